package com.mcu.iVMS.ui.control.playback.quality;

import java.util.List;

import unnamed.QualityChildItem;

/** One group of the playback quality list: its title, the chosen value and the options under it. */
public class PlaybackQualityGroupInfo {

    public enum PlaybackQualityGroupTypeEnum {
        RESOLUTION,
        FRAMERATE,
        BITRATE
    }

    public String title;
    public String value;
    public PlaybackQualityGroupTypeEnum type;
    public List<QualityChildItem> children;

    public PlaybackQualityGroupInfo(String title, String value, PlaybackQualityGroupTypeEnum type, List<QualityChildItem> children) {
        this.title = title;
        this.value = value;
        this.type = type;
        this.children = children;
    }
}
