package com.obberia.cpos.dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.CompoundButton;

import com.obberia.api.PosApi;
import com.obberia.bean.AbnormalTradeInfo;
import com.obberia.bean.HSJAddMemberInfoBean;
import com.obberia.bean.HsjVipGiveInfo;
import com.obberia.bean.StoreBean;
import com.obberia.bean.VipPayInfo;
import com.obberia.bean.VipRechargeInfo;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.CameraActivity;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.cpos.device.DeviceManager;
import com.obberia.cpos.device.sunmi.SunmiDeviceService;
import com.obberia.cpos.interfaces.MemberRefreshCallback;
import com.obberia.cpos.util.AuthUtil;
import com.obberia.cpos.util.IotUtil;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.Payment;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.service.member.MemberAction;
import com.obberia.service.member.MemberCallback;
import com.obberia.service.tradeflow.UploadUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.DataConverterUtils;
import com.obberia.util.DeviceUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.NetUtil;
import com.obberia.util.StringUtils;
import com.obberia.util.TrainingModeUtils;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.List;

/**
 * Dialog that handles member store-value (recharge) from the cash screen: it works out gifts,
 * sends the recharge and lets the cashier log in a member.
 */
public class CashDialog extends BaseDialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener , MemberRefreshCallback, View.OnFocusChangeListener{

    private HaveChooseCashingMessage curCash;

    private HsjVipGiveInfo hsjVipGiveInfo;

    /**
     * Outcome of a store-value attempt. onSuccessNoMember is used when the cashier closes member
     * login and goes on without a member.
     */
    public interface StoreCallback {
        void onSuccess();

        void onSuccessNoMember();

        void onFailOrCancel(String msg);
    }

    private Payment curSelectedPayment = null;

