/*
 * Looks up the pager, the search icon and the refresh layout by id in the source view and assigns
 * them to the fragment's fields, and unbind sets those fields back to null. The constructor must
 * run before unbind, and unbind may only be called once per binding.
 */
package com.meldenia.wuguojie.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldenia.wuguojie.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

public class HomeTabFragment_ViewBinding implements Unbinder {
    private HomeTabFragment target;

    @UiThread
    public HomeTabFragment_ViewBinding(HomeTabFragment target, View source) {
        this.target = target;

        target.productPager = Utils.findRequiredViewAsType(source, R.id.product_pager, "field 'productPager'", VerticalViewPager.class);
        target.homeSearch = Utils.findRequiredViewAsType(source, R.id.home_search, "field 'homeSearch'", ImageView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeTabFragment target = this.target;
        // A second unbind fails here because the first one has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is cleared before the fields are nulled, so a repeated unbind fails immediately.
        this.target = null;

        target.productPager = null;
        target.homeSearch = null;
        target.refreshLayout = null;
    }
}
