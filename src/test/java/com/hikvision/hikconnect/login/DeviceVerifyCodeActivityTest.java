/*
 * Drives the device verification-code screen against the in-process CloudServer. The open helper
 * signs an account in, makes the cloud hold a key for DV001, registers DV001 locally and waits
 * until the screen has had a code sent. The confirm helper types a code and waits until the screen
 * either finishes or shows its error tip. The tests then check the returned and stored key for the
 * right code, and the error codes for a wrong code and for an account that does not hold the
 * device.
 */
package com.hikvision.hikconnect.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.videogo.accountmgt.UserInfo;
import com.videogo.device.DeviceInfoEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloud.CloudServer;
import cloud.CloudTest;
import unnamed.DeviceInfoManager;
import unnamed.NetworkSettings;
import unnamed.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class DeviceVerifyCodeActivityTest extends CloudTest {
    /**
     * Runs the main looper up to 200 times with 25 ms sleeps, about 5 seconds, while the condition
     * holds. On timeout it returns without failing, so the assertions that follow report the
     * problem.
     */
    private static void idleWhile(java.util.concurrent.Callable<Boolean> busy) throws Exception {
        for (int i = 0; i < 200 && busy.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Opens the screen for a device whose key the cloud holds, once the code has been sent to the account. */
    private static DeviceVerifyCodeActivity open(final CloudServer cloud, String account) throws Exception {
        // The fake cloud maps this token to the account, and the app sends the token with its
        // requests.
        cloud.sessions.put("session-" + account, account);
        SessionManager.getInstance().setToken("session-" + account);
        NetworkSettings.getInstance().userInfo = new UserInfo();
        // Clearing the old codes makes the wait below see only a code sent by this screen.
        cloud.sentCodes.clear();
        cloud.deviceKeys.put("DV001", "KEY-ABC");
        DeviceInfoEx device = new DeviceInfoEx();
        device.setDeviceSerial("DV001");
        DeviceInfoManager.getInstance().addDevice(device, false);
        // The screen finds its device by serial through this extra, so DV001 must already be
        // registered locally.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceVerifyCodeActivity.class)
                .putExtra("com.videogo.EXTRA_DEVICE_ID", "DV001");
        final DeviceVerifyCodeActivity screen = Robolectric.buildActivity(DeviceVerifyCodeActivity.class, intent).setup().get();
        // Waits until the cloud has recorded a code for the account and the send button is no
        // longer clickable.
        idleWhile(() -> !cloud.sentCodes.containsKey(account) || screen.sendCodeBtn.isClickable());
        return screen;
    }

    private static void confirm(final DeviceVerifyCodeActivity screen, String code) throws Exception {
        ((EditText) screen.findViewById(R.id.code_edit)).setText(code);
        screen.findViewById(R.id.confirm_btn).performClick();
        // Stops waiting on either outcome: the screen finishing (success) or the error tip
        // becoming visible (failure).
        idleWhile(() -> !screen.isFinishing() && screen.findViewById(R.id.error_tip).getVisibility() != View.VISIBLE);
    }

    @Test
    public void rightCodeReturnsKeyAndKeepsIt() throws Exception {
        CloudServer cloud = CloudServer.get();
        cloud.addDevice("carol", "DV001", "Door", 1);
        DeviceVerifyCodeActivity screen = open(cloud, "carol");
        // Uses the exact code the cloud recorded for carol, so only the cloud's check decides the
        // outcome.
        confirm(screen, cloud.sentCodes.get("carol"));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("KEY-ABC", shadowOf(screen).getResultIntent().getStringExtra("encryptKey"));
        // The key must also be written back to the local DV001 record, not only returned in the
        // result intent.
        assertEquals("KEY-ABC", DeviceInfoManager.getInstance().getDevice("DV001").getEncryptKey());
    }

    @Test
    public void wrongCodeShowsErrorTipAndAnotherAccountGetsNoKey() throws Exception {
        CloudServer cloud = CloudServer.get();
        cloud.addDevice("carol", "DV001", "Door", 1);
        DeviceVerifyCodeActivity screen = open(cloud, "carol");
        // A code the cloud never issued is expected to fail with WRONG_VERIFY_CODE.
        confirm(screen, "000000x");
        assertFalse(screen.isFinishing());
        TextView tip = (TextView) screen.findViewById(R.id.error_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertTrue(tip.getText().toString().contains(String.valueOf(CloudServer.WRONG_VERIFY_CODE)));

        // Dave holds no DV001: his own right code gets no key.
        DeviceVerifyCodeActivity other = open(cloud, "dave");
        confirm(other, cloud.sentCodes.get("dave"));
        assertFalse(other.isFinishing());
        assertTrue(((TextView) other.findViewById(R.id.error_tip)).getText().toString().contains(String.valueOf(CloudServer.DEVICE_NOT_EXIST)));
    }
}
