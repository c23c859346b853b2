package com.hikvision.hikconnect.cameralist.channeladapterpresent;

import com.videogo.device.IDeviceInfo;

import unnamed.CameraAdapterPresent;
import unnamed.CameraChannel;

/** Live lists: a device is checked when all its channels are selected. */
public class NormalCameraAdapterPresent extends CameraAdapterPresent {

    @Override
    public boolean isDeviceChecked(IDeviceInfo deviceInfo) {
        return deviceInfo.isSelected();
    }

    @Override
    public boolean isChannelChecked(CameraChannel channel) {
        return channel.isSelected();
    }
}
