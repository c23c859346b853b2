/*
 * Hands PullToRefreshListBase an ExpandableListView for PullToRefreshBase to pull. The ready
 * checks and the scroll to either end come from the list base.
 */
package com.videogo.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/** An ExpandableListView that refreshes when pulled. */
public class PullToRefreshExpandableListView extends PullToRefreshListBase<ExpandableListView> {

    public PullToRefreshExpandableListView(Context context) {
        super(context, null);
    }

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        ExpandableListView listView = new ExpandableListView(context, attrs);
        // The inner list is built from this view's attrs, so it would take the same android:id.
        // Clearing it keeps two views from sharing one id.
        listView.setId(View.NO_ID);
        return listView;
    }

    public void setAdapter(ExpandableListAdapter adapter) {
        // The adapter goes to the inner list, which is the one that shows the rows.
        getRefreshableView().setAdapter(adapter);
    }
}
