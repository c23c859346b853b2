/*
 * Checks the recording calendar for one camera channel. Marked days must come from both the
 * cloud's record list and the device's own recordings. Picking a new day must finish the screen
 * with that day as its result. The cloud recording runs from 22:00 on day 3 to 02:00 on day 4, and
 * the device recording from 23:00 on day 20 to 01:00 on day 21, so each one marks two days. The
 * screen opens on day 10.
 */
package com.hikvision.hikconnect.remoteplayback.list.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.hikvision.hikconnect.R;
import com.videogo.device.DeviceInfoEx;
import com.videogo.widget.ExCalendarView;

import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloud.CloudServer;
import cloud.CloudTest;
import devices.DeviceRegistry;
import unnamed.DeviceInfoManager;
import unnamed.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class RemoteListCalendarActivityTest extends CloudTest {
    /**
     * The time is the given hour with minute 0. Calendar.MARCH is used because the month field
     * counts from 0.
     */
    private static Calendar march(int day, int hour) {
        return new GregorianCalendar(2026, Calendar.MARCH, day, hour, 0);
    }

    @Test
    public void marksCloudAndDeviceRecordingDaysAndReturnsThePickedDay() throws Exception {
        CloudServer cloud = CloudServer.get();
        cloud.sessions.put("session-dave", "dave");
        SessionManager.getInstance().setToken("session-dave");
        // The key is the serial and channel joined by "/", and each entry is a start/end pair.
        cloud.cloudRecordings.put("CAM1/1", Collections.singletonList(new Calendar[]{march(3, 22), march(4, 2)}));
        DeviceRegistry.add("CAM1", "cam1.lan", 8000, "admin", "pass1234", 1).addRecording(1, march(20, 23), march(21, 1));
        DeviceInfoEx device = new DeviceInfoEx();
        device.setDeviceSerial("CAM1");
        DeviceInfoManager.getInstance().addDevice(device, false);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RemoteListCalendarActivity.class)
                .putExtra("deviceSerial", "CAM1").putExtra("channelNo", 1).putExtra("queryDate", march(10, 0).getTime());
        RemoteListCalendarActivity screen = Robolectric.buildActivity(RemoteListCalendarActivity.class, intent).setup().get();
        ExCalendarView calendar = screen.findViewById(R.id.calendar_view);
        // Polls until the cloud's day 3 is marked, for at most 200 × 25 ms = 5 s, running
        // main-thread work between checks.
        for (int i = 0; i < 200 && !calendar.isDayMarked(2026, Calendar.MARCH, 3); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Days 3 and 4 from the cloud, 20 and 21 from the device: each recording runs past midnight.
        for (int day = 1; day <= 31; day++) {
            // A day is expected marked only if it is 3, 4, 20 or 21; every other day of the month
            // must be unmarked.
            assertEquals("day " + day, day == 3 || day == 4 || day == 20 || day == 21, calendar.isDayMarked(2026, Calendar.MARCH, day));
        }

        // The day already shown is no pick; another day goes back to playback.
        screen.onDateChange(2026, Calendar.MARCH, 10);
        // Day 10 equals the query date, so the screen stays open.
        assertFalse(screen.isFinishing());
        screen.onDateChange(2026, Calendar.MARCH, 20);
        assertTrue(screen.isFinishing());
        // The returned date is midnight of the picked day and must equal march(20, 0).
        assertEquals(march(20, 0).getTime(), shadowOf(screen).getResultIntent().getSerializableExtra("click_date"));
    }
}
