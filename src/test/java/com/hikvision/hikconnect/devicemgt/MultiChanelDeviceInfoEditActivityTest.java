package com.hikvision.hikconnect.devicemgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.hikvision.hikconnect.R;
import com.videogo.device.DeviceInfoEx;
import com.videogo.widget.TitleBar;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cloud.CloudServer;
import cloud.CloudTest;
import unnamed.CameraManager;
import unnamed.DeviceInfoManager;
import unnamed.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class MultiChanelDeviceInfoEditActivityTest extends CloudTest {
    /** An empty device or channel name is refused with nothing sent; a full form renames the device and its 4 channels in one batch. */
    @Test
    public void batchRenameOfFourChannelsIsSavedAndShown() throws Exception {
        CloudServer cloud = CloudServer.get();
        cloud.sessions.put("session-me", "me");
        SessionManager.getInstance().setToken("session-me");
        cloud.addDevice("me", "NV104", "Old NVR", 4);
        CameraManager.getInstance().getCameraListFromServer();
        DeviceInfoEx device = DeviceInfoManager.getInstance().getDevice("NV104");
        // The device's info screen, which opens this one, shares its channel list here.
        MultiChanelDeviceInfoActivity.cameraInfoList = device.getCameraInfoList();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiChanelDeviceInfoEditActivity.class)
                .putExtra("com.videogo.EXTRA_DEVICE_ID", "NV104");
        MultiChanelDeviceInfoEditActivity screen = Robolectric.buildActivity(MultiChanelDeviceInfoEditActivity.class, intent).setup().get();
        screen.mRecyclerView.measure(0, 0);
        screen.mRecyclerView.layout(0, 0, 480, 2000);
        assertEquals("Old NVR", screen.mDeviceName.getText().toString());

        screen.mDeviceName.setText("");
        saveButton(screen).performClick();
        assertEquals(screen.getString(R.string.kErrorDeviceNameNull), ShadowToast.getTextOfLatestToast());
        screen.mDeviceName.setText("Garden NVR");
        String[] names = {"Gate", "", "Shed", "Pond"};
        for (int i = 0; i < 4; i++) {
            ((EditText) screen.mRecyclerView.getChildAt(i).findViewById(R.id.edit_name)).setText(names[i]);
        }
        ShadowToast.reset();
        saveButton(screen).performClick();
        assertEquals(screen.getString(R.string.kErrorDeviceNameNull), ShadowToast.getTextOfLatestToast());
        assertFalse(cloud.calls.contains("/api/device/name/update"));

        ((EditText) screen.mRecyclerView.getChildAt(1).findViewById(R.id.edit_name)).setText("Door");
        saveButton(screen).performClick();
        for (int i = 0; i < 200 && !screen.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(screen.isFinishing());
        JSONArray cameras = cloud.devices.get("me").get("NV104").getJSONArray("cameras");
        assertEquals("Garden NVR", cloud.devices.get("me").get("NV104").getString("deviceName"));
        assertEquals("Door", cameras.getJSONObject(1).getString("cameraName"));
        assertEquals("Pond", cameras.getJSONObject(3).getString("cameraName"));
        assertEquals("Garden NVR", device.getDeviceName());
        assertEquals("Shed", device.getCameraInfoList().get(2).getCameraName());
    }

    private static View saveButton(MultiChanelDeviceInfoEditActivity screen) {
        TitleBar bar = screen.mTitleBar;
        ViewGroup right = (ViewGroup) bar.getChildAt(bar.getChildCount() - 1);
        return right.getChildAt(right.getChildCount() - 1);
    }
}
