/*
 * Single-method interface, usable as a lambda, that receives the clicked item's position.
 */
package com.obberia.cpos.appinterface;

/**
 * 类描述 适配器item点击事件
 *
 */
public interface OnAdapterItemClickCallback {
    void onItemClick(int position);
}
