/*
 * Starts a payment through the Sunmi PaymentService each time the dialog starts, and lets the user
 * ask for that payment's status with the OK button. onCreate builds a single order number from the
 * tenant id, the POS code and the SNTP system time. onStart sends a JSON sale request for amt
 * under that number, and the OK button sends a status query for the same number. Both requests go
 * through callPayment on a CtrlTask, which handles SDK failure and, on success, hands itf to the
 * device service's result receiver. amt and itf must be set before the dialog is shown.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obberia.bean.SunmiHandResquestBean;
import com.obberia.cpos.R;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.cpos.device.sunmi.SunmiDeviceService;
import com.obberia.cpos.payutils.BaseTransInterface;
import com.obberia.global.AppBaseData;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.ConvertUtils;
import com.obberia.library.util.MathUtils;
import com.obberia.sntp.SntpTimeManager;
import com.google.gson.Gson;
import com.sunmi.payment.PaymentService;

public class SunmiHandPayDialog extends BaseDialog {

    private TextView titleView;
    private TextView contentView;
    private TextView okView;
    private TextView cancelView;
    private double amt;
    private BaseTransInterface itf;
    private String orderNum;
    private int payStatus;
    private initStatus initStatus;

    public void setInitStatus(SunmiHandPayDialog.initStatus initStatus) {
        this.initStatus = initStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public SunmiHandPayDialog(Context context) {
        this(context, R.style.Transparent);
    }

    public SunmiHandPayDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setAmt(double amt) {
        this.amt = amt;
    }

    public void setItf(BaseTransInterface itf) {
        this.itf = itf;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Marks the window as not needing the input method, so the soft keyboard is not brought up
        // over the dialog.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setContentView(R.layout.dialog_tip);
        // Built once in onCreate, so a later status query from the OK button refers to the same
        // order that onStart paid.
        orderNum = AppBaseData.getInstance().getTenantId() + AppBaseData.getInstance().getPosCode() + SntpTimeManager.getInstance().getSystemTime();
        titleView = findViewById(R.id.title_tip);
        contentView = findViewById(R.id.content_tip);
        cancelView = findViewById(R.id.cancel_ps);
        okView = findViewById(R.id.ok_ps);
        cancelView.setOnClickListener(view -> dismiss());
        okView.setOnClickListener(view -> smHandCheck(orderNum));
        setOkView(okView);
    }

    @Override
    protected void onStart() {
        // Runs after onCreate, so orderNum is already set. Each restart of the dialog sends
        // another payment request under the same order number.
        payBySunmiHand(amt);
        super.onStart();
    }

    public void setContent(String c) {
        contentView.setText(c);
    }

    public void setTitle(String t) {
        titleView.setText(t);
    }

    /**
     * Leaves only the cancel button visible, centred and with no right margin.
     */
    public void setCancelStyle() {
        cancelView.setVisibility(View.VISIBLE);
        okView.setVisibility(View.GONE);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cancelView.getLayoutParams();
        lp.rightMargin = 0;
        lp.gravity = Gravity.CENTER;
        cancelView.setLayoutParams(lp);
    }

    /**
     * Shows both buttons and puts back a 30 dp gap to the right of cancel, undoing setCancelStyle.
     */
    public void set2BtnStyle() {
        okView.setVisibility(View.VISIBLE);
        cancelView.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cancelView.getLayoutParams();
        lp.rightMargin = ConvertUtils.dp2px(30);
        lp.gravity = Gravity.CENTER;
        cancelView.setLayoutParams(lp);
    }

    public void setOKText(String t) {
        okView.setText(t);
    }

    public void setCancelText(String ct) {
        cancelView.setText(ct);
    }

    private void payBySunmiHand(double amt) {
        SunmiHandResquestBean request = new SunmiHandResquestBean();

        request.appType = "51";
        request.appId = ApplicationUtil.getApp().getPackageName();
        request.transType = "00";

        // Stays 0 if the conversion throws, and the request is then sent with amount 0.
        Long amountFen = 0L;

        try {
            LogUtil.D("付款金额：" + MathUtils.refinedCaculationMulti(amt, 100));
            // longValue truncates the scaled amount: 12.34 scaled to 1234.0 gives 1234, and any
            // fraction left after scaling is dropped.
            amountFen = Double.valueOf(MathUtils.refinedCaculationMulti(amt, 100)).longValue();
        } catch (Exception e) {
            LogUtil.w("刷脸付款", e);
        }
        LogUtil.D("分：" + amountFen);
        request.amount = amountFen;

        request.orderId = orderNum;
        request.businessId = "";
        request.orderInfo = "";
        request.payCode = "";
        SunmiHandResquestBean.Config config = new SunmiHandResquestBean.Config();
        config.processDisplay = true;
        config.resultDisplay = false;
        config.printTicket = false;
        config.printIdType = "";
        config.remarks = "";
        request.config = config;

        Gson gson = new Gson();

        String req = gson.toJson(request);
        LogUtil.D("" + req);

        // Sent off the calling thread, so the retry pause inside callPayment blocks this worker
        // and not the caller.
        new CtrlTask<>(() -> {
            callPayment(req, "00");
            return null;
        }).exec();
    }


    private void callPayment(String s, String trantype) {
        // On callFail the SDK is initialised. If init reports success, the same request and type
        // are resent after 500 ms, and this repeats for as long as calls keep failing while init
        // succeeds. If init fails, initStatus is told, when one has been set.
        PaymentService.getInstance().callPayment(s, new PaymentService.PaymentCallback() {
            @Override
            public void callFail() {
                // 调用支付SDK初始化
                if (PaymentService.getInstance().init(ApplicationUtil.getApp())) {
                    try {
                        Thread.sleep(500);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    callPayment(s, trantype);
                } else {
                    if (initStatus != null) {
                        initStatus.fail();
                    }
                }
            }

            @Override
            public void callSuccess() {
                LogUtil.D("刷脸付款  调用成功，等待接收交易结果的广播");
                // The transaction result arrives later through the device service's receiver,
                // which needs the caller's itf and this request's type to pass it on.
                SunmiDeviceService.getInstance().resultReceiver.setItf(itf);
                SunmiDeviceService.getInstance().resultReceiver.setTransType(trantype);
            }
        });
    }

    /**
     * 刷脸支付状态查询
     */

    public void smHandCheck(String orderId) {
        // A status query fills in only the app id, the transaction type and the order id; the
        // other request fields keep their defaults.
        SunmiHandResquestBean request = new SunmiHandResquestBean();

        request.appId = ApplicationUtil.getApp().getPackageName();
        request.transType = "A2";
        request.orderId = orderId;
        Gson gson = new Gson();
        String req = gson.toJson(request);
        LogUtil.D("" + req);
        new CtrlTask<>(() -> {
            callPayment(req, "A2");
            return null;
        }).exec();
    }


    public interface initStatus {
        void fail();
    }
}
