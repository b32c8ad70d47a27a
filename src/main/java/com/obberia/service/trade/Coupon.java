/*
 * Wraps the coupon endpoints of PosApi. query and validate parse replies with Gson into
 * CouponBean, while refund reads its reply as plain JSON. validate counts a reply as successful
 * only when isSuccess is true and result is "SUCCESS"; it then uses calulateFavor to work out the
 * discount and splits the order into the part the coupon covers, the amount still due and any
 * excess recorded as change. getCouponFaceInfo turns a query result into a display label.
 */
package com.obberia.service.trade;

import android.text.TextUtils;

import com.obberia.api.PosApi;
import com.obberia.bean.CommonBean;
import com.obberia.bean.CouponBean;
import com.obberia.bean.CouponVerificateRet;
import com.obberia.bean.LongSumAmount;
import com.obberia.global.AppBaseData;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.MathUtils;
import com.google.gson.Gson;

import org.json.JSONObject;

public class Coupon {
    public static CouponBean query(String code) throws Exception {

        String result = PosApi.queryYHQState(code);
        LogUtil.D("优惠券查询返回结果：" + result);
        return new Gson().fromJson(result, CouponBean.class);
    }

    public static CouponVerificateRet validate(String code, double amount, String shopId) throws Exception {

        String verifyInfo = PosApi.validateDJQ(code, String.valueOf(amount), shopId);
        LogUtil.D("优惠券核销返回结果：" + verifyInfo);

        CouponBean coupons = new Gson().fromJson(verifyInfo, CouponBean.class);
        CouponVerificateRet ret = new CouponVerificateRet();
        boolean isSuc = coupons.isIsSuccess() && "SUCCESS".equals(coupons.getResult());
        if (isSuc) {
            ret.setSuccess(true);
            double amountReal;
            ret.setCardType(coupons.getData().getCardType());

            // 再取券对应的优惠
            double favor = calulateFavor(coupons, amount);
            // Example: amount 80 with a voucher of face value 100 gives needPay 0, finalPayAmount
            // 80 and longCash 20 in the LongSumAmount.
            if (favor > amount) { // 优惠大于整单金额
                ret.setNeedPay(0);
                amountReal = amount;

                // 设置找零
                LongSumAmount lsa = new LongSumAmount();
                lsa.setIsLong(1);
                lsa.setLongCash(MathUtils.refinedCaculationSubt(favor, amount));
                ret.setLsa(lsa);

            } else {
                // Example: a type 3 coupon with discount 80 on amount 80 gives favor 16, so
                // finalPayAmount is 16 and needPay is 64.
                amountReal = favor;
                double needPay = MathUtils.refinedCaculationSubt(amount, favor);
                ret.setNeedPay(needPay);
            }
            ret.setFinalPayAmount(amountReal);
            ret.setVipid(coupons.getData().getVipId());

        } else { // 优惠券验证失败
            String msg = coupons.getMessage();
            Object err = coupons.getError();
            LogUtil.D("msg:" + msg + ",err:" + err);
            // String concatenation turns a null part into "null", which the replace strips, so
            // message "X" with no error becomes "X"; a literal "null" inside either text is
            // removed as well.
            String detailMsg = msg + err;
            detailMsg = detailMsg.replace("null","");
            LogUtil.D("ret:" + ret);
            ret.setSuccess(false);
            ret.setErrorMsg(detailMsg);
        }

        return ret;
    }

    /**
     * Returns failure without calling the service when code is null; any exception, including a
     * malformed reply, sets netError as well as success false.
     */
    public static CommonBean refund(String code) {
        CommonBean couponRefund = new CommonBean();
        if (code == null) {
            couponRefund.setSuccess(false);
            couponRefund.setErrorMsg("优惠券号为空");
            return couponRefund;
        }
        // 上传优惠券回退信息
        try {
            String content = PosApi.backYHQ(code, AppBaseData.getInstance().getTenantId());
            LogUtil.D("优惠券回退结果：" + content);
            JSONObject backYHQJson = new JSONObject(content);
            boolean isSuccess = backYHQJson.getBoolean("isSuccess");
            String result = backYHQJson.getString("result");
            isSuccess = isSuccess && "SUCCESS".equals(result);
            couponRefund.setSuccess(isSuccess);
        } catch (Exception e) {
            couponRefund.setNetError(true);
            couponRefund.setSuccess(false);
            LogUtil.w("refund exception",e);
        }
        return couponRefund;
    }

    public static String getCouponFaceInfo(CouponBean queryInfoBean) {
        if (queryInfoBean == null) {
            return null;
        }else if (queryInfoBean.isIsSuccess()) {
            CouponBean.DataBean data = queryInfoBean.getData();
            String useStatus = data.getUseStatus();
            Object discount = data.getDiscount();
            Object faceValue= data.getFaceValue();
            boolean sameStr = TextUtils.equals(useStatus, "0");
            // Any useStatus other than "0" returns the string "1" instead of a label.
            if (!sameStr) {
                return "1";
            }
            int cardType = data.getCardType();
            if (cardType == 1) {//代金券
                return faceValue + "元代金券";
            } else if (cardType == 3) {//折扣券
                // discount is an Object cast to double, so it must hold a boxed Double; e.g. 85
                // gives "8.5折折扣券". Card types other than 1 and 3 fall through to null.
                double num = (double) discount / 10;
                LogUtil.D("--num:" + num);
                return num + "折折扣券";
            }
        }
        return null;
    }

    /**
     * 计算优惠
     * @param verificateData
     * @return
     */
    public static double calulateFavor(CouponBean verificateData, double weight) throws IllegalArgumentException {
        // 先取优惠幅度对应规则的参数
        CouponBean.DataBean coupons = verificateData.getData();
        if (coupons == null) { // 参数不合法
            throw new IllegalArgumentException("参数不合法");
        }
        Object discount = coupons.getDiscount();
        Object faceValue= coupons.getFaceValue();
        // Type 1 returns faceValue as the discount; type 3 treats discount as the percent of the
        // price still paid, so weight 50 at discount 80 gives 50 × 0.2 = 10; any other type gives
        // 0.
        int type = coupons.getCardType();

        if (type == 1) { //代金券
            return (Double) faceValue;
        } else if (type == 3) { //打折券
            double discUse = (1 - (double) discount / 100);
            return MathUtils.refinedCaculationMulti(weight, discUse, 2, 4);
        }else {
            // 代金券与打折券以外的优惠券一律设为无效
            return 0;
        }
    }
}
