package com.oblatix.ezvizlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

import cloud.CloudServer;
import cloud.CloudTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.LogEvent;
import unnamed.LoginController;

@RunWith(RobolectricTestRunner.class)
public class OblatixLogTest extends CloudTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private String rows() {
        StringBuilder sb = new StringBuilder();
        for (DbHelper.EventModel m : new DbHelper.DbSession(app).selectAll()) sb.append(m.content).append('\n');
        return sb.toString();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) Thread.sleep(50);
        assertTrue(condition.call());
    }

    @Test
    public void loggedEventIsStoredThenUploadedOnTimerAndDeleted() throws Exception {
        CloudServer cloud = CloudServer.get();
        OblatixLog.setLogServer(cloud.url());
        OblatixLog.setOptions(OblatixLog.optionsBuilder().timerInterval(1000).build());
        OblatixLog.enable(true);
        OblatixLog.init(app, "device-1");
        shadowOf(Looper.getMainLooper()).idle();

        OblatixLog.log(new LogEvent(100005));
        await(() -> rows().contains("\"code\":100005"));

        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            return cloud.logs.toString().contains("\"code\":100005") && rows().isEmpty();
        });
        assertTrue(cloud.logs.toString().contains("\"systemName\":\"app_startup\""));
    }

    /** Stored or already uploaded to the stand-in: the app_wakeup of a page opened after sign-in names the user and session. */
    @Test
    public void eventAfterSignInCarriesTheUserAndSession() throws Exception {
        CloudServer cloud = CloudServer.get();
        OblatixLog.enable(true);
        OblatixLog.init(app, "device-1");
        cloud.addAccount("lou", "pw");
        String session = LoginController.getInstance().loginWithImageCode("lou", "pw", null);
        Robolectric.buildActivity(Activity.class).setup();
        String wakeup = "\"systemName\":\"app_wakeup\",";
        await(() -> (rows() + cloud.logs).contains(wakeup));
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
        assertEquals("", rows());
    }

    @Test
    public void eventWithinReportIntervalIsDropped() throws Exception {
        OblatixLog.setLogServer(null);
        OblatixLog.setOptions(OblatixLog.optionsBuilder().reportInterval("app_operation", 60000).build());
        OblatixLog.enable(true);
        OblatixLog.init(app, "device-1");

        OblatixLog.core.log(new BaseEvent[]{new LogEvent(100001), new LogEvent(100002)});
        await(() -> rows().contains("\"code\":100001"));
        assertFalse(rows().contains("\"code\":100002"));
    }
}
