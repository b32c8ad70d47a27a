/*
 * Reuses all of GoodsAdapter's goods list behaviour and only supplies the grid item layout used
 * for each goods cell.
 */
package com.obberia.cpos.adapter;

import android.content.Context;

import com.obberia.cpos.R;
import com.obberia.db.entity.Goods;

import java.util.List;

/**
 * 普通商品列表
 */
public class NonBigModeGoodsAdapter extends GoodsAdapter{

	public NonBigModeGoodsAdapter(Context context, List<Goods> itemList) {
		super(context, itemList);
	}

	/**
	 * 获取Item的layout id
	 * @return Item的layout id
	 */
	@Override
	public int getItemLayoutId() {
		return R.layout.adapter_goods_gridviewitem;
	}
}
