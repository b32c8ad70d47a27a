/*
 * A RelativeLayout that inflates the cashier's scan area, binds its child views and shows the
 * order held in the shared HaveChooseCashingMessage: a goods list through ScanAdapter, piece
 * count, original, discount and total amounts, a short trade number and a summary of the previous
 * sale. User actions go to a ScannerCallback supplied by the host. The member, previous/next and
 * member-logout handlers call that callback with no null check, so setScannerCallback must come
 * first. A shelves-mode flag, set by open or setShelvesMode, hides the member, no-code, last-bill,
 * trade-number and held-order views. Held orders are read from CashierFunc into guaList and handed
 * back to the callback with a completion callback that reopens the view.
 */
package com.obberia.cpos.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obberia.bean.JhtgEventBean;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.ScanAdapter;
import com.obberia.cpos.dialog.LastBillDialog;
import com.obberia.cpos.util.DrawableUtil;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.SalesTable;
import com.obberia.global.MyResManager;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.MathUtils;
import com.obberia.util.AmountUtils;
import com.obberia.util.BaseUtil;
import com.obberia.util.ButtonUtils;
import com.obberia.util.FlavorUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫码区域
 */
public class ScannerViewGroup extends RelativeLayout {
    @BindView(R.id.recyclerView_scan)
    RecyclerView recyclerView;
    @BindView(R.id.jian_scan)
    TextView jianshuView;
    @BindView(R.id.yuanjia_amt_scan)
    TextView yuanjiaAmtView;
    @BindView(R.id.discount_amt_scan)
    TextView dscView;
    @BindView(R.id.total_amt_scan)
    TextView totalAmtView;
    @BindView(R.id.value_scan_sale_code)
    TextView saleCodeView;
    @BindView(R.id.opt_no_code_goods)
    public TextView noCodeBtn;
    @BindView(R.id.area_opera_cash)
    public OperationViewGroup operationViewGroup;
    @BindView(R.id.btn_more_scan)
    Button btnGuadanMore;
    @BindView(R.id.btn_guadan_two)
    Button btnGuadan2;
    @BindView(R.id.btn_guadan_one)
    Button btnGuadan1;
    @BindView(R.id.btn_member_scan)
    public Button memBtn;
    @BindView(R.id.key_scan_sale_code)
    public TextView key_scan_sale_code;
    @BindView(R.id.btn_last_bill)
    TextView tv_pre_order;
    @BindView(R.id.btn_guadan)
    public Button btnGuadan;
    @BindView(R.id.layout_cash_info_last_scan)
    RelativeLayout layoutLastOrder;
    @BindView(R.id.img_refund_logo)
    ImageView refundLogoImg;

    /**
     * When true, open and clear skip generating a trade code, and initGua and hideGuaView keep
     * every held-order button hidden; open overwrites it from its onlyShelves argument.
     */
    private boolean mShelvesMode;

    /**
     * Created with the view and reused for its lifetime; setScannerCallback and setWeightViewGroup
     * pass their objects on to it.
     */
    private ScanAdapter scanAdapter = new ScanAdapter();
    private ScannerCallback scannerCallback;
    private CashDeskViewGroup mCashDeskViewGroup;

    public void setShowKeyValue(boolean isShowKeyValue) {
        this.isShowKeyValue = isShowKeyValue;
    }

    /**
     * Passed to LastBillDialog together with qKeyReprint whenever getLastSTData opens the
     * previous-bill dialog.
     */
    private boolean isShowKeyValue;

    public void setMemKeyBoard(String memKeyBoard, String qKeyReprint) {
        this.memKeyBoard = memKeyBoard;
        this.qKeyReprint = qKeyReprint;
    }

    private String memKeyBoard;
    private String qKeyReprint;

    public guadanCompleteCallback getCallback() {
        return callback;
    }

