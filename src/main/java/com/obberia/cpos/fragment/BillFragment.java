/*
 * Lists the sales bills found in the base report's time range and runs the cashier's actions on
 * the selected bill: details, upload sync, receipt and kitchen reprint, fanJie, whole-bill refund,
 * refund by serial number and cross-bill return. Every query stores its full result in list, and
 * changePageOption and switchPage hand billAdapter one page of pageOption rows from it. Picking a
 * row calls onSelectedItemChanged, which fills the amount, member, detail and payment panes.
 * Refunds go through RefundUtilTemp; when it stops at a payment it cannot refund, goRefund lets
 * the cashier switch that payment and resume, calling itself again until the refund ends. The
 * EventBus registration made in onCreateView lets LSNO_RET_FINISH events reload the list and is
 * removed in onDestroy.
 */
package com.obberia.cpos.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.obberia.bean.BillDetail;
import com.obberia.bean.CommonBean;
import com.obberia.bean.KeyMapBean;
import com.obberia.bean.PosSaleDataBean;
import com.obberia.bean.RefundBean;
import com.obberia.bean.RefundStatus;
import com.obberia.bean.SaleDetail;
import com.obberia.bean.SalePayment;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.adapter.BillAdapter;
import com.obberia.cpos.adapter.GetBillDetailsAdapter;
import com.obberia.cpos.adapter.GetBillPaymentAdapter;
import com.obberia.cpos.dialog.AdvancedSearchDialog;
import com.obberia.cpos.dialog.BillDetailDialog;
import com.obberia.cpos.dialog.CutPaymentDialog;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.LsNoReturnDialog;
import com.obberia.cpos.dialog.LsNoReturnHgjDialog;
import com.obberia.cpos.dialog.MessageDialog;
import com.obberia.cpos.dialog.RefundDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.fragment.report.BaseDateReport;
import com.obberia.cpos.payutils.AppBackRefund;
import com.obberia.cpos.payutils.landipay.LDTransResult;
import com.obberia.cpos.payutils.landipay.LandiPayUtil;
import com.obberia.cpos.util.AuthUtil;
import com.obberia.cpos.util.KeyEventUtil;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.SalesAndPaymentDB;
import com.obberia.db.dao.SalesDetailTableDB;
import com.obberia.db.entity.Branch;
import com.obberia.db.entity.BranchTable;
import com.obberia.db.entity.EventEntity;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsSpec;
import com.obberia.db.entity.Guqing;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.Payment;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.db.entity.SalesDetailTable;
import com.obberia.db.entity.SalesTable;
import com.obberia.db.entity.TableInfo;
import com.obberia.global.AppBaseData;
import com.obberia.global.Constants;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.ConvertUtils;
import com.obberia.library.util.MathUtils;
import com.obberia.library.util.NetworkUtils;
import com.obberia.library.util.ScreenUtils;
import com.obberia.service.payment.PosPayment;
import com.obberia.service.table.KitTableControl;
import com.obberia.service.trade.RefundUtilTemp;
import com.obberia.service.tradeflow.TradeBillHelper;
import com.obberia.util.BaseUtil;
import com.obberia.util.ButtonUtils;
import com.obberia.util.DataConverterUtils;
import com.obberia.util.DeviceUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.JsonUtil;
import com.obberia.util.KeyEventHelper;
import com.obberia.util.PrinterUtil;
import com.obberia.util.ScannerUtilV2;
import com.obberia.util.SelectPriceStrUtils;
import com.obberia.util.TrainingModeUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单据
 */
public class BillFragment extends BaseDateReport implements BillAdapter.SelectStatusChangedListener {

    /**
     * Search box. query() reads its trimmed text as the keyword, reLoadDataAfterTimeChange reuses
     * whatever text is left in it, and dispatchKeyEvent appends scanner input to it while it has
     * focus.
     */
    @BindView(R.id.editText_bill_search)
    EditText billCodeView;

    @BindView(R.id.recyclerView_bill)
    RecyclerView recyclerViewBill;

    /**
     * Shows "page/pageNum". Every paging path rewrites it after page changes, so it stays in step
     * with the slice given to billAdapter.
     */
    @BindView(R.id.textView_bill_page)
    TextView curPageView;
    @BindView(R.id.btn_query_high)
    Button advancedSearchBtn;

    @BindView(R.id.textView_bill_showpage)
    TextView numView;

    /**
     * Shows the current page size. Tapping it opens the size popup in onClickPage, and setUpView
     * sets its text from the page size chosen for the screen.
     */
    @BindView(R.id.editText_bill_page)
    TextView pageView;

    @BindView(R.id.btn_bill_mostright)
    Button endPageBtn;

    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    @BindView(R.id.tv_original_salecode)
    TextView mTextViewOldSaleCode;
    @BindView(R.id.tv_zeng_song_money)
    TextView mTextViewZengSong;

    @BindView(R.id.layout_bill_originalsalecode)
    LinearLayout mLayoutOldSaleCode;
    @BindView(R.id.tv_xiao_shou_e_money)
    TextView mTextViewXiaoShoueE;
    @BindView(R.id.tv_receive_money)
    TextView mTextViewShiShou;
    @BindView(R.id.tv_zhe_kou_money)
    TextView mTextViewZheKou;
    @BindView(R.id.ll_bill_details)
    LinearLayout mLinearLayoutBillDetails;
    @BindView(R.id.tv_moling_money)
    TextView mTextViewMoLing;
    @BindView(R.id.recycle_list_details)
    RecyclerView recycleListDetails;
    @BindView(R.id.recycle_payment)
    RecyclerView recycleListPayment;

    @BindView(R.id.ll_member_info_1)
    LinearLayout ll_member_info_1;
    @BindView(R.id.tv_member_info_title_1)
    TextView tv_member_info_title_1;
    @BindView(R.id.tv_member_info_value_1)
    TextView tv_member_info_value_1;

    @BindView(R.id.ll_member_info_2)
    LinearLayout ll_member_info_2;
    @BindView(R.id.tv_member_info_title_2)
    TextView tv_member_info_title_2;
    @BindView(R.id.tv_member_info_value_2)
    TextView tv_member_info_value_2;

    @BindView(R.id.ll_member_info_3)
    LinearLayout ll_member_info_3;
    @BindView(R.id.tv_member_info_title_3)
    TextView tv_member_info_title_3;
    @BindView(R.id.tv_member_info_value_3)
    TextView tv_member_info_value_3;

    /**
     * Holds only the current page slice of list. Its getSelectItem() gives the bill that every
     * button action and the detail panes work on, so a row must be picked before any action does
     * anything.
     */
    private BillAdapter billAdapter = new BillAdapter();
    @BindView(R.id.btn_bill_details)
    Button detailBtn;
    @BindView(R.id.btn_query_bill)
    Button queryBtn;

    @BindView(R.id.btn_bill_synchronization)
    Button uploadBtn;

    @BindView(R.id.btn_bill_Kitchen_play)
    Button kitReprintBtn;

    @BindView(R.id.lsn_ret_by_sale_code)
    TextView lsnRetBySaleCode;
    @BindView(R.id.lsn_ret)
    Button lsnRet;
    @BindView(R.id.btn_bill_wham)
    Button reprintBtn;

    @BindView(R.id.btn_bill_fanjie)
    Button fjBtn;
    @BindView(R.id.btn_bill_chargeback)
    Button refundBtn;

    @BindView(R.id.rl_back)
    LinearLayout mLinearLayoutBack;
    @BindView(R.id.btn_bill_mostleft)
    Button firstPageBtn;
    @BindView(R.id.btn_bill_left)
    Button lastPageBtn;
    @BindView(R.id.btn_bill_right)
    Button nextPageBtn;


    /**
     * Created in setUpView. They stay null until then, which is why refreshBillDetails and the
     * detail task test them before use.
     */
    private GetBillDetailsAdapter mGetBillDetailsAdapter;
    private GetBillPaymentAdapter mGetBillPaymentAdapter;

    /**
     * Written from inside the CtrlTask in updateSalesDetailTableList each time a bill is picked.
     */
    private List<SalesDetailTable> mSalesDetailTableList;
    /**
     * Payments of the last picked bill. refreshBillDetails hands the same list back to the payment
     * adapter when nothing is selected.
     */
    private List<SalesAndPayment> mPaymentList;


    /**
     * Current page, counted from 1. The paging buttons and pull gestures keep it between 1 and
     * pageNum when pageNum is at least 1.
     */
    private int page = 1;

    /**
     * Page count, equal to ceil(list size / pageOption), or 0 when there is no data. Example: 45
     * bills at 20 per page gives 3.
     */
    private int pageNum;

    /**
     * Rows per page. Starts at 50, is replaced by the screen-size rule in setUpView or by the
     * popup choice, and both pull gestures set it to 20.
     */
    private int pageOption = 50;

    /**
     * Full result of the last query. The adapter pages are subList views of it, and it becomes
     * null after a query that yields no success result.
     */
    private List<SalesTable> list = new ArrayList<>();
    /**
     * Table id from the fragment arguments. When set, reloads filter by table through
     * queryInnerTableId; query() clears it so later reloads use the keyword path.
     */
    private String tableId;
    /**
     * Turns key events from a scanner into text while the search box has focus. checkLetterStatus
     * must see each event before getInputCode reads it.
     */
    private ScannerUtilV2 scannerUtil = new ScannerUtilV2();
    /**
     * Receives every key event that dispatchKeyEvent does not consume itself, through
     * keyEventBill.
     */
    private KeyEventUtil keyEventUtil = new KeyEventUtil(getContext());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered before the base view is built so onEventMainThread can receive
        // LSNO_RET_FINISH. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 清除焦点
     */
    public void clearFocus() {
        // Used so that typed or scanned keys stop landing in the search box.
        LogUtil.I("clearFocus()");
        billCodeView.clearFocus();
        // A LinearLayout is not focusable by default, so requestFocus would fail and the search
        // box could keep focus unless both flags are set first.
        mLinearLayoutBack.setFocusable(true);
        mLinearLayoutBack.setFocusableInTouchMode(true);
        mLinearLayoutBack.requestFocus();

    }

    /**
     * Called by the host with each touch. A touch outside the search box's visible area drops its
     * focus. The rectangle is in window coordinates, so the x and y passed in must use the same
     * space.
     */
    public void dispatchTouchEvent(MotionEvent event) {
        int eventX = (int) event.getX();
        int eventY = (int) event.getY();
        Rect textViewTouchRect = new Rect();
        billCodeView.getGlobalVisibleRect(textViewTouchRect);
        if (!textViewTouchRect.contains(eventX, eventY)) {
            clearFocus();
        }
    }


    /**
     * Opens a small page-size chooser just above the page-size field.
     */
    @OnClick(R.id.editText_bill_page)
    public void onClickPage() {
        View pageView = LayoutInflater.from(getContext()).inflate(R.layout.item_bill_page_selection, null);
        // The width is fixed at 72dp and the height wraps the five options.
        PopupWindow pageSelection = new PopupWindow(pageView, ConvertUtils.dp2px(72), ViewGroup.LayoutParams.WRAP_CONTENT);
        pageSelection.setFocusable(true);
        // PopupWindow dismisses on outside touches only when it has a background, so an empty
        // BitmapDrawable is set together with setOutsideTouchable.
        pageSelection.setBackgroundDrawable(new BitmapDrawable());
        pageSelection.setOutsideTouchable(true);

        int[] location = new int[2];
        this.pageView.getLocationOnScreen(location);

        // Measuring with zero specs, which means unspecified, gives the popup's natural height
        // before it is shown, so it can be placed exactly above the field.
        pageView.measure(0, 0);
        int popupHeight = pageView.getMeasuredHeight();

        // The y value is the field's top minus the popup height. Example: a field at y=900 and a
        // popup 250 high place the popup at y=650, so its bottom touches the field.
        pageSelection.showAtLocation(this.pageView, Gravity.NO_GRAVITY, location[0], location[1] - popupHeight);

        // Each option stores the size, updates the label, closes the popup and calls
        // changePageOption, which goes back to page 1 and slices list again.
        pageView.findViewById(R.id.page_10).setOnClickListener(v -> {
            pageOption = 10;
            this.pageView.setText("10");
            pageSelection.dismiss();

            changePageOption();
        });
        pageView.findViewById(R.id.page_20).setOnClickListener(v -> {
            pageOption = 20;
            this.pageView.setText("20");
            pageSelection.dismiss();

            changePageOption();
        });
        pageView.findViewById(R.id.page_50).setOnClickListener(v -> {
            pageOption = 50;
            this.pageView.setText("50");
            pageSelection.dismiss();

            changePageOption();
        });
        pageView.findViewById(R.id.page_100).setOnClickListener(v -> {
            pageOption = 100;
            this.pageView.setText("100");
            pageSelection.dismiss();

            changePageOption();
        });
        pageView.findViewById(R.id.page_200).setOnClickListener(v -> {
            pageOption = 200;
            this.pageView.setText("200");
            pageSelection.dismiss();

            changePageOption();
        });
    }

    /**
     * switchPage does nothing when there is at most one page, but the label is still rewritten
     * afterwards.
     */
    @OnClick(R.id.btn_bill_mostleft)
    public void first() {
        page = 1;
        switchPage();
        curPageView.setText(String.format("%d/%d", page, pageNum));
    }

