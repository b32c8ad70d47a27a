/*
 * Shows the goods chosen for the current order as rows on the secondary screen, binding each
 * HaveChooseItem from the held list into a GoodsHolder row. onBindViewHolder hides rows whose
 * status BaseUtil.isTuiOrTurn accepts, then fills in the row number, display name, package icon,
 * price and unit, subtotal, quantity, promotion tags and spec text. The refund and subtotal flags
 * are read on every bind, so changes to them show only on the next refresh. changeDataSet expands
 * a package item by inserting its detail rows into the same list right below it, with quantities
 * and add-on prices scaled by the parent's amount.
 */
package com.obberia.cpos.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.PackageGoods;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.util.BaseUtil;
import com.obberia.util.DoubleUtils;
import com.obberia.util.SelectPriceStrUtils;

import java.util.List;

/**
 * 副屏已点商品列表适配器
 */
public class NewScreenSelectGoodsAdapter extends RecyclerView.Adapter
{
    /**
     * Held by reference and may be null, which getItemCount treats as empty; changeDataSet inserts
     * package detail rows straight into this list, so the caller's list changes with it.
     */
    private List<HaveChooseItem> chooseItems;
    /**
     * Defaults to false, so the subtotal column is hidden unless setShowSubtotal(true) is called
     * before the rows are bound.
     */
    private boolean isShowSubtotal;//是否显示小计
    /**
     * When true, onBindViewHolder negates each subtotal before formatting it, so refunded lines
     * show negative amounts.
     */
    private boolean refundMode;//是否退货模式

    public boolean isRefundMode() {
        return refundMode;
    }

    /**
     * No refresh is triggered here; the new mode shows only once rows are rebound, for example
     * through setData.
     */
    public void setRefundMode(boolean refundMode) {
        this.refundMode = refundMode;
    }

    public NewScreenSelectGoodsAdapter(List<HaveChooseItem> chooseItems) {
        this.chooseItems = chooseItems;
    }

    /**
     * Like setRefundMode, this only takes effect on the next bind.
     */
    public void setShowSubtotal(boolean showSubtotal) {
        isShowSubtotal = showSubtotal;
    }

