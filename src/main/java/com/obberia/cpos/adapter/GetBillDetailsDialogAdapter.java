/*
 * A compact bill detail list for a dialog, showing the name, quantity and amount of each
 * BillDetail with R.layout.item_last_bill. Rows come only from addAllData, which swaps in a
 * complete new list.
 */
package com.obberia.cpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obberia.bean.BillDetail;
import com.obberia.cpos.R;
import com.obberia.util.DoubleUtils;

import java.util.ArrayList;
import java.util.List;

public class GetBillDetailsDialogAdapter extends RecyclerView.Adapter<GetBillDetailsDialogAdapter.GetBillDetailsViewHolder> {

    private List<BillDetail> mList = new ArrayList<>();

    private Context mContext;

    public GetBillDetailsDialogAdapter(Context context) {
        this.mContext=context;
    }

    @Override
    public GetBillDetailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_last_bill, parent, false);
        return new GetBillDetailsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GetBillDetailsViewHolder holder, int position) {
        BillDetail detail = mList.get(position);
        holder.mTextViewGoodsName.setText(detail.getGoodsName());
        // Quantity always shows three decimals here, so 2 is shown as 2.000. The amount string is
        // shown unchanged.
        holder.mTextViewGoodsNumber.setText(String.format("%.3f", DoubleUtils.string2Double(detail.getNum())));
        holder.mTextViewGoodsAmount.setText(detail.getAmt());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Null input leaves the list as it is. Otherwise the contents are replaced and all rows are
     * rebound.
     */
    public void addAllData(List<BillDetail> data) {
        if (data!=null) {
            mList.clear();
            mList.addAll(data);
            notifyDataSetChanged();
        }
    }

    public static class GetBillDetailsViewHolder extends RecyclerView.ViewHolder {

        private TextView mTextViewGoodsName;
        private TextView mTextViewGoodsNumber;
        private TextView mTextViewGoodsAmount;

        public GetBillDetailsViewHolder(View itemView) {
            super(itemView);
            mTextViewGoodsName = (TextView) itemView.findViewById(R.id.tv_goods_name);
            mTextViewGoodsNumber = (TextView) itemView.findViewById(R.id.tv_goods_number);
            mTextViewGoodsAmount = (TextView) itemView.findViewById(R.id.tv_goods_amount);
        }
    }
}
