/*
 * Shows the dish lines of one order in a RecyclerView, one row per DietOrderDetail: name,
 * quantity, unit price, line amount, and taste or remark. setDataList swaps in the list reference
 * and redraws every row. onBindViewHolder stripes rows by position, works out each unit price from
 * the line total and quantity, and shows package parts with a nonzero goods id as zero-priced set
 * lines.
 */
package com.obberia.cpos.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.db.entity.DietOrderDetail;
import com.obberia.library.util.MathUtils;
import com.obberia.util.BaseUtil;

import java.util.List;

/**
 * 订单详情中的菜品列表适配器
 */
public class OrderDetailAdapter
		extends RecyclerView.Adapter<OrderDetailAdapter.OrderDetailHolder> {
	/**
	 * The caller's list is held by reference and is null until setDataList runs. getItemCount
	 * reads null as zero rows.
	 */
	private List<DietOrderDetail> dataList;

	/**
	 * 设置数据
	 *
	 * @param dataList 待设置的数据
	 */
	public void setDataList(List<DietOrderDetail> dataList) {
		this.dataList = dataList;
		// Any row may have changed, so every row is rebound.
		notifyDataSetChanged();
	}

	public List<DietOrderDetail> getDataList() {
		return dataList;
	}

	@Override
	public OrderDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.layout_detail_order_header, parent, false);
		OrderDetailHolder holder = new OrderDetailHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(OrderDetailHolder holder, int position) {
		// Rows alternate by position: 0, 2, 4 get the interval colour and 1, 3, 5 the plain
		// background.
		if (position % 2 == 0) {
			holder.itemView.setBackgroundResource(R.color.item_interval);
		} else {
			holder.itemView.setBackgroundResource(R.color.item_background);
		}
		DietOrderDetail detail = dataList.get(position);
		// Package entries split on goods id. Id 0 is shown as an ordinary priced line. Any other
		// id gets the "(套)" prefix, with price and amount fixed at "0".
		if (detail.isPackage()) {
			if (detail.getGoodsId() == 0) {

				holder.goodsNameView.setText(detail.getGoodsName());
				holder.goodsNumView.setText(String.valueOf(detail.getQuantity()));
				// The unit price comes from the MathUtils division helper applied to total and
				// quantity. For example, a total of 30 over quantity 3 gives 10.
				double p = MathUtils.refinedCaculationDivi(detail.getTotalAmount(),
						detail.getQuantity());
				holder.goodsPriceView.setText(MathUtils.getFormatNumber2Dec(p));
				// The amount is shown raw through String.valueOf, unlike the formatted unit price
				// above.
				holder.goodsAmtView.setText(String.valueOf(detail.getTotalAmount()));
				// The spec column falls back to the remark when BaseUtil.isNull judges the taste
				// name empty.
				holder.goodsSpecView
						.setText(BaseUtil.isNull(detail.getTasteName()) ? detail.getRemark()
								: detail.getTasteName());
			} else {
				holder.goodsNameView.setText(String.format("(套)%s", detail.getGoodsName()));
				holder.goodsNumView.setText(String.valueOf(detail.getQuantity()));
				holder.goodsPriceView.setText("0");
				holder.goodsAmtView.setText("0");
				holder.goodsSpecView
						.setText(BaseUtil.isNull(detail.getTasteName()) ? detail.getRemark()
								: detail.getTasteName());
			}
		} else {
			holder.goodsNameView.setText(detail.getGoodsName());
			holder.goodsNumView.setText(String.valueOf(detail.getQuantity()));
			double p = MathUtils.refinedCaculationDivi(detail.getTotalAmount(),
					detail.getQuantity());
			holder.goodsPriceView.setText(MathUtils.getFormatNumber2Dec(p));
			holder.goodsAmtView.setText(String.valueOf(detail.getTotalAmount()));
			holder.goodsSpecView.setText(
					BaseUtil.isNull(detail.getTasteName()) ? detail.getRemark() : detail.getTasteName());
		}

	}

	@Override
	public int getItemCount() {
		return dataList == null ? 0 : dataList.size();
	}

	/**
	 * Caches the five column views, looked up once per inflated row, so binds skip findViewById.
	 */
	static class OrderDetailHolder extends RecyclerView.ViewHolder {
		private TextView goodsNameView;
		private TextView goodsNumView;
		private TextView goodsPriceView;
		private TextView goodsAmtView;
		private TextView goodsSpecView;

		public OrderDetailHolder(View itemView) {
			super(itemView);
			goodsNameView = (TextView) itemView.findViewById(R.id.name_goods_order_detail);
			goodsNumView = (TextView) itemView.findViewById(R.id.amt_order_detail);
			goodsPriceView = (TextView) itemView.findViewById(R.id.price_order_detail);
			goodsAmtView = (TextView) itemView.findViewById(R.id.fee_order_detail);
			goodsSpecView = (TextView) itemView.findViewById(R.id.spec_order_detail);
		}
	}
}
