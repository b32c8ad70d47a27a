/*
 * Chooses which VIP payment dialog to build from FlavorUtil.isHSJ(): VipPayHsjDialog when it
 * returns true, otherwise VipPayHgjDialog.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.obberia.util.FlavorUtil;

public class VipPayFactory {
    public static IVipDialog create(Context context) {
        if (FlavorUtil.isHSJ())
            return new VipPayHsjDialog(context);
        return new VipPayHgjDialog(context);
    }

    public static IVipDialog create(Context context, int themeResId) {
        if (FlavorUtil.isHSJ())
            return new VipPayHsjDialog(context, themeResId);
        return new VipPayHgjDialog(context, themeResId);
    }

    /**
     * Each overload passes its arguments unchanged to the matching constructor, so every
     * constructor form gets the same choice.
     */
    public static IVipDialog create(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        if (FlavorUtil.isHSJ())
            return new VipPayHsjDialog(context, cancelable, cancelListener);
        return new VipPayHgjDialog(context, cancelable, cancelListener);
    }
}
