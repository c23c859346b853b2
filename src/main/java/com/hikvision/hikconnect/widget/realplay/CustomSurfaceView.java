/*
 * SurfaceView that turns touch gestures into pan and zoom of viewRect. viewRect starts equal to
 * the view's own bounds (contentRect) and can grow to eight times that size while always being
 * kept covering it. Gestures are handled only while a zoom listener is set, and clearing the
 * listener resets viewRect and all scale state. A quick pair of taps toggles between 1x and 8x
 * around the tap point, one finger drags viewRect, and two fingers pinch-zoom around their
 * midpoint. applyZoom and clampRect do the geometry, and onLayout keeps contentRect matching the
 * view's size.
 */
package com.hikvision.hikconnect.widget.realplay;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.videogo.widget.CustomRect;

/**
 * 视频显示支持多触点
 */
public class CustomSurfaceView extends SurfaceView {


    /**
     * NONE is set only at construction. A first touch switches to DRAG, a second finger to ZOOM,
     * and lifting one of two fingers back to DRAG.
     */
    private static class TouchMode {
        public final static int NONE = 1;
        public final static int DRAG = 2;
        public final static int ZOOM = 3;
    }

    /**
     * Declares no methods. A non-null instance only acts as the switch that enables gesture
     * handling and zoomScale updates.
     */
    public interface OnZoomListener {

    }

    /**
     * Last position of the tracked drag finger, used to compute per-move deltas.
     */
    private float lastTouchY = 0;
    private float lastTouchX = 0;
    /**
     * 图片显示区
     */
    private CustomRect contentRect;
    /**
     * viewRect 能够显示的区域
     */
    private CustomRect viewRect;
    /**
     * 上一次双指间距
     */
    private float lastSpacing = 0;
    /**
     * 缩放增量
     */
    private float pivotScaleX = 1;
    /**
     * Each pivot is the fraction of viewRect's width or height from its left or top edge to the
     * zoom anchor. applyZoom shifts the edge by that fraction of the size change, so the anchor
     * point stays in place.
     */
    private float pivotScaleY = 1;
    /**
     * 手势
     */
    private int touchMode;

    /**
     * 触摸活动点Id
     */
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;

    /**
     * Where the current single-finger press went down. The release point is compared against it to
     * decide whether it was a tap.
     */
    private float downX, downY;


    private OnZoomListener zoomListener = null;

    /**
     * True while waiting for a first tap. A first tap clears it and UnlockRunnable restores it 300
     * ms later, so a tap seen while it is false completes a double tap.
     */
    private boolean tapReady = true;
    /**
     * Current scale, kept between 1 and 8. Only applyZoom changes it, and only while a listener is
     * set.
     */
    private float zoomScale = 1;

