package com.obberia.cpos.dialog;
import android.util.Pair;
import android.view.View;
import android.widget.CompoundButton;

import com.obberia.api.PosApi;
import com.obberia.bean.HsjCouponinfos;
import com.obberia.bean.HsjLineZQHXData;
import com.obberia.bean.ZQWackWriteData;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.cpos.interfaces.MemberRefreshCallback;
import com.obberia.cpos.util.FtrAggPayUtil;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.Payment;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.MathUtils;
import com.obberia.service.goods.GoodsAndCashCenter;
import com.obberia.service.payment.PosPayment;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

public class CashDialog extends BaseDialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, MemberRefreshCallback, View.OnFocusChangeListener{
    private FtrAggPayUtil aggPayUtil;
    private HaveChooseCashingMessage curCash;
    /**
     * Receives one entry per voucher written off; its coupon list must be non-null before
     * useCoupons succeeds.
     */
    private HsjCouponinfos.DataBean mHsjCouponinfosForUsed;
    /**
     * Coupons still on offer; useCoupons prunes written-off vouchers and exhausted entries from
     * it.
     */
    private HsjCouponinfos.DataBean mHsjCouponinfosToUse;
    /**
     * Handed to aggPayUtil before each coupon payment.
     */
    private WeakReference<PosMainActivity> weakReference;

