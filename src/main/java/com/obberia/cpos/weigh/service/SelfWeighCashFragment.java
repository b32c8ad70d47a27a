/*
 * Runs the self-service weighing checkout screen. It takes one weighed goods item and its weight,
 * builds the cart from that item plus the required goods stored for the table key, and shows the
 * optional goods in a paged grid. Scale readings reach judgeWeight through the WeighterManager
 * callback; it either rewrites the weighed line or, in multi-person mode, appends a new portion.
 * Each cart change recalculates the shared bill curCash through GoodsAndCashCenter and refreshes
 * the totals, the customer display and the LED. Payment by scanned code, member stored value or
 * cash goes through startPay or cashPay and ends in doWhenPaySuc, doWhenPayFail or
 * doWhenPayUnknown, with isPaying blocking most input in between. setWeightInfo must be called
 * before setUpData, which does nothing while the weighed goods is null.
 */
package com.obberia.cpos.weigh.service;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ContentValues;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.obberia.api.PosUrl;
import com.obberia.bean.AbnormalTradeInfo;
import com.obberia.bean.ConfigBean;
import com.obberia.cpos.R;
import com.obberia.cpos.appinterface.OnAdapterItemClickCallback;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.device.LedManagerUtil;
import com.obberia.cpos.dialog.CustomDialog;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.IVipDialog;
import com.obberia.cpos.dialog.ProgressBarDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.dialog.VipPayFactory;
import com.obberia.cpos.interfaces.PYPCallback;
import com.obberia.cpos.presentation.PresentationWrapper;
import com.obberia.cpos.presentation.SunmiPresentation;
import com.obberia.cpos.util.FloatingWindowManager;
import com.obberia.cpos.util.PYPUtil;
import com.obberia.cpos.weight.WeighterManager;
import com.obberia.cpos.widget.CustomRoundedCorners;
import com.obberia.cpos.widget.DotView;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.RequiredGoodsDb;
import com.obberia.db.dao.SelfWeighOptionDb;
import com.obberia.db.entity.DishMenu;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.Payment;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.db.entity.SelfWeighingOption;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.ConvertUtils;
import com.obberia.library.util.DeviceUtils;
import com.obberia.library.util.MathUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.security.MD5Utils;
import com.obberia.service.goods.ErrReporter;
import com.obberia.service.goods.GoodsAndCashCenter;
import com.obberia.service.member.MemberAction;
import com.obberia.service.payment.PosPayment;
import com.obberia.service.promotion.BasePromotion;
import com.obberia.service.trade.GeneralController;
import com.obberia.service.trade.ThirdPayUtil;
import com.obberia.service.tradeflow.TradeBillHelper;
import com.obberia.service.tradeflow.UploadUtil;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.ButtonUtils;
import com.obberia.util.CashTempBillUtil;
import com.obberia.util.DataConverterUtils;
import com.obberia.util.ScannerUtilV2;
import com.obberia.util.SelectPriceStrUtils;
import com.obberia.util.TTSUtils;
import com.obberia.voiceplay.VoiceComponent;
import com.google.gson.Gson;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host receives OnClearAllGoodsListener.onBackClear in three cases: after a confirmed clear,
 * on a stable zero reading outside payment and multi-person mode, and after a successful payment
 * unless manual printing is configured.
 */
public class SelfWeighCashFragment extends BaseFragment {

    /**
     * Key handed to SelfWeighOptionDb.select in initData to load the option rows for this screen;
     * it is set only through setWeightInfo.
     */
    private long tableKeyId;
    /**
     * Starts as the value passed to setWeightInfo, then each scale reading overwrites it in
     * judgeWeight after tare deduction and unit conversion; setWeighGoodsInfo displays it.
     */
    private double weight;
    private Goods selfWeighingGoods;
    /**
     * Becomes true whenever a raw reading is zero or below, and is cleared after a multi-person
     * portion is appended. A new portion is therefore added only after the scale has returned to
     * zero since the last one.
     */
    private boolean isRZ;
    /**
     * Filled from configBean.getDelTare() == 1 inside initData's work; it stays false until then,
     * so earlier readings get no tare deduction.
     */
    private boolean isSubTare;


    @BindView(R.id.viewlist_car_self_weigh)
    RecyclerView carRecyclerView;

    @BindView(R.id.area_choose_self_weigh)
    RelativeLayout areaChooseLayout;

    @BindView(R.id.viewlist_choose_self_weigh)
    RecyclerView chooseRecyclerView;

    @BindView(R.id.clear_self_weigh)
    TextView clearView;

    @BindView(R.id.more_self_weigh)
    TextView morePersonView;

    @BindView(R.id.more_person_tip)
    TextView morePersonTipView;

    @BindView(R.id.guideline_self_weigh)
    View guidelineView;

    @BindView(R.id.text_ys_value_self_weigh)
    TextView totalAmtView;

    @BindView(R.id.text_yh_value_self_weigh)
    TextView favorAmtView;

    @BindView(R.id.ss_text_self_weigh_value)
    TextView receiveAmtView;

    @BindView(R.id.tv_member_login)
    TextView memLoginView;

    @BindView(R.id.out_mem_self_weigh)
    ImageView imgLogoutView;

    @BindView(R.id.payment_sure_self_weigh)
    TextView okView;

    @BindView(R.id.fu_tip_saoma_self_weigh)
    ImageView imgSaomaIconView;

    @BindView(R.id.tv_member_name)
    TextView memNameView;

    @BindView(R.id.tv_member_phone)
    TextView memPhoneView;

    @BindView(R.id.tv_member_money)
    TextView memYuEeView;

    @BindView(R.id.tv_member_jifen)
    TextView memJfYuEeView;

    @BindView(R.id.paysuc_back_self_weigh)
    TextView threeBackView;

    @BindView(R.id.img_suc_self_weigh)
    ImageView imgPayStatusView;

    @BindView(R.id.img_paying_self_weigh)
    ImageView imgPayingView;

    @BindView(R.id.repay_fail_self_weigh)
    TextView repayView; //支付失败时，出现的重新获取付款码

    @BindView(R.id.repay_unknown_self_weigh)
    TextView repayUnknownView; //支付不明时，出现的重新获取付款码

    @BindView(R.id.update_unknown_self_weigh)
    TextView updateUnknownView; //支付不明时，更新结果按钮

    @BindView(R.id.dao_time_pay_self_weigh)
    TextView timerHzfView;

    @BindView(R.id.cancel_pay_hzf_self_weigh)
    TextView cancelHzfPayView;

    @BindView(R.id.img_status_weigh_cash_self)
    ImageView weighStatusImg;


    @BindView(R.id.text_chusi_self_weigh)
    TextView payTipView;

    @BindView(R.id.name_goods_self_weigh)
    TextView weighNameView;

    @BindView(R.id.weigh_nums_self_weigh)
    TextView weighNumView;

    @BindView(R.id.price_nums_self_weigh)
    TextView weighPriceView;

    @BindView(R.id.amt_nums_self_weigh)
    TextView weighAmtView;

    @BindView(R.id.layout_payment_saoma)
    FrameLayout layoutSaoma;

    @BindView(R.id.layout_payment_chuzhi)
    FrameLayout layoutChuzhi;

    @BindView(R.id.layout_payment_xianjin)
    FrameLayout layoutCash;

    @BindView(R.id.dot_stable_weight)
    DotView stableView;

    @BindView(R.id.dot_zero_weight)
    DotView zeroView;

    /**
     * judgeEvent is fed every key event from dispatchKeyEvent; the callback that decides what a
     * finished sequence means is set in scannerOption.
     */
    private final ScannerUtilV2 scannerUtil = new ScannerUtilV2();

    /**
     * Loaded in initData and read by addGoods calls, scanPay and playMedia. It stays null until
     * initData's work has run.
     */
    private ConfigBean configBean;
    /**
     * The one bill this screen edits. initData's success callback also publishes it through
     * MyResManager.theCashingMessage, and a confirmed clear sets that reference back to null.
     */
    private HaveChooseCashingMessage curCash = new HaveChooseCashingMessage();
    /**
     * Set true only by prepareLoadingUI, and false only by doWhenPayFail and the repay button of
     * the unknown-result state. While true, clearing, adding goods, member login and logout,
     * scanning and cart changes from the scale are all ignored.
     */
    private boolean isPaying;
    private Payment czPm, smPm, cashPm; //储值，扫码，现金
    /**
     * Set only by clickMOre. While true, a stable zero reading no longer leaves the screen and
     * stable positive readings append portions instead of updating the weighed line.
     */
    private boolean isMorePerson;
    /**
     * Starts at 1 because the tray already in the cart counts as the first portion;
     * aouSelfGoodsWeigh adds one per appended portion and shows the number in the tip.
     */
    private int count = 1; //多人点餐份数
    private OnClearAllGoodsListener onClearAllGoodsListener;
    /**
     * Full option list for the table key, holding both required and optional rows;
     * aouSelfGoodsWeigh reads it again to re-add the required goods for each new portion.
     */
    private List<SelfWeighingOption> optionList; //可选商品集合
    /**
     * Read by initData for the first page and incremented by the grid scroll listener, which
     * requests the next page with it.
     */
    private int currentPage = 0; //可选商品分页，保存页码
    /**
     * Read from the preference "self_cash_pay_weigh" (default true). It chooses between the panel
     * with a confirm button and payment options and the scan-only panel.
     */
    private boolean isSupportCashPay; //是否支持现金支付


    public void setOnClearAllGoodsListener(OnClearAllGoodsListener onClearAllGoodsListener) {
        this.onClearAllGoodsListener = onClearAllGoodsListener;
    }

    /**
     * Must be called before setUpData; with a null goods setUpData returns at once and no cart,
     * totals or option grid are built.
     */
    public void setWeightInfo(long keyId, double weight, Goods selfWeighingGoods) {
        this.weight = weight;
        this.tableKeyId = keyId;
        this.selfWeighingGoods = selfWeighingGoods;
    }


    /**
     * Greys both status dots, fills the weighed-goods line from the current weight, registers the
     * scale callback and plays the payment-code prompt when that prompt is enabled.
     */
    @Override
    protected void setUpView() {
        stableView.setColor("#D9D9D9");
        zeroView.setColor("#D9D9D9");
        setWeighGoodsInfo();
        startPosWeighter();
        playFukuanMa();
    }


    /**
     * Everything runs inside the CtrlTask work method, and resp receives the bean. The work loads
     * the config flags, creates a new bill code, loads the options for tableKeyId, builds the
     * required list (consGoodsCarDataSet also fills and calculates curCash) and builds the first
     * page of the optional goods.
     */
    private void initData(CtrlTask.ICtrlResp<SelfWeighGoodsBean> resp) {
        new CtrlTask<>(new CtrlTask.ICtrlWork<SelfWeighGoodsBean>() {
            @Override
            public CtrlResult<SelfWeighGoodsBean> doWork() {
                configBean = BaseUtil.getSaleConfig();
                // isSubTare and isSupportCashPay must be set here, before the result callback:
                // initRightFrameViewVisibility and judgeWeight both read them.
                isSubTare = configBean.getDelTare() == 1;
                isSupportCashPay = SharedPreferencesUtil.getBoolean(getContext(), "self_cash_pay_weigh", true);
                String tradeBillID = BaseUtil.genarateTradeBillCode();
                SelfWeighOptionDb selfWeighOptionDb = new SelfWeighOptionDb(getContext());
                optionList = selfWeighOptionDb.select(tableKeyId);
                boolean existKeXuan = isExistKeXuan(optionList);
                List<BasePromotion> tempRunPromotions = GoodsAndCashCenter.i().getTempRunPromotions();
                List<HaveChooseItem> bxList = consGoodsCarDataSet(optionList, tempRunPromotions);
                List<SelfWeighingOption> tempOpfilterList = new ArrayList<>();
                // Optional rows are those with getOptionOrRequired() == 0, the same test
                // isExistKeXuan uses; rows with 1 are the required goods handled by
                // consGoodsCarDataSet.
                for (SelfWeighingOption cur : optionList) {
                    if (cur.getOptionOrRequired() == 0) {
                        tempOpfilterList.add(cur);
                    }
                }
                LogUtil.D("可选商品集合数量：" + tempOpfilterList.size());
                // Pages hold 10 rows each. With currentPage 0 and 23 optional rows the grid starts
                // with rows 0 to 9.
                List<HaveChooseItem> kxList = consOptionalGoodsByPage(tempOpfilterList, tempRunPromotions, currentPage);
                SelfWeighGoodsBean bean = new SelfWeighGoodsBean(tradeBillID, existKeXuan, bxList, kxList);
                // The filtered optional-only list travels with the bean so that the scroll
                // listener pages over the same list as the first page.
                bean.setOptionList(tempOpfilterList);
                return CtrlResult.createSuccessResult(bean);
            }
        }, resp).exec();
    }


