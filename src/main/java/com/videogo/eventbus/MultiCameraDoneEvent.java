package com.videogo.eventbus;

/** Posted when the channels of a multi-channel device are loaded. */
public class MultiCameraDoneEvent {
    public String deviceId;

    public MultiCameraDoneEvent(String deviceId) {
        this.deviceId = deviceId;
    }
}
