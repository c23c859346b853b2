package com.mcu.iVMS.entity.channel;

import com.mcu.iVMS.ui.control.playback.quality.bean.ConvertStreamPara;

import java.util.LinkedList;

import unnamed.FileItem;

/**
 * A channel of a local device: the device's database id, the stream played (0 = main/clear,
 * 1 = sub/fluent), the compression settings, playback conversion and sound.
 */
public class LocalChannel extends BaseChannel {
    /** Database id of the device the channel belongs to. */
    public long deviceId;
    public int streamType;
    public int defaultStreamType;
    public ChannelAbility channelAbility = new ChannelAbility();
    public ChannelCompress channelCompress = new ChannelCompress(channelAbility);
    public ConvertStreamPara convertStreamPara;
    public boolean audioEnabled;
    /** True while the channel is played in a window. */
    public boolean playing;
    /** The recordings found by the channel's last playback search, in time order. */
    public LinkedList<FileItem> fileList = new LinkedList<FileItem>();

    /** The channel's name, or "Camera" and its number when it has none. */
    public String getDisplayName() {
        return name == null || name.length() == 0 ? "Camera" + String.format(java.util.Locale.US, "%02d", channelNo) : name;
    }
}
