/*
 * Binds a list of OddEvenProm promotions to RecyclerView rows, one row per list entry in list
 * order. onCreateViewHolder inflates the buy-discount row layout and caches its seven text views
 * in a BuyDiscountHolder. onBindViewHolder then fills those views from the promotion at the given
 * position, turning the numeric customer-range and status codes into localized strings. The
 * adapter keeps the list by reference and never changes it, so a caller that edits the list must
 * notify the adapter itself.
 */
package com.obberia.cpos.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.service.promotion.OddEvenProm;

import java.util.List;

public class BuyDiscountAdapter extends RecyclerView.Adapter{

    /**
     * Backing list. It may be null, and getItemCount then treats it as an empty list.
     */
    private List<OddEvenProm> oddEvenProms;

    public BuyDiscountAdapter(List<OddEvenProm> oddEvenProms) {
        this.oddEvenProms = oddEvenProms;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.adapter_buy_discount_recycleviewitem, parent, false);

        return new BuyDiscountHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Even positions get the interval colour and odd positions get the plain background, so
        // rows alternate: positions 0 and 2 are striped, and 1 and 3 are plain.
        if(position % 2 == 0)
            holder.itemView.setBackgroundResource(R.color.item_interval);
        else
            holder.itemView.setBackgroundResource(R.color.item_background);

        OddEvenProm oddEvenProm = oddEvenProms.get(position);
        BuyDiscountHolder buyDiscountViewHolder = (BuyDiscountHolder)holder;
        String name = oddEvenProm.getBuyGoodsName();
        // The rule text joins, with no extra separators, the buy label, the goods name (empty when
        // null), a space, the second-item label, the discount value and the closing label.
        String str = holder.itemView.getContext().getString(R.string.buy) + ( name == null ? "" : name) + " " + holder.itemView.getContext().getString(R.string.second_ok) + oddEvenProm.getDiscount() + holder.itemView.getContext().getString(R.string.discount_buy);
        buyDiscountViewHolder.textViewRuleItem.setText(str);

        String customerStr = "";
        // Customer range codes: 0 shows the all-customers string, 1 shows the promotion's
        // member-type list and 2 shows the non-member string. Any other value leaves the cell
        // empty.
        if(oddEvenProm.getCustomerRange() == 0)
            customerStr = holder.itemView.getContext().getString(R.string.All_customers);
        else if(oddEvenProm.getCustomerRange() == 1)
            customerStr = oddEvenProm.getMemTypeRangeStr();
        else if(oddEvenProm.getCustomerRange() == 2)
            customerStr = holder.itemView.getContext().getString(R.string.not_member);

        buyDiscountViewHolder.textViewCustomerItem.setText(customerStr);
        // dateRange holds the start at index 0 and the end at index 1. The array needs at least
        // two entries, or this line throws.
        buyDiscountViewHolder.textViewStartTimeItem.setText(oddEvenProm.dateRange[0]);
        buyDiscountViewHolder.textViewendTimeItem.setText(oddEvenProm.dateRange[1]);
        buyDiscountViewHolder.textViewComeItem.setText(oddEvenProm.getWeekStr());
        buyDiscountViewHolder.textViewStatusItem.setText(oddEvenProm.isEnable()? holder.itemView.getContext().getString(R.string.enable) :holder.itemView.getContext().getString(R.string.disEnable));
        // Status codes 2, 1 and 0 map to the terminated, running and pending labels. Any other
        // code leaves doneView's current text in place.
        if(oddEvenProm.getStatus()== 2)
        {
            buyDiscountViewHolder.doneView.setText(holder.itemView.getContext().getString(R.string.Terminated));
        }
        else if(oddEvenProm.getStatus()==1)
        {
            buyDiscountViewHolder.doneView.setText(holder.itemView.getContext().getString(R.string.in_execution));
        }
        else if(oddEvenProm.getStatus()==0)
        {
            buyDiscountViewHolder.doneView.setText(holder.itemView.getContext().getString(R.string.Pending_execution));
        }

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return oddEvenProms == null ? 0 : oddEvenProms.size();
    }

    /**
     * Caches a row's text views once per inflated view, so binding does not repeat findViewById.
     */
    public class BuyDiscountHolder extends RecyclerView.ViewHolder{
        private TextView textViewRuleItem;
        private TextView textViewCustomerItem;
        private TextView textViewStartTimeItem;
        private TextView textViewendTimeItem;
        private TextView textViewComeItem;
        private TextView textViewStatusItem;

        private TextView doneView;

        public BuyDiscountHolder(@NonNull View itemView) {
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
