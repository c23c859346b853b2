/*
 * Exercises the Pyronix panel rename screen against CloudServer. The rename helper signs in as
 * panel-owner, registers a local panel called "Old name", opens the editor, types a padded new
 * name, taps the title bar's right button and waits for the screen to finish. The tests check the
 * result intent, the local record and, after a server refresh, the cloud's copy. An unknown serial
 * is expected to leave both the screen and the name unchanged.
 */
package com.hikvision.hikconnect.pyronix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.hikvision.hikconnect.R;
import com.videogo.device.DeviceInfoEx;
import com.videogo.widget.TitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloud.CloudServer;
import cloud.CloudTest;
import unnamed.CameraManager;
import unnamed.DeviceInfoManager;
import unnamed.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class ModifyPyronixNameTest extends CloudTest {
    /** Types the name, presses confirm and waits for the answer on the main thread. */
    private static ModifyPyronixName rename(String serial, String newName) throws Exception {
        // The fake cloud maps this token to panel-owner, so the rename request is made on that
        // account's behalf.
        CloudServer.get().sessions.put("session-panel-owner", "panel-owner");
        SessionManager.getInstance().setToken("session-panel-owner");
        DeviceInfoEx panel = new DeviceInfoEx();
        panel.setDeviceSerial(serial);
        panel.setDeviceName("Old name");
        // The screen reads the current panel record from the local manager by serial.
        DeviceInfoManager.getInstance().addDevice(panel, false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyPyronixName.class)
                .putExtra("com.videogo.EXTRA_DEVICE_ID", serial).putExtra("com.videogo.EXTRA_NAME", "Old name");
        ModifyPyronixName screen = Robolectric.buildActivity(ModifyPyronixName.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.name_text)).setText(" " + newName + " ");
        TitleBar bar = (TitleBar) screen.findViewById(R.id.title_bar);
        rightButton(bar).performClick();
        // Waits up to about 5 seconds for the screen to finish. The loop runs out on failure, so
        // the unknown-panel case takes the full time.
        for (int i = 0; i < 200 && !screen.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return screen;
    }

    @Test
    public void renamesOnServerAndReturnsNewName() throws Exception {
        // The cloud must hold PX100 under panel-owner for the rename to succeed there.
        CloudServer.get().addDevice("panel-owner", "PX100", "Old name", 0);
        ModifyPyronixName screen = rename("PX100", "Garage panel");
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("Garage panel", shadowOf(screen).getResultIntent().getStringExtra("com.videogo.EXTRA_NAME"));
        assertEquals("Garage panel", DeviceInfoManager.getInstance().getDevice("PX100").getDeviceName());
        // The account's device list holds the new name: a refresh keeps it.
        CameraManager.getInstance().getCameraListFromServer();
        assertEquals("Garage panel", DeviceInfoManager.getInstance().getDevice("PX100").getDeviceName());
    }

    @Test
    public void unknownPanelKeepsScreenAndName() throws Exception {
        // PX404 is never added to the cloud, so the rename request fails.
        ModifyPyronixName screen = rename("PX404", "Nowhere");
        assertFalse(screen.isFinishing());
        assertEquals("Old name", DeviceInfoManager.getInstance().getDevice("PX404").getDeviceName());
    }

    /** The last button on the bar's right side. */
    private static android.view.View rightButton(TitleBar bar) {
        // Takes the bar's last child as the right-side group, then the last view inside it. This
        // depends on the order in which TitleBar adds its children.
        android.view.ViewGroup right = (android.view.ViewGroup) bar.getChildAt(bar.getChildCount() - 1);
        return right.getChildAt(right.getChildCount() - 1);
    }
}
