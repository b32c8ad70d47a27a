package com.obberia.cpos.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewParent;

/**
 * Activity 焦点检测工具类
 */
public class ActivityFocusChecker {

    /**
     * 检测 Activity 是否没有 dialog 获取焦点
     * @param activity 要检测的 Activity
     * @return true-没有 dialog 获取焦点，false-有 dialog 获取焦点
     */
    public static boolean isActivityFocusedWithoutDialog(Activity activity) {
        // 检查 DecorView 是否是活动窗口
        if (!activity.hasWindowFocus()) return false;

        // 检查当前窗口是否是 DecorView 而不是 Dialog
        View currentFocus = activity.getCurrentFocus();
        View decorView = activity.getWindow().getDecorView().getRootView();

        if (currentFocus == null) {
            // 此情况下可能是空的 DecorView
            return true;
        }

        // 检查焦点窗口的根视图是否是 DecorView
        View focusRoot = currentFocus;
        while (focusRoot != null) {
            if (focusRoot == decorView) {
                return true;
            }
            ViewParent parent = focusRoot.getParent();
            focusRoot = (parent instanceof View) ? (View) parent : null;
        }

        return false;
    }

    /**
     * 检测 Activity 是否有 dialog 获取焦点
     * @param activity 要检测的 Activity
     * @return true-有 dialog 获取焦点，false-没有 dialog 获取焦点
     */
    public static boolean hasDialogWithFocus(Activity activity) {
        return !isActivityFocusedWithoutDialog(activity);
    }

}
