/*
 * Shows and stores the settings for weighing-scale barcodes: the 13-digit code layout (money or
 * weight field, decimals, piece count, truncation), the 18-digit layout (field order, decimals,
 * piece count, price method), extra code lengths, custom prefixes, and a grid of scale configs
 * that can be added, edited, deleted and pushed to scales. setUpView reads saved values into
 * spinners, buttons and toggles and attaches the length watchers. setUpData builds the config
 * grid, wires its callbacks and loads the list through a CtrlTask. Each handler writes its change
 * straight back to SharedPreferences, several of them as single characters inside the
 * "sale_config_other" string via saveConfigOther. The `first` flag stays true for 800 ms after
 * setup, and every guarded handler returns early while it is set, so values selected during setup
 * are not written back.
 */
package com.obberia.cpos.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obberia.bean.BarCodeWeightConfig;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.adapter.BarWeightIPAdapter;
import com.obberia.cpos.adapter.CustomPrepackAdapter;
import com.obberia.cpos.adapter.SpinnerArrayAdapter;
import com.obberia.cpos.appinterface.SimpleTextWatcher;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.ProgressBarDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.weightBar.BarWeighterManager;
import com.obberia.db.dao.BarcodeWeighterDb;
import com.obberia.db.entity.BwConfig;
import com.obberia.global.Constants;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.itemdivider.CommonItemDecoration;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.ConvertUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.service.scale.ScaleManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Each setting is held both in a field and under a SharedPreferences key, and every handler
 * updates the two together. Views come from ButterKnife bindings.
 */
public class BarcodeWeighterFragment extends BaseFragment {
    //tv
    @BindView(R.id.textView_enable)
    TextView textEnable;
    //key
    @BindView(R.id.key_barcode_mode)
    View mView_key_barcode_mode;
    @BindView(R.id.key_barcode_rule)
    View mView_key_barcode_rule;
    @BindView(R.id.view_line)
    View mView_view_line;

    @BindView(R.id.key_maling_rule)
    TextView keyMolingView;
    @BindView(R.id.key_maling_precision)
    TextView keyPrecisionView;
    @BindView(R.id.key_jijian)
    TextView tvjijian;
    //value
    @BindView(R.id.value_jijian_number)
    Spinner spinnerjjNumber;
    @BindView(R.id.value_jijian_number18)
    Spinner spinnerjjNumber18;
    @BindView(R.id.value_barcode_rule)
    Spinner ruleView;
    @BindView(R.id.value_maling_rule)
    Spinner valueMolingView;
    @BindView(R.id.value_maling_precision)
    Spinner valuePrecisionView;
    @BindView(R.id.value_sale_18)
    Spinner saleView18;
    @BindView(R.id.value_money)
    Spinner spinnerMoney;
    @BindView(R.id.value_money18)
    Spinner spinnerMoney18;
    @BindView(R.id.value_weight18)
    Spinner spinnerWeight18;
    @BindView(R.id.tv_money)
    TextView tvMoneyAndWeight;
    @BindView(R.id.tv_money18)
    TextView tvMoney18;
    @BindView(R.id.tv_weight18)
    TextView tvWeight18;
    //按钮
    @BindView(R.id.btn_weight)
    Button btnWeight;
    @BindView(R.id.btn_money)
    Button btnMoney;
    @BindView(R.id.btn_weight18)
    Button btnWeightAndMoney;
    @BindView(R.id.btn_money18)
    Button btnMoneyAndWeight;
     @BindView(R.id.recyclerView_custom)
     RecyclerView recyclerViewCustom;
        //开关
        @BindView(R.id.img_toggle_bar18_len)
        ImageView imgToggle18Len;
        @BindView(R.id.ed_bar18_len)
        EditText edBar18Len;
        @BindView(R.id.tv_wei_18)
        TextView wei18;
        @BindView(R.id.img_toggle_bar13_len)
        ImageView imgToggle13Len;
        @BindView(R.id.ed_bar13_len)
        EditText edBar13Len;
        @BindView(R.id.tv_wei_13)
        TextView wei13;

