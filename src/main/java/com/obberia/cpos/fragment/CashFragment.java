/*
 * Runs the checkout screen. It links the scanner, goods, weighing, cash-desk and operation view
 * groups to each other. It turns scanned codes and goods taps into GoodsAndCashCenter add calls,
 * then reacts to the returned ErrReporter code: it refreshes the cart, or opens a follow-up dialog
 * whose OK button goes back into the same add path. The cart all of these paths read and change is
 * MyResManager's theCashingMessage. EventBus events drive payment completion, voids, config, sync
 * and member changes. setPosMainActivity has to be called before the navigation, loading-message
 * and scan-callback paths that use the host activity.
 */
package com.obberia.cpos.fragment;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.obberia.bean.ConfigBean;
import com.obberia.bean.GeneralResponseBean;
import com.obberia.bean.HsjDscCodeDataItemBean;
import com.obberia.bean.JhtgEventBean;
import com.obberia.bean.VoucherItemData;
import com.obberia.bean.WeightChanger;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.bean.EventBusDataCarrier;
import com.obberia.cpos.device.LedManager;
import com.obberia.cpos.device.LedManagerUtil;
import com.obberia.cpos.device.LedScreenManager;
import com.obberia.cpos.device.sunmi.SunmiDeviceService;
import com.obberia.cpos.dialog.CashDialog;
import com.obberia.cpos.dialog.CustomDialog;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.FloatDialog;
import com.obberia.cpos.dialog.HsjMoneyDialog;
import com.obberia.cpos.dialog.PackSelectDialog;
import com.obberia.cpos.dialog.PreTareWeightDialog;
import com.obberia.cpos.dialog.SearchGoodsDialog;
import com.obberia.cpos.dialog.StandardDialog;
import com.obberia.cpos.dialog.TasteAndStandardDilaog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.dialog.WeightDialog;
import com.obberia.cpos.fragment.printerset.AddPrinterFragment;
import com.obberia.cpos.fragment.printerset.NewAddPrinterFragment;
import com.obberia.cpos.presentation.MessagePresentation;
import com.obberia.cpos.presentation.PresentationWrapper;
import com.obberia.cpos.util.FtrAggPayUtil;
import com.obberia.cpos.util.KeyEventUtil;
import com.obberia.cpos.weight.WeighterManager;
import com.obberia.cpos.widget.CashDeskViewGroup;
import com.obberia.cpos.widget.GoodsViewGroup;
import com.obberia.cpos.widget.OperationViewGroup;
import com.obberia.cpos.widget.ScannerViewGroup;
import com.obberia.cpos.widget.WeightViewGroup;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.BranchMenuR;
import com.obberia.db.entity.DishMenu;
import com.obberia.db.entity.EventEntity;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.PackageGoods;
import com.obberia.db.entity.Payment;
import com.obberia.db.entity.PosSaleTemp;
import com.obberia.db.entity.TurnDishInfos;
import com.obberia.db.entity.WeighterParam;
import com.obberia.global.AppBaseData;
import com.obberia.global.Constants;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.library.widget.LoadingDialog;
import com.obberia.scan.ScanCodeListener;
import com.obberia.service.goods.ErrReporter;
import com.obberia.service.goods.ErrReporterCallback;
import com.obberia.service.goods.GoodsAndCashCenter;
import com.obberia.service.payment.PosPayment;
import com.obberia.service.table.KitTableControl;
import com.obberia.service.trade.JHTGPayUtils;
import com.obberia.service.trade.ZkmOperationUtil;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.ButtonUtils;
import com.obberia.util.ContextUtil;
import com.obberia.util.DateUtil;
import com.obberia.util.DeviceUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.JsonUtil;
import com.obberia.util.ScannerUtilV2;
import com.obberia.util.StringUtils;
import com.obberia.util.TTSUtils;
import com.obberia.voiceplay.VoiceComponent;
import com.welrarex.middleware.Middleware;
import com.minevo.wmpos.WmAceKG;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * 类描述:结算界面
 */
public class CashFragment extends BaseFragment implements GoodsViewGroup.goodsItemClick, CashDeskViewGroup.onGoodsUICallback, ScannerViewGroup.ScannerCallback, ScanCodeListener.OnScanCodeResultCallback {

    /**
     * Child 0 is the normal cash layout and child 1 the expanded scanner layout. shouqi2CashMode
     * and expand2ScanMode switch between them and keep the expand flag in step with the displayed
     * child.
     */
    @BindView(R.id.vf_cash_fragment)
    ViewFlipper viewFlipper;
    @BindView(R.id.scanner)
    ScannerViewGroup scannerViewGroup;
    @BindView(R.id.area_goods_cash)
    GoodsViewGroup goodsViewGroup;
    /**
     * 称重组件
     */
    @BindView(R.id.area_weight_cash)
    WeightViewGroup weightViewGroup;
    /**
     * 称重组件父布局
     */
    @BindView(R.id.WeightViewGroupParent)
    public RelativeLayout mRelativeLayoutWeightViewGroupParent;

    @BindView(R.id.area_desk_cash)
    CashDeskViewGroup cashDeskViewGroup;
    @BindView(R.id.area_opera_cash)
    OperationViewGroup operationViewGroup;

    /**
     * Sale mode flags. setPrepackMode, setKitMode and setShelvesMode each clear the other two
     * flags. scanGoods copies all three into the ContentValues it sends, and the add paths read
     * shelvesMode and prepackMode.
     */
    private boolean prepackMode;
    private boolean kitMode;
    private boolean shelvesMode;

    /**
     * True while the scanner layout is displayed. Many handlers update scannerViewGroup only when
     * this is set, so it must change together with the flipper's displayed child.
     */
    private boolean expand;
    /**
     * Kept so that a FloatDialog handed over before the view is bound still reaches
     * cashDeskViewGroup when setUpView runs.
     */
    private FloatDialog floatDialog;

    /**
     * In search mode, collects key events and reports each finished code to the callback installed
     * by scannerOption.
     */
    private final ScannerUtilV2 scannerUtil = new ScannerUtilV2(200);
    /**
     * Runs shortcut keys against the fragment returned by isCashTop when a finished code is a
     * single key and search mode is off.
     */
    private final KeyEventUtil keyEventUtil = new KeyEventUtil(getContext());
    /**
     * Host activity, set through setPosMainActivity. Fragment navigation, loading messages, the
     * code-listener callback and isCashTop all read it, so it must be set before those paths run.
     */
    PosMainActivity posMainActivity;

    /**
     * Singleton listener that groups hardware key input into codes and delivers them to
     * onScanCodeResult. It is registered in setUpView and unregistered in onDestroyView, so a
     * destroyed view no longer receives results.
     */
    private ScanCodeListener scanCodeListener;

    /**
     * 收银配置
     */
    private ConfigBean configBean = BaseUtil.getSaleConfig();

    @Override
    protected int setLayoutResourceID() {
        // Weight regions 1 and 2 inflate fragment_cash_kjzf2, and any other value inflates
        // fragment_cash_kjzf. setUpView then moves or hides the weighing view according to the
        // same region value.
        if(configBean.getWeightRegion() == 1 ){
            return R.layout.fragment_cash_kjzf2;
        }else{
            if( configBean.getWeightRegion() == 2 ){
                return R.layout.fragment_cash_kjzf2;
            }
            return R.layout.fragment_cash_kjzf;
        }
    }

