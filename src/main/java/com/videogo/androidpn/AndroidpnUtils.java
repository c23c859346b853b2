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

    public static void unregisterPushAccount(Context context) throws IOException {
        started = false;
        LocalInfoManager.getInstance().pushToken = "";
    }
}
