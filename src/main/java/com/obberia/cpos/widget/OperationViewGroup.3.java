package com.obberia.cpos.widget;

import android.content.ContentValues;
import android.widget.RelativeLayout;
import butterknife.OnClick;
import com.obberia.cpos.R;
import com.obberia.cpos.device.DeviceManager;
import com.obberia.cpos.dialog.CustomDialog;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.PosMainLoadingDialogManager;
import com.obberia.cpos.util.AuthUtil;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.Payment;
import com.obberia.db.entity.PosSaleTemp;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.MathUtils;
import com.obberia.service.goods.ErrReporter;
import com.obberia.service.goods.GoodsAndCashCenter;
import com.obberia.util.BaseUtil;
import com.obberia.util.ButtonUtils;
import com.obberia.util.CashTempBillUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.PrinterUtil;
import java.util.List;
import org.json.JSONObject;

/**
 * Holds the latest price or discount dialog so a successful priceChange or dsc can close it; a
 * failed call leaves it open for another try.
 */
public class OperationViewGroup extends RelativeLayout {
    private CashDeskViewGroup cashDesk;
    private CustomDialog customDialog;
    private boolean isPrePack;

    private boolean shelvesMode = false;

    /**
     * Sends the selected cart position and options to GoodsAndCashCenter. On success, refreshes
     * the cash desk only when a result bundle is returned. Error 5 starts authorization, error 6
     * opens the goods detail dialog with mode 1, and any other error shows its description.
     */
    public void priceChange(boolean checkEmpPermission, boolean pop, double price) {

        ContentValues args = new ContentValues();
        args.put("pos", cashDesk.getSelectPos());
        args.put("check", checkEmpPermission);
        args.put("isPop", pop);
        args.put("price", price);
        args.put("shelvesMode", shelvesMode); //货架签模式

        ErrReporter ep =
                GoodsAndCashCenter.i().priceChange(MyResManager.getInstance().theCashingMessage, args);
        if (ep.isSuccess(ep.getErr())) {
            if (customDialog != null)
                customDialog.dismiss();
            if (ep.getBundle() != null) {
                double[] arr = ep.getBundle().getDoubleArray("arr");
                List<HaveChooseItem> haveChooseItems = MyResManager.getInstance().theCashingMessage.getHaveChooseItems();
                cashDesk.refreshAfterDsc(arr, haveChooseItems);
            }

        } else if (ep.getErr() == 5) {
            go2Auth(ep);
        } else if (ep.getErr() == 6) {    //商品编码扫码调改价,输入商品详情页面
            cashDesk.openGoodsDetailDialog(1);
        } else {
            DialogShowManager.show(ep.getDescription(), getContext());
        }
    }

    private void openPriceWindow() {
        CustomDialog dialog = new CustomDialog(getContext());
        dialog.show();
        dialog.setChangePrice(true);
        dialog.setDotText();
        dialog.setTitle(getContext().getString(R.string.alter_price));

        // Confirming the dialog calls priceChange without the permission check and without a
        // popup.
        dialog.setOkOnClick(v -> priceChange(false, false, dialog.getNumber()));
        this.customDialog = dialog;
    }
    public void onDiscountClick() {
        LogUtil.I("【点击折扣】");
        // The click path passes a discount of 0 and a rate of -1, so no value is entered yet; dsc
        // decides whether a popup is needed.
        dsc(true, true, 0, true, -1);
    }

    /**
     * 打折 处理
     *
     * @param checkEmpPermission 是否检查权限
     * @param pop                是否弹窗
     * @param dsc                折扣额,外部输入
     * @param dscMethod          折扣方式
     * @param discount_rate      折扣率
     */
    public void dsc(boolean checkEmpPermission, boolean pop, double dsc, boolean dscMethod, double discount_rate) {
        HaveChooseCashingMessage theCashingMessage = MyResManager.getInstance().theCashingMessage;
        ContentValues args = new ContentValues();
        args.put("isPreview", false);
        args.put("pos", cashDesk.getSelectPos());
        args.put("check", checkEmpPermission);
        args.put("isPop", pop);
        args.put("dsc", dsc);
        args.put("dscMethod", dscMethod);
        args.put("shelvesMode", shelvesMode); //货架签模式
        args.put("discount_rate", discount_rate); //折扣率
        ErrReporter ep = GoodsAndCashCenter.i().dsc(theCashingMessage, args);
        if (ep.isSuccess(ep.getErr())) {
            if (customDialog != null)
                customDialog.dismiss();
            if (ep.getBundle() != null) {
                double[] arr = ep.getBundle().getDoubleArray("arr");
                List<HaveChooseItem> haveChooseItems = MyResManager.getInstance().theCashingMessage.getHaveChooseItems();
                cashDesk.refreshAfterDsc(arr, haveChooseItems);
            }
        } else if (ep.getErr() == 5) {
            go2Auth(ep);
        } else if (ep.getErr() == 87) {  //输入折扣indsc_ExceedsEmpMax
            // Error 87 starts authorization with the employee discount maximum divided by 10 (85
            // gives 8.5), and the error text is shown as well.
            go2Auth(ep, dsc, dscMethod, MathUtils.refinedCaculationDivi(AppBaseData.getInstance().getEmpDscMax(), 10.0));
            DialogShowManager.show(ep.getDescription(), getContext());
        } else if (ep.getErr() == 6) {    //商品编码扫码调改价,输入商品详情页面
            // Unlike priceChange, this path opens the goods detail dialog with mode 2.
            cashDesk.openGoodsDetailDialog(2);
        } else {
            DialogShowManager.show(ep.getDescription(), getContext());
        }
    }

