package com.videogo.device;

/** A device of the account. */
public class DeviceInfoEx {
    public String deviceCategory;
}
