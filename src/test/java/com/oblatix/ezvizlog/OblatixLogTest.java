/*
 * Checks the app's event log from end to end. Logged events are stored as rows in a local
 * database, and a repeating timer uploads stored rows to the test server's log list and deletes
 * them. Once signed in, events carry the user and session. Other cases show that a disabled log
 * stores nothing, and that a report-interval option keeps only the first of two events sent
 * together. The last case shows that an ended live view and an ended playback each leave one
 * uploaded report. Server, options and enable are set before init in each case. rows() and the
 * server's logs are polled through await().
 */
package com.oblatix.ezvizlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.View;

import com.hikvision.hikconnect.R;

import com.hikvision.hikconnect.liveview.MultiLiveViewActivity;
import com.hikvision.hikconnect.liveview.manager.LiveViewEnum;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.remoteplayback.RemotePlayBackHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import cloud.CloudServer;
import cloud.CloudTest;
import devices.DeviceRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;

import unnamed.DeviceInfoManager;
import unnamed.LogEvent;
import unnamed.PlayBackPlayer;
import unnamed.SessionManager;
import unnamed.LoginController;

@RunWith(RobolectricTestRunner.class)
public class OblatixLogTest extends CloudTest {

    /**
     * The application context is used both for init and for opening the event database.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Joins the content of every stored row, one per line, so an empty table gives "" (the value
     * disabledLogStoresNothing expects).
     */
    private String rows() {
        StringBuilder sb = new StringBuilder();
        for (DbHelper.EventModel m : new DbHelper.DbSession(app).selectAll()) sb.append(m.content).append('\n');
        return sb.toString();
    }

    /**
     * Polls up to 200 × 50 ms = 10 s, then asserts once more so that a timeout fails. It does not
     * run the main looper itself; callers that need timer ticks idle it inside the condition.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) Thread.sleep(50);
        assertTrue(condition.call());
    }

    /** The log on, uploading to the cloud stand-in each second. */
    private CloudServer uploadingEverySecond() throws Exception {
        CloudServer cloud = CloudServer.get();
        OblatixLog.setLogServer(cloud.url());
        // A 1000 ms timer matches the idleFor(1000) steps used below, so each step fires one
        // upload tick.
        OblatixLog.setOptions(OblatixLog.optionsBuilder().timerInterval(1000).build());
        OblatixLog.enable(true);
        OblatixLog.init(app, "device-1");
        return cloud;
    }

    @Test
    public void loggedEventIsStoredThenUploadedOnTimerAndDeleted() throws Exception {
        CloudServer cloud = uploadingEverySecond();

        // The main looper stays paused until the next await: the timer's first tick (sent at start)
        // would upload and delete the row on the pool while it is awaited here.
        OblatixLog.log(new LogEvent(100005));
        await(() -> rows().contains("\"code\":100005"));

        await(() -> {
            // Each poll advances the paused main-looper clock by one second to fire the next tick.
            // The poll passes once the server holds the event and the table is empty, meaning the
            // row was deleted after upload.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            return cloud.logs.toString().contains("\"code\":100005") && rows().isEmpty();
        });
        // An app_startup event also reaches the server, though the test logged only code 100005.
        assertTrue(cloud.logs.toString().contains("\"systemName\":\"app_startup\""));
    }

    /** Stored or already uploaded to the stand-in: the app_wakeup of a page opened after sign-in names the user and session. */
    @Test
    public void eventAfterSignInCarriesTheUserAndSession() throws Exception {
        CloudServer cloud = CloudServer.get();
        OblatixLog.enable(true);
        OblatixLog.init(app, "device-1");
        cloud.addAccount("lou", "pw");
        // The returned session id must appear as "sid" in the wakeup event.
        String session = LoginController.getInstance().loginWithImageCode("lou", "pw", null);
        Robolectric.buildActivity(Activity.class).setup();
        String wakeup = "\"systemName\":\"app_wakeup\",";
        // The event may still be stored or already uploaded and deleted, so both sources are
        // searched together.
        await(() -> (rows() + cloud.logs).contains(wakeup));
        // Splitting on newlines separates stored rows, and splitting on "}, " separates entries of
        // the server list's toString, so each piece holds one event.
        for (String row : (rows() + cloud.logs).split("\n|}, ")) {
            if (row.contains(wakeup)) {
                assertTrue(row, row.contains("\"uid\":\"lou\"") && row.contains("\"sid\":\"" + session + "\""));
            }
        }
    }

    @Test
    public void disabledLogStoresNothing() throws Exception {
        OblatixLog.enable(false);
        OblatixLog.init(app, "device-1");
        OblatixLog.log(new LogEvent(100006));
        // The string form, a system name plus a JSON body, is dropped too.
        OblatixLog.log("app_realplay", "{\"sn\":\"R1\"}");
        assertEquals("", rows());
    }

