package com.videogo.eventbus;

import com.videogo.camera.CameraInfoEx;

import java.util.List;

import unnamed.CameraChannel;

/**
 * Asks the channel list to refresh. type 1 clears every selection, 2 deselects the listed channels,
 * 3 deletes one added channel (camera); any other type only refreshes. deviceKey names a changed
 * device.
 */
public class RefreshChannelListViewEvent {
    public int type;
    public String deviceKey;
    public CameraInfoEx camera;
    /** The channels a type 2 event deselects. */
    public List<CameraChannel> channels;

    public RefreshChannelListViewEvent() {
    }

    public RefreshChannelListViewEvent(int type) {
        this.type = type;
    }

    public RefreshChannelListViewEvent(String deviceKey) {
        this.deviceKey = deviceKey;
    }
}
