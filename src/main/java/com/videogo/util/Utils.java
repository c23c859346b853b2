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
import rx.Scheduler;
import rx.schedulers.Schedulers;

import unnamed.AppCache;
import unnamed.DeviceInfoManager;
import unnamed.LocalInfoManager;

/** Shared helpers. */
public final class Utils {
    private Utils() {
    }

    /** An id made from the build's fields, the same on every start of this phone. */
    public static String getDeviceId() {
        return "35" + Build.BOARD + Build.BRAND + Build.DEVICE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
    }

    /** The key that the stored password is encrypted with: this installation's id. */
    public static String getInstallationId(Context context) {
        return Installation.getId(context);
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

    public static void showToast(Context context, String message) {
        showToastMessage(context, message);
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

    /** dip to pixels on this screen, rounded. */
    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void showToastRes(Context context, int resId) {
        showToast(context, resId);
    }

    /** Shows the message; from a worker thread (a device command's result) it is shown on the main thread. */
    public static void showToastMessage(final Context context, final String message) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showToastMessage(context, message);
                }
            });
        } else if (!TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /** The message with the error code after it, as text. */
    public static String getErrorTip(Context context, int resId, int errorCode) {
        return context.getString(resId) + " (" + errorCode + ")";
    }

    /** Wakes the handler: the empty message 100 (MSG_PLAY_UI_UPDATE) that makes the playback controls redraw. */
    public static void notifyHandler(Handler handler) {
        if (handler != null) {
            handler.sendEmptyMessage(100);
        }
    }

    /** True when the text is a dotted IPv4 address. */
    public static boolean isIpAddress(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        String[] parts = host.split("\\.", -1);
        if (parts.length != 4) {
            return false;
        }
        for (String part : parts) {
            if (!isDigits(part) || part.length() > 3 || Integer.parseInt(part) > 255) {
                return false;
            }
        }
        return true;
    }

    /** True when the text is a non-empty run of digits. */
    public static boolean isDigits(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    private static final Scheduler MAIN_SCHEDULER = Schedulers.from(new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    });

    /** Work on an io thread, results on the main thread. */
    public static <T> Observable.Transformer<T, T> applySchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io()).observeOn(MAIN_SCHEDULER);
            }
        };
    }

    public static <T> Observable.Transformer<T, T> getScheduler() {
        return applySchedulers();
    }

    public static <T> Observable.Transformer<T, T> schedulerTransformer() {
        return applySchedulers();
    }

    public static <T> Observable.Transformer<T, T> mainScheduler() {
        return applySchedulers();
    }

    public static <T> Observable.Transformer<T, T> uiScheduler() {
        return applySchedulers();
    }
}
