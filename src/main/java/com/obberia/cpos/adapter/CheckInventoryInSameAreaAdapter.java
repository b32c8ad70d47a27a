/*
 * Shows, for a shared stock check within the same business area, one row per branch with its code,
 * name and stock quantity. The caller's list object is stored and then edited in place by
 * replaceAllData, and getAllData hands back that same live list, so the caller, the adapter and
 * any reader share one collection. Rows alternate two background colors and take white or black
 * text from the popStyle read once at construction.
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

import com.obberia.bean.CheckInventoryInSameAreaItemBean;
import com.obberia.bean.SystemConfigBean;
import com.obberia.cpos.R;
import com.obberia.util.BaseUtil;

import java.util.List;

/**
 *  同商圈共享盘点、已盘数据的列表
 *
 */
public class CheckInventoryInSameAreaAdapter extends RecyclerView.Adapter<CheckInventoryInSameAreaAdapter.PreInventoryViewHolder> {

    /**
     * Final reference: contents change only through replaceAllData or through any holder of this
     * same list object, including callers of getAllData.
     */
    private final List<CheckInventoryInSameAreaItemBean> mList;
    private final Context mContext;
    private final SystemConfigBean systemConfigBean = BaseUtil.getSystemConfig();

    public CheckInventoryInSameAreaAdapter(List<CheckInventoryInSameAreaItemBean> list, Context context) {
        mList = list;
        mContext = context;
    }

    /**
     * Clears first and adds only when the argument is non-null, so passing null empties the list;
     * a full notifyDataSetChanged then redraws every row.
     */
    public void replaceAllData(List<CheckInventoryInSameAreaItemBean> list){
        mList.clear();
        if (list != null){
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy; editing it changes what is shown after the next
     * notify.
     */
    public List<CheckInventoryInSameAreaItemBean> getAllData(){
         return mList;
    }

    @NonNull
    @Override
    public PreInventoryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new PreInventoryViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_check_inventory_in_same_area,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull PreInventoryViewHolder preInventoryViewHolder, int i) {

        // Position is taken from the holder instead of the bind argument; the branch code gets a
        // fixed label suffix and the quantity a fixed label prefix.
        int position = preInventoryViewHolder.getAdapterPosition();
        CheckInventoryInSameAreaItemBean bean = mList.get(position);

        preInventoryViewHolder.textView_goods_name_bill.setText(bean.getBranchCode()+"(机构编码)");
        preInventoryViewHolder.textView_bill_chargeback.setText(bean.getBranchName());
        preInventoryViewHolder.textView_bill_dsc_price.setText("库存数量 "+bean.getQuantity());

        // Even positions get the interval color and odd ones the plain background, e.g. rows 0 and
        // 2 match while row 1 differs.
        if (position%2 == 0){
            preInventoryViewHolder.itemView.setBackgroundResource(R.color.item_interval);
        }else{
            preInventoryViewHolder.itemView.setBackgroundResource(R.color.item_background);
        }

        // 0: dark pop style, white text
        if (systemConfigBean.getPopStyle() == 0){
            preInventoryViewHolder.textView_goods_name_bill.setTextColor(Color.parseColor("#ffffff"));
            preInventoryViewHolder.textView_bill_chargeback.setTextColor(Color.parseColor("#ffffff"));
            preInventoryViewHolder.textView_bill_dsc_price.setTextColor(Color.parseColor("#ffffff"));
        } else {
            preInventoryViewHolder.textView_goods_name_bill.setTextColor(Color.parseColor("#000000"));
            preInventoryViewHolder.textView_bill_chargeback.setTextColor(Color.parseColor("#000000"));
            preInventoryViewHolder.textView_bill_dsc_price.setTextColor(Color.parseColor("#000000"));
        }

    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }


    public static class PreInventoryViewHolder extends RecyclerView.ViewHolder{

        private final TextView textView_goods_name_bill;
        private final TextView textView_bill_chargeback;
        private final TextView textView_bill_dsc_price;

        public PreInventoryViewHolder(View itemView) {
            super(itemView);

            textView_goods_name_bill = (TextView) itemView.findViewById(R.id.textView_goods_name_bill);
            textView_bill_chargeback = (TextView) itemView.findViewById(R.id.textView_bill_chargeback);
            textView_bill_dsc_price = (TextView) itemView.findViewById(R.id.textView_bill_dsc_price);

        }
    }

}
