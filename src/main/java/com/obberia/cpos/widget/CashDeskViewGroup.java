/*
 * Renders and drives the cash desk cart panel over one shared order,
 * MyResManager.theCashingMessage, which the methods here read, reset or replace. The host inflates
 * it inside PosMainActivity, sets the weight, goods and operation panels and the UI callback, then
 * calls onInflateFinish to run init and picks a layout with setPrepackage, setKitMode,
 * setShelvesMode or modeSwitch. Cart edits, member login and logout, pending-order pend and take,
 * refunds and table actions end in one redraw chain: an amount array {original, reduction, due}
 * goes to setUpView, the adapter is refreshed, and refreshPresentation pushes the cart to the
 * second screen, LED, IoT helper and an ix-targeted JSON command. Server and database work runs in
 * CtrlTask jobs whose callbacks redraw the view.
 */
package com.obberia.cpos.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.iot.sdk.iohub.TinyCommandManager;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.adapter.GuaDanAdapter;
import com.obberia.cpos.adapter.KitModeGoodsCarAdapter;
import com.obberia.cpos.adapter.SelectGoodsAdapter;
import com.obberia.cpos.appinterface.SelfOperaInterface;
import com.obberia.cpos.dialog.AllGoodsDetailsOperationDialog;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.FloatDialog;
import com.obberia.cpos.dialog.MemberInfoDialog;
import com.obberia.cpos.dialog.MemberLoginDialog;
import com.obberia.cpos.dialog.ProgressBarDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.presentation.MessagePresentation;
import com.obberia.cpos.presentation.PresentationWrapper;
import com.obberia.cpos.presentation.SelfBuyPresentation;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.Membership;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.service.member.MemberAction;
import com.obberia.util.BaseUtil;
import com.obberia.util.ButtonUtils;

import java.util.ArrayList;
import java.util.List;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;
import com.obberia.bean.RefundBean;
import com.obberia.cpos.appinterface.OnPermissionSucCallback;
import com.obberia.cpos.dialog.LastBillDialog;
import com.obberia.cpos.fragment.kucun.BusinessQueryFragment;
import com.obberia.cpos.util.AuthUtil;
import com.obberia.cpos.util.DrawableUtil;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.SalesTable;
import com.obberia.library.itemdivider.CommonItemDecoration;
import com.obberia.service.trade.ZkmOperationUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.TrainingModeUtils;
import java.util.Arrays;
import android.text.TextUtils;
import androidx.core.content.ContextCompat;
import butterknife.OnClick;
import com.obberia.cpos.dialog.GiveDialog;
import com.obberia.cpos.util.IotUtil;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.global.AppBaseData;
import com.obberia.service.goods.GoodsAndCashCenter;
import com.obberia.service.table.KitTableControl;
import com.obberia.util.PosOptUtil;
import com.obberia.util.StringUtils;
import com.obberia.util.ViewUtils;
import android.content.DialogInterface;
import android.content.Intent;
import com.obberia.cpos.activity.CameraActivity;
import com.obberia.cpos.device.sunmi.SunmiDeviceService;
import com.obberia.cpos.dialog.AddMemberDialog;
import com.obberia.cpos.dialog.EditMemberStored;
import com.obberia.cpos.dialog.MemberChooseDialog;
import com.obberia.cpos.dialog.MessageDialog;
import com.obberia.util.DeviceUtil;
import com.obberia.util.NetUtil;
import com.obberia.cpos.device.LedManagerUtil;
import com.obberia.cpos.tinker.BuildInfo;
import com.obberia.cpos.util.PYPUtil;
import com.obberia.util.CashTempBillUtil;
import com.google.gson.JsonObject;
import com.obberia.bean.CommonBean;
import com.obberia.cpos.dialog.RefundHouJieDialog;
import com.obberia.cpos.dialog.TurnDishDialog;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.KitRefundInfo;
import com.obberia.db.entity.TurnDishInfos;
import com.obberia.library.widget.LoadingDialog;
import java.util.HashSet;
import java.util.Set;
import com.obberia.api.PosUrl;
import com.obberia.cpos.device.LedManager;
import com.obberia.cpos.dialog.CustomDialog;
import com.obberia.cpos.presentation.SunmiPresentation;
import com.obberia.library.util.DeviceUtils;
import com.obberia.service.goods.CalculationGoods;
import com.google.gson.JsonArray;
import java.util.Collections;
import org.json.JSONException;
import com.obberia.bean.VoucherItemData;
import com.obberia.cpos.dialog.GuaDanDialog;
import com.obberia.service.trade.JHTGPayUtils;
import com.obberia.api.PosApi;
import com.obberia.cpos.dialog.KitPzDialog;
import com.obberia.db.dao.BranchTableDB;
import com.obberia.db.dao.HaveChooseItemDB;
import com.obberia.db.dao.TemporarySalesTableDB;
import com.obberia.db.entity.BranchTable;
import com.obberia.db.entity.DietOrderDetail;
import com.obberia.db.entity.DietOrderInfo;
import com.obberia.db.entity.TemporarySalesTable;
import com.obberia.library.util.NetworkUtils;
import com.obberia.service.mqtt.MQtt;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.DataConverterUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import android.os.Bundle;
import com.obberia.cpos.dialog.BtOptionalGoodsDialog;
import com.obberia.cpos.fragment.CashFragment;
import com.obberia.db.entity.TableInfo;
import com.obberia.util.HaveChooseItemUtil;
import java.util.Iterator;

/**
 * Cart panel of the cash desk. It is built from layout_cash_desk2 and also registers itself as the
 * self-service interface, so second-screen actions land here.
 *
 * Cash desk view that handles member login, lookup and registration through dialogs. It reports
 * results to the command manager when one is attached.
 *
 * 收银台面板ViewGroup
 *
 * Cashier desk panel that shows the cart, runs the turn-dish and refund flows, and refreshes the
 * weigher and customer displays after cart changes.
 *
 * 台号布局
 */