    /**
     * 设置新数据并刷新
     * @param chooseItems 已点商品
     */
    public void setData(List<HaveChooseItem> chooseItems)
    {
        this.chooseItems = chooseItems;
        // A full refresh rebinds every visible row, so the flag fields are re-read too.
        notifyDataSetChanged();
    }
    /**
     * 创建ViewHolder->GoodsHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflating with the parent but without attaching gives the row RecyclerView.LayoutParams,
        // which GoodsHolder records and onBindViewHolder casts to.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_new_screen_choose,parent,false);
        return new GoodsHolder(itemView);
    }

    /**
     * 绑定数据
     * @param position 索引
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        HaveChooseItem haveChooseItem = chooseItems.get(position);
        GoodsHolder goodsHolder = (GoodsHolder) holder;

        //退货单或者补单不显示主单
        int status = haveChooseItem.getGoodsStatus();
        if (BaseUtil.isTuiOrTurn(status)) {
            // Hiding alone would still leave the row's space, so width and height are also set to
            // zero to close the gap.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) goodsHolder.itemView.getLayoutParams();
            // 隐藏
            goodsHolder.itemView.setVisibility(View.GONE);
            params.height = 0;
            params.width = 0;
            goodsHolder.itemView.setLayoutParams(params);
        } else {
            // Holders are recycled, so a row that was shrunk for a hidden item must get its
            // original size and visibility back here, or a normal item bound to it would stay
            // invisible.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) goodsHolder.itemView.getLayoutParams();
            goodsHolder.itemView.setVisibility(View.VISIBLE);
            params.height = goodsHolder.rowHeight;
            params.width = goodsHolder.rowWidth;
            goodsHolder.itemView.setLayoutParams(params);
        }

        // The number comes from the list position, so hidden rows still use up a number; for
        // example, if position 1 is hidden, the next visible row shows 3.
        goodsHolder.tvNumber.setText((position + 1) + "");
        //默认不显示实收列
        if(!isShowSubtotal) {
            goodsHolder.tvReceive.setVisibility(View.GONE);
        }

        //商品商家别名操作
        String standardName = haveChooseItem.getGoods().getStandardName();
        // With no alias the plain goods name is shown; otherwise the alias goes in brackets, so
        // name "Cola" with alias "500ml" shows "Cola(500ml)".
        if(BaseUtil.isNull(standardName)) {
            goodsHolder.tvName.setText(haveChooseItem.getGoods().getGoods_name());
        } else {
            goodsHolder.tvName.setText(String.format("%s(%s)",haveChooseItem.getGoods().getGoods_name(),standardName));
        }

        // isPackDetail is set on the detail rows that changeDataSet builds, so the package icon
        // marks items that belong to a package.
        if(haveChooseItem.isPackDetail) {
            goodsHolder.imgTao.setVisibility(View.VISIBLE);
        } else {
            goodsHolder.imgTao.setVisibility(View.GONE);
        }

        //商品单价和单位
        String saleAndUnit = String.format("%s/%s", SelectPriceStrUtils.getPStr(haveChooseItem),haveChooseItem.Goods.getGoodsUnitName());
        // Shown as "price/unit".
        goodsHolder.tvSaleAndUnit.setText(saleAndUnit);

        //当前小计
        double payAmt = haveChooseItem.getOrgPayAmt();
        // In refund mode the amount is negated before formatting, so an original pay amount of
        // 12.5 is displayed as a negative value; BaseUtil then removes trailing zeros after the
        // dot.
        goodsHolder.tvReceive.setText(BaseUtil.removeUselessZeroAfterDot(refundMode ?
                MathUtils.getFormatNumber2Dec(-payAmt) : MathUtils.getFormatNumber2Dec(payAmt)));
        //商品数量
        goodsHolder.tvAmount.setText("x" + consQuantity(haveChooseItem));

        //买赠
        boolean isBuyGive = haveChooseItem.isBuyGiveGoods;
        //隔数特价
        boolean isAlternateSale = haveChooseItem.oddEvenPrice > 0;
        //满减
        boolean isFullAndSub = haveChooseItem.fullAndGivePrice > 0;
        //赠送
        boolean isGive = haveChooseItem.getIsGive() == 1;
        //折扣
        boolean isDiscount = haveChooseItem.dicount != -1;
        // The flags come from the item fields: a give flag of exactly 1, a discount other than -1
        // (so 0 still counts), and odd-even or full-reduction prices above zero. With none of them
        // set, the tag view is hidden and cleared so a recycled row shows no old tag.
        if(isGive || isDiscount || isAlternateSale || isFullAndSub || isBuyGive) {
            goodsHolder.tvTag.setVisibility(View.VISIBLE);
            String tags = getString(holder, isBuyGive, isAlternateSale, isFullAndSub, isGive, isDiscount);
            goodsHolder.tvTag.setText(tags);

        } else {
            goodsHolder.tvTag.setVisibility(View.GONE);
            goodsHolder.tvTag.setText("");
        }

        //处理口味做法
        String spec = BaseUtil.getSpecStr(haveChooseItem.remarksStr,haveChooseItem.goodsSpecList);
        // The spec text is built from the remarks string and the spec list; it is set in both
        // branches so a hidden view never keeps text from an earlier item.
        if(!BaseUtil.isNull(spec)) {
            goodsHolder.tvSpec.setVisibility(View.VISIBLE);
            goodsHolder.tvSpec.setText(spec);
        } else {
            goodsHolder.tvSpec.setVisibility(View.GONE);
            goodsHolder.tvSpec.setText(spec);
        }

    }

    /**
     * Builds the bracketed tag label by testing flag combinations from all five down to single
     * flags, and the first branch that matches decides. Labels are joined with "|" in the fixed
     * order buy-give, buy-other-discount, full-reduction, discount, give; for example, only give
     * and discount set gives "[discount|give]" in the localized strings.
     */
    private String getString(RecyclerView.ViewHolder holder, boolean isBuyGive, boolean isAlternateSale,
                             boolean isFullAndSub, boolean isGive, boolean isDiscount) {
        String tags;
        if (isGive && isDiscount && isAlternateSale && isFullAndSub && isBuyGive) {
            //买赠+买他打折+满减+折扣+赠送
            tags = "[" + holder.itemView.getContext().getString(R.string.buy_give) + "|" +
                    holder.itemView.getContext().getString(R.string.buy_other_discount) + "|" +
                    holder.itemView.getContext().getString(R.string.full_single_discount) + "|" +
                    holder.itemView.getContext().getString(R.string.discount) + "|" +
                    holder.itemView.getContext().getString(R.string.give_give) + "]";
        } else if (isGive && isDiscount && isAlternateSale && isFullAndSub) {
            //买他打折+满减+折扣+赠送
            tags = "[" + holder.itemView.getContext().getString(R.string.buy_other_discount) + "|" +
                    holder.itemView.getContext().getString(R.string.full_single_discount) + "|" +
                    holder.itemView.getContext().getString(R.string.discount) + "|" +
                    holder.itemView.getContext().getString(R.string.give_give) + "]";
        } else if (isGive && isDiscount && isFullAndSub && isBuyGive) {
            //买赠+满减+折扣+赠送
            tags = "[" + holder.itemView.getContext().getString(R.string.buy_give) + "|" +
                    holder.itemView.getContext().getString(R.string.full_single_discount) + "|" +
                    holder.itemView.getContext().getString(R.string.discount) + "|" +
                    holder.itemView.getContext().getString(R.string.give_give) + "]";
        } else if (isGive && isAlternateSale && isFullAndSub && isBuyGive) {
            //买赠+买他打折+满减+赠送
            tags = "[" + holder.itemView.getContext().getString(R.string.buy_give) + "|" +
                    holder.itemView.getContext().getString(R.string.buy_other_discount) + "|" +
                    holder.itemView.getContext().getString(R.string.full_single_discount) + "|" +
                    holder.itemView.getContext().getString(R.string.give_give) + "]";
        } else if (isDiscount && isAlternateSale && isFullAndSub && isBuyGive) {
            //买赠+买他打折+满减+折扣
            tags = "[" + holder.itemView.getContext().getString(R.string.buy_give) + "|" +
                    holder.itemView.getContext().getString(R.string.buy_other_discount) + "|" +
                    holder.itemView.getContext().getString(R.string.full_single_discount) + "|" +
                    holder.itemView.getContext().getString(R.string.discount) + "]";
        } else if (isGive && isDiscount && isAlternateSale) {
            //买他打折+折扣+赠送
            tags = "[" + holder.itemView.getContext().getString(R.string.buy_other_discount) + "|" +
                    holder.itemView.getContext().getString(R.string.discount) + "|" +
                    holder.itemView.getContext().getString(R.string.give_give) + "]";
        } else if (isGive && isDiscount && isFullAndSub) {
            //满减+折扣+赠送
            tags = "[" + holder.itemView.getContext().getString(R.string.full_single_discount) + "|" +
                    holder.itemView.getContext().getString(R.string.discount) + "|" +
                    holder.itemView.getContext().getString(R.string.give_give) + "]";
        } else if (isGive && isDiscount && isBuyGive) {
            //买赠+折扣+赠送
            tags = "[" + holder.itemView.getContext().getString(R.string.buy_give) + "|" +
                    holder.itemView.getContext().getString(R.string.discount) + "|" +
                    holder.itemView.getContext().getString(R.string.give_give) + "]";
        } else if (isGive && isFullAndSub && isAlternateSale) {
            //买他打折+满减+赠送
            tags = "[" + holder.itemView.getContext().getString(R.string.buy_other_discount) + "|" +
                    holder.itemView.getContext().getString(R.string.full_single_discount) + "|" +
                    holder.itemView.getContext().getString(R.string.give_give) + "]";
        } else if (isGive && isFullAndSub && isBuyGive) {
            //买赠+满减+赠送
            tags = "[" + holder.itemView.getContext().getString(R.string.buy_give) + "|" +
                    holder.itemView.getContext().getString(R.string.full_single_discount) + "|" +
                    holder.itemView.getContext().getString(R.string.give_give) + "]";
        } else if (isGive && isAlternateSale && isBuyGive) {
            //买赠+买他打折+赠送
            tags = "[" + holder.itemView.getContext().getString(R.string.buy_give) + "|" +
                    holder.itemView.getContext().getString(R.string.buy_other_discount) + "|" +
                    holder.itemView.getContext().getString(R.string.give_give) + "]";
        } else if (isDiscount && isFullAndSub && isAlternateSale) {
            //买他打折+满减+折扣
            tags = "[" + holder.itemView.getContext().getString(R.string.buy_other_discount) + "|" +
                    holder.itemView.getContext().getString(R.string.full_single_discount) + "|" +
                    holder.itemView.getContext().getString(R.string.discount) + "]";
        } else if (isDiscount && isFullAndSub && isBuyGive) {
            //买赠+满减+折扣
            tags = "[" + holder.itemView.getContext().getString(R.string.buy_give) + "|" +
                    holder.itemView.getContext().getString(R.string.full_single_discount) + "|" +
                    holder.itemView.getContext().getString(R.string.discount) + "]";
        } else if (isFullAndSub && isAlternateSale && isBuyGive) {
            //买赠+买他打折+满减
            tags = "[" + holder.itemView.getContext().getString(R.string.buy_give) + "|" +
                    holder.itemView.getContext().getString(R.string.buy_other_discount) + "|" +
                    holder.itemView.getContext().getString(R.string.full_single_discount) + "]";
        } else if (isGive && isDiscount) {
            //折扣+赠送
            tags = "[" + holder.itemView.getContext().getString(R.string.discount) + "|" +
                    holder.itemView.getContext().getString(R.string.give_give) + "]";
        } else if (isGive && isFullAndSub) {
            //满减+赠送
            tags = "[" + holder.itemView.getContext().getString(R.string.full_single_discount) + "|" +
                    holder.itemView.getContext().getString(R.string.give_give) + "]";
        } else if (isGive && isAlternateSale) {
            //买他打折+赠送
            tags = "[" + holder.itemView.getContext().getString(R.string.buy_other_discount) + "|" +
                    holder.itemView.getContext().getString(R.string.give_give) + "]";
        } else if (isGive && isBuyGive) {
            //买赠+赠送
            tags = "[" + holder.itemView.getContext().getString(R.string.buy_give) + "|" +
                    holder.itemView.getContext().getString(R.string.give_give) + "]";
        } else if (isDiscount && isFullAndSub) {
            //满减+折扣
            tags = "[" + holder.itemView.getContext().getString(R.string.full_single_discount) + "|" +
                    holder.itemView.getContext().getString(R.string.discount) + "]";
        } else if (isDiscount && isAlternateSale) {
            //买他打折+折扣
            tags = "[" + holder.itemView.getContext().getString(R.string.buy_other_discount) + "|" +
                    holder.itemView.getContext().getString(R.string.discount) + "]";
        } else if (isDiscount && isBuyGive) {
            //买赠+折扣
            tags = "[" + holder.itemView.getContext().getString(R.string.buy_give) + "|" +
                    holder.itemView.getContext().getString(R.string.discount) + "]";
        } else if (isFullAndSub && isAlternateSale) {
            //买他打折+满减
            tags = "[" + holder.itemView.getContext().getString(R.string.buy_other_discount) + "|" +
                    holder.itemView.getContext().getString(R.string.full_single_discount) + "]";
        } else if (isFullAndSub && isBuyGive) {
            //买赠+满减
            tags = "[" + holder.itemView.getContext().getString(R.string.buy_give) + "|" +
                    holder.itemView.getContext().getString(R.string.full_single_discount) + "]";
        } else if (isGive) {
            //赠送
            tags = "[" + holder.itemView.getContext().getString(R.string.give_give) + "]";
        } else if (isDiscount) {
            //折扣
            tags = "[" + holder.itemView.getContext().getString(R.string.discount) + "]";
        } else if (isAlternateSale) {
            //隔数特价
            tags = "[" + holder.itemView.getContext().getString(R.string.buy_other_discount) + "]";
        } else if (isBuyGive) {
            //买赠
            tags = "[" + holder.itemView.getContext().getString(R.string.buy_give) + "]";
        } else if (isFullAndSub) {
            //满减
            tags = "[" + holder.itemView.getContext().getString(R.string.full_single_discount) + "]";
        } else {
            // Reached only when no flag is set, which onBindViewHolder already excludes before
            // calling.
            tags = "";
        }
        return tags;
    }

