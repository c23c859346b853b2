package com.hikvision.hikconnect.liveview;

import static com.hikvision.hikconnect.liveview.manager.LiveViewEnum.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.liveview.manager.LiveViewEnum;
import com.hikvision.hikconnect.realplay.BaseDmInfo;
import com.mcu.iVMS.entity.LocalDevice;
import com.mcu.iVMS.entity.MemoryChannel;
import com.mcu.iVMS.entity.channel.LocalChannel;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.util.WINDOW_MODE;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cloud.CloudTest;
import devices.DeviceRegistry;
import unnamed.DeviceInfoManager;
import unnamed.LiveViewConfig;
import unnamed.LocalDeviceManager2;
import unnamed.LocalInfoManager;
import unnamed.MemoryChannelManager;

@RunWith(RobolectricTestRunner.class)
public class MultiLiveViewActivityTest extends CloudTest {
    @Before
    public void forgetDevicesAndChoice() {
        DeviceRegistry.clear();
        MemoryChannelManager.getInstance().clear();
    }

    /** A stand-in recorder of four channels added by address; channels 1 and 2 chosen for live view. */
    public static MultiLiveViewActivity openTwoChannels(String password, String verificationCode) {
        DeviceRegistry.add("NVR1", "hall-nvr.lan", 8000, "admin", password, 4).verificationCode = verificationCode;
        LocalDevice device = new LocalDevice();
        device.ipDomainAddress = "hall-nvr.lan";
        device.port = 8000;
        device.setUserName("admin");
        device.setPassword("pw1");
        for (int no = 1; no <= 4; no++) {
            LocalChannel channel = new LocalChannel();
            channel.setChannelNo(no);
            device.getChannelList().add(channel);
        }
        LocalDeviceManager2.getInstance().saveDevice(device, true);
        MemoryChannelManager.getInstance().saveChannels(new ArrayList<MemoryChannel>(Arrays.asList(
                new MemoryChannel(36, device.getDbId(), null, 0, 1, 0), new MemoryChannel(36, device.getDbId(), null, 0, 2, 1))));
        return Robolectric.buildActivity(MultiLiveViewActivity.class).setup().get();
    }

    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    private static LiveViewEnum state(MultiLiveViewActivity screen, int window) {
        return (LiveViewEnum) screen.containers.get(window).findViewById(R.id.control_status_tv).getTag();
    }

