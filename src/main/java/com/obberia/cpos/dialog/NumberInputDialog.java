/*
 * Number entry dialog driven by its own on-screen keypad: each digit, point and clear button
 * becomes a key-down KeyEvent handed with the EditText to TypeInUtils, while the soft keyboard
 * stays hidden. Callers configure it through setTitle, setEditTextNumberText, setMaxValue and
 * setOnCLickOk, which all touch views found in onCreate, so they must run after show. getInput
 * reads the result as raw text.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.cpos.widget.viewUtils.NumberLimitTextWatcher;
import com.obberia.util.TypeInUtils;

public class NumberInputDialog extends BaseDialog {

	public NumberInputDialog(Context context) {
		this(context, R.style.clear_dialog);
	}

	public NumberInputDialog(Context context, int theme) {
		super(context, theme);
	}

	private TextView textView_title;
	private EditText editTextNumber;

	/**
	 * @param d 最大值
	 */
	public void setMaxValue(double d) {
		// Each call adds another watcher with two limit rules, the first carrying the maximum d;
		// watchers stack rather than replace one another.
		NumberLimitTextWatcher watcher = new NumberLimitTextWatcher(editTextNumber,
				new NumberLimitTextWatcher.LimitType(6, d),
				new NumberLimitTextWatcher.LimitType(4, 2));
		editTextNumber.addTextChangedListener(watcher);
	}

	public void setEditTextNumberText(String str) {
		editTextNumber.setText(str);
		// Selects the whole text so the preset value is highlighted.
		editTextNumber.setSelection(0, editTextNumber.getText().toString().length());
	}

	public void setTitle(String str) {
		textView_title.setText(str);
	}

	private Button btnOk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window mWindow = getWindow();
		setContentView(R.layout.dialog_number_input);
		WindowManager.LayoutParams params = mWindow.getAttributes();
		// The keypad is the only input, so the soft keyboard is asked to stay hidden.
		params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN;

		textView_title = (TextView) findViewById(R.id.textView_title);
		editTextNumber = (EditText) findViewById(R.id.editText_guqing);
		Button btnCancel = (Button) findViewById(R.id.btn_guqing_cancel);
		Button btnPoint = (Button) findViewById(R.id.btn_guqing_point);
		// The label of the point key is set in code, replacing whatever the layout gives.
		btnPoint.setText("•");
		Button btnClear = (Button) findViewById(R.id.btn_guqing_clear);
		btnOk = (Button) findViewById(R.id.btn_guqing_br);
		Button buttonC1 = (Button) findViewById(R.id.btn_guqing_zero);
		Button buttonC2 = (Button) findViewById(R.id.btn_guqing_one);
		Button buttonC3 = (Button) findViewById(R.id.btn_guqing_two);
		Button buttonC4 = (Button) findViewById(R.id.btn_guqing_three);
		Button buttonC5 = (Button) findViewById(R.id.btn_guqing_four);
		Button buttonC6 = (Button) findViewById(R.id.btn_guqing_five);
		Button buttonC7 = (Button) findViewById(R.id.btn_guqing_six);
		Button buttonC8 = (Button) findViewById(R.id.btn_guqing_senven);
		Button buttonC9 = (Button) findViewById(R.id.btn_guqing_eight);
		Button buttonC10 = (Button) findViewById(R.id.btn_guqing_nine);

		buttonC1.setOnClickListener(v -> {
			typeIn(KeyEvent.KEYCODE_NUMPAD_0);
		});
		buttonC2.setOnClickListener(v -> {
			typeIn(KeyEvent.KEYCODE_NUMPAD_1);
		});
		buttonC3.setOnClickListener(v -> {
			typeIn(KeyEvent.KEYCODE_NUMPAD_2);
		});
		buttonC4.setOnClickListener(v -> {
			typeIn(KeyEvent.KEYCODE_NUMPAD_3);
		});
		buttonC5.setOnClickListener(v -> {
			typeIn(KeyEvent.KEYCODE_NUMPAD_4);
		});
		buttonC6.setOnClickListener(v -> {
			typeIn(KeyEvent.KEYCODE_NUMPAD_5);
		});
		buttonC7.setOnClickListener(v -> {
			typeIn(KeyEvent.KEYCODE_NUMPAD_6);
		});
		buttonC8.setOnClickListener(v -> {
			typeIn(KeyEvent.KEYCODE_NUMPAD_7);
		});
		buttonC9.setOnClickListener(v -> {
			typeIn(KeyEvent.KEYCODE_NUMPAD_8);
		});
		buttonC10.setOnClickListener(v -> {
			typeIn(KeyEvent.KEYCODE_NUMPAD_9);
		});

		btnPoint.setOnClickListener(v -> {
			typeIn(KeyEvent.KEYCODE_NUMPAD_DOT);
		});

		setOkView(btnOk);

		btnCancel.setOnClickListener(v -> {
			dismiss();
		});

		btnClear.setOnClickListener(v -> {
			// Clear sends a delete key event, so it removes input through TypeInUtils the same way
			// the digit keys add it.
			typeIn(KeyEvent.KEYCODE_DEL);
		});

		// Returning true consumes the touch, so the field only takes focus and shows the cursor;
		// its default touch handling, which could raise the soft keyboard or move the cursor, does
		// not run.
		editTextNumber.setOnTouchListener((view, motionEvent) -> {
			editTextNumber.requestFocus();//获取焦点 光标出现
			return true;
		});
		editTextNumber.requestFocus();
	}

	public void setOnCLickOk(View.OnClickListener on) {
		// Replaces the click listener on the OK button; btnOk exists only after onCreate.
		btnOk.setOnClickListener(on);
	}

	public EditText getEditTextNumber() {
		return editTextNumber;
	}

	public String getInput() {
		return getEditTextNumber().getText().toString();
	}

	final TypeInUtils mTypeInUtils = new TypeInUtils();

	/**
	 * Only a down event is built; TypeInUtils applies it to the field.
	 */
	private void typeIn(final int KeyCode) {
		mTypeInUtils.actionKey(new KeyEvent(KeyEvent.ACTION_DOWN, KeyCode), editTextNumber);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void cancel() {
		super.cancel();
	}
}
