package com.obberia.cpos.widget;
import android.widget.RelativeLayout;
import com.obberia.bean.ConfigBean;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.adapter.SelectGoodsAdapter;
import com.obberia.cpos.dialog.CashDialog;
import com.obberia.cpos.dialog.CuiCaiDialog;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.ProgressBarDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.util.FtrAggPayUtil;
import com.obberia.db.dao.PaymentDB;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.Payment;
import com.obberia.global.AppBaseData;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.MathUtils;
import com.obberia.service.goods.GoodsAndCashCenter;
import com.obberia.service.member.MemberAction;
import com.obberia.service.payment.PosPayment;
import com.obberia.service.table.KitTableControl;
import com.obberia.service.trade.JHTGPayUtils;
import com.obberia.util.BaseUtil;
import com.obberia.util.calculate.CalculateUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 功能按钮与结账页面实现
 */
public class OperationViewGroup extends RelativeLayout {

    private CashDialog cashDialog;
    private FtrAggPayUtil aggPayUtil;
    private ConfigBean configBean;


    private CashDeskViewGroup cashDesk;


    private WeakReference<PosMainActivity> weakReference;

    //二合一启动收款的前置部分参数都准备好了
    private void hzfInner2(String payUserId, String code, HaveChooseCashingMessage hcm, Payment payment) {

        // Works on a clone so the new bill code and payment state go to the copy, not the caller's
        // hcm. If cloning fails or yields null, only a log is written and no payment starts.
        HaveChooseCashingMessage oldHC = null;
        try {
            oldHC = hcm.clone();

        } catch (CloneNotSupportedException e) {
            LogUtil.w("clone fail", e);
            return;
        }
        if (oldHC == null) {
            return;
        }
        final HaveChooseCashingMessage cloneCashF = oldHC;
        //新增吉和通管交易数据
        JHTGPayUtils.addPaymentByJhtgEventBean(cloneCashF, new CtrlTask.ICtrlResp<Boolean>() {
            @Override
            public void onSuccess(CtrlResult<Boolean> result) {
                //是否插入了吉和通管对象
                if (!result.getData() || BaseUtil.isNull(cloneCashF.getBillCode())) {
                    //必须新生成流水号
                    String flowNo = BaseUtil.genarateTradeBillCode();
                    LogUtil.I("流水号+1：" + flowNo);
                    cloneCashF.setBillCode(flowNo);
                }
                LedShow(payment, cloneCashF);
                // getInstance() returns a shared object, so quick mode, the activity reference and
                // the bill are set again before every payment.
                aggPayUtil = FtrAggPayUtil.getInstance();
                aggPayUtil.setQuick(true);
                aggPayUtil.setWeakReference(weakReference);
                //每次都会取cloneCashF而不是hcm
                aggPayUtil.setM(cloneCashF);
                // The token is tenant id + bill code + a random int from 0 to 9999, with no zero
                // padding. For example, tenant "T1", bill "B100" and Math.random() 0.04237 give
                // 423, so the token is "T1B100423".
                String memberToken=AppBaseData.getInstance().getTenantId()+cloneCashF.getBillCode()+ (int) (Math.random() * 10000);
                aggPayUtil.setMemberToken(memberToken);
                // The unpaid amount comes from the clone after its bill code is settled, so it
                // reflects any Jhtg amount already added.
                double amt = CalculateUtils.calculateUnpayAmount(cloneCashF);
                aggPayUtil.hzfPay(payUserId, code, amt, payment);
            }

            @Override
            public void onFailOrCancel(CtrlResult<Boolean> result) {
                //必须新生成流水号
                String flowNo = BaseUtil.genarateTradeBillCode();
                LogUtil.I("流水号+1：" + flowNo);
                cloneCashF.setBillCode(flowNo);
                LedShow(payment, cloneCashF);
                aggPayUtil = FtrAggPayUtil.getInstance();
                aggPayUtil.setQuick(true);
                aggPayUtil.setWeakReference(weakReference);
                aggPayUtil.setM(cloneCashF);
                String memberToken=AppBaseData.getInstance().getTenantId()+cloneCashF.getBillCode()+ (int) (Math.random() * 10000);
                aggPayUtil.setMemberToken(memberToken);
                double amt = CalculateUtils.calculateUnpayAmount(cloneCashF);
                aggPayUtil.hzfPay(payUserId, code, amt, payment);
            }
        });
    }

