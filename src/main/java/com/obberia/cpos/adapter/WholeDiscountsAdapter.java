/*
 * Lists whole-order promotions in one of two modes chosen by type. Type 1 shows MainProm entries
 * from promotionTotalReduces, and any other value shows QuantityDscPromotion entries from
 * quantityDscPromotions. The three setters only store values and do not notify, so callers set the
 * type and the matching list, then refresh the adapter. Both bind paths fill the same row with a
 * rule text, a time range, weekdays, start and end dates, an enabled flag and an execution status.
 * Rows alternate background colours by position.
 */
package com.obberia.cpos.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.service.promotion.MainProm;
import com.obberia.service.promotion.QuantityDscPromotion;

import java.util.List;

/**
 * 整单折扣商品适配器
 */
public class WholeDiscountsAdapter extends RecyclerView.Adapter {

    /**
     * Defaults to 0, so the adapter shows the quantity-discount list until setType(1) is called.
     */
    private int type;
    /**
     * Either list may be null. getItemCount then reports zero for the active mode, so binding
     * never reads a null list.
     */
    private List<MainProm> promotionTotalReduces;
    private List<QuantityDscPromotion> quantityDscPromotions;

    public void setPromotionTotalReduces(List<MainProm> promotionTotalReduces) {
        this.promotionTotalReduces = promotionTotalReduces;
    }

    public void setQuantityDscPromotions(List<QuantityDscPromotion> quantityDscPromotions) {
        this.quantityDscPromotions = quantityDscPromotions;
    }

