/*
 * Spaces the cells of a two-column RecyclerView grid and paints that spacing in one color.
 * getItemOffsets reserves the gap around each single-span item. onDraw then fills the band between
 * each child's decorated bounds and its own bounds. Items that span more than one column get no
 * offsets, so the rectangles drawn around them have no area.
 */
package com.meldenia.toolslibrary.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 两列网格的间隔，整行（跨两列）的条目不加间隔
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final Paint paint = new Paint();

    public GridDividerItemDecoration(int space, int color) {
        this.space = space;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        if (lp.getSpanSize() > 1) {
            return;
        }
        boolean left = lp.getSpanIndex() == 0;
        // With space 20, a left-column item gets left 20 and right 10, and a right-column item
        // gets left 10 and right 20, so the middle gap also totals 20. Adapter positions 0 and 1
        // get a top of 20 as the first row, and every item gets a bottom of 20.
        outRect.set(left ? space : space / 2, parent.getChildAdapterPosition(view) < 2 ? space : 0, left ? space / 2 : space, space);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);
            // Decorated bounds include the offsets, so the four rectangles above, below, left and
            // right of the view cover exactly its gap.
            int l = lm.getDecoratedLeft(v), t = lm.getDecoratedTop(v), r = lm.getDecoratedRight(v), b = lm.getDecoratedBottom(v);
            c.drawRect(l, t, r, v.getTop(), paint);
            c.drawRect(l, v.getBottom(), r, b, paint);
            c.drawRect(l, v.getTop(), v.getLeft(), v.getBottom(), paint);
            c.drawRect(v.getRight(), v.getTop(), r, v.getBottom(), paint);
        }
    }
}
