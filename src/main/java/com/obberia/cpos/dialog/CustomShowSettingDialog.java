/*
 * Lets the user choose how many goods show per row, a goods font size and a goods display mode,
 * and hands the result to a DialogClickListener. Column count and font size are kept as indexes
 * into the string arrays area_goods_cols and area_goods_fontsize. They start from
 * BaseUtil.getColumnAndFontSize or the defaults and appear on screen as the array values, with the
 * helper methods converting between index and value. The display mode is the spinner position,
 * seeded from the sale config. OK validates the typed font size, turns both values back into
 * indexes and reports them. Close only reports a cancel, and neither button dismisses the dialog
 * itself.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.obberia.bean.ConfigBean;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.SpinnerArrayAdapter;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.util.BaseUtil;

public class CustomShowSettingDialog extends BaseDialog implements
        Spinner.OnItemSelectedListener, View.OnClickListener {

    private Button but_close, but_ok;
    private TextView tv_btn_add, tv_btn_sub, tv_line_count;
    private EditText ed_font_size;
    /**
     * Indexes, not values: mColsIndex into area_goods_cols and mFontSizeIndex into
     * area_goods_fontsize.
     */
    private int mColsIndex, mFontSizeIndex;
    private Spinner spinnerGoodsShow;
    private DialogClickListener mOnDialogClickListener;
    /**
     * Array positions used when no saved pair exists, not a column count or point size themselves.
     */
    private static final int DEFAULT_COLS_POS = 4;
    private static final int DEFAULT_FONT_POS = 20;
    /**
     * Spinner position of the display mode; position 2 hides the per-row count controls.
     */
    private int mGoodsShowMode;

    private ConfigBean configBean;
    private LinearLayout ll_line_count;//商品每行展示数量

    public void setOnDialogClickListener(DialogClickListener onDialogClickListener) {
        this.mOnDialogClickListener = onDialogClickListener;
    }

    public interface DialogClickListener {
        void onDialogOKClick(DialogInterface dialog, View v, int mColsIndex, int mFontSizeIndex, int mGoodsShowMode);
        void onDialogCancelClick(DialogInterface dialogInterface, View v);
    }

    public CustomShowSettingDialog(Context context) {
        this(context, R.style.Transparent );
    }

    public CustomShowSettingDialog(Context context, int themeResId) {
        super(context,themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_custom_show_setting);
        configBean = BaseUtil.getSaleConfig();
        ll_line_count= (LinearLayout) findViewById(R.id.ll_line_count);
        but_close = (Button) findViewById(R.id.but_close);
        but_close.setOnClickListener(this);
        but_ok = (Button) findViewById(R.id.but_ok);
        but_ok.setOnClickListener(this);
        tv_btn_sub = (TextView) findViewById(R.id.tv_btn_sub);
        tv_btn_sub.setOnClickListener(this);
        tv_btn_add = (TextView) findViewById(R.id.tv_btn_add);
        tv_btn_add.setOnClickListener(this);
        tv_line_count = (TextView) findViewById(R.id.tv_line_count);

        ed_font_size = (EditText) findViewById(R.id.ed_font_size);

        // rid[0] is the saved column index and rid[1] the saved font size index.
        int[] rid = BaseUtil.getColumnAndFontSize();
        if (rid!=null){
            mColsIndex = rid[0];
            mFontSizeIndex = rid[1];
        }else {
            mColsIndex = DEFAULT_COLS_POS;
            mFontSizeIndex = DEFAULT_FONT_POS;
        }
        tv_line_count.setText(String.valueOf(colsIndex2Value(mColsIndex)));
        ed_font_size.setText(String.valueOf(fountSizeIndex2Value(mFontSizeIndex)));

        mGoodsShowMode = configBean.getGoodsVisible();

        mGoodsShowMode =  configBean.getGoodsVisible();


        spinnerGoodsShow = findViewById(R.id.spinner_commodity_isShow);
        spinnerGoodsShow.setAdapter(new SpinnerArrayAdapter(getContext(),getContext().getResources().getStringArray(R.array.commodity_isShow)));
        // The saved mode is used directly as a spinner position, so it has to be a valid index
        // into commodity_isShow.
        spinnerGoodsShow.setSelection(mGoodsShowMode,true);
        spinnerGoodsShow.setOnItemSelectedListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_close:
                if (mOnDialogClickListener != null) {
                    // Only the listener hears about it; the dialog stays open unless the listener
                    // dismisses it.
                    mOnDialogClickListener.onDialogCancelClick(this, v);

                }
                break;
            case R.id.but_ok:
                if (mOnDialogClickListener != null) {
                    // Empty or non-numeric text falls back to 20. A value outside 12 to 30, for
                    // example "35", shows a toast and changes nothing.
                    int tmp = getIntByStr(ed_font_size
                            .getText().toString().trim(), 20);
                    if (tmp<12 || tmp>30){
                        AppHandler.showUIToast(getContext().getString(R.string.font_size_message));
                        return;
                    }
                    // A size from 12 to 30 that is not in the array maps to index DEFAULT_FONT_POS
                    // - 12, which is 8.
                    mFontSizeIndex = fountSizeValue2Index(tmp);
                    LogUtil.D("mFontSizeIndex: "+mFontSizeIndex);

                    tmp = getIntByStr(tv_line_count
                            .getText().toString().trim(), 4);
                    // The label only ever holds text produced by colsIndex2Value, so the lookup
                    // normally matches; an unmatched value gives index 2.
                    mColsIndex = colsValue2Index(tmp);
                    mOnDialogClickListener.onDialogOKClick(this, v, mColsIndex, mFontSizeIndex,mGoodsShowMode);

                }

                break;

            case R.id.tv_btn_add:
                // The step is allowed only while the shown value is under 7; the label is
                // refreshed even when the index did not move.
                if (colsIndex2Value(mColsIndex) < 7){
                    mColsIndex++;
                }
                tv_line_count.setText(String.valueOf(colsIndex2Value(mColsIndex)));
                break;

            case R.id.tv_btn_sub:
                // The mirror of add: the index drops only while the shown value is above 2.
                if (colsIndex2Value(mColsIndex) > 2){
                    mColsIndex--;
                }
                tv_line_count.setText(String.valueOf(colsIndex2Value(mColsIndex)));
                break;
        }

    }

    /**
     * A null, blank, non-numeric or overflowing string is logged and yields defaultValue.
     */
    private int getIntByStr(String strNum,int defaultValue){
        int rValue=defaultValue;
        try {
            rValue =Integer.parseInt(strNum);
        }catch (Exception e){
            LogUtil.E("格式化数字出错： "+"字符串: "+strNum+"  msg: "+e.getMessage());
            e.printStackTrace();
        }
        return rValue;
    }

    /**
     * An index past the array's end gives 20, and an unparseable entry gives 8; the index must not
     * be negative.
     */
    private int fountSizeIndex2Value(int index) {
        String[] fount_array = getContext().getResources().getStringArray(
                R.array.area_goods_fontsize);
        if (index > fount_array.length - 1) {
            return 20;
        }
        return getIntByStr(fount_array[index],8);
    }

    /**
     * Returns the first position whose parsed entry equals value; with no match it returns 8.
     */
    private int fountSizeValue2Index(int value) {
        String[] fount_array = getContext().getResources().getStringArray(
                R.array.area_goods_fontsize);
        for (int i = 0; i < fount_array.length; i++) {
            if (value == getIntByStr(fount_array[i],20)) {
                return i;
            }
        }
        return DEFAULT_FONT_POS - 12;
    }

    /**
     * An index past the array's end gives 4, as does an unparseable entry; the index must not be
     * negative.
     */
    private int colsIndex2Value(int index) {
        String[] cols_array = getContext().getResources().getStringArray(
                R.array.area_goods_cols);
        if (index > cols_array.length - 1) {
            return 4;
        }
        return getIntByStr(cols_array[index],4);
    }

    /**
     * Returns the first position whose parsed entry equals value; with no match it returns 2.
     */
    private int colsValue2Index(int value) {
        String[] cols_array = getContext().getResources().getStringArray(R.array.area_goods_cols);
        for (int i = 0; i < cols_array.length; i++) {
            if (value == getIntByStr(cols_array[i],4)) {
                return i;
            }
        }
        return 2;
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        switch (parent.getId()){

            case R.id.spinner_commodity_isShow:
                // Position 2 hides the per-row count row and any other position shows it; the
                // position is stored now and reported only on OK.
                if (position==2){
                    ll_line_count.setVisibility(View.GONE);
                }else {
                    ll_line_count.setVisibility(View.VISIBLE);
                }
                mGoodsShowMode = position;
                break;
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
