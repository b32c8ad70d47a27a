/*
 * Puts a launcher shortcut to WebViewActivity on the home screen, opening a login URL built from
 * FlavorUtil. createShortCut skips the HSJ flavor and any launcher that already lists a shortcut
 * with the same title. On Android versions before O it sends the legacy install broadcast. On O
 * and later it asks ShortcutManager to pin the shortcut. The duplicate check finds the launcher's
 * settings provider by matching its read permission, then queries the favorites table by title.
 */
package com.obberia.cpos;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;

import com.obberia.cpos.activity.WebViewActivity;
import com.obberia.library.helper.LogUtil;
import com.obberia.util.FlavorUtil;

import java.util.List;
import java.util.regex.Pattern;

public class AppShortCut {

    /**
     * The URL is passed to WebViewActivity through the "meurl" extra. The HSJ check runs first, so
     * that flavor never reaches the content-provider lookup at all.
     */
    public void createShortCut(Context context) {
        Intent newIntent = new Intent(context, WebViewActivity.class);
        String meurl = FlavorUtil.getRetrospectUrl() + "/login" + FlavorUtil.getFlavorPartner();
        newIntent.putExtra("meurl", meurl);
        newIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        String title = "示例收银4.9云后台";
        // hasShortcut returns false whenever the launcher provider can't be found or queried, so
        // in those cases a shortcut is always requested.
        if(!FlavorUtil.isHSJ() && !hasShortcut(context, title)) {
            addShortcut(context, title, newIntent);
        }
    }

    private void addShortcut(Context context, String title, Intent newIntent) {
        // Below O, the shortcut is created by broadcast, with the "duplicate" extra set to false.
        // From O on, pinning goes through ShortcutManager, and the launcher may show a
        // confirmation to the user.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
        {

            Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);//快捷方式的标题
            shortcut.putExtra("duplicate", false); //不允许重复创建
            Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(context, R.drawable.td_icon);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);//快捷方式的图标
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, newIntent);//快捷方式的动作
            context.sendBroadcast(shortcut);//发送广播
        } else
        {
            ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
            if (null == shortcutManager) {
                LogUtil.E("MainActivityCreate shortcut failed");
                return;
            }
            // The pinned shortcut needs an action on its intent, so ACTION_VIEW is set here.
            // Because the same Intent object is reused, this also changes the caller's newIntent.
            newIntent.setAction(Intent.ACTION_VIEW);

            Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.td_icon);
            ShortcutInfo pinShortcutInfo = new ShortcutInfo.Builder(context, title)
                    .setShortLabel(title)
                    .setIcon(Icon.createWithBitmap(bmp))
                    .setIntent(newIntent)
                    .setLongLabel(title).build();
            // The IntentSender of this PendingIntent is handed to requestPinShortcut, so the
            // system can call back once the pin succeeds.
            PendingIntent pi = PendingIntent.getActivity(context, 0, newIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            shortcutManager.requestPinShortcut(pinShortcutInfo, pi.getIntentSender());
        }
    }


    /**
     * 判断是否含有名为title的快捷方式
     * @return 如果存在，返回true, 不存在，返回false
     */
    private boolean hasShortcut(Context context, String title) {
        boolean isInstallShortcut = false;
        long start = System.currentTimeMillis();
        final String authority = getAuthorityFromPermission(context);
        if(authority == null) {
            return false;
        }
        long end = System.currentTimeMillis();
        Cursor cursor = null;
        try {
            // The query filters favorites by an exact title match. Any query failure is logged and
            // treated as "no shortcut".
            final Uri CONTENT_URI = Uri.parse("content://" + authority + "/favorites?notify=true");
            cursor = context.getContentResolver().query(CONTENT_URI, null, " title= ? ", new String[]{title}, null);
            if (cursor != null && cursor.moveToNext()) {
                isInstallShortcut = true;
            }
        } catch (Exception e) {
            LogUtil.I(e.getMessage());
        } finally {

            if (cursor != null) {
                cursor.close();
            }
        }
        return isInstallShortcut;
    }

    private String getAuthorityFromPermission(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        PackageManager packageManager = context.getPackageManager();
        //根据控制面板的home字段来获取，通常是在“android.intent.category.HOME”以及相关分类的Intent-Filter中
        ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
        if (resolveInfo == null) {
            //未查找到的情送返回null
            return null;
        }
        //获取所有申明了读取launcher权限的ContentProvider
        List<ProviderInfo> providers = packageManager.queryContentProviders(
                resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.applicationInfo.uid,
                PackageManager.GET_PROVIDERS);

        if (providers != null) {
            //遍历ContentProvider，找到URI
            for (int i = 0, j = providers.size(); i < j; i++) {
                ProviderInfo pi = providers.get(i);
                String permission = pi.readPermission;
                // Pattern.matches must match the whole string, so the permission has to end in
                // READ_SETTINGS. "com.android.launcher3.permission.READ_SETTINGS" matches, while a
                // permission ending in "READ_SETTINGS_X" does not. The first provider that matches
                // supplies the authority.
                if (permission != null && Pattern.matches(".*launcher.*READ_SETTINGS", permission)) {
                    return pi.authority;
                }
            }
        }
        return null;
    }
}
