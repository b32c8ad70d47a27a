/*
 * Reuses GoodsAdapter unchanged except for the item layout resource, which getItemLayoutId
 * switches to the big-mode layout.
 */
package com.obberia.cpos.adapter;

import android.content.Context;

import com.obberia.cpos.R;
import com.obberia.db.entity.Goods;

import java.util.List;

public class BigModeGoodsAdapter extends GoodsAdapter {
    public BigModeGoodsAdapter(Context context, List<Goods> itemList) {
        super(context, itemList);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_goodsview_bigmode;
    }
}
