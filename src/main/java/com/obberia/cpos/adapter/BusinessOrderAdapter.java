/*
 * Shows the rows of a business order in a RecyclerView, one business_show_item per row with
 * barcode, name, quantity, price, amount, category and unit. The caller supplies the rows through
 * setList. onBindViewHolder reads them by position, hides prices unless BaseUtil.isPricePrivilege
 * allows them, and alternates the background color of the rows.
 */
package com.obberia.cpos.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obberia.bean.BusinessOrderBean;
import com.obberia.cpos.R;
import com.obberia.cpos.view.CustomSortView;
import com.obberia.library.util.MathUtils;
import com.obberia.util.BaseUtil;

import java.util.List;

/**
 * Recyclerview 的订单适配器
 */
public class BusinessOrderAdapter extends RecyclerView.Adapter {

    private List<BusinessOrderBean.DataBean.RowsBean> list;

    /**
     * Only stores the reference and does not notify the RecyclerView, so the caller has to trigger
     * a refresh for the new rows to appear.
     */
    public void setList(List<BusinessOrderBean.DataBean.RowsBean> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.business_show_item, parent, false);
        return new OrderHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The list is non-null here, because getItemCount reports 0 rows for a null list and so no
        // position is bound.
        BusinessOrderBean.DataBean.RowsBean dataBean = list.get(position);
        OrderHolder orderHolder = (OrderHolder) holder;
        //条码
        orderHolder.barcode.setText(dataBean.getBarCode());
        //商品名称
        orderHolder.name.setText(dataBean.getGoodsName());
        //数量
        orderHolder.quantity.setText(MathUtils.getFormatNumber3Dec(dataBean.getQuantity()));
        //价格
        if (BaseUtil.isPricePrivilege()) {
            // Without the price privilege, both price and amount show "****" instead of numbers.
            orderHolder.price.setText(MathUtils.getFormatNumber3Dec(dataBean.getAvgAmount()));
            orderHolder.amount.setText(MathUtils.getFormatNumber3Dec(dataBean.getStoreAmount()));
        } else {
            orderHolder.price.setText("****");
            orderHolder.amount.setText("****");
        }
        //类别
        orderHolder.type.setText(dataBean.getCategoryName());
        //单位
        orderHolder.unit.setText(dataBean.getUnitName());
        //实现偶数颜色不同
        if (position % 2 == 0) {
            // Even positions (0, 2, 4) get item_interval and odd positions get item_background.
            // Both branches are needed because holders move between even and odd positions when
            // recycled.
            holder.itemView.setBackgroundResource(R.color.item_interval);
        } else {
            holder.itemView.setBackgroundResource(R.color.item_background);
        }

    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty instead of causing a crash.
        return list == null ? 0 : list.size();
    }


    private class OrderHolder extends RecyclerView.ViewHolder {
        CustomSortView barcode, name, quantity, price, amount, type, unit;

        public OrderHolder(View itemView) {
            super(itemView);
            barcode = itemView.findViewById(R.id.text_order_barcode);
            name = itemView.findViewById(R.id.text_order_name);
            quantity = itemView.findViewById(R.id.textView_order_quantity);
            price = itemView.findViewById(R.id.textView_order_price);
            amount = itemView.findViewById(R.id.textView_order_amount);
            type = itemView.findViewById(R.id.textView_order_type);
            unit = itemView.findViewById(R.id.textView_order_unit);
        }
    }
}
