/*
 * Callback for a click on a registered child view; it receives that row's wrapper and the clicked
 * view.
 */
package com.obberia.cpos.widget.pager_rcv;

import android.view.View;

import com.obberia.cpos.adapter.general_adapter.RcvItemWrapperData;

public interface PagerRcvItemChildClickListener<T> {
    void onPagerRcvItemChildClick(RcvItemWrapperData<T> TRcvItemWrapperData, View childView);
}
