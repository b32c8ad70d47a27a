/*
 * Reuses WxOrderDetailAdapter's holder and the wx_order_detail_item layout for its rows. The count
 * comes from a private final list that nothing in this class adds to, so it always reports zero
 * rows and onBindViewHolder is not reached.
 */
package com.obberia.cpos.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.bean.WxOrderDetailBean;
import com.obberia.cpos.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Refund lines of a wx order. WxOrderDialog holds one but hands it no lines, so it lists none.
 */
public class WxOrderRefundAdapter extends RecyclerView.Adapter<WxOrderDetailAdapter.DetailHolder> {
    private final List<WxOrderDetailBean.DataBean.RefundDetailsBean> refundDetailsList = new ArrayList<>();

    @NonNull
    @Override
    public WxOrderDetailAdapter.DetailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WxOrderDetailAdapter.DetailHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wx_order_detail_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull WxOrderDetailAdapter.DetailHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return refundDetailsList.size();
    }
}
