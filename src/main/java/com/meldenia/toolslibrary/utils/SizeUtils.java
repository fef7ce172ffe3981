/*
 * Converts dp to pixels, rounding to nearest: 10dp at density 2.75 gives 27.5 + 0.5 = 28.
 */
package com.meldenia.toolslibrary.utils;

public class SizeUtils {

    public static int dp2px(float dpValue) {
        float scale = ContextUtils.getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
