/*
 * Shows spec group names as tabs with at most one tab selected, tracked by mSelectedPosition. A
 * tap records the position, tells the callback and rebinds every row so that only the new tab is
 * marked selected. The owner can also set the selection with setSelectedPosition and read it back
 * with getmSelectedPosition.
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

/**
 *
 * @说明 口味标签页面
 */
public class TasteGroupNewAdapter extends RecyclerView.Adapter {

	private OnAdapterItemClickCallback callback;
	private List<SpecGroup> specGroupList;

	/**
	 * -1 means no tab is selected.
	 */
	private int mSelectedPosition = -1;

	public TasteGroupNewAdapter(List<SpecGroup> specGroupList) {
		this.specGroupList = specGroupList;
	}

	public void setOnAdapterItemClickCallback(OnAdapterItemClickCallback callback) {
		this.callback = callback;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
		View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_taste_group_new, viewGroup, false);
		GroupHolder groupHolder = new GroupHolder(itemView);
		return groupHolder;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
		GroupHolder groupHolder = (GroupHolder) viewHolder;
		SpecGroup specGroup = specGroupList.get(position);
		groupHolder.tv.setText(specGroup.getName());
		groupHolder.tv.setOnClickListener((view) -> {
			if (callback !=null) {
				// The selection changes only when a callback is set, so without one a tap neither
				// selects nor highlights.
				mSelectedPosition = position;
				callback.onItemClick(position);
				// Every row is rebound so that the tab selected before is cleared as well as the
				// new one set.
				notifyDataSetChanged();
			}
		});
		// The selected state drives the TextView's selected look.
		if (position == mSelectedPosition) {
			groupHolder.tv.setSelected(true);
		} else {
			groupHolder.tv.setSelected(false);
		}
	}

	//设置选中，其余不选
	public void setSelectedPosition(int position){
		// A null or empty list ignores the call. No range check is done, so a position outside the
		// list simply selects nothing visible.
		if(specGroupList != null && specGroupList.size() > 0){
			mSelectedPosition = position;
			notifyDataSetChanged();
		}
	}

	public int getmSelectedPosition() {
		return mSelectedPosition;
	}

	@Override
	public int getItemCount() {
		// The list must not be null, because size is called on it directly.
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
