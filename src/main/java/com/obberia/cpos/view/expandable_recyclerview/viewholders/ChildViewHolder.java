/*
 * Row holder for child items that adds nothing to the inherited expandable holder.
 */
package com.obberia.cpos.view.expandable_recyclerview.viewholders;

import android.view.View;

public class ChildViewHolder extends ExpandableViewHolder {
    public ChildViewHolder(final View itemView) {
        super(itemView);
    }
}
