package com.mcu.iVMS.ui.control.liveview.quality;

/** The compression choice shown in the custom quality panel for one stream. */
public class ShowChannelCompress {
    private int streamType;
    private int resolutionIndex;
    private int frameRateIndex;
    private int bitrateIndex;
    private String bitrateName;

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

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
