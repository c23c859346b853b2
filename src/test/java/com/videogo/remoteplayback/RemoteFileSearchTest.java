package com.videogo.remoteplayback;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cloud.CloudTest;

/** Where the time bar puts a time of the searched day, and which time a place on the bar stands for. */
@RunWith(RobolectricTestRunner.class)
public class RemoteFileSearchTest extends CloudTest {
    private static long at(int day, int hour, int minute) {
        return new GregorianCalendar(2026, Calendar.MARCH, day, hour, minute).getTimeInMillis();
    }

    @Test
    public void timesOfTheDaySpanTheBarAndPlacesMapBack() {
        RemoteFileSearch search = new RemoteFileSearch();
        search.setSearchTime(new GregorianCalendar(2026, Calendar.MARCH, 10, 14, 30));
        // 1440 px for the day: one pixel a minute, whatever the hour searched.
        assertEquals(0f, search.getPositionByTime(at(10, 0, 0), 1, 1440), 0.001f);
        assertEquals(360f, search.getPositionByTime(at(10, 6, 0), 1, 1440), 0.001f);
        assertEquals(870f, search.getPositionByTime(at(10, 14, 30), 1, 1440), 0.001f);
        // Times of other days stay at the bar's ends.
        assertEquals(0f, search.getPositionByTime(at(9, 23, 0), 1, 1440), 0.001f);
        assertEquals(1440f, search.getPositionByTime(at(11, 1, 0), 1, 1440), 0.001f);

        assertEquals(at(10, 8, 15), search.getCalendarByPosition(495, 1, 1440).getTimeInMillis());
        assertEquals(at(10, 0, 0), search.getCalendarByPosition(-20, 1, 1440).getTimeInMillis());
        // The bar's far end is the day's last second, not the next midnight.
        assertEquals(at(11, 0, 0) - 1000, search.getCalendarByPosition(1500, 1, 1440).getTimeInMillis());
    }
}
