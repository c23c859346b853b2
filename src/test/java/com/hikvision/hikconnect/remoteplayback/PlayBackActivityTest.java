package com.hikvision.hikconnect.remoteplayback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.realplay.BaseDmInfo;
import com.mcu.iVMS.entity.LocalDevice;
import com.videogo.remoteplayback.RemoteFileSearch;
import com.videogo.remoteplayback.RemoteFileTimeBar;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;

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
    private static Calendar today(int hour) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** A tap; the app's debounced listeners take one tap per frame. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits (at most 5 s) for the players' worker threads until the view with the id is visible. */
    private static void waitVisible(PlayBackActivity screen, int id) throws Exception {
        for (int i = 0; i < 200 && screen.findViewById(id).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void localChannelPlaysTheDaysRecordingsWithinTheSpeedBounds() throws Exception {
        DeviceRegistry.Device nvr = DeviceRegistry.add("NVR1", "nvr.lan", 8000, "admin", "pass1234", 2);
        nvr.addRecording(1, today(2), today(3));
        nvr.addRecording(1, today(8), today(9));
        nvr.addRecording(1, today(14), today(15));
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
        PlayBackActivity screen = Robolectric.buildActivity(PlayBackActivity.class, intent).setup().get();
        View root = screen.getWindow().getDecorView();

        // The day's three recordings lie on the time bar and playback starts at the first.
        for (int i = 0; i < 200 && text(root, R.id.remoteplayback_time_tv).isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(text(root, R.id.remoteplayback_time_tv).startsWith("02:00"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.timebar_layout).getVisibility());
        Field bar = RemoteFileTimeBar.class.getDeclaredField("fileSearch");
        bar.setAccessible(true);
        assertEquals(3, ((RemoteFileSearch) bar.get(screen.findViewById(R.id.remoteplayback_file_time_bar))).a.size());

        // Speed goes up to 16X and down to 1/16X, where the button of that way is disabled.
        click(screen.findViewById(R.id.history_speed_btn));
        View speed = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View fast = speed.findViewById(R.id.playback_speed_fast_iv);
        View slow = speed.findViewById(R.id.playback_speed_slow_iv);
        for (int i = 0; i < 4; i++) {
            assertTrue(fast.isEnabled());
            click(fast);
        }
        assertFalse(fast.isEnabled());
        assertEquals("16X", text(speed, R.id.playback_speed_tv));
        assertEquals("16X", text(root, R.id.history_speed_btn));
        for (int i = 0; i < 8; i++) {
            assertTrue(slow.isEnabled());
            click(slow);
        }
        assertFalse(slow.isEnabled());
        assertEquals("1/16X", text(root, R.id.history_speed_btn));

        // The day before holds no recording: the no-file state replaces the time bar.
        click(screen.findViewById(R.id.face_left_iv));
        waitVisible(screen, R.id.history_time_loading_fail);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.history_time_loading_fail).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.timebar_layout).getVisibility());
        assertEquals(screen.getString(R.string.no_history_record), text(root, R.id.fail_type_tv));
    }
}
