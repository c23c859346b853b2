/*
 * Arranges ScreenItemContainer children as a grid of video cells spread over horizontal pages,
 * each page one display width wide, and turns touches into selection, pinch zoom, drag-to-swap,
 * page swipes and single or double taps. onTouchEvent does the routing. It hands events to
 * zoomHelper when PTZ is on, when the zoom listener reports a scale above 1, or while two fingers
 * are down. Otherwise it runs the drag, swipe and tap stages in that order, and they share
 * touchState, currentContainer, currentPage and the press coordinates. setSize must run before
 * layout because every cell rectangle is built from the cell size it stores, and computeScroll
 * plays the page animation that onTouchEvent starts. The touch-down, page-change and drag
 * listeners are called on some paths without a null check, so they need to be set before the first
 * touch.
 */
package com.hikvision.hikconnect.widget.realplay;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.liveview.manager.ElectronZoomHelper;
import com.videogo.util.WINDOW_MODE;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.ElectronZoomListener;

public class LiveViewFrameLayout extends ViewGroup {
    /**
     * Plays the 200 ms page animation started on release; computeScroll reads it on each frame and
     * a new ACTION_DOWN stops it.
     */
    public Scroller scroller;
    /**
     * Size of one grid cell in pixels, set by setSize; every cell position is a multiple of it
     * minus one pixel per step.
     */
    private int viewGroupHeight = 0;
    private int viewGroupWidth;
    private WINDOW_MODE windowMode = WINDOW_MODE.MODE_FOUR;
    private WINDOW_MODE lastWindowMode = WINDOW_MODE.MODE_FOUR;
    /**
     * Visible children as of the last onLayout, rebuilt on every layout; hit tests, selection and
     * swap targets only look at these.
     */
    private final ArrayList<ScreenItemContainer> containers = new ArrayList<ScreenItemContainer>();
    /**
     * Index of the visible page; selectCurrentWindow converts it between a page number and a
     * window number before reporting a mode change.
     */
    private int currentPage;
    private int screenCount;
    public boolean openPtz = false;
    private boolean openFishEye = false;
    private boolean scrollEnabled = true;
    /**
     * Holds a TouchState value; DRAG_ITEM and SCROLL exclude each other for the rest of a gesture,
     * and both are cleared on ACTION_UP or ACTION_CANCEL.
     */
    private int touchState = TouchState.NONE;
    private ScreenItemContainer currentContainer;
    private ScreenItemContainer lastContainer;
    /**
     * Latched true once a horizontal move qualifies for scrolling; it stays true until the next
     * ACTION_DOWN and also suppresses the tap check on release.
     */
    private boolean canScroll = false;
    /**
     * Last view-local x at which the view actually scrolled; until scrolling starts it stays at
     * the down point, so the 20 px start threshold is measured from the press.
     */
    private float lastTouchX;
    /**
     * Down x used on release to pick the swipe direction and to test the 60 px swipe threshold.
     */
    private float startTouchX;
    /**
     * Reference raw point for drag deltas; while a cell is dragged it moves to each new pointer
     * position, so dx and dy become per-event steps.
     */
    private float downRawX;
    private float downRawY;
    /**
     * Raw point of ACTION_DOWN, used only by the tap test on release.
     */
    private float pressRawX;
    private float pressRawY;
    /**
     * Set once a move leaves the 20 px slop square around downRawX/downRawY, and kept until the
     * next ACTION_DOWN on a cell; it blocks the tap on release.
     */
    private boolean dragStarted = false;
    private PageChangeListener pageChangeListener;
    private WindowLongClickListener windowLongClickListener;
    private WindowSelectListener selectedWindowListener;
    // true while no first tap of a possible double tap is pending
    private boolean firstClick = true;
    public ElectronZoomHelper zoomHelper;
    /**
     * True from a second pointer going down until ACTION_UP or ACTION_CANCEL; while it is set, the
     * drag, swipe and tap stages are skipped.
     */
    private boolean multiTouch = false;
    
    public LiveViewFrameLayout(final Context context) {
        super(context);
        this.screenCount = 1;
        this.initView(context);
    }
    
