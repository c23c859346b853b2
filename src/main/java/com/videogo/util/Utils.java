package com.videogo.util;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.concurrent.Executor;

import rx.Observable;
import rx.schedulers.Schedulers;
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
    /** Dips to pixels on this screen. */
    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Runs a cloud call on an io thread and delivers its answer on the main thread. */
    public static <T> Observable.Transformer<T, T> c() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io()).observeOn(Schedulers.from(MAIN));
            }
        };
    }

    private static final Executor MAIN = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };
}
