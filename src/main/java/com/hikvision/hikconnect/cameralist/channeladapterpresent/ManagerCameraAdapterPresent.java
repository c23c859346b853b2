package com.hikvision.hikconnect.cameralist.channeladapterpresent;

import com.videogo.device.IDeviceInfo;

import unnamed.CameraAdapterPresent;
import unnamed.CameraChannel;

/** Favourite editing: the marks are the channels picked for the favourite. */
public class ManagerCameraAdapterPresent extends CameraAdapterPresent {

    @Override
    public boolean isDeviceChecked(IDeviceInfo deviceInfo) {
        return deviceInfo.isFavoriteChecked();
    }

    @Override
    public boolean isChannelChecked(CameraChannel channel) {
        return channel.isFavoriteSelected();
    }
}
