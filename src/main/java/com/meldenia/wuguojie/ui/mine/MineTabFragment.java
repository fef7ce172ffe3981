/*
 * Shows the signed-in user's profile page: a collapsing header with avatar, nickname, region and
 * intro, above a two-page pager of works and favourites with a pull-to-refresh wrapper.
 * processLogic binds the views first, then builds the pager and tabs, then wires a scroll listener
 * that fades in the title bar and switches its icons and status bar style past a set scroll depth.
 * getData fetches the profile and fills the header and tab counts; it runs from onResume and
 * whenever the fragment is shown again, but only while logged in and visible. The loaded profile
 * is kept in infoBean for the edit and share buttons.
 */
package com.meldenia.wuguojie.ui.mine;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.githang.statusbar.StatusBarCompat;
import com.meldenia.toolslibrary.base.BaseFmt;
import com.meldenia.toolslibrary.base.BaseFmtAdapter;
import com.meldenia.toolslibrary.net.BaseObserver;
import com.meldenia.toolslibrary.net.basbean.BaseResultBean;
import com.meldenia.toolslibrary.utils.GlideUtils;
import com.meldenia.toolslibrary.utils.SizeUtils;
import com.meldenia.toolslibrary.utils.StatusBarUtils;
import com.meldenia.wuguojie.R;
import com.meldenia.wuguojie.bean.UserInfoBean;
import com.meldenia.wuguojie.net.RequestClient;
import com.meldenia.wuguojie.ui.base.ShareActivity;
import com.meldenia.wuguojie.utils.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MineTabFragment extends BaseFmt implements OnRefreshListener {


    @BindView(R.id.default_cover_iv)
    ImageView defaultCoverIv;
    @BindView(R.id.cover_layout)
    FrameLayout coverLayout;
    @BindView(R.id.avatar_image)
    ImageView avatarImage;
    @BindView(R.id.vip_image)
    ImageView vipImage;
    @BindView(R.id.avatar_layout)
    RelativeLayout avatarLayout;
    @BindView(R.id.edit_info_btn)
    TextView editInfoBtn;
    @BindView(R.id.management_products_btn)
    TextView managementProductsBtn;
    @BindView(R.id.nickname)
    TextView nickname;
    @BindView(R.id.city_name)
    TextView cityName;
    @BindView(R.id.personal_info_layout)
    LinearLayout personalInfoLayout;
    @BindView(R.id.remark)
    TextView remark;
    @BindView(R.id.author_info_main_layout)
    LinearLayout authorInfoMainLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.mTabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.appbar_layout)
    AppBarLayout appbarLayout;
    @BindView(R.id.mine_pager)
    ViewPager minePager;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.top_setting)
    ImageView topSetting;
    @BindView(R.id.top_share)
    ImageView topShare;
    @BindView(R.id.contentView)
    FrameLayout contentView;
    @BindView(R.id.top_view)
    LinearLayout topView;

    /**
     * Holds the two page fragments in the order given by mFmts and mTitles.
     */
    private BaseFmtAdapter adapter;
    /**
     * Index of the selected pager page; starts at 0 to match the page chosen in setTabLayout, and
     * onRefresh uses it to index mFmts.
     */
    int currentPage;
    /**
     * Null until the first successful getData; the edit and share buttons do nothing until then.
     */
    private UserInfoBean infoBean;

    @Override
    protected int getLayoutId() {
        return R.layout.mine_fragment_tab;
    }
    // <editor-fold defaultstate="collapsed" desc="状态栏初始化">
    Unbinder unbinder;
    /**
     * Tracks the last value passed to onHiddenChanged so onResume can skip the network call while
     * the fragment is hidden.
     */
    boolean isHidden;

    @Override
    protected void processLogic() {
        // Binding must come first: every later step here reads bound view fields, which are null
        // until this call.
        unbinder = ButterKnife.bind(this, rootView);
        refreshLayout.setOnRefreshListener(this);
        setTabLayout();
        setTopBar();
    }

    /**
     * Scroll depth in pixels past which the title bar switches to its dark-icon style.
     */
    private int changeLightHeight;
    /**
     * Scroll depth in pixels over which the title bar background fades from transparent to opaque.
     */
    private int mCoverViewHeight;
    /**
     * Remembers which style is applied, so setLightType runs only when the threshold is crossed
     * rather than on every offset change.
     */
    boolean isLight = false;

    private void setTopBar() {
        changeLightHeight = SizeUtils.dp2px(160);
        mCoverViewHeight = SizeUtils.dp2px(200);
        // mutate gives the drawable its own state before the alpha changes, so other views sharing
        // the same background are not affected; the bar starts almost fully transparent.
        topView.getBackground().mutate().setAlpha(0x01);
        // Pushes the content below the status bar, since the header draws under it.
        StatusBarUtils.addMarginTopEqualStatusBarHeight(contentView);
        appbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is zero or negative as the app bar collapses, so the absolute
                // value gives the distance scrolled.
                float scrolled = Math.abs(verticalOffset * 1.0f);
                if (scrolled <= mCoverViewHeight) {
                    // Linear fade, for example with mCoverViewHeight at 600 px a 300 px scroll
                    // gives 300 / 600 * 255 = 127.5, cast down to alpha 127; beyond the full
                    // height the else branch pins it at 255.
                    int alpha = (int) (scrolled / mCoverViewHeight * 255);
                    topView.getBackground().mutate().setAlpha(alpha);
                } else {
                    topView.getBackground().mutate().setAlpha(0xff);
                }
                // Compares against the lower changeLightHeight, so the icons switch before the
                // background is fully opaque; with 480 px against 600 px they switch at a
                // background alpha near 204.
                if (scrolled <= changeLightHeight) {
                    if (isLight) {
                        isLight = false;
                        setLightType();
                    }
                } else {
                    if (!isLight) {
                        isLight = true;
                        setLightType();
                    }
                }
            }
        });
    }

    /**
     * Applies the style chosen by isLight: title shown with dark icons once scrolled, title hidden
     * with white icons over the cover.
     */
    private void setLightType() {
        if (isLight) {
            topTitle.setVisibility(View.VISIBLE);
            topShare.setImageResource(R.drawable.ic_titlebar_more);
            topSetting.setImageResource(R.drawable.ic_titlebar_setting);
        } else {
            topTitle.setVisibility(View.GONE);
            topShare.setImageResource(R.drawable.ic_titlebar_more_white);
            topSetting.setImageResource(R.drawable.ic_titlebar_setting_white);
        }
        // Passes the same flag to the status bar so its icon style follows the title bar.
        StatusBarCompat.setLightStatusBar(getActivity().getWindow(), isLight);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHidden = hidden;
        if (!hidden) {
            setLightType();

            if (Utils.checkLogin()) {
                getData();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings made in processLogic; the binding throws if this runs a
        // second time for the same bind.
        unbinder.unbind();
    }
// </editor-fold>

    @OnClick({R.id.edit_info_btn, R.id.management_products_btn, R.id.top_setting, R.id.top_share})
    public void onViewClicked(View view) {
        // One empty Intent is filled per branch; the share branch does not use it.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.edit_info_btn:
                // The edit screen receives the loaded profile under the "bean" extra, so the
                // button does nothing before getData has succeeded.
                if (infoBean != null) {
                    intent.setClass(context, UserInfoEditActivity.class);
                    intent.putExtra("bean", infoBean);
                    startActivity(intent);
                }
                break;
            case R.id.management_products_btn:
                intent.setClass(context, MineProductActivity.class);
                startActivity(intent);
                break;
            case R.id.top_setting:
                intent.setClass(context, MineSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.top_share:
                if (infoBean != null) {
                    String shareIcon = infoBean.getAvatar();
                    // A non-empty avatar without an http prefix is treated as a relative path and
                    // gets the same host prefix as in getData; an empty avatar is passed on
                    // unchanged.
                    if (!TextUtils.isEmpty(shareIcon) && !shareIcon.startsWith("http")) {
                        shareIcon = "https://panorama.example" + infoBean.getAvatar();
                    }
                    // The shared link is built from the user's pk_user_main and is passed both as
                    // the share target and as the final argument of ShareActivity.show.
                    String shareUrl = "https://panorama.example/app_author_detail/" + infoBean.getPk_user_main();
                    ShareActivity.show(context, infoBean.getNickname(), shareUrl, shareIcon, shareUrl);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only when logged in and not hidden, so resuming while another tab is showing does
        // no request.
        if (Utils.checkLogin() && !isHidden) {
            getData();
        }
    }

    /**
     * Requests the user profile and, on success, writes it to infoBean and fills the header; the
     * request is composed with the exception scheduler and bindToLifecycle before subscribing.
     */
    private void getData() {
        Map<String, String> map = new HashMap<>();
        // The only request parameter is act set to get.
        map.put("act", "get");
        RequestClient.getApiInstance()
                .users1(map)
                .compose(RequestClient.getExceptionScheduler())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<BaseResultBean<UserInfoBean>>() {
                    @Override
                    public void onResult(BaseResultBean<UserInfoBean> bean) {
                        // The stored bean replaces any previous profile and is what the edit and
                        // share buttons use afterwards.
                        infoBean = bean.getData();
                        String pic = infoBean.getAvatar();
                        // An empty avatar leaves the current image in place; a relative path is
                        // prefixed with the host, a full http address is loaded as is, and the
                        // default avatar is the fallback image.
                        if (!TextUtils.isEmpty(pic)) {
                            if (!pic.startsWith("http")) {
                                GlideUtils.loadCircleImage(avatarImage, "https://panorama.example" + infoBean.getAvatar(), R.drawable.user_avatar_default);
                            } else {
                                GlideUtils.loadCircleImage(avatarImage, infoBean.getAvatar(), R.drawable.user_avatar_default);
                            }
                        }
                        topTitle.setText(infoBean.getNickname());
                        nickname.setText(infoBean.getNickname());
                        // An empty first region shows a fixed placeholder text; otherwise both
                        // regions are joined with a middle dot.
                        if (TextUtils.isEmpty(infoBean.getRegion_1())) {
                            cityName.setText("未设置居住地");
                        } else {
                            cityName.setText(infoBean.getRegion_1() + "·" + infoBean.getRegion_2());
                        }
                        remark.setText(infoBean.getIntro());
                        // Tabs 0 and 1 exist only because setTabLayout added two titles; each
                        // label becomes the title, a space and the count.
                        mTabLayout.getTabAt(0).setText("作品 " + infoBean.getPano_total());
                        mTabLayout.getTabAt(1).setText("收藏 " + infoBean.getCollect_total());
                        // Hands the profile's phone number to Utils.setUserPhoneNumber on every
                        // successful load.
                        Utils.setUserPhoneNumber(infoBean.getPhone());
                    }
                });
    }

    // <editor-fold defaultstate="collapsed" desc="tab">
    private ArrayList<BaseFmt> mFmts = new ArrayList<>();
    private ArrayList<String> mTitles = new ArrayList<>();

    /**
     * Titles and fragments are added in matching order, so index 0 is works and index 1 is
     * favourites in the adapter, the tabs and currentPage.
     */
    private void setTabLayout() {
        mTitles.add("作品");
        mTitles.add("收藏");
        mFmts.add(new MineProductFragment());
        mFmts.add(new MineClooectFragment());
        // Child fragment manager is used because the pages live inside this fragment.
        adapter = new BaseFmtAdapter(getChildFragmentManager(), mFmts, mTitles);
        minePager.setAdapter(adapter);
        // A limit of 2 keeps both pages alive, so switching tabs does not rebuild them.
        minePager.setOffscreenPageLimit(2);
        minePager.setCurrentItem(0); //设置进来默认打开的是第一个
        minePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only page selection is tracked; the other callbacks are left empty.
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Called after the adapter is set, so the tabs are created from the adapter's titles that
        // getData later relabels.
        mTabLayout.setupWithViewPager(minePager);

    }
    // </editor-fold>

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // currentPage indexes mFmts, so only the visible page reloads. The refresh indicator closes
        // after 800 ms whether or not the reload has finished.
        mFmts.get(currentPage).reshData();
        refreshLayout.finishRefresh(800);
    }
}
