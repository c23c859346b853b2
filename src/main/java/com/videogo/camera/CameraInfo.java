package com.videogo.camera;

/** A channel (camera) of a device: its number on the device. Cameras travel in intents as a serializable list. */
public class CameraInfo implements java.io.Serializable {
    public int channelNo;

    public int getChannelNo() {
        return channelNo;
    }
}
