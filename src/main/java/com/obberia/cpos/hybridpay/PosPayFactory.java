/*
 * Checks the chosen payment method and the typed amount, builds one HybridContext per attempt, and
 * hands it the first check state for that payment code. HybridContext.nextState runs that state's
 * handle at once, so the rest of the chain starts on this call stack. The context carries the
 * cart, payment, parsed amount, activity reference and quick-mode flag. Bad input only shows a
 * dialog and returns, with no context created. The branch order decides the route: the first test
 * that matches wins.
 */
package com.obberia.cpos.hybridpay;

import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.hybridpay.cash.CashCheckParamState;
import com.obberia.cpos.hybridpay.cash.HybridContext;
import com.obberia.cpos.hybridpay.mempay.MemParamCheckState;
import com.obberia.cpos.hybridpay.mzk.CouponCheckState;
import com.obberia.cpos.hybridpay.mzk.MzkCheckState;
import com.obberia.cpos.hybridpay.points.PointCheckState;
import com.obberia.cpos.hybridpay.wxhzf.WxhzfCheckState;
import com.obberia.cpos.hybridpay.zdy.DjqZdyCheckState;
import com.obberia.cpos.hybridpay.zdy.ZdyParamCheckState;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.Payment;
import com.obberia.library.helper.LogUtil;
import com.obberia.service.payment.PosPayment;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 支付方式统一分发逻辑
 */
public class PosPayFactory {
    /**
     * 现金，会员支付，微信等所有单个基础支付方式，及代金券（自定义及银行）和快捷支付的统一入口
     */
    private WeakReference<PosMainActivity> wp;
    /**
     * The same map instance goes to every DjqZdyCheckState this factory creates, so anything those
     * states keep in it lasts across startPay calls on one factory.
     */
    private HashMap<String, Integer> voucherMap = new HashMap<>();
    private boolean isQuickPay;

    public PosPayFactory(WeakReference<PosMainActivity> wp, boolean isQuickPay) {
        this.wp = wp;
        this.isQuickPay = isQuickPay;
    }

    /*在正式使用前检查输入的收现金额是否正规,不符合就提示用户*/
    public void startPay(HaveChooseCashingMessage car, Payment p, String amtStr) {
        if (p == null) {
            LogUtil.E("curSelectedPayment is null");
            DialogShowManager.show("请选择支付方式", wp.get());
            return;
        }
        if (amtStr == null || amtStr.isEmpty()) {
            DialogShowManager.show("请输入支付金额", wp.get());
            return;
        }
        double amt;
        try {
            // Any text that Double.parseDouble accepts gets through, including negative values and
            // exponent forms such as "1e2" (100.0). Only text it rejects reaches the catch.
            amt = Double.parseDouble(amtStr);
        } catch (Exception e) {
            DialogShowManager.show("输入非法金额", wp.get());
            return;
        }
        //在这里选择对应的状态机
        HybridContext context = new HybridContext(car, p, amt);
        context.setWeakContext(wp);
        context.setQucikMode(isQuickPay);//设置快捷模式
        String payment_code = p.getPayment_code();
        // p.isVoucher() is tested before the MZK, YHQ and WX codes, so a voucher-flagged payment
        // goes to DjqZdyCheckState even when its code would match a later test. Anything left
        // unmatched falls to ZdyParamCheckState.
        if (PosPayment.isCash(payment_code) || PosPayment.isCrd(payment_code))
            context.nextState(new CashCheckParamState());
        else if (PosPayment.isHYZF(payment_code))//会员支付
            context.nextState(new MemParamCheckState());
        else if (PosPayment.isJF(payment_code))
            context.nextState(new PointCheckState());
        else if (p.isVoucher())//自定义代金券
            context.nextState(new DjqZdyCheckState(voucherMap));
        else if (PosPayment.isMZK(payment_code))
            context.nextState(new MzkCheckState());
        else if (PosPayment.isYHQ(payment_code))
            context.nextState(new CouponCheckState());
        else if (PosPayment.isWX(payment_code))
            context.nextState(new WxhzfCheckState());
        else
            context.nextState(new ZdyParamCheckState());//其它支付方式
    }
}
