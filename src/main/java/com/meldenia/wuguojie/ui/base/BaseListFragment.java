/*
 * Fragment version of the pull-to-refresh list base, reading its views from rootView instead of
 * the activity. processLogic hides the optional top_view and finds the recycler and refresh views.
 * It builds the layout manager, runs the subclass setup, then creates a ListRequestHelper that
 * forwards to getObservable and requests data. reshData reloads through the same helper after the
 * superclass has done its own refresh work.
 */
package com.meldenia.wuguojie.ui.base;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.meldenia.toolslibrary.base.BaseFmt;
import com.meldenia.toolslibrary.base.IListViewListener;
import com.meldenia.toolslibrary.base.IListview;
import com.meldenia.toolslibrary.library.refresh.PtrFrameLayout;
import com.meldenia.toolslibrary.net.ErrorMsgBean;
import com.meldenia.toolslibrary.net.ExceptionHandle;
import com.meldenia.toolslibrary.net.basbean.BaseResultBean;
import com.meldenia.wuguojie.R;
import com.meldenia.wuguojie.net.ListRequestHelper;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 列表显示 基类
 */

public abstract class BaseListFragment<T> extends BaseFmt implements IListview, IListViewListener<T> {

    //数据列表
    protected List<T> list = new ArrayList<>();
    //下拉刷新
    protected PtrFrameLayout ptrlayout;
    //列表布局管理器
    protected LinearLayoutManager linearLayoutManager;
    //列表
    protected RecyclerView recyclerView;

    /**
     * Optional header container that stays null when the layout lacks the top_view id.
     * processLogic hides it when present, so a subclass must make it visible itself.
     */
    protected FrameLayout top_view;
    //请求工具
    protected ListRequestHelper helper;

    @Override
    protected void processLogic() {
        top_view = rootView.findViewById(R.id.top_view);
        if (top_view != null) {
            top_view.setVisibility(View.GONE);
        }
        recyclerView = rootView.findViewById(R.id.recyclerView);
        ptrlayout = rootView.findViewById(R.id.ptrlayout);
        // Built before processChildLogic so the subclass can attach it to recyclerView there. It
        // is public and not final, so a subclass may override how it is built.
        initLinearLayoutManager();
        processChildLogic();

        // The anonymous helper forwards each request map to this fragment's abstract
        // getObservable, and this fragment is passed in for both interfaces it implements.
        helper = new ListRequestHelper<T>(this, this) {
            @Override
            public Observable<BaseResultBean<List<T>>> getObservable(@NonNull Map<String, String> map) {
                return BaseListFragment.this.getObservable(map);
            }

        };
        getListData();
    }

    public void initLinearLayoutManager() {
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    }

    protected abstract void processChildLogic();

    @Override
    protected int getLayoutId() {
        return R.layout.common_fragment_ptr_recyclelist;
    }

    @Override
    public void onRequstBegin(boolean loadmore) {

    }

    @Override
    public void onRequstSuccess(boolean loadmore) {

    }

    @Override
    public void onRequstError(boolean loadmore, ErrorMsgBean error, ExceptionHandle.ResponeThrowable throwable) {

    }


    protected void getListData() {
        // Does nothing if helper has not been assigned yet or the layout has no view with the
        // ptrlayout id.
        if (ptrlayout != null && helper != null) {
            helper.getData();
        }
    }

    @Override
    public boolean ptrRreshEnable() {
        return true;
    }

    @NonNull
    @Override
    public PtrFrameLayout getPtr() {
        return ptrlayout;
    }


    @NonNull
    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @NonNull
    @Override
    public LinearLayoutManager getLayoutManager() {
        return linearLayoutManager;
    }

    @Override
    public void reshData() {
        // The superclass refresh runs first. The guard below then skips the reload if processLogic
        // has not yet created helper or found ptrlayout.
        super.reshData();
        if (helper != null && ptrlayout != null) {
            helper.getDataNoAuto();
        }
    }

    @Override
    public List<T> onGetResultData(BaseResultBean<List<T>> baseResult) {
        // Returns the result's data as is, and a null baseResult would throw a
        // NullPointerException here.
        return baseResult.getData();
    }

    public abstract Observable<BaseResultBean<List<T>>> getObservable(@NonNull Map<String, String> data);
}
