package com.mcu.iVMS.ui.control.liveview.quality;

import java.util.List;

import unnamed.QualityItem;

/** One group of the live view custom quality list: its title, the chosen value and the options under it. */
public class QualityGroupInfo {

    public enum QualityGroupTypeEnum {
        STREAM,
        RESOLUTION,
        FRAMERATE,
        BITRATE
    }

    public String title;
    public String value;
    public QualityGroupTypeEnum type;
    public List<QualityItem> items;

    public QualityGroupInfo(String title, String value, QualityGroupTypeEnum type, List<QualityItem> items) {
        this.title = title;
        this.value = value;
        this.type = type;
        this.items = items;
    }
}
