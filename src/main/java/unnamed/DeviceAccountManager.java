package unnamed;

import android.content.SharedPreferences;

/** The user name and password kept on the phone for logging in to a device, by device id. */
public final class DeviceAccountManager {
    private static final DeviceAccountManager INSTANCE = new DeviceAccountManager();

    public static DeviceAccountManager getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences preferences() {
        return LocalInfoManager.getInstance().preferences;
    }

    public String getUserName(String deviceId) {
        return preferences().getString("DEVICE_USER_" + deviceId, "");
    }

    public String getPassword(String deviceId) {
        return preferences().getString("DEVICE_PASSWORD_" + deviceId, "");
    }
}
