/*
 * Android dialog for creating a goods item or editing an existing one. onCreate binds the form and
 * wires its listeners, onStart loads categories and units in the background, and initData fills
 * the fields either from the Goods passed in or with creation defaults. Two save buttons run the
 * same checks and build a Goods into the shared GoodsCreateAndEditWrapper, together with the extra
 * barcodes, before saveGoods posts it through PosApi and writes the returned record to the local
 * database. Barcode lookup against the goods library, PLU and barcode generation and the
 * background loads all run as CtrlTask jobs whose callbacks update the views. For newly created
 * goods, a chain of helpers decides which kitchen print schemes should also receive them. The
 * isEdit flag, fixed in the constructor, steers most branches.
 */
package com.obberia.cpos.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.api.PosApi;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.BarCodeAdapter;
import com.obberia.cpos.adapter.SpinnerArrayAdapter;
import com.obberia.cpos.adapter.VipPriceAdapter;
import com.obberia.cpos.widget.viewUtils.NumberLimitTextWatcher;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.PrinterSchemeAndCategoryAndGoodsDB;
import com.obberia.db.dao.PrinterSchemeDB;
import com.obberia.db.entity.CustomBillPrint;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsBarcode;
import com.obberia.db.entity.GoodsCreateAndEditWrapper;
import com.obberia.db.entity.GoodsKind;
import com.obberia.db.entity.GoodsUnit;
import com.obberia.db.entity.GoodsVipPrice;
import com.obberia.db.entity.PrinterScheme;
import com.obberia.db.entity.PrinterSchemeAndCategoryAndGoods;
import com.obberia.global.AppBaseData;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.NetworkUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.service.goods.ProductWraper;
import com.obberia.util.BaseUtil;
import com.obberia.util.EANCodeCheckUtils;
import com.obberia.util.FlavorUtil;
import com.obberia.util.GsonDataUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives remove and generate clicks from the rows of BarCodeAdapter, and focus changes of the
 * sale-price field, which it registers on itself in onCreate.
 */
public class CreateGoodsNewDialog extends Dialog implements BarCodeAdapter.BarCodeItemClickListener,View.OnFocusChangeListener {
    //销售价
    private EditText saleV, memV, memV2, memV3, inV;
    //库存
    private EditText kuCunV;
    /*记录商品条码,商品名称,商品价格,商品折扣,会员价1,会员价2,进货价
    商品进货价的控件，设置为一个隐藏的textView,不能删除EditText事件，因为设置不可编辑以后，其不能选中，无法enter下一个任务*/
    private EditText barCodeV, nameV, pluView, tareV;
    //进货价隐藏控件
    private  TextView  inVHide;
    //标签及按钮控件,会员隐藏控件
    private TextView parKuCunV,parKuCunVPoint,parTareV,parTareVPoint,okV, cancelV, keyPluView, keyPluViewPoint,keyMemV2, keyMemV2Point, keyMemV3, keyMemV3Position, memV3Posint;
    //存储 商品类别,单位的下拉框
    private Spinner categorySpn, unitSpn;
    //记录所有的商品类别
    private List<GoodsKind> kindList;
    //存储商品类型按钮
    private TextView parDscV, parSaleV, parSaleOutV, parRecommendV, parNewV, parChangePriceV, parTimeV, parStandardV, parWeiV, parPieceV,
            parLableV, parKCV;
    //记录所有单位
    private List<GoodsUnit> unitList;
    //记录计量单位
    private List<GoodsUnit> weighList;
    /**
     * Names of all units and of the weighing units, filled in onStart in the same order as
     * unitList and weighList, so a spinner position can index straight into the list behind
     * whichever array the unit spinner shows.
     */
    private String[] units, weightArr;
    //判断创建/编辑商品
    private boolean isEdit = false;
    /**
     * Category currently chosen in the category spinner. onStart sets it to the first loaded
     * category and the spinner listener updates it; it stays null until the load finishes, and
     * both save buttons refuse to save while it is null.
     */
    private GoodsKind goodsKind;
    /**
     * Unit currently chosen in the unit spinner, taken from weighList or unitList depending on the
     * goods type; null until onStart has loaded the units, and saving is refused while it is null.
     */
    private GoodsUnit goodsUnit;
    /**
     * One wrapper serves the whole dialog life: it carries the Goods being saved, the current,
     * previous and deleted barcode lists and the opening stock, and it is handed to
     * PosApi.saveGoodsNew on each save.
     */
    private GoodsCreateAndEditWrapper goodsCreateAndEditWrapper;
    private onGoodsAddCallback callback;
    /**
     * 0 until a save succeeds, then 1 after editing or 2 after creating; read by the owner through
     * isNeedRefreshGoodsList.
     */
    private int needRefreshGoodsList = 0;
    /**
     * Barcode given by the caller; initData puts it in the barcode field when creating, and
     * onStart runs a library lookup for it when it is not empty.
     */
    private String defBarCode;
    /**
     * to_weigh value of the goods when the dialog opened (0 when creating), compared in saveGoods
     * with the saved value to detect a switch to weighed goods.
     */
    private int originalWeigh;
    //条码格式不正确时的提示框
    TipDialog tipDialogEAN13;
    /**
     * Returns the 0, 1 or 2 code kept in needRefreshGoodsList, not a boolean.
     */
    public int isNeedRefreshGoodsList() {
        return needRefreshGoodsList;
    }

    /**
     * When true, the barcode format check on focus loss is skipped and onStart selects the whole
     * sale price and focuses it; onStart then clears the flag, so both effects last only until the
     * first load completes.
     */
    private boolean isModifyPrice;

    /**
     * Read once in onCreate; it sets how many rows the VIP price grid gets and how many rows each
     * save validates and reads back.
     */
    private int mVipPriceLevelNumReal;//会员价等级
    private RecyclerView mRecyclerViewBarCodeList,mRecyclerViewVipPrice;
    private BarCodeAdapter mBarCodeAdapter;
    private VipPriceAdapter mVipPriceAdapter;
    /**
     * Adds an empty row to the extra barcode list; rows still empty at save time are left out by
     * getDatasRemovedEmpty.
     */
    private TextView mTextViewAddNewBarCode;
    private TextView mTextViewCreateNewBarcodeForMainBarcode;
    private TextView okViewAndAdd;
    /**
     * Takes effect only if called before the dialog is shown, because onStart consumes and clears
     * the flag.
     */
    public void setModifyPrice(boolean isModify) {
        this.isModifyPrice = isModify;
    }

    /**
     * A null goods means creation; otherwise the goods is stored in the wrapper and later edited
     * in place, and its to_weigh value is kept for the weigh-switch check in saveGoods.
     */
    public CreateGoodsNewDialog(Context context, String defBarCode, Goods goods) {
        this(context, R.style.Transparent);
        this.defBarCode = defBarCode;
        goodsCreateAndEditWrapper = new GoodsCreateAndEditWrapper();
        if (goods != null){
            isEdit = true;
            goodsCreateAndEditWrapper.setGoods(goods);
            originalWeigh=goods.getTo_weigh();
        }else {
            isEdit = false;
        }
    }

    /**
     * Only applies the theme; the three-argument constructor calls it first and then sets up the
     * wrapper and edit state that onCreate and onStart read.
     */
    public CreateGoodsNewDialog(Context context,int theme) {
        super(context, theme);
    }

