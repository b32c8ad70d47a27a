/*
 * Plain RecyclerView holder that keeps only the item view passed to it and adds nothing else.
 */
package com.obberia.cpos.view.expandable_recyclerview.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CommonBaseViewHolder extends RecyclerView.ViewHolder {
    public CommonBaseViewHolder(final View itemView) {
        super(itemView);
    }
}
