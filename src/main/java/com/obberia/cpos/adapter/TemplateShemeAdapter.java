/*
 * Feeds a list view of scheme name strings and highlights at most one row, tracked by selectIndex,
 * where -1 means no row is highlighted. setSelectIndex and del refresh the view. setDataSource
 * does not refresh it, so callers must do that themselves.
 */
package com.obberia.cpos.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obberia.cpos.R;

import java.util.List;

@SuppressLint("InflateParams")
public class TemplateShemeAdapter extends BaseAdapter {

    private List<String> schemelist;
    private int selectIndex = -1;

    public TemplateShemeAdapter() {
        super();
    }

    public TemplateShemeAdapter(List<String> schemelist) {
        this.schemelist = schemelist;
    }

    /**
     * @param selectIndex
     *            设置选中,默认-1 不选中
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        this.notifyDataSetChanged();
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setDataSource(List<String> database) {
        // No notifyDataSetChanged here, so the view shows the new list only after the caller
        // refreshes it.
        schemelist = database;

    }

    /**
     * 如果选中状态
     */
    public void del() {
        // Removes the highlighted row and moves the highlight up one row. For example, with three
        // rows and index 2, the index becomes 1. With index 0, the index drops to -1 and is reset
        // to 0, so the new first row is highlighted, or index 0 remains with no rows if the list
        // is now empty.
        if (schemelist != null && selectIndex > -1 && selectIndex < schemelist.size()) {
            schemelist.remove(selectIndex);
            --selectIndex;
            if (selectIndex < 0) {
                this.setSelectIndex(0);
            } else {
                this.setSelectIndex(selectIndex);
            }
        }

    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        if (schemelist == null) {
            return 0;
        } else {
            return schemelist.size();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        if (schemelist == null) {
            // With a null list, getCount returns 0, so this branch is reached only if getItem is
            // called directly.
            return position;
        } else {
            return schemelist.get(position);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {

        return position;
    }

    public class ShemeHolder {
        private TextView composing;// 显示一个方案
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShemeHolder holder;
        // A recycled row keeps its holder in the view tag, which avoids repeating findViewById.
        if (convertView == null) {
            holder = new ShemeHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_sheme_item, parent, false);
            holder.composing = (TextView) convertView.findViewById(R.id.composing);
            convertView.setTag(holder);
        } else {
            holder = (ShemeHolder) convertView.getTag();
        }

        holder.composing.setText(schemelist.get(position));
        // Both backgrounds are set explicitly because a recycled view still carries the background
        // from the row it showed before.
        if (selectIndex == position) {
            holder.composing.setBackgroundResource(R.drawable.bg_select);
        } else {
            holder.composing.setBackgroundResource(R.drawable.keyboard_select_priter);
        }
        return convertView;
    }

}
