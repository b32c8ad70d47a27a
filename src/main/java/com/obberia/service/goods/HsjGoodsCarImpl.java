/*
 * Implements the cashier cart operations: deleting, gifting, discounting, repricing and
 * re-counting rows, sorting scanned codes (discount codes, 13- and 18-digit scale codes, payment
 * codes, plain barcodes), adding weighed and amount-priced rows, and applying whole-order
 * percentage or money discounts. Each cart operation builds an ErrReporter that starts at error 0;
 * any other code names a refusal, a confirmation, a dialog or a next step for the caller, with
 * data carried in a Bundle. Operations that change rows end by calling caculate, which runs
 * pmGoodsCheck (pricing, promotions, pricing again) and then totals every row into the
 * HaveChooseCashingMessage. Some methods work on the cart held in
 * MyResManager.getInstance().theCashingMessage and others on the cart passed in. Goods objects
 * inside rows are shared and changed in place.
 */
package com.obberia.service.goods;

import android.content.ContentValues;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.obberia.bean.ConfigBean;
import com.obberia.bean.PackageInfo;
import com.obberia.bean.SearchGoodsBean;
import com.obberia.business.R;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.GoodsDB;
import com.obberia.db.dao.PackageGoodsDB;
import com.obberia.db.dao.PackageGroupDB;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsSpec;
import com.obberia.db.entity.GuiderInfo;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.PackageGoods;
import com.obberia.db.entity.PackageGroup;
import com.obberia.db.entity.PayInfo;
import com.obberia.db.entity.Payment;
import com.obberia.db.entity.PosOpt;
import com.obberia.db.entity.User;
import com.obberia.db.entity.hsj.PromotionPresentR;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.service.goods.factory.IMultiSearch;
import com.obberia.service.goods.factory.SearchConfig;
import com.obberia.service.promotion.PromtionManager;
import com.obberia.service.tradeflow.TradeBillHelper;
import com.obberia.util.BaseUtil;
import com.obberia.util.ContextUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.HaveChooseCashingMessageUtils;
import com.obberia.util.MolingUtil;
import com.obberia.util.StringUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Extends AbstractGoodsCar and calls its dbDao, goodsCenter, actionInterceptor, changeGuqing,
 * updatePendOrder, addGoods and putPackage2Car. The protected methods near the end override hooks
 * of that base class.
 */
public class HsjGoodsCarImpl extends AbstractGoodsCar {

    /**
     * The constructor is package-private, so only code in com.obberia.service.goods can create an
     * instance. The GoodsCenterImpl is handed straight to the base class.
     */
    HsjGoodsCarImpl(GoodsCenterImpl center) {
        super(center);
    }

    /**
     * Removes the row at "pos" from MyResManager's cart. pos, weighUnit and checkEmpPermission are
     * unboxed straight from the ContentValues, so all three must be present. The guards run in a
     * fixed order and the first hit returns: empty cart 1, bad index 2, package detail row 3,
     * buy-give row 4, already placed row 49, and missing permission 122 gives 5.
     */
    @Override
    public ErrReporter del(ContentValues cv) {
        int pos = cv.getAsInteger("pos");
        int was = cv.getAsInteger("weighUnit");
        boolean check = cv.getAsBoolean("checkEmpPermission");
        // result
        ErrReporter reporter = new ErrReporter();
        reporter.setAction("del");
        reporter.setErr(0);

        HaveChooseCashingMessage cashingMessage = MyResManager.getInstance().theCashingMessage;
        List<HaveChooseItem> list = cashingMessage.getHaveChooseItems();
        if (list.isEmpty()) {
            reporter.setErr(1);
            reporter.setDescription("当前购物车信息为空");

            return reporter;
        }
        if (pos < 0 || pos >= list.size()) {
            reporter.setErr(2);
            reporter.setDescription("position错误，下标越界");

            return reporter;
        }
        // ok
        int newPos = 0;
        // del the good
        HaveChooseItem choosed = list.get(pos);
        // 套餐明细不允许删除
        if (choosed.isPackDetail) {
            reporter.setErr(3);
            reporter.setDescription("套餐明细不允许删除");

            return reporter;
        }
        // 买赠商品不允许删除
        if (choosed.isBuyGiveGoods) {
            reporter.setErr(4);
            reporter.setDescription("买赠商品不允许删除");

            return reporter;
        }
        //已落单 不允许删除
        if (BaseUtil.isLuo(choosed.getGoodsStatus())) {
            reporter.setErr(49);
            reporter.setDescription("已落单商品不允许删除，请选择【退货】");

            return reporter;
        }
        // 员工权限 删除
        if (check && actionInterceptor(122)) {
            reporter.setPermissionValue(122);
            reporter.setErr(5);
            reporter.setDescription("当前员工没有删除权限");

            return reporter;
        }
        // When sureDel is absent or false, a discount-code row returns 86 and self-service mode
        // returns 71 instead of deleting. A repeated call with sureDel true skips both prompts.
        boolean sureDel = cv.containsKey("sureDel") ? cv.getAsBoolean("sureDel") : false;
        if (!sureDel) {
            // 删除折扣码商品
            if (choosed.isUseHsjZkm()) {
                reporter.setErr(86);
                reporter.setDescription("是否删除商品？");
                return reporter;
            }
            // 自助模式，给以提示
            if (MyResManager.getInstance().isSelf()) {
                reporter.setErr(71);
                reporter.setDescription("是否删除商品？");
                return reporter;
            }
        }
        Goods goods = choosed.getGoods();
        int tableId = cashingMessage.getTable_id();
        // 展开的套餐连同明细一起删除
        if (choosed.getIsPackage() == 1 && choosed.isPackExpand()) {
            int size = choosed.packDetailList.size();
            for (int i = 0; i <= size; i++) {
                list.remove(pos);
            }
        } else {
            // Any row whose bpGoodsCode equals the removed product's goods code is a buy-give row
            // attached to it, so it is removed as well. Removing through the iterator keeps the
            // scan valid while the list shrinks.
            HaveChooseItem removeChoosed = list.remove(pos);
            // 同时删除该商品对应的买赠商品
            Iterator<HaveChooseItem> iterator = list.iterator();
            while (iterator.hasNext()) {
                HaveChooseItem next = iterator.next();
                String bpGoodsCode = next.getBpGoodsCode();
                if (bpGoodsCode != null && bpGoodsCode.equals(removeChoosed.getGoods().getGoods_code())) {
                    iterator.remove();
                }
            }
        }
        // 如果商品没有了,这里把总折扣和整单优惠的数据都清空
        if (list.isEmpty()) {
            // 整单折扣和优惠金额
            cashingMessage.setMainDiscount(100.0);
            cashingMessage.setMainYouhui(0.0);
        }
        // The deletion is written through dbDao using the row as it was before removal. The call
        // passes the weighUnit value, the bill code, the member, the table id as text and the
        // retreat mode.
        dbDao.insertDelErrData(choosed, 1, was, cashingMessage.getBillCode(),
                cashingMessage.getMs(), tableId + "", cashingMessage.getRetreatMode());
        // 退货商品或退货模式
        boolean isDeleteGroupOriginalPrice = BaseUtil.isTui(choosed.getGoodsStatus())
                || cashingMessage.getRetreatMode() == 1;
        // changeGuqing receives the absolute row amount truncated to int, so 2.7 passes 2 and -3
        // passes 3. Its flag is true for a returned row or when the cart is in retreat mode. After
        // this, totals are recomputed with the member from getMs1 and the pending order is
        // refreshed from the already shortened list.
        int num = (int) Math.abs(choosed.getAmount());
        changeGuqing(goods, isDeleteGroupOriginalPrice, num, true);
        // 删除后重新执行计算（含促销）
        double[] arr = caculate(cashingMessage.getMs1(), cashingMessage);
        // 更新挂单信息
        updatePendOrder(cashingMessage.getPutNumber(), cashingMessage, list);
        // 执行完返回数据，主要是刷新购物车和合计值
        Bundle data = new Bundle();
        data.putDoubleArray("amt", arr);
        // newPos points at the last remaining row, or 0 when the cart is now empty. The deleted
        // row's Goods is still returned under "goods".
        int actionWay = list.size() - 1 >= 0 ? list.size() - 1 : newPos;
        // 默认取最后一个商品
        data.putInt("newPos", actionWay);
        data.putSerializable("goods", goods);
        data.putSerializable("goodsCar", (Serializable) list);
        reporter.setBundle(data);
        return reporter;
    }

    /**
     * Marks the row at "pos" as a gift. A missing pos defaults to -1 and fails as index error 2;
     * reason, pop and per default to empty or false. Discount-code, package detail, buy-give, paid
     * (status 2), returned or transferred rows are refused, and so are rows that hasRefund reports
     * as partly or fully refunded. With per true, a missing permission 403 yields 5. With pop
     * true, 11 asks for a reason, and a call with pop false applies the gift.
     */
    @Override
    public ErrReporter give(ContentValues cv) {
        int pos = cv.containsKey("pos") ? cv.getAsInteger("pos") : -1;
        String reason = cv.containsKey("reason") ? cv.getAsString("reason") : "";
        boolean isPop = cv.containsKey("pop") ? cv.getAsBoolean("pop") : false;
        boolean isPermission = cv.containsKey("per") ? cv.getAsBoolean("per") : false;
        // result
        ErrReporter reporter = new ErrReporter();
        reporter.setAction("give");
        reporter.setErr(0);
        // do logic
        HaveChooseCashingMessage cashMsg = MyResManager.getInstance().theCashingMessage;
        List<HaveChooseItem> choosedList = cashMsg.getHaveChooseItems();
        // 购物车为空返回
        if (choosedList.isEmpty()) {
            reporter.setErr(1);
            reporter.setDescription("当前购物车信息为空");

            return reporter;
        }
        // 判断购物车下标越界
        if (pos < 0 || pos >= choosedList.size()) {
            reporter.setErr(2);
            reporter.setDescription("position错误，下标越界");

            return reporter;
        }
        HaveChooseItem hcItem = choosedList.get(pos);
        // 折扣码商品不允许赠送
        if (hcItem.isUseHsjZkm()) {
            reporter.setErr(4);
            reporter.setDescription("折扣码商品不允许赠送");
            return reporter;
        }
        // 套餐明细不允许赠送
        if (hcItem.isPackDetail) {
            reporter.setErr(3);
            reporter.setDescription("套餐明细不允许赠送");
            return reporter;
        }
        // 买赠商品
        if (hcItem.isBuyGiveGoods) {
            reporter.setErr(4);
            reporter.setDescription("买赠商品不允许赠送");
            return reporter;
        }
        // 已支付商品不允许赠送
        if (hcItem.getGoodsStatus() == 2) {
            reporter.setErr(4);
            reporter.setDescription("商品已支付不允许赠送");
            return reporter;
        }
        // 退转商品不允许赠送,返回提示文字
        if(BaseUtil.isTuiOrTurn(hcItem.getGoodsStatus())){
            // The message depends on whether the row is a return (isTui) or a transfer, and is
            // read from string resources.
            reporter.setErr(4);
            // 区分退转
            int resId = BaseUtil.isTui(hcItem.getGoodsStatus()) ? R.string.goods_return_opera_not_give :
                    R.string.goods_turn_opera_not_give;
            reporter.setDescription(ApplicationUtil.getApp1().getString(resId));
            return reporter;
        }
        if (hasRefund(hcItem.getId(), choosedList)) {
            reporter.setErr(4);
            reporter.setDescription("此商品部分退货或者全部退货，不允许赠送");

            return reporter;
        }
        // 校验权限
        if (isPermission && actionInterceptor(403)) {
            reporter.setPermissionValue(403);
            reporter.setErr(5);
            reporter.setDescription("当前员工没有赠送权限");
            return reporter;
        }
        // 是否弹窗请求赠送原因
        if (isPop) {
            reporter.setErr(11);
            reporter.setDescription("请求弹窗选择赠送原因");
            return reporter;
        }
        // The gift value uses the manual price when one was set (-1 means none), else the
        // product's sale price. Money-code rows use their original total instead of amount times
        // price. Example: amount 2 at 12.5 plus a package detail add-on of 3 gives 25 + 3 = 28.00
        // as the give amount.
        double oldPrice = hcItem.Goods.getSale_price();
        if (hcItem.getManualPrice() != -1) {
            oldPrice = hcItem.getManualPrice();
        }
        // 总额
        double total = hcItem.isMoneyCode ? hcItem.getOrgTotalAmt() : MathUtils.refinedCaculationMulti(
                hcItem.amount, oldPrice);
        // 总额需要加上套餐明细加价
        double totalMulAdd = MathUtils.refinedCaculationAdd(hcItem.packageDetailAddPrice, total);
        hcItem.setGive_amount(MathUtils.numberFormat(totalMulAdd, 2));
        // 赠送原因
        hcItem.setGiveReason(reason);
        // isGive 1 makes caculate add giveAmount to the gift total and leave the row's payable at
        // just its spec_price.
        hcItem.setIsGive(1);
        // 执行完返回数据，主要是刷新购物车和合计值
        double[] arr = caculate(cashMsg.getMs1(), cashMsg);
        // 更新挂单信息
        updatePendOrder(cashMsg.getPutNumber(), cashMsg, choosedList);

        // Unlike del, the result carries the updated row under "choose", together with the totals
        // under "amt".
        Bundle data = new Bundle();
        data.putDoubleArray("amt", arr);
        data.putSerializable("choose", hcItem);
        reporter.setBundle(data);

        return reporter;
    }


