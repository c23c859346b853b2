package com.hikvision.hikconnect.cameralist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.cameralist.channelselect.CameraFragmentActivity;
import com.hikvision.hikconnect.devicemgt.add.AddDeiceHomeActivity;
import com.hikvision.hikconnect.remoteplayback.PlayBackActivity;
import com.mcu.iVMS.base.constant.DeviceConstant.REG_MODE_TYPE_ENUM;
import com.mcu.iVMS.entity.LocalDevice;
import com.videogo.device.IDeviceInfo;
import com.videogo.widget.pulltorefresh.PullToRefreshExpandableListView;

import java.util.Calendar;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cloud.CloudServer;
import devices.DeviceRegistry;
import unnamed.ChannelRef;
import unnamed.FavoriteGroup;
import unnamed.FavoriteManager;
import unnamed.LocalDeviceManager2;
import unnamed.LocalInfoManager;
import unnamed.LoginController;
import unnamed.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class CameraListActivityTest extends cloud.CloudTest {
    private CameraListActivity screen;

    /** Signs in to an account holding devices (name, channels, ...) and opens the home screen as at the app's start. */
    private void open(String account, String... devices) throws Exception {
        CloudServer.get().addAccount(account, "pw1");
        for (int i = 0; i < devices.length; i += 2) {
            CloudServer.get().addDevice(account, account + i, devices[i], Integer.parseInt(devices[i + 1]));
        }
        LoginController.getInstance().loginWithImageCode(account, "pw1", null);
        LocalInfoManager.getInstance().isNetworkAutoSwitch = true;
        screen = Robolectric.buildActivity(CameraListActivity.class).setup().get();
        idle();
    }

    /** A stand-in device with these channels at name.lan, stored on the phone as a local device. */
    private static DeviceRegistry.Device addLocal(String name, int channels) {
        DeviceRegistry.Device device = DeviceRegistry.add(name, name.toLowerCase() + ".lan", 8000, "admin", "pw2", channels);
        LocalDevice local = new LocalDevice();
        local.setName(name);
        local.ipDomainAddress = device.address;
        local.port = 8000;
        local.setUserName("admin");
        local.setPassword("pw2");
        LocalDeviceManager2.getInstance().addLocalDevice(local);
        return device;
    }

    /** Also after each test: EventBus stops delivering on the main thread once a queued message is dropped. */
    @After
    public void idle() throws Exception {
        // A second at least, and on while the account's list is still loading.
        for (int i = 0; i < 40 || (i < 800 && screen != null && ((PullToRefreshExpandableListView) screen.findViewById(R.id.cameralist_lv)).isRefreshing()); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Idles on, up to 20 times, until the answer the screen waits for is shown. */
    private void idleUntil(Callable<Boolean> shown) throws Exception {
        for (int i = 0; i < 20 && !shown.call(); i++) {
            idle();
        }
    }

    private ExpandableListView list() {
        return ((PullToRefreshExpandableListView) screen.findViewById(R.id.cameralist_lv)).getRefreshableView();
    }

    private String started() {
        return shadowOf(screen).getNextStartedActivity().getComponent().getShortClassName();
    }

    /** Each device row with the names its channel rows show. */
    private String shown() {
        ExpandableListAdapter rows = list().getExpandableListAdapter();
        String shown = "";
        for (int g = 0; g < rows.getGroupCount(); g++) {
            shown += ((IDeviceInfo) rows.getGroup(g)).getDeviceName() + ":";
            for (int c = 0; c < rows.getChildrenCount(g); c++) {
                shown += " " + ((TextView) rows.getChildView(g, c, false, null, list()).findViewById(R.id.name_tv)).getText();
            }
            shown += ";";
        }
        return shown;
    }

    /** Drags the home list down from its top by this many pixels, a frame after each step, and lets go. */
    private void pull(int distance) {
        View view = screen.findViewById(R.id.cameralist_lv);
        long now = SystemClock.uptimeMillis();
        for (int y = 0; y <= distance; y += 4) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, y == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, 50 + y, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 50 + distance, 0));
    }

    /** Lays the view out again at 480x4000, as a frame after a change does. */
    public static void layout(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
    }

    /** Taps the row of the list showing this name (a favourite, a device, a channel); returns the start button's text. */
    public static String tap(ExpandableListView list, String name) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = (TextView) row.findViewById(R.id.name_tv);
            if (text != null && name.contentEquals(text.getText())) {
                list.performItemClick(row, list.getPositionForView(row), 0);
                break;
            }
        }
        layout(list);
        return ((TextView) list.getRootView().findViewById(R.id.start_preview_tv)).getText().toString();
    }

    /** Taps the select box of the row showing this name; returns the start button's text. */
    private String select(String name) {
        for (int i = 0; i < list().getChildCount(); i++) {
            View row = list().getChildAt(i);
            if (name.contentEquals(((TextView) row.findViewById(R.id.name_tv)).getText())) {
                row.findViewById(R.id.select_cb).performClick();
            }
        }
        return ((TextView) screen.findViewById(R.id.start_preview_tv)).getText().toString();
    }

    @Test
    public void showsCloudAndLocalDevicesRefreshesAndOpensLiveView() throws Exception {
        CloudServer.get().shareCounts.put("ann@x.org", 2);
        addLocal("Shop", 2);
        open("ann@x.org", "Yard", "1", "NVR", "3");
        assertEquals("Shop: Camera01 Camera02;Yard: Yard 1;NVR: NVR 1 NVR 2 NVR 3;", shown());
        // The share count is asked for once the list is in.
        idleUntil(() -> screen.mShareCountTv.getText().length() > 0);
        assertEquals("2 devices were shared with you", screen.mShareCountTv.getText().toString());

        CloudServer.get().addDevice("ann@x.org", "ann@x.org4", "Gate", 1);
        // A short pull, under the header's height, lets go without a refresh; a long one refreshes.
        pull(24);
        assertFalse(((PullToRefreshExpandableListView) screen.findViewById(R.id.cameralist_lv)).isRefreshing());
        idle();
        pull(200);
        idle();
        assertEquals("Shop: Camera01 Camera02;Yard: Yard 1;NVR: NVR 1 NVR 2 NVR 3;Gate: Gate 1;", shown());

        assertEquals("Start live view(3)", select("NVR"));
        idle();
        screen.findViewById(R.id.start_preview_tv).performClick();
        assertEquals(".liveview.MultiLiveViewActivity", started());
    }

    /** The playback button opens the picker: two channels of the recorder on the phone play back. */
    @Test
    public void playbackButtonPlaysTwoPickedRecorderChannels() throws Exception {
        DeviceRegistry.Device nvr = addLocal("Rec", 4);
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 0);
        Calendar stop = (Calendar) start.clone();
        stop.add(Calendar.HOUR_OF_DAY, 1);
        nvr.addRecording(2, start, stop);
        nvr.addRecording(3, start, stop);
        open("pb@x.org", "Cam", "1");
        screen.findViewById(R.id.playback_iv).performClick();
        CameraFragmentActivity picker = next(screen, CameraFragmentActivity.class);
        ExpandableListView list = ((PullToRefreshExpandableListView) picker.findViewById(R.id.cameralist_lv)).getRefreshableView();
        tap(list, "Rec");
        tap(list, "Camera02");
        assertEquals("Start playback(2)", tap(list, "Camera03"));
        picker.findViewById(R.id.start_preview_tv).performClick();
        PlayBackActivity playback = next(picker, PlayBackActivity.class);
        ViewGroup windows = (ViewGroup) playback.findViewById(R.id.playback_frame_layout);
        // Only channels 2 and 3 hold recordings: a window playing shows neither its controls nor its loading.
        for (int w = 0; w < 2; w++) {
            View window = windows.getChildAt(w);
            for (int i = 0; i < 5 && (window.findViewById(R.id.realplay_control).getVisibility() == View.VISIBLE
                    || window.findViewById(R.id.realplay_loading_pb_ly).getVisibility() == View.VISIBLE); i++) {
                idle();
            }
            assertEquals(View.GONE, window.findViewById(R.id.realplay_control).getVisibility());
            assertEquals(View.GONE, window.findViewById(R.id.realplay_loading_pb_ly).getVisibility());
        }
    }

    /** A favourite tapped on the home list selects its channel; tapped again, it ends unselected. */
    @Test
    public void favouriteTappedTwiceEndsUnselected() throws Exception {
        open("fa@x.org", "Porch", "1");
        FavoriteGroup group = new FavoriteGroup("Front");
        group.addChannel(new ChannelRef(0, "fa@x.org0", 1, -1L, 0, 1));
        FavoriteManager.getInstance().addGroup(group);
        ((PullToRefreshExpandableListView) screen.findViewById(R.id.cameralist_lv)).setRefreshing(true);
        idle();
        assertEquals("Start live view(1)", tap(list(), "Front"));
        assertEquals("Start live view(0)", tap(list(), "Front"));
        assertFalse(FavoriteManager.getInstance().getGroups().get(0).selected);
        // The favourites database outlives the test; the other tests' lists hold no favourite.
        FavoriteManager.getInstance().deleteFavorite(group.id);
    }

    @Test
    public void liveViewTakesAtMost32Channels() throws Exception {
        open("bob@x.org", "Hall", "40");
        assertEquals("Start live view(32)", select("Hall"));
        assertEquals("Too many channels selected", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pushAndNetworkBars() throws Exception {
        open("cat@x.org");
        screen.getSharedPreferences("com.google.android.gcm", 0).edit().putString("regId", "R1").commit();
        String session = SessionManager.getInstance().sessionId;
        CloudServer.get().sessions.remove(session);
        screen.mExtraHead2.performClick();
        idleUntil(() -> screen.mExtraHead2.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen.mExtraHead2.getVisibility());
        CloudServer.get().sessions.put(session, "cat@x.org");
        screen.mExtraHead2.performClick();
        idleUntil(() -> screen.mExtraHead2.getVisibility() == View.GONE);
        assertEquals(View.GONE, screen.mExtraHead2.getVisibility());
        assertEquals("R1", CloudServer.get().pushIds.get("cat@x.org"));

        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        screen.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals("The network is not available. Check your settings.", screen.systemMsgContent.getText().toString());
        screen.mExtraHead.performClick();
        assertEquals(".cameralist.NetWorkErrorActivity", started());
    }

    @Test
    public void addMenuRoutes() throws Exception {
        SessionManager.getInstance().setToken(null);
        screen = Robolectric.buildActivity(CameraListActivity.class).setup().get();
        screen.myAddCamera.performClick();
        AbsListView menu = (AbsListView) screen.findViewById(R.id.lv_scanlist);
        menu.performItemClick(null, 0, 0);
        assertEquals(".devicemgt.add.AddDeiceHomeActivity", started());
        assertEquals(REG_MODE_TYPE_ENUM.IP_DOMAIN, AddDeiceHomeActivity.getCurrentDevice().regMode);
        menu.performItemClick(null, 1, 1);
        assertEquals(".qrcode.QrCodeCaptureActivity", started());
        // Robolectric's network is mobile data: no LAN.
        menu.performItemClick(null, 2, 2);
        assertEquals("The device is not on this network", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        SessionManager.getInstance().setToken("a-session");
        menu.performItemClick(null, 0, 0);
        assertEquals(REG_MODE_TYPE_ENUM.DDNS, AddDeiceHomeActivity.getCurrentDevice().regMode);
    }
}