    public LiveViewFrameLayout(final Context context, final AttributeSet set) {
        super(context, set);
        this.screenCount = 1;
        this.initView(context);
    }
    
    public LiveViewFrameLayout(final Context context, final AttributeSet set, final int defStyleAttr) {
        super(context, set, defStyleAttr);
        this.screenCount = 1;
        this.initView(context);
    }
    
    private void initView(final Context context) {
        this.scroller = new Scroller(context);
        this.zoomHelper = new ElectronZoomHelper();
    }
    
    /**
     * Stores the cell size and resets zoomHelper to no zoom over a rectangle of that size, with a
     * maximum scale of 8.
     */
    public final void setSize(final int viewGroupWidth, final int viewGroupHeight) {
        this.viewGroupWidth = viewGroupWidth;
        this.viewGroupHeight = viewGroupHeight;
        final ElectronZoomHelper helper = this.zoomHelper;
        helper.displayRect.set(0.0F, 0.0F, viewGroupWidth, viewGroupHeight);
        helper.originRect.set(0.0F, 0.0F, viewGroupWidth, viewGroupHeight);
        helper.maxScale = 8.0F;
        helper.scaleCenter.x = 0.0F;
        helper.scaleCenter.y = 0.0F;
        helper.startDistance = 0.0F;
        helper.startScale = 1.0F;
        helper.lastScale = 1.0F;
        helper.scale = 1.0F;
    }
    
