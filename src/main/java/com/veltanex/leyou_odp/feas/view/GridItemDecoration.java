/*
 * A RecyclerView decoration that reserves gaps between grid cells and paints them. The Builder
 * gathers the gap size and colour, and the constructor copies them, so changing the builder
 * afterwards has no effect. getItemOffsets splits each gap between columns across the two
 * neighbouring cells, so every column loses the same width. onDraw fills strips beside each
 * visible child.
 */
package com.veltanex.leyou_odp.feas.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps of a set size and colour between the cells of a grid (none at the outer edges).
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int size;
    private final Paint paint = new Paint();

    public GridItemDecoration(Builder builder) {
        this.size = builder.size;
        paint.setColor(builder.color);
    }

    public static class Builder {
        private final Context context;
        private int size = 1;
        /**
         * Stays 0 unless color is called; onDraw treats 0 as "draw nothing".
         */
        private int color;

        public Builder(Context context) {
            this.context = context;
        }

        /** the gap in px. */
        public Builder size(int size) {
            this.size = size;
            return this;
        }

        /** the gap's colour resource. */
        public Builder color(int colorRes) {
            // Resolves the resource to a colour value now, using the builder's context.
            this.color = ContextCompat.getColor(context, colorRes);
            return this;
        }
    }

    private int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // Any other layout manager is treated as a single column.
        return lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view being removed has no adapter position, so it gets no offsets.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spans = spanCount(parent);
        // Position modulo span count gives the column only while every item takes one span.
        int column = position % spans;
        // For example, with size 12 and 3 spans: column 0 gets left 0 and right 8, column 1 gets 4
        // and 4, and column 2 gets 8 and 0. Each cell loses 8 px and each gap between neighbours
        // is 8+4 = 12. Outer edges get nothing.
        outRect.left = column * size / spans;
        outRect.right = size - (column + 1) * size / spans;
        // The first row gets no top gap and every later row gets the full size above it.
        outRect.top = position >= spans ? size : 0;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (paint.getColor() == 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Paints a size-tall strip under the child, running on past its right edge by size,
            // and a size-wide strip down its right side.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + size, child.getBottom() + size, paint);
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
        }
    }
}
