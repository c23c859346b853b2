package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.remoteplayback.PlayBackActivity;
import com.mcu.iVMS.entity.LocalDevice;
import com.videogo.widget.pulltorefresh.PullToRefreshExpandableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cloud.CloudTest;
import devices.DeviceRegistry;

/** Playback takes at most four channels from the channel list. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackChannelSelectorTest extends CloudTest {
    @Test
    public void fifthChannelIsRefused() throws Exception {
        DeviceRegistry.add("NVR6", "nvr6.lan", 8000, "admin", "pass1234", 6);
        LocalDevice device = new LocalDevice();
        device.ipDomainAddress = "nvr6.lan";
        device.port = 8000;
        device.setUserName("admin");
        device.setPassword("pass1234");
        LocalDeviceManager2.getInstance().addLocalDevice(device);
        PlayBackActivity screen = Robolectric.buildActivity(PlayBackActivity.class).setup().get();
        // An empty window's status text opens the channel list, the device's channels expanded.
        screen.findViewById(R.id.control_status_tv).performClick();
        // Idling the main looper lets any work posted by the click finish before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        ExpandableListView list = ((PullToRefreshExpandableListView) screen.findViewById(R.id.cameralist_lv)).getRefreshableView();
        for (int channel = 1; channel <= 4; channel++) {
            // The view is null and the id is 0; only the position varies from click to click.
            list.performItemClick(null, channel, 0);
        }
        // No toast yet: four channels are within the limit.
        assertNull(ShadowToast.getTextOfLatestToast());
        list.performItemClick(null, 5, 0);
        assertEquals(screen.getString(R.string.channel_select_max, 4), ShadowToast.getTextOfLatestToast());
        TextView start = screen.findViewById(R.id.start_preview_tv);
        assertEquals(true, start.getText().toString().endsWith("(4)"));
        // Starting closes the list.
        start.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, screen.findViewById(R.id.container_layout).getVisibility());
    }
}
