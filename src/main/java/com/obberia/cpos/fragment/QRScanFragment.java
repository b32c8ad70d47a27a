/*
 * Shows a login QR code and then polls the server until that code is scanned, confirmed, cancelled
 * or expired. getLoginQrCode fetches a URL and a device id inside a CtrlTask, draws the URL as a
 * QR bitmap into qrView and passes the device id to startMonitor. startMonitor polls
 * checkLoginQrCode once a second in another CtrlTask. A "scan" status switches the overlay and
 * starts a fresh monitor, success hands the user id to the LoginPresenter, and other outcomes show
 * a message with a refresh button that starts over. The stop flag and the task field are shared
 * with stopMonitor, which onStop and onDestroy both call.
 */
package com.obberia.cpos.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.obberia.api.PosApi;
import com.obberia.cpos.R;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.presenter.LoginPresenter;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ConvertUtils;
import com.obberia.util.QRUtils;

import org.json.JSONObject;

public class QRScanFragment extends BaseFragment {
    @BindView(R.id.qr_login_scan)
    ImageView qrView;

    @BindView(R.id.img_suc_qr_scan)
    ImageView imgSucView;

    @BindView(R.id.bg_scan_result)
    View bgView;

    @BindView(R.id.qr_get_fail)
    TextView tipFailQRCodeView;

    @BindView(R.id.refresh_qr)
    TextView refreshQRCodeView;

    @BindView(R.id.tip_scan_suc)
    TextView tipSucScanView;


