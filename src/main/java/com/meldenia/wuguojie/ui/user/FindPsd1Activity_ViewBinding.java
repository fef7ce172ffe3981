/*
 * Connects FindPsd1Activity to its layout. It looks up the old, new and repeated password fields
 * plus the submit button by id, and stores them in the activity. Clicks on the submit button and
 * the back icon go to onViewClicked through debouncing listeners. Those two views are kept here so
 * unbind can detach their listeners after clearing the activity's fields, and a repeated unbind
 * throws.
 */
package com.meldenia.wuguojie.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldenia.toolslibrary.widget.ClearEditText;
import com.meldenia.wuguojie.R;

public class FindPsd1Activity_ViewBinding implements Unbinder {
  private FindPsd1Activity target;

  private View view2131231085;

  private View view2131230774;

  @UiThread
  public FindPsd1Activity_ViewBinding(FindPsd1Activity target) {
    // With only the activity given, lookups start from the window's decor view, which requires the
    // content view to be set already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindPsd1Activity_ViewBinding(final FindPsd1Activity target, View source) {
    this.target = target;

    View view;
    // Each lookup here throws if its id is missing from the layout or has the wrong type, so the
    // layout must contain all three fields.
    target.psdoldEt = Utils.findRequiredViewAsType(source, R.id.psdoldEt, "field 'psdoldEt'", ClearEditText.class);
    target.psdNewEt = Utils.findRequiredViewAsType(source, R.id.psdNewEt, "field 'psdNewEt'", ClearEditText.class);
    target.psdReEt = Utils.findRequiredViewAsType(source, R.id.psdReEt, "field 'psdReEt'", ClearEditText.class);
    // The button is fetched as a View first so one reference serves the field cast, the listener
    // and the later unbind.
    view = Utils.findRequiredView(source, R.id.registerBtn, "field 'registerBtn' and method 'onViewClicked'");
    target.registerBtn = Utils.castView(view, R.id.registerBtn, "field 'registerBtn'", Button.class);
    view2131231085 = view;
    // Debouncing drops rapid repeat taps, so one quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.backIv, "method 'onViewClicked'");
    view2131230774 = view;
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
    FindPsd1Activity target = this.target;
    // Clearing target first makes any later call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.psdoldEt = null;
    target.psdNewEt = null;
    target.psdReEt = null;
    target.registerBtn = null;

    // Removing the listeners drops the views' hold on the anonymous classes that reference the
    // activity.
    view2131231085.setOnClickListener(null);
    view2131231085 = null;
    view2131230774.setOnClickListener(null);
    view2131230774 = null;
  }
}
