/*
 * Builds a non-cancellable progress dialog entirely in code: a spinner above a white message on a
 * translucent dark panel, with the window background made transparent so only the panel is
 * visible. The message text can be changed while the dialog is showing, and close dismisses it
 * only if it is visible.
 */
package com.obberia.library.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obberia.library.helper.LogUtil;

/**
 * 加载中提示框：转圈加文字，不可取消
 */
public class LoadingDialog extends Dialog {

    private final TextView messageView;

    public LoadingDialog(Context context, String message) {
        super(context);
        // Must run before setContentView, because requesting a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Converts 24dp to pixels, e.g. 72 px at density 3; the message uses half of this as its
        // gap below the spinner.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(0xCC000000);
        layout.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, padding / 2, 0, 0);
        messageView.setText(message);
        layout.addView(messageView);
        setContentView(layout);
        // Guarded because getWindow may return null.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * 关闭，窗口已不可用时忽略
     */
    public void close() {
        // Any exception thrown while checking or dismissing is logged and not passed on to the
        // caller.
        try {
            if (isShowing()) {
                dismiss();
            }
        } catch (Exception e) {
            LogUtil.w("close loading dialog fail", e);
        }
    }
}