    /**
     * 跨单返回
     */
    @OnClick(R.id.lsn_ret_by_sale_code)
    public void LsNoRetBySaleCode() {
        // The checks run in order: offline mode, a fast repeat click, training mode, then the
        // flavour choice. The first one that fails shows its message and stops.
        if (BaseUtil.isOffline()) {
            DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.this_mode), getContext());
            return;
        }
        //不可快速点击
        if (ButtonUtils.isFastDoubleClick(R.id.lsn_ret_by_sale_code)) {
            return;
        }
        // 练习模式不支持部分功能
        if (TrainingModeUtils.getInstance().isTrainingMode()) {
            MessageDialog dialog = new MessageDialog(getContext());
            dialog.show();
            dialog.setMessage("当前是\"练习模式\"，不支持此功能，请退出\"练习模式\"再使用。");
            return;
        }
        // The HSJ flavour opens LsNoReturnDialog directly with an empty list and no permission
        // check. Other flavours require AUTH_LS_RETURN first.
        if (FlavorUtil.isHSJ()) {
            LsNoReturnDialog lsDialog = new LsNoReturnDialog(getContext(), new ArrayList(), "1", "");
            if (!lsDialog.isShowing()) {
                lsDialog.show();
                lsDialog.showView();
            }
        } else {
            // 流水弹框
            AuthUtil.checkLoginEmpPermission(Constants.AUTH_LS_RETURN, getContext(), () -> {
                LsNoReturnHgjDialog lsDialog = new LsNoReturnHgjDialog(getContext());
                lsDialog.setOnLsNoRetDataCallback(new LsNoReturnHgjDialog.LsNoRetDataCallback() {
                    // Whole-bill refund of a bill looked up by serial number. returnBillByLs gets
                    // the lookup dialog as well, so it can close that dialog once the refund ends.
                    @Override
                    public void onLsNoRetDataCallback(PosSaleDataBean data, DialogInterface dialog) {
                        // 退款
                        returnBillByLs(data, dialog);
                    }

                    // Single-item return. The server data is converted into local SalesTable,
                    // payment and detail entities so that checkTTValid and refundReturn can treat
                    // it like a local bill.
                    @Override
                    public void ondanPinRefund(PosSaleDataBean posSaleDataBean) {
                        // 单品退
                        SalesTable st = DataConverterUtils.sale2SalesTable(posSaleDataBean.getSale());
                        List<SalesAndPayment> paymentArrayList = new ArrayList();
                        // A null payment or detail list from the server leaves the matching local
                        // list empty instead of failing.
                        if (posSaleDataBean.getSalePayment() != null) {
                            for (SalePayment p : posSaleDataBean.getSalePayment()) {
                                SalesAndPayment sp = DataConverterUtils.salePayment2SalesAndPayment(p);
                                paymentArrayList.add(sp);
                            }
                        }
                        List<SalesDetailTable> details = new ArrayList<>();
                        if (posSaleDataBean.getSaleDetail() != null) {
                            for (SaleDetail d : posSaleDataBean.getSaleDetail()) {
                                SalesDetailTable st1 = DataConverterUtils.saleDetail2SalesDetailTable(d);
                                // Package lines get their contents stored as packDetail JSON, in
                                // the key layout that updateSalesDetailTableList reads back when
                                // it expands package rows.
                                if (d.isPackage()) {
                                    String packDetail = consPackageDetail(d.getPackGoods());
                                    st1.setPackDetail(packDetail);
                                }
                                details.add(st1);
                            }
                        }
                        checkTTValid(st, paymentArrayList, details);
                    }
                });
                if (!lsDialog.isShowing()) {
                    lsDialog.show();
                }

            });
        }

    }

    /**
     * Builds one JSON object per item in the package. Prices and spec fields are zero or empty,
     * and both num and quntity carry the item quantity. Example: items with quantities 1 and 2
     * give a two-element array whose quntity values are 1 and 2. A JSONException is logged, and
     * the object built so far is still appended.
     */
    private static String consPackageDetail(List<SaleDetail> saleDetails) {
        JSONArray ja = new JSONArray();
        for (SaleDetail sd : saleDetails) {
            JSONObject jo = new JSONObject();
            try {
                jo.put("package_id", sd.getPackageId());
                jo.put("goodsid", sd.getGoodsId());
                jo.put("name", sd.getGoodsName());
                jo.put("add_price", 0);
                jo.put("num", sd.getQuantity());
                jo.put("had_choose", 1);
                jo.put("quntity", sd.getQuantity());
                jo.put("spec_amt", 0);
                jo.put("spec_str", "");
                jo.put("goods_specs", "");
                jo.put("pack_add", 0);
                jo.put("amount", 1);
            } catch (JSONException e) {
                LogUtil.w("saveSaleDetail excp", e);
            }
            ja.put(jo);
        }
        String packDetail = ja.toString();
        LogUtil.I("套餐明细：" + packDetail);
        return packDetail;
    }

    /**
     * 流水退
     */
    @OnClick(R.id.lsn_ret)
    public void LsNoRet() {
        // Return for the selected local bill. The button is disabled before any work, and each
        // exit re-enables it: here, in checkTTValid's checks, or in its task callbacks.
        if (ButtonUtils.isFastDoubleClick(R.id.lsn_ret)) return;
        lsnRet.setEnabled(false);
        SalesTable select = billAdapter.getSelectItem();
        if (select == null) {
            lsnRet.setEnabled(true);
            return;
        }
        final SalesTable finalSt = select;
        // Payments and detail lines are read from the local database by sale code and handed to
        // the same validation path that the single-item server return uses.
        List<SalesAndPayment> paymentArrayList = CashierFunc.newInstance().getSaleAndPaymentWithSaleCode(finalSt.getSale_code());
        List<SalesDetailTable> details = CashierFunc.newInstance().getSaleDetails(finalSt.getSale_code());
        checkTTValid(finalSt, paymentArrayList, details);
    }

    /**
     * Runs a chain of checks before any return. Offline mode, no bill, a bill that is itself a
     * refund, a bill whose refundStatus is 1, or third-party payments with no network each show a
     * message, re-enable lsnRet and stop. Otherwise a task asks RefundUtilTemp whether another POS
     * has already returned the whole bill.
     */
    private void checkTTValid(SalesTable finalSt, List<SalesAndPayment> paymentArrayList, List<SalesDetailTable> details) {
        if (BaseUtil.isOffline()) {
            DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.this_mode), getContext());
            lsnRet.setEnabled(true);
        } else {
            if (finalSt == null) {
                DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.please_select_join_sale_return), getContext());
                lsnRet.setEnabled(true);
                return;
            }
            if (finalSt.getIs_refund() == 1) {
                DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.return_operation), getContext());
                lsnRet.setEnabled(true);
                return;
            } else if (finalSt.getRefundStatus() == 1) {
                DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.the_bill), getContext());
                lsnRet.setEnabled(true);
                return;
            } else if (new SalesAndPaymentDB(ApplicationUtil.getApp()).isExistThird(finalSt.getSale_code())) {
                if (!NetworkUtils.isConnected() || BaseUtil.isOffline()) {
                    TipDialog dialog = new TipDialog(getActivity());
                    dialog.show();
                    dialog.setConfirmStyle();
                    dialog.setContent(ApplicationUtil.getApp1().getString(R.string.net_error_please_check_net_connect));
                    dialog.setOnClickOk(v -> {
                        dialog.dismiss();
                        refundBtn.setEnabled(true);
                    });
                    lsnRet.setEnabled(true);
                    return;
                }
            }

            // The work sums the detail amounts and calls isOtherPosRefundAll. A true first flag
            // becomes an error result; otherwise the second flag is passed to onSuccess. Any
            // exception becomes the search_bill_error message.
            new CtrlTask<>(() -> {
                try {
                    // Sums getAmount() over the detail lines with refinedCaculationAdd. Example:
                    // lines of 2 and 1 give 3. The sum is passed with the bill's received amount.
                    double allAmount = 0.0;
                    for (SalesDetailTable sd : details) {
                        allAmount = MathUtils.refinedCaculationAdd(sd.getAmount(), allAmount);
                    }
                    Pair<Boolean, Boolean> result = RefundUtilTemp.isOtherPosRefundAll(finalSt.getSale_code(), allAmount, finalSt.getReceived_amount());
                    Boolean isOtherPos = result.first;
                    if (isOtherPos) {
                        return CtrlResult.createErrorResult(ApplicationUtil.getApp1().getString(R.string.this_bill_is_already_return));
                    } else {
                        return CtrlResult.createSuccessResult(result.second);
                    }
                } catch (Exception e) {
                    LogUtil.w("退款退货", e);
                    return CtrlResult.createErrorResult(ApplicationUtil.getApp1().getString(R.string.search_bill_error));
                }
            }, new CtrlTask.ICtrlResp<Boolean>() {
                @Override
                public void onSuccess(CtrlResult<Boolean> result) {
                    // When the second flag is true, the detail lines are read again from the local
                    // database and used if any exist. Otherwise the lines passed in are used.
                    // Every branch still needs AUTH_REFUND_MONEY_GOODS before refundReturn runs.
                    boolean isRefunded = result.getData();
                    if (isRefunded) {
                        List<SalesDetailTable> salesDetailTableList = CashierFunc.newInstance().getSaleDetails(finalSt.getSale_code());
                        if (salesDetailTableList == null || salesDetailTableList.isEmpty()) {
                            AuthUtil.checkLoginEmpPermission(Constants.AUTH_REFUND_MONEY_GOODS, getContext(), () -> refundReturn(finalSt, paymentArrayList, details));
                        } else {
                            AuthUtil.checkLoginEmpPermission(Constants.AUTH_REFUND_MONEY_GOODS, getContext(), () -> refundReturn(finalSt, paymentArrayList, salesDetailTableList));
                        }
                    } else {
                        AuthUtil.checkLoginEmpPermission(Constants.AUTH_REFUND_MONEY_GOODS, getContext(), () -> refundReturn(finalSt, paymentArrayList, details));
                    }
                    // lsnRet is re-enabled as soon as the permission check starts, not when the
                    // refund dialog closes.
                    lsnRet.setEnabled(true);
                }

                @Override
                public void onFailOrCancel(CtrlResult<Boolean> result) {
                    DialogShowManager.show(result.getRespMsg(), getContext());
                    lsnRet.setEnabled(true);
                }
            }).exec();
        }
    }

    /**
     * Opens RefundDialog only when every payment is one of the six base payment codes listed here
     * or a self-defined payment. The first payment outside both groups stops the refund, and its
     * name is added to the message. Example: a bill paid with cash plus one unlisted payment shows
     * that payment's name.
     */
    private void refundReturn(SalesTable finalSt, List<SalesAndPayment> paymentArrayList, List<SalesDetailTable> details) {
        List<String> purePayList = new ArrayList<>();
        purePayList.add(PosPayment.getPayCsh());
        purePayList.add(PosPayment.getPayCrd());
        purePayList.add(PosPayment.getPayWx());
        purePayList.add(PosPayment.getPayHzf());
        purePayList.add(PosPayment.getPayZfb());
        purePayList.add(PosPayment.getPayHyqb());
        final Context context = getContext();
        // A detached fragment has no context, so the method returns before building any dialog.
        if (context == null) return;
        SalesAndPayment thirdSalesAndPayment = null;
        for (SalesAndPayment salesAndPayment : paymentArrayList) {
            String paymentCode = salesAndPayment.getPayment_code();
            if (!purePayList.contains(paymentCode) && !PosPayment.isSelfDefine(paymentCode)) {
                thirdSalesAndPayment = salesAndPayment;
                break;
            }
        }
        if (thirdSalesAndPayment != null) {
            DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.return_money_not_disable) + thirdSalesAndPayment.getPayment_name(), context);
            return;
        }
        if (!isAdded()) return;
        RefundDialog refundDialog = new RefundDialog(context, finalSt);
        refundDialog.setPaymentList(paymentArrayList);
        refundDialog.setDetailTableList(details);
        refundDialog.show();
        // When the refund ends, the list is reloaded and refresh_code is posted so other screens
        // can update the bill numbering.
        refundDialog.setOnEndRefundListener(() -> {
            refundDialog.dismiss();
            reLoadDataAfterTimeChange();
            EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.refresh_code));
        });
    }

    /**
     * 最后一页
     */
    @OnClick(R.id.btn_bill_mostright)
    public void end() {
        // With no data pageNum is 0, so page becomes 0 and the label shows "0/0".
        page = pageNum;
        switchPage();
        curPageView.setText(String.format("%d/%d", page, pageNum));
    }

    /**
     * 上一页
     */
    @OnClick(R.id.btn_bill_left)
    public void last() {
        // Stops at page 1. switchPage then shows that page's slice of list.
        page--;
        if (page < 1) {
            page = 1;
        }
        switchPage();
        curPageView.setText(String.format("%d/%d", page, pageNum));
    }

    /**
     * 下一页
     */
    @OnClick(R.id.btn_bill_right)
    public void next() {
        // Stops at pageNum, so pressing next on the last page shows the same slice again.
        page++;
        if (page > pageNum) page = pageNum;
        switchPage();
        curPageView.setText(String.format("%d/%d", page, pageNum));
    }

    /**
     * 查询
     */
    @OnClick(R.id.btn_query_bill)
    public void query() {
        // Clearing tableId moves later reloads to the keyword path. The box is cleared after
        // queryInner has already captured the keyword, so the search still uses it, but
        // reLoadDataAfterTimeChange will read an empty box and reload everything.
        tableId = null;
        String q = billCodeView.getText().toString().trim();
        queryInner(q);
        billCodeView.setText("");
    }

    /**
     * 详情
     */
    @OnClick(R.id.btn_bill_details)
    public void detail() {
        // Does nothing without a selected bill; the dialog is given the selected SalesTable to
        // display.
        SalesTable choose = billAdapter.getSelectItem();
        if (choose == null) return;
        BillDetailDialog detailDialog = new BillDetailDialog(getActivity());
        detailDialog.setSalesTable(choose);
        detailDialog.show();
    }

    /**
     * 同步
     */
    @OnClick(R.id.btn_bill_synchronization)
    public void upload() {
        // 练习模式不支持部分功能
        if (TrainingModeUtils.getInstance().isTrainingMode()) {
            // Training mode stops the upload before any dialog or task is created.
            MessageDialog dialog = new MessageDialog(getContext());
            dialog.show();
            dialog.setMessage("当前是\"练习模式\"，不支持流水上传，请退出\"练习模式\"再上传流水。");
            return;
        }

        // The dialog first has no buttons, so it cannot be closed while the sync runs. Both
        // callbacks switch it to the confirm style once a message is ready.
        final TipDialog dialog = new TipDialog(getActivity());
        dialog.show();
        dialog.setContent(ApplicationUtil.getApp1().getString(R.string.now_upload_sale_keep_net));
        dialog.setNoneBtnStyle();
        dialog.setOnClickOk(v -> dialog.dismiss());


        // TradeBillHelper.saleSyncration returns a CommonBean. Its message becomes the dialog text
        // whether the sync succeeds or fails.
        new CtrlTask<>(() -> {
            CommonBean result = TradeBillHelper.saleSyncration();
            if (result.isSuccess()) {
                return CtrlResult.createSuccessResult(result.getErrorMsg());
            } else {
                return CtrlResult.createErrorResult(result.getErrorMsg());
            }
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                dialog.setContent(result.getRespMsg());
                dialog.setConfirmStyle();
                // After a successful upload the list is queried again with the current search
                // text, so upload flags shown in the rows are refreshed.
                String q = billCodeView.getText().toString().trim();
                queryInner(q);
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                dialog.setContent(result.getRespMsg());
                dialog.setConfirmStyle();
            }
        }).exec();
    }

    /**
     * 重打
     */
    @OnClick(R.id.btn_bill_wham)
    public void reprint() {
        // Both reprints run in one background task: first the receipt, then any Landi terminal
        // slips. The task returns no result, so nothing reports back to the screen.
        final SalesTable select = billAdapter.getSelectItem();
        if (select == null) return;
        final String saleCode = select.getSale_code();
        LogUtil.I("点击【重打单据】，重打单号：" + saleCode);
        new CtrlTask<>(() -> {
            PrinterUtil.rePrintReckoning(saleCode);
            LandiReprint(saleCode);
            return null;
        }).exec();
    }

    /**
     * 联迪重打印
     */
    private void LandiReprint(String saleCode) {
        //通过数据库获取联迪所需参数
        List<Branch> branchList = CashierFunc.newInstance().getBranchInfo();
        // Only the first branch row is read. Terminal reprint happens only on a Landi device whose
        // branch environment value equals the string "6".
        Branch branch = branchList.get(0);//获取基础信息
        if (DeviceUtil.isLandi() && String.valueOf(6).equals(branch.getEnvirtorment())) {
            List<SalesAndPayment> salesAndPaymentList = CashierFunc.newInstance().getSaleAndPaymentWithSaleCode(saleCode);
            LandiPayUtil landiPayUtil = new LandiPayUtil();
            for (int i = 0; i < salesAndPaymentList.size(); i++) {
                SalesAndPayment salesAndPayment = salesAndPaymentList.get(i);
                // Every payment whose code contains "LD" is reprinted in list order. Its extraInfo
                // JSON is parsed into LDTransResult to get the trace number and transaction id
                // that the terminal needs.
                if (salesAndPayment.getPayment_code().contains("LD")) {
                    String extraInfo = salesAndPayment.getExtraInfo();

                    LogUtil.D("联迪重打印（第三方）extra ：" + extraInfo);
                    LDTransResult ldTransResult = new Gson().fromJson(extraInfo, LDTransResult.class);
                    LogUtil.I("原交易信息：" + ldTransResult.toString());
                    // 调用联迪重打印
                    landiPayUtil.reprint(getActivity(), ldTransResult.getTraceNo(), ldTransResult.getTransId());
                }
            }
        }
    }

    /**
     * 厨打
     */
    @OnClick(R.id.btn_bill_Kitchen_play)
    public void kitReprint() {
        // The selection is read inside the AUTH_REPRINT_KIT callback, so the bill reprinted is the
        // one selected when permission is granted.
        AuthUtil.checkLoginEmpPermission(Constants.AUTH_REPRINT_KIT, getContext(), () -> {
            final SalesTable select = billAdapter.getSelectItem();
            if (select == null)
                return;
            final String saleCode = select.getSale_code();
            LogUtil.I("重打单号：" + saleCode);
            new CtrlTask<>(() -> {
                PrinterUtil.rePrintKitchen(saleCode);
                return null;
            }).exec();
        });
    }

    @OnClick(R.id.btn_bill_fanjie)
    public void fj() {
        // Checks for fanJie, in order: a bill must be selected, it must not be a refund or
        // refunded, table rules must allow it, no line may already be returned, and third-party
        // payments need a network. Permission AUTH_FANJIE is checked last.
        final SalesTable select = billAdapter.getSelectItem();
        if (select == null) {
            return;
        }
        if (select.getIs_refund() == 1 || select.getRefundStatus() == 1) {
            DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.you_form), getContext());
            return;
        }
        // needJudgeTable is true when the system config's getIsTableShow() returns 0. A bill with
        // a table id only gets through in that case, and the same flag reaches fanJie as houJie.
        boolean needJudgeTable = BaseUtil.getSystemConfig().getIsTableShow() == 0;
        if (!BaseUtil.isNull(select.getTable_id()) && !needJudgeTable) {
            DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.please_use_table_mode_fanjie_bill), getContext());
            return;
        }
        SalesDetailTableDB saleDB = new SalesDetailTableDB(ApplicationUtil.getApp());
        SalesAndPaymentDB payDB = new SalesAndPaymentDB(ApplicationUtil.getApp());
        if (saleDB.isExistRefund(select.getSale_code())) {
            final TipDialog dialog = new TipDialog(getActivity());
            dialog.show();
            dialog.setConfirmStyle();
            dialog.setContent(ApplicationUtil.getApp1().getString(R.string.now_sale_have_return_goods_not_return));
            dialog.setOnClickOk(v -> {
                dialog.dismiss();
                refundBtn.setEnabled(true);
            });
            return;
        }
        // Bills with third-party payments need a network, since reversing them involves the
        // payment provider.
        if (payDB.isExistThird(select.getSale_code())) {
            if (!NetworkUtils.isConnected() || BaseUtil.isOffline()) {
                final TipDialog dialog = new TipDialog(getActivity());
                dialog.show();
                dialog.setConfirmStyle();
                dialog.setContent(ApplicationUtil.getApp1().getString(R.string.net_error_please_check_net_connect));
                dialog.setOnClickOk(v -> {
                    dialog.dismiss();
                    refundBtn.setEnabled(true);
                });
                return;
            }
        }

        AuthUtil.checkLoginEmpPermission(Constants.AUTH_FANJIE, getContext(), () -> fanJie(select, needJudgeTable));
    }

    /**
     * Asks for confirmation, then turns the dialog into a loading message with no buttons and runs
     * asyncFJ. A non-null RefundBean in the result means money must still be refunded through the
     * table-aware goRefund. Otherwise the screen moves straight to ordering.
     */
    private void fanJie(final SalesTable st, boolean houJie) {
        final TipDialog dialog = new TipDialog(getContext());
        dialog.show();
        dialog.setContent(ApplicationUtil.getApp1().getString(R.string.please_documents));
        dialog.setOnClickOk(view -> {
            LogUtil.I("账单点击反结账");
            dialog.setNoneBtnStyle();
            dialog.setContent(ApplicationUtil.getApp1().getString(R.string.bill_fanjie_loading));
            final KitTableControl ktc = new KitTableControl();
            ktc.asyncFJ(st, new CtrlTask.ICtrlResp<Pair<RefundBean, BranchTable>>() {
                @Override
                public void onSuccess(CtrlResult<Pair<RefundBean, BranchTable>> result) {
                    dialog.dismiss();
                    if (result.getData().first != null) {
                        RefundBean refundBean = result.getData().first;
                        goRefund(refundBean, ktc, refundBean.getSaleCode(), houJie);
                    } else {
                        // Navigation only happens when the host is PosMainActivity.
                        if (getActivity() instanceof PosMainActivity) {
                            PosMainActivity activity = (PosMainActivity) getActivity();
                            if (activity == null) return;
                            BranchTable table = result.getData().second;
                            // With houJie set and a table returned, a CashFragment is opened for
                            // that table, using the bill's people count and table name and the
                            // returned table code. Otherwise the cash tab is clicked.
                            if (houJie && table != null) {
                                activity.getLeftView().selectPage("#29FFFFFF", "#00FFFFFF", "#00FFFFFF", "#00FFFFFF", "#00FFFFFF", "#00FFFFFF", "#00FFFFFF", "#00FFFFFF");
                                activity.getLeftView().setVisibility(View.GONE);
                                CashFragment cashFragment = new CashFragment();
                                Bundle tableBundle = new Bundle();
                                TableInfo tableInfo = new TableInfo();
                                // 设置就餐人数
                                tableInfo.setPeople(st.getPeople());
                                // 设置台位名称
                                tableInfo.setTableName(st.getTableName());
                                // 台位
                                tableInfo.setTableCode(table.getCode());
                                tableBundle.putSerializable("table", tableInfo);
                                cashFragment.setArguments(tableBundle);
                                activity.loadFragment(cashFragment, ApplicationUtil.getApp1().getString(R.string.order_order));
                                // The new CashFragment is also registered at slot 5 of the
                                // activity's fragment list.
                                activity.addFragmentList(5, cashFragment, ApplicationUtil.getApp1().getString(R.string.order_order));

                            } else {
                                activity.getLeftView().tvCash.performClick();
                            }
                        }
                    }
                }

                @Override
                public void onFailOrCancel(CtrlResult<Pair<RefundBean, BranchTable>> result) {
                    dialog.dismiss();
                    DialogShowManager.show(result.getRespMsg(), getContext());
                }
            });
        });
    }

    /**
     * 退此单
     */
    @OnClick(R.id.btn_bill_chargeback)
    public void refund() {
        // 练习模式不支持部分功能
        if (TrainingModeUtils.getInstance().isTrainingMode()) {
            // Training mode blocks whole-bill refunds before any selection check.
            MessageDialog dialog = new MessageDialog(getContext());
            dialog.show();
            dialog.setMessage("当前是\"练习模式\"，不支持此功能，请退出\"练习模式\"再使用。");
            return;
        }

        // Whole-bill refund. The button is disabled here and re-enabled by each exit path in
        // returnBill or by the refund task callbacks.
        final SalesTable select = billAdapter.getSelectItem();
        if (select == null) {
            return;
        }
        if (select.getIs_refund() == 1 || select.getRefundStatus() == 1) {
            final TipDialog dialog = new TipDialog(getActivity());
            dialog.show();
            dialog.setConfirmStyle();
            dialog.setContent(ApplicationUtil.getApp1().getString(R.string.bill_is_refund));
            dialog.setOnClickOk(v -> dialog.dismiss());
            return;
        }

        refundBtn.setEnabled(false);
        LogUtil.I("点击【退此单】");
        AuthUtil.checkLoginEmpPermission(Constants.AUTH_REFUND, getContext(), this::returnBill);
    }

    /**
     * 高级查询
     */
    @OnClick(R.id.btn_query_high)
    public void advancedSearch() {
        AdvancedSearchDialog advancedSearchDialog = new AdvancedSearchDialog(getContext());
        advancedSearchDialog.show();
        advancedSearchDialog.setOnOkClick(v -> {
            // The flags are read before the dialog is dismissed, then passed to advancedQuery.
            final boolean refund = advancedSearchDialog.isRefund();   //是否退款
            final boolean upload = advancedSearchDialog.isUpload(); //是否上传
            advancedSearchDialog.dismiss();
            advancedQuery(upload, refund);
        });
    }


    /**
     * Refund by serial number. The TipDialog's trans status drives each button: 4 waits for
     * confirmation, 3 means running, 0 means done, and 1 means failed. Example: OK at 4 sets 3 and
     * starts refundInnerByLs; success sets 0, and the next OK closes both dialogs and reloads.
     */
    private void returnBillByLs(PosSaleDataBean posSaleDataBean, DialogInterface lsDialog) {
        final TipDialog dialog = new TipDialog(getActivity());
        dialog.show();
        dialog.setTransStatus(4);
        dialog.setContent(ApplicationUtil.getApp1().getString(R.string.make_operation) + "?");
        dialog.setOnClickOk(v -> {
            LogUtil.I("点击【确定退款】,step=" + dialog.getTransStatus());
            if (dialog.getTransStatus() == 4) {
                dialog.setTransStatus(3);
                dialog.setContent(ApplicationUtil.getApp1().getString(R.string.now_return_money_loading));
                dialog.setNoneBtnStyle();
                refundInnerByLs(posSaleDataBean, lsDialog, dialog);
            } else if (dialog.getTransStatus() == 0) {
                dialog.dismiss();
                lsDialog.dismiss();
                reLoadDataAfterTimeChange();
            } else if (dialog.getTransStatus() == 3) {
                // While the refund runs the dialog refuses to close and only shows a toast, so the
                // refund result always has a dialog to update.
                AppHandler.showUIToast(ApplicationUtil.getApp1().getString(R.string.now_return_money_not_close));
            } else {
                dialog.dismiss();
            }
        });
        // Cancel never starts a refund. At status 0 it closes both dialogs and reloads, just as OK
        // does.
        dialog.setOnClickCancel(v -> {
            LogUtil.I("点击【取消退款】,step=" + dialog.getTransStatus());
            if (dialog.getTransStatus() == 3) {
                AppHandler.showUIToast(ApplicationUtil.getApp1().getString(R.string.now_return_money_not_close));
            } else if (dialog.getTransStatus() == 0) {
                dialog.dismiss();
                lsDialog.dismiss();
                reLoadDataAfterTimeChange();
            } else {
                dialog.dismiss();
            }
        });
    }

    /**
     * 退款
     */
    private void returnBill() {
        // Runs after AUTH_REFUND is granted, so the selection and refund flags are checked again,
        // since they may have changed while the permission prompt was open. Every exit before the
        // refund starts re-enables refundBtn.
        final SalesTable select = billAdapter.getSelectItem();
        if (select == null) {
            refundBtn.setEnabled(true);
            return;
        }

        if (select.getIs_refund() == 1 || select.getRefundStatus() == 1) {
            final TipDialog dialog = new TipDialog(getActivity());
            dialog.show();
            dialog.setConfirmStyle();
            dialog.setContent(ApplicationUtil.getApp1().getString(R.string.bill_is_refund));
            dialog.setOnClickOk(v -> {
                dialog.dismiss();
                refundBtn.setEnabled(true);
            });
        } else {
            SalesDetailTableDB saleDB = new SalesDetailTableDB(ApplicationUtil.getApp());
            SalesAndPaymentDB payDB = new SalesAndPaymentDB(ApplicationUtil.getApp());

            // A bill with a line already returned cannot be refunded as a whole.
            if (saleDB.isExistRefund(select.getSale_code())) {
                final TipDialog dialog = new TipDialog(getActivity());
                dialog.show();
                dialog.setConfirmStyle();
                dialog.setContent(ApplicationUtil.getApp1().getString(R.string.now_sale_have_return_goods_not_return));
                dialog.setOnClickOk(v -> {
                    dialog.dismiss();
                    refundBtn.setEnabled(true);
                });
                return;
            }
            if (payDB.isExistThird(select.getSale_code())) {
                if (!NetworkUtils.isConnected() || BaseUtil.isOffline()) {
                    final TipDialog dialog = new TipDialog(getActivity());
                    dialog.show();
                    dialog.setConfirmStyle();
                    dialog.setContent(ApplicationUtil.getApp1().getString(R.string.net_error_please_check_net_connect));
                    dialog.setOnClickOk(v -> {
                        dialog.dismiss();
                        refundBtn.setEnabled(true);
                    });
                    return;
                }
            }

            final TipDialog dialog = new TipDialog(getActivity());
            dialog.show();
            dialog.setTransStatus(4);
            dialog.setContent(ApplicationUtil.getApp1().getString(R.string.make_operation) + "?");
            dialog.setOnClickOk(v -> {
                LogUtil.I("点击【确定退款】,step=" + dialog.getTransStatus());
                // 确定 点击事件
                if (dialog.getTransStatus() == 4) {  // 退款
                    dialog.setTransStatus(3);
                    dialog.setContent(ApplicationUtil.getApp1().getString(R.string.now_return_money_loading));
                    dialog.setNoneBtnStyle();
                    // The sale code is taken from the selection held when the dialog was built,
                    // not from a new lookup.
                    refundInner(select.getSale_code(), dialog);
                } else if (dialog.getTransStatus() == 0) { // 退款完成
                    dialog.dismiss();
                    reLoadDataAfterTimeChange();
                } else if (dialog.getTransStatus() == 3) {  // 退款中
                    AppHandler.showUIToast(ApplicationUtil.getApp1().getString(R.string.now_return_money_not_close));
                } else {
                    refundBtn.setEnabled(true);
                    dialog.dismiss();   // 退款失败
                }
            });
            dialog.setOnClickCancel(v -> {
                LogUtil.I("点击【取消退款】,step=" + dialog.getTransStatus());
                // 取消按钮 点击事件
                if (dialog.getTransStatus() == 3) {
                    AppHandler.showUIToast(ApplicationUtil.getApp1().getString(R.string.now_return_money_not_close));
                } else if (dialog.getTransStatus() == 0) {
                    dialog.dismiss();
                    reLoadDataAfterTimeChange();
                } else {
                    // At any status other than 3 or 0 (4 or 1), cancel re-enables the button and
                    // closes the dialog.
                    refundBtn.setEnabled(true);
                    dialog.dismiss();
                }
            });
        }
    }

    private void refundInnerByLs(PosSaleDataBean posSaleDataBean, DialogInterface lsDialog, TipDialog dialog) {
        // AppBackRefund is the back-end handler for this refund run, set with setContext before
        // start.
        RefundUtilTemp refundUtil = new RefundUtilTemp();
        refundUtil.setContext(getActivity(), new AppBackRefund());

        new CtrlTask<>(() -> {
            // Resulting state 1 finishes as success with a text message (the built-in default if
            // empty). States 2 and 3 also become success but carry the RefundBean, which onSuccess
            // treats as needing cashier action. Any other state becomes an error.
            RefundBean refundBean = refundUtil.start(posSaleDataBean);
            String msg = refundBean.getMessage();
            if (refundBean.getState() == 1) {
                return CtrlResult.createSuccessResult(BaseUtil.isNull(msg) ? "退款完成" : msg);
            } else {
                if (refundBean.getState() == 2) {
                    return CtrlResult.createSuccessResult(refundBean);
                }
                if (refundBean.getState() == 3) {
                    return CtrlResult.createSuccessResult(refundBean);
                }
                return CtrlResult.createErrorResult(msg);
            }
        }, new CtrlTask.ICtrlResp<RefundBean>() {
            @Override
            public void onSuccess(CtrlResult<RefundBean> result) {
                refundBtn.setEnabled(true);
                // Data present means RefundUtilTemp stopped at a payment; the status dialog is
                // closed and goRefund takes over with the lookup dialog, so that dialog can be
                // closed later.
                if (result.getData() != null) {
                    dialog.dismiss();
                    RefundBean refundBean = result.getData();
                    goRefund(refundBean, dialog, lsDialog, refundUtil, null);
                } else {  //退款成功
                    // Status 0 makes the next button press close both dialogs and reload the list.
                    // The events let code and goods screens refresh.
                    dialog.setTransStatus(0);
                    dialog.setContent(ApplicationUtil.getApp1().getString(R.string.the_complete));
                    dialog.setConfirmStyle();
                    EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.refresh_code));
                    EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.refresh_goods));
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<RefundBean> result) {
                String msg = result.getRespMsg();
                // An empty message falls back to bill_refund_fail. Status 1 makes the next press
                // only close the dialog.
                if (BaseUtil.isNull(msg)) {
                    msg = ApplicationUtil.getApp1().getString(R.string.bill_refund_fail);
                }
                refundBtn.setEnabled(true);
                dialog.setTransStatus(1);
                dialog.setContent(msg);
                dialog.setConfirmStyle();
            }
        }).exec();
    }

    /**
     * 执行退款
     */
    private void refundInner(final String saleCode, TipDialog dialog) {
        // Refund of a local bill by sale code. It first asks whether another POS has already
        // refunded the bill, then runs RefundUtilTemp.start and handles the states the same way as
        // refundInnerByLs.
        RefundUtilTemp refundUtil = new RefundUtilTemp();
        refundUtil.setContext(getActivity(), new AppBackRefund());

        new CtrlTask<>(() -> {
            try {
                boolean isOtherPos = RefundUtilTemp.isOtherPosRefund(saleCode);
                if (isOtherPos) {
                    return CtrlResult.createErrorResult(ApplicationUtil.getApp1().getString(R.string.this_bill_is_already_return));
                }
            } catch (Exception e) {
                LogUtil.w("isOtherPosRefund", e);
                return CtrlResult.createErrorResult(ApplicationUtil.getApp1().getString(R.string.search_bill_error));
            }

            RefundBean refundBean = refundUtil.start(saleCode);
            String msg = refundBean.getMessage();
            if (refundBean.getState() == 1) {
                // A finished refund puts the returned quantities back into the Guqing counts
                // before the result is reported.
                refreshGuqing(saleCode);
                return CtrlResult.createSuccessResult(BaseUtil.isNull(msg) ? ApplicationUtil.getApp1().getString(R.string.the_complete) : msg);
            } else {
                if (refundBean.getState() == 2) {
                    return CtrlResult.createSuccessResult(refundBean);
                }
                if (refundBean.getState() == 3) {
                    return CtrlResult.createSuccessResult(refundBean);
                }
                return CtrlResult.createErrorResult(BaseUtil.isNull(msg) ? ApplicationUtil.getApp1().getString(R.string.bill_refund_fail) : msg);
            }
        }, new CtrlTask.ICtrlResp<RefundBean>() {
            @Override
            public void onSuccess(CtrlResult<RefundBean> result) {
                refundBtn.setEnabled(true);
                RefundBean refundBean = result.getData();
                if (result.getData() != null) {
                    dialog.dismiss();
                    // The sale code is passed on so that goRefund can update Guqing counts once
                    // the remaining payments are refunded.
                    goRefund(refundBean, dialog, null, refundUtil, saleCode);
                } else {
                    dialog.setTransStatus(0);
                    dialog.setContent(result.getRespMsg());
                    dialog.setConfirmStyle();
                    EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.refresh_code));
                    EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.refresh_goods));
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<RefundBean> result) {
                refundBtn.setEnabled(true);
                dialog.setTransStatus(1);
                dialog.setContent(result.getRespMsg());
                dialog.setConfirmStyle();
            }
        }).exec();
    }

    /**
     * 退款成功回显处理
     */
    public void goRefund(final RefundBean refundBean, final TipDialog
            mDialog, final DialogInterface lsDialog, final RefundUtilTemp
                                 refundUtil, final String billCode) {
        // Handles a refund that stopped partway. State 2 concerns the first payment: a prompt
        // offers switching it to another payment. State 3 concerns the payment at getPosition():
        // the switch dialog opens at once. State 1 only closes the lookup dialog and refreshes.
        // Each switch edits pList and the status list in place, then finishes or resumes the
        // refund in a task.
        if (refundBean.getState() == 2) {   // 三方状态
            final SalesAndPayment sap = (SalesAndPayment) refundBean.getpList().get(0);
            TipDialog tip = new TipDialog(getContext());
            tip.show();
            tip.setContent(sap.getPayment_name() + ApplicationUtil.getApp1().getString(R.string.rerund_fail_pay_not));
            tip.set2BtnStyle();
            tip.setCancelText(ApplicationUtil.getApp1().getString(R.string.cancel_refund_money));
            tip.setOKText(ApplicationUtil.getApp1().getString(R.string.cut_payment_refund));
            tip.setOnClickOk(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tip.dismiss();
                    CutPaymentDialog dialog = new CutPaymentDialog(getContext());
                    dialog.show();
                    dialog.setTextViewMsg(sap.getPayment_name() + sap.getAmount() + ApplicationUtil.getApp1().getString(R.string.rerund_fail_pay_cut_payment));
                    dialog.setOkClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ButtonUtils.isFastDoubleClick()) return;

                            // Later payments that share the failed payment's non-empty extraInfo
                            // and have is_long_amount 1 are removed. i-- keeps the index on the
                            // element that moved into the freed slot. Example: [A, B, C] with B
                            // matching removes B, then checks C at index 1.
                            if (refundBean.getpList().size() > 1) {
                                for (int i = 1; i < refundBean.getpList().size(); i++) {
                                    SalesAndPayment s1 = (SalesAndPayment) refundBean.getpList().get(i);
                                    if (!BaseUtil.isNull(sap.getExtraInfo()) &&
                                            sap.getExtraInfo().equals(s1.getExtraInfo())) {
                                        if (s1.getIs_long_amount() == 1) {
                                            refundBean.getpList().remove(i);
                                            i--;
                                        }
                                    }
                                }
                            }
                            // The chosen payment replaces the failed entry's code, name and id and
                            // clears its extraInfo, and its status becomes 1, so the following
                            // step treats it as settled.
                            Payment p = dialog.getCurrentPayment();
                            if (p != null) {
                                sap.setPayment_code(p.getPayment_code());
                                sap.setPayment_name(p.getPayment_name());
                                sap.setPos_payment_id(p.getId());
                                sap.setExtraInfo("");
                                refundBean.getpList().set(0, sap);
                                RefundStatus status = (RefundStatus) refundBean.getStatusList().get(0);
                                status.setStatus(1);
                                refundBean.getStatusList().set(0, status);
                            }
                            new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
                                @Override
                                public CtrlResult<Void> doWork() {
                                    // getStringBuilder completes the refund with the edited
                                    // payment and status lists. The Guqing update runs only for
                                    // local bills, where billCode is set.
                                    refundUtil.getStringBuilder(refundBean.getData(), refundBean.getSaleCode(), refundBean.isLsRet(), CashierFunc.newInstance(), refundBean.getStatusList(), refundBean.getpList(), refundBean.getRefundBillCode());
                                    if (!BaseUtil.isNull(billCode)) {
                                        refreshGuqing(billCode);
                                    }
                                    return CtrlResult.createSuccessResult();
                                }
                            }, new CtrlTask.ICtrlResp<Void>() {
                                @Override
                                public void onSuccess(CtrlResult<Void> result) {
                                    dialog.dismiss();
                                    if (lsDialog != null) {
                                        lsDialog.dismiss();
                                    }
                                    reLoadDataAfterTimeChange();
                                    EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.refresh_code));
                                    EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.refresh_goods));
                                }

                                @Override
                                public void onFailOrCancel(CtrlResult<Void> result) {
                                }
                            }).exec();
                        }
                    });
                }
            });
        } else if (refundBean.getState() == 3) {
            // Scans the payments that have a status entry. If any of them is a third-party payment
            // with status 1, the switch dialog gets setEnable(false).
            List<RefundStatus> statusList = refundBean.getStatusList();
            final List<SalesAndPayment> pList = refundBean.getpList();
            final int position = refundBean.getPosition();
            boolean isThird = false;
            for (int i = 0; i < statusList.size(); i++) {
                SalesAndPayment saleAndPayment = pList.get(i);
                boolean pThirdPay = isThird(saleAndPayment.getPayment_code());
                RefundStatus refundStatus = (RefundStatus) refundBean.getStatusList().get(i);
                if (pThirdPay && refundStatus.getStatus() == 1) {
                    isThird = true;
                    break;
                }
            }
            final SalesAndPayment sap = pList.get(position);
            final CutPaymentDialog dialog = new CutPaymentDialog(getContext());
            dialog.show();
            dialog.setEnable(!isThird);
            dialog.setTextViewMsg(sap.getPayment_name() + sap.getAmount() + ApplicationUtil.getApp1().getString(R.string.rerund_fail_pay_cut_payment));
            dialog.setOkClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ButtonUtils.isFastDoubleClick()) return;

                    if (refundBean.getpList().size() > 1) {
                        // Only payments after the failed position are checked for matching
                        // extraInfo; earlier ones keep their settled entries.
                        for (int i = position + 1; i < refundBean.getpList().size(); i++) {
                            SalesAndPayment s1 = (SalesAndPayment) refundBean.getpList().get(i);
                            if (!BaseUtil.isNull(sap.getExtraInfo()) &&
                                    sap.getExtraInfo().equals(s1.getExtraInfo())) {
                                if (s1.getIs_long_amount() == 1) {
                                    refundBean.getpList().remove(i);
                                    i--;
                                }
                            }
                        }
                    }
                    Payment p = dialog.getCurrentPayment();
                    if (p != null) {
                        sap.setPayment_code(p.getPayment_code());
                        sap.setPayment_name(p.getPayment_name());
                        sap.setPos_payment_id(p.getId());
                        sap.setExtraInfo("");
                        refundBean.getpList().set(position, sap);
                        RefundStatus status = (RefundStatus) refundBean.getStatusList().get(position);
                        status.setStatus(1);
                        refundBean.getStatusList().set(position, status);
                    }
                    new CtrlTask<>(new CtrlTask.ICtrlWork<RefundBean>() {
                        @Override
                        public CtrlResult<RefundBean> doWork() {
                            // Equal list sizes mean every payment has a status, so the refund is
                            // completed with getStringBuilder. Otherwise it resumes from position
                            // + 1. Example: three payments with two status entries resume at the
                            // next index after the failure.
                            if (statusList.size() == pList.size()) {
                                refundUtil.getStringBuilder(refundBean.getData(), refundBean.getSaleCode(), refundBean.isLsRet(), CashierFunc.newInstance(), refundBean.getStatusList(), refundBean.getpList(), refundBean.getRefundBillCode());
                                if (!BaseUtil.isNull(billCode)) {
                                    refreshGuqing(billCode);
                                }
                            } else {
                                RefundBean resumedRefund = refundUtil.goRefund(position + 1, refundBean.getData(), refundBean.getSaleCode(), refundBean.isLsRet(), refundBean.getStatusList(), refundBean.getpList(), refundBean.getRefundBillCode());
                                String msg = resumedRefund.getMessage();
                                if (resumedRefund.getState() == 1) {
                                    if (!BaseUtil.isNull(billCode)) {
                                        refreshGuqing(billCode);
                                    }
                                } else {
                                    // Another stop (state 2 or 3) is returned as data, and
                                    // onSuccess calls goRefund again with it, so one refund can
                                    // loop through several switch dialogs.
                                    if (resumedRefund.getState() == 2) {
                                        return CtrlResult.createSuccessResult(resumedRefund);
                                    }
                                    if (resumedRefund.getState() == 3) {
                                        return CtrlResult.createSuccessResult(resumedRefund);
                                    }
                                    return CtrlResult.createErrorResult(BaseUtil.isNull(msg) ? "退款失败" : msg);
                                }
                            }
                            return CtrlResult.createSuccessResult();
                        }
                    }, new CtrlTask.ICtrlResp<RefundBean>() {
                        @Override
                        public void onSuccess(CtrlResult<RefundBean> result) {
                            dialog.dismiss();
                            if (result.getData() == null) {
                                reLoadDataAfterTimeChange();
                                if (lsDialog != null) {
                                    lsDialog.dismiss();
                                }
                                EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.refresh_code));
                                EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.refresh_goods));
                            } else {
                                // mDialog is passed on unchanged, so each nested call keeps the
                                // original status dialog reference.
                                goRefund(result.getData(), mDialog, lsDialog, refundUtil, billCode);
                            }
                        }

                        @Override
                        public void onFailOrCancel(CtrlResult<RefundBean> result) {
                            // On failure the lookup dialog is closed as well, and the message only
                            // appears as a toast.
                            dialog.dismiss();
                            if (lsDialog != null) {
                                lsDialog.dismiss();
                            }
                            AppHandler.showUIToast(result.getRespMsg());
                        }
                    }).exec();
                }
            });
        } else if (refundBean.getState() == 1) {
            if (lsDialog != null) {
                lsDialog.dismiss();
            }
            reLoadDataAfterTimeChange();
            EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.refresh_code));
            EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.refresh_goods));
        }
    }


    /**
     * 退款成功回显处理
     */
    public void goRefund(final RefundBean refundBean,
                         final KitTableControl kt, final String billCode, final boolean houJie) {
        // Table-aware variant used after fanJie. It resolves stopped refunds the same way as the
        // first goRefund, but after finishing it reopens the table through aNewOpen and moves to
        // ordering or the cash tab. It uses its own RefundUtilTemp.
        final RefundUtilTemp refundUtil = new RefundUtilTemp();
        if (refundBean.getState() == 2) {   // 三方状态
            final SalesAndPayment sap = (SalesAndPayment) refundBean.getpList().get(0);
            TipDialog tip = new TipDialog(getContext());
            tip.show();
            tip.setContent(sap.getPayment_name() + ApplicationUtil.getApp1().getString(R.string.rerund_fail_pay_not));
            tip.set2BtnStyle();
            tip.setCancelText(ApplicationUtil.getApp1().getString(R.string.cancel_refund_money));
            tip.setOKText(ApplicationUtil.getApp1().getString(R.string.cut_payment_refund));
            tip.setOnClickOk(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tip.dismiss();
                    final CutPaymentDialog dialog = new CutPaymentDialog(getContext());
                    dialog.show();
                    dialog.setTextViewMsg(sap.getPayment_name() + sap.getAmount() + ApplicationUtil.getApp1().getString(R.string.rerund_fail_pay_cut_payment));
                    dialog.setOkClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ButtonUtils.isFastDoubleClick()) return;

                            if (refundBean.getpList().size() > 1) {
                                for (int i = 1; i < refundBean.getpList().size(); i++) {
                                    SalesAndPayment s1 = (SalesAndPayment) refundBean.getpList().get(i);
                                    if (!BaseUtil.isNull(sap.getExtraInfo()) &&
                                            sap.getExtraInfo().equals(s1.getExtraInfo())) {
                                        if (s1.getIs_long_amount() == 1) {
                                            refundBean.getpList().remove(i);
                                            i--;
                                        }
                                    }
                                }
                            }
                            Payment p = dialog.getCurrentPayment();
                            if (p != null) {
                                sap.setPayment_code(p.getPayment_code());
                                sap.setPayment_name(p.getPayment_name());
                                sap.setPos_payment_id(p.getId());
                                sap.setExtraInfo("");
                                refundBean.getpList().set(0, sap);
                                RefundStatus status = (RefundStatus) refundBean.getStatusList().get(0);
                                status.setStatus(1);
                                refundBean.getStatusList().set(0, status);
                            }

                            new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
                                @Override
                                public CtrlResult<Void> doWork() {
                                    refundUtil.getStringBuilder(refundBean.getData(), refundBean.getSaleCode(), refundBean.isLsRet(), CashierFunc.newInstance(), refundBean.getStatusList(), refundBean.getpList(), refundBean.getRefundBillCode());
                                    try {
                                        // An exception while reopening the table is only printed,
                                        // so the screen still moves on after the refund has been
                                        // recorded.
                                        kt.aNewOpen(refundBean.getTableCode(), refundBean.getSt(), refundBean.getSalesDetails(), refundBean.getTemporarySalesTable());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    return CtrlResult.createSuccessResult();
                                }
                            }, new CtrlTask.ICtrlResp<Void>() {
                                @Override
                                public void onSuccess(CtrlResult<Void> result) {
                                    dialog.dismiss();
                                    if (getActivity() instanceof PosMainActivity) {
                                        PosMainActivity activity = (PosMainActivity) getActivity();
                                        if (activity == null) return;
                                        // houJie decides between opening a CashFragment for the
                                        // refunded bill's table and clicking the cash tab.
                                        if (houJie) {
                                            activity.getLeftView().selectPage("#29FFFFFF", "#00FFFFFF", "#00FFFFFF", "#00FFFFFF", "#00FFFFFF", "#00FFFFFF", "#00FFFFFF", "#00FFFFFF");
                                            activity.getLeftView().setVisibility(View.GONE);
                                            CashFragment cashFragment = new CashFragment();
                                            Bundle tableBundle = new Bundle();
                                            TableInfo tableInfo = new TableInfo();
                                            // 设置就餐人数
                                            tableInfo.setPeople(refundBean.getSt().getPeople());
                                            // 设置台位名称
                                            tableInfo.setTableName(refundBean.getSt().getTableName());
                                            // 台位
                                            tableInfo.setTableCode(refundBean.getTableCode());
                                            tableBundle.putSerializable("table", tableInfo);
                                            cashFragment.setArguments(tableBundle);
                                            activity.loadFragment(cashFragment, ApplicationUtil.getApp1().getString(R.string.order_order));
                                            activity.addFragmentList(5, cashFragment, ApplicationUtil.getApp1().getString(R.string.order_order));
                                        } else {
                                            activity.getLeftView().tvCash.performClick();
                                        }
                                    }
                                }

                                @Override
                                public void onFailOrCancel(CtrlResult<Void> result) {
                                }
                            }).exec();
                        }
                    });
                }
            });
        } else if (refundBean.getState() == 3) {
            List<RefundStatus> statusList = refundBean.getStatusList();
            final List<SalesAndPayment> pList = refundBean.getpList();
            final int position = refundBean.getPosition();
            boolean isThird = false;
            for (int i = 0; i < statusList.size(); i++) {
                SalesAndPayment saleAndPayment = pList.get(i);
                boolean pThirdPay = isThird(saleAndPayment.getPayment_code());
                RefundStatus refundStatus = (RefundStatus) refundBean.getStatusList().get(i);
                if (pThirdPay && refundStatus.getStatus() == 1) {
                    isThird = true;
                    break;
                }
            }
            final SalesAndPayment sap = pList.get(position);
            final CutPaymentDialog dialog = new CutPaymentDialog(getContext());
            dialog.show();
            dialog.setEnable(!isThird);
            // Same switch dialog as the state 2 path, but starting at the stored failure position.
            dialog.setTextViewMsg(sap.getPayment_name() + sap.getAmount() + "退款失败，请切换支付方式退款。");
            dialog.setOkClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ButtonUtils.isFastDoubleClick()) return;

                    if (refundBean.getpList().size() > 1) {
                        for (int i = position + 1; i < refundBean.getpList().size(); i++) {
                            SalesAndPayment s1 = (SalesAndPayment) refundBean.getpList().get(i);
                            if (!BaseUtil.isNull(sap.getExtraInfo()) &&
                                    sap.getExtraInfo().equals(s1.getExtraInfo())) {
                                if (s1.getIs_long_amount() == 1) {
                                    refundBean.getpList().remove(i);
                                    i--;
                                }
                            }
                        }
                    }
                    Payment p = dialog.getCurrentPayment();
                    if (p != null) {
                        sap.setPayment_code(p.getPayment_code());
                        sap.setPayment_name(p.getPayment_name());
                        sap.setPos_payment_id(p.getId());
                        sap.setExtraInfo("");
                        refundBean.getpList().set(position, sap);
                        RefundStatus status = (RefundStatus) refundBean.getStatusList().get(position);
                        status.setStatus(1);
                        refundBean.getStatusList().set(position, status);
                    }
                    new CtrlTask<>(new CtrlTask.ICtrlWork<RefundBean>() {
                        @Override
                        public CtrlResult<RefundBean> doWork() {
                            if (statusList.size() == pList.size()) {
                                refundUtil.getStringBuilder(refundBean.getData(), refundBean.getSaleCode(), refundBean.isLsRet(), CashierFunc.newInstance(), refundBean.getStatusList(), refundBean.getpList(), refundBean.getRefundBillCode());
                                try {
                                    kt.aNewOpen(refundBean.getTableCode(), refundBean.getSt(), refundBean.getSalesDetails(), refundBean.getTemporarySalesTable());
                                } catch (Exception e) {
                                    LogUtil.w("aNewOpen Error ---> ", e);
                                    e.printStackTrace();
                                }
                            } else {
                                RefundBean resumedRefund = refundUtil.goRefund(position + 1, refundBean.getData(), refundBean.getSaleCode(), refundBean.isLsRet(), refundBean.getStatusList(), refundBean.getpList(), refundBean.getRefundBillCode());
                                // The bill is copied onto the resumed bean so that a nested
                                // goRefund can still build TableInfo from getSt().
                                resumedRefund.setSt(refundBean.getSt());

                                String msg = resumedRefund.getMessage();
                                // A finished resume still has to reopen the table before the
                                // success result.
                                if (resumedRefund.getState() == 1) {
                                    try {
                                        kt.aNewOpen(refundBean.getTableCode(), refundBean.getSt(), refundBean.getSalesDetails(), refundBean.getTemporarySalesTable());
                                    } catch (Exception e) {
                                        LogUtil.w("aNewOpen Error ---> ", e);
                                        e.printStackTrace();
                                    }
                                } else {
                                    if (resumedRefund.getState() == 2) {
                                        return CtrlResult.createSuccessResult(resumedRefund);
                                    }
                                    if (resumedRefund.getState() == 3) {
                                        return CtrlResult.createSuccessResult(resumedRefund);
                                    }
                                    return CtrlResult.createErrorResult(BaseUtil.isNull(msg) ? "退款失败" : msg);
                                }
                            }
                            return CtrlResult.createSuccessResult();
                        }
                    }, new CtrlTask.ICtrlResp<RefundBean>() {
                        @Override
                        public void onSuccess(CtrlResult<RefundBean> result) {
                            dialog.dismiss();
                            LogUtil.E("(result.getData() == null): " + (result.getData() == null));
                            if (result.getData() == null) {
                                if (getActivity() instanceof PosMainActivity) {
                                    PosMainActivity activity = (PosMainActivity) getActivity();
                                    if (activity == null) return;
                                    if (houJie) {
                                        activity.getLeftView().selectPage("#29FFFFFF", "#00FFFFFF", "#00FFFFFF", "#00FFFFFF", "#00FFFFFF", "#00FFFFFF", "#00FFFFFF", "#00FFFFFF");
                                        activity.getLeftView().setVisibility(View.GONE);
                                        CashFragment cashFragment = new CashFragment();
                                        Bundle tableBundle = new Bundle();
                                        TableInfo tableInfo = new TableInfo();
                                        // 设置就餐人数
                                        tableInfo.setPeople(refundBean.getSt().getPeople());
                                        // 设置台位名称
                                        tableInfo.setTableName(refundBean.getSt().getTableName());
                                        // 台位
                                        tableInfo.setTableCode(refundBean.getTableCode());
                                        tableBundle.putSerializable("table", tableInfo);
                                        cashFragment.setArguments(tableBundle);
                                        activity.loadFragment(cashFragment, "点餐");
                                        activity.addFragmentList(5, cashFragment, "点餐");
                                    } else {
                                        activity.getLeftView().tvCash.performClick();
                                    }
                                }
                            } else {
                                // Recurses with the resumed bean; the sale code stays the original
                                // bill's.
                                goRefund(result.getData(), kt, refundBean.getSaleCode(), houJie);
                            }
                        }

                        @Override
                        public void onFailOrCancel(CtrlResult<RefundBean> result) {
                            dialog.dismiss();
                            AppHandler.showUIToast(result.getRespMsg());
                        }
                    }).exec();
                }
            });
        } else if (refundBean.getState() == 1) {
            // State 1 goes straight to navigation with no dialog.
            if (getActivity() instanceof PosMainActivity) {
                PosMainActivity activity = (PosMainActivity) getActivity();
                if (activity == null) return;
                if (houJie) {
                    activity.getLeftView().selectPage("#29FFFFFF", "#00FFFFFF", "#00FFFFFF", "#00FFFFFF", "#00FFFFFF", "#00FFFFFF", "#00FFFFFF", "#00FFFFFF");
                    activity.getLeftView().setVisibility(View.GONE);
                    CashFragment cashFragment = new CashFragment();
                    Bundle tableBundle = new Bundle();
                    TableInfo tableInfo = new TableInfo();
                    // 设置就餐人数
                    tableInfo.setPeople(refundBean.getSt().getPeople());
                    // 设置台位名称
                    tableInfo.setTableName(refundBean.getSt().getTableName());
                    // 台位
                    tableInfo.setTableCode(refundBean.getTableCode());
                    tableBundle.putSerializable("table", tableInfo);
                    cashFragment.setArguments(tableBundle);
                    activity.loadFragment(cashFragment, "点餐");
                    activity.addFragmentList(5, cashFragment, "点餐");
                } else {
                    activity.getLeftView().tvCash.performClick();
                }
            }
        }
    }

    /**
     * 判断当前支付方式 是不是 三方支付方式（线上）
     */
    private boolean isThird(String pCode) {
        // True when the code matches any of the PosPayment checks listed. goRefund uses this to
        // decide whether the switch dialog gets setEnable(false).
        return PosPayment.isMZK(pCode) ||
                PosPayment.isHZF(pCode) ||
                PosPayment.isWX(pCode) ||
                PosPayment.isZFB(pCode) ||
                PosPayment.isHYZF(pCode) ||
                PosPayment.isCKZF(pCode) ||
                PosPayment.isJF(pCode) ||
                PosPayment.isMTQ(pCode) ||
                PosPayment.isMYQ(pCode) ||
                PosPayment.isYHQ(pCode) ||
                PosPayment.isFace(pCode) ||
                PosPayment.isDYQ(pCode) ||
                PosPayment.isJHTG(pCode);
    }

    /**
     * 更新估清数量
     */
    private void refreshGuqing(String salecode) {
        // For each detail line whose goods have a Guqing row, the line quantity is added back and
        // the sum cut to an int. Example: 2.0 returned onto 5.0 left gives 7, and 1.5 onto 5 gives
        // 6. Goods without a Guqing row are skipped.
        List<SalesDetailTable> salesDetailTableList = CashierFunc.newInstance().getSaleDetails(salecode);
        if (!salesDetailTableList.isEmpty()) {
            for (SalesDetailTable salesDetailTable : salesDetailTableList) {
                Guqing guqing = CashierFunc.newInstance().getGuqingByGoodsId(String.valueOf(salesDetailTable.getGoods_id()));
                if (guqing != null) {
                    int amount = (int) (salesDetailTable.getAmount() + guqing.getAmount());
                    CashierFunc.newInstance().updateGuqing(String.valueOf(salesDetailTable.getGoods_id()), amount);
                }
            }
        }
    }

    /**
     * Goes back to page 1 and works out the page count with integer ceiling division. Example: 45
     * bills at 20 per page gives (45+19)/20 = 3, and the first slice is [0,20). A list that fits
     * on one page is shown whole, and a null list shows "0/0".
     */
    private void changePageOption() {
        page = 1;
        if (list != null) {
            final int size = list.size();
            pageNum = (size + pageOption - 1) / pageOption;
            LogUtil.D("size:" + size + "总页数：" + pageNum + "每页条数：" + pageOption);
            if (size > pageOption) {
                List<SalesTable> showList = list.subList(0, pageOption);
                LogUtil.D("first page size:" + showList.size());
                billAdapter.setData(showList);
            } else {
                billAdapter.setData(list);
            }
            curPageView.setText(String.format("%d/%d", page, pageNum));
        } else {
            pageNum = 0;
            billAdapter.setData(null);
            curPageView.setText(String.format("%d/%d", 0, 0));
        }
    }

    @Override
    public void onSelectedItemChanged() {
        refreshBillDetails();
    }

    /**
     * Without a selection the detail pane is hidden and the detail adapter cleared. With one,
     * detail lines load in a task while payments are read right away and given to the payment
     * adapter with the bill.
     */
    private void refreshBillDetails() {
        final SalesTable bill = billAdapter.getSelectItem();
        if (bill == null) {
            mLinearLayoutBillDetails.setVisibility(View.INVISIBLE);
            if (mGetBillDetailsAdapter != null) {
                mGetBillDetailsAdapter.addAllData(new ArrayList<>());
            }
            if (mGetBillPaymentAdapter != null) {
                mGetBillPaymentAdapter.addAllData(mPaymentList);
            }
        } else {
            mLinearLayoutBillDetails.setVisibility(View.VISIBLE);
            updateSalesDetailTableList(bill);
            if (mGetBillPaymentAdapter != null) {
                mPaymentList = CashierFunc.newInstance().getSaleAndPaymentWithSaleCode(bill.getSale_code());
                mGetBillPaymentAdapter.addAllData(mPaymentList);
                mGetBillPaymentAdapter.setSalesTable(bill);
            }
            if (bill.getIs_refund() == 1) {
                mLayoutOldSaleCode.setVisibility(View.VISIBLE);
                mTextViewOldSaleCode.setText(bill.getOldSale_code());
                if (FlavorUtil.isHSJ()) {
                    updateView(bill);
                } else {
                    // Refund bills outside HSJ show their amounts negated, but a zero stays zero,
                    // so the text never reads "-0.0". Example: a total of 30 shows as -30.00.
                    mTextViewXiaoShoueE.setText(MathUtils.getFormatNumber2Dec(bill.getTotal_amount() != 0 ? -bill.getTotal_amount() : bill.getTotal_amount()));
                    mTextViewZheKou.setText(String.valueOf(bill.getDiscount_amount() != 0 ? -bill.getDiscount_amount() : bill.getDiscount_amount()));
                    mTextViewZengSong.setText(String.valueOf(bill.getGive_amount() != 0 ? -bill.getGive_amount() : bill.getGive_amount()));
                    mTextViewMoLing.setText(String.valueOf(bill.getTrunc_amount() != 0 ? -bill.getTrunc_amount() : bill.getTrunc_amount()));
                    mTextViewShiShou.setText(MathUtils.getFormatNumber2Dec(bill.getReceived_amount() != 0 ? -bill.getReceived_amount() : bill.getReceived_amount()));
                }
            } else {
                mLayoutOldSaleCode.setVisibility(View.GONE);
                updateView(bill);
            }

            setMemberInfo(bill);
        }
    }

    /**
     * Counts the non-empty fields among name, card and phone, and fills the three rows from the
     * top in that order, hiding unused rows. An 11-digit phone is masked: 12345678901 shows as
     * 123****8901. Other lengths are shown as stored.
     */
    private void setMemberInfo(SalesTable bill) {
        String member_name = bill.getMember_name();
        String member_card_no = bill.getMember_card_no();
        String member_phone = bill.getMember_phone();
        int show_line = 0;
        if (!BaseUtil.isNull(member_name)) {
            show_line++;
        }
        if (!BaseUtil.isNull(member_card_no)) {
            show_line++;
        }
        if (!BaseUtil.isNull(member_phone)) {
            show_line++;
            if (member_phone.length() == 11) {
                member_phone = member_phone.substring(0, 3) + "****" + member_phone.substring(7);
            }
        }
        if (show_line == 3) {
            ll_member_info_1.setVisibility(View.VISIBLE);
            ll_member_info_2.setVisibility(View.VISIBLE);
            ll_member_info_3.setVisibility(View.VISIBLE);
            tv_member_info_title_1.setText(ApplicationUtil.getApp1().getString(R.string.member_name1));
            tv_member_info_value_1.setText(member_name);
            tv_member_info_title_2.setText(ApplicationUtil.getApp1().getString(R.string.member_card));
            tv_member_info_value_2.setText(member_card_no);
            tv_member_info_title_3.setText(ApplicationUtil.getApp1().getString(R.string.member_phone));
            tv_member_info_value_3.setText(member_phone);
        } else if (show_line == 2) {
            ll_member_info_1.setVisibility(View.VISIBLE);
            ll_member_info_2.setVisibility(View.VISIBLE);
            ll_member_info_3.setVisibility(View.GONE);
            if (BaseUtil.isNull(member_name)) {
                tv_member_info_title_1.setText(ApplicationUtil.getApp1().getString(R.string.member_card));
                tv_member_info_value_1.setText(member_card_no);
                tv_member_info_title_2.setText(ApplicationUtil.getApp1().getString(R.string.member_phone));
                tv_member_info_value_2.setText(member_phone);
                // Only this branch clears row three's texts; in the other cases the row is just
                // hidden.
                tv_member_info_title_3.setText("");
                tv_member_info_value_3.setText("");
            } else if (BaseUtil.isNull(member_card_no)) {
                tv_member_info_title_1.setText(ApplicationUtil.getApp1().getString(R.string.member_name1));
                tv_member_info_value_1.setText(member_name);
                tv_member_info_title_2.setText(ApplicationUtil.getApp1().getString(R.string.member_phone));
                tv_member_info_value_2.setText(member_phone);
            } else {
                tv_member_info_title_1.setText(ApplicationUtil.getApp1().getString(R.string.member_name1));
                tv_member_info_value_1.setText(member_name);
                tv_member_info_title_2.setText(ApplicationUtil.getApp1().getString(R.string.member_card));
                tv_member_info_value_2.setText(member_card_no);
            }
        } else if (show_line == 1) {
            ll_member_info_1.setVisibility(View.VISIBLE);
            ll_member_info_2.setVisibility(View.GONE);
            ll_member_info_3.setVisibility(View.GONE);
            if (!BaseUtil.isNull(member_name)) {
                tv_member_info_title_1.setText(ApplicationUtil.getApp1().getString(R.string.member_name1));
                tv_member_info_value_1.setText(member_name);
            } else if (!BaseUtil.isNull(member_card_no)) {
                tv_member_info_title_1.setText(ApplicationUtil.getApp1().getString(R.string.member_card));
                tv_member_info_value_1.setText(member_card_no);
            } else {
                tv_member_info_title_1.setText(ApplicationUtil.getApp1().getString(R.string.member_phone));
                tv_member_info_value_1.setText(member_phone);
            }
        } else {
            ll_member_info_1.setVisibility(View.GONE);
            ll_member_info_2.setVisibility(View.GONE);
            ll_member_info_3.setVisibility(View.GONE);
        }
    }

    private void updateView(SalesTable bill) {
        // Totals and received amounts are shown with two decimals. The discount, gift and rounding
        // amounts use String.valueOf.
        mTextViewXiaoShoueE.setText(MathUtils.getFormatNumber2Dec(bill.getTotal_amount()));
        mTextViewZheKou.setText(String.valueOf(bill.getDiscount_amount()));
        mTextViewZengSong.setText(String.valueOf(bill.getGive_amount()));
        mTextViewMoLing.setText(String.valueOf(bill.getTrunc_amount()));
        mTextViewShiShou.setText(MathUtils.getFormatNumber2Dec(bill.getReceived_amount()));
    }

    /**
     * 数据处理
     */
    private void updateSalesDetailTableList(final SalesTable billChoose) {
        // Builds the display rows for one bill. Names prefer the line's own name over the goods
        // record, and a package line uses the package name. Spec, gift and return or transfer
        // markers are added, and package contents follow their line as zero-priced rows. An empty
        // detail list returns null instead of a success result.
        new CtrlTask<>(() -> {
            CashierFunc cashierFunc = CashierFunc.newInstance();
            mSalesDetailTableList = cashierFunc.getSaleDetails(billChoose.getSale_code());
            if (!mSalesDetailTableList.isEmpty()) {
                List<BillDetail> detailList = new ArrayList<>();
                for (SalesDetailTable sale : mSalesDetailTableList) {
                    LogUtil.D("商品明细：" + sale.toString());
                    // On a refund bill, lines marked as returned or transferred are left out, so
                    // only the refunded goods appear.
                    if (billChoose.getIs_refund() == 1 && BaseUtil.isTuiOrTurn(sale.getGoodsStatus())) {
                        continue;
                    }

                    HaveChooseItem haveChooseItem = DataConverterUtils.saleDetail2GoodsItems(sale);
                    LogUtil.D("haveChooseItem：" + haveChooseItem);

                    BillDetail billDetail = new BillDetail();
                    if (sale.getIs_package() == 1) {
                        // package_id is stored as text and parsed as an int for the package
                        // lookup.
                        int packageId = Integer.parseInt(sale.getPackage_id());
                        com.obberia.db.entity.Package aPackage = cashierFunc.getAPackageByID(packageId);
                        if (aPackage != null) {
                            billDetail.setGoodsName(aPackage.getPackage_name());
                        }
                    } else {
                        LogUtil.D("商品id:" + sale.getGoods_id());
                        Goods goods = cashierFunc.getGoodsByGoodsIdExportIsDelete(sale.getGoods_id());
                        if (goods != null) {
                            String goodsName = sale.getGoodsName();
                            if (!TextUtils.isEmpty(goodsName)) {
                                billDetail.setGoodsName(goodsName);
                            } else {
                                billDetail.setGoodsName(goods.getGoods_name());
                            }

                        } else {
                            String goodsName = sale.getGoodsName();
                            if (!TextUtils.isEmpty(goodsName)) {
                                billDetail.setGoodsName(goodsName);
                            }
                        }
                    }

                    // 规格名称
                    String specName = sale.getStandard_name();
                    if (!BaseUtil.isNull(specName)) {
                        // The spec goes in parentheses after the name. Example: "Latte" with spec
                        // "Large" becomes "Latte(Large)".
                        billDetail.setGoodsName(String.format("%s(%s)", billDetail.getGoodsName(), specName));
                    }
                    boolean isGive = sale.getIf_free_of_change() == 1;
                    if (isGive) {
                        billDetail.setGoodsName(ApplicationUtil.getApp1().getString(R.string.print_kitchen_bill_give) +
                                billDetail.getGoodsName());
                    }
                    if (BaseUtil.isTuiOrTurn(sale.getGoodsStatus())) {
                        String rTurn = ApplicationUtil.getApp1().getString(BaseUtil.isTui(sale.getGoodsStatus()) ?
                                R.string.print_kitchen_bill_return : R.string.print_kitchen_bill_turn);
                        billDetail.setGoodsName(rTurn + billDetail.getGoodsName());
                    }
                    //单价
                    String unitPrice = sale.getSale_price() + "";
                    billDetail.setPrice(unitPrice);

                    String tmy = SelectPriceStrUtils.getPStr(haveChooseItem);
                    LogUtil.D("pTr : " + tmy);
                    //抹零金额
                    double billMoLing = DataConverterUtils.getMoling(haveChooseItem.getFavorDetailEntities());
                    billDetail.setDscPrice(tmy + "");
                    //实收金额+抹零金额
                    double amt = MathUtils.refinedCaculationAdd(Math.abs(sale.getReceived_amount()), billMoLing);
                    if (sale.getIs_refund() == 1) {
                        amt = -amt;
                        billDetail.setAmt(String.valueOf(amt));
                        billDetail.setNum(String.valueOf(-sale.getAmount()));
                    } else {
                        billDetail.setAmt(String.valueOf(amt));
                        billDetail.setNum(String.valueOf(sale.getAmount()));
                    }

                    if (!BaseUtil.isNull(sale.getSpecs())) {
                        billDetail.setTaste(sale.getSpecs());
                    } else {
                        billDetail.setTaste(sale.getRemark());
                    }

                    detailList.add(billDetail);
                    //-----------处理套餐--------------------------------------
                    if (sale.getIs_package() == 1 && !FlavorUtil.isHSJ()) {
                        try {
                            String tcStr = sale.getPackDetail();
                            LogUtil.D(tcStr);
                            if (!BaseUtil.isNull(tcStr)) {
                                JSONArray jaTc = new JSONArray(tcStr);
                                for (int k = 0; k < jaTc.length(); k++) {

                                    BillDetail billDetail1 = new BillDetail();
                                    JSONObject objTc = jaTc.getJSONObject(k);

                                    if (isGive) {
                                        billDetail1.setGoodsName(ApplicationUtil.getApp1().getString(R.string.print_kitchen_bill_give) +
                                                ApplicationUtil.getApp1().getString(R.string.print_kitchen_bill_return) +
                                                objTc.getString("name"));
                                    } else {
                                        billDetail1.setGoodsName(ApplicationUtil.getApp1().getString(R.string.print_reckoning_package) +
                                                objTc.getString("name"));
                                    }

                                    String count = objTc.getString("quntity");
                                    //套餐内商品数量
                                    billDetail1.setNum(count);
                                    billDetail1.setAmt("0.0");
                                    billDetail1.setPrice("0.0");
                                    billDetail1.setDscPrice("0.0");

                                    String specStr = objTc.getString("spec_str");
                                    String goodsSpecs = objTc.getString("goods_specs");
                                    List<GoodsSpec> singleGoodsSpecsList = new Gson().fromJson(goodsSpecs, new TypeToken<List<GoodsSpec>>() {
                                    }.getType());
                                    //规格名称
                                    String spName = BaseUtil.getSpecWithPriceStr(specStr, singleGoodsSpecsList);
                                    billDetail1.setTaste(spName);

                                    detailList.add(billDetail1);
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed packDetail stops the expansion of the remaining
                            // packages, but the rows already built are still returned.
                            LogUtil.w("json excp", e);
                        }
                    }
                }
                return CtrlResult.createSuccessResult(detailList);
            } else {
                return null;
            }
        }, new CtrlTask.ICtrlResp<List<BillDetail>>() {
            @Override
            public void onSuccess(CtrlResult<List<BillDetail>> result) {
                if (mGetBillDetailsAdapter != null) {
                    mGetBillDetailsAdapter.addAllData(result.getData());
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<List<BillDetail>> result) {

            }
        }).exec();
    }

    /**
     * Slices list for the current page; with zero or one page the slice set by changePageOption
     * stays. Middle pages take [(page-1)*pageOption, page*pageOption) and the last page runs to
     * list.size(). Example: 45 bills, 20 per page, page 3 gives [40,45).
     */
    private void switchPage() {
        if (pageNum == 0 || pageNum == 1) {
            return;
        }
        if (pageNum > 1 && page != pageNum) {
            List<SalesTable> salesTableList = list.subList((page - 1) * pageOption, page * pageOption);
            billAdapter.setData(salesTableList);
        } else if (pageNum > 1) {
            List<SalesTable> salesTableList = list.subList((page - 1) * pageOption, list.size());
            billAdapter.setData(salesTableList);
        }
    }

    @Override
    protected void setUpView() {
        // A table id passed in the arguments makes onStart and reloads filter by that table.
        Bundle bundle = getArguments();
        if (bundle != null) {
            tableId = bundle.getString("table_id");
        }
        if (FlavorUtil.isHSJ()) {
            fjBtn.setVisibility(View.GONE);
            kitReprintBtn.setVisibility(View.INVISIBLE);
            lsnRetBySaleCode.setText(ApplicationUtil.getApp1().getString(R.string.revert_water));
        } else {
            lsnRetBySaleCode.setText(ApplicationUtil.getApp1().getString(R.string.cross_order));
        }

        //appMode 为 1 时不显示厨打按钮
        if (MyResManager.getInstance().appMode == 1) {
            // An appMode of 1 also hides the kitchen reprint button, whatever the flavour.
            kitReprintBtn.setVisibility(View.GONE);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerViewBill.setLayoutManager(linearLayoutManager);
        recyclerViewBill.setAdapter(billAdapter);
        // Turning off change animations stops the selected row from flashing each time the adapter
        // redraws it on a selection change.
        billAdapter.setOnSelectStatusChangedListener(this);
        ((SimpleItemAnimator) recyclerViewBill.getItemAnimator()).setSupportsChangeAnimations(false);

        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);

        // Pulling down shows the previous page and pulling up shows the next. Both set pageOption
        // to 20 and recompute pageNum, so a size picked in the popup becomes 20 after the first
        // swipe, while pageView keeps its old text.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(true);
                if (list == null) {
                    return;
                }
                final int size = list.size();
                pageOption = 20;
                pageNum = (size + 20 - 1) / 20;
                page--;
                if (page < 1) page = 1;
                if (pageNum > 1 && page != pageNum) {
                    List<SalesTable> salesTableList = list.subList((page - 1) * pageOption, page * pageOption);
                    billAdapter.setData(salesTableList);
                } else if (pageNum > 1) {
                    List<SalesTable> salesTableList = list.subList((page - 1) * pageOption, list.size());
                    billAdapter.setData(salesTableList);
                }
                curPageView.setText(String.format("%d/%d", page, pageNum));
            }
        });
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            refreshlayout.finishLoadMore(true);
            if (list == null) return;//当存在数据时，才能翻页（上翻下翻）
            final int size = list.size();
            pageOption = 20;
            pageNum = (size + 20 - 1) / 20;
            page++;
            if (page > pageNum) page = pageNum;
            if (pageNum > 1 && page != pageNum) {
                List<SalesTable> salesTableList = list.subList((page - 1) * pageOption, page * pageOption);
                billAdapter.setData(salesTableList);
            } else if (pageNum > 1) {
                List<SalesTable> salesTableList = list.subList((page - 1) * pageOption, list.size());
                billAdapter.setData(salesTableList);
            }
            curPageView.setText(String.format("%d/%d", page, pageNum));
        });
        refreshLayout.setRefreshFooter(new BallPulseFooter(getContext()).setSpinnerStyle(SpinnerStyle.Scale));

        mGetBillDetailsAdapter = new GetBillDetailsAdapter(getActivity());
        recycleListDetails.setAdapter(mGetBillDetailsAdapter);

        mGetBillPaymentAdapter = new GetBillPaymentAdapter(getActivity());
        recycleListPayment.setAdapter(mGetBillPaymentAdapter);
        // The payment list cannot scroll, so it lays out all its rows inside the surrounding
        // detail layout.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
            // 禁止滚动
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        recycleListPayment.setLayoutManager(layoutManager);

        // Screens larger than 1920x1080 get 50 rows and those larger than 1024x768 get 20. A
        // height of 768 or less gives 10, and anything else keeps 50. Example: exactly 1920x1080
        // fails the first test and gets 20.
        final int w = ScreenUtils.getScreenWidth();
        final int h = ScreenUtils.getScreenHeight();
        if (w > 1920 && h > 1080) {
            pageOption = 50;
        } else if (w > 1024 && h > 768) {
            pageOption = 20;
        } else if (h <= 768) {
            pageOption = 10;
        }
        pageView.setText(String.valueOf(pageOption));
        refreshKeyUI();
    }

    /**
     * 是否厨房按钮显示
     */
    public boolean isKitReprintBtnShow() {
        // False before the views are bound, when kitReprintBtn is still null.
        return kitReprintBtn != null && kitReprintBtn.getVisibility() == View.VISIBLE;
    }

    private void refreshKeyUI() {
        // Without the shortcut keyboard the buttons show plain labels. With it, updateKeyParams
        // adds each bound key name.
        if (!AppBaseData.getInstance().isSp_keyboard_show()) {
            uploadBtn.setText(ApplicationUtil.getApp1().getString(R.string.synchronous_upload));
            reprintBtn.setText(ApplicationUtil.getApp1().getString(R.string.replay_documents));
            if (FlavorUtil.isHSJ()) {
                kitReprintBtn.setVisibility(View.GONE);
                lsnRet.setVisibility(View.GONE);
            } else {
                lsnRet.setText(ApplicationUtil.getApp1().getString(R.string.refund_return));
            }
            kitReprintBtn.setText(ApplicationUtil.getApp1().getString(R.string.heavy_dozen));
            refundBtn.setText(ApplicationUtil.getApp1().getString(R.string.return_single));
        } else {
            updateKeyParams();
        }
    }

    /**
     * Reads the "keyEvent_bill" key map, parses it into KeyMapBean entries and adds each key's
     * printable name to the matching button. Key names that match no case are ignored. The work
     * needs the fragment attached.
     */
    public void updateKeyParams() {
        if (!isAdded()) return;
        new CtrlTask<>(() -> {
            String paramsKeyMapStr = CashierFunc.newInstance().selectKeyParamsById("keyEvent_bill");
            List<KeyMapBean> list = JsonUtil.jsonToKeyEventCash(paramsKeyMapStr);
            return CtrlResult.createSuccessResult(list);
        }, new CtrlTask.ICtrlResp<List<KeyMapBean>>() {
            @Override
            public void onSuccess(CtrlResult<List<KeyMapBean>> result) {
                for (KeyMapBean keyMapBean : result.getData()) {
                    String keyNameStr = KeyEventHelper.getInstance().getResultKeyMapStr(keyMapBean.getMetaStateCheck(), keyMapBean.getKeyCodeCheck());
                    switch (keyMapBean.getKey_name()) {
                        case "同步上传":
                            uploadBtn.setText(
                                    String.format("%s %s", ApplicationUtil.getApp1().getString(R.string.synchronous_upload), keyNameStr));
                            break;
                        case "重打单据":
                            reprintBtn.setText(
                                    String.format("%s %s", ApplicationUtil.getApp1().getString(R.string.replay_documents), keyNameStr));
                            break;
                        case "重打厨打":
                            kitReprintBtn.setText(
                                    String.format("%s %s", ApplicationUtil.getApp1().getString(R.string.heavy_dozen), keyNameStr));
                            break;
                        case "退款退货":
                            // Under HSJ this entry hides the kitchen reprint and return buttons
                            // instead of labelling them.
                            if (FlavorUtil.isHSJ()) {
                                kitReprintBtn.setVisibility(View.GONE);
                                lsnRet.setVisibility(View.GONE);
                            } else {
                                lsnRet.setText(
                                        String.format("%s %s", ApplicationUtil.getApp1().getString(R.string.refund_return), keyNameStr));

                            }

                            break;
                        case "退此单":
                            refundBtn.setText(
                                    String.format("%s %s", ApplicationUtil.getApp1().getString(R.string.return_single), keyNameStr));
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<List<KeyMapBean>> result) {

            }
        }).exec();
    }

    @Override
    protected void reLoadDataAfterTimeChange() {
        // Called after a refund ends and from the base report when the time range changes. The
        // current search text is reused unless a table id is set.
        final String q = billCodeView.getText().toString().trim();
        if (BaseUtil.isNull(tableId)) {
            queryInner(q);
        } else {
            queryInnerTableId(tableId);
        }
    }

    @Override
    public void onStart() {
        // The list is reloaded each time the fragment starts, with an empty keyword, so text left
        // in the search box is ignored here.
        super.onStart();
        if (BaseUtil.isNull(tableId)) {
            queryInner("");
        } else {
            queryInnerTableId(tableId);
        }
    }

    /**
     * 高级查询
     */
    private void advancedQuery(boolean upload, boolean refund) {
        // Loads bills by upload and refund flags, not by time range. The loading dialog has a
        // confirm button, so the cashier can close it early.
        LogUtil.I("upload:" + upload + ", refund:" + refund);
        final TipDialog dialog = new TipDialog(getContext());
        dialog.show();
        dialog.setContent(ApplicationUtil.getApp1().getString(R.string.current_search_data));
        dialog.setConfirmStyle();

        new CtrlTask<>(() -> {
            final long start = System.currentTimeMillis();
            List<SalesTable> salesTableList = CashierFunc.newInstance().getSTListByFactor(upload, refund);
            LogUtil.I("用时：" + (System.currentTimeMillis() - start) + "ms");
            // An empty list returns null instead of a success result. onFailOrCancel is where list
            // becomes null and the pager shows "0/0".
            if (salesTableList.isEmpty()) {
                return null;
            } else {
                return CtrlResult.createSuccessResult(salesTableList);
            }
        }, new CtrlTask.ICtrlResp<List<SalesTable>>() {
            @Override
            public void onSuccess(CtrlResult<List<SalesTable>> result) {
                dialog.dismiss();
                list = result.getData();
                numView.setText(String.format(ApplicationUtil.getApp1().getString(R.string.gong_x_Record), list.size()));
                changePageOption();
            }

            @Override
            public void onFailOrCancel(CtrlResult<List<SalesTable>> result) {
                dialog.dismiss();
                list = null;
                numView.setText(String.format(ApplicationUtil.getApp1().getString(R.string.gong_x_Record), 0));
                changePageOption();
            }
        }).exec();
    }

    //根据单据单号查询
    private void queryInner(final String keyWord) {
        // Loads the bills in the time range through getSTListByTimeAndKeyword, then removes rows
        // that fail the keyword check below and repages.
        LogUtil.D("keyWord:" + keyWord);
        new CtrlTask<>(() -> {
            final List<SalesTable> salesTableList = CashierFunc.newInstance().getSTListByTimeAndKeyword(timeGround.getStartTimeStamp(), timeGround.getEndTimeStamp(), keyWord);
            if (salesTableList.isEmpty()) {
                return null;
            }
            return CtrlResult.createSuccessResult(salesTableList);
        }, new CtrlTask.ICtrlResp<List<SalesTable>>() {
            @Override
            public void onSuccess(CtrlResult<List<SalesTable>> result) {
                list = result.getData();
                if (!BaseUtil.isNull(keyWord)) {
                    for (int i = 0; i < list.size(); i++) {
                        final SalesTable st = list.get(i);
                        final String q0 = st.getSale_code();
                        final String q1 = st.getMember_phone();
                        final String q2 = st.getMember_card_no();
                        final String q3 = st.getMember_name();
                        // A row is removed only when sale code, phone, card and name are all
                        // non-null and none contains the keyword; a row with any null field stays.
                        // --i keeps the index on the element that moved up after the removal.
                        if ((q0 != null && !q0.contains(keyWord)) &&
                                (q1 != null && !q1.contains(keyWord)) &&
                                (q2 != null && !q2.contains(keyWord)) &&
                                (q3 != null && !q3.contains(keyWord))) {
                            list.remove(i);
                            --i;
                        }
                    }
                }
                // The callback can arrive after the fragment is detached, so the count label is
                // only set while it is added; paging still runs.
                if (isAdded()) {
                    numView.setText(String.format(ApplicationUtil.getApp1().getString(R.string.gong_x_Record), list.size()));
                }
                changePageOption();
            }

            @Override
            public void onFailOrCancel(CtrlResult<List<SalesTable>> result) {
                list = null;
                if (isAdded()) {
                    numView.setText(String.format(ApplicationUtil.getApp1().getString(R.string.gong_x_Record), 0));
                }
                changePageOption();
            }
        }).exec();
    }

    //根据台位号查询
    private void queryInnerTableId(final String keyWord) {
        // Loads every bill in the time range and keeps those whose table id contains the keyword.
        // A null table id is removed. Example: keyword "1" keeps table ids "1" and "12".
        LogUtil.D("keyWord:" + keyWord);
        new CtrlTask<>(() -> {
            final List<SalesTable> salesTableList = CashierFunc.newInstance().getSTListByTime(timeGround.getStartTimeStamp(), timeGround.getEndTimeStamp());
            if (salesTableList.isEmpty()) {
                return null;
            }
            return CtrlResult.createSuccessResult(salesTableList);
        }, new CtrlTask.ICtrlResp<List<SalesTable>>() {
            @Override
            public void onSuccess(CtrlResult<List<SalesTable>> result) {
                list = result.getData();
                if (!BaseUtil.isNull(keyWord)) {
                    for (int i = 0; i < list.size(); i++) {
                        final SalesTable st = list.get(i);
                        final String q0 = st.getTable_id();
                        if (q0 == null || !q0.contains(keyWord)) {
                            list.remove(i);
                            --i;
                        }
                    }
                }
                numView.setText(String.format(ApplicationUtil.getApp1().getString(R.string.gong_x_Record), list.size()));
                changePageOption();
            }

            @Override
            public void onFailOrCancel(CtrlResult<List<SalesTable>> result) {
                list = null;
                numView.setText(String.format(ApplicationUtil.getApp1().getString(R.string.gong_x_Record), 0));
                changePageOption();
            }
        }).exec();
    }

    /**
     * 流水退款完成后刷新列表
     */
    public void onEventMainThread(EventEntity entity) {
        // EventBus calls methods named onEventMainThread on the main thread. A finished
        // serial-number return reloads the list with no keyword.
        if (entity.getEventType() == EventEntity.EVENT_TYPE.LSNO_RET_FINISH) {
            queryInner("");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void deleteEditValue(int selectionStart) {
        // A position of 0 or less, including -1 when there is no selection, leaves the text
        // unchanged. Example: "A12" with the cursor at 3 becomes "A1".
        if (selectionStart <= 0) return;
        billCodeView.getText().delete(selectionStart - 1, selectionStart);
    }

    /**
     * 获取编辑框的正在编辑的位置
     */
    public int getEditSelection() {
        // The cursor position used by deleteEditValue, or -1 when the box has no selection.
        return billCodeView.getSelectionStart();
    }

    /**
     * 处理扫码、键盘
     */
    public boolean dispatchKeyEvent(final KeyEvent event) {
        // Called by the host with each key event and always returns true, so the host treats every
        // key as handled. On key down, delete removes the character before the cursor, enter runs
        // the query, and other keys become scanner text while the search box has focus. Escape,
        // back, caps lock, key-up events and unfocused keys go to keyEventUtil.
        LogUtil.D(event.toString());

        final int keyCode = event.getKeyCode();
        // 按下
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Both forward delete and delete remove the character before the cursor, the same way
            // as backspace.
            if (keyCode == KeyEvent.KEYCODE_FORWARD_DEL || keyCode == KeyEvent.KEYCODE_DEL) {
                deleteEditValue(getEditSelection());
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_ESCAPE ||
                    keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_CAPS_LOCK) {
                // 交由 keyEventUtil 处理
            } else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                queryBtn.performClick();
                return true;
            } else if (billCodeView.hasFocus()) {
                // Letter status must be updated before getInputCode so that shifted characters
                // come out right. A key that adds no code is still consumed.
                scannerUtil.checkLetterStatus(event);
                String code = scannerUtil.getInputCode(event);
                if (!BaseUtil.isNull(code)) {
                    billCodeView.setText(billCodeView.getText().toString() + code);
                    billCodeView.setSelection(billCodeView.getText().length());
                }
                return true;
            }
        }
        keyEventUtil.keyEventBill(event, BillFragment.this);
        return true;
    }

    @Override
    protected int setLayoutResourceID() {
        // The base class inflates this layout, and the bound views above come from it.
        return R.layout.fragment_bill;
    }
}
