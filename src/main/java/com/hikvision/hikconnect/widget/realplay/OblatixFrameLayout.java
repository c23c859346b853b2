/*
 * Lays out its ScreenFrameLayout children either one at a time or as a two-by-two grid.
 * setDefaultMode and setSelectView store their value and then call updateWindows, which sets each
 * window VISIBLE or GONE and requests a layout pass. onMeasure and onLayout then size and place
 * the children that are not GONE, using the cell count from columns(). Only ScreenFrameLayout
 * children get their visibility changed, so any other child that is visible is also measured and
 * takes a grid cell.
 */
package com.hikvision.hikconnect.widget.realplay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the play windows (ScreenFrameLayout children) of one camera. In default mode 1 only the
 * selected window shows, filling the layout; in mode 4 the first four windows show two by two
 * (the fish-eye views). fecMode is the fish-eye correction mode in force.
 */
public class OblatixFrameLayout extends FrameLayout {

    private int defaultMode = 1;
    private int fecMode;
    private int screenIndex;

    public OblatixFrameLayout(Context context) {
        super(context);
    }

    public OblatixFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OblatixFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getDefaultMode() {
        return defaultMode;
    }

    public void setDefaultMode(int mode) {
        this.defaultMode = mode;
        updateWindows();
    }

    public int getFecMode() {
        return fecMode;
    }

    /**
     * Only stores the value: unlike the other setters it does not call updateWindows, so nothing
     * is shown, hidden or laid out again.
     */
    public void setFecMode(int fecMode) {
        this.fecMode = fecMode;
    }

    /** The index of the selected window. */
    public int getScreenIndex() {
        return screenIndex;
    }

    /** Selects the window of that index. */
    public void setSelectView(int index) {
        // The index is matched against each window's own getScreenIndex, not its child position;
        // in one-column mode, if no window carries it, every window ends up GONE.
        this.screenIndex = index;
        List<ScreenFrameLayout> windows = getScreenLayoutList();
        for (ScreenFrameLayout window : windows) {
            window.setSelected(window.getScreenIndex() == index);
        }
        updateWindows();
    }

    /** The windows, in child order. */
    public List<ScreenFrameLayout> getScreenLayoutList() {
        List<ScreenFrameLayout> list = new ArrayList<ScreenFrameLayout>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ScreenFrameLayout) {
                list.add((ScreenFrameLayout) child);
            }
        }
        return list;
    }

    private void updateWindows() {
        List<ScreenFrameLayout> windows = getScreenLayoutList();
        for (int i = 0; i < windows.size(); i++) {
            ScreenFrameLayout window = windows.get(i);
            // Any mode of 4 or more shows windows 0 to 3 in list order, so with six windows the
            // last two are GONE; modes below 4, such as 2 or 3, act like mode 1.
            boolean shown = defaultMode >= 4 ? i < 4 : window.getScreenIndex() == screenIndex;
            window.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
        // Needed because a mode change alters the column count even when every window keeps its
        // visibility.
        requestLayout();
    }

    private int columns() {
        return defaultMode >= 4 ? 2 : 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Takes the parent's offered size as it is, whatever the children want.
        setMeasuredDimension(width, height);
        // Integer division drops the remainder: 1081 by 721 in grid mode gives 540 by 360 cells.
        int cellWidth = width / columns();
        int cellHeight = height / columns();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                child.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int cols = columns();
        int cellWidth = (right - left) / cols;
        int cellHeight = (bottom - top) / cols;
        int cell = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            // One column: every shown window fills the layout.
            int x = cols == 1 ? 0 : (cell % cols) * cellWidth;
            // In the grid the fourth shown child (cell 3) with 540 by 360 cells lands at x = 540,
            // y = 360, the bottom-right quarter.
            int y = cols == 1 ? 0 : (cell / cols) * cellHeight;
            // Coordinates are relative to this layout, so left and top are not added.
            child.layout(x, y, x + cellWidth, y + cellHeight);
            cell++;
        }
    }
}
