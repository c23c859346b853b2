package com.videogo.widget.pulltorefresh;

import android.view.View;

/** A view that refreshes when pulled down at its top (start) or up at its bottom (end). */
public interface IPullToRefresh<T extends View> {

    /** Which pulls refresh. */
    enum Mode {
        DISABLED,
        PULL_FROM_START,
        PULL_FROM_END,
        BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** Told when a refresh starts: true from the start (header), false from the end (footer). */
    interface OnRefreshListener<V extends View> {
        void onRefresh(boolean headerOrFooter);
    }

    Mode getMode();

    void setMode(Mode mode);

    T getRefreshableView();

    boolean isRefreshing();

    void setRefreshing(boolean doScroll);

    void onRefreshComplete();

    void setOnRefreshListener(OnRefreshListener<T> listener);
}
