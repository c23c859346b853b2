package com.hikvision.hikconnect.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import unnamed.LoadingLayout;

/** The header of the camera lists' pull to refresh: it shows when the list was last refreshed. */
public class PullToRefreshHeader extends LoadingLayout {

    private final TextView lastRefreshTimeView;

    public PullToRefreshHeader(Context context) {
        super(context);
        lastRefreshTimeView = new TextView(context);
        lastRefreshTimeView.setGravity(Gravity.CENTER);
        addView(lastRefreshTimeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows the time (already formatted) of the last refresh. */
    public void setLastRefreshTime(CharSequence time) {
        lastRefreshTimeView.setText(time);
    }
}
