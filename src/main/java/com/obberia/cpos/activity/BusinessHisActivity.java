/*
 * Shows the business documents of one kind, chosen by the "type" intent extra, that fall in a date
 * range, plus the goods lines of the selected document, and lets the user audit, void, print,
 * search, sort, page through, edit or add documents. onCreate sets a default 15-day range through
 * daysUntilToday, which calls reLoadDataAfterTimeChange; the presenter then answers with
 * upDateListUI, which selects row 0 and requests its details, and those arrive in upDateDetailUI.
 * busHisAdapter's selected index, goods, sortType and timeGround are the shared state that every
 * click handler and date dialog reads or rewrites. EventBus is registered in onCreate and
 * unregistered in onDestroy, and a posted refresh string reloads the list.
 */
package com.obberia.cpos.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obberia.api.PosApi;
import com.obberia.bean.BusHisProdDetail;
import com.obberia.bean.TimeGround;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.BusHisAdapter;
import com.obberia.cpos.adapter.BusHisDetailAdapter;
import com.obberia.cpos.base.BaseActivity;
import com.obberia.cpos.dialog.CommonDateTimePickerDialog;
import com.obberia.cpos.dialog.CommonDialog;
import com.obberia.cpos.dialog.DRCDialog;
import com.obberia.cpos.dialog.YHInitDialog;
import com.obberia.cpos.presenter.BusinessHisPresenter;
import com.obberia.cpos.view.hsj.BusinessHisView;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Branch;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.hsj.PSSH;
import com.obberia.global.AppBaseData;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.task.NetTaskWithLoading;
import com.obberia.library.util.MathUtils;
import com.obberia.library.widget.LoadingDialog;
import com.obberia.service.reports.ReportUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.ContextUtil;
import com.obberia.util.PrinterUtil;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class BusinessHisActivity extends BaseActivity implements BusinessHisView {

    /**
     * Created in onCreate and shown or hidden only through showLoadDialog and dismissLoadDialog,
     * which check isShowing so repeated calls do not stack.
     */
    private LoadingDialog loadingDialog;
    /**
     * Document kind from the launching intent: "1" to "12" set the title and order-number prefix
     * in onCreate, and the same string is passed to every presenter request, YHAddActivity and the
     * print call.
     */
    private String type;
    @BindView(R.id.lv_his)
    ListView lvHis;
    @BindView(R.id.prod_detail)
    ListView prodLv;
    @BindView(R.id.bus_down)
    Button btnDown;
    @BindView(R.id.bus_up)
    Button btnUp;
    @BindView(R.id.buss_his_print)
    Button print;
    @BindView(R.id.audit_order)
    Button btnAudit;
    @BindView(R.id.btn_select)
    Button btnSelect;
    @BindView(R.id.from_no)
    EditText fromNo;
    @BindView(R.id.add_from)
    Button addFrom;
    @BindView(R.id.business_title)
    TextView title;
    @BindView(R.id.bus_his_pricename)
    TextView priceName;
    @BindView(R.id.image_back)
    ImageView imageBack;
    @BindView(R.id.image_close)
    ImageView imageClose;
    @BindView(R.id.textView_report_startTime)
    public TextView textViewStartTime;    //开始时间
    @BindView(R.id.textView_report_endTime)
    public TextView textViewEndTime;      //结束时间

    /**
     * Current query range; daysUntilToday, today, week, month and the OK buttons of both date
     * dialogs overwrite it, and reLoadDataAfterTimeChange reads its start and end strings.
     */
    public TimeGround timeGround;
    @BindView(R.id.btn_start)
    Button btn_start;
    @BindView(R.id.btn_end)
    Button btn_end;
    @BindView(R.id.btn_confirm_receipt)
    Button btn_confirm_receipt;
    @BindView(R.id.btn_modify)
    Button btn_modify;
    @BindView(R.id.btn_auto_yao_huo)
    Button btn_auto_yao_huo;

    @BindView(R.id.tv_total_sum)
    TextView tv_total_sum;
    @BindView(R.id.tv_number_sum)
    TextView tv_number_sum;
    private BusHisAdapter busHisAdapter;
    private BusinessHisPresenter businessHisPresenter;
    private BusHisDetailAdapter mBusHisDetailAdapter;
    private String orderNo;
    /**
     * Set from the selected row's original order number just before an audit or void request is
     * sent to the presenter.
     */
    private String orgFormno = "";
    /**
     * Detail lines of the document last delivered to upDateDetailUI; sorted in place by
     * sortingAndReload and read by the print button.
     */
    private List<BusHisProdDetail.DataBean.DetailBean> goods;
    /**
     * Active detail sort: 0 keeps server order, 1 to 4 sort ascending by name, price, quantity or
     * total, and the negated value sorts the same column descending.
     */
    private int sortType = 0;

    /**
     * Read through getPatternSdf each time a date is formatted, so it must be set before any date
     * method runs; onCreate sets it to true before calling daysUntilToday.
     */
    private boolean mShowOnlyUntilDay;
    private boolean mHideWeek, mHideMonth;

    public void showOnlyUntilDay(boolean showOnlyUntilDay) {
        this.mShowOnlyUntilDay = showOnlyUntilDay;
    }

    public void hideWeek(boolean hideWeek) {
        this.mHideWeek = hideWeek;
    }

    public void hideMonth(boolean hideMonth) {
        this.mHideMonth = hideMonth;
    }

    /**
     * Picks the date dialog layout from the two hide flags; with both flags false the full layout
     * with today, week and month buttons is used.
     */
    private int getPickerLayout() {
        if (mHideMonth && mHideWeek) {
            return R.layout.dialog_date_hide_week_and_month;
        } else if (mHideMonth) {
            return R.layout.dialog_date_hide_month;
        } else if (mHideWeek) {
            return R.layout.dialog_date_hide_week;
        } else {
            return R.layout.dialog_date;
        }
    }

    private String getPatternSdf() {
        // The date-only pattern has a fixed width, so the dialogs can compare date strings with
        // compareTo and get chronological order.
        return mShowOnlyUntilDay ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss";
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_bus_his;
    }

    @Override
    protected void detachPresenter() {
        businessHisPresenter = null;
    }

    @Override
    protected void attachView() {
        // The presenter receives this activity as its view and answers through upDateListUI,
        // upDateDetailUI, reviewBusiness and obsoleteBusiness.
        businessHisPresenter = new BusinessHisPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here makes onEventMainThread receive posted strings; onDestroy unregisters
        // the activity.
        EventBus.getDefault().register(this);
        type = getIntent().getStringExtra("type");
        loadingDialog = new LoadingDialog(this, "加载中......");
        // Each type sets the header text and a local order number made of a fixed prefix plus the
        // current epoch milliseconds; only type "1" shows the modify button, type "4" the
        // confirm-receipt button and type "12" the start and end buttons.
        if ("1".equals(type)) {
            title.setText("门店要货");
            orderNo = "YWYW" + System.currentTimeMillis();
            priceName.setText("价格");
            btn_modify.setVisibility(View.VISIBLE);
            // The auto-order button appears only when the global settings enable it, and only for
            // type "1".
            if (AppBaseData.getInstance().isAutoYh()) {
                btn_auto_yao_huo.setVisibility(View.VISIBLE);
            }
        } else if ("2".equals(type)) {
            title.setText("商品采购");
            orderNo = "CGYW" + System.currentTimeMillis();
            priceName.setText("价格");
        } else if ("3".equals(type)) {
            title.setText("商品验收");
            orderNo = "YSYW" + System.currentTimeMillis();
            priceName.setText("价格");
        } else if ("4".equals(type)) {
            title.setText("配送收货");
            orderNo = "PSSHYW" + System.currentTimeMillis();
            priceName.setText("价格");
            btn_confirm_receipt.setVisibility(View.VISIBLE);
        } else if ("5".equals(type)) {
            title.setText("商品盘点");
            priceName.setText("价格");
            orderNo = "PCYW" + System.currentTimeMillis();
        } else if ("6".equals(type)) {
            title.setText("商品损溢");
            priceName.setText("价格");
            orderNo = "PCSY" + System.currentTimeMillis();
        } else if ("7".equals(type)) {
            title.setText("商品退货");
            priceName.setText("价格");
            orderNo = "PCTH" + System.currentTimeMillis();
        } else if ("8".equals(type)) {
            title.setText("机构调入");
            priceName.setText("价格");
            orderNo = "DRYW" + System.currentTimeMillis();
        } else if ("9".equals(type)) {
            title.setText("机构调出");
            priceName.setText("价格");
            orderNo = "DCYW" + System.currentTimeMillis();
        } else if ("10".equals(type)) {
            title.setText("实时盘点");
            priceName.setText("价格");
            orderNo = "CUPCYW" + System.currentTimeMillis();
        } else if ("11".equals(type)) {
            title.setText("配送退货");
            priceName.setText("价格");
            orderNo = "PSTHYW" + System.currentTimeMillis();
        } else if ("12".equals(type)) {
            title.setText("商品初盘");
            priceName.setText("价格");
            orderNo = "CPYW" + System.currentTimeMillis();
            btn_start.setVisibility(View.VISIBLE);
            btn_end.setVisibility(View.VISIBLE);
        }


        // The adapter starts empty, so the size check below does not select a row; upDateListUI
        // selects row 0 once data arrives.
        busHisAdapter = new BusHisAdapter(BusinessHisActivity.this, new ArrayList<>(), type);
        if (busHisAdapter.getData().size() != 0) {
            busHisAdapter.setSelectID(0);
        }
        lvHis.setAdapter(busHisAdapter);


        // Tapping the header text closes the screen, as image_back and image_close do.
        title.setOnClickListener((v) -> {
            finish();
        });


        // Selecting a row marks it, asks the presenter for its goods lines, and fills the quantity
        // and total footers straight from the row, without waiting for the detail reply.
        lvHis.setOnItemClickListener((parent, view, position, id) -> {

                if (busHisAdapter.getData() != null) {
                    PSSH.DataBean dataBean = busHisAdapter.getData().get(position);
                    businessHisPresenter.requestHisBusItem(dataBean.getOrderNo(), "", "", type);
                    busHisAdapter.setSelectID(position);
                    busHisAdapter.notifyDataSetChanged();
                    tv_number_sum.setText(dataBean.getQuantity()+"");
                    // Users without price privilege see "***" for the total so amounts are not
                    // exposed.
                    if(BaseUtil.isPricePrivilege()){
                        tv_total_sum.setText(dataBean.getTotalAmount()+"");
                    }else{
                        tv_total_sum.setText("***");
                    }
                }
            });

        // Must run before daysUntilToday so the default range is formatted as dates only, without
        // times.
        showOnlyUntilDay(true);
        // This range is replaced at once: daysUntilToday(-15, true) sets both ends and starts the
        // first list request.
        timeGround = ReportUtil.getTodatGround();
        // With delta -15 and includeGoodsDate true, the range runs from 00:00 fifteen days before
        // today to 23:59:59.999 today.
        daysUntilToday(-15, true);
    }

    @Override
    public <T> void showMsg(String string) {
        AppHandler.showUIToast(string);
    }


    @Override
    public void showLoadDialog() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void dismissLoadDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void upDateListUI(Object busHis) {

        // The presenter is expected to pass a PSSH here; any other object fails the cast with a
        // ClassCastException.
        PSSH pssh = (PSSH)busHis;
        List<PSSH.DataBean> data = pssh.getData();
        // A missing list is treated as empty, so replaceAllData never receives null.
        if (data == null) {
            data = new ArrayList<>();
        }


        busHisAdapter.replaceAllData(data);

        // A non-empty result selects the first document and loads its lines automatically, so the
        // detail pane always matches the highlighted row.
        if (data.size() != 0) {
            //设置默认设置选项
            busHisAdapter.setSelectID(0);


            businessHisPresenter.requestHisBusItem(data.get(0).getOrderNo(), "", "", type);
        } else {
            // An empty result installs an empty detail adapter so lines from the previous query no
            // longer show; the goods field keeps its old value.
            mBusHisDetailAdapter = new BusHisDetailAdapter(BusinessHisActivity.this, new ArrayList<>());
            prodLv.setAdapter(mBusHisDetailAdapter);


        }


    }

    @Override
    public void upDateDetailUI(Object busHisProdDetail) {
        BusHisProdDetail busHisProdDetail1 = (BusHisProdDetail)busHisProdDetail;
        // getData() is dereferenced without a check, so a reply with a null data part throws here.
        this.goods = busHisProdDetail1.getData().getDetail();

        // Re-applies the current column sort to the new lines before the new adapter is built, so
        // a chosen sort persists while moving between documents.
        sortingAndReload(sortType);
        mBusHisDetailAdapter = new BusHisDetailAdapter(BusinessHisActivity.this, goods);
        prodLv.setAdapter(mBusHisDetailAdapter);
    }

    @OnClick({R.id.tv_goods_name, R.id.tv_count,R.id.bus_his_pricename, R.id.tv_total, R.id.image_back, R.id.bus_down, R.id.bus_up, R.id.buss_his_print, R.id.audit_order, R.id.btn_select, R.id.image_close, R.id.add_from, R.id.btn_start, R.id.btn_end, R.id.btn_confirm_receipt, R.id.btn_modify, R.id.btn_auto_yao_huo,R.id.textView_report_startTime, R.id.textView_report_endTime, R.id.audit_order_obsolete})
    public void onClick(View v) {
        // Sort columns toggle: clicking the active ascending column sorts it descending, and any
        // other state, including descending, sorts ascending; for example, with sortType 1 a name
        // click gives -1 and the next one gives 1.
        switch (v.getId()) {
            case R.id.textView_report_startTime:
                showStartDialog();
                break;
            case R.id.textView_report_endTime:
                showEndDialog();
                break;
            case R.id.btn_auto_yao_huo:
                // 自动要货单
                checkYhDate(this::onClickAutoOrderForm);
                break;
            case R.id.btn_modify:
                onClickModify();
                break;
            case R.id.btn_confirm_receipt:
                // A rapid repeat tap is ignored so the request is not sent twice.
                if (ContextUtil.isFastClick()) {
                    //快速点击;
                    LogUtil.I("fast click");
                    return;
                }
                // Works on the row at the adapter's selected index; only a row whose status is
                // "已审核" can be confirmed, and any other status gets a toast.
                if ((busHisAdapter != null) && (busHisAdapter.getData() != null) && (busHisAdapter.getData().size() != 0)) {
                    int index = busHisAdapter.getSelectID();
                    PSSH.DataBean dataBean = busHisAdapter.getData().get(index);
                    if ("已审核".equals(dataBean.getStatus())) {
                        // 确认收货
                        new CtrlTask<>(() -> {
                            try {
                                // Uses the first branch record's unique code, or an empty string
                                // if that record is null; any exception while fetching the branch,
                                // calling the server or parsing the JSON becomes the generic
                                // failure message.
                                Branch branchs = CashierFunc.newInstance().getBranchInfo().get(0);
                                String jsString = PosApi.customConfirmDispatch(branchs != null ? branchs.getUniqueCode() : "", dataBean.getOrderNo());
                                JSONObject jsonObject = new JSONObject(jsString);
                                // A reply with isSuccess false shows the server's message, or the
                                // default text when the message is blank.
                                if (jsonObject.getBoolean("isSuccess")) {
                                    return CtrlResult.createSuccessResult();
                                } else {
                                    String message = jsonObject.getString("message");
                                    return CtrlResult.createErrorResult(BaseUtil.isNull(message) ? "确认收货失败" : message);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                return CtrlResult.createErrorResult("确认收货失败");
                            }
                        }, new CtrlTask.ICtrlResp<Void>() {
                            @Override
                            public void onSuccess(CtrlResult<Void> result) {
                                // Only the local row is changed to yhState "1"; the list is not
                                // reloaded from the server.
                                dataBean.setYhState("1");
                                busHisAdapter.notifyDataSetChanged();
                                AppHandler.showUIToast("确认收货成功");
                            }

                            @Override
                            public void onFailOrCancel(CtrlResult<Void> result) {
                                AppHandler.showUIToast(result.getRespMsg());
                            }
                        }).exec();
                    } else {
                        AppHandler.showUIToast("已经审核的单据才可以确认收货");
                    }
                }




                break;
            case R.id.btn_start:
                if (ContextUtil.isFastClick()) {
                    //快速点击;
                    LogUtil.I("fast click");
                    return;
                }
                // The positive-button callback dismisses the dialog only when its flag is true, so
                // on failure the dialog stays open for another try.
                YHInitDialog yhInitDialog = new YHInitDialog(this, "2333");
                yhInitDialog.show();
                yhInitDialog.setNegativeBtn("取消");
                yhInitDialog.setOnPositiveBtnClickListener((dialog, v1, flag) -> {
                    if (flag) {
                        AppHandler.showUIToast("开始盘点操作成功");
                        dialog.dismiss();
                    } else {
                        AppHandler.showUIToast("开始盘点失败");
                    }
                });
                break;
            case R.id.btn_end:
                if (ContextUtil.isFastClick()) {
                    //快速点击;
                    LogUtil.I("fast click");
                    return;
                }
                // Same flow as the start button, with a different dialog argument and different
                // toast texts.
                YHInitDialog yhInitDialog2 = new YHInitDialog(this, "6666");
                yhInitDialog2.show();
                yhInitDialog2.setNegativeBtn("取消");
                yhInitDialog2.setOnPositiveBtnClickListener((dialog, v1, flag) -> {
                    if (flag) {
                        AppHandler.showUIToast("结束盘点操作成功");
                        dialog.dismiss();
                    } else {
                        AppHandler.showUIToast("结束盘点失败");
                    }
                });
                break;
            case R.id.image_back:
                finish();
                break;
            case R.id.tv_goods_name:
                if (sortType == 1) {
                    sortingAndReload(-1);
                } else {
                    sortingAndReload(1);
                }
                break;
            case R.id.bus_his_pricename:
                if (sortType == 2) {
                    sortingAndReload(-2);
                } else {
                    sortingAndReload(2);
                }
                break;
            case R.id.tv_count:
                if (sortType == 3) {
                    sortingAndReload(-3);
                } else {
                    sortingAndReload(3);
                }
                break;
            case R.id.tv_total:
                if (sortType == 4) {
                    sortingAndReload(-4);
                } else {
                    sortingAndReload(4);
                }
                break;
            case R.id.image_close:
                finish();
                break;
            case R.id.add_from:
                onAddClick();
                break;
            case R.id.audit_order:

                if (ContextUtil.isFastClick()) {
                    //快速点击;
                    LogUtil.I("fast click");
                    return;
                }

                // Auditing works only on the selected row and only when its status is "未审核"; any
                // other status is shown to the user in the toast.
                if ((busHisAdapter != null) && (busHisAdapter.getData() != null) && (busHisAdapter.getData().size() != 0)) {
                    int i = busHisAdapter.getSelectID();
                    PSSH.DataBean dataBean = busHisAdapter.getData().get(i);
                    String state = dataBean.getStatus();
                    if (("未审核").equals(state)) {
                        String orderNo = dataBean.getOrderNo();
                        orgFormno = dataBean.getOrgOrderNo();
                        String storeCode = dataBean.getChildBranchCode();
                        if (!TextUtils.isEmpty(storeCode)) {
                            // Only the part before the first "-" is sent as the store code, so
                            // "0012-A" becomes "0012"; a code without "-" is sent as it is.
                            if (storeCode.contains("-")) {
                                storeCode = storeCode.split("-")[0];
                            }
                        } else {
                            storeCode = "";
                        }
                        // The presenter does the request; the row's status changes on screen only
                        // when reviewBusiness is called back.
                        businessHisPresenter.auditOrder(orgFormno, orderNo, type, storeCode);
                    } else {
                        AppHandler.showUIToast("单据" + state);
                    }


                }


                break;
            case R.id.audit_order_obsolete:
                if (ContextUtil.isFastClick()) {
                    //快速点击;
                    LogUtil.I("fast click");
                    return;
                }

                // Same checks as the audit button, except the store code is passed in full even
                // when it contains "-".
                if ((busHisAdapter != null) && (busHisAdapter.getData() != null) && (busHisAdapter.getData().size() != 0)) {
                    int i = busHisAdapter.getSelectID();
                    PSSH.DataBean dataBean = busHisAdapter.getData().get(i);
                    String state = dataBean.getStatus();
                    if (("未审核").equals(state)) {
                        String orderNo = dataBean.getOrderNo();
                        orgFormno = dataBean.getOrgOrderNo();
                        String storeCode = dataBean.getChildBranchCode();
                        if (TextUtils.isEmpty(storeCode)) {
                            storeCode = "";
                        }
                        businessHisPresenter.obsoleteOrder(orgFormno, orderNo, type, storeCode);
                    } else {
                        AppHandler.showUIToast("单据" + state);
                    }


                }
                break;

            case R.id.btn_select:
                // Empty input does nothing; otherwise the input is upper-cased and any row whose
                // order number contains it is moved to the top of the list.
                String orderName = fromNo.getText().toString().trim();
                if(TextUtils.isEmpty(orderName)){
                    return;
                }
                boolean isExist = false;
                if (busHisAdapter.getData()!=null && busHisAdapter.getData().size()>0){
                    for (int index=0;index < busHisAdapter.getData().size();index++){
                        PSSH.DataBean dataBean = busHisAdapter.getData().get(index);
                        // Matching is by substring, so "yw12" matches every order number that
                        // contains "YW12", and each match is moved to the front.
                        if(dataBean.getOrderNo().indexOf(orderName.toUpperCase())>=0){
                            busHisAdapter.getData().remove(index);
                            busHisAdapter.getData().add(0,dataBean);
                            isExist = true;
                        }
                    }
                    // The input box is cleared whether or not a match was found.
                    fromNo.setText("");
                    if(!isExist){
                        AppHandler.showUIToast("单据不存在!");
                    }else{
                        AppHandler.showUIToast("查询成功!");
                        // After a match the first row, the one matched last, is selected and its
                        // detail lines are requested.
                        busHisAdapter.setSelectID(0);
                        businessHisPresenter.requestHisBusItem(busHisAdapter.getData().get(0).getOrderNo(), "", "", type);
                    }
                    busHisAdapter.notifyDataSetChanged();
                }

                break;

            case R.id.buss_his_print:

                // Printing uses the loaded detail lines, so it prints whatever document last
                // reached upDateDetailUI; with no lines the user is asked to pick a document.
                if ((null != goods) && (goods.size() > 0)) {
                    HaveChooseCashingMessage haveChooseCashingMessage = new HaveChooseCashingMessage();
                    double totalPrice = 0;
                    for (int i = 0; i < goods.size(); i++) {
                        BusHisProdDetail.DataBean.DetailBean dataBean = goods.get(i);
                        HaveChooseItem haveChooseItem = new HaveChooseItem();
                        Goods good = new Goods();
                        good.setGoods_name(dataBean.getGoodsName());
                        // Each detail line becomes a one-item HaveChooseItem whose real price is
                        // the line's sale price; the printed total is the sum of the line totals,
                        // not price times quantity.
                        good.setGoods_code(dataBean.getGoodsCode() + "");
                        good.setSale_price(dataBean.getSalePrice());
                        good.setBar_code(dataBean.getBarCode());
                        good.setSupplierId(dataBean.getSupplierCode());
                        haveChooseItem.setAmount(dataBean.getQuantity());
                        haveChooseItem.setRealPrice(dataBean.getSalePrice());
                        haveChooseItem.setIsPackage(0);
                        haveChooseItem.setGoods(good);
                        haveChooseItem.setRemarksStr(dataBean.getMemo());
                        totalPrice = MathUtils.hsjRefinedCaculationAdd(totalPrice, dataBean.getTotalAmount());
                        haveChooseCashingMessage.getHaveChooseItems().add(haveChooseItem);
                    }
                    haveChooseCashingMessage.setTotalPrice(totalPrice);
                    // The bill code comes from the selected list row; if the list is empty the
                    // message is built but nothing is printed.
                    if ((busHisAdapter != null) && (busHisAdapter.getData() != null) && (busHisAdapter.getData().size() != 0)) {
                        int i = busHisAdapter.getSelectID();
                        PSSH.DataBean dataBean = busHisAdapter.getData().get(i);
                        String orderNo = dataBean.getOrderNo();
                        haveChooseCashingMessage.setBillCode(orderNo);
                        // The print call returns null because there is no result for the caller to
                        // handle.
                        new CtrlTask<>(() -> {
                            PrinterUtil.bussinessPrint(haveChooseCashingMessage, type);
                            return null;
                        }).exec();
                    }
                } else {
                    AppHandler.showUIToast("请选择需要打印的单据!");
                    return;
                }
                break;
            case R.id.bus_up:
                if ((busHisAdapter != null) && (busHisAdapter.getData() != null) && (busHisAdapter.getData().size() != 0)) {
                    int i = busHisAdapter.getSelectID();
                    // Moving up stops at the first row; setSelection scrolls the list so the new
                    // row is visible.
                    i = i - 1;
                    if (i < 0) {
                        return;
                    }
                    busHisAdapter.setSelectID(i);
                    busHisAdapter.notifyDataSetChanged();
                    lvHis.setSelection(i);
                    businessHisPresenter.requestHisBusItem(busHisAdapter.getData().get(i).getOrderNo(), "", "", type);
                }

                break;

            case R.id.bus_down:
                if ((busHisAdapter != null) && (busHisAdapter.getData() != null)) {
                    int i = busHisAdapter.getSelectID();
                    i = i + 1;
                    // Moving down stops at the last row; otherwise the next row is selected,
                    // scrolled to and its lines requested.
                    if (i >= busHisAdapter.getData().size()) {
                        return;
                    }


                    busHisAdapter.notifyDataSetChanged();
                    busHisAdapter.setSelectID(i);
                    lvHis.setSelection(i);
                    businessHisPresenter.requestHisBusItem(busHisAdapter.getData().get(i).getOrderNo(), "", "", type);
                }


                break;
            default:
                break;
        }
    }

    private void onClickModify() {
        // Only a selected row with status "未审核" can be edited; it opens YHAddActivity with the
        // row's store code and order number as originalOrder.
        if (busHisAdapter.getData() == null) {
            AppHandler.showUIToast("请先选中要修改的单据");
            return;
        }

         int i = busHisAdapter.getSelectID();
         // Guards against a selected index left past the end after the list was replaced with a
         // shorter one.
         if (i >= busHisAdapter.getData().size()) {
             AppHandler.showUIToast("请先选中要修改的单据");
              return;
         }

         PSSH.DataBean dataBean = busHisAdapter.getData().get(i);
         String state = dataBean.getStatus();
         if (!"未审核".equals(state)) {
             AppHandler.showUIToast("只有未审核单据才可以修改");
             return;
         }

         String storeCode = dataBean.getStoreCode();
         String orderNo = dataBean.getOrderNo();
         Intent intent = new Intent(BusinessHisActivity.this, YHAddActivity.class);
         intent.putExtra("type", this.type);
         intent.putExtra("depCode", "");
         intent.putExtra("mbId", "");
         intent.putExtra("storeCode", storeCode);
         intent.putExtra("suppCode", "");// 供应商编号
        intent.putExtra("originalOrder", orderNo);
         startActivity(intent);


    }

    private void onClickAutoOrderForm() {

        // Asks the server to generate an automatic order; on success the list is reloaded for the
        // current range so the new document can appear.
        new NetTaskWithLoading<Object>(() -> {
            try {
                String responseStr = PosApi.createAutoYh();
                JSONObject jsonObject = new JSONObject(responseStr);
                if (jsonObject.getBoolean("isSuccess")){
                    return CtrlResult.createSuccessResult();
                } else {
                    String msg = "自动要货单生成出错！";
                    // The server message replaces the default text only when present and not
                    // blank; on an exception the exception's own message is shown instead.
                    if (jsonObject.has("message")) {
                        msg = jsonObject.getString("message");
                        if (BaseUtil.isNull(msg)) {
                            msg = "自动要货单生成出错！";
                        }
                    }
                    return CtrlResult.createErrorResult(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return CtrlResult.createErrorResult(e.getMessage());
            }
        }, new CtrlTask.ICtrlResp<Object>() {
            @Override
            public void onSuccess(CtrlResult<Object> result) {
                // 成功后刷新
                reLoadDataAfterTimeChange();
            }

            @Override
            public void onFailOrCancel(CtrlResult<Object> result) {
                AppHandler.showUIToast(result.getRespMsg());
            }
        }, "自动要货单生成中...", this).exec();



    }

    /**
     * What "add" opens depends on type: "1" checks the ordering window before opening
     * YHAddActivity, "6" and "10" open it directly with empty fields, "8" and "9" show DRCDialog,
     * and the rest show YHInitDialog.
     */
    private void onAddClick() {
        if ("1".equals(type)) {
            // 先校验要货时间
            checkYhDate(() -> {
                Intent intent = new Intent(this, YHAddActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("depCode", ""); // 仓位编号，默认为空
                intent.putExtra("mbId", "");
                intent.putExtra("storeCode", "");
                intent.putExtra("suppCode", ""); // 供应商编号
                intent.putExtra("originalOrder", ""); // 原单号

                startActivity(intent);
            });
            return;
        }
        if ("6".equals(type) || "10".equals(type)) {
            Intent intent = new Intent(this, YHAddActivity.class);
            intent.putExtra("type", this.type);
            intent.putExtra("depCode", "");
            intent.putExtra("mbId", "");
            intent.putExtra("storeCode", "");
            intent.putExtra("suppCode", "");// 供应商编号
            intent.putExtra("originalOrder", "");
            startActivity(intent);
            return;
        }
        if ("8".equals(type) || "9".equals(type)) {
            DRCDialog drcDialog = new DRCDialog(this, type);
            drcDialog.show();
        } else {
            YHInitDialog yhInitDialog = new YHInitDialog(this, type);
            yhInitDialog.show();
        }
    }

    /**
     * Run only after the ordering-window check succeeds.
     */
    public interface YhDataCheckCallback {
        void onYhDateOk();
    }
    /**
     * Success needs isSuccess true, a non-null data object and available true; a missing data or
     * available field yields the generic check error, and available false yields the out-of-window
     * message.
     */
    private void checkYhDate(YhDataCheckCallback yhDataCheckCallback) {
        new NetTaskWithLoading<Object>(() -> {
            try {
                String responseStr = PosApi.customCheckYhTime();
                JSONObject jsonObject = new JSONObject(responseStr);
                if (jsonObject.getBoolean("isSuccess")){
                    if (!jsonObject.isNull("data")) {
                        JSONObject subObj = jsonObject.getJSONObject("data");
                        if (!subObj.isNull("available")) {
                            boolean available = subObj.getBoolean("available");
                            if (available) {
                                return CtrlResult.createSuccessResult(); // 成功
                            } else {
                                return CtrlResult.createErrorResult("不在要货时间范围内，不允许要货"); // 不在要货时间范围内，不允许要货
                            }
                        }
                    }
                    return CtrlResult.createErrorResult("要货时间校验出错！");
                } else {
                    String msg = "要货时间校验出错！";
                    if (jsonObject.has("message")) {
                        msg = jsonObject.getString("message");
                        if (BaseUtil.isNull(msg)) {
                            msg = "要货时间校验出错！";
                        }
                    }
                    return CtrlResult.createErrorResult(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return CtrlResult.createErrorResult(e.getMessage());
            }
        }, new CtrlTask.ICtrlResp<Object>() {
            @Override
            public void onSuccess(CtrlResult<Object> result) {
                // The callback runs only on success; on failure or cancel the user sees the
                // message and nothing else happens.
                if (yhDataCheckCallback != null) {
                    yhDataCheckCallback.onYhDateOk();
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<Object> result) {
                AppHandler.showUIToast(result.getRespMsg());
            }
        }, "要货时间校验中...", this).exec();
    }

    private void sortingAndReload(int field) {
        // Nothing to sort when no lines are loaded; sortType stays as it was.
        if (goods == null || goods.isEmpty()) {
            return;
        }

        // Price and total columns cannot be sorted without price privilege, and sortType is not
        // updated then, so the next click behaves as before.
        if (field == 2 || field == 4) {
            if (!BaseUtil.isPricePrivilege()) {
                return;
            }
        }

        // The sort runs in place on goods, which the detail adapter shares; field 0, and any
        // unknown value, returns 0 so the order is left as it was.
        Collections.sort(goods, (o1, o2) -> {
            switch (field) {
                default:
                case 0:
                    return 0;
                case 1:
                    return o1.getGoodsName().compareTo(o2.getGoodsName());
                case -1:
                    return o2.getGoodsName().compareTo(o1.getGoodsName());
                case 2:
                    return Double.compare(o1.getSalePrice(), o2.getSalePrice());
                case -2:
                    return Double.compare(o2.getSalePrice(), o1.getSalePrice());
                case 3:
                    return Double.compare(o1.getQuantity(), o2.getQuantity());
                case -3:
                    return Double.compare(o2.getQuantity(), o1.getQuantity());
                case 4:
                    return Double.compare(o1.getTotalAmount(), o2.getTotalAmount());
                case -4:
                    return Double.compare(o2.getTotalAmount(), o1.getTotalAmount());
            }
        });
        // The adapter may be null before the first detail reply; upDateDetailUI builds it right
        // after sorting.
        if (mBusHisDetailAdapter != null) {
            mBusHisDetailAdapter.notifyDataSetChanged();
        }
        // Saved only after a successful sort so the next header click knows which direction to
        // toggle.
        sortType = field;
    }

    /**
     * EventBus calls this on the main thread for every posted String; only "hsj_bussiness_updata"
     * triggers a reload, and never after detachPresenter has nulled the presenter.
     */
    public void onEventMainThread(String event) {
        if ("hsj_bussiness_updata".equals(event) && null != businessHisPresenter) {
            reLoadDataAfterTimeChange();
        }
    }


    @Override
    public void reviewBusiness() {
        // Marks the currently selected row as "已审核" locally; it relies on the selection not having
        // moved since the audit request was sent.
        int index = busHisAdapter.getSelectID();
        PSSH.DataBean dataBean = busHisAdapter.getData().get(index);
        dataBean.setStatus("已审核");
        busHisAdapter.notifyDataSetChanged();
    }

    @Override
    public void obsoleteBusiness(){
        // Marks the currently selected row as "已作废" locally, in the same way as reviewBusiness.
        int index = busHisAdapter.getSelectID();
        PSSH.DataBean dataBean = busHisAdapter.getData().get(index);
        dataBean.setStatus("已作废");
        busHisAdapter.notifyDataSetChanged();
    }

    public void reLoadDataAfterTimeChange(){
        LogUtil.I(timeGround.getStartTime());
        LogUtil.I(timeGround.getEndTime());
        // Sends the start and end strings of timeGround with an empty first argument; the reply
        // comes back through upDateListUI.
        businessHisPresenter.requestHisBus("", timeGround.getStartTime(), timeGround.getEndTime(), type);
    }

    /**
     * The end-date dialog opens with the current end text; the quick buttons apply their whole
     * range at once, while the date field only fills in and waits for OK.
     */
    public void showEndDialog() {
        int pickerLayout = getPickerLayout();
        final CommonDialog dialog = new CommonDialog(this, pickerLayout, R.style.Transparent);
        Button dialog_btnSelect = dialog.findViewById(R.id.btn_date_cancel);
        Button dialog_btnOK = dialog.findViewById(R.id.btn_date_ok);
        dialog.setOkView(dialog_btnOK);
        Button dialog_btnToday = dialog.findViewById(R.id.btn_today);
        Button dialog_btnWeek = dialog.findViewById(R.id.btn_week);
        Button dialog_btnMonth = dialog.findViewById(R.id.btn_month);
        final EditText dialog_date = dialog.findViewById(R.id.editText_date);
        dialog_date.setText(getEndTime(textViewEndTime.getText().toString()));

        dialog_btnToday.setOnClickListener(v -> {
            today();
            dialog.dismiss();
        });

        dialog_btnWeek.setOnClickListener(v -> {
            week();
            dialog.dismiss();
        });

        dialog_btnMonth.setOnClickListener(v -> {
            month();
            dialog.dismiss();
        });

        dialog_btnSelect.setOnClickListener(v -> dialog.dismiss());
        // The field cannot be focused, so no keyboard opens; a touch opens the picker instead, and
        // returning false lets the touch continue as usual.
        dialog_date.setFocusable(false);
        dialog_date.clearFocus();
        dialog_date.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                showdatetimedialog(dialog_date, false);
            }
            return false;
        });

        dialog_btnOK.setOnClickListener(v -> {
            // 校验
            dialog.dismiss();
            // An end earlier than the start is rejected without a message; the strings compare
            // chronologically because the format has a fixed width.
            if (textViewStartTime.getText().toString().compareTo(dialog_date.getText().toString()) > 0) {
                return;
            }

            textViewEndTime.setText(dialog_date.getText());
            timeGround.setEndTime(dialog_date.getText().toString());
            // 开始查询
            reLoadDataAfterTimeChange();
        });

        dialog.show();

    }

    /**
     * Mirrors showEndDialog for the start date, and rejects a start later than the current end.
     */
    public void showStartDialog() {
        int pickerLayout = getPickerLayout();
        final CommonDialog dialog = new CommonDialog(this, pickerLayout, R.style.Transparent);
        Button dialog_btnSelect = dialog.findViewById(R.id.btn_date_cancel);
        Button dialog_btnOK = dialog.findViewById(R.id.btn_date_ok);
        dialog.setOkView(dialog_btnOK);
        Button dialog_btnToday = dialog.findViewById(R.id.btn_today);
        Button dialog_btnWeek = dialog.findViewById(R.id.btn_week);
        Button dialog_btnMonth = dialog.findViewById(R.id.btn_month);
        final EditText dialog_date = dialog.findViewById(R.id.editText_date);
        dialog_date.setText(getStartTime(textViewStartTime.getText().toString()));

        dialog_btnToday.setOnClickListener(v -> {
            today();
            dialog.dismiss();
        });

        dialog_btnWeek.setOnClickListener(v -> {
            week();
            dialog.dismiss();
        });

        dialog_btnMonth.setOnClickListener(v -> {
            month();
            dialog.dismiss();
        });

        dialog_btnSelect.setOnClickListener(v -> dialog.dismiss());


        dialog_date.setFocusable(false);
        dialog_date.clearFocus();
        dialog_date.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                showdatetimedialog(dialog_date, true);
            }
            return false;
        });

        dialog_btnOK.setOnClickListener(v -> {
            // 校验
            dialog.dismiss();
            if (dialog_date.getText().toString().compareTo(textViewEndTime.getText().toString()) > 0) {
                return;
            }
            textViewStartTime.setText(dialog_date.getText());
            timeGround.setStartTime(dialog_date.getText().toString());
            // 开始查询
            reLoadDataAfterTimeChange();
        });

        dialog.show();

    }

    @Deprecated
    protected void moveEndAfterRefund() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(getPatternSdf(), Locale.CHINA);
        Date date = new Date();
        String format = simpleDateFormat.format(date.getTime());
        timeGround.setEndTime(format);
        timeGround.setEndTimeStamp(date.getTime());
        textViewEndTime.setText(format);
        // 重新加载列表
        reLoadDataAfterTimeChange();
    }

    /**
     * Sets a range of |delta| days that ends (or starts) today and then reloads; for a negative
     * delta the end is 23:59:59.999 on the offset day and the start is 00:00 on day offset+delta.
     */
    private void daysUntilToday(int delta, boolean includeGoodsDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(getPatternSdf(), Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        // When includeGoodsDate is false the range skips today: with delta -15 the offset is -1,
        // so the end is yesterday and the start is 16 days back; a positive delta moves it to
        // tomorrow instead.
        int offset = delta < 0 ? (includeGoodsDate ? 0 : -1) : (includeGoodsDate ? 0 : 1);
        // 先将当前时钟设置成当天23:59:59.999
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        //保存日期
        if (delta > 0) {
            Date startDate = calendar.getTime();
            String format = simpleDateFormat.format(startDate);
            timeGround.setStartTime(format);
            timeGround.setStartTimeStamp(startDate.getTime());
            textViewStartTime.setText(format);
        } else {
            Date endDate = calendar.getTime();
            String format = simpleDateFormat.format(endDate);
            timeGround.setEndTime(format);
            timeGround.setEndTimeStamp(endDate.getTime());
            textViewEndTime.setText(format);
        }
        // 再将当前时钟设置成第delta天的00:00:00.000
        calendar.add(Calendar.DAY_OF_MONTH, offset + delta);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        //保存日期
        if (delta > 0) {
            Date endDate = calendar.getTime();
            String format = simpleDateFormat.format(endDate);
            timeGround.setEndTime(format);
            timeGround.setEndTimeStamp(endDate.getTime());
            textViewEndTime.setText(format);
        } else {
            Date startDate = calendar.getTime();
            String format = simpleDateFormat.format(startDate);
            timeGround.setStartTime(format);
            timeGround.setStartTimeStamp(startDate.getTime());
            textViewStartTime.setText(format);
        }
        // 重新加载列表
        reLoadDataAfterTimeChange();
    }

    /**
     * Sets the range from today's 00:00:00.000 to 23:59:59.999 and reloads.
     */
    protected void today() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(getPatternSdf(), Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        // 先将当前时钟设置成当天00:00:00.000
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        //保存日期
        Date startDate = calendar.getTime();
        String startTime = simpleDateFormat.format(startDate);
        LogUtil.D("start time:" + startTime);
        textViewStartTime.setText(startTime);
        timeGround.setStartTime(startTime);
        timeGround.setStartTimeStamp(startDate.getTime());

        // 再将当前时钟设置成当天23:59:59.999
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        //保存日期
        Date endDate = calendar.getTime();
        String endTime = simpleDateFormat.format(endDate);
        timeGround.setEndTime(endTime);
        timeGround.setEndTimeStamp(endDate.getTime());
        textViewEndTime.setText(endTime);
        // 重新加载列表
        reLoadDataAfterTimeChange();
    }

    /**
     * Sets the range from this week's Monday at 00:00 to the end of today; run on a Monday, it
     * covers just that one day.
     */
    protected void week() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(getPatternSdf(), Locale.CHINA);
        // 开始时间取本周一00:00:00.000
        Date startDate = getMondayOfThisWeek()[0];
        String startTime = simpleDateFormat.format(startDate);
        LogUtil.D("start time:" + startTime);
        textViewStartTime.setText(startTime);
        timeGround.setStartTime(startTime);
        timeGround.setStartTimeStamp(startDate.getTime());

        // 再将当前时钟设置成当天23:59:59.999
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        //保存日期
        Date endDate = calendar.getTime();
        String endTime = simpleDateFormat.format(endDate);
        timeGround.setEndTime(endTime);
        timeGround.setEndTimeStamp(endDate.getTime());
        textViewEndTime.setText(endTime);
        // 重新加载列表
        reLoadDataAfterTimeChange();
    }

    protected void month() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(getPatternSdf(), Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        // 先将当前时钟设置成本月1日00:00:00.000
        calendar.add(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        //保存日期
        Date startDate = calendar.getTime();
        String startTime = simpleDateFormat.format(startDate);
        LogUtil.D("start time:" + startTime);
        textViewStartTime.setText(startTime);
        timeGround.setStartTime(startTime);
        timeGround.setStartTimeStamp(startDate.getTime());

        // 再将当前时钟设置成当天23:59:59.999
        calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        //保存日期
        Date endDate = calendar.getTime();
        String endTime = simpleDateFormat.format(endDate);
        timeGround.setEndTime(endTime);
        timeGround.setEndTimeStamp(endDate.getTime());
        textViewEndTime.setText(endTime);
        // 重新加载列表
        reLoadDataAfterTimeChange();
    }

    /**
     * Returns its argument unchanged, so the dialog shows the text view's value as is.
     */
    public String getEndTime(String endTime) {
        return endTime;
    }

    public String getStartTime(String startTime) {
        return startTime;
    }

    /**
     * Steps back one day at a time until Monday, so on a Sunday it returns the Monday six days
     * earlier; it then returns five consecutive midnights, Monday to Friday, of which week uses
     * only the first.
     */
    public Date[] getMondayOfThisWeek() {
        Calendar c = Calendar.getInstance();
        while (c.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            c.add(Calendar.DATE, -1); // 开始向前找
        }
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        Date[] days = new Date[5]; //默认全取周一到周5.
        for (int i = 0; i < days.length; i++) {
            days[i] = c.getTime();
            c.add(Calendar.DATE, 1);
        }
        return days;
    }

    private void showdatetimedialog(final EditText editText, boolean isStart) {

        CommonDateTimePickerDialog commonDateTimePickerDialog = new CommonDateTimePickerDialog(this);
        // Flag 0 marks a start-date pick and 1 an end-date pick; the day-only setting is copied so
        // the picker's output matches getPatternSdf.
        commonDateTimePickerDialog.setFlag(isStart ? 0 : 1);
        commonDateTimePickerDialog.showOnlyUntilDay(mShowOnlyUntilDay);
        // The picked value only fills the field; timeGround is updated when OK is pressed in the
        // outer dialog.
        commonDateTimePickerDialog.setCallback((date, flag) -> {
            LogUtil.D("select date time:" + date);
            editText.setText(date);
        });
        commonDateTimePickerDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the finished activity no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }
}
