/*
 * Registers this device by QR scan: it shows a device code (the MAC address, or a random UUID when
 * that is empty) and a QR code built from it, and highlights parts of two hint texts. setUpData
 * starts a polling task that asks PosApi about that code every 3 seconds and, on a "SUCCESS"
 * reply, hands the returned data to the LoginPresenter to register and log in. The task is
 * cancelled on destroy or when the fragment is hidden, and a new one starts when it is shown
 * again. setLoginPresenter must be called before setUpData, since loginPresenter is used without a
 * null check.
 */
package com.obberia.cpos.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.obberia.api.PosApi;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.AgentActivity;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.presenter.LoginPresenter;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ConvertUtils;
import com.obberia.library.util.DeviceUtils;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.QRUtils;

import java.util.UUID;

import org.json.JSONObject;

public class ScanRegisterFragment extends BaseFragment {

    @BindView(R.id.tv_scan_active)
    TextView textScanActiveView;
    @BindView(R.id.tv_device_download)
    TextView textGoDownloadView;
    @BindView(R.id.tv_device_code)
    TextView textdCodeView;
    @BindView(R.id.tv_device_other)
    TextView textOtherDeviceView;
    @BindView(R.id.img_scan_qrcode)
    ImageView qrView;
    @BindView(R.id.tv_device_param_set)
    TextView textDeviceParamSetView;
    @BindView(R.id.img_ad1)
    ImageView adImg1;
    private LoginPresenter loginPresenter;

    private CtrlTask<JSONObject> task;

    private String deviceCode;

    public void setLoginPresenter(LoginPresenter loginPresenter) {
        this.loginPresenter = loginPresenter;
    }

