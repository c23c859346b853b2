package com.mcu.iVMS.ui.control.liveview.quality;

import com.mcu.iVMS.ui.control.playback.quality.PlaybackShowChannelCompress;

/** The compression choice shown in the custom quality panel for one stream. */
public class ShowChannelCompress extends PlaybackShowChannelCompress {
    private int streamType;

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }
}
