/*
 * Lists the goods of a held order in a RecyclerView, with each package item followed by one row
 * per package component. addData copies the message's item list and builds a new HaveChooseItem
 * for each PackageGoods of every package that is not itself a detail row. It splices those rows in
 * directly after their parent and swaps the result into the adapter's list. onBindViewHolder then
 * renders each row's name, remark (spec text plus promotion tags), quantity and amount. The amount
 * is negated when the stored message's retreat mode is 1, so the message kept by addData is needed
 * at bind time; rows only exist after addData has stored a non-null message.
 */
package com.obberia.cpos.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.PackageGoods;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.util.BaseUtil;
import com.obberia.util.DoubleUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * description：取单商品详情adapter
 */

public class GuaDanItemDetailsAdapter extends RecyclerView.Adapter<GuaDanItemDetailsAdapter.GuaDanItemDetailsViewHolder> {
    /**
     * Used to inflate row layouts in onCreateViewHolder.
     */
    private Context mContext;
    /**
     * Rows actually displayed: the message's items plus the generated package detail rows. Only
     * addData rebuilds it, by clearing and refilling it.
     */
    private final List<HaveChooseItem> list = new ArrayList<>();
    //构造Pair数组 ，用于后续的填充package商品 pdNeedToAdd
    private final List<Pair<HaveChooseItem, List<HaveChooseItem>>> pdNeedToAdd = new ArrayList<>();

    /**
     * Read during binding for the retreat mode. It is replaced even when the message's item list
     * turns out to be null, in which case the previous rows stay on screen.
     */
    private HaveChooseCashingMessage mHaveChooseCashingMessage;

    public GuaDanItemDetailsAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Rebuilds every row from a held-order message. A null message or a null item list returns
     * early and leaves the current rows as they are.
     */
    public void addData(HaveChooseCashingMessage haveChooseCashingMessage) {
        if (haveChooseCashingMessage == null) {
            return;
        }
        mHaveChooseCashingMessage = haveChooseCashingMessage;
        List<HaveChooseItem> list1 = haveChooseCashingMessage.getHaveChooseItems();
        if (list1 == null)
            return;
        // Works on a copy, so inserting detail rows never changes the list held by the message.
        ArrayList<HaveChooseItem> temp_list = new ArrayList<>(list1);
        //pdNeedToAdd 清空
        pdNeedToAdd.clear();


        // Only package items that are not already detail rows are expanded. This keeps a detail
        // row from being expanded a second time if one is already in the input.
        for (HaveChooseItem haveChooseItem : temp_list) {
            //跳过已是套餐明细的项，避免重复插入
            if (haveChooseItem.isPackage == 1 && !haveChooseItem.isPackDetail) {
                List<PackageGoods> packDetailList = haveChooseItem.getPackDetailList();
                ArrayList<HaveChooseItem> haveChooseItems = new ArrayList<>();
                for (PackageGoods packGoods : packDetailList) {

                    LogUtil.D("pack goods : " + packGoods.toString());

                    // Each generated row takes its identity and spec data from the package
                    // component and its promotion state from the parent. It also keeps a reference
                    // to the parent.
                    HaveChooseItem item = new HaveChooseItem();
                    item.setId(packGoods.getId());
                    item.setPackageId(haveChooseItem.packageId);//套餐id
                    item.setPackageName(packGoods.getGoodsName());
                    item.setPackDetailParent(haveChooseItem);//让子类保持父类引用
                    //明细数量
                    item.setAmount(MathUtils.refinedCaculationMulti(packGoods.getQuantity(), MathUtils.refinedCaculationMulti(packGoods.getHad_choose(), haveChooseItem.getAmount())));
                    // The detail's amount, set just above, and its add price both come from
                    // MathUtils.refinedCaculationMulti. The amount uses the component quantity,
                    // had_choose and the parent's amount. The add price uses
                    // sale_price_in_package, the parent's amount and had_choose.
                    item.setPackageDetailAddPrice(MathUtils.refinedCaculationMulti(packGoods.getSale_price_in_package(), haveChooseItem.getAmount(), packGoods.getHad_choose()));
                    // spec_price and packageDetailAddPrice are summed in onBindViewHolder to give
                    // the amount shown on a detail row.
                    item.spec_price = packGoods.getSpecPrice();
                    item.remarksStr = packGoods.getSpecStr();
                    item.setGoodsSpecList(packGoods.getGoodsSpecList());
                    // A goods_id of 0 falls back to the package goods' own id.
                    item.setgood_id(packGoods.getGoods_id() == 0 ? packGoods.getId() : packGoods.getGoods_id());
                    item.setGoodsStatus(haveChooseItem.getGoodsStatus());
                    // The lookup uses goods_id even when it is 0. When nothing is found, a bare
                    // Goods carrying only that id is attached, so getGoods() is not null when the
                    // row is bound.
                    Goods goods = CashierFunc.newInstance().getGoodsByGoodsIdExportIsDelete(packGoods.getGoods_id());
                    if (goods == null) {
                        goods = new Goods();
                        goods.setId(packGoods.getGoods_id());
                    }
                    item.setGoods(goods);
                    // Marks the row as a package detail. Binding then adds the package label and
                    // indents the remark, and takes the amount from the spec price plus the add
                    // price instead of getOrgPayAmt.
                    item.isPackDetail = true;
                    // Buy-give and odd-even state are copied from the parent, so the detail row
                    // shows the same promotion tags for those two flags.
                    item.setBuyGiveGoods(haveChooseItem.isBuyGiveGoods);
                    item.setOddEvenPrice(haveChooseItem.getOddEvenPrice());
                    haveChooseItems.add(item);
                }

                // A package whose detail list is empty gets no pair, so nothing is inserted after
                // it.
                if (haveChooseItems.size() > 0) {
                    pdNeedToAdd.add(new Pair<>(haveChooseItem, haveChooseItems));
                }
            }
        }


        // Pairs are handled last to first, and each parent's position is looked up afresh with
        // indexOf (the first equal element). Example: parents at 1 and 4 with two details each.
        // The parent at 4 gets rows 5–6 first, then the parent at 1 gets rows 2–3, which moves the
        // other parent to 6.
        for (int i = pdNeedToAdd.size() - 1; i >= 0; i--) {


            int index = temp_list.indexOf(pdNeedToAdd.get(i).first);
            // A parent that cannot be found in the copy is skipped, and its details are dropped.
            if (index < 0) {
                continue;
            }

            temp_list.addAll(index + 1, pdNeedToAdd.get(i).second);
        }

        // Everything is replaced at once, so a full notifyDataSetChanged is used instead of ranged
        // notifications.
        list.clear();
        list.addAll(temp_list);
        notifyDataSetChanged();
    }

