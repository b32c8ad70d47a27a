/*
 * Lists card operation records in a RecyclerView and lets the user pick one row by tapping it.
 * Selection lives in two adapter fields. A tap stores the row index in selectPos and asks for that
 * row and the previously selected row to be rebound. onBindViewHolder then paints the selected row
 * with the highlight colour and every other row with the alternating stripes. getSelectedData
 * gives the chosen record back to the caller.
 */
package com.obberia.cpos.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.view.CustomSortView;
import com.obberia.db.entity.CardOperateData;
import com.obberia.util.BaseUtil;

import java.util.List;

public class CardOperateAdapter extends RecyclerView.Adapter<CardOperateAdapter.CardOperateViewHolder> {


    private List<CardOperateData> mList;

    /**
     * Returns null when the list is null or no row has been tapped yet. Otherwise it returns the
     * record at selectPos, which must still be a valid index into mList.
     */
    public CardOperateData getSelectedData(){
        if(mList!=null && selectPos!=-1){
            return mList.get(selectPos);
        }
        return null;
    }

    private int lastSelectPos = -1;//记录上一个选中条目索引值
    private int selectPos = -1;//记录选中条目索引值
    public CardOperateAdapter(List<CardOperateData> mList) {
        this.mList = mList;
    }

    @NonNull
    @Override
    public CardOperateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CardOperateViewHolder(
                LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.adapter_card_operate_recycleviewitem, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(@NonNull final CardOperateViewHolder holder, final int position) {
        if (selectPos == position) {
            //如果选中索引和当前条目位置一样就设置选中背景
            holder.itemView.setBackgroundResource(R.color.item_selected);
        } else {
            //否则显示原来的状态
            if (position % 2 == 0)
                holder.itemView.setBackgroundResource(R.color.item_interval);
            else
                holder.itemView.setBackgroundResource(R.color.item_background);
        }
        // Text comes from the record and its membership. Each value passes through removeNull, so
        // a missing value shows as an empty cell.
        CardOperateData data = mList.get(holder.getAdapterPosition());
        holder.textViewOpTime.setText(removeNull(data.getOperate_date()));
        holder.textViewOpName.setText(removeNull(data.getOp_name()));
        holder.textViewCardCode.setText(removeNull(data.getMembership().getMem_code()));
        holder.textViewCardName.setText(removeNull(data.getMembership().getMem_name()));
        holder.textViewCardPhone.setText(removeNull(data.getMembership().getPhone()));
        holder.textViewCardNo.setText(removeNull(data.getMembership().getCardNo()));
        // Example: with row 2 selected, tapping row 5 sets selectPos to 5, rebinds row 5 with the
        // highlight, rebinds row 2 so it falls back to its stripe, and stores 5 as lastSelectPos.
        // Tapping the same row again only rebinds that row twice.
        holder.itemView.setOnClickListener(view -> {
            //获取当前选中条目索引值
            selectPos = position;
            //更新当前选中条目的ui效果
            notifyItemChanged(position);
            if (lastSelectPos != -1)
                //更新上一个选中条目的ui效果
                notifyItemChanged(lastSelectPos);
            lastSelectPos = selectPos;
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Caches the six CustomSortView cells of a row. The view IDs come from the card-operate row
     * layout.
     */
    public class CardOperateViewHolder extends RecyclerView.ViewHolder {
        CustomSortView textViewCardCode;
        CustomSortView textViewOpTime;
        CustomSortView textViewOpName;
        CustomSortView textViewCardName;
        CustomSortView textViewCardPhone;
        CustomSortView textViewCardNo;


        public CardOperateViewHolder(@NonNull View itemView) {
            super(itemView);
            textViewCardCode = itemView.findViewById(R.id.textView_day_report_start);
            textViewOpTime = itemView.findViewById(R.id.textView_day_report_end);
            textViewOpName = itemView.findViewById(R.id.textView_day_report_money);
            textViewCardName = itemView.findViewById(R.id.textView_card_logout_name);
            textViewCardPhone = itemView.findViewById(R.id.textView_card_logout_phone);
            textViewCardNo = itemView.findViewById(R.id.textView_card_logout_card);
        }
    }

    /**
     * Maps any value that BaseUtil.isNull accepts to an empty string and returns every other value
     * unchanged.
     */
    private String removeNull(String value){
        return BaseUtil.isNull(value)?"":value;
    }
}
