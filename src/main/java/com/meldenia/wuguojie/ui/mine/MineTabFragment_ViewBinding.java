/*
 * Connects the profile tab layout to MineTabFragment: the constructor looks up twenty-two views by
 * resource id and writes them into the fragment's fields. Four of them, the edit and manage
 * buttons and the two top bar icons, also get a debounced click listener that calls the fragment's
 * onViewClicked. Those four are kept in this object so unbind can detach their listeners. unbind
 * nulls every field it filled and may run only once.
 */
package com.meldenia.wuguojie.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldenia.wuguojie.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MineTabFragment_ViewBinding implements Unbinder {
  private MineTabFragment target;

  /**
   * Each stored view carries a click listener; the view-only fields are set on the fragment and
   * not kept here.
   */
  private View view2131230879;

  private View view2131230995;

  private View view2131231226;

  private View view2131231228;

  /**
   * source is the fragment's inflated root, so this must run after inflation; any missing id or
   * wrong type throws with the field's description.
   */
  @UiThread
  public MineTabFragment_ViewBinding(final MineTabFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType does the lookup and type check in one call, used for views that only
    // need a field.
    target.defaultCoverIv = Utils.findRequiredViewAsType(source, R.id.default_cover_iv, "field 'defaultCoverIv'", ImageView.class);
    target.coverLayout = Utils.findRequiredViewAsType(source, R.id.cover_layout, "field 'coverLayout'", FrameLayout.class);
    target.avatarImage = Utils.findRequiredViewAsType(source, R.id.avatar_image, "field 'avatarImage'", ImageView.class);
    target.vipImage = Utils.findRequiredViewAsType(source, R.id.vip_image, "field 'vipImage'", ImageView.class);
    target.avatarLayout = Utils.findRequiredViewAsType(source, R.id.avatar_layout, "field 'avatarLayout'", RelativeLayout.class);
    // Clickable views are found first, cast separately, then stored, because the same view also
    // gets the listener below.
    view = Utils.findRequiredView(source, R.id.edit_info_btn, "field 'editInfoBtn' and method 'onViewClicked'");
    target.editInfoBtn = Utils.castView(view, R.id.edit_info_btn, "field 'editInfoBtn'", TextView.class);
    view2131230879 = view;
    // All four listeners call the same onViewClicked, which dispatches on the view id; the
    // debouncing base class filters rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.management_products_btn, "field 'managementProductsBtn' and method 'onViewClicked'");
    target.managementProductsBtn = Utils.castView(view, R.id.management_products_btn, "field 'managementProductsBtn'", TextView.class);
    view2131230995 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Lookups follow field order, so the clickable top bar icons fall between plain views further
    // down.
    target.nickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nickname'", TextView.class);
    target.cityName = Utils.findRequiredViewAsType(source, R.id.city_name, "field 'cityName'", TextView.class);
    target.personalInfoLayout = Utils.findRequiredViewAsType(source, R.id.personal_info_layout, "field 'personalInfoLayout'", LinearLayout.class);
    target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", TextView.class);
    target.authorInfoMainLayout = Utils.findRequiredViewAsType(source, R.id.author_info_main_layout, "field 'authorInfoMainLayout'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.mTabLayout, "field 'mTabLayout'", TabLayout.class);
    target.appbarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appbarLayout'", AppBarLayout.class);
    target.minePager = Utils.findRequiredViewAsType(source, R.id.mine_pager, "field 'minePager'", ViewPager.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.top_setting, "field 'topSetting' and method 'onViewClicked'");
    target.topSetting = Utils.castView(view, R.id.top_setting, "field 'topSetting'", ImageView.class);
    view2131231226 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_share, "field 'topShare' and method 'onViewClicked'");
    target.topShare = Utils.castView(view, R.id.top_share, "field 'topShare'", ImageView.class);
    view2131231228 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.contentView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'contentView'", FrameLayout.class);
    target.topView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'topView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineTabFragment target = this.target;
    // The target is cleared before any view is released, so a second unbind call throws here
    // instead of acting on released fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's view fields become null, so the fragment must not touch them again after
    // unbinding.
    target.defaultCoverIv = null;
    target.coverLayout = null;
    target.avatarImage = null;
    target.vipImage = null;
    target.avatarLayout = null;
    target.editInfoBtn = null;
    target.managementProductsBtn = null;
    target.nickname = null;
    target.cityName = null;
    target.personalInfoLayout = null;
    target.remark = null;
    target.authorInfoMainLayout = null;
    target.toolbar = null;
    target.mTabLayout = null;
    target.appbarLayout = null;
    target.minePager = null;
    target.refreshLayout = null;
    target.topTitle = null;
    target.topSetting = null;
    target.topShare = null;
    target.contentView = null;
    target.topView = null;

    // Listener removal breaks each view's reference to the fragment, and each stored view is then
    // released.
    view2131230879.setOnClickListener(null);
    view2131230879 = null;
    view2131230995.setOnClickListener(null);
    view2131230995 = null;
    view2131231226.setOnClickListener(null);
    view2131231226 = null;
    view2131231228.setOnClickListener(null);
    view2131231228 = null;
  }
}
