/*
 * Fills a grid with one text cell per string in the list. Instead of a holder object, the cell's
 * TextView itself is stored as the view tag. getItemId returns the plain position, and the owner
 * uses it to tell cells apart.
 */
package com.obberia.cpos.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obberia.cpos.R;

import java.util.List;

/**
 * Settings menu grid: one cell per entry, showing its label. Callers map clicks to screens by
 * position.
 */
public class PrintAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mDataList;

    public PrintAdapter(Context context, List<String> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView name;
        // A new cell looks up its TextView once and stores it in the tag, and a recycled cell
        // reads it back. The tag must therefore stay that TextView, or the cast fails.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.adapter_print_gridviewitem, null);
            name = convertView.findViewById(R.id.textView_print_item);
            convertView.setTag(name);
        } else {
            name = (TextView) convertView.getTag();
        }
        name.setText(mDataList.get(position));
        return convertView;
    }
}
