/*
 * Shows the cashier's scanned-goods list as RecyclerView rows, one per chosen item. A package item
 * can expand into detail rows that are inserted directly after it. The caller passes in the list
 * and the highlighted row through notify. The adapter then edits that same list in place on expand
 * or collapse, and shifts selectPos so the highlight stays on the same logical row. Binding the
 * selected normal row pushes its weight and money to the weighing panel and the presentation
 * display. Row clicks also report the new selection through the scanner callback.
 */
package com.obberia.cpos.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.presentation.PresentationWrapper;
import com.obberia.cpos.widget.ScannerViewGroup;
import com.obberia.cpos.widget.WeightViewGroup;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.PackageGoods;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.SelectPriceStrUtils;

import java.util.List;

/* 商品扫描列表
*/

 public class ScanAdapter extends RecyclerView.Adapter<ScanAdapter.ScanViewHolder> {

     /**
      * Kept by reference from notify, so the detail rows inserted or removed here also change the
      * caller's list.
      */
     private List<HaveChooseItem> list;
     /**
      * Index of the highlighted row, starting at 0. It is moved by clicks, last/next and package
      * expand or collapse.
      */
     private int selectPos = 0;
     private ScannerViewGroup.ScannerCallback scannerCallback;
     private WeightViewGroup weightViewGroup;
     /**
      * 是否是退单模式
      *
      * false 销单模式， true 退单模式
      */
     private boolean refundMode;

     /**
      * 扫码添加商品到列表的顶部
      */
     private boolean isAddGoodsToTop;

    /**
     * 可以传入新的 商品列表， 并指定需要高亮在某行
     * @param hisitoryList 扫码购买的商品列表
     * @param pos 需要高亮显示的行
     */
    public void notify(List<HaveChooseItem> hisitoryList, int pos) {
        this.list = hisitoryList;
        this.selectPos = pos;
        // Every row is rebound because both the data and the highlight may have changed.
        notifyDataSetChanged();
    }

    public void setScannerCallback(ScannerViewGroup.ScannerCallback scannerCallback) {
        this.scannerCallback = scannerCallback;
    }

    public void setWeightViewGroup(WeightViewGroup weightViewGroup) {
        this.weightViewGroup = weightViewGroup;
    }

    public void setRefundMode(boolean refundMode) {
        this.refundMode = refundMode;
    }

    /**
     * 初始化商品列表的每一行
     */
    @Override
    public ScanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_goods_scan, parent, false);
        return new ScanViewHolder(v);
    }

    /**
     * 设置商品列表每一行的数据
     */
    @Override
    public void onBindViewHolder(ScanViewHolder holder, int position) {
        // getItemCount returns 0 while list is null, so binding only happens after notify has
        // supplied a list.
        HaveChooseItem item = this.list.get(position);
        // 非 选中行用斑马纹
        if (selectPos == position) {
            // The selection colour takes priority over the zebra stripes. For example, unselected
            // row 4 gets the interval colour and unselected row 3 gets the plain background.
            holder.itemView.setBackgroundResource(R.color.item_selected);
        } else if (position % 2 == 0) {
            holder.itemView.setBackgroundResource(R.color.item_interval);
        } else {
            holder.itemView.setBackgroundResource(R.color.item_background);
        }

        // 套餐明细行
        if (item.isPackDetail) {
            bindPackDetailInfo(holder, position, item);
        } else {
            //正常的商品
            bindNormalGoodsInfo(holder, position, item);
        }

        // The lambda keeps the position from this bind. Expand and collapse rebind every row from
        // the package down, which refreshes the kept positions after rows shift.
        holder.itemView.setOnClickListener(v -> {
            this.selectPos = position;
            // Rebinding all rows repaints the old and new highlight. It also reruns the
            // selected-row panel update in bindNormalGoodsInfo.
            notifyItemRangeChanged(0, list.size());
            if (scannerCallback != null) {
                scannerCallback.changeSelectPos(this.selectPos);
            }
        });
    }

    /**
     * 绑定套餐扩展详情的信息
     * @param holder 每行
     * @param position 具体位置
     * @param item 内容
     */
    private void bindPackDetailInfo(ScanViewHolder holder, int position,
                                    HaveChooseItem item) {
        // When goods are added at the top, numbers count down from the list size (size 5, position
        // 0 shows 5). Otherwise they are position + 1.
        holder.goodsView.setText(String.format("%d %s",
                isAddGoodsToTop ? list.size() - position : position + 1,
                item.packageName));
        holder.numsView.setText(String.valueOf(item.amount));

        // The detail row total is its spec_price passed through MathUtils. The unit price below is
        // that value divided by amount, with trailing zeros removed.
        double totalPrice = MathUtils.refinedCaculationAdd(item.spec_price);
        holder.totalView.setText(String.valueOf(totalPrice));

        String specStr = item.remarksStr;
        if (BaseUtil.isNull(specStr)) {
            holder.markView.setText("---");
        } else {
            holder.markView.setText(specStr);
        }

        // 规格
        holder.guigeView.setText("---");

        // Detail rows show zero old price and a 0.0 discount because they carry no price of their
        // own here.
        holder.textViewOld.setText(String.valueOf(0));

        holder.priceView.setText(String.valueOf(BaseUtil.removeUselessZeroAfterDot(
                MathUtils.refinedCaculationDivi(
                        item.getSpec_price(),
                        item.amount)) + "/"
                + item.getGoods().getGoodsUnitName())
        );

        // 折扣
        holder.dscView.setText("0.0");
        // INVISIBLE rather than GONE keeps the icon's space, so the columns stay aligned with
        // package rows.
        holder.packExpandView.setVisibility(View.INVISIBLE);

        String goodsCode = item.getGoods().getBar_code();
        if (BaseUtil.isNull(goodsCode)) {
            holder.barCodeView.setText("---");
        } else {
            holder.barCodeView.setText(goodsCode);
        }
    }

    /**
     * 根据item定义， 绑定继扫码购买的商品的信息
     * @param position 所在行
     * @param item 数据项
     */
    private void bindNormalGoodsInfo(ScanViewHolder holder, int position,
                                     HaveChooseItem item) {
        // Only the selected row updates the weighing panel and presentation display. Because this
        // runs on every rebind of that row, the displays are refreshed each time it is redrawn.
        if(selectPos == position) {
            // A to_weigh value of 1 marks a weighed good. Only those update the weighing panel,
            // while the presentation display is updated for any selected row.
            boolean isWeight = item.getGoods()
                    .getTo_weigh() == 1;
            // 称重商品刷新金额
            if (null != weightViewGroup && isWeight) {
                weightViewGroup.refreshMoney(item);
                weightViewGroup.setGoodsRealPrice(item.realPrice);
            }
            PresentationWrapper
                    .getInstance()
                    .setWeight(
                            item.getGoods(),
                            String.valueOf(item.amount),
                            String.valueOf(item.getOrgPayAmt()),
                            String.valueOf(item.realPrice)
                    );
        }

        // 备注或规格
        String specStr = BaseUtil.getSpecStr(item.remarksStr, item.goodsSpecList);
        if (BaseUtil.isNull(specStr)) {
            holder.markView.setText("---");
        } else {
            holder.markView.setText(specStr);
        }

        // 序号
        int listNumber = 1;
        // Each earlier row adds one. A collapsed package also adds its hidden detail count, so
        // numbering matches the fully expanded list. Example: row 0 is a collapsed package with 3
        // details, so row 1 gets 1 + 1 + 3 = 5. Expanded details are already counted as list rows.
        for (int i = 0; i < position; i++) {
            listNumber++;
            if (list.get(i).isPackage == 1
                    && !list.get(i).isPackDetail
                    && !list.get(i).isPackExpand()) {

                List<PackageGoods> packageGoods = list.get(i).getPackDetailList();
                if (packageGoods != null) {
                    listNumber += packageGoods.size();
                }
            }
        }

        // 单位价格
        String priceStr = SelectPriceStrUtils.getPStr(item);
        // The unit price text comes from SelectPriceStrUtils, with the goods unit name appended
        // after a slash.
        holder.priceView.setText(priceStr + "/"
                + item.getGoods()
                .getGoodsUnitName());

        // 商品名称
        holder.goodsView.setText(String.format("%d %s",
                isAddGoodsToTop ? list.size() - position : listNumber,
                item.getGoods().getGoods_name()));
        // 数量
        holder.numsView.setText(String.format("%s", item.getAmount()));
        // 规格
        String goguiStr = item.Goods.getStandardName();
        if (BaseUtil.isNull(goguiStr)) {
            holder.guigeView.setText("---");
        } else {
            holder.guigeView.setText(goguiStr);
        }

        String goodsCode = item.getGoods().getBar_code();
        if (BaseUtil.isNull(goodsCode)) {
            holder.barCodeView.setText("---");
        } else {
            holder.barCodeView.setText(goodsCode);
        }

        // In refund mode the real price and the total are shown negated (12.5 shows -12.5). The
        // discount below is shown unchanged.
        if (refundMode) {
            holder.textViewOld.setText(String.valueOf(-item.getRealPrice()));
        } else {
            holder.textViewOld.setText(String.valueOf(item.getRealPrice()));
        }

        // 总额
        holder.totalView.setText(String.valueOf(refundMode ? -item.getOrgPayAmt() : item.getOrgPayAmt()));

        // 让价
        holder.dscView.setText(String.valueOf(item.getFavorAmt()));

        // 套餐展开标识
        if (!FlavorUtil.isHSJ()
                && item.isPackage == 1
                && item.packDetailList != null
                && item.packDetailList.size() > 0) {
            // The icon shows only when FlavorUtil.isHSJ() is false, the package flag is 1 and the
            // detail list is non-empty. A down arrow means expanded, an up arrow means collapsed.
            holder.packExpandView.setVisibility(View.VISIBLE);
            if (item.isPackExpand()) {
                holder.packExpandView.setImageResource(R.drawable.main_type2_down);
            } else {
                holder.packExpandView.setImageResource(R.drawable.main_type2_up);
            }
        } else {
            holder.packExpandView.setVisibility(View.INVISIBLE);
        }
        //打包展开图标的单击事件
        holder.packExpandView.setOnClickListener(v -> {
            //套餐数量
            int count = item.packDetailList.size();
            // Order matters here. The list is edited first, then the insert or remove is announced
            // at position + 1, then the selection is shifted. After that the flag is flipped and
            // rows from position to the end are rebound, so numbering and the kept click positions
            // match the new list.
            if (item.isPackExpand()) {
                changeDataSet(item, false, position);
                notifyItemRangeRemoved(position + 1, count);
                changeSelectPosAfterPull(position, count);
            } else {
                changeDataSet(item, true, position);
                notifyItemRangeInserted(position + 1, count);
                changeSelectPosAfterExpand(position, count);
            }
            // Flipped only after changeDataSet, which receives the direction explicitly. The
            // rebind below then reads the new state for the arrow and the numbering.
            item.setPackExpand(!item.packExpand);
            notifyItemRangeChanged(position, list.size() - position);
        });
    }

    /**
     * 展开前的selectPos 小于pos， 展开后，selectPos不需要改变；
     * 如果是大于pos， 展开后selectPos 需要右移
     * @param pos 套餐商品在原始ArrayList中的位置
     * @param gapSize 套餐商品展开后，内部的品种数量
     */
    private void changeSelectPosAfterExpand(int pos, int gapSize) {
        // Only rows after the package move. Example: package at 2 with 3 details, a selection of 5
        // becomes 8, while a selection of 2 stays.
        if (selectPos > pos) {
            selectPos += gapSize;
        }
    }

    /**
     *  展开前的selectPos = pos, 收缩后，selectPos = pos;
     *  如果是大于pos and 小于pos + gapSize, 收缩后selectPos = pos;
     *  如果是大于 pos + gapSize, 收缩后selectPos左移
     * @param pos 套餐商品在原始ArrayList中的位置
     * @param gapSize 套餐商品展开后，内部的品种数量
     */
    private void changeSelectPosAfterPull(int pos, int gapSize) {
        // A selection on a removed detail falls back to the package row. Rows beyond the details
        // move up. Example: package at 2 with 3 details, selection 4 becomes 2 and selection 7
        // becomes 4.
        if (selectPos > pos && selectPos <= pos + gapSize) {
            selectPos = pos;
        } else if (selectPos > pos + gapSize) {
            selectPos -= gapSize;
        }
    }

    /**
     * 从数据中移除套餐的展开行，或 添加套餐展开行
     * @param item 套餐商品
     * @param expend 是否展开
     * @param pos 在list 中的位置
     */
    private void changeDataSet(HaveChooseItem item, boolean expend, int pos) {
        // Expanding builds one child item per PackageGoods and inserts it at pos + j + 1, so
        // details keep their order under the package. Child amount = quantity × had_choose ×
        // package amount (2 × 1 × 3 = 6). The added price multiplies sale_price_in_package by the
        // same package amount and had_choose.
        List<PackageGoods> packGoods = item.getPackDetailList();
        int count = packGoods.size();
        if (expend) { //插入子行的代码
            for (int j = 0; j < count; j++) {
                PackageGoods goods = packGoods.get(j);
                LogUtil.D("pack goods : " + goods.toString());
                HaveChooseItem childItem = new HaveChooseItem();
                childItem.setId(goods.getId());
                childItem.setPackageId(item.packageId);
                childItem.setPackageName(goods.getGoodsName());
                childItem.setPackDetailParent(item);

                //子商品数量
                childItem.setAmount(
                        MathUtils.refinedCaculationMulti(
                                goods.getQuantity(),
                                MathUtils.refinedCaculationMulti(
                                        goods.getHad_choose(),
                                        item.getAmount()
                                )
                        )
                );
                // 子商品加价
                childItem.setPackageDetailAddPrice(
                        MathUtils.refinedCaculationMulti(
                                goods.getSale_price_in_package(),
                                item.getAmount(),
                                goods.getHad_choose()
                ));

                childItem.spec_price = goods.getSpecPrice();
                childItem.remarksStr = goods.getSpecStr();
                childItem.setGoodsSpecList(goods.getGoodsSpecList());
                //goods_id 为0时使用id
                childItem.setgood_id(goods.getGoods_id() == 0 ? goods.getId() : goods.getGoods_id());
                childItem.setGoodsStatus(item.getGoodsStatus());

                //查询子商品信息，查不到则新建
                Goods goodsDetail = CashierFunc.newInstance()
                        .getGoodsByGoodsIdExportIsDelete(goods.getGoods_id());
                // The lookup uses the raw goods_id. When no goods row is found, a blank Goods with
                // that id is used, so getGoods() in bindPackDetailInfo has an object to read.
                if (goodsDetail == null) {
                    goodsDetail = new Goods();
                    goodsDetail.setId(goods.getGoods_id());
                }
                childItem.setGoods(goodsDetail);
                // Marks the row so onBindViewHolder takes the detail branch and the numbering loop
                // never treats it as a package.
                childItem.isPackDetail = true;
                childItem.setBuyGiveGoods(item.isBuyGiveGoods);
                list.add(pos + j + 1, childItem);
            }
        } else {
            //删除子行的代码
            for (int i = 0; i < count; i++) {
                // Removes from the last detail backwards (pos 2, count 3 removes 5, 4, 3), so each
                // removal leaves the remaining indexes unshifted. Indexes past the end are
                // skipped.
                int k = pos + count - i;
                if (k < list.size()) {
                    list.remove(k);
                }
            }
        }
    }

    /**
     * Moves the highlight up one row and rebinds just the new and old rows. The scanner callback
     * is not called.
     */
    public void last() {
        if (this.selectPos > 0) {
            this.selectPos--;
            notifyItemRangeChanged(this.selectPos, 2);
        }
    }

    /**
     * Moves the highlight down one row, stopping at the last row, and rebinds the old and new
     * rows.
     */
    public void next() {
        if (this.selectPos < list.size() - 1) {
            this.selectPos++;
            notifyItemRangeChanged(this.selectPos - 1, 2);
        }
    }

    public int getSelectPos() {
        return this.selectPos;
    }

     @Override
     public int getItemCount() {
         // Without a list the RecyclerView shows no rows.
         if (list == null) {
             return 0;
         }
         return list.size();
     }

     /**
      * Caches the cell views of item_goods_scan once per holder, so binding only sets their text.
      */
     static class ScanViewHolder extends RecyclerView.ViewHolder {
         private TextView goodsView, guigeView, markView, priceView, numsView, dscView, totalView, barCodeView, textViewOld;
         private ImageView packExpandView;

         public ScanViewHolder(View itemView) {
             super(itemView);
             goodsView = itemView.findViewById(R.id.goods_scan);
             guigeView = itemView.findViewById(R.id.guige_scan);
             markView = itemView.findViewById(R.id.mark_scan);
             priceView = itemView.findViewById(R.id.price_scan);
             numsView = itemView.findViewById(R.id.nums_scan);
             dscView = itemView.findViewById(R.id.dsc_scan);
             totalView = itemView.findViewById(R.id.total_scan);
             barCodeView = itemView.findViewById(R.id.barcode_scan);
             packExpandView = itemView.findViewById(R.id.pack_icon_expand_scanview);
             textViewOld = itemView.findViewById(R.id.old_price_scan);
         }
     }

     /**
      * Switches row numbers to count down from the list size. This takes effect on the next bind.
      */
     public void setAddGoodsToTop(boolean addGoodsToTop) {
         isAddGoodsToTop = addGoodsToTop;
     }
 }
