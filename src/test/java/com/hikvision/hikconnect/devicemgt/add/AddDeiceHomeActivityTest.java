/*
 * Robolectric checks for the manual add screen AddDeiceHomeActivity. One test follows the
 * IP/domain path: validation toasts, a refused login, editing and saving into LocalDeviceManager2.
 * A second switches the registration sheet between HiDDNS and IP/domain rows, and a third follows
 * the serial path through mode choice, Wi-Fi and naming to the home list. openAdd stores the
 * register mode and a fresh static current device before building the screen in add mode.
 * tapTitleButton clicks the title-bar button and waits out the device check. next follows one
 * started-activity intent at a time, so a flow across several screens is walked hop by hop.
 */
package com.hikvision.hikconnect.devicemgt.add;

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
import com.hikvision.hikconnect.cameralist.CameraListActivity;
import com.mcu.iVMS.base.constant.DeviceConstant.REG_MODE_TYPE_ENUM;
import com.mcu.iVMS.entity.LocalDevice;
import com.videogo.device.IDeviceInfo;
import com.videogo.widget.TitleBar;
import com.videogo.widget.pulltorefresh.PullToRefreshExpandableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cloud.CloudServer;
import cloud.CloudTest;
import devices.DeviceRegistry;
import unnamed.DeviceRegisterMode;
import unnamed.LocalDeviceManager2;
import unnamed.LoginController;

@RunWith(RobolectricTestRunner.class)
public class AddDeiceHomeActivityTest extends CloudTest {
    /**
     * This is set by openAdd; field and tapTitleButton read it, so each test calls openAdd first.
     */
    private AddDeiceHomeActivity screen;

    /** The "+" menu's manual add: a new device reached by IP/domain (or by serial, HiDDNS), in add mode (actionType 0). */
    private void openAdd() {
        openAdd(REG_MODE_TYPE_ENUM.IP_DOMAIN);
    }

