package com.obberia.cpos.view.expandable_recyclerview.viewholders;

import android.view.View;

/**
 * Holder for the rows of an ExpandableRecyclerAdapter.
 */
public class ExpandableViewHolder extends BaseViewHolder {
    public ExpandableViewHolder(View itemView) {
        super(itemView);
    }
}
