/*
 * Pull-to-refresh layout on ultra-ptr's classic frame that also drives a load-more footer row in
 * its RecyclerView. setPtrHandler adapts this package's handler to the library's handler, and
 * autoRefresh makes sure onRefreshBegin is reached. A load starts when the footer attaches to the
 * window, that is, when it scrolls into view. The loading, error and hasMore flags decide whether
 * a load starts and which text the footer shows. Callers end each load with loadMoreComplete,
 * setErrorData or loadComplete. setLoadMoreEnable needs the RecyclerView's adapter to be a
 * RecyclerAdapterWithHF already.
 */
package com.meldenia.toolslibrary.library.refresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meldenia.toolslibrary.library.refresh.loadmore.OnLoadMoreListener;
import com.meldenia.toolslibrary.library.refresh.recyclerview.RecyclerAdapterWithHF;
import com.meldenia.wuguojie.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * 下拉刷新（ultra-ptr 经典头部）+ 列表底部加载更多。内容子 View 为 RecyclerView，
 * 开启加载更多时其 adapter 须为 RecyclerAdapterWithHF。
 */
public class PtrFrameLayout extends PtrClassicFrameLayout {
    /**
     * Kept so that autoRefresh can call onRefreshBegin directly.
     */
    private PtrHandler ptrHandler;
    /**
     * Set by the library callback; autoRefresh checks it to see whether the library started the
     * refresh.
     */
    private boolean refreshBegun;
    private OnLoadMoreListener onLoadMoreListener;
    private TextView footer;
    private boolean loadMoreEnable;
    /**
     * Starts true, so the first time the footer attaches it can load.
     */
    private boolean hasMore = true;
    /**
     * loading blocks a second request while one is running; error blocks automatic loads until the
     * footer is tapped.
     */
    private boolean loading;
    private boolean error;

    public PtrFrameLayout(Context context) {
        super(context);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPtrHandler(final PtrHandler handler) {
        ptrHandler = handler;
        super.setPtrHandler(new in.srain.cube.views.ptr.PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(in.srain.cube.views.ptr.PtrFrameLayout frame, View content, View header) {
                // Passes this layout rather than the library frame, so handlers receive this
                // package's type.
                return handler.checkCanDoRefresh(PtrFrameLayout.this, content, header);
            }

            @Override
            public void onRefreshBegin(in.srain.cube.views.ptr.PtrFrameLayout frame) {
                refreshBegun = true;
                handler.onRefreshBegin(PtrFrameLayout.this);
            }
        });
    }

    /**
     * 上一次刷新的头部还未复位时 ultra-ptr 不回调，这里直接开始刷新
     */
    @Override
    public void autoRefresh() {
        // The flag is reset before super, so it shows only whether this call reached the library
        // callback; if it did not, onRefreshBegin is called here instead.
        refreshBegun = false;
        super.autoRefresh();
        if (!refreshBegun && ptrHandler != null) {
            ptrHandler.onRefreshBegin(this);
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
        if (footer == null) {
            // The footer is inflated once, with the RecyclerView as parent only for layout params;
            // the content view must be a RecyclerView or this cast fails.
            footer = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.tools_load_more, (RecyclerView) getContentView(), false);
            footer.setOnClickListener(v -> {
                // Taps act only after a failure: clearing error lets loadMore's guard pass, so the
                // tap retries.
                if (error) {
                    error = false;
                    loadMore();
                }
            });
            // 底部行出现在列表中（滑到最后一项）时加载下一页
            footer.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Posting runs loadMore after the current layout pass instead of while the
                    // RecyclerView is attaching the row.
                    post(() -> loadMore());
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        // The footer is shown or removed first, and then its text is set from the current flags.
        showFooter(enable);
        updateFooter();
    }

    public void loadMoreComplete(boolean hasMore) {
        // true keeps the "pull up" text, so the next attach loads again; false shows the no-more
        // text and stops further loads.
        this.hasMore = hasMore;
        loading = false;
        error = false;
        updateFooter();
    }

    /**
     * 结束加载更多并隐藏底部行（空数据或加载失败时）
     */
    public void loadComplete() {
        // Afterwards a setLoadMoreEnable(true) shows the footer again, but with hasMore false it
        // reads "no more data" and cannot load until loadMoreComplete(true).
        hasMore = false;
        loading = false;
        showFooter(false);
    }

    /**
     * 加载更多失败，点击底部行重试
     */
    public void setErrorData() {
        loading = false;
        error = true;
        updateFooter();
    }

    private void loadMore() {
        // For example, after setErrorData the footer can attach again without loading, until a tap
        // clears error.
        if (loadMoreEnable && hasMore && !loading && !error && onLoadMoreListener != null) {
            loading = true;
            updateFooter();
            onLoadMoreListener.loadMore();
        }
    }

    private void showFooter(boolean show) {
        if (footer != null) {
            ((RecyclerAdapterWithHF) ((RecyclerView) getContentView()).getAdapter()).setFooter(show ? footer : null);
        }
    }

    private void updateFooter() {
        if (footer == null) {
            return;
        }
        // Text priority is loading first, then error, then hasMore.
        if (loading) {
            footer.setText("正在加载...");
        } else if (error) {
            footer.setText("加载失败，点击重试");
        } else if (hasMore) {
            footer.setText("上拉加载更多");
        } else {
            footer.setText("没有更多数据了");
        }
    }
}
