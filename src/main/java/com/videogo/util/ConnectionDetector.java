package com.videogo.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The phone's current network, as the play reports record it. */
public class ConnectionDetector {

    public static final int WIFI = 1;
    public static final int MOBILE = 2;
    public static final int NONE = 3;
    public static final int OTHER = 4;

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        return getConnectionType(context) != NONE;
    }

    /** WIFI, MOBILE, OTHER, or NONE when no network is connected. */
    public static int getConnectionType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return MOBILE;
            default:
                return OTHER;
        }
    }

    /** "wifi", the mobile subtype (e.g. "LTE"), another network's type name, or "0" without one. */
    public static String getNetworkTypeName(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "0";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        String name = info.getType() == ConnectivityManager.TYPE_MOBILE ? info.getSubtypeName() : info.getTypeName();
        return name == null || name.isEmpty() ? "0" : name;
    }

    public static String getNetTypeName(Context context) {
        return getNetworkTypeName(context);
    }

    /** True when a network is connected. */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * True when the app should not spend traffic in the background: no network, or a metered
     * network while the user's data saver restricts background data.
     */
    public static boolean isNetworkRestricted(Context context) {
        if (!isNetworkAvailable(context)) {
            return true;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.isActiveNetworkMetered()
                && cm.getRestrictBackgroundStatus() == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED;
    }
}