    private void extracted(String code, final HaveChooseCashingMessage curCash, final Payment payment) {
        // A bill that already has a member skips the lookup and pays with that member's payUserId.
        if (curCash.getMs() != null) {
            hzfInner2(curCash.getMs().getPayUserId(), code, curCash, payment);
            return;
        }
        // 0 pays with no member, 1 attaches the scanned member without asking, and any other value
        // asks the cashier through a TipDialog.
        int scanMem = configBean.getScanMem();
        if (scanMem == 0) {//不查询会员，直接支付
            hzfInner2(null, code, curCash, payment);
        } else {

            final ProgressBarDialog dialog = new ProgressBarDialog(getContext());
            dialog.show();
            MemberAction.qryVipByAuthCode(code, new CtrlTask.ICtrlResp<Membership>() {
                @Override
                public void onSuccess(CtrlResult<Membership> result) {
                    dialog.dismiss();
                    Membership m = result.getData();
                    //原应付金额
                    double orgAmt = curCash.getRealPrice();
                    Membership oldMem = curCash.getMs();
                    // getMs() was null on entry, so oldMem is non-null only if a member was
                    // attached while the lookup ran.
                    if (oldMem == null) {
                        cashDesk.memberLogin(m);
                        hzfPay(m, orgAmt, oldMem);
                        return;
                    }
                    GoodsAndCashCenter.i().reCaculate(curCash, m);
                    hzfPay(m, orgAmt, oldMem);
                }

                private void hzfPay(Membership m, double orgAmt, Membership oldMem) {
                    double realAmt = curCash.getRealPrice();
                    LogUtil.I("会员重算后应付金额：" + realAmt);
                    if (scanMem == 1) {
                        if (oldMem == null) {
                            curCash.setMs1(m);

                        }

                        if (AppBaseData.getInstance().isPriorityMemPay()) {
                            //余额减去押金判断
                            if (MathUtils.refinedCaculationSubt(m.getWallet_balance(), m.getDeposit()) > curCash.getRealPrice()) {
                                // The wallet payment also runs on a clone with its own new flow
                                // number. The same flowNo is passed to memberPay and built into
                                // the token.
                                HaveChooseCashingMessage oldHC1 = null;
                                try {
                                    oldHC1 = curCash.clone();
                                } catch (CloneNotSupportedException e) {
                                    LogUtil.w("clone fail", e);
                                    return;
                                }
                                if (oldHC1 == null) {
                                    return;
                                }
                                final HaveChooseCashingMessage cloneCash = oldHC1;
                                //必须新生成流水号
                                String flowNo = BaseUtil.genarateTradeBillCode();
                                LogUtil.I("流水号+1：" + flowNo);
                                cloneCash.setBillCode(flowNo);
                                LogUtil.D("clone 单据信息：" + cloneCash.toString());
                                // The member wallet payment method is looked up by its code, not
                                // taken from the payment argument.
                                Payment pm=new PaymentDB(getContext()).selectADataByCode(PosPayment.getPayHyqb());
                                //进入这里必然是足额支付
                                String memberToken =AppBaseData.getInstance().getTenantId()+cloneCash.getBillCode()+ (int) (Math.random() * 10000);
                                FtrAggPayUtil payUtil = FtrAggPayUtil.getInstance();
                                payUtil.setM(cloneCash);
                                payUtil.setWeakReference(weakReference);
                                // The full real price is charged, because the balance check above
                                // guarantees it is covered.
                                payUtil.memberPay(curCash.getRealPrice(), m, pm,flowNo,memberToken);
                            } else {
                                hzfInner2(m.getPayUserId(), code, curCash, payment);

                            }

                        } else {
                            hzfInner2(m.getPayUserId(), code, curCash, payment);
                        }

                    } else {
                        final TipDialog dialog = new TipDialog(getContext());
                        dialog.show();
                        dialog.setContent("原支付金额为：" + orgAmt + "，录入会员后支付金额为：" + realAmt);
                        dialog.setCancelText("不用会员");
                        dialog.setOKText("使用会员");
                        dialog.setOnClickOk((v) -> {
                            // The member is attached only after the cashier accepts, and only if
                            // none was attached while the lookup ran.
                            if (oldMem == null) {
                                curCash.setMs1(m);
                            }
                            dialog.dismiss();

                            if (AppBaseData.getInstance().isPriorityMemPay()) {
                                //余额减去押金判断
                                if (MathUtils.refinedCaculationSubt(m.getWallet_balance(), m.getDeposit()) > curCash.getRealPrice()) {
                                    HaveChooseCashingMessage oldHC2 = null;
                                    try {
                                        oldHC2 = curCash.clone();
                                    } catch (CloneNotSupportedException e) {
                                        LogUtil.w("clone fail", e);
                                        return;
                                    }
                                    if (oldHC2 == null) {
                                        return;
                                    }
                                    final HaveChooseCashingMessage cloneCash = oldHC2;

                                    //必须新生成流水号
                                    String flowNo = BaseUtil.genarateTradeBillCode();
                                    LogUtil.I("流水号+1：" + flowNo);
                                    cloneCash.setBillCode(flowNo);
                                    LogUtil.D("clone 单据信息：" + cloneCash.toString());
                                    Payment pm=new PaymentDB(getContext()).selectADataByCode(PosPayment.getPayHyqb());
                                    //进入这里必然是足额支付
                                    String memberToken =AppBaseData.getInstance().getTenantId()+cloneCash.getBillCode()+ (int) (Math.random() * 10000);
                                    FtrAggPayUtil payUtil = FtrAggPayUtil.getInstance();
                                    payUtil.setM(cloneCash);
                                    payUtil.setWeakReference(weakReference);
                                    payUtil.memberPay(curCash.getRealPrice(), m, pm,flowNo,memberToken);
                                } else {
                                    hzfInner2(m.getPayUserId(), code, curCash, payment);

                                }

                            } else {
                                hzfInner2(m.getPayUserId(), code, curCash, payment);
                            }

                        });


                        dialog.setOnClickCancel((v) -> {

                            // Declining restores the member state from before the lookup: log out
                            // when there was none, otherwise log the old member back in. Then pay
                            // without a member.
                            if (oldMem == null) {
                                cashDesk.memberLoginOut(true, false, true, false);
                            } else {
                                cashDesk.memberLogin(oldMem);//之前的状态恢复回来就好了
                            }

                            dialog.dismiss();
                            hzfInner2(null, code, curCash, payment);
                        });

                    }
                }

                @Override
                public void onFailOrCancel(CtrlResult<Membership> result) {
                    // A failed or cancelled member lookup does not block payment; it continues
                    // without a member.
                    dialog.dismiss();
                    hzfInner2(null, code, curCash, payment);
                }
            });
        }
    }

