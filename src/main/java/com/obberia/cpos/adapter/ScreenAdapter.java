/*
 * Shows each chosen goods line as a row with its name, amount, real price and unit, and puts a
 * bracketed list of promotion tags in front of the name when any tag applies. onBindViewHolder
 * reads five flags from the HaveChooseItem, passes them to getString to build the tag text, and
 * then sets the row texts. Rows marked as pack details are collapsed to zero size. Every other row
 * is restored to the size that ScreenHolder recorded when its view was inflated. The list is held
 * by reference, and setData swaps it and redraws every row.
 */
package com.obberia.cpos.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.library.helper.LogUtil;
import com.obberia.util.BaseUtil;

import java.util.List;

/**
 * Works with the base RecyclerView.ViewHolder type, so each bind casts the holder to ScreenHolder.
 * There is only one view type because getItemViewType is not overridden.
 */
public class ScreenAdapter extends RecyclerView.Adapter {

    /**
     * Must not be null, because getItemCount calls size() without a null check. The adapter keeps
     * the caller's reference, so edits to that list appear on screen only after setData or another
     * notify call.
     */
    private List<HaveChooseItem> chooseItems;

    /**
     * Replaces the backing list and calls notifyDataSetChanged, which rebinds every visible row
     * instead of animating single changes.
     */
    public void setData(List<HaveChooseItem> chooseItems) {
        this.chooseItems = chooseItems;
        notifyDataSetChanged();
    }

    /**
     * Only stores the list; the first layout pass reads it through getItemCount.
     */
    public ScreenAdapter(List<HaveChooseItem> chooseItems) {
        this.chooseItems = chooseItems;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but with attachToRoot false gives the root view LayoutParams
        // generated by the RecyclerView. ScreenHolder reads these in its constructor, and
        // onBindViewHolder later casts them to RecyclerView.LayoutParams.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.screen_item, parent, false);
        ScreenHolder holder = new ScreenHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a ScreenHolder.
        ScreenHolder holder1 = (ScreenHolder) holder;
        HaveChooseItem chooseItem=  chooseItems.get(position);
        // getGoods() is used here and below without a check, so every item needs a goods entry.
        String standardName = chooseItem.getGoods().getStandardName();
        // isBuyGiveGoods drives the buy_give tag, not getIsGive().
        boolean isGive =  chooseItem.isBuyGiveGoods;
        // Setting GONE alone is not enough inside a RecyclerView, which still lays the child out
        // at its LayoutParams size. Width and height are therefore also forced to 0 so the row
        // leaves no gap.
        if (chooseItem.isPackDetail) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            holder.itemView.setVisibility(View.GONE);
            layoutParams.height = 0;
            layoutParams.width = 0;
            holder.itemView.setLayoutParams(layoutParams);
        } else {
            // Holders are recycled, so a holder that last showed a pack detail would otherwise
            // stay hidden at 0 by 0. This branch restores visibility and the width and height
            // captured in ScreenHolder. Those values are whatever the layout declared, which may
            // be MATCH_PARENT or WRAP_CONTENT rather than pixels.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            holder.itemView.setVisibility(View.VISIBLE);
            layoutParams.height = holder1.itemHeight;
            layoutParams.width = holder1.itemWidth;
            holder.itemView.setLayoutParams(layoutParams);
        }

        // Each flag turns on one tag. An oddEvenPrice above 0 sets isOverZone, while zero or a
        // negative value leaves it off. The same test on fullAndGivePrice sets isFullSubPrice.
        boolean isOverZone = chooseItem.oddEvenPrice > 0;
        boolean isFullSubPrice = chooseItem.fullAndGivePrice > 0;
        // Logs on every bind, so it repeats each time a row scrolls into view.
        LogUtil.D("fullAndGivePrice:" + chooseItem.fullAndGivePrice);
        // An isGive value of exactly 1 sets the member flag, which maps to the give_give tag; any
        // other value leaves it off.
        boolean isMemberDiscount = chooseItem.getIsGive() == 1;
        // A dicount of -1 means no discount; any other value, including 0, sets the discount tag.
        boolean isOldDiscount = (chooseItem.dicount != -1);
        String goodr = "";
        // getString always returns a non-empty prefix when this guard passes, because its last
        // branches cover each flag on its own. Example: with isGive and isOldDiscount true, name
        // Cola and standard 500ml, the row shows [buy_give|discount]Cola(500ml), where each tag is
        // the text of that string resource.
        if ((isMemberDiscount || isOldDiscount || isFullSubPrice || isOverZone||isGive)) {
            goodr = getString(holder, isGive, isOverZone, isFullSubPrice, isMemberDiscount, isOldDiscount);
            // A standard name that BaseUtil.isNull reports as empty is dropped; otherwise it is
            // added after the name in parentheses.
            if (BaseUtil.isNull(standardName)) {
                holder1.tvGoodsName.setText(goodr + chooseItem.getGoods().getGoods_name());
            } else {
                holder1.tvGoodsName.setText(goodr + String.format("%s(%s)", chooseItem.getGoods().getGoods_name(), standardName));
            }
        } else {
            // Same name formatting as above, without the tag prefix.
            if (BaseUtil.isNull(standardName)) {
                holder1.tvGoodsName.setText(chooseItem.getGoods().getGoods_name());
            } else {
                holder1.tvGoodsName.setText(String.format("%s(%s)",chooseItem.getGoods().getGoods_name(), standardName));
            }
        }

