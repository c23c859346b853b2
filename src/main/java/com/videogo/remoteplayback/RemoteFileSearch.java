package com.videogo.remoteplayback;

import java.util.Calendar;
import java.util.List;

/**
 * The recordings of one channel on one day: the day asked for (searchTime), whether the search
 * has finished, and what it found (remoteFileList). It maps times of that day to places on the time bar and
 * back: the bar's width (without its side padding) spans the day from 00:00 to 24:00.
 */
public class RemoteFileSearch {
    public static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /** The recordings found, in time order. */
    public List<RemoteFileInfo> remoteFileList;
    /** The time asked for; its day is the day searched. */
    public Calendar searchTime;
    public boolean searchFinished;

    public void setSearchTime(Calendar time) {
        searchTime = (Calendar) time.clone();
    }

    /** Midnight starting the searched day, where the search for files begins; null without a search time. */
    public Calendar getSearchDayStart() {
        if (searchTime == null) {
            return null;
        }
        Calendar day = (Calendar) searchTime.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    /** getSearchDayStart in epoch milliseconds; -1 without a search time. */
    public long getDayStart() {
        Calendar day = getSearchDayStart();
        return day == null ? -1 : day.getTimeInMillis();
    }

    /** The place of the time on a bar of the given width, kept within the bar. */
    public float getPositionByTime(long time, int orientation, int width) {
        long dayStart = getDayStart();
        if (dayStart < 0 || width <= 0) {
            return 0;
        }
        long offset = Math.max(0, Math.min(DAY_MILLIS, time - dayStart));
        return (float) ((double) offset * width / DAY_MILLIS);
    }

    /** The time at a place of a bar of the given width; null without a search time or width. */
    public Calendar getCalendarByPosition(int position, int orientation, int width) {
        long dayStart = getDayStart();
        if (dayStart < 0 || width <= 0) {
            return null;
        }
        int x = Math.max(0, Math.min(width, position));
        long offset = Math.min(DAY_MILLIS - 1000, (long) ((double) x * DAY_MILLIS / width));
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dayStart + offset);
        return calendar;
    }
}
