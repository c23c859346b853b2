package unnamed;

import com.videogo.device.DeviceInfoEx;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The account's devices, as last fetched. */
public final class DeviceInfoManager {
    private static final DeviceInfoManager INSTANCE = new DeviceInfoManager();
    private final List<DeviceInfoEx> deviceList = new CopyOnWriteArrayList<DeviceInfoEx>();

    public static DeviceInfoManager getInstance() {
        return INSTANCE;
    }

    public List<DeviceInfoEx> getDeviceList() {
        return deviceList;
    }

    public List<DeviceInfoEx> getDeviceInfos() {
        return deviceList;
    }

    public List<DeviceInfoEx> getDevices() {
        return deviceList;
    }
}
