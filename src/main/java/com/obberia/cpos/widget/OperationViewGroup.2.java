package com.obberia.cpos.widget;

import android.content.ContentValues;
import android.os.Bundle;
import android.widget.RelativeLayout;
import com.obberia.bean.AbnormalTradeInfo;
import com.obberia.bean.VoucherItemData;
import com.obberia.cpos.R;
import com.obberia.cpos.dialog.AuthDialog;
import com.obberia.cpos.dialog.CustomDialog;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.GiveDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.dialog.WholeOrderDiscountDialog;
import com.obberia.cpos.dialog.ZuoFeiDialog;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.db.entity.User;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.MathUtils;
import com.obberia.service.goods.ErrReporter;
import com.obberia.service.goods.GoodsAndCashCenter;
import com.obberia.service.payment.PosPayment;
import com.obberia.service.trade.JHTGPayUtils;
import com.obberia.service.trade.ZkmOperationUtil;
import com.obberia.service.tradeflow.UploadUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.CashTempBillUtil;
import com.obberia.util.DataConverterUtils;
import com.google.gson.Gson;
import java.util.Iterator;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *    desc   : 操作区功能组件
 * </pre>
 */
public class OperationViewGroup extends RelativeLayout {
    private CashDeskViewGroup cashDesk;
    private boolean shelvesMode;

    private CustomDialog customDialog; //改数弹窗

    /**
     * 团购券 撤销前置核销
     *
     * @param cvNew
     */
    private void cancelJhtgAndDeleteGoods(ContentValues cvNew) {
        HaveChooseCashingMessage curCash = MyResManager.getInstance().theCashingMessage;
        // "pos" must hold an index into the current bill's item list. It is unboxed into a list
        // index here.
        Integer position = cvNew.getAsInteger("pos");
        HaveChooseItem chooseItem = curCash.getHaveChooseItems().get(position);
        VoucherItemData voucherItemData = chooseItem.getVoucherItemData();

        if (voucherItemData != null) {

            getWeakReference().showLoadingMsg("撤销前置核销的团购券...");

            // The voucher fields are cleared and the temp bill is saved whatever the refund
            // returns. The refund result is only logged, so a failed refund still leaves the item
            // with no voucher.
            new CtrlTask<Void>(() -> {
                boolean revert = JHTGPayUtils.refundJHTGByVoucherItemData(voucherItemData);
                chooseItem.setVoucherItemData(null);
                chooseItem.setTG(false);
                chooseItem.setPreTG(false);
                LogUtil.I("券撤销状态：" + revert + " " + voucherItemData);
                CashTempBillUtil.getInstance().onAddOrUpdate(curCash);
                return CtrlResult.createSuccessResult();
            }, new CtrlTask.ICtrlResp<Void>() {
                @Override
                public void onSuccess(CtrlResult<Void> result) {
                    getWeakReference().hideLoadingMsg();
                    // The item is deleted whether the voucher was revoked or not. The failure
                    // branch below does the same, so the voucher state never blocks a delete.
                    cvNew.put("sureDel", true);
                    del(false, cvNew);
                }

                @Override
                public void onFailOrCancel(CtrlResult<Void> result) {
                    LogUtil.E("撤销异常：" + result.getRespMsg());
                    getWeakReference().hideLoadingMsg();
                    cvNew.put("sureDel", true);
                    del(false, cvNew);
                }
            }).exec();
        } else {
            LogUtil.E("voucherItemData is null");
            cvNew.put("sureDel", true);
            del(false, cvNew);
        }
    }

