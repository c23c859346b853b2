/*
 * Robolectric tests of the older device list screen, run against the cloud server the base class
 * points the app at. open registers an account with two cloud devices, registers a LAN device for
 * the first one, signs in, builds the screen and waits for two rows. idleWhile is the shared wait:
 * it sleeps in real time so background work can finish, and it advances the main looper in 100 ms
 * steps. The first test walks through the list, the notice bar, cover capture, live view, device
 * settings and the add menu, and the second checks that logout empties the list.
 */
package com.hikvision.hikconnect.cameralist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.devicemgt.DeviceSettingActivity;
import com.hikvision.hikconnect.devicemgt.add.AddDeiceHomeActivity;
import com.hikvision.hikconnect.liveview.MultiLiveViewActivity;
import com.hikvision.hikconnect.liveview.manager.LiveViewEnum;
import com.videogo.widget.pulltorefresh.PullToRefreshListView;

import java.io.File;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cloud.CloudServer;
import cloud.CloudTest;
import devices.DeviceRegistry;
import unnamed.CameraInfoManager;
import unnamed.CaptureManager;
import unnamed.LoginController;

@RunWith(RobolectricTestRunner.class)
public class OldCameraListActivityTest extends CloudTest {
    /**
     * Stops after 400 rounds (10 s of real sleep, 40 s of looper time) without failing. Callers
     * assert afterwards, so a timeout shows up as a failed assertion.
     */
    private static void idleWhile(Callable<Boolean> busy) throws Exception {
        for (int i = 0; i < 400 && busy.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
    }

    /** Signs in an account of two cloud devices (the first capturing covers over the CAS relay) and opens the list. */
    private static ListView open(String account, String first, String second) throws Exception {
        CloudServer cloud = CloudServer.get();
        cloud.addAccount(account, "pw1");
        // Both devices name the cloud server's own host as their CAS relay, on port 6500.
        String cas = new URL(cloud.url()).getHost();
        // Only this device reports capture support, so only its cover is expected to be captured.
        cloud.addDevice(account, first, "Front door", 2).put("casIp", cas).put("casPort", 6500)
                .put("supports", new JSONObject().put("support_capture", 1));
        cloud.addDevice(account, second, "Yard", 1).put("casIp", cas).put("casPort", 6500);
        // Only the first device also answers on the LAN, with its two channels.
        DeviceRegistry.add(first, "lan-a", 8000, "admin", "pw", 2);
        LoginController.getInstance().loginWithImageCode(account, "pw1", null);
        OldCameraListActivity screen = Robolectric.buildActivity(OldCameraListActivity.class).setup().get();
        final ListView list = (ListView) ((PullToRefreshListView) screen.findViewById(R.id.myPullRefreshListView)).getRefreshableView();
        // Rows come from a background load. Without this wait, getChildAt(0) or getChildAt(1)
        // could return null.
        idleWhile(() -> list.getChildCount() < 2);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsDevicesShowsNoticeCapturesCoverAndOpensScreens() throws Exception {
        CloudServer.get().notices.add(new JSONObject().put("content", "Service window tonight"));
        final ListView list = open("olga@x.com", "OL001", "OL002");
        // The list was inflated by the activity, so its context can be cast back to the screen.
        OldCameraListActivity screen = (OldCameraListActivity) list.getContext();
        assertEquals("Front door", text(list.getChildAt(0), R.id.old_device_name_tv));
        assertEquals("Yard", text(list.getChildAt(1), R.id.old_device_name_tv));
        assertEquals("Service window tonight", ((TextView) screen.findViewById(R.id.systemMsgContent)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cameralist_advertise_rl).getVisibility());

        // The capture pass: the relay captures, the cover is loaded from the stand-in and saved, the row shows it.
        final File cover = new File(CaptureManager.getNewCapturePath(CameraInfoManager.getInstance().getCameraList().get(0)));
        // Both conditions are needed: the file is saved first, and the row then has to load it as
        // a bitmap.
        idleWhile(() -> !cover.exists() || !(((ImageView) list.getChildAt(0).findViewById(R.id.old_camera_cover_iv)).getDrawable() instanceof BitmapDrawable));
        // The request for the first device's channel-1 picture must have reached the cloud server.
        assertTrue(CloudServer.get().calls.contains("/pms/OL001/1.jpg"));
        assertTrue(((ImageView) list.getChildAt(0).findViewById(R.id.old_camera_cover_iv)).getDrawable() instanceof BitmapDrawable);

        // The second camera of the 2-channel device plays in live view.
        ((ViewGroup) list.getChildAt(0).findViewById(R.id.old_camera_container)).getChildAt(1).performClick();
        // Robolectric records the started intent without launching it, so the live view screen is
        // built from the intent here.
        Intent live = shadowOf(screen).getNextStartedActivity();
        MultiLiveViewActivity liveScreen = Robolectric.buildActivity(MultiLiveViewActivity.class, live).setup().get();
        // The second camera cell (index 1) maps to channel 2.
        assertEquals(2, live.getIntExtra("channel_no", 0));
        View window = liveScreen.findViewById(R.id.control_status_tv);
        // The status view's tag holds the live view state. Because it is an enum constant, it is
        // compared by identity.
        idleWhile(() -> window.getTag() != LiveViewEnum.LIVEVIEW_PLAYING);
        assertEquals(LiveViewEnum.LIVEVIEW_PLAYING, window.getTag());
        list.getChildAt(1).findViewById(R.id.old_device_setting_btn).performClick();
        assertEquals(DeviceSettingActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.myAddCamera).performClick();
        ListView menu = (ListView) screen.findViewById(R.id.lv_scanlist);
        // Lets the menu's adapter populate before item 0 is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        menu.performItemClick(null, 0, 0);
        assertEquals(AddDeiceHomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutEmptiesTheList() throws Exception {
        final ListView list = open("oleg@x.com", "OL101", "OL102");
        LoginController.getInstance().logout(list.getContext(), true);
        // The list empties after logout only once the main looper runs, so the test waits for the
        // adapter to reach zero.
        idleWhile(() -> list.getAdapter().getCount() > 0);
        assertEquals(0, list.getAdapter().getCount());
    }
}
