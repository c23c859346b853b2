/*
 * Holds the resolution, frame rate and bitrate picked in the playback quality panel as plain
 * indices, with the bitrate's display name kept next to its index. The setters store values as
 * given, with no check against any option list.
 */
package com.mcu.iVMS.ui.control.playback.quality;

/** The compression choice chosen in the playback quality panel. */
public class PlaybackShowChannelCompress {
    private int resolutionIndex;
    private int frameRateIndex;
    private int bitrateIndex;
    /**
     * Set apart from bitrateIndex; nothing here keeps the two in step.
     */
    private String bitrateName;

    public int getResolutionIndex() {
        return resolutionIndex;
    }

    public void setResolutionIndex(int resolutionIndex) {
        this.resolutionIndex = resolutionIndex;
    }

    public int getFrameRateIndex() {
        return frameRateIndex;
    }

    public void setFrameRateIndex(int frameRateIndex) {
        this.frameRateIndex = frameRateIndex;
    }

    public int getBitrateIndex() {
        return bitrateIndex;
    }

    public void setBitrateIndex(int bitrateIndex) {
        this.bitrateIndex = bitrateIndex;
    }

    public String getBitrateName() {
        return bitrateName;
    }

    public void setBitrateName(String bitrateName) {
        this.bitrateName = bitrateName;
    }
}
