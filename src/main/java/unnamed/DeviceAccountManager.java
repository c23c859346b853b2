package unnamed;

/**
 * The user name and password kept on the phone for logging in to a device, by device id: the ones
 * last saved on the device (DeviceInfoEx) by the port and add-device screens.
 */
public final class DeviceAccountManager {
    private static final DeviceAccountManager INSTANCE = new DeviceAccountManager();

    public static DeviceAccountManager getInstance() {
        return INSTANCE;
    }

    public String getUserName(String deviceId) {
        return DeviceInfoManager.getInstance().getDevice(deviceId) == null ? null
                : DeviceInfoManager.getInstance().getDevice(deviceId).getUserName();
    }

    public String getPassword(String deviceId) {
        return DeviceInfoManager.getInstance().getDevice(deviceId) == null ? null
                : DeviceInfoManager.getInstance().getDevice(deviceId).getPassword();
    }
}
