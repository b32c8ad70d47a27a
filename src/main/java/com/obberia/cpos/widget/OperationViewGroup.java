package com.obberia.cpos.widget;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.obberia.bean.ConfigBean;
import com.obberia.bean.VoucherItemData;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.dialog.CashDialog;
import com.obberia.cpos.dialog.CustomDialog;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.RetCashDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.fragment.CashFragment;
import com.obberia.cpos.opt.OptDefine;
import com.obberia.cpos.util.FtrAggPayUtil;
import com.obberia.cpos.util.FtrAggRetPayUtil;
import com.obberia.cpos.util.PYPUtil;
import com.obberia.cpos.weight.WeighterManager;
import com.obberia.db.entity.EventEntity;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.global.MyResManager;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.service.goods.ErrReporter;
import com.obberia.service.goods.GoodsAndCashCenter;
import com.obberia.service.trade.JHTGPayUtils;
import com.obberia.service.trade.ZkmOperationUtil;
import com.obberia.util.AutoUpdateMessageSendUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.ButtonUtils;
import com.obberia.util.CashTempBillUtil;
import com.obberia.util.FlavorUtil;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Bottom operation bar of the cashier screen. It switches between prepackage, kit and shelves
 * modes, which are mutually exclusive, and sends clear and delete requests to GoodsAndCashCenter.
 * Error codes it cannot handle itself are turned into confirm dialogs that retry the same request.
 */
public class OperationViewGroup extends RelativeLayout {
    private static final long CHECK_FOCUS_INTERVAL = 500L;
    private static final long MAX_WAIT_TIME = 30000L;
    public PopKeyBoardView popKeyBoardView = new PopKeyBoardView();
    @BindView(R.id.opt_more)
    public TextView moreBtn;
    @BindView(R.id.goods_input_shelves)
    public TextView InputShelvesBtn;
    @BindView(R.id.choose_shelves)
    public Button chooseShelvesBtn;
    @BindView(R.id.clear_shelves)
    public Button clearShelvesBtn;
    @BindView(R.id.delete_shelves)
    public Button deleteShelvesBtn;
    @BindView(R.id.opt_balance)
    public TextView balanceBtn;

    @BindView(R.id.print_shelves)
    public Button printShelvesBtn;
    @BindView(R.id.key_hide)
    public EditText hideKeyView;
    /**
     * Holds the activity weakly so the view does not keep a finished activity alive. Read it only
     * through getWeakReference().
     */
    private WeakReference<PosMainActivity> weakReference;

     private  String mBarCode;
     private  boolean shelvesMode;

    @BindView(R.id.layout_two)
     public RelativeLayout layoutTwo;
    @BindView(R.id.layout_three)
     public LinearLayout layoutThree;
    private OptDefine optDefine;
    private String balanceKeyValue;
    private boolean isShowKeyValue;
    private CashDialog cashDialog;
    @BindView(R.id.change_shelves)
    Button changeShelves;

    private boolean isPrePack;
    private boolean kitMode;
    private GoodsViewGroup goodsViewGroup;
    private WeightViewGroup weightViewGroup;
    private CashDeskViewGroup cashDesk;
    private CustomDialog customDialog;
    private CashFragment mCashFragment;
    private HashMap<String, Integer> voucherMap = new HashMap<>();
    private FtrAggPayUtil aggPayUtil;
    private FtrAggRetPayUtil aggRetPayUtil;
    private RetCashDialog retCashDialog;
    private ConfigBean configBean;
    private long mWaitStartTime;
    private boolean isWaitingForFocus = false;
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean input_guide = false;
    public void setCashFragment(CashFragment cashFragment) {
        this.mCashFragment = cashFragment;
    }
    public void setBalanceKeyValue(String balanceKeyValue) {
        this.balanceKeyValue = balanceKeyValue;
    }

    public void setShowKeyValue(boolean showKeyValue) {
        isShowKeyValue = showKeyValue;
    }