public class CashDeskViewGroup extends RelativeLayout
        implements
        SelfOperaInterface,
        SelectGoodsAdapter.ItemClickListener,
        SelectGoodsAdapter.OnSelectedPosChangedListener {

    //扫码更新ui回调
    private onGoodsUICallback goodsUICallback;
    /**
     * Shelf-label mode flag. When true, the cart edit dialog, member entry, whole-order remark and
     * pending-order loading all return early, and modeSwitch pulls the stored shelf order instead
     * of showing pending orders.
     */
    public boolean shelvesMode = false;
    //挂单信息
    private ArrayList<HaveChooseCashingMessage> guaDanInfos;
    /**
     * Built on the first successful initGua load and then reused; later loads only hand it new
     * data through upDateData, so decorations and the layout manager are set once.
     */
    private GuaDanAdapter guaDanAdapter;
    /**
     * Taken from the host activity in the constructor. The send methods and the lookup success
     * paths check it for null before sending command code 100 JSON strings.
     */
    public TinyCommandManager mCommandManager;
    /**
     * Member logged into the current order, or null. memberLogin and refreshMem set it,
     * memberLoginOut clears it, and the price recalculations in refreshGoodsCarAfterMemChange and
     * changeWeight pass it to GoodsAndCashCenter.
     */
    public Membership currentMember;
    /**
     * Optional. When set, member login pushes member info to it and logout calls closeFace on it.
     */
    private FloatDialog floatDialog;
    //商品列表适配器
    private SelectGoodsAdapter selectGoodsAdapter;
    /**
     * Set by the host through setWeightViewGroup; cart taps, pend, clear and delete redraws call
     * it directly, so it must be set before those run.
     */
    private WeightViewGroup weightViewGroup;
    /**
     * The inflating Context cast to PosMainActivity in the constructor, so this view can only be
     * inflated inside that activity.
     */
    private PosMainActivity posMainActivity;
    /**
     * Counts addMember retries made from queryMember type 2 failures; values 0, 1 and 2 allow a
     * retry, so failures lead to at most three addMember calls over the life of this view.
     */
    int num = 0;

    /**
     * Returns the list loaded by initGua, or a fresh empty list before the first load so the size
     * checks in setPrepackage and guadan never see null; that empty list is not stored.
     */
    public ArrayList<HaveChooseCashingMessage> getGuaDanInfos() {
        if (guaDanInfos == null)
            return new ArrayList<>();
        return guaDanInfos;
    }

    /**
     * Decides whether rebuilt member button text ends with the memKeyBoard shortcut label; the
     * button is not redrawn here, only on the next login, logout or mode switch.
     */
    public void setShowKeyValue(boolean showKeyValue) {
        isShowKeyValue = showKeyValue;
    }

    /**
     * Goods area set through setGoodsViewGroup; refreshed after goods add, delete, discount, price
     * change, refund and clear.
     */
    private GoodsViewGroup goodsViewGroup;

    /**
     * Stores the member shortcut label shown on the button and the reprint key passed to
     * LastBillDialog; both take effect on the next text rebuild or dialog open.
     */
    public void setMemKeyBoard(String memKeyBoard, String reprintKey) {
        this.memKeyBoard = memKeyBoard;
        qKeyReprint = reprintKey;
    }

    //为true代表是预包装
    private boolean isPrePack;

    /**
     * Kept so scanSunmi can route scanned text into an open login dialog and lookup callbacks can
     * dismiss it after a result.
     */
    private MemberLoginDialog loginDialog;
    /**
     * Kept so scanSunmi can route scanned text into an open member info dialog; reassigned each
     * time one is opened.
     */
    private MemberInfoDialog memberInfoDialog;
    /**
     * Shortcut label appended to the member button text when isShowKeyValue is true.
     */
    private String memKeyBoard;
    //快捷键 再打一单数值
    private String qKeyReprint;
    //操作按钮
    private OperationViewGroup mOperationViewGroup;

    public CashDeskViewGroup(Context context) {
        this(context, null);
    }

    public CashDeskViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * No adapter exists after construction; the host must call onInflateFinish so init builds the
     * cart adapter, loads pending orders and sets the trade code.
     */
    public CashDeskViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the layout's children become children of this RelativeLayout
        // and ButterKnife binds against them.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_cash_desk2, this, true);
        ButterKnife.bind(this, view);
        posMainActivity = (PosMainActivity) context;
        // Registers this view on PresentationWrapper so second-screen plus, minus, delete, clear
        // and member actions call subOpera, addOpera, delete, clearAll and loginMember here.
        PresentationWrapper.getInstance().setSelfInterface(this);
        // Read once; a command manager attached to the activity later reaches this view only if
        // mCommandManager is reassigned.
        mCommandManager = posMainActivity.getmCommandManager();
    }

    /**
     * Holder for the weight panel; addWeightView adds the panel and makes it visible.
     */
    @BindView(R.id.frame_weight) FrameLayout mFrameLayoutWeight;
    //商品列表
    @BindView(R.id.list_selectgoods_cashdesk) RecyclerView recyclerViewSelectGoods;
    //挂单按钮
    //挂单
    @BindView(R.id.btn_guadan) public Button btnGuadan;
    //会员
    @BindView(R.id.btn_member) public Button btnMember;
    /**
     * Shows element [2] of the amount array, the amount due, negated in refund mode.
     */
    @BindView(R.id.total_amt_cashdesk) TextView totalAmtView;
    /*减 减免 折后价合计*/
    @BindView(R.id.jian_amt_cashdesk) TextView mJianAmt;
    /**
     * Code view shown only in shelf mode, where tradeCode is hidden.
     */
    @BindView(R.id.textView_cash_number) TextView tradeCodeView;
    @BindView(R.id.tablecode_cashdesk) TextView tableNameView;
    //单号
    @BindView(R.id.textView_cash_name) TextView tradeCode;
    /**
     * Page-up arrow of the cart list.
     */
    @BindView(R.id.last_page_cashdesk) ImageView lastView;
    /**
     * Page-down arrow of the cart list.
     */
    @BindView(R.id.next_page_cashdesk) ImageView nextView;
    /**
     * Previous-trade panel filled by visibleLastTradeLayout and hidden by goneLastTradeLayout.
     */
    @BindView(R.id.layout_cash_info_last) RelativeLayout lastTradeLayout;
    /**
     * Its layout rule flips between aligned to the parent bottom (retail, shelf) and above
     * tableLayout (table mode).
     */
    @BindView(R.id.amount_info) RelativeLayout amountLayout;
    /**
     * Column header row of the cart list.
     */
    @BindView(R.id.layout_item_header) public ViewGroup headerGroup;
    /**
     * Column titles; titles 2 and 3 change text and gravity between setPrepackage and setKitMode.
     */
    @BindView(R.id.tv_title_1) TextView mTextViewTitle1;
    @BindView(R.id.tv_title_2) TextView mTextViewTitle2;
    @BindView(R.id.tv_title_3) TextView mTextViewTitle3;
    @BindView(R.id.tv_title_4) TextView mTextViewTitle4;
    /**
     * tab菜牌 开台模式
     */
    @BindView(R.id.tv_title_holder) TextView mTextViewTitleHolder;
    /**
     * Shows element [1] of the amount array, the total reduction.
     */
    @BindView(R.id.discount_amt_cashdesk) TextView favorView;
    /**
     * Shows element [0] of the amount array, the original total.
     */
    @BindView(R.id.yuanjia_amt_cashdesk) TextView yuanAmtView;
    @BindView(R.id.jian_top_cashdesk) TextView mJianView;
    @BindView(R.id.gong_top_cashdesk) TextView mGongView;
    //挂单
    @BindView(R.id.recyclerView_guadan) RecyclerView recyclerViewGuaDan;
    /**
     * Opens the full pending-order dialog; visible only when more than two pending orders are
     * loaded.
     */
    @BindView(R.id.btn_more) Button btnMore;
    /**
     * Visible only when the self_buy preference is on.
     */
    @BindView(R.id.imageView_self_logo) ImageView imageViewSelfLogo;
    /**
     * Refund marker, shown while the order is in refund mode.
     */
    @BindView(R.id.imageView_ret_logo) ImageView retLogo;
    //训练模式 logo
    @BindView(R.id.imageView_train_mode_logo) ImageView imageView_train_mode_logo;
    //table
    @BindView(R.id.table_layout) RelativeLayout tableLayout;
    /**
     * People count of the table; tapping it runs modifyPeopleOnClick.
     */
    @BindView(R.id.people_tv) TextView peopleModify;
    /**
     * Table name, with its code appended unless the table is joined.
     */
    @BindView(R.id.table_name) TextView tvTableName;
    //上一单信息 table 模式
    @BindView(R.id.btn_pre_order) TextView tv_pre_order;
    //------------------------------初始化----------------------------------------------
    //挂单回调
    private ScannerViewGroup.guadanCompleteCallback completeCallback;

    /**
     * Reads the self_buy preference, which defaults to false, so the logo stays hidden unless the
     * preference was set.
     */
    private void startSelfBuyPresent() {
        if (SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "self_buy", false)) {
            imageViewSelfLogo.setVisibility(VISIBLE);
        } else {
            imageViewSelfLogo.setVisibility(GONE);
        }
    }

    /**
     * Switches to the retail layout. Leaving shelf mode first empties the cart and zeroes the
     * amounts; then the member button shows, pending-order controls follow isPrePack, and an
     * existing order has its amounts and member redrawn.
     */
    public void setPrepackage(boolean isPrePack) {
        this.isPrePack = isPrePack;
        LogUtil.D("shelvesMode: " + shelvesMode);
        // Only a switch out of shelf mode clears the cart; shelvesMode is reset right after, so a
        // second call does not clear again.
        if (shelvesMode) {
            // Calls cleanButNotShelvesTemp on the operation panel, so mOperationViewGroup must be
            // set before a shelf-to-retail switch.
            mOperationViewGroup.cleanButNotShelvesTemp();
            setUpView(new double[]{0, 0, 0});
        }
        shelvesMode = false;
        btnMember.setVisibility(VISIBLE);
        // Pre-pack hides the pend button, the pending list, the more button and the previous-trade
        // panel; only the else branch makes the first two visible again.
        if (isPrePack) {
            btnGuadan.setVisibility(INVISIBLE);
            recyclerViewGuaDan.setVisibility(INVISIBLE);
            btnMore.setVisibility(INVISIBLE);
            goneLastTradeLayout();
        } else {
            btnGuadan.setVisibility(VISIBLE);
            recyclerViewGuaDan.setVisibility(VISIBLE);
            // Only shows btnMore; hiding it for two or fewer orders is left to initGua.
            if (getGuaDanInfos().size() > 2) {
                btnMore.setVisibility(VISIBLE);
            }
            // Amounts and member are redrawn only for an existing order; a null order leaves the
            // previous values on screen.
            HaveChooseCashingMessage cashingMessage = MyResManager.getInstance().theCashingMessage;
            if (cashingMessage != null) {
                // Amount array used across this class: [0] original total, [1] reduction =
                // discount + give + JHTG discount, [2] due = real price - JHTG pay - JHTG
                // discount. Example: total 100, discount 10, give 5, JHTG discount 3, real 82,
                // JHTG pay 20 gives {100, 18, 59}.
                setUpView(new double[]{
                        cashingMessage.getTotalPrice(),
                        MathUtils.refinedCaculationAdd(
                                cashingMessage.getDiscountPrice(),
                                cashingMessage.getGivePrice(),
                                cashingMessage.getJhtgDiscountAmount()),
                        //实际支付金额 = 实收 - jhtg支付金额 - jhtg抵扣金额
                        MathUtils.refinedCaculationSubt(
                                MathUtils.refinedCaculationSubt(
                                        cashingMessage.getRealPrice(),
                                        cashingMessage.getJhtgPayAmount()),
                                cashingMessage.getJhtgDiscountAmount())});
                // A member saved on the order is logged back in, which also reprices; without one
                // the button goes back to its placeholder text and prices are left as they are.
                if (cashingMessage.getMs() != null) {
                    memberLogin(cashingMessage.getMs());
                } else {
                    currentMember = null;
                    btnMember.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_app_normal));
                    if (isShowKeyValue)
                        btnMember.setText(String.format("%s %s", getContext().getString(R.string.click_membership), memKeyBoard));
                    else
                        btnMember.setText(getContext().getString(R.string.click_membership));
                    btnMember.setCompoundDrawables(null, null, null, null);
                }
            }
        }
        // Retail layout: previous-order summary and trade label visible; table name, shelf code
        // view and table strip hidden.
        tv_pre_order.setVisibility(VISIBLE);
        tableNameView.setVisibility(GONE);
        tradeCode.setVisibility(VISIBLE);
        tradeCodeView.setVisibility(GONE);
        tableLayout.setVisibility(GONE);
        // Anchors the amount block to the bottom because the table strip is hidden in this mode.
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) amountLayout.getLayoutParams();
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        amountLayout.setLayoutParams(layoutParams);

        // Left-aligned titles 2 and 3 with plain price and quantity text, unlike the centred
        // state/quantity titles of setKitMode.
        mTextViewTitle2.setGravity(Gravity.CENTER_VERTICAL);
        mTextViewTitle2.setText(getContext().getString(R.string.selling_price));
        mTextViewTitle3.setGravity(Gravity.CENTER_VERTICAL);
        mTextViewTitle3.setText(getContext().getString(R.string.quantity_quantity));
    }

    /**
     * Switches to the table-service layout: pending orders hidden, table strip shown with the
     * amount block above it, titles centred. An existing order has its people count, table name,
     * amounts, member and bill code redrawn.
     */
    public void setKitMode() {
        isPrePack = false;
        shelvesMode = false;
        // Leaving pre-pack and shelf modes here means later clicks on the member button are
        // allowed again.
        btnMember.setVisibility(VISIBLE);

        btnGuadan.setVisibility(GONE);
        recyclerViewGuaDan.setVisibility(GONE);
        tableNameView.setVisibility(GONE);
        tradeCode.setVisibility(VISIBLE);
        tradeCodeView.setVisibility(GONE);


        mTextViewTitle2.setGravity(Gravity.CENTER);
        mTextViewTitle2.setText(getContext().getString(R.string.selling_price));
        mTextViewTitle3.setGravity(Gravity.CENTER);
        // Title 3 joins the state and quantity strings with a slash, since table lines show a
        // sending state next to the quantity.
        mTextViewTitle3.setText(getContext().getString(R.string.state) + "/" + getContext().getString(R.string.quantity_quantity));
        tableLayout.setVisibility(VISIBLE);
        // The previous-trade panel is never shown in table mode.
        lastTradeLayout.setVisibility(GONE);

        // The ALIGN_PARENT_BOTTOM rule is removed before ABOVE is added, so the block sits
        // directly over the table strip instead of stretching between both anchors.
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) amountLayout.getLayoutParams();
        layoutParams.removeRule(ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(ABOVE, tableLayout.getId());
        amountLayout.setLayoutParams(layoutParams);
        HaveChooseCashingMessage msg = MyResManager.getInstance().theCashingMessage;
        if (msg != null) {
            // Shows the people-count label followed by the number, e.g. 4 people renders the
            // label, a space, 4 and a trailing space.
            peopleModify.setText(String.format("%s %d ", getContext().getString(R.string.people_number), msg.getTablePeople()));
            // A table without join code shows name and code joined by a dash, e.g. name Hall and
            // code 03 gives Hall-03; a joined table shows its name only.
            if (BaseUtil.isNull(msg.getTableInfo().getJoinCode())) {
                tvTableName.setText(msg.getTableName() + "-" + msg.getTableCode());
            } else {
                tvTableName.setText(msg.getTableName());
            }
            setUpView(new double[]{
                    msg.getTotalPrice(),
                    MathUtils.refinedCaculationAdd(
                            msg.getDiscountPrice(),
                            msg.getGivePrice(),
                            msg.getJhtgDiscountAmount()),
                    //实际支付金额 = 实收 - jhtg支付金额 - jhtg抵扣金额
                    MathUtils.refinedCaculationSubt(
                            MathUtils.refinedCaculationSubt(
                                    msg.getRealPrice(),
                                    msg.getJhtgPayAmount()),
                            msg.getJhtgDiscountAmount())});
            LogUtil.D("message会员：" + (msg.getMs() == null));
            if (msg.getMs() != null) {
                memberLogin(msg.getMs());
            } else {
                // No member on the order: placeholder text and no logout icon; currentMember is
                // cleared after the button is reset.
                btnMember.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_app_normal));
                if (isShowKeyValue)
                    btnMember.setText(String.format("%s %s", getContext().getString(R.string.click_membership), memKeyBoard));
                else
                    btnMember.setText(getContext().getString(R.string.click_membership));
                btnMember.setCompoundDrawables(null, null, null, null);
                currentMember = null;
            }
            // Mode 1 reuses the order's own bill code; any other mode generates a fresh trade
            // code.
            if (msg.getMode() == 1) {
                setTradeCodeForKit(msg.getBillCode());
            } else {
                maKeTradeCode();
            }
        }
    }

    /**
     * 餐饮模式信息
     */
    private boolean kitMode;

    /**
     * Rebuilds the cart adapter over the shared order for table mode or fast-food mode, creating
     * an empty order first if none exists. Table mode pushes a non-empty cart to the second screen
     * with the last item's photo. Pending orders reload at the end; shelf mode also pulls its
     * stored order.
     */
    public void modeSwitch(boolean tableMode) {
        LogUtil.D("mode switch tableMode: " + tableMode);
        // kitMode is saved so later init calls build the same adapter type; the new adapter does
        // not receive the weight panel from here.
        selectGoodsAdapter = null;
        kitMode = tableMode;
        // An empty order is created and stored when missing, so every getter below can be called
        // without null checks.
        HaveChooseCashingMessage message = MyResManager.getInstance().theCashingMessage;
        if (message == null) {
            message = new HaveChooseCashingMessage();
            MyResManager.getInstance().theCashingMessage = message;
        }
        if (tableMode) {
            //餐饮模式对应中桌台点菜
            tableLayout.setVisibility(VISIBLE);

            // Same layout switch as setKitMode: bottom rule removed, amount block placed above the
            // table strip.
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) amountLayout.getLayoutParams();
            layoutParams.removeRule(ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(ABOVE, tableLayout.getId());
            amountLayout.setLayoutParams(layoutParams);
            List<HaveChooseItem> list = message.getHaveChooseItems();
            //餐饮模式对于adapter
            selectGoodsAdapter = new KitModeGoodsCarAdapter(list);
            selectGoodsAdapter.setOnItemClickListener(this);
            if (list != null && list.size() > 0) {
                // Second screen gets the plain discount and real price here, not the JHTG-adjusted
                // values setUpView receives in setPrepackage.
                refreshPresentation(list, new double[]{
                                message.getTotalPrice(),
                                message.getDiscountPrice(),
                                message.getRealPrice()},
                        true,
                        false
                );
                // Shows the photo of the last item in the list.
                setGoodsPhotoOnSecScreen(list.get(list.size() - 1).getGoods(), 0);
            }
            selectGoodsAdapter.setOnSelectedPosChangedListener(this);
            recyclerViewSelectGoods.setAdapter(selectGoodsAdapter);
            // Called after the adapter is attached, so the RecyclerView can render the moved
            // selection.
            selectGoodsAdapter.lastOne();
        } else {
            //快餐对应点餐
            tableLayout.setVisibility(GONE);
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) amountLayout.getLayoutParams();
            layoutParams.addRule(ALIGN_PARENT_BOTTOM);
            amountLayout.setLayoutParams(layoutParams);
            // Fast-food adapter also follows the order's add-to-top setting, which flips which end
            // new goods land on.
            selectGoodsAdapter = new SelectGoodsAdapter(message.getHaveChooseItems());
            selectGoodsAdapter.setAddGoodsToTop(message.isAdditionGoodsToTop());
            selectGoodsAdapter.setOnItemClickListener(this);
            selectGoodsAdapter.setOnSelectedPosChangedListener(this);
            recyclerViewSelectGoods.setAdapter(selectGoodsAdapter);
        }

        // Shelf mode loads its single stored order; initGua below returns early in that mode, so
        // no pending orders appear.
        if (shelvesMode) {
            asyncPullShelvesOrder(completeCallback);
        }
        // Mode 2 orders never show the previous-trade panel.
        if (message.getMode() == 2) {
            lastTradeLayout.setVisibility(View.GONE);
        }
        initGua();
    }

    /**
     * Entry point after inflation: init builds the adapter and pending list, then the self-service
     * logo is applied. Setters for the UI callback and panels should run first, since init can
     * reach them through member logout.
     */
    public void onInflateFinish() {
        LogUtil.D("done on finish inflate method");
        init();
        startSelfBuyPresent();
    }

    /**
     * Second-screen minus. The count after subtracting one decides: 3 becomes 2 and sets quantity
     * 2, while 1 becomes 0 and deletes the selected line through the operation panel.
     */
    @Override
    public void subOpera(int number, int timeStep) {
        number = number - 1;
        if (number < 1) {
            mOperationViewGroup.onDelClick();
        } else {
            mOperationViewGroup.onChNumClick(number);
        }
    }

    /**
     * Second-screen plus sets the selected line's quantity to number + 1, e.g. 2 becomes 3.
     */
    @Override
    public void addOpera(int number, int timeStep) {
        mOperationViewGroup.onChNumClick(number + 1);
    }

    /**
     * The operation panel deletes the line the adapter currently selects.
     */
    @Override
    public void delete(int position) {
        mOperationViewGroup.onDelClick();
    }

    /**
     * Second-screen clear: empties the cart without a trade change and logs the member out; the
     * empty put number means no pending order is deleted.
     */
    @Override
    public void clearAll() {
        clearShopCar(false, "", true);
    }

    /**
     * Looks up a member by the keycode sent from the self-service screen. Success logs them in;
     * failure shows a tip and, when a self-service presentation exists, mirrors the error there.
     */
    @Override
    public void loginMember(String keycode) {
        MemberAction.getMemberShipWrapper(keycode, null, new MemberAction.onGetMemberSuccessListener() {
            @Override
            public void onSuccess(Membership membership) {
                memberLogin(membership);
            }

            @Override
            public void onFail(CtrlResult<Membership> result) {
                TipDialog dialog = DialogShowManager.show(result.getRespMsg(), getContext());
                SelfBuyPresentation selfBuyPresentation = PresentationWrapper.getInstance().getSelfBuyPresentation();
                if (selfBuyPresentation != null) {
                    MessagePresentation messagePresentation = selfBuyPresentation.error(result.getRespMsg(), dialog);
                    // DialogShowManager.show can return null; then the presentation message stays
                    // and no OK handler is wired.
                    if (dialog == null) {
                        return;
                    }
                    dialog.setSelf(true);
                    // OK closes both the local tip and the mirrored presentation message, keeping
                    // the two screens in step.
                    dialog.setOnClickOk(v -> {
                        dialog.dismiss();
                        messagePresentation.cancel();
                    });
                }
            }
        });
    }

    public void addWeightView(WeightViewGroup view) {
        // The added panel is the one later held in weightViewGroup by the host.
        mFrameLayoutWeight.addView(view);
        mFrameLayoutWeight.setVisibility(VISIBLE);
    }


    /**
     * Sends one cart line's goods, quantity, original pay amount and real price to the second
     * screen as strings, e.g. amount 1.5 is sent as 1.5.
     */
    private void setPresentationGoodsInfo(HaveChooseItem hci) {
        PresentationWrapper.getInstance().setWeight(hci.getGoods(), String.valueOf(hci.amount),
                String.valueOf(hci.getOrgPayAmt()),
                String.valueOf(hci.realPrice));
    }

    private boolean isShowKeyValue;

    /**
     * Handles a cart row tap, or a synthetic one with a null view or autoClick, and opens the item
     * operation dialog only when every guard passes. Each guard exit after shelf mode calls
     * setCanShowAllDetailsDialog(true) so the adapter can open a dialog on a later tap.
     */
    @Override
    public void onItemClicked(int pos, View view, int orderStatus, boolean autoClick) {
        if (shelvesMode) {
            LogUtil.I("货架签模式不允许购物车编辑弹窗");
            return;
        }
        // autoClick comes from the adapter, not the user; unless the goods-details config is 1 no
        // dialog opens.
        if (autoClick && BaseUtil.getSaleConfig().getGoodsDetails() != 1) {
            //此模式下,点击事件不是用户触发，不弹出悬窗
            selectGoodsAdapter.setCanShowAllDetailsDialog(true);
            return;
        }
        // A null view comes from openGoodsDetailDialog and skips the double-tap guard.
        if (view != null && ButtonUtils.isFastDoubleClick(view.getId())) {
            //实现多次点击同一事件,只执行第一次
            selectGoodsAdapter.setCanShowAllDetailsDialog(true);
            return;
        }
        // The shared order must exist here; its list is read without a null check.
        List<HaveChooseItem> items = MyResManager.getInstance().theCashingMessage.getHaveChooseItems();
        if (items.isEmpty()) {
            selectGoodsAdapter.setCanShowAllDetailsDialog(true);
            return;
        }
        // Guards a selection left over from a longer list, e.g. pos 3 on a three-item list.
        if (pos > items.size() - 1) {
            selectGoodsAdapter.setCanShowAllDetailsDialog(true);
            return;
        }
        HaveChooseItem hci = items.get(pos);
        // Weigher and second screen show the tapped line before any lock check, so a locked line
        // is still displayed.
        weightViewGroup.refreshMoney(hci);
        setPresentationGoodsInfo(hci);
        // For a package detail, finds its head (same package id, not a detail); if several heads
        // share the id the last one wins. A head with status 1 or 4 or a returned or turned status
        // locks its details without a toast.
        if (hci.isPackDetail) {
            // 禁止套菜明细操作
            HaveChooseItem groupItem = null;
            for (HaveChooseItem item: items) {
                if ((item.getPackageId() == hci.getPackageId()) && !item.isPackDetail) {
                    groupItem = item;
                }
            }
            if (groupItem != null && (groupItem.getGoodsStatus() == 1 || groupItem.getGoodsStatus() == 4 ||
                    BaseUtil.isTuiOrTurn(groupItem.getGoodsStatus()))) {
                selectGoodsAdapter.setCanShowAllDetailsDialog(true);
                return;
            }
        }
        // Lines tied to a table (table id above 0) with status 1, 4 or a returned or turned status
        // are locked and a toast explains why.
        if (hci.getTable_id() > 0 && (hci.getGoodsStatus() == 1 || hci.getGoodsStatus() == 4 ||
                BaseUtil.isTuiOrTurn(hci.getGoodsStatus()))) {
            selectGoodsAdapter.setCanShowAllDetailsDialog(true);
            AppHandler.showUIToast(getContext().getString(R.string.no_opera_luodan_goods));
            return;
        }
        // All guards passed: the operation dialog opens for this position with the caller's
        // orderStatus.
        showOperaDialog(pos, orderStatus);
    }

    /**
     * Opens the dialog for the current selection as if tapped, with a null view so the double-tap
     * guard is skipped; nothing happens when nothing is selected or the adapter is empty.
     */
    public void openGoodsDetailDialog(int orderStatus) {
        int pos = selectGoodsAdapter.getSelectPos();
        if (pos < 0 || selectGoodsAdapter.getItemCount() <= 0) {
            return;
        }
        onItemClicked(pos, null, orderStatus,false);
    }

    /**
     * Builds the item operation dialog bound to this adapter. Super-admin is true for every
     * orderStatus except 3. Its delete button routes to allDeleteSelect; OK validates, adopts the
     * dialog's order, redraws, then optionally changes the sale price in the background.
     */
    private void showOperaDialog(int pos, int orderStatus) {
        AllGoodsDetailsOperationDialog dialog = new AllGoodsDetailsOperationDialog(getContext(), pos, orderStatus);
        dialog.setShelvesMode(shelvesMode);
        // Pre-pack and shelf flags let the dialog limit its own actions to the current mode.
        dialog.setPrepackMode(isPrePack);
        dialog.setSelectGoodsAdapter(selectGoodsAdapter);
        dialog.setSuperAdmin(orderStatus != 3);
        dialog.setOnBtnClickListener(v -> {
            if (v.getId() == R.id.ok_ps) {
                allDeleteSelect(dialog);
            }
        });
        dialog.show();
        // OK handler is wired after show(); a true checkXJAndSpec keeps the dialog open so the
        // cashier can correct the line.
        dialog.setOkOnClick(v -> {
            if (dialog.checkXJAndSpec()) {
                return;
            }
            // A package detail line refreshes its taste data before the edited order is adopted.
            if (dialog.getmChooseItem().isPackDetail) {
                dialog.refreshTaste();
            }
            // Replaces the shared order with the dialog's working order before redrawing, so
            // refreshOptDetail reads the edited values.
            MyResManager.getInstance().theCashingMessage = dialog.getmCurCashTemp();
            refreshOptDetail();
            // 如果允许改价，异步修改售价
            if (dialog.isAllowChangeSalePrice()) {
                // 显示加载框
                ProgressBarDialog ad = new ProgressBarDialog(getContext(), R.style.Transparent);
                ad.show();
                dialog.asyncChangeSalePrice(new CtrlTask.ICtrlResp<Void>() {
                    @Override
                    public void onSuccess(CtrlResult<Void> result) {
                        ad.dismiss();
                        goodsViewGroup.refresh();
                        dialog.dismiss();
                    }
                    @Override
                    public void onFailOrCancel(CtrlResult<Void> result) {
                        ad.dismiss();
                        dialog.dismiss();
                        // Failure keeps the local edit already adopted above and only reports the
                        // message.
                        DialogShowManager.show(result.getRespMsg(), getContext());
                    }
                });
            } else {
                dialog.dismiss();
            }
        });
    }

    /**
     * Callbacks from the cart panel to the scan and goods area.
     *
     * Callbacks through which this view updates the scan-side UI: amount due, scan mode, member
     * price and last-order display.
     *
     * Implemented by the host so this view can update the amount, member price, scan view and
     * last-order views.
     */
    public interface onGoodsUICallback {//展示商品
        //进入收银页面
        void expand2ScanMode();
        /**
         * Called after cart, price, member and refund changes so the scan side redraws its list.
         */
        void updateScanViewGroup();
        //展示会员价格
        void showMemPrice(Membership membership);
        //隐藏最近一单
        void goneLastOrderView();
        //展示最近一单
        void showLastOrderView(String lastTrade, String betime, double cash, double money, double disc);
        //更改待收金额 - 左下角
        void showNeedPayAmtView(String msg);
    }

    /**
     * Dismisses the item dialog first, then the operation panel deletes the selected line.
     */
    private void allDeleteSelect(AllGoodsDetailsOperationDialog allGoodsDetailsOperationDialog) {
        allGoodsDetailsOperationDialog.dismiss();
        mOperationViewGroup.onDelClick();
    }

    /**
     * 按当前单据刷新金额、商品列表和副屏
     */
    private void refreshOptDetail() {
        // Reads the shared order again, so it must already hold the edited order assigned by the
        // caller.
        HaveChooseCashingMessage theCashingMessage = MyResManager.getInstance().theCashingMessage;
        List<HaveChooseItem> haveChooseItems = theCashingMessage.getHaveChooseItems();
        // Same array rule as setPrepackage, e.g. total 50, discount 5, give 0, JHTG discount 0,
        // real 45, JHTG pay 0 gives {50, 5, 45}.
        double[] arr = {theCashingMessage.getTotalPrice(),
                MathUtils.refinedCaculationAdd(theCashingMessage.getDiscountPrice(), theCashingMessage.getGivePrice(),
                        theCashingMessage.getJhtgDiscountAmount()),
                MathUtils.refinedCaculationSubt(MathUtils.refinedCaculationSubt(theCashingMessage.getRealPrice(),
                        theCashingMessage.getJhtgPayAmount()), theCashingMessage.getJhtgDiscountAmount())};
        setUpView(arr);
        if (selectGoodsAdapter != null) {
            // resetData reloads the adapter from the order's list, so edits made on a replaced
            // order object show up.
            selectGoodsAdapter.resetData(haveChooseItems);
        }
        if (goodsUICallback != null) {
            goodsUICallback.updateScanViewGroup();
        }
        // isNew true and isInnerSend false, so the ix goods payload goes out immediately.
        refreshPresentation(haveChooseItems, arr, true, false);
    }

    /**
     * Fired by the adapter when selection moves; shows the newly selected goods' photo when after
     * is inside the list, e.g. after 2 with three items shows item 2.
     */
    @Override
    public void onPosChanged(int before, int after) {
        LogUtil.E("before: " + before);
        LogUtil.E("after: " + after);
        List<HaveChooseItem> haveChooseItems = MyResManager.getInstance().theCashingMessage.getHaveChooseItems();
        if (haveChooseItems.size() > after) {
            LogUtil.E(" ====== ");
            //副屏展示选中商品图片
            setGoodsPhotoOnSecScreen(haveChooseItems.get(after).getGoods(), 0);
        }
    }

    public void setFloatDialog(FloatDialog floatDialog) {
        // Stored for member login and logout to update or close; may stay null.
        this.floatDialog = floatDialog;
    }

    //设置挂单回调
    public void setCompleteCallback(ScannerViewGroup.guadanCompleteCallback completeCallback) {
        // Read at click time by the pend button listener and by pending-order taps.
        this.completeCallback = completeCallback;
    }

    //设置商品列表ui回调
    public void setGoodsUICallback(onGoodsUICallback goodsUICallback) {
        // Most redraw paths call this callback without checking it, so the host should set it
        // before onInflateFinish.
        this.goodsUICallback = goodsUICallback;
    }

    /**
     * Passes the weigher to the current adapter; adapters built later by init or modeSwitch do not
     * get it from here.
     */
    public void setWeightViewGroup(WeightViewGroup weightViewGroup) {
        this.weightViewGroup = weightViewGroup;
        if (selectGoodsAdapter != null) {
            selectGoodsAdapter.setWeightViewGroup(weightViewGroup);
        }
    }

    /**
     * Builds a fresh cart adapter for the current mode, attaches it with a new layout manager,
     * reloads pending orders, shows the training logo and wires the logout icon. In fast-food or
     * shelf mode it also installs a new empty shared order, so calling init discards the cart;
     * refreshAfterGuadan and clearShopCar rely on that.
     */
    private void init() {
        boolean addGoodsToTop;
        // Table layout only when kitMode is set and shelf mode is off.
        if (kitMode && !shelvesMode) {
            //餐饮模式显示桌号信息
            tableLayout.setVisibility(View.VISIBLE);
            LayoutParams layoutParams = (LayoutParams) amountLayout.getLayoutParams();
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.ABOVE, tableLayout.getId());
            amountLayout.setLayoutParams(layoutParams);

            //不是换台哦  是加菜、反结账
            HaveChooseCashingMessage theCashingMessage = MyResManager.getInstance().theCashingMessage;
            // Mode 1 and mode 2 keep the existing order and show its bill code; any other mode, or
            // no order, starts an empty table order with a new trade code.
            boolean addMode = theCashingMessage != null && theCashingMessage.getMode() == 1;
            boolean revocation = theCashingMessage != null && theCashingMessage.getMode() == 2;

            if (addMode || revocation) {
                LogUtil.D("加菜、反结账");
                selectGoodsAdapter = new KitModeGoodsCarAdapter(theCashingMessage.getHaveChooseItems());
                selectGoodsAdapter.setOnItemClickListener(this);
                // Bill code comes from the order, so the trade label matches the table bill.
                setTradeCodeForKit(theCashingMessage.getBillCode());
            } else {
                //开台
                LogUtil.D("开台");
                // Zeroes the amount views because the table starts without goods.
                clearUpView();
                HaveChooseCashingMessage message = theCashingMessage != null ? theCashingMessage : null;
                // The adapter gets null when there is no order.
                selectGoodsAdapter = new KitModeGoodsCarAdapter(message != null ? message.getHaveChooseItems() : null);
                selectGoodsAdapter.setOnItemClickListener(this);
                maKeTradeCode();
            }
        } else {
            // Fast-food and shelf layout: table strip hidden and the amount block pinned to the
            // bottom.
            tableLayout.setVisibility(View.GONE);
            LayoutParams layoutParams = (LayoutParams) amountLayout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            amountLayout.setLayoutParams(layoutParams);
            clearUpView();
            // New empty order replaces the shared one, so the cart is always empty after a
            // non-table init.
            HaveChooseCashingMessage observableNewCasher = new HaveChooseCashingMessage();
            MyResManager.getInstance().theCashingMessage = observableNewCasher;
            selectGoodsAdapter = new SelectGoodsAdapter(observableNewCasher.getHaveChooseItems());
            // Add-to-top comes from the new order, so the adapter and later selection logic agree
            // on which end is newest.
            addGoodsToTop = observableNewCasher.isAdditionGoodsToTop();
            selectGoodsAdapter.setAddGoodsToTop(addGoodsToTop);
            selectGoodsAdapter.setOnItemClickListener(this);

            // Each non-table init starts with a newly generated trade code.
            maKeTradeCode();
        }
        // The HSJ flavor removes the holder title from layout; others keep its space but hide it.
        if (FlavorUtil.isHSJ()) {
            mTextViewTitleHolder.setVisibility(View.GONE);
        } else {
            mTextViewTitleHolder.setVisibility(View.INVISIBLE);
        }

        // Common wiring for both branches: the adapter can call back into this view, and refund
        // mode always starts off.
        this.selectGoodsAdapter.setCashDeskViewGroup(this);
        this.selectGoodsAdapter.setRefundMode(false);

        // The adapter is attached before lastOne and the selection listener, so the selection
        // change is drawn on the new list.
        this.recyclerViewSelectGoods.setAdapter(selectGoodsAdapter);
        selectGoodsAdapter.setOnSelectedPosChangedListener(this);
        selectGoodsAdapter.lastOne();
        BusinessQueryFragment.NoBugLinearLayoutManager linearLayoutManager = new BusinessQueryFragment.NoBugLinearLayoutManager(
                getContext());
        // A new layout manager is installed on every init; change animations are turned off next
        // so rows update in place without flashing.
        recyclerViewSelectGoods.setLayoutManager(linearLayoutManager);
        ((SimpleItemAnimator) recyclerViewSelectGoods.getItemAnimator()).setSupportsChangeAnimations(false);

        // Pending orders reload on each init, which refreshes the list after a pend.
        initGua();

        // Training-mode logo follows TrainingModeUtils on each init.
        if (TrainingModeUtils.getInstance().isTrainingMode()) {
            imageView_train_mode_logo.setVisibility(VISIBLE);
        } else {
            imageView_train_mode_logo.setVisibility(GONE);
        }
        // DrawableUtil reports taps on the member button's left and right drawables; only the
        // right one, the logout icon set at login, acts. It asks for confirmation and then logs
        // out with repricing.
        new DrawableUtil(btnMember, new DrawableUtil.OnDrawableListener() {
            @Override
            public void onLeft(View v, Drawable left) {

            }

            @Override
            public void onRight(View v, Drawable right) {

                // The no-argument guard blocks a second tap within the double-tap window.
                if (ButtonUtils.isFastDoubleClick()) {
                    LogUtil.I("重复点击会员登出");
                    return;
                }
                TipDialog tipDialog = new TipDialog(getContext());
                tipDialog.show();

                String content = ApplicationUtil.getApp1().getString(R.string.is_sure_exit_member);
                tipDialog.setTitle(ApplicationUtil.getApp1().getString(R.string.kindly_reminder));
                tipDialog.setContent(content);
                tipDialog.set2BtnStyle();
                tipDialog.setOnClickCancel(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipDialog.dismiss();
                    }
                });
                tipDialog.setOnClickOk(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipDialog.dismiss();
                        // Logout with repricing; isHangGoods false, so the float dialog gets
                        // closeFace(true).
                        memberLoginOut(true, false, true, true);
                    }
                });
            }
        });

    }

    /**
     * 获取上一单
     *
     * @param isShow isShow
     */
    private void getLastSTData(boolean isShow) {

        // Loads the last sale in the background and writes a one-line summary: change given when
        // positive, else amount received. Refund sales show the value negated, e.g. refund with
        // change 5 shows -5.0; a sale with change 0 and received 20 shows 20.0. isShow also opens
        // the bill dialog.
        getLastSTData(new CtrlTask.ICtrlResp<RefundBean>() {
            @Override
            public void onSuccess(CtrlResult<RefundBean> result) {
                // No last sale, or no data, shows the none placeholder after the previous-order
                // label.
                if (result == null || result.getData() == null) {
                    //上一单数据为空  直接显示"无"
                    tv_pre_order.setText(String.valueOf(getContext().getString(R.string.on_single) + "：" + getContext().getString(R.string.no)));
                } else {
                    SalesTable st = result.getData().getSt();
                    if (st.getIs_refund() == 1) {
                        if (st.getChange_amount() > 0) {
                            // The != 0 test keeps a zero from turning into -0.0 when negated.
                            tv_pre_order.setText(String.valueOf(getContext().getString(R.string.last_zhaoling) + (st.getChange_amount() != 0 ? -st.getChange_amount() : st.getChange_amount())));
                        } else {
                            tv_pre_order.setText(String.valueOf(getContext().getString(R.string.last_receive) + (st.getReceived_amount() != 0 ? -st.getReceived_amount() : st.getReceived_amount())));
                        }
                    } else {
                        if (st.getChange_amount() > 0) {
                            tv_pre_order.setText(String.valueOf(getContext().getString(R.string.last_zhaoling) + st.getChange_amount()));
                        } else {
                            tv_pre_order.setText(String.valueOf(getContext().getString(R.string.last_receive) + st.getReceived_amount()));
                        }
                    }
                    // Only a button tap asks for the dialog; trade code refreshes pass false and
                    // update the text only.
                    if (isShow) {
                        LastBillDialog lastBillDialog = new LastBillDialog(getContext());
                        lastBillDialog.setSalesTable(st);
                        // The dialog gets the shortcut settings so it can show the reprint key.
                        lastBillDialog.setQKeyInfo(isShowKeyValue, qKeyReprint);
                        lastBillDialog.show();
                    }
                }
            }


            // Failures leave the previous summary text in place.
            @Override
            public void onFailOrCancel(CtrlResult<RefundBean> result) {
            }
        });
    }

    /**
     * Loads pending orders in the background through getHaveChooseCashingMessageOnly3 and binds
     * them to the horizontal list; each load also resets the item tap callback and the pend button
     * listener. Skipped in shelf mode.
     */
    private void initGua() {
        if (shelvesMode) {
            LogUtil.D("货架签界面不用加载挂单");
            return;
        }
        // The load runs off the UI thread; the response callback updates the list on completion.
        CtrlTask<ArrayList<HaveChooseCashingMessage>> getGuadan =
                new CtrlTask<>(new CtrlTask.ICtrlWork<ArrayList<HaveChooseCashingMessage>>() {
                    @Override
                    public CtrlResult<ArrayList<HaveChooseCashingMessage>> doWork() {
                        return CtrlResult.createSuccessResult(CashierFunc.newInstance().getHaveChooseCashingMessageOnly3());
                    }
                }, new CtrlTask.ICtrlResp<ArrayList<HaveChooseCashingMessage>>() {
                    @Override
                    public void onSuccess(CtrlResult<ArrayList<HaveChooseCashingMessage>> result) {
                        // Stored before any adapter work so getGuaDanInfos and keyGuaDan see the
                        // newest list.
                        guaDanInfos = result.getData();
                        // First load creates the adapter, a 35-unit item decoration and a layout
                        // manager. More than two orders show one entry in a non-scrolling row,
                        // with btnMore opening the full list; otherwise all entries scroll
                        // horizontally.
                        if (guaDanAdapter == null) {
                            guaDanAdapter = new GuaDanAdapter(guaDanInfos);

                            // The decoration is added only with the adapter, so reloads do not
                            // stack decorations.
                            recyclerViewGuaDan.addItemDecoration(new CommonItemDecoration(35, 0));
                            LinearLayoutManager layoutManager;
                            if (guaDanInfos.size() > 2) {
                                btnMore.setVisibility(VISIBLE);
                                // The overridden manager cannot scroll horizontally, so the one
                                // visible entry stays in place.
                                layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false) {
                                    @Override
                                    public boolean canScrollHorizontally() {
                                        return false;
                                    }
                                };
                                // setLimitOne(true) pairs with the non-scrolling manager: one
                                // entry shown, the rest through btnMore.
                                guaDanAdapter.setLimitOne(true);
                            } else {
                                // Two or fewer orders: a normal horizontal manager and every entry
                                // shown.
                                layoutManager = new LinearLayoutManager(getContext());
                                layoutManager.setOrientation(RecyclerView.HORIZONTAL);
                                btnMore.setVisibility(GONE);
                                guaDanAdapter.setLimitOne(false);
                            }
                            // Manager and adapter are attached only on this first-load path.
                            recyclerViewGuaDan.setLayoutManager(layoutManager);

                            recyclerViewGuaDan.setAdapter(guaDanAdapter);

                        } else {
                            // On reload only the data, btnMore visibility and the one-entry limit
                            // change; the list keeps the layout manager set on the first load.
                            guaDanAdapter.upDateData(guaDanInfos);
                            if (guaDanInfos.size() > 2) {
                                btnMore.setVisibility(VISIBLE);
                                LinearLayoutManager gridLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false) {
                                    @Override
                                    public boolean canScrollHorizontally() {
                                        return false;
                                    }
                                };
                                guaDanAdapter.setLimitOne(true);
                            } else {

                                LinearLayoutManager gridLayoutManager = new LinearLayoutManager(getContext());
                                gridLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                                btnMore.setVisibility(GONE);
                                guaDanAdapter.setLimitOne(false);
                            }
                        }

                        // Callback is replaced on every load; the latest one decides how taps
                        // behave.
                        guaDanAdapter.setCallback(new GuaDanAdapter.OnRecyclerItemClickListener() {
                            @Override
                            public void OnItemClickListener(final int position, final List<HaveChooseCashingMessage> data) {
                                // Taking a pending order needs permission 141 outside the HSJ
                                // flavor.
                                if (!FlavorUtil.isHSJ()) {
                                    AuthUtil.checkLoginEmpPermission(141, getContext(), new OnPermissionSucCallback() {
                                        @Override
                                        public void doSomething() {
                                            qd(position, data);
                                        }
                                    });
                                } else {
                                    qd(position, data);
                                }
                            }

                        });
                    }

                    @Override
                    public void onFailOrCancel(CtrlResult<ArrayList<HaveChooseCashingMessage>> result) {
                    }
                });
        // exec starts the load; the pend button listener below is set right away, before data
        // arrives.
        getGuadan.exec();
        // The lambda reads completeCallback when tapped, so a callback set after initGua still
        // applies.
        btnGuadan.setOnClickListener(view -> guadanWithCheckPermission(completeCallback));
    }

    // 检查权限合格后处理挂单逻辑
    public void guadanWithCheckPermission(ScannerViewGroup.guadanCompleteCallback callback) {
        // Pending the current order needs permission 141 outside the HSJ flavor; the callback is
        // passed on to guadan.
        LogUtil.I("【点击挂单】");
        if (!FlavorUtil.isHSJ()) {
            AuthUtil.checkLoginEmpPermission(141, getContext(), new OnPermissionSucCallback() {
                @Override
                public void doSomething() {
                    guadan(callback);
                }
            });
        } else {
            guadan(callback);
        }

    }

    /**
     * 挂单列表点击事件
     *
     * @param position position
     * @param data     data
     */
    private void qd(int position, List<HaveChooseCashingMessage> data) {

        // Blocks a second tap on the pending list within the double-tap window.
        if (ButtonUtils.isFastDoubleClick(R.id.recyclerView_guadan)) {
            return;
        }

        // Uses the stored completeCallback, so taps on the list complete the same way as the pend
        // button.
        guadanItemOnClick(position, data, completeCallback);
    }

    /**
     * 挂单列表点击
     *
     * @param position
     */
    public void guadanItemOnClick(int position, List<HaveChooseCashingMessage> data, ScannerViewGroup.guadanCompleteCallback callback) {

        //先判断当前单据是否在挂单里面
        boolean oldCashInGuadan = false;
        //取单时是否需要弹框提示购物车有商品
        boolean needShowCleanShopCarDialog = false;
        //是否在取单时删除被改单。来源为空购物车
        boolean deleteOldGuadanForOldEmpty = false;

        //当前单据
        HaveChooseCashingMessage oldCash = MyResManager.getInstance().theCashingMessage;
        // Three outcomes: no current order pulls directly; a current order that is itself in the
        // list and empty has its pending record deleted before the pull; a current order not in
        // the list but holding items needs confirmation, because taking replaces the cart.
        boolean hasOldCash = oldCash != null;
        if (hasOldCash) {
            // data.contains compares with the order's equals against the listed pending orders.
            oldCashInGuadan = data.contains(oldCash);
        }

        LogUtil.I("取单 oldCashInGuadan: " + oldCashInGuadan);

        // oldCash is null here, so nothing is saved or deleted before the pull.
        if (!hasOldCash) {
            //把挂单的取出来
            asyncPullOrder(position, data, callback, deleteOldGuadanForOldEmpty, oldCash);
        } else {
            // Only an empty current order that is one of the listed pending orders marks its
            // record for deletion; a non-empty listed order is pulled without deleting.
            if (oldCashInGuadan) {
                //当前单据在挂单列表里且没有商品时，删除该挂单
                if (oldCash.getHaveChooseItems().isEmpty()) {
                    deleteOldGuadanForOldEmpty = true;
                }
            } else {
                //挂单里没有当前单据，购物车有商品时需要弹框确认
                if (!oldCash.getHaveChooseItems().isEmpty()) {
                    needShowCleanShopCarDialog = true;
                }
            }
            // After confirmation the old cart is dropped rather than kept: asyncPullOrder gets
            // false and null, so nothing is deleted and the pulled order takes over.
            if (needShowCleanShopCarDialog) {
                // Two-button prompt: OK takes the pending order, cancel leaves the cart untouched.
                TipDialog takeOrderDialog = new TipDialog(getContext());
                takeOrderDialog.show();
                takeOrderDialog.set2BtnStyle();
                takeOrderDialog.setContent(getContext().getString(R.string.shop_exist_goods_qu_gua));
                takeOrderDialog.setOKText(getContext().getString(R.string.take_single));
                takeOrderDialog.setCancelText(getContext().getString(R.string.cancel));
                takeOrderDialog.setOnClickOk(view -> {
                    takeOrderDialog.dismiss();
                    //华商券 撤销现有购物车中所有的华商券
                    if (FlavorUtil.isHSJ()) {
                        //撤销
                        List<Pair<String, Integer>> dscCodeList = new ArrayList<>();
                        // HSJ flavor first revokes every discount code in the cart, pairing each
                        // code with its cart index, e.g. items 0 and 2 with codes give [(codeA,
                        // 0), (codeC, 2)].
                        List<HaveChooseItem> haveChooseItems = oldCash.getHaveChooseItems();
                        for (int i = 0; i < haveChooseItems.size(); i++) {
                            HaveChooseItem item = haveChooseItems.get(i);
                            if (item.isUseHsjZkm()) {
                                dscCodeList.add(new Pair<>(item.getZkmDscCode(), i));
                            }
                        }
                        // The pull runs in both callbacks, so a failed revocation still takes the
                        // pending order.
                        ZkmOperationUtil.revokeDscCodeList(posMainActivity, oldCash.getBillCode(), dscCodeList, new CtrlTask.ICtrlResp<List<Pair<Boolean, String>>>() {
                            @Override
                            public void onSuccess(CtrlResult<List<Pair<Boolean, String>>> result) {
                                LogUtil.I("撤销券结果：" + Arrays.toString(result.getData().toArray()));
                                asyncPullOrder(position, data, callback, false, null);
                            }

                            @Override
                            public void onFailOrCancel(CtrlResult<List<Pair<Boolean, String>>> result) {
                                LogUtil.E("撤销券失败：" + Arrays.toString(result.getData().toArray()));
                                asyncPullOrder(position, data, callback, false, null);
                            }
                        });
                    } else
                        asyncPullOrder(position, data, callback, false, null);
                });

            } else
                asyncPullOrder(position, data, callback, deleteOldGuadanForOldEmpty, oldCash);
        }
    }

    /**
     * Optionally deletes the old pending record and reloads the list first, then asks
     * GoodsAndCashCenter to load entry guaDanId of the list as the current order; that argument is
     * a list position. Success hides the previous-trade panel and redraws; failure only shows a
     * dialog.
     */
    private void asyncPullOrder(int guaDanId, List<HaveChooseCashingMessage> cashingMessageList, final ScannerViewGroup.guadanCompleteCallback matchEvent, boolean isUpdateGuadan, HaveChooseCashingMessage cashingMessage) {
        if (isUpdateGuadan) {
            // Deletion runs before the pull, so the reloaded list no longer includes the empty
            // order.
            deleteGuadanAndRefreshUI(cashingMessage);
        }
        // shelvesMode is passed so the loader handles a shelf order differently from a retail one.
        GoodsAndCashCenter.i().asyncPullOrder(guaDanId, cashingMessageList, shelvesMode, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> ctrlResult) {
                //隐藏最后订单
                goneLastTradeLayout();
                // Redraw runs after the shared order has been replaced by the pulled one.
                refreshAfterPullOrder(matchEvent);
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> ctrlResult) {
                // On failure the current cart and display stay as they were.
                DialogShowManager.show(getContext().getString(R.string.qu_bill_fail), getContext());
            }
        });
    }

    /**
     * Loads the stored shelf order into the shared order; failure is only logged and the cart
     * stays as it is.
     */
    private void asyncPullShelvesOrder(final ScannerViewGroup.guadanCompleteCallback matchEvent) {
        GoodsAndCashCenter.i().asyncShelvesOrder(new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> ctrlResult) {
                // Same redraw as a pending-order pull, including member handling and the complete
                // callback.
                refreshAfterPullOrder(matchEvent);
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> ctrlResult) {
                LogUtil.E(getContext().getString(R.string.qu_huo_fail));
            }
        });
    }

    /**
     * Syncs the panel with the freshly loaded order: refund marker and trade label follow its
     * retreat mode, the member in Ms1 is logged in or the member is logged out, and the complete
     * callback fires. Non-empty lists are redrawn by the repricing inside member login or logout.
     */
    private void refreshAfterPullOrder(final ScannerViewGroup.guadanCompleteCallback matchEvent) {
        HaveChooseCashingMessage haveChooseCashingMessage = MyResManager.getInstance().theCashingMessage;
        //是否退货
        boolean isRefundMode = haveChooseCashingMessage.getRetreatMode() == 1;
        // The adapter's refund flag must match the order before its rows are redrawn.
        selectGoodsAdapter.setRefundMode(isRefundMode);
        if (isRefundMode) {
            retLogo.setVisibility(VISIBLE);
            // The label is edited in place: the deal word is replaced by the return-goods word, so
            // the trade number part is kept.
            String rTradeCode = ViewUtils.getText(tradeCode);
            rTradeCode = rTradeCode.replace(getContext().getString(R.string.deal), getContext().getString(R.string.return_goods));
            tradeCode.setText(rTradeCode);
        } else {
            String rTradeCode = ViewUtils.getText(tradeCode);
            rTradeCode = rTradeCode.replace(getContext().getString(R.string.return_goods), getContext().getString(R.string.deal));
            tradeCode.setText(rTradeCode);
            retLogo.setVisibility(GONE);
        }
        // Ms1 holds the member saved with the pending order; its absence means logout.
        if (haveChooseCashingMessage.getMs1() == null) {
            // Logout with repricing; isHangGoods true makes the float dialog get closeFace(false).
            memberLoginOut(true, true, true, true);
            List<HaveChooseItem> haveChooseItems = haveChooseCashingMessage.getHaveChooseItems();
            if (haveChooseItems.isEmpty()) {
                // An empty list is handed to the adapter here because the repricing above is the
                // only other redraw.
                selectGoodsAdapter.setData(haveChooseItems);
            }
            // Refund button text follows the pulled order's mode.
            mOperationViewGroup.setRefundBtnText();
            if (matchEvent != null)
                matchEvent.complete();
        } else {
            // Login also reprices and saves the order, so the cart redraws with member prices.
            memberLogin(haveChooseCashingMessage.getMs1());
            List<HaveChooseItem> haveChooseItems = haveChooseCashingMessage.getHaveChooseItems();
            if (haveChooseItems.isEmpty()) {
                selectGoodsAdapter.setData(haveChooseItems);
            }
            mOperationViewGroup.setRefundBtnText();
            if (matchEvent != null)
                matchEvent.complete();
        }
    }

    /**
     * 挂单
     */
    private void guadan(final ScannerViewGroup.guadanCompleteCallback guadanCompleteCallback) {
        // In the HSJ flavor a positive GZR count caps pending orders: with a cap of 5 and five
        // pending, a sixth pend is refused with a dialog. A cap of 0 or less means no limit.
        if (FlavorUtil.isHSJ()) {
            int gzrCount = PosOptUtil.getGZRCountn();
            if (gzrCount > 0 && getGuaDanInfos().size() >= gzrCount) {
                TipDialog dialog = new TipDialog(getContext());
                dialog.show();
                dialog.setConfirmStyle();
                dialog.setTitle(getContext().getString(R.string.tips));
                dialog.setContent("目前挂单数量" + getGuaDanInfos().size() + "，大于参数设置的数量" + gzrCount + "！");
                dialog.setOnClickOk(v -> {
                    dialog.dismiss();
                });
                return;
            }
        }

        // Disabled until the pend finishes so a second tap cannot pend twice; both outcomes enable
        // it again, success through refreshAfterGuadan.
        btnGuadan.setEnabled(false);
        final ProgressBarDialog pb = new ProgressBarDialog(getContext(), R.style.Transparent);
        pb.show();
        // The order is captured before the async pend so the pend saves this exact order.
        final HaveChooseCashingMessage haveChooseCashingMessage = MyResManager.getInstance().theCashingMessage;

        // Shelf and pre-pack flags let the saver store the order under the right mode.
        GoodsAndCashCenter.i().asyncPendOrder(shelvesMode, isPrePack, haveChooseCashingMessage, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> ctrlResult) {
                pb.dismiss();
                refreshAfterGuadan(guadanCompleteCallback);
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> ctrlResult) {
                pb.dismiss();
                // Failure keeps the cart so the cashier can retry.
                DialogShowManager.show(ctrlResult.getRespMsg(), getContext());
                btnGuadan.setEnabled(true);

            }
        });


    }

    /**
     * Resets the panel after a successful pend: init swaps in an empty order, the member is logged
     * out with repricing, the second screen and weigher are cleared and the due amount shows 0.
     * goodsUICallback and weightViewGroup must be set.
     */
    private void refreshAfterGuadan(ScannerViewGroup.guadanCompleteCallback guadanCompleteCallback) {
        AppHandler.showUIToast(getContext().getString(R.string.has_single));
        // init runs first so the logout below reprices the new empty order, not the pended one.
        init();
        //会员登出并重新计价
        memberLoginOut(true, false, false, false);
        //构造需要传递给副屏的参数
        double[] datas = new double[]{0, 0, 0};
        // Zero array because the new order is empty; isNew false, so no ix payload is sent.
        refreshPresentation(MyResManager.getInstance().theCashingMessage.getHaveChooseItems(), datas, false, false);
        // A null goods clears the photo on the second screen.
        setGoodsPhotoOnSecScreen(null, 0);

        // Selection returns to the first row of the empty list.
        selectGoodsAdapter.setSelectPos(0);
        retLogo.setVisibility(GONE);
        String needPayAmount = "0";
        goodsUICallback.showNeedPayAmtView(needPayAmount);
        weightViewGroup.restore();
        mOperationViewGroup.setRefundBtnText();
        if (guadanCompleteCallback != null)
            guadanCompleteCallback.complete();
        // Enabled last, after every redraw and the callback.
        btnGuadan.setEnabled(true);
    }

    @OnClick(R.id.button_more)
    void moreOnClick() {
        // The more button opens the full pending-order dialog through keyGuaDan.
        keyGuaDan();
    }

    @OnClick(R.id.levelup)
    public void clickLast() {
        // Moves selection one row up the screen: when new goods are added at the top the list is
        // reversed, so next() moves up instead of last(). Scrolling uses getRealSelectPos while
        // the cart lookup uses getSelectPos.
        if (selectGoodsAdapter.isAddGoodsToTop()) {
            selectGoodsAdapter.next();
        } else {
            selectGoodsAdapter.last();
        }
        recyclerViewSelectGoods.scrollToPosition(selectGoodsAdapter.getRealSelectPos());
        HaveChooseCashingMessage cashingMessage = MyResManager.getInstance().theCashingMessage;
        // A missing order stops after scrolling, so only the list moves.
        if (cashingMessage == null) {
            return;
        }
        List<HaveChooseItem> haveChooseItems = cashingMessage.getHaveChooseItems();
        final int pos = selectGoodsAdapter.getSelectPos();
        // Selection beyond the list, e.g. 3 of three items, leaves the weigher and second screen
        // unchanged.
        if (pos > haveChooseItems.size() - 1) {
            return;
        }
        HaveChooseItem item = haveChooseItems.get(pos);
        // The newly selected line shows on the weigher and second screen.
        weightViewGroup.refreshMoney(item);
        setPresentationGoodsInfo(item);
    }

    @OnClick(R.id.leftdown)
    public void clickNext() {
        // Mirror of clickLast: with top insertion, last() moves selection down the screen.
        if (selectGoodsAdapter.isAddGoodsToTop()) {
            selectGoodsAdapter.last();
        } else {
            selectGoodsAdapter.next();
        }
        recyclerViewSelectGoods.scrollToPosition(selectGoodsAdapter.getRealSelectPos());
        HaveChooseCashingMessage cashingMessage = MyResManager.getInstance().theCashingMessage;
        if (cashingMessage == null) {
            return;
        }
        List<HaveChooseItem> haveChooseItems = cashingMessage.getHaveChooseItems();
        final int pos = selectGoodsAdapter.getSelectPos();
        if (pos > haveChooseItems.size() - 1) {
            return;
        }
        HaveChooseItem item = haveChooseItems.get(pos);
        weightViewGroup.refreshMoney(item);
        setPresentationGoodsInfo(item);
    }

    /**
     * 获取上一笔交易信息
     */
    @OnClick(R.id.btn_pre_order)
    public void clickPreOrder() {
        if (ButtonUtils.isFastDoubleClick(R.id.btn_pre_order)) {
            return;
        }
        // Refreshes the summary text and opens the last bill dialog.
        getLastSTData(true);
    }

    private void getLastSTData(CtrlTask.ICtrlResp<RefundBean> resp) {
        new CtrlTask<>(() -> {
            // Reads the last sale row, then its payments by sale code; both readers of the result
            // check for null data before use.
            SalesTable lastSTData = CashierFunc.newInstance().getLastSTData();
            List<SalesAndPayment> saleAndPaymentWithSaleCode = null;
            saleAndPaymentWithSaleCode = CashierFunc.newInstance().getSaleAndPaymentWithSaleCode(lastSTData.getSale_code());
            RefundBean refundBean = new RefundBean();
            refundBean.setpList(saleAndPaymentWithSaleCode);
            refundBean.setSt(lastSTData);
            return CtrlResult.createSuccessResult(refundBean);
        }, resp).exec();
    }

    /**
     * 添加当前订单退货原因并记录数据
     *
     * @param curCash 当前订单数据
     */
    private void popRefundDialog(HaveChooseCashingMessage curCash) {
        // Asks for a return reason with GiveDialog type 2. OK logs the items as deleted data (type
        // 7, failures only logged), deletes unsent table lines, switches the order to refund mode,
        // empties cart and amounts, stores the reason and relabels the trade number.
        GiveDialog giveDialog = new GiveDialog(getContext(), (byte) 2);
        giveDialog.show();
        giveDialog.setTitleText(getContext().getString(R.string.return_cause));
        giveDialog.setHint(getContext().getString(R.string.return_cause));
        giveDialog.setOkOnClick((view) -> {
            //记录删除的数据
            try {
               // Failures here are logged and do not stop the switch into refund mode.
               CashierFunc.newInstance().insertDelErrData(
                        7,
                        curCash.getHaveChooseItems(),
                        2, 2,
                        curCash.getBillCode(),
                        curCash.getMs(),
                        curCash.getTable_id() + "",
                        curCash.getRetreatMode()
                );
            } catch (Exception e) {
                LogUtil.w("异常操作", e);
            }
            // Only table orders (table id above 0) delete table goods rows, and lines already sent
            // (isLuo) are kept.
            if (curCash.getTable_id() > 0) {
                List<HaveChooseItem> haveChooseItems = curCash.getHaveChooseItems();
                if (haveChooseItems != null && !haveChooseItems.isEmpty()) {
                    for (HaveChooseItem item : haveChooseItems) {
                        if (BaseUtil.isLuo(item.getGoodsStatus())) {
                            continue;
                        }
                        CashierFunc.newInstance().delTableGoods(item.getId());
                    }
                }
            }

            // The dialog closes before the order changes, so its reason is read afterwards from
            // the dismissed dialog.
            giveDialog.dismiss();
            //切换为退货模式
            curCash.refundModeReset(1);
            // Cart view cleared after refundModeReset(1) has reset the order for refund entry.
            selectGoodsAdapter.clear();
            selectGoodsAdapter.setRefundMode(true);
            clearUpView();

            // The reason is stored on the order so the refund sale carries it.
            String reason = giveDialog.getReason();
            LogUtil.D("退菜原因：" + reason);
            curCash.setRetreatReason(reason);
            // Same label swap as a pulled refund order: the deal word becomes the return-goods
            // word.
            String rTradeCode = ViewUtils.getText(tradeCode);
            rTradeCode = rTradeCode.replace(getContext().getString(R.string.deal), getContext().getString(R.string.return_goods));
            tradeCode.setText(rTradeCode);
            goneLastTradeLayout();
            retLogo.setVisibility(VISIBLE);
            AppHandler.showUIToast(getContext().getString(R.string.start_refund_market));
            // Scan side and refund button redraw last, after the order is in refund mode.
            goodsUICallback.updateScanViewGroup();
            mOperationViewGroup.setRefundBtnText();
        });

    }

    /*点击会员*/
    @OnClick(R.id.btn_member)
    public void clickMember() {
        // Member button: ignored on double tap or in shelf mode, refused in pre-pack mode, and
        // refused offline except in the HSJ flavor.
        if (ButtonUtils.isFastDoubleClick(R.id.btn_member)) {
            return;
        }
        if (shelvesMode) {
            LogUtil.I("货架签模式屏蔽录入会员");
            return;
        }
        if (isPrePack) {
            AppHandler.showUIToast("预包装模式下不允许使用会员请退出预包装模式");
            return;
        }

        if (!FlavorUtil.isHSJ()) {
            if (BaseUtil.isOffline()) {
                DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.this_mode), getContext());
                return;
            }
        }
        // Permission 115 then shows the info dialog for a logged-in member, or the login dialog.
        AuthUtil.checkLoginEmpPermission(115, getContext(), () -> {
            if (currentMember != null) {
                showMemInfoView(currentMember);
            } else {
                login();
            }
        });
    }

    /**
     * Refreshes the logged-in member by logging out and fetching again by code. The code is the
     * card number for the HSJ flavor on cpos, the member id on cpos otherwise, and mem_code off
     * cpos. A failed fetch leaves the member logged out.
     */
    public void reloadMemberInfo() {
        LogUtil.I("刷新会员信息");
        if (currentMember != null) {
            String code;
            if (MyResManager.getInstance().isCpos()) {
                if (FlavorUtil.isHSJ()) {
                    code = currentMember.getCardNo() + "";
                } else {
                    code = currentMember.getId() + "";
                }

            } else {
                code = currentMember.getMem_code();
            }
            LogUtil.I("会员已登录 code: " + code);
            // Logout runs before the fetch, so the cart is repriced without a member until the
            // fetch returns.
            memberLoginOut(true, false, true, true);
            LogUtil.I("会员登出");
            MemberAction.getMemberShipById(code, null, new MemberAction.onGetMemberSuccessListener() {
                @Override
                public void onSuccess(Membership name) {
                    LogUtil.I("会员重新登录");
                    // Login reprices again with the fresh member data.
                    memberLogin(name);
                }

                @Override
                public void onFail(CtrlResult<Membership> result) {
                    LogUtil.I("会员重新登录失败");
                }
            });
        }
    }

    /**
     * 显示会员信息
     *
     * @param membership 会员实体
     */
    private void showMemInfoView(Membership membership) {

        // Opens the member info dialog. Its member callback swaps members only while one is logged
        // in; its logout button logs out; closing fetches the member again by the reloadMemberInfo
        // code rule and redraws the button through refreshMem without repricing.
        memberInfoDialog = new MemberInfoDialog(posMainActivity, membership);
        memberInfoDialog.show();
        // Logout before login so the old member's prices are removed first.
        memberInfoDialog.setOnMemberCallback(mem -> {
            if (currentMember != null) {
                memberLoginOut(true, false, true, true);
                memberLogin(mem);
            }
        });
        memberInfoDialog.setOnCLickLoginOut(v -> {
            memberInfoDialog.dismiss();
            memberLoginOut(true, false, true, true);
        });
        String code;
        if (MyResManager.getInstance().isCpos()) {
            if (FlavorUtil.isHSJ()) {
                code = membership.getCardNo() + "";
            } else {
                code = membership.getId() + "";
            }
        } else {
            code = membership.getMem_code();
        }
        // Effectively final copy for the close lambda.
        String finalCode = code;
        memberInfoDialog.setOnClose(v -> MemberAction.getMemberShipById(finalCode, null, new MemberAction.onGetMemberSuccessListener() {
            @Override
            public void onSuccess(Membership name) {
                memberInfoDialog.dismiss();
                refreshMem(name);
            }

            @Override
            public void onFail(CtrlResult<Membership> result) {
                memberInfoDialog.dismiss();
            }
        }));
    }

    /**
     * Redraws the member button without repricing or notifying displays, and stores the member as
     * Ms1. A name StringUtils.isNumber accepts keeps 5 characters when longer, e.g. 1234567
     * becomes 12345...; other names over 3 characters keep 3.
     */
    private void refreshMem(Membership membership) {
        String name = membership.getMem_name();
        if (name != null) {
            if (StringUtils.isNumber(name) && name.length() > 5) {
                name = name.substring(0, 5) + "...";
            } else if (name.length() > 3) {
                name = name.substring(0, 3) + "...";
            }
        }
        // An 11-character phone keeps its first 3 and last 4 around four stars, e.g. 12345678901
        // becomes 123****8901; the literal text null or an empty phone shows nothing.
        String cardSize = membership.getPhone();
        double amount = membership.getWallet_balance();
        double point = membership.getRemaining_points();
        if (!"null".equals(cardSize) && !TextUtils.isEmpty(cardSize)) {
            if (cardSize.length() == 11) {
                cardSize = cardSize.substring(0, 3) + "****" + cardSize.substring(7);
            }
        } else {
            cardSize = "";
        }
        boolean isOffline = BaseUtil.isOffline();
        // Set before the text is built, matching what memberLogin does.
        currentMember = membership;

        // Offline shows one line without balance and points; online adds a second line, e.g.
        // balance 12.5 and points 30.0 render as 12.5 and 30.0.
        if (isShowKeyValue) {
            if (isOffline) {
                btnMember.setText(String.format("%s %s %s", name, cardSize, memKeyBoard));
            } else {
                btnMember.setText(String.format("%s %s\n%s:%s %s:%s %s", name, cardSize, getContext().getString(R.string.balance_balance), amount, getContext().getString(R.string.integration_integration), point, memKeyBoard));
            }
        } else {
            if (isOffline) {
                btnMember.setText(String.format("%s %s", name, cardSize));
            } else {
                btnMember.setText(String.format("%s %s\n%s:%s %s:%s", name, cardSize, getContext().getString(R.string.balance_balance), amount, getContext().getString(R.string.integration_integration), point));
            }
        }
        // The smaller font fits the two-line member text.
        btnMember.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_app_mini));
        Drawable drawable;
        // Pop style 1 uses the white logout icon.
        if (BaseUtil.getSystemConfig().getPopStyle() == 1) {
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.member_logout_white);
        } else {
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.member_logout);
        }
        if (drawable != null) {
            // setCompoundDrawables needs explicit bounds, so the intrinsic size is applied first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        btnMember.setCompoundDrawables(null, null, drawable, null);
        // The shared order must exist; Ms1 is set on it.
        MyResManager.getInstance().theCashingMessage.setMs1(membership);
    }

    /**
     * Clears the member everywhere: float dialog face view, second screen text, IoT member info,
     * the order's member data and the button. isCaculate reprices; the order is saved when
     * pending, and scan ordering with an online order id syncs table prices in the background.
     */
    public void memberLoginOut(boolean isCaculate, boolean isHangGoods, boolean isSend, boolean isWaiting) {
        // With a float dialog, closeFace gets true normally and false when isHangGoods is set.
        if (floatDialog != null && !isHangGoods) {
            floatDialog.closeFace(true);
        } else if (floatDialog != null && isHangGoods) {
            floatDialog.closeFace(false);
        }

        // Second screen text resets before any repricing, so it never shows the old member.
        PresentationWrapper.getInstance().initText();
        if (IotUtil.getInstance().isSuccess()) {
            IotUtil.getInstance().sendClearMemberInfo();
        }
        final HaveChooseCashingMessage cashingMessage = MyResManager.getInstance().theCashingMessage;
        if (cashingMessage != null) {
            // clearMember runs only when an order exists; the rest of the logout still runs
            // without one.
            cashingMessage.clearMember();
        }
        currentMember = null;
        btnMember.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_app_normal));
        if (isShowKeyValue) {
            btnMember.setText(String.format("%s %s", getContext().getString(R.string.click_membership), memKeyBoard));
        } else {
            btnMember.setText(getContext().getString(R.string.click_membership));
        }
        btnMember.setCompoundDrawables(null, null, null, null);

        // Repricing needs the shared order and goodsUICallback, so callers pass false where those
        // may be missing.
        if (isCaculate) {
            refreshGoodsCarAfterMemChange();
        }
        if (goodsUICallback != null) {
            // A null member makes the scan side drop member prices.
            goodsUICallback.showMemPrice(null);
        }
        if (weightViewGroup != null) {
            // The weigher recomputes its current line with the cleared member.
            weightViewGroup.refreshMoney(weightViewGroup.mHaveChooseItem);

        }
        //保存会员信息
        if (cashingMessage != null && !BaseUtil.isNull(cashingMessage.getPutNumber())) {
            // Pending orders (non-empty put number) are written back so the cleared member
            // persists.
            CashierFunc.newInstance().updateHaveChooseCashingMessage(cashingMessage.getPutNumber(), cashingMessage);
        }


        // Table config 0, scan-more mode and an online order id above 0 trigger a background price
        // sync; exceptions there are logged so logout still completes.
        if (BaseUtil.getSystemConfig().getIsTableShow() == 0) {
            if (AppBaseData.getInstance().isStartScanMore()) {
                if (cashingMessage != null && cashingMessage.getTableInfo().getOrderId() > 0) {
                    new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
                        @Override
                        public CtrlResult<Void> doWork() {
                            //同步会员价格出现异常时不影响其他流程
                            try {
                                KitTableControl.updatePriceWhenChangeMember(cashingMessage);
                            } catch (Exception e) {
                                LogUtil.w("同步会员异常", e);
                            }
                            return null;
                        }
                    }).exec();
                }
            }
        }
    }

    private void login() {
        // A new dialog is built on each call and kept in loginDialog for scans and dismissals.
        loginDialog = new MemberLoginDialog(getContext());
        // The dialog gets the activity as well as the Context.
        loginDialog.setPosMainActivity(posMainActivity);
        loginDialog.show();
        loginDialog.setTvFaceMember(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Face login hands off to the IoT helper with setJF(false) and sendMember(true);
                // the result arrives through other code.
                IotUtil util = IotUtil.getInstance();
                util.setJF(false);
                util.sendMember(true);
                loginDialog.dismiss();
            }
        });
        loginDialog.setEditHint(getContext().getString(R.string.login_member_msg));
        loginDialog.setOkOnClick(view -> {
            // Offline lookup is allowed only in the HSJ flavor.
            if (!FlavorUtil.isHSJ() && BaseUtil.isOffline()) {
                DialogShowManager.show(ApplicationUtil.getApp1().

                        getString(R.string.this_mode), getContext());
                return;
            }
            // Scan-more mode with a table (id above 0) that has no online order id (0) is blocked
            // until the table list resyncs.
            HaveChooseCashingMessage hc = MyResManager.getInstance().theCashingMessage;
            //允许扫码多店，但是当前是餐桌不是开台状态 并且 当前是已恢复联网状态
            if (AppBaseData.getInstance().isStartScanMore()
                    && hc != null && hc.getTableInfo().getTableId() > 0 && hc.getTableInfo().getOrderId() == 0
            ) {
                DialogShowManager.show("已恢复联网状态，请返回桌台列表同步订单后，继续登录会员", getContext());
                return;
            }

            // Input may be a member code or a phone number; the lookup decides which.
            String memInfo = loginDialog.getMemInfo();
            LogUtil.I("会员编码/手机号:" + memInfo);
            // HSJ looks up by phone through queryMember type 0; others use fuzzy search type 0,
            // which logs in when exactly one member matches.
            if (FlavorUtil.isHSJ()) {
                Membership member = new Membership();
                member.setPhone(memInfo);
                queryMember(0, member, floatDialog);
            } else {
                fuzzyQueryMem(0, memInfo, floatDialog);

            }

        });

        // Adding a member needs online mode and network. HSJ refuses in training mode and needs
        // permission A1023; others need permission 118 and act on the dialog's result.
        loginDialog.setAddMemberOnClick(view -> {
            if (BaseUtil.isOffline()) {
                DialogShowManager.show(ApplicationUtil.getApp1().
                        getString(R.string.this_mode), getContext());
                return;
            }
            if (!NetUtil.isNetworkAvailable(ApplicationUtil.getApp())) {
                DialogShowManager.show(getContext().getString(R.string.net_no), getContext());
                return;
            }
            if (FlavorUtil.isHSJ()) {
                if (TrainingModeUtils.getInstance().isTrainingMode()) {
                    MessageDialog messageDialog = new MessageDialog(getContext());
                    messageDialog.show();
                    messageDialog.setMessage("当前是\"练习模式\"，不支持此功能，请退出\"练习模式\"再使用。");
                    return;
                }
                AuthUtil.checkLoginEmpPermission("A1023", getContext(), () -> {
                    loginDialog.dismiss();
                    // HSJ opens the add dialog without a result handler, so no login follows from
                    // here.
                    new AddMemberDialog(getContext()).show();
                });
            } else {
                AuthUtil.checkLoginEmpPermission(118, getContext(), () -> {
                    loginDialog.dismiss();
                    AddMemberDialog addMemberDialog = new AddMemberDialog(getContext());
                    addMemberDialog.show();

                    addMemberDialog.setOnDissMiss(new AddMemberDialog.onDissMiss() {
                        @Override
                        public void ondissmiss(Membership membership, boolean isStore) {
                            // isStore true opens the stored-value editor behind permission 110 and
                            // logs in whatever member it holds when it closes; otherwise the new
                            // member is fetched by id and logged in, with fetch failures ignored.
                            if (isStore) {//暂存
                                AuthUtil.checkLoginEmpPermission(110, getContext(), () -> {
                                    EditMemberStored memberStored = new EditMemberStored(getContext());
                                    memberStored.setMembership(membership);
                                    memberStored.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            memberLogin(memberStored.getMembership());
                                        }
                                    });
                                    memberStored.show();
                                });
                            } else {
                                String id = FlavorUtil.isHSJ() ? "" + membership.getCardNo() : "" + membership.getId();
                                // The id comes from card number or id by flavor; an empty fetch
                                // failure leaves no member logged in.
                                MemberAction.getMemberShipById(id, null, new MemberAction.onGetMemberSuccessListener() {
                                    @Override
                                    public void onSuccess(Membership membership) {
                                        memberLogin(membership);

                                    }

                                    @Override
                                    public void onFail(CtrlResult<Membership> ctrlResult) {

                                    }
                                });
                            }

                        }
                    });

                });
            }
        });


        // Info button: the same online checks, then a required non-empty input. HSJ queries by
        // phone with type 0, which logs in; others run fuzzy search type 1 to show details.
        loginDialog.setInfoMemberOnClick(view -> {

            if (BaseUtil.isOffline()) {
                DialogShowManager.show(ApplicationUtil.getApp1().

                        getString(R.string.this_mode), getContext());
                return;
            }
            if (!NetUtil.isNetworkAvailable(ApplicationUtil.getApp())) {
                DialogShowManager.show(getContext().getString(R.string.net_no), getContext());
                return;
            }
            String memInfo = loginDialog.getMemInfo();
            // An empty input is refused here; the OK path relies on fuzzyQueryMem to ignore it.
            if (TextUtils.isEmpty(memInfo)) {
                DialogShowManager.show(getContext().

                        getString(R.string.please_input_member_code_phone), getContext());

                return;
            }

            if (FlavorUtil.isHSJ()) {
                Membership member = new Membership();
                member.setPhone(memInfo);
                queryMember(0, member, floatDialog);
            } else {
                fuzzyQueryMem(1, memInfo, floatDialog);
            }
        });

        // Scanning depends on the device model: some models scan through the device service,
        // another starts CameraActivity with request code 200 and the activity receives the
        // result. Other devices do nothing.
        loginDialog.setScanOnClick(view -> {
            if (DeviceUtil.isSunmiT2mini() || DeviceUtil.isSunmiT1mini() || DeviceUtil.isSunmiD3mini()) {
                SunmiDeviceService.getInstance().scan(posMainActivity);
            } else if (DeviceUtil.isImin()) {
                Intent intent = new Intent(posMainActivity, CameraActivity.class);
                posMainActivity.startActivityForResult(intent, 200);
            }
        });
    }

    /**
     * Fuzzy member search over the first page of up to 20 results. Exactly one match acts at once:
     * type 0 logs in, other types open details. Zero or several matches open a chooser whose pick
     * is fetched again by id. A null or empty code returns before any dialog.
     */
    private void fuzzyQueryMem(int type, String code, FloatDialog floatDialog) {
        if (code == null || code.isEmpty()) {//会员编码/手机号不能为空
            return;
        }
        // Button-less tip serves as the loading indicator and later turns into the failure prompt.
        TipDialog loadDialog = new TipDialog(getContext());
        loadDialog.show();
        loadDialog.setNoneBtnStyle();
        loadDialog.setContent(getContext().getString(R.string.search_member_info));

        // Page 1, size 20: members beyond the twentieth are not offered.
        MemberAction.fuzzyQueryVip(code, 1, 20, new CtrlTask.ICtrlResp<List<Membership>>() {
            @Override
            public void onSuccess(CtrlResult<List<Membership>> ctrlResult) {
                // Both the loading tip and the login dialog close before any result is shown.
                loadDialog.dismiss();
                if (loginDialog != null)
                    loginDialog.dismiss();
                List<Membership> list = ctrlResult.getData();
                if (list.size() == 1) {
                    Membership membership1 = list.get(0);
                    if (type == 0) {//登录
                        // The card face number is copied into the sale card face number before
                        // login.
                        membership1.setSaleCardFaceNum(membership1.getCardFaceNum());
                        memberLogin(membership1);
                        // Float dialog and ix update only when both the command manager and the
                        // float dialog exist.
                        if (mCommandManager != null) {
                            if (floatDialog != null) {
                                floatDialog.updateMemberInfo(membership1);
                                sendMemberInfo(membership1);
                            }
                        }
                    } else {//查看详情
                        // Details view for type 1; it is stored so scans reach it.
                        memberInfoDialog = new MemberInfoDialog(getContext(), membership1);
                        memberInfoDialog.setClickMemInfo(true);
                        memberInfoDialog.show();
                        // In this details view the logout button fetches the member again, logs
                        // them in and closes.
                        memberInfoDialog.setOnCLickLoginOut(view -> {
                            String id = FlavorUtil.isHSJ() ? "" + membership1.getCardNo() : "" + membership1.getId();
                            MemberAction.getMemberShipById(id, null, new MemberAction.onGetMemberSuccessListener() {
                                @Override
                                public void onSuccess(Membership membership) {
                                    memberLogin(membership);
                                    memberInfoDialog.dismiss();
                                }

                                @Override
                                public void onFail(CtrlResult<Membership> ctrlResult) {
                                    memberInfoDialog.dismiss();
                                }
                            });
                        });
                        memberInfoDialog.setOnClose(view -> memberInfoDialog.dismiss());

                    }

                } else {//弹出筛选列表
                    // Chooser lists every returned member, including an empty result.
                    MemberChooseDialog dialog = new MemberChooseDialog(getContext());
                    dialog.setMemList(list);
                    dialog.show();
                    dialog.setOnConfirmCallback(membership -> {
                        // The pick is fetched again by id so login uses full member data.
                        MemberAction.queryVipById(String.valueOf(membership.getId()), null, new CtrlTask.ICtrlResp<Membership>() {
                            @Override
                            public void onSuccess(CtrlResult<Membership> ctrlResult) {
                                dialog.dismiss();
                                Membership membership1 = ctrlResult.getData();
                                if (type == 0) {//登录
                                    membership1.setSaleCardFaceNum(membership1.getCardFaceNum());
                                    memberLogin(membership1);
                                    if (mCommandManager != null) {
                                        if (floatDialog != null) {
                                            floatDialog.updateMemberInfo(membership1);
                                            sendMemberInfo(membership1);
                                        }
                                    }
                                } else {//查看详情
                                    memberInfoDialog = new MemberInfoDialog(getContext(), membership1);
                                    memberInfoDialog.setClickMemInfo(true);
                                    memberInfoDialog.show();
                                    memberInfoDialog.setOnCLickLoginOut(view -> {
                                        String id = FlavorUtil.isHSJ() ? "" + membership1.getCardNo() : "" + membership1.getId();

                                        MemberAction.getMemberShipById(id, null, new MemberAction.onGetMemberSuccessListener() {
                                            @Override
                                            public void onSuccess(Membership membership) {
                                                memberLogin(membership);
                                                memberInfoDialog.dismiss();
                                            }

                                            @Override
                                            public void onFail(CtrlResult<Membership> ctrlResult) {
                                                memberInfoDialog.dismiss();
                                            }
                                        });

                                    });
                                    memberInfoDialog.setOnClose(view -> memberInfoDialog.dismiss());

                                }
                            }

                            @Override
                            public void onFailOrCancel(CtrlResult<Membership> ctrlResult) {
                                // A failed fetch closes the chooser and reports the search
                                // failure.
                                dialog.dismiss();
                                DialogShowManager.show(
                                        getContext().getString(R.string.search_member_fail)
                                        , getContext());
                            }
                        });
                    });
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<List<Membership>> ctrlResult) {
                // A not-found message, matched by exact text against the string resource, turns
                // the loading tip into an offer to create a card; any other message shows with one
                // confirm button.
                if (ctrlResult.getRespMsg().equals(ApplicationUtil.getApp1().getString(R.string.no_search_card_number))) {
                    loadDialog.setContent(ApplicationUtil.getApp1().getString(R.string.no_search_card_number_isquick_add_card));
                    loadDialog.set2BtnStyle();
                    loadDialog.setOKText("前往办卡");
                    loadDialog.setCancelText("取消");
                    loadDialog.setOnClickCancel(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadDialog.dismiss();
                        }
                    });

                    // Accepting repeats the online checks before opening the add dialog.
                    loadDialog.setOnClickOk(view -> {
                        loadDialog.dismiss();
                        if (BaseUtil.isOffline()) {
                            DialogShowManager.show(ApplicationUtil.getApp1().
                                    getString(R.string.this_mode), getContext());
                            return;
                        }
                        if (!NetUtil.isNetworkAvailable(ApplicationUtil.getApp())) {
                            DialogShowManager.show(getContext().getString(R.string.net_no), getContext());
                            return;
                        }

                        // HSJ refuses in training mode; otherwise it opens the add dialog without
                        // permission or result handler.
                        if (FlavorUtil.isHSJ()) {
                            if (TrainingModeUtils.getInstance().isTrainingMode()) {
                                MessageDialog messageDialog = new MessageDialog(getContext());
                                messageDialog.show();
                                messageDialog.setMessage("当前是\"练习模式\"，不支持此功能，请退出\"练习模式\"再使用。");
                                return;
                            }
                            loginDialog.dismiss();
                            new AddMemberDialog(getContext()).show();
                        } else {
                            AuthUtil.checkLoginEmpPermission(118, getContext(), () -> {
                                loginDialog.dismiss();
                                AddMemberDialog addMemberDialog = new AddMemberDialog(getContext());
                                addMemberDialog.show();
                                // An 11-digit input starting with 1 is pre-filled as the phone,
                                // e.g. 12345678901.
                                if (code.matches("^[1]\\d{10}$")) {
                                    addMemberDialog.setPhone(code);
                                }

                                addMemberDialog.setOnDissMiss(new AddMemberDialog.onDissMiss() {
                                    @Override
                                    public void ondissmiss(Membership membership, boolean isStore) {
                                        if (isStore) {//暂存
                                            AuthUtil.checkLoginEmpPermission(110, getContext(), () -> {
                                                EditMemberStored memberStored = new EditMemberStored(getContext());
                                                memberStored.setMembership(membership);
                                                memberStored.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                    @Override
                                                    public void onDismiss(DialogInterface dialog) {
                                                        memberLogin(memberStored.getMembership());
                                                    }
                                                });
                                                memberStored.show();

                                            });
                                        } else {
                                            String id = FlavorUtil.isHSJ() ? "" + membership.getCardNo() : "" + membership.getId();

                                            MemberAction.getMemberShipById(id, null, new MemberAction.onGetMemberSuccessListener() {
                                                @Override
                                                public void onSuccess(Membership membership) {
                                                    memberLogin(membership);
                                                }

                                                @Override
                                                public void onFail(CtrlResult<Membership> ctrlResult) {

                                                }
                                            });
                                        }

                                    }
                                });
                            });
                        }
                    });
                } else {
                    // Other failures reuse the loading tip to show the message.
                    loadDialog.setContent(ctrlResult.getRespMsg());
                    loadDialog.setConfirmStyle();
                    loadDialog.setOnClickOk(view -> {
                        loadDialog.dismiss();
                    });
                }
            }
        });

    }

    /**
     * Exact lookup by the given member's phone. type 2 is the post-create path: the found member
     * takes name, user id, sex and photo from the given member, is updated on the server and
     * logged in either way. Other types log in on success.
     */
    public void queryMember(int type, Membership currentMember, FloatDialog floatDialog) {
        TipDialog loadDialog = new TipDialog(getContext());
        loadDialog.show();
        loadDialog.setNoneBtnStyle();
        loadDialog.setContent(getContext().getString(R.string.search_member_info));
        //region 查询会员
        String phoneNum = currentMember.getPhone();

        // 查询会员
        MemberAction.getMemberShipWrapper(phoneNum, null, new MemberAction.onGetMemberSuccessListener() {
            @Override
            public void onSuccess(Membership membership) {
                loadDialog.dismiss();
                if (loginDialog != null)
                    loginDialog.dismiss();
                if (type == 2) {//编辑信息登录保存信息，没有账户登录的时候
                    // Copies the local edits onto the server record before updating it.
                    membership.setMem_name(currentMember.getMem_name());
                    membership.setUserId(currentMember.getUserId());
                    membership.setSex(currentMember.getSex());
                    membership.setPhoto(currentMember.getPhoto());
                    // Login happens in both callbacks; a failed update only adds a toast.
                    MemberAction.updateMember(membership, new CtrlTask.ICtrlResp() {
                        @Override
                        public void onSuccess(CtrlResult ctrlResult) {
                            membership.setSaleCardFaceNum(membership.getCardFaceNum());
                            memberLogin(membership);
                            if (mCommandManager != null) {
                                if (floatDialog != null) {
                                    floatDialog.updateMemberInfo(membership);
                                    sendSuccess(membership);
                                }
                            }
                        }

                        @Override
                        public void onFailOrCancel(CtrlResult ctrlResult) {
                            AppHandler.showUIToast(getContext().getString(R.string.member_info_refresh_fail));  // 会员信息更新失败
                            membership.setSaleCardFaceNum(membership.getCardFaceNum());
                            memberLogin(membership);
                            if (mCommandManager != null) {
                                if (floatDialog != null) {
                                    floatDialog.updateMemberInfo(membership);
                                    sendSuccess(membership);
                                }
                            }
                        }
                    });
                } else {//登录
                    // Type 0 and type 1 both log in on success.
                    membership.setSaleCardFaceNum(membership.getCardFaceNum());
                    memberLogin(membership);
                    if (mCommandManager != null) {
                        if (floatDialog != null) {
                            floatDialog.updateMemberInfo(membership);
                            sendMemberInfo(membership);
                        }
                    }
                }
            }

            @Override
            public void onFail(CtrlResult<Membership> ctrlResult) {
                // type 1 shows the message and sends a no-member ix command when a command manager
                // exists.
                if (type == 1) {//查看会员详情，没有账户回显
                    loadDialog.setContent(ctrlResult.getRespMsg());
                    loadDialog.setConfirmStyle();
                    loadDialog.setOnClickOk(view -> {
                        loadDialog.dismiss();
                    });
                    if (mCommandManager != null)
                        mCommandManager.sendCommand(100, sendNoMember());
                } else if (type == 2) {//会员编辑信息，保存账户在添加
                    loadDialog.dismiss();
                    // Values 0, 1 and 2 allow a retry, so at most three addMember calls follow
                    // from type 2 failures.
                    if (num > 2)
                        return;
                    num += 1;
                    addMember(currentMember, floatDialog);
                } else {
                    // Other types show the message with one confirm button.
                    loadDialog.setContent(ctrlResult.getRespMsg());
                    loadDialog.setConfirmStyle();
                    loadDialog.setOnClickOk(view -> {
                        loadDialog.dismiss();
                    });
                }
            }
        });
        //endregion
    }

    /**
     * Creates the member on the server. Success queries again with type 2 and sends the userInfo
     * exists payload; failure sends the not-exists payload.
     */
    public void addMember(Membership currentMember, FloatDialog floatDialog) {
        MemberAction.addCposMember(currentMember, null, new CtrlTask.ICtrlResp() {
            @Override
            public void onSuccess(CtrlResult ctrlResult) {

                // The type 2 query copies local fields onto the created record and logs it in.
                queryMember(2, currentMember, floatDialog);
                sendSuccess(currentMember);
            }

            @Override
            public void onFailOrCancel(CtrlResult ctrlResult) {
                sendFail();
            }
        });
    }

    /**
     * Payload {target: ix, content: {from, method start, action userInfo, exists true, MemberName,
     * Sex, Money, points}} sent with command code 100; nothing happens without a command manager.
     */
    private  void sendSuccess(Membership ms){//会员卡存在，并显示会员信息
        if(mCommandManager != null){
            JsonObject json = new JsonObject();
            JsonObject json2 = new JsonObject();

            // The target sits on the outer object and every other field inside content.
            json.addProperty("target", "ix");
            json2.addProperty("from", BuildInfo.APPLICATION_ID);
            json2.addProperty("method", "start");
            json2.addProperty("action", "userInfo");
            json2.addProperty("exists",true);
            json2.addProperty("MemberName",ms.getMem_name());
            json2.addProperty("Sex",ms.getSex());
            json2.addProperty("Money",ms.getWallet_balance());
            json2.addProperty("points",ms.getRemaining_points());
            json.add("content", json2);


            mCommandManager.sendCommand(100, json.toString());
        }
    }

    /**
     * Same envelope as sendSuccess with exists false and no member fields.
     */
    private void sendFail(){//会员卡不存在，或不显示会员
        if(mCommandManager != null){
            JsonObject json = new JsonObject();
            JsonObject json2 = new JsonObject();

            json.addProperty("target", "ix");
            json2.addProperty("from", BuildInfo.APPLICATION_ID);
            json2.addProperty("method", "start");
            json2.addProperty("action", "userInfo");
            json2.addProperty("exists",false);
            json.add("content", json2);


            mCommandManager.sendCommand(100, json.toString());
        }
    }

    /**
     * Same fields as sendSuccess but with action user_id; memberLogin calls it whenever a float
     * dialog exists.
     */
    public void sendMemberInfo(Membership ms){//会员卡存在
        if(mCommandManager != null){
            JsonObject json = new JsonObject();
            JsonObject json2 = new JsonObject();

            json.addProperty("target", "ix");
            json2.addProperty("from", BuildInfo.APPLICATION_ID);
            json2.addProperty("method", "start");
            json2.addProperty("action", "user_id");
            json2.addProperty("exists",true);
            json2.addProperty("MemberName",ms.getMem_name());
            json2.addProperty("Sex",ms.getSex());
            json2.addProperty("Money",ms.getWallet_balance());
            json2.addProperty("points",ms.getRemaining_points());
            json.add("content", json2);


            mCommandManager.sendCommand(100, json.toString());
        }
    }

    /**
     * Builds the user_id not-exists payload and returns the string without sending, so the caller
     * sends it.
     */
    public  String sendNoMember(){//会员卡不存在，或不显示会员
        JsonObject json = new JsonObject();
        JsonObject json2 = new JsonObject();

        json.addProperty("target", "ix");
        json2.addProperty("from", BuildInfo.APPLICATION_ID);
        json2.addProperty("method", "start");
        json2.addProperty("action", "user_id");
        json2.addProperty("exists",false);
        json.add("content", json2);

        return json.toString();
    }

    /**
     * Central login: ignores null, notifies IoT, float dialog and second screen, redraws the
     * button, stores the member as Ms1, reprices, then saves the order when pending or in shelf
     * mode and syncs table prices in scan-more mode. The shared order must exist because Ms1 is
     * set on it.
     */
    public void memberLogin(Membership membership) {
        LogUtil.D("调用会员登录");
        if (membership == null) {
            return;
        }

        // IoT gets only the member name.
        if (IotUtil.getInstance().isSuccess())
            IotUtil.getInstance().sendMemberInfo(membership.getMem_name());

        // Float dialog users get both the dialog update and the user_id ix payload.
        if (floatDialog != null) {
            floatDialog.updateMemberInfo(membership);
            sendMemberInfo(membership);
        }
        
        // Second screen learns the member before repricing sends new prices.
        PresentationWrapper.getInstance().updateMemStatus(membership);
        String name = membership.getMem_name();
        if (name != null) {
            // If the first five characters are letters or digits, names are cut to 5 plus ...
            // unless exactly 5 long, e.g. Abcdefg becomes Abcde...; otherwise names over 3
            // characters keep 3 plus ...
            if (validateFirstFiveChars(name)) {//有英文
                if (name.length() != 5) {
                    name = name.substring(0, 5) + "...";
                }
            }else {//无英文
                if (name.length() > 3) {
                    name = name.substring(0, 3) + "...";
                }
            }
        }
        // Same phone masking as refreshMem, e.g. 12345678901 becomes 123****8901.
        String phone = membership.getPhone();
        double balance = membership.getWallet_balance();
        double points = membership.getRemaining_points();
        if (!"null".equals(phone) && !TextUtils.isEmpty(phone)) {
            if (phone.length() == 11) {
                phone = phone.substring(0, 3) + "****" + phone.substring(7);
            }
        } else {
            phone = "";
        }

        // currentMember is set before repricing, which reads it.
        currentMember = membership;
        boolean isOffline = BaseUtil.isOffline();
        // Same four text layouts as refreshMem: shortcut label on or off, offline or online.
        if (isShowKeyValue) {
            if (isOffline) {
                //离线
                btnMember.setText(String.format("%s %s %s", name, phone, memKeyBoard));
            } else {
                btnMember.setText(String.format("%s %s\n%s:%s %s:%s %s", name, phone,
                        getContext().getString(R.string.balance_balance), balance,
                        getContext().getString(R.string.integration_integration), points, memKeyBoard));
            }

        } else {
            if (isOffline) {
                //离线
                btnMember.setText(String.format("%s %s", name, phone));
            } else {
                btnMember.setText(String.format("%s %s\n%s:%s %s:%s", name, phone,
                        getContext().getString(R.string.balance_balance), balance,
                        getContext().getString(R.string.integration_integration), points));
            }
        }
        // The smaller font fits the two-line member text.
        btnMember.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_app_mini));
        // Pop style 1 uses the white logout icon; the right-hand drawable is what init's
        // DrawableUtil treats as the logout tap.
        Drawable drawable = ContextCompat.getDrawable(getContext(), BaseUtil.getSystemConfig().getPopStyle() == 1 ? R.drawable.member_logout_white : R.drawable.member_logout);

        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        btnMember.setCompoundDrawables(null, null, drawable, null);
        // Ms1 is written before repricing so the calculation and any save include the member.
        final HaveChooseCashingMessage detailMessage = MyResManager.getInstance().theCashingMessage;
        detailMessage.setMs1(membership);
        // Reprices item prices and redraws amounts, cart, scan side and second screen.
        refreshGoodsCarAfterMemChange();
        if (goodsUICallback!=null){
            goodsUICallback.showMemPrice(membership);
        }
        // The weigher recomputes its current line with member prices.
        if (weightViewGroup != null) {
            weightViewGroup.refreshMoney(weightViewGroup.mHaveChooseItem);
        }

        // Pending orders are saved with the member so taking them later restores it.
        if(!BaseUtil.isNull(detailMessage.getPutNumber())){
            CashierFunc.newInstance().updateHaveChooseCashingMessage(detailMessage.getPutNumber(), detailMessage);
        }
        // Shelf orders are saved through their own update.
        if(shelvesMode){
            CashierFunc.newInstance().updateHaveChooseCashingMessageShelves(detailMessage);
        }

        //判断餐桌功能是否开启
        if(BaseUtil.getSystemConfig().getIsTableShow()==0) {
            //判断是否扫码点餐模式
            if (AppBaseData.getInstance().isStartScanMore()) {
                //如果是扫码点餐，则变更会员信息的时候同步更新平板端价格
                if (detailMessage.getTableInfo().getOrderId() > 0) {
                    // Background sync; exceptions are logged so login completes regardless.
                    new CtrlTask<Void>(new CtrlTask.ICtrlWork<Void>() {
                        @Override
                        public CtrlResult<Void> doWork() {
                            try {
                                KitTableControl.updatePriceWhenChangeMember(detailMessage);
                            } catch (Exception e) {
                                LogUtil.w("同步会员异常", e);
                            }
                            return null;
                        }
                    }).exec();
                }
            }
        }
    }

    /**
     * True only when the input has at least 5 characters and the first 5 are ASCII letters or
     * digits, e.g. ab12Z true, ab-12 false, abc false, null false.
     */
    public static boolean validateFirstFiveChars(String input) {
        if (input == null || input.length() < 5) {
            return false; // 字符串为空或长度小于5，直接返回false
        } else {
            String firstFiveChars = input.substring(0, 5);
            return firstFiveChars.matches("^[a-zA-Z0-9]{5}"); // 正则表达式检查前5个字符
        }
    }

    /**
     * Background login or logout repricing with a progress dialog; success redraws member prices,
     * weigher, amounts from the returned array, cart, scan side and second screen.
     */
    private void memberLoginOrOut(boolean isLogin, final HaveChooseCashingMessage detailMessage) {
        final ProgressBarDialog progressBarDialog = new ProgressBarDialog(getContext());
        progressBarDialog.show();
        // The first flag is false and shelf mode is passed, so the service reprices the given
        // order accordingly.
        GoodsAndCashCenter.i().memberLoginOrOut(false, isLogin, shelvesMode, currentMember, detailMessage, new CtrlTask.ICtrlResp<double[]>() {
            @Override
            public void onSuccess(CtrlResult<double[]> result) {
                progressBarDialog.dismiss();
                if (goodsUICallback != null) {
                    LogUtil.D("******member: " + currentMember);
                    LogUtil.D("******member: " + detailMessage.getMs());
                    goodsUICallback.showMemPrice(currentMember);
                }
                if (weightViewGroup != null) {
                    weightViewGroup.refreshMoney(weightViewGroup.mHaveChooseItem);
                }
                // The returned array follows setUpView's {original, reduction, due} layout.
                setUpView(result.getData());
                if (selectGoodsAdapter != null) {
                    selectGoodsAdapter.setData(detailMessage.getHaveChooseItems());
                }
                //刷新菜单
                goodsUICallback.updateScanViewGroup();

                //更新给副屏
                refreshPresentation(detailMessage.getHaveChooseItems(), result.getData(), true, false);
            }

            @Override
            public void onFailOrCancel(CtrlResult<double[]> result) {
                progressBarDialog.dismiss();
                DialogShowManager.show(result.getRespMsg(), getContext());
            }
        });

    }

    /**
     * 获取会员按钮上的内容
     */
    public String getMemberBtnText() {
        // Returns the member button's text, including any member name and balance lines.
        return btnMember.getText().toString();
    }

    /**
     * 会员数据改变之后刷新商品的价格
     */
    public void refreshGoodsCarAfterMemChange() {
         // Resets item prices for currentMember, recalculates the amount array and redraws
         // amounts, cart, scan side and second screen. goodsUICallback must be set.
         LogUtil.I("refreshGoodsCarAfterMemChange()");
        HaveChooseCashingMessage detailMessage = MyResManager.getInstance().theCashingMessage;
        // Item prices change before caculate, so the totals include the member prices.
        GoodsAndCashCenter.i().resetGoodsPriceMemChange(detailMessage, currentMember);
        List<HaveChooseItem> haveChooseItems = detailMessage.getHaveChooseItems();
        double[] arr = GoodsAndCashCenter.i().caculate(currentMember, detailMessage);
        setUpView(arr);
        if (selectGoodsAdapter != null) {
            // Logs both selection indexes before resetData redraws the rows.
            LogUtil.I("selectGoodsAdapter get pos : "+ selectGoodsAdapter.getSelectPos()+", "+ selectGoodsAdapter.getRealSelectPos());
            selectGoodsAdapter.resetData(haveChooseItems);
        }
        //刷新菜单
        goodsUICallback.updateScanViewGroup();
        refreshPresentation(haveChooseItems, arr, true, false);
    }

    /**
     * Recalculates after a JHTG pre-payment without resetting member prices, then saves the order
     * through CashTempBillUtil; nothing happens without an order.
     */
    public void refreshGoodsCarAfterJHTGPrePay() {
        HaveChooseCashingMessage detailMessage = MyResManager.getInstance().theCashingMessage;
        if (detailMessage != null) {
            List<HaveChooseItem> haveChooseItems = detailMessage.getHaveChooseItems();
            double[] arr = GoodsAndCashCenter.i().caculate(currentMember, detailMessage);
            setUpView(arr);
            //刷新菜单
            goodsUICallback.updateScanViewGroup();
            refreshPresentation(haveChooseItems, arr, true, false);

            //更新前置核销信息
            LogUtil.E("聚合团购前置核销信息更新");
            // Second argument false on this save, unlike the single-argument saves used after
            // table actions.
            CashTempBillUtil.getInstance().onAddOrUpdate(detailMessage, false);
        }
    }

    /**
     * 生成交易号码
     */
    public void maKeTradeCode() {
        // Generates a bill code and shows it through setTradeCodeForKit, which also refreshes the
        // last-sale summary.
        String str = BaseUtil.genarateTradeBillCode();
        setTradeCodeForKit(str);
    }

    private void setTradeCodeForKit(String str) {
        // Null or empty codes leave the label unchanged and skip the summary refresh.
        if(str==null||str.isEmpty())
            return;
        StringBuilder sb=new StringBuilder(str);
        // A newline goes in after the sixth character, then only the last 4 characters are kept,
        // e.g. ABCDEF1234 shows 1234, while ABCDEFGH keeps F, the newline and GH.
        sb.insert(6,"\n");
        if(sb.length()>=4) {
            String tmpSub = sb.substring(sb.length() - 4, sb.length());
            sb.setLength(0);
            sb.append(tmpSub);
        }
        String strTradeName;
        strTradeName = getContext().getString(R.string.transaction_number) + sb;
        tradeCode.setText(strTradeName);
        // Each new trade code refreshes the previous-sale summary text without opening the dialog.
        getLastSTData(false);
    }

    // --------------------清单数据------------------------------------------------------

    public  void clearShopCar(boolean isChangeTrade, String puttingNumber, boolean loginOut) {
        // Empties the current order in place, optionally deleting its pending record first, then
        // clears cart, refund marker, amounts, second screen, LEDs and the IoT list. loginOut also
        // logs the member out without repricing. goodsUICallback must be set.
        final HaveChooseCashingMessage detailMessage = MyResManager.getInstance().theCashingMessage;


        // A non-empty puttingNumber deletes that pending order and calls init, which in non-table
        // modes installs a new empty shared order; the reset below still acts on the order
        // captured at the top.
        if(!BaseUtil.isNull(puttingNumber)){//删除数据库中的挂单数据(防止当前是挂单1，但是使用返回按键退出时，未删除数据库中的挂单1)
            deleteGuaDan(puttingNumber);
            init();
        }

        // reset keeps the same order object; isChangeTrade is passed through to it.
        detailMessage.reset(isChangeTrade);
        // Orders without a table (id 0 or less) return to mode 0.
        if(detailMessage.getTableInfo().getTableId()<=0)//为0就是不启用餐厅模式
            detailMessage.setMode(0);

        // The adapter is emptied and taken out of refund mode together.
        if (selectGoodsAdapter != null) {
            selectGoodsAdapter.clear();
            selectGoodsAdapter.setRefundMode(false);
        }


        // Reverses any return-goods wording back to the deal word.
        String tradeName = ViewUtils.getText(tradeCode).
                replace(getContext().getString(R.string.return_goods), getContext().getString(R.string.deal));

        tradeCode.setText(tradeName);
        retLogo.setVisibility(GONE);
        clearUpView();

        //刷新菜单
        goodsUICallback.updateScanViewGroup();

        // Second screen gets the empty list with 0.0 totals.
        PresentationWrapper.getInstance().setNowGoods(detailMessage.getHaveChooseItems(), 0.0);
        PresentationWrapper.getInstance().updateGoodsList(detailMessage.getHaveChooseItems(), 0.0);
        setGoodsPhotoOnSecScreen(null, 0);
        // Switches the second screen back to its idle display.
        PresentationWrapper.getInstance().dynamicSwitch(true);
        refreshCleanSunmi();
        //显示在电子秤
        LedManagerUtil.updateLED(detailMessage.getHaveChooseItems(), 0.0, 4, 0);
        if (IotUtil.getInstance().isSuccess())
            IotUtil.getInstance().sendGoodsList();
        // Piece count for the now empty list, 0.0.
        mJianAmt.setText("" + getAmt(detailMessage.getHaveChooseItems()));
        if(loginOut)
            memberLoginOut(false,false, false, false);
        // Clears the last amount PYPUtil keeps.
        PYPUtil.lastMoney = "";
    }

    /**
     * UI half of a clear done elsewhere: table mode redraws the given amounts, other modes zero
     * them, and both get a new trade code. isChangeTrade closes the face view and logs out with
     * repricing. The weigher, goods area and operation panel must be set.
     */
    public void refreshUiAfterClear(List<HaveChooseItem> haveChooseItems, boolean isKitMode, double[] arrKit, boolean isChangeTrade) {
        if (selectGoodsAdapter != null) {
            // Table mode keeps its amounts from arrKit because the table order can still hold sent
            // lines.
            if (isKitMode) {
                selectGoodsAdapter.clear();
                selectGoodsAdapter.setRefundMode(false);


                setUpView(arrKit);
            } else {
                selectGoodsAdapter.clear();
                selectGoodsAdapter.setRefundMode(false);
                clearUpView();
            }
        }
        maKeTradeCode();
        retLogo.setVisibility(GONE);

        //刷新菜单
        goodsUICallback.updateScanViewGroup();

        // Clears the second screen weight line and member text before the empty list goes out.
        PresentationWrapper.getInstance().setWeight(null, "", "", "");
        PresentationWrapper.getInstance().setNowGoods(haveChooseItems, 0.0);
        PresentationWrapper.getInstance().updateGoodsList(haveChooseItems, 0.0);
        PresentationWrapper.getInstance().initText();
        setGoodsPhotoOnSecScreen(null, 0);
        PresentationWrapper.getInstance().dynamicSwitch(true);
        refreshCleanSunmi();

        //显示在电子秤
        LedManagerUtil.updateLED(haveChooseItems, 0.0, 4, 0);
        if (IotUtil.getInstance().isSuccess()) {
            IotUtil.getInstance().sendGoodsList();
            // IoT member info is cleared here regardless of isChangeTrade.
            IotUtil.getInstance().sendClearMemberInfo();
        }
        mJianAmt.setText(String.format("%s", getAmt(haveChooseItems)));
        // Only a trade change logs out the member, with repricing.
        if (isChangeTrade) {
            if (floatDialog != null)
                floatDialog.closeFace(true);
            memberLoginOut(true,false, false, false);
        }
        weightViewGroup.restore();
        goodsViewGroup.refresh();
        mOperationViewGroup.setRefundBtnText();
        // Pending orders reload last so the list reflects the cleared order.
        initGua();
    }

    public int getSelectPos() {
        return selectGoodsAdapter.getSelectPos();
    }

    public void setSelectPos(int pos) {
        selectGoodsAdapter.setSelectPos(pos);
        // Redraws every row so the old and new selected rows both update.
        selectGoodsAdapter.notifyDataSetChanged();
    }

    /**
     * Applies a scale reading to the selected weighed line. With tare deduction on, readings below
     * the tare are refused and the tare subtracted; unit 斤 doubles the value; a result of exactly
     * 0 deletes the line. Example: 1.25, tare 0.05, unit 斤 gives 1.2 doubled to 2.4.
     */
    public void changeWeight(double weight) {
        HaveChooseCashingMessage detailMessage = MyResManager.getInstance().theCashingMessage;
        List<HaveChooseItem> haveChooseItems = detailMessage.getHaveChooseItems();
        // An empty cart ignores the reading.
        if (haveChooseItems.isEmpty()) {
            return;
        }
        // Selection beyond the list ignores the reading.
        int selectPos = selectGoodsAdapter.getSelectPos();
        if (selectPos > haveChooseItems.size() - 1) {
            return;
        }

        HaveChooseItem haveChooseItem = haveChooseItems.get(selectPos);
        // Only lines with to_weigh 1 that are not package details take a weight.
        boolean check = true;
        if (haveChooseItem.isPackDetail || haveChooseItem.Goods.getTo_weigh() != 1) {
            check = false;
        }
        if (check) {
            // Tare deduction config 1 enables the tare check and subtraction.
            if (BaseUtil.getSaleConfig().getDelTare() == 1) {
                if (weight < haveChooseItem.getGoods().getTare()) {
                    DialogShowManager.show(getContext().getString(R.string.current_weight_small_pi), getContext());
                    return;
                }
                LogUtil.I("自动扣减皮重："+haveChooseItem.getGoods().getTare() );
                weight = MathUtils.refinedCaculationSubt(weight, haveChooseItem.getGoods().getTare());
            }
            if (haveChooseItem.getGoods().getGoodsUnitName().equals("斤")){
                weight=MathUtils.refinedCaculationMulti(2.0,weight);
            }
            //判断重量为0的时候相当于删除逻辑(防止切换称后称的重量为0)
            if (0 == weight) {
                mOperationViewGroup.onDelClick();
                return;
            }
            haveChooseItem.setAmount(weight);
            // HSJ recomputes the original pay amount as amount times real price, e.g. 2.4 times 10
            // gives 24.
            if (FlavorUtil.isHSJ()) {
                haveChooseItem.setOrgPayAmt(MathUtils.refinedCaculationMulti(haveChooseItem.getAmount(), haveChooseItem.getRealPrice()));
            }
            // Full recalculation with the current member after the new weight is set.
            double[] arr = GoodsAndCashCenter.i().caculate(currentMember, detailMessage);
            setUpView(arr);
            selectGoodsAdapter.notifyDataSetChanged();
            //刷新菜单
            goodsUICallback.updateScanViewGroup();
            refreshPresentation(haveChooseItems, arr, true, false);
        } else {
            // Non-weighed or detail lines get a prompt to pick a scale item.
            DialogShowManager.show(getContext().getString(R.string.please_select_scale_goods), getContext());
        }
    }

    public boolean isRefundMode() {
        HaveChooseCashingMessage detailMessage = MyResManager.getInstance().theCashingMessage;
        if (detailMessage == null) {
            return false;
        }
        // Retreat mode 1 means refund; false without an order.
        return detailMessage.getRetreatMode() == 1;
    }

    public boolean isFanJie() {
        HaveChooseCashingMessage detailMessage = MyResManager.getInstance().theCashingMessage;
        if (detailMessage == null) {
            return false;
        }
        // True when the order mode is 2; false without an order.
        return detailMessage.getMode() == 2;
    }

    /**
     * Builds the turn-dish list: promotion items are skipped with their reasons kept; sent lines
     * not returned or turned and not package details are candidates; unsent lines are collected
     * separately. With no candidate a message names blocking promotions; otherwise a dialog
     * collects amounts and the title bar turns them.
     */
    public void turnDishes() {
        HaveChooseCashingMessage theCashingMessage = MyResManager.getInstance().theCashingMessage;
        if (theCashingMessage==null) {
            return;
        }
        List<HaveChooseItem> haveChooseItemList = theCashingMessage.getHaveChooseItems();
        // Candidates shown in the dialog, in cart order.
        List<HaveChooseItem> itemList = new ArrayList<>();// 满足转菜条件的菜品集合

        // Unsent lines, passed along with the candidates for the turn.
        List<HaveChooseItem> uhalveItemList = new ArrayList<>();
        Set<String> stringSet = new HashSet<>();

        for (HaveChooseItem item : haveChooseItemList) {
            // Buy-give items and goods with a buy-give promotion skip both lists.
            if(item.isBuyGiveGoods() || item.getGoods().getBuyGiveProm() != null){
                stringSet.add(getContext().getString(R.string.buy_give_promotion));//菜品参与买赠促销不可单独转菜
                continue;
            }
            // Odd-even promotion goods skip both lists as well.
            if(item.getGoods().getOddEvenProm() != null){
                stringSet.add(getContext().getString(R.string.jiou_promotion));//菜品参与奇偶促销不可单独转菜
                continue;
            }
            if(BaseUtil.isLuo(item.getGoodsStatus()) && !BaseUtil.isTuiOrTurn(item.getGoodsStatus()) && !item.isPackDetail) {
                itemList.add(item);
            }
            if(!BaseUtil.isLuo(item.getGoodsStatus())) {
                uhalveItemList.add(item);
            }
        }

        if(itemList.isEmpty()){
            String message = getContext().getString(R.string.no_turn_goods);
            if(!stringSet.isEmpty()){
                // The set's toString adds brackets, e.g. the message, then an opening parenthesis,
                // [buy-give text], the not-allowed text and a closing parenthesis.
                message += "(" + stringSet + getContext().getString(R.string.no_allow_turn)+")";
            }
            DialogShowManager.show(message, getContext());
            return;
        }
        List<KitRefundInfo> turnInfos = new ArrayList<>();
        // One dialog entry per candidate, index-aligned with itemList.
        for (HaveChooseItem item : itemList) {
            KitRefundInfo info = new KitRefundInfo();
            // Names include the spec in parentheses when it exists.
            String standardName = item.getGoods().getStandardName();
            if (BaseUtil.isNull(standardName)){
                info.setGoodsName(item.getGoods().getGoods_name());
            }else {
                info.setGoodsName(item.getGoods().getGoods_name() + "(" + standardName + ")");
            }
            info.setNum(item.amount);
            // Amount starts at 0, so nothing moves unless the cashier enters it.
            info.setAmount(0d);
            // A XiaoJi input other than -1 marks a total-price line, which may only move entirely.
            info.setMadeTotalAmtGoods(item.getXiaoJiInput() != -1);// 是否做总价商品
            info.setMoneyGoods(item.isMoneyCode());// 是否是金额码商品
            turnInfos.add(info);
        }

        TurnDishDialog turnDialog = new TurnDishDialog(getContext());
        turnDialog.setInfos(turnInfos);
        turnDialog.show();
        turnDialog.setClickOk(v -> {
            // Validation runs before the dialog closes, so errors keep it open.
            CommonBean checkBean = checkTurnGoodsNums(turnInfos);
            if (!checkBean.isSuccess()) {
                DialogShowManager.show(checkBean.getErrorMsg(), getContext());
                return;
            }
            //校验通过后关闭Dialog
            turnDialog.dismiss();
            // 转菜
            TurnDishInfos infos = new TurnDishInfos(turnInfos,itemList,uhalveItemList);
            // Table id, bill code and both lists go to the title bar, which handles the turn from
            // the table view.
            posMainActivity.getTitleViewGroup().back2TableTurnDish(theCashingMessage.getTableInfo().getTableId(),theCashingMessage.getBillCode(),infos);
        });
    }

    /**
     * Checks entries in order and reports the first problem: an amount above the line's quantity,
     * or a partial amount on a total-price line (num 3: 0 or 3 pass, 1 fails). Afterwards a total
     * of 0 across all lines fails; zero holds the running sum.
     */
    private CommonBean checkTurnGoodsNums(List<KitRefundInfo> turnInfos) {
        double zero = 0;
        for (KitRefundInfo info : turnInfos) {
            // Over-quantity check first, e.g. amount 4 against num 3 fails.
            if(info.getAmount() > info.getNum()){
                CommonBean bean = new CommonBean();
                bean.setSuccess(false);
                String reason = ApplicationUtil.getApp1().getString(R.string.turn_goods_number_more_than);
               bean.setErrorMsg(info.getGoodsName() + reason);
                return bean;
            }
            if(info.isMadeTotalAmtGoods() && info.getAmount() < info.getNum()){// 做总价商品只能转全部份数
                if(info.getAmount() > 0) {
                    CommonBean bean = new CommonBean();
                    bean.setSuccess(false);
                    String reason = getContext().getString(R.string.no_allow_turn_xiaoji_change);
                    bean.setErrorMsg(info.getGoodsName() + reason);
                    return bean;
                }
            }
            zero += info.getAmount();
        }
        // Every entry at 0 means nothing to turn.
        if(zero <= 0){
            CommonBean bean = new CommonBean();
            bean.setSuccess(false);
            bean.setErrorMsg(ApplicationUtil.getApp1().getString(R.string.err_zero_turn_goods));
            return bean;
        }
        CommonBean bean = new CommonBean();
        bean.setSuccess(true);
        return bean;
    }

    /**
     * 后结退菜
     */
    public void refundOnHouJie() {
        // Post-pay refund. With no sent line (all status 0) it toggles plain refund mode.
        // Otherwise sent, non-returned, non-detail lines are offered, odd-even lines excluded with
        // a toast; the dialog's amounts go with the lines to KitTableControl and success saves and
        // redraws. Nothing happens without an order.
        HaveChooseCashingMessage curCash = MyResManager.getInstance().theCashingMessage;
        boolean isUnSend = true;
        if (curCash != null) {
            List<HaveChooseItem> goodsCar = curCash.getHaveChooseItems();
            // Any status other than 0 marks a sent line and switches to the table refund path.
            for (HaveChooseItem hci : goodsCar) {
                if (hci.getGoodsStatus() != 0) {
                    isUnSend = false;
                    break;
                }
            }
            //全未发送的商品直接进入普通退货流程
            if (isUnSend) {
                // Toggles: an order in refund mode leaves it, any other enters it.
                if(isRefundMode()){
                    unRefundMode();
                }else{
                    refundMode();
                }
                return;
            }
            // Same candidate rule as turnDishes: sent, not returned or turned, not a package
            // detail.
            List<HaveChooseItem> itemList = new ArrayList<>();
            for (HaveChooseItem item : goodsCar) {
                if(BaseUtil.isLuo(item.getGoodsStatus()) && !BaseUtil.isTuiOrTurn(item.getGoodsStatus()) && !item.isPackDetail) {
                    itemList.add(item);
                }
            }
            if(itemList.isEmpty()){
                DialogShowManager.show(getContext().getString(R.string.no_refund_goods), getContext());
                return;
            }
            boolean containsJiou = false;
            List<KitRefundInfo> infos = new ArrayList<>();
            // Removing while iterating by index: a is decremented so the next item, shifted to
            // index a, is not skipped. itemList and infos stay aligned, e.g. [A, B odd-even, C]
            // leaves items [A, C] and infos [A, C].
            for (int a = 0; a < itemList.size(); a++) {
                HaveChooseItem item = itemList.get(a);
                KitRefundInfo info = new KitRefundInfo();
                String standardName = item.getGoods().getStandardName();
                if (BaseUtil.isNull(standardName)){
                    info.setGoodsName(item.getGoods().getGoods_name());
                }else {
                    info.setGoodsName(item.getGoods().getGoods_name() + "(" + standardName + ")");
                }
                info.setNum(item.amount);
                info.setAmount(0d);
                info.setMadeTotalAmtGoods(item.getXiaoJiInput() != -1);// 是否做总价商品
                info.setMoneyGoods(item.isMoneyCode());// 是否是金额码商品
                // Carries the pre-verified flag so the dialog can treat those lines apart.
                info.setPreTG(item.isPreTG());
                Goods goods = item.getGoods();
                // Weighed goods flag, forced false for price type 2.
                info.setGoodsType(goods.getTo_weigh() == 1);
                if(goods.getPriceType() == 2){
                    info.setGoodsType(false);
                }
                if(goods.getOddEvenProm() != null){
                    itemList.remove(a);
                    a -= 1;
                    containsJiou = true;
                    continue;
                }
                infos.add(info);
            }
            // Odd-even lines trigger the toast; the dialog still opens if other lines remain.
            if(containsJiou){
                AppHandler.showUIToast(getContext().getString(R.string.jio_goods_not_refund));
                if(infos.isEmpty()){
                    return;
                }
            }
            RefundHouJieDialog dialog = new RefundHouJieDialog(getContext());
            dialog.setInfos(infos);
            dialog.show();
            dialog.setClickOk(v -> {
                // Blocks a second OK within the double-tap window.
                if(ButtonUtils.isFastDoubleClick(dialog.getOkView().getId())){
                    return;
                }
                LoadingDialog loadingDialog = new LoadingDialog(getContext(), getContext().getString(R.string.now_return_goods_loading));
                loadingDialog.show();
                List<KitRefundInfo> infos1 = dialog.getInfos();
                // The edited infos and itemList stay aligned by index, which the refund call
                // relies on.
                new KitTableControl().asyncRefundHJ(infos1, itemList, new CtrlTask.ICtrlResp<CommonBean>() {
                    @Override
                    public void onSuccess(CtrlResult<CommonBean> result) {
                        // The order is saved before any result check, on every successful call.
                        CashTempBillUtil.getInstance().onAddOrUpdate(curCash);
                        loadingDialog.dismiss();
                        CommonBean commonBean = result.getData();
                        if(commonBean.isSuccess()){
                            int errCode = commonBean.getErrCode();
                            // Error code -2333 on a successful result shows its message first and
                            // redraws only when that dialog is dismissed; if no dialog could be
                            // shown the redraw below runs immediately.
                            if(-2333 == errCode){
                                TipDialog tipDialog = DialogShowManager.show(commonBean.getErrorMsg(), getContext());
                                if (tipDialog != null) {
                                    tipDialog.setOnDismissListener(dialog1 -> {
                                        double[] arr = (double[]) commonBean.getBundle();
                                        setUpView(arr);
                                        selectGoodsAdapter.notifyDataSetChanged();
                                        goodsViewGroup.refresh();
                                        dialog.dismiss();
                                        if(!goodsCar.isEmpty()){
                                            HaveChooseItem item = goodsCar.get(goodsCar.size() - 1);
                                            if (item != null && item.getGoods() != null) {
                                                // Selection -1 lets refreshAfterGoodsAdd pick the
                                                // first or last row by add-to-top.
                                                refreshAfterGoodsAdd(-1, arr, curCash, item.getGoods());
                                            }
                                        }
                                    });
                                    return;
                                }
                            }
                            // The bean's bundle carries the amount array for setUpView.
                            double[] arr = (double[]) commonBean.getBundle();
                            setUpView(arr);
                            selectGoodsAdapter.notifyDataSetChanged();
                            goodsViewGroup.refresh();
                            dialog.dismiss();
                            if(!goodsCar.isEmpty()){
                                HaveChooseItem item = goodsCar.get(goodsCar.size() - 1);
                                if (item != null && item.getGoods() != null) {
                                    refreshAfterGoodsAdd(-1, arr, curCash, item.getGoods());
                                }
                            }
                        }else{
                            // On a failed bean, a present bundle just closes the refund dialog;
                            // otherwise the error shows and the dialog stays open.
                            Object bundleObj = commonBean.getBundle();
                            if(bundleObj != null){
                                dialog.dismiss();
                            }else{
                                DialogShowManager.show(commonBean.getErrorMsg(), getContext());
                            }
                        }
                    }

                    @Override
                    public void onFailOrCancel(CtrlResult<CommonBean> result) {
                        DialogShowManager.show(result.getRespMsg(), getContext());
                        loadingDialog.dismiss();
                    }
                });
            });
        }
    }

    /**
     * 进入退货模式
     */
    public void refundMode() {
        // Enters refund mode. Refused for pending orders (non-empty put number) and in pre-pack
        // mode; HSJ logs the member out first, even when pre-pack then refuses. A non-empty cart
        // with TG items or HSJ discount-code items is refused; otherwise confirmation is asked,
        // since entering clears the cart.
        HaveChooseCashingMessage curCash = MyResManager.getInstance().theCashingMessage;
        // Pending orders, identified by a non-empty put number, never enter refund mode.
        if (curCash.getPutNumber() != null && !"".equals(curCash.getPutNumber())) {
            // 挂单的不能参与退货
            AppHandler.showUIToast(getContext().getString(R.string.gua_bill_not_join_refund));
            return;
        }
        if(FlavorUtil.isHSJ()){
            memberLoginOut(true, false, true, false);
        }
        if (isPrePack) {
            AppHandler.showUIToast(getContext().getString(R.string.yu_mode_no_refund));
            return;
        }
        List<HaveChooseItem> haveChooseItems = curCash.getHaveChooseItems();
        if(!haveChooseItems.isEmpty()) {
            // TG lines block refund mode until the current sale is finished.
            if(hasTGInGoodsCar(haveChooseItems)){
                AppHandler.showUIToast("列表中含有前置核销券添加的商品，请完成此单交易后退货。");
                return;
            }
            // Any discount-code line blocks refund mode as well.
            boolean containsHsjZkm = false;
            for (HaveChooseItem item : haveChooseItems) {
                if(item.isUseHsjZkm()){
                    containsHsjZkm = true;
                    break;
                }
            }
            if(containsHsjZkm){
                AppHandler.showUIToast("购物车已存在折扣码商品，不允许进入退货模式。");
                return;
            }
            TipDialog dialog = new TipDialog(getContext());
            dialog.show();
            dialog.setContent(getContext().getString(R.string.exist_goods_is_join_refund));
            dialog.setOnClickOk(v -> {
                dialog.dismiss();
                popRefundDialog(curCash);
            });
        }else{
            // An empty cart goes straight to the reason dialog.
            popRefundDialog(curCash);
        }
    }

    /**
     * True when any line reports isTG; false for null or empty lists.
     */
    private boolean hasTGInGoodsCar(List<HaveChooseItem> haveChooseItems) {
        if (haveChooseItems != null && !haveChooseItems.isEmpty()) {
            for(HaveChooseItem item : haveChooseItems) {
                if(item.isTG()){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Leaves refund mode: refused for pending orders, logs the refund cart as deleted data
     * (failures only logged), resets retreat mode to 0, clears cart and amounts and restores the
     * deal label.
     */
    public void unRefundMode() {
        HaveChooseCashingMessage curCash = MyResManager.getInstance().theCashingMessage;
        if (curCash.getPutNumber() != null && !"".equals(curCash.getPutNumber())) {
            AppHandler.showUIToast(getContext().getString(R.string.gua_bill_not_refund)); // 挂单的肯定没有参与退货，也不可以退货操作。
            return;
        }

        try {
            // The refund lines are recorded before the cart is cleared, so they are not lost
            // silently.
            CashierFunc.newInstance().insertDelErrData(7,
                    curCash.getHaveChooseItems(), 2, 2, curCash.getBillCode(),
                    curCash.getMs(), curCash.getTable_id() + "", curCash.getRetreatMode());
        } catch (Exception e) {
            LogUtil.w("异常操作", e);
        }
        // refundModeReset(0) returns the order to normal sale.
        curCash.refundModeReset(0);
        selectGoodsAdapter.clear();
        selectGoodsAdapter.setRefundMode(false);//退货模式开关
        clearUpView();
        // Swaps the return-goods word back to the deal word, keeping the trade number.
        String tradeCodeStr = ViewUtils.getText(tradeCode);
        tradeCodeStr = tradeCodeStr.replace(
                getContext().getString(R.string.return_goods), getContext().getString(R.string.deal));
        tradeCode.setText(tradeCodeStr);
        retLogo.setVisibility(GONE);
        AppHandler.showUIToast(getContext().getString(R.string.start_market));
        goodsUICallback.updateScanViewGroup();
        mOperationViewGroup.setRefundBtnText();
    }

    /**
     * 商品添加后刷新的主要方法
     */
    public void refreshAfterGoodsAdd(int selectPos, double[] arrAndPos, HaveChooseCashingMessage curCash,Goods goods) {
        // Main redraw after adding goods. selectPos -1 selects row 0 with top insertion or the
        // last row otherwise; any other value selects that index. Weigher and second screen show
        // the selected line, the list scrolls to it, displays update, the remark popup may open
        // and the previous-trade panel hides.
        setUpView(arrAndPos);
        if (selectGoodsAdapter != null) {
            // The adapter gets the order's list again so new lines appear.
            selectGoodsAdapter.setData(curCash.getHaveChooseItems());
        }
        goodsViewGroup.refresh();
        if (selectPos == -1) {
            if (curCash.isAdditionGoodsToTop()) {
                selectGoodsAdapter.posIndex(0);
            } else {
                selectGoodsAdapter.lastOne();
            }
        } else {
            selectGoodsAdapter.posIndex(selectPos);
        }
        int addAmt = selectGoodsAdapter.getSelectPos();
        // Integer.MAX_VALUE from getSelectPos is treated as the last line; other out-of-range
        // values skip the weigher and second screen update.
        if (addAmt == Integer.MAX_VALUE) {
            weightViewGroup.updateGoodsOnWeighterInfo(curCash.getHaveChooseItems()
                    .get(curCash.getHaveChooseItems().size() - 1));
            setPresentationGoodsInfo(curCash.getHaveChooseItems().get(curCash.getHaveChooseItems().size() - 1));
        } else if (addAmt >= 0 && addAmt < curCash.getHaveChooseItems().size()) {
            weightViewGroup.updateGoodsOnWeighterInfo(curCash.getHaveChooseItems()
                    .get(selectGoodsAdapter.getSelectPos()));
            setPresentationGoodsInfo(curCash.getHaveChooseItems()
                    .get(selectGoodsAdapter.getSelectPos()));
        }
        // Scrolls with the adapter's real position, which accounts for top insertion.
        recyclerViewSelectGoods.scrollToPosition(selectGoodsAdapter.getRealSelectPos());
        refreshPresentation(curCash.getHaveChooseItems(), arrAndPos, true, false);
        setGoodsPhotoOnSecScreen(goods, 0);
        // false switches the second screen from its idle display to the goods view.
        PresentationWrapper.getInstance().dynamicSwitch(false);
        // arrAndPos needs at least three elements; the due amount is sent as text.
        refreshSunmiPresent(curCash.getHaveChooseItems(), arrAndPos[0], arrAndPos[1], String.valueOf(arrAndPos[2]));
        goodsUICallback.updateScanViewGroup();
        // Runs after the selection is settled, so the popup opens for the new line.
        openRemarkPop();
        // Any goods change hides the previous-trade panel.
        goneLastTradeLayout();//商品发生变化，重置上笔交易显示
    }

    /**
     * Piece count: package details skipped; weighed goods with price type 0, and goods whose
     * isUseSalePrice text parses as true, count 1 each; others add their amount. Example: 0.75
     * weighed, 2 bottles and one package head with two details give 1 + 2 + 1 = 4.0.
     */
    private double getAmt(List<HaveChooseItem> haveChooseItems) {// 计算当前订单的商品总数
        double amt = 0;
        for (int i = 0; i < haveChooseItems.size(); i++) {
            HaveChooseItem item = haveChooseItems.get(i);
            if (item.isPackDetail) {
                continue;
            }
            // Boolean.parseBoolean is true only for true in any case, so null or other text counts
            // the amount.
            if ((item.Goods.getTo_weigh() == 1 && item.Goods.getPriceType() == 0) || Boolean.parseBoolean(item.getGoods().getIsUseSalePrice())) {//如果是称重商品，且不是做总价商品
                amt = MathUtils.refinedCaculationAdd(amt, 1);
            } else {//不是称重商品，或者是做总价商品
                amt = MathUtils.refinedCaculationAdd(amt, haveChooseItems.get(i).getAmount());
            }
        }
        return amt;
    }

    /**
     * 查询并显示上笔交易信息
     */
    public void visibleLastTradeLayoutRefund() {
        // Fetches the last sale and fills the panel: total and received negated for refunds,
        // change as stored, code cut to its last 4 characters, payment names joined with +. No
        // sale sets the summary to the none placeholder.
        getLastSTData(new CtrlTask.ICtrlResp<RefundBean>() {
            @Override
            public void onSuccess(CtrlResult<RefundBean> result) {
                if (result != null && result.getData() != null) {
                    SalesTable st = result.getData().getSt();
                    boolean isRefund = st.getIs_refund() == 1;
                    double ys =  st.getTotal_amount();
                    if(isRefund){
                        ys = - ys;
                    }
                    double ss = st.getReceived_amount();
                    if(isRefund){
                        ss = - ss;
                    }
                    double zl = st.getChange_amount();
                    // Codes shorter than 4 characters are shown whole, e.g. ABC stays ABC and
                    // ABCDEF1234 becomes 1234.
                    int codeLength = st.getSale_code().length();
                    String code = codeLength < 4 ? st.getSale_code() : st.getSale_code().substring(codeLength - 4);
                    List<SalesAndPayment> mList = result.getData().getpList();
                    String pNames = "";
                    // Names are joined with + and the trailing + is cut, e.g. Cash and Card give
                    // Cash+Card; no payments give an empty string.
                    if (!mList.isEmpty()) {
                        String payTypeStr = "";
                        for (SalesAndPayment sp : mList) {
                            payTypeStr += sp.getPayment_name() + "+";
                        }
                        pNames = payTypeStr.substring(0, payTypeStr.lastIndexOf("+"));
                    }
                    visibleLastTradeLayout(code,pNames,ys,ss,zl);
                } else {
                    String text = getContext().getString(R.string.on_single) + "：" + getContext().getString(R.string.no);
                    tv_pre_order.setText(text);
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<RefundBean> result) {
            }
        });
    }

    /**
     * 商品删除成功后的刷新
     */
    public void refreshAfterDel(double[] arrAmtQtySale, int goodsCarr, List<HaveChooseItem> haveChooseItems, Goods goods,HaveChooseItem Item) {
        // Redraw after deleting a line; goodsCarr becomes the new selection. An emptied cart
        // switches the second screen to idle and stops the NFC transfer. The weigher then gets the
        // deleted weight back, converted and with tare added when deduction is on.
        setUpView(arrAmtQtySale);
        selectGoodsAdapter.setSelectPos(goodsCarr);
        selectGoodsAdapter.notifyDataSetChanged();
        refreshPresentation(haveChooseItems, arrAmtQtySale, true, false);
        setGoodsPhotoOnSecScreen(goods, 1);
        // Only an empty cart switches the display and stops NFC.
        if (haveChooseItems.isEmpty()) {
            PresentationWrapper.getInstance().dynamicSwitch(true);
            PYPUtil.getInstance().nfcTransferStop();
        }
        goodsUICallback.updateScanViewGroup();
        goodsViewGroup.refresh();
        double tare = 0;
        // Tare is added back only when tare deduction config is 1.
        if(BaseUtil.getSaleConfig().getDelTare() == 1){
            tare = Item.getGoods().getTare();
        }
        // 斤 halves the amount and g divides by 1000, e.g. 2.4 in 斤 with tare 0.05 gives 1.2 + 0.05
        // = 1.25, the reading changeWeight started from.
        if(Item.getGoods().getGoodsUnitName().equals("斤")){
            weightViewGroup.delRestore(MathUtils.refinedCaculationAdd((MathUtils.refinedCaculationDivi(Item.getAmount(), 2)), tare));

        } else if(Item.getGoods().getGoodsUnitName().equals("g")) {
            weightViewGroup.delRestore(MathUtils.refinedCaculationAdd((MathUtils.refinedCaculationDivi(Item.getAmount(), 1000)), tare));

        } else {
            weightViewGroup.delRestore(MathUtils.refinedCaculationAdd(Item.getAmount(), tare));
        }
        AppHandler.showUIToast("商品删除成功");
    }

    /**
     * After a discount: redraw, then the selected line goes to the LED; getSelectPos must be a
     * valid index into payGoodsList.
     */
    public void refreshAfterDsc(double[] daArray, List<HaveChooseItem> payGoodsList) {
        setUpView(daArray);
        this.selectGoodsAdapter.notifyDataSetChanged();
        goodsUICallback.updateScanViewGroup();
        refreshPresentation(payGoodsList, daArray, true, false);
        LedManager.getManager().updateLED(payGoodsList.get(getSelectPos()));
        goodsViewGroup.refresh();
    }

    /**
     * 打标后的刷新动作
     */
    public void refreshAfterMark(double[] daArray, List<HaveChooseItem> payGoodsList) {
        // After a mark: same redraw as a discount, without the LED or goods area update.
        setUpView(daArray);
        this.selectGoodsAdapter.notifyDataSetChanged();
        goodsUICallback.updateScanViewGroup();
        refreshPresentation(payGoodsList, daArray, true,false);
    }

    /**
     * Runs only on models whose name contains t1, sending the list and the three amounts as text.
     */
    private void refreshSunmiPresent(List<HaveChooseItem> chooseItems, double mTotalAmt, double youHuiAmt, String needAmt) {
        if (DeviceUtils.getModel().contains("t1")) {
            SunmiPresentation.getInstance().sunmidisplay(chooseItems,
                    String.valueOf(mTotalAmt), String.valueOf(youHuiAmt), needAmt);
        }
    }

    /**
     * Same model check; a JSONException from the clear is printed and ignored.
     */
    private void refreshCleanSunmi() {
        if (DeviceUtils.getModel().contains("t1")) {
            try {
                SunmiPresentation.getInstance().sunmiDisplayclean();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 更新扫码器的二屏展示
     *
     * @param goodsCar
     */
    public void refreshPresentation(List<HaveChooseItem> goodsCar, double[] daArray, boolean isNew,boolean isInnerSend) {
        // Pushes the cart to the second screen with due and reduction, clears its weight line,
        // updates the LED with the order's real price, and when isNew sends the ix goods payload,
        // delayed 1000 ms when isInnerSend. daArray needs three elements in setUpView order.
        PresentationWrapper.getInstance().setNowGoods(goodsCar, daArray[2], daArray[1]);
        // Clears the single-item weight line so the list view shows.
        PresentationWrapper.getInstance().setWeight(null, "", "", "");
        PresentationWrapper.getInstance().updateGoodsList(goodsCar, daArray[1]);
        // The LED uses the shared order's real price, not daArray, so the shared order must exist.
        LedManagerUtil.updateLED(goodsCar, MyResManager.getInstance().theCashingMessage.getRealPrice(),
                2, 0);
        if (isNew) {
            if (isInnerSend) {
                // A delayed send lets the inner change land before the payload is built.
                AppHandler.getUIHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendChoose(goodsCar, daArray[2], daArray[1]);
                    }
                },1000);
            }else {
                sendChoose(goodsCar, daArray[2], daArray[1]);
            }
        }
        // Models whose name contains t1 also get the list.
        refreshSunmiPresent(goodsCar,daArray[0],daArray[1],String.valueOf(daArray[2]));
        // IoT gets the list only after a successful connection.
        if (IotUtil.getInstance().isSuccess()) {
            IotUtil.getInstance().sendGoodsList();
        }

    }

    /**
     * Passes goods and quantity to the second screen photo slot; callers pass null to clear it.
     */
    public void setGoodsPhotoOnSecScreen(Goods goods, int qty) {
        PresentationWrapper.getInstance().setGoodsPhoto(goods, qty);
    }

    /**
     * Builds the ix showGoods payload: lines in reverse cart order, skipping package details and
     * lines without goods. Each line has name with spec, barcode, photo URL, price, unit,
     * quantity, two-decimal amount, package details and labels. pieces sums the amount of every
     * line, details included.
     */
    public void sendChoose(List<HaveChooseItem> mgoodsList, double totalAmt, double favorAmt) {
        if (mCommandManager != null) {
            JsonObject object = new JsonObject();
            JsonObject contentObject = new JsonObject();
            object.addProperty("target", "ix");
            contentObject.addProperty("from", BuildInfo.APPLICATION_ID);
            contentObject.addProperty("method", "start");
            contentObject.addProperty("action", "showGoods");
            JsonArray array = new JsonArray();
            // Copies before reversing so the cart list keeps its order.
            List<HaveChooseItem> goodsList = new ArrayList<>(mgoodsList);
            Collections.reverse(goodsList);
            double amount = 0;
            for (int i = 0; i < goodsList.size(); i++) {
                // pieces adds the amount before the detail check, so package details count too.
                amount += goodsList.get(i).getAmount();
                double dicount = goodsList.get(i).dicount;

                //满折
                double fullAndGivePrice = goodsList.get(i).fullAndGivePrice;

                boolean isBuyGiveGoods = goodsList.get(i).isBuyGiveGoods;
                goodsList.get(i).getIsGive();

                boolean isBuyGive = goodsList.get(i).Goods.getBuyGiveProm() != null ? true : false;
                boolean isOddEven = goodsList.get(i).Goods.getOddEvenProm() != null ? true : false;
                boolean isFullReduction = goodsList.get(i).Goods.getFullReduceProm() != null ? true : false;
                //                特价
                boolean isSpecial = goodsList.get(i).Goods.getIsSpecialGood() ==1 ? true : false;
                Goods goods = goodsList.get(i).Goods;
                // Only lines with goods that are not package details become entries.
                if (goods != null && !goodsList.get(i).isPackDetail) {
                    JsonObject obj = new JsonObject();
                    String standardName = goods.getStandardName();
                    if (!BaseUtil.isNull(standardName)) {
                        obj.addProperty("goodsName", String.format("%s(%s)", goods.getGoods_name(), standardName));
                    } else {
                        obj.addProperty("goodsName", goods.getGoods_name());
                    }
                    obj.addProperty("barcode", goods.getBar_code());
                    // Photos already containing http are sent as is; others get the image host
                    // prefix.
                    if (!BaseUtil.isNull(goods.getPhoto())) {
                        if (goods.getPhoto().contains("http")) {
                            obj.addProperty("photo", goods.getPhoto());
                        } else {
                            obj.addProperty("photo", PosUrl.imageUrlHeader + goods.getPhoto());
                        }
                    }
                    obj.addProperty("goodsPrice", goodsList.get(i).getRealPrice());
                    obj.addProperty("goodsUnit", goods.getGoodsUnitName());
                    obj.addProperty("goodsQuantity", goodsList.get(i).getAmount());
                    // The line amount is formatted to two decimals before sending.
                    obj.addProperty("goodsAmount", MathUtils.getFormatNumber2Dec(goodsList.get(i).getOrgPayAmt()));
                    // Packages with details send each detail, e.g. had_choose 2 and quantity 1
                    // give amount 2, and sale price 5 times 1 times 2 gives price 10.
                    if (goodsList.get(i).isPackage == 1 && goodsList.get(i).packDetailList.size() > 0) {
                        JsonArray packageArray = new JsonArray();
                        obj.addProperty("isPackage", true);
                        for (int j = 0; j < goodsList.get(i).packDetailList.size(); j++) {
                            JsonObject packageObj = new JsonObject();
                            packageObj.addProperty("packageName", goodsList.get(i).packDetailList.get(j).getGoodsName());
                            packageObj.addProperty("packageAmont", MathUtils.refinedCaculationMulti(goodsList.get(i).packDetailList.get(j).getHad_choose(),
                                    goodsList.get(i).packDetailList.get(j).getQuantity()));
                            packageObj.addProperty("packagePrice", MathUtils.refinedCaculationMulti(goodsList.get(i).packDetailList.get(j).getSale_price_in_package(),
                                    goodsList.get(i).packDetailList.get(j).getQuantity(), goodsList.get(i).packDetailList.get(j).getHad_choose()));
                            packageArray.add(packageObj);
                        }
                        obj.add("packageDetailList", packageArray);
                    } else {
                        obj.addProperty("isPackage", false);
                    }
                    // Labels come from the goods' promotions, the buy-give flag and the special
                    // flag.
                    obj.addProperty("label", getlabel(isBuyGive,isOddEven,isFullReduction,isBuyGiveGoods,isSpecial));
                    array.add(obj);
                }
            }
            // total comes from CalculationGoods.caculateMoLing, not the totalAmt argument.
            contentObject.addProperty("total", CalculationGoods.caculateMoLing());
            contentObject.addProperty("favor", favorAmt);
            contentObject.addProperty("pieces", amount);
            contentObject.add("newList", array);
            // isMember is read from the order's Ms, so the shared order must exist.
            contentObject.addProperty("isMember", MyResManager.getInstance().theCashingMessage.getMs() != null ? true : false);
            object.add("content", contentObject);
            // The send result is logged.
            int reulst = mCommandManager.sendCommand(100, object.toString());
            LogUtil.I("展示数据返回值：" + reulst);
        }
    }

    /**
     * Joins codes 1 special, 2 full reduction, 3 buy-give, 4 odd-even and 5 give in that order and
     * trims a trailing comma, e.g. special and buy-give give 1,3; only give gives 5; none gives an
     * empty string.
     */
    private String getlabel(boolean isBuyGive, boolean isOddEven, boolean isFullReduction, boolean isGive,boolean special) {
        StringBuffer bufferStr = new StringBuffer();
        if (special){
            bufferStr.append("1,");
        }
        if (isFullReduction) {
            bufferStr.append("2,");
        }
        if (isBuyGive) {
            bufferStr.append("3,");
        }
        if (isOddEven) {
            bufferStr.append("4,");
        }
        if (isGive) {
            bufferStr.append("5");
        }

        if (bufferStr.length() == 0) {
            return "";
        }
        // Only codes 1 to 4 end with a comma, so the trim applies when give is absent.
        if (",".equals(bufferStr.substring(bufferStr.length()-1,bufferStr.length()))){
            return bufferStr.substring(0, bufferStr.length()-1);
        }else{
            return bufferStr.toString();
        }

    }

    /**
     * 赠送/退货之后刷新
     *
     * @param daArray
     * @param selectItem
     */
    public void refreshAfterGive(double[] daArray, HaveChooseItem selectItem) {
        // After a give or return: redraw the amounts, cart, scan side and second screen, then show
        // the selected line on the LED when given.
        HaveChooseCashingMessage cashingMessage = MyResManager.getInstance().theCashingMessage;
        setUpView(daArray);
        selectGoodsAdapter.notifyDataSetChanged();
        //更新扫码界面
        goodsUICallback.updateScanViewGroup();
        //更新二屏
        refreshPresentation(cashingMessage.getHaveChooseItems(), daArray, true,false);
        // A null selectItem skips the LED update.
        if (selectItem != null) {
            LedManager.getManager().updateLED(selectItem);
        }
    }

    /**
     * 更新Amt相关的View
     *
     * @param daArray
     */
    public void setUpView(double[] daArray) {
        // Writes original total, reduction and due to the views and the scan side, negated in
        // refund mode, e.g. {100, 18, 82} in refund mode shows -100, -18 and -82 formatted by
        // getFormatNumber2Dec. The piece count is also refreshed.
        if (isRefundMode()) {
            yuanAmtView.setText(MathUtils.getFormatNumber2Dec(-daArray[0]));
            totalAmtView.setText(MathUtils.getFormatNumber2Dec(-daArray[2]));
            favorView.setText(MathUtils.getFormatNumber2Dec(-daArray[1]));
            //更新扫码会员页面
            if (goodsUICallback != null) {
                goodsUICallback.showNeedPayAmtView(MathUtils.getFormatNumber2Dec(-daArray[2]));
            }
        } else {
            yuanAmtView.setText(MathUtils.getFormatNumber2Dec(daArray[0]));
            totalAmtView.setText(MathUtils.getFormatNumber2Dec(daArray[2]));
            favorView.setText(MathUtils.getFormatNumber2Dec(daArray[1]));
            //更新扫码会员页面
            if (goodsUICallback != null) {
                goodsUICallback.showNeedPayAmtView(MathUtils.getFormatNumber2Dec(daArray[2]));
            }
        }
        // The piece count reads the shared order's list, not the array, so the order must exist.
        mJianAmt.setText("" + getAmt(MyResManager.getInstance().theCashingMessage.getHaveChooseItems()));

    }

    /**
     * Writes plain 0 to all four views, without two-decimal formatting and without notifying the
     * scan side.
     */
    private void clearUpView() {
        totalAmtView.setText(String.valueOf(0));
        favorView.setText(String.valueOf(0));
        mJianAmt.setText(String.valueOf(0));
        yuanAmtView.setText(String.valueOf(0));
    }

    /**
     * 整单备注
     */
    public void addMainMark() {
        // Whole-order remark; skipped in shelf mode or with an empty cart. GiveDialog type 4
        // preloads the order's spec list and written spec.
        if (shelvesMode) {
            LogUtil.I("货架签模式屏蔽整单备注快捷键，放在这里拦截，包括点击事件");
            return;
        }
        HaveChooseCashingMessage cashingMessage = MyResManager.getInstance().theCashingMessage;
        if (cashingMessage.getHaveChooseItems().isEmpty()) {
            return;
        }
        final GiveDialog dialog = new GiveDialog(getContext(), (byte) 4);
        dialog.setDefaultSelectSpec(cashingMessage.getMainSpecList());
        dialog.show();
        dialog.setDefaultSpecWrite(cashingMessage.getMainWriteSpec());
        // OK stores spec text, spec list and remark on the order captured when the dialog opened.
        dialog.setOkOnClick(v -> {
            dialog.dismiss();
            String remark =dialog.getMainRemark();
            cashingMessage.setMainWriteSpec(dialog.getSpecWrite());
            cashingMessage.setMainSpecList(dialog.getMainSpecList());
            cashingMessage.setMainMark(remark);
        });
    }

    /**
     * Asks for a table code and stores it on the order captured when the dialog opened.
     */
    public void recTableCode() {
        HaveChooseCashingMessage cashingMessage = MyResManager.getInstance().theCashingMessage;
        CustomDialog customDialog = new CustomDialog(getContext());
        customDialog.show();
        customDialog.setEditHint(getContext().getString(R.string.please_input_table_code));
        customDialog.setDotText();
        customDialog.setTitle(getContext().getString(R.string.table_number));
        customDialog.setOkOnClick(v -> {
            customDialog.dismiss();
            String tableNo = customDialog.getTableNo();
            LogUtil.D("桌号：" + tableNo);
            // Codes longer than 4 characters are refused, e.g. 12345; the dialog is already
            // closed.
            if (tableNo.length() > 4) {
                AppHandler.showUIToast(getContext().getString(R.string.table_code_max4));
                return;
            }
            cashingMessage.setInputTableCode(tableNo);
        });
    }

    /**
     * 删除挂单数据
     */
    public void deleteGuaDan(String putNumber) {
        // Removes the pending order record and then its items by put number.
        CashierFunc.newInstance().deleteHaveChooseCashingMessageByPutNumber(putNumber);
        CashierFunc.newInstance().deleteHaveChooseItemByPutNo(putNumber);
    }

    /**
     * Also registers the goods area with PresentationWrapper so second-screen actions can refresh
     * it.
     */
    public void setGoodsViewGroup(GoodsViewGroup goodsViewGroup) {
        this.goodsViewGroup = goodsViewGroup;
        PresentationWrapper.getInstance().setGoodsViewGroup(goodsViewGroup);
    }

    /**
     * Also registers the panel with PresentationWrapper; setPrepackage, deletes and quantity
     * changes need it set.
     */
    public void setOperationViewGroup(OperationViewGroup operationViewGroup) {
        this.mOperationViewGroup = operationViewGroup;
        PresentationWrapper.getInstance().setOperationViewGroup(this.mOperationViewGroup);
    }

    public SelectGoodsAdapter getSelectGoodsAdapter() {
        return selectGoodsAdapter;
    }

    public ImageView getImageViewSelfLogo() {
        return imageViewSelfLogo;
    }

    /**
     * Routes scanned text to an open login dialog and an open member info dialog; returns true if
     * either took it, so the caller can skip other scan handling.
     */
    public boolean scanSunmi(String allScanStr) {
        boolean isScan = false;
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.setEditText(allScanStr);
            isScan = true;
        }
        if (memberInfoDialog != null && memberInfoDialog.isShowing()) {
            memberInfoDialog.setSunmiScan(allScanStr);
            isScan = true;
        }
        return isScan;
    }

    /**
     * Switches to shelf-label mode: member, pending orders, trade label and previous-order text
     * hidden, shelf code view shown, amount block pinned to the bottom.
     */
    public void setShelvesMode() {
        isPrePack = false;
        shelvesMode = true;
        btnMember.setVisibility(INVISIBLE);
        tradeCode.setVisibility(GONE);
        tradeCodeView.setVisibility(VISIBLE);
        tv_pre_order.setVisibility(GONE);
        btnGuadan.setVisibility(INVISIBLE);
        recyclerViewGuaDan.setVisibility(INVISIBLE);
        btnMore.setVisibility(INVISIBLE);
        tableNameView.setVisibility(GONE);
        tableLayout.setVisibility(GONE);
        //小票显示调整到最下面
        LayoutParams amountLayoutLP = (LayoutParams) amountLayout.getLayoutParams();
        // Bottom alignment without removing ABOVE, which is only added in table layouts.
        amountLayoutLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        amountLayout.setLayoutParams(amountLayoutLP);
        //销藏订单
        goneLastTradeLayout();

    }

    private void openRemarkPop() {
        int tasteWindowOpen = BaseUtil.getSaleConfig().getTastePop();
        // After adding goods, the item dialog opens automatically when taste popup config is 1
        // outside the HSJ flavor, the selection is valid, the line is not a package head and the
        // goods has spec entries.
        if (tasteWindowOpen == 1 && !FlavorUtil.isHSJ()) {
            List<HaveChooseItem> goodsList = MyResManager.getInstance().theCashingMessage.getHaveChooseItems();
            if (goodsList.isEmpty()) {
                return;
            }
            int pos = selectGoodsAdapter.getSelectPos();
            //选中项超出列表范围时直接返回，防止下标越界
            if (pos > goodsList.size() - 1) {
                return;
            }
            HaveChooseItem item = goodsList.get(pos);
            //不弹出套餐商品的弹窗
            if (item.isPackage == 1) {
                return;
            }
            //商品没有规格备注属性时直接返回
            if (CashierFunc.newInstance().getSpecListByGoodsId(String.valueOf(item.good_id)).isEmpty()) {
                // Goods without spec entries skip the popup.
                return;
            }
            // orderStatus -1, so super-admin is true in the opened dialog.
            openGoodsDetailDialog(-1);
        }
    }

    /**
     * 数量+
     */
    public void numberAdd() {
        // Raises the selected line's quantity by 1, e.g. 1.5 becomes 2.5; nothing happens with an
        // empty cart or a stale selection.
        List<HaveChooseItem> goodsList = MyResManager.getInstance().theCashingMessage.getHaveChooseItems();
        if (goodsList.isEmpty()) {
            return;
        }
        int pos = selectGoodsAdapter.getSelectPos();
        //选中项超出列表范围时停止执行
        if (pos > goodsList.size() - 1) {
            return;
        }
        HaveChooseItem item = goodsList.get(pos);
        double amount = item.getAmount();
        amount = MathUtils.refinedCaculationAdd(amount, 1);
        //调整选中商品的数量
        mOperationViewGroup.onChNumClick(amount);
    }

    /**
     * 数量-
     */
    public void numberSub() {
        // Lowers the selected line's quantity by 1. Only an exact 0 deletes, e.g. 1.0 deletes
        // while 2.0 becomes 1.0 and 0.5 gives -0.5, which is passed on as the quantity.
        List<HaveChooseItem> goodsList = MyResManager.getInstance().theCashingMessage.getHaveChooseItems();
        if (goodsList.isEmpty()) {
            return;
        }
        int pos = selectGoodsAdapter.getSelectPos();
        //选中项超出列表范围时停止执行
        if (pos > goodsList.size() - 1) {
            return;
        }
        HaveChooseItem item = goodsList.get(pos);
        double amount = item.getAmount();
        amount = MathUtils.refinedCaculationSubt(amount, 1);
        if (amount == 0) {
            //数量减到0，等同于移除该商品
            mOperationViewGroup.onDelClick();
        } else {
            //数量仍大于0，只调整数量
            mOperationViewGroup.onChNumClick(amount);
        }
    }

    /**
     * Opens the full pending-order dialog unless in pre-pack or shelf mode or the list is empty.
     * Taking needs permission 141 outside HSJ. Voiding asks first, then revokes the pending
     * order's JHTG vouchers and deletes it whether revocation succeeded or not.
     */
    public void keyGuaDan() {
        if (isPrePack) {
            AppHandler.showUIToast(getContext().getString(R.string.yu_print_no_qu));
            return;
        }
        if (shelvesMode) {
            AppHandler.showUIToast(getContext().getString(R.string.huo_print_no_qu));
            return;
        }
        // guaDanInfos is the list from the last initGua load.
        if (guaDanInfos == null || guaDanInfos.isEmpty()) {
            AppHandler.showUIToast(getContext().getString(R.string.no_gua_no_qu));
            return;
        }
        GuaDanDialog dialog = new GuaDanDialog((posMainActivity));
        dialog.show();
        // Taking goes through guadanItemOnClick with the dialog's own list.
        dialog.setOkViewListener(v -> {
            if (!FlavorUtil.isHSJ()) {
                AuthUtil.checkLoginEmpPermission(141, getContext(), () -> Keyqd(dialog, dialog.getGuaDanInfos()));
            } else {
                Keyqd(dialog, dialog.getGuaDanInfos());
            }
        });

        dialog.setZuoFeiViewListener(v -> {
            TipDialog dialog2 = new TipDialog(getContext());
            dialog2.show();
            dialog2.setTitle(getContext().getString(R.string.tips));
            dialog2.setContent(getContext().getString(R.string.are_you_sure_fei));
            dialog2.setOnClickOk(v1 -> {
                dialog2.dismiss();

                // An empty dialog list closes the dialog instead of voiding.
                if (dialog.getGuadanItemCount() > 0) {
                    HaveChooseCashingMessage selectGuadanItem;
                    // Uses the dialog's position in this view's list when it fits, else the
                    // dialog's selected item.
                    if (guaDanInfos.size() > dialog.getPosition()) {
                        selectGuadanItem = guaDanInfos.get(dialog.getPosition());
                    } else {
                        selectGuadanItem = dialog.getSelectGuadanItem();
                    }

                    final HaveChooseCashingMessage guaDanInfo = selectGuadanItem;
                    // Vouchers are read from the pending order before it is deleted.
                    final List voucherList = JHTGPayUtils.getVoucherList(selectGuadanItem);
                    LogUtil.I("挂单弹窗 voucherList.size(): " + voucherList.size());
                    JHTGPayUtils.refundJHTGByVoucherList(selectGuadanItem, posMainActivity, voucherList, new CtrlTask.ICtrlResp<List<Pair<Boolean, VoucherItemData>>>() {
                        @Override
                        public void onSuccess(CtrlResult<List<Pair<Boolean, VoucherItemData>>> result) {
                            // 表示作废成功
                            LogUtil.I("挂单弹窗 券撤销结果：" + Arrays.toString(result.getData().toArray()));
                            // Deletion and dialog refresh run on both outcomes, so a failed
                            // revocation still removes the order.
                            deleteGuadanAndRefreshUI(guaDanInfo);
                            dialog.refreshData();
                        }

                        @Override
                        public void onFailOrCancel(CtrlResult<List<Pair<Boolean, VoucherItemData>>> result) {
                            LogUtil.E("挂单弹窗 券撤销失败：" + Arrays.toString(voucherList.toArray()));
                            deleteGuadanAndRefreshUI(guaDanInfo);
                            dialog.refreshData();
                        }
                    });
                } else {
                    LogUtil.I("挂单弹窗 直接dismiss了");
                    dialog.dismiss();
                }
            });
            dialog2.setOnClickCancel(v12 -> dialog2.dismiss());
        });
    }

    /**
     * Deletes the pending record, clears its put number, reloads pending orders and passes each
     * line's quantity, truncated to an int, to changeGuqing, e.g. 2.7 becomes 2.
     */
    private void deleteGuadanAndRefreshUI(HaveChooseCashingMessage guaDanInfo) {
        deleteGuaDan(guaDanInfo.getPutNumber());
        // Cleared so the order object no longer counts as pending.
        guaDanInfo.setPutNumber(null);

        initGua();
        goodsUICallback.updateScanViewGroup();

        List<HaveChooseItem> haveChooseItems = guaDanInfo.getHaveChooseItems();
        if (haveChooseItems != null) {
            for (HaveChooseItem item : haveChooseItems) {
                Goods goods = item.getGoods();
                int amount = (int) item.getAmount();
                GoodsAndCashCenter.i().changeGuqing(goods, false, amount, true);
            }
        }
    }

    /**
     * Takes the dialog's selected pending order with the stored callback, then closes the dialog.
     */
    private void Keyqd(GuaDanDialog dialog, List<HaveChooseCashingMessage> guaDanInfos) {
        guadanItemOnClick(
                dialog.getPosition(),
                guaDanInfos,
                completeCallback);
        dialog.dismiss();
    }

    public void setAmtViewWhenCloseCashDialog() {
        HaveChooseCashingMessage item = MyResManager.getInstance().theCashingMessage;
        // Same array as setPrepackage but with plain double arithmetic, and the reduction here is
        // give plus discount only.
        double amt1 = item.getTotalPrice();
        double amt2 = item.getGivePrice() + item.getDiscountPrice();
        double amt3 = item.getRealPrice() - item.getJhtgPayAmount() - item.getJhtgDiscountAmount();
        setUpView(new double[]{amt1, amt2, amt3});
    }

    //等叫操作，先向服务器提出申请，成功后再清空购物车
    @OnClick(R.id.dj_btn)
    void djOnClick() {
        // 阻止短时间内多次的触发
        if (ButtonUtils.isFastDoubleClick(R.id.dj_btn)) {
            LogUtil.w("多次触发等叫");
            return;
        }

        // Sends the wait-call request. Success saves the order, clears the cart with a trade
        // change and member logout, restores the weigher and returns to the table list; failure
        // shows the message.
        LoadingDialog ld = new LoadingDialog(getContext(), getContext().getString(R.string.loading_dj));
        ld.show();
        final HaveChooseCashingMessage hm = MyResManager.getInstance().theCashingMessage;
        new KitTableControl().asyncDengJiao(hm, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                // Saved before clearing, since clearShopCar resets the same order object.
                CashTempBillUtil.getInstance().onAddOrUpdate(hm);
                clearShopCar(true, null, true);
                weightViewGroup.restore();

                posMainActivity.back2TableList();
                ld.dismiss();
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                DialogShowManager.show(result.getRespMsg(), getContext());
                ld.dismiss();
            }
        });


    }

    //起菜操作，先向服务器提出申请，成功后刷新已选商品列表
    @OnClick(R.id.qc_btn)
    void qcOnClick() {
        // 阻止短时间内多次的触发
        if (ButtonUtils.isFastDoubleClick(R.id.qc_btn)) {
            LogUtil.w("多次触发起菜");
            return;
        }

        // Sends the start-dishes request and redraws the cart on success; the cart is not cleared.
        LoadingDialog ld = new LoadingDialog(getContext(), getContext().getString(R.string.start_qc));
        ld.show();
        HaveChooseCashingMessage hm = MyResManager.getInstance().theCashingMessage;
        new KitTableControl().asyncQiCai(hm, new CtrlTask.ICtrlResp<CommonBean>() {
            @Override
            public void onSuccess(CtrlResult<CommonBean> result) {
                // 按需刷新自己
                if (selectGoodsAdapter != null) {
                    // Row states may change, so rows redraw without changing the list.
                    selectGoodsAdapter.notifyDataSetChanged();
                }
                ld.dismiss();
            }

            @Override
            public void onFailOrCancel(CtrlResult<CommonBean> result) {
                DialogShowManager.show(result.getRespMsg(), getContext());
                ld.dismiss();
            }
        });
    }

    //落单操作，先向服务器提出申请，成功后再清空购物车
    @OnClick(R.id.ld_btn)
    void luodanOnClick() {
        // 阻止短时间内多次的触发
        if (ButtonUtils.isFastDoubleClick(R.id.ld_btn)) {
            LogUtil.w("多次触发落单");
            return;
        }

        // Saves the table order on the server; success saves locally, clears the cart with a trade
        // change and logout, restores the weigher and returns to the table list.
        final ProgressBarDialog progressBarDialog = new ProgressBarDialog(getContext());
        progressBarDialog.show();

        KitTableControl control = new KitTableControl();
        final HaveChooseCashingMessage message = MyResManager.getInstance().theCashingMessage;
        control.asyncSaveTempOrder(message, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                // Saved before clearing, since clearShopCar resets the same order object.
                CashTempBillUtil.getInstance().onAddOrUpdate(message);
                progressBarDialog.dismiss();
                clearShopCar(true, null, true);
                weightViewGroup.restore();
                posMainActivity.back2TableList();
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                progressBarDialog.dismiss();
                DialogShowManager.show(result.getRespMsg(), getContext());
            }
        });
    }

    @OnClick(R.id.pt_tv)
    void ptOnClick() {

        //拼台
        boolean hasSale = false;

        if (ButtonUtils.isFastDoubleClick(R.id.pt_tv)) {
            LogUtil.w("多次触发拼台弹窗");
            return;
        }
        // Joining checks: no order, an already joined table (non-empty join code) or unsent lines
        // (status 0) stop here.
        final HaveChooseCashingMessage cur = MyResManager.getInstance().theCashingMessage;
        if (cur == null) {
            LogUtil.E("HaveChooseCashingMessage is null");
            return;
        } else if (!BaseUtil.isNull(cur.getTableInfo().getJoinCode())) {
            LogUtil.E(getContext().getString(R.string.lt_not_zhuan));
            return;
        } else {
            for (HaveChooseItem item : cur.getHaveChooseItems()) {
                if (item.getGoodsStatus() == 0) {
                    hasSale = true;
                    break;
                }
            }
            if (hasSale) {
                DialogShowManager.show(getContext().getString(R.string.shop_exist_goods), getContext());
                return;
            }
        }

        // A negative table id stops; 0 continues to the table lookup.
        if (cur.getTableInfo().getTableId() < 0) {
            LogUtil.E(" tableId is null ");
            return;
        }
        BranchTableDB branchTableDB = new BranchTableDB(getContext());
        // The branch table record supplies code, name and people count for the new bill.
        final BranchTable bt = branchTableDB.selectDataByID(String.valueOf(cur.getTableInfo().getTableId()));

        if (bt == null) {
            LogUtil.E("BranchTable is null");
            AppHandler.showUIToast(getContext().getString(R.string.not_find_table));
            return;
        }
        // With the people prompt off (the preference defaults to true, meaning on), the table's
        // own people count is used and the bill is created at once; otherwise KitPzDialog asks for
        // people and a remark first.
        if (!SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "is_open_table_people", true)) {
            bt.setNum(bt.getPeople());
            //不弹框，直接生成订单，显示等待框
            final LoadingDialog loadingDialog = new LoadingDialog(getContext(), getContext().getString(R.string.create_bill_loading));
            loadingDialog.show();
            // Scan-more just reconnected with an online order id fails; scan-more online without
            // one fails. Online: create an order, store it locally and return (orderId,
            // orderCode); if creation fails, reconcile online and local orders and ask to retry.
            // Offline: store a new local bill, returning ("0", code).
            new CtrlTask<>(new CtrlTask.ICtrlWork<Pair<String, String>>() {
                @Override
                public CtrlResult<Pair<String, String>> doWork() {
                    try {
                        if (AppBaseData.getInstance().isStartScanMoreHou()&&!AppBaseData.getInstance().isStartScanMore()) {//扫码点餐刚连接
                            //如果线上的orderId大于0，返回错误
                            if(cur.getTableInfo().getOrderId()>0){
                                return CtrlResult.createErrorResult(getContext().getString(R.string.net_connect_error_try_check));
                            }
                        }
                        if (AppBaseData.getInstance().isStartScanMore()) {//扫码点餐  ，创建线上的订单
                            if(cur.getTableInfo().getOrderId()==0){
                                return CtrlResult.createErrorResult("已恢复联网状态，请返回桌台列表同步订单后，继续拼台");
                            }
                            TemporarySalesTableDB temporarySalesTableDB = new TemporarySalesTableDB(ApplicationUtil.getApp());

                            // Local temp bills for this table; their count goes with the create
                            // request and drives reconciliation.
                            List<TemporarySalesTable> tempList = temporarySalesTableDB.selectADataByTableID(bt.getId());
                            //开台
                            String respMsg = PosApi.createOrder(bt.getCode(), String.valueOf(bt.getNum()),tempList.size());//创建订单
                            JSONObject respObj = new JSONObject(respMsg);
                            if (respObj.getBoolean("isSuccess")) {
                                JSONObject data = respObj.getJSONObject("data");
                                String orderId = data.getString("orderId");
                                String orderCode = data.getString("orderCode");
                                String jsonObjectResult = PosApi.findOrderDetail(orderId);//根据orderId查询订单详情
                                DietOrderInfo dietOrderInfo = DataConverterUtils.jsonObj2OrderInfo(new JSONObject(jsonObjectResult).getJSONObject("data"));
                                // The created order is stored locally with status 2.
                                TemporarySalesTable temporarySaleTable = DataConverterUtils.dietOrderInfo2Tst(dietOrderInfo.getOrderCode(), bt, dietOrderInfo);
                                temporarySaleTable.setStatus(2);
                                temporarySalesTableDB.insertAData(temporarySaleTable);//把线上订单本地化
                                return CtrlResult.createSuccessResult(new Pair<String, String>(orderId, orderCode));//返回订单信息，创建成功
                            } else {
                                //先检查当前台桌是否已存在新创建的订单然后推送过来，而数据库里没有数据的
                                String respMsg2 = PosApi.findTableInfo(bt.getCode());//查询桌台信息
                                JSONObject respObj2 = new JSONObject(respMsg2);
                                if (respObj2.getBoolean("isSuccess")) {//调用成功
                                    JSONObject data2 = respObj2.getJSONObject("data");
                                    JSONArray processingOrderList = null;
                                    // A missing or null processing list counts as a failed
                                    // creation.
                                    if (!data2.isNull("processingOrderList")) {
                                        processingOrderList = data2.getJSONArray("processingOrderList");
                                    }
                                    if (processingOrderList == null) {
                                        return CtrlResult.createErrorResult(getContext().getString(R.string.create_null_bill_fail));
                                    } else {
                                        // More online orders than local: each online order not
                                        // matched locally by id and total amount is created
                                        // locally through makeOrderByPos, then the user is asked
                                        // to wait.
                                        if (processingOrderList.length() > tempList.size()) {//线上订单超过线下，落单到本地
                                            LogUtil.D("线上订单超过线下，落单到本地");
                                            for (int i = 0; i < processingOrderList.length(); i++) {//线上订单数量
                                                String orderId = processingOrderList.getJSONObject(i).getString("orderId");//订单的业务id
                                                String jsonObjectResult = PosApi.findOrderDetail(orderId);//根据orderId查询订单详情
                                                JSONObject respObj3 = new JSONObject(jsonObjectResult);
                                                if (respObj3.getBoolean("isSuccess")) {
                                                    JSONObject data3 = respObj3.getJSONObject("data");

                                                    List<DietOrderDetail> dietOrderDetailList = MQtt.parseDetail(jsonObjectResult);
                                                    DietOrderInfo orderInfo = DataConverterUtils.jsonObj2OrderInfo(data3);//DietOrderInfo订单信息
                                                    boolean hasFind = false;
                                                    for (TemporarySalesTable temporarySalesTable : tempList) {
                                                        if (orderId.equals(String.valueOf(temporarySalesTable.getDietId()))) {//根据orderId查到
                                                            // A local match needs both the same order id and the
                                                            // same total amount.
                                                            if (orderInfo.getTotalAmount() == temporarySalesTable.getTotal_amount()) {//判断账单金额一样
                                                                hasFind = true;
                                                                break;
                                                            }
                                                        }
                                                    }
                                                    if (!hasFind) {
                                                        LogUtil.I("吧台付款，前台落单");

                                                        KitTableControl kitTableControl = new KitTableControl();
                                                        kitTableControl.makeOrderByPos(false, true, orderInfo.getTableCode(), orderInfo, dietOrderDetailList);
                                                    }
                                                }
                                            }
                                            return CtrlResult.createErrorResult(getContext().getString(R.string.load_history_bill_please_wait));
                                        } else if (tempList.size() > processingOrderList.length()) {// 线下订单超过线上
                                            // No online orders but local ones exist: every local
                                            // bill and its items for this table are deleted.
                                            if(processingOrderList.length()==0&&tempList.size()>0){
                                                HaveChooseItemDB mHaveChooseItemDB = new HaveChooseItemDB(ApplicationUtil.getApp());

                                                List<TemporarySalesTable> temporaryyData = temporarySalesTableDB.selectADataByTableID(bt.getId());
                                                for(TemporarySalesTable now:temporaryyData){
                                                    mHaveChooseItemDB.delByTableIdAndSaleCode(bt.getId(), now.getSale_code());
                                                    temporarySalesTableDB.delByTableIdAndSaleCode (String.valueOf(bt.getId()), now.getSale_code());
                                                }
                                                return CtrlResult.createErrorResult(getContext().getString(R.string.load_history_bill_please_wait));
                                            }else {
                                                // Otherwise local records are deleted by the code of
                                                // any online order not found locally by id.
                                                for (int i = 0; i < processingOrderList.length(); i++) {//线上订单数量
                                                    String orderId = processingOrderList.getJSONObject(i).getString("orderId");//订单的业务id
                                                    String jsonObjectResult = PosApi.findOrderDetail(orderId);//根据orderId查询订单详情
                                                    JSONObject respObj3 = new JSONObject(jsonObjectResult);
                                                    if (respObj3.getBoolean("isSuccess")) {
                                                        JSONObject data3 = respObj3.getJSONObject("data");
                                                        List<DietOrderDetail> dietOrderDetailList = MQtt.parseDetail(jsonObjectResult);
                                                        DietOrderInfo orderInfo = DataConverterUtils.jsonObj2OrderInfo(data3);
                                                        boolean hasFind = false;
                                                        for (TemporarySalesTable temporarySalesTable : tempList) {
                                                            if (orderId.equals(String.valueOf(temporarySalesTable.getDietId()))) {//根据orderId查到
                                                                hasFind = true;
                                                                break;
                                                            }
                                                        }
                                                        if (!hasFind) { //本地未找到该线上订单，按订单编码删除本地记录
                                                            temporarySalesTableDB.delByTableIdAndSaleCode(String.valueOf(bt.getId()), orderInfo.getOrderCode());

                                                        }
                                                    }
                                                }
                                                return CtrlResult.createErrorResult(getContext().getString(R.string.load_history_bill_please_wait));
                                            }
                                        } else {// 线下订单与线上订单个数相等
                                            // Equal counts on both sides leave nothing to
                                            // reconcile and fail the creation.
                                            return CtrlResult.createErrorResult(getContext().getString(R.string.create_null_bill_fail));
                                        }
                                    }
                                } else {
                                    return CtrlResult.createErrorResult(getContext().getString(R.string.create_null_bill_fail));
                                }
                            }
                        } else {//开台
                            // The code is read before incrementing, so this bill uses the code in
                            // place before the increment.
                            String respMsg = BaseUtil.genarateTradeBillCode();
                            BaseUtil.incrementBillCode();
                            TemporarySalesTable bill = new TemporarySalesTable();//新建临时账单
                            TemporarySalesTableDB temporarySalesTableDB = new TemporarySalesTableDB(ApplicationUtil.getApp());

                            bill.setSale_code(respMsg);//设置编码
                            bill.setTable_id(String.valueOf(bt.getId()));//设置台桌ID
                            bill.setTableName(bt.getName());//设置台桌名称
                            bill.setTableCode(bt.getCode());//设置台桌编码
                            bill.setPeople(bt.getNum());
                            bill.setTable_open_at(SntpTimeManager.getInstance().getSystemTime());//设置台桌打开时间
                            bill.setStatus(2);
                            temporarySalesTableDB.insertAData(bill);//插入本地
                            return CtrlResult.createSuccessResult(new Pair<>("0", respMsg));//创建成功
                        }
                    } catch (Exception e) {
                        // Exceptions turn into an error result carrying the message.
                        LogUtil.w("创建空单异常", e);
                        return CtrlResult.createErrorResult(getContext().getString(R.string.create_null_bill_fail) + ":" + e.getMessage());
                    }
                }
            }, new CtrlTask.ICtrlResp<Pair<String, String>>() {
                @Override
                public void onSuccess(CtrlResult<Pair<String, String>> result) {
                    loadingDialog.dismiss();
                    // People count reset to the table default before navigation.
                    bt.setNum(bt.getPeople());
                    // If optional goods exist a chooser handles navigation; otherwise it goes
                    // straight to the order page.
                    if (!chooseBtOptionalGoods(bt, "", result.getData())) {
                        back2TableListParm(bt, "", result.getData(), null);//创建订单成功后返回数据，orderId，orderCode
                    }
                }

                @Override
                public void onFailOrCancel(CtrlResult<Pair<String, String>> result) {
                    loadingDialog.dismiss();
                    MessageDialog messageDialog = new MessageDialog(getContext());
                    messageDialog.show();
                    messageDialog.setMessage(result.getRespMsg());
                }
            }).exec();
        } else {
            // Prompt path: the dialog asks for people and a remark before the same creation work
            // runs.
            final KitPzDialog pt = new KitPzDialog(getContext());
            pt.show();
            pt.setXText();
            pt.setTitle(String.format("%s %s %s", getContext().getString(R.string.spell_table), bt.getCode(), getContext().getString(R.string.table_Table)));
            pt.setEditHint(bt.getPeople() + getContext().getString(R.string.people));
            pt.setIntegerInputType();
            pt.setOkOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Blocks a second OK within the double-tap window.
                    if (ButtonUtils.isFastDoubleClick(pt.getBtnOk().getId())) {
                        return;
                    }
                    // -1 means invalid input, 100 or more is refused, 0 keeps the table's default,
                    // positive values are truncated, e.g. 4.0 sets 4.
                    double sum = pt.getNumber();
                    if (sum == -1) {
                        DialogShowManager.show(getContext().getString(R.string.please_input_sure_people), getContext());
                        return;
                    } else if (sum >= 100) {
                        DialogShowManager.show(getContext().getString(R.string.people_more), getContext());
                        return;
                    } else if (sum > 0) {
                        bt.setNum((int) sum);
                    }
                    if (sum == 0) {
                        bt.setNum(bt.getPeople());
                    }
                    // The remark goes on to the order page as the whole-order remark.
                    final String mark = pt.getMark();
                    //生成订单，显示等待框
                    final LoadingDialog loadingDialog = new LoadingDialog(getContext(), getContext().getString(R.string.create_bill_loading));
                    loadingDialog.show();

                    // Same creation work as the direct path, with a no-network message when
                    // offline.
                    new CtrlTask<>(new CtrlTask.ICtrlWork<Pair<String, String>>() {
                        @Override
                        public CtrlResult<Pair<String, String>> doWork() {
                            try {
                                if (AppBaseData.getInstance().isStartScanMoreHou()&&!AppBaseData.getInstance().isStartScanMore()) {//扫码点餐刚连接
                                    //如果线上的orderId大于0，返回错误
                                    if(cur.getTableInfo().getOrderId()>0){
                                        return CtrlResult.createErrorResult(getContext().getString(R.string.net_connect_error_try_check));
                                    }
                                }

                                if (AppBaseData.getInstance().isStartScanMore()) {//扫码点餐  ，创建线上的订单
                                    if(cur.getTableInfo().getOrderId()==0){
                                        return CtrlResult.createErrorResult("已恢复联网状态，请返回桌台列表同步订单后，继续拼台");
                                    }
                                    TemporarySalesTableDB temporarySalesTableDB = new TemporarySalesTableDB(ApplicationUtil.getApp());

                                    List<TemporarySalesTable> tempList = temporarySalesTableDB.selectADataByTableID(bt.getId());
                                    //开台
                                    String respMsg = PosApi.createOrder(bt.getCode(), String.valueOf(bt.getNum()),tempList.size());//创建订单
                                    JSONObject respObj = new JSONObject(respMsg);
                                    if (respObj.getBoolean("isSuccess")) {
                                        JSONObject data = respObj.getJSONObject("data");
                                        String orderId = data.getString("orderId");
                                        String orderCode = data.getString("orderCode");
                                        String jsonObjectResult = PosApi.findOrderDetail(orderId);//根据orderId查询订单详情
                                        DietOrderInfo dietOrderInfo = DataConverterUtils.jsonObj2OrderInfo(new JSONObject(jsonObjectResult).getJSONObject("data"));
                                        TemporarySalesTable temporarySaleTable = DataConverterUtils.dietOrderInfo2Tst(dietOrderInfo.getOrderCode(), bt, dietOrderInfo);
                                        temporarySaleTable.setStatus(2);
                                        temporarySalesTableDB.insertAData(temporarySaleTable);//把线上订单本地化
                                        return CtrlResult.createSuccessResult(new Pair<String, String>(orderId, orderCode));//返回订单信息，创建成功
                                    } else {
                                        //先检查当前台桌是否已存在新创建的订单然后推送过来，而数据库里没有数据的
                                        String respMsg2 = PosApi.findTableInfo(bt.getCode());//查询桌台信息
                                        JSONObject respObj2 = new JSONObject(respMsg2);
                                        if (respObj2.getBoolean("isSuccess")) {//调用成功
                                            JSONObject data2 = respObj2.getJSONObject("data");
                                            JSONArray processingOrderList = null;
                                            if (!data2.isNull("processingOrderList")) {
                                                processingOrderList = data2.getJSONArray("processingOrderList");
                                            }
                                            if (processingOrderList == null) {
                                                return CtrlResult.createErrorResult(getContext().getString(R.string.create_null_bill_fail));
                                            } else {
                                                if (processingOrderList.length() > tempList.size()) {//线上订单超过线下，落单到本地
                                                    LogUtil.D("线上订单超过线下，落单到本地");
                                                    for (int i = 0; i < processingOrderList.length(); i++) {//线上订单数量
                                                        String orderId = processingOrderList.getJSONObject(i).getString("orderId");//订单的业务id
                                                        String jsonObjectResult = PosApi.findOrderDetail(orderId);//根据orderId查询订单详情
                                                        JSONObject respObj3 = new JSONObject(jsonObjectResult);
                                                        if (respObj3.getBoolean("isSuccess")) {
                                                            JSONObject data3 = respObj3.getJSONObject("data");

                                                            List<DietOrderDetail> dietOrderDetailList = MQtt.parseDetail(jsonObjectResult);
                                                            DietOrderInfo orderInfo = DataConverterUtils.jsonObj2OrderInfo(data3);//DietOrderInfo订单信息
                                                            boolean hasFind = false;
                                                            for (TemporarySalesTable temporarySalesTable : tempList) {
                                                                if (orderId.equals(String.valueOf(temporarySalesTable.getDietId()))) {//根据orderId查到
                                                                    if (orderInfo.getTotalAmount() == temporarySalesTable.getTotal_amount()) {//判断账单金额一样
                                                                        hasFind = true;
                                                                        break;
                                                                    }
                                                                }
                                                            }
                                                            if (!hasFind) {
                                                                LogUtil.I("吧台付款，前台落单");
                                                                //吧台付款，前台落单
                                                                KitTableControl kitTableControl = new KitTableControl();
                                                                kitTableControl.makeOrderByPos(false, true, orderInfo.getTableCode(), orderInfo, dietOrderDetailList);
                                                            }
                                                        }
                                                    }
                                                    return CtrlResult.createErrorResult(getContext().getString(R.string.load_history_bill_please_wait));
                                                } else if (tempList.size() > processingOrderList.length()) {// 线下订单超过线上
                                                    if(processingOrderList.length()==0&&tempList.size()>0){
                                                        HaveChooseItemDB mHaveChooseItemDB = new HaveChooseItemDB(ApplicationUtil.getApp());

                                                        List<TemporarySalesTable> temporaryyData = temporarySalesTableDB.selectADataByTableID(bt.getId());
                                                        for(TemporarySalesTable now:temporaryyData){
                                                            mHaveChooseItemDB.delByTableIdAndSaleCode(bt.getId(), now.getSale_code());
                                                            temporarySalesTableDB.delByTableIdAndSaleCode (String.valueOf(bt.getId()), now.getSale_code());
                                                        }
                                                        return CtrlResult.createErrorResult(getContext().getString(R.string.load_history_bill_please_wait));
                                                    }else {
                                                        for (int i = 0; i < processingOrderList.length(); i++) {//线上订单数量
                                                            String orderId = processingOrderList.getJSONObject(i).getString("orderId");//订单的业务id
                                                            String jsonObjectResult = PosApi.findOrderDetail(orderId);//根据orderId查询订单详情
                                                            JSONObject respObj3 = new JSONObject(jsonObjectResult);
                                                            if (respObj3.getBoolean("isSuccess")) {
                                                                JSONObject data3 = respObj3.getJSONObject("data");

                                                                List<DietOrderDetail> dietOrderDetailList = MQtt.parseDetail(jsonObjectResult);
                                                                DietOrderInfo orderInfo = DataConverterUtils.jsonObj2OrderInfo(data3);
                                                                boolean hasFind = false;
                                                                for (TemporarySalesTable temporarySalesTable : tempList) {
                                                                    if (orderId.equals(String.valueOf(temporarySalesTable.getDietId()))) {//根据orderId查到
                                                                        hasFind = true;
                                                                        break;
                                                                    }
                                                                }
                                                                if (!hasFind) { //本地未找到该线上订单，按订单编码删除本地记录
                                                                    temporarySalesTableDB.delByTableIdAndSaleCode(String.valueOf(bt.getId()), orderInfo.getOrderCode());
                                                                }
                                                            }
                                                        }
                                                        return CtrlResult.createErrorResult(getContext().getString(R.string.load_history_bill_please_wait));
                                                    }
                                                } else {// 线下订单与线上订单个数相等
                                                    return CtrlResult.createErrorResult(getContext().getString(R.string.create_null_bill_fail));
                                                }
                                            }

                                        } else {
                                            return CtrlResult.createErrorResult(getContext().getString(R.string.create_null_bill_fail));
                                        }
                                    }

                                } else {//开台
                                    String respMsg = BaseUtil.genarateTradeBillCode();
                                    BaseUtil.incrementBillCode();
                                    TemporarySalesTable bill = new TemporarySalesTable();//新建临时账单
                                    TemporarySalesTableDB temporarySalesTableDB = new TemporarySalesTableDB(ApplicationUtil.getApp());

                                    bill.setSale_code(respMsg);//设置编码
                                    bill.setTable_id(String.valueOf(bt.getId()));//设置台桌ID
                                    bill.setTableName(bt.getName());//设置台桌名称
                                    bill.setTableCode(bt.getCode());//设置台桌编码
                                    bill.setPeople(bt.getNum());
                                    bill.setTable_open_at(SntpTimeManager.getInstance().getSystemTime());//设置台桌打开时间
                                    bill.setStatus(2);
                                    temporarySalesTableDB.insertAData(bill);//插入本地
                                    return CtrlResult.createSuccessResult(new Pair<>("0", respMsg));//创建成功
                                }


                            } catch (Exception e) {
                                LogUtil.w("创建空单异常", e);
                                // Offline exceptions report no network instead of the exception
                                // text.
                                if (!NetworkUtils.isConnected()) {
                                    return CtrlResult.createErrorResult(getContext().getString(R.string.create_null_bill_fail) + ":" + getContext().getString(R.string.current_no_net));
                                } else {
                                    return CtrlResult.createErrorResult(getContext().getString(R.string.create_null_bill_fail) + ":" + e.getMessage());
                                }
                            }
                        }
                    }, new CtrlTask.ICtrlResp<Pair<String, String>>() {
                        @Override
                        public void onSuccess(CtrlResult<Pair<String, String>> result) {
                            loadingDialog.dismiss();
                            pt.dismiss();
                            // Both dialogs close before navigation, and the remark travels with
                            // the table.
                            if (!chooseBtOptionalGoods(bt, mark, result.getData())) {
                                back2TableListParm(bt, mark, result.getData(), null);
                            }
                        }

                        @Override
                        public void onFailOrCancel(CtrlResult<Pair<String, String>> result) {
                            loadingDialog.dismiss();
                            pt.dismiss();
                            MessageDialog messageDialog = new MessageDialog(getContext());
                            messageDialog.show();
                            messageDialog.setMessage(result.getRespMsg());
                        }
                    }).exec();
                }
            });
        }
    }

    public interface reCaculateLister {
        void onComplete();
    }

    /**
     * Returns true when optional goods exist and a chooser was shown; navigation then runs from
     * its buttons. Add keeps positive-quantity non-package lines, and uses the chosen package
     * goods, each followed by its details, only when nothing else remains.
     */
    private boolean chooseBtOptionalGoods(BranchTable bt ,String beizhu, Pair<String,String> data){
        KitTableControl kitTableControl = new KitTableControl();
        // Optional goods come fresh from KitTableControl on each call.
        List<HaveChooseItem> optionalGoods = kitTableControl.selectOptionalGoods();
        if(!optionalGoods.isEmpty()&& getContext() != null) {
            BtOptionalGoodsDialog btOptionalGoodsDialog = new BtOptionalGoodsDialog(getContext(),optionalGoods);
            btOptionalGoodsDialog.show();
            // Closing navigates without optional goods.
            btOptionalGoodsDialog.setOnClickClose(view -> {
                btOptionalGoodsDialog.dismiss();
                back2TableListParm(bt,beizhu,data,null);
            });
            btOptionalGoodsDialog.setOnClickAddBtn(view -> {
                Iterator<HaveChooseItem> iterator = optionalGoods.iterator();
                while (iterator.hasNext()){
                    HaveChooseItem item = iterator.next();
                    // Zero or negative quantity non-package lines are dropped.
                    if (item.getAmount() <= 0.0 && item.getIsPackage() == 0){
                        iterator.remove();
                        continue;
                    }
                    // Package lines are dropped too; chosen packages come from the dialog instead.
                    if (item.getIsPackage() == 1){
                        iterator.remove();
                    }
                }
                List<HaveChooseItem> choosedPackGoods = btOptionalGoodsDialog.getChoosedPackGoods();
                if (!choosedPackGoods.isEmpty()){
                    List<HaveChooseItem> choosedPackGoodsList = new ArrayList<>();
                    for (HaveChooseItem have: choosedPackGoods){
                        choosedPackGoodsList.add(have);
                        // Each chosen package is followed by its details, inserted after the
                        // package's index.
                        HaveChooseItemUtil.addPackageDetail(choosedPackGoodsList,have,choosedPackGoodsList.size() - 1);
                    }
                    // Chosen packages are used only when no plain optional line remains.
                    if (optionalGoods.isEmpty()){
                        optionalGoods.addAll(choosedPackGoodsList);
                    }
                }
                btOptionalGoodsDialog.dismiss();
                back2TableListParm(bt,beizhu,data,optionalGoods);
            });
                // true tells the caller not to navigate itself.
                return true;
            } else {
                return false;
            }
    }

    public void back2TableListParm(BranchTable btd, String beizhu, Pair<String, String> data ,List<HaveChooseItem> haveChooseItemList){
        //退出商品页商品的状态
        memberLoginOut(false,false,false,false);
        // Goods area drops member prices before the order is reset.
        goodsViewGroup.memLoginOrOut(null);

        // The remote presentation gets an empty list when it exists.
        if (PresentationWrapper.getInstance().getRemotePresentation() != null) {
            PresentationWrapper.getInstance().setNowGoods(new ArrayList<>(), 0d);
        }
        HaveChooseCashingMessage c = MyResManager.getInstance().theCashingMessage;
        if (null != c) {
            c.reset(true);
        }
        // Re-read after the first reset and reset again before table fields are written.
        c = MyResManager.getInstance().theCashingMessage;
        if (null != c) {
            LogUtil.I("c is not null");
            c.reset(true);
            // Mode 1 when a bill was created (data non-null), else 0.
            if (data != null) {
                c.setMode(1);
            }else {
                c.setMode(0);
            }
            c.setTable_id(btd.getId());
            c.setTableCode(btd.getCode());
            c.setTableName(btd.getName());
            c.setTablePeople(btd.getNum());
            c.setOpenTime(SntpTimeManager.getInstance().getSystemTime());
            if (!BaseUtil.isNull(beizhu)){
                c.setMainMark(beizhu);
            }

            //如果是空单
            if (data != null  && BaseUtil.isNull(c.getBillCode())){
                //将该单设置成空单
                c.setBillCode(data.second);
                // Bill code and order id are set only when the order has no bill code yet;
                // data.first must parse as an int, and the offline path supplies 0.
                c.getTableInfo().setOrderId(Integer.parseInt(data.first));
            }


        }else //如果是第一次在餐台列表 点击某个餐桌，实例化 c
        {
            // No order yet: a new one gets the table fields and becomes the shared order.
            c = new HaveChooseCashingMessage();
            c.setTable_id(btd.getId());
            c.setTableCode(btd.getCode());
            c.setTableName(btd.getName());
            c.setTablePeople(btd.getNum());
            if (!BaseUtil.isNull(beizhu)){
                c.setMainMark(beizhu);
            }
            //如果从该餐台近来的状态 是 空单 则将该单的单号设置到餐台
            if (data != null){
                c.setMode(1);
            }else {
                c.setMode(0);
            }
            //如果是空单
            if (data != null){
                c.setBillCode(data.second);
                c.getTableInfo().setOrderId(Integer.parseInt(data.first));
            }
            c.setOpenTime(SntpTimeManager.getInstance().getSystemTime());
            MyResManager.getInstance().theCashingMessage = c;
        }
        KitTableControl kitTableControl = new KitTableControl();
        // Required goods and any chosen optional goods go into the shared order before the page
        // opens.
        kitTableControl.putRequiredGoods(MyResManager.getInstance().theCashingMessage, haveChooseItemList);
        CashFragment cash = new CashFragment();
        Bundle bundle = new Bundle();

        // TableInfo carries people, name, code and id to CashFragment as the table argument.
        TableInfo tableInfo = new TableInfo();
        tableInfo.setPeople(btd.getNum());
        tableInfo.setTableName(btd.getName());
        tableInfo.setTableCode(btd.getCode());
        tableInfo.setTableId(btd.getId());

        bundle.putSerializable("table", tableInfo);
        cash.setArguments(bundle);
        if(posMainActivity!=null) {
            // The fragment is loaded and also registered as fragment slot 5.
            posMainActivity.loadFragment(cash, getContext().getString(R.string.order_order));
            posMainActivity.addFragmentList(5, cash, getContext().getString(R.string.order_order));
        }
    }

    /**
     * 修改开台人数
     */
    @OnClick(R.id.people_tv)
    void modifyPeopleOnClick() {
        // Changes the table's people count. An empty cart, or no bill code, updates through table
        // id, order id and bill code; otherwise the local temp bill for the bill code is updated.
        // Inputs at or below 0, 100 or more, or equal to the current count are refused; values are
        // truncated, e.g. 3.7 becomes 3.
        HaveChooseCashingMessage message = MyResManager.getInstance().theCashingMessage;
        if (message == null){
            LogUtil.E("HaveChooseCashingMessage is null");
            return;
        }
        TemporarySalesTableDB db = new TemporarySalesTableDB(getContext());
        // Empty cart path compares against the people count in the order's table info.
        if (message.getHaveChooseItems().isEmpty()){
            CustomDialog customDialog = new CustomDialog(getContext());
            customDialog.show();
            customDialog.setXText();
            customDialog.setTitle(getContext().getString(R.string.modify_people));
            customDialog.setEditHint(getContext().getString(R.string.current) + message.getTableInfo().getPeople() + getContext().getString(R.string.current_people_please_input_people));
            customDialog.setOkOnClick(view -> {
                double num = customDialog.getNumber();
                if (num <= 0){
                    DialogShowManager.show(getContext().getString(R.string.people_not_zero),getContext());
                    return;
                }
                if (num >= 100){
                    DialogShowManager.show(getContext().getString(R.string.people_more),getContext());
                    return ;
                }
                int pe = message.getTableInfo().getPeople();
                if ( pe == (int)num){
                    DialogShowManager.show(getContext().getString(R.string.table_people_same),getContext());
                    return;
                }
                message.setTablePeople((int) num);

                KitTableControl kitTableControl = new KitTableControl();
                kitTableControl.peopleChange( String.valueOf(message.getTableInfo().getTableId()), message.getTableInfo().getOrderId() , message.getTablePeople(), message.getBillCode(), new CtrlTask.ICtrlResp<Void>() {
                    @Override
                    public void onSuccess(CtrlResult<Void> ctrlResult) {
                        customDialog.dismiss();
                        AppHandler.showUIToast(getContext().getString(R.string.modify_people_succeed));
                        peopleModify.setText(String.format("%s %d ", getContext().getString(R.string.people_number), (int)num));
                        // The shared order gets the new count after the server accepts it.
                        MyResManager.getInstance().theCashingMessage.setTablePeople((int)num);
                    }

                    @Override
                    public void onFailOrCancel(CtrlResult<Void> ctrlResult) {
                        DialogShowManager.show(ctrlResult.getRespMsg(),getContext());
                    }
                });

        });
            return ;
        }else {
            String billCode = message.getBillCode();
            // No bill code: same table-id path as an empty cart.
            if (BaseUtil.isNull(billCode)){
                LogUtil.E("billCode is null");
                CustomDialog customDialog = new CustomDialog(getContext());
                customDialog.show();
                customDialog.setXText();
                customDialog.setTitle(getContext().getString(R.string.modify_people));
                customDialog.setEditHint(getContext().getString(R.string.current) + message.getTableInfo().getPeople() + getContext().getString(R.string.current_people_please_input_people));
                customDialog.setOkOnClick(view -> {
                    double num = customDialog.getNumber();
                    if (num <= 0){
                        DialogShowManager.show(getContext().getString(R.string.people_not_zero),getContext());
                        return;
                    }
                    if (num >= 100){
                        DialogShowManager.show(getContext().getString(R.string.people_more),getContext());
                        return ;
                    }
                    int pe = message.getTableInfo().getPeople();
                    if ( pe == (int)num){
                        DialogShowManager.show(getContext().getString(R.string.table_people_same),getContext());
                        return;
                    }
                    message.setTablePeople((int) num);

                    KitTableControl kitTableControl = new KitTableControl();
                    kitTableControl.peopleChange( String.valueOf(message.getTableInfo().getTableId()), message.getTableInfo().getOrderId() , message.getTablePeople(), message.getBillCode(), new CtrlTask.ICtrlResp<Void>() {
                        @Override
                        public void onSuccess(CtrlResult<Void> ctrlResult) {
                            customDialog.dismiss();
                            AppHandler.showUIToast(getContext().getString(R.string.modify_people_succeed));
                            peopleModify.setText(String.format("%s %d ", getContext().getString(R.string.people_number), (int)num));
                        }

                        @Override
                        public void onFailOrCancel(CtrlResult<Void> ctrlResult) {
                            DialogShowManager.show(ctrlResult.getRespMsg(),getContext());
                        }
                    });

                });
                return;
            }
            // With a bill code the local temp bill is the source; no bill for that code ends
            // silently.
            TemporarySalesTable table = db.selectCountBySaleCode(billCode);
            if (table == null){
                LogUtil.E("TemporarySalesTable is null");
                return;
            }
            CustomDialog customDialog = new CustomDialog(getContext());
            customDialog.show();
            customDialog.setXText();
            customDialog.setTitle(getContext().getString(R.string.modify_people));
            customDialog.setEditHint(getContext().getString(R.string.current) + table.getPeople() + getContext().getString(R.string.current_people_please_input_people));
            customDialog.setOkOnClick(view -> {
                double num = customDialog.getNumber();
                if (num <= 0){
                    DialogShowManager.show(getContext().getString(R.string.people_not_zero),getContext());
                    return;
                }
                if (num >= 100){
                    DialogShowManager.show(getContext().getString(R.string.people_more),getContext());
                    return ;
                }
                int pe = table.getPeople();
                if ( pe == (int)num){
                    DialogShowManager.show(getContext().getString(R.string.table_people_same),getContext());
                    return;
                }
                // The temp bill's count is set, then the whole bill is sent for the change.
                table.setPeople((int)num);
                KitTableControl control = new KitTableControl();
                control.peopleChange(table, new CtrlTask.ICtrlResp<Void>() {
                    @Override
                    public void onSuccess(CtrlResult<Void> ctrlResult) {
                        customDialog.dismiss();
                        AppHandler.showUIToast(getContext().getString(R.string.modify_people_succeed));
                        peopleModify.setText(String.format("%s %d ", getContext().getString(R.string.people_number), (int)num));
                        MyResManager.getInstance().theCashingMessage.setTablePeople((int)num);
                    }

                    @Override
                    public void onFailOrCancel(CtrlResult<Void> ctrlResult) {
                        DialogShowManager.show(ctrlResult.getRespMsg(),getContext());
                    }
                });

            });
        }
    }

    /**
     * 转台
     */
    @OnClick(R.id.layout_subtitle_zhuan)
    void ztOnClick() {
        // Turn-table: needs the activity and an order, not a joined table. Scan-more mode refuses
        // when offline with an online order id or online without one. Unsent lines or a missing
        // bill code refuse; otherwise the title bar returns to the table list to pick the target.
        if (posMainActivity == null){
            LogUtil.E("posMainActivity is null");
            return;
        }
        HaveChooseCashingMessage message = MyResManager.getInstance().theCashingMessage;
        if (message == null){
            LogUtil.E("HaveChooseCashingMessage is null");
            return;
        }
        //如果买是并餐 主台字 不能转台
        if (!BaseUtil.isNull(message.getTableInfo().getJoinCode())){
            LogUtil.E(getContext().getString(R.string.lt_not_zhuan));
            return;
        }
        //如果是扫码模式
        if (AppBaseData.getInstance().isStartScanMoreHou()){
            //网络连接断开
            if (!AppBaseData.getInstance().isStartScanMore() && message.getTableInfo().getOrderId() > 0){
                // Offline with an online order would split the order, so the cashier must check
                // the connection first.
                DialogShowManager.show(getContext().getString(R.string.net_connect_error_try_check),getContext());
                return;
            }
            //网络连接正常
            if (AppBaseData.getInstance().isStartScanMore() &&  message.getTableInfo().getOrderId() == 0){
                    //请先返回餐台列表转台！
                    DialogShowManager.show(getContext().getString(R.string.net_normal_please_back_list_zhuan),getContext());
                    return;
            }

        }

       // Any unsent line (status 0) blocks the turn.
       boolean has =  message.getHaveChooseItems().stream().anyMatch(it ->{
            return it.getGoodsStatus() == 0;
        });

        if(has){
            DialogShowManager.show(getContext().getString(R.string.shop_exist_goods),getContext());
            return;
        }
        String billCode = message.getBillCode();
        if (BaseUtil.isNull(billCode)){
            LogUtil.E("billCode is null");
            DialogShowManager.show(getContext().getString(R.string.bill_code_is_null),getContext());
            return;
        }
        // Table id and bill code let the table list move this order.
        posMainActivity.getTitleViewGroup().back2TableListParm(message.getTableInfo().getTableId(), billCode);
    }

    /**
     * 显示上一笔的信息
     * @param billCode 单号
     * @param payInfo 支付信息
     * @param dsPrice 应收金额
     * @param payPrice 实际支付金额
     * @param reBackPrice 找零金额
     */
    public void visibleLastTradeLayout(String billCode,
                                       String payInfo,
                                       double dsPrice,
                                       double payPrice,
                                       double reBackPrice){
        // Shown only when the switch_last_order preference is true, which it is by default.
        boolean isShowLastOrderInfo = SharedPreferencesUtil.getBoolean(getContext(), "switch_last_order",true);
        if(!isShowLastOrderInfo){
            return;
        }
        // Fills the panel's four values with the first_first suffix, e.g. 18.5 followed by that
        // text.
        lastTradeLayout.setVisibility(VISIBLE);
        TextView tvPaymentName    = lastTradeLayout.findViewById(R.id.value_payment_name);
        TextView tvYSName    = lastTradeLayout.findViewById(R.id.value_ys_name);
        TextView tvSSName    = lastTradeLayout.findViewById(R.id.value_ss_name);
        TextView tvZLName    = lastTradeLayout.findViewById(R.id.value_zl_name);
        TextView textLastinfo    = lastTradeLayout.findViewById(R.id.text_last_order_info);
        textLastinfo.setText(String.format("上一单(%s)交易信息",billCode));
        tvPaymentName.setText(payInfo);
        tvYSName.setText(String.format("%s%s",dsPrice,getContext().getString(R.string.first_first)));
        tvSSName.setText(String.format("%s%s",payPrice,getContext().getString(R.string.first_first)));
        tvZLName.setText(String.format("%s%s",reBackPrice,getContext().getString(R.string.first_first)));
        // Tapping the title reopens the last bill dialog.
        textLastinfo.setOnClickListener(v -> getLastSTData(true));
        // Mirrors the data to the scan side; goodsUICallback must be set.
        goodsUICallback.showLastOrderView(billCode,
                payInfo,
                dsPrice,
                payPrice,
                reBackPrice);
    }

    /**
     * 隐藏上一笔交易的信息
     */
    public void goneLastTradeLayout(){
        lastTradeLayout.setVisibility(GONE);
        // The scan side hides its copy too; goodsUICallback must be set.
        goodsUICallback.goneLastOrderView();
    }
}
