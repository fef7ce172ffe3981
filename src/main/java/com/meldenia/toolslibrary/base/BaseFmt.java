/*
 * Base fragment that wraps the subclass layout in a FrameLayout so that loading and error pages
 * can be stacked over it. processLogic runs once the view exists. showLoadingView and
 * showErrorView each inflate their overlay on first use and afterwards only toggle its visibility;
 * each one hides the other page, so at most one is visible. onDestroyView drops both overlay
 * references, so a re-created view builds fresh ones.
 */
package com.meldenia.toolslibrary.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meldenia.toolslibrary.utils.StatusBarUtils;
import com.meldenia.wuguojie.R;
import com.trello.rxlifecycle2.components.support.RxFragment;

public abstract class BaseFmt extends RxFragment {
    protected View rootView;
    /**
     * Set in onAttach, so it is available from then on.
     */
    protected Context context;
    private View loadingView;
    private View errorView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The extra FrameLayout lets addStatusView add full-size overlays after the inflated
        // layout, which draws them above it.
        FrameLayout root = new FrameLayout(inflater.getContext());
        inflater.inflate(getLayoutId(), root, true);
        rootView = root;
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // By this point onCreateView has set rootView, so processLogic may already show the
        // loading or error page.
        processLogic();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The overlays were added to the old rootView; clearing them makes the next show call
        // inflate into the new root instead.
        loadingView = null;
        errorView = null;
    }

    protected abstract int getLayoutId();

    protected abstract void processLogic();

    public void reshData() {
    }

    /**
     * 错误页“重新加载”按钮
     */
    public void onRetryLoad() {
        // The default retry only hides the error page; an override that reloads must call super or
        // hide the page itself.
        hideErrorView();
    }

    /**
     * 加载页、错误页距顶部的距离
     */
    protected int getStatusViewMarginTop() {
        // The default keeps the overlays below the status bar; return 0 to cover the whole
        // fragment.
        return StatusBarUtils.getStatusBarHeight();
    }

    public void showLoadingView() {
        hideErrorView();
        if (loadingView == null) {
            // The page is inflated once and reused; later calls only change its visibility.
            loadingView = addStatusView(R.layout.tools_view_loading);
        }
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoadingView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public void showErrorView(String msg) {
        hideLoadingView();
        if (errorView == null) {
            errorView = addStatusView(R.layout.tools_view_error);
            // The retry listener is attached only on first inflation, while the message text is
            // replaced on every call.
            errorView.findViewById(R.id.tools_error_retry).setOnClickListener(v -> onRetryLoad());
        }
        ((TextView) errorView.findViewById(R.id.tools_error_text)).setText(msg);
        errorView.setVisibility(View.VISIBLE);
    }

    public void hideErrorView() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates with root as parent so layout params resolve, but without attaching, then adds the
     * view at full size with the top margin from getStatusViewMarginTop. It needs rootView, so
     * call it only between onCreateView and onDestroyView.
     */
    private View addStatusView(int layoutId) {
        ViewGroup root = (ViewGroup) rootView;
        View view = LayoutInflater.from(root.getContext()).inflate(layoutId, root, false);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.topMargin = getStatusViewMarginTop();
        root.addView(view, lp);
        return view;
    }
}
