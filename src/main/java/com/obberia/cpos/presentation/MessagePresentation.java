/*
 * Shows a message dialog on a secondary display with optional OK and cancel buttons. The cancel
 * button closes the dialog through its bound handler. The OK action comes only from setOkListener,
 * and btnPer can trigger it. The style methods switch which buttons are visible and adjust their
 * LinearLayout margins. They and setMessage need the views bound in onCreate, so they work only
 * once the dialog has been shown.
 */
package com.obberia.cpos.presentation;

import android.app.Presentation;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obberia.cpos.R;
import com.obberia.library.util.ConvertUtils;

public class MessagePresentation extends Presentation {
    @BindView(R.id.content_tip)
    TextView textViewMessage;
    @BindView(R.id.cancel_ps)
    TextView cancelView;
    @BindView(R.id.ok_ps)
    TextView okView;

    public MessagePresentation(Context outerContext, Display display) {
        this(outerContext, display, R.style.Splash);
    }

    public MessagePresentation(Context outerContext, Display display, int theme) {
        super(outerContext, display, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window type depends on API level: a raw value from Android 12 (S) on,
        // TYPE_APPLICATION_OVERLAY from Android 8 (O), TYPE_SYSTEM_ALERT before that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            getWindow().setType(2037);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        setContentView(R.layout.dialog_self_message);
        // Must follow setContentView, because the binder searches the window's decor view for each
        // id.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.cancel_ps)
    void cancelOnClick() {
        cancel();
    }

    public void setOkListener(View.OnClickListener v) {
        okView.setOnClickListener(v);
    }

    public void setMessage(String msg) {
        textViewMessage.setText(msg);
    }

    /**
     * Shows only cancel, centered with zero right margin. The cast requires the button's parent to
     * be a LinearLayout and throws ClassCastException otherwise.
     */
    public void setCancelStyle() {
        cancelView.setVisibility(View.VISIBLE);

        okView.setVisibility(View.GONE);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) cancelView.getLayoutParams();
        linearParams.rightMargin = 0;
        linearParams.gravity = Gravity.CENTER;
        cancelView.setLayoutParams(linearParams);
    }

    /**
     * Shows both buttons and sets a 30 dp right margin on cancel, converted to pixels by
     * ConvertUtils.dp2px, to space it from OK.
     */
    public void set2BtnStyle() {
        okView.setVisibility(View.VISIBLE);
        cancelView.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) cancelView.getLayoutParams();
        linearParams.rightMargin = ConvertUtils.dp2px(30.0F);
        linearParams.gravity = Gravity.CENTER;
        cancelView.setLayoutParams(linearParams);
    }

    public void setNoneBtnStyle() {
        okView.setVisibility(View.GONE);
        cancelView.setVisibility(View.GONE);
    }

    /**
     * Shows only OK and zeroes its left margin so it centers alone.
     */
    public void setConfirmStyle() {
        cancelView.setVisibility(View.GONE);

        okView.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) okView.getLayoutParams();
        linearParams.leftMargin = 0;
        linearParams.gravity = Gravity.CENTER;
        okView.setLayoutParams(linearParams);
    }

    /**
     * Fires the OK listener as if the user tapped OK. With no listener set, no handler runs.
     */
    public void btnPer() {
        okView.performClick();
    }
}