    /**
     * 根据团购支付取消支付
     *
     * @param curCash
     * @param voucherItemDataIn
     */
    private void delSapByVoucherItemData(HaveChooseCashingMessage curCash, VoucherItemData voucherItemDataIn) {
        // An explicit iterator is used so matching payments can be removed while the list is being
        // walked. Every payment that matches is removed, not just the first.
        Iterator<SalesAndPayment> iterator = curCash.getSapList().iterator();
        while (iterator.hasNext()) {
            SalesAndPayment sap = iterator.next();
            String extraInfo = sap.getExtraInfo();
            if (BaseUtil.isNull(extraInfo)) {
                continue;
            }

            // Only payments with extra info and an aggregated group-buy payment code are
            // considered. Their extra info must also carry a "voucher" entry.
            if (!PosPayment.isJHTG(sap.getPayment_code())) {
                continue;
            }

            try {
                JSONObject extraInfoJson = new JSONObject(extraInfo);
                if (!extraInfoJson.has("voucher")) {
                    continue;
                }
                VoucherItemData voucherItemData = new Gson().fromJson(extraInfoJson.getString("voucher"), VoucherItemData.class);
                // Payments are matched by the voucher's origin code, so the incoming voucher must
                // have a non-null origin code.
                if (voucherItemDataIn.getOriginCode().equals(voucherItemData.getOriginCode())) {
                    iterator.remove();
                    // The received amount is reduced by each removed payment's amount, which keeps
                    // it equal to the sum of the remaining payments.
                    curCash.setHaveReceiveAmount(MathUtils.refinedCaculationSubt(curCash.getHaveReceiveAmount(), sap.getAmount()));
                    LogUtil.I("移除聚合团购前置核销的支付");
                }

            } catch (JSONException e) {
                LogUtil.w("获取聚合团购券码出错 --> ", e);
            }

        }
    }


    /*
     * 撤销折扣码后删除商品
     * */
    private void cancelZkm(int selectPos, ContentValues cvNew) {

        HaveChooseItem haveChooseItem = MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(selectPos);

        String zkmDscCode = haveChooseItem.getZkmDscCode();
        int zkmIno = haveChooseItem.getZkmIno();
        // With no discount code on the item there is nothing to revoke, so the item is deleted at
        // once.
        if (BaseUtil.isNull(zkmDscCode)) {
            cvNew.put("sureDel", true);
            del(false, cvNew);
        } else {
            HaveChooseCashingMessage curCash = MyResManager.getInstance().theCashingMessage;
            ZkmOperationUtil.revokeDscCode(getWeakReference(), zkmDscCode, curCash.getBillCode(), zkmIno, new CtrlTask.ICtrlResp<Boolean>() {
                @Override
                public void onSuccess(CtrlResult<Boolean> result) {
                    cvNew.put("sureDel", true);
                    del(false, cvNew);
                }

                @Override
                public void onFailOrCancel(CtrlResult<Boolean> result) {
                    LogUtil.E("撤销折扣码时出错");
                    // A failed revoke still deletes the item, the same as a successful one.
                    cvNew.put("sureDel", true);
                    del(false, cvNew);
                }
            });
        }

    }

    private void popZuoFeiTip() {
        ZuoFeiDialog zuofeiDialog = new ZuoFeiDialog(getContext());
        zuofeiDialog.show();
        zuofeiDialog.setOnClickOk((v) -> {
            LogUtil.I("[选择作废]");
            //上传异常日志
            saveTheAbandonedOrderAndNotify(MyResManager.getInstance().theCashingMessage);
            zuofeiDialog.dismiss();
            clear(false, false);
        });
    }

    /**
     * 被丢弃的订单，需要保存到异常日志里面。
     */
    private void saveTheAbandonedOrderAndNotify(HaveChooseCashingMessage curCash) {
        AbnormalTradeInfo tradeInfo = DataConverterUtils.consAbnormalSaleInfo(curCash, 1);
        String abnormalJsonStr = new Gson().toJson(tradeInfo);
        UploadUtil.asyncUploadAbnormalTradeInfo(abnormalJsonStr, true);
    }


    //**************************Goto_Auth******************************************/
    //跳转到授权认证界面
    private void go2Auth(ErrReporter ep) {
        AuthDialog authDialog = new AuthDialog(getContext());
        authDialog.show();
        authDialog.setAuthListener(String.valueOf(ep.getPermissionValue()), new AuthDialog.AuthListener() {
            @Override
            public void onAuthSuc(User user) {
                authDialog.dismiss();
                // After authorization the original action is retried with the permission check
                // turned off. An action not listed here only closes the dialog.
                if ("del".equals(ep.getAction())) {
                    del(false, null);
                } else if ("clear".equals(ep.getAction())) {
                    clear(false, true);
                } else if ("give".equals(ep.getAction())) {
                    giveOrUnGive(false);
                } else if ("dsc".equals(ep.getAction())) {
                    // The discount limit passed on is the authorizing user's rate, not the
                    // cashier's.
                    dsc(false, true, 0, true, user.getDiscount_rate());
                } else if ("chprice".equals(ep.getAction())) {
                    priceChange(false, true, 0);
                } else if ("chnum".equals(ep.getAction())) {
                    changeNum(false, null, true);
                }
            }

            @Override
            public void onAuthFail(String desc) {
                AppHandler.showUIToast(desc);
            }
        });
    }

