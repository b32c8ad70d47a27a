package com.obberia.cpos.widget;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.obberia.bean.ConfigBean;
import com.obberia.cpos.R;
import com.obberia.cpos.dialog.CashDialog;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.ProgressBarDialog;
import com.obberia.cpos.dialog.RetCashDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.fragment.CashFragment;
import com.obberia.cpos.util.IotUtil;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.Payment;
import com.obberia.db.entity.PosSaleTemp;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.service.goods.GoodsAndCashCenter;
import com.obberia.service.promotion.SingleProm;
import com.obberia.service.table.KitTableControl;
import com.obberia.service.trade.JHTGPayUtils;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.PrinterUtil;
import java.util.List;
import java.util.Map;

/**
 * Checkout button panel. It chooses how a checkout starts from the mode flags (kit, prepack,
 * shelves), network state and retreat mode. It then hands a copy of the current cart to the cash
 * dialog or an entry dialog.
 */
public class OperationViewGroup extends RelativeLayout {
    private boolean input_guide = false;
    @BindView(R.id.opt_balance)
    public TextView balanceBtn;
    private CashDeskViewGroup cashDesk;
    private CashDialog cashDialog;
    private RetCashDialog retCashDialog;
    private ConfigBean configBean;
    private boolean isPrePack;
    private boolean shelvesMode;
    private boolean kitMode;
    private CashFragment mCashFragment;

