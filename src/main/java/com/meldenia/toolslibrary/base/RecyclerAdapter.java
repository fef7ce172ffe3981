/*
 * List adapter over a caller-owned list. When the list is empty and the state is empty or error,
 * it adds one extra row for that state. setLoadEmpty, setLoadError and setLoadRest change the
 * state and refresh the list. The extra row disappears as soon as the list has items, whatever the
 * state. Normal rows take their layout from getLayoutIdType and their data from bindData, and
 * click listeners are attached once per holder at creation.
 */
package com.meldenia.toolslibrary.base;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldenia.wuguojie.R;

import java.util.List;

/**
 * 列表为空时按状态多显示一行整宽的空数据或加载失败
 */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    private static final int STATE_NORMAL = 0;
    private static final int STATE_EMPTY = 1;
    private static final int STATE_ERROR = 2;
    /**
     * Negative types keep the state rows apart from normal rows, which get the base
     * getItemViewType value 0 unless a subclass overrides it.
     */
    private static final int TYPE_EMPTY = -1;
    private static final int TYPE_ERROR = -2;

    /**
     * Held as given; callers that change this list must notify the adapter themselves.
     */
    private final List<T> list;
    private int state = STATE_NORMAL;
    private OnItemClickListener onItemClickListener;
    private View.OnClickListener onErrorClickListener;

    public RecyclerAdapter(List<T> list) {
        this.list = list;
    }

    public List<T> getList() {
        return list;
    }

    protected abstract void bindData(RecyclerViewHolder holder, T data, int position);

    protected abstract int getLayoutIdType(int viewType);

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * 点击“加载失败”行
     */
    public void setOnErrorClickListener(View.OnClickListener listener) {
        onErrorClickListener = listener;
    }

    public void setLoadEmpty() {
        state = STATE_EMPTY;
        notifyDataSetChanged();
    }

    public void setLoadError() {
        state = STATE_ERROR;
        notifyDataSetChanged();
    }

    public void setLoadRest() {
        state = STATE_NORMAL;
        notifyDataSetChanged();
    }

    /**
     * For example, EMPTY state with 3 items gives false and no state row; only an empty list shows
     * one.
     */
    private boolean showState() {
        return list.isEmpty() && state != STATE_NORMAL;
    }

    @Override
    public int getItemCount() {
        // For example, an empty list in ERROR state gives a count of 1, and position 0 is the
        // error row.
        return list.size() + (showState() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // A position past the list can only be the state row, because showState is the only source
        // of extra count.
        if (position >= list.size()) {
            return state == STATE_EMPTY ? TYPE_EMPTY : TYPE_ERROR;
        }
        // A subclass that overrides this for several layouts must keep the check above, or the
        // state row would reach getLayoutIdType.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId;
        if (viewType == TYPE_EMPTY) {
            layoutId = R.layout.tools_list_empty;
        } else if (viewType == TYPE_ERROR) {
            layoutId = R.layout.tools_list_error;
        } else {
            layoutId = getLayoutIdType(viewType);
        }
        RecyclerViewHolder holder = new RecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        // The error listener is read at click time, so one set after the row was created still
        // works.
        if (viewType == TYPE_ERROR) {
            holder.itemView.setOnClickListener(v -> {
                if (onErrorClickListener != null) {
                    onErrorClickListener.onClick(v);
                }
            });
        } else if (viewType != TYPE_EMPTY) {
            holder.itemView.setOnClickListener(v -> {
                // The position is looked up at click time because holders are reused. NO_POSITION
                // (-1) and positions outside the list are ignored.
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position >= 0 && position < list.size()) {
                    onItemClickListener.onItemClick(v, position);
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        // State rows have no data item, so bindData is skipped for them.
        if (position < list.size()) {
            bindData(holder, list.get(position), position);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
