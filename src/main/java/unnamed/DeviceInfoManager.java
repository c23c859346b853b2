/*
 * Holds the account's cloud devices in one process-wide list and finds them by serial with a
 * linear scan. addDevice drops any entry with the same serial before inserting. Every getter
 * returns the live list itself, so changes made through it reach all callers.
 */
package unnamed;

import com.videogo.device.DeviceInfoEx;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The account's devices, as last fetched. */
public final class DeviceInfoManager {
    private static final DeviceInfoManager INSTANCE = new DeviceInfoManager();
    /**
     * Copy-on-write, so a loop such as getDevice's never fails with a concurrent modification when
     * another thread adds or removes at the same time; each write copies the array.
     */
    private final List<DeviceInfoEx> deviceList = new CopyOnWriteArrayList<DeviceInfoEx>();

    public static DeviceInfoManager getInstance() {
        return INSTANCE;
    }

    public List<DeviceInfoEx> getDeviceList() {
        return deviceList;
    }
    /** The device with this serial, or null. */
    public DeviceInfoEx getDevice(String deviceSerial) {
        for (DeviceInfoEx device : deviceList) {
            // A null serial matches nothing, so getDevice(null) returns null.
            if (deviceSerial != null && deviceSerial.equals(device.getDeviceSerial())) {
                return device;
            }
        }
        return null;
    }

    /** Adds a device, replacing one with the same serial; first puts it at the top of the list. */
    public void addDevice(DeviceInfoEx device, boolean first) {
        // Example: with serials A and B stored, re-adding B with first true leaves B, A.
        removeDevice(device.getDeviceSerial());
        if (first) {
            deviceList.add(0, device);
        } else {
            deviceList.add(device);
        }
    }

    public void removeDevice(String deviceSerial) {
        DeviceInfoEx device = getDevice(deviceSerial);
        if (device != null) {
            deviceList.remove(device);
        }
    }

    public DeviceInfoEx getDeviceInfoEx(String deviceSerial) {
        return getDevice(deviceSerial);
    }

    public DeviceInfoEx getDeviceInfo(String deviceSerial) {
        return getDevice(deviceSerial);
    }

    public void saveDeviceInfo(DeviceInfoEx device, boolean first) {
        addDevice(device, first);
    }

    public void deleteDevice(String deviceSerial) {
        removeDevice(deviceSerial);
    }

    public List<DeviceInfoEx> getDeviceInfos() {
        return deviceList;
    }

    public List<DeviceInfoEx> getDevices() {
        return deviceList;
    }
}
