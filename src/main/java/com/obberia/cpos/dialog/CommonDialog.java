/*
 * Base dialog that adds keyboard shortcuts and soft-keyboard handling. dispatchKeyEvent dismisses
 * on Escape and, on Enter, clicks the view registered with setOkView. dispatchTouchEvent hides the
 * soft keyboard when a press lands outside the focused EditText, using the two static helpers.
 */
package com.obberia.cpos.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.obberia.library.helper.LogUtil;

public class CommonDialog extends Dialog {
    public void setOkView(View okView) {
        this.okView = okView;
    }

    /**
     * Stays null until setOkView is called. Until then, Enter is consumed without any click.
     */
    private View okView;
    public CommonDialog(Context context) {
        super(context);
    }

    public CommonDialog(Context context, int theme) {
        super(context, theme);
    }

    public CommonDialog(Context context, int layout, int theme) {
        super(context, theme);
        setContentView(layout);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtil.D("CommonDialog : " + event.toString());
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        // Both the down and up events of Escape and Enter are consumed, but the action runs only
        // on down, so one press acts once.
        if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
            if (action == KeyEvent.ACTION_DOWN) {
                dismiss();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            if (action == KeyEvent.ACTION_DOWN) {
                LogUtil.D("111111");
                if (okView != null) {
                    LogUtil.D("222222");
                    okView.performClick();
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked only on ACTION_DOWN, so a drag or release does not trigger it again. The event
        // is always passed on afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyBord(v, ev)) {
                hintKeyBoards(v);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
    public static void hintKeyBoards(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }


    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its
     * rectangle in window coordinates. The comparisons are strict, so a touch exactly on an edge
     * counts as outside. Null or non-EditText views give false.
     */
    public static boolean isShouldHideKeyBord(View v, MotionEvent ev) {
        boolean ret = false;
        if (v != null && (v instanceof EditText)) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top
                    && ev.getY() < bottom) {
                ret = false;
            } else {
                ret = true;
            }

        }
        return ret;
    }

}