    //授权
    private void go2Auth(WholeOrderDiscountDialog wholeOrderDiscountDialog, ErrReporter ep,
                         String number, final boolean dscOrFavor, final int method,
                         HaveChooseCashingMessage curCash) {
        AuthDialog authDialog = new AuthDialog(getContext());
        authDialog.show();
        authDialog.setQrCodeVisibleOrNo(false);
        if (dscOrFavor) {
            Bundle bundle = ep.getBundle();
            // Without a "discountFee" in the bundle, or with a fee within the favor limit, the
            // discount-limit text is shown. The favor-limit text is shown only when the fee is
            // above it.
            if (bundle == null || !bundle.containsKey("discountFee")) {
                // The stored discount limit is divided by 10 for display, so a stored 85 shows as
                // 8.5.
                authDialog.setContent(String.format("您的折扣上限：【%s】折，本次操作，超过您的权限上限，\n如需操作，请输入其它账号进行授权。",
                        MathUtils.refinedCaculationDivi(AppBaseData.getInstance().getEmpDscMax(), 10.0)));
            } else if (bundle.getDouble("discountFee") > AppBaseData.getInstance().getEmpFavorMax()) {
                authDialog.setContent(String.format("您的优惠上限：【%s】元，本次操作，超过您的优惠上限，\n如需操作，请输入其它账号进行授权。",
                        AppBaseData.getInstance().getEmpFavorMax()));
            } else {
                authDialog.setContent(String.format("您的折扣上限：【%s】折，本次操作，超过您的权限上限，\n如需操作，请输入其它账号进行授权。",
                        MathUtils.refinedCaculationDivi(AppBaseData.getInstance().getEmpDscMax(), 10.0)));
            }
        } else {
            authDialog.setContent(String.format("您的优惠上限：【%s】元，本次操作，超过您的优惠上限，\n如需操作，请输入其它账号进行授权。",
                    AppBaseData.getInstance().getEmpFavorMax()));
        }
        authDialog.setAuthListener(String.valueOf(ep.getPermissionValue()), new AuthDialog.AuthListener() {
            @Override
            public void onAuthSuc(User user) {
                authDialog.dismiss();
                ContentValues cv = new ContentValues();
                // The retry carries the authorizing user's discount rate and amount limits in
                // place of the cashier's. "isPop" is false so no further input dialog opens.
                cv.put("num", number);
                cv.put("empMaxDsc", user.getDiscount_rate());
                cv.put("empMaxFavor", user.getDiscount_amount());
                cv.put("isDsc", dscOrFavor);
                cv.put("isPop", false);
                cv.put("pos", method);

                ErrReporter errReporter = GoodsAndCashCenter.i().manualDscOrFavor(cv, curCash);
                // On success the totals array refreshes the cash desk, and only then is the
                // whole-order dialog closed.
                if (errReporter.getErr() == 0) {
                    double[] arr = errReporter.getBundle().getDoubleArray("arr");
                    cashDesk.setUpView(arr);
                    wholeOrderDiscountDialog.dismiss();
                } else if (errReporter.getErr() == 87) {
                    //仍超出授权账号的上限，再次授权
                    go2Auth(wholeOrderDiscountDialog, errReporter,
                            wholeOrderDiscountDialog.getNumber(),
                            wholeOrderDiscountDialog.getPosition() == 0,
                            wholeOrderDiscountDialog.getPosition() == 2 ? 1 : 0, curCash);
                } else {
                    DialogShowManager.show(errReporter.getDescription(), getContext());
                }
            }

            @Override
            public void onAuthFail(String desc) {
                AppHandler.showUIToast(desc);
            }
        });

    }

