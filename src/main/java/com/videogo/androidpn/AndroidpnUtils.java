package com.videogo.androidpn;

import android.content.Context;

import java.io.IOException;

import unnamed.LocalInfoManager;

/** The push client: started after login, and its account unregistered on logout. */
public final class AndroidpnUtils {
    public static volatile boolean started;

    private AndroidpnUtils() {
    }

    public static void startPushService(Context context) {
        started = true;
    }

    public static void stopPushService(Context context) {
        started = false;
    }

    /** Registers with the push service again: starts it. */
    public static void register(Context context) {
        startPushService(context);
    }

    /** Leaves the push service: stops it. */
    public static void unregister(Context context) {
        stopPushService(context);
    }

    public static void unregisterPushAccount(Context context) throws IOException {
        started = false;
        LocalInfoManager.getInstance().pushToken = "";
    }
}
