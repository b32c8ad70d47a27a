/*
 * Shows the chosen items in a RecyclerView, one row per item with name, price per unit, quantity
 * and a computed subtotal. The subtotal is quantity × real price plus the spec and package add-on
 * prices, minus any odd/even and full-and-give deductions, then scaled by the discount percentage.
 * Gift and buy-and-give items show 0. setData swaps in a new list and redraws every row.
 */
package com.obberia.cpos.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.library.util.MathUtils;

import java.util.ArrayList;

public class RemoteSelectGoodAdapter extends RecyclerView.Adapter {

    /**
     * May be null, in which case the adapter reports no rows.
     */
    private ArrayList<HaveChooseItem> chooseItems;

    public RemoteSelectGoodAdapter(ArrayList<HaveChooseItem> items) {
        this.chooseItems = items;
    }

    public void setData(ArrayList<HaveChooseItem> items) {
        this.chooseItems = items;
        // Redraws the whole list, since the new list may differ in any position.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycleview_remote_good_item, parent, false);
        return new SelectGoodsHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SelectGoodsHolder selectHolder = (SelectGoodsHolder) holder;
        HaveChooseItem chooseItem = chooseItems.get(position);
        boolean is_buy_give_goods = chooseItem.isBuyGiveGoods;
        boolean oddEvenFlag = chooseItem.oddEvenPrice > 0 ? true : false;
        boolean fullAndGiveFlag = chooseItem.fullAndGivePrice > 0 ? true : false;
        boolean isFree = chooseItem.getIsGive() == 1 ? true : false;
        // A dicount of -1 means no discount; any other value is treated as a percentage.
        boolean isDiscount = chooseItem.dicount != -1 ? true : false;
        selectHolder.textViewSelectName.setText(chooseItem.getGoods().getGoods_name());
        // A unit id of "0" shows the price per serving; any other id looks up the unit name
        // through CashierFunc.
        if ("0".equals(chooseItem.getGoods().getGoods_unit_id())) {
            selectHolder.textViewSelectPrice.setText(String.format("%s/份", chooseItem.getRealPrice()));
        } else {
            selectHolder.textViewSelectPrice.setText(String.format("%s/%s", chooseItem.getRealPrice(), CashierFunc.newInstance().getGoodsUnitById(chooseItem.getGoods().getGoods_unit_id()).getGoods_unit_name()));
        }
        selectHolder.textViewSelectQuantity.setText(String.format("%s", chooseItem.getAmount()));
        // Gifts and buy-and-give goods are shown with a subtotal of 0
        if (!isFree && !is_buy_give_goods) {
            // For example, 2 at 10 with spec 1 and package 0.5 gives 20 + 1.5 = 21.5; an odd/even
            // deduction of 1.5 makes it 20.
            double d = MathUtils.refinedCaculationAdd(MathUtils.refinedCaculationMulti(chooseItem.getAmount(), chooseItem.getRealPrice()), MathUtils.refinedCaculationAdd(chooseItem.spec_price, chooseItem.packageDetailAddPrice));
            if (oddEvenFlag) {
                d = MathUtils.refinedCaculationSubt(d, chooseItem.oddEvenPrice);
            }
            if (fullAndGiveFlag) {
                d = MathUtils.refinedCaculationSubt(d, chooseItem.fullAndGivePrice);
            }
            if (isDiscount) {
                // A discount of 80 scales 20 to 16.0.
                d = MathUtils.refinedCaculationMulti(d, chooseItem.dicount / 100.0);
                selectHolder.textViewSelectNumber.setText(String.valueOf(d));
            } else {
                selectHolder.textViewSelectNumber.setText(String.valueOf(d));
            }
        } else {
            selectHolder.textViewSelectNumber.setText(String.valueOf(0));
        }
    }

    @Override
    public int getItemCount() {
        return chooseItems == null ? 0 : chooseItems.size();
    }

    /**
     * Caches the four row TextViews so binding does not look them up again for each bind.
     */
    public class SelectGoodsHolder extends RecyclerView.ViewHolder {

        private TextView textViewSelectName;
        private TextView textViewSelectPrice;
        private TextView textViewSelectQuantity;
        private TextView textViewSelectNumber;

        public SelectGoodsHolder(View itemView) {
            super(itemView);
            textViewSelectName = itemView.findViewById(R.id.textView_select_GoodsName);
            textViewSelectPrice = itemView.findViewById(R.id.textView_select_price);
            textViewSelectQuantity = itemView.findViewById(R.id.textView_select_quantity);
            textViewSelectNumber = itemView.findViewById(R.id.textView_select_number);
        }
    }
}
