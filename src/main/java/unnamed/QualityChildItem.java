package unnamed;

import com.mcu.iVMS.ui.control.playback.quality.PlaybackQualityGroupInfo;

/** One option of a playback quality group: its group, its index in the device's table, its name and whether it is chosen. */
public class QualityChildItem {
    public PlaybackQualityGroupInfo.PlaybackQualityGroupTypeEnum type;
    public int index;
    public String name;
    public boolean selected;

    public QualityChildItem(PlaybackQualityGroupInfo.PlaybackQualityGroupTypeEnum type, int index, String name) {
        this.type = type;
        this.index = index;
        this.name = name;
    }
}
