/*
 * Lists pre-inventory profit and loss entries, one row per entry, showing its function name and
 * form number. Rows stripe by position. Text is white or black by the system config's pop style,
 * which is read once when the adapter is created. replaceAllData clears and refills the very list
 * given to the constructor, so the caller's list changes too, and getAllData returns that same
 * list.
 */
package com.obberia.cpos.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.bean.FormTotalsItemData;
import com.obberia.bean.SystemConfigBean;
import com.obberia.cpos.R;
import com.obberia.util.BaseUtil;

import java.util.List;

/**
 * 预盘盈亏Adaoter
 */
public class PreInventoryErrorAdapter extends RecyclerView.Adapter<PreInventoryErrorAdapter.PreInventoryViewHolder> {

    private final List<FormTotalsItemData> mList;
    private final Context mContext;

    /**
     * Fetched once per adapter, so a style change needs a new adapter to take effect here.
     */
    private final SystemConfigBean systemConfigBean = BaseUtil.getSystemConfig();

    public PreInventoryErrorAdapter(List<FormTotalsItemData> list, Context context) {
        // Stored by reference; it must be non-null because replaceAllData clears it directly.
        this.mList = list;
        this.mContext = context;
    }

    public void replaceAllData(List<FormTotalsItemData> list) {

        mList.clear();
        // A null argument leaves the rows empty.
        if (null != list)
            mList.addAll(list);
        notifyDataSetChanged();
    }
    public List<FormTotalsItemData> getAllData(){
        return mList;
    }
    @NonNull
    @Override
    public PreInventoryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new PreInventoryViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_pre_inventory_error, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PreInventoryViewHolder preInventoryViewHolder, int i) {
        // The row index comes from the holder's adapter position, not from the i parameter.
        int position = preInventoryViewHolder.getAdapterPosition();
        FormTotalsItemData dataBean = mList.get(position);
        preInventoryViewHolder.textView_goods_name_bill.setText(dataBean.getFuncName());
        preInventoryViewHolder.textView_bill_chargeback.setText(dataBean.getFormno());
        // Even positions use the interval color and odd ones the normal background.
        if (position % 2 == 0) {
            preInventoryViewHolder.itemView.setBackgroundResource(R.color.item_interval);
        } else {
            preInventoryViewHolder.itemView.setBackgroundResource(R.color.item_background);
        }

        // Style 0 makes both text fields white; every other style makes them black.
        if (systemConfigBean.getPopStyle() == 0) {//黑到白
            preInventoryViewHolder.textView_goods_name_bill.setTextColor(Color.parseColor("#ffffff"));
            preInventoryViewHolder.textView_bill_chargeback.setTextColor(Color.parseColor("#ffffff"));
        } else {
            preInventoryViewHolder.textView_goods_name_bill.setTextColor(Color.parseColor("#000000"));
            preInventoryViewHolder.textView_bill_chargeback.setTextColor(Color.parseColor("#000000"));
        }
    }

    @Override
    public int getItemCount() {
        // Reports zero rows when no list is held.
        return mList != null ? mList.size() : 0;
    }

    public static class PreInventoryViewHolder extends RecyclerView.ViewHolder {


        private final TextView textView_goods_name_bill;
        private final TextView textView_bill_chargeback;

        public PreInventoryViewHolder(@NonNull View itemView) {
            super(itemView);
            textView_goods_name_bill = itemView.findViewById(R.id.textView_goods_name_bill);
            textView_bill_chargeback = itemView.findViewById(R.id.textView_bill_chargeback);

        }
    }
}
