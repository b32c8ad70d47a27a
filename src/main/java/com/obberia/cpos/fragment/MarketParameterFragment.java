/*
 * A settings screen for a point-of-sale app. setUpData reads each stored option into a switch
 * image or a spinner. The click and selection handlers then flip or set a field, redraw the switch
 * through refreshImgBtnStatus, persist the value, and often post an EventBus EventEntity so other
 * screens reload. Many options are single digits inside three positional strings (sale_config,
 * system_config, sale_config_other), each rewritten one slot at a time by saveConfig,
 * saveSystemConfig or saveConfigOther. The first flag, cleared 800 ms after setUpData, makes
 * guarded handlers ignore callbacks fired while the initial selections are applied.
 * refreshSaleAndMemberView reflows the visible switches into two columns after any visibility
 * change.
 */
package com.obberia.cpos.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obberia.bean.ConfigBean;
import com.obberia.bean.SystemConfigBean;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.SpinnerArrayAdapter;
import com.obberia.cpos.appinterface.SimpleTextWatcher;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.dialog.CustomShowSettingDialog;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.weight.WeighterManager;
import com.obberia.cpos.widget.viewUtils.NumberLimitTextWatcher;
import com.obberia.datasync.ApkDownload;
import com.obberia.datasync.OnFileDownloadCallback;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.GoodsDB;
import com.obberia.db.entity.EventEntity;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.Payment;
import com.obberia.db.entity.PosConfig;
import com.obberia.db.entity.PosOpt;
import com.obberia.global.AppBaseData;
import com.obberia.global.Constants;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.service.payment.PosPayment;
import com.obberia.service.table.KitTableControl;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.TTSUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Fields named mPosition… are 0/1 toggles, but the polarity differs from switch to switch. Some
 * show the open image at 0 and others at 1, and a few are stored inverted against their source
 * value. Check both the refreshImgBtnStatus call and the save call of a field before copying its
 * pattern to a new switch.
 */
public class MarketParameterFragment extends BaseFragment {

    /**
     * Filled only in the HSJ flavor, from the CUTLEVEL option, and then disabled. Nothing in this
     * class writes its text back anywhere.
     */
    @BindView(R.id.ed_moling_above)
    EditText ed_moling_above;
    @BindView(R.id.spinner_use_single_line_moling)
    Spinner spinner_use_single_line_moling;
    @BindView(R.id.spinner_refund_use_moling)
    Spinner spinner_refund_use_moling;
    //重量辅助
    @BindView(R.id.image_switch_weight_assist)
    ImageView spinnerWeight;
    /**
     * Mirrors the "payment_voice" preference; payShowOnclick flips it and writes it back.
     */
    boolean payShow;
    /**
     * Mirrors "voiceopen". It is coupled with sp_voiceopen_money: turning this off also turns the
     * amount voice off, and turning the amount voice on also turns this on.
     */
    boolean sp_voiceopen;
    /**
     * Mirrors "voiceopen_money". It can only be true while sp_voiceopen is true, because of the
     * coupling in showSucceedOnclick and showMoneyOnclick.
     */
    boolean sp_voiceopen_money;
    /**
     * Mirrors "weight_assist_show" (default false). The view it drives is bound under the name
     * spinnerWeight, even though it is an ImageView switch.
     */
    boolean weightShow;
    /**
     * Loaded from the "goods_card_hua" preference, but written only through
     * AppBaseData.setShowGoodsHua when toggled.
     */
    boolean goodsCardHua;
    /**
     * Whether a sale already exists today. The bill code watcher re-queries it on every edit, so a
     * sale made after setup still blocks the counter reset.
     */
    private boolean mSoldedToday;
    /**
     * True while setUpData applies the initial values. Spinner setSelection calls can deliver
     * selection callbacks later on the UI thread, so the guarded handlers return early until the
     * delayed task at the end of setUpData sets this to false.
     */
    private boolean first = true;
    //配置
    private SystemConfigBean mSystemConfigBean;
    /**
     * Snapshot of the sale configuration used only for initial display. onRuleClick and
     * onUnitClick re-read BaseUtil.getSaleConfig() so that they compare against the currently
     * stored value.
     */
    private ConfigBean configBean;
    @BindView(R.id.spinner_random_bill_code)
    Spinner spinnerRandomBillCode;
    /**
     * Its text mirrors the "IC" preference. setUpData sets the stored text before attaching the
     * watcher, so the initial fill does not write it back.
     */
    @BindView(R.id.et_ic_pwd)
    EditText editText;
    /**
     * Shown only in bill code mode 0 outside the HSJ flavor. Its watcher stores the raw text and
     * may reset the day's bill counter.
     */
    @BindView(R.id.editText_manual_bill_code)
    EditText etManualBillCode;
    @BindView(R.id.textView_random_bill_code)
    TextView textView_random_bill_code;
    @BindView(R.id.tv_set_tts)
    TextView tvSetTTS;
    @BindView(R.id.textView_tts)
    TextView tvTTS;
    @BindView(R.id.image_switch_goods_card_hua)
    ImageView imageViewGoodsCardShow;
    @BindView(R.id.image_switch_trade_print)
    ImageView imageViewSwitchPrint;
    @BindView(R.id.textView_trade_print)
    TextView tvTradePrint;
    @BindView(R.id.image_switch_trade)
    ImageView imageViewSwitchTradeGit;
    @BindView(R.id.spinner_trade_rule)
    Spinner spinnerTradeGift;
    @BindView(R.id.textView_trade_rule)
    TextView tvTradeRule;
    @BindView(R.id.image_switch_tts_order)
    ImageView imageViewTtsOrMp3;
    //小程序广播
    @BindView(R.id.image_switch_xiao)
    ImageView imageViewXiaoChengXu;
    //到店语音
    @BindView(R.id.image_switch_take)
    ImageView imageViewTake;
    @BindView(R.id.image_switch_pay)
    ImageView imageViewSwitchPay;
    @BindView(R.id.image_switch_quick_create_goods)
    ImageView imageViewQuickCreateGoods;
    @BindView(R.id.image_switch_tts)
    ImageView imgTTS;
    @BindView(R.id.image_switch_shou)
    ImageView imageViewSwitchShow;
    //收款成功语音
    @BindView(R.id.image_switch_shou_succeed)
    ImageView imageViewSwitchShowSucceed;
    @BindView(R.id.ll_pre_tare_group_1)
    LinearLayout ll_pre_tare_group_1;
    @BindView(R.id.ll_pre_tare_group_2)
    LinearLayout ll_pre_tare_group_2;
    @BindView(R.id.ed_pre_tare_weight_1)
    EditText ed_pre_tare_weight_1;
    @BindView(R.id.ed_pre_tare_weight_2)
    EditText ed_pre_tare_weight_2;
    @BindView(R.id.ed_pre_tare_weight_3)
    EditText ed_pre_tare_weight_3;
    @BindView(R.id.ed_pre_tare_weight_4)
    EditText ed_pre_tare_weight_4;
    //会员优惠券提示
    @BindView(R.id.image_switch_member_coupon_tip)
    ImageView imgMemCouponTip;
    @BindView(R.id.spinner_payment_normal)
    Spinner spinnerPaymentNormal;
    @BindView(R.id.image_switch_accurate_search)
    ImageView imgAccurateSearch;
    @BindView(R.id.image_switch_iswrite)
    ImageView imgIsWrite;
    @BindView(R.id.image_switch_self_weigh_cashpay)
    ImageView imgSelfWeighCashPay;
    @BindView(R.id.image_switch_no_code_goods)
    ImageView imgNoCodeGoods;
    @BindView(R.id.image_switch_jiaoban_no_print_shi_shou)
    ImageView imgPrintShiShou;
    @BindView(R.id.image_switch_superposition)
    ImageView imageSuper;
    @BindView(R.id.image_switch_last_order)
    ImageView imageSwitchLastOrder;
    @BindView(R.id.image_switch_chuzhi_quick)
    ImageView imgChuzhiQuick;
    @BindView(R.id.image_switch_card_manager)
    ImageView imgCardManager;
    @BindView(R.id.image_switch_all_goods_details)
    ImageView imgGoodsDetails;
    @BindView(R.id.image_switch_mem_auth_code)
    ImageView imgMemAuthCode;
    @BindView(R.id.image_switch_mem_auth_code_pop)
    ImageView imgMemAuthCodePop;
    @BindView(R.id.textView_mem_auth_code_pop)
    TextView tvMemAuthCodePop;
    @BindView(R.id.image_switch_timegoods_mem)
    ImageView imgMemTimeGoods;
    @BindView(R.id.image_switch_popwindow)
    ImageView imgPopWindow;
    @BindView(R.id.image_switch_is_print_member_card_encrypt)
    ImageView imgPrintMemberCardEncrypt;
    @BindView(R.id.image_switch_quick_pay_toggle)
    ImageView imgQuickPayToggle;
    @BindView(R.id.image_switch_show_back)
    ImageView imgShowBack;
    @BindView(R.id.image_switch_weight)
    ImageView imgWeight;
    @BindView(R.id.image_switch_base_3)
    ImageView image_switch_base_3;
    @BindView(R.id.image_switch_base_4)
    ImageView image_switch_base_4;
    @BindView(R.id.pack_pop_certain)
    TextView packPopCertainView;

    /**
     * Mirrors the "time_goods_mem_dsc" preference. The toggle writes it to both AppBaseData and
     * the preference.
     */
    private boolean isAllowTimeGoodsMemDsc;
    //是否开启交易赠送
    private boolean isOpenTrade;
    //是否打印交易赠送凭证
    private boolean isPrintTrade;

    private boolean isMemCouponTip;


    /**
     * The switches that refreshSaleAndMemberView stacks into two columns. Their order of insertion
     * in setUpView decides which column each visible switch lands in.
     */
    private final List<View> saleAndMemberViewList = new ArrayList<>();

    /**
     * Built by setKjSpinner: sorted, filtered, with a placeholder at index 0. Its indexes match
     * the positions of both quick pay spinners, so the handlers read the payment code directly by
     * spinner position.
     */
    private List<Payment> paymentList;
    /**
     * Read from "payment_select" only to set the initial spinner selection. Changes go through
     * AppBaseData.setPaymentSelect in paymentNormalOnClick.
     */
    private int paymentSelect;
    private int tradeGiftRule;
    /**
     * Shared database helper for the sold-today check and the bill code updates made by the manual
     * bill code watcher.
     */
    private CashierFunc mCashierFunc;

    @BindView(R.id.textView_label_jiaoban_no_print_shi_shou)
    TextView tvPrintShiShou;
    @BindView(R.id.textView_label)
    TextView tvLabel;
    @BindView(R.id.textView_pre_packaged)
    TextView tvPrePackaged;
    @BindView(R.id.image_switch_jiaoban)
    ImageView imgReceive;
    @BindView(R.id.image_switch_pack_pop_certain)
    ImageView imgSure;
    @BindView(R.id.image_switch_label)
    ImageView imgLabel;
    @BindView(R.id.image_switch_pre_packaged)
    ImageView imgPrePackaged;
    @BindView(R.id.image_switch_sale)
    ImageView imgSale;
    @BindView(R.id.textView_quick_create_goods)
    TextView tvQuickCreateGoods;
    @BindView(R.id.textView_sale)
    TextView tvSale;
    @BindView(R.id.image_switch_shezhang)
    ImageView imgSZ;
    //显示会员信息
    @BindView(R.id.image_switch_show_mem_info)
    ImageView imgShowMemInfo;
    //口味自动弹窗
    @BindView(R.id.image_switch_isOpen_taste)
    ImageView imgTaste;
    @BindView(R.id.textView_isOpen_taste)
    TextView tasteView;
    //去皮
    @BindView(R.id.image_switch_tare)
    ImageView imgTare;
    //库存
    @BindView(R.id.image_switch_di_ku_cun)
    ImageView imgDiKuCun;
    //是否开启计算找零
    @BindView(R.id.image_switch_zhaoling)
    ImageView imgChange;
    @BindView(R.id.image_switch_card_create)
    ImageView imgCardCreate;
    //是否显示自定义收款
    @BindView(R.id.image_switch_custom_pop)
    ImageView imgIsCustom;
    //预设皮重
    @BindView(R.id.image_switch_pre_tare_weight)
    ImageView imgPreTareWeight;

