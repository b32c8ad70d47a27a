/*
 * Shows the lines of an earlier sale so the cashier can pick items and quantities to return, then
 * hands them to the refund dialog. initData turns the `SalesDetailTable` rows in `list` into
 * `LsNoRetBean` rows for the adapter, resolving each one to a `Goods` or a package. selectSaleInfo
 * can refill `list` from the server by branch and sale number and then calls initData again. On
 * confirm, getSaleData scales each chosen line's subtotal, discount and received amount to the
 * entered quantity. It writes the results into the shared `HaveChooseCashingMessage` from
 * `MyResManager` and opens `RetCashDialog`.
 */
package com.obberia.cpos.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obberia.api.PosApi;
import com.obberia.bean.LsNoInfoBean;
import com.obberia.bean.LsNoRetBean;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.SelectRetGoodsAdapter;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.SalesDetailTable;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.MathUtils;
import com.obberia.service.promotion.PromtionManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.StringUtils;
import com.obberia.util.ViewUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：凭流水号退货
 */

public class LsNoReturnDialog extends Dialog {
    @BindView(R.id.return_lv)
    RecyclerView returnLv;
    @BindView(R.id.lsno_ret_dis)
    Button lsnoRetDis;
    @BindView(R.id.lsno_ret_ok)
    Button lsnoRetOk;
    @BindView(R.id.et_shop)
    EditText etShop;
    @BindView(R.id.et_salecode)
    EditText etSalecode;
    @BindView(R.id.select_info)
    Button selectInfo;
    @BindView(R.id.liner_layout)
    RelativeLayout relativeLayout;
    private SelectRetGoodsAdapter lsNoReturnAdapter;
    private List<SalesDetailTable> list;
    private List<LsNoRetBean> lsNoRetBeans;
    private String type;
    private String cardCode;
    private HaveChooseCashingMessage theCashingMessage;
    private Context context;
    private String oldSale;

    /**
     * Takes the sale lines to show, a layout selector and an optional member card number. `list`
     * is later cleared and refilled in place by the query path.
     */
    public LsNoReturnDialog(Context context, List<SalesDetailTable> list, String type, String cardCode) {
        super(context, R.style.Transparent);
        this.list = list;
        this.type = type;
        this.cardCode = cardCode;
        this.context = context;
    }

    /**
     * Sets only the theme and leaves `list`, `type` and `cardCode` unset.
     */
    public LsNoReturnDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A `type` of "1" picks the alternative layout. The binder needs every bound id in
        // whichever layout is used.
        if ("1".equals(type)){
            setContentView(R.layout.dialog_lsno_return2);
        }else {
            setContentView(R.layout.dialog_lsno_return);
        }

        // Binding must follow setContentView because the views are looked up in the window's decor
        // view.
        ButterKnife.bind(this);

        theCashingMessage = MyResManager.getInstance().theCashingMessage;
        // Pre-fills the branch field with this device's branch code and puts the cursor after it,
        // so a normal query only needs the sale number.
        String branchCode = AppBaseData.getInstance().getBranchCode().trim();
        etShop.setText(branchCode);
        etShop.setSelection(branchCode.length());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        returnLv.setLayoutManager(layoutManager);

