/*
 * Shows BuyGiveProm buy-and-give promotions as RecyclerView rows. It uses the same row layout and
 * view IDs as the buy-discount list, so both lists render in the same columns. Each bind paints
 * the alternating stripe, builds the rule sentence from the buy and give counts and goods names,
 * and maps the customer-range and status codes to text. The list is kept by reference, and the
 * caller must send any change notifications.
 */
package com.obberia.cpos.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.service.promotion.BuyGiveProm;

import java.util.List;

public class BuyGiftAdapter extends RecyclerView.Adapter{

    /**
     * May be null, and getItemCount then reports no rows.
     */
    private List<BuyGiveProm> promotionBuyAndGiveList;

    public BuyGiftAdapter(List<BuyGiveProm> promotionBuyAndGiveList) {
        this.promotionBuyAndGiveList = promotionBuyAndGiveList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates the buy-discount row layout, whose view IDs BuyHolder looks up.
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.adapter_buy_discount_recycleviewitem, parent, false);

        return new BuyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Even positions take the interval colour and odd positions the plain background, so
        // neighbouring rows differ.
        if(position % 2 == 0)
            holder.itemView.setBackgroundResource(R.color.item_interval);
        else
            holder.itemView.setBackgroundResource(R.color.item_background);
        BuyGiveProm promotionBuyAndGive = promotionBuyAndGiveList.get(position);
        BuyHolder buyDiscountViewHolder = (BuyHolder)holder;
        // Example: buyNums 3 and giveNums 1 produce the buy_every label, "3个", the buy goods name,
        // a space, the give label, "1个" and the give goods name, joined with no other separators.
        String str = holder.itemView.getContext().getString(R.string.buy_every) + promotionBuyAndGive.getBuyNums() +"个"+ promotionBuyAndGive.getBuyGoodsName() + " " + holder.itemView.getContext().getString(R.string.give) + promotionBuyAndGive.getGiveNums() +"个"+ promotionBuyAndGive.getGiveGoodsName();
        buyDiscountViewHolder.textViewRuleItem.setText(str);

        String customerStr = "";
        // Read once into a local. 0 means all customers, 1 the promotion's member-type list and 2
        // non-members. Any other code leaves the cell blank.
        int customerRange = promotionBuyAndGive.getCustomerRange();
        if(customerRange == 0)
            customerStr = holder.itemView.getContext().getString(R.string.All_customers);
        else if(customerRange == 1)
            customerStr = promotionBuyAndGive.getMemTypeRangeStr();
        else if(customerRange == 2)
            customerStr = holder.itemView.getContext().getString(R.string.not_member);

        buyDiscountViewHolder.textViewCustomerItem.setText(customerStr);
        // Index 0 of the date range is shown as the start and index 1 as the end. The array must
        // hold at least two entries.
        buyDiscountViewHolder.textViewStartTimeItem.setText(promotionBuyAndGive.getDateRange()[0]);
        buyDiscountViewHolder.textViewendTimeItem.setText(promotionBuyAndGive.getDateRange()[1]);
        buyDiscountViewHolder.textViewComeItem.setText(promotionBuyAndGive.getWeekStr());
        buyDiscountViewHolder.textViewStatusItem.setText(promotionBuyAndGive.isEnable() ? holder.itemView.getContext().getString(R.string.enable) :holder.itemView.getContext().getString(R.string.disEnable));
        // Status codes 2, 1 and 0 map to the terminated, running and pending labels. Any other
        // code keeps the view's previous text.
        if(promotionBuyAndGive.getStatus()== 2)
        {
            buyDiscountViewHolder.doneView.setText(holder.itemView.getContext().getString(R.string.Terminated));
        }
        else if(promotionBuyAndGive.getStatus()==1)
        {
            buyDiscountViewHolder.doneView.setText(holder.itemView.getContext().getString(R.string.in_execution));
        }
        else if(promotionBuyAndGive.getStatus()==0)
        {
            buyDiscountViewHolder.doneView.setText(holder.itemView.getContext().getString(R.string.Pending_execution));
        }

    }

    @Override
    public int getItemCount() {
        return promotionBuyAndGiveList == null ? 0 : promotionBuyAndGiveList.size();
    }

    /**
     * Holds the seven text views looked up from the shared buy-discount layout.
     */
    public class BuyHolder extends RecyclerView.ViewHolder{
        private TextView textViewRuleItem;
        private TextView textViewCustomerItem;
        private TextView textViewStartTimeItem;
        private TextView textViewendTimeItem;
        private TextView textViewComeItem;
        private TextView textViewStatusItem;
        private TextView doneView;

        public BuyHolder(@NonNull View itemView) {
            super(itemView);

            textViewRuleItem = itemView.findViewById(R.id.textView_buy_discount_ruleitem);
            textViewCustomerItem = itemView.findViewById(R.id.textView_buy_discount_customeritem);
            textViewStartTimeItem = itemView.findViewById(R.id.textView_buy_discount_startTimeitem);
            textViewendTimeItem = itemView.findViewById(R.id.textView_buy_discount_endTimeitem);
            textViewComeItem = itemView.findViewById(R.id.textView_buy_discount_comeTimeitem);
            textViewStatusItem = itemView.findViewById(R.id.textView_buy_discount_statusitem);
            doneView = itemView.findViewById(R.id.textView_buy_discount_donestatus);
        }
    }
}
