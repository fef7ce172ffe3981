/*
 * Binds the tab layout and the pager from a FindTabFragment's root view into its fields, and
 * unbind sets them back to null. A second unbind throws, because the first call clears the target.
 */
package com.meldenia.wuguojie.ui.find;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldenia.wuguojie.R;
import com.meldenia.wuguojie.widget.NoScrollViewPager;

public class FindTabFragment_ViewBinding implements Unbinder {
  private FindTabFragment target;

  @UiThread
  public FindTabFragment_ViewBinding(FindTabFragment target, View source) {
    this.target = target;

    // Each lookup finds the view by id and checks it against the field's class.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.mTabLayout, "field 'mTabLayout'", TabLayout.class);
    target.minePager = Utils.findRequiredViewAsType(source, R.id.mine_pager, "field 'minePager'", NoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.minePager = null;
  }
}
