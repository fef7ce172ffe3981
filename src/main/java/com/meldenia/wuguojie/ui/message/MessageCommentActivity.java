/*
 * Shows the comments the user has received as a list. processChildLogic builds an adapter over the
 * list field inherited from BaseListActivity and binds each CommentBean to one row. getObservable
 * supplies the request for a page of comments. Tapping a row opens that item's url in
 * WebViewActivity.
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

public class MessageCommentActivity extends BaseListActivity<CommentBean> {

    /**
     * Stays null until processChildLogic runs; getAdapter returns this same instance.
     */
    RecyclerAdapter<CommentBean> adapter;

    @Override
    protected void addActivity() {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.whiteColor));
        super.addActivity();
    }

    @Override
    protected void processChildLogic() {
        setTopTitle("收到的评论");
        adapter = new RecyclerAdapter<CommentBean>(list) {
            @Override
            protected void bindData(RecyclerViewHolder holder, CommentBean data, int position) {
                GlideUtils.loadCircleImage((ImageView) holder.findViewById(R.id.avatar_image), data.getAvatar(), R.drawable.user_avatar_default);
                holder.setText(R.id.nickname_text, data.getNickname());
                holder.setText(R.id.talk_content_text, data.getContent());
                // getTime is in seconds, so multiplying by 1000L gives the milliseconds Date
                // expects and keeps the product in long arithmetic; for example, 1600000000
                // becomes 1600000000000.
                holder.setText(R.id.date_text, DateUtils.getTimeInterval(new Date(data.getTime() * 1000L)));
                // Wraps the item name in square brackets, so a name of Lake shows as [Lake].
                holder.setText(R.id.pano_name_text, "[" + data.getName() + "]");
            }

            @Override
            protected int getLayoutIdType(int viewType) {
                return R.layout.message_list_item_comment;
            }
        };
        adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the same inherited list the adapter binds, so the url
                // belongs to the row that was tapped.
                WebViewActivity.show(MessageCommentActivity.this, list.get(position).getUrl());
            }
        });
    }

    @Override
    public Observable<BaseResultBean<List<CommentBean>>> getObservable(@NonNull Map<String, String> pageMap) {
        // Writes act=me into the caller's page map in place, replacing any act value already
        // there, before the map goes to commentList.
        pageMap.put("act", "me");
        return RequestClient.getApiInstance().commentList(pageMap);
    }

    @Override
    @NonNull
    public RecyclerAdapter getAdapter() {
        return adapter;
    }

}
