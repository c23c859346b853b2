package com.videogo.remoteplayback;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Times of the playback range as the players take them. */
public final class RemoteListUtil {
    /** The players' time form: yyyyMMdd'T'HHmmss, local time. */
    public static final String PLAYBACK_TIME_FORMAT = "yyyyMMdd'T'HHmmss";

    private RemoteListUtil() {
    }

    /** The calendar in PLAYBACK_TIME_FORMAT, null without one. */
    public static String formatPlaybackTime(Calendar calendar) {
        if (calendar == null) {
            return null;
        }
        return new SimpleDateFormat(PLAYBACK_TIME_FORMAT, Locale.US).format(calendar.getTime());
    }
}