    /**
     * Handed to the host with every held-order action; when the host calls complete, the view
     * reloads from the shared cashing message with row 0 selected and fromServe false, so initGua
     * rebuilds the held-order buttons while the current shelves mode is kept.
     */
    private guadanCompleteCallback callback = new guadanCompleteCallback() {
        @Override
        public void complete(){
            open(0,false,mShelvesMode);
        }
    };

    public void setWeightViewGroup(WeightViewGroup weightViewGroup) {
        if (scanAdapter != null) {
            scanAdapter.setWeightViewGroup(weightViewGroup);
        }
    }

    public ScannerViewGroup(Context context) {
        this(context, null);
    }

    public ScannerViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The inflated layout is attached to this view before ButterKnife binds it, and binding must
     * come before initRecycleView and operationViewGroup.setOperaBtn because the bound fields are
     * null until then.
     */
    public ScannerViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_scanner, this, true);
        ButterKnife.bind(this, view);
        initRecycleView();
        operationViewGroup.setOperaBtn();

        // The HSJ flavor never shows the no-code button; refreshNoCodeBtn repeats this check
        // because leaving shelves mode would otherwise make the button visible again.
        if(FlavorUtil.isHSJ()){
            noCodeBtn.setVisibility(GONE);
        }

        // Passed to DrawableUtil for memBtn: onRight goes to clickMemberLogout, matching
        // setMemberInfo, which puts the logout icon in the right drawable slot; onLeft does
        // nothing.
        DrawableUtil.OnDrawableListener onDrawableListener = new DrawableUtil.OnDrawableListener(){
            @Override
            public void onRight(View v, Drawable drawableRight) {
                scannerCallback.clickMemberLogout();
            }

            @Override
            public void onLeft(View v, Drawable drawableLeft) {

            }
        };

        DrawableUtil drawableUtil = new DrawableUtil(memBtn,onDrawableListener);
    }

    private void initRecycleView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        scanAdapter.setRefundMode(false);
        recyclerView.setAdapter(scanAdapter);
        // Turning off change animations lets the adapter's item-change notifications redraw rows
        // in place instead of cross-fading them.
        SimpleItemAnimator simpleItemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        simpleItemAnimator.setSupportsChangeAnimations(false);
    }

    @OnClick(R.id.btn_last_bill)
    public void clickPreOrder(){
        // Repeated taps on the same button id within the short interval tracked by ButtonUtils are
        // ignored; otherwise the previous sale is loaded and its dialog opened.
        if (ButtonUtils.isFastDoubleClick(R.id.btn_last_bill)) {
            return;
        }
        getLastSTData(true);
    }

    @OnClick(R.id.btn_guadan)
    public void guadan() {
        if (scannerCallback != null) {
            scannerCallback.guadanOnClick(callback);
        }
    }

    /**
     * Prepack and kit modes both leave shelves mode, which restores the member button and the
     * other views hidden for shelves.
     */
    public void setPrepackMode(boolean mode){
        operationViewGroup.setPrepackage(mode);
        setShelvesMode(false);
    }

    public void setKitMode(){
        operationViewGroup.setKitMode();
        setShelvesMode(false);
    }

    /**
     * This no-argument overload switches the operation group to shelves mode too, while the
     * boolean overload below only changes this view.
     */
    public void setShelvesMode(){
        operationViewGroup.setShelvesMode();
        setShelvesMode(true);
    }

    /**
     * Stores the flag, shows the member button only outside shelves mode, then refreshNoCodeBtn
     * relabels the sale-code key and rebuilds the held-order buttons.
     */
    public void setShelvesMode(boolean mode) {
        LogUtil.I("shelvesMode:" + mode);
        mShelvesMode = mode;
        if (mode) {
            memBtn.setVisibility(GONE);
        } else {
            memBtn.setVisibility(VISIBLE);
        }
        refreshNoCodeBtn();
    }

    /**
     * In shelves mode the key label reads as shelf printing and the no-code, last-bill and
     * trade-number views are hidden; otherwise they return and the key reads as transaction
     * number, and initGua then reapplies the held-order visibility for the new mode.
     */
    private void refreshNoCodeBtn() {
        if (mShelvesMode) {
            noCodeBtn.setVisibility(GONE);
            tv_pre_order.setVisibility(GONE);
            saleCodeView.setVisibility(GONE);
            key_scan_sale_code.setText(getContext().getString(R.string.shelf_printing));
        } else {
            tv_pre_order.setVisibility(VISIBLE);
            noCodeBtn.setVisibility(VISIBLE);
            saleCodeView.setVisibility(VISIBLE);
            key_scan_sale_code.setText(getContext().getString(R.string.transaction_number));
        }

        if(FlavorUtil.isHSJ()){
            noCodeBtn.setVisibility(GONE);
        }

        initGua();
    }

    public void setKjzf(){
        operationViewGroup.setKjzf();
    }

    /**
     * Only redraws the rows from the adapter's current list; totals and the list itself are
     * reloaded from the cashing message only by open.
     */
    public void refreshGoods() {
        if (scanAdapter == null) {
            LogUtil.E("scanAdapter is null");
            return;
        }
        scanAdapter.notifyDataSetChanged();
    }

    public void refreshCashDeskViewGroup() {
        if (null != mCashDeskViewGroup) {
            mCashDeskViewGroup.refreshGoodsCarAfterJHTGPrePay();
        }
    }

    /**
     * Must be set before the member, previous/next or member-logout actions fire, since those
     * handlers dereference it directly; the adapter receives the same instance.
     */
    public void setScannerCallback(ScannerCallback scannerCallback) {
        this.scannerCallback = scannerCallback;
        scanAdapter.setScannerCallback(this.scannerCallback);
    }

    /**
     * Main refresh: reads the global cashing message, fills the totals, loads the goods list with
     * selectPos highlighted and scrolled into view, then updates held orders, the trade number and
     * the previous-sale label; onlyShelves replaces the stored shelves flag before any of this.
     */
    public void open(int selectPos, boolean fromServe,boolean onlyShelves) {
        mShelvesMode = onlyShelves;
        HaveChooseCashingMessage theCashingMessage = MyResManager.getInstance().theCashingMessage;
        //商品中列表是否置顶
        scanAdapter.setAddGoodsToTop(theCashingMessage.isAdditionGoodsToTop());
        totalAmtView.setText(String.valueOf(theCashingMessage.getRealPrice()));
        yuanjiaAmtView.setText(String.format("%s%s", String.valueOf(theCashingMessage.getTotalPrice()), getContext().getString(R.string.first_first)));
        jianshuView.setText(String.format("%s%s", String.valueOf(AmountUtils.getAmt(theCashingMessage.getHaveChooseItems())), getContext().getString(R.string.jian)));
        // The discount shown combines discount price and give price through
        // MathUtils.refinedCaculationAdd rather than plain double arithmetic.
        dscView.setText(String.valueOf(MathUtils.refinedCaculationAdd(theCashingMessage.getDiscountPrice(), theCashingMessage.getGivePrice())));

        // A retreat mode of 1 puts the adapter in refund mode and shows the refund logo below; any
        // other value is treated as a normal sale.
        scanAdapter.setRefundMode(theCashingMessage.getRetreatMode() == 1);
        scanAdapter.notify(theCashingMessage.getHaveChooseItems(), selectPos);
        recyclerView.scrollToPosition(selectPos);

        //退货模式
        if (theCashingMessage.getRetreatMode() == 1) {
            refundLogoImg.setVisibility(VISIBLE);
        } else {
            refundLogoImg.setVisibility(GONE);
        }

        // When fromServe is true every held-order view is hidden instead of being rebuilt from the
        // database.
        if (!fromServe) {
            initGua();
        } else {
            //挂单隐藏
            hideGuaView(true);
        }

        // Each normal-mode open produces a fresh trade number, so repeated opens of the same order
        // show different codes.
        if (!mShelvesMode)
            makeTradeCode();

        //上一单交易信息
        getLastSTData(false);
    }

    /**
     * Snapshot from the last initGua call and null before it runs; clickGua1 and clickGua2 pass it
     * with index 0 or 1, so the indexes match the labels the buttons were given at that time.
     */
    private ArrayList<HaveChooseCashingMessage> guaList;

    /**
     * hideGuaView(false) first shows all four views, then the shortcut buttons are trimmed by
     * count: with none or in shelves mode all three go; with one only the first shows; with two
     * both show; with three or more, e.g. five, the first two putNumbers show plus the More
     * button.
     */
    private void initGua() {
        hideGuaView(false);
        guaList = CashierFunc.newInstance().getHaveChooseCashingMessage();
        if (guaList.isEmpty() || mShelvesMode) {
            btnGuadan1.setVisibility(GONE);
            btnGuadan2.setVisibility(GONE);
            btnGuadanMore.setVisibility(GONE);
        } else if (guaList.size() == 1) {
            btnGuadan1.setVisibility(VISIBLE);
            btnGuadan1.setText(guaList.get(0).getPutNumber());
            btnGuadan2.setVisibility(GONE);
            btnGuadanMore.setVisibility(GONE);
        } else if (guaList.size() == 2) {
            btnGuadan1.setVisibility(VISIBLE);
            btnGuadan1.setText(guaList.get(0).getPutNumber());
            btnGuadan2.setVisibility(VISIBLE);
            btnGuadan2.setText(guaList.get(1).getPutNumber());
            btnGuadanMore.setVisibility(GONE);
        } else {
            btnGuadan1.setVisibility(VISIBLE);
            btnGuadan1.setText(guaList.get(0).getPutNumber());
            btnGuadan2.setVisibility(VISIBLE);
            btnGuadan2.setText(guaList.get(1).getPutNumber());
            btnGuadanMore.setVisibility(VISIBLE);
        }
    }

    /**
     * Either argument true or shelves mode hides the main held-order button and all three
     * shortcuts; otherwise all four become visible whatever the count, so initGua trims them
     * afterwards.
     */
    public void hideGuaView(boolean b) {
        if (b || mShelvesMode) {
            btnGuadan.setVisibility(GONE);
            btnGuadan1.setVisibility(GONE);
            btnGuadan2.setVisibility(GONE);
            btnGuadanMore.setVisibility(GONE);
        } else {
            btnGuadan.setVisibility(VISIBLE);
            btnGuadan1.setVisibility(VISIBLE);
            btnGuadan2.setVisibility(VISIBLE);
            btnGuadanMore.setVisibility(VISIBLE);
        }
    }

    /**
     * Empties the adapter by passing a null list and closes the operation group's cash window; the
     * total, discount and count views keep their old text until open runs again.
     */
    public void clear() {
        if (scanAdapter == null) {
            LogUtil.E("scanAdapter is null");
            return;
        }
        scanAdapter.notify(null, 0);

        if (!mShelvesMode)
            makeTradeCode();
        operationViewGroup.closeCashWindowAfterSuc();
    }

    public void mixPay() {
        operationViewGroup.mixPay();
    }

    public void jhtgSkuPay(JhtgEventBean jhtgEventBean) {
        operationViewGroup.jhtgSkuPay(jhtgEventBean);
    }

    /**
     * The adapter moves its own selection; the view then scrolls to it and reports the new index
     * so the host stays in step.
     */
    @OnClick(R.id.btn_last)
    public void clickLast() {
        if (scanAdapter == null) {
            LogUtil.E("scanAdapter is null");
            return;
        }
        scanAdapter.last();
        recyclerView.scrollToPosition(scanAdapter.getSelectPos());
        scannerCallback.changeSelectPos(scanAdapter.getSelectPos());
    }

    @OnClick(R.id.btn_next)
    public void clickNext() {
        if (scanAdapter == null) {
            LogUtil.E("scanAdapter is null");
            return;
        }

        scanAdapter.next();
        recyclerView.scrollToPosition(scanAdapter.getSelectPos());
        scannerCallback.changeSelectPos(scanAdapter.getSelectPos());
    }

    /**
     * Index 0 refers to guaList as loaded by the last initGua, the same list that labelled this
     * button.
     */
    @OnClick(R.id.btn_guadan_one)
    public void clickGua1() {
        if (scannerCallback != null) {
            scannerCallback.guadanItemOnClick(0, guaList,callback);
        }
    }

    @OnClick(R.id.btn_guadan_two)
    public void clickGua2() {
        if (scannerCallback != null) {
            scannerCallback.guadanItemOnClick(1, guaList,callback);
        }
    }

    @OnClick(R.id.btn_more_scan)
    public void clickGuaMore() {
        if (scannerCallback != null) {
            scannerCallback.guaMore();
        }
    }

    @OnClick(R.id.btn_quick_search)
    public void clickSearch() {
        if (scannerCallback != null) {
            scannerCallback.quickSearch();
        }
    }

    @OnClick(R.id.btn_no_code)
    public void clickNoCode() {
        if (scannerCallback != null) {
            scannerCallback.clickNoCode();
        }
    }

    /**
     * Unlike the other click handlers, this one has no null check on scannerCallback.
     */
    @OnClick(R.id.btn_member_scan)
    public void member(){
        scannerCallback.memberLoginOrOut();
    }

    /**
     * Text containing the click-membership string means no member is logged in, so the button gets
     * the normal font and no icon; any other text, null included, gets the mini font and a
     * right-side logout icon, white when the pop style is 1. setBounds is needed because
     * setCompoundDrawables draws with the drawable's current bounds.
     */
    public void setMemberInfo(String text){
        memBtn.setText(text);
        if (text != null && text.contains(getContext().getString(R.string.click_membership))) {
            memBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_app_normal));
            memBtn.setCompoundDrawables(null, null, null, null);
        } else {
            memBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_app_mini));
            Drawable drawable = ContextCompat.getDrawable(getContext(), BaseUtil.getSystemConfig().getPopStyle() == 1 ? R.drawable.member_logout_white : R.drawable.member_logout);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
            memBtn.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * 生成交易号并显示其后4位
     */
    private void makeTradeCode() {
        String tradeCode = BaseUtil.genarateTradeBillCode();
        //只显示交易号的后4位
        String shortCode = tradeCode.length() > 4 ? tradeCode.substring(tradeCode.length() - 4) : tradeCode;
        saleCodeView.setText(shortCode);
    }

    /**
     * CtrlTask runs the query and hands its result to onSuccess; a failure or cancel leaves the
     * label as it was.
     */
    private void getLastSTData(boolean isFromMsg) {
        new CtrlTask<>(() -> {
            //获取上一单交易数据
            SalesTable preSt = CashierFunc.newInstance().getLastSTData();
            return CtrlResult.createSuccessResult(preSt);
        }, new CtrlTask.ICtrlResp<SalesTable>() {
            @Override
            public void onFailOrCancel(CtrlResult<SalesTable> result) {
            }

            @Override
            public void onSuccess(CtrlResult<SalesTable> result) {
                if (result != null && result.getData() != null) {
                    SalesTable data = result.getData();
                    // Refund sales show their amount negated, e.g. change 5.0 appears as -5.0,
                    // while the zero check keeps a zero amount from being negated; change above
                    // zero is shown with the change label, otherwise the received amount is shown.
                    if (data.getIs_refund() == 1) {
                        if (data.getChange_amount() > 0) {
                            tv_pre_order.setText(getContext().getString(R.string.last_zhaoling) + String.valueOf(data.getChange_amount() != 0 ? -data.getChange_amount() : data.getChange_amount()));
                        } else {
                            tv_pre_order.setText(getContext().getString(R.string.last_receive) + String.valueOf(data.getReceived_amount() != 0 ? -data.getReceived_amount() : data.getReceived_amount()));
                        }

                    } else {
                        if (data.getChange_amount() > 0) {
                            tv_pre_order.setText(getContext().getString(R.string.last_zhaoling) + String.valueOf(data.getChange_amount()));
                        } else {
                            tv_pre_order.setText(getContext().getString(R.string.last_receive) + String.valueOf(data.getReceived_amount()));
                        }
                    }
                    // Only user-triggered calls (the last-bill button or the previous-order title)
                    // open the dialog; open passes false and just updates the label.
                    if(isFromMsg){
                        LastBillDialog dialog = new LastBillDialog(getContext());
                        dialog.setSalesTable(data);
                        dialog.setQKeyInfo(isShowKeyValue,qKeyReprint);
                        dialog.show();
                    }
                } else {
                    // No previous sale exists, so the label shows the no-previous-sale text.
                    tv_pre_order.setText(getContext().getString(R.string.on_single)+"："+getContext().getString(R.string.no));
                }
            }
        }).exec();
    }

    /**
     * The cash desk is kept for refreshCashDeskViewGroup, and all three groups go to the operation
     * group.
     */
    public void setOperaRelativeView(CashDeskViewGroup cvg, WeightViewGroup wvg, GoodsViewGroup gvg) {
        mCashDeskViewGroup = cvg;
        operationViewGroup.setCashDesk(cvg);
        operationViewGroup.setWeightViewGroup(wvg);
        operationViewGroup.setGoodsViewGroup(gvg);
    }

    /**
     * Shows the previous-sale panel with bill code, payment names and the receivable, received and
     * change amounts, each suffixed with the currency string; tapping its title reloads the
     * previous sale and opens the dialog.
     */
    public void visibleLastTradeLayout(String billCode, String pNames, double yspay, double sspay, double zlpay) {
        layoutLastOrder.setVisibility(VISIBLE);
        TextView paymentNameView = (TextView)layoutLastOrder.findViewById(R.id.value_payment_name);
        TextView ysView = (TextView)layoutLastOrder.findViewById(R.id.value_ys_name);
        TextView ssView = (TextView)layoutLastOrder.findViewById(R.id.value_ss_name);
        TextView zlView = (TextView)layoutLastOrder.findViewById(R.id.value_zl_name);
        TextView infoView = (TextView) layoutLastOrder.findViewById(R.id.text_last_order_info);
        infoView.setText(String.format("上一单(%s)交易信息",billCode));
        paymentNameView.setText(pNames);
        ysView.setText(String.format("%s%s",yspay,getContext().getString(R.string.first_first)));
        ssView.setText(String.format("%s%s",sspay,getContext().getString(R.string.first_first)));
        zlView.setText(String.format("%s%s",zlpay,getContext().getString(R.string.first_first)));

        infoView.setOnClickListener(v -> getLastSTData(true));
    }

    public void goneLastTradeLayout() {
        layoutLastOrder.setVisibility(GONE);
    }

    /**
     * Implemented by the host; every user action in this view is forwarded through it, along with
     * the completion callback for held-order actions.
     */
    public interface ScannerCallback {
        void changeSelectPos(int pos);

        void guadanOnClick(guadanCompleteCallback callback);

        void guaMore();

        void memberLoginOrOut();

        void quickSearch();

        void clickMemberLogout();

        void guadanItemOnClick(int i, List<HaveChooseCashingMessage> guaList ,guadanCompleteCallback callback);

        void clickNoCode();

        void shouqi2CashMode();
    }

    /**
     * Called by the host when a held-order action finishes; the view's own instance reopens the
     * scan area.
     */
    public interface guadanCompleteCallback{
        void complete();
    }
}
