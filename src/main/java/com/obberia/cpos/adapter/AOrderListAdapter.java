/*
 * Lists orders in a RecyclerView with one highlighted row: setData supplies the orders, and each
 * bind paints the selected row with item_selected and the rest in alternating stripes, then fills
 * code, delivery type, source, creation time and payment status, mapping integer codes to fixed
 * labels. A tap on a different row moves the selection, redraws the old and new rows and reports
 * the position to OnAdapterItemClickCallback. selectPos and lastSelectPos start at 0, so the first
 * row is highlighted until something else is chosen.
 */
package com.obberia.cpos.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.appinterface.OnAdapterItemClickCallback;
import com.obberia.db.entity.FarmeOrderInfo;

import java.util.List;

public class AOrderListAdapter extends RecyclerView.Adapter<AOrderListAdapter.OrderVHolder> {

    private OnAdapterItemClickCallback onAdapterItemClickCallback;
    private List<FarmeOrderInfo> dataList;
    /**
     * Row selected before the latest change, kept so its highlight can be cleared when the
     * selection moves.
     */
    private int lastSelectPos = 0;
    private int selectPos = 0;

    public void setOnAdapterItemClickCallback(OnAdapterItemClickCallback onAdapterItemClickCallback) {
        this.onAdapterItemClickCallback = onAdapterItemClickCallback;
    }

    public void setData(List<FarmeOrderInfo> orderList) {
        dataList = orderList;
        this.notifyDataSetChanged();
    }

    public int getSelectPos() {
        return selectPos;
    }

    /**
     * Sets both positions to the same value without notifying, so the highlight appears only once
     * rows are bound again, for example after setData.
     */
    public void setSelectPos(int pos) {
        selectPos = pos;
        lastSelectPos = pos;
    }

    @NonNull
    @Override
    public OrderVHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_top_aorder_out, parent, false);
        return new OrderVHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderVHolder holder, final int position) {
        // The selected colour takes priority over striping; other rows use item_interval on even
        // positions and item_background on odd ones.
        if (selectPos == position) {
            holder.itemView.setBackgroundResource(R.color.item_selected);
        } else {
            if (position % 2 == 0) {
                holder.itemView.setBackgroundResource(R.color.item_interval);
            } else {
                holder.itemView.setBackgroundResource(R.color.item_background);
            }
        }

        FarmeOrderInfo info = dataList.get(position);
        holder.orderNumView.setText(info.getOrderCode());
        holder.orderDeliveryView.setText(getLogisticsType(info.getLogisticsType()));
        holder.orderXSourceView.setText(getXSource(info.getOrderSource()));
        holder.orderCreateView.setText(info.getCreatedAt());
        holder.orderPayStatusView.setText(getPayStatus(info.getPayStatus()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the row already selected does nothing. Otherwise, with row 1 selected
                // and a tap on row 3: selectPos becomes 3, rows 3 and 1 are redrawn, lastSelectPos
                // becomes 3, then the callback receives 3.
                if (selectPos != position) {
                    selectPos = position;
                    notifyItemChanged(selectPos);
                    notifyItemChanged(lastSelectPos);
                    lastSelectPos = selectPos;
                    onAdapterItemClickCallback.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }


    /**
     * Codes 1 and 2 map to the two delivery labels; any other value, including 0, falls back to
     * the default label.
     */
    private String getLogisticsType(int logisticsType) {
        String logisticsTypeStr = "未知";
        if (logisticsType == 1) {
            logisticsTypeStr = "送货上门";
        } else if (logisticsType == 2) {
            logisticsTypeStr = "门店自提";
        }

        return logisticsTypeStr;
    }

    /**
     * Only codes 1 and 4 have labels; statuses such as 2 or 3 show the default label.
     */
    private String getPayStatus(int status) {
        String payStatusStr = "未知";
        if(status == 1){
            payStatusStr = "已支付";
        }else if(status == 4){
            payStatusStr = "已退款";
        }
        return payStatusStr;
    }

    /**
     * Only source 1 has its own label.
     */
    private String getXSource(int source){
        String sourceStr = "未知";
        if (source == 1) {
            sourceStr = "农贸小程序";
        }
        return sourceStr;
    }

    static class OrderVHolder extends RecyclerView.ViewHolder {

        private TextView orderNumView;
        private TextView orderDeliveryView;
        private TextView orderXSourceView;
        private TextView orderCreateView;
        private TextView orderPayStatusView;

        public OrderVHolder(@NonNull View itemView) {
            super(itemView);

            orderNumView = (TextView) itemView.findViewById(R.id.number_order);
            orderDeliveryView = (TextView) itemView.findViewById(R.id.source_x_order);
            orderXSourceView = (TextView) itemView.findViewById(R.id.accpetsource_x_order);
            orderCreateView = (TextView) itemView.findViewById(R.id.time_order);
            orderPayStatusView = (TextView) itemView.findViewById(R.id.status_pay_order);
        }
    }
}
