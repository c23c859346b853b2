package com.hikvision.hikconnect.pyronix;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.videogo.device.DeviceInfoEx;
import com.videogo.util.PyronixUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloud.CloudTest;
import unnamed.DeviceInfoManager;

@RunWith(RobolectricTestRunner.class)
public class PyronixSettingTest extends CloudTest {
    private static PyronixSetting open(String serial, String name) {
        DeviceInfoEx panel = new DeviceInfoEx();
        panel.setDeviceSerial(serial);
        panel.setDeviceName(name);
        DeviceInfoManager.getInstance().addDevice(panel, false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PyronixSetting.class)
                .putExtra("com.videogo.EXTRA_DEVICE_ID", serial);
        return Robolectric.buildActivity(PyronixSetting.class, intent).setup().get();
    }

    @Test
    public void showsNameAndSerialAndHidesRowsWithoutSavedInfo() {
        PyronixSetting screen = open("PX001", "Hall panel");
        assertEquals("Hall panel", ((TextView) screen.findViewById(R.id.device_name)).getText().toString());
        assertEquals("PX001", ((TextView) screen.findViewById(R.id.device_serial_tv)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.user_code_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.password_layout).getVisibility());
    }

    @Test
    public void savedInfoShowsUserCodeAndPasswordRows() {
        PyronixUtils.savePassword("PX002", "4321");
        PyronixSetting screen = open("PX002", "Door panel");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.user_code_layout).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.password_layout).getVisibility());
        assertEquals("4321", PyronixUtils.getSaveInfo("PX002").password);
        assertEquals("", PyronixUtils.getSaveInfo("PX002").userCode);
    }
}