    public CustomSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchMode = TouchMode.NONE;
        contentRect = new CustomRect();
        viewRect = new CustomRect();
        zoomListener = null;
    }

    public CustomSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        touchMode = TouchMode.NONE;
        contentRect = new CustomRect();
        viewRect = new CustomRect();
    }

    /**
     * Setting null resets viewRect to contentRect and clears every scale and position value,
     * returning to the unzoomed view. A non-null listener keeps the current state.
     */
    public void setOnZoomListener(OnZoomListener l) {
        zoomListener = l;
        if (null == zoomListener) {
            viewRect.set(contentRect.left, contentRect.top, contentRect.right, contentRect.bottom);
            lastTouchY = 0;
            lastTouchX = 0;
            lastSpacing = 0;
            pivotScaleX = 1;
            pivotScaleY = 1;
            zoomScale = 1;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean consumed = false;

        // With no listener this returns false, so the touch stream is not consumed. Otherwise the
        // method always returns true.
        if (zoomListener == null)
            return consumed;

        if (event.getPointerCount() == 1) {
            int at = event.getAction();
            boolean isDoubleTap = false;

            // The optional detector only sees single-finger events.
            if (gestureDetector != null) {
                gestureDetector.onTouchEvent(event);
            }

            switch (at & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX(0);
                    downY = event.getY(0);
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    float upX = event.getX(0);
                    float upY = event.getY(0);
                    float dx = upX - downX;
                    float dy = upY - downY;

                    // A press and release within 30 px on both axes counts as a tap. Moving 12 px
                    // right and 25 px down qualifies; moving 31 px on either axis does not.
                    isDoubleTap = Math.abs(dx) > 30 || Math.abs(dy) > 30 ? false
                            : true;
                    if (isDoubleTap) {
                        // A tap while tapReady is false is the second of a pair: it re-arms the
                        // flag and falls through to the zoom toggle. A first tap clears the flag,
                        // schedules the unlock and leaves the switch.
                        if (!tapReady) {
                            tapReady = true;
                        }else {
                            tapReady = false;
                            postDelayed(new UnlockRunnable(), 300);
                            break;
                        }

                        // The exact comparison works because both applyZoom(8) here and the pinch
                        // clamp set precisely 8. Any other scale zooms in to 8 around the tap
                        // point.
                        if(zoomScale == 8){
                            updatePivotForSingleTouch(event);
                            applyZoom(1);
                            consumed = true;
                        }else{
                            updatePivotForSingleTouch(event);
                            applyZoom(8);
                            consumed = true;
                        }
                    }

                    break;
            }

        }

        // Runs for every event except the up event of a completed double tap, which sets consumed.
        if (!consumed) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:// 按下
                    touchMode = TouchMode.DRAG;

                    if (event.getPointerCount() > 0) {
                        // 保存第一个触点ID
                        activePointerId = event.getPointerId(0);
                        // Records the start point only for a valid pointer id, so the first move
                        // has no jump.
                        if (activePointerId >= 0) {

                            // 记下出现的x坐标，y坐标
                            lastTouchX = event.getX();
                            lastTouchY = event.getY();
                        }

                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:// 第二个点按下
                    lastSpacing = getPointerSpacing(event);
                    touchMode = TouchMode.ZOOM;
                    updatePivotForPinch(event);// 更新缩放增量
                    break;
                case MotionEvent.ACTION_POINTER_UP:// 有点抬起
                    // Decodes the lifted pointer's index from the action bits. It then takes the
                    // other of indices 0 and 1 as the finger that continues, resetting the last
                    // position to that finger to avoid a jump.
                    int indexId =
                            (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    int pointerId = event.getPointerId(indexId);
                    indexId = indexId == 0 ? 1 : 0;
                    lastTouchX = event.getX(indexId);
                    lastTouchY = event.getY(indexId);

                    // If the lifted finger was the tracked one, tracking passes to the remaining
                    // finger.
                    if (pointerId == activePointerId) {
                        activePointerId = event.getPointerId(indexId);
                    }
                    touchMode = TouchMode.DRAG;
                    break;
                case MotionEvent.ACTION_MOVE:// 移动
                    if (TouchMode.DRAG == touchMode) {// 手指移动
                        // findPointerIndex gives -1 when the tracked pointer is no longer in the
                        // event, and the move is then ignored.
                        final int pointerIndex = event.findPointerIndex(activePointerId);
                        if (pointerIndex >= 0) {
                            final float y = event.getY(pointerIndex);
                            final float x = event.getX(pointerIndex);
                            final float dy = y - lastTouchY;// 纵向距离差
                            final float dx = x - lastTouchX;// 横向距离差

                            // Shifts viewRect by the finger's delta, then clamps it so it still
                            // covers contentRect.
                            viewRect.set(viewRect.left + dx, viewRect.top + dy,
                                    viewRect.right + dx, viewRect.bottom + dy);

                            clampRect(contentRect, viewRect);
                            lastTouchX = x;
                            lastTouchY = y;
                        }
                    } else if (TouchMode.ZOOM == touchMode && event.getPointerCount() == 2) {// 双指缩放

                        // The scale changes by 0.003 per pixel of change in finger spacing, and
                        // the result is clamped to 1..8. For example, at scale 2 with the spacing
                        // going from 300 to 400 px, the new scale is 2 + 100 × 0.003 = 2.3.
                        float newSpacing = getPointerSpacing(event);
                        // 新的scale
                        float newScale = zoomScale + (newSpacing - lastSpacing) * 0.003f;
                        // 把最后一次两手指的触屏距离（spacing记为old），与此时两手指的触屏距离（记为new）相减
                        lastSpacing = newSpacing;
                        if (newScale < 1) {
                            newScale = 1;
                        }
                        if (newScale > 8) {
                            newScale = 8;
                        }


                        // The zoom uses the pivot from the previous event's midpoint, and the
                        // pivot is refreshed afterwards for the next move.
                        applyZoom(newScale);
                        updatePivotForPinch(event);// 更新缩放增量
                    }
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        // contentRect always follows the current size. viewRect is reset to it only when the
        // layout changed, which discards any zoom.
        contentRect.set(0, 0, right - left, bottom - top);

        if (changed) {
            viewRect.set(0, 0, right - left, bottom - top);
        }

    }

    /**
     * Distance between pointers 0 and 1, or 0 when fewer than two pointers are down.
     */
    private static float getPointerSpacing(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0;
        }

        final float x = event.getX(0) - event.getX(1);
        final float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Worked example: content 1000×500 with viewRect equal to it, pivot 0.5 and scale 8. The new
     * size is 8000×4000, so xSplit is 7000 and newL = 0 − 0.5 × 7000 = −3500. The anchor x = 500
     * stays at −3500 + 0.5 × 8000.
     */
    private void applyZoom(float newScale) {

        float newW = contentRect.getWidth() * newScale;
        float newH = contentRect.getHeight() * newScale;

        // 根据新的scale算出新的位置
        final float xSplit = (newW - viewRect.getWidth());
        final float ySplit = (newH - viewRect.getHeight());
        final float newL = viewRect.left - pivotScaleX * xSplit;
        final float newT = viewRect.top - pivotScaleY * ySplit;

        viewRect.set(newL, newT, newL + newW, newT + newH);
        clampRect(contentRect, viewRect);

        // Without a listener the rectangle still changes, but zoomScale keeps its old value.
        if (zoomListener != null)
            zoomScale = newScale;
    }

    /**
     * 缩放更新
     *
     * @param event
     */
    private void updatePivotForPinch(MotionEvent event) {

        // Reads pointer 1, so it must only be called with at least two pointers, as the
        // pointer-down and two-finger move paths ensure.
        final float x0 = event.getX(0);
        final float x1 = event.getX(1);
        final float y0 = event.getY(0);
        final float y1 = event.getY(1);

        final float cx = (x0 + x1) / 2;
        final float cy = (y0 + y1) / 2;

        pivotScaleX = Math.abs(cx - viewRect.left) / viewRect.getWidth();
        pivotScaleY = Math.abs(cy - viewRect.top) / viewRect.getHeight();
    }

    private void updatePivotForSingleTouch(MotionEvent event) {

        final float x = event.getX(0);
        final float y = event.getY(0);

        pivotScaleX = Math.abs(x - viewRect.left) / viewRect.getWidth();
        pivotScaleY = Math.abs(y - viewRect.top) / viewRect.getHeight();
    }

    /**
     * Keeps rect's size and moves it to cover dstRect. Left and top are first pulled back to
     * dstRect's if they lie inside it, then right and bottom are pushed out if they fall short.
     * For example, with dst 0..1000 and rect −1500..500, the right edge 500 is below 1000, so rect
     * becomes −1000..1000.
     */
    private static void clampRect(CustomRect dstRect, CustomRect rect) {
        float l = dstRect.left;
        float t = dstRect.top;
        float r = dstRect.right;
        float b = dstRect.bottom;

        float newL = rect.left;
        float newR = rect.right;
        float w = rect.getWidth();

        float newT = rect.top;
        float newB = rect.bottom;
        float h = rect.getHeight();

        if (rect.left > l) {
            newL = l;
        }

        newR = newL + w;

        if (rect.top > t) {
            newT = t;
        }

        newB = newT + h;

        // Because the right and bottom checks run last, a rect smaller than dstRect would end up
        // aligned to its right and bottom edges.
        if (newR < r) {
            newR = r;
            newL = newR - w;
        }

        if (newB < b) {
            newB = b;
            newT = newB - h;
        }
        Log.i("move", "scale " + 1 + " move: " + " newL: " + newL
                + " newT: " + newT + " newR: " + newR + " newB: " + newB);
        rect.set(newL, newT, newR, newB);
    }

    /**
     * Posted 300 ms after a first tap. It re-arms tapReady so that a later tap starts a new pair
     * instead of completing a double tap.
     */
    final class UnlockRunnable implements Runnable {

        @Override
        public void run() {
            if (!tapReady) {
                tapReady = true;
            }
        }
    }

    /**
     * Optional. While a zoom listener is set, it receives single-finger events before this view's
     * own handling.
     */
    private GestureDetector gestureDetector;

    public void setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }
}