    /**
     * Applies a per-row percentage discount or fixed deduction to the row at "pos" of
     * MyResManager's cart. The guards refuse discount-code, sold-by-amount, package detail,
     * buy-give, barcode-scale, returned, transferred or placed rows. They also refuse
     * quantity-promotion products, products whose isDiscount is not 1, gifted rows and
     * price-changed rows. "check" and "isPop" are unboxed directly and must be present; isPop
     * returns 6 unless isZkm is set.
     */
    @Override
    public ErrReporter dsc(HaveChooseCashingMessage cash, ContentValues cv) {
        int pos = cv.getAsInteger("pos");
        // result
        ErrReporter reporter = new ErrReporter();
        reporter.setAction("dsc");
        reporter.setErr(0);
        boolean isZkm = cv.containsKey("isZkm") ? cv.getAsBoolean("isZkm") : false;

        HaveChooseCashingMessage cashingMessage = MyResManager.getInstance().theCashingMessage;
        List<HaveChooseItem> list = cashingMessage.getHaveChooseItems();
        if (list == null || list.isEmpty()) {
            reporter.setErr(1);
            reporter.setDescription("当前购物车信息为空");

            return reporter;
        }

        // 判断购物车下标越界
        if (pos < 0 || pos >= list.size()) {
            reporter.setErr(2);
            reporter.setDescription("position错误，下标越界");

            return reporter;
        }
        // 获取点选的商品
        HaveChooseItem hcItem = list.get(pos);
        // 折扣码商品折扣
        if (hcItem.isUseHsjZkm()) {
            reporter.setErr(12);
            reporter.setDescription("折扣码商品禁止优惠折扣");
            return reporter;
        }
        //按金额销售的商品禁止优惠折扣
        if (hcItem.isMoneyGoods()){
            reporter.setErr(12);
            reporter.setDescription("按金额销售的商品禁止优惠折扣");
            return reporter;
        }
        // 套餐明细不允许折扣
        if (hcItem.isPackDetail) {
            reporter.setErr(3);
            reporter.setDescription("套餐明细不允许折扣");
            return reporter;
        }
        // 买赠商品不允许折扣
        if (hcItem.isBuyGiveGoods) {
            reporter.setErr(4);
            reporter.setDescription("买赠商品不允许折扣");
            return reporter;
        }
        // 条码秤商品不允许折扣
        if (hcItem.isPluGoods()) {
            reporter.setErr(4);
            reporter.setDescription("条码秤商品不允许折扣");
            return reporter;
        }
        // 退转商品不允许折扣
        if (BaseUtil.isTuiOrTurn(hcItem.getGoodsStatus())) {
            reporter.setErr(4);
            // 区分退转
            int resId = BaseUtil.isTui(hcItem.getGoodsStatus()) ? R.string.goods_return_opera_not_discount :
                    R.string.goods_turn_opera_not_discount;
            reporter.setDescription(ApplicationUtil.getApp1().getString(resId));
            return reporter;
        }
        if (BaseUtil.isLuo(hcItem.getGoodsStatus())) {
            reporter.setErr(4);
            reporter.setDescription("商品已落单，不允许折扣");
            return reporter;
        }
        // 数量促销商品不允许折扣
        if (hcItem.getGoods().isPartiQP()) {
            reporter.setErr(4);
            reporter.setDescription("数量促销商品不允许折扣");
            return reporter;
        }
        // 不允许折扣
        if (hcItem.Goods.getIsDiscount() != 1) {
            reporter.setErr(12);
            reporter.setDescription("该商品不允许折扣");
            return reporter;
        }
        // 商品已被赠送不允许折扣
        if (hcItem.getIsGive() == 1) {
            reporter.setErr(13);
            reporter.setDescription("该商品已被赠送,不允许折扣");
            return reporter;
        }
        // 商品已被改价不允许折扣
        if (hcItem.getManualPrice() != -1) {
            reporter.setErr(14);
            reporter.setDescription("该商品已被改价,不允许折扣");
            return reporter;
        }
        // 员工折扣权限
        if (cv.getAsBoolean("check") && actionInterceptor(401)) {
            reporter.setPermissionValue(401);
            reporter.setErr(5);
            reporter.setDescription("当前员工没有折扣权限");
            return reporter;
        }
        // 弹窗处理
        if (cv.getAsBoolean("isPop") && !isZkm) {
            reporter.setErr(6);
            reporter.setDescription("请求弹窗折扣");

            return reporter;
        }
        // 折扣值
        double dscValue = cv.getAsDouble("dsc");
        // dscMethod true is percentage mode, where dsc is the percent taken off. dscMethod false
        // is deduction mode, where dsc is a money amount.
        if (cv.getAsBoolean("dscMethod")) {
            // 折扣 方式
            if (dscValue > 100 || dscValue <= 0) {
                reporter.setErr(15);
                reporter.setDescription("输入折扣值非法");
                return reporter;
            }
            // The employee maximum discount empDscMax is a payable ratio, so 90 means at most 10
            // percent off. When it is zero but a maximum favor amount exists, the ratio is derived
            // from this row. Example: a favor of 20 on an original total of 200 gives 100 - 10 =
            // 90.
            double empDscMax = AppBaseData.getInstance().getEmpDscMax();
            double empFavorMax = AppBaseData.getInstance().getEmpFavorMax();
            if (empDscMax == 0 && empFavorMax != 0) {
                // 未配置员工最大折扣率时，由最大优惠金额反算最大折扣率
                empDscMax = 100 - empFavorMax / hcItem.getOrgTotalAmt() * 100;
            }

            // dsc2Min is the largest percent off allowed; with empDscMax 90, any input above 10 is
            // rejected with 16. With both limits zero, empDscMax stays 0 and any input up to 100
            // passes.
            double dsc2Min = MathUtils.refinedCaculationSubt(100, empDscMax);
            if (dscValue > dsc2Min) {
                reporter.setErr(16);
                reporter.setDescription("当前折扣值已超过员工折扣上限");
                return reporter;
            }
            // 实际保存的折扣值 折扣10 则存90
            double discount = MathUtils.refinedCaculationSubt(100, dscValue);
            LogUtil.I("单品折扣discount:" + discount);
            // dscType "1" tells the pricing below and caculate to multiply by dicount/100.
            hcItem.setDicount(discount);
            hcItem.setDscType("1");// 被打折
        } else {
            // 优惠方式
            if (dscValue == 0) {
                reporter.setErr(15);
                reporter.setDescription("输入折扣值非法");
                return reporter;
            }
            // In deduction mode the limit is the maximum favor amount. When that is zero, it is
            // derived from the percentage limit. Example: an original total of 200 with empDscMax
            // 95 gives 200 x 5 / 100 = 10.00.
            double empFavorMax = AppBaseData.getInstance().getEmpFavorMax();
            double empDscMax = AppBaseData.getInstance().getEmpDscMax();
            if (empFavorMax == 0) {
                // 最大优惠金额 = 总额 * （100 - 最大折扣）/ 100
                empFavorMax = MathUtils.multiply(hcItem.getOrgTotalAmt(), (100 - empDscMax) / 100, 2);
            }
            // 优惠不能超过上限和商品总额
            if (dscValue > empFavorMax || dscValue > hcItem.getOrgTotalAmt()) {
                reporter.setErr(16);
                reporter.setDescription("优惠值过大");
                return reporter;
            }
            // The deduction is stored as entered with dscType "2". caculate subtracts it from
            // amount times sale price.
            hcItem.setDicount(dscValue);
            hcItem.setDscType("2");// 被优惠
        }

        // The payable set right away is sale price times amount, rounded to 2 places, then
        // reduced. Example: price 10, amount 3 and 20 percent off store dicount 80 and give 24.00,
        // while a deduction of 5 gives 25.00. caculate below recomputes the row from the same
        // dicount and dscType.
        double realPrice = MathUtils.numberFormat(MathUtils.refinedCaculationMulti(hcItem.getGoods().getSale_price(),
                hcItem.amount), 2);
        // 有优惠或折扣
        boolean hasDsc = hcItem.dicount != -1;
        if (hasDsc) {
            // 被打折
            if ("1".equals(hcItem.getDscType())) {
                realPrice = MathUtils.refinedCaculationMulti(realPrice, (hcItem.dicount / 100));

            } else if ("2".equals(hcItem.getDscType())) {
                // 被优惠
                realPrice = MathUtils.refinedCaculationSubt(realPrice, hcItem.dicount);
            }
        }
        // The value passes through the two-decimal text from getFormatNumber2Dec and is parsed
        // back before it is stored.
        hcItem.setOrgPayAmt(Double.valueOf(MathUtils.getFormatNumber2Dec(realPrice)));
        // 执行完返回数据
        double[] arr = caculate(cashingMessage.getMs1(), cashingMessage);
        // 更新挂单信息
        updatePendOrder(cashingMessage.getPutNumber(), cashingMessage, list);

        // Totals go under "arr" here, while del and give use "amt".
        Bundle data = new Bundle();
        data.putDoubleArray("arr", arr);
        reporter.setBundle(data);

        return reporter;
    }

    /**
     * Sets a manual unit price on the row at "pos" of the cart passed in. It refuses package
     * detail, buy-give, discount-code, returned or transferred (8), placed (49), money-code and
     * sold-by-amount rows. It also refuses products in a promotion for the member from getMs1.
     * "check" and "isPop" must be present. Permission 402 and dialog request 6 come after all row
     * checks, so the dialog opens only for a row that can be repriced.
     */
    @Override
    public ErrReporter changePrice(HaveChooseCashingMessage cash, ContentValues cv) {
        int pos = cv.getAsInteger("pos");
        // result
        ErrReporter reporter = new ErrReporter();
        reporter.setAction("chprice");
        reporter.setErr(0);
        // do logic
        List<HaveChooseItem> list = cash.getHaveChooseItems();
        if (list.isEmpty()) {
            reporter.setErr(1);
            reporter.setDescription("当前购物车信息为空");

            return reporter;
        }

        // 判断购物车下标越界
        if (pos < 0 || pos >= list.size()) {
            reporter.setErr(2);
            reporter.setDescription("position错误，下标越界");

            return reporter;
        }
        HaveChooseItem hcItem = list.get(pos);
        // 套餐明细不允许改价
        if (hcItem.isPackDetail) {
            reporter.setErr(3);
            reporter.setDescription("套餐明细不允许改价");

            return reporter;
        }
        // 买赠商品
        if (hcItem.isBuyGiveGoods) {
            reporter.setErr(4);
            reporter.setDescription("买赠商品不允许改价");

            return reporter;
        }
        // 折扣码商品改价
        if (hcItem.isUseHsjZkm()) {
            reporter.setErr(4);
            reporter.setDescription("折扣码商品不允许改价");
            return reporter;
        }
        Goods goods = hcItem.getGoods();
        // 退转商品不允许改价
        if (BaseUtil.isTuiOrTurn(hcItem.getGoodsStatus())) {
            // 根据不同的类型，操作提示不一样
            reporter.setErr(8);
            int resId = BaseUtil.isTui(hcItem.getGoodsStatus()) ? R.string.goods_return_opera_not_change_price :
                    R.string.goods_turn_opera_not_change_price;
            reporter.setDescription(ApplicationUtil.getApp1().getString(resId));
            return reporter;
        }
        if (BaseUtil.isLuo(hcItem.getGoodsStatus())) {
            reporter.setErr(49);
            reporter.setDescription("商品已落单，不允许改价");
            return reporter;
        }
        //金额码商品不允许改价
        if (hcItem.isMoneyCode()){
            reporter.setErr(8);
            reporter.setDescription("金额码商品不允许改价");
            return reporter;
        }
        //按金额销售的商品不允许改价
        if (hcItem.isMoneyGoods()) {
            reporter.setErr(8);
            reporter.setDescription("按金额销售商品不允许改价");
            return reporter;
        }
        // 参与促销的商品禁止改价
        try {
            // A failure inside isInPromotion is only logged, and the price change then goes on as
            // if the product were not in a promotion.
            boolean isInProm = isInPromotion(goods.getId(), cash.getMs1());
            if (isInProm) {
                reporter.setErr(9);
                reporter.setDescription("参与促销的商品不允许改价");
                return reporter;
            }
        } catch (Exception ex) {
            LogUtil.w("changePrice error", ex);
        }
        // 员工改价权限
        if (cv.getAsBoolean("check") && actionInterceptor(402)) {
            reporter.setPermissionValue(402);
            reporter.setErr(5);
            reporter.setDescription("当前员工没有改价权限");
            return reporter;
        }
        // 请求弹窗
        if (cv.getAsBoolean("isPop")) {
            reporter.setErr(6);
            reporter.setDescription("请求弹窗改价");

            return reporter;
        }
        // Prices of 99999 or more are refused with 10 before the limit check.
        double priceValue = cv.getAsDouble("price");
        if (priceValue >= 99999) {
            reporter.setErr(10);
            reporter.setDescription("改价价格超出系统限制，请重新输入");

            return reporter;
        }
        // The allowed reduction per unit starts as the maximum favor amount. When a maximum
        // discount ratio is set, it is replaced by sale price x (100 - ratio) / 100. Example: sale
        // price 50 with ratio 90 allows 5.00, so 46 passes and 44 (a reduction of 6) is refused.
        // With both settings zero no reduction passes, while a higher price gives a negative
        // difference and passes.
        double canDscY = AppBaseData.getInstance().getEmpFavorMax();
        double canDscM = AppBaseData.getInstance().getEmpDscMax();
        if (canDscY == 0) {
            canDscY = 0;
        }
        double totalPrie = goods.getSale_price();
        if (canDscM != 0) {
            canDscY = MathUtils.multiply(totalPrie, ((100 - canDscM) / 100), 2);
        }

        if (MathUtils.subtract(totalPrie, priceValue, 2) > canDscY) {
            reporter.setErr(10);
            reporter.setDescription("超出最大改价");
            return reporter;
        }
        LogUtil.I("改价价格：" + priceValue);
        // 修改点选商品价格
        hcItem.setManualPrice(priceValue);
        // 设置商品真实价格
        hcItem.setRealPrice(priceValue);
        // 修改过商品价格 摒弃折扣
        hcItem.setDicount(-1);
        // 取消赠送标记
        hcItem.setIsGive(0);
        // 计算总额
        double realPrice = MathUtils.refinedCaculationMulti(hcItem.getAmount(),
                priceValue);
        // The row payable becomes amount x new price. Spec and package add-ons are added back on
        // top of it in caculate.
        hcItem.setOrgPayAmt(realPrice);
        double[] arr = caculate(cash.getMs1(), cash);
        // 更新挂单信息
        updatePendOrder(cash.getPutNumber(), cash, list);
        Bundle data = new Bundle();
        data.putDoubleArray("arr", arr);

        reporter.setBundle(data);

        return reporter;
    }

