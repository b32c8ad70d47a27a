/*
 * Grid adapter listing tare-weight presets as label/value pairs. Each cell shows only the label,
 * and one chosen cell is highlighted. choose starts at 0, so the first cell is highlighted until
 * setChoose picks another and redraws the grid. getItem returns the whole pair, so callers read
 * the Double value from there.
 */
package com.obberia.cpos.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obberia.cpos.R;

import java.util.List;

/**
 * @Description: 减计重
 */
public class PreTareWeightAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<Pair<String, Double>> mList;
    /**
     * Index of the highlighted cell, defaulting to 0. A value outside 0 to count-1 highlights no
     * cell.
     */
    int choose;

    public PreTareWeightAdapter(Context context, List<Pair<String, Double>> data) {
        this.mContext = context;
        this.mList = data;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint({"ViewHolder", "InflateParams"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        StandardGridHolder viewHolder;
        // Inflates and caches the views only for a new cell; recycled cells reuse the holder
        // stored in their tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.adapter_pre_tare_weight_gridviewitem, null);
            viewHolder = new StandardGridHolder();
            viewHolder.textView = convertView.findViewById(R.id.textView_standard_item);
            viewHolder.ll_gui_ge = convertView.findViewById(R.id.ll_gui_ge);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (StandardGridHolder) convertView.getTag();
        }
        // 设置菜单按钮的文本信息
        viewHolder.textView.setText(mList.get(position).first);
        // Only the cell whose position equals choose gets the selected background; all others get
        // the normal one.
        if (choose == position) {
            viewHolder.ll_gui_ge.setBackgroundResource(R.drawable.bg_select);
        } else {
            viewHolder.ll_gui_ge.setBackgroundResource(R.drawable.keyboard_select_dialog);
        }


        return convertView;
    }

    /**
     * Moves the highlight and redraws every cell, so the old highlighted cell is reset in the same
     * pass.
     */
    public void setChoose(int position) {
        this.choose = position;
        notifyDataSetChanged();
    }

    private static class StandardGridHolder {
        LinearLayout ll_gui_ge;
        TextView textView;
    }

}