    /**
     * Turns the item amount into display text without useless trailing zeros; for example, an
     * amount of 2.0 formats as "2.0" and is shown as "2".
     */
    protected String consQuantity(HaveChooseItem haveChooseItem) {
        //数量
        double amount = haveChooseItem.amount;

        if (haveChooseItem.isPluGoods()){
            // For PLU goods the amount is first rounded to three decimals through a
            // format-and-parse round trip, so 1.23456 becomes 1.235 before it is displayed.
            amount = DoubleUtils.string2Double( String.format("%.3f", haveChooseItem.getAmount()));
        }
        String quantity = String.format("%s",amount);
        //去掉数量小数点后面的无效0
        return BaseUtil.removeUselessZeroAfterDot(quantity);
    }

    @Override
    public int getItemCount()
    {
        // Returning 0 for a null list lets the adapter be created and attached before any data is
        // set.
        return chooseItems == null ? 0 : chooseItems.size();
    }

    /**
     * 遍历套餐中的每个子商品设置到新集合 并插入套餐主商品的下方
     * @param parent 套餐主商品数据
     * @param position 套餐主商品索引
     */
    private void changeDataSet(HaveChooseItem parent, int position)
    {
        //套餐子商品集合
        List<PackageGoods> packageGoodsList = parent.getPackDetailList();
        // Each package detail entry becomes a new HaveChooseItem inserted right after the parent,
        // in the same order as the detail list.
        int len = packageGoodsList.size();
        for (int i = 0; i < len; i++)
        {
            PackageGoods packageGoods = packageGoodsList.get(i);
            LogUtil.D("pack goods : " + packageGoods.toString());
            HaveChooseItem haveChooseItem = new HaveChooseItem();

            haveChooseItem.setId(packageGoods.getId());
            haveChooseItem.setPackageId(parent.packageId);
            haveChooseItem.setPackageName(packageGoods.getGoodsName());
            //父Item
            haveChooseItem.setPackDetailParent(parent);
            // The chosen count is scaled by the parent's amount and then by the per-package
            // quantity; parent amount 2, had_choose 1 and quantity 3 give a child amount of 6.
            double hadShoose = MathUtils.refinedCaculationMulti(packageGoods.getHad_choose(),parent.getAmount());
            haveChooseItem.setAmount(MathUtils.refinedCaculationMulti(packageGoods.getQuantity(), hadShoose));
            // The add-on price is the in-package sale price times the parent amount times
            // had_choose, so 1.5 × 2 × 1 gives 3.
            haveChooseItem.setPackageDetailAddPrice(MathUtils.refinedCaculationMulti(packageGoods.getSale_price_in_package(), parent.getAmount(), packageGoods.getHad_choose()));
            haveChooseItem.spec_price = packageGoods.getSpecPrice();
            haveChooseItem.remarksStr = packageGoods.getSpecStr();
            haveChooseItem.setGoodsSpecList(packageGoods.getGoodsSpecList());
            //要选择的新商品是套餐中的子商品
            haveChooseItem.setgood_id(packageGoods.getGoods_id() == 0 ? packageGoods.getId() : packageGoods.getGoods_id());
            // The child inherits the parent's status, so if the parent is hidden by the status
            // check in onBindViewHolder, its detail rows are hidden too.
            haveChooseItem.setGoodsStatus(parent.getGoodsStatus());

            Goods existGood = CashierFunc.newInstance().getGoodsByGoodsIdExportIsDelete(packageGoods.getGoods_id());
            // If the goods lookup finds nothing, a bare Goods carrying only the id is used, so
            // getGoods() stays non-null when the row is bound.
            if (existGood == null)
            {
                existGood = new Goods();
                existGood.setId(packageGoods.getGoods_id());
            }

            haveChooseItem.setGoods(existGood);
            //是否套餐子产品
            haveChooseItem.isPackDetail = true;
            haveChooseItem.setBuyGiveGoods(parent.isBuyGiveGoods);
            //把遍历到的子商品插入到主商品下方
            chooseItems.add(position + i + 1, haveChooseItem);
        }

        //记录套餐明细是否展开
        parent.setPackExpand(!parent.packExpand);
    }

