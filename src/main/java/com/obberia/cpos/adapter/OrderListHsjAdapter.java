/*
 * Shows a single-select list of DietOrderItemAndDetailHsj orders kept in an adapter-owned list,
 * formatting order time, three amounts and a status label per row. Every selection change goes
 * through selectByPosition, which moves the highlight, redraws the old and new rows and notifies
 * the optional callback. replaceAllData uses it to select row 0 whenever the new list is
 * non-empty. refreshByOrderId and changeStatus rewrite a row's status in place by matching order
 * id.
 */
package com.obberia.cpos.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.appinterface.OnAdapterItemClickCallback;
import com.obberia.db.entity.DietOrderItemAndDetailHsj;
import com.obberia.service.orderout.OrderOutHsjFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 订单列表adapter
 */
public class OrderListHsjAdapter
		extends RecyclerView.Adapter<OrderListHsjAdapter.OrderHsjVHolder> {

	/**
	 * Owned by the adapter and filled only by copying in replaceAllData.
	 */
	private final List<DietOrderItemAndDetailHsj> mList = new ArrayList<>();

	private int lastSelectPos = 0;
	private int selectPos     = 0;

	private OnAdapterItemClickCallback onAdapterItemClickCallback;

	public void setOnAdapterItemClickCallback(OnAdapterItemClickCallback onAdapterItemClickCallback) {
		this.onAdapterItemClickCallback = onAdapterItemClickCallback;
	}

	/**
	 * 设置数据源
	 *
	 * @param dataList 待显示的数据
	 */
	public void replaceAllData(List<DietOrderItemAndDetailHsj> dataList) {
		// dataList must be non-null. With an empty list the old selectPos is kept, and
		// getSelectedItemData then has no row to return.
		mList.clear();
		mList.addAll(dataList);
		if (!mList.isEmpty()) {
			// The callback fires for row 0 before the full redraw below.
			setSelectPos(0);
		}
		notifyDataSetChanged();
	}

	public int getSelectPos() {
		return selectPos;
	}

	public void setSelectPos(int pos) {
		selectByPosition(pos);
	}

	/**
	 * The list must have a row at selectPos.
	 */
	public DietOrderItemAndDetailHsj getSelectedItemData() {
		return mList.get(getSelectPos());
	}

	public DietOrderItemAndDetailHsj getItemDataByPosition(int position) {
		// Only the upper bound is checked. Positions at or past the end return null.
		if (position >= mList.size()) {
			return null;
		}
		return mList.get(position);
	}

	@Override
	public OrderHsjVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.layout_top_order_out_hsj, parent, false);
		return new OrderHsjVHolder(view);
	}

	@Override
	public void onBindViewHolder(OrderHsjVHolder holder, final int position) {
		int realPosition = holder.getAdapterPosition();
		DietOrderItemAndDetailHsj orderInfo = mList.get(realPosition);
		// Selection is matched against the holder's adapter position. The stripe colour uses the
		// bind argument.
		if (selectPos == realPosition) {
			holder.itemView.setBackgroundResource(R.color.item_selected);
		} else {
			if (position % 2 == 0) {
				holder.itemView.setBackgroundResource(R.color.item_interval);
			} else {
				holder.itemView.setBackgroundResource(R.color.item_background);
			}
		}
		// Clicking the already selected row does nothing. Any other row goes through
		// selectByPosition.
		holder.itemView.setOnClickListener((view) -> {
			if (selectPos != realPosition) {
				selectByPosition(realPosition);
			}
		});
		holder.orderNumView.setText(orderInfo.getOrderid());
		// order_time is in seconds and is multiplied by 1000 for Date's milliseconds. The result
		// is printed as yyyy-MM-dd HH:mm:ss in the device's default time zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINA);
		holder.orderTimeView.setText(format.format(new Date(orderInfo.getOrder_time() * 1000L)));

		// The platform column shows pay_ebcode_str. The three views named after pay status, table
		// and source receive the paid total, incentives and total amounts.
		holder.orderPlatformView.setText(orderInfo.getPay_ebcode_str());
		holder.orderStatusView.setText(getStatusStrByStatus(orderInfo.getStatus()));
		holder.orderPayStatusView.setText(String.valueOf(orderInfo.getPaid_total_amount()));
		holder.orderTableView.setText(String.valueOf(orderInfo.getIncentives_amount()));
		holder.orderXSourceView.setText(String.valueOf(orderInfo.getTotal_amount()));
	}

	/**
	 * Status codes are compared as strings. Null or any unlisted code gives "未知".
	 */
	private String getStatusStrByStatus(String status) {
		if ("100".equals(status)) {
			return "待处理";
		} else if ("101".equals(status)) {
			return "已处理";
		} else if ("901".equals(status)) {
			return "待整单退货";
		} else if ("902".equals(status)) {
			return "已整单退货";
		} else if ("990".equals(status)) {
			return "待部分退货";
		} else if ("991".equals(status)) {
			return "已部分退货";
		}
		return "未知";
	}

	/**
	 * The order matters: the new position is stored first so both rebinds see it. The old row is
	 * then redrawn without the highlight before lastSelectPos advances. The callback runs only
	 * when one is registered.
	 */
	private void selectByPosition(int adapterPosition) {
		selectPos = adapterPosition;
		notifyItemChanged(selectPos);
		notifyItemChanged(lastSelectPos);
		lastSelectPos = selectPos;
		if (onAdapterItemClickCallback != null) {
			onAdapterItemClickCallback.onItemClick(adapterPosition);
		}
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	/**
	 * 当订单状态改变后刷新数据
	 *
	 * @param orderid 订单id
	 * @param status 订单状态
	 */
	public void refreshByOrderId(String orderid, String status) {
		// Stops at the first matching id. Every stored order id must be non-null for equals to be
		// called on it.
		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).getOrderid().equals(orderid)) {
				mList.get(i).setStatus(status);
				notifyItemChanged(i);
				break;
			}
		}
	}

	/**
	 * Unlike refreshByOrderId, the scan continues after a match, so every row with this id gets
	 * its status passed through OrderOutHsjFactory's getSwitchStatus and is redrawn.
	 */
	public void changeStatus(String orderid) {
		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).getOrderid().equals(orderid)) {
				mList.get(i).setStatus(
						OrderOutHsjFactory.getInstance().getSwitchStatus(mList.get(i).getStatus()));
				notifyItemChanged(i);
			}
		}
	}

	/**
	 * Only the first row with this id is compared with the selection. An id not in the list gives
	 * false.
	 */
	public boolean isSelected(String orderid) {
		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).getOrderid().equals(orderid)) {
				return i == getSelectPos();
			}
		}
		return false;
	}

	static class OrderHsjVHolder extends RecyclerView.ViewHolder {

		//订单号
		private final TextView orderNumView;
		//下单时间
		private final TextView orderTimeView;
		//订单状态
		private final TextView orderStatusView;
		//实付金额
		private final TextView orderPayStatusView;
		//订单总额
		private final TextView orderXSourceView;
		/**
		 * Receives pay_ebcode_str in onBindViewHolder.
		 */
		private final TextView orderPlatformView;
		//优惠金额
		private final TextView orderTableView;

		public OrderHsjVHolder(View itemView) {
			super(itemView);
			orderNumView = itemView.findViewById(R.id.number_order);
			orderTimeView = itemView.findViewById(R.id.time_order);
			orderPayStatusView = itemView.findViewById(R.id.status_pay_order);
			orderStatusView = itemView.findViewById(R.id.status_order);
			orderXSourceView = itemView.findViewById(R.id.source_x_order);
			orderPlatformView = itemView.findViewById(R.id.accpetsource_x_order);
			orderTableView = itemView.findViewById(R.id.table_x_order);
		}
	}
}
