/*
 * Shows the chosen goods in a RecyclerView, with ordinary rows and package-detail rows (flagged
 * isPackDetail) each using their own holder and layout. A single selectPos decides which row is
 * highlighted, and the navigation methods, row clicks and the binder all share it. Binding the
 * selected row also pushes its weight and prices to the attached weight view and presentation,
 * when those are set. The type string chooses which columns are shown and which price is used, and
 * refund mode negates the displayed totals. The private helpers insert or remove package-detail
 * rows after a group row and shift selectPos to match.
 */
package com.obberia.cpos.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obberia.bean.SystemConfigBean;
import com.obberia.cpos.R;
import com.obberia.cpos.presentation.RemotePresentation;
import com.obberia.cpos.util.DecimalUtils;
import com.obberia.cpos.widget.BussWeightView;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.PackageGoods;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ConvertUtils;
import com.obberia.library.util.MathUtils;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.StringUtils;

import java.util.List;

public class BussSelectGoodsAdapter extends RecyclerView.Adapter {
    private OnItemClickListener onItemClickListener;
    /**
     * When true, package-detail rows use the secondary-display layout and onBindViewHolder sets no
     * selection background.
     */
    private boolean hdmiScreen;
    private List<HaveChooseItem> chooseItems;
    /**
     * Index into chooseItems of the highlighted row, starting at 0. It is moved by last, next,
     * lastOne, row clicks, clear and setSelectPos, and shifted by the expand and pull helpers.
     */
    private int selectPos;
    /**
     * Request type code, compared as the strings "1" to "7" in bindGroupData. It must be set
     * before a normal row is bound, because it is dereferenced without a null check.
     */
    private String type;
    private RemotePresentation presentation;
    private boolean refundMode;
    private BussWeightView bussWeightView;
    /**
     * View type values returned by getItemViewType and matched in onCreateViewHolder.
     */
    private static final int ITEM_NORMAL = 0;
    private static final int ITEM_PACKDETAIL = 1;
    /**
     * System config read once when the adapter is built; its pop style chooses the row background
     * scheme.
     */
    private SystemConfigBean systemConfigBean = BaseUtil.getSystemConfig();

