/*
 * Shows the taste specs that can be chosen as clickable text rows. The spec price is added when it
 * is above zero, and a tap sends the row position to the registered callback. The list is read at
 * bind time and is not copied.
 */
package com.obberia.cpos.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.appinterface.OnAdapterItemClickCallback;
import com.obberia.db.entity.GoodsSpec;

import java.util.List;

/**
 *
 * @说明 口味选择页面
 */
public class TasteAdapter extends RecyclerView.Adapter {

	private OnAdapterItemClickCallback callback;
	private List<GoodsSpec> list;

	public TasteAdapter(List<GoodsSpec> list) {
		this.list = list;
	}

	public void setOnAdapterItemClickCallback(OnAdapterItemClickCallback callback) {
		this.callback = callback;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
		View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_reason, viewGroup, false);
		TasteHolder tasteHolder = new TasteHolder(itemView);
		return tasteHolder;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
		TasteHolder tasteHolder = (TasteHolder) viewHolder;
		GoodsSpec spec = list.get(position);
		double spec_price = spec.getSpec_price();
		// For example, "Less ice" with price 2.0 shows "Less ice ￥2.0". A price of zero or below
		// shows only the description.
		if(spec_price > 0) {
			tasteHolder.tv.setText(spec.getGoods_spec_description() + " " + "￥" + spec_price);
		} else {
			tasteHolder.tv.setText(spec.getGoods_spec_description());
		}

		// A new listener is set on every bind, so a recycled holder reports the position it was
		// bound to last.
		tasteHolder.tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Taps are ignored until a callback is set.
				if (callback != null) {
					callback.onItemClick(position);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		// A null list shows zero rows.
		return list !=null ? list.size():0;
	}

	public class TasteHolder extends RecyclerView.ViewHolder{

		public TextView tv;

		public TasteHolder(@NonNull View itemView) {
			super(itemView);
			tv = itemView.findViewById(R.id.content);
		}
	}
}
