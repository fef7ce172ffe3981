/*
 * Connects the settings screen's layout to MineSettingActivity: the constructor finds eight
 * clickable rows and three text views by resource id, stores them in the activity's fields, and
 * gives every row a debounced click listener that calls the activity's onViewClicked. The
 * clickable rows are also kept in this object's own fields, so that unbind can later detach their
 * listeners. The constructor must run once the layout is in place, and unbind may run only once; a
 * second call throws, because target is already null.
 */
package com.meldenia.wuguojie.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldenia.wuguojie.R;

public class MineSettingActivity_ViewBinding implements Unbinder {
  private MineSettingActivity target;

  /**
   * Only views that receive a click listener are stored here, since unbind must reach them again
   * to remove it; the three text views have no listener and are not kept.
   */
  private View view2131231130;

  private View view2131231025;

  private View view2131230862;

  private View view2131230849;

  private View view2131231057;

  private View view2131231262;

  private View view2131230811;

  private View view2131230990;

  @UiThread
  public MineSettingActivity_ViewBinding(MineSettingActivity target) {
    // Searches from the window's decor view, so the activity must already have set its content
    // view, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineSettingActivity_ViewBinding(final MineSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the description string, which names
    // both the field and the click method, goes into that error message.
    view = Utils.findRequiredView(source, R.id.setting_ll, "field 'settingLl' and method 'onViewClicked'");
    // castView checks that the found view really is a LinearLayout and fails with the field
    // description if it is not.
    target.settingLl = Utils.castView(view, R.id.setting_ll, "field 'settingLl'", LinearLayout.class);
    view2131231130 = view;
    // All eight rows share one handler, onViewClicked, which must tell them apart by the clicked
    // view's id; the debouncing listener filters rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.notice_ll, "field 'noticeLl' and method 'onViewClicked'");
    target.noticeLl = Utils.castView(view, R.id.notice_ll, "field 'noticeLl'", LinearLayout.class);
    view2131231025 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.deal_ll, "field 'dealLl' and method 'onViewClicked'");
    target.dealLl = Utils.castView(view, R.id.deal_ll, "field 'dealLl'", LinearLayout.class);
    view2131230862 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.contact_ll, "field 'contactLl' and method 'onViewClicked'");
    target.contactLl = Utils.castView(view, R.id.contact_ll, "field 'contactLl'", LinearLayout.class);
    view2131230849 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // phoneTv gets no click listener, so lookup and cast happen in one findRequiredViewAsType call
    // and the view is not stored in this object.
    target.phoneTv = Utils.findRequiredViewAsType(source, R.id.phone_tv, "field 'phoneTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.phone_ll, "field 'phoneLl' and method 'onViewClicked'");
    target.phoneLl = Utils.castView(view, R.id.phone_ll, "field 'phoneLl'", LinearLayout.class);
    view2131231057 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.versionTv = Utils.findRequiredViewAsType(source, R.id.version_tv, "field 'versionTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.version_ll, "field 'versionLl' and method 'onViewClicked'");
    target.versionLl = Utils.castView(view, R.id.version_ll, "field 'versionLl'", LinearLayout.class);
    view2131231262 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cacheTv = Utils.findRequiredViewAsType(source, R.id.cache_tv, "field 'cacheTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cache_ll, "field 'cacheLl' and method 'onViewClicked'");
    target.cacheLl = Utils.castView(view, R.id.cache_ll, "field 'cacheLl'", LinearLayout.class);
    view2131230811 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.logout_ll, "field 'logoutLl' and method 'onViewClicked'");
    target.logoutLl = Utils.castView(view, R.id.logout_ll, "field 'logoutLl'", LinearLayout.class);
    view2131230990 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineSettingActivity target = this.target;
    // target is read into a local and the field is set to null before anything else, so any later
    // unbind call lands on this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field keeps the activity from holding views after unbinding; code that
    // reads these fields afterwards gets null.
    target.settingLl = null;
    target.noticeLl = null;
    target.dealLl = null;
    target.contactLl = null;
    target.phoneTv = null;
    target.phoneLl = null;
    target.versionTv = null;
    target.versionLl = null;
    target.cacheTv = null;
    target.cacheLl = null;
    target.logoutLl = null;

    // Removing each listener drops its reference to the activity from the view, and each stored
    // view is then nulled, in the same order the constructor attached them.
    view2131231130.setOnClickListener(null);
    view2131231130 = null;
    view2131231025.setOnClickListener(null);
    view2131231025 = null;
    view2131230862.setOnClickListener(null);
    view2131230862 = null;
    view2131230849.setOnClickListener(null);
    view2131230849 = null;
    view2131231057.setOnClickListener(null);
    view2131231057 = null;
    view2131231262.setOnClickListener(null);
    view2131231262 = null;
    view2131230811.setOnClickListener(null);
    view2131230811 = null;
    view2131230990.setOnClickListener(null);
    view2131230990 = null;
  }
}