    /**
     * Places each visible child by its page, column and row. Neighbouring cells overlap by one
     * pixel, and the last column and last row absorb whatever is left of the display width, and of
     * that width times the mode's ratio. For example, with a display width of 1080, two columns
     * and a cell width of 540, extraWidth is 1080 - 1080 + 1 = 1, so column 0 spans 0 to 540 and
     * column 1 spans 539 to 1080. Page 1 starts at 1080.
     */
    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int bottomEdge) {
        final int widthPixels = this.getContext().getResources().getDisplayMetrics().widthPixels;
        final int extraWidth = widthPixels - this.viewGroupWidth * this.windowMode.mColumnCount + (this.windowMode.mColumnCount - 1);
        final int extraHeight = (int)(widthPixels * this.windowMode.ratio) - this.viewGroupHeight * this.windowMode.mRowCount + (this.windowMode.mRowCount - 1);
        this.containers.clear();
        Log.d("WindowGroup", "onLayout:" + extraWidth + "  " + extraHeight + "  0");
        for (int j = 0; j < this.getChildCount(); ++j) {
            final ScreenItemContainer screenItemContainer = (ScreenItemContainer)this.getChildAt(j);
            // Hidden children get no bounds and are left out of containers, so they cannot be hit
            // or swapped.
            if (screenItemContainer.getVisibility() != View.GONE) {
                final int left = widthPixels * screenItemContainer.getScreenIndex() + (this.viewGroupWidth - 1) * screenItemContainer.getColumnIndex();
                final int cellRight = this.viewGroupWidth + left;
                final int top = (this.viewGroupHeight - 1) * screenItemContainer.getRowIndex() + 0;
                int bottom = this.viewGroupHeight + top;
                int right = cellRight;
                if (screenItemContainer.getColumnIndex() == this.windowMode.mColumnCount - 1) {
                    right += extraWidth;
                }
                if (screenItemContainer.getRowIndex() == this.windowMode.mRowCount - 1) {
                    bottom += extraHeight;
                }
                screenItemContainer.layout(left, top, right, bottom);
                this.containers.add(screenItemContainer);
            }
        }
        Log.d("onLayout", this.containers.size() + "  " + changed);
    }
    
    /**
     * Returns the rectangle onLayout would give the cell at this page, column and row, using the
     * same arithmetic, without moving any view.
     */
    public final CGRect getCellRect(final int screenIndex, final int columnIndex, final int rowIndex) {
        final int widthPixels = this.getContext().getResources().getDisplayMetrics().widthPixels;
        final int extraWidth = widthPixels - this.viewGroupWidth * this.windowMode.mColumnCount + (this.windowMode.mColumnCount - 1);
        final int extraHeight = (int)(widthPixels * this.windowMode.ratio) - this.viewGroupHeight * this.windowMode.mRowCount + (this.windowMode.mRowCount - 1);
        final int left = widthPixels * screenIndex + (this.viewGroupWidth - 1) * columnIndex;
        final int cellRight = this.viewGroupWidth + left;
        final int top = (this.viewGroupHeight - 1) * rowIndex + 0;
        final int cellBottom = this.viewGroupHeight + top;
        int right = cellRight;
        if (columnIndex == this.windowMode.mColumnCount - 1) {
            right += extraWidth;
        }
        int bottom = cellBottom;
        if (rowIndex == this.windowMode.mRowCount - 1) {
            bottom += extraHeight;
        }
        return new CGRect(left, top, right, bottom);
    }
    
    /**
     * Always returns true so this view keeps receiving the whole gesture; with fish-eye on and PTZ
     * off, touches are consumed without any handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        Log.d("getPointerCount", motionEvent.getAction() + "  " + motionEvent.getPointerCount());
        // With PTZ on, every event goes to zoomHelper and none of the selection, drag, swipe or
        // tap handling runs.
        if (this.openPtz) {
            this.zoomHelper.openPtz = this.openPtz;
            this.zoomHelper.handleTouchEvent(motionEvent);
        }
        else if (!this.openFishEye) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                // On each press the previous current container becomes lastContainer, which the
                // double-tap check later compares with the new one.
                this.lastContainer = this.currentContainer;
                // Hit-tests only the current page; a press outside every cell leaves
                // currentContainer null, which disables the drag and tap stages for this gesture.
                this.currentContainer = this.findContainerAt(this.getCurrentPage(), (int)motionEvent.getRawX(), (int)motionEvent.getRawY());
                this.selectedWindowListener.onTouchDown();
                if (this.currentContainer != null) {
                    // Raising the touched cell keeps it drawn above its neighbours while it is
                    // dragged.
                    this.currentContainer.bringToFront();
                    // Selection is exclusive: every other visible cell is cleared before this one
                    // is marked.
                    for (final ScreenItemContainer screenItemContainer : this.containers) {
                        if (screenItemContainer != this.currentContainer) {
                            screenItemContainer.setViewSelected(false);
                        }
                    }
                    this.currentContainer.setViewSelected(true);
                }
            }
            // The scale is read fresh from the zoom listener on each event; without a listener the
            // view counts as unzoomed.
            final ElectronZoomHelper zoomHelper = this.zoomHelper;
            final boolean zoomed;
            if (zoomHelper.zoomListener != null) {
                zoomHelper.scale = zoomHelper.zoomListener.getScale();
                zoomed = zoomHelper.scale > 1.0F;
            }
            else {
                zoomed = false;
            }
            // While zoomed in, zoomHelper gets every event and the stages below are skipped, so a
            // drag on a zoomed cell pans it instead of paging.
            if (zoomed) {
                this.zoomHelper.handleTouchEvent(motionEvent);
            }
            else {
                // Masking with 0xFF strips the pointer index, so pointer down and up match for any
                // finger; the later stages compare unmasked actions and so ignore pointer events.
                switch (motionEvent.getAction() & 0xFF) {
                    default: {
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        // A second finger turns the gesture into a pinch handled by zoomHelper
                        // until all fingers lift.
                        this.multiTouch = true;
                        this.zoomHelper.handleTouchEvent(motionEvent);
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        if (this.multiTouch) {
                            this.zoomHelper.handleTouchEvent(motionEvent);
                        }
                        // The flag is cleared before the check below, so the final ACTION_UP of a
                        // pinch also passes through the drag, swipe and tap stages.
                        this.multiTouch = false;
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_UP: {
                        if (this.multiTouch) {
                            this.zoomHelper.handleTouchEvent(motionEvent);
                        }
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        if (this.multiTouch) {
                            this.zoomHelper.handleTouchEvent(motionEvent);
                        }
                        break;
                    }
                }
                if (!this.multiTouch) {
                    // No drag handling runs while the touch is a page scroll.
                    if (this.currentContainer != null && this.touchState != TouchState.SCROLL) {
                        final float rawX = motionEvent.getRawX();
                        final float rawY = motionEvent.getRawY();
                        switch (motionEvent.getAction()) {
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL: {
                                // Releasing a dragged cell snaps it back to its own grid rectangle
                                // with the onLayout arithmetic; this method moves no other cell,
                                // so exchanging cells is up to onContainerSwap.
                                if (TouchState.DRAG_ITEM == this.touchState) {
                                    final ScreenItemContainer currentContainer = this.currentContainer;
                                    final int widthPixels = this.getContext().getResources().getDisplayMetrics().widthPixels;
                                    final int extraWidth = widthPixels - this.viewGroupWidth * this.windowMode.mColumnCount + (this.windowMode.mColumnCount - 1);
                                    final int extraHeight = (int)(widthPixels * this.windowMode.ratio) - this.viewGroupHeight * this.windowMode.mRowCount + (this.windowMode.mRowCount - 1);
                                    final int left = widthPixels * currentContainer.getScreenIndex() + (this.viewGroupWidth - 1) * currentContainer.getColumnIndex();
                                    final int cellRight = this.viewGroupWidth + left;
                                    final int top = (this.viewGroupHeight - 1) * currentContainer.getRowIndex() + 0;
                                    final int cellBottom = this.viewGroupHeight + top;
                                    int right = cellRight;
                                    if (currentContainer.getColumnIndex() == this.windowMode.mColumnCount - 1) {
                                        right += extraWidth;
                                    }
                                    int bottom = cellBottom;
                                    if (currentContainer.getRowIndex() == this.windowMode.mRowCount - 1) {
                                        bottom += extraHeight;
                                    }
                                    currentContainer.layout(left, top, right, bottom);
                                    currentContainer.invalidate();
                                    this.touchState = TouchState.NONE;
                                    this.windowLongClickListener.onDragEnd();
                                    this.invalidate();
                                }
                                break;
                            }
                            case MotionEvent.ACTION_MOVE: {
                                // dx and dy are measured from downRawX/downRawY, which holds the
                                // press point until dragging starts and the previous event
                                // afterwards.
                                final float dx = rawX - this.downRawX;
                                final float dy = rawY - this.downRawY;
                                if (!this.dragStarted) {
                                    this.dragStarted = isBeyondSlop(dx, dy);
                                }
                                // Movement starts a drag only when it leaves the 20 px slop and is
                                // more vertical than horizontal, which leaves mostly horizontal
                                // swipes to paging; dx 5 with dy 30 starts a drag, while dx 40
                                // with dy 10 does not.
                                if (this.dragStarted && Math.abs(dx) < Math.abs(dy) && TouchState.NONE == this.touchState) {
                                    this.windowLongClickListener.onDragStart();
                                    this.invalidate();
                                    this.touchState = TouchState.DRAG_ITEM;
                                }
                                // Otherwise a long press starts the drag: a move event arriving at
                                // least 300 ms after the press while the finger is still inside
                                // the slop.
                                boolean longPressed = false;
                                if (TouchState.DRAG_ITEM != this.touchState) {
                                    final long pressMillis = motionEvent.getEventTime() - motionEvent.getDownTime();
                                    final boolean withinSlop = !isBeyondSlop(dx, dy);
                                    longPressed = false;
                                    if (withinSlop) {
                                        longPressed = (pressMillis >= 300L);
                                    }
                                }
                                if (longPressed) {
                                    this.windowLongClickListener.onDragStart();
                                    this.invalidate();
                                    this.touchState = TouchState.DRAG_ITEM;
                                }
                                // The cell follows the finger by the step since the last event,
                                // and its centre is hit-tested against the other cells;
                                // onContainerSwap fires on every such move, with a null target
                                // when the centre lies over no eligible cell.
                                if (TouchState.DRAG_ITEM == this.touchState) {
                                    final View view = this.currentContainer;
                                    final int left = view.getLeft();
                                    final int newLeft = (int)dx + left;
                                    final int newRight = view.getWidth() + newLeft;
                                    final int top = view.getTop();
                                    final int newTop = (int)dy + top;
                                    final int newBottom = view.getHeight() + newTop;
                                    view.layout(newLeft, newTop, newRight, newBottom);
                                    view.invalidate();
                                    final int[] array = { (newLeft + newRight) / 2, (newTop + newBottom) / 2 };
                                    this.invalidate();
                                    final ScreenItemContainer target = this.findTargetContainer(this.currentContainer, this.containers, array);
                                    if (this.windowLongClickListener != null) {
                                        this.windowLongClickListener.onContainerSwap(this.currentContainer, target);
                                    }
                                    // Resetting the reference makes the next move a step from
                                    // here; without it the cell would be shifted by the whole
                                    // distance from the press on every event.
                                    this.downRawX = rawX;
                                    this.downRawY = rawY;
                                }
                                break;
                            }
                            // Only reached when the press hit a cell, so after a press on an empty
                            // area dragStarted keeps its old value.
                            case MotionEvent.ACTION_DOWN: {
                                this.downRawX = rawX;
                                this.downRawY = rawY;
                                this.dragStarted = false;
                                break;
                            }
                        }
                    }
                    // The swipe stage uses view-local x and runs whenever no cell is being
                    // dragged.
                    if (TouchState.DRAG_ITEM != this.touchState && this.scrollEnabled) {
                        final float x = motionEvent.getX();
                        switch (motionEvent.getAction()) {
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL: {
                                if (this.getWidth() > 0) {
                                    int currentPage = this.getCurrentPage();
                                    // A swipe longer than 60 px moves one page in its direction,
                                    // within the first and last page; shorter swipes snap back.
                                    // For example, a start x of 500 and a last scrolled x of 400
                                    // give 100 px toward the left, so the next page is chosen if
                                    // one exists.
                                    if (Math.abs(this.lastTouchX - this.startTouchX) > 60.0f) {
                                        if (this.lastTouchX > this.startTouchX) {
                                            if (currentPage > 0) {
                                                --currentPage;
                                            }
                                        }
                                        else if (currentPage < this.screenCount - 1) {
                                            ++currentPage;
                                        }
                                    }
                                    Log.d("destinationScreen", String.valueOf(currentPage));
                                    // Clamping also covers a screenCount lowered below the stored
                                    // page.
                                    final int max = Math.max(0, Math.min(currentPage, this.getScreenCount() - 1));
                                    // Animation, page update and listener call happen only when
                                    // the scroll offset is not already at the target page.
                                    if (this.getScrollX() != this.getWidth() * max) {
                                        final int scrollDistance = this.getWidth() * max - this.getScrollX();
                                        Log.d("\u6eda\u52a8 = ", this.getScrollX() + "  " + scrollDistance);
                                        this.scroller.startScroll(this.getScrollX(), 0, scrollDistance, 0, 200);
                                        final int currentPage2 = this.getCurrentPage();
                                        this.setCurrentPage(max);
                                        if (max != currentPage2) {
                                            // A positive distance means a later page and is
                                            // reported as true; the listener is called only when
                                            // the page number actually changes.
                                            this.pageChangeListener.onPageChanged(max, scrollDistance > 0);
                                        }
                                        this.invalidate();
                                    }
                                }
                                break;
                            }
                            case MotionEvent.ACTION_MOVE: {
                                // deltaX is positive when the finger moves left, which scrolls
                                // toward later pages.
                                final int deltaX = (int)(this.lastTouchX - x);
                                // Scrolling is decided once per gesture: moves under 20 px, pulls
                                // past the first page's left edge and pushes past the last page
                                // are refused until a move qualifies.
                                if (!this.canScroll) {
                                    if (Math.abs(deltaX) < 20) {
                                        this.canScroll = false;
                                    }
                                    else if (this.getScrollX() <= 0 && deltaX < 0) {
                                        this.canScroll = false;
                                    }
                                    else {
                                        this.canScroll = (this.getScrollX() < (this.getScreenCount() - 1) * this.getWidth() || deltaX <= 0);
                                    }
                                }
                                Log.d("mIsLandscapeCanMove", "" + this.canScroll);
                                if (this.canScroll) {
                                    if (TouchState.NONE == this.touchState) {
                                        // Entering SCROLL blocks the drag stage for the rest of
                                        // the gesture.
                                        this.touchState = TouchState.SCROLL;
                                    }
                                    this.lastTouchX = x;
                                    this.scrollBy(deltaX, 0);
                                }
                                break;
                            }
                            case MotionEvent.ACTION_DOWN: {
                                // A new press stops a running page animation where it is, so the
                                // finger takes over from the current offset.
                                if (!this.scroller.isFinished()) {
                                    this.scroller.abortAnimation();
                                }
                                this.lastTouchX = x;
                                this.startTouchX = x;
                                this.canScroll = false;
                                break;
                            }
                        }
                    }
                    if (this.currentContainer != null) {
                        final float rawX2 = motionEvent.getRawX();
                        final float rawY2 = motionEvent.getRawY();
                        switch (motionEvent.getAction()) {
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL: {
                                // A tap is a release within 20 px of the press on both axes, with
                                // no drag start and no page scroll during the gesture.
                                final float dx = rawX2 - this.pressRawX;
                                final float dy = rawY2 - this.pressRawY;
                                final boolean isTap = !(Math.abs(dx) > 20.0f) && !(Math.abs(dy) > 20.0f);
                                if (isTap && !this.dragStarted && !this.canScroll) {
                                    // Effect 0 is the standard click sound.
                                    this.playSoundEffect(0);
                                    // The first tap arms a 300 ms timer. A second tap before it
                                    // fires sets firstClick back to true, so DelayedClickTask does
                                    // nothing and no single click is reported. The double tap
                                    // selects only when both presses hit the same container, so
                                    // taps on two different cells report neither.
                                    if (this.firstClick) {
                                        this.firstClick = false;
                                        this.postDelayed(new DelayedClickTask(), 300L);
                                    }
                                    else {
                                        this.firstClick = true;
                                        if (this.lastContainer == this.currentContainer) {
                                            this.selectCurrentWindow();
                                        }
                                    }
                                }
                                break;
                            }
                            case MotionEvent.ACTION_DOWN: {
                                this.pressRawX = rawX2;
                                this.pressRawY = rawY2;
                                break;
                            }
                        }
                    }
                    // Values 1 and 3 are ACTION_UP and ACTION_CANCEL; touchState is cleared here,
                    // after every stage has seen the release.
                    if (1 == motionEvent.getAction() || 3 == motionEvent.getAction()) {
                        this.touchState = TouchState.NONE;
                    }
                }
            }
        }
        return true;
    }
    
    /**
     * Makes the first container marked selected the current one, then, if a long-click listener is
     * set, rewrites currentPage before reporting the current window mode. Outside MODE_ONE the
     * page becomes a window number: page times cells per page, plus row times mRowCount, plus
     * column, so in a 2 by 2 grid, page 1, row 1, column 0 gives 4 + 2 + 0 = 6. In MODE_ONE the
     * number is divided by the last mode's cell count, so 6 with a four-cell last mode gives 1.
     */
    private void selectCurrentWindow() {
        final Iterator<ScreenItemContainer> iterator = this.containers.iterator();
        while (iterator.hasNext()) {
            final ScreenItemContainer currentContainer = iterator.next();
            if (currentContainer.viewSelected) {
                this.currentContainer = currentContainer;
                break;
            }
        }
        if (this.windowLongClickListener != null) {
            this.setCurrentPage((WINDOW_MODE.MODE_ONE != this.getWindowMode()) ? (this.getCurrentPage() * (this.windowMode.mRowCount * this.windowMode.mColumnCount) + this.currentContainer.getRowIndex() * this.windowMode.mRowCount + this.currentContainer.getColumnIndex()) : (this.getCurrentPage() / (this.getLastWindowMode().mRowCount * this.getLastWindowMode().mColumnCount)));
            this.windowLongClickListener.onWindowModeChanged(this.getWindowMode());
        }
    }
    
    /**
     * Sets every container on page screenIndex to GONE. They drop out of containers at the next layout.
     */
    public final void hideScreen(final int screenIndex) {
        int i = 0;
        while (i < this.containers.size()) {
            if (this.containers.get(i).getScreenIndex() == screenIndex) {
                this.containers.get(i).setVisibility(View.GONE);
                Log.d("LiveView", "-------");
            }
            ++i;
        }
    }
    
    /**
     * Each visible child is measured with spec 0, unspecified, so it takes its own size. The
     * scroll offset is then put back on the current page using the display width, which matches
     * the getWidth()-based swipe offsets only when this view spans the display.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        for (int i = 0; i < this.getChildCount(); ++i) {
            if (this.getChildAt(i).getVisibility() != View.GONE) {
                this.getChildAt(i).measure(0, 0);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.scrollTo(this.getContext().getResources().getDisplayMetrics().widthPixels * this.getCurrentPage(), 0);
    }
    
    /**
     * Returns the first other container whose stored rectangle strictly contains the point and
     * whose window serial falls on the current page, or null; with four cells per page on page 1,
     * only serials 4 to 7 qualify.
     */
    private ScreenItemContainer findTargetContainer(final ScreenItemContainer screenItemContainer, final ArrayList<ScreenItemContainer> list, final int[] array) {
        for (final ScreenItemContainer screenItemContainer2 : list) {
            if (screenItemContainer2 == screenItemContainer) {
                continue;
            }
            if (array[0] <= screenItemContainer2.getCGRect().left) {
                continue;
            }
            if (array[0] >= screenItemContainer2.getCGRect().right) {
                continue;
            }
            if (array[1] <= screenItemContainer2.getCGRect().top) {
                continue;
            }
            if (array[1] >= screenItemContainer2.getCGRect().bottom) {
                continue;
            }
            final int firstSerial = this.currentPage * this.windowMode.mRowCount * this.windowMode.mColumnCount;
            final int lastSerial = (this.currentPage + 1) * (this.windowMode.mRowCount * this.windowMode.mColumnCount) - 1;
            if (firstSerial > screenItemContainer2.getWindowSerial() || lastSerial < screenItemContainer2.getWindowSerial()) {
                continue;
            }
            return screenItemContainer2;
        }
        return null;
    }
    
    /**
     * Shifts the old current container into lastContainer, as ACTION_DOWN does, so the double-tap
     * check compares against it.
     */
    public void setCurrentContainer(final ScreenItemContainer currentContainer) {
        this.lastContainer = this.currentContainer;
        this.currentContainer = currentContainer;
    }
    
    /**
     * The 20 px slop on either axis is the same threshold the tap test uses.
     */
    private static boolean isBeyondSlop(final float dx, final float dy) {
        return Math.abs(dx) > 20.0f || Math.abs(dy) > 20.0f;
    }
    
    public int getScreenCount() {
        return this.screenCount;
    }
    
    /**
     * Number of pages; it bounds the swipe target and the right edge for scrolling.
     */
    public void setScreenCount(final int screenCount) {
        this.screenCount = screenCount;
    }
    
    /**
     * Hit-tests the inner screen_frame_layout of each container on page screenIndex with strict
     * bounds. Raw screen coordinates are compared with window coordinates, so the two agree only
     * when the window starts at the screen origin.
     */
    private ScreenItemContainer findContainerAt(final int screenIndex, final int x, final int y) {
        for (final ScreenItemContainer screenItemContainer2 : this.containers) {
            if (screenItemContainer2.getScreenIndex() != screenIndex) {
                continue;
            }
            final FrameLayout frameLayout = (FrameLayout)screenItemContainer2.findViewById(R.id.screen_frame_layout);
            final int[] array = new int[2];
            frameLayout.getLocationInWindow(array);
            final int width = frameLayout.getWidth();
            final int height = frameLayout.getHeight();
            final int frameLeft = array[0];
            final int frameTop = array[1];
            final boolean insideX = x > frameLeft && x < width + frameLeft;
            final boolean insideY = y > frameTop && y < height + frameTop;
            if (insideX && insideY) {
                return screenItemContainer2;
            }
        }
        return null;
    }
    
    public int getCurrentPage() {
        return this.currentPage;
    }
    
    public void setCurrentPage(final int currentPage) {
        this.currentPage = currentPage;
    }
    
    public void setOpenPtz(final boolean openPtz) {
        this.openPtz = openPtz;
    }
    
    public void setOpenFishEye(final boolean openFishEye) {
        this.openFishEye = openFishEye;
    }
    
    public WINDOW_MODE getWindowMode() {
        return this.windowMode;
    }
    
    /**
     * lastWindowMode changes only on a real change, so setting the same mode twice keeps the
     * earlier mode that selectCurrentWindow divides by.
     */
    public void setWindowMode(final WINDOW_MODE windowMode) {
        if (windowMode != this.windowMode) {
            this.setLastWindowMode(this.windowMode);
        }
        this.windowMode = windowMode;
    }
    
    public WINDOW_MODE getLastWindowMode() {
        return this.lastWindowMode;
    }
    
    public void setLastWindowMode(final WINDOW_MODE lastWindowMode) {
        this.lastWindowMode = lastWindowMode;
    }
    
    public ScreenItemContainer getCurrentContainer() {
        return this.currentContainer;
    }
    
    public void setOnWindowLongClickListener(final WindowLongClickListener windowLongClickListener) {
        this.windowLongClickListener = windowLongClickListener;
    }
    
    public void setOnPageChangeListener(final PageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }
    
    public void setOnCurrentSelectedWindowListener(final WindowSelectListener selectedWindowListener) {
        this.selectedWindowListener = selectedWindowListener;
    }
    
    /**
     * The listener supplies the scale that onTouchEvent reads on every event to decide whether
     * zoom handling takes over.
     */
    public void setOnElectronZoomListener(final ElectronZoomListener listener) {
        this.zoomHelper.zoomListener = listener;
    }
    
    /**
     * Called while drawing; each call moves to the scroller's current offset and posts another
     * redraw until the animation ends.
     */
    @Override
    public void computeScroll() {
        final boolean computeScrollOffset = this.scroller.computeScrollOffset();
        Log.d("\u6eda\u52a8\u5750\u6807", String.valueOf(computeScrollOffset));
        if (computeScrollOffset) {
            final int currX = this.scroller.getCurrX();
            final int currY = this.scroller.getCurrY();
            Log.d("\u6eda\u52a8\u5750\u6807", currX + ":" + currY);
            this.scrollTo(currX, currY);
            this.postInvalidate();
        }
    }
    
    /**
     * ViewGroup declares this method protected; the override makes it public and adds nothing
     * else.
     */
    @Override
    public boolean addViewInLayout(final View view, final int index, final ViewGroup.LayoutParams layoutParams) {
        return super.addViewInLayout(view, index, layoutParams);
    }
    
    /**
     * Receives the new page and whether it lies after the previous one.
     */
    public interface PageChangeListener
    {
        void onPageChanged(int p0, boolean p1);
    }
    
    /**
     * onTouchDown comes on every press that reaches the touch logic; onDelayedClick comes 300 ms
     * after a single tap that no second tap followed.
     */
    public interface WindowSelectListener
    {
        void onTouchDown();
        
        void onDelayedClick();
    }
    
    /**
     * onDragStart and onDragEnd bracket a cell drag; onContainerSwap fires on each drag move with
     * the dragged cell and the cell under its centre or null; onWindowModeChanged follows a double
     * tap on one cell.
     */
    public interface WindowLongClickListener
    {
        void onContainerSwap(ScreenItemContainer p0, ScreenItemContainer p1);
        
        void onDragStart();
        
        void onDragEnd();
        
        void onWindowModeChanged(WINDOW_MODE p0);
    }
    
    /**
     * Reports only if no second tap has reset firstClick in the meantime, and re-arms firstClick
     * before reporting.
     */
    final class DelayedClickTask implements Runnable
    {
        @Override
        public final void run() {
            if (!LiveViewFrameLayout.this.firstClick) {
                LiveViewFrameLayout.this.firstClick = true;
                LiveViewFrameLayout.this.selectedWindowListener.onDelayedClick();
            }
        }
    }
    
    /**
     * Int constants for the states kept in touchState; NONE is 1, not 0.
     */
    static final class TouchState
    {
        public static final int NONE = 1;
        public static final int DRAG_ITEM = 2;
        public static final int SCROLL = 3;
        private static final int[] VALUES = { NONE, DRAG_ITEM, SCROLL };
    }
}
