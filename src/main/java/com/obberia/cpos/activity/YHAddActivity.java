/*
 * Runs an Android screen for entering goods into one of the store business documents numbered by
 * the "type" extra from "1" to "12". attachView reads the intent extras, sets the title and passes
 * the type and codes to the three business widgets, then links them to each other. It then starts
 * two loads: template goods through BusinessModelIml and source-order lines through a CtrlTask,
 * and both add goods to BussCashView. Scanner keys are buffered by ScannerUtil in dispatchKeyEvent
 * and passed on Enter to the bottom view's goods lookup, while tapped goods must pass a category
 * check in goodsClick. When the bottom view reports a submitted order number, the screen returns
 * it as result code 1, finishes and posts an EventBus string.
 */
package com.obberia.cpos.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obberia.api.PosApi;
import com.obberia.bean.BusHisProdDetail;
import com.obberia.bean.ConfigBean;
import com.obberia.bean.MbDetail;
import com.obberia.bean.OriginalOrderDetail;
import com.obberia.cpos.R;
import com.obberia.cpos.appinterface.ResultListener;
import com.obberia.cpos.base.BaseActivity;
import com.obberia.cpos.dialog.SYDialog;
import com.obberia.cpos.model.BusinessModelIml;
import com.obberia.cpos.widget.BussBottomView;
import com.obberia.cpos.widget.BussCashView;
import com.obberia.cpos.widget.BussGoodsView;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Goods;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.ScannerUtil;
import com.obberia.util.StringUtils;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the goods-tap handler for BussGoodsView and the UI callback for BussCashView; the three
 * scan-mode callbacks are empty, so only goodsClick does work.
 */
public class YHAddActivity extends BaseActivity implements BussGoodsView.GoodsItemClick, BussCashView.onGoodsUICallback {

    @BindView(R.id.area_desk_cash)
    BussCashView bussCashView;

    @BindView(R.id.area_goods_cash)
    BussGoodsView bussGoodsView;

    @BindView(R.id.image_back)
    ImageView imageBack;

    @BindView(R.id.area_opera_cash)
    BussBottomView bussBottonView;

    @BindView(R.id.business_title)
    TextView title;
    @BindView(R.id.buss_price_name)
    TextView buss_price_name;
    /**
     * Created in attachView before initMbData, which uses it to load the template.
     */
    private BusinessModelIml businessModelIml;

    /**
     * Category code from the caller; it is used to look up second-level category codes and to
     * limit which goods goodsClick accepts.
     */
    private String depCode;

    /**
     * Template id handed to BusinessModelIml.inintMB together with type.
     */
    private String mbId;

    /**
     * Business type as a numeric string; it picks the title, is passed to every widget and decides
     * which source-order query initOrinalOrder makes.
     */
    private String type;

    /**
     * Second-level category codes of depCode, filled by initMbData and null before that.
     */
    private List<String> secondKind;

    private String storeCode;

    private String suppCode;

    private String childBranchCode;
    private String memo;
    /**
     * Number of the source order whose lines are preloaded; it may be empty.
     */
    private String originalOrder;
    /**
     * Filled in the history branch of initOrinalOrder; the other branch uses a local variable of
     * the same name instead.
     */
    OriginalOrderDetail originalOrderDetail;

    private String syType;//商品损溢的类型

    private ConfigBean configBean = BaseUtil.getSaleConfig();

