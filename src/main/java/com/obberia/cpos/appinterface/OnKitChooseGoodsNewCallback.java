/*
 * Single-method callback that hands over one GoodsAndCategoryLoadingInfo object.
 */
package com.obberia.cpos.appinterface;

import com.obberia.db.entity.GoodsAndCategoryLoadingInfo;

public interface OnKitChooseGoodsNewCallback {
    void onGoodsAndCategoryLoadingInfo(GoodsAndCategoryLoadingInfo info);

}
