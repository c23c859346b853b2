/*
 * Forwards each message to android.util.Log at its level; the short-named aliases call the
 * full-named methods.
 */
package com.videogo.util;

import android.util.Log;

/** The app's log, written to android.util.Log. */
public final class LogUtil {
    private LogUtil() {
    }

    public static void debugLog(String tag, String msg) {
        // String.valueOf makes a null message print as "null".
        Log.d(tag, String.valueOf(msg));
    }

    public static void infoLog(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warnLog(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    /**
     * Passes the throwable on, so Log prints its stack trace after the message.
     */
    public static void warnLog(String tag, String msg, Throwable e) {
        Log.w(tag, String.valueOf(msg), e);
    }

    public static void errorLog(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void errorLog(String tag, String msg, Throwable e) {
        Log.e(tag, String.valueOf(msg), e);
    }

    /**
     * debug and log both write at debug level through debugLog.
     */
    public static void debug(String tag, String msg) {
        debugLog(tag, msg);
    }

    public static void log(String tag, String msg) {
        debugLog(tag, msg);
    }

    /**
     * info and error delegate to infoLog and errorLog with the same tag and message.
     */
    public static void info(String tag, String msg) {
        infoLog(tag, msg);
    }

    public static void error(String tag, String msg) {
        errorLog(tag, msg);
    }

    public static void error(String tag, String msg, Throwable e) {
        errorLog(tag, msg, e);
    }

    /**
     * Verbose has no alias and goes straight to Log.v.
     */
    public static void verboseLog(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }
}
