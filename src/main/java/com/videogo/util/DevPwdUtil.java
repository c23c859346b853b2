package com.videogo.util;

import android.content.Context;

/**
 * The devices' passwords (their encryption keys) kept on the phone for each user, with whether the
 * device lets the user change its password.
 */
public final class DevPwdUtil {
    private DevPwdUtil() {
    }

    public static void savePassword(Context context, String deviceSerial, String password, String userName, int supportModifyPwd) {
        context.getSharedPreferences("dev_pwd", Context.MODE_PRIVATE).edit()
                .putString(userName + "_" + deviceSerial, password)
                .putInt(userName + "_" + deviceSerial + "_modify", supportModifyPwd)
                .apply();
    }

    /** The password saved for a device of the user, or null. */
    public static String getPassword(Context context, String deviceSerial, String userName) {
        return context.getSharedPreferences("dev_pwd", Context.MODE_PRIVATE).getString(userName + "_" + deviceSerial, null);
    }
}
