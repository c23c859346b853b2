package com.videogo.eventbus;

/** Asks the local device list to reload; deviceSerial names the changed device, or null for all. */
public class UpdateLocalDeviceListEvent {
    public String deviceSerial;

    public UpdateLocalDeviceListEvent() {
    }

    public UpdateLocalDeviceListEvent(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }
}
