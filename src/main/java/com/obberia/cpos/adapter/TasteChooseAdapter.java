/*
 * Lists the taste specs already chosen, each with its description, its price when positive, and a
 * delete icon. Only a tap on the delete icon reaches the callback, with the row's position.
 * Removing the item and refreshing the list is left to the callback's owner.
 */
package com.obberia.cpos.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.appinterface.OnAdapterItemClickCallback;
import com.obberia.db.entity.GoodsSpec;

import java.util.List;

/**
 *
 * @说明 口味选中页面
 */
public class TasteChooseAdapter extends RecyclerView.Adapter {

	private OnAdapterItemClickCallback callback;
	private List<GoodsSpec> list;

	public TasteChooseAdapter(List<GoodsSpec> list) {
		this.list = list;
	}

	public void setOnAdapterItemClickCallback(OnAdapterItemClickCallback callback) {
		this.callback = callback;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_choose_taste, viewGroup, false);
		ChooseHolder chooseHolder = new ChooseHolder(view);
		return chooseHolder;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
		ChooseHolder chooseHolder = (ChooseHolder) viewHolder;
		GoodsSpec spec = list.get(position);
		double spec_price = spec.getSpec_price();
		// For example, a spec price of 3.0 adds " ￥3.0" after the description. Zero or below shows
		// the description alone.
		if(spec_price > 0) {
			chooseHolder.content.setText(spec.getGoods_spec_description() + " " + "￥" + spec_price);
		} else {
			chooseHolder.content.setText(spec.getGoods_spec_description());
		}

		// Only the delete icon is wired, so tapping the text does nothing. The listener is
		// replaced on every bind, so recycled holders report their current position.
		chooseHolder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (callback != null) {
					callback.onItemClick(position);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		// A null list shows no rows.
		return list == null ? 0: list.size();
	}

	public class ChooseHolder extends RecyclerView.ViewHolder{

		public TextView content;
		/**
		 * Icon whose tap reports this row's position to the callback.
		 */
		public ImageView delete;

		public ChooseHolder(@NonNull View itemView) {
			super(itemView);
			content = itemView.findViewById(R.id.content);
			delete = itemView.findViewById(R.id.delete);
		}
	}
}
