/*
 * Row holder that creates one PagerRcvDataViewHolderHelper for its item view at construction and
 * returns that same helper from every getHelper call.
 */
package com.obberia.cpos.widget.pager_rcv;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class PagerRcvDataViewHolder<T> extends RecyclerView.ViewHolder {
    private final PagerRcvDataViewHolderHelper<T> mHelper;

    public PagerRcvDataViewHolder(View itemView) {
        super(itemView);
        mHelper = new PagerRcvDataViewHolderHelper<>(itemView);
    }

    public PagerRcvDataViewHolderHelper<T> getHelper() {
        return mHelper;
    }
}
