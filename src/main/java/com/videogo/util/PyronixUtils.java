package com.videogo.util;

import android.content.SharedPreferences;

import com.videogo.pyronix.bean.PyroSaveInfo;

import unnamed.LocalInfoManager;

/** The user code and password saved on the phone for each alarm panel, keyed by the panel's id. */
public final class PyronixUtils {
    private PyronixUtils() {
    }

    /** The panel's saved info, or null when nothing was saved for it. */
    public static PyroSaveInfo getSaveInfo(String deviceId) {
        SharedPreferences preferences = LocalInfoManager.getInstance().preferences;
        if (!preferences.contains("pyro_code_" + deviceId) && !preferences.contains("pyro_pwd_" + deviceId)) {
            return null;
        }
        PyroSaveInfo info = new PyroSaveInfo();
        info.deviceId = deviceId;
        info.status = preferences.getInt("pyro_status_" + deviceId, 0);
        info.userCode = preferences.getString("pyro_code_" + deviceId, "");
        info.password = preferences.getString("pyro_pwd_" + deviceId, "");
        return info;
    }

    public static void saveUserCode(String deviceId, String userCode) {
        LocalInfoManager.getInstance().preferences.edit().putString("pyro_code_" + deviceId, userCode).apply();
    }

    public static void savePassword(String deviceId, String password) {
        LocalInfoManager.getInstance().preferences.edit().putString("pyro_pwd_" + deviceId, password).apply();
    }

    /** Stores the whole info of a panel under its id. */
    public static void saveInfo(PyroSaveInfo info) {
        LocalInfoManager.getInstance().preferences.edit().putString("pyro_code_" + info.deviceId, info.userCode)
                .putString("pyro_pwd_" + info.deviceId, info.password).putInt("pyro_status_" + info.deviceId, info.status).apply();
    }

    /** Forgets what was saved for a deleted panel. */
    public static void removeDevice(String deviceId) {
        LocalInfoManager.getInstance().preferences.edit().remove("pyro_code_" + deviceId).remove("pyro_pwd_" + deviceId).remove("pyro_status_" + deviceId).apply();
    }
}
