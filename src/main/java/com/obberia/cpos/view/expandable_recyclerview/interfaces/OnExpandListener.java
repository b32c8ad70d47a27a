package com.obberia.cpos.view.expandable_recyclerview.interfaces;

import android.view.View;

/**
 * Called when the item at a position expands (true) or collapses (false).
 */
public interface OnExpandListener {
    /**
     *
     * @param isExpand 是否展开 true:展开  false:关闭
     * @param view view
     * @param position position
     */
    void onExpand(boolean isExpand, View view, int position);
}
