/*
 * Tests the Pyronix panel settings screen and the screens it leads to. The open helper registers a
 * local panel and builds PyronixSetting for its serial. The tests cover the name and serial
 * display, user-code and password rows that appear only with saved info, the round trip to the
 * name editor, the user-code editor's trimming, and deletion from the more menu. The longest test
 * starts from the home list. A panel with nothing saved asks for a user code and then a password
 * before opening; on the next tap it opens directly; and device management later shows both saved
 * rows.
 */
package com.hikvision.hikconnect.pyronix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.cameralist.CameraListActivity;
import com.hikvision.hikconnect.cameralist.CameraListActivityTest;
import com.hikvision.hikconnect.devicemgt.mangedevice.ManageDeviceListActivity;
import com.videogo.device.DeviceInfoEx;
import com.videogo.util.PyronixUtils;
import com.videogo.widget.TitleBar;
import com.videogo.widget.pulltorefresh.PullToRefreshExpandableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import cloud.CloudServer;
import cloud.CloudTest;
import unnamed.CameraManager;
import unnamed.DeviceInfoManager;
import unnamed.LocalInfoManager;
import unnamed.LoginController;
import unnamed.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class PyronixSettingTest extends CloudTest {
    /**
     * The panel is added only locally, so tests that need the cloud add it there themselves.
     */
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
        // Saving only a password is enough to show both rows, while the user code reads back as an
        // empty string.
        PyronixUtils.savePassword("PX002", "4321");
        PyronixSetting screen = open("PX002", "Door panel");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.user_code_layout).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.password_layout).getVisibility());
        assertEquals("4321", PyronixUtils.getSaveInfo("PX002").password);
        assertEquals("", PyronixUtils.getSaveInfo("PX002").userCode);
    }

    @Test
    public void nameRowOpensEditorAndShowsReturnedName() {
        PyronixSetting screen = open("PX003", "Shed panel");
        // Tapping the name row is expected to start ModifyPyronixName with the current name as an
        // extra.
        screen.findViewById(R.id.device_info_layout).performClick();
        Intent editor = shadowOf(screen).getNextStartedActivity();
        assertEquals(ModifyPyronixName.class.getName(), editor.getComponent().getClassName());
        assertEquals("Shed panel", editor.getStringExtra("com.videogo.EXTRA_NAME"));
        // Feeds a successful result back to the screen, which is expected to show the returned
        // name.
        shadowOf(screen).receiveResult(editor, Activity.RESULT_OK, new Intent().putExtra("com.videogo.EXTRA_NAME", "Barn panel"));
        assertEquals("Barn panel", ((TextView) screen.findViewById(R.id.device_name)).getText().toString());
    }

    @Test
    public void userCodeEditorSavesTrimmedCodeAndRefusesBlank() {
        // A saved code of 1111 is the starting value the editor replaces.
        PyronixUtils.saveUserCode("PX004", "1111");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyPyronixUserCode.class)
                .putExtra("com.videogo.EXTRA_DEVICE_ID", "PX004");
        ModifyPyronixUserCode editor = Robolectric.buildActivity(ModifyPyronixUserCode.class, intent).setup().get();
        TitleBar bar = (TitleBar) editor.findViewById(R.id.title_bar);
        EditText code = (EditText) editor.findViewById(R.id.name_text);
        // A name made only of spaces is refused, so the editor stays open.
        code.setText("   ");
        rightButton(bar).performClick();
        assertFalse(editor.isFinishing());
        // The padded code is expected to be saved trimmed, as 2468.
        code.setText(" 2468 ");
        rightButton(bar).performClick();
        assertTrue(editor.isFinishing());
        assertEquals("2468", PyronixUtils.getSaveInfo("PX004").userCode);
    }

    @Test
    public void deleteFromMoreMenuRemovesPanelOnServerAndPhone() throws Exception {
        // Signs in as deleter so the cloud accepts the delete for a device on that account.
        CloudServer.get().sessions.put("session-deleter", "deleter");
        SessionManager.getInstance().setToken("session-deleter");
        CloudServer.get().addDevice("deleter", "PX005", "Old panel", 0);
        PyronixSetting screen = open("PX005", "Old panel");
        TitleBar bar = (TitleBar) screen.findViewById(R.id.title_bar);
        // The right title-bar button opens a menu whose first item is delete, followed by a
        // confirm dialog.
        rightButton(bar).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
        rightButton(bar).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits up to about 5 seconds for the delete to finish the screen.
        for (int i = 0; i < 200 && !screen.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(screen.isFinishing());
        assertEquals(null, DeviceInfoManager.getInstance().getDevice("PX005"));
        // Gone from the account's device list: a refresh does not bring it back.
        CameraManager.getInstance().getCameraListFromServer();
        assertEquals(null, DeviceInfoManager.getInstance().getDevice("PX005"));
    }

    /**
     * A panel of the account on the home list with nothing saved: tapped, it asks the user code (blank
     * refused) then the password and opens the panel; tapped again it opens straight; device management
     * shows both saved rows in its settings.
     */
    @Test
    public void verifyStepsFromHomeListSaveUserAndOpenPanel() throws Exception {
        CloudServer.get().addAccount("pv@x.org", "pw1");
        // The panel is typed and categorised as pyronix so that the home list treats it as a panel
        // rather than a camera.
        CloudServer.get().addDevice("pv@x.org", "PX006", "Gate panel", 0).put("deviceType", "pyronix").put("deviceCategory", "pyronix");
        LoginController.getInstance().loginWithImageCode("pv@x.org", "pw1", null);
        // Sets the stored isNetworkAutoSwitch setting on before the home list is built.
        LocalInfoManager.getInstance().isNetworkAutoSwitch = true;
        CameraListActivity home = Robolectric.buildActivity(CameraListActivity.class).setup().get();
        // The account's list is in once its refresh has ended.
        for (int i = 0; i < 400 && (DeviceInfoManager.getInstance().getDevice("PX006") == null
                || ((PullToRefreshExpandableListView) home.findViewById(R.id.cameralist_lv)).isRefreshing()); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ExpandableListView list = ((PullToRefreshExpandableListView) home.findViewById(R.id.cameralist_lv)).getRefreshableView();
        CameraListActivityTest.tap(list, "Gate panel");
        VerifyUserOneActivity one = next(home, VerifyUserOneActivity.class);
        // A blank user code is refused, so the first verification step stays open.
        one.mNameText.setText(" ");
        rightButton(one.mTitleBar).performClick();
        assertFalse(one.isFinishing());
        one.mNameText.setText("1357");
        rightButton(one.mTitleBar).performClick();
        // Each step is followed by taking the activity that the previous screen started.
        VerifyUserTwoActivity two = next(one, VerifyUserTwoActivity.class);
        two.mNameText.setText("secret");
        rightButton(two.mTitleBar).performClick();
        // After the password, the panel screen is expected to open for PX006.
        assertEquals("PX006", next(two, PyronixMainActivity.class).getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID"));
        // With the code and password now saved, tapping the panel again is expected to go straight
        // to the panel screen.
        CameraListActivityTest.tap(list, "Gate panel");
        next(home, PyronixMainActivity.class);

        ManageDeviceListActivity manage = Robolectric.buildActivity(ManageDeviceListActivity.class).setup().get();
        RecyclerView devices = (RecyclerView) manage.findViewById(R.id.recycler_view);
        // Lays out the list at 480 by 4000 pixels so that the RecyclerView creates its child
        // views, which it does not do without a layout pass.
        devices.layout(0, 0, 480, 4000);
        // The panel's row, under its section title.
        devices.getChildAt(1).performClick();
        PyronixSetting setting = next(manage, PyronixSetting.class);
        assertEquals(View.VISIBLE, setting.findViewById(R.id.user_code_layout).getVisibility());
        assertEquals(View.VISIBLE, setting.findViewById(R.id.password_layout).getVisibility());
        // The values saved in the verification steps are read back unchanged: 1357 and secret.
        assertEquals("1357", PyronixUtils.getSaveInfo("PX006").userCode);
        assertEquals("secret", PyronixUtils.getSaveInfo("PX006").password);
    }

    /** The last button on the bar's right side. */
    private static android.view.View rightButton(TitleBar bar) {
        android.view.ViewGroup right = (android.view.ViewGroup) bar.getChildAt(bar.getChildCount() - 1);
        return right.getChildAt(right.getChildCount() - 1);
    }
}
