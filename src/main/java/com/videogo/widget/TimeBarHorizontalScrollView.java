/*
 * Tells a user's drag apart from scrolls made by code. Touch events set userScrolling, and
 * onScrollChanged reports offsets only while that flag is set. After the finger lifts, the
 * stopCheck Runnable polls the offset to find when a fling has come to rest. The touching,
 * userScrolling and lastScrollX flags are shared by onTouchEvent, onScrollChanged and stopCheck.
 */
package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * The scroller of the playback time bar. A drag by the user reports onScrollStart, every new
 * offset while it moves (fling included) to onTimeScrolled, and onScrollStop once it rests.
 * Scrolls made by code (following the playing time) report nothing. While disabled it ignores
 * touches.
 */
public class TimeBarHorizontalScrollView extends HorizontalScrollView {

    public interface TimeScrollListener {
        void onTimeScrolled(int scrollX);

        void onScrollStart();

        void onScrollStop();
    }

    /**
     * Poll interval in milliseconds. A scroll counts as at rest when its offset stays the same
     * across one interval.
     */
    private static final long STOP_CHECK_DELAY = 100;

    private TimeScrollListener listener;
    private boolean enable = true;
    private boolean userScrolling;
    private boolean touching;
    /**
     * Offset seen at the previous stop check. It stays -1 until the first release after a drag.
     */
    private int lastScrollX = -1;

    /**
     * If the offset has not changed since the last check, the scroll has stopped; otherwise the
     * new offset is recorded and the check runs again. For example, a release at 400 followed by a
     * fling to 520 reposts the check, and a next check that still reads 520 reports onScrollStop.
     */
    private final Runnable stopCheck = new Runnable() {
        @Override
        public void run() {
            // A new touch, or a scroll that already ended, cancels this poll. The next ACTION_UP
            // posts a fresh one.
            if (!userScrolling || touching) {
                return;
            }
            if (getScrollX() == lastScrollX) {
                userScrolling = false;
                if (listener != null) {
                    listener.onScrollStop();
                }
            } else {
                lastScrollX = getScrollX();
                postDelayed(this, STOP_CHECK_DELAY);
            }
        }
    };

    public TimeBarHorizontalScrollView(Context context) {
        super(context);
    }

    public TimeBarHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeBarHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTimeScrollBarScrollListener(TimeScrollListener listener) {
        this.listener = listener;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While disabled it never intercepts, so child views keep their touches.
        return enable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enable) {
            // Returning false without calling super drops the whole gesture, so the view does not
            // scroll.
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // onScrollStart fires once per drag, on its first move. A tap with no move never
                // sets userScrolling, so it posts no stop check.
                if (!userScrolling) {
                    userScrolling = true;
                    if (listener != null) {
                        listener.onScrollStart();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                if (userScrolling) {
                    lastScrollX = getScrollX();
                    // Removing any pending check first means only one poll runs when releases come
                    // in quick succession.
                    removeCallbacks(stopCheck);
                    postDelayed(stopCheck, STOP_CHECK_DELAY);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (userScrolling && listener != null) {
            listener.onTimeScrolled(l);
        }
    }
}