    /**
     * Sets a new quantity on the row at "pos" of the cart passed in. It refuses rows with a
     * discount or deduction, and discount-code, sold-by-amount, buy-give, barcode-scale,
     * money-code, returned, transferred or placed rows. It also refuses a row of a table order
     * (table id above 0) with a positive spec_price. "check", "isPop" and "num" must be present,
     * and num arrives as text so its form can be checked before use.
     */
    @Override
    public ErrReporter changeNum(HaveChooseCashingMessage cash, ContentValues cv) {
        int pos = cv.getAsInteger("pos");
        // result
        ErrReporter reporter = new ErrReporter();
        reporter.setAction("chnum");
        reporter.setErr(0);
        // do logic
        List<HaveChooseItem> list = cash.getHaveChooseItems();
        if (list.isEmpty()) {
            reporter.setErr(1);
            reporter.setDescription("当前购物车信息为空");

            return reporter;
        }

        // 判断购物车下标越界
        if (pos < 0 || pos >= list.size()) {
            reporter.setErr(2);
            reporter.setDescription("position错误，下标越界");

            return reporter;
        }
        HaveChooseItem hcItem = list.get(pos);
        // 套餐明细不允许改数
        if (hcItem.isPackDetail) {
            reporter.setErr(3);
            reporter.setDescription("套餐明细不允许改数");

            return reporter;
        }
        // 折扣码商品改数
        if (hcItem.isUseHsjZkm()) {
            reporter.setErr(3);
            reporter.setDescription("折扣码商品不允许改数");
            return reporter;
        }
        // 优惠商品不允许改数
        if (hcItem.getDicount() != -1) {
            reporter.setErr(3);
            reporter.setDescription("优惠商品不允许改数");
            return reporter;
        } else if (hcItem.isMoneyGoods()) {
            reporter.setErr(3);
            reporter.setDescription("按金额销售商品不允许改数");
            return reporter;
        }
        // 买赠商品
        if (hcItem.isBuyGiveGoods) {
            reporter.setErr(4);
            reporter.setDescription("买赠商品不允许改数");

            return reporter;
        }
        // 条码签商品不允许改数
        if (hcItem.isPluGoods() || hcItem.isMoneyCode()) {
            reporter.setErr(4);
            reporter.setDescription("条码签商品不支持改数");

            return reporter;
        }
        if (BaseUtil.isTuiOrTurn(hcItem.getGoodsStatus())) {
            reporter.setErr(49);
            // 退转差异化提示
            int resId = BaseUtil.isTui(hcItem.getGoodsStatus()) ? R.string.goods_return_opera_not_change :
                    R.string.goods_turn_opera_not_change;
            reporter.setDescription(ApplicationUtil.getApp1().getString(resId));
            return reporter;
        }
        if (BaseUtil.isLuo(hcItem.getGoodsStatus())) {
            reporter.setErr(49);
            reporter.setDescription("商品已落单，不允许改数");

            return reporter;
        }
        // 加价口味不允许改数
        if (cash.getTable_id() > 0 && hcItem.spec_price > 0) {
            reporter.setErr(49);
            reporter.setDescription("加价口味不允许改数");

            return reporter;
        }
        // 员工改数权限
        if (cv.getAsBoolean("check") && actionInterceptor(124)) {
            reporter.setPermissionValue(124);
            reporter.setErr(5);
            reporter.setDescription("当前员工没有改数权限");
            return reporter;
        }
        // 请求弹窗
        if (cv.getAsBoolean("isPop")) {
            reporter.setErr(6);
            reporter.setDescription("请求弹窗改数");

            return reporter;
        }
        // 改数(0.1, 0.8, 1, 1.2)允许这样输入
        String addNum = cv.getAsString("num");
        double addNum1;
        // A string that does not parse as a number yields 15.
        try {
            addNum1 = Double.parseDouble(addNum);
        } catch (NumberFormatException e) {
            reporter.setErr(15);
            reporter.setDescription("输入数量非法");

            return reporter;
        }
        // 改数商品数量不允许为0
        if (addNum1 == 0) {
            reporter.setErr(15);
            reporter.setDescription("商品改数数量不允许为0");
            return reporter;
        }
        // A product with a guqing count (anything but -1) accepts only whole quantities, checked
        // on the original text with ContextUtil.isInt. The "shelv" flag below must be present and
        // enforces the same rule.
        if (hcItem.getGoods().getGuqing() != -1 && !ContextUtil.isInt(addNum)) {
            reporter.setErr(15);
            reporter.setDescription("沽清商品不允许输入小数");
            return reporter;
        }
        // 货架签模式下，不允许小数
        if (cv.getAsBoolean("shelv")
                && !ContextUtil.isInt(addNum)) {
            reporter.setErr(15);
            reporter.setDescription("货架签模式下不允许输入小数，请重新输入");

            return reporter;
        }
        // 按配置的数量小数位处理
        int value = BaseUtil.getSaleConfig().getNumLength();
        // Config numLength 0 passes the value through MathUtils.save1 and 1 through save2, and the
        // result is parsed back. Any other setting keeps the parsed input.
        if (value == 0) {
            String str = MathUtils.save1(addNum1);
            addNum1 = Double.parseDouble(str);
        } else if (value == 1) {
            String str = MathUtils.save2(addNum1);
            addNum1 = Double.parseDouble(str);
        }
        // 沽清数量校验
        Goods goods = hcItem.getGoods();
        // The new quantity may not exceed the remaining guqing count plus what this row already
        // holds. With 3 left and 2 on the row, up to 5 is accepted.
        int guqingCount = goods.getGuqing();
        if (guqingCount != -1 && addNum1 > guqingCount + hcItem.amount) {
            reporter.setErr(7);
            reporter.setDescription("当前剩余数量不足");

            return reporter;
        }
        // spec_price holds the flavour add-on for the whole row, so it is rescaled per unit.
        // Example: 6.00 on 2 units is 3.00 each, so 5 units carry 15.00. Only money-code rows or
        // products not weighed (to_weigh not 1) are rescaled.
        double temp21 = hcItem.spec_price;
        if (temp21 > 0) {
            int isSale21 = goods.getTo_weigh() == 1 ? 1 : 0;
            if (hcItem.isMoneyCode || isSale21 == 0) {
                // 口味加价除以原份数得到单份加价，乘以新数量得到新的口味加价
                double single = MathUtils.refinedCaculationDivi(temp21, hcItem.getAmount());
                hcItem.spec_price = MathUtils.refinedCaculationMulti(single, addNum1);
            }
        }
        // 套餐加价除以份数得单价，然后乘以新数量
        if (hcItem.isPackage == 1) {
            // Package add-ons are scaled the same way when positive, and so is every PackageGoods
            // specPrice. All these divisions use the row's old amount, which is why setAmount
            // waits until after this block.
            double packPrice = MathUtils.refinedCaculationDivi(hcItem.packageDetailAddPrice, hcItem.getAmount());
            if (packPrice > 0.0) {
                hcItem.packageDetailAddPrice = MathUtils.refinedCaculationMulti(packPrice, addNum1);
            }
            //更新套餐明细加价
            List<PackageGoods> packDetails = hcItem.packDetailList;
            for (PackageGoods details : packDetails) {
                double packageGoodsItemPrice = MathUtils.refinedCaculationDivi(details.getSpecPrice(), hcItem.getAmount());
                LogUtil.I("口味明细单价：" + packageGoodsItemPrice);
                details.setSpecPrice(MathUtils.refinedCaculationMulti(packageGoodsItemPrice, addNum1));
            }
            // 如果套餐有展开 分别更新明细数量
            if (hcItem.isPackExpand()) {
                // An expanded package has its detail rows in the cart, and each keeps its ratio to
                // the parent. Example: a detail of 2 under a parent of 1 becomes 6 when the parent
                // goes to 3, and its spec_price and add-on scale alike.
                List<HaveChooseItem> packDetailWithPrice = CalculationGoods.findPackDetailByParent(list, hcItem);
                for (HaveChooseItem hi : packDetailWithPrice) {
                    double detailAmount = MathUtils.refinedCaculationDivi(hi.getAmount(), hcItem.getAmount());
                    double detailPrice = MathUtils.refinedCaculationDivi(hi.getSpec_price(), hcItem.getAmount());
                    double detailAddPrice = MathUtils.refinedCaculationDivi(hi.getPackageDetailAddPrice(), hcItem.getAmount());
                    hi.setAmount(MathUtils.refinedCaculationMulti(detailAmount, addNum1));
                    hi.setSpec_price(MathUtils.refinedCaculationMulti(detailPrice, addNum1));
                    hi.setPackageDetailAddPrice(MathUtils.refinedCaculationMulti(detailAddPrice, addNum1));
                }
            }
        }
        // 原数量-修改后的数量，负数表示加回库存
        double temp = hcItem.getAmount() - addNum1;
        // temp is old minus new quantity, truncated to int. Going from 2 to 5 passes -3 to
        // changeGuqing, and going from 5 to 2 passes 3. The flag passed is the retreat mode.
        changeGuqing(goods, cash.getRetreatMode() == 1, (int) temp, true);
        hcItem.setAmount(addNum1);
        // A gifted row's gift value follows the new quantity. It uses the manual price if one was
        // set, otherwise the sale price.
        if (hcItem.getIsGive() == 1) {
            double plSale = hcItem.getManualPrice();
            // 这里分为改过价格和没有改过价格的区别
            if (plSale != -1) {
                hcItem.setGive_amount(MathUtils.refinedCaculationMulti
                        (hcItem.getAmount(), plSale));
            } else {
                hcItem.setGive_amount(MathUtils.refinedCaculationMulti
                        (hcItem.getAmount(), goods.getSale_price()));
            }
        }
        // 执行完返回数据，主要是刷新购物车和合计值
        double[] arr = caculate(cash.getMs1(), cash);
        // 更新挂单信息
        updatePendOrder(cash.getPutNumber(), cash, list);
        Bundle data = new Bundle();
        data.putDoubleArray("arr", arr);

        reporter.setBundle(data);

        return reporter;
    }

    /**
     * The default recalculation entry used throughout this class; it passes isSettle false.
     */
    @Override
    public double[] caculate(Membership memb, HaveChooseCashingMessage cashingMessage) {
        return caculate(memb, cashingMessage, false);
    }

    /**
     * Clears every row's promotion state and flags rows without a manual discount (dicount -1)
     * through setNoDscZqItem. It then recalculates, which reruns pricing and promotions from
     * scratch for the member from getMs1.
     */
    @Override
    public void recoverOriginalPrice(HaveChooseCashingMessage cachMessage) {
        List<HaveChooseItem> hcItems = cachMessage.getHaveChooseItems();
        for (HaveChooseItem hi : hcItems) {
            initPromotion(hi);
            // 未折扣的商品打上标记
            boolean canDelete = hi.dicount == -1;
            if (canDelete) {
                hi.setNoDscZqItem(true);
            }
        }
        caculate(cachMessage.getMs1(), cachMessage);
    }

    /**
     * Resets the promotion fields that saleGoodsPrice and caculate read. These are the gs and eo
     * flags on the row, mj and eo on its product, the eo amount, the gs amount, the special price
     * and the promotion code.
     */
    private void initPromotion(HaveChooseItem hi) {
        // 初始化状态
        hi.setGs(false);
        hi.setEo(false);
        hi.getGoods().setMj(false);
        hi.getGoods().setEo(false);

        hi.setEOAmount(0);
        hi.getGoods().setGsAmount(0);
        hi.getGoods().setSpecialPrice(0);
        hi.setPromotionCode("");
    }

    /**
     * Rebuilds each row's original total (orgTotalAmt), payable (orgPayAmt) and favor, then the
     * cart totals. pmGoodsCheck runs first, so orgPayAmt already reflects promotion prices when
     * the loop starts. Package detail rows are skipped. Money-code rows, barcode-scale rows and
     * all other rows each have their own branch.
     */
    @Override
    public double[] caculate(Membership memb, HaveChooseCashingMessage cashingMessage,
                             boolean isSettle) {
        List<HaveChooseItem> list = cashingMessage.getHaveChooseItems();
        // 先重新计算售价并执行促销
        pmGoodsCheck(memb, cashingMessage);
        double curAllRealPrice = 0.0;
        double curAllPrefAmt = 0.0;
        double curAllGivePrice = 0;

        for (int i = 0; i < list.size(); i++) {
            HaveChooseItem hi = list.get(i);
            if (hi.isPackDetail) {
                LogUtil.D("套餐明细跳过");
            } else if (hi.isMoneyCode) {
                LogUtil.I("金额码扫描的商品");
                // 金额码商品只需加上口味加价和套餐加价，不参与优惠
                double orgPayCount = MathUtils.refinedCaculationAdd(hi.orgPayAmt, hi.spec_price,
                        hi.packageDetailAddPrice);
                // The sum is rounded to 2 places before it is stored and added, so the cart total
                // is built from rounded row values.
                orgPayCount = MathUtils.numberFormat(orgPayCount, 2);
                hi.setOrgPayAmt(orgPayCount);
                hi.setOrgTotalAmt(orgPayCount);
                hi.setFavorAmt(0);
                //然后将这个原始金额加到总的原应付金额里面来
                curAllRealPrice = MathUtils.refinedCaculationAdd(curAllRealPrice, orgPayCount);
            } else if (hi.isPluGoods()) {
                // Barcode-scale rows start from weightPrice, the amount read from the barcode. A
                // manual discount or a member replaces it with amount x sale price. For a
                // discount-code row, the payable is first set to amount x special price.
                LogUtil.I("hsj金额码扫描的商品");
                // 条码秤商品
                double weightPrice = hi.getWeightPrice();
                if (hi.dicount != -1 || memb != null) {
                    weightPrice = MathUtils.multiply(hi.getAmount(), hi.getGoods().getSale_price(), 2);
                }
                if (hi.isUseHsjZkm()) {
                    hi.setOrgPayAmt(MathUtils.multiply(hi.getAmount(), hi.getGoods().getSpecialPrice(), 2));
                }
                // AutoProdCutType "1" in the PosOpt table lets the payable be reduced by
                // MolingUtil.getMolingAmount(payable, 0). This applies only to rows without a
                // promotion code, and only when isNotRefundOrIsRefundAndMoling allows it. The
                // option is read from the database for each such row on every recalculation.
                double pluOrgPayAmt = hi.getOrgPayAmt();
                PosOpt posOpt = CashierFunc.newInstance().selectPosOpt("AutoProdCutType", "hsj");
                if (posOpt != null) {
                    String autoProdCutValue = posOpt.getValue();
                    if (!BaseUtil.isNull(autoProdCutValue) && "1".equals(autoProdCutValue) && isNotRefundOrIsRefundAndMoling(cashingMessage)) {
                        LogUtil.I("hi.getPromotionCode(): " + hi.getPromotionCode());
                        // 无促销时自动抹零
                        if (BaseUtil.isNull(hi.getPromotionCode())) {
                            hi.setOrgPayAmt(MathUtils.refinedCaculationSubt(pluOrgPayAmt,
                                    MolingUtil.getMolingAmount(pluOrgPayAmt, 0)));
                        }
                    }
                }
                // The cart total takes weightPrice rounded to 2 places. The favor defaults to
                // weightPrice minus the payable left after pricing and cutting.
                curAllRealPrice = MathUtils.refinedCaculationAdd(curAllRealPrice, MathUtils.multiply(weightPrice, 1.0, 2));
                double pluFavor = MathUtils.refinedCaculationSubt(weightPrice, hi.getOrgPayAmt());
                // A manual discount overrides that payable. Example: weightPrice 18.60 at dicount
                // 90 (10 percent off) pays 16.74 with a favor of 1.86. A deduction larger than
                // weightPrice pays 0.00.
                if (hi.dicount != -1) {
                    double pluPay;
                    if ("1".equals(hi.getDscType())) {
                        pluPay = MathUtils.multiply(weightPrice, hi.dicount / 100.0, 2);
                    } else if (hi.dicount <= weightPrice) {
                        pluPay = MathUtils.subtract(weightPrice, hi.dicount, 2);
                    } else {
                        pluPay = 0.0;
                    }
                    pluFavor = MathUtils.subtract(weightPrice, pluPay, 2);
                    hi.setOrgPayAmt(pluPay);
                } else if (hi.isUseHsjZkm()) {
                    // Discount-code type "0" is a percentage of weightPriceAfterDsc (the payable
                    // captured when the row was added), rounded down. Example: total "85" on 12.34
                    // gives 10.489, then 10.48. Any other type uses dsctotal directly as the
                    // payable.
                    double pluPay;
                    if ("0".equals(hi.getZkmDscType())) {
                        double discountRatio = MathUtils.divide(Double.parseDouble(hi.getZkmDscTotal()), 100.0, 4);
                        pluPay = MathUtils.refinedCaculationMulti(hi.getWeightPriceAfterDsc(), discountRatio,
                                2, RoundingMode.DOWN);
                    } else {
                        pluPay = Double.parseDouble(hi.getZkmDscTotal());
                    }
                    pluFavor = MathUtils.subtract(weightPrice, pluPay, 2);
                    hi.setOrgPayAmt(pluPay);
                }
                // Favor is added with two-decimal addition, and the row's original total is
                // weightPrice.
                curAllPrefAmt = MathUtils.add(curAllPrefAmt, pluFavor, 2);
                hi.setOrgTotalAmt(weightPrice);
                hi.setFavorAmt(pluFavor);
            } else {
                // Ordinary rows take oriOrgPayAmt, the promotion-aware payable from
                // saleGoodsPrice, and may reduce it the same way as barcode-scale rows.
                Goods goods = hi.Goods;
                double oriOrgPayAmt = hi.getOrgPayAmt();
                PosOpt posOpt = CashierFunc.newInstance().selectPosOpt("AutoProdCutType", "hsj");
                if (posOpt != null) {
                    String autoProdCutValue = posOpt.getValue();
                    if (!BaseUtil.isNull(autoProdCutValue) && "1".equals(autoProdCutValue) && isNotRefundOrIsRefundAndMoling(cashingMessage)) {
                        LogUtil.I("hi.getPromotionCode(): " + hi.getPromotionCode());
                        // 无促销时自动抹零
                        if (BaseUtil.isNull(hi.getPromotionCode())) {
                            oriOrgPayAmt = MathUtils.refinedCaculationSubt(oriOrgPayAmt,
                                    MolingUtil.getMolingAmount(oriOrgPayAmt, 0));
                        }
                    }
                }
                // 有手动改价时用改价金额，否则用售价
                double defAutoPrice = hi.manualPrice >= 0 ?
                        MathUtils.refinedCaculationMulti(hi.manualPrice, hi.amount) :
                        MathUtils.refinedCaculationMulti(goods.getSale_price(), hi.amount);
                // Rows sold by amount use the entered amount as their original total.
                if (hi.isMoneyGoods()) {
                    // 按金额销售的商品总额为输入的金额
                    defAutoPrice = hi.getOrgPayAmt();
                }
                // A non-empty product spec list is copied to the row, together with the display
                // text from BaseUtil.getSpecStr.
                List<GoodsSpec> goodsSpec = goods.getGoodsSpecList();
                if (goodsSpec != null && goodsSpec.size() != 0) {
                    hi.setGoodsSpecList(goodsSpec);
                    hi.setGood_spec(BaseUtil.getSpecStr("", goodsSpec));
                }
                // 总价 = 商品金额 + 口味加价 + 套餐加价
                double totalPrice = MathUtils.refinedCaculationAdd(defAutoPrice, hi.spec_price,
                        hi.packageDetailAddPrice);
                LogUtil.D("总价: " + totalPrice);
                // payPrice is the payable before manual discounts: the promotion payable plus the
                // same add-ons. Example: 2 x 15.00 promoted to 26.00 with a 1.00 spec gives a
                // total of 31.00 and a payable of 27.00.
                double payPrice = MathUtils.refinedCaculationAdd(oriOrgPayAmt, hi.spec_price,
                        hi.packageDetailAddPrice);
                LogUtil.D("原应付: " + payPrice);
                double roundTotalPrice = MathUtils.numberFormat(totalPrice, 2);
                hi.setOrgTotalAmt(roundTotalPrice);
                curAllRealPrice = MathUtils.refinedCaculationAdd(curAllRealPrice, roundTotalPrice);
                // 判断是否赠送
                if (hi.getIsGive() == 1) {
                    // Gift rows add giveAmount to the gift sum, keep only spec_price as payable
                    // and report giveAmount as favor. Their favor stays out of curAllPrefAmt,
                    // which only holds discounts.
                    LogUtil.D("is give goods : " + hi.getGiveAmount());
                    curAllGivePrice = MathUtils.refinedCaculationAdd(curAllGivePrice, hi.getGiveAmount());

                    hi.setOrgPayAmt(hi.spec_price);
                    hi.setFavorAmt(hi.getGiveAmount());
                } else {
                    double realPrice = payPrice;
                    // A manual discount applies to amount x sale price and ignores promotions,
                    // spec and package add-ons. Rate mode multiplies by dicount/100. Deduction
                    // mode subtracts dicount only when it does not exceed that product value;
                    // otherwise payPrice stays.
                    if (hi.dicount != -1) {
                        // 被折扣的情况下算法
                        double reals = MathUtils.refinedCaculationMulti(hi.getAmount(),
                                hi.getGoods().getSale_price());
                        // 折扣
                        if ("1".equals(hi.getDscType())) {
                            realPrice = MathUtils.refinedCaculationMulti(reals,
                                    hi.dicount / 100);
                            // 优惠
                        } else if ("2".equals(hi.getDscType()) && hi.dicount <= reals) {
                            if (hi.dicount != -1) {
                                double yunum = MathUtils.refinedCaculationMulti(hi.getAmount(),
                                        hi.getGoods().getSale_price());
                                realPrice = MathUtils.refinedCaculationSubt(yunum, hi.dicount);
                            }
                        }
                        // 折扣码商品
                    } else if (hi.isUseHsjZkm()) {
                        // Discount-code rows start from amount x sale price.
                        realPrice = MathUtils.refinedCaculationMulti(hi.getAmount(),
                                hi.getGoods().getSale_price());
                        // 折扣
                        if ("0".equals(hi.getZkmDscType())) {
                            // Example: sale price 9.99, dsctotal "88" and amount 3. 9.99 x 0.88 =
                            // 8.7912, rounded down to 8.79, and times 3 gives 26.37.
                            double discountRatio = MathUtils.divide(Double.parseDouble(hi.getZkmDscTotal()),
                                    100, 4);
                            // 单价*折扣率，保留两位小数向下取整，再乘以数量
                            realPrice = MathUtils.refinedCaculationMulti(MathUtils.refinedCaculationMulti(
                                    hi.getGoods().getSale_price(), discountRatio, 2, RoundingMode.DOWN), hi.getAmount());
                        } else {
                            // 单价
                            double zkmPrice = Double.parseDouble(hi.getZkmDscTotal());
                            // 单价*数量==总额
                            double curTotal = MathUtils.refinedCaculationMulti(hi.getAmount(), zkmPrice);
                            // curTotal > realPrice 代表算出来是负优惠，舍弃
                            if (curTotal <= realPrice) {
                                // For non-percentage codes dsctotal is a unit price. Example: 3
                                // units at "7.50" against 3 x 8.00 = 24.00 give 22.50, while a
                                // code above the list price leaves 24.00.
                                realPrice = curTotal;
                            } else {
                                LogUtil.E("折扣码产生负优惠，不计算: zkmDicount: " + zkmPrice + " total: " + realPrice);
                            }
                        }
                    }
                    // The payable is stored and then rounded to two decimals through its text
                    // form. The favor is the rounded total minus this payable.
                    hi.setOrgPayAmt(realPrice);
                    hi.setOrgPayAmt(Double.valueOf(MathUtils.getFormatNumber2Dec(hi.getOrgPayAmt())));
                    // 优惠金额= 总额 - 经过优惠后的金额
                    double differAmount = MathUtils.refinedCaculationSubt(roundTotalPrice, hi.getOrgPayAmt());
                    LogUtil.I(goods.getGoods_name() + "经优惠后应付金额(保留两位小数)：" + realPrice);
                    LogUtil.I(goods.getGoods_name() + "优惠额：" + differAmount);
                    // 每件商品的优惠金额
                    hi.setFavorAmt(differAmount);
                    curAllPrefAmt = MathUtils.refinedCaculationAdd(curAllPrefAmt, differAmount);
                }
            }
        }
        // A second pass over the cart, after all rows are priced, sums the original totals and
        // favors of buy-give rows.
        double buyCalcTotalItems = 0.0;
        double buyCalcDiffAmount = 0.0;
        //买赠
        for (HaveChooseItem item : cashingMessage.getHaveChooseItems()) {
            if (item.isBuyGiveGoods()) {
                buyCalcTotalItems = MathUtils.refinedCaculationAdd(buyCalcTotalItems, item.getOrgTotalAmt());
                buyCalcDiffAmount = MathUtils.refinedCaculationAdd(buyCalcDiffAmount, item.getFavorAmt());
            }
        }
        // 原应付（划去的）
        double weiTotal = MathUtils.refinedCaculationAdd(curAllRealPrice, buyCalcTotalItems);
        // The cart total is the summed row totals plus the buy-give totals.
        cashingMessage.setTotalPrice(weiTotal);
        // 设置赠品金额
        double weiGiveAmount = MathUtils.refinedCaculationAdd(curAllGivePrice, buyCalcDiffAmount);
        cashingMessage.setGivePrice(weiGiveAmount);
        // 这里就是总的优惠
        double favor = MathUtils.refinedCaculationAdd(curAllPrefAmt, curAllGivePrice, buyCalcDiffAmount);
        // 设置实付金额 = 总金额 - 优惠金额
        double paid = MathUtils.refinedCaculationSubt(weiTotal, favor);
        // Paid is the total minus the favor, where favor = discounts + gifts + buy-give favor, and
        // discountPrice keeps favor minus givePrice. Example: total 100, discounts 8, gifts 12 and
        // no buy-give give givePrice 12, paid 80 and discountPrice 8. The returned array is then
        // {100, 20, 80}.
        LogUtil.I("curCash.setRealPrice: " + paid);
        cashingMessage.setRealPrice(paid);
        double discountPrice = MathUtils.refinedCaculationSubt(favor, cashingMessage.getGivePrice());
        cashingMessage.setDiscountPrice(discountPrice);
        // 原应付、优惠金额（赠送和折扣优惠）、实付
        return new double[]{weiTotal, cashingMessage.getGivePrice() + cashingMessage.getDiscountPrice(), cashingMessage.getRealPrice()};
    }

