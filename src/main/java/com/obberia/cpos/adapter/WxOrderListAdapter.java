/*
 * Drives the order list in one of two modes: list mode shows the orders from setData, self mode
 * shows only the bean from setDataBean, and isSelf picks which source getItemCount and
 * onBindViewHolder read. One selected index serves both modes; each reload resets it to 0, and a
 * tap moves it, redraws all rows so only that row is highlighted, then calls the listener of the
 * current mode.
 */
package com.obberia.cpos.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.bean.WxOrderBean;
import com.obberia.bean.WxOrderSelfBean;
import com.obberia.cpos.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Left list of WxOrderDialog: the searched orders (setData), or the single order found by pickup
 * code (setDataBean). A tap selects the row and reports it.
 */
public class WxOrderListAdapter extends RecyclerView.Adapter<WxOrderListAdapter.OrderHolder> {
    private List<WxOrderBean.DataBean> data = new ArrayList<>();
    /**
     * Read only in self mode; setData does not clear it, and setDataBean leaves the old list in
     * place but unused.
     */
    private WxOrderSelfBean.DataBean dataBean;
    private boolean isSelf;
    /**
     * Selected row index; onBindViewHolder has a parameter of the same name, so there it is read
     * as this.position.
     */
    private int position;
    private onClick onClick;
    private selfOnClick selfOnClick;

    public interface onClick {
        void onClick(int position);
    }

    public interface selfOnClick {
        void onClick();
    }

    public void setOnClick(onClick onClick) {
        this.onClick = onClick;
    }

    public void setSelfOnClick(selfOnClick selfOnClick) {
        this.selfOnClick = selfOnClick;
    }

    public void setData(List<WxOrderBean.DataBean> data) {
        this.data = data == null ? new ArrayList<>() : data;
        this.isSelf = false;
        this.position = 0;
        notifyDataSetChanged();
    }

    public void setDataBean(WxOrderSelfBean.DataBean dataBean) {
        this.dataBean = dataBean;
        this.isSelf = true;
        this.position = 0;
        notifyDataSetChanged();
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
        // A full refresh, so the row losing the highlight is redrawn along with the newly selected
        // one.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public OrderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OrderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wx_order_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull OrderHolder holder, int position) {
        if (isSelf) {
            holder.orderCode.setText(dataBean.getOrderCode());
            holder.createAt.setText(dataBean.getCreateAt());
            holder.customer.setText(dataBean.getCustomName());
            holder.total.setText(String.valueOf(dataBean.getTotal()));
        } else {
            WxOrderBean.DataBean bean = data.get(position);
            holder.orderCode.setText(bean.getOrderCode());
            holder.createAt.setText(bean.getCreateAt());
            holder.customer.setText(bean.getCustomName());
            holder.total.setText(String.valueOf(bean.getTotal()));
        }
        // Example: three orders with row 0 selected; tapping row 2 sets position to 2, every row
        // is rebound, row 2 gets item_selected and row 0 returns to item_background, then
        // onClick(2) runs.
        holder.itemView.setBackgroundResource(position == this.position ? R.color.item_selected : R.color.item_background);
        holder.itemView.setOnClickListener(v -> {
            // Uses the holder's position at tap time, since the bound position can be stale after
            // changes; NO_POSITION means the row is being removed or not yet laid out, so the tap
            // is ignored.
            int clicked = holder.getAdapterPosition();
            if (clicked == RecyclerView.NO_POSITION) {
                return;
            }
            setPosition(clicked);
            if (isSelf) {
                if (selfOnClick != null) {
                    selfOnClick.onClick();
                }
            } else if (onClick != null) {
                onClick.onClick(clicked);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (isSelf) {
            // A null bean in self mode shows no rows.
            return dataBean == null ? 0 : 1;
        }
        return data.size();
    }

    static class OrderHolder extends RecyclerView.ViewHolder {
        TextView orderCode;
        TextView createAt;
        TextView customer;
        TextView total;

        OrderHolder(View itemView) {
            super(itemView);
            orderCode = itemView.findViewById(R.id.tv_wx_order_code);
            createAt = itemView.findViewById(R.id.tv_wx_order_time);
            customer = itemView.findViewById(R.id.tv_wx_order_customer);
            total = itemView.findViewById(R.id.tv_wx_order_total);
        }
    }
}