    public void clickCashBtn(boolean isDir) {
        // Kit-mode direct checkout returns before the face and registration checks below, so those
        // never block it.
        if (kitMode) {
            //餐饮直接结账
            if (isDir) {
                directCheckout();
                return;
            }
        }
        if (IotUtil.getInstance().isSuccess()) {
            // While a face capture is in progress, checkout is refused and the user is asked to
            // wait.
            if (IotUtil.getInstance().isOpenGetFace()) {
                TipDialog tipDialog = new TipDialog(getContext());
                tipDialog.show();
                tipDialog.setTitle(getContext().getString(R.string.tips));
                tipDialog.setConfirmStyle();
                tipDialog.setContent("用户正在刷脸，请等待");
                tipDialog.setOnClickOk((View view) -> tipDialog.dismiss());
                return;
            } else {
                if (IotUtil.getInstance().isRegisterMember()) {
                    TipDialog tipDialog = new TipDialog(getContext());
                    tipDialog.show();
                    tipDialog.setTitle(getContext().getString(R.string.tips));
                    tipDialog.setContent("用户正在副屏注册。如果想让用户继续注册，请点击取消。如果想退出用户注册，请点击确定！！");
                    // OK cancels the registration but does not continue the checkout; the cashier
                    // must press the button again. Cancel leaves the registration running.
                    tipDialog.setOnClickOk((View view) -> {
                        IotUtil.getInstance().sendCancelRegirst(false);
                        tipDialog.dismiss();
                    });
                    tipDialog.setOnClickCancel((View view) -> tipDialog.dismiss());
                    return;
                }
            }
        }

        //判断是否有商品
        HaveChooseCashingMessage theCashingMessage = MyResManager.getInstance().theCashingMessage;

        if (theCashingMessage == null) {
            LogUtil.E("chooseCashingMessage is null");
            AppHandler.showUIToast(getContext().getString(R.string.goods_shop_not_exist));
            return;
        }
        if (theCashingMessage.getHaveChooseItems().isEmpty()) {
            LogUtil.E("haveChooseItems is empty");
            AppHandler.showUIToast(getContext().getString(R.string.add_goods));
            return;
        }

        HaveChooseCashingMessage clonedCash;
        //克隆当前要结账的购物车
        try {
            // Checkout works on a copy, so recalculation and later changes during payment apply to
            // the copy, not to the cart held in MyResManager. A failed clone ends checkout with
            // only a log entry and no message to the user.
            clonedCash = theCashingMessage.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.w("clone fail", e);
            clonedCash = null;
        }
        if (clonedCash == null) {
            return;
        }
        final HaveChooseCashingMessage finalCloneCash = clonedCash;
        //预打包,点击结账按钮下单
        if (isPrePack) {
            final ProgressBarDialog progressBarDialog = new ProgressBarDialog(getContext(), R.style.Transparent);
            progressBarDialog.show();
            // Read from the copy before the async print, so the callback clears the cart that was
            // printed.
            final String putNumber = finalCloneCash.getPutNumber();
            PrinterUtil.doPrintPrepack(finalCloneCash, new CtrlTask.ICtrlResp<Void>() {
                @Override
                public void onSuccess(CtrlResult<Void> result) {
                    progressBarDialog.dismiss();
                    // Only prepack clears the cart after printing. Shelves mode below leaves it in
                    // place.
                    cashDesk.clearShopCar(false, putNumber, true);
                }

                @Override
                public void onFailOrCancel(CtrlResult<Void> result) {
                    progressBarDialog.dismiss();
                    DialogShowManager.show(result.getRespMsg(), getContext());
                }
            });
            return;
        }
        //上架管理点击结账按钮下单
        if (shelvesMode) {
            final ProgressBarDialog progressBarDialog = new ProgressBarDialog(getContext(), R.style.Transparent);
            progressBarDialog.show();

            PrinterUtil.doPrintShelve(finalCloneCash, new CtrlTask.ICtrlResp<Boolean>() {
                @Override
                public void onSuccess(CtrlResult<Boolean> result) {
                    progressBarDialog.dismiss();
                }

                @Override
                public void onFailOrCancel(CtrlResult<Boolean> result) {
                    progressBarDialog.dismiss();
                    DialogShowManager.show(result.getRespMsg(), getContext());
                }
            });
            return;
        }
        double billAmount = finalCloneCash.getRealPrice();
        LogUtil.I("本笔账单交易金额是：" + billAmount);
        // The limit is strict: a real price of exactly 10000000 goes on, while 10000000.01 is
        // refused. Prepack and shelves modes return earlier and never reach this check.
        if (billAmount > 10000000) {
            LogUtil.E("结账交易金额已超过系统限制");
            DialogShowManager.show("抱歉，交易金额已超过系统限制", getContext());
            return;
        }
        // This comes before the offline check, so HSJ retreat mode opens RetCashDialog whether
        // online or not.
        if (FlavorUtil.isHSJ() && finalCloneCash.getRetreatMode() == 1) {
            retCashDialog = new RetCashDialog(getWeakReference(), GoodsAndCashCenter.i().getPm());
            retCashDialog.setCurCash(finalCloneCash);
            retCashDialog.show();

            return;
        }
        //离线时直接结账
        if (BaseUtil.isOffline()) {
            // Offline, the limit and inventory checks below are skipped.
            showByParams(false, false, null, false, false, null, finalCloneCash);
            return;
        }
        if (finalCloneCash.getRetreatMode() == 1) {
            // 退单，查询限购
            final ProgressBarDialog progressBarDialog = new ProgressBarDialog(getContext());
            progressBarDialog.show();
            GoodsAndCashCenter.i().asyncCheckLimitQuantity(finalCloneCash,
                    new CtrlTask.ICtrlResp<Map<SingleProm, List<HaveChooseItem>>>() {
                        @Override
                        public void onSuccess(CtrlResult<Map<SingleProm, List<HaveChooseItem>>> result) {
                            // A null or empty result means nothing to recalculate, so the copy
                            // goes to payment unchanged.
                            if (result.getData() == null || result.getData().isEmpty()) {
                                progressBarDialog.dismiss();
                                showByParams(false, false, null, false, false, null, finalCloneCash);
                                return;
                            }
                            // 重新计算
                            CtrlTask<Void> ctrlTask = new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
                                @Override
                                public CtrlResult<Void> doWork() {
                                    finalCloneCash.setCalculateMain(true);
                                    GoodsAndCashCenter.i().reCaculate(finalCloneCash, finalCloneCash.getMs(), false);
                                    return CtrlResult.createSuccessResult();
                                }
                            }, new CtrlTask.ICtrlResp<Void>() {
                                @Override
                                public void onSuccess(CtrlResult<Void> result) {
                                    progressBarDialog.dismiss();
                                    showByParams(false, false, null, false, false, null, finalCloneCash);
                                }

                                @Override
                                public void onFailOrCancel(CtrlResult<Void> result) {

                                }
                            });
                            ctrlTask.exec();
                        }

                        @Override
                        public void onFailOrCancel(CtrlResult<Map<SingleProm, List<HaveChooseItem>>> result) {
                            progressBarDialog.dismiss();
                            DialogShowManager.show(result.getRespMsg(), getWeakReference());
                        }
                    });
            return;
        }
        //检查库存
        final ProgressBarDialog progressBarDialog = new ProgressBarDialog(getContext());
        progressBarDialog.show();
        GoodsAndCashCenter.i().checkGoodsInventory(finalCloneCash, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                // The Jhtg check that follows gets no progress dialog of its own.
                progressBarDialog.dismiss();
                GoodsAndCashCenter.i().checkPreJhtgPayAndNeedFinishCash(finalCloneCash, new CtrlTask.ICtrlResp<Boolean>() {

                    @Override
                    public void onSuccess(CtrlResult<Boolean> result) {
                        boolean isPreJhtgPayAndNeedFinishCash = result.getData();
                        showByParams(isPreJhtgPayAndNeedFinishCash, false, null, false, false, null, finalCloneCash);
                    }

                    @Override
                    public void onFailOrCancel(CtrlResult<Boolean> result) {
                        // A failed Jhtg check does not stop checkout; it continues as if no direct
                        // finish were needed.
                        LogUtil.E("检测是否直接对前置团购券结账失败，跳过此步骤，报错信息: " + result.getRespMsg());
                        showByParams(false, false, null, false, false, null, finalCloneCash);
                    }
                });

            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                progressBarDialog.dismiss();
                // An inventory failure stops checkout with the returned message.
                DialogShowManager.show(result.getRespMsg(), getWeakReference());
            }
        });
    }

    /**
     * Does anything only in kit mode.
     */
    public void directCheckout() {
        if (!kitMode) {
            return;
        }
        HaveChooseCashingMessage theCashingMessage = MyResManager.getInstance().theCashingMessage;
        if (theCashingMessage == null) {
            LogUtil.E("chooseCashingMessage is null");
            AppHandler.showUIToast(getContext().getString(R.string.goods_shop_not_exist));
            return;
        }
        if (theCashingMessage.getHaveChooseItems().isEmpty()) {
            LogUtil.E("haveChooseItems is empty");
            AppHandler.showUIToast(getContext().getString(R.string.add_goods));
            return;
        }
        if (AppBaseData.getInstance().isStartScanMoreHou() && !AppBaseData.getInstance().isStartScanMore()) {
            // With isStartScanMoreHou on and isStartScanMore off, a table with an order id above 0
            // blocks direct checkout with a network error message.
            if (theCashingMessage.getTableInfo().getOrderId() > 0) {
                DialogShowManager.show(getContext().getString(R.string.net_connect_error_try_check), getContext());
                return;
            }
        }
        boolean isAllCancelOrder = true;
        boolean isContainsDj = false;
        // The empty list was rejected above. So isAllCancelOrder stays true only when at least one
        // item exists and every item passes isTuiOrTurn.
        for (HaveChooseItem cashingItem : theCashingMessage.getHaveChooseItems()) {
            if (!BaseUtil.isTuiOrTurn(cashingItem.getGoodsStatus())) {
                isAllCancelOrder = false;
            }
            if (cashingItem.getGoodsStatus() == 4) {
                isContainsDj = true;
            }
        }

        //如果是全部退菜，走销单接口
        if (isAllCancelOrder) {
            LogUtil.E("商品均已退菜");
            final TipDialog tipDialog = new TipDialog(getContext());
            tipDialog.show();
            tipDialog.setContent(getContext().getString(R.string.no_add_goods_cancel_bill));
            // The order is cancelled with the shared cart, not a copy. On failure the dialog stays
            // open with the error, and OK can be pressed again.
            tipDialog.setOnClickOk((View view) -> new KitTableControl().cancelOrder(theCashingMessage,
                    new CtrlTask.ICtrlResp<Void>() {
                        @Override
                        public void onSuccess(CtrlResult<Void> result) {
                            tipDialog.dismiss();
                            mCashFragment.extBack();
                        }

                        @Override
                        public void onFailOrCancel(CtrlResult<Void> result) {
                            tipDialog.setCancelStyle();
                            tipDialog.setContent(result.getRespMsg());
                        }
                    }));
        } else if (isContainsDj) {
            // Reached only when some item is not cancelled. Any item with status 4 needs one more
            // confirmation before checkout goes on.
            final TipDialog dialog = new TipDialog(getContext());
            dialog.show();
            dialog.setContent(getContext().getString(R.string.content_tip_dj));
            dialog.setOnClickOk((View v) -> {
                dialog.dismiss();
                direct(theCashingMessage);
            });
        } else {
            direct(theCashingMessage);
        }
    }

    private void direct(HaveChooseCashingMessage hm) {
        HaveChooseCashingMessage clonedCash;
        //克隆当前要结账的购物车
        try {
            clonedCash = hm.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.w("clone fail", e);
            clonedCash = null;
        }
        if (clonedCash == null) {
            return;
        }
        final HaveChooseCashingMessage finalCloneCash = clonedCash;
        double billAmount = finalCloneCash.getRealPrice();
        LogUtil.I("本笔账单交易金额是：" + billAmount);
        if (billAmount > 10000000) {
            LogUtil.E("结账交易金额已超过系统限制");
            DialogShowManager.show("抱歉，交易金额已超过系统限制", getContext());
            return;
        }
        // Set on the copy only; the shared cart keeps its mode.
        finalCloneCash.setMode(3);
        boolean isHaveBillCode = finalCloneCash.getBillCode() != null;
        // A bill code is made when the copy has none, and always for retreat mode 1. In that case
        // the copy's table order id is also reset to 0.
        if (!isHaveBillCode || hm.getRetreatMode() == 1) {
            //新生成的账单号
            String newBillCode = BaseUtil.genarateTradeBillCode();
            //更新本地账单号
            BaseUtil.incrementBillCode();
            // The code is taken before the local counter advances.
            finalCloneCash.setBillCode(newBillCode);
            if (hm.getRetreatMode() == 1) {
                finalCloneCash.getTableInfo().setOrderId(0);
            }
        }
        //在线且非退单时检查库存
        if (!BaseUtil.isOffline() && finalCloneCash.getRetreatMode() != 1) {
            final ProgressBarDialog progressBarDialog = new ProgressBarDialog(getContext(), R.style.Transparent);
            progressBarDialog.show();
            GoodsAndCashCenter.i().checkGoodsInventory(finalCloneCash, new CtrlTask.ICtrlResp<Void>() {
                @Override
                public void onSuccess(CtrlResult<Void> result) {
                    progressBarDialog.dismiss();
                    GoodsAndCashCenter.i().checkPreJhtgPayAndNeedFinishCash(finalCloneCash, new CtrlTask.ICtrlResp<Boolean>() {

                        @Override
                        public void onSuccess(CtrlResult<Boolean> result) {
                            boolean isPreJhtgPayAndNeedFinishCash = result.getData();
                            showByParams(isPreJhtgPayAndNeedFinishCash, false, null, false, false, null, finalCloneCash);
                        }

                        @Override
                        public void onFailOrCancel(CtrlResult<Boolean> result) {
                            showByParams(false, false, null, false, false, null, finalCloneCash);
                        }
                    });

                }

                @Override
                public void onFailOrCancel(CtrlResult<Void> result) {
                    progressBarDialog.dismiss();
                    DialogShowManager.show(result.getRespMsg(), getWeakReference());
                }
            });
        } else {
            showByParams(false, false, null, false, false, null, finalCloneCash);
        }
    }

    /**
     * The dismiss listener clears cashDialog, so this is false before the first show and after any
     * dismissal.
     */
    public boolean isCashDialogShowing() {
        boolean result = false;
        if (cashDialog != null) {
            result = cashDialog.isShowing();
        }
        return result;
    }

    public void enableCashBtn(boolean enable) {
        // balanceBtn is bound by ButterKnife, so this must not run before binding.
        balanceBtn.setEnabled(enable);
    }

    /**
     * Chooses the next screen. Sales entry (enterSales 0 with no guide id) and table entry
     * (enterTable 0 with no table code or id) come first and receive all the parameters. After
     * that the flags are tested in fixed order, and only the first true one acts.
     */
    private void showByParams(boolean isPreJhtgPayAndNeedFinishCash, boolean isHzfInner, String code,
                              boolean isquickHYZF, boolean isQuick, Payment payment, final HaveChooseCashingMessage chooseCashingMessage) {
        // Cleared on every call, whichever branch follows.
        input_guide = false;
        int enterSales = configBean.getEnterSales();
        int enterTable = configBean.getEnterTable();
        if (enterSales == 0 && chooseCashingMessage.getGuideId() == 0) {
            showSalesDialog(isPreJhtgPayAndNeedFinishCash, isHzfInner, code, isquickHYZF, isQuick, payment, chooseCashingMessage);
        } else if (enterTable == 0 && BaseUtil.isNull(chooseCashingMessage.getInputTableCode())
                && chooseCashingMessage.getTable_id() == 0) {
            showTableDialog(isPreJhtgPayAndNeedFinishCash, isHzfInner, code, isquickHYZF, configBean.getCustomName(), chooseCashingMessage,
                    isQuick, payment);
        } else if (isquickHYZF) {
            extracted(chooseCashingMessage, payment);
        } else if (isHzfInner) {
            extracted(code, chooseCashingMessage, payment);
        } else if (isPreJhtgPayAndNeedFinishCash) {
            preJhtgPayAndFinishCash(chooseCashingMessage);
        } else if (isQuick) {
            //开始启动快捷结账
            startQuickPay(payment, chooseCashingMessage, null);
        } else {
            openCashDialog(chooseCashingMessage);
        }
    }

    /**
     * Both outcomes open the same dialog, so a failure to add the Jhtg payment never stops the
     * cash dialog from showing.
     */
    private void reShowCashDialog(final HaveChooseCashingMessage hcm, final Payment payment, final PosSaleTemp saleTemp) {
        JHTGPayUtils.addPaymentByJhtgEventBean(hcm, new CtrlTask.ICtrlResp<Boolean>() {
            @Override
            public void onSuccess(CtrlResult<Boolean> result) {
                cashDialog = new CashDialog(getWeakReference());
                cashDialog.setPosSaleTemp(saleTemp);
                cashDialog.setCurCash(hcm);
                cashDialog.show();
                // Clearing cashDialog keeps isCashDialogShowing accurate. The loading message is
                // hidden only while the host still exists.
                cashDialog.setOnDismissListener((DialogInterface di) -> {
                    cashDialog = null;
                    if (getWeakReference() != null) {
                        getWeakReference().hideLoadingMsg();
                    }
                });
                // resumePay runs after show(), and only when a payment is being resumed.
                if (null != payment) {
                    cashDialog.resumePay(payment);
                }
                transData2LedOrPresentation(hcm);
            }

            @Override
            public void onFailOrCancel(CtrlResult<Boolean> result) {
                cashDialog = new CashDialog(getWeakReference());
                cashDialog.setPosSaleTemp(saleTemp);
                cashDialog.setCurCash(hcm);
                cashDialog.show();
                cashDialog.setOnDismissListener((DialogInterface di) -> {
                    cashDialog = null;
                    if (getWeakReference() != null) {
                        getWeakReference().hideLoadingMsg();
                    }
                });
                if (null != payment) {
                    cashDialog.resumePay(payment);
                }
                transData2LedOrPresentation(hcm);
            }
        });
    }
}
