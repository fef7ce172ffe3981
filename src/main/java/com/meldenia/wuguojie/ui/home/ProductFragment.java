/*
 * Shows one panorama work as a pager page. It reads a PanoListBean from the arguments, fills the
 * author, tag, like, comment and collection views, and loads a cube panorama whose face images sit
 * beside the preview image. Rendering is paused and resumed from the fragment's own lifecycle and
 * from a visibility LiveData shared through the parent, and isonResume records the last state
 * applied so a repeated signal does nothing. Taps on the bound layouts open web pages, the comment
 * popup or the share screen, or send like and collection requests whose replies flip the bean's
 * flags and counters. Views are bound in processLogic and released in onDestroyView.
 */
package com.meldenia.wuguojie.ui.home;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lxj.xpopup.XPopup;
import com.meldenia.toolslibrary.base.BaseFmt;
import com.meldenia.toolslibrary.event.EventUtils;
import com.meldenia.toolslibrary.net.BaseObserver;
import com.meldenia.toolslibrary.net.basbean.BaseResultBean;
import com.meldenia.toolslibrary.utils.GlideUtils;
import com.meldenia.wuguojie.R;
import com.meldenia.wuguojie.bean.CommentBean;
import com.meldenia.wuguojie.bean.PanoListBean;
import com.meldenia.wuguojie.net.RequestClient;
import com.meldenia.wuguojie.ui.base.MineWebActivity;
import com.meldenia.wuguojie.ui.base.WebViewActivity;
import com.meldenia.wuguojie.utils.Utils;
import com.meldenia.wuguojie.widget.cube.PanoCubeView;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductFragment extends BaseFmt {
    @BindView(R.id.main_layout)
    RelativeLayout mainLayout;
    @BindView(R.id.pano_view)
    PanoCubeView panoView;
    @BindView(R.id.product_player_image)
    ImageView productPlayerImage;
    @BindView(R.id.top_shadow_layer_layout)
    ImageView topShadowLayerLayout;
    @BindView(R.id.bottom_shadow_layer_layout)
    ImageView bottomShadowLayerLayout;
    @BindView(R.id.avatar_image)
    ImageView avatarImage;
    @BindView(R.id.author_name_text)
    TextView authorNameText;
    @BindView(R.id.follow_text)
    TextView followText;
    @BindView(R.id.author_info_layout)
    LinearLayout authorInfoLayout;
    @BindView(R.id.like_cb)
    CheckBox likeCb;
    @BindView(R.id.like_text)
    TextView likeText;
    @BindView(R.id.like_layout)
    LinearLayout likeLayout;
    @BindView(R.id.comment_image)
    ImageView commentImage;
    @BindView(R.id.comment_text)
    TextView commentText;
    @BindView(R.id.commnet_layout)
    LinearLayout commnetLayout;
    @BindView(R.id.collection_cb)
    CheckBox collectionCb;
    @BindView(R.id.collection_text)
    TextView collectionText;
    @BindView(R.id.collection_layout)
    LinearLayout collectionLayout;
    @BindView(R.id.share_image)
    ImageView shareImage;
    @BindView(R.id.share_text)
    TextView shareText;
    @BindView(R.id.share_layout)
    LinearLayout shareLayout;
    @BindView(R.id.scenes_number_text)
    TextView scenesNumberText;
    @BindView(R.id.pano_name_text)
    TextView panoNameText;
    @BindView(R.id.titlebar_layout)
    RelativeLayout titlebarLayout;
    @BindView(R.id.selected_text)
    TextView selectedText;
    @BindView(R.id.featured_tag_layout)
    LinearLayout featuredTagLayout;
    @BindView(R.id.channel_tag_name)
    TextView channelTagName;
    @BindView(R.id.channel_tag_layout)
    LinearLayout channelTagLayout;
    @BindView(R.id.content_layout)
    RelativeLayout contentLayout;
    /**
     * Returned by ButterKnife.bind in processLogic and released in onDestroyView; unbinding sets
     * every bound view field to null, which is why getCommitData checks commentText before using
     * it.
     */
    Unbinder unbinder;
    /**
     * Created once per view in processLogic from the work's comment count and id, and set to null
     * in onDestroyView, so getCommitData checks it before refreshing.
     */
    private CommentPopup commentPopup;

    /**
     * Comment list filled by getCommitData; it is cleared before each reload, so entries never
     * pile up across loads.
     */
    private ArrayList<CommentBean> data = new ArrayList<>();

    /**
     * The work shown on this page, taken from the "bean" argument; its flags and counters are
     * changed in place as the user likes, collects or comments.
     */
    private PanoListBean bean;
    /**
     * Last pause/resume state applied to panoView. The lifecycle callbacks set it directly and the
     * observer compares against it, so if onResume already set true, a posted true does nothing.
     */
    boolean isonResume;

    @Override
    protected int getLayoutId() {
        return R.layout.product_tab_fragment;
    }

    @Override
    protected void processLogic() {
        // The parent fragment owns this StateViewModel, so every page in the pager sees the same
        // visibility flag and pauses or resumes its own panorama from it. Posted values must never
        // be null, because comparing visible with isonResume unboxes it.
        StateViewModel stateViewModel = ViewModelProviders.of(getParentFragment()).get(StateViewModel.class);
        stateViewModel.liveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean visible) {
                // panoView is null once the views are unbound, so a value that arrives after
                // onDestroyView is ignored.
                if (panoView != null && isonResume != visible) {
                    isonResume = visible;
                    if (isonResume) {
                        panoView.onResume();
                    } else {
                        panoView.onPause();
                    }
                }
            }
        });


        // Every view field used below is non-null only after this binding.
        unbinder = ButterKnife.bind(this, rootView);
        // The "bean" parcelable put by ProductFragmentAdapter.getItem must be present, since the
        // next line uses it directly.
        bean = getArguments().getParcelable("bean");
        // Recommend starts at "0" here and is later overwritten with the loaded comment count as
        // text by getCommitData.
        bean.setRecommend("0");
        commentPopup = new CommentPopup(getContext(), bean.getComment_num(), bean.getPk_works_main());
        // Each comment sent through the popup raises the local count by one, for example 4 becomes
        // 5, and the label is updated to match.
        commentPopup.setListener(new CommentPopup.RefreshListener() {
            @Override
            public void onRefreshListener() {
                bean.setComment_num(bean.getComment_num() + 1);
                commentText.setText(bean.getComment_num() + "");
            }
        });
        panoNameText.setText(bean.getName());
        String tag_name = bean.getTag_name();
        // With an empty or null tag neither tag layout is touched, so both keep the visibility set
        // in the layout.
        if (!TextUtils.isEmpty(tag_name)) {
            channelTagName.setText(tag_name);
            channelTagLayout.setVisibility(View.VISIBLE);
            featuredTagLayout.setVisibility(View.VISIBLE);
        }
        // praised_num is already a string and is set as is; the int comment count below is
        // concatenated with "" so the String overload of setText is used rather than a resource
        // id.
        likeText.setText(bean.getPraised_num());
        likeCb.setChecked(bean.isPraise_flag());

        commentText.setText(bean.getComment_num() + "");

        collectionCb.setChecked(bean.isCollect_flag());
        authorNameText.setText(bean.getNickname());

        // The avatar field holds a path that is appended to a fixed host; user_avatar_default is
        // passed as the default image.
        GlideUtils.loadCircleImage(avatarImage, "https://pano.example" + bean.getAvatar(), R.drawable.user_avatar_default);
        // Cutting "preview.jpg" from the preview URL and appending "vr/pano_%s.jpg" turns
        // ".../w1/preview.jpg" into ".../w1/vr/pano_%s.jpg", a format pattern with one %s slot
        // that is handed to panoView with the preview URL.
        String facePattern = bean.getPreview().replaceAll("preview.jpg", "") + "vr/pano_%s.jpg";
        panoView.loadPano(bean.getPreview(), facePattern);

        avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the author's page by appending pk_user_main to a fixed path.
                MineWebActivity.show(context, "", "https://pano.example/app_author_detail/" + bean.getPk_user_main());
            }
        });
    }

    /**
     * A lifecycle pause always stops rendering and records false, so a later true from the shared
     * LiveData can resume it.
     */
    @Override
    public void onPause() {
        super.onPause();
        isonResume = false;
        if (panoView != null) {
            panoView.onPause();
        }
    }

    /**
     * A lifecycle resume always restarts rendering and records true, so a later false from the
     * shared LiveData can pause it.
     */
    @Override
    public void onResume() {
        super.onResume();
        isonResume = true;
        if (panoView != null) {
            panoView.onResume();
        }
    }

    /**
     * Order matters: panoView.onDestroy runs while the field is still bound, and unbinder.unbind,
     * which sets panoView and the other fields to null, comes last. isonResume is cleared so
     * nothing treats the released view as running.
     */
    @Override
    public void onDestroyView() {
        Log.e("fragment", "onDestroyView");
        isonResume = false;
        commentPopup = null;
        if (panoView != null) {
            panoView.onDestroy();
        }
        super.onDestroyView();

        unbinder.unbind();
    }

    /**
     * Dispatches on the clicked view's id; these five ids are the ones ProductFragment_ViewBinding
     * wires to this method.
     */
    @OnClick({R.id.product_player_image, R.id.like_layout, R.id.commnet_layout, R.id.collection_layout, R.id.share_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.product_player_image:
                WebViewActivity.show(context, bean.getUrl());
                break;
            case R.id.like_layout:
                // Liking needs a login check first. The action follows the current flag: a liked
                // work sends "del_praise", any other sends "add_praise".
                if (Utils.checkLogin(context) && bean != null) {
                    Map<String, String> map = new HashMap<>();
                    map.put("view_uuid", bean.getView_uuid());
                    String act = "";
                    if (bean.isPraise_flag()) {
                        act = "del_praise";
                    } else {
                        act = "add_praise";
                    }
                    map.put("act", act);
                    // bindToLifecycle ties the request to the fragment's lifecycle, so the reply
                    // is dropped once that ends.
                    RequestClient.getApiInstance().add_praise(map)
                            .compose(this.<BaseResultBean>bindToLifecycle())
                            .compose(RequestClient.<BaseResultBean>getNoDataExceptionScheduler())
                            .subscribe(new BaseObserver<BaseResultBean>() {
                                @Override
                                public void onResult(BaseResultBean result) {
                                    // The flag and count change only after the server accepts the
                                    // request, and the count moves by exactly one.
                                    bean.setPraise_flag(!bean.isPraise_flag());
                                    likeCb.setChecked(bean.isPraise_flag());
                                    if (bean.isPraise_flag()) {
                                        // praised_num must parse as a decimal integer: a like
                                        // turns "12" into "13", and an unlike turns "12" into
                                        // "11".
                                        bean.setPraised_num(String.valueOf(Integer.parseInt(bean.getPraised_num()) + 1));
                                    } else {
                                        bean.setPraised_num(String.valueOf(Integer.parseInt(bean.getPraised_num()) - 1));
                                    }
                                    likeText.setText(bean.getPraised_num());
                                }
                            });
                }
                break;
            case R.id.commnet_layout:
                // Every tap shows the same popup instance built in processLogic, so its state is
                // kept between openings.
                new XPopup.Builder(getContext()).moveUpToKeyboard(false)   // 如果不加这个，评论框会随着键盘的弹起而整体上移
                        .asCustom(commentPopup)
                        .show();
                break;
            case R.id.collection_layout:
                // Same pattern as liking, keyed by the work id with "add" or "del" chosen from the
                // current collect flag.
                if (Utils.checkLogin(context) && bean != null) {
                    Map<String, String> map = new HashMap<>();
                    map.put("id", bean.getPk_works_main());
                    String act = "";
                    if (bean.isCollect_flag()) {
                        act = "del";
                    } else {
                        act = "add";
                    }
                    map.put("act", act);
                    RequestClient.getApiInstance().collect(map)
                            .compose(this.<BaseResultBean>bindToLifecycle())
                            .compose(RequestClient.<BaseResultBean>getNoDataExceptionScheduler())
                            .subscribe(new BaseObserver<BaseResultBean>() {
                                @Override
                                public void onResult(BaseResultBean result) {
                                    // A "PUSH_MSG" event is posted through EventUtils before the
                                    // local flag is flipped and the checkbox is synced to it.
                                    EventUtils.postEvent("PUSH_MSG");
                                    bean.setCollect_flag(!bean.isCollect_flag());
                                    collectionCb.setChecked(bean.isCollect_flag());
                                }
                            });


                }
                break;
            case R.id.share_layout:
                // The whole bean is passed to the share screen.
                ProductShareActivity.show(context, bean);
                break;
        }
    }


    /**
     * Loads this work's comment list, stores its size as text in recommend and shows it in
     * commentText. bindUntilEvent(DESTROY_VIEW) stops delivery once the view is destroyed.
     */
    private void getCommitData() {
        Map<String, String> map = new HashMap<>();
        map.put("act", "list");
        map.put("id", bean.getPk_works_main());
        RequestClient.getApiInstance().commentList(map)
                .compose(this.<BaseResultBean<List<CommentBean>>>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .compose(RequestClient.<BaseResultBean<List<CommentBean>>>getNoDataExceptionScheduler())
                .subscribe(new BaseObserver<BaseResultBean<List<CommentBean>>>() {
                    @Override
                    public void onResult(BaseResultBean<List<CommentBean>> result) {

                        data.clear();
                        // A null result leaves data empty, so the shown count becomes "0"; the
                        // popup is refreshed only while it is showing.
                        if (result != null) {
                            data.addAll(result.getData());
                        }
                        if (commentPopup != null) {
                            if (commentPopup.isShow()) {
                                commentPopup.notifyData();
                            }
                        }
                        bean.setRecommend("" + data.size());
                        if (commentText != null) {
                            commentText.setText(bean.getRecommend());
                        }
                    }
                });
    }
}
