/*
 * An on-screen keyboard dialog of digits, "00", a decimal point and the letters A to Z, all
 * appending to one EditText, plus delete, clear and cancel keys; the system soft keyboard is
 * suppressed. The OK button has no action of its own. A caller attaches one with setOkOnclick and
 * reads the text with getInput. Both depend on views found in onCreate, so they work only once the
 * dialog has been created. Enter key-down from a hardware keyboard trims the text in place.
 */
package com.obberia.cpos.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.obberia.cpos.R;
import com.obberia.library.helper.LogUtil;

@Deprecated
public class CustomKeyboardDialog extends Dialog {
    /**
     * The single target of every key; after each key edit the caret is moved to the end.
     */
    private EditText editText;
    /**
     * Kept as a field so a caller's listener can be attached after onCreate.
     */
    private Button btnOk;

    public CustomKeyboardDialog(@NonNull Context context) {
        super(context);
    }

    public CustomKeyboardDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //不弹出系统软键盘
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        this.setContentView(R.layout.dialog_custom_keyboard);
        editText = (EditText) findViewById(R.id.editText_guqing);
        Button btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnOk = (Button) findViewById(R.id.btn_ok);
        Button btnClear = (Button) findViewById(R.id.btn_clear);
        Button btnPoint = (Button) findViewById(R.id.btn_point);
        Button btnZero = (Button) findViewById(R.id.btn_zero);
        Button btnOne = (Button) findViewById(R.id.btn_one);
        Button btnTwo = (Button) findViewById(R.id.btn_two);
        Button btnThree = (Button) findViewById(R.id.btn_three);
        Button btnFour = (Button) findViewById(R.id.btn_four);
        Button btnFive = (Button) findViewById(R.id.btn_five);
        Button btnSix = (Button) findViewById(R.id.btn_six);
        Button btnSeven = (Button) findViewById(R.id.btn_senven);
        Button btnEight = (Button) findViewById(R.id.btn_eight);
        Button btnNine = (Button) findViewById(R.id.btn_nine);
        Button btnA = (Button) findViewById(R.id.btn_A);
        Button btnB = (Button) findViewById(R.id.btn_B);
        Button btnC = (Button) findViewById(R.id.btn_C);
        Button btnD = (Button) findViewById(R.id.btn_D);
        Button btnE = (Button) findViewById(R.id.btn_E);
        Button btnF = (Button) findViewById(R.id.btn_F);
        Button btnG = (Button) findViewById(R.id.btn_G);
        Button btnH = (Button) findViewById(R.id.btn_H);
        Button btnI = (Button) findViewById(R.id.btn_I);
        Button btnJ = (Button) findViewById(R.id.btn_J);
        Button btnK = (Button) findViewById(R.id.btn_K);
        Button btnL = (Button) findViewById(R.id.btn_L);
        Button btnM = (Button) findViewById(R.id.btn_M);
        Button btnN = (Button) findViewById(R.id.btn_N);
        Button btnO = (Button) findViewById(R.id.btn_O);
        Button btnP = (Button) findViewById(R.id.btn_P);
        Button btnQ = (Button) findViewById(R.id.btn_Q);
        Button btnR = (Button) findViewById(R.id.btn_R);
        Button btnS = (Button) findViewById(R.id.btn_S);
        Button btnT = (Button) findViewById(R.id.btn_T);
        Button btnU = (Button) findViewById(R.id.btn_U);
        Button btnV = (Button) findViewById(R.id.btn_V);
        Button btnW = (Button) findViewById(R.id.btn_W);
        Button btnX = (Button) findViewById(R.id.btn_X);
        Button btnY = (Button) findViewById(R.id.btn_Y);
        Button btnZ = (Button) findViewById(R.id.btn_Z);
        Button btnDel = (Button) findViewById(R.id.btn_del);
        Button btnZeroZero = (Button) findViewById(R.id.btn_zero_zero);
        // Delete drops the last character, for example "AB1" becomes "AB"; on empty text it sets
        // "" again instead of calling substring(0, -1), which would throw.
        btnDel.setOnClickListener(v -> {
            editText.setText(editText.getText().toString().length() == 0 ? "" : editText.getText().toString().substring(0, editText.getText().toString().length() - 1));
            editText.setSelection(editText.getText().toString().length());
        });
        // One press appends two characters.
        btnZeroZero.setOnClickListener(v -> getaVoid("00"));

