/*
 * Stands for the line between groups of the home list: it reports group NONE, answers the device
 * getters with null, false, 0 or OTHER, and has no channels.
 */
package com.videogo.device;

/** The separator line between groups of the home list: no device behind it. */
public class NoneLineDeviceInfo implements IDeviceInfo {
    @Override
    public GroupTypeEnum getGroupType() {
        return GroupTypeEnum.NONE;
    }

    @Override
    public String getDeviceSerial() {
        return null;
    }

    @Override
    public String getDeviceType() {
        return null;
    }

    @Override
    public String getDeviceName() {
        return null;
    }

    @Override
    public DeviceModel getDeviceModel() {
        return DeviceModel.OTHER;
    }

    @Override
    public boolean isOnline() {
        return false;
    }

    @Override
    public int getChannelCount() {
        return 0;
    }

    @Override
    public boolean isShared() {
        return false;
    }

    @Override
    public String getShareSource() {
        return null;
    }

    @Override
    public boolean isSharing() {
        return false;
    }

    /** No icon: 0 is no resource. */
    @Override
    public int getIconRes(boolean online) {
        return 0;
    }

    @Override
    public void markDeleting() {
        // Deleting is refused with an exception, so code that marks entries for deletion has to
        // skip entries of group NONE first.
        throw new UnsupportedOperationException("the separator line is not a device");
    }

    /** The separator line has no channels. */
    @Override
    public java.util.List<unnamed.CameraChannel> getChannels() {
        // A new empty list on each call, so the interface defaults find no channels: isSelected,
        // isFavoriteChecked and isPlaybackSelected return false, and setSelected and refresh
        // change nothing.
        return new java.util.ArrayList<unnamed.CameraChannel>();
    }
}