    /**
     * 商品ViewHolder
     */
    public class GoodsHolder extends RecyclerView.ViewHolder
    {
        private TextView tvNumber;    //序号
        private ImageView imgTao;     //套内商品
        private TextView tvName;      //商品名称
        private TextView tvSaleAndUnit;   //单价和单位
        private TextView tvAmount;        //数量
        private TextView tvReceive;       //实收
        private TextView tvTag;       //商品标签（特价、赠送等）
        private TextView tvSpec;      //商品口味做法
        /**
         * Captured from the inflated layout params at construction so onBindViewHolder can restore
         * the row after it has been shrunk to zero.
         */
        private final int rowWidth;   //行原始宽度
        private final int rowHeight;  //行原始高度

        public GoodsHolder(View itemView)
        {
            super(itemView);
            tvNumber = (TextView) itemView.findViewById(R.id.tv_number);
            imgTao = (ImageView) itemView.findViewById(R.id.img_tao);
            tvName = (TextView)itemView.findViewById(R.id.tv_name);
            tvSaleAndUnit = (TextView)itemView.findViewById(R.id.tv_sale_and_unit);
            tvAmount = (TextView) itemView.findViewById(R.id.tv_amount);
            tvReceive = (TextView) itemView.findViewById(R.id.tv_receive);
            tvTag = (TextView) itemView.findViewById(R.id.tv_tag);
            tvSpec = (TextView) itemView.findViewById(R.id.tv_spec);
            // These values may be layout constants such as match-parent rather than pixel sizes;
            // they are written back unchanged when the row is shown again.
            rowWidth = itemView.getLayoutParams().width;
            rowHeight = itemView.getLayoutParams().height;
        }
    }

}
