package com.obberia.service.goods;

import android.content.ContentValues;
import android.util.Pair;
import com.obberia.bean.VoucherItemData;
import com.obberia.business.R;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.PackageGoods;
import com.obberia.global.MyResManager;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.service.promotion.BasePromotion;
import com.obberia.service.promotion.MainProm;
import com.obberia.service.promotion.OddEvenProm;
import com.obberia.service.promotion.PromtionManager;
import com.obberia.service.promotion.QuantityDscPromotion;
import com.obberia.service.promotion.SingleFullReduceProm;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.HaveChooseItemUtil;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class AbstractGoodsCar implements IGoodsOperatService, GoodsCenterImpl.PullOrderCallback {


    public ErrReporter checkHsjGoodsCanNotRefundOrSale(ErrReporter errReporter, Goods goods) {
        // Only applies to the HSJ flavour. It returns null when the goods may be sold or refunded,
        // and a reporter with error 26 when they may not.
        if (FlavorUtil.isHSJ()) {
            boolean isRem = MyResManager.getInstance().theCashingMessage.getRetreatMode() == 1;
            if (isRem) {//退货模式
                // In return mode, goods are blocked only when the refund flag is the literal
                // string "false".
                if ("false".equals(goods.getIsPosRefund())) {
                    errReporter.setErr(26);
                    errReporter.setDescription("【" + goods.getGoods_name() + String.format("】%s!", ApplicationUtil.getApp1().getString(R.string.goods_not_return)));
                    return errReporter;
                }
            } else if (goods.getGoods_status() == 1) {
                errReporter.setErr(26);
                errReporter.setDescription("【" + goods.getGoods_name() + String.format("】%s!", ApplicationUtil.getApp1().getString(R.string.goods_not_sale)));
                return errReporter;
            }

        }
        return null;
    }


    private void insertGoods2Car(HaveChooseCashingMessage haveChooseCashingMessage, double amount, Goods goods, double price,
                                 List<HaveChooseItem> mCarList, ContentValues itemValues) {
        insertGoods2Car(haveChooseCashingMessage, amount, goods, price, mCarList, itemValues, null);
    }

    private void insertGoods2Car(HaveChooseCashingMessage haveChooseCashingMessage, double amount, Goods goods, double price,
                                 List<HaveChooseItem> mCarList, ContentValues itemValues, VoucherItemData voucherItemData) {
        LogUtil.I("insertGoods2Car  ===  start  ===");
        if (goods == null) {
            LogUtil.E("goods is null , cannot add");
            return;
        }
        HaveChooseItem item1 = new HaveChooseItem();
        // The sort index is taken from the list size before the insert, so it records insertion
        // order even when the new line is put at the top.
        item1.setSortIndex(mCarList.size());

        if (null != voucherItemData) {// 团购券商品
            item1.setTG(true);
            item1.setPreTG(true);
            item1.setVoucherItemData(voucherItemData);
            // A group-buy voucher line has the goods' promotion reset before it enters the cart.
            resetGoodsProm(goods);
        }

        if (itemValues != null && itemValues.containsKey("barcode")) {
            String barcode = itemValues.getAsString("barcode");
            if (!BaseUtil.isNull(barcode)) {
                item1.setOriginalCode(barcode);
            }
        }
        boolean isZkmRecord = itemValues != null
                && itemValues.containsKey("isZkm") && itemValues.getAsBoolean("isZkm");
        if (isZkmRecord) {
            item1.setUseHsjZkm(true);
            Integer zkmIno = itemValues.getAsInteger("zkmIno");
            String zkmDsc = itemValues.getAsString("dsctype");
            String zkmDscTotal = itemValues.getAsString("dsctotal");
            String zkmDscCode = itemValues.getAsString("dsccode");
            item1.setZkmIno(zkmIno);
            item1.setZkmDscType(zkmDsc);
            item1.setZkmDscTotal(zkmDscTotal);
            item1.setZkmDscCode(zkmDscCode);
        }
        item1.setAmount(amount);
        item1.setIsPackage(0);
        item1.setGoods(goods);
        item1.setRealPrice(price);
        item1.setgood_id(goods.getId());
        item1.setStandardPrice(getStandPrice(goods));
        // The payable amount before any promotion is price × quantity. For example, 12.50 × 2 =
        // 25.00.
        item1.setOrgPayAmt(MathUtils.refinedCaculationMulti(price, amount));
        if (haveChooseCashingMessage.isAdditionGoodsToTop()) {
            mCarList.add(0, item1);
        } else {
            mCarList.add(item1);
        }
        LogUtil.I("insertGoods2Car  ===  end  ===");
    }

    public void insertGoods2CarOnly(HaveChooseCashingMessage haveChooseCashingMessage, Goods goods, List<HaveChooseItem> mCarList) {
        double realPriceForCpos = BaseUtil.getRealPriceForCpos(goods, null, -1);
        // Shortcut that adds one non-package unit at the POS real price, with no voucher.
        insertGoods2CarOnly(haveChooseCashingMessage, goods, mCarList, 1, 0, realPriceForCpos, MathUtils.refinedCaculationMulti(realPriceForCpos, 1.0), null);
    }

    public void insertGoods2CarOnly(HaveChooseCashingMessage haveChooseCashingMessage, Goods goods, List<HaveChooseItem> mCarList,
                                    double amount, int isPackage, double realPrice, double orgPayAmt, VoucherItemData voucherItemData) {
        if (goods == null) {
            LogUtil.E("goods is null , cannot add");
            return;
        }
        HaveChooseItem item1 = new HaveChooseItem();

        if (null != voucherItemData) {// 团购券商品
            item1.setTG(true);
            item1.setPreTG(true);
            item1.setVoucherItemData(voucherItemData);
            resetGoodsProm(goods);
        }

        ContentValues itemValues = CashierFunc.newInstance().getBarCodeContentValuesByGoods(goods);
        if (itemValues != null && itemValues.containsKey("barcode")) {
            String barcode = itemValues.getAsString("barcode");
            if (!BaseUtil.isNull(barcode)) {
                item1.setOriginalCode(barcode);
            }
        }
        item1.setAmount(amount);
        item1.setIsPackage(isPackage);
        item1.setGoods(goods);
        item1.setRealPrice(realPrice);
        item1.setgood_id(goods.getId());
        item1.setStandardPrice(getStandPrice(goods));
        item1.setOrgPayAmt(orgPayAmt);
        if (haveChooseCashingMessage.isAdditionGoodsToTop()) {
            mCarList.add(0, item1);
        } else {
            mCarList.add(item1);
        }
    }

    /**
     * 更新挂单
     * @param pno
     */
    protected void updatePendOrder(String pno, HaveChooseCashingMessage message, List<HaveChooseItem> items) {
        if (!BaseUtil.isNull(pno)) {
            // Old lines are deleted before the current ones are written, so lines removed from the
            // cart do not stay in the pending order. A blank pend number writes nothing.
            CashierFunc.newInstance().deleteHaveChooseItemByPutNo(pno);
            CashierFunc.newInstance().updateHaveChooseItem(pno, items);
            CashierFunc.newInstance().updateHaveChooseCashingMessage(pno, message);
        }
    }

    /**
     * 挂单时购物车更新
     */
    protected void updateShelvesOrder(HaveChooseCashingMessage message, List<HaveChooseItem> items) {
        // Same delete-then-write order as for pending orders, so the stored cart matches the list
        // exactly.
        CashierFunc.newInstance().deleteHaveChooseItemShelves();
        CashierFunc.newInstance().updateHaveChooseItemShelves(items);
        CashierFunc.newInstance().updateHaveChooseCashingMessageShelves(message);
    }
    /**
     * 按桌台分配菜品
     * @param message
     * @param item
     */
    private void fpGoods(HaveChooseCashingMessage message, HaveChooseItem item) {
        // Dishes are distributed only when the table belongs to a joined group (it has a join
        // code).
        if (BaseUtil.isNull(message.getTableInfo().getJoinCode()))
            return;
        try {
            HaveChooseItemUtil.dpatchNumByTableIds(item, message.getTableCode());
        } catch (Exception e) {
            // A distribution failure is only logged, so adding the item still goes ahead.
            LogUtil.w("分配菜品出错", e);
        }
    }

    /**
     * 商品新增权限验证
     * @param amount
     * @return
     */
    public ErrReporter checkAddPermission(int amount) {
        // Always returns a reporter. Error 0 means the add is allowed; error 5 with permission 127
        // means the current staff member is refused.
        ErrReporter errReporter = new ErrReporter();
        errReporter.setAction("create");
        errReporter.setErr(0);
        if (actionInterceptor(127)) {
            errReporter.setPermissionValue(127);
            errReporter.setErr(5);
            errReporter.setDescription("当前员工没有新增商品权限");
        }
        return errReporter;
    }



    /**
     * 删除套餐明细
     * @param packageGoods
     * @param items
     */
    protected void delPackDetails(HaveChooseItem packageGoods, List<HaveChooseItem> items) {
        // Only an expanded package (isPackage == 1) has detail lines in the list to remove.
        if (packageGoods.isPackage != 1 || !packageGoods.isPackExpand())
            return;
        List<PackageGoods> details = packageGoods.getPackDetailList();
        if (details == null) return;
        for (PackageGoods packageGoods1 : details) {
            LogUtil.D("删除明细："+packageGoods1.getGoodsName());
            for (int j = 0; j < items.size(); j++) {
                HaveChooseItem item = items.get(j);
                if (!item.isPackDetail) continue;
                long goodId = item.getgood_id();
                // Detail lines are matched by goods id only.
                if (goodId != packageGoods1.getGoods_id()) continue;
                items.remove(item);
                // Stepping the index back after a removal makes the loop look at the element that
                // shifted into this slot, so adjacent matches are not skipped.
                j--;
            }
        }
    }

    /**
     * 过滤限时短卖的商品
     * @param currPosition
     * @param item
     * @param message
     * @return
     */
    protected boolean filtTimeGoods(int currPosition, HaveChooseItem item, HaveChooseCashingMessage message) {
        List<HaveChooseItem> mCarList = message.getHaveChooseItems();
        if (message.isAdditionGoodsToTop()) {
            // In add-to-top mode, only the lines before currPosition are checked; otherwise only
            // the lines after it. The check returns true if any of those is an open-price line for
            // the same goods.
            for (int i = 0; i < currPosition; i++) {
                HaveChooseItem example = mCarList.get(i);
                if (example.getGoods().getIs_open_price()!= 1 || example.getGoods().getId() != item.getGoods().getId()) continue;
                return true;
            }
        } else {
            for (int i = currPosition + 1; i < mCarList.size(); i++) {
                HaveChooseItem example = mCarList.get(i);
                if (example.getGoods().getIs_open_price()!= 1 || example.getGoods().getId() != item.getGoods().getId()) continue;
                return true;
            }
        }
        return false;
    }

    /**
     * 奇数打折优惠计算
     * @param oddEvenProms
     * @return
     */
    protected double caOddFavorOnKit2(Map<OddEvenProm, List<HaveChooseItem>> oddEvenProms) {
        LogUtil.D("caOddFavorOnKit");
        if (oddEvenProms == null || oddEvenProms.isEmpty())
            return 0.00;
        double doubleOddFavor = 0.00;
        for (Map.Entry<OddEvenProm, List<HaveChooseItem>> entry : oddEvenProms.entrySet()) {
            OddEvenProm oddEvenProm = entry.getKey();

            LogUtil.D("oddEvenProm discount："+oddEvenProm.getDiscount());

            // Discount is a percentage, so the result is the share taken off each discounted unit:
            // a discount of 80 gives (100 - 80) / 100 = 0.2, which is 2.00 off a 10.00 unit.
            double discount = (100.00 - oddEvenProm.getDiscount()) / 100;
            List<HaveChooseItem> goods = entry.getValue();
            if (goods == null) continue;
            // 单品遍历
            int len = goods.size();
            // Unit positions are counted across all lines of one promotion without restarting per
            // line, and restart at zero for the next promotion. With quantities 3 and 2, the first
            // line holds units 1 to 3 and the second holds units 4 and 5.
            int maxIndex = 0;
            for (int k = 0; k < len; k++) {
                HaveChooseItem item = goods.get(k);
                // A fractional quantity is cut down to whole units, so a weight of 2.6 counts as
                // two units.
                int num = (int) item.getAmount();
                LogUtil.D("goods quantity:"+num);

                int firstIndex = maxIndex + 1;
                LogUtil.D("first index:"+firstIndex);

                maxIndex += num;
                LogUtil.D("max index:"+maxIndex);

                // 单品参与奇数打折的优惠金额
                double oddFavor = 0.00;
                for (int j = firstIndex; j <= maxIndex; j++) {
                    // Only even-numbered units get the discount. In the 3 + 2 example, unit 2 of
                    // the first line and unit 4 of the second are discounted.
                    if (j % 2 != 0) continue;
                    oddFavor = MathUtils.numberFormat(MathUtils.refinedCaculationAdd(oddFavor, MathUtils.refinedCaculationMulti(item.realPrice, discount)), 2);
                }
                LogUtil.D("odd favor:"+oddFavor);


                item.setOddEvenPrice(oddFavor);
                // The odd/even discount is added to the line's existing favour amount and taken
                // off its payable amount, so earlier promotions on the line are kept.
                item.setFavorAmt(MathUtils.refinedCaculationAdd(item.getFavorAmt(), oddFavor));
                item.setOrgPayAmt(MathUtils.refinedCaculationSubt(item.getOrgPayAmt(), oddFavor));
                doubleOddFavor = MathUtils.refinedCaculationAdd(doubleOddFavor, oddFavor);
            }
        }
        return doubleOddFavor;
    }
    /**
     * 处理单品满减活动
     * @param oldAmt
     * @param singleFullReduceProm
     */
    protected double handleMJ(double oldAmt, SingleFullReduceProm singleFullReduceProm) {
        double favorAmt = 0;
        if (oldAmt >= singleFullReduceProm.getFullAmt()) {
            double amt = singleFullReduceProm.getSubAmt();
            LogUtil.I(singleFullReduceProm.getBuyGoodsName() + " 该商品参与单品满减活动" + oldAmt +"-" + amt);
            // rule=1,按触发规则计算；rule=2循环触发规则收费
            int rule = singleFullReduceProm.getRule();
            if (rule == 2) {
                // Repeating rule: the cast drops the remainder. An amount of 250, a threshold of
                // 100 and a reduction of 20 give 2 times, so 40 off.
                int times = (int) MathUtils.refinedCaculationDivi(oldAmt, singleFullReduceProm.getFullAmt());
                favorAmt = MathUtils.refinedCaculationMulti(times, amt);
                LogUtil.I("单品满减优惠额：" + favorAmt);
                return favorAmt;
            } else if (rule == 1) {
                LogUtil.I("单品满减优惠额：" + amt);
                return amt;
            }
        }
        return favorAmt;
    }
    /**
     * 在满减商品活动之前统计相同商品的金额
     * @param goodsID
     * @param mCarList
     * @return
     */
    protected Pair<Double, Integer> statisfullAmt(int goodsID, List<HaveChooseItem> mCarList) {
        double totalFullAmt = 0.00;
        int index = 0;
        for (int i = 0; i < mCarList.size(); i++) {
            HaveChooseItem example = mCarList.get(i);
            if (BaseUtil.isTuiOrTurn(example.getGoodsStatus())) continue;
            if (example.isMoneyCode()) continue;
            // Only lines with no per-line discount, manual price or XiaoJi input (all still -1)
            // count towards the threshold.
            if (example.getDicount() != -1) continue;
            if (example.getManualPrice() != -1) continue;
            if (example.getXiaoJiInput() != -1) continue;
            if (com.obberia.db.entity.Goods.getId() != goodsID) continue;
            totalFullAmt = MathUtils.refinedCaculationAdd(totalFullAmt, example.getOrgPayAmt());
            index = i;
        }
        // The index is that of the last matching line, and 0 when nothing matched.
        return new Pair<>(totalFullAmt, index);
    }

    /**
     * 满减商品分摊处理
     *
     * @param self
     * @param goodsId
     * @param mCarList
     * @param fullAmt  待分摊的优惠金额
     */
    protected double averagefullAmt(long self, int goodsId, List<HaveChooseItem> mCarList, double fullAmt) {
        double jhtgAmt = 0;
        double sumWeight = 0;
        int length = mCarList.size();
        for (int i = 0; i < length; i++) {
            HaveChooseItem item = mCarList.get(i);
            // Every line's previous share is cleared first, including lines of other goods, so
            // stale shares from an earlier pass do not remain.
            item.setFullAndGivePrice(0);// 初始满赠均摊结果
            if (!BaseUtil.isTuiOrTurn(item.getGoodsStatus())
                    && !item.isMoneyCode() && item.Goods.getId() == goodsId && !item.isBuyGiveGoods) {
                sumWeight += item.getOrgPayAmt();
            }
        }
        double full = 0;
        for (int i = 0; i < length; i++) {
            HaveChooseItem item = mCarList.get(i);
            if (BaseUtil.isTuiOrTurn(item.getGoodsStatus())
                    || item.isMoneyCode() || item.Goods.getId() != goodsId || item.isBuyGiveGoods) {
                continue;
            }
            // The share is proportional to the line's payable amount, rounded to 2 places.
            // Splitting 10.00 over lines of 30 and 70 gives 3.00 and 7.00.
            double fullPrice = MathUtils.numberFormat(item.getOrgPayAmt() * (fullAmt / sumWeight), 2);
            LogUtil.E("average: "+fullPrice);
            // For lines with isTG() true and isPreTG() false, the share is only added to the
            // returned total and is not deducted from the line.
            if (item.isTG() && !item.isPreTG()){
                jhtgAmt += fullPrice;
            }else{
                full = MathUtils.refinedCaculationAdd(full, fullPrice);
                item.setFullAndGivePrice(fullPrice);
                item.setOrgPayAmt(MathUtils.refinedCaculationSubt(item.getOrgPayAmt(), fullPrice));
                item.setFavorAmt(MathUtils.refinedCaculationAdd(item.getFavorAmt(), fullPrice));
            }
        }
        LogUtil.E("fullJhtg: "+jhtgAmt);
        // If the applied shares do not add up to the expected total, the difference between
        // fullAmt and the applied sum goes to the first eligible line whose favour would not then
        // exceed its payable amount. Lines that would exceed it are skipped. If no line fits, the
        // difference is not applied anywhere.
        if (full != MathUtils.refinedCaculationSubt(fullAmt, jhtgAmt)) {
            LogUtil.E("分摊出错了！！ amt:" + fullAmt + "| full:" + full);
            double diff = MathUtils.refinedCaculationSubt(fullAmt, full);
            for (int i = 0; i < length; i++) {
                HaveChooseItem item = mCarList.get(i);
                if (!BaseUtil.isTuiOrTurn(item.getGoodsStatus()) && !item.isMoneyCode()
                        && item.Goods.getId() == goodsId && !item.isBuyGiveGoods) {
                    double favorAmt = MathUtils.refinedCaculationAdd(item.getFavorAmt(), diff);
                    if (favorAmt > item.orgPayAmt) {
                        continue;
                    }
                    item.setFullAndGivePrice(MathUtils.refinedCaculationAdd(item.getFullAndGivePrice(), diff));
                    item.setFavorAmt(favorAmt);
                    item.setOrgPayAmt(MathUtils.refinedCaculationSubt(item.getOrgPayAmt(), diff));
                    break;
                }
            }
        }
        return jhtgAmt;
    }

    /**
     * 获取购物车里同品商品数目
     * @param goodsId
     * @param mCarList
     * @return
     */
    protected Pair<Double, HaveChooseItem> checkBuyGiveNumFromCar(int goodsId, List<HaveChooseItem> mCarList) {
        double buyNum = 0.00;
        HaveChooseItem haveChooseItem = null;
        for (HaveChooseItem item1 : mCarList) {
            Goods goods2 = item1.Goods;
            if (item1.getOlOrderId() != 0L || !BaseUtil.isNull(item1.getMakeTime()) ||
                    item1.getIsGive() == 1) continue;
            // Lines already discounted, priced by hand, priced by XiaoJi input or pre-bought by
            // group-buy voucher do not count towards the buy-and-give quantity.
            if (item1.getDicount() != -1.0 || item1.getManualPrice() != -1.0 ||
                    item1.getXiaoJiInput() != -1.0 || item1.isPreTG()) continue;
            if (item1.isMoneyCode()) continue;
            if (goods2.getId() != goodsId) continue;
            if (item1.isBuyGiveGoods) continue;
            if (item1.getGoodsStatus() == 2) continue;
            if (BaseUtil.isTuiOrTurn(item1.getGoodsStatus())) continue;
            buyNum = MathUtils.refinedCaculationAdd(buyNum, item1.getAmount());
            if (haveChooseItem == null) {
                haveChooseItem = item1;
            }
        }
        // Returns the summed quantity and the first counted line, or 0 and null when no line
        // qualifies.
        return new Pair<>(buyNum, haveChooseItem);
    }
    /**
     * 根据活动减去对应的优惠金额
     * @param mainProms
     * @param membership
     * @param cashingMessage
     */
    protected void subMainPromFavor(List<BasePromotion> mainProms, Membership membership, HaveChooseCashingMessage cashingMessage) {
        List<QuantityDscPromotion> quantityProms = new ArrayList<>();
        List<MainProm> mainPs = new ArrayList<>();
        if (mainProms == null) return;
        for (BasePromotion proG : mainProms) {
            if (proG instanceof MainProm) {
                MainProm mainProm = (MainProm) proG;
                boolean customer = PromtionManager.checkProCustomer(mainProm, membership);
                if (customer) mainPs.add(mainProm);
            }
            if (proG instanceof QuantityDscPromotion) {
                QuantityDscPromotion quantityProm = (QuantityDscPromotion) proG;
                boolean customer = PromtionManager.checkProCustomer(quantityProm, membership);
                if (customer) quantityProms.add(quantityProm);
            }
        }
        // 处理组件促销
        handleQP(cashingMessage, quantityProms);
        double amt;
        MainProm optimalMainP = null;
        double discount;
        if (!mainPs.isEmpty()) {
            amt = statisticFullAmt(cashingMessage, mainPs.get(0));
            LogUtil.I("允许折扣商品金额：" + amt);
            // 选取金额区间匹配的整单促销
            Collections.sort(mainPs);
            int size = mainPs.size();
            for (int j = 0; j < size; j++) {
                MainProm mpro = mainPs.get(j);
                LogUtil.D("mp info : "+mpro.toString());
                double moneyCur = mpro.getAmt();
                // The highest tier has no next threshold, so Integer.MAX_VALUE serves as its open
                // upper bound.
                double nextMoney = (j + 1) < size ? mainPs.get(j + 1).getAmt() : Integer.MAX_VALUE;
                if (amt >= moneyCur && amt < nextMoney) {
                    optimalMainP = mpro;
                    break;
                }
            }
        } else {
            amt = 0.00;
        }
        if (optimalMainP != null) {
            LogUtil.I("参与整单促销：" + optimalMainP.toString());
            double favorAmt = 0;
            // 优惠类型，1 金额折扣 ； 2 百分比折扣
            if (optimalMainP.getType() == 1) {
                favorAmt = optimalMainP.getFavorAmt();
                // rule=2循环触发规则
                if (optimalMainP.getRule() == 2) {
                    // Repeating rule: the favour is given once per full threshold. An amount of
                    // 250, a threshold of 100 and a favour of 10 give 2 times, so 20 off.
                    int times = (int) (amt / optimalMainP.getAmt());
                    favorAmt = MathUtils.refinedCaculationMulti(times, optimalMainP.getFavorAmt());
                }
                cashingMessage.setPromPrice(favorAmt);
                // Stored as a percentage of the eligible amount. Using the same example, 20 / 250
                // * 100 = 8.
                cashingMessage.setPromotionDsc(favorAmt / amt * 100);
                jsDscFavor(cashingMessage, cashingMessage.getHaveChooseItems(), optimalMainP, favorAmt, amt);
                discount = favorAmt;
            } else if (optimalMainP.getType() == 2) {
                cashingMessage.setPromotionDsc(optimalMainP.getDscNum());
                discount = jsDscFavor(cashingMessage, cashingMessage.getHaveChooseItems(), optimalMainP);
            } else {
                discount = 0.00;
            }
            if (discount > 0) {
                // The reduction is never allowed to exceed the eligible amount, so the order total
                // cannot drop below the non-eligible part.
                discount = discount > amt ? amt : discount;
                LogUtil.I("减免金额：" + discount);
                cashingMessage.setRealPrice(MathUtils.refinedCaculationSubt(cashingMessage.getRealPrice(), discount));
                cashingMessage.setDiscountPrice(MathUtils.refinedCaculationAdd(discount, cashingMessage.getDiscountPrice()));
            } else {
                cashingMessage.setPromPrice(0.00);
            }
        } else {
            LogUtil.I("不参与整单满减促销活动");
            cashingMessage.setPromPrice(0.00);
            cashingMessage.setPromotionDsc(0.0);
        }
    }
    /**
     * 过滤可以参与的总金额
     * @param cashingMessage
     * @return
     */
    protected double filterNotAllowDscGoods(HaveChooseCashingMessage cashingMessage) {
        double currTotalPrice = 0.00;
        List<HaveChooseItem> mCarList = cashingMessage.getHaveChooseItems();
        for (HaveChooseItem item : mCarList) {
            if (BaseUtil.isTuiOrTurn(item.getGoodsStatus())) continue;
            boolean allowDsc = item.getGoodsStatus() != 2 && item.Goods.getIsDiscount() == 1;
            if (!allowDsc) continue;
            currTotalPrice = MathUtils.refinedCaculationAdd(currTotalPrice, item.getOrgPayAmt());
        }
        // The order-level favour from getMainYouhui() is added back before the spec and box prices
        // are taken off.
        currTotalPrice = MathUtils.refinedCaculationAdd(currTotalPrice, cashingMessage.getMainYouhui());
        // 减去可折扣商品的规格价与餐盒费
        return MathUtils.refinedCaculationSubt(currTotalPrice, statisTotalSpecAmtExcept(cashingMessage));
    }

    protected double filterNotAllowDscGoodsCaculate(HaveChooseCashingMessage cashingMessage) {
        double currTotalPrice = 0.0;
        List<HaveChooseItem> mCarList = cashingMessage.getHaveChooseItems();
        for (HaveChooseItem item : mCarList) {
            // Unlike filterNotAllowDscGoods, pre-bought voucher lines are left out, and a total of
            // 0 or below returns 0 before spec and box prices are subtracted.
            if (!BaseUtil.isTuiOrTurn(item.getGoodsStatus()) && !item.isPreTG()) {
                boolean allowDsc = item.getGoodsStatus() != 2
                        && item.Goods.getIsDiscount() == 1;
                if (allowDsc) {
                    currTotalPrice = MathUtils.refinedCaculationAdd(currTotalPrice, item.getOrgPayAmt());
                }
            }
        }
        if (currTotalPrice <= 0) return 0.00;
        // 减去可折扣商品的规格价与餐盒费
        double velSubSpecAmt = statisTotalSpecAmtExcept(cashingMessage);
        return MathUtils.refinedCaculationSubt(currTotalPrice, velSubSpecAmt);
    }
    /**
     * 统计允许折扣商品的规格价与餐盒费
     * @param cashingMessage
     * @return
     */
    private double statisTotalSpecAmtExcept(HaveChooseCashingMessage cashingMessage) {
        double specAmt = 0.00;
        List<HaveChooseItem> mCarList = cashingMessage.getHaveChooseItems();
        for (HaveChooseItem item : mCarList) {
            // Group-buy lines and package detail lines add no spec or box price to the amount
            // deducted.
            if (BaseUtil.isTuiOrTurn(item.getGoodsStatus()) || item.isTG()) continue;

            boolean allowDsc = (item.getGoodsStatus() != 2 && item.Goods.getIsDiscount() == 1 && !item.isPackDetail);
            if (!allowDsc) continue;
            specAmt = MathUtils.refinedCaculationAdd(specAmt, item.getSpec_price(), item.getBox_price());
        }
        return specAmt;
    }

}
