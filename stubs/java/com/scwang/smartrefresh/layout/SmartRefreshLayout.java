// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry here serves: only the members
// this app calls. Wraps one content view (the first XML child); a vertical drag that the
// content can't scroll pulls it, and a release past 60dp starts a refresh (down) or a load-more (up).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int IDLE = 0, PULL_DOWN = 1, PULL_UP = 2, REFRESHING = 3, LOADING = 4;
    private final int touchSlop;
    private final int headerHeight;
    private final TextView tip;
    private View content;
    private boolean enableRefresh = true;
    private boolean enableLoadMore;
    private boolean noMoreData;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private int state = IDLE;
    private float downX;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        tip = new TextView(context);
        tip.setGravity(Gravity.CENTER);
        tip.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        addView(tip, 0, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
    }

    public View getRefreshHeader() {
        return tip;
    }

    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        if (enabled) {
            noMoreData = false;
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void finishRefresh() {
        finish(REFRESHING, 0);
    }

    @Override
    public void finishRefresh(int delayed) {
        finish(REFRESHING, delayed);
    }

    public void finishLoadMore() {
        finish(LOADING, 0);
    }

    /**
     * success is ignored here, whereas in SmartRefreshLayout a false value puts the footer in its
     * failed state.
     */
    public void finishLoadMore(int delayed, boolean success, boolean noMoreData) {
        this.noMoreData |= noMoreData;
        finish(LOADING, delayed);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return true;
    }

    /** Follows one gesture; true while it is a pull of this layout. */
    private boolean track(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                if (state == PULL_DOWN || state == PULL_UP) {
                    state = IDLE;
                    content.setTranslationY(0);
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (state == IDLE && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX)) {
                    float x = downX - content.getLeft(), y = downY - content.getTop();
                    if (dy > 0 && enableRefresh && !canScroll(content, -1, x, y, true)) {
                        state = PULL_DOWN;
                    } else if (dy < 0 && enableLoadMore && !noMoreData && !canScroll(content, 1, x, y, true)) {
                        state = PULL_UP;
                    }
                }
                if (state == PULL_DOWN) {
                    content.setTranslationY(Math.min(Math.max(dy / 2, 0), headerHeight * 2));
                } else if (state == PULL_UP) {
                    content.setTranslationY(Math.max(Math.min(dy / 2, 0), -headerHeight * 2));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (state == PULL_DOWN && up && dy >= headerHeight) {
                    start(REFRESHING);
                } else if (state == PULL_UP && up && -dy >= headerHeight) {
                    start(LOADING);
                } else if (state == PULL_DOWN || state == PULL_UP) {
                    state = IDLE;
                    content.animate().translationY(0).setDuration(200);
                }
                break;
        }
        return state == PULL_DOWN || state == PULL_UP;
    }

    /** Whether v, or a view under (x, y) inside it, can still scroll in dir (-1 up, 1 down). */
    private static boolean canScroll(View v, int dir, float x, float y, boolean outer) {
        if (v.canScrollVertically(dir)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View c = g.getChildAt(i);
                if (c.getVisibility() != VISIBLE) {
                    continue;
                }
                // A child pushed out above (a collapsed AppBarLayout, an earlier page of a vertical pager) can come back;
                // below, only the content's own children count (later pages), as inner layouts may simply clip.
                if (dir < 0 ? c.getTop() - g.getScrollY() < 0 : outer && c.getBottom() - g.getScrollY() > g.getHeight()) {
                    return true;
                }
                float cx = x + g.getScrollX() - c.getLeft(), cy = y + g.getScrollY() - c.getTop();
                if (cx >= 0 && cy >= 0 && cx < c.getWidth() && cy < c.getHeight() && canScroll(c, dir, cx, cy, false)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void start(int s) {
        state = s;
        boolean refresh = s == REFRESHING;
        tip.setText(refresh ? "正在刷新..." : "正在加载...");
        ((LayoutParams) tip.getLayoutParams()).gravity = refresh ? Gravity.TOP : Gravity.BOTTOM;
        tip.requestLayout();
        tip.setVisibility(VISIBLE);
        content.animate().translationY(refresh ? headerHeight : -headerHeight).setDuration(200);
        if (refresh && refreshListener != null) {
            refreshListener.onRefresh(this);
        } else if (!refresh && loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    private void finish(final int s, int delayed) {
        Runnable end = new Runnable() {
            @Override
            public void run() {
                if (state == s) {
                    state = IDLE;
                    tip.setVisibility(GONE);
                    content.animate().translationY(0).setDuration(200);
                }
            }
        };
        if (delayed > 0) {
            postDelayed(end, delayed);
        } else {
            end.run();
        }
    }
}
