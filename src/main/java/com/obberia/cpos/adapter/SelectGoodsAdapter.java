/*
 * Drives a point-of-sale cart list in a RecyclerView. The chosen items are split into groups by
 * HaveChooseItemUtil.splitGroup, and the groups are flattened into rows. A status-0 group adds
 * only its item rows; a group with status 1 to 4 adds a header row (view type 3) followed by its
 * items; a group with any other status adds no rows. Each item row is either a goods row or a
 * package-detail row. The adapter keeps the selected row as an adapter index that counts header
 * rows, and getRealPosition turns it into an item index. The shared groupList and allCount are
 * refreshed by getCount and getItemViewType, and onBindViewHolder, getRealPosition and the
 * selection moves all read them.
 */
package com.obberia.cpos.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obberia.bean.Group;
import com.obberia.cpos.R;
import com.obberia.cpos.device.LedManager;
import com.obberia.cpos.widget.CashDeskViewGroup;
import com.obberia.cpos.widget.WeightViewGroup;
import com.obberia.db.entity.FavorDetailEntity;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ConvertUtils;
import com.obberia.library.util.MathUtils;
import com.obberia.util.BaseUtil;
import com.obberia.util.DeviceUtil;
import com.obberia.util.DoubleUtils;
import com.obberia.util.FlavorUtil;
import com.obberia.util.HaveChooseItemUtil;
import com.obberia.util.SelectPriceStrUtils;

import java.util.List;

public class SelectGoodsAdapter extends RecyclerView.Adapter {
    private static final int ITEM_NORMAL = 0;
    /**
     * View type 3, used for group headers, has no named constant and is written as a literal
     * wherever it is used.
     */
    private static final int ITEM_PACKDETAIL = 1;

    private boolean refundMode;//是否退款模式
    private boolean hdmiScreen;//是否为HDMI数据
    private boolean isAddGoodsToTop;
    private boolean canShowAllDetailsDialog = true;
    private boolean isShowSubtotal;

    /**
     * Records the kind of the last selection move: 1 for a step by doLast, 2 for a step by doNext,
     * and 0 for a jump by lastOne or posIndex.
     */
    private int action;

    private List<HaveChooseItem> chooseItems;//已选商品
    /**
     * Cached result of splitGroup. getCount and getItemViewType overwrite it; onBindViewHolder and
     * getRealPosition only read it, so they see the grouping from the last count.
     */
    private List<Group> groupList;

    //上一个选择的位置，下一个选择的位置
    private OnSelectedPosChangedListener mOnSelectedPosChangedListener;

    /**
     * Receives the previous and the new adapter row index every time setSelectPos runs, even when
     * both values are the same.
     */
    public interface OnSelectedPosChangedListener {
        /**
         * 选择位置改变
         *
         * @param lastSelectedPos 上一个选择的位置
         * @param selectedPos     下一个选择的位置
         */
        void onPosChanged(int lastSelectedPos, int selectedPos);
    }

    public void setAddGoodsToTop(boolean isAddGoodsToTop) {
        this.isAddGoodsToTop = isAddGoodsToTop;
    }

    public boolean isAddGoodsToTop() {
        return isAddGoodsToTop;
    }

    public void setOnSelectedPosChangedListener(OnSelectedPosChangedListener onSelectedPosChangedListener) {
        mOnSelectedPosChangedListener = onSelectedPosChangedListener;
    }

    public void setHdmiScreen(boolean hdmiScreen) {
        this.hdmiScreen = hdmiScreen;
    }

    public void setShowSubtotal(boolean showSubtotal) {
        isShowSubtotal = showSubtotal;
    }

    public interface ItemClickListener {
        /**
         * flag is always 3 and isShowGoodsDetailDialog is always true in the calls below;
         * selectedPos is the item index with header rows removed.
         */
        void onItemClicked(int selectedPos, View view, int flag, boolean isShowGoodsDetailDialog);
    }

