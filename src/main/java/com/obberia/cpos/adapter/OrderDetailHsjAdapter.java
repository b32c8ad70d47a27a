/*
 * Shows one order's lines from DietOrderItemDetailHsjWrapper entries. Each entry is either a sold
 * item (type DETAILS) or a refund line. The adapter owns its list: replaceData copies entries in
 * and clearData empties it, and both redraw every row. getList hands back that same live list.
 * Binding stripes rows by adapter position and fills name, quantity, price, total and spec from
 * whichever side the wrapper type selects.
 */
package com.obberia.cpos.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.db.entity.DietOrderItemDetailHsjWrapper;
import com.obberia.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情中的菜品列表适配器
 */
public class OrderDetailHsjAdapter
		extends RecyclerView.Adapter<OrderDetailHsjAdapter.OrderDetailHsjHolder> {

	/**
	 * 用于展示的列表数据
	 */
	private final List<DietOrderItemDetailHsjWrapper> mList = new ArrayList<>();

	/**
	 * 替换列表数据
	 *
	 * @param dataList 待添加的列表
	 */
	public void replaceData(List<DietOrderItemDetailHsjWrapper> dataList) {
		// Clears, then copies everything in. dataList must not be null, because ArrayList.addAll
		// throws on null.
		mList.clear();
		mList.addAll(dataList);
		notifyDataSetChanged();
	}

	/**
	 * 获取当前的列表
	 *
	 * @return 当前列表
	 */
	public List<DietOrderItemDetailHsjWrapper> getList() {
		// This is the live backing list. Changing it directly leaves the display stale until a
		// notify call.
		return mList;
	}

	@Override
	public OrderDetailHsjHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// viewType carries the layout resource id returned by getItemViewType, so it can be
		// inflated directly.
		View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
		return new OrderDetailHsjHolder(view);
	}

	@Override
	public void onBindViewHolder(OrderDetailHsjHolder holder, int position) {
		// Row data and stripe colour are taken from the holder's adapter position, not the
		// position argument.
		int realPosition = holder.getAdapterPosition();
		DietOrderItemDetailHsjWrapper wrapper = mList.get(realPosition);
		if (realPosition % 2 == 0) {
			holder.itemView.setBackgroundResource(R.color.item_interval);
		} else {
			holder.itemView.setBackgroundResource(R.color.item_background);
		}
		// DETAILS rows show price, quantity, total, and spec only when the spec is non-empty. Any
		// other type is shown as a refund: name prefixed "(退)", refund quantity and amount, price
		// made INVISIBLE so its space stays, and spec GONE.
		if (wrapper.getType() == DietOrderItemDetailHsjWrapper.WrapperType.DETAILS) {
			String title = wrapper.getDetails().getSpec();
			// Visibility is set again in each branch because holders are recycled between detail
			// and refund rows. Otherwise a hidden price or spec would carry over.
			holder.goodsPriceView.setVisibility(View.VISIBLE);
			holder.goodsPriceView.setText(String.valueOf(wrapper.getDetails().getPrice()));
			if (BaseUtil.isNull(title)) {
				holder.goodsSpecView.setVisibility(View.GONE);
			} else {
				holder.goodsSpecView.setVisibility(View.VISIBLE);
				holder.goodsSpecView.setText(title);
			}
			holder.goodsNameView.setText(wrapper.getDetails().getProdname());
			holder.goodsNumView.setText(String.valueOf(wrapper.getDetails().getNum()));
			holder.goodsAmtView.setText(String.valueOf(wrapper.getDetails().getTotal()));
		} else {
			holder.goodsPriceView.setVisibility(View.INVISIBLE);
			holder.goodsNameView.setText("(退)" + wrapper.getRefunds().getProdname());
			holder.goodsNumView.setText(String.valueOf(wrapper.getRefunds().getRnum()));
			holder.goodsAmtView.setText(String.valueOf(wrapper.getRefunds().getRamt()));
			holder.goodsSpecView.setVisibility(View.GONE);
		}
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	/**
	 * 清除列表数据
	 */
	public void clearData() {
		mList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		// Every row shares one layout. Its id doubles as the view type, so onCreateViewHolder can
		// inflate it without a lookup.
		return R.layout.layout_detail_order_header;
	}

	static class OrderDetailHsjHolder extends RecyclerView.ViewHolder {

		private final TextView goodsNameView;
		private final TextView goodsNumView;
		private final TextView goodsPriceView;
		private final TextView goodsAmtView;
		private final TextView goodsSpecView;

		public OrderDetailHsjHolder(View itemView) {
			super(itemView);
			goodsNameView = itemView.findViewById(R.id.name_goods_order_detail);
			goodsNumView = itemView.findViewById(R.id.amt_order_detail);
			goodsPriceView = itemView.findViewById(R.id.price_order_detail);
			goodsAmtView = itemView.findViewById(R.id.fee_order_detail);
			goodsSpecView = itemView.findViewById(R.id.spec_order_detail);
		}
	}

}
