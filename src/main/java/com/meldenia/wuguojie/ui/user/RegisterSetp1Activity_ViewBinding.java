/*
 * Connects the views of RegisterSetp1Activity's layout to the activity's fields and sends clicks
 * on four views to its onViewClicked, then undoes this in unbind. The one-argument constructor
 * searches under the window's decor view. The two-argument constructor looks up each id under the
 * given source view and casts the result to the field's type. Each clickable view is also kept in
 * a field of its own so that unbind can detach its listener. unbind may run once: a second call
 * finds target null and throws.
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

public class RegisterSetp1Activity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets this to null, which is how a repeated unbind is
   * detected.
   */
  private RegisterSetp1Activity target;

  /**
   * Holds the backIv view so that unbind can still reach it to clear its listener after the
   * activity's field is nulled; the other view fields do the same for their views.
   */
  private View view2131230774;

  private View view2131230913;

  private View view2131231086;

  private View view2131231085;

  @UiThread
  public RegisterSetp1Activity_ViewBinding(RegisterSetp1Activity target) {
    // The decor view is the search root, so the activity's content view must already be set when
    // this runs or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterSetp1Activity_ViewBinding(final RegisterSetp1Activity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException that includes this description when the id
    // is not found, instead of returning null.
    view = Utils.findRequiredView(source, R.id.backIv, "field 'backIv' and method 'onViewClicked'");
    target.backIv = Utils.castView(view, R.id.backIv, "field 'backIv'", ImageView.class);
    view2131230774 = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.subheadingText = Utils.findRequiredViewAsType(source, R.id.subheading_text, "field 'subheadingText'", TextView.class);
    target.phoneNumberEt = Utils.findRequiredViewAsType(source, R.id.phoneNumberEt, "field 'phoneNumberEt'", ClearEditText.class);
    target.signIv = Utils.findRequiredViewAsType(source, R.id.signIv, "field 'signIv'", ImageView.class);
    target.signCodeEt = Utils.findRequiredViewAsType(source, R.id.signCodeEt, "field 'signCodeEt'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.getCodeTv, "field 'getCodeTv' and method 'onViewClicked'");
    target.getCodeTv = Utils.castView(view, R.id.getCodeTv, "field 'getCodeTv'", TextView.class);
    view2131230913 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.nickNameEt = Utils.findRequiredViewAsType(source, R.id.nickNameEt, "field 'nickNameEt'", ClearEditText.class);
    target.psdEt = Utils.findRequiredViewAsType(source, R.id.psdEt, "field 'psdEt'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.registerBtn, "field 'registerBtn' and method 'onViewClicked'");
    target.registerBtn = Utils.castView(view, R.id.registerBtn, "field 'registerBtn'", Button.class);
    view2131231085 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // registerTv is bound only for its click; the activity has no field for it, so unbind clears
    // just its listener.
    view = Utils.findRequiredView(source, R.id.registerTv, "method 'onViewClicked'");
    view2131231086 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterSetp1Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields makes any later unbind call fail at the check
    // above.
    this.target = null;

    target.backIv = null;
    target.titleText = null;
    target.subheadingText = null;
    target.phoneNumberEt = null;
    target.signIv = null;
    target.signCodeEt = null;
    target.getCodeTv = null;
    target.nickNameEt = null;
    target.psdEt = null;
    target.registerBtn = null;

    // Removing the listeners drops the anonymous listeners, which capture target, from the views.
    view2131230774.setOnClickListener(null);
    view2131230774 = null;
    view2131230913.setOnClickListener(null);
    view2131230913 = null;
    view2131231085.setOnClickListener(null);
    view2131231085 = null;
    view2131231086.setOnClickListener(null);
    view2131231086 = null;
  }
}
