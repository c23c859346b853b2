package com.mcu.iVMS.ui.control.playback.quality;

import com.mcu.iVMS.ui.control.playback.quality.bean.ConvertBitrate;
import com.mcu.iVMS.ui.control.playback.quality.bean.ConvertResolution;

import unnamed.ConvertFrameRate;

/** A device's default conversion for playback: the resolution, frame rate and bitrate it starts from. */
public class PlaybackConvertDeviceCompress {
    public ConvertResolution resolution;
    public ConvertFrameRate frameRate;
    public ConvertBitrate bitrate;
}
