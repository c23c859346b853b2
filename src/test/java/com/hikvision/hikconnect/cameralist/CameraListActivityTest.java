package com.hikvision.hikconnect.cameralist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.devicemgt.add.AddDeiceHomeActivity;
import com.mcu.iVMS.base.constant.DeviceConstant.REG_MODE_TYPE_ENUM;
import com.mcu.iVMS.entity.LocalDevice;
import com.videogo.device.IDeviceInfo;
import com.videogo.widget.pulltorefresh.PullToRefreshExpandableListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cloud.CloudServer;
import cloud.CloudTest;
import devices.DeviceRegistry;
import unnamed.LocalDeviceManager2;
import unnamed.LocalInfoManager;
import unnamed.LoginController;
import unnamed.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class CameraListActivityTest extends CloudTest {
    /** Signs in to an account holding devices (name, channels, ...) and opens the home screen. */
    private static CameraListActivity open(String account, String... devices) throws Exception {
        CloudServer.get().addAccount(account, "pw1");
        for (int i = 0; i < devices.length; i += 2) {
            CloudServer.get().addDevice(account, account + i, devices[i], Integer.parseInt(devices[i + 1]));
        }
        LoginController.getInstance().loginWithImageCode(account, "pw1", null);
        // As at the app's start, when the home screen loads the list as it first shows.
        LocalInfoManager.getInstance().isNetworkAutoSwitch = true;
        return idle(Robolectric.buildActivity(CameraListActivity.class).setup().get());
    }

    private static CameraListActivity idle(CameraListActivity screen) throws Exception {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return screen;
    }

    /** Runs what the screens left queued: EventBus stops delivering on the main thread after a dropped message. */
    @After
    public void drain() throws Exception {
        idle(null);
    }

    private static PullToRefreshExpandableListView list(CameraListActivity screen) {
        return (PullToRefreshExpandableListView) screen.findViewById(R.id.cameralist_lv);
    }

    private static String started(CameraListActivity screen) {
        return shadowOf(screen).getNextStartedActivity().getComponent().getShortClassName();
    }

    /** Each device row with the names its channel rows show. */
    private static String shown(CameraListActivity screen) {
        ExpandableListView list = list(screen).getRefreshableView();
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        StringBuilder shown = new StringBuilder();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            shown.append(((IDeviceInfo) adapter.getGroup(g)).getDeviceName()).append(":");
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                shown.append(" ").append(((TextView) adapter.getChildView(g, c, false, null, list).findViewById(R.id.name_tv)).getText());
            }
            shown.append(";");
        }
        return shown.toString();
    }

    /** Taps the select box of the row showing this name; returns the start button's text. */
    private static String select(CameraListActivity screen, String name) {
        ExpandableListView list = list(screen).getRefreshableView();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.name_tv)).getText())) {
                list.getChildAt(i).findViewById(R.id.select_cb).performClick();
            }
        }
        return ((TextView) screen.findViewById(R.id.start_preview_tv)).getText().toString();
    }

    @Test
    public void showsCloudAndLocalDevicesRefreshesAndOpensLiveView() throws Exception {
        CloudServer.get().shareCounts.put("ann@x.org", 2);
        DeviceRegistry.add("L1", "shop.lan", 8000, "admin", "pw2", 2);
        LocalDevice local = new LocalDevice();
        local.setName("Shop");
        local.ipDomainAddress = "shop.lan";
        local.port = 8000;
        local.setUserName("admin");
        local.setPassword("pw2");
        LocalDeviceManager2.getInstance().addLocalDevice(local);
        CameraListActivity screen = open("ann@x.org", "Yard", "1", "NVR", "3");
        assertEquals("Shop: Camera01 Camera02;Yard: Yard 1;NVR: NVR 1 NVR 2 NVR 3;", shown(screen));
        assertEquals(View.VISIBLE, screen.mExtraHeadShare.getVisibility());
        assertEquals("2 devices were shared with you", screen.mShareCountTv.getText().toString());

        CloudServer.get().addDevice("ann@x.org", "ann@x.org4", "Gate", 1);
        list(screen).setRefreshing(true);
        assertEquals("Shop: Camera01 Camera02;Yard: Yard 1;NVR: NVR 1 NVR 2 NVR 3;Gate: Gate 1;", shown(idle(screen)));

        assertEquals("Start live view(3)", select(screen, "NVR"));
        idle(screen).findViewById(R.id.start_preview_tv).performClick();
        assertEquals(".liveview.MultiLiveViewActivity", started(idle(screen)));
    }

    @Test
    public void liveViewTakesAtMost32Channels() throws Exception {
        assertEquals("Start live view(32)", select(open("bob@x.org", "Hall", "40"), "Hall"));
        assertEquals("Too many channels selected", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void networkLossShowsErrorBar() throws Exception {
        CameraListActivity screen = open("cat@x.org");
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(screen).mExtraHead.performClick();
        assertEquals("The network is not available. Check your settings.", screen.systemMsgContent.getText().toString());
        assertEquals(".cameralist.NetWorkErrorActivity", started(idle(screen)));
    }

    @Test
    public void addMenuRoutes() throws Exception {
        SessionManager.getInstance().setToken(null);
        CameraListActivity screen = idle(Robolectric.buildActivity(CameraListActivity.class).setup().get());
        screen.myAddCamera.performClick();
        AbsListView menu = (AbsListView) screen.findViewById(R.id.lv_scanlist);
        menu.performItemClick(null, 0, 0);
        assertEquals(View.GONE, screen.findViewById(R.id.add_menu_lly).getVisibility());
        assertEquals(".devicemgt.add.AddDeiceHomeActivity", started(screen));
        assertEquals(REG_MODE_TYPE_ENUM.IP_DOMAIN, AddDeiceHomeActivity.getCurrentDevice().regMode);
        menu.performItemClick(null, 1, 1);
        assertEquals(".qrcode.QrCodeCaptureActivity", started(screen));
        // Robolectric's network is mobile data: no LAN.
        menu.performItemClick(null, 2, 2);
        assertEquals("The device is not on this network", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        SessionManager.getInstance().setToken("a-session");
        menu.performItemClick(null, 0, 0);
        assertEquals(REG_MODE_TYPE_ENUM.DDNS, AddDeiceHomeActivity.getCurrentDevice().regMode);
    }
}
