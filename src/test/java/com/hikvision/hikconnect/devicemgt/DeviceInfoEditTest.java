/*
 * Robolectric checks for editing device details. They drive the multi-channel info and edit
 * screens reached from the home list, and the ShareDeviceSettingActivity quit-share and save
 * flows. Each test seeds CloudServer with an account and devices, signs in by session token or
 * full login, drives the screens, then checks both the UI and the server's stored JSON or its call
 * log. The save helper records which device endpoints one save click reaches and in what order. It
 * does this by slicing cloud.calls from the size before the click. waitFor pumps the main looper
 * so background results reach the UI.
 */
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
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.cameralist.CameraListActivity;
import com.hikvision.hikconnect.cameralist.CameraListActivityTest;
import com.hikvision.hikconnect.devicemgt.mangedevice.ManageDeviceListActivity;
import com.videogo.device.DeviceInfoEx;
import com.videogo.widget.TitleBar;
import com.videogo.widget.pulltorefresh.PullToRefreshExpandableListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cloud.CloudServer;
import cloud.CloudTest;
import devices.DeviceRegistry;
import unnamed.CameraManager;
import unnamed.DeviceInfoManager;
import unnamed.LocalInfoManager;
import unnamed.LoginController;
import unnamed.SessionManager;

/** The multi-channel edit screen and the shared-device settings screen. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoEditTest extends CloudTest {
    /**
     * This field is set by add or directly by a test. save reads cloud.calls from it, so one of
     * those must run before save.
     */
    private CloudServer cloud;

    /** The signed-in account holds the device (channels 1..n); fetch with CameraManager after changes. */
    private JSONObject add(String account, String serial, int channels) throws Exception {
        // The session is registered on the server and set in SessionManager, so later requests act
        // as this account. The returned record is the server's own, and callers put extra fields
        // such as shareId on it.
        cloud = CloudServer.get();
        cloud.sessions.put("session-" + account, account);
        SessionManager.getInstance().setToken("session-" + account);
        return cloud.addDevice(account, serial, "Door", channels);
    }

    private static <T extends android.app.Activity> T open(Class<T> screen, String serial) throws Exception {
        // The camera list is fetched before the activity is built, so the screen sees the server's
        // current devices, including fields put on the record after add.
        CameraManager.getInstance().getCameraListFromServer();
        return Robolectric.buildActivity(screen, new Intent().putExtra("com.videogo.EXTRA_DEVICE_ID", serial)).setup().get();
    }

    private static View rightButton(TitleBar bar) {
        ViewGroup right = (ViewGroup) bar.getChildAt(bar.getChildCount() - 1);
        // This takes the right-hand group's last child; a group holding more than one button
        // yields the rightmost one.
        return right.getChildAt(right.getChildCount() - 1);
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 200 rounds of a 25 ms sleep and a main-looper idle. On timeout it returns quietly
        // and the next assert fails.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Home list → device management → the owned recorder → settings → its info shows the four channels →
     * edit: an empty channel name is refused with nothing sent; a new one (and the device's) is saved on the
     * stand-in and shown on the home list and the info screen.
     */
    @Test
    public void recorderChannelRenamedFromItsSettingsIsSavedAndShown() throws Exception {
        cloud = CloudServer.get();
        cloud.addAccount("me@x.org", "pw1");
        JSONObject stored = cloud.addDevice("me@x.org", "NV104", "Door", 4);
        cloud.addDevice("me@x.org", "NV105", "Gate", 1);
        // Signing in through LoginController, rather than only setting a token, lets the home
        // screen load both of the account's devices itself.
        LoginController.getInstance().loginWithImageCode("me@x.org", "pw1", null);
        LocalInfoManager.getInstance().isNetworkAutoSwitch = true;
        CameraListActivity home = Robolectric.buildActivity(CameraListActivity.class).setup().get();
        // Waits until the home list's background fetch has stored NV104 locally before navigating
        // on.
        waitFor(() -> DeviceInfoManager.getInstance().getDevice("NV104") != null);
        home.findViewById(R.id.device_manager_iv).performClick();
        ManageDeviceListActivity manage = next(home, ManageDeviceListActivity.class);
        RecyclerView devices = (RecyclerView) manage.findViewById(R.id.recycler_view);
        // Without an explicit layout the RecyclerView creates no child views. A 4000 px height
        // makes room for every device row.
        devices.layout(0, 0, 480, 4000);
        for (int i = 0; i < devices.getChildCount(); i++) {
            TextView name = (TextView) devices.getChildAt(i).findViewById(R.id.devicemanager_device_name);
            // The recorder row is found by its displayed name. contentEquals is used because
            // getText returns a CharSequence, not a String.
            if (name != null && "Door".contentEquals(name.getText())) {
                devices.getChildAt(i).performClick();
            }
        }
        DeviceSettingActivity settings = next(manage, DeviceSettingActivity.class);
        settings.findViewById(R.id.device_info_layout).performClick();
        // The info screen is kept as a controller so it can be paused and resumed at the end,
        // making it show the renamed channel.
        ActivityController<MultiChanelDeviceInfoActivity> back = Robolectric.buildActivity(MultiChanelDeviceInfoActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup();
        MultiChanelDeviceInfoActivity info = back.get();
        RecyclerView channels = (RecyclerView) info.findViewById(R.id.recycler_view);
        channels.layout(0, 0, 480, 2000);
        // Four child rows, one for each of the 4 channels given to addDevice.
        assertEquals(4, channels.getChildCount());
        rightButton((TitleBar) info.findViewById(R.id.title_bar)).performClick();
        MultiChanelDeviceInfoEditActivity screen = next(info, MultiChanelDeviceInfoEditActivity.class);
        screen.mRecyclerView.layout(0, 0, 480, 2000);
        EditText second = (EditText) screen.mRecyclerView.getChildAt(1).findViewById(R.id.edit_name);
        // An empty name for the second channel must be refused by a toast before any name-update
        // call reaches the server.
        second.setText("");
        rightButton(screen.mTitleBar).performClick();
        assertEquals(screen.getString(R.string.kErrorDeviceNameNull), ShadowToast.getTextOfLatestToast());
        assertFalse(cloud.calls.contains("/api/device/name/update"));
        second.setText("Shed");
        screen.mDeviceName.setText("Garden NVR");
        rightButton(screen.mTitleBar).performClick();
        waitFor(() -> screen.isFinishing());
        // Index 1 of the stored cameras array is the second channel, the one renamed to "Shed".
        assertEquals("Shed", stored.getJSONArray("cameras").getJSONObject(1).getString("cameraName"));
        assertEquals("Garden NVR", stored.getString("deviceName"));
        ExpandableListView list = ((PullToRefreshExpandableListView) home.findViewById(R.id.cameralist_lv)).getRefreshableView();
        // On the home list, the child at group 0, position 1 is the same second channel, so the
        // rename shows there without reopening the screen.
        assertEquals("Shed", ((TextView) list.getExpandableListAdapter().getChildView(0, 1, false, null, list)
                .findViewById(R.id.name_tv)).getText().toString());
        back.pause().resume();
        // Re-lays the channel list after the resume so row 1 is rebuilt with the new name.
        CameraListActivityTest.layout(channels);
        assertEquals("Shed", ((TextView) channels.getChildAt(1).findViewById(R.id.chanel_name)).getText().toString());
    }

    @Test
    public void quittingAShareRemovesTheDevice() throws Exception {
        // Putting a shareId on the record makes the device shared. The screen then shows the name
        // as not editable and labels the delete button "Quit share".
        add("sq", "SQ001", 4).put("shareId", "S-SQ001");
        ShareDeviceSettingActivity screen = open(ShareDeviceSettingActivity.class, "SQ001");
        assertFalse(screen.mNameText.isEnabled());
        View page = screen.findViewById(android.R.id.content);
        // Measuring with exact 480x800 specs and then laying out gives the page real sizes, so the
        // RecyclerView binds all 4 channel rows.
        page.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 480, 800);
        assertEquals(4, screen.mRecyclerView.getChildCount());
        assertEquals("Quit share", ((android.widget.Button) screen.mDelete).getText().toString());
        screen.mDelete.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> screen.isFinishing());
        // cloud.devices is keyed by account, then by serial. After quitting, the serial is gone
        // from the server and from DeviceInfoManager.
        assertFalse(cloud.devices.get("sq").containsKey("SQ001"));
        assertNull(DeviceInfoManager.getInstance().getDevice("SQ001"));
    }

    /** Names, then the domain, then a login check with the entered credentials; a failing step stops the chain. */
    @Test
    public void saveChainRunsInOrderAndStopsAtAFailure() throws Exception {
        // The device is shared and reached at door.local:8000, where DeviceRegistry accepts admin
        // with the password "right". Another account's device already holds "takendomain", so that
        // domain collides.
        JSONObject stored = add("sc", "SC001", 2).put("shareId", "S-SC001").put("deviceAddress", "door.local").put("port", 8000);
        DeviceRegistry.add("SC001", "door.local", 8000, "admin", "right", 2);
        cloud.addDevice("other", "OT001", "Other", 1).put("domain", "takendomain");
        ShareDeviceSettingActivity screen = open(ShareDeviceSettingActivity.class, "SC001");
        DeviceInfoEx device = screen.deviceInfo;
        // The first click on the right button enters edit mode, which is mode 1.
        rightButton(screen.mTitleBar).performClick();
        assertEquals(1, screen.mode);
        screen.mNameText.setText("Front door");
        screen.mUsernameEdt.setText("admin");
        screen.mPasswordEdt.setText("right");

        // With the record removed, the name update fails with 404. The chain stops there, so only
        // "name" is called and the toast shows detail_modify_fail with the code.
        cloud.devices.get("sc").remove("SC001");
        screen.mDomainNameEdt.setText("frontdoor");
        assertEquals(Arrays.asList("name"), save(screen));
        assertEquals(screen.getString(R.string.detail_modify_fail) + " (404)", ShadowToast.getTextOfLatestToast());
        // The same JSONObject goes back, so stored still tracks what later saves write.
        cloud.devices.get("sc").put("SC001", stored);

        // The name succeeds, then the domain step is refused as a repeat. The screen stays in mode
        // 1, and the device stays online because the login check never runs.
        screen.mDomainNameEdt.setText("takendomain");
        assertEquals(Arrays.asList("name", "hiddns"), save(screen));
        assertEquals(screen.getString(R.string.device_domain_repeat), ShadowToast.getTextOfLatestToast());
        assertEquals(1, screen.mode);
        assertTrue(device.isOnline());

        screen.mDomainNameEdt.setText("frontdoor");
        // With a wrong password, the name and domain steps both pass, then the login check fails.
        // The screen drops to mode 0 and marks the device offline. The check is not under
        // /api/device/, so it is absent from the returned steps.
        screen.mPasswordEdt.setText("wrong");
        assertEquals(Arrays.asList("name", "hiddns"), save(screen));
        assertEquals(0, screen.mode);
        assertFalse(device.isOnline());

        // Re-enters edit mode so the corrected password can be saved.
        rightButton(screen.mTitleBar).performClick();
        screen.mPasswordEdt.setText("right");
        save(screen);
        assertEquals(screen.getString(R.string.detail_modify_success), ShadowToast.getTextOfLatestToast());
        assertTrue(device.isOnline());
        assertEquals("Front door", stored.getString("deviceName"));
        assertEquals("frontdoor", stored.getString("domain"));

        // A name equal to the old domain does not keep a new domain from being sent.
        rightButton(screen.mTitleBar).performClick();
        // Shows that the domain step is chosen by comparing the new domain with the old one
        // ("frontdoor" to "backdoor"), not with the name field.
        screen.mNameText.setText("frontdoor");
        screen.mDomainNameEdt.setText("backdoor");
        assertEquals(Arrays.asList("name", "hiddns"), save(screen));
        assertEquals("backdoor", stored.getString("domain"));
    }

    /** Saves and waits for the outcome's toast; returns the cloud steps called, in order. */
    private List<String> save(ShareDeviceSettingActivity screen) throws Exception {
        // Only calls made after this index belong to this save.
        int before = cloud.calls.size();
        // Clearing the toast makes the wait below end on this save's outcome. Without it, the
        // toast left by the previous save would end the wait at once.
        ShadowToast.reset();
        rightButton(screen.mTitleBar).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        List<String> steps = new ArrayList<String>();
        for (String call : cloud.calls.subList(before, cloud.calls.size())) {
            // Only /api/device/ paths count. For example, /api/device/name/update becomes "name",
            // and any other device path becomes "hiddns".
            if (call.startsWith("/api/device/")) {
                steps.add(call.contains("name") ? "name" : "hiddns");
            }
        }
        return steps;
    }
}
