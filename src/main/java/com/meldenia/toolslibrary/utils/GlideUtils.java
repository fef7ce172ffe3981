/*
 * Loads an image URL into an ImageView with Glide, either plain or circle-cropped.
 */
package com.meldenia.toolslibrary.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class GlideUtils {

    public static void loadCircleImage(ImageView imageView, String url, int placeholder) {
        // The same placeholder resource shows while loading and replaces the image if loading
        // fails.
        Glide.with(imageView).load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }

    public static void loadImage(ImageView imageView, String url) {
        Glide.with(imageView).load(url).into(imageView);
    }
}
