package com.hikvision.hikconnect.remoteplayback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.realplay.BaseDmInfo;
import com.mcu.iVMS.entity.LocalDevice;
import com.videogo.remoteplayback.RemoteFileSearch;
import com.videogo.remoteplayback.RemoteFileTimeBar;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloud.CloudTest;
import devices.DeviceRegistry;
import unnamed.LocalDeviceManager2;

@RunWith(RobolectricTestRunner.class)
public class PlayBackActivityTest extends CloudTest {
    private View root;

    private static Calendar today(int hour) {
        Calendar c = Calendar.getInstance();
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), hour, 0, 0);
        return c;
    }

    /** A tap; the app's debounced listeners take one tap per frame. */
    private void click(int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lets the players' worker threads report, for at most 5 s. */
    private static void waitWhile(Callable<Boolean> busy) throws Exception {
        for (int i = 0; i < 200 && busy.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void localChannelPlaysTheDaysRecordingsWithinTheSpeedBounds() throws Exception {
        DeviceRegistry.Device nvr = DeviceRegistry.add("NVR1", "nvr.lan", 8000, "admin", "pass1234", 2);
        for (int hour : new int[]{2, 8, 14}) {
            nvr.addRecording(1, today(hour), today(hour + 1));
        }
        LocalDevice device = new LocalDevice();
        device.ipDomainAddress = "nvr.lan";
        device.port = 8000;
        device.setUserName("admin");
        device.setPassword("pass1234");
        assertTrue(LocalDeviceManager2.getInstance().addLocalDevice(device));
        BaseDmInfo info = new BaseDmInfo();
        info.convertBaseDmInfo(device.getChannelList().get(0));
        ArrayList<BaseDmInfo> list = new ArrayList<>();
        list.add(info);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayBackActivity.class)
                .putExtra("base_device_memory_info", list);
        root = Robolectric.buildActivity(PlayBackActivity.class, intent).setup().get().getWindow().getDecorView();

        // The day's three recordings lie on the time bar and playback starts at the first.
        waitWhile(() -> text(R.id.remoteplayback_time_tv).isEmpty());
        assertTrue(text(R.id.remoteplayback_time_tv).startsWith("02:00"));
        Field bar = RemoteFileTimeBar.class.getDeclaredField("fileSearch");
        bar.setAccessible(true);
        assertEquals(3, ((RemoteFileSearch) bar.get(root.findViewById(R.id.remoteplayback_file_time_bar))).a.size());

        // Speed goes up to 16X and down to 1/16X, where the button of that way is disabled.
        click(R.id.history_speed_btn);
        View speed = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < 4; i++) {
            speed.findViewById(R.id.playback_speed_fast_iv).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(speed.findViewById(R.id.playback_speed_fast_iv).isEnabled());
        assertEquals("16X", text(R.id.history_speed_btn));
        for (int i = 0; i < 8; i++) {
            assertTrue(speed.findViewById(R.id.playback_speed_slow_iv).isEnabled());
            speed.findViewById(R.id.playback_speed_slow_iv).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(speed.findViewById(R.id.playback_speed_slow_iv).isEnabled());
        assertEquals("1/16X", text(R.id.history_speed_btn));

        // The day before holds no recording: the no-file state replaces the time bar.
        click(R.id.face_left_iv);
        waitWhile(() -> root.findViewById(R.id.timebar_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, root.findViewById(R.id.history_time_loading_fail).getVisibility());
        assertEquals(root.getContext().getString(R.string.no_history_record), text(R.id.fail_type_tv));
    }
}
