/*
 * Drives a paged RecyclerView list. The constructor wires up the view's recycler, its
 * pull-to-refresh frame and its adapter. Every refresh, load-more or error retry goes through
 * request with a page number. request builds the paging fields, lets the subclass turn them into
 * an Observable, and on the main thread updates the adapter's list, the frame's state and the
 * listener. The page field only advances after a load-more returns data, so a failed or empty
 * load-more asks for the same next page when tried again.
 */
package com.meldenia.wuguojie.net;

import android.support.annotation.NonNull;
import android.view.View;

import com.meldenia.toolslibrary.base.IListViewListener;
import com.meldenia.toolslibrary.base.IListview;
import com.meldenia.toolslibrary.base.RecyclerAdapter;
import com.meldenia.toolslibrary.library.refresh.PtrDefaultHandler;
import com.meldenia.toolslibrary.library.refresh.PtrFrameLayout;
import com.meldenia.toolslibrary.library.refresh.recyclerview.RecyclerAdapterWithHF;
import com.meldenia.toolslibrary.net.BaseObserver;
import com.meldenia.toolslibrary.net.ErrorMsgBean;
import com.meldenia.toolslibrary.net.ExceptionHandle;
import com.meldenia.toolslibrary.net.basbean.BaseResultBean;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分页列表请求：下拉刷新取第 1 页（替换），加载更多取下一页（追加），每页 PAGE_SIZE 条。
 */
public abstract class ListRequestHelper<T> {
    /**
     * Sent as the limit, and also the size a page must reach for load-more to be reported as
     * available.
     */
    private static final int PAGE_SIZE = 10;
    private final IListViewListener<T> listener;
    private final PtrFrameLayout ptr;
    private final RecyclerAdapter<T> adapter;
    /**
     * 已加载到的页
     */
    private int page;

    @SuppressWarnings("unchecked")
    public ListRequestHelper(IListview view, IListViewListener<T> listener) {
        this.listener = listener;
        ptr = view.getPtr();
        adapter = view.getAdapter();
        view.getRecyclerView().setLayoutManager(view.getLayoutManager());
        // The recycler shows the view's adapter through a RecyclerAdapterWithHF wrapper, while
        // this helper keeps the inner adapter and edits its list directly.
        view.getRecyclerView().setAdapter(new RecyclerAdapterWithHF(adapter));
        // Read only once here, so a later change in ptrRreshEnable's answer doesn't affect
        // pulling.
        final boolean pullEnable = view.ptrRreshEnable();
        ptr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling works only when enabled and when the default handler also agrees the
                // content can refresh.
                return pullEnable && super.checkCanDoRefresh(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull always reloads from the first page.
                request(1);
            }
        });
        // Asks for the page after the last loaded one; page itself doesn't change until that
        // request returns data.
        ptr.setOnLoadMoreListener(() -> request(page + 1));
        // Tapping the adapter's error view reloads page 1 directly, without the pull animation.
        adapter.setOnErrorClickListener(v -> getDataNoAuto());
    }

    public abstract Observable<BaseResultBean<List<T>>> getObservable(@NonNull Map<String, String> map);

    public void getData() {
        // Goes through the frame; getDataNoAuto calls request(1) directly instead.
        ptr.autoRefresh();
    }

    public void getDataNoAuto() {
        request(1);
    }

    private void request(final int pageNo) {
        // Any page above 1 counts as a load-more: request(3) appends, request(1) replaces.
        final boolean loadmore = pageNo > 1;
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(pageNo));
        map.put("limit", String.valueOf(PAGE_SIZE));
        // The listener hears of the start before subscribing, with the same loadmore flag it later
        // receives on success or error.
        listener.onRequstBegin(loadmore);
        // The no-data transformer runs the call on an IO thread and delivers the result on the
        // main thread. It fails only on a non-200 code, so a null data list still reaches
        // onResult.
        getObservable(map)
                .compose(RequestClient.<BaseResultBean<List<T>>>getNoDataExceptionScheduler())
                .subscribe(new BaseObserver<BaseResultBean<List<T>>>() {
                    @Override
                    public void onResult(BaseResultBean<List<T>> result) {
                        // The listener extracts the list from the result; a null or empty list
                        // counts as no data.
                        List<T> data = listener.onGetResultData(result);
                        List<T> list = adapter.getList();
                        boolean hasData = data != null && !data.isEmpty();
                        if (!loadmore) {
                            ptr.refreshComplete();
                            list.clear();
                            if (hasData) {
                                list.addAll(data);
                                ptr.setLoadMoreEnable(true);
                                // Passes true only when the page came back full: 10 items with
                                // PAGE_SIZE 10 gives true, 7 gives false.
                                ptr.loadMoreComplete(data.size() >= PAGE_SIZE);
                            } else {
                                // An empty first page leaves the list cleared and lets the adapter
                                // show its empty state.
                                adapter.setLoadEmpty();
                                ptr.loadMoreComplete(false);
                                ptr.loadComplete();
                            }
                            // page resets to 1 even when the first page was empty, so the next
                            // load-more asks for page 2.
                            page = 1;
                        } else if (hasData) {
                            list.addAll(data);
                            ptr.loadMoreComplete(data.size() >= PAGE_SIZE);
                            page = pageNo;
                        } else {
                            // An empty load-more leaves page as it was and reports false to the
                            // frame.
                            ptr.loadMoreComplete(false);
                        }
                        // The whole list is redrawn after both a replace and an append.
                        adapter.notifyDataSetChanged();
                        listener.onRequstSuccess(loadmore);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ExceptionHandle.ResponeThrowable ex = ExceptionHandle.handleException(e);
                        // toErrorMsg builds the bean the listener receives from both the mapped
                        // error and the raw one.
                        ErrorMsgBean bean = toErrorMsg(ex, e);
                        // Special errors skip all list and frame updates and only reach the
                        // listener.
                        if (!bean.isSpecial()) {
                            if (!loadmore) {
                                ptr.refreshComplete();
                            }
                            // With nothing on screen, the adapter shows its error view, whose
                            // click retries page 1. Otherwise the loaded items stay and only the
                            // frame shows the error.
                            if (adapter.getList().isEmpty()) {
                                adapter.setLoadError();
                                ptr.loadComplete();
                            } else {
                                ptr.setErrorData();
                            }
                        }
                        // Called for every error, special or not.
                        listener.onRequstError(loadmore, bean, ex);
                    }
                });
    }
}