    @Override
    protected void setUpView() {

        // Pop style 1 selects the white variant of the highlight colour; any other value uses the
        // normal one.
        boolean HB = BaseUtil.getSystemConfig().getPopStyle() == 1;
        int color;
        if (HB) {
            color = getResources().getColor(R.color.search_printer_searching_white);
        } else {
            color = getResources().getColor(R.color.search_printer_searching);
        }

        String textScanActive = textScanActiveView.getText().toString();
        SpannableString scanActiveSs = new SpannableString(textScanActive);
        // The layout text must contain both "门" and "，", otherwise indexOf returns -1 and setSpan
        // throws; the span runs from the first "门" up to, but not including, the last full-width
        // comma.
        scanActiveSs.setSpan(new ForegroundColorSpan(color), textScanActive.indexOf("门"), textScanActive.lastIndexOf("，"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textScanActiveView.setText(scanActiveSs);

        String textGoDownload = textGoDownloadView.getText().toString();
        SpannableString goDownloadSs = new SpannableString(textGoDownload);
        // Colours from the first "去" to the end of the text; this label is also the tap target
        // that opens the download page below.
        goDownloadSs.setSpan(new ForegroundColorSpan(color), textGoDownload.indexOf("去"), textGoDownload.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textGoDownloadView.setText(goDownloadSs);

        deviceCode = DeviceUtils.getMacAddress();

        String code = UUID.randomUUID().toString();

        // The UUID is used only when BaseUtil.isNull rejects the MAC, and it is regenerated on
        // every setUpView call, so such a device shows a different code each time.
        deviceCode = BaseUtil.isNull(deviceCode) ? code : deviceCode;


        textdCodeView.setText(String.format("%s%s", getResources().getString(R.string.device_code), deviceCode));

        // The device code is sent as the devicecode query parameter, so the QR and the polling
        // below refer to the same code.
        String url = "http://www.vendor.example/pos/html/appDownload.html?devicecode=" + deviceCode;

        // The bitmap size comes from 180 dp converted to pixels, so the code keeps its physical
        // size across screen densities.
        qrView.setImageBitmap(QRUtils.createQRCodeBitmap(url, ConvertUtils.dp2px(180.0f)));

        textDeviceParamSetView.setOnClickListener(v -> startActivity(new Intent(getActivity(), AgentActivity.class)));

        textOtherDeviceView.setOnClickListener(v -> {
            // The login view may be gone; without the check, tapping would throw.
            if (loginPresenter.getLoginView() != null) {
                loginPresenter.getLoginView().switchPage(1);
            }
        });

        // The URL opens in whichever app handles ACTION_VIEW for it.
        textGoDownloadView.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri url1 = Uri.parse("http://www.vendor.example/product/MobileManage.html");
            intent.setData(url1);
            ScanRegisterFragment.this.startActivity(intent);
        });
    }

    @Override
    protected void setUpData() {

        startMonitor();

        loginPresenter.accessAdsPhotoUrl(true, true, new CtrlTask.ICtrlResp<String>() {
            @Override
            public void onSuccess(CtrlResult<String> result) {
                String url = result.getData();
                // The callback can arrive after the fragment has detached, and Glide.with needs a
                // non-null context; on a load error the bundled ad image is shown instead.
                if (getContext() == null) {
                    return;
                }
                Glide.with(getContext()).load(url).error(R.drawable.img_vf_ad1_white).into(adImg1);
            }

            @Override
            public void onFailOrCancel(CtrlResult<String> result) {
                LogUtil.E("GET ADS URL FAIL");
            }
        });
    }

    public void startMonitor() {
        // The first lambda does the blocking work and returns a CtrlResult, which the second
        // argument's callbacks receive.
        task = new CtrlTask<JSONObject>(() -> {

            // poll the register state every 3 seconds until the device is registered
            while (!FlavorUtil.isZMKM()) {
                try {

                    // The sleep comes before the request, so the first poll happens 3 seconds
                    // after start.
                    Thread.sleep(3 * 1000L);
                    String result = PosApi.qrRegister(deviceCode);

                    JSONObject jsonObject = new JSONObject(result);

                    // Only "SUCCESS" ends the loop; any other result value means polling
                    // continues, and a missing "result" key throws into the catch.
                    if (jsonObject.getString("result").equals("SUCCESS")) {
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        String deviceId = dataObj.getString("deviceCode");
                        // The server's deviceCode value is what gets registered, while
                        // AutoInitCallBack is sent the locally shown code.
                        loginPresenter.registerPos(dataObj, deviceId);
                        PosApi.AutoInitCallBack(deviceCode);
                        return CtrlResult.createSuccessResult(dataObj);
                    }

                } catch (Exception ex) {
                    // Any exception, whether network, JSON parsing or an interrupted sleep, ends
                    // polling with code -4 and the exception message.
                    return CtrlResult.createResult(-4, "注册设备异常:" + ex.getMessage(), null);
                }
            }

            // Reached only when FlavorUtil.isZMKM() is true and the loop never runs.
            return CtrlResult.createResult(-3, "", null);
        }, new CtrlTask.ICtrlResp<JSONObject>() {
            @Override
            public void onSuccess(CtrlResult<JSONObject> result) {
                LogUtil.I("扫码注册成功");
                loginPresenter.loginWhenScanRegisterSuc(getContext(), result.getData());
            }

            @Override
            public void onFailOrCancel(CtrlResult<JSONObject> result) {
                LogUtil.I("扫码注册失败：" + result.getRespMsg());
                // A cancellation from stopMonitor is only logged, not shown as a toast.
                if (!result.isCannceled()) {
                    AppHandler.showUIToast(result.getRespMsg());
                }
            }
        });
        task.exec();
    }

    private void stopMonitor() {
        // Null before the first startMonitor; cancel(true) lets the running task be interrupted.
        if (task != null) {
            task.cancel(true);
        }
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_register_scan;
    }

    @Override
    public void onDestroy() {
        // Stopping first keeps the poller from calling loginPresenter after the fragment is
        // destroyed.
        stopMonitor();
        super.onDestroy();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // Showing again starts a fresh task that polls with the deviceCode chosen in setUpView.
        if (hidden) {
            stopMonitor();
        } else {
            startMonitor();
        }
    }
}
