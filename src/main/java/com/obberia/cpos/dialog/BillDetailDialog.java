/*
 * Shows the full record of one finished sale: header values from the SalesTable given by
 * setSalesTable, a list of payments, and a list of sold items. onStart first fills the header and
 * loads payments through setUpData, then starts a CtrlTask that builds BillDetail rows from the
 * sale's detail records and gives them to BillDetailAdapter on success. The return button reads
 * two fields filled along the way, the detail records in list and the payment rows in sap, to open
 * LsNoReturnDialog. setSalesTable must be called before the dialog starts, since onStart and the
 * button read salesTable without a null check.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obberia.bean.BillDetail;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.BillDetailAdapter;
import com.obberia.cpos.adapter.BillPaymentAdapter;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.db.entity.SalesDetailTable;
import com.obberia.db.entity.SalesTable;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillDetailDialog extends BaseDialog {
    private TextView saleCodeView;
    private TextView saleModeView;
    private TextView timeView;
    private TextView dscView;
    private TextView giveView;
    private TextView truncView;
    private TextView lingView;
    private TextView refundView;
    private TextView receiveView;
    private Button ok;
    private Button billRet;
    private ListView listView;
    private ListView listViewPayment;
    /**
     * Sale whose header, payments and details are shown, set through setSalesTable.
     */
    private SalesTable salesTable;
    /**
     * Detail records of the sale, loaded inside the background task and later passed to
     * LsNoReturnDialog by the return button.
     */
    private List<SalesDetailTable> list;
    /**
     * Payment rows loaded in setUpData; the card code of the first row goes to the return dialog.
     */
    private List<SalesAndPayment> sap;
    /**
     * Only set by the one-argument constructor; the return button passes it to LsNoReturnDialog.
     */
    private Context context;

    public BillDetailDialog(Context context) {
        this(context, R.style.Transparent);
        this.context = context;
    }

    public BillDetailDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setSalesTable(SalesTable salesTable) {
        this.salesTable = salesTable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_bill_detail);

        saleCodeView = (TextView) findViewById(R.id.value_sale_code_detail);
        saleModeView = (TextView) findViewById(R.id.value_sale_mode_detail);
        timeView = (TextView) findViewById(R.id.value_time_detail);
        dscView = (TextView) findViewById(R.id.value_dsc_detail);
        giveView = (TextView) findViewById(R.id.value_give_detail);
        truncView = (TextView) findViewById(R.id.value_trunc_detail);
        lingView = (TextView) findViewById(R.id.value_zhaoling_detail);
        refundView = (TextView) findViewById(R.id.value_refund_detail);
        receiveView = (TextView) findViewById(R.id.value_receive_bill_detail);
        ok = findViewById(R.id.ok_bill_detail);
        billRet = findViewById(R.id.bill_ret);
        // The return button is only offered in the HSJ flavor.
        if (!FlavorUtil.isHSJ()) billRet.setVisibility(View.GONE);
        listView = (ListView) findViewById(R.id.listview_bill_detail);
        listViewPayment = (ListView) findViewById(R.id.listview_bill_payment);
        ok.setOnClickListener((v)->dismiss());
        setOkView(ok);
        if (!FlavorUtil.isHSJ()) billRet.setVisibility(View.INVISIBLE);

        billRet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A sale counts as already refunded when either is_refund or refundStatus equals
                // 1, and then only a toast is shown.
                int is_refund = salesTable.getIs_refund();
                int refundStatus = salesTable.getRefundStatus();
                if (1 == is_refund || 1== refundStatus) {
                    AppHandler.showUIToast(getContext().getString(R.string.bill_is_refund));
                } else {

                    // Uses the card code of the first payment row, or an empty string when the
                    // sale has no payments, then opens LsNoReturnDialog with the detail records
                    // and mode "2" and closes this dialog.
                    String cardCode = sap.size() != 0?sap.get(0).getCardCode():"";
                    LsNoReturnDialog lsNoReturnDialog = new LsNoReturnDialog(context,list,"2",cardCode);
                    lsNoReturnDialog.show();
                    BillDetailDialog.this.dismiss();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Header and payments are filled synchronously before the item task starts, so sap is
        // already loaded by the time the return button can be pressed.
        setUpData();
        //获取商品明细
        CtrlTask<List<BillDetail>> task = new CtrlTask<>(() -> {
                // Runs as the task body, building one BillDetail per detail record plus one child
                // row per package component; it returns null instead of a CtrlResult when the sale
                // has no detail records.
                CashierFunc cashierFunc = CashierFunc.newInstance();
                list = cashierFunc.getSaleDetails(salesTable.getSale_code());

                if (list.isEmpty()) {
                    return null;
                }

                List<BillDetail> results = new ArrayList<>();

                for (SalesDetailTable sdt : list) {
                    LogUtil.D("商品明细："+sdt.toString());
                    BillDetail billDetail = new BillDetail();

                    // Package rows take their name from the package record found by package_id,
                    // which is parsed from text to int; other rows use the goods record found by
                    // goods_id, falling back to the name stored on the detail record when no goods
                    // is found.
                    int is_package = sdt.getIs_package();
                    if (is_package == 1) {
                        String packageId = sdt.getPackage_id();
                        int packageIdToInt = Integer.parseInt(packageId);
                        com.obberia.db.entity.Package aPackageByID = cashierFunc.getAPackageByID(packageIdToInt);
                        // If no package is found, no name is set for that row here.
                        if (aPackageByID != null) {
                            String aPackageName = aPackageByID.getPackage_name();
                            billDetail.setGoodsName(aPackageName);
                        }
                    } else {
                        int goodsId = sdt.getGoods_id();
                        LogUtil.D("商品id:"+ goodsId);
                        Goods goodIds = cashierFunc.getGoodsByGoodsIdExportIsDelete(goodsId);
                        if (goodIds != null) {
                            String goodsName = goodIds.getGoods_name();
                            billDetail.setGoodsName(goodsName);
                        } else {
                            // 查不到商品时，读取订单明细中的默认商品名称字段
                            String defaultGoodsName = sdt.getGoodsName();
                            if (!TextUtils.isEmpty(defaultGoodsName)) {
                                billDetail.setGoodsName(defaultGoodsName);
                            }

                        }
                    }

                    //规格名
                    String standard_name = sdt.getStandard_name();

                    // A specification name is appended in parentheses, e.g. goods "Tea" with
                    // standard "Large" becomes "Tea(Large)".
                    if (!BaseUtil.isNull(standard_name)) {
                        billDetail.setGoodsName(String.format("%s(%s)", billDetail.getGoodsName(), standard_name));
                    }

                    // Refunded detail records show received amount and quantity as the negatives
                    // of the stored values.
                    if (sdt.getIs_refund() == 1) {
                        billDetail.setAmt(String.valueOf(-sdt.getReceived_amount()));
                        billDetail.setNum(String.valueOf(-sdt.getAmount()));
                    } else {
                        billDetail.setAmt(String.valueOf(sdt.getReceived_amount()));
                        billDetail.setNum(String.valueOf(sdt.getAmount()));
                    }
                    results.add(billDetail);

                    //如果是套餐,还得查询下子商品
                    if (sdt.getIs_package() == 1) {
                        try {
                            String packDetail = sdt.getPackDetail();
                            if (!BaseUtil.isNull(packDetail)) {
                                JSONArray jsonArray = new JSONArray(packDetail);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    BillDetail childBillDetail = new BillDetail();
                                    JSONObject item = jsonArray.getJSONObject(i);
                                    childBillDetail.setGoodsName(getContext().getString(R.string.print_reckoning_package)+item.getString("name"));
                                    childBillDetail.setNum(item.getString("quntity"));
                                    childBillDetail.setAmt(item.getString("amount"));
                                    results.add(childBillDetail);
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed packDetail is logged and skipped; child rows already
                            // added for this package stay in the result.
                            LogUtil.w("json excp",e);
                        }
                    }
                }
                return CtrlResult.createSuccessResult(results);
        }, new CtrlTask.ICtrlResp<List<BillDetail>>() {
            @Override
            public void onSuccess(CtrlResult<List<BillDetail>> result) {
                // onFailOrCancel does nothing, so a failed or cancelled task leaves the item list
                // without an adapter.
                BillDetailAdapter adapter = new BillDetailAdapter(result.getData());
                listView.setAdapter(adapter);
            }

            @Override
            public void onFailOrCancel(CtrlResult<List<BillDetail>> result) {

            }
        });
        task.exec();
    }

    private void setUpData() {
        saleCodeView.setText(salesTable.getSale_code());

        // sale_mode 0 is shown as eat-in and 1 as takeout; any other value leaves the view text
        // unchanged.
        if (salesTable.getSale_mode() == 0) {
            saleModeView.setText(getContext().getString(R.string.eat_in));
        } else if (salesTable.getSale_mode() == 1){
            saleModeView.setText(getContext().getString(R.string.take_out));
        }

        timeView.setText(salesTable.getPay_at());

        // For refunded sales, flavors other than HSJ show money values negated, while HSJ shows
        // the stored values exactly as unrefunded sales do.
        if (salesTable.getIs_refund() == 1) {
            refundView.setText(getContext().getString(R.string.yes_yes));

            //money
            if (FlavorUtil.isHSJ()) {
                updateView();
            } else {
                // Each nonzero amount is negated, e.g. a discount of 5 shows as -5, while zero is
                // shown unchanged rather than negated.
                dscView.setText(String.valueOf(salesTable.getDiscount_amount() != 0 ? -salesTable.getDiscount_amount() : salesTable.getDiscount_amount()));
                giveView.setText(String.valueOf(salesTable.getGive_amount() != 0 ? -salesTable.getGive_amount() : salesTable.getGive_amount()));
                truncView.setText(String.valueOf(salesTable.getTrunc_amount() != 0 ? -salesTable.getTrunc_amount() : salesTable.getTrunc_amount()));
                lingView.setText(String.valueOf(salesTable.getChange_amount() != 0 ? -salesTable.getChange_amount() : salesTable.getChange_amount()));
                receiveView.setText(String.valueOf(salesTable.getReceived_amount() != 0 ? -salesTable.getReceived_amount() : salesTable.getReceived_amount()));
            }
        } else {
            refundView.setText(getContext().getString(R.string.deny_deny));
            updateView();
        }

        // Payments are loaded here on the thread that calls onStart, not inside the background
        // task.
        CashierFunc cashierFunc = CashierFunc.newInstance();
        sap = cashierFunc.getSaleAndPaymentWithSaleCode(salesTable.getSale_code());

        BillPaymentAdapter adapter = new BillPaymentAdapter(sap);
        listViewPayment.setAdapter(adapter);
    }

    /**
     * Writes the five money values exactly as stored, with no sign change.
     */
    private void updateView() {

        dscView.setText(String.valueOf(salesTable.getDiscount_amount()));
        giveView.setText(String.valueOf(salesTable.getGive_amount()));
        truncView.setText(String.valueOf(salesTable.getTrunc_amount()));
        lingView.setText(String.valueOf(salesTable.getChange_amount()));
        receiveView.setText(String.valueOf(salesTable.getReceived_amount()));
    }
}
