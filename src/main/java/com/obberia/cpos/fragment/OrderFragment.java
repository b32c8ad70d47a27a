/*
 * Shows one page of orders in a list, the selected order's customer, timing, delivery and item
 * details in a side panel, and up to four action buttons whose labels and actions depend on the
 * order's mode and status. Selecting an order runs loadDetailByIdAndChangeBtn, which fills the
 * panel, fetches the item lines and calls nextBtnStatus. The handle* method that nextBtnStatus
 * picks makes each button visible or invisible and, through setText, stores an action flag for
 * that button in btnFlag. Each click handler reads its button's flag and calls the matching
 * OrderOutFactory operation, then either patches the local order and recomputes the buttons or
 * refetches the page through refreshAtPosition. Handlers find the order at the list adapter's
 * selected position, so that position must always index the current orderInfoList. Key events go
 * through dispatchKeyEvent, which feeds the query box and a scanner helper and hands the rest to
 * keyEventUtil.
 */
package com.obberia.cpos.fragment;

import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.obberia.bean.KeyMapBean;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.OrderDetailAdapter;
import com.obberia.cpos.adapter.OrderListAdapter;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.DispatchSelectDialog;
import com.obberia.cpos.dialog.ProgressBarDialog;
import com.obberia.cpos.dialog.RefuseAcceptDialog;
import com.obberia.cpos.dialog.TakeOutRefuseDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.dialog.VerifyOrderDialog;
import com.obberia.cpos.util.KeyEventUtil;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.DietOrderDetail;
import com.obberia.db.entity.DietOrderInfo;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.ConvertUtils;
import com.obberia.library.util.NetworkUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.service.orderout.OrderOutFactory;
import com.obberia.service.orderout.OutOrderStatus;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.DateUtil;
import com.obberia.util.JsonUtil;
import com.obberia.util.KeyEventHelper;
import com.obberia.util.ScannerUtilV2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * BaseFragment supplies the layout id via setLayoutResourceID and calls setUpView and setUpData.
 * After that, clicks, key events and the asynchronous OrderOutFactory callbacks drive everything,
 * so any new code path that changes the selected order must end by calling
 * loadDetailByIdAndChangeBtn or nextBtnStatus to keep the panel and buttons in step.
 */
public class OrderFragment extends BaseFragment {
    @BindView(R.id.refresh_btn_order)
    Button refreshBtn;
    /**
     * Bound under the name process but acts as the batch-complete button; refreshKeyUI and
     * updateKeyParams rebuild its label from R.string.batch_completion, and its click runs
     * autoFinish.
     */
    @BindView(R.id.refresh_auto_finish)
    Button process;
    @BindView(R.id.textView_page_order)
    TextView currentPageView;
    @BindView(R.id.textView_order_showpage)
    TextView showPageView;
    /**
     * Holds the page size (pageOption), not the page number; onClickPage rewrites it and also
     * anchors its popup just above this view.
     */
    @BindView(R.id.editText_order)
    TextView pageNumView;
    @BindView(R.id.order_list)
    RecyclerView orderListView;
    /**
     * The roles of centerBtn, leftBtn, rightBtn and printAgain change per order, so their view ids
     * do not describe what they do; the handle* methods decide the role and the click handlers
     * look it up by view id in btnFlag.
     */
    @BindView(R.id.pay_btn_order)
    Button centerBtn;
    @BindView(R.id.finish_btn_order)
    Button leftBtn;
    @BindView(R.id.query_btn_order)
    Button queryBtn;
    @BindView(R.id.query_edittext_order)
    EditText queryEditText;
    @BindView(R.id.print_btn_order_bill)
    Button printAgain;
    @BindView(R.id.print_btn_order)
    Button rightBtn;
    @BindView(R.id.detail_order)
    RecyclerView orderDetailView;
    @BindView(R.id.value_name_outsale_customer)
    TextView cusNameView;
    @BindView(R.id.value_phone_outsale_customer)
    TextView phoneView;
    @BindView(R.id.discount_order)
    TextView discointView;//优惠金额
    @BindView(R.id.value_add_outsale_customer)
    TextView addressView;    // 获取收货地址
    @BindView(R.id.receive_order)
    TextView receiverView;   // 获取实收金额
    @BindView(R.id.remark_order)
    TextView remarkView;     // 获取顾客备注
    @BindView(R.id.reason_refund_order)
    TextView cancelOrderReasonView;     // 获取取消订单原因
    @BindView(R.id.time_arrive_order)
    TextView arriveTimeView;           // 获取预计送达时间
    @BindView(R.id.time_send_order)
    TextView dispatchTimeView;           // 获取预计发货时间
    @BindView(R.id.status_dispatch_view)
    TextView dispatchStatusView;             //获取实时配送状态
    @BindView(R.id.dispatcher_name_view)
    TextView dispatcherNameView;             //获取实时配送名字
    @BindView(R.id.dispatcher_phone_view)
    TextView dispatcherPhoneView;             //获取实时配送手机号
    /**
     * Target that takes focus in clearFocus so the query box can give it up.
     */
    @BindView(R.id.rl_back)
    RelativeLayout mRelativeLayout;

    /**
     * page is one-based and pageOption is the page size; both are passed unchanged to
     * findAllOrderInfo by loadOrderList and refreshAtPosition, and every page-size change resets
     * page to 1.
     */
    private int page = 1, pageOption = 20;
    /**
     * The page currently shown, after keyword filtering and sorting; its indices line up with the
     * list adapter's positions, which is how click handlers find the selected order. It stays null
     * until the first successful load.
     */
    private List<DietOrderInfo> orderInfoList;

    private OrderListAdapter orderListAdapter;
    private OrderDetailAdapter orderDetailAdapter;
    /**
     * Single entry point for every remote or database order operation here; all its calls take a
     * CtrlTask.ICtrlResp and report back through onSuccess or onFailOrCancel.
     */
    private OrderOutFactory orderOutFactory = new OrderOutFactory();

    /**
     * Action flags stored per button in btnFlag. All twelve values differ, so a flag named after
     * one button can be put on another: handleMT puts BTN_CENTER_FLAG_WAN_CHENG and
     * BTN_CENTER_FLAG_CHU_CAN on printAgain, and clickPrint handles both.
     */
    private static final int BTN_LEFT_FLAG_DA_YIN = 9;
    private static final int BTN_LEFT_FLAG_DA_YIN_CHU_DA = 11;
    private static final int BTN_LEFT_FLAG_CHONG_DA = 10;

    private static final int BTN_CENTER_FLAG_JIE_DAN = 1;
    private static final int BTN_CENTER_FLAG_PEI_SONG = 2;
    private static final int BTN_CENTER_FLAG_TONG_YI = 3;
    private static final int BTN_CENTER_FLAG_WAN_CHENG = 4;
    private static final int BTN_CENTER_FLAG_TUI_DAN = 5;

    private static final int BTN_RIGHT_FLAG_JU_JUE = 6;

    private static final int BTN_PRINT_AGAIN_FLAG_ZHANG_DAN = 7;
    private static final int BTN_PRINT_AGAIN_FLAG_PEI_SONG = 8;

    private static final int BTN_CENTER_FLAG_CHU_CAN = 12;

    /**
     * Maps a button's view id to the flag last given to it by setText. A button keeps its old flag
     * until setText runs for it again, so handlers also rely on visibility to keep stale flags
     * from being clicked.
     */
    private final LinkedHashMap<Integer, Integer> btnFlag = new LinkedHashMap<>();
    private KeyEventUtil keyEventUtil = new KeyEventUtil(getContext());
    /**
     * Collects key events typed into the focused query box so that dispatchKeyEvent can append a
     * complete scanned code in one step.
     */
    private ScannerUtilV2 scannerUtil = new ScannerUtilV2();//扫码枪判断
    /**
     * Key-binding records loaded by updateKeyParams; it stays null until that load succeeds, and
     * getKeyMapBeanByKeyName copes with null.
     */
    private List<KeyMapBean> mBeanList;
    /**
     * Gates whether setText appends the bound key label to a button's text; refreshKeyUI resets it
     * to false.
     */
    private boolean mIsShowKeyValue;

    @Override
    protected void init() {
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_order;
    }