        initData();
    }

    public void showView(){
        relativeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds `lsNoRetBeans` and a fresh adapter from `list`. It runs once from onCreate and
     * again after each successful query.
     */
    private synchronized void initData() {

        lsNoRetBeans = new ArrayList<>();
        // `oldSale` keeps the sale id of the first row for getSaleData. It is left unchanged when
        // `list` is empty.
        if (list.size() != 0) {
            oldSale = list.get(0).getSale_id();
        }

        for (int i = 0; i < list.size(); i++) {
            HaveChooseItem goodsTemp = new HaveChooseItem();
            LsNoRetBean lsNoRet = new LsNoRetBean();
            // Every row starts selected, so confirming without changes returns all resolvable
            // lines.
            lsNoRet.setSelect(true);
            SalesDetailTable salesDetailTable = list.get(i);
            salesDetailTable.getPromotionCode();
            salesDetailTable.getIs_package();
            String goodId = salesDetailTable.getGoods_id() + "";
            Goods goods = CashierFunc.newInstance().selectGoodsByID(goodId);

            // A goods id missing from the local catalogue may be a package. The package id is
            // used, or the goods id itself when the package id is empty or "0". If neither
            // resolves, the line is logged and dropped from the list.
            if (goods == null) {
                //商品基础档案里面不存在，查询套餐
                String pkId = salesDetailTable.getPackage_id();
                if (TextUtils.isEmpty(pkId) || "0".equals(pkId)) {
                    pkId = goodId;
                }
                com.obberia.db.entity.Package pkg = CashierFunc.newInstance().getPackageById(StringUtils.string2Int(pkId));
                if (pkg != null) {
                    salesDetailTable.setIs_package(1);
                    goodsTemp.setIsPackage(1);
                    goodsTemp.setPackageId(pkg.getId());
                    goods = BaseUtil.package2Goods(pkg);
                }else {
                    LogUtil.I("商品本机构不存在",pkId);
                    continue;
                }
            }
            if (null != goods) {
                //回填原始售价
                double price = salesDetailTable.getStandardPrice();
                if (price != 0){
                    lsNoRet.setGoodPric(price + "");
                    goods.setSale_price(price);
                }else {
                    double sale_price = salesDetailTable.getSale_price();
                    lsNoRet.setGoodPric(sale_price+"");
                    goods.setSale_price(sale_price);
                    goods.setGoods_name(salesDetailTable.getGoodsName());
                    goods.setBar_code(salesDetailTable.getBarCode());
                }
                lsNoRet.setGoodCode(goods.getGoods_code());
                lsNoRet.setGoodName(goods.getGoods_name());
                lsNoRet.setDscPrice(salesDetailTable.getCashier_discount());
                lsNoRet.setReceivedAmount(salesDetailTable.getReceived_amount());
                double goodsTotal = salesDetailTable.getTotal_amount();
                lsNoRet.setGoodTotal(goodsTotal + "");
                double num = salesDetailTable.getAmount();
                double payAmt = salesDetailTable.getReceived_amount();
                // The sold quantity is stored as text with three decimals, for example 2 becomes
                // "2.000". getSaleData later divides by this value as the original quantity.
                String retNum = String.format("%.3f",num);
                lsNoRet.setRetNum(retNum);
                lsNoRet.setRetRelNum(retNum);
                lsNoRet.setGoods(goods);

                //可退商品的信息
                goodsTemp.setPluGoods(salesDetailTable.getIsPlu() == 1);
                //将数量先记录到amount字段中
                goodsTemp.setAmount(num);
                goodsTemp.setGoods(goods);

                goodsTemp.setRealPrice(salesDetailTable.getSale_price_actual());
                goodsTemp.setgood_id(goods.getId());

                //记录折前金额
                goodsTemp.setOrgTotalAmt(goodsTotal);
                //记录原来实际支付金额
                goodsTemp.setOrgPayAmt(payAmt);

                lsNoRet.setHaveChooseItem(goodsTemp);
                lsNoRet.setSalesDetailTable(salesDetailTable);

                lsNoRetBeans.add(lsNoRet);
            } else {
                LogUtil.I("商品本机构不存在",goodId);
            }
        }

        lsNoReturnAdapter = new SelectRetGoodsAdapter(getContext(), lsNoRetBeans);

        returnLv.setAdapter(lsNoReturnAdapter);
    }

    /**
     * Cancel clears the chosen items on the shared cashing message before closing, so no partial
     * return stays behind.
     */
    @OnClick({R.id.lsno_ret_dis, R.id.lsno_ret_ok,R.id.select_info})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lsno_ret_dis:
                theCashingMessage.getHaveChooseItems().clear();
                dismiss();
                break;
            case R.id.lsno_ret_ok:
                getSaleData();
                break;
            case R.id.select_info:
                String lsNo = ViewUtils.getText(etSalecode);
                String shopCode = ViewUtils.getText(etShop);
                // The first query always sends an empty third argument. selectSaleInfo may repeat
                // it with the sale's check-out time.
                String serCode = "";
                CashierFunc.newInstance();

                if (TextUtils.isEmpty(lsNo)) {
                    AppHandler.showUIToast("请输入流水号");
                    return;
                }
                if (TextUtils.isEmpty(shopCode)) {
                    AppHandler.showUIToast("请输入机构号");
                    return;
                }
                // Rows are cleared before the request. If the request fails, the failure callback
                // also empties the adapter.
                list.clear();
                selectSaleInfo(shopCode, lsNo, serCode);
                break;
        }
    }

    /**
     * Builds the return from the selected rows. A selected row with no entered quantity shows a
     * toast and stops without opening the refund dialog. Example: price 5.00, entered 2, original
     * 3, discount 3.00, received 12.00 gives a subtotal of 10.00, a discount of 1.00 per unit
     * times 2 = 2.00, and received 4.00 per unit times 2 = 8.00.
     */
    private void getSaleData() {
        boolean hasError = false;
        // Clearing first means the shared item list ends up with only the lines selected in this
        // pass.
        theCashingMessage.getHaveChooseItems().clear();
        List<HaveChooseItem> items = theCashingMessage.getHaveChooseItems();
        List<LsNoRetBean> allGoods = new ArrayList<>();
        List<SalesDetailTable> detailTables = new ArrayList<>();

        double totalPrice = 0;
        double discountTotal = 0;
        double realPrice = 0;

        for (LsNoRetBean retBean : lsNoRetBeans) {
            if (!retBean.isSelect()) {
                continue;
            }
            HaveChooseItem haveChooseItem = retBean.getHaveChooseItem();
            String retNum = retBean.getInputNum();
            if (TextUtils.isEmpty(retNum)) {
                hasError = true;
                AppHandler.showUIToast("请输入正确数量");
                break;
            }
            double num = StringUtils.string2Double(retNum);
            double goodsTotal;
            //PLU或称重商品直接取原小计，其他按单价x数量计算
            if(!haveChooseItem.isPluGoods()  && haveChooseItem.getGoods().getTo_weigh() != 1) {
                goodsTotal = MathUtils.refinedCaculationMulti(StringUtils.string2Double(retBean.getGoodPric()),num);
            } else {
                goodsTotal = haveChooseItem.getOrgTotalAmt();
            }
            haveChooseItem.setOrgTotalAmt(goodsTotal);
            totalPrice = MathUtils.add(totalPrice, goodsTotal, 2);
            //根据实际退货数量，计算出对应的营销价
            double oldNum = StringUtils.string2Double(retBean.getRetNum());
            // The discount is split per unit over the original quantity with 8 decimals, then
            // scaled to the returned quantity at 2 decimals to limit rounding drift.
            double perDscPrice = MathUtils.divide(retBean.getDscPrice(),oldNum,8);
            double disPrice = MathUtils.multiply(perDscPrice,num,2);
            discountTotal = MathUtils.refinedCaculationAdd(discountTotal,disPrice);

            //还有一个实收金额
            double perRecPrice = MathUtils.divide(retBean.getReceivedAmount(),haveChooseItem.getAmount(),8);
            double recPrice = MathUtils.multiply(perRecPrice,num,2);
            realPrice = MathUtils.add(realPrice,recPrice,2);

            haveChooseItem.setAmount(num);
            allGoods.add(retBean);

            //还需要修改一下原明细信息
            SalesDetailTable tempDt = retBean.getSalesDetailTable();
            tempDt.setAmount(num);
            haveChooseItem.setFavorAmt(disPrice);
            haveChooseItem.setOrgPayAmt(recPrice);
            tempDt.setQuantity(num);
            tempDt.setTotal_amount(goodsTotal);
            tempDt.setReceived_amount(recPrice);

            tempDt.setCashier_discount(disPrice);

            items.add(haveChooseItem);
            detailTables.add(tempDt);
        }

        if (hasError) {
            return;
        }

        // With no selected rows, a toast is shown and the dialog stays open.
        if (allGoods.size() == 0) {
            AppHandler.showUIToast("退货商品为空");
        } else {
            //将会员信息回填
            if (!TextUtils.isEmpty(cardCode)) {
                // The member is rebuilt only from the card number, with id -1 as a marker. No
                // local member record is loaded.
                Membership membership = new Membership();
                membership.setId(-1L);
                membership.setCardFaceNum(cardCode);
                membership.setSaleCardFaceNum(cardCode);
                theCashingMessage.setMs1(membership);
            }
            theCashingMessage.setList(detailTables);
            theCashingMessage.setDiscountPrice(discountTotal);
            theCashingMessage.setTotalPrice(totalPrice);
            // Marks this as a return by sale number and passes the original sale id with the lines
            // and totals. `RetCashDialog` is told to clear on completion before it is shown, and
            // this dialog is dismissed.
            theCashingMessage.setRetreatMode(1);
            theCashingMessage.setRealPrice(realPrice);
            RetCashDialog retCashDialog = new RetCashDialog(context, new PromtionManager());
            theCashingMessage.setLsNoRet(oldSale);
            retCashDialog.setClear(true);
            retCashDialog.setCurCash(theCashingMessage);
            retCashDialog.show();
            dismiss();
        }
    }

    /**
     * 查询流水
     */
    private void selectSaleInfo(String shopCode, String lsno, String serCode) {
        LogUtil.I("查询流水:shopcode" + shopCode + ",lsno=" + lsno);
        ProgressBarDialog progressBarDialog = new ProgressBarDialog(getContext(), R.style.Transparent);
        progressBarDialog.show();
        CtrlTask.ICtrlWork<LsNoInfoBean> work = new CtrlTask.ICtrlWork<LsNoInfoBean>() {
            @Override
            public CtrlResult<LsNoInfoBean> doWork() {
                try {
                    String jsonList =  PosApi.getLsNo(shopCode, lsno, serCode);
                    LsNoInfoBean lsNoInfoBean = new Gson().fromJson(jsonList, LsNoInfoBean.class);
                    // A response counts only when its result is "SUCCESS". If the sale header came
                    // back without detail lines, the same query is sent again with the header's
                    // check-out time, and those details are copied into the first response.
                    if (lsNoInfoBean != null && "SUCCESS".equals(lsNoInfoBean.getResult())){
                        LsNoInfoBean.DataBean dataBean = lsNoInfoBean.getData();
                        List<LsNoInfoBean.DataBean.SaleBean> saleBeans = dataBean.getSale();
                        List<LsNoInfoBean.DataBean.SaleDetailBean> saleDetailBeans = dataBean.getSaleDetail();
                        if (saleBeans != null && saleBeans.size()>0 && saleDetailBeans == null){
                            String checkOutAt = saleBeans.get(0).getCheckOutAt();
                            String jsonList2 = PosApi.getLsNo(shopCode, lsno, checkOutAt);
                            LsNoInfoBean lsNoInfoBean2 = new Gson().fromJson(jsonList2, LsNoInfoBean.class);
                            if (lsNoInfoBean2 != null && "SUCCESS".equals(lsNoInfoBean2.getResult())){
                                lsNoInfoBean.getData().setSaleDetail(lsNoInfoBean2.getData().getSaleDetail());
                                return CtrlResult.createSuccessResult(lsNoInfoBean);
                            }
                            AppHandler.showUIToast("查询失败!");
                            return CtrlResult.createErrorResult("");
                        }else if (saleDetailBeans != null && saleDetailBeans.size()>0){
                            return CtrlResult.createSuccessResult(lsNoInfoBean);
                        }
                        AppHandler.showUIToast("查询失败!");
                        return CtrlResult.createErrorResult("");
                    }
                    AppHandler.showUIToast(lsNoInfoBean.getMessage());
                    return CtrlResult.createErrorResult("");
                }catch (Exception e){
                    LogUtil.w("查询流水错误:",e);
                    e.printStackTrace();
                    return CtrlResult.createErrorResult("");
                }
            }
        };

        CtrlTask.ICtrlResp<LsNoInfoBean> callback = new CtrlTask.ICtrlResp<LsNoInfoBean>() {

            @Override
            public void onSuccess(CtrlResult<LsNoInfoBean> data) {
                LsNoInfoBean lsNoInfoBean = data.getData();
                progressBarDialog.dismiss();
                if (lsNoInfoBean != null && lsNoInfoBean.getData() != null) {
                    LsNoInfoBean.DataBean dataBean = lsNoInfoBean.getData();
                    List<LsNoInfoBean.DataBean.SaleBean> saleBeans = dataBean.getSale();
                    List<LsNoInfoBean.DataBean.SaleDetailBean> saleDetailBeans = dataBean.getSaleDetail();

                    // Converts each returned detail into a `SalesDetailTable` keyed by the queried
                    // sale number.
                    for (int i = 0; i < saleDetailBeans.size(); i++) {
                        SalesDetailTable item = new SalesDetailTable();
                        LsNoInfoBean.DataBean.SaleDetailBean saleDetailBean = saleDetailBeans.get(i);
                        String barCode = saleDetailBean.getBarCode();
                        String disPrice = saleDetailBean.getDiscountAmount();
                        String goodsCode =saleDetailBean.getGoodsCode();
                        String goodsName = saleDetailBean.getGoodsName();
                        String goodsPrice = saleDetailBean.getPrice();
                        String goodsNum = saleDetailBean.getQuantity();
                        String payAmount = saleDetailBean.getReceivedAmount();
                        String goodId = saleDetailBean.getGoodsId();
                        String cardCode = saleDetailBean.getCardCode();
                        String unMemDscPrice = saleDetailBean.getCurr3();
                        //记录明细中不为空的会员卡号
                        if (!TextUtils.isEmpty(cardCode)) {
                            LsNoReturnDialog.this.cardCode = cardCode;
                        }
                        item.setSale_id(lsno);
                        item.setGoods_id(StringUtils.string2Int(goodId));
                        item.setQuantity(StringUtils.string2Double(goodsNum));
                        item.setSale_price(StringUtils.string2Double(goodsPrice));
                        //营销价减去curr3部分
                        double unDistest = StringUtils.string2Double(unMemDscPrice);
                        // The curr3 part moves from discount to received. For example, discount 5,
                        // curr3 2 and received 20 become discount 3 and received 22. The subtotal,
                        // 25, stays received plus discount either way.
                        double dscDouble = MathUtils.refinedCaculationSubt(StringUtils.string2Double(disPrice),unDistest);
                        //原实收加上curr3部分
                        double payDouble = MathUtils.refinedCaculationAdd(StringUtils.string2Double(payAmount),unDistest);
                        //小计还是直接取实收+营销价
                        item.setTotal_amount(MathUtils.add(payDouble,dscDouble,3));
                        item.setAmount(StringUtils.string2Double(goodsNum));
                        item.setReceived_amount(payDouble);
                        item.setCashier_discount(dscDouble);
                        item.setGoodsName(goodsName);
                        item.setBarCode(barCode);
                        list.add(item);
                    }
                    // Rebuilds the rows and the adapter from the refilled `list`.
                    initData();
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<LsNoInfoBean> data) {
                progressBarDialog.dismiss();
                // Clears both the source lines and the shown rows, so a failed query leaves no
                // stale sale on screen.
                list.clear();
                lsNoRetBeans.clear();
                lsNoReturnAdapter.setData(lsNoRetBeans);
                lsNoReturnAdapter.notifyDataSetChanged();
            }
        };

        CtrlTask<LsNoInfoBean> task = new CtrlTask<>(work, callback);
        task.exec();
    }

    /**
     * Maps hardware keys: Escape closes the dialog and Enter acts like the confirm button. Both
     * keys are consumed on press and release, so they never reach the input fields.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtil.D("BaseDialog : " + event.toString());
        int keyCode = event.getKeyCode();
        int action = event.getAction();

        if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
            if (action == KeyEvent.ACTION_DOWN) {
                dismiss();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            if (action == KeyEvent.ACTION_DOWN) {
                // The null check covers key events that arrive before the views are bound.
                if (lsnoRetOk != null) lsnoRetOk.performClick();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
