/*
 * Builds a centred confirm/cancel dialog. onCreate sets the window gravity and padding, makes the
 * dialog cancelable by back but not by outside touch, then calls setDialogBound and
 * fillContentView, which subclasses can override. The text and click setters act on views that
 * exist only after onCreate inflates the layout. The text setters skip null text or unbound views,
 * while setOnComfirmClick and setOnCancelClick need the views to exist.
 */
package com.obberia.cpos.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.library.util.ConvertUtils;
import com.obberia.library.util.ScreenUtils;

/**
 Purpose: 继承于Dialog,填充内容，生成最终的Dialog
 */
public class BaseStytleDialog extends Dialog {
    protected TextView titleView;
    protected TextView cancelView;
    protected TextView confirmView;

    public BaseStytleDialog(Context context) {
        // Uses the stytle_base_dialog theme by default.
        this(context, R.style.stytle_base_dialog);
    }

    public BaseStytleDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BaseStytleDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // The cancelable value passed here is later overridden, because onCreate always calls
        // setCancelable(true).
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        // 设置Dialog居中显示
        dialogWindow.setGravity(Gravity.CENTER);
        // 去除窗口内边距
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

        // 设置Dialog触摸区域外不可取消
        setCanceledOnTouchOutside(false);
        // 设置Dialog可以返回关闭
        setCancelable(true);
        // The size is applied before the content is filled; subclasses can replace either step.
        setDialogBound();
        fillContentView();
    }

    protected void setDialogBound() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Width is four fifths of the screen, e.g. 1080 px gives 1080*4/5 = 864 px, with the
        // multiply done first in integer math; the height is 200dp converted to pixels.
        lp.width = ScreenUtils.getScreenWidth() * 4 / 5;
        lp.height = ConvertUtils.dp2px(200f);
        getWindow().setAttributes(lp);
    }

    protected void fillContentView() {
        setContentView(R.layout.dialog_base_stytle);
        titleView = (TextView) findViewById(R.id.content_tip_basestytle_dailog);
        cancelView = (TextView) findViewById(R.id.cancel_base_stytle_dialog);
        confirmView = (TextView) findViewById(R.id.ok_base_stytle_dialog);
        // By default, cancel only closes the dialog; setOnCancelClick replaces this listener, so a
        // custom one must dismiss the dialog itself if needed.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    /**
     * Takes a String, so String arguments pick this method over Dialog's setTitle(CharSequence)
     * and write to titleView rather than the window title.
     */
    public void setTitle(String title) {
        if (title != null) {
            if (titleView != null) {
                titleView.setText(title);
            }
        }
    }

    public void setCancelText(String cancelTip) {
        if (cancelTip != null) {
            if (cancelView != null) {
                cancelView.setText(cancelTip);
            }
        }
    }

    public void setConfirmText(String confirmTip) {
        if (confirmTip != null) {
            if (confirmView != null) {
                confirmView.setText(confirmTip);
            }
        }
    }

    public void setOnComfirmClick(View.OnClickListener onComfirmClick) {
        confirmView.setOnClickListener(onComfirmClick);
    }

    public void setOnCancelClick(View.OnClickListener onCancelClick) {
        cancelView.setOnClickListener(onCancelClick);
    }

    public void close() {
        // Dismisses only while showing, so closing a hidden dialog does nothing.
        if (isShowing()) {
            dismiss();
        }
    }

}
