/*
 * Lists stored-value top-up activities in a RecyclerView as one line of text per row. The text
 * gives the charge amount, the gift amount and, when present, gift points and coupon names. A row
 * is filled only if it is open to all members or matches the member's grade id; any other row
 * stays in the list but is blank and cannot be clicked. A tap on a filled row sends its position
 * to the callback.
 */
package com.obberia.cpos.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.bean.StoreBean;
import com.obberia.cpos.R;
import com.obberia.cpos.appinterface.OnAdapterItemClickCallback;
import com.obberia.db.entity.Membership;
import com.obberia.util.BaseUtil;

import java.util.List;

/**
 *
 * @说明 设置储值活动列表
 */
public class StoreListAdapter extends RecyclerView.Adapter {

	private OnAdapterItemClickCallback callback;
	private List<StoreBean.DataBean.RowsBean> rowsBeans;

	/**
	 * The member is only dereferenced for rows with a non-zero pointedVipType. For those rows,
	 * both m and m.getMg() must be non-null.
	 */
	private Membership m;

	public StoreListAdapter(Membership m, List<StoreBean.DataBean.RowsBean> list) {
		this.m = m;
		this.rowsBeans = list;
	}

	public void setOnAdapterItemClickCallback(OnAdapterItemClickCallback callback) {
		this.callback = callback;
	}

	public class StoreEntry extends RecyclerView.ViewHolder{

		private TextView tvContent;

		public StoreEntry(View itemView) {
			super(itemView);
			tvContent = itemView.findViewById(R.id.tv_content);
		}
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_store_recycleitem, viewGroup, false);
		StoreEntry entry = new StoreEntry(view);
		return entry;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int poistion) {
		StoreEntry entry = (StoreEntry) viewHolder;
		StoreBean.DataBean.RowsBean rowsBean = rowsBeans.get(poistion);
		int pointedVipType = rowsBean.getPointedVipType();
		// A pointedVipType of 0 is shown to any member. Any other value must equal the member's
		// grade id. The || stops early for 0, so the member is not read in that case.
		if(pointedVipType == 0 || pointedVipType == m.getMg().getId()) {
			// Joins the charge label, payLimit, a unit string, the give label, the trimmed
			// presentLimit and the unit string again into one line.
			String finalString = viewHolder.itemView.getContext().getString(R.string.charge) + rowsBean.getPayLimit() + viewHolder.itemView.getContext().getString(R.string.first_first) + viewHolder.itemView.getContext().getString(R.string.give) + BaseUtil.removeUselessZeroAfterDot((rowsBean.getPresentLimit())) + viewHolder.itemView.getContext().getString(R.string.first_first);
			// Points are added only when the value is greater than zero.
			if(rowsBean.getGiftScore() > 0) {
				finalString += " + " + BaseUtil.removeUselessZeroAfterDot(rowsBean.getGiftScore()) + viewHolder.itemView.getContext().getString(R.string.integration_integration);
			}
			// Coupon names are added only when BaseUtil.isNull reports them as present.
			if(!BaseUtil.isNull(rowsBean.getGiftCouponsNames())) {
				finalString += " + " + BaseUtil.removeUselessZeroAfterDot(rowsBean.getGiftCouponsNames()) + " " + viewHolder.itemView.getContext().getString(R.string.discount_coupon);
			}
			finalString += " ;";
			entry.tvContent.setText(finalString);
			entry.tvContent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (callback != null) {
						// Reports the position this holder was bound with.
						callback.onItemClick(poistion);
					}
				}
			});
		} else {
			// Recycled holders keep the text and listener from their last row, so both must be
			// cleared here or a hidden activity would still show and still react to taps.
			entry.tvContent.setText("");
			entry.tvContent.setOnClickListener(null);
		}

	}

	@Override
	public int getItemCount() {
		// A null list shows an empty list.
		return rowsBeans == null ? 0 : rowsBeans.size();
	}



}
