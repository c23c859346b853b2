/*
 * Robolectric checks for device-list screens. The time-zone and language pickers return the tapped
 * row index as a result extra, and the device-mode screen forwards its incoming extras to the
 * screen it starts. The port-info and Wi-Fi success screens push their edits to CloudServer. The
 * helpers do four jobs: build an activity with intent extras, click list rows through the
 * adapter's own views, seed a signed-in account whose device is known to DeviceRegistry,
 * DeviceInfoManager and the server, and pump the main looper until a condition holds. The saving
 * tests poll with idleUntil because their results arrive from background work, which a single idle
 * would miss.
 */
package com.hikvision.hikconnect.devicelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.hikvision.hikconnect.R;
import com.videogo.device.DeviceInfoEx;
import com.videogo.widget.TitleBar;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cloud.CloudServer;
import cloud.CloudTest;
import devices.DeviceRegistry;
import unnamed.DeviceInfoManager;
import unnamed.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class DeviceListScreensTest extends CloudTest {
    /**
     * setClass changes the caller's intent to point at the requested class on the application
     * context. setup() then runs the whole lifecycle up to resumed and visible, so findViewById
     * works straight away.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent extras) {
        return Robolectric.buildActivity(screen, extras.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    private static void click(ListView list, int position) {
        // Passing a null convertView makes the adapter inflate a fresh row for that position, so
        // the row need not be laid out or on screen. performItemClick then hands that row, the
        // same position and id 0 to the list's item-click listener.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    @Test
    public void timeZoneMarksCurrentAndReturnsTapped() {
        // Extra "tzcoce" marks index 2 as current. Only that row's check image is visible, and a
        // tap returns whichever index was tapped.
        ChooseTimeZoneActivity screen = open(ChooseTimeZoneActivity.class, new Intent().putExtra("tzcoce", 2));
        ListView list = (ListView) screen.findViewById(R.id.listView);
        assertEquals(View.VISIBLE, list.getAdapter().getView(2, null, list).findViewById(R.id.selected_img).getVisibility());
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.selected_img).getVisibility());
        click(list, 3);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The -1 default tells a missing extra apart from a real index such as 0.
        assertEquals(3, shadowOf(screen).getResultIntent().getIntExtra("result_time_zone", -1));
    }

    @Test
    public void modeScreenPassesExtrasOnAndLanguageReturnsPosition() {
        ChooseDeviceModeActivity mode = open(ChooseDeviceModeActivity.class, new Intent().putExtra("SerialNo", "DS7"));
        // Tapping the Wi-Fi option starts the next screen. Its intent must carry the incoming
        // SerialNo and support_Wifi=true; the false default makes a missing flag fail.
        mode.findViewById(R.id.wifiConnect).performClick();
        Intent next = shadowOf(mode).getNextStartedActivity();
        assertEquals("DS7", next.getStringExtra("SerialNo"));
        assertTrue(next.getBooleanExtra("support_Wifi", false));
        // The language extra is a comma-separated list. Tapping entry 1 returns the position 1,
        // not the text "French".
        ChooseLanguageActivity language = open(ChooseLanguageActivity.class, new Intent().putExtra("language", "English,French"));
        click((ListView) language.findViewById(R.id.listView), 1);
        assertEquals(1, shadowOf(language).getResultIntent().getIntExtra("result_language", -1));
    }

    /** A cloud device of a signed-in account, answering on the LAN as a stand-in device. */
    private static JSONObject cloudDevice(String serial) throws Exception {
        // The token is registered on the server and set in SessionManager, so the app's requests
        // are accepted as that account.
        CloudServer cloud = CloudServer.get();
        cloud.sessions.put("session-dan", "dan");
        SessionManager.getInstance().setToken("session-dan");
        DeviceRegistry.add(serial, "yard-cam.lan", 8000, "admin", "pass1234", 1);
        DeviceInfoEx device = new DeviceInfoEx();
        device.setDeviceSerial(serial);
        device.deviceAddress = "yard-cam.lan";
        // The local record starts with domain cam-old, so saving cam-new is a visible change on
        // the server.
        device.hiddnsInfo.domainName = "cam-old";
        device.hiddnsInfo.serverPort = 8000;
        DeviceInfoManager.getInstance().addDevice(device, false);
        // The returned JSONObject is the record the server itself updates, so later asserts read
        // what the app's requests wrote into it.
        return cloud.addDevice("dan", serial, "Cam", 1);
    }

    private static void fill(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Polls at most 200 times with a 25 ms sleep, about 5 seconds in all, and runs queued
        // main-looper tasks each round so results posted from worker threads get delivered. On
        // timeout it returns quietly and the next assert fails.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void portInfoSavesDomainOnCloudThenLogsIn() throws Exception {
        JSONObject cloud = cloudDevice("DS8");
        DevicePortInfoActivity screen = open(DevicePortInfoActivity.class, new Intent().putExtra("com.videogo.EXTRA_DEVICE_ID", "DS8"));
        TitleBar bar = (TitleBar) screen.findViewById(R.id.title_bar);
        // The title bar's last child is the right-hand group, and its first child is the edit/save
        // button. The first click enters edit mode; the second click, after the fields are filled,
        // saves.
        View save = ((android.view.ViewGroup) bar.getChildAt(bar.getChildCount() - 1)).getChildAt(0);
        save.performClick();
        fill(screen, R.id.domain_name_edt, "cam-new");
        fill(screen, R.id.username_edt, "admin");
        fill(screen, R.id.password_edt, "pass1234");
        save.performClick();
        // editMode drops back to 0 once the save has finished.
        idleUntil(() -> screen.editMode == 0);
        assertEquals("cam-new", cloud.getString("domain"));
        assertEquals(screen.getString(R.string.param_success), ShadowToast.getTextOfLatestToast());
        // A fresh activity shows the username saved by the first one, so the credentials outlive
        // the screen that entered them.
        DevicePortInfoActivity reopened = open(DevicePortInfoActivity.class, new Intent().putExtra("com.videogo.EXTRA_DEVICE_ID", "DS8"));
        assertEquals("admin", ((EditText) reopened.findViewById(R.id.username_edt)).getText().toString());
    }

    @Test
    public void wifiSuccessNamesDeviceAndSavesIt() throws Exception {
        JSONObject cloud = cloudDevice("DS9");
        AutoWifiSuccessActivity screen = open(AutoWifiSuccessActivity.class, new Intent().putExtra("com.videogo.EXTRA_DEVICE_ID", "DS9"));
        fill(screen, R.id.device_name_et, "Garden");
        fill(screen, R.id.server_port_et, "8000");
        fill(screen, R.id.http_port_et, "80");
        fill(screen, R.id.username_et, "admin");
        fill(screen, R.id.password_et, "pass1234");
        fill(screen, R.id.device_domain_name_et, "garden-");
        screen.findViewById(R.id.add_device_btn).performClick();
        // The trailing hyphen in "garden-" is refused with a toast before the device is added.
        assertEquals("The domain name cannot end with a hyphen", ShadowToast.getTextOfLatestToast());
        // Runs the main-thread work left by the refused attempt before the retry.
        shadowOf(Looper.getMainLooper()).idle();
        fill(screen, R.id.device_domain_name_et, "garden-cam");
        screen.findViewById(R.id.add_device_btn).performClick();
        idleUntil(screen::isFinishing);
        assertEquals("Garden", cloud.getString("deviceName"));
        assertEquals("garden-cam", cloud.getString("domain"));
        // mappedPort takes the server port 8000, not the HTTP port 80.
        assertEquals(8000, cloud.getInt("mappedPort"));
        assertTrue(screen.isFinishing());
    }
}
