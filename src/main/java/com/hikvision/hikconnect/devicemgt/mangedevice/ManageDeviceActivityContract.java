/*
 * Holds the device-management view interface, adding nothing beyond
 * ChannelListBase.ChannelListView.
 */
package com.hikvision.hikconnect.devicemgt.mangedevice;

import unnamed.ChannelListBase;

public class ManageDeviceActivityContract {
    interface ManageDeviceView extends ChannelListBase.ChannelListView {
    }
}
