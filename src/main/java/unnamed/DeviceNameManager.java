package unnamed;

import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IDeviceBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;

/** Renames a cloud device in the cloud, then in the device list. */
public final class DeviceNameManager {
    private static final DeviceNameManager instance = new DeviceNameManager();

    public static DeviceNameManager getInstance() {
        return instance;
    }

    /** Sets the device's name; its channels keep theirs. */
    public void setDeviceName(String deviceSerial, String deviceName) throws VideoGoNetSDKException {
        DeviceManager.check(BizFactory.create(IDeviceBiz.class).batchUpdateName(deviceName, deviceSerial, "").execute());
        DeviceInfoEx device = DeviceInfoManager.getInstance().getDevice(deviceSerial);
        if (device != null) {
            device.setDeviceName(deviceName);
        }
    }
}
