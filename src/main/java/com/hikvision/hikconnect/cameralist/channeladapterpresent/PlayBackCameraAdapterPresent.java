package com.hikvision.hikconnect.cameralist.channeladapterpresent;

import com.videogo.device.IDeviceInfo;

import unnamed.CameraAdapterPresent;
import unnamed.CameraChannel;

/** Playback lists: a device is checked when all the channels it can play back are selected. */
public class PlayBackCameraAdapterPresent extends CameraAdapterPresent {

    @Override
    public boolean isDeviceChecked(IDeviceInfo deviceInfo) {
        return deviceInfo.isPlaybackSelected();
    }

    @Override
    public boolean isChannelChecked(CameraChannel channel) {
        return channel.isSelected();
    }
}
