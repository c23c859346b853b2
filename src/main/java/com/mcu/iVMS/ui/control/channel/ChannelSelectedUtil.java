/*
 * Keeps a channel's check state the same wherever it appears in a grouped channel list. A row
 * matches another if it is the same object, or if both are DeviceChannelItem rows with equal
 * device database id, channel type and channel number.
 */
package com.mcu.iVMS.ui.control.channel;

import java.util.List;

import unnamed.ChannelGroup;
import unnamed.ChannelItem;
import unnamed.DeviceChannelItem;

public class ChannelSelectedUtil {

    /** Mirrors the selection of item into every row of the groups that shows the same channel. */
    public static void syncChannelSelection(ChannelItem item, List<ChannelGroup> groups) {
        for (ChannelGroup group : groups) {
            for (ChannelItem other : group.channels) {
                if (isSameChannel(item, other)) {
                    other.selected = item.selected;
                }
            }
        }
    }

    private static boolean isSameChannel(ChannelItem a, ChannelItem b) {
        if (a == b) {
            return true;
        }
        // Rows of any other kind match only themselves.
        if (a instanceof DeviceChannelItem && b instanceof DeviceChannelItem) {
            DeviceChannelItem x = (DeviceChannelItem) a;
            DeviceChannelItem y = (DeviceChannelItem) b;
            return x.deviceDbId == y.deviceDbId && x.channelType == y.channelType && x.channelNo == y.channelNo;
        }
        return false;
    }
}
