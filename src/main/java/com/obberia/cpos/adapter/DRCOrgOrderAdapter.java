/*
 * Lists DRCOrgOrder entries in a BaseAdapter for a ListView-style widget, one row per entry
 * showing its form number and department name. Rows reuse their views through a holder kept in
 * each view's tag.
 */
package com.obberia.cpos.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obberia.bean.DRCOrgOrder;
import com.obberia.cpos.R;

import java.util.List;

public class DRCOrgOrderAdapter extends BaseAdapter {

    private List<DRCOrgOrder.DataBean> store;
    private Context context;


    public DRCOrgOrderAdapter(Context context, List<DRCOrgOrder.DataBean> store) {
        this.store = store;
        this.context = context;
    }

    @Override
    public int getCount() {
        return store.size();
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
        // Row views are inflated from bus_original_item with an OriginalOrderAdapter.ViewHolder,
        // created on first use and read back from the tag when a view is reused; tvMbName gets the
        // form number and tvMbCode the department name.
        OriginalOrderAdapter.ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.bus_original_item, null);
            holder = new OriginalOrderAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (OriginalOrderAdapter.ViewHolder) convertView.getTag();
        }
        DRCOrgOrder.DataBean store = this.store.get(position);

        holder.tvMbName.setText(store.getFormno());
        holder.tvMbCode.setText(store.getDepname());

        return convertView;
    }


    /**
     * Fills its two TextViews through ButterKnife, using the ids named in the annotations.
     */
    static class ViewHolder {

        @BindView(R.id.tv_original_name)
        TextView tvMbName;
        @BindView(R.id.tv_original_code)
        TextView tvMbCode;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
