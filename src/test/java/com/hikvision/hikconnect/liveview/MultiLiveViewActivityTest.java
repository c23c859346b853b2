package com.hikvision.hikconnect.liveview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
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
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import cloud.CloudTest;
import devices.DeviceRegistry;
import unnamed.DeviceInfoManager;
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

    /** A stand-in recorder of four channels, added on the phone by address, with channels 1 and 2 chosen for live view. */
    private static MultiLiveViewActivity openTwoChannels(String password, String verificationCode) {
        DeviceRegistry.add("NVR1", "hall-nvr.lan", 8000, "admin", password, 4).verificationCode = verificationCode;
        LocalDevice device = new LocalDevice();
        device.setName("Hall");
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
        ArrayList<MemoryChannel> chosen = new ArrayList<MemoryChannel>();
        chosen.add(new MemoryChannel(36, device.getDbId(), null, 0, 1, 0));
        chosen.add(new MemoryChannel(36, device.getDbId(), null, 0, 2, 1));
        MemoryChannelManager.getInstance().saveChannels(chosen);
        return Robolectric.buildActivity(MultiLiveViewActivity.class).setup().get();
    }

    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    private static void swipeLeft(View view) {
        long t = android.os.SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, y, 0));
        for (int x = 370; x >= 100; x -= 30) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400 - x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 100, y, 0));
    }

    private static LiveViewEnum state(MultiLiveViewActivity screen, int window) {
        return (LiveViewEnum) screen.containers.get(window).findViewById(R.id.control_status_tv).getTag();
    }

    @Test
    public void twoChannelsPlayInFourWindowsThenOneWindowAndCapture() throws Exception {
        final MultiLiveViewActivity screen = openTwoChannels("pw1", null);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return state(screen, 0) == LiveViewEnum.LIVEVIEW_PLAYING && state(screen, 1) == LiveViewEnum.LIVEVIEW_PLAYING;
            }
        });
        assertEquals(WINDOW_MODE.MODE_FOUR, screen.mLiveViewFrameLayout.getWindowMode());
        assertEquals(LiveViewEnum.LIVEVIEW_INIT, state(screen, 2));

        screen.findViewById(R.id.window_mode_one).performClick();
        assertEquals(WINDOW_MODE.MODE_ONE, screen.mLiveViewFrameLayout.getWindowMode());
        shadowOf(Looper.getMainLooper()).idle();
        swipeLeft(screen.mLiveViewFrameLayout);
        assertEquals(1, screen.mLiveViewFrameLayout.getCurrentPage());
        assertEquals(screen.containers.get(1), screen.mLiveViewFrameLayout.getCurrentContainer());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        // The window paged out of view stops; the one paged in plays on.
        assertEquals(LiveViewEnum.LIVEVIEW_STOP, state(screen, 0));
        assertEquals(LiveViewEnum.LIVEVIEW_PLAYING, state(screen, 1));
        screen.findViewById(R.id.realplay_previously_btn).performClick();
        File[] pictures = new File(LocalInfoManager.getInstance().storageDir, "Pictures").listFiles();
        assertEquals(1, pictures.length);
        assertTrue(pictures[0].length() > 0);

        // Leaving keeps the window mode and the channels in their windows for the next visit.
        screen.onBackPressed();
        final MultiLiveViewActivity again = Robolectric.buildActivity(MultiLiveViewActivity.class).setup().get();
        assertEquals(WINDOW_MODE.MODE_ONE, again.mLiveViewFrameLayout.getWindowMode());
        assertEquals(1, ((BaseDmInfo) again.containers.get(0).getTag()).mChannelNo);
        assertEquals(2, ((BaseDmInfo) again.containers.get(1).getTag()).mChannelNo);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return state(again, 0) == LiveViewEnum.LIVEVIEW_PLAYING;
            }
        });
    }

    @Test
    public void wrongStreamPasswordAsksForItAndRetryPlays() throws Exception {
        final MultiLiveViewActivity screen = openTwoChannels("pw1", "ABCDEF");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null && state(screen, 1) == LiveViewEnum.LIVEVIEW_ENCTYPT;
            }
        });
        assertEquals(LiveViewEnum.LIVEVIEW_ENCTYPT, state(screen, 0));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.new_password)).setText("ABCDEF");
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return state(screen, 0) == LiveViewEnum.LIVEVIEW_PLAYING;
            }
        });
        assertEquals(LiveViewEnum.LIVEVIEW_ENCTYPT, state(screen, 1));
    }

    @Test
    public void wrongLoginPasswordFailsTheWindows() throws Exception {
        final MultiLiveViewActivity screen = openTwoChannels("other", null);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return state(screen, 0) == LiveViewEnum.LIVEVIEW_FAILURE && state(screen, 1) == LiveViewEnum.LIVEVIEW_FAILURE;
            }
        });
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void cloudCameraStopsAfterLimitCountdown() throws Exception {
        DeviceRegistry.add("C100", "cloud", 0, "admin", "pw", 1);
        DeviceInfoEx device = new DeviceInfoEx();
        device.setDeviceSerial("C100");
        device.setOnline(true);
        device.playLimitSeconds = 1;
        CameraInfoEx camera = new CameraInfoEx();
        camera.deviceSerial = "C100";
        camera.deviceId = "C100";
        camera.setChannelNo(1);
        camera.online = true;
        device.getCameraInfoList().add(camera);
        DeviceInfoManager.getInstance().addDevice(device, false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiLiveViewActivity.class)
                .putExtra("device_id", "C100").putExtra("channel_no", 1);
        final MultiLiveViewActivity screen = Robolectric.buildActivity(MultiLiveViewActivity.class, intent).setup().get();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return state(screen, 0) == LiveViewEnum.LIVEVIEW_PLAYING;
            }
        });
        final TextView limit = (TextView) screen.containers.get(0).findViewById(R.id.limit_title);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return limit.getText().toString().equals("Viewing is limited to 0 minutes(3)");
            }
        });
        await(new Callable<Boolean>() {
            public Boolean call() {
                return state(screen, 0) == LiveViewEnum.LIVEVIEW_STOP;
            }
        });
        assertEquals(View.GONE, screen.containers.get(0).findViewById(R.id.limit_layout).getVisibility());
    }
}
