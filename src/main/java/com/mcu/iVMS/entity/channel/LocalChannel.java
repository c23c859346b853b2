package com.mcu.iVMS.entity.channel;

import com.mcu.iVMS.ui.control.playback.quality.bean.ConvertStreamPara;

import java.util.LinkedList;

import unnamed.FileItem;

/**
 * A channel of a local device: the device's database id, the stream played (0 = main/clear,
 * 1 = sub/fluent), the compression settings, playback conversion and sound.
 */
public class LocalChannel extends BaseChannel implements unnamed.CameraChannel {
    /** Database id of the device the channel belongs to. */
    public long deviceId;
    public int streamType;
    public int defaultStreamType;
    public ChannelAbility channelAbility = new ChannelAbility();
    public ChannelCompress channelCompress = new ChannelCompress(channelAbility);
    public ConvertStreamPara convertStreamPara;
    public boolean audioEnabled;
    /** True while the channel is played in a window. */
    public boolean playing;
    /** Picked in the channel list for live view or playback. */
    public boolean selected;
    /** Picked in the channel list for a favourite. */
    public boolean favoriteSelected;
    /** The recordings found by the channel's last playback search, in time order. */
    public LinkedList<FileItem> fileList = new LinkedList<FileItem>();

    /** The channel's name, or "Camera" and its number when it has none. */
    public String getDisplayName() {
        return name == null || name.length() == 0 ? "Camera" + String.format(java.util.Locale.US, "%02d", channelNo) : name;
    }

    /** The device's database id, as the channel lists key local devices. */
    public String getDeviceId() {
        return String.valueOf(deviceId);
    }

    /** 0: a local device's channel. */
    public int getDeviceType() {
        return 0;
    }

    public String getChannelName() {
        return getDisplayName();
    }

    public int getChannelType() {
        return channelType;
    }

    /** A local channel's state is its kind (3 a zero channel, which holds no recordings). */
    public int getChannelState() {
        return channelType;
    }

    public int getStreamType() {
        return streamType;
    }

    /** The account owns its local devices: playback is always allowed. */
    public int getPlaybackPermission() {
        return 1;
    }

    /** A local channel is listed while its device is in the list: it counts as online. */
    public boolean isOnline() {
        return true;
    }

    /** Local devices are not shared. */
    public boolean isSharing() {
        return false;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isFavoriteSelected() {
        return favoriteSelected;
    }

    public void setFavoriteSelected(boolean selected) {
        this.favoriteSelected = selected;
    }
}
