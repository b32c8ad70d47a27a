/*
 * Detects and drives the soft keyboard for an Activity: it shows it for an EditText, hides it and
 * parks focus on a root view, and judges visibility by how far the visible window frame falls
 * short of the root view height, using 200dp as the cut-off. One static listener and one static
 * flag are shared by all callers, so addKeyboardStateListener replaces any earlier listener and
 * removeKeyboardStateListener resets both. A transition to hidden also calls hideKeyboard, so no
 * field keeps focus afterwards.
 */
package com.obberia.cpos.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

/**
 * @description 虚拟键盘工具类
 **/

public class KeyboardUtils {
    /**
     * Only one listener is kept for the whole process, and the layout callback reads it on every
     * change; setting it to null silences callbacks while the flag is still tracked.
     */
    private static OnKeyboardStateChangeListener listener;
    /**
     * Holds the last keyboard state seen, so callbacks fire only when a layout pass yields a
     * different value and repeated layouts with the keyboard up notify once.
     */
    private static boolean isKeyboardShowing;//是否正在显示键盘

    private KeyboardUtils() {

    }

    /**
     * 显示虚拟键盘
     */

    public static void showKeyboard(Activity activity, EditText editText) {
        // Focus must move to the field first because the input method attaches to the focused
        // view; the flag 1 is InputMethodManager.SHOW_IMPLICIT.
        editText.requestFocus();
        InputMethodManager inputManager = ContextCompat.getSystemService(activity, InputMethodManager.class);
        if (inputManager != null) {
            inputManager.showSoftInput(editText, 1);
        }
    }

    /**
     * 隐藏虚拟键盘
     */
    public static void hideKeyboard(Activity activity) {
        hideKeyboard(activity, null);
    }

    /**
     * 隐藏虚拟键盘
     * @param rootView 获取焦点的根布局，不传默认使用content布局
     */
    public static void hideKeyboard(Activity activity, View rootView) {
        InputMethodManager inputManager = ContextCompat.getSystemService(activity, InputMethodManager.class);
        if (inputManager != null) {
            // Hides through the decor view's window token, so it works whichever view in the
            // window holds focus; 0 passes no hide flags.
            inputManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(),0);
        }
        if (rootView == null) {
            rootView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        }
        if (rootView != null) {
            // Making the root focusable in touch mode lets it take focus from the edit field;
            // without this, requestFocus would be refused and the cursor would stay in the field.
            rootView.setFocusableInTouchMode(true);
            rootView.requestFocus();
        }
        // 隐藏成功后，清除当前界面的焦点
        View currentFocus = activity.getCurrentFocus();
        if (currentFocus != null) {
            currentFocus.clearFocus();
        }
    }

    /**
     * 判断虚拟键盘是否显示
     */
    public static boolean isKeyboardShow(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        // The keyboard counts as shown when more than 200dp of the root height lies below the
        // visible frame; for example, a 1920px root with a 1100px frame bottom at density 2 gives
        // 820 > 400.
        return (decorView.getRootView().getHeight() - rect.bottom) > dp2px(activity, 200);
    }

    /**
     * 键盘状态监听
     */
    public static void addKeyboardStateListener(Activity activity, OnKeyboardStateChangeListener mListener) {
        listener = mListener;
        View rootView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);
                // 键盘是否正在显示
                boolean currentKeyboardStatus = (rootView.getRootView().getHeight() - rect.bottom) > dp2px(activity, 200);
                // Only transitions notify, and the flag is updated even when no listener is set.
                if (currentKeyboardStatus != isKeyboardShowing) {
                    isKeyboardShowing = currentKeyboardStatus;
                    if (listener != null) {
                        if (isKeyboardShowing) {
                            listener.onKeyboardShow();
                        } else {
                            // After the hide callback, hideKeyboard moves focus to the content
                            // view and clears it, so the field no longer holds focus.
                            listener.onKeyboardHide();
                            // 键盘隐藏后，手动清除焦点
                            hideKeyboard(activity, rootView);
                        }
                    }
                }
            }
        });
    }

    /**
     * 移除键盘状态监听
     */
    public static void removeKeyboardStateListener() {
        listener = null;
        isKeyboardShowing = false;
    }

    /**
     * dp转px
     */
    private static int dp2px(Activity context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; 200dp at density 1.5 gives
        // 300.5, which casts to 300.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 键盘状态监听接口
     */
    public interface OnKeyboardStateChangeListener {
        /**
         * 键盘显示
         */
        void onKeyboardShow();

        /**
         * 键盘隐藏
         */
        void onKeyboardHide();
    }
}
