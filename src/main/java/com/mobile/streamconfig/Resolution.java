package com.mobile.streamconfig;

/** A resolution option of a stream with the frame rates and bitrates allowed at it. */
public class Resolution {
    private final int index;
    private final String name;
    private final FrameRate[] frameRates;
    private final Bitrate[] bitrates;

    public Resolution(int index, String name, FrameRate[] frameRates, Bitrate[] bitrates) {
        this.index = index;
        this.name = name;
        this.frameRates = frameRates;
        this.bitrates = bitrates;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public FrameRate[] getFrameRates() {
        return frameRates;
    }

    public Bitrate[] getBitrates() {
        return bitrates;
    }
}
