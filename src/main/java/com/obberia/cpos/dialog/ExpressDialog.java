/*
 * Collects a courier choice and a numeric tracking entry: a spinner filled from R.array.express
 * picks the courier, and an on-screen keypad builds the number one character at a time in
 * editTextNumber. Callers show the dialog, then call setOkOnClick and setDotText or setXText, and
 * read the result with getNumber, getSpinnerExpress and getExpress. Those setters touch views
 * found in onCreate, which Android runs on the first show(), so they must come after it.
 * getExpress turns a spinner position into a fixed code string.
 */
package com.obberia.cpos.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.cpos.adapter.SpinnerArrayAdapter;

/**
 * @Function: 添加物流信息
 */
public class ExpressDialog extends Dialog {
    private Button btnCancel ;
    private TextView btnOk;
    private TextView changeAbleView;
    private EditText editTextNumber;
    private EditText hidedMemCardView;
    private TextView titleView;
    private Spinner spinnerExpress;
    private TextView tvFaceMember;

    public ExpressDialog(Context context) {
        this(context, R.style.Transparent);
    }

    public ExpressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_express);
        // Setting FLAG_ALT_FOCUSABLE_IM on this focusable window stops it from working with the
        // input method, so the system soft keyboard stays hidden and digits come from the keypad
        // buttons.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        spinnerExpress = (Spinner) findViewById(R.id.spinner_express);
        // Items come from the string array in its order, so spinner position i is the same index
        // that getExpress switches on; reordering the array moves every courier onto a different
        // code.
        spinnerExpress.setAdapter(new SpinnerArrayAdapter(getContext(), getContext().getResources().getStringArray(R.array.express)));
        // Preselects position 0, which has no case in getExpress and so yields the default code
        // until the user picks a courier.
        spinnerExpress.setSelection(0, true);

        hidedMemCardView = (EditText) findViewById(R.id.card_no_mem_hide);
        titleView = (TextView) findViewById(R.id.textView_title);
        editTextNumber = (EditText) findViewById(R.id.editText_guqing);
        btnCancel = (Button) findViewById(R.id.btn_guqing_cancel);
        changeAbleView= (Button) findViewById(R.id.btn_guqing_point);
        Button clear = (Button) findViewById(R.id.btn_guqing_clear);
        btnOk = (Button) findViewById(R.id.btn_guqing_br);
        Button zero = (Button) findViewById(R.id.btn_guqing_zero);
        Button one = (Button) findViewById(R.id.btn_guqing_one);
        Button two = (Button) findViewById(R.id.btn_guqing_two);
        Button three = (Button) findViewById(R.id.btn_guqing_three);
        Button four = (Button) findViewById(R.id.btn_guqing_four);
        Button five = (Button) findViewById(R.id.btn_guqing_five);
        Button six = (Button) findViewById(R.id.btn_guqing_six);
        Button senven = (Button) findViewById(R.id.btn_guqing_senven);
        Button eight = (Button) findViewById(R.id.btn_guqing_eight);
        Button nine = (Button) findViewById(R.id.btn_guqing_nine);
        // Each digit key appends its own digit through changeShowEdit; the key held in senven
        // sends 7.
        zero.setOnClickListener(v -> changeShowEdit(0, editTextNumber));
        one.setOnClickListener(v -> changeShowEdit(1, editTextNumber));
        two.setOnClickListener(v -> changeShowEdit(2, editTextNumber));
        three.setOnClickListener(v -> changeShowEdit(3, editTextNumber));
        four.setOnClickListener(v -> changeShowEdit(4, editTextNumber));
        five.setOnClickListener(v -> changeShowEdit(5, editTextNumber));
        six.setOnClickListener(v -> changeShowEdit(6, editTextNumber));
        senven.setOnClickListener(v -> changeShowEdit(7, editTextNumber));
        eight.setOnClickListener(v -> changeShowEdit(8, editTextNumber));
        nine.setOnClickListener(v -> changeShowEdit(9, editTextNumber));
        // Acts on the key's current label: "." is appended like a digit, "X" empties the whole
        // field, and any other label does nothing.
        changeAbleView.setOnClickListener(v -> {
            if (".".equals(changeAbleView.getText())) {//点击后输入"."
                changeShowEdit(changeAbleView.getText().toString(), editTextNumber);
            } else if ("X".equals(changeAbleView.getText())) {//点击后清空EditText的值
                editTextNumber.getText().clear();
            }
        });
        btnCancel.setOnClickListener(v -> dismiss());
        // Works as a backspace: "1234" becomes "123"; on an empty field nothing changes.
        clear.setOnClickListener(v -> {
            int size = editTextNumber.getText().toString().length();
            if (size >= 1) {
                editTextNumber.setText(editTextNumber.getText().toString().substring(0, size - 1));
            }
        });
    }

    /**
     * Puts the multipurpose key into decimal-point mode. Call it only after show(), since
     * changeAbleView is null until onCreate has run.
     */
    public void setDotText() {
        changeAbleView.setText(".");
    }

    /**
     * Puts the multipurpose key into clear-all mode; like setDotText, it needs onCreate to have
     * run.
     */
    public void setXText() {
        changeAbleView.setText("X");
    }

    /**
     * Appends no by string concatenation, so the int 5 and the string "5" give the same result:
     * "12" becomes "125". The whole text is replaced each time.
     */
    public void changeShowEdit(Object no, EditText editText) {
        editText.setText(editText.getText().toString() + no);
    }

    /**
     * Replaces any listener already on the OK key; btnOk is assigned in onCreate, so this must
     * come after show().
     */
    public void setOkOnClick(View.OnClickListener listener) {
        btnOk.setOnClickListener(listener);
    }
    /**
     * Returns the raw text, which may be empty or contain ".", without parsing it.
     */
    public String getNumber() {
        return editTextNumber.getText().toString();
    }
    /**
     * Returns the selected index, not the label, for use with getExpress.
     */
    public int getSpinnerExpress(){
        return spinnerExpress.getSelectedItemPosition();
    }
    /**
     * Maps positions 1 to 92 to fixed code strings, for example 1 gives "shunfeng" and 92 gives
     * "jd". When position comes from getSpinnerExpress, case i has to stay in step with entry i of
     * R.array.express.
     */
    public String getExpress(int position) {
        switch (position) {
         case  1:
             return "shunfeng";

         case  2:
             return "shentong";

         case  3:
             return "yunda";

         case  4:
             return "tiantian";

         case  5:
             return "yuantong";

         case  6:
             return "zhongtong";

         case  7:
             return "ems";

         case  8:
             return "huitongkuaidi";

         case  9:
             return "quanfengkuaidi";

         case  10:
             return "zhaijisong";

         case  11:
             return "aae";

         case  12:
             return "anjie";

         case  13:
             return "anxindakuaixi";

         case  14:
             return "biaojikuaidi";

         case  15:
             return "bht";

         case  16:
             return "baifudongfang";

         case  17:
             return "coe";

         case  18:
             return "changyuwuliu";

         case  19:
             return "datianwuliu";

         case  20:
             return "debangwuliu";

         case  21:
             return "dhl";

         case  22:
             return "dpex";

         case  23:
             return "dsukuaidi";

         case  24:
             return "disifang";

         case  25:
             return "fedex";

         case  26:
             return "feikangda";

         case  27:
             return "fenghuangkuaidi";

         case  28:
             return "feikuaida";

         case  29:
             return "guotongkuaidi";

         case  30:
             return "ganzhongnengda";

         case  31:
             return "guangdongyouzhengwuliu";

         case  32:
             return "gongsuda";

         case  33:
             return "hengluwuliu";

         case  34:
             return "huaxialongwuliu";

         case  35:
             return "haihongwangsong";

         case  36:
             return "haiwaihuanqiu";

         case  37:
             return "jiayiwuliu";

         case  38:
             return "jinguangsudikuaijian";

         case  39:
             return "jixianda";

         case  40:
             return "jiajiwuliu";

         case  41:
             return "jymwl";

         case  42:
             return "jindawuliu";

         case  43:
             return "jialidatong";

         case  44:
             return "jykd";

         case  45:
             return "kuaijiesudi";

         case  46:
             return "lianb";

         case  47:
             return "lianhaowuliu";

         case  48:
             return "longbanwuliu";

         case  49:
             return "lijisong";

         case  50:
             return "lejiedi";

         case  51:
             return "minghangkuaidi";

         case  52:
             return "meiguokuaidi";

         case  53:
             return "menduimen";

         case  54:
             return "ocs";

         case  55:
             return "peisihuoyunkuaidi";

         case  56:
             return "quanchenkuaidi";

         case  57:
             return "quanjitong";

         case  58:
             return "quanritongkuaidi";

         case  59:
             return "quanyikuaidi";

         case  60:
             return "rufengda";

         case  61:
             return "santaisudi";

         case  62:
             return "shenghuiwuliu";

         case  63:
             return "sue";

         case  64:
             return "shengfeng";

         case  65:
             return "saiaodi";

         case  66:
             return "tiandihuayu";

         case  67:
             return "tnt";

         case  68:
             return "ups";

         case  69:
             return "wanjiawuliu";

         case  70:
             return "wenjiesudi";

         case  71:
             return "wuyuan";

         case  72:
             return "wxwl";

         case  73:
             return "xinbangwuliu";

         case  74:
             return "xinfengwuliu";

         case  75:
             return "yafengsudi";

         case  76:
             return "yibangwuliu";

         case  77:
             return "youshuwuliu";

         case  78:
             return "youzhengguonei";

         case  79:
             return "youzhengguoji";

         case  80:
             return "yuanchengwuliu";

         case  81:
             return "yuanweifeng";

         case  82:
             return "yuanzhijiecheng";

         case  83:
             return "yuntongkuaidi";

         case  84:
             return "yuefengwuliu";

         case  85:
             return "yad";

         case  86:
             return "yinjiesudi";

         case  87:
             return "zhongtiekuaiyun";

         case  88:
             return "zhongyouwuliu";

         case  89:
             return "zhongxinda";

         case  90:
             return "zhimakaimen";

         case  91:
             return "annengwuliu";

         case  92:
             return "jd";

            // Reached for position 0, which onCreate preselects, and for negative values or
            // anything above 92.
            default:
         return "kong";
    }
    }
}
