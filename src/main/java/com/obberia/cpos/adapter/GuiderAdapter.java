/*
 * Grid adapter showing guider entries by name and code, with at most one entry highlighted through
 * a chosen index. setChoose stores the index and redraws every cell. getIdStrFormat returns the
 * chosen entry's code, or "" when nothing is chosen.
 */
package com.obberia.cpos.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.db.entity.GuiderInfo;

import java.util.ArrayList;
import java.util.List;

public class GuiderAdapter extends BaseAdapter {

    private final List<GuiderInfo> mGuiderInfoList = new ArrayList<>();
    /**
     * Index of the highlighted entry, where -1 means none. It is not checked against the list
     * size.
     */
    private int choose = -1;

    public GuiderAdapter() {
    }

    public void setData(List<GuiderInfo> guiderInfoList) {
        // Appends to the current entries without clearing them, so calling it twice shows
        // duplicates.
        mGuiderInfoList.addAll(guiderInfoList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mGuiderInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return mGuiderInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GuiderHolder holder;
        // A new cell caches its views in a holder stored as the tag, and recycled cells reuse it.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.adapter_guider_gridviewitem, null);
            holder = new GuiderHolder();
            holder.mTextViewGuiderView = convertView.findViewById(R.id.ll_gui_ge);
            holder.mTextViewGuiderName = (TextView) convertView.findViewById(R.id.textView_standard_item);
            holder.mTextViewGuiderId = (TextView) convertView.findViewById(R.id.tv_guqing_status);
            convertView.setTag(holder);
        } else {
            holder = (GuiderHolder) convertView.getTag();
        }
        // The chosen cell gets the bg_select background and all others keyboard_select_dialog.
        // Both are set on every call because recycled cells may carry the other one.
        if (choose == position) {
            holder.mTextViewGuiderView.setBackgroundResource(R.drawable.bg_select);
        } else {
            holder.mTextViewGuiderView.setBackgroundResource(R.drawable.keyboard_select_dialog);
        }

        GuiderInfo data = mGuiderInfoList.get(position);
        holder.mTextViewGuiderName.setText(data.getGuideName());
        holder.mTextViewGuiderId.setText(data.getCode());
        return convertView;
    }

    private void setPadding(GuiderHolder holder) {
        holder.mTextViewGuiderView.setPadding(20, 10, 10, 10);
    }

    /**
     * Returns null when choose is negative, which makes getIdStrFormat return "".
     */
    private GuiderInfo getSelectData() {
        if (choose < 0) {
            return null;
        }
        return mGuiderInfoList.get(choose);
    }

    public String getIdStrFormat() {
        return getIdStrFormat(getSelectData());
    }

    public String getIdStrFormat(GuiderInfo data) {
        if (data == null) {
            return "";
        }
        return data.getCode();
    }

    public void setChoose(int choose) {
        this.choose = choose;
        notifyDataSetChanged();
    }

    public int getChoose() {
        return choose;
    }


    public static class GuiderHolder {
        private View mTextViewGuiderView;
        private TextView mTextViewGuiderName;
        private TextView mTextViewGuiderId;
    }
}
