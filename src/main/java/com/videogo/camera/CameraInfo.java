package com.videogo.camera;

/** A channel (camera) of a device: its number on the device. */
public class CameraInfo {
    public int channelNo;

    public int getChannelNo() {
        return channelNo;
    }
}