    /**
     * Skips everything when no weighed goods is set. Otherwise it hooks the scanner first, then
     * loads the data and builds the views in the success callback.
     */
    @Override
    protected void setUpData() {
        if (selfWeighingGoods == null) {
            return;
        }
        scannerOption();
        initData(new CtrlTask.ICtrlResp<SelfWeighGoodsBean>() {
            @Override
            public void onSuccess(CtrlResult<SelfWeighGoodsBean> result) {
                // The work may finish after the fragment is detached; touching the bound views or
                // resources then would fail, so the result is dropped.
                if (!isAdded()) { //fragment 未被添加至activity
                    LogUtil.E("SelfWeighCashFragment not added activity");
                    return;
                }
                // The panel is reset here, after the work, because the reset reads
                // isSupportCashPay, which the work sets.
                initRightFrameViewVisibility();
                final SelfWeighGoodsBean swb = result.getData();
                MyResManager.getInstance().theCashingMessage = curCash;
                curCash.setBillCode(swb.getBillCode());
                curCash.getRelatedInfo().setSelfWeighMode(true);
                // With no optional rows the choice area and guideline are hidden, and the clear
                // and multi-person buttons get 80dp margins to fill the freed width.
                if (!swb.isExistKeXuan()) { //首先判断是否存在可选品
                    guidelineView.setVisibility(View.GONE);
                    areaChooseLayout.setVisibility(View.GONE);

                    RelativeLayout.LayoutParams clearParams = (RelativeLayout.LayoutParams) clearView.getLayoutParams();
                    clearParams.setMarginEnd(ConvertUtils.dp2px(80));
                    clearView.setLayoutParams(clearParams);

                    RelativeLayout.LayoutParams moreParams = (RelativeLayout.LayoutParams) morePersonView.getLayoutParams();
                    moreParams.setMarginStart(ConvertUtils.dp2px(80));
                    morePersonView.setLayoutParams(moreParams);

                } else { //存在可选品，需要将view的宽度带入计算

                    // The grid's column count needs chooseRecyclerView.getWidth(), which is known
                    // only after layout. The listener removes itself first, so the grid is built
                    // once.
                    chooseRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            chooseRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            initChooserViewList(swb.getKxList(), swb.getOptionList());
                        }
                    });
                }
                // Shows the totals calculated inside consGoodsCarDataSet and registers the
                // payment-code callback.
                setFavorAndAmtView();
                // The cart adapter gets the list that consGoodsCarDataSet built and passed to
                // curCash.setHaveChooseItems; later code refreshes it with notifyDataSetChanged
                // after changing curCash.
                CarSelfWeighAdapter carAdapter = new CarSelfWeighAdapter(swb.getBxList());
                carRecyclerView.setAdapter(carAdapter);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                carRecyclerView.setLayoutManager(linearLayoutManager);

                // Index 0 selects the first cart line, which is the weighed item whenever one was
                // added, for the customer display.
                scrollAndPresentation(0);
            }