    /**
     * 是否非退货，或者是退货且退货允许抹零
     * @param cashingMessage
     * @return
     */
    private boolean isNotRefundOrIsRefundAndMoling(HaveChooseCashingMessage cashingMessage) {
        // A null message gives false. In retreat mode the PosOpt option RCut must be exactly
        // "YES"; a missing option or any other value blocks the cut. Outside retreat mode the cut
        // is allowed.
        if (cashingMessage == null) {
            return false;
        }
        if (cashingMessage.getRetreatMode() == 1) {
            String refundMoling;
            PosOpt posOpt = CashierFunc.newInstance().selectPosOpt("RCut", "hsj");
            if (posOpt != null) {
                String refundMolingValue = posOpt.getValue();
                if (!BaseUtil.isNull(refundMolingValue) && "YES".equals(refundMolingValue)) {
                    refundMoling = "YES";
                } else {
                    refundMoling = "NO";
                }
            } else {
                refundMoling = "NO";
            }
            return "YES".equals(refundMoling);
        } else {
            return true;
        }
    }

    /**
     * Runs the single-code scan once per SearchConfig, in order, and pairs each config with its
     * own reporter. Each keyword is put under "barCode" into the config's ContentValues, or into a
     * new one when it has none. It is scanned with no preselected product, so every code goes
     * through classification.
     */
    @Override
    public List<Pair<SearchConfig, ErrReporter>> scanGoods(IMultiSearch config, HaveChooseCashingMessage cashingMessage) {
        List<Pair<SearchConfig, ErrReporter>> list = new ArrayList<>();
        List<SearchConfig> searchCfg = config.generateSearchConfigList().getSearchConfigList();
        for (SearchConfig it : searchCfg) {
            String code = it.getSearchKeyWord();

            ContentValues cv = it.getContentValues();
            if (cv == null) {
                cv = new ContentValues();
            }
            cv.put("barCode", code);
            ErrReporter result = scanGoods(cv, null, cashingMessage);
            list.add(new Pair<>(it, result));
        }
        return list;
    }

    /**
     * Classifies a scanned code and returns what the caller must do. Rows are added here only
     * through the scale-code paths; the other outcomes hand back goods, a list or a prompt. The
     * order is: a preselected product, discount-code data, empty code 35, missing cart 1,
     * discount-code prefixes, then 13-digit, 18-digit and plain lookups.
     */
    @Override
    public ErrReporter scanGoods(ContentValues cv, Goods g, HaveChooseCashingMessage cashingMessage) {
        // result
        ErrReporter reporter = new ErrReporter();
        reporter.setAction("scan");
        reporter.setErr(0);

        // more_goods together with an already chosen product skips all code parsing and returns
        // 39.
        boolean isSearch = cv.containsKey("more_goods") ? cv.getAsBoolean("more_goods") : false;
        if (isSearch && g != null) {
            return putScanGoods2Car(reporter, g, cv);
        }

        // isZkm means cv already carries the discount-code fields that handleZkmCode reads.
        boolean isZkmCode = cv.containsKey("isZkm") && cv.getAsBoolean("isZkm");
        // 折扣码
        if (isZkmCode) {
            return handleZkmCode(cv, reporter, cashingMessage);
        }

        String barCode = cv.containsKey("barCode") ? cv.getAsString("barCode") : null;
        if (barCode == null || barCode.isEmpty()) {
            reporter.setErr(35);
            reporter.setDescription("条码信息为空");

            return reporter;
        }

        if (cashingMessage == null || cashingMessage.getHaveChooseItems() == null) {
            reporter.setErr(1);
            reporter.setDescription("当前购物车信息为空");
            return reporter;
        }

        int len = barCode.length();
        // With discount codes enabled, a code of 13 or more characters starting with getDscPre
        // returns 84, and one starting with getDscPre2 returns 85. Both carry the code under
        // "zkm_code". Prepack, shelf and retreat mode skip this test, and retreat mode is read
        // from MyResManager's cart. Because this test runs first, a matching code is not read as a
        // scale code.
        if (len >= 13
                && AppBaseData.getInstance().isUseDisCountCode()) {
            // 处理折扣码
            boolean prePackage = cv.containsKey("prepack") && cv.getAsBoolean("prepack");
            boolean isPreForShelv = cv.containsKey("shelv") && cv.getAsBoolean("shelv");
            boolean isRefund = MyResManager.getInstance().theCashingMessage.getRetreatMode() == 1;
            if (!prePackage && !isPreForShelv && !isRefund) {
                if (barCode.startsWith(AppBaseData.getInstance().getDscPre())) {
                    reporter.setErr(84);
                    reporter.setDescription("折扣码-覆盖码");
                    Bundle data = new Bundle();
                    data.putString("zkm_code", barCode);
                    reporter.setBundle(data);
                    return reporter;
                } else if (barCode.startsWith(AppBaseData.getInstance().getDscPre2())) {
                    reporter.setErr(85);
                    reporter.setDescription("折扣码-非覆盖码");
                    Bundle data = new Bundle();
                    data.putString("zkm_code", barCode);
                    reporter.setBundle(data);
                    return reporter;
                }
            }
        }

        // 13-digit codes record in cv whether they are pre-printed sale codes (feature on and
        // prefix "93"), together with the code itself, before the scale lookup.
        if (len == 13) {
            // 预包装销售码以93开头
            boolean isPreForSale = false;
            if (AppBaseData.getInstance().isPrePrintForSale()) {
                if (barCode.startsWith("93")) {
                    isPreForSale = true;
                }
            }
            cv.put("isPrePrintForSale", isPreForSale);
            cv.put("prePrintForSaleCode", barCode);
            return handle13Code(reporter, cashingMessage, barCode, cv);
        }
        // 处理称重码
        if (len == 18) {
            return handle18Code(cv, reporter, cashingMessage, barCode);
        }
        // Any other length is looked up as an ordinary barcode.
        return findGoods(reporter, barCode, cv);
    }
    /**
     * 处理折扣码
     */
    private ErrReporter handleZkmCode(ContentValues cv, ErrReporter reporter, HaveChooseCashingMessage cashingMessage) {
        // The discount-code data arrive in cv: dsctype and dsctotal are required (70 otherwise),
        // plus a product code or a barcode. A barcode takes precedence: 13 or 18 characters go to
        // the scale handlers with this cv, so the new row picks up the discount-code fields, and
        // any other length is error 70. Without a barcode, the product code is looked up with
        // findGoods.
        String prodcode = cv.containsKey("prodcode") ? cv.getAsString("prodcode") : null;
        String prodbarcode = cv.containsKey("barcode") ? cv.getAsString("barcode") : null;
        String dsctype = cv.containsKey("dsctype") ? cv.getAsString("dsctype") : null;
        String dsctotal = cv.containsKey("dsctotal") ? cv.getAsString("dsctotal") : null;
        if (BaseUtil.isNull(dsctype) || BaseUtil.isNull(dsctotal)) {
            reporter.setErr(70);
            reporter.setDescription("获取折扣码信息出错！");
            LogUtil.E("获取折扣码信息出错！");
            return reporter;
        }
        if (BaseUtil.isNull(prodcode) && BaseUtil.isNull(prodbarcode)) {
            reporter.setErr(70);
            reporter.setDescription("无法通过折扣码获取商品编码和条码");
            LogUtil.E("无法通过折扣码获取商品编码和条码");
            return reporter;
        }
        // 处理称重码
        if (!BaseUtil.isNull(prodbarcode)) {
            int len = prodbarcode.length();
            if (len == 13) {
                return handle13Code(reporter, cashingMessage, prodbarcode, cv);
            }
            if (len == 18) {
                return handle18Code(cv, reporter, cashingMessage, prodbarcode);
            }
            reporter.setErr(70);
            reporter.setDescription("折扣码获取的称重码既不是13位也不是18位");
            LogUtil.E("折扣码获取的称重码既不是13位也不是18位");
            return reporter;
        } else {
            if (!BaseUtil.isNull(prodcode)) {
                return findGoods(reporter, prodcode, cv);
            }
            reporter.setErr(70);
            reporter.setDescription("处理折扣码信息出错！");
            LogUtil.E("处理折扣码信息出错！");
        }
        return reporter;
    }

    /**
     * 处理13位的称重商品
     */
    private ErrReporter handle13Code(ErrReporter reporter, HaveChooseCashingMessage cashingMessage, String code) {
        // This variant passes no ContentValues, so the resulting row gets no discount-code data.
        return handle13Code(reporter, cashingMessage, code, null);
    }

    /**
     * Decodes the code with CalculationGoods.searchWeightGoodByHsj; codeStyle -1 means the check
     * digit failed (59). Exactly one match that is weighed, not sale type "0" and not flagged
     * isUseSalePrice goes through checkHsjGoodsCanNotRefundOrSale, where a non-null result is the
     * refusal, and is then added as a scale row. Several matches give 153, and anything else falls
     * back to a plain barcode lookup.
     */
    private ErrReporter handle13Code(ErrReporter reporter, HaveChooseCashingMessage cashingMessage, String code, ContentValues cv) {
        SearchGoodsBean searchGoodsBean = CalculationGoods.searchWeightGoodByHsj(code);
        if (searchGoodsBean.getCodeStyle() == -1) {
            reporter.setErr(59);
            String codeStr = code + " EAN13码校正不通过，条码信息不对，不允许录入系统！";
            reporter.setDescription(codeStr);
            return reporter;
        }
        List<Goods> searchGoodsList = searchGoodsBean.getSearchGoodsList();
        // total is the amount carried in the code. flag is the sale method, getDownDscScale is the
        // must-discount flag, and getProdPriceFlag is the price flag passed on as statusAsFirst.
        double totalPrice = searchGoodsBean.getTotal();
        String saleMethod = searchGoodsBean.getFlag();
        String isUpScale = searchGoodsBean.getDownDscScale();

        if (searchGoodsList.size() == 1) {
            Goods goods = searchGoodsList.get(0);
            if (goods != null && goods.getTo_weigh() == 1
                    && !"0".equals(goods.getSaleType())
                    && !Boolean.parseBoolean(goods.getIsUseSalePrice())) {

                ErrReporter errReporter = checkHsjGoodsCanNotRefundOrSale(reporter, goods);
                if (errReporter != null) {
                    return errReporter;
                }
                return hsjWeightCode(reporter, cashingMessage, code,
                        goods, totalPrice, saleMethod, isUpScale, searchGoodsBean.getProdPriceFlag(), cv);
            }
        } else if (searchGoodsList.size() > 1) {
            reporter.setErr(153);
            reporter.setDescription("称重条码含有多个商品");
            return reporter;
        }
        return findGoods(reporter, code, cv);
    }

