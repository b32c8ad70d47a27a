/*
 * A numeric keypad dialog for selling a goods item by price, where the cashier enters either an
 * amount or a weight and the other field is computed from goodsPrice. The setters for goods, price
 * and the time-goods flag must be called before the dialog is shown, because onCreate reads them
 * once. The shared flag focusWhy picks which field the keypad, the scanner keys and the delete key
 * edit, and it also stops the two text watchers from re-triggering each other. Callers attach the
 * OK action with setOnClickOk and read the result through getCurStableWeight or the exposed
 * EditTexts.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.cpos.appinterface.SimpleTextWatcher;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.cpos.weight.WeighterManager;
import com.obberia.db.entity.Goods;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.ScannerUtil;
import com.obberia.util.StringUtils;

import java.util.regex.Pattern;

public class HsjMoneyDialog extends BaseDialog {
    /**
     * Switched by touching a field; each watcher returns early unless its own field is the active
     * one, which breaks the amount-to-weight-to-amount feedback loop.
     */
    private boolean focusWhy = true;	//true输入金额，false输入重量

    private EditText amtView,weightView;
    private TextView goodsCodeView,goodsNameView,goodsPriceView;
    private Button cancelView,okView;
    private TextView title;

    private boolean isWeight,isTimeGoods;

    private ScannerUtil scannerUtil = new ScannerUtil();
    private Goods goods;

    private double goodsPrice;
    private TextView unitView;

    /**
     * The value read from SharedPreferences under IS_SHOW_BACK; it decides whether the back button
     * may close the dialog.
     */
    private String is_show_back;

    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    public void setWeight(boolean weight) {
        isWeight = weight;
    }

    public void setTimeGoods(boolean timeGoods) {
        isTimeGoods = timeGoods;
    }

    public void setGoodsPrice(double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public HsjMoneyDialog(Context context) {
        this(context, R.style.clear_dialog);
    }

    public HsjMoneyDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window win = getWindow();
        win.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setContentView(R.layout.dialog_money);
        setCanceledOnTouchOutside(false);   // 屏蔽外部点击
        setCancelable(false);   // 点击返回时dialog不消失
        is_show_back = SharedPreferencesUtil.getString(getContext(),"IS_SHOW_BACK");

        unitView = (TextView) findViewById(R.id.wei_dialog_key);
        title = (TextView)findViewById(R.id.title_weight);
        title.setText("按价销售");
        goodsCodeView = (TextView)findViewById(R.id.tv_goods_code);
        goodsNameView = (TextView)findViewById(R.id.tv_goods_name);
        goodsPriceView = (TextView)findViewById(R.id.tv_goods_price);
        // Goods may be absent; the header labels then keep their layout defaults.
        if (goods!=null){
            goodsCodeView.setText("商品编码:"+goods.getGoods_code());
            goodsNameView.setText("品名:"+goods.getGoods_name());
            goodsPriceView.setText("售价:"+goodsPrice);
        }
        weightView = (EditText)findViewById(R.id.editText_weight_dialog);
        amtView = (EditText)findViewById(R.id.amt_weight_dialog);
        Button weiZero = (Button) findViewById(R.id.btn_weight_zeronum);
        Button weiOne = (Button) findViewById(R.id.btn_weight_one);
        Button weiTwo = (Button) findViewById(R.id.btn_weight_two);
        Button weiThree = (Button) findViewById(R.id.btn_weight_three);
        Button weiFour = (Button) findViewById(R.id.btn_weight_four);
        Button weiFive = (Button) findViewById(R.id.btn_weight_five);
        Button weiSix = (Button) findViewById(R.id.btn_weight_six);
        Button weiSenven = (Button) findViewById(R.id.btn_weight_senven);
        Button weiEight = (Button) findViewById(R.id.btn_weight_eight);
        Button weiNine = (Button) findViewById(R.id.btn_weight_nine);
        Button weiClear = (Button) findViewById(R.id.btn_weight_clear);
        Button weiDot = (Button) findViewById(R.id.btn_weight_dot);
        okView = (Button) findViewById(R.id.btn_weight_br);
        cancelView = (Button) findViewById(R.id.btn_weight_back);
        //添加监听
        weiZero.setOnClickListener(view -> {changeShowEdit("0",focusWhy?amtView:weightView);});
        weiOne.setOnClickListener(view -> {changeShowEdit("1",focusWhy?amtView:weightView);});
        weiTwo.setOnClickListener(view -> {changeShowEdit("2",focusWhy?amtView:weightView);});
        weiThree.setOnClickListener(view -> {changeShowEdit("3",focusWhy?amtView:weightView);});
        weiFour.setOnClickListener(view -> {changeShowEdit("4",focusWhy?amtView:weightView);});
        weiFive.setOnClickListener(view -> {changeShowEdit("5",focusWhy?amtView:weightView);});
        weiSix.setOnClickListener(view -> {changeShowEdit("6",focusWhy?amtView:weightView);});
        weiSenven.setOnClickListener(view -> {changeShowEdit("7",focusWhy?amtView:weightView);});
        weiEight.setOnClickListener(view -> {changeShowEdit("8",focusWhy?amtView:weightView);});
        weiNine.setOnClickListener(view -> {changeShowEdit("9",focusWhy?amtView:weightView);});
        weiDot.setOnClickListener(view -> {changeShowEdit(".",focusWhy?amtView:weightView);});
        // Deletes the one character just before the cursor in the active field; with the cursor at
        // position 0 there is nothing to delete, so it returns.
        weiClear.setOnClickListener(view -> {
            if (focusWhy){
                if (amtView.getSelectionStart() <= 0) {
                    return;
                }
                amtView.getText().delete(amtView.getSelectionStart() - 1, amtView.getSelectionStart());
            }else {
                if (weightView.getSelectionStart() <= 0) {
                    return;
                }
                weightView.getText().delete(weightView.getSelectionStart() - 1, weightView.getSelectionStart());
            }
        });//清除


        // A packaged item sold by piece is forced into the fixed-quantity branch below, whatever
        // setTimeGoods said.
        if (goods != null && "1".equals(goods.getIsPackage()) && "1".equals(goods.getSaleByPiece())) {
            isTimeGoods=true;
            LogUtil.I("按个/堆卖，数量设置为1，一般也没有同时开启 按个/堆卖 和 按价销售 的。");
        }

        // In fixed-quantity mode the weight is locked at 1 and no watchers are installed, so
        // typing an amount does not recalculate anything.
        if (isTimeGoods){
            weightView.setEnabled(false);
            weightView.setText("1");
        }else {
            weightView.setOnTouchListener((view, motionEvent) -> {
                if (isTimeGoods){
                    return false;
                }else {
                    focusWhy = false;
                    return false;//return false表示进行默认处理
                }
            });
            amtView.setOnTouchListener((view, motionEvent) -> {
                focusWhy = true;
                return false;//return false表示进行默认处理
            });

            //当秤重量发生变化
            weightView.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    if (focusWhy){return;}
                    // Empty text and text starting with "." are not converted; only clearing the
                    // field fully also clears the amount.
                    if (!"".equals(editable.toString())&&editable.toString().indexOf(".")!=0) {
                        //判断秤数据是否大于0
                        String pQty = "" + StringUtils.string2Double(editable.toString());
                        // The regex is checked against the parsed value's string form, which
                        // carries a decimal point, so it accepts only values above zero: "1.5" and
                        // "0.25" match, while "0" parsed to "0.0" does not, so a zero weight
                        // leaves the amount untouched.
                        if (Pattern.matches("^[1-9]\\d*\\.\\d*|0\\.\\d*[1-9]\\d*$", pQty)) {
                            //金额换算 = 秤重*售价，保留2位
                            String ramt = MathUtils.numberStringFormat(MathUtils.refinedCaculationMulti(Double.parseDouble(editable.toString()),goodsPrice),2);
                            amtView.setText(ramt);
                            amtView.setSelection(amtView.getText().toString().length());
                        }else {
                            return;//大于0 才继续下一步吧
                        }
                    } else {
                        if (editable.toString().isEmpty()){
                            amtView.setText("");
                        }
                        return;
                    }
                }
            });
            //当金额发生变化
            amtView.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    if (!focusWhy){return;}
                    if (!"".equals(editable.toString())&&editable.toString().indexOf(".")!=0) {
                        //判断金额是否大于0
                        String pQty = "" + StringUtils.string2Double(editable.toString());
                        if (Pattern.matches("^[1-9]\\d*\\.\\d*|0\\.\\d*[1-9]\\d*$", pQty)) {
                            //重量换算 = 金额/售价，保留3位
                            String rqty = "" + BaseUtil.getNumLengthCpos(Double.parseDouble(MathUtils.numberStringFormat(Double.parseDouble(editable.toString())/goodsPrice,3)));
                            weightView.setText(rqty);
                            weightView.setSelection(weightView.getText().toString().length());
                        }else {
                            return;//大于0 才继续下一步吧
                        }
                    } else {
                        if (editable.toString().isEmpty()){
                            weightView.setText("");
                        }
                        return;
                    }
                }
            });
        }
        // The amount field starts focused, which matches focusWhy's initial true.
        amtView.requestFocus();

        cancelView.setOnClickListener(view -> {
            // The dialog itself is not cancelable, so this button is the only way to close it;
            // only "1" or an empty value permits dismissal, and any other value shows a toast
            // instead.
            if ("1".equals(is_show_back) || "".equals(is_show_back)){
                dismiss();
            }else {
                AppHandler.showUIToast("没有权限!");
            }
        });
    }

    /**
     * okView is found in onCreate, so this must be called after the dialog is shown.
     */
    public void setOnClickOk(View.OnClickListener onClickListener) {
        okView.setOnClickListener(onClickListener);
    }

    /**
     * Returns 0 for empty text, a lone ".", or any value that is not above zero (for example
     * "0.000"); otherwise returns the typed weight, such as 2.5 for "2.5".
     */
    public double getCurStableWeight() {
        String pQty = weightView.getText().toString().trim();
        LogUtil.D("getCurStableWeight:" + pQty);
        if (BaseUtil.isNull(pQty)) { return 0; }
        if (".".equals(pQty)) { return 0; }
        //判断秤数据是否大于0
        if(Pattern.matches("^[1-9]\\d*\\.\\d*|0\\.\\d*[1-9]\\d*$", "" + StringUtils.string2Double(pQty))){
            return Double.parseDouble(pQty);//大于0 才继续下一步吧
        }else{
            return 0;
        }
    }

    /**
     * Validates one keypad character against the field's format before inserting it at the cursor.
     * The rules are: no "." in an empty field, only one ".", at most five characters while there
     * is no ".", two decimals for the amount and three for the weight. Example: amount "12.34"
     * plus "5" gives 5-1-2 = 2 decimals already, so the key is ignored.
     */
    private void changeShowEdit(Object s, EditText view) {
        if (view.getText().toString().length() == 0 && ((String)s).equals(".")) {
            AppHandler.showUIToast("首位请输入数字");
            return;
        }
        //已经有.了，再点点个.
        if (view.getText().toString().contains(".") && ((String)s).equals(".")) {
            return;
        }
        //没有点时只能输入5位
        if (!view.getText().toString().contains(".") && view.getText().length() >= 5 && !((String)s).equals(".")) {
            return;
        }
        //点后面只有2位
        if (view.getId()==amtView.getId()){
            if (view.getText().toString().contains(".") && view.getText().length() - 1 - view.getText().toString().indexOf(".") >= 2) {
                return;
            }
        }
        //点后面只有3位
        if (view.getId()==weightView.getId()) {
            if (view.getText().toString().contains(".") && view.getText().length() - 1 - view.getText().toString().indexOf(".") >= 3) {
                return;
            }
        }
        int index = view.getSelectionStart();
        // When the cursor sits at the end of the text or has no position, the character is
        // appended; otherwise it is inserted at the cursor.
        if (index < 0 || index >= view.getText().toString().length()) {
            view.append((String) s);
        } else {
            view.getEditableText().insert(index, (String) s);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clears the weighing callback held by WeighterManager, so scale readings no longer reach
        // this dialog after it closes.
        WeighterManager.getManager().setWeightCallback(null);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        // 监听输入法扫码，只在按键按下时响应
        if (!scannerUtil.isFilterKey(keyCode) && action == KeyEvent.ACTION_DOWN) {
            scannerUtil.analysisKeyEvent(event);
            String msg = scannerUtil.getCode(); // 直接接收扫码数据
            if ("1234567890.".contains(msg)) {
                changeShowEdit(msg,focusWhy?amtView:weightView);
                scannerUtil.clear();
            }else {
                scannerUtil.clear();
            }
            return true;//这里返回true，就不会传递给dialog
        }else if (keyCode==KeyEvent.KEYCODE_DEL&&action == KeyEvent.ACTION_DOWN){
            if (focusWhy){
                if (amtView.getSelectionStart() <= 0) {
                    return true;
                }
                amtView.getText().delete(amtView.getSelectionStart() - 1, amtView.getSelectionStart());
            }else {
                if (weightView.getSelectionStart() <= 0) {
                    return true;
                }
                weightView.getText().delete(weightView.getSelectionStart() - 1, weightView.getSelectionStart());
            }
            return true;//这里返回true，就不会传递给dialog
        }
        return super.dispatchKeyEvent(event);//这里返回super.dispatchKeyEvent(event)，就会传递给dialog
    }

    public EditText getAmtView() {
        return amtView;
    }

    public EditText getWeightView() {
        return weightView;
    }
}
