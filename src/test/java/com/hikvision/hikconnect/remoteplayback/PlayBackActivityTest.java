package com.hikvision.hikconnect.remoteplayback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.realplay.BaseDmInfo;
import com.mcu.iVMS.entity.LocalDevice;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.remoteplayback.RemoteFileSearch;
import com.videogo.remoteplayback.RemoteFileTimeBar;
import com.videogo.widget.ExCalendarView;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

import cloud.CloudServer;
import cloud.CloudTest;
import devices.DeviceRegistry;
import unnamed.LocalDeviceManager2;
import unnamed.QualityChildItem;
import unnamed.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class PlayBackActivityTest extends CloudTest {
    private View root;

    private static Calendar today(int hour) {
        Calendar c = Calendar.getInstance();
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), hour, 0, 0);
        return c;
    }

    /** A tap; the app's debounced listeners take one tap per frame. */
    private void click(int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lets the players' worker threads report, for at most 10 s. */
    private static void waitWhile(Callable<Boolean> busy) throws Exception {
        for (int i = 0; i < 400 && busy.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** 22:00 of the day ten days from today within this month. */
    private static Calendar lateNight() {
        Calendar late = today(22);
        late.add(Calendar.DAY_OF_MONTH, late.get(Calendar.DAY_OF_MONTH) > 15 ? -10 : 10);
        return late;
    }

    /** Gives the device's channel 1 a recording from lateNight() to 02:00 the day after. */
    private static void addLateRecording(DeviceRegistry.Device device) {
        Calendar end = lateNight();
        end.add(Calendar.HOUR_OF_DAY, 4);
        device.addRecording(1, lateNight(), end);
    }

    /** The calendar popup marks today and both days of the late recording, and no other day of this month. */
    private static void assertRecordingDaysMarked() {
        ExCalendarView calendar = (ExCalendarView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Calendar day = today(0);
        int lateDay = lateNight().get(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= day.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
            boolean recorded = d == day.get(Calendar.DAY_OF_MONTH) || d == lateDay || d == lateDay + 1;
            assertEquals("day " + d, recorded, calendar.isDayMarked(day.get(Calendar.YEAR), day.get(Calendar.MONTH), d));
        }
    }

    /** Seconds since midnight of the playback time shown. */
    private int shownSeconds() {
        String[] hms = text(R.id.remoteplayback_time_tv).split(":");
        return Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Integer.parseInt(hms[2]);
    }

    /**
     * A stand-in recorder with recordings today at 02:00, 08:00 and 14:00, and the late one past
     * midnight; its channel 1 plays on the playback screen.
     */
    private DeviceRegistry.Device openRecorder() throws Exception {
        DeviceRegistry.Device nvr = DeviceRegistry.add("NVR1", "nvr.lan", 8000, "admin", "pass1234", 2);
        for (int hour : new int[]{2, 8, 14}) {
            nvr.addRecording(1, today(hour), today(hour + 1));
        }
        addLateRecording(nvr);
        LocalDevice device = new LocalDevice();
        device.ipDomainAddress = "nvr.lan";
        device.port = 8000;
        device.setUserName("admin");
        device.setPassword("pass1234");
        assertTrue(LocalDeviceManager2.getInstance().addLocalDevice(device));
        BaseDmInfo info = new BaseDmInfo();
        info.convertBaseDmInfo(device.getChannelList().get(0));
        open(info);
        waitWhile(() -> text(R.id.remoteplayback_time_tv).isEmpty());
        return nvr;
    }

    /** Opens the playback screen on the channel. */
    private void open(BaseDmInfo info) {
        ArrayList<BaseDmInfo> list = new ArrayList<>();
        list.add(info);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayBackActivity.class)
                .putExtra("base_device_memory_info", list);
        root = Robolectric.buildActivity(PlayBackActivity.class, intent).setup().get().getWindow().getDecorView();
    }

    @Test
    public void localChannelPlaysTheDaysRecordingsWithinTheSpeedBounds() throws Exception {
        DeviceRegistry.Device nvr = openRecorder();

        // The day's three recordings lie on the time bar and playback starts at the first.
        assertTrue(text(R.id.remoteplayback_time_tv).startsWith("02:00"));
        Field bar = RemoteFileTimeBar.class.getDeclaredField("fileSearch");
        bar.setAccessible(true);
        assertEquals(3, ((RemoteFileSearch) bar.get(root.findViewById(R.id.remoteplayback_file_time_bar))).remoteFileList.size());

        // The calendar marks today and both days of the recording past midnight, nothing else.
        click(R.id.tab_time_title);
        assertRecordingDaysMarked();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();

        // At 4X the device is told twice to play faster and about four seconds of recording pass a second.
        click(R.id.history_speed_btn);
        View speed = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < 2; i++) {
            speed.findViewById(R.id.playback_speed_fast_iv).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("4X", text(R.id.history_speed_btn));
        assertEquals(2, java.util.Collections.frequency(nvr.commands, "channel=1 playback fast"));
        // Measured from one picture-time tick to the fourth after it.
        int from = shownSeconds();
        waitWhile(() -> shownSeconds() == from);
        int start = shownSeconds();
        long started = System.currentTimeMillis();
        for (int tick = 0; tick < 4; tick++) {
            int shown = shownSeconds();
            waitWhile(() -> shownSeconds() == shown);
        }
        double rate = (shownSeconds() - start) * 1000.0 / (System.currentTimeMillis() - started);
        assertTrue("rate " + rate, rate > 2.5 && rate < 6);

        // Speed goes up to 16X and down to 1/16X, where the button of that way is disabled.
        for (int i = 0; i < 2; i++) {
            speed.findViewById(R.id.playback_speed_fast_iv).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(speed.findViewById(R.id.playback_speed_fast_iv).isEnabled());
        assertEquals("16X", text(R.id.history_speed_btn));
        for (int i = 0; i < 8; i++) {
            assertTrue(speed.findViewById(R.id.playback_speed_slow_iv).isEnabled());
            speed.findViewById(R.id.playback_speed_slow_iv).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(speed.findViewById(R.id.playback_speed_slow_iv).isEnabled());
        assertEquals("1/16X", text(R.id.history_speed_btn));

        // The day before holds no recording: the no-file state replaces the time bar.
        click(R.id.face_left_iv);
        waitWhile(() -> root.findViewById(R.id.history_time_loading_fail).getVisibility() != View.VISIBLE);
        assertTrue(root.findViewById(R.id.timebar_layout).getVisibility() != View.VISIBLE);
        assertEquals(root.getContext().getString(R.string.no_history_record), text(R.id.fail_type_tv));
    }

    @Test
    public void customQualityOffersTheDevicesResolutionsAndTheChoiceReachesIt() throws Exception {
        DeviceRegistry.Device nvr = openRecorder();
        click(R.id.playback_quality_btn);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.quality_custom).performClick();
        ExpandableListView list = (ExpandableListView) popup.findViewById(R.id.quality_custom_expandablelistview);
        // The resolutions of the device's streams, named as it names them.
        assertEquals(3, list.getExpandableListAdapter().getChildrenCount(0));
        assertEquals("640*480", ((QualityChildItem) list.getExpandableListAdapter().getChild(0, 2)).name);
        // 640*480 at 512K: the device is told to convert the playback to them (512K is bitrate index 15).
        for (int[] pick : new int[][]{{0, 2}, {2, 0}}) {
            list.expandGroup(pick[0]);
            list.performItemClick(list, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(pick[0], pick[1])), 0);
        }
        popup.findViewById(R.id.custom_quality_confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(nvr.commands.contains("channel=1 playback convert resolution=16 frameRate=15 bitrate=15"));
    }

    /** A shown SurfaceView: its holder gives a valid Surface, which a cloud player waits for. */
    @Implements(SurfaceView.class)
    public static class ShownSurfaceView extends ShadowSurfaceView {
        private SurfaceHolder holder;

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            if (holder == null) {
                final SurfaceHolder fake = super.getHolder();
                final Surface surface = new Surface(new SurfaceTexture(0));
                holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(), new Class<?>[]{SurfaceHolder.class},
                        (proxy, method, args) -> method.getName().equals("getSurface") ? surface : method.invoke(fake, args));
            }
            return holder;
        }
    }

    @Test
    @Config(shadows = ShownSurfaceView.class)
    public void cloudCameraPlaybackTimeMoves() throws Exception {
        CloudServer cloud = CloudServer.get();
        cloud.sessions.put("session-erin", "erin");
        SessionManager.getInstance().setToken("session-erin");
        DeviceRegistry.Device cam = DeviceRegistry.add("C200", "cloud-cam", 8000, "admin", "pw", 1);
        cam.addRecording(1, today(2), today(3));
        addLateRecording(cam);
        cloud.addDevice("erin", "C200", "Yard", 1);
        CameraMgtCtrl.refreshCameraInfo("C200");
        BaseDmInfo info = new BaseDmInfo();
        info.mDeviceType = 35;
        info.mDeviceId = "C200";
        info.mChannelNo = 1;
        open(info);
        // Playback starts at the recording, and its time moves on.
        waitWhile(() -> !text(R.id.remoteplayback_time_tv).startsWith("02:00"));
        String first = text(R.id.remoteplayback_time_tv);
        waitWhile(() -> text(R.id.remoteplayback_time_tv).equals(first));
        assertTrue(text(R.id.remoteplayback_time_tv).compareTo(first) > 0);

        // The calendar marks the days the relay reports: today and both days of the late recording.
        click(R.id.tab_time_title);
        assertRecordingDaysMarked();
    }
}
