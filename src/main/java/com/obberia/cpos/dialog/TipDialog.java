/*
 * A general-purpose prompt dialog with a title, scrollable content, OK/cancel buttons, a close
 * icon and a scan area, whose button layout is switched by the set*Style methods. All view fields
 * are bound in onCreate, so the setters and style methods work only after the dialog has been
 * shown. During payment a caller can start a 120-second timer that reports through
 * OnTimeOutCallBack. Key events are routed by payStatus and isSelf: Enter either clicks OK or,
 * with payStatus 4, ends a code read from ScannerUtil that goes to OnScanFinishCallback. Closing
 * can also reset the stored "first_login" flag.
 */
package com.obberia.cpos.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.ConvertUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.ContextUtil;
import com.obberia.util.DeviceUtil;
import com.obberia.util.ScannerUtil;

/**
 * 提示框
 */
public class TipDialog extends Dialog {
    public interface OnTimeOutCallBack {
        void timeOutOnPay();
    }

    protected TextView titleView;
    protected TextView contentView;
    protected ImageView imageViewScan;
    /**
     * When true, Enter no longer clicks OK and key input goes to the scanner branch of
     * dispatchKeyEvent.
     */
    private boolean isSelf;
    protected TextView cancelView;
    protected TextView okView;
    protected ImageView closeView;
    protected TextView faceView;
    protected LinearLayout scanLayout;
    protected OnTimeOutCallBack onTimeOutCallBack;
    protected OnScanFinishCallback onScanFinishCallback;
    /**
     * Read only by dispatchKeyEvent: the value 4 sends Enter to scanning instead of OK, and 3
     * blocks Back/Escape only when cPayStatus is also 3.
     */
    protected int payStatus;
    protected int cPayStatus;
    protected CountDownTimer countDownTimer;
    private boolean isReturn;//是否是退货单
    /**
     * Public and also set through setCouldCancelByKeyboard; when false, Back/Escape never dismiss.
     */
    public boolean mCouldCancelByKeyboard = true;
    private boolean isPrientSet;//关闭时是否重置首次登录状态
    /**
     * Collects key events into a scanned code between Enter presses; it lives for the dialog's
     * lifetime, so keys typed earlier stay buffered until cleared.
     */
    private ScannerUtil scannerUtil = new ScannerUtil();

    public void setSelf(boolean isSelf) {
        this.isSelf = isSelf;
    }

    public TipDialog(Context context, int theme) {
        super(context, theme);
    }

    protected TipDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public TipDialog(Context context) {
        this(context, R.style.Transparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_tip);//加载布局
        //默认隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        faceView = findViewById(R.id.textView_face);
        imageViewScan = findViewById(R.id.imageView_scan);
        titleView = findViewById(R.id.title_tip);
        contentView = findViewById(R.id.content_tip);
        cancelView = findViewById(R.id.cancel_ps);
        okView = findViewById(R.id.ok_ps);
        closeView = findViewById(R.id.imageView_close);
        scanLayout = findViewById(R.id.scan_layout);
        // Lets long content scroll inside a fixed-height text view instead of being cut off.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());

        // These default listeners only dismiss; setOnClickCancel replaces the cancel one, so a
        // caller's listener must dismiss itself if needed.
        cancelView.setOnClickListener(view -> TipDialog.this.dismiss());
        closeView.setOnClickListener(view -> TipDialog.this.dismiss());
    }

    /**
     * 开启120s支付超时计时
     */
    public void startTimer() {

        // 120000 ms total with 1000 ms ticks; onTick does nothing, so only onFinish matters. Each
        // call makes a new timer, and stopTimer cancels only the newest.
        countDownTimer = new CountDownTimer(1000 * 120, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                // The callback is read when the timer ends, so a callback set after startTimer is
                // still used.
                if (onTimeOutCallBack != null) {
                    onTimeOutCallBack.timeOutOnPay();
                }

            }
        };

