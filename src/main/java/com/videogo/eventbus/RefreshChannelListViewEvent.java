package com.videogo.eventbus;

/**
 * Asks the channel list to refresh. type 1 clears every selection, 2 deselects the listed channels,
 * 3 deletes one added channel; any other type only refreshes. deviceKey names a changed device.
 */
public class RefreshChannelListViewEvent {
    public int type;
    public String deviceKey;

    public RefreshChannelListViewEvent() {
    }

    public RefreshChannelListViewEvent(int type) {
        this.type = type;
    }

    public RefreshChannelListViewEvent(String deviceKey) {
        this.deviceKey = deviceKey;
    }
}