    //跳转到授权认证界面
    private void go2Auth(final ErrReporter ep, double dsc, boolean dscMethod, double discount_rate) {
        AuthDialog authDialog = new AuthDialog(getContext());
        authDialog.show();
        authDialog.setQrCodeVisibleOrNo(false);

        authDialog.setContent(String.format("您的折扣上限：【%s】折，本次操作，超过您的权限上限，\n如需操作，请输入其它账号进行授权。", discount_rate));
        authDialog.setAuthListener(String.valueOf(ep.getPermissionValue()), new AuthDialog.AuthListener() {
            @Override
            public void onAuthSuc(User user) {
                authDialog.dismiss();
                // Only the "dsc" action is retried here. Any other action just closes the dialog.
                if ("dsc".equals(ep.getAction())) {
                    dsc(false, false, dsc, dscMethod, user.getDiscount_rate());
                }
            }

            @Override
            public void onAuthFail(String desc) {
                AppHandler.showUIToast(desc);
            }
        });
    }


    public void onGiveClick() {
        LogUtil.I("【点击赠送】");
        giveOrUnGive(true);
    }

    private void giveOrUnGive(boolean checkEmpPermission) {
        // The selected position is captured now, so the confirm callbacks act on this row even if
        // the selection changes before they fire.
        int selectPos = cashDesk.getSelectPos();
        ContentValues cv = new ContentValues();
        cv.put("pos", selectPos);
        cv.put("pop", true);
        cv.put("per", checkEmpPermission);
        cv.put("shelvesMode", shelvesMode);
        ErrReporter errReporter = GoodsAndCashCenter.i().giveOrUnGive(cv);
        // Error 6 asks for confirmation before cancelling the gift. Error 11 asks for a gift
        // reason. Error 5 needs authorization.
        if (errReporter.getErr() == 6) {
            TipDialog tipDialog = new TipDialog(getContext());
            tipDialog.show();
            tipDialog.setContent(getContext().getString(R.string.is_cancel_give_goods));
            tipDialog.setOnClickOk(v -> {
                tipDialog.dismiss();
                unGive(selectPos);
            });
        } else if (errReporter.getErr() == 11) {
            GiveDialog giveDialog = new GiveDialog(getContext(), (byte) 1);
            giveDialog.show();
            giveDialog.setOkOnClick(v -> {
                String reason = giveDialog.getReason();
                LogUtil.D("赠送原因：" + reason);
                giveDialog.dismiss();
                give(selectPos, reason);
            });
        } else if (errReporter.getErr() == 5) {
            //赠送商品需要授权
            go2Auth(errReporter);
        } else {
            DialogShowManager.show(errReporter.getDescription(), getContext());
        }

    }

    public void give(int selectPos, String reason) {
        ContentValues cv = new ContentValues();
        cv.put("pos", selectPos);
        cv.put("pop", false);
        cv.put("reason", reason);
        cv.put("give", true);
        cv.put("shelvesMode", shelvesMode);
        // When scan-more is on and the bill is tied to a table, the gift is applied
        // asynchronously. Otherwise it runs synchronously on this thread.
        if (AppBaseData.getInstance().isStartScanMore()
                && MyResManager.getInstance().theCashingMessage.getTable_id() > 0) {
            GoodsAndCashCenter.i().asyncGiveOrUnGive(cv, new CtrlTask.ICtrlResp<ErrReporter>() {
                @Override
                public void onSuccess(CtrlResult<ErrReporter> result) {
                    ErrReporter data = result.getData();
                    giveEPResult(data);
                }

                @Override
                public void onFailOrCancel(CtrlResult<ErrReporter> result) {
                    // An async failure shows the task's message and leaves the cash desk
                    // unrefreshed.
                    DialogShowManager.show(result.getRespMsg(), getContext());
                }
            });
        } else {
            giveEPResult(GoodsAndCashCenter.i().giveOrUnGive(cv));
        }

    }

