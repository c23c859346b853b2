package com.hikvision.hikconnect.liveview.manager;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.videogo.widget.CustomRect;

import unnamed.ElectronZoomListener;

/**
 * Digital zoom and PTZ gestures of the live view grid's current window. originRect is the window's
 * own bounds and displayRect the zoomed, panned picture over it; both go to the listener after each
 * change. While openPtz is set, a one-finger swipe turns the camera instead: the direction is sent
 * as 0..7, clockwise from right in 45 degree steps (0 right, 2 down, 4 left, 6 up).
 */
public class ElectronZoomHelper {
    /** Movement in px under which a touch counts as a tap and a PTZ swipe has no direction. */
    private static final float TOUCH_SLOP = 30.0F;
    /** A second tap within this many ms of the first is a double tap. */
    private static final long DOUBLE_TAP_TIMEOUT = 300L;

    public final CustomRect displayRect = new CustomRect();
    public final CustomRect originRect = new CustomRect();
    public final PointF scaleCenter = new PointF();
    public float maxScale = 8.0F;
    public float startDistance = 0.0F;
    public float startScale = 1.0F;
    public float lastScale = 1.0F;
    public float scale = 1.0F;
    public boolean openPtz = false;
    public ElectronZoomListener zoomListener;

    private final PointF downPoint = new PointF();
    private final PointF lastPoint = new PointF();
    private boolean multiTouch = false;
    private long lastTapTime = 0L;
    private int ptzCommand = -1;

    public final void handleTouchEvent(MotionEvent event) {
        if (openPtz) {
            handlePtzEvent(event);
        } else {
            handleZoomEvent(event);
        }
    }

    private void handleZoomEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                multiTouch = false;
                downPoint.set(event.getX(), event.getY());
                lastPoint.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                multiTouch = true;
                startDistance = spacing(event);
                startScale = scale;
                scaleCenter.x = (event.getX(0) + event.getX(1)) / 2.0F;
                scaleCenter.y = (event.getY(0) + event.getY(1)) / 2.0F;
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                // The finger that stays becomes the pan origin, so the picture does not jump.
                int index = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                        >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                int remaining = index == 0 ? 1 : 0;
                lastPoint.set(event.getX(remaining), event.getY(remaining));
                lastScale = scale;
                break;
            }
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2 && startDistance > 0.0F) {
                    float newScale = startScale * spacing(event) / startDistance;
                    zoomTo(Math.max(1.0F, Math.min(maxScale, newScale)));
                } else if (event.getPointerCount() == 1 && scale > 1.0F) {
                    float dx = event.getX() - lastPoint.x;
                    float dy = event.getY() - lastPoint.y;
                    displayRect.set(displayRect.left + dx, displayRect.top + dy,
                            displayRect.right + dx, displayRect.bottom + dy);
                    limitRect(originRect, displayRect);
                    notifyZoom();
                }
                lastPoint.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                lastScale = scale;
                if (!multiTouch && isTap(event)) {
                    onTap(event.getEventTime());
                }
                multiTouch = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                lastScale = scale;
                multiTouch = false;
                break;
            default:
                break;
        }
    }

    private void handlePtzEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downPoint.set(event.getX(), event.getY());
                ptzCommand = -1;
                break;
            case MotionEvent.ACTION_MOVE: {
                if (isTap(event)) {
                    break;
                }
                int command = direction(event.getX() - downPoint.x, event.getY() - downPoint.y);
                if (command != ptzCommand) {
                    stopPtz();
                    ptzCommand = command;
                    if (zoomListener != null) {
                        zoomListener.controlPtz(command, true, false);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopPtz();
                break;
            default:
                break;
        }
    }

    private void stopPtz() {
        if (ptzCommand != -1 && zoomListener != null) {
            zoomListener.controlPtz(ptzCommand, false, false);
        }
        ptzCommand = -1;
    }

    /** Resizes displayRect to originRect x newScale, keeping the pinch centre on the same point. */
    private void zoomTo(float newScale) {
        float width = originRect.getWidth() * newScale;
        float height = originRect.getHeight() * newScale;
        float pivotX = displayRect.getWidth() == 0.0F ? 0.0F
                : (scaleCenter.x - displayRect.left) / displayRect.getWidth();
        float pivotY = displayRect.getHeight() == 0.0F ? 0.0F
                : (scaleCenter.y - displayRect.top) / displayRect.getHeight();
        float left = scaleCenter.x - pivotX * width;
        float top = scaleCenter.y - pivotY * height;
        displayRect.set(left, top, left + width, top + height);
        limitRect(originRect, displayRect);
        scale = newScale;
        notifyZoom();
    }

    private void notifyZoom() {
        if (zoomListener != null) {
            zoomListener.zoomRegion(scale, originRect, displayRect);
        }
    }

    private void onTap(long time) {
        if (time - lastTapTime <= DOUBLE_TAP_TIMEOUT) {
            lastTapTime = 0L;
            if (zoomListener != null) {
                zoomListener.onDoubleClick();
            }
        } else {
            lastTapTime = time;
            if (zoomListener != null) {
                zoomListener.onSingleClick();
            }
        }
    }

    private boolean isTap(MotionEvent event) {
        return Math.abs(event.getX() - downPoint.x) <= TOUCH_SLOP
                && Math.abs(event.getY() - downPoint.y) <= TOUCH_SLOP;
    }

    private static float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /** The swipe's 45 degree sector, clockwise from right in screen coordinates (y grows down). */
    static int direction(float dx, float dy) {
        double angle = Math.toDegrees(Math.atan2(dy, dx));
        if (angle < 0) {
            angle += 360.0;
        }
        return (int) Math.round(angle / 45.0) % 8;
    }

    /**
     * Shifts current, never resizing it, so it covers original: left and top no greater than
     * original's, right and bottom no less. Original 0..1000 and current 100..2100 give 0..2000.
     */
    public static void limitRect(CustomRect original, CustomRect current) {
        float dx = 0.0F;
        float dy = 0.0F;
        if (current.left > original.left) {
            dx = original.left - current.left;
        } else if (current.right < original.right) {
            dx = original.right - current.right;
        }
        if (current.top > original.top) {
            dy = original.top - current.top;
        } else if (current.bottom < original.bottom) {
            dy = original.bottom - current.bottom;
        }
        current.set(current.left + dx, current.top + dy, current.right + dx, current.bottom + dy);
    }
}