    @Test
    public void eventWithinReportIntervalIsDropped() throws Exception {
        // With no server, nothing is uploaded, so stored rows stay readable.
        OblatixLog.setLogServer(null);
        OblatixLog.setOptions(OblatixLog.optionsBuilder().reportInterval("app_operation", 60000).build());
        OblatixLog.enable(true);
        OblatixLog.init(app, "device-1");

        // Both events go in one call; the second falls within app_operation's 60000 ms interval
        // and is not stored.
        OblatixLog.core.log(new BaseEvent[]{new LogEvent(100001), new LogEvent(100002)});
        await(() -> rows().contains("\"code\":100001"));
        assertFalse(rows().contains("\"code\":100002"));
    }

    /** A cloud camera's live view, then a playback of its recording, each ended: one report of each is uploaded. */
    @Test
    public void finishedLiveViewAndPlaybackUploadTheirReports() throws Exception {
        CloudServer cloud = uploadingEverySecond();
        cloud.sessions.put("session-reports", "reports");
        SessionManager.getInstance().setToken("session-reports");
        Calendar ten = Calendar.getInstance();
        ten.set(Calendar.HOUR_OF_DAY, 10);
        Calendar eleven = (Calendar) ten.clone();
        eleven.add(Calendar.HOUR_OF_DAY, 1);
        // The recording is on channel 2 from 10:MM to 11:MM today, where MM is the current minute.
        DeviceRegistry.add("R300", "r300.lan", 8000, "admin", "pw", 2).addRecording(2, ten, eleven);
        DeviceInfoEx device = new DeviceInfoEx();
        device.setDeviceSerial("R300");
        device.setOnline(true);
        CameraInfoEx camera = new CameraInfoEx();
        camera.deviceSerial = camera.deviceId = "R300";
        camera.setChannelNo(2);
        camera.online = true;
        device.getCameraInfoList().add(camera);
        // The online device and its channel-2 camera are registered locally, so live view finds
        // them without the server's list.
        DeviceInfoManager.getInstance().addDevice(device, false);

        ActivityController<MultiLiveViewActivity> live = Robolectric.buildActivity(MultiLiveViewActivity.class,
                new Intent().putExtra("device_id", "R300").putExtra("channel_no", 2)).setup();
        View status = live.get().findViewById(R.id.control_status_tv);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            // The status view's tag is set to LIVEVIEW_PLAYING once live view is playing; enum
            // constants compare by reference.
            return status.getTag() == LiveViewEnum.LIVEVIEW_PLAYING;
        });
        // Ending the activity ends the live view, which produces the app_realplay report.
        live.pause().stop().destroy();

        PlayBackPlayer playback = new PlayBackPlayer(app, 4, (byte) 0);
        playback.setHandler(new Handler(Looper.getMainLooper()));
        playback.setCameraInfo(camera, device);
        playback.remoteFileSearch.setSearchTime(ten);
        Surface surface = new Surface(new SurfaceTexture(0));
        // The fake holder returns a real Surface, so the player has a target to draw to.
        playback.setSurfaceHolder(new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Surface getSurface() {
                return surface;
            }
        });
        RemotePlayBackHelper helper = new RemotePlayBackHelper(app);
        helper.startPlayBack(playback, null, ten, null);
        // A non-null play time shows that playback has begun, so stopping produces the
        // app_playback report.
        await(() -> playback.getPlayTime() != null);
        helper.stopPlayBack(playback);

        // Advances one second per poll until an upload has carried the app_playback record.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            return cloud.logs.toString().contains("app_playback");
        });
        List<String> realPlay = new ArrayList<>(), playBack = new ArrayList<>();
        // Each stored row once: two upload ticks that overlap on the pool may both send it.
        for (String record : new java.util.LinkedHashSet<>(cloud.logs)) {
            (record.contains("\"systemName\":\"app_realplay\"") ? realPlay : record.contains("\"systemName\":\"app_playback\"") ? playBack : new ArrayList<String>()).add(record);
        }
        // One record each, of that camera and channel, with the times of its play.
        assertEquals(1, realPlay.size());
        assertEquals(1, playBack.size());
        // The patterns require these fields in this order: serial R300 and channel 2, numeric
        // display_t and stop_t, "r" of 0, then devserial; the playback record needs start_t and
        // channelNo 2.
        assertTrue(realPlay.get(0).matches("\\{.*\"sn\":\"R300\",\"cn\":2,.*\"display_t\":\"\\d.*\"stop_t\":\"\\d.*\"r\":0,.*\"devserial\":\"R300\".*"));
        assertTrue(playBack.get(0).matches("\\{.*\"sn\":\"R300\",.*\"start_t\":\"\\d.*\"channelNo\":2,.*\"devserial\":\"R300\".*"));
    }
}
