/*
 * Wraps an AclasScaler as one shared IWeighter. The private constructor registers a USB
 * attach/detach receiver and builds the scaler, and setPath must supply the port before
 * startWeight connects at 9600 baud. The scaler's listener turns connection, reading and error
 * events into messages for the inner handler. That handler keeps the stable, tare and zero flags
 * in step with the newest reading and passes weight, stability and tare text to WeighterManager's
 * callback on the UI handler. zero, tare and tare(double) act only once a reading exists, and each
 * reports its result as a toast through the same handler.
 */
package com.obberia.cpos.weight;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Message;

import com.example.scaler.AclasScaler;
import com.obberia.handler.AppHandler;
import com.obberia.interface_hardware.IWeighter;
import com.obberia.interface_hardware.OnReceiveSeriesData;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;

import java.util.ArrayList;

/**
 * 定尖 OS2X
 */
public class DjOs2xWeighter implements IWeighter {
    private Context context;
    private String path;
    /**
     * Copies of the last reading's stable, tare and zero-mode bits, updated only in the handler's
     * weight branch; m_bStable is what the callback receives as stability.
     */
    private boolean m_bTare = false, m_bZero = false, m_bStable = false;
    private AclasScaler m_scaler = null;
    /**
     * Latest reading, written by onRcvData; it stays null until the first reading arrives, so zero
     * and tare do nothing before then.
     */
    private AclasScaler.WeightInfoNew m_weight = null;
    private final int MSG_Connect = 0;
    private final int MSG_Disconn = 1;
    private final int MSG_Zero = 2; //置零
    private final int MSG_Tare = 3; //去皮
    private final int MSG_Weight = 5;
    private final int MSG_Msg = 6;

    private final int MSG_UsbAttached = 7;
    private final int MSG_UsbDetached = 8;

    private final int MSG_WAIT = 9;

    /**
     * Filled by getCommList each time InitDevice builds a scaler.
     */
    private ArrayList<String> m_listDevs = new ArrayList<String>();

    private AclasScaler.AclasScalerListener m_listener = new AclasScaler.AclasScalerListener() {
        @Override
        public void onDisConnected() {
            handler.sendEmptyMessage(MSG_Disconn);
        }

        @Override
        public void onConnected() {
            handler.sendEmptyMessage(MSG_Connect);
        }

        @Override
        public void onRcvData(AclasScaler.WeightInfoNew info) {
            // Only the newest reading is kept, and the handler reads m_weight when it processes
            // MSG_Weight; if several readings arrive first, each queued message reports the same
            // latest one.
            m_weight = info;
            handler.sendEmptyMessage(MSG_Weight);

        }

        @Override
        public void onError(int i, String s) {
            // Error code and text are turned into a toast through MSG_Msg, so the toast is raised
            // from the handler rather than inside the scaler callback.
            String _msg = "onError: " + i + " str:" + s;
            Message msg = handler.obtainMessage(MSG_Msg, _msg);
            handler.sendMessage(msg);
        }

        @Override
        public void onUpdateProcess(int i, int i2) {

        }
    };


