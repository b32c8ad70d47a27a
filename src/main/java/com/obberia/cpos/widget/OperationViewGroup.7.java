package com.obberia.cpos.widget;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.obberia.bean.ConfigBean;
import com.obberia.bean.JhtgEventBean;
import com.obberia.bean.LocalPresentBean;
import com.obberia.bean.OptBean;
import com.obberia.bean.WeightChanger;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.OptMoreAdapter;
import com.obberia.cpos.device.LedManagerUtil;
import com.obberia.cpos.dialog.CashDialog;
import com.obberia.cpos.dialog.CreateGoodsNewDialog;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.MessageDialog;
import com.obberia.cpos.dialog.ProgressBarDialog;
import com.obberia.cpos.dialog.RetCashDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.fragment.CashFragment;
import com.obberia.cpos.opt.OptDefine;
import com.obberia.cpos.presentation.PresentationWrapper;
import com.obberia.cpos.presentation.SunmiPresentation;
import com.obberia.cpos.tinker.BuildInfo;
import com.obberia.cpos.util.AuthUtil;
import com.obberia.cpos.util.FtrAggPayUtil;
import com.obberia.cpos.util.IotUtil;
import com.obberia.cpos.util.KeyEventUtil;
import com.obberia.cpos.weight.WeighterManager;
import com.obberia.datasync.DataUpdateWrapper;
import com.obberia.datasync.OnDownloadFinishCallbackImpl;
import com.obberia.db.dao.DoubleScreenDb;
import com.obberia.db.dao.WeighterDB;
import com.obberia.db.entity.EventEntity;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.Payment;
import com.obberia.db.entity.WeighterParam;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.ConvertUtils;
import com.obberia.library.util.MathUtils;
import com.obberia.service.goods.ErrReporter;
import com.obberia.service.goods.GoodsAndCashCenter;
import com.obberia.util.BaseUtil;
import com.obberia.util.ButtonUtils;
import com.obberia.util.FlavorUtil;
import com.obberia.util.TrainingModeUtils;

import de.greenrobot.event.EventBus;
import java.util.List;

public class OperationViewGroup extends RelativeLayout {

    private ConfigBean configBean;
    private boolean isPrePack;

    @BindView(R.id.layout_two)
    public RelativeLayout layoutTwo;


    private CashFragment mCashFragment;
    private OptDefine optDefine;
    private GoodsViewGroup goodsViewGroup;
    private CashDeskViewGroup cashDesk;

    private FtrAggPayUtil aggPayUtil;

    private boolean shelvesMode;
    private boolean kitMode;
    private CashDialog cashDialog;

    private RetCashDialog retCashDialog;



