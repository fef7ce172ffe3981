/*
 * Lists the user's products loaded through usersProducts with "act" set to "list". Each row shows
 * the item's thumbnail, name, tag, creation time, view count and like count, and a tap opens the
 * item's URL in WebViewActivity. The base list activity calls processChildLogic to build the
 * adapter over its shared list, getObservable to build the request and getAdapter to read the
 * adapter back. Unlike the two fragments, it sets no layout manager of its own and subscribes to
 * no events.
 */
package com.meldenia.wuguojie.ui.mine;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.githang.statusbar.StatusBarCompat;
import com.meldenia.toolslibrary.base.RecyclerAdapter;
import com.meldenia.toolslibrary.base.RecyclerViewHolder;
import com.meldenia.toolslibrary.net.basbean.BaseResultBean;
import com.meldenia.toolslibrary.utils.GlideUtils;
import com.meldenia.wuguojie.R;
import com.meldenia.wuguojie.bean.MyProductBean;
import com.meldenia.wuguojie.net.RequestClient;
import com.meldenia.wuguojie.ui.base.BaseListActivity;
import com.meldenia.wuguojie.ui.base.WebViewActivity;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/**
 * 管理作品
 *
 */
public class MineProductActivity extends BaseListActivity<MyProductBean> {

    RecyclerAdapter<MyProductBean> adapter;

    @Override
    protected void processChildLogic() {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.whiteColor));
        setTopTitle("管理作品");
        // The adapter is built over the base class's list, so rows and list entries share indexes.
        adapter = new RecyclerAdapter<MyProductBean>(list) {
            @Override
            protected void bindData(RecyclerViewHolder holder, MyProductBean data, int position) {
                GlideUtils.loadImage((ImageView) holder.findViewById(R.id.imageiv), data.getThumb_path());
                holder.setText(R.id.pano_name_tv, data.getName());
                holder.setText(R.id.classify_tv, data.getTag_name());
                holder.setText(R.id.time_tv, data.getCreate_time());
                // Counts are joined to a suffix string: a browsing count of 12 shows as "12观看".
                // The like count is formatted the same way.
                holder.setText(R.id.see_tv, data.getBrowsing_num() + "观看");
                holder.setText(R.id.zan_tv, data.getPraised_num() + "赞");
            }

            @Override
            protected int getLayoutIdType(int viewType) {
                return R.layout.mine_list_item_product_manage;
            }
        };

        adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the shared list directly, and the activity itself is the
                // context for the web page.
                WebViewActivity.show(MineProductActivity.this, list.get(position).getUrl());
            }
        });
    }

    @Override
    protected void getListData() {
        // Data is loaded only when both base fields exist.
        if (ptrlayout != null && helper != null)
            helper.getDataNoAuto();
    }

    @Override
    public Observable<BaseResultBean<List<MyProductBean>>> getObservable(@NonNull Map<String, String> map) {
        // This uses the same action and endpoint as MineProductFragment. The key goes into the map
        // the base class supplies.
        map.put("act", "list");
        return RequestClient.getApiInstance().usersProducts(map);
    }

    @Override
    @NonNull
    public RecyclerAdapter getAdapter() {
        // Returns null if called before processChildLogic has built the adapter.
        return adapter;
    }

    @Override
    public boolean ptrRreshEnable() {
        return false;
    }
}
