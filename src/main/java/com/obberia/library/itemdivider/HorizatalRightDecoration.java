/*
 * Adds a fixed right gap after every item of a horizontal list except the final one, so the last
 * item ends flush.
 */
package com.obberia.library.itemdivider;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向列表条目右侧间距，最后一项不留
 */
public class HorizatalRightDecoration extends RecyclerView.ItemDecoration {

    private int itemOffsets;

    public void setItemOffsets(int itemOffsets) {
        this.itemOffsets = itemOffsets;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The last item is found from state.getItemCount() for the current pass; the gap is 0
        // until setItemOffsets is called.
        outRect.set(0, 0, position == state.getItemCount() - 1 ? 0 : itemOffsets, 0);
    }
}