    /**
     * Handles hardware keys before the focused view sees them. Escape closes on key down; Enter on
     * key down either looks the barcode up in the goods library, when the barcode field has focus,
     * or presses the close-on-save button. Both keys are consumed on down and up, so the key never
     * reaches the focused field.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtil.D("CreateGoodsNewDialog : "+event.toString());
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        if (keyCode == KeyEvent.KEYCODE_ESCAPE){
            //esc
            if(action == KeyEvent.ACTION_DOWN){
                dismiss();
            }
            return true;

        }else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER){
            if (action == KeyEvent.ACTION_DOWN){
                if (barCodeV.hasFocus()){
                    //聚焦BarcodeEV 的时候，才不添加商品就自动查询库
                    queryGoodsLibrary(barCodeV.getText().toString().trim());
                }else{
                    //否则 为添加商品
                    okV.performClick();//回车为新增商品
                }
            }
            return true;
        }else{
            return super.dispatchKeyEvent(event);
        }
    }

    //检查条码是否和ENA13一致
    private boolean checkBarValid() {
        // The untrimmed field text is checked, so surrounding spaces count toward the format.
        return EANCodeCheckUtils.isEANCodeValid(barCodeV.getText().toString(), true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, and every later method relies on
        // the views bound here.
        setContentView(R.layout.layout_goods_create_new);
        okViewAndAdd = findViewById(R.id.ok_create_goods_and_add);
        mVipPriceLevelNumReal = AppBaseData.getInstance().getVipPriceLevelNumReal();
        //findViews
        categorySpn = findViewById(R.id.spinner_category);
        unitSpn = findViewById(R.id.spinner_goodsunit);
        barCodeV = findViewById(R.id.value_barcode);
        nameV = findViewById(R.id.value_goodsname);

        saleV = findViewById(R.id.value_goodsprice);
        saleV.addTextChangedListener(new NumberLimitTextWatcher(saleV,
                new NumberLimitTextWatcher.LimitType(3,5),
                new NumberLimitTextWatcher.LimitType(4,2)));
        // The dialog itself is the listener; onFocusChange fills empty prices from the sale price
        // when this field loses focus.
        saleV.setOnFocusChangeListener(this);

        memV = findViewById(R.id.value_goodsmemp);
        memV.addTextChangedListener(new NumberLimitTextWatcher(memV,
                new NumberLimitTextWatcher.LimitType(3,5),
                new NumberLimitTextWatcher.LimitType(4,2)));
        memV2 = findViewById(R.id.value_vip2);
        memV2.addTextChangedListener(new NumberLimitTextWatcher(memV2,
                new NumberLimitTextWatcher.LimitType(3,5),
                new NumberLimitTextWatcher.LimitType(4,2)));
        memV3 = findViewById(R.id.value_vip3);
        memV3Posint = findViewById(R.id.key_vip3_point);
        memV3.addTextChangedListener(new NumberLimitTextWatcher(memV3,
                new NumberLimitTextWatcher.LimitType(3,5),
                new NumberLimitTextWatcher.LimitType(4,2)));

        keyMemV2 = findViewById(R.id.key_vip2);
        keyMemV2Point = findViewById(R.id.key_vip2_point);
        keyMemV3 = findViewById(R.id.key_vip3);
        keyMemV3Position = findViewById(R.id.key_vip3_point);
        inV = findViewById(R.id.value_goodsinp);
        //只读的进货价
        inVHide = findViewById(R.id.value_goodsinp_hide);
        inV.addTextChangedListener(new NumberLimitTextWatcher(inV, new NumberLimitTextWatcher.LimitType(3,5),
                new NumberLimitTextWatcher.LimitType(4,2)));
        kuCunV = findViewById(R.id.ku_cun_create_goods_ed);
        kuCunV.addTextChangedListener(new NumberLimitTextWatcher(kuCunV, new NumberLimitTextWatcher.LimitType(4,3)));
        //商品皮重
        tareV = findViewById(R.id.value_goods_tare);
        tareV.addTextChangedListener(new NumberLimitTextWatcher(tareV, new NumberLimitTextWatcher.LimitType(4,3)));
        parDscV = findViewById(R.id.allow_dsc_create_goods);
        parSaleV = findViewById(R.id.allow_sale_create_goods);
        parSaleOutV = findViewById(R.id.allow_take_out_create_goods);
        parRecommendV = findViewById(R.id.mark_recommend_create_goods);
        parNewV = findViewById(R.id.mark_new_create_goods);
        parChangePriceV = findViewById(R.id.allow_change_price_create_goods);

        parStandardV = findViewById(R.id.standard_create_goods);
        parWeiV = findViewById(R.id.weight_create_goods);
        parPieceV = findViewById(R.id.piece_create_goods);
        parLableV = findViewById(R.id.lable_create_goods);
        parKCV = findViewById(R.id.kucun_create_goods);
        parTimeV = findViewById(R.id.timegoods_create_goods);

        //存储新建商品库存的,点击记录库存,弹出输入库存的
        parKuCunV =findViewById(R.id.ku_cun_create_goods);
        parKuCunVPoint = findViewById(R.id.ku_cun_create_goods_point);
        parTareV=findViewById(R.id.key_goods_tare);
        parTareVPoint = findViewById(R.id.key_goods_tare_point);
        cancelV = findViewById(R.id.cancel_create_goods);
        okV = findViewById(R.id.ok_create_goods);
        keyPluView = findViewById(R.id.key_goods_plu);
        keyPluViewPoint = findViewById(R.id.key_goods_plu_point);
        pluView = findViewById(R.id.value_goods_plu);
        mRecyclerViewBarCodeList = findViewById(R.id.rcv_bar_code);
        mRecyclerViewVipPrice = findViewById(R.id.rcv_vip_price);
        // The grid starts empty; initData adds one GoodsVipPrice row per VIP price level.
        mVipPriceAdapter = new VipPriceAdapter(getContext(),new ArrayList<GoodsVipPrice>());
        mRecyclerViewVipPrice.setAdapter(mVipPriceAdapter);
        mRecyclerViewVipPrice.setLayoutManager(new GridLayoutManager(getContext(),2));
        // Adds a dp_10 top gap above each grid cell and nothing on the other sides.
        mRecyclerViewVipPrice.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0,
                        getContext().getResources().getDimensionPixelSize(R.dimen.dp_10),
                        0,0);
            }
        });
        mBarCodeAdapter = new BarCodeAdapter(getContext(),new ArrayList<GoodsBarcode>());
        mBarCodeAdapter.setOnBarCodeItemClickListener(this);
        mRecyclerViewBarCodeList.setAdapter(mBarCodeAdapter);
        // Both scroll directions are switched off, so the barcode list never scrolls on its own.
        mRecyclerViewBarCodeList.setLayoutManager(new LinearLayoutManager(getContext()){
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRecyclerViewBarCodeList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0,
                        getContext().getResources().getDimensionPixelSize(R.dimen.dp_10),
                        0,0);
            }
        });
        mTextViewAddNewBarCode = findViewById(R.id.tv_btn_add_bar_code);
        mTextViewAddNewBarCode.setOnClickListener(view -> {
            mBarCodeAdapter.add(new GoodsBarcode());
        });
        mTextViewCreateNewBarcodeForMainBarcode = findViewById(R.id.tv_btn_create_bar_code);
        mTextViewCreateNewBarcodeForMainBarcode.setOnClickListener(view -> {
            // Position -1 tells generateBarCode to put the new code into the main barcode field
            // rather than into a row.
            generateBarCode(-1);
        });

        cancelV.setOnClickListener(view -> {
            dismiss();
        });
        //okViewAndAdd  跟okV  逻辑相近，不同点为保存成功后清空表单以继续新增
        okViewAndAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving needs the server, so nothing is checked or sent while offline.
                if (BaseUtil.isOffline()) {
                    DialogShowManager.show(getContext().getString(R.string.this_mode), getContext());
                    return;
                }
                // If the sale price still has focus, its focus-loss handler has not run yet, so
                // empty member, purchase and VIP prices are filled from the sale price here,
                // before they are checked.
                if(saleV.hasFocus()){
                    setPurchasePriceAndVipPriceViaSalePrice();
                }

                String barCode = barCodeV.getText().toString().trim();
                //条码校验
                if(barCode.length()>50){
                    AppHandler.showUIToast(getContext().getString(R.string.goods_code_max50));
                    return;
                }
                String goodsName = nameV.getText().toString().trim();
                //商品名检验
                if (TextUtils.isEmpty(goodsName)) {
                    AppHandler.showUIToast(getContext().getString(R.string.please_enter_goods_name));
                    return;
                }
                if(goodsName.length()>50){
                    AppHandler.showUIToast(getContext().getString(R.string.goods_name_max50));
                    return;
                }
                String salePrice = saleV.getText().toString().trim();
                //售价校验
                if (TextUtils.isEmpty(salePrice)) {
                    AppHandler.showUIToast(getContext().getString(R.string.please_price));
                    return;
                }
                // Text that is not a number, such as a lone ".", is rejected like an empty price.
                double salePriceValue;
                try {
                    salePriceValue = Double.valueOf(salePrice);
                } catch (NumberFormatException e) {
                    AppHandler.showUIToast(getContext().getString(R.string.please_price));
                    return;
                }
                // Example: 999999.99 is accepted and 1000000 is rejected with the maximum-price
                // message.
                if(salePriceValue>999999.99){

                    AppHandler.showUIToast(getContext().getString(R.string.input_price_max_please_input));
                    return;
                }
                String memPrice = memV.getText().toString().trim();

                if (TextUtils.isEmpty(memPrice)) {
                    AppHandler.showUIToast(getContext().getString(R.string.enter_member_price_1));
                    return;
                }
                if(Double.valueOf(memPrice)>999999.99){

                    AppHandler.showUIToast(getContext().getString(R.string.enter_member_price_1_max));
                    return;
                }
                String memPrice2 = memV2.getText().toString().trim();
                String memPrice3 = memV3.getText().toString().trim();

                //新的会员价检验
                //会员价2的检验
                if (keyMemV2.getVisibility() == View.VISIBLE) {
                    if (TextUtils.isEmpty(memPrice2)) {
                        AppHandler.showUIToast(getContext().getString(R.string.enter_member_price_2));
                        return;
                    }
                    if(Double.valueOf(memPrice2)>999999.99){

                        AppHandler.showUIToast(getContext().getString(R.string.enter_member_price_2_max));
                        return;
                    }
                }

                //会员价3的检验

                if (keyMemV3.getVisibility() == View.VISIBLE) {
                    if (TextUtils.isEmpty(memPrice3)) {
                        AppHandler.showUIToast(getContext().getString(R.string.enter_member_price_3));
                        return;
                    }
                    if(Double.valueOf(memPrice3)>999999.99){

                        AppHandler.showUIToast(getContext().getString(R.string.enter_member_price_3_max));
                        return;
                    }
                }

                //更多价格

                List<GoodsVipPrice> moreVipPrice = mVipPriceAdapter.getDatas();
                // Each of the mVipPriceLevelNumReal rows must exist and hold a value. The message
                // adds i + 3, so the first row (i = 0) is reported as number 3.
                for (int i = 0; i < mVipPriceLevelNumReal; i++) {
                    if (moreVipPrice.size()-1 < i) {
                        AppHandler.showUIToast(getContext().getString(R.string.enter_member_price) + (i + 3));
                        return;
                    }
                    String vipPriceValue = moreVipPrice.get(i).getVipPriceValue();
                    if (TextUtils.isEmpty(vipPriceValue)) {
                        AppHandler.showUIToast(getContext().getString(R.string.enter_member_price) + (i + 3));
                        return;
                    }
                    if (Double.valueOf(vipPriceValue) > 999999.99) {
                        AppHandler.showUIToast(getContext().getString(R.string.enter_member_price_message) + (i + 3) + getContext().getString(R.string.too_big));
                        return;
                    }
                }


                //进货价为空时默认为0
                String inPrice = inV.getText().toString().trim();
                // An empty purchase price is saved as 0 rather than blocking the save.
                if (TextUtils.isEmpty(inPrice)) {
                    inPrice ="0";
                }
                if(Double.valueOf(inPrice)>999999.99){

                    AppHandler.showUIToast(getContext().getString(R.string.enter_goods_purchase_price_max));
                    return;
                }


                // Both are null only until onStart has loaded the lists and picked the first
                // entries.
                if (goodsKind == null) {
                    AppHandler.showUIToast(getContext().getString(R.string.select_category));
                    return;
                }

                if (goodsUnit == null) {
                    AppHandler.showUIToast(getContext().getString(R.string.select_unit));
                    return;
                }

                String plu = pluView.getText().toString().trim();
                // A PLU is checked only for weighed or piece goods and only when one was entered;
                // it must be 1 to 99999. Text that is not an integer, or too long for one, fails
                // the range check too.
                if ((parWeiV.isSelected() || parPieceV.isSelected()) && !BaseUtil.isNull(plu)) {
                    int pluValue;
                    try {
                        pluValue = Integer.parseInt(plu);
                    } catch (NumberFormatException e) {
                        pluValue = 0;
                    }
                    if (0 >= pluValue || pluValue > 99999) {
                        AppHandler.showUIToast(getContext().getString(R.string.weight_plu_max));
                        return;
                    }
                }
                // The button stays disabled until saveGoods reports success or failure, so a
                // second click cannot start a parallel save.
                okViewAndAdd.setEnabled(false);
                Goods goods=null;
                //新建商品，商品为null
                if(goodsCreateAndEditWrapper.getGoods()==null&&isEdit){
                    goods = new Goods();
                }else{
                    goods = goodsCreateAndEditWrapper.getGoods();
                    if(goods==null)goods=new Goods();
                }
                goods.setIs_recommended(parRecommendV.isSelected() ? 1 : 0);
                goods.setIsNewgood(parNewV.isSelected() ? 1 : 0);

                goods.setIs_takeout(parSaleOutV.isSelected() ? 1 : 0);
                goods.setIs_allow_change_price(parChangePriceV.isSelected() ? 1 : 0);
                // Inverted mapping: the selected sale toggle stores status 0, and initData selects
                // the toggle when status is 0.
                goods.setGoods_status((!parSaleV.isSelected()) ? 1 : 0);
                goods.setBar_code(barCode);
                goods.setGoods_name(goodsName);
                goods.setSale_price(Double.parseDouble(salePrice));
                goods.setMem_price(Double.parseDouble(memPrice));
                // Hidden levels leave the Goods value unchanged instead of writing an empty price.
                if(keyMemV2.getVisibility() == View.VISIBLE){
                    goods.setMem_price2(Double.parseDouble(memPrice2));
                }
                if(keyMemV3.getVisibility() == View.VISIBLE){
                    goods.setMem_price3(Double.parseDouble(memPrice3));
                }
                goods.setPurchasingPrice(Double.parseDouble(inPrice));
                goods.setGoods_unit_id(goodsUnit.getId() + "");
                goods.setCat_id(String.valueOf(goodsKind.getId()));
                goods.setIsDiscount(parDscV.isSelected() ? 1 : 0);//1 参与折扣 0 不参与折扣

                goods.setTo_weigh(parWeiV.isSelected() ? 1 : 0);//0不是称重  1 是称重
                goods.setIs_take(parLableV.isSelected() ? 1 : 0);//0 不打印标签 1 打印标签

                goods.setIs_store(parKCV.isSelected()?1:0);//1 记录库存 0 不记录库存

                // Only the first two grid rows are written, to mem_price4 and mem_price5; further
                // rows are checked above but not stored.
                for(int i=0;i<mVipPriceLevelNumReal;i++){
                    if(moreVipPrice.size()>i){
                        if(i==0){
                            goods.setMem_price4(Double.parseDouble(moreVipPrice.get(0).getVipPriceValue()));
                        }else if(i==1){
                            goods.setMem_price5(Double.parseDouble(moreVipPrice.get(1).getVipPriceValue()));
                        }
                    }
                }



                // Opening stock is sent only when creating with stock tracking on. Example: "12.5"
                // stores 12.5, while empty or unparseable text, tracking off, or editing all store
                // -1.
                if(!isEdit){
                    //仅新增时设置库存
                    //变更库存
                    if(parKCV.isSelected()){
                        String kuCunValue=kuCunV.getText().toString();
                        if(!BaseUtil.isNull(kuCunValue)){
                            try{
                                double shu=Double.valueOf(kuCunValue);
                                goodsCreateAndEditWrapper.setStore(shu);
                            }catch (Exception e){
                                e.printStackTrace();
                                goodsCreateAndEditWrapper.setStore(-1);
                            }
                        }else{
                            goodsCreateAndEditWrapper.setStore(-1);
                        }
                    }else{
                        goodsCreateAndEditWrapper.setStore(-1);
                    }
                }else{
                    goodsCreateAndEditWrapper.setStore(-1);
                }


                goods.setIs_open_price(parTimeV.isSelected() ? 1 : 0);
                // Weighed goods carry the PLU and tare; an empty or unparseable tare is stored as
                // -1.
                if (parWeiV.isSelected()) {
                    goods.setWeigh_plu(plu);
                    String tareValue = tareV.getText().toString().trim();
                    if(!BaseUtil.isNull(tareValue)){
                        try{
                            goods.setTare(Double.valueOf(tareValue));
                        }catch (Exception e){
                            goods.setTare(-1);
                        }
                    }else{
                        goods.setTare(-1);
                    }
                }

                // Piece goods are also stored with to_weigh 1, overriding the value set from the
                // weighed toggle, and with price type 2; initData reads to_weigh 1 with price type
                // 2 back as piece goods.
                if (parPieceV.isSelected()){
                    goods.setTo_weigh(1);
                    goods.setPriceType(2);
                    goods.setWeigh_plu(plu);
                }else {
                    goods.setPriceType(0);
                }
                // The wrapper's barcode list is rebuilt from the adapter rows that hold a code,
                // replacing whatever an earlier save left in it.
                goodsCreateAndEditWrapper.getBarCodeList().clear();
                goodsCreateAndEditWrapper.getBarCodeList().addAll(
                        mBarCodeAdapter.getDatasRemovedEmpty());
                goodsCreateAndEditWrapper.setGoods(goods);
                saveGoods(goodsCreateAndEditWrapper,true);
            }
        });

        // Close-on-save button: same sequence as the add-and-continue handler above, but prices
        // above 99999 are rejected and saveGoods is called with isAdd false, so success closes the
        // dialog and notifies the callback.
        okV.setOnClickListener(v -> {
            if (BaseUtil.isOffline()) {
                DialogShowManager.show(getContext().getString(R.string.this_mode), getContext());
                return;
            }

            // Runs the sale-price defaulting first, for the same reason as in the add-and-continue
            // handler.
            if(saleV.hasFocus()){
                setPurchasePriceAndVipPriceViaSalePrice();
            }

            String barCode = barCodeV.getText().toString().trim();
            //条码校验
            if(barCode.length()>50){
                AppHandler.showUIToast(getContext().getString(R.string.goods_code_max50));
                return;
            }
            String goodsName = nameV.getText().toString().trim();
            //商品名检验
            if (TextUtils.isEmpty(goodsName)) {
                AppHandler.showUIToast(getContext().getString(R.string.please_enter_goods_name));
                return;
            }
            if(goodsName.length()>50){
                AppHandler.showUIToast(getContext().getString(R.string.goods_name_max50));
                return;
            }
            String salePrice = saleV.getText().toString().trim();
            //售价校验
            if (TextUtils.isEmpty(salePrice)) {
                AppHandler.showUIToast(getContext().getString(R.string.please_price));
                return;
            }
            // This button allows at most 99999; add-and-continue allows up to 999999.99. Text that
            // is not a number, such as a lone ".", is rejected like an empty price.
            double salePriceValue;
            try {
                salePriceValue = Double.valueOf(salePrice);
            } catch (NumberFormatException e) {
                AppHandler.showUIToast(getContext().getString(R.string.please_price));
                return;
            }
            if(salePriceValue>99999){

                AppHandler.showUIToast(getContext().getString(R.string.input_price_max_please_input));
                return;
            }
            String memPrice = memV.getText().toString().trim();

            if (TextUtils.isEmpty(memPrice)) {
                AppHandler.showUIToast(getContext().getString(R.string.enter_member_price_1));
                return;
            }
            if(Double.valueOf(memPrice)>99999){

                AppHandler.showUIToast(getContext().getString(R.string.enter_member_price_1_max));
                return;
            }
            String memPrice2 = memV2.getText().toString().trim();
            String memPrice3 = memV3.getText().toString().trim();

            //新的会员价检验
            //会员价2的检验
            if (keyMemV2.getVisibility() == View.VISIBLE) {
                if (TextUtils.isEmpty(memPrice2)) {
                    AppHandler.showUIToast(getContext().getString(R.string.enter_member_price_2));
                    return;
                }
                if(Double.valueOf(memPrice2)>99999){

                    AppHandler.showUIToast(getContext().getString(R.string.enter_member_price_2_max));
                    return;
                }
            }

            //会员价3的检验

            if (keyMemV3.getVisibility() == View.VISIBLE) {
                if (TextUtils.isEmpty(memPrice3)) {
                    AppHandler.showUIToast(getContext().getString(R.string.enter_member_price_3));
                    return;
                }
                if(Double.valueOf(memPrice3)>99999){

                    AppHandler.showUIToast(getContext().getString(R.string.enter_member_price_3_max));
                    return;
                }
            }

            //更多价格

            List<GoodsVipPrice> moreVipPrice = mVipPriceAdapter.getDatas();
            // Same row checks as the add-and-continue handler, against the 99999 limit.
            for (int i = 0; i < mVipPriceLevelNumReal; i++) {
                if (moreVipPrice.size()-1 < i) {
                    AppHandler.showUIToast(getContext().getString(R.string.enter_member_price) + (i + 3));
                    return;
                }
                String vipPriceValue = moreVipPrice.get(i).getVipPriceValue();
                if (TextUtils.isEmpty(vipPriceValue)) {
                    AppHandler.showUIToast(getContext().getString(R.string.enter_member_price) + (i + 3));
                    return;
                }
                if (Double.valueOf(vipPriceValue) > 99999) {
                    AppHandler.showUIToast(getContext().getString(R.string.enter_member_price_message) + (i + 3) + getContext().getString(R.string.too_big));
                    return;
                }
            }


            //进货价为空时默认为0
            String inPrice = inV.getText().toString().trim();
            if (TextUtils.isEmpty(inPrice)) {
                inPrice ="0";
            }
            if(Double.valueOf(inPrice)>99999){

                AppHandler.showUIToast(getContext().getString(R.string.enter_goods_purchase_price_max));
                return;
            }


            if (goodsKind == null) {
                AppHandler.showUIToast(getContext().getString(R.string.select_category));
                return;
            }

            if (goodsUnit == null) {
                AppHandler.showUIToast(getContext().getString(R.string.select_unit));
                return;
            }

            String plu = pluView.getText().toString().trim();
            if ((parWeiV.isSelected() || parPieceV.isSelected()) && !BaseUtil.isNull(plu)) {
                int pluValue;
                try {
                    pluValue = Integer.parseInt(plu);
                } catch (NumberFormatException e) {
                    pluValue = 0;
                }
                if (0 >= pluValue || pluValue > 99999) {
                    AppHandler.showUIToast(getContext().getString(R.string.weight_plu_max));
                    return;
                }
            }
            // Disabled until saveGoods reports back, which prevents double submission.
            okV.setEnabled(false);
            Goods goods=null;
            //新建商品，商品为null
            if(goodsCreateAndEditWrapper.getGoods()==null&&isEdit){
                goods = new Goods();
            }else{
                goods = goodsCreateAndEditWrapper.getGoods();
                if(goods==null)goods=new Goods();
            }
            goods.setIs_recommended(parRecommendV.isSelected() ? 1 : 0);
            goods.setIsNewgood(parNewV.isSelected() ? 1 : 0);

            goods.setIs_takeout(parSaleOutV.isSelected() ? 1 : 0);
            goods.setIs_allow_change_price(parChangePriceV.isSelected() ? 1 : 0);
            goods.setGoods_status((!parSaleV.isSelected()) ? 1 : 0);
            goods.setBar_code(barCode);
            goods.setGoods_name(goodsName);
            goods.setSale_price(Double.parseDouble(salePrice));
            goods.setMem_price(Double.parseDouble(memPrice));
            if(keyMemV2.getVisibility() == View.VISIBLE){
                goods.setMem_price2(Double.parseDouble(memPrice2));
            }
            if(keyMemV3.getVisibility() == View.VISIBLE){
                goods.setMem_price3(Double.parseDouble(memPrice3));
            }
            goods.setPurchasingPrice(Double.parseDouble(inPrice));
            goods.setGoods_unit_id(goodsUnit.getId() + "");
            goods.setCat_id(String.valueOf(goodsKind.getId()));
            goods.setIsDiscount(parDscV.isSelected() ? 1 : 0);//1 参与折扣 0 不参与折扣

            goods.setTo_weigh(parWeiV.isSelected() ? 1 : 0);//0不是称重  1 是称重
            goods.setIs_take(parLableV.isSelected() ? 1 : 0);//0 不打印标签 1 打印标签

            goods.setIs_store(parKCV.isSelected()?1:0);//1 记录库存 0 不记录库存

            for(int i=0;i<mVipPriceLevelNumReal;i++){
                if(moreVipPrice.size()>i){
                    if(i==0){
                        goods.setMem_price4(Double.parseDouble(moreVipPrice.get(0).getVipPriceValue()));
                    }else if(i==1){
                        goods.setMem_price5(Double.parseDouble(moreVipPrice.get(1).getVipPriceValue()));
                    }
                }
            }



            if(!isEdit){
                //仅新增时设置库存
                //变更库存
                if(parKCV.isSelected()){
                    String kuCunValue=kuCunV.getText().toString();
                    if(!BaseUtil.isNull(kuCunValue)){
                        try{
                            double shu=Double.valueOf(kuCunValue);
                            goodsCreateAndEditWrapper.setStore(shu);
                        }catch (Exception e){
                            e.printStackTrace();
                            goodsCreateAndEditWrapper.setStore(-1);
                        }
                    }else{
                        goodsCreateAndEditWrapper.setStore(-1);
                    }
                }else{
                    goodsCreateAndEditWrapper.setStore(-1);
                }
            }else{
                goodsCreateAndEditWrapper.setStore(-1);
            }


            goods.setIs_open_price(parTimeV.isSelected() ? 1 : 0);
            if (parWeiV.isSelected()) {
                goods.setWeigh_plu(plu);
                String tareValue = tareV.getText().toString().trim();
                if(!BaseUtil.isNull(tareValue)){
                    try{
                        goods.setTare(Double.valueOf(tareValue));
                    }catch (Exception e){
                        goods.setTare(-1);
                    }
                }else{
                    goods.setTare(-1);
                }
            }

            // As in the other handler, piece goods end up with to_weigh 1 and price type 2, and
            // all other types with price type 0.
            if (parPieceV.isSelected()){
                goods.setTo_weigh(1);
                goods.setPriceType(2);
                goods.setWeigh_plu(plu);
            }else {
                goods.setPriceType(0);
            }
            goodsCreateAndEditWrapper.getBarCodeList().clear();
            goodsCreateAndEditWrapper.getBarCodeList().addAll(
                    mBarCodeAdapter.getDatasRemovedEmpty());
            goodsCreateAndEditWrapper.setGoods(goods);
            // isAdd false makes the success callback close the dialog and notify the caller.
            saveGoods(goodsCreateAndEditWrapper,false);
        });
        //绑定data
        unitSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (parWeiV.isSelected()) {
                    if(!weighList.isEmpty())
                    goodsUnit = weighList.get(position);
                    else
                        goodsUnit = unitList.get(position);
                } else {
                    goodsUnit = unitList.get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The category spinner shows names in kindList order, so the position indexes kindList
        // directly.
        categorySpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                goodsKind = kindList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //切换商品类型 是否称重
        parWeiV.setOnClickListener(this::goodsTypeClick);
        // The three type buttons share goodsTypeClick, which keeps exactly one of them selected.
        parStandardV.setOnClickListener(this::goodsTypeClick);
        parPieceV.setOnClickListener(this::goodsTypeClick);

        // Toggles stock tracking. The opening-stock input is shown only when creating, since stock
        // is sent only for new goods; turning tracking off, or editing, hides it.
        parKCV.setOnClickListener(v -> {
            //设置点击状态
            parKCV.setSelected(!parKCV.isSelected());
            refreshTvBtnUIStatus(parKCV);
            if (parKCV.isSelected()&&!isEdit) {
                //弹输入框设置库存数字，使用键盘
                parKuCunV.setVisibility(View.VISIBLE);
                parKuCunVPoint.setVisibility(View.VISIBLE);
                kuCunV.setVisibility(View.VISIBLE);
                kuCunV.requestFocus();
                kuCunV.setFocusable(true);
                kuCunV.setFocusableInTouchMode(true);
            } else {
                //都不可见
                parKuCunV.setVisibility(View.GONE);
                parKuCunVPoint.setVisibility(View.GONE);
                kuCunV.setVisibility(View.GONE);
            }
        });
        // Purchase price is editable when creating, for the flavour checked by FlavorUtil.isHSJ or
        // with price privilege; otherwise the field is disabled and the read-only view is shown.
        // setPurchasePriceAndVipPriceViaSalePrice uses the same condition.
        if (FlavorUtil.isHSJ()||!isEdit||BaseUtil.isPricePrivilege()){
            inV.setEnabled(true);
            inVHide.setVisibility(View.GONE);
        }else {
            inVHide.setVisibility(View.VISIBLE);
            inV.setEnabled(false);
        }
       // Each call registers a select-toggle listener on the button; it does not perform a click.
       onClick(parDscV);
        onClick(parLableV);
        onClick(parSaleV);
        onClick(parSaleOutV);
        onClick(parRecommendV);
        onClick(parNewV);
        // Change-price and time-price share one handler because the two are mutually exclusive.
        parChangePriceV.setOnClickListener(this::priceChangeClick);
        parTimeV.setOnClickListener(this::priceChangeClick);
        // On losing focus, a non-empty barcode is format-checked unless isModifyPrice is set; a
        // bad code opens the prompt and stops. Otherwise the goods library is queried only while
        // the name is empty, so a typed name is never overwritten.
        barCodeV.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    String cardCode=barCodeV.getText().toString().trim();//获取输入框内最终的输入内容
                    if(BaseUtil.isNotNull(cardCode)&&!isModifyPrice){
                        if(!checkBarValid()) {
                            //不是ENA13的情况
                            //弹出框提示
                            showCheckENA13Dialog(cardCode);
                            return ;
                        }
                    }
                    LogUtil.I("mem cardCode:"+cardCode);
                    if (BaseUtil.isNull(nameV.getText().toString())){
                        queryGoodsLibrary(cardCode);
                    }

                }
            }
        });
        // Runs last, after every view and listener above is bound, because it calls goodsTypeClick
        // and fills the fields.
        initData();
    }

    /**
     * Cancel keeps the code and runs the library lookup if the name is empty; OK clears the
     * barcode and puts the cursor back in it. Both buttons reset tipDialogEAN13 to null so a later
     * focus loss can prompt again.
     */
    private void showCheckENA13Dialog(String cardCode) {
        if(tipDialogEAN13 !=null){
            return;
        }
        tipDialogEAN13 = new TipDialog(getContext());
        tipDialogEAN13.show();
        tipDialogEAN13.setContent("此商品条码格式不正确，你要重新录入吗？");
        tipDialogEAN13.set2BtnStyle();
        tipDialogEAN13.setOnClickCancel(view -> {
            tipDialogEAN13.dismiss();
            //cancel事件，保留条码并查询商品库
            tipDialogEAN13 = null;
            if (BaseUtil.isNull(nameV.getText().toString())){
                queryGoodsLibrary(cardCode);
            }

        });
        tipDialogEAN13.setOnClickOk(view -> {
            tipDialogEAN13.dismiss();
            tipDialogEAN13 = null;
            //否则清空条码框
            barCodeV.setText("");
            barCodeV.requestFocus();
            barCodeV.setSelection(barCodeV.getText().toString().length());
        });
    }

