/*
 * Runs the cashier screen's operation bar: clearing and deleting cart lines, gifts, quantity,
 * price and discount edits, the cash box, no-code goods, weighing modes, and every way a checkout
 * can start. Most actions put their arguments into a ContentValues and call GoodsAndCashCenter,
 * which returns an ErrReporter. Its error code either refreshes cashDesk from the returned Bundle
 * or opens a prompt that calls the same method again, usually with "sureDel" set or with
 * permission checks off. All of these work on the shared cart in MyResManager.theCashingMessage.
 * Checkouts clone that cart and run the clone through guider and table prompts, then into a
 * CashDialog, an FtrAggPayUtil quick payment, or a finish on pre-checked vouchers. A payment code
 * from PYPUtil is held until the activity has focus, then scanned.
 */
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
import com.obberia.bean.AbnormalTradeInfo;
import com.obberia.cpos.dialog.AuthDialog;
import com.obberia.cpos.dialog.GiveDialog;
import com.obberia.cpos.dialog.WholeOrderDiscountDialog;
import com.obberia.cpos.dialog.ZuoFeiDialog;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.db.entity.User;
import com.obberia.global.AppBaseData;
import com.obberia.handler.AppHandler;
import com.obberia.library.util.MathUtils;
import com.obberia.service.payment.PosPayment;
import com.obberia.service.tradeflow.UploadUtil;
import com.obberia.util.DataConverterUtils;
import com.google.gson.Gson;
import java.util.Iterator;
import org.json.JSONException;
import org.json.JSONObject;
import butterknife.OnClick;
import com.obberia.cpos.device.DeviceManager;
import com.obberia.cpos.dialog.PosMainLoadingDialogManager;
import com.obberia.cpos.util.AuthUtil;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Payment;
import com.obberia.db.entity.PosSaleTemp;
import com.obberia.util.PrinterUtil;
import android.content.DialogInterface;
import com.obberia.cpos.dialog.ProgressBarDialog;
import com.obberia.cpos.util.IotUtil;
import com.obberia.service.promotion.SingleProm;
import com.obberia.service.table.KitTableControl;
import java.util.Map;
import com.obberia.cpos.device.LedManagerUtil;
import com.obberia.cpos.device.sunmi.SunmiDeviceService;
import com.obberia.cpos.dialog.GuiderDialog;
import com.obberia.cpos.dialog.StandardDialog;
import com.obberia.cpos.interfaces.PYPCallback;
import com.obberia.cpos.presentation.PresentationWrapper;
import com.obberia.cpos.util.ActivityFocusChecker;
import com.obberia.db.entity.GuiderInfo;
import android.view.Gravity;
import com.obberia.cpos.appinterface.PosMainInterface;
import com.obberia.cpos.dialog.CheckInventoryInSameAreaDialog;
import com.obberia.cpos.dialog.MzkQryDialog;
import com.obberia.cpos.dialog.NoCodeGoodsDialog;
import com.obberia.cpos.model.PosMainModel;
import com.obberia.cpos.widget.keyboard.CposKeyboard;
import com.obberia.db.dao.WeighterDB;
import com.obberia.db.entity.SalesTable;
import com.obberia.db.entity.WeighterParam;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.ConvertUtils;
import com.obberia.library.util.ScreenUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.util.TTSUtils;
import com.obberia.voiceplay.VoiceComponent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.PopupWindow;
import com.obberia.bean.JhtgEventBean;
import com.obberia.bean.LocalPresentBean;
import com.obberia.bean.OptBean;
import com.obberia.bean.WeightChanger;
import com.obberia.cpos.adapter.OptMoreAdapter;
import com.obberia.cpos.dialog.CreateGoodsNewDialog;
import com.obberia.cpos.dialog.MessageDialog;
import com.obberia.cpos.presentation.SunmiPresentation;
import com.obberia.cpos.tinker.BuildInfo;
import com.obberia.cpos.util.KeyEventUtil;
import com.obberia.datasync.DataUpdateWrapper;
import com.obberia.datasync.OnDownloadFinishCallbackImpl;
import com.obberia.db.dao.DoubleScreenDb;
import com.obberia.util.TrainingModeUtils;
import com.obberia.api.PosApi;
import com.obberia.bean.ZqBean;
import com.obberia.cpos.dialog.PromotionPresentRDialog;
import com.obberia.cpos.dialog.QuickPaymentDialog;
import com.obberia.cpos.dialog.WeightUnitDialog;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.PayInfo;
import com.obberia.db.entity.PosOpt;
import com.obberia.db.entity.hsj.PromotionPresentR;
import com.obberia.util.calculate.CalculateUtils;
import java.text.SimpleDateFormat;
import org.json.JSONArray;
import com.obberia.cpos.adapter.SelectGoodsAdapter;
import com.obberia.cpos.dialog.CuiCaiDialog;
import com.obberia.db.dao.PaymentDB;
import com.obberia.service.member.MemberAction;

/**
 * Bottom operation bar of the cashier screen. It switches between prepackage, kit and shelves
 * modes, which are mutually exclusive, and sends clear and delete requests to GoodsAndCashCenter.
 * Error codes it cannot handle itself are turned into confirm dialogs that retry the same request.
 *
 * <pre>
 *    desc   : 操作区功能组件
 * </pre>
 *
 * Holds the latest price or discount dialog so a successful priceChange or dsc can close it; a
 * failed call leaves it open for another try.
 *
 * Checkout button panel. It chooses how a checkout starts from the mode flags (kit, prepack,
 * shelves), network state and retreat mode. It then hands a copy of the current cart to the cash
 * dialog or an entry dialog.
 *
 * Bottom operation bar of the cash desk. It drives the settle button label, listens for payment
 * codes, runs the guider and table-number prompts before settlement, and handles no-code goods and
 * spec changes. Holds references to the weight and cash desk views.
 *
 * Holds the cash-desk operation buttons. It rebuilds them from OptDefine and routes each button to
 * the desk, weighing, payment and dialog actions, using the cached kitMode, isPrePack and
 * shelvesMode flags.
 *
 * 功能按钮与结账页面实现
 */
public class OperationViewGroup extends RelativeLayout {
    /**
     * 500 ms, the same delay checkFocusAndDoPay passes to postDelayed between two focus checks.
     */
    private static final long CHECK_FOCUS_INTERVAL = 500L;
    /**
     * 30000 ms, the same limit checkFocusAndDoPay writes as 30 * 1000 before it stops waiting for
     * focus.
     */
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
     * Holds the hosting activity weakly so this view does not keep it alive. It is read through
     * getWeakReference, which throws once the activity is gone, and is passed as is to the
     * FtrAggPayUtil instances.
     */
    private WeakReference<PosMainActivity> weakReference;

     /**
      * Last payment code delivered by the PYPUtil callback in startTimer. It is kept in a field so
      * the delayed focus poll can still pay with it after the callback has returned.
      */
     private  String mBarCode;
    /**
     * One of three mode flags. setPrepackage, setKitMode and setShelvesMode each set their own
     * flag and clear the other two. Most requests below copy this flag into their ContentValues so
     * GoodsAndCashCenter works on the shelves cart.
     */
    private boolean shelvesMode = false;

    @BindView(R.id.layout_two)
     public RelativeLayout layoutTwo;
    @BindView(R.id.layout_three)
     public LinearLayout layoutThree;
    /**
     * Null until initOptView runs, so setKjzf, isKjBtnShow, pop and saveWeightMode check it first.
     * Each initOptView call replaces it with a new instance built from the cached mode flags.
     */
    private OptDefine optDefine;
    /**
     * Key label that is appended to the settle or print button text, but only while isShowKeyValue
     * is true and this value is not empty.
     */
    private String balanceKeyValue;
    //是否显示键值
    private boolean isShowKeyValue = false;
    /**
     * Set when a cash dialog opens and reset to null by that dialog's dismiss listener.
     * openCashDialog and preJhtgPayAndFinishCash return early while it is non-null, so a second
     * dialog is not opened for the same sale.
     */
    private CashDialog cashDialog;
    @BindView(R.id.change_shelves)
    Button changeShelves;

    /**
     * True only in prepackage mode. Checkout then prints the prepack label instead of taking
     * payment, and quick payment is refused.
     */
    private boolean isPrePack;
    /**
     * True only in kit mode. Checkout then takes directCheckout, refund calls refundOnHouJie, and
     * the kjzf quick payment buttons are refused.
     */
    private boolean kitMode;
    private GoodsViewGroup goodsViewGroup;
    private WeightViewGroup weightViewGroup;
    private CashDeskViewGroup cashDesk;
    //改数弹窗
    private CustomDialog customDialog;
    private CashFragment mCashFragment;
    // 使用的券
    private HashMap<String, Integer> voucherMap = new HashMap<>();
    /**
     * Refers to the FtrAggPayUtil singleton once a quick, pre-check or scan payment starts.
     * closeCashWindowAfterSuc sets it back to null, which stops barcode forwarding and the
     * way-choose dismissal in doPay.
     */
    private FtrAggPayUtil aggPayUtil;
    private FtrAggRetPayUtil aggRetPayUtil;
    /**
     * Refund checkout dialog, opened only for the HSJ flavor when the cart's retreat mode is 1.
     * closeCashWindowAfterSuc clears and dismisses it.
     */
    private RetCashDialog retCashDialog;
    /**
     * Sale config loaded by refreshConfig. showByParams, actionAddGuider, nocode, playMedia and
     * extracted read enterSales, enterTable, customName, playMedia and scanMem from it. Call
     * refreshConfig again after that config changes.
     */
    private ConfigBean configBean;
    /**
     * Time in ms when the latest payment code arrived. checkFocusAndDoPay measures its 30 second
     * limit from here, so each new code restarts the limit.
     */
    private long mWaitStartTime;
    //是否在等待焦点
    private boolean isWaitingForFocus = false;
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread.
     *
     * Bound to the main looper so the focus polling and the resulting payment run on the UI
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    //是否手动录入导购
    private boolean input_guide = false;
    /**
     * Must be set before directCheckout's all-cancelled path, onQuickInputClick or pop runs,
     * because they call mCashFragment without a null check.
     */
    public void setCashFragment(CashFragment cashFragment) {
        this.mCashFragment = cashFragment;
    }
    public void setBalanceKeyValue(String balanceKeyValue) {
        this.balanceKeyValue = balanceKeyValue;
    }

    public void setShowKeyValue(boolean showKeyValue) {
        isShowKeyValue = showKeyValue;
    }