    @BindView(R.id.image_switch_table)
    ImageView imgTable;
    @BindView(R.id.image_switch_salesclerk)
    ImageView imgSaleSclerk;
    @BindView(R.id.textView_mem_pay_first)
    TextView textMemPayFirstView;
    @BindView(R.id.tv3)
    TextView showBacktv;
    @BindView(R.id.image_mem_pay_first)
    ImageView imgMemPayFirst;
    @BindView(R.id.textView_iot)
    TextView textViewIot;
    @BindView(R.id.spinner_iot)
    Spinner spinnerIot;
    @BindView(R.id.tv_set_tts_down)
    TextView tvTTSDown;
    @BindView(R.id.tv_set_cols_font_size)
    TextView tvColSize;
    @BindView(R.id.spinner_decimals)
    Spinner spinnerDec;
    @BindView(R.id.spinner_commodity_isShow)
    Spinner spinnerGoodsShow;
    @BindView(R.id.spinner_custom)
    Spinner spinnerCustom;
    @BindView(R.id.spinner_weigh)
    Spinner spinnerWeigh;
    @BindView(R.id.spinner_face)
    Spinner spinnerFace;
    @BindView(R.id.spinner_default_order)
    Spinner spinnerDefaultOrder;
    @BindView(R.id.spinner_type_show)
    Spinner spinnerType;
    @BindView(R.id.spinner_range)
    Spinner spinnerRange;
    @BindView(R.id.spinner_rule)
    Spinner spinnerRule;
    @BindView(R.id.spinner_unit)
    Spinner spinnerUnit;
    @BindView(R.id.spinner_tts_or_mp3_isShow)
    Spinner spinnerTtsOrMp3;
    @BindView(R.id.textView_table)
    TextView textViewTable;
    @BindView(R.id.spinner_kjzf1)
    Spinner spinnerKJZF1;
    @BindView(R.id.textView_kjzf1)
    TextView textKJZF1;
    @BindView(R.id.spinner_kjzf2)
    Spinner spinnerKJZF2;
    @BindView(R.id.textView_kjzf2)
    TextView textKJZF2;
    @BindView(R.id.textView_add_goods_to_top)
    TextView tvAddGoodsToTop;
    @BindView(R.id.image_switch_add_goods_to_top)
    ImageView imgAddGoodsToTop;
    /**
     * Bill code mode, stored under "random_bill_code_new". Position 0 shows the manual code field;
     * positions 1 and 2 hide it. A value of -1 on read means the new key has not been written yet.
     */
    private int mPositionRandomBillCode;
    /**
     * Mirrors "cz_info" (default true); the member info switch is open when this is true.
     */
    private boolean mCzInfo;
    /**
     * Holds 1 when the stored "accurate_search " flag is true, but the switch shows open when this
     * is 0, so the image is the inverse of the stored boolean.
     */
    private int mPositionAccurateSearch;
    /**
     * 0 or 1. It is stored under "nocodeweight" as value plus one, so that a stored 0 means no
     * choice has been saved yet.
     */
    private int mPositionNoCodeGoodsIsToWeight;
    /**
     * mPositionPrePackaged, mPositionSale and mPositionLabel are reloaded from their check_*
     * preferences each time refreshImgBtnWeightDetails shows their switches.
     */
    private int mPositionPrePackaged;
    private int mPositionSale;
    private int mPositionLabel;
    private int mPositionPrintShiShou;
    private int mPositionPermitCreate;
    private int mPositionEnterReceive;
    private int mPositionIsPackageSelect;
    private int mPositionDiKuCun;
    private int mPositionChangeZero;
    private int mPositionEnterMem;
    private int mPositionTastePop;
    private int mPositionDelTare;
    private int mPositionEnterTable;
    private int mPositionEnterSales;
    private int mPositionIsWrite;
    /**
     * The inverse of the system weight unit: unit 0 gives 1. At 0 the sale, label and pre-packaged
     * switches are shown. weightClick passes mPositionWeight == 1 to WeighterManager.setKG.
     */
    private int mPositionWeight;
    private int mPositionChuZhiQuick;
    private int mPositionCustomPop;
    private int mPositionPrintMemberCardEncrypt;
    private int mPositionManager;
    private int mPositionShowBack;
    /**
     * Pre-tare switch state from AppBaseData. In the HSJ flavor, a value of 1 shows the four tare
     * weight fields.
     */
    private int mPositionIsPreTareWeight;
    private int mPositionIsOpenFace;
    /**
     * The last accepted position of quick pay slot one. It is updated only by kjzfOnClick and is
     * used both to reject choosing the same payment in slot two and as the revert target.
     */
    private int kjzf1;

    /**
     * The last accepted position of quick pay slot two; kjzf2OnClick updates it and uses it in the
     * same way that kjzfOnClick uses kjzf1.
     */
    private int kjzf2;
    private int mPositionAddGoodsToTop;

    /**
     * The HSJ flavor inflates its own layout; every other flavor uses the shared market parameter
     * layout.
     */
    @Override
    protected int setLayoutResourceID() {
        if (FlavorUtil.isHSJ()) {
            return R.layout.fragment_hsj_market_parameter;
        }
        return R.layout.fragment_market_parameter;
    }

    /**
     * Runs before setUpData. It hides flavor- or mode-specific rows and registers, in a fixed
     * order, the switches that refreshSaleAndMemberView arranges later.
     */
    @Override
    protected void setUpView() {
        // In app mode 1 the package confirmation and taste switches are hidden, and sale_config
        // slot 9 is forced to 1.
        if (MyResManager.getInstance().appMode == 1) {
            packPopCertainView.setText("套餐弹窗确认");
            packPopCertainView.setVisibility(View.GONE);
            imgSure.setVisibility(View.GONE);
            // Slot 9 is the same slot that onSureClick toggles, and the switch shows open only at
            // 0. Writing 1 here therefore leaves the hidden option in its closed state whatever
            // was stored before.
            SharedPreferencesUtil.putString(getActivity(), "sale_config", saveConfig(9, 1));
            tasteView.setVisibility(View.GONE);
            imgTaste.setVisibility(View.GONE);
        }

        // The ZHONGBAI flavor hides the IoT payment row; the spinner still gets its adapter and
        // selection in setUpData.
        if (FlavorUtil.isZHONGBAI()) {
            textViewIot.setVisibility(View.GONE);
            spinnerIot.setVisibility(View.GONE);
        }

        // These three text views act as links, so they are drawn underlined with anti-aliasing.
        tvSetTTS.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvSetTTS.getPaint().setAntiAlias(true);

        tvTTSDown.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvTTSDown.getPaint().setAntiAlias(true);

        tvColSize.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvColSize.getPaint().setAntiAlias(true);

        // Order matters: refreshSaleAndMemberView deals the visible entries alternately to the
        // left and right columns, in this order.
        saleAndMemberViewList.add(imgReceive);
        saleAndMemberViewList.add(imgPrintShiShou);
        saleAndMemberViewList.add(imgSure);
        saleAndMemberViewList.add(imgTaste);
        saleAndMemberViewList.add(imgTare);
        saleAndMemberViewList.add(imgDiKuCun);
        saleAndMemberViewList.add(imgCardCreate);
        saleAndMemberViewList.add(imgCardManager);
        saleAndMemberViewList.add(imgLabel);
        saleAndMemberViewList.add(imgIsWrite);
        saleAndMemberViewList.add(imgSale);
        saleAndMemberViewList.add(imgPrePackaged);
        saleAndMemberViewList.add(imgWeight);
        saleAndMemberViewList.add(imgPrintMemberCardEncrypt);
    }


