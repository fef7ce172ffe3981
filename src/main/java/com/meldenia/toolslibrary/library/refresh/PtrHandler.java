/*
 * Refresh callbacks in this package's types: whether a pull may start a refresh, and the start of
 * a refresh.
 */
package com.meldenia.toolslibrary.library.refresh;

import android.view.View;

public interface PtrHandler {
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
