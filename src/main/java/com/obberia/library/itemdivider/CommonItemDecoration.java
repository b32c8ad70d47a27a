/*
 * Adds the two constructor values as a fixed gap after every RecyclerView item, with the same
 * offsets at every position, including the last column and the last row.
 */
package com.obberia.library.itemdivider;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 每个条目右侧留 horizontalSpace、下方留 verticalSpace
 */
public class CommonItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpace;
    private final int verticalSpace;

    public CommonItemDecoration(int horizontalSpace, int verticalSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Left and top stay 0, so the first row and column sit against the parent's edges.
        // RecyclerView reads these offsets as pixels.
        outRect.set(0, 0, horizontalSpace, verticalSpace);
    }
}
