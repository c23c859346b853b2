/*
 * Checks that remote playback over the relay, when the app lacks the stream's key, asks for the
 * device password. It also checks that the dialog's forgot-password link opens the
 * verification-code screen for that device. Setup adds an account and a cloud device whose relay
 * host and port point at the local test server, plus a registry device with an hour of recording
 * today. It then signs in and loads the camera list. Playback is opened on channel 1, and the main
 * looper is polled until a dialog appears.
 */
package com.hikvision.hikconnect.remoteplayback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.login.DeviceVerifyCodeActivity;
import com.hikvision.hikconnect.realplay.BaseDmInfo;

import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import cloud.CloudServer;
import cloud.CloudTest;
import devices.DeviceRegistry;
import unnamed.CameraManager;
import unnamed.DeviceInfoManager;
import unnamed.LoginController;

@RunWith(RobolectricTestRunner.class)
public class EncryptedPlaybackTest extends CloudTest {
    @Test
    public void unknownKeyAsksForThePasswordAndForgotOpensTheVerificationCode() throws Exception {
        CloudServer cloud = CloudServer.get();
        cloud.addAccount("enc@x.org", "pw1");
        // The relay host comes from the test server's own URL, so relayed playback connects to it
        // on port 6500.
        cloud.addDevice("enc@x.org", "EP001", "Porch", 1).put("casIp", new URL(cloud.url()).getHost()).put("casPort", 6500)
                .put("supports", new JSONObject().put("support_remote_auth_randcode", 1));
        DeviceRegistry.Device camera = DeviceRegistry.add("EP001", "porch.lan", 8000, "admin", "pw", 1);
        // The code is set only on the device side, so the app holds no key that opens the stream.
        camera.verificationCode = "ABCDEF";
        Calendar start = Calendar.getInstance();
        // Only the hour is set, so the recording runs from 01:MM today, where MM is the current
        // minute, to 02:MM.
        start.set(Calendar.HOUR_OF_DAY, 1);
        Calendar stop = (Calendar) start.clone();
        stop.add(Calendar.HOUR_OF_DAY, 1);
        camera.addRecording(1, start, stop);
        LoginController.getInstance().loginWithImageCode("enc@x.org", "pw1", null);
        CameraManager.getInstance().getCameraListFromServer();
        // The phone is away from the camera's LAN, so playback goes through the relay and its encrypted stream.
        DeviceInfoManager.getInstance().getDevice("EP001").localIp = null;

        BaseDmInfo info = new BaseDmInfo();
        info.mDeviceType = 35;
        info.mDeviceId = "EP001";
        info.mChannelNo = 1;
        ArrayList<BaseDmInfo> list = new ArrayList<>();
        list.add(info);
        PlayBackActivity screen = Robolectric.buildActivity(PlayBackActivity.class, new Intent(RuntimeEnvironment.getApplication(), PlayBackActivity.class)
                .putExtra("base_device_memory_info", list)).setup().get();
        // This waits at most 400 × 25 ms = 10 s, running posted main-thread work each round so
        // that results from worker threads can raise the dialog.
        for (int i = 0; i < 400 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.forget_pwd).performClick();
        // This is the intent that the forgot-password click started.
        Intent verify = shadowOf(screen).getNextStartedActivity();
        assertEquals(DeviceVerifyCodeActivity.class.getName(), verify.getComponent().getClassName());
        // The serial reaches the verification screen under this extra key.
        assertEquals("EP001", verify.getStringExtra("com.videogo.EXTRA_DEVICE_ID"));
    }
}
