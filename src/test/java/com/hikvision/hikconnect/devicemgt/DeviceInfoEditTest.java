package com.hikvision.hikconnect.devicemgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.hikvision.hikconnect.R;
import com.videogo.device.DeviceInfoEx;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cloud.CloudServer;
import cloud.CloudTest;
import devices.DeviceRegistry;
import unnamed.CameraManager;
import unnamed.DeviceInfoManager;
import unnamed.SessionManager;

/** The multi-channel edit screen and the shared-device settings screen. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoEditTest extends CloudTest {
    private CloudServer cloud;

    /** The signed-in account holds the device (channels 1..n); fetch with CameraManager after changes. */
    private JSONObject add(String account, String serial, int channels) throws Exception {
        cloud = CloudServer.get();
        cloud.sessions.put("session-" + account, account);
        SessionManager.getInstance().setToken("session-" + account);
        return cloud.addDevice(account, serial, "Door", channels);
    }

    private static <T extends android.app.Activity> T open(Class<T> screen, String serial) throws Exception {
        CameraManager.getInstance().getCameraListFromServer();
        return Robolectric.buildActivity(screen, new Intent().putExtra("com.videogo.EXTRA_DEVICE_ID", serial)).setup().get();
    }

    private static View rightButton(TitleBar bar) {
        ViewGroup right = (ViewGroup) bar.getChildAt(bar.getChildCount() - 1);
        return right.getChildAt(right.getChildCount() - 1);
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void batchRenameOfFourChannelsIsSavedAndShownAndEmptyNameRefused() throws Exception {
        JSONObject stored = add("me", "NV104", 4);
        CameraManager.getInstance().getCameraListFromServer();
        DeviceInfoEx device = DeviceInfoManager.getInstance().getDevice("NV104");
        // The device's info screen, which opens this one, shares its channel list.
        MultiChanelDeviceInfoActivity.cameraInfoList = device.getCameraInfoList();
        MultiChanelDeviceInfoEditActivity screen = Robolectric.buildActivity(MultiChanelDeviceInfoEditActivity.class,
                new Intent().putExtra("com.videogo.EXTRA_DEVICE_ID", "NV104")).setup().get();
        screen.mRecyclerView.layout(0, 0, 480, 2000);
        screen.mDeviceName.setText("");
        rightButton(screen.mTitleBar).performClick();
        assertEquals(screen.getString(R.string.kErrorDeviceNameNull), ShadowToast.getTextOfLatestToast());
        assertFalse(cloud.calls.contains("/api/device/name/update"));
        screen.mDeviceName.setText("Garden NVR");
        String[] names = {"Gate", "Door", "Shed", "Pond"};
        for (int i = 0; i < 4; i++) {
            ((EditText) screen.mRecyclerView.getChildAt(i).findViewById(R.id.edit_name)).setText(names[i]);
        }
        rightButton(screen.mTitleBar).performClick();
        waitFor(() -> screen.isFinishing());
        assertEquals("Garden NVR", stored.getString("deviceName"));
        assertEquals("Pond", stored.getJSONArray("cameras").getJSONObject(3).getString("cameraName"));
        assertEquals("Garden NVR", device.getDeviceName());
        assertEquals("Shed", device.getCameraInfoList().get(2).getCameraName());
    }

    @Test
    public void quittingAShareRemovesTheDevice() throws Exception {
        add("sq", "SQ001", 4).put("shareId", "S-SQ001");
        ShareDeviceSettingActivity screen = open(ShareDeviceSettingActivity.class, "SQ001");
        assertFalse(screen.mNameText.isEnabled());
        View page = screen.findViewById(android.R.id.content);
        page.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 480, 800);
        assertEquals(4, screen.mRecyclerView.getChildCount());
        assertEquals("Quit share", ((android.widget.Button) screen.mDelete).getText().toString());
        screen.mDelete.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> screen.isFinishing());
        assertFalse(cloud.devices.get("sq").containsKey("SQ001"));
        assertNull(DeviceInfoManager.getInstance().getDevice("SQ001"));
    }

    /** Names, then the domain, then a login check with the entered credentials; a failing step stops the chain. */
    @Test
    public void saveChainRunsInOrderAndStopsAtAFailure() throws Exception {
        JSONObject stored = add("sc", "SC001", 2).put("shareId", "S-SC001").put("deviceAddress", "door.local").put("port", 8000);
        DeviceRegistry.add("SC001", "door.local", 8000, "admin", "right", 2);
        cloud.addDevice("other", "OT001", "Other", 1).put("domain", "takendomain");
        ShareDeviceSettingActivity screen = open(ShareDeviceSettingActivity.class, "SC001");
        DeviceInfoEx device = screen.deviceInfo;
        rightButton(screen.mTitleBar).performClick();
        assertEquals(1, screen.mode);
        screen.mNameText.setText("Front door");
        screen.mUsernameEdt.setText("admin");
        screen.mPasswordEdt.setText("right");

        cloud.devices.get("sc").remove("SC001");
        screen.mDomainNameEdt.setText("frontdoor");
        assertEquals(Arrays.asList("name"), save(screen));
        assertEquals(screen.getString(R.string.detail_modify_fail) + " (404)", ShadowToast.getTextOfLatestToast());
        cloud.devices.get("sc").put("SC001", stored);

        screen.mDomainNameEdt.setText("takendomain");
        assertEquals(Arrays.asList("name", "hiddns"), save(screen));
        assertEquals(screen.getString(R.string.device_domain_repeat), ShadowToast.getTextOfLatestToast());
        assertEquals(1, screen.mode);
        assertTrue(device.isOnline());

        screen.mDomainNameEdt.setText("frontdoor");
        screen.mPasswordEdt.setText("wrong");
        assertEquals(Arrays.asList("name", "hiddns"), save(screen));
        assertEquals(0, screen.mode);
        assertFalse(device.isOnline());

        rightButton(screen.mTitleBar).performClick();
        screen.mPasswordEdt.setText("right");
        save(screen);
        assertEquals(screen.getString(R.string.detail_modify_success), ShadowToast.getTextOfLatestToast());
        assertTrue(device.isOnline());
        assertEquals("Front door", stored.getString("deviceName"));
        assertEquals("frontdoor", stored.getString("domain"));
    }

    /** Saves and waits for the outcome's toast; returns the cloud steps called, in order. */
    private List<String> save(ShareDeviceSettingActivity screen) throws Exception {
        int before = cloud.calls.size();
        ShadowToast.reset();
        rightButton(screen.mTitleBar).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        List<String> steps = new ArrayList<String>();
        for (String call : cloud.calls.subList(before, cloud.calls.size())) {
            if (call.startsWith("/api/device/")) {
                steps.add(call.contains("name") ? "name" : "hiddns");
            }
        }
        return steps;
    }
}
