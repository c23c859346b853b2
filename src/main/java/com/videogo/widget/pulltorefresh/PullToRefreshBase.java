package com.videogo.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.LoadingLayout;

/**
 * A refreshable view with a header above it and a footer below it. Pulling the view down at its
 * top further than the header's height (or REFRESH_DISTANCE_DIP when it has none yet) refreshes
 * from the start; pulling it up at its bottom refreshes from the end (loading more), if the mode
 * allows it and footer refresh is enabled. While refreshing the header or footer stays shown until
 * onRefreshComplete. The header and footer come from the LoadingLayoutCreator.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout implements IPullToRefresh<T> {

    /** Makes the header (true) and footer (false) views. */
    public interface LoadingLayoutCreator {
        LoadingLayout create(Context context, boolean headerOrFooter);
    }

    /** The header views, for setting what they show. */
    public static class LoadingLayoutProxy {
        public final List<LoadingLayout> loadingLayouts = new ArrayList<LoadingLayout>();
    }

    private static final float FRICTION = 2.0f;
    private static final int REFRESH_DISTANCE_DIP = 60;

    private final T refreshableView;
    private final LoadingLayoutProxy headerProxy = new LoadingLayoutProxy();
    private final int touchSlop;
    private LoadingLayout headerLayout;
    private LoadingLayout footerLayout;
    private Mode mode = Mode.PULL_FROM_START;
    private boolean footerRefreshEnabled = true;
    private OnRefreshListener<T> onRefreshListener;

    private boolean refreshing;
    private boolean pulling;
    private boolean pullFromStart;
    private float initialY;
    private int pullDistance;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    /** Makes the view that is pulled. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the view shows its first item from the top. */
    protected abstract boolean isReadyForPullStart();

    /** True when the view shows its last item to the bottom. */
    protected abstract boolean isReadyForPullEnd();

    @Override
    public final T getRefreshableView() {
        return refreshableView;
    }

    /** Replaces the header and footer with the creator's. */
    public void setLoadingLayoutCreator(LoadingLayoutCreator creator) {
        if (headerLayout != null) {
            removeView(headerLayout);
        }
        if (footerLayout != null) {
            removeView(footerLayout);
        }
        headerProxy.loadingLayouts.clear();
        headerLayout = creator.create(getContext(), true);
        footerLayout = creator.create(getContext(), false);
        headerLayout.setVisibility(GONE);
        footerLayout.setVisibility(GONE);
        addView(headerLayout, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        headerProxy.loadingLayouts.add(headerLayout);
    }

    public LoadingLayoutProxy getLoadingLayoutProxy() {
        return headerProxy;
    }

    @Override
    public final Mode getMode() {
        return mode;
    }

    @Override
    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    /** Whether pulling up at the end loads more. */
    public void setFooterRefreshEnabled(boolean enabled) {
        this.footerRefreshEnabled = enabled;
    }

    public boolean isFooterRefreshEnabled() {
        return footerRefreshEnabled;
    }

    @Override
    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.onRefreshListener = listener;
    }

    @Override
    public final boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Starts a refresh as if pulled: from the end when the mode only allows the end, else from the
     * start. doScroll scrolls the view to the side that refreshes.
     */
    @Override
    public final void setRefreshing(boolean doScroll) {
        if (refreshing) {
            return;
        }
        if (mode == Mode.PULL_FROM_END) {
            if (footerRefreshEnabled) {
                startRefresh(false, doScroll);
            }
        } else if (mode.permitsPullFromStart()) {
            startRefresh(true, doScroll);
        }
    }

    /** Ends the refresh: the header and footer are hidden again. */
    @Override
    public final void onRefreshComplete() {
        refreshing = false;
        pulling = false;
        showLayout(headerLayout, false, 0);
        showLayout(footerLayout, false, 0);
    }

    private void startRefresh(boolean fromStart, boolean doScroll) {
        refreshing = true;
        pulling = false;
        showLayout(fromStart ? headerLayout : footerLayout, true, LayoutParams.WRAP_CONTENT);
        if (doScroll) {
            scrollRefreshableView(fromStart);
        }
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(fromStart);
        }
    }

    /** Scrolls the view to its first (true) or last (false) item. */
    protected void scrollRefreshableView(boolean toStart) {
    }

    private static void showLayout(View layout, boolean visible, int height) {
        if (layout == null) {
            return;
        }
        layout.setVisibility(visible ? VISIBLE : GONE);
        android.view.ViewGroup.LayoutParams params = layout.getLayoutParams();
        if (params != null && params.height != height) {
            params.height = height;
            layout.setLayoutParams(params);
        }
    }

    private int refreshDistance(View layout) {
        int height = 0;
        if (layout != null) {
            // Measured unbounded for its own height, not the height it is pulled to now.
            layout.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = layout.getMeasuredHeight();
        }
        return height > 0 ? height : (int) (REFRESH_DISTANCE_DIP * getResources().getDisplayMetrics().density);
    }

    private boolean canPullFromStart() {
        return mode.permitsPullFromStart() && isReadyForPullStart();
    }

    private boolean canPullFromEnd() {
        return mode.permitsPullFromEnd() && footerRefreshEnabled && isReadyForPullEnd();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (refreshing || mode == Mode.DISABLED) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkPullStart(event);
                break;
            default:
                break;
        }
        return pulling;
    }

    /** Starts a pull once the finger moved past the slop towards a side that can refresh. */
    private void checkPullStart(MotionEvent event) {
        float dy = event.getY() - initialY;
        if (Math.abs(dy) > touchSlop) {
            if (dy > 0 && canPullFromStart()) {
                pulling = true;
                pullFromStart = true;
            } else if (dy < 0 && canPullFromEnd()) {
                pulling = true;
                pullFromStart = false;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (refreshing || mode == Mode.DISABLED) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The list did not take the touch (an empty list): watch it for a pull here.
            initialY = event.getY();
            pulling = false;
            return true;
        }
        if (!pulling) {
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                checkPullStart(event);
            }
            if (!pulling) {
                return true;
            }
        }
        LoadingLayout layout = pullFromStart ? headerLayout : footerLayout;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float dy = (event.getY() - initialY) / FRICTION;
                pullDistance = (int) Math.max(0, pullFromStart ? dy : -dy);
                showLayout(layout, pullDistance > 0, pullDistance);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                if (event.getActionMasked() == MotionEvent.ACTION_UP && pullDistance >= refreshDistance(layout)) {
                    pullDistance = 0;
                    startRefresh(pullFromStart, false);
                } else {
                    pullDistance = 0;
                    showLayout(layout, false, 0);
                }
                return true;
            default:
                return true;
        }
    }
}