    @Test
    public void twoChannelsPlayInFourWindowsThenPageInOneWindowCaptureAndReopen() throws Exception {
        MultiLiveViewActivity screen = openTwoChannels("pw1", null);
        await(() -> state(screen, 0) == LIVEVIEW_PLAYING && state(screen, 1) == LIVEVIEW_PLAYING);
        assertEquals(WINDOW_MODE.MODE_FOUR, screen.mLiveViewFrameLayout.getWindowMode());
        assertEquals(LIVEVIEW_INIT, state(screen, 2));

        screen.findViewById(R.id.window_mode_one).performClick();
        assertEquals(WINDOW_MODE.MODE_ONE, screen.mLiveViewFrameLayout.getWindowMode());
        shadowOf(Looper.getMainLooper()).idle();
        // A swipe to the left pages to the second window: it plays on, the one paged out stops.
        View frame = screen.mLiveViewFrameLayout;
        long t = SystemClock.uptimeMillis();
        for (int x = 400; x >= 100; x -= 30) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t, x == 400 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, 50, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 50, 0));
        assertEquals(1, screen.mLiveViewFrameLayout.getCurrentPage());
        assertEquals(screen.containers.get(1), screen.mLiveViewFrameLayout.getCurrentContainer());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertEquals(LIVEVIEW_STOP, state(screen, 0));
        assertEquals(LIVEVIEW_PLAYING, state(screen, 1));

        screen.findViewById(R.id.realplay_previously_btn).performClick();
        File[] pictures = new File(LocalInfoManager.getInstance().storageDir, "Pictures").listFiles();
        assertTrue(pictures.length == 1 && pictures[0].length() > 0);

        // Leaving keeps the window mode and the channels in their windows for the next visit.
        screen.onBackPressed();
        MultiLiveViewActivity again = Robolectric.buildActivity(MultiLiveViewActivity.class).setup().get();
        assertEquals(WINDOW_MODE.MODE_ONE, again.mLiveViewFrameLayout.getWindowMode());
        assertEquals(1, ((BaseDmInfo) again.containers.get(0).getTag()).mChannelNo);
        assertEquals(2, ((BaseDmInfo) again.containers.get(1).getTag()).mChannelNo);
        await(() -> state(again, 0) == LIVEVIEW_PLAYING);
    }

    @Test
    public void wrongStreamPasswordAsksForItAndRetryPlays() throws Exception {
        MultiLiveViewActivity screen = openTwoChannels("pw1", "ABCDEF");
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && state(screen, 1) == LIVEVIEW_ENCTYPT);
        assertEquals(LIVEVIEW_ENCTYPT, state(screen, 0));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.new_password)).setText("ABCDEF");
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        await(() -> state(screen, 0) == LIVEVIEW_PLAYING);
        assertEquals(LIVEVIEW_ENCTYPT, state(screen, 1));
    }

    @Test
    public void wrongLoginPasswordFailsTheWindows() throws Exception {
        MultiLiveViewActivity screen = openTwoChannels("other", null);
        await(() -> state(screen, 0) == LIVEVIEW_FAILURE && state(screen, 1) == LIVEVIEW_FAILURE);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void cloudCameraStopsAfterLimitCountdown() throws Exception {
        DeviceRegistry.add("C100", "cloud", 0, "admin", "pw", 1);
        DeviceInfoEx device = new DeviceInfoEx();
        device.setDeviceSerial("C100");
        device.setOnline(true);
        device.playLimitSeconds = 1;
        CameraInfoEx camera = new CameraInfoEx();
        camera.deviceSerial = camera.deviceId = "C100";
        camera.setChannelNo(1);
        camera.online = true;
        device.getCameraInfoList().add(camera);
        DeviceInfoManager.getInstance().addDevice(device, false);
        MultiLiveViewActivity screen = Robolectric.buildActivity(MultiLiveViewActivity.class,
                new Intent().putExtra("device_id", "C100").putExtra("channel_no", 1)).setup().get();
        await(() -> state(screen, 0) == LIVEVIEW_PLAYING);
        TextView limit = (TextView) screen.containers.get(0).findViewById(R.id.limit_title);
        await(() -> limit.getText().toString().equals("Viewing is limited to 0 minutes(3)"));
        await(() -> state(screen, 0) == LIVEVIEW_STOP);
        assertEquals(View.GONE, screen.containers.get(0).findViewById(R.id.limit_layout).getVisibility());
    }

    @Test
    public void customQualityFromTheDeviceAbilityReachesItOrIsRefused() throws Exception {
        // Four windows: the custom list offers the main and the sub stream.
        LiveViewConfig.windowModeStore.set(WINDOW_MODE.MODE_FOUR);
        MultiLiveViewActivity screen = openTwoChannels("pw1", null);
        await(() -> state(screen, 0) == LIVEVIEW_PLAYING);
        screen.findViewById(R.id.realplay_quality_btn).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        shadowOf(Looper.getMainLooper()).idle();
        popup.findViewById(R.id.quality_custom).performClick();
        ExpandableListView list = (ExpandableListView) popup.findViewById(R.id.quality_custom_expandablelistview);
        assertEquals(4, list.getExpandableListAdapter().getGroupCount());
        // 1280*720 keeps the 4096 Kbps of 1920*1080, which the device offers only at 1080p: refused.
        pickAndConfirm(popup, list, 1, 1);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("[Operation failed (error 17)]"));
        // The sub stream at its settings reaches the device, and the window restarts on it.
        pickAndConfirm(popup, list, 0, 1);
        assertTrue(DeviceRegistry.find("NVR1").commands.contains("channel=1 compress stream=1 resolution=16 frameRate=25 bitrate=512"));
        assertEquals(screen.getString(R.string.kQuality3), ((TextView) screen.findViewById(R.id.realplay_quality_btn)).getText().toString());
        await(() -> state(screen, 0) == LIVEVIEW_PLAYING);
    }

    /** Picks the child of the group in the custom quality list, then confirms the choice. */
    private static void pickAndConfirm(View popup, ExpandableListView list, int group, int child) {
        list.expandGroup(group);
        list.performItemClick(list, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
        popup.findViewById(R.id.custom_quality_confirm_btn).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