    //初始化界面数据
    private void initData() {

        Goods goods = goodsCreateAndEditWrapper.getGoods();

        //判断按钮样式
        if (goods != null && isEdit) {
            // to_weigh 1 with price type 2 restores piece goods with tare 0, to_weigh 1 alone
            // restores weighed goods with their saved tare, and anything else becomes standard
            // goods with tare 0.
            if(goods.getTo_weigh()==1){
                if (goods.getPriceType()==2){
                    goodsTypeClick(parPieceV);
                    tareV.setText("0");
                    tareV.setSelection(tareV.getText().toString().length());
                }else{
                    goodsTypeClick(parWeiV);
                    tareV.setText(goods.getTare() + "");
                    tareV.setSelection(tareV.getText().toString().length());
                }
                pluView.setText(BaseUtil.isNull(goods.getWeigh_plu()) ? "" : goods.getWeigh_plu());
            }else {
                tareV.setText("0");
                tareV.setSelection(tareV.getText().toString().length());
                goodsTypeClick(parStandardV);
            }
            parTimeV.setSelected(goods.getIs_open_price() == 1);
            refreshTvBtnUIStatus(parTimeV);
            parDscV.setSelected(goods.getIsDiscount() ==1);
            refreshTvBtnUIStatus(parDscV);
            parLableV.setSelected(goods.getIs_take() == 1);
            refreshTvBtnUIStatus(parLableV);
            parChangePriceV.setSelected(goods.getIs_allow_change_price() == 1);
            refreshTvBtnUIStatus(parChangePriceV);
            parSaleOutV.setSelected(goods.getIs_takeout() == 1);
            refreshTvBtnUIStatus(parSaleOutV);
            parRecommendV.setSelected(goods.getIs_recommended() == 1);
            refreshTvBtnUIStatus(parRecommendV);
            parNewV.setSelected(goods.getIsNewgood() == 1);
            refreshTvBtnUIStatus(parNewV);
            // Status 0 selects the sale toggle, the reverse of the mapping used when saving.
            parSaleV.setSelected(goods.getGoods_status() == 0);
            refreshTvBtnUIStatus(parSaleV);
            parKCV.setSelected(goods.getIs_store() == 1);
            refreshTvBtnUIStatus(parKCV);
        } else {
            //默认类型
            goodsTypeClick(parStandardV);
            //是否销售
            parSaleV.setSelected(true);
            refreshTvBtnUIStatus(parSaleV);
            //参与折扣
            parDscV.setSelected(true);
            refreshTvBtnUIStatus(parDscV);
            //默认皮重为0
            tareV.setText("0");
            tareV.setSelection(tareV.getText().toString().length());
            //默认库存为0
            kuCunV.setText("0");
            kuCunV.setSelection(kuCunV.getText().toString().length());

        }

        if(isEdit){
            //其他恢复
            if (goods != null){
                barCodeV.setText(goods.getBar_code());
                inV.setText(String.valueOf(goods.getPurchasingPrice()));
                nameV.setText(goods.getGoods_name());
                saleV.setText(String.valueOf(goods.getSale_price()));

                // getVipPriceLevelNum, unlike the real level count read in onCreate, decides which
                // of member prices 2 and 3 are shown: 1 hides both, 2 hides only the third, other
                // values hide neither.
                int vipPriceLevelNum = AppBaseData.getInstance().getVipPriceLevelNum();
                if (vipPriceLevelNum == 1) {
                    memV2.setVisibility(View.INVISIBLE);
                    memV3.setVisibility(View.INVISIBLE);
                    memV3Posint.setVisibility(View.INVISIBLE);
                    keyMemV2.setVisibility(View.INVISIBLE);
                    keyMemV2Point.setVisibility(View.INVISIBLE);
                    keyMemV3.setVisibility(View.INVISIBLE);
                    keyMemV3Position.setVisibility(View.INVISIBLE);
                } else if (vipPriceLevelNum == 2) {
                    memV3.setVisibility(View.INVISIBLE);
                    keyMemV3.setVisibility(View.INVISIBLE);
                    keyMemV3Position.setVisibility(View.INVISIBLE);
                    memV3Posint.setVisibility(View.INVISIBLE);
                }
                // Time-priced goods show member prices as 0.00 and locked, the same state
                // priceChangeClick sets.
                if(goods.getIs_open_price()==1){
                    memV.setText("0.00");
                    memV2.setText("0.00");
                    memV3.setText("0.00");
                    memV.setEnabled(false);
                    memV2.setEnabled(false);
                    memV3.setEnabled(false);
                }else{
                    memV.setText(goods.getMem_price()+"");
                    memV.setEnabled(true);
                    memV2.setText(goods.getMem_price2()+"");
                    memV2.setEnabled(true);
                    memV3.setText(goods.getMem_price3()+"");
                    memV3.setEnabled(true);
                }

                // One grid row per level; rows 0 and 1 get mem_price4 and mem_price5, further rows
                // are added without a value.
                for (int i = 0; i < mVipPriceLevelNumReal; i++) {
                    GoodsVipPrice vp = new GoodsVipPrice();
                    if(i==0){
                        vp.setVipPriceValue(goods.getMem_price4()+"");
                    }else if(i==1){
                        vp.setVipPriceValue(goods.getMem_price5()+"");
                    }
                    mVipPriceAdapter.add(vp);
                }

                // Extra barcodes arrive later from a background load and are appended to the
                // adapter then.
                initBarCodeData(goods);
            }

        }else{
            barCodeV.setText(defBarCode);
            kuCunV.setText("0");
            kuCunV.setSelection(kuCunV.getText().toString().length());
            int vipPriceLevelNum = AppBaseData.getInstance().getVipPriceLevelNum();
            if (vipPriceLevelNum == 1) {
                memV2.setVisibility(View.INVISIBLE);
                memV3.setVisibility(View.INVISIBLE);
                memV3Posint.setVisibility(View.INVISIBLE);
                keyMemV2.setVisibility(View.INVISIBLE);
                keyMemV2Point.setVisibility(View.INVISIBLE);
                keyMemV3.setVisibility(View.INVISIBLE);
                keyMemV3Position.setVisibility(View.INVISIBLE);
            } else if (vipPriceLevelNum == 2) {
                memV3.setVisibility(View.INVISIBLE);
                keyMemV3.setVisibility(View.INVISIBLE);
                keyMemV3Position.setVisibility(View.INVISIBLE);
                memV3Posint.setVisibility(View.INVISIBLE);
            }
            // Clearing first keeps repeated calls after add-and-continue from piling up rows; each
            // row starts with an empty value.
            mVipPriceAdapter.getDatas().clear();
            mVipPriceAdapter.notifyDataSetChanged();
            for (int i = 0; i < mVipPriceLevelNumReal; i++) {
                GoodsVipPrice vp = new GoodsVipPrice();
                if(i==0||i==1){
                    vp.setVipPriceValue("");
                }
                mVipPriceAdapter.add(vp);
            }

        }


    }