    @BindView(R.id.imageView_enable)
    ImageView imgEnable;
    /**
     * Labels for the barcode-rule spinner. Only the chosen index (0 or 1) is stored, at position 1
     * of "sale_config_other".
     */
    private List<String> ruleValues = new ArrayList<>();
    /**
     * Last list returned by loadConfigs. It is null until the first load succeeds, and downAll
     * refuses to push while it is null or empty.
     */
    private List<BwConfig> configList;
    /**
     * Barcode prefixes shown by CustomPrepackAdapter, built in setUpView from defaults or from the
     * stored comma-separated string.
     */
    private List<String> customList;
    /**
     * When true, the grid's onAdd, onUpdate and onTransfer callbacks and downAll show a dialog and
     * do nothing else.
     */
    private boolean agent;
    /**
     * Field order of the 18-digit code: 0 puts the money field first, 1 puts the weight field
     * first. It decides which of spinnerMoney18 and spinnerWeight18 holds the money list.
     */
    private int rule18;
    /**
     * 13-digit field type: 0 is money, 1 is weight. It is stored at position 0 of
     * "sale_config_other" and picks the key onbar13Click writes.
     */
    private int selectBarMode;
    private int selectBarRule;
    /**
     * Truncation switch (0 off, 1 on), stored at position 10 of "sale_config_other". It only
     * matters in weight mode, because money mode hides the truncation rows.
     */
    private int enableMoLing;
    /**
     * Truncation precision spinner index, stored at position 12 of "sale_config_other".
     */
    private int precision;
    /**
     * Truncation rule spinner index, stored at position 11 of "sale_config_other".
     */
    private int rule;
    /**
     * Index into the three price-method items built in setUpView, stored as "price_bar_18".
     */
    private int pricePos;
    /**
     * Spinner positions for decimals and piece counts. Each one is saved under its own key by the
     * matching handler.
     */
    private int weight18;
    private int money18;
    private int money13;
    private int weight13;
    private int jjNumber;
    private int jjNumber18;
    /**
     * True from construction until 800 ms after setUpView ends. While it is set, every guarded
     * handler returns before changing any field or preference.
     */
    private boolean first = true;
    private BarCodeWeightConfig config;
    /**
     * Only stores the flag. It is read when a callback or downAll runs, so the value in effect at
     * the time of the tap is the one used.
     */
    public void setAgent(boolean agent) {
        this.agent = agent;
    }

    /**
     * Created in setUpData. loadConfigs hands its result to this adapter, so setUpData must have
     * run before loadConfigs or reload is called.
     */
    private BarWeightIPAdapter ipAdapter;
    /**
     * Current state of the two extra-length toggles, mirrored in the "toggle13" and "toggle18"
     * keys by setEdBar13Len and setEdBar18Len.
     */
    private boolean open13;
    private boolean open18;
    private CustomPrepackAdapter customPrepackAdapter;

    @BindView(R.id.recycle_bar_ip)
    RecyclerView barIPView;