    public void setType(int type) {
        this.type = type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses one layout, so viewType is ignored and each holder is a wholeHolder.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_buy_discount_recycleviewitem, parent, false);
        return new wholeHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Even positions get item_interval and odd positions get item_background. The colour is
        // set on every bind because holders are reused.
        if (position % 2 == 0) {
            holder.itemView.setBackgroundResource(R.color.item_interval);
        } else {
            holder.itemView.setBackgroundResource(R.color.item_background);
        }
        // This reads the same list that getItemCount counted for the current type, so the type and
        // that list must agree.
        if (type == 1)
            bindMain(holder, promotionTotalReduces.get(position));
        else
            bindQuantity(holder, quantityDscPromotions.get(position));
    }

    private void bindQuantity(@NonNull RecyclerView.ViewHolder holder, QuantityDscPromotion qdp) {
        // The cast holds because onCreateViewHolder creates only wholeHolder instances.
        wholeHolder wholeHolder = (wholeHolder) holder;

        // reduceType 1 joins the name, the full string, satisfy, the yh string and reduction.
        // reduceType 2 uses discount with "%" appended, so 80 ends in "80%". Any other reduceType
        // leaves the text as it was.
        if (qdp.getReduceType() == 1) {
            wholeHolder.textViewType.setText(String.format("%s%s%s%s%s", qdp.getpName(), holder.itemView.getContext().getString(R.string.full), qdp.getSatisfy(),
                    holder.itemView.getContext().getString(R.string.yh), qdp.getReduction()));
        } else if (qdp.getReduceType() == 2) {
            wholeHolder.textViewType.setText(String.format("%s%s%s%s%s", qdp.getpName(), holder.itemView.getContext().getString(R.string.full), qdp.getSatisfy(),
                    holder.itemView.getContext().getString(R.string.discount_discount), qdp.getDiscount() + "%"));
        }
        // timeRange needs at least two elements, for start and end. {"09:00","18:00"} is shown as
        // "09:00-18:00". The same applies to dateRange below.
        wholeHolder.textViewLimit.setText(String.format("%s-%s", qdp.getTimeRange()[0], qdp.getTimeRange()[1]));
        wholeHolder.textViewWeek.setText(qdp.getWeekStr());
        wholeHolder.textViewStart.setText(qdp.getDateRange()[0]);
        wholeHolder.textViewEnd.setText(qdp.getDateRange()[1]);
        wholeHolder.textViewStatus.setText(qdp.isEnable() ? holder.itemView.getContext().getString(R.string.enable) :
                holder.itemView.getContext().getString(R.string.disEnable));
        // Status 2 shows Terminated, 1 shows in execution and 0 shows pending. Any other value
        // leaves the text as it was.
        int status = qdp.getStatus();
        if (status == 2) {
            wholeHolder.doneView.setText(holder.itemView.getContext().getString(R.string.Terminated));
        } else if (status == 1) {
            wholeHolder.doneView.setText(holder.itemView.getContext().getString(R.string.in_execution));
        } else if (status == 0) {
            wholeHolder.doneView.setText(holder.itemView.getContext().getString(R.string.Pending_execution));
        }
    }

    /**
     * Type 1 builds the rule from name, the full string, amt, whole_single_discount and favorAmt.
     * Type 2 uses the zdzk string and dscNum with "%" appended, so 90 ends in "90%". Any other
     * type leaves the rule text as it was.
     */
    private void bindMain(@NonNull RecyclerView.ViewHolder holder, MainProm mainProm) {
        wholeHolder wholeHolder = (wholeHolder) holder;
        //表示满减活动
        if (mainProm.getType() == 1)
            wholeHolder.textViewType.setText(String.format("%s%s%s%s%s",
                    mainProm.getpName(), holder.itemView.getContext().getString(R.string.full), mainProm.getAmt(),
                    holder.itemView.getContext().getString(R.string.whole_single_discount), mainProm.getFavorAmt()));
            //表示折扣活动
        else if (mainProm.getType() == 2)

            wholeHolder.textViewType.setText(String.format("%s%s%s%s%s", mainProm.getpName(), holder.itemView.getContext().getString(R.string.full),
                    mainProm.getAmt(), holder.itemView.getContext().getString(R.string.zdzk), mainProm.getDscNum() + "%"));

        // Both elements of timeRange and dateRange are read, so each array must hold at least two
        // entries.
        wholeHolder.textViewLimit.setText(String.format("%s-%s", mainProm.getTimeRange()[0], mainProm.getTimeRange()[1]));
        wholeHolder.textViewWeek.setText(mainProm.getWeekStr());
        wholeHolder.textViewStart.setText(mainProm.getDateRange()[0]);
        wholeHolder.textViewEnd.setText(mainProm.getDateRange()[1]);
        wholeHolder.textViewStatus.setText(mainProm.isEnable() ? holder.itemView.getContext().getString(R.string.enable) :
                holder.itemView.getContext().getString(R.string.disEnable));
        // The status mapping matches bindQuantity: 2 is terminated, 1 is in execution and 0 is
        // pending.
        int status = mainProm.getStatus();
        if (status == 2) {
            wholeHolder.doneView.setText(holder.itemView.getContext().getString(R.string.Terminated));
        } else if (status == 1) {
            wholeHolder.doneView.setText(holder.itemView.getContext().getString(R.string.in_execution));
        } else if (status == 0) {
            wholeHolder.doneView.setText(holder.itemView.getContext().getString(R.string.Pending_execution));
        }
    }

    @Override
    public int getItemCount() {
        // The count follows type exactly as onBindViewHolder does, so a count and the list it
        // indexes always come from the same mode.
        if (type == 1)
            return promotionTotalReduces != null ? promotionTotalReduces.size() : 0;
        else
            return quantityDscPromotions != null ? quantityDscPromotions.size() : 0;
    }


    /**
     * An inner, non-static class, so each holder keeps a reference to its adapter. Most fields are
     * package-private.
     */
    public class wholeHolder extends RecyclerView.ViewHolder {
        TextView textViewType, textViewLimit, textViewWeek, textViewStart,
                textViewEnd, textViewStatus;
        private TextView doneView;

        public wholeHolder(View itemView) {
            super(itemView);
            textViewType = itemView.findViewById(R.id.textView_buy_discount_ruleitem);
            textViewLimit = itemView.findViewById(R.id.textView_buy_discount_customeritem);
            textViewWeek = itemView.findViewById(R.id.textView_buy_discount_comeTimeitem);
            textViewStart = itemView.findViewById(R.id.textView_buy_discount_startTimeitem);
            textViewEnd = itemView.findViewById(R.id.textView_buy_discount_endTimeitem);
            textViewStatus = itemView.findViewById(R.id.textView_buy_discount_statusitem);
            doneView = itemView.findViewById(R.id.textView_buy_discount_donestatus);
        }

    }

}
