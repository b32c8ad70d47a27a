/*
 * Finds the focusable windows attached to an activity, such as dialogs, by reading the
 * process-wide window list through reflection. getFloatWindowViewByToken walks
 * WindowManagerGlobal's parallel lists of root views and layout params. It keeps those whose token
 * matches the activity and returns them in list order; hasFloatWindowByToken only asks whether
 * that list is non-empty.
 */
package com.obberia.cpos.util;

import android.app.Activity;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;

import com.obberia.library.helper.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 查找依附在页面上、可获取焦点的浮窗（弹窗等）
 */
public class FloatingWindowManager {

    /**
     * 依附在activity窗口上的浮窗根View，按添加顺序排列，最后一个在最上层
     */
    public static List<View> getFloatWindowViewByToken(Activity activity) {
        List<View> result = new ArrayList<>();
        // A null activity or window gives an empty list rather than an exception.
        if (activity == null || activity.getWindow() == null) {
            return result;
        }
        View decorView = activity.getWindow().getDecorView();
        // Two tokens are compared: the one in the activity window's attributes and the one the
        // decor view holds once attached. A window matching either counts as belonging to this
        // activity.
        IBinder appToken = activity.getWindow().getAttributes().token;
        IBinder windowToken = decorView.getWindowToken();
        try {
            Class<?> globalClass = Class.forName("android.view.WindowManagerGlobal");
            Method getInstance = globalClass.getMethod("getInstance");
            Object global = getInstance.invoke(null);
            // mViews and mParams are hidden fields that are read in step by index.
            Field viewsField = globalClass.getDeclaredField("mViews");
            viewsField.setAccessible(true);
            Field paramsField = globalClass.getDeclaredField("mParams");
            paramsField.setAccessible(true);
            List<?> views = (List<?>) viewsField.get(global);
            List<?> params = (List<?>) paramsField.get(global);
            // Stopping at the shorter list keeps a size mismatch from indexing past either one.
            for (int i = 0; i < views.size() && i < params.size(); i++) {
                View view = (View) views.get(i);
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) params.get(i);
                IBinder token = lp.token;
                // 不获取焦点的悬浮球不算弹窗
                if (view == decorView || token == null || (lp.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0) {
                    continue;
                }
                // Identity comparison: a window matches only if it holds the very same token
                // object.
                if (token == appToken || token == windowToken) {
                    result.add(view);
                }
            }
        } catch (Exception e) {
            LogUtil.E("getFloatWindowViewByToken " + e.getMessage());
        }
        return result;
    }

    /**
     * 页面上是否存在浮窗
     */
    public static boolean hasFloatWindowByToken(Activity activity) {
        return !getFloatWindowViewByToken(activity).isEmpty();
    }
}
