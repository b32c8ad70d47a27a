/*
 * Debounces repeated button clicks with a static last-click time and button id, reading time from
 * SntpTimeManager, and hides the soft keyboard. All three debounce checks read and write the same
 * two fields, so a click accepted by one moves the window for the others. isFastDoubleClick and
 * isSaleDoubleClick take their window in seconds from AppBaseData, while isFastDoubleClick2 takes
 * it in milliseconds from the caller.
 */
package com.obberia.util;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.obberia.global.AppBaseData;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.sntp.SntpTimeManager;

public class ButtonUtils {


    /**
     * Shared state updated only when a click is accepted.
     */
    private static long lastClickTime;
    private static int lastButtonId = -1;

    public static boolean isFastDoubleClick() {
        // Every no-argument call uses id -1, so any two of them within the window debounce each
        // other.
        return isFastDoubleClick(-1);
    }

    /**
     * Example: a touch setting of 2 gives a 2,000 ms window. Button 5 accepted at 10,000 is
     * blocked at 11,500 and accepted again at 12,500. Blocked clicks leave the stored time alone,
     * so the window counts from the last accepted click.
     */
    public static boolean isFastDoubleClick(int buttonId) {
        long appTouchSet = AppBaseData.getInstance().getAppTouchSet();
        long appStallTouchTime = appTouchSet * 1000;
        // A setting of 0 turns debouncing off and leaves the stored click untouched.
        if (appStallTouchTime == 0) {
            return false;
        }
        long time = SntpTimeManager.getInstance().getSystemTime();

        long timeD = lastClickTime;
        if (lastButtonId == buttonId && timeD > 0 && time - timeD < appStallTouchTime) {
            // Id 7788 is never reported as repeated, and a repeat inside the window also leaves
            // the stored time unchanged.
            if (buttonId == 7788)
                return false;
            LogUtil.I(buttonId + "短时间内按钮多次触发");
            return true;
        } else {
            lastClickTime = time;
            lastButtonId = buttonId;
            return false;
        }
    }

    /**
     * Same logic as isFastDoubleClick, but with a caller-given window in milliseconds; 0 disables
     * it.
     */
    public static boolean isFastDoubleClick2(int buttonId, long timeConsuming) {
        if (timeConsuming == 0) {
            return false;
        }
        long time = SntpTimeManager.getInstance().getSystemTime();

        long timeD = lastClickTime;
        if (lastButtonId == buttonId && timeD > 0 && time - timeD < timeConsuming) {
            if (buttonId == 7788)
                return false;
            LogUtil.I(buttonId + "短时间内按钮多次触发");
            return true;
        } else {
            lastClickTime = time;
            lastButtonId = buttonId;
            return false;
        }
    }

    /**
     * Only the Integer part of the pair is compared with the stored id. The String part decides
     * whether a repeat is blocked.
     */
    public static boolean isSaleDoubleClick(Pair<Integer, String> buttonId) {
        long appTouchSet = AppBaseData.getInstance().getAppTouchSet();
        long appStallTouchTime = appTouchSet * 1000;
        if (appStallTouchTime == 0) {
            return false;
        }
        long time = SntpTimeManager.getInstance().getSystemTime();

        long timeD = time - lastClickTime;
        if (lastButtonId == buttonId.first && lastClickTime > 0 && timeD < appStallTouchTime) {
            //点选商品时不拦截
            if ("G".equals(buttonId.second)) {
                LogUtil.I("上次点选商品...这次也一样 不拦截");
                return false;
            }
            LogUtil.I(buttonId + "短时间内按钮多次触发");
            return true;
        } else {
            lastClickTime = time;
            lastButtonId = buttonId.first;
            return false;
        }
    }

    /**
     * 点击空白位置 隐藏软键盘
     */
    public static void hideKeyboard(MotionEvent ev, View view, Activity activity) {
        try {
            //判断当前焦点是否在输入框上
            if (view != null && (view instanceof EditText)) {
                //获取控件的坐标
                int[] leftTop = {0, 0};
                view.getLocationInWindow(leftTop);
                int left = leftTop[0];
                int top = leftTop[1];
                int right = left + view.getWidth();
                int bottom = top + view.getHeight();
                //判断点击的坐标是否位于当前控件区域
                if (ev.getRawX() < left || ev.getRawX() > right || ev.getY() < top || ev.getRawY() > bottom) {
                    IBinder iBinder = view.getWindowToken();
                    //强制隐藏软键盘
                    InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(iBinder, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 强制隐藏软键盘
     *
     * @param token 窗口标识
     */
    public static void hideSoftInput(IBinder token) {
        // A null token does nothing.
        if (token != null) {
            Context context = ApplicationUtil.getApp();
            //强制隐藏软键盘
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