    /**
     * Saves new weigher settings, applies them to WeighterManager, notifies subscribers, then
     * refreshes the weigh-mode button text.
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


        // When oldWP is null, the old scheme index and baud rate fall back to 0 and the old port
        // to null. nowWP must not be null.
        int oldSchemeIndex = oldWP==null?0: oldWP.getSchemeIndex();
        int newSchemeIndex = nowWP.getSchemeIndex();

        String oldSerialPort = oldWP==null?null: oldWP.getSerialPort();
        String newSerialPort = nowWP.getSerialPort();

        int oldBadurate = oldWP==null?0: oldWP.getBadurate();
        int newBadurate = nowWP.getBadurate();

        WeighterManager.getManager().updateWeighterParam(oldSchemeIndex,newSchemeIndex,oldSerialPort,newSerialPort,oldBadurate,newBadurate);


        // The event goes out only after the database row and WeighterManager have been updated.
        EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.weighter_change ,event));

        //刷新按钮文字
        if (optDefine==null || layoutTwo==null){
            return;
        }
        for (int i = 0; i < layoutTwo.getChildCount(); i++) {
            // Only the child with id 21 that is a TextView gets the weigh-mode label.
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
        // Guards against a click arriving before optDefine and cashDesk are set.
        if (optDefine == null || cashDesk == null) {
            LogUtil.E("未初始化完毕或者初始化失败");
            return;
        }
        optDefine.setRefund(cashDesk.isRefundMode());
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.pop_more_new, null);
        GridView gridView = contentView.findViewById(R.id.grid_pop_more);
        List<OptBean> list = optDefine.getMoreOptBtn();
        gridView.setAdapter(new OptMoreAdapter(list));
        // Row count is the item count divided by three, rounded up to match a three-column grid. 7
        // items give 2 full rows plus 1, so 3 rows; an empty list gives 0 rows.
        int mod = list.size() % 3;
        int line = list.size() / 3;
        if (mod != 0) {
            line++;
        }

        final KeyEventUtil keyEventUtil = new KeyEventUtil(getContext());
        int a = ConvertUtils.dp2px(310);
        // Popup height is one 62dp cell per row plus a 10dp gap above, between and below the rows.
        // For 3 rows: 186dp + 4 × 10dp = 226dp. Each part is converted to pixels on its own, so
        // rounding can differ by a pixel from converting the sum.
        int b = ConvertUtils.dp2px(line * 62) + (ConvertUtils.dp2px(10) * (line + 1));
        final PopupWindow pop = new PopupWindow(contentView, a, b);
        pop.setFocusable(true);
        // A background drawable is set so that touches outside the window dismiss it on older
        // Android releases.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        // Any key pressed while the popup has focus is passed to the cash fragment's key handler
        // and closes the popup. The key is always consumed.
        contentView.setOnKeyListener((v, keyCode, event) -> {
            keyEventUtil.keyEvent(event, mCashFragment);
            pop.dismiss();
            return true;
        });
        //计算位置

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Centres the popup horizontally on the anchor and puts its bottom edge at the anchor's
        // top. With the anchor at x=500, width 100 and a=620px: x = 500 - (310 - 50) = 240.
        int x = location[0] - (a / 2 - view.getWidth() / 2);
        int y = location[1] - b;
        LogUtil.D("x:" + x + " y:" + y);
        // Gravity 0 means x and y are used as plain offsets from the top-left, matching the screen
        // coordinates computed above.
        pop.showAtLocation(view, 0, x, y);
        gridView.setOnItemClickListener((parent, view1, position, id) -> {
            LogUtil.D("pos:" + position);
            // The popup closes before the chosen operation is dispatched.
            pop.dismiss();
            OptBean item = (OptBean) parent.getItemAtPosition(position);
            optDefine.dispatchOptEvent(item);
        });
    }

    public void onRefundClick() {
        LogUtil.I("【点击退货】");
        // The shelves-mode check sits here so that both the refund shortcut key and the button
        // click are blocked.
        if (shelvesMode) {
            LogUtil.I("货架签模式屏蔽退货快捷键，放在这里拦截，包括点击事件");
            return;
        }

        AuthUtil.checkLoginEmpPermission(102, getContext(),
                () -> {
                    boolean refundMode = cashDesk.isRefundMode();
                    // In kitMode a refund goes through refundOnHouJie. Otherwise each click
                    // toggles refund mode on or off.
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


    /**
     * Requires optDefine and cashDesk to be set.
     */
    public void setRefundBtnText() {
        optDefine.setRefundText(layoutTwo, cashDesk.isRefundMode());
    }


    public void onPresentationClick() {
        //根据双屏开关
        LocalPresentBean localPresentBean = new DoubleScreenDb(ApplicationUtil.getApp()).select();
        // When no saved row exists, the default dual-screen settings are used.
        if (localPresentBean == null) {
            localPresentBean = DoubleScreenDb.getNormal();
        }
        // The dual screen and the self-service secondary screen are exclusive, so opening
        // self-service is refused while the dual screen is on.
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
            // Callbacks are wired before the current cart is pushed, so the screen shows the
            // current items as soon as it opens.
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

        // The new state is saved after either direction of the toggle.
        optDefine.saveOpenSelfBug();
    }


    public void checkAddPerssion(String barcode) {
        // The goods dialog opens only after the permission check passes.
        AuthUtil.checkLoginEmpPermission(127, getContext(),
                () -> {
                    creatGoods(barcode);
                }
        );

    }

