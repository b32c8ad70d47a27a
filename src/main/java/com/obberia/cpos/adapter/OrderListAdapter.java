/*
 * Lists orders as single-select rows, turning each DietOrderInfo's numeric mode, pay status and
 * order status into display labels. selectPos marks the highlighted row and lastSelectPos the one
 * drawn highlighted before it. A click redraws both rows and reports the new position to
 * OnAdapterItemClickCallback. setData swaps the list reference and redraws all rows. setSelectPos
 * only moves the markers, without a redraw or callback.
 */
package com.obberia.cpos.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.appinterface.OnAdapterItemClickCallback;
import com.obberia.db.entity.DietOrderInfo;
import com.obberia.util.BaseUtil;

import java.util.List;

/**
 * 订单列表adapter
 */
public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.OrderVHolder> {

	/**
	 * Held by reference and null until setData runs. getItemCount reads null as zero rows.
	 */
	private List<DietOrderInfo> dataList;
	/**
	 * Both markers start at 0, so the first row is highlighted before any click.
	 */
	private int            lastSelectPos             = 0;
	private int            selectPos                 = 0;
	private OnAdapterItemClickCallback onAdapterItemClickCallback;

	public void setOnAdapterItemClickCallback(OnAdapterItemClickCallback onAdapterItemClickCallback) {
		this.onAdapterItemClickCallback = onAdapterItemClickCallback;
	}

	/**
	 * 设置数据源
	 *
	 * @param dataList 待显示的数据
	 */
	public void setData(List<DietOrderInfo> dataList) {
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	public int getSelectPos() {
		return selectPos;
	}

	/**
	 * Both markers change with no notify call, so the highlight moves only when rows are next
	 * rebound, for example after setData.
	 */
	public void setSelectPos(int pos) {
		selectPos = pos;
		lastSelectPos = pos;
	}

	@Override
	public OrderVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_top_order_out, parent, false);
		OrderVHolder holder = new OrderVHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(OrderVHolder holder, final int position) {
		// The selected colour overrides the even/odd stripe.
		if (selectPos == position) {
			holder.itemView.setBackgroundResource(R.color.item_selected);
		} else {
			if (position % 2 == 0) {
				holder.itemView.setBackgroundResource(R.color.item_interval);
			} else {
				holder.itemView.setBackgroundResource(R.color.item_background);
			}
		}
		DietOrderInfo orderInfo = dataList.get(position);
		holder.orderNumView.setText(orderInfo.getOrderCode());
		holder.orderTimeView.setText(orderInfo.getCreateAt());

		// Each listed mode code maps to a fixed source label. Modes 7 and 14 show a different
		// label when the sub-resource value is 5. Any other mode shows takeoutName, or an empty
		// string when it is null.
		if (orderInfo.getOrderMode() == 0) {
			holder.orderXSourceView.setText("APP点餐");
		} else if (orderInfo.getOrderMode() == 1) {
			holder.orderXSourceView.setText("堂食");
		} else if (orderInfo.getOrderMode() == 2) {
			holder.orderXSourceView.setText("店内自提");
		} else if (orderInfo.getOrderMode() == 3) {
			holder.orderXSourceView.setText("预约点餐");
		} else if (orderInfo.getOrderMode() == 4) {
			holder.orderXSourceView.setText("外卖");
		} else if (orderInfo.getOrderMode() == 6) {
			holder.orderXSourceView.setText("美团");
		} else if (orderInfo.getOrderMode() == 7) {
			if (orderInfo.getElemeSubResource() == 5) {
				holder.orderXSourceView.setText("淘宝闪购");
			} else {
				holder.orderXSourceView.setText("饿了么");
			}
		} else if (orderInfo.getOrderMode() == 14) {
			if (orderInfo.getElemeSubResource() == 5) {
				holder.orderXSourceView.setText("淘宝闪购");
			} else {
				holder.orderXSourceView.setText("饿百");
			}
		} else if (orderInfo.getOrderMode() == 11) {
			holder.orderXSourceView.setText("秒杀活动");
		} else if (orderInfo.getOrderMode() == 12) {
			holder.orderXSourceView.setText("拼团活动");
		} else {
			String takeoutName = orderInfo.getTakeoutName();
			holder.orderXSourceView.setText(takeoutName == null ? "" : takeoutName);
		}
		// Pay status codes 0 to 4 map to labels. Any other value clears the text.
		int payStatus = orderInfo.getPayStatus();
		int orderStatus = orderInfo.getOrderStatus();
		if (payStatus == 0) {
			holder.orderPayStatusView.setText("未支付");
		} else if (payStatus == 1) {
			holder.orderPayStatusView.setText("已支付");
		} else if (payStatus == 2) {
			holder.orderPayStatusView.setText("申请退款");
		} else if (payStatus == 3) {
			holder.orderPayStatusView.setText("已退款");
		} else if (payStatus == 4) {
			holder.orderPayStatusView.setText("拒绝退款");
		} else {
			holder.orderPayStatusView.setText("");
		}

		
		//1: 已下单
		//2: 已接单
		//3、18: 正在派送
		//4： 已完成
		//5： 已上菜
		//6： 已完成
		//7： 已自提
		//8： 排队中
		//9： 已拒绝
		//10：用户撤单
		//11: 配送失败
		//12: 配送撤销
		//15: 请求配送
		//24: 骑手已接单
		//26: 已出餐

		if (orderStatus == 1) {
			// Every unlisted status, such as 13 or 25, explicitly clears the label so a recycled
			// row never keeps stale text.
			holder.orderStatusView.setText("已下单");
		} else if (orderStatus == 2) {
			holder.orderStatusView.setText("已接单");
		} else if (orderStatus == 26) {
			holder.orderStatusView.setText("已出餐");
		} else if (orderStatus == 3 || orderStatus == 18) {
			holder.orderStatusView.setText("正在派送");
		} else if (orderStatus == 4) {
			holder.orderStatusView.setText("已完成");
		} else if (orderStatus == 5) {
			holder.orderStatusView.setText("已上菜");
		} else if (orderStatus == 6) {
			holder.orderStatusView.setText("已完成");
		} else if (orderStatus == 7) {
			holder.orderStatusView.setText("已自提");
		} else if (orderStatus == 8) {
			holder.orderStatusView.setText("排队中");
		} else if (orderStatus == 9) {
			holder.orderStatusView.setText("已拒绝");
		} else if (orderStatus == 10) {
			holder.orderStatusView.setText("用户撤单");
		} else if (orderStatus == 11) {
			holder.orderStatusView.setText("配送失败");
		} else if (orderStatus == 12) {
			holder.orderStatusView.setText("配送撤销");
		} else if (orderStatus == 15) {
			holder.orderStatusView.setText("请求配送");
		} else if (orderStatus == 24) {
			holder.orderStatusView.setText("骑手已接单");
		} else {
			holder.orderStatusView.setText("");
		}
		
		// The confirm source is read here but used only for the platform column below.
		int xSrc = orderInfo.getConfirmOrderResource();
		// The table name wins. When BaseUtil.isNull judges it empty, the getMtEleSeq sequence
		// value is shown instead.
		if (!BaseUtil.isNull(orderInfo.getTableName())) {
			holder.orderTableView.setText(orderInfo.getTableName());
		} else {
			holder.orderTableView.setText(orderInfo.getMtEleSeq());
		}


		// Status 1 leaves the platform blank whatever the source. Otherwise source 1 gets its own
		// label and every other source shows "其它".
		if (orderStatus == 1) {
			holder.orderPlatformView.setText("");
		} else if (xSrc == 1) {
			holder.orderPlatformView.setText("惠管家");
		} else {
			holder.orderPlatformView.setText("其它");
		}
		// The listener is replaced on each bind and captures that bind's position. Clicking the
		// selected row does nothing. Otherwise both rows are redrawn, the marker advances, and the
		// callback runs. For example, with row 2 selected, clicking row 5 rebinds 5 and 2, sets
		// lastSelectPos to 5 and calls onItemClick(5). A callback must be registered before the
		// first click, since it is called without a check.
		holder.itemView.setOnClickListener((view) -> {
			if (selectPos != position) {
				selectPos = position;
				notifyItemChanged(position);
				notifyItemChanged(lastSelectPos);
				lastSelectPos = selectPos;
				onAdapterItemClickCallback.onItemClick(position);
			}
		});
	}

	@Override
	public int getItemCount() {
		return dataList == null ? 0 : dataList.size();
	}

	static class OrderVHolder extends RecyclerView.ViewHolder {
		//订单号
		private TextView orderNumView;
		//下单时间
		private TextView orderTimeView;
		//订单状态
		private TextView orderStatusView;
		//支付状态
		private TextView orderPayStatusView;
		//订单来源
		private TextView orderXSourceView;
		//接单来源
		private TextView orderPlatformView;
		// 桌号
		private TextView orderTableView;

		public OrderVHolder(View itemView) {
			super(itemView);
			orderNumView = (TextView) itemView.findViewById(R.id.number_order);
			orderTimeView = (TextView) itemView.findViewById(R.id.time_order);
			orderPayStatusView = (TextView) itemView.findViewById(R.id.status_pay_order);
			orderStatusView = (TextView) itemView.findViewById(R.id.status_order);
			orderXSourceView = (TextView) itemView.findViewById(R.id.source_x_order);
			orderPlatformView = (TextView) itemView.findViewById(R.id.accpetsource_x_order);
			orderTableView = (TextView) itemView.findViewById(R.id.table_x_order);
		}
	}
}
