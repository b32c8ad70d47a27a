/*
 * Lists templates in a ListView. It reads each template's name and code and passes the row
 * building to DepAdapter.row, so its rows look and recycle like the category list's.
 */
package com.obberia.cpos.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obberia.bean.MbBean;

import java.util.List;

/**
 * Shows each template as a name and code row of bus_dep_item.
 */
public class MBAdapter extends BaseAdapter {
    private List<MbBean.DataBean> list;
    private Context context;

    public MBAdapter(Context context, List<MbBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null template list counts as no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MbBean.DataBean data = list.get(position);
        // Recycled rows of this list carry the holder that DepAdapter.row stored in their tag,
        // which is the holder that row expects.
        return DepAdapter.row(context, convertView, data.getTemplateName(), data.getTemplateCode());
    }
}
