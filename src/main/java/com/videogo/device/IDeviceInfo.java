package com.videogo.device;

/** An entry of the home list: a cloud device, or the line that separates groups. */
public interface IDeviceInfo {
    /** The group an entry belongs to: NONE for the separator line. */
    enum GroupTypeEnum {
        NONE, CLOUDDEVICE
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
}
