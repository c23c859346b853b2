package com.mcu.iVMS.entity.channel;

import com.mobile.streamconfig.Resolution;

/** What a channel's streams can be set to: whether it has a sub stream and each stream's resolutions. */
public class ChannelAbility {
    public boolean supportSubStream;
    private Resolution[] mainResolutions = new Resolution[0];
    private Resolution[] subResolutions = new Resolution[0];

    public Resolution[] getMainResolutions() {
        return mainResolutions;
    }

    public void setMainResolutions(Resolution[] mainResolutions) {
        this.mainResolutions = mainResolutions;
    }

    public Resolution[] getSubResolutions() {
        return subResolutions;
    }

    public void setSubResolutions(Resolution[] subResolutions) {
        this.subResolutions = subResolutions;
    }
}
