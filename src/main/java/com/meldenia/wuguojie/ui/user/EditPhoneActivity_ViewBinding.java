/*
 * Connects EditPhoneActivity's bound fields and its onViewClicked handler to the views of its
 * layout, and clears them in unbind. Each id is found under the root view, cast and assigned
 * straight into the activity's package-private fields. The three clickable views are also kept
 * here so that unbind can detach their DebouncingOnClickListener. There is no password field
 * binding, matching the activity's two-input form.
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

public class EditPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses null to detect a repeated call.
   */
  private EditPhoneActivity target;

  private View backIvView;

  private View getCodeTvView;

  private View registerBtnView;

  @UiThread
  public EditPhoneActivity_ViewBinding(EditPhoneActivity target) {
    // Without an explicit root, the window's decor view is searched, and it holds the activity's
    // whole content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditPhoneActivity_ViewBinding(final EditPhoneActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the exception thrown if the id is missing or, for castView,
    // if the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.backIv, "field 'backIv' and method 'onViewClicked'");
    target.backIv = Utils.castView(view, R.id.backIv, "field 'backIv'", ImageView.class);
    backIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.subheadingText = Utils.findRequiredViewAsType(source, R.id.subheading_text, "field 'subheadingText'", TextView.class);
    target.phoneNumberEt = Utils.findRequiredViewAsType(source, R.id.phoneNumberEt, "field 'phoneNumberEt'", ClearEditText.class);
    target.signCodeEt = Utils.findRequiredViewAsType(source, R.id.signCodeEt, "field 'signCodeEt'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.getCodeTv, "field 'getCodeTv' and method 'onViewClicked'");
    target.getCodeTv = Utils.castView(view, R.id.getCodeTv, "field 'getCodeTv'", TextView.class);
    getCodeTvView = view;
    // All three click listeners call the same onViewClicked, which dispatches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.registerBtn, "field 'registerBtn' and method 'onViewClicked'");
    target.registerBtn = Utils.castView(view, R.id.registerBtn, "field 'registerBtn'", Button.class);
    registerBtnView = view;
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
    EditPhoneActivity target = this.target;
    // A repeated unbind throws instead of silently clearing everything again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backIv = null;
    target.titleText = null;
    target.subheadingText = null;
    target.phoneNumberEt = null;
    target.signCodeEt = null;
    // After this, getCodeTv is null, which is why the countdown's onComplete in EditPhoneActivity
    // checks it.
    target.getCodeTv = null;
    target.registerBtn = null;

    // The listeners are removed before the view references are dropped, so later clicks cannot
    // reach the activity.
    backIvView.setOnClickListener(null);
    backIvView = null;
    getCodeTvView.setOnClickListener(null);
    getCodeTvView = null;
    registerBtnView.setOnClickListener(null);
    registerBtnView = null;
  }
}
