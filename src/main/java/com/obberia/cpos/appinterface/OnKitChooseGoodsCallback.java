/*
 * Receives a choice in one of three forms: category entities, goods entities, or bare goods ids
 * paired with an operation time string.
 */
package com.obberia.cpos.appinterface;

import com.obberia.db.entity.BillSchemeProduceCategory;
import com.obberia.db.entity.BillSchemeProduceGoods;

import java.util.List;

public interface OnKitChooseGoodsCallback {
    void onChooseCategory(List<BillSchemeProduceCategory> categoryList);
    void onChooseGoods(List<BillSchemeProduceGoods> goodsList);
    void onChooseGoodsStr(List<Integer> goodsIdList,String operationTime);
}
