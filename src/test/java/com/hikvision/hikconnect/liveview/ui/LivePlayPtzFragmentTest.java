/*
 * Checks the PTZ panel and fisheye button of the live view for a LAN recorder opened with
 * openTwoChannels, reading the recorder's command log to see the codes each panel action sends.
 * idleWhile advances real time and looper time together in 25 ms steps, so work on background
 * threads and delayed posts on the main looper can both finish. Panel actions are driven with
 * clicks followed by idling, touch events on the pad, speed bar and zoom button, and direct
 * settings of the three preset wheels.
 */
package com.hikvision.hikconnect.liveview.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.liveview.MultiLiveViewActivity;
import com.hikvision.hikconnect.liveview.MultiLiveViewActivityTest;
import com.hikvision.hikconnect.liveview.manager.LiveViewEnum;
import com.mcu.iVMS.ui.component.wheel.NumberPicker;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cloud.CloudTest;
import devices.DeviceRegistry;
import unnamed.MemoryChannelManager;

@RunWith(RobolectricTestRunner.class)
public class LivePlayPtzFragmentTest extends CloudTest {
    @Before
    public void forgetDevicesAndChoice() {
        DeviceRegistry.clear();
        // The saved channel choice is cleared so openTwoChannels decides the windows.
        MemoryChannelManager.getInstance().clear();
    }

    private static void idleWhile(Callable<Boolean> busy) throws Exception {
        // At most 200 steps of 25 ms, about 5 seconds; unlike an asserting wait it simply returns,
        // so callers check the outcome afterward.
        for (int i = 0; i < 200 && busy.call(); i++) {
            Thread.sleep(25);
            // The looper's clock advances by the same 25 ms as the sleep, so delayed posts fire.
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

    private static void drag(View pad, float dx, float dy) throws Exception {
        // Each drag starts near the pad's centre at (160, 75) and moves by dx, dy; the finger
        // stays down for 350 ms of real time before lifting.
        touch(pad, MotionEvent.ACTION_DOWN, 160, 75);
        touch(pad, MotionEvent.ACTION_MOVE, 160 + dx, 75 + dy);
        Thread.sleep(350);
        touch(pad, MotionEvent.ACTION_UP, 160 + dx, 75 + dy);
    }

    private static void wheels(View panel, int hundreds, int tens, int ones) {
        ((NumberPicker) panel.findViewById(R.id.hundred_picker_view)).setCurrentItem(hundreds, false);
        ((NumberPicker) panel.findViewById(R.id.ten_picker_view)).setCurrentItem(tens, false);
        ((NumberPicker) panel.findViewById(R.id.one_picker_view)).setCurrentItem(ones, false);
    }

    /** Channels 1 and 2 of a LAN recorder (added by address) play in the live view, channel 1 in the chosen window. */
    private static MultiLiveViewActivity openRecorder() throws Exception {
        MultiLiveViewActivity screen = MultiLiveViewActivityTest.openTwoChannels("pw1", null);
        // findViewById returns the first status view, the one of window 0, where channel 1 plays.
        View status = screen.findViewById(R.id.control_status_tv);
        idleWhile(() -> status.getTag() != LiveViewEnum.LIVEVIEW_PLAYING);
        return screen;
    }

    /** The PTZ button opens the panel below the picture; speed, drags, zoom and presets reach the recorder as the SDK's codes. */
    @Test
    public void panelHasRoomAndItsCommandsReachTheRecorderAsSdkCodes() throws Exception {
        MultiLiveViewActivity screen = openRecorder();
        DeviceRegistry.Device recorder = DeviceRegistry.find("NVR1");
        click(screen.findViewById(R.id.realplay_ptz_btn));
        View panel = screen.findViewById(R.id.multirealplay_expand_ly);
        View pad = panel.findViewById(R.id.ptz_prompt_ly);
        // A pad taller than 100 pixels shows the panel got room below the picture.
        assertTrue(pad.getHeight() > 100);

        // Speed 4 of 7 picked on the speed bar.
        click(panel.findViewById(R.id.more_tab));
        click(panel.findViewById(R.id.ptz_speed));
        View speedBar = panel.findViewById(R.id.ptz_speed_bar);
        assertTrue(speedBar.isShown() && speedBar.getHeight() > 0);
        // Lifting at 3.5/7 of the width lands in the middle of the fourth of seven segments,
        // giving speed 4; on a 700-pixel bar that is x 350.
        touch(speedBar, MotionEvent.ACTION_UP, speedBar.getWidth() * 3.5f / 7, speedBar.getHeight() / 2f);
        click(panel.findViewById(R.id.ptz_control_tab));
        // Opening the speed bar stopped auto pan: that command is waited for before the list is cleared.
        idleWhile(() -> !recorder.commands.toString().contains("command=29 stop=1"));
        // The log is cleared only after that command arrived, so it cannot land among the commands
        // asserted next.
        recorder.commands.clear();

        // The upward drag, then the leftward one, each send a start and then a stop command.
        drag(pad, 0, -50);
        drag(pad, -50, 0);
        click(panel.findViewById(R.id.more_tab));
        click(panel.findViewById(R.id.ptz_focal_length));
        View zoomIn = panel.findViewById(R.id.ptz_add_btn);
        touch(zoomIn, MotionEvent.ACTION_DOWN, 1, 1);
        touch(zoomIn, MotionEvent.ACTION_UP, 1, 1);
        // Seven commands are expected: two per drag, the auto pan stop, and the zoom's start and
        // stop.
        idleWhile(() -> recorder.commands.size() < 7);
        // Auto pan (29) is stopped as the zoom is chosen.
        assertEquals(Arrays.asList("channel=1 ptz command=21 stop=0 speed=4", "channel=1 ptz command=21 stop=1 speed=4",
                "channel=1 ptz command=23 stop=0 speed=4", "channel=1 ptz command=23 stop=1 speed=4",
                "channel=1 ptz command=29 stop=1 speed=4",
                "channel=1 ptz command=11 stop=0 speed=4", "channel=1 ptz command=11 stop=1 speed=4"), recorder.commands);

        recorder.commands.clear();
        click(panel.findViewById(R.id.quickly_locate_tab));
        wheels(panel, 0, 1, 2);
        // Setting and then calling the preset send two preset commands with index 12.
        click(panel.findViewById(R.id.ptz_pop_preset_set));
        idleWhile(() -> recorder.commands.size() < 1);
        click(panel.findViewById(R.id.ptz_pop_preset_get));
        idleWhile(() -> recorder.commands.size() < 2);
        assertEquals(Arrays.asList("channel=1 preset command=8 index=12", "channel=1 preset command=39 index=12"), recorder.commands);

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
        assertEquals(screen.getString(R.string.kPresetPositionRange), ShadowToast.getTextOfLatestToast());
        // The refused call added nothing, so the log still holds the two preset commands.
        assertEquals(2, recorder.commands.size());
    }

    /** Fisheye asked for on a channel whose camera is no fisheye. */
    @Test
    public void fisheyeOnPlainChannelIsNotSupported() throws Exception {
        MultiLiveViewActivity screen = openRecorder();
        click(screen.findViewById(R.id.fisheye_btn));
        // Waits until a toast appears, then expects the not-supported message.
        idleWhile(() -> ShadowToast.getTextOfLatestToast() == null);
        assertEquals(screen.getString(R.string.kNetDvrErrorNoSupport), ShadowToast.getTextOfLatestToast());
    }
}