    private void openAdd(REG_MODE_TYPE_ENUM mode) {
        // Both the register mode and the current device are static state set before the build.
        // Each call replaces the device with an empty LocalDevice.
        DeviceRegisterMode.getInstance().setMode(mode.getModeValue());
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
        // Waits only while actionType is 3 and at least one device is stored, up to 200 rounds of
        // 25 ms. Validation refusals and edit toggles return at once.
        for (int i = 0; i < 200 && screen.actionType == 3 && LocalDeviceManager2.getInstance().getDeviceCount() > 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void addRefusedWrongPasswordThenEditedAndSaved() throws Exception {
        DeviceRegistry.add("DS1", "hall-nvr.lan", 8000, "admin", "abcd1234", 2);
        openAdd();
        // The port field starts at 8000, so blanking it is what triggers the range message.
        assertEquals("8000", field(R.id.deviceedit_ipdomain_port_editview).getText().toString());
        tapTitleButton();
        assertEquals("Enter the device address", ShadowToast.getTextOfLatestToast());
        field(R.id.deviceedit_ipdomain_address_editview).setText("hall-nvr.lan");
        field(R.id.deviceedit_ipdomain_port_editview).setText("");
        tapTitleButton();
        assertEquals("The port must be 1 to 65535", ShadowToast.getTextOfLatestToast());
        // Neither refusal stored a device.
        assertEquals(0, LocalDeviceManager2.getInstance().getDeviceCount());

        field(R.id.deviceedit_ipdomain_port_editview).setText("8000");
        field(R.id.deviceedit_username_editview).setText("admin");
        field(R.id.deviceedit_password_editview).setText("wrong");
        tapTitleButton();
        // A wrong password leaves the screen in state 1 with an error toast and locks the fields.
        assertEquals(1, screen.actionType);
        assertEquals("Operation failed (error 1)", ShadowToast.getTextOfLatestToast());
        assertFalse(field(R.id.deviceedit_password_editview).isEnabled());

        // The next tap switches to state 2 and unlocks the fields for editing.
        tapTitleButton();
        assertEquals(2, screen.actionType);
        assertTrue(field(R.id.deviceedit_password_editview).isEnabled());
        field(R.id.deviceedit_password_editview).setText("abcd1234");
        tapTitleButton();
        assertEquals(1, screen.actionType);
        assertEquals("abcd1234", LocalDeviceManager2.getInstance().getDeviceList().get(0).getPassword());
        assertEquals(1, LocalDeviceManager2.getInstance().getDeviceCount());
        // Two local channels, matching the 2 given to DeviceRegistry.add for DS1.
        assertEquals(2, LocalDeviceManager2.getInstance().getLocalChannels().size());
        assertEquals("Weak", ((TextView) screen.findViewById(R.id.info_textview2)).getText().toString());
    }

    @Test
    public void registrationSheetSwitchesLayoutAndStoresMode() {
        openAdd();
        // Tapping the HiDDNS row stores DDNS as the register mode, hides the address row and shows
        // the serial row. The IP/domain row reverses all three.
        screen.hiddnsLayout.performClick();
        assertEquals(REG_MODE_TYPE_ENUM.DDNS.getModeValue(), DeviceRegisterMode.getInstance().getMode());
        assertEquals(View.GONE, screen.findViewById(R.id.deviceedit_ipdomain_address_row).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.deviceedit_serno_marker_row).getVisibility());
        screen.ipDomainLayout.performClick();
        assertEquals(REG_MODE_TYPE_ENUM.IP_DOMAIN.getModeValue(), DeviceRegisterMode.getInstance().getMode());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.deviceedit_ipdomain_address_row).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.deviceedit_serno_marker_row).getVisibility());
    }

    /** Opens the screen the given one started last, after waiting for the given one's cloud work to end. */
    @SuppressWarnings("unchecked")
    private static Activity next(Activity from) throws Exception {
        // Polls up to 200 rounds of 25 ms until from finishes or has started a screen. peek leaves
        // the intent queued, so getNextStartedActivity below still gets it.
        for (int i = 0; i < 200 && !from.isFinishing() && shadowOf(from).peekNextStartedActivity() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent intent = shadowOf(from).getNextStartedActivity();
        // getNextStartedActivity consumes the intent, so calling next again on the same screen
        // waits for the following one. The class comes from the intent's component and is fully
        // set up; with no intent it returns null, so from must not be null.
        return intent == null ? null : Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    @Test
    public void serialLookedUpAddedOverWifiNamedAndListed() throws Exception {
        // Only 123456789 is registered, so the lookup of 987654321 fails.
        DeviceRegistry.add("123456789", "porch-cam.lan", 8000, "admin", "pass1234", 1);
        CloudServer.get().addAccount("eve@x.org", "pw1");
        LoginController.getInstance().loginWithImageCode("eve@x.org", "pw1", null);
        openAdd(REG_MODE_TYPE_ENUM.DDNS);
        field(R.id.deviceedit_serno_editview).setText("987654321");
        tapTitleButton();
        // The lookup starts one intermediate screen. For an unknown serial that screen starts
        // nothing, so the second hop is null and a toast explains why.
        assertEquals(null, next(next(screen)));
        assertEquals("The device does not exist", ShadowToast.getTextOfLatestToast());

        field(R.id.deviceedit_serno_editview).setText("123456789");
        tapTitleButton();
        // For a known serial, two hops reach the device-mode screen.
        Activity mode = next(next(screen));
        mode.findViewById(R.id.wifiConnect).performClick();
        Activity wifi = next(mode);
        ((EditText) wifi.findViewById(R.id.wifi_ssid_et)).setText("Home");
        wifi.findViewById(R.id.next_btn).performClick();
        // The Wi-Fi step also passes through one intermediate screen before the naming screen.
        // There the domain field is prefilled with the serial.
        Activity named = next(next(wifi));
        assertEquals("123456789", ((EditText) named.findViewById(R.id.device_domain_name_et)).getText().toString());
        int[] ids = {R.id.device_name_et, R.id.device_domain_name_et, R.id.server_port_et, R.id.http_port_et, R.id.username_et, R.id.password_et};
        String[] values = {"Porch", "porch-cam", "8000", "80", "admin", "pass1234"};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) named.findViewById(ids[i])).setText(values[i]);
        }
        named.findViewById(R.id.add_device_btn).performClick();
        // Adding from the naming screen starts the home list, whose groups are the devices.
        CameraListActivity home = (CameraListActivity) next(named);
        android.widget.ExpandableListAdapter rows = ((PullToRefreshExpandableListView) home.findViewById(R.id.cameralist_lv)).getRefreshableView().getExpandableListAdapter();
        String shown = "";
        // Joins each group's device name with ";" and passes the result as the assert message, so
        // a failure lists every name shown.
        for (int g = 0; g < rows.getGroupCount(); g++) {
            shown += ((IDeviceInfo) rows.getGroup(g)).getDeviceName() + ";";
        }
        assertTrue(shown, shown.contains("Porch;"));

        // Pressing next again on the kept Wi-Fi screen repeats the flow for the same serial. It is
        // refused as already added, and no naming screen follows.
        wifi.findViewById(R.id.next_btn).performClick();
        assertEquals(null, next(next(wifi)));
        assertEquals("The device is already added", ShadowToast.getTextOfLatestToast());
    }
}
