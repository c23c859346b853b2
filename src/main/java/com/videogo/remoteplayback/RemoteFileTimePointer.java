/*
 * Draws one vertical line through the horizontal middle of its own view, from top to bottom; it
 * keeps no state but its paint.
 */
package com.videogo.remoteplayback;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** The fixed line over the middle of the time bar that marks the time playing. */
public class RemoteFileTimePointer extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RemoteFileTimePointer(Context context) {
        this(context, null);
    }

    public RemoteFileTimePointer(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0xff, 0x66, 0x00));
        // The stroke is 2 dip in pixels, for example 6 px at density 3.
        paint.setStrokeWidth(2f * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the view's width, so the line stays centred whatever size the view is given.
        float x = getWidth() / 2f;
        canvas.drawLine(x, 0, x, getHeight(), paint);
    }
}
