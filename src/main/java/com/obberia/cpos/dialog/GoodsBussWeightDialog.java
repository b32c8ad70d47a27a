/*
 * Dialog for entering the quantity or weight, unit price, total and memo of one goods item, using
 * an on-screen keypad, hardware or scanner key events, or live readings from a scale through
 * WeighterManager. The goods must be set, through setGoods or the HaveChooseItem constructor,
 * before the dialog is shown, because onCreate reads them right away. onCreate wires the views and
 * text watchers, then getGoodsInfo fetches unit and price data and initData fills the fields.
 * resetCanUseWeight and initAfterWeightSettingsChange run as a pair after every change of settings
 * to decide useWeight and re-attach watchers and the scale callback. On OK, the input is checked
 * and passed to the OnClickListener as count, price and a details array.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obberia.api.PosApi;
import com.obberia.bean.BussGoodsInfo;
import com.obberia.cpos.R;
import com.obberia.cpos.appinterface.SimpleTextWatcher;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.cpos.weight.WeighterManager;
import com.obberia.cpos.widget.DotView;
import com.obberia.db.entity.EventEntity;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.global.AppBaseData;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.KeyboardUtils;
import com.obberia.library.util.MathUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.DeviceUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.ScannerUtil;
import com.obberia.util.StringUtils;
import com.obberia.util.ViewUtils;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.regex.Pattern;

/**
 * Keypad dialog whose fields are linked by text watchers: count drives total, and price and total
 * drive each other; big and small unit fields drive count when the goods use two units.
 */
public class GoodsBussWeightDialog extends BaseDialog {
    private Button mBtn1, mBtn2, mBtn3, mBtn4, mBtn5, mBtn6, mBtn7, mBtn8, mBtn9, mBtn0, mDot, clearView, okView, cancelView, mBackspace;
    private final StringBuilder stringBuilder = new StringBuilder();
    private DotView dotzeroView, dotNetWeightView, dotStableView;
    private LinearLayout ll_weighter;
    private TextView price_weight_dialog_hide, amt_weight_dialog_hide, price_dialog_key, amt_dialog_key, unitView, title_weight, tv_barcode, tv_chandi, tv_douRelation;
    private GoodsBussWeightDialog.OnClickListener mOnClickListener;
    /**
     * Operation code passed by the caller; the string values "1", "2", "4", "5", "6", "8", "10"
     * and "12" each switch parts of the behaviour below.
     */
    private final String type;
    private final ScannerUtil scannerUtil = new ScannerUtil();

    private EditText et_big_num, et_small_num, mEditTextPrice, mEditTextTotalAmt, et_meo;
    private boolean mIsBigSmallGoods;


    private boolean mCanChangePriceAndTotal;
    /**
     * Read from shared preferences in onCreate but kept only for type "6"; a value of "1" makes
     * okSure receive a negated count.
     */
    private String sytype;

    private String childBranchCode;
    private int goodsId;
    private String orgOrderNo;
    private String storeCode;
    private EditText mEditTextCountAmt;
    /**
     * Goods data from the getGoodsInfo response; initData returns early while it is null.
     */
    private BussGoodsInfo.DataBean mDataBean;
    private boolean mEnableUseWeight;
    private boolean mIsWeightGoods;
    private boolean useWeight;
    private Goods goods;
    /**
     * True only for type "8": the count field can then neither be focused by touch nor fed by the
     * scale, and it shows the chosen item's amount.
     */
    private boolean mEditTextCountAmtCanNotChangeAnymore = false;
    private CheckBox checkbox_open;
    private CheckBox checkbox_close;
    /**
     * Existing order line being edited; when non-null its price, amounts and memo prefill the
     * fields in initData.
     */
    private HaveChooseItem mChooseItem;

    //数量转换大小单位的关系
    private double douRelation;

    public GoodsBussWeightDialog(Context context, int themeResId, String type) {
        super(context, themeResId);
        this.type = type;
        // Starts at 1 so that, before the server answer arrives, big-unit input counts one-to-one
        // and okSure treats the goods as single-unit.
        douRelation = 1;
        childBranchCode = "";
        orgOrderNo = "";
        storeCode = "";
        mOnlyCanChangeAmount = false;
    }

    private boolean mOnlyCanChangeAmount;

    public void setOnlyCanChangeAmount(boolean onlyCanChangeAmount) {
        this.mOnlyCanChangeAmount = onlyCanChangeAmount;
    }

    public GoodsBussWeightDialog(Context context, String type) {
        this(context, R.style.clear_dialog, type);
    }

    /**
     * Edit constructor: takes the goods and their id from the existing order line, so onCreate can
     * read them.
     */
    public GoodsBussWeightDialog(Context context, String type, HaveChooseItem haveChooseItem) {
        this(context, R.style.clear_dialog, type);
        mChooseItem = haveChooseItem;
        setGoods(haveChooseItem.getGoods());
        setGoodsId(mChooseItem.getGoods().getId());
    }


    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    /**
     * Reading subtracted from each scale value when the scale is not self-weighing, e.g. raw 1.250
     * with lastWeight 0.5 gives 0.750.
     */
    private double lastWeight;

    public void setLastWeight(double lastWeight) {
        this.lastWeight = lastWeight;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_goods_buss_weight);

        setCanceledOnTouchOutside(false);
        setCancelable(false);


