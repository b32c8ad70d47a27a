/*
 * Lets the user enter quantity, price and memo for one goods line in a stock or business document,
 * keyed by the type code passed in. onCreate sets input types and labels from type, stored
 * preferences and whether the goods is weighed, then getGoodsInfo fetches price and unit relation
 * from PosApi on a CtrlTask. When that succeeds, the quantity fields and the text watchers that
 * keep the total up to date are set up. After that, showHisData refills the fields from an
 * existing chosen item. On OK the goods object is updated and the entered values are passed to the
 * OnClickLintener.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obberia.api.PosApi;
import com.obberia.bean.BussGoodsInfo;
import com.obberia.cpos.R;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.cpos.view.hsj.MyInputFilter;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.handler.AppHandler;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.util.StringUtils;
import com.obberia.util.ViewUtils;
import com.google.gson.Gson;

public class GoodsBussDialog extends BaseDialog {
    @BindView(R.id.dialog_big_num)
    TextView dialogBigNum;
    @BindView(R.id.dialog_small_num)
    TextView dialogSmallNum;
    @BindView(R.id.dialog_sale_price)
    TextView dialogSalePrice;
    @BindView(R.id.et_num)
    EditText etNum;
    @BindView(R.id.but_close)
    Button close;
    @BindView(R.id.but_ok)
    Button butOk;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.et_sale_price)
    EditText etSalePrice;
    @BindView(R.id.tv_barcode)
    TextView tvBarcode;
    @BindView(R.id.tv_prodcode)
    TextView tvProdcode;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.et_meo)
    EditText etMeo;
    @BindView(R.id.et_big_num)
    EditText etBigNum;
    @BindView(R.id.et_small_num)
    EditText etSmallNum;
    /**
     * Mutated on OK: its sale price and memo1 are overwritten with the entered values.
     */
    private Goods goods;
    /**
     * These four lookup arguments are sent unchanged; nothing in this class assigns them after
     * construction.
     */
    private String childBranchCode = "";
    private String orgOrderNo = "";
    private String type;
    private String storeCode = "";
    private OnClickLintener onclickLintener;
    /**
     * Units per big package from the lookup; stays 1 until it succeeds, and a value above 1
     * switches input to big plus small quantities.
     */
    private double douRelation = 1;
    /**
     * Set only by the HaveChooseItem constructor; when present, showHisData refills the fields
     * from it.
     */
    private HaveChooseItem chooseItem;
    /**
     * Kept only for type "6"; when it is "1", the quantity sent on OK is negated.
     */
    private String sytype;

    public GoodsBussDialog(Context context, int themeResId, String type, Goods goods) {
        super(context,themeResId);
        this.type = type;
        this.goods = goods;
    }

    public GoodsBussDialog(Context context, String type, Goods goods) {
        super(context, R.style.clear_dialog);
        this.type = type;
        this.goods = goods;
    }

    public GoodsBussDialog(Context context, String type, HaveChooseItem chooseItem) {
        super(context, R.style.clear_dialog);
        this.type = type;
        this.goods = chooseItem.getGoods();
        this.chooseItem = chooseItem;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_goods_buss);
        //是否可以改价
        String ydPosCanChangePrice = SharedPreferencesUtil.getString(ApplicationUtil.getApp(),"YDPosCanChangePrice");
        sytype = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "SYTYPE");
        ButterKnife.bind(this);
        if (!"6".equals(type)) {
            sytype = "";
        }
        // Price editing is blocked when the preference is "0" or for type "6"; otherwise the price
        // field takes focus.
        if ("0".equals(ydPosCanChangePrice) || "6".equals(type)) {
            etSalePrice.setFocusable(false);
        } else {
            etSalePrice.setFocusable(true);
        }
        if ("6".equals(type)) {
            if ("1".equals(sytype)) {
                etNum.setInputType(InputType.TYPE_NUMBER_FLAG_SIGNED);
                etBigNum.setInputType(InputType.TYPE_NUMBER_FLAG_SIGNED);
                etSmallNum.setInputType(InputType.TYPE_NUMBER_FLAG_SIGNED);
            } else {
                etNum.setInputType(InputType.TYPE_CLASS_NUMBER);
                etBigNum.setInputType(InputType.TYPE_CLASS_NUMBER);
                etSmallNum.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        }
        // Types 2, 3, 4 and 7 relabel the price as a purchase price.
        if ("2".equals(type) || "3".equals(type) || "4".equals(type) || "7".equals(type)) {
            dialogSalePrice.setText("进价:");
        }
        //这里设置是否称重
        if (goods.getTo_weigh() == 1) {
            etNum.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            etBigNum.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            etSmallNum.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            etNum.setFilters(new InputFilter[]{new MyInputFilter()});
            etBigNum.setFilters(new InputFilter[]{new MyInputFilter()});
            etSmallNum.setFilters(new InputFilter[]{new MyInputFilter()});
        } else {
            etNum.setInputType(InputType.TYPE_CLASS_NUMBER);
            etBigNum.setInputType(InputType.TYPE_CLASS_NUMBER);
            etSmallNum.setInputType(InputType.TYPE_CLASS_NUMBER);

        }
        etMeo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        setOkView(butOk);
        getGoodsInfo();
    }

    /**
     * 获取商品信息
     */
    private void getGoodsInfo() {
        // Runs in the background; a null response becomes an error result carrying a message,
        // otherwise the JSON is parsed with Gson.
        CtrlTask.ICtrlWork<BussGoodsInfo> doWork = () -> {
            String data = PosApi.getGoodsInfo(type, childBranchCode, goods, orgOrderNo, storeCode);
            if (data == null) {
                return CtrlResult.createErrorResult("网络连接失败!");
            }
            Gson gson = new Gson();
            BussGoodsInfo bussGoodsInfo = gson.fromJson(data, BussGoodsInfo.class);
            return CtrlResult.createSuccessResult(bussGoodsInfo);
        };
        CtrlTask.ICtrlResp<BussGoodsInfo> onResp = new CtrlTask.ICtrlResp<BussGoodsInfo>() {
            @Override
            public void onSuccess(CtrlResult<BussGoodsInfo> result) {
                BussGoodsInfo bussGoodsInfo = result.getData();
                if (bussGoodsInfo == null) {
                    AppHandler.showUIToast("数据为空!");
                    return;
                }
                if (!bussGoodsInfo.isIsSuccess()) {
                    AppHandler.showUIToast((String) bussGoodsInfo.getError());
                    return;
                }
                BussGoodsInfo.DataBean data = bussGoodsInfo.getData();
                String goodsName = goods.getGoods_name();
                String barCode = goods.getBar_code();
                String goodsCode = goods.getGoods_code();
                String salePrice = data.getSalePrice();
                String unitRelation = data.getUnitRelation();
                tvName.setText(goodsName);
                tvBarcode.setText(barCode);
                tvProdcode.setText(goodsCode);
                // Filled before the price watcher is added, so this first value does not recompute
                // the total.
                etSalePrice.setText(salePrice);
                douRelation = (StringUtils.string2Double(unitRelation));
                // With a package relation, the total quantity field becomes read-only and is
                // derived from the big and small fields.
                if (douRelation > 1) {
                    etNum.setFocusable(false);
                    etBigNum.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            String toString = etSmallNum.getText().toString().trim();
                            double bigNum = StringUtils.string2Double(s.toString());
                            double smallNum = StringUtils.string2Double(toString);
                            bigNum = MathUtils.refinedCaculationMulti(bigNum, douRelation);
                            double num = MathUtils.refinedCaculationAdd(bigNum, smallNum);
                            etNum.setText(StringUtils.formatNum(num));
                            double total = MathUtils.refinedCaculationMulti(num, StringUtils.string2Double(ViewUtils.getText(etSalePrice)));
                            tvTotal.setText(StringUtils.formatNum(total));
                        }
                    });
                    etSmallNum.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            String toString = etBigNum.getText().toString().trim();
                            double smallNum = StringUtils.string2Double(s.toString());
                            double bigNum = StringUtils.string2Double(toString);
                            bigNum = MathUtils.refinedCaculationMulti(bigNum, douRelation);
                            double num = MathUtils.refinedCaculationAdd(bigNum, smallNum);
                            etNum.setText(StringUtils.formatNum(num));
                            double total = MathUtils.refinedCaculationMulti(num, StringUtils.string2Double(ViewUtils.getText(etSalePrice)));
                            tvTotal.setText(StringUtils.formatNum(total));

                        }
                    });
                } else {
                    // Without a relation, only the single quantity field is shown, and its watcher
                    // multiplies it by the current price.
                    dialogBigNum.setVisibility(View.GONE);
                    dialogSmallNum.setVisibility(View.GONE);
                    etBigNum.setVisibility(View.GONE);
                    etSmallNum.setVisibility(View.GONE);
                    etNum.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            String toString = ViewUtils.getText(etSalePrice);
                            double num = StringUtils.string2Double(s.toString());
                            double v1 = StringUtils.string2Double(toString);
                            double total = MathUtils.refinedCaculationMulti(num, v1);
                            tvTotal.setText(StringUtils.formatNum(total));
                        }
                    });
                }
                etSalePrice.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        double num = StringUtils.string2Double((s.toString()));
                        double v1 = StringUtils.string2Double(ViewUtils.getText(etNum));
                        if (douRelation > 1) {
                            tvTotal.setText(StringUtils.formatNum(MathUtils.refinedCaculationMulti(v1, num)));
                        } else {
                            tvTotal.setText(StringUtils.formatNum(MathUtils.multiply(num, v1, 2)));
                        }
                    }
                });
                // Called last so that its setText calls fire the watchers just attached and fill
                // in etNum and the total.
                showHisData();
            }

            @Override
            public void onFailOrCancel(CtrlResult<BussGoodsInfo> result) {
                if (result.getData() == null) {
                    AppHandler.showUIToast(result.getRespMsg());
                } else {
                    AppHandler.showUIToast(result.getData().getMessage());
                }
            }
        };
        new CtrlTask<>(doWork, onResp).exec();
    }

    /**
     * Restores big and small counts when a relation exists, else the amount; cursors move to the
     * end, and price and memo are refilled.
     */
    private void showHisData(){
        if(chooseItem!=null){
            if(douRelation>1){
                etBigNum.setText(chooseItem.getPackQuantity());
                etSmallNum.setText(chooseItem.getDetailQuantity());
                etBigNum.setSelection(ViewUtils.getText(etBigNum).length());
            }else{
                etNum.setText(""+chooseItem.getAmount());
                etNum.setSelection(ViewUtils.getText(etNum).length());
            }
            etSalePrice.setText(""+chooseItem.getRealPrice());
            etMeo.setText(goods.getMemo1());
        }
    }

    @OnClick({R.id.but_close, R.id.but_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.but_close:
                this.dismiss();
                break;
            case R.id.but_ok:
                // Blank big or small counts become "0"; the total quantity is required and
                // non-zero except for type "5".
                String strSalePrice = etSalePrice.getText().toString().trim();
                String cn = etBigNum.getText().toString().trim();
                String cd = etSmallNum.getText().toString().trim();
                String en = etNum.getText().toString().trim();
                if ("1".equals(sytype)){
                    // Prefixed before the empty check, so the check sees the negated text.
                    en = "-"+en;
                }
                if (TextUtils.isEmpty(cn)) {
                    cn = "0";
                }
                if (TextUtils.isEmpty(cd)) {
                    cd = "0";
                }
                if (!"5".equals(type)) {
                    if (TextUtils.isEmpty(en) || StringUtils.string2Double(en) == 0) {
                        AppHandler.showUIToast("请输入数量!");
                        return;
                    }
                }
                // 有包装换算时传小单位数量，否则传总数量
                String count = douRelation > 1 ? cd : en;
                // Parsed from the price text and written back into goods, which the listener's
                // caller shares.
                double realPrice = StringUtils.string2Double(strSalePrice);
                //赋值进价
                goods.setSale_price(realPrice);
                goods.setMemo1(ViewUtils.getText(etMeo));
                // With relation 12, big "2" and small "3", opt is {"2", "3", "0", "12.0", "0",
                // ""}; with no relation, the second entry is the total quantity and the fourth is
                // "1.0".
                String[] opt = {cn, count, "0", "" + douRelation, "0", ""};
                onclickLintener.onClick(en, strSalePrice, opt);
                break;
        }
    }

    public void setInputText() {

    }

    public void setOnclickLintener(OnClickLintener lintener) {
        this.onclickLintener = lintener;
    }

    /**
     * Receives the total quantity text, the price text and the opt array built on OK.
     */
    public interface OnClickLintener {
        void onClick(String inputText, String price, String[] buts);
    }

    @Override
    public void dismiss() {
        View view = getCurrentFocus();
        if (view instanceof TextView) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        super.dismiss();
    }
}
