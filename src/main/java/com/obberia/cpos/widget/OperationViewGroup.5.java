package com.obberia.cpos.widget;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import com.obberia.bean.ConfigBean;
import com.obberia.cpos.R;
import com.obberia.cpos.device.LedManagerUtil;
import com.obberia.cpos.device.sunmi.SunmiDeviceService;
import com.obberia.cpos.dialog.CashDialog;
import com.obberia.cpos.dialog.CustomDialog;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.GuiderDialog;
import com.obberia.cpos.dialog.StandardDialog;
import com.obberia.cpos.interfaces.PYPCallback;
import com.obberia.cpos.presentation.PresentationWrapper;
import com.obberia.cpos.util.ActivityFocusChecker;
import com.obberia.cpos.util.AuthUtil;
import com.obberia.cpos.util.FtrAggPayUtil;
import com.obberia.cpos.util.IotUtil;
import com.obberia.cpos.util.PYPUtil;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GuiderInfo;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.Payment;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.service.goods.ErrReporter;
import com.obberia.service.goods.GoodsAndCashCenter;
import com.obberia.service.table.KitTableControl;
import com.obberia.service.trade.JHTGPayUtils;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;
import java.util.List;

/**
 * Bottom operation bar of the cash desk. It drives the settle button label, listens for payment
 * codes, runs the guider and table-number prompts before settlement, and handles no-code goods and
 * spec changes. Holds references to the weight and cash desk views.
 */
public class OperationViewGroup extends RelativeLayout  {

    private ConfigBean configBean;
    private CashDialog cashDialog;

    private boolean isPrePack;
    private boolean shelvesMode;
    private boolean isShowKeyValue;//是否显示键值
    private String balanceKeyValue;

    private String mBarCode;
    /**
     * Bound to the main looper so the focus polling and the resulting payment run on the UI
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private long mWaitStartTime;
    private boolean isWaitingForFocus = false;//是否在等待焦点


    public CashDialog getCashDialog() {
        return cashDialog;
    }

    /**
     * Once set by the guider shortcut, a successful guider add shows a toast instead of continuing
     * to settlement.
     */
    private boolean input_guide=false;//是否手动录入导购


    private WeightViewGroup weightViewGroup;
    private CashDeskViewGroup cashDesk;

    @BindView(R.id.opt_balance)
    public TextView balanceBtn;

    @BindView(R.id.opt_more)
    public TextView moreBtn;

    private FtrAggPayUtil aggPayUtil;

    //刷新结算按钮金额并监听付款码
    public void setNeedPayAmt(String amt){
        LogUtil.D("setNeedPayAmt："+amt);
        // Prepack and shelves modes show a print button and never register for payment codes.
        if (isPrePack || shelvesMode) {//预包装或货架签模式
            if (isShowKeyValue && !BaseUtil.isNull(balanceKeyValue)) {
                balanceBtn.setText(String.format("%s %s", getContext().getString(R.string.print), balanceKeyValue));
            } else {
                balanceBtn.setText(getContext().getString(R.string.print));
            }
        } else {
            cashDesk.isRefundMode();
            cashDesk.isFanJie();
            if ("0".equals(amt)||"0.0".equals(amt)){
                if (isShowKeyValue && !BaseUtil.isNull(balanceKeyValue)) {
                    balanceBtn.setText(String.format("%s %s", getContext().getString(R.string.settle_accounts), balanceKeyValue));
                } else {
                    String pay = getContext().getString(R.string.settle_accounts);
                    balanceBtn.setText(pay);
                }
            }else {
                if (isShowKeyValue && !BaseUtil.isNull(balanceKeyValue)) {

                    // With a key value the amount stays on the first line and the key moves to a
                    // second line.
                    balanceBtn.setText(String.format("%s %s \r\n %s", getContext().getString(R.string.settle_accounts), amt, balanceKeyValue));
                } else {
                    balanceBtn.setText(String.format("%s%s", getContext().getString(R.string.settle_accounts), amt));

                }
            }

            PYPUtil.getInstance().nfcTransfer(Double.parseDouble(amt),false);

            startTimer();
        }
    }

    //注册付款码回调
    private synchronized void startTimer() {

        PYPUtil.getInstance().setPypCallback(new PYPCallback() {
            @Override
            public void onFinish(String barCode) {
                // Each received code replaces the stored one and restarts the 30 s window, so the
                // latest code is the one paid.
                OperationViewGroup.this.mBarCode = barCode;
                mWaitStartTime = System.currentTimeMillis();
                checkFocusAndDoPay();
            }
        });

    }