        // The preference is read for every type and then cleared unless type is "6", so the count
        // negation in the OK handler can only happen for that type.
        sytype = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "SYTYPE");

        if (!"6".equals(type)) {
            sytype = "";
        }


        tvUnitName = findViewById(R.id.tv_unit_name);
        // Shows the goods unit name next to the count only when isChangeWeight allows it.
        if (isChangeWeight()) {
            //重量换算辅助
            tvUnitName.setVisibility(View.VISIBLE);
            tvUnitName.setText(goods.getGoodsUnitName());
        }

        mEditTextPrice = findViewById(R.id.price_weight_dialog);
        title_weight = findViewById(R.id.title_weight);
        tv_barcode = findViewById(R.id.tv_barcode);
        tv_chandi = findViewById(R.id.tv_chandi);
        et_big_num = findViewById(R.id.et_big_num);
        et_small_num = findViewById(R.id.et_small_num);
        tv_douRelation = findViewById(R.id.tv_douRelation);
        ll_douRelation = findViewById(R.id.ll_douRelation);
        ll_weighter = findViewById(R.id.ll_weighter);

        price_dialog_key = findViewById(R.id.price_dialog_key);
        amt_dialog_key = findViewById(R.id.amt_dialog_key);

        checkbox_open = findViewById(R.id.checkbox_open);
        checkbox_close = findViewById(R.id.checkbox_close);

        unitView = findViewById(R.id.wei_dialog_key);//电子称下面的 重量 或者 数量

        mEditTextCountAmt = findViewById(R.id.editText_weight_dialog);//电子称下面的
        mEditTextTotalAmt = findViewById(R.id.amt_weight_dialog);
        et_meo = findViewById(R.id.et_meo);//电子称下面的

        mBtn0 = findViewById(R.id.btn_weight_zeronum);
        mBtn1 = findViewById(R.id.btn_weight_one);
        mBtn2 = findViewById(R.id.btn_weight_two);
        mBtn3 = findViewById(R.id.btn_weight_three);
        mBtn4 = findViewById(R.id.btn_weight_four);
        mBtn5 = findViewById(R.id.btn_weight_five);
        mBtn6 = findViewById(R.id.btn_weight_six);
        mBtn7 = findViewById(R.id.btn_weight_senven);
        mBtn8 = findViewById(R.id.btn_weight_eight);
        mBtn9 = findViewById(R.id.btn_weight_nine);
        mDot = findViewById(R.id.btn_weight_dot);//这个是.按钮
        mBackspace = findViewById(R.id.btn_weight_backspace);
        clearView = findViewById(R.id.btn_weight_clear);
        okView = findViewById(R.id.btn_weight_br);
        cancelView = findViewById(R.id.btn_weight_back);

        dotStableView = findViewById(R.id.dot_stable_weightdlg);
        dotNetWeightView = findViewById(R.id.dot_net_weightdlg);
        dotzeroView = findViewById(R.id.dot_zero_weightdlg);

        price_weight_dialog_hide = findViewById(R.id.price_weight_dialog_hide);//隐藏
        amt_weight_dialog_hide = findViewById(R.id.amt_weight_dialog_hide);//隐藏

        // The two overlay views are gone when isPricePrivilege is true and visible otherwise.
        if (BaseUtil.isPricePrivilege()) {
            price_weight_dialog_hide.setVisibility(View.GONE);
            amt_weight_dialog_hide.setVisibility(View.GONE);
        } else {
            price_weight_dialog_hide.setVisibility(View.VISIBLE);
            amt_weight_dialog_hide.setVisibility(View.VISIBLE);
        }
        if ("8".equals(type)) {
            mEditTextCountAmtCanNotChangeAnymore = true;
        } else {
            mEditTextCountAmtCanNotChangeAnymore = false;
        }
        LogUtil.I("mEditTextCountAmtCanNotChangeAnymore: " + mEditTextCountAmtCanNotChangeAnymore);

        // Total count = big × douRelation + small; e.g. with douRelation 12, big 2 and small 3 the
        // count becomes 27, and at price 1.5 the total becomes 40.5.
        mWatcherBigNum = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                String strBigNum = editable.toString();

                String strSmallNum = et_small_num.getText().toString().trim();
                double bigNum = StringUtils.string2Double(strBigNum);
                double smallNum = StringUtils.string2Double(strSmallNum);
                // Big units are read from the edited text, but small units are read from their
                // field at this moment, so either field's change recomputes the whole count.
                double calBigNum = MathUtils.refinedCaculationMulti(bigNum, douRelation);
                double overAllNum = MathUtils.refinedCaculationAdd(calBigNum, smallNum);
                String strOverAll = StringUtils.formatNum(overAllNum);
                // Setting the count also fires the count field's own watcher, which recomputes the
                // total once more from the same count and price.
                mEditTextCountAmt.setText(strOverAll);


                double curPrice = StringUtils.string2Double(ViewUtils.getText(mEditTextPrice));
                double overAllPrice = MathUtils.refinedCaculationMulti(overAllNum, curPrice);
                String strOverPrice = StringUtils.formatNum(overAllPrice);
                mEditTextTotalAmt.setText(strOverPrice);
            }
        };

        mWatcherSmallNum = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                String bigNumStr = et_big_num.getText().toString().trim();
                double bigNum = StringUtils.string2Double(bigNumStr);
                double calBigNum = MathUtils.refinedCaculationMulti(bigNum, douRelation);
                double smallNum = StringUtils.string2Double(editable.toString());
                double overAllNum = MathUtils.refinedCaculationAdd(calBigNum, smallNum);
                String strOverAll = StringUtils.formatNum(overAllNum);
                mEditTextCountAmt.setText(strOverAll);


                double curPrice = StringUtils.string2Double(ViewUtils.getText(mEditTextPrice));
                double overAllPrice = MathUtils.refinedCaculationMulti(overAllNum, curPrice);
                String strOverPrice = StringUtils.formatNum(overAllPrice);
                mEditTextTotalAmt.setText(strOverPrice);
            }
        };

        // Used only in scale mode for big/small goods: copies each count written by the scale into
        // the small-unit field. The big field is fixed to "0" and the small watcher is detached,
        // so this cannot loop back into the count.
        mWatcherWeightNumWhenIsWeightGoods = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                et_small_num.setText(editable);
            }
        };

        // Count → total: an empty count clears the total and a count starting with "." is ignored
        // until a digit leads it. Otherwise total = count × price, formatted to two decimals.
        mWatcherWeightNum = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().isEmpty() || s.toString().indexOf(".") == 0) {
                    if (s.toString().isEmpty()) {
                        mEditTextTotalAmt.setText("");   //注意不要在mEditTextTotalAmt设置文本时再次触发监听
                    }
                    return;
                }

                // The check runs on the parsed value's text, so "5" is tested as "5.0" and passes,
                // while "0" becomes "0.0" and any negative number fails; a zero or negative count
                // leaves the total unchanged.
                if (!Pattern.matches("^[1-9]\\d*\\.\\d*|0\\.\\d*[1-9]\\d*$", "" + StringUtils.string2Double(s.toString()))) {
                    return;
                }
                LogUtil.I("goodsPrice: " + getPriceDoubleByInput());

                String strSalePrice2 = MathUtils.numberStringFormat(MathUtils.refinedCaculationMulti(Double.parseDouble(s.toString()), getPriceDoubleByInput()), 2);
                mEditTextTotalAmt.setText(strSalePrice2);
            }
        };

        // Price → total: same empty, leading-dot and positive-value checks as the count watcher,
        // with total = count × new price.
        mWatcherPrice = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().isEmpty() || s.toString().indexOf(".") == 0) {
                    if (s.toString().isEmpty()) {
                        // The total watcher is detached around each write of the total, otherwise
                        // it would recompute the price from the total and fire this watcher again.
                        mEditTextTotalAmt.removeTextChangedListener(mWatcherEditTotlaAmt);
                        mEditTextTotalAmt.setText("");   //注意不要在mEditTextTotalAmt设置文本时再次触发监听
                        mEditTextTotalAmt.addTextChangedListener(mWatcherEditTotlaAmt);
                    }
                    return;
                }
                if (!Pattern.matches("^[1-9]\\d*\\.\\d*|0\\.\\d*[1-9]\\d*$", "" + StringUtils.string2Double(s.toString()))) {
                    return;
                }
                LogUtil.I("goodsPrice: " + getPriceDoubleByInput());

                String strSalePrice2 = MathUtils.numberStringFormat(MathUtils.refinedCaculationMulti(StringUtils.string2Double(ViewUtils.getText(mEditTextCountAmt)), getPriceDoubleByInput()), 2);
                mEditTextTotalAmt.removeTextChangedListener(mWatcherEditTotlaAmt);
                mEditTextTotalAmt.setText(strSalePrice2);
                mEditTextTotalAmt.addTextChangedListener(mWatcherEditTotlaAmt);
            }
        };

        // Total → price: price = total ÷ count to two decimals, e.g. total 10 with count 4 gives
        // 2.5; it does nothing unless both total and count are positive.
        mWatcherEditTotlaAmt = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().isEmpty() || s.toString().indexOf(".") == 0) {
                    return;
                }

                String totalPriceStr = s.toString();
                if (!Pattern.matches("^[1-9]\\d*\\.\\d*|0\\.\\d*[1-9]\\d*$", "" + StringUtils.string2Double(totalPriceStr))) {
                    return;
                }

                String amountStr = ViewUtils.getText(mEditTextCountAmt);
                if (!Pattern.matches("^[1-9]\\d*\\.\\d*|0\\.\\d*[1-9]\\d*$", "" + StringUtils.string2Double(amountStr))) {
                    return;
                }

                double totalPriceD = StringUtils.string2Double(totalPriceStr);
                double amoutD = StringUtils.string2Double(amountStr);
                String strSalePrice2 = MathUtils.numberStringFormat(MathUtils.refinedCaculationDivi(totalPriceD, amoutD), 2);

                // Detaching the price watcher stops it from recomputing the total from the price
                // just derived from that total.
                mEditTextPrice.removeTextChangedListener(mWatcherPrice);
                mEditTextPrice.setText(strSalePrice2);
                mEditTextPrice.addTextChangedListener(mWatcherPrice);
            }
        };

        // Price and total can be edited only while mCanChangePriceAndTotal is true; their two-way
        // watchers are attached under the same condition in initAfterWeightSettingsChange.
        mEditTextPrice.setEnabled(mCanChangePriceAndTotal);
        mEditTextTotalAmt.setEnabled(mCanChangePriceAndTotal);
        // A to_weigh of 1 marks scale goods; it decides the label, the scale panel and whether
        // scale mode is possible.
        mIsWeightGoods = goods.getTo_weigh() == 1;

        if (mIsWeightGoods) {
            unitView.setText("重量：");
        } else {
            unitView.setText("数量：");
        }


        // Types "1" and "2" never show the scale panel, matching resetCanUseWeight, which never
        // enables the scale for them.
        if ("1".equals(type) || "2".equals(type)) {
            ll_weighter.setVisibility(View.GONE);
        } else {
            if (mIsWeightGoods) {
                ll_weighter.setVisibility(View.VISIBLE);
            } else {
                ll_weighter.setVisibility(View.GONE);
            }
        }


        // Restores the per-type scale switch saved by setSpByType; an unset preference means off.
        mEnableUseWeight = getSpByType(type);
        if (mEnableUseWeight) {
            checkbox_open.setChecked(true);
            checkbox_close.setChecked(false);
        } else {
            checkbox_open.setChecked(false);
            checkbox_close.setChecked(true);
        }


        // The two check boxes act as one switch. Unchecking one re-checks the other, whose
        // listener then unchecks the first and applies the new mode, so exactly one stays checked.
        // Each change re-runs the mode setup and saves the choice for this type.
        checkbox_open.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                LogUtil.I("checkbox_open isChecked: true");
                checkbox_close.setChecked(false);
                mEnableUseWeight = true;
                resetCanUseWeight();
                initAfterWeightSettingsChange();

                setSpByType(type, true);

            } else {
                if (!checkbox_close.isChecked()) {
                    checkbox_close.setChecked(true);
                }
            }
        });

        checkbox_close.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                LogUtil.I("checkbox_close isChecked: true");
                checkbox_open.setChecked(false);
                mEnableUseWeight = false;
                resetCanUseWeight();
                initAfterWeightSettingsChange();

                setSpByType(type, false);
            } else {
                if (!checkbox_open.isChecked()) {
                    checkbox_open.setChecked(true);
                }
            }
        });


        resetCanUseWeight();

        initAfterWeightSettingsChange();

        // 数字键监听器
        mBtn0.setOnClickListener(v -> changeShowEdit(0, getCurrentFocusEditText()));
        mBtn1.setOnClickListener(v -> changeShowEdit(1, getCurrentFocusEditText()));
        mBtn2.setOnClickListener(v -> changeShowEdit(2, getCurrentFocusEditText()));
        mBtn3.setOnClickListener(v -> changeShowEdit(3, getCurrentFocusEditText()));
        mBtn4.setOnClickListener(v -> changeShowEdit(4, getCurrentFocusEditText()));
        mBtn5.setOnClickListener(v -> changeShowEdit(5, getCurrentFocusEditText()));
        mBtn6.setOnClickListener(v -> changeShowEdit(6, getCurrentFocusEditText()));
        mBtn7.setOnClickListener(v -> changeShowEdit(7, getCurrentFocusEditText()));
        mBtn8.setOnClickListener(v -> changeShowEdit(8, getCurrentFocusEditText()));
        mBtn9.setOnClickListener(v -> changeShowEdit(9, getCurrentFocusEditText()));
        mDot.setOnClickListener(v -> changeShowEdit(".", getCurrentFocusEditText()));
        mBackspace.setOnClickListener(v -> {
            if (null != getCurrentFocusEditText()) {
                changeShowEditDel(getCurrentFocusEditText());
            }
        });

        setOkView(okView);
        // OK validates the count, then hands it on. strNumFilter is the count with a "-" prefix
        // when sytype is "1"; empty big or small fields are sent as "0".
        okView.setOnClickListener(v -> {
            if (mOnClickListener != null) {
                String strSalePrice = getPriceStrByInput();


                String strBigNum = et_big_num.getText().toString().trim();
                String strSmallNum = et_small_num.getText().toString().trim();

                String strNum = mEditTextCountAmt.getText().toString().trim();
                String strNumFilter = "1".equals(sytype) ? "-" + strNum : strNum;

                if (TextUtils.isEmpty(strBigNum)) {
                    strBigNum = "0";
                }

                if (TextUtils.isEmpty(strSmallNum)) {
                    strSmallNum = "0";
                }


                // Type "5" skips all checks. Other types reject an empty count, and a zero count
                // is also rejected unless type is "4", "10" or "12". E.g. type "3" with "0" shows
                // a toast, while type "4" with "0" goes straight to okSure.
                if (!"5".equals(type) && (TextUtils.isEmpty(strNumFilter) || ((!"4".equals(type) && !"10".equals(type) && !"12".equals(type)) && (StringUtils.string2Double(strNumFilter) == 0)))) {
                    AppHandler.showUIToast("请输入数量!");
                    return;
                }

                // For types "10" and "12" a zero count needs confirmation in a TipDialog: cancel
                // returns focus to the count if it can take focus, confirm runs okSure with the
                // same values.
                if ("10".equals(type) || "12".equals(type)) {
                    if (StringUtils.string2Double(strNumFilter) == 0) {
                        TipDialog dialog = new TipDialog(getContext());
                        dialog.show();
                        dialog.setTitle("提示");
                        dialog.setContent("目前数量是0，是否继续？");
                        dialog.setOnClickCancel(v1 -> {
                            dialog.dismiss();
                            if (mEditTextCountAmt.isFocusable()) {
                                mEditTextCountAmt.requestFocus();
                            }
                        });
                        // Copies into final locals, since the lambda cannot capture the reassigned
                        // strBigNum and strSmallNum.
                        final String finalStrBigNum = strBigNum;
                        final String finalStrSmallNum = strSmallNum;
                        dialog.setOnClickOk(v1 -> {
                            okSure(strSalePrice, finalStrBigNum, finalStrSmallNum, strNumFilter);
                            dialog.dismiss();
                        });
                        return;
                    }
                }
                okSure(strSalePrice, strBigNum, strSmallNum, strNumFilter);
            }
        });

        // Clear empties only the focused field and also resets the scanner buffer so no partial
        // code is left over.
        clearView.setOnClickListener(v -> {
            if (null != getCurrentFocusEditText()) {
                getCurrentFocusEditText().setText("");
                scannerUtil.clear();
            }
        });


        cancelView.setOnClickListener(v -> dismiss());

        // Touch listeners return true so the touch is consumed and only requestFocusEditText
        // handles it; for type "8" a touch on the count does nothing.
        mEditTextCountAmt.setOnTouchListener((v, event) -> {
            if (!mEditTextCountAmtCanNotChangeAnymore) {
                requestFocusEditText(mEditTextCountAmt);
            }
            return true;
        });

        mEditTextTotalAmt.setOnTouchListener((v, event) -> {
            requestFocusEditText(mEditTextTotalAmt);
            return true;
        });

        mEditTextPrice.setOnTouchListener((v, event) -> {
            requestFocusEditText(mEditTextPrice);
            return true;
        });

        et_big_num.setOnTouchListener((v, event) -> {
            requestFocusEditText(et_big_num);
            return true;
        });


        et_small_num.setOnTouchListener((v, event) -> {
            requestFocusEditText(et_small_num);
            return true;
        });


        if (DeviceUtil.isMt()) {
            EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.MT_EVENT));
        }

        // Runs last, once all watchers and listeners exist, because its result fills the fields
        // through them.
        getGoodsInfo();

    }

    /**
     * Writes the final price and memo into the shared goods object, then calls the listener. The
     * dialog stays open; dismissing it is left to the listener.
     */
    private void okSure(String strSalePrice, String strBigNum, String strSmallNum, String strNumFilter) {
        String packSizeString = "0";
        String szeWeighString = "" + douRelation;
        String weighVoucherUrl = "";
        // 无大小单位时传总数量，否则传小单位数量
        String strNum = douRelation <= 1 ? strNumFilter : strSmallNum;
        double dsalePrice = StringUtils.string2Double(strSalePrice);
        goods.setSale_price(dsalePrice);
        goods.setMemo1(ViewUtils.getText(et_meo));

        String[] details = new String[]{strBigNum, strNum, packSizeString, szeWeighString, "0", weighVoucherUrl};

        mOnClickListener.onClick(GoodsBussWeightDialog.this, strNumFilter, strSalePrice, details);

    }

    /**
     * Moves the cursor to the end, since keypad input always appends there, and hides the system
     * keyboard so only the on-screen keypad is used. When the field cannot take focus, as in scale
     * mode, the request has no effect.
     */
    private void requestFocusEditText(EditText editText) {
        editText.requestFocus();
        editText.setSelection(editText.getText().toString().length());
        KeyboardUtils.hideSoftInput(editText);//关闭系统默认的键盘
    }

    /**
     * useWeight is true only when the type is not "1" or "2", the switch is on, the goods are
     * scale goods, WeighterManager reports support and the type is not "8".
     */
    private void resetCanUseWeight() {
        LogUtil.I("type: " + type);
        if ("1".equals(type) || "2".equals(type)) {
            useWeight = false;
        } else {
            if (mEnableUseWeight) {
                LogUtil.I("isWeight: " + mIsWeightGoods);
                if (mIsWeightGoods) {
                    boolean isSupport = WeighterManager.getManager().isSupport();
                    LogUtil.I("support: " + isSupport);
                    useWeight = isSupport && !mEditTextCountAmtCanNotChangeAnymore;
                } else {
                    useWeight = false;
                }
            } else {
                useWeight = false;
            }
        }
    }

    /**
     * Applies useWeight: locks or unlocks the count field, sets the big/small fields and their
     * watchers, attaches the price and total watchers when allowed, and installs or removes the
     * scale callback. Each watcher is removed before it is added so repeated calls leave one copy.
     */
    private void initAfterWeightSettingsChange() {
        LogUtil.I("initAfterWeightSettingsChange useWeight: " + useWeight);
        if (useWeight || mEditTextCountAmtCanNotChangeAnymore) {
            mEditTextCountAmt.setFocusable(false);//使用称重,标识不可编辑
            mEditTextCountAmt.setFocusableInTouchMode(false);
        } else {
            mEditTextCountAmt.setFocusable(true);
            mEditTextCountAmt.setFocusableInTouchMode(true);
        }
        // Without the scale, isStable reports true and all three indicator dots show ok, so a
        // typed value is never treated as unstable.
        if (!useWeight) {
            stable = true;
            dotzeroView.setOk();
            dotNetWeightView.setOk();
            dotStableView.setOk();
        }

        LogUtil.I("mIsBigSmallGoods: " + mIsBigSmallGoods);
        if (mIsBigSmallGoods) {
            // In scale mode the big field is fixed at "0" and both unit fields are locked, so the
            // scale's count reaches the small field only through the mirror watcher.
            if (useWeight) {
                et_big_num.setEnabled(false);
                et_big_num.setText("0");
                et_small_num.setEnabled(false);

                et_big_num.removeTextChangedListener(mWatcherBigNum);
                et_small_num.removeTextChangedListener(mWatcherSmallNum);

                mEditTextCountAmt.removeTextChangedListener(mWatcherWeightNumWhenIsWeightGoods);
                mEditTextCountAmt.addTextChangedListener(mWatcherWeightNumWhenIsWeightGoods);

            } else {
                et_big_num.setEnabled(true);
                et_small_num.setEnabled(true);

                et_big_num.removeTextChangedListener(mWatcherBigNum);
                et_big_num.addTextChangedListener(mWatcherBigNum);

                et_small_num.removeTextChangedListener(mWatcherSmallNum);
                et_small_num.addTextChangedListener(mWatcherSmallNum);

                mEditTextCountAmt.removeTextChangedListener(mWatcherWeightNumWhenIsWeightGoods);
            }
        } else {
            et_big_num.setEnabled(false);
            et_small_num.setEnabled(false);
        }


        mEditTextCountAmt.removeTextChangedListener(mWatcherWeightNum);
        mEditTextCountAmt.addTextChangedListener(mWatcherWeightNum);


        if (mCanChangePriceAndTotal) {
            mEditTextPrice.removeTextChangedListener(mWatcherPrice);
            mEditTextPrice.addTextChangedListener(mWatcherPrice);

            mEditTextTotalAmt.removeTextChangedListener(mWatcherEditTotlaAmt);
            mEditTextTotalAmt.addTextChangedListener(mWatcherEditTotlaAmt);
        }


        LogUtil.I("useWeight: " + useWeight);

        if (useWeight) {
            LogUtil.I("setWeightCallback: new Callback added");
            // Called for each scale reading with its text, stability flag and unit; the value
            // shown and priced is the reading minus lastWeight, converted for the goods unit.
            WeighterManager.getManager().setWeightCallback((weightText, stable, unit) -> {
                this.stable = stable;
                // With upload on, the highest stable reading above the initial value is kept in
                // topWeight. Once the reading drops back to or below that value after such a peak,
                // the callback is removed, the peak is shown through toDisplayWeight and OK is
                // clicked automatically.
                if (AppBaseData.getInstance().isUploadWeight()) {//需要实时上传
                    if (Double.parseDouble(weightText) > AppBaseData.getInstance().getWeightInitialValue()) {
                        if (Double.parseDouble(weightText) > topWeight && stable) { //获取最大的称重值
                            topWeight = Double.parseDouble(weightText);
                        }
                    }
                }
                if (AppBaseData.getInstance().isUploadWeight()) {//需要实时上传
                    if (Double.parseDouble(weightText) <= AppBaseData.getInstance().getWeightInitialValue() && topWeight > 0) {
                        WeighterManager.getManager().setWeightCallback(null);
                        this.stable = true;
                        mEditTextCountAmt.setText(toDisplayWeight(String.valueOf(topWeight)));
                        okView.performClick();
                        topWeight = 0;
                    }
                }

                // thisWeight keeps the raw reading, before the lastWeight subtraction and unit
                // conversion.
                thisWeight = Double.parseDouble(weightText);

                if (!WeighterManager.getManager().isSelfWeigh()) {
                    double newWeight = MathUtils.refinedCaculationSubt(Double.parseDouble(weightText), lastWeight);
                    weightText = MathUtils.getFormatNumber3Dec(newWeight);
                }

                // Conversion to 斤 or g starts from the weight above, e.g. 0.75 shows as 1.5 for 斤
                // and 750.0 for g.
                if (goods != null && goods.getGoodsUnitName().equals("斤")) {
                    weightText = String.valueOf(MathUtils.refinedCaculationMulti(2.0, Double.parseDouble(weightText)));
                } else if (goods != null && goods.getGoodsUnitName().equals("g")) {
                    weightText = String.valueOf(MathUtils.refinedCaculationMulti(1000.0, Double.parseDouble(weightText)));
                }

                mEditTextCountAmt.setText(weightText);

                // Total = price × shown weight to two decimals, e.g. price 4 with a shown 1.5
                // gives 6.
                String strSalePrice2 = MathUtils.numberStringFormat(MathUtils.refinedCaculationMulti(getPriceDoubleByInput(), Double.parseDouble(weightText)), 2);
                mEditTextTotalAmt.setText(strSalePrice2);

                // The checks use the converted value, so for a "g" unit any reading above 0.015
                // before conversion already turns the dot not ok.
                if (Double.parseDouble(weightText) > 15) {//大于15 就是不可以使用
                    dotNetWeightView.setNotOk();
                } else {
                    dotNetWeightView.setOk();
                }
                if (Double.parseDouble(weightText) != 0) {
                    dotzeroView.setNotOk();
                } else {
                    dotzeroView.setOk();
                }
                if (stable) {
                    dotStableView.setOk();
                } else {
                    dotStableView.setNotOk();
                }

            });
        } else {
            LogUtil.I("setWeightCallback: null Callback added");
            WeighterManager.getManager().setWeightCallback(null);
            // With the scale off, the count is reset: type "8" edits keep the chosen item's
            // amount, and everything else starts empty with focus on the count.
            if (mEditTextCountAmtCanNotChangeAnymore && mChooseItem != null) {
                mEditTextCountAmt.setText(String.valueOf(mChooseItem.getAmount()));
            } else {
                mEditTextCountAmt.setText("");
            }
            requestFocusEditText(mEditTextCountAmt);
        }
    }

    /**
     * The first lambda builds the result: a null response becomes an error result, otherwise the
     * JSON is parsed into BussGoodsInfo. The success callback shows a toast for missing data or
     * for a response flagged unsuccessful, and only otherwise stores mDataBean and calls initData.
     */
    private void getGoodsInfo() {
        CtrlTask<BussGoodsInfo> task = new CtrlTask<>(() -> {
            String respJson = PosApi.getGoodsInfo(type, childBranchCode, goods, orgOrderNo, storeCode);
            if (respJson == null) {
                return CtrlResult.createErrorResult("网络连接失败!");
            }
            Gson gson = new Gson();
            BussGoodsInfo respData = gson.fromJson(respJson, BussGoodsInfo.class);
            return CtrlResult.createSuccessResult(respData);
        }, new CtrlTask.ICtrlResp<BussGoodsInfo>() {
            @Override
            public void onSuccess(CtrlResult<BussGoodsInfo> result) {
                BussGoodsInfo data = result.getData();
                if (data == null) {
                    AppHandler.showUIToast("数据为空!");
                } else {
                    if (!data.isIsSuccess()) {
                        AppHandler.showUIToast((String) data.getError());
                    } else {
                        mDataBean = data.getData();
                        initData();
                    }
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<BussGoodsInfo> result) {
                // Uses the result's message when no data came back, otherwise the message in the
                // parsed response.
                if (result.getData() == null) {
                    AppHandler.showUIToast(result.getRespMsg());
                } else {
                    AppHandler.showUIToast(result.getData().getMessage());
                }
            }
        });
        task.exec();
    }

    /**
     * Fills the dialog from mDataBean and the goods. douRelation must be set before the prefill,
     * and mIsBigSmallGoods is decided after it, so the big/small values are written while their
     * watchers are still detached.
     */
    private void initData() {
        if (mDataBean == null) {
            LogUtil.E("mDataBean为空，请确认调用是否正确。");
            return;
        }

        String goodsName = goods.getGoods_name();
        String goodsBarcode = goods.getBar_code();
        String ChandiText = goods.getComeFrom();
        String goodsGoodsCode = goods.getGoods_code();


        String unitRelation = mDataBean.getUnitRelation();//大单位和小单位的计量关系（只有一组大小单位才有）
        douRelation = StringUtils.string2Double(unitRelation);


        String goodsPrice;
        String strSalePrice;

        // When editing, the price comes from the order line's real price; otherwise it comes from
        // the server's sale price. Big/small goods prefill both unit fields and the rest prefill
        // the count.
        if (mChooseItem != null) {
            goodsPrice = "" + mChooseItem.getRealPrice();
            if (douRelation > 1) {
                et_big_num.setText(mChooseItem.getPackQuantity());
                et_small_num.setText(mChooseItem.getDetailQuantity());

                et_big_num.setSelection(ViewUtils.getText(et_big_num).length());
            } else {
                mEditTextCountAmt.setText("" + mChooseItem.getAmount());
                mEditTextCountAmt.setSelection(ViewUtils.getText(mEditTextCountAmt).length());

            }
            et_meo.setText(goods.getMemo1());

            strSalePrice = goodsPrice;
        } else {
            goodsPrice = mDataBean.getSalePrice();
            strSalePrice = goodsPrice;
        }

        mEditTextPrice.setText(strSalePrice);
        title_weight.setText(goodsName);
        tv_barcode.setText(goodsBarcode);
        tv_chandi.setText(ChandiText);


        douRelation = StringUtils.string2Double(unitRelation);

        // A relation above 1, e.g. "12", marks two-unit goods and shows the relation; 1 or less
        // hides the relation row.
        if (douRelation > 1) {
            mIsBigSmallGoods = true;
            tv_douRelation.setText(unitRelation);
        } else {
            mIsBigSmallGoods = false;
            ll_douRelation.setVisibility(View.GONE);
        }

        resetCanUseWeight();
        initAfterWeightSettingsChange();
        // initAfterWeightSettingsChange clears the count when the scale is off, so the edited
        // amount is written again; in scale mode the scale supplies the count instead.
        if (mChooseItem != null && !useWeight) {
            mEditTextCountAmt.setText("" + mChooseItem.getAmount());
        }

        // After 200 ms, focus goes to the big-unit field for two-unit goods of type "1", and
        // otherwise to the count.
        AppHandler.getUIHandler().postDelayed(()->{if (mIsBigSmallGoods && "1".equals(type)) {
            requestFocusEditText(et_big_num);
        } else {
            requestFocusEditText(mEditTextCountAmt);
        }},200);

    }


    public void setOnClickOk(GoodsBussWeightDialog.OnClickListener onClickOk) {
        mOnClickListener = onClickOk;
    }


    /**
     * Returns the count as a number only when it is positive: blank or "." gives 0, "3" is tested
     * as "3.0" and returns 3.0, and "0" fails the check and returns 0.
     */
    public double getCurStableWeight() {
        String textWeight = mEditTextCountAmt.getText().toString().trim();
        LogUtil.D("getCurStableWeight:" + textWeight);
        if (BaseUtil.isNull(textWeight)) {
            return 0;
        }

        if (".".equals(textWeight)) {
            return 0;
        }

        if (Pattern.matches("^[1-9]\\d*\\.\\d*|0\\.\\d*[1-9]\\d*$", "" + StringUtils.string2Double(textWeight))) {
            return Double.parseDouble(textWeight);
        } else {
            return 0;
        }
    }


    public interface OnClickListener {
        /**
         * 点击ok后回调
         *
         * @param count  数量
         * @param price  新售价
         * @param obj    数组{
         *               0   大单位数量(String)
         *               1   小单位数量，无大小单位时为数量(String)
         *               2   "0"(String)
         *               3   大小单位间的换算比例(String)
         *               4   "0"(String)
         *               5   ""(String)
         *               }
         */
        void onClick(DialogInterface dialog, String count, String price, String[] obj);
    }

    /**
     * Last stability flag from the scale; forced true whenever the scale is off or the peak was
     * taken.
     */
    private boolean stable;

    public boolean isStable() {
        return stable;
    }


    private double thisWeight;
    /**
     * Highest stable reading seen while uploading is on; reset to 0 after the automatic OK.
     */
    private double topWeight;

    public double getThisWeight() {
        return thisWeight;
    }

    /**
     * 删除键
     */
    private void changeShowEditDel(EditText editText) {
        // Without a selection, deletes the character before the cursor (nothing at position 0);
        // with a selection, deletes the selection.
        if (editText != null) {
            String strBefore = editText.getText().toString();
            int selectionStart = editText.getSelectionStart();
            int selectionEnd = editText.getSelectionEnd();
            if (selectionStart == selectionEnd) { // 无选择内容，只有一个光标
                if (selectionEnd != 0) {   // 光标不在输入框的最前面，可删除一个字符
                    StringBuilder stringBuilder = new StringBuilder(strBefore);
                    stringBuilder.deleteCharAt(selectionEnd - 1);
                    String strAfter = stringBuilder.toString();
                    editText.setText(strAfter);
                    // The cursor is placed only if setText kept the text as built, so the index
                    // cannot point past a text changed during the write.
                    if (strAfter.equals(editText.getText().toString())) {
                        editText.setSelection(selectionEnd - 1);
                    }
                }
            } else { // 有选择内容，删除选择内容
                StringBuilder stringBuilder = new StringBuilder(strBefore);
                stringBuilder.delete(selectionStart, selectionEnd);
                String strAfter = stringBuilder.toString();

                editText.setText(strAfter);
                if (strAfter.equals(editText.getText().toString())) {
                    editText.setSelection(selectionStart);
                }
            }
        }
    }


    /**
     * 数字或小数点
     */
    private void changeShowEdit(Object value, EditText editText) {
        // Rejects input for the five numeric fields: a second "." is refused, a text without "."
        // may hold at most 5 characters, and at most 3 digits may follow the ".". E.g. "12345"
        // refuses any key including ".", and "1.234" refuses more digits. The memo field has no
        // limits.
        if (editText == null) {
            LogUtil.E("changeShowEdit: editText == null");
            return;
        }
        StringBuilder stringBuilderEditText = new StringBuilder(editText.getText().toString());
        String strBefore = stringBuilderEditText.toString();
        LogUtil.I("editText strBefore: " + strBefore);
        if (editText == mEditTextCountAmt
                || editText == mEditTextPrice
                || editText == mEditTextTotalAmt
                || editText == et_big_num
                || editText == et_small_num) {
            if (stringBuilderEditText.toString().contains(".")) {
                if (value.equals(".")) {
                    return;
                }
            }

            if (!stringBuilderEditText.toString().contains(".") && stringBuilderEditText.length() >= 5) {
                return;
            }

            if (stringBuilderEditText.toString().contains(".") && (stringBuilderEditText.length() - 1 - stringBuilderEditText.toString().indexOf(".")) >= 3) {
                return;
            }
        }
        stringBuilderEditText.setLength(0);
        // The key is always appended at the end, whatever the cursor position.
        editText.setText(stringBuilderEditText.append(strBefore).append(value).toString());
        editText.setSelection(editText.getText().toString().length());
    }

    @Override
    public void dismiss() {
        // Removing the callback stops scale readings from writing into the closed dialog, and the
        // posted event reports the scale change.
        super.dismiss();
        WeighterManager.getManager().setWeightCallback(null);
        EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.weighter_change));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        // Keys not filtered by scannerUtil are collected on key down. A code found inside
        // "1234567890." goes to the focused field like a keypad press, and anything else is
        // dropped; both cases consume the event. Of the filtered keys, only delete-down is handled
        // here.
        if (!scannerUtil.isFilterKey(keyCode)) {//过滤按键，不作为产生信息
            if (action == KeyEvent.ACTION_DOWN) {
                scannerUtil.analysisKeyEvent(event);
                String str = scannerUtil.getCode();
                if ("1234567890.".contains(str)) {
                    changeShowEdit(str, getCurrentFocusEditText());
                    scannerUtil.clear();
                    return true;
                } else {
                    scannerUtil.clear();
                    return true;
                }
            }
        } else {
            if (keyCode == KeyEvent.KEYCODE_DEL && action == KeyEvent.ACTION_DOWN) {
                changeShowEditDel(getCurrentFocusEditText());
                scannerUtil.clear();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Fields are checked in a fixed order: count, memo, price, total, big, small. Null means no
     * field has focus, and keypad presses are then ignored.
     */
    public EditText getCurrentFocusEditText() {
        if (mEditTextCountAmt.hasFocus()) {
            return mEditTextCountAmt;
        } else if (et_meo.hasFocus()) {
            return et_meo;
        } else if (mEditTextPrice.hasFocus()) {
            return mEditTextPrice;
        } else if (mEditTextTotalAmt.hasFocus()) {
            return mEditTextTotalAmt;
        } else if (et_big_num.hasFocus()) {
            return et_big_num;
        } else if (et_small_num.hasFocus()) {
            return et_small_num;
        } else {
            LogUtil.I("没有获取焦点的输入框");
            return null;
        }
    }

    private String getPriceStrByInput() {
        return mEditTextPrice.getText().toString().trim();
    }

    private double getPriceDoubleByInput() {
        return StringUtils.string2Double(getPriceStrByInput());
    }

    /**
     * Same lastWeight subtraction and unit conversion as the scale callback, used for the peak
     * weight on automatic OK.
     */
    private String toDisplayWeight(String weightText) {
        double rawWeight = Double.parseDouble(weightText);
        if (!WeighterManager.getManager().isSelfWeigh()) {
            weightText = MathUtils.getFormatNumber3Dec(MathUtils.refinedCaculationSubt(rawWeight, lastWeight));
        }
        if (goods != null && goods.getGoodsUnitName().equals("斤")) {
            weightText = String.valueOf(MathUtils.refinedCaculationMulti(2.0, Double.parseDouble(weightText)));
        } else if (goods != null && goods.getGoodsUnitName().equals("g")) {
            weightText = String.valueOf(MathUtils.refinedCaculationMulti(1000.0, Double.parseDouble(weightText)));
        }
        return weightText;
    }


    private SimpleTextWatcher mWatcherBigNum;
    private SimpleTextWatcher mWatcherSmallNum;
    private SimpleTextWatcher mWatcherWeightNumWhenIsWeightGoods;
    private SimpleTextWatcher mWatcherWeightNum;
    private SimpleTextWatcher mWatcherPrice;
    private SimpleTextWatcher mWatcherEditTotlaAmt;
    private TextView tvUnitName;
    private LinearLayout ll_douRelation;


    /**
     * True only when the weight_assist_show preference is on, the goods are scale goods with a
     * priceType other than 2, and the build is not the HSJ flavor.
     */
    private boolean isChangeWeight() {
        // 该版本在弹窗里面永久关闭 重量换算辅助功能
        return SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "weight_assist_show", false)
                && goods.getTo_weigh() == 1
                && goods.getPriceType() != 2
                && !FlavorUtil.isHSJ();
    }

    /**
     * The scale switch is stored per type under "ku_cun_weight_pre" plus the type, so each type
     * keeps its own choice; a blank type always reads as off.
     */
    private boolean getSpByType(String type) {
        if (BaseUtil.isNull(type)) {
            return false;
        }

        return SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "ku_cun_weight_pre" + type, false);
    }

    /**
     * A blank type is never saved, matching getSpByType, which reads it as off.
     */
    private void setSpByType(String type, boolean b) {
        if (BaseUtil.isNull(type)) {
            return;
        }
        SharedPreferencesUtil.putBoolean(ApplicationUtil.getApp(), "ku_cun_weight_pre" + type, b);
    }

}