        countDownTimer.start();
    }

    /**
     * 停止支付计时
     */
    public void stopTimer() {
        // Null when startTimer was never called, so this is a no-op in that case.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

    }

    /**
     * 用于提示正在支付时，也显示“关闭” ／“×”按钮
     */
    public void openXIcon() {
        closeView.setVisibility(View.VISIBLE);
    }

    public void setOnClickOk(View.OnClickListener onClickOk) {
        okView.setOnClickListener(onClickOk);
    }

    public void setOnClickCancel(View.OnClickListener onClickCancel) {
        cancelView.setOnClickListener(onClickCancel);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setHtmlContent(String htmlString) {
        // The content is parsed as HTML markup, so literal angle brackets in the text are read as
        // tags.
        contentView.setText(Html.fromHtml(htmlString));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setCancelText(String cancel) {
        cancelView.setText(cancel);
    }

    public void setOKText(String okText) {
        okView.setText(okText);
    }

    /**
     * 设置string类型的回调
     */
    public interface OnScanFinishCallback {
        void scanFinish(String code);
    }

    public void setOnScanFinishCallback(OnScanFinishCallback onScanFinishCallback) {
        this.onScanFinishCallback = onScanFinishCallback;
    }

    public void setOnTimeOutCallBack(OnTimeOutCallBack onTimeOutCallBack) {
        this.onTimeOutCallBack = onTimeOutCallBack;
    }


    public void setTransStatus(int transStatus) {
        this.payStatus = transStatus;
    }

    public int getTransStatus() {
        return payStatus;
    }

    public int getcPayStatus() {
        return cPayStatus;
    }

    public void setcPayStatus(int payStatus) {
        this.cPayStatus = payStatus;
    }

    public boolean isReturn() {
        return isReturn;
    }

    public void setReturn(boolean aReturn) {
        isReturn = aReturn;
    }


    public void setCouldCancelByKeyboard(boolean cancelByKeyboard) {
        mCouldCancelByKeyboard = cancelByKeyboard;
    }

    /**
     * 仅显示确定按钮样式
     */
    public void setConfirmStyle() {
        cancelView.setVisibility(View.GONE);
        okView.setVisibility(View.VISIBLE);
        //修改LayoutParams
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) okView.getLayoutParams();
        params.leftMargin = 0;
        params.gravity = Gravity.CENTER;
        okView.setLayoutParams(params);
    }

    /**
     * 确定不可用样式
     */
    public void setUnenabledOk() {
        // Disabling also stops performClick from the Enter key from running the OK listener.
        okView.setEnabled(false);
        okView.setTextColor(Color.parseColor("#8a9baf"));
    }

    /**
     * 确定可用样式
     */
    public void setenabledOk() {
        okView.setEnabled(true);
        okView.setTextColor(Color.parseColor("#FFFFFF"));
    }

    /**
     * 扫描
     */
    public void setCancelStyle() {
        cancelView.setVisibility(View.VISIBLE);
        okView.setVisibility(View.GONE);
        // Mirrors setConfirmStyle for the cancel button; set2BtnStyle puts back the 30 dp right
        // margin cleared here.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cancelView.getLayoutParams();
        params.rightMargin = 0;
        params.gravity = Gravity.CENTER;
        cancelView.setLayoutParams(params);
        // The scan area appears only on a cpos build running one of these four device types; there
        // the face view is hidden, and elsewhere only the scan area is hidden and the face view is
        // left as it was.
        if (MyResManager.getInstance().isCpos() && (DeviceUtil.isSunmiT2mini() || DeviceUtil.isImin()
                || DeviceUtil.isSunmiT1mini() || DeviceUtil.isSunmiD3mini())) {
            scanLayout.setVisibility(View.VISIBLE);
            faceView.setVisibility(View.GONE);
        } else {
            scanLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 2个按钮都显示
     */
    public void set2BtnStyle() {
        okView.setVisibility(View.VISIBLE);
        cancelView.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cancelView.getLayoutParams();
        // Restores the gap between the buttons that setCancelStyle set to zero; the OK button's
        // left margin is not touched.
        params.rightMargin = ConvertUtils.dp2px(30);
        params.gravity = Gravity.CENTER;
        cancelView.setLayoutParams(params);
    }

    public void setNoneBtnStyle() {
        okView.setVisibility(View.GONE);
        cancelView.setVisibility(View.GONE);
    }

    public void setScanOnClick(View.OnClickListener onClick) {
        scanLayout.setOnClickListener(onClick);
    }

    /**
     * 扫码 商米T2Mini
     */
    public void setSunmiScan(String code) {
        // Forwards a code read by the device's own scanner without the checkAuthCode test that the
        // key path applies; empty codes are dropped.
        if (!TextUtils.isEmpty(code) && onScanFinishCallback != null) {
            onScanFinishCallback.scanFinish(code);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtil.I(payStatus + " keyevent:" + event);
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        if ((keyCode == KeyEvent.KEYCODE_ESCAPE || keyCode == KeyEvent.KEYCODE_BACK)
                && action == KeyEvent.ACTION_DOWN) {
            // Back/Escape dismisses unless both statuses are 3; for example payStatus 3 with
            // cPayStatus 0 still dismisses. The event still goes on to the rest of this method and
            // to super.
            if (payStatus != 3 || cPayStatus != 3) {
                if (mCouldCancelByKeyboard) {
                    TipDialog.this.dismiss();
                }

            }
        }
        //非自助的提示对话框，回车触发确定
        if (payStatus != 4 && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) && (action == KeyEvent.ACTION_DOWN) && !isSelf) {
            //回车键
            LogUtil.D("提示弹窗按下回车确认按键");
            okView.performClick();
            return true;
        } else if (!scannerUtil.isOtherKey(keyCode)) {//不是空键和切换输入法 输入字符或数字
            // Only KEYCODE_ENTER ends a scan here; NUMPAD_ENTER in this branch is appended like a
            // normal key.
            if ((keyCode == KeyEvent.KEYCODE_ENTER) && (action == KeyEvent.ACTION_DOWN)) {
                //回车键
                String code = scannerUtil.getCode();
                LogUtil.I("tip scan code:" + code);
                // A code is used only when payStatus is 4 and a callback is set. A code that fails
                // checkAuthCode is accepted anyway for a return order; otherwise a non-empty bad
                // code shows an error toast and clears the buffer, and an empty one is only
                // logged.
                if (onScanFinishCallback != null && payStatus == 4) {
                    if (!ContextUtil.checkAuthCode(code) && !isReturn) {
                        if (!BaseUtil.isNull(code)) {
                            AppHandler.showUIToast(getContext().getString(R.string.pay_code_error));
                            scannerUtil.clear();
                        } else {
                            LogUtil.E("code is fail empty");
                        }
                    } else {
                        onScanFinishCallback.scanFinish(code);
                    }
                }
            } else {
                scannerUtil.appendKeyForYingtai(event);//正常输入
            }
        }
        // Every event except the consumed Enter-to-OK path reaches the default dispatch, including
        // keys already fed to the scanner.
        return super.dispatchKeyEvent(event);
    }

    public TextView getFaceView() {
        return faceView;
    }

    public ImageView getScan() {
        return imageViewScan;
    }

    public LinearLayout getLayout() {
        return scanLayout;
    }

    public void setPrientSet(boolean prientSet) {
        isPrientSet = prientSet;
    }

    @Override
    public void dismiss() {
        // The preference write runs after the dialog closes, and it runs for every dismissal path:
        // buttons, close icon and keyboard.
        super.dismiss();
        //关闭时将首次登录状态重置为0
        if (isPrientSet) {
            SharedPreferencesUtil.putInt(ApplicationUtil.getApp(), "first_login", 0);
        }
    }

    public void setFontSize(float size) {
        // The size is treated as dp, converted to pixels, and then set in pixel units; for
        // example, 16 gives 16 dp on any screen density.
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConvertUtils.dp2px(size));
    }


    public TextView getContentView() {
        return contentView;
    }
}
