package com.videogo.util;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import unnamed.AppCache;
import unnamed.DeviceInfoManager;
import unnamed.LocalInfoManager;

/** Shared helpers. a and b are the short names the older files use. */
public final class Utils {
    private Utils() {
    }

    /** An id made from the build's fields, the same on every start of this phone. */
    public static String a() {
        return "35" + Build.BOARD + Build.BRAND + Build.DEVICE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
    }

    /** The key that the stored password is encrypted with: this installation's id. */
    public static String b(Context context) {
        return Installation.a(context);
    }

    /** The app's version name, or "" when the package can't be read. */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getClientVersion(Context context) {
        return getVersionName(context);
    }

    public static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value);
    }

    /** Starts the time of use anew, from now. */
    public static void resetTimer() {
        LocalInfoManager.getInstance().startTime = System.currentTimeMillis();
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /** The message with the error code after it. */
    public static void showErrorToast(Context context, int resId, int errorCode) {
        Toast.makeText(context, context.getString(resId) + " (" + errorCode + ")", Toast.LENGTH_SHORT).show();
    }

    public static boolean isAppForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.processName.equals(context.getPackageName())) {
                    return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    /** Drops what is cached of the signed-out account. */
    public static void clearData() {
        AppCache.currentUser.set(null);
        DeviceInfoManager.getInstance().getDeviceList().clear();
    }

    public static void clearNotifications(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }
}