    // 清理资源
    public void onDestroy() {
        // Removes pending focus polls so no payment runs after the view is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        isWaitingForFocus = false;
    }


    /**
     * Polls every 500 ms until the activity has focus with no dialog on top, or until 30 s have
     * passed. That is at most about 30000 / 500 = 60 checks. On timeout the code is dropped with
     * only a log line.
     */
    private void checkFocusAndDoPay() {
        // 检查是否超过30秒等待时间
        long waitDuration = System.currentTimeMillis() - mWaitStartTime;
        if (waitDuration > 30 * 1000) { // 30秒
            isWaitingForFocus = false;
            // 等待超时处理
            LogUtil.D("等待页面焦点超时，请重新尝试");
            return;
        }

        // 检查焦点状态
        if (ActivityFocusChecker.isActivityFocusedWithoutDialog(getWeakReference())) {
            isWaitingForFocus = false;
            // 页面已获得焦点，执行支付
            doPay(mBarCode);
        } else {
            // 页面仍无焦点，继续轮询
            isWaitingForFocus = true;
            // 每500ms检查一次焦点状态
            mHandler.postDelayed(this::checkFocusAndDoPay, 500);
        }
    }

    /**
     * A null or empty code is ignored. Any open way-choose dialog is closed first so the scan flow
     * is not hidden behind it.
     */
    private void doPay(String barCode) {
        LogUtil.D("收到支付码："+barCode);
        if (!BaseUtil.isNull(barCode)) {
            if (null != aggPayUtil && null != aggPayUtil.getHzfWayChooseDialog()) {
                aggPayUtil.getHzfWayChooseDialog().dismiss();
            }
            //走自定义扫码流程
            getWeakReference().getCashFragment().scanGoods(barCode);

        }
    }

    /**
     * The field is cleared only by the dialog's dismiss listener, so a second call while a dialog
     * is open does nothing.
     */
    private void openCashDialog(HaveChooseCashingMessage cloneCashF) {


        //避免重复弹框
        if (cashDialog != null) {
            return;
        }


        //判断餐饮是否需要先开单再结算

        if (AppBaseData.getInstance().isStartScanMore() && cloneCashF.getTableInfo().getOrderId() > 0) {
            //先开单
            new KitTableControl().directCash(cloneCashF, new CtrlTask.ICtrlResp() {
                // The cash dialog opens only after the table order is placed. Adding the payment
                // then opens it whether that step succeeds or fails.
                @Override public void onSuccess(CtrlResult result) {
                    JHTGPayUtils.addPaymentByJhtgEventBean(cloneCashF,new CtrlTask.ICtrlResp<Boolean>() {
                        @Override public void onSuccess(CtrlResult<Boolean> result) {
                            cashDialog = new CashDialog(getWeakReference());
                            cashDialog.setCurCash(cloneCashF);
                            cashDialog.show();
                            // Clearing the field here is what lets the next openCashDialog show a
                            // dialog again.
                            cashDialog.setOnDismissListener(di -> {
                                cashDialog = null;
                                if (getWeakReference() != null) {
                                    getWeakReference().hideLoadingMsg();
                                }
                            });
                        }

                        @Override public void onFailOrCancel(CtrlResult<Boolean> result) {
                            //失败时仍按默认方式打开收银弹框
                            cashDialog = new CashDialog(getWeakReference());
                            cashDialog.setCurCash(cloneCashF);
                            cashDialog.show();
                            cashDialog.setOnDismissListener(di -> {
                                cashDialog = null;
                                if (getWeakReference() != null) {
                                    getWeakReference().hideLoadingMsg();
                                }
                            });
                        }
                    });
                    // Displays are updated as soon as the table step succeeds, without waiting for
                    // the payment step.
                    transData2LedOrPresentation(cloneCashF);
                }

                // If placing the table order fails, no cash dialog opens and the displays are not
                // updated.
                @Override public void onFailOrCancel(CtrlResult result) {
                    DialogShowManager.show(result.getRespMsg(), OperationViewGroup.this.getContext());
                }
            });
        } else {
            //其他直接结算
            JHTGPayUtils.addPaymentByJhtgEventBean(cloneCashF,new CtrlTask.ICtrlResp<Boolean>() {
                @Override public void onSuccess(CtrlResult<Boolean> result) {
                    cashDialog = new CashDialog(getWeakReference());
                    cashDialog.setCurCash(cloneCashF);
                    cashDialog.show();
                    cashDialog.setOnDismissListener(di -> {
                        cashDialog = null;
                        if (getWeakReference() != null) {
                            getWeakReference().hideLoadingMsg();
                        }
                    });
                }

                @Override public void onFailOrCancel(CtrlResult<Boolean> result) {
                    //失败时仍按默认方式打开收银弹框
                    cashDialog = new CashDialog(getWeakReference());
                    cashDialog.setCurCash(cloneCashF);
                    cashDialog.show();
                    cashDialog.setOnDismissListener(di -> {
                        cashDialog = null;
                        if (getWeakReference() != null) {
                            getWeakReference().hideLoadingMsg();
                        }
                    });
                }
            });
            // Displays are updated right after the request is made, not from its callbacks.
            transData2LedOrPresentation(cloneCashF);
        }
    }

