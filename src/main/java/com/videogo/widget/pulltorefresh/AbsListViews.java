/*
 * Checks whether a list shows its first or last item completely, using child view positions
 * measured against the list's padding.
 */
package com.videogo.widget.pulltorefresh;

import android.view.View;
import android.widget.AbsListView;

/** Whether a list shows its first or last item completely. */
final class AbsListViews {
    private AbsListViews() {
    }

    static boolean isFirstItemVisible(AbsListView listView) {
        // An empty list counts as being at both ends, so a pull is allowed from either side.
        if (listView.getCount() == 0) {
            return true;
        }
        if (listView.getFirstVisiblePosition() > 0) {
            return false;
        }
        View first = listView.getChildAt(0);
        // Since the first visible position is 0, child 0 is the first item. It is fully shown when
        // its top is not above the top padding.
        return first == null || first.getTop() >= listView.getPaddingTop();
    }

    static boolean isLastItemVisible(AbsListView listView) {
        int count = listView.getCount();
        if (count == 0) {
            return true;
        }
        int last = listView.getLastVisiblePosition();
        if (last < count - 1) {
            return false;
        }
        // Children are indexed from the first visible position. With first 5 and last 12, child 7
        // is the last item.
        View lastView = listView.getChildAt(last - listView.getFirstVisiblePosition());
        return lastView == null || lastView.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
    }
}