    public OperationViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_operation2, this,
                true);
        // The context must be a PosMainActivity, otherwise this cast throws ClassCastException.
        // The layout is inflated before binding so the @BindView fields can be found.
        weakReference = new WeakReference<>((PosMainActivity) context);
        ButterKnife.bind(view);
        refreshConfig();

        FlavorUtil.isHSJ();
    }

    public OperationViewGroup(Context context) {
        this(context, null);
    }

    public OperationViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
 
    /**
     * Throws instead of returning null once the activity has been collected. Dialog code below
     * passes the result straight to constructors and relies on it being non-null.
     */
    public PosMainActivity getWeakReference() {
         PosMainActivity posMainActivity = weakReference.get();
         if ( posMainActivity == null ) {
             throw new RuntimeException("posMainActivity null");
         }
         return posMainActivity;
    }
 
    public PopKeyBoardView getPopKeyBoardView() {
        return popKeyBoardView;
    }
 
    /**
     * Does nothing while optDefine or layoutTwo is still null.
     */
    public void setKjzf() {
        if (optDefine != null) {
            if (layoutTwo != null) {
                optDefine.setKjzf(getContext(), layoutTwo, isPrePack);
            }
        }
    }
 
    /**
     * Leaving shelves or kit mode. The balance button reads "print" for prepackage and "settle
     * accounts" otherwise, with balanceKeyValue appended when isShowKeyValue is set.
     */
    public void setPrepackage(boolean prepackage) {
        isPrePack = prepackage;
        shelvesMode = false;
        kitMode = false;
        if (isShowKeyValue) {
            balanceBtn.setText(prepackage ? String.format("%s %s", getContext().getString(R.string.print),balanceKeyValue) : String.format("%s %s", getContext().getString(R.string.settle_accounts), balanceKeyValue));
        } else {
            balanceBtn.setText(prepackage ? getContext().getString(R.string.print) : getContext().getString(R.string.settle_accounts));
        }
        layoutTwo.setVisibility(VISIBLE);
        layoutThree.setVisibility(GONE);

    }
 
    public void setKitMode() {
        isPrePack = false;
        shelvesMode = false;
        kitMode = true;
        if (isShowKeyValue) {
            balanceBtn.setText(String.format("%s %s", getContext().getString(R.string.settle_accounts), balanceKeyValue));
        } else {
            balanceBtn.setText(getContext().getString(R.string.settle_accounts));
        }
        layoutTwo.setVisibility(VISIBLE);
        layoutThree.setVisibility(GONE);

    }
 
    /**
     * Keeps the balance button text as it was; layoutThree replaces layoutTwo.
     */
    public void setShelvesMode() {
        kitMode = false;
        isPrePack = false;
        shelvesMode = true;
        layoutTwo.setVisibility(GONE);
        layoutThree.setVisibility(VISIBLE);
    }
 
    public void setGoodsViewGroup(GoodsViewGroup goodsViewGroup) {
        this.goodsViewGroup = goodsViewGroup;
    }
 
    public void setWeightViewGroup(WeightViewGroup weightViewGroup) {
        this.weightViewGroup = weightViewGroup;
    }
 
    public void setCashDesk(CashDeskViewGroup cashDesk) {
        this.cashDesk = cashDesk;
    }
 
    public void onClearClick() {
        LogUtil.I("【点击清空】");
        // Uses the same debounce key as onDelClick, so clear and delete share one fast-click
        // check.
        if(ButtonUtils.isSaleDoubleClick(new Pair<>(7777, "O"))) {
            LogUtil.I("fast click on clear()");
                return;
        }
        if(!shelvesMode){
            // Outside shelves mode, a pending aggregate payment start flag is dropped before the
            // cart is cleared.
            FtrAggPayUtil.getInstance().isStartPay = false;
        }
        clear(true,true);
    }
 
    public void cleanButNotShelvesTemp() {
        HaveChooseCashingMessage theCashingMessage = MyResManager.getInstance().theCashingMessage;
        // Clears only when there is something to clear: items, a non-null getMs(), or a put
        // number. The shelves temp data is kept (cleanShelvesTemp is false).
        if (!theCashingMessage.getHaveChooseItems().isEmpty() || theCashingMessage.getMs() != null || !BaseUtil.isNull(theCashingMessage.getPutNumber())) {
            clear(true , true, false);
        }
    }
    
    private void clear(boolean checkEmpPermission,boolean checkZuoFei) {
 
        clear(checkEmpPermission,checkZuoFei,true);
    }
    
    private void clear(boolean checkEmpPermission,boolean checkZuoFei,boolean cleanShelvesTemp) {
         clear(checkEmpPermission,checkZuoFei,cleanShelvesTemp,null);
    }
 
    /**
     * The same ContentValues is passed through every retry. Keys added by dialogs, such as sureDel
     * or resetBillCode, stay set. The five flags below are rewritten on each call.
     */
    private void clear(boolean checkEmpPermission, boolean checkZuoFei,
                       boolean cleanShelvesTemp, ContentValues cv) {
        ContentValues values = cv == null ? new ContentValues() : cv;
        // Weigh unit code: 1 when the scale is in kg, 2 otherwise.
        values.put("weighUnit", WeighterManager.getManager().isKG()? 1 : 2);
        values.put("checkEmpPermission", checkEmpPermission);
        values.put("checkZuoFei", checkZuoFei);
        values.put("shelvesMode", shelvesMode);
        values.put("cleanShelvesTemp", cleanShelvesTemp);
        
        ErrReporter ep = GoodsAndCashCenter.i().clear(values);
        if (ep.isSuccess(ep.getErr())) {
            // Clearing while shelves temp data is kept skips the cash desk refresh entirely.
            if (shelvesMode && !cleanShelvesTemp) {
                LogUtil.I("退出货架签模式时清空购物车");
                return;
            }
            Bundle bundle = ep.getBundle();
            List<Object> goodsCar = new ArrayList<>(0);
            double[] amt = new double[3];
            boolean memClear = false;
            
            // With no bundle, the refresh gets an empty cart, amounts {0, 0, 0} and memClear
            // false.
            if (bundle!= null) {
                goodsCar = (List<Object>) bundle.getSerializable("goodsCar");
                amt = bundle.getDoubleArray("amt");
                memClear = bundle.getBoolean("memClear");
            }
 
            cashDesk.refreshUiAfterClear(goodsCar, kitMode, amt, memClear);
            cashClearStatus();
            // Resets the bill only when a caller put resetBillCode into the values; the checks
            // above never add it.
            if (values.containsKey("resetBillCode") && values.getAsBoolean("resetBillCode")) {
                MyResManager.getInstance().theCashingMessage.reset(true);
            }
            PYPUtil.getInstance().nfcTransferStop();
        }else {
            if (ep.getErr() == 5) {
                go2Auth(ep);
            }
            else if(ep.getErr() == 67) {
                popZuoFeiTip();
            }
            else if(ep.getErr() == 69) {
                // Codes 69 and 83 both ask for confirmation and then retry with sureDel. 83 also
                // goes through the JHTG cancel path first.
                clearCash(checkEmpPermission,checkZuoFei,cleanShelvesTemp, ep, values, false);
            }
            else if(ep.getErr() == 83) {
                clearCash(checkEmpPermission,checkZuoFei,cleanShelvesTemp, ep, values, true);
            }
            else if(ep.getErr() == 86) {
                // Code 86: on OK, the HSJ ZKM codes are revoked before the clear is retried.
                TipDialog tipDialog = new TipDialog(getWeakReference());
                tipDialog.show();
                tipDialog.setTitle(getContext().getString(R.string.tips));
                tipDialog.setContent(ep.getDescription());
                tipDialog.setOKText(getContext().getString(R.string.ok));
                tipDialog.setCancelText(getContext().getString(R.string.cancel));
                tipDialog.setOnClickOk(view -> {
                    tipDialog.dismiss();
                    this.cancelAllZkm(checkEmpPermission,checkZuoFei,cleanShelvesTemp,values);
                });
                tipDialog.setOnClickCancel(view -> tipDialog.dismiss());
            } else {
                DialogShowManager.show(ep.getDescription(), getContext());
            }
        }
    }
    
    /**
     * The cancel button only closes the dialog, leaving the cart as it was.
     */
    private void clearCash(boolean checkEmpPermission,boolean checkZuoFei,
                           boolean cleanShelvesTemp,ErrReporter ep, ContentValues cvNew, boolean cancelJHTG) {
        TipDialog tipDialog = new TipDialog(getWeakReference());
        tipDialog.show();
        tipDialog.setTitle(getContext().getString(R.string.tips));
        tipDialog.setContent(ep.getDescription());
        tipDialog.setOKText(getContext().getString(R.string.ok));
        tipDialog.setCancelText(getContext().getString(R.string.cancel));
        tipDialog.setOnClickOk(view -> {
            tipDialog.dismiss();
            if (cancelJHTG) {
                HaveChooseCashingMessage curCash = MyResManager.getInstance().theCashingMessage;
                String billCode = curCash.getBillCode();
                // Outside kit mode this branch does not retry clear(). It saves the abandoned
                // order, posts a zuofei event for the table and deletes the temp bill. It does
                // this whether the JHTG call succeeds or fails.
                if (!kitMode) {
                    try {
                        // The callbacks work on a clone, and billCode is read beforehand, so they
                        // use this bill's data even if theCashingMessage changes before they run.
                        final HaveChooseCashingMessage cloneCashF = curCash.clone();
                        JHTGPayUtils.addPaymentByJhtgEventBean(cloneCashF, new CtrlTask.ICtrlResp<Boolean>() {
                            @Override
                            public void onSuccess(CtrlResult<Boolean> result) {
                                saveTheAbandonedOrderAndNotify(cloneCashF);
                                EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.zuofei, curCash.getTableInfo().getTableId()));
                                CashTempBillUtil.getInstance().onDelete(billCode);
                                cashClearStatus();
                            }

                            @Override
                            public void onFailOrCancel(CtrlResult<Boolean> result) {
                                saveTheAbandonedOrderAndNotify(cloneCashF);
                                EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.zuofei, curCash.getTableInfo().getTableId()));
                                CashTempBillUtil.getInstance().onDelete(billCode);
                                cashClearStatus();
                            }
                        });


                    } catch (Exception e) {
                        // If cloning or the JHTG call throws, the same cleanup runs on the live
                        // message instead of a clone.
                        e.printStackTrace();
                        saveTheAbandonedOrderAndNotify(curCash);
                        EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.zuofei, curCash.getTableInfo().getTableId()));
                        CashTempBillUtil.getInstance().onDelete(billCode);
                        cashClearStatus();
                    }
                } else {
                    // In kit mode the vouchers are refunded first. The clear is then retried with
                    // sureDel whatever the refund result.
                    final List<VoucherItemData> voucherList = JHTGPayUtils.getVoucherList(curCash);
                    JHTGPayUtils.refundJHTGByVoucherList(curCash, getWeakReference(), voucherList, new CtrlTask.ICtrlResp<List<Pair<Boolean, VoucherItemData>>>() {
                        @Override
                        public void onSuccess(CtrlResult<List<Pair<Boolean, VoucherItemData>>> result) {
                            cvNew.put("sureDel", true);
                            clear(checkEmpPermission, checkZuoFei, cleanShelvesTemp, cvNew);
                        }

                        @Override
                        public void onFailOrCancel(CtrlResult<List<Pair<Boolean, VoucherItemData>>> result) {
                            cvNew.put("sureDel", true);
                            clear(checkEmpPermission, checkZuoFei, cleanShelvesTemp, cvNew);
                        }
                    });
                }
            }else {
                cvNew.put("sureDel", true);
                clear(checkEmpPermission, checkZuoFei,
                        cleanShelvesTemp, cvNew);
            }
        });
        tipDialog.setOnClickCancel(view -> {
            tipDialog.dismiss();
        });
    }

    private void cancelAllZkm(boolean checkEmpPermission,boolean checkZuoFei,boolean cleanShelvesTemp,ContentValues cvNew){
        final HaveChooseCashingMessage theCashingMessage = MyResManager.getInstance().theCashingMessage;
        List<HaveChooseItem> haveChooseItems = theCashingMessage.getHaveChooseItems();
        // Each entry is (discount code, item ino) for the items that used an HSJ ZKM. The list may
        // be empty.
        List<Pair<String, Integer>> dscCodeList = new ArrayList<>();
        for (int i = 0; i < haveChooseItems.size();i++) {
            HaveChooseItem item = haveChooseItems.get(i);
            if (item.isUseHsjZkm()) {
                dscCodeList.add(new Pair<>(item.getZkmDscCode(), item.getZkmIno()));
            }
        }
        ZkmOperationUtil.revokeDscCodeList(getWeakReference(), theCashingMessage.getBillCode(), dscCodeList, new CtrlTask.ICtrlResp<List<Pair<Boolean, String>>>() {
            @Override
            public void onSuccess(CtrlResult<List<Pair<Boolean, String>>> result) {
                LogUtil.I("撤销券结果：" + Arrays.toString(result.getData().toArray())  );
                // Both outcomes retry the clear with sureDel, so a failed revoke does not block
                // clearing.
                cvNew.put("sureDel", true);
                clear(checkEmpPermission,checkZuoFei,cleanShelvesTemp,cvNew);
            }

            @Override
            public void onFailOrCancel(CtrlResult<List<Pair<Boolean, String>>> result) {
                LogUtil.E("撤销券失败："+ Arrays.toString(result.getData().toArray()));
                cvNew.put("sureDel", true);
                clear(checkEmpPermission,checkZuoFei,cleanShelvesTemp,cvNew);
            }
        });
    }

    private void cashClearStatus() {
        HaveChooseCashingMessage cashMessage = MyResManager.getInstance().theCashingMessage;
        // The update notification is sent only once the cart is empty or null.
        if (cashMessage.getHaveChooseItems() == null || cashMessage.getHaveChooseItems().isEmpty()) {
            AutoUpdateMessageSendUtil.getInstance().notification();
        }
    }
 
    public void onDelClick() {
        LogUtil.I("【点击删除】");
        if(ButtonUtils.isSaleDoubleClick(new Pair<>(7777, "O"))) {
            LogUtil.I("fast click on del()");
                return;
        }
        del(true, null);
    }
    
    private void del(boolean checkEmpPerssion, ContentValues cv) {
        if (cv == null) {
            cv = new ContentValues();
        }
 
        // The delete targets the row currently selected on the cash desk. The same position is
        // reused by cancelZkm for code 86.
        int selectPos = cashDesk.getSelectPos();
        cv.put("pos", selectPos);
        cv.put("weighUnit", WeighterManager.getManager().isKG()? 1 : 2);
        cv.put("checkEmpPermission", checkEmpPerssion);
        cv.put("shelvesMode", shelvesMode);
        
        ErrReporter ep = GoodsAndCashCenter.i().del(cv);
 
        if (ep.isSuccess(ep.getErr())) {
            Bundle bundle = ep.getBundle();
            double[] amt = bundle.getDoubleArray("amt");
            int newPos = bundle.getInt("newPos");
            Goods addedGoods = (Goods) bundle.getSerializable("goods");
            HaveChooseItem delItem = (HaveChooseItem) bundle.getSerializable("delItem");
            List goodsCar = (List) bundle.getSerializable("goodsCar");
            cashDesk.refreshAfterDel(amt, newPos, goodsCar, addedGoods, delItem);
            cashClearStatus();
        } else {
            if(ep.getErr() == 5) {
                go2Auth(ep);
            }
            else if(ep.getErr() == 71) {
                // Code 71 retries at once with sureDel and without the permission check, with no
                // dialog.
                cv.put("sureDel", true);
                del(false, cv);
            }  else if(ep.getErr() == 82) {
                cancelJhtgAndDeleteGoods(cv);
            } else if (ep.getErr() == 86) {
                cancelZkm(selectPos, cv);
            }
            else{
                DialogShowManager.show(ep.getDescription(), getContext());
            }
 
        }
    }
 
    /**
     * On OK, either cancels JHTG for the goods or retries the delete with sureDel and no
     * permission check. Cancel only closes the dialog.
     */
    private void delAfterTips(ErrReporter ep, ContentValues cvNew, boolean cancelJHTG) {
        TipDialog tipDialog = new TipDialog(getWeakReference());
        tipDialog.show();
        tipDialog.setTitle(getContext().getString(R.string.tips));
        tipDialog.setContent(ep.getDescription());
        tipDialog.setOKText(getContext().getString(R.string.ok));
        tipDialog.setCancelText(getContext().getString(R.string.cancel));
        tipDialog.setOnClickOk(view -> {
            tipDialog.dismiss();
            if (cancelJHTG) {
                cancelJhtgAndDeleteGoods(cvNew);
            } else {
                cvNew.put("sureDel", true);
                del(false, cvNew);
            }
        });
        tipDialog.setOnClickCancel(view -> tipDialog.dismiss());
    }
 
}
