/*
 * Shows a short toast using the application context from ContextUtils.
 */
package com.meldenia.toolslibrary.utils;

import android.widget.Toast;

public class ToastUtils {

    public static void showShort(CharSequence text) {
        Toast.makeText(ContextUtils.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
