/*
 * Lists the likes the user has received, using CommentBean rows. processChildLogic builds an
 * adapter over the inherited list, getObservable requests a page from praiseList, and tapping a
 * row opens its url in WebViewActivity. Unlike the comment list, no content text is bound, and
 * rows use the message_list_item_prise layout.
 */
package com.meldenia.wuguojie.ui.message;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.githang.statusbar.StatusBarCompat;
import com.meldenia.toolslibrary.base.RecyclerAdapter;
import com.meldenia.toolslibrary.base.RecyclerViewHolder;
import com.meldenia.toolslibrary.net.basbean.BaseResultBean;
import com.meldenia.toolslibrary.utils.DateUtils;
import com.meldenia.toolslibrary.utils.GlideUtils;
import com.meldenia.wuguojie.R;
import com.meldenia.wuguojie.bean.CommentBean;
import com.meldenia.wuguojie.net.RequestClient;
import com.meldenia.wuguojie.ui.base.BaseListActivity;
import com.meldenia.wuguojie.ui.base.WebViewActivity;

import io.reactivex.Observable;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class MessagePraiseActivity extends BaseListActivity<CommentBean> {


    /**
     * Null until processChildLogic creates it; getAdapter hands out this instance.
     */
    RecyclerAdapter<CommentBean> adapter;

    @Override
    protected void addActivity() {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.whiteColor));
        super.addActivity();
    }

    @Override
    protected void processChildLogic() {
        setTopTitle("获得的赞");
        adapter = new RecyclerAdapter<CommentBean>(list) {
            @Override
            protected void bindData(RecyclerViewHolder holder, CommentBean data, int position) {
                GlideUtils.loadCircleImage((ImageView) holder.findViewById(R.id.avatar_image), data.getAvatar(), R.drawable.user_avatar_default);
                holder.setText(R.id.nickname_text, data.getNickname());
                // Multiplying the seconds by 1000L gives Date milliseconds in long arithmetic; for
                // example, a time of 60 becomes 60000 ms after the epoch.
                holder.setText(R.id.date_text, DateUtils.getTimeInterval(new Date(data.getTime() * 1000L)));
                holder.setText(R.id.pano_name_text, "[" + data.getName() + "]");
            }

            @Override
            protected int getLayoutIdType(int viewType) {
                return R.layout.message_list_item_prise;
            }
        };
        adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Reads the url from the inherited list at the tapped position, which is the same
                // list the adapter displays.
                WebViewActivity.show(MessagePraiseActivity.this, list.get(position).getUrl());
            }
        });
    }

    @Override
    public Observable<BaseResultBean<List<CommentBean>>> getObservable(@NonNull Map<String, String> pageMap) {
        // Uses the same act=me key as the comment list and writes it into the caller's map before
        // the praiseList request is built.
        pageMap.put("act", "me");
        return RequestClient.getApiInstance().praiseList(pageMap);
    }

    @Override
    @NonNull
    public RecyclerAdapter getAdapter() {
        return adapter;
    }

}
