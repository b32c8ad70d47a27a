/*
 * Callbacks that a paged grid hands off: creating each cell view, binding a wrapped item to its
 * holder, and wiring up cell click handling.
 */
package com.obberia.cpos.widget.pager_rcv;

import android.view.View;
import android.view.ViewGroup;

import com.obberia.cpos.adapter.general_adapter.RcvItemWrapperData;

public interface IPagerRcvInterface<T> {

    View onCreateViewHolder(ViewGroup parent, int viewType);

    void onBindViewHolder(PagerRcvDataViewHolder<T> holder, int position, RcvItemWrapperData<T> data);

    void initItemClickListener(PagerRcvDataViewHolderHelper<T> helper);

}
