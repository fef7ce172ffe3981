/*
 * Contract for a screen that hosts a pull-to-refresh list: whether refresh is enabled, plus the
 * refresh layout, the RecyclerView, its linear layout manager and its RecyclerAdapter.
 */
package com.meldenia.toolslibrary.base;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.meldenia.toolslibrary.library.refresh.PtrFrameLayout;

public interface IListview {
    boolean ptrRreshEnable();

    @NonNull
    PtrFrameLayout getPtr();

    @NonNull
    RecyclerView getRecyclerView();

    @NonNull
    LinearLayoutManager getLayoutManager();

    @NonNull
    RecyclerAdapter getAdapter();
}
