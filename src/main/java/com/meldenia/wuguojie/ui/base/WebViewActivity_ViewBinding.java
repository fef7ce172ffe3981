/*
 * Binds a WebViewActivity to its layout in the ButterKnife way. The constructors find the progress
 * and error layouts and store them in the activity's fields. They also send taps on the close and
 * reload views to the activity's onClick. unbind undoes this by clearing the fields and the two
 * listeners, and it may run only once per binding.
 */
package com.meldenia.wuguojie.ui.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldenia.toolslibrary.widget.MyLinearLayout;
import com.meldenia.wuguojie.R;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  /**
   * Both clicked views are kept here only so that unbind can detach their listeners.
   */
  private View userCloseLlView;
  private View reLoadView;

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target) {
    // When no source view is given, the lookup searches the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    this.target = target;

    target.myProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_ll, "field 'myProgressBar'", MyLinearLayout.class);
    target.errorLl = Utils.findRequiredViewAsType(source, R.id.error_ll, "field 'errorLl'", MyLinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.user_close_ll, "method 'onClick'");
    userCloseLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_load, "method 'onClick'");
    reLoadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myProgressBar = null;
    target.errorLl = null;

    userCloseLlView.setOnClickListener(null);
    userCloseLlView = null;
    reLoadView.setOnClickListener(null);
    reLoadView = null;
  }
}
