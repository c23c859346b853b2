package com.videogo.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** The hash of a package's signing certificate; 0 when the package is not signed or not found. */
public final class SigntureUtil {
    private SigntureUtil() {
    }

    public static int getSignatureHash(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (info.signatures != null && info.signatures.length > 0) {
                return info.signatures[0].hashCode();
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.errorLog("SigntureUtil", "package not found: " + packageName);
        }
        return 0;
    }
}