        // Amount and real price become text through string concatenation, so no rounding, currency
        // sign or zero trimming is applied here.
        holder1.tvGoodsAmount.setText("" +  chooseItem.getAmount());
        holder1.tvGoodsPrice.setText("" +  chooseItem.getRealPrice());
        holder1.tvGoodsUnit.setText(chooseItem.getGoods().getGoodsUnitName());


    }

    @Override
    public int getItemCount() {
        // Throws if the list is null, so both the constructor and setData must receive a list.
        return chooseItems.size();
    }

    /**
     * Caches the row's four text views and the width and height the inflated layout declared, so
     * onBindViewHolder can restore a row after collapsing it.
     */
    public class ScreenHolder extends RecyclerView.ViewHolder {

        private TextView tvGoodsName;
        private TextView tvGoodsPrice, tvGoodsAmount,tvGoodsUnit;
        /**
         * Set once in the constructor and never changed. They therefore always hold the layout's
         * own size, never the 0 written for pack-detail rows.
         */
        private int itemWidth, itemHeight;





        public ScreenHolder(@NonNull View itemView) {
            super(itemView);
            tvGoodsName = itemView.findViewById(R.id.tv_goods_name);
            tvGoodsPrice=itemView.findViewById(R.id.tv_goods_price);
            tvGoodsAmount = itemView.findViewById(R.id.tv_goods_amount);
            tvGoodsUnit=itemView.findViewById(R.id.tv_goods_unit);
            // Not null here because onCreateViewHolder inflates with the RecyclerView as the
            // parent.
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            itemWidth = params.width;
            itemHeight = params.height;

        }
    }

    /**
     * A ternary chain tests flag combinations from all five down to one, and the first match wins.
     * It yields one tag per true flag, joined by | inside brackets, always in the order buy_give
     * (isGive), buy_other_discount (isOverZone), full_single_discount (isFullSubPrice), discount
     * (isOldDiscount), give_give (isMemberDiscount). Every subset of flags has a branch, so with
     * no flag set it returns an empty string. Example: isMemberDiscount, isFullSubPrice and isGive
     * give [buy_give|full_single_discount|give_give]. The holder is used only for its context.
     */
    private String getString(RecyclerView.ViewHolder holder, boolean isGive, boolean isOverZone, boolean isFullSubPrice, boolean isMemberDiscount, boolean isOldDiscount) {
        return    (  isMemberDiscount && isOldDiscount && isFullSubPrice && isOverZone && isGive ) ? "[" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.buy_give) + "|" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.buy_other_discount)
                + "|" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.full_single_discount) + "|" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.discount)
                + "|" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.give_give) + "]": (isMemberDiscount && isOldDiscount && isFullSubPrice && isOverZone) ? "[" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.buy_other_discount)
                + "|" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.full_single_discount) + "|" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.discount)
                + "|" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.give_give) + "]" :
                (isMemberDiscount && isOldDiscount && isFullSubPrice && isGive ) ? "[" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.buy_give) + "|" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.full_single_discount)
                        + "|" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.discount)
                        + "|" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.give_give) + "]" :
                (isMemberDiscount && isFullSubPrice && isOverZone && isGive ) ? "[" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.buy_give) + "|" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.buy_other_discount)
                        + "|" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.full_single_discount)
                        + "|" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.give_give) + "]" :
                (isOldDiscount && isFullSubPrice && isOverZone && isGive ) ? "[" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.buy_give) + "|" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.buy_other_discount)
                        + "|" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.full_single_discount) + "|" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.discount) + "]" :
                (isMemberDiscount && isOldDiscount && isOverZone && isGive ) ? "[" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.buy_give) + "|" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.buy_other_discount)
                        + "|" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.discount) + "|" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.give_give) + "]" :
                ( isMemberDiscount && isOldDiscount && isOverZone) ?
                        "[" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.buy_other_discount) + "|" +
                                holder.itemView.getContext().getString(com.obberia.cpos.R.string.discount) + "|" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.give_give) + "]" :
                        ( isMemberDiscount && isOldDiscount && isFullSubPrice) ? "[" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.full_single_discount)
                                + "|" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.discount)
                                + "|" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.give_give) + "]" :
                                (isMemberDiscount && isOldDiscount && isGive) ? "[" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.buy_give)
                                        + "|" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.discount)
                                        + "|" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.give_give) + "]" :
                                        (isMemberDiscount && isFullSubPrice && isOverZone) ? "[" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.buy_other_discount) + "|"
                                                + holder.itemView.getContext().getString(com.obberia.cpos.R.string.full_single_discount) + "|" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.give_give) + "]" :
                                                (isMemberDiscount && isFullSubPrice && isGive) ? "[" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.buy_give) + "|" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.full_single_discount)
                                                        + "|" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.give_give) + "]" :
                                                        (isMemberDiscount && isOverZone && isGive) ? "[" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.buy_give) + "|" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.buy_other_discount) + "|" +
                                                                holder.itemView.getContext().getString(com.obberia.cpos.R.string.give_give) + "]" :
                                                                (isOldDiscount && isFullSubPrice && isOverZone) ? "[" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.buy_other_discount) + "|" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.full_single_discount)
                                                                        + "|" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.discount) + "]" :
                                                                        (isOldDiscount && isFullSubPrice && isGive) ? "[" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.buy_give) + "|" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.full_single_discount)
                                                                                + "|" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.discount) + "]" :
                                                                                (isOldDiscount && isOverZone && isGive) ? "[" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.buy_give) + "|" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.buy_other_discount)
                                                                                        + "|" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.discount) + "]" :
                                                                                (isFullSubPrice && isOverZone && isGive) ? "[" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.buy_give) + "|" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.buy_other_discount) + "|" +
                                                                                        holder.itemView.getContext().getString(com.obberia.cpos.R.string.full_single_discount) + "]" :
                                                                                        isMemberDiscount && isOldDiscount
                                                                                                ? "[" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.discount) + "|" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.give_give) + "]" :
                                                                                                isMemberDiscount && isFullSubPrice
                                                                                                        ? "[" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.full_single_discount) + "|" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.give_give) + "]" :
                                                                                                        isMemberDiscount && isOverZone
                                                                                                                ? "[" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.buy_other_discount) + "|" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.give_give) + "]" :
                                                                                                                isMemberDiscount && isGive
                                                                                                                        ? "[" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.buy_give) + "|" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.give_give) + "]" :
                                                                                                                        isOldDiscount && isFullSubPrice
                                                                                                                                ? "[" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.full_single_discount) + "|" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.discount) + "]" :
                                                                                                                                isOldDiscount && isOverZone
                                                                                                                                        ? "[" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.buy_other_discount) + "|" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.discount) + "]" :
                                                                                                                                        isOldDiscount && isGive
                                                                                                                                                ? "[" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.buy_give) + "|" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.discount) + "]" :
                                                                                                                                                isFullSubPrice && isOverZone
                                                                                                                                                        ? "[" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.buy_other_discount) + "|" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.full_single_discount) + "]" :
                                                                                                                                                        isFullSubPrice && isGive
                                                                                                                                                                ? "[" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.buy_give) + "|" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.full_single_discount) + "]" :
                                                                                                                                                                isOverZone && isGive
                                                                                                                                                                        ? "[" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.buy_give) + "|" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.buy_other_discount) + "]" :
                                                                                                                                                                isMemberDiscount
                                                                                                                                                                        ? "[" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.give_give) + "]" :
                                                                                                                                                                        isOldDiscount
                                                                                                                                                                                ? "[" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.discount) + "]" :
                                                                                                                                                                                isOverZone
                                                                                                                                                                                        ? "[" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.buy_other_discount) + "]" :
                                                                                                                                                                                        isGive
                                                                                                                                                                                                ? "[" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.buy_give) + "]" :
                                                                                                                                                                                                isFullSubPrice
                                                                                                                                                                                                        ? "[" + holder.itemView.getContext().getString(com.obberia.cpos.R.string.full_single_discount) + "]" : "";
    }

}
