/*
 * Reports the full physical display size in pixels, including system bar areas, using getRealSize
 * on the default display.
 */
package com.obberia.library.util;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

/**
 * 屏幕尺寸
 */
public class ScreenUtils {

    public static int getScreenWidth() {
        return getRealSize().x;
    }

    public static int getScreenHeight() {
        return getRealSize().y;
    }

    private static Point getRealSize() {
        WindowManager wm = (WindowManager) ApplicationUtil.getApp().getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        // A new Point is filled on each call, so width and height follow the current rotation.
        wm.getDefaultDisplay().getRealSize(point);
        return point;
    }
}