    /**
     * 优惠券核销
     */
    private void useCoupons(List<HsjCouponinfos.DataBean.CouponinfosBean> coupon_infos_result) {
        // Guard: if any selected coupon has nodsc "1" and curCash already holds entries in its sap
        // list, the method stops here with a toast and makes no server call. A write-off of such a
        // coupon restores original prices on curCash (see needRecover below), and that must not
        // happen once part of the bill is paid.
        boolean needReturnHsj = false;
        for (HsjCouponinfos.DataBean.CouponinfosBean couponinfosBean : coupon_infos_result){
            if (couponinfosBean.isSelected() && "1".equals(couponinfosBean.getNodsc())){
                needReturnHsj = true;
                break;
            }
        }
        if (needReturnHsj && curCash.getSapList() != null && !curCash.getSapList().isEmpty()) {
            AppHandler.showUIToast("已部分支付，不允许核销不参与优惠的赠券");
            LogUtil.E("已部分支付，不允许核销不参与优惠的赠券(理论上不应该出现这种情况)");
            return;
        }
        new CtrlTask<>(()->{
            // These are the final written-off copies, from both paths.
            List<HsjCouponinfos.DataBean.CouponinfosBean> successCouponList = new ArrayList<>();
            List<HsjCouponinfos.DataBean.CouponinfosBean> hsjSuccessCouponList = new ArrayList<>();
            // Each pair holds a voucher number and that voucher's amount as text, for the batch
            // call.
            List<Pair<String, String>> hw = new ArrayList<>();
            List<HsjCouponinfos.DataBean.CouponinfosBean> backWriteSuccessList = new ArrayList<>();
            List<Pair<HsjCouponinfos.DataBean.CouponinfosBean, HsjLineZQHXData>> hsjLineZQHXDatas = new ArrayList<>();
            for (HsjCouponinfos.DataBean.CouponinfosBean couponinfosBean : coupon_infos_result) {
                if (couponinfosBean.isSelected()) {//选中的
                    // Scenetype "1" coupons are driven by an amount (getValueToUseThisTime). All
                    // others are driven by a count (getCurrentUseCount).
                    if ("1".equals(couponinfosBean.getScenetype())) {
                        //有抵扣金额，设值
                        if (couponinfosBean.getValueToUseThisTime() > 0) {
                            double valueToUse = couponinfosBean.getValueToUseThisTime();//要用掉的金额
                            //按券号逐张扣减本次使用金额
                            if (!"1".equals(couponinfosBean.getVouchertype())) {
                                //已累计扣减的金额
                                double subusedamount = 0.0;

                                for (int j = 0; j < couponinfosBean.getCouponnumberlists().size(); j++) {
                                    HsjCouponinfos.DataBean.CouponnumberlistData data = couponinfosBean.getCouponnumberlists().get(j);
                                    //当前循环中，实际要减掉的金额
                                    double cornumAmount;
                                    // The amount is spread over voucher numbers in list order.
                                    // Each one is used up to its balance, and the last one takes
                                    // only the remainder. Example: valueToUse 50 with balances 30
                                    // and 30 gives 30, then 50 - 30 = 20, and the loop ends at 50.
                                    // If the balances add up to less, the loop simply runs out
                                    // without an error.
                                    if (MathUtils.refinedCaculationAdd(subusedamount, data.getBalance()) <= valueToUse) {
                                        cornumAmount = data.getBalance();
                                    } else {
                                        cornumAmount = MathUtils.refinedCaculationSubt(valueToUse, subusedamount);
                                    }
                                    //现在用掉的金额循环累加
                                    subusedamount = MathUtils.refinedCaculationAdd(subusedamount, cornumAmount);
                                    // A voucher source of "1" goes through a per-voucher backWrite
                                    // call. Every other voucher is gathered into hw for a single
                                    // batch call.
                                    if ("1".equals(data.getVouchersource())) {
                                        String cardCode = "";
                                        Membership membership = MyResManager.getInstance().theCashingMessage.getMs1();
                                        if (membership != null) {
                                            cardCode = membership.getCardFaceNum();
                                        }
                                        String openid = couponinfosBean.getOpenid();
                                        // The two Gson round trips make a copy detached from
                                        // couponinfosBean, so emptying its voucher list and
                                        // setting its discount leave the original untouched. Each
                                        // copy carries exactly one voucher number, which the
                                        // pruning step below relies on when it reads get(0).
                                        HsjCouponinfos.DataBean.CouponinfosBean curCoupontem = new Gson().fromJson(new Gson().toJson(couponinfosBean), HsjCouponinfos.DataBean.CouponinfosBean.class);
                                        curCoupontem.setCouponnumberlists(new ArrayList<>());
                                        HsjCouponinfos.DataBean.CouponinfosBean curCoupontem2 = new Gson().fromJson(new Gson().toJson(curCoupontem), HsjCouponinfos.DataBean.CouponinfosBean.class);
                                        curCoupontem2.getCouponnumberlists().add(data);
                                        curCoupontem2.setDiscountamount(cornumAmount);
                                        String linecode = data.getLinecode();//行券编码
                                        String vouchernumber = data.getVouchernumber();//券编码
                                        HsjLineZQHXData ls = new HsjLineZQHXData();
                                        // The order number is tenant id + POS code + current SNTP
                                        // time, concatenated as text.
                                        ls.setOrderNum(AppBaseData.getInstance().getTenantId()+AppBaseData.getInstance().getPosCode()+ SntpTimeManager.getInstance().getSystemTime());
                                        ls.setLinecode(linecode);
                                        ls.setVouchernumber(vouchernumber);
                                        ls.setCardCode(cardCode);
                                        ls.setOpenId(openid);
                                        ls.setBackWriteCode(vouchernumber);
                                        hsjLineZQHXDatas.add(new Pair<>(curCoupontem2, ls));
                                    } else {
                                        HsjCouponinfos.DataBean.CouponinfosBean curCoupontem = new Gson().fromJson(new Gson().toJson(couponinfosBean), HsjCouponinfos.DataBean.CouponinfosBean.class);
                                        curCoupontem.setCouponnumberlists(new ArrayList<>());
                                        HsjCouponinfos.DataBean.CouponinfosBean curCoupontem2 = new Gson().fromJson(new Gson().toJson(curCoupontem), HsjCouponinfos.DataBean.CouponinfosBean.class);
                                        curCoupontem2.getCouponnumberlists().add(data);
                                        // The batch path rounds the copy's discount to 2 places.
                                        curCoupontem2.setDiscountamount(MathUtils.numberFormat(cornumAmount, 2));
                                        hsjSuccessCouponList.add(curCoupontem2);
                                        //按单个券号核销，值为该券号的核销金额
                                        hw.add(new Pair<>(data.getVouchernumber(), String.valueOf(cornumAmount)));
                                    }
                                    //使用额度大于等于可用额度时，跳出
                                    if (subusedamount >= valueToUse) {
                                        break;
                                    }
                                }
                            } else {
                                // With vouchertype "1", the whole amount is put on the first
                                // voucher number. The list must not be empty, or get(0) throws.
                                double cornumAmount = couponinfosBean.getValueToUseThisTime();//使用掉的金额
                                HsjCouponinfos.DataBean.CouponnumberlistData data = couponinfosBean.getCouponnumberlists().get(0);
                                if ("1".equals(data.getVouchersource())) {
                                    String cardCode = "";
                                    Membership membership = MyResManager.getInstance().theCashingMessage.getMs1();
                                    if (membership != null) {
                                        cardCode = membership.getCardFaceNum();
                                    }
                                    String openid = couponinfosBean.getOpenid();
                                    HsjCouponinfos.DataBean.CouponinfosBean curCoupontem = new Gson().fromJson(new Gson().toJson(couponinfosBean), HsjCouponinfos.DataBean.CouponinfosBean.class);
                                    curCoupontem.setCouponnumberlists(new ArrayList<>());
                                    HsjCouponinfos.DataBean.CouponnumberlistData data2 = couponinfosBean.getCouponnumberlists().get(0);
                                    HsjCouponinfos.DataBean.CouponinfosBean curCoupontem2 = new Gson().fromJson(new Gson().toJson(curCoupontem), HsjCouponinfos.DataBean.CouponinfosBean.class);
                                    curCoupontem2.getCouponnumberlists().add(data2);
                                    curCoupontem2.setDiscountamount(cornumAmount);
                                    String linecode = data2.getLinecode();//行券编码
                                    String vouchernumber = data2.getVouchernumber();//券编码
                                    HsjLineZQHXData ls = new HsjLineZQHXData();
                                    ls.setOrderNum(AppBaseData.getInstance().getTenantId()+AppBaseData.getInstance().getPosCode()+ SntpTimeManager.getInstance().getSystemTime());
                                    ls.setLinecode(linecode);
                                    ls.setVouchernumber(vouchernumber);
                                    ls.setCardCode(cardCode);
                                    ls.setOpenId(openid);
                                    ls.setBackWriteCode(vouchernumber);
                                    hsjLineZQHXDatas.add(new Pair<>(curCoupontem2, ls));
                                } else {
                                    HsjCouponinfos.DataBean.CouponinfosBean curCoupontem = new Gson().fromJson(new Gson().toJson(couponinfosBean), HsjCouponinfos.DataBean.CouponinfosBean.class);
                                    curCoupontem.setCouponnumberlists(new ArrayList<>());
                                    HsjCouponinfos.DataBean.CouponnumberlistData data2 = couponinfosBean.getCouponnumberlists().get(0);
                                    HsjCouponinfos.DataBean.CouponinfosBean curCoupontem2 = new Gson().fromJson(new Gson().toJson(curCoupontem), HsjCouponinfos.DataBean.CouponinfosBean.class);
                                    curCoupontem2.getCouponnumberlists().add(data2);
                                    curCoupontem2.setDiscountamount(cornumAmount);
                                    hsjSuccessCouponList.add(curCoupontem2);
                                    //按单个券号核销，值为该券号的核销金额
                                    hw.add(new Pair<>(data2.getVouchernumber(), String.valueOf(cornumAmount)));
                                }
                            }
                        }
                    } else {
                        // The first useCount voucher numbers are written off, so the list must
                        // hold at least that many. Each one is worth the face value, or the
                        // discount amount when vouchertype is "1".
                        if (couponinfosBean.getCurrentUseCount() > 0) {//使用数量>0
                            int useCount = couponinfosBean.getCurrentUseCount();//券的使用数量
                            String couponType = couponinfosBean.getVouchertype();//券的类型
                            double cornumAmount = couponinfosBean.getFacevalue();//券的使用金额，默认为券面值
                            for (int j = 0; j < useCount; j++) {//按useCount循环券号核销券
                                HsjCouponinfos.DataBean.CouponnumberlistData data = couponinfosBean.getCouponnumberlists().get(j);
                                if ("1".equals(data.getVouchersource())){
                                    String cardCode = "";
                                    Membership membership = MyResManager.getInstance().theCashingMessage.getMs1();
                                    if (membership != null) {
                                        cardCode = membership.getCardFaceNum();
                                    }
                                    String openid = couponinfosBean.getOpenid();
                                    if ("1".equals(couponType)){
                                        cornumAmount = couponinfosBean.getDiscountamount();
                                    }
                                    HsjCouponinfos.DataBean.CouponinfosBean curCoupontem = new Gson().fromJson(new Gson().toJson(couponinfosBean), HsjCouponinfos.DataBean.CouponinfosBean.class);
                                    curCoupontem.setCouponnumberlists(new ArrayList<>());
                                    HsjCouponinfos.DataBean.CouponnumberlistData data2 = couponinfosBean.getCouponnumberlists().get(j);
                                    HsjCouponinfos.DataBean.CouponinfosBean curCoupontem2 = new Gson().fromJson(new Gson().toJson(curCoupontem), HsjCouponinfos.DataBean.CouponinfosBean.class);
                                    curCoupontem2.getCouponnumberlists().add(data2);
                                    curCoupontem2.setDiscountamount(cornumAmount);
                                    String linecode = data2.getLinecode();//行券编码
                                    String vouchernumber = data2.getVouchernumber();//券编码
                                    HsjLineZQHXData ls = new HsjLineZQHXData();
                                    ls.setOrderNum(AppBaseData.getInstance().getTenantId()+AppBaseData.getInstance().getPosCode()+ SntpTimeManager.getInstance().getSystemTime());
                                    ls.setLinecode(linecode);
                                    ls.setVouchernumber(vouchernumber);
                                    ls.setCardCode(cardCode);
                                    ls.setOpenId(openid);
                                    ls.setBackWriteCode(vouchernumber);
                                    hsjLineZQHXDatas.add(new Pair<>(curCoupontem2, ls));
                                } else {
                                    if ("1".equals(couponType)){
                                        cornumAmount = couponinfosBean.getDiscountamount();
                                    }
                                    HsjCouponinfos.DataBean.CouponinfosBean curCoupontem = new Gson().fromJson(new Gson().toJson(couponinfosBean), HsjCouponinfos.DataBean.CouponinfosBean.class);
                                    curCoupontem.setCouponnumberlists(new ArrayList<>());
                                    HsjCouponinfos.DataBean.CouponnumberlistData data2 = couponinfosBean.getCouponnumberlists().get(j);
                                    HsjCouponinfos.DataBean.CouponinfosBean curCoupontem2 = new Gson().fromJson(new Gson().toJson(curCoupontem), HsjCouponinfos.DataBean.CouponinfosBean.class);
                                    curCoupontem2.getCouponnumberlists().add(data2);
                                    curCoupontem2.setDiscountamount(cornumAmount);
                                    hsjSuccessCouponList.add(curCoupontem2);
                                    //按单个券号核销，值为该券号的核销金额
                                    hw.add(new Pair<>(data2.getVouchernumber(), String.valueOf(cornumAmount)));
                                }
                            }
                        }
                    }
                }
            }
            // Only backWrite successes are recorded here; they are handed to thenHsjLineZQHX after
            // payment.
            List<ZQWackWriteData> wackWriteDatas = new ArrayList<>();
            try {
                //按券号回写核销
                if (!hsjLineZQHXDatas.isEmpty()) {
                    for (Pair<HsjCouponinfos.DataBean.CouponinfosBean, HsjLineZQHXData> pair : hsjLineZQHXDatas){
                        HsjCouponinfos.DataBean.CouponinfosBean couponinfosBean = pair.first;
                        HsjLineZQHXData data = pair.second;
                        // tradeMoney holds the generated order number and orderNum holds the
                        // voucher number. They are passed to backWrite in that order, with this
                        // copy's discount amount.
                        String tradeMoney = data.getOrderNum();
                        String orderNum = data.getBackWriteCode();
                        String backRst = PosApi.backWrite(tradeMoney, orderNum, couponinfosBean.getDiscountamount()+"");
                        JSONObject rstobj = new JSONObject(backRst);
                        // getString throws if "result" is missing, which sends everything to the
                        // revoke path.
                        String result = rstobj.getString("result");
                        if ("SUCCESS".equals(result)){
                            // A call counts as written off when result is "SUCCESS" and data is
                            // absent, has no errCode, or has errCode 0. A result other than
                            // "SUCCESS" drops the item without a log.
                            if (rstobj.isNull("data") || rstobj.getJSONObject("data").isNull("errCode") || rstobj.getJSONObject("data").getInt("errCode") == 0){
                                backWriteSuccessList.add(couponinfosBean);
                                ZQWackWriteData writeData = new ZQWackWriteData();
                                writeData.setOrderNum(data.getOrderNum());
                                writeData.setLinecode(data.getLinecode());
                                writeData.setVouchernumber(data.getVouchernumber());
                                writeData.setCardCode(data.getCardCode());
                                writeData.setOpenId(data.getOpenId());
                                wackWriteDatas.add(writeData);
                            } else {
                                LogUtil.I("backWrite 失败");
                            }
                        }
                    }
                    successCouponList.addAll(backWriteSuccessList);
                }
                //其余券批量核销
                if (!hw.isEmpty()) {
                    // All hw pairs go in one request under one generated order number. It is all
                    // or nothing: hsjSuccessCouponList joins the successes only when errCode is
                    // "0".
                    String hswebbackResult = PosApi.hsjZQHX(AppBaseData.getInstance().getTenantId()+AppBaseData.getInstance().getPosCode()+SntpTimeManager.getInstance().getSystemTime(), hw);
                    JSONObject jsonObject = new JSONObject(hswebbackResult);
                    String result = jsonObject.getString("result");
                    if ("SUCCESS".equals(result)) {
                        hswebbackResult = jsonObject.getString("data");
                        final JSONObject data = new JSONObject(hswebbackResult);
                        String errCode = data.getString("errCode");
                        if ("0".equals(errCode)){//成功
                            successCouponList.addAll(hsjSuccessCouponList);
                        }
                    }
                }
                for (HsjCouponinfos.DataBean.CouponinfosBean couponInfo : successCouponList) {
                    //使用成功，记入已使用券
                    mHsjCouponinfosForUsed.getCouponinfos().add(couponInfo);
                    //待使用券中删减已核销的券号
                    for (int i = mHsjCouponinfosToUse.getCouponinfos().size() - 1; i >= 0; i--) {
                        HsjCouponinfos.DataBean.CouponinfosBean used = mHsjCouponinfosToUse.getCouponinfos().get(i);//dataBean分为两套集合：一套用于标记要使用的优惠券，一套用于标记用过的优惠券
                        int couponNumberSize = used.getCouponnumberlists().size();
                        if (couponNumberSize > 0) {
                            for (int j = couponNumberSize - 1; j >= 0; j--) {
                                HsjCouponinfos.DataBean.CouponnumberlistData data = used.getCouponnumberlists().get(j);
                                if (couponInfo.getCouponnumberlists().get(0).getVouchernumber().equals(data.getVouchernumber())) {
                                    if ("1".equals(used.getScenetype())) {
                                        // For amount coupons, the cap is reduced by what was
                                        // written off and rounded to 2 places. Example: 80 - 30 =
                                        // 50. A vouchertype "1" voucher is dropped only once the
                                        // cap reaches 0; other vouchers are dropped once their
                                        // balance is covered.
                                        double maxValueToUseThisTime = MathUtils.numberFormat(MathUtils.refinedCaculationSubt(used.getMaxValueToUseThisTime(), couponInfo.getDiscountamount()), 2);
                                        LogUtil.I("maxValueToUseThisTime: " + maxValueToUseThisTime);
                                        used.setMaxValueToUseThisTime(maxValueToUseThisTime);
                                        if ("1".equals(couponInfo.getVouchertype())) {
                                            if (used.getMaxValueToUseThisTime() <= 0) {
                                                used.getCouponnumberlists().remove(j);
                                            }
                                        } else if (data.getBalance() <= couponInfo.getDiscountamount()) {//余额已用完的券号移除
                                            used.getCouponnumberlists().remove(j);
                                        }
                                    } else {
                                        // Count coupons lose the voucher and one unit of
                                        // thisavailableamount. The single-use count is lowered
                                        // too, except on the isHsjOuWeiDuo flavor, which also
                                        // ignores it when deciding removal.
                                        used.getCouponnumberlists().remove(j);
                                        used.setThisavailableamount(MathUtils.refinedCaculationSubt(used.getThisavailableamount(), 1));
                                        if (!FlavorUtil.isHsjOuWeiDuo()) {
                                            used.setSingleavailableamount(MathUtils.refinedCaculationSubt(used.getSingleavailableamount(), 1));
                                        }
                                    }
                                }
                            }
                        }
                        //当前优惠券不可用，移除
                        boolean clear = false;
                        if (FlavorUtil.isHsjOuWeiDuo()) {
                            clear = used.getThisavailableamount() <= 0;
                        }else {
                            clear = used.getThisavailableamount() <= 0 || used.getSingleavailableamount()<=0;
                        }
                        if ("1".equals(couponInfo.getScenetype())) {//可用金额用完时才移除
                            if (used.getMaxValueToUseThisTime() <= 0) {
                                mHsjCouponinfosToUse.getCouponinfos().remove(i);
                            }
                        } else if (clear) {
                            mHsjCouponinfosToUse.getCouponinfos().remove(i);
                        }
                    }
                }

                // The per-use inputs of the coupons still on offer are reset: amount back to 0 and
                // count back to 1. This also happens when nothing was written off.
                for (HsjCouponinfos.DataBean.CouponinfosBean data : mHsjCouponinfosToUse.getCouponinfos()){
                    if ("1".equals(data.getScenetype())) {
                        data.setValueToUseThisTime(0);
                    }
                    data.setCurrentUseCount(1);
                }
                // No write-off at all is reported as an error.
                if (successCouponList.isEmpty()) {
                    return CtrlResult.createErrorResult("未成功核销任何优惠券");
                }
                // Partial success still returns a success result; only the log records it.
                LogUtil.I("是否全部核销成功: " + (successCouponList.size() == hsjLineZQHXDatas.size() + hw.size()));
                boolean needRecover = false;
                for (HsjCouponinfos.DataBean.CouponinfosBean couponinfosBean : successCouponList) {
                    if ("1".equals(couponinfosBean.getNodsc())) {//要有不参与优惠的券，才还原
                        needRecover = true;
                        break;
                    }
                }
                LogUtil.I("needRecover: " + needRecover);

                // Original prices are restored only when a coupon with nodsc "1" was actually
                // written off.
                if (needRecover) {
                    GoodsAndCashCenter.i().recoverOriginalPrice(curCash);
                }
                return  CtrlResult.createSuccessResult(new Pair<>(successCouponList, wackWriteDatas));

            }catch (Exception e) {
                LogUtil.w("核销异常：", e);
                try {
                    //核销异常，直接逆向恢复券状态
                    for (Pair<String, String> pair : hw) {
                        PosApi.couponRevoke(pair.second, pair.first, "", "");
                    }
                    for (Pair<HsjCouponinfos.DataBean.CouponinfosBean, HsjLineZQHXData> pair : hsjLineZQHXDatas) {
                        HsjCouponinfos.DataBean.CouponinfosBean couponInfo = pair.first;
                        // The backWrite revoke uses the voucher number, uniacid and openid of the
                        // per-voucher copy.
                        PosApi.couponRevoke(String.valueOf(couponInfo.getDiscountamount()), couponInfo.getVouchernumber(), String.valueOf(couponInfo.getUniacid()), couponInfo.getOpenid());
                    }
                    return CtrlResult.createErrorResult("赠券核销请求异常，已重置券状态");
                } catch (Exception ex){
                    LogUtil.E(ex.getMessage());
                    // If a revoke fails, the message of the first exception is returned, not the
                    // revoke's.
                    return CtrlResult.createErrorResult(e.getMessage());
                }
            }
        }, new CtrlTask.ICtrlResp<Pair<List<HsjCouponinfos.DataBean.CouponinfosBean>, List<ZQWackWriteData>>>() {
            @Override
            public void onSuccess(CtrlResult<Pair<List<HsjCouponinfos.DataBean.CouponinfosBean>, List<ZQWackWriteData>>> result) {
                try {
                    // Order matters here. Receive amounts are recalculated after any price
                    // restore, then molingByPayment runs for the coupon payment, then the coupons
                    // are paid.
                    Payment paymentByCode = CashierFunc.newInstance().getPaymentByCode(PosPayment.getPayZq());
                    BaseUtil.caculateReceive(curCash);
                    molingByPayment(paymentByCode);
                    List<HsjCouponinfos.DataBean.CouponinfosBean> list = result.getData().first;
                    // aggPayUtil is a shared instance, so its reference and cash state are set
                    // before every zqPay.
                    aggPayUtil = FtrAggPayUtil.getInstance();
                    aggPayUtil.setWeakReference(weakReference);
                    aggPayUtil.setM(curCash);
                    aggPayUtil.zqPay(list, paymentByCode);
                    thenHsjLineZQHX(result.getData().second);
                }catch (Exception e){
                    LogUtil.w("赠券支付出错：", e);
                }

            }

            @Override
            public void onFailOrCancel(CtrlResult<Pair<List<HsjCouponinfos.DataBean.CouponinfosBean>, List<ZQWackWriteData>>> result) {
                // The user sees a generic toast; the specific message goes only to the log.
                LogUtil.E("赠券核销失败： " + result.getRespMsg());
                AppHandler.showUIToast("使用赠券出错");
            }
        }).exec();
    }



}
