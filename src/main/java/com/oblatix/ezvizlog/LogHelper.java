package com.oblatix.ezvizlog;

import android.util.Log;

/** Logcat output of the event log; debug lines only when the options ask for them (log). */
final class LogHelper {

    private static final String TAG = "OblatixLog";
    private static volatile LogCore sCore;

    private LogHelper() {}

    static void init(LogCore core) {
        sCore = core;
    }

    static void d(String msg) {
        LogCore core = sCore;
        if (core != null && core.mOptions.log) {
            Log.d(TAG, msg);
        }
    }

    static void w(Throwable e) {
        Log.w(TAG, e);
    }
}
