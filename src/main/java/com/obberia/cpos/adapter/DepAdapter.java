/*
 * Lists goods categories in a ListView, one name-and-code row each. getView only picks the
 * category's fields and passes the row building to the static row helper. MBAdapter calls the same
 * helper, so both lists share one layout and one holder.
 */
package com.obberia.cpos.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.db.entity.GoodsKind;

import java.util.List;

/**
 * Shows each category as a name and code row of bus_dep_item.
 */
public class DepAdapter extends BaseAdapter {
    private List<GoodsKind> kinds;
    private Context context;

    public DepAdapter(Context context, List<GoodsKind> kinds) {
        this.context = context;
        this.kinds = kinds;
    }

    @Override
    public int getCount() {
        // A null category list shows no rows.
        return kinds == null ? 0 : kinds.size();
    }

    @Override
    public Object getItem(int position) {
        return kinds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsKind kind = kinds.get(position);
        return row(context, convertView, kind.getCat_name(), kind.getCat_code());
    }

    /** A bus_dep_item row (reusing convertView) showing name and code; the other list adapters of this page share it. */
    static View row(Context context, View convertView, String name, String code) {
        ViewHolder holder;
        // Only a fresh inflation builds a holder; a recycled row reuses the one in its tag. A
        // convertView passed here must therefore come from this helper, or the cast of its tag
        // fails.
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.bus_dep_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both texts are set on every call, so a recycled row never keeps the previous entry's
        // values.
        holder.tvDepName.setText(name);
        holder.tvDepCode.setText(code);
        return convertView;
    }

    static class ViewHolder {
        TextView tvDepName;
        TextView tvDepCode;

        ViewHolder(View view) {
            tvDepName = view.findViewById(R.id.tv_dep_name);
            tvDepCode = view.findViewById(R.id.tv_dep_code);
        }
    }
}
