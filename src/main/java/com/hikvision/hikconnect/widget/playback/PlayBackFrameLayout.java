/*
 * Every touch passes through dispatchTouchEvent, which feeds it first to the GestureDetector, then
 * to drag tracking, then to the children. A long press sets dragged, and trackDrag handles the
 * events that follow until an UP or CANCEL clears it. Which windows show comes from windowMode and
 * screenIndex through updateWindows. onMeasure and onLayout then split the layout into one cell,
 * or into two columns by two rows, for every child that is not GONE. Both setWindowMode and
 * setSelectView rerun updateWindows, which requests a new layout.
 */
package com.hikvision.hikconnect.widget.playback;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.hikvision.hikconnect.widget.realplay.PlayBackScreenFrameLayout;

/**
 * Holds the playback windows (PlayBackScreenFrameLayout children). Window mode 1 shows the selected
 * window alone; mode 2 shows the first four two by two. In portrait the layout is 16:9, in
 * landscape it fills its parent. A tap selects a window, a double tap asks to enlarge it, and a
 * long press drags it: dropping it above the layout, where the delete area shows, deletes it.
 */
public class PlayBackFrameLayout extends FrameLayout {

    /** Told of taps on the windows and of a window's drag to the delete area. */
    public interface OnDragListener {
        void showDeleteLayout();

        void hideDeleteLayout();

        /**
         * Called on a release above the layout in place of hideDeleteLayout, so hiding the delete
         * area after a drop is left to the listener.
         */
        void onDeleteDrop(PlayBackScreenFrameLayout layout);

        /**
         * Called only on the move that crosses the top edge, not on every move above it;
         * onDeleteHoverExit likewise fires on the crossing back.
         */
        void onDeleteHoverEnter();

        void onDeleteHoverExit();

        /**
         * Comes from a confirmed single tap, which GestureDetector reports only after the
         * double-tap timeout passes with no second tap.
         */
        void onScreenSelected(PlayBackScreenFrameLayout layout);

        void onScreenDoubleClicked(PlayBackScreenFrameLayout layout);
    }

    /**
     * Only 2 has a meaning of its own: any other value acts as 1, with one column and only the
     * selected window shown.
     */
    private int windowMode = 1;
    /**
     * Compared with each child's own getScreenIndex(), not with its position among the children.
     */
    private int screenIndex;
    private int mOrientation = Configuration.ORIENTATION_PORTRAIT;
    private OnDragListener dragListener;
    private GestureDetector gestureDetector;
    /**
     * The window picked up by a long press; it stays non-null only until the next UP or CANCEL,
     * and a long press on empty space leaves it null.
     */
    private PlayBackScreenFrameLayout dragged;
    /**
     * The side of the top edge reported last, kept so the hover callbacks fire only when that side
     * changes.
     */
    private boolean overDelete;

    public PlayBackFrameLayout(Context context) {
        super(context);
        init(context);
    }

