/*
 * Shows a QR code that carries a per-session device code and polls a registration call until the
 * server reports the device registered. onCreate builds the code, onStart starts a polling task,
 * and onStop or the back button set the shared exit flag to end the loop. On success, the task
 * hands the returned data to the login presenter, dismisses the dialog and asks the presenter to
 * continue. A failure that is not a cancel is shown as a toast. In the ZMKM flavour a fixed image
 * is shown instead, and no polling happens.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import com.obberia.api.PosApi;
import com.obberia.cpos.R;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.cpos.presenter.LoginPresenter;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.DeviceUtils;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.QRUtils;

import java.security.SecureRandom;
import java.util.UUID;

import org.json.JSONObject;

public class RegisterQrcodeDialog extends BaseDialog {

    /**
     * Stays null in the ZMKM flavour; the polling loop never runs then, so it is never sent.
     */
    private String deviceCode;

    /**
     * Set when the dialog stops and cleared when it starts. The polling loop checks it before
     * each request, so it stops after at most one more sleep and request.
     */
    private volatile boolean exit = false;

    /**
     * Must be set before the dialog starts, since the worker and the success callback use it
     * without a null check.
     */
    private LoginPresenter loginPresenter;
    public void setLoginPresenter(LoginPresenter loginPresenter) {
        this.loginPresenter = loginPresenter;
    }

    public RegisterQrcodeDialog(Context context) {
        this(context, R.style.AppCompatFullScreenStyle);
    }

    public RegisterQrcodeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected RegisterQrcodeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_register_qrcode);
        ImageView imgQrcodeView = (ImageView) findViewById(R.id.img_qrcode);
        Button btnBack = (Button) findViewById(R.id.btn_back_login);
        ImageView imgRegisterLogo = (ImageView) findViewById(R.id.imageView_register_logo);

        if(FlavorUtil.isZMKM()){
            imgRegisterLogo.setBackgroundResource(R.drawable.icon);
            imgQrcodeView.setImageResource(R.drawable.code_scan);
        } else{
            String macAddress = DeviceUtils.getMacAddress();
            LogUtil.I("device code：" + macAddress);

            String deviceId = UUID.randomUUID().toString();
            // Falls back to a random UUID when no MAC address is available, then appends a random
            // number below 10,000,000; for example, a MAC followed by 4821337 gives a code that is
            // new each time the dialog is created.
            deviceCode = BaseUtil.isNull(macAddress) ? deviceId : macAddress;
            deviceCode += new SecureRandom().nextInt(10000000);

            String url = "http://register.example/html/appDownload.html?devicecode=" + deviceCode;
            Bitmap bitmap = QRUtils.createQRCodeBitmap(url, 300);
            imgQrcodeView.setImageBitmap(bitmap);
        }


        // Setting exit here as well as in onStop ends the loop right away, without waiting for the
        // stop.
        btnBack.setOnClickListener(v -> {
            exit = true;
            dismiss();
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Cleared so that a dialog shown again after being stopped starts a fresh polling loop.
        exit = false;

        new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {
                // Each pass sleeps 3 s before requesting, so the first request goes out about 3 s
                // after start, and a stop takes effect after at most one more request.
                while (!exit && !FlavorUtil.isZMKM()) {
                    try {
                        Thread.sleep(3 * 1000); // 间隔3s轮询一次
                        String str = PosApi.qrRegister(deviceCode);
                        LogUtil.I("扫码返回");
                        JSONObject json = new JSONObject(str);
                        // Any other result just loops again; a missing field makes getString
                        // throw, which ends polling through the catch below.
                        if (json.getString("result").equals("SUCCESS")) {
                            JSONObject data = json.getJSONObject("data");
                            String tenantCode = data.getString("tenantCode");
                            String posCode = data.getString("posCode");
                            String password = data.getString("password");
                            String branchCode = data.getString("branchCode");
                            String deviceBoard = data.getString("deviceCode");
                            if (tenantCode != null && posCode != null && password != null && branchCode != null) {
                                loginPresenter.registerPos(data, deviceBoard);
                                return CtrlResult.createSuccessResult();
                            }
                        }
                    } catch (Exception e) {
                        // Any exception, including a failed request or malformed JSON, ends
                        // polling at once with -4 instead of retrying.
                        return CtrlResult.createResult(-4, "注册设备异常:" + e.getMessage(), null);
                    }
                }
                // Reached only once exit has been set, that is, after the dialog was stopped or
                // closed.
                return CtrlResult.createResult(-3, "", null);
            }
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult result) {
                LogUtil.I("扫码注册成功");
                dismiss();
                loginPresenter.nextWhenRegisterSucc();
            }

            @Override
            public void onFailOrCancel(CtrlResult result) {
                LogUtil.I("扫码注册失败：" + result.getRespMsg());
                // Cancelled results are only logged; the user gets no toast for them.
                if (!result.isCannceled()) {
                    AppHandler.showUIToast(result.getRespMsg());
                }
            }
        }).exec();
    }

    @Override
    protected void onStop() {
        exit = true;
        super.onStop();
    }
}
