/*
 * Reads the system status bar height and shifts a view's top margin down by it, marking the view
 * with a tag.
 */
package com.meldenia.toolslibrary.utils;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.meldenia.wuguojie.R;

public class StatusBarUtils {

    public static int getStatusBarHeight() {
        Resources res = ContextUtils.getContext().getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // If the system dimension is missing, the height is 0 and callers add nothing.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * 顶部外边距加上状态栏高度，同一个 View 只加一次
     */
    public static void addMarginTopEqualStatusBarHeight(View view) {
        if (view.getTag(R.id.tools_tag_status_bar_margin) != null) {
            return;
        }
        // The cast requires the parent to give this view margin layout params, otherwise it throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.topMargin += getStatusBarHeight();
        // Setting the params again makes the view lay out with the larger margin.
        view.setLayoutParams(lp);
        view.setTag(R.id.tools_tag_status_bar_margin, true);
    }
}
