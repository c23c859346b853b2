package com.mcu.iVMS.entity;

import com.mcu.iVMS.ui.control.playback.quality.bean.ConvertResolution;

/** What a local device can do in playback: whether it converts streams and to which resolutions. */
public class LocalDeviceAbility {
    public boolean supportStreamConvert;
    private ConvertResolution[] convertResolutions = new ConvertResolution[0];

    public ConvertResolution[] getConvertResolutions() {
        return convertResolutions;
    }

    public void setConvertResolutions(ConvertResolution[] convertResolutions) {
        this.convertResolutions = convertResolutions;
    }
}
