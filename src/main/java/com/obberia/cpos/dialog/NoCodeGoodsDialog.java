/*
 * A dialog for selling an item that has no barcode. The cashier edits the unit price with the
 * on-screen keypad and can switch weighing on. The weight is then typed in, or read from the scale
 * through a callback, and price × weight is shown as the amount. Callers set kitMode and
 * lastWeight before the dialog is shown, because onCreate and the scale callback read them.
 * setOnClickOk and setEditTextNumber must wait until the dialog exists, because onCreate finds the
 * views they use. After OK, the caller reads getCurStableWeight, getGoodsPrice, getGoodsName,
 * isWeigh and isStable. The scale callback and the weighing checkbox change the stable,
 * thisWeight, topWeight and mWeightDefault fields, which those getters read.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.cpos.appinterface.SimpleTextWatcher;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.cpos.weight.WeighterManager;
import com.obberia.cpos.widget.DotView;
import com.obberia.cpos.widget.WeightViewGroup;
import com.obberia.cpos.widget.viewUtils.NumberLimitTextWatcher;
import com.obberia.db.entity.EventEntity;
import com.obberia.db.entity.Goods;
import com.obberia.global.AppBaseData;
import com.obberia.handler.AppHandler;
import com.obberia.interface_hardware.OnReceiveSeriesData;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.DeviceUtil;
import com.obberia.util.DoubleUtils;
import com.obberia.util.FlavorUtil;
import com.obberia.util.StringUtils;
import com.obberia.util.TypeInUtils;

import de.greenrobot.event.EventBus;

import java.util.regex.Pattern;

public class NoCodeGoodsDialog extends BaseDialog {
    /**
     * Largest stable reading seen in the current auto-upload cycle. Zero means no cycle is open.
     */
    private double topWeight;
    private EditText weightView;
    private EditText editTextName;
    private EditText editTextNumber;
    private int goodsId;
    /**
     * Weight returned by getCurStableWeight when the weight region is not 3 and manual weighing is
     * off. The weighing checkbox listener rewrites it.
     */
    private double mWeightDefault;
    /**
     * Subtracted from each scale reading when the scale is not self-weighing.
     */
    private double lastWeight;
    private TextView amtView;
    private TextView unitView;
    private RelativeLayout messageInfo;
    private TextView message;
    private TextView name;
    private TextView namepoint;
    private boolean kitMode;
    private RelativeLayout mRelativeLayoutWeight;
    private CheckBox mCheckBoxEnableWeight;
    final TypeInUtils mTypeInUtils = new TypeInUtils();
    private Button okView;
    private Button cancelView;
    private Button tareView;
    private Button zeroView;
    private String is_show_back;
    private Goods goods;
    /**
     * Reported by isStable in weight region 3. Forced true for manual entry and for an auto-upload
     * confirm, otherwise copied from each scale reading.
     */
    private boolean stable;
    private DotView dotStableView;
    private DotView dotNetWeightView;
    private DotView dotzeroView;
    private WeightViewGroup mWeightViewGroup;
    private TextView tvUnitName;
    private int manualWeight;//人工录入

    // 当前称重重量
    private double thisWeight;

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public void setLastWeight(double lastWeight) {
        this.lastWeight = lastWeight;
    }

    /**
     * 获取当前的称重
     */
    public double getThisWeight() {
        return thisWeight;
    }

    /**
     * editTextNumber is only assigned in onCreate, so this must be called after the dialog has
     * been created.
     */
    public void setEditTextNumber() {
        editTextNumber.addTextChangedListener(new NumberLimitTextWatcher(this.editTextNumber,
                new NumberLimitTextWatcher.LimitType(3, 5),//最大长度这里定义是五个
                new NumberLimitTextWatcher.LimitType(4, 2)));
    }

    public EditText getWeightView() {
        return weightView;
    }

    /**
     * onCreate reads this flag to choose the title and to show or hide the name field, so set it
     * before show().
     */
    public void setKitMode(boolean kitMode) {
        this.kitMode = kitMode;
    }

    public NoCodeGoodsDialog(Context context, Goods goods, double weightDefault, WeightViewGroup weightViewGroup) {
        this(context, R.style.clear_dialog);
        this.goods = goods;
        mWeightDefault = weightDefault;
        mWeightViewGroup = weightViewGroup;
    }

    public NoCodeGoodsDialog(Context context, int themeResId) {
        super(context, themeResId);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        setContentView(R.layout.dialog_no_code_goods);
        // The soft keyboard stays hidden; digits arrive only through the keypad buttons and
        // typeIn.
        window.getAttributes().softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN;
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        is_show_back = SharedPreferencesUtil.getString(getContext(), "IS_SHOW_BACK");

        unitView = findViewById(R.id.wei_dialog_key);
        messageInfo = findViewById(R.id.message_info);
        message = findViewById(R.id.message);
        tvUnitName = findViewById(R.id.tv_unit_name);
        // The short-circuit on goods keeps isChangeWeight from dereferencing a null goods.
        if(goods != null && isChangeWeight()){
            tvUnitName.setVisibility(View.VISIBLE);
        }
        weightView = findViewById(R.id.editText_weight_dialog);
        editTextNumber = findViewById(R.id.editText_guqing);
        name = findViewById(R.id.name_dialog_key);
        namepoint = findViewById(R.id.name_dialog_key_point);
        editTextName = findViewById(R.id.editText_guqing_name);
        if (!kitMode) {
            name.setVisibility(View.GONE);
            namepoint.setVisibility(View.GONE);
            editTextName.setVisibility(View.GONE);
        }
        // No text watchers are attached to this field yet, so filling in the price here does not
        // recompute the amount.
        editTextNumber.setText(String.valueOf(goods.getSale_price()));
        mRelativeLayoutWeight = (RelativeLayout) findViewById(R.id.time_price_weight);
        mCheckBoxEnableWeight = (CheckBox) findViewById(R.id.cb_enable_weight);
        amtView = findViewById(R.id.amt_weight_dialog);

        Button zeroNumButton = findViewById(R.id.btn_weight_zeronum);
        Button oneButton = findViewById(R.id.btn_weight_one);
        Button twoButton = findViewById(R.id.btn_weight_two);
        Button threeButton = findViewById(R.id.btn_weight_three);
        Button fourButton = findViewById(R.id.btn_weight_four);
        Button fiveButton = findViewById(R.id.btn_weight_five);
        Button sixButton = findViewById(R.id.btn_weight_six);
        Button sevenButton = findViewById(R.id.btn_weight_senven);
        Button eightButton = findViewById(R.id.btn_weight_eight);
        Button nineButton = findViewById(R.id.btn_weight_nine);
        Button clearButton = (Button) findViewById(R.id.btn_weight_clear);
        Button dotButton = findViewById(R.id.btn_weight_dot);

        tareView = (Button) findViewById(R.id.btn_weight_tare);
        zeroView = (Button) findViewById(R.id.btn_weight_zero);
        okView = (Button) findViewById(R.id.btn_weight_br);
        cancelView = (Button) findViewById(R.id.btn_weight_back);
        dotStableView = (DotView) findViewById(R.id.dot_stable_weightdlg);
        dotNetWeightView = (DotView) findViewById(R.id.dot_net_weightdlg);
        dotzeroView = (DotView) findViewById(R.id.dot_zero_weightdlg);
        TextView titleView = (TextView) findViewById(R.id.title_weight);
        if (kitMode) {
            titleView.setText(getContext().getString(R.string.ls_goods));
        } else {
            titleView.setText(getContext().getString(R.string.no_goods));
        }
        // Every keypad button sends a key code to whichever field has focus, via typeIn.
        zeroNumButton.setOnClickListener(v -> typeIn(KeyEvent.KEYCODE_NUMPAD_0));
        oneButton.setOnClickListener(v -> typeIn(KeyEvent.KEYCODE_NUMPAD_1));
        twoButton.setOnClickListener(v -> typeIn(KeyEvent.KEYCODE_NUMPAD_2));
        threeButton.setOnClickListener(v -> typeIn(KeyEvent.KEYCODE_NUMPAD_3));
        fourButton.setOnClickListener(v -> typeIn(KeyEvent.KEYCODE_NUMPAD_4));
        fiveButton.setOnClickListener(v -> typeIn(KeyEvent.KEYCODE_NUMPAD_5));
        sixButton.setOnClickListener(v -> typeIn(KeyEvent.KEYCODE_NUMPAD_6));
        sevenButton.setOnClickListener(v -> typeIn(KeyEvent.KEYCODE_NUMPAD_7));
        eightButton.setOnClickListener(v -> typeIn(KeyEvent.KEYCODE_NUMPAD_8));
        nineButton.setOnClickListener(v -> typeIn(KeyEvent.KEYCODE_NUMPAD_9));
        dotButton.setOnClickListener(v -> typeIn(KeyEvent.KEYCODE_NUMPAD_DOT));
        clearButton.setOnClickListener(v -> typeIn(KeyEvent.KEYCODE_DEL));
        manualWeight = AppBaseData.getInstance().getManualWeight();//获取是否产品支持人工称重 1是/0否

        // Weighing area, tare and zero are shown only when weighing is enabled and either the
        // region is 3 or manual weighing is on. Outside region 3, the default weight becomes 1 for
        // price type 2 or the weight group's goods weight, and 1 when weighing is turned off.
        mCheckBoxEnableWeight.setOnCheckedChangeListener((buttonView, isChecked) -> {
            goods.setTo_weigh(isChecked ? 1 : 0);
            mRelativeLayoutWeight.setVisibility(
                    isChecked
                            && (BaseUtil.getSaleConfig().getWeightRegion() == 3 || manualWeight == 1)
                            ? View.VISIBLE : View.GONE);
            tareView.setVisibility(isChecked
                    && (BaseUtil.getSaleConfig().getWeightRegion() == 3 || manualWeight == 1)
                    ? View.VISIBLE : View.GONE);
            zeroView.setVisibility((isChecked
                    && (BaseUtil.getSaleConfig().getWeightRegion() == 3 || manualWeight == 1))
                    ? View.VISIBLE : View.GONE);
            if (BaseUtil.getSaleConfig().getWeightRegion() != 3) {
                if (isChecked) {
                    mWeightDefault = goods.getPriceType() == 2 ? 1 : mWeightViewGroup.getGoodsWeight();
                } else {
                    mWeightDefault = 1;
                }
            }
        });
        // A stored mode of 2 turns weighing on and 1 turns it off. Zero or below falls back to the
        // goods' own to_weigh flag. setChecked fires the listener only when the state actually
        // changes.
        int nocodeWeightMode = SharedPreferencesUtil.getInt(getContext(), "nocodeweight");
        if (nocodeWeightMode > 0) {
            boolean enabled = (nocodeWeightMode == 2);
            mCheckBoxEnableWeight.setChecked(enabled);
        } else {
            mCheckBoxEnableWeight.setChecked(goods.getTo_weigh() == 1);
        }
        // Manual entry path, taken when manual weighing is on, or when the scale is unsupported in
        // region 3. Readings count as stable at once, and the weight field takes keypad input.
        if (manualWeight == 1 ||
                (!WeighterManager.getManager().isSupport() &&
                BaseUtil.getSaleConfig().getWeightRegion() == 3)) {
            stable = true;
            weightView.addTextChangedListener(new NumberLimitTextWatcher(this.weightView,
                    new NumberLimitTextWatcher.LimitType(3, 5),//最大长度这里定义是五个
                    new NumberLimitTextWatcher.LimitType(4, 3)));
            weightView.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    // Empty text clears the amount. Text starting with "." leaves the last amount
                    // in place until a digit precedes it.
                    if (s.toString().isEmpty() || s.toString().indexOf(".") == 0) {
                        if (s.toString().isEmpty()) {
                            amtView.setText("");
                        }
                        return;
                    }
                    String weig = "" + StringUtils.string2Double(s.toString());
                    String regex = "^[1-9]\\d*\\.\\d*|0\\.\\d*[1-9]\\d*$";
                    // The pattern must match the whole parsed number: "2.0" and "0.25" pass, "0.0"
                    // fails. A zero weight therefore leaves the amount unchanged.
                    if (!Pattern.matches(regex, weig)) {
                        return;
                    }
                    // Amount is weight × current price, kept to 2 decimals. For example, 1.5 ×
                    // 12.0 shows 18.00.
                    String amt = MathUtils.numberStringFormat(MathUtils.refinedCaculationMulti(Double.parseDouble(s.toString()), getGoodsPrice()), 2);
                    amtView.setText(amt);
                }
            });

            // Consuming the touch only moves focus here, so the system does not handle the tap
            // itself; typeIn then routes keypad digits to this field.
            weightView.setOnTouchListener((v, event) -> {
                weightView.requestFocus();
                return true;
            });
            dotzeroView.setOk();
            dotNetWeightView.setOk();
            dotStableView.setOk();
        } else {
            // With a live scale, the weight field is display-only and is filled by the scale
            // callback.
            weightView.setEnabled(false);
        }
        // A price change recomputes the amount from the current weight text, but only while
        // weighing is on in region 3.
        editTextNumber.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (mCheckBoxEnableWeight.isChecked() && BaseUtil.getSaleConfig().getWeightRegion() == 3) {
                    String w = weightView.getText().toString().trim();
                    if (w.isEmpty() || w.indexOf(".") == 0) {
                        if (w.isEmpty()) {
                            amtView.setText("");
                        }
                        return;
                    }
                    String weig = "" + StringUtils.string2Double(s.toString());
                    String regex = "^[1-9]\\d*\\.\\d*|0\\.\\d*[1-9]\\d*$";
                    if (!Pattern.matches(regex, weig)) {
                        return;
                    }
                    String amt = MathUtils.numberStringFormat(MathUtils.refinedCaculationMulti(Double.parseDouble(w), getGoodsPrice()), 2);
                    amtView.setText(amt);
                }
            }
        });
        setOkView(okView);
        tareView.setOnClickListener(v -> WeighterManager.getManager().tare());
        zeroView.setOnClickListener(v -> WeighterManager.getManager().zero());
        cancelView.setOnClickListener(v -> {
            // Closing is refused with a toast while weighing is enabled, unless the stored
            // IS_SHOW_BACK value is "1" or empty.
            if (mCheckBoxEnableWeight.isChecked() && !"1".equals(is_show_back) && !"".equals(is_show_back)) {
                AppHandler.showUIToast(getContext().getString(R.string.no_auth) + "!");
            } else {
                dismiss();
            }
        });

        editTextNumber.setOnTouchListener((v, event) -> {
            editTextNumber.requestFocus();
            return true;
        });
        // The scale drives the dialog only in region 3 when manual weighing is off. dismiss
        // removes this callback again.
        if (BaseUtil.getSaleConfig().getWeightRegion() == 3 && manualWeight != 1) {
            LogUtil.D("setWeightCallback");
            WeighterManager.getManager().setWeightCallback(new OnReceiveSeriesData() {
                @Override
                public void onDataReceived(String weight, boolean isStable, String tare) {
                    LogUtil.D("weight:" + weight);
                    stable = isStable;
                    // During auto-upload, a stable reading above both the configured initial value
                    // and the current top becomes the new top. Example: stable 0.5, then stable
                    // 1.2, gives a top of 1.2.
                    if (AppBaseData.getInstance().isUploadWeight() && Double.parseDouble(weight) > AppBaseData.getInstance().getWeightInitialValue() && Double.parseDouble(weight) > topWeight && isStable) {
                        topWeight = Double.parseDouble(weight);
                    }
                    // Once the load falls back to the initial value or below, the cycle ends. The
                    // callback is removed, the top weight is written into the field and OK is
                    // pressed programmatically. With the example above, a later reading of 0.0
                    // confirms 1.2.
                    if (AppBaseData.getInstance().isUploadWeight() && Double.parseDouble(weight) <= AppBaseData.getInstance().getWeightInitialValue() && topWeight > 0) {
                        LogUtil.D("top weight:" + topWeight);
                        WeighterManager.getManager().setWeightCallback(null);
                        stable = true;
                        weightView.setText(String.valueOf(topWeight));
                        okView.performClick();
                        topWeight = 0;
                    }
                    // thisWeight keeps the raw reading, before the lastWeight offset and unit
                    // scaling below.
                    thisWeight = Double.parseDouble(weight);

                    if (!WeighterManager.getManager().isSelfWeigh()) {
                        // Example: a reading of 1.250 with lastWeight 0.500 becomes "0.750",
                        // formatted to three decimals.
                        weight = MathUtils.getFormatNumber3Dec(MathUtils.refinedCaculationSubt(Double.parseDouble(weight), lastWeight));
                    }
                    // For goods sold by 斤 or by g, the value shown is scaled from the weight
                    // computed above. For example, 0.75 becomes 1.5 or 750.0.
                    if (goods != null && goods.getGoodsUnitName().equals("斤")) {
                        weight = String.valueOf(MathUtils.refinedCaculationMulti(2.0, Double.parseDouble(weight)));
                    } else if (goods != null && goods.getGoodsUnitName().equals("g")) {
                        weight = String.valueOf(MathUtils.refinedCaculationMulti(1000.0, Double.parseDouble(weight)));
                    }
                    weightView.setText(weight);
                    String amt = MathUtils.numberStringFormat(MathUtils.refinedCaculationMulti(getGoodsPrice(), Double.parseDouble(weight)), 2);
                    amtView.setText(amt);
                    // The net indicator turns to not-OK above 15 in the displayed unit, and the
                    // zero indicator turns to not-OK for any nonzero value.
                    if (Double.parseDouble(weight) > 15) {
                        dotNetWeightView.setNotOk();
                    } else {
                        dotNetWeightView.setOk();
                    }
                    if (Double.parseDouble(weight) != 0) {
                        dotzeroView.setNotOk();
                    } else {
                        dotzeroView.setOk();
                    }
                    if (isStable) {
                        dotStableView.setOk();
                    } else {
                        dotStableView.setNotOk();
                    }
                }
            });
        }
        // On devices where isMt() is true, opening the dialog also posts an MT event on the bus.
        if(DeviceUtil.isMt()){
            EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.MT_EVENT));
        }
        // The whole price is selected, so the first keypad digit replaces it rather than
        // appending.
        editTextNumber.requestFocus();
        editTextNumber.setSelection(0,editTextNumber.getText().toString().length());

    }

    /**
     * okView is assigned in onCreate, so this must run after the dialog is created. It replaces
     * whatever setOkView installed.
     */
    public void setOnClickOk(View.OnClickListener onClickListener) {
        okView.setOnClickListener(onClickListener);
    }

    /**
     * Outside region 3 without manual weighing, the checkbox-chosen default is returned. Otherwise
     * the field text is parsed. Empty text, a lone ".", or a value that fails the positive-decimal
     * pattern gives 0.
     */
    public double getCurStableWeight() {
        if (BaseUtil.getSaleConfig().getWeightRegion() != 3 && manualWeight != 1) {
            return mWeightDefault;
        }
        String weight = weightView.getText().toString().trim();
        LogUtil.D("getCurStableWeight:" + weight);
        if (BaseUtil.isNull(weight)) {
            return 0d;
        }
        if (".".equals(weight)) {
            return 0d;
        }
        String weig = "" + StringUtils.string2Double(weight);
        String regex = "^[1-9]\\d*\\.\\d*|0\\.\\d*[1-9]\\d*$";
        if (!Pattern.matches(regex, weig)) {
            return 0d;
        }
        return Double.parseDouble(weight);
    }

    /**
     * Outside region 3 a weight always counts as stable. In region 3 the value comes from the last
     * scale reading, or is true for manual entry.
     */
    public boolean isStable() {
        if (BaseUtil.getSaleConfig().getWeightRegion() != 3) {
            return true;
        }
        return stable;
    }

    /**
     * In region 3 the scale callback is detached and a weighter_change event is posted, so the
     * scale is not left writing into a closed dialog.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (BaseUtil.getSaleConfig().getWeightRegion() == 3) {
            WeighterManager.getManager().setWeightCallback(null);
            EventBus.getDefault().post(
                    new EventEntity(EventEntity.EVENT_TYPE.weighter_change));
        }
    }

    public String getInput() {
        return editTextNumber.getText().toString();
    }

    /**
     * Price is read from the price field each time, so amounts always use the value currently
     * typed.
     */
    public double getGoodsPrice() {
        return DoubleUtils.string2Double(editTextNumber.getText().toString());
    }
    /**
     * True only when the weight_assist_show preference is on, the goods is weighed, its price type
     * is not 2, and the build flavor is not HSJ.
     */
    private boolean isChangeWeight(){//是否显示称重辅助单位
        return SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(),"weight_assist_show", false) && goods.getTo_weigh() == 1 &&
                goods.getPriceType() != 2 &&!FlavorUtil.isHSJ() ;

    }

    /**
     * False before onCreate, when the checkbox has not been found yet.
     */
    public boolean isWeigh() {
        return mCheckBoxEnableWeight != null && mCheckBoxEnableWeight.isChecked();
    }


    /**
     * Only the price and weight fields receive keypad input. The name field is never targeted, and
     * if neither field has focus the key is dropped.
     */
    private void typeIn(final int keyCode) {
        EditText editText = null;
        if (editTextNumber.hasFocus()) {
            editText = editTextNumber;
        } else if (weightView.hasFocus()) {
            editText = weightView;
        }

        if (editText != null) {
            mTypeInUtils.actionKey(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode), editText);
        }
    }

    /**
     * Outside kit mode the fixed no-goods label is returned whatever was typed. In kit mode an
     * empty name falls back to the ls_goods label.
     */
    public String getGoodsName() {
        String edittext = editTextName.getText().toString();
        if (!kitMode) {
            return getContext().getString(R.string.no_goods);
        }
        return BaseUtil.isNull(edittext) ? getContext().getString(R.string.ls_goods) : edittext;
    }
}
