/*
 * Turns a list of store beans into rows, each built by DepAdapter.row from the store code and an
 * empty second text; the list is kept as given, not copied.
 */
package com.obberia.cpos.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obberia.bean.StoreInfo;

import java.util.List;

/**
 * Shows each store code in a bus_dep_item row.
 */
public class StoreAdapter extends BaseAdapter {
    private List<StoreInfo.DataBean> list;
    private Context context;

    public StoreAdapter(Context context, List<StoreInfo.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view never asks getItem or getView for a row.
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
        StoreInfo.DataBean data = list.get(position);
        return DepAdapter.row(context, convertView, data.getStoreCode(), "");
    }
}
