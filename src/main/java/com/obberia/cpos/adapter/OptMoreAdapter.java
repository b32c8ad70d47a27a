/*
 * Shows a list of "more" options, one row per OptBean, with the option name as the text of the
 * row's button.
 */
package com.obberia.cpos.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obberia.bean.OptBean;
import com.obberia.cpos.R;

import java.util.List;

/**
 * 更多操作列表adapter
 */
public class OptMoreAdapter extends BaseAdapter {

	private List<OptBean> moreList;

	public OptMoreAdapter(List<OptBean> moreList) {
		this.moreList = moreList;

	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list can be shown before any options are
		// supplied.
		return moreList == null ? 0 : moreList.size();
	}

	@Override
	public Object getItem(int position) {
		return moreList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is never reused, so no earlier row's
		// text can carry over.
		View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_pop_more, parent, false);
		TextView answerButton = v.findViewById(R.id.btn_pop_more);

		answerButton.setText(moreList.get(position).getOptName());
		return v;
	}

}
