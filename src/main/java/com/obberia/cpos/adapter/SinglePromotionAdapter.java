/*
 * Lists single-item promotions in a RecyclerView, one row per SingleProm, with alternating row
 * colours. Each row shows the goods name, amount, weekday text, start and end dates, an enabled
 * label and an execution-status label. The list is held as given, and a null list counts as zero
 * rows.
 */
package com.obberia.cpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.service.promotion.SingleProm;

import java.util.List;

/**
 * 单品促销适配器
 */
public class SinglePromotionAdapter extends RecyclerView.Adapter {
    private List<SingleProm> promotionSpecials;

    public SinglePromotionAdapter(List<SingleProm> promotionSpecials) {
        this.promotionSpecials = promotionSpecials;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.adapter_buy_discount_recycleviewitem,
                parent,
                false);
        return new SingleHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Even positions get the interval colour and odd ones the normal background, so row 0 is
        // interval and row 1 is background. Both branches set a colour, so a recycled row never
        // keeps the wrong shade.
        if (position % 2 == 0)
            holder.itemView.setBackgroundResource(R.color.item_interval);
        else
            holder.itemView.setBackgroundResource(R.color.item_background);
        SingleProm promotionSpecial = promotionSpecials.get(position);
        SingleHolder singleHolder = (SingleHolder) holder;
        singleHolder.textViewCommodity.setText(promotionSpecial.getBuyGoodsName());
        // String.valueOf turns the amount into text, so setText receives a CharSequence rather
        // than a number.
        singleHolder.textViewLimit.setText(String.valueOf(promotionSpecial.getPromAmt()));
        singleHolder.textViewWeek.setText(promotionSpecial.getWeekStr());
        // The date range needs at least two entries: index 0 is the start date and index 1 the end
        // date.
        singleHolder.textViewStart.setText(promotionSpecial.getDateRange()[0]);
        singleHolder.textViewEnd.setText(promotionSpecial.getDateRange()[1]);
        // The enabled flag chooses between two string resources, read from the row view's own
        // context.
        singleHolder.textViewStatus.setText(promotionSpecial.isEnable()
                ? singleHolder.itemView.getContext().getString(R.string.enable)
                : singleHolder.itemView.getContext().getString(R.string.disEnable));
        // Status 0 shows pending, 1 shows in execution and 2 shows terminated. Any other code sets
        // no text, so doneView keeps whatever it last displayed.
        int statusCode = promotionSpecial.getStatus();
        if(statusCode==2){
            singleHolder.doneView.setText(singleHolder.itemView.getContext().getString(R.string.Terminated));
        }else if(statusCode==1){
            singleHolder.doneView.setText(singleHolder.itemView.getContext().getString(R.string.in_execution));
        }else if(statusCode==0){
            singleHolder.doneView.setText(singleHolder.itemView.getContext().getString(R.string.Pending_execution));
        }
    }

    @Override
    public int getItemCount() {
        return promotionSpecials == null ? 0 : promotionSpecials.size();
    }

    /**
     * Holds the seven TextViews of one promotion row, found once when the row is created.
     */
    public class SingleHolder extends RecyclerView.ViewHolder {
        TextView textViewCommodity, textViewLimit, textViewWeek, textViewStart, textViewEnd, textViewStatus;
        private TextView doneView;

        public SingleHolder(View itemView) {
            super(itemView);
            textViewCommodity = itemView.findViewById(R.id.textView_buy_discount_ruleitem);
            textViewLimit = itemView.findViewById(R.id.textView_buy_discount_customeritem);
            textViewWeek = itemView.findViewById(R.id.textView_buy_discount_comeTimeitem);
            textViewStart = itemView.findViewById(R.id.textView_buy_discount_startTimeitem);
            textViewEnd = itemView.findViewById(R.id.textView_buy_discount_endTimeitem);
            textViewStatus = itemView.findViewById(R.id.textView_buy_discount_statusitem);
            doneView = itemView.findViewById(R.id.textView_buy_discount_donestatus);
        }
    }
}
