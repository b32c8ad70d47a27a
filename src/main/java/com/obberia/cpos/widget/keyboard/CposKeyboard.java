/*
 * A pop-up on-screen keyboard. It inflates a shared keyboard layout, hides the sections it does
 * not use, and types into its own edit field by appending one key's text at a time. A caps flag
 * decides whether letter keys add their upper or lower form, and a toggle key flips it. The OK key
 * hands the whole typed string to a registered CposKeyboardActionListener as a fuzzy query, while
 * the key-down and cancel keys dismiss the popup. The constructor must run findView before
 * onViewClicked, because the click listeners are attached to the fields that findView fills.
 */
package com.obberia.cpos.widget.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.obberia.cpos.R;

/**
 * 描述: 自定义键盘, 查询界面不支持的...不显示就行了
 */
public class CposKeyboard extends PopupWindow {
    /**
     * Starts false, so letter keys append lowercase until the toggle key is pressed. setContent
     * reads it to pick a case, and setCaps overwrites it.
     */
    private boolean isCaps;// 大写状态
    /**
     * The only text buffer that the keys write to. Within this class, only the delete key shortens
     * it, one character per press.
     */
    private EditText etContent;

    //CPOS 监听
    private CposKeyboardActionListener cposKeyboardActionListener;
    //无码商品
    private Button btn_no_code;

    private Button btnQ;
    private Button btnW;
    private Button btnE;
    private Button btnR;
    private Button btnT;
    private Button btnY;
    private Button btnU;
    private Button btnI;
    private Button btnO;
    private Button btnP;
    private Button btnA;
    private Button btnS;
    private Button btnD;
    private Button btnF;
    private Button btnG;
    private Button btnH;
    private Button btnJ;
    private Button btnK;
    private Button btnL;
    private Button btnTop;
    private Button btnZ;
    private Button btnX;
    private Button btnC;
    private Button btnV;
    private Button btnB;
    private Button btnN;
    private Button btnM;
    private Button btnShift;
    private Button btnTab;
    private Button btnXie;
    private Button btnStart;
    private Button btnSub;
    private Button btnAdd;
    private Button btnDelete;
    private Button btnOk;
    private Button btnSenven;
    private Button btnEight;
    private Button btnNine;
    private Button btnFour;
    private Button btnFive;
    private Button btnSix;
    private Button btnOne;
    private Button btnTwo;
    private Button btnThree;
    private Button btnZero;
    private Button btnPoint;
    private ImageView btnKeyDown;
    private Button btnCancel;

    public CposKeyboard(Context ctx) {
        super(ctx);
        // 通过LayoutInflater布局
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.include_keyboard, null);
        // 加载可以布局
        this.setContentView(view);