    /**
     * Rebuilds the two-column stack of switches. Column anchors image_switch_base_3 and
     * image_switch_base_4 stay in place, and visible views from saleAndMemberViewList alternate
     * left then right, each placed BELOW the previous view in its column with a dp_20 top margin.
     * Example: if only A, B and C are visible, left is base_3, A, C and right is base_4, B, so C
     * sits below A and B below base_4. GONE views are skipped, so they leave no gap. Callers
     * invoke it after any visibility change within the list.
     */
    private void refreshSaleAndMemberView() {
        //变更排版
        if (FlavorUtil.isHSJ()) {
            // HSJ keeps the positions from its own layout and skips the reflow.
            return;
        }
        List<View> leftList = new ArrayList<>();
        List<View> rightList = new ArrayList<>();
        leftList.add(image_switch_base_3);
        rightList.add(image_switch_base_4);
        // True means the next visible view goes into the left column; it flips after each visible
        // view is placed.
        boolean b = true;
        for (View view : saleAndMemberViewList) {
            //确定showing
            if (view.getVisibility() == View.VISIBLE) {
                //平均2列
                if (b) {
                    leftList.add(view);
                } else {
                    rightList.add(view);
                }
                b = !b;
            }
        }

        //重新布局
        for (int i = 0; i < leftList.size(); i++) {
            // Index 0 is the column anchor and keeps its layout XML position; every later view is
            // chained below its predecessor.
            if (i != 0) {
                View view = leftList.get(i);
                // The cast assumes each listed view sits in a RelativeLayout; a different parent
                // would throw ClassCastException here.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                layoutParams.topMargin = getContext().getResources().getDimensionPixelSize(R.dimen.dp_20);
                // Old BELOW and ALIGN_LEFT rules are removed first, so that a view that changed
                // column on this pass does not keep anchors from the previous pass or from the
                // XML.
                layoutParams.removeRule(RelativeLayout.BELOW);
                layoutParams.removeRule(RelativeLayout.ALIGN_LEFT);
                // The predecessor's id must be set for the BELOW rule to resolve.
                layoutParams.addRule(RelativeLayout.BELOW, leftList.get(i - 1).getId());
                view.setLayoutParams(layoutParams);
            }
        }

        //重新布局
        for (int i = 0; i < rightList.size(); i++) {
            if (i != 0) {
                View view = rightList.get(i);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                layoutParams.topMargin = getContext().getResources().getDimensionPixelSize(R.dimen.dp_20);
                layoutParams.removeRule(RelativeLayout.BELOW);
                layoutParams.removeRule(RelativeLayout.ALIGN_LEFT);
                layoutParams.addRule(RelativeLayout.BELOW, rightList.get(i - 1).getId());
                // Right column views also align their left edge with the right anchor. Left column
                // views get no ALIGN_LEFT, only the rule removal above.
                layoutParams.addRule(RelativeLayout.ALIGN_LEFT, rightList.get(0).getId());
                view.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Loads every option into its view and then attaches text watchers. Watchers are attached
     * after the initial setText calls (IC, bill code, pre-tare fields), so filling the form does
     * not write values back or post reload events. It ends by scheduling the reset of first and
     * running one layout reflow.
     */
    @Override
    protected void setUpData() {
        configBean = BaseUtil.getSaleConfig();
        mSystemConfigBean = BaseUtil.getSystemConfig();
        mCashierFunc = CashierFunc.newInstance();
        // Initial value only; the bill code watcher queries it again before each write.
        mSoldedToday = mCashierFunc.soldToday();

        // The stored-value switch shows open when "chuzhi" is 0.
        mPositionChuZhiQuick = SharedPreferencesUtil.getInt(getContext(), "chuzhi");
        refreshImgBtnStatus(imgChuzhiQuick, mPositionChuZhiQuick == 0);
        mPositionCustomPop = mSystemConfigBean.getCustomPayMoney();
        refreshImgBtnStatus(imgIsCustom, mPositionCustomPop == 0);

        // Example: a weight unit of 0 gives mPositionWeight 1, which hides the three
        // weight-related switches in refreshImgBtnWeightDetails.
        mPositionWeight = mSystemConfigBean.getWeightUnit() == 0 ? 1 : 0;
        refreshImgBtnWeightDetails();

        //单号模式
        mPositionRandomBillCode = SharedPreferencesUtil.getInt(getContext(), "random_bill_code_new", -1);
        LogUtil.I("mPositionRandomBillCode: " + mPositionRandomBillCode);


        //兼容旧版单号模式配置
        if (mPositionRandomBillCode == -1) {
            boolean random = SharedPreferencesUtil.getBoolean(getContext(), "random_bill_code", false);
            //当前是随机(0)取反mPositionRandomBillCode赋值
            mPositionRandomBillCode = random ? 0 : 1;
            SharedPreferencesUtil.putInt(getContext(), "random_bill_code_new", mPositionRandomBillCode);
        }

        spinnerRandomBillCode.setAdapter(new SpinnerArrayAdapter(getContext(), getResources().getStringArray(R.array.random_bill_code)));
        // The second argument animates the selection. Any resulting callback into randomBillCode
        // is ignored because first is still true.
        spinnerRandomBillCode.setSelection(mPositionRandomBillCode, true);

        // The manual code field is used only in mode 0 outside the HSJ flavor. Otherwise it is
        // hidden and no watcher is attached at this point.
        if (mPositionRandomBillCode == 1 || mPositionRandomBillCode == 2 || FlavorUtil.isHSJ()) {
            etManualBillCode.setVisibility(View.GONE);
        } else {
            etManualBillCode.setVisibility(View.VISIBLE);
            String billCode = SharedPreferencesUtil.getString(getContext(), "in_bill_code");
            if (!BaseUtil.isNull(billCode)) {
                etManualBillCode.setText(billCode);
            } else {
                // Shows "001" when no code is stored. The watcher is attached on the next step, so
                // this default is not saved until the user edits the field.
                etManualBillCode.setText("001");
            }
            addBillCodeChangedListener();
        }

        mPositionManager = mSystemConfigBean.getIsCardShow();
        refreshImgBtnStatus(imgCardManager, mPositionManager == 0);

        mPositionPermitCreate = mSystemConfigBean.getIsPermitCreate();
        refreshImgBtnStatus(imgCardCreate, mPositionPermitCreate == 0);
        //交班
        mPositionEnterReceive = mSystemConfigBean.getEnterReceive();
        refreshImgBtnStatus(imgReceive, mPositionEnterReceive == 0);

        // The print-amount switch under handover is shown only while the handover value is 0, the
        // open state.
        if (mPositionEnterReceive == 0) {
            imgPrintShiShou.setVisibility(View.VISIBLE);
            tvPrintShiShou.setVisibility(View.VISIBLE);
        } else {
            imgPrintShiShou.setVisibility(View.GONE);
            tvPrintShiShou.setVisibility(View.GONE);

        }
        //是否开启加密
        mPositionPrintMemberCardEncrypt = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "isPrintMemberCardEncrypt", true) ? 1 : 0;
        refreshImgBtnStatus(imgPrintMemberCardEncrypt, mPositionPrintMemberCardEncrypt == 1);
        //交班打印实收
        mPositionPrintShiShou = SharedPreferencesUtil.getInt(getContext(), "print_shi_shou", 0);
        refreshImgBtnStatus(imgPrintShiShou, mPositionPrintShiShou == 1);
        //精准搜索开关
        mPositionAccurateSearch = SharedPreferencesUtil.getBoolean(getContext(), "accurate_search ", false) ? 1 : 0;
        refreshImgBtnStatus(imgAccurateSearch, mPositionAccurateSearch == 0);

        //无码商品是否称重
        mPositionNoCodeGoodsIsToWeight = noCodeGoodsIsToWeight();

        refreshImgBtnStatus(imgNoCodeGoods, mPositionNoCodeGoodsIsToWeight == 1);

        //列表添加至顶部
        mPositionAddGoodsToTop = (SharedPreferencesUtil.getInt(getContext(), "addGoodsToTop", 0));
        refreshImgBtnStatus(imgAddGoodsToTop, mPositionAddGoodsToTop == 1);

        // The superposition and time-goods popup switches both show open at 0.
        mPositionIsSuper = configBean.getIsSuperposition();
        refreshImgBtnStatus(imageSuper, mPositionIsSuper == 0);

        mPositionIsTimeGoods = configBean.getIsTimeGoods();
        refreshImgBtnStatus(imgPopWindow, mPositionIsTimeGoods == 0);

        //开台
        mPositionEnterTable = configBean.getEnterTable();
        refreshImgBtnStatus(imgTable, mPositionEnterTable == 0);
        //营业员
        mPositionEnterSales = configBean.getEnterSales();
        refreshImgBtnStatus(imgSaleSclerk, mPositionEnterSales == 0);

        //套餐
        mPositionIsPackageSelect = configBean.getIsPackageSelect();
        refreshImgBtnStatus(imgSure, mPositionIsPackageSelect == 0);
        //自动计算找零
        mPositionChangeZero = configBean.getChangeZero();
        refreshImgBtnStatus(imgChange, mPositionChangeZero == 0);
        //赊账
        mPositionEnterMem = configBean.getEnterMem();
        refreshImgBtnStatus(imgSZ, mPositionEnterMem == 0);
        //口味自动提示
        LogUtil.D("口味自动弹窗 : " + configBean.getTastePop());
        // Stored inverted. A getTastePop() of 0 gives 1 and a closed switch; 1 gives 0 and an open
        // switch. tastePopOnClick inverts again when saving, so sale_config_other slot 9 keeps the
        // source polarity.
        mPositionTastePop = configBean.getTastePop() == 0 ? 1 : 0;
        refreshImgBtnStatus(imgTaste, mPositionTastePop == 0);
        // Only the exact string "1" counts as on; anything else, including absence, gives 0.
        mPositionIsWrite = "1".equals(SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "ISWRITE")) ? 1 : 0;
        refreshImgBtnStatus(imgIsWrite, mPositionIsWrite == 1);
        //系统设置中去皮设置
        mPositionDelTare = configBean.getDelTare();
        refreshImgBtnStatus(imgTare, mPositionDelTare == 1);
        //是否开启商品详细页面
        mPositionGoodsDetails = configBean.getGoodsDetails();
        refreshImgBtnStatus(imgGoodsDetails, mPositionGoodsDetails == 1);
        //是否显示会员信息
        mCzInfo = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "cz_info", true);
        refreshImgBtnStatus(imgShowMemInfo, mCzInfo);
        //库存
        mPositionDiKuCun = configBean.getDiKuCun();
        refreshImgBtnStatus(imgDiKuCun, mPositionDiKuCun == 1);
        //快速收款开关
        mPosQuickPayToggle = configBean.getQuickPayToggle();
        refreshImgBtnStatus(imgQuickPayToggle, mPosQuickPayToggle == 0);
        //快速创建商品
        mPositionQuickCreateGoods = AppBaseData.getInstance().getSp_quick_create_goods();
        refreshImgBtnStatus(imageViewQuickCreateGoods, mPositionQuickCreateGoods == 1);
        //校验会员
        mPosScanMem = configBean.getScanMem();
        // Values 1 and 2 both mean member verification is on; 2 additionally turns on the popup
        // sub-option.
        boolean memAuthCodeOpen = mPosScanMem == 1 || mPosScanMem == 2;
        refreshImgBtnStatus(imgMemAuthCode, memAuthCodeOpen);
        //刷新弹窗得开关
        refreshPopSwitch();
        //手动校验得弹窗内容
        if (memAuthCodeOpen) {
            refreshImgBtnStatus(imgMemAuthCodePop, mPosScanMem == 2);
            memPayFirst = SharedPreferencesUtil.getBoolean(getContext(), "mem_pay_first", false);
            refreshImgBtnStatus(imgMemPayFirst, memPayFirst);
        }
        //听单
        mPositionTtsOrMp3 = SharedPreferencesUtil.getInt(getContext(), "order_media", 0);
        refreshImgBtnStatus(imageViewTtsOrMp3, mPositionTtsOrMp3 == 1);
        //小程序广播
        mPositionXiaoChengXu = SharedPreferencesUtil.getInt(getContext(), "xcx_voice", 0);
        refreshImgBtnStatus(imageViewXiaoChengXu, mPositionXiaoChengXu == 1);
        //到店语音
        mPositionTake = SharedPreferencesUtil.getInt(getContext(), "take_voice", 0);
        refreshImgBtnStatus(imageViewTake, mPositionTake == 1);
        //简单语音
        mPositionTTS = configBean.getPlayMedia();
        refreshImgBtnStatus(imgTTS, mPositionTTS == 1);
        //抹零规则
        spinnerRule.setAdapter(new SpinnerArrayAdapter(getContext(), getResources().getStringArray(FlavorUtil.isHSJ() ? R.array.moling_rule_hsj : R.array.moling_rule), !(FlavorUtil.isHSJ())));

        // HSJ takes the rule from PosOpt "AUTOCUT" in group "hsj". The value must be a numeric
        // spinner position, because Integer.parseInt throws on anything else.
        if (FlavorUtil.isHSJ()) {
            PosOpt posOpt = CashierFunc.newInstance().selectPosOpt("AUTOCUT", "hsj");
            if (posOpt != null) {
                String value = posOpt.getValue();
                if (!BaseUtil.isNull(value)) {
                    spinnerRule.setSelection(Integer.parseInt(value));
                }
            }

            // In HSJ the rule is display-only. The disabled background follows popStyle: 1 picks
            // the white variant.
            spinnerRule.setEnabled(false);
            if (BaseUtil.getSystemConfig().getPopStyle() == 1) {
                spinnerRule.setBackgroundResource(R.drawable.bg_spinner_list_item_disabled_white);
            } else {
                spinnerRule.setBackgroundResource(R.drawable.bg_spinner_list_item_disabled);
            }
        } else {
            // Other flavors select the rule position stored in sale_config.
            spinnerRule.setSelection(configBean.getTruncRules(), true);
        }


        //简单语音
        spinnerTtsOrMp3.setAdapter(new SpinnerArrayAdapter(getContext(), getResources().getStringArray(R.array.tts_or_mp3)));
        // Defaults to position 1 when "tts_or_mp3" was never stored.
        int ttsOrMp3 = SharedPreferencesUtil.getInt(getContext(), "tts_or_mp3", 1);
        spinnerTtsOrMp3.setSelection(ttsOrMp3, true);
        //计算精度
        spinnerUnit.setAdapter(new SpinnerArrayAdapter(getContext(), getResources().getStringArray(FlavorUtil.isHSJ() ? R.array.moling_precision_hsj : R.array.moling_precision), !(FlavorUtil.isHSJ())));
        if (FlavorUtil.isHSJ()) {
            // HSJ reads the unit from "CUTDEGREE" with the same parse rule as "AUTOCUT", then
            // disables the spinner.
            PosOpt posOpt = CashierFunc.newInstance().selectPosOpt("CUTDEGREE", "hsj");
            if (posOpt != null) {
                String value = posOpt.getValue();
                if (!BaseUtil.isNull((value))) {
                    spinnerUnit.setSelection(Integer.parseInt(value));
                }
            }
            spinnerUnit.setEnabled(false);
            if (BaseUtil.getSystemConfig().getPopStyle() == 1) {
                spinnerUnit.setBackgroundResource(R.drawable.bg_spinner_list_item_disabled_white);
            } else {
                spinnerUnit.setBackgroundResource(R.drawable.bg_spinner_list_item_disabled);
            }
        } else {
            spinnerUnit.setSelection(configBean.getTruncDec(), true);
        }

        if (FlavorUtil.isHSJ()) {
            // HSJ fills the threshold text from "CUTLEVEL" as a plain string and greys out the
            // text field.
            PosOpt posOpt = CashierFunc.newInstance().selectPosOpt("CUTLEVEL", "hsj");
            if (posOpt != null) {
                String value = posOpt.getValue();
                if (!BaseUtil.isNull((value))) {
                    ed_moling_above.setText(value);
                }
            }

            ed_moling_above.setEnabled(false);
            if (BaseUtil.getSystemConfig().getPopStyle() == 1) {
                ed_moling_above.setTextColor(getResources().getColor(R.color.color_edit_disabled_white));
            } else {
                ed_moling_above.setTextColor(getResources().getColor(R.color.color_edit_disabled));
            }
        }

        // These single-line and refund spinners get adapters only in HSJ; in other flavors
        // setUpData leaves them as the layout defines them.
        if (FlavorUtil.isHSJ()) {
            spinner_use_single_line_moling.setAdapter(new SpinnerArrayAdapter(getContext(), getResources().getStringArray(R.array.moling_single_hsj), false));
            PosOpt posOpt = CashierFunc.newInstance().selectPosOpt("AutoProdCutType", "hsj");
            if (posOpt != null) {
                String value = posOpt.getValue();
                if (!BaseUtil.isNull((value))) {
                    spinner_use_single_line_moling.setSelection(Integer.parseInt(value));
                }
            }

            spinner_use_single_line_moling.setEnabled(false);
            if (BaseUtil.getSystemConfig().getPopStyle() == 1) {
                spinner_use_single_line_moling.setBackgroundResource(R.drawable.bg_spinner_list_item_disabled_white);
            } else {
                spinner_use_single_line_moling.setBackgroundResource(R.drawable.bg_spinner_list_item_disabled);
            }
        }

        // Refund selection defaults to 0 and becomes 1 only when the "RCut" option is exactly
        // "YES".
        if (FlavorUtil.isHSJ()) {
            spinner_refund_use_moling.setAdapter(new SpinnerArrayAdapter(getContext(), getResources().getStringArray(R.array.moling_ret_hsj), false));
            PosOpt posOpt = CashierFunc.newInstance().selectPosOpt("RCut", "hsj");
            spinner_refund_use_moling.setSelection(0);
            if (posOpt != null) {
                String value = posOpt.getValue();
                if (!BaseUtil.isNull((value))) {
                    if ("YES".equals(value)) {
                        spinner_refund_use_moling.setSelection(1);
                    }
                }
            }

            spinner_refund_use_moling.setEnabled(false);
            if (BaseUtil.getSystemConfig().getPopStyle() == 1) {
                spinner_refund_use_moling.setBackgroundResource(R.drawable.bg_spinner_list_item_disabled_white);
            } else {
                spinner_refund_use_moling.setBackgroundResource(R.drawable.bg_spinner_list_item_disabled);
            }
        }

        //计算小数
        spinnerDec.setAdapter(new SpinnerArrayAdapter(getContext(), getResources().getStringArray(R.array.decimal_digits)));
        // The decimals, goods display, custom ranking, weigh display and face SDK spinners map
        // their stored sale config values directly to positions.
        spinnerDec.setSelection(configBean.getNumLength(), true);
        //商品显示
        spinnerGoodsShow.setAdapter(new SpinnerArrayAdapter(getContext(), getResources().getStringArray(R.array.commodity_isShow)));
        spinnerGoodsShow.setSelection(configBean.getGoodsVisible(), true);
        //自定义排序
        spinnerCustom.setAdapter(new SpinnerArrayAdapter(getContext(), getResources().getStringArray(R.array.custom_rank)));
        spinnerCustom.setSelection(configBean.getCustomName(), true);
        //称重显示
        spinnerWeigh.setAdapter(new SpinnerArrayAdapter(getContext(), getResources().getStringArray(R.array.weight_cash)));
        spinnerWeigh.setSelection(configBean.getWeightRegion(), true);


        //人脸识别
        spinnerFace.setAdapter(new SpinnerArrayAdapter(getContext(), getResources().getStringArray(R.array.face_sdk)));
        spinnerFace.setSelection(configBean.getFaceSdk(), true);

        //默认订单排序
        spinnerDefaultOrder.setAdapter(new SpinnerArrayAdapter(getContext(), getResources().getStringArray(R.array.default_order)));
        spinnerDefaultOrder.setSelection(mSystemConfigBean.getDefaultOrder(), true);

        // Show-back is on (0) when the stored string is "1" or missing, and off (1) for any other
        // value. onShowBackClick writes "1" for 0 and "0" for 1.
        String is_show_back = SharedPreferencesUtil.getString(getContext(), "IS_SHOW_BACK");
        if ("1".equals(is_show_back)) {
            mPositionShowBack = 0;
        } else if (BaseUtil.isNull(is_show_back)) {
            mPositionShowBack = 0;
        } else {
            mPositionShowBack = 1;
        }

        refreshImgBtnStatus(imgShowBack, mPositionShowBack == 0);
        // The show-back switch applies only when the weigh spinner shows the not_show label. The
        // comparison uses the displayed text, so it depends on the string array and the locale.
        if (getString(R.string.not_show).equals(spinnerWeigh.getSelectedItem())) {
            imgShowBack.setVisibility(View.VISIBLE);
            showBacktv.setVisibility(View.VISIBLE);
        } else {
            imgShowBack.setVisibility(View.GONE);
            showBacktv.setVisibility(View.GONE);
        }
        //分类展示
        spinnerType.setAdapter(new SpinnerArrayAdapter(getContext(), getResources().getStringArray(R.array.type_show)));
        spinnerType.setSelection(mSystemConfigBean.getClassShow(), true);

        // A getIsTableShow() of 0 marks table mode, the same test chooseMolingRange, onRuleClick
        // and onUnitClick use before checking for open tables.
        boolean isTableShow = mSystemConfigBean.getIsTableShow() == 0;

        // In table mode the add-to-top option is hidden, but its stored value is still loaded
        // above.
        if (isTableShow) {
            imgAddGoodsToTop.setVisibility(View.GONE);
            tvAddGoodsToTop.setVisibility(View.GONE);
        }

        //快捷支付
        setKjSpinner();
        if (FlavorUtil.isHSJ()) {
            spinnerIot.setAdapter(new SpinnerArrayAdapter(getContext(), getResources().getStringArray(R.array.hsj_iot_devices)));
        } else {
            spinnerIot.setAdapter(new SpinnerArrayAdapter(getContext(), getResources().getStringArray(R.array.iot_devices)));
        }

        spinnerIot.setSelection(configBean.getIotPayment(), true);
        //抹零范围
        int selectMolingRange = SharedPreferencesUtil.getInt(getContext(), "mr");
        spinnerRange.setAdapter(new SpinnerArrayAdapter(getContext(), getResources().getStringArray(R.array.moling_range)));
        spinnerRange.setSelection(selectMolingRange);
        //预设皮重
        mPositionIsPreTareWeight = AppBaseData.getInstance().getIs_pre_tare_weight();
        refreshImgBtnStatus(imgPreTareWeight, mPositionIsPreTareWeight == 1);
        //预设皮重
        initPreTareWeight(mPositionIsPreTareWeight);
        editText.setText(SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "IC"));


