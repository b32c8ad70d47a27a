/*
 * Shows a one-button tip dialog with the given message, whose button dismisses it, and returns it.
 * Returns null without showing anything when BaseUtil.isNull reports the message as empty or the
 * context is null.
 */
package com.obberia.cpos.dialog;

import android.content.Context;

import com.obberia.util.BaseUtil;

public class DialogShowManager {

    public static TipDialog show(String msg, Context context) {
        if (!BaseUtil.isNull(msg) && context != null) {
            TipDialog dialog = new TipDialog(context);
            dialog.show();
            dialog.setContent(msg);
            dialog.setConfirmStyle();
            dialog.setOnClickOk(view -> {
                dialog.dismiss();
            });
            return dialog;
        }
        return null;
    }
}