    @Override
    protected void setUpView() {
        // The listener is a shared instance, so the callback added here must be removed in
        // onDestroyView.
        scanCodeListener = ScanCodeListener.getInstance();
        scanCodeListener.setTimeout(100);
        scanCodeListener.registerCallback(this);

        scannerOption();

        // Region 1 moves the weighing view into the cash desk. Region 3 pins the operation area to
        // the bottom of its parent and hides weighing. Region 2 and any other value keep the
        // inflated arrangement.
        if(configBean.getWeightRegion() == 1 ){
            // 称重布局移入收银台
            mRelativeLayoutWeightViewGroupParent.removeView(weightViewGroup);
            // The weighing view was removed from its inflated parent just above, because a view
            // can have only one parent before it is added elsewhere.
            cashDeskViewGroup.addWeightView(weightViewGroup);
        }else{
            //隐藏称重
            if(configBean.getWeightRegion() == 3){
                //调整操作区布局
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) operationViewGroup.getLayoutParams();
                // ALIGN_PARENT_BOTTOM lets the operation area take the space the hidden weighing
                // view would have used.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                operationViewGroup.setLayoutParams(layoutParams);

                //称重界面隐藏
                weightViewGroup.setVisibility(View.GONE);
            }
        }
        // From here on, EventEntity posts reach onEventMainThread. onDestroyView unregisters.
        EventBus.getDefault().register(this);
        goodsViewGroup.setGoodsClick(this);
        scannerViewGroup.setScannerCallback(this);
        cashDeskViewGroup.setGoodsUICallback(this);
        // In scanmode 1 outside kit mode, the cash desk reports completion to the scanner view's
        // callback, and further down the scanner layout is opened straight away.
        if(!kitMode){
            if (SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "scanmode") == 1) {
                cashDeskViewGroup.setCompleteCallback(scannerViewGroup.getCallback());
            }
        }
        // Links the view groups to each other, so that a button in one group can refresh or drive
        // another without going through the fragment.
        scannerViewGroup.setWeightViewGroup(weightViewGroup);
        scannerViewGroup.setOperaRelativeView(cashDeskViewGroup, weightViewGroup, goodsViewGroup);
        cashDeskViewGroup.setGoodsViewGroup(goodsViewGroup);
        cashDeskViewGroup.setOperationViewGroup(operationViewGroup);
        cashDeskViewGroup.setWeightViewGroup(weightViewGroup);
        operationViewGroup.setCashDesk(cashDeskViewGroup);
        operationViewGroup.setCashFragment(this);
        operationViewGroup.setGoodsViewGroup(goodsViewGroup);
        operationViewGroup.setWeightViewGroup(weightViewGroup);
        weightViewGroup.setCashDeskViewGroup(cashDeskViewGroup);

        cashDeskViewGroup.setFloatDialog(floatDialog);

        // The mode flags may already be set before the views are bound, because the mode setters
        // skip null view groups. Replaying them here pushes the mode into the freshly bound views.
        if (kitMode) {
            setKitMode();
        }
        if(prepackMode){
            setPrepackMode(true);
        }
        if(shelvesMode){
            setShelvesMode();
        }

        // Goods loading and cash-desk setup run after the mode flags have been pushed into the
        // views.
        goodsViewGroup.init();
        cashDeskViewGroup.onInflateFinish();

        if(!kitMode){
            if (SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "scanmode") == 1) {
                //更新UI
                expand2ScanMode();
            }
        }
        // first_login equal to 1 marks a first login. It then only marks order_default_init, turns
        // on both exchange-bill print flags, offers printer setup and resets the quick-create and
        // hotkey settings. On any other run where order_default_init is still false,
        // sale_config_other is rewritten by saveConfigOther before the flag is set.
        int first_login = SharedPreferencesUtil.getInt(getContext(), "first_login");
        //未初始化时写入订单默认配置
        if (first_login != 1 && !SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(),"order_default_init", false)){
            String configOther = saveConfigOther();
            SharedPreferencesUtil.putString(getActivity(), "sale_config_other", configOther);
            SharedPreferencesUtil.putBoolean(ApplicationUtil.getApp(),"order_default_init", true);
        }else if(!SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(),"order_default_init", false)){
            SharedPreferencesUtil.putBoolean(ApplicationUtil.getApp(),"order_default_init", true);
        }

        if (first_login == 1){
            SharedPreferencesUtil.putBoolean(getContext(), "rint_exchange_bill", true);
            SharedPreferencesUtil.putBoolean(getContext(), "print_exchange_details_bill", true);
        }


        // The printer prompt is shown only on a first login. showSetPrint itself skips the dialog
        // on S60 devices.
        if (first_login == 1 ){
            showSetPrint();
        }

        if (first_login == 1 ){
            SharedPreferencesUtil.putInt(getContext(), "sp_quick_create_goods", 0);

            AppBaseData.getInstance().initSpQuickCreateGoods();
            // The preference is written before initUseHotkey is called, so that call sees the new
            // value: hotkeys are on only when appMode is 1.
            if(MyResManager.getInstance().appMode == 1) {
                SharedPreferencesUtil.putInt(getContext(), "sp_use_hotkey", 1);
            }else{
                SharedPreferencesUtil.putInt(getContext(), "sp_use_hotkey", 0);
            }
            AppBaseData.getInstance().initUseHotkey();
        }
    }

    /**
     * Does nothing unless the scanner layout is shown, so callers can invoke it whichever layout
     * is active.
     */
    public void refreshScannerView(){
        if(!expand){
            return;
        }
        if(scannerViewGroup != null){
            scannerViewGroup.refreshGoods();
            scannerViewGroup.refreshCashDeskViewGroup();
        }
    }
    /**
     * Hands a saved sale back to the operation view to be restored.
     */
    public void onRestoreCash(PosSaleTemp posSaleTemp){

        operationViewGroup.onRestoreCash(posSaleTemp);
    }

    /**
     * On S60 or S60C devices the prompt is skipped and first_login is reset to 0 at once.
     * Elsewhere a tip dialog offers the printer setup page: AddPrinterFragment for HSJ builds,
     * NewAddPrinterFragment otherwise. Ignoring the prompt only dismisses it and leaves
     * first_login unchanged.
     */
    private void showSetPrint() {
        if(DeviceUtil.isS60orS60C()){
            SharedPreferencesUtil.putInt(ApplicationUtil.getApp(), "first_login", 0);
            return;
        }
        TipDialog tipDialog = new TipDialog(getContext());
        tipDialog.setPrientSet(true);
        tipDialog.show();
        tipDialog.setTitle(getString(R.string.tip_print));
        tipDialog.setOKText(getString(R.string.tip_set));
        tipDialog.setCancelText(getString(R.string.tip_ignore));
        tipDialog.setContent(getString(R.string.whether_settings));
        tipDialog.setOnClickOk(view -> {
            tipDialog.dismiss();
            if(FlavorUtil.isHSJ()){
                String title = getString(R.string.printer_setup);
                AddPrinterFragment addPrinterFragment = new AddPrinterFragment();
                // 直接跳转到Fragment
                posMainActivity.addFragmentList(3, this, title);
                // This fragment is recorded with addFragmentList under index 3 before loadFragment
                // shows the printer page in its place.
                posMainActivity.loadFragment(addPrinterFragment, title);
            }else{
                // 直接跳转到Fragment
                String title = getString(R.string.printer_amin);
                NewAddPrinterFragment addPrinterFragment = new NewAddPrinterFragment();
                posMainActivity.addFragmentList(3, this, title);
                posMainActivity.loadFragment(addPrinterFragment, title);
            }
        });
        tipDialog.setOnClickCancel(view -> tipDialog.dismiss());
    }

    /**
     * Returns the stored sale_config_other with the character at index 16 replaced by '1'. When
     * nothing is stored it starts from Constants.CONFIG_OTHER. Example: for a 20-character value,
     * characters 0 to 15 and 17 to 19 are kept and position 16 becomes '1'.
     */
    private String saveConfigOther(){
        // 读取原始字符串
        String configOther = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "sale_config_other");
        if (configOther.isEmpty()){configOther = Constants.CONFIG_OTHER;}
        // 替换索引16的字符
        StringBuilder sbConfigOther = new StringBuilder();
        // The value needs at least 17 characters: StringBuilder.append with a start and end range
        // throws IndexOutOfBoundsException when the range goes past the end of the string.
        sbConfigOther.append(configOther, 0, 16) // 添加前16个字符
                .append("1")  // 添加新的字符
                .append(configOther, 17, configOther.length()); // 添加剩余的字符
        configOther = sbConfigOther.toString();

        return configOther;
    }

    /**
     * Refreshes the operation buttons, then relabels them with shortcut keys and the amount due.
     * Also reused by the OPT_SETTING event and by refreshOptBtn.
     */
    @Override
    public void setUpData() {
        operationViewGroup.setOperaBtn();
        updateKeyParams();
    }

    /**
     * Handles a tap in the goods grid. HSJ builds add with no extra values. Other builds build
     * barcode values from the goods, add the shelvesMode flag, and disable the cash button around
     * the add.
     */
    @Override
    public void packageOnclick(Goods iPack) {
        if(FlavorUtil.isHSJ()){
            packageOnclick(iPack, null);
            return;
        }
        // The button is re-enabled as soon as the add call returns, even when the result has
        // opened a follow-up dialog that is still waiting for input.
        operationViewGroup.enableCashBtn(false);
        ContentValues contentValues = CashierFunc.newInstance().getBarCodeContentValuesByGoods(iPack);
        contentValues.put("shelvesMode", shelvesMode);
        packageOnclick(iPack, contentValues);
        operationViewGroup.enableCashBtn(true);
    }
    @Override
    public void noCodeOnClick() {
        operationViewGroup.onNoCodeGoodsClick();
    }

    /**
     * Add path without a pre-tare step.
     */
    public void packageOnclick(Goods iPack, ContentValues cv){
        packageOnclick(iPack, cv,false,0);
    }

    /**
     * With needPreTare, a pre-tare picker appears and the chosen tare is subtracted from oldWeight
     * before adding. Otherwise the scale weight is used, or 1.0 in shelves mode. Both paths pass
     * the ErrReporter to actionByEpCode, whose code 64 branch calls back here with needPreTare
     * set.
     */
    public void packageOnclick(Goods iPack, ContentValues cv,boolean needPreTare,double oldWeight){
        // Zkm adds carry isZkm in their values. Any dialog that closes without completing must
        // revoke the code through cancelZkm. That is why these dialogs install a dismiss listener
        // and remove it on OK.
        boolean isZkm = cv != null && cv.containsKey("isZkm") && cv.getAsBoolean("isZkm");

        if(needPreTare){
            PreTareWeightDialog preTareWeightDialog = new PreTareWeightDialog(getContext());
            preTareWeightDialog.show();
            // Closing the pre-tare dialog by any other route revokes the Zkm code. The OK path
            // removes this listener before dismissing, so a successful pick keeps the code.
            if(isZkm){
                preTareWeightDialog.setOnDismissListener(dialog -> {
                    cancelZkm(cv);
                });
            }
            preTareWeightDialog.setChoose(0);
            preTareWeightDialog.setOnCLickLoginOut(view -> {
                if(isZkm){
                    preTareWeightDialog.setOnDismissListener(null);
                }
                int curIndex = preTareWeightDialog.getIndex().get();
                Pair<String, Double> curSelectGears = preTareWeightDialog.getData().get(curIndex);
                // The tare must be smaller than the measured weight. Example: 1.50 with a 0.20
                // tare adds 1.30 through MathUtils.refinedCaculationSubt, while a 2.00 tare leaves
                // the dialog open with a toast.
                if(oldWeight > curSelectGears.second){
                    // The caller's values are reused and marked pre_tare and isAdd, so the
                    // ContentValues object the caller holds is changed as well.
                    ContentValues addCv = cv == null ? new ContentValues() : cv;
                    addCv.put("pre_tare", true);
                    addCv.put("isAdd", true);
                    double weight = MathUtils.refinedCaculationSubt(oldWeight,curSelectGears.second);
                    ErrReporter ep = GoodsAndCashCenter.i().addGoods(iPack, weight, configBean, shelvesMode, prepackMode, addCv);
                    actionByEpCode(ep,iPack,weight);
                    preTareWeightDialog.dismiss();
                }
                else{
                    AppHandler.showUIToast(getString(R.string.real_weight_small_pi_please_select));
                }

            });

        }
        else {
            // Shelves mode adds with a fixed weight of 1.0 and never reads the scale.
            double goods_weight = shelvesMode?1.0:weightViewGroup.getGoodsWeight();
            ErrReporter ep = GoodsAndCashCenter.i().addGoods(iPack, goods_weight, configBean, shelvesMode, prepackMode, cv);
            actionByEpCode(ep,iPack,goods_weight);
        }
    }


    /**
     * Convenience overloads that pass null for the voucher bean and the finish callback they leave
     * out.
     */
    private void actionByEpCode(ErrReporter ep, Goods g, double w){
        actionByEpCode(ep,g, w, null, null);
    }

    private void actionByEpCode(ErrReporter ep, Goods g, double w, JhtgEventBean bean){
        actionByEpCode(ep,g, w, bean, null);
    }

    private void actionByEpCode(ErrReporter ep, Goods g, double w, ErrReporterCallback finishCallback){
        actionByEpCode(ep,g, w, null, finishCallback);
    }

    /**
     * Central handler for the result of an add call. On success it sends AI feedback, plays the
     * add sound, refreshes the cart at the returned row and, when a voucher bean is given, hides
     * the loading message and refreshes voucher totals. On failure the error code picks a
     * follow-up: a dialog that collects missing input and adds again, the finish callback, a
     * voucher revocation, or the fail sound and message. Most branches read an optional 'cv'
     * ContentValues from the bundle, so the follow-up keeps the original scan context.
     */
    private void actionByEpCode(ErrReporter ep, Goods g, double w, JhtgEventBean bean, ErrReporterCallback finishCallback){
        if(ep.isSuccess(ep.getErr())){
            // 收银机页面刷新
            Bundle bundle = ep.getBundle();
            // A success that returns no bundle refreshes nothing and plays no sound.
            if(bundle != null){

                // AI feedback is sent only while AI status is on and the goods view is in search
                // mode. With setting 0 the chosen item is reported to WmAceKG under the current
                // task id. With setting 1 Middleware is updated and the shown AI results are
                // cleared. The PLU falls back to the goods code when the weigh PLU is empty.
                if( AppBaseData.getInstance().getAi_setting() == 0){
                    if(AppBaseData.getInstance().isAi_status() && goodsViewGroup.getSearchMode()){
                        String plu = g.getWeigh_plu();
                        if(BaseUtil.isNull(plu)){
                            plu = g.getGoods_code();
                        }
                        WmAceKG.setFeedBack(goodsViewGroup.getTaskId(), plu, g.getGoods_name(), goodsViewGroup.getHit(g));
                    }
                }
                else if( AppBaseData.getInstance().getAi_setting() == 1){
                    if(AppBaseData.getInstance().isAi_status() && goodsViewGroup.getSearchMode()){
                        String plu = g.getWeigh_plu();
                        if(BaseUtil.isNull(plu)){
                            plu = g.getGoods_code();
                        }
                        Middleware.getInstance().update(plu);
                        //清屏
                        goodsViewGroup.showAIData(new ArrayList<>());
                    }
                }

                // arr carries the totals for refreshAfterGoodsAdd. index is the cart row to select
                // and stays -1 when the bundle has none, in which case playMedia picks the first
                // or last cart item depending on addGoodsToTop.
                double[] arr = bundle.getDoubleArray("arr");
                int refreshPos = -1;
                if(bundle.containsKey("index")){
                    refreshPos = bundle.getInt("index");
                }
                playMedia(refreshPos);

                HaveChooseCashingMessage msg = MyResManager.getInstance().theCashingMessage;
                //刷新数据并定位选中条目
                cashDeskViewGroup.refreshAfterGoodsAdd(refreshPos, arr, msg, g);

                // A voucher bean means the goods came from voucher pre-verification. The loading
                // message shown when that event arrived is hidden here, once the goods are in the
                // cart.
                if(bean != null){
                    LogUtil.I("团购券前置核销，商品已经添加了，计算并刷新");
                    posMainActivity.hideLoadingMsg();
                    //刷新其他的数据
                    cashDeskViewGroup.refreshGoodsCarAfterJHTGPrePay();
                }
            }
        }
        else{
            ContentValues cv = null;
            // Code 33 opens the package selection dialog for g, passing on the returned values and
            // any voucher bean.
            if(ep.getErr() == 33) {
                if(ep.getBundle() != null && ep.getBundle().containsKey("cv")){
                    cv = ep.getBundle().getParcelable("cv");
                }
                removeExcessiveDialog(PackSelectDialog.class);
                showPackageDialog(g, cv, bean);
            }
            else if(ep.getErr() == 28) {
                // Code 28 asks for a price. The weight is the returned values' 'weight' entry when
                // present, otherwise w.
                double p = w;
                if(ep.getBundle() != null && ep.getBundle().containsKey("cv")){
                    cv = ep.getBundle().getParcelable("cv");
                    if(cv.containsKey("weight")){
                        p = cv.getAsDouble("weight");
                    }
                }
                removeExcessiveDialog(CustomDialog.class);
                showTimeDialog(g, p, cv);
            }
            else if(ep.getErr() == 30 || ep.getErr() == 65 || ep.getErr() == 88){
                // Codes 30, 65 and 88 open the weighing dialog at the returned price p, which is 0
                // without a bundle. Only 65 sets the stable flag, which adds a pre-tare step
                // before the add.
                if(ep.getBundle() != null && ep.getBundle().containsKey("cv")){
                    cv = ep.getBundle().getParcelable("cv");
                }
                double p = 0D;
                if(ep.getBundle() != null){
                    p = ep.getBundle().getDouble("p");
                }
                removeExcessiveDialog(WeightDialog.class);
                showWeightDialog(g, p, cv, ep.getErr() == 65);
            }
            else if(ep.getErr() == 72 || ep.getErr() == 73){
                // Codes 72 and 73 go to the caller's finish callback with the returned values, and
                // nothing happens when there is no callback. showHsjMoneyDialog and
                // showPackageDialog use this to weigh and then add again.
                if(ep.getBundle() != null && ep.getBundle().containsKey("cv")){
                    cv = ep.getBundle().getParcelable("cv");
                }
                if(finishCallback != null){
                    finishCallback.onActionByEpCodeCallback(cv);
                }
            }
            else if(ep.getErr() == 31 || ep.getErr() == 66){
                // Codes 31 and 66 ask for a unit price first and then weigh. Only 66 passes the
                // stable flag on to showWeightDialog.
                if(ep.getBundle() != null && ep.getBundle().containsKey("cv")){
                    cv = ep.getBundle().getParcelable("cv");
                }
                removeExcessiveDialog(CustomDialog.class);
                showTimeWeightDialog(g, cv, ep.getErr() == 66);
            }
            else if(ep.getErr() == 6){
                // Code 6 offers the child goods listed under 'sons'. Without a bundle nothing is
                // shown.
                if(ep.getBundle() != null){
                    if(ep.getBundle().containsKey("cv")){
                        cv = ep.getBundle().getParcelable("cv");
                    }
                    List<Goods> res = (List<Goods>) ep.getBundle().getSerializable("sons");
                    removeExcessiveDialog(StandardDialog.class);
                    showGuigeDialog(res, w, cv);
                }
            }
            else if(ep.getErr() == 63){
                // Code 63 opens the money dialog with the returned real price, package surcharge
                // and selected package goods.
                if(ep.getBundle() != null){
                    if(ep.getBundle() != null && ep.getBundle().containsKey("cv")){
                        cv = ep.getBundle().getParcelable("cv");
                    }
                    double realPrice = ep.getBundle().getDouble("real_price");
                    double addPricePack = ep.getBundle().getDouble("add_price_pack");
                    List<PackageGoods> selectPackGoodsList = (List<PackageGoods>) ep.getBundle().getSerializable("pack_detail");
                    showHsjMoneyDialog(g, realPrice, addPricePack, selectPackGoodsList, cv);
                }
            }
            else if(ep.getErr() == 64){
                // Code 64 calls packageOnclick again with needPreTare set, using w as the measured
                // weight the tare is taken from.
                if(ep.getBundle() != null && ep.getBundle().containsKey("cv")){
                    cv = ep.getBundle().getParcelable("cv");
                }
                packageOnclick(g, cv,true,w);
            }
            else if(ep.getErr() == 81){
                // Code 81 revokes the vouchers when a bean is present and is ignored otherwise.
                if(bean != null){
                    cancelVouchers(bean);
                }
            }
            else{
                // Any other code is a plain failure: a Zkm add revokes its code, then the fail
                // sound plays and the description is shown.
                if(ep.getBundle() != null && ep.getBundle().containsKey("cv")){
                    cv = ep.getBundle().getParcelable("cv");
                }
                if((cv != null && cv.containsKey("isZkm") && cv.getAsBoolean("isZkm"))){
                    cancelZkm(cv);
                }
                playMediaFail();
                DialogShowManager.show(ep.getDescription(), getContext());
            }
        }
    }

    /**
     * Gives the cart a bill code first, generating one when it is empty, because the Zkm request
     * and any later revocation are keyed by it. Then it asks ZkmOperationUtil for code dsc under
     * the next sequence number and passes the result to addZkmGoods. A failure only logs and
     * toasts, and nothing is added.
     */
    private void checkZheKouMa(String dsc, boolean fugai){
        HaveChooseCashingMessage cashMsg = MyResManager.getInstance().theCashingMessage;
        if(BaseUtil.isNull(cashMsg.getBillCode())){
            String temp = BaseUtil.genarateTradeBillCode();
            LogUtil.I("流水号：" + temp);
            cashMsg.setBillCode(temp);
        }
        // The sequence number is fixed before the asynchronous call and stored in the values by
        // addZkmGoods, so cancelZkm later revokes the same entry.
        final int zkmIno = ZkmOperationUtil.getNextIno(cashMsg);
        ZkmOperationUtil.getDscCode(posMainActivity, cashMsg.getBillCode(), dsc, zkmIno, fugai, new CtrlTask.ICtrlResp<HsjDscCodeDataItemBean>() {
            @Override
            public void onSuccess(CtrlResult<HsjDscCodeDataItemBean> result) {
                HsjDscCodeDataItemBean ditem = result.getData();
                addZkmGoods(ditem,zkmIno);
            }

            @Override
            public void onFailOrCancel(CtrlResult<HsjDscCodeDataItemBean> result) {
                LogUtil.E("获取折扣码失败："+result.getRespMsg());
                AppHandler.showUIToast(result.getRespMsg());
            }
        });
    }

    /**
     * Packs the returned code fields into ContentValues tagged isZkm, so every later dialog and
     * failure path can revoke the code. When isTypeIsFuGai is true, the product is scanned into
     * the cart by its barcode, or by prodcode when the barcode is empty. Otherwise the values,
     * plus the currently selected cart row, go to dpZkmDsc.
     */
    private void addZkmGoods(HsjDscCodeDataItemBean dscCodeBean,int zkmino){
        final ContentValues content = new ContentValues();
        final String barCode = dscCodeBean.getProdcode();
        final String bc = dscCodeBean.getBarcode();
        String dsctype = dscCodeBean.getDsctype();
        String dsctotal = dscCodeBean.getDsctotal();
        String dsccode = dscCodeBean.getDsccode();

        content.put("isZkm",true);
        content.put("zkmIno",zkmino);
        content.put("prodcode",barCode);
        if(!BaseUtil.isNull(bc)){
            content.put("barcode",bc);
        }
        content.put("dsctype",dsctype);
        content.put("dsctotal",dsctotal);
        content.put("dsccode",dsccode);
        String finalBarCode = BaseUtil.isNull(bc) ? barCode : bc;
        if(dscCodeBean.isTypeIsFuGai()){
            GoodsAndCashCenter.i().asyncScanGoods(
                    MyResManager.getInstance().theCashingMessage,
                    content,
                    null,
                    new CtrlTask.ICtrlResp<ErrReporter>() {
                        @Override
                        public void onSuccess(CtrlResult<ErrReporter> result) {
                            ErrReporter ep = result.getData();
                            int errCode = ep.getErr();
                            actionByErrCode(false, finalBarCode, ep);
                            // 错误的场景下撤销已申请的折扣码
                            if(errCode != 0 && errCode != 40 && errCode != 39){
                                // Codes 0, 40 and 39 keep the code. Code 0 is a completed add, and
                                // 40 and 39 lead into actionByErrCode paths that revoke the code
                                // themselves if the user abandons them.
                                cancelZkm(content);
                            }
                        }

                        @Override
                        public void onFailOrCancel(CtrlResult<ErrReporter> result) {
                            cancelZkm(content);
                        }
                    });
        }
        else{
            final HaveChooseCashingMessage cashMsg = MyResManager.getInstance().theCashingMessage;
            content.put("pos",getCashDeskViewGroup().getSelectGoodsAdapter().getSelectPos());
            GoodsAndCashCenter.i().dpZkmDsc(
                    cashMsg,
                    content,
                    new CtrlTask.ICtrlResp<ErrReporter>() {
                        @Override
                        public void onSuccess(CtrlResult<ErrReporter> result) {
                            // If the operation view is gone when the result arrives, the code is
                            // revoked and nothing is refreshed.
                            if(operationViewGroup != null){
                                ErrReporter ep = result.getData();
                                if(ep.isSuccess(ep.getErr())){
                                    double[] arr = ep.getBundle().getDoubleArray("arr");

                                    List<HaveChooseItem> items = MyResManager.getInstance().theCashingMessage.getHaveChooseItems();
                                    operationViewGroup.refreshAfterDsc(arr, items);
                                }
                                else{
                                    cancelZkm(content);
                                    DialogShowManager.show(ep.getDescription(), getContext());
                                }
                            }
                            else{
                                LogUtil.E("非常规错误：operationViewGroup != null");
                                cancelZkm(content);
                            }
                        }

                        @Override
                        public void onFailOrCancel(CtrlResult<ErrReporter> result) {
                            LogUtil.E("非常规错误：填充和计算折扣码相关信息抛出了异常: "+result.getRespMsg());
                            cancelZkm(content);
                        }
                    }
            );
        }
    }

    /**
     * Revokes a Zkm code fetched earlier, using the dsccode and zkmIno stored in cv and the cart's
     * current bill code. Values without isZkm are ignored, so any cv can be passed. Success is
     * silent, and failure is only logged.
     */
    public void cancelZkm(ContentValues cv){
        if(cv != null && cv.containsKey("isZkm") && cv.getAsBoolean("isZkm")){
            String dscType = cv.getAsString("dsctype");
            String dscTotal = cv.getAsString("dsctotal");
            String dscCode = cv.getAsString("dsccode");
            int zkmIno = cv.getAsInteger("zkmIno");
            HaveChooseCashingMessage cashMsg = MyResManager.getInstance().theCashingMessage;
            ZkmOperationUtil.revokeDscCode(posMainActivity, dscCode, cashMsg.getBillCode(), zkmIno,new CtrlTask.ICtrlResp<Boolean>() {
                @Override
                public void onSuccess(CtrlResult<Boolean> result) {}

                @Override
                public void onFailOrCancel(CtrlResult<Boolean> result) {
                    LogUtil.E("撤销折扣码时出错");
                }
            });
        }
    }

    /**
     * With play type 1, the stock success sound plays unless playMedia is 0. With play type 2, the
     * added item's name, spec and amount are spoken, and playMedia 0 falls back to the stock
     * sound. Any exception while building the speech is logged and swallowed.
     */
    private void playMedia(int index) {

        int isPlay = configBean.getPlayMedia();

        if (AppBaseData.getInstance().getPlayType() == 1) {
            if(isPlay==0){
                return;
            }
            VoiceComponent.with(ApplicationUtil.getApp()).playAddGoodsSucceed(true);
        } else if (AppBaseData.getInstance().getPlayType() == 2) {
            if(isPlay==0){
                VoiceComponent.with(ApplicationUtil.getApp()).playAddGoodsSucceed(true);
                return;
            }
            try {
                List<String> makeTimes = new ArrayList<>();
                HaveChooseCashingMessage msg = MyResManager.getInstance().theCashingMessage;
                // Distinct non-empty make times are counted only when table display is off. That
                // count shifts a cart position back to an item index: index 5 with two make times
                // reads item 3.
                for (HaveChooseItem hi : msg.getHaveChooseItems()) {
                    if (BaseUtil.getSystemConfig().getIsTableShow() == 0 && !makeTimes.contains(hi.getMakeTime()) && !BaseUtil.isNull(hi.getMakeTime())) {
                        makeTimes.add(hi.getMakeTime());
                    }
                }
                HaveChooseItem item;
                // Without an index, the new item is the first one when addGoodsToTop is 1 and the
                // last one otherwise. An empty item list throws here, and the catch below logs it.
                if (index <= -1) {
                    boolean toFirst = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "addGoodsToTop", 0) == 1 ? true : false;
                    if (toFirst) {
                        item = msg.getHaveChooseItems().get(0);
                    } else {
                        item = msg.getHaveChooseItems().get(msg.getHaveChooseItems().size() - 1);
                    }
                } else {
                    item = msg.getHaveChooseItems().get(index - makeTimes.size());
                }

                // 播报内容：商品名（规格）
                String standardName = item.getGoods().getStandardName();
                String content;
                if(BaseUtil.isNull(standardName)){
                    content = item.getGoods().getGoods_name();
                }
                else{
                    // The spoken text is the name, with '(spec)' when a spec name exists, then the
                    // item's original pay amount and the first_first string.
                    content = String.format("%s(%s)", item.getGoods().getGoods_name(),standardName);
                }

                //播报中添加金额部分
                String content1 = getString(R.string.first_first);

                TTSUtils.getInstance().ttsSpeak(content + "   " + item.getOrgPayAmt() + content1);

            } catch (Exception e) {
                LogUtil.w("合成语音异常", e);
            }
        }
    }

    /**
     * Unlike playMedia, a playMedia setting of 0 silences both play types here.
     */
    private void playMediaFail() {
        int isPlay = configBean.getPlayMedia();
        if(isPlay==0){
            return;
        }
        if (AppBaseData.getInstance().getPlayType() == 1) {
            VoiceComponent.with(ApplicationUtil.getApp()).playAddGoodsFail(true);
        } else if (AppBaseData.getInstance().getPlayType() == 2) {
            try {
                TTSUtils.getInstance().ttsSpeak("添加失败");
            } catch (Exception e) {
                LogUtil.w("合成语音异常", e);
            }
        }
    }

    /**
     * Collects amount and weight text for a goods item and adds it with putZJGoods2Car. Open-price
     * goods start with a unit price of 1.0 instead of realPrice. When the add answers with code 72
     * or 73, the finish callback opens a weighing dialog and repeats the add with the weighed
     * amount and the values it returns.
     */
    private void showHsjMoneyDialog(Goods g, double realPrice, double addPrice, List<PackageGoods> selectPackGoodsList, final ContentValues cv){
        boolean isZkm = cv != null && cv.containsKey("isZkm") && cv.getAsBoolean("isZkm");
        boolean isTimeGoods = g.getIs_open_price() == 1;

        HsjMoneyDialog hsjMoneyDialog = new HsjMoneyDialog(getContext());
        hsjMoneyDialog.setWeight(g.getTo_weigh() == 1);
        hsjMoneyDialog.setGoods(g);
        hsjMoneyDialog.setTimeGoods(isTimeGoods);
        double price = isTimeGoods ? 1.0D : realPrice;
        hsjMoneyDialog.setGoodsPrice(price);
        hsjMoneyDialog.show();
        if(isZkm){
            hsjMoneyDialog.setOnDismissListener(dialog -> {
                cancelZkm(cv);
            });
        }
        hsjMoneyDialog.setOnClickOk(view -> {
            if(isZkm){
                hsjMoneyDialog.setOnDismissListener(null);
            }
            hsjMoneyDialog.dismiss();
            String goodsMoney = hsjMoneyDialog.getAmtView().getText().toString();
            String goodsWeight = hsjMoneyDialog.getWeightView().getText().toString();
            double putWeight = shelvesMode ? 1 : weightViewGroup.getGoodsWeight();
            // The first add uses fresh values rather than cv, and passes 1 as the weight for
            // actionByEpCode. cv serves only the dismiss-time revocation, which is removed on OK.
            ErrReporter ep = GoodsAndCashCenter.i().putZJGoods2Car(g, goodsWeight, goodsMoney, realPrice, addPrice,selectPackGoodsList, putWeight, configBean, new ContentValues());
            actionByEpCode(ep,g, 1D ,cv1 ->
                // 特殊商品
                showWeightDialogForPackage(g, cv1, (finalWeight, cv2) -> {
                    ErrReporter ep1 = GoodsAndCashCenter.i().putZJGoods2Car(g, goodsWeight, goodsMoney, realPrice, addPrice,selectPackGoodsList,finalWeight, configBean, cv2);
                    actionByEpCode(ep1,g, 1D);
                }));
        });
    }
    /**
     * HSJ builds show a taste-and-spec dialog and add a clone of the chosen goods carrying the
     * selected spec list, so the entry in goodsList keeps its own spec list. Other builds show a
     * plain spec dialog. When cv exists, the chosen goods' barcode values are merged into it and a
     * copy is passed on; otherwise the add uses empty values.
     */
    private void showGuigeDialog(List<Goods> goodsList, double w, final ContentValues cv){
        if(FlavorUtil.isHSJ()){
            boolean isZkm = cv != null && cv.containsKey("isZkm") && cv.getAsBoolean("isZkm");
            TasteAndStandardDilaog dilaog = new TasteAndStandardDilaog(getContext());
            dilaog.setGoodsList(goodsList);
            dilaog.show();
            if(isZkm){
                dilaog.setOnDismissListener(dialog -> {
                    cancelZkm(cv);
                });
            }
            dilaog.setOkOnClick(view -> {
                if (isZkm) {
                    dilaog.setOnDismissListener(null);
                }
                dilaog.dismiss();
                Pair selectSpecList = dilaog.getSelectSpecList();
                Goods goods = goodsList.get(dilaog.getIndex().get());
                try {
                    // A failed clone only prints the stack trace and revokes a Zkm code. The
                    // dialog is already dismissed and nothing is added.
                    Goods goods1 = goods.clone();
                    goods1.setSale_price(goods.getSale_price());
                    goods1.setStandardName(goods.getStandardName());
                    goods1.setGoodsSpecList((List) selectSpecList.second);
                    ErrReporter ep = GoodsAndCashCenter.i().addOneGoods(prepackMode, shelvesMode, goods1, w, configBean, cv);
                    actionByEpCode(ep,goods1, w);
                }catch (CloneNotSupportedException e){
                    e.printStackTrace();
                    if(isZkm){
                        cancelZkm(cv);
                    }
                }
            });
        }else {
            StandardDialog standardDialog = new StandardDialog(getContext());
            standardDialog.setGoodsList(goodsList);
            standardDialog.show();
            standardDialog.setOnCLickLoginOut(view -> {
                standardDialog.dismiss();
                int curIndex = standardDialog.getIndex().get();
                Goods curGoods = goodsList.get(curIndex);
                ContentValues allParas = new ContentValues();
                if(cv != null){
                    ContentValues cvByGoods = CashierFunc.newInstance().getBarCodeContentValuesByGoods(curGoods);
                    // putAll writes into the caller's cv as well, and entries from the chosen
                    // goods replace matching keys before the copy is made.
                    cv.putAll(cvByGoods);
                    allParas.putAll(cv);
                }
                ErrReporter ep = GoodsAndCashCenter.i().addOneGoods(prepackMode, shelvesMode, curGoods, w, configBean, allParas);
                actionByEpCode(ep,curGoods, w);
            });
        }
    }

    /**
     * Shows the normal cash layout and marks the scanner layout closed.
     */
    @Override
    public void shouqi2CashMode() {
        viewFlipper.setDisplayedChild(0);
        expand = false;
    }

    @Override
    public void changeSelectPos(int pos) {
        LogUtil.D("change select pos:"+pos);
        cashDeskViewGroup.setSelectPos(pos);
    }

    @Override
    public void memberLoginOrOut() {
        cashDeskViewGroup.clickMember();
    }

    @Override
    public void guadanOnClick(ScannerViewGroup.guadanCompleteCallback callback) {
        cashDeskViewGroup.guadanWithCheckPermission(callback);
    }

    /**
     * With items in the cart this goes through guadanOnClick and its permission check. With a null
     * or empty item list it calls the cash desk's keyGuaDan instead.
     */
    public void guaDanAndQuDan(ScannerViewGroup.guadanCompleteCallback callback){
        if (MyResManager.getInstance().theCashingMessage.getHaveChooseItems() != null && !MyResManager.getInstance().theCashingMessage.getHaveChooseItems().isEmpty()) {
            guadanOnClick(callback);
        }else{
            cashDeskViewGroup.keyGuaDan();
        }
    }

    public void clickCheckInventoryInSameArea(){
        operationViewGroup.clickCheckInventoryInSameArea();
    }

    /**
     * Skipped for HSJ builds and in shelves or prepack mode; otherwise forwarded to the operation
     * view.
     */
    public void clickPreCheckOfGroupPurchase(){
        if(FlavorUtil.isHSJ()){
            LogUtil.I("惠商目前不使用前置核销");
            return;
        }
        if(shelvesMode || prepackMode){
            LogUtil.I("货架签、预包装模式不使用前置核销");
            return;
        }
        operationViewGroup.clickPreCheckOfGroupPurchase();
    }
    /**
     * Like the group-purchase key, this shortcut is ignored in shelves and prepack mode.
     */
    public void mzkQryQuickKey(){
        if(shelvesMode || prepackMode){
            LogUtil.I("货架签、预包装模式不响应面值卡查询快捷键");
            return;
        }
        operationViewGroup.clickMZKQuery();
    }

    @Override
    public void guadanItemOnClick(int position, List<HaveChooseCashingMessage> guadan, ScannerViewGroup.guadanCompleteCallback callback) {
            cashDeskViewGroup.guadanItemOnClick(position,guadan,callback);

    }

    @Override
    public void guaMore() {
        cashDeskViewGroup.keyGuaDan();
    }

    @Override
    public void quickSearch() {
        operationViewGroup.onQuickInputClick();
    }
    @Override
    public void clickNoCode() {
        operationViewGroup.onNoCodeGoodsClick();
    }
    @Override
    public void clickMemberLogout() {
        cashDeskViewGroup.memberLoginOut(true, false, true, true);
    }

    /**
     * Asks for a unit price, prefilled with the sale price. An entry that cannot be parsed shows
     * an error and keeps the dialog open. A valid one closes it and goes on to showWeightDialog
     * with that price.
     */
    private void showTimeWeightDialog(Goods g, ContentValues cv, boolean type) {
        boolean isZkm = cv != null && cv.containsKey("isZkm") && cv.getAsBoolean("isZkm");
        CustomDialog customDialog = new CustomDialog(getContext());
        customDialog.setGoods(g);
        customDialog.show();
        if(isZkm){
            customDialog.setOnDismissListener(dialog -> {
                cancelZkm(cv);
            });
        }

        customDialog.setDotText();
        customDialog.setEditText(String.valueOf(g.getSale_price()));
        customDialog.setChangePrice(true);
        customDialog.setInputLimit5(true);
        customDialog.setTitle(getString(R.string.sale_price_sure));
        customDialog.setOkOnClick(v -> {
            double dj;
            try {
                dj = customDialog.getNumber();
            } catch (NumberFormatException e) {
                DialogShowManager.show(getString(R.string.input_sale_price_error), getContext());
                return;
            }
            if(isZkm){
                customDialog.setOnDismissListener(null);
            }
            customDialog.dismiss();
            showWeightDialog(g, dj, cv, type);
        });
    }

    /**
     * Returns at once when the fragment has no context. OK reads the current stable weight and,
     * with stable set, first asks for a pre-tare to subtract. The add runs in a CtrlTask behind a
     * loading dialog. The weighing dialog closes only on success, when the dialog's weight is also
     * stored as the gross weight unless the scale weighs by itself.
     */
    private void showWeightDialog(Goods goods, double price, final ContentValues cv, boolean stable) {
        if(getContext() == null){
            return;
        }
        boolean isZkm = cv != null && cv.containsKey("isZkm") && cv.getAsBoolean("isZkm");

        WeightDialog weightDialog = new WeightDialog(getContext());
        weightDialog.setGoodsPrice(price);
        weightDialog.setGoods(goods);
        weightDialog.setGoodsId(goods.getId());
        weightDialog.setLastWeight(WeighterManager.getManager().getGrossWeight());
        weightDialog.show();

        if(isZkm){
            weightDialog.setOnDismissListener(dialog -> {
                cancelZkm(cv);
            });
        }
        weightDialog.setOnClickOk(v -> {
            final double _weight ;
            //stable为true时需要先选择预扣皮重
            _weight = weightDialog.getCurStableWeight();
            // With stable set, the tare is picked in a second dialog, and the weighing dialog
            // stays open underneath until the add succeeds.
            if(stable){
                PreTareWeightDialog preTareWeightDialog = new PreTareWeightDialog(getContext());
                preTareWeightDialog.show();
                preTareWeightDialog.setChoose(0);
                preTareWeightDialog.setOnCLickLoginOut(view -> {
                    int curIndex = preTareWeightDialog.getIndex().get();
                    Pair<String, Double> curSelectGears = preTareWeightDialog.getData().get(curIndex);
                    // Same rule as the pre-tare path in packageOnclick: e.g. 2.40 measured with a
                    // 0.40 tare adds 2.00, and a tare at or above the weight shows a toast.
                    if(_weight > curSelectGears.second){

                        double weight = MathUtils.refinedCaculationSubt(_weight,curSelectGears.second);
                        boolean isStable = weightDialog.isStable();
                        boolean isKg = WeighterManager.getManager().isKG();
                        LoadingDialog loadingDialog = new LoadingDialog(getContext(), getString(R.string.add_goods_loading));
                        loadingDialog.show();

                        new CtrlTask<>(
                            new CtrlTask.ICtrlWork<ErrReporter>() {
                                @Override
                                public CtrlResult<ErrReporter> doWork() {
                                    ErrReporter addErr = GoodsAndCashCenter.i().putWeightGoods2Car(goods, weight, price, isStable, isKg, cv);
                                    return CtrlResult.createSuccessResult(addErr);
                                }
                            },
                            new CtrlTask.ICtrlResp<ErrReporter>() {
                                @Override
                                public void onSuccess(CtrlResult<ErrReporter> result) {
                                    if(isZkm){
                                        weightDialog.setOnDismissListener(null);
                                    }
                                    loadingDialog.dismiss();
                                    ErrReporter ep1 = result.getData();
                                    actionByEpCode(ep1, goods, weight);
                                    // On failure the weighing dialog stays open so the user can
                                    // weigh again, and actionByEpCode has already reported the
                                    // reason.
                                    if(ep1.isSuccess(ep1.getErr())){
                                        weightDialog.dismiss();
                                        if(!WeighterManager.getManager().isSelfWeigh()){
                                            WeighterManager.getManager().setGrossWeight(weightDialog.getThisWeight());
                                        }
                                    }
                                }
                                @Override
                                public void onFailOrCancel(CtrlResult<ErrReporter> result) {
                                }
                            }
                        ).exec();

                        preTareWeightDialog.dismiss();
                    }
                    else {
                        AppHandler.showUIToast(getString(R.string.real_weight_small_pi_please_select));
                    }

                });
            }
            else {
                boolean isStable = weightDialog.isStable();
                boolean isKg = WeighterManager.getManager().isKG();
                // Checked again inside the click handler, because the dialog can still be open
                // after the fragment has lost its context.
                if(getContext() == null) return;
                LoadingDialog loadingDialog = new LoadingDialog(getContext(), getString(R.string.add_goods_loading));
                loadingDialog.show();

                new CtrlTask<>(
                    new CtrlTask.ICtrlWork<ErrReporter>() {
                        @Override
                        public CtrlResult<ErrReporter> doWork() {
                            ErrReporter addErr = GoodsAndCashCenter.i().putWeightGoods2Car(goods, _weight, price, isStable, isKg, cv);
                            return CtrlResult.createSuccessResult(addErr);
                        }
                    },
                    new CtrlTask.ICtrlResp<ErrReporter>() {
                        @Override
                        public void onSuccess(CtrlResult<ErrReporter> result) {
                            if(isZkm){
                                weightDialog.setOnDismissListener(null);
                            }
                            loadingDialog.dismiss();
                            ErrReporter ep1 = result.getData();
                            actionByEpCode(ep1, goods, _weight);

                            if(ep1.isSuccess(ep1.getErr())) {
                                weightDialog.dismiss();
                                if (!WeighterManager.getManager().isSelfWeigh()) {
                                    WeighterManager.getManager().setGrossWeight(weightDialog.getThisWeight());
                                }
                            }
                        }
                        @Override
                        public void onFailOrCancel(CtrlResult<ErrReporter> result) {
                        }
                    }
                ).exec();
            }
        });
    }

    /**
     * Weighing step used after codes 72 and 73. Its price is 0, and OK adds nothing itself: it
     * marks the values with hasInputWeight and hands the stable weight to callback, which repeats
     * the add. A null cv is replaced by fresh values.
     */
    private void showWeightDialogForPackage(Goods goods, final ContentValues cv, ErrReporterCallback.WeightCallback callback){
        if(getContext() == null){
            return;
        }
        boolean isZkm = cv != null && cv.containsKey("isZkm") && cv.getAsBoolean("isZkm");

        WeightDialog weightDialog = new WeightDialog(getContext());
        weightDialog.setGoodsPrice(0);
        weightDialog.setGoods(goods);
        weightDialog.setGoodsId(goods.getId());
        weightDialog.setLastWeight(WeighterManager.getManager().getGrossWeight());
        weightDialog.show();

        if(isZkm){
            weightDialog.setOnDismissListener(dialog -> {
                cancelZkm(cv);
            });
        }
        weightDialog.setOnClickOk(v -> {
            // weighCV is the same object as cv when one was passed, so hasInputWeight is written
            // into the caller's values too.
            ContentValues weighCV = cv;
            final double weighRes = weightDialog.getCurStableWeight();
            boolean isStable = weightDialog.isStable();
            boolean isKg = WeighterManager.getManager().isKG();
            if(weighCV == null){
                weighCV = new ContentValues();
            }
            weighCV.put("hasInputWeight", true);

            if(isZkm){
                weightDialog.setOnDismissListener(null);
            }
            weightDialog.dismiss();
            if(callback != null){
                callback.onWeightCallback(weighRes, weighCV);
            }
        });
    }

    /**
     * Price entry for add code 28. The raw input text and the weight go to putTimeGoods without
     * parsing here, and the dialog closes only when that add succeeds.
     */
    private void showTimeDialog(Goods g, double weight, ContentValues cv) {
        boolean isZkm = cv != null && cv.containsKey("isZkm") && cv.getAsBoolean("isZkm");
        CustomDialog customDialog = new CustomDialog(getContext(), R.style.clear_dialog);
        customDialog.setGoods(g);
        customDialog.show();
        if(isZkm){
            customDialog.setOnDismissListener(dialog -> {
                cancelZkm(cv);
            });
        }
        customDialog.setEditText(String.valueOf(g.getSale_price()));
        customDialog.setDotText();
        customDialog.setChangePrice(true);
        customDialog.setInputLimit5(true);
        customDialog.setTitle(getString(R.string.sale_price_sure));
        customDialog.setOkOnClick(v -> {
            if(isZkm){
                customDialog.setOnDismissListener(null);
            }
            String inputText = customDialog.getInput();
            ErrReporter ep = GoodsAndCashCenter.i().putTimeGoods(g, inputText, weight, cv);
            actionByEpCode(ep, g, weight);
            if(ep.isSuccess(ep.getErr())){
                customDialog.dismiss();
            }
        });
    }

    /**
     * Price entry for scan code 68. The input is parsed here, stored as enter_price in cv, and the
     * scan is repeated with the goods already known. Results go back through actionByErrCode, so a
     * second failure can open another dialog.
     */
    private void showTimeDialog(HaveChooseCashingMessage hm, Goods g, ContentValues cv, boolean isOpenSelf, String barCode) {
        CustomDialog customDialog = new CustomDialog(getContext());
        customDialog.setGoods(g);
        customDialog.show();
        customDialog.setEditText(String.valueOf(g.getSale_price()));
        customDialog.setDotText();
        customDialog.setChangePrice(true);
        customDialog.setInputLimit5(true);
        customDialog.setTitle(getString(R.string.sale_price_sure));
        customDialog.setOkOnClick(v -> {
            Double res;
            try {
                res = Double.parseDouble(customDialog.getInput());
            } catch (NumberFormatException e) {
                DialogShowManager.show(getString(R.string.input_sale_price_error), getContext());
                return;
            }
            // cv is the object built for code 68, so enter_price overwrites its previous value on
            // each OK press.
            cv.put("enter_price", res);
            ErrReporter ep = GoodsAndCashCenter.i().scanGoods(hm, cv, g);
            actionByErrCode(isOpenSelf, barCode, ep);
            if(ep.isSuccess(ep.getErr())){
                customDialog.dismiss();
            }
        });
    }

    @Override
    public CashDeskViewGroup getCashDeskViewGroup() {
        return cashDeskViewGroup;
    }

    public WeightViewGroup getWeightViewGroup() {
        return weightViewGroup;
    }

    @Override
    public OperationViewGroup getOperationViewGroup() {
        return operationViewGroup;
    }

    public ScannerViewGroup getScannerViewGroup() {
        return scannerViewGroup;
    }

    public GoodsViewGroup getGoodsViewGroup(){
        return goodsViewGroup;
    }

    /**
     * Lets the user choose package contents and adds the package. Cancel hides the loading
     * message, closes the dialog and revokes any vouchers in bean. Closing through another route
     * revokes a Zkm code through the dismiss listener.
     */
    private void showPackageDialog(Goods packageGoods, final ContentValues cv, JhtgEventBean bean){
        boolean isZkm = cv != null && cv.containsKey("isZkm") && cv.getAsBoolean("isZkm");
        PackSelectDialog packSelectDialog = new PackSelectDialog(getContext());
        packSelectDialog.setPackId(packageGoods.getId());
        packSelectDialog.show();
        // A goods item with no max group passes -9900 to the dialog.
        String maxGroup = BaseUtil.isNull(packageGoods.getMaxGroup()) ? String.valueOf(-9900) : String.valueOf(packageGoods.getMaxGroup());
        packSelectDialog.setMaxGroup(maxGroup);
        if(isZkm){
            packSelectDialog.setOnDismissListener(dialog -> cancelZkm(cv));
        }
        packSelectDialog.setTitle(packageGoods.getGoods_name());
        packSelectDialog.setOnComfirmClick(view -> {
            // getSelectedPackGoods returns the total as first and the chosen package goods as
            // second, or null when the selection is not accepted.
            Pair<Double, List<PackageGoods>> pair = packSelectDialog.getSelectedPackGoods();
            // With no selection the dialog stays open, and a Zkm dismiss listener stays in place.
            if(pair == null){
                return;
            }
            if(isZkm){
                packSelectDialog.setOnDismissListener(null);
            }
            // Repeats the AI feedback from actionByEpCode's success path for the package chosen
            // here.
            if( AppBaseData.getInstance().getAi_setting() == 0){
                if(AppBaseData.getInstance().isAi_status() && goodsViewGroup.getSearchMode()){
                    String plu = packageGoods.getWeigh_plu();
                    if(BaseUtil.isNull(plu)){
                        plu = packageGoods.getGoods_code();
                    }
                    WmAceKG.setFeedBack(goodsViewGroup.getTaskId(), plu, packageGoods.getGoods_name(), goodsViewGroup.getHit(packageGoods));
                }
            }
            else if( AppBaseData.getInstance().getAi_setting() == 1){
                if(AppBaseData.getInstance().isAi_status() && goodsViewGroup.getSearchMode()){
                    String plu = packageGoods.getWeigh_plu();
                    if(BaseUtil.isNull(plu)){
                        plu = packageGoods.getGoods_code();
                    }
                    Middleware.getInstance().update(plu);
                    //清屏
                    goodsViewGroup.showAIData(new ArrayList<>());
                }
            }
            // Without a voucher bean the weight comes from the scale, or 1.0 in shelves mode. A
            // bean replaces it with the voucher SKU count.
            double goodsWeight = shelvesMode ? 1.0 : weightViewGroup.getGoodsWeight();

            // 团购券：除最后一张外逐张加入购物车
            VoucherItemData itemData = null;
            if(bean != null){
                goodsWeight = bean.getSkuNum();
                List<VoucherItemData> voucherItemDatas = bean.getSuccessVoucherList();
                // The loop stops one short of the end: with three vouchers, items 0 and 1 go
                // through putPackage2CarOnly, and item 2 goes with the addPackage call whose
                // result drives the refresh.
                for(int i = 0; i < voucherItemDatas.size() -1; i++){
                    GoodsAndCashCenter.i().putPackage2CarOnly(
                            packageGoods,
                            goodsWeight,
                            pair.first,
                            pair.second,
                            voucherItemDatas.get(i));
                }
                itemData = voucherItemDatas.get(voucherItemDatas.size() -1);
            }

            final double weight = goodsWeight;
            ErrReporter ep = GoodsAndCashCenter.i().addPackage(packageGoods, weight, pair.first, pair.second, configBean, cv,itemData);
            actionByEpCode(ep,packageGoods, goodsWeight, bean,cv1 ->
                    // 特殊商品
                    showWeightDialogForPackage(packageGoods, cv1, (finalWeight, cv2) -> {
                                ErrReporter ep1 = GoodsAndCashCenter.i().addPackage(packageGoods, finalWeight, pair.first, pair.second, configBean, cv2);
                                actionByEpCode(ep1,packageGoods, weight, bean);
                            }
                    )
            );
            // The selection dialog closes after the add call whatever its result; any follow-up
            // opens its own dialog.
            packSelectDialog.close();
        });
        packSelectDialog.setOnCancelClick(view -> {
            posMainActivity.hideLoadingMsg();
            packSelectDialog.close();
            LogUtil.I("商品券对应的套餐选择取消了： ------------------- ");
            cancelVouchers(bean);
        });
    }

    /**
     * Refunds the bean's successful vouchers through JHTGPayUtils. When that call succeeds, it
     * removes the voucher goods from the current cart. A null bean or an empty voucher list does
     * nothing. The per-voucher results are only logged, so the cart is reverted even when some
     * refunds in the list failed.
     */
    private void cancelVouchers(JhtgEventBean bean){
        if(bean != null){
            List<VoucherItemData> voucherItemDatas = bean.getSuccessVoucherList();
            if(voucherItemDatas.isEmpty()){
                return;
            }

            LogUtil.I("准备券撤销： ------------------- ");

            // 撤销券
            JHTGPayUtils.refundJHTGByVoucherList(null, posMainActivity, voucherItemDatas, new CtrlTask.ICtrlResp<List<Pair<Boolean, VoucherItemData>>>() {
                @Override
                public void onSuccess(CtrlResult<List<Pair<Boolean, VoucherItemData>>> result) {
                    List<Pair<Boolean, VoucherItemData>> cancelCodes = result.getData();
                    LogUtil.I("券撤销结果：" + Arrays.toString(cancelCodes.toArray()));
                    // revert购物车
                    HaveChooseCashingMessage msg = MyResManager.getInstance().theCashingMessage;
                    // The cart is read when the refund result arrives, not when the cancel began.
                    GoodsAndCashCenter.i().cancelCurCashVoucher(msg, bean, new CtrlTask.ICtrlResp<ErrReporter>() {
                        @Override
                        public void onSuccess(CtrlResult<ErrReporter> result) {
                            ErrReporter ep = result.getData();
                            LogUtil.I("购物车团购券已撤销");
                        }

                        @Override
                        public void onFailOrCancel(CtrlResult<ErrReporter> result) {
                            LogUtil.E("购物车团购券撤销出错：" + result.getRespMsg());
                        }
                    });
                }

                @Override
                public void onFailOrCancel(CtrlResult<List<Pair<Boolean, VoucherItemData>>> result) {
                    LogUtil.E("券撤销失败：" + Arrays.toString(voucherItemDatas.toArray()));
                }
            });
        }
    }

    /**
     * 功能描述 : 选出当前生效的菜牌
     */
    private DishMenu getMenu(){
        // Joins branch menu links to normal menus, skipping type 2, then sorts the matches by
        // DishMenu's natural order and drops menus outside their period, weekday or month-day
        // setting. The last remaining menu is returned. Null means no link matched or none is
        // valid now. A menu linked by two branch records is added twice.
        CashierFunc cashierFunc = CashierFunc.newInstance();
        List<BranchMenuR> rs = cashierFunc.getAllBranchMenu();
        List<DishMenu> menus = cashierFunc.getAllNormalDishMenu();

        List<DishMenu> result = new ArrayList<>();
        for(int i = 0; i < rs.size(); i++){
            BranchMenuR r = rs.get(i);
            for(int j = 0; j < menus.size(); j++){
                DishMenu m = menus.get(j);
                if(m.getMenuType() != 2) {
                    if (r.getMenuId() == m.getId()) {
                        result.add(m);
                    }
                }
            }
        }
        if(result.isEmpty()){
            LogUtil.I("该店没有菜牌信息");
            return null;
        }
        else{
            Collections.sort(result);

            Iterator<DishMenu> it = result.iterator();
            while(it.hasNext()){
                DishMenu menu = it.next();
                LogUtil.D("菜牌id:"+menu.getId());
                Calendar nowC = Calendar.getInstance();
                SimpleDateFormat fmdate = new SimpleDateFormat("yyyy-MM-dd ", Locale.getDefault());
                String nowDate = fmdate.format(nowC.getTime());
                //时间开始和 结束 时间
                String startTime = menu.getStartTime();
                String endTime = menu.getEndTime();
                // A daily start or end time is joined to today's 'yyyy-MM-dd ' prefix, which ends
                // in a space, to form a full timestamp. Without one, the menu's cron timestamp is
                // used instead.
                String cronStart = BaseUtil.isNull(startTime) ? menu.getCronStartAt() : nowDate + menu.getStartTime();
                String cronEnd = BaseUtil.isNull(endTime) ? menu.getCronEndAt() : nowDate + menu.getEndTime();
                //去掉不在有效期内的菜牌
                if(cronStart != null && cronEnd != null){
                    // When either end is null, the period check is skipped and the menu stays.
                    long start = DateUtil.getTime(cronStart);
                    long end = DateUtil.getTime(cronEnd);
                    long now = SntpTimeManager.getInstance().getSystemTime();
                    // Both ends are inclusive, and now comes from SntpTimeManager rather than the
                    // device clock.
                    if(!(now >= start && now <= end)){
                        LogUtil.D("菜牌已过有效期,remove");
                        it.remove();
                        continue;
                    }
                }
                if(menu.isIs_day_set()){
                    LogUtil.D("启用周期循环");
                    // Day type 0 matches getDayOfWeek against the comma list: '1,3,5' keeps the
                    // menu on Monday, Wednesday and Friday. Any other type matches the day of the
                    // month, e.g. '1,15'. Entries are compared as exact strings.
                    if(menu.isDay_type() == 0){
                        LogUtil.D("按周循环");
                        int dayOfWeek = getDayOfWeek();
                        List<String> week = Arrays.asList(menu.getDay_setting().split(","));
                        if(!week.contains(String.valueOf(dayOfWeek))){
                            LogUtil.D("按周检验不通过");
                            it.remove();
                            continue;
                        }
                    }
                    else{
                        LogUtil.D("按日期循环");
                        int dayOfMonth = getDayOfMonth();
                        List<String> months = Arrays.asList(menu.getDay_setting().split(","));
                        if(!months.contains(String.valueOf(dayOfMonth))){
                            LogUtil.D("按日期检验不通过");
                            it.remove();
                            continue;
                        }
                    }
                }
                if(menu.getMenuType() == 2){
                    LogUtil.D("菜牌生效范围为线上,remove");
                    it.remove();
                }
            }
            // The winner is decided by the sort order, because the last element after sorting is
            // returned.
            DishMenu res = result.isEmpty() ? null : result.get(result.size()-1);
            LogUtil.I("选择的菜牌是："+(res == null ? "null" : res.getMenuName()));
            return res;
        }
    }

    /**
     * 获取本周的第几天
     */
    private int getDayOfWeek(){
        // Calendar counts Sunday as 1, so subtracting one gives Monday 1 through Saturday 6 and
        // Sunday 0, and 0 is then turned into 7. The result runs 1 to 7 starting on Monday, the
        // form that day_setting lists are compared against.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(SntpTimeManager.getInstance().getSystemTime()));
        int res = calendar.get(Calendar.DAY_OF_WEEK) - 1;//星期天为0，周一到周六为1~6
        return res == 0 ? 7 : res;
    }

    /**
     * 获取本月的第几天
     */
    private int getDayOfMonth(){
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(SntpTimeManager.getInstance().getSystemTime()));
        return calendar.get(Calendar.DAY_OF_MONTH);//获取本月的第几天
    }

    /**
     * EventBus calls this on the main thread for each posted EventEntity. The event type picks the
     * branch, and arg is cast to the type that branch expects: GeneralResponseBean, Boolean,
     * WeightChanger, EventBusDataCarrier, Pair, List, String or JhtgEventBean.
     */
    public void onEventMainThread(EventEntity eventEntity) {
        final Object arg = eventEntity.getArg();
        // PayFinish and LSNO_RET_FINISH both end a sale. Without a response bean, the login-out
        // flag comes from the event type. With one, it and the refund, fan-jie, take-out and
        // self-weigh flags come from the bean, and a login-out result also fills the last-trade
        // panel.
        if (eventEntity.getEventType() == EventEntity.EVENT_TYPE.PayFinish || eventEntity.getEventType() == EventEntity.EVENT_TYPE.LSNO_RET_FINISH) {
            LogUtil.E("【PayFinish】");
            FtrAggPayUtil.getInstance().isStartPay = false;
            String putNumber = "";
            boolean isHYOrLoginOutOrBranchLogin = eventEntity.getEventType() == EventEntity.EVENT_TYPE.LSNO_RET_FINISH;
            boolean isKitRefund = false;
            boolean isFanJie = false;
            boolean isDirectTakeOut = false;
            boolean isSelfWeighMode = false;
            GeneralResponseBean rp = (GeneralResponseBean) arg;
            if(rp != null){
                putNumber = rp.getPutNumber();
                isHYOrLoginOutOrBranchLogin = rp.isLoginOut();
                isKitRefund = rp.isKitRefund();
                isFanJie = rp.isFanJie();
                isDirectTakeOut = rp.isDirectTakeOut();
                isSelfWeighMode = rp.isSelfWeighMode();
                if(rp.isLoginOut()){
                    cashDeskViewGroup.visibleLastTradeLayout(rp.getSaleCodeSplitStr(), rp.getPaymentNamesStr(), rp.getTotalAmt(), rp.getRealAmt(), rp.getZhaoLingAmt());
                }
            }
            // 后结模式下
            if(kitMode){
                // In kit mode, a direct take-out with auto_clear_table off and retreat mode other
                // than 1 asks whether to clear the table now. Waiting clears the cart and returns
                // to the table list at once. Clearing now calls clearDTable in a background task
                // first and keeps the dialog open with an error if that fails.
                if(isDirectTakeOut){
                    boolean isAuto = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "auto_clear_table");
                    HaveChooseCashingMessage curCashBt = MyResManager.getInstance().theCashingMessage;
                    if(!isAuto && curCashBt.getRetreatMode() != 1){
                        KitTableControl kitTableControl = new KitTableControl();

                        TipDialog tipDialog = new TipDialog(getContext());
                        tipDialog.show();
                        tipDialog.setCancelText(ApplicationUtil.getApp1().getString(R.string.wait_clear_table));
                        tipDialog.setOKText(ApplicationUtil.getApp1().getString(R.string.now_clear_table));
                        tipDialog.setContent(ApplicationUtil.getApp1().getString(R.string.pay_finish_and_now_clear_table));
                        tipDialog.set2BtnStyle();
                        String finalPutNumber = putNumber;
                        boolean finalIsLoginOut = isHYOrLoginOutOrBranchLogin;
                        tipDialog.setOnClickCancel(view -> {
                            tipDialog.dismiss();
                            cashDeskViewGroup.clearShopCar(true, finalPutNumber, finalIsLoginOut);
                            operationViewGroup.closeCashWindowAfterSuc();
                            weightViewGroup.restore();
                            if(getActivity() instanceof PosMainActivity){
                                PosMainActivity posMainActivity = (PosMainActivity)getActivity();
                                posMainActivity.hideLoadingMsg();
                                posMainActivity.back2TableList();
                            }
                        });

                        tipDialog.setOnClickOk(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                new CtrlTask<Void>(
                                        new CtrlTask.ICtrlWork<Void>() {
                                    @Override
                                    public CtrlResult<Void> doWork() {
                                        kitTableControl.clearDTable(
                                                curCashBt == null ? null : curCashBt.getTableInfo().getJoinCode(),
                                                curCashBt == null ? 0 : curCashBt.getTable_id(),
                                                curCashBt.getBillCode());
                                        return CtrlResult.createSuccessResult();
                                    }
                                }, new CtrlTask.ICtrlResp<Void>() {
                                    @Override
                                    public void onSuccess(CtrlResult<Void> result) {
                                        tipDialog.dismiss();
                                        cashDeskViewGroup.clearShopCar(true, finalPutNumber, finalIsLoginOut);
                                        operationViewGroup.closeCashWindowAfterSuc();
                                        weightViewGroup.restore();
                                        if(getActivity() instanceof PosMainActivity){
                                            PosMainActivity posMainActivity = (PosMainActivity)getActivity();
                                            posMainActivity.hideLoadingMsg();
                                            posMainActivity.back2TableList();
                                        }
                                    }

                                    @Override
                                    public void onFailOrCancel(CtrlResult<Void> result) {
                                        DialogShowManager.show(result.getRespMsg(), getContext());
                                    }
                                }).exec();
                            }
                        });
                        return;
                    }
                }
                // Kit-mode refunds, fan-jie and direct take-outs clear the cart, close the cash
                // window and return to the table list. Other kit-mode completions are ignored
                // here.
                if(isKitRefund || isFanJie || isDirectTakeOut){
                    if (rp.isKitRefund()) {
                        LogUtil.I("【后结直接退货成功】");
                        AppHandler.showUIToast(getString(R.string.return_goods_succeed));
                    }
                    LogUtil.E("【PayFinish】 22222");
                    cashDeskViewGroup.clearShopCar(true, putNumber, isHYOrLoginOutOrBranchLogin);
                    operationViewGroup.closeCashWindowAfterSuc();
                    weightViewGroup.restore();
                    if(getActivity() instanceof PosMainActivity){
                        PosMainActivity posMainActivity = (PosMainActivity)getActivity();
                        posMainActivity.hideLoadingMsg();
                        posMainActivity.back2TableList();
                    }
                }
                else{
                    LogUtil.I("cashfragment不处理后结模式");
                }
            }
            else {
                // 普通直接点击
                LogUtil.I("【结账成功】");
                // The success toast appears only when the login-out flag is set and the sale did
                // not come from self-weigh mode.
                if(isHYOrLoginOutOrBranchLogin && !isSelfWeighMode){
                    AppHandler.showUIToast(getString(R.string.checkout_success));
                }
                // After the cart is cleared, a new trade code is made, the cash windows and any
                // CashDialog close, the scale view resets, and the scanner layout is cleared if
                // shown.
                cashDeskViewGroup.clearShopCar(true, putNumber, isHYOrLoginOutOrBranchLogin);
                cashDeskViewGroup.maKeTradeCode();
                operationViewGroup.closeCashWindowAfterSuc();
                weightViewGroup.restore();
                operationViewGroup.setRefundBtnText();
                if (expand) {
                    scannerViewGroup.clear();
                }
                removeExcessiveDialog(CashDialog.class);

                DishMenu menu = getMenu();
                // 菜牌和当前数据不同的时候再刷新
                //刷新菜牌和商品
                GoodsAndCashCenter goodsAndCashCenter = GoodsAndCashCenter.i();
                // refresh_goods is posted when menu use and the current menu disagree: menus in
                // use but none valid, a different valid menu id, or menus not in use but one now
                // valid. That event returns to this method and reinitialises the goods view.
                if (goodsAndCashCenter.isUseMenu()) {
                    if (menu == null) {
                        EventEntity event = new EventEntity(EventEntity.EVENT_TYPE.refresh_goods);
                        EventBus.getDefault().post(event);
                    } else {
                        if (goodsAndCashCenter.getMenuId() != menu.getId()) {
                            EventEntity event = new EventEntity(EventEntity.EVENT_TYPE.refresh_goods);
                            EventBus.getDefault().post(event);
                        }
                    }
                } else {
                    if (menu != null) {
                        EventEntity event = new EventEntity(EventEntity.EVENT_TYPE.refresh_goods);
                        EventBus.getDefault().post(event);
                    }
                }
            }
        }
        else if (eventEntity.getEventType() == EventEntity.EVENT_TYPE.PayFragmentChange) {

            // arg must be a Boolean. In kit mode only a direct checkout, where it is true,
            // switches to mixed payment.
            boolean isExec = (boolean) arg;
            if(kitMode){
                if (!isExec){
                    LogUtil.I("cashfragment不处理后结模式,直接结账除外");
                    return;
                }
            }
            operationViewGroup.mixPay();
            if(expand){
                scannerViewGroup.mixPay();
            }
        }
        else if (eventEntity.getEventType() == EventEntity.EVENT_TYPE.EVENT_REFRESH_TIMER) {
            operationViewGroup.refreshTimer();
        }
        else if (eventEntity.getEventType() == EventEntity.EVENT_TYPE.SyncFin
                || eventEntity.getEventType() == EventEntity.EVENT_TYPE.SyncFinAtm) {
            LogUtil.D("receive data sync finish event");
            // SyncFinAtm passes true to refreshInit, and SyncFin passes false. The weighing view
            // reloads its settings either way.
            reCheckPromEvent(eventEntity.getEventType() == EventEntity.EVENT_TYPE.SyncFinAtm);
            weightViewGroup.reSetConfig();
        }
        else if (eventEntity.getEventType() == EventEntity.EVENT_TYPE.refresh_code) {
            cashDeskViewGroup.maKeTradeCode();
            cashDeskViewGroup.visibleLastTradeLayoutRefund();
        }
        else if (eventEntity.getEventType() == EventEntity.EVENT_TYPE.refresh_goods) {
            //更新商品
            goodsViewGroup.init();
        }
        else if (eventEntity.getEventType() == EventEntity.EVENT_TYPE.weighter_change) {
            //刷新秤
            WeightChanger res = (WeightChanger) arg;
            // restartWeighter accepts a null changer and then only re-registers the weight
            // callback.
            restartWeighter(res);
        }
        else if (eventEntity.getEventType() == EventEntity.EVENT_TYPE.operation_change) {
            //更新快捷支付按钮
            operationViewGroup.setKjzf();
            if(expand){
                scannerViewGroup.setKjzf();
            }
        }
        else if (eventEntity.getEventType() == EventEntity.EVENT_TYPE.OPT_SETTING) {
            //更新系统设置中的配置按钮是否显示使用
            setUpData();
            operationViewGroup.requestLayout();
            if(expand){
                scannerViewGroup.operationViewGroup.requestLayout();
            }
        }
        else if (eventEntity.getEventType() == EventEntity.EVENT_TYPE.refresh_member_info) {
            EventBusDataCarrier carrier = (EventBusDataCarrier) arg;
            if(kitMode){
                if(!carrier.isDirectCash()){
                    LogUtil.I("后结不刷新会员");
                    return;
                }
            }
            LogUtil.D("刷新cashFragment会员");
            // Forces a main recalculation. A refreshing login shows the member and resets the
            // shown amounts, and a null member without refresh logs the member out. In kit mode
            // only direct-cash carriers get this far.
            MyResManager.getInstance().theCashingMessage.setCalculateMain(true);
            if(carrier.isRefreshMem()){
                cashDeskViewGroup.memberLogin(carrier.getMembership());
                cashDeskViewGroup.setAmtViewWhenCloseCashDialog();
            }
            //移除会员信息
            if(carrier.getMembership() == null && !carrier.isRefreshMem()){
                exitMember();
            }
        }
        else if (eventEntity.getEventType() == EventEntity.EVENT_TYPE.led_change) {
           //刷新led屏
            LedScreenManager.getManager().init();
        }
        else if (eventEntity.getEventType() == EventEntity.EVENT_TYPE.recacucalate) {
            //重算商品后要刷新一下当前应付金额
            if(operationViewGroup != null){
                operationViewGroup.changePriceAfterMemPay();
            }
            if(expand){
                scannerViewGroup.operationViewGroup.changePriceAfterMemPay();
            }
        }
        else if (eventEntity.getEventType() == EventEntity.EVENT_TYPE.config_change) {
            //重新读取配置
            configBean = BaseUtil.getSaleConfig();
            // The new configBean is read first, so the goods and operation views see it when they
            // reload their own settings.
            if(goodsViewGroup != null){
                goodsViewGroup.reSetConfig();
            }
            if(operationViewGroup != null){
                operationViewGroup.refreshConfig();
            }
            if(expand){
                scannerViewGroup.operationViewGroup.refreshConfig();
            }
        }
        else if (eventEntity.getEventType() == EventEntity.EVENT_TYPE.ai_recogn) {
            // arg is a Pair of task id and recognised goods list. The id is stored because
            // actionByEpCode and showPackageDialog send it back with WmAceKG feedback.
            Pair pair = (Pair) arg;
            goodsViewGroup.setTaskId((String) pair.first);
            goodsViewGroup.showAIData((List) pair.second);
        }
        else if (eventEntity.getEventType() == EventEntity.EVENT_TYPE.mh_search) {
            List list = (List) arg;
            goodsViewGroup.showMhSearch(list);
        }
        else if (eventEntity.getEventType() == EventEntity.EVENT_TYPE.ai_change) {
            weightViewGroup.reSetConfig();
            goodsViewGroup.refreshAIMode();
        }
        else if (eventEntity.getEventType() == EventEntity.EVENT_TYPE.cz) {
            LogUtil.I("冲正结束，重新加载购物车会员信息");
            cashDeskViewGroup.reloadMemberInfo();
        }
        else if (eventEntity.getEventType() == EventEntity.EVENT_TYPE.scan_code) {
            //执行处理首页收到的扫码事件
            String code = (String) arg;
            // The code is handled only while this fragment is the one in the cash container. The
            // cash desk and the operation view get first claim, and scanGoods runs only when
            // neither accepts it.
            if(!BaseUtil.isNull(code) && isCashTop() != null){
                boolean isSunmi = cashDeskViewGroup.scanSunmi(code);
                boolean isSunmi2 = operationViewGroup.setSunmiScan(code);
                if(!isSunmi && !isSunmi2){
                    scanGoods(code);
                }
            }
        }
        else if (eventEntity.getEventType() == EventEntity.EVENT_TYPE.zuofei) {
            // A kit-mode void clears the customer display and LED, then drops the table's order.
            // With an order id this goes through delTempData; otherwise clearMQTTable runs in a
            // background task. Success returns to the table list. Without a bill code or table id,
            // nothing more happens.
            if(kitMode){
                LogUtil.D("后结作废处理");
                PresentationWrapper.getInstance().setNowGoods(new ArrayList<>(),0.00);
                LedManager.getManager().updateLED(new ArrayList<>(),0.00,4);
                final KitTableControl ktc = new KitTableControl();
                final HaveChooseCashingMessage curCash = MyResManager.getInstance().theCashingMessage;
                if(BaseUtil.isNull(curCash.getBillCode()) || curCash.getTable_id() == 0){
                    return;
                }
                if(curCash.getTableInfo().getOrderId() > 0){
                    ktc.delTempData(String.valueOf(curCash.getTableInfo().getTableId()), curCash.getTableInfo().getOrderId(), curCash.getBillCode(), new CtrlTask.ICtrlResp<Void>() {
                        @Override
                        public void onSuccess(CtrlResult<Void> result) {
                            if(getActivity() instanceof PosMainActivity){
                                PosMainActivity posMainActivity = (PosMainActivity)getActivity();
                                posMainActivity.back2TableList();
                            }
                        }

                        @Override
                        public void onFailOrCancel(CtrlResult<Void> result) {
                            DialogShowManager.show(result.getRespMsg(), getContext());
                        }
                    });
                }
                else{
                    new CtrlTask<>(
                    new CtrlTask.ICtrlWork<Object>() {
                        @Override
                        public CtrlResult<Object> doWork() {
                            try {
                                ktc.clearMQTTable(curCash.getTableInfo().getJoinCode(), curCash.getTableInfo().getTableId(), curCash.getBillCode(), 2);
                                return CtrlResult.createSuccessResult();
                            }
                            catch (Exception e){
                                LogUtil.w("订单清台失败",e);
                                return CtrlResult.createErrorResult("订单作废失败");
                            }
                        }
                    }, new CtrlTask.ICtrlResp<Object>() {
                        @Override
                        public void onSuccess(CtrlResult<Object> result) {
                            if(getActivity() instanceof PosMainActivity){
                                PosMainActivity posMainActivity = (PosMainActivity)getActivity();
                                posMainActivity.back2TableList();
                            }
                        }

                        @Override
                        public void onFailOrCancel(CtrlResult<Object> result) {
                            DialogShowManager.show(result.getRespMsg(), getContext());
                        }
                    }).exec();

                }
                return;
            }
            // Outside kit mode a void only empties the cart and resets the screen, with the amount
            // due shown as 0.
            cashDeskViewGroup.clearShopCar(true, "", true);
            cashDeskViewGroup.maKeTradeCode();
            cashDeskViewGroup.visibleLastTradeLayoutRefund();
            weightViewGroup.restore();
            operationViewGroup.setRefundBtnText();
            operationViewGroup.setNeedPayAmt("0");
            if (expand) {
                scannerViewGroup.clear();
            }
        }
        else if(eventEntity.getEventType() == EventEntity.EVENT_TYPE.CLOSE_CASH){
            //deal event before close cash window
            HaveChooseCashingMessage msg = MyResManager.getInstance().theCashingMessage;
            // Before the payment window closes, the customer display and LED are reset to the cart
            // state: empty totals when there are no items, otherwise the items with real and
            // discount prices, and the last cart row is selected. With scan-more on, a table with
            // an order id has its payment lock released.
            if(msg != null){
                List<HaveChooseItem> items = msg.getHaveChooseItems();
                if(items == null || items.isEmpty()){
                    //设置为空了
                    PresentationWrapper.getInstance().setWeight(null,"","","");
                    PresentationWrapper.getInstance().setNowGoods(new ArrayList<>(),0.00);
                    LedManagerUtil.updateLED(new ArrayList<>(),0.00,4,0);
                }
                else{
                    PresentationWrapper.getInstance().setWeight(null,"","","");
                    PresentationWrapper.getInstance().setNowGoods(items,msg.getRealPrice(),msg.getDiscountPrice());
                    LedManagerUtil.updateLED(items,msg.getRealPrice(),2,0);
                    if(cashDeskViewGroup != null){
                        cashDeskViewGroup.getSelectGoodsAdapter().lastOne();
                    }
                }
                if(AppBaseData.getInstance().isStartScanMore()){
                    if(msg.getTableInfo().getOrderId() > 0){
                        new KitTableControl().unlockPay(msg.getTableInfo().getTableId());
                    }
                }
            }

        }
        else if(eventEntity.getEventType() == EventEntity.EVENT_TYPE.jump_cash){
            //跳转到收银界面
            if(cashDeskViewGroup != null){
                // The park button is disabled while the jump runs and is re-enabled on each of the
                // three exit paths below.
                cashDeskViewGroup.btnGuadan.setEnabled(false);
            }
            LogUtil.D("跳转收银界面");
            String guadanCode = (String)eventEntity.getArg();
            HaveChooseCashingMessage curOpenMsg = MyResManager.getInstance().theCashingMessage;
            if(curOpenMsg == null){
                LogUtil.E("chooseCashingMessage is null");
                AppHandler.showUIToast(getString(R.string.goods_shop_not_exist));
                if(cashDeskViewGroup != null){
                    cashDeskViewGroup.btnGuadan.setEnabled(true);
                }
                return;
            }
            if(curOpenMsg.getHaveChooseItems().isEmpty()){
                LogUtil.E("haveChooseItems is empty");
                AppHandler.showUIToast(getString(R.string.add_goods));
                if(cashDeskViewGroup != null){
                    cashDeskViewGroup.btnGuadan.setEnabled(true);
                }
                return;
            }
            LoadingDialog msg = new LoadingDialog(getContext(),"启动收银页...");
            msg.show();
            // The event's code becomes the cart's bill code before onBalanceClick opens payment.
            curOpenMsg.setBillCode(guadanCode);

            operationViewGroup.onBalanceClick();

            // The loading dialog closes as soon as onBalanceClick returns.
            msg.dismiss();
            if(cashDeskViewGroup != null){
                cashDeskViewGroup.btnGuadan.setEnabled(true);
            }
        }
        else if(eventEntity.getEventType() == EventEntity.EVENT_TYPE.switch_add_goods_to_top){
            MyResManager.getInstance().theCashingMessage.prepareAddition();
        }
        else if(eventEntity.getEventType() == EventEntity.EVENT_TYPE.EVENT_JHTG_PRE){
            // 团购券前置核销事件处理
            if(arg instanceof JhtgEventBean){
                // Pre-verification: the ErrReporter from jhtgSkuPayPre goes through actionByEpCode
                // together with the bean. Code 33 then opens showPackageDialog for the vouchers,
                // and code 81 revokes them. A failed task hides the loading message and revokes
                // the vouchers.
                posMainActivity.showLoadingMsg(getString(R.string.in_operation));
                JhtgEventBean bean = (JhtgEventBean)arg;
                operationViewGroup.jhtgSkuPayPre(bean, new CtrlTask.ICtrlResp<ErrReporter>() {
                    @Override
                    public void onSuccess(CtrlResult<ErrReporter> result) {
                        ErrReporter ep = result.getData();
                        actionByEpCode(ep, bean.getSkuGoods(), bean.getSkuNum(), bean);
                    }

                    @Override
                    public void onFailOrCancel(CtrlResult<ErrReporter> result) {
                        LogUtil.E("商品券核销后添加商品出错了： ------------------- ");
                        posMainActivity.hideLoadingMsg();
                        cancelVouchers(bean);
                    }
                });
            }
        }
        else if(eventEntity.getEventType() == EventEntity.EVENT_TYPE.EVENT_JHTG){
            // 团购券支付事件处理
            if(arg instanceof JhtgEventBean){
                // Voucher payment is sent to the operation view and, while it is shown, also to
                // the scanner layout.
                posMainActivity.showLoadingMsg(getString(R.string.in_operation));
                JhtgEventBean bean = (JhtgEventBean)arg;
                operationViewGroup.jhtgSkuPay(bean);
                if(expand){
                    scannerViewGroup.jhtgSkuPay(bean);
                }
            }
        }
        else if(eventEntity.getEventType() == EventEntity.EVENT_TYPE.EVENT_RESET_WEIGH_CALLBACK){
            if(weightViewGroup != null){
                weightViewGroup.setWeighCallBack();
            }
        }
    }

    public CashFragment isCashTop(){
        // Returns the CashFragment currently in container_cash_posmain, or null when another
        // fragment is there. Scans from the scan_code event and shortcut keys use this to check
        // that the cash screen is on top.
        Fragment topFragment = posMainActivity.getSupportFragmentManager().findFragmentById(R.id.container_cash_posmain);
        if(topFragment instanceof CashFragment){
            return ((CashFragment) topFragment);
        }
        return null;
    }

    private void restartWeighter(WeightChanger res){
        //更新称重
        WeighterManager.getManager().setWeightCallback(null);
        // Setting null first detaches whatever callback was registered before weightViewGroup is
        // registered again.
        WeighterManager.getManager().setWeightCallback(weightViewGroup);
        if(res == null){
            return;
        }
        WeighterParam now = res.getNow();
        // Weigh mode 1 ticks the weighing view's check box, and any other mode clears it.
        if (now.getWeighMode() == 1) {
            weightViewGroup.changeCheckBoxStatus(true);
        } else {
            weightViewGroup.changeCheckBoxStatus(false);
        }
        int schIndex = now.getSchemeIndex();
        LogUtil.D("schIndex : "+schIndex);
        // Apart from scheme indexes 8, 9 and 12, the weight display is cleared one second later
        // through the UI handler.
        if(!(schIndex == 8 || schIndex == 9 || schIndex == 12)){
            //延时清理称重显示
            AppHandler.getUIHandler().postDelayed(() -> weightViewGroup.clear(), 1000);
        }
    }

    /**
     * Pushes member prices into the goods view and copies the member button text to the scanner
     * layout when it is shown.
     */
    @Override
    public void showMemPrice(Membership m) {
        LogUtil.D("********showMemPrice");
        if(goodsViewGroup != null){
            goodsViewGroup.memLoginOrOut(m);
        }
        if(expand){
            scannerViewGroup.setMemberInfo(cashDeskViewGroup.getMemberBtnText());
        }
    }

    @Override
    public void expand2ScanMode() {
        // Opens the scanner layout at the current cart selection with the current prepack and
        // shelves flags, and copies the member button text.
        viewFlipper.setDisplayedChild(1);
        expand = true;
        scannerViewGroup.open(cashDeskViewGroup.getSelectPos(), prepackMode, shelvesMode);
        scannerViewGroup.setMemberInfo(cashDeskViewGroup.getMemberBtnText());
    }

    @Override
    public void updateScanViewGroup() {
        if(expand){
            scannerViewGroup.open(cashDeskViewGroup.getSelectPos(), prepackMode,shelvesMode);
        }
    }

    @Override
    public void showNeedPayAmtView(String unpayAmt) {
        if(expand){
            scannerViewGroup.operationViewGroup.setNeedPayAmt(unpayAmt);
        }
        else{
            operationViewGroup.setNeedPayAmt(unpayAmt);
        }
    }

    @Override
    public void showLastOrderView(String updateTrade, String billName, double totalAmount, double realAmt, double zhaoling) {
        if(expand){
            scannerViewGroup.visibleLastTradeLayout(updateTrade, billName, totalAmount, realAmt, zhaoling);
        }
    }

    @Override
    public void goneLastOrderView() {
        if(expand){
            scannerViewGroup.goneLastTradeLayout();
        }
    }

    public void queryMember(int type, Membership membership, FloatDialog f){
        if(cashDeskViewGroup!=null){
            cashDeskViewGroup.queryMember(type, membership, f);
        }
    }

    /**
     * Stores f for setUpView and also passes it to the cash desk when that is already bound.
     */
    public void setFloatDialog(FloatDialog f){
        this.floatDialog = f;

        if(cashDeskViewGroup != null){
            cashDeskViewGroup.setFloatDialog(f);
        }
    }

    public void exitMember(){
        if(cashDeskViewGroup != null){
            cashDeskViewGroup.memberLoginOut(true, false, true, true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode==SunmiDeviceService.START_SCAN){
            LogUtil.D("接收到商米扫码返回");
            if(data!=null){
                Bundle bundle = data.getExtras();
                ArrayList<HashMap<String,String>> result = (ArrayList<HashMap<String,String>>)bundle.getSerializable("data");
                if(result.size() > 0){
                    LogUtil.D("商米扫码返回code值"+result.get(0).get("VALUE"));
                    cashDeskViewGroup.scanSunmi(result.get(0).get("VALUE"));
                    operationViewGroup.setSunmiScan(result.get(0).get("VALUE"));
                }
            }
        }else if(requestCode == 200){
            LogUtil.D("接收到一敏扫码返回");
            if(data != null){
                String result = data.getStringExtra("code");
                if(!BaseUtil.isNull(result)){
                    LogUtil.D("一敏扫码返回code值"+result);
                    cashDeskViewGroup.scanSunmi(result);
                    operationViewGroup.setSunmiScan(result);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //右下角快捷键是否显示
    public void updateKeyParams(){
        // Relabels the park, more, checkout and member buttons on both layouts, and does nothing
        // before the fragment is added. The amount due is the real price minus voucher pay and
        // voucher discount: 50 - 10 - 5 gives 35, shown as the settle label followed by 35.0.
        if(!isAdded()){
            return;
        }
        boolean isBtnShow = AppBaseData.getInstance().isSp_keyboard_show();
        operationViewGroup.setShowKeyValue(isBtnShow);
        cashDeskViewGroup.setShowKeyValue(isBtnShow);

        double needPay = 0D;
        HaveChooseCashingMessage msg = MyResManager.getInstance().theCashingMessage;
        if(msg != null){
            needPay = msg.getRealPrice();
            needPay = MathUtils.refinedCaculationSubt(needPay,msg.getJhtgPayAmount());
            needPay = MathUtils.refinedCaculationSubt(needPay,msg.getJhtgDiscountAmount());
        }
        Membership ms = msg != null ? msg.getMs() : null;
        final double finalNeedPay = needPay;
        if(isBtnShow){
            Membership finalMs = ms;
            // With key hints on, the key map is read in a CtrlTask and the labels are set in its
            // success callback, so a failed lookup leaves the previous labels.
            new CtrlTask<Map<String,String>>(
                    () -> {
                        Map<String, String> keyEventMap = JsonUtil.jsonToKeyEventSaleMap(CashierFunc.newInstance().selectKeyParamsById("keyEvent_sale"));
                        return CtrlResult.createSuccessResult(keyEventMap);
                    },
                    new CtrlTask.ICtrlResp<Map<String,String>>() {
                        @Override
                        public void onSuccess(CtrlResult<Map<String,String>> result) {
                            Map<String,String> data = result.getData();
                            // The park key is looked up under the single name first and falls back
                            // to the combined park/retrieve name.
                            String guadanValue = data.get("挂单");
                            if(BaseUtil.isNull(guadanValue)){
                                guadanValue = data.get("挂单/取单");
                            }
                            String balanceValue = data.get("结账");
                            String noGoodsValue = data.get("无码商品");
                            String gdValue = data.get("更多");
                            LogUtil.E("gdValue: "+gdValue);

                            // A stored value of 'Space' is shown as the localized space string.
                            if("Space".equals(balanceValue)){
                                balanceValue = getString(R.string.space);
                            }
                            String memValue = data.get("点击录入会员");
                            String dataRefresh = data.get("数据更新");
                            String dgd = data.get("重打上一单");

                            operationViewGroup.setBalanceKeyValue(balanceValue);
                            cashDeskViewGroup.setMemKeyBoard(memValue,dgd);

                            cashDeskViewGroup.btnGuadan.setText(String.format("%s %s",getContext().getString(R.string.put_stay),guadanValue));
                            operationViewGroup.moreBtn.setText(String.format("%s %s",getContext().getString(R.string.more_more),gdValue));

                            if(scannerViewGroup != null){
                                scannerViewGroup.btnGuadan.setText(String.format("%s %s", getString(R.string.put_stay), guadanValue));
                                scannerViewGroup.operationViewGroup.moreBtn.setText(String.format("%s %s", getString(R.string.more_more), gdValue));
                            }
                            // A zero amount shows only the label. Prepack mode shows print instead
                            // of settle on the main layout, while the scanner layout always shows
                            // settle.
                            if(finalNeedPay == 0D){
                                if (prepackMode) {
                                    if(BaseUtil.isNull(balanceValue)) {
                                        operationViewGroup.balanceBtn.setText(getContext().getString(R.string.print));
                                    } else {
                                        operationViewGroup.balanceBtn.setText(String.format("%s %s",getContext().getString(R.string.print),balanceValue));
                                    }
                                } else {
                                    if(BaseUtil.isNull(balanceValue)) {
                                        operationViewGroup.balanceBtn.setText(getContext().getString(R.string.settle_accounts));
                                    } else {
                                        operationViewGroup.balanceBtn.setText(String.format("%s %s",getContext().getString(R.string.settle_accounts),balanceValue));
                                    }
                                }
                                if(scannerViewGroup != null){
                                    if(BaseUtil.isNull(balanceValue)){
                                        scannerViewGroup.operationViewGroup.balanceBtn.setText(getContext().getString(R.string.settle_accounts));
                                    }
                                    else{
                                        scannerViewGroup.operationViewGroup.balanceBtn.setText(String.format("%s %s",getContext().getString(R.string.settle_accounts),balanceValue));
                                    }
                                }
                            }
                            else {
                                if (prepackMode) {
                                    if(BaseUtil.isNull(balanceValue)) {
                                        operationViewGroup.balanceBtn.setText(String.format("%s %s", getContext().getString(R.string.print), finalNeedPay));
                                    } else {
                                        // With both an amount and a key, the key goes on its own
                                        // line after the amount.
                                        operationViewGroup.balanceBtn.setText(String.format("%s %s \r\n %s", getContext().getString(R.string.print), finalNeedPay,balanceValue));
                                    }
                                } else {
                                    if(BaseUtil.isNull(balanceValue)) {
                                        operationViewGroup.balanceBtn.setText(String.format("%s %s", getContext().getString(R.string.settle_accounts), finalNeedPay));
                                    } else {
                                        operationViewGroup.balanceBtn.setText(String.format("%s %s \r\n %s", getContext().getString(R.string.settle_accounts), finalNeedPay,balanceValue));
                                    }
                                }

                                if(scannerViewGroup != null){
                                    if(BaseUtil.isNull(balanceValue)){
                                        scannerViewGroup.operationViewGroup.balanceBtn.setText(String.format("%s %s", getContext().getString(R.string.settle_accounts), finalNeedPay));
                                    }else{
                                        scannerViewGroup.operationViewGroup.balanceBtn.setText(String.format("%s %s \r\n %s", getContext().getString(R.string.settle_accounts), finalNeedPay,balanceValue));
                                    }
                                }
                            }

                            //会员信息刷新
                            if(finalMs == null){
                                cashDeskViewGroup.btnMember.setText(String.format("%s %s",getContext().getString(R.string.click_membership),memValue));
                                if(scannerViewGroup != null){
                                    scannerViewGroup.memBtn.setText(String.format("%s %s",getContext().getString(R.string.click_membership),memValue));
                                }
                            }
                            else {
                                String memberName = finalMs.getMem_name();
                                String memberPhone = finalMs.getPhone();
                                double blance = finalMs.getWallet_balance();//余额
                                double integral = finalMs.getRemaining_points();//积分
                                // A phone stored as the text 'null', or empty, is shown blank.
                                memberPhone = "null".equals(memberPhone) || TextUtils.isEmpty(memberPhone) ? "" : memberPhone;
                                StringBuilder sb = new StringBuilder();
                                sb.append(memberName).append(" ").append(memberPhone).append("\n");
                                sb.append(getContext().getString(R.string.balance_balance)).append(":").append(blance).append(" ");
                                sb.append(getContext().getString(R.string.integration_integration)).append(":").append(integral).append(" ").append(memValue);
                                cashDeskViewGroup.btnMember.setText(sb.toString());
                                if(scannerViewGroup != null){
                                    scannerViewGroup.memBtn.setText(sb.toString());
                                }
                            }
                        }

                        @Override
                        public void onFailOrCancel(CtrlResult<Map<String,String>> result) {
                        }
                    }
            ).exec();
        }else{
            // Without key hints, plain labels are set at once, with no background lookup.
            cashDeskViewGroup.btnGuadan.setText(getString(R.string.put_stay));
            operationViewGroup.moreBtn.setText(getString(R.string.more_more));
            if(scannerViewGroup != null){
                scannerViewGroup.btnGuadan.setText(getString(R.string.put_stay));
                scannerViewGroup.operationViewGroup.moreBtn.setText(getString(R.string.more_more));
            }
            if(needPay == 0D){
                if (prepackMode) {
                    operationViewGroup.balanceBtn.setText(getString(R.string.print));
                } else {
                    operationViewGroup.balanceBtn.setText(getString(R.string.settle_accounts));
                }
                if(scannerViewGroup != null){
                    scannerViewGroup.operationViewGroup.balanceBtn.setText(getString(R.string.settle_accounts));
                }
            }
            else {
                if (prepackMode) {
                    operationViewGroup.balanceBtn.setText(String.format("%s %s", getString(R.string.print), needPay));
                } else {
                    operationViewGroup.balanceBtn.setText(String.format("%s %s", getString(R.string.settle_accounts), needPay));
                }
                if(scannerViewGroup != null){
                    scannerViewGroup.operationViewGroup.balanceBtn.setText(String.format("%s %s", getString(R.string.settle_accounts), needPay));
                }

            }
            if(ms == null){
                cashDeskViewGroup.btnMember.setText(getString(R.string.click_membership));
                if(scannerViewGroup != null){
                    scannerViewGroup.memBtn.setText(getString(R.string.click_membership));
                }
            }
            else {
                // For a logged-in member without key hints, only the cash desk button is
                // relabelled; the scanner member button keeps its text.
                String memberName = ms.getMem_name();
                String memberPhone = ms.getPhone();
                double blance = ms.getWallet_balance();//余额
                double integral = ms.getRemaining_points();//积分
                memberPhone = "null".equals(memberPhone) || TextUtils.isEmpty(memberPhone) ? "" : memberPhone;
                cashDeskViewGroup.btnMember.setText(String.format("%s %s\n%s:%s %s:%s",memberName,memberPhone,getString(R.string.balance_balance),blance,getString(R.string.integration_integration),integral));
            }
        }
    }

    public void setPosMainActivity(PosMainActivity posMainActivity) {
        this.posMainActivity = posMainActivity;
    }



    // 主动退出回到座台界面
    public void exitOnBranchTable(){
        // delUnLuoGoods returns inner ids and goods taken from the cart. When goods are returned,
        // a confirmation appears first. If any of them isPreTG, confirming also starts
        // asyncRevertGuqingAndQuan. Confirming updates the table total and calls extBack. With no
        // such goods, or no cart, extBack runs at once. Mode 2 only logs a warning.
        HaveChooseCashingMessage msg = MyResManager.getInstance().theCashingMessage;
        if(msg != null){
            if(msg.getMode() == 2){
                LogUtil.I("当前是反结账，取消将无法撤销已退单据，是否确认退出？");
            }
            Pair<List<String>, List<HaveChooseItem>> pair = KitTableControl.delUnLuoGoods(msg.getHaveChooseItems());
            List<String> innerGids = pair.first;
            List<HaveChooseItem> goodsList = pair.second;
            if(!goodsList.isEmpty()){
                boolean hasGuQing = false;
                for(HaveChooseItem item : goodsList){
                    if(item.isPreTG()){
                        hasGuQing = true;
                        break;
                    }
                }
                if(hasGuQing){
                    TipDialog dialog  = new TipDialog(getContext());
                    dialog.show();
                    dialog.setContent(getString(R.string.exist_tg_goods_no_back));
                    dialog.setOnClickOk(view -> {
                        dialog.dismiss();
                        KitTableControl kitTableControl = new KitTableControl();
                        kitTableControl.asyncRevertGuqingAndQuan(goodsList, new CtrlTask.ICtrlResp<Void>() {
                            @Override
                            public void onSuccess(CtrlResult<Void> result) {
                                AppHandler.showUIToast(getString(R.string.qianzhi_back_suc));
                            }

                            @Override
                            public void onFailOrCancel(CtrlResult<Void> result) {

                            }
                        });
                        // The table total is updated and the screen left without waiting for the
                        // revert to finish. Its result only shows a toast.
                        KitTableControl.updateTotalAmtWhenExit(msg, goodsList, innerGids);
                        extBack();
                    });
                }
                else{
                    TipDialog dialog  = new TipDialog(getContext());
                    dialog.show();
                    dialog.setContent(getString(R.string.exist_no_luo_goods_sure_back));
                    dialog.setOnClickOk(view -> {
                        dialog.dismiss();
                        KitTableControl.updateTotalAmtWhenExit(msg, goodsList, innerGids);
                        extBack();
                    });
                }
            }
            else{
                extBack();
            }
        }
        else{
            extBack();
        }
    }

    public void refreshOptBtn() {
        setUpData();
    }

    public void refreshCateAndGoods(){
        if(goodsViewGroup != null){
            goodsViewGroup.switchIds();
        }
    }
    /**
     * Hides the search keyboard, clears the cart with a null put number, resets the scale view and
     * returns to the table list when the host is PosMainActivity.
     */
    public void extBack(){
        goodsViewGroup.hideKeyboard();
        cashDeskViewGroup.clearShopCar(true, null, true);
        weightViewGroup.restore();
        if(getActivity() instanceof PosMainActivity){
            PosMainActivity posMainActivity = (PosMainActivity)getActivity();
            posMainActivity.back2TableList();
        }
    }
    /**
     * Unregisters from EventBus and the scanner listener, so events and scans no longer reach
     * views that are being destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        weightViewGroup.onDestroy();
        goodsViewGroup.onDestroy();
        scanCodeListener.unregisterCallback(this);
    }

    public void closeMh(){
        goodsViewGroup.hide();
    }

    /**
     * Rebinds the cart adapter to the current cart's item list.
     */
    public void refresh() {
        cashDeskViewGroup.getSelectGoodsAdapter().resetData(MyResManager.getInstance().theCashingMessage.getHaveChooseItems());
    }

    /**
     * Returns true in every case, so each key routed here is consumed. In search mode, key-downs
     * for delete, back or escape, caps lock and up or down are handled directly, other key-downs
     * go to scannerUtil, and key-ups are ignored. Outside search mode, a back key-down goes to the
     * title bar and every other event goes to scanCodeListener.
     */
    public boolean dispatchKeyEvent(KeyEvent event){
        if (isSearchMode()){
            int key = event.getKeyCode();
            if(event.getAction() == KeyEvent.ACTION_DOWN){
                if(key == KeyEvent.KEYCODE_DEL || key == KeyEvent.KEYCODE_FORWARD_DEL){
                    if(goodsViewGroup != null){
                        goodsViewGroup.onViewClicked(goodsViewGroup.getBtnDelete());
                    }
                }
                else if(key == KeyEvent.KEYCODE_BACK || key == KeyEvent.KEYCODE_ESCAPE){
                    // Back hides the search keyboard while the goods view exists; the title bar
                    // handles back only when it does not.
                    if(goodsViewGroup != null){
                        goodsViewGroup.hideKeyboard();
                    }
                    else{
                        posMainActivity.getTitleViewGroup().onBack();
                    }
                }
                else if(key == KeyEvent.KEYCODE_CAPS_LOCK){
                    if(goodsViewGroup != null){
                        goodsViewGroup.setCaps(event.isCapsLockOn());
                    }
                }
                else if(key == KeyEvent.KEYCODE_DPAD_UP){
                    getCashDeskViewGroup().clickLast();
                }
                else if(key == KeyEvent.KEYCODE_DPAD_DOWN){
                    getCashDeskViewGroup().clickNext();
                }
                else{
                    //不会触发软键盘的键进行事件处理
                    scannerUtil.judgeEvent(event);
                }
            }
        }
        else{
            if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if(event.getAction() == KeyEvent.ACTION_DOWN) {
                    posMainActivity.getTitleViewGroup().onBack();
                }
            }
            else{
                scanCodeListener.handleKeyEvent(event);
            }
        }
        return true;
    }
    /**
     * Sets what scannerUtil does with a finished code in search mode. A code longer than one
     * character that ended with an enter or centre key counts as a scan: it goes to the activity's
     * code callback when one is set, otherwise to scanGoods. Single characters, empty codes and
     * 'Space' are typed into the search box, or run as shortcuts outside search mode.
     */
    private void scannerOption(){

        scannerUtil.setOnEventFinishCallback((code, event, totalEvents) -> {
            LogUtil.D("scanner code : "+code);

            // A scan is recognised by an enter, numpad enter or centre key among the collected
            // events; without one, a long code is neither scanned nor typed.
            boolean hasEnterKey = !(totalEvents == null || totalEvents.isEmpty()) && (totalEvents.contains(KeyEvent.KEYCODE_ENTER) || totalEvents.contains(KeyEvent.KEYCODE_NUMPAD_ENTER) || totalEvents.contains(KeyEvent.KEYCODE_DPAD_CENTER));
            if(code.length() > 1 && hasEnterKey) {
                if (posMainActivity.getListenerCodeCallback() != null) {
                    posMainActivity.getListenerCodeCallback().getCode(code);
                    return;
                }
                //此处处理扫码和快捷键的区别
                if(ContextUtil.checkAuthCode(code)){
                    scanGoods(code);
                }
                else {
                    // A non-auth code longer than 13 characters built from several key events is
                    // split by stringToStringArray with 13. Each part is posted to the UI handler,
                    // so the scans run one after another once this callback returns.
                    if (code.length() > 13 && totalEvents.size() > 1) {
                        String[] partArrays = StringUtils.stringToStringArray(code, 13);
                        for (String onePart : partArrays) {
                            AppHandler.getUIHandler().post(() -> scanGoods(onePart));
                        }
                    } else {
                        LogUtil.D("执行扫码");
                        scanGoods(code);
                    }
                }
            }
            else if(code.isEmpty() || code.length() <= 1 || code.equals("'Space'")){
                if(!isSearchMode()){
                    LogUtil.D("执行快捷键");
                    keyEventUtil.keyEvent(event, isCashTop());
                }
                else{
                    if (code.equals("'Space'")) {
                        code = " ";
                    }
                    // The caps state decides the case, e.g. 'a' becomes 'A' with caps on, and the
                    // character is appended to the search text. 'Space' is turned into a real
                    // space first.
                    String content = goodsViewGroup.isCaps() ? code.toUpperCase() : code.toLowerCase();
                    TextView etContent = goodsViewGroup.getEtContent();
                    String _cur_c = etContent.getText().toString();
                    etContent.setText(_cur_c + content);
                }
            }
        });
    }

    /**
     * Forwards More to whichever layout is shown.
     */
    public void onMoreClick(){
        if(expand){
            if(scannerViewGroup != null){
                scannerViewGroup.operationViewGroup.onMoreClick();
            }
        }
        else{
            getOperationViewGroup().onMoreClick();
        }
    }

    /**
     * Several codes from one read each get their own posted scanGoods call and skip the activity's
     * code callback. A single code follows the same rules as scannerOption but needs no enter key.
     */
    @Override
    public void onScanCodeResult(KeyEvent lastKeyEvent, List<String> codeList) {
        if(codeList.size() > 1){
            for(String code : codeList){
                LogUtil.I("onScanSuccess :" + code);
                AppHandler.getUIHandler().post(() -> scanGoods(code));
            }
        }
        else if(codeList.size() == 1){
            String code = codeList.get(0);
            if(code.length() > 1 && !code.contains("'Space'")){
                if (posMainActivity.getListenerCodeCallback() != null) {
                    posMainActivity.getListenerCodeCallback().getCode(code);
                    return;
                }
                LogUtil.I("onScanSuccess :" + code);
                scanGoods(code);
            }
            else if(code.isEmpty() || code.length() <= 1 || code.equals("'Space'")){
                if(!isSearchMode()){
                    LogUtil.D("执行快捷键");
                    keyEventUtil.keyEvent(lastKeyEvent, isCashTop());
                }
                else{
                    if (code.equals("'Space'")) {
                        code = " ";
                    }
                    String content = goodsViewGroup.isCaps() ? code.toUpperCase() : code.toLowerCase();
                    TextView etContent = goodsViewGroup.getEtContent();
                    String _cur_c = etContent.getText().toString();
                    etContent.setText(_cur_c + content);
                }
            }
        }
    }

    @Override
    public CashFragment getCashFragment() {
        return this;
    }

    /**
     * Default path for scans that are not waiting on the number keyboard.
     */
    public synchronized void scanGoods(String barCode){
        scanGoods(barCode,false);
    }

    /**
     * synchronized keeps two calls on one fragment from building and submitting scans at the same
     * time. Repeat calls caught by isSaleDoubleClick are dropped. The scan values carry the
     * barcode, whether the self-buy screen is open, and the three mode flags.
     */
    public synchronized void scanGoods(String barCode, boolean isNumKeyBoardWaitScan){
        if(ButtonUtils.isSaleDoubleClick(new Pair<>(7777, "G"))){
            LogUtil.I("goodsview fast click 7777");
            return;
        }
        //接收二维码扫描事件
        boolean openSelf = PresentationWrapper.getInstance().getSelfBuyPresentation() != null;
        ContentValues cv = new ContentValues();
        cv.put("barCode",barCode);
        cv.put("open_self", openSelf);
        cv.put("kit", kitMode);
        cv.put("prepack", prepackMode);
        cv.put("shelv", shelvesMode);

        // Codes starting with 'wx', auth codes and number-keyboard waits are resolved
        // asynchronously, and the method returns before the result. Other barcodes are looked up
        // on the calling thread. Both results end in actionByErrCode.
        if((!BaseUtil.isNull(barCode) && barCode.startsWith("wx")) || isNumKeyBoardWaitScan || ContextUtil.checkAuthCode(barCode)){
            final boolean finalOpenSelf = openSelf;
            GoodsAndCashCenter.i().asyncScanGoods(
                MyResManager.getInstance().theCashingMessage,
                cv,
                null,
                new CtrlTask.ICtrlResp<ErrReporter>() {
                    @Override
                    public void onSuccess(CtrlResult<ErrReporter> result) {
                        ErrReporter ep = result.getData();
                        actionByErrCode(finalOpenSelf, barCode, ep);
                    }

                    @Override
                    public void onFailOrCancel(CtrlResult<ErrReporter> result) {
                        DialogShowManager.show("添加商品失败", getContext());
                    }
                }
            );
        }
        else {
            ErrReporter ep = GoodsAndCashCenter.i().scanGoods(
                MyResManager.getInstance().theCashingMessage,
                cv,
                null
            );
            actionByErrCode(openSelf, barCode, ep);
        }
    }

    /**
     * Handles a scan result. Code 0 refreshes the totals and the cart with the added goods. Other
     * codes start a payment from the code, ask for permission, pick among goods, confirm a
     * non-weight lookup, ask for a price or fetch a Zkm code. Most of these paths scan again and
     * come back here. Any remaining code plays the fail sound and shows the description.
     */
    private void actionByErrCode(boolean openSelf, String barCode, ErrReporter ep){
        int errCode = ep.getErr();
        final HaveChooseCashingMessage cashMsg = MyResManager.getInstance().theCashingMessage;
        if(errCode == 0){
            double amtCnt = cashMsg.getTotalPrice();
            // Totals array order is total, give plus discount, real. Example: total 100 with 5
            // given, 10 discount and real 85 gives {100, 15, 85}.
            double discountCnt = cashMsg.getGivePrice()+cashMsg.getDiscountPrice();
            double realCnt = cashMsg.getRealPrice();

            Goods g = (Goods) ep.getBundle().getSerializable("mg");

            double[] arr = {amtCnt, discountCnt, realCnt};
            if(g != null && cashDeskViewGroup != null){
                cashDeskViewGroup.refreshAfterGoodsAdd(-1, arr, cashMsg, g);
                playMedia(-1);
            }

        }
        else if(errCode == 45){
            // Code 45 carries a payment 'p'. An HYZF payment stores old_real_amt and starts
            // startScanQuickChuZhiPay. Other payments go to hzfInner unless isFastDoubleClick
            // reports the same code again.
            Payment payment = (Payment) ep.getBundle().getSerializable("p");
            if(payment != null){
                if (PosPayment.isHYZF(payment.getPayment_code())) {
                    double oldRealAmt = ep.getBundle().getDouble("old_real_amt");
                    cashMsg.getAmountInfo().setOldRealPrice(oldRealAmt);
                    operationViewGroup.startScanQuickChuZhiPay(cashMsg, payment);
                }else {
                    if(ButtonUtils.isFastDoubleClick(errCode)){
                        LogUtil.I("2秒内重复录入条码");
                    }else{
                        operationViewGroup.hzfInner(barCode, cashMsg, payment);
                    }


                }
            }
        }
        else if (errCode == 38){
            // Code 38 shows the description. OK runs checkAddPerssion for the scanned barcode.
            TipDialog tipDialogOnPermission = new TipDialog(getContext());
            tipDialogOnPermission.show();
            tipDialogOnPermission.setContent(ep.getDescription());
            tipDialogOnPermission.setOnClickOk(v -> {
                tipDialogOnPermission.dismiss();
                // getOperationViewGroup()等价于operationViewGroup
                getOperationViewGroup().checkAddPerssion(barCode);
            });
        }
        else if (errCode == 39) {
            // Code 39 returns goods to add through packageOnclick, with isAdd, shelvesMode and the
            // real barcode when one is given. Without goods, a Zkm code in cv is revoked.
            ContentValues cv = null;
            Goods goods = (Goods) ep.getBundle().getSerializable("goods");
            if(ep.getBundle().containsKey("cv")){
                cv = ep.getBundle().getParcelable("cv");
            }
            if(cv == null){
                cv = new ContentValues();
            }
            if(goods != null){
                String realBc = ep.getBundle().getString("barcode");
                if(!BaseUtil.isNull(realBc)){
                    cv.put("barcode",realBc);
                }
                cv.put("isAdd",true);
                cv.put("shelvesMode",shelvesMode);
                packageOnclick(goods, cv);
            }
            else{
                if((cv != null && cv.containsKey("isZkm") && cv.getAsBoolean("isZkm"))){
                    cancelZkm(cv);
                }
            }
        }
        else if(errCode == 40) {
            // Code 40 lists several matching goods. Picking one scans again with the returned
            // barcode, more_goods and the chosen goods. Closing the dialog another way revokes a
            // Zkm code, and OK with nothing picked keeps it open with a toast.
            String innerBarCode = ep.getBundle().getString("barcode");

            Bundle tempBundle = ep.getBundle();
            ArrayList<Goods> goodsList = (ArrayList<Goods>) tempBundle.getSerializable("goods_list");
            ContentValues cv  = null;
            if(tempBundle.containsKey("cv")){
                cv = tempBundle.getParcelable("cv");
            }
            if(cv == null){
                cv = new ContentValues();
            }

            boolean isZkm = (cv.containsKey("isZkm") && cv.getAsBoolean("isZkm"));
            SearchGoodsDialog searchGoodsDialog = new SearchGoodsDialog(getContext());
            searchGoodsDialog.setSearchGoodsList(goodsList);
            searchGoodsDialog.show();

            if(isZkm){
                ContentValues finalCv = cv;
                searchGoodsDialog.setOnDismissListener(dialog -> {
                    cancelZkm(finalCv);
                });
            }
            final ContentValues lamdbaCv = cv;
            final boolean innerIsZkm = isZkm;
            searchGoodsDialog.setOnClickOk(view -> {
                Goods goods = searchGoodsDialog.getGoods();
                if (goods == null) {
                    AppHandler.showUIToast(getString(R.string.please_goods)+"!");
                } else {

                    if(innerIsZkm){
                        searchGoodsDialog.setOnDismissListener(null);
                    }
                    searchGoodsDialog.dismiss();
                    lamdbaCv.put("barCode", innerBarCode);
                    lamdbaCv.put("more_goods", true);
                    lamdbaCv.put("open_self", openSelf);
                    ErrReporter e = GoodsAndCashCenter.i().scanGoods(cashMsg, lamdbaCv, goods);
                    actionByErrCode(openSelf, barCode, e);
                }
            });
        }
        else if(errCode == 37) {
            // Code 37 offers to search again as a non-weight code. OK repeats the scan with
            // is_not_weight_code set and no goods given.
            String tip = getString(R.string.no_search)+barCode  +getString(R.string.money_or_weight_barcode_search);
            TipDialog dialog = new TipDialog(getContext());
            dialog.show();
            dialog.setContent(tip);
            dialog.set2BtnStyle();
            dialog.setOnClickOk(view -> {
                dialog.dismiss();
                ContentValues cv = new ContentValues();
                cv.put("barCode",barCode);
                cv.put("open_self", openSelf);
                cv.put("kit", kitMode);
                cv.put("prepack", prepackMode);
                cv.put("shelv", shelvesMode);
                cv.put("is_not_weight_code", true);
                ErrReporter e = GoodsAndCashCenter.i().scanGoods(cashMsg, cv, null);
                actionByErrCode(openSelf, barCode, e);
            });
            dialog.setOnClickCancel(view -> dialog.dismiss());
        }
        else if(errCode == 68){
            // Code 68 asks for a price before scanning again with is_enter_price set.
            Bundle teBundle = ep.getBundle();
            Goods teGoods = (Goods)teBundle.get("goods");
            ContentValues cv1 = new ContentValues();
            cv1.put("barCode",barCode);
            cv1.put("open_self", openSelf);
            cv1.put("kit", kitMode);
            cv1.put("prepack", prepackMode);
            cv1.put("shelv", shelvesMode);
            cv1.put("is_enter_price", true);

            showTimeDialog(cashMsg, teGoods,cv1, openSelf,barCode);
        }
        else if(errCode == 84){
            if(ep.getBundle() != null){
                // Codes 84 and 85 both fetch the Zkm code in zkm_code; only 84 passes fugai as
                // true.
                String zkmCode = ep.getBundle().getString("zkm_code");
                checkZheKouMa(zkmCode, true);
            }
        }
        else if(errCode == 85){
            if(ep.getBundle() != null){
                String zkmCode = ep.getBundle().getString("zkm_code");
                checkZheKouMa(zkmCode, false);
            }
        }
        else{
            // The fail sound plays before the description dialog opens.
            playMediaFail();
            TipDialog dialog = DialogShowManager.show(ep.getDescription(), getContext());

            // With the self-buy screen open, the error is also shown there, and the cashier's OK
            // closes both. If DialogShowManager returns no dialog, the customer-side error is left
            // open.
            if(openSelf){
                MessagePresentation msg = PresentationWrapper.getInstance().getSelfBuyPresentation().error(ep.getSecDesc(),dialog);
                if(dialog == null) return;
                dialog.setOnClickOk(view -> {
                    dialog.dismiss();
                    msg.cancel();
                });
            }
        }
    }

    private void reCheckPromEvent(boolean blow){
        if(goodsViewGroup != null){
            goodsViewGroup.refreshInit(blow);
        }
    }

    public boolean isPrepackMode() {
        return prepackMode;
    }

    public boolean isKjBtnShowed(){
        if(operationViewGroup == null){
            return false;
        }
        else {
            return operationViewGroup.isKjBtnShow();
        }
    }

    public boolean isShelvesMode() {
        return shelvesMode;
    }

    public boolean isExpand() {
        return expand;
    }

    /**
     * Makes prepack the only active mode, or none when open is false, and passes the opposite of
     * open as sale mode to GoodsAndCashCenter. View groups that are not bound yet are skipped,
     * which is why setUpView replays the flags.
     */
    public void setPrepackMode(boolean open) {
        shelvesMode = false;
        kitMode = false;
        prepackMode = open;
        // The center's sale, shelves and prepack flags are set together, so it never keeps a mode
        // from an earlier setter.
        GoodsAndCashCenter.i().setSaleMode(!open);
        GoodsAndCashCenter.i().setShelvesMode(false);
        GoodsAndCashCenter.i().setPrePackMode(open);
        if(operationViewGroup != null){
            operationViewGroup.setPrepackage(open);
        }
        if(cashDeskViewGroup != null){
            cashDeskViewGroup.setPrepackage(open);
            cashDeskViewGroup.modeSwitch(false);
        }
        if(goodsViewGroup != null){
            goodsViewGroup.setPrePack(open);
        }

        if(scannerViewGroup != null){
            scannerViewGroup.setPrepackMode(open);
        }
    }

    /**
     * Switches to kit mode with sale mode on and pushes it into every bound view group.
     */
    public void setKitMode(){
        prepackMode = false;
        shelvesMode = false;
        kitMode = true;
        GoodsAndCashCenter.i().setSaleMode(true);
        GoodsAndCashCenter.i().setShelvesMode(false);
        GoodsAndCashCenter.i().setPrePackMode(false);
        if(operationViewGroup != null){
            operationViewGroup.setKitMode();
        }
        if(goodsViewGroup != null){
            goodsViewGroup.setKitMode();
        }
        if(cashDeskViewGroup != null){
            cashDeskViewGroup.setKitMode();
            cashDeskViewGroup.modeSwitch(true);
        }
        if(scannerViewGroup != null){
            scannerViewGroup.setKitMode();
        }

        //检查是否是并台或者并菜到当前新桌台
        final TurnDishInfos turnDishInfos = MyResManager.getInstance().turnDishInfos;
        // If turnDishInfos is pending and the old table has no goods, the user is asked whether to
        // close the old order. Cancelling, or an old table that still has goods, clears
        // turnDishInfos; confirming hands it to closeOrderByTurnInfos.
        if(turnDishInfos != null){
            if(turnDishInfos.isEmptyGoodsOldTable()){//原桌台没有菜品，询问是否要撤销原桌台订单
                TipDialog tipDialog = new TipDialog(Objects.requireNonNull(getContext()));
                tipDialog.show();
                tipDialog.setContent("原桌台是否撤销订单？");
                tipDialog.set2BtnStyle();
                tipDialog.setOnClickOk(view -> {
                    KitTableControl.closeOrderByTurnInfos(turnDishInfos);
                    tipDialog.dismiss();
                });
                tipDialog.setOnClickCancel(view -> {
                    tipDialog.dismiss();
                    MyResManager.getInstance().turnDishInfos = null;
                });
            }
            else{
                MyResManager.getInstance().turnDishInfos = null;
            }
        }
    }

    /**
     * Shelves mode turns sale mode off and also switches the weighing view. The add paths then use
     * a weight of 1.0 instead of the scale.
     */
    public void setShelvesMode() {
        prepackMode = false;
        kitMode = false;
        shelvesMode = true;
        GoodsAndCashCenter.i().setSaleMode(false);
        GoodsAndCashCenter.i().setShelvesMode(true);
        GoodsAndCashCenter.i().setPrePackMode(false);
        if(operationViewGroup != null){
            operationViewGroup.setShelvesMode();
        }
        if(cashDeskViewGroup != null){
            cashDeskViewGroup.setShelvesMode();
            cashDeskViewGroup.modeSwitch(false);
        }
        if(weightViewGroup != null){
            weightViewGroup.setShelvesMode(true);
        }
        if(goodsViewGroup != null){
            goodsViewGroup.setShevle();
        }

        if(scannerViewGroup != null){
            scannerViewGroup.setShelvesMode();
        }
    }

    /**
     * Reports false until the goods view is bound, so key handling treats that early phase as
     * normal mode.
     */
    public boolean isSearchMode() {
        if(goodsViewGroup == null){
            LogUtil.D("goodsViewGroup not init");
            return false;
        }
        else {
            return goodsViewGroup.getSearchMode();
        }
    }
}
