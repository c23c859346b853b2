package com.videogo.eventbus;

/** Posted with the result of a device's status/bind check; results 1 and 2 mean online/bound. */
public class UpdateCameraAdapterEvent {
    public String deviceSerial;
    public int result;
    public int type;

    public UpdateCameraAdapterEvent(String deviceSerial, int result) {
        this.deviceSerial = deviceSerial;
        this.result = result;
        this.type = result;
    }
}
