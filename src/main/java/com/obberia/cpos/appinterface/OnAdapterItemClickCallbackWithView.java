/*
 * Click callback that passes the clicked View along with the item position.
 */
package com.obberia.cpos.appinterface;

import android.view.View;

public interface OnAdapterItemClickCallbackWithView {
    void onItemClick(int position, View v);
}
