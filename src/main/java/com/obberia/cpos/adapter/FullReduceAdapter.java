/*
 * Shows a read-only table of SingleFullReduceProm promotions, one row each, with alternating
 * background stripes. Each row shows the goods name, getFullAmt and getSubAmt, the weekday text,
 * the start and end of the date range, whether the promotion is enabled, and an execution status
 * label. The list passed to the constructor is stored as is, and a null list gives zero rows.
 */
package com.obberia.cpos.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.service.promotion.SingleFullReduceProm;

import java.util.List;

public class FullReduceAdapter extends RecyclerView.Adapter {
    private List<SingleFullReduceProm> pacList;

    public FullReduceAdapter(List<SingleFullReduceProm> promotionSatisfyReduces) {
        this.pacList = promotionSatisfyReduces;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_buy_discount_recycleviewitem, parent, false);
        return new FullHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Even positions use item_interval and odd positions use item_background, so the stripes
        // follow the adapter position.
        if (position % 2 == 0)
            holder.itemView.setBackgroundResource(R.color.item_interval);
        else
            holder.itemView.setBackgroundResource(R.color.item_background);

        SingleFullReduceProm pac = pacList.get(position);
        FullHolder vh = (FullHolder) holder;
        vh.textViewCommodity.setText(pac.getBuyGoodsName());
        vh.textViewLimit.setText(String.valueOf(pac.getFullAmt()));
        vh.textViewMoney.setText(String.valueOf(pac.getSubAmt()));
        // The amount view is made visible on every bind because holders are reused.
        vh.textViewMoney.setVisibility(View.VISIBLE);
        vh.textViewWeek.setText(pac.getWeekStr());

        // getDateRange() must return at least two entries: index 0 is shown as the start and index
        // 1 as the end.
        vh.textViewStart.setText(pac.getDateRange()[0]);
        vh.textViewEnd.setText(pac.getDateRange()[1]);

        // The enabled flag selects between the enable and disEnable string resources.
        vh.textViewStatus.setText(pac.isEnable() ? holder.itemView.getContext().getString(R.string.enable) : holder.itemView.getContext().getString(R.string.disEnable));

        // Status 2 maps to Terminated, 1 to in execution and 0 to pending. Any other value sets no
        // text, so doneView keeps whatever the holder last showed.
        int status = pac.getStatus();
        if (status == 2) {
            vh.doneView.setText(holder.itemView.getContext().getString(R.string.Terminated));
        } else if (status == 1) {
            vh.doneView.setText(holder.itemView.getContext().getString(R.string.in_execution));
        } else if (status == 0) {
            vh.doneView.setText(holder.itemView.getContext().getString(R.string.Pending_execution));
        }

    }

    @Override
    public int getItemCount() {
        if (pacList == null)
            return 0;
        return pacList.size();
    }

    /**
     * textViewLimit shows getFullAmt and textViewMoney shows getSubAmt. The ids come from the buy
     * discount row layout.
     */
    public class FullHolder extends RecyclerView.ViewHolder {
        TextView textViewCommodity, textViewLimit, textViewMoney, textViewWeek, textViewStart, textViewEnd, textViewStatus;

        private TextView doneView;

        public FullHolder(View itemView) {
            super(itemView);
            textViewCommodity = (TextView) itemView.findViewById(R.id.textView_buy_discount_ruleitem);
            textViewLimit = (TextView) itemView.findViewById(R.id.textView_buy_discount_customeritem);
            textViewMoney = (TextView) itemView.findViewById(R.id.textView_buy_item_jian);
            textViewWeek = (TextView) itemView.findViewById(R.id.textView_buy_discount_comeTimeitem);
            textViewStart = (TextView) itemView.findViewById(R.id.textView_buy_discount_startTimeitem);
            textViewEnd = (TextView) itemView.findViewById(R.id.textView_buy_discount_endTimeitem);
            textViewStatus = (TextView) itemView.findViewById(R.id.textView_buy_discount_statusitem);
            doneView = (TextView) itemView.findViewById(R.id.textView_buy_discount_donestatus);

        }
    }
}
