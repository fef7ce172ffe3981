/*
 * Holds the application context set by init; getContext returns null before init.
 */
package com.meldenia.toolslibrary.utils;

import android.content.Context;

public class ContextUtils {
    private static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
