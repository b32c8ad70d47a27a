/*
 * Binds order detail lines to rows of wx_order_detail_item with four text fields each. The owner
 * replaces the whole list through setDetailsBeanList, which redraws every row; the holder class is
 * package-visible, so WxOrderRefundAdapter reuses the same row layout and fields.
 */
package com.obberia.cpos.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.bean.WxOrderDetailBean;
import com.obberia.cpos.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Goods lines of the order shown on the right of WxOrderDialog: name, quantity, price, total.
 */
public class WxOrderDetailAdapter extends RecyclerView.Adapter<WxOrderDetailAdapter.DetailHolder> {
    /**
     * Starts empty and is never set to null, so getItemCount needs no null check.
     */
    private List<WxOrderDetailBean.DataBean.OrderDetailsBean> detailsBeanList = new ArrayList<>();

    public void setDetailsBeanList(List<WxOrderDetailBean.DataBean.OrderDetailsBean> detailsBeanList) {
        // Null becomes an empty list; a non-null list is stored as the same object, not copied, so
        // later edits by the caller appear on the next rebind.
        this.detailsBeanList = detailsBeanList == null ? new ArrayList<>() : detailsBeanList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DetailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DetailHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wx_order_detail_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DetailHolder holder, int position) {
        WxOrderDetailBean.DataBean.OrderDetailsBean bean = detailsBeanList.get(position);
        holder.name.setText(bean.getGoodsName());
        holder.quantity.setText(String.valueOf(bean.getQuantity()));
        // Numbers are shown through String.valueOf, with no rounding, currency sign or fixed
        // decimals.
        holder.price.setText(String.valueOf(bean.getPrice()));
        holder.total.setText(String.valueOf(bean.getTotal()));
    }

    @Override
    public int getItemCount() {
        return detailsBeanList.size();
    }

    static class DetailHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView quantity;
        TextView price;
        TextView total;

        DetailHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_wx_detail_name);
            quantity = itemView.findViewById(R.id.tv_wx_detail_quantity);
            price = itemView.findViewById(R.id.tv_wx_detail_price);
            total = itemView.findViewById(R.id.tv_wx_detail_total);
        }
    }
}