    private void giveEPResult(ErrReporter ep) {
        if (ep.isSuccess(ep.getErr())) {
            // With no bundle the refresh gets a zero-filled array of three amounts and a null
            // item.
            double[] amt = new double[3];
            HaveChooseItem choose = null;
            if (ep.getBundle() != null) {
                amt = ep.getBundle().getDoubleArray("amt");
                choose = (HaveChooseItem) ep.getBundle().getSerializable("choose");
            }
            cashDesk.refreshAfterGive(amt, choose);
        } else {
            DialogShowManager.show(ep.getDescription(), getContext());
        }
    }

    public void unGive(int selectPos) {
        ContentValues cv = new ContentValues();
        cv.put("pos", selectPos);
        cv.put("pop", false);
        cv.put("give", false);
        cv.put("shelvesMode", shelvesMode);
        // The same async-or-sync rule as give() applies here.
        if (AppBaseData.getInstance().isStartScanMore()
                && MyResManager.getInstance().theCashingMessage.getTable_id() > 0) {
            GoodsAndCashCenter.i().asyncGiveOrUnGive(cv, new CtrlTask.ICtrlResp<ErrReporter>() {
                @Override
                public void onSuccess(CtrlResult<ErrReporter> result) {
                    ErrReporter data = result.getData();
                    giveEPResult(data);
                }

                @Override
                public void onFailOrCancel(CtrlResult<ErrReporter> result) {
                    DialogShowManager.show(result.getRespMsg(), getContext());
                }
            });
        } else {
            giveEPResult(GoodsAndCashCenter.i().giveOrUnGive(cv));
        }
    }


    public void onChNumClick() {
        LogUtil.I("【点击改数】");
        changeNum(true, null, true);
    }

    /**
     * 点击快捷数量，不带弹窗
     */
    public void onChNumClick(double num) {
        LogUtil.I("【点击改数】 : " + num);
        // The number is passed as text, so 2 arrives as "2.0".
        changeNum(true, String.valueOf(num), false);
    }

    /**
     * 修改数量
     *
     * @param checkEmpPermission 是否需要验证员工权限
     * @param changeNum          修改的数字
     * @param isPop              是否显示弹窗
     */
    private void changeNum(boolean checkEmpPermission, String changeNum, boolean isPop) {
        HaveChooseCashingMessage curCash = MyResManager.getInstance().theCashingMessage;
        ContentValues cv = new ContentValues();
        cv.put("isPreview", false);
        cv.put("pos", cashDesk.getSelectPos());
        cv.put("check", checkEmpPermission);
        cv.put("shelv", shelvesMode);
        cv.put("isPop", isPop);
        cv.put("num", changeNum);

        ErrReporter errReporter = GoodsAndCashCenter.i().changeNum(curCash, cv);
        if (errReporter.isSuccess(errReporter.getErr())) {
            // This field holds the last numeric dialog opened. It is dismissed on any successful
            // change, including one from a quick-number button.
            if (customDialog != null) {
                customDialog.dismiss();
            }
            if (errReporter.getBundle() != null) {
                double[] doubleArray = errReporter.getBundle().getDoubleArray("arr");
                List<HaveChooseItem> haveChoseItemList = MyResManager.getInstance().theCashingMessage.getHaveChooseItems();
                cashDesk.refreshAfterDsc(doubleArray, haveChoseItemList);
            }
        } else if (errReporter.getErr() == 5) {
            go2Auth(errReporter);
        } else if (errReporter.getErr() == 6) {
            if (shelvesMode) {
                openNumWindow();
            } else {
                cashDesk.openGoodsDetailDialog(0);
            }
        } else {
            DialogShowManager.show(errReporter.getDescription(), getContext());
        }
    }

    /**
     * 修改数量
     */
    private void openNumWindow() {
        CustomDialog customDialog = new CustomDialog(getContext());
        customDialog.show();
        customDialog.setChangeNum(true);
        customDialog.setDotText();
        customDialog.setTitle(getContext().getString(R.string.modified_Modified));
        // The confirmed input is applied without a permission check and without popping another
        // dialog.
        customDialog.setOkOnClick((v) -> changeNum(false, customDialog.getInput(), false));
        // The dialog is stored so that a successful changeNum() can close it.
        this.customDialog = customDialog;
    }


    public void onPriceClick() {
        LogUtil.I("【点击改价】");
        priceChange(true, true, 0);
    }

}
