package com.videogo.remoteplayback;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The day's time bar inside the scroll view: hour marks from 00:00 to 24:00 over getViewWidth
 * pixels, the recordings of the search drawn as bands. Half a screen of padding on each side lets
 * the middle pointer reach both ends, so a scroll offset of x puts the time at x under the pointer.
 */
public class RemoteFileTimeBar extends View {
    /** Width of one hour on the bar, in dip. */
    public static final int HOUR_WIDTH_DIP = 60;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint filePaint = new Paint();
    private RemoteFileSearch fileSearch;

    public RemoteFileTimeBar(Context context) {
        this(context, null);
    }

    public RemoteFileTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.GRAY);
        linePaint.setTextSize(10 * density);
        filePaint.setColor(Color.rgb(0x33, 0x99, 0xff));
    }

    /** The width that spans the day, without the side padding. */
    public float getViewWidth() {
        return 24 * HOUR_WIDTH_DIP * getResources().getDisplayMetrics().density;
    }

    private int sidePadding() {
        return getResources().getDisplayMetrics().widthPixels / 2;
    }

    public void setFileSearch(RemoteFileSearch fileSearch) {
        this.fileSearch = fileSearch;
        invalidate();
    }

    /** Forgets the recordings shown. */
    public void reset() {
        fileSearch = null;
        invalidate();
    }

    /** Measures again, after the screen width changed (a turn to landscape). */
    public void updateLayout() {
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) getViewWidth() + 2 * sidePadding();
        setMeasuredDimension(width, getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int padding = sidePadding();
        int width = (int) getViewWidth();
        int height = getHeight();
        if (fileSearch != null && fileSearch.remoteFileList != null) {
            for (RemoteFileInfo file : fileSearch.remoteFileList) {
                if (file.startTime == null || file.stopTime == null) {
                    continue;
                }
                float start = fileSearch.getPositionByTime(file.startTime.getTimeInMillis(), 0, width);
                float stop = fileSearch.getPositionByTime(file.stopTime.getTimeInMillis(), 0, width);
                canvas.drawRect(padding + start, 0, padding + stop, height, filePaint);
            }
        }
        float hourWidth = width / 24f;
        for (int hour = 0; hour <= 24; hour++) {
            float x = padding + hour * hourWidth;
            canvas.drawLine(x, 0, x, height / 3f, linePaint);
            canvas.drawText(String.format("%02d:00", hour), x + 2, height - 4, linePaint);
        }
    }
}
