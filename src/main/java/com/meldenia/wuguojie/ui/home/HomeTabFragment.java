/*
 * Shows panorama items as full-screen pages in a vertical pager, fetched page by page from the
 * pictures endpoint, with pull-to-refresh on the first page and load-more on the last.
 * processLogic binds views, wires the refresh listeners and starts the first fetch. onRefresh,
 * reshData and onRetryLoad reset pageNo to 1, while onLoadMore increments it, and all of them call
 * getData. The response handler reads pageNo to choose between replacing and appending to the
 * shared list, which the adapter holds by reference. onPageSelected then uses the list size and
 * noMore to decide which gestures the refresh layout allows.
 */
package com.meldenia.wuguojie.ui.home;

import android.arch.lifecycle.ViewModelProviders;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.meldenia.toolslibrary.base.BaseFmt;
import com.meldenia.toolslibrary.net.BaseObserver;
import com.meldenia.toolslibrary.net.ErrorMsgBean;
import com.meldenia.toolslibrary.net.basbean.BaseResultBean;
import com.meldenia.toolslibrary.utils.EmptyUtils;
import com.meldenia.toolslibrary.utils.StatusBarUtils;
import com.meldenia.wuguojie.R;
import com.meldenia.wuguojie.bean.PanoListBean;
import com.meldenia.wuguojie.net.RequestClient;
import com.meldenia.wuguojie.ui.base.MineWebActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeTabFragment extends BaseFmt implements ViewPager.OnPageChangeListener, OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.product_pager)
    VerticalViewPager productPager;
    @BindView(R.id.home_search)
    ImageView homeSearch;
    /**
     * The adapter is given this same instance, so the list is cleared and appended in place and
     * never reassigned.
     */
    private List<PanoListBean> list = new ArrayList<>();
    /**
     * Page index sent as "page", starting at 1; page 1 replaces the list and any higher page
     * appends to it.
     */
    private int pageNo = 1;
    private int pageSize;
    /**
     * Set when the first page comes back empty or a later page brings no items; while true,
     * load-more stays off on the last page.
     */
    private boolean noMore;
    private boolean mIsRefresh;
    private boolean mIsLoadMore;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    StateViewModel viewModel;
    private int nowPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.home_fragment_tab;
    }

    Unbinder unbinder;
    private ProductFragmentAdapter adapter;

    @Override
    protected void processLogic() {
        unbinder = ButterKnife.bind(this, rootView);

        homeSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MineWebActivity.show(context, "", "https://panorama.example/app/search");
            }
        });
        // 顶部边距等于状态栏高度
        StatusBarUtils.addMarginTopEqualStatusBarHeight(homeSearch);
        // Scoped to this fragment; onHiddenChanged pushes the fragment's visibility into its
        // liveData.
        viewModel = ViewModelProviders.of(this).get(StateViewModel.class);

        refreshLayout.setEnableRefresh(true);
        // Load-more starts disabled and is only switched on by onPageSelected or the response
        // handlers.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);

        getData();
    }

    @Override
    public void onPageSelected(int position) {
        // The field is null after onDestroyView has unbound the views.
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(position == 0);
            // With 10 items, only position 9 can enable load-more, and only while noMore is false.
            boolean canLoadMore = position == list.size() - 1 && !noMore;
            refreshLayout.setEnableLoadMore(canLoadMore);
        }
        nowPosition = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; callbacks arriving later see null views and return.
        unbinder.unbind();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mIsRefresh = true;
        // Setting 1 makes onResult clear the list instead of appending.
        pageNo = 1;
        getData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        mIsLoadMore = true;
        // The page is raised before the request, and onErrorShow lowers it again on failure.
        pageNo++;
        getData();
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();

        map.put("act", "list");
        map.put("page", pageNo + "");

        RequestClient.getApiInstance()
                .pictures(map)
                .compose(RequestClient.getExceptionScheduler())
                .subscribe(new BaseObserver<BaseResultBean<List<PanoListBean>>>(list.isEmpty() ? this : null, BaseObserver.LOADING_TYPE.VIEW_LOADING, BaseObserver.ERROR_TYPE.VIEW_ERROR) {
                    @Override
                    public void onResult(BaseResultBean<List<PanoListBean>> result) {
                        // An answer that comes after onDestroyView has unbound the views is dropped.
                        if (refreshLayout == null) {
                            return;
                        }
                        if (pageNo == 1) {
                            mIsRefresh = false;
                            // Guarded so that an exception here cannot stop the list from being
                            // refreshed.
                            try {
                                refreshLayout.finishRefresh();
                            } catch (Exception e) {

                            }

                            list.clear();
                            if (result != null && result.getData() != null)
                                list.addAll(result.getData());

                            // An empty first page marks the end, so load-more is not offered.
                            noMore = list.isEmpty();

                            // The adapter and page listener are set up once, on the first
                            // successful page-1 result; later refreshes reuse them.
                            if (adapter == null) {
                                adapter = new ProductFragmentAdapter(getChildFragmentManager(), list);
                                productPager.setAdapter(adapter);
                                productPager.setOnPageChangeListener(HomeTabFragment.this);
                            } else {
                                // A refresh sets the adapter's flag to true before notifying, and
                                // an append sets it to false.
                                adapter.setReturnNone(true);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            mIsLoadMore = false;
                            if (result != null && !EmptyUtils.isEmpty(result.getData())) {
                                list.addAll(result.getData());
                                noMore = false;
                            } else {
                                // An empty appended page ends loading with the no-more-data state
                                // and returns before notifying the adapter, because the list is
                                // unchanged.
                                noMore = true;
                                refreshLayout.finishLoadMore(0, true, true);
                                refreshLayout.setEnableLoadMore(!noMore);
                                return;
                            }
                            refreshLayout.finishLoadMore();
                            adapter.setReturnNone(false);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onErrorShow(ErrorMsgBean errorMsgBean) {
                        super.onErrorShow(errorMsgBean);
                        if (refreshLayout == null) {
                            return;
                        }
                        // Page 1 means a refresh or first load failed; any higher page means a
                        // load-more failed.
                        if (pageNo == 1) {
                            mIsRefresh = false;
                            refreshLayout.finishRefresh();
                        } else {
                            // Undoes onLoadMore's increment so the next attempt asks for the same
                            // page: a failed page 3 leaves pageNo at 2, and the next load-more
                            // requests 3 again.
                            pageNo--;
                            noMore = false;
                            refreshLayout.finishLoadMore(0, false, false);
                        }
                    }
                });

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (viewModel != null) {
            // Posts true when the fragment becomes visible and false when it is hidden.
            viewModel.liveData.setValue(!hidden);
        }
    }

    @Override
    public void onRetryLoad() {
        super.onRetryLoad();
        // A retry always restarts from the first page.
        pageNo = 1;
        getData();
    }

    @Override
    public void reshData() {
        super.reshData();
        // Sets the refresh flag as onRefresh does, then reloads from page 1.
        mIsRefresh = true;
        pageNo = 1;
        getData();
    }

    @Override
    protected int getStatusViewMarginTop() {
        return 0;
    }
}
