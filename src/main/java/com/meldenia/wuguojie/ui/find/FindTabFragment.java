/*
 * Builds a three-tab screen. When the base fragment calls processLogic, the views are bound and
 * the tab bar is pushed below the status bar. The pager is then filled with two web pages and a
 * home tab and linked to the TabLayout. The Unbinder created in processLogic is released in
 * onDestroyView, so processLogic must have run first.
 */
package com.meldenia.wuguojie.ui.find;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.meldenia.toolslibrary.base.BaseFmt;
import com.meldenia.toolslibrary.base.BaseFmtAdapter;
import com.meldenia.toolslibrary.utils.StatusBarUtils;
import com.meldenia.wuguojie.R;
import com.meldenia.wuguojie.ui.base.MineWebFragment;
import com.meldenia.wuguojie.ui.home.HomeTabFragment;
import com.meldenia.wuguojie.widget.NoScrollViewPager;

import java.util.ArrayList;

public class FindTabFragment extends BaseFmt {

    @BindView(R.id.mTabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.mine_pager)
    NoScrollViewPager minePager;
    private ArrayList<BaseFmt> mFmts = new ArrayList<BaseFmt>();
    private ArrayList<String> mTitles = new ArrayList<>();
    private BaseFmtAdapter adapter;
    Unbinder unbinder;

    @Override
    protected void processLogic() {
        unbinder = ButterKnife.bind(this, rootView);
        StatusBarUtils.addMarginTopEqualStatusBarHeight(mTabLayout);
        minePager.setNoScroll(true);
        setTabLayout();
    }

    private void setTabLayout() {
        // Titles and fragments are added in the same order, so each index of mTitles names the
        // fragment at the same index of mFmts, for all three pages.
        mTitles.add("全景地图");
        mTitles.add("服务");
        mTitles.add("全景列表");

        mFmts.add(MineWebFragment.show("","https://vr.panorama.example/WDC/"));
        mFmts.add(MineWebFragment.show("","https://panorama.example/app/special"));
        mFmts.add(new HomeTabFragment());

        adapter = new BaseFmtAdapter(getChildFragmentManager(), mFmts, mTitles);
        minePager.setAdapter(adapter);
        // With a limit of 2 and only three pages, every page stays alive from any current page;
        // from page 0, for example, pages 1 and 2 are both kept.
        minePager.setOffscreenPageLimit(2);
        minePager.setCurrentItem(0);
        minePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Linking runs last, after the adapter is set, so the tabs are built from a pager that is
        // already filled.
        mTabLayout.setupWithViewPager(minePager);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.find_fragment_tab;
    }
}
