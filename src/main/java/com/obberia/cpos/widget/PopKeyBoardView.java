/*
 * Shows an on-screen keyboard in a PopupWindow above an anchor view, for typing a code of letters
 * and digits, and passes the result to an OnSureClickListener. popShow() builds the window and its
 * key listeners on the first call only and reuses them afterwards, each time clearing the text and
 * placing the window again. Key buttons append through getaVoid(). OK or a hardware Enter closes
 * the window and hands non-empty text to the listener. The system soft keyboard is kept hidden, so
 * input comes from these keys or from key events.
 */
package com.obberia.cpos.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.obberia.cpos.R;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.ScannerUtil;

/**
 * 弹框自定义键盘
 */
public class PopKeyBoardView {
    private Button btnOk;
    /**
     * Null until the first popShow().
     */
    private PopupWindow keyboardView;
    private EditText editText;
    /**
     * Only one listener is held; a later call replaces it.
     */
    private OnSureClickListener onSureClickListener;
    private ScannerUtil scannerUtil = new ScannerUtil();
    /**
     * Content view kept so that every popShow() can measure it for placement.
     */
    private View popKeyboardView;

    public void addOnSureClickListener(final OnSureClickListener onSureClickListener) {
        this.onSureClickListener = onSureClickListener;
    }

