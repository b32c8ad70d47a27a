/*
 * Lists member discount entries as check-box rows labelled with each entry's id. The box only
 * mirrors each ListBean's check flag. The flag is changed outside this adapter, and the mark
 * follows only after the list redraws.
 */
package com.obberia.cpos.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obberia.bean.SYVipDisInfo;
import com.obberia.cpos.R;

import java.util.List;

/**
 * Member discount entries; a tapped entry toggles its check mark (the dialog flips the flag).
 */
public class SYVipDscInfoAdapter extends BaseAdapter {
    private Context context;
    private List<SYVipDisInfo.DataBean.ListBean> disInfos;

    public SYVipDscInfoAdapter(Context context, List<SYVipDisInfo.DataBean.ListBean> disInfos) {
        this.context = context;
        this.disInfos = disInfos;
    }

    @Override
    public int getCount() {
        return disInfos == null ? 0 : disInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return disInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PromotionPresentItemAdapter.GroupViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.give_group_item, null);
            holder = new PromotionPresentItemAdapter.GroupViewHolder(convertView);
            // The row click of the list toggles the entry, so the box only shows the state.
            holder.checkBox.setClickable(false);
            // The box is also made unfocusable, so it cannot take focus from the row and the list
            // keeps delivering its item clicks.
            holder.checkBox.setFocusable(false);
            convertView.setTag(holder);
        } else {
            holder = (PromotionPresentItemAdapter.GroupViewHolder) convertView.getTag();
        }
        SYVipDisInfo.DataBean.ListBean info = disInfos.get(position);
        // The label is the entry's id converted to text.
        holder.name.setText(String.valueOf(info.getId()));
        // No change listener is attached, so setChecked on a recycled box triggers nothing and
        // only updates the display.
        holder.checkBox.setChecked(info.isCheck());
        return convertView;
    }
}
