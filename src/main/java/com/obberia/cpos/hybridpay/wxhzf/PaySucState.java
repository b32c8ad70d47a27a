/*
 * Records a finished payment on the current cart. handle runs a CtrlTask that packs the
 * constructor's flags, order number and channel details into a string map. It then passes that
 * map, with the cart, amount and current payment, to GeneralController.addPaymentOrCash.
 */
package com.obberia.cpos.hybridpay.wxhzf;

import com.obberia.cpos.hybridpay.cash.CashState;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlTask;
import com.obberia.service.trade.GeneralController;
import com.obberia.service.trade.WxAliTradeResult;
import com.obberia.util.FlavorUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付成功/扣款成功 状态类
 */

public class PaySucState extends CashState {

    private boolean isFace;
    private boolean manualMark;
    private boolean typeB;
    private String orderNum;
    private WxAliTradeResult tradeResult;

    /**
     * Values are stored as given; orderNum becomes the "extra" field.
     */
    public PaySucState(boolean isface, boolean manualMark, boolean typeB, String orderNum, WxAliTradeResult tradeResult) {
        this.isFace = isface;
        this.manualMark = manualMark;
        this.typeB = typeB;
        this.orderNum = orderNum;
        this.tradeResult = tradeResult;
    }

    @Override
    public void handle() {
        // 顾客已支付成功，结账并保存流水
        new CtrlTask<>(() -> {
            LogUtil.I("顾客已支付成功，结账并保存流水");
            // All map values are strings: flags go through String.valueOf, and amounts are joined
            // with "".
            Map<String, String> fieldDefVal = new HashMap<>();
            // 是否为 刷脸支付
            fieldDefVal.put("isFace", String.valueOf(isFace));
            LogUtil.D("extra: " + orderNum);
            fieldDefVal.put("extra", orderNum);
            // 是否手动标记
            fieldDefVal.put("isManualMark", String.valueOf(manualMark));
            // 标记该支付是否使用了 B方式
            fieldDefVal.put("typeb", String.valueOf(typeB));
            // Channel fields are added only when a trade result was given; the HSJ flavor also
            // records payCode.
            if (tradeResult != null) {
                fieldDefVal.put("smartposChannel", tradeResult.getChannel());
                fieldDefVal.put("smartposChannelCode", tradeResult.getChannelCode());
                fieldDefVal.put("orderNo", tradeResult.getOrderNo());
                fieldDefVal.put("receiptAmount", tradeResult.getReceiptAmount() + "");
                fieldDefVal.put("discountAmount", tradeResult.getDiscountAmount() + "");
                if (FlavorUtil.isHSJ()) {
                    fieldDefVal.put("payCode", tradeResult.getPayCode());
                }
            }
            // 手动标记时使用类型9
            int addType = manualMark ? 9 : 1;
            // The add type is 9 for a manual mark and 1 otherwise.
            GeneralController.addPaymentOrCash(getCashContext().getCarInfo(), addType, getCashContext().getAmt(),
                    getCashContext().getCurPayment(), null, fieldDefVal,
                    getCashContext().getWeakContext().get().getmCommandManager());
            return null;
        }).exec();
    }
}
