/*
 * Shows the line items of one order in a RecyclerView: a caller hands in a list through
 * setDataList, each row is inflated from one layout and filled with name, quantity, price and
 * received amount, and rows alternate between two background colours.
 */
package com.obberia.cpos.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.db.entity.FarmeDetailOrderInfo;
import com.obberia.library.util.MathUtils;

import java.util.List;

public class AOrderDetailAdapter extends RecyclerView.Adapter<AOrderDetailAdapter.OrderDetailHolder> {

    /**
     * Held by reference, not copied; it stays null until setDataList is called, and getItemCount
     * treats that as zero rows.
     */
    private List<FarmeDetailOrderInfo> dataList;

    public void setDataList(List<FarmeDetailOrderInfo> dataList) {
        this.dataList = dataList;
        this.notifyDataSetChanged();
    }

    public List<FarmeDetailOrderInfo> getDataList() {
        return dataList;
    }

    @NonNull
    @Override
    public OrderDetailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_detail_order_header, parent, false);
        return new OrderDetailHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderDetailHolder holder, int position) {
        // Stripes by index: position 0 gets item_interval, position 1 item_background, position 2
        // item_interval again; the colour is set on every bind because a recycled view keeps its
        // previous one.
        if (position % 2 == 0) {
            holder.itemView.setBackgroundResource(R.color.item_interval);
        } else {
            holder.itemView.setBackgroundResource(R.color.item_background);
        }

        FarmeDetailOrderInfo info = dataList.get(position);
        holder.goodsNameView.setText(info.getGoodsName());
        holder.goodsNumView.setText(String.valueOf(info.getQuantity()));
        // Only the price goes through MathUtils formatting; quantity and received amount are
        // printed with String.valueOf as they are.
        holder.goodsPriceView.setText(MathUtils.getFormatNumber2Dec(info.getActualPrice()));
        holder.goodsAmtView.setText(String.valueOf(info.getReceivedAmount()));
        // The spec cell is hidden on every bind, so order detail rows never show it.
        holder.goodsSpecView.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    static class OrderDetailHolder extends RecyclerView.ViewHolder {

        private TextView goodsNameView;
        private TextView goodsNumView;
        private TextView goodsPriceView;
        private TextView goodsAmtView;
        private TextView goodsSpecView;

        public OrderDetailHolder(@NonNull View itemView) {
            super(itemView);

            goodsNameView = (TextView) itemView.findViewById(R.id.name_goods_order_detail);
            goodsNumView = (TextView) itemView.findViewById(R.id.amt_order_detail);
            goodsPriceView = (TextView) itemView.findViewById(R.id.price_order_detail);
            goodsAmtView = (TextView) itemView.findViewById(R.id.fee_order_detail);
            goodsSpecView = (TextView) itemView.findViewById(R.id.spec_order_detail);
        }
    }
}
