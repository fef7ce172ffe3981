/*
 * Shows a bottom popup that lists the comments of one item, ten per page, under a title giving the
 * comment count, with a link that opens CommentEidtPop. The first page is loaded by an automatic
 * refresh shortly after creation, and later pages by the load-more listener. Both go through
 * getCommitData, which reads the shared page field when the response arrives to decide whether to
 * replace or append rows. After a comment is posted, the list reloads, the count in the title goes
 * up by one and the outer RefreshListener is notified.
 */
package com.meldenia.wuguojie.ui.home;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.meldenia.toolslibrary.base.RecyclerAdapter;
import com.meldenia.toolslibrary.base.RecyclerViewHolder;
import com.meldenia.toolslibrary.library.refresh.PtrClassicFrameLayout;
import com.meldenia.toolslibrary.library.refresh.PtrDefaultHandler;
import com.meldenia.toolslibrary.library.refresh.PtrFrameLayout;
import com.meldenia.toolslibrary.library.refresh.loadmore.OnLoadMoreListener;
import com.meldenia.toolslibrary.library.refresh.recyclerview.RecyclerAdapterWithHF;
import com.meldenia.toolslibrary.net.BaseObserver;
import com.meldenia.toolslibrary.net.ErrorMsgBean;
import com.meldenia.toolslibrary.net.ExceptionHandle;
import com.meldenia.toolslibrary.net.basbean.BaseResultBean;
import com.meldenia.toolslibrary.utils.DateUtils;
import com.meldenia.toolslibrary.utils.GlideUtils;
import com.meldenia.wuguojie.R;
import com.meldenia.wuguojie.bean.CommentBean;
import com.meldenia.wuguojie.net.RequestClient;
import com.meldenia.wuguojie.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentPopup extends BottomPopupView {
    private TextView titleView;
    private TextView subText;
    private RecyclerView recyclerView;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private RecyclerAdapter commonAdapter;
    private ArrayList<CommentBean> data = new ArrayList<>();
    /**
     * Page of the request in flight or last loaded. It starts at 1, is reset to 1 by each refresh,
     * goes up by one per load-more, and steps back when a later page returns nothing or fails.
     */
    private int page = 1;
    /**
     * Count shown in the title. It is set by the constructor or setCount, but the title text is
     * written only in onCreate and after a posted comment.
     */
    private int count;
    private Context context;
    private String id;

    public CommentPopup(@NonNull Context context, int count, String id) {
        super(context);
        this.count = count;
        this.context = context;
        this.id = id;
        page = 1;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        titleView = findViewById(R.id.title_view);
        recyclerView = findViewById(R.id.recyclerView);
        subText = findViewById(R.id.sub_text);
        ptrClassicFrameLayout = findViewById(R.id.ptrlayout);
        titleView.setText(count + "条评论");
        subText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting needs a logged-in user; when Utils.checkLogin returns false, nothing
                // opens here.
                if (Utils.checkLogin(context)) {
                    CommentEidtPop pop = new CommentEidtPop(context, id);
                    pop.setListener(new CommentEidtPop.RefreshListener() {
                        @Override
                        public void onRefreshListener() {
                            if (ptrClassicFrameLayout != null) {
                                // autoRefresh leads to onRefreshBegin, which resets page to 1 and
                                // reloads, so the new comment is fetched with the first page.
                                ptrClassicFrameLayout.autoRefresh();
                                if (listener != null) {
                                    listener.onRefreshListener();
                                }
                                // The count is raised locally instead of being fetched again; a
                                // title of 5 comments, for example, becomes 6.
                                count++;
                                titleView.setText(count + "条评论");
                            }
                        }
                    });
                    new XPopup.Builder(getContext())
                            .autoOpenSoftInput(true)
                            .asCustom(pop)
                            .show();
                }
            }
        });

        commonAdapter = new RecyclerAdapter<CommentBean>(data) {
            @Override
            protected int getLayoutIdType(int viewType) {
                return R.layout.home_list_item_comment;
            }

            @Override
            protected void bindData(RecyclerViewHolder holder, CommentBean bean, int position) {
                // The avatar path from the bean is joined to the server base, and
                // R.drawable.user_avatar_default is passed as the default image.
                GlideUtils.loadCircleImage((ImageView) holder.findViewById(R.id.avatar_image), "https://panorama.example" + bean.getAvatar(), R.drawable.user_avatar_default);
                holder.setText(R.id.nickname_text, bean.getNickname());
                holder.setText(R.id.talk_content_text, bean.getContent());
                // create_time is taken as seconds; multiplying by 1000L gives milliseconds in long
                // arithmetic, so 1 becomes 1000 ms after the epoch.
                holder.setText(R.id.date_text, DateUtils.format(new Date(bean.getCreate_time() * 1000L), "yyyy年MM月dd日"));
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);

        recyclerView.setAdapter(new RecyclerAdapterWithHF(commonAdapter));

        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Returning false turns off the pull gesture, so a refresh starts only through the
                // autoRefresh calls in this class.
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                getCommitData();
            }
        });
        // The first load runs 300 ms after onCreate through autoRefresh, so it passes through
        // onRefreshBegin and its page reset.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh();
            }
        }, 300);

        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                //加载更多
                page = page + 1;
                getCommitData();
            }
        });

    }

    private void getCommitData() {
        Map<String, String> maps = new HashMap<>();
        maps.put("act", "list");
        maps.put("id", id);
        maps.put("page", page + "");
        // The limit must match the 10 used below to judge whether more pages may exist.
        maps.put("limit", "10");
        RequestClient.getApiInstance().commentList(maps)
                .compose(RequestClient.<BaseResultBean<List<CommentBean>>>getNoDataExceptionScheduler())
                .subscribe(new BaseObserver<BaseResultBean<List<CommentBean>>>() {
                    @Override
                    public void onResult(BaseResultBean<List<CommentBean>> bean) {
                        List<CommentBean> resultBeans = bean.getData();
                        // page is read when the response arrives, not when the request was sent.
                        if (page == 1) {
                            ptrClassicFrameLayout.refreshComplete();
                            data.clear();
                            if (resultBeans != null && !resultBeans.isEmpty()) {
                                data.addAll(resultBeans);
                                ptrClassicFrameLayout.setLoadMoreEnable(true);
                                // A full page means more rows may follow: 10 rows keep load-more
                                // open, while 7 rows end it.
                                boolean isHaveMoreData = resultBeans.size() >= 10;
                                if (isHaveMoreData) {
                                    ptrClassicFrameLayout.loadMoreComplete(true);
                                } else {
                                    ptrClassicFrameLayout.loadMoreComplete(false);
                                }
                            } else {
                                // An empty first page leaves the list cleared, shows the empty
                                // state and turns load-more off.
                                commonAdapter.setLoadEmpty();
                                ptrClassicFrameLayout.loadMoreComplete(false);
                                ptrClassicFrameLayout.loadComplete();
                            }
                            commonAdapter.notifyDataSetChanged();
                        } else {
                            if (resultBeans != null && !resultBeans.isEmpty()) {
                                boolean isHaveMoreData = resultBeans.size() >= 10;
                                data.addAll(resultBeans);
                                commonAdapter.notifyDataSetChanged();
                                if (isHaveMoreData) {
                                    ptrClassicFrameLayout.loadMoreComplete(true);
                                } else {
                                    ptrClassicFrameLayout.loadMoreComplete(false);
                                }
                            } else {
                                // An empty later page marks the end, and page steps back so that
                                // the next load-more asks for the same page again; an empty page
                                // 3, for example, sets page back to 2.
                                page--;
                                ptrClassicFrameLayout.loadMoreComplete(false);
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        ExceptionHandle.ResponeThrowable responeThrowable = ExceptionHandle.handleException(e);
                        ErrorMsgBean errorMsgBean = null;
                        if (errorMsgConverter != null) {
                            errorMsgBean = errorMsgConverter.converterError(responeThrowable.code, responeThrowable.message, e instanceof ExceptionHandle.ServerException);
                        }
                        // When the converter marks the error as special, this popup leaves its
                        // list and refresh state unchanged.
                        if (errorMsgBean != null && errorMsgBean.isSpecial()) {
                        } else {
                            if (page == 1) {
                                // A first-page request comes from a refresh, so the refresh header
                                // is closed only in that case.
                                ptrClassicFrameLayout.refreshComplete();
                            }
                            // With nothing loaded, the error state is shown. With rows already on
                            // screen, they stay and a later page steps back by one.
                            if (data.isEmpty()) {
                                commonAdapter.setLoadError();
                                ptrClassicFrameLayout.loadComplete();
                            } else {
                                ptrClassicFrameLayout.setErrorData();
                                if (page > 1) {
                                    page--;
                                }
                            }

                        }
                    }
                });
    }

    @Override
    protected int getMaxHeight() {
        int windowHeight = XPopupUtils.getWindowHeight(getContext());
        // The popup may take up to 85% of the window height; a 2000 px window, for example, gives
        // 1700.
        int height = (int) (windowHeight * 0.85f);
        Log.e("height", height + "");
        return height;
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    /**
     * Redraws the list from its current rows: with no rows the adapter shows its empty state,
     * otherwise setLoadRest is applied.
     */
    public void notifyData() {
        if (commonAdapter != null) {
            if (data.isEmpty()) {
                commonAdapter.setLoadEmpty();
            } else {
                commonAdapter.setLoadRest();
            }
            commonAdapter.notifyDataSetChanged();
        }
    }

    private RefreshListener listener;

    /**
     * The listener is notified after a comment is posted from this popup, once the reload has been
     * started.
     */
    public CommentPopup setListener(RefreshListener listener) {
        this.listener = listener;
        return this;
    }

    public interface RefreshListener {
        void onRefreshListener();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.home_pop_comment_list;
    }

    @Override
    protected void onDismiss() {

    }
}
