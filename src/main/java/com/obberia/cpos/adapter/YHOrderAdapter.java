/*
 * Binds a list of order rows into a RecyclerView, one layout_kucun_item row per entry, and labels
 * each row by the document kind held in type and by its status code. Callers set the list and the
 * type before the list is shown, because onBindViewHolder reads both on every bind. setSelectPos
 * highlights one row and redraws the whole list. A tap only passes the row position to the
 * registered callback; the adapter does not change the selection itself.
 */
package com.obberia.cpos.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.appinterface.OnAdapterItemClickCallback;
import com.obberia.cpos.view.CustomButton;
import com.obberia.db.entity.YHOrderBean;
import com.obberia.util.BaseUtil;

import java.util.List;

public class YHOrderAdapter extends RecyclerView.Adapter {
    private List<YHOrderBean.DataBean.RowsBean> list;
    /**
     * -1 means no row is highlighted, since adapter positions start at 0.
     */
    private int selectPos=-1;
    private OnAdapterItemClickCallback onAdapterItemClickCallback;
    /**
     * Kind code compared as a string with "1" to "7". Any other value leaves the type label and
     * the counterpart fields as the recycled view already had them.
     */
    private String type;

    /**
     * Stores the reference without notifying, so a new list appears only after the caller triggers
     * a refresh. A null list is allowed and shows zero rows.
     */
    public void setList(List<YHOrderBean.DataBean.RowsBean> list) {
        this.list = list;
    }
    public void setType(String type) {
        this.type = type;
    }
    /**
     * Uses a full refresh because both the old and the new highlighted rows must be rebound. The
     * index is not checked against the list size.
     */
    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
        notifyDataSetChanged();
    }
    public void setOnAdapterItemClickCallback(OnAdapterItemClickCallback onAdapterItemClickCallback) {
        this.onAdapterItemClickCallback = onAdapterItemClickCallback;
    }

    public int getSelectPos() {
        return selectPos;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_kucun_item, parent, false);
        return new KucunHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        KucunHolder kucunHolder = (KucunHolder) holder;

        // The selected row gets the highlight colour and the selected badge. Other rows alternate
        // by parity, with the unselected badge: positions 0 and 2 use item_interval, and positions
        // 1 and 3 use item_background.
        if (selectPos == position) {
            kucunHolder.itemView.setBackgroundResource(R.color.item_selected);
            kucunHolder.tvSate.setBackgroundResource(R.drawable.select_bill);
        } else {
            if (position%2==0){
                kucunHolder.itemView.setBackgroundResource(R.color.item_interval);
                kucunHolder.tvSate.setBackgroundResource(R.drawable.no_select_bill);
            }else {
                kucunHolder.itemView.setBackgroundResource(R.color.item_background);
                kucunHolder.tvSate.setBackgroundResource(R.drawable.no_select_bill);
            }

        }
        YHOrderBean.DataBean.RowsBean bean= list.get(position);
        kucunHolder.tvTime.setText(bean.getMakeAt());
        // Falls back to the generic code when BaseUtil.isNull reports that the order code is
        // missing.
        String orderCode= bean.getOrderCode();
        if (BaseUtil.isNull(orderCode)){
            orderCode=bean.getCode();
        }

        kucunHolder.tvDepCode.setText(orderCode);
        // Types 1 to 3 show a counterpart line: the distribution branch for 1 and the supplier for
        // 2 and 3. Types 4 to 7 hide it with GONE, so the row collapses.
        if(type.equals("1")) {
            kucunHolder.tvType.setText(holder.itemView.getContext().getString(R.string.to_goods));
            kucunHolder.tvBus.setVisibility(View.VISIBLE);
            kucunHolder.tvBusCode.setVisibility(View.VISIBLE);
            kucunHolder.tvBus.setText(holder.itemView.getContext().getString(R.string.peisong_jigou)+":");
            kucunHolder.tvBusCode.setText(bean.getPsBranchName());
        }else if(type.equals("2") || type.equals("3")){
            kucunHolder.tvType.setText(holder.itemView.getContext().getString(R.string.purchase_order));
            // For type 3, the purchase_sheet label overwrites the purchase_order label set just
            // above.
            if(type.equals("3")){
                kucunHolder.tvType.setText(holder.itemView.getContext().getString(R.string.purchase_sheet));
            }
            kucunHolder.tvBus.setVisibility(View.VISIBLE);
            kucunHolder.tvBusCode.setVisibility(View.VISIBLE);
            kucunHolder.tvBus.setText(holder.itemView.getContext().getString(R.string.supplier_supplier)+":");
            // A missing supplier name is shown as the self_purchase text rather than as a blank
            // field.
            if (BaseUtil.isNull(bean.getSupplierName())){
                kucunHolder.tvBusCode.setText(holder.itemView.getContext().getString(R.string.self_purchase));
            }else {
                kucunHolder.tvBusCode.setText(bean.getSupplierName());
            }
        } else if(type.equals("5")){
            kucunHolder.tvBus.setVisibility(View.GONE);
            kucunHolder.tvBusCode.setVisibility(View.GONE);
            kucunHolder.tvType.setText(holder.itemView.getContext().getString(R.string.inventory_sheet));
        } else if(type.equals("6")) {
            kucunHolder.tvType.setText(holder.itemView.getContext().getString(R.string.damage_single));
            kucunHolder.tvBus.setVisibility(View.GONE);
            kucunHolder.tvBusCode.setVisibility(View.GONE);
        } else if(type.equals("4")) {
            kucunHolder.tvType.setText(holder.itemView.getContext().getString(R.string.delivery_receipt));
            kucunHolder.tvBus.setVisibility(View.GONE);
            kucunHolder.tvBusCode.setVisibility(View.GONE);
        }else if(type.equals("7")) {
            kucunHolder.tvType.setText(holder.itemView.getContext().getString(R.string.distribution_order));
            kucunHolder.tvBus.setVisibility(View.GONE);
            kucunHolder.tvBusCode.setVisibility(View.GONE);
        }
        // The status code picks the label only when isLocal is 0; any other isLocal shows
        // Temporarily_saved whatever the status. Codes 0 to 5 and 7 have labels, so a status of 6
        // or -1 falls to unknown_status.
        if(bean.getIsLocal()==0){
            switch (bean.getStatus()) {
                case 0:
                    kucunHolder.tvSate.setText(holder.itemView.getContext().getString(R.string.not_reviewed));
                    break;
                case 1:
                    kucunHolder.tvSate.setText(holder.itemView.getContext().getString(R.string.checked_checked));
                    break;
                case 2:
                    kucunHolder.tvSate.setText(holder.itemView.getContext().getString(R.string.paid));
                    break;
                case 3:
                    kucunHolder.tvSate.setText(holder.itemView.getContext().getString(R.string.Delivered));
                    break;
                case 4:
                    kucunHolder.tvSate.setText(holder.itemView.getContext().getString(R.string.goods_received));
                    break;
                case 5:
                    kucunHolder.tvSate.setText(holder.itemView.getContext().getString(R.string.Submitted));
                    break;
                case 7:
                    kucunHolder.tvSate.setText(holder.itemView.getContext().getString(R.string.partial_delivery));
                    break;
                default:
                    kucunHolder.tvSate.setText(holder.itemView.getContext().getString(R.string.unknown_status));
                    break;
            }
        } else {
            kucunHolder.tvSate.setText(holder.itemView.getContext().getString(R.string.Temporarily_saved));
        }
        // The listener captures the position at bind time and is replaced on every bind. With no
        // callback set, a tap does nothing.
        kucunHolder.itemView.setOnClickListener(view -> {
            if (onAdapterItemClickCallback!=null){
                onAdapterItemClickCallback.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports 0 rows, so the RecyclerView can attach before setList is called.
        return list == null ? 0 : list.size();
    }

    /**
     * Holds the row's child views, looked up once per inflated layout. onBindViewHolder casts
     * every holder to this type because onCreateViewHolder only ever creates this one.
     */
    public class KucunHolder extends RecyclerView.ViewHolder{
        public TextView tvTime;
        public TextView tvSn;
        public CustomButton tvSate;
        public TextView tvType;
        public TextView tvDepCode;
        public TextView tvBusCode;
        public TextView tvBus;
        public ImageView ivReview;
        public KucunHolder(@NonNull View itemView) {
            super(itemView);
            tvTime=itemView.findViewById(R.id.tv_time);
            tvSn=itemView.findViewById(R.id.tv_sn);
            tvDepCode=itemView.findViewById(R.id.tv_dep_code);
            tvBus=itemView.findViewById(R.id.tv_bus);
            tvBusCode=itemView.findViewById(R.id.tv_bus_code);
            tvSate=itemView.findViewById(R.id.tv_state);
            tvType=itemView.findViewById(R.id.tv_type);
            ivReview=itemView.findViewById(R.id.is_review);
        }
    }
}
