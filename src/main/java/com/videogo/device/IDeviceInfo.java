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

    /** Whether another account shared this device with the user. */
    boolean isShared();

    /** Marks the entry as being deleted, until the cloud answers. */
    void markDeleting();
}
