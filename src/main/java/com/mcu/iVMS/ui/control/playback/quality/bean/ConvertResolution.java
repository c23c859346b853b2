package com.mcu.iVMS.ui.control.playback.quality.bean;

import unnamed.ConvertFrameRate;

/** A resolution a recording can be converted to, with the frame rates and bitrates allowed at it. */
public class ConvertResolution {
    public int index;
    public String name;
    public ConvertFrameRate[] frameRates;
    public ConvertBitrate[] bitrates;

    public ConvertResolution(int index, String name, ConvertFrameRate[] frameRates, ConvertBitrate[] bitrates) {
        this.index = index;
        this.name = name;
        this.frameRates = frameRates;
        this.bitrates = bitrates;
    }
}
