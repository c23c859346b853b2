/*
 * Puts pull-to-refresh over any ListView kind. A pull may start only when the list is at the
 * matching end.
 */
package com.videogo.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** Pull-to-refresh over a ListView or one of its kinds: ready at the list's ends, scrolls by selection. */
abstract class PullToRefreshListBase<T extends ListView> extends PullToRefreshBase<T> {

    PullToRefreshListBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // True when the list is empty or its first item's top edge is fully shown.
        return AbsListViews.isFirstItemVisible(getRefreshableView());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return AbsListViews.isLastItemVisible(getRefreshableView());
    }

    @Override
    protected void scrollRefreshableView(boolean toStart) {
        T listView = getRefreshableView();
        // With no items there is nothing to select, so an empty list is left as it is. Otherwise
        // the start selects 0 and the end selects count - 1; with 10 items that is 9.
        if (listView.getCount() > 0) {
            listView.setSelection(toStart ? 0 : listView.getCount() - 1);
        }
    }
}
