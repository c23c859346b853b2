package com.mcu.iVMS.ui.control.playback.quality.bean;

/**
 * The parameters a channel's recordings are converted to during playback. bitrateIndex is an index
 * into bitrateValues, or, with its high bit set, a custom bitrate in bits per second.
 */
public class ConvertStreamPara {
    /** Bitrate in K for each bitrate index of the device's table. */
    public static final int[] bitrateValues = {0, 16, 32, 48, 64, 80, 96, 128, 160, 192, 224, 256, 320, 384, 448,
            512, 640, 768, 896, 1024, 1280, 1536, 1792, 2048, 3072, 4096, 8192, 16384};

    public int resolutionIndex;
    public int frameRateIndex;
    public int bitrateIndex;
}