        btnCancel.setOnClickListener(v -> {
            dismiss();
        });
        btnA.setOnClickListener(v -> getaVoid("A"));
        btnB.setOnClickListener(v -> getaVoid("B"));
        btnC.setOnClickListener(v -> getaVoid("C"));
        btnD.setOnClickListener(v -> getaVoid("D"));
        btnE.setOnClickListener(v -> getaVoid("E"));
        btnF.setOnClickListener(v -> getaVoid("F"));
        btnG.setOnClickListener(v -> getaVoid("G"));
        btnH.setOnClickListener(v -> getaVoid("H"));
        btnI.setOnClickListener(v -> getaVoid("I"));
        btnJ.setOnClickListener(v -> getaVoid("J"));
        btnK.setOnClickListener(v -> getaVoid("K"));
        btnL.setOnClickListener(v -> getaVoid("L"));
        btnM.setOnClickListener(v -> getaVoid("M"));
        btnN.setOnClickListener(v -> getaVoid("N"));
        btnO.setOnClickListener(v -> getaVoid("O"));
        btnP.setOnClickListener(v -> getaVoid("P"));
        btnQ.setOnClickListener(v -> getaVoid("Q"));
        btnR.setOnClickListener(v -> getaVoid("R"));
        btnS.setOnClickListener(v -> getaVoid("S"));
        btnT.setOnClickListener(v -> getaVoid("T"));
        btnU.setOnClickListener(v -> getaVoid("U"));
        btnV.setOnClickListener(v -> getaVoid("V"));
        btnW.setOnClickListener(v -> getaVoid("W"));
        btnX.setOnClickListener(v -> getaVoid("X"));
        btnY.setOnClickListener(v -> getaVoid("Y"));
        btnZ.setOnClickListener(v -> getaVoid("Z"));

        btnZero.setOnClickListener(v -> getaVoid("0"));
        btnOne.setOnClickListener(v -> getaVoid("1"));
        btnTwo.setOnClickListener(v -> getaVoid("2"));
        btnThree.setOnClickListener(v -> getaVoid("3"));
        btnFour.setOnClickListener(v -> getaVoid("4"));
        btnFive.setOnClickListener(v -> getaVoid("5"));
        btnSix.setOnClickListener(v -> getaVoid("6"));
        btnSeven.setOnClickListener(v -> getaVoid("7"));
        btnEight.setOnClickListener(v -> getaVoid("8"));
        btnNine.setOnClickListener(v -> getaVoid("9"));
        btnPoint.setOnClickListener(v -> getaVoid("."));
        // Clear empties the existing Editable in place instead of setting new text.
        btnClear.setOnClickListener(v -> {
            editText.getText().clear();
            editText.setSelection(editText.getText().toString().length());
        });

        // Focus on the field lets hardware key events reach the key listener below.
        editText.requestFocus();
        // Only Enter key-down is consumed: for example, " 123 " is set back as "123". Every other
        // key, including Enter's key-up, returns false and gets normal handling.
        editText.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                String cardCode = editText.getText().toString().trim();
                LogUtil.I("mem cardCode:" + cardCode);
                editText.setText(cardCode);
                return true;
            }
            return false;
        });
    }

    /**
     * Appends the key text and moves the caret to the end, so keys add at the end wherever the
     * caret was.
     */
    private void getaVoid(String id) {
        editText.setText(editText.getText().toString() + id);
        editText.setSelection(editText.getText().toString().length());
    }

    /**
     * btnOk is assigned only in onCreate, so calling this earlier throws a NullPointerException;
     * the OK button does not dismiss the dialog unless the given listener does.
     */
    public void setOkOnclick(View.OnClickListener okOnclick) {
        btnOk.setOnClickListener(okOnclick);
    }

    /**
     * Reads the field found in onCreate, so it needs the dialog to have been created.
     */
    public String getInput() {
        return editText.getText().toString();
    }
}