    /**
     * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
     * first calls getInstance, and that thread needs a Looper.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_Connect:
                    LogUtil.I("connect os2x");
                    break;
                case MSG_Disconn:
                    LogUtil.I("disconnect os2x");
                    break;
                case MSG_Weight:
                    // An overload reading reports weight "0", not stable and tare "0", and leaves
                    // the three flags untouched.
                    if (m_weight.isOverWeight) { //过载
                        uiCallback("0", false, "0");
                    } else {
                        // XOR is true only when the new bit differs from the stored one, so after
                        // these three blocks each flag equals the reading's bit; only a tare
                        // change is logged.
                        if (m_weight.isStable ^ m_bStable) {
                            m_bStable = m_weight.isStable;
                        }

                        if (m_weight.isTare ^ m_bTare) {
                            m_bTare = m_weight.isTare;
                            LogUtil.I("m_bTare: " + m_bTare);
                        }

                        if (m_weight.isZeroMode ^ m_bZero) {
                            m_bZero = m_weight.isZeroMode;
                        }
                        LogUtil.D("rec:" + m_weight.toString() + " decimal:" + m_weight.iDecimal);
                        // Every "kg" is stripped from the reading's text, so a text of "1.250kg"
                        // would reach the callback as "1.250"; tare goes out as
                        // String.valueOf(tareWeight).
                        uiCallback(m_weight.toString().replaceAll("kg", ""), m_bStable, String.valueOf(m_weight.tareWeight));
                    }
                    break;
                case MSG_Msg:
                    String strMsg = (String) msg.obj;
                    AppHandler.showUIToast(strMsg);
                    break;
                // USB attach and detach only log here; they neither open nor close the scale.
                case MSG_UsbAttached:
                    LogUtil.I("MSG_UsbAttached m_btnOpen.performClick()");
                    break;
                case MSG_UsbDetached:
                    LogUtil.I("MSG_UsbDetached m_btnClose.performClick()");
                    break;
                case MSG_WAIT:
                    LogUtil.I("-------------MSG_WAIT----------------");
                    break;
            }

        }
    };

    private static DjOs2xWeighter uniqueInstance;

    private DjOs2xWeighter() {
        // The USB receiver is registered on the context from ApplicationUtil, and the scaler is
        // created with connection type 0.
        context = ApplicationUtil.getApp();
        InitUsbReceiver();
        InitDevice(0);
    }

    public static DjOs2xWeighter getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // racing callers from each constructing one and registering the receiver twice.
        if (uniqueInstance == null) {
            synchronized (DjOs2xWeighter.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new DjOs2xWeighter();
                }
            }
        }

        return uniqueInstance;
    }

    public void setPath(String s) {
        path = s;
    }

    boolean bFlag = false;//最近一次置零/去皮的结果

    /**
     * USB 广播
     */
    BroadcastReceiver usbBroadcastReceiver = new BroadcastReceiver()// USB广播处理
    {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtil.I("Receive:" + action);
            if (action.equals(UsbManager.ACTION_USB_DEVICE_ATTACHED)) {// USB插入
                LogUtil.I("onReceive ACTION_USB_DEVICE_ATTACHED");
                handler.sendEmptyMessage(MSG_UsbAttached);
            } else if (action.equals(UsbManager.ACTION_USB_DEVICE_DETACHED))// USB拔出
            {
                LogUtil.I("onReceive ACTION_USB_DEVICE_DETACHED");
                handler.sendEmptyMessage(MSG_UsbDetached);
            }
        }
    };

    private void InitUsbReceiver()//初始化USB监听广播类
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        context.registerReceiver(usbBroadcastReceiver, filter);

    }

    private boolean InitDevice(int iType) //连接方式
    {
        // A connected scaler is disconnected before being replaced. Whatever happens, the method
        // returns false.
        if (m_scaler != null && m_scaler.AclasIsConnect())
            m_scaler.AclasDisconnect();
        m_scaler = new AclasScaler(iType, context, m_listener);
        m_scaler.bLogFalg = false;
        m_scaler.getCommList(m_listDevs);

        return false;
    }

    private void OpenScale() {
        if (m_scaler != null) {
            // Connects to the port from setPath, which is null if setPath was never called; the
            // outcome is only logged, and later events arrive through m_listener.
            LogUtil.I("DjOs2xWeighter 结果：" + m_scaler.AclasConnect(path, 9600, 0));
        }
    }

    private void CloseScale() {
        if (m_scaler != null) {
            LogUtil.I("CloseScale----------------");
            m_scaler.AclasDisconnect();
        }
    }

    private void uiCallback(String weight, boolean isStable, String tareWeight) {
        // The callback is looked up for each reading, so replacing it in WeighterManager takes
        // effect at the next reading; with none set, the reading is dropped.
        OnReceiveSeriesData weightCallback = WeighterManager.getManager().getWeightCallback();
        if (weightCallback == null)
            return;
        AppHandler.getUIHandler().post(() ->
                weightCallback.onDataReceived(weight, isStable, tareWeight)
        );
    }

    @Override
    public void startWeight() {
        // Exceptions from connecting are logged, not thrown, so the caller gets no signal of a
        // failed start.
        try {
            OpenScale();
        } catch (Exception e) {
            LogUtil.E("顶尖ox2x AclasOpen error" + e.getMessage());
        }

    }

    @Override
    public void stop() {
        try {
            CloseScale();
        } catch (Exception e) {
            LogUtil.E("顶尖ox2x AclasClose error" + e.getMessage());

        }
    }

    @Override
    public void zero() {
        try {
            if (m_scaler != null && m_weight != null) {
                String strMsg = "";
                // Zeroing is allowed when the reading is stable, over weight or under weight;
                // otherwise no command is sent and the toast says the weight is unstable.
                if (!(m_weight.isStable || m_weight.isOverWeight || m_weight.isUnderWeight)) {
                    strMsg = "重量不稳定";
                } else {
                    // bFlag keeps the command result, and the toast reports zeroing as success or
                    // failure from it.
                    bFlag = m_scaler.AclasZero();
                    strMsg = "置零 " + (bFlag ? "成功" : "失败");
                }
                Message msg = handler.obtainMessage(MSG_Msg, strMsg);
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            LogUtil.E("顶尖ox2x AclasZero error" + e.getMessage());
        }
    }

    @Override
    public void tare() {
        try {
            if (m_scaler != null && m_weight != null) {
                String strMsg = "";
                // Needs a stable reading; the preset tare is reset to 0 before AclasTare is sent,
                // and only AclasTare's result decides the toast.
                if (m_weight.isStable) {
                    m_scaler.AclasSetPreTare(0);
                    bFlag = m_scaler.AclasTare();
                    strMsg = "去皮 " + (bFlag ? "成功" : "失败");
                } else {
                    strMsg = "重量不稳定";
                }
                Message msg = handler.obtainMessage(MSG_Msg, strMsg);
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            LogUtil.E("顶尖ox2x AclasTare error" + e.getMessage());
        }
    }
    @Override
    public void tare(double tare) {
        try {
            if (m_scaler != null && m_weight != null) {
                String strMsg = "";
                if (m_weight.isStable) {
                    // The value from MathUtils.refinedCaculationMulti(tare, 1000.0) is cast to
                    // int, which drops any fraction (a product of 125.6 sends 125); it is sent as
                    // the preset tare, and that result decides the toast.
                    int i = (int) MathUtils.refinedCaculationMulti(tare, 1000.0);
                    LogUtil.I("i: " + i);
                    bFlag = m_scaler.AclasSetPreTare(i);
                    strMsg = "去皮 " + (bFlag ? "成功" : "失败");

                } else {
                    strMsg = "重量不稳定";
                }
                Message msg = handler.obtainMessage(MSG_Msg, strMsg);
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            LogUtil.E("顶尖ox2x AclasTare error" + e.getMessage());
        }
    }
}
