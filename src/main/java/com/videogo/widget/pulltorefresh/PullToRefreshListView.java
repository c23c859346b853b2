/*
 * Supplies a plain ListView built from the same attributes. Pull handling and the end checks are
 * inherited.
 */
package com.videogo.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/** A ListView that refreshes when pulled. */
public class PullToRefreshListView extends PullToRefreshListBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        // The inner list takes its attrs, including any android:id. Clearing it keeps that id only
        // on this outer view.
        listView.setId(View.NO_ID);
        return listView;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }
}
