/*
 * A bottom action bar for stock-business screens that edits and submits the cart held by a
 * BussCashView; the kind of business comes from a type code string running from "1" to "12". Host
 * screens inject collaborators and context through setters: the cash desk, goods view, weight
 * group, branch, supplier, categories and order codes. setRequestType must run before
 * setPsBranchId, findGoods, showListGoods or settlement, because those call type.equals without a
 * null check. Buttons bound by ButterKnife hand clearing, deleting, quantity and price changes and
 * staging to the cash desk. Scans and list picks pass through validation dialogs into
 * add2CarBySearch, and from there into the cart. Settlement branches on flavor: HSJ builds string
 * maps for PosApi.uploadOrder, while other flavors build a JSON array in submitYhOrder, which
 * picks a create or an edit endpoint and then finishes KucunAddActivity.
 */
package com.obberia.cpos.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obberia.api.PosApi;
import com.obberia.bean.ConfigBean;
import com.obberia.bean.OriginalOrderDetail;
import com.obberia.bean.PsInputOrderBean;
import com.obberia.bean.PsOutOrderBean;
import com.obberia.bean.ResponseBean;
import com.obberia.bean.SystemConfigBean;
import com.obberia.bean.YHDetailBean;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.KucunAddActivity;
import com.obberia.cpos.dialog.CashDialog;
import com.obberia.cpos.dialog.ChooseOrderDialog;
import com.obberia.cpos.dialog.CustomDialog;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.GoodsBussWeightDialog;
import com.obberia.cpos.dialog.HsjSaveOrderErrorInfoDialog;
import com.obberia.cpos.dialog.PreInventoryDialog;
import com.obberia.cpos.dialog.ProgressBarDialog;
import com.obberia.cpos.dialog.SearchGoodsDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.dialog.YhGoodsDialog;
import com.obberia.cpos.weight.WeighterManager;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.YhOrderDB;
import com.obberia.db.dao.YhOrderGoodsDB;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.library.widget.LoadingDialog;
import com.obberia.service.goods.GoodsAndCashCenter;
import com.obberia.service.goods.ProductWraper;
import com.obberia.util.BaseUtil;
import com.obberia.util.ButtonUtils;
import com.obberia.util.FlavorUtil;
import com.obberia.util.StringUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BussBottomView extends RelativeLayout {

    private BussWeightView bussWeightView; //称重显示框
    private BussGoodsView goodsViewGroup; //要货配送的商品展示界面
    /**
     * Sent as storeCode in the HSJ upload; setStoreCode turns a null or empty value into "".
     */
    private String storeCode;
    /**
     * Sent as supplierCode in the HSJ upload map; the non-HSJ path uses supplierId and
     * supplierName instead.
     */
    private String suppCode;
    private BussCashView cashDesk;//购物车
    private CashDialog cashDialog;
    /**
     * Business code compared as the strings "1" to "12"; it stays null until setRequestType, so
     * any method that calls type.equals throws NullPointerException before then.
     */
    private String type;//功能类型

    private CustomDialog selectGoodsDialog;
    private WeightViewGroup weightViewGroup;
    private String childBranchCode;
    /**
     * Original order number from the host; PreInventoryDialog shows it, and the HSJ upload always
     * sends it under orgOrderNo.
     */
    private String orgOrderNo;
    private String depCode;
    /**
     * Category ids that scanned goods must belong to in HSJ; null or empty switches the
     * hasSecondCat restriction off.
     */
    private List<String> depCodes;
    /**
     * Target branch id that is passed to ChooseOrderDialog, momentSave and the type 1, 4 and 7
     * submit endpoints.
     */
    private int psBranchId;
    /**
     * In submitYhOrder, 0 or 2 means create a new order; any other value means edit, unless the
     * loaded bean is a local draft. setPsBranchId and setSupplier both overwrite it.
     */
    private int tag;
    /**
     * Order code used by the create and edit endpoints, by the local draft deletion, and as the
     * "order" extra returned to the activity.
     */
    private String yhOrderCode;
    /**
     * Loaded order detail, set by the choose-order callbacks or by setYhOrderGoods; submitYhOrder
     * reads its version, isLocal flag and reference codes. clearGoods and onBalanceClick declare
     * their own local bean that hides this field.
     */
    private YHDetailBean bean;
    private String supplierId,supplierName;
    /**
     * Assigned only outside the HSJ flavor; only the non-HSJ settlement reaches submitYhOrder,
     * which uses it to set the result and finish.
     */
    private KucunAddActivity kucunAddActivity;
    /**
     *  部分业务只允许修改数量，不允许清空和删除
     */
    private boolean mOnlyCanChangeAmount = false;



    /**
     * In the HSJ flavor, true blocks clearing and deleting; the value is also forwarded to every
     * GoodsBussWeightDialog that addBussGoods opens.
     */
    public void setOnlyCanChangeAmount(boolean onlyCanChangeAmount) {
        mOnlyCanChangeAmount = onlyCanChangeAmount;
    }

    /**
     * The HSJ success path calls this listener with no null check, so HSJ hosts must set it before
     * any settlement can succeed.
     */
    public void setSubmitFormNoListener(SubmitFormNoListener listener) {
        submitFormnoListener = listener;
    }

    //提交单据号
    public SubmitFormNoListener submitFormnoListener;
    /**
     * Receives orderNoFN, which is the original order number for types "1" and "11" and "" for
     * every other type.
     */
    public interface SubmitFormNoListener{
        void submit(String orderNo);
    }
    /**
     * Snapshot of the sale configuration taken when the view is built; refreshConfig reloads it
     * after each clear.
     */
    private ConfigBean configBean = BaseUtil.getSaleConfig();
    private SystemConfigBean systemConfigBean = BaseUtil.getSystemConfig();

    @BindView(R.id.end_cash)
    public Button balanceBtn;//结算
    @BindView(R.id.change_num_cash)
    public Button changeNumBtn;//更改数量
    @BindView(R.id.change_price_cash)
    Button changePriceBtn;//更改价格
    @BindView(R.id.delete_cash)
    public Button delBtn;//删除
    @BindView(R.id.clear_cash)
    public Button clearBtn;//清空
    @BindView(R.id.moment_save)
    Button momentSaveBtn;//暂存
    @BindView(R.id.choose_order)
    Button chooseOrderView;//选择原始订单号
    @BindView(R.id.choose_order_info)
    Button  choose_order_info;//查询订单信息

    public BussBottomView(Context context) {
        this(context, null);
    }

    public BussBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates layout_bus_operation2 into this layout and binds views and click handlers. HSJ
     * hides the staging button. Other flavors cast the context to KucunAddActivity, so hosting the
     * view anywhere else throws ClassCastException.
     */
    public BussBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        View customView = inflater.inflate(R.layout.layout_bus_operation2, this, true);
        // inflate with attachToRoot true returns the root, which is this view, so the binding
        // targets this instance.
        ButterKnife.bind(customView);
        if(FlavorUtil.isHSJ()){
            momentSaveBtn.setVisibility(GONE);
        }else{
            kucunAddActivity = (KucunAddActivity) context;
        }
    }
    /**
     * Needs type set first. For types "4" and "7" with tag 1 the choose-order button is hidden;
     * for example, type "7" with tag 0 leaves it visible.
     */
    public void setPsBranchId(int id,int tag) { //接收配送门店id
        LogUtil.D("psBranchId"+id);
        this.psBranchId = id;
        LogUtil.D("psBranchId"+id);
        this.tag = tag;
        if((type.equals("4")||type.equals("7"))&&tag==1){
            chooseOrderView.setVisibility(GONE);
        }
    }
    /**
     * Types "4" and "7" show choose-order, and type "12" shows the order-info button. Type "7"
     * also resizes six buttons to dp_56 high: settlement becomes dp_144 wide and the others dp_70.
     */
    public void setRequestType(String type) {
        this.type = type;
        if(type.equals("4")){
            chooseOrderView.setVisibility(VISIBLE);
        }else if(type.equals("7")){
            chooseOrderView.setVisibility(VISIBLE);
            setViewHW(balanceBtn, getResources().getDimensionPixelSize(R.dimen.dp_56),getResources().getDimensionPixelSize(R.dimen.dp_144));
            setViewHW(momentSaveBtn, getResources().getDimensionPixelSize(R.dimen.dp_56),getResources().getDimensionPixelSize(R.dimen.dp_70));
            setViewHW(clearBtn, getResources().getDimensionPixelSize(R.dimen.dp_56),getResources().getDimensionPixelSize(R.dimen.dp_70));
            setViewHW(delBtn, getResources().getDimensionPixelSize(R.dimen.dp_56),getResources().getDimensionPixelSize(R.dimen.dp_70));
            setViewHW(changeNumBtn, getResources().getDimensionPixelSize(R.dimen.dp_56),getResources().getDimensionPixelSize(R.dimen.dp_70));
            setViewHW(chooseOrderView, getResources().getDimensionPixelSize(R.dimen.dp_56),getResources().getDimensionPixelSize(R.dimen.dp_70));
        }else if(type.equals("12")){
            choose_order_info.setVisibility(VISIBLE);
        }
    }

    /**
     * Changes the view's existing layout params in place, so the view must already have params,
     * which it has after inflation; setLayoutParams then requests a new layout.
     */
    private void setViewHW(View view, int h, int w) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = w;
        lp.height=h;
        view.setLayoutParams(lp);
    }

    public void setStoreCode(String storeCode) {
        this.storeCode = TextUtils.isEmpty(storeCode) ? "" : storeCode;
    }


    public List<String> getDepCodes() {
        return depCodes;
    }

    public void setDepCode(String depCode) {
        this.depCode = depCode;
    }

    public void setDepCodes(List<String> depCodes) {
        this.depCodes = depCodes;
    }

    public void setSuppCodeCode(String suppCode) {
        this.suppCode = suppCode;
    }

    public void setchildBranchCode(String childBranchCode) {
        this.childBranchCode = childBranchCode;
    }





    public void setGoodsViewGroup(BussGoodsView mGoodsViewGroup) {
        this.goodsViewGroup = mGoodsViewGroup;
    }

    public void setWeightViewGroup(WeightViewGroup weightViewGroup) {
        this.weightViewGroup = weightViewGroup;
    }

    public void setCashDesk(BussCashView cashDesk) {
        this.cashDesk = cashDesk;
    }

    public void setOrgOrderNo(String orderNo) {
        orgOrderNo = orderNo;
    }

    /**
     * Shows the pre-inventory dialog for orgOrderNo; setRequestType makes this button visible only
     * for type "12".
     */
    @OnClick(R.id.choose_order_info)
    public void onInfoClick() {
        new PreInventoryDialog(getContext(), orgOrderNo).show();
    }

    @OnClick(R.id.clear_cash)
    public void onClearClick() {
        //如果流程为机构调入，不允许使用清空功能
        if(FlavorUtil.isHSJ() && "8".equals(type)){
            AppHandler.showUIToast("机构调入不允许清空！");
            return;
        }
        if(FlavorUtil.isHSJ() && mOnlyCanChangeAmount){
            AppHandler.showUIToast("配送收货选择原单配送单后不允许清空！");
            return;
        }
        clearGoods();
    }

    /**
     * Logs the items being cleared before emptying the cart, then resets the configuration and the
     * weight view. Both submit paths call it after a successful upload, so the cart always starts
     * empty afterwards.
     */
    public void clearGoods(){
        try {
            HaveChooseCashingMessage bean = MyResManager.getInstance()
                    .theCashingMessage;
            // The items come from MyResManager's theCashingMessage, not from cashDesk. The first
            // flag is 2 and the unit flag is 1 when the scale is in KG and 2 otherwise.
            CashierFunc.newInstance().insertDelErrData(
                    bean.getHaveChooseItems(),
                    2,
                    WeighterManager.getManager().isKG()?1:2,
                    bean.getBillCode(), bean.getMs(), ""+bean.getTable_id(), bean.getRetreatMode());
        } catch (Exception e) {
            // A logging failure is swallowed, so the cart is still cleared.
            LogUtil.w("insertDelErrData fail",e);
        }
        cashDesk.clearShopCar(false);
        refreshConfig();
        if (weightViewGroup != null) {
            weightViewGroup.restore();
        }
    }

    @OnClick(R.id.delete_cash)
    public void onDelClick() {
        //如果流程为机构调入，不允许使用删除
        if(FlavorUtil.isHSJ() && "8".equals(type)){
            AppHandler.showUIToast("机构调入不允许删除！");
            return;
        }
        if(FlavorUtil.isHSJ() && mOnlyCanChangeAmount){
            AppHandler.showUIToast("配送收货选择原单配送单后不允许删除！");
            return;
        }
        deleteGoods();
    }

    /**
     * Delegates the removal to cashDesk.del, then resets the weight group when one has been
     * injected.
     */
    private void deleteGoods() {
        cashDesk.del();
        if (weightViewGroup != null)
            weightViewGroup.restore();

    }

    public void setBussWeightView(BussWeightView bussWeightView){
        this.bussWeightView = bussWeightView;
    }

    @OnClick(R.id.change_num_cash)
    public void onChNumClick() {
        //如果流程为机构调入，不允许修改数量
        if(FlavorUtil.isHSJ() && "8".equals(type)){
            AppHandler.showUIToast("机构调入不允许改数！");
            return;
        }
        cashDesk.changeNum();
    }

    /**
     * Price changes have no flavor or type guard.
     */
    @OnClick(R.id.change_price_cash)
    public void onChPriceClick() {
        cashDesk.changeGoodsPrice();
    }



    /**
     * Stages the cart under psBranchId only when it holds at least one item; in HSJ this button is
     * hidden.
     */
    @OnClick(R.id.moment_save)
    public void onMomentSave() {
        if (cashDesk.getCurrentCash().getHaveChooseItems().size() > 0) {
            cashDesk.momentSave(psBranchId);
        } else {
            AppHandler.showUIToast(getContext().getString(R.string.please_goods) + "!");
            return;
        }
    }
    /**
     * Opens the order picker and loads the chosen order's lines into the cart. It refuses when the
     * cart already has items; a null cashDesk skips that check.
     */
    @OnClick(R.id.choose_order)
    public void onChooseOrder() {
        // 已选择商品时不允许选单
        if (cashDesk != null && !cashDesk.getCurrentCash().getHaveChooseItems().isEmpty()) {
            AppHandler.showUIToast("已经选择商品,不允许选单");
            return;
        }
        final ChooseOrderDialog dialog = new ChooseOrderDialog(getContext());
        dialog.setTargetBranchId(psBranchId);
        dialog.setType(type);
        dialog.show();
        // The OK handler is attached after show(); the fast double-click guard is keyed to
        // R.id.but_add.
        dialog.setOkClick(v -> {
            if(ButtonUtils.isFastDoubleClick(R.id.but_add)){
                return;
            }
            // Type "7" loads a requisition detail by order code, tenant and requesting branch;
            // every other type loads an inbound delivery detail by order id, code, tenant and
            // branch.
            if (type.equals("7")){
                PsOutOrderBean.DataBean.RowsBean rowsBean = dialog.getRowsBean();
                if (rowsBean == null) {
                    AppHandler.showUIToast(getContext().getString(R.string.please_select_bill));
                    return;
                }
                //请求选单详情
                new CtrlTask<>(() -> {
                    try {
                        String detail = PosApi.getYHOrderDetail(
                                rowsBean.getOrderCode(),
                                AppBaseData.getInstance().getTenantId(),
                                rowsBean.getYhBranchId()+"");
                        LogUtil.D("要货单详情 : " + detail);
                        return CtrlResult.createSuccessResult(detail);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return CtrlResult.createSuccessResult(e.getMessage());
                    }
                }, new CtrlTask.ICtrlResp<Void>() {
                    @Override
                    public void onSuccess(CtrlResult<Void> result) {
                        String yhDetail = result.getRespMsg();
                        // Keeping the parsed detail in the field lets submitYhOrder later read its
                        // version, isLocal flag and codes; a result other than "SUCCESS" toasts
                        // the server message and keeps the dialog open.
                        bean = new Gson().fromJson(yhDetail, YHDetailBean.class);
                        if (bean.getResult().equals("SUCCESS")) {
                            for (YHDetailBean.DataBean.DetailsBean detailsBean : bean.getData().getDetails()) {
                                // Return lines take their price as the distribution price before
                                // they reach the cash desk.
                                detailsBean.setDistributionPrice(detailsBean.getPrice());
                            }
                            // totalAmount is copied from amount, so the cash desk gets the order
                            // total under both names.
                            bean.getData().setTotalAmount(bean.getData().getAmount());
                            cashDesk.setYhOrderGoods(bean);
                            dialog.dismiss();
                        } else {
                            AppHandler.showUIToast(bean.getMessage());
                        }
                    }

                    @Override
                    public void onFailOrCancel(CtrlResult<Void> result) {
                        AppHandler.showUIToast(result.getRespMsg());
                    }
                }).exec();
            }else {
                PsInputOrderBean.DataBean.RowsBean rowsBean = dialog.getBean();
                if (rowsBean == null) {
                    AppHandler.showUIToast(getContext().getString(R.string.please_select_bill));
                    return;
                }
                //请求选单详情
                new CtrlTask<>(() -> {
                    try {
                        String detail = PosApi.getInputOrderDetail(
                                rowsBean.getOrderId(),
                                rowsBean.getCode(),
                                rowsBean.getTenantId()+"",
                                rowsBean.getBranchId()+"");
                        LogUtil.D("配送入库单详情 : " + detail);
                        return CtrlResult.createSuccessResult(detail);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return CtrlResult.createSuccessResult(e.getMessage());
                    }
                }, new CtrlTask.ICtrlResp<Void>() {
                    @Override
                    public void onSuccess(CtrlResult<Void> result) {
                        String yhDetail = result.getRespMsg();
                        bean = new Gson().fromJson(yhDetail, YHDetailBean.class);
                        if (bean.getResult().equals("SUCCESS")) {
                            bean.getData().setTotalAmount(bean.getData().getAmount());
                            cashDesk.setYhOrderGoods(bean);
                            dialog.dismiss();
                        } else {
                            AppHandler.showUIToast(bean.getMessage());
                        }
                    }
                    @Override
                    public void onFailOrCancel(CtrlResult<Void> result) {
                        AppHandler.showUIToast(result.getRespMsg());
                    }
                }).exec();
            }
        });
    }

    /**
     * Settlement debounce: a click at 5000 ms is recorded, one at 5800 ms is ignored, and one at
     * 6100 ms proceeds; because the test is strictly greater, a click exactly 1000 ms later is
     * also ignored.
     */
    public static final long TIME_INTERVAL = 1000;  // 1s
    private long mLastClickTime = 0;
    //结算
    @OnClick(R.id.end_cash)
    public void onBalanceClick() {
        long nowTime = System.currentTimeMillis();
        if (nowTime - mLastClickTime > TIME_INTERVAL) {
            mLastClickTime = nowTime;
        } else {
            return;
        }
        // This local cart hides the bean field for the rest of the method.
        HaveChooseCashingMessage bean = cashDesk.getCurrentCash();
        if (bean.getHaveChooseItems().size() <= 0) {
            AppHandler.showUIToast(getContext().getString(R.string.please_goods) + "!");
            return;
        }
        // Non-HSJ flavors take the JSON submit path and return here, so nothing below runs for
        // them.
        if (!FlavorUtil.isHSJ()) {
            // Returns first pass an inventory check behind a loading dialog; a failure shows the
            // server message and submits nothing.
            if("7".equals(type)){
                LoadingDialog loadingDialog = new LoadingDialog(getContext(),getContext().getString(R.string.upload_loading));
                loadingDialog.show();
                HaveChooseCashingMessage curCash = bean;
                GoodsAndCashCenter.i().checkGoodsInventory(bean, new CtrlTask.ICtrlResp<Void>() {
                    @Override
                    public void onSuccess(CtrlResult<Void> result) {
                        loadingDialog.dismiss();
                        submitYhOrder(curCash);
                    }

                    @Override
                    public void onFailOrCancel(CtrlResult<Void> result) {
                        loadingDialog.dismiss();
                        DialogShowManager.show(result.getRespMsg(), getContext());
                    }
                });
            }else {
                submitYhOrder(bean);
            }
            return;
        }
        //设备单据号
        String orderCode = "";
        if("1".equals(type)){
            orderCode = "ProYH" + System.currentTimeMillis();
        }else if("2".equals(type)){
            orderCode = "ProCG" + System.currentTimeMillis();
        }else if("3".equals(type)){
            orderCode = "ProYS" + System.currentTimeMillis();
        }else if("4".equals(type)){
            orderCode = "ProPSSH" + System.currentTimeMillis();
        }else if("5".equals(type)){
            orderCode = "ProPC" + System.currentTimeMillis();
        }else if("6".equals(type)){
            orderCode = "ProSY" + System.currentTimeMillis();
        }else if("7".equals(type)){
            orderCode = "ProTH" + System.currentTimeMillis();
        }else if("8".equals(type)){
            orderCode = "DRYW" + System.currentTimeMillis();
        }else if("9".equals(type)){
            orderCode = "DCYW" + System.currentTimeMillis();
        }else if("10".equals(type)){
            orderCode = "CUPCYW" + System.currentTimeMillis();
        }else if("11".equals(type)){
            orderCode = "PSTHYW" + System.currentTimeMillis();
        }else if("12".equals(type)){
            orderCode = "CPYW" + System.currentTimeMillis();
        }

        Map<String, String> orderInfo = new HashMap<>();
        LogUtil.E("orgOrderNo: "+orgOrderNo);
        // The button's label text is never sent as an order number; it becomes "".
        if ("选择单号".equals(orgOrderNo)) {
            orgOrderNo = "";
        }
        //只有类型1和11提交原始单号
        final String orderNoFN = ("11".equals(type)||"1".equals(type)) ? orgOrderNo : "";


        orderInfo.put("branchCode", AppBaseData.getInstance().getBranchCode().trim());//门店号
        orderInfo.put("orgOrderNo", orgOrderNo);//原始单号
        orderInfo.put("memo", BaseUtil.isNull(bean.getMainWriteSpec()) ? "" : bean.getMainWriteSpec());//备注
        orderInfo.put("supplierCode", suppCode);
        orderInfo.put("childBranchCode", childBranchCode);
        orderInfo.put("deviceCode", "0000000000");
        orderInfo.put("deviceOrderNo", orderCode);
        orderInfo.put("storeCode", storeCode);
        orderInfo.put("depCode", depCode);
        orderInfo.put("userCode", AppBaseData.getInstance().getEmpCode());
        final Map<String, String> orderInfoFN = orderInfo;

        // Each cart item becomes one string map, and all values are sent as text.
        List<Map<String, String>> details = new ArrayList<>();

        // Running total of quantities, used only to reject a cart whose quantities add up to zero
        // or less.
        double orgQuantity = 0;
        for (int i = 0; i < bean.getHaveChooseItems().size(); i++) {
            Map<String, String> detail = new HashMap<>();
            HaveChooseItem shopCarEntity = bean.getHaveChooseItems().get(i);
            Goods goods ;
            goods = shopCarEntity.getGoods();
            detail.put("goodsCode", goods.getGoods_code());
            detail.put("packQuantity",shopCarEntity.getPackQuantity());//包装件数
            detail.put("detailQuantity", shopCarEntity.getDetailQuantity());//散件数量
            double quantity = shopCarEntity.getAmount();
            orgQuantity = MathUtils.refinedCaculationAdd(quantity, orgQuantity);//用于判断选择的商品是否是0
            // Quantity goes through formatNum3, and salePrice is the raw double as text.
            detail.put("quantity", StringUtils.formatNum3(quantity)); //数量
            detail.put("memo", goods.getMemo1());
            double price = shopCarEntity.getRealPrice();
            detail.put("salePrice", price + "");//单价
            // Type "10" sends no pdQuantity key.
            if (!"10".equals(type)) {
                detail.put("pdQuantity", shopCarEntity.getPdQuantity());
            }
            // Line total is quantity times real price, for example 2.5 × 4.2 = 10.5, formatted by
            // formatNum3.
            detail.put("totalAmount", StringUtils.formatNum3(MathUtils.refinedCaculationMulti(quantity, price))); //总价
            detail.put("unitRelation", shopCarEntity.getUnitRelation());//包装系数
            detail.put("extraQuantity", shopCarEntity.getExtraQuantity());//额外数量
            detail.put("extraUnit", shopCarEntity.getExtraUnit());//额外数量单位
            detail.put("orderId", BaseUtil.isNull(shopCarEntity.getHsjKuCunOrderId())?"":shopCarEntity.getHsjKuCunOrderId());
            // Types "1", "2" and "3" drop lines with zero or negative quantity; every other type
            // keeps every line, including zero ones.
            if ("3".equals(type) || "2".equals(type) || "1".equals(type) ){
                if( quantity > 0){
                    details.add(detail);
                }
            }else{
                details.add(detail);
            }
        }
        // Types "4", "6", "10" and "12" accept a zero total. For the rest, a cart of two zero
        // lines aborts here, and so does a line of 3 with a line of -3 because they sum to 0.
        if (!"4".equals(type) && !"6".equals(type)  && !"10".equals(type)   && !"12".equals(type)) { //这些业务可以不输入数量
            if (orgQuantity <= 0) {
                AppHandler.showUIToast(getContext().getString(R.string.number_is_null) + "!");
                return;
            }
        }

        // Both response callbacks dismiss this dialog.
        final ProgressBarDialog dialog = new ProgressBarDialog(getContext(), R.style.Transparent);
        dialog.show();

        new CtrlTask<>(new CtrlTask.ICtrlWork<ResponseBean>() {
            @Override
            public CtrlResult<ResponseBean> doWork() {
                // Gson gives null for a null response text, and an unparsed response or a missing
                // result field is reported as a network error.
                String result = PosApi.uploadOrder(type, orderNoFN, orderInfoFN, details);
                ResponseBean responseBean = new Gson().fromJson(result, ResponseBean.class);
                String mResult = responseBean == null ? null : responseBean.getResult();
                if (result == null || mResult == null) {
                    return CtrlResult.createErrorResult(getContext().getString(R.string.no_net));
                } else {
                    return CtrlResult.createSuccessResult(responseBean);
                }
            }
        }, new CtrlTask.ICtrlResp<ResponseBean>() {
            @Override
            public void onSuccess(CtrlResult<ResponseBean> result) {
                dialog.dismiss();
                ResponseBean responseBean = result.getData();
                if (responseBean != null) {
                    String mResult = responseBean.getResult();
                    if ("SUCCESS".equals(mResult)) {
                        clearGoods();
                        AppHandler.showUIToast(getContext().getString(R.string.submission_success) + "!");
                        // submitFormnoListener must be non-null here; the cart was already cleared
                        // on the line above.
                        submitFormnoListener.submit(orderNoFN);
                    } else {
                        // A failed upload shows a dialog listing the returned data when the flavor
                        // is HSJ and the data is a non-empty list; otherwise it shows a toast with
                        // the error text.
                        Object mData = responseBean.getData();

                        List<String> replaceDatas = getListSting(mData);
                        if(FlavorUtil.isHSJ() && mData != null && replaceDatas != null && !replaceDatas.isEmpty()){
                            HsjSaveOrderErrorInfoDialog hsjSaveOrderErrorInfoDialog = new HsjSaveOrderErrorInfoDialog(getContext());
                            hsjSaveOrderErrorInfoDialog.show();
                            hsjSaveOrderErrorInfoDialog.setTitle(responseBean.getError());
                            hsjSaveOrderErrorInfoDialog.setReplaceData(replaceDatas);
                            hsjSaveOrderErrorInfoDialog.setOnClickOk(v -> {
                                hsjSaveOrderErrorInfoDialog.dismiss();
                            });
                        } else {
                            AppHandler.showUIToast(getContext().getString(R.string.upload_fail)+":"+responseBean.getError());
                        }
                    }
                } else {
                    AppHandler.showUIToast(getContext().getString(R.string.data_error) + "!");
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<ResponseBean> result) {
                dialog.dismiss();
                if (result != null)
                    AppHandler.showUIToast(result.getRespMsg());
            }
        }).exec();

    }

    /**
     * Returns null for null data. A non-List object throws ClassCastException, which is caught and
     * gives null. A List with non-String elements passes unchanged, because generic element types
     * are erased at runtime.
     */
    private List<String> getListSting(Object data) {
        if(data == null){
            return null;
        }
        List<String> result = null;
        try{
            result = (List<String>) data;
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Supplier id and name feed the type "2" and "3" submit and update calls; this setter also
     * overwrites tag.
     */
    public void setSupplier(String supplierId, String supName, int tag) {
        this.supplierId = supplierId;
        this.supplierName = supName;
        this.tag = tag;
    }
    public void setYhOrderCode(String yhOrderCode) {
        this.yhOrderCode = yhOrderCode;
    }
    public void setYhOrderGoods(YHDetailBean bean) {
        this.bean = bean;
    }
    /**
     * 提交库存单
     * @param bean 要提交的购物车
     */
    private void submitYhOrder(HaveChooseCashingMessage bean) {
        // Builds one JSON detail per cart item and sends it to a create or an edit endpoint chosen
        // by type and tag, then deletes a local draft after a SUCCESS result; any exception
        // becomes the generic upload-failure message.
        new CtrlTask<>(() -> {
            try {
                JSONArray details = new JSONArray();
                LogUtil.D("商品个数:"+bean.getHaveChooseItems().size());
                for (int i = 0; i < bean.getHaveChooseItems().size(); i++) {
                    HaveChooseItem chooseItem = bean.getHaveChooseItems().get(i);
                    Goods goods = chooseItem.Goods;
                    JSONObject detail = new JSONObject();
                    LogUtil.D("商品单位类型 : "+goods.getUnitType());
                    // Unit type, unit relation, goods id and quantity are sent for every type; the
                    // switch below adds fields that depend on the type.
                    detail.put("unitType",goods.getUnitType());
                    detail.put("unitRelation",goods.getUnitRelation());
                    detail.put("goodsId",goods.getId());
                    detail.put("quantity",chooseItem.amount);

                    //根据业务流程区分不同数据
                    switch (this.type) {
                        // "1" sends the real price. "7" sends shippingPrice1 as distributionPrice,
                        // orgTotalAmt and display fields. "2" and "3" send the real price as
                        // purchaseAmount plus orgTotalAmt. "4" sends the real price as
                        // distributionPrice. "5" and "6" add nothing.
                        case "1":
                            detail.put("price", chooseItem.realPrice);
                            break;
                        case "7":
                            detail.put("distributionPrice",chooseItem.getGoods().getShippingPrice1());
                            detail.put("amount", chooseItem.orgTotalAmt);
                            detail.put("memo", "");
                            detail.put("goodsCode", goods.getGoods_code());
                            detail.put("goodsName", goods.getGoods_name());
                            detail.put("barCode", goods.getBar_code());
                            detail.put("unitName", goods.getGoodsUnitName());
                            break;
                        case "2":
                        case "3":
                            detail.put("purchaseAmount",chooseItem.realPrice);
                            detail.put("amount", chooseItem.orgTotalAmt);
                            break;
                        case "4":
                            detail.put("distributionPrice",chooseItem.realPrice);
                            break;
                    }
                    details.put(detail);
                }
                String result = "";
                // Types outside 1 to 7 leave result as "", so new JSONObject throws and the catch
                // reports an upload failure.
                switch (type){
                    case "1":
                        // Creates when tag is 0 or 2, or when the loaded bean is a local draft;
                        // otherwise it edits using the bean's version, so tag 1 with isLocal 0
                        // updates. Short-circuiting means bean is read only when tag is neither 0
                        // nor 2.
                        if(this.tag == 0||this.tag == 2 || this.bean.getData().getIsLocal() == 1){
                            result = PosApi.submitYHOrder(psBranchId,yhOrderCode,details);
                        }else {
                            //编辑
                            result = PosApi.updateYhOrder(yhOrderCode, this.bean.getData().getVersion(),details);
                        }
                        break;
                    case "2":
                    case "3":
                        int kcType;
                        // The stock endpoint tells purchase orders (1) apart from inspection
                        // orders (2).
                        if("2".equals(this.type)){//采购单
                            kcType = 1;
                        }else {
                            kcType = 2;//验货单
                        }
                        if(this.tag == 0||this.tag == 2 || this.bean.getData().getIsLocal() == 1){
                            result = PosApi.submitKcOrder(supplierId,yhOrderCode,kcType,
                                    supplierName,details);
                        }else{
                            //编辑
                            result = PosApi.updateKcOrder(supplierId,yhOrderCode,kcType,
                                    supplierName, this.bean.getData().getVersion(),details);
                        }
                        break;
                    case "5":
                    case "6":
                        if(this.tag == 0||this.tag == 2 || this.bean.getData().getIsLocal() == 1){
                            result = PosApi.submitPdSyOrder(type,yhOrderCode,details);
                        }else {
                            //编辑
                            result = PosApi.updatePdSyOrder(type,yhOrderCode, this.bean.getData().getVersion(),details);
                        }
                        break;
                    case "4":
                        if(this.tag == 0||this.tag == 2 || this.bean.getData().getIsLocal() == 1){
                            // Creating a type "4" order still reads bean's code, so an order must
                            // have been loaded.
                            result = PosApi.submitRkOrder(1,yhOrderCode,psBranchId,this.bean.getData().getCode(),details);
                        } else{
                            //编辑
                            result = PosApi.updateInputOrder(1, this.bean.getData().getVersion(), yhOrderCode, psBranchId ,this.bean.getData().getRequireGoodsCode(),details);
                        }
                        break;
                    case "7":
                        if(this.tag == 0||this.tag == 2 || this.bean.getData().getIsLocal() == 1) {
                            // The reference code is bean's orderCode, except that it becomes ""
                            // when bean is null, the code is empty, or it equals yhOrderCode; for
                            // example, orderCode "A1" with yhOrderCode "A1" sends "".
                            result = PosApi.submitRkOrder(2, yhOrderCode, psBranchId, this.bean != null ? ((BaseUtil.isNull(this.bean.getData().getOrderCode())||this.bean.getData().getOrderCode().equals(yhOrderCode)) ? "" : this.bean.getData().getOrderCode()) : "", details);
                        }else{
                            //编辑
                            result = PosApi.updateInputOrder(2, this.bean.getData().getVersion(), yhOrderCode, psBranchId ,this.bean.getData().getRequireGoodsCode(), details);
                        }
                        break;
                }
                // A response without a "result" or "message" key throws JSONException, which ends
                // in the generic failure message.
                JSONObject resultJSON = new JSONObject(result);
                String msg = resultJSON.getString("result");
                if(msg.equals("SUCCESS")){
                    // Once a local draft has been submitted, its order and its goods rows are
                    // deleted from the local tables by yhOrderCode.
                    if(this.bean != null && this.bean.getData().getIsLocal() == 1){
                        YhOrderDB yhOrderDB = new YhOrderDB(ApplicationUtil.getApp());
                        YhOrderGoodsDB yhOrderGoodsDB = new YhOrderGoodsDB(ApplicationUtil.getApp());
                        yhOrderDB.deleteByOrderCode(yhOrderCode);
                        yhOrderGoodsDB.deleteByOrderCode(yhOrderCode);
                    }
                    return CtrlResult.createSuccessResult();
                }else{
                    return CtrlResult.createErrorResult(getContext().getString(R.string.kucun_upload_fail)+" : "+resultJSON.getString("message"));
                }
            } catch (Exception e) {
                // Network errors, JSON errors and a missing bean all end here with the same
                // generic failure message.
                e.printStackTrace();
                LogUtil.w("提交库存单失败-->",e);
                return CtrlResult.createErrorResult(getContext().getString(R.string.kucun_upload_fail));
            }
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                // After success, the cart is cleared and the activity is finished with result code
                // 1 and yhOrderCode as the "order" extra.
                clearGoods();
                AppHandler.showUIToast(getContext().getString(R.string.submission_success)+"!");
                Intent intent = new Intent();
                intent.putExtra("order", yhOrderCode);
                kucunAddActivity.setResult(1, intent);
                kucunAddActivity.finish();
            }
            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                AppHandler.showUIToast(result.getRespMsg());
            }
        }).exec();
    }


    /**
     * Reloads the sale configuration snapshot; clearGoods calls it after every clear.
     */
    public void refreshConfig(){
        configBean = BaseUtil.getSaleConfig();
    }

    public void findGoods(String barcode){
        // Types "4" and "8" ignore scans completely.
        if(type.equals("4") || type.equals("8")){
            //配送收货要按照收货的类型查询商品，故扫描商品默认为当前页面的商品列表
            return;
        }
        // No match shows a toast, one match goes straight to the entry flow, and several matches
        // open a picker.
        this.goodsViewGroup.searchGoodsByBarCode(barcode, list -> {
            if (list.size() == 0) {
                AppHandler.showUIToast(getContext().getString(R.string.goods_not_exist) + "!");
            } else if (list.size() == 1) {
                final Goods goods = list.get(0);
                // HSJ checks run in order: category, returnable, then part of the original order.
                // Goods already in the cart prompt to edit the existing line; otherwise the weight
                // dialog adds a new line.
                if(FlavorUtil.isHSJ()){
                    //判断是否二级分类
                    if(hasSecondCat(goods.getCat_id())){
                        AppHandler.showUIToast(getContext().getString(R.string.please_select_current_category_goods));
                        return;
                    }
                    //判断是否可退
                    if(!hasRet(goods)){
                        AppHandler.showUIToast(getContext().getString(R.string.current_goods_not_return));
                        return;
                    }
                    //判断是否是原单商品
                    if(!hasOrderGoods(goods.getId())){
                        AppHandler.showUIToast(getContext().getString(R.string.please_select_old_goods));
                        return;
                    }
                    if(cashDesk.checkGoodsExists(goods)){
                        TipDialog tipDialog = new TipDialog(getContext());
                        tipDialog.show();
                        tipDialog.setContent("含有本条记录，是否要修改本记录?");
                        tipDialog.setOnClickCancel(v -> {
                            tipDialog.dismiss();
                        });
                        tipDialog.setOnClickOk(v -> {
                            cashDesk.cashClickGoods(goods);
                            tipDialog.dismiss();
                        });
                    }else {
                        addBussGoods(goods);
                    }


                }else{
                    final YhGoodsDialog dialog = new YhGoodsDialog(getContext());
                    dialog.setType(type);
                    dialog.setGoods(goods);
                    dialog.show();
                    dialog.setOkClick(v -> {
                        final String amount = dialog.getAmount();
                        // checkInputNum returns true when it rejects the input and has already
                        // shown the reason, so the dialog stays open.
                        if(checkInputNum(goods, amount)){
                            return;
                        }

                        // Combination goods are never added themselves; each component is added at
                        // its own sale price with its yhQuantity times the entered amount, so 2
                        // per unit × 3 entered gives 6.
                        if (goods.getCombinationType() == 3)
                        {
                            List<Goods> cgoods = ProductWraper.getPFlistById(goods.getId());
                            for (int k = 0; k < cgoods.size(); k++)
                            {
                                Goods sGoods = cgoods.get(k);
                                String quantital = "" + MathUtils.refinedCaculationMulti(sGoods.getYhQuantity(),
                                        Double.parseDouble(amount));
                                add2CarBySearch(sGoods, quantital, "" + sGoods.getSale_price(), null);
                            }
                            dialog.dismiss();
                            return ;
                        }
                        // The default price is the goods' sale price.
                        String price = "" + goods.getSale_price();
                        // Types "2" and "3" take the entered price, or the purchasing price when
                        // none is entered, and write it back into the goods' sale price.
                        if (type.equals("2") || type.equals("3")) {
                            price = dialog.getPrice();
                            if(BaseUtil.isNull(price)){
                                price = ""+goods.getPurchasingPrice();
                            }
                            goods.setSale_price(Double.parseDouble(price));
                        }else if(type.equals("5") || type.equals("6")) {
                            // Package goods in types "5" and "6" are handed to queryPackageGoods
                            // together with the open dialog, and this handler neither adds nor
                            // dismisses anything.
                            if("1".equals(goods.getIsPackage())){//商品是套餐
                                LogUtil.D("包装商品（套餐）");
                                goodsViewGroup.queryPackageGoods(
                                        goods.getId(),amount,dialog);//套餐详情的商品列表
                                return;
                            }
                        }
                        add2CarBySearch(goods, amount, price,null);
                        dialog.dismiss();
                    });
                }
            } else {
                final SearchGoodsDialog dialog = new SearchGoodsDialog(getContext());
                dialog.setSearchGoodsList(list);
                dialog.setType(type);
                // Prices show in HSJ, for types outside "1" to "7", or with price privilege; a
                // non-HSJ type "3" without privilege gets a picker with hidden prices.
                boolean canLook = FlavorUtil.isHSJ() || !(type.equals("1") || type.equals("2") || type.equals("3") || type.equals("4") || type.equals("5") || type.equals("6") || type.equals("7")) || BaseUtil.isPricePrivilege();
                dialog.setHidePrice(!canLook);
                dialog.show();
                dialog.setOnClickOk(v -> {
                    final Goods goods = dialog.getGoods();
                    if (goods == null) {
                        AppHandler.showUIToast(getContext().getString(R.string.please_goods) + "!");
                        return;
                    }
                    dialog.dismiss();

                    if(FlavorUtil.isHSJ()){
                        //判断是否二级分类
                        if(hasSecondCat(goods.getCat_id())){
                            AppHandler.showUIToast(getContext().getString(R.string.please_select_current_category_goods));
                            return;
                        }
                        //判断是否可退
                        if(!hasRet(goods)){
                            AppHandler.showUIToast(getContext().getString(R.string.current_goods_not_return));
                            return;
                        }
                        //判断是否是原单商品
                        if(!hasOrderGoods(goods.getId())){
                            AppHandler.showUIToast(getContext().getString(R.string.please_select_old_goods));
                            return;
                        }
                        if(cashDesk.checkGoodsExists(goods)){
                            TipDialog tipDialog = new TipDialog(getContext());
                            tipDialog.show();
                            tipDialog.setContent("含有本条记录，是否要修改本记录?");
                            tipDialog.setOnClickCancel(v2 -> {
                                tipDialog.dismiss();
                            });
                            tipDialog.setOnClickOk(v2 -> {
                                cashDesk.cashClickGoods(goods);
                                tipDialog.dismiss();
                            });
                        }else {
                            addBussGoods(goods);
                        }
                    }else{
                        final YhGoodsDialog yhGoodsDialog = new YhGoodsDialog(getContext());
                        yhGoodsDialog.setType(type);
                        yhGoodsDialog.setGoods(goods);
                        yhGoodsDialog.show();
                        yhGoodsDialog.setOkClick(v2 -> {
                            final String amount = yhGoodsDialog.getAmount();
                            if(checkInputNum(goods, amount)){
                                return;
                            }

                            if (goods.getCombinationType() == 3)
                            {
                                List<Goods> cgoods = ProductWraper.getPFlistById(goods.getId());
                                for (int k = 0; k < cgoods.size(); k++)
                                {
                                    Goods sGoods = cgoods.get(k);
                                    String quantital = "" + MathUtils.refinedCaculationMulti(sGoods.getYhQuantity(),
                                            Double.parseDouble(amount));
                                    add2CarBySearch(sGoods, quantital, "" + sGoods.getSale_price(), null);
                                }
                                yhGoodsDialog.dismiss();
                                return ;
                            }
                            String price = "" + goods.getSale_price();
                            if (type.equals("2") || type.equals("3")) {
                                price = yhGoodsDialog.getPrice();
                                if(BaseUtil.isNull(price)){
                                    price = ""+goods.getPurchasingPrice();
                                }
                                goods.setSale_price(Double.parseDouble(price));
                            }else if(type.equals("5") || type.equals("6")) {
                                if("1".equals(goods.getIsPackage())){//商品是套餐
                                    LogUtil.D("包装商品（套餐）");
                                    goodsViewGroup.queryPackageGoods(
                                            goods.getId(),amount,yhGoodsDialog);//套餐详情的商品列表
                                    return;
                                }
                            }
                            add2CarBySearch(goods, amount, price, null);
                            yhGoodsDialog.dismiss();
                        });
                    }
                });
            }

            // Any search-result dialog that is still showing is dismissed after every search
            // result.
            if (selectGoodsDialog != null && selectGoodsDialog.isShowing()) {
                selectGoodsDialog.dismiss();
            }
        });
    }

    /**
     * Opens a weight dialog for the goods that carries the business type and the amount-only
     * restriction; its OK handler adds the amount, price and person array, then dismisses.
     */
    private void addBussGoods(final Goods goods) {
        final GoodsBussWeightDialog weightDialog = new GoodsBussWeightDialog(getContext(), type);
        weightDialog.setOnlyCanChangeAmount(this.mOnlyCanChangeAmount);
        weightDialog.setGoods(goods);
        weightDialog.setGoodsId(goods.getId());
        if(!weightDialog.isShowing()){
            weightDialog.show();
        }
        weightDialog.setOnClickOk((dialogInterface, amount, price, personArray) -> {
            add2CarBySearch(goods,amount,price,personArray);
            dialogInterface.dismiss();
        });
    }


    /**
     * Rejects, and returns true for, an empty amount, an unparseable amount, an amount over
     * 9999999.999, a sale price over 9999999.99, or a product over 9999999.999; for example,
     * 2000000 at price 5 gives 10000000 and is rejected.
     */
    private boolean checkInputNum(Goods goods, final String amount){
        if(BaseUtil.isNull(amount)){
            AppHandler.showUIToast(getContext().getString(R.string.please_input_number));
            return true;
        }else{
            double enter = 0;
            try {
                enter = Double.parseDouble(amount);
            }catch (NumberFormatException e){
                AppHandler.showUIToast(getContext().getString(R.string.input_number_error) + "!");
                return true;
            }
            // The product uses the goods' current sale price, which for types "2" and "3" is the
            // price before the one entered in the dialog is written back.
            if(enter > 9999999.999 || goods.getSale_price() > 9999999.99 || (MathUtils.refinedCaculationMulti(enter,goods.getSale_price()) > 9999999.999)){//计算
                DialogShowManager.show(getContext().getString(R.string.input_price_max_please_input), getContext());
                return true;
            }
        }
        return false;
    }

    /**判断退货商品是否包含在原单商品中
     *
     * @param goodsId
     * @return true包含   false不包含
     */
    public boolean hasOrderGoods(int goodsId) {
        // Only type "7" is checked. With no original order loaded every goods item passes;
        // otherwise the goods id must match a detail line, and a miss shows its own toast.
        if("7".equals(type)){//退货
            if(originalOrderDetail == null || originalOrderDetail.getData() == null || originalOrderDetail.getData().size() == 0){//如果未选择单，不进行判断
                return true;
            }
            List<OriginalOrderDetail.DataBean> details = originalOrderDetail.getData();
            for (int i = 0; i < details.size(); i++) {
                if(goodsId == details.get(i).getGoodsId()){
                    return true;
                }
            }
            AppHandler.showUIToast(getContext().getString(R.string.please_select_old_goods));
            return false;
        }
        return true;
    }

    /**
     * Only type "7" is checked, and only the exact string "false" in isGoodsBack rejects the
     * goods; the rejection shows its own toast.
     */
    public boolean hasRet(Goods goods) {
        if("7".equals(type)){//如果退货
            if("false".equals(goods.getIsGoodsBack())){//如果当前商品不可退
                AppHandler.showUIToast(getContext().getString(R.string.current_goods_not_return)+"!");
                return false;
            }
        }
        return true;
    }
    //原单商品信息
    private OriginalOrderDetail originalOrderDetail;
    /**
     * The detail set here is the list that hasOrderGoods matches returned goods against.
     */
    public void setOriginalGoods(OriginalOrderDetail orderDetail) {
        this.originalOrderDetail = orderDetail;
    }

    //扫码判断是否含有二级分类
    private boolean hasSecondCat(String cat_id) {
        // Returns true when the goods' category is not in depCodes, which makes the callers reject
        // it; with ["10","20"], category "30" gives true and "20" gives false.
        if (depCodes == null || depCodes.size() == 0) {//未选择二级分类，
            return false;
        }
        boolean result =true;
        for (int i = 0; i < depCodes.size(); i++) {
            if(cat_id.equals(depCodes.get(i))){
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * Single entry point into the cart for every add path in this view; the amount is passed both
     * as a parsed double and as the raw text, along with the price, the person array and "0".
     */
    private void add2CarBySearch(Goods searchGoods, String amount, String enterPrice, String[] personArray) {
        // HSJ 不允许包装商品参与业务
        if (FlavorUtil.isHSJ()) {
            // HSJ refuses package goods here no matter which path added them.
            if ("1".equals(searchGoods.getIsPackage())) {
                AppHandler.showUIToast(getContext().getString(R.string.package_not_business)+"!");
                return;
            }
        }
        cashDesk.addGoodSale(searchGoods, StringUtils.string2Double(amount),amount,enterPrice,personArray,"0");
    }

    /**
     * Runs the same picker and entry flow as a multi-match scan, but on a list supplied by the
     * caller and without the type "4" and "8" skip.
     */
    public void showListGoods(List<Goods> list) {
        final SearchGoodsDialog dialog = new SearchGoodsDialog(getContext());
        dialog.setSearchGoodsList(list);
        dialog.setType(type);
        // Uses the same price-visibility rule as the scan picker.
        boolean canLook = FlavorUtil.isHSJ() || !(type.equals("1") || type.equals("2") || type.equals("3") || type.equals("4") || type.equals("5") || type.equals("6") || type.equals("7")) || BaseUtil.isPricePrivilege();
        dialog.setHidePrice(!canLook);
        dialog.show();
        dialog.setOnClickOk(v -> {
            final Goods goods = dialog.getGoods();
            if (goods == null) {
                AppHandler.showUIToast(getContext().getString(R.string.please_goods) + "!");
                return;
            }
            dialog.dismiss();

            if(FlavorUtil.isHSJ()){
                //判断是否二级分类
                if(hasSecondCat(goods.getCat_id())){
                    AppHandler.showUIToast(getContext().getString(R.string.please_select_current_category_goods));
                    return;
                }
                //判断是否可退
                if(!hasRet(goods)){
                    AppHandler.showUIToast(getContext().getString(R.string.current_goods_not_return));
                    return;
                }
                //判断是否是原单商品
                if(!hasOrderGoods(goods.getId())){
                    AppHandler.showUIToast(getContext().getString(R.string.please_select_old_goods));
                    return;
                }
                if(cashDesk.checkGoodsExists(goods)){
                    TipDialog tipDialog = new TipDialog(getContext());
                    tipDialog.show();
                    tipDialog.setContent("含有本条记录，是否要修改本记录?");
                    tipDialog.setOnClickCancel(v2 -> {
                        tipDialog.dismiss();
                    });
                    tipDialog.setOnClickOk(v2 -> {
                        cashDesk.cashClickGoods(goods);
                        tipDialog.dismiss();
                    });
                }else {
                    addBussGoods(goods);
                }
            }else{
                final YhGoodsDialog yhGoodsDialog = new YhGoodsDialog(getContext());
                yhGoodsDialog.setType(type);
                yhGoodsDialog.setGoods(goods);
                yhGoodsDialog.show();
                yhGoodsDialog.setOkClick(view -> {
                    final String amount = yhGoodsDialog.getAmount();
                    if(checkInputNum(goods, amount)){
                        return;
                    }

                    if (goods.getCombinationType() == 3)
                    {
                        List<Goods> cgoods = ProductWraper.getPFlistById(goods.getId());
                        for (int i = 0; i < cgoods.size(); i++)
                        {
                            Goods sGoods = cgoods.get(i);
                            String quantital = "" + MathUtils.refinedCaculationMulti(sGoods.getYhQuantity(),
                                    Double.parseDouble(amount));
                            add2CarBySearch(sGoods, quantital, "" + sGoods.getSale_price(), null);
                        }

                        yhGoodsDialog.dismiss();
                        return ;
                    }
                    String price = "" + goods.getSale_price();
                    if (type.equals("2") || type.equals("3")) {
                        price = yhGoodsDialog.getPrice();
                        if(BaseUtil.isNull(price)){
                            price = ""+goods.getPurchasingPrice();
                        }
                        goods.setSale_price(Double.parseDouble(price));
                    }else if(type.equals("5") || type.equals("6")){
                        if("1".equals(goods.getIsPackage())){//商品是套餐
                            LogUtil.D("包装商品（套餐）");
                            goodsViewGroup.queryPackageGoods(
                                    goods.getId(),amount,yhGoodsDialog);//套餐详情的商品列表
                            return;
                        }
                    }
                    add2CarBySearch(goods, amount, price,null);
                    yhGoodsDialog.dismiss();
                });
            }
        });
    }

}
