/*
 * Three callbacks, each given a GoodsKind: single select, select all and unselect all.
 */
package com.obberia.cpos.appinterface;

import com.obberia.db.entity.GoodsKind;

public interface OnTitleSelectCallback {
    void onSelect(GoodsKind goodsKind);
    void onSelectAll(GoodsKind goodsKind);
    void onUnSelectAll(GoodsKind goodsKind);
}