        // A fully transparent background, so only the inflated layout's own drawing shows around
        // the keys.
        this.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));

        // Being focusable lets the popup take input focus while shown. Being outside-touchable
        // lets a tap outside the popup close it.
        this.setFocusable(true);// 获取焦点
        this.setOutsideTouchable(true);

        // The order matters: onViewClicked calls setOnClickListener on these fields, so running it
        // before findView would hit null references.
        findView(view);
        onViewClicked();
    }

    private void findView(View view) {
        etContent = view.findViewById(R.id.editText_guqing);
        btnQ = view.findViewById(R.id.btn_Q);
        btnW = view.findViewById(R.id.btn_W);
        btnE = view.findViewById(R.id.btn_E);
        btnR = view.findViewById(R.id.btn_R);
        btnT = view.findViewById(R.id.btn_T);
        btnY = view.findViewById(R.id.btn_Y);
        btnU = view.findViewById(R.id.btn_U);
        btnI = view.findViewById(R.id.btn_I);
        btnO = view.findViewById(R.id.btn_O);
        btnP = view.findViewById(R.id.btn_P);
        btnA = view.findViewById(R.id.btn_A);
        btnS = view.findViewById(R.id.btn_S);
        btnD = view.findViewById(R.id.btn_D);
        btnF = view.findViewById(R.id.btn_F);
        btnG = view.findViewById(R.id.btn_G);
        btnH = view.findViewById(R.id.btn_H);
        btnJ = view.findViewById(R.id.btn_J);
        btnK = view.findViewById(R.id.btn_K);
        btnL = view.findViewById(R.id.btn_L);
        btnTop = view.findViewById(R.id.btn_top);
        btnZ = view.findViewById(R.id.btn_Z);
        btnX = view.findViewById(R.id.btn_X);
        btnC = view.findViewById(R.id.btn_C);
        btnV = view.findViewById(R.id.btn_V);
        btnB = view.findViewById(R.id.btn_B);
        btnN = view.findViewById(R.id.btn_N);
        btnM = view.findViewById(R.id.btn_M);
        btnShift = view.findViewById(R.id.btn_shift);
        btnTab = view.findViewById(R.id.btn_tab);
        btnXie = view.findViewById(R.id.btn_xie);
        btnStart = view.findViewById(R.id.btn_start);
        btnSub = view.findViewById(R.id.btn_sub);
        btnAdd = view.findViewById(R.id.btn_add);
        btnDelete = view.findViewById(R.id.btn_delete);
        btnOk = view.findViewById(R.id.btn_ok);
        btnSenven = view.findViewById(R.id.btn_senven);
        btnEight = view.findViewById(R.id.btn_eight);
        btnNine = view.findViewById(R.id.btn_nine);
        btnFour = view.findViewById(R.id.btn_four);
        btnFive = view.findViewById(R.id.btn_five);
        btnSix = view.findViewById(R.id.btn_six);
        btnOne = view.findViewById(R.id.btn_one);
        btnTwo = view.findViewById(R.id.btn_two);
        btnThree = view.findViewById(R.id.btn_three);
        btnZero = view.findViewById(R.id.btn_zero);
        btnPoint = view.findViewById(R.id.btn_point);
        btnKeyDown = view.findViewById(R.id.btn_key_down);
        btnCancel = view.findViewById(R.id.btn_cancel);
        btn_no_code = view.findViewById(R.id.btn_no_code);

        // These four sections of the shared layout are not used by this keyboard, so they are
        // removed from the layout entirely.
        view.findViewById(R.id.sp_accurate_search_keyboard).setVisibility(View.GONE);
        view.findViewById(R.id.sp_search_type_keyboard).setVisibility(View.GONE);
        view.findViewById(R.id.ll_keyboard).setVisibility(View.GONE);
        view.findViewById(R.id.ll_use_ai_mode).setVisibility(View.GONE);
    }

    private void onViewClicked() {
        btnQ.setOnClickListener(view -> setContent("Q", "q"));
        btnW.setOnClickListener(view -> setContent("W", "w"));
        btnE.setOnClickListener(view -> setContent("E", "e"));
        btnR.setOnClickListener(view -> setContent("R", "r"));
        btnT.setOnClickListener(view -> setContent("T", "t"));
        btnY.setOnClickListener(view -> setContent("Y", "y"));
        btnU.setOnClickListener(view -> setContent("U", "u"));
        btnI.setOnClickListener(view -> setContent("I", "i"));
        btnO.setOnClickListener(view -> setContent("O", "o"));
        btnP.setOnClickListener(view -> setContent("P", "p"));
        btnA.setOnClickListener(view -> setContent("A", "a"));
        btnS.setOnClickListener(view -> setContent("S", "s"));
        btnD.setOnClickListener(view -> setContent("D", "d"));
        btnF.setOnClickListener(view -> setContent("F", "f"));
        btnG.setOnClickListener(view -> setContent("G", "g"));
        btnH.setOnClickListener(view -> setContent("H", "h"));
        btnJ.setOnClickListener(view -> setContent("J", "j"));
        btnK.setOnClickListener(view -> setContent("K", "k"));
        btnL.setOnClickListener(view -> setContent("L", "l"));
        btnZ.setOnClickListener(view -> setContent("Z", "z"));
        btnX.setOnClickListener(view -> setContent("X", "x"));
        btnC.setOnClickListener(view -> setContent("C", "c"));
        btnV.setOnClickListener(view -> setContent("V", "v"));
        btnB.setOnClickListener(view -> setContent("B", "b"));
        btnN.setOnClickListener(view -> setContent("N", "n"));
        btnM.setOnClickListener(view -> setContent("M", "m"));
        btnXie.setOnClickListener(view -> setContent("/", "/"));
        btnStart.setOnClickListener(view -> setContent("*", "*"));
        btnSub.setOnClickListener(view -> setContent("-", "-"));
        btnAdd.setOnClickListener(view -> setContent("+", "+"));
        btnDelete.setOnClickListener(view -> del());
        btnSenven.setOnClickListener(view -> setContent("7", "7"));
        btnEight.setOnClickListener(view -> setContent("8", "8"));
        btnNine.setOnClickListener(view -> setContent("9", "9"));
        btnFour.setOnClickListener(view -> setContent("4", "4"));
        btnFive.setOnClickListener(view -> setContent("5", "5"));
        btnSix.setOnClickListener(view -> setContent("6", "6"));
        btnOne.setOnClickListener(view -> setContent("1", "1"));
        btnTwo.setOnClickListener(view -> setContent("2", "2"));
        btnThree.setOnClickListener(view -> setContent("3", "3"));
        btnZero.setOnClickListener(view -> setContent("0", "0"));
        btnPoint.setOnClickListener(view -> setContent(".", "."));
        btnKeyDown.setOnClickListener(view -> dismiss());
        btnCancel.setOnClickListener(view -> dismiss());
        // This passes the current state, and setCaps stores its negation, so each press flips the
        // case. For example, false becomes true, and the next press turns it back to false.
        btnTop.setOnClickListener(view -> setCaps(isCaps));
        btnShift.setOnClickListener(view -> {
        });
        btnTab.setOnClickListener(view -> {
        });
        // This sends the full current text unchanged and leaves the field as it is. If no listener
        // has been set, pressing OK does nothing.
        btnOk.setOnClickListener(view -> {
            if (cposKeyboardActionListener != null) {
                cposKeyboardActionListener.onFuzzyQuery(etContent.getText().toString());
            }
        });
    }


    /**
     * This picks contentTop when isCaps is true and contentBottom otherwise, then always appends
     * it to the end of the text, whatever the cursor position. For example, with text "AB" and
     * isCaps false, pressing Q gives "ABq". Digit and symbol keys pass the same string twice, so
     * the case state has no effect on them.
     */
    private void setContent(String contentTop, String contentBottom) {
        if (isCaps) {
            etContent.setText(String.format("%s%s", etContent.getText().toString(), contentTop));
        } else {
            etContent.setText(String.format("%s%s", etContent.getText().toString(), contentBottom));
        }
        // setText resets the selection, so the cursor is moved back to the end. This keeps it
        // after the newly added character.
        etContent.setSelection(etContent.getText().length());
    }

    /**
     * 切换大小写
     *
     * @param caps 大小写
     */
    private void setCaps(boolean caps) {
        // setAllCaps only changes how the button labels are displayed. The character that actually
        // gets typed is still chosen by isCaps inside setContent.
        isCaps = !caps;
        btnQ.setAllCaps(isCaps);
        btnW.setAllCaps(isCaps);
        btnE.setAllCaps(isCaps);
        btnR.setAllCaps(isCaps);
        btnT.setAllCaps(isCaps);
        btnY.setAllCaps(isCaps);
        btnU.setAllCaps(isCaps);
        btnI.setAllCaps(isCaps);
        btnO.setAllCaps(isCaps);
        btnP.setAllCaps(isCaps);
        btnA.setAllCaps(isCaps);
        btnS.setAllCaps(isCaps);
        btnD.setAllCaps(isCaps);
        btnF.setAllCaps(isCaps);
        btnG.setAllCaps(isCaps);
        btnH.setAllCaps(isCaps);
        btnJ.setAllCaps(isCaps);
        btnK.setAllCaps(isCaps);
        btnL.setAllCaps(isCaps);
        btnZ.setAllCaps(isCaps);
        btnX.setAllCaps(isCaps);
        btnV.setAllCaps(isCaps);
        btnB.setAllCaps(isCaps);
        btnN.setAllCaps(isCaps);
        btnM.setAllCaps(isCaps);
        btnShift.setAllCaps(isCaps);
        btnTab.setAllCaps(isCaps);
    }

    /**
     * This drops the last character of the text. For example, "AB1" becomes "AB". When the text is
     * empty, neither branch runs, so substring is never called with an end index of -1.
     */
    private void del() {
        int length = etContent.length();
        if (length == 1) {
            etContent.setText(etContent.getText().toString().substring(0, etContent.getText().toString().length() - 1));
        } else if (length > 0) {
            etContent.setText(etContent.getText().toString().substring(0, etContent.getText().toString().length() - 1));
        }
        // The cursor is moved back to the end because setText reset the selection.
        etContent.setSelection(etContent.getText().length());
    }

    /**
     * This replaces any listener set earlier. Passing null makes the OK key do nothing.
     */
    public void setCposKeyboardActionListener(CposKeyboardActionListener cposKeyboardActionListener) {
        this.cposKeyboardActionListener = cposKeyboardActionListener;
    }

    /**
     * 设置无码按钮的点击事件
     *
     * @param listener 点击事件
     */
    public void setNoCodeClickListener(View.OnClickListener listener) {
        // findViewById returns null if the inflated layout has no view with this id, so the check
        // skips attaching the listener in that case.
        if (btn_no_code != null) {
            btn_no_code.setOnClickListener(listener);
        }
    }

    /**
     * 无码商品按钮
     *
     * @param isShelves 是否是货架商品
     */
    public void hideNoCode(boolean isShelves) {
        // When the goods are shelf goods, the button is removed from the layout. Otherwise, it is
        // shown.
        if (btn_no_code != null) {
            //货架不显示无码商品
            btn_no_code.setVisibility(isShelves ? View.GONE : View.VISIBLE);
        }
    }
}
