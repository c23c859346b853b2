package unnamed;

import com.mcu.iVMS.ui.control.liveview.quality.QualityGroupInfo;

/** One option of a live view quality group: its group, its index, its name and whether it is chosen. */
public class QualityItem {
    public QualityGroupInfo.QualityGroupTypeEnum type;
    public int index;
    public String name;
    public boolean selected;

    public QualityItem(QualityGroupInfo.QualityGroupTypeEnum type, int index, String name) {
        this.type = type;
        this.index = index;
        this.name = name;
    }
}