    public void refreshAfterDsc(double[] arr, List<HaveChooseItem> haveChooseItems) {
        cashDesk.refreshAfterDsc(arr, haveChooseItems);
    }

    private void openDscWindow() {
        CustomDialog dialog = new CustomDialog(getContext());
        dialog.show();
        double hsjRefinedCaculationSub = MathUtils.hsjRefinedCaculationSub(100.0, AppBaseData.getInstance().getEmpDscMax());
        // The HSJ flavor shows a hint range from 1 up to a value derived from 100 and the employee
        // maximum. Other flavors show the maximum up to 100.0.
        dialog.setEditHint(FlavorUtil.isHSJ() ? getContext().getString(R.string.deposit_rate) + "(" + "1~" + hsjRefinedCaculationSub + ")" :
                getContext().getString(R.string.deposit_rate) + "(" + AppBaseData.getInstance().getEmpDscMax() + "~100.0)");
        dialog.setDotText();
        dialog.setTitle(getContext().getString(R.string.discount_discount));
        dialog.setChangePrice(true);
        dialog.showRadioGroup();

        dialog.setOkOnClick(v -> {
            boolean dscMethod = dialog.getDscMethod();
            // A rate of -1 is passed, so only the typed number and the chosen method apply.
            dsc(false, false, dialog.getNumber(), dscMethod, -1);
        });
        this.customDialog = dialog;
    }
    public void onBoxClick() {
        LogUtil.I("【点击开钱箱】");
        // Shelf label mode blocks both the shortcut and the click here, before any permission
        // check.
        if (shelvesMode) {
            LogUtil.I("货架签模式屏蔽开钱箱快捷键，放在这里拦截，包括点击事件");
            return;
        }
        AuthUtil.checkLoginEmpPermission(108, getContext(), () -> {
            // The drawer opens at once on the caller's thread. Recording the open and printing run
            // afterwards in a background task.
            DeviceManager.getManager().cashBox();
            new CtrlTask<>(new CtrlTask.ICtrlWork<Object>() {
                @Override
                public CtrlResult<Object> doWork() {
                    HaveChooseCashingMessage theCashingMessage = MyResManager.getInstance().theCashingMessage;
                    CashierFunc.newInstance().insertDelErrDataOpenBox(theCashingMessage.getBillCode(),
                            theCashingMessage.getMs(), "" + theCashingMessage.getTable_id(),
                            theCashingMessage.getRetreatMode());
                    PrinterUtil.openBoxPrinter(false, MyResManager.getInstance().theCashingMessage);
                    return null;
                }
            }).exec();
        });
    }
    /**
     * 货架签快捷键
     */
    @OnClick(R.id.opt_change_shelves)
    public void onChangeShelvesClick() {
        changeNum(true, null, true);
    }
    @OnClick({R.id.opt_balance, R.id.image_btn_cash})
    public void onBalanceClick() {
        LogUtil.I("【点击结账】");
        // The double-click guard is keyed on opt_balance even when image_btn_cash fires, so both
        // buttons share one throttle.
        if (ButtonUtils.isFastDoubleClick(R.id.opt_balance)) {
            LogUtil.I("fast click on balance");
            return;
        }
        // Prepack and HSJ skip the permission check; every other case must pass check 107 first.
        if (isPrePack) {
            clickCashBtn(true);
        } else if (FlavorUtil.isHSJ()) {
            //前台用户点击结账不需要权限验证
            clickCashBtn(true);
        } else {
            AuthUtil.checkLoginEmpPermission(107, this.getContext(), () -> clickCashBtn(true));
        }
    }
    /**
     * 恢复支付流水
     */
    public void onRestoreCash(PosSaleTemp data) {
        LogUtil.I("CashTemp ---- 开始恢复支付信息");
        HaveChooseCashingMessage chooseCashingMessage = data.getCashData();
        // A cache entry with no cart, or with an empty cart, is deleted. Both cases hide the
        // loading message before returning.
        if (chooseCashingMessage == null) {
            LogUtil.E("CashTemp ---- chooseCashingMessage is null");
            AppHandler.showUIToast("购物车不存在");
            CashTempBillUtil.getInstance().onDelete(data.getBill_code());
            PosMainLoadingDialogManager.getInstance().hideLoadingMsg();
            return;
        }

        if (chooseCashingMessage.getHaveChooseItems().isEmpty()) {
            LogUtil.E("CashTemp ---- haveChooseItems is empty");
            AppHandler.showUIToast("请添加商品");
            CashTempBillUtil.getInstance().onDelete(data.getBill_code());
            PosMainLoadingDialogManager.getInstance().hideLoadingMsg();
            return;
        }

        HaveChooseCashingMessage curCash = null;
        try {
            // The restore works on a clone. If cloning fails, the cache entry is kept, nothing is
            // restored, and only the loading message is hidden.
            curCash = chooseCashingMessage.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.w("CashTemp ---- clone fail", e);
        }
        if (curCash == null) {
            PosMainLoadingDialogManager.getInstance().hideLoadingMsg();
            return;
        }

        CashierFunc cashierFunc = CashierFunc.newInstance();
        Payment payment = data.getPaymentData();
        List<SalesAndPayment> sapList = curCash.getSapList();
        List<HaveChooseItem> haveChooseItems = curCash.getHaveChooseItems();
        String code = data.getBill_code();

        // If a sale already exists for this bill code, the cache entry is stale and is deleted
        // without restoring.
        if (cashierFunc.getSaleByCode(code) != null) {
            CashTempBillUtil.getInstance().onDelete(code);
            LogUtil.I("CashTemp ---- 断电流水缓存数据查出来了流水，清除数据");
        } else {
            // With payment rows present, the payment dialog is shown again. The cached payment is
            // handed over only when checkPayFinish reports false.
            if (sapList.size() > 0) {
                boolean b = CashTempBillUtil.getInstance().checkPayFinish(curCash);
                if (b) {
                    LogUtil.I("CashTemp ---- 开始恢复购物车");
                    restoreCashAndPay(false, null, curCash, data);
                } else {
                    if (payment != null) {
                        LogUtil.I("CashTemp ---- 拉起支付弹窗并校验支付结果");
                        restoreCashAndPay(false, payment, curCash, data);
                    } else {
                        LogUtil.I("CashTemp ---- 拉起支付弹窗就行");
                        restoreCashAndPay(false, null, curCash, data);
                    }
                }
            } else {
                if (payment != null) {
                    // Without payment rows, a cached quick payment is checked directly and never
                    // reopens the dialog.
                    if (!data.getIsQuickBoolean()) {
                        LogUtil.I("CashTemp ---- 拉起支付弹窗并校验支付结果");
                        restoreCashAndPay(false, payment, curCash, data);
                    } else {
                        LogUtil.I("CashTemp ---- 校验支付结果(快捷支付)");
                        //快捷支付
                        restoreCashAndPay(true, payment, curCash, data);
                    }
                } else {
                    // With no payment at all, the dialog is shown only if the cart has
                    // pre-checkout items; otherwise the cache entry is deleted.
                    if (GoodsAndCashCenter.i().cashHasPreCheckoutItems(curCash)) {
                        LogUtil.I("CashTemp ---- 拉起支付弹窗并校验支付结果");
                        restoreCashAndPay(false, null, curCash, data);
                    } else {
                        //没有任何支付，删除本次缓存的数据
                        LogUtil.I("CashTemp ---- 不用处理本次断电流水数据，直接删除");
                        CashTempBillUtil.getInstance().onDelete(code);
                    }
                }
            }
        }
        // Every path that reaches here hides the loading message, including the stale and delete
        // branches.
        PosMainLoadingDialogManager.getInstance().hideLoadingMsg();
    }
    private void restoreCashAndPay(boolean isQuick, Payment payment, HaveChooseCashingMessage curCash, PosSaleTemp data) {
        if (isQuick) {
            //快捷支付
            if (payment == null) {
                return;
            }
            startQuickPay(payment, curCash, data);
        } else {
            reShowCashDialog(curCash, payment, data);
        }
    }
    private boolean extraEquals(String string1, String string2) {
        // Returns true when BaseUtil.isNull holds for both strings. Any parse failure or a missing
        // "extra" key is caught and gives false.
        if (BaseUtil.isNull(string1) && BaseUtil.isNull(string2)) return true;
        try {
            JSONObject object1 = new JSONObject(string1);
            JSONObject object2 = new JSONObject(string2);
            String extra1 = object1.getString("extra");
            String extra2 = object2.getString("extra");
            if (extra1.equals(extra2)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
