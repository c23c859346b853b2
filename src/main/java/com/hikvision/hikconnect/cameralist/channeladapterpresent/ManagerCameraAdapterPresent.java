package com.hikvision.hikconnect.cameralist.channeladapterpresent;

import com.hikvision.hikconnect.devicemgt.mangedevice.FavoriteSettingActivity;
import com.videogo.device.IDeviceInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.CameraAdapterPresent;
import unnamed.CameraChannel;
import unnamed.FavoriteChannelSelector;

/** Favourite editing: the marks are the channels picked for the favourite. */
public class ManagerCameraAdapterPresent extends CameraAdapterPresent {

    /** The favourite's channels when the picker opens (the picked ones are added to that list on submit). */
    private final List<CameraChannel> favourite = new ArrayList<>(FavoriteSettingActivity.selectedDevices);

    /** The device's channels not yet in the favourite, as FavoriteChannelSelector indexes a tapped row. */
    @Override
    public List<CameraChannel> getChannels(IDeviceInfo deviceInfo) {
        return FavoriteChannelSelector.getUnselectedChannels(deviceInfo, favourite);
    }

    @Override
    public boolean isDeviceChecked(IDeviceInfo deviceInfo) {
        return deviceInfo.isFavoriteChecked();
    }

    @Override
    public boolean isChannelChecked(CameraChannel channel) {
        return channel.isFavoriteSelected();
    }
}
