package com.hikvision.hikconnect.liveview.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.widget.realplay.LiveViewFrameLayout;
import com.hikvision.hikconnect.widget.realplay.ScreenItemContainer;
import com.mcu.iVMS.entity.LocalDevice;
import com.mcu.iVMS.entity.channel.LocalChannel;
import com.mcu.iVMS.ui.component.wheel.NumberPicker;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cloud.CloudTest;
import devices.DeviceRegistry;
import unnamed.LiveViewPlayer;

@RunWith(RobolectricTestRunner.class)
public class LivePlayPtzFragmentTest extends CloudTest {
    private static void idleWhile(Callable<Boolean> busy) throws Exception {
        for (int i = 0; i < 200 && busy.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
        }
    }

    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static void wheels(View panel, int hundreds, int tens, int ones) {
        ((NumberPicker) panel.findViewById(R.id.hundred_picker_view)).setCurrentItem(hundreds, false);
        ((NumberPicker) panel.findViewById(R.id.ten_picker_view)).setCurrentItem(tens, false);
        ((NumberPicker) panel.findViewById(R.id.one_picker_view)).setCurrentItem(ones, false);
    }

    /** Channel 3 of a LAN recorder plays in a live view window; its PTZ panel is opened on it. */
    @Test
    public void dragLeftAndPresetsReachChannelOfLanDevice() throws Exception {
        DeviceRegistry.Device recorder = DeviceRegistry.add("NVR01", "nvr-lan", 8000, "admin", "pw", 4);
        LocalDevice device = new LocalDevice();
        device.ipDomainAddress = "nvr-lan";
        device.port = 8000;
        device.serialNo = "NVR01";
        device.setUserName("admin");
        device.setPassword("pw");
        LocalChannel channel = new LocalChannel();
        channel.setChannelNo(3);
        device.getChannelList().add(channel);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LiveViewFrameLayout frame = new LiveViewFrameLayout(host);
        ScreenItemContainer window = new ScreenItemContainer(host);
        frame.addView(window);
        final LiveViewPlayer player = new LiveViewPlayer(host, frame, window, device, channel);
        player.startPlay(null);
        idleWhile(() -> !player.performAction());
        LivePlayPtzFragment ptz = new LivePlayPtzFragment();
        ptz.livePlayer = player;
        host.getFragmentManager().beginTransaction().add(android.R.id.content, ptz).commit();
        shadowOf(Looper.getMainLooper()).idle();
        View panel = ptz.getView();

        View pad = panel.findViewById(R.id.ptz_prompt_ly);
        touch(pad, MotionEvent.ACTION_DOWN, 200, 100);
        touch(pad, MotionEvent.ACTION_MOVE, 100, 100);
        Thread.sleep(350);
        touch(pad, MotionEvent.ACTION_UP, 100, 100);
        idleWhile(() -> recorder.commands.size() < 2);
        assertEquals("channel=3 ptz command=3 stop=0 speed=0", recorder.commands.get(0));
        assertEquals("channel=3 ptz command=3 stop=1 speed=0", recorder.commands.get(1));

        click(panel.findViewById(R.id.quickly_locate_tab));
        wheels(panel, 0, 1, 2);
        click(panel.findViewById(R.id.ptz_pop_preset_set));
        idleWhile(() -> recorder.commands.size() < 3);
        click(panel.findViewById(R.id.ptz_pop_preset_get));
        idleWhile(() -> recorder.commands.size() < 4);
        assertEquals("channel=3 preset command=8 index=12", recorder.commands.get(2));
        assertEquals("channel=3 preset command=39 index=12", recorder.commands.get(3));

        // Preset numbers run 1..256: turning the wheels past 256 stops at 256, and 0 is refused
        // with the range hint and nothing is sent.
        wheels(panel, 2, 9, 8);
        NumberPicker ones = (NumberPicker) panel.findViewById(R.id.one_picker_view);
        touch(ones, MotionEvent.ACTION_DOWN, ones.getWidth(), 0);
        touch(ones, MotionEvent.ACTION_MOVE, ones.getWidth() * 2 / 3 - 1, 0);
        assertEquals(6, ones.getCurrentItem());
        assertEquals(5, ((NumberPicker) panel.findViewById(R.id.ten_picker_view)).getCurrentItem());
        wheels(panel, 0, 0, 0);
        click(panel.findViewById(R.id.ptz_pop_preset_get));
        assertEquals(host.getString(R.string.kPresetPositionRange), ShadowToast.getTextOfLatestToast());
        assertEquals(4, recorder.commands.size());
    }
}