    /**
     * Looks the code up with goodsCenter.searchByBarCode, passing 1 when cv marks a discount code
     * and -1 otherwise. No match gives 36. One product is checked and handed back with 39. Several
     * give 40 with the candidate list and cv, except in self-service mode, which refuses with 153.
     * In retreat mode, candidates with goods_status 1 are dropped from that list.
     */
    private ErrReporter findGoods(ErrReporter reporter, String code, ContentValues cv) {
        boolean isBackOrAppoint =
                MyResManager.getInstance().theCashingMessage.getRetreatMode() == 1;
        boolean isForEver = cv != null && cv.containsKey("isZkm") ? cv.getAsBoolean("isZkm") : false;
        List<Goods> goodsList =
                goodsCenter.searchByBarCode(code, isForEver ? 1 : -1, true);
        int count = goodsList.size();
        if (count == 0) {
            reporter.setErr(36);
            reporter.setDescription("输入的商品条码不存在!");

            return reporter;
        } else if (count == 1) {
            // one
            Goods g = goodsList.get(0);
            ErrReporter errReporter = checkHsjGoodsCanNotRefundOrSale(reporter, g);
            if (errReporter != null) {
                return errReporter;
            }
            return putScanGoods2Car(reporter, g, cv);
        } else {
            // multi
            if (MyResManager.getInstance().isSelf()) {
                reporter.setErr(153);
                reporter.setDescription("条码存在多个商品,请联系工作人员使用商品编码检索！");
                return reporter;
            }
            if (isBackOrAppoint) {
                // 退货模式下从列表移除状态为1的商品
                for (Iterator<Goods> iterator = goodsList.iterator(); iterator.hasNext(); ) {
                    Goods goods = iterator.next();
                    if (goods.getGoods_status() == 1) {
                        iterator.remove();
                    }
                }
            }
            reporter.setErr(40);
            reporter.setDescription("请选择一个商品添加到购物车");
            Bundle data = new Bundle();
            data.putSerializable("goods_list", (Serializable) goodsList);
            data.putParcelable("cv", cv);
            reporter.setBundle(data);
        }

        return reporter;
    }

    /**
     * Does not touch the cart; it returns 39 with the product and cv so the caller can add it.
     */
    private ErrReporter putScanGoods2Car(ErrReporter reporter, Goods g, ContentValues cv) {
        reporter.setErr(39);
        reporter.setDescription("搜索到只有一个商品直接添加");
        Bundle data = new Bundle();
        data.putSerializable("goods", g);
        data.putParcelable("cv", cv);

        reporter.setBundle(data);

        return reporter;
    }

    /**
     * Follows the same decoding rules as handle13Code, using searchhsjGoods18 plus the weight and
     * weight unit read from the code for the matched product. A null result goes straight to a
     * plain lookup.
     */
    private ErrReporter handle18Code(ContentValues cv, ErrReporter reporter, HaveChooseCashingMessage cashingMessage, String barCode) {
        SearchGoodsBean searchGoodsBean = CalculationGoods.searchhsjGoods18(barCode);
        // 商品信息为空就去查询有没有定义此编码的商品
        if (searchGoodsBean != null) {
            if (searchGoodsBean.getCodeStyle() == -1) {
                reporter.setErr(59);
                String codeStr = barCode + " EAN13码校正不通过，条码信息不对，不允许录入系统！";
                reporter.setDescription(codeStr);
                return reporter;
            }
            List<Goods> searchGoodsList = searchGoodsBean.getSearchGoodsList();
            double totalPrice = searchGoodsBean.getTotal();
            String saleMethod = searchGoodsBean.getFlag();
            String isUpScale = searchGoodsBean.getDownDscScale();
            if (searchGoodsList.size() == 1) {
                Goods goods = searchGoodsList.get(0);
                String weightDegree = searchGoodsBean.getWeightDegree(goods);
                double weight = searchGoodsBean.getWeight(goods);
                if (goods != null && goods.getTo_weigh() == 1
                        && !"0".equals(goods.getSaleType()) && !
                        Boolean.parseBoolean(goods.getIsUseSalePrice())) {
                    ErrReporter errReporter = checkHsjGoodsCanNotRefundOrSale(reporter, goods);
                    if (errReporter != null) {
                        return errReporter;
                    }
                    return hsjWeightCode18(reporter, cashingMessage, barCode, isUpScale,
                            weightDegree, goods, totalPrice, weight, saleMethod, searchGoodsBean.getProdPriceFlag(), cv);
                }
            } else if (searchGoodsList.size() > 1) {
                reporter.setErr(153);
                reporter.setDescription("称重条码含有多个商品");
                return reporter;
            } else {
                // With no product matched, the code may start a quick payment. This needs
                // QYQuickPay "1" in PosOpt, ContextUtil.checkAuthCode accepting the code, and none
                // of the kit, prepack or shelf flags. In self-service mode, a code typed into the
                // barcode dialog does not trigger it. Otherwise the code falls through to a plain
                // lookup.
                boolean isGift = cv.containsKey("kit") ?cv.getAsBoolean("kit") : false;
                boolean isPackage = cv.containsKey("prepack") ?cv.getAsBoolean("prepack") : false;
                boolean isShelv = cv.containsKey("shelv") ?cv.getAsBoolean("shelv") : false;
                boolean isByBarcodeDialog = cv.containsKey("byBarcodeDialog") ?cv.getAsBoolean("byBarcodeDialog") : false;
                // 未匹配到商品时，若开启快捷支付且条码为付款码，则发起扫码快付
                boolean isCardCard = ContextUtil.checkAuthCode(barCode);
                String qyQuickPay;
                PosOpt posOpt = CashierFunc.newInstance().selectPosOpt("QYQuickPay", "hsj");
                if (posOpt != null) {
                    qyQuickPay = posOpt.getValue();
                } else {
                    qyQuickPay = null;
                }
                boolean isOpenQuickPay = !BaseUtil.isNull(qyQuickPay) && "1".equals(qyQuickPay);
                boolean canQuickPay = isOpenQuickPay && !isGift && isCardCard && !isPackage && !isShelv;
                if (MyResManager.getInstance().isSelf() && isByBarcodeDialog) {
                    canQuickPay = false;
                }
                if (canQuickPay) {
                    return quickScanPay(cashingMessage, reporter);
                }
            }
        }
        return findGoods(reporter, barCode, cv);
    }

    /***
     * 扫码快付
     * @param cashingMessage
     * @param reporter
     * @return
     */
    private ErrReporter quickScanPay(HaveChooseCashingMessage cashingMessage, ErrReporter reporter) {
        // Refuses with 1 on an empty cart, 46 offline and 17 in retreat mode, then loads payment
        // "0X", where status 1 means disabled (47). Success is code 45 with the Payment under "p";
        // nothing is paid in this method.
        if (cashingMessage.getHaveChooseItems().isEmpty()) {
            reporter.setErr(1);
            reporter.setDescription("请添加商品");
            return reporter;
        } else if (BaseUtil.isOffline()) {
            reporter.setErr(46);
            reporter.setDescription("当前为离线模式,无法进行快速扫码支付");
            return reporter;
        } else if (cashingMessage.getRetreatMode() == 1) {
            reporter.setErr(17);
            reporter.setDescription("当前退货只支持现金!");
            return reporter;
        }
        Payment p = dbDao.getPaymentByCode("0X");
        if (p.getPayment_status() == 1) {
            reporter.setErr(47);
            reporter.setDescription("当前惠支付已停用,无法进行快速扫码支付");
            return reporter;
        }
        LogUtil.I("惠支付扫码快付");
        reporter.setErr(45);
        reporter.setDescription("");
        Bundle data = new Bundle();
        data.putSerializable("p", p);
        reporter.setBundle(data);
        return reporter;
    }

    /**
     * 金额四舍五入取整，结果为0时按1计算
     *
     * @param totalPrice
     * @return
     */
    private double hsjSaleTypeIs2AndWeight13CodeAmount(double totalPrice) {
        // new BigDecimal(double) keeps the exact binary value, and scale 0 with HALF_UP then
        // rounds to a whole number. Example: 2.5 gives 3, while 0.4 gives 0 and is returned as 1.
        BigDecimal data = new BigDecimal(totalPrice);
        data = data.divide(new BigDecimal(1), 0, BigDecimal.ROUND_HALF_UP);
        return data.doubleValue() == 0.0D ? 1.0D : data.doubleValue();
    }

