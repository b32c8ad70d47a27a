/*
 * Face-payment dialog for a secondary display that shows a waiting, success or failure state.
 * onCreate picks a window type for the SDK level, inflates dialog_face_ok and binds the views, so
 * every other method needs onCreate to have run first. startSecond starts a 20-second countdown
 * shown once per second. paySucceed and payFail cancel that countdown, and success also closes the
 * dialog after three seconds.
 */
package com.obberia.cpos.presentation;

import android.app.Presentation;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obberia.cpos.R;
import com.obberia.handler.AppHandler;

/**
 * 支付宝人脸 副屏 弹窗
 */
public class ZfbPresentation extends Presentation {
    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.textView)
    TextView textViewMessage;
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.textView_second)
    TextView textViewSecond;

    /**
     * Null until startSecond runs; each later call to startSecond replaces it.
     */
    private CountDownTimer timer;

    public ZfbPresentation(Context outerContext, Display display) {
        super(outerContext, display);
    }

    public ZfbPresentation(Context outerContext, Display display, int theme) {
        super(outerContext, display, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window type depends on the API level; from O onward, TYPE_APPLICATION_OVERLAY needs
        // the overlay permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // 副屏演示窗口类型
            getWindow().setType(2037);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().setType(
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        setContentView(R.layout.dialog_face_ok);
        // Must follow setContentView, because binding looks the views up in the inflated layout.
        ButterKnife.bind(this);
    }

    /**
     * Only the failure state makes the button visible, so this listener is how the user leaves a
     * failed payment.
     */
    public void setBtnOk(View.OnClickListener listener) {
        btnOk.setOnClickListener(listener);
    }

    public Button getBtnOk() {
        return this.btnOk;
    }

    /**
     * 支付20秒倒计时
     */
    public void startSecond() {
        btnOk.setVisibility(View.INVISIBLE);
        imageView.setBackgroundResource(R.drawable.second);
        textViewSecond.setVisibility(View.VISIBLE);
        textViewMessage.setText("支付中,请耐心等待");
        // Runs 20000 ms with 1000 ms ticks. Whole seconds come from integer division, so 19500 ms
        // left shows 19.
        timer = new CountDownTimer(20000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                textViewSecond.setText("还剩" + millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {

            }
        }.start();
    }

    /**
     * 支付成功
     */
    public void paySucceed() {
        // The null check lets a result be shown even if startSecond was never called.
        if (timer != null) {
            timer.cancel();
        }
        btnOk.setVisibility(View.INVISIBLE);
        imageView.setBackgroundResource(R.drawable.pay_succeed);
        textViewSecond.setVisibility(View.INVISIBLE);
        textViewMessage.setText("支付成功！");
        // Posted to the UI handler so the dialog closes 3000 ms after the success state is shown.
        AppHandler.getUIHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ZfbPresentation.this.cancel();
            }
        }, 3000);
    }

    /**
     * 支付失败
     */
    public void payFail() {
        if (timer != null) {
            timer.cancel();
        }
        // Unlike the success path, the dialog stays open with the OK button shown.
        btnOk.setVisibility(View.VISIBLE);
        imageView.setBackgroundResource(R.drawable.pay_fail);
        textViewSecond.setVisibility(View.INVISIBLE);
        textViewMessage.setText("支付失败！");
    }
}
