package unnamed;

import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** The cameras (channels) of the account's devices, read from the devices DeviceInfoManager holds. */
public final class CameraInfoManager {
    private static final CameraInfoManager INSTANCE = new CameraInfoManager();
    public final DeviceInfoManager deviceManager = DeviceInfoManager.getInstance();
    /**
     * The cameras of all devices as one list: reading walks the devices, removing a camera takes
     * it off its device.
     */
    public final List<CameraInfoEx> cameraList = new AbstractList<CameraInfoEx>() {
        @Override
        public CameraInfoEx get(int index) {
            return getCameraList().get(index);
        }

        @Override
        public int size() {
            return getCameraList().size();
        }

        @Override
        public CameraInfoEx remove(int index) {
            CameraInfoEx camera = get(index);
            for (DeviceInfoEx device : deviceManager.getDeviceList()) {
                if (device.getCameraInfoList().remove(camera)) {
                    break;
                }
            }
            return camera;
        }
    };

    public static CameraInfoManager getInstance() {
        return INSTANCE;
    }

    /** The cameras of all devices, device by device in the devices' order, as a new list. */
    public List<CameraInfoEx> getCameraList() {
        List<CameraInfoEx> cameras = new ArrayList<CameraInfoEx>();
        for (DeviceInfoEx device : deviceManager.getDeviceList()) {
            cameras.addAll(device.getCameraInfoList());
        }
        return cameras;
    }

    public List<CameraInfoEx> getCameras() {
        return getCameraList();
    }

    /** The cameras of the device with this serial; empty when there is no such device. */
    public List<CameraInfoEx> getCameraInfos(String deviceSerial) {
        DeviceInfoEx device = deviceManager.getDevice(deviceSerial);
        return device == null ? new ArrayList<CameraInfoEx>() : new ArrayList<CameraInfoEx>(device.getCameraInfoList());
    }

    /** The camera with this channel number on the device with this serial, or null. */
    public CameraInfoEx getCameraInfo(String deviceSerial, int channelNo) {
        for (CameraInfoEx camera : getCameraInfos(deviceSerial)) {
            if (camera.getChannelNo() == channelNo) {
                return camera;
            }
        }
        return null;
    }

    public CameraInfoEx getCamera(String deviceSerial, int channelNo) {
        return getCameraInfo(deviceSerial, channelNo);
    }

    public CameraInfoEx getChannel(String deviceSerial, int channelNo) {
        return getCameraInfo(deviceSerial, channelNo);
    }

    public CameraInfoEx getCameraChannel(String deviceSerial, int channelNo) {
        return getCameraInfo(deviceSerial, channelNo);
    }
}
