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
import org.robolectric.shadows.ShadowToast;

import cloud.CloudServer;
import devices.DeviceRegistry;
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

    /** Also after each test: EventBus stops delivering on the main thread once a queued message is dropped. */
    @After
    public void idle() throws Exception {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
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
        DeviceRegistry.add("L1", "shop.lan", 8000, "admin", "pw2", 2);
        LocalDevice local = new LocalDevice();
        local.setName("Shop");
        local.ipDomainAddress = "shop.lan";
        local.port = 8000;
        local.setUserName("admin");
        local.setPassword("pw2");
        LocalDeviceManager2.getInstance().addLocalDevice(local);
        open("ann@x.org", "Yard", "1", "NVR", "3");
        assertEquals("Shop: Camera01 Camera02;Yard: Yard 1;NVR: NVR 1 NVR 2 NVR 3;", shown());
        assertEquals("2 devices were shared with you", screen.mShareCountTv.getText().toString());

        CloudServer.get().addDevice("ann@x.org", "ann@x.org4", "Gate", 1);
        ((PullToRefreshExpandableListView) screen.findViewById(R.id.cameralist_lv)).setRefreshing(true);
        idle();
        assertEquals("Shop: Camera01 Camera02;Yard: Yard 1;NVR: NVR 1 NVR 2 NVR 3;Gate: Gate 1;", shown());

        assertEquals("Start live view(3)", select("NVR"));
        idle();
        screen.findViewById(R.id.start_preview_tv).performClick();
        assertEquals(".liveview.MultiLiveViewActivity", started());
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
        idle();
        assertEquals(View.VISIBLE, screen.mExtraHead2.getVisibility());
        CloudServer.get().sessions.put(session, "cat@x.org");
        screen.mExtraHead2.performClick();
        idle();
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