    /**
     * Loads the goods' extra barcodes off the main thread, drops any entry equal to the main
     * barcode, and on success records them as the before-edit list in the wrapper and shows them
     * in the barcode adapter. A failed load leaves the list empty.
     */
    private void initBarCodeData(Goods goods) {
        new CtrlTask<>(new CtrlTask.ICtrlWork<List<GoodsBarcode>>() {
            @Override
            public CtrlResult<List<GoodsBarcode>> doWork() {
                CashierFunc cashierFunc=CashierFunc.newInstance();
                List<GoodsBarcode> barcodeList=null;
                if(!BaseUtil.isNull(goods.getBar_code())){
                    barcodeList=cashierFunc.getGoodsBarcodeList(goods.getId(),goods.getBar_code());
                    LogUtil.E("查询走了goods.getBar_code()不为null");
                }else{
                    barcodeList=cashierFunc.getGoodsBarcodeList(goods.getId());
                    LogUtil.E("查询走了goods.getBar_code()为null");
                }
                //移除与主条码重复的条目
                if(!BaseUtil.isNull(goods.getBar_code())){
                    // Iterates backwards so removing an entry does not shift the ones still to be
                    // visited.
                    for(int i=barcodeList.size()-1;i>=0;i--){
                        GoodsBarcode goodsBarcode=barcodeList.get(i);
                        if(goodsBarcode.getBarCode().equals(goods.getBar_code())) {
                            barcodeList.remove(goodsBarcode);
                            LogUtil.E("查询走了移除和goods.getBar_code()重复的条目，正常情况下不会走这里");
                        }
                    }

                }
                return CtrlResult.createSuccessResult(barcodeList);

            }
        }, new CtrlTask.ICtrlResp<List<GoodsBarcode>>() {
            @Override
            public void onSuccess(CtrlResult<List<GoodsBarcode>> result) {
                if(result!=null){
                    List<GoodsBarcode> goodsBarcodes = result.getData();
                    if(goodsBarcodes!=null){
                        goodsCreateAndEditWrapper.getBarCodeListBefore().clear();
                        goodsCreateAndEditWrapper.getBarCodeListBefore().addAll(goodsBarcodes);
                        mBarCodeAdapter.addAll(goodsBarcodes);
                    }
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<List<GoodsBarcode>> result) {
            }
        }).exec();
    }

    /**
     * Keeps the three type buttons exclusive. Weighed goods get the weighing-unit list when
     * weighing units exist, plus the PLU and tare fields; piece goods get all units and the PLU
     * field only; standard goods hide both. autoSetPlu then fetches or clears a PLU.
     */
    private void goodsTypeClick(View v) {
        switch (v.getId()) {
            case R.id.weight_create_goods:
                parStandardV.setSelected(false);
                parWeiV.setSelected(true);
                parPieceV.setSelected(false);
                // weightArr is null until onStart has run, so before the load the spinner keeps
                // its adapter or falls back to units once it exists.
                if(weightArr!=null&&!weighList.isEmpty()){
                    unitSpn.setAdapter(new SpinnerArrayAdapter(getContext(), weightArr));
                }else {
                    if(units!=null)
                        unitSpn.setAdapter(new SpinnerArrayAdapter(getContext(), units));
                }
                keyPluView.setVisibility(View.VISIBLE);
                keyPluViewPoint.setVisibility(View.VISIBLE);
                pluView.setVisibility(View.VISIBLE);
                parTareV.setVisibility(View.VISIBLE);
                parTareVPoint.setVisibility(View.VISIBLE);
                tareV.setVisibility(View.VISIBLE);
                pluView.requestFocus();
                pluView.setFocusable(true);
                pluView.setFocusableInTouchMode(true);
                autoSetPlu(true);
                break;
            case R.id.standard_create_goods:
                parStandardV.setSelected(true);
                parWeiV.setSelected(false);
                parPieceV.setSelected(false);
                if(units!=null)
                    unitSpn.setAdapter(new SpinnerArrayAdapter(getContext(), units));
                keyPluView.setVisibility(View.GONE);
                keyPluViewPoint.setVisibility(View.GONE);
                pluView.setVisibility(View.GONE);
                parTareV.setVisibility(View.GONE);
                parTareVPoint.setVisibility(View.GONE);
                tareV.setVisibility(View.GONE);
                pluView.requestFocus();
                pluView.setFocusable(false);
                pluView.setFocusableInTouchMode(false);
                autoSetPlu(false);
                break;
            case R.id.piece_create_goods:
                parStandardV.setSelected(false);
                parWeiV.setSelected(false);
                parPieceV.setSelected(true);
                if(units!=null)
                    unitSpn.setAdapter(new SpinnerArrayAdapter(getContext(), units));
                keyPluView.setVisibility(View.VISIBLE);
                keyPluViewPoint.setVisibility(View.VISIBLE);
                pluView.setVisibility(View.VISIBLE);
                parTareV.setVisibility(View.GONE);
                parTareVPoint.setVisibility(View.GONE);
                tareV.setVisibility(View.GONE);
                pluView.requestFocus();
                pluView.setFocusable(true);
                pluView.setFocusableInTouchMode(true);
                autoSetPlu(true);
                break;
            default:
                break;
        }

        // All three buttons are redrawn because each click changes the selection of all three.
        refreshTvBtnUIStatus(parStandardV);
        refreshTvBtnUIStatus(parWeiV);
        refreshTvBtnUIStatus(parPieceV);
    }

    //自动设置plu
    private void autoSetPlu(boolean isAuto) {
        if (!isEdit) {
            if (isAuto) {
                if (BaseUtil.isNull(pluView.getText().toString().trim())) {
                    new CtrlTask<>(new CtrlTask.ICtrlWork<String>() {
                        @Override
                        public CtrlResult<String> doWork() {
                            try {
                                String result = PosApi.getNextPlu();
                                JSONObject bean = new JSONObject(result);
                                // The request counts as successful only when the JSON boolean
                                // isSuccess is true; its data string becomes the PLU.
                                if(bean.getBoolean("isSuccess")){
                                    String resultInfo = bean.getString("data");
                                    String msg = GsonDataUtil.getCommonJsonData(result).getMessage();
                                    return CtrlResult.createSuccessResult(msg,resultInfo);
                                }else{
                                    return CtrlResult.createErrorResult(bean.getString("error 'isSuccess' not true"));
                                }

                            } catch (Exception e) {
                                // Network, parse and missing-key failures all end here as an error
                                // result, which onFailOrCancel only logs.
                                return CtrlResult.createErrorResult(e.getMessage());
                            }
                        }
                    }, new CtrlTask.ICtrlResp<String>() {
                        @Override
                        public void onSuccess(CtrlResult<String> result) {
                            String dataInfo = result.getData();
                            pluView.setText(dataInfo);
                            pluView.setSelection(pluView.getText().toString().length());

                        }

                        @Override
                        public void onFailOrCancel(CtrlResult<String> result) {
                            LogUtil.E(result.getRespMsg());
                        }
                    }).exec();
                }
            } else {
                pluView.setText("");
            }
        }
    }

    /**
     * Change-price toggles itself and clears time-price; time-price toggles itself and clears
     * change-price. With time-price on, all member and VIP prices become 0.00 and locked; with it
     * off they unlock, and when editing the saved prices are restored, while a new item keeps the
     * 0.00 values.
     */
    private void  priceChangeClick(View view){
        switch (view.getId()){
            case R.id.allow_change_price_create_goods:
                parChangePriceV.setSelected(!parChangePriceV.isSelected());
                parTimeV.setSelected(false);
                break;
            case R.id.timegoods_create_goods:
                //时价不能和变价 重叠
                parChangePriceV.setSelected(false);
                parTimeV.setSelected(!parTimeV.isSelected());
                break;
            default:
                break;
        }
        refreshTvBtnUIStatus(parChangePriceV);
        refreshTvBtnUIStatus(parTimeV);
        //时价商品的会员价置0并且不可编辑
        if(parTimeV.isSelected()){
            memV.setText("0.00");
            memV2.setText("0.00");
            memV3.setText("0.00");
            memV.setEnabled(false);
            memV2.setEnabled(false);
            memV3.setEnabled(false);
            List<GoodsVipPrice> goodsVipPrices = mVipPriceAdapter.getDatas();
            for (int i = 0; i < mVipPriceLevelNumReal; i++) {
                // Reads exactly mVipPriceLevelNumReal rows, relying on initData having added that
                // many.
                GoodsVipPrice goodsVipPrice = goodsVipPrices.get(i);
                goodsVipPrice.setVipPriceValue("0.00");
            }
            mVipPriceAdapter.setEditable(false);
            mVipPriceAdapter.notifyDataSetChanged();

        }else{
            memV.setEnabled(true);
            memV2.setEnabled(true);
            memV3.setEnabled(true);
            if(isEdit){
                memV.setText(goodsCreateAndEditWrapper.getGoods().getMem_price()+"");
                memV2.setText(goodsCreateAndEditWrapper.getGoods().getMem_price2()+"");
                memV3.setText(goodsCreateAndEditWrapper.getGoods().getMem_price3()+"");
                List<GoodsVipPrice> goodsVipPrices = mVipPriceAdapter.getDatas();

                // Only rows 0 and 1 have saved values to restore, from mem_price4 and mem_price5.
                for (int i=0;i<mVipPriceLevelNumReal;i++) {
                    if(i==0){
                        goodsVipPrices.get(i).setVipPriceValue(goodsCreateAndEditWrapper.getGoods().getMem_price4()+"");
                    }else if(i==1){
                        goodsVipPrices.get(i).setVipPriceValue(goodsCreateAndEditWrapper.getGoods().getMem_price5()+"");
                    }
                }
            }

            mVipPriceAdapter.setEditable(true);
            mVipPriceAdapter.notifyDataSetChanged();


        }



    }



    /*
	 *注册点击切换功能
	 */
    public void onClick(TextView tv) {
        tv.setOnClickListener((View v) ->
        {
            tv.setSelected(!tv.isSelected());
            refreshTvBtnUIStatus(tv);
        });
    }

    //通过状态，刷新UI
    private void refreshTvBtnUIStatus(TextView tv) {
        if (tv.isSelected()) {
            tv.setBackgroundResource(R.drawable.bg_select);
        } else {
            tv.setBackgroundResource(R.drawable.keyboard_select_dialog);
        }
    }

    /**
     * Runs on each show: loads units and categories in the background, fills both spinners and
     * selects the edited goods' category and unit, then starts the barcode lookup or focuses the
     * barcode field.
     */
    @Override
    protected void onStart() {
        super.onStart();
        new CtrlTask<>(new CtrlTask.ICtrlWork<Pair<List<GoodsKind>,List<GoodsUnit>>>() {
            @Override
            public CtrlResult<Pair<List<GoodsKind>,List<GoodsUnit>>> doWork() {
                List<GoodsUnit>  gList = BaseUtil.getAllGoodsUnit();
                List<GoodsKind> allSmallKindsNew = BaseUtil.getAllSmallKindsNew();
                List<GoodsKind> forRemoveList = new ArrayList<>();

                //有父类的类别，把其父类从列表中移除
                for (int i = 0; i < allSmallKindsNew.size(); i++) {
                    GoodsKind goodsKind = allSmallKindsNew.get(i);
                    int goodsID = goodsKind.getId();
                    // The category with id -9900 is always dropped from the list.
                    if (goodsID == -9900) {
                        //特殊处理
                        forRemoveList.add(goodsKind);
                        continue;
                    }
                    // A null or "-1" parent id marks a top-level category; any other value removes
                    // the named parent from the list. Example: A (id 5, parent "-1") and B (id 7,
                    // parent "5") leave only B.
                    if (goodsKind.getParent_id() != null && !goodsKind.getParent_id().equals("-1")) {
                        for (int j = 0; j < allSmallKindsNew.size(); j++) {
                            GoodsKind goodsKindForCheck = allSmallKindsNew.get(j);
                            if (String.valueOf(goodsKindForCheck.getId()).equals(goodsKind.getParent_id())) {
                                forRemoveList.add(goodsKindForCheck);
                            }

                        }
                    }
                }

                // Removal waits until the scan is done so the index loops above are not disturbed.
                for (int i = 0; i < forRemoveList.size(); i++) {
                    allSmallKindsNew.remove(forRemoveList.get(i));
                }

                //编辑的情况
                if (isEdit) {
                    // When editing, the goods' own category is looked up by its cat_id and
                    // appended if the filtering removed it, so it can still be selected.
                    GoodsKind kindForAdd = CashierFunc.newInstance().getBigByCode(goodsCreateAndEditWrapper.getGoods().getCat_id());
                    if (allSmallKindsNew != null) {
                        if (!allSmallKindsNew.contains(kindForAdd)) {
                            allSmallKindsNew.add(kindForAdd);
                        }
                    }

                }

                return CtrlResult.createSuccessResult(new Pair<>(allSmallKindsNew,gList));
            }
        }, new CtrlTask.ICtrlResp<Pair<List<GoodsKind>, List<GoodsUnit>>>() {
            @Override
            public void onSuccess(CtrlResult<Pair<List<GoodsKind>, List<GoodsUnit>>> result) {
                Goods goods=goodsCreateAndEditWrapper.getGoods();
                kindList = result.getData().first;
                unitList = result.getData().second;
                // Defaults to the first entries, so saving works even if the spinners never report
                // a selection.
                if(kindList.size()!=0)
                    goodsKind = kindList.get(0);
                if(unitList.size()!=0)
                    goodsUnit = unitList.get(0);
                String[] kinds = new String[kindList.size()];
                for (int i = 0; i < kindList.size(); i++) {
                    kinds[i] = kindList.get(i).getCat_name();
                }
                units = new String[unitList.size()];
                weighList=new ArrayList<>();
                for (int i = 0; i < unitList.size(); i++) {

                    GoodsUnit goodsUnit=unitList.get(i);

                    String goodsUnitName=goodsUnit.getGoods_unit_name();
                    units[i]=goodsUnitName;
                    //在这里根据参数，获取计量单位
                    if("公斤".equals(goodsUnitName)||"斤".equals(goodsUnitName)||"kg".equals(goodsUnitName)
                            ||"g".equals(goodsUnitName)||"Kg".equals(goodsUnitName)||"G".equals(goodsUnitName)||
                            "KG".equals(goodsUnitName)||"kG".equals(goodsUnitName)){
                        weighList.add(goodsUnit);
                    }
                }
                weightArr=new String[weighList.size()];
                for(int i=0;i<weighList.size();i++){
                    weightArr[i]=weighList.get(i).getGoods_unit_name();
                }
                categorySpn.setAdapter(new SpinnerArrayAdapter(getContext(), kinds));
                // A new item gets all units; an edited weighed item with weighing units gets the
                // weighing list, matching what goodsTypeClick chose.
                if(goods==null){
                    unitSpn.setAdapter(new SpinnerArrayAdapter(getContext(), units));
                }else{
                    if(parWeiV.isSelected()&&!weighList.isEmpty())
                        unitSpn.setAdapter(new SpinnerArrayAdapter(getContext(), weightArr));
                    else
                        unitSpn.setAdapter(new SpinnerArrayAdapter(getContext(), units));
                }
                // Category and unit ids are compared as strings against the stored cat_id and
                // goods_unit_id, and the first match is selected.
                if (isEdit&&goods!=null){

                    if(kindList!=null){
                        for(int i=0;i<kindList.size();i++){
                            if(String.valueOf(kindList.get(i).getId()).equals(goods.getCat_id())){
                                categorySpn.setSelection(i);
                                break;
                            }
                        }
                    }
                    if (parWeiV.isSelected()&&!weighList.isEmpty()) {
                        if(weighList!=null) {
                            for (int i = 0; i < weighList.size(); i++) {
                                if(String.valueOf(weighList.get(i).getId()).equals(goods.getGoods_unit_id())){
                                    unitSpn.setSelection(i);
                                    break;
                                }
                            }
                        }
                    } else {
                        if(unitList!=null) {
                            for (int i = 0; i < unitList.size(); i++) {
                                if (String.valueOf(unitList.get(i).getId()).equals(goods.getGoods_unit_id())) {
                                    unitSpn.setSelection(i);
                                    break;
                                }
                            }
                        }
                    }
                }

                // A preset barcode is looked up straight away; otherwise the cursor starts in the
                // barcode field.
                if(!BaseUtil.isNull(defBarCode))
                    queryGoodsLibrary(defBarCode);
                else
                {
                    barCodeV.requestFocus();
                }
                // Selects the whole sale price and focuses it, then clears the flag so this
                // happens once per dialog.
                if (isModifyPrice) {
                    saleV.setSelection(0, saleV.getText().toString().length());
                    saleV.requestFocus();
                    isModifyPrice = false;
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<Pair<List<GoodsKind>, List<GoodsUnit>>> result) {
            }
        }).exec();
    }

    //保存逻辑
    private void saveGoods(GoodsCreateAndEditWrapper goodsAndUnitList,boolean isAdd){

        TipDialog tipDialog = new TipDialog(getContext());

        tipDialog.show();
        tipDialog.setNoneBtnStyle();
        tipDialog.setContent(getContext().getString(R.string.are)+
                (isEdit ? getContext().getString(R.string.edit_edit) :
                getContext().getString(R.string.increased)) + getContext().getString(R.string.goods)+"...");
        new CtrlTask<>(new CtrlTask.ICtrlWork<Goods>(){

            @Override
            public CtrlResult<Goods> doWork() {
                try {
                    String resStr = PosApi.saveGoodsNew(goodsAndUnitList);
                    JSONObject bean = new JSONObject(resStr);
                    if(bean.getBoolean("isSuccess")){
                        Goods returnGoods = Goods.json2Obj(bean.getJSONObject("data"));
                        if (isEdit) {
                            CashierFunc.newInstance().updateGoods(returnGoods);
                            // Only a switch from non-weighed to weighed goods triggers this call,
                            // using the id of the returned goods.
                            if(originalWeigh==0&&returnGoods.getTo_weigh()==1){
                                CashierFunc.newInstance().delGuqing(String.valueOf(returnGoods.getId()));
                            }
                        } else {
                            CashierFunc.newInstance().insertAGoods(returnGoods);
                            //这里判断一下是否打开了自定义小票打印设置，如果打开了，那就添加到“新商品加入后厨列表”中
                            boolean usingCustomPrint = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp()
                                    , "custom_bill", false);
                            List<Goods> tempList = new ArrayList<>();
                            tempList.add(returnGoods);
                            newAddToProduce(tempList,usingCustomPrint);
                        }
                        return CtrlResult.createSuccessResult(returnGoods);
                    }else {
                        return CtrlResult.createErrorResult(bean.getString("error"));
                    }
                } catch (Exception e) {
                    LogUtil.w("upload goods info excp", e);
                    if(!NetworkUtils.isConnected()){
                        return CtrlResult.createErrorResult(getContext().getString(R.string.net_error_please_check_net_connect));
                    }
                    return CtrlResult.createErrorResult(e.getMessage());
                }
            }

        }, new CtrlTask.ICtrlResp<Goods>() {
            @Override
            public void onSuccess(CtrlResult<Goods> result){
                // isAdd false closes the dialog and notifies the callback; isAdd true keeps the
                // dialog open, clears the form and calls initData again for the next item.
                if(!isAdd){
                    // 1 marks an edit and 2 a creation, so the owner can tell how to refresh its
                    // goods list.
                    needRefreshGoodsList = isEdit ? 1 : 2;
                    okV.setEnabled(true);
                    tipDialog.dismiss();
                    dismiss();
                    AppHandler.showUIToast((isEdit?getContext().getString(R.string.edit_edit):
                            getContext().getString(R.string.increased))+getContext().getString(R.string.product_success));

                    if (callback != null) {
                        callback.addGoodsSuc(result.getData());
                    }
                }else{
                    needRefreshGoodsList = isEdit ? 1 : 2;
                    okViewAndAdd.setEnabled(true);
                    tipDialog.dismiss();
                    AppHandler.showUIToast((isEdit?getContext().getString(R.string.edit_edit):
                            getContext().getString(R.string.increased))+getContext().getString(R.string.product_success));
                    //保存成功，清空表单再创建
                    barCodeV.setText("");
                    // The extra barcode rows are cleared directly in the adapter's data, followed
                    // by a redraw.
                    mBarCodeAdapter.getDatas().clear();
                    mBarCodeAdapter.notifyDataSetChanged();

                    nameV.setText("");
                    saleV.setText("");
                    memV.setText("");
                    memV2.setText("");
                    memV3.setText("");
                    inV.setText("");
                    // Toggles return to the creation defaults: sale and discount on, standard
                    // type, all others off.
                    parSaleV.setSelected(true);
                    parDscV.setSelected(true);
                    parChangePriceV.setSelected(false);
                    parSaleOutV.setSelected(false);
                    parKCV.setSelected(false);
                    parTimeV.setSelected(false);
                    parRecommendV.setSelected(false);
                    parNewV.setSelected(false);
                    parLableV.setSelected(false);
                    parStandardV.setSelected(true);
                    parWeiV.setSelected(false);
                    parPieceV.setSelected(false);
                    refreshTvBtnUIStatus(parChangePriceV);
                    refreshTvBtnUIStatus(parSaleOutV);
                    refreshTvBtnUIStatus(parKCV);
                    refreshTvBtnUIStatus(parTimeV);
                    refreshTvBtnUIStatus(parRecommendV);
                    refreshTvBtnUIStatus(parNewV);
                    refreshTvBtnUIStatus(parLableV);
                    parKuCunV.setVisibility(View.GONE);
                    parKuCunVPoint.setVisibility(View.GONE);
                    kuCunV.setVisibility(View.GONE);
                    memV.setEnabled(true);
                    memV2.setEnabled(true);
                    memV3.setEnabled(true);
                    mVipPriceAdapter.setEditable(true);
                    // Re-applies field defaults, the goods type and the VIP rows on top of the
                    // reset above.
                    initData();
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<Goods> result) {
                if(!isAdd){
                    okV.setEnabled(true);
                    tipDialog.setConfirmStyle();
                    tipDialog.setContent((isEdit ? getContext().getString(R.string.edit_edit) :
                            getContext().getString(R.string.increased)) + getContext().getString(R.string.product_fail) + " : " + result.getRespMsg());
                    tipDialog.setOnClickOk(view -> tipDialog.dismiss());
                }else{
                    okViewAndAdd.setEnabled(true);
                    tipDialog.setConfirmStyle();
                    tipDialog.setContent((isEdit ? getContext().getString(R.string.edit_edit) :
                            getContext().getString(R.string.increased)) + getContext().getString(R.string.product_fail) + " : " + result.getRespMsg());
                    tipDialog.setOnClickOk(view -> tipDialog.dismiss());
                }


            }
        }).exec();
    }

    /**
     * For each scheme flagged to receive newly added goods, filters the goods with
     * filterSelectKitGoodsList and appends them to that scheme. Custom bill schemes of type
     * "produce" are used when the preference is on, printer schemes of type 2 otherwise.
     */
    private void newAddToProduce(List<Goods> newGoodsList,boolean usingCustomPrintSetting) {
        if (usingCustomPrintSetting) {
            List<CustomBillPrint> customBillPrintList = CashierFunc.newInstance().getCustomBillPrintByType("produce");
            for (CustomBillPrint cbp :
                    customBillPrintList) {
                if (cbp.getNew_add_to_produce_boolean()) {
                    insertCagForKitScheme(filterSelectKitGoodsList(newGoodsList, cbp), cbp.getId(), true, true);
                }
            }

        }else{
            List<PrinterScheme> printerSchemes = new PrinterSchemeDB(ApplicationUtil.getApp()).selectAllDataForSType(2);
            for (PrinterScheme ps :
                    printerSchemes) {
                if (ps.getNew_add_to_produce_boolean()) {
                    insertCagForKitScheme(filterSelectKitGoodsList(newGoodsList, ps), ps.getId(), true, false);
                }
            }
        }
    }

    /**
     * @param selectKitGoodsList 需要被选中厨房打印的新商品List
     * @param schemeID 新商品被打印到的厨房打印scheme的ID
     * @param isKitScheme 为true时直接追加，为false时先删除该Scheme已有的数据
     * @param isCustomPrint 该Scheme是不是自定义小票打印的Scheme
     */
    private void insertCagForKitScheme(List<Goods> selectKitGoodsList, int schemeID, boolean isKitScheme, boolean isCustomPrint) {
        if (selectKitGoodsList != null) {
            List<PrinterSchemeAndCategoryAndGoods> entityList = new ArrayList<>();
            for (Goods g :
                    selectKitGoodsList) {
                PrinterSchemeAndCategoryAndGoods tempGoods = new PrinterSchemeAndCategoryAndGoods();
                tempGoods.setCode(String.valueOf(g.getId()));
                tempGoods.setFor_type(2);
                tempGoods.setScheme_id(schemeID);
                tempGoods.setIs_active(0);
                if (isCustomPrint) {
                    tempGoods.setScheme_type(1);
                } else {
                    tempGoods.setScheme_type(0);
                }
                entityList.add(tempGoods);
            }
            PrinterSchemeAndCategoryAndGoodsDB cagDB = new PrinterSchemeAndCategoryAndGoodsDB(ApplicationUtil.getApp());
            try {
                // Every caller in this dialog passes true, so rows are appended and the scheme's
                // existing links are kept.
                if (!isKitScheme) {
                    if (isCustomPrint) {
                        cagDB.deleteADataBySIDCustom(schemeID);
                    } else {
                        cagDB.deleteADataBySID(schemeID);
                    }
                }
                cagDB.insertWithTransaction(entityList);
            } catch (Exception e) {
                LogUtil.w("insert PrinterSchemeAndCategoryAndGoods fail", e);
            }

        }
    }

    /**
     * Custom bill variant: an empty or null goods list yields an empty list; otherwise the scheme
     * id is passed on with the custom flag set.
     */
    private List<Goods> filterSelectKitGoodsList(List<Goods> newGoodsList, CustomBillPrint cbPrint) {
        if (newGoodsList == null || newGoodsList.isEmpty()) {
            return new ArrayList<>();
        }
        int schemeID = cbPrint.getId();
        return filterSelectKitGoodsListDetails(newGoodsList, schemeID,true);
    }

    /**
     * Printer scheme variant of the same filter, with the custom flag off.
     */
    private List<Goods> filterSelectKitGoodsList(List<Goods> newGoodsList, PrinterScheme printerScheme) {
        if (newGoodsList == null || newGoodsList.isEmpty()) {
            return new ArrayList<>();
        }
        int schemeID = printerScheme.getId();
        return filterSelectKitGoodsListDetails(newGoodsList, schemeID, false);
    }

    /**
     *
     * @param newGoodsList 新商品List
     * @param schemeID 打印scheme的ID
     * @param forCustomPrint 是否是自定义小票打印的Filter
     * @return 过滤之后的新商品List，只保留被选中的
     */
    private List<Goods> filterSelectKitGoodsListDetails(List<Goods> newGoodsList, int schemeID, boolean forCustomPrint) {
        List<Goods> selectKitGoodsList = new ArrayList<>();
        CashierFunc cashier = CashierFunc.newInstance();
        List<PrinterSchemeAndCategoryAndGoods> cagsExisted = forCustomPrint ?
                cashier.selectCAGBySchemeIdCustom(schemeID)
                : cashier.selectCAGBySchemeId(schemeID);
        LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>> cagMap =
                (LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>>) ProductWraper.assembeCategoryGood(false, false, true, true, "2").first;
        // With no categories at all, nothing is selected.
        if (cagMap.size() == 0) {
            return new ArrayList<>();
        }
        //将cagMap中所有商品都是新商品的GoodsKind移除
        removeKindsWhichAllGoodsAreNewAdded(newGoodsList, cagMap);
        //将已有的Cags设置为默认选中
        setDefaultCheckedItem(cagsExisted, cagMap);
        List<GoodsKind> bigKindList = new ArrayList<>(cagMap.keySet());
        for (Goods goodsObj :
                newGoodsList) {
            for (GoodsKind bigKindObj :
                    bigKindList) {
                LinkedHashMap<GoodsKind, List<Goods>> smallKindMapTemp = cagMap.get(bigKindObj);

                List<GoodsKind> goodsKindList = new ArrayList<>(smallKindMapTemp.keySet());
                // A map whose only key is null means the big category has no sub-categories; its
                // own goods sit under that null key and are matched against the big category's id.
                boolean onlyHaveNullKey = (goodsKindList.size() == 1 && goodsKindList.get(0) == null);
                if (onlyHaveNullKey) {
                    if (goodsObj.getCat_id().equals(String.valueOf(bigKindObj.getId()))) {
                        List<Goods> goodsList = smallKindMapTemp.get(null);
                        //类别下已有商品且全部已选中（或为该新商品）时才加入
                        boolean isMeetingCondition = false;
                        if (goodsList != null && !goodsList.isEmpty()) {
                            isMeetingCondition = true;
                            for (Goods g :
                                    goodsList) {
                                // The new item counts as passing in its own category, so it does
                                // not block itself.
                                boolean isOldGoods = g.isChecked() || g.getId() == goodsObj.getId();
                                if (!isOldGoods) {
                                    isMeetingCondition = false;
                                    break;
                                }
                            }
                        }
                        if (isMeetingCondition) {
                            selectKitGoodsList.add(goodsObj);
                        }
                    }

                } else {
                    for (GoodsKind smallKindObj :
                            goodsKindList) {
                        if (goodsObj.getCat_id().equals(String.valueOf(smallKindObj.getId()))) {
                            List<Goods> goodsList = smallKindMapTemp.get(smallKindObj);
                            boolean isMeetingCondition = false;
                            if (goodsList != null && !goodsList.isEmpty()) {
                                isMeetingCondition = true;
                                for (Goods g :
                                        goodsList) {
                                    if (!g.isChecked() && g.getId() != goodsObj.getId()) {
                                        isMeetingCondition = false;
                                        break;
                                    }
                                }
                            }
                            if (isMeetingCondition) {
                                selectKitGoodsList.add(goodsObj);
                            }
                        }
                    }
                }
            }
        }
        return selectKitGoodsList;
    }

    /**
     * 一个bigKind下可能包含多个smallKind，smallKind为null这一子项代表bigKind自身的商品。
     * 移除其下商品全部都是新商品的smallKind（或bigKind）。
     * @param newGoodsList 新商品的List
     * @param cagMap 全部商品按类别展示的数据
     */
    private void removeKindsWhichAllGoodsAreNewAdded(List<Goods> newGoodsList, LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>> cagMap) {
        List<GoodsKind> bigKindList = new ArrayList<>(cagMap.keySet());
        for (GoodsKind bigKindObj :
                bigKindList) {
            LinkedHashMap<GoodsKind, List<Goods>> smallKindMapTemp = cagMap.get(bigKindObj);
            List<GoodsKind> goodsKindList = new ArrayList<>(smallKindMapTemp.keySet());
            boolean onlyHaveNullKey = (goodsKindList.size() == 1 && goodsKindList.get(0) == null);
            if (!onlyHaveNullKey) {
                for (GoodsKind o :
                        goodsKindList) {
                    List<Goods> goodsList = smallKindMapTemp.get(o);
                    if (goodsList != null && !goodsList.isEmpty()) {
                        boolean canUncheckedForShow = true;
                        for (Goods goods :
                                goodsList) {
                            boolean isNewGoods = false;
                            for (Goods newG :
                                    newGoodsList) {
                                if (goods.getId() == newG.getId()) {
                                    isNewGoods = true;
                                    break;
                                }
                            }
                            if (!isNewGoods) {
                                canUncheckedForShow = false;
                                break;
                            }
                        }
                        if (canUncheckedForShow) {
                            // Removing from the map is safe here because the loop walks the copied
                            // key list.
                            smallKindMapTemp.remove(o);
                        }
                    }
                }
            } else {
                List<Goods> goodsList = smallKindMapTemp.get(null) ;
                if (goodsList != null && !goodsList.isEmpty()) {
                    boolean canUncheckedForShow = true;
                    for (Goods goods :
                            goodsList) {
                        boolean isNewGoods = false;
                        for (Goods newG :
                                newGoodsList) {
                            if (goods.getId() == newG.getId()) {
                                isNewGoods = true;
                                break;
                            }
                        }
                        if (!isNewGoods) {
                            canUncheckedForShow = false;
                            break;
                        }
                    }
                    if (canUncheckedForShow) {
                        cagMap.remove(bigKindObj);
                    }
                }

            }
        }

    }

    /**
     *
     * @param existingCags 打印Scheme已经存在的cag（category and goods）
     * @param allGoodsLinkedMap 商品按类别展示的信息
     */
    private void setDefaultCheckedItem(List<PrinterSchemeAndCategoryAndGoods> existingCags, LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>> allGoodsLinkedMap) {
        if (existingCags != null && allGoodsLinkedMap != null) {
            List<Integer> goodIDListAbleToBeSettedChecked = new ArrayList<>();
            for (PrinterSchemeAndCategoryAndGoods cag :
                    existingCags) {
                int goodID = Integer.parseInt(cag.getCode());
                goodIDListAbleToBeSettedChecked.add(goodID);
            }

            for (Map.Entry<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>> bigEntry :
                    allGoodsLinkedMap.entrySet()) {
                Map<GoodsKind, List<Goods>> smallKindGoodsMap = bigEntry.getValue();
                for (Map.Entry<GoodsKind, List<Goods>> smallEntry :
                        smallKindGoodsMap.entrySet()) {
                    List<Goods> goodsList = smallEntry.getValue();
                    for (Goods goodObj :
                            goodsList) {
                        for (int goodID :
                                goodIDListAbleToBeSettedChecked) {
                            if (goodID == goodObj.getId()) {
                                goodObj.setChecked(true);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The remove button records a row that holds a code in the wrapper's delete list, so the
     * server can drop it; empty rows are not recorded. The generate button fetches a new code for
     * that row.
     */
    @Override
    public void onBarCodeItemClick(View view, int position, GoodsBarcode goodsBarcodeObj) {
        switch (view.getId()) {
            case R.id.tv_btn_remove_bar_code_item:
                GoodsBarcode barcodeObj= mBarCodeAdapter.getDatas().get(position);
                if(barcodeObj!=null&&!BaseUtil.isNull(barcodeObj.getBarCode())){
                    goodsCreateAndEditWrapper.getDelBarCodeList().add(barcodeObj);
                }
                break;
            case R.id.tv_btn_create_bar_code:
                generateBarCode(position);
                break;
            default:
                break;
        }
    }

    /**
     * Fetches a new code from PosApi.getBarCode off the main thread. Position -1 writes it into
     * the main barcode field; any other value writes it into that adapter row and redraws the
     * list. Failures are shown as a toast.
     */
    private void generateBarCode(int pos) {
        //获取条码
        new CtrlTask<>(new CtrlTask.ICtrlWork<String>() {
            @Override
            public CtrlResult<String> doWork() {
                try {
                    String barCode = PosApi.getBarCode();
                    // Success is read from the common JSON wrapper, and the data field holds the
                    // new code.
                    if(GsonDataUtil.getCommonJsonData(barCode).isSuccess()){
                        JSONObject bean = new JSONObject(barCode);
                        String data = bean.getString("data");
                        String msg = GsonDataUtil.getCommonJsonData(barCode).getMessage();
                        return CtrlResult.createSuccessResult(msg, data);
                    }else{
                        String msg = GsonDataUtil.getCommonJsonData(barCode).getMessage();
                        return CtrlResult.createErrorResult(msg);
                    }

                } catch (Exception e) {
                    LogUtil.w("生成条码出错",e);
                    if(!NetworkUtils.isConnected()){
                        return CtrlResult.createErrorResult(getContext().getString(R.string.net_error_please_check_net_connect));
                    }
                    return CtrlResult.createErrorResult(e.getMessage());
                }
            }
        }, new CtrlTask.ICtrlResp<String>() {
            @Override
            public void onSuccess(CtrlResult<String> result){
                if (pos == -1) {
                    barCodeV.setText(result.getData());
                } else {
                    mBarCodeAdapter.getDatas().get(pos).setBarCode(result.getData());
                    //修改listview指定索引的值，或者全部刷新
                    mBarCodeAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<String> result) {
                AppHandler.showUIToast(result.getRespMsg());
            }
        }).exec();
    }

    /**
     * Called only after a close-on-save success with the Goods returned by the server;
     * add-and-continue saves do not call it.
     */
    public interface onGoodsAddCallback {
        void addGoodsSuc(Goods goods);
    }

    /**
     * Only the sale-price field is handled. Gaining focus moves the cursor to the end; losing
     * focus with a non-empty price fills the other empty prices from it.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()){
            //下面具体是每个控件做的
            case R.id.value_goodsprice:
                if(hasFocus){
                    //光标移到末尾
                    saleV.setSelection(saleV.getText().length());
                }else{
                    String salePrice=saleV.getText().toString().trim();
                    if(BaseUtil.isNull(salePrice)){
                        LogUtil.I("售价为空");
                        return;
                    }
                    if(!hasFocus){
                        LogUtil.I("售价失去焦点");
                    //失去焦点的时候 做的事情
                        setPurchasePriceAndVipPriceViaSalePrice();
                    }
                    }
                    break;

            default:break;

        }
    }

    /**
     * Each empty field among member prices 1 to 3, the purchase price (only when it is editable,
     * by the same condition used in onCreate) and the VIP rows takes the sale price text. Example:
     * sale "12.50", member 1 empty, member 2 "11" gives member 1 "12.50" and leaves member 2.
     */
    private void setPurchasePriceAndVipPriceViaSalePrice() {
        String memPrice = memV.getText().toString().trim();
        if (BaseUtil.isNull(memPrice)){
            memV.setText(saleV.getText().toString().trim());
        }
        String memPrice2 = memV2.getText().toString().trim();
        if (BaseUtil.isNull(memPrice2)){
            memV2.setText(saleV.getText().toString().trim());
        }
        String memPrice3 = memV3.getText().toString().trim();
        if (BaseUtil.isNull(memPrice3)){
            memV3.setText(saleV.getText().toString().trim());
        }
        String inPrice = inV.getText().toString().trim();
        if (FlavorUtil.isHSJ()||!isEdit||BaseUtil.isPricePrivilege()) {
            if (BaseUtil.isNull(inPrice)){
            inV.setText(saleV.getText().toString().trim());
            }
        }
        List<GoodsVipPrice> moreVipPrice = mVipPriceAdapter.getDatas();
        for (int i = 0; i < mVipPriceLevelNumReal; i++) {
            // Rows missing from the adapter are skipped rather than created.
            if (moreVipPrice.size()-1 < i) {
                continue;
            }
            String vipPriceValue = moreVipPrice.get(i).getVipPriceValue();
            if (BaseUtil.isNull(vipPriceValue)) {
                moreVipPrice.get(i).setVipPriceValue(saleV.getText().toString().trim());
            }
        }
        // The rows were changed in the adapter's data directly, so the grid must be redrawn.
        mVipPriceAdapter.notifyDataSetChanged();
    }

    //给出回调到主界面
    public void setCallback(onGoodsAddCallback callback) {
        this.callback = callback;
    }
    /**
     * Empty barcodes are ignored. The server reply counts as a hit only when its result field is
     * the string "true"; the data object is then handed to onSuccess as a JSON string and parsed
     * there. Misses and errors are dropped silently.
     */
    private void queryGoodsLibrary(final String barCode) {
        if(BaseUtil.isNull(barCode)){
            return;
        }
        new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {

                try {
                    String result = PosApi.queryGoodsLibrary(barCode);
                    LogUtil.D("查询商品库 : "+result);
                    JSONObject json = new JSONObject(result);
                    String isSuccess = json.getString("result");
                    if(isSuccess.equals("true")){
                        JSONObject data = json.getJSONObject("data");
                        return CtrlResult.createSuccessResult(data.toString());
                    }else{
                        return CtrlResult.createErrorResult(json.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return CtrlResult.createErrorResult(e.getMessage());
                }
            }
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                String resultInfo = result.getRespMsg();
                try {
                    JSONObject data = new JSONObject(resultInfo);
                    // Fills name and price and focuses the sale price, then selects the first
                    // category and unit whose names match. A missing key raises JSONException,
                    // which stops the filling at that point.
                    nameV.setText(data.getString("name"));
                    String goodsPriceStr = data.getString("price");
                    saleV.setText(goodsPriceStr);
                    saleV.requestFocus();
                    String categoryName = data.getString("categoryName");
                    String unitName = data.getString("unitName");
                    if(kindList!=null){
                        int size = kindList.size();
                        for (int i = 0; i < size; i++) {
                            if(categoryName.equals(kindList.get(i).getCat_name())){
                                categorySpn.setSelection(i);
                                break;
                            }
                        }

                    }
                    if(unitList!=null){
                        int size = unitList.size();
                        for (int i = 0; i < size; i++) {
                            if(unitName.equals(unitList.get(i).getGoods_unit_name())){
                                unitSpn.setSelection(i);
                                break;
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
            }
        }).exec();
    }

    //点击输入框以外的区域时隐藏软键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyBord(v, ev)) {
                hintKeyBoards(v);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
    /**
     * Hides the soft keyboard for the window that holds the given view.
     */
    public static void hintKeyBoards(View view) {
        //获取InputMethodManager，隐藏软键盘
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * True only when an input field has focus and the touch lies outside its bounds, in window
     * coordinates; the comparisons are strict, so a touch on the edge counts as outside. Example:
     * a field at left 100 with width 200 keeps x 150 and hides for x 300.
     */
    public static boolean isShouldHideKeyBord(View v, MotionEvent ev) {
        if (v != null && v instanceof EditText) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

}
