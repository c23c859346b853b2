package com.videogo.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Dates and times of playback: text forms and Calendars. */
public final class DateTimeUtil {
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String TIME_FORMAT = "HH:mm:ss";
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private DateTimeUtil() {
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /** "yyyy-MM-dd". */
    public static String formatDate(Date date) {
        return format(DATE_FORMAT, date);
    }

    /** "HH:mm:ss" of the calendar. */
    public static String formatTime(Calendar calendar) {
        return format(TIME_FORMAT, calendar.getTime());
    }

    /** "yyyy-MM-dd HH:mm:ss" of the calendar, "" without one. */
    public static String formatDateTime(Calendar calendar) {
        return calendar == null ? "" : format(DATE_TIME_FORMAT, calendar.getTime());
    }

    /** A calendar at the given epoch milliseconds. */
    public static Calendar millisToCalendar(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    public static Calendar toCalendar(long millis) {
        return millisToCalendar(millis);
    }

    public static Calendar convertTime(long millis) {
        return millisToCalendar(millis);
    }

    /** Parses "yyyy-MM-dd HH:mm:ss"; null when the text is empty or not in that form. */
    public static Calendar parseDateTime(String dateTime) {
        if (dateTime == null || dateTime.isEmpty()) {
            return null;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US).parse(dateTime));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }
}
