/*
 * Receives a list item click as its position, the clicked view and that row's wrapped data.
 */
package com.obberia.cpos.adapter.general_adapter.interfaces;

import android.view.View;

import com.obberia.cpos.adapter.general_adapter.RcvItemWrapperData;

public interface GeneralRcvItemClickListener<D> {

    void onGeneralRcvItemClick(int position, View v, RcvItemWrapperData<D> wrapperChooseDataRcvItemData);
}
