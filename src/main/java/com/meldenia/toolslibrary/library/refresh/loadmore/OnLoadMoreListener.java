/*
 * Called by PtrFrameLayout to load the next page; its loading flag stays set until a completion
 * method is called.
 */
package com.meldenia.toolslibrary.library.refresh.loadmore;

public interface OnLoadMoreListener {
    void loadMore();
}
