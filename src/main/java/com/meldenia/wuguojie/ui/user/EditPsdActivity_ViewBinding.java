/*
 * Connects EditPsdActivity to its layout. It looks up the three password fields and the submit
 * button by id, casts them into the activity's fields, and sends clicks on the submit button and
 * the back icon to onViewClicked through debouncing listeners. The two views that carry listeners
 * are kept in fields so unbind can detach them, and unbind may succeed only once.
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

public class EditPsdActivity_ViewBinding implements Unbinder {
  private EditPsdActivity target;

  private View view2131231085;

  private View view2131230774;

  @UiThread
  public EditPsdActivity_ViewBinding(EditPsdActivity target) {
    // With only the activity given, lookups start from the window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditPsdActivity_ViewBinding(final EditPsdActivity target, View source) {
    this.target = target;

    View view;
    target.psdoldEt = Utils.findRequiredViewAsType(source, R.id.psdoldEt, "field 'psdoldEt'", ClearEditText.class);
    target.psdNewEt = Utils.findRequiredViewAsType(source, R.id.psdNewEt, "field 'psdNewEt'", ClearEditText.class);
    target.psdReEt = Utils.findRequiredViewAsType(source, R.id.psdReEt, "field 'psdReEt'", ClearEditText.class);
    // The button is fetched as a plain View so the same reference can be cast into the field,
    // carry the listener and be kept for unbind.
    view = Utils.findRequiredView(source, R.id.registerBtn, "field 'registerBtn' and method 'onViewClicked'");
    target.registerBtn = Utils.castView(view, R.id.registerBtn, "field 'registerBtn'", Button.class);
    view2131231085 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // reaches onViewClicked once.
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
    EditPsdActivity target = this.target;
    // A second call fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.psdoldEt = null;
    target.psdNewEt = null;
    target.psdReEt = null;
    target.registerBtn = null;

    // Detaching the listeners removes the views' reference to the anonymous classes that hold the
    // activity.
    view2131231085.setOnClickListener(null);
    view2131231085 = null;
    view2131230774.setOnClickListener(null);
    view2131230774 = null;
  }
}
