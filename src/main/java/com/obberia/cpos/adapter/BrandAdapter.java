/*
 * Feeds a list of DRCBrand.DataBean entries to an AdapterView as one bus_dep_item row per entry,
 * showing the entry's branch name and branch code. Each row's tag holds a DepAdapter.ViewHolder,
 * so inflating and finding views happen only for a fresh row, and recycled rows just get new text.
 */
package com.obberia.cpos.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obberia.bean.DRCBrand;
import com.obberia.cpos.R;

import java.util.List;

public class BrandAdapter extends BaseAdapter {
    private List<DRCBrand.DataBean> drcBrands;
    private Context context;

    /**
     * The list is kept by reference, so later changes by the caller show up in getCount and
     * getView. It must not be null, because getCount calls size on it.
     */
    public BrandAdapter(Context context, List<DRCBrand.DataBean> drcBrands) {
        this.context = context;
        this.drcBrands = drcBrands;
    }

    @Override
    public int getCount() {
        return drcBrands.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DepAdapter.ViewHolder holder;
        // A null convertView means there is no recycled row to reuse, so a new one is inflated and
        // its holder is attached as the tag. The else branch relies on that tag being set.
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.bus_dep_item, null);
            holder = new DepAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DepAdapter.ViewHolder) convertView.getTag();
        }

        DRCBrand.DataBean data = drcBrands.get(position);
        holder.tvDepName.setText(data.getBranchName());
        holder.tvDepCode.setText(data.getBranchCode());

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_dep_name)
        TextView tvDepName;
        @BindView(R.id.tv_dep_code)
        TextView tvDepCode;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
