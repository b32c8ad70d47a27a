/*
 * Spaces the items of a linear list along its layout axis: a right gap when horizontal, a bottom
 * gap otherwise, and none after the last item.
 */
package com.obberia.library.itemdivider;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 线性列表条目间距，最后一项后不留
 */
public class LinearOffsetsItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Only RecyclerView.HORIZONTAL is tested for, so any other value is treated as vertical.
     */
    private final int orientation;
    private int itemOffsets;

    /**
     * @param orientation RecyclerView.HORIZONTAL(0) / VERTICAL(1)
     */
    public LinearOffsetsItemDecoration(int orientation) {
        this.orientation = orientation;
    }

    public void setItemOffsets(int itemOffsets) {
        this.itemOffsets = itemOffsets;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With 5 items, positions 0 to 3 get itemOffsets and position 4 gets 0.
        boolean last = position == state.getItemCount() - 1;
        int offset = last ? 0 : itemOffsets;
        if (orientation == RecyclerView.HORIZONTAL) {
            outRect.set(0, 0, offset, 0);
        } else {
            outRect.set(0, 0, 0, offset);
        }
    }
}
