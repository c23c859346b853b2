package com.hikvision.hikconnect.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar of numbered sites (the PTZ speeds 1 to 7). The current site is drawn filled; a tap picks
 * the nearest site, makes it current and reports it to the listener.
 */
public class IndexProgressBar extends View {

    /** Told the site the user picked. */
    public interface OnGetSiteClickListener {
        void onGetSiteClick(int site);
    }

    private static final int SITE_COUNT = 7;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int currentSite = 1;
    private OnGetSiteClickListener listener;

    public IndexProgressBar(Context context) {
        super(context);
    }

    public IndexProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnGetSiteClickListener(OnGetSiteClickListener listener) {
        this.listener = listener;
    }

    /** Makes site (1 to 7; others are brought into range) the current one. */
    public void setCurrentSite(int site) {
        currentSite = Math.max(1, Math.min(SITE_COUNT, site));
        invalidate();
    }

    /** The x of a site's centre. */
    private float siteX(int site) {
        float step = (float) getWidth() / SITE_COUNT;
        return step * (site - 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        float radius = Math.min(getHeight() / 4f, getWidth() / (SITE_COUNT * 4f));
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(2);
        canvas.drawLine(siteX(1), y, siteX(SITE_COUNT), y, paint);
        for (int site = 1; site <= SITE_COUNT; site++) {
            paint.setColor(site <= currentSite ? Color.BLUE : Color.GRAY);
            canvas.drawCircle(siteX(site), y, site == currentSite ? radius * 1.5f : radius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            int site = (int) (event.getX() * SITE_COUNT / getWidth()) + 1;
            setCurrentSite(site);
            if (listener != null) {
                listener.onGetSiteClick(currentSite);
            }
        }
        return true;
    }
}
