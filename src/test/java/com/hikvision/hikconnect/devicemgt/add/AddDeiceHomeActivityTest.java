package com.hikvision.hikconnect.devicemgt.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.mcu.iVMS.base.constant.DeviceConstant.REG_MODE_TYPE_ENUM;
import com.mcu.iVMS.entity.LocalDevice;
import com.videogo.widget.TitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cloud.CloudTest;
import devices.DeviceRegistry;
import unnamed.DeviceRegisterMode;
import unnamed.LocalDeviceManager2;

@RunWith(RobolectricTestRunner.class)
public class AddDeiceHomeActivityTest extends CloudTest {
    private AddDeiceHomeActivity screen;

    /** The "+" menu's manual add: a new device reached by IP/domain, in add mode (actionType 0). */
    private void openAdd() {
        DeviceRegisterMode.getInstance().setMode(REG_MODE_TYPE_ENUM.IP_DOMAIN.getModeValue());
        AddDeiceHomeActivity.setCurrentDevice(new LocalDevice());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddDeiceHomeActivity.class).putExtra("device_action_key", 0);
        screen = Robolectric.buildActivity(AddDeiceHomeActivity.class, intent).setup().get();
    }

    private EditText field(int id) {
        return (EditText) screen.findViewById(id);
    }

    /** Taps the title bar's edit/save button and waits for the device check to end. */
    private void tapTitleButton() throws Exception {
        TitleBar bar = (TitleBar) screen.findViewById(R.id.title_bar);
        ((android.view.ViewGroup) bar.getChildAt(bar.getChildCount() - 1)).getChildAt(0).performClick();
        for (int i = 0; i < 200 && screen.actionType == 3 && LocalDeviceManager2.getInstance().getDeviceCount() > 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void addRefusedWrongPasswordThenEditedAndSaved() throws Exception {
        DeviceRegistry.add("DS1", "hall-nvr.lan", 8000, "admin", "abcd1234", 2);
        openAdd();
        assertEquals("8000", field(R.id.deviceedit_ipdomain_port_editview).getText().toString());
        tapTitleButton();
        assertEquals("Enter the device address", ShadowToast.getTextOfLatestToast());
        field(R.id.deviceedit_ipdomain_address_editview).setText("hall-nvr.lan");
        field(R.id.deviceedit_ipdomain_port_editview).setText("");
        tapTitleButton();
        assertEquals("The port must be 1 to 65535", ShadowToast.getTextOfLatestToast());
        assertEquals(0, LocalDeviceManager2.getInstance().getDeviceCount());

        field(R.id.deviceedit_ipdomain_port_editview).setText("8000");
        field(R.id.deviceedit_username_editview).setText("admin");
        field(R.id.deviceedit_password_editview).setText("wrong");
        tapTitleButton();
        assertEquals(1, screen.actionType);
        assertEquals("Operation failed (error 1)", ShadowToast.getTextOfLatestToast());
        assertFalse(field(R.id.deviceedit_password_editview).isEnabled());

        tapTitleButton();
        assertEquals(2, screen.actionType);
        assertTrue(field(R.id.deviceedit_password_editview).isEnabled());
        field(R.id.deviceedit_password_editview).setText("abcd1234");
        tapTitleButton();
        assertEquals(1, screen.actionType);
        assertEquals("abcd1234", LocalDeviceManager2.getInstance().getDeviceList().get(0).getPassword());
        assertEquals(1, LocalDeviceManager2.getInstance().getDeviceCount());
        assertEquals(2, LocalDeviceManager2.getInstance().getLocalChannels().size());
        assertEquals("Weak", ((TextView) screen.findViewById(R.id.info_textview2)).getText().toString());
    }

    @Test
    public void registrationSheetSwitchesLayoutAndStoresMode() {
        openAdd();
        screen.hiddnsLayout.performClick();
        assertEquals(REG_MODE_TYPE_ENUM.DDNS.getModeValue(), DeviceRegisterMode.getInstance().getMode());
        assertEquals(View.GONE, screen.findViewById(R.id.deviceedit_ipdomain_address_row).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.deviceedit_serno_marker_row).getVisibility());
        screen.ipDomainLayout.performClick();
        assertEquals(REG_MODE_TYPE_ENUM.IP_DOMAIN.getModeValue(), DeviceRegisterMode.getInstance().getMode());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.deviceedit_ipdomain_address_row).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.deviceedit_serno_marker_row).getVisibility());
    }
}
