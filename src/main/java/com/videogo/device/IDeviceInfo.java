package com.videogo.device;

import java.util.ArrayList;
import java.util.List;

import unnamed.CameraChannel;

/** An entry of the home list: a cloud device, a local device, or the line that separates groups. */
public interface IDeviceInfo {
    /** The group an entry belongs to: NONE for the separator line. */
    enum GroupTypeEnum {
        NONE, CLOUDDEVICE, LOCALDEVICE
    }

    GroupTypeEnum getGroupType();

    String getDeviceSerial();

    String getDeviceType();

    String getDeviceName();

    DeviceModel getDeviceModel();

    boolean isOnline();

    int getChannelCount();

    /** Whether another account shared this device with the user, and that account's name. */
    boolean isShared();

    String getShareSource();

    /** Whether the user shares this device with others. */
    boolean isSharing();

    /** The device's icon, online or offline. */
    int getIconRes(boolean online);

    /** Marks the entry as being deleted, until the cloud answers. */
    void markDeleting();

    /** The entry's channels, in list order. */
    List<CameraChannel> getChannels();

    /**
     * The number of video channels the device declares: 0 for a device without video (an alarm
     * host), and its channel list may hold fewer until they are fetched (see getChannelListState()).
     */
    default int getDeclaredChannelCount() {
        return getChannelCount();
    }

    /** State of fetching the entry's channel list: -1 not fetched, 0 fetched, 1 failed, 2 fetching. */
    default int getChannelListState() {
        return 0;
    }

    default List<? extends CameraChannel> getChannelList() {
        return getChannels();
    }

    default List<CameraChannel> getCameraList() {
        return getChannels();
    }

    /** Selected as a whole: it has channels and all of them are selected. */
    default boolean isSelected() {
        List<CameraChannel> channels = getChannels();
        for (CameraChannel channel : channels) {
            if (!channel.isSelected()) {
                return false;
            }
        }
        return !channels.isEmpty();
    }

    /** Selects or drops all the entry's channels. */
    default void setSelected(boolean selected) {
        for (CameraChannel channel : getChannels()) {
            channel.setSelected(selected);
        }
    }

    default boolean isChecked() {
        return isSelected();
    }

    default boolean isAllSelected() {
        return isSelected();
    }

    /** Picked as a whole for a favourite: it has channels and all of them are picked. */
    default boolean isFavoriteChecked() {
        List<CameraChannel> channels = getChannels();
        for (CameraChannel channel : channels) {
            if (!channel.isFavoriteSelected()) {
                return false;
            }
        }
        return !channels.isEmpty();
    }

    /** Picks or drops all channels for a favourite. */
    default void setFavoriteSelected(boolean selected) {
        for (CameraChannel channel : getChannels()) {
            channel.setFavoriteSelected(selected);
        }
    }

    /** A device shared with the account plays back only the channels it was allowed to. */
    default boolean isPlaybackRestricted() {
        return isShared();
    }

    /** The channels that can be played back: not zero channels (state 3), and allowed when restricted. */
    default List<CameraChannel> getPlaybackChannels() {
        List<CameraChannel> channels = new ArrayList<CameraChannel>();
        for (CameraChannel channel : getChannels()) {
            if (channel.getChannelState() != 3 && (!isPlaybackRestricted() || channel.getPlaybackPermission() == 1)) {
                channels.add(channel);
            }
        }
        return channels;
    }

    /** Selected as a whole for playback: it has playback channels and all of them are selected. */
    default boolean isPlaybackSelected() {
        List<CameraChannel> channels = getPlaybackChannels();
        for (CameraChannel channel : channels) {
            if (!channel.isSelected()) {
                return false;
            }
        }
        return !channels.isEmpty();
    }

    /** Drops every selection on the entry's channels, as a new selection starts. */
    default void refresh() {
        for (CameraChannel channel : getChannels()) {
            channel.setSelected(false);
            channel.setFavoriteSelected(false);
        }
    }
}
