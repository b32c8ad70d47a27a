/*
 * Contract for a pluggable row renderer: onCreateViewHolder returns the row view for a view type,
 * and onBindViewHolder fills it from one wrapped item, with the whole list and a context at hand.
 */
package com.obberia.cpos.adapter.general_adapter.i_interfeces;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obberia.cpos.adapter.general_adapter.GeneralRcvViewHolder;
import com.obberia.cpos.adapter.general_adapter.RcvItemWrapperData;

import java.util.List;

public interface IGeneralViewInterface<T> {
    View onCreateViewHolder(ViewGroup viewGroup, int i);
    void onBindViewHolder(GeneralRcvViewHolder viewHolder, int i, RcvItemWrapperData<T> rcvItemWrapperData, List<RcvItemWrapperData<T>> list, Context mContext);
}