    /**
     * Fills every control from saved values, attaches the toggle and length listeners, and builds
     * the prefix list. It ends by scheduling `first` to be cleared.
     */
    @Override
    protected void setUpView() {
        //18 位条码
        config = BaseUtil.getBarCodeConfig();
        selectBarMode = config.getBarCodeMode();
        selectBarRule = config.getBarCodeRule();
        // Read back from position 10 of "sale_config_other", the same place onEnableClick writes.
        enableMoLing = config.getEnableTrunc();
        rule = config.getTruncRules();
        precision = config.getTruncDec();
        // Defaults when nothing is saved: rule18 is 0 (money first), money18 is position 2 and
        // weight18 is position 3.
        rule18 = SharedPreferencesUtil.getInt(Objects.requireNonNull(getContext()), "rule_bar_18",0);
        money18 = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(),"bar_money18",2);
        weight18 = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(),"bar_weight18",3);
        // Whatever the order, money18 is always selected in the spinner holding the bar_money13
        // list, and weight18 in the one holding bar_weight. For example, with rule18 = 1,
        // spinnerWeight18 shows the money list at position money18, and the labels are swapped to
        // match.
        if (rule18 == 0 ) {
            btnMoneyAndWeight.setBackgroundResource(R.drawable.bg_select);
            btnWeightAndMoney.setBackgroundResource(R.drawable.keyboard_select_dialog);
            tvMoney18.setText(getString(R.string.amount_money));
            tvWeight18.setText(getString(R.string.weight));
            spinnerMoney18.setAdapter(new SpinnerArrayAdapter(getContext(),getResources().getStringArray(R.array.bar_money13)));
            spinnerMoney18.setSelection(money18,true);
            spinnerWeight18.setAdapter(new SpinnerArrayAdapter(getContext(),getResources().getStringArray(R.array.bar_weight)));
            spinnerWeight18.setSelection(weight18,true);
        } else {
            btnWeightAndMoney.setBackgroundResource(R.drawable.bg_select);
            btnMoneyAndWeight.setBackgroundResource(R.drawable.keyboard_select_dialog);
            tvWeight18.setText(getString(R.string.amount_money));
            tvMoney18.setText(getString(R.string.weight));
            spinnerWeight18.setAdapter(new SpinnerArrayAdapter(getContext(),getResources().getStringArray(R.array.bar_money13)));
            spinnerWeight18.setSelection(money18,true);
            spinnerMoney18.setAdapter(new SpinnerArrayAdapter(getContext(),getResources().getStringArray(R.array.bar_weight)));
            spinnerMoney18.setSelection(weight18,true);
        }
        //pos机上销售金额计算方法切换
        pricePos = SharedPreferencesUtil.getInt(Objects.requireNonNull(getContext()),"price_bar_18",0);
        // The order here defines pricePos: 0 is scale price, 1 is POS price, 2 is POS price with
        // change. The stored index depends on this order.
        List<String> priceItems = new ArrayList<>();
        priceItems.add(getString(R.string.price_scale));
        priceItems.add(getString(R.string.price_pos));
        priceItems.add(getString(R.string.price_pos_and_change));
        saleView18.setAdapter(new SpinnerArrayAdapter(getContext(),priceItems.toArray(new String[priceItems.size()])));
        saleView18.setSelection(pricePos,true);
        // Both piece-count spinners use the same jj_number array but store their positions under
        // separate keys.
        jjNumber = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(),"jj_number");
        spinnerjjNumber.setAdapter(new SpinnerArrayAdapter(getContext(), getResources().getStringArray(R.array.jj_number)));
        spinnerjjNumber.setSelection(jjNumber,true);
        jjNumber18 = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(),"jj_number18");
        spinnerjjNumber18.setAdapter(new SpinnerArrayAdapter(getContext(), getResources().getStringArray(R.array.jj_number)));
        spinnerjjNumber18.setSelection(jjNumber18,true);

        //13位码
        weight13 = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(),"bar_weight13",3);
        money13 = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(),"bar_money",2);
        // Money mode hides the truncation rows and the piece-count row. Weight mode shows the
        // piece-count row, and shows the truncation rows only when enableMoLing is 1. spinnerMoney
        // is reused for both modes with a different list.
        if (config.getBarCodeMode() == 0) {
            spinnerMoney.setAdapter(new SpinnerArrayAdapter(getContext(), getResources().getStringArray(R.array.bar_money13)));
            spinnerMoney.setSelection(money13,true);
            tvMoneyAndWeight.setText(getString(R.string.amount_money));
            btnMoney.setBackgroundResource(R.drawable.bg_select);
            btnWeight.setBackgroundResource(R.drawable.keyboard_select_dialog);
            // selectBarMode is forced to 0 or 1 here, so any stored value other than 0 is treated
            // as weight mode.
            selectBarMode = 0;
            keyMolingView.setVisibility(View.GONE);
            valueMolingView.setVisibility(View.GONE);
            keyPrecisionView.setVisibility(View.GONE);
            valuePrecisionView.setVisibility(View.GONE);
            tvjijian.setVisibility(View.GONE);
            spinnerjjNumber.setVisibility(View.GONE);
        } else {
            spinnerMoney.setAdapter(new SpinnerArrayAdapter(getContext(), getResources().getStringArray(R.array.bar_weight)));
            spinnerMoney.setSelection(weight13,true);
            tvMoneyAndWeight.setText(getString(R.string.weight));
            btnWeight.setBackgroundResource(R.drawable.bg_select);
            btnMoney.setBackgroundResource(R.drawable.keyboard_select_dialog);
            selectBarMode = 1;
            tvjijian.setVisibility(View.VISIBLE);
            spinnerjjNumber.setVisibility(View.VISIBLE);
            if (enableMoLing == 1) {
                imgEnable.setBackgroundResource(R.drawable.open);
                keyMolingView.setVisibility(View.VISIBLE);
                valueMolingView.setVisibility(View.VISIBLE);
                keyPrecisionView.setVisibility(View.VISIBLE);
                valuePrecisionView.setVisibility(View.VISIBLE);
            } else {
                imgEnable.setBackgroundResource(R.drawable.close);
                keyMolingView.setVisibility(View.GONE);
                valueMolingView.setVisibility(View.GONE);
                keyPrecisionView.setVisibility(View.GONE);
                valuePrecisionView.setVisibility(View.GONE);
            }
        }

        // Cleared first so that running setUpView again does not append the two rules a second
        // time.
        ruleValues.clear();
        ruleValues.add("22AAAAAXXXXXC");
        ruleValues.add("27AAAAAXXXXXC");
        ruleView.setAdapter(new SpinnerArrayAdapter(getContext(), ruleValues.toArray(new String[ruleValues.size()])));
        ruleView.setSelection(config.getBarCodeRule(),true);


        if (selectBarMode == 1 && enableMoLing == 1) {
            imgEnable.setBackgroundResource(R.drawable.open);
            keyMolingView.setVisibility(View.VISIBLE);
            valueMolingView.setVisibility(View.VISIBLE);
            keyPrecisionView.setVisibility(View.VISIBLE);
            valuePrecisionView.setVisibility(View.VISIBLE);
        }

        // Both truncation spinners are filled even when hidden, so they already show the saved
        // rule and precision when weight mode or truncation is turned on later.
        valueMolingView.setAdapter(new SpinnerArrayAdapter(getContext(), getResources().getStringArray(R.array.moling_rule)));
        valueMolingView.setSelection(rule,true);

        valuePrecisionView.setAdapter(new SpinnerArrayAdapter(getContext(), getResources().getStringArray(R.array.moling_precision)));
        valuePrecisionView.setSelection(precision,true);


        //HSJ 版本隐藏部分视图

        if(FlavorUtil.isHSJ()){
            mView_key_barcode_mode.setVisibility(View.GONE);
            mView_key_barcode_rule.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mView_view_line.getLayoutParams();
            params.rightMargin = 0;
            mView_view_line.setLayoutParams(params);
        }

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerViewCustom.setLayoutManager(manager);


        // The four default prefixes are used only when nothing is stored and the list was never
        // marked as modified. Otherwise the stored string is split on commas, so "27,22" gives two
        // rows.
        boolean modify = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "is_modify_bar", false);
        String string = SharedPreferencesUtil.getString(getContext(), "barcode_prefix");
        if (BaseUtil.isNull(string) && !modify) {
            customList = new ArrayList<>();
            customList.add("27");
            customList.add("22");
            customList.add("21");
            customList.add("20");
        } else {
            String[] split = string.split(",");
            List<String> strings = Arrays.asList(split);
            customList = new ArrayList<>(strings);
            // A stored string such as "," splits into an empty array. One blank entry is then
            // added so the adapter still has a row to edit.
            if (customList.isEmpty()) {
                customList.add("");
            }
        }

        open13 = SharedPreferencesUtil.getBoolean(getContext(), "toggle13");
        open18 = SharedPreferencesUtil.getBoolean(getContext(), "toggle18");

        // These calls run before the text watchers below are attached, so filling the length
        // fields here does not trigger the cross-checks.
        setEdBar13Len(open13);
        setEdBar18Len(open18);

        // Toggle taps are not guarded by `first`. Each tap flips the state and persists it through
        // the setter.
        imgToggle13Len.setOnClickListener(view -> {
            open13 = !open13;
            setEdBar13Len(open13);
        });
        imgToggle18Len.setOnClickListener(view -> {
            open18 = !open18;
            setEdBar18Len(open18);
        });

        // Checks the 13-digit extra length against the 18-digit one on every edit. If the other
        // field is empty or not a number, 0 is used in its place.
        edBar13Len.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {

                int bar18Len;
                try {
                    bar18Len = Integer.parseInt(edBar18Len.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    bar18Len = 0;
                }


                try {
                    int bar13Len = Integer.parseInt(editable.toString());
                    // Values above 255 are cleared with a toast. Clearing the field fires this
                    // watcher again with empty text, which fails to parse and is ignored.
                    if (bar13Len > 255) {
                        edBar13Len.setText("");
                        AppHandler.showUIToast("不能超过255");
                        return;
                    }
                    // Rejects a length that makes both codes equally long. For example, with
                    // bar18Len 0, entering 5 gives 5 + 13 = 0 + 18, so the field is cleared.
                    if (bar13Len + 13 == bar18Len + 18) {
                        AppHandler.showUIToast("13位条码长度不能扩展到18位条码长度");
                        edBar13Len.setText("");
                    } else {
                        // "bar13_klen" changes only for values that pass both checks.
                        SharedPreferencesUtil.putInt(getContext(), "bar13_klen", bar13Len);
                    }
                } catch (NumberFormatException e) {

                    e.printStackTrace();
                }
            }
        });

        // Mirror of the 13-digit watcher. For example, with bar13Len 10, entering 5 gives 10 + 13
        // = 5 + 18, so the field is cleared and "bar18_klen" keeps its old value.
        edBar18Len.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {

                int bar13Len;
                try {
                    bar13Len = Integer.parseInt(edBar13Len.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    bar13Len = 0;
                }


                try {
                    int bar18Len = Integer.parseInt(editable.toString());
                    if (bar18Len > 255) {
                        AppHandler.showUIToast("不能大于255");
                        edBar18Len.setText("");
                        return;
                    }
                    if (bar13Len + 13 == bar18Len + 18) {
                        AppHandler.showUIToast("18位条码长度不能扩展到13位条码长度");
                        edBar18Len.setText("");
                    } else {
                        SharedPreferencesUtil.putInt(getContext(), "bar18_klen", bar18Len);
                    }
                } catch (NumberFormatException e) {

                    e.printStackTrace();
                }
            }
        });

        customPrepackAdapter = new CustomPrepackAdapter(customList);
        recyclerViewCustom.setAdapter(customPrepackAdapter);

        // Adds a 10 dp gap between prefix rows. The dp value is converted to pixels first.
        recyclerViewCustom.addItemDecoration(new CommonItemDecoration(0,  ConvertUtils.dp2px(10)));

        // Selection events raised by the setSelection calls above, and any taps in the first 800
        // ms, arrive while `first` is still true and are dropped. After that, every handler
        // persists normally.
        AppHandler.getUIHandler().postDelayed(() -> {
            first = false;
        },800);
    }

    /**
     * Persists the toggle whenever it is called. Closing uses INVISIBLE, so the row keeps its
     * layout space and the stored length is not erased.
     */
    private void setEdBar18Len(boolean open) {
        SharedPreferencesUtil.putBoolean(getContext(), "toggle18", open);
        if (open) {
            imgToggle18Len.setBackgroundResource(R.drawable.open);
            edBar18Len.setVisibility(View.VISIBLE);
            wei18.setVisibility(View.VISIBLE);
            int bar18Len = SharedPreferencesUtil.getInt(getContext(), "bar18_klen");
            // Once the watcher is attached, this setText runs the checks again, so a saved length
            // that now clashes with the other field is cleared.
            edBar18Len.setText(String.valueOf(bar18Len));
        } else {
            imgToggle18Len.setBackgroundResource(R.drawable.close);
            edBar18Len.setVisibility(View.INVISIBLE);
            wei18.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same as setEdBar18Len, but for the 13-digit toggle, "toggle13" and "bar13_klen".
     */
    private void setEdBar13Len(boolean open) {
        SharedPreferencesUtil.putBoolean(getContext(), "toggle13", open);
        if (open) {
            imgToggle13Len.setBackgroundResource(R.drawable.open);
            edBar13Len.setVisibility(View.VISIBLE);
            wei13.setVisibility(View.VISIBLE);
            int bar13Len = SharedPreferencesUtil.getInt(getContext(), "bar13_klen");
            edBar13Len.setText(String.valueOf(bar13Len));
        } else {
            imgToggle13Len.setBackgroundResource(R.drawable.close);
            edBar13Len.setVisibility(View.INVISIBLE);
            wei13.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_weighter_bar;
    }


    @Override
    protected void setUpData() {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        barIPView.setLayoutManager(layoutManager);
        ipAdapter = new BarWeightIPAdapter();
        barIPView.setAdapter(ipAdapter);

        ipAdapter.setOnBarCodeOptCallback(new BarWeightIPAdapter.OnBarCodeOptCallback() {
            @Override
            public void onAdd() {

                // The add screen is opened without arguments. This fragment is passed to
                // addFragmentList under index 3 with the same title before loadFragment shows the
                // new screen.
                if (agent) {
                    DialogShowManager.show(getString(R.string.no_register_no_goods), getContext());
                } else {
                    LogUtil.D("add config");

                    PosMainActivity activity = (PosMainActivity) getActivity();
                    String title = getString(R.string.add_scheme);
                    BarcodeWeighterAddFragment addFragment = new BarcodeWeighterAddFragment();
                    //打开附带标签的界面
                    Objects.requireNonNull(activity).addFragmentList(3, BarcodeWeighterFragment.this, title);
                    activity.loadFragment(addFragment, title);
                }
            }

            @Override
            public void onDel(BwConfig config) {
                // Deletion only happens after the user confirms. The dialog is dismissed before
                // delScale shows its own progress dialog.
                TipDialog tipDialog = new TipDialog(Objects.requireNonNull(getContext()));
                tipDialog.show();
                tipDialog.setTitle(getString(R.string.tips));
                tipDialog.setContent(getString(R.string.sure_delete_current_scheme));
                tipDialog.setOKText(getString(R.string.ok));
                tipDialog.setOnClickOk(view -> {
                    tipDialog.dismiss();
                    delScale(config);
                });

                tipDialog.setOnClickCancel(view -> {
                    tipDialog.dismiss();
                });
            }

            @Override
            public void onUpdate(BwConfig config) {
                // Opens the same add screen as onAdd, but with the chosen config attached as a
                // Serializable under the key "config".
                if (agent) {
                    DialogShowManager.show(getString(R.string.no_register_no_goods), getContext());
                } else {
                    PosMainActivity activity = (PosMainActivity) getActivity();
                    String title = getString(R.string.add_scheme);
                    BarcodeWeighterAddFragment addFragment = new BarcodeWeighterAddFragment();

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("config", config);

                    addFragment.setArguments(bundle);

                    //打开附带标签的界面
                    Objects.requireNonNull(activity).addFragmentList(3, BarcodeWeighterFragment.this, title);
                    activity.loadFragment(addFragment, title);
                }
            }

            @Override
            public void onTransfer(BwConfig config) {
                LogUtil.D("transfer");
                if (agent) {
                    DialogShowManager.show(getString(R.string.no_register_no_goods), getContext());
                } else {
                    // Pushes the single chosen config to its scale through downPlu.
                    downPlu(config);
                }
            }
        });

        loadConfigs();

        ScaleManager.checkExceptionScaleInfo();
    }

    /**
     * Runs the selectConfigs query in the task's doWork and applies the result in onSuccess.
     * configList and the grid get the same list. A failed or cancelled task is ignored, so both
     * keep their previous contents.
     */
    private void loadConfigs() {

        // 加载所有配置
        CtrlTask<List<BwConfig>> task = new CtrlTask<>(new CtrlTask.ICtrlWork<List<BwConfig>>() {
            @Override
            public CtrlResult<List<BwConfig>> doWork() {
                BarcodeWeighterDb db = new BarcodeWeighterDb(ApplicationUtil.getApp());
                return CtrlResult.createSuccessResult(db.selectConfigs());
            }
        }, new CtrlTask.ICtrlResp<List<BwConfig>>() {
            @Override
            public void onSuccess(CtrlResult<List<BwConfig>> result) {
                configList = result.getData();
                ipAdapter.setData(result.getData());
            }

            @Override
            public void onFailOrCancel(CtrlResult<List<BwConfig>> result) {

            }
        });
        task.exec();

    }

    /**
     * Flips truncation and shows or hides its two rows to match, then writes the new 0 or 1 to
     * position 10 of "sale_config_other".
     */
    @OnClick({R.id.key_maling_mode})
    public void onEnableClick() {
        if (first){
            return;
        }
        if (enableMoLing == 0) {
            imgEnable.setBackgroundResource(R.drawable.open);
            enableMoLing = 1;
            keyMolingView.setVisibility(View.VISIBLE);
            valueMolingView.setVisibility(View.VISIBLE);
            keyPrecisionView.setVisibility(View.VISIBLE);
            valuePrecisionView.setVisibility(View.VISIBLE);
        } else {
            imgEnable.setBackgroundResource(R.drawable.close);
            enableMoLing = 0;
            keyMolingView.setVisibility(View.GONE);
            valueMolingView.setVisibility(View.GONE);
            keyPrecisionView.setVisibility(View.GONE);
            valuePrecisionView.setVisibility(View.GONE);
        }
        SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "sale_config_other", saveConfigOther(10, enableMoLing));
    }

    /**
     * Saves the truncation rule index at position 11 of "sale_config_other".
     */
    void onMoLingClick(int position) {
        if (first){
            return;
        }
        rule = position;
        SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "sale_config_other", saveConfigOther(11, rule));
    }

    /**
     * Saves the price-method index (0 to 2) under "price_bar_18".
     */
    void onvalueSaleClick(int position) {
        if (first){
            return;
        }
       pricePos = position;
        SharedPreferencesUtil.putInt(getContext(),"price_bar_18",position);
    }
    /**
     * Saves the two piece-count spinners under "jj_number" and "jj_number18".
     */
    void onjjClick(int position) {
        if (first){
            return;
        }
        jjNumber = position;
        SharedPreferencesUtil.putInt(ApplicationUtil.getApp(),"jj_number",jjNumber);
    }
    void onjj18Click(int position) {
        if (first){
            return;
        }
        jjNumber18 = position;
        SharedPreferencesUtil.putInt(ApplicationUtil.getApp(),"jj_number18",jjNumber18);
    }

    /**
     * spinnerMoney holds the money list in mode 0 and the weight list in mode 1, so the position
     * goes to "bar_money" or "bar_weight13" to match the list being shown.
     */
    void onbar13Click(int position) {
        if (first){
            return;
        }
        if (selectBarMode == 0) {
            money13 = position;
            SharedPreferencesUtil.putInt(ApplicationUtil.getApp(),"bar_money",money13);
        } else {
            weight13 = position;
            SharedPreferencesUtil.putInt(ApplicationUtil.getApp(),"bar_weight13",weight13);
        }
    }
        /**
         * When rule18 is 0, spinnerMoney18 holds the money list, so its position is saved as
         * money18. When rule18 is 1, it holds the weight list and the position is saved as
         * weight18.
         */
        void onbar18Click(int position) {
        if (first){
            return;
        }
        if (rule18 == 0) {
            money18 = position;
            SharedPreferencesUtil.putInt(ApplicationUtil.getApp(),"bar_money18",money18);
        } else {
            weight18 = position;
            SharedPreferencesUtil.putInt(ApplicationUtil.getApp(),"bar_weight18",weight18);
        }
    }

    /**
     * Counterpart for spinnerWeight18: it holds the money list only when rule18 is 1.
     */
    void onbarweight18Click(int position) {
        if (first){
            return;
        }
        if (rule18 == 1) {
            money18 = position;
            SharedPreferencesUtil.putInt(ApplicationUtil.getApp(),"bar_money18",money18);
        } else {
            weight18 = position;
            SharedPreferencesUtil.putInt(ApplicationUtil.getApp(),"bar_weight18",weight18);
        }
    }

    /**
     * Saves the truncation precision index at position 12 of "sale_config_other".
     */
    public void onPrecisionClick(int position) {
        if (first){
            return;
        }
        precision = position;
        SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "sale_config_other", saveConfigOther(12, precision));
    }


    /**
     * Returns the stored settings string with the character at `index` replaced by the decimal
     * text of `result`. If nothing is stored, Constants.CONFIG_OTHER is used as the base.
     * Positions stay aligned only when result is a single digit (0 to 9) and index is less than
     * the string length.
     */
    private String saveConfigOther(int index, int result) {
        String string = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "sale_config_other");

        StringBuilder sb = new StringBuilder();
        if (string.isEmpty()) {
            string = Constants.CONFIG_OTHER;
        }
        // Example: for "1000000000000" with index 10 and result 1, this gives "1000000000" + "1" +
        // "00", which is "1000000000100".
        sb.append(string.substring(0, index)).append(result).append(string.substring(index + 1, string.length()));
        return sb.toString();

    }

    /**
     * Shows a wait dialog that cannot be dismissed and has no buttons, then sends one config.
     * Either callback turns the dialog into a confirm dialog whose OK button closes it, showing
     * success text or the error message.
     */
    private void downPlu(BwConfig bwConfig) {
        LogUtil.I("一键下发downPlu bwConfig : " + bwConfig.toString());
        TipDialog tipDialog = new TipDialog(Objects.requireNonNull(getContext()));
        tipDialog.setCancelable(false);
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.setCouldCancelByKeyboard(false);
        tipDialog.show();
        tipDialog.setNoneBtnStyle();
        tipDialog.setContent(getString(R.string.push_plu_goods_wait));
        new BarWeighterManager(new BarWeighterManager.PluSendCallback() {
            @Override
            public void onSuccess() {
                //控件变化
                tipDialog.setConfirmStyle();
                tipDialog.setContent(getString(R.string.plu_push_succeed));
                tipDialog.setOnClickOk(view -> tipDialog.dismiss());
            }

            @Override
            public void onError(String msg, int status) {
                tipDialog.setConfirmStyle();
                tipDialog.setContent(msg);
                tipDialog.setOnClickOk(view -> tipDialog.dismiss());
            }
        }).sendPlu(bwConfig);
    }

    /**
     * Saves the barcode-rule index (0 or 1, matching ruleValues) at position 1 of
     * "sale_config_other".
     */
    void ruleOnClick(int position) {
        if (first){
            return;
        }
        selectBarRule = position;
        SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "sale_config_other", saveConfigOther(1, selectBarRule));
    }

    /**
     * Switches the 13-digit field to money. spinnerMoney is given the money list at money13, and
     * the truncation and piece-count rows are hidden. "0" is written at position 0.
     */
    @OnClick(R.id.btn_money)
    void moneyOnclick() {
        if (first){
            return;
        }
        selectBarMode = 0;
        tvMoneyAndWeight.setText(getString(R.string.amount_money));
        spinnerMoney.setAdapter(new SpinnerArrayAdapter(getContext(), getResources().getStringArray(R.array.bar_money13)));
        spinnerMoney.setSelection(money13,true);
        btnMoney.setBackgroundResource(R.drawable.bg_select);
        btnWeight.setBackgroundResource(R.drawable.keyboard_select_dialog);
        keyMolingView.setVisibility(View.GONE);
        valueMolingView.setVisibility(View.GONE);
        keyPrecisionView.setVisibility(View.GONE);
        valuePrecisionView.setVisibility(View.GONE);
        tvjijian.setVisibility(View.GONE);
        spinnerjjNumber.setVisibility(View.GONE);
        SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "sale_config_other", saveConfigOther(0, selectBarMode));
    }

    /**
     * Switches to weight mode and shows the piece-count row. The truncation rows are shown only
     * when enableMoLing is 1; otherwise they stay as they were, which is hidden when coming from
     * money mode. "1" is written at position 0.
     */
    @OnClick(R.id.btn_weight)
    void weightOnclick() {
        if (first){
            return;
        }
        selectBarMode = 1;
        tvMoneyAndWeight.setText(getString(R.string.weight));
        spinnerMoney.setAdapter(new SpinnerArrayAdapter(getContext(), getResources().getStringArray(R.array.bar_weight)));
        spinnerMoney.setSelection(weight13,true);
        btnWeight.setBackgroundResource(R.drawable.bg_select);
        btnMoney.setBackgroundResource(R.drawable.keyboard_select_dialog);
        tvjijian.setVisibility(View.VISIBLE);
        spinnerjjNumber.setVisibility(View.VISIBLE);

        if (enableMoLing == 1) {
            imgEnable.setBackgroundResource(R.drawable.open);
            keyMolingView.setVisibility(View.VISIBLE);
            valueMolingView.setVisibility(View.VISIBLE);
            keyPrecisionView.setVisibility(View.VISIBLE);
            valuePrecisionView.setVisibility(View.VISIBLE);
        }
        SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "sale_config_other", saveConfigOther(0, selectBarMode));
    }

        /**
         * Sets the money-first order. spinnerMoney18 gets the money list at money18,
         * spinnerWeight18 gets the weight list at weight18, and the labels match. rule18 is saved
         * as 0.
         */
        @OnClick(R.id.btn_money18)
        void money18Onclick() {
            if (first){
                return;
            }
        rule18 = 0;
        tvMoney18.setText(getString(R.string.amount_money));
        tvWeight18.setText(getString(R.string.weight));
        btnMoneyAndWeight.setBackgroundResource(R.drawable.bg_select);
        btnWeightAndMoney.setBackgroundResource(R.drawable.keyboard_select_dialog);
        spinnerMoney18.setAdapter(new SpinnerArrayAdapter(getContext(),getResources().getStringArray(R.array.bar_money13)));
        spinnerMoney18.setSelection(money18,true);
        spinnerWeight18.setAdapter(new SpinnerArrayAdapter(getContext(),getResources().getStringArray(R.array.bar_weight)));
        spinnerWeight18.setSelection(weight18,true);
        SharedPreferencesUtil.putInt(getContext(), "rule_bar_18", rule18);
    }

    /**
     * Sets the weight-first order. The two spinners and labels swap lists, but money18 and
     * weight18 keep their values. rule18 is saved as 1.
     */
    @OnClick(R.id.btn_weight18)
    void weight18Onclick() {
        if (first){
            return;
        }
        rule18 = 1;
        tvWeight18.setText(getString(R.string.amount_money));
        tvMoney18.setText(getString(R.string.weight));
        btnWeightAndMoney.setBackgroundResource(R.drawable.bg_select);
        btnMoneyAndWeight.setBackgroundResource(R.drawable.keyboard_select_dialog);
        spinnerWeight18.setAdapter(new SpinnerArrayAdapter(getContext(),getResources().getStringArray(R.array.bar_money13)));
        spinnerWeight18.setSelection(money18,true);
        spinnerMoney18.setAdapter(new SpinnerArrayAdapter(getContext(),getResources().getStringArray(R.array.bar_weight)));
        spinnerMoney18.setSelection(weight18,true);
        SharedPreferencesUtil.putInt(getContext(), "rule_bar_18", rule18);
    }
    /**
     * Pushes every loaded config in one call. It needs a successful loadConfigs first, and uses
     * the same locked wait dialog as downPlu.
     */
    @OnClick(R.id.down_all)
    public void downAll() {
        if (agent) {
            DialogShowManager.show(getString(R.string.no_register_no_goods), getContext());
        } else {
            if (configList == null || configList.isEmpty()) {
                DialogShowManager.show(getString(R.string.please_add_bar_code_setting), getContext());
            } else {
                LogUtil.I("全部下发");
                TipDialog tipDialog = new TipDialog(Objects.requireNonNull(getContext()));
                tipDialog.setCancelable(false);
                tipDialog.setCanceledOnTouchOutside(false);
                tipDialog.setCouldCancelByKeyboard(false);
                tipDialog.show();
                tipDialog.setNoneBtnStyle();
                tipDialog.setContent(getString(R.string.push_plu_goods_wait));
                new BarWeighterManager(new BarWeighterManager.PluSendCallback() {
                    @Override
                    public void onSuccess() {
                        //控件变化
                        tipDialog.setConfirmStyle();
                        tipDialog.setContent(getString(R.string.plu_push_succeed));
                        tipDialog.setOnClickOk(view -> tipDialog.dismiss());
                    }

                    @Override
                    public void onError(String msg, int status) {
                        tipDialog.setConfirmStyle();
                        tipDialog.setContent(msg);
                        tipDialog.setOnClickOk(view -> tipDialog.dismiss());
                    }
                }).sendAllPlu(configList);
            }
        }
    }
    /**
     * Deletes one config through ScaleManager while a progress dialog is shown. On success the
     * grid is reloaded from the database. On failure the result's message is shown and the list is
     * left unchanged.
     */
    private void delScale(BwConfig config) {
        //显示进度条
        ProgressBarDialog pbDlg = new ProgressBarDialog(Objects.requireNonNull(getActivity()));
        pbDlg.show();

        ScaleManager.asyncDelScale(config, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                pbDlg.dismiss();
                //重新加载下数据
                loadConfigs();
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                pbDlg.dismiss();
                DialogShowManager.show(result.getRespMsg(), getContext());
            }
        });
    }

    /**
     * Re-queries the configs and refreshes the grid. It relies on setUpData having created
     * ipAdapter.
     */
    public void reload() {
        loadConfigs();
    }

}
