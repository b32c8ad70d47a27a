/*
 * Callback for a click on a row's item view; it receives that row's wrapper.
 */
package com.obberia.cpos.widget.pager_rcv;

import com.obberia.cpos.adapter.general_adapter.RcvItemWrapperData;

public interface PagerRcvItemClickListener<T> {
    void onPagerRcvItemClick(RcvItemWrapperData<T> TRcvItemWrapperData);
}
