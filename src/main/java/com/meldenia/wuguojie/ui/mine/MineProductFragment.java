/*
 * Shows the user's own products in a two-column grid, loaded through usersProducts with "act" set
 * to "list", and opens each item's URL in WebViewActivity when it is tapped. The base list
 * fragment calls processChildLogic, which builds the adapter over the shared list and registers on
 * EventBus, then initLinearLayoutManager for the grid, getObservable for the request and
 * getAdapter for the adapter. Only LOGIN events trigger reshData, and the subscription ends in
 * onDestroyView.
 */
package com.meldenia.wuguojie.ui.mine;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meldenia.toolslibrary.base.RecyclerAdapter;
import com.meldenia.toolslibrary.base.RecyclerViewHolder;
import com.meldenia.toolslibrary.event.EventFilterBean;
import com.meldenia.toolslibrary.net.basbean.BaseResultBean;
import com.meldenia.toolslibrary.utils.GlideUtils;
import com.meldenia.toolslibrary.utils.SizeUtils;
import com.meldenia.toolslibrary.widget.GridDividerItemDecoration;
import com.meldenia.wuguojie.R;
import com.meldenia.wuguojie.bean.MyProductBean;
import com.meldenia.wuguojie.net.RequestClient;
import com.meldenia.wuguojie.ui.base.BaseListFragment;
import com.meldenia.wuguojie.ui.base.WebViewActivity;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的作品
 *
 */
public class MineProductFragment extends BaseListFragment<MyProductBean> {


    RecyclerAdapter<MyProductBean> adapter;

    @Override
    protected void processChildLogic() {
        // Registration happens when the adapter is built and ends in onDestroyView, so the
        // subscription lasts for one view lifecycle.
        EventBus.getDefault().register(this);
        adapter = new RecyclerAdapter<MyProductBean>(list) {
            @Override
            protected void bindData(RecyclerViewHolder holder, MyProductBean data, int position) {
                GlideUtils.loadImage((ImageView) holder.findViewById(R.id.imageiv), data.getThumb_path());
                holder.setText(R.id.pano_name_tv, data.getName());
                LinearLayout linearLayout = ((LinearLayout) holder.findViewById(R.id.classifyll));
                // Both branches set visibility because row views are recycled. An item with a tag
                // must undo a GONE left behind by an earlier empty-tag item. A null or "" tag
                // hides the label, while "travel" shows as "#travel".
                if (TextUtils.isEmpty(data.getTag_name())) {
                    linearLayout.setVisibility(View.GONE);
                } else {
                    linearLayout.setVisibility(View.VISIBLE);
                    holder.setText(R.id.classifytv, "#" + data.getTag_name());
                }
            }

            @Override
            protected int getLayoutIdType(int viewType) {
                return R.layout.mine_list_item_product;
            }
        };

        adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position maps one-to-one onto list.
                WebViewActivity.show(context, list.get(position).getUrl());
            }
        });

        // Grid cells are separated by 5 dp white gaps.
        recyclerView.addItemDecoration(new GridDividerItemDecoration(SizeUtils.dp2px(5), getResources().getColor(R.color.whiteColor)));


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventFilterBean bean) {
        // This runs on the main thread. PUSH_MSG and every other type are ignored here, unlike in
        // the collection fragment.
        if ("LOGIN".equals(bean.type)) {
            reshData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void getListData() {
        // Nothing is loaded until both base fields are set.
        if (ptrlayout != null && helper != null)
            helper.getDataNoAuto();
    }

    @Override
    public void initLinearLayoutManager() {
        linearLayoutManager = new GridLayoutManager(context, 2);
        ((GridLayoutManager) linearLayoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Each data item takes one of the two spans. Any position beyond the data takes
                // the full row: with 4 items, position 4 gets 2 spans.
                if (position < list.size()) {
                    return 1;
                }
                return 2;
            }
        });
    }

    @Override
    public Observable<BaseResultBean<List<MyProductBean>>> getObservable(@NonNull Map<String, String> map) {
        // The action key is added to the map the base class passes in.
        map.put("act", "list");
        return RequestClient.getApiInstance().usersProducts(map);
    }

    @Override
    @NonNull
    public RecyclerAdapter getAdapter() {
        // Returns null until processChildLogic has run.
        return adapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_fragment_ptr_recyclelist_pading;
    }

    @Override
    public boolean ptrRreshEnable() {
        return false;
    }
}
