/*
 * Connects FindPsdActivity to its layout. It looks up nine views by id and stores them in the
 * activity's fields. The back icon, the code button and the submit button each get a debouncing
 * click listener that calls onViewClicked, which switches on the view id. Those three clickable
 * views are also kept here, so unbind can remove their listeners after clearing the activity's
 * fields. A second unbind throws.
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

public class FindPsdActivity_ViewBinding implements Unbinder {
  private FindPsdActivity target;

  private View view2131230774;

  private View view2131230913;

  private View view2131231085;

  @UiThread
  public FindPsdActivity_ViewBinding(FindPsdActivity target) {
    // With only the activity given, lookups start from the window's decor view, so the activity's
    // content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindPsdActivity_ViewBinding(final FindPsdActivity target, View source) {
    this.target = target;

    View view;
    // Views that are both fields and click targets are fetched as a View, cast into the field, and
    // kept for unbind. The description string names both uses for the error raised when the id is
    // missing.
    view = Utils.findRequiredView(source, R.id.backIv, "field 'backIv' and method 'onViewClicked'");
    target.backIv = Utils.castView(view, R.id.backIv, "field 'backIv'", ImageView.class);
    view2131230774 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views are found and cast in one step, so a missing id or wrong type fails
    // during binding rather than on first use.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.subheadingText = Utils.findRequiredViewAsType(source, R.id.subheading_text, "field 'subheadingText'", TextView.class);
    target.phoneNumberEt = Utils.findRequiredViewAsType(source, R.id.phoneNumberEt, "field 'phoneNumberEt'", ClearEditText.class);
    target.psdNewEt = Utils.findRequiredViewAsType(source, R.id.psdNewEt, "field 'psdNewEt'", ClearEditText.class);
    target.psdReEt = Utils.findRequiredViewAsType(source, R.id.psdReEt, "field 'psdReEt'", ClearEditText.class);
    target.signCodeEt = Utils.findRequiredViewAsType(source, R.id.signCodeEt, "field 'signCodeEt'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.getCodeTv, "field 'getCodeTv' and method 'onViewClicked'");
    target.getCodeTv = Utils.castView(view, R.id.getCodeTv, "field 'getCodeTv'", TextView.class);
    view2131230913 = view;
    // Debouncing drops rapid repeat taps. It works alongside the clickable flag that the
    // activity's countdown turns off.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.registerBtn, "field 'registerBtn' and method 'onViewClicked'");
    target.registerBtn = Utils.castView(view, R.id.registerBtn, "field 'registerBtn'", Button.class);
    view2131231085 = view;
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
    FindPsdActivity target = this.target;
    // target is cleared just below, so a second call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backIv = null;
    target.titleText = null;
    target.subheadingText = null;
    target.phoneNumberEt = null;
    target.psdNewEt = null;
    target.psdReEt = null;
    target.signCodeEt = null;
    target.getCodeTv = null;
    target.registerBtn = null;

    // The kept view references are this object's own fields, so they stay usable for detaching
    // listeners after the activity's fields are nulled.
    view2131230774.setOnClickListener(null);
    view2131230774 = null;
    view2131230913.setOnClickListener(null);
    view2131230913 = null;
    view2131231085.setOnClickListener(null);
    view2131231085 = null;
  }
}
