/*
 * Feeds an ExpandableListView from a list of quality groups, each with an optional list of
 * options, that the caller passes in and keeps. Counts and lookups read that list live. After a
 * caller changes a group's value, an option's selected flag or subStreamSelected, the list must be
 * told to redraw (for example with notifyDataSetChanged) before the rows show it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.mcu.iVMS.ui.control.liveview.quality.QualityGroupInfo;

import java.util.List;

/**
 * The live view custom quality list: one group per setting (stream, resolution, frame rate,
 * bitrate) showing its title and chosen value, and the group's options as children, the chosen
 * one highlighted. While the main stream is shown (subStreamSelected false) only the stream group
 * can be changed, so the other groups are drawn greyed out.
 */
public class QualityAdapter extends BaseExpandableListAdapter {
    private final LayoutInflater inflater;
    /**
     * Held by reference, not copied; the adapter itself never changes it.
     */
    private final List<QualityGroupInfo> groups;
    /**
     * Starts true, so every group is drawn enabled until a caller sets it false.
     */
    public boolean subStreamSelected = true;

    public QualityAdapter(Context context, List<QualityGroupInfo> groups) {
        this.inflater = LayoutInflater.from(context);
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<QualityItem> items = groups.get(groupPosition).items;
        // A group with no option list reports zero children, so the list never calls getChild for
        // it.
        return items == null ? 0 : items.size();
    }

    @Override
    public QualityGroupInfo getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public QualityItem getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).items.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are only positions, which shift when groups are added or removed; hasStableIds
        // returning false tells the list not to rely on them.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.quality_group_item, parent, false);
        }
        QualityGroupInfo group = getGroup(groupPosition);
        TextView title = (TextView) convertView.findViewById(R.id.quality_group_title);
        TextView value = (TextView) convertView.findViewById(R.id.quality_group_value);
        title.setText(group.title);
        value.setText(group.value);
        // Example: with subStreamSelected false, the stream group stays black while resolution,
        // frame rate and bitrate turn gray. Only the colour changes; nothing here blocks taps.
        boolean enabled = subStreamSelected || group.type == QualityGroupInfo.QualityGroupTypeEnum.STREAM;
        int color = enabled ? Color.BLACK : Color.GRAY;
        title.setTextColor(color);
        value.setTextColor(color);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.quality_child_item, parent, false);
        }
        QualityItem item = getChild(groupPosition, childPosition);
        TextView name = (TextView) convertView.findViewById(R.id.quality_child_name);
        name.setText(item.name);
        // Both the selected state and the colour are set on every bind, because a recycled row may
        // still carry the previous option's look.
        name.setSelected(item.selected);
        name.setTextColor(item.selected ? Color.BLUE : Color.BLACK);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