    public void setHdmiScreen(boolean hdmiScreen) {
        this.hdmiScreen = hdmiScreen;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Called after a row click has already moved the selection and requested a rebind. The call
     * has no null check, so a listener must be set before rows are clickable.
     */
    public interface OnItemClickListener {
        void onClick(int position);
    }

    public BussSelectGoodsAdapter(List<HaveChooseItem> chooseItems) {
        this.chooseItems = chooseItems;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPresentation(RemotePresentation presentation) {
        this.presentation = presentation;
    }

    public void setRefundMode(boolean refundMode) {
        this.refundMode = refundMode;
    }

    public boolean isRefundMode() {
        return refundMode;
    }

    public void setBussWeightView(BussWeightView bussWeightView) {
        this.bussWeightView = bussWeightView;
    }

    /**
     * Moves the selection up one row and rebinds the new and old rows; for example, selectPos 3
     * becomes 2 and rows 2 and 3 are refreshed. Does nothing at row 0.
     */
    public void last() {
        if (selectPos > 0) {
            selectPos--;
            notifyItemRangeChanged(selectPos, 2);
        }
    }

    /**
     * Moves the selection down one row and rebinds from the old index, so from 2 it refreshes rows
     * 2 and 3. Stops at the last row; on an empty list size()-1 is -1, so nothing happens.
     */
    public void next() {
        if (selectPos < chooseItems.size() - 1) {
            selectPos++;
            notifyItemRangeChanged(selectPos - 1, 2);
        }
    }

    /**
     * Jumps to the last row. Here the 2 is a payload object, not a row count. The previously
     * selected row is rebound as well so its highlight is cleared.
     */
    public void lastOne() {
        if (selectPos < chooseItems.size() - 1) {
            int oldPos = selectPos;
            selectPos = chooseItems.size() - 1;
            notifyItemChanged(oldPos);
            notifyItemChanged(selectPos, 2);
        }
    }

    public int getSelectPos() {
        return selectPos;
    }

    /**
     * Changes the index without any notify, so callers must refresh the affected rows themselves.
     */
    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }

    /**
     * Resets the selection to the first row and rebinds every row; the list contents are left as
     * they are.
     */
    public void clear() {
        selectPos = 0;
        notifyDataSetChanged();
    }

    /**
     * Both screen modes inflate the same normal-row layout, chosen by flavor; only the
     * package-detail layout differs between the secondary display and the main screen.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (hdmiScreen) {
            if (viewType == ITEM_NORMAL) {
                View view;
                if (FlavorUtil.isHSJ()) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_buss_goods, parent, false);
                } else {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_buss_goods_car, parent, false);
                }
                return new BussSelectGoodsHolder(view);
            } else if (viewType == ITEM_PACKDETAIL) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hdmi_item_package_detail_car, parent, false);
                return new PackDetailHolder(view);
            }
        } else {
            if (viewType == ITEM_NORMAL) {
                View view;
                if (FlavorUtil.isHSJ()) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_buss_goods, parent, false);
                } else {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_buss_goods_car, parent, false);
                }
                return new BussSelectGoodsHolder(view);
            } else if (viewType == ITEM_PACKDETAIL) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_package_detail_car, parent, false);
                return new PackDetailHolder(view);
            }
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Package-detail rows are the ones changeDataSet inserts with isPackDetail set.
        return chooseItems.get(position).isPackDetail ? ITEM_PACKDETAIL : ITEM_NORMAL;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LogUtil.D("pos:" + position + ",select pos:" + selectPos);
        // Pop style 0 highlights only the selected row. Any other style also alternates even and
        // odd shades: with selectPos 1, row 1 gets the selected color, row 2 the even color and
        // row 3 the odd color.
        if (!hdmiScreen) {
            if (systemConfigBean.getPopStyle() == 0) {
                if (selectPos == position) {
                    holder.itemView.setBackgroundResource(R.color.item_selected);
                } else {
                    holder.itemView.setBackgroundColor(Color.TRANSPARENT);
                }
            } else {
                if (selectPos == position) {
                    holder.itemView.setBackgroundResource(R.color.type2_item_selected);
                } else if (position % 2 == 0) {
                    holder.itemView.setBackgroundResource(R.color.type2_item_exact);
                } else {
                    holder.itemView.setBackgroundResource(R.color.type2_item_no_exact);
                }
            }
        }
        if (holder instanceof BussSelectGoodsHolder) {
            this.bindGroupData((BussSelectGoodsHolder) holder, position);
        } else if (holder instanceof PackDetailHolder) {
            this.bindDetailData((PackDetailHolder) holder, position);
        }
    }

    /**
     * Fills a normal row with the name and optional spec, the quantity, a unit-price span and a
     * total, masking prices when the price privilege is missing. Binding the selected row also
     * updates the weight view and presentation.
     */
    private void bindGroupData(BussSelectGoodsHolder goodsHolder, int position) {
        SpannableString s;
        HaveChooseItem item = chooseItems.get(position);
        double totalPrice;
        if (selectPos == position) {
            // Only goods whose to_weigh equals 1 update the weight view; the presentation is
            // updated for any selected goods.
            int type_weigh = item.getGoods().getTo_weigh();
            boolean is_weight = false;
            if (type_weigh == 1) {
                is_weight = true;
            }
            if (bussWeightView != null && is_weight) {
                bussWeightView.refreshMoney(item);
                bussWeightView.setGoodsRealPrice(item.realPrice);
            }
            if (presentation != null) {
                presentation.setWeight(item.getGoods(), String.valueOf(item.amount), String.valueOf(item.getOrgPayAmt()), String.valueOf(item.realPrice));
            }
        }
        String spec = item.getGoods().getStandardName();
        // The spec is appended to the name unless type is "1", and the HSJ flavor always appends
        // it; for example, name "Rice" with spec "5kg" shows "Rice(5kg)".
        if (!BaseUtil.isNull(spec) && (!type.equals("1") || FlavorUtil.isHSJ())) {
            goodsHolder.textViewSelectName.setText(String.format("%s(%s)", item.getGoods().getGoods_name(), spec));
        } else {
            goodsHolder.textViewSelectName.setText(item.getGoods().getGoods_name());
        }
        // Types 5 and 6 hide the price, total and arrow columns, and give name and quantity an
        // equal share of the width through weight 1.
        if (!FlavorUtil.isHSJ() && (type.equals("5") || type.equals("6"))) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            goodsHolder.textViewSelectPrice.setVisibility(View.GONE);
            goodsHolder.textViewSelectNumber.setVisibility(View.GONE);
            goodsHolder.textViewSelectName.setGravity(Gravity.CENTER);
            goodsHolder.textViewSelectQuantity.setGravity(Gravity.CENTER);
            goodsHolder.arrowView.setVisibility(View.GONE);
            goodsHolder.textViewSelectName.setLayoutParams(layoutParams);
            goodsHolder.textViewSelectQuantity.setLayoutParams(layoutParams);
        }
        // Type 4 shows a unit column, using the goods unit name when unitType is 1 and the packing
        // unit name otherwise.
        if (!FlavorUtil.isHSJ() && type.equals("4")) {
            goodsHolder.textViewSelectUnit.setVisibility(View.VISIBLE);
            if (item.getGoods().getUnitType() == 1) {
                goodsHolder.textViewSelectUnit.setText(item.getGoods().getGoodsUnitName());
            } else {
                goodsHolder.textViewSelectUnit.setText(item.getGoods().getPackingUnitName());
            }
        }
        // Type 7 takes its total from shipping price 1 times the amount and shows the shipping
        // price as the unit price. Other types show the real price and take the total from the
        // original pay amount. In both cases the part from the slash onward is greyed and set to
        // 12sp, so "3.5/kg" greys "/kg".
        if ("7".equals(type)) {
            totalPrice = MathUtils.refinedCaculationMulti(item.getGoods().getShippingPrice1(), item.getAmount());
            String s1 = String.format("%s/%s", item.getGoods().getShippingPrice1(), item.Goods.getGoodsUnitName());
            s = new SpannableString(s1);
            s.setSpan(new ForegroundColorSpan(Color.parseColor("#888888")),
                    s1.indexOf("/"), s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(new AbsoluteSizeSpan(ConvertUtils.sp2px(12.0f)),
                    s1.indexOf("/"), s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            totalPrice = item.getOrgPayAmt();
            String s1 = String.format("%s/%s", item.getRealPrice(), item.Goods.getGoodsUnitName());
            s = new SpannableString(s1);
            s.setSpan(new ForegroundColorSpan(Color.parseColor("#888888")),
                    s1.indexOf("/"), s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(new AbsoluteSizeSpan(ConvertUtils.sp2px(12.0f)),
                    s1.indexOf("/"), s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // HSJ formats the quantity with DecimalUtils; other flavors use three-decimal formatting.
        if (FlavorUtil.isHSJ()) {
            goodsHolder.textViewSelectQuantity.setText(DecimalUtils.format(item.getAmount()));
        } else {
            goodsHolder.textViewSelectQuantity.setText(StringUtils.formatNum3(item.getAmount()));
        }
        // On non-HSJ flavors, types 1 to 4 and 7 need the price privilege and show four stars
        // without it. HSJ shows three stars without the privilege, and every other case shows
        // prices. In refund mode the total is shown negated, so 12.5 becomes -12.5.
        if (!FlavorUtil.isHSJ() && (type.equals("1") || type.equals("2") || type.equals("3") || type.equals("4") || type.equals("7"))) {
            if (BaseUtil.isPricePrivilege()) {
                goodsHolder.textViewSelectPrice.setText(s);
                if (FlavorUtil.isHSJ()) {
                    goodsHolder.textViewSelectNumber.setText(refundMode ? DecimalUtils.format(-totalPrice) : DecimalUtils.format(totalPrice));
                } else {
                    goodsHolder.textViewSelectNumber.setText(refundMode ? MathUtils.getFormatNumber3Dec(-totalPrice) : MathUtils.getFormatNumber3Dec(totalPrice));
                }
            } else {
                goodsHolder.textViewSelectPrice.setText("****");
                goodsHolder.textViewSelectNumber.setText("****");
            }
        } else if (FlavorUtil.isHSJ() && !BaseUtil.isPricePrivilege()) {
            goodsHolder.textViewSelectPrice.setText("***");
            goodsHolder.textViewSelectNumber.setText("***");
        } else {
            goodsHolder.textViewSelectPrice.setText(s);
            if (FlavorUtil.isHSJ()) {
                goodsHolder.textViewSelectNumber.setText(refundMode ? DecimalUtils.format(-totalPrice) : DecimalUtils.format(totalPrice));
            } else {
                goodsHolder.textViewSelectNumber.setText(refundMode ? MathUtils.getFormatNumber3Dec(-totalPrice) : MathUtils.getFormatNumber3Dec(totalPrice));
            }
        }
        // A click selects this row, rebinds every row so the old highlight clears and the selected
        // row pushes its values again, then notifies the listener. The position is the one
        // captured at bind time.
        goodsHolder.itemView.setOnClickListener(view -> {
            this.selectPos = position;
            this.notifyItemRangeChanged(0, chooseItems.size());
            onItemClickListener.onClick(position);
        });
    }



    /**
     * For use after inserting length rows after row selectPos: a selection below that row moves
     * down by length, so with group 2, selection 4 and 3 inserted rows it becomes 7. A selection
     * on or above the row stays.
     */
    private void changeSelectPosAfterExpand(int selectPos, int length) {
        if (this.selectPos > selectPos) {
            this.selectPos += length;
        }
    }

    /**
     * For use after removing length rows after group row selectPos. A selection inside the removed
     * range falls back to the group row, and one below the range moves up by length; with group 2
     * and length 3, selection 4 becomes 2 and 7 becomes 4.
     */
    private void changeSelectPosAfterPull(int selectPos, int length) {
        if (this.selectPos > selectPos && this.selectPos <= selectPos + length) {
            this.selectPos = selectPos;
        } else if (this.selectPos > selectPos + length) {
            this.selectPos -= length;
        }
    }

    /**
     * Expanding inserts one detail row per package goods, in order, directly after groupPos;
     * collapsing removes count rows after groupPos. This method neither adjusts selectPos nor
     * notifies the adapter.
     */
    private void changeDataSet(final boolean expand, int groupPos, List<PackageGoods> packageGoods, int goodsId, double parentAmt) {
        int count = packageGoods.size();
        if (expand) {
            for (int i = 0; i < count; i++) {
                PackageGoods childData = packageGoods.get(i);
                HaveChooseItem chooseItem = new HaveChooseItem();
                chooseItem.setId(childData.getId());
                chooseItem.setPackageId(goodsId);
                chooseItem.setPackageName(childData.getGoodsName());
                // The detail amount is the per-package chosen count scaled by the parent amount,
                // so 2 per package times 3 packages gives 6. The add price multiplies
                // sale_price_in_package by the parent amount and the chosen count.
                chooseItem.setAmount(MathUtils.refinedCaculationMulti(childData.getHad_choose(), parentAmt));
                chooseItem.setPackageDetailAddPrice(MathUtils.refinedCaculationMulti(childData.getSale_price_in_package(), parentAmt, childData.getHad_choose()));
                chooseItem.spec_price = childData.getSpecPrice();
                chooseItem.remarksStr = childData.getSpecStr();
                chooseItem.setgood_id(childData.getGoods_id());
                // Each detail row carries a new Goods holding only the child id.
                Goods good = new Goods();
                good.setId(childData.getId());
                chooseItem.setGoods(good);
                chooseItem.isPackDetail = true;
                chooseItems.add(groupPos + i + 1, chooseItem);
            }
            LogUtil.D("after insert size:" + chooseItems.size());
        } else {
            // Removes from the highest index downward (groupPos+count to groupPos+1), so earlier
            // removals do not shift indexes still to be removed; groupPos 2 and count 3 removes 5,
            // then 4, then 3.
            for (int i = 0; i < count; i++) {
                chooseItems.remove(groupPos + count - i);
            }
        }
    }

    /**
     * A detail row shows the name, amount and spec text, and as its price the spec price plus the
     * package add price.
     */
    private void bindDetailData(PackDetailHolder packHolder, int position) {
        HaveChooseItem item = chooseItems.get(position);
        packHolder.packDetailName.setText(item.packageName);
        packHolder.packDetailNum.setText(String.valueOf(item.amount));
        double totalPrice = MathUtils.refinedCaculationAdd(item.spec_price, item.packageDetailAddPrice);
        packHolder.packDetailAddP.setText(String.valueOf(totalPrice));
        packHolder.packDetailSpec.setText(item.remarksStr);
        packHolder.itemView.setOnClickListener(view -> {
            this.selectPos = position;
            this.notifyItemRangeChanged(0, chooseItems.size());
            onItemClickListener.onClick(position);
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return chooseItems == null ? 0 : chooseItems.size();
    }

    /**
     * Replaces the backing list without resetting selectPos, so an index beyond the new size
     * highlights no row until it is changed.
     */
    public void setData(List<HaveChooseItem> datas) {
        this.chooseItems = datas;
        notifyDataSetChanged();
    }

    /**
     * Holder for normal rows; the unit view and the arrow are changed only by the type-specific
     * branches in bindGroupData.
     */
    public class BussSelectGoodsHolder extends RecyclerView.ViewHolder {
        private TextView textViewSelectName;
        private TextView textViewSelectPrice;
        private TextView textViewSelectQuantity;
        private TextView textViewSelectNumber;
        private TextView textViewSelectUnit; //单位TextView
        private ImageView arrowView;

        public BussSelectGoodsHolder(View itemView) {
            super(itemView);
            textViewSelectName = itemView.findViewById(R.id.textView_select_GoodsName);
            textViewSelectPrice = itemView.findViewById(R.id.textView_select_price);
            textViewSelectQuantity = itemView.findViewById(R.id.textView_select_quantity);
            textViewSelectNumber = itemView.findViewById(R.id.textView_select_number);
            textViewSelectUnit = itemView.findViewById(R.id.textView_select_unit); //初始化单位TextView
            arrowView = itemView.findViewById(R.id.pack_icon_expand);
        }
    }

    /**
     * Holder for package-detail rows, filled by bindDetailData.
     */
    public class PackDetailHolder extends RecyclerView.ViewHolder {
        private TextView packDetailName;
        private TextView packDetailNum;
        private TextView packDetailAddP;
        private TextView packDetailSpec;

        public PackDetailHolder(View itemView) {
            super(itemView);
            packDetailName = itemView.findViewById(R.id.name_pack_detail_goodscar);
            packDetailNum = itemView.findViewById(R.id.num_pack_detail_goodscar);
            packDetailAddP = itemView.findViewById(R.id.price_pack_detail_goodscar);
            packDetailSpec = itemView.findViewById(R.id.spec_detail_package);
        }
    }
}
