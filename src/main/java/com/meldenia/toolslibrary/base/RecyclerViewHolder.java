/*
 * ViewHolder that caches child views by id in a SparseArray, so each id is searched in the item
 * view only on first use. setText returns the holder so calls can be chained.
 */
package com.meldenia.toolslibrary.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public View findViewById(int id) {
        View view = views.get(id);
        // A missing id stores null, which reads back as a miss, so the item view is searched again
        // on every call for that id.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public RecyclerViewHolder setText(int viewId, CharSequence text) {
        ((TextView) findViewById(viewId)).setText(text);
        return this;
    }
}
