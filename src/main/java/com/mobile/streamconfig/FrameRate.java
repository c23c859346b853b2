package com.mobile.streamconfig;

/** A frame rate option of a stream: its index in the device's list and its display name. */
public class FrameRate {
    private final int index;
    private final String name;

    public FrameRate(int index, String name) {
        this.index = index;
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }
}