    public void startScanQuickChuZhiPay(HaveChooseCashingMessage curCash, Payment memBerPayment) {
        // If this check fails, only an error is logged and nothing is shown, so the quick
        // stored-value payment does not start.
        GoodsAndCashCenter.i().checkPreJhtgPayAndNeedFinishCash(curCash, new CtrlTask.ICtrlResp<Boolean>() {
            @Override
            public void onSuccess(CtrlResult<Boolean> result) {
                boolean isPreJhtgPayAndNeedFinishCash = result.getData();
                showByParams(isPreJhtgPayAndNeedFinishCash, false, null, true, false, memBerPayment, curCash);
            }

            @Override
            public void onFailOrCancel(CtrlResult<Boolean> result) {
                LogUtil.E("检测是否直接对前置团购券结账失败，跳过此步骤，报错信息: " + result.getRespMsg());
            }
        });
    }


    private void cui() {
        final CuiCaiDialog dialog = new CuiCaiDialog(getContext());

        // With nothing to list, an error message is shown instead of the dialog.
        List<HaveChooseItem> list = dialog.consQiCaiData();
        if (list.isEmpty()) {
            DialogShowManager.show(getContext().getString(R.string.cui_err_empty), getContext());
        } else {
            dialog.setArr(list);
            dialog.show();
            dialog.setOnDialogOkClickCallback(() -> {
                // After confirming, the selected-goods list is refreshed; the adapter may not
                // exist yet.
                SelectGoodsAdapter sc = cashDesk.getSelectGoodsAdapter();
                if (sc != null) {
                    sc.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Same flow as hzfInner2, but it starts payment with the given payment method instead of a
     * scanned code and payUserId.
     */
    private void extracted(HaveChooseCashingMessage hcm, Payment payment) {
        HaveChooseCashingMessage oldHC3 = null;
        try {
            oldHC3 = hcm.clone();

        } catch (CloneNotSupportedException e) {
            LogUtil.w("clone fail", e);
            return;
        }
        if (oldHC3 == null) {
            return;
        }
        final HaveChooseCashingMessage cloneCashF = oldHC3;
        //新增吉和通管交易数据
        JHTGPayUtils.addPaymentByJhtgEventBean(cloneCashF, new CtrlTask.ICtrlResp<Boolean>() {
            @Override
            public void onSuccess(CtrlResult<Boolean> result) {
                //是否插入了吉和通管对象
                if (!result.getData() || BaseUtil.isNull(cloneCashF.getBillCode())) {
                    //必须新生成流水号
                    String flowNo = BaseUtil.genarateTradeBillCode();
                    LogUtil.I("流水号+1：" + flowNo);
                    cloneCashF.setBillCode(flowNo);
                }
                LedShow(payment, cloneCashF);
                aggPayUtil = FtrAggPayUtil.getInstance();
                aggPayUtil.setQuick(true);
                aggPayUtil.setWeakReference(weakReference);
                //每次都会取cloneCashF而不是hcm
                aggPayUtil.setM(cloneCashF);
                String memberToken=AppBaseData.getInstance().getTenantId()+cloneCashF.getBillCode()+ (int) (Math.random() * 10000);
                aggPayUtil.setMemberToken(memberToken);
                double amt = CalculateUtils.calculateUnpayAmount(cloneCashF);
                aggPayUtil.startPay(payment, amt, null);
            }

            @Override
            public void onFailOrCancel(CtrlResult<Boolean> result) {
                //必须新生成流水号
                String flowNo = BaseUtil.genarateTradeBillCode();
                LogUtil.I("流水号+1：" + flowNo);
                cloneCashF.setBillCode(flowNo);
                LedShow(payment, cloneCashF);
                aggPayUtil = FtrAggPayUtil.getInstance();
                aggPayUtil.setQuick(true);
                aggPayUtil.setWeakReference(weakReference);
                aggPayUtil.setM(cloneCashF);
                String memberToken=AppBaseData.getInstance().getTenantId()+cloneCashF.getBillCode()+ (int) (Math.random() * 10000);
                aggPayUtil.setMemberToken(memberToken);
                double amt = CalculateUtils.calculateUnpayAmount(cloneCashF);
                aggPayUtil.startPay(payment, amt, null);
            }
        });
    }

    public void preJhtgPayAndFinishCash(final HaveChooseCashingMessage cloneCashF) {
        // Does nothing while a cash dialog already exists.
        if (cashDialog != null) {
            return;
        }
        //判断是否是吉和通管前置团购券抵扣
        if (AppBaseData.getInstance().isStartScanMore() && cloneCashF.getTableInfo().getOrderId() > 0) {
            KitTableControl kitTableControl = new KitTableControl();
            kitTableControl.directCash(cloneCashF, new CtrlTask.ICtrlResp() {
                @Override
                public void onSuccess(CtrlResult result) {

                    HaveChooseCashingMessage oldHC3 = cloneCashF;
                    //新增吉和通管交易数据
                    JHTGPayUtils.addPaymentByJhtgEventBean(oldHC3, new CtrlTask.ICtrlResp<Boolean>() {
                        @Override
                        public void onSuccess(CtrlResult<Boolean> result) {
                            // finishPreCheckJhtg runs whether the Jhtg record was added or not.
                            getWeakReference().showLoadingMsg("结账中...");
                            aggPayUtil = FtrAggPayUtil.getInstance();
                            aggPayUtil.setM(cloneCashF);
                            aggPayUtil.finishPreCheckJhtg();
                        }

                        @Override
                        public void onFailOrCancel(CtrlResult<Boolean> result) {
                            getWeakReference().showLoadingMsg("结账中...");
                            aggPayUtil = FtrAggPayUtil.getInstance();
                            aggPayUtil.setM(cloneCashF);
                            aggPayUtil.finishPreCheckJhtg();
                        }
                    });

                    // Runs right after the Jhtg add is started, without waiting for its callback.
                    transData2LedOrPresentation(oldHC3);
                }

                @Override
                public void onFailOrCancel(CtrlResult result) {
                    // When directCash fails, its message is shown and the bill is not finished.
                    DialogShowManager.show(result.getRespMsg(), getContext());
                }
            });
        } else {
            //新增吉和通管交易数据
            JHTGPayUtils.addPaymentByJhtgEventBean(cloneCashF, new CtrlTask.ICtrlResp<Boolean>() {
                @Override
                public void onSuccess(CtrlResult<Boolean> result) {
                    aggPayUtil = FtrAggPayUtil.getInstance();
                    aggPayUtil.setM(cloneCashF);
                    aggPayUtil.finishPreCheckJhtg();
                }

                @Override
                public void onFailOrCancel(CtrlResult<Boolean> result) {
                    aggPayUtil = FtrAggPayUtil.getInstance();
                    aggPayUtil.setM(cloneCashF);
                    aggPayUtil.finishPreCheckJhtg();
                }
            });
            transData2LedOrPresentation(cloneCashF);
        }
    }

}
