/*
 * Connects MineAccountSetActivity to its views. Two TextViews and two LinearLayout rows are looked
 * up and assigned to the activity's fields. Each row gets a debouncing click listener that calls
 * onViewClicked. unbind clears the fields and listeners once, and a second call throws.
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

public class MineAccountSetActivity_ViewBinding implements Unbinder {
  private MineAccountSetActivity target;

  private View phoneLlView;
  private View cacheLlView;

  @UiThread
  public MineAccountSetActivity_ViewBinding(MineAccountSetActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineAccountSetActivity_ViewBinding(final MineAccountSetActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType casts the result to TextView, and the string labels the field in the
    // error raised when the lookup or cast fails.
    target.phoneTv = Utils.findRequiredViewAsType(source, R.id.phone_tv, "field 'phoneTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.phone_ll, "field 'phoneLl' and method 'onViewClicked'");
    target.phoneLl = Utils.castView(view, R.id.phone_ll, "field 'phoneLl'", LinearLayout.class);
    // Kept so unbind can detach this listener later.
    phoneLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cacheTv = Utils.findRequiredViewAsType(source, R.id.cache_tv, "field 'cacheTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cache_ll, "field 'cacheLl' and method 'onViewClicked'");
    target.cacheLl = Utils.castView(view, R.id.cache_ll, "field 'cacheLl'", LinearLayout.class);
    cacheLlView = view;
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
    MineAccountSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the null check above.
    this.target = null;

    target.phoneTv = null;
    target.phoneLl = null;
    target.cacheTv = null;
    target.cacheLl = null;

    phoneLlView.setOnClickListener(null);
    phoneLlView = null;
    cacheLlView.setOnClickListener(null);
    cacheLlView = null;
  }
}