            @Override
            public void onFailOrCancel(CtrlResult<SelfWeighGoodsBean> result) {
                // A failure is only logged, and the screen keeps the layout defaults.
                LogUtil.E("self weigh init data error!!!!");
            }
        });
    }


    /**
     * Writes total, discount and real price from curCash. It also replaces the PYP callback and
     * sends the current real price through nfcTransfer, so this method has to run after every
     * recalculation.
     */
    private void setFavorAndAmtView() {
        totalAmtView.setText(String.valueOf(curCash.getTotalPrice()));
        favorAmtView.setText(String.valueOf(curCash.getDiscountPrice()));
        receiveAmtView.setText(String.valueOf(curCash.getRealPrice()));
        PYPUtil.getInstance().setPypCallback(new PYPCallback() {
            @Override
            public void onFinish(String pypCode) {
                // A code is dropped while any floating window is attached to the current activity,
                // which prevents paying from under a dialog.
                if (FloatingWindowManager.hasFloatWindowByToken(ApplicationUtil.getCurrentActivity())) { //当前页面存在弹窗时不支付
                    LogUtil.I("当前 页面存在弹窗 不支付");
                    return;
                }
                LogUtil.D("收到支付码：" + pypCode);
                // scanPay itself drops the code while a payment is in progress.
                scanPay(pypCode);
            }
        });
        PYPUtil.getInstance().nfcTransfer(curCash.getRealPrice(), false);

    }


    /**
     * Does nothing while paying or with an empty cart. On confirm it plays the clear prompt
     * (recorded voice for play type 1, speech synthesis for type 2), reports the bill as abandoned
     * and then leaves the screen through the listener.
     */
    @OnClick(R.id.clear_self_weigh)
    public void clear() {
        if (isPaying || curCash.getHaveChooseItems().isEmpty()) {
            return;
        }
        if (getContext() == null) {
            return;
        }
        TipDialog tipDialog = new TipDialog(getContext());
        tipDialog.show();
        tipDialog.setConfirmStyle();
        tipDialog.setContent(getResources().getString(R.string.clear_tip_self_weigh));
        tipDialog.setOnClickOk(v -> {
            tipDialog.dismiss();
            if (getContext() != null) {
                int playType = AppBaseData.getInstance().getPlayType();
                if (playType == 1) {
                    VoiceComponent.with(ApplicationUtil.getApp()).playSelfWeighClearCar(true);
                } else if (playType == 2) {
                    try {
                        String conteng_clean = getString(R.string.speak_conteng_clear);
                        TTSUtils.getInstance().ttsSpeak(conteng_clean);
                    } catch (Exception e) {
                        LogUtil.w("合成语音异常", e);
                    }
                }
            }
            // Must run before the listener clears the screen, because it reads the current
            // curCash.
            saveTheAbandonedOrderAndNotify();
            if (onClearAllGoodsListener != null) {
                // The published bill reference is cleared only when a listener exists to leave the
                // screen.
                MyResManager.getInstance().theCashingMessage = null;
                onClearAllGoodsListener.onBackClear();
            }
        });
    }

    /**
     * Reports only bills whose payment record list is not empty, such as one holding an
     * unknown-result payment added by addUnknownPayment. Before upload, whole-bill discounts and
     * truncation are spread over the lines through TradeBillHelper.
     */
    private void saveTheAbandonedOrderAndNotify() {
        if (curCash != null && !curCash.getSapList().isEmpty()) {
            if (curCash.getPromPrice() > 0 || curCash.getMainYouhui() > 0) { //整单优惠和手工整单优惠分摊
                LogUtil.I("整单促销分摊>>>" + curCash.getPromPrice());
                LogUtil.I("手工整单优惠分摊>>>" + curCash.getMainYouhui());
                // Whole-bill promotion and manual whole-bill discount are spread together; for
                // example getMainYouhui() 2.0 plus getPromPrice() 3.5 spreads 5.5.
                double memFavor = MathUtils.refinedCaculationAdd(curCash.getMainYouhui(), curCash.getPromPrice());
                TradeBillHelper.sharePromotionFavorType(curCash, memFavor, false);
            }
            if (Math.abs(curCash.getTrunc()) > 0) { //抹零分摊
                // Truncation is spread unless the int preference "mr" equals 1. Negative
                // truncation also counts, because the check uses Math.abs.
                if (SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "mr") != 1) {
                    LogUtil.I("抹零优惠分摊>>>" + curCash.getTrunc());
                    TradeBillHelper.sharePromotionFavorType(curCash, curCash.getTrunc(), true);
                }
            }
            // Type 1 is passed to consAbnormalSaleInfo. The result is serialised with Gson and
            // handed to the asynchronous uploader.
            AbnormalTradeInfo tradeInfo = DataConverterUtils.consAbnormalSaleInfo(curCash, 1);
            Gson gson = new Gson();
            String json = gson.toJson(tradeInfo);
            UploadUtil.asyncUploadAbnormalTradeInfo(json, true);
        }
    }


    /**
     * Switches the screen into multi-person mode and, like clear, is ignored while paying or with
     * an empty cart. The multi-person button is hidden, the clear button moves to the start with
     * 80dp margins on both sides, and the tip shows one portion, matching count's initial value of
     * 1.
     */
    @OnClick(R.id.more_self_weigh)
    public void clickMOre() {
        if (isPaying || curCash.getHaveChooseItems().isEmpty()) {
            return;
        }
        isMorePerson = true;
        morePersonView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) clearView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        layoutParams.setMarginStart(ConvertUtils.dp2px(80));
        layoutParams.setMarginEnd(ConvertUtils.dp2px(80));
        clearView.setLayoutParams(layoutParams);
        morePersonTipView.setVisibility(View.VISIBLE);
        morePersonTipView.setText("多人点餐中，已加购1份，请取走餐盘放置下一份");
    }


    /**
     * The same cancel call runs when the 40-second countdown from visibleTimerViewIfHzf finishes.
     */
    @OnClick(R.id.cancel_pay_hzf_self_weigh)
    public void cancelHzf() {
        ThirdPayUtil.cancelPay();
    }


    /**
     * An empty first page hides the optional area. Otherwise the grid gets one column per 218dp of
     * measured width; for example a width of 1000px with 218dp equal to 436px gives 2 columns.
     */
    private void initChooserViewList(List<HaveChooseItem> opFirstPageDatas, List<SelfWeighingOption> kxList) {
        if (opFirstPageDatas.isEmpty()) {
            guidelineView.setVisibility(View.GONE);
            areaChooseLayout.setVisibility(View.GONE);
        } else {
            final int layoutWidthPx = chooseRecyclerView.getWidth();
            int solidWidthPx = ConvertUtils.dp2px(218);
            final int column = layoutWidthPx / solidWidthPx;
            // Math.max keeps at least one column when the width is below 218dp or still 0.
            GridLayoutManager gManager = new GridLayoutManager(getContext(), Math.max(1, column));
            chooseRecyclerView.setLayoutManager(gManager);
            final OptionalGoodsSelfWeighAdapter optionalAdapter = new OptionalGoodsSelfWeighAdapter(opFirstPageDatas);
            chooseRecyclerView.setAdapter(optionalAdapter);
            optionalAdapter.setItemClick(new OnAdapterItemClickCallback() {
                @Override
                public void onItemClick(final int pos) {
                    if (isPaying) {
                        return;
                    }
                    LogUtil.D("Size : " + curCash.getHaveChooseItems().size());

                    // A cart with more than 30 lines adds the goods inside a CtrlTask behind a
                    // progress dialog; smaller carts add it directly. Both paths then run the same
                    // refresh steps.
                    if (curCash.getHaveChooseItems().size() > 30) {
                        asyncAddOptionGoods(optionalAdapter, pos);
                    } else {
                        addOptionGoods(optionalAdapter, pos);
                    }
                }
            });
            chooseRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // The cast works because GridLayoutManager extends LinearLayoutManager.
                    int lastpostion = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    int maxpostion = recyclerView.getAdapter().getItemCount() - 1;
                    LogUtil.D("new state:" + newState + " lastpos:" + lastpostion + "  maxPos:" + maxpostion);
                    boolean isBottom = !recyclerView.canScrollVertically(1); // 判断是否滑到底部
                    LogUtil.D("isBottom: " + isBottom);
                    // The next page loads only once scrolling has stopped, the last item is
                    // visible and the list cannot scroll further down. Every such event increments
                    // currentPage, even when no rows remain.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastpostion >= maxpostion) && isBottom) {
                        LogUtil.D("加载更多");
                        currentPage++; // 加载下一页数据
                        List<BasePromotion> tempRunPromotions = GoodsAndCashCenter.i().getTempRunPromotions();
                        // kxList here is the optional-only option list from the bean. Past the
                        // end, consOptionalGoodsByPage returns null or an empty list, which
                        // dataChange ignores.
                        List<HaveChooseItem> moreItems = consOptionalGoodsByPage(kxList, tempRunPromotions, currentPage);
                        optionalAdapter.dataChange(moreItems);

                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
        }
    }


    /**
     * Adds one unit of the tapped optional goods inside a CtrlTask while a progress dialog is
     * shown. On success it refreshes the cart and totals, plays the add prompt, and moves the
     * display to the line index the reporter returns.
     */
    private void asyncAddOptionGoods(final OptionalGoodsSelfWeighAdapter optionalAdapter, int pos) {
        if (getContext() == null) {
            return;
        }
        ProgressBarDialog barDialog = new ProgressBarDialog(getContext());
        barDialog.show();
        new CtrlTask<>(new CtrlTask.ICtrlWork<ErrReporter>() {
            @Override
            public CtrlResult<ErrReporter> doWork() {
                // The quantity is 1.0 and the last argument is null; the flags passed are the same
                // as in addOptionGoods.
                ErrReporter reporter = GoodsAndCashCenter.i().addGoods(optionalAdapter.getItem(pos).getGoods(), 1.0, configBean, false, false, null);
                return CtrlResult.createSuccessResult(reporter);
            }
        }, new CtrlTask.ICtrlResp<ErrReporter>() {
            @Override
            public void onSuccess(CtrlResult<ErrReporter> result) {
                barDialog.dismiss();
                carRecyclerView.getAdapter().notifyDataSetChanged();
                setFavorAndAmtView();
                // The add prompt plays whatever the reporter's result is, because it runs before
                // the success check.
                playMedia(optionalAdapter.getItem(pos));
                ErrReporter errReporter = result.getData();
                if (errReporter.isSuccess(errReporter.getErr())) {
                    Bundle bundle = errReporter.getBundle();
                    if (bundle != null) {
                        // A bundle without "index" gives -1, which makes scrollAndPresentation
                        // choose the top or bottom line from isAdditionGoodsToTop.
                        int index = -1;
                        if (bundle.containsKey("index")) {
                            index = bundle.getInt("index");
                        }
                        scrollAndPresentation(index);
                    }
                }

            }

            @Override
            public void onFailOrCancel(CtrlResult<ErrReporter> result) {
                barDialog.dismiss();
                // Failure only closes the dialog and logs, so the cart stays as it was.
                LogUtil.E("asyncAddOptionGoods " + result.getRespMsg());
            }
        }).exec();


    }


    /**
     * Synchronous twin of asyncAddOptionGoods with the same steps, used while the cart holds 30
     * lines or fewer.
     */
    private void addOptionGoods(final OptionalGoodsSelfWeighAdapter optionalAdapter, int pos) {
        ErrReporter reporter = GoodsAndCashCenter.i().addGoods(optionalAdapter.getItem(pos).getGoods(), 1.0, configBean, false, false, null);
        carRecyclerView.getAdapter().notifyDataSetChanged();
        setFavorAndAmtView();
        playMedia(optionalAdapter.getItem(pos));
        if (reporter.isSuccess(reporter.getErr())) {
            Bundle bundle = reporter.getBundle();
            if (bundle != null) {
                int index = -1;
                if (bundle.containsKey("index")) {
                    index = bundle.getInt("index");

                }
                scrollAndPresentation(index);

            }
        }

    }


    /**
     * Resets the right panel to the no-member layout: member fields, payment status, repay, query
     * and countdown views are hidden and the login entry is shown. With cash payment enabled it
     * shows the confirm button with the scan and cash options; otherwise it shows only the scan
     * icon and tip. The stored-value option stays hidden until showMemOnPanel.
     */
    private void initRightFrameViewVisibility() {
        morePersonTipView.setVisibility(View.GONE);
        memNameView.setVisibility(View.GONE);
        memPhoneView.setVisibility(View.GONE);
        memYuEeView.setVisibility(View.GONE);
        memJfYuEeView.setVisibility(View.GONE);
        imgPayStatusView.setVisibility(View.GONE);
        threeBackView.setVisibility(View.GONE);
        imgPayingView.setVisibility(View.GONE);
        repayView.setVisibility(View.GONE);
        imgLogoutView.setVisibility(View.GONE);
        repayUnknownView.setVisibility(View.GONE);
        updateUnknownView.setVisibility(View.GONE);
        timerHzfView.setVisibility(View.GONE);
        cancelHzfPayView.setVisibility(View.GONE);
        memLoginView.setVisibility(View.VISIBLE);
        if (isSupportCashPay) {
            imgSaomaIconView.setVisibility(View.GONE);
            payTipView.setVisibility(View.GONE);
            layoutChuzhi.setVisibility(View.GONE);
            okView.setVisibility(View.VISIBLE);
            layoutSaoma.setVisibility(View.VISIBLE);
            setCashPayBtnVisiBility(true);
        } else {
            layoutChuzhi.setVisibility(View.GONE);
            layoutSaoma.setVisibility(View.GONE);
            setCashPayBtnVisiBility(false);
            imgSaomaIconView.setVisibility(View.VISIBLE);
            payTipView.setVisibility(View.VISIBLE);
            okView.setVisibility(View.GONE);
        }

    }

    /**
     * The price comes from getRealPriceForCpos with the member from getMs1(), and the amount is
     * weight times price to two decimals; for example 0.5 times 12.8 shows 6.40.
     */
    private void setWeighGoodsInfo() {
        if (selfWeighingGoods != null) {
            weighNameView.setText(selfWeighingGoods.getGoods_name());
            weighNumView.setText(String.valueOf(weight));
            double realPriceForCpos = BaseUtil.getRealPriceForCpos(selfWeighingGoods, curCash.getMs1(), -1);
            weighPriceView.setText(String.valueOf(realPriceForCpos));
            double mul = MathUtils.refinedCaculationMulti(weight, realPriceForCpos);
            weighAmtView.setText(MathUtils.getFormatNumber2Dec(mul));
        }
    }


    /**
     * Also fills czPm, smPm and cashPm, which the payment methods need later. The list holds the
     * weighed goods first, then one line per required option found in the current menu, and it
     * becomes curCash's items before the first calculation.
     */
    private List<HaveChooseItem> consGoodsCarDataSet(List<SelfWeighingOption> optionList, List<BasePromotion> tempRunPromotions) {
        czPm = CashierFunc.newInstance().getPaymentByCode(PosPayment.getPayHyqb());
        smPm = CashierFunc.newInstance().getPaymentByCode(PosPayment.getObberiaHzf());
        cashPm = CashierFunc.newInstance().getPaymentByCode(PosPayment.getPayCsh());
        List<HaveChooseItem> chooseItems = new ArrayList<>();
        //计重商品
        if (selfWeighingGoods != null) {
            HaveChooseItem haveChooseItem = new HaveChooseItem(selfWeighingGoods);
            // Integer.MAX_VALUE marks the weighed line; CarSelfWeighAdapter shows no required
            // badge and no plus or minus buttons for it.
            haveChooseItem.setId(Integer.MAX_VALUE);
            haveChooseItem.setAmount(weight);
            double priceForCpos = BaseUtil.getRealPriceForCpos(selfWeighingGoods, curCash.getMs1(), -1);
            haveChooseItem.setRealPrice(priceForCpos);
            chooseItems.add(haveChooseItem);
        }

        CashierFunc cashierFunc = CashierFunc.newInstance();
        RequiredGoodsDb requiredGoodsDb = new RequiredGoodsDb(getContext());
        for (SelfWeighingOption option : optionList) {
            // Only required rows (flag 1) are added, and a goods id missing from the current menu
            // is skipped silently. A setGoodsProm failure is rethrown unchecked and aborts the
            // init work.
            if (option.getOptionOrRequired() == 1) {
                int menuId = GoodsAndCashCenter.i().getMenuId();
                Goods goods = cashierFunc.selectGoodsAndGuqingInMenuByID(GoodsAndCashCenter.i().getDishMenu(), menuId, String.valueOf(option.getGoodsId()));
                if (goods == null) {
                    continue;
                }
                try {
                    GoodsAndCashCenter.i().setGoodsProm(goods, tempRunPromotions);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                HaveChooseItem item = new HaveChooseItem(goods);
                // A required line keeps its option id, which is positive and not MAX_VALUE in the
                // adapter's test, so it gets the required badge and no plus or minus buttons.
                item.setId(option.getId());
                // The quantity comes from RequiredGoodsDb for this goods id rather than from the
                // option row.
                double num = requiredGoodsDb.selectSelfGoodsQuantity(option.getGoodsId());
                item.setAmount(num);
                double realPriceForCpos = BaseUtil.getRealPriceForCpos(goods, curCash.getMs1(), -1);
                item.setRealPrice(realPriceForCpos);
                chooseItems.add(item);
            }
        }
        curCash.setHaveChooseItems(chooseItems);
        // Calculates with a null first argument so that totals, discounts and real price exist
        // before setFavorAndAmtView reads them.
        GoodsAndCashCenter.i().caculate(null, curCash);
        return chooseItems;
    }

    /**
     * True as soon as one row has flag 0; a null list gives false.
     */
    private boolean isExistKeXuan(List<SelfWeighingOption> optionList) {
        if (optionList == null) {
            return false;
        }
        for (SelfWeighingOption op : optionList) {
            if (op.getOptionOrRequired() == 0) {
                return true;
            }
        }
        return false;
    }


    /**
     * Builds one page of 10 optional lines priced for the current member. With 23 rows, page 2
     * covers subList(20, 23), three rows; page 3 starts at 30, above 23, and returns null; with
     * exactly 20 rows, page 2 starts at 20, equal to the size, and returns an empty list.
     */
    private List<HaveChooseItem> consOptionalGoodsByPage(List<SelfWeighingOption> optionList, List<BasePromotion> tempRunPromotions, int currentPage) {
        List<HaveChooseItem> items = new ArrayList<>();
        CashierFunc cashierFunc = CashierFunc.newInstance();
        int menuId = GoodsAndCashCenter.i().getMenuId();
        DishMenu dishMenu = GoodsAndCashCenter.i().getDishMenu();


        int start = currentPage * 10; // 每页加载10条数据
        if (start > optionList.size()) {
            return null;
        }
        int end = (currentPage + 1) * 10;

        // The end index is clamped to the list size, so the last page may be short.
        List<SelfWeighingOption> currentList = optionList.subList(start, end > optionList.size() ? optionList.size() : end);

        for (SelfWeighingOption option : currentList) {
            // Goods missing from the current menu are skipped, so a page can hold fewer than 10
            // lines.
            Goods goods = cashierFunc.selectGoodsAndGuqingInMenuByID(dishMenu, menuId, String.valueOf(option.getGoodsId()));
            if (goods == null) {
                continue;
            }
            try {
                GoodsAndCashCenter.i().setGoodsProm(goods, tempRunPromotions);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }


            // No id is set on optional lines, unlike the required lines in consGoodsCarDataSet.
            HaveChooseItem item = new HaveChooseItem(goods);
            double realPriceForCpos = BaseUtil.getRealPriceForCpos(goods, curCash.getMs1(), -1);
            item.setRealPrice(realPriceForCpos);
            items.add(item);
        }
        return items;
    }


    /**
     * The third callback argument is ignored; only the weight string and the stable flag go to
     * judgeWeight.
     */
    private void startPosWeighter() {
        WeighterManager weighterManager = WeighterManager.getManager();
        weighterManager.setWeightCallback((weightStr, isStable, extra) -> judgeWeight(weightStr, isStable));
    }


    /**
     * With update true the weighed line's amount is replaced. With update false a new weighed line
     * and fresh copies of the required goods are appended as one more portion. Both end in a
     * recalculation with the current member and a refresh; an empty cart returns before any
     * change.
     */
    private void aouSelfGoodsWeigh(double curWeightNun, boolean update) {
        List<HaveChooseItem> unFilterItems = curCash.getHaveChooseItems();
        if (unFilterItems == null || unFilterItems.isEmpty()) {
            return;
        }
        if (update) { //更新计重商品的重量
            for (HaveChooseItem chooseItem : unFilterItems) {
                // The match is by reference to the selfWeighingGoods object, and only the first
                // such line changes.
                if (chooseItem.getGoods() == selfWeighingGoods) {
                    chooseItem.setAmount(curWeightNun);
                    break;
                }
            }
        } else { //多人点餐，追加一份
            // A new portion repeats consGoodsCarDataSet's work: a MAX_VALUE-marked weighed line at
            // the new weight, then each required goods with its stored quantity.
            if (selfWeighingGoods != null) {
                HaveChooseItem haveChooseItem = new HaveChooseItem(selfWeighingGoods);
                haveChooseItem.setAmount(curWeightNun);
                haveChooseItem.setId(Integer.MAX_VALUE);
                double priceForCpos = BaseUtil.getRealPriceForCpos(selfWeighingGoods, curCash.getMs1(), -1);
                haveChooseItem.setRealPrice(priceForCpos);
                unFilterItems.add(haveChooseItem);
            }
            if (optionList != null) {
                RequiredGoodsDb requiredGoodsDb = new RequiredGoodsDb(getContext());
                List<BasePromotion> tempRunPromotions = GoodsAndCashCenter.i().getTempRunPromotions();
                CashierFunc cashierFunc = CashierFunc.newInstance();
                for (SelfWeighingOption option : optionList) {
                    if (option.getOptionOrRequired() == 1) {
                        int menuId = GoodsAndCashCenter.i().getMenuId();
                        Goods goods = cashierFunc.selectGoodsAndGuqingInMenuByID(GoodsAndCashCenter.i().getDishMenu(), menuId, String.valueOf(option.getGoodsId()));
                        if (goods == null) {
                            continue;
                        }
                        try {
                            GoodsAndCashCenter.i().setGoodsProm(goods, tempRunPromotions);
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                        HaveChooseItem item = new HaveChooseItem(goods);
                        item.setId(option.getId());
                        double num = requiredGoodsDb.selectSelfGoodsQuantity(option.getGoodsId());
                        item.setAmount(num);
                        double realPriceForCpos = BaseUtil.getRealPriceForCpos(goods, curCash.getMs1(), -1);
                        item.setRealPrice(realPriceForCpos);
                        unFilterItems.add(item);
                    }
                }
            }
            // After the second tray, for example, count becomes 2 and the tip reports 2 portions.
            count++; //多人点餐份数 +1
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("多人点餐中，已加购").append(count).append("份，请取走餐盘放置下一份");
            morePersonTipView.setText(stringBuilder.toString());
        }


        GoodsAndCashCenter.i().reCaculate(curCash, curCash.getMs1());
        setFavorAndAmtView();
        if (carRecyclerView.getAdapter() != null) {
            carRecyclerView.getAdapter().notifyDataSetChanged();
            // Only an appended portion scrolls the cart and display to the last line; an in-place
            // weight update leaves the position alone.
            if (!update) {
                scrollAndPresentation(unFilterItems.size() - 1);
            }
        }


    }

    /**
     * Last stable positive weight applied in single mode. A stable value equal to it is not
     * applied again, so repeated identical readings cause one recalculation.
     */
    private double lastStableWeight = 0;

    /**
     * Parses the reading, deducts tare when configured, converts the unit, shows the result, then
     * decides between leaving the screen, updating the weighed line and appending a portion. Any
     * exception, such as a non-numeric string from the parse, is logged and the reading is
     * dropped.
     */
    private void judgeWeight(String data, boolean isStable) {
        try {
            double curWeightNun = Double.parseDouble(data);
            // This zero check uses the raw reading, before tare and unit conversion.
            if (curWeightNun <= 0) { //重量归零，解除锁定
                isRZ = true;
            }
            if (isSubTare) {
                LogUtil.I("自动扣减皮重：" + selfWeighingGoods.getTare());
                // Tare deduction: a reading of 0.62 with tare 0.02 becomes 0.60.
                curWeightNun = MathUtils.refinedCaculationSubt(curWeightNun, selfWeighingGoods.getTare());
            }
            // Unit conversion of the reading: 0.6 becomes 1.2 for unit 斤 and 600 for unit g; any
            // other unit keeps the value.
            if ("斤".equals(selfWeighingGoods.getGoodsUnitName())) {
                curWeightNun = MathUtils.refinedCaculationMulti(2, curWeightNun);
            } else if ("g".equals(selfWeighingGoods.getGoodsUnitName())) {
                curWeightNun = MathUtils.refinedCaculationMulti(1000, curWeightNun);
            }
            // The displayed weight follows the scale even while paying, but the cart changes only
            // in the branches below.
            weight = curWeightNun;
            setWeighGoodsInfo();
            if (isStable) {
                weighStatusImg.setImageResource(R.drawable.img_stable_self_cash);
            } else {
                weighStatusImg.setImageResource(R.drawable.img_unstable_self_cash);
            }
            // A stable reading of zero or below after conversion leaves the screen, except during
            // payment or multi-person mode.
            if (curWeightNun <= 0 && isStable) { //稳定且重量为0
                if (!isPaying && !isMorePerson) { //按照交互，只有非多人且非支付的状态下，重量归零会清屏，点餐界面
                    if (onClearAllGoodsListener != null) {
                        onClearAllGoodsListener.onBackClear();
                    }
                }
            }


            // In single mode a stable positive reading that differs from the last one applied
            // rewrites the weighed line's amount.
            if (curWeightNun > 0 && isStable && !isPaying && !isMorePerson && curWeightNun!=lastStableWeight) {
                aouSelfGoodsWeigh(curWeightNun, true);
                lastStableWeight = curWeightNun;
            }

            // In multi-person mode a stable positive reading appends one portion, and only once
            // per return to zero because isRZ is cleared right after.
            if (isMorePerson && !isPaying && isStable) { //多人点餐开启   支付状态 不叠加商品
                if (curWeightNun > 0) { //多人加称过程中 非锁定 有重量才累计 ，防误触
                    if (isRZ) {
                        aouSelfGoodsWeigh(curWeightNun, false);
                        isRZ = false;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.w(e.getMessage());
        }


    }

    /**
     * Refuses a real price of zero or below. For stored value it needs the payment record and then
     * either asks for the trading password or checks the balance at once. For cash it asks for the
     * employee password. Otherwise it switches the panel to the scan tip and waits for a code from
     * the PYP callback or the scanner.
     */
    @OnClick(R.id.payment_sure_self_weigh)
    public void clickSurePay() {
        if (curCash.getRealPrice() <= 0) {
            DialogShowManager.show(getResources().getString(R.string.err_amt0_self_weigh), getContext());
            return;
        }
        boolean chuzhiSelected = layoutChuzhi.isSelected();
        if (chuzhiSelected) {
            if (czPm == null) {
                DialogShowManager.show(getResources().getString(R.string.no_payment_chuzhi), getContext());
                return;
            }
            try {
                // A true result means the password dialog is showing and its OK handler continues
                // with the balance check; false means there is no password, so the check runs now.
                if (!checkMemMima()) {
                    isMemWallanceEnough();
                }
            } catch (NoSuchAlgorithmException e) {
                LogUtil.w("clickSurePay fail", e);
            }
        } else if (layoutCash.isSelected()) {
            cashPay();
        } else {
            okView.setVisibility(View.GONE);
            layoutChuzhi.setVisibility(View.GONE);
            layoutSaoma.setVisibility(View.GONE);
            setCashPayBtnVisiBility(false);
            imgPayStatusView.setVisibility(View.GONE);
            threeBackView.setVisibility(View.GONE);
            imgPayingView.setVisibility(View.GONE);
            repayView.setVisibility(View.GONE);
            repayUnknownView.setVisibility(View.GONE);
            updateUnknownView.setVisibility(View.GONE);
            imgSaomaIconView.setVisibility(View.VISIBLE);
            payTipView.setVisibility(View.VISIBLE);
            payTipView.setText(getResources().getString(R.string.chusi_code));

        }
    }

    /**
     * Exactly one of the three payment options is selected and highlighted after any of these
     * click handlers; clickSurePay reads the selection.
     */
    @OnClick(R.id.layout_payment_saoma)
    public void clickSaomaPay() {
        layoutSaoma.setSelected(true);
        layoutSaoma.setBackgroundResource(R.drawable.bg_payment_select_self_weigh);
        layoutChuzhi.setSelected(false);
        layoutChuzhi.setBackgroundResource(R.drawable.bg_payment_self_weigh);
        layoutCash.setSelected(false);
        layoutCash.setBackgroundResource(R.drawable.bg_payment_self_weigh);
    }

    @OnClick(R.id.layout_payment_chuzhi)
    public void clickChuZhiPay() {
        layoutSaoma.setSelected(false);
        layoutSaoma.setBackgroundResource(R.drawable.bg_payment_self_weigh);
        layoutCash.setSelected(false);
        layoutCash.setBackgroundResource(R.drawable.bg_payment_self_weigh);
        layoutChuzhi.setSelected(true);
        layoutChuzhi.setBackgroundResource(R.drawable.bg_payment_select_self_weigh);
    }

    @OnClick(R.id.layout_payment_xianjin)
    public void clickCashPay() {
        layoutSaoma.setSelected(false);
        layoutSaoma.setBackgroundResource(R.drawable.bg_payment_self_weigh);
        layoutChuzhi.setSelected(false);
        layoutChuzhi.setBackgroundResource(R.drawable.bg_payment_self_weigh);
        layoutCash.setSelected(true);
        layoutCash.setBackgroundResource(R.drawable.bg_payment_select_self_weigh);
    }


    /**
     * The cash option can only appear when cash payment is supported; otherwise it stays hidden
     * whatever the argument.
     */
    private void setCashPayBtnVisiBility(boolean visibility) {
        if (isSupportCashPay) {
            layoutCash.setVisibility(visibility ? View.VISIBLE : View.GONE);
        } else {
            layoutCash.setVisibility(View.GONE);
        }

    }

    /**
     * Ignored when getMs() already holds a member, while paying, or on a fast repeat click. The
     * dialog takes a phone or member number and passes it to queryMem.
     */
    @OnClick(R.id.img_login_self)
    public void clickMemLogin() {
        if (curCash.getMs() != null) {
            return;
        }
        if (isPaying) {
            return;
        }
        if (ButtonUtils.isSaleDoubleClick(new Pair<>(R.id.layou_self_weigh_member, "clear_self_weigh"))) {
            LogUtil.I("fast click on clear()");
            return;
        }

        IVipDialog vipPayDialog = VipPayFactory.create(getContext());
        vipPayDialog.show();
        TextView btnOk = vipPayDialog.getBtnOk();
        btnOk.setText(getString(R.string.ok));

        vipPayDialog.setTitle(getContext().getResources().getString(R.string.membership_login));
        vipPayDialog.setEditHint(getContext().getResources().getString(R.string.member_phone));
        vipPayDialog.setOkOnClick(view -> {
            // The dialog can outlive the fragment; in that case it is only dismissed, since
            // getResources and the views would fail.
            if (!isAdded() || getContext() == null) {
                LogUtil.E("queryMem: Fragment not added or context is null");
                // 尝试关闭 vipPayDialog
                if (vipPayDialog != null) {
                    try {
                        vipPayDialog.dismiss();
                    } catch (Exception e) {
                        LogUtil.E("Dismiss dialog error: " + e.getMessage());
                    }
                }
                return;
            }
            String input = vipPayDialog.getInput();
            // Empty input keeps the dialog open and shows a toast.
            if (!BaseUtil.isNull(input)) {
                vipPayDialog.dismiss();
                queryMem(input);
            } else {
                AppHandler.showUIToast(getResources().getString(R.string.err_mem_login_self_weigh));
            }
        });
        vipPayDialog.setCancelOnClick(view -> vipPayDialog.dismiss());
        vipPayDialog.setOnClickBackListener(view -> vipPayDialog.backSt());

    }

    /**
     * Accepts 11 digits starting with 1 then 3 to 9 (for example 13912345678), or any string
     * starting with "wx" of 19 or more characters.
     */
    public boolean isValidPhoneNumber(String num) {

        if (num != null && num.matches("^1[3-9]\\d{9}$") && num.length() == 11) {
            return true;
        }
        if (num != null && num.length() >= 19 && num.startsWith("wx")) {
            return true;
        }
        return false;
    }


    /**
     * Ignored while paying. Removes the member from the panel and from getMs1(), recalculates with
     * a null member, and refreshes the totals, the weighed line and the cart prices.
     */
    @OnClick(R.id.out_mem_self_weigh)
    public void clickMemLogout() {
        if (isPaying) {
            return;
        }
        hideMemOnPanel();
        GoodsAndCashCenter.i().reCaculate(curCash, null);
        setFavorAndAmtView();
        //计重商品更新
        setWeighGoodsInfo();
        //购物车商品价格更新
        Objects.requireNonNull(carRecyclerView.getAdapter()).notifyDataSetChanged();
    }


    /**
     * Looks up members on page 1 with page size 20 and accepts only a single match; zero or
     * several matches show an error. On a match the member is shown, prices are recalculated for
     * that member, and the totals, weighed line and cart are refreshed.
     */
    private void queryMem(String input) {
        MemberAction.fuzzyQueryVip(input, 1, 20, new CtrlTask.ICtrlResp<List<Membership>>() {
            @Override
            public void onSuccess(CtrlResult<List<Membership>> result) {
                List<Membership> data = result.getData();
                int size = data.size();
                if (size == 1) {
                    Membership membership = data.get(0);
                    // The card face number is copied into the sale field before the member is used
                    // for pricing.
                    membership.setSaleCardFaceNum(membership.getCardFaceNum());
                    showMemOnPanel(membership);
                    GoodsAndCashCenter.i().reCaculate(curCash, membership);
                    setFavorAndAmtView();
                    //计重商品更新
                    setWeighGoodsInfo();
                    //购物车商品会员价更新
                    Objects.requireNonNull(carRecyclerView.getAdapter()).notifyDataSetChanged();
                } else {

                    DialogShowManager.show(getResources().getString(R.string.self_weigh_mem_err_dingwei), getContext());
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<List<Membership>> result) {
                DialogShowManager.show(result.getRespMsg(), getContext());
            }
        });
    }

    /**
     * Besides showing the member's name, masked phone, balance and points, this sets getMs1() and
     * turns the panel into member mode with scan, stored-value and cash options, preselecting
     * stored value.
     */
    private void showMemOnPanel(Membership m) {
        memLoginView.setVisibility(View.GONE);
        imgLogoutView.setVisibility(View.VISIBLE);
        memNameView.setVisibility(View.VISIBLE);
        memNameView.setText(m.getMem_name());
        memPhoneView.setVisibility(View.VISIBLE);
        String number = m.getPhone();
        if (number != null && number.length() == 11) {
            // An 11-character number keeps its first three and last four characters, so
            // 12345678901 shows as 123****8901; other lengths appear unmasked.
            number = number.substring(0, 3) + "****" + number.substring(7);
        }
        memPhoneView.setText(number);
        memYuEeView.setVisibility(View.VISIBLE);
        memYuEeView.setText(String.format("%s  %s", getResources().getString(R.string.balance_balance), m.getWallet_balance()));
        memJfYuEeView.setVisibility(View.VISIBLE);
        memJfYuEeView.setText(String.format("%s  %s", getResources().getString(R.string.integration_integration), m.getRemaining_points()));
        curCash.setMs1(m);
        //页面切换储值支付
        okView.setVisibility(View.VISIBLE);
        layoutSaoma.setVisibility(View.VISIBLE);
        layoutChuzhi.setVisibility(View.VISIBLE);
        setCashPayBtnVisiBility(true);

        imgSaomaIconView.setVisibility(View.GONE);
        payTipView.setVisibility(View.GONE);

        imgPayStatusView.setVisibility(View.GONE);
        repayView.setVisibility(View.GONE);
        // Preselects stored value, so a plain confirm after login pays from the wallet.
        clickChuZhiPay();
    }

    /**
     * Clears the member and returns the panel to the same layout that initRightFrameViewVisibility
     * sets.
     */
    private void hideMemOnPanel() {
        memLoginView.setVisibility(View.VISIBLE);
        imgLogoutView.setVisibility(View.GONE);
        memNameView.setVisibility(View.GONE);
        memPhoneView.setVisibility(View.GONE);
        memYuEeView.setVisibility(View.GONE);
        memJfYuEeView.setVisibility(View.GONE);
        curCash.setMs1(null);

        if (isSupportCashPay) {
            imgSaomaIconView.setVisibility(View.GONE);
            payTipView.setVisibility(View.GONE);
            layoutChuzhi.setVisibility(View.GONE);
            okView.setVisibility(View.VISIBLE);
            layoutSaoma.setVisibility(View.VISIBLE);
            setCashPayBtnVisiBility(true);
        } else {
            layoutChuzhi.setVisibility(View.GONE);
            layoutSaoma.setVisibility(View.GONE);
            setCashPayBtnVisiBility(false);
            imgSaomaIconView.setVisibility(View.VISIBLE);
            payTipView.setVisibility(View.VISIBLE);
            okView.setVisibility(View.GONE);
        }
    }


    /**
     * Asks for the employee password and compares its MD5 with the stored employee secret. On a
     * match it records a cash payment of the full real price directly through doWhenPaySuc,
     * without startPay, a pay request or the loading animation.
     */
    private void cashPay() {
        CustomDialog dialog = new CustomDialog(getContext());
        dialog.show();
        dialog.setEditInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        dialog.setXText();
        dialog.setTitle(getContext().getResources().getString(R.string.user_code) + "：" + AppBaseData.getInstance().getEmpCode());
        dialog.setEditHint(getContext().getResources().getString(R.string.please_enter_user_password));
        dialog.setOkOnClick(view -> {
            String input = dialog.getContent();
            String emp_secret = null;
            try {
                emp_secret = MD5Utils.stringMD5(input);
            } catch (NoSuchAlgorithmException e) {
                // A missing MD5 algorithm is rethrown unchecked from the click handler.
                throw new RuntimeException(e);
            }
            if (emp_secret.equals(AppBaseData.getInstance().getEmpSecret())) {
                dialog.dismiss();
                SelfWeighPayInterface.SelfWeighParamEntity cashParam = new SelfWeighPayInterface.SelfWeighParamEntity();
                cashParam.setPayment(cashPm);
                cashParam.setAmt(curCash.getRealPrice());
                cashParam.setSaleCode(curCash.getBillCode());
                cashParam.setMembership(curCash.getMs1());
                doWhenPaySuc(null, cashParam);
            } else {
                AppHandler.showUIToast(getResources().getString(R.string.err_user_secret));
            }
        });

    }


    /**
     * Routes a scanned code. A code starting with "wx" of 19 or more characters is treated as a
     * member code. When getScanMem() is 0 or a member is already set, the code goes straight to
     * payment. Otherwise the member behind the code is looked up and the bill repriced before
     * chooseWayByRoute decides.
     */
    private void scanPay(String code) {
        if (isPaying) {
            return;
        }
        if (code != null && code.length() >= 19 && code.startsWith("wx")) {
            dianziMemCode(code);
            return;
        }
        int param = configBean.getScanMem();
        LogUtil.I("SCANPAY PARAM : " + param);
        if (param == 0 || curCash.getMs() != null) {
            consParams2Pay(code, null);
        } else {
            ProgressBarDialog dialog = new ProgressBarDialog(getContext());
            dialog.show();
            MemberAction.qryVipByAuthCode(code, new CtrlTask.ICtrlResp<Membership>() {
                @Override
                public void onSuccess(CtrlResult<Membership> result) {
                    dialog.dismiss();
                    Membership membership = result.getData();
                    // The price and member from before the repricing are kept so that the confirm
                    // dialog can compare the amounts and a refusal can restore the old pricing.
                    double orgAmt = curCash.getRealPrice();
                    Membership oldMem = curCash.getMs();
                    GoodsAndCashCenter.i().reCaculate(curCash, membership);
                    chooseWayByRoute(param, code, membership, orgAmt, oldMem);
                }

                @Override
                public void onFailOrCancel(CtrlResult<Membership> result) {
                    dialog.dismiss();
                    // A failed member lookup does not stop the payment; the code is paid without a
                    // member.
                    consParams2Pay(code, null);
                }
            });
        }
    }

    /**
     * The order code joins tenant id, POS code and system time. The amount is the current real
     * price, and the goods JSON is generated from curCash.
     */
    private void consParams2Pay(String code, String payUserId) {
        SelfWeighPayInterface.SelfWeighParamEntity param = new SelfWeighPayInterface.SelfWeighParamEntity();
        String orderCode = AppBaseData.getInstance().getTenantId() + AppBaseData.getInstance().getPosCode() + SntpTimeManager.getInstance().getSystemTime();
        String json = BaseUtil.generateHzfGoodsJson(curCash);
        param.setOrderCode(orderCode);
        param.setPayment(smPm);
        param.setAmt(curCash.getRealPrice());
        param.setSaleCode(curCash.getBillCode());
        param.setAuthCode(code);
        param.setGoodsJson(json);
        param.setPayUserId(payUserId);
        param.setMembership(curCash.getMs1());
        startPay(param);
    }

    /**
     * With setting 1 the member is applied without asking; with any other non-zero setting a
     * dialog shows both amounts. Accepting keeps the member and may pay from the wallet; refusing
     * reprices for oldMem and pays the code without a payer id.
     */
    private void chooseWayByRoute(int param, String code, Membership membership, double orgAmt, Membership oldMem) {
        double newRealPrice = curCash.getRealPrice();
        LogUtil.I("会员重算后应付金额：" + newRealPrice);
        if (param == 1) {
            curCash.setMs1(membership);
            if (!preferredMemberPay()) {
                consParams2Pay(code, membership.getPayUserId());
            }
        } else {
            if (getContext() == null) {
                return;
            }
            TipDialog tipDialog = new TipDialog(getContext());
            tipDialog.show();
            tipDialog.setContent("原支付金额为：" + orgAmt + "，录入会员后支付金额为：" + newRealPrice);
            tipDialog.setCancelText("不用会员");
            tipDialog.setOKText("使用会员");
            tipDialog.setOnClickOk(v -> {
                curCash.setMs1(membership);
                tipDialog.dismiss();
                if (!preferredMemberPay()) {
                    consParams2Pay(code, membership.getPayUserId());
                }
            });
            tipDialog.setOnClickCancel(v -> {
                GoodsAndCashCenter.i().reCaculate(curCash, oldMem);
                tipDialog.dismiss();
                consParams2Pay(code, null);
            });

        }
    }


    /**
     * When priority member pay is on and the wallet balance minus deposit covers the real price,
     * this starts a stored-value payment and returns true; otherwise the caller pays by code. For
     * example a balance of 50 with deposit 10 covers 40 or less. getMs1() must be set beforehand,
     * which both callers do.
     */
    private boolean preferredMemberPay() {
        boolean isPriorMemPay = AppBaseData.getInstance().isPriorityMemPay();
        if (isPriorMemPay) {
            Membership vip = curCash.getMs1();
            double left = MathUtils.refinedCaculationSubt(vip.getWallet_balance(), vip.getDeposit());
            double realPrice = curCash.getRealPrice();
            LogUtil.I("钱包余额（不含押金）:" + left);
            LogUtil.I("付款金额:" + realPrice);
            if (left >= realPrice) {
                SelfWeighPayInterface.SelfWeighParamEntity param = new SelfWeighPayInterface.SelfWeighParamEntity();
                // The token joins tenant id, bill code and a random integer from 0 to 9999.
                param.setToken(AppBaseData.getInstance().getTenantId() + curCash.getBillCode() + ((int) (Math.random() * 10000)));
                param.setOrderCode(BaseUtil.getOrderCode());
                param.setPayment(czPm);
                param.setAmt(curCash.getRealPrice());
                param.setSaleCode(curCash.getBillCode());
                param.setMembership(vip);
                param.setVipId(String.valueOf(vip.getId()));
                startPay(param);
                return true;
            }
        }
        return false;
    }

    /**
     * Handles a member code. Exactly one match is required; the member is attached and prices
     * recalculated only when getMs() is empty. The wallet check that follows needs getMs1(), so
     * with an existing getMs() member and no getMs1() nothing is paid.
     */
    private void dianziMemCode(String code) {
        if (isPaying) {
            return;
        }
        if (getContext() == null) {
            return;
        }
        ProgressBarDialog dialog = new ProgressBarDialog(getContext());
        dialog.show();
        MemberAction.fuzzyQueryVip(code, 1, 20, new CtrlTask.ICtrlResp<List<Membership>>() {
            @Override
            public void onSuccess(CtrlResult<List<Membership>> result) {
                dialog.dismiss();
                List<Membership> data = result.getData();
                int size = data.size();
                if (size == 1) {
                    Membership membership = data.get(0);
                    if (curCash.getMs() == null) {
                        curCash.setMs1(membership);
                        GoodsAndCashCenter.i().reCaculate(curCash, membership);
                    }
                    isMemWallanceEnough();
                } else {
                    DialogShowManager.show(getResources().getString(R.string.self_weigh_mem_err_dingwei), getContext());
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<List<Membership>> result) {
                dialog.dismiss();
                DialogShowManager.show(result.getRespMsg(), getContext());
            }


        });
    }

    /**
     * Returns true when a trading password dialog was shown, and false when there is no member or
     * no password. A stored secret that is null, empty, or equal to the MD5 of an empty input
     * counts as no password.
     */
    private boolean checkMemMima() throws NoSuchAlgorithmException, NumberFormatException {
        Membership vip = curCash.getMs1();
        if (vip == null) {
            return false;
        }
        String pSecret = vip.getPassword_for_trading();
        if (pSecret != null && !"".equals(pSecret) && !MD5Utils.stringMD5("").equals(pSecret)) {
            final CustomDialog dialog = new CustomDialog(getContext());
            dialog.show();
            dialog.psdEncrypt();
            dialog.setXText();
            dialog.setTitle(getResources().getString(R.string.input_psd));
            dialog.setEditHint(getResources().getString(R.string.input_six_psd));
            dialog.setOkOnClick(view -> {
                String content = dialog.getContent();
                // The typed content is compared with the stored value exactly as stored; a
                // mismatch shows an error and keeps the dialog open.
                if (content.equals(pSecret)) {
                    dialog.dismiss();
                    isMemWallanceEnough();
                } else {
                    DialogShowManager.show(getResources().getString(R.string.psw_error), getContext());
                }
            });
            return true;
        }
        return false;
    }


    /**
     * Pays from the wallet only when the balance minus deposit covers the real price; for example
     * a balance 100 with deposit 20 leaves 80, so a price of 85 shows the low-balance message and
     * nothing is paid.
     */
    private void isMemWallanceEnough() {
        Membership vip = curCash.getMs1();
        if (vip == null) {
            return;
        }
        double voucher = MathUtils.refinedCaculationSubt(vip.getWallet_balance(), vip.getDeposit());
        double realPrice = curCash.getRealPrice();
        LogUtil.I("钱包余额（不含押金）:" + voucher);
        LogUtil.I("付款金额:" + realPrice);
        if (voucher < realPrice) {
            DialogShowManager.show(getResources().getString(R.string.low_wallance), getContext());
        } else {
            SelfWeighPayInterface.SelfWeighParamEntity param = new SelfWeighPayInterface.SelfWeighParamEntity();
            param.setToken(AppBaseData.getInstance().getTenantId() + curCash.getBillCode() + ((int) (Math.random() * 10000)));
            param.setOrderCode(BaseUtil.getOrderCode());
            param.setPayment(czPm);
            param.setAmt(curCash.getRealPrice());
            param.setSaleCode(curCash.getBillCode());
            param.setMembership(vip);
            param.setVipId(String.valueOf(vip.getId()));

            startPay(param);
        }
    }


    /**
     * The loading UI (which sets isPaying) and the countdown must start before the request; both
     * result callbacks stop the countdown first. An exception result counts as an unknown outcome;
     * any other failure counts as failed and the bill is saved as a temporary bill.
     */
    private void startPay(SelfWeighPayInterface.SelfWeighParamEntity param) {
        ObjectAnimator animator = prepareLoadingUI();
        CountDownTimer timer = visibleTimerViewIfHzf(param.getPayment().getPayment_code());
        SelfWeighPayInterface.callPayMethod(curCash, param, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                inVisibleTimerViewIfHzf(param.getPayment().getPayment_code(), timer);
                doWhenPaySuc(animator, param);
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                inVisibleTimerViewIfHzf(param.getPayment().getPayment_code(), timer);
                if (result.isException()) {
                    doWhenPayUnknown(animator, param);
                } else {
                    doWhenPayFail(animator);
                    CashTempBillUtil.getInstance().onAddOrUpdate(curCash);
                }
            }
        });


    }

    /**
     * isPaying stays true, so input stays locked until the customer chooses. Repay unlocks the
     * screen, restores the payment options and adds an unknown-result payment record, which also
     * makes a later clear report the bill as abandoned. Update queries the result again.
     */
    private void doWhenPayUnknown(ObjectAnimator rotateAnimator, SelfWeighPayInterface.SelfWeighParamEntity entity) {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        //停止加载框旋转
        imgPayingView.setVisibility(View.GONE);
        payTipView.setText(getResources().getString(R.string.pay_unknown));
        imgPayStatusView.setVisibility(View.VISIBLE);
        imgPayStatusView.setImageResource(R.drawable.img_pay_unknow_self_weigh);
        repayUnknownView.setVisibility(View.VISIBLE);
        updateUnknownView.setVisibility(View.VISIBLE);
        repayUnknownView.setOnClickListener(v -> {
            isPaying = false;
            changeUIWhenRepay();
            addUnknownPayment(entity.getOrderCode(), entity.getAmt(), entity.getPayment());
            CashTempBillUtil.getInstance().onAddOrUpdate(curCash);
        });
        updateUnknownView.setOnClickListener(v -> startQuery(entity));
    }

    /**
     * Unlocks the screen and shows the failure state; the repay button only restores the payment
     * panel and does not record anything.
     */
    private void doWhenPayFail(ObjectAnimator rotateAnimator) {
        isPaying = false;
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        //停止加载框旋转
        imgPayingView.setVisibility(View.GONE);
        payTipView.setText(getResources().getString(R.string.pay_fail));
        imgPayStatusView.setVisibility(View.VISIBLE);
        imgPayStatusView.setImageResource(R.drawable.img_fail_pay_self_weigh);
        repayView.setVisibility(View.VISIBLE);
        repayView.setOnClickListener(v -> changeUIWhenRepay());
    }

    /**
     * Without a member the panel returns to its initial layout with the scan prompt; with a member
     * the status views are hidden and showMemOnPanel restores member mode with stored value
     * preselected.
     */
    private void changeUIWhenRepay() {
        if (curCash.getMs1() == null) {
            initRightFrameViewVisibility();
            payTipView.setText(getResources().getString(R.string.chusi_code));
        } else {
            imgPayStatusView.setVisibility(View.GONE);
            threeBackView.setVisibility(View.GONE);
            imgPayingView.setVisibility(View.GONE);
            repayView.setVisibility(View.GONE);
            repayUnknownView.setVisibility(View.GONE);
            updateUnknownView.setVisibility(View.GONE);
            timerHzfView.setVisibility(View.GONE);
            cancelHzfPayView.setVisibility(View.GONE);
            showMemOnPanel(curCash.getMs1());
        }
    }

    /**
     * Shows success, blanks the customer display and the LED, and leaves the screen unless manual
     * printing is set. The payment is then recorded on a clone of the bill inside a CtrlTask; if
     * cloning fails nothing is recorded. The animator may be null, as from cashPay.
     */
    private void doWhenPaySuc(ObjectAnimator rotateAnimator, SelfWeighPayInterface.SelfWeighParamEntity entity) {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        //停止加载框旋转
        imgPayingView.setVisibility(View.GONE);
        imgPayStatusView.setVisibility(View.VISIBLE);
        imgPayStatusView.setImageResource(R.drawable.img_suc_pay_self_weigh);
        payTipView.setText(getResources().getString(R.string.pay_success));
        revertPresentation();
        boolean printReckon = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "printReckon");
        // The int preference "to_print" decides the printing mode, with a default of 0 when
        // "printReckon" is true and 2 otherwise; only the value 1 keeps the screen open after
        // payment.
        boolean toPrintManual = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "to_print", (printReckon) ? 0 : 2) == 1;
        LogUtil.D("toPrintManual : " + toPrintManual);
        if (!toPrintManual) {
            if (onClearAllGoodsListener != null) {
                onClearAllGoodsListener.onBackClear();
            }
        }

        new CtrlTask<>(() -> {
            HaveChooseCashingMessage tempCash;
            try {
                tempCash = curCash.clone();
            } catch (CloneNotSupportedException e) {
                LogUtil.w("clone fail", e);
                tempCash = null;
            }
            if (tempCash == null) {
                return null;
            }

            // The amount and payment come from the entity; for cash that is the full real price
            // with the cash payment record.
            GeneralController.addPaymentOrCash(tempCash, 1, entity.getAmt(), entity.getPayment(), null, entity.getExtra(), null);
            return null;
        }).exec();


    }

    /**
     * Only for payment codes that PosPayment.isHZF accepts: shows the cancel button and a
     * 40-second countdown that ticks each second and cancels the pending payment when it runs out.
     * Other codes get null and no timer.
     */
    private CountDownTimer visibleTimerViewIfHzf(String payCode) {
        if (PosPayment.isHZF(payCode)) {
            cancelHzfPayView.setVisibility(View.VISIBLE);
            timerHzfView.setVisibility(View.VISIBLE);
            timerHzfView.setText(getResources().getString(R.string.timer_hzf_self_weigh));
            CountDownTimer countDownTimer = new CountDownTimer(40 * 1000, 1000) {
                @Override
                public void onTick(long leftTime) {
                    // With 39000 ms left the label reads 倒计时39秒; integer division drops the
                    // remainder.
                    String text = "倒计时" + leftTime / 1000 + "秒";
                    timerHzfView.setText(text);
                }

                @Override
                public void onFinish() {
                    ThirdPayUtil.cancelPay();
                }
            };
            countDownTimer.start();
            return countDownTimer;
        }
        return null;
    }

    /**
     * Must be given the timer from visibleTimerViewIfHzf; a null timer only hides the views.
     */
    private void inVisibleTimerViewIfHzf(String payCode, CountDownTimer countDownTimer) {
        if (PosPayment.isHZF(payCode)) {
            timerHzfView.setVisibility(View.GONE);
            cancelHzfPayView.setVisibility(View.GONE);
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
    }

    /**
     * Sets isPaying and hides every payment choice before the request starts. The returned
     * animator turns the loading image once every 2000 ms, linearly and without end, so each
     * result handler cancels it.
     */
    private ObjectAnimator prepareLoadingUI() {
        isPaying = true;
        okView.setVisibility(View.GONE);
        layoutSaoma.setVisibility(View.GONE);
        layoutChuzhi.setVisibility(View.GONE);
        setCashPayBtnVisiBility(false);
        imgSaomaIconView.setVisibility(View.GONE);
        imgPayStatusView.setVisibility(View.GONE);
        repayView.setVisibility(View.GONE);
        repayUnknownView.setVisibility(View.GONE);
        payTipView.setVisibility(View.VISIBLE);
        payTipView.setText(getResources().getString(R.string.current_paying_waiting));
        imgPayingView.setVisibility(View.VISIBLE);
        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(imgPayingView, "rotation", 0f, 360f);
        rotateAnimator.setDuration(2000);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.start();
        return rotateAnimator;
    }


    /**
     * Appends a payment record with status 9, the given amount, the current system time and the
     * order code stored as "orderNo" in its extra JSON. A JSON failure only prints the stack trace
     * and leaves the extra info unset.
     */
    private void addUnknownPayment(String orderCode, double amt, Payment pm) {
        LogUtil.D("[Self Weigh addUnknownPayment]");
        SalesAndPayment salesAndPayment = new SalesAndPayment();
        salesAndPayment.setPayment_code(pm.getPayment_code());
        salesAndPayment.setPayment_name(pm.getPayment_name());
        salesAndPayment.setPos_payment_id(pm.getId());
        salesAndPayment.setVoucher(pm.getVoucher());
        salesAndPayment.setTransStatus(9);
        salesAndPayment.setAmount(amt);
        salesAndPayment.setCreate_at(SntpTimeManager.getInstance().getFormatSystemTime());
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderNo", orderCode);
            salesAndPayment.setExtraInfo(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        curCash.getSapList().add(salesAndPayment);
    }


    /**
     * Queries the result of a payment whose outcome is unknown. The repay, update and logout
     * buttons are disabled during the query, and both outcomes re-enable and hide the first two.
     * Success, failure and another unknown result then take the same paths as in startPay.
     */
    private void startQuery(SelfWeighPayInterface.SelfWeighParamEntity param) {
        payTipView.setText(getResources().getString(R.string.pay_query_self_weigh));
        repayUnknownView.setEnabled(false);
        updateUnknownView.setEnabled(false);
        imgLogoutView.setEnabled(false);
        imgPayStatusView.setVisibility(View.GONE);
        imgPayingView.setVisibility(View.VISIBLE);

        //启动加载框旋转动画
        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(imgPayingView, "rotation", 0f, 360f);
        rotateAnimator.setDuration(2000);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.start();

        SelfWeighPayInterface.callQueryMethod(param, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                repayUnknownView.setEnabled(true);
                repayUnknownView.setVisibility(View.GONE);
                updateUnknownView.setEnabled(true);
                updateUnknownView.setVisibility(View.GONE);
                imgLogoutView.setEnabled(true);
                doWhenPaySuc(rotateAnimator, param);
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                repayUnknownView.setEnabled(true);
                repayUnknownView.setVisibility(View.GONE);
                updateUnknownView.setEnabled(true);
                updateUnknownView.setVisibility(View.GONE);
                imgLogoutView.setEnabled(true);
                if (result.isException()) {
                    doWhenPayUnknown(rotateAnimator, param);
                } else {
                    doWhenPayFail(rotateAnimator);
                    CashTempBillUtil.getInstance().onAddOrUpdate(curCash);
                }
            }
        });

    }


    public void onBackPress() {

    }


    /**
     * Every key event goes to the scanner and is reported as consumed.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        scannerUtil.judgeEvent(event);
        return true;
    }


    /**
     * The scanner returns the collected text and the key codes that ended it. The text is paid
     * with scanPay when it is not empty and the codes include 66, 23 or 160; empty,
     * single-character or 'Space' input is only logged.
     */
    private void scannerOption() {
        scannerUtil.setOnEventFinishCallback((s, keyEvent, integers) -> {
            LogUtil.D("scanner code : " + s);
            boolean enterKey = integers != null && !integers.isEmpty() && (integers.contains(66) || integers.contains(23) || integers.contains(160));
            if (!s.isEmpty() && enterKey) {
                LogUtil.D("执行扫码");
                scanPay(s);
            } else if (s.isEmpty() || s.length() <= 1 || s.equals("'Space'")) {
                LogUtil.D("执行快捷键");

            }
        });
    }

    /**
     * With play type 1, a media setting of 0 stays silent and any other setting plays the
     * add-success sound. With play type 2, setting 0 plays that sound, and other settings speak
     * the goods name, with its standard in brackets when set, followed by the line amount and a
     * suffix string; for example "Rice(Large)   6.4" plus the suffix.
     */
    private void playMedia(HaveChooseItem item) {
        int type = configBean.getPlayMedia();
        if (AppBaseData.getInstance().getPlayType() == 1) {
            if (type == 0) {
                return;
            }
            VoiceComponent.with(ApplicationUtil.getApp()).playAddGoodsSucceed(true);
        } else if (AppBaseData.getInstance().getPlayType() == 2) {
            if (type == 0) {
                VoiceComponent.with(ApplicationUtil.getApp()).playAddGoodsSucceed(true);
                return;
            }
            try {
                String standardName = item.getGoods().getStandardName();
                String speak;
                if (BaseUtil.isNull(standardName)) {
                    speak = item.getGoods().getGoods_name();
                } else {
                    speak = String.format("%s(%s)", item.getGoods().getGoods_name(), standardName);
                }
                speak += ("   " + item.getOrgPayAmt() + getString(R.string.first_first));
                TTSUtils.getInstance().ttsSpeak(speak);
            } catch (Exception e) {
                LogUtil.w("合成语音异常", e);
            }
        }
    }


    /**
     * Does nothing unless the payment voice is enabled. Play type 1 uses the recorded prompt; play
     * type 2 speaks the scan prompt string, and a speech error is only logged.
     */
    private void playFukuanMa() {
        if (!AppBaseData.getInstance().isPlayPaymentVoice()) {
            return;
        }
        if (AppBaseData.getInstance().getPlayType() == 1) {
            VoiceComponent.with(ApplicationUtil.getApp()).playPaymentBandC(true);
        } else if (AppBaseData.getInstance().getPlayType() == 2) {
            try {
                String chuzhi_code = getString(R.string.chusi_code);
                TTSUtils.getInstance().ttsSpeak(chuzhi_code);
            } catch (Exception e) {
                LogUtil.w("合成语音异常", e);
            }
        }
    }

    //Presentation
    private void scrollAndPresentation(int index) {
        LogUtil.D("选中行：" + index);
        List<HaveChooseItem> data = curCash.getHaveChooseItems();
        double ys = curCash.getTotalPrice();
        double yh = MathUtils.refinedCaculationAdd(curCash.getDiscountPrice(), curCash.getGivePrice());
        double ss = curCash.getRealPrice();
        PresentationWrapper.getInstance().setNowGoods(data, ss, yh);
        if (index == -1) {
            int newPos;
            if (curCash.isAdditionGoodsToTop()) {
                newPos = 0;
            } else {
                newPos = curCash.getHaveChooseItems().size() - 1;
            }

            setPresentationGoodsInfo(curCash.getHaveChooseItems().get(newPos));
            carRecyclerView.scrollToPosition(newPos);

        } else if (index >= 0 && index < curCash.getHaveChooseItems().size()) {
            setPresentationGoodsInfo(curCash.getHaveChooseItems().get(index));
            carRecyclerView.scrollToPosition(index);

        }
        PresentationWrapper.getInstance().updateGoodsList(data, ss);
        LedManagerUtil.updateLED(data, ss, 2, 0);
        // The extra display call runs only when the device model string contains "t1".
        if (DeviceUtils.getModel().contains("t1")) {
            SunmiPresentation.getInstance().sunmidisplay(data, String.valueOf(ys), String.valueOf(yh), String.valueOf(ss));
        }
        PresentationWrapper.getInstance().dynamicSwitch(false);


    }


    /**
     * Sends an empty goods list and a zero amount to the display and the LED and switches dynamic
     * mode back on; a JSON failure while clearing the extra display is printed and ignored.
     */
    private void revertPresentation() {
        ArrayList<HaveChooseItem> data = new ArrayList<>();
        PresentationWrapper.getInstance().setNowGoods(data, 0.0);
        PresentationWrapper.getInstance().updateGoodsList(data, 0.0);
        PresentationWrapper.getInstance().dynamicSwitch(true);
        LedManagerUtil.updateLED(data, 0.0, 4, 0);
        if (DeviceUtils.getModel().contains("t1")) {
            try {
                SunmiPresentation.getInstance().sunmiDisplayclean();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    private void setPresentationGoodsInfo(HaveChooseItem item) {
        LogUtil.D("选中，设置的当前商品：" + item.toString());
        // Passes the line's goods, amount, line total and real price, all as strings, to the
        // display's weight area.
        PresentationWrapper.getInstance().setWeight(item.getGoods(), String.valueOf(item.amount), String.valueOf(item.getOrgPayAmt()), String.valueOf(item.realPrice));
    }


    public interface OnClearAllGoodsListener {
        void onBackClear();
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_self_weigh_choose;
    }


    /**
     * Carries what initData's work built to its UI callback: bill code, whether optional rows
     * exist, the required list (weighed line included) and the first optional page, plus the
     * optional-only rows used for paging.
     */
    public class SelfWeighGoodsBean {
        private String billCode;
        private boolean existKeXuan;
        private List<HaveChooseItem> bxList; //必选商品（包含计重商品）
        private List<HaveChooseItem> kxList; //可选商品
        private List<SelfWeighingOption> optionList;

        public SelfWeighGoodsBean(String billCode, boolean existKeXuan, List<HaveChooseItem> bxList, List<HaveChooseItem> kxList) {
            this.billCode = billCode;
            this.existKeXuan = existKeXuan;
            this.bxList = bxList;
            this.kxList = kxList;
        }

        public List<SelfWeighingOption> getOptionList() {
            return optionList;
        }

        public void setOptionList(List<SelfWeighingOption> optionList) {
            this.optionList = optionList;
        }

        public boolean isExistKeXuan() {
            return existKeXuan;
        }

        public void setExistKeXuan(boolean existKeXuan) {
            this.existKeXuan = existKeXuan;
        }

        public List<HaveChooseItem> getBxList() {
            return bxList;
        }

        public void setBxList(List<HaveChooseItem> bxList) {
            this.bxList = bxList;
        }

        public List<HaveChooseItem> getKxList() {
            return kxList;
        }

        public void setKxList(List<HaveChooseItem> kxList) {
            this.kxList = kxList;
        }

        public String getBillCode() {
            return billCode;
        }

        public void setBillCode(String billCode) {
            this.billCode = billCode;
        }
    }


    //car recyclerView  adapter + holder
    public class CarSelfWeighAdapter extends RecyclerView.Adapter<CarHolder> {

        /**
         * Cart lines in display order; the position passed to changeNum and del is the index in
         * this list.
         */
        private List<HaveChooseItem> items;

        public CarSelfWeighAdapter(List<HaveChooseItem> items) {
            this.items = items;
        }

        @Override
        public CarHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_self_weigh, parent, false);
            return new CarHolder(view);
        }

        /**
         * Binds name, unit price, quantity and line total. A positive id blocks the plus and minus
         * buttons and shows the required badge unless the id is MAX_VALUE (the weighed line).
         * Other lines allow plus and minus except buy-give lines, goods with a buy-give or
         * odd-even promotion, and weighed goods.
         */
        @Override
        public void onBindViewHolder(CarHolder holder, int position) {
            HaveChooseItem item = items.get(position);
            holder.nameView.setText(item.getGoods().getGoods_name());
            holder.priceView.setText(String.format("%s/%s", SelectPriceStrUtils.getPStr(item), item.getGoods().getGoodsUnitName()));
            holder.quantityView.setText(String.valueOf(item.getAmount()));
            holder.amtView.setText(String.valueOf(item.getOrgPayAmt()));
            if (item.getId() > 0) {
                if (item.getId() != Integer.MAX_VALUE) {
                    Drawable drawable = ContextCompat.getDrawable(Objects.requireNonNull(getContext()), R.drawable.bi);
                    drawable.setBounds(new Rect(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()));
                    holder.nameView.setCompoundDrawables(drawable, null, null, null);
                } else {
                    holder.nameView.setCompoundDrawables(null, null, null, null);
                }
                holder.addView.setVisibility(View.INVISIBLE);
                holder.subView.setVisibility(View.INVISIBLE);
            } else {
                holder.nameView.setCompoundDrawables(null, null, null, null);
                if (item.isBuyGiveGoods() || item.getGoods().getBuyGiveProm() != null || item.getGoods().getOddEvenProm() != null || BaseUtil.isWeighGoods(item.getGoods())) {
                    holder.addView.setVisibility(View.INVISIBLE);
                    holder.subView.setVisibility(View.INVISIBLE);
                } else {
                    holder.addView.setVisibility(View.VISIBLE);
                    holder.subView.setVisibility(View.VISIBLE);
                }
            }
            holder.addView.setOnClickListener(view -> {
                // Plus asks changeNum for the quantity plus one, for example 2 to 3, and refreshes
                // the list and totals only when the reporter succeeds; otherwise its description
                // is shown.
                double newNumber = MathUtils.refinedCaculationAdd(item.getAmount(), 1);
                ContentValues param = new ContentValues();
                param.put("isPreview", false);
                param.put("pos", position);
                param.put("check", true);
                param.put("shelv", false);
                param.put("isPop", false);
                param.put("num", newNumber);
                ErrReporter reporter = GoodsAndCashCenter.i().changeNum(curCash, param);
                if (reporter.isSuccess(reporter.getErr())) {
                    notifyDataSetChanged();
                    setFavorAndAmtView();
                } else {
                    DialogShowManager.show(reporter.getDescription(), getContext());
                }
            });
            holder.subView.setOnClickListener(view -> {
                double newNum = MathUtils.refinedCaculationSubt(item.getAmount(), 1);
                // Minus that would reach zero or below deletes the line, with weigh unit 1 when
                // the scale is in KG and 2 otherwise; above zero it sets the reduced quantity, for
                // example 3 to 2.
                if (newNum <= 0) {
                    ContentValues param = new ContentValues();
                    param.put("pos", position);
                    param.put("weighUnit", WeighterManager.getManager().isKG() ? 1 : 2);
                    param.put("checkEmpPermission", true);
                    param.put("shelvesMode", false);
                    param.put("sureDel", true);
                    ErrReporter reporter = GoodsAndCashCenter.i().del(param);
                    if (reporter.isSuccess(reporter.getErr())) {
                        notifyDataSetChanged();
                        setFavorAndAmtView();
                    } else {
                        DialogShowManager.show(reporter.getDescription(), getContext());
                    }
                } else {
                    ContentValues param = new ContentValues();
                    param.put("isPreview", false);
                    param.put("pos", position);
                    param.put("check", true);
                    param.put("shelv", false);
                    param.put("isPop", false);
                    param.put("num", newNum);
                    ErrReporter reporter = GoodsAndCashCenter.i().changeNum(curCash, param);
                    if (reporter.isSuccess(reporter.getErr())) {
                        notifyDataSetChanged();
                        setFavorAndAmtView();
                    } else {
                        DialogShowManager.show(reporter.getDescription(), getContext());
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // A null or empty list gives a count of 0.
            if (items == null || items.isEmpty()) {
                return 0;
            }
            return items.size();
        }
    }


    public class CarHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView priceView;
        private TextView quantityView;
        private TextView amtView;
        private ImageView addView;
        private ImageView subView;


        public CarHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_goods_name_self_weigh);
            priceView = itemView.findViewById(R.id.tv_price_self_weigh);
            quantityView = itemView.findViewById(R.id.tv_quantity_self_weigh);
            amtView = itemView.findViewById(R.id.tv_amt_self_weigh);
            addView = itemView.findViewById(R.id.add_self_weigh);
            subView = itemView.findViewById(R.id.sub_self_weigh);
        }
    }


    //可选商品 optionalGoods
    public class OptionalGoodsSelfWeighAdapter extends RecyclerView.Adapter<OptionalHolder> {
        /**
         * Grows as pages are appended by dataChange; getItem and the tap callback index into it.
         */
        private List<HaveChooseItem> opGoodsList;
        private OnAdapterItemClickCallback callback;

        public OptionalGoodsSelfWeighAdapter(List<HaveChooseItem> opGoodsList) {
            this.opGoodsList = opGoodsList;
        }

        public HaveChooseItem getItem(int pos) {
            return opGoodsList.get(pos);
        }

        /**
         * Appends a page to the existing list; null or empty pages, as returned past the last
         * page, are ignored.
         */
        public void dataChange(List<HaveChooseItem> opGoodsList) {
            if (opGoodsList != null && !opGoodsList.isEmpty()) {
                this.opGoodsList.addAll(opGoodsList);
                notifyDataSetChanged();

            }
        }

        public void setItemClick(OnAdapterItemClickCallback callback) {
            this.callback = callback;
        }

        @Override
        public OptionalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_optional_goods_self_weigh, parent, false);

            return new OptionalHolder(view);
        }

        @Override
        public void onBindViewHolder(OptionalHolder holder, final int position) {
            HaveChooseItem item = opGoodsList.get(position);
            Goods goods = item.getGoods();
            holder.nameView.setText(goods.getGoods_name());
            // Shows the member-aware real price followed by the goods unit name.
            String priceStr = String.format("%s/%s", item.getRealPrice(), goods.getGoodsUnitName());
            holder.priceView.setText(priceStr);

            LogUtil.D("图片地址：" + goods.getPhoto());
            if (!BaseUtil.isNull(goods.getPhoto())) {
                int sizePx120 = ConvertUtils.dp2px(120);
                CustomRoundedCorners cornerOption = new CustomRoundedCorners(getContext(), 5, 0, 0, 5, ImageView.ScaleType.CENTER_CROP, sizePx120, sizePx120);
                // A photo path that contains "http" is loaded as given; any other path gets
                // PosUrl.imageUrlHeader prepended. Both show a 10% thumbnail first and fall back
                // to the default image on error.
                if (goods.getPhoto().contains("http")) {
                    Glide.with(getContext()).load(goods.getPhoto()).thumbnail(0.1f).transform(cornerOption).error(R.drawable.good_normal).into(holder.roundImageView);
                } else {
                    String photo = PosUrl.imageUrlHeader + goods.getPhoto();
                    Glide.with(getContext()).load(photo).thumbnail(0.1f).transform(cornerOption).error(R.drawable.good_normal).into(holder.roundImageView);
                }
            } else {
                // Clearing cancels any pending load on a recycled holder so that an earlier goods'
                // photo cannot appear on this item.
                Glide.clear(holder.roundImageView);
                holder.roundImageView.setImageResource(R.drawable.good_normal);
            }
            setLableView(goods, holder.lableView);

            holder.itemView.setOnClickListener(v -> {
                if (callback != null) {
                    // The position is captured at bind time and handed to the fragment's callback,
                    // which reads the item with getItem.
                    callback.onItemClick(position);
                }
            });

        }


        @Override
        public int getItemCount() {
            if (opGoodsList == null || opGoodsList.isEmpty()) {
                return 0;
            }
            return opGoodsList.size();
        }


        /**
         * Picks one label by priority: buy-give, then odd-even, full-reduce, special or member
         * price, multi-buy, recommended, new; with none of them the label is hidden.
         */
        private void setLableView(Goods goods, ImageView lableView) {

            boolean isCalWeight = goods.getTo_weigh() == 1;
            boolean isCalUnit = goods.getPriceType() == 2;
            // A goods counts as weighed only when getTo_weigh() is 1 and its price type is not 2;
            // for example to_weigh 1 with price type 2 counts as not weighed.
            isCalWeight = isCalWeight ? !isCalUnit : false;
            //--------------------------------------------
            boolean isDiscount = 1 == goods.getIsDiscount(); //打折
            boolean isBuyGive = goods.getBuyGiveProm() != null;  //满赠
            // The odd-even label is shown only for goods that are not weighed by this rule.
            boolean isJiOu = goods.getOddEvenProm() != null ? (isCalWeight ? false : true) : false; //奇偶
            boolean isFullReduce = goods.getFullReduceProm() != null; //满减
            boolean isSpecialGoods = goods.getIsSpecialGood() == 1; //特价商品
            boolean isTuijianGoods = goods.getIs_recommended() == 1; //推荐商品
            boolean isNewGoods = goods.getIsNewgood() == 1;   //新品
            boolean isMemSpecialGoods = BaseUtil.usedFavor(curCash.getMs1()); //会员特价商品
            if (isBuyGive) {
                lableView.setVisibility(View.VISIBLE);
                lableView.setBackgroundResource(R.drawable.buy_give);
                return;
            }

            if (isJiOu) {
                lableView.setVisibility(View.VISIBLE);
                lableView.setBackgroundResource(R.drawable.jiou);
                return;
            }
            if (isFullReduce) {
                lableView.setVisibility(View.VISIBLE);
                lableView.setBackgroundResource(R.drawable.full_reduce);
                return;
            }

            // Price type 1 hides the label. Type 2 shows the member label for policy 2, or the
            // discount label for policy 3 when the goods allows discount. Type 3 shows the
            // special-price label.
            if (isSpecialGoods || isMemSpecialGoods) { //特价商品
                int priceType = BaseUtil.getPriceType(goods, curCash.getMs1());
                if (priceType == 1) {
                    lableView.setVisibility(View.GONE);
                } else if (priceType == 2) {
                    boolean isMem = BaseUtil.getPlolicy(curCash.getMs1()) == 2;
                    boolean hasDiscount = BaseUtil.getPlolicy(curCash.getMs1()) == 3;
                    if (isMem) {
                        lableView.setBackgroundResource(R.drawable.promotion_member);
                        lableView.setVisibility(View.VISIBLE);
                    } else if (hasDiscount && isDiscount) {
                        lableView.setBackgroundResource(R.drawable.discount);
                        lableView.setVisibility(View.VISIBLE);
                    } else {
                        lableView.setVisibility(View.GONE);
                    }
                } else if (priceType == 3) { //特价
                    lableView.setVisibility(View.VISIBLE);
                    lableView.setBackgroundResource(R.drawable.promotion);
                }
                return;
            }

            if (goods.isPartiQP()) { //商品是否是多买优惠商品
                lableView.setVisibility(View.VISIBLE);
                lableView.setBackgroundResource(R.drawable.quantity_prom);
                return;
            }


            if (isTuijianGoods) {
                lableView.setBackgroundResource(R.drawable.hotsell);
                lableView.setVisibility(View.VISIBLE);
            } else if (isNewGoods) {
                lableView.setBackgroundResource(R.drawable.new_product);
                lableView.setVisibility(View.VISIBLE);
            } else {
                lableView.setVisibility(View.GONE);
            }
            return;

        }


    }

    public class OptionalHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView priceView;
        private ImageView roundImageView;
        private ImageView lableView;


        public OptionalHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.text_goodsname_optional);
            priceView = itemView.findViewById(R.id.text_goodsprice_optional);
            roundImageView = itemView.findViewById(R.id.img_goods_optional);
            lableView = itemView.findViewById(R.id.img_label);
        }
    }

}
