/*
 * Pages a list of PanoListBean items as ProductFragment instances, each built fresh in getItem
 * with its bean under the "bean" argument. When setReturnNone(true) is set, getItemPosition
 * reports POSITION_NONE, so after setBeans calls notifyDataSetChanged the pager drops and rebuilds
 * its existing pages instead of keeping them.
 */
package com.meldenia.wuguojie.ui.home;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

import com.meldenia.wuguojie.bean.PanoListBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ProductFragmentAdapter extends FragmentStatePagerAdapter {
    private List<PanoListBean> mBeans;
    /**
     * False by default, so existing pages are kept when the data changes.
     */
    private boolean mIsReturnNone;

    @NotNull
    @Override
    public ProductFragment getItem(int position) {

        ProductFragment fragment = new ProductFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("bean", mBeans.get(position));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void destroyItem(@NotNull ViewGroup container, int position, @NotNull Object object) {


        super.destroyItem(container, position, object);
    }

    public final void setBeans(@NotNull List<PanoListBean> beans) {
        // Stores the given list reference and asks the pager to re-query its count and pages.
        mBeans = beans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mBeans.size();
    }

    /**
     * The answer is the same for every page; the object passed in is not inspected.
     */
    @Override
    public int getItemPosition(@NotNull Object object) {
        return mIsReturnNone ? PagerAdapter.POSITION_NONE : PagerAdapter.POSITION_UNCHANGED;
    }

    public final void setReturnNone(boolean value) {
        mIsReturnNone = value;
    }

    public ProductFragmentAdapter(@NotNull FragmentManager fm, @NotNull List<PanoListBean> beans) {
        super(fm);
        mBeans = beans;
    }
}
