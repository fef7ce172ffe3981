/*
 * Adapter wrapper that adds an optional footer row after the wrapped adapter's items. It forwards
 * the wrapped adapter's change notifications to its own observers with positions unchanged, since
 * the footer is last. View types, holder creation and binding for real rows are delegated to the
 * wrapped adapter. setFooter switches the row on or off.
 */
package com.meldenia.toolslibrary.library.refresh.recyclerview;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 包装列表适配器，在末尾加一行底部视图（加载更多）
 */
public class RecyclerAdapterWithHF extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept apart from wrapped types, such as RecyclerAdapter's -1 and -2 state rows.
     */
    private static final int TYPE_FOOTER = -100;
    private final RecyclerView.Adapter adapter;
    private View footer;

    public RecyclerAdapterWithHF(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        // Changes notified on the wrapped adapter reach the RecyclerView only through these
        // forwards.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A move is reported as a full change instead of a move.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * null 去掉底部视图
     */
    public void setFooter(View footer) {
        // Setting the same footer again is a no-op, which avoids a full refresh when
        // PtrFrameLayout shows it repeatedly.
        if (this.footer != footer) {
            this.footer = footer;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // For example, 10 items plus a footer gives 11, with the footer at position 10.
        return adapter.getItemCount() + (footer == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        return position < adapter.getItemCount() ? adapter.getItemViewType(position) : TYPE_FOOTER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // The holder wraps the single shared footer view.
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The footer row needs no binding; PtrFrameLayout sets its text directly.
        if (position < adapter.getItemCount()) {
            adapter.onBindViewHolder(holder, position);
        }
    }
}
