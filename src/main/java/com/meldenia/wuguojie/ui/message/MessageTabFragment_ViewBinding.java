/*
 * Connects MessageTabFragment to its layout. The constructor finds the three rows in the source
 * view and stores the likes row in the fragment's field. It gives all three rows a debouncing
 * click listener that forwards to onViewClicked. unbind reverses this, using the held views to
 * remove exactly the listeners it set.
 */
package com.meldenia.wuguojie.ui.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldenia.wuguojie.R;

public class MessageTabFragment_ViewBinding implements Unbinder {
  /**
   * unbind clears this field, and a null value marks the bindings as already released.
   */
  private MessageTabFragment target;

  private View likeMessageClickView;
  private View commentClickView;
  private View systemClickView;

  @UiThread
  public MessageTabFragment_ViewBinding(final MessageTabFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.like_message_layout, "field 'likeMessageLayout' and method 'onViewClicked'");
    target.likeMessageLayout = Utils.castView(view, R.id.like_message_layout, "field 'likeMessageLayout'", RelativeLayout.class);
    likeMessageClickView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The comments and system rows are only click targets; the fragment keeps no field for them,
    // so they are held here just for unbind.
    view = Utils.findRequiredView(source, R.id.comment_rl, "method 'onViewClicked'");
    commentClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.system_rl, "method 'onViewClicked'");
    systemClickView = view;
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
    MessageTabFragment target = this.target;
    // A second unbind throws here instead of passing quietly, because the first call set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.likeMessageLayout = null;

    // Removes each listener so the views stop holding a reference that leads back to the fragment.
    likeMessageClickView.setOnClickListener(null);
    likeMessageClickView = null;
    commentClickView.setOnClickListener(null);
    commentClickView = null;
    systemClickView.setOnClickListener(null);
    systemClickView = null;
  }
}
