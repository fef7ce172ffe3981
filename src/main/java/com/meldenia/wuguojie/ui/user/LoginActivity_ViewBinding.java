/*
 * Connects LoginActivity's layout views to its fields and routes taps on its five clickable views
 * to onViewClicked. The constructor looks each view up under a root view and assigns it to the
 * matching activity field. For each clickable view it also keeps a private reference and installs
 * a debouncing listener. unbind later uses those references to remove the listeners, and it nulls
 * every field the constructor set; it may run only once.
 */
package com.meldenia.wuguojie.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldenia.toolslibrary.widget.ClearEditText;
import com.meldenia.wuguojie.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind can clear the activity's fields; null once unbind has run.
   */
  private LoginActivity target;

  /**
   * Clickable views are stored here so unbind can detach their listeners after the activity's own
   * fields have been nulled.
   */
  private View backIvView;
  private View loginBtnView;
  private View forgetPsdTvView;
  private View registerTvView;
  private View weixinLoginView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // With only the activity given, its window decor view is the root under which the views are
    // searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, so a removed view fails at
    // binding time rather than later as a null field; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.backIv, "field 'backIv' and method 'onViewClicked'");
    target.backIv = Utils.castView(view, R.id.backIv, "field 'backIv'", ImageView.class);
    backIvView = view;
    // DebouncingOnClickListener drops clicks arriving in quick succession, so a double tap does
    // not start two logins or open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are looked up and cast in one call and need no stored reference.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.phoneNumberEt = Utils.findRequiredViewAsType(source, R.id.phoneNumberEt, "field 'phoneNumberEt'", ClearEditText.class);
    target.psdEt = Utils.findRequiredViewAsType(source, R.id.psdEt, "field 'psdEt'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.loginBtn, "field 'loginBtn' and method 'onViewClicked'");
    target.loginBtn = Utils.castView(view, R.id.loginBtn, "field 'loginBtn'", Button.class);
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forgetPsdTv, "field 'forgetPsdTv' and method 'onViewClicked'");
    target.forgetPsdTv = Utils.castView(view, R.id.forgetPsdTv, "field 'forgetPsdTv'", TextView.class);
    forgetPsdTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.registerTv, "field 'registerTv' and method 'onViewClicked'");
    target.registerTv = Utils.castView(view, R.id.registerTv, "field 'registerTv'", TextView.class);
    registerTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.weixinLogin, "field 'weixinLogin' and method 'onViewClicked'");
    target.weixinLogin = Utils.castView(view, R.id.weixinLogin, "field 'weixinLogin'", TextView.class);
    weixinLoginView = view;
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
    LoginActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backIv = null;
    target.titleText = null;
    target.phoneNumberEt = null;
    target.psdEt = null;
    target.loginBtn = null;
    target.forgetPsdTv = null;
    target.registerTv = null;
    target.weixinLogin = null;

    // Listeners are removed from the stored views so the views no longer hold this binding and,
    // through it, the activity.
    backIvView.setOnClickListener(null);
    backIvView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    forgetPsdTvView.setOnClickListener(null);
    forgetPsdTvView = null;
    registerTvView.setOnClickListener(null);
    registerTvView = null;
    weixinLoginView.setOnClickListener(null);
    weixinLoginView = null;
  }
}
