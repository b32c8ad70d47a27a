/*
 * Adds a home-screen shortcut that opens a URL with ACTION_VIEW. createWebShortcutWithConfirmation
 * does nothing when a pinned shortcut with the same short label exists; otherwise createShortcut
 * uses a pin request on API 26 and up, or the launcher install broadcast below it. Either path
 * falls back to createShortcutViaReflection, which also sends the broadcast, when it throws.
 * Outcomes are reported through LogUtil.
 */
package com.obberia.cpos.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.obberia.library.helper.LogUtil;

public class DesktopShortcutUtils {


    /**
     * Intent action of the launcher install broadcast, used by the pre-26 path and by both
     * branches of the fallback.
     */
    private static final String ACTION_INSTALL_SHORTCUT =
            "com.android.launcher.action.INSTALL_SHORTCUT";

    /**
     * 创建桌面快捷方式
     * @param context 上下文
     * @param shortcutName 快捷方式名称
     * @param shortcutIcon 图标资源ID
     * @param url 跳转的URL
     * @return 是否创建成功
     */
    public static boolean createShortcut(Context context, String shortcutName,
                                         int shortcutIcon, String url) {
        // 检查是否支持创建固定快捷方式
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            LogUtil.I("您的设备不支持创建桌面快捷方式");
            return false;
        }

        // The support check above applies on every API level, so an unsupported device returns
        // false without trying either path or the fallback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return createShortcutOreo(context, shortcutName, shortcutIcon, url);
        } else {
            return createShortcutLegacy(context, shortcutName, shortcutIcon, url);
        }
    }

    /**
     * Android 8.0 及以上版本创建快捷方式
     */
    private static boolean createShortcutOreo(Context context, String shortcutName,
                                              int shortcutIcon, String url) {
        // Each call builds a new shortcut id from the current time, so only the label check in
        // isShortcutExist, run by createWebShortcutWithConfirmation, stops a second shortcut with
        // the same name.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // 加载图标
            Bitmap iconBitmap = BitmapFactory.decodeResource(context.getResources(), shortcutIcon);

            // 创建快捷方式信息
            ShortcutInfoCompat shortcutInfo = new ShortcutInfoCompat.Builder(context, "shortcut_" + System.currentTimeMillis())
                    .setShortLabel(shortcutName)
                    .setLongLabel(shortcutName)
                    .setIcon(IconCompat.createWithAdaptiveBitmap(iconBitmap))
                    .setIntent(intent)
                    .build();

            // 请求创建快捷方式
            return ShortcutManagerCompat.requestPinShortcut(context, shortcutInfo, null);
        } catch (Exception e) {
            // A true result from requestPinShortcut means the launcher accepted the request, which
            // the user then confirms. Any exception while building or requesting switches to the
            // broadcast fallback.
            e.printStackTrace();
            // 如果官方API失败，尝试备用方式
            try {
                return createShortcutViaReflection(context, shortcutName, shortcutIcon, url);
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Android 8.0 以下版本创建快捷方式（广播方式）
     */
    private static boolean createShortcutLegacy(Context context, String shortcutName,
                                                int shortcutIcon, String url) {
        try {
            Intent shortcutIntent = new Intent(ACTION_INSTALL_SHORTCUT);

            // 创建跳转的Intent
            Intent targetIntent = new Intent(Intent.ACTION_VIEW);
            targetIntent.setData(Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // 快捷方式信息
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, targetIntent);
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                    Intent.ShortcutIconResource.fromContext(context, shortcutIcon));
            // isShortcutExist always reports false below API 26, so this path runs even when a
            // same-named shortcut already exists.
            shortcutIntent.putExtra("duplicate", false);

            // 发送广播创建快捷方式
            context.sendBroadcast(shortcutIntent);

            LogUtil.I("快捷方式创建成功");

            // True only means the broadcast was sent; the code cannot see whether a launcher acted
            // on it.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // 如果广播方式失败，尝试备用方式
            try {
                return createShortcutViaReflection(context, shortcutName, shortcutIcon, url);
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
        }
    }

    /**
     * 备用方式：通过广播创建快捷方式
     */
    private static boolean createShortcutViaReflection(Context context, String shortcutName,
                                                       int shortcutIcon, String url) {
        try {
            // 创建目标Intent
            Intent targetIntent = new Intent(Intent.ACTION_VIEW);
            targetIntent.setData(Uri.parse(url));
            targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Below API 26 this repeats the legacy broadcast exactly, including the duplicate
            // extra; at 26 and up the same broadcast is sent without that extra.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // 使用传统广播方式
                Intent shortcutIntent = new Intent(ACTION_INSTALL_SHORTCUT);
                shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, targetIntent);
                shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
                shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                        Intent.ShortcutIconResource.fromContext(context, shortcutIcon));
                shortcutIntent.putExtra("duplicate", false);
                context.sendBroadcast(shortcutIntent);
            } else {
                // Android 8.0+ 使用广播方式
                Intent shortcutIntent = new Intent();
                shortcutIntent.setAction(ACTION_INSTALL_SHORTCUT);
                shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, targetIntent);
                shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
                shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                        Intent.ShortcutIconResource.fromContext(context, shortcutIcon));
                context.sendBroadcast(shortcutIntent);
            }

            // Returns true once the broadcast is sent; only an exception while building or sending
            // gives false.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 检查快捷方式是否已存在
     */
    public static boolean isShortcutExist(Context context, String shortcutName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                android.content.pm.ShortcutManager shortcutManager =
                        context.getSystemService(android.content.pm.ShortcutManager.class);

                if (shortcutManager != null && shortcutManager.getPinnedShortcuts() != null) {
                    for (android.content.pm.ShortcutInfo shortcut : shortcutManager.getPinnedShortcuts()) {
                        // Only this app's pinned shortcuts are listed, matched on the exact short
                        // label, so a same-named shortcut with another URL counts as existing. Any
                        // exception is logged and treated as absent.
                        if (shortcut.getShortLabel().toString().equals(shortcutName)) {
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Below API 26 nothing is checked and the result is always false.
        return false;
    }

    /**
     * 主调用方法 - 推荐使用
     */
    public static void createWebShortcutWithConfirmation(Activity activity, String app_name, String shortcutName,
                                                         String url, int iconResId) {
        // 检查是否已存在
        if (isShortcutExist(activity, shortcutName)) {

            LogUtil.I("桌面快捷方式已存在");

            // An existing shortcut ends the call without creating anything.
            return;
        }

        // 尝试创建快捷方式
        boolean success = createShortcut(activity, shortcutName, iconResId, url);

        // On API 26 and up, success only means a pin request awaits the user's confirmation, hence
        // the two different messages.
        if (success) {
            // 显示提示信息
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LogUtil.I("请在弹窗中确认创建快捷方式");
            } else {
                LogUtil.I("快捷方式创建成功");
            }
        } else {

            LogUtil.I("创建失败，请检查权限或手动创建");

        }
    }

    /**
     * 将 Drawable 转换为 Bitmap
     */
    private static Bitmap drawableToBitmap(Drawable drawable) {
        // Draws the drawable at its intrinsic size onto a new ARGB_8888 bitmap. Adaptive and other
        // drawables take the same steps, and a null drawable yields null.
        Bitmap bitmap = null;
        if(drawable instanceof AdaptiveIconDrawable){
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas =new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        } else {
            if (null != drawable) {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas =new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
            }
        }
        return bitmap;
    }
}
