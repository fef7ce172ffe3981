/*
 * Connects ProductFragment's annotated fields to views in the inflated layout and routes clicks on
 * five of them to onViewClicked. The constructor looks up each id in source, casting to the
 * field's type, and keeps the five clickable views in its own fields so unbind can later detach
 * their listeners. unbind sets every target field and listener to null and then clears target, so
 * a second call throws IllegalStateException.
 */
package com.meldenia.wuguojie.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldenia.wuguojie.R;
import com.meldenia.wuguojie.widget.cube.PanoCubeView;

public class ProductFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses it as the marker that bindings are still
   * in place.
   */
  private ProductFragment target;

  /**
   * The five clickable views, kept here so unbind can remove their listeners after the matching
   * target fields are already null.
   */
  private View productPlayerView;
  private View likeLayoutView;
  private View commentLayoutView;
  private View collectionLayoutView;
  private View shareLayoutView;

  @UiThread
  public ProductFragment_ViewBinding(final ProductFragment target, View source) {
    this.target = target;

    View view;
    // panoView has no click handler, so a single typed lookup is enough.
    target.panoView = Utils.findRequiredViewAsType(source, R.id.pano_view, "field 'panoView'", PanoCubeView.class);
    // For a clickable view the raw View is found once, cast for the field, stored for unbind, and
    // given the listener.
    view = Utils.findRequiredView(source, R.id.product_player_image, "field 'productPlayerImage' and method 'onViewClicked'");
    target.productPlayerImage = Utils.castView(view, R.id.product_player_image, "field 'productPlayerImage'", ImageView.class);
    productPlayerView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks and forwards the view to
    // onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.topShadowLayerLayout = Utils.findRequiredViewAsType(source, R.id.top_shadow_layer_layout, "field 'topShadowLayerLayout'", ImageView.class);
    target.bottomShadowLayerLayout = Utils.findRequiredViewAsType(source, R.id.bottom_shadow_layer_layout, "field 'bottomShadowLayerLayout'", ImageView.class);
    target.avatarImage = Utils.findRequiredViewAsType(source, R.id.avatar_image, "field 'avatarImage'", ImageView.class);
    target.authorNameText = Utils.findRequiredViewAsType(source, R.id.author_name_text, "field 'authorNameText'", TextView.class);
    target.followText = Utils.findRequiredViewAsType(source, R.id.follow_text, "field 'followText'", TextView.class);
    target.authorInfoLayout = Utils.findRequiredViewAsType(source, R.id.author_info_layout, "field 'authorInfoLayout'", LinearLayout.class);
    target.likeCb = Utils.findRequiredViewAsType(source, R.id.like_cb, "field 'likeCb'", CheckBox.class);
    target.likeText = Utils.findRequiredViewAsType(source, R.id.like_text, "field 'likeText'", TextView.class);
    // Same pattern for the like layout.
    view = Utils.findRequiredView(source, R.id.like_layout, "field 'likeLayout' and method 'onViewClicked'");
    target.likeLayout = Utils.castView(view, R.id.like_layout, "field 'likeLayout'", LinearLayout.class);
    likeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.commentImage = Utils.findRequiredViewAsType(source, R.id.comment_image, "field 'commentImage'", ImageView.class);
    target.commentText = Utils.findRequiredViewAsType(source, R.id.comment_text, "field 'commentText'", TextView.class);
    // Same pattern for the comment layout, using the id commnet_layout and the field commnetLayout
    // as spelled in the layout and fragment.
    view = Utils.findRequiredView(source, R.id.commnet_layout, "field 'commnetLayout' and method 'onViewClicked'");
    target.commnetLayout = Utils.castView(view, R.id.commnet_layout, "field 'commnetLayout'", LinearLayout.class);
    commentLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.collectionCb = Utils.findRequiredViewAsType(source, R.id.collection_cb, "field 'collectionCb'", CheckBox.class);
    target.collectionText = Utils.findRequiredViewAsType(source, R.id.collection_text, "field 'collectionText'", TextView.class);
    // Same pattern for the collection layout.
    view = Utils.findRequiredView(source, R.id.collection_layout, "field 'collectionLayout' and method 'onViewClicked'");
    target.collectionLayout = Utils.castView(view, R.id.collection_layout, "field 'collectionLayout'", LinearLayout.class);
    collectionLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.shareImage = Utils.findRequiredViewAsType(source, R.id.share_image, "field 'shareImage'", ImageView.class);
    target.shareText = Utils.findRequiredViewAsType(source, R.id.share_text, "field 'shareText'", TextView.class);
    // Same pattern for the share layout.
    view = Utils.findRequiredView(source, R.id.share_layout, "field 'shareLayout' and method 'onViewClicked'");
    target.shareLayout = Utils.castView(view, R.id.share_layout, "field 'shareLayout'", LinearLayout.class);
    shareLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The remaining views are display-only and take a plain typed lookup with no listener.
    target.scenesNumberText = Utils.findRequiredViewAsType(source, R.id.scenes_number_text, "field 'scenesNumberText'", TextView.class);
    target.panoNameText = Utils.findRequiredViewAsType(source, R.id.pano_name_text, "field 'panoNameText'", TextView.class);
    target.titlebarLayout = Utils.findRequiredViewAsType(source, R.id.titlebar_layout, "field 'titlebarLayout'", RelativeLayout.class);
    target.selectedText = Utils.findRequiredViewAsType(source, R.id.selected_text, "field 'selectedText'", TextView.class);
    target.featuredTagLayout = Utils.findRequiredViewAsType(source, R.id.featured_tag_layout, "field 'featuredTagLayout'", LinearLayout.class);
    target.channelTagName = Utils.findRequiredViewAsType(source, R.id.channel_tag_name, "field 'channelTagName'", TextView.class);
    target.channelTagLayout = Utils.findRequiredViewAsType(source, R.id.channel_tag_layout, "field 'channelTagLayout'", LinearLayout.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", RelativeLayout.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductFragment target = this.target;
    // A second call fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are released, so the binding counts as unbound from this
    // point.
    this.target = null;

    // From here on the fragment's view fields are null, which is why its callbacks check panoView
    // and commentText before use.
    target.panoView = null;
    target.productPlayerImage = null;
    target.topShadowLayerLayout = null;
    target.bottomShadowLayerLayout = null;
    target.avatarImage = null;
    target.authorNameText = null;
    target.followText = null;
    target.authorInfoLayout = null;
    target.likeCb = null;
    target.likeText = null;
    target.likeLayout = null;
    target.commentImage = null;
    target.commentText = null;
    target.commnetLayout = null;
    target.collectionCb = null;
    target.collectionText = null;
    target.collectionLayout = null;
    target.shareImage = null;
    target.shareText = null;
    target.shareLayout = null;
    target.scenesNumberText = null;
    target.panoNameText = null;
    target.titlebarLayout = null;
    target.selectedText = null;
    target.featuredTagLayout = null;
    target.channelTagName = null;
    target.channelTagLayout = null;
    target.contentLayout = null;
    target.mainLayout = null;

    // Removing each listener drops the anonymous listener that holds the fragment, then the stored
    // view itself is released.
    productPlayerView.setOnClickListener(null);
    productPlayerView = null;
    likeLayoutView.setOnClickListener(null);
    likeLayoutView = null;
    commentLayoutView.setOnClickListener(null);
    commentLayoutView = null;
    collectionLayoutView.setOnClickListener(null);
    collectionLayoutView = null;
    shareLayoutView.setOnClickListener(null);
    shareLayoutView = null;
  }
}
