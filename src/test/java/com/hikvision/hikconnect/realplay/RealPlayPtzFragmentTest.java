/*
 * Drives the live-view PTZ panel for channel 2 of a two-channel cloud camera and checks the
 * commands that the simulated device in DeviceRegistry records. The test adds the camera to the
 * cloud with preset and zoom support and as a device, has the app fetch its info, opens
 * MultiRealPlayActivity on channel 2 and opens the PTZ fragment from the multi popup. A leftward
 * drag, setting and calling preset 12, zoom in, focus near and a cancelled press must each arrive
 * as channel-2 commands in order. The small helpers fire clicks and raw touch events and run the
 * main looper between steps.
 */
package com.hikvision.hikconnect.realplay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.hikvision.hikconnect.R;
import com.mcu.iVMS.ui.component.wheel.NumberPicker;
import com.videogo.cameralist.CameraMgtCtrl;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloud.CloudServer;
import cloud.CloudTest;
import devices.DeviceRegistry;
import unnamed.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class RealPlayPtzFragmentTest extends CloudTest {
    /**
     * Runs the main looper up to 200 times with 25 ms sleeps, about 5 seconds, while the condition
     * holds.
     */
    private static void idleWhile(Callable<Boolean> busy) throws Exception {
        for (int i = 0; i < 200 && busy.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Runs the main looper after each click so that whatever the click posted has been handled
     * before the next step.
     */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds an event with the same down and event time, the given x, a fixed y of 100 and no meta
     * state.
     */
    private static void touch(View v, int action, float x) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 100, 0));
    }

    /**
     * A down and an up at the same point, a press with no movement.
     */
    private static void press(View v) {
        touch(v, MotionEvent.ACTION_DOWN, 1);
        touch(v, MotionEvent.ACTION_UP, 1);
    }

    /** A cloud camera with 2 channels, presets and zoom, fetched by the app, its live view opened on channel 2 with the PTZ panel. */
    @Test
    public void dragLeftPresetsZoomAndFocusReachDeviceOfChannel() throws Exception {
        CloudServer cloud = CloudServer.get();
        cloud.sessions.put("session-ptz", "ptz");
        SessionManager.getInstance().setToken("session-ptz");
        // Two channels, so that channel 2 is a real, distinct channel.
        JSONObject json = cloud.addDevice("ptz", "PTZ01", "Gate", 2);
        json.put("supports", new JSONObject().put("ptz_preset", 1).put("ptz_zoom", 1));
        // The simulated device records each command it receives as a string in camera.commands.
        // Its channel count of 2 matches the cloud entry.
        DeviceRegistry.Device camera = DeviceRegistry.add("PTZ01", "gate-cam", 8000, "admin", "pw", 2);
        // The app must fetch the camera's info before the live view opens, or the screen would not
        // have the support flags.
        CameraMgtCtrl.refreshCameraInfo("PTZ01");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiRealPlayActivity.class)
                .putExtra("com.videogo.EXTRA_DEVICE_ID", "PTZ01").putExtra("com.videogo.EXTRA_CHANNEL_NO", 2);
        MultiRealPlayActivity screen = Robolectric.buildActivity(MultiRealPlayActivity.class, intent).setup().get();
        click(screen.findViewById(R.id.realmulti_btn));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.multi_popup).getVisibility());

        click(screen.findViewById(R.id.realplay_ptz_btn));
        View panel = screen.getFragmentManager().findFragmentById(R.id.realplay_ptz_container).getView();
        View pad = panel.findViewById(R.id.ptz_prompt_ly);
        // Moving from x 200 to x 100 is a 100-pixel drag to the left, expected to start and then
        // stop a LEFT move.
        touch(pad, MotionEvent.ACTION_DOWN, 200);
        touch(pad, MotionEvent.ACTION_MOVE, 100);
        touch(pad, MotionEvent.ACTION_UP, 100);
        idleWhile(() -> camera.commands.size() < 2);
        assertEquals("channel=2 ptz LEFT START speed=0 preset=0", camera.commands.get(0));
        assertEquals("channel=2 ptz LEFT STOP speed=0 preset=0", camera.commands.get(1));

        click(panel.findViewById(R.id.quickly_locate_tab));
        ((NumberPicker) panel.findViewById(R.id.ten_picker_view)).setCurrentItem(1, false);
        ((NumberPicker) panel.findViewById(R.id.one_picker_view)).setCurrentItem(2, false);
        click(panel.findViewById(R.id.ptz_pop_preset_set));
        // Each preset tap sends a single command, so the count goes up by one after each tap.
        idleWhile(() -> camera.commands.size() < 3);
        click(panel.findViewById(R.id.ptz_pop_preset_get));
        idleWhile(() -> camera.commands.size() < 4);
        assertEquals("channel=2 preset SET_PRESET 12", camera.commands.get(2));
        assertEquals("channel=2 preset GOTO_PRESET 12", camera.commands.get(3));

        // Zoom in and, with the button the panel hides for a camera with zoom, focus near.
        click(panel.findViewById(R.id.more_tab));
        // Chooses focal length before the first press of the add button and focus before the
        // second. The same button then sends ZOOMIN and then FOCUSNEAR.
        click(panel.findViewById(R.id.ptz_focal_length));
        press(panel.findViewById(R.id.ptz_add_btn));
        click(panel.findViewById(R.id.ptz_focus));
        press(panel.findViewById(R.id.ptz_add_btn));
        // Each press sends a START and a STOP, so two presses take the count from 4 to 8.
        idleWhile(() -> camera.commands.size() < 8);
        assertEquals("channel=2 ptz ZOOMIN START speed=0 preset=0", camera.commands.get(4));
        assertEquals("channel=2 ptz ZOOMIN STOP speed=0 preset=0", camera.commands.get(5));
        assertEquals("channel=2 ptz FOCUSNEAR START speed=0 preset=0", camera.commands.get(6));
        assertEquals("channel=2 ptz FOCUSNEAR STOP speed=0 preset=0", camera.commands.get(7));
        // A press that the system cancels stops the move as well.
        touch(panel.findViewById(R.id.ptz_add_btn), MotionEvent.ACTION_DOWN, 1);
        touch(panel.findViewById(R.id.ptz_add_btn), MotionEvent.ACTION_CANCEL, 1);
        // The cancelled press adds two commands, which brings the total to 10. The last one must
        // be the STOP.
        idleWhile(() -> camera.commands.size() < 10);
        assertEquals("channel=2 ptz FOCUSNEAR STOP speed=0 preset=0", camera.commands.get(9));
    }
}
