/*
 * Arranges the visible children in one horizontal row, each centered vertically, with equal gaps
 * before each child and after the last. onMeasure adds up the child widths and gaps, and when the
 * total is below minWidth it widens every gap so the row fills that width. onLayout places the
 * children using the gap computed during measure, so it relies on measure having run first.
 */
package com.hikvision.hikconnect.widget.realplay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.videogo.util.Utils;

import unnamed.LocalInfoManager;

public class RealPlayOperationLayout extends ViewGroup {
    /**
     * Spacing is 25 dp, converted by Utils.dip2px. The minimum width is the screen width read once at
     * construction.
     */
    private int itemSpacing = Utils.dip2px(getContext(), 25.0f);
    private int minWidth = LocalInfoManager.getInstance().videoWidth;

    public RealPlayOperationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The gap is reset to 25 dp on every pass, because an earlier pass may have widened it;
        // without the reset it would grow with each measure.
        itemSpacing = Utils.dip2px(getContext(), 25.0f);
        int childrenWidth = 0;
        int count = 0;
        if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                View childAt = getChildAt(i);
                // 0 is View.VISIBLE, so invisible and gone children take no space. Measuring with
                // 0 specs is UNSPECIFIED, which lets each child take its preferred size.
                if (childAt.getVisibility() == 0) {
                    measureChild(childAt, 0, 0);
                    childrenWidth += childAt.getMeasuredWidth();
                    count++;
                }
            }
        }
        int width = childrenWidth + ((count + 1) * itemSpacing);
        // 不足最小宽度时，把剩余空间平均分到各间距中
        if (width < minWidth) {
            // Example: minWidth 1080, three children 600 wide in total, 25 dp = 75 px: width = 600
            // + 4*75 = 900, space = 180/4 = 45, gap = 120. Integer division can leave up to count
            // pixels unused at the end.
            int space = (minWidth - width) / (count + 1);
            itemSpacing = space + itemSpacing;
            width = minWidth;
        }
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(width, 1073741824), heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int i = 0;
        int left = 0;
        while (i < getChildCount()) {
            View childAt = getChildAt(i);
            if (childAt.getVisibility() == 0) {
                int childTop = (getMeasuredHeight() - childAt.getMeasuredHeight()) / 2;
                // Each child starts one gap after the previous child's right edge; left tracks
                // that edge.
                childAt.layout(left + itemSpacing, childTop, (left + itemSpacing) + childAt.getMeasuredWidth(), childAt.getMeasuredHeight() + childTop);
                left = (left + itemSpacing) + childAt.getMeasuredWidth();
            }
            i++;
        }
    }
}
