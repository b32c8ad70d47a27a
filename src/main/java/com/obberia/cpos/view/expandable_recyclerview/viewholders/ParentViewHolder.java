/*
 * Row holder for parent items that passes its view to the expandable holder.
 */
package com.obberia.cpos.view.expandable_recyclerview.viewholders;

import android.view.View;

public class ParentViewHolder extends ExpandableViewHolder{

    public ParentViewHolder(View itemView) {
        super(itemView);
    }
}
