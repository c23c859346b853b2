package com.mcu.iVMS.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/** The channel list of a device picker: an expandable list that shows all its rows inside a scrolling parent. */
public class ChannelExpandableListView extends ExpandableListView {

    public ChannelExpandableListView(Context context) {
        super(context);
    }

    public ChannelExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChannelExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
