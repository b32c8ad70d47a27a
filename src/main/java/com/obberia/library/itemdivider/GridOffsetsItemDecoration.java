/*
 * Computes per-item spacing for a grid RecyclerView so that every span ends up the same size. The
 * orientation decides which configured offset is the gap across spans and which is the gap between
 * lines. getItemOffsets splits the cross gap between neighbouring spans by integer fractions and
 * adds main-axis gaps per line. With offsetEdge (the default) the outer edges also get a full gap.
 * The setters only store values, so changes take effect on the next layout pass.
 */
package com.obberia.library.itemdivider;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格条目间距：横向、纵向间距分别设置，offsetEdge 为 true 时四周也留间距
 */
public class GridOffsetsItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Only GridLayoutManager.VERTICAL is tested for, so any other value is treated as horizontal.
     */
    private final int orientation;
    private int horizontalItemOffsets;
    private int verticalItemOffsets;
    private boolean offsetEdge = true;

    /**
     * @param orientation GridLayoutManager.HORIZONTAL(0) / VERTICAL(1)
     */
    public GridOffsetsItemDecoration(int orientation) {
        this.orientation = orientation;
    }

    public void setHorizontalItemOffsets(int horizontalItemOffsets) {
        this.horizontalItemOffsets = horizontalItemOffsets;
    }

    public void setVerticalItemOffsets(int verticalItemOffsets) {
        this.verticalItemOffsets = verticalItemOffsets;
    }

    public void setOffsetEdge(boolean offsetEdge) {
        this.offsetEdge = offsetEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Any layout manager that is not a GridLayoutManager counts as one span.
        int spanCount = 1;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) manager).getSpanCount();
        }
        int position = parent.getChildAdapterPosition(view);
        // Items without an adapter position get no offsets from this method.
        if (position < 0) {
            return;
        }
        int span = position % spanCount;
        int line = position / spanCount;
        int crossSpace = orientation == GridLayoutManager.VERTICAL ? horizontalItemOffsets : verticalItemOffsets;
        int mainSpace = orientation == GridLayoutManager.VERTICAL ? verticalItemOffsets : horizontalItemOffsets;
        int crossStart;
        int crossEnd;
        int mainStart;
        if (offsetEdge) {
            // With crossSpace 30 and spanCount 3, spans 0, 1 and 2 get (30,10), (20,20) and
            // (10,30): each item gives up 40, and each inner gap is 10+20 = 30.
            crossStart = crossSpace - span * crossSpace / spanCount;
            crossEnd = (span + 1) * crossSpace / spanCount;
            mainStart = line == 0 ? mainSpace : 0;
        } else {
            // With the same numbers, spans 0, 1 and 2 get (0,20), (10,10) and (20,0): each item
            // gives up 20, inner gaps stay 30, and the outer edges get 0.
            crossStart = span * crossSpace / spanCount;
            crossEnd = crossSpace - (span + 1) * crossSpace / spanCount;
            mainStart = line == 0 ? 0 : mainSpace;
        }
        // With edges, every line gets a trailing gap and the first line also gets a leading one;
        // without edges, only lines after the first get a leading gap.
        int mainEnd = offsetEdge ? mainSpace : 0;
        // Maps the cross and main values onto left/top/right/bottom for the layout direction.
        if (orientation == GridLayoutManager.VERTICAL) {
            outRect.set(crossStart, mainStart, crossEnd, mainEnd);
        } else {
            outRect.set(mainStart, crossStart, mainEnd, crossEnd);
        }
    }
}
