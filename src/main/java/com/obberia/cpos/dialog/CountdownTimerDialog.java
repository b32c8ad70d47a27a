/*
 * Shows a message with a ten-second countdown that closes the dialog when it runs out. onCreate
 * binds the views, makes the ok view dismiss and stop the timer, and starts the timer unless
 * setOrderCancel(true) was called first. The other setters change text, listeners and layout of
 * the bound views, so they only take effect once onCreate has run.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.cpos.base.BaseDialog;

public class CountdownTimerDialog extends BaseDialog {

    private CountDownTimer countDownTimer;
    private TextView timeView, contentView,okView, cancelView;
    private boolean isOrderCancel;

    public CountdownTimerDialog(Context context) {
        this(context, R.style.Transparent);
    }

    public CountdownTimerDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CountdownTimerDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_count_down_timer);

        timeView = findViewById(R.id.time_down_view);
        okView = findViewById(R.id.ok_ps);
        contentView = findViewById(R.id.content_tip);
        cancelView = findViewById(R.id.cancel_ps);
        setOkView(okView);
        okView.setOnClickListener(view -> {
            dismiss();
            countDownTimer.cancel();
        });

        // The timer runs for 10000 ms with a tick every 1000 ms. Integer division shows, for
        // example, 9999 ms as "9s".
        countDownTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String s = millisUntilFinished/1000 + "s后关闭";
                timeView.setText(s);
            }

            @Override
            public void onFinish() {
                dismiss();
            }
        };
        // isOrderCancel is read only here, so setOrderCancel has to come before the dialog is
        // shown. When it is set, the dialog stays open until a button closes it.
        if (!isOrderCancel) {
            countDownTimer.start();
        }
    }

    public void setContent(String content) {
        // The views exist only after onCreate, hence the null checks. setConfirmStyle,
        // setCancelText and setOKText have no such checks and need the dialog shown first.
        if (contentView != null) {
            contentView.setText(content);
        }
    }

    public void setOrderCancel(boolean isOrderCancel) {
        this.isOrderCancel = isOrderCancel;
    }

    public void setConfirmStyle() {
        cancelView.setVisibility(View.GONE);
        okView.setVisibility(View.VISIBLE);
        // Removes the left margin and centers the ok view, which is left alone in the row once
        // cancel is hidden.
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) okView.getLayoutParams();
        ll.leftMargin = 0;
        ll.gravity = Gravity.CENTER;
        okView.setLayoutParams(ll);
    }

    public void setCancelViewClick(View.OnClickListener listener) {
        if (cancelView != null) {
            cancelView.setOnClickListener(listener);
        }
    }

    /**
     * Replaces the listener set in onCreate, so tapping this view no longer cancels the timer
     * unless the new listener does it.
     */
    public void setOkViewClick(View.OnClickListener listener) {
        if (okView != null) {
            okView.setOnClickListener(listener);
        }
    }

    /**
     * 设置取消后的提示文案
     */
    public void setCancelText(String text){
        cancelView.setText(text);
    }

    /**
     * 设置ok后的提示文案
     */
    public void setOKText(String text){
        okView.setText(text);
    }
}