    public void popShow(View view, OperationViewGroup rootView) {
        // Built once, so the width taken from rootView here stays fixed; later calls use rootView
        // only for nothing and the anchor only for placement.
        if (keyboardView == null) {
            // 键盘布局
            View contentView =
                    LayoutInflater.from(rootView.getContext())
                            .inflate(R.layout.dialog_custom_keyboard, rootView, false);
            popKeyboardView=contentView;
            // Width follows rootView's width at the first call and height wraps the content; if
            // rootView is not laid out yet, its width is 0.
            keyboardView = new PopupWindow(contentView, rootView.getWidth(), ViewGroup.LayoutParams
                    .WRAP_CONTENT);
            // A background drawable lets the PopupWindow handle outside touches, so with
            // setOutsideTouchable below, touching outside dismisses it.
            keyboardView.setBackgroundDrawable(new BitmapDrawable());
            editText = contentView.findViewById(R.id.editText_guqing);
            Button btnCanncel = contentView.findViewById(R.id.btn_cancel);
            btnOk = contentView.findViewById(R.id.btn_ok);
            Button btnClear = contentView.findViewById(R.id.btn_clear);
            Button btnDot = contentView.findViewById(R.id.btn_point);
            Button btnZero = contentView.findViewById(R.id.btn_zero);
            Button btnOne = contentView.findViewById(R.id.btn_one);
            Button btnTwo = contentView.findViewById(R.id.btn_two);
            Button btnThree = contentView.findViewById(R.id.btn_three);
            Button btnFour = contentView.findViewById(R.id.btn_four);
            Button btnFive = contentView.findViewById(R.id.btn_five);
            Button btnSix = contentView.findViewById(R.id.btn_six);
            Button btnSeven = contentView.findViewById(R.id.btn_senven);
            Button btnEight = contentView.findViewById(R.id.btn_eight);
            Button btnNine = contentView.findViewById(R.id.btn_nine);
            Button btn_A = contentView.findViewById(R.id.btn_A);
            Button btn_B = contentView.findViewById(R.id.btn_B);
            Button btn_C = contentView.findViewById(R.id.btn_C);
            Button btn_D = contentView.findViewById(R.id.btn_D);
            Button btn_E = contentView.findViewById(R.id.btn_E);
            Button btn_F = contentView.findViewById(R.id.btn_F);
            Button btn_G = contentView.findViewById(R.id.btn_G);
            Button btn_H = contentView.findViewById(R.id.btn_H);
            Button btn_I = contentView.findViewById(R.id.btn_I);
            Button btn_J = contentView.findViewById(R.id.btn_J);
            Button btn_K = contentView.findViewById(R.id.btn_K);
            Button btn_L = contentView.findViewById(R.id.btn_L);
            Button btn_M = contentView.findViewById(R.id.btn_M);
            Button btn_N = contentView.findViewById(R.id.btn_N);
            Button btn_O = contentView.findViewById(R.id.btn_O);
            Button btn_P = contentView.findViewById(R.id.btn_P);
            Button btn_Q = contentView.findViewById(R.id.btn_Q);
            Button btn_R = contentView.findViewById(R.id.btn_R);
            Button btn_S = contentView.findViewById(R.id.btn_S);
            Button btn_T = contentView.findViewById(R.id.btn_T);
            Button btn_U = contentView.findViewById(R.id.btn_U);
            Button btn_V = contentView.findViewById(R.id.btn_V);
            Button btn_W = contentView.findViewById(R.id.btn_W);
            Button btn_X = contentView.findViewById(R.id.btn_X);
            Button btn_Y = contentView.findViewById(R.id.btn_Y);
            Button btn_Z = contentView.findViewById(R.id.btn_Z);
            Button btnZeroZero = contentView.findViewById(R.id.btn_zero_zero);
            Button btnDel = contentView.findViewById(R.id.btn_del);
            btnOk.setOnClickListener(
                    v -> {
                        // Dismisses first, so the window closes even when the text is empty. Empty
                        // text, as judged by BaseUtil.isNull, is dropped without a callback, and
                        // unlike the Enter path this text is not trimmed.
                        keyboardView.dismiss();
                        String inputCode = editText.getText().toString();
                        if (BaseUtil.isNull(inputCode)) {
                            return;
                        }
                        LogUtil.D("录入的商品条码：" + inputCode);
                        if (onSureClickListener != null) {
                            onSureClickListener.clickOk(inputCode);
                        }
                    });
            btnDel.setOnClickListener(
                    v -> {
                        // Removes the last character, or leaves empty text as it is; deletion
                        // always works on the end regardless of the caret, which is then moved to
                        // the end.
                        editText.setText(
                                editText.getText().toString().length() == 0
                                        ? ""
                                        : editText
                                .getText()
                                .toString()
                                .substring(0, editText.getText().toString().length() - 1));
                        editText.setSelection(editText.getText().toString().length());
                    });
            // One tap appends two zeros.
            btnZeroZero.setOnClickListener(v -> getaVoid("00"));
            // Closes without calling the listener; the text stays until the next popShow() clears
            // it.
            btnCanncel.setOnClickListener(v -> keyboardView.dismiss());
            editText.setOnKeyListener(
                    (v, keyCode, event) -> {
                        InputMethodManager imm =
                                (InputMethodManager)
                                        ApplicationUtil.getApp()
                                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Hides the system soft keyboard on every key event that reaches the
                        // field.
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                        LogUtil.D("码录入弹窗 : " + keyCode + ", event : " + event.toString());
                        // 回车键确认输入
                        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                            // Enter is consumed on both key down and key up, so the field never
                            // handles it itself. The action runs only on ACTION_UP, so one press
                            // confirms once.
                            if (event.getAction() == KeyEvent.ACTION_UP) {
                                String inputCode = editText.getText().toString().trim();
                                LogUtil.I("inputCode:" + inputCode);
                                // The trimmed text is written back before the window closes; if it
                                // is empty, handling ends there without a callback.
                                editText.setText(inputCode);
                                keyboardView.dismiss();
                                if (BaseUtil.isNull(inputCode)) {
                                    return true;
                                }
                                if (onSureClickListener != null) {
                                    onSureClickListener.clickOk(inputCode);
                                }
                            }
                            return true;
                        }
                        // Other keys return false, so the EditText handles them itself, e.g.
                        // characters typed on a hardware keyboard.
                        return false;
                    });
            // Each letter and digit key appends its character through getaVoid().
            btn_A.setOnClickListener(
                    v -> {
                        getaVoid("A");
                    });
            btn_B.setOnClickListener(
                    v -> {
                        getaVoid("B");
                    });
            btn_C.setOnClickListener(
                    v -> {
                        getaVoid("C");
                    });
            btn_D.setOnClickListener(
                    v -> {
                        getaVoid("D");
                    });
            btn_E.setOnClickListener(
                    v -> {
                        getaVoid("E");
                    });
            btn_F.setOnClickListener(
                    v -> {
                        getaVoid("F");
                    });
            btn_G.setOnClickListener(
                    v -> {
                        getaVoid("G");
                    });
            btn_H.setOnClickListener(
                    v -> {
                        getaVoid("H");
                    });
            btn_I.setOnClickListener(
                    v -> {
                        getaVoid("I");
                    });
            btn_J.setOnClickListener(
                    v -> {
                        getaVoid("J");
                    });
            btn_K.setOnClickListener(
                    v -> {
                        getaVoid("K");
                    });
            btn_L.setOnClickListener(
                    v -> {
                        getaVoid("L");
                    });
            btn_M.setOnClickListener(
                    v -> {
                        getaVoid("M");
                    });
            btn_N.setOnClickListener(
                    v -> {
                        getaVoid("N");
                    });
            btn_O.setOnClickListener(
                    v -> {
                        getaVoid("O");
                    });
            btn_P.setOnClickListener(
                    v -> {
                        getaVoid("P");
                    });
            btn_Q.setOnClickListener(
                    v -> {
                        getaVoid("Q");
                    });
            btn_R.setOnClickListener(
                    v -> {
                        getaVoid("R");
                    });
            btn_S.setOnClickListener(
                    v -> {
                        getaVoid("S");
                    });
            btn_T.setOnClickListener(
                    v -> {
                        getaVoid("T");
                    });
            btn_U.setOnClickListener(
                    v -> {
                        getaVoid("U");
                    });
            btn_V.setOnClickListener(
                    v -> {
                        getaVoid("V");
                    });
            btn_W.setOnClickListener(
                    v -> {
                        getaVoid("W");
                    });
            btn_X.setOnClickListener(
                    v -> {
                        getaVoid("X");
                    });
            btn_Y.setOnClickListener(
                    v -> {
                        getaVoid("Y");
                    });
            btn_Z.setOnClickListener(
                    v -> {
                        getaVoid("Z");
                    });
            btnZero.setOnClickListener(
                    v -> {
                        getaVoid("0");
                    });
            btnOne.setOnClickListener(
                    v -> {
                        getaVoid("1");
                    });
            btnTwo.setOnClickListener(
                    v -> {
                        getaVoid("2");
                    });
            btnThree.setOnClickListener(
                    v -> {
                        getaVoid("3");
                    });
            btnFour.setOnClickListener(
                    v -> {
                        getaVoid("4");
                    });
            btnFive.setOnClickListener(
                    v -> {
                        getaVoid("5");
                    });
            btnSix.setOnClickListener(
                    v -> {
                        getaVoid("6");
                    });
            btnSeven.setOnClickListener(
                    v -> {
                        getaVoid("7");
                    });
            btnEight.setOnClickListener(
                    v -> {
                        getaVoid("8");
                    });
            btnNine.setOnClickListener(
                    v -> {
                        getaVoid("9");
                    });
            btnDot.setOnClickListener(
                    v -> {
                        // The dot is appended like any other character.
                        getaVoid(".");
                    });
            btnClear.setOnClickListener(
                    v -> {

                        // Clears all text and leaves the caret at position 0.
                        editText.getText().clear();
                        editText.setSelection(editText.getText().toString().length());
                    });
        }
        // Screen coordinates of the anchor, used to place the window.
        int[] position = new int[2];
        view.getLocationOnScreen(position);

