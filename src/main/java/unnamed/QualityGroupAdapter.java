/*
 * Feeds an ExpandableListView from a list of playback quality groups owned by the caller. Each
 * group row shows the group's title and current value, and each child row shows one option's name,
 * in blue when it is selected. Unlike the live view list, no group is greyed out. Rows show
 * changes to the groups only after the list is told to redraw.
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
import com.mcu.iVMS.ui.control.playback.quality.PlaybackQualityGroupInfo;

import java.util.List;

/**
 * The playback custom quality list: one group per setting (resolution, frame rate, bitrate)
 * showing its title and chosen value, and the group's options as children, the chosen one
 * highlighted.
 */
public class QualityGroupAdapter extends BaseExpandableListAdapter {
    private final LayoutInflater inflater;
    private final List<PlaybackQualityGroupInfo> groups;

    public QualityGroupAdapter(Context context, List<PlaybackQualityGroupInfo> groups) {
        this.inflater = LayoutInflater.from(context);
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<QualityChildItem> children = groups.get(groupPosition).children;
        // A null child list counts as none, so getChild is never asked about a group without
        // options.
        return children == null ? 0 : children.size();
    }

    @Override
    public PlaybackQualityGroupInfo getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public QualityChildItem getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).children.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions double as ids; with hasStableIds false, the list treats them as changing with
        // the data.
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
        // A recycled row is reused and only its two texts are rewritten, since group rows here
        // carry no other state.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.quality_group_item, parent, false);
        }
        PlaybackQualityGroupInfo group = getGroup(groupPosition);
        ((TextView) convertView.findViewById(R.id.quality_group_title)).setText(group.title);
        ((TextView) convertView.findViewById(R.id.quality_group_value)).setText(group.value);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.quality_child_item, parent, false);
        }
        QualityChildItem item = getChild(groupPosition, childPosition);
        TextView name = (TextView) convertView.findViewById(R.id.quality_child_name);
        name.setText(item.name);
        // The selected state and colour are reset on every bind, so a recycled row does not keep a
        // previous option's highlight.
        name.setSelected(item.selected);
        name.setTextColor(item.selected ? Color.BLUE : Color.BLACK);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every option reports as tappable, including the one already selected.
        return true;
    }
}
