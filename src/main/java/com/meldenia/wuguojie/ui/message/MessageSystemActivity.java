/*
 * Lists system messages, binding a title, a date and the content to each row. No click listener is
 * set, so the rows are display-only. processChildLogic builds the adapter over the inherited list,
 * and getObservable requests pages from the message endpoint with act=list.
 */
package com.meldenia.wuguojie.ui.message;

import android.support.annotation.NonNull;

import com.githang.statusbar.StatusBarCompat;
import com.meldenia.toolslibrary.base.RecyclerAdapter;
import com.meldenia.toolslibrary.base.RecyclerViewHolder;
import com.meldenia.toolslibrary.net.basbean.BaseResultBean;
import com.meldenia.toolslibrary.utils.DateUtils;
import com.meldenia.wuguojie.R;
import com.meldenia.wuguojie.bean.SystemMessageBean;
import com.meldenia.wuguojie.net.RequestClient;
import com.meldenia.wuguojie.ui.base.BaseListActivity;

import io.reactivex.Observable;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class MessageSystemActivity extends BaseListActivity<SystemMessageBean> {


    /**
     * Created in processChildLogic and returned by getAdapter.
     */
    RecyclerAdapter<SystemMessageBean> adapter;

    @Override
    protected void addActivity() {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.whiteColor));
        super.addActivity();
    }

    @Override
    protected void processChildLogic() {
        setTopTitle("系统消息");
        adapter = new RecyclerAdapter<SystemMessageBean>(list) {
            @Override
            protected void bindData(RecyclerViewHolder holder, SystemMessageBean data, int position) {
                holder.setText(R.id.system_type_text, data.getTitle());
                // create_time is in seconds, so it is scaled by 1000L to milliseconds and then
                // formatted to the day only, for example 2020年03月05日, with no time of day.
                holder.setText(R.id.date_text, DateUtils.format(new Date(data.getCreate_time() * 1000L), "yyyy年MM月dd日"));
                holder.setText(R.id.message_text, data.getContent());
            }

            @Override
            protected int getLayoutIdType(int viewType) {
                return R.layout.message_list_item_system;
            }
        };

    }

    @Override
    public Observable<BaseResultBean<List<SystemMessageBean>>> getObservable(@NonNull Map<String, String> pageMap) {
        // Writes act=list into the caller's page map in place, overwriting any existing act key,
        // before the message request is built.
        pageMap.put("act", "list");
        return RequestClient.getApiInstance().message(pageMap);
    }

    @Override
    @NonNull
    public RecyclerAdapter getAdapter() {
        return adapter;
    }

}