    private void creatGoods(String barcode) {
        // Creating goods is blocked in offline mode.
        if (BaseUtil.isOffline()) {
            DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.this_mode), getWeakReference());
            return;
        }
        CreateGoodsNewDialog createGoodsDialog = new CreateGoodsNewDialog(getContext(), barcode, null);
        createGoodsDialog.show();
        // Once the dialog reports a created item, a data update for this tenant and branch is
        // started. When it finishes, SyncFin is posted so listeners recheck promotions.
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
        LogUtil.I("关闭结算弹窗");
        // Each dialog clears its data before dismissing. Null dialogs are skipped.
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
        // The pending amount and aggPayUtil are reset so the next sale starts empty.
        setNeedPayAmt("0");
        aggPayUtil = null;
    }


    /**
     * 混合支付中间页面刷新待支付列表
     */
    public void mixPay() {
        if (cashDialog != null && cashDialog.isShowing()) {
            cashDialog.refreshHavePayListView();
        }
    }

    public void refreshTimer() {
        // Restarts the payment dialog's timer when it is showing, otherwise this view's own timer.
        if (cashDialog != null && cashDialog.isShowing()) {
            cashDialog.startTimer();
        } else {
            startTimer();
        }
    }

    public void jhtgSkuPay(JhtgEventBean jhtgEventBean) {
        // Ignored unless the payment dialog is showing.
        if (cashDialog != null && cashDialog.isShowing()) {
            cashDialog.jhtgSkuPay(jhtgEventBean);
        }

    }

    public void jhtgSkuPayPre(JhtgEventBean jhtgEventBean, CtrlTask.ICtrlResp<ErrReporter> iCtrlResp) {
        HaveChooseCashingMessage theCashingMessage = MyResManager.getInstance().theCashingMessage;
        GoodsAndCashCenter.i().jhtgSkuPayPre(theCashingMessage, jhtgEventBean, iCtrlResp);

    }

    /**
     * 会员储值支付完成，更新价格，刷新弹窗
     */
    public void changePriceAfterMemPay() {
        if (cashDialog != null && cashDialog.isShowing()) {
            LogUtil.I("【储值重算后价格刷新】");
            cashDialog.setUpData();
        }
    }

    public void refreshConfig() {
        LogUtil.D("refresh sale config");
        configBean = BaseUtil.getSaleConfig();
    }

    public void kjzf1OnClick() {
        // In kitMode quick payment is refused and a message is shown instead.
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
     * The guards run in a fixed order: repeat click, null slot, refund mode, training mode,
     * pre-pack mode, unset slot, secondary-screen state, then empty cart. A null payment returns
     * with no message.
     */
    private void checkQ(final Payment payment) {
        if (ButtonUtils.isFastDoubleClick(45)) {
            LogUtil.I("checkQ fast click 7777");
            return;
        }
        if (payment == null) {
            return;
        }
        // In refund mode only the payment named cash is allowed, except when FlavorUtil.isHSJ() is
        // true.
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

        // A slot still named "undefined" opens quick-payment setup instead of paying.
        if (getContext().getString(R.string.undefined).equals(payment.getPayment_name())) {
            //设置快捷支付
            setQuickPayment();
            return;
        }

        // While the secondary screen is capturing a face or registering a member, quick payment is
        // refused.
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


            // OK cancels the registration but still returns, so the cashier has to click the
            // payment again.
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
        // The cart item list must not be null.
        if (chooseCashingMessage.getHaveChooseItems().isEmpty()) {
            DialogShowManager.show("请添加商品", getContext());
            return;
        }
        HaveChooseCashingMessage finalCloneCash = null;
        try {
            // Payment works on a copy of the cart, so later edits to the shared cart do not change
            // this payment. If cloning fails, the click is dropped after logging.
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

        // The progress dialog stays up until the inventory check returns. Both outcomes dismiss
        // it.
        final ProgressBarDialog progressBarDialog = new ProgressBarDialog(getContext());
        //这里需要加载一个等待动画
        progressBarDialog.show();

        final HaveChooseCashingMessage finalCloneCash1 = finalCloneCash;
        GoodsAndCashCenter.i().checkGoodsInventory(finalCloneCash,
                new CtrlTask.ICtrlResp<Void>() {
                    @Override
                    public void onSuccess(CtrlResult<Void> ctrlResult) {
                        progressBarDialog.dismiss();

                        // Success and failure of the group-buy check both update the LED, the
                        // Sunmi display and the presentation, then open the payment. Only the
                        // success path can pass preJhtg as true.
                        GoodsAndCashCenter.i().checkPreJhtgPayAndNeedFinishCash(finalCloneCash1
                                , new CtrlTask.ICtrlResp<Boolean>() {
                                    @Override
                                    public void onSuccess(CtrlResult<Boolean> ctrlResult) {
                                        boolean preJhtg = ctrlResult.getData();
                                        LedManagerUtil.updateLED(finalCloneCash1.getHaveChooseItems(), finalCloneCash1.getRealPrice(), 2, 1);
                                        // The discount shown is the discount price plus the give
                                        // price, formatted to two decimals.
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
                        // If the inventory check fails, the returned message is shown and no
                        // payment dialog opens.
                        DialogShowManager.show(ctrlResult.getRespMsg(), getWeakReference());
                    }
                }
        );

    }

}