    /**
     * Holds the most recently started polling task, so stopMonitor can cancel it; each
     * startMonitor call replaces it.
     */
    private CtrlTask<String> task;
    /**
     * Checked by the polling loop before each iteration; stopMonitor sets it and startMonitor
     * clears it.
     */
    private boolean stop;
    /**
     * Set from outside through setLoginPresenter; while it is null, a confirmed login is not
     * forwarded anywhere.
     */
    private LoginPresenter loginPresenter;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_login_qr;
    }

    @Override
    protected void setUpView() {
        initUI();
    }

    @Override
    protected void setUpData() {

    }

    /**
     * Hides all five overlay views so only the QR image shows; it runs before a refetch and again
     * when a new code arrives.
     */
    private void initUI() {
        imgSucView.setVisibility(View.GONE);//成功标识
        bgView.setVisibility(View.GONE); //背景
        tipFailQRCodeView.setVisibility(View.GONE); // 获取失败标志
        refreshQRCodeView.setVisibility(View.GONE); //刷新
        tipSucScanView.setVisibility(View.GONE); //扫描成功标志
    }

    /**
     * 二维码获取失败
     * */
    private void changeUIQrGetFail() {
        imgSucView.setVisibility(View.GONE);//成功标识
        tipSucScanView.setVisibility(View.GONE); //扫描成功标志
        bgView.setVisibility(View.VISIBLE); //背景

        tipFailQRCodeView.setVisibility(View.VISIBLE); // 获取失败标志
        tipFailQRCodeView.setText(getString(R.string.qr_get_fail));
        refreshQRCodeView.setVisibility(View.VISIBLE); //刷新

        // Refresh resets the overlay and fetches a new code, and a successful fetch starts a new
        // monitor for the new device id.
        refreshQRCodeView.setOnClickListener(view -> {
            initUI();
            getLoginQrCode();
        });
    }

    public void setLoginPresenter(LoginPresenter loginPresenter) {
        this.loginPresenter = loginPresenter;
    }

    /**
     * 获取二维码和设备标识
     */
    public void getLoginQrCode() {

        new CtrlTask<>(new CtrlTask.ICtrlWork<JSONObject>() {
            @Override
            public CtrlResult<JSONObject> doWork() {
                try {
                    String data = PosApi.getLoginQrCode();
                    LogUtil.D("getLoginQrCode : " + data);
                    JSONObject jsonObject = new JSONObject(data);

                    // A missing isSuccess key throws, and the catch below then returns an error
                    // result, so the failure overlay is shown in that case too.
                    if (jsonObject.getBoolean("isSuccess")) {
                        return CtrlResult.createSuccessResult("pos url", jsonObject.getJSONObject("data"));
                    } else {
                        // The message is left empty because onFailOrCancel ignores it and always
                        // shows the fixed qr_get_fail text.
                        return CtrlResult.createErrorResult("");
                    }
                } catch (Exception e) {
                    LogUtil.w("getLoginQrCode", e);
                    return CtrlResult.createErrorResult("");
                }
            }
        }, new CtrlTask.ICtrlResp<JSONObject>() {
            @Override
            public void onSuccess(CtrlResult<JSONObject> result) {
                JSONObject data = result.getData();
                String url;
                try {
                    // Clears any failure overlay left over from an earlier attempt before the new
                    // code is drawn.
                    initUI();
                    url = data.getString("url");
                    String deviceId = data.getString("deviceId");
                    LogUtil.D("getLoginQrCode url : " + url);
                    // The bitmap side is 216 dp converted to pixels for the current screen
                    // density.
                    qrView.setImageBitmap(QRUtils.createQRCodeBitmap(url, ConvertUtils.dp2px(216.0F), "0"));
                    startMonitor(deviceId);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailOrCancel(CtrlResult<JSONObject> result) {
                changeUIQrGetFail();
            }
        }).exec();
    }

    /**
     * 开始监视后台扫描结果
     */
    public void startMonitor(String deviceId) {
        // Resets the flag that stopMonitor set earlier; without this a restarted monitor,
        // including the one restarted after a "scan", would exit at once.
        stop = false;

        task = new CtrlTask<>(() -> {
            while (!stop) {
                try {
                    // The sleep comes before each request, so the first status check happens one
                    // second after the monitor starts.
                    Thread.sleep(1000);
                    String data = PosApi.checkLoginQrCode(deviceId);

                    JSONObject jsonObject = new JSONObject(data);

                    // A response with isSuccess false is not final; the loop simply polls again.
                    if (!jsonObject.getBoolean("isSuccess")) {
                        continue;
                    }

                    // A response without a data object is taken to mean the code has expired.
                    if (jsonObject.has("data")) {
                        JSONObject qrJSonObj = jsonObject.getJSONObject("data").getJSONObject("qrInfo");
                        String status = qrJSonObj.getString("status");
                        String userId = qrJSonObj.getString("userId");

                        // "init" means the code has not been scanned yet. Any status matching none
                        // of the four checks also falls through and is polled again.
                        if ("init".equals(status)) {
                            continue;
                        }

                        if ("scan".equals(status)) {//已经扫描，未确定是否登录
                            // "scan" is returned as an error whose message is exactly "scan";
                            // onFailOrCancel checks for that marker to show the scanned state and
                            // resume polling.
                            return CtrlResult.createErrorResult("scan");
                        }

                        if ("success".equals(status)) {//登录成功
                            return CtrlResult.createSuccessResult("suc", userId);
                        }

                        if ("cancel".equals(status)) {//取消
                            return CtrlResult.createErrorResult(getString(R.string.cancel_qr_scan));
                        }

                    } else {//时限过期
                        return CtrlResult.createErrorResult(getString(R.string.qr_expire));
                    }
                } catch (Exception e) {
                    LogUtil.w("checkLoginQrCode", e);
                }
            }

            // Reached only after stop has been set, when the loop ends without any final status.
            return CtrlResult.createResult(-3, "中断", null);
        }, new CtrlTask.ICtrlResp<String>() {
            @Override
            public void onSuccess(CtrlResult<String> result) {
                String userId = result.getData();
                if (loginPresenter != null) {
                    // Passes the scanned user id on, with null and false for the remaining
                    // arguments.
                    loginPresenter.getLoginInfo(getActivity(), userId, null, false, null);
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<String> result) {

                // A task cancelled by stopMonitor leaves the overlay unchanged.
                if (result.isCannceled()) {
                    return;
                }

                if ("scan".equals(result.getRespMsg())) {
                    changeUIScanStatus();
                    // Polling continues with the same device id in a new task that replaces task,
                    // so it goes on past the scanned state until a final status arrives.
                    startMonitor(deviceId);
                } else {
                    // The message here is either the cancel text or the expiry text built in the
                    // polling loop.
                    changeUIQrLoginFail(result.getRespMsg());
                }
            }
        }).exec();
    }

    public void stopMonitor() {
        LogUtil.D("stopMonitor");
        // Setting the flag lets the loop exit at its next check, whatever cancel does to a task
        // that is sleeping.
        stop = true;

        if (task != null) {
            task.cancel(true);
        }
    }

    /**
     * 设置登录失败信息
     */
    private void changeUIQrLoginFail(String msg) {
        // When the fragment is detached, the result arrives with no activity, so the overlay is
        // left untouched.
        if (getActivity() == null) {
            return;
        }

        imgSucView.setVisibility(View.GONE);//成功标识
        tipSucScanView.setVisibility(View.GONE); //扫描成功标志
        bgView.setVisibility(View.VISIBLE); //背景

        tipFailQRCodeView.setVisibility(View.VISIBLE); // 获取失败标志
        tipFailQRCodeView.setText(msg);
        refreshQRCodeView.setVisibility(View.VISIBLE); //刷新

        refreshQRCodeView.setOnClickListener(view -> {
            initUI();
            getLoginQrCode();
        });
    }

    private void changeUIScanStatus() {
        if (getActivity() == null) {
            return;
        }

        // Shows the success mark and the scanned tip while the login waits for confirmation.
        imgSucView.setVisibility(View.VISIBLE);//成功标识
        tipSucScanView.setVisibility(View.VISIBLE); //扫描成功标志
        bgView.setVisibility(View.VISIBLE); //背景

        tipFailQRCodeView.setVisibility(View.GONE); // 获取失败标志
        refreshQRCodeView.setVisibility(View.GONE); //刷新
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopMonitor();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Polling also ends when the fragment stops; nothing in this class restarts it, so a new
        // code must be fetched.
        stopMonitor();
    }
}