    /**
     * Layout that must hold every id YHAddActivity_ViewBinding looks up, since its required
     * lookups fail when one is missing.
     */
    @Override
    protected int getLayout() {
        return R.layout.activity_add_buss;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Uses the bound views directly, so it must run after binding; the widgets are configured
     * before the loads start because the load steps write to bussBottonView and bussCashView.
     */
    @Override
    protected void attachView() {
        buss_price_name.setText("价格");
        // The launching intent must carry extras; keys it leaves out read as null, except memo,
        // which falls back to an empty string.
        Bundle bundle = getIntent().getExtras();
        type = bundle.getString("type");
        depCode = bundle.getString("depCode");
        mbId = bundle.getString("mbId");
        storeCode = bundle.getString("storeCode");
        suppCode = bundle.getString("suppCode");
        originalOrder = bundle.getString("originalOrder");
        LogUtil.I("originalOrder: " + originalOrder);
        childBranchCode = bundle.getString("childBranchCode");
        if (bundle.containsKey("memo")) {
            memo = bundle.getString("memo");
        } else {
            memo = "";
        }
        // Each type from "1" to "12" gets its own title; any other value leaves the layout's title
        // text as it is.
        if ("1".equals(type)) {
            title.setText("门店要货");
        } else if ("2".equals(type)) {
            title.setText("商品采购");
        } else if ("3".equals(type)) {
            title.setText("商品验收");
        } else if ("4".equals(type)) {
            title.setText("配送收货");
        } else if ("5".equals(type)) {
            title.setText("商品盘点");
        } else if ("6".equals(type)) {
            title.setText("商品损溢");
            // Only type "6" asks the user to choose a sub-type; the choice is not kept in this
            // activity but written to shared preferences under "SYTYPE".
            SYDialog syDialog = new SYDialog(this);
            if (!syDialog.isShowing()) {
                syDialog.show();
            }
            syDialog.setCheckListener(new SYDialog.CheckListener() {
                @Override
                public void onClick(String type) {
                    SharedPreferencesUtil.putString(YHAddActivity.this, "SYTYPE", type);
                }
            });

        } else if ("7".equals(type)) {
            title.setText("商品退货");
        } else if ("8".equals(type)) {
            title.setText("机构调入");

        } else if ("9".equals(type)) {
            title.setText("机构调出");

        } else if ("10".equals(type)) {
            title.setText("实时盘点");
        } else if ("11".equals(type)) {
            title.setText("配送退货");

        } else if ("12".equals(type)) {
            title.setText("商品初盘");
        }

        // Tapping the title closes the screen, the same as the back image.
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The widgets receive the type and codes, then are wired together: the goods view to the
        // bottom and cash views, the cash view back to the goods view and the bottom view to both;
        // the memo becomes the cash view's main remark.
        bussGoodsView.setRequestType(type);
        bussBottonView.setRequestType(type);
        bussCashView.setType(type);
        bussBottonView.setStoreCode(storeCode);
        bussBottonView.setSuppCodeCode(suppCode);
        bussBottonView.setchildBranchCode(childBranchCode);

        bussGoodsView.setBussBottomView(bussBottonView);
        bussGoodsView.setDepCode(depCode);
        bussGoodsView.setCashDesk(bussCashView);
        bussBottonView.setDepCodes(secondKind);
        bussBottonView.setDepCode(depCode);
        bussGoodsView.setGoodsClick(this);
        bussCashView.setGoodsUICallback(this);
        bussCashView.setGoodsViewGroup(bussGoodsView);
        //设置备注
        bussCashView.getCurrentCash().setMainWriteSpec(memo);
        bussBottonView.setCashDesk(bussCashView);
        bussBottonView.setGoodsViewGroup(bussGoodsView);
        bussBottonView.setOrgOrderNo(originalOrder);
        // After the bottom view submits, the order number goes back to the caller as extra "order"
        // with result code 1, the screen finishes and the string event "hsj_bussiness_updata" is
        // posted to EventBus subscribers.
        bussBottonView.setSubmitFormNoListener(new BussBottomView.SubmitFormNoListener() {
            @Override
            public void submit(String orderNoFN) {
                Intent intent = new Intent();
                intent.putExtra("order", orderNoFN);
                setResult(1, intent);
                finish();
                EventBus.getDefault().post("hsj_bussiness_updata");

            }
        });

        businessModelIml = new BusinessModelIml();
        initMbData();
        initOrinalOrder();
    }

    /**
     * Loads the lines of the source order and adds them to the cash view; doWork builds an
     * OriginalOrderDetail and onSuccess or onFailOrCancel consumes it.
     */
    private void initOrinalOrder() {

        new CtrlTask<OriginalOrderDetail>(new CtrlTask.ICtrlWork<OriginalOrderDetail>() {
            @Override
            public CtrlResult<OriginalOrderDetail> doWork() {

                // Type "7" always uses the history query, and type "1" uses it only when
                // originalOrder is set; type "1" sends order type "1", and type "7" sends "3".
                if ("7".equals(type) || "1".equals(type) && !BaseUtil.isNull(originalOrder)) {
                    String ordType = "1".equals(type)?"1":"3";
                    String busHisItme = PosApi.getHisBusItme(originalOrder, "","",ordType);
                    // Each history detail line is converted into an OriginalOrderDetail.DataBean,
                    // so both branches hand the same shape to onSuccess.
                    BusHisProdDetail originalOrderDetail1 = new Gson().fromJson(busHisItme, BusHisProdDetail.class);
                    originalOrderDetail = new OriginalOrderDetail();
                    List<OriginalOrderDetail.DataBean> dataBeans = new ArrayList();
                    // When the response or its detail list is missing, data stays unset but the
                    // result is still marked SUCCESS, so onSuccess passes that unset data to
                    // addOriginalOrderGoods.
                    if (originalOrderDetail1 != null && originalOrderDetail1.getData() != null && originalOrderDetail1.getData().getDetail() != null) {
                        for (int i = 0; i < originalOrderDetail1.getData().getDetail().size(); i++) {
                            OriginalOrderDetail.DataBean dataBean = new OriginalOrderDetail.DataBean();
                            BusHisProdDetail.DataBean.DetailBean detailBean = (BusHisProdDetail.DataBean.DetailBean) originalOrderDetail1.getData().getDetail().get(i);
                            String barcode = detailBean.getBarCode();
                            String catCode = detailBean.getCatCode();
                            double detailQuantity = detailBean.getDetailQuantity();
                            Object goodsCode = detailBean.getGoodsCode();
                            int goodsId = detailBean.getGoodsId();
                            String goodsName = detailBean.getGoodsName();
                            String goodsUnitName = detailBean.getGoodsUnitName();
                            detailBean.getMemo();
                            double packQuantity = detailBean.getPackQuantity();
                            double quantity = detailBean.getQuantity();
                            double salePrice = detailBean.getSalePrice();
                            detailBean.getSupplierCode();
                            double totalAmount = detailBean.getTotalAmount();
                            double unitRelation = detailBean.getUnitRelation();
                            dataBean.setBarCode(barcode);
                            dataBean.setCatCode(catCode);
                            dataBean.setDetailQuantity(detailQuantity);
                            // The goods code is read as an Object and cast to String; a value of
                            // another type would throw ClassCastException here.
                            dataBean.setGoodsCode((String) goodsCode);
                            dataBean.setGoodsName(goodsName);
                            dataBean.setGoodsUnitName(goodsUnitName);
                            dataBean.setGoodsId(goodsId);
                            dataBean.setPackQuantity(packQuantity);
                            dataBean.setQuantity(quantity);
                            dataBean.setSalePrice(salePrice);
                            dataBean.setTotalAmount(totalAmount);
                            // Stored as text built from the double, so a relation of 12 becomes
                            // "12.0".
                            dataBean.setUnitRelation(unitRelation + "");
                            // The pack unit name reuses the base unit name from the same line.
                            dataBean.setPackGoodsUnitName(goodsUnitName);
                            dataBeans.add(dataBean);
                        }
                        originalOrderDetail.setData(dataBeans);
                    }
                    // The bottom view also keeps the converted source goods.
                    bussBottonView.setOriginalGoods(originalOrderDetail);
                    originalOrderDetail.setResult("SUCCESS");
                    return CtrlResult.createSuccessResult(originalOrderDetail);
                } else {
                    // The other types first refresh the bottom view's category codes from the
                    // local cashier data.
                    List<String> depCodes = CashierFunc.newInstance().getSecondCatCode(YHAddActivity.this.depCode);
                    bussBottonView.setDepCodes(depCodes);
                    // Types "5" and "6" with no source order stop here with an empty message,
                    // which onFailOrCancel does not show; other types query the server even when
                    // originalOrder is empty.
                    if (TextUtils.isEmpty(originalOrder) && ("5".equals(type) || "6".equals(type))) {
                        return CtrlResult.createErrorResult("");
                    }

                    String originalBusOrder = PosApi.getOriginalOrderDetail(childBranchCode, originalOrder,type);
                    Gson gson = new Gson();
                    OriginalOrderDetail originalOrderDetail = gson.fromJson(originalBusOrder, OriginalOrderDetail.class);
                    // A missing response body, or one that Gson turns into null, gives a
                    // network-error message instead of data.
                    if (originalOrderDetail == null || originalBusOrder == null) {
                        return CtrlResult.createErrorResult("网络异常!");
                    } else {
                        return CtrlResult.createSuccessResult(originalOrderDetail);
                    }
                }
            }
        }, new CtrlTask.ICtrlResp<OriginalOrderDetail>() {
            @Override
            public void onSuccess(CtrlResult<OriginalOrderDetail> result) {

                OriginalOrderDetail origin = result.getData();
                if (result == null || origin == null) {
                    AppHandler.showUIToast("数据异常!");
                    return;
                }

                // Goods are added only when the result field is "SUCCESS"; any other value ends
                // silently.
                if ("SUCCESS".equals(origin.getResult())) {
                    // For type "4" with at least one source line, all three widgets switch to
                    // amount-only editing.
                    if ("4".equals(type)) {
                        if (origin.getData() != null && !origin.getData().isEmpty()) {
                            bussCashView.setOnlyCanChangeAmount(true);
                            bussGoodsView.setOnlyCanChangeAmount(true);
                            bussBottonView.setOnlyCanChangeAmount(true);
                        }
                    }
                    bussCashView.addOriginalOrderGoods(origin.getData());
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<OriginalOrderDetail> result) {
                // The message is shown only when it is non-empty, so the early stop for types "5"
                // and "6" produces no toast.
                if (result != null) {
                    String msg = result.getRespMsg();
                    if (!TextUtils.isEmpty(msg)) {
                        AppHandler.showUIToast(msg);
                    }
                }
            }
        }).exec();

    }

    /**
     * Loads the second-level category codes of depCode and hands them to the goods view, then
     * fetches template goods for mbId and type through BusinessModelIml.
     */
    private void initMbData() {
        CashierFunc cashier = CashierFunc.newInstance();

        secondKind = cashier.getSecondCatCode(depCode);
        bussGoodsView.setSecondKind(secondKind);
        businessModelIml.inintMB(mbId, type, new ResultListener() {
            @Override
            public void onSuccess(Object Object) {
                MbDetail mbDetail = (MbDetail) Object;
                if (mbDetail != null) {
                    // A SUCCESS template adds its goods to the cash view, any other result shows
                    // its message after the template prefix, and a null detail is ignored.
                    if ("SUCCESS".equals(mbDetail.getResult())) {
                        bussCashView.addMBGoods(mbDetail.getData());
                    } else {
                        AppHandler.showUIToast("模版数据:" + mbDetail.getMessage());
                    }
                }
            }

            @Override
            public void onFail(Object msg) {
                // The failure value is cast to String, so the listener must pass text.
                AppHandler.showUIToast((String) msg);
            }
        });
    }

    @Override
    protected void detachPresenter() {

    }

    /**
     * Bound by YHAddActivity_ViewBinding to the back image; only that id is handled.
     */
    @OnClick({R.id.image_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_back:
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * Intercepts every key so that a keyboard-style barcode scanner can be read: digits are
     * buffered in scannerUtil, and Enter ends one code.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtil.D("event:" + event.toString());
        int keycode = event.getKeyCode();
        int action = event.getAction();
        // Keys that ScannerUtil classes as other keys go straight to normal dispatch without
        // buffering.
        if (scannerUtil.isOtherKey(keycode)) {
            return super.dispatchKeyEvent(event);

        }
        if (scannerUtil.isKeyNumber(event)) {
            LogUtil.D("是数字");
            scannerUtil.analysisKeyEvent(event);
        } else if (keycode == KeyEvent.KEYCODE_ENTER || keycode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            // Only the ENTER key-down takes the buffered code, clears the buffer for the next
            // scan, looks the goods up through the bottom view and consumes the event; the key-up
            // and numpad Enter go to scannerUtil and are dispatched normally.
            if (keycode == KeyEvent.KEYCODE_ENTER && action == KeyEvent.ACTION_DOWN) {
                String code = scannerUtil.getCode();
                LogUtil.D("code:" + code);
                scannerUtil.clear();
                bussBottonView.findGoods(code);
                return true;
            }
            scannerUtil.analysisKeyEvent(event);

        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Initialised with the object, so it exists before dispatchKeyEvent can run.
     */
    ScannerUtil scannerUtil = new ScannerUtil();


    @Override
    protected void onDestroy() {
        super.onDestroy();


    }


    /**
     * BussCashView和BussGoodsView回调
     */
    @Override
    public void showNeedPayAmtView(String needPayAmt) {

    }

    @Override
    public void expand2ScanMode() {

    }

    @Override
    public void updateScanViewGroup() {

    }

    /**
     * Called when goods are picked in the goods view; it applies the category filter before adding
     * one sale line.
     */
    @Override
    public void goodsClick(Goods goods, String saleQuantity, String price, String[] otherPrice) {

        // The filter applies only when depCode is set and is not the placeholder text "点击选择品类".
        if (!TextUtils.isEmpty(depCode) && !"点击选择品类".equals(depCode)) {
            String key = CashierFunc.newInstance().selectCategoryId(depCode);
            // Goods are rejected when secondKind is loaded and the goods' category id is neither
            // in it nor equal to depCode's own category id; when secondKind is null the check is
            // skipped.
            if (secondKind != null && !secondKind.contains(goods.getCat_id()) && !key.equals(goods.getCat_id())) {
                AppHandler.showUIToast("请选择指定品类商品!");
                return;
            }
        }


        // The quantity is passed both as a parsed double and as the original text, with "0" as the
        // last argument.
        bussCashView.addGoodSale(goods, StringUtils.string2Double(saleQuantity), saleQuantity, price, otherPrice, "0");
    }
}
