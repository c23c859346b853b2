package com.videogo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rings that spread out from around the talk button while talking: each ring grows from the
 * button's radius to that radius plus the ring width and fades, one starting every PERIOD/RINGS.
 */
public class RingView extends View {
    private static final long PERIOD = 1500;
    private static final int RINGS = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private int ringWidth;

    public RingView(Context context) {
        this(context, null);
    }

    public RingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2f * getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
    }

    /** Starts the rings around a button of the given radius, spreading ringWidth pixels. */
    public void startRing(float radius, int ringWidth) {
        this.radius = radius;
        this.ringWidth = ringWidth;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (radius <= 0 || ringWidth <= 0 || getVisibility() != VISIBLE) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < RINGS; i++) {
            float phase = ((now + i * PERIOD / RINGS) % PERIOD) / (float) PERIOD;
            paint.setAlpha((int) (255 * (1 - phase)));
            canvas.drawCircle(cx, cy, radius + ringWidth * phase, paint);
        }
        postInvalidateOnAnimation();
    }
}
