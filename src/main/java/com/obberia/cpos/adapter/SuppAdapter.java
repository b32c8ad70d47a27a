/*
 * Turns a list of suppliers into rows, each built by DepAdapter.row with the supplier name as
 * first text and the supplier code as second; the list is kept as given, not copied.
 */
package com.obberia.cpos.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obberia.db.entity.Supplier;

import java.util.List;

/**
 * Shows each supplier as a name and code row of bus_dep_item.
 */
public class SuppAdapter extends BaseAdapter {
    private List<Supplier> list;
    private Context context;

    public SuppAdapter(Context context, List<Supplier> list) {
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
        Supplier data = list.get(position);
        return DepAdapter.row(context, convertView, data.getSupplierName(), data.getSupplierCode());
    }
}
