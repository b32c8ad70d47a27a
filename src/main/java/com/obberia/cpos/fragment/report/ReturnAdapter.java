/*
 * Binds RetreatReason records to item_return_goods rows, showing id, operator, quantity, reason,
 * time, goods name and category in seven CustomSortView columns. Selection works much as in the
 * rank list: one selected position is painted with item_selected and other rows are striped by
 * parity. A click, though, refreshes only the newly chosen row and the one chosen before it.
 */
package com.obberia.cpos.fragment.report;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.view.CustomSortView;
import com.obberia.db.entity.RetreatReason;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class ReturnAdapter extends RecyclerView.Adapter<ReturnAdapter.ReturnViewHolder> {

    private List<RetreatReason> retreatReasons;

    /**
     * Last clicked position, so the next click can repaint that row back to its stripe colour; -1
     * before any click.
     */
    private int lastSelectPos = -1;

    private int selectPos = -1;

    public ReturnAdapter(List<RetreatReason> retreatReasons) {
        this.retreatReasons = retreatReasons;
    }

    @NonNull
    @Override
    public ReturnViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_return_goods, parent, false);
        return new ReturnAdapter.ReturnViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ReturnViewHolder holder, final int position) {
        //设置每行item的背景颜色
        if (selectPos == position) {
            holder.itemView.setBackgroundResource(R.color.item_selected);
        } else if (position % 2 == 0) {
            holder.itemView.setBackgroundResource(R.color.item_interval);
        } else {
            holder.itemView.setBackgroundResource(R.color.item_background);
        }
        // A new formatter is built on each bind; its pattern gives year-month-day and 24-hour time
        // to the second.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        RetreatReason retreatReason = retreatReasons.get(position);
        holder.orderView.setText(retreatReason.getId() + "");
        holder.empView.setText(retreatReason.getOperator());
        holder.goodsQuantityView.setText(String.valueOf(retreatReason.getQuantity()));
        holder.giveReasonView.setText(retreatReason.getRetreat_reason());
        // getRetreatTimeMills is passed straight to format, which accepts a Number as epoch
        // milliseconds as well as a Date.
        holder.giveTimeView.setText(simpleDateFormat.format(retreatReason.getRetreatTimeMills()));
        holder.goodsNameView.setText(retreatReason.getGoodsName());
        holder.goodsTypeView.setText(retreatReason.getCategoryName());
        // Repaints only two rows: the clicked one, which now matches selectPos, and the one
        // clicked before it. Clicking the same row again keeps it selected, and nothing here
        // clears the selection.
        holder.itemView.setOnClickListener(view -> {
            selectPos = position;
            notifyItemChanged(position);
            if (lastSelectPos != -1) {
                notifyItemChanged(lastSelectPos);
            }
            lastSelectPos = selectPos;
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder never reads from it.
        return retreatReasons == null ? 0 : retreatReasons.size();
    }

    static class ReturnViewHolder extends RecyclerView.ViewHolder {

        //单号
        CustomSortView orderView;

        //商品名称
        CustomSortView goodsNameView;

        //商品类别
        CustomSortView goodsTypeView;

        //退货数量
        CustomSortView goodsQuantityView;

        //退货时间
        CustomSortView giveTimeView;

        //退货原因
        CustomSortView giveReasonView;

        //操作员
        CustomSortView empView;

        public ReturnViewHolder(View itemView) {
            super(itemView);
            orderView = itemView.findViewById(R.id.textView_give_as_ranking);
            goodsNameView = itemView.findViewById(R.id.textView_give_as_name);
            goodsTypeView = itemView.findViewById(R.id.textView_give_as_type);
            goodsQuantityView = itemView.findViewById(R.id.textView_quantity);
            giveTimeView = itemView.findViewById(R.id.textView_give_as_time);
            giveReasonView = itemView.findViewById(R.id.textView_give_as_reason);
            empView = itemView.findViewById(R.id.textView_give_as_operator);
        }
    }
}