    /**
     * Selected adapter row, counting header rows. The value 0 is the default and also the value
     * restored by clear and setData.
     */
    private int selectPos = 0;
    /**
     * Total row count including headers. It is refreshed only by getCount, so doNext bounds its
     * step by the count from the last getItemCount call.
     */
    private int allCount = 0;
    private ItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(ItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * 配置HDMI商品车商品字体大小
     *
     * @param fontSize 字号大小
     */
    public void setSize(int fontSize) {
        // Base size used for the HDMI text sizes. Tag, spec and package-detail texts are drawn 6
        // units smaller than this value.
        this.fontSize = fontSize;
    }

    private int fontSize;

    public void setRefundMode(boolean isRefundMode) {
        this.refundMode = isRefundMode;
    }

    public boolean isRefundMode() {
        return refundMode;
    }

    public SelectGoodsAdapter(List<HaveChooseItem> haveChooseItems) {
        this.chooseItems = haveChooseItems;
    }

    /**
     * 向上选择功能
     */
    public void last() {
        // In add-to-top mode the two step directions trade places, so moving up calls doNext
        // (index plus one) instead of doLast.
        if (isAddGoodsToTop) {
            doNext();
        } else {
            doLast();
        }
    }

    private void doLast() {
        // Does nothing when row 0 is already selected, so the selection never goes below 0.
        if (selectPos > 0) {
            action = 1;
            setSelectPos(selectPos - 1);
            notifyDataSetChanged();
        }
    }

    /**
     * 向下选择功能
     */
    public void next() {
        // Mirrors last(): in add-to-top mode moving down decreases the index.
        if (isAddGoodsToTop) {
            doLast();
        } else {
            doNext();
        }
    }

    private void doNext() {
        // Stops at allCount - 1. For example, with 5 rows and row 4 selected the call does
        // nothing.
        if (selectPos < allCount - 1) {
            action = 2;
            setSelectPos(selectPos + 1);
            notifyDataSetChanged();
        }
    }

    /**
     * 定位到最后一个功能
     */
    public void lastOne() {
        // Refreshes allCount and groupList first so that the target row reflects the current list.
        getCount();
        if (isAddGoodsToTop) {
            // In add-to-top mode the target is row 0. This branch changes the selection and
            // notifies the listener but does not call notifyDataSetChanged.
            setSelectPos(0);
        } else {
            // Selects the final row only when it is not already selected. With 6 rows and row 2
            // selected, row 5 becomes selected.
            if (selectPos < allCount - 1) {
                action = 0;
                setSelectPos(allCount - 1);
                notifyDataSetChanged();
            }
        }

    }

    public void posIndex(int pos) {
        action = 0;
        getCount();
        // A position past the end falls back to lastOne. For example, posIndex(9) with 4 rows
        // behaves like lastOne.
        if (pos > allCount - 1) {
            lastOne();
        } else {
            setSelectPos(pos);
            notifyDataSetChanged();
        }
    }

    public int getRealSelectPos() {
        return selectPos;
    }

    public int getSelectPos() {
        // Returns the item index with header rows removed, or Integer.MAX_VALUE when the selected
        // row is a header.
        return getRealPosition(selectPos);
    }

    /**
     * Every selection change goes through this method so that the listener sees the old and the
     * new index.
     */
    public void setSelectPos(int selectedPos) {
        int lastSelectedPos = selectPos;
        selectPos = selectedPos;
        if (mOnSelectedPosChangedListener != null) {
            mOnSelectedPosChangedListener.onPosChanged(lastSelectedPos, selectedPos);
        }
    }

    public void clear() {
        setSelectPos(0);
        notifyDataSetChanged();
    }


    /**
     * 构建价格字符串
     */
    protected SpannableString consPriceStr(HaveChooseItem haveChooseItem) {
        SpannableString priceStr;
        // Returned or transferred items show only the goods sale price, with no struck-through
        // second line.
        if (BaseUtil.isTuiOrTurn(haveChooseItem.getGoodsStatus())) {
            priceStr = new SpannableString(BaseUtil.removeUselessZeroAfterDot(String.valueOf(haveChooseItem.getGoods().getSale_price())));
        } else {
            String priceStrFirst;
            // The first line of the price is the price string built by SelectPriceStrUtils.
            priceStrFirst = SelectPriceStrUtils.getPStr(haveChooseItem);
            // Money-code items show that string as it is. They skip the numeric parse below, which
            // would throw NumberFormatException on text that is not a number.
            if (haveChooseItem.isMoneyCode) {
                priceStr = new SpannableString(priceStrFirst);
            } else {
                //正常的价格字符串
                if (Double.parseDouble(priceStrFirst) < 0) {
                    priceStrFirst = "0";
                }
                String priceStrSecond = String.valueOf(haveChooseItem.getRealPrice());

                priceStrSecond = BaseUtil.removeUselessZeroAfterDot(priceStrSecond);

                // Spreads the package-detail add price over the amount and adds the result to the
                // sale price. For example, an add price of 6 over an amount of 2 gives 3, so a
                // sale price of 10 becomes "13".
                double onlyOnceDealPrice = MathUtils.refinedCaculationDivi(haveChooseItem.getPackageDetailAddPrice(), haveChooseItem.getAmount());
                String salePrice = BaseUtil.removeUselessZeroAfterDot(String.valueOf(MathUtils.refinedCaculationAdd(haveChooseItem.getGoods().getSale_price(), onlyOnceDealPrice)));

                LogUtil.D("售价：" + salePrice);
                List<FavorDetailEntity> list = haveChooseItem.getFavorDetailEntities();
                // When any of these conditions holds, the second line shows that adjusted sale
                // price instead of the real price.
                if (
                        //改过价格的
                        (haveChooseItem.getManualPrice() != -1)
                                //做法改过价格的
                                || ((!list.isEmpty() && list.get(0).getFavorType() == 2))
                                || ((!list.isEmpty() && list.get(0).getLocalFavorItem() != FavorDetailEntity.LocalFavorItem.MAIN))
                                || ((!list.isEmpty() && list.get(0).getLocalFavorItem() != FavorDetailEntity.LocalFavorItem.SL))
                ) {
                    //需要显示原价的，优惠前
                    priceStrSecond = salePrice;
                }
                // The two strings are compared as text, so they must be formatted the same way by
                // removeUselessZeroAfterDot to count as equal.
                if (priceStrFirst.equals(priceStrSecond)) {
                    //实际价格和划线价一致
                    priceStr = new SpannableString(priceStrFirst);
                } else {
                    //实际价格和划线价不一致
                    String twoPriceStr = priceStrFirst + "\n" + priceStrSecond;
                    LogUtil.D("实际价/划线价：" + twoPriceStr);
                    SpannableString ss = new SpannableString(twoPriceStr);
                    //删除对应的线
                    ss.setSpan(new StrikethroughSpan(), twoPriceStr.indexOf("\n"), twoPriceStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#808080")), twoPriceStr.indexOf("\n"), twoPriceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new AbsoluteSizeSpan(ConvertUtils.sp2px(14)), twoPriceStr.indexOf("\n"), twoPriceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    priceStr = ss;
                }

            }
        }
        return priceStr;
    }

    /**
     * 构建数量显示文字
     */
    protected String consQuantity(HaveChooseItem haveChooseItem) {
        double amount = haveChooseItem.amount;
        // Weighed (PLU) goods are rounded to three decimals before display, so 2.5678 shows as
        // 2.568. Other goods show the raw amount.
        String quantityStr = String.format("%s", haveChooseItem.isPluGoods() ? DoubleUtils.string2Double(String.format("%.3f", haveChooseItem.getAmount())) : amount);
        // Appends "/" and the goods unit name to the trimmed number.
        quantityStr = BaseUtil.removeUselessZeroAfterDot(quantityStr) + "/" + haveChooseItem.Goods.getGoodsUnitName();
        return quantityStr;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (hdmiScreen) {
            if (viewType == ITEM_NORMAL) {
                // Inflating with the parent but without attaching it gives the item view
                // RecyclerView layout params, which SelectGoodsHolder reads in its constructor.
                View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hdmi_item_goods_car, viewGroup, false);
                return new SelectGoodsHolder(itemView);
            } else if (viewType == ITEM_PACKDETAIL) {
                View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hdmi_item_package_detail_car, viewGroup, false);
                return new PackDetailHolder(itemView);
            } else if (viewType == 3) {
                View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_group_head, viewGroup, false);
                return new GroupHolder(itemView);
            }
        } else {
            if (viewType == ITEM_NORMAL) {
                // Outside HDMI mode the goods and package layouts come from overridable methods,
                // so a subclass can restyle them. The header layout is the same in both modes.
                View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(getNormalLayoutId(), viewGroup, false);
                return new SelectGoodsHolder(itemView);
            } else if (viewType == ITEM_PACKDETAIL) {
                View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(getPackDetailLayoutId(), viewGroup, false);
                return new PackDetailHolder(itemView);
            } else if (viewType == 3) {
                View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_group_head, viewGroup, false);
                return new GroupHolder(itemView);
            }
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Rebuilds groupList on every call and then walks the groups, adding up row counts until
        // the one containing position is found.
        groupList = (List<Group>) HaveChooseItemUtil.splitGroup(chooseItems).second;
        int endPosition = 0;
        for (Group group : groupList) {
            int itemNumber = 0;
            if (group.getStatus() == 0) {
                itemNumber = group.getmHaveChooseItems().size();
            } else {
                if ((group.getStatus() == 1 || group.getStatus() == 2 || group.getStatus() == 3 || group.getStatus() == 4)) {
                    itemNumber = group.getmHaveChooseItems().size() + 1;
                }
            }
            endPosition += itemNumber;
            if (position < endPosition) {
                if (group.getStatus() == 0) {
                    // In a status-0 group the offset from the group's first row is the item index
                    // directly.
                    HaveChooseItem i = group.getmHaveChooseItems().get(position - (endPosition - itemNumber));
                    return i.isPackDetail ? ITEM_PACKDETAIL : ITEM_NORMAL;
                } else {
                    // In a group with a header, the first row of the group is the header, and item
                    // rows are offset by one.
                    if (position == (endPosition - itemNumber)) {
                        return 3;
                    } else {
                        HaveChooseItem i = group.getmHaveChooseItems().get(position - (endPosition - itemNumber) - 1);
                        return i.isPackDetail ? ITEM_PACKDETAIL : ITEM_NORMAL;
                    }
                }
            }
        }
        // Reached when position is past the row count that the current grouping gives.
        throw new IllegalArgumentException("Invalid position");
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Background colours apply only outside HDMI mode. The selected row is highlighted; other
        // rows alternate by even or odd position, counted across header rows as well.
        if (!hdmiScreen) {
            // 选中状态的遮色
            if (selectPos == position) {
                holder.itemView.setBackgroundResource(R.color.item_selected);
            } else if (position % 2 == 0) {
                holder.itemView.setBackgroundResource(R.color.item_interval);
            } else {
                holder.itemView.setBackgroundResource(R.color.item_background);
            }
        }
        int endPosition = 0;
        int preHeader = 0;
        // Uses groupList as left by getItemCount or getItemViewType, which RecyclerView calls
        // before binding, instead of splitting the items again.
        for (Group group : groupList) {
            int itemNumber = 0;
            if (group.getStatus() == 0) {
                itemNumber = group.getmHaveChooseItems().size();
            } else {
                if ((group.getStatus() == 1 || group.getStatus() == 2 || group.getStatus() == 3 || group.getStatus() == 4)) {
                    itemNumber = group.getmHaveChooseItems().size() + 1;
                    // preHeader counts the header rows up to and including the current group.
                    // Clicks subtract it from the row position to get the item index.
                    preHeader += 1;
                }
            }
            endPosition += itemNumber;
            if (position < endPosition) {
                if (group.getStatus() == 0) {
                    if (holder instanceof SelectGoodsHolder) {
                        SelectGoodsHolder actual = (SelectGoodsHolder) holder;
                        // The index shown on the row is getShowPosition plus one, so the display
                        // index starts at 1.
                        int showPosition = HaveChooseItemUtil.getShowPosition(position, groupList, isAddGoodsToTop) + 1;
                        bindGroupData(actual, showPosition, group.getmHaveChooseItems().get(position - (endPosition - itemNumber)),
                                position, preHeader, itemNumber == (position - (endPosition - itemNumber)));

                    } else if (holder instanceof PackDetailHolder) {
                        PackDetailHolder packHolder = (PackDetailHolder) holder;
                        int temp = position - (endPosition - itemNumber);
                        // temp is the item's offset in a status-0 group; bindDetailData receives
                        // it as a 1-based index.
                        bindDetailData(packHolder, temp + 1, group.getmHaveChooseItems().get(temp), position, preHeader, itemNumber);
                    }
                } else {
                    // The header row has a fixed background colour and shows the group time and a
                    // status label chosen by status 1, 2, 3 or 4.
                    if (position == (endPosition - itemNumber)) {
                        holder.itemView.setBackgroundResource(R.color.item_background);
                        GroupHolder actual = (GroupHolder) holder;
                        actual.tvTime.setText(group.getTime());
                        if (group.getStatus() == 1) {
                            actual.tvStatus.setText(holder.itemView.getContext().getString(R.string.dengjiao));
                        } else {
                            if (group.getStatus() == 2) {
                                actual.tvStatus.setText(holder.itemView.getContext().getString(R.string.qicai));
                            } else if (group.getStatus() == 3) {
                                actual.tvStatus.setText(holder.itemView.getContext().getString(R.string.refunded));
                            } else if (group.getStatus() == 4) {
                                actual.tvStatus.setText(holder.itemView.getContext().getString(R.string.yizhuan));
                            }
                        }
                    } else {
                        if (holder instanceof SelectGoodsHolder) {
                            SelectGoodsHolder actual = (SelectGoodsHolder) holder;
                            int showPosition = HaveChooseItemUtil.getShowPosition(position, groupList, isAddGoodsToTop) + 1;
                            // Subtracts one more row for the header when looking up the item. For
                            // example, in a group starting at row 2, row 3 is item 0.
                            bindGroupData(actual, showPosition, group.getmHaveChooseItems().get(position - (endPosition - itemNumber) - 1),
                                    position, preHeader, itemNumber == (position - (endPosition - itemNumber)));

                        } else if (holder instanceof PackDetailHolder) {
                            PackDetailHolder packHolder = (PackDetailHolder) holder;
                            int temp = position - (endPosition - itemNumber);
                            // Here temp already counts the header, so temp is the 1-based index
                            // and temp - 1 is the item.
                            bindDetailData(packHolder, temp, group.getmHaveChooseItems().get(temp - 1),
                                    position, preHeader, itemNumber);
                        }
                    }
                }
                // Only one group contains the row, so binding stops after the first match.
                return;
            }
            group.getHeard();
        }
    }

    public void bindGroupData(SelectGoodsHolder viewHolder, final int position, final HaveChooseItem haveChooseItem,
                              int ps, int gp, boolean isShowLine) {
        if (hdmiScreen) {
            // In HDMI mode the subtotal column is hidden when subtotals are turned off.
            if (!isShowSubtotal) {
                viewHolder.textViewSelectNumber.setVisibility(View.GONE);
            }
            viewHolder.textViewSelectName.setTextSize(ConvertUtils.sp2px(fontSize));
            viewHolder.textViewSelectNumber.setTextSize(ConvertUtils.sp2px(fontSize));
            viewHolder.textViewSelectQuantity.setTextSize(ConvertUtils.sp2px(fontSize));
            viewHolder.textViewSelectPrice.setTextSize(ConvertUtils.sp2px(fontSize));
            viewHolder.giveTag.setTextSize(ConvertUtils.sp2px(fontSize - 6));
            viewHolder.specStr.setTextSize(ConvertUtils.sp2px(fontSize - 6));

            // In HDMI mode returned or transferred items collapse to 0 by 0. Otherwise the size
            // saved in the holder is restored, because a recycled holder may have been collapsed
            // earlier.
            if (BaseUtil.isTuiOrTurn(haveChooseItem.getGoodsStatus())) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
                viewHolder.itemView.setVisibility(View.GONE);
                layoutParams.height = 0;
                layoutParams.width = 0;
                viewHolder.itemView.setLayoutParams(layoutParams);
            } else {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
                viewHolder.itemView.setVisibility(View.VISIBLE);
                layoutParams.height = viewHolder.itemHeight;
                layoutParams.width = viewHolder.itemWidth;
                viewHolder.itemView.setLayoutParams(layoutParams);
            }
        }

        viewHolder.view.setVisibility(View.GONE);
        if (isShowLine){
            viewHolder.view.setVisibility(View.VISIBLE);
        }
        //检查是买赠自动关联进来的商品
        boolean isBuyGiveGoods = haveChooseItem.isBuyGiveGoods;
        //奇数偶数价格
        boolean oddEvenPrice = haveChooseItem.oddEvenPrice > 0;
        //满减优惠价格满减金额
        boolean fullAndGivePrice = haveChooseItem.fullAndGivePrice > 0;
        //赠品优惠
        boolean isGive = haveChooseItem.getIsGive() == 1;
        //单品优惠
        boolean isDicount = haveChooseItem.dicount != -1;

        // A tag label is shown only when at least one promotion flag is set. Otherwise it is
        // hidden and cleared so that a recycled view does not show an old label.
        if (isGive || isDicount || fullAndGivePrice || oddEvenPrice || isBuyGiveGoods) {
            viewHolder.giveTag.setVisibility(View.VISIBLE);
            String str = getString(viewHolder, isBuyGiveGoods, oddEvenPrice, fullAndGivePrice, isGive, isDicount);
            //给商品明细进行标记
            viewHolder.giveTag.setText(str);
        } else {
            viewHolder.giveTag.setVisibility(View.GONE);
            viewHolder.giveTag.setText("");
        }

        /**
         * --------------设置商品序号--------------
         */
        if (FlavorUtil.isHSJ()) {
            viewHolder.mTextViewIndex.setVisibility(View.GONE);
        } else {
            viewHolder.mTextViewIndex.setVisibility(View.VISIBLE);
            viewHolder.mTextViewIndex.setText(String.valueOf(position));
        }

        /**
         * --------------设置商品名称--------------
         */
        String standardName = haveChooseItem.getGoods().getStandardName();
        if (BaseUtil.isNull(standardName)) {
            viewHolder.textViewSelectName.setText(haveChooseItem.getGoods().getGoods_name());
        } else {
            // Appends the standard name in parentheses after the goods name, for example
            // "Tea(Large)".
            viewHolder.textViewSelectName.setText(String.format("%s(%s)", haveChooseItem.getGoods().getGoods_name(), standardName));
        }
        /**
         * 如果当前商品是催单的，在显示的时候把催单拼接上
         */
        if (haveChooseItem.isUrged() && !BaseUtil.isTuiOrTurn(haveChooseItem.getGoodsStatus())) {
            CharSequence oriString = viewHolder.textViewSelectName.getText();
            String cuiStr = viewHolder.itemView.getContext().getString(R.string.flag_cui);
            String strCui = String.format("(%s)%s", cuiStr, oriString);
            viewHolder.textViewSelectName.setText(strCui);
        }

        /**
         * --------------设置商品条码或者计量码--------------
         */
        if (FlavorUtil.isHSJ()) {
            // In the HSJ flavor a PLU code is shown first when there is one, then the goods bar
            // code; with neither, the row hides the code. Other flavors show the original code.
            if (haveChooseItem.isPluGoods() && !BaseUtil.isNull(haveChooseItem.getPluCode())) {
                viewHolder.tvBarCode.setText(haveChooseItem.getPluCode());
                viewHolder.tvBarCode.setVisibility(View.VISIBLE);
            } else {
                if (!BaseUtil.isNull(haveChooseItem.getGoods().getBar_code())) {
                    viewHolder.tvBarCode.setText(haveChooseItem.getGoods().getBar_code());
                    viewHolder.tvBarCode.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tvBarCode.setVisibility(View.GONE);
                }
            }
        } else {
            String barCode = haveChooseItem.getOriginalCode();
            if (BaseUtil.isNull(barCode)) {
                viewHolder.tvBarCode.setVisibility(View.GONE);
            } else {
                viewHolder.tvBarCode.setText(barCode);
                viewHolder.tvBarCode.setVisibility(View.VISIBLE);
            }
        }

        /**
         * --------------设置商品规格备注--------------
         */
        String specStr;
        // Taste-free items list their specs without prices; other items include the spec prices.
        if (haveChooseItem.isTasteFree()) {
            specStr = BaseUtil.getSpecStrWithoutPrice(haveChooseItem.getRemarksStr(), haveChooseItem.getGoodsSpecList());
        } else {
            specStr = BaseUtil.getSpecWithPriceStr(haveChooseItem.getRemarksStr(), haveChooseItem.getGoodsSpecList());
        }
        if (!BaseUtil.isNull(specStr)) {
            viewHolder.specStr.setVisibility(View.VISIBLE);
            viewHolder.specStr.setText(specStr);
        } else {
            viewHolder.specStr.setVisibility(View.GONE);
            viewHolder.specStr.setText(specStr);
        }

        /**
         * --------------设置商品售价--------------
         */
        viewHolder.textViewSelectPrice.setText(consPriceStr(haveChooseItem));

        /**
         * --------------设置商品数量--------------
         */
        viewHolder.textViewSelectQuantity.setText(consQuantity(haveChooseItem));
        //数量、单价设置完毕


        /**
         * --------------设置商品总金额--------------
         */
        double orginalPayAmt = getShowingOrgPayAmt(haveChooseItem);
        // Refund mode negates the amount before it is formatted to two decimals.
        String payAmt = BaseUtil.removeUselessZeroAfterDot(refundMode ? MathUtils.getFormatNumber2Dec(-orginalPayAmt) : MathUtils.getFormatNumber2Dec(orginalPayAmt));
        // A positive favor amount appears on a second line as "-x". A negative favor amount
        // appears as its absolute value with no sign. For example, a pay amount of 30 with favor 5
        // shows "30\n-5".
        String showFavorAmt = String.format(haveChooseItem.getFavorAmt() > 0 ? "%s\n-%s" : "%s\n%s", payAmt, BaseUtil.removeUselessZeroAfterDot(MathUtils.getFormatNumber2Dec(Math.abs(haveChooseItem.getFavorAmt()))));
        // Group-buy items always show two lines: the pay amount, then the group-buy discount
        // amount.
        if (haveChooseItem.isTG()) {
            //显示团购金额，原价在上，团购在下
            showFavorAmt = payAmt + "\n" + haveChooseItem.getJhtgDiscountAmount();
        }

        SpannableString rightStr = new SpannableString(haveChooseItem.getFavorAmt() != 0 || haveChooseItem.isTG() ? showFavorAmt : payAmt);
        //给优惠金额涂色
        ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
        //给指定范围着色
        if (haveChooseItem.getFavorAmt() != 0 || haveChooseItem.isTG()) {
            // Colours only the second line red, from the newline to the end of the text.
            rightStr.setSpan(span, showFavorAmt.indexOf("\n"), showFavorAmt.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (BaseUtil.isTuiOrTurn(haveChooseItem.getGoodsStatus())) {
            // Returned or transferred items show amount times sale price as plain text instead of
            // the pay and favor lines.
            viewHolder.textViewSelectNumber.setText(String.valueOf(MathUtils.refinedCaculationMulti(haveChooseItem.getAmount(), haveChooseItem.getGoods().getSale_price())));
        } else {
            viewHolder.textViewSelectNumber.setText(rightStr);
        }


        // The listener captures ps and gp from this bind, so the row selects itself and reports ps
        // - gp as its item index.
        viewHolder.itemView.setOnClickListener(i -> {
            LogUtil.D("goodsHolder.itemView.setOnClickListener");
            setSelectPos(ps);
            // The details dialog is requested only once. After that canShowAllDetailsDialog stays
            // false until setCanShowAllDetailsDialog(true) resets it, and the HSJ flavor never
            // requests it.
            if (mOnItemClickListener != null && !FlavorUtil.isHSJ() && canShowAllDetailsDialog) {
                canShowAllDetailsDialog = false;
                mOnItemClickListener.onItemClicked(ps - gp, i, 3, true);
            }
            // Sends the clicked item to the LED display and then redraws the list so that the
            // highlight moves.
            LedManager.getManager().updateLED(haveChooseItem);
            notifyDataSetChanged();
        });
    }

    /**
     * 需要显示出去的还未折扣的金额
     *
     * @param chooseItem 已点商品
     */
    protected double getShowingOrgPayAmt(HaveChooseItem chooseItem) {
        // Starts from the original pay amount; only group-buy and package items are recomputed
        // below.
        double realPayAmt = chooseItem.getOrgPayAmt();

        if (chooseItem.isTG()) {
            //团购商品
            double sale_price = chooseItem.getGoods().getSale_price(); //商品售价
            // Uses the built price string when it parses as a number and keeps the goods sale
            // price when parsing throws.
            try {
                String priceStr = SelectPriceStrUtils.getPStr(chooseItem);
                sale_price = Double.parseDouble(priceStr);
            } catch (Exception e) {

            }

            double specialOfferAddPrice = chooseItem.spec_price; //特价价格
            double actualAddPrice = chooseItem.packageDetailAddPrice; //套餐具体因素
            // A group-buy total is the price plus spec_price plus packageDetailAddPrice. For
            // example, 20 + 2 + 3 gives 25.
            realPayAmt = MathUtils.refinedCaculationAdd(sale_price, specialOfferAddPrice, actualAddPrice);

        } else if (chooseItem.isPackage == 1) {
            // Package items have spec_price subtracted from the original pay amount.
            realPayAmt = MathUtils.refinedCaculationSubt(realPayAmt, chooseItem.spec_price);
        }
        return realPayAmt;
    }

    /**
     * 显示的活动类型
     */
    private String getString(RecyclerView.ViewHolder holder, boolean isBuyGiveGoods, boolean oddEvenPrice, boolean fullAndGivePrice, boolean isGive, boolean isDicount) {
        // Branches go from five flags down to one, and the first match wins. Inside the brackets
        // the labels are joined by "|" in the order buy_give, buy_other_discount,
        // full_single_discount, discount, give_give; for example, give and discount together give
        // "[discount|give_give]".
        String str;
        //赠品优惠，单品优惠，全场满减优惠，奇数偶数优惠,买赠
        if (isGive && isDicount && fullAndGivePrice && oddEvenPrice && isBuyGiveGoods) {
            str = "[" + holder.itemView.getContext().getString(R.string.buy_give) + "|" + holder.itemView.getContext().getString(R.string.buy_other_discount) + "|" + holder.itemView.getContext().getString(R.string.full_single_discount) + "|" + holder.itemView.getContext().getString(R.string.discount) + "|" + holder.itemView.getContext().getString(R.string.give_give) + "]";
        }
        //赠品优惠，单品优惠，全场满减优惠，奇数偶数优惠
        else if (isGive && isDicount && fullAndGivePrice && oddEvenPrice) {
            str = "[" + holder.itemView.getContext().getString(R.string.buy_other_discount) + "|" + holder.itemView.getContext().getString(R.string.full_single_discount) + "|" + holder.itemView.getContext().getString(R.string.discount) + "|" + holder.itemView.getContext().getString(R.string.give_give) + "]";
        }
        //赠品优惠，单品优惠，全场满减优惠，买赠
        else if (isGive && isDicount && fullAndGivePrice && isBuyGiveGoods) {
            str = "[" + holder.itemView.getContext().getString(R.string.buy_give) + "|" + holder.itemView.getContext().getString(R.string.full_single_discount) + "|" + holder.itemView.getContext().getString(R.string.discount) + "|" + holder.itemView.getContext().getString(R.string.give_give) + "]";
        }
        //赠品优惠，全场满减优惠，奇数偶数优惠，买赠
        else if (isGive && fullAndGivePrice && oddEvenPrice && isBuyGiveGoods) {
            str = "[" + holder.itemView.getContext().getString(R.string.buy_give) + "|" + holder.itemView.getContext().getString(R.string.buy_other_discount) + "|" + holder.itemView.getContext().getString(R.string.full_single_discount) + "|" + holder.itemView.getContext().getString(R.string.give_give) + "]";
        }
        //单品优惠，全场满减优惠，奇数偶数优惠,买赠
        else if (isDicount && fullAndGivePrice && oddEvenPrice && isBuyGiveGoods) {
            str = "[" + holder.itemView.getContext().getString(R.string.buy_give) + "|" + holder.itemView.getContext().getString(R.string.buy_other_discount) + "|" + holder.itemView.getContext().getString(R.string.full_single_discount) + "|" + holder.itemView.getContext().getString(R.string.discount) + "]";
        }
        //赠品优惠，单品优惠,奇数偶数优惠
        else if (isGive && isDicount && oddEvenPrice) {
            str = "[" + holder.itemView.getContext().getString(R.string.buy_other_discount) + "|" + holder.itemView.getContext().getString(R.string.discount) + "|" + holder.itemView.getContext().getString(R.string.give_give) + "]";
        }
        //赠品优惠，单品优惠,全场满减优惠
        else if (isGive && isDicount && fullAndGivePrice) {
            str = "[" + holder.itemView.getContext().getString(R.string.full_single_discount) + "|" + holder.itemView.getContext().getString(R.string.discount) + "|" + holder.itemView.getContext().getString(R.string.give_give) + "]";
        }
        //赠品优惠，单品优惠,买赠
        else if (isGive && isDicount && isBuyGiveGoods) {
            str = "[" + holder.itemView.getContext().getString(R.string.buy_give) + "|" + holder.itemView.getContext().getString(R.string.discount) + "|" + holder.itemView.getContext().getString(R.string.give_give) + "]";
        }
        //赠品优惠,全场满减优惠,奇数偶数优惠
        else if (isGive && fullAndGivePrice && oddEvenPrice) {
            str = "[" + holder.itemView.getContext().getString(R.string.buy_other_discount) + "|" + holder.itemView.getContext().getString(R.string.full_single_discount) + "|" + holder.itemView.getContext().getString(R.string.give_give) + "]";
        }
        //赠品优惠,全场满减优惠,买赠
        else if (isGive && fullAndGivePrice && isBuyGiveGoods) {
            str = "[" + holder.itemView.getContext().getString(R.string.buy_give) + "|" + holder.itemView.getContext().getString(R.string.full_single_discount) + "|" + holder.itemView.getContext().getString(R.string.give_give) + "]";
        }
        //赠品优惠,奇数偶数优惠,买赠
        else if (isGive && oddEvenPrice && isBuyGiveGoods) {
            str = "[" + holder.itemView.getContext().getString(R.string.buy_give) + "|" + holder.itemView.getContext().getString(R.string.buy_other_discount) + "|" + holder.itemView.getContext().getString(R.string.give_give) + "]";
        }
        //单品优惠,全场满减优惠,奇数偶数优惠
        else if (isDicount && fullAndGivePrice && oddEvenPrice) {
            str = "[" + holder.itemView.getContext().getString(R.string.buy_other_discount) + "|" + holder.itemView.getContext().getString(R.string.full_single_discount) + "|" + holder.itemView.getContext().getString(R.string.discount) + "]";
        }
        //单品优惠,全场满减优惠,买赠
        else if (isDicount && fullAndGivePrice && isBuyGiveGoods) {
            str = "[" + holder.itemView.getContext().getString(R.string.buy_give) + "|" + holder.itemView.getContext().getString(R.string.full_single_discount) + "|" + holder.itemView.getContext().getString(R.string.discount) + "]";
        }
        //全场满减优惠,奇数偶数优惠,买赠
        else if (fullAndGivePrice && oddEvenPrice && isBuyGiveGoods) {
            str = "[" + holder.itemView.getContext().getString(R.string.buy_give) + "|" + holder.itemView.getContext().getString(R.string.buy_other_discount) + "|" + holder.itemView.getContext().getString(R.string.full_single_discount) + "]";
        }
        //赠品优惠，单品优惠
        else if (isGive && isDicount) {
            str = "[" + holder.itemView.getContext().getString(R.string.discount) + "|" + holder.itemView.getContext().getString(R.string.give_give) + "]";
        }
        //赠品优惠，全场满减优惠
        else if (isGive && fullAndGivePrice) {
            str = "[" + holder.itemView.getContext().getString(R.string.full_single_discount) + "|" + holder.itemView.getContext().getString(R.string.give_give) + "]";
        }
        //赠品优惠，奇数偶数优惠
        else if (isGive && oddEvenPrice) {
            str = "[" + holder.itemView.getContext().getString(R.string.buy_other_discount) + "|" + holder.itemView.getContext().getString(R.string.give_give) + "]";
        }
        //赠品优惠，买赠
        else if (isGive && isBuyGiveGoods) {
            str = "[" + holder.itemView.getContext().getString(R.string.buy_give) + "|" + holder.itemView.getContext().getString(R.string.give_give) + "]";
        }
        //单品优惠，全场满减优惠
        else if (isDicount && fullAndGivePrice) {
            str = "[" + holder.itemView.getContext().getString(R.string.full_single_discount) + "|" + holder.itemView.getContext().getString(R.string.discount) + "]";
        }
        //单品优惠，奇数偶数优惠
        else if (isDicount && oddEvenPrice) {
            str = "[" + holder.itemView.getContext().getString(R.string.buy_other_discount) + "|" + holder.itemView.getContext().getString(R.string.discount) + "]";
        }
        //单品优惠，买赠
        else if (isDicount && isBuyGiveGoods) {
            str = "[" + holder.itemView.getContext().getString(R.string.buy_give) + "|" + holder.itemView.getContext().getString(R.string.discount) + "]";
        }
        //全场满减优惠，奇数偶数优惠
        else if (fullAndGivePrice && oddEvenPrice) {
            str = "[" + holder.itemView.getContext().getString(R.string.buy_other_discount) + "|" + holder.itemView.getContext().getString(R.string.full_single_discount) + "]";
        }
        //全场满减优惠，买赠
        else if (fullAndGivePrice && isBuyGiveGoods) {
            str = "[" + holder.itemView.getContext().getString(R.string.buy_give) + "|" + holder.itemView.getContext().getString(R.string.full_single_discount) + "]";
        }
        //赠品优惠
        else if (isGive) {
            str = "[" + holder.itemView.getContext().getString(R.string.give_give) + "]";
        }
        //单品优惠
        else if (isDicount) {
            str = "[" + holder.itemView.getContext().getString(R.string.discount) + "]";
        }
        //奇数偶数优惠
        else if (oddEvenPrice) {
            str = "[" + holder.itemView.getContext().getString(R.string.buy_other_discount) + "]";
        }
        //买赠
        else if (isBuyGiveGoods) {
            str = "[" + holder.itemView.getContext().getString(R.string.buy_give) + "]";
        }
        //全场满减优惠
        else if (fullAndGivePrice) {
            str = "[" + holder.itemView.getContext().getString(R.string.full_single_discount) + "]";
        } else {
            // Returns an empty string when no flag is set, although bindGroupData calls this
            // method only when at least one flag is set.
            str = "";
        }
        return str;
    }

    private void bindDetailData(PackDetailHolder packHolder, int index, HaveChooseItem haveChooseItem,
                                int ip, int gp, int size) {
        // In HDMI mode detail rows use the smaller font and collapse to 0 by 0 for returned or
        // transferred items. Unlike goods rows, they have no branch here that restores the size.
        if (hdmiScreen) {
            if (!isShowSubtotal) {
                packHolder.packDetailAddP.setVisibility(View.GONE);
            }
            packHolder.packDetailAddP.setTextSize(ConvertUtils.sp2px(fontSize - 6));
            packHolder.packDetailName.setTextSize(ConvertUtils.sp2px(fontSize - 6));
            packHolder.packDetailNum.setTextSize(ConvertUtils.sp2px(fontSize - 6));
            packHolder.packDetailSpec.setTextSize(ConvertUtils.sp2px(fontSize - 6));

            if (BaseUtil.isTuiOrTurn(haveChooseItem.getGoodsStatus())) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) packHolder.itemView.getLayoutParams();
                packHolder.itemView.setVisibility(View.GONE);
                layoutParams.height = 0;
                layoutParams.width = 0;
                packHolder.itemView.setLayoutParams(layoutParams);
            }
        }

        /**
         * --------------设置套餐明细最外层的名称--------------
         */
        packHolder.packDetailName.setText(haveChooseItem.packageName);

        /**
         * --------------设置套餐明细最外层的数量--------------
         */
        packHolder.packDetailNum.setText(BaseUtil.removeUselessZeroAfterDot(String.valueOf(haveChooseItem.amount))); //商品数量

        /**
         * --------------设置套餐明细最外层的价格--------------
         */
        double addPrice = MathUtils.refinedCaculationAdd(haveChooseItem.spec_price);
        packHolder.packDetailAddP.setText(BaseUtil.removeUselessZeroAfterDot(String.valueOf(addPrice)));


        /**
         * --------------设置商品序号--------------
         */
        if (FlavorUtil.isHSJ()) {
            packHolder.mTextViewIndex.setVisibility(View.GONE);
        } else {
            packHolder.mTextViewIndex.setVisibility(View.GONE);
        }

        /**
         * --------------显示套餐下面的商品单价--------------
         * 计算方式：规格价格除以数量得到的单价。
         */
        double onlyOnceDealPrice = MathUtils.refinedCaculationDivi(haveChooseItem.getSpec_price(), haveChooseItem.getAmount());//单价判断

        // A zero unit price is shown as a single value. Otherwise the zero value goes on a grey,
        // struck-through second line. For example, spec_price 6 over amount 2 shows 3 above a
        // struck-through zero.
        if (onlyOnceDealPrice == 0) {
            packHolder.packSalePrice.setText(BaseUtil.removeUselessZeroAfterDot(onlyOnceDealPrice));
        } else {
            String onlyOnceDealPriceStr = BaseUtil.removeUselessZeroAfterDot(onlyOnceDealPrice) + "\n" + BaseUtil.removeUselessZeroAfterDot(0.0);
            SpannableString ss = new SpannableString(onlyOnceDealPriceStr);
            //删除对应的线
            ss.setSpan(new StrikethroughSpan(), onlyOnceDealPriceStr.indexOf("\n"), onlyOnceDealPriceStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#808080")), onlyOnceDealPriceStr.indexOf("\n"), onlyOnceDealPriceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(ConvertUtils.sp2px(14)), onlyOnceDealPriceStr.indexOf("\n"), onlyOnceDealPriceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            packHolder.packSalePrice.setText(ss);
        }
        /**
         * --------------设置套餐最外层商品规格备注--------------
         */
        String detailSpecStr;
        // Taste-free detail items list their specs without prices, as goods rows do.
        if (haveChooseItem.isTasteFree()) {
            detailSpecStr = BaseUtil.getSpecStrWithoutPrice(haveChooseItem.getRemarksStr(), haveChooseItem.getGoodsSpecList());
        } else {
            detailSpecStr = BaseUtil.getSpecWithPriceStr(haveChooseItem.getRemarksStr(), haveChooseItem.getGoodsSpecList());
        }
        if (!BaseUtil.isNull(detailSpecStr)) {
            packHolder.packDetailSpec.setVisibility(View.VISIBLE);
            packHolder.packDetailSpec.setText(detailSpecStr);
        } else {
            packHolder.packDetailSpec.setVisibility(View.GONE);
            packHolder.packDetailSpec.setText(detailSpecStr);
        }


        // Behaves like the goods-row click, with ip - gp as the item index, but it does not update
        // the LED.
        packHolder.itemView.setOnClickListener(i -> {
            setSelectPos(ip);
            LogUtil.D("packHolder.itemView.setOnClickListener");
            if (mOnItemClickListener != null && !FlavorUtil.isHSJ() && canShowAllDetailsDialog) {
                canShowAllDetailsDialog = false;
                mOnItemClickListener.onItemClicked(ip - gp, i, 3, true);
            }
            notifyDataSetChanged();
        });
    }



    @Override
    public int getItemCount() {
        // Counting also refreshes groupList and allCount, which later binds and selection moves
        // depend on.
        return getCount();
    }

    private int getCount() {
        int count = 0;
        // Groups whose status is outside 0 to 4 add no rows, so count and allCount always end up
        // equal.
        groupList = (List<Group>) HaveChooseItemUtil.splitGroup(chooseItems).second;
        allCount = 0;
        for (Group group : groupList) {
            if (group.getStatus() == 0) {
                count += group.getmHaveChooseItems().size();
                allCount += group.getmHaveChooseItems().size();
            } else {
                if ((group.getStatus() == 1 || group.getStatus() == 2 || group.getStatus() == 3 || group.getStatus() == 4)) {
                    count += group.getmHaveChooseItems().size() + 1;
                    allCount += group.getmHaveChooseItems().size() + 1;
                }
            }
        }
        return count;
    }

    public void setData(List<HaveChooseItem> haveChooseItems) {
        this.chooseItems = haveChooseItems;
        // A new non-empty list resets the selection to row 0; an empty list keeps the old index.
        if (haveChooseItems.size() > 0) {
            setSelectPos(0);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the items but keeps the current selection index.
     */
    public void resetData(List<HaveChooseItem> haveChooseItems) {
        this.chooseItems = haveChooseItems;
        notifyDataSetChanged();
    }
    /**
     * Re-arms the click path that requests the details dialog; clicks on a goods row or a
     * package-detail row turn it off again.
     */
    public void setCanShowAllDetailsDialog(boolean canShowAllDetailsDialog) {
        this.canShowAllDetailsDialog = canShowAllDetailsDialog;
    }

    /**
     * Inner class, so it reads the adapter's hdmiScreen at the moment it is created.
     */
    public class SelectGoodsHolder extends RecyclerView.ViewHolder {
        private TextView textViewSelectName;//商品名
        private TextView textViewSelectPrice;//单价
        private TextView textViewSelectQuantity;//（x数量，规格数量）
        private TextView textViewSelectNumber;//总计金额
        private ImageView arrowView;//展开图标
        private TextView giveTag; //买赠、优惠角标
        private TextView specStr;//具体规格（按实际功能加了病假减了价格拼接）
        private TextView tvBarCode;//商品条码
        private TextView mTextViewIndex;    //列表中第几个
        private View view;
        private int itemWidth;
        private int itemHeight;

        public SelectGoodsHolder(View itemView) {
            super(itemView);
            // Saves the inflated width and height so that bindGroupData can restore a row it
            // collapsed earlier.
            this.itemWidth = itemView.getLayoutParams().width;
            this.itemHeight = itemView.getLayoutParams().height;
            this.textViewSelectName = itemView.findViewById(R.id.textView_select_GoodsName);
            this.textViewSelectPrice = itemView.findViewById(R.id.textView_select_price);
            this.textViewSelectQuantity = itemView.findViewById(R.id.textView_select_quantity);
            this.textViewSelectNumber = itemView.findViewById(R.id.textView_select_number);
            this.arrowView = itemView.findViewById(R.id.pack_icon_expand);
            this.giveTag = itemView.findViewById(R.id.give_tag);
            this.specStr = itemView.findViewById(R.id.spec_goods_car);
            this.tvBarCode = itemView.findViewById(R.id.tv_barCode);
            this.mTextViewIndex = itemView.findViewById(R.id.tv_index_of_goods);
            this.view = itemView.findViewById(R.id.view);
            // On HDMI screens for which DeviceUtil.isLongFly() is true, the four main texts are
            // set to a fixed size of 24 when the holder is created.
            if (hdmiScreen && DeviceUtil.isLongFly()) {
                textViewSelectName.setTextSize(24);
                textViewSelectPrice.setTextSize(24);
                textViewSelectQuantity.setTextSize(24);
                textViewSelectNumber.setTextSize(24);
            }
        }
    }



    public class PackDetailHolder extends RecyclerView.ViewHolder {
        private TextView packDetailName;//套餐商品名称
        private TextView packDetailNum;//套餐商品数量
        private TextView packDetailAddP;//套餐商品加价，（套餐明细商品加总）
        private TextView packDetailSpec;//套餐详情中商品的具体规格
        private TextView mTextViewIndex;    //列表中第几个
        private TextView packSalePrice;

        public PackDetailHolder(View itemView) {
            super(itemView);
            this.packDetailName = itemView.findViewById(R.id.name_pack_detail_goodscar);
            this.packDetailNum = itemView.findViewById(R.id.num_pack_detail_goodscar);
            this.packDetailAddP = itemView.findViewById(R.id.price_pack_detail_goodscar);
            this.packDetailSpec = itemView.findViewById(R.id.spec_detail_package);
            this.mTextViewIndex = itemView.findViewById(R.id.tv_index_of_goods);
            this.packSalePrice = itemView.findViewById(R.id.pack_textView_select_price);
        }
    }

    public class GroupHolder extends RecyclerView.ViewHolder {
        private TextView tvTime;//分组时间
        private TextView tvStatus;//分组状态

        public GroupHolder(View itemView) {
            super(itemView);
            // The header layout reuses these two ids for the time and status texts.
            this.tvTime = itemView.findViewById(R.id.tv_index_of_goods);
            this.tvStatus = itemView.findViewById(R.id.textView_select_quantity);
        }
    }

    /*--------------------------------需要实现改样式的地方--------------------------------*/
    protected int getNormalLayoutId() {
        return R.layout.item_goods_car;
    }

    protected int getPackDetailLayoutId() {
        return R.layout.item_package_detail_car;
    }

    /**
     * Empty hooks that a subclass may override.
     */
    public void setCashDeskViewGroup(CashDeskViewGroup widget) {
        //根据需求选择重写
    }
    public void setWeightViewGroup(WeightViewGroup weightView) {
        //根据需求选择重写
    }

    /**
     * Maps an adapter row to an item index by subtracting the headers up to its group. With a
     * status-0 group of 2 items followed by a status-1 group, row 2 is that group's header and
     * returns Integer.MAX_VALUE, and row 3 returns 2.
     */
    public int getRealPosition(int position) {

        // Before any count has run, or when there are no groups, the row index is returned
        // unchanged.
        if (groupList == null || groupList.isEmpty()) {
            return position;
        }
        int endPosition = 0;
        int preHeader = 0;
        for (Group group : groupList) {
            int itemNumber = 0;
            if (group.getStatus() == 0) {
                itemNumber = group.getmHaveChooseItems().size();
            } else {
                if ((group.getStatus() == 1 || group.getStatus() == 2 || group.getStatus() == 3 || group.getStatus() == 4)) {
                    itemNumber = group.getmHaveChooseItems().size() + 1;
                    preHeader += 1;
                }
            }
            endPosition += itemNumber;
            if (position < endPosition) {
                if (group.getStatus() == 0) {
                    return position - preHeader;
                } else {
                    if (position == (endPosition - itemNumber)) {
                        return Integer.MAX_VALUE;
                    } else {
                        return position - preHeader;
                    }
                }
            }
        }
        // A position past every group returns 0.
        return 0;
    }
}