    /**
     * The context must be a PosMainActivity, since it is cast here and any other type throws
     * ClassCastException. The constructor inflates layout_operation2 into this view, binds the
     * annotated fields on it, then loads configBean, which the settlement code reads without a
     * null check.
     */
    public OperationViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_operation2, this,
                true);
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
     * Callers never receive null. A collected activity raises a RuntimeException instead, so code
     * that runs after the activity is destroyed fails here.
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
     * Does nothing until initOptView has created optDefine. After that it redraws the quick
     * payment buttons in layoutTwo for the current prepackage flag.
     */
    public void setKjzf() {
        if (optDefine != null) {
            if (layoutTwo != null) {
                optDefine.setKjzf(getContext(), layoutTwo, isPrePack);
            }
        }
    }
 
    /**
     * true enters prepackage mode and false returns to plain sale. Both clear shelvesMode and
     * kitMode. The balance button reads "print" in prepackage mode and "settle" otherwise. The key
     * label is appended when key values are shown. The normal button row is made visible and the
     * shelves row hidden.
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
 
    /**
     * Kit mode always shows the settle label, never print. Like setPrepackage, it shows the normal
     * row and hides the shelves row.
     */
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
     * This setter does not touch the balance button text. It swaps the rows the other way, hiding
     * layoutTwo and showing layoutThree with the shelves buttons.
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
 
    /**
     * The fast-click check uses the same key pair that onDelClick passes.
     */
    public void onClearClick() {
        LogUtil.I("【点击清空】");
        if(ButtonUtils.isSaleDoubleClick(new Pair<>(7777, "O"))) {
            LogUtil.I("fast click on clear()");
                return;
        }
        if(!shelvesMode){
            // Outside shelves mode, clearing also resets the singleton's isStartPay flag, so a
            // quick payment left half-started does not carry over to the next cart.
            FtrAggPayUtil.getInstance().isStartPay = false;
        }
        // A user-started clear asks the cart center to check both employee permission and the void
        // rule, and to clear the shelves temp data as well.
        clear(true,true);
    }
 
    /**
     * Clears only when there is something to clear: goods, a member, or a put number. It passes
     * cleanShelvesTemp false. In shelves mode clear then returns right after success, without
     * refreshing the desk.
     */
    public void cleanButNotShelvesTemp() {
        HaveChooseCashingMessage theCashingMessage = MyResManager.getInstance().theCashingMessage;
        if (!theCashingMessage.getHaveChooseItems().isEmpty() || theCashingMessage.getMs() != null || !BaseUtil.isNull(theCashingMessage.getPutNumber())) {
            clear(true , true, false);
        }
    }
    
    /**
     * Defaults cleanShelvesTemp to true and passes no extra values.
     */
    private void clear(boolean checkEmpPermission,boolean checkZuoFei) {
 
        clear(checkEmpPermission,checkZuoFei,true);
    }
    
    private void clear(boolean checkEmpPermission,boolean checkZuoFei,boolean cleanShelvesTemp) {
         clear(checkEmpPermission,checkZuoFei,cleanShelvesTemp,null);
    }
 
    /**
     * Sends the clear request and routes its ErrReporter. On success cashDesk is redrawn from the
     * returned Bundle. Error codes 5, 67, 69, 83 and 86 each open a prompt that ends by calling
     * this method again. The retries that set "sureDel" reuse the same values object, so that flag
     * survives while the fields below are written again. Any other code shows its description.
     */
    private void clear(boolean checkEmpPermission, boolean checkZuoFei,
                       boolean cleanShelvesTemp, ContentValues cv) {
        // A caller's ContentValues is reused rather than copied, so keys it already holds, such as
        // "sureDel" or "resetBillCode", reach the cart center along with the ones put below.
        ContentValues values = cv == null ? new ContentValues() : cv;
        // The weigh unit is sent as 1 when the scale is in KG and as 2 otherwise.
        values.put("weighUnit", WeighterManager.getManager().isKG()? 1 : 2);
        values.put("checkEmpPermission", checkEmpPermission);
        values.put("checkZuoFei", checkZuoFei);
        values.put("shelvesMode", shelvesMode);
        values.put("cleanShelvesTemp", cleanShelvesTemp);
        
        ErrReporter ep = GoodsAndCashCenter.i().clear(values);
        if (ep.isSuccess(ep.getErr())) {
            // When leaving shelves mode (cleanShelvesTemp false), a successful clear returns here.
            // The desk is not redrawn, and the bill code, NFC and empty-cart steps below are
            // skipped.
            if (shelvesMode && !cleanShelvesTemp) {
                LogUtil.I("退出货架签模式时清空购物车");
                return;
            }
            Bundle bundle = ep.getBundle();
            // Defaults that apply when the Bundle is null: an empty cart, three zero amounts and
            // no member clear. The desk is still reset in that case.
            List<HaveChooseItem> goodsCar = new ArrayList<>(0);
            double[] amt = new double[3];
            boolean memClear = false;
            
            if (bundle!= null) {
                goodsCar = (List<HaveChooseItem>) bundle.getSerializable("goodsCar");
                amt = bundle.getDoubleArray("amt");
                memClear = bundle.getBoolean("memClear");
            }
 
            cashDesk.refreshUiAfterClear(goodsCar, kitMode, amt, memClear);
            cashClearStatus();
            // The bill code is reset only when the passed values carry "resetBillCode" set to
            // true. No call in this class puts that key.
            if (values.containsKey("resetBillCode") && values.getAsBoolean("resetBillCode")) {
                MyResManager.getInstance().theCashingMessage.reset(true);
            }
            // Stops the NFC amount transfer that setNeedPayAmt started for the cart that was just
            // cleared.
            PYPUtil.getInstance().nfcTransferStop();
        }else {
            if (ep.getErr() == 5) {
                // Code 5 opens an authorization dialog. Its success path calls clear(false, true)
                // for the "clear" action.
                go2Auth(ep);
            }
            else if(ep.getErr() == 67) {
                // Code 67 offers to void the order. popZuoFeiTip uploads it as abandoned, then
                // clears with both checks off.
                popZuoFeiTip();
            }
            else if(ep.getErr() == 69) {
                // Codes 69 and 83 ask for confirmation before retrying. Only 83 also settles JHTG
                // vouchers first.
                clearCash(checkEmpPermission,checkZuoFei,cleanShelvesTemp, ep, values, false);
            }
            else if(ep.getErr() == 83) {
                clearCash(checkEmpPermission,checkZuoFei,cleanShelvesTemp, ep, values, true);
            }
            else if(ep.getErr() == 86) {
                // Code 86: after confirmation, every discount code used in the cart is revoked,
                // then the clear is retried with "sureDel".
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
     * Shows ep's description in a confirm dialog. Cancel only closes it. OK with cancelJHTG false
     * retries clear with "sureDel" on the same values. With cancelJHTG true, the outcome depends
     * on kitMode, as handled below.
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
                // Outside kit mode, clear is not called again. Whether the JHTG step succeeds or
                // fails, the clone is uploaded as abandoned, a zuofei event is posted with the
                // table id, the cached temp bill under the original billCode is deleted, and the
                // empty-cart notice is sent if it applies.
                if (!kitMode) {
                    try {
                        // A clone is used so the abandoned order keeps the cart as it was, even if
                        // the live cart changes before the async callback runs.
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
                        // If cloning or the call throws, the same cleanup runs on the live cart
                        // instead of a clone.
                        e.printStackTrace();
                        saveTheAbandonedOrderAndNotify(curCash);
                        EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.zuofei, curCash.getTableInfo().getTableId()));
                        CashTempBillUtil.getInstance().onDelete(billCode);
                        cashClearStatus();
                    }
                } else {
                    // In kit mode the cart's vouchers are refunded one by one. The clear is then
                    // retried with "sureDel" whether or not the refunds succeed.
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

    /**
     * Collects a (discount code, item number) pair for each cart item that uses a discount code,
     * and revokes them all in one call. On success or failure it retries clear with "sureDel", so
     * a failed revoke still empties the cart. The failure is logged.
     */
    private void cancelAllZkm(boolean checkEmpPermission,boolean checkZuoFei,boolean cleanShelvesTemp,ContentValues cvNew){
        final HaveChooseCashingMessage theCashingMessage = MyResManager.getInstance().theCashingMessage;
        List<HaveChooseItem> haveChooseItems = theCashingMessage.getHaveChooseItems();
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

    /**
     * Sends the AutoUpdateMessageSendUtil notification only when the live cart has no items, or
     * its item list is null.
     */
    private void cashClearStatus() {
        HaveChooseCashingMessage cashMessage = MyResManager.getInstance().theCashingMessage;
        if (cashMessage.getHaveChooseItems() == null || cashMessage.getHaveChooseItems().isEmpty()) {
            AutoUpdateMessageSendUtil.getInstance().notification();
        }
    }
 
    /**
     * Passes the same fast-click key as onClearClick. It then deletes the row currently selected
     * in cashDesk, with the permission check on.
     */
    public void onDelClick() {
        LogUtil.I("【点击删除】");
        if(ButtonUtils.isSaleDoubleClick(new Pair<>(7777, "O"))) {
            LogUtil.I("fast click on del()");
                return;
        }
        del(true, null);
    }
    
    /**
     * Deletes the selected row through GoodsAndCashCenter.del. A passed cv is reused, so the
     * retries below keep "sureDel". Code 71 retries at once without asking. Code 82 reverts the
     * line's JHTG voucher first. Code 86 revokes its discount code first. Code 5 asks for
     * authorization. Each retry turns the permission check off.
     */
    private void del(boolean checkEmpPerssion, ContentValues cv) {
        if (cv == null) {
            cv = new ContentValues();
        }
 
        // The row index is read before the request, and the same value goes to cancelZkm. A retry
        // writes the row selected at that later moment back into "pos".
        int selectPos = cashDesk.getSelectPos();
        cv.put("pos", selectPos);
        cv.put("weighUnit", WeighterManager.getManager().isKG()? 1 : 2);
        cv.put("checkEmpPermission", checkEmpPerssion);
        cv.put("shelvesMode", shelvesMode);
        
        ErrReporter ep = GoodsAndCashCenter.i().del(cv);
 
        // Unlike clear, this success branch reads the Bundle without a null check. The cart center
        // must return one for a successful delete.
        if (ep.isSuccess(ep.getErr())) {
            Bundle bundle = ep.getBundle();
            double[] amt = bundle.getDoubleArray("amt");
            int newPos = bundle.getInt("newPos");
            Goods addedGoods = (Goods) bundle.getSerializable("goods");
            HaveChooseItem delItem = (HaveChooseItem) bundle.getSerializable("delItem");
            List goodsCar = (List) bundle.getSerializable("goodsCar");
            // newPos is the row to select after the delete. goods and delItem let the desk update
            // its last-item display.
            cashDesk.refreshAfterDel(amt, newPos, goodsCar, addedGoods, delItem);
            cashClearStatus();
        } else {
            if(ep.getErr() == 5) {
                go2Auth(ep);
            }
            else if(ep.getErr() == 71) {
                // Code 71 needs no dialog. The request is simply sent again with "sureDel" and
                // without the permission check.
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
     * Confirm dialog for a delete. OK either reverts the line's JHTG voucher and then deletes, or
     * retries directly with "sureDel". Cancel does nothing else.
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

    /**
     * 团购券 撤销前置核销
     *
     * @param cvNew
     */
    private void cancelJhtgAndDeleteGoods(ContentValues cvNew) {
        // Reverts the pre-checked group-buy voucher on the row at cvNew's "pos", then deletes that
        // row with "sureDel". The index must be valid for the live cart, or get throws. A row
        // without a voucher is deleted at once. The refund runs in a CtrlTask with a loading
        // message. Both outcomes hide the message and delete, so a failed refund is only logged.
        HaveChooseCashingMessage curCash = MyResManager.getInstance().theCashingMessage;
        Integer position = cvNew.getAsInteger("pos");
        HaveChooseItem chooseItem = curCash.getHaveChooseItems().get(position);
        VoucherItemData voucherItemData = chooseItem.getVoucherItemData();

        if (voucherItemData != null) {

            getWeakReference().showLoadingMsg("撤销前置核销的团购券...");

            new CtrlTask<Void>(() -> {
                boolean revert = JHTGPayUtils.refundJHTGByVoucherItemData(voucherItemData);
                // The item's voucher and its TG and preTG flags are cleared whatever
                // refundJHTGByVoucherItemData returned. The returned boolean is only logged.
                chooseItem.setVoucherItemData(null);
                chooseItem.setTG(false);
                chooseItem.setPreTG(false);
                // The matching payment records must go before the temp bill is cached, so a
                // restore after power loss does not bring back a paid amount for a voucher that
                // was reverted.
                delSapByVoucherItemData(curCash, voucherItemData);
                LogUtil.I("券撤销状态：" + revert + " " + voucherItemData);
                CashTempBillUtil.getInstance().onAddOrUpdate(curCash);
                return CtrlResult.createSuccessResult();
            }, new CtrlTask.ICtrlResp<Void>() {
                @Override
                public void onSuccess(CtrlResult<Void> result) {
                    getWeakReference().hideLoadingMsg();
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
        // Removes from curCash's sale-payment list each JHTG payment whose extraInfo JSON holds a
        // "voucher" with the same originCode as voucherItemDataIn. For each one removed, its
        // amount is taken off haveReceiveAmount. The Iterator is used so entries can be removed
        // while looping without a ConcurrentModificationException.
        Iterator<SalesAndPayment> iterator = curCash.getSapList().iterator();
        while (iterator.hasNext()) {
            SalesAndPayment sap = iterator.next();
            String extraInfo = sap.getExtraInfo();
            // Entries with empty extraInfo, entries that are not JHTG payments, and entries whose
            // JSON has no "voucher" key are kept untouched.
            if (BaseUtil.isNull(extraInfo)) {
                continue;
            }

            if (!PosPayment.isJHTG(sap.getPayment_code())) {
                continue;
            }

            try {
                JSONObject extraInfoJson = new JSONObject(extraInfo);
                if (!extraInfoJson.has("voucher")) {
                    continue;
                }
                VoucherItemData voucherItemData = new Gson().fromJson(extraInfoJson.getString("voucher"), VoucherItemData.class);
                // voucherItemDataIn must have a non-null originCode, since equals is called on it.
                if (voucherItemDataIn.getOriginCode().equals(voucherItemData.getOriginCode())) {
                    iterator.remove();
                    curCash.setHaveReceiveAmount(MathUtils.refinedCaculationSubt(curCash.getHaveReceiveAmount(), sap.getAmount()));
                    LogUtil.I("移除聚合团购前置核销的支付");
                }

            } catch (JSONException e) {
                // An entry whose JSON fails to parse is logged and kept. The loop goes on with the
                // next entry.
                LogUtil.w("获取聚合团购券码出错 --> ", e);
            }

        }
    }

    /*
     * 撤销折扣码后删除商品
     * */
    private void cancelZkm(int selectPos, ContentValues cvNew) {

        // Deletes the row at selectPos after revoking its discount code. A row with no code is
        // deleted straight away. Otherwise the revoke runs for this bill and item number, and both
        // outcomes delete with "sureDel". A failed revoke is only logged.
        HaveChooseItem haveChooseItem = MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(selectPos);

        String zkmDscCode = haveChooseItem.getZkmDscCode();
        int zkmIno = haveChooseItem.getZkmIno();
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
                    cvNew.put("sureDel", true);
                    del(false, cvNew);
                }
            });
        }

    }

    /**
     * OK uploads the live cart as an abandoned order before clearing, so the record is taken while
     * the items still exist. The dialog has no cancel handler set here.
     */
    private void popZuoFeiTip() {
        ZuoFeiDialog zuofeiDialog = new ZuoFeiDialog(getContext());
        zuofeiDialog.show();
        zuofeiDialog.setOnClickOk((v) -> {
            LogUtil.I("[选择作废]");
            //上传异常日志
            saveTheAbandonedOrderAndNotify(MyResManager.getInstance().theCashingMessage);
            zuofeiDialog.dismiss();
            // The retry turns off both the permission and void checks, so the void prompt is not
            // asked for again.
            clear(false, false);
        });
    }

    /**
     * 被丢弃的订单，需要保存到异常日志里面。
     */
    private void saveTheAbandonedOrderAndNotify(HaveChooseCashingMessage curCash) {
        // Converts the cart with DataConverterUtils.consAbnormalSaleInfo, serializes it with Gson,
        // and hands the JSON to UploadUtil's async upload. This method does not wait for the
        // upload to finish.
        AbnormalTradeInfo tradeInfo = DataConverterUtils.consAbnormalSaleInfo(curCash, 1);
        String abnormalJsonStr = new Gson().toJson(tradeInfo);
        UploadUtil.asyncUploadAbnormalTradeInfo(abnormalJsonStr, true);
    }

    //**************************Goto_Auth******************************************/
    //跳转到授权认证界面
    private void go2Auth(ErrReporter ep) {
        // Asks another employee to authorize ep's permission value. After success the original
        // action, named by ep.getAction(), is retried with the permission check off. "dsc" retries
        // with the authorizer's discount rate. "chnum" reopens the quantity entry because isPop is
        // true. An action not listed does nothing further. A failed authorization only shows a
        // toast.
        AuthDialog authDialog = new AuthDialog(getContext());
        authDialog.show();
        authDialog.setAuthListener(String.valueOf(ep.getPermissionValue()), new AuthDialog.AuthListener() {
            @Override
            public void onAuthSuc(User user) {
                authDialog.dismiss();
                if ("del".equals(ep.getAction())) {
                    del(false, null);
                } else if ("clear".equals(ep.getAction())) {
                    clear(false, true);
                } else if ("give".equals(ep.getAction())) {
                    giveOrUnGive(false);
                } else if ("dsc".equals(ep.getAction())) {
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
        // Authorization for the whole-order discount dialog. The message shows the discount limit
        // when dscOrFavor is true and the Bundle has no "discountFee", or when that fee is within
        // empFavorMax. It shows the favor limit when the fee exceeds empFavorMax or when
        // dscOrFavor is false. After success the same entry is applied again with the authorizer's
        // own limits.
        AuthDialog authDialog = new AuthDialog(getContext());
        authDialog.show();
        authDialog.setQrCodeVisibleOrNo(false);
        if (dscOrFavor) {
            Bundle bundle = ep.getBundle();
            if (bundle == null || !bundle.containsKey("discountFee")) {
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
                // The limits written here come from the authorizing user, not from AppBaseData, so
                // the recalculation is checked against that user's rights.
                cv.put("num", number);
                cv.put("empMaxDsc", user.getDiscount_rate());
                cv.put("empMaxFavor", user.getDiscount_amount());
                cv.put("isDsc", dscOrFavor);
                cv.put("isPop", false);
                cv.put("pos", method);

                // Code 0 redraws the desk and closes the whole-order dialog. Code 87 means the
                // authorizer's limit is also exceeded, so this method calls itself with the
                // dialog's current entry. Position 0 maps to a discount, and position 2 maps to
                // pos 1, any other position to 0.
                ErrReporter errReporter = GoodsAndCashCenter.i().manualDscOrFavor(cv, curCash);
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
        // Authorization used only by dsc for code 87. discount_rate is the caller's limit already
        // converted for display. After success only a "dsc" action is retried, with the same
        // amount and method and the authorizer's discount rate.
        AuthDialog authDialog = new AuthDialog(getContext());
        authDialog.show();
        authDialog.setQrCodeVisibleOrNo(false);

        authDialog.setContent(String.format("您的折扣上限：【%s】折，本次操作，超过您的权限上限，\n如需操作，请输入其它账号进行授权。", discount_rate));
        authDialog.setAuthListener(String.valueOf(ep.getPermissionValue()), new AuthDialog.AuthListener() {
            @Override
            public void onAuthSuc(User user) {
                authDialog.dismiss();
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

    /**
     * First call with "pop" true, which asks the cart center what to do for the selected row. Code
     * 6 asks whether to cancel an existing gift, then calls unGive. Code 11 collects a reason,
     * then calls give. Code 5 asks for authorization, whose success calls this method again
     * without the permission check.
     */
    private void giveOrUnGive(boolean checkEmpPermission) {
        int selectPos = cashDesk.getSelectPos();
        ContentValues cv = new ContentValues();
        cv.put("pos", selectPos);
        cv.put("pop", true);
        cv.put("per", checkEmpPermission);
        cv.put("shelvesMode", shelvesMode);
        ErrReporter errReporter = GoodsAndCashCenter.i().giveOrUnGive(cv);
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

    /**
     * Marks the row at selectPos as a gift with the reason. "pop" false means no further
     * questions. With scan-more enabled and a table id above 0, the request goes through the async
     * variant. Otherwise it runs on the calling thread. Both paths end in giveEPResult.
     */
    public void give(int selectPos, String reason) {
        ContentValues cv = new ContentValues();
        cv.put("pos", selectPos);
        cv.put("pop", false);
        cv.put("reason", reason);
        cv.put("give", true);
        cv.put("shelvesMode", shelvesMode);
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

    /**
     * A null Bundle on success still redraws the desk, with three zero amounts and no chosen item.
     */
    private void giveEPResult(ErrReporter ep) {
        if (ep.isSuccess(ep.getErr())) {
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

    /**
     * Mirror of give with "give" false. The same async rule applies when scan-more is on and the
     * cart has a table id.
     */
    public void unGive(int selectPos) {
        ContentValues cv = new ContentValues();
        cv.put("pos", selectPos);
        cv.put("pop", false);
        cv.put("give", false);
        cv.put("shelvesMode", shelvesMode);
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
        // The quick quantity is sent as a string, so 2.0 arrives as "2.0". isPop false applies it
        // without opening the entry dialog.
        LogUtil.I("【点击改数】 : " + num);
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
        // Sends a quantity change for the selected row. A null changeNum together with isPop true
        // lets the cart center ask for the number. On success any open entry dialog is closed and
        // the desk redrawn from "arr". Code 6 opens an input: the shelves number window in shelves
        // mode, else the goods detail dialog with 0. Code 5 asks for authorization.
        HaveChooseCashingMessage curCash = MyResManager.getInstance().theCashingMessage;
        ContentValues cv = new ContentValues();
        // isPreview false asks for the change to be applied, not only previewed.
        cv.put("isPreview", false);
        cv.put("pos", cashDesk.getSelectPos());
        cv.put("check", checkEmpPermission);
        cv.put("shelv", shelvesMode);
        cv.put("isPop", isPop);
        cv.put("num", changeNum);

        ErrReporter errReporter = GoodsAndCashCenter.i().changeNum(curCash, cv);
        if (errReporter.isSuccess(errReporter.getErr())) {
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
        // The window's OK calls changeNum without the permission check and with isPop false, using
        // the typed text. It is stored in customDialog, so a successful change closes it.
        CustomDialog customDialog = new CustomDialog(getContext());
        customDialog.show();
        customDialog.setChangeNum(true);
        customDialog.setDotText();
        customDialog.setTitle(getContext().getString(R.string.modified_Modified));
        customDialog.setOkOnClick((v) -> changeNum(false, customDialog.getInput(), false));
        this.customDialog = customDialog;
    }

    public void onPriceClick() {
        LogUtil.I("【点击改价】");
        priceChange(true, true, 0);
    }

    /**
     * Sends a price change for the selected row. A call with pop true and price 0 lets the cart
     * center ask for the price. Code 6 opens the goods detail dialog with 1 so the price can be
     * typed there. Code 5 asks for authorization, whose success calls priceChange(false, true, 0).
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

    /**
     * Price entry window whose OK sends priceChange without the permission check, using the typed
     * number.
     */
    private void openPriceWindow() {
        CustomDialog dialog = new CustomDialog(getContext());
        dialog.show();
        dialog.setChangePrice(true);
        dialog.setDotText();
        dialog.setTitle(getContext().getString(R.string.alter_price));

        dialog.setOkOnClick(v -> priceChange(false, false, dialog.getNumber()));
        this.customDialog = dialog;
    }

    public void onDiscountClick() {
        LogUtil.I("【点击折扣】");
        // -1 as discount_rate means no authorizer rate is supplied. go2Auth passes a real rate
        // when it retries.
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
        // Sends a discount for the selected row. With pop true and dsc 0 the cart center asks for
        // the amount. Code 87 opens go2Auth with the employee's limit passed through
        // refinedCaculationDivi by 10.0, and also shows the error description. Code 6 opens the
        // goods detail dialog with 2.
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
            go2Auth(ep, dsc, dscMethod, MathUtils.refinedCaculationDivi(AppBaseData.getInstance().getEmpDscMax(), 10.0));
            DialogShowManager.show(ep.getDescription(), getContext());
        } else if (ep.getErr() == 6) {    //商品编码扫码调改价,输入商品详情页面
            cashDesk.openGoodsDetailDialog(2);
        } else {
            DialogShowManager.show(ep.getDescription(), getContext());
        }
    }

    /**
     * Forwards to cashDesk so other components can redraw the desk after a discount computed
     * elsewhere.
     */
    public void refreshAfterDsc(double[] arr, List<HaveChooseItem> haveChooseItems) {
        cashDesk.refreshAfterDsc(arr, haveChooseItems);
    }

    /**
     * The entry hint shows the allowed range. For HSJ it runs from 1 to
     * hsjRefinedCaculationSub(100.0, empDscMax). For other flavors it runs from empDscMax to
     * 100.0. OK sends the typed number and the radio group's method with no authorizer rate.
     */
    private void openDscWindow() {
        CustomDialog dialog = new CustomDialog(getContext());
        dialog.show();
        double hsjRefinedCaculationSub = MathUtils.hsjRefinedCaculationSub(100.0, AppBaseData.getInstance().getEmpDscMax());
        dialog.setEditHint(FlavorUtil.isHSJ() ? getContext().getString(R.string.deposit_rate) + "(" + "1~" + hsjRefinedCaculationSub + ")" :
                getContext().getString(R.string.deposit_rate) + "(" + AppBaseData.getInstance().getEmpDscMax() + "~100.0)");
        dialog.setDotText();
        dialog.setTitle(getContext().getString(R.string.discount_discount));
        dialog.setChangePrice(true);
        dialog.showRadioGroup();

        dialog.setOkOnClick(v -> {
            boolean dscMethod = dialog.getDscMethod();
            dsc(false, false, dialog.getNumber(), dscMethod, -1);
        });
        this.customDialog = dialog;
    }

    public void onBoxClick() {
        LogUtil.I("【点击开钱箱】");
        // Shelves mode blocks the cash box for both the key shortcut and the click, since both
        // arrive here.
        if (shelvesMode) {
            LogUtil.I("货架签模式屏蔽开钱箱快捷键，放在这里拦截，包括点击事件");
            return;
        }
        // The drawer opens on the calling thread once permission 108 passes. Recording the open
        // against the current bill and the open-box print then run in a CtrlTask, off that thread.
        AuthUtil.checkLoginEmpPermission(108, getContext(), () -> {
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
        // The shelves change button reuses the quantity flow with the permission check on and the
        // entry dialog enabled.
        changeNum(true, null, true);
    }

    /**
     * Both the balance button and the cash image button land here. Prepackage mode and the HSJ
     * flavor go straight to clickCashBtn. Other cases must first pass login permission 107.
     */
    @OnClick({R.id.opt_balance, R.id.image_btn_cash})
    public void onBalanceClick() {
        LogUtil.I("【点击结账】");
        if (ButtonUtils.isFastDoubleClick(R.id.opt_balance)) {
            LogUtil.I("fast click on balance");
            return;
        }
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
        // Rebuilds an unfinished sale from a cached PosSaleTemp. A missing or empty cart deletes
        // the cache. If a sale with that code is already stored, the cache is deleted. Otherwise
        // the cash dialog is reopened, or a quick payment checked, depending on recorded payments
        // and the saved Payment. A cache with no payments and no pre-checkout items is deleted.
        // The loading message is hidden on every path.
        LogUtil.I("CashTemp ---- 开始恢复支付信息");
        HaveChooseCashingMessage chooseCashingMessage = data.getCashData();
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
            // A clone is restored rather than the cached object, so edits during the restored
            // payment do not change the PosSaleTemp data.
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

        // Finding a stored sale under the cached bill code means the sale already completed before
        // the restart, so only the cache is removed.
        if (cashierFunc.getSaleByCode(code) != null) {
            CashTempBillUtil.getInstance().onDelete(code);
            LogUtil.I("CashTemp ---- 断电流水缓存数据查出来了流水，清除数据");
        } else {
            // With payments already recorded, a fully paid cart reopens without a Payment. An
            // unfinished one reopens with the saved Payment when one exists, so the dialog can
            // check that payment's result.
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
                    // With no payments recorded, a saved Payment from a quick payment resumes as a
                    // quick payment. Any other saved Payment reopens the cash dialog.
                    if (!data.getIsQuickBoolean()) {
                        LogUtil.I("CashTemp ---- 拉起支付弹窗并校验支付结果");
                        restoreCashAndPay(false, payment, curCash, data);
                    } else {
                        LogUtil.I("CashTemp ---- 校验支付结果(快捷支付)");
                        //快捷支付
                        restoreCashAndPay(true, payment, curCash, data);
                    }
                } else {
                    // Carts holding pre-checkout items still need the dialog even with no payment.
                    // Anything else has nothing to resume.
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
        PosMainLoadingDialogManager.getInstance().hideLoadingMsg();
    }

    /**
     * The quick path needs a Payment and returns quietly without one. data is passed on as
     * posSaleTemp, so startQuickPay keeps the cached bill code and tokens.
     */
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

    /**
     * Returns true when both strings are empty by BaseUtil.isNull, or when both parse as JSON
     * objects whose "extra" strings are equal. A parse error, a missing "extra" key, or only one
     * empty string gives false.
     */
    private boolean extraEquals(String string1, String string2) {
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

    /**
     * Starts a checkout from the live cart. isDir true in kit mode goes to directCheckout.
     * Otherwise the checks run in this order: IoT face or registration in progress, empty cart,
     * clone, prepack or shelves printing, amount limit, HSJ refund dialog, offline, refund limit
     * check. Last, stock and the pre-checked voucher test run before showByParams.
     */
    public void clickCashBtn(boolean isDir) {
        if (kitMode) {
            //餐饮直接结账
            if (isDir) {
                directCheckout();
                return;
            }
        }
        // While the IoT link is up, an active face scan blocks checkout. An active member
        // registration offers to cancel it. Either way checkout returns and has to be pressed
        // again.
        if (IotUtil.getInstance().isSuccess()) {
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
            // Every later step uses this clone, so items added to the live cart during async
            // checks do not change the amount being settled.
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
            // Prepackage prints the label for the clone. putNumber is read before the print so
            // that success clears the shop car for that number.
            final ProgressBarDialog progressBarDialog = new ProgressBarDialog(getContext(), R.style.Transparent);
            progressBarDialog.show();
            final String putNumber = finalCloneCash.getPutNumber();
            PrinterUtil.doPrintPrepack(finalCloneCash, new CtrlTask.ICtrlResp<Void>() {
                @Override
                public void onSuccess(CtrlResult<Void> result) {
                    progressBarDialog.dismiss();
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
            // Shelves mode only prints shelf labels for the clone. Success just closes the
            // progress dialog and leaves the cart as it is.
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
        // Amounts above 10,000,000 are refused. Exactly 10,000,000 passes.
        if (billAmount > 10000000) {
            LogUtil.E("结账交易金额已超过系统限制");
            DialogShowManager.show("抱歉，交易金额已超过系统限制", getContext());
            return;
        }
        if (FlavorUtil.isHSJ() && finalCloneCash.getRetreatMode() == 1) {
            retCashDialog = new RetCashDialog(getWeakReference(), GoodsAndCashCenter.i().getPm());
            retCashDialog.setCurCash(finalCloneCash);
            retCashDialog.show();

            return;
        }
        //离线时直接结账
        if (BaseUtil.isOffline()) {
            // Offline checkout skips the stock and voucher checks and opens settlement right away.
            showByParams(false, false, null, false, false, null, finalCloneCash);
            return;
        }
        if (finalCloneCash.getRetreatMode() == 1) {
            // 退单，查询限购
            final ProgressBarDialog progressBarDialog = new ProgressBarDialog(getContext());
            progressBarDialog.show();
            // Refund mode checks purchase limits. An empty or null result settles at once.
            // Otherwise the clone is recalculated with setCalculateMain(true) in a CtrlTask before
            // settlement opens.
            GoodsAndCashCenter.i().asyncCheckLimitQuantity(finalCloneCash,
                    new CtrlTask.ICtrlResp<Map<SingleProm, List<HaveChooseItem>>>() {
                        @Override
                        public void onSuccess(CtrlResult<Map<SingleProm, List<HaveChooseItem>>> result) {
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
        // Settlement opens only after the stock check succeeds. The follow-up voucher check only
        // decides whether the pre-checked vouchers finish the sale, so its failure falls back to
        // normal settlement.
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
                        LogUtil.E("检测是否直接对前置团购券结账失败，跳过此步骤，报错信息: " + result.getRespMsg());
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
    }

    /**
     * Kit-mode checkout. It returns when not in kit mode or the cart is empty. When scan-more-hou
     * is on without scan-more, a cart that has a table order id is refused. It then sorts items by
     * status before handing the cart to direct.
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
            if (theCashingMessage.getTableInfo().getOrderId() > 0) {
                DialogShowManager.show(getContext().getString(R.string.net_connect_error_try_check), getContext());
                return;
            }
        }
        // The empty cart was already rejected, so isAllCancelOrder is true only when at least one
        // item exists and every item is a return or turn status by BaseUtil. Any item with status
        // 4 sets isContainsDj.
        boolean isAllCancelOrder = true;
        boolean isContainsDj = false;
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
            // When every dish was cancelled, confirmation cancels the whole table order instead of
            // settling. Success closes the cash fragment. Failure keeps the dialog open with the
            // error text.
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
            final TipDialog dialog = new TipDialog(getContext());
            dialog.show();
            dialog.setContent(getContext().getString(R.string.content_tip_dj));
            // An item with status 4 needs a confirmation before settlement.
            dialog.setOnClickOk((View v) -> {
                dialog.dismiss();
                direct(theCashingMessage);
            });
        } else {
            direct(theCashingMessage);
        }
    }

    /**
     * Settles a clone of hm in mode 3. The amount limit matches clickCashBtn. Online non-refund
     * carts go through the stock and voucher checks, and other carts open settlement directly.
     */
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
        finalCloneCash.setMode(3);
        boolean isHaveBillCode = finalCloneCash.getBillCode() != null;
        // A new bill code is generated, and the local counter advanced, when the clone has none or
        // hm is a refund. A refund also sets the clone's table order id to 0, so it is settled
        // apart from the original order.
        if (!isHaveBillCode || hm.getRetreatMode() == 1) {
            //新生成的账单号
            String newBillCode = BaseUtil.genarateTradeBillCode();
            //更新本地账单号
            BaseUtil.incrementBillCode();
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
     * False when no cash dialog exists. The field becomes null only in the dialog's dismiss
     * listener.
     */
    public boolean isCashDialogShowing() {
        boolean result = false;
        if (cashDialog != null) {
            result = cashDialog.isShowing();
        }
        return result;
    }

    public void enableCashBtn(boolean enable) {
        balanceBtn.setEnabled(enable);
    }

    /**
     * Single dispatcher for the entry points of a settlement. The guider prompt runs first when
     * enterSales is 0 and the cart has no guide id. The table prompt runs when enterTable is 0 and
     * the cart has no table code and no table id. Then the first set flag wins, in this order:
     * isquickHYZF, isHzfInner, isPreJhtgPayAndNeedFinishCash, isQuick, else the cash dialog. Both
     * prompts dispatch on the same flags once answered.
     */
    private void showByParams(boolean isPreJhtgPayAndNeedFinishCash, boolean isHzfInner, String code,
                              boolean isquickHYZF, boolean isQuick, Payment payment, final HaveChooseCashingMessage chooseCashingMessage) {
        // Cleared here so the guider prompt, if it opens, goes on into settlement instead of
        // stopping after the guider is recorded.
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
     * Reopens the cash dialog for a restored sale once JHTG payments have been added to hcm. Both
     * callbacks open it, so a failed JHTG step still shows the dialog. A non-null payment is
     * resumed inside the dialog, then the displays are updated.
     */
    private void reShowCashDialog(final HaveChooseCashingMessage hcm, final Payment payment, final PosSaleTemp saleTemp) {
        JHTGPayUtils.addPaymentByJhtgEventBean(hcm, new CtrlTask.ICtrlResp<Boolean>() {
            @Override
            public void onSuccess(CtrlResult<Boolean> result) {
                cashDialog = new CashDialog(getWeakReference());
                cashDialog.setPosSaleTemp(saleTemp);
                cashDialog.setCurCash(hcm);
                cashDialog.show();
                // The dismiss listener puts cashDialog back to null. Without it, openCashDialog
                // and preJhtgPayAndFinishCash would refuse every later checkout.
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

    public CashDialog getCashDialog() {
        return cashDialog;
    }

    //刷新结算按钮金额并监听付款码
    public void setNeedPayAmt(String amt){
        // Updates the balance button text. Outside print modes it also pushes the amount to NFC
        // and re-registers the payment code callback. amt must parse as a double here, or
        // parseDouble throws. "0" and "0.0" show the plain settle label. "12.5" with no key label
        // shows the settle text directly followed by 12.5.
        LogUtil.D("setNeedPayAmt："+amt);
        // Prepackage and shelves modes show the print label, send nothing over NFC and register no
        // payment code callback.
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

                    balanceBtn.setText(String.format("%s %s \r\n %s", getContext().getString(R.string.settle_accounts), amt, balanceKeyValue));
                } else {
                    balanceBtn.setText(String.format("%s%s", getContext().getString(R.string.settle_accounts), amt));

                }
            }

            // The parsed amount, 0 included, goes to the NFC transfer before the callback is
            // registered.
            PYPUtil.getInstance().nfcTransfer(Double.parseDouble(amt),false);

            startTimer();
        }
    }

    //注册付款码回调
    private synchronized void startTimer() {

        // Replaces the PYPUtil callback with one bound to this view. A new code overwrites
        // mBarCode, resets the wait start and drops any poll still pending for an older code, so
        // only the latest code can be paid.
        PYPUtil.getInstance().setPypCallback(new PYPCallback() {
            @Override
            public void onFinish(String barCode) {
                OperationViewGroup.this.mBarCode = barCode;
                mWaitStartTime = System.currentTimeMillis();
                mHandler.removeCallbacksAndMessages(null);
                checkFocusAndDoPay();
            }
        });

    }

    // 清理资源
    public void onDestroy() {
        // Cancels any pending focus poll so no payment runs after the host is torn down.
        mHandler.removeCallbacksAndMessages(null);
        isWaitingForFocus = false;
    }

    /**
     * Pays with mBarCode once the activity has focus without a dialog on top. Otherwise it checks
     * again 500 ms later. If focus returns 1.2 s after the code, the checks at 0, 0.5 and 1.0 s
     * fail and the one at 1.5 s pays. After more than 30 s it stops and only logs.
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
     * An empty code is ignored. Otherwise any open way-choose dialog from the current payment is
     * dismissed, and the code is fed to the cash fragment as a scanned code.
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
     * Opens the cash dialog for cloneCashF and pushes its data to the customer displays. It
     * returns at once while a dialog is still registered. The field is only set inside async
     * callbacks, so the guard takes effect once a callback has run.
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
                // When scan-more is on and the clone has a table order, the order is settled
                // through directCash first. JHTG payments are then added and the dialog opens in
                // both callbacks. A failed directCash only shows its message.
                @Override public void onSuccess(CtrlResult result) {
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
                    transData2LedOrPresentation(cloneCashF);
                }

                @Override public void onFailOrCancel(CtrlResult result) {
                    DialogShowManager.show(result.getRespMsg(), OperationViewGroup.this.getContext());
                }
            });
        } else {
            //其他直接结算
            JHTGPayUtils.addPaymentByJhtgEventBean(cloneCashF,new CtrlTask.ICtrlResp<Boolean>() {
                // Without a table order the JHTG step runs at once, and the displays are updated
                // before its callback opens the dialog.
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
            transData2LedOrPresentation(cloneCashF);
        }
    }

    /**
     * Sends the cart's items and real price to the LED and LCD, gives the presentation screen the
     * member and unpaid amount, and hides the IoT member panel when that link is up.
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
     * Asks for a number that becomes the cart's input table code. position comes from
     * configBean.getCustomName() and picks the title: 0 serial number, 1 table, 2 take number. A
     * valid entry is stored and settlement continues, dispatching on the same flags as
     * showByParams.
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
                // Rounding after subtracting 0.5 drops the fraction of a positive entry: 12.7
                // gives "12" and 12.0 gives "12".
                String s = String.valueOf(Math.round(dialog1.getNumber() - 0.5));
                LogUtil.E("content: " + s);
                if (s.length() < 1) {
                    AppHandler.showUIToast("不能为空");
                } else if (s.length() > 4) {
                    AppHandler.showUIToast(getContext().getString(R.string.table_code_max4));
                } else {
                    // Written to both the clone being settled and the live cart, so the live cart
                    // keeps the code if this settlement is cancelled.
                    hcm.setInputTableCode(s);
                    MyResManager.getInstance().theCashingMessage.setInputTableCode(s);
                    dialog1.dismiss();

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
                // Any exception while reading the number, such as a failed getNumber, is reported
                // as an empty entry and leaves the dialog open.
                e.printStackTrace();
                AppHandler.showUIToast("不能为空");
            }

        });
    }

    /**
     * member is carried as the code argument to actionAddGuider. "pop" true asks the cart center
     * whether a guider prompt is needed.
     */
    private void showSalesDialog(boolean isPreJhtgPayAndNeedFinishCash, boolean isHzfInner, String member, boolean isquickHYZF, boolean isQuick, Payment payment, HaveChooseCashingMessage hcm) {
        addGuider(isPreJhtgPayAndNeedFinishCash, isHzfInner, member, isquickHYZF, true, null, isQuick, payment, hcm);
    }

    /**
     * Runs the guider request asynchronously. code is null on the first call and holds the typed
     * guider number on a retry. A failed call only shows its message, and settlement does not
     * continue.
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
     * On success the returned guider info is stored on hcm. When the prompt came from the guider
     * shortcut, input_guide is true and only a toast follows. Otherwise the table prompt or the
     * settlement dispatch continues. Code 6 asks for the guider number and retries. The retry
     * keeps isQuick and payment, while the other flow flags are passed as false.
     */
    private void actionAddGuider(boolean isPreJhtgPayAndNeedFinishCash, boolean isHzfInner, String code, boolean isQuickHYZF, ErrReporter ep, boolean isQuick, Payment payment, HaveChooseCashingMessage hcm) {
        if (ep.isSuccess(ep.getErr())) {

            // A successful result must carry a Bundle with "guider_info", since it is read without
            // a null check.
            GuiderInfo guiderInfo = (GuiderInfo) ep.getBundle().getSerializable("guider_info");
            hcm.setGuiderInfo(guiderInfo);
            if (!input_guide) {  //非手动录入导购时继续结算流程
                // The table prompt is checked again here because showByParams takes only one
                // prompt per pass.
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

            // HSJ asks for a numeric staff number and reads it with getHsjContent. Other flavors
            // use GuiderDialog.
            if (FlavorUtil.isHSJ()){
                CustomDialog dialog1 = new CustomDialog(getContext());
                dialog1.show();
                dialog1.setTitle("导购员工号");
                dialog1.setEditHint("请输入导购员工号");
                dialog1.setXText();//输入内容为纯数字

                dialog1.setOkOnClick(view -> {
                    dialog1.dismiss();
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
        // Marks this as a stand-alone guider entry. actionAddGuider then records the guider
        // without opening settlement.
        input_guide = true;
        HaveChooseCashingMessage curCash = MyResManager.getInstance().theCashingMessage;
        showSalesDialog(false, false, null, false, false, null, curCash);
    }

    //台号
    public void onClickTableNoBtn() {
        // Table number entry is delegated to the desk, and it is not blocked in shelves mode.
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
        // An empty barcode opens the new-goods dialog without a prefilled code, once permission
        // 127 passes.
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
     * Switches the selected row to another spec. A null selectedGuige asks the cart center which
     * specs exist. Code 6 lists the sibling goods ("sons") with the current one preselected.
     * Confirming calls this method again with the picked goods.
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
                    // getIndex() must point into goodies. The chosen item is applied through the
                    // same call.
                    changeStander(goodies.get(standDialog.getIndex().get()));
                }
            });
        } else {
            DialogShowManager.show(epGuige.getDescription(),getContext());
        }
    }

    /**
     * Shelves mode blocks the "more" popup for both the key shortcut and the click.
     */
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
        AuthUtil.checkLoginEmpPermission(142, getContext(), () -> nocode());

    }

    /**
     * Adds a no-code item using the weight currently shown on the scale view, and routes the
     * result through actionByNocodeEpCode.
     */
    private void nocode() {
        double w1 = weightViewGroup.getGoodsWeight();
        ContentValues cv = new ContentValues();
        cv.put("w", w1);
        cv.put("prepack", isPrePack);
        ErrReporter ep = GoodsAndCashCenter.i().addNoCodeGoods(cv, configBean);
        actionByNocodeEpCode(w1, ep);
    }

    /**
     * Shared result handler for no-code adds. Success redraws the desk at the returned index, or
     * -1 when absent, and plays the add sound. Code 62 opens the entry dialog for the returned
     * goods. Code 6 offers to create the no-code goods on the server. The original weight is
     * carried along so each follow-up uses it.
     */
    private void actionByNocodeEpCode(double w1, ErrReporter ep) {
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
                    inx = -1;
                }
                // The sound runs before the desk refresh and uses the same index.
                playMedia(inx);
                cashDesk.refreshAfterGoodsAdd(inx, arr, MyResManager.getInstance().theCashingMessage, g);
            }
        } else if (ep.getErr() == 62) {
            // Without a Bundle, code 62 does nothing.
            if (ep.getBundle() != null) {
                openNocodeGoodsDialog((Goods) ep.getBundle().getSerializable("g"), w1);
            }
        } else if (ep.getErr() == 6) {
            openNocodeTipDialog(w1);
        } else {
            DialogShowManager.show(ep.getDescription(),getContext());
        }

    }

    /**
     * With play type 1, playMedia 0 is silent and any other value plays the add sound. With play
     * type 2, playMedia 0 plays the sound and any other value speaks the item name and price.
     * Other play types do nothing. Any exception in speech is only logged.
     */
    private void playMedia(int index) {
        int playMedia = configBean.getPlayMedia();
        if (AppBaseData.getInstance().getPlayType() == 1) {
            if (playMedia == 0) {
                return;
            }

            VoiceComponent.with(ApplicationUtil.getApp()).playAddGoodsSucceed(true);

        } else if (AppBaseData.getInstance().getPlayType() == 2) {
            if (playMedia == 0) {
                VoiceComponent.with(ApplicationUtil.getApp()).playAddGoodsSucceed(true);
                return;
            }
            try {

                List<String> listTable = new ArrayList<>();
                //进行语音合成
                HaveChooseItem haveChooseItem;

                HaveChooseCashingMessage cashingMessage = MyResManager.getInstance().theCashingMessage;

                // Counts the distinct non-empty makeTime values when the table-show config is 0.
                // Those entries shift the desk index against the cart list.
                for (HaveChooseItem theCashingMessage : cashingMessage.getHaveChooseItems()) {
                    // 计算桌号数量
                    boolean printTable = BaseUtil.getSystemConfig().getIsTableShow() == 0;
                    if (printTable && !listTable.contains(theCashingMessage.getMakeTime())
                            && !BaseUtil.isNull(theCashingMessage.getMakeTime())) {
                        listTable.add(theCashingMessage.getMakeTime());
                    }

                }

                // With no index, the item spoken is the first one when "addGoodsToTop" is 1, else
                // the last one.
                if (index <= -1) {
                    boolean b = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "addGoodsToTop", 0)
                            == 1;
                    if (b) {
                        haveChooseItem = cashingMessage.getHaveChooseItems().get(0);
                    } else {
                        haveChooseItem = cashingMessage.getHaveChooseItems()
                                .get(cashingMessage.getHaveChooseItems().size() - 1);
                    }
                } else {
                    // With index 5 and two distinct makeTime values counted, item 3 is spoken.
                    haveChooseItem = cashingMessage.getHaveChooseItems()
                            .get(index - listTable.size());
                }

                // The spoken name is the goods name, with its spec name in brackets when one
                // exists.
                String standardName = haveChooseItem.getGoods().getStandardName();
                if (BaseUtil.isNull(standardName)) {
                    standardName = haveChooseItem.getGoods().getGoods_name();
                } else {
                    standardName = String.format("%s(%s)", haveChooseItem.getGoods().getGoods_name(),
                            standardName);
                }
                TTSUtils.getInstance().ttsSpeak(standardName + "   " +
                        haveChooseItem.getOrgPayAmt() + getContext().getString(R.string.first_first));
            } catch (Exception ex) {
                LogUtil.w("合成语音异常", ex);
            }
        }
    }

    /**
     * Lets the cashier enter name, weight or time for a no-code item. goods must be non-null for
     * OK, because its name is set there. In weigh mode the input must parse as a double, or an
     * error message is shown. Otherwise it is sent as time goods. Both go through
     * actionByNocodeEpCode with the dialog's stable weight.
     */
    private void openNocodeGoodsDialog(Goods goods, double grossW) {
        final NoCodeGoodsDialog mNoCode = new NoCodeGoodsDialog(getContext(), goods, grossW,
                weightViewGroup);
        mNoCode.setKitMode(kitMode);
        // A null goods gives id 0.
        mNoCode.setGoodsId(goods == null ? 0 : goods.getId());
        mNoCode.setLastWeight(WeighterManager.getManager().getGrossWeight());
        mNoCode.show();
        mNoCode.setEditTextNumber();
        mNoCode.setOnClickOk(v -> {
            mNoCode.dismiss();
            if (!BaseUtil.isNull(mNoCode.getGoodsName())) {
                goods.setGoods_name(mNoCode.getGoodsName());
            }

            String input = mNoCode.getInput();
            double curStableWeight = mNoCode.getCurStableWeight();

            ContentValues contentValues = new ContentValues();
            contentValues.put("shelvesMode", shelvesMode);
            if (mNoCode.isWeigh()) {
                //称重
                boolean stable = mNoCode.isStable();
                boolean KGMode = WeighterManager.getManager().isKG();
                try {
                    double weigh = Double.parseDouble(input);
                    ErrReporter errReporter = GoodsAndCashCenter.i()
                            .putWeightGoods2Car(goods, curStableWeight, weigh, stable, KGMode, contentValues);
                    actionByNocodeEpCode(curStableWeight, errReporter);
                } catch (NumberFormatException ignored) {
                    DialogShowManager.show("输入价格非法", getContext());
                }
            } else {
                // 计时
                ErrReporter errReporter = GoodsAndCashCenter.i()
                        .putTimeGoods(goods, input, curStableWeight, contentValues);
                actionByNocodeEpCode(curStableWeight, errReporter);
            }
        });
    }

    /**
     * After confirmation the no-code goods is created on the server. The returned ErrReporter is
     * handled like a local add, so success puts the new item in the cart.
     */
    private void openNocodeTipDialog(double grossW) {
        final TipDialog tipDialog = new TipDialog(getContext());
        tipDialog.show();
        tipDialog.setContent("当前档案没有无码商品，请点击确定快速新增无码商品，新增商品将需要花费些许时间，请耐心等待");
        tipDialog.setOnClickOk(v -> {
            tipDialog.dismiss();
            GoodsAndCashCenter.i()
                    .saveNocodeGoods2Server(grossW, isPrePack, shelvesMode, configBean,
                            new CtrlTask.ICtrlResp<ErrReporter>() {
                                @Override
                                public void onSuccess(CtrlResult<ErrReporter> in) {
                                    ErrReporter errReporter = in.getData();
                                    actionByNocodeEpCode(grossW, errReporter);
                                }

                                @Override
                                public void onFailOrCancel(CtrlResult<ErrReporter> in) {
                                    DialogShowManager.show(in.getRespMsg(), getContext());
                                }
                            });
        });
    }

    /**
     * 快速录入提示框 PopupWindow
     */

    @OnClick(2131297351)
    public void onQuickInputClick() {
        // In the expanded layout a popup keyboard opens beside the more button. A typed code is
        // scanned, and the no-code key clicks the scanner's no-code button. The no-code key is
        // hidden in shelves mode. In the other layout the goods panel's keyboard opens.
        if (mCashFragment.isExpand()) {
            final CposKeyboard cposKeyboard = new CposKeyboard(getContext());
            cposKeyboard.setFocusable(false);
            // The popup is 74 dp narrower than the screen and opens 70 dp from the left edge. It
            // is not focusable, so key input is not taken from the activity.
            cposKeyboard.setWidth(ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(74));
            cposKeyboard.showAtLocation(moreBtn, Gravity.BOTTOM | Gravity.LEFT,
                    ConvertUtils.dp2px(70), 0);

            cposKeyboard.setCposKeyboardActionListener(code -> {
                cposKeyboard.dismiss();
                mCashFragment.scanGoods(code);
            });
            cposKeyboard.setNoCodeClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCashFragment.getScannerViewGroup() != null) {
                        mCashFragment.getScannerViewGroup().noCodeBtn.performClick();
                    }
                }
            });
            cposKeyboard.hideNoCode(shelvesMode);
        } else {
            goodsViewGroup.showKeyboard();
        }
    }

    /**
     * 计算一排能放下的按钮个数，以及每个按钮的宽度、高度
     */

    public void setOperaBtn() {
        // Works out how many 100 dp by 75 dp buttons fit in the width left after 664 dp, each with
        // 5 dp margins. With dp2px as identity on a 1920 px screen, the width is 1256 and the
        // count is (1256 - 10) / 110 = 11.
        int mMargin = ConvertUtils.dp2px(5);
        int width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(664);

        int eachBtnWidth = ConvertUtils.dp2px(100);
        int eachBtnHeight = ConvertUtils.dp2px(75);

        int numOfOption = (width - 2 * mMargin) / (eachBtnWidth + 2 * mMargin);

        LogUtil.I("当前可以放按钮个数：" + numOfOption + "， width:" + width);

        initOptView(numOfOption, eachBtnHeight, eachBtnWidth);

    }

    /**
     * False until initOptView has created optDefine.
     */
    public boolean isKjBtnShow() {
        if (optDefine == null) {
            return false;
        }
        return optDefine.isKjBtnShow();
    }

    /**
     * Rebuilds the button set. A new OptDefine receives the cached prepack and kit flags, the row
     * limit and button size, then redraws the quick payment buttons. Each button callback is
     * routed to the matching method of this class. Call it again after a mode change, because
     * OptDefine copies the flags when built.
     */
    public void initOptView(int nPaddingSize, int eachBtnHeight, int eachBtnWidth) {
        LogUtil.D("initOptView cached kitMode : " + kitMode);
        optDefine = new OptDefine(getContext());
        optDefine.setPrepack(isPrePack);
        optDefine.setAfterCashMode(kitMode);
        optDefine.optInit();
        optDefine.setMax(nPaddingSize);
        optDefine.setEachHeight(eachBtnHeight);
        optDefine.setEachWidth(eachBtnWidth);
        // Must run after setPrepack and optInit, so the quick payment buttons reflect the new
        // mode.
        optDefine.setKjzf(getContext(), layoutTwo, isPrePack);
        optDefine.setOnOptClickListener(new OptDefine.OnOptClickListener() {

            @Override
            public void onClickClearBtn() {
                onClearClick();
            }

            @Override
            public void onClickDelBtn() {
                onDelClick();
            }

            @Override
            public void onClickGiveBtn() {
                onGiveClick();
            }

            @Override
            public void onClickChangePriceBtn() {
                onPriceClick();
            }

            @Override
            public void onClickChangeNumBtn() {
                onChNumClick();
            }

            @Override
            public void onClickQ1Btn() {
                kjzf1OnClick();
            }

            @Override
            public void onClickQ2Btn() {
                kjzf2OnClick();
            }

            @Override
            public void onClickDscBtn() {
                onDiscountClick();
            }

            @Override
            public void onClickRefundBtn() {
                onRefundClick();
            }

            @Override
            public void onClickOpenBoxBtn() {
                onBoxClick();
            }

            @Override
            public void onClickRemarkBtn() {
                LogUtil.I("【点击单品备注】");
                // Row -1 is passed to the goods detail dialog for an item remark.
                int rowNo = -1;
                cashDesk.openGoodsDetailDialog(rowNo);

            }

            @Override
            public void onClickShopGuideBtn() {
                LogUtil.I("【点击导购员录入】");
                // Same as the shortcut: the guider is recorded without going on into settlement.
                input_guide = true;
                showSalesDialog(false, false, null,
                        false, false, null, MyResManager.getInstance().theCashingMessage);
            }

            @Override
            public void onClickAuthBtn() {
                LogUtil.I("【点击授权】");
                final AuthUtil authUtil = new AuthUtil();
                // Permission 115 is checked through PosMainModel. Already granted shows a notice,
                // and onAuth starts member card authorization instead.
                PosMainModel.getInstance().selectPermission(String.valueOf(115),
                        new PosMainInterface.SelectPermissionInterface() {
                            @Override
                            public void onSuccess(User user) {
                                authUtil.showTipDialog("POS当前已授权", getContext());
                            }

                            @Override
                            public void onAuth() {
                                authUtil.authMemberCard(getContext());
                            }

                            @Override
                            public void onError(String msg) {
                                AppHandler.showUIToast(msg);
                            }
                        });
            }

            /**
             * 整单备注
             */
            @Override
            public void onClickMainMarkBtn() {
                LogUtil.I("【点击整单备注】");
                cashDesk.addMainMark();
            }

            @Override
            public void onClickTableNoBtn() {
                LogUtil.I("【点击桌号录入】");
                cashDesk.recTableCode();
            }

            @Override
            public void onClickAddGoodsBtn() {
                LogUtil.I("【点击新增商品】");
                checkAddPerssion("");
            }

            @Override
            public void onClickSelfPresentionBtn() {
                LogUtil.I("【点击自助副屏】");
                onPresentationClick();
            }

            @Override
            public void onClickUnitBtn() {

                LogUtil.I("【点击规格】");

                changeStander(null);

            }

            @Override
            public void onClickMainDscBtn() {
                LogUtil.I("【点击整单优惠】");
                if (ButtonUtils.isFastDoubleClick()) {
                    LogUtil.D("重复点击整单优惠");
                    return;
                }
                popDiscount();
            }

            @Override
            public void onClickWeightContinuousBtn() {
                LogUtil.I("【点击连续取重】");
                // A new param is filled with copy so the stored one keeps its old values.
                // saveWeightMode sends both in the change event.
                WeighterParam weighterParam = new WeighterParam();
                WeighterParam weighterParam1 = new WeighterDB(ApplicationUtil.getApp()).select();
                if (weighterParam1 == null) {
                    AppHandler.showUIToast("请先配置直连秤信息");
                    return;
                }
                // Without stored scale settings, or with scheme index 0, continuous weighing is
                // refused.
                int weightMod = weighterParam1.getWeighMode();
                int curPositon = weighterParam1.getSchemeIndex();
                weighterParam.copy(weighterParam1);
                if (curPositon == 0) {
                    AppHandler.showUIToast("请先配置直连秤信息");
                    return;
                }
                // 连续取重模式下,所有商品称重结束前,商品不可从秤体表面拿下
                if (weightMod == 0) {
                    final TipDialog dialog = new TipDialog(getContext());
                    dialog.show();
                    dialog.setContent(
                            "连续取重模式下,所有商品称重结束前,"
                                    + "商品不可从秤体表面拿下,请确认是否使用?");
                    dialog.setOnClickCancel(v -> dialog.dismiss());
                    dialog.setOnClickOk(v -> {
                        dialog.dismiss();
                        // Mode 0 switches to mode 1 only after the warning is confirmed.
                        weighterParam.setWeighMode(1);
                        saveWeightMode(weighterParam1, weighterParam);
                    });
                } else {
                    //当前还有称重总重量时，不允许退出连续取重
                    double totalWeight = weightViewGroup.totalWeight;
                    // Leaving continuous weighing is refused while the weight view still holds a
                    // total above 0.
                    if (totalWeight > 0) {
                        AppHandler.showUIToast("请先结束连续取重");
                        return;
                    }
                    weighterParam.setWeighMode(0);
                    saveWeightMode(weighterParam1, weighterParam);
                }
            }

            @Override
            public void onClickDirectCashBtn() {
                LogUtil.I("【点击重打上一单】");
                rePrint();
            }

            @Override
            public void onClickQryMzk() {
                clickMZKQuery();
            }

            @Override
            public void onClickCheckInventoryInSameArea() {
                LogUtil.I("【点击同区域商品库存】");
                clickCheckInventoryInSameArea();
            }

            @Override
            public void onClickPreCheckOfGroupPurchase() {
                LogUtil.I("【点击团购前置核销】");
                clickPreCheckOfGroupPurchase();
            }

            @Override
            public void onClickGetWeightBtn() {
                // Toggles the manual weight setting between 1 and 2. Any other stored value
                // becomes 1.
                if (AppBaseData.getInstance().getManualWeight() == 1) {
                    AppBaseData.getInstance().setManualWeight(2);
                } else {
                    AppBaseData.getInstance().setManualWeight(1);

                }
            }

            @Override
            public void onClickTurnDish() {
                LogUtil.I("【点击转菜】");
                // Turning dishes needs login permission 144 before the desk runs it.
                AuthUtil.checkLoginEmpPermission(144, getContext(), () -> cashDesk.turnDishes());
            }

            @Override
            public void onClickCuiBtn() {
                cui();
            }
        });
        // Shelves buttons show their key label when OptDefine reports key values. They are written
        // here, not in setShelvesMode.
        if (optDefine.isShowKeyValue()) {
            changeShelves.setText(getContext().getString(R.string.modified_Modified) + " " + optDefine.getChangeValue());
            deleteShelvesBtn.setText(getContext().getString(R.string.delete_delete) + " " + optDefine.getDeleteValue());
            clearShelvesBtn.setText(getContext().getString(R.string.empty_empty) + " " + optDefine.getClearValue());
            printShelvesBtn.setText(getContext().getString(R.string.print) + " " + optDefine.getCashValue());
        } else {
            changeShelves.setText(getContext().getString(R.string.modified_Modified));
            deleteShelvesBtn.setText(getContext().getString(R.string.delete_delete));
            clearShelvesBtn.setText(getContext().getString(R.string.empty_empty));
            printShelvesBtn.setText(getContext().getString(R.string.print));
        }
    }

    /**
     * The stored-value card query dialog opens once permission 147 passes.
     */
    public void clickMZKQuery() {
        AuthUtil.checkLoginEmpPermission(147, getContext(), () -> {
            MzkQryDialog mzkQryDialog = new MzkQryDialog(getContext());
            mzkQryDialog.setPosMainActivity(getWeakReference());
            mzkQryDialog.show();
        });


    }

    /**
     * Group-buy vouchers can be pre-checked only in plain sale mode, not in refund mode, and only
     * when a payment with code "JHTG" exists. The pre-check runs on the live cart, not on a clone.
     */
    public void clickPreCheckOfGroupPurchase() {

        if (cashDesk.isRefundMode()) {
            AppHandler.showUIToast("退货模式不允许使用团购券前置核销");
            return;
        }

        if (shelvesMode || isPrePack) {
            AppHandler.showUIToast("仅交易模式下，允许前置核销。");
            return;
        }
        Payment payment = CashierFunc.newInstance().getPaymentByCode("JHTG");
        if (payment == null) {
            AppHandler.showUIToast("未启用 “聚合团购” 支付方式");
            return;
        }
        startPrePay(payment, MyResManager.getInstance().theCashingMessage);

    }

    /**
     * The same-area stock dialog opens once permission 143 passes.
     */
    public void clickCheckInventoryInSameArea() {
        AuthUtil.checkLoginEmpPermission(143, getContext(),
                () -> new CheckInventoryInSameAreaDialog(getContext()).show());
    }

    /**
     * 重打上一单
     */
    private void rePrint() {
        // Looks up the last sale in a CtrlTask and reprints its receipt. With no previous sale the
        // task returns an error whose message is shown. Success shows nothing.
        CtrlTask<Void> ctrlTask = new CtrlTask<Void>(() -> {
            SalesTable saleLastData = CashierFunc.newInstance().getSaleLastData();
            if (null != saleLastData) {
                String saleCode = saleLastData.getSale_code();
                LogUtil.I("重打单号：" + saleCode);
                PrinterUtil.rePrintReckoning(saleCode);
                return CtrlResult.createSuccessResult();
            } else {
                return CtrlResult.createErrorResult("未发现上一单信息");
            }
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> in) {

            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> in) {
                DialogShowManager.show(in.getRespMsg(), getContext());
            }
        });
        ctrlTask.exec();
    }

    /**
     * Stores the new scale params and applies them to WeighterManager. Mode 0 is self weigh and
     * unit 0 is KG. The manager receives old and new scheme, port and baud rate, with 0 or null
     * when oldWP is null. Then a weighter_change event is posted and the weight button text
     * refreshed.
     */
    private void saveWeightMode(WeighterParam oldWP, WeighterParam nowWP){
        WeighterDB localWeighterDB = new WeighterDB(ApplicationUtil.getApp());
        //发个通知改重量单位
        WeightChanger event = new WeightChanger();
        event.setNow(nowWP);
        event.setOld(oldWP);
        //数据变化，保存到数据库
        localWeighterDB.update(nowWP);
        //称重模式和重量单位
        WeighterManager.getManager().setSelfWeigh(nowWP.getWeighMode() == 0);
        WeighterManager.getManager().setKG(nowWP.getWeighterUnit() == 0);


        int oldSchemeIndex = oldWP==null?0: oldWP.getSchemeIndex();
        int newSchemeIndex = nowWP.getSchemeIndex();

        String oldSerialPort = oldWP==null?null: oldWP.getSerialPort();
        String newSerialPort = nowWP.getSerialPort();

        int oldBadurate = oldWP==null?0: oldWP.getBadurate();
        int newBadurate = nowWP.getBadurate();

        WeighterManager.getManager().updateWeighterParam(oldSchemeIndex,newSchemeIndex,oldSerialPort,newSerialPort,oldBadurate,newBadurate);


        EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.weighter_change ,event));

        //刷新按钮文字
        if (optDefine==null || layoutTwo==null){
            return;
        }
        // The weight mode button is found as the TextView child of layoutTwo whose id is 21.
        for (int i = 0; i < layoutTwo.getChildCount(); i++) {
            if (layoutTwo.getChildAt(i).getId() == 21 &&
                    layoutTwo.getChildAt(i) instanceof TextView) {
                ((TextView) layoutTwo.getChildAt(i)).setText(optDefine.refreshWeightMode());
            }
        }
    }

    /**
     * 点击更多
     */
    private void pop(View view) {
        // Opens the "more" grid above the given view. Rows are items / 3, rounded up: 7 items give
        // 3 rows, and the height is dp2px(186) plus dp2px(10) for each of the 4 gaps. Each tap
        // dismisses the popup and dispatches the item through optDefine.
        if (optDefine == null || cashDesk == null) {
            LogUtil.E("未初始化完毕或者初始化失败");
            return;
        }
        // The refund flag is set before getMoreOptBtn, so the list built matches the current
        // refund state.
        optDefine.setRefund(cashDesk.isRefundMode());
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.pop_more_new, null);
        GridView gridView = contentView.findViewById(R.id.grid_pop_more);
        List<OptBean> list = optDefine.getMoreOptBtn();
        gridView.setAdapter(new OptMoreAdapter(list));
        int mod = list.size() % 3;
        int line = list.size() / 3;
        if (mod != 0) {
            line++;
        }

        final KeyEventUtil keyEventUtil = new KeyEventUtil(getContext());
        int a = ConvertUtils.dp2px(310);
        int b = ConvertUtils.dp2px(line * 62) + (ConvertUtils.dp2px(10) * (line + 1));
        final PopupWindow pop = new PopupWindow(contentView, a, b);
        pop.setFocusable(true);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        // Any key event is forwarded to KeyEventUtil for the cash fragment and closes the popup.
        // Returning true consumes the event.
        contentView.setOnKeyListener((v, keyCode, event) -> {
            keyEventUtil.keyEvent(event, mCashFragment);
            pop.dismiss();
            return true;
        });
        //计算位置

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The popup is centered on the view horizontally and placed so its bottom edge is at the
        // view's top.
        int x = location[0] - (a / 2 - view.getWidth() / 2);
        int y = location[1] - b;
        LogUtil.D("x:" + x + " y:" + y);
        pop.showAtLocation(view, 0, x, y);
        gridView.setOnItemClickListener((parent, view1, position, id) -> {
            LogUtil.D("pos:" + position);
            pop.dismiss();
            OptBean item = (OptBean) parent.getItemAtPosition(position);
            optDefine.dispatchOptEvent(item);
        });
    }

    /**
     * Shelves mode blocks refund. After permission 102, kit mode calls refundOnHouJie and other
     * modes toggle the desk's refund mode.
     */
    public void onRefundClick() {
        LogUtil.I("【点击退货】");
        if (shelvesMode) {
            LogUtil.I("货架签模式屏蔽退货快捷键，放在这里拦截，包括点击事件");
            return;
        }

        AuthUtil.checkLoginEmpPermission(102, getContext(),
                () -> {
                    boolean refundMode = cashDesk.isRefundMode();
                    if (kitMode) {
                        cashDesk.refundOnHouJie();
                    } else if (refundMode) {
                        cashDesk.unRefundMode();
                    } else {
                        cashDesk.refundMode();
                    }
                }
        );

    }

    public void setRefundBtnText() {
        optDefine.setRefundText(layoutTwo, cashDesk.isRefundMode());
    }

    /**
     * Switches the self-service second screen. It is refused while the double screen setting is
     * on, taking the default setting when none is stored. When optDefine reports it open, the
     * presentation stops and the self logo is hidden. Otherwise it starts, gets this bar, the desk
     * and the goods panel plus the current cart, and shows the logo. saveOpenSelfBug runs after
     * either branch.
     */
    public void onPresentationClick() {
        //根据双屏开关
        LocalPresentBean localPresentBean = new DoubleScreenDb(ApplicationUtil.getApp()).select();
        if (localPresentBean == null) {
            localPresentBean = DoubleScreenDb.getNormal();
        }
        if (localPresentBean.isOpenDS()) {
            LogUtil.I("双屏已开启 禁止打开自助副屏");
            AppHandler.showUIToast("双屏已开启 如需开启自助副屏 请关闭双屏设置");

            return;
        }

        if (optDefine.isOpenSelfBuy()) {
            //关闭自助副屏
            PresentationWrapper.getInstance().stopSelfPresentation();

            if (cashDesk != null) {
                cashDesk.getImageViewSelfLogo().setVisibility(View.GONE);
            }
        } else {
            //打开自助副屏
            PresentationWrapper.getInstance().start(2);
            PresentationWrapper.getInstance().setSelfInterface(cashDesk);
            PresentationWrapper.getInstance().setGoodsViewGroup(goodsViewGroup);
            PresentationWrapper.getInstance().setOperationViewGroup(this);

            PresentationWrapper.getInstance()
                    .updateGoodsList(MyResManager.getInstance().theCashingMessage.getHaveChooseItems(),
                            MyResManager.getInstance().theCashingMessage.getRealPrice());

            if (cashDesk != null) {
                cashDesk.getImageViewSelfLogo().setVisibility(View.VISIBLE);
            }


            TipDialog dialog = new TipDialog(getContext());
            dialog.show();
            dialog.setContent("已切换为自助副屏模式");
            dialog.setConfirmStyle();
            dialog.setOnClickOk(v -> dialog.dismiss());
        }

        optDefine.saveOpenSelfBug();
    }

    public void checkAddPerssion(String barcode) {
        AuthUtil.checkLoginEmpPermission(127, getContext(),
                () -> {
                    creatGoods(barcode);
                }
        );

    }

    /**
     * New goods can only be created online. After the dialog reports created goods, a data update
     * runs with the tenant, branch and version parameters. Its finish posts a SyncFin event.
     */
    private void creatGoods(String barcode) {
        if (BaseUtil.isOffline()) {
            DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.this_mode), getWeakReference());
            return;
        }
        CreateGoodsNewDialog createGoodsDialog = new CreateGoodsNewDialog(getContext(), barcode, null);
        createGoodsDialog.show();
        createGoodsDialog.setCallback(goods -> {
            String[] updateParam =
                    new String[]{
                            AppBaseData.getInstance().getTenantId(),
                            AppBaseData.getInstance().getTenantCode(),
                            AppBaseData.getInstance().getBranchId(),
                            AppBaseData.getInstance().getBranchCode(),
                            BuildInfo.VERSION_NAME,
                            getContext().getString(R.string.tips),
                            "0"
                    };
            DataUpdateWrapper dataUpdateWrapper = new DataUpdateWrapper(AppHandler.getUIHandler());
            OnDownloadFinishCallbackImpl o = new OnDownloadFinishCallbackImpl() {

                @Override
                public void onDataFinish(boolean needSyncAll) {
                    super.onDataFinish(needSyncAll);
                    LogUtil.D("数据更新结束，重新检测促销商品方案");
                    EventEntity event = new EventEntity(EventEntity.EVENT_TYPE.SyncFin);
                    EventBus.getDefault().post(event);

                }

            };
            dataUpdateWrapper.start(getContext(), updateParam, o);
        });
    }

    /**
     * 关闭结算弹窗数据全部清空
     */
    public void closeCashWindowAfterSuc() {
        // Called after a finished settlement. Both dialogs are cleared and closed.
        // setNeedPayAmt("0") resets the button, stops forwarding the old amount and registers the
        // code callback again. aggPayUtil becomes null, so scans are no longer passed to it.
        LogUtil.I("关闭结算弹窗");
        if (cashDialog != null) {
            cashDialog.clearData();
            cashDialog.dismiss();
        }
        //隐藏副屏上的会员信息
        if (IotUtil.getInstance().isSuccess()) {
            IotUtil.getInstance().sendhideMemberInfo(true);
        }

        if (retCashDialog != null) {
            retCashDialog.clearData();
            retCashDialog.dismiss();
        }
        setNeedPayAmt("0");
        aggPayUtil = null;
    }

    /**
     * 混合支付中间页面刷新待支付列表
     */
    public void mixPay() {
        // Only a showing cash dialog refreshes its paid list.
        if (cashDialog != null && cashDialog.isShowing()) {
            cashDialog.refreshHavePayListView();
        }
    }

    /**
     * The showing cash dialog restarts its own timer. Otherwise this bar registers the payment
     * code callback again.
     */
    public void refreshTimer() {
        if (cashDialog != null && cashDialog.isShowing()) {
            cashDialog.startTimer();
        } else {
            startTimer();
        }
    }

    /**
     * Voucher SKU payments reach the cash dialog only while it is showing. Otherwise they are
     * dropped here.
     */
    public void jhtgSkuPay(JhtgEventBean jhtgEventBean) {
        if (cashDialog != null && cashDialog.isShowing()) {
            cashDialog.jhtgSkuPay(jhtgEventBean);
        }

    }

    /**
     * Pre-check voucher SKUs run against the live cart, and the result goes to the caller's
     * callback.
     */
    public void jhtgSkuPayPre(JhtgEventBean jhtgEventBean, CtrlTask.ICtrlResp<ErrReporter> iCtrlResp) {
        HaveChooseCashingMessage theCashingMessage = MyResManager.getInstance().theCashingMessage;
        GoodsAndCashCenter.i().jhtgSkuPayPre(theCashingMessage, jhtgEventBean, iCtrlResp);

    }

    /**
     * 会员储值支付完成，更新价格，刷新弹窗
     */
    public void changePriceAfterMemPay() {
        // After a stored-value payment, a showing dialog reloads its data so the recalculated
        // price appears.
        if (cashDialog != null && cashDialog.isShowing()) {
            LogUtil.I("【储值重算后价格刷新】");
            cashDialog.setUpData();
        }
    }

    /**
     * Reload after the sale config changes, since several settlement paths read configBean.
     */
    public void refreshConfig() {
        LogUtil.D("refresh sale config");
        configBean = BaseUtil.getSaleConfig();
    }

    /**
     * Kit mode refuses quick payment. Otherwise the first configured quick payment goes through
     * checkQ.
     */
    public void kjzf1OnClick() {
        if (kitMode) {
            DialogShowManager.show("后结不支持快捷支付", getContext());
        } else {
            checkQ(optDefine.getP1());
        }
    }

    public void kjzf2OnClick() {
        if (kitMode) {
            DialogShowManager.show("后结不支持快捷支付", getContext());
        } else {
            checkQ(optDefine.getP2());
        }
    }

    /**
     * Gates a quick payment: fast click, null payment, refund or training mode with a payment not
     * named cash, prepackage mode, IoT activity, empty cart. An undefined payment opens the quick
     * payment setup instead. Offline pays at once. Online runs the stock check, then the pre-check
     * voucher test, updates the displays and opens settlement with isQuick.
     */
    private void checkQ(final Payment payment) {
        if (ButtonUtils.isFastDoubleClick(45)) {
            LogUtil.I("checkQ fast click 7777");
            return;
        }
        if (payment == null) {
            return;
        }
        // Refunds outside the HSJ flavor allow only the payment named "现金".
        if (cashDesk.isRefundMode()
                && !FlavorUtil.isHSJ()
                && !"现金".equals(payment.getPayment_name())) {
            DialogShowManager.show("当前退货只支持现金!", getContext());
            return;
        }

        if (TrainingModeUtils.getInstance().isTrainingMode()
                && !"现金".equals(payment.getPayment_name())) {
            MessageDialog m = new MessageDialog(getContext());
            m.show();
            m.setMessage("当前是\"练习模式\"，只支持现金!");
            return;
        }

        if (isPrePack) {
            DialogShowManager.show("预包装模式不支持快捷支付", getContext());
            return;
        }

        // A slot whose name equals the "undefined" string opens the setup dialog instead of
        // paying.
        if (getContext().getString(R.string.undefined).equals(payment.getPayment_name())) {
            //设置快捷支付
            setQuickPayment();
            return;
        }

        if (IotUtil.getInstance().isSuccess()) {
            //如果开启刷脸，点击收银之后，直接不让收银，给出提示，刷脸中
            if (IotUtil.getInstance().isOpenGetFace()) {
                TipDialog tipDialog = new TipDialog(getContext());
                tipDialog.show();
                tipDialog.setTitle(getContext().getString(R.string.tips));
                tipDialog.setConfirmStyle();
                tipDialog.setContent("用户正在刷脸，请等待");
                tipDialog.setOnClickOk(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tipDialog.dismiss();
                    }
                });
                return;
            }


            if (IotUtil.getInstance().isRegisterMember()) {
                TipDialog tipDialog = new TipDialog(getContext());
                tipDialog.show();
                tipDialog.setTitle(getContext().getString(R.string.tips));
                tipDialog.setContent("用户正在副屏注册。如果想让用户继续注册，请点击取消。如果想退出用户注册，请点击确定！！");
                tipDialog.setOnClickOk(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        IotUtil.getInstance().sendCancelRegirst(false);
                        tipDialog.dismiss();
                    }
                });

                tipDialog.setOnClickCancel(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        tipDialog.dismiss();
                    }
                });

                return;
            }
        }
        final HaveChooseCashingMessage chooseCashingMessage = MyResManager.getInstance().theCashingMessage;
        if (chooseCashingMessage.getHaveChooseItems().isEmpty()) {
            DialogShowManager.show("请添加商品", getContext());
            return;
        }
        // A clone is settled, as in clickCashBtn, so later changes to the live cart do not affect
        // this payment.
        HaveChooseCashingMessage finalCloneCash = null;
        try {
            finalCloneCash = chooseCashingMessage.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.w("clone fail", e);
        }
        if (finalCloneCash == null) {
            return;
        }
        LogUtil.I("【点击快捷支付" + payment.getPayment_name() + "】");

        // 离线直接结算
        if (BaseUtil.isOffline()) {
            showByParams(false, false, null, false, true, payment, finalCloneCash);
            return;
        }

        final ProgressBarDialog progressBarDialog = new ProgressBarDialog(getContext());
        //这里需要加载一个等待动画
        progressBarDialog.show();

        final HaveChooseCashingMessage finalCloneCash1 = finalCloneCash;
        GoodsAndCashCenter.i().checkGoodsInventory(finalCloneCash,
                new CtrlTask.ICtrlResp<Void>() {
                    @Override
                    public void onSuccess(CtrlResult<Void> ctrlResult) {
                        progressBarDialog.dismiss();

                        GoodsAndCashCenter.i().checkPreJhtgPayAndNeedFinishCash(finalCloneCash1
                                , new CtrlTask.ICtrlResp<Boolean>() {
                                    @Override
                                    public void onSuccess(CtrlResult<Boolean> ctrlResult) {
                                        boolean preJhtg = ctrlResult.getData();
                                        // LED, LCD presentation and second screen get the cart
                                        // before payment starts. The LCD text shows discount plus
                                        // gift price to two decimals. The failure branch does the
                                        // same and goes on with preJhtg false.
                                        LedManagerUtil.updateLED(finalCloneCash1.getHaveChooseItems(), finalCloneCash1.getRealPrice(), 2, 1);
                                        SunmiPresentation.getInstance().sunmidisplay(finalCloneCash1.getHaveChooseItems(), finalCloneCash1.getTotalPrice() + "",
                                                MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationAdd(finalCloneCash1.getDiscountPrice(), finalCloneCash1.getGivePrice())),
                                                finalCloneCash1.getRealPrice() + "");
                                        PresentationWrapper.getInstance().setNowGoods(finalCloneCash1.getHaveChooseItems(), finalCloneCash1.getRealPrice(), finalCloneCash1.getDiscountPrice());

                                        showByParams(preJhtg, false, null, false, true, payment, finalCloneCash1);
                                    }

                                    @Override
                                    public void onFailOrCancel(CtrlResult<Boolean> ctrlResult) {
                                        LogUtil.E("检测是否直接对前置团购券结账失败，跳过此步骤，报错信息: " + ctrlResult.getRespMsg());
                                        LedManagerUtil.updateLED(finalCloneCash1.getHaveChooseItems(), finalCloneCash1.getRealPrice(), 2, 1);
                                        SunmiPresentation.getInstance().sunmidisplay(finalCloneCash1.getHaveChooseItems(), finalCloneCash1.getTotalPrice() + "",
                                                MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationAdd(finalCloneCash1.getDiscountPrice(), finalCloneCash1.getGivePrice())),
                                                finalCloneCash1.getRealPrice() + "");
                                        PresentationWrapper.getInstance().setNowGoods(finalCloneCash1.getHaveChooseItems(), finalCloneCash1.getRealPrice(), finalCloneCash1.getDiscountPrice());

                                        showByParams(false, false, null, false, true, payment, finalCloneCash1);
                                    }
                                }
                        );
                    }

                    @Override
                    public void onFailOrCancel(CtrlResult<Void> ctrlResult) {
                        progressBarDialog.dismiss();
                        DialogShowManager.show(ctrlResult.getRespMsg(), getWeakReference());
                    }
                }
        );

    }

    /**
     * Whole-order discount needs login permission 404 before mainDscOpt runs.
     */
    public void popDiscount() {
        AuthUtil.checkLoginEmpPermission(
                404,
                getContext(),
                this::mainDscOpt
        );
    }

    /**
     * Asks the cart center, with isPop true and the employee's own limits, whether a whole-order
     * favor can be entered. Code 6 opens the dialog with the returned "maxFavor", or 0 without a
     * Bundle. Any other code shows its description.
     */
    private void mainDscOpt() {
        HaveChooseCashingMessage curCash = MyResManager.getInstance().theCashingMessage;
        ContentValues cv = new ContentValues();
        cv.put("empMaxDsc", AppBaseData.getInstance().getEmpDscMax());
        cv.put("empMaxFavor", AppBaseData.getInstance().getEmpFavorMax());
        cv.put("isDsc", false);
        cv.put("isPop", true);

        ErrReporter er = GoodsAndCashCenter.i().manualDscOrFavor(cv, curCash);
        if (er.getErr() == 6) {
            Bundle bd = er.getBundle();
            popFavorDialog(bd == null ? 0D : bd.getDouble("maxFavor"), curCash);
        } else {
            DialogShowManager.show(
                    er.getDescription(),
                    getContext()
            );
        }
    }

    /**
     * Opens the whole-order dialog with the price combined with the existing whole-order favor
     * through refinedCaculationAdd, and the amount excluded by filterNotAllowDscGoods. OK applies
     * the entry. Code 0 redraws the desk and closes the dialog. Code 87 asks for authorization,
     * and other codes show their description.
     */
    private void popFavorDialog(double maxFavor, HaveChooseCashingMessage curCash) {
        double curPrice = MathUtils.refinedCaculationAdd(curCash.getRealPrice(), curCash.getMainYouhui());
        double zbzeOfLsAndHyzf = GoodsAndCashCenter.i().filterNotAllowDscGoods(curCash);
        WholeOrderDiscountDialog wodd = new WholeOrderDiscountDialog(getContext(), maxFavor, curPrice, zbzeOfLsAndHyzf);
        wodd.show();
        wodd.setTitle("整单优惠");
        wodd.setOkOnClick(
                v -> {
                    ContentValues cv = new ContentValues();
                    cv.put("num", wodd.getNumber());
                    cv.put("empMaxDsc", AppBaseData.getInstance().getEmpDscMax());
                    cv.put("empMaxFavor", AppBaseData.getInstance().getEmpFavorMax());
                    // Position 0 is a discount. Position 2 is sent as pos 1 and every other
                    // position as pos 0.
                    cv.put("isDsc", wodd.getPosition() == 0);
                    cv.put("isPop", false);
                    cv.put("pos", wodd.getPosition() == 2 ? 1 : 0);
                    ErrReporter er = GoodsAndCashCenter.i().manualDscOrFavor(cv, curCash);
                    if (er.getErr() == 0) {
                        double[] arr = er.getBundle().getDoubleArray("arr");
                        cashDesk.refreshAfterGoodsAdd(-1, arr, curCash,null);
                        wodd.dismiss();
                    } else if (er.getErr() == 87) {
                        go2Auth(wodd, er, wodd.getNumber(), wodd.getPosition() == 0, wodd.getPosition() == 2 ? 1 : 0, curCash);
                    }
                    else {
                        DialogShowManager.show(er.getDescription(), getContext());
                    }
                }
        );
    }

    /**
     * Entry for a combined payment code. If the pre-check voucher test succeeds, settlement opens
     * with isHzfInner and the code. If it fails, only a log is written and no settlement starts.
     */
    public void hzfInner(String code, HaveChooseCashingMessage curCash, Payment payment) {
        GoodsAndCashCenter.i().checkPreJhtgPayAndNeedFinishCash(curCash,
                new CtrlTask.ICtrlResp<Boolean>() {
                    @Override
                    public void onSuccess(CtrlResult<Boolean> result) {
                        boolean isPreJhtgPayAndNeedFinishCash = result.getData();
                        showByParams(
                                isPreJhtgPayAndNeedFinishCash,
                                true,
                                code,
                                false,
                                false,
                                payment,
                                curCash
                        );
                    }

                    @Override
                    public void onFailOrCancel(CtrlResult<Boolean> result) {
                        LogUtil.E("检测是否直接对前置团购券结账失败，跳过此步骤，报错信息: " + result.getRespMsg());
                    }
                });
    }

    /**
     * Prepares a quick payment on curCash. The bill code is replaced unless a cached sale is being
     * restored and the cart has pre-checkout items plus a code. The LED is updated. HSJ may flag
     * coupon sending, apply wipe-zero per PayInfo, and pass through hsjInit. Otherwise wipe-zero
     * applies only with setting "mr" 2, no recorded payments and a payment that allows it.
     */
    private void startQuickPay(Payment payment, HaveChooseCashingMessage curCash, PosSaleTemp posSaleTemp) {
        HaveChooseCashingMessage cur = curCash;
        boolean restorePayRec = (posSaleTemp != null);
        boolean needCashNum = GoodsAndCashCenter.i().cashHasPreCheckoutItems(curCash);
        // When restoring, posSaleTemp is non-null, so the cached bill code stays and tokens match
        // the interrupted payment.
        if (!restorePayRec && (!needCashNum || (BaseUtil.isNull(curCash.getBillCode())))) {
            String mTradeBillCode = BaseUtil.genarateTradeBillCode();
            LogUtil.I("流水号+1：" + mTradeBillCode);
            cur.setBillCode(mTradeBillCode);
        }
        LedShow(payment, cur);
        if (FlavorUtil.isHSJ()) {
            payment.setPayAmount(String.valueOf(cur.getRealPrice()));
            payment.setTotalAmount(cur.getRealPrice());
        }
        // The DisCoupon option "YES" sends coupons only for non-refund carts, retreat mode 0.
        PosOpt posOpt = CashierFunc.newInstance().selectPosOpt("DisCoupon", "hsj");
        if (posOpt != null) {
            String send = posOpt.getValue();
            if (!BaseUtil.isNull(send) && "YES".equals(send) && cur.getRetreatMode() == 0) {
                cur.setSendZQ(true);
            }
        }
        if (FlavorUtil.isHSJ()) {
            PayInfo payInfo = CashierFunc.newInstance().selectPayInfo(payment.getPayment_code());
            if (payInfo != null) {
                String isWipeZero = payInfo.getIsWipeZero();
                // Boolean.parseBoolean accepts only "true" in any case. Any other value, or null,
                // skips wipe-zero.
                if (Boolean.parseBoolean(isWipeZero)) { // 此支付抹零
                    if (isNotRefundOrIsRefundAndMoling(cur)) {
                        BaseUtil.caculateReceive(cur);
                        BaseUtil.caculateMoLing(cur);
                    }
                }
            }

            hsjInit(cur, payment);
        } else if (SharedPreferencesUtil.getInt(getContext(), "mr") == 2) {
            if (cur.getSapList().isEmpty()) {
                if (payment.isAllowML()) {
                    BaseUtil.caculateReceive(cur);
                    BaseUtil.caculateMoLing(cur);
                }
                startPay(payment, cur, posSaleTemp);
            } else {
                startPay(payment, cur, posSaleTemp);
            }
        } else {
            startPay(payment, cur, posSaleTemp);
        }
    }

    /**
     * Null gives false. A refund, retreat mode 1, rounds only when the RCut option is "YES". Any
     * other cart gives true.
     */
    private boolean isNotRefundOrIsRefundAndMoling(HaveChooseCashingMessage cur) {
        if (cur == null)
            return false;
        if (cur.getRetreatMode() == 1) { // 是退货
            PosOpt posOpt = CashierFunc.newInstance().selectPosOpt("RCut", "hsj");
            if (posOpt != null) {
                String encunter = posOpt.getValue();
                if (!BaseUtil.isNull(encunter) && "YES".equals(encunter)) {
                    return true;// 退货才抹零
                }
            }
            return false; // 退货不抹零
        }
        return true;
    }

    /**
     * HSJ step before payment. A CtrlTask loads the employee and, outside refund mode, gift
     * promotions for the member type, or "*" with no member. If any are found, a picker adds the
     * chosen items to curCash and adjusts its real, total and discount prices before paying. No
     * promotions, a failure or onClickFail pay unchanged. An empty or null selection does not call
     * startPay.
     */
    private void hsjInit(HaveChooseCashingMessage curCash, Payment payment) {
        List<PromotionPresentR> mzPromotionPresentRS = new ArrayList<>();
        new CtrlTask<User>(new CtrlTask.ICtrlWork<User>() {
            @Override
            public CtrlResult<User> doWork() {
                Membership ms = curCash.getMs();
                String cardNo = "*";
                if (ms != null) {
                    cardNo = ms.getTypeCode();
                }
                User mUser = CashierFunc.newInstance().getUserInfo(AppBaseData.getInstance().getEmpCode());
                if (!cashDesk.getSelectGoodsAdapter().isRefundMode()) {
                    List<HaveChooseItem> haveChooseItems = curCash.getHaveChooseItems();
                    List<PromotionPresentR> list = GoodsAndCashCenter.i().getPm().mzPrommotion(cardNo, haveChooseItems);
                    if (list != null) {
                        mzPromotionPresentRS.addAll(list);
                    }
                }
                return CtrlResult.createSuccessResult(mUser);
            }
        }, new CtrlTask.ICtrlResp<User>() {
            @Override
            public void onSuccess(CtrlResult<User> result) {
                if (mzPromotionPresentRS.size() != 0) {
                    PromotionPresentRDialog promotionPresentRDialog = new PromotionPresentRDialog(getContext(), mzPromotionPresentRS);
                    promotionPresentRDialog.show();
                    promotionPresentRDialog.setSelectOnClickListener(new PromotionPresentRDialog.SelectOnClickListener() {
                        @Override
                        public void onClick(ArrayList<HaveChooseItem> goodsDetail, double addPrice, double dscTotal) {
                            // When the first promotion's isScore is "0", every item in the cart
                            // and in the selection gets that value. Selected items get the first
                            // promotion's code.
                            if (goodsDetail != null && goodsDetail.size() != 0) {
                                String isScore = mzPromotionPresentRS.get(0).getIsScore();
                                if ("0".equals(isScore)) {
                                    List<HaveChooseItem> haveChooseItems = curCash.getHaveChooseItems();
                                    for (HaveChooseItem item : haveChooseItems) {
                                        item.getGoods().setIsScore(isScore);
                                    }
                                    for (HaveChooseItem item : goodsDetail) {
                                        item.getGoods().setIsScore(isScore);
                                    }
                                }
                                for (HaveChooseItem item : goodsDetail) {
                                    item.setPromotionCode(mzPromotionPresentRS.get(0).getPromotionCode());
                                }
                                curCash.getHaveChooseItems().addAll(goodsDetail);
                                // addPrice is added to the real price and dscTotal to the total.
                                // The discount becomes the old discount less trunc, plus dscTotal
                                // less addPrice, all through the MathUtils hsj and refined
                                // helpers.
                                curCash.setRealPrice(MathUtils.refinedCaculationAdd(curCash.getRealPrice(), addPrice));
                                double discountPrice = MathUtils.hsjRefinedCaculationSub(curCash.getDiscountPrice(), curCash.getTrunc());
                                curCash.setTotalPrice(MathUtils.hsjRefinedCaculationAdd(curCash.getTotalPrice(), dscTotal));
                                discountPrice = MathUtils.refinedCaculationAdd(discountPrice, MathUtils.hsjRefinedCaculationSub(dscTotal, addPrice));
                                curCash.setDiscountPrice(discountPrice);
                                startPay(payment, curCash, null);
                            }
                        }

                        @Override
                        public void onClickFail() {
                            startPay(payment, curCash, null);
                        }
                    });
                } else {
                    startPay(payment, curCash, null);
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<User> result) {
                startPay(payment, curCash, null);
            }
        }).exec();
    }

    /**
     * HSJ refunds use a new FtrAggRetPayUtil with the full real price. Otherwise JHTG payments are
     * added to the clone first, and both outcomes start the singleton FtrAggPayUtil for the unpaid
     * amount. Tokens are tenant or branch code, bill code and a number from 0 to 9999. Tenant
     * "T1", bill "B100" and random 0.42 give "T1B1004200".
     */
    private void startPay(Payment payment, HaveChooseCashingMessage cloneCashF, PosSaleTemp posSaleTemp) {
        if (FlavorUtil.isHSJ() && cloneCashF.getRetreatMode() == 1) {
            aggRetPayUtil = new FtrAggRetPayUtil();
            aggRetPayUtil.setContext(weakReference.get());
            aggRetPayUtil.setM(cloneCashF);
            aggRetPayUtil.setMemberToken(AppBaseData.getInstance().getTenantId() + cloneCashF.getBillCode() + (int) (Math.random() * 10000));
            aggRetPayUtil.setVoucherMap(voucherMap);
            payment.setTotalAmount(cloneCashF.getRealPrice());
            aggRetPayUtil.startPay(payment, cloneCashF.getRealPrice());
        } else {
            JHTGPayUtils.addPaymentByJhtgEventBean(cloneCashF
                    , new CtrlTask.ICtrlResp<Boolean>() {
                        @Override
                        public void onSuccess(CtrlResult<Boolean> result) {
                            // 开始支付
                            aggPayUtil = FtrAggPayUtil.getInstance();
                            aggPayUtil.setQuick(true);
                            aggPayUtil.setWeakReference(weakReference);
                            aggPayUtil.setM(cloneCashF);
                            aggPayUtil.setVoucherMap(voucherMap);
                            // A restore reuses the member and points tokens saved in posSaleTemp,
                            // so the retried payment carries the same tokens as the interrupted
                            // one.
                            boolean restorePayRec = posSaleTemp != null;
                            if (restorePayRec) {
                                aggPayUtil.setMemberToken(posSaleTemp.getMemberToken());
                            } else {
                                aggPayUtil.setMemberToken(AppBaseData.getInstance().getTenantId() + cloneCashF.getBillCode() + (int) (Math.random() * 10000));
                            }
                            if (PosPayment.isJF(payment.getPayment_code())) { // 是积分支付
                                if (restorePayRec) {
                                    String bousonToken = posSaleTemp.getJfToken();
                                    aggPayUtil.setBonousToken(bousonToken);
                                    LogUtil.I("恢复支付：积分支付防重标志：" + bousonToken);
                                } else {
                                    String bousonToken = AppBaseData.getInstance().getBranchCode() + cloneCashF.getBillCode() + (int) (Math.random() * 10000);
                                    LogUtil.I("积分支付防重标志：" + bousonToken);
                                    aggPayUtil.setBonousToken(bousonToken);
                                }
                            }
                            // The amount is what is still unpaid, so payments already recorded on
                            // the clone are not charged twice.
                            double currentAmount = CalculateUtils.calculateUnpayAmount(cloneCashF);
                            aggPayUtil.startPay(payment, currentAmount, posSaleTemp, restorePayRec);
                        }

                        @Override
                        public void onFailOrCancel(CtrlResult<Boolean> result) {
                            // 开始支付
                            aggPayUtil = FtrAggPayUtil.getInstance();
                            aggPayUtil.setQuick(true);
                            aggPayUtil.setWeakReference(weakReference);
                            aggPayUtil.setM(cloneCashF);
                            aggPayUtil.setVoucherMap(voucherMap);
                            boolean restorePayRec = posSaleTemp != null;
                            if (restorePayRec) {
                                aggPayUtil.setMemberToken(posSaleTemp.getMemberToken());
                            } else {
                                aggPayUtil.setMemberToken(AppBaseData.getInstance().getTenantId() + cloneCashF.getBillCode() + (int) (Math.random() * 10000));
                            }
                            if (PosPayment.isJF(payment.getPayment_code())) { // 是积分支付
                                if (restorePayRec) {
                                    String bousonToken = posSaleTemp.getJfToken();
                                    aggPayUtil.setBonousToken(bousonToken);
                                    LogUtil.I("恢复支付：积分支付防重标志：" + bousonToken);
                                } else {
                                    String bousonToken = AppBaseData.getInstance().getBranchCode() + cloneCashF.getBillCode() + (int) (Math.random() * 10000);
                                    LogUtil.I("积分支付防重标志：" + bousonToken);
                                    aggPayUtil.setBonousToken(bousonToken);
                                }
                            }
                            double currentAmount = CalculateUtils.calculateUnpayAmount(cloneCashF);
                            aggPayUtil.startPay(payment, currentAmount, posSaleTemp, restorePayRec);
                        }
                    });

        }
    }

    /**
     * Starts the group-buy pre-check on the live cart through the singleton with the shared
     * voucher map, without a clone or a new bill code.
     */
    private void startPrePay(Payment payment, HaveChooseCashingMessage curCash) {
        aggPayUtil = FtrAggPayUtil.getInstance();
        aggPayUtil.setQuick(true);
        aggPayUtil.setWeakReference(weakReference);
        aggPayUtil.setM(curCash);
        aggPayUtil.setVoucherMap(voucherMap);
        aggPayUtil.startPrePay(payment);
    }

    /**
     * Builds goods and payment details for the sale time and queries the gift scheme. It returns
     * the whole response parsed as ZqBean only when "isSuccess" is true and data has a non-null
     * "scheme". Any exception, including a missing "data" object, gives null.
     */
    private static ZqBean getConsumeScheme(HaveChooseCashingMessage cur, Payment p, long saleTime) {
        ZqBean bean = null;
        try {
            String saleTimeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(saleTime);
            String hyCode = "";
            if (cur.getMs() != null)
                hyCode = cur.getMs().getCardNo();
            JSONArray goodsDetails = BaseUtil.generateHsjGoodsDetails(cur, saleTimeStr);
            JSONArray payDetails = BaseUtil.generateHsjPayDetails(cur, saleTimeStr, p);
            String result = PosApi.getTradGiftQuery(cur.getBillCode(), saleTimeStr, hyCode, goodsDetails, payDetails);
            JSONObject jsonObject = new JSONObject(result);
            boolean isSuccess = jsonObject.getBoolean("isSuccess");
            JSONObject data = jsonObject.getJSONObject("data");
            LogUtil.D("消费有礼方案：" + result);
            if (isSuccess && (!data.isNull("scheme")) && (!data.isNull("scheme"))
            ) {
                Gson gson = new Gson();
                bean = gson.fromJson(result, ZqBean.class);
            }
        } catch (Exception e) {
            LogUtil.E("获取消费有礼方案失败：" + e.getMessage());
        }
        return bean;
    }

    /**
     * Only the payment kinds listed here, tested by PosPayment, update the LED.
     */
    private void LedShow(Payment payment, HaveChooseCashingMessage cur) {
        String code = payment.getPayment_code();
        if (PosPayment.isHZF(code) || PosPayment.isZFB(code) || PosPayment.isWX(code)
                || PosPayment.isHYZF(code) || PosPayment.isJF((code))) {
            LedManagerUtil.updateLED(cur.getHaveChooseItems(), cur.getRealPrice(), 2, 1);
        }
    }

    /**
     * A scanned code goes to the showing cash dialog and to the active payment util, possibly
     * both. The result is false only when neither received it.
     */
    public boolean setSunmiScan(String s) {
        boolean dispatched = false;
        if (cashDialog != null && cashDialog.isShowing()) {
            cashDialog.setSunmiScan(s);
            dispatched = true;
        }
        if (aggPayUtil != null) {
            aggPayUtil.setSunmiScan(s);
            dispatched = true;
        }
        return dispatched;
    }

    @OnClick(R.id.check_all)
    public void onChooseClick() {
        // 扫码模式下不允许全选
        if (SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "scanmode") == 1) {
            AppHandler.showUIToast("扫码模式不支持全选");
            LogUtil.I("扫码模式不支持全选");
            return;
        }
        goodsViewGroup.allChooseGoods();
    }

    @OnClick(R.id.weight_unit)
    void onWeightUnitOnClick() {
        if (ButtonUtils.isFastDoubleClick(R.id.weight_unit)) {
            return;
        }

        WeightUnitDialog weightUnitDialog = new WeightUnitDialog(getContext());
        weightUnitDialog.show();
        weightUnitDialog.setOnClickOk(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen unit is only saved to preferences. Nothing else is updated here.
                SharedPreferencesUtil.putInt(ApplicationUtil.getApp(), "weight_unit", weightUnitDialog.getUnit());
                weightUnitDialog.dismiss();
            }
        });
    }

    /**
     * The delete label on the shelves row reuses the main delete flow, fast-click guard included.
     */
    @OnClick(R.id.del)
    public void delOnLable() {
        onDelClick();
    }

    @OnClick(R.id.clear)
    public void clearOnLable() {
        onClearClick();
    }

    private void setQuickPayment() {
        new QuickPaymentDialog(getContext()).show();
    }

    //二合一启动收款的前置部分参数都准备好了
    private void hzfInner2(String payUserId, String code, HaveChooseCashingMessage hcm, Payment payment) {

        // Runs a combined code payment on a clone of hcm. JHTG payments are added first. Each
        // outcome sets the singleton util with a fresh member token and calls hzfPay with
        // payUserId, which may be null, the code and the unpaid amount. A clone failure ends the
        // payment silently.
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
            // A new bill code is made when the JHTG step returns false or the clone has no code. A
            // failed step always gets a new code.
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

    /**
     * Before a combined code payment, a cart that already has a member pays with that member's pay
     * user id. With scanMem 0 it pays with no member. Otherwise the member is looked up by the
     * code. If found, it is logged in or the cart recalculated, then hzfPay applies the scanMem
     * rule. If the lookup fails, payment goes on without a member.
     */
    private void extracted(String code, final HaveChooseCashingMessage curCash, final Payment payment) {
        if (curCash.getMs() != null) {
            hzfInner2(curCash.getMs().getPayUserId(), code, curCash, payment);
            return;
        }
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
                    // With no current member, memberLogin adds the member. With a member already
                    // present, the cart is recalculated for the scanned one and the old member is
                    // kept for a possible undo.
                    Membership oldMem = curCash.getMs();
                    if (oldMem == null) {
                        cashDesk.memberLogin(m);
                        hzfPay(m, orgAmt, oldMem);
                        return;
                    }
                    GoodsAndCashCenter.i().reCaculate(curCash, m);
                    hzfPay(m, orgAmt, oldMem);
                }

                // scanMem 1 uses the member without asking. Other values show the amount before
                // and after the member and let the cashier choose. When priority member payment is
                // on and balance minus deposit exceeds the real price, the whole amount is paid
                // from the wallet on a clone. Balance 100 with deposit 20 leaves 80, so a price of
                // exactly 80 goes to hzfInner2 instead.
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
                                // Wallet payment always gets a new bill code on the clone, with a
                                // member token built like the others.
                                LogUtil.I("流水号+1：" + flowNo);
                                cloneCash.setBillCode(flowNo);
                                LogUtil.D("clone 单据信息：" + cloneCash.toString());
                                // The wallet payment record is loaded by the code from
                                // PosPayment.getPayHyqb().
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

                    } else {
                        final TipDialog dialog = new TipDialog(getContext());
                        dialog.show();
                        dialog.setContent("原支付金额为：" + orgAmt + "，录入会员后支付金额为：" + realAmt);
                        dialog.setCancelText("不用会员");
                        dialog.setOKText("使用会员");
                        dialog.setOnClickOk((v) -> {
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


                        // Refusing the member undoes the login: logout when there was no member
                        // before, else the old member is logged in again. The payment then runs
                        // without a member.
                        dialog.setOnClickCancel((v) -> {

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
                    dialog.dismiss();
                    hzfInner2(null, code, curCash, payment);
                }
            });
        }
    }

    /**
     * Entry for a scanned stored-value quick payment. If the voucher test succeeds, settlement
     * opens with isquickHYZF. If it fails, only a log is written.
     */
    public void startScanQuickChuZhiPay(HaveChooseCashingMessage curCash, Payment memBerPayment) {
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

    /**
     * Builds the list for the urge-dish dialog. An empty list shows a message and the dialog is
     * not opened. OK refreshes the desk's list adapter when one exists.
     */
    private void cui() {
        final CuiCaiDialog dialog = new CuiCaiDialog(getContext());

        List<HaveChooseItem> list = dialog.consQiCaiData();
        if (list.isEmpty()) {
            DialogShowManager.show(getContext().getString(R.string.cui_err_empty), getContext());
        } else {
            dialog.setArr(list);
            dialog.show();
            dialog.setOnDialogOkClickCallback(() -> {
                SelectGoodsAdapter sc = cashDesk.getSelectGoodsAdapter();
                if (sc != null) {
                    sc.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Same steps as hzfInner2 on a clone of hcm, but it ends in a plain startPay for the unpaid
     * amount, without a payment code.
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

    /**
     * Finishes a sale paid by pre-checked vouchers. It returns while a cash dialog is registered.
     * With scan-more and a table order, the order goes through directCash first. A failure there
     * only shows its message. JHTG payments are then added and both outcomes call
     * finishPreCheckJhtg on the singleton. The displays are updated along the way.
     */
    public void preJhtgPayAndFinishCash(final HaveChooseCashingMessage cloneCashF) {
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
                            // Only the table-order path shows the loading message before
                            // finishing.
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

                    transData2LedOrPresentation(oldHC3);
                }

                @Override
                public void onFailOrCancel(CtrlResult result) {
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
