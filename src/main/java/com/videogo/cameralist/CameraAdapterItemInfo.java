package com.videogo.cameralist;

import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;

import java.util.List;

/** One row of the old camera list: a device and the cameras shown for it. */
public class CameraAdapterItemInfo {
    private final DeviceInfoEx deviceInfoEx;
    private final List<CameraInfoEx> cameraInfoExList;

    public CameraAdapterItemInfo(DeviceInfoEx deviceInfoEx, List<CameraInfoEx> cameraInfoExList) {
        this.deviceInfoEx = deviceInfoEx;
        this.cameraInfoExList = cameraInfoExList;
    }

    public DeviceInfoEx getDeviceInfoEx() {
        return deviceInfoEx;
    }

    public List<CameraInfoEx> getCameraInfoExList() {
        return cameraInfoExList;
    }
}