    public PlayBackFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlayBackFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                PlayBackScreenFrameLayout window = windowAt(e.getX(), e.getY());
                if (window != null && dragListener != null) {
                    dragListener.onScreenSelected(window);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                PlayBackScreenFrameLayout window = windowAt(e.getX(), e.getY());
                if (window != null && dragListener != null) {
                    dragListener.onScreenDoubleClicked(window);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                dragged = windowAt(e.getX(), e.getY());
                // Reset because a drop above the edge leaves this true; without the reset, the
                // next drag's first move above the edge would not fire onDeleteHoverEnter.
                overDelete = false;
                if (dragged != null && dragListener != null) {
                    dragListener.showDeleteLayout();
                }
            }
        });
    }

    public void setDragListener(OnDragListener listener) {
        this.dragListener = listener;
    }

    public int getWindowMode() {
        return windowMode;
    }

    public void setWindowMode(int windowMode) {
        this.windowMode = windowMode;
        updateWindows();
    }

    /** The index of the selected window. */
    public int getScreenIndex() {
        return screenIndex;
    }

    /** Selects the window of that index. */
    public void setSelectView(int index) {
        this.screenIndex = index;
        // Selection follows the index match, so child order does not matter; when no window has
        // the index, none is marked selected.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof PlayBackScreenFrameLayout) {
                child.setSelected(((PlayBackScreenFrameLayout) child).getScreenIndex() == index);
            }
        }
        // In mode 1 this makes the newly selected window the one shown.
        updateWindows();
    }

    /** The selected window, or null when no window has the selected index. */
    public PlayBackScreenFrameLayout getScreenLayoutIndex() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof PlayBackScreenFrameLayout
                    && ((PlayBackScreenFrameLayout) child).getScreenIndex() == screenIndex) {
                return (PlayBackScreenFrameLayout) child;
            }
        }
        return null;
    }

    /** The screen's orientation (Configuration.ORIENTATION_*), which sets the layout's height. */
    public void setmOrientation(int orientation) {
        this.mOrientation = orientation;
        requestLayout();
    }

    private void updateWindows() {
        int shown = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof PlayBackScreenFrameLayout)) {
                continue;
            }
            // Example: in mode 2 with six windows, the first four in child order are shown and the
            // other two are gone, whatever is selected. shown counts every window child, visible
            // or not.
            boolean visible = windowMode == 2 ? shown < 4
                    : ((PlayBackScreenFrameLayout) child).getScreenIndex() == screenIndex;
            child.setVisibility(visible ? View.VISIBLE : View.GONE);
            shown++;
        }
        requestLayout();
    }

    private int columns() {
        return windowMode == 2 ? 2 : 1;
    }

    private PlayBackScreenFrameLayout windowAt(float x, float y) {
        // Goes from the last child down, so that where children overlap, the one drawn on top is
        // the one hit.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child instanceof PlayBackScreenFrameLayout && child.getVisibility() == View.VISIBLE
                    && x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return (PlayBackScreenFrameLayout) child;
            }
        }
        return null;
    }

    /** Every touch goes to the gestures and the drag, and also on to the windows' own views. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The detector's result is ignored; gestures are reported only through the listener
        // callbacks.
        gestureDetector.onTouchEvent(event);
        if (dragged != null && dragListener != null) {
            trackDrag(event);
        }
        super.dispatchTouchEvent(event);
        // Returning true even when no child consumes the DOWN keeps the MOVE and UP events
        // arriving here, which the long press and the drag depend on.
        return true;
    }

    private void trackDrag(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Event y is measured from this layout's top, so a negative value means the finger
                // is above the layout, where the delete area is.
                boolean over = event.getY() < 0;
                if (over != overDelete) {
                    overDelete = over;
                    if (over) {
                        dragListener.onDeleteHoverEnter();
                    } else {
                        dragListener.onDeleteHoverExit();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Uses the release position itself rather than overDelete, so a release above the
                // edge counts even if no move was reported there.
                if (event.getY() < 0) {
                    dragListener.onDeleteDrop(dragged);
                } else {
                    dragListener.hideDeleteLayout();
                }
                dragged = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag never deletes; it only hides the delete area.
                dragListener.hideDeleteLayout();
                dragged = null;
                break;
            default:
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: a portrait width of 1080 gives a height of 1080*9/16 = 607, since integer
        // division drops the half. Landscape takes the height the parent offers.
        int height = mOrientation == Configuration.ORIENTATION_LANDSCAPE
                ? MeasureSpec.getSize(heightMeasureSpec) : width * 9 / 16;
        setMeasuredDimension(width, height);
        int cols = columns();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                // Each shown child, window or not, is measured as exactly one cell; in mode 2,
                // 1080x607 gives cells of 540x303.
                child.measure(MeasureSpec.makeMeasureSpec(width / cols, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height / cols, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int cols = columns();
        int cellWidth = (right - left) / cols;
        // With integer cells, a remainder stays unused: two rows of 303 in a height of 607 leave
        // one pixel at the bottom.
        int cellHeight = (bottom - top) / cols;
        int cell = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            // One column: every shown window fills the layout.
            int x = cols == 1 ? 0 : (cell % cols) * cellWidth;
            // Row is cell / cols and column is cell % cols; for example, the third shown child
            // (cell 2) lands at (0, 303) with cells of 540x303.
            int y = cols == 1 ? 0 : (cell / cols) * cellHeight;
            child.layout(x, y, x + cellWidth, y + cellHeight);
            // Only shown children advance cell, so GONE windows leave no gap in the grid.
            cell++;
        }
    }
}
