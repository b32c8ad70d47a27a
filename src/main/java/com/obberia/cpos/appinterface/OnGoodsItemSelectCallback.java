package com.obberia.cpos.appinterface;

/**
 * 类描述 商品选择回调
 *
 */
public interface OnGoodsItemSelectCallback {

    /**
     * 选中的商品数量为零
     */
    void onSelectNone();


    /**
     * 选中商品
     */
    void onSelectOne();

}
