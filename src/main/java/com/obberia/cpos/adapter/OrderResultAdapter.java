/*
 * Shows orders in a RecyclerView where row 0 is a fixed header of column labels and each later row
 * maps to the list entry one index lower. getItemCount adds one for the header, onBindViewHolder
 * subtracts one when reading an entry, and getInfo applies the same offset to the selected row.
 * Tapping a data row stores its position in selectPos and redraws every row, and the caller reads
 * the choice back through getInfo.
 */
package com.obberia.cpos.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.db.entity.DietOrderInfo;

import java.util.List;

/**
 * 订单结果列表，第一行为表头
 */
public class OrderResultAdapter extends RecyclerView.Adapter<OrderResultAdapter.GoodsVerifyHolder>{

    private Context mContext;
    private List<DietOrderInfo> mList;
    /**
     * Adapter position of the tapped row. -1 means nothing is selected, and 0 is never stored
     * because taps on the header are ignored.
     */
    private int selectPos=-1;

    public OrderResultAdapter(Context context,List<DietOrderInfo> list){
        this.mContext=context;
        this.mList=list;
    }

    @Override
    public GoodsVerifyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.item_goods_verify,parent,false);
        return new GoodsVerifyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GoodsVerifyHolder holder, @SuppressLint("RecyclerView") int position) {
        // Position 0 is the header, and its labels overwrite whatever a reused holder showed
        // before.
        if(position==0){
            holder.goodsNameView.setText("订单号");
            holder.quantityView.setText("手机号");
            holder.priceView.setText("下单时间");
            holder.amtView.setText("联系人");
        }else {
            // Adapter position 3, for example, reads mList index 2 because of the header row.
            DietOrderInfo info = mList.get(holder.getAdapterPosition() - 1);
            holder.goodsNameView.setText(info.getOrderCode());
            holder.quantityView.setText(info.getMobilePhone());
            holder.priceView.setText(info.getCreateAt());
            holder.amtView.setText(info.getConsignee());
        }

        // The selected row gets the highlight color. Other rows alternate between two colors by
        // even or odd position, and the header counts as position 0.
        if(selectPos == position){
            holder.itemView.setBackgroundColor(Color.parseColor("#00a8f3"));
        }else{
            if(position%2==0){
                holder.itemView.setBackgroundColor(Color.parseColor("#50535d"));
            }else {
                holder.itemView.setBackgroundColor(Color.parseColor("#393c43"));
            }
        }
        holder.itemView.setOnClickListener(v ->{
            // A full refresh is used so that the previously selected row also loses its highlight.
            if (position >0) {
                selectPos = position;
                OrderResultAdapter.this.notifyDataSetChanged();
            }
        });

    }

    /**
     * selectPos 1 maps to index 0, and anything below 1 means no data row is selected.
     */
    public DietOrderInfo getInfo() {
        if (selectPos < 1) {
            return null;
        }
        return mList.get(selectPos - 1);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows at all, not even the header, while an empty list shows only
        // the header.
        if(mList==null){
            return 0;
        }
        return mList.size() + 1;
    }

    /**
     * The four views hold, in order, the order code, mobile phone, creation time and consignee set
     * in onBindViewHolder.
     */
    static class GoodsVerifyHolder extends RecyclerView.ViewHolder{
        private TextView goodsNameView; //订单号
        private TextView quantityView;  //手机号
        private TextView priceView;
        private TextView amtView;

        public GoodsVerifyHolder(View itemView) {
            super(itemView);
            goodsNameView=(TextView)itemView.findViewById(R.id.name_goods_order_detail);
            quantityView=(TextView)itemView.findViewById(R.id.amt_order_detail);
            priceView=(TextView)itemView.findViewById(R.id.price_order_detail);
            amtView=(TextView)itemView.findViewById(R.id.fee_order_detail);
        }
    }

}
