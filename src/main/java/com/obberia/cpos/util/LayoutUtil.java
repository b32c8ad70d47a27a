/*
 * Two small helpers: one sets a view's width to a percentage of a given width, the other tests for
 * a string made only of digits.
 */
package com.obberia.cpos.util;

import android.view.View;
import android.view.ViewGroup;

public class LayoutUtil {

    /**
     * 按屏幕宽度的百分比设置控件宽度
     *
     * @param view    控件
     * @param percent 占宽度的百分比
     * @param width   总宽度
     */
    public static void setWidthShort(View view, int percent, int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Integer arithmetic truncates: width 1080 at 33 percent gives 35640 / 100 = 356. The view
        // must already have layout params.
        params.width = width * percent / 100;
        view.setLayoutParams(params);
    }

    /**
     * 是否全为数字
     */
    public static boolean isNumber(String str) {
        // Accepts only ASCII digits, at least one. Null, empty, signed or decimal input returns
        // false.
        return str != null && str.matches("[0-9]+");
    }
}
