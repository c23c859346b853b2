package com.mcu.iVMS.entity.channel;

import com.mobile.streamconfig.Bitrate;
import com.mobile.streamconfig.FrameRate;
import com.mobile.streamconfig.Resolution;

/**
 * The compression settings of a channel's streams (0 = main stream, 1 = sub stream): the chosen
 * resolution, frame rate and bitrate, picked by index from the channel's ability.
 */
public class ChannelCompress {
    private final ChannelAbility ability;
    private final Resolution[] resolutions = new Resolution[2];
    private final FrameRate[] frameRates = new FrameRate[2];
    private final Bitrate[] bitrates = new Bitrate[2];

    public ChannelCompress(ChannelAbility ability) {
        this.ability = ability;
    }

    public Resolution getResolution(int streamType) {
        return resolutions[streamType];
    }

    public FrameRate getFrameRate(int streamType) {
        return frameRates[streamType];
    }

    public Bitrate getBitrate(int streamType) {
        return bitrates[streamType];
    }

    /** Picks the resolution with the given index among the stream's resolutions. */
    public void setResolution(int streamType, int index) {
        Resolution[] options = streamType == 1 ? ability.getSubResolutions() : ability.getMainResolutions();
        for (Resolution option : options) {
            if (option.getIndex() == index) {
                resolutions[streamType] = option;
                return;
            }
        }
    }

    /** Picks the frame rate with the given index among those of the stream's resolution. */
    public void setFrameRate(int streamType, int index) {
        if (resolutions[streamType] == null) {
            return;
        }
        for (FrameRate option : resolutions[streamType].getFrameRates()) {
            if (option.getIndex() == index) {
                frameRates[streamType] = option;
                return;
            }
        }
    }

    /** Picks the bitrate with the given index among those of the stream's resolution. */
    public void setBitrate(int streamType, int index) {
        if (resolutions[streamType] == null) {
            return;
        }
        for (Bitrate option : resolutions[streamType].getBitrates()) {
            if (option.getIndex() == index) {
                bitrates[streamType] = option;
                return;
            }
        }
    }
}
