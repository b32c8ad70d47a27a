/*
 * RecyclerView adapter showing a list of error message strings, one per row. Rows alternate
 * between two background colours, and the text colour depends on the system config's pop style.
 */
package com.obberia.cpos.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obberia.bean.SystemConfigBean;
import com.obberia.cpos.R;
import com.obberia.util.BaseUtil;

import java.util.List;

public class HsjSaveOrderErrorInfoAdapter extends RecyclerView.Adapter<HsjSaveOrderErrorInfoAdapter.PreInventoryViewHolder> {
    /**
     * The caller's list is kept as is. replaceAllData clears and refills that same instance, and
     * getAllData returns it, so the caller sees every change.
     */
    private final List<String> mList;
    private final Context mContext;

    /**
     * System config is read once when the adapter is created. A pop style change later does not
     * reach existing rows.
     */
    private final SystemConfigBean systemConfigBean = BaseUtil.getSystemConfig();

    public HsjSaveOrderErrorInfoAdapter(List<String> list, Context context) {
        this.mList = list;
        this.mContext = context;
    }

    public void replaceAllData(List<String> data) {
        mList.clear();
        if (data != null) mList.addAll(data);
        notifyDataSetChanged();
    }

    public List<String> getAllData() {
        return mList;
    }

    @Override
    public PreInventoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new PreInventoryViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_hsj_save_order_error_info, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(PreInventoryViewHolder viewHolder, int position) {
        int adapterPos = viewHolder.getAdapterPosition();
        String stockBillBaseEntry = mList.get(adapterPos);
        viewHolder.textView_goods_name_bill.setText(stockBillBaseEntry);
        //背景颜色设置
        if (adapterPos % 2 == 0) {
            viewHolder.itemView.setBackgroundResource(R.color.item_interval);
        } else {
            viewHolder.itemView.setBackgroundResource(R.color.item_background);
        }
        // Pop style 0 gets white text, and any other value gets black.
        if (systemConfigBean.getPopStyle() == 0) {
            viewHolder.textView_goods_name_bill.setTextColor(Color.parseColor("#ffffff"));
        } else {
            viewHolder.textView_goods_name_bill.setTextColor(Color.parseColor("#000000"));
        }

    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public static class PreInventoryViewHolder extends RecyclerView.ViewHolder {
        private final TextView textView_goods_name_bill;

        public PreInventoryViewHolder(View itemView) {
            super(itemView);
            textView_goods_name_bill = itemView.findViewById(R.id.textView_goods_name_bill);
        }
    }
}