    /**
     * Builds both RecyclerViews and wires list clicks to the detail panel. The page-size label is
     * set first so that it matches the initial pageOption of 20.
     */
    @Override
    protected void setUpView() {
        pageNumView.setText(String.valueOf(pageOption));

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getContext());
        orderDetailView.setLayoutManager(layoutManager1);
        // Turning off change animations stops the cross-fade that notifyItemChanged would
        // otherwise play on the row each time an action patches the selected order's status. The
        // cast assumes the default animator, which is a SimpleItemAnimator.
        RecyclerView.ItemAnimator animator1 = orderDetailView.getItemAnimator();
        ((SimpleItemAnimator) animator1).setSupportsChangeAnimations(false);
        orderDetailAdapter = new OrderDetailAdapter();
        orderDetailView.setAdapter(orderDetailAdapter);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext());
        orderListView.setLayoutManager(layoutManager2);
        RecyclerView.ItemAnimator animator2 = orderListView.getItemAnimator();
        ((SimpleItemAnimator) animator2).setSupportsChangeAnimations(false);
        orderListAdapter = new OrderListAdapter();
        orderListView.setAdapter(orderListAdapter);
        // The position comes from the list adapter and indexes orderInfoList directly. The null
        // check covers clicks that arrive before the first load has succeeded.
        orderListAdapter.setOnAdapterItemClickCallback(position -> {
            if (orderInfoList != null) {
                DietOrderInfo selectDietOrderInfo = orderInfoList.get(position);
                loadDetailByIdAndChangeBtn(selectDietOrderInfo);//显示详情
            }
        });
        // Runs after the buttons are bound, since it writes their labels.
        refreshKeyUI();
    }

    /**
     * With the keyboard-hint setting off, the refresh and batch buttons get their plain resource
     * labels. With it on, updateKeyParams loads the bindings and appends each key label instead.
     */
    private void refreshKeyUI() {
        mIsShowKeyValue = false;
        if (!AppBaseData.getInstance().isSp_keyboard_show()) {
            refreshBtn.setText(ApplicationUtil.getApp1().getString(R.string.refresh));
            process.setText(ApplicationUtil.getApp1().getString(R.string.batch_completion));
        } else {
            updateKeyParams();
        }
    }

    /**
     * Sets a button's text and records its action flag in btnFlag under the button's view id;
     * every handle* method goes through here, so this is the only place flags are written. For
     * example, setText(reject text, rightBtn, BTN_RIGHT_FLAG_JU_JUE) stores 6 under
     * R.id.print_btn_order. The bound key label is appended only when mIsShowKeyValue is true and
     * a binding exists.
     */
    private void setText(String textStr, Button btn, @FLAG int btnFlag) {
        KeyMapBean keyMapBeanByKeyName = containsKeyMapBean(btn);
        if (keyMapBeanByKeyName != null && mIsShowKeyValue) {
            btn.setText(String.format("%s %s", textStr, keyMapBeanByKeyName.getKey_value()));
        } else {
            btn.setText(textStr);
        }
        this.btnFlag.put(btn.getId(), btnFlag);
    }

    /**
     * key事件
     */
    private KeyMapBean containsKeyMapBean(Button btn) {
        // Maps each of the four action buttons to the fixed key-name string under which its
        // binding is stored; any other button yields null, so setText leaves its text unchanged.
        KeyMapBean currentKeyMapBean;
        switch (btn.getId()) {
            case R.id.finish_btn_order:
                currentKeyMapBean = getKeyMapBeanByKeyName("打印/重打/打印厨打");
                break;
            case R.id.print_btn_order:
                currentKeyMapBean = getKeyMapBeanByKeyName("拒绝");
                break;
            case R.id.pay_btn_order:
                currentKeyMapBean = getKeyMapBeanByKeyName("接单/配送/同意/完成");
                break;
            case R.id.print_btn_order_bill:
                currentKeyMapBean = getKeyMapBeanByKeyName("打印账单/打印配送");
                break;
            default:
                currentKeyMapBean = null;
                break;
        }
        return currentKeyMapBean;
    }

    /**
     * Linear search returning the first binding whose key_name equals keyName exactly. Entries
     * with a null key name are skipped, and a missing list or no match gives null.
     */
    private KeyMapBean getKeyMapBeanByKeyName(String keyName) {
        if (mBeanList != null) {
            for (KeyMapBean bean : mBeanList) {
                if (!BaseUtil.isNull(bean.getKey_name()) && bean.getKey_name().equals(keyName)) {
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * Reads the stored bindings under the id "keyEvent_order" through CashierFunc inside a
     * CtrlTask, parses them with JsonUtil, and keeps the list in mBeanList. It then appends each
     * binding's display label to the button it belongs to. A failed load leaves mBeanList and the
     * labels unchanged.
     */
    public void updateKeyParams() {
        new CtrlTask<>(() -> CtrlResult.createSuccessResult(
                JsonUtil.jsonToKeyEventCash(CashierFunc.newInstance().selectKeyParamsById("keyEvent_order"))),
                new CtrlTask.ICtrlResp<List<KeyMapBean>>() {
                    @Override
                    public void onSuccess(CtrlResult<List<KeyMapBean>> result) {
                        mBeanList = result.getData();
                        for (KeyMapBean entity : mBeanList) {
                            // Builds the display label from the binding's modifier state and key
                            // code, for example a modifier plus a letter, in the form
                            // KeyEventHelper produces.
                            String showKey = KeyEventHelper.getInstance().getResultKeyMapStr(entity.getMetaStateCheck(), entity.getKeyCodeCheck());
                            switch (entity.getKey_name()) {
                                case "打印/重打/打印厨打":
                                    // The four action buttons get the label appended to their
                                    // current text, so calling this again adds a second label. The
                                    // refresh and batch buttons below are rebuilt from their
                                    // resource strings and do not accumulate labels.
                                    leftBtn.setText(String.format("%s %s", leftBtn.getText().toString(), showKey));
                                    break;
                                case "接单/配送/同意/完成":
                                    centerBtn.setText(String.format("%s %s", centerBtn.getText().toString(), showKey));
                                    break;
                                case "拒绝":
                                    rightBtn.setText(String.format("%s %s", rightBtn.getText().toString(), showKey));
                                    break;
                                case "打印账单/打印配送":
                                    printAgain.setText(String.format("%s %s", printAgain.getText().toString(), showKey));
                                    break;
                                case "刷新":
                                    refreshBtn.setText(String.format("%s %s", ApplicationUtil.getApp1().getString(R.string.refresh), showKey));
                                    break;
                                case "批量完成":
                                    process.setText(String.format("%s %s", ApplicationUtil.getApp1().getString(R.string.batch_completion), showKey));
                                    break;
                            }
                        }

                    }

                    @Override
                    public void onFailOrCancel(CtrlResult<List<KeyMapBean>> result) {
                    }
                }).exec();
    }

    /**
     * 集体去掉焦点
     */
    public void clearFocus() {
        LogUtil.I("clearFocus()");
        queryEditText.clearFocus();
        // clearFocus alone may hand focus back to the first focusable view, which can be the query
        // box itself. Making the back layout focusable in touch mode and requesting focus on it
        // gives focus a different place to go.
        mRelativeLayout.setFocusable(true);
        mRelativeLayout.setFocusableInTouchMode(true);
        mRelativeLayout.requestFocus();
    }

    /**
     * 判断当前是否在EditText外触摸，并令其失去焦点
     */
    public void dispatchTouchEvent(MotionEvent event) {
        // Called by the host with each touch. If the point lies outside the query box's globally
        // visible rectangle, focus leaves the box, which stops dispatchKeyEvent from routing keys
        // into it.
        int touchX = (int) event.getX();
        int touchY = (int) event.getY();

        Rect frame = new Rect();

        //获取可视区域
        queryEditText.getGlobalVisibleRect(frame);
        //根据可视区域判断是否是外触
        if (!frame.contains(touchX, touchY)) {
            clearFocus();
        }
    }

    @Override
    protected void setUpData() {
        // The first load uses whatever keyword the query box holds, normally empty.
        loadOrderList();
    }

    /**
     * Fetches page `page` of size pageOption, keeps only orders whose order code contains the
     * trimmed keyword, and sorts them by DietOrderInfo's natural order. It then selects the first
     * row and shows its details. The keyword filter works only within the fetched page, so a match
     * on another page is not found here.
     */
    protected void loadOrderList() {
        // The keyword is read once, before the asynchronous fetch, so edits made while the request
        // is running do not affect this result.
        String keyWord = queryEditText.getText().toString().trim();
        orderOutFactory.findAllOrderInfo(page, pageOption, new CtrlTask.ICtrlResp<List<DietOrderInfo>>() {
            @Override
            public void onSuccess(CtrlResult<List<DietOrderInfo>> result) {
                // The callback can arrive after the fragment has been detached; touching the bound
                // views then would fail, so the result is dropped.
                if (isAdded()) {
                    orderInfoList = result.getData();
                    if (!TextUtils.isEmpty(keyWord)) {
                        // Removing at i shifts the next item into slot i, so i is stepped back
                        // before the loop increments it. For example, with [A, B, C], removing A
                        // at 0 moves B to 0, and i goes to -1 and then back to 0, so B is checked
                        // next instead of being skipped.
                        for (int i = 0; i < orderInfoList.size(); i++) {
                            if (!orderInfoList.get(i).getOrderCode().contains(keyWord)) {
                                orderInfoList.remove(i);
                                i--;
                            }
                        }
                    }
                    // Sorting before the adapter receives the list keeps orderInfoList and the
                    // adapter rows in the same order, which the selected-position lookups need.
                    Collections.sort(orderInfoList);
                    if (!orderInfoList.isEmpty()) {
                        // Shows the count after filtering, so for a keyword it is the number of
                        // matches on this page, not the server total.
                        showPageView.setText(String.format(ApplicationUtil.getApp1().getString(R.string.gong_x_Record), orderInfoList.size()));  //显示当前页前订单总条目数
                        // The selected position is reset before the data is set, so the adapter
                        // never holds a stale position beyond the new list's end.
                        orderListAdapter.setSelectPos(0);
                        orderListAdapter.setData(orderInfoList);
                        DietOrderInfo dietOrderInfo = orderInfoList.get(orderListAdapter.getSelectPos());
                        loadDetailByIdAndChangeBtn(dietOrderInfo);
                    } else {
                        // An empty page or filter result clears the list and puts the panel and
                        // buttons into the no-order state.
                        orderListAdapter.setData(null);
                        loadDetailByIdAndChangeBtn(null);
                    }
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<List<DietOrderInfo>> result) {
                // A failed or cancelled load also clears the list; the previous page is not kept.
                if (isAdded()) {
                    orderListAdapter.setData(null);
                    loadDetailByIdAndChangeBtn(null);
                }
            }
        });
    }

    /**
     * Fills the detail panel for one order (or placeholders for null), recomputes the action
     * buttons, then asynchronously fetches the item lines and appends delivery and packing fees to
     * them as pseudo items. The click handlers pass the adapter's current item list to
     * OrderOutFactory, so until the fetch returns they see the previously shown order's items.
     */
    private void loadDetailByIdAndChangeBtn(DietOrderInfo selectOrderInfo) {
        if (null == selectOrderInfo) {
            // The null case shows placeholder text, hides every optional row, sets the amount to
            // 0.00, hides all four buttons through nextBtnStatus(null), and empties the item list.
            cusNameView.setText("XXX");
            phoneView.setText("XXX");
            addressView.setText("XXX");
            remarkView.setVisibility(View.GONE);
            cancelOrderReasonView.setVisibility(View.GONE);
            arriveTimeView.setVisibility(View.GONE);
            dispatchTimeView.setVisibility(View.GONE);
            dispatchStatusView.setVisibility(View.GONE);
            dispatcherNameView.setVisibility(View.GONE);
            dispatcherPhoneView.setVisibility(View.GONE);
            receiverView.setText(String.format("%s：%s", ApplicationUtil.getApp1().getString(R.string.receivable_receivable), "0.00"));
            nextBtnStatus(null);
            orderDetailAdapter.setDataList(null);
        } else {
            cusNameView.setText(selectOrderInfo.getConsignee());
            String mobilePhone = selectOrderInfo.getMobilePhone();
            // Only exactly 11-character numbers are masked, keeping the first three and last four
            // characters; for example, "12345678901" becomes "123****8901". Other lengths are
            // shown as stored.
            if (!BaseUtil.isNull(mobilePhone) && mobilePhone.length() == 11) {
                mobilePhone = mobilePhone.substring(0, 3) + "****" + mobilePhone.substring(7);
            }
            phoneView.setText(mobilePhone);
            addressView.setText(selectOrderInfo.getVipAddressName());
            if (BaseUtil.isNull(selectOrderInfo.getRemark())) {
                remarkView.setVisibility(View.GONE);
            } else {
                remarkView.setVisibility(View.VISIBLE);
                remarkView.setText(String.format("%s：%s", ApplicationUtil.getApp1().getString(R.string.remarks_remarks), selectOrderInfo.getRemark()));
            }
            if (BaseUtil.isNull(selectOrderInfo.getCancelOrderReason())) {
                cancelOrderReasonView.setVisibility(View.GONE);
            } else {
                cancelOrderReasonView.setVisibility(View.VISIBLE);
                cancelOrderReasonView.setText(String.format("%s：%s", ApplicationUtil.getApp1().getString(R.string.reason), selectOrderInfo.getCancelOrderReason()));
            }
            if (BaseUtil.isNull(selectOrderInfo.getArriveDate())) {
                arriveTimeView.setVisibility(View.GONE);
            } else {
                arriveTimeView.setVisibility(View.VISIBLE);
                arriveTimeView.setText(String.format("%s：%s", ApplicationUtil.getApp1().getString(R.string.Delivery_time), selectOrderInfo.getArriveDate()));
            }
            if (BaseUtil.isNull(selectOrderInfo.getAllocationDate())) {
                dispatchTimeView.setVisibility(View.GONE);
            } else {
                dispatchTimeView.setVisibility(View.VISIBLE);
                // The label depends on the order mode. Mode 2 uses the pickup label. Modes 11 and
                // 12 use the delivery label when flashOrderType is 4 and the pickup label
                // otherwise. Mode 1 uses the dining label, and any other mode uses the delivery
                // label. For example, mode 12 with flashOrderType 3 shows the pickup label.
                int orderMode = selectOrderInfo.getOrderMode();
                String format;
                if (orderMode == 2) {//自提
                    format = ApplicationUtil.getApp1().getString(R.string.Pickup_time) + ": %s";
                } else if (orderMode == 11 || orderMode == 12) {
                    LogUtil.D("flash order type : " + selectOrderInfo.getFlashOrderType());
                    format = (selectOrderInfo.getFlashOrderType() == 4 ? ApplicationUtil.getApp1().getString(R.string.peisong_time) : ApplicationUtil.getApp1().getString(R.string.Pickup_time)) + ": %s";
                } else if (orderMode == 1) {//堂食
                    format = ApplicationUtil.getApp1().getString(R.string.dining_time) + ": %s";
                } else {
                    format = ApplicationUtil.getApp1().getString(R.string.peisong_time) + ": %s";
                }
                dispatchTimeView.setText(String.format(format, selectOrderInfo.getAllocationDate()));
            }

            // Rider name, rider phone and live delivery status are shown only for dispatchType 3;
            // for other types all three rows are hidden. Within type 3, the name and phone rows
            // hide themselves when empty.
            if (selectOrderInfo.getDispatchType() == 3) {
                //获取实时配送名字
                String dispatcherName = selectOrderInfo.getDispatcherName();
                if (!TextUtils.isEmpty(dispatcherName)) {
                    dispatcherNameView.setVisibility(View.VISIBLE);
                    dispatcherNameView.setText(String.format("%s：%s", ApplicationUtil.getApp1().getString(R.string.Rider_name), dispatcherName));
                } else {
                    dispatcherNameView.setVisibility(View.GONE);
                }
                //获取实时配送手机号
                String dispatcherMobile = selectOrderInfo.getDispatcherMobile();
                if (!TextUtils.isEmpty(dispatcherMobile)) {
                    dispatcherPhoneView.setVisibility(View.VISIBLE);
                    dispatcherPhoneView.setText(String.format("%s：%s", ApplicationUtil.getApp1().getString(R.string.Rider_phone), dispatcherMobile));
                } else {
                    dispatcherPhoneView.setVisibility(View.GONE);
                }

                //获取实时配送状态
                dispatchStatusView.setVisibility(View.VISIBLE);
                // Each OutOrderStatus dispatch constant maps to a fixed status text; any other
                // value, including one not yet dispatched, falls to the default text.
                switch (selectOrderInfo.getDispatchStatus()) {
                    case OutOrderStatus.STATUS_DISPATCH_ING:
                        dispatchStatusView.setText("达达配送：正在配送中");
                        break;
                    case OutOrderStatus.STATUS_DISPATCH_FINISH:
                        dispatchStatusView.setText("达达配送：已送达");
                        break;
                    case OutOrderStatus.STATUS_DISPATCH_RIDER_ACCEPT:
                        dispatchStatusView.setText("达达配送：骑手已接单");
                        break;
                    case OutOrderStatus.STATUS_DISPATCH_RIDER_TAKED:
                        dispatchStatusView.setText("达达配送：骑手已取货");
                        break;
                    case OutOrderStatus.STATUS_DISPATCH_CALL_RIDER:
                        dispatchStatusView.setText("达达配送：已呼叫骑手");
                        break;
                    case OutOrderStatus.STATUS_DISPATCH_CANCELED:
                        dispatchStatusView.setText("达达配送：配送取消");
                        break;
                    case OutOrderStatus.STATUS_DISPATCH_CALL_ERROR:
                        dispatchStatusView.setText("达达配送：呼叫异常");
                        break;
                    default:
                        dispatchStatusView.setText("达达配送：未配送");
                        break;
                }
            } else {
                dispatchStatusView.setVisibility(View.GONE);
                dispatcherNameView.setVisibility(View.GONE);
                dispatcherPhoneView.setVisibility(View.GONE);
            }

            // The received amount is formatted with %s, so it appears in whatever string form
            // getReceivedAmount returns, with no fixed decimal places.
            receiverView.setText(String.format("%s：%s", ApplicationUtil.getApp1().getString(R.string.receivable_receivable), selectOrderInfo.getReceivedAmount()));   //获取实收金额
            // The discount row is blanked rather than hidden when there is no positive discount.
            if (selectOrderInfo.getDiscountAmt() > 0)
                discointView.setText(String.format("%s：%s", ApplicationUtil.getApp1().getString(R.string.yh), selectOrderInfo.getDiscountAmt()));//获取优惠金额
            else
                discointView.setText("");
            // The buttons are set from the order header before the item lines arrive, so they do
            // not wait for the detail fetch.
            nextBtnStatus(selectOrderInfo);

            // Without a context no progress dialog can be built, so the method returns before
            // fetching details and leaves the previous item list in the adapter.
            if (getContext() == null) {
                LogUtil.E("dialog getContext is null");
                return;
            }
            ProgressBarDialog progressBarDialog = new ProgressBarDialog(Objects.requireNonNull(getContext()));
            progressBarDialog.show();

            // The progress dialog is dismissed in both callbacks, so a failed fetch does not leave
            // it on screen.
            orderOutFactory.findOrderDetailInfo(selectOrderInfo.getId(), new CtrlTask.ICtrlResp<List<DietOrderDetail>>() {
                @Override
                public void onSuccess(CtrlResult<List<DietOrderDetail>> result) {
                    progressBarDialog.dismiss();

                    List<DietOrderDetail> detailList = result.getData();

                    //配送费当商品加入
                    if (selectOrderInfo.getDeliverFee() > 0) {
                        // A positive delivery fee becomes a one-unit line with goodsId -1 and
                        // price and total equal to the fee. The packing fee below is built the
                        // same way, and the lines are appended after the real items. These pseudo
                        // lines then travel with the real items into every print, refuse and
                        // dispatch call.
                        DietOrderDetail detail = new DietOrderDetail();
                        detail.setOrderInfoId(selectOrderInfo.getId());
                        detail.setIsPackage(false);
                        detail.setGoodsName(ApplicationUtil.getApp1().getString(R.string.delivery_fee));
                        detail.setGoodsId(-1);
                        detail.setQuantity(1.0);
                        detail.setSalePrice(selectOrderInfo.getDeliverFee());
                        detail.setTotalAmount(selectOrderInfo.getDeliverFee());
                        detailList.add(detail);
                    }
                    //打包费当商品加入
                    if (selectOrderInfo.getPackageFee() > 0) {
                        DietOrderDetail detail = new DietOrderDetail();
                        detail.setOrderInfoId(selectOrderInfo.getId());
                        detail.setIsPackage(false);
                        detail.setGoodsName(ApplicationUtil.getApp1().getString(R.string.Packing_fee));
                        detail.setGoodsId(-1);
                        detail.setQuantity(1.0);
                        detail.setSalePrice(selectOrderInfo.getPackageFee());
                        detail.setTotalAmount(selectOrderInfo.getPackageFee());
                        detailList.add(detail);
                    }

                    // The list passed here is the one the click handlers later read back with
                    // getDataList.
                    orderDetailAdapter.setDataList(detailList);
                }

                @Override
                public void onFailOrCancel(CtrlResult<List<DietOrderDetail>> result) {
                    progressBarDialog.dismiss();

                    // On failure an empty list is set rather than null, so the null checks in the
                    // click handlers let actions proceed with no items.
                    orderDetailAdapter.setDataList(new ArrayList<>());
                }
            });
        }
    }

    /**
     * 选择页数按钮
     */
    @OnClick(R.id.page_box)
    public void onClickPage() {
        // The keyword is cleared because a page-size change reloads from page 1 with no filter.
        queryEditText.setText("");
        View mViewMore = LayoutInflater.from(getContext()).inflate(R.layout.item_bill_page_selection, null);
        // The popup is a fixed 72 dp wide and as tall as its content. Being focusable lets it take
        // key and back events while open.
        PopupWindow pw = new PopupWindow(mViewMore, ConvertUtils.dp2px(72),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        pw.setFocusable(true);
        // A background combined with outside-touchable lets a touch outside the popup dismiss it.
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setOutsideTouchable(true);
        //分别获取控件的位置和宽高
        int[] location = new int[2];
        pageNumView.getLocationOnScreen(location);
        // measure(0, 0) passes UNSPECIFIED specs, which gives the popup view's natural height
        // before it is laid out.
        mViewMore.measure(0, 0);
        int measuredHeight = mViewMore.getMeasuredHeight();
        // Subtracting the measured height from the field's on-screen top places the popup's bottom
        // edge on the field, so it opens upward.
        pw.showAtLocation(mViewMore, Gravity.NO_GRAVITY, location[0], location[1] - measuredHeight);

        // Every size option follows the same steps: it updates the label, closes the popup, sets
        // pageOption, resets page to 1 with its page-one label, and reloads. For example, choosing
        // 50 on page 4 loads records 1 to 50.
        mViewMore.findViewById(R.id.page_10).setOnClickListener(v -> {
            pageNumView.setText(String.valueOf(10));
            pw.dismiss();
            pageOption = 10;
            page = 1;
            currentPageView.setText("第1页");
            //加载分页后的数据
            loadOrderList();
        });
        mViewMore.findViewById(R.id.page_20).setOnClickListener(v -> {
            pageNumView.setText(String.valueOf(20));
            pw.dismiss();
            pageOption = 20;
            page = 1;
            currentPageView.setText(ApplicationUtil.getApp1().getString(R.string.page_one));
            //加载分页后的数据
            loadOrderList();
        });
        mViewMore.findViewById(R.id.page_50).setOnClickListener(v -> {
            pageNumView.setText(String.valueOf(50));
            pw.dismiss();
            pageOption = 50;
            page = 1;
            currentPageView.setText(ApplicationUtil.getApp1().getString(R.string.page_one));
            //加载分页后的数据
            loadOrderList();
        });
        mViewMore.findViewById(R.id.page_100).setOnClickListener(v -> {
            pageNumView.setText(String.valueOf(100));
            pw.dismiss();
            pageOption = 100;
            page = 1;
            currentPageView.setText(ApplicationUtil.getApp1().getString(R.string.page_one));
            //加载分页后的数据
            loadOrderList();
        });
        mViewMore.findViewById(R.id.page_200).setOnClickListener(v -> {
            pageNumView.setText(String.valueOf(200));
            pw.dismiss();
            pageOption = 200;
            page = 1;
            currentPageView.setText(ApplicationUtil.getApp1().getString(R.string.page_one));
            //加载分页后的数据
            loadOrderList();
        });
    }

    @OnClick(R.id.first_page_button)
    public void firstPage() {
        // On page 1 nothing happens, so the keyword is kept and no reload is made.
        if (page <= 1) return;
        queryEditText.setText("");
        page = 1;
        currentPageView.setText(ApplicationUtil.getApp1().getString(R.string.page_one));
        loadOrderList();
    }

    @OnClick(R.id.preview_page_button)
    public void previewPage() {
        // Page numbers never go below 1; for example, going back from page 3 loads page 2 and
        // clears the keyword.
        if (page > 1) {
            queryEditText.setText("");
            page -= 1;
            //加载上一页
            currentPageView.setText(String.format(ApplicationUtil.getApp1().getString(R.string.page_x), page));      //重新设置当前页size
            loadOrderList();
        }
    }

    @OnClick(R.id.next_page_button)
    public void nextPage() {
        // Moving forward is allowed only while the current page shows at least one row, which
        // stops paging past the end. With no server total, an exactly full last page still allows
        // one step on to an empty page.
        if (orderListAdapter.getItemCount() > 0) {
            queryEditText.setText("");
            page += 1;
            //加载下一页
            currentPageView.setText(String.format(ApplicationUtil.getApp1().getString(R.string.page_x), page));      //重新设置当前页size
            loadOrderList();
        }
    }

    @OnClick(2131296660)
    public void lastPage() {
    }

    @OnClick(R.id.query_btn_order)
    public void query() {
        // Searching needs online mode because loadOrderList fetches from OrderOutFactory; offline,
        // a mode notice is shown instead.
        if (BaseUtil.isOffline()) {
            DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.this_mode), getActivity());
            return;
        }
        loadOrderList();
    }


    /**
     * Public visibility checks like this one let code outside the fragment test whether a button
     * is currently usable; each returns false before the view is bound.
     */
    public boolean isRightBtnVisiable() {
        return rightBtn != null && rightBtn.getVisibility() == View.VISIBLE;
    }

    @OnClick(R.id.print_btn_order)
    public void clickRightBtn() {
        if (BaseUtil.isOffline()) {
            DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.this_mode), getActivity());
            return;
        }
        // The order is taken from orderInfoList at the adapter's selected position, the same index
        // loadOrderList and refreshAtPosition set.
        DietOrderInfo selectOrder = orderInfoList.get(orderListAdapter.getSelectPos());
        List<DietOrderDetail> detailList = orderDetailAdapter.getDataList();
        if (selectOrder == null) {
            LogUtil.E("selectedDiet is null");
            return;
        }

        // A missing flag means no handle* method has given this button a role yet, so the click is
        // only logged.
        Integer integer = btnFlag.get(R.id.print_btn_order);
        if (integer == null) {
            LogUtil.E("未定义的按键标识，不能识别要干什么");
            return;
        }
        if (integer == BTN_RIGHT_FLAG_JU_JUE) {
            LogUtil.I("点击拒绝");
            // Modes 11 and 12, and any mode BaseUtil.isHgjMode accepts, take the same route: a
            // confirm dialog whose OK calls refuseOrder with the shown items.
            if (selectOrder.getOrderMode() == 11 || selectOrder.getOrderMode() == 12) {
                TipDialog tipDialog = new TipDialog(getActivity());
                tipDialog.show();
                tipDialog.setTitle(ApplicationUtil.getApp1().getString(R.string.tips));
                tipDialog.setContent(ApplicationUtil.getApp1().getString(R.string.reject_return_payment_reupload_again));
                tipDialog.setOnClickOk(view -> {
                    refuseOrder(selectOrder, detailList);
                    tipDialog.dismiss();
                });
                tipDialog.setOnClickCancel(view -> tipDialog.dismiss());
            } else if (BaseUtil.isHgjMode(selectOrder.getOrderMode())) {//显示提示框，点击确认直接走拒收逻辑
                TipDialog tipDialog = new TipDialog(getActivity());
                tipDialog.show();
                tipDialog.setTitle(ApplicationUtil.getApp1().getString(R.string.tips));
                tipDialog.setContent(ApplicationUtil.getApp1().getString(R.string.reject_return_payment_reupload_again));
                tipDialog.setOnClickOk(view -> {
                    refuseOrder(selectOrder, detailList);
                    tipDialog.dismiss();
                });
                tipDialog.setOnClickCancel(view -> tipDialog.dismiss());
            } else {
                // Order status 10 is the refund-request state (handleMT shows the agree button for
                // it), so rejecting there refuses the refund with a typed reason. Any other status
                // rejects the order itself with a selected reason.
                if (selectOrder.getOrderStatus() == 10) {
                    inputRefuseCancelReason(selectOrder);
                } else {
                    inputRefuseReason(selectOrder, detailList);
                }
            }
        }
    }

    /**
     * Shows a no-button loading dialog, asks the factory to refuse the order, and on success
     * refetches the page and reselects the same order by id. On failure the loading dialog turns
     * into an error dialog, using the server message or a default one.
     */
    private void refuseOrder(DietOrderInfo selectOrder, List<DietOrderDetail> detailList) {
        TipDialog dialog = openDialog(ApplicationUtil.getApp1().getString(R.string.loading_modify_please_wait));
        orderOutFactory.refuseOrder(selectOrder, detailList, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                closeOnSuccess(dialog);
                refreshAtPosition(selectOrder);//刷新
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                String msg = result.getRespMsg();
                msg = BaseUtil.isNull(msg) ? ApplicationUtil.getApp1().getString(R.string.Reject_order_fail) : msg;
                closeOnFail(dialog, msg);
            }
        });
    }

    public boolean isCenterBtnVisiable() {
        return centerBtn != null && centerBtn.getVisibility() == View.VISIBLE;
    }

    @OnClick(R.id.pay_btn_order)
    public void clickCenterBtn() {
        // Both offline mode and a missing network connection stop every center-button action
        // before any order is read.
        if (BaseUtil.isOffline()) {
            DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.this_mode), getActivity());
            return;
        }
        if (!NetworkUtils.isConnected()) {
            DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.net_error_please_check_net_connect), getActivity());
            return;
        }
        // Both the order and the item list must be present; the item list is null only when the
        // panel was cleared, because failed detail fetches set an empty list.
        DietOrderInfo selectedDiet = orderInfoList.get(orderListAdapter.getSelectPos());
        List<DietOrderDetail> detailList = orderDetailAdapter.getDataList();
        if (selectedDiet == null || detailList == null) {
            LogUtil.E("selectedDiet is null or detailList is null");
            return;
        }

        Integer integer = btnFlag.get(R.id.pay_btn_order);
        if (integer == null) {
            LogUtil.E("未定义的按键标识，不能识别要干什么");
            return;
        }
        if (integer == BTN_CENTER_FLAG_JIE_DAN) {
            LogUtil.I("点击接单");
            // The button stays disabled until jiedan's callback re-enables it, or until the
            // low-price dialog is cancelled; this blocks a second take-order request for the same
            // order.
            centerBtn.setEnabled(false);
            // Low-price orders need an explicit choice: OK continues to jiedan, and Cancel
            // re-enables the button without sending anything.
            if (selectedDiet.isLowIncomeOrder()) {//是否是低价订单
                TipDialog tipDialog = new TipDialog(getContext());
                tipDialog.show();
                tipDialog.setContent(ApplicationUtil.getApp1().getString(R.string.this_bill_is_dsc));
                tipDialog.set2BtnStyle();
                tipDialog.setOKText(ApplicationUtil.getApp1().getString(R.string.next_jd));
                tipDialog.setCancelText(ApplicationUtil.getApp1().getString(R.string.fq_jd));
                tipDialog.setOnClickOk(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tipDialog.dismiss();
                        jiedan(selectedDiet, detailList);
                    }
                });
                tipDialog.setOnClickCancel(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tipDialog.dismiss();
                        centerBtn.setEnabled(true);
                    }
                });

            } else {
                jiedan(selectedDiet, detailList);
            }
        } else if (integer == BTN_CENTER_FLAG_WAN_CHENG) {
            LogUtil.I("点击完成");
            // Finishing does not refetch. On success the local order is set to status 4, its row
            // is redrawn, and the buttons are recomputed from the new status.
            TipDialog tipDialog = openDialog(ApplicationUtil.getApp1().getString(R.string.loading_modify_please_wait));
            orderOutFactory.finishOrder(selectedDiet, new CtrlTask.ICtrlResp<Void>() {
                @Override
                public void onSuccess(CtrlResult<Void> result) {
                    closeOnSuccess(tipDialog);
                    selectedDiet.setOrderStatus(4);
                    orderListAdapter.notifyItemChanged(orderListAdapter.getSelectPos());
                    nextBtnStatus(selectedDiet);
                }

                @Override
                public void onFailOrCancel(CtrlResult<Void> result) {
                    String msg = result.getRespMsg();
                    msg = BaseUtil.isNull(msg) ? ApplicationUtil.getApp1().getString(R.string.over_order_fail) : msg;
                    closeOnFail(tipDialog, msg);
                }
            });

        } else if (integer == BTN_CENTER_FLAG_PEI_SONG) {
            LogUtil.I("点击配送");
            // For orders that BaseUtil.isHgjMode accepts, delivery is a single sendOrder call
            // followed by a refetch. Other orders go through dispatchMT, which lets the user
            // choose self dispatch or a delivery call.
            if (BaseUtil.isHgjMode(selectedDiet.getOrderMode())) {
                TipDialog tipDialog = openDialog(ApplicationUtil.getApp1().getString(R.string.loading_modify_please_wait));
                orderOutFactory.sendOrder(selectedDiet, detailList, new CtrlTask.ICtrlResp<Void>() {
                    @Override
                    public void onSuccess(CtrlResult<Void> result) {
                        closeOnSuccess(tipDialog);

                        //刷新
                        refreshAtPosition(selectedDiet);
                    }

                    @Override
                    public void onFailOrCancel(CtrlResult<Void> result) {
                        String msg = result.getRespMsg();
                        msg = BaseUtil.isNull(msg) ? ApplicationUtil.getApp1().getString(R.string.Order_delivery_failed) : msg;
                        closeOnFail(tipDialog, msg);
                    }
                });
            } else {
                dispatchMT(selectedDiet, detailList);
            }
        } else if (integer == BTN_CENTER_FLAG_TONG_YI) {
            LogUtil.I("点击同意");
            TipDialog tipDialog = openDialog(ApplicationUtil.getApp1().getString(R.string.loading_modify_please_wait));
            // Agreeing to the refund marks the local order payStatus 3. handleMT shows agree only
            // for status 10 with payStatus 2, so the recomputed buttons for status 10 become
            // hidden.
            orderOutFactory.agreeRefund(selectedDiet, detailList, selectedDiet.getId(), new CtrlTask.ICtrlResp<Void>() {
                @Override
                public void onSuccess(CtrlResult<Void> result) {
                    closeOnSuccess(tipDialog);
                    selectedDiet.setPayStatus(3);
                    orderListAdapter.notifyItemChanged(orderListAdapter.getSelectPos());
                    nextBtnStatus(selectedDiet);
                }

                @Override
                public void onFailOrCancel(CtrlResult<Void> result) {
                    String msg = result.getRespMsg();
                    msg = BaseUtil.isNull(msg) ? ApplicationUtil.getApp1().getString(R.string.Operation_failed): msg;
                    closeOnFail(tipDialog, msg);
                }
            });
        } else if (integer == BTN_CENTER_FLAG_TUI_DAN) {
            // The refund (TUI_DAN) path uses no loading dialog: after the confirm it calls
            // refundOrder directly, refetches on success and shows a toast with the server message
            // on failure.
            TipDialog tipDialog = new TipDialog(getActivity());
            tipDialog.show();
            tipDialog.setTitle(ApplicationUtil.getApp1().getString(R.string.tips));
            tipDialog.setContent(ApplicationUtil.getApp1().getString(R.string.come_return_pay_at_to_last_continue));
            tipDialog.setOnClickOk(view -> {
                tipDialog.dismiss();
                LogUtil.I("点击堂食退单");
                orderOutFactory.refundOrder(selectedDiet, detailList, new CtrlTask.ICtrlResp<Void>() {
                    @Override
                    public void onSuccess(CtrlResult<Void> result) {
                        refreshAtPosition(selectedDiet);
                    }

                    @Override
                    public void onFailOrCancel(CtrlResult<Void> result) {
                        AppHandler.showUIToast(result.getRespMsg());
                    }
                });
            });
            tipDialog.setOnClickCancel(view -> tipDialog.dismiss());
        }
    }

    /**
     * Takes the order. Orders that BaseUtil.isHgjMode accepts use asyncTakeOrder and then a
     * refetch; others use confirmOrder and patch the local order. Every callback path re-enables
     * centerBtn, which clickCenterBtn disabled.
     */
    private void jiedan(DietOrderInfo selectedDiet, List<DietOrderDetail> detailList) {
        TipDialog loadDialog = openDialog(ApplicationUtil.getApp1().getString(R.string.Taking_orders_for_you));
        if (BaseUtil.isHgjMode(selectedDiet.getOrderMode())) {//异步接单
            orderOutFactory.asyncTakeOrder(selectedDiet, detailList, new CtrlTask.ICtrlResp<Void>() {
                @Override
                public void onSuccess(CtrlResult<Void> result) {
                    closeOnSuccess(loadDialog);
                    centerBtn.setEnabled(true);
                    //刷新
                    refreshAtPosition(selectedDiet);
                }

                @Override
                public void onFailOrCancel(CtrlResult<Void> result) {
                    centerBtn.setEnabled(true);
                    String msg = result.getRespMsg();
                    msg = BaseUtil.isNull(msg) ? ApplicationUtil.getApp1().getString(R.string.Failed_to_receive_order) : msg;
                    closeOnFail(loadDialog, msg);
                }
            });
        } else {
            // confirmOrder reports through its Boolean result whether the order was taken by hand
            // input, and that decides the local status.
            orderOutFactory.confirmOrder(selectedDiet, detailList, new CtrlTask.ICtrlResp<Boolean>() {
                @Override
                public void onSuccess(CtrlResult<Boolean> result) {
                    closeOnSuccess(loadDialog);
                    centerBtn.setEnabled(true);
                    // Hand input moves the order to status 3; otherwise it moves to 2 and also
                    // records the time it was taken. In handleMT, for example, status 2 shows
                    // reject, delivery and reprint, while status 3 shows only reprint.
                    boolean isHandInput = result.getData();
                    selectedDiet.setOrderStatus(isHandInput ? 3 : 2);
                    selectedDiet.setOrderResource(1);   //订单来源为1
                    //接单后记录当前接单时间
                    if (!isHandInput) {
                        // The time comes from SntpTimeManager, not the device clock, and is
                        // formatted as "yyyy-MM-dd HH:mm:ss" so it matches the other date strings
                        // the order carries.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                        long sntpTime = SntpTimeManager.getInstance().getSystemTime();
                        String time = format.format(sntpTime);
                        selectedDiet.setLastUpdateAt(time);
                    }

                    orderListAdapter.notifyItemChanged(orderListAdapter.getSelectPos());
                    nextBtnStatus(selectedDiet);
                }

                @Override
                public void onFailOrCancel(CtrlResult<Boolean> result) {
                    centerBtn.setEnabled(true);
                    closeOnFail(loadDialog, result.getRespMsg());
                }
            });
        }

    }

    //配送
    private void dispatchMT(DietOrderInfo selectedDiet, List<DietOrderDetail> detailList) {
        // Any exception, such as an unparsable creation time, is only logged, so the user sees no
        // dialog in that case.
        try {
            long orderTime = DateUtil.getTime(selectedDiet.getCreateAt());//订单创建时间
            long nowTime = System.currentTimeMillis();//当前系统时间
            // The threshold is getChucanTime() * 1000 * 60 * 5 milliseconds, computed in long
            // arithmetic because of the 1000L factor. For example, a value of 2 gives 600000 ms,
            // ten minutes. Past the threshold the dispatch choice opens at once; within it, a
            // confirm dialog comes first.
            if (nowTime - orderTime > AppBaseData.getInstance().getChucanTime() * 1000L * 60 * 5) {
                //超过能配送时间
                DispatchSelectDialog selectDialog = new DispatchSelectDialog(getContext());
                selectDialog.show();
                // Returning early on a failed check leaves the selection dialog open so the user
                // can correct the input; it is dismissed only once the input passes every check.
                selectDialog.setOnCliclOk(view -> {
                    boolean selfDispatch = selectDialog.isSelfDispatch();
                    if (selfDispatch) {//自配送
                        String dispatcherName = selectDialog.getDispatcherName();
                        String dispatcherTel = selectDialog.getDispatcherPhone();
                        if (TextUtils.isEmpty(dispatcherName)) {
                            AppHandler.showUIToast(ApplicationUtil.getApp1().getString(R.string.please_enter_peisong_name));
                            return;
                        }
                        if (TextUtils.isEmpty(dispatcherTel)) {
                            AppHandler.showUIToast(ApplicationUtil.getApp1().getString(R.string.please_enter_peisong_phone));
                            return;
                        }

                        // The name must be 1 to 20 characters, each a word character or a CJK
                        // ideograph in U+4E00 to U+9FA5, and the lookbehind forbids a trailing
                        // underscore; for example, "Li_" is rejected and "Li_2" is accepted.
                        if (!dispatcherName.matches("^[\\w\\u4e00-\\u9fa5]{1,20}(?<!_)$")) {
                            AppHandler.showUIToast(ApplicationUtil.getApp1().getString(R.string.peisong_name_error));
                            return;
                        }

                        // The phone must be exactly 11 digits starting with 1, so "1" followed by
                        // ten digits passes and a 10-digit number fails.
                        if (!dispatcherTel.matches("^[1]\\d{10}$")) {
                            AppHandler.showUIToast(ApplicationUtil.getApp1().getString(R.string.peisong_phone_error));
                            return;
                        }
                        selectDialog.dismiss();//自配送
                        TipDialog tipDialog = openDialog(ApplicationUtil.getApp1().getString(R.string.loading_modify_please_wait));
                        orderOutFactory.selfDispatch(selectedDiet, detailList, dispatcherName, dispatcherTel, new CtrlTask.ICtrlResp<Void>() {
                            @Override
                            public void onSuccess(CtrlResult<Void> result) {
                                // The name and phone are saved only after the factory reports
                                // success, so a failed dispatch does not replace the values kept
                                // from an earlier one.
                                SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "self_name", dispatcherName);
                                SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "self_phone", dispatcherTel);
                                closeOnSuccess(tipDialog);
                                // Self dispatch sets local status 18. handleMT then shows reprint
                                // plus a printAgain button carrying BTN_CENTER_FLAG_WAN_CHENG,
                                // which clickPrint turns into a delivered call.
                                selectedDiet.setOrderStatus(18);
                                orderListAdapter.notifyItemChanged(orderListAdapter.getSelectPos());
                                nextBtnStatus(selectedDiet);
                            }

                            @Override
                            public void onFailOrCancel(CtrlResult<Void> result) {
                                String msg = result.getRespMsg();
                                msg = BaseUtil.isNull(msg) ? ApplicationUtil.getApp1().getString(R.string.Order_delivery_failed) : msg;
                                closeOnFail(tipDialog, msg);
                            }
                        });
                    } else {
                        //不是自配送 美团外卖那边配送
                        selectDialog.dismiss();//美团外卖那边配送
                        TipDialog tipDialog = openDialog(ApplicationUtil.getApp1().getString(R.string.loading_modify_please_wait));
                        // Calling a delivery sets local status 3. handleMT then leaves only the
                        // reprint button, because no further step is taken from here for this
                        // order.
                        orderOutFactory.callDelivery(selectedDiet, detailList, new CtrlTask.ICtrlResp<Void>() {
                            @Override
                            public void onSuccess(CtrlResult<Void> result) {
                                closeOnSuccess(tipDialog);
                                selectedDiet.setOrderStatus(3);
                                orderListAdapter.notifyItemChanged(orderListAdapter.getSelectPos());
                                nextBtnStatus(selectedDiet);
                            }

                            @Override
                            public void onFailOrCancel(CtrlResult<Void> result) {
                                String msg = result.getRespMsg();
                                msg = BaseUtil.isNull(msg) ? ApplicationUtil.getApp1().getString(R.string.Order_delivery_failed): msg;
                                closeOnFail(tipDialog, msg);
                            }
                        });
                    }
                });
            } else {//可以配送时间内
                // Within the threshold, the user must first confirm in a two-button dialog; OK
                // then opens the same dispatch choice and runs the same checks and calls as the
                // branch above.
                TipDialog chuCanDialog = new TipDialog(getContext());
                chuCanDialog.show();
                chuCanDialog.setOKText(ApplicationUtil.getApp1().getString(R.string.sure_peisong));
                chuCanDialog.setCancelText(ApplicationUtil.getApp1().getString(R.string.no_sure_peisong));
                chuCanDialog.set2BtnStyle();
                chuCanDialog.setContent(ApplicationUtil.getApp1().getString(R.string.no_bc_time_try_peisong));
                chuCanDialog.setOnClickOk(view -> {
                    chuCanDialog.dismiss();
                    //可自配送 系统配送
                    DispatchSelectDialog selectDialog = new DispatchSelectDialog(getContext());
                    selectDialog.show();
                    selectDialog.setOnCliclOk(view1 -> {
                        boolean selfDispatch = selectDialog.isSelfDispatch();
                        if (selfDispatch) {//自配送
                            String dispatcherName = selectDialog.getDispatcherName();
                            String dispatcherTel = selectDialog.getDispatcherPhone();
                            if (TextUtils.isEmpty(dispatcherName)) {
                                AppHandler.showUIToast(ApplicationUtil.getApp1().getString(R.string.please_enter_peisong_name));
                                return;
                            }
                            if (TextUtils.isEmpty(dispatcherTel)) {
                                AppHandler.showUIToast(ApplicationUtil.getApp1().getString(R.string.please_enter_peisong_phone));
                                return;
                            }

                            if (!dispatcherName.matches("^[\\w\\u4e00-\\u9fa5]{1,20}(?<!_)$")) {
                                AppHandler.showUIToast(ApplicationUtil.getApp1().getString(R.string.peisong_name_error));
                                return;
                            }

                            if (!dispatcherTel.matches("^[1]\\d{10}$")) {
                                AppHandler.showUIToast(ApplicationUtil.getApp1().getString(R.string.peisong_phone_error));
                                return;
                            }
                            selectDialog.dismiss();
                            TipDialog tipDialog = openDialog(ApplicationUtil.getApp1().getString(R.string.loading_modify_please_wait));
                            orderOutFactory.selfDispatch(selectedDiet, detailList, dispatcherName, dispatcherTel, new CtrlTask.ICtrlResp<Void>() {
                                @Override
                                public void onSuccess(CtrlResult<Void> result) {
                                    SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "self_name", dispatcherName);
                                    SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "self_phone", dispatcherTel);
                                    closeOnSuccess(tipDialog);
                                    selectedDiet.setOrderStatus(18);
                                    orderListAdapter.notifyItemChanged(orderListAdapter.getSelectPos());
                                    nextBtnStatus(selectedDiet);
                                }

                                @Override
                                public void onFailOrCancel(CtrlResult<Void> result) {
                                    String msg = result.getRespMsg();
                                    msg = BaseUtil.isNull(msg) ? ApplicationUtil.getApp1().getString(R.string.Order_delivery_failed) : msg;
                                    closeOnFail(tipDialog, msg);
                                }
                            });
                        } else {
                            //不是自配送 美团外卖那边配送
                            selectDialog.dismiss();
                            TipDialog tipDialog = openDialog(ApplicationUtil.getApp1().getString(R.string.loading_modify_please_wait));
                            orderOutFactory.callDelivery(selectedDiet, detailList, new CtrlTask.ICtrlResp<Void>() {
                                @Override
                                public void onSuccess(CtrlResult<Void> result) {
                                    closeOnSuccess(tipDialog);
                                    selectedDiet.setOrderStatus(3);
                                    orderListAdapter.notifyItemChanged(orderListAdapter.getSelectPos());
                                    nextBtnStatus(selectedDiet);
                                }

                                @Override
                                public void onFailOrCancel(CtrlResult<Void> result) {
                                    String msg = result.getRespMsg();
                                    msg = BaseUtil.isNull(msg) ? ApplicationUtil.getApp1().getString(R.string.Order_delivery_failed): msg;
                                    closeOnFail(tipDialog, msg);
                                }
                            });
                        }
                    });

                });
                chuCanDialog.setOnClickCancel(view -> chuCanDialog.dismiss());
            }
        } catch (Exception e) {
            // Catches failures from parsing the creation time and from building the dialogs.
            LogUtil.w("配送异常", e);
        }
    }

    public boolean isLeftBtnVisiable() {
        return leftBtn != null && leftBtn.getVisibility() == View.VISIBLE;
    }

    @OnClick(R.id.finish_btn_order)
    public void clickLeftBtn() {
        // Printing also needs online mode and a connection. The order and item list are checked
        // the same way as in clickCenterBtn.
        if (BaseUtil.isOffline()) {
            DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.this_mode), getActivity());
            return;
        }
        if (!NetworkUtils.isConnected()) {
            DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.net_error_please_check_net_connect), getActivity());
            return;
        }
        DietOrderInfo selectOrder = orderInfoList.get(orderListAdapter.getSelectPos());
        List<DietOrderDetail> detailList = orderDetailAdapter.getDataList();
        if (selectOrder == null || detailList == null) {
            LogUtil.E("selectedDiet is null or detailList is null");
            return;
        }

        Integer integer = btnFlag.get(R.id.finish_btn_order);
        if (integer == null) {
            LogUtil.E("未定义的按键标识，不能识别要干什么");
            return;
        }
        // BTN_LEFT_FLAG_DA_YIN and BTN_LEFT_FLAG_DA_YIN_CHU_DA both print the kitchen bill;
        // handleZiti and handleTang can set both on one button, and the second setText wins.
        if (integer == BTN_LEFT_FLAG_DA_YIN || integer == BTN_LEFT_FLAG_DA_YIN_CHU_DA) {
            LogUtil.I("点击打印厨打");
            // The button is disabled during printing and re-enabled in both callbacks, so repeated
            // taps do not queue duplicate prints.
            leftBtn.setEnabled(false);
            orderOutFactory.printKitBill(selectOrder, detailList, true, new CtrlTask.ICtrlResp<Void>() {
                @Override
                public void onSuccess(CtrlResult<Void> result) {
                    leftBtn.setEnabled(true);
                }

                @Override
                public void onFailOrCancel(CtrlResult<Void> result) {
                    leftBtn.setEnabled(true);
                }
            });
        } else if (integer == BTN_LEFT_FLAG_CHONG_DA) {
            LogUtil.I("点击重打");
            leftBtn.setEnabled(false);
            // A reprint at status 2 or 26 prints only the kitchen bill; later statuses print the
            // kitchen and delivery bills together.
            if (selectOrder.getOrderStatus() == 2 || selectOrder.getOrderStatus() == 26) {
                orderOutFactory.printKitBill(selectOrder, detailList, true, new CtrlTask.ICtrlResp<Void>() {
                    @Override
                    public void onSuccess(CtrlResult<Void> result) {
                        leftBtn.setEnabled(true);
                    }

                    @Override
                    public void onFailOrCancel(CtrlResult<Void> result) {
                        leftBtn.setEnabled(true);
                    }
                });
            } else {
                orderOutFactory.printKitAndDeliverBill(selectOrder, detailList, new CtrlTask.ICtrlResp<Void>() {
                    @Override
                    public void onSuccess(CtrlResult<Void> result) {
                        leftBtn.setEnabled(true);
                    }

                    @Override
                    public void onFailOrCancel(CtrlResult<Void> result) {
                        leftBtn.setEnabled(true);
                    }
                });
            }
        }
    }

    @OnClick(R.id.refresh_btn_order)
    public void refresh() {
        // The keyword is cleared before the offline check, so it is lost even when the reload is
        // refused.
        queryEditText.setText("");
        if (BaseUtil.isOffline()) {
            DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.this_mode), getActivity());
            return;
        }
        loadOrderList();
    }

    /**
     * Reloads the current page after an action and keeps the acted-on order selected by matching
     * its id. If that order has moved off the page, it falls back to the first row. No keyword
     * filter is applied here, so the list shows the whole page.
     */
    private void refreshAtPosition(DietOrderInfo lastSelectedOrder) {
        orderOutFactory.findAllOrderInfo(page, pageOption, new CtrlTask.ICtrlResp<List<DietOrderInfo>>() {
            @Override
            public void onSuccess(CtrlResult<List<DietOrderInfo>> result) {
                orderInfoList = result.getData();
                // The same natural-order sort as loadOrderList, so positions match what the user
                // saw before the action.
                Collections.sort(orderInfoList);
                if (!orderInfoList.isEmpty()) {
                    showPageView.setText(String.format("共%d条记录", orderInfoList.size()));  //显示当前页前订单总条目数
                    boolean find = false;
                    for (int i = 0; i < orderInfoList.size(); i++) {
                        DietOrderInfo dietOrderInfo = orderInfoList.get(i);
                        // Setting the selected position before the data means the adapter's first
                        // draw already highlights the found row.
                        if (dietOrderInfo.getId() == lastSelectedOrder.getId()) {
                            find = true;
                            orderListAdapter.setSelectPos(i);
                            orderListAdapter.setData(orderInfoList);
                            loadDetailByIdAndChangeBtn(dietOrderInfo);
                            break;
                        }
                    }
                    if (!find) {//刷新不到就还是显示第一个订单的信息
                        orderListAdapter.setSelectPos(0);
                        orderListAdapter.setData(orderInfoList);
                        loadDetailByIdAndChangeBtn(orderInfoList.get(0));
                    }
                } else {
                    orderListAdapter.setData(null);
                    loadDetailByIdAndChangeBtn(null);
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<List<DietOrderInfo>> result) {
                orderListAdapter.setData(null);
                loadDetailByIdAndChangeBtn(null);
            }
        });
    }

    @OnClick(R.id.refresh_auto_finish)
    public void autoFinish() {
        // Confirms before asking the factory to complete the qualifying orders of all pages in one
        // call.
        if (BaseUtil.isOffline()) {
            DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.this_mode), getActivity());
            return;
        }
        LogUtil.I("【click批量完成】");
        TipDialog tipDialog = new TipDialog(getContext());
        tipDialog.show();
        tipDialog.setContent("是否将当前微餐厅待完成的订单全部操作完成？符合条件的订单状态（堂食单：已接单，自提单：已接单，配送单：配送方式为自配送，并且配送状态为配送中）");
        tipDialog.setOnClickOk(view -> {
            // The same dialog is reused as a progress notice with its buttons removed, which
            // prevents a second submit while the call runs.
            tipDialog.setContent("正在处理中，请稍等。。。");
            tipDialog.setNoneBtnStyle();

            orderOutFactory.autoFinish(new CtrlTask.ICtrlResp<Void>() {
                @Override
                public void onSuccess(CtrlResult<Void> result) {
                    tipDialog.dismiss();
                    DialogShowManager.show(result.getRespMsg(), getContext());
                    // refresh clears the keyword and reloads the current page, so the completed
                    // orders' new statuses appear.
                    refresh();
                }

                @Override
                public void onFailOrCancel(CtrlResult<Void> result) {
                    tipDialog.dismiss();
                    DialogShowManager.show(result.getRespMsg(), getContext());
                }
            });
        });
    }

    public boolean isPrintAgainVisiable() {
        return printAgain != null && printAgain.getVisibility() == View.VISIBLE;
    }

    @OnClick(R.id.print_btn_order_bill)
    public void clickPrint() {
        // The printAgain button serves four roles, chosen by its flag: bill print, delivery print,
        // meal-ready notice and marking as delivered.
        if (BaseUtil.isOffline()) {
            DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.this_mode), getActivity());
            return;
        }
        if (!NetworkUtils.isConnected()) {
            DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.net_error_please_check_net_connect), getActivity());
            return;
        }
        DietOrderInfo selectedDiet = orderInfoList.get(orderListAdapter.getSelectPos());
        List<DietOrderDetail> detailList = orderDetailAdapter.getDataList();
        if (selectedDiet == null || detailList == null) {
            LogUtil.E("selectedDiet is null or detailList is null");
            return;
        }

        Integer integer = btnFlag.get(R.id.print_btn_order_bill);
        if (integer == null) {
            LogUtil.E("未定义的按键标识，不能识别要干什么");
            return;
        }
        if (integer == BTN_PRINT_AGAIN_FLAG_ZHANG_DAN) {
            LogUtil.I("点击打印账单");
            printAgain.setEnabled(false);
            // Orders that isXianFuMqtt accepts get the delivery-style bill; others get the
            // reckoning bill.
            if (isXianFuMqtt(selectedDiet)) {
                orderOutFactory.printDeliverBill(selectedDiet, detailList, true, new CtrlTask.ICtrlResp<Void>() {
                    @Override
                    public void onSuccess(CtrlResult<Void> result) {
                        printAgain.setEnabled(true);
                    }

                    @Override
                    public void onFailOrCancel(CtrlResult<Void> result) {
                        printAgain.setEnabled(true);
                    }
                });
            } else {
                //对账单
                orderOutFactory.printReckoningBill(selectedDiet, detailList, true, new CtrlTask.ICtrlResp<Void>() {
                    @Override
                    public void onSuccess(CtrlResult<Void> result) {
                        printAgain.setEnabled(true);
                    }

                    @Override
                    public void onFailOrCancel(CtrlResult<Void> result) {
                        printAgain.setEnabled(true);
                    }
                });
            }
        } else if (integer == BTN_PRINT_AGAIN_FLAG_PEI_SONG) {
            LogUtil.I("点击打印配送");
            //配送单
            printAgain.setEnabled(false);
            orderOutFactory.printDeliverBill(selectedDiet, detailList, true, new CtrlTask.ICtrlResp<Void>() {
                @Override
                public void onSuccess(CtrlResult<Void> result) {
                    printAgain.setEnabled(true);
                }

                @Override
                public void onFailOrCancel(CtrlResult<Void> result) {
                    printAgain.setEnabled(true);
                }
            });
        } else if (integer == BTN_CENTER_FLAG_CHU_CAN) {
            // Uses the same threshold as dispatchMT. Past it, the meal-ready call is sent at once
            // with true as its first argument; within it, the user must confirm and the call is
            // sent with false.
            LogUtil.I("点击出餐，目前仅美团有此功能");
            try {
                long orderTime = DateUtil.getTime(selectedDiet.getCreateAt());//订单创建时间
                long nowTime = System.currentTimeMillis();//当前系统时间
                if (nowTime - orderTime > AppBaseData.getInstance().getChucanTime() * 1000L * 60 * 5) {
                    //超过能出餐时间
                    TipDialog tipDialog = openDialog(ApplicationUtil.getApp1().getString(R.string.loading_modify_please_wait));
                    orderOutFactory.chuCan(true, selectedDiet, new CtrlTask.ICtrlResp<Void>() {
                        @Override
                        public void onSuccess(CtrlResult<Void> result) {
                            closeOnSuccess(tipDialog);
                            //刷新
                            refreshAtPosition(selectedDiet);
                        }

                        @Override
                        public void onFailOrCancel(CtrlResult<Void> result) {
                            String msg = result.getRespMsg();
                            msg = BaseUtil.isNull(msg) ? ApplicationUtil.getApp1().getString(R.string.Order_chucan_failed): msg;
                            closeOnFail(tipDialog, msg);
                        }
                    });
                } else {
                    //可以出餐时间内
                    TipDialog chuCanDialog = new TipDialog(getContext());
                    chuCanDialog.show();
                    chuCanDialog.setOKText(ApplicationUtil.getApp1().getString(R.string.sure_chucan));
                    chuCanDialog.setCancelText(ApplicationUtil.getApp1().getString(R.string.no_sure_chucan));
                    chuCanDialog.set2BtnStyle();
                    chuCanDialog.setContent(ApplicationUtil.getApp1().getString(R.string.no_bc_time_try_chucan));
                    chuCanDialog.setOnClickOk(view -> {
                        chuCanDialog.dismiss();
                        TipDialog tipDialog = openDialog(ApplicationUtil.getApp1().getString(R.string.loading_modify_please_wait));
                        orderOutFactory.chuCan(false, selectedDiet, new CtrlTask.ICtrlResp<Void>() {
                            @Override
                            public void onSuccess(CtrlResult<Void> result) {
                                closeOnSuccess(tipDialog);
                                //刷新
                                refreshAtPosition(selectedDiet);
                            }

                            @Override
                            public void onFailOrCancel(CtrlResult<Void> result) {
                                String msg = result.getRespMsg();
                                msg = BaseUtil.isNull(msg) ? ApplicationUtil.getApp1().getString(R.string.Order_chucan_failed): msg;
                                closeOnFail(tipDialog, msg);
                            }
                        });
                    });
                    chuCanDialog.setOnClickCancel(view -> chuCanDialog.dismiss());
                }
            } catch (Exception e) {
                LogUtil.w("出餐错误", e);
            }
        } else if (integer == BTN_CENTER_FLAG_WAN_CHENG) {
            //订单送达
            TipDialog tipDialog = openDialog(ApplicationUtil.getApp1().getString(R.string.loading_modify_please_wait));
            // Marking as delivered needs only the order id. On success the local order is set to
            // status 6 and the buttons are recomputed.
            orderOutFactory.delivered(selectedDiet.getId(), new CtrlTask.ICtrlResp<Void>() {
                @Override
                public void onSuccess(CtrlResult<Void> result) {
                    closeOnSuccess(tipDialog);
                    selectedDiet.setOrderStatus(6);
                    orderListAdapter.notifyItemChanged(orderListAdapter.getSelectPos());
                    nextBtnStatus(selectedDiet);
                }

                @Override
                public void onFailOrCancel(CtrlResult<Void> result) {
                    String msg = result.getRespMsg();
                    msg = BaseUtil.isNull(msg) ? ApplicationUtil.getApp1().getString(R.string.Order_songda_failed) : msg;
                    closeOnFail(tipDialog, msg);
                }
            });
        }
    }

    //没有桌号，或者非支付方式5且已支付时返回true
    public static boolean isXianFuMqtt(DietOrderInfo selectedDiet) {
        // A missing table code returns true whatever the payment. Otherwise it is true only when
        // payWay is not 5 and payStatus is 1. For example, a table order with payWay 2 and
        // payStatus 1 gives true, while payWay 5 gives false.
        if (BaseUtil.isNull(selectedDiet.getTableCode())) return true;
        return selectedDiet.getPayWay() != 5
                && selectedDiet.getPayStatus() == 1;
    }

    /**
     * Collects a reason category and a free-text reason, both required, before calling
     * rejectOrder. On success the local order is not changed, so the row is redrawn and the
     * buttons are recomputed from its unchanged status.
     */
    private void inputRefuseReason(DietOrderInfo selectOrder, List<DietOrderDetail> detailList) {
        RefuseAcceptDialog dialog = new RefuseAcceptDialog(getContext());
        dialog.setEleMode(false);
        dialog.show();
        dialog.setOkOnClick(view -> {
            // Index 0 holds the chosen reason category and index 1 the detailed text; an empty
            // value at either index keeps the dialog open with a toast.
            String[] mtReason = dialog.getMTReason();
            if (TextUtils.isEmpty(mtReason[0])) {
                AppHandler.showUIToast(ApplicationUtil.getApp1().getString(R.string.please_select_reject_reason));
                return;
            }
            if (TextUtils.isEmpty(mtReason[1])) {
                AppHandler.showUIToast(ApplicationUtil.getApp1().getString(R.string.please_enter_specific_reasons));
                return;
            }
            dialog.dismiss();
            TipDialog tipDialog = openDialog(ApplicationUtil.getApp1().getString(R.string.loading_modify_please_wait));
            orderOutFactory.rejectOrder(selectOrder, detailList, mtReason[0], mtReason[1], new CtrlTask.ICtrlResp<Void>() {
                @Override
                public void onSuccess(CtrlResult<Void> result) {
                    closeOnSuccess(tipDialog);
                    orderListAdapter.notifyItemChanged(orderListAdapter.getSelectPos());
                    nextBtnStatus(selectOrder);
                }

                @Override
                public void onFailOrCancel(CtrlResult<Void> result) {
                    String msg = result.getRespMsg();
                    msg = BaseUtil.isNull(msg) ? ApplicationUtil.getApp1().getString(R.string.Operation_failed): msg;
                    closeOnFail(tipDialog, msg);
                }
            });
        });
    }

    /**
     * Used to reject a refund request at status 10: the typed reason goes to disagreeRefund with
     * the order id and an empty first argument.
     */
    private void inputRefuseCancelReason(DietOrderInfo selectOrder) {
        TakeOutRefuseDialog dialog = new TakeOutRefuseDialog(getContext());
        dialog.show();
        dialog.setOnClickOk(view -> {
            String refuseReason = dialog.getRefuseReason();
            if (TextUtils.isEmpty(refuseReason)) {
                AppHandler.showUIToast(ApplicationUtil.getApp1().getString(R.string.please_enter_cancel_order_reason));
                return;
            }
            dialog.dismiss();
            TipDialog tipDialog = openDialog(ApplicationUtil.getApp1().getString(R.string.loading_modify_please_wait));
            orderOutFactory.disagreeRefund("", selectOrder.getId(), refuseReason, new CtrlTask.ICtrlResp<Void>() {
                @Override
                public void onSuccess(CtrlResult<Void> result) {
                    closeOnSuccess(tipDialog);
                    // After a refused refund, refresh reloads the current page and selects its
                    // first row, not necessarily this order.
                    refresh();
                }

                @Override
                public void onFailOrCancel(CtrlResult<Void> result) {
                    String msg = result.getRespMsg();
                    msg = BaseUtil.isNull(msg) ? ApplicationUtil.getApp1().getString(R.string.Operation_failed): msg;
                    closeOnFail(tipDialog, msg);
                }
            });
        });
    }

    /**
     * Picks the button layout from the order mode: 2, 1, 11 or 12, and 4 each have their own
     * handler, and every other mode uses handleMT. A null order hides all four buttons. A status
     * that the chosen handler does not list leaves the buttons as the previous order set them.
     */
    private void nextBtnStatus(DietOrderInfo di) {
        if (di == null) {
            rightBtn.setVisibility(View.INVISIBLE);
            centerBtn.setVisibility(View.INVISIBLE);
            leftBtn.setVisibility(View.INVISIBLE);
            printAgain.setVisibility(View.INVISIBLE);
            return;
        }
        int orderStatus = di.getOrderStatus();
        int orderMode = di.getOrderMode();
        int payStatus = di.getPayStatus();
        LogUtil.D("orderStatus:" + orderStatus + ",orderMode:" + orderMode + ",payStatus:" + payStatus);
        if (orderMode == 2) {//自提
            handleZiti(di.getPayAt(), orderStatus, payStatus, di.getPayWay());
        } else if (orderMode == 1) {//堂食
            handleTang(di.getPayAt(), orderStatus, payStatus, di.getPayWay());
        } else if (orderMode == 11 || orderMode == 12) {//拼单
            handlePM(orderStatus, di.getFlashOrderType());
        } else if (orderMode == 4) {
            handleOut(orderStatus);
        } else {
            handleMT(orderStatus, payStatus, di.getDispatchType());
        }
    }

    /**
     * 拼单按键的显示逻辑
     *
     * @param orderStatus 订单状态
     * @param fType       闪购订单类型
     */
    private void handlePM(int orderStatus, int fType) {
        // Layout for modes 11 and 12 by status. Status 1 offers reject and take. Status 2 offers
        // print, reject, and delivery (flashOrderType 4) or complete. Status 3 adds kitchen print
        // and delivery print. Statuses 15 and 24 drop complete. Status 9 hides everything, and
        // status 4 leaves only kitchen print and bill print.
        if (orderStatus == 1) {//接单:1 拒绝:6
            rightBtn.setVisibility(View.VISIBLE);//拒绝
            setText(ApplicationUtil.getApp1().getString(R.string.reject), rightBtn, BTN_RIGHT_FLAG_JU_JUE);

            centerBtn.setVisibility(View.VISIBLE);//接单
            setText(ApplicationUtil.getApp1().getString(R.string.Take_orders), centerBtn, BTN_CENTER_FLAG_JIE_DAN);

            leftBtn.setVisibility(View.INVISIBLE);

            printAgain.setVisibility(View.INVISIBLE);
        } else if (orderStatus == 2) {//打印:9 配送:2/完成:4 拒绝:6
            leftBtn.setVisibility(View.VISIBLE);//打印 厨打
            setText(ApplicationUtil.getApp1().getString(R.string.print), leftBtn, BTN_LEFT_FLAG_DA_YIN);

            // flashOrderType 4 matches the delivery-time label in loadDetailByIdAndChangeBtn;
            // those orders go through the delivery step, and the rest are completed directly.
            if (fType == 4) {
                centerBtn.setVisibility(View.VISIBLE);
                setText(ApplicationUtil.getApp1().getString(R.string.peisong), centerBtn, BTN_CENTER_FLAG_PEI_SONG);
            } else {
                centerBtn.setVisibility(View.VISIBLE);//点击完成
                setText(ApplicationUtil.getApp1().getString(R.string.complete), centerBtn, BTN_CENTER_FLAG_WAN_CHENG);
            }

            rightBtn.setVisibility(View.VISIBLE);//拒绝
            setText(ApplicationUtil.getApp1().getString(R.string.reject), rightBtn, BTN_RIGHT_FLAG_JU_JUE);

            printAgain.setVisibility(View.INVISIBLE);
        } else if (orderStatus == 3) {//打印配送 打印厨打 完成 拒绝
            leftBtn.setVisibility(View.VISIBLE);//打印厨打
            centerBtn.setVisibility(View.VISIBLE);//点击完成
            setText(ApplicationUtil.getApp1().getString(R.string.complete), centerBtn, BTN_CENTER_FLAG_WAN_CHENG);

            rightBtn.setVisibility(View.VISIBLE);//拒绝
            setText(ApplicationUtil.getApp1().getString(R.string.reject), rightBtn, BTN_RIGHT_FLAG_JU_JUE);

            // The left button's role is set after its visibility, but both happen in this one
            // call, so nothing can click it in between.
            setText(kitOrBeiHuo(), leftBtn, BTN_LEFT_FLAG_DA_YIN_CHU_DA);

            printAgain.setVisibility(View.VISIBLE);
            setText(ApplicationUtil.getApp1().getString(R.string.print_peisong), printAgain, BTN_PRINT_AGAIN_FLAG_PEI_SONG);
        } else if (orderStatus == 15 || orderStatus == 24) {
            // At statuses 15 and 24, completing is not offered, but rejecting and both prints stay
            // available.
            leftBtn.setVisibility(View.VISIBLE);//打印厨打
            centerBtn.setVisibility(View.INVISIBLE);//点击完成
            rightBtn.setVisibility(View.VISIBLE);//拒绝
            setText(ApplicationUtil.getApp1().getString(R.string.reject), rightBtn, BTN_RIGHT_FLAG_JU_JUE);
            printAgain.setVisibility(View.VISIBLE);
            setText(ApplicationUtil.getApp1().getString(R.string.print_peisong), printAgain, BTN_PRINT_AGAIN_FLAG_PEI_SONG);
            setText(kitOrBeiHuo(), leftBtn, BTN_LEFT_FLAG_DA_YIN_CHU_DA);
        } else if (orderStatus == 9) {
            leftBtn.setVisibility(View.INVISIBLE);//打印厨打
            centerBtn.setVisibility(View.INVISIBLE);//点击完成
            rightBtn.setVisibility(View.INVISIBLE);//拒绝
            printAgain.setVisibility(View.INVISIBLE);
        } else if (orderStatus == 4) {
            // Status 4 keeps the two print buttons only, with printAgain switched to the bill
            // role.
            leftBtn.setVisibility(View.VISIBLE);//打印厨打
            centerBtn.setVisibility(View.INVISIBLE);//点击完成
            rightBtn.setVisibility(View.INVISIBLE);//拒绝
            printAgain.setVisibility(View.VISIBLE);
            setText(kitOrBeiHuo(), leftBtn, BTN_LEFT_FLAG_DA_YIN_CHU_DA);
            setText(ApplicationUtil.getApp1().getString(R.string.Print_bill), printAgain, BTN_PRINT_AGAIN_FLAG_ZHANG_DAN);
        }
    }


    //外卖按钮显示的逻辑
    private void handleOut(int orderStatus) {
        // Layout for mode 4. It follows the mode 11/12 table, except that status 2 always offers
        // delivery, status 4 also offers the refund (TUI_DAN) button, and status 6 hides
        // everything.
        if (orderStatus == 1) {//接单:1 拒绝:6
            rightBtn.setVisibility(View.VISIBLE);//拒绝
            setText(ApplicationUtil.getApp1().getString(R.string.reject), rightBtn, BTN_RIGHT_FLAG_JU_JUE);

            centerBtn.setVisibility(View.VISIBLE);//接单
            setText(ApplicationUtil.getApp1().getString(R.string.Take_orders), centerBtn, BTN_CENTER_FLAG_JIE_DAN);

            leftBtn.setVisibility(View.INVISIBLE);

            printAgain.setVisibility(View.INVISIBLE);
        } else if (orderStatus == 2) {//打印:9 配送:2 拒绝:6
            leftBtn.setVisibility(View.VISIBLE);//打印 厨打
            setText(ApplicationUtil.getApp1().getString(R.string.print), leftBtn, BTN_LEFT_FLAG_DA_YIN);

            centerBtn.setVisibility(View.VISIBLE);//配送
            setText(ApplicationUtil.getApp1().getString(R.string.peisong), centerBtn, BTN_CENTER_FLAG_PEI_SONG);

            rightBtn.setVisibility(View.VISIBLE);//拒绝
            setText(ApplicationUtil.getApp1().getString(R.string.reject), rightBtn, BTN_RIGHT_FLAG_JU_JUE);

            printAgain.setVisibility(View.INVISIBLE);
        } else if (orderStatus == 3) {//打印配送 打印厨打 完成 拒绝
            leftBtn.setVisibility(View.VISIBLE);//打印厨打
            centerBtn.setVisibility(View.VISIBLE);//点击完成
            setText(ApplicationUtil.getApp1().getString(R.string.complete), centerBtn, BTN_CENTER_FLAG_WAN_CHENG);

            rightBtn.setVisibility(View.VISIBLE);//拒绝
            setText(ApplicationUtil.getApp1().getString(R.string.reject), rightBtn, BTN_RIGHT_FLAG_JU_JUE);

            setText(kitOrBeiHuo(), leftBtn, BTN_LEFT_FLAG_DA_YIN_CHU_DA);

            printAgain.setVisibility(View.VISIBLE);
            setText(ApplicationUtil.getApp1().getString(R.string.print_peisong), printAgain, BTN_PRINT_AGAIN_FLAG_PEI_SONG);
        } else if (orderStatus == 15 || orderStatus == 24) {
            leftBtn.setVisibility(View.VISIBLE);//打印厨打
            centerBtn.setVisibility(View.INVISIBLE);//点击完成
            rightBtn.setVisibility(View.VISIBLE);//拒绝
            setText(ApplicationUtil.getApp1().getString(R.string.reject), rightBtn, BTN_RIGHT_FLAG_JU_JUE);
            printAgain.setVisibility(View.VISIBLE);
            setText(ApplicationUtil.getApp1().getString(R.string.print_peisong), printAgain, BTN_PRINT_AGAIN_FLAG_PEI_SONG);
            setText(kitOrBeiHuo(), leftBtn, BTN_LEFT_FLAG_DA_YIN_CHU_DA);
        } else if (orderStatus == 9) {
            leftBtn.setVisibility(View.INVISIBLE);//打印厨打
            centerBtn.setVisibility(View.INVISIBLE);//点击完成
            rightBtn.setVisibility(View.INVISIBLE);//拒绝
            printAgain.setVisibility(View.INVISIBLE);
        } else if (orderStatus == 4) {
            leftBtn.setVisibility(View.VISIBLE);//打印厨打
            rightBtn.setVisibility(View.INVISIBLE);//拒绝
            printAgain.setVisibility(View.VISIBLE);
            // The refund (TUI_DAN) flag on centerBtn sends clickCenterBtn into its refund confirm
            // dialog.
            centerBtn.setVisibility(View.VISIBLE);//退单
            setText(kitOrBeiHuo(), leftBtn, BTN_LEFT_FLAG_DA_YIN_CHU_DA);
            setText(ApplicationUtil.getApp1().getString(R.string.Print_bill), printAgain, BTN_PRINT_AGAIN_FLAG_ZHANG_DAN);
            setText(ApplicationUtil.getApp1().getString(R.string.chargeback_chargeback), centerBtn, BTN_CENTER_FLAG_TUI_DAN);
        } else if (orderStatus == 6) {
            leftBtn.setVisibility(View.INVISIBLE);//打印厨打
            rightBtn.setVisibility(View.INVISIBLE);//拒绝
            printAgain.setVisibility(View.INVISIBLE);
            centerBtn.setVisibility(View.INVISIBLE);//点击完成
        }
    }


    //自提按钮显示的逻辑
    private void handleZiti(String payAt, int orderStatus, int payStatus, int payWay) {
        // Layout for pickup (mode 2) by status. Status 1 offers reject and take. Statuses 4 to 7
        // offer kitchen print, bill print and possibly refund. Status 2 depends on payment, and
        // statuses 9 and 10 hide everything.
        if (orderStatus == 1) {
            rightBtn.setVisibility(View.VISIBLE);//拒绝
            setText(ApplicationUtil.getApp1().getString(R.string.reject), rightBtn, BTN_RIGHT_FLAG_JU_JUE);

            centerBtn.setVisibility(View.VISIBLE);//接单
            setText(ApplicationUtil.getApp1().getString(R.string.Take_orders), centerBtn, BTN_CENTER_FLAG_JIE_DAN);

            leftBtn.setVisibility(View.INVISIBLE);

            printAgain.setVisibility(View.INVISIBLE);
        } else if (orderStatus == 4
                || orderStatus == 5
                || orderStatus == 7
                || orderStatus == 6) {
            leftBtn.setVisibility(View.VISIBLE);//打印厨打
            rightBtn.setVisibility(View.INVISIBLE);//拒绝
            printAgain.setVisibility(View.VISIBLE);//打印账单
            setText(kitOrBeiHuo(), leftBtn, BTN_LEFT_FLAG_DA_YIN_CHU_DA);
            setText(ApplicationUtil.getApp1().getString(R.string.Print_bill), printAgain, BTN_PRINT_AGAIN_FLAG_ZHANG_DAN);
            String timeNow = SntpTimeManager.getInstance().getFormatSystemTime();
            // Refund is offered only when payStatus is not 3, payWay is not 5, and DateUtil.isIn24
            // accepts payAt against the SNTP-based current time. For example, payStatus 1, payWay
            // 2 and a payAt it accepts show the refund button.
            if (payStatus == 3 || payWay == 5 || !DateUtil.isIn24(payAt, timeNow)) {//不可退单时隐藏
                centerBtn.setVisibility(View.INVISIBLE);
            } else {
                centerBtn.setVisibility(View.VISIBLE);//退单
                setText(ApplicationUtil.getApp1().getString(R.string.chargeback_chargeback), centerBtn, BTN_CENTER_FLAG_TUI_DAN);
            }
        } else if (orderStatus == 2) {
            // An unpaid order (payStatus 0) at status 2 can only be kitchen-printed; paying
            // unlocks complete, reject and bill print.
            if (payStatus == 0) {//是否收款
                rightBtn.setVisibility(View.INVISIBLE);//拒绝
                centerBtn.setVisibility(View.INVISIBLE);//点击完成
                printAgain.setVisibility(View.INVISIBLE);//打印
                leftBtn.setVisibility(View.VISIBLE);//打印厨打
                setText(kitOrBeiHuo(), leftBtn, BTN_LEFT_FLAG_DA_YIN_CHU_DA);
            } else {//收款
                leftBtn.setVisibility(View.VISIBLE);//打印 厨打
                setText(ApplicationUtil.getApp1().getString(R.string.print), leftBtn, BTN_LEFT_FLAG_DA_YIN);

                centerBtn.setVisibility(View.VISIBLE);//点击完成
                setText(ApplicationUtil.getApp1().getString(R.string.complete), centerBtn, BTN_CENTER_FLAG_WAN_CHENG);

                rightBtn.setVisibility(View.VISIBLE);//拒绝
                setText(ApplicationUtil.getApp1().getString(R.string.reject), rightBtn, BTN_RIGHT_FLAG_JU_JUE);

                // This second setText on leftBtn overwrites the one above, so the button ends with
                // the kitchen-print text and flag 11 rather than flag 9; clickLeftBtn treats both
                // flags the same way.
                setText(kitOrBeiHuo(), leftBtn, BTN_LEFT_FLAG_DA_YIN_CHU_DA);
                printAgain.setVisibility(View.VISIBLE);
                setText(ApplicationUtil.getApp1().getString(R.string.Print_bill), printAgain, BTN_PRINT_AGAIN_FLAG_ZHANG_DAN);
            }
        } else if (orderStatus == 9 || orderStatus == 10) {
            rightBtn.setVisibility(View.INVISIBLE);//拒绝
            centerBtn.setVisibility(View.INVISIBLE);//点击完成
            leftBtn.setVisibility(View.INVISIBLE);//打印厨打
            printAgain.setVisibility(View.INVISIBLE);//打印
        }
    }

    //配送按钮显示的逻辑
    private void handleMT(int orderStatus, int payStatus, int dispatchType) {
        // Layout for every mode without its own handler. Status 1 offers reject and take. Statuses
        // 9, 6 and 4 offer reprint only. Statuses 2 and 26 offer reject, delivery and reprint.
        // Status 10 offers a refund decision when payStatus is 2. Status 11 offers delivery and
        // reprint. Statuses 3 and 18 offer reprint, and status 18 also offers marking as
        // delivered.
        if (orderStatus == 1) {//接单:1 拒绝:6
            rightBtn.setVisibility(View.VISIBLE);//拒绝
            setText(ApplicationUtil.getApp1().getString(R.string.reject), rightBtn, BTN_RIGHT_FLAG_JU_JUE);

            centerBtn.setVisibility(View.VISIBLE);//接单
            setText(ApplicationUtil.getApp1().getString(R.string.Take_orders), centerBtn, BTN_CENTER_FLAG_JIE_DAN);

            leftBtn.setVisibility(View.INVISIBLE);

            printAgain.setVisibility(View.INVISIBLE);
        } else if (orderStatus == 9 || orderStatus == 6 || orderStatus == 4) {
            rightBtn.setVisibility(View.INVISIBLE);//拒绝
            centerBtn.setVisibility(View.INVISIBLE);//点击完成
            leftBtn.setVisibility(View.VISIBLE);//重打
            printAgain.setVisibility(View.INVISIBLE);
            setText(ApplicationUtil.getApp1().getString(R.string.thump), leftBtn, BTN_LEFT_FLAG_CHONG_DA);
        } else if (orderStatus == 2 || orderStatus == 26) {
            rightBtn.setVisibility(View.VISIBLE);//拒绝
            setText(ApplicationUtil.getApp1().getString(R.string.reject), rightBtn, BTN_RIGHT_FLAG_JU_JUE);

            centerBtn.setVisibility(View.VISIBLE);//配送
            setText(ApplicationUtil.getApp1().getString(R.string.peisong), centerBtn, BTN_CENTER_FLAG_PEI_SONG);

            leftBtn.setVisibility(View.VISIBLE);//重打
            setText(ApplicationUtil.getApp1().getString(R.string.thump), leftBtn, BTN_LEFT_FLAG_CHONG_DA);
            // At status 26 the printAgain button stays hidden. At status 2 it becomes the
            // meal-ready button only when AppBaseData has that feature switched on.
            if (orderStatus == 26) {
                printAgain.setVisibility(View.INVISIBLE);
            } else if (AppBaseData.getInstance().isOpenChuCan()) {
                printAgain.setVisibility(View.VISIBLE);
                setText(ApplicationUtil.getApp1().getString(R.string.chucan), printAgain, BTN_CENTER_FLAG_CHU_CAN);
            }
        } else if (orderStatus == 10) {
            // Reject and agree appear only when payStatus is 2; any other payment state at status
            // 10 hides all four buttons.
            if (payStatus == 2) {
                rightBtn.setVisibility(View.VISIBLE);//拒绝
                setText(ApplicationUtil.getApp1().getString(R.string.reject), rightBtn, BTN_RIGHT_FLAG_JU_JUE);

                centerBtn.setVisibility(View.VISIBLE);//同意
                setText(ApplicationUtil.getApp1().getString(R.string.agree_agree), centerBtn, BTN_CENTER_FLAG_TONG_YI);

                leftBtn.setVisibility(View.INVISIBLE);

                printAgain.setVisibility(View.INVISIBLE);
            } else {
                rightBtn.setVisibility(View.INVISIBLE);//拒绝
                centerBtn.setVisibility(View.INVISIBLE);//同意
                leftBtn.setVisibility(View.INVISIBLE);
                printAgain.setVisibility(View.INVISIBLE);
            }
        } else if (orderStatus == 11) {
            // Status 11 sets only the delivery and reprint buttons and does not touch reject or
            // printAgain.
            centerBtn.setVisibility(View.VISIBLE);//配送
            setText(ApplicationUtil.getApp1().getString(R.string.peisong), centerBtn, BTN_CENTER_FLAG_PEI_SONG);

            leftBtn.setVisibility(View.VISIBLE);//重打
            setText(ApplicationUtil.getApp1().getString(R.string.thump), leftBtn, BTN_LEFT_FLAG_CHONG_DA);
        } else if (orderStatus == 3 || orderStatus == 18) {
            rightBtn.setVisibility(View.INVISIBLE);//拒绝
            leftBtn.setVisibility(View.VISIBLE);//重打
            setText(ApplicationUtil.getApp1().getString(R.string.thump), leftBtn, BTN_LEFT_FLAG_CHONG_DA);
            centerBtn.setVisibility(View.INVISIBLE);

            // At status 18 the printAgain button takes the service label and the WAN_CHENG flag,
            // which clickPrint maps to the delivered call; at status 3 it is hidden.
            if (orderStatus == 18) {
                printAgain.setVisibility(View.VISIBLE);
                setText(ApplicationUtil.getApp1().getString(R.string.service), printAgain, BTN_CENTER_FLAG_WAN_CHENG);
            } else {
                printAgain.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void handleTang(String payAt, int orderStatus, int payStatus, int payWay) {
        // Layout for dine-in (mode 1). Its status rules are the same as handleZiti's, including
        // the payment gate at status 2 and the refund conditions at statuses 4 to 7.
        if (orderStatus == 1) {
            rightBtn.setVisibility(View.VISIBLE);//拒绝
            setText(ApplicationUtil.getApp1().getString(R.string.reject), rightBtn, BTN_RIGHT_FLAG_JU_JUE);

            centerBtn.setVisibility(View.VISIBLE);//接单
            setText(ApplicationUtil.getApp1().getString(R.string.Take_orders), centerBtn, BTN_CENTER_FLAG_JIE_DAN);

            leftBtn.setVisibility(View.INVISIBLE);

            printAgain.setVisibility(View.INVISIBLE);
        } else if (orderStatus == 2) {
            if (payStatus == 0) {//是否收款
                rightBtn.setVisibility(View.INVISIBLE);//拒绝
                centerBtn.setVisibility(View.INVISIBLE);//点击完成
                printAgain.setVisibility(View.INVISIBLE);//打印
                leftBtn.setVisibility(View.VISIBLE);//打印厨打
                setText(kitOrBeiHuo(), leftBtn, BTN_LEFT_FLAG_DA_YIN_CHU_DA);
            } else {//收款
                leftBtn.setVisibility(View.VISIBLE);//打印 厨打
                setText(ApplicationUtil.getApp1().getString(R.string.print), leftBtn, BTN_LEFT_FLAG_DA_YIN);

                centerBtn.setVisibility(View.VISIBLE);//点击完成
                setText(ApplicationUtil.getApp1().getString(R.string.complete), centerBtn, BTN_CENTER_FLAG_WAN_CHENG);

                rightBtn.setVisibility(View.VISIBLE);//拒绝
                setText(ApplicationUtil.getApp1().getString(R.string.reject), rightBtn, BTN_RIGHT_FLAG_JU_JUE);

                setText(kitOrBeiHuo(), leftBtn, BTN_LEFT_FLAG_DA_YIN_CHU_DA);
                printAgain.setVisibility(View.VISIBLE);
                setText(ApplicationUtil.getApp1().getString(R.string.Print_bill), printAgain, BTN_PRINT_AGAIN_FLAG_ZHANG_DAN);
            }
        } else if (orderStatus == 4
                || orderStatus == 5
                || orderStatus == 7
                || orderStatus == 6) {
            leftBtn.setVisibility(View.VISIBLE);//打印厨打
            rightBtn.setVisibility(View.INVISIBLE);//拒绝
            printAgain.setVisibility(View.VISIBLE);//打印账单
            setText(kitOrBeiHuo(), leftBtn, BTN_LEFT_FLAG_DA_YIN_CHU_DA);
            setText(ApplicationUtil.getApp1().getString(R.string.Print_bill), printAgain, BTN_PRINT_AGAIN_FLAG_ZHANG_DAN);
            String timeNow = SntpTimeManager.getInstance().getFormatSystemTime();
            // The same refund gate as handleZiti: it needs payStatus other than 3, payWay other
            // than 5, and a payAt that DateUtil.isIn24 accepts.
            if (payStatus == 3 || payWay == 5 || !DateUtil.isIn24(payAt, timeNow)) {//不可退单时隐藏
                centerBtn.setVisibility(View.INVISIBLE);
            } else {
                centerBtn.setVisibility(View.VISIBLE);//退单
                setText(ApplicationUtil.getApp1().getString(R.string.chargeback_chargeback), centerBtn, BTN_CENTER_FLAG_TUI_DAN);
            }
        } else if (orderStatus == 9 || orderStatus == 10) {
            rightBtn.setVisibility(View.INVISIBLE);//拒绝
            centerBtn.setVisibility(View.INVISIBLE);//点击完成
            leftBtn.setVisibility(View.INVISIBLE);//打印厨打
            printAgain.setVisibility(View.INVISIBLE);//打印
        }
    }

    private String kitOrBeiHuo() {//appMode为1时厨打显示为备货
        // Selects the kitchen-print label text: appMode 1 uses R.string.print_bh and any other
        // mode uses R.string.print_dozen.
        return MyResManager.getInstance().appMode == 1
                ? ApplicationUtil.getApp1().getString(R.string.print_bh) : ApplicationUtil.getApp1().getString(R.string.print_dozen);
    }


    /**
     * Marker for setText's flag argument. With source retention and no members it is discarded at
     * compile time and checks nothing.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER})
    public @interface FLAG {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Opens a no-button TipDialog showing msg and returns it. The caller must later pass it to
     * closeOnSuccess or closeOnFail, since the user cannot close it.
     */
    private TipDialog openDialog(String msg) {
        TipDialog dialog = new TipDialog(getContext());
        dialog.show();
        dialog.setNoneBtnStyle();
        dialog.setContent(msg);
        return dialog;
    }

    private void closeOnSuccess(TipDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Turns the loading dialog into an error notice: it gains a confirm button whose click
     * dismisses it, and msg replaces the loading text.
     */
    private void closeOnFail(TipDialog dialog, String msg) {
        if (dialog != null) {
            dialog.setConfirmStyle();
            dialog.setContent(msg);
            dialog.setOnClickOk(view -> dialog.dismiss());
        }
    }

    @OnClick(R.id.verification_btn_order)
    public void verifyOrder() {
        // Opens the verification dialog; it has no offline or network check and does not depend on
        // the selected order.
        VerifyOrderDialog verifyOrderDialog = new VerifyOrderDialog(getContext());
        verifyOrderDialog.show();
    }

    public void deleteEditValue(int selection) {
        // Deletes the one character just before the cursor. A position of 0 has nothing before it,
        // and -1 means no cursor, so both do nothing. For example, position 3 removes the
        // character at index 2.
        if (selection <= 0) return;
        queryEditText.getText().delete(selection - 1, selection);
    }

    public int getEditSelection() {
        // The start of the query box's selection, used as the cursor position; it is -1 when the
        // box has no selection.
        return queryEditText.getSelectionStart();
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // Handles only key-down events itself. Both delete keys edit the query box, Enter and
        // numpad Enter run the search, and other keys are collected by the scanner while the query
        // box has focus. Escape, back, caps lock, keys pressed without query-box focus, and all
        // key-up events go to keyEventUtil.
        int keyCode = event.getKeyCode();
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Forward delete is treated like backspace and also removes the character before the
            // cursor.
            if (keyCode == KeyEvent.KEYCODE_DEL || keyCode == KeyEvent.KEYCODE_FORWARD_DEL) {
                //执行删除方法
                deleteEditValue(getEditSelection());
                return true;
            } else if (keyCode != KeyEvent.KEYCODE_ESCAPE && keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_CAPS_LOCK) {
                //返回、ESC、大写键交给keyEventUtil处理
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                    // Enter triggers the query button's click, so the offline check in query still
                    // applies.
                    queryBtn.performClick();
                    return true;
                }
                // While the box has focus every such key is consumed. Text arrives only through
                // the scanner helper, and only when getInputCode returns a non-empty code; that
                // code is appended and the cursor moved to the end.
                if (queryEditText.hasFocus()) {
                    scannerUtil.checkLetterStatus(event);
                    String scannerCodeOrder = scannerUtil.getInputCode(event);
                    if (!BaseUtil.isNull(scannerCodeOrder)) {
                        queryEditText.setText(queryEditText.getText().toString() + scannerCodeOrder);
                        queryEditText.setSelection(queryEditText.getText().length());
                    }
                    return true;
                }
            }
        }
        // The fragment passes itself so that keyEventUtil can act on its public methods, such as
        // the visibility checks.
        keyEventUtil.keyEventOrder(event, this);
        // Always returns true, so the caller treats every event passed here as consumed.
        return true;
    }
}