    @Override
    public GuaDanItemDetailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false lets the row's layout params apply,
        // while RecyclerView still attaches the view itself.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_gua_dan_details, parent, false);
        GuaDanItemDetailsViewHolder guaDanItemDetailsViewHolder = new GuaDanItemDetailsViewHolder(itemView);
        return guaDanItemDetailsViewHolder;
    }

    @Override
    public void onBindViewHolder(final GuaDanItemDetailsViewHolder holder, int position) {
        // Reads the row through the holder's adapter position rather than the position argument.
        HaveChooseItem haveChooseItem = list.get(holder.getAdapterPosition());
        String standardName = haveChooseItem.getGoods().getStandardName();
        //商品名称
        boolean isPackDetail = haveChooseItem.isPackDetail;
        String packStr = "";
        // Detail rows get the package label string in front of the goods name.
        if (isPackDetail) {
            packStr = holder.itemView.getContext().getString(R.string.print_reckoning_package);
        }
        // With a standard name, the title becomes name(standard), e.g. "Cola(500ml)"; without one,
        // only the name is shown.
        if (BaseUtil.isNull(standardName)) {
            holder.tv_goods_name.setText(packStr + haveChooseItem.getGoods().getGoods_name());
        } else {
            holder.tv_goods_name.setText(packStr + String.format("%s(%s)", haveChooseItem.getGoods().getGoods_name(), standardName));
        }

        // Spec text is built from remarksStr and goodsSpecList. If it is present, it becomes the
        // remark first, and any promotion tags are put in front of it below.
        String specStr = BaseUtil.getSpecStr(haveChooseItem.remarksStr, haveChooseItem.goodsSpecList);
        //商品数量
        String strGoodQuantity;
        //商品总价
        double payMount;

        //备注栏
        if (!BaseUtil.isNull(specStr)) {
            holder.tv_remark.setVisibility(View.VISIBLE);
            holder.tv_remark.setText(specStr);
        } else {
            holder.tv_remark.setVisibility(View.GONE);
            holder.tv_remark.setText("");
        }


        // Each flag comes from its own field. Odd-even and full-give count as set when their price
        // is above 0. Give counts when getIsGive() is 1, and discount whenever dicount is not
        // exactly -1.0.
        boolean isBuy = haveChooseItem.isBuyGiveGoods;
        boolean isOddAndEven = haveChooseItem.getOddEvenPrice() > 0;
        boolean isFull = haveChooseItem.fullAndGivePrice > 0;
        boolean isGive = haveChooseItem.getIsGive() == 1;
        boolean isDiscount = haveChooseItem.dicount != -1.0;

        // When any promotion is set, the remark becomes the tag string. If spec text exists, a
        // space and the current remark text follow the tags, e.g. "[tags] spec".
        if (isGive || isDiscount || isFull || isOddAndEven || isBuy) {
            holder.tv_remark.setVisibility(View.VISIBLE);
            String promotionCodeR = getString(holder, isBuy, isOddAndEven, isFull, isGive, isDiscount);
            if (!BaseUtil.isNull(specStr)) {
                /**
                 * 如果当前商品有促销并且有规格，中间添加空格设置
                 */
                promotionCodeR += " " + holder.tv_remark.getText().toString();
            }
            holder.tv_remark.setText(promotionCodeR);
        } else {
            //规格为空，设置为空
            if (BaseUtil.isNull(specStr)) {
                holder.tv_remark.setVisibility(View.GONE);
                holder.tv_remark.setText("");
            }
        }

        // Quantity text comes from consQuantity, which rounds PLU goods to three decimals.
        strGoodQuantity = consQuantity(haveChooseItem);

        // Detail rows show spec price plus detail add price. Other rows show getOrgPayAmt().
        if (isPackDetail) {
            /**
             * 规格价格+套餐明细加价==商品价格
             */

            double price = MathUtils.refinedCaculationAdd(haveChooseItem.spec_price,
                    haveChooseItem.packageDetailAddPrice);

            payMount = price;
        } else {
            payMount = haveChooseItem.getOrgPayAmt();
        }

        //设置退货
        if (mHaveChooseCashingMessage.getRetreatMode()==1){
            // In retreat mode 1, every row's amount is shown negated.
            payMount = -payMount;
        }
        holder.tv_count.setText(strGoodQuantity);
        holder.tv_total.setText("¥" + MathUtils.getFormatNumber2Dec(payMount));
        // A visible remark on a detail row gets a leading full-width space so it reads indented
        // under its package.
        if (holder.tv_remark.getVisibility() == View.VISIBLE && isPackDetail) {
            String printStr = holder.tv_remark.getText().toString();
            printStr = "　" + printStr;
            holder.tv_remark.setText(printStr);
        }
    }

    /**
     * Builds a bracketed, "|"-separated tag string from the promotion flags. Larger combinations
     * are tested before smaller ones and the first matching branch wins. Tags always appear in the
     * order buy_give, buy_other_discount, full_single_discount, discount, give_give. Example: give
     * and full set → "[" + full_single_discount + "|" + give_give + "]".
     */
    private String getString(RecyclerView.ViewHolder holder, boolean isBuy,
                             boolean isOddAndEven, boolean isFull, boolean isGive, boolean isDiscount) {
        String promotionCodeR = "";
        if (isGive && isDiscount && isFull && isOddAndEven && isBuy) {
            promotionCodeR = "[" + holder.itemView.getContext().getString(R.string.buy_give)
                    + "|" + holder.itemView.getContext().getString(R.string.buy_other_discount)
                    + "|" + holder.itemView.getContext().getString(R.string.full_single_discount)
                    + "|" + holder.itemView.getContext().getString(R.string.discount)
                    + "|" + holder.itemView.getContext().getString(R.string.give_give) + "]";
        } else if (isGive && isDiscount && isFull && isOddAndEven) {
            promotionCodeR = "[" + holder.itemView.getContext().getString(R.string.buy_other_discount)
                    + "|" + holder.itemView.getContext().getString(R.string.full_single_discount)
                    + "|" + holder.itemView.getContext().getString(R.string.discount)
                    + "|" + holder.itemView.getContext().getString(R.string.give_give) + "]";
        } else if (isGive && isDiscount && isFull && isBuy) {
            promotionCodeR = "[" + holder.itemView.getContext().getString(R.string.buy_give)
                    + "|" + holder.itemView.getContext().getString(R.string.full_single_discount)
                    + "|" + holder.itemView.getContext().getString(R.string.discount)
                    + "|" + holder.itemView.getContext().getString(R.string.give_give) + "]";
        } else if (isGive && isFull && isOddAndEven && isBuy) {
            promotionCodeR = "[" + holder.itemView.getContext().getString(R.string.buy_give)
                    + "|" + holder.itemView.getContext().getString(R.string.buy_other_discount)
                    + "|" + holder.itemView.getContext().getString(R.string.full_single_discount)
                    + "|" + holder.itemView.getContext().getString(R.string.give_give) + "]";
        } else if (isDiscount && isFull && isOddAndEven && isBuy) {
            promotionCodeR = "[" + holder.itemView.getContext().getString(R.string.buy_give)
                    + "|" + holder.itemView.getContext().getString(R.string.buy_other_discount)
                    + "|" + holder.itemView.getContext().getString(R.string.full_single_discount)
                    + "|" + holder.itemView.getContext().getString(R.string.discount) + "]";
        } else if (isGive && isDiscount && isOddAndEven) {
            promotionCodeR = "[" + holder.itemView.getContext().getString(R.string.buy_other_discount)
                    + "|" + holder.itemView.getContext().getString(R.string.discount)
                    + "|" + holder.itemView.getContext().getString(R.string.give_give) + "]";
        } else if (isGive && isDiscount && isFull) {
            promotionCodeR = "[" + holder.itemView.getContext().getString(R.string.full_single_discount)
                    + "|" + holder.itemView.getContext().getString(R.string.discount)
                    + "|" + holder.itemView.getContext().getString(R.string.give_give) + "]";
        } else if (isGive && isDiscount && isBuy) {
            promotionCodeR = "[" + holder.itemView.getContext().getString(R.string.buy_give)
                    + "|" + holder.itemView.getContext().getString(R.string.discount)
                    + "|" + holder.itemView.getContext().getString(R.string.give_give) + "]";
        } else if (isGive && isFull && isOddAndEven) {
            promotionCodeR = "[" + holder.itemView.getContext().getString(R.string.buy_other_discount)
                    + "|" + holder.itemView.getContext().getString(R.string.full_single_discount)
                    + "|" + holder.itemView.getContext().getString(R.string.give_give) + "]";
        } else if (isGive && isFull && isBuy) {
            promotionCodeR = "[" + holder.itemView.getContext().getString(R.string.buy_give)
                    + "|" + holder.itemView.getContext().getString(R.string.full_single_discount)
                    + "|" + holder.itemView.getContext().getString(R.string.give_give) + "]";
        } else if (isGive && isOddAndEven && isBuy) {
            promotionCodeR = "[" + holder.itemView.getContext().getString(R.string.buy_give)
                    + "|" + holder.itemView.getContext().getString(R.string.buy_other_discount)
                    + "|" + holder.itemView.getContext().getString(R.string.give_give) + "]";
        } else if (isDiscount && isFull && isOddAndEven) {
            promotionCodeR = "[" + holder.itemView.getContext().getString(R.string.buy_other_discount)
                    + "|" + holder.itemView.getContext().getString(R.string.full_single_discount)
                    + "|" + holder.itemView.getContext().getString(R.string.discount) + "]";
        } else if (isDiscount && isFull && isBuy) {
            promotionCodeR = "[" + holder.itemView.getContext().getString(R.string.buy_give)
                    + "|" + holder.itemView.getContext().getString(R.string.full_single_discount)
                    + "|" + holder.itemView.getContext().getString(R.string.discount) + "]";
        } else if (isFull && isOddAndEven && isBuy) {
            promotionCodeR = "[" + holder.itemView.getContext().getString(R.string.buy_give)
                    + "|" + holder.itemView.getContext().getString(R.string.buy_other_discount)
                    + "|" + holder.itemView.getContext().getString(R.string.full_single_discount) + "]";
        } else if (isGive && isDiscount) {
            promotionCodeR = "[" + holder.itemView.getContext().getString(R.string.discount)
                    + "|" + holder.itemView.getContext().getString(R.string.give_give) + "]";
        } else if (isGive && isFull) {
            promotionCodeR = "[" + holder.itemView.getContext().getString(R.string.full_single_discount)
                    + "|" + holder.itemView.getContext().getString(R.string.give_give) + "]";
        } else if (isGive && isOddAndEven) {
            promotionCodeR = "[" + holder.itemView.getContext().getString(R.string.buy_other_discount)
                    + "|" + holder.itemView.getContext().getString(R.string.give_give) + "]";
        } else if (isGive && isBuy) {
            promotionCodeR = "[" + holder.itemView.getContext().getString(R.string.buy_give)
                    + "|" + holder.itemView.getContext().getString(R.string.give_give) + "]";
        } else if (isDiscount && isFull) {
            promotionCodeR = "[" + holder.itemView.getContext().getString(R.string.full_single_discount)
                    + "|" + holder.itemView.getContext().getString(R.string.discount) + "]";
        } else if (isDiscount && isOddAndEven) {
            promotionCodeR = "[" + holder.itemView.getContext().getString(R.string.buy_other_discount)
                    + "|" + holder.itemView.getContext().getString(R.string.discount) + "]";
        } else if (isDiscount && isBuy) {
            promotionCodeR = "[" + holder.itemView.getContext().getString(R.string.buy_give)
                    + "|" + holder.itemView.getContext().getString(R.string.discount) + "]";
        } else if (isFull && isOddAndEven) {
            promotionCodeR = "[" + holder.itemView.getContext().getString(R.string.buy_other_discount)
                    + "|" + holder.itemView.getContext().getString(R.string.full_single_discount) + "]";
        } else if (isFull && isBuy) {
            promotionCodeR = "[" + holder.itemView.getContext().getString(R.string.buy_give)
                    + "|" + holder.itemView.getContext().getString(R.string.full_single_discount) + "]";
        } else if (isGive) {
            // Single-flag cases come last, reached only when no combination branch above matched.
            promotionCodeR = "[" + holder.itemView.getContext().getString(R.string.give_give) + "]";
        } else if (isDiscount) {
            promotionCodeR = "[" + holder.itemView.getContext().getString(R.string.discount) + "]";
        } else if (isOddAndEven) {
            promotionCodeR = "[" + holder.itemView.getContext().getString(R.string.buy_other_discount) + "]";
        } else if (isBuy) {
            promotionCodeR = "[" + holder.itemView.getContext().getString(R.string.buy_give) + "]";
        } else if (isFull) {
            promotionCodeR = "[" + holder.itemView.getContext().getString(R.string.full_single_discount) + "]";
        }
        // Returns "" when no flag is set. onBindViewHolder only calls this when at least one flag
        // is true.
        return promotionCodeR;
    }

    /**
     * 消费数量
     */
    protected String consQuantity(HaveChooseItem haveChooseItem) {
        // PLU goods are formatted to three decimals with Locale.CHINA (dot separator) and parsed
        // back, e.g. 1.23456 → "1.235" → 1.235. Formatting with %s then prints the double as
        // Double.toString does, so 2 shows as "2.0".
        double useValue = haveChooseItem.amount;
        if (haveChooseItem.isPluGoods()) {
            String amount = String.format(Locale.CHINA, "%.3f", haveChooseItem.amount);
            useValue = DoubleUtils.string2Double(amount);
        }
        return String.format("%s", useValue);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the four text views of a row, looked up once when the row view is created.
     */
    public static class GuaDanItemDetailsViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_goods_name;
        private TextView tv_remark;
        private TextView tv_count;
        private TextView tv_total;

        public GuaDanItemDetailsViewHolder(View itemView) {
            super(itemView);
            tv_goods_name = itemView.findViewById(R.id.tv_goods_name);
            tv_remark = itemView.findViewById(R.id.tv_remark);
            tv_count = itemView.findViewById(R.id.tv_count);
            tv_total = itemView.findViewById(R.id.tv_total);
        }
    }
}
