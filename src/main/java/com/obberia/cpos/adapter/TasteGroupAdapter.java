/*
 * Shows taste spec group names as clickable text rows and sends the tapped position to the
 * registered callback. It keeps no selection state, so any highlighting is up to the caller.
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
import com.obberia.db.entity.SpecGroup;

import java.util.List;

public class TasteGroupAdapter extends RecyclerView.Adapter {

	private OnAdapterItemClickCallback callback;
	private List<SpecGroup> specGroupList;

	public TasteGroupAdapter(List<SpecGroup> specGroupList) {
		// Kept without a copy. It must not be null, because getItemCount calls size on it
		// directly.
		this.specGroupList = specGroupList;
	}

	public void setOnAdapterItemClickCallback(OnAdapterItemClickCallback callback) {
		this.callback = callback;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
		View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_taste_group, viewGroup, false);
		GroupHolder groupHolder = new GroupHolder(itemView);
		return groupHolder;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
		GroupHolder groupHolder = (GroupHolder) viewHolder;
		SpecGroup specGroup = specGroupList.get(position);
		groupHolder.tv.setText(specGroup.getName());
		groupHolder.tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Taps are ignored until a callback is set.
				if (callback !=null) {
					callback.onItemClick(position);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		// There is no null check here, unlike the other taste adapters.
		return specGroupList.size();
	}

	public class GroupHolder extends RecyclerView.ViewHolder{

		public TextView tv;

		public GroupHolder(@NonNull View itemView) {
			super(itemView);
			tv = itemView.findViewById(R.id.content);
		}
	}
}
