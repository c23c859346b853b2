package com.videogo.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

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
}