    /**
     * Pushes the items and real price to the LED, the Sunmi display and the second screen. It
     * hides member info on the IoT device only when that device reports success.
     */
    private void transData2LedOrPresentation(HaveChooseCashingMessage hcm) {
        // 传led数据
        LedManagerUtil.updateLED(hcm.getHaveChooseItems(), hcm.getRealPrice(), 2, 1);
        // 传sunmi显示技数据
        SunmiDeviceService.getInstance()
                .sendLcdString(hcm.getHaveChooseItems(),
                        hcm.getRealPrice(), 2);
        // 传第二屏数据数据
        PresentationWrapper.getInstance().updateMemStatus(hcm.getMs());
        PresentationWrapper.getInstance().setStatus(true);
        PresentationWrapper.getInstance().setUnPay(String.valueOf(hcm.getRealPrice()));

        //隐藏会员信息
        if (IotUtil.getInstance().isSuccess()){
            IotUtil.getInstance().sendhideMemberInfo(false);
        }

    }



    /**
     * position comes from configBean.getCustomName(): 0 asks for a serial number, 1 for a table
     * number, 2 for a take number. Any other value leaves the default title.
     */
    private void showTableDialog(boolean isPreJhtgPayAndNeedFinishCash, boolean isHzfInner, String code, boolean isQuickHYZF, int position, HaveChooseCashingMessage hcm, boolean isQuick, Payment payment) {
        CustomDialog dialog1 = new CustomDialog(getContext());
        dialog1.show();
        if (position == 0) {
            dialog1.setTitle(getContext().getString(R.string.serial_number));
            dialog1.setEditHint(getContext().getString(R.string.please_enter_serial));
        } else if (position == 1) {
            dialog1.setTitle(getContext().getString(R.string.table_Table));
            dialog1.setEditHint(getContext().getString(R.string.please_input_table));
        } else if (position == 2) {
            dialog1.setTitle(getContext().getString(R.string.take_number));
            dialog1.setEditHint(getContext().getString(R.string.please_input_take));
        }
        dialog1.setXText();//输入内容为纯数字

        dialog1.setOkOnClick(view -> {
            try {
                // For positive input this floors the value: 12.7 -> round(12.2) = 12, and 12.0 ->
                // round(11.5) = 12. Codes of 10000 and above are rejected by the length check.
                String s = String.valueOf(Math.round(dialog1.getNumber() - 0.5));
                LogUtil.E("content: " + s);
                if (s.length() < 1) {
                    AppHandler.showUIToast("不能为空");
                } else if (s.length() > 4) {
                    AppHandler.showUIToast(getContext().getString(R.string.table_code_max4));
                } else {
                    // The code is written to both the passed message and the global current
                    // message.
                    hcm.setInputTableCode(s);
                    MyResManager.getInstance().theCashingMessage.setInputTableCode(s);
                    dialog1.dismiss();

                    // This dispatch order must stay the same as in actionAddGuider, which resumes
                    // into this dialog.
                    if (isQuickHYZF) {
                        extracted(hcm, payment);
                    } else {
                        if (isHzfInner) {
                            extracted(code, hcm, payment);
                        } else {

                            if (isPreJhtgPayAndNeedFinishCash) {
                                preJhtgPayAndFinishCash(hcm);
                            } else {
                                //调用快捷收款
                                if (isQuick) {
                                    startQuickPay(payment, hcm, null);
                                } else {
                                    openCashDialog(hcm);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppHandler.showUIToast("不能为空");
            }

        });
    }



    private void showSalesDialog(boolean isPreJhtgPayAndNeedFinishCash, boolean isHzfInner, String member, boolean isquickHYZF, boolean isQuick, Payment payment, HaveChooseCashingMessage hcm) {
        addGuider(isPreJhtgPayAndNeedFinishCash, isHzfInner, member, isquickHYZF, true, null, isQuick, payment, hcm);
    }

    /**
     * pop and the guider code reach the service through the "pop" and "guider" ContentValues keys.
     */
    private void addGuider(boolean isPreJhtgPayAndNeedFinishCash, boolean isHzfInner, String member, boolean isquickHYZF, boolean pop, String code, boolean isQuick, Payment payment, HaveChooseCashingMessage hcm) {
        ContentValues cv = new ContentValues();
        cv.put("pop", pop);
        cv.put("guider", code);

        GoodsAndCashCenter.i().asyncAddGuider(cv, new CtrlTask.ICtrlResp<ErrReporter>() {
            @Override
            public void onSuccess(CtrlResult<ErrReporter> result) {
                ErrReporter er = result.getData();
                actionAddGuider(isPreJhtgPayAndNeedFinishCash, isHzfInner, member, isquickHYZF, er, isQuick, payment, hcm);
            }

            @Override
            public void onFailOrCancel(CtrlResult<ErrReporter> result) {
                DialogShowManager.show(result.getRespMsg(), getContext());
            }
        });
    }

    /**
     * After a guider is set, the checkout continues, unless the guider shortcut set input_guide,
     * in which case only a toast is shown. Error 6 asks for a guider code and retries.
     */
    private void actionAddGuider(boolean isPreJhtgPayAndNeedFinishCash, boolean isHzfInner, String code, boolean isQuickHYZF, ErrReporter ep, boolean isQuick, Payment payment, HaveChooseCashingMessage hcm) {
        if (ep.isSuccess(ep.getErr())) {

            GuiderInfo guiderInfo = (GuiderInfo) ep.getBundle().getSerializable("guider_info");
            hcm.setGuiderInfo(guiderInfo);
            if (!input_guide) {  //非手动录入导购时继续结算流程
                // The table prompt appears only when enterTable is 0, no code has been entered and
                // table_id is 0. The checkout then resumes from the prompt's OK button.
                if (configBean.getEnterTable() == 0) { //先输桌号再结算
                    if (BaseUtil.isNull(hcm.getInputTableCode())) {
                        if (hcm.getTable_id() == 0) {
                            showTableDialog(isPreJhtgPayAndNeedFinishCash, isHzfInner, code, isQuickHYZF, configBean.getCustomName(), hcm, isQuick, payment);
                            return;
                        }
                    }
                }

                if (isQuickHYZF) {
                    extracted(hcm, payment);
                } else {
                    //获取数据开收银页面弹框
                    if (isHzfInner) {
                        extracted(code, hcm, payment);
                    } else {

                        if (isPreJhtgPayAndNeedFinishCash) {
                            preJhtgPayAndFinishCash(hcm);
                        } else {
                            //调用快捷收款
                            if (isQuick) {
                                startQuickPay(payment, hcm, null);
                            } else {
                                openCashDialog(hcm);
                            }
                        }
                    }
                }
            } else {
                AppHandler.showUIToast(getContext().getString(R.string.daogou_enter_success));
            }
        } else if (ep.getErr() == 6) {

            if (FlavorUtil.isHSJ()){
                CustomDialog dialog1 = new CustomDialog(getContext());
                dialog1.show();
                dialog1.setTitle("导购员工号");
                dialog1.setEditHint("请输入导购员工号");
                dialog1.setXText();//输入内容为纯数字

                dialog1.setOkOnClick(view -> {
                    dialog1.dismiss();
                    // The retry carries only isQuick, payment and hcm. The pre-pay, inner and
                    // quick-member flags are reset to false. isHSJ() is always true in this
                    // branch.
                    addGuider(false, false, null, false, false, FlavorUtil.isHSJ() ? dialog1.getHsjContent() : dialog1.getContent(), isQuick, payment, hcm);
                });
            }else {
                GuiderDialog dialog1 = new GuiderDialog(getContext());
                dialog1.show();
                dialog1.setOkOnClick(view -> {
                    dialog1.dismiss();
                    addGuider(false, false, null, false, false, dialog1.getContent(), isQuick, payment, hcm);
                });
            }

        } else {
            DialogShowManager.show(ep.getDescription(),getContext());
        }


    }
    //导购
    public void onClickShopGuideBtn() {
        LogUtil.I("【快捷键-点击导购录入】");
        if (shelvesMode) {
            LogUtil.I("货架签模式屏蔽导购录入快捷键，放在这里拦截，包括点击事件");
            return;
        }
        // Marks the guider flow as manual entry so it stops after the guider is saved.
        input_guide = true;
        HaveChooseCashingMessage curCash = MyResManager.getInstance().theCashingMessage;
        showSalesDialog(false, false, null, false, false, null, curCash);
    }

    //台号
    public void onClickTableNoBtn() {
        LogUtil.I("【快捷键-点击桌号录入】");
        cashDesk.recTableCode();
    }



    //新增商品
    public void onClickAddGoodsBtn() {
        LogUtil.I("【快捷键-点击新增商品】");
        if (shelvesMode) {
            LogUtil.I("货架签模式屏蔽新增商品快捷键，放在这里拦截，包括点击事件");
            return;
        }
        checkAddPerssion("");
    }
    //规格
    public void onClickUnitBtn() {
        LogUtil.I("快捷键-点击规格");
        if (shelvesMode) {
            LogUtil.I("货架签模式屏蔽规格快捷键，放在这里拦截，包括点击事件");
            return;
        }
        changeStander(null);
    }

    /**
     * Error 6 means a choice among several specs. The chosen spec is fed back in until the service
     * returns success or another error.
     */
    public void changeStander(Goods selectedGuige) {
        ErrReporter epGuige = GoodsAndCashCenter.i().changeGuige(
                isPrePack, cashDesk.getSelectPos(), selectedGuige,shelvesMode);
        if (epGuige.isSuccess(epGuige.getErr())) {
            Bundle b = epGuige.getBundle();
            if (b != null) {
                double[] arr = b.getDoubleArray("arr");
                cashDesk.refreshAfterDsc(arr, MyResManager.getInstance().theCashingMessage.getHaveChooseItems());
            }
        } else if (epGuige.getErr() == 6) {
            List<Goods> goodies = (List<Goods>) epGuige.getBundle().getSerializable("sons");
            int chooseIndex = epGuige.getBundle().getInt("chooseIndex");

            StandardDialog standDialog = new StandardDialog(getContext());
            standDialog.setGoodsList(goodies);
            standDialog.setChoose(chooseIndex);
            standDialog.show();
            standDialog.setOnCLickLoginOut(view -> {
                standDialog.dismiss();
                if (goodies != null){
                    changeStander(goodies.get(standDialog.getIndex().get()));
                }
            });
        } else {
            DialogShowManager.show(epGuige.getDescription(),getContext());
        }
    }

    @OnClick(R.id.opt_more)
    public void onMoreClick() {
        LogUtil.I("点击更多 shelvesMode: " + shelvesMode);
        if (shelvesMode) {
            LogUtil.I("货架签模式屏蔽更多快捷键，放在这里拦截，包括点击事件");
            return;
        }
        pop(moreBtn);
    }


    public void onNoCodeGoodsClick() {
        // nocode runs only after the login employee permission check passes.
        AuthUtil.checkLoginEmpPermission(142, getContext(), () -> nocode());

    }

    private void nocode() {
        // The weight is read once at click time and reused by the follow-up dialogs.
        double w1 = weightViewGroup.getGoodsWeight();
        ContentValues cv = new ContentValues();
        cv.put("w", w1);
        cv.put("prepack", isPrePack);
        ErrReporter ep = GoodsAndCashCenter.i().addNoCodeGoods(cv, configBean);
        actionByNocodeEpCode(w1, ep);
    }

    private void actionByNocodeEpCode(double w1, ErrReporter ep) {
        // On success with a null bundle, the last-trade layout is hidden but the list is not
        // refreshed.
        if (ep.isSuccess(ep.getErr())) {
            cashDesk.goneLastTradeLayout();

            Bundle b = ep.getBundle();
            if (b != null) {
                double[] arr = b.getDoubleArray("arr");
                Goods g = (Goods) b.getSerializable("g");
                int inx;
                if (b.containsKey("index")) {
                    inx = b.getInt("index");
                } else {
                    // -1 is passed on when the service returns no list position.
                    inx = -1;
                }
                playMedia(inx);
                cashDesk.refreshAfterGoodsAdd(inx, arr, MyResManager.getInstance().theCashingMessage, g);
            }
        } else if (ep.getErr() == 62) {
            if (ep.getBundle() != null) {
                openNocodeGoodsDialog((Goods) ep.getBundle().getSerializable("g"), w1);
            }
        } else if (ep.getErr() == 6) {
            openNocodeTipDialog(w1);
        } else {
            DialogShowManager.show(ep.getDescription(),getContext());
        }

    }
}
