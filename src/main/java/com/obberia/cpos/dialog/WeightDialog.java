/*
 * Weighs a goods item and prices it, either from live scale readings or from an on-screen keypad.
 * onCreate binds the views and picks the input mode from the manual-weight setting and scale
 * support. In scale mode it registers a callback on the shared WeighterManager that writes net
 * weight, amount and status dots for each reading. The caller supplies goods, unit price and prior
 * weight before show, wires the OK action with setOnClickOk after show, and reads the result
 * through getCurStableWeight, isStable and getThisWeight. The scale callback stays attached until
 * dismiss or the auto-upload path clears it, and dismiss also broadcasts a weighter_change event.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.cpos.appinterface.SimpleTextWatcher;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.cpos.weight.WeighterManager;
import com.obberia.cpos.weight.weight_util.WeightTareCheckUtil;
import com.obberia.cpos.widget.DotView;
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
import com.obberia.util.FlavorUtil;
import com.obberia.util.StringUtils;
import com.obberia.util.TypeInUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class WeightDialog extends BaseDialog implements View.OnClickListener {
    private TextView wei_dialog_key_tare;
    private TextView textView_weight_dialog_tare;
    /**
     * Unit price; each amount shown is the displayed weight times this, formatted to 2 decimals.
     */
    private double goodsPrice;
    private Button mBtn0, mBtn1, mBtn2, mBtn3, mBtn4, mBtn5, mBtn6, mBtn7, mBtn8, mBtn9;
    private Button mBtnBackspace;//退格
    private Button mBtnTare;//去皮
    private Button mBtnDot;//.
    private Button mBtnZero;//清零
    private Button mBtnOk;//确定
    private Button mBtnCancel;//取消

    private GridLayout gv_keyboard;
    private LinearLayout ll_quick;
    private Button btn_quick_1, btn_quick_2, btn_quick_3, btn_quick_4;

    /**
     * Latest raw scale reading, stored before the lastWeight subtraction and the unit conversion.
     */
    private double thisWeight;//运行时称重台反馈极重（不变）
    /**
     * Subtracted from every reading unless the scale does self-weigh, so the dialog shows only the
     * weight added on top of this figure.
     */
    private double lastWeight;//上次称重反馈到当前所有商品的总重量
    /**
     * Highest stable reading above the initial-value threshold in one auto-upload cycle; reset to
     * 0 after the auto-confirm.
     */
    private double topWeight;//重量峰值

    private EditText weightView;//重量
    private EditText amtView;//金额
    private TextView unitView;

    /**
     * Forced true in keypad mode; in scale mode it follows the stable flag of the newest reading.
     */
    private boolean stable;//true稳定false不稳定

    private DotView dotStableView;
    private DotView dotNetWeightView;
    private DotView dotzeroView;

    final TypeInUtils mTypeInUtils = new TypeInUtils();
    private Goods goods;
    private String is_show_back;
    private int goodsId;
    private TextView tvUnitName;

    /**
     * Must be set before show when the weight-assist preference is on, because onCreate then reads
     * the unit name from it.
     */
    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public void setLastWeight(double lastWeight) {
        this.lastWeight = lastWeight;
    }

    public void setGoodsPrice(double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public double getThisWeight() {
        return thisWeight;
    }

    public WeightDialog(Context context) {
        this(context, R.style.clear_dialog);
    }

    public WeightDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inverts the window's input-method focusability, so the EditTexts here are filled through
        // the on-screen keypad rather than a soft keyboard.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setContentView(R.layout.dialog_weight);
        // Neither outside taps nor the back key close the dialog; only the close paths below can,
        // so the cancel check cannot be bypassed.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        is_show_back = SharedPreferencesUtil.getString(getContext(), "IS_SHOW_BACK");
        tvUnitName = findViewById(R.id.tv_unit_name);
        // The unit label appears only when isChangeWeight holds, and that check dereferences
        // goods.
        if (isChangeWeight()) {
            tvUnitName.setVisibility(View.VISIBLE);
            tvUnitName.setText(goods.getGoodsUnitName());
        }
        unitView = (TextView) findViewById(R.id.wei_dialog_key);
        weightView = (EditText) findViewById(R.id.editText_weight_dialog);
        amtView = (EditText) findViewById(R.id.amt_weight_dialog);
        mBtn0 = (Button) findViewById(R.id.btn_weight_zeronum);
        mBtn1 = (Button) findViewById(R.id.btn_weight_one);
        mBtn2 = (Button) findViewById(R.id.btn_weight_two);
        mBtn3 = (Button) findViewById(R.id.btn_weight_three);
        mBtn4 = (Button) findViewById(R.id.btn_weight_four);
        mBtn5 = (Button) findViewById(R.id.btn_weight_five);
        mBtn6 = (Button) findViewById(R.id.btn_weight_six);
        mBtn7 = (Button) findViewById(R.id.btn_weight_senven);
        mBtn8 = (Button) findViewById(R.id.btn_weight_eight);
        mBtn9 = (Button) findViewById(R.id.btn_weight_nine);
        mBtnBackspace = (Button) findViewById(R.id.btn_weight_clear);
        mBtnDot = (Button) findViewById(R.id.btn_weight_dot);
        mBtnTare = (Button) findViewById(R.id.btn_weight_tare);
        mBtnZero = (Button) findViewById(R.id.btn_weight_zero);
        mBtnOk = (Button) findViewById(R.id.btn_weight_br);
        mBtnCancel = (Button) findViewById(R.id.btn_weight_back);
        dotStableView = (DotView) findViewById(R.id.dot_stable_weightdlg);
        dotNetWeightView = (DotView) findViewById(R.id.dot_net_weightdlg);
        dotzeroView = (DotView) findViewById(R.id.dot_zero_weightdlg);

        textView_weight_dialog_tare = findViewById(R.id.textView_weight_dialog_tare);
        wei_dialog_key_tare = findViewById(R.id.wei_dialog_key_tare);
        gv_keyboard = findViewById(R.id.gv_keyboard);
        ll_quick = findViewById(R.id.ll_quick);
        btn_quick_1 = findViewById(R.id.btn_quick_1);
        btn_quick_2 = findViewById(R.id.btn_quick_2);
        btn_quick_3 = findViewById(R.id.btn_quick_3);
        btn_quick_4 = findViewById(R.id.btn_quick_4);
        btn_quick_1.setOnClickListener(this);
        btn_quick_2.setOnClickListener(this);
        btn_quick_3.setOnClickListener(this);
        btn_quick_4.setOnClickListener(this);

        // first controls the preset-tare quick buttons and second the tare readout. Both apply
        // only to the HSJ flavor; other flavors hide the readout and leave the quick row as
        // inflated.
        Pair<Boolean, Boolean> booleanPair = WeightTareCheckUtil.isSupportTare(WeighterManager.getManager().getWeighter());
        if(FlavorUtil.isHSJ()){
            if(booleanPair.first){
                showQuick();
            }else {
                hideQuick();
            }

            if(booleanPair.second){
                wei_dialog_key_tare.setVisibility(View.VISIBLE);
                textView_weight_dialog_tare.setVisibility(View.VISIBLE);
            }else {
                textView_weight_dialog_tare.setVisibility(View.GONE);
                wei_dialog_key_tare.setVisibility(View.GONE);
            }
        }else {
            textView_weight_dialog_tare.setVisibility(View.GONE);
            wei_dialog_key_tare.setVisibility(View.GONE);
        }



        int enableInput = AppBaseData.getInstance().getManualWeight();//enableInput = 1 手动输入
        // Keypad mode is used when manual weight is enabled or the scale manager reports no
        // support. stable is forced true so the typed value counts as settled.
        if (enableInput == 1 || !WeighterManager.getManager().isSupport()) {
            stable = true;

            weightView.addTextChangedListener(new NumberLimitTextWatcher(weightView, new NumberLimitTextWatcher.LimitType(3, 5), new NumberLimitTextWatcher.LimitType(4, 3)));
            // Digit, dot and backspace buttons feed synthetic key events into weightView through
            // typeIn; in scale mode these buttons get no listener.
            mBtn0.setOnClickListener(view -> typeIn(KeyEvent.KEYCODE_NUMPAD_0));
            mBtn1.setOnClickListener(view -> typeIn(KeyEvent.KEYCODE_NUMPAD_1));
            mBtn2.setOnClickListener(view -> typeIn(KeyEvent.KEYCODE_NUMPAD_2));
            mBtn3.setOnClickListener(view -> typeIn(KeyEvent.KEYCODE_NUMPAD_3));
            mBtn4.setOnClickListener(view -> typeIn(KeyEvent.KEYCODE_NUMPAD_4));
            mBtn5.setOnClickListener(view -> typeIn(KeyEvent.KEYCODE_NUMPAD_5));
            mBtn6.setOnClickListener(view -> typeIn(KeyEvent.KEYCODE_NUMPAD_6));
            mBtn7.setOnClickListener(view -> typeIn(KeyEvent.KEYCODE_NUMPAD_7));
            mBtn8.setOnClickListener(view -> typeIn(KeyEvent.KEYCODE_NUMPAD_8));
            mBtn9.setOnClickListener(view -> typeIn(KeyEvent.KEYCODE_NUMPAD_9));

            mBtnDot.setOnClickListener(view -> typeIn(KeyEvent.KEYCODE_NUMPAD_DOT));
            mBtnBackspace.setOnClickListener(view -> typeIn(KeyEvent.KEYCODE_DEL));

            // Recomputes the amount on each edit: empty text clears it, text starting with '.'
            // leaves the previous amount, and values the pattern rejects are skipped. E.g. '1.5'
            // at price 12 shows 18.00.
            weightView.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    if (s.toString().isEmpty() || s.toString().indexOf(".") == 0) {
                        if (s.toString().isEmpty()) {
                            amtView.setText("");
                        }
                        return;
                    }
                    // The check runs on the text's converted double form, so '5' is tested as
                    // '5.0' and passes, while '0' becomes '0.0' and fails because the second
                    // alternative needs a non-zero digit.
                    if (!Pattern.matches("^[1-9]\\d*\\.\\d*|0\\.\\d*[1-9]\\d*$", "" + StringUtils.string2Double(s.toString()))) {//限制输入
                        return;
                    }
                    String amt = MathUtils.numberStringFormat(MathUtils.refinedCaculationMulti(Double.parseDouble(s.toString()), goodsPrice), 2);
                    amtView.setText(amt);
                }
            });

            // No scale feeds the status dots in this mode, so all three are shown as OK.
            dotzeroView.setOk();
            dotNetWeightView.setOk();
            dotStableView.setOk();
        }

        setOkView(mBtnOk);
        // Tare and zero are sent to the scale manager in both input modes.
        mBtnTare.setOnClickListener(view -> WeighterManager.getManager().tare());//去皮
        mBtnZero.setOnClickListener(view -> WeighterManager.getManager().zero());//置零
        mBtnCancel.setOnClickListener(view -> {
            // Closing is allowed when the stored IS_SHOW_BACK value is '1' or empty; any other
            // value keeps the dialog open and shows a no-permission toast.
            if ("1".equals(is_show_back) || "".equals(is_show_back)) {
                this.dismiss();
            } else {
                AppHandler.showUIToast(getContext().getString(R.string.no_auth) + "!");
            }
        });
        // Scale mode: the callback is registered whenever manual input is off, even when the
        // support check above failed.
        if (enableInput != 1) {//enableInput != 1 不是手动输入
            WeighterManager.getManager().setWeightCallback(new OnReceiveSeriesData() {
                @Override
                public void onDataReceived(String weight, boolean isstable, String tare) {
                    LogUtil.D("weight:" + weight);
                    LogUtil.D("tare:" + tare);
                    stable = isstable;//标记当前稳定状态
                    // Auto-upload tracks the peak stable reading above the initial value, and once
                    // a reading falls back to or below that value, it confirms with the peak. E.g.
                    // with an initial value of 0.05, stable 0.8 then stable 1.2 then 0.0 put '1.2'
                    // in weightView and click OK.
                    if (AppBaseData.getInstance().isUploadWeight()) {//称重盘自动上传重量
                        if (
                                Double.parseDouble(weight) > AppBaseData.getInstance().getWeightInitialValue() &&
                                        Double.parseDouble(weight) > topWeight && isstable) {
                            topWeight = Double.parseDouble(weight);
                        }
                        if (Double.parseDouble(weight) <= AppBaseData.getInstance().getWeightInitialValue() && topWeight > 0) {
                            LogUtil.D("top weight:" + topWeight);
                            // The callback is detached first so no later readings arrive for this
                            // weighing. performClick then runs the OK listener at once, with the
                            // peak in weightView and stable forced true.
                            WeighterManager.getManager().setWeightCallback(null);
                            stable = true;
                            weightView.setText(String.valueOf(topWeight));
                            mBtnOk.performClick();//称重完成自动点击
                            topWeight = 0;
                        }
                    }
                    thisWeight = Double.parseDouble(weight);
                    if (!WeighterManager.getManager().isSelfWeigh()) {
                        // Net weight: e.g. a reading of 1.250 with lastWeight 0.500 becomes 0.750,
                        // formatted to three decimals.
                        weight = MathUtils.getFormatNumber3Dec(MathUtils.refinedCaculationSubt(Double.parseDouble(weight), lastWeight));//与上次差值
                    }
                    //处理 斤 和 g变换
                    if (goods != null && goods.getGoodsUnitName().equals("斤")) {
                        // Unit factors: ×2 for 斤 and ×1000 for g, both from the weight above.
                        weight = String.valueOf(MathUtils.refinedCaculationMulti(2, Double.parseDouble(weight)));
                    }else if(goods != null && goods.getGoodsUnitName().equals("g")){
                        // E.g. a net 0.75 shows as 1.5 for 斤 goods and 750.0 for g goods; any
                        // other unit, or no goods, keeps the value unchanged.
                        weight = String.valueOf(MathUtils.refinedCaculationMulti(1000, Double.parseDouble(weight)));
                    }

                    weightView.setText(weight);
                    // The amount uses the converted weight, so goodsPrice is applied per displayed
                    // unit; e.g. 1.5 at 12 shows 18.00.
                    String amt = MathUtils.numberStringFormat(MathUtils.refinedCaculationMulti(goodsPrice, Double.parseDouble(weight)), 2);
                    amtView.setText(amt);

                    // The tare text changes only when the readout is visible and the scale sent a
                    // tare that BaseUtil.isNull does not reject; otherwise the previous text
                    // stays.
                    if (textView_weight_dialog_tare.getVisibility() == View.VISIBLE) {
                        if (!BaseUtil.isNull(tare)) {
                            textView_weight_dialog_tare.setText(tare);
                        }
                    }


                    // Dot thresholds use the converted weight. A value above 15 marks the
                    // net-weight dot not OK, any non-zero value marks the zero dot not OK, and the
                    // stable dot follows the reading's flag.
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
                    if (isstable) {
                        dotStableView.setOk();
                    } else {
                        dotStableView.setNotOk();
                    }
                }
            });
        }

        if (DeviceUtil.isMt()) {
            EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.MT_EVENT));
        }
    }

    /**
     * Replaces the OK listener, which is also what the auto-upload performClick invokes. It needs
     * mBtnOk bound, so call it after show.
     */
    public void setOnClickOk(View.OnClickListener l) {
        mBtnOk.setOnClickListener(l);
    }

    /**
     * Returns 0 for empty text, a lone '.', zero, or anything the positive-number pattern rejects;
     * otherwise it returns the parsed text. It reads only the text; stability is reported
     * separately by isStable.
     */
    public double getCurStableWeight() {
        String szWeight = weightView.getText().toString().trim();
        LogUtil.D("getCurStableWeight:"+szWeight);
        if (BaseUtil.isNull(szWeight)) {
            return 0;
        } else {
            if (".".equals(szWeight)) {
                return 0;
            } else {
                if (!Pattern.matches("^[1-9]\\d*\\.\\d*|0\\.\\d*[1-9]\\d*$", "" + StringUtils.string2Double(szWeight))) {
                    return 0;
                } else {
                    return Double.parseDouble(szWeight);
                }
            }
        }
    }

    public boolean isStable() {
        return stable;
    }

    /**
     * Does nothing before weightView is bound; otherwise TypeInUtils applies the key-down event to
     * weightView.
     */
    private void typeIn(final int keyCode) {
        boolean result = (weightView != null);
        if (result) {
            mTypeInUtils.actionKey(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode), weightView);
        }
    }

    /**
     * Clears the scale callback so later readings no longer touch this dialog's views, then posts
     * weighter_change.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        WeighterManager.getManager().setWeightCallback(null);
        EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.weighter_change));
    }

    /**
     * A hardware delete key-down is consumed and routed through typeIn, so it edits weightView
     * like the on-screen backspace. Key-ups and all other keys go to the default handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        if (keyCode == KeyEvent.KEYCODE_DEL && action == KeyEvent.ACTION_DOWN) {
            typeIn(KeyEvent.KEYCODE_DEL);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * True only when the weight-assist preference is on, the goods has to_weigh 1, its price type
     * is not 2, and the flavor is not HSJ.
     */
    private boolean isChangeWeight() {
        boolean show = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "weight_assist_show", false);
        return show && goods.getTo_weigh() == 1 && goods.getPriceType() != 2 && !FlavorUtil.isHSJ();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_quick_1:
                typeInQuick(0);
                break;
            case R.id.btn_quick_2:
                typeInQuick(1);
                break;
            case R.id.btn_quick_3:
                typeInQuick(2);
                break;
            case R.id.btn_quick_4:
                typeInQuick(3);
                break;
        }
    }

    /**
     * Preset tares arrive as an array where -1 marks an empty slot. Those slots are dropped, so
     * position counts only filled slots, matching the labels from showQuick. E.g. with {0.5, -1,
     * 0.2}, button 2 tares 0.2 and button 3 does nothing.
     */
    private void typeInQuick(int position){
        double[] doubles = (double[]) AppBaseData.getInstance().hasPreTareWeight().second;
        List<Double> weightList = new ArrayList<>();
        for (double weight:doubles){
            if(weight != -1){
                weightList.add(weight);
            }
        }
        if(position<weightList.size()){
            WeighterManager.getManager().tare(weightList.get(position));
        }
    }

    /**
     * Shrinks the keypad buttons to dp_56 to make room for the quick row. It then labels up to
     * four buttons from the filled preset tares, after first blanking all of them so unused
     * buttons stay empty; entries past the fourth are not shown.
     */
    private void showQuick() {
        ll_quick.setVisibility(View.VISIBLE);
        setHeight(mBtn0, getContext().getResources().getDimensionPixelSize(R.dimen.dp_56));
        setHeight(mBtn1, getContext().getResources().getDimensionPixelSize(R.dimen.dp_56));
        setHeight(mBtn2, getContext().getResources().getDimensionPixelSize(R.dimen.dp_56));
        setHeight(mBtn3, getContext().getResources().getDimensionPixelSize(R.dimen.dp_56));
        setHeight(mBtn4, getContext().getResources().getDimensionPixelSize(R.dimen.dp_56));
        setHeight(mBtn5, getContext().getResources().getDimensionPixelSize(R.dimen.dp_56));
        setHeight(mBtn6, getContext().getResources().getDimensionPixelSize(R.dimen.dp_56));
        setHeight(mBtn7, getContext().getResources().getDimensionPixelSize(R.dimen.dp_56));
        setHeight(mBtn8, getContext().getResources().getDimensionPixelSize(R.dimen.dp_56));
        setHeight(mBtn9, getContext().getResources().getDimensionPixelSize(R.dimen.dp_56));
        setHeight(mBtnBackspace, getContext().getResources().getDimensionPixelSize(R.dimen.dp_56));
        setHeight(mBtnDot, getContext().getResources().getDimensionPixelSize(R.dimen.dp_56));
        gv_keyboard.requestLayout();

        double[] doubles = (double[]) AppBaseData.getInstance().hasPreTareWeight().second;
        List<String> weightList = new ArrayList<>();
        for (double weight:doubles){
            if(weight != -1){
                weightList.add(String.valueOf(weight));
            }
        }
        btn_quick_1.setText("");
        btn_quick_2.setText("");
        btn_quick_3.setText("");
        btn_quick_4.setText("");
        for (int i=0;i<weightList.size();i++){
            switch (i){
                case 0:
                    btn_quick_1.setText(weightList.get(i)+"\nkg皮重");
                    break;
                case 1:
                    btn_quick_2.setText(weightList.get(i)+"\nkg皮重");
                    break;
                case 2:
                    btn_quick_3.setText(weightList.get(i)+"\nkg皮重");
                    break;
                case 3:
                    btn_quick_4.setText(weightList.get(i)+"\nkg皮重");
                    break;
            }
        }
    }

    /**
     * Hides the quick row and gives the keypad buttons the taller dp_70 height.
     */
    private void hideQuick() {
        ll_quick.setVisibility(View.GONE);
        setHeight(mBtn0, getContext().getResources().getDimensionPixelSize(R.dimen.dp_70));
        setHeight(mBtn1, getContext().getResources().getDimensionPixelSize(R.dimen.dp_70));
        setHeight(mBtn2, getContext().getResources().getDimensionPixelSize(R.dimen.dp_70));
        setHeight(mBtn3, getContext().getResources().getDimensionPixelSize(R.dimen.dp_70));
        setHeight(mBtn4, getContext().getResources().getDimensionPixelSize(R.dimen.dp_70));
        setHeight(mBtn5, getContext().getResources().getDimensionPixelSize(R.dimen.dp_70));
        setHeight(mBtn6, getContext().getResources().getDimensionPixelSize(R.dimen.dp_70));
        setHeight(mBtn7, getContext().getResources().getDimensionPixelSize(R.dimen.dp_70));
        setHeight(mBtn8, getContext().getResources().getDimensionPixelSize(R.dimen.dp_70));
        setHeight(mBtn9, getContext().getResources().getDimensionPixelSize(R.dimen.dp_70));
        setHeight(mBtnBackspace, getContext().getResources().getDimensionPixelSize(R.dimen.dp_70));
        setHeight(mBtnDot, getContext().getResources().getDimensionPixelSize(R.dimen.dp_70));
        gv_keyboard.requestLayout();
    }

    /**
     * Edits the view's existing layout params in place and sets them again so the new height takes
     * effect on the next layout pass.
     */
    private void setHeight(View view,int height){
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }
}
