package com.videogo.device;

/** A device as the cloud knows it: its id. */
public class DeviceInfo {
    public String deviceId;

    public String getDeviceId() {
        return deviceId;
    }
}