        // Every keystroke, including clearing the field, overwrites "IC" with the current text.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "IC", str);
            }
        });


        // Each pre-tare field stores its raw text in AppBaseData and posts a reload event on every
        // change. When initPreTareWeight refills the fields later, these watchers fire too.
        ed_pre_tare_weight_1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                AppBaseData.getInstance().setPre_tare_weight_value_1(str);
                EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.reload_cash_change_weight_pos));
            }
        });

        ed_pre_tare_weight_2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                AppBaseData.getInstance().setPre_tare_weight_value_2(str);
                EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.reload_cash_change_weight_pos));
            }
        });

        ed_pre_tare_weight_3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                AppBaseData.getInstance().setPre_tare_weight_value_3(str);
                EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.reload_cash_change_weight_pos));
            }
        });

        ed_pre_tare_weight_4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                AppBaseData.getInstance().setPre_tare_weight_value_4(str);
                EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.reload_cash_change_weight_pos));
            }
        });


        // A second watcher per field limits the numeric input. It is added after the storing
        // watcher above, and both remain attached.
        ed_pre_tare_weight_1.addTextChangedListener(new NumberLimitTextWatcher(ed_pre_tare_weight_1, new NumberLimitTextWatcher.LimitType(4, 3)));
        ed_pre_tare_weight_2.addTextChangedListener(new NumberLimitTextWatcher(ed_pre_tare_weight_2, new NumberLimitTextWatcher.LimitType(4, 3)));
        ed_pre_tare_weight_3.addTextChangedListener(new NumberLimitTextWatcher(ed_pre_tare_weight_3, new NumberLimitTextWatcher.LimitType(4, 3)));
        ed_pre_tare_weight_4.addTextChangedListener(new NumberLimitTextWatcher(ed_pre_tare_weight_4, new NumberLimitTextWatcher.LimitType(4, 3)));

        //重量辅助
        weightShow = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "weight_assist_show", false);
        refreshImgBtnStatus(spinnerWeight, weightShow);

        // payShow, sp_voiceopen and sp_voiceopen_money are read straight from their preference
        // keys into the switch states.
        payShow = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "payment_voice", false);
        refreshImgBtnStatus(imageViewSwitchPay, payShow);
        sp_voiceopen = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "voiceopen");
        refreshImgBtnStatus(imageViewSwitchShowSucceed, sp_voiceopen);

        sp_voiceopen_money = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "voiceopen_money");
        refreshImgBtnStatus(imageViewSwitchShow, sp_voiceopen_money);

        // The self-weigh cash pay switch defaults to on when the key is missing.
        mSelfWeighCashPay = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "self_cash_pay_weigh", true);
        refreshImgBtnStatus(imgSelfWeighCashPay, mSelfWeighCashPay);

        spinnerPaymentNormal.setAdapter(new SpinnerArrayAdapter(getContext(), getResources().getStringArray(R.array.payment_select)));

        paymentSelect = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "payment_select");
        spinnerPaymentNormal.setSelection(paymentSelect);

        isAllowTimeGoodsMemDsc = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "time_goods_mem_dsc", false);
        refreshImgBtnStatus(imgMemTimeGoods, isAllowTimeGoodsMemDsc);

        //会员优惠券提示
        isMemCouponTip = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "mem_coupon_tip", false);
        refreshImgBtnStatus(imgMemCouponTip, isMemCouponTip);
        goodsCardHua = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "goods_card_hua", false);
        refreshImgBtnStatus(imageViewGoodsCardShow, goodsCardHua);
        //是否开启交易赠送
        isOpenTrade = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "is_open_trade_gift", false);
        refreshImgBtnStatus(imageViewSwitchTradeGit, isOpenTrade);
        // The rule spinner and print switch of trade gifts are shown only while trade gifts are
        // enabled; tradeOpenOnclick repeats the same toggling.
        if (!isOpenTrade) {
            spinnerTradeGift.setVisibility(View.GONE);
            tvTradeRule.setVisibility(View.GONE);
            imageViewSwitchPrint.setVisibility(View.GONE);
            tvTradePrint.setVisibility(View.GONE);
        } else {
            spinnerTradeGift.setVisibility(View.VISIBLE);
            tvTradeRule.setVisibility(View.VISIBLE);
            imageViewSwitchPrint.setVisibility(View.VISIBLE);
            tvTradePrint.setVisibility(View.VISIBLE);
        }
        //交易赠送规则
        tradeGiftRule = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "trade_gift_rule");
        spinnerTradeGift.setAdapter(new SpinnerArrayAdapter(getContext(), getResources().getStringArray(R.array.trade_gift)));
        spinnerTradeGift.setSelection(tradeGiftRule);
        //是否打印交易赠送凭证
        isPrintTrade = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "trade_gift_is_print");
        refreshImgBtnStatus(imageViewSwitchPrint, isPrintTrade);

        //获取上一笔点单配置
        isShowLastOrder = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "switch_last_order", true);
        refreshImgBtnStatus(imageSwitchLastOrder, isShowLastOrder);

        // 800 ms gives queued spinner selection callbacks time to arrive while first is still
        // true. Until it runs, taps on guarded switches are ignored too.
        AppHandler.getUIHandler().postDelayed(() -> first = false, 800);
        // One reflow after all visibility decisions above, so the two columns match the final set
        // of visible switches.
        refreshSaleAndMemberView();
    }

    /**
     * Fills both quick pay spinners from the payment table. It sorts the payments, inserts an
     * "undefined" placeholder at index 0 (empty code), removes excluded payment kinds, and records
     * the indexes of the stored codes, of cash and of the payment flagged by getMarketFindHzf.
     * Because names are added in the same order as the remaining list entries, a spinner position
     * equals a paymentList index.
     */
    private void setKjSpinner() {
        //快捷支付
        String custom_kjzf1 = SharedPreferencesUtil.getString(getContext(), "custom_kjzf1");
        String custom_kjzf2 = SharedPreferencesUtil.getString(getContext(), "custom_kjzf2");

        paymentList = CashierFunc.newInstance().selectAllPayment();
        // Sorts in place using Payment's natural ordering, before the placeholder is inserted, so
        // the placeholder stays first.
        Collections.sort(paymentList);

        List<String> paymentNameList = new ArrayList<>();

        Payment temp = new Payment();
        temp.setPayment_code("");
        temp.setPayment_name(getString(R.string.undefined));
        // Position 0 means no quick payment; kjzfOnClick and kjzf2OnClick clear the stored code
        // when it is chosen.
        paymentList.add(0, temp);

        int isSelectKjzf1 = -1;
        int cashIndex = -1;
        int isSelectKjzf2 = -1;

        int isSelectHzf = -1;
        for (int i = 0; i < paymentList.size(); i++) {
            Payment payment = paymentList.get(i);
            String paymentCode = payment.getPayment_code();
            String paymentName = payment.getPayment_name();

            //简化列表
            if (PosPayment.isJHTG(paymentCode) || PosPayment.isDYQ(paymentCode) || PosPayment.isCKZF(paymentCode)
                    || PosPayment.isYHQ(paymentCode) || PosPayment.isMZK(paymentCode) || PosPayment.isDJQ(paymentCode)
                    || PosPayment.isMTQ(paymentCode) || PosPayment.isCIT(paymentCode) || payment.isVoucher()) {
                // Removing while iterating shifts the next entry into slot i, so i is decremented
                // to revisit that slot. Example: with [placeholder, X(excluded), Y], X is removed
                // at i=1, i drops to 0, and the loop then checks Y at index 1.
                paymentList.remove(payment);
                i--;

            } else {
                // Indexes are recorded after earlier removals, so they are final positions in both
                // paymentList and the spinners.
                if (custom_kjzf1.equals(paymentCode)) {
                    isSelectKjzf1 = i;
                }
                if (custom_kjzf2.equals(paymentCode)) {
                    isSelectKjzf2 = i;
                }
                if (PosPayment.isCash(paymentCode)) {
                    cashIndex = i;
                }

                // If several payments match, the last one seen wins.
                boolean marketFindHzf = PosPayment.getMarketFindHzf(paymentCode);
                if (marketFindHzf) {
                    isSelectHzf = i;
                }

                paymentNameList.add(paymentName);
            }
        }

        spinnerKJZF1.setAdapter(new SpinnerArrayAdapter(getContext(), paymentNameList.toArray(new String[paymentNameList.size()])));
        spinnerKJZF2.setAdapter(new SpinnerArrayAdapter(getContext(), paymentNameList.toArray(new String[paymentNameList.size()])));

        // Slot one prefers the stored code if it was found, then cash. cashIndex must be above 0,
        // since index 0 is the placeholder. Otherwise it falls back to 0.
        if (!BaseUtil.isNull(custom_kjzf1) && isSelectKjzf1 > -1) {
            spinnerKJZF1.setSelection(isSelectKjzf1, true);
        } else if (cashIndex > 0) {
            spinnerKJZF1.setSelection(cashIndex, true);
        } else {
            spinnerKJZF1.setSelection(0, true);
        }
        // Slot two prefers the stored code, then the getMarketFindHzf payment, and otherwise falls
        // back to the placeholder.
        if (!BaseUtil.isNull(custom_kjzf2) && isSelectKjzf2 > -1) {
            spinnerKJZF2.setSelection(isSelectKjzf2, true);
        } else if (isSelectHzf > 0) {
            spinnerKJZF2.setSelection(isSelectHzf, true);

        } else {
            spinnerKJZF2.setSelection(0, true);
        }
    }

    /**
     * Shows the sale, label and pre-packaged switches only while mPositionWeight is 0, reloading
     * their check_* preferences each time they are shown. All three are in saleAndMemberViewList,
     * so the columns are reflowed afterwards.
     */
    private void refreshImgBtnWeightDetails() {
        if (mPositionWeight == 0) {
            imgSale.setVisibility(View.VISIBLE);
            tvSale.setVisibility(View.VISIBLE);
            imgLabel.setVisibility(View.VISIBLE);
            tvLabel.setVisibility(View.VISIBLE);
            imgPrePackaged.setVisibility(View.VISIBLE);
            tvPrePackaged.setVisibility(View.VISIBLE);
            mPositionSale = SharedPreferencesUtil.getInt(getContext(), "check_sale");
            refreshImgBtnStatus(imgSale, mPositionSale == 1);
            mPositionLabel = SharedPreferencesUtil.getInt(getContext(), "check_label");
            refreshImgBtnStatus(imgLabel, mPositionLabel == 1);
            mPositionPrePackaged = SharedPreferencesUtil.getInt(getContext(), "check_pre_packaged");
            refreshImgBtnStatus(imgPrePackaged, mPositionPrePackaged == 1);
        } else {
            imgSale.setVisibility(View.GONE);
            tvSale.setVisibility(View.GONE);
            imgLabel.setVisibility(View.GONE);
            tvLabel.setVisibility(View.GONE);
            imgPrePackaged.setVisibility(View.GONE);
            tvPrePackaged.setVisibility(View.GONE);
        }

        refreshSaleAndMemberView();
    }

    //预设皮重
    private void initPreTareWeight(int mPositionIsPreTareWeight) {
        if (mPositionIsPreTareWeight == 1 && FlavorUtil.isHSJ()) {
            ll_pre_tare_group_1.setVisibility(View.VISIBLE);
            ll_pre_tare_group_2.setVisibility(View.VISIBLE);

            String pre_tare_weight_value_1 = AppBaseData.getInstance().getPre_tare_weight_value_1();
            ed_pre_tare_weight_1.setText(BaseUtil.isNull(pre_tare_weight_value_1) ? "" : pre_tare_weight_value_1);

            String pre_tare_weight_value_2 = AppBaseData.getInstance().getPre_tare_weight_value_2();
            ed_pre_tare_weight_2.setText(BaseUtil.isNull(pre_tare_weight_value_2) ? "" : pre_tare_weight_value_2);

            String pre_tare_weight_value_3 = AppBaseData.getInstance().getPre_tare_weight_value_3();
            ed_pre_tare_weight_3.setText(BaseUtil.isNull(pre_tare_weight_value_3) ? "" : pre_tare_weight_value_3);

            String pre_tare_weight_value_4 = AppBaseData.getInstance().getPre_tare_weight_value_4();
            ed_pre_tare_weight_4.setText(BaseUtil.isNull(pre_tare_weight_value_4) ? "" : pre_tare_weight_value_4);

        } else {
            ll_pre_tare_group_1.setVisibility(View.GONE);
            ll_pre_tare_group_2.setVisibility(View.GONE);
        }
        // The pre-tare rows are not in saleAndMemberViewList, but the reflow runs anyway after
        // their visibility changes.
        refreshSaleAndMemberView();
    }

    /**
     * Toggles between 0 and 1; the switch shows open at 0. requireNonNull throws if the fragment
     * is no longer attached to an activity.
     */
    @OnClick(R.id.image_switch_chuzhi_quick)
    public void chuZhiQuick() {
        if (first) {
            return;
        }
        if (mPositionChuZhiQuick == 1) {
            mPositionChuZhiQuick = 0;
        } else {
            mPositionChuZhiQuick = 1;
        }
        refreshImgBtnStatus(imgChuzhiQuick, mPositionChuZhiQuick == 0);
        SharedPreferencesUtil.putInt(Objects.requireNonNull(getActivity()), "chuzhi", mPositionChuZhiQuick);
    }


    /**
     * Shared by every switch: true shows the open drawable and false the closed one. Callers
     * decide which stored value counts as true.
     */
    public void refreshImgBtnStatus(ImageView imageView, boolean isShow) {
        if (isShow) {
            imageView.setImageResource(R.drawable.open);
        } else {
            imageView.setImageResource(R.drawable.close);
        }
    }


    /**
     * Writes system_config slot 10; the switch is open at 0, matching how setUpData reads
     * getCustomPayMoney.
     */
    @OnClick(R.id.image_switch_custom_pop)
    public void customClick() {
        if (first) {
            return;
        }
        if (mPositionCustomPop == 1) {
            mPositionCustomPop = 0;
        } else {
            mPositionCustomPop = 1;
        }
        refreshImgBtnStatus(imgIsCustom, mPositionCustomPop == 0);
        SharedPreferencesUtil.putString(getActivity(), "system_config", saveSystemConfig(10, mPositionCustomPop));
    }

    /**
     * Each of the three weight-related switches toggles 0/1, stores it under its check_* key, and
     * posts refresh_goods so goods lists reload with the new filter.
     */
    @OnClick({R.id.image_switch_sale, R.id.image_switch_pre_packaged, R.id.image_switch_label})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_switch_sale:
                if (mPositionSale == 1) {
                    mPositionSale = 0;
                } else {
                    mPositionSale = 1;
                }
                refreshImgBtnStatus(imgSale, mPositionSale == 1);
                LogUtil.D("销售是否选中:" + (mPositionSale == 1));
                SharedPreferencesUtil.putInt(getContext(), "check_sale", mPositionSale);
                EventEntity eventEntity = new EventEntity(EventEntity.EVENT_TYPE.refresh_goods);
                EventBus.getDefault().post(eventEntity);
                break;
            case R.id.image_switch_pre_packaged:
                if (mPositionPrePackaged == 1) {
                    mPositionPrePackaged = 0;
                } else {
                    mPositionPrePackaged = 1;
                }
                refreshImgBtnStatus(imgPrePackaged, mPositionPrePackaged == 1);
                LogUtil.D("预包装是否选中:" + (mPositionPrePackaged == 1));
                SharedPreferencesUtil.putInt(getContext(), "check_pre_packaged", mPositionPrePackaged);
                EventEntity eventEntity2 = new EventEntity(EventEntity.EVENT_TYPE.refresh_goods);
                EventBus.getDefault().post(eventEntity2);
                break;
            case R.id.image_switch_label:
                if (mPositionLabel == 1) {
                    mPositionLabel = 0;
                } else {
                    mPositionLabel = 1;
                }
                LogUtil.D("标价签是否选中:" + (mPositionLabel == 1));
                SharedPreferencesUtil.putInt(getContext(), "check_label", mPositionLabel);
                refreshImgBtnStatus(imgLabel, mPositionLabel == 1);
                EventEntity eventEntity3 = new EventEntity(EventEntity.EVENT_TYPE.refresh_goods);
                EventBus.getDefault().post(eventEntity3);

                break;
            default:
                break;
        }
    }

    /**
     * Toggles the unit switch, which shows open at 0, and shows or hides the three dependent
     * switches. It saves the inverse into sale_config_other slot 14: mPositionWeight 0 stores 1
     * and 1 stores 0. It then posts re_pre_goods before refresh_goods and finally tells
     * WeighterManager whether the unit is kilograms.
     */
    @OnClick(R.id.image_switch_weight)
    public void weightClick() {
        if (first) {
            return;
        }
        if (mPositionWeight == 1) {
            mPositionWeight = 0;
        } else {
            mPositionWeight = 1;
        }
        refreshImgBtnStatus(imgWeight, mPositionWeight == 0);

        refreshImgBtnWeightDetails();

        int val = (mPositionWeight == 0) ? 1 : 0;
        SharedPreferencesUtil.putString(getActivity(), "sale_config_other", saveConfigOther(14, val));
        EventEntity eventEntity = new EventEntity(EventEntity.EVENT_TYPE.re_pre_goods);
        EventBus.getDefault().post(eventEntity);
        EventEntity eventEntity3 = new EventEntity(EventEntity.EVENT_TYPE.refresh_goods);
        EventBus.getDefault().post(eventEntity3);

        WeighterManager.getManager().setKG(mPositionWeight == 1);
    }

    /**
     * Each edit stores the raw text under "in_bill_code". For non-empty text, when no sale exists
     * today, the number becomes the current bill counter with fresh timestamps, and a reload event
     * follows. Example: typing "007" stores "007" but writes counter config "7". Text that is not
     * a valid int makes Integer.parseInt throw.
     */
    private void addBillCodeChangedListener() {
        etManualBillCode.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String billCodeStr = s.toString();
                LogUtil.D("#####序号：" + billCodeStr);

                SharedPreferencesUtil.putString(getActivity(), "in_bill_code", s.toString());

                if (!BaseUtil.isNull(billCodeStr)) {

                    // Queried again on each edit so that a sale made after setUpData stops further
                    // resets.
                    mSoldedToday = mCashierFunc.soldToday();

                    if (!mSoldedToday) {
                        //当天无销售记录
                        PosConfig posConfig = mCashierFunc.getNowBillCode();
                        posConfig.setConfig(String.valueOf(Integer.parseInt(billCodeStr)));

                        posConfig.setCreate_at(SntpTimeManager.getInstance().getFormatSystemTime());
                        posConfig.setLast_update_at(SntpTimeManager.getInstance().getSystemTime());

                        mCashierFunc.updateBillCode(posConfig);
                        LogUtil.I(BaseUtil.genarateTradeBillCode());

                        EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.reload_cash_change_weight_pos));
                    }
                }

            }
        });
    }

    /**
     * Applies a new bill code mode. It shows or hides the manual field, reads the previously
     * stored mode, and stores the new one. Leaving mode 0 for 1 or 2 may reseed the counter, as
     * described below.
     */
    public void randomBillCode(int i) {
        if (first) {
            return;
        }
        mPositionRandomBillCode = i;
        LogUtil.I("mPositionRandomBillCode: " + mPositionRandomBillCode);

        if (mPositionRandomBillCode == 0) {
            etManualBillCode.setVisibility(View.VISIBLE);
            // Attaches the manual-code watcher before setting the text, so the stored or default
            // code is written back and may reset today's counter if there are no sales.
            addBillCodeChangedListener();

            String billCode = SharedPreferencesUtil.getString(getContext(), "in_bill_code");
            if (!BaseUtil.isNull(billCode)) {
                etManualBillCode.setText(billCode);
            } else {
                etManualBillCode.setText("001");
            }
        } else {
            etManualBillCode.setVisibility(View.GONE);
        }

        // Must be read before any of the writes below replace the stored mode.
        int oldPosition = SharedPreferencesUtil.getInt(getContext(), "random_bill_code_new", -1);
        if (oldPosition == 0 && (mPositionRandomBillCode == 1 || mPositionRandomBillCode == 2)) {
            String billCode = BaseUtil.genarateTradeBillCode();
            LogUtil.I(billCode);
            // When the generated code ends with "0001", the counter is seeded with a random start
            // from 1 to 100. Example: Math.random() of 0.4237 gives 42.37 + 1 = 43.37, which
            // truncates to 43.
            if (billCode.endsWith("0001")) {
                SharedPreferencesUtil.putInt(getActivity(), "random_bill_code_new", mPositionRandomBillCode);
                CashierFunc cashierFunc = new CashierFunc(ApplicationUtil.getApp());
                PosConfig posConfig = cashierFunc.getNowBillCode();

                //初始化一个 1-100的随机数
                int randomStart = (int) (Math.random() * 100 + 1);
                posConfig.setConfig(String.valueOf(randomStart));

                posConfig.setCreate_at(SntpTimeManager.getInstance().getFormatSystemTime());
                posConfig.setLast_update_at(SntpTimeManager.getInstance().getSystemTime());
                cashierFunc.updateBillCode(posConfig);
                LogUtil.I(BaseUtil.genarateTradeBillCode());
            } else {
                SharedPreferencesUtil.putInt(getActivity(), "random_bill_code_new", mPositionRandomBillCode);
            }

            EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.reload_cash_change_weight_pos));
        } else {
            // Other transitions only store the mode. The reflow accounts for the manual field's
            // visibility change.
            SharedPreferencesUtil.putInt(getActivity(), "random_bill_code_new", mPositionRandomBillCode);
            refreshSaleAndMemberView();
        }
    }


    /**
     * Writes system_config slot 2; the switch shows open at 0.
     */
    @OnClick(R.id.image_switch_card_manager)
    public void managerClick() {
        if (first) {
            return;
        }
        if (mPositionManager == 1) {
            mPositionManager = 0;
        } else {
            mPositionManager = 1;
        }
        refreshImgBtnStatus(imgCardManager, mPositionManager == 0);
        SharedPreferencesUtil.putString(getActivity(), "system_config", saveSystemConfig(2, mPositionManager));
    }


    /**
     * Writes system_config slot 1; the switch shows open at 0.
     */
    @OnClick(R.id.image_switch_card_create)
    public void createClick() {
        if (first) {
            return;
        }
        if (mPositionPermitCreate == 1) {
            mPositionPermitCreate = 0;
        } else {
            mPositionPermitCreate = 1;
        }
        refreshImgBtnStatus(imgCardCreate, mPositionPermitCreate == 0);
        SharedPreferencesUtil.putString(getActivity(), "system_config", saveSystemConfig(1, mPositionPermitCreate));

    }


    /**
     * Writes system_config slot 4. The print-amount switch belongs to handover and is shown only
     * while this value is 0, so the columns are reflowed afterwards.
     */
    @OnClick(R.id.image_switch_jiaoban)
    public void jiaobanClick() {
        if (first) {
            return;
        }
        if (mPositionEnterReceive == 1) {
            mPositionEnterReceive = 0;
        } else {
            mPositionEnterReceive = 1;
        }
        refreshImgBtnStatus(imgReceive, mPositionEnterReceive == 0);

        if (mPositionEnterReceive == 0) {
            imgPrintShiShou.setVisibility(View.VISIBLE);
            tvPrintShiShou.setVisibility(View.VISIBLE);
        } else {
            imgPrintShiShou.setVisibility(View.GONE);
            tvPrintShiShou.setVisibility(View.GONE);
        }

        SharedPreferencesUtil.putString(getActivity(), "system_config", saveSystemConfig(4, mPositionEnterReceive));

        refreshSaleAndMemberView();
    }


    /**
     * Stored as int under "print_shi_shou"; unlike the handover switch, it shows open at 1.
     */
    @OnClick(R.id.image_switch_jiaoban_no_print_shi_shou)
    public void jiaobanPrintClick() {
        if (first) {
            return;
        }
        if (mPositionPrintShiShou == 1) {
            mPositionPrintShiShou = 0;
        } else {
            mPositionPrintShiShou = 1;
        }
        refreshImgBtnStatus(imgPrintShiShou, mPositionPrintShiShou == 1);

        SharedPreferencesUtil.putInt(getActivity(), "print_shi_shou", mPositionPrintShiShou);

    }

    /**
     * Persisted only through AppBaseData.setPrintMemberCardEncrypt; the switch shows open at 1.
     */
    @OnClick(R.id.image_switch_is_print_member_card_encrypt)
    public void isPrintMemberCardEncrypt() {
        if (first) {
            return;
        }
        if (mPositionPrintMemberCardEncrypt == 1) {
            mPositionPrintMemberCardEncrypt = 0;
        } else {
            mPositionPrintMemberCardEncrypt = 1;
        }
        refreshImgBtnStatus(imgPrintMemberCardEncrypt, mPositionPrintMemberCardEncrypt == 1);
        AppBaseData.getInstance().setPrintMemberCardEncrypt(mPositionPrintMemberCardEncrypt == 1);
    }

    /**
     * Toggles between 0 and 1, but the switch shows open at 0. The stored boolean, under the key
     * with the trailing space, is true when the value is 1, and AppBaseData gets the same value
     * before goods lists reload.
     */
    @OnClick(R.id.image_switch_accurate_search)
    public void accurateSearch() {
        if (first) {
            return;
        }
        if (mPositionAccurateSearch == 1) {
            mPositionAccurateSearch = 0;
        } else {
            mPositionAccurateSearch = 1;
        }
        refreshImgBtnStatus(imgAccurateSearch, mPositionAccurateSearch == 0);

        boolean b = mPositionAccurateSearch == 1;
        SharedPreferencesUtil.putBoolean(getActivity(), "accurate_search ", b);
        AppBaseData.getInstance().setAccurateSearch(b);
        EventEntity eventEntity3 = new EventEntity(EventEntity.EVENT_TYPE.refresh_goods);
        EventBus.getDefault().post(eventEntity3);
    }

    /**
     * Stores the value plus one, so noCodeGoodsIsToWeight can tell a saved 0 from no choice, and
     * applies the value to the goods table through GoodsDB.
     */
    @OnClick(R.id.image_switch_no_code_goods)
    public void noCodeGoods() {
        if (first) {
            return;
        }
        if (mPositionNoCodeGoodsIsToWeight == 1) {
            mPositionNoCodeGoodsIsToWeight = 0;
        } else {
            mPositionNoCodeGoodsIsToWeight = 1;
        }
        refreshImgBtnStatus(imgNoCodeGoods, mPositionNoCodeGoodsIsToWeight == 1);
        SharedPreferencesUtil.putInt(getActivity(), "nocodeweight", mPositionNoCodeGoodsIsToWeight + 1);
        GoodsDB goodsDB = new GoodsDB(ApplicationUtil.getApp());
        goodsDB.updateNoCodeGoodsWeight(mPositionNoCodeGoodsIsToWeight);
    }


    /**
     * Stores the value under "addGoodsToTop" and posts switch_add_goods_to_top so order lists
     * apply it.
     */
    @OnClick(R.id.image_switch_add_goods_to_top)
    public void addGoodsToTop() {
        if (first) {
            return;
        }
        if (mPositionAddGoodsToTop == 1) {
            mPositionAddGoodsToTop = 0;
        } else {
            mPositionAddGoodsToTop = 1;
        }
        refreshImgBtnStatus(imgAddGoodsToTop, mPositionAddGoodsToTop == 1);
        SharedPreferencesUtil.putInt(getActivity(), "addGoodsToTop", mPositionAddGoodsToTop);
        EventEntity eEvent = new EventEntity(EventEntity.EVENT_TYPE.switch_add_goods_to_top);
        EventBus.getDefault().post(eEvent);
    }

    /**
     * A stored value above 0 is a saved choice minus one: 1 gives 0 and 2 gives 1. With nothing
     * saved, it takes to_weigh from the first goods row with code "00000000", or 0 when there is
     * no such row.
     */
    private int noCodeGoodsIsToWeight() {
        int i = SharedPreferencesUtil.getInt(getActivity(), "nocodeweight");
        if (i > 0) {
            i--;
        } else {
            GoodsDB goodsDB = new GoodsDB(getContext());
            List<Goods> goods = goodsDB.selectGoodsByGoodsCode("00000000");
            if (goods != null && goods.size() > 0) {
                i = goods.get(0).getTo_weigh();
            } else {
                i = 0;
            }
        }
        return i;
    }

    /**
     * Writes the class display position into system_config slot 7 and posts refresh_goods.
     */
    public void typeClick(int position) {
        if (first) {
            return;
        }

        SharedPreferencesUtil.putString(getActivity(), "system_config", saveSystemConfig(7, position));
        EventEntity eventEntity3 = new EventEntity(EventEntity.EVENT_TYPE.refresh_goods);
        EventBus.getDefault().post(eventEntity3);
    }

    /**
     * Writes the default order position into sale_config_other slot 16.
     */
    public void defaultOrder(int position) {
        if (first) {
            return;
        }

        SharedPreferencesUtil.putString(getActivity(), "sale_config_other", saveConfigOther(16, position));
        EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.reload_cash_change_weight_pos));
    }


    /**
     * In table mode, with at least one open table, a change from the stored "mr" is refused and
     * the spinner reverts. The revert fires this handler again with position equal to range, which
     * passes the check and stores the same value.
     */
    void chooseMolingRange(int position) {
        if (first) {
            return;
        }
        //有未结账的台位时不允许修改
        int range = SharedPreferencesUtil.getInt(getContext(), "mr");
        if (BaseUtil.getSystemConfig().getIsTableShow() == 0 && range != position && KitTableControl.isExistTableOpened()) {
            DialogShowManager.show(getString(R.string.hou_is_exist_no_pay), getContext());
            spinnerRange.setSelection(range);
        } else {
            // Saved through AppBaseData only; setUpData reads it back from "mr".
            AppBaseData.getInstance().setSp_moling_range(position);
        }
    }

    /**
     * Toggles the pre-tare switch (open at 1), saves it to AppBaseData, then shows or refills the
     * four fields and posts a reload event.
     */
    @OnClick(R.id.image_switch_pre_tare_weight)
    void isPreTareClick() {
        if (first) {
            return;
        }
        if (mPositionIsPreTareWeight == 1) {
            mPositionIsPreTareWeight = 0;
        } else {
            mPositionIsPreTareWeight = 1;
        }
        refreshImgBtnStatus(imgPreTareWeight, mPositionIsPreTareWeight == 1);
        AppBaseData.getInstance().setIs_pre_tare_weight(mPositionIsPreTareWeight);
        initPreTareWeight(mPositionIsPreTareWeight);
        EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.reload_cash_change_weight_pos));
    }

    /**
     * Stored as the string "1" or "0" under "ISWRITE", matching the exact "1" test in setUpData.
     */
    @OnClick(R.id.image_switch_iswrite)
    void isWriteClick() {
        if (first) {
            return;
        }
        if (mPositionIsWrite == 1) {
            mPositionIsWrite = 0;
        } else {
            mPositionIsWrite = 1;
        }
        refreshImgBtnStatus(imgIsWrite, mPositionIsWrite == 1);

        SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "ISWRITE", mPositionIsWrite + "");
    }

    /**
     * Flips the boolean and writes "cz_info" directly; no event is posted.
     */
    @OnClick(R.id.image_switch_show_mem_info)
    void isShowMemInfo() {
        if (first) {
            return;
        }
        mCzInfo = !mCzInfo;
        refreshImgBtnStatus(imgShowMemInfo, mCzInfo);

        SharedPreferencesUtil.putBoolean(ApplicationUtil.getApp(), "cz_info", mCzInfo);
    }


    /**
     * Position 0 clears slot one's stored code. Choosing the position held by slot two is refused
     * with a toast, and the spinner reverts to kjzf1. Any other position stores the payment code
     * at that paymentList index. Accepted changes post operation_change.
     */
    void kjzfOnClick(int position) {
        if (first) {
            return;
        }
        if (position == 0) {
            kjzf1 = position;

            SharedPreferencesUtil.putString(getContext(), "custom_kjzf1", "");
            EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.operation_change));

        } else if (position == kjzf2) {
            AppHandler.showUIToast(getString(R.string.quick_one_equal_two));
            // Reverting fires this handler again with kjzf1. That position passes unless it also
            // equals kjzf2, in which case it is stored again with the same code.
            spinnerKJZF1.setSelection(kjzf1, true);
            return;
        } else {
            kjzf1 = position;
            SharedPreferencesUtil.putString(getContext(), "custom_kjzf1", paymentList.get(position).getPayment_code());
            EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.operation_change));

        }
    }

    /**
     * Mirror of kjzfOnClick for slot two. It clears on 0, refuses kjzf1's position, and otherwise
     * stores the code at that index under "custom_kjzf2".
     */
    void kjzf2OnClick(int position) {
        if (first) {
            return;
        }
        if (position == 0) {
            kjzf2 = position;
            SharedPreferencesUtil.putString(getContext(), "custom_kjzf2", "");
            EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.operation_change));

        } else if (position == kjzf1) {
            AppHandler.showUIToast(getString(R.string.quick_two_equal_one));
            spinnerKJZF2.setSelection(kjzf2, true);
            return;
        } else {
            kjzf2 = position;
            SharedPreferencesUtil.putString(getContext(), "custom_kjzf2", paymentList.get(position).getPayment_code());
            EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.operation_change));
        }
    }

    /**
     * Writes the rule into sale_config slot 0, after two checks that can revert the spinner to the
     * stored rule.
     */
    void onRuleClick(int position) {
        if (first) {
            return;
        }
        // The change check and the revert target both use the currently stored rule.
        int truncRules = BaseUtil.getSaleConfig().getTruncRules();

        // The check compares the displayed unit label, so it depends on the exact text in the
        // spinner array. Rule position 0 is rejected with that unit, and the selection reverts to
        // the stored rule.
        if ("五角".equals((String) spinnerUnit.getSelectedItem()) && position == 0) {
            DialogShowManager.show(getString(R.string.moling_du_not_wujiao), getContext());
            spinnerRule.setSelection(truncRules);
            return;
        }

        // The same open-table guard as chooseMolingRange: in table mode, with open tables, only a
        // selection equal to the stored rule is saved.
        if (BaseUtil.getSystemConfig().getIsTableShow() == 0 && truncRules != position && KitTableControl.isExistTableOpened()) {
            DialogShowManager.show(getString(R.string.hou_is_exist_no_pay), getContext());
            spinnerRule.setSelection(truncRules);
        } else {
            SharedPreferencesUtil.putString(getActivity(), "sale_config", saveConfig(0, position));
        }
    }

    /**
     * Writes the unit into sale_config slot 1, after checks that mirror onRuleClick.
     */
    void onUnitClick(int position) {
        if (first) {
            return;
        }
        int truncDec = BaseUtil.getSaleConfig().getTruncDec();

        // Unit position 2 is rejected while the rule label is "四舍五入". The selection reverts to the
        // stored unit.
        if ("四舍五入".equals((String) spinnerRule.getSelectedItem()) && position == 2) {
            DialogShowManager.show(getString(R.string.moling_du_not_wujiao), getContext());
            spinnerUnit.setSelection(truncDec);
            return;
        }

        // The open-table guard compares against the stored decimal unit; a revert refires this
        // handler with an unchanged position, which is then saved again.
        if (BaseUtil.getSystemConfig().getIsTableShow() == 0 && truncDec != position && KitTableControl.isExistTableOpened()) {
            DialogShowManager.show(getString(R.string.hou_is_exist_no_pay), getContext());
            spinnerUnit.setSelection(truncDec);
        } else {
            SharedPreferencesUtil.putString(getActivity(), "sale_config", saveConfig(1, position));
        }
    }

    /**
     * Writes the decimal digits position into sale_config slot 2 with no further checks or event.
     */
    void onNumClick(int position) {
        if (first) {
            return;
        }
        SharedPreferencesUtil.putString(getActivity(), "sale_config", saveConfig(2, position));
    }

    /**
     * sale_config slot 3; the switch is open at 0, and config_change tells listeners to reread the
     * sale configuration.
     */
    @OnClick(R.id.image_switch_superposition)
    void onSuperClick() {
        if (first) {
            return;
        }
        if (mPositionIsSuper == 0) {
            mPositionIsSuper = 1;
        } else {
            mPositionIsSuper = 0;
        }
        refreshImgBtnStatus(imageSuper, mPositionIsSuper == 0);
        SharedPreferencesUtil.putString(getActivity(), "sale_config", saveConfig(3, mPositionIsSuper));
        EventEntity eventEntity3 = new EventEntity(EventEntity.EVENT_TYPE.config_change);
        EventBus.getDefault().post(eventEntity3);
    }

    /**
     * sale_config slot 4 is shared with the goods-visible value saved by the dialog in setRowLine;
     * whichever writes last wins.
     */
    void onGoodsClick(int position) {
        if (first) {
            return;
        }
        SharedPreferencesUtil.putString(getActivity(), "sale_config", saveConfig(4, position));
        EventEntity eventEntity = new EventEntity(EventEntity.EVENT_TYPE.refresh_goods);
        EventBus.getDefault().post(eventEntity);
    }

    /**
     * sale_config slot 5; the switch is open at 0, followed by config_change.
     */
    @OnClick(R.id.image_switch_popwindow)
    void onpopClick() {
        if (first) {
            return;
        }
        if (mPositionIsTimeGoods == 1) {
            mPositionIsTimeGoods = 0;
        } else {
            mPositionIsTimeGoods = 1;
        }
        refreshImgBtnStatus(imgPopWindow, mPositionIsTimeGoods == 0);
        SharedPreferencesUtil.putString(getActivity(), "sale_config", saveConfig(5, mPositionIsTimeGoods));
        EventEntity eventEntity3 = new EventEntity(EventEntity.EVENT_TYPE.config_change);
        EventBus.getDefault().post(eventEntity3);
    }

    /**
     * Updates the checkout label for positions 0 to 2, then stores the position in sale_config
     * slot 6. A position above 2 keeps the old label but is still stored.
     */
    void oncustomClick(int position) {
        if (position == 0) {
            textViewTable.setText(getString(R.string.checkout_number));
        } else if (position == 1) {
            textViewTable.setText(getString(R.string.checkout_table));
        } else if (position == 2) {
            textViewTable.setText(getString(R.string.checkout_get_food_number));
        }
        // saveConfig writes decimal text, so this and other positions must stay in the range 0 to
        // 9 to fit one slot.
        SharedPreferencesUtil.putString(getActivity(), "sale_config", saveConfig(6, position));
        EventEntity eventEntity = new EventEntity(EventEntity.EVENT_TYPE.config_change);
        EventBus.getDefault().post(eventEntity);
    }


    /**
     * The rule goes to AppBaseData, and ai_change notifies listeners.
     */
    void tradeSpinnerClick(int position) {
        AppBaseData.getInstance().setTradeRule(position);
        EventEntity eventEntity = new EventEntity(EventEntity.EVENT_TYPE.ai_change);
        EventBus.getDefault().post(eventEntity);
    }


    /**
     * sale_config slot 7 is the table switch, open at 0, followed by config_change.
     */
    @OnClick(R.id.image_switch_table)
    void onTableClick() {
        if (first) {
            return;
        }
        if (mPositionEnterTable == 1) {
            mPositionEnterTable = 0;
        } else {
            mPositionEnterTable = 1;
        }
        refreshImgBtnStatus(imgTable, mPositionEnterTable == 0);
        SharedPreferencesUtil.putString(getActivity(), "sale_config", saveConfig(7, mPositionEnterTable));
        EventEntity eventEntity3 = new EventEntity(EventEntity.EVENT_TYPE.config_change);
        EventBus.getDefault().post(eventEntity3);
    }

    /**
     * sale_config slot 8 is the salesclerk switch, open at 0, followed by config_change.
     */
    @OnClick(R.id.image_switch_salesclerk)
    void onSaleClick() {
        if (first) {
            return;
        }
        if (mPositionEnterSales == 1) {
            mPositionEnterSales = 0;
        } else {
            mPositionEnterSales = 1;
        }
        refreshImgBtnStatus(imgSaleSclerk, mPositionEnterSales == 0);
        SharedPreferencesUtil.putString(getActivity(), "sale_config", saveConfig(8, mPositionEnterSales));
        EventEntity eventEntity3 = new EventEntity(EventEntity.EVENT_TYPE.config_change);
        EventBus.getDefault().post(eventEntity3);
    }

    /**
     * sale_config slot 9, the same slot setUpView forces to 1 in app mode 1.
     */
    @OnClick(R.id.image_switch_pack_pop_certain)
    void onSureClick() {
        if (first) {
            return;
        }
        if (mPositionIsPackageSelect == 1) {
            mPositionIsPackageSelect = 0;
        } else {
            mPositionIsPackageSelect = 1;
        }
        refreshImgBtnStatus(imgSure, mPositionIsPackageSelect == 0);
        SharedPreferencesUtil.putString(getActivity(), "sale_config", saveConfig(9, mPositionIsPackageSelect));
        EventEntity eventEntity = new EventEntity(EventEntity.EVENT_TYPE.config_change);
        EventBus.getDefault().post(eventEntity);
    }

    /**
     * sale_config slot 10, open at 0; no event is posted.
     */
    @OnClick(R.id.image_switch_zhaoling)
    void onChangeClick() {
        if (first) {
            return;
        }
        if (mPositionChangeZero == 1) {
            mPositionChangeZero = 0;
        } else {
            mPositionChangeZero = 1;
        }
        refreshImgBtnStatus(imgChange, mPositionChangeZero == 0);
        SharedPreferencesUtil.putString(getActivity(), "sale_config", saveConfig(10, mPositionChangeZero));
    }

    /**
     * Stores the weigh display in sale_config slot 11, posts a reload, then shows the show-back
     * switch only for the not_show label. It hides with INVISIBLE, which keeps the space, whereas
     * setUpData uses GONE.
     */
    void onWeighClick(int position) {
        if (first) {
            return;
        }
        SharedPreferencesUtil.putString(getActivity(), "sale_config", saveConfig(11, position));
        EventEntity eventEntity3 = new EventEntity(EventEntity.EVENT_TYPE.reload_cash_change_weight_pos);
        EventBus.getDefault().post(eventEntity3);

        if (getString(R.string.not_show).equals(spinnerWeigh.getSelectedItem())) {
            imgShowBack.setVisibility(View.VISIBLE);
            showBacktv.setVisibility(View.VISIBLE);
        } else {
            imgShowBack.setVisibility(View.INVISIBLE);
            showBacktv.setVisibility(View.INVISIBLE);
        }

        refreshSaleAndMemberView();
    }


    /**
     * Toggles between 0 and 1 (open at 0) and writes the string form setUpData expects: "1" for 0
     * and "0" for 1.
     */
    @OnClick(R.id.image_switch_show_back)
    void onShowBackClick() {
        if (first) {
            return;
        }

        if (mPositionShowBack == 1) {
            mPositionShowBack = 0;
        } else {
            mPositionShowBack = 1;
        }
        refreshImgBtnStatus(imgShowBack, mPositionShowBack == 0);

        String showBack = mPositionShowBack == 1 ? "0" : "1";
        SharedPreferencesUtil.putString(getActivity(), "IS_SHOW_BACK", showBack);
    }

    /**
     * sale_config_other slot 5, open at 0.
     */
    @OnClick(R.id.image_switch_shezhang)
    void onSZClick() {
        if (first) {
            return;
        }
        if (mPositionEnterMem == 1) {
            mPositionEnterMem = 0;
        } else {
            mPositionEnterMem = 1;
        }
        refreshImgBtnStatus(imgSZ, mPositionEnterMem == 0);
        SharedPreferencesUtil.putString(getActivity(), "sale_config_other", saveConfigOther(5, mPositionEnterMem));
    }


    /**
     * The face SDK position goes to sale_config_other slot 6, and the IoT payment position (below)
     * to slot 13.
     */
    void faceOnClick(int position) {
        if (first) {
            return;
        }
        SharedPreferencesUtil.putString(getActivity(), "sale_config_other", saveConfigOther(6, position));
    }

    void iotPaymentOnClick(int position) {
        if (first) {
            return;
        }
        SharedPreferencesUtil.putString(getActivity(), "sale_config_other", saveConfigOther(13, position));
    }

    /**
     * The switch is open at 0. The stored value is inverted, so 0 saves 1 and 1 saves 0 in
     * sale_config_other slot 9, matching the inverted read in setUpData.
     */
    @OnClick(R.id.image_switch_isOpen_taste)
    void tastePopOnClick() {
        if (first) {
            return;
        }
        if (mPositionTastePop == 1) {
            mPositionTastePop = 0;
        } else {
            mPositionTastePop = 1;
        }
        refreshImgBtnStatus(imgTaste, mPositionTastePop == 0);

        int val = (mPositionTastePop == 0) ? 1 : 0;
        SharedPreferencesUtil.putString(getActivity(), "sale_config_other", saveConfigOther(9, val));

    }


    /**
     * sale_config_other slot 15, with the switch open at 1.
     */
    @OnClick(R.id.image_switch_tare)
    void tareOnClick() {
        if (first) {
            return;
        }
        if (mPositionDelTare == 1) {
            mPositionDelTare = 0;
        } else {
            mPositionDelTare = 1;
        }
        refreshImgBtnStatus(imgTare, mPositionDelTare == 1);
        SharedPreferencesUtil.putString(getActivity(), "sale_config_other", saveConfigOther(15, mPositionDelTare));
    }

    /**
     * Unlike the neighbouring switches, this writes a plain "show_goods_details" string rather
     * than a config slot; the switch is open at 1.
     */
    @OnClick(R.id.image_switch_all_goods_details)
    void goodsDetailsOnClick() {
        if (first) {
            return;
        }
        if (mPositionGoodsDetails == 1) {
            mPositionGoodsDetails = 0;
        } else {
            mPositionGoodsDetails = 1;
        }
        refreshImgBtnStatus(imgGoodsDetails, mPositionGoodsDetails == 1);

        SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "show_goods_details", mPositionGoodsDetails + "");
    }


    /**
     * sale_config_other slot 17, open at 1.
     */
    @OnClick(R.id.image_switch_di_ku_cun)
    void diKuCunOnClick() {
        if (first) {
            return;
        }
        if (mPositionDiKuCun == 1) {
            mPositionDiKuCun = 0;
        } else {
            mPositionDiKuCun = 1;
        }
        refreshImgBtnStatus(imgDiKuCun, mPositionDiKuCun == 1);
        SharedPreferencesUtil.putString(getActivity(), "sale_config_other", saveConfigOther(17, mPositionDiKuCun));
    }

    /**
     * sale_config_other slot 18, open at 0.
     */
    @OnClick(R.id.image_switch_quick_pay_toggle)
    void quickPayToggle() {
        if (first) {
            return;
        }
        if (mPosQuickPayToggle == 1) {
            mPosQuickPayToggle = 0;
        } else {
            mPosQuickPayToggle = 1;
        }
        refreshImgBtnStatus(imgQuickPayToggle, mPosQuickPayToggle == 0);
        SharedPreferencesUtil.putString(getActivity(), "sale_config_other",
                saveConfigOther(18, mPosQuickPayToggle));
    }

    /**
     * Any on value (1 or 2) goes to 0, and 0 goes to 1, so turning the option back on resets the
     * popup sub-option. Turning it off also forces pay-first off. The result goes to
     * sale_config_other slot 19 and config_change is posted.
     */
    @OnClick(R.id.image_switch_mem_auth_code)
    void scanMemAuthCode() {
        if (first) {
            return;
        }
        if (mPosScanMem == 1 || mPosScanMem == 2) {
            mPosScanMem = 0;
        } else {
            mPosScanMem = 1;
        }

        boolean authCodeOpen = mPosScanMem == 1;
        refreshImgBtnStatus(imgMemAuthCode, authCodeOpen);
        refreshPopSwitch();
        if (authCodeOpen) {
            refreshImgBtnStatus(imgMemAuthCodePop, mPosScanMem == 2);
        } else {
            //关闭时同时关闭会员支付优先
            memPayFirst = true;
            memPayFirst();
        }
        SharedPreferencesUtil.putString(getActivity(), "sale_config_other", saveConfigOther(19, mPosScanMem));

        EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.config_change));
    }

    /**
     * When verification is on (1 or 2), it shows the popup and pay-first rows and anchors the
     * member-info switch below pay-first. When off, it hides those rows and anchors below the
     * verification switch. addRule replaces the existing BELOW anchor, and a reflow follows.
     */
    private void refreshPopSwitch() {
        boolean popSwitchOpen = mPosScanMem == 1 || mPosScanMem == 2;
        if (popSwitchOpen) {
            imgMemAuthCodePop.setVisibility(View.VISIBLE);
            tvMemAuthCodePop.setVisibility(View.VISIBLE);
            imgMemPayFirst.setVisibility(View.VISIBLE);
            textMemPayFirstView.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imgShowMemInfo.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.addRule(RelativeLayout.BELOW, R.id.image_mem_pay_first);
                imgShowMemInfo.setLayoutParams(layoutParams);
            }
        } else {
            imgMemAuthCodePop.setVisibility(View.GONE);
            tvMemAuthCodePop.setVisibility(View.GONE);

            imgMemPayFirst.setVisibility(View.GONE);
            textMemPayFirstView.setVisibility(View.GONE);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imgShowMemInfo.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.addRule(RelativeLayout.BELOW, R.id.image_switch_mem_auth_code);
                imgShowMemInfo.setLayoutParams(layoutParams);
            }
        }
        refreshSaleAndMemberView();
    }

    /**
     * Switches between 1 and 2 (the popup is open at 2) and saves to the same slot 19. From 0 it
     * goes to 1, but the popup switch is hidden while the value is 0.
     */
    @OnClick(R.id.image_switch_mem_auth_code_pop)
    void scanMemAuthCodePop() {
        if (first) {
            return;
        }
        if (mPosScanMem == 1) {
            mPosScanMem = 2;
        } else {
            mPosScanMem = 1;
        }
        refreshImgBtnStatus(imgMemAuthCodePop, mPosScanMem == 2);
        SharedPreferencesUtil.putString(getActivity(), "sale_config_other", saveConfigOther(19, mPosScanMem));

        EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.config_change));
    }

    /**
     * Pay-first member payment; mirrors "mem_pay_first" and is loaded only while verification is
     * on.
     */
    private boolean memPayFirst;

    /**
     * Unguarded by first, so scanMemAuthCode can call it directly. It writes both the preference
     * and AppBaseData.
     */
    @OnClick(R.id.image_mem_pay_first)
    void memPayFirst() {
        memPayFirst = !memPayFirst;
        refreshImgBtnStatus(imgMemPayFirst, memPayFirst);
        SharedPreferencesUtil.putBoolean(getActivity(), "mem_pay_first", memPayFirst);
        AppBaseData.getInstance().setPriorityMemPay(memPayFirst);
    }


    /**
     * 在销售配置字符串 sale_config 的 index 位置写入 result，返回新的配置字符串
     */
    private String saveConfig(int index, int result) {
        // Reads the current string and falls back to the flavor's default constant when it is
        // empty.
        String init_config = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "sale_config");
        StringBuilder config = new StringBuilder();
        if (init_config.isEmpty()) {
            if (FlavorUtil.isHSJ()) {
                init_config = Constants.CONFIG_SALE_HSJ;
            } else {
                init_config = Constants.CONFIG_SALE;
            }
        }
        // Replaces the one character at index with the decimal text of result. Example: "0102"
        // with index 2 and result 1 gives "01" + "1" + "2" = "0112". A two-digit result would
        // lengthen the string and shift later slots. An index at or past the length makes
        // substring throw StringIndexOutOfBoundsException.
        config.append(init_config.substring(0, index)).append(result).append(init_config.substring(index + 1, init_config.length()));
        return config.toString();
    }

    /**
     * 在系统配置字符串 system_config 的 index 位置写入 result，返回新的配置字符串
     */
    private String saveSystemConfig(int index, int result) {
        // The same single-slot replacement as saveConfig, over system_config with the
        // CONFIG_SYSTEM fallback; the caller persists the returned string.
        String init_config = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "system_config");
        StringBuilder config = new StringBuilder();
        if (init_config.isEmpty()) {
            init_config = Constants.CONFIG_SYSTEM;
        }
        config.append(init_config.substring(0, index)).append(result).append(init_config.substring(index + 1));
        return config.toString();
    }

    /**
     * 在其他销售配置字符串 sale_config_other 的 index 位置写入 result，返回新的配置字符串
     */
    private String saveConfigOther(int index, int result) {
        // The same single-slot replacement over sale_config_other, with CONFIG_OTHER as the
        // fallback.
        String init_config = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "sale_config_other");
        StringBuilder config = new StringBuilder();
        if (init_config.isEmpty()) {
            init_config = Constants.CONFIG_OTHER;
        }
        config.append(init_config.substring(0, index)).append(result).append(init_config.substring(index + 1, init_config.length()));
        return config.toString();
    }

    /**
     * Opens the system text-to-speech settings screen in a new task. startActivity throws
     * ActivityNotFoundException if nothing handles the action. downloadTTS and ttsOnclick reach
     * this through performClick.
     */
    @OnClick(R.id.tv_set_tts)
    void ttsSettingOnclick() {
        Intent intent = new Intent();
        intent.setAction("com.android.settings.TTS_SETTINGS");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Order voice toggle: stores 0/1 under "order_media" (open at 1) and posts ai_change.
     */
    @OnClick(R.id.image_switch_tts_order)
    void ttsOrderOnclick() {
        if (first) {
            return;
        }
        if (mPositionTtsOrMp3 == 1) {
            mPositionTtsOrMp3 = 0;
        } else {
            mPositionTtsOrMp3 = 1;
        }
        refreshImgBtnStatus(imageViewTtsOrMp3, mPositionTtsOrMp3 == 1);
        SharedPreferencesUtil.putInt(ApplicationUtil.getApp(), "order_media", mPositionTtsOrMp3);
        EventEntity eventEntity3 = new EventEntity(EventEntity.EVENT_TYPE.ai_change);
        EventBus.getDefault().post(eventEntity3);
    }

    /**
     * Stores 0/1 under "xcx_voice" (open at 1) and posts ai_change.
     */
    @OnClick(R.id.image_switch_xiao)
    void ttsxiaoOnclick() {
        if (first) {
            return;
        }
        if (mPositionXiaoChengXu == 1) {
            mPositionXiaoChengXu = 0;
        } else {
            mPositionXiaoChengXu = 1;
        }
        refreshImgBtnStatus(imageViewXiaoChengXu, mPositionXiaoChengXu == 1);
        SharedPreferencesUtil.putInt(ApplicationUtil.getApp(), "xcx_voice", mPositionXiaoChengXu);
        EventEntity eventEntity3 = new EventEntity(EventEntity.EVENT_TYPE.ai_change);
        EventBus.getDefault().post(eventEntity3);
    }

    /**
     * Stores 0/1 under "take_voice" (open at 1) and posts ai_change.
     */
    @OnClick(R.id.image_switch_take)
    void ttsTakeOnclick() {
        if (first) {
            return;
        }
        if (mPositionTake == 1) {
            mPositionTake = 0;
        } else {
            mPositionTake = 1;
        }
        refreshImgBtnStatus(imageViewTake, mPositionTake == 1);
        SharedPreferencesUtil.putInt(ApplicationUtil.getApp(), "take_voice", mPositionTake);
        EventEntity eventEntity3 = new EventEntity(EventEntity.EVENT_TYPE.ai_change);
        EventBus.getDefault().post(eventEntity3);
    }

    /**
     * Flips payShow, writes "payment_voice", and posts ai_change.
     */
    @OnClick(R.id.image_switch_pay)
    void payShowOnclick() {
        if (first) {
            return;
        }
        if (payShow) {
            payShow = false;
        } else {
            payShow = true;
        }
        refreshImgBtnStatus(imageViewSwitchPay, payShow);
        SharedPreferencesUtil.putBoolean(ApplicationUtil.getApp(), "payment_voice", payShow);
        EventEntity eventEntity = new EventEntity(EventEntity.EVENT_TYPE.ai_change);
        EventBus.getDefault().post(eventEntity);
    }


    /**
     * Turning the success voice off first turns the amount voice off through showMoneyOnclick. The
     * order matters: sp_voiceopen is still true during that call, so showMoneyOnclick does not
     * call back here. Setting it false first would make that call switch it on again.
     */
    @OnClick(R.id.image_switch_shou_succeed)
    void showSucceedOnclick() {
        if (first) {
            return;
        }
        if (sp_voiceopen) {
            if (sp_voiceopen_money) {
                showMoneyOnclick();
            }
            sp_voiceopen = false;
        } else {
            sp_voiceopen = true;
        }
        refreshImgBtnStatus(imageViewSwitchShowSucceed, sp_voiceopen);
        SharedPreferencesUtil.putBoolean(ApplicationUtil.getApp(), "voiceopen", sp_voiceopen);
        EventEntity eventEntity = new EventEntity(EventEntity.EVENT_TYPE.ai_change);
        EventBus.getDefault().post(eventEntity);
    }


    /**
     * Persisted only through AppBaseData.setShowGoodsHua, followed by ai_change.
     */
    @OnClick(R.id.image_switch_goods_card_hua)
    void goodsHuaOnclick() {
        if (first) {
            return;
        }
        if (goodsCardHua) {
            goodsCardHua = false;
        } else {
            goodsCardHua = true;
        }
        refreshImgBtnStatus(imageViewGoodsCardShow, goodsCardHua);
        AppBaseData.getInstance().setShowGoodsHua(goodsCardHua);
        EventEntity eventEntity = new EventEntity(EventEntity.EVENT_TYPE.ai_change);
        EventBus.getDefault().post(eventEntity);
    }

    /**
     * Enabling shows the rule spinner and print switch, and disabling hides them. The state goes
     * to AppBaseData with an ai_change event.
     */
    @OnClick(R.id.image_switch_trade)
    void tradeOpenOnclick() {
        if (first) {
            return;
        }
        if (isOpenTrade) {
            isOpenTrade = false;
            spinnerTradeGift.setVisibility(View.GONE);
            tvTradeRule.setVisibility(View.GONE);
            imageViewSwitchPrint.setVisibility(View.GONE);
            tvTradePrint.setVisibility(View.GONE);

        } else {
            isOpenTrade = true;
            spinnerTradeGift.setVisibility(View.VISIBLE);
            tvTradeRule.setVisibility(View.VISIBLE);
            imageViewSwitchPrint.setVisibility(View.VISIBLE);
            tvTradePrint.setVisibility(View.VISIBLE);

        }
        refreshImgBtnStatus(imageViewSwitchTradeGit, isOpenTrade);
        AppBaseData.getInstance().setOpenTrade(isOpenTrade);
        EventEntity eventEntity = new EventEntity(EventEntity.EVENT_TYPE.ai_change);
        EventBus.getDefault().post(eventEntity);
    }


    /**
     * The print state for trade gifts goes to AppBaseData, followed by ai_change.
     */
    @OnClick(R.id.image_switch_trade_print)
    void printtradeOpenOnclick() {
        if (first) {
            return;
        }
        if (isPrintTrade) {
            isPrintTrade = false;
        } else {
            isPrintTrade = true;
        }
        refreshImgBtnStatus(imageViewSwitchPrint, isPrintTrade);
        AppBaseData.getInstance().setPrintTrade(isPrintTrade);
        EventEntity eventEntity = new EventEntity(EventEntity.EVENT_TYPE.ai_change);
        EventBus.getDefault().post(eventEntity);
    }

    /**
     * Turning the amount voice on requires the success voice. If it is off, showSucceedOnclick
     * runs first, and since sp_voiceopen is false there it just turns it on without calling back.
     * The amount flag is then flipped and stored.
     */
    @OnClick(R.id.image_switch_shou)
    void showMoneyOnclick() {
        if (first) {
            return;
        }
        if (!sp_voiceopen) {
            showSucceedOnclick();
        }
        if (sp_voiceopen_money) {
            sp_voiceopen_money = false;
        } else {
            sp_voiceopen_money = true;
        }
        refreshImgBtnStatus(imageViewSwitchShow, sp_voiceopen_money);
        SharedPreferencesUtil.putBoolean(ApplicationUtil.getApp(), "voiceopen_money", sp_voiceopen_money);
        EventEntity eventEntity = new EventEntity(EventEntity.EVENT_TYPE.ai_change);
        EventBus.getDefault().post(eventEntity);

    }


    /**
     * Stores the value under "sp_quick_create_goods" first, then asks AppBaseData to reinitialise
     * its cached copy, so the reinit sees the new value.
     */
    @OnClick(R.id.image_switch_quick_create_goods)
    void quickCreateGoodsOnclick() {
        if (first) {
            return;
        }
        if (mPositionQuickCreateGoods == 1) {
            mPositionQuickCreateGoods = 0;
        } else {
            mPositionQuickCreateGoods = 1;
        }
        refreshImgBtnStatus(imageViewQuickCreateGoods, mPositionQuickCreateGoods == 1);
        SharedPreferencesUtil.putInt(ApplicationUtil.getApp(), "sp_quick_create_goods", mPositionQuickCreateGoods);
        AppBaseData.getInstance().initSpQuickCreateGoods();
    }

    /**
     * Turning simple voice on checks whether the TTS engine works. If not, a prompt offers the
     * settings screen. The dialog does not block, so the lines after it run at once with
     * mPositionTTS 1, saving "start_tts" and posting config_change before the user answers.
     */
    @OnClick(R.id.image_switch_tts)
    void ttsOnclick() {
        if (first) {
            return;
        }
        if (mPositionTTS == 1) {
            mPositionTTS = 0;
        } else {
            mPositionTTS = 1;
        }
        if (mPositionTTS == 1) {
            boolean isTTS = TTSUtils.getInstance().isSusses();
            if (!isTTS) {
                TipDialog t = new TipDialog(getContext());
                t.show();
                t.setContent(getString(R.string.this_plgu_not_suppor));
                // OK opens the TTS settings through tvSetTTS and writes "start_tts" as 1 again.
                t.setOnClickOk(v -> {
                    t.dismiss();
                    tvSetTTS.performClick();
                    SharedPreferencesUtil.putInt(ApplicationUtil.getApp(), "start_tts", 1);
                    refreshSaleAndMemberView();
                });

                t.setOnClickCancel(v -> {
                    mPositionTTS = 0;
                    t.dismiss();
                });
            } else {
                refreshSaleAndMemberView();
            }
        } else {
            refreshSaleAndMemberView();
        }

        refreshImgBtnStatus(imgTTS, mPositionTTS == 1);
        SharedPreferencesUtil.putInt(ApplicationUtil.getApp(), "start_tts", mPositionTTS);
        EventEntity eventEntity3 = new EventEntity(EventEntity.EVENT_TYPE.config_change);
        EventBus.getDefault().post(eventEntity3);
    }

    /**
     * mPositionTTS mirrors configBean.getPlayMedia() at load and is written as "start_tts"; the
     * other fields below are loaded in setUpData like those declared above.
     */
    private int mPositionTTS;
    private int mPositionIsTimeGoods;
    private boolean mSelfWeighCashPay;
    /**
     * Starts at 0 but is overwritten from configBean.getIsSuperposition() in setUpData before it
     * is shown.
     */
    private int mPositionIsSuper = 0;
    private int mPosQuickPayToggle;
    private int mPosScanMem;
    private int mPositionTtsOrMp3;
    private int mPositionXiaoChengXu;
    private int mPositionQuickCreateGoods;
    private int mPositionTake;
    private int mPositionGoodsDetails;
    private boolean isShowLastOrder;

    /**
     * Starts the engine package download through ApkDownload with a fixed address and checksum
     * string. It shows progress percent in the dialog, disables OK, and rebinds Cancel to cancel
     * the download and close the dialog.
     */
    private void downloadApk(TipDialog t) {
        ApkDownload apkDownload = new ApkDownload(getContext(), new OnFileDownloadCallback() {
            @Override
            public void onProgress(int progress) {
                t.setContent("正在下载安装包，请等待..." + progress + "%");
            }

            @Override
            public void onFail() {
            }

            @Override
            public void onFinish() {

            }
        });

        apkDownload.httpDownloadTTS("http://app.pos-vendor.example/www_ali/谷歌文字转语音引擎-google_18489_20160603.apk", "61aec2161859a52bc7bc8e80cf854ba4");
        t.setUnenabledOk();


        t.setOnClickCancel(v -> {
            apkDownload.cancel();
            t.dismiss();
        });
    }

    /**
     * Opens the column and font dialog. OK saves columns and font size through BaseUtil.saveCols,
     * writes goodsVisible into sale_config slot 4 (shared with onGoodsClick), and posts
     * refresh_goods.
     */
    @OnClick(R.id.tv_set_cols_font_size)
    void setRowLine() {
        CustomShowSettingDialog dialog = new CustomShowSettingDialog(getContext());
        dialog.show();

        dialog.setOnDialogClickListener(new CustomShowSettingDialog.DialogClickListener() {
            @Override
            public void onDialogCancelClick(DialogInterface v, View view) {
                v.dismiss();
            }

            @Override
            public void onDialogOKClick(DialogInterface  v, View view, int col, int fontSize, int goodsVisible) {
                BaseUtil.saveCols(col, fontSize);
                SharedPreferencesUtil.putString(getActivity(), "sale_config", saveConfig(4, goodsVisible));
                EventEntity eventEntity = new EventEntity(EventEntity.EVENT_TYPE.refresh_goods);
                EventBus.getDefault().post(eventEntity);
                v.dismiss();
            }
        });
    }

    /**
     * If the engine is not installed, confirmation leads to downloadApk. Otherwise the user is
     * sent to the TTS settings through tvSetTTS.performClick, which runs ttsSettingOnclick.
     */
    @OnClick(R.id.tv_set_tts_down)
    void downloadTTS() {
        if (!TTSUtils.getInstance().isInstall()) {
            TipDialog t = new TipDialog(getContext());
            t.show();
            t.setContent("请确认是否下载Google文字转语音引擎插件?");
            t.setOnClickOk(v -> downloadApk(t));

            t.setOnClickCancel(v -> t.dismiss());
        } else {
            TipDialog t = new TipDialog(getContext());
            t.show();
            t.setContent("Google文字转语音引擎已安装，请去系统设置开启服务");
            t.setOnClickOk(v -> {
                t.dismiss();
                tvSetTTS.performClick();
            });
            t.setOnClickCancel(v -> t.dismiss());
        }
    }
    /**
     * Flips weightShow, writes "weight_assist_show", and posts a reload of the weighing area.
     */
    @OnClick(R.id.image_switch_weight_assist)
    void weightAssistOnClick() {
        if (first) {
            return;
        }
        if (weightShow) {
            weightShow = false;
        } else {
            weightShow = true;
        }
        refreshImgBtnStatus(spinnerWeight, weightShow);
        SharedPreferencesUtil.putBoolean(ApplicationUtil.getApp(), "weight_assist_show", weightShow);
        EventEntity eventEntity = new EventEntity(EventEntity.EVENT_TYPE.reload_cash_change_weight_pos);
        EventBus.getDefault().post(eventEntity);
    }

    /**
     * Stores the chosen voice source position under "tts_or_mp3" and posts ai_change.
     */
    void ttsOrMp3OnClick(int position) {
        if (first) {
            return;
        }
        SharedPreferencesUtil.putInt(getContext(), "tts_or_mp3", position);
        EventEntity eventEntity3 = new EventEntity(EventEntity.EVENT_TYPE.ai_change);
        EventBus.getDefault().post(eventEntity3);
    }

    /**
     * Writes both AppBaseData and "time_goods_mem_dsc", so the runtime copy and the preference
     * match.
     */
    @OnClick(R.id.image_switch_timegoods_mem)
    void timeGoodsMemDscOnClick() {
        if (isAllowTimeGoodsMemDsc) {
            isAllowTimeGoodsMemDsc = false;
        } else {
            isAllowTimeGoodsMemDsc = true;
        }

        refreshImgBtnStatus(imgMemTimeGoods, isAllowTimeGoodsMemDsc);
        AppBaseData.getInstance().setAllowTimeGoodsMemDsc(isAllowTimeGoodsMemDsc);
        SharedPreferencesUtil.putBoolean(ApplicationUtil.getApp(), "time_goods_mem_dsc", isAllowTimeGoodsMemDsc);
    }

    /**
     * Flips and writes "self_cash_pay_weigh" directly; no event is posted.
     */
    @OnClick(R.id.image_switch_self_weigh_cashpay)
    void supportWeighCash() {
        if (mSelfWeighCashPay) {
            mSelfWeighCashPay = false;
        } else {
            mSelfWeighCashPay = true;
        }

        refreshImgBtnStatus(imgSelfWeighCashPay, mSelfWeighCashPay);
        SharedPreferencesUtil.putBoolean(ApplicationUtil.getApp(), "self_cash_pay_weigh", mSelfWeighCashPay);
    }

    /**
     * The chosen default payment position goes to AppBaseData only; setUpData reads the
     * "payment_select" preference for the initial selection.
     */
    void paymentNormalOnClick(int position) {
        if (first) {
            return;
        }
        AppBaseData.getInstance().setPaymentSelect(position);
    }

    /**
     * Flips and writes "mem_coupon_tip"; no event is posted.
     */
    @OnClick(R.id.image_switch_member_coupon_tip)
    void clickCouponTip() {
        if (isMemCouponTip) {
            isMemCouponTip = false;
        } else {
            isMemCouponTip = true;
        }

        refreshImgBtnStatus(imgMemCouponTip, isMemCouponTip);
        SharedPreferencesUtil.putBoolean(ApplicationUtil.getApp(), "mem_coupon_tip", isMemCouponTip);
    }


    //获取上一笔点单配置
    @OnClick(R.id.image_switch_last_order)
    public void switchLastOrder() {
        isShowLastOrder = !isShowLastOrder;
        refreshImgBtnStatus(imageSwitchLastOrder, isShowLastOrder);
        SharedPreferencesUtil.putBoolean(getActivity(), "switch_last_order", isShowLastOrder);
    }

}
