package com.mcu.iVMS.ui.control.playback.quality.bean;

/** A bitrate a recording can be converted to: its index in the device's table and its display name. */
public class ConvertBitrate {
    public int index;
    public String name;

    public ConvertBitrate(int index, String name) {
        this.index = index;
        this.name = name;
    }
}
