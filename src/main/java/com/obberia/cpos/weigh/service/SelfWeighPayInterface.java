/*
 * Runs self-weigh checkout payments, and checks their outcome, for either a member card or a
 * third-party scan or face payment; PosPayment.isHYZF on the payment code decides which.
 * SelfWeighParamEntity carries the order, amount, member and payment inputs in, and on success it
 * receives the result details in its extra map. callPayMethod starts a payment and callQueryMethod
 * asks for the outcome of a payment already started. Both answer through the same
 * CtrlTask.ICtrlResp, where code -4 marks an exception (or, for third-party pay, a cancel) and
 * other failures use createErrorResult. A member success also lowers the in-memory wallet balance
 * by the amount.
 */
package com.obberia.cpos.weigh.service;

import android.content.ContentValues;

import com.obberia.bean.CommonBean;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.Payment;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.MathUtils;
import com.obberia.service.payment.PosPayment;
import com.obberia.service.trade.MemberCard;
import com.obberia.service.trade.ThirdPayUtil;
import com.obberia.service.trade.WxAliTradeResult;
import com.obberia.util.CashTempBillUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class SelfWeighPayInterface {

    /**
     * Mutable holder shared between the caller and these methods: the caller fills the inputs, and
     * a successful pay or query writes extra into this same instance. So results are read from it
     * once resp.onSuccess fires.
     */
    public static class SelfWeighParamEntity {


        /**
         * 主订单号
         */

        private String saleCode;

        /**
         * 子订单号
         */

        private String orderCode;

        /**
         * 支付金额
         */

        private double amt;


        /**
         * 会员id
         */

        private String vipId;

        /**
         * 会员信息
         */

        private Membership membership;

        /**
         * 支付信息
         */

        private Payment payment;

        /**
         * 订单token
         */

        private String token;

        /**
         * 商品列表json
         */

        private String goodsJson;

        /**
         * 扫码支付条码
         */

        private String authCode;

        /**
         * 人脸支付用户id
         */

        private String payUserId;

        /**
         * Set only on success. For a member card it holds the keys extra (the token) and vipId.
         * For third-party pay it holds extra (the order code), typeb, smartposChannel,
         * smartposChannelCode, orderNo, receiptAmount and discountAmount. Each success replaces
         * the whole map instead of merging into it.
         */
        private Map<String, String> extra;


        public Map<String, String> getExtra() {
            return extra;
        }

        public void setExtra(Map<String, String> extra) {
            this.extra = extra;
        }

        public String getGoodsJson() {
            return goodsJson;
        }

        public void setGoodsJson(String goodsJson) {
            this.goodsJson = goodsJson;
        }

        public String getAuthCode() {
            return authCode;
        }

        public void setAuthCode(String authCode) {
            this.authCode = authCode;
        }

        public String getPayUserId() {
            return payUserId;
        }

        public void setPayUserId(String payUserId) {
            this.payUserId = payUserId;
        }

        public Membership getMembership() {
            return membership;
        }

        public void setMembership(Membership membership) {
            this.membership = membership;
        }

        public String getSaleCode() {
            return saleCode;
        }

        public void setSaleCode(String saleCode) {
            this.saleCode = saleCode;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public double getAmt() {
            return amt;
        }

        public void setAmt(double amt) {
            this.amt = amt;
        }

        public String getVipId() {
            return vipId;
        }

        public void setVipId(String vipId) {
            this.vipId = vipId;
        }

        public Payment getPayment() {
            return payment;
        }

        public void setPayment(Payment payment) {
            this.payment = payment;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }


    /**
     * Checks a payment's outcome in a background CtrlTask and maps it to a Void result for resp.
     * payment must always be set, and membership too for a member-card code, because both are
     * dereferenced; any exception, a null there included, becomes code -4 with an empty message.
     */
    public static void callQueryMethod(final SelfWeighParamEntity entity, CtrlTask.ICtrlResp<Void> resp) {
        new CtrlTask<Void>(() -> {
            try {
                CtrlResult<Void> query;
                if (PosPayment.isHYZF(entity.getPayment().getPayment_code())) {
                    boolean singleQuery = MemberCard.singleQuery(entity.getVipId(), entity.getAmt(),
                            entity.getVipId(), entity.getPayment(), entity.getSaleCode(), entity.getToken(), entity.getOrderCode());

                    if (singleQuery) {
                        // A confirmed member charge is mirrored locally: a wallet balance of 50
                        // with amt 12.5 becomes 37.5, computed through MathUtils' subtraction
                        // helper.
                        entity.getMembership().setWallet_balance(MathUtils.refinedCaculationSubt(entity.getMembership().getWallet_balance(), entity.getAmt()));
                        Map<String, String> extra = new HashMap<>();
                        extra.put("extra", entity.getToken());
                        extra.put("vipId", entity.getVipId());
                        entity.setExtra(extra);
                        query = CtrlResult.createSuccessResult();
                    } else {
                        // An unconfirmed member charge gives a plain error with an empty message,
                        // distinct from the -4 exception code below.
                        query = CtrlResult.createErrorResult("");
                    }
                } else {
                    WxAliTradeResult wxAliTradeResult = ThirdPayUtil.singleHzfQuery(entity.saleCode, entity.orderCode, entity.payment.getPayment_code(), entity.authCode);
                    // respCode 1 counts as paid and 2 as a definite failure with message err. Any
                    // other code gets a separate message, so callers can tell the three cases
                    // apart.
                    if (wxAliTradeResult.getRespCode() == 1) {
                        // Same keys as the third-party success path of callPayMethod, so later
                        // handling need not know whether the result came from paying or from
                        // querying.
                        Map<String, String> extra = new HashMap<>();
                        extra.put("extra", entity.orderCode);
                        extra.put("typeb", String.valueOf(false));
                        extra.put("smartposChannel", wxAliTradeResult.getChannel());
                        extra.put("smartposChannelCode", wxAliTradeResult.getChannelCode());
                        extra.put("orderNo", wxAliTradeResult.getOrderNo());
                        extra.put("receiptAmount", String.valueOf(wxAliTradeResult.getReceiptAmount()));
                        extra.put("discountAmount", String.valueOf(wxAliTradeResult.getDiscountAmount()));

                        entity.setExtra(extra);
                        query = CtrlResult.createSuccessResult();
                    } else if (wxAliTradeResult.getRespCode() == 2) {
                        query = CtrlResult.createErrorResult("err");
                    } else {
                        query = CtrlResult.createErrorResult("未知错误");
                    }
                }
                return query;
            } catch (Exception e) {
                CtrlResult<Void> errorResult = CtrlResult.createErrorResult(-4, "");
                return errorResult;
            }
        }, resp).exec();
    }

    /**
     * Starts a payment for entity's amount and reports through resp. The member-card branch runs
     * entirely in a CtrlTask. The third-party branch builds its parameters and writes the
     * temporary bill on the calling thread, then pays asynchronously.
     */
    public static void callPayMethod(final HaveChooseCashingMessage cash, final SelfWeighParamEntity entity, final CtrlTask.ICtrlResp<Void> resp) {

        if (PosPayment.isHYZF(entity.payment.getPayment_code())) {
            new CtrlTask<Void>(() -> {
                CtrlResult<Void> memberPayResult;
                try {
                    // The pending payment, with the membership serialized to JSON by Gson, goes to
                    // CashTempBillUtil before the card is charged. Because of this order, the step
                    // has already run if MemberCard.pay then throws.
                    CashTempBillUtil.getInstance().onAddOrUpdate(cash, entity.getPayment(), entity.getAmt(), entity.getOrderCode(), entity.getToken(), null, new Gson().toJson(entity.getMembership()), false, true);
                    CommonBean aclijPayById = MemberCard.pay(entity.getVipId(), entity.getOrderCode(),
                            entity.getAmt(), entity.getMembership(), entity.getPayment(), entity.getSaleCode(), entity.getToken());


                    if (aclijPayById.isSuccess()) {
                        // Same local wallet deduction and same extra keys as the member branch of
                        // callQueryMethod.
                        entity.getMembership().setWallet_balance(MathUtils.refinedCaculationSubt(entity.getMembership().getWallet_balance(), entity.getAmt()));
                        Map<String, String> extra = new HashMap<>();
                        extra.put("extra", entity.getToken());
                        extra.put("vipId", entity.getVipId());
                        entity.setExtra(extra);
                        memberPayResult = CtrlResult.createSuccessResult();
                    } else {
                        // A failure passes the card service's own error message through to resp.
                        memberPayResult = CtrlResult.createErrorResult(aclijPayById.getErrorMsg());
                    }

                    return memberPayResult;
                } catch (Exception e) {
                    LogUtil.w("self weigh", e);
                    // Exceptions are logged and turned into code -4, the same exception code
                    // callQueryMethod uses.
                    memberPayResult = CtrlResult.createResult(-4, "支付异常", null);
                    return memberPayResult;
                }
            }, resp).exec();
        } else {

            // Parameters for the third-party charge. payType and faceType are sent as empty
            // strings; authCode and payUserId are passed as given, so either may be null.
            ContentValues weChatAliPayParam = new ContentValues();
            weChatAliPayParam.put("saleCode", entity.getSaleCode());
            weChatAliPayParam.put("pCode", entity.getPayment().getPayment_code());
            weChatAliPayParam.put("authCode", entity.getAuthCode());
            weChatAliPayParam.put("fee", entity.getAmt());
            weChatAliPayParam.put("orderNum", entity.getOrderCode());
            weChatAliPayParam.put("goodsJson", entity.getGoodsJson());
            weChatAliPayParam.put("payUserId", entity.getPayUserId());
            weChatAliPayParam.put("payType", "");
            weChatAliPayParam.put("faceType", "");

            String weChatAliParamJson = CashTempBillUtil.getInstance()
                    .contentValues2Json(weChatAliPayParam);
            // Records the pending third-party payment with the parameter JSON, using the shorter
            // onAddOrUpdate form, before the charge starts.
            CashTempBillUtil.getInstance().onAddOrUpdate(cash, entity.getPayment(), entity.getAmt(), weChatAliParamJson, null, null, false, true);
            ThirdPayUtil.asyncPayNoLoading(weChatAliPayParam, new CtrlTask.ICtrlResp<WxAliTradeResult>() {
                @Override
                public void onSuccess(CtrlResult<WxAliTradeResult> result) {

                    // getData() is used without a check, so a success result must carry a
                    // WxAliTradeResult.
                    WxAliTradeResult wxAliTradeResult = result.getData();
                    Map<String, String> extra = new HashMap<>();
                    extra.put("extra", entity.orderCode);
                    extra.put("typeb", String.valueOf(false));
                    extra.put("smartposChannel", wxAliTradeResult.getChannel());
                    extra.put("smartposChannelCode", wxAliTradeResult.getChannelCode());
                    extra.put("orderNo", wxAliTradeResult.getOrderNo());
                    extra.put("receiptAmount", String.valueOf(wxAliTradeResult.getReceiptAmount()));
                    extra.put("discountAmount", String.valueOf(wxAliTradeResult.getDiscountAmount()));
                    entity.setExtra(extra);
                    resp.onSuccess(CtrlResult.createSuccessResult());
                }

                @Override
                public void onFailOrCancel(CtrlResult<WxAliTradeResult> result) {
                    // Exceptions and cancels map to -4, and any other failure to a plain error
                    // with an empty message. The underlying message is not passed on.
                    if (result.isException() || result.isCannceled()) {
                        resp.onFailOrCancel(CtrlResult.createErrorResult(-4, ""));
                    } else {
                        resp.onFailOrCancel(CtrlResult.createErrorResult(""));
                    }
                }
            });
        }
    }

}