        // Focusable lets the popup take focus so the EditText receives key events such as Enter;
        // it is set before showAtLocation so it applies to this show.
        keyboardView.setFocusable(true);
        keyboardView.setOutsideTouchable(true);
        // Asks the window to open without the system keyboard.
        keyboardView.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Each show starts from empty text, also after Cancel.
        editText.getText().clear();
        // Consumes every touch, so tapping the field only focuses it and hides the system
        // keyboard, and the caret cannot be moved by touch. The listener is set again on each
        // show, replacing the previous one.
        editText.setOnTouchListener(
                (v, event) -> {
                    editText.requestFocus();
                    InputMethodManager imm =
                            (InputMethodManager)
                                    ApplicationUtil.getApp().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

                    return true;
                });
        // measure(0, 0) passes UNSPECIFIED specs, so the content reports its natural size before
        // the window is shown.
        popKeyboardView.measure(0, 0);
        int popupWidth=popKeyboardView.getMeasuredWidth();
        int popupHeight=popKeyboardView.getMeasuredHeight();
        // Centres the window horizontally over the anchor: an anchor at x 100 and width 200 with a
        // popup width of 300 gives 100 + 100 - 150 = 50.
        int x=position[0] + view.getWidth()/2 - (popupWidth/2);
        // Places the window's bottom at the anchor's top: an anchor top of 800 with a popup height
        // of 400 gives y 400.
        int y = (position[1]) - popupHeight;
        // NO_GRAVITY makes showAtLocation use x and y as given.
        keyboardView.showAtLocation(view, Gravity.NO_GRAVITY,x,y);
    }

    /**
     * Always appends at the end regardless of the caret, then moves the caret to the end; e.g.
     * "AB" plus "7" gives "AB7".
     */
    private void getaVoid(String text) {
        editText.setText(editText.getText().toString() + text);
        editText.setSelection(editText.getText().toString().length());
    }

    /**
     * Null until popShow() has run once.
     */
    public PopupWindow getKeyboardView() {
        return keyboardView;
    }

    /**
     * Called with the entered text after the window is dismissed, only when OK or Enter confirms
     * non-empty input.
     */
    public interface OnSureClickListener {
        void clickOk(String inputCode);
    }
}