    /**
     * 获取赠送数据
     */
    private void storeToMember(double storeMoney, StoreCallback callback, Membership membership){
        //请求
        new CtrlTask<>(() -> {
            StoreBean.DataBean.RowsBean byStoreMoney = null;
            // Any failure while querying or computing the rule is swallowed and still reported as
            // success with null data, so the flow goes on with no gift rather than failing.
            try {
                StoreBean first = MemberAction.queryStoreRulesCpos("" + membership.getMg().getId(), "" + membership.getId());
                byStoreMoney = MemberAction.caluteGiftData(storeMoney, first, membership);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return CtrlResult.createSuccessResult(byStoreMoney);
        }, new CtrlTask.ICtrlResp<StoreBean.DataBean.RowsBean>() {
            @Override
            public void onSuccess(CtrlResult<StoreBean.DataBean.RowsBean> data) {
                StoreBean.DataBean.RowsBean bean = data.getData();
                double giveMoney = 0;
                // A gift is applied only when the matched rule has a positive present limit.
                // Otherwise the gift is 0.
                if(bean != null && bean.getPresentLimit() > 0){
                    giveMoney = bean.getPresentLimit();
                }
                if (FlavorUtil.isHSJ()){
                    getHsjMemberGiveInfo(storeMoney, giveMoney, membership, callback);
                }else {
                    requestServer(storeMoney, giveMoney, membership, callback);
                }

            }

            // A failed rule lookup does not stop the recharge. It continues with a gift of 0.
            @Override
            public void onFailOrCancel(CtrlResult<StoreBean.DataBean.RowsBean> data) {
                if (FlavorUtil.isHSJ()){
                    getHsjMemberGiveInfo(storeMoney, 0, membership, callback);
                }else {
                    requestServer(storeMoney, 0, membership, callback);
                }
            }
        }).exec();
    }

    /**
     * 获取会员赠送
     */
    private void getHsjMemberGiveInfo(double storeMoney , double giveMoney , Membership membership,StoreCallback callback){
        //请求
        new CtrlTask<>(() -> {
            String totals = String.valueOf(storeMoney);
            // String.valueOf on a double is never empty, so totals is always the numeric text,
            // such as "100.0".
            totals = TextUtils.isEmpty(totals) ? "0" : totals;
            try {
                String memberGive = PosApi.getMemberGive(membership.getCardNo(), membership.getTypeCode(), "0", totals);
                return CtrlResult.createSuccessResult("", memberGive);
            } catch (Exception e) {
                e.printStackTrace();
                return CtrlResult.createErrorResult("");
            }
        }, new CtrlTask.ICtrlResp<String>() {
            @Override
            public void onSuccess(CtrlResult<String> data) {
                String resultStr = data.getData();
                try {
                    Gson gson = new Gson();
                    HsjVipGiveInfo hsjVipGiveInfo = gson.fromJson(resultStr, HsjVipGiveInfo.class);
                    // Only a "SUCCESS" result is treated as valid. Any other result reports its
                    // error object through the callback.
                    if (null != hsjVipGiveInfo && "SUCCESS".equals(hsjVipGiveInfo.getResult())){
                        //展示会员赠送数据
                        HsjVipGiveInfo.DataBean data1 = hsjVipGiveInfo.getData();
                        // Without a benefit group there is nothing to pick, so the store request
                        // goes ahead with the rule-based gift.
                        if (data1 != null && data1.getBenefitgroup() != null){
                            HSJVipGiveDialog hsjVipGiveDialog = new HSJVipGiveDialog(getContext(), hsjVipGiveInfo, "0","");
                            if (!hsjVipGiveDialog.isShowing()){
                                hsjVipGiveDialog.show();
                            }
                            // The store request is sent only once an item is picked in the gift
                            // dialog. The pick must be stored in the field before requestServer
                            // runs, because storeMember reads the gift plan from that field and
                            // not from a parameter.
                            hsjVipGiveDialog.setSelectItemLintener(vipGiveInfo -> {
                                CashDialog.this.hsjVipGiveInfo = vipGiveInfo;
                                requestServer(storeMoney, giveMoney, membership, callback);
                            });
                        }else {
                            requestServer(storeMoney, giveMoney, membership, callback);
                        }

                    }else {
                        if (null == hsjVipGiveInfo) return;
                        Object error = hsjVipGiveInfo.getError();
                        if (null != callback) {
                            callback.onFailOrCancel("错误:" + error);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    if (null != callback){
                        callback.onFailOrCancel(e.getMessage());
                    }
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<String> data) {
                if (null != callback){
                    callback.onFailOrCancel("数据异常");
                }
            }
        }).exec();

    }

    private void requestServer(double storeMoney, double giveMoney, Membership membership, StoreCallback callback) {

        // The current payment selection is taken once, so the whole recharge uses the payment
        // chosen at this moment. With none selected, the request is refused.
        Payment selectedPayment = curSelectedPayment;
        if (selectedPayment == null) {
            if (callback != null) {
                callback.onFailOrCancel("未选中支付方式");
            }
            return;
        }
        //支付方式设置了开钱箱时打开钱箱
        if (selectedPayment.getTo_open_cashbox() == 1) {
            DeviceManager.getManager().cashBox();
        }

        storeMember(selectedPayment, giveMoney, storeMoney, membership, callback);
    }

    private void storeMember(Payment payment, double giveMoney, double storeMoney, Membership membership, StoreCallback callback) {
        // The shared Payment object is changed in place: the card number and principal are written
        // into it. payAmount is the principal only, as text such as "100.0".
        payment.setCardCode(membership.getCardNo());
        payment.setPayAmount(storeMoney + "");

        VipRechargeInfo vipRechargeInfo = new VipRechargeInfo();
        vipRechargeInfo.setRechargeamount(storeMoney);
        //设置会员赠送数据
        if (FlavorUtil.isHSJ()){
            if (null != hsjVipGiveInfo && hsjVipGiveInfo != null && hsjVipGiveInfo.getData() != null && hsjVipGiveInfo.getData().getBenefitgroup() != null){
                // With gift info present, the gift is folded into storeMoney, so the pay line
                // below carries principal plus gift while rechargeamount keeps the principal.
                // Example: 100 stored, 20 given gives rechargeamount 100, payamount 120, and then
                // cPosMemberStore gets store 120 and give 0.
                storeMoney = MathUtils.refinedCaculationAdd(storeMoney, giveMoney);
                int planid = hsjVipGiveInfo.getData().getPlanid();
                VipRechargeInfo.RechargegiftBean rechargegiftBean = new VipRechargeInfo.RechargegiftBean();
                List<VipRechargeInfo.RechargegiftBean.CouponinfoBean> couponinfoBeanList = new ArrayList<>();
                List<VipRechargeInfo.RechargegiftBean.ScoreinfoBean> scoreinfoBeanList = new ArrayList<>();
                List<VipRechargeInfo.RechargegiftBean.AmountinfoBean> amountinfoBeanList = new ArrayList<>();
                List<VipRechargeInfo.RechargegiftBean.PrivilegeinfoBean> privilegeinfoBeanList = new ArrayList<>();

                rechargegiftBean.setPlanid(planid);
                for (int i = 0; i < hsjVipGiveInfo.getData().getBenefitgroup().size(); i++) {
                    HsjVipGiveInfo.DataBean.BenefitgroupBean benefitgroupBean = hsjVipGiveInfo.getData().getBenefitgroup().get(i);
                    List<HsjVipGiveInfo.DataBean.BenefitgroupBean.BenefitinfoBean> benefitinfo = benefitgroupBean.getBenefitinfo();
                    for (int bi = 0; bi < benefitinfo.size(); bi++) {
                        HsjVipGiveInfo.DataBean.BenefitgroupBean.BenefitinfoBean benefitinfoBean = benefitinfo.get(bi);
                        // isCheck belongs to the group, so an unchecked group ("0" or empty) skips
                        // every benefit in it.
                        String isCheck = benefitgroupBean.getIsCheck();//是否选中
                        if ("0".equals(isCheck) || TextUtils.isEmpty(isCheck)){
                            continue;
                        }
                        String pretype = benefitinfoBean.getPretype();//标识是什么
                        double pretotal = benefitinfoBean.getPretotal();//赠送次数或金额
                        int serialno = benefitinfoBean.getSerialno();//赠送编号
                        String premode = benefitinfoBean.getPremode();//结算方式

                        // pretype "0" is points, "1" is amount, "2" is coupon and "3" is
                        // privilege. Coupons and privileges send only their serial number.
                        if ("0".equals(pretype)){
                            //积分
                            VipRechargeInfo.RechargegiftBean.ScoreinfoBean scoreinfoBean = new VipRechargeInfo.RechargegiftBean.ScoreinfoBean();
                            scoreinfoBean.setScore(pretotal);
                            scoreinfoBean.setSerialno(serialno);
                            scoreinfoBeanList.add(scoreinfoBean);
                        }

                        if ("1".equals(pretype)){
                            VipRechargeInfo.RechargegiftBean.AmountinfoBean amountinfoBean = new VipRechargeInfo.RechargegiftBean.AmountinfoBean();
                            // Both the money and the count mode put pretotal into the amount. Any
                            // other premode still adds the entry, but with no amount set.
                            if ("0".equals(premode)){
                                //金额
                                amountinfoBean.setAmount(pretotal);
                            }else if ("1".equals(premode)){
                                //次数
                                amountinfoBean.setAmount(pretotal);
                            }
                            amountinfoBean.setSerialno(serialno);
                            amountinfoBeanList.add(amountinfoBean);
                        }

                        if ("2".equals(pretype)){
                            VipRechargeInfo.RechargegiftBean.CouponinfoBean couponinfoBean = new VipRechargeInfo.RechargegiftBean.CouponinfoBean();
                            couponinfoBean.setSerialno(serialno);
                            couponinfoBeanList.add(couponinfoBean);
                        }

                        if ("3".equals(pretype)){
                            privilegeinfoBeanList.add(new VipRechargeInfo.RechargegiftBean.PrivilegeinfoBean(serialno));
                        }
                    }
                }
                //设置赠送数据
                rechargegiftBean.setScoreinfo(scoreinfoBeanList);
                rechargegiftBean.setAmountinfo(amountinfoBeanList);
                rechargegiftBean.setCouponinfo(couponinfoBeanList);
                rechargegiftBean.setPrivilegeinfo(privilegeinfoBeanList);
                vipRechargeInfo.setRechargegift(rechargegiftBean);
            }
        }

        HSJAddMemberInfoBean hsjAddMemberInfoBean = new HSJAddMemberInfoBean();
        hsjAddMemberInfoBean.setVipRechargeInfo(vipRechargeInfo);
        ArrayList<VipPayInfo> list = new ArrayList<>();
        VipPayInfo vipPayInfo = new VipPayInfo();
        vipPayInfo.setPaycode(payment.getPayment_code());
        vipPayInfo.setPayname(payment.getPayment_name());
        vipPayInfo.setPayaccount("");
        vipPayInfo.setPayamount(storeMoney);
        list.add(vipPayInfo);
        hsjAddMemberInfoBean.setVipPayInfo(list);
        String hsjExpireDate = membership.getHsjExpireDate();
        if (BaseUtil.isNull(hsjExpireDate)) {
            hsjAddMemberInfoBean.setEndDate("");
        } else {
            // The expiry is assumed to begin with a ten-character year-month-day. A shorter string
            // makes substring throw. Year and month pass through string2Int, so a month of "03" is
            // sent as "3", while the day keeps its leading zero.
            String substring = hsjExpireDate.substring(0, 10);
            String[] split = substring.split("-");
            if (split.length >= 3) {
                String s = StringUtils.string2Int(split[0]) + "-" + StringUtils.string2Int(split[1]) + "-" + split[2];
                hsjAddMemberInfoBean.setEndDate(s);
            } else {
                hsjAddMemberInfoBean.setEndDate("");
            }
        }
        // HSJ has already added the gift into storeMoney, so it is zeroed here to keep it from
        // being counted twice in cPosMemberStore and in the zero-overflow sum.
        if (FlavorUtil.isHSJ()){
            giveMoney = 0;
        }

        final double finalStoreMoney = storeMoney;
        final double finalGiveMoney = giveMoney;
        MemberAction.cPosMemberStore(true, hsjAddMemberInfoBean, payment, membership,  giveMoney , storeMoney, "",new CtrlTask.ICtrlResp() {

            @Override
            public void onSuccess(CtrlResult data) {
                // 记录充值完成0溢出金额
                curCash.setZeroDump(MathUtils.refinedCaculationAdd(finalStoreMoney, finalGiveMoney));

                // On success the data is a pair whose second value is the member's new wallet
                // balance.
                Pair<Double, Double> result = (Pair<Double, Double>) data.getData();
                membership.setWallet_balance(result.second);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult data) {
                // Code -10 means the employee lacks store-value permission. In that case no
                // abandoned-order record is uploaded, because only the other failures are logged
                // as abandoned orders.
                if (data.getRespCode() == -10) {
                    //没有储值权限
                    if (callback != null) {
                        callback.onFailOrCancel("抱歉,您没有储值权限!");
                    }
                } else {
                    if (callback != null) {
                        callback.onFailOrCancel("充值失败");
                    }
                    // 充值失败，记录流水到废单表
                    saveTheAbandonedOrder(payment, "", finalStoreMoney, finalGiveMoney, 1,
                            null == membership ? 0 : membership.getId());
                }
            }
        });

    }

    /**
     * 充值失败，记录流水到废单表
     */
    private void saveTheAbandonedOrder(Payment p, String tradeNo, double chongAmt, double giveAmt,
                                       int orderType, long vipId) {
        // The abnormal trade is serialized to JSON and uploaded asynchronously, so this method
        // returns before the upload finishes.
        AbnormalTradeInfo abatc = DataConverterUtils.consAbnormalChuZhiInfo(p, tradeNo, chongAmt, giveAmt, orderType, vipId);
        Gson gson = new Gson();
        String logTxt = gson.toJson(abatc);
        //上传异常交易记录
        UploadUtil.asyncUploadAbnormalTradeInfo(logTxt, false);

    }
    private MemberLoginDialog loginDialog;

    private void loginByQuery(MemberCallback callback, boolean isQueryIOT, StoreCallback storeCallback) {


        loginDialog = new MemberLoginDialog(getContext(), true);
        loginDialog.setPosMainActivity(getWeakReference());
        loginDialog.show();
        loginDialog.setCancelOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling login is not a failure: it goes on as a sale without a member.
                loginDialog.dismiss();
                if (null != storeCallback) {
                    storeCallback.onSuccessNoMember();
                }
            }
        });

        loginDialog.setScanOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //扫码

                if (DeviceUtil.isSunmiT2mini() || DeviceUtil.isSunmiT1mini() || DeviceUtil.isSunmiD3mini()) {
                    SunmiDeviceService.getInstance().scan(getWeakReference());
                } else if (DeviceUtil.isImin()) {
                    Intent cameraIntent = new Intent(getWeakReference(), CameraActivity.class);
                    getWeakReference().startActivityForResult(cameraIntent, 200);
                }
            }
        });
        loginDialog.setTvFaceMember(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IotUtil iotUtil = IotUtil.getInstance();
                iotUtil.setJF(false);
                iotUtil.sendMember(true);
                loginDialog.dismiss();
            }
        });
        loginDialog.setEditHint(getContext().getString(R.string.login_member_msg));
        loginDialog.setOkOnClick(view -> {
            // Outside HSJ, member lookup needs online mode. HSJ looks up by phone even when
            // offline.
            if (!FlavorUtil.isHSJ()) {
                if (BaseUtil.isOffline()) {
                    DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.this_mode), getContext());
                    return;
                }
            }
            String memInfo = loginDialog.getMemInfo();
            LogUtil.I("会员编码/手机号:" + memInfo);
            if (FlavorUtil.isHSJ()) {
                // HSJ looks up by phone only, through a Membership that holds just that field.
                Membership membership = new Membership();
                membership.setPhone(memInfo);
                queryMember(0, membership, callback, isQueryIOT);
            } else {
                fuzzyQueryMem(memInfo, callback, isQueryIOT);
            }
        });
        loginDialog.setAddMemberOnClick(view -> {
            if (BaseUtil.isOffline()) {
                DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.this_mode), getContext());
                return;
            }
            if (!NetUtil.isNetworkAvailable(ApplicationUtil.getApp())) {
                DialogShowManager.show("网络不可用", getContext());
                return;
            }
            // In HSJ, adding a member is blocked in training mode and needs permission "A1023".
            // Other flavors use permission 118.
            if (FlavorUtil.isHSJ()) {
                if(TrainingModeUtils.getInstance().isTrainingMode()){
                    MessageDialog messageDialog = new MessageDialog(getContext());
                    messageDialog.show();
                    messageDialog.setMessage("当前是\"练习模式\"，不支持此功能，请退出\"练习模式\"再使用。");
                    return;
                }
                AuthUtil.checkLoginEmpPermission("A1023", getContext(), () -> {
                    loginDialog.dismiss();
                    AddMemberDialog dialog = new AddMemberDialog(getContext());
                    dialog.show();
                });

            } else {
                AuthUtil.checkLoginEmpPermission(118, getContext(), () -> {
                    loginDialog.dismiss();

                    AddMemberDialog dialog = new AddMemberDialog(getContext());
                    dialog.show();

                    dialog.setOnDissMiss(new AddMemberDialog.onDissMiss() {
                        @Override
                        public void ondissmiss(Membership membership, boolean isShowStored) {
                            // After a new member is added, storing value needs permission 110. The
                            // member is logged in once the store dialog closes.
                            if (isShowStored) {
                                AuthUtil.checkLoginEmpPermission(110, getContext(), () -> {
                                    EditMemberStored editMemberStored = new EditMemberStored(getContext());
                                    editMemberStored.setMembership(membership);
                                    editMemberStored.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            memberLogin(editMemberStored.getMembership());
                                        }
                                    });
                                    editMemberStored.show();
                                });

                            } else {
                                MemberAction.getMemberShipById(FlavorUtil.isHSJ() ? "" + membership.getCardNo() : "" + membership.getId(), null, new MemberAction.onGetMemberSuccessListener() {
                                    @Override
                                    public void onSuccess(Membership membership1) {
                                        memberLogin(membership1);
                                    }

                                    @Override
                                    public void onFail(CtrlResult<Membership> res) {

                                    }
                                });
                            }
                        }
                    });
                });
            }
        });

    }
}
