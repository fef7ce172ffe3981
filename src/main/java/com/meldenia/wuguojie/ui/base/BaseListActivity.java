/*
 * Base activity that shows a vertical list of T with pull-to-refresh, handing the loading to a
 * ListRequestHelper. processLogic finds the recycler and refresh views and builds the layout
 * manager. It then lets the subclass configure itself, creates the helper wired to the subclass's
 * getObservable, and requests data. The activity acts as both the list view source and the request
 * listener for the helper. The begin, success and error callbacks are empty hooks a subclass may
 * override.
 */
package com.meldenia.wuguojie.ui.base;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.meldenia.toolslibrary.base.BaseActivity;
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

public abstract class BaseListActivity<T> extends BaseActivity implements IListview, IListViewListener<T> {
    //数据列表
    protected List<T> list = new ArrayList<>();

    //下拉刷新
    protected PtrFrameLayout ptrlayout;
    //列表布局管理器
    protected LinearLayoutManager linearLayoutManager;
    //列表
    protected RecyclerView recyclerView;
    //请求工具
    protected ListRequestHelper helper;

    @Override
    protected void processLogic() {
        recyclerView = findViewById(R.id.recyclerView);
        ptrlayout = findViewById(R.id.ptrlayout);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // Runs after the views and layout manager exist but before helper is assigned, so a
        // subclass can attach linearLayoutManager to recyclerView here but must not use helper
        // yet.
        processChildLogic();

        // The anonymous helper forwards each request map to this activity's abstract
        // getObservable, and this activity is passed in for both interfaces it implements.
        helper = new ListRequestHelper<T>(this, this) {
            @Override
            public Observable<BaseResultBean<List<T>>> getObservable(@NonNull Map<String, String> map) {
                return BaseListActivity.this.getObservable(map);
            }

        };
        getListData();
    }

    protected abstract void processChildLogic();

    @Override
    protected int getLayoutId() {
        return R.layout.common_activity_ptr_recyclelist;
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
        // Makes the call a no-op if helper has not been assigned yet or the layout has no view
        // with the ptrlayout id.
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
    public List<T> onGetResultData(BaseResultBean<List<T>> baseResult) {
        // Returns the result's data as is, and a null baseResult would throw a
        // NullPointerException here.
        return baseResult.getData();
    }

    public abstract Observable<BaseResultBean<List<T>>> getObservable(@NonNull Map<String, String> data);
}
