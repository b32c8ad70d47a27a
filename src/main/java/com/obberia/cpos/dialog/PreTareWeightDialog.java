/*
 * Lets the user pick a tare weight from a grid. The grid starts with a fixed no-tare entry of 0,
 * followed by up to four preset weights read from SharedPreferences. The selected grid position is
 * kept both in choose and in the AtomicInteger index, so a caller can read getIndex() and look up
 * the pair in getData(). Calling setChoose before show sets the initial highlight, and the OK
 * action is attached through setOnCLickLoginOut once the dialog exists.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.obberia.cpos.R;
import com.obberia.cpos.adapter.PreTareWeightAdapter;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 预设皮重弹窗
 */
public class PreTareWeightDialog extends BaseDialog {

    /**
     * Each pair holds the label shown in the grid and the tare weight in kilograms; positions in
     * this list are what choose and index store.
     */
    private final List<Pair<String, Double>> mList = new ArrayList<>();

    public List<Pair<String, Double>> getData() {
        return mList;
    }

    private Button btnOk;


    private PreTareWeightDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public PreTareWeightDialog(Context context) {
        this(context, R.style.Transparent);
    }

    private int choose = 0;
    /**
     * Initialised from choose while it is still 0, so index starts at position 0, the no-tare
     * entry.
     */
    AtomicInteger index = new AtomicInteger(choose);

    /**
     * Keeps the plain field and the AtomicInteger in step; getIndex returns this same
     * AtomicInteger, so whoever holds it sees each later change.
     */
    public void setChoose(int choose) {
        this.choose = choose;
        this.index.set(choose);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pre_tare_weight);
        GridView view = findViewById(R.id.list_guige);

        Button btnCancel = findViewById(R.id.btn_standard_cancel);
        btnOk = findViewById(R.id.btn_standard_ok);
        // Runs before the adapter is built so the adapter starts with the full list.
        initData();
        PreTareWeightAdapter adapter = new PreTareWeightAdapter(getContext(), mList);
        view.setAdapter(adapter);

        view.setOnItemClickListener((parent, view1, position, id) -> {
            adapter.setChoose(position);
            setChoose(position);
            adapter.notifyDataSetChanged();
        });
        // Applies a choice set before show, or position 0 if none was set.
        adapter.setChoose(choose);
        setChoose(choose);


        btnCancel.setOnClickListener(v -> PreTareWeightDialog.this.dismiss());
        setOkView(btnOk);


    }

    /**
     * 添加默认的皮重，以及预设的四个皮重
     */
    private void initData() {
        mList.add(new Pair<>("无皮重", 0d));
        String tareValue1 = SharedPreferencesUtil.getString(getContext(), "pre_tare_weight_value_1");
        String tareValue2 = SharedPreferencesUtil.getString(getContext(), "pre_tare_weight_value_2");
        String tareValue3 = SharedPreferencesUtil.getString(getContext(), "pre_tare_weight_value_3");
        String tareValue4 = SharedPreferencesUtil.getString(getContext(), "pre_tare_weight_value_4");
        // A preset is skipped when BaseUtil.isNull reports it empty or when it is not above zero.
        // For stored values 1.5, empty, 0 and 2, the grid becomes 无皮重, 1.5kg皮重 and 2kg皮重 at
        // positions 0 to 2. A stored value that is not a number makes parseDouble throw
        // NumberFormatException.
        if (!BaseUtil.isNull(tareValue1) && Double.parseDouble(tareValue1) > 0) {
            mList.add(new Pair<>(tareValue1 + "kg皮重", Double.parseDouble(tareValue1)));
        }
        if (!BaseUtil.isNull(tareValue2) && Double.parseDouble(tareValue2) > 0) {
            mList.add(new Pair<>(tareValue2 + "kg皮重", Double.parseDouble(tareValue2)));
        }
        if (!BaseUtil.isNull(tareValue3) && Double.parseDouble(tareValue3) > 0) {
            mList.add(new Pair<>(tareValue3 + "kg皮重", Double.parseDouble(tareValue3)));
        }
        if (!BaseUtil.isNull(tareValue4) && Double.parseDouble(tareValue4) > 0) {
            mList.add(new Pair<>(tareValue4 + "kg皮重", Double.parseDouble(tareValue4)));
        }
    }

    public AtomicInteger getIndex() {
        return this.index;
    }


    /**
     * btnOk is found in onCreate, so this can be called only after the dialog has been shown.
     */
    public void setOnCLickLoginOut(View.OnClickListener onClickListener) {
        this.btnOk.setOnClickListener(onClickListener);
    }


}
