/*
 * Connects the views of RegisterSetp2Activity's layout to the activity's fields and sends clicks
 * on backIv, getCodeTv and registerBtn to its onViewClicked. The two-argument constructor looks up
 * each id under the source view, casts it to the field's type and attaches a debouncing listener
 * where a click is bound. The one-argument form uses the window's decor view as that source.
 * unbind nulls the fields and detaches the listeners, and it can run only once.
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

public class RegisterSetp2Activity_ViewBinding implements Unbinder {
  /**
   * The bound activity; set to null by unbind, so a second unbind sees null and throws.
   */
  private RegisterSetp2Activity target;

  private View view2131230774;

  private View view2131230913;

  private View view2131231085;

  @UiThread
  public RegisterSetp2Activity_ViewBinding(RegisterSetp2Activity target) {
    // Uses the decor view as the root, so the activity's content must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterSetp2Activity_ViewBinding(final RegisterSetp2Activity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException with this description if the layout lacks the id; castView
    // throws likewise if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.backIv, "field 'backIv' and method 'onViewClicked'");
    target.backIv = Utils.castView(view, R.id.backIv, "field 'backIv'", ImageView.class);
    view2131230774 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    // Views without a click binding are only looked up and cast; no listener is attached to them.
    target.phoneNumberTv = Utils.findRequiredViewAsType(source, R.id.phoneNumberTv, "field 'phoneNumberTv'", TextView.class);
    target.signEt = Utils.findRequiredViewAsType(source, R.id.signEt, "field 'signEt'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.getCodeTv, "field 'getCodeTv' and method 'onViewClicked'");
    target.getCodeTv = Utils.castView(view, R.id.getCodeTv, "field 'getCodeTv'", TextView.class);
    view2131230913 = view;
    // Each clickable view gets its own listener, but all of them call the same onViewClicked,
    // which tells them apart by view id.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterSetp2Activity target = this.target;
    // Guards against a double unbind; by this point the fields may already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backIv = null;
    target.titleText = null;
    target.phoneNumberTv = null;
    target.signEt = null;
    target.getCodeTv = null;
    target.nickNameEt = null;
    target.psdEt = null;
    target.registerBtn = null;

    // The stored view references let the listeners be removed after the activity's fields are
    // cleared; the references are then dropped too.
    view2131230774.setOnClickListener(null);
    view2131230774 = null;
    view2131230913.setOnClickListener(null);
    view2131230913 = null;
    view2131231085.setOnClickListener(null);
    view2131231085 = null;
  }
}
