/*
 * Draws three items of a NumericWheelAdapter, each a third of the view's height, or its width when
 * isHorizontal: the current one in larger black text, its neighbours smaller and grey. A drag adds
 * up in dragOffset, and each full item size moves currentItem by one through setCurrentItem. That
 * call wraps on a cyclic wheel and ignores out-of-range items otherwise, so listeners hear only of
 * real changes. setAdapter goes back to the first item.
 */
package com.mcu.iVMS.ui.component.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.PresetNumberListener;

/**
 * A vertical number wheel: shows the current number with its neighbours above and below; a drag
 * turns it one number per item height. A cyclic wheel wraps from the last number to the first.
 */
public class NumberPicker extends View {
    private NumericWheelAdapter adapter;
    /**
     * Index into the adapter, from 0 to count - 1.
     */
    private int currentItem;
    private boolean cyclic;
    private float lastPos;
    /**
     * Pixels dragged since the last step; positive means down, or right on a horizontal wheel.
     */
    private float dragOffset;
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint otherPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<PresetNumberListener> changedListeners = new ArrayList<PresetNumberListener>();

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 18 sp turned into pixels, so the text follows the user's font scale.
        float textSize = 18 * getResources().getDisplayMetrics().scaledDensity;
        currentPaint.setTextSize(textSize);
        currentPaint.setColor(Color.BLACK);
        currentPaint.setTextAlign(Paint.Align.CENTER);
        otherPaint.setTextSize(textSize * 0.8f);
        otherPaint.setColor(Color.GRAY);
        otherPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** True for a wheel laid out left to right. */
    protected boolean isHorizontal() {
        return false;
    }

    public void setAdapter(NumericWheelAdapter adapter) {
        this.adapter = adapter;
        currentItem = 0;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** The listener is told each time a drag turns the wheel to another number. */
    public void addChangedListener(PresetNumberListener listener) {
        changedListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Shows the given item; out of range it wraps on a cyclic wheel and is ignored otherwise. */
    public void setCurrentItem(int index, boolean animated) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Java's % keeps the dividend's sign, hence the added count. Example: count 10, index
            // -1 gives 9, index 10 gives 0.
            index = ((index % count) + count) % count;
        }
        if (index != currentItem) {
            currentItem = index;
            invalidate();
        }
    }

    private float itemSize() {
        return isHorizontal() ? getWidth() / 3f : getHeight() / 3f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float pos = isHorizontal() ? event.getX() : event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastPos = pos;
                dragOffset = 0;
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += pos - lastPos;
                lastPos = pos;
                float size = itemSize();
                // size > 0 guards a view not yet laid out, where the loop would never end.
                // Example: size 40, a 95 px drag up gives two steps forward and leaves -15.
                while (size > 0 && Math.abs(dragOffset) >= size) {
                    // Dragging towards the start shows the next number.
                    int step = dragOffset < 0 ? 1 : -1;
                    int before = currentItem;
                    setCurrentItem(currentItem + step, false);
                    // The offset is used up even when a non-cyclic wheel is at an end and does not
                    // move, so the loop still ends.
                    dragOffset += step * size;
                    if (currentItem != before) {
                        for (PresetNumberListener listener : changedListeners) {
                            listener.onChanged();
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A leftover partial drag is dropped and does not carry into the next touch.
                dragOffset = 0;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private String itemAt(int index) {
        int count = adapter.getItemsCount();
        // On a non-cyclic wheel an index out of range stays as it is, the adapter returns null,
        // and onDraw leaves that slot empty at the first and last item.
        if (cyclic && count > 0) {
            index = ((index % count) + count) % count;
        }
        return adapter.getItem(index);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null) {
            return;
        }
        float size = itemSize();
        float cx = getWidth() / 2f;
        // ascent is negative, so this shifts the baseline to centre the text vertically.
        float cy = getHeight() / 2f - (currentPaint.descent() + currentPaint.ascent()) / 2f;
        for (int i = -1; i <= 1; i++) {
            String text = itemAt(currentItem + i);
            if (text == null) {
                continue;
            }
            float x = isHorizontal() ? cx + i * size : cx;
            float y = isHorizontal() ? cy : cy + i * size;
            canvas.drawText(text, x, y, i == 0 ? currentPaint : otherPaint);
        }
    }
}