    /**
     * 13位称重码商品加入购物车
     *
     * @param reporter
     * @param cashingMessage
     * @param code
     * @param goods
     * @param totalPrice
     * @param saleMethod
     * @param isUpScale
     * @param statusAsFirst
     * @param cv
     * @return
     */
    private ErrReporter hsjWeightCode(ErrReporter reporter, HaveChooseCashingMessage cashingMessage,
                                      String code, Goods goods, double totalPrice, String saleMethod,
                                      String isUpScale, String statusAsFirst,
                                      ContentValues cv) {
        // Builds and adds a 13-digit scale row. Payable, weightPrice and weightTotal all start as
        // the barcode amount, and the quantity is that amount divided by the sale price. The sale
        // method and the must-discount flag then decide whether the promotion price recomputes the
        // quantity and whether buy-give gifts are rebuilt. The member type code defaults to "*"
        // for the promotion lookups.
        String typeCode = "*";
        if (cashingMessage.getMs() != null) {
            typeCode = cashingMessage.getMs().getTypeCode();
        }

        HaveChooseItem hcItem = new HaveChooseItem();
        // Discount-code fields are copied from cv only when it marks isZkm, and zkmIno is then
        // unboxed, so it must be present.
        boolean isZkm = cv != null && cv.containsKey("isZkm") && cv.getAsBoolean("isZkm");
        if(isZkm){
            hcItem.setUseHsjZkm(true);
            hcItem.setZkmIno(cv.getAsInteger("zkmIno"));
            hcItem.setZkmDscType(cv.getAsString("dsctype"));
            hcItem.setZkmDscTotal(cv.getAsString("dsctotal"));
            hcItem.setZkmDscCode(cv.getAsString("dsccode"));
        }
        LogUtil.D("条码秤模式 : " + BaseUtil.getBarCodeConfig().getBarCodeMode());
        hcItem.setGoods(goods);
        // 处理商品是套餐的情况
        if ("1".equals(goods.getIsPackage())) {
            // For a package product, the detail list is rebuilt from the database. Every item of a
            // main group is preselected (had_choose 1), details whose product cannot be found are
            // dropped, names get the standard name in brackets, and only items with had_choose
            // above 0 are kept. Groups are collected in a HashMap, so their order in the result
            // follows hash iteration, not query order.
            List<PackageGroup> groups = new PackageGroupDB(ApplicationUtil.getApp()).selectGroupByPackageCode(goods
                    .getId());

            PackageGoodsDB pgoodsDB = new PackageGoodsDB(ApplicationUtil.getApp());
            GoodsDB goodsDB = new GoodsDB(ApplicationUtil.getApp());
            Map<Integer, List<PackageGoods>> maps = new HashMap<Integer, List<PackageGoods>>();
            for (PackageGroup dstr : groups) {
                List<PackageGoods> plist = null;
                int groupId = dstr.getId();
                int isMain = dstr.getIs_main() == 1 ? 1 : 0;
                plist = pgoodsDB.selectGoodsByPCode(groupId);
                for (Iterator<PackageGoods> iterator = plist.iterator(); iterator.hasNext(); ) {
                    PackageGoods pgstr = iterator.next();
                    if (isMain == 1) {
                        pgstr.setHad_choose(1.0);
                    }
                    Goods g = goodsDB.selectDetailsByGoodsCode(pgstr.getGoods_id());
                    if (g != null) {
                        String standardName = g.getStandardName();
                        if (BaseUtil.isNull(standardName)) {
                            pgstr.setGoodsName(g.getGoods_name());

                        } else {
                            pgstr.setGoodsName(g.getGoods_name() + "(" + standardName + ")");
                        }
                        pgstr.setGoodsStatus(g.getGoods_status());
                    } else {
                        // 查不到商品详情的明细直接移除
                        iterator.remove();
                    }

                }
                maps.put(groupId, plist);
            }
            List<PackageGoods> pgoodsList = new ArrayList<>();
            for (Map.Entry<Integer, List<PackageGoods>> entry : maps.entrySet()) {
                List<PackageGoods> goodsList = entry.getValue();
                for (PackageGoods pdstr : goodsList) {
                    if (pdstr.getHad_choose() > 0.0) {
                        pgoodsList.add(pdstr);
                    }
                }
            }
            hcItem.setPackDetailList(pgoodsList);
        }
        hcItem.setRealPrice(goods.getSale_price());
        // 条码中的金额为总额
        hcItem.setOrgPayAmt(totalPrice);
        // saleMethod is written onto the shared Goods object as well as the row, so later reads of
        // goods.getSaleModel, including in saleGoodsPrice, see it.
        hcItem.setSaleModel(saleMethod);
        goods.setSaleModel(saleMethod);
        hcItem.setPluGoods(true);
        hcItem.setPluCode(code);
        // 数量 = 总额 / 售价
        double amount = MathUtils.divide(totalPrice, goods.getSale_price(), 3);
        // Quantity is the barcode amount divided by the sale price to 3 places, so 25.80 at 12.90
        // gives 2.000. dealWithAmount returns it unchanged.
        boolean isWeighUnit2 = "2".equals(goods.getSaleType());
        hcItem.setAmount(dealWithAmount(amount, isWeighUnit2));
        hcItem.setWeightPrice(totalPrice);
        hcItem.setWeightTotal(totalPrice);
        if ("1".equals(goods.getIsPackage())) {
            hcItem.setPackageId(goods.getId());
            hcItem.setIsPackage(1);
            hcItem.setgood_id(0);
        } else {
            hcItem.setgood_id(goods.getId());
        }
        // 售价为0时数量按1，售价取条码金额
        if (goods.getSale_price() == 0) {
            // With a zero sale price, the row counts as 1 unit, and the barcode amount becomes
            // both the row's real price and the product's sale price.
            hcItem.setAmount(1.0);
            hcItem.setRealPrice(totalPrice);
            goods.setSale_price(totalPrice);
            return addHsjWeiGood(reporter, cashingMessage, hcItem, goods);
        }
        LogUtil.D("称重码商品售价 : " + goods.getSale_price());
        hcItem.setDownDscScale(isUpScale);
        List<HaveChooseItem> cosen = cashingMessage.getHaveChooseItems();
        if ("0".equals(saleMethod)) {
            // 必打折
            if ("1".equals(isUpScale)) {
                // weightDpPromotion fills the row's promotion price (getDpSalePrice), and the
                // quantity is then recomputed from it. Example: 25.80 at 8.60 gives 3.000.
                new PromtionManager().weightDpPromotion(hcItem, typeCode);
                // 促销价
                double highPrice = hcItem.getDpSalePrice();
                // 按促销价反算数量
                double amountByHighPrice = MathUtils.divide(totalPrice, highPrice, 3);
                // When statusAsFirst and the product's priceFlag are both "1", sale model "1"
                // keeps the barcode amount as payable, because saleGoodsPrice leaves such scale
                // rows alone. The row is added directly, without buy-give processing.
                if ("1".equals(statusAsFirst) && "1".equals(goods.getPriceFlag())) {
                    hcItem.setSaleModel("1");
                    if (highPrice != 0.0) {
                        hcItem.setAmount(dealWithAmount(amountByHighPrice, isWeighUnit2));
                    }
                    goods.setSaleModel("1");
                    LogUtil.I("13称可变价商品称打印为准");
                    hcItem.setWeightPriceAfterDsc(hcItem.getOrgPayAmt());
                    cosen.add(hcItem);
                    caculate(cashingMessage.getMs(), cashingMessage);
                    Bundle data = new Bundle();
                    data.putSerializable("mg", goods);
                    reporter.setBundle(data);
                    return reporter;
                } else {
                    // Otherwise, a non-zero promotion price replaces both the row payable and the
                    // sale price on the shared Goods object before the row is added.
                    if (highPrice != 0.0) {
                        hcItem.setAmount(dealWithAmount(amountByHighPrice, isWeighUnit2));
                        hcItem.setOrgPayAmt(highPrice);
                        goods.setSale_price(highPrice);

                        //设置商品真实售价
                        hcItem.setRealPrice(hcItem.getDpSalePrice());
                        LogUtil.D("称重码称上促销数量 : " + dealWithAmount(amountByHighPrice, isWeighUnit2));
                        return addHsjWeiGood(reporter, cashingMessage, hcItem, goods);
                    } else {
                        return addHsjWeiGood(reporter, cashingMessage, hcItem, goods);
                    }
                }
            } else if ("1".equals(statusAsFirst) && "1".equals(goods.getPriceFlag())) {
                // 可变价商品以秤打印为准
                hcItem.setSaleModel("1");
                goods.setSaleModel("1");
                LogUtil.I("13称可变价商品称打印为准");
                hcItem.setWeightPriceAfterDsc(hcItem.getOrgPayAmt());
                cosen.add(hcItem);
                caculate(cashingMessage.getMs(), cashingMessage);
                Bundle data = new Bundle();
                data.putSerializable("mg", goods);
                reporter.setBundle(data);
                return reporter;
            } else {
                // 走普通流程
                return addHsjWeiGood(reporter, cashingMessage, hcItem, goods);
            }
        } else {
            // For other sale methods, buy-give gifts are rebuilt. After the new row is appended,
            // all existing buy-give rows are removed, and PromtionManager.bpPrommotion recomputes
            // gifts for the whole cart. hsjBPGoods then inserts them next to their main rows.
            PromtionManager promtionManager = new PromtionManager();
            if ("1".equals(isUpScale)) {
                // 必打折
                double dpPrice = promtionManager.weightDpPromotion(hcItem, typeCode);
                // A non-zero price returned by weightDpPromotion becomes the row's original total
                // and sets the quantity against the sale price. A non-zero promotion unit price
                // then derives the quantity again from the barcode amount.
                if (dpPrice != 0.0) {
                    hcItem.setOrgTotalAmt(dpPrice);
                    hcItem.setAmount(dealWithAmount(MathUtils.divide(dpPrice, goods.getSale_price(), 3), isWeighUnit2));
                    hcItem.setRealPrice(hcItem.getDpSalePrice());
                }
                double highPrice = hcItem.getDpSalePrice();
                if (highPrice != 0.0) {
                    hcItem.setAmount(dealWithAmount(MathUtils.divide(totalPrice, highPrice, 3), isWeighUnit2));
                }
                hcItem.setWeightPriceAfterDsc(hcItem.getOrgPayAmt());
                cosen.add(hcItem);
                // 移除已有买赠商品后重新计算买赠
                Iterator<HaveChooseItem> iterator = cosen.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().isBuyGiveGoods) {
                        iterator.remove();
                    }
                }
                List<PromotionPresentR> presents = promtionManager.bpPrommotion(typeCode, cosen);
                if (presents != null && presents.size() != 0) {
                    hsjBPGoods(presents);
                }
                caculate(cashingMessage.getMs(), cashingMessage);
                Bundle data = new Bundle();
                data.putSerializable("mg", goods);
                reporter.setBundle(data);
                return reporter;
            }
            // This is the same rebuild without the must-discount step.
            hcItem.setWeightPriceAfterDsc(hcItem.getOrgPayAmt());
            cosen.add(hcItem);
            // 移除已有买赠商品后重新计算买赠
            Iterator<HaveChooseItem> iterator = cosen.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().isBuyGiveGoods) {
                    iterator.remove();
                }
            }
            List<PromotionPresentR> presents = promtionManager.bpPrommotion(typeCode, cosen);
            if (presents != null && presents.size() != 0) {
                hsjBPGoods(presents);
            }
            caculate(cashingMessage.getMs(), cashingMessage);
            Bundle data = new Bundle();
            data.putSerializable("mg", goods);
            reporter.setBundle(data);
            return reporter;
        }

    }

    /**
     * Common tail for scale rows. It stores the current payable as weightPriceAfterDsc, which is
     * the base for percentage discount codes in caculate, appends the row and recalculates with
     * the member from getMs. The pending order is not updated here. The product is returned under
     * "mg".
     */
    public ErrReporter addHsjWeiGood(ErrReporter reporter,
                                     HaveChooseCashingMessage cashingMessage, HaveChooseItem hcItem,
                                     Goods goods) {
        LogUtil.I("促销价：" + goods.getSpecialPrice());
        LogUtil.I("商品实际售价：" +
                BaseUtil.getRealPriceForCpos(goods, cashingMessage.getMs(), -1));
        List<HaveChooseItem> cosen = cashingMessage.getHaveChooseItems();
        hcItem.setWeightPriceAfterDsc(hcItem.getOrgPayAmt());
        cosen.add(hcItem);
        caculate(cashingMessage.getMs(), cashingMessage);
        Bundle data = new Bundle();
        data.putSerializable("mg", goods);
        reporter.setBundle(data);
        return reporter;
    }

    /**
     * 买赠商品加入购物车，插在对应主商品之后
     *
     * @param promotionPresentRList
     */
    private synchronized void hsjBPGoods(List<PromotionPresentR> promotionPresentRList) {
        // synchronized serialises calls on this instance, and the rows come from MyResManager's
        // cart. Each present is looked up by id, with a fallback to a package converted to Goods,
        // whose id must parse as an integer. It is inserted right after the first row whose goods
        // code matches its main code, or after row 0 when none matches. Presents for one main row
        // each go in at the same index, so A then B after a main row at 2 leave B at 3 and A at 4.
        List<HaveChooseItem> cosen = MyResManager.getInstance().theCashingMessage.getHaveChooseItems();
        for (PromotionPresentR pr : promotionPresentRList) {
            String presentId = pr.getGoodsId();
            String number = pr.getQuantity();
            String mainCode = pr.getMainGoodsCode();
            Goods g = CashierFunc.newInstance().selectGoodsByID(presentId);
            if (g == null) {
                // 说明是套餐
                g = BaseUtil.package2Goods(CashierFunc.newInstance().getPackageById(Integer.parseInt(presentId)));
                g.setIsPackage("1");
            }
            // 先找主商品
            int mark = 0;
            for (int i = 0; i < cosen.size(); i++) {
                HaveChooseItem h = cosen.get(i);
                Goods mainGoods = h.getGoods();
                String mainGoodsCode = mainGoods.getGoods_code();
                if (mainCode.equals(mainGoodsCode)) {
                    mark = i;
                    break;
                }
            }
            if (g != null) {
                HaveChooseItem h = new HaveChooseItem();
                if ("1".equals(g.getIsPackage())) {
                    h.setIsPackage(1);
                }
                // The row is flagged buy-give with payable 0, and bpGoodsCode holds the main code,
                // which del uses to remove it together with its main row.
                h.setBuyGiveGoods(true);
                h.setAmount(StringUtils.string2Double(number));
                h.setIsPackage(0);
                h.setGoods(g);
                h.setRealPrice(g.getSale_price());
                // 买赠商品把总额置空
                h.setOrgPayAmt(0.0);
                h.setgood_id(StringUtils.string2Int(presentId));
                // 买赠商品对应主商品
                h.setBpGoodsCode(mainCode);
                cosen.add(mark + 1, h);
            }
        }
    }

    // 按实际售价重新计算每个商品的原应付（售价乘以数量）
    private void saleGoodsPrice(HaveChooseCashingMessage cashingMessage) {
        // Recomputes each row's payable from current prices. Buy-give rows and rows with a manual
        // discount are left as they are, and manual-price rows get amount x manual price. Other
        // rows use the price from BaseUtil.getRealPriceForHsjCpos. They use the special price
        // instead when the row's eo flag and eo amount are set, and the entered amount for rows
        // sold by amount.
        List<HaveChooseItem> cosen = cashingMessage.getHaveChooseItems();
        for (int i = 0; i < cosen.size(); i++) {
            HaveChooseItem hc = cosen.get(i);
            Goods gds = hc.getGoods();
            if (hc.isBuyGiveGoods || hc.dicount != -1) {
                // is bgp don't need modify
                // have discount didn't caculate sale price
            } else if (hc.getManualPrice() != -1) {
                double curGoodPrc = hc.getManualPrice();
                hc.setOrgPayAmt(MathUtils.refinedCaculationMulti(hc.getAmount(), curGoodPrc));
            } else {
                double sp_price = gds.getSpecialPrice();
                // 真实价格
                double relPrice = BaseUtil.getRealPriceForHsjCpos(hc, gds, cashingMessage.getMs(),
                        gds.getSale_price(), 0, sp_price,
                        -1, gds.getIs_open_price() == 1);
                double curRealAmountPrice;
                // 按金额销售的取输入金额
                if (hc.isMoneyGoods()) {
                    curRealAmountPrice = hc.getOrgPayAmt();
                } else {
                    if (hc.isEo() && hc.getEOAmount() > 0) {
                        curRealAmountPrice = MathUtils.multiply(sp_price, hc.getAmount(), 2);
                    } else {
                        curRealAmountPrice = MathUtils.multiply(relPrice, hc.getAmount(), 2);
                    }
                }
                // When the special price equals the computed price, the payable is special price x
                // amount, rounded to 2 places.
                if (sp_price == relPrice) {
                    curRealAmountPrice = MathUtils.multiply(sp_price, hc.getAmount(), 2);
                }
                // Scale rows whose sale model is not "1" use the computed value when the product
                // has a member discount (vipDis) or a special price, and the barcode amount
                // otherwise. Sale model "1" rows keep their current payable.
                if (hc.isPluGoods()) {
                    if (!"1".equals(hc.getGoods().getSaleModel())) {
                        // 无会员折扣且无促销价时，称重码商品按条码金额计算
                        double weightPrice = hc.getWeightPrice();
                        if (gds.getVipDis() != 0 || sp_price != 0) {
                            hc.setOrgPayAmt(curRealAmountPrice);
                        } else {
                            hc.setOrgPayAmt(weightPrice);
                        }
                    }
                } else {
                    hc.setOrgPayAmt(curRealAmountPrice);
                }
            }
        }

    }

    /**
     * 18位称重码商品加入购物车
     *
     * @param reporter
     * @param cashingMessage 购物车信息
     * @param code          条码
     * @param isUpScale     是否必打折
     * @param weightDegree  重量单位
     * @param goods         商品
     * @param totalPrice    条码中的金额
     * @param weight        条码中的重量
     * @param saleMethod    销售方式
     * @param statusAsFirst 商品价格标记
     * @param cv
     * @return
     */
    private ErrReporter hsjWeightCode18(ErrReporter reporter, HaveChooseCashingMessage cashingMessage,
                                        String code, String isUpScale, String weightDegree, Goods goods,
                                        double totalPrice, double weight,
                                        String saleMethod, String statusAsFirst, ContentValues cv) {
        // Builds and adds an 18-digit scale row whose quantity is the weight carried in the code.
        // Sale type "0" is refused (22). Sale type "2" needs a whole weight of at least 1, so 2.5
        // or 0 gives 60.
        LogUtil.I("18位条码:" + totalPrice + "," + weight);
        if ("0".equals(goods.getSaleType())) {
            LogUtil.I("当前商品不是称重或计件");
            reporter.setErr(22);
            reporter.setDescription("当前商品不是称重或计件");

            return reporter;
        }

        // 计件商品数量必须为不小于1的整数
        if ("2".equals(goods.getSaleType()) && (weight % 1 > 0D || weight < 1)) {
            reporter.setErr(60);
            reporter.setDescription(code + " 计件商品数量不允许为小数！");
            return reporter;
        }

        HaveChooseItem hcItem = new HaveChooseItem();
        // Discount-code fields and package details are filled in the same way as in hsjWeightCode.
        boolean isZkm = cv != null && cv.containsKey("isZkm") && cv.getAsBoolean("isZkm");
        if(isZkm){
            hcItem.setUseHsjZkm(true);
            hcItem.setZkmIno(cv.getAsInteger("zkmIno"));
            hcItem.setZkmDscType(cv.getAsString("dsctype"));
            hcItem.setZkmDscTotal(cv.getAsString("dsctotal"));
            hcItem.setZkmDscCode(cv.getAsString("dsccode"));
        }
        LogUtil.D("条码秤模式 : " + BaseUtil.getBarCodeConfig().getBarCodeMode());
        hcItem.setGoods(goods);
        // 处理商品是套餐的情况
        if ("1".equals(goods.getIsPackage())) {
            List<PackageGroup> groups = new PackageGroupDB(ApplicationUtil.getApp()).selectGroupByPackageCode(goods
                    .getId());

            PackageGoodsDB pgoodsDB = new PackageGoodsDB(ApplicationUtil.getApp());
            GoodsDB goodsDB = new GoodsDB(ApplicationUtil.getApp());
            Map<Integer, List<PackageGoods>> maps = new HashMap<Integer, List<PackageGoods>>();
            for (PackageGroup dstr : groups) {
                List<PackageGoods> plist = null;
                int groupId = dstr.getId();
                int isMain = dstr.getIs_main() == 1 ? 1 : 0;
                plist = pgoodsDB.selectGoodsByPCode(groupId);
                for (Iterator<PackageGoods> iterator = plist.iterator(); iterator.hasNext(); ) {
                    PackageGoods pgstr = iterator.next();
                    if (isMain == 1) {
                        pgstr.setHad_choose(1.0);
                    }
                    Goods g = goodsDB.selectDetailsByGoodsCode(pgstr.getGoods_id());
                    if (g != null) {
                        String standardName = g.getStandardName();
                        if (BaseUtil.isNull(standardName)) {
                            pgstr.setGoodsName(g.getGoods_name());

                        } else {
                            pgstr.setGoodsName(g.getGoods_name() + "(" + standardName + ")");
                        }
                        pgstr.setGoodsStatus(g.getGoods_status());
                    } else {
                        // 查不到商品详情的明细直接移除
                        iterator.remove();
                    }

                }
                maps.put(groupId, plist);
            }
            List<PackageGoods> pgoodsList = new ArrayList<>();
            for (Map.Entry<Integer, List<PackageGoods>> entry : maps.entrySet()) {
                List<PackageGoods> goodsList = entry.getValue();
                for (PackageGoods pdstr : goodsList) {
                    if (pdstr.getHad_choose() > 0.0) {
                        pgoodsList.add(pdstr);
                    }
                }
            }
            hcItem.setPackDetailList(pgoodsList);
        }

        // Payable, weightPrice and weightTotal start as the barcode amount, and the quantity
        // starts as the weight.
        hcItem.setSaleModel(saleMethod);
        goods.setSaleModel(saleMethod);
        hcItem.setRealPrice(goods.getSale_price());
        hcItem.setOrgPayAmt(totalPrice);
        hcItem.setAmount(weight);
        hcItem.setgood_id(goods.getId());
        hcItem.setPluGoods(true);
        hcItem.setPluCode(code);
        hcItem.setWeightPrice(totalPrice);
        hcItem.setWeightTotal(totalPrice);
        LogUtil.D("称重码商品售价 : " + goods.getSale_price());
        if ("1".equals(goods.getIsPackage())) {
            hcItem.setPackageId(goods.getId());
            hcItem.setIsPackage(1);
            hcItem.setgood_id(0);
        } else {
            hcItem.setgood_id(goods.getId());
        }
        LogUtil.D("称重码商品售价 : " + goods.getSale_price());
        hcItem.setDownDscScale(isUpScale);
        List<HaveChooseItem> cosen = cashingMessage.getHaveChooseItems();
        // With sale method "0" and both price flags "1", the row is added at the printed amount
        // without any promotion step.
        if ("0".equals(saleMethod) && "1".equals(statusAsFirst) && "1".equals(goods.getPriceFlag())) {
            // 可变价商品以秤打印为准
            hcItem.setSaleModel("1");
            goods.setSaleModel("1");
            LogUtil.I("称可变价商品称打印为准");
            hcItem.setWeightPriceAfterDsc(hcItem.getOrgPayAmt());
            cosen.add(hcItem);
            caculate(cashingMessage.getMs(), cashingMessage);
            Bundle data = new Bundle();
            data.putSerializable("mg", goods);
            reporter.setBundle(data);
            return reporter;
        }
        String typeCode = "*";
        if (cashingMessage.getMs() != null) {
            typeCode = cashingMessage.getMs().getTypeCode();
        }
        // The promotion runs for every other row, but its price is used only with the
        // must-discount flag "1".
        new PromtionManager().weightDpPromotion(hcItem, typeCode);
        double dpPrice;
        if ("1".equals(isUpScale)) {
            dpPrice = hcItem.getDpSalePrice();
        } else {
            dpPrice = 0.0;
        }
        // Sale method "0" keeps the printed payable and only replaces the shared product's sale
        // price with a non-zero promotion price.
        if ("0".equals(saleMethod)) {
            if (dpPrice != 0.0) {
                goods.setSale_price(dpPrice);
            }
            return addHsjWeiGood(reporter, cashingMessage, hcItem, goods);
        }
        if ("1".equals(isUpScale)) {
            // 必打折：按促销价和条码重量计算新总额，与条码金额的差额作为优惠
            double highPrice = hcItem.getDpSalePrice();
            if (highPrice != 0.0) {
                hcItem.getGoods().setSale_price(highPrice);
            }
            // Example: weight 1.25 at promotion price 16.00 gives 20.00 against a printed 22.50,
            // so dscPrice becomes -2.50 and weightTotal and weightPrice become 20.00.
            double newTotal = MathUtils.multiply(hcItem.getGoods().getSale_price(), weight, 2);
            double differenceAmt = MathUtils.subtract(newTotal, hcItem.getOrgPayAmt(), 2);
            if (differenceAmt != 0) {
                hcItem.setDscPrice(differenceAmt);
                // 需要修正总价
                hcItem.setWeightTotal(newTotal);
                hcItem.setWeightPrice(newTotal);
            }
        } else {
            // Without the flag, the quantity becomes the printed amount divided by the sale price
            // to 8 places, and the raw weight is kept in amountHSJCode18. Example: 22.50 at 18.00
            // gives 1.25.
            hcItem.setAmount(MathUtils.divide(totalPrice, goods.getSale_price(), 8));
            hcItem.setAmountHSJCode18(weight);
        }
        hcItem.setWeightPriceAfterDsc(hcItem.getOrgPayAmt());
        cosen.add(hcItem);
        caculate(cashingMessage.getMs(), cashingMessage);
        Bundle data = new Bundle();
        data.putSerializable("mg", goods);
        reporter.setBundle(data);
        return reporter;
    }

    /**
     * Applies a whole-order percentage (isDsc true) or money deduction on top of the calculated
     * totals, without rerunning caculate. isDsc, isPop, empMaxDsc and empMaxFavor are unboxed and
     * required, and oldDsc, the whole-order amount already granted, is read once past the dialog
     * step. Both branches refuse an empty cart (1), any partial payment in the sap list (41) and a
     * discountable total from filterNotAllowDscGoods of zero or less (44).
     */
    @Override
    public ErrReporter manualDscOrFavor(ContentValues cv, HaveChooseCashingMessage cashMsg) {
        boolean isDsc = cv.getAsBoolean("isDsc");
        boolean isPop = cv.getAsBoolean("isPop");
        double maxDscCanUse = cv.getAsDouble("empMaxDsc");
        double favor = cv.getAsDouble("empMaxFavor");
        if (isDsc) {
            // result
            ErrReporter reporter = new ErrReporter();
            reporter.setErr(0);
            if (cashMsg == null || cashMsg.getHaveChooseItems().isEmpty()) {
                reporter.setErr(1);
                reporter.setDescription("当前购物车是空，请添加商品");

                return reporter;
            }

            // 已有部分支付 不允许折扣
            if (!cashMsg.getSapList().isEmpty()) {
                reporter.setErr(41);
                reporter.setDescription("当前已经支付部分，不能整单折扣");

                return reporter;
            }
            // 是否所有的购物车选中商品都不允许折扣
            double canDscTotal = filterNotAllowDscGoods(cashMsg);
            if (canDscTotal <= 0) {
                reporter.setErr(44);
                reporter.setDescription("所选商品均不允许折扣");

                return reporter;
            }
            // The dialog request comes only after the cart checks, so it opens only when a
            // discount is possible.
            if (isPop) {
                reporter.setErr(6);
                reporter.setDescription("弹窗");

                return reporter;
            }
            double dscValue;
            String num = cv.getAsString("num");
            try {
                dscValue = Double.valueOf(num);
            } catch (NumberFormatException e) {
                reporter.setErr(15);
                reporter.setDescription("输入数值非法");

                return reporter;
            }
            // 1-100
            if (dscValue == 0) {
                reporter.setErr(15);
                reporter.setDescription("请输入1-100的有效值");

                return reporter;
            }

            // This comparison only logs which case applies and does not change the calculation.
            if (canDscTotal == MathUtils.refinedCaculationAdd(cashMsg.getRealPrice(),
                    cashMsg.getPromPrice(), cashMsg.getTrunc())) {
                LogUtil.I("都是允许折扣的商品,用现在的实际价格");
            } else {
                LogUtil.I("部分是允许折扣的商品");
            }
            // 不允许折扣商品的总额
            double unAllowedTotal = getNoDscTotal(cashMsg);
            // Example of the limit check: a total of 200 with 20 not discountable and empDscMax 90
            // caps all whole-order discounts at 180 x 10 / 100 = 18. With a payable of 200 and an
            // input of 10, this discount is (200 - 20) x 10 / 100 = 18, plus oldDsc 0, so it
            // passes. An input above 100 - 90 = 10 is refused by the second test.
            double oldZksTotalPrice = cv.getAsDouble("oldDsc");
            double haveDsc = cv.getAsDouble("haveDscAmt");
            double allowCanDscTotal = MathUtils.refinedCaculationSubt(
                    cashMsg.getTotalPrice(), unAllowedTotal);
            double oldTotalMulAllowTotal = MathUtils.refinedCaculationMulti(allowCanDscTotal, (100 - maxDscCanUse) / 100);

            double dscThisTime = MathUtils.refinedCaculationSubt(cashMsg.getRealPrice(), unAllowedTotal);
            double dsc = MathUtils.refinedCaculationMulti(dscThisTime, dscValue / 100);
            double realDsc = MathUtils.add(dsc, oldZksTotalPrice, 2);
            // 本次折扣加已有折扣超过上限
            if (realDsc > oldTotalMulAllowTotal) {
                reporter.setErr(16);
                reporter.setDescription("当前折扣已超过折扣上限");
                return reporter;
            }
            // 检查员工折扣权限（最高限制）
            if (dscValue > MathUtils.refinedCaculationSubt(100, maxDscCanUse)) {
                reporter.setErr(16);
                reporter.setDescription("当前折扣已超过折扣上限");
                return reporter;
            }
            // 先还原之前的整单促销和手工整单优惠分摊
            double manualDsc = MathUtils.refinedCaculationAdd(cashMsg.getMainZKPrice(), cashMsg.getMainDscPrice());
            // Earlier whole-order promotion and manual amounts are first taken back out of the
            // rows with restorePromotionFavorType, so the new total can be shared out again from
            // scratch afterwards.
            if (cashMsg.getPromPrice() > 0 || manualDsc > 0) {
                LogUtil.I("还原整单促销分摊>>>" + cashMsg.getPromPrice());
                LogUtil.I("还原手工整单优惠分摊>>>" + manualDsc);
                double allFavor = MathUtils.refinedCaculationAdd(manualDsc, cashMsg.getPromPrice());
                TradeBillHelper.restorePromotionFavorType(cashMsg, allFavor, false);
            }
            //主折扣率
            double mainDiscountRatio = 100 - MathUtils.refinedCaculationSubt(100, dscValue);
            // 100 - (100 - dscValue) equals dscValue, so mainDiscount stores the percent taken
            // off.
            cashMsg.setMainDiscount(mainDiscountRatio);
            // The base adds the trunc amount back to the payable and then excludes
            // non-discountable rows. Example: payable 180, trunc 0.40, non-discountable 20 and
            // input 10 give (180.40 - 20) x 0.10 = 16.04. The new payable is then 180.40 - 16.04 =
            // 164.36, and discountPrice grows by 16.04 minus the old trunc.
            double totalRePrice = MathUtils.refinedCaculationAdd(cashMsg.getRealPrice(), cashMsg.getTrunc());
            // 公式= (实付 - 不可打折部分总额) * 主折扣率
            double cuValue = Double.valueOf(MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationMulti(MathUtils.refinedCaculationSubt(totalRePrice, unAllowedTotal), mainDiscountRatio / 100)));
            LogUtil.I("手工整单折扣优惠：" + cuValue);
            // 原优惠+新的优惠 = 总优惠
            cashMsg.setDiscountPrice(Double.valueOf(MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationAdd(cuValue,
                    MathUtils.refinedCaculationSubt(cashMsg.getDiscountPrice(), cashMsg.getTrunc())))));
            double hs = Double.valueOf(MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationSubt(totalRePrice, cuValue)));
            LogUtil.I("real:" + hs);
            cashMsg.setRealPrice(hs);
            // The running manual percentage amount is kept in mainZKPrice. hsjMoling then
            // reapplies the rounding-off rules of the chosen payment code before everything is
            // shared back onto the rows.
            cashMsg.setMainZKPrice(MathUtils.refinedCaculationAdd(cashMsg.getMainZKPrice(), cuValue));
            String paymentCode = cv.getAsString("paymentCode");
            hsjMoling(false, paymentCode, cashMsg);
            double finalManualDsc = MathUtils.refinedCaculationAdd(cashMsg.getMainZKPrice(), cashMsg.getMainDscPrice());
            // 重新分摊整单促销和手工整单优惠
            if (cashMsg.getPromPrice() > 0 || finalManualDsc > 0) {
                LogUtil.I("整单促销分摊>>>" + cashMsg.getPromPrice());
                LogUtil.I("手工整单优惠分摊>>>" + finalManualDsc);
                double allFavor = MathUtils.refinedCaculationAdd(finalManualDsc, cashMsg.getPromPrice());
                TradeBillHelper.sharePromotionFavorType(cashMsg, allFavor, false);
            }
            Bundle data = new Bundle();
            data.putDoubleArray("arr", new double[]{cashMsg.getTotalPrice(),
                    cashMsg.getGivePrice() + cashMsg.getDiscountPrice(),
                    cashMsg.getRealPrice()});
            reporter.setBundle(data);
            return reporter;
        } else {
            ErrReporter reporter = new ErrReporter();
            reporter.setErr(0);
            if (cashMsg == null || cashMsg.getHaveChooseItems().isEmpty()) {
                reporter.setErr(1);
                reporter.setDescription("当前购物车是空，请添加商品");

                return reporter;
            }

            // 已有部分支付 不允许优惠
            if (!cashMsg.getSapList().isEmpty()) {
                reporter.setErr(41);
                reporter.setDescription("当前已经支付部分，不能整单优惠");

                return reporter;
            }
            // 是否所有的购物车选中商品都不允许打折
            double canDscTotal = filterNotAllowDscGoods(cashMsg);
            if (canDscTotal <= 0) {
                reporter.setErr(44);
                reporter.setDescription("所选商品均不允许折扣");

                return reporter;
            }
            // 不允许折扣商品的总额
            double unAllowedTotal = getNoDscTotal(cashMsg);
            // When no maximum favor is configured, it is derived from the percentage limit on the
            // discountable part of the total, for example 180 x (100 - 95) / 100 = 9.00. The
            // usable amount is that maximum minus oldDsc, floored at 0 and capped at the payable
            // minus non-discountable rows. isPop returns it under "maxFavor" for the dialog.
            if (favor == 0) {
                // 未配置最大优惠金额时按最大折扣率计算
                double maxDscValue = cv.getAsDouble("empMaxDsc");
                double totalRePrice = MathUtils.refinedCaculationSubt(cashMsg.getTotalPrice(), unAllowedTotal);
                favor = MathUtils.multiply(totalRePrice, ((100 - maxDscValue) / 100), 2);
            }
            double needDsc = cv.getAsDouble("oldDsc");
            // 可用优惠 = 最大优惠 - 已用优惠
            double maxCanUseFavor = MathUtils.subtract(favor, needDsc, 2);
            if (maxCanUseFavor < 0) {
                maxCanUseFavor = 0;
            }
            double realPrice = MathUtils.refinedCaculationSubt(cashMsg.getRealPrice(), unAllowedTotal);
            if (realPrice < maxCanUseFavor) {
                maxCanUseFavor = realPrice;
            }
            if (isPop) {
                reporter.setErr(6);
                reporter.setDescription("弹窗");
                Bundle data = new Bundle();
                data.putDouble("maxFavor", maxCanUseFavor);
                reporter.setBundle(data);

                return reporter;
            }
            String num = cv.getAsString("num");
            double dscValue;
            try {
                dscValue = Double.valueOf(num);
            } catch (NumberFormatException e) {
                reporter.setErr(15);
                reporter.setDescription("输入数值非法");

                return reporter;
            }
            if (dscValue == 0) {
                reporter.setErr(15);
                reporter.setDescription("请输入非0的有效值");

                return reporter;
            }
            if (dscValue > maxCanUseFavor) {
                reporter.setErr(15);
                reporter.setDescription("优惠金额不能超过" + maxCanUseFavor + "元");

                return reporter;
            }
            // 先撤销之前的整单促销和手工整单优惠分摊
            double twoTypeFavor = MathUtils.refinedCaculationAdd(cashMsg.getMainZKPrice(), cashMsg.getMainDscPrice());
            if (cashMsg.getPromPrice() > 0 || twoTypeFavor > 0) {
                LogUtil.I("撤销整单促销分摊>>>" + cashMsg.getPromPrice());
                LogUtil.I("撤销手工整单优惠分摊>>>" + twoTypeFavor);
                double allFavor = MathUtils.refinedCaculationAdd(twoTypeFavor, cashMsg.getPromPrice());
                TradeBillHelper.restorePromotionFavorType(cashMsg, allFavor, false);
            }
            // 原优惠金额 + 新整单优惠金额
            cashMsg.setDiscountPrice(MathUtils.refinedCaculationAdd(dscValue, MathUtils.refinedCaculationSubt(cashMsg.getDiscountPrice(), cashMsg.getTrunc())));

            // The payable is recomputed around the trunc amount. Example: payable 95, trunc 0.50,
            // non-discountable 15 and deduction 10 give (95 - 15 + 0.50) - 10 + 15 = 85.50.
            // BaseUtil.caculateMoLing then recomputes rounding-off directly, without the
            // payment-code check that hsjMoling makes.
            double realPrice1 = MathUtils.refinedCaculationAdd(MathUtils.refinedCaculationSubt(cashMsg.getRealPrice(), unAllowedTotal), cashMsg.getTrunc());

            // 实付 = 可优惠部分 - 优惠 + 不可优惠部分
            double real = MathUtils.refinedCaculationAdd(MathUtils.refinedCaculationSubt(realPrice1, dscValue), unAllowedTotal);

            cashMsg.setRealPrice(real);

            Bundle data = new Bundle();

            BaseUtil.caculateMoLing(cashMsg);

            // mainDscPrice builds up the manual deductions, kept apart from the percentage amounts
            // in mainZKPrice. Both, plus the promotion amount, are shared back onto the rows.
            cashMsg.setMainDscPrice(MathUtils.refinedCaculationAdd(cashMsg.getMainDscPrice(), dscValue));

            double all = MathUtils.refinedCaculationAdd(cashMsg.getMainZKPrice(), cashMsg.getMainDscPrice());
            // 重新分摊整单促销和手工整单优惠
            if (cashMsg.getPromPrice() > 0 || all > 0) {
                LogUtil.I("整单促销分摊>>>" + cashMsg.getPromPrice());
                LogUtil.I("手工整单优惠分摊>>>" + all);
                double allFavor = MathUtils.refinedCaculationAdd(all, cashMsg.getPromPrice());
                TradeBillHelper.sharePromotionFavorType(cashMsg, allFavor, false);
            }

            data.putDoubleArray("arr", new double[]{cashMsg.getTotalPrice(),
                    cashMsg.getGivePrice() + cashMsg.getDiscountPrice(),
                    cashMsg.getRealPrice()
            });
            reporter.setBundle(data);

            return reporter;
        }
    }

    /**
     * 计算购物车中不允许折扣的商品（含折扣码商品）的原应付总额
     *
     * @param cachMsg
     * @return
     */
    private double getNoDscTotal(HaveChooseCashingMessage cachMsg) {
        // Sums the current payables of rows whose product isDiscount is 0 or that use a discount
        // code.
        double noDscTotal = 0;
        for (HaveChooseItem item : cachMsg.getHaveChooseItems()) {
            boolean noDsc = item.Goods.getIsDiscount() == 0 || item.isUseHsjZkm();
            if (noDsc) {
                noDscTotal = MathUtils.refinedCaculationAdd(noDscTotal, item.getOrgPayAmt());
            }
        }
        return noDscTotal;
    }


    /**
     * 抹零
     */
    private void hsjMoling(boolean autoConfirm, String paymentCode, HaveChooseCashingMessage msg) {
        // Does nothing outside the HSJ flavour or when the payment code has no PayInfo.
        // autoConfirm first recomputes the received amount. Rounding-off is recomputed only when
        // isWipeZero parses as true, and Boolean.parseBoolean accepts "true" in any letter case.
        if (FlavorUtil.isHSJ()) {
            PayInfo payInfo = CashierFunc.newInstance().selectPayInfo(paymentCode);
            if (payInfo != null) {
                String isWipeZero = payInfo.getIsWipeZero();
                boolean isWZ = Boolean.parseBoolean(isWipeZero);
                if (autoConfirm) {
                    // 重新计算实收
                    BaseUtil.caculateReceive(msg);
                }
                if (isWZ) {
                    LogUtil.E("hsjMoling: 重新计算抹零");
                    // 重新计算抹零
                    BaseUtil.caculateMoLing(msg);
                }
            }
        }
    }

    /**
     * Entry point for adding a product. The cart must pass
     * HaveChooseCashingMessageUtils.checkCashCountBelow, or the result is 22. Total-price products
     * (isUseSalePrice) that are neither pre-printed nor manually priced return 63. The bundle then
     * holds the real price and, for packages, the package add-on and details.
     */
    @Override
    public ErrReporter onClickAdd(boolean isPrePrint, Goods goods, double weight, ConfigBean config, boolean isManualPrice,
                                  ContentValues cv) {
        // result
        ErrReporter reporter = new ErrReporter();
        reporter.setAction("add");
        reporter.setErr(0);

        HaveChooseCashingMessage curMessage = MyResManager.getInstance().theCashingMessage;
        if (!HaveChooseCashingMessageUtils.checkCashCountBelow(curMessage, goods, isManualPrice)) {
            reporter.setErr(22);
            reporter.setDescription("每笔订单商品数不能超过99种，请重开一笔新订单");
            return reporter;
        }
        boolean isPackage = "1".equals(goods.getIsPackage());
        boolean isPricePerforSale = Boolean.parseBoolean(goods.getIsUseSalePrice());
        // 惠商家总价商品
        if (isPricePerforSale && !isPrePrint && !isManualPrice) {
            reporter.setErr(63);
            reporter.setDescription("惠商家总价商品");
            Bundle data = new Bundle();
            data.putDouble("real_price", BaseUtil.getRealPriceForCpos(goods,
                    curMessage.getMs1(), -1));
            double omit_pricePack = 0;
            List<PackageGoods> packDetail = new ArrayList<>(0);
            if (isPackage) {
                PackageInfo packageInfo = PackageFinder.getPackInfoById(goods.getId());
                omit_pricePack = packageInfo.getAddPriceAmt();
                packDetail = packageInfo.getAllPGoods();
            }
            data.putDouble("add_price_pack", omit_pricePack);
            data.putSerializable("pack_detail", (Serializable) packDetail);
            reporter.setBundle(data);

            return reporter;
        }
        if (isPackage) {
            // 套餐逻辑
            // 预打包模式下 不允许预打包套餐商品
            if (isPrePrint) {
                reporter.setErr(22);
                reporter.setDescription("称重且含PLU的商品才能预包装打印");

                return reporter;
            }
            // A weighed package (to_weigh 1 and not sale type "2") asks for a weighing dialog (88)
            // when the weight region is 3 or manual weighing is on. Otherwise the scale reading
            // must be usable: -2.0 and -4.0 map to the weight_connect_error and
            // current_weight_stabilization messages, 0 asks to place the goods, and any other
            // negative value is refused.
            boolean isWeight = goods.getTo_weigh() == 1 && !"2".equals(goods.getSaleType());
            int type = AppBaseData.getInstance().getManualWeight();
            if (!isManualPrice && isWeight && (config.getWeightRegion() == 3 || type == 1)) {
                reporter.setErr(88);
                reporter.setDescription("套餐弹称重框");
                return reporter;
            }
            if (!isManualPrice && isWeight) {
                if (weight == -2.0) {
                    reporter.setErr(27);
                    reporter.setDescription(ApplicationUtil.getApp1().getString(R.string.weight_connect_error));
                    return reporter;
                }
                if (weight == -4.0) {
                    reporter.setErr(27);
                    reporter.setDescription(ApplicationUtil.getApp1().getString(R.string.current_weight_stabilization));
                    return reporter;
                }
                if (weight == 0.0) {
                    reporter.setErr(27);
                    reporter.setDescription(ApplicationUtil.getApp1().getString(R.string.please_place_goods_weight));
                    return reporter;
                }
                if (weight < 0) {
                    reporter.setErr(27);
                    reporter.setDescription("重量为负数请检查");
                    return reporter;
                }
            }
            return checkPackage(goods, weight, config, reporter, cv);
        } else {
            boolean isAddISW = cv != null && cv.containsKey("isAdd") ?
                    cv.getAsBoolean("isAdd") : false;
            // 非套餐直接逻辑
            List<Goods> childGoods = goodsCenter.getSonGoods(goods);
            // Products with child spec products return 6 with the list under "sons". isAdd true
            // skips this and adds directly through addGoods.
            if (childGoods != null && !childGoods.isEmpty() && !isAddISW) {
                LogUtil.D("该商品有规格商品");
                reporter.setErr(6);
                reporter.setDescription("需要弹出规格商品选择框");

                Bundle data = new Bundle();
                data.putSerializable("sons", (Serializable) childGoods);

                reporter.setBundle(data);

                return reporter;
            }

            return addGoods(isPrePrint, isManualPrice, goods, weight, config, cv);
        }
    }

    /**
     * Adds a row priced by an entered amount; price and count are text, and a parse error gives
     * 29. For open-price products the entered price is a unit price: a cloned product carries it,
     * goodsCenter.updateTimeGoodsPrice records it, and the quantity is 1. Otherwise it is the row
     * total, and the quantity comes from count through getNumLengthCpos. The row is flagged as
     * sold by amount, so caculate takes the stored payable as its original total.
     */
    @Override
    public ErrReporter putZJGoods2Car(Goods goods, String count, String price, double realPrice, double addPrice,
                                      List<PackageGoods> packDetail, double weight, ConfigBean config,
                                      ContentValues cv) {
        // result
        ErrReporter reporter = new ErrReporter();
        reporter.setAction("add");
        reporter.setErr(0);

        HaveChooseCashingMessage curMessage = MyResManager.getInstance().theCashingMessage;
        if (curMessage == null || curMessage.getHaveChooseItems() == null) {
            reporter.setErr(1);
            reporter.setDescription("参数错误");

            return reporter;
        }
        List<HaveChooseItem> list = curMessage.getHaveChooseItems();
        double dealPrice;
        try {
            dealPrice = Double.parseDouble(price);
        } catch (NumberFormatException e) {
            reporter.setErr(29);
            reporter.setDescription("输入金额非法");

            return reporter;
        }

        double numLength;
        try {
            numLength = BaseUtil.getNumLengthCpos(Double.parseDouble(count));
        } catch (Exception e) {
            reporter.setErr(29);
            reporter.setDescription("输入重量非法");

            return reporter;
        }
        // 时价商品 dealPrice 为单价 否则为总价
        final boolean isCurrentPrice = goods.getIs_open_price() == 1;
        Goods goods2 = null;
        if (isCurrentPrice) {
            try {
                goods2 = goods.clone();
                goods2.setSale_price(dealPrice);
                goodsCenter.updateTimeGoodsPrice(goods, dealPrice);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        HaveChooseItem hcItem = new HaveChooseItem();
        boolean isZkm = cv != null && cv.containsKey("isZkm") && cv.getAsBoolean("isZkm");
        if(isZkm){
            hcItem.setUseHsjZkm(true);
            hcItem.setZkmIno(cv.getAsInteger("zkmIno"));
            hcItem.setZkmDscType(cv.getAsString("dsctype"));
            hcItem.setZkmDscTotal(cv.getAsString("dsctotal"));
            hcItem.setZkmDscCode(cv.getAsString("dsccode"));
        }

        hcItem.setOrgPayAmt(dealPrice);
        hcItem.setMoneyGoods(true);
        // 时价商品数量为1
        hcItem.setAmount(isCurrentPrice ? 1 : numLength);
        hcItem.setIsPackage(0);
        Goods finalGoods = isCurrentPrice ? goods2 : goods;
        // Sale-by-price products need a scale reading. Weight region 3 without hasInputWeight
        // returns 73 with cv for a weighing dialog, and -2.0, -4.0 and 0 are refused with 27. The
        // weight is then stored on the product as text in saleByPieceWeight.
        if (BaseUtil.isSaleByPrice(goods)) {
            if (config.getWeightRegion() == 3
                    && !(cv != null && cv.containsKey("hasInputWeight") ? cv.getAsBoolean("hasInputWeight") : false)) {
                //弹窗处理逻辑
                Bundle data = new Bundle();
                if (cv != null) {
                    data.putParcelable("cv", cv);
                }

                reporter.setBundle(data);
                reporter.setErr(73);
                reporter.setDescription("需要弹出称重框");

                return reporter;
            }
            // 检查重量
            if (weight == -2.0) {
                reporter.setErr(27);
                reporter.setDescription("没有取出来商品重量，重新操作");

                return reporter;
            }
            if (weight == -4.0) {
                reporter.setErr(27);
                reporter.setDescription("当前重量不稳定");

                return reporter;
            }
            if (weight == 0.0) {
                reporter.setErr(27);
                reporter.setDescription("请先放置商品称重");

                return reporter;
            }
        }

        finalGoods.setSaleByPieceWeight(String.valueOf(weight));
        hcItem.setGoods(finalGoods);
        hcItem.setRealPrice(isCurrentPrice ? dealPrice : realPrice);

        if ("1".equals(goods.getIsPackage())) {
            hcItem.setIsPackage(1);
            hcItem.setPackageId(goods.getId());
            hcItem.setPackageCode(goods.getBar_code());
            hcItem.setPackageName(goods.getGoods_name());
            hcItem.setPackageDetailAddPrice(addPrice);
            hcItem.setPackDetailList(packDetail);
        } else {
            hcItem.setIsPackage(0);
            hcItem.setgood_id(goods.getId());
        }
        // The row is appended at the end, and then the totals and the pending order are refreshed.
        list.add(hcItem);

        // 执行完返回数据，主要是刷新购物车和合计值
        double[] arr = caculate(curMessage.getMs1(), curMessage);
        // 更新挂单信息
        updatePendOrder(curMessage.getPutNumber(), curMessage, list);

        Bundle data = new Bundle();
        data.putDoubleArray("arr", arr);

        reporter.setBundle(data);

        return reporter;

    }

    // 计算售价并执行促销
    private void pmGoodsCheck(Membership memb, HaveChooseCashingMessage ccm) {
        // saleGoodsPrice runs before and after PromtionManager.syncExecutePromotion. The first
        // pass gives the promotion run current payables, and the second derives payables again
        // from the prices and flags as they stand after that run. Without a member, the type code
        // is "*".
        saleGoodsPrice(ccm);
        PromtionManager pm = new PromtionManager();
        String typeCode = "*";
        if (memb != null) {
            typeCode = memb.getTypeCode();
        }
        List<HaveChooseItem> list = ccm.getHaveChooseItems();
        pm.syncExecutePromotion(list, typeCode);
        saleGoodsPrice(ccm);
    }

    @Override
    protected boolean isAllowOverly(ConfigBean config, boolean isClosePack, Goods goods) {
        // Returns true only when both arguments are present, the superposition setting is 0,
        // isClosePack is false, and the product has no standard name and an empty spec list.
        if (goods != null && config != null) {
            // 有规格信息的不支持叠加模式
            boolean isSpecOrStandard = !(TextUtils.isEmpty(goods.getStandardName())
                    && goods.getGoodsSpecList().size() == 0);
            if (config.getIsSuperposition() == 0
                    && !isClosePack && !isSpecOrStandard) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected Pair<HaveChooseItem, Integer> findSameGoods(List<HaveChooseItem> items, Goods goods) {
        // Matches cart rows by product id, bar code and goods code through
        // CalculationGoods.findSameGoodsFromCar.
        return CalculationGoods.findSameGoodsFromCar(items, goods
                .getId(), goods.getBar_code(), goods.getGoods_code());
    }

    @Override
    public ErrReporter addGuider(ContentValues cv) {
        // result
        ErrReporter reporter = new ErrReporter();
        reporter.setAction("guide");
        reporter.setErr(0);
        // Refuses offline (22), returns 6 for the dialog and 20 for an empty code. A user found by
        // getDGUserInfo whose isCashier is "1" is returned as GuiderInfo under "guider_info", and
        // anything else gives 21. The cart is not changed.
        if (BaseUtil.isOffline()) {
            reporter.setErr(22);
            reporter.setDescription(ApplicationUtil.getApp1().getString(R.string.this_mode));

            return reporter;
        }
        boolean isPop = cv.containsKey("pop") ? cv.getAsBoolean("pop") : false;
        // 请求弹窗
        if (isPop) {
            reporter.setErr(6);
            return reporter;
        }
        String guider = cv.containsKey("guider") ? cv.getAsString("guider") : null;
        if (TextUtils.isEmpty(guider)) {
            reporter.setErr(20);
            reporter.setDescription(ApplicationUtil.getApp1().getString(R.string.daogou_is_empty_enter));

            return reporter;
        }
        User user =
                CashierFunc.newInstance().getDGUserInfo(guider);
        if (user != null) {
            if ("1".equals(user.getIsCashier())) {
                GuiderInfo info = new GuiderInfo();
                info.setGuideName(user.getUser_name());
                info.setGuideId(user.getId());

                Bundle data = new Bundle();
                data.putSerializable("guider_info", info);

                reporter.setBundle(data);
            } else {
                reporter.setErr(21);
                reporter.setDescription("该导购员工号不存在或已禁用");
            }
        } else {
            // 找不到这个导购员
            reporter.setErr(21);
            reporter.setDescription("该导购员工号不存在或已禁用");

        }
        return reporter;
    }

    @Override
    public ErrReporter checkPackage(Goods good, double weight, ConfigBean config,
                                    ErrReporter reporter, ContentValues cv) {
        // 非自助模式走原逻辑
        if (!MyResManager.getInstance().isSelf()) {
            return super.checkPackage(good, weight, config, reporter, cv);
        }
        PackageInfo packageInfo = PackageFinder.getPackInfoById(good.getId());

        Pair<Integer, double[]> pair = putPackage2Car(good, weight,
                packageInfo.getAddPriceAmt(), packageInfo.getAllPGoods(), cv);
        if (pair != null) {
            Bundle data = new Bundle();
            data.putDoubleArray("arr", pair.second);
            data.putInt("index", pair.first);
            reporter.setBundle(data);
        }
        return reporter;
    }

    /**
     * Returns the quantity unchanged; weightUnit has no effect.
     */
    private double dealWithAmount(double amount, boolean weightUnit) {
        return amount;
    }

    /**
     * Returns false for any pair of values.
     */
    @Override
    protected boolean isGuigeSame(int curGuige, int hiGuige) {
        return false;
    }
}
