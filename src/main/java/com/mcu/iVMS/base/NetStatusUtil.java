package com.mcu.iVMS.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import unnamed.LocalInfoManager;

/** Network state of the phone. */
public class NetStatusUtil {

    /** True when the phone is connected to a local network (Wi-Fi or Ethernet). */
    public static boolean isLanConnected() {
        Context context = LocalInfoManager.getInstance().appContext;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected()
                && (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET);
    }
}
