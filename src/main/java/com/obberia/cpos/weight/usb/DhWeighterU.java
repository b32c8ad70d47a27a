/*
 * Reads weights from a USB scale. It handles the permission prompt, parses the incoming bytes in
 * one of three formats, and passes each value with a stability flag to the weight callback held by
 * WeighterManager. The port and its SerialInputOutputManager are static, so every instance shares
 * one connection. startWeight opens it unless a port is already open, and stop or any connect
 * failure closes it through closeUSBConnect, which lets a later start retry. When permission is
 * missing, the broadcast receiver reconnects once the user grants it, and results are posted to
 * the UI handler.
 */
package com.obberia.cpos.weight.usb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import com.obberia.cpos.util.ScaleDataParser;
import com.obberia.cpos.weight.WeighterManager;
import com.obberia.cpos.weight.usb.util.SerialInputOutputManager;
import com.obberia.handler.AppHandler;
import com.obberia.interface_hardware.IWeighter;
import com.obberia.interface_hardware.OnReceiveSeriesData;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.library.util.SharedPreferencesUtil;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * description:USB电子秤取重
 */

public class DhWeighterU implements IWeighter {
    private static final String TAG = "DhWeighterU";
    /**
     * USB授权
     */
    public static final String INTENT_ACTION_GRANT_USB = "com.smartpos.aojia.GRANT_USB";
    /**
     * Set together in connectUSB and cleared together in closeUSBConnect; a non-null port is what
     * marks the scale as connected.
     */
    private static SerialInputOutputManager mSerialIoManager;
    private static UsbSerialPort port;
    /**
     * One thread, so only one submitted reader runs at a time.
     */
    private static final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    private double weightFloat;
    /**
     * Chooses the data format in onNewData: 1 and 2 select text parsing, and any other value goes
     * to ScaleDataParser. It is read once in the constructor, so a changed preference needs a new
     * instance.
     */
    private int AGREEMENT = 0;

    public DhWeighterU() {
        AGREEMENT = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "dh_agreement");
    }

    /**
     * The parameter hides the field of the same name, and the listener below uses the value passed
     * in.
     */
    public void connectUSB(int AGREEMENT) {
        try {
            if (port != null) {
                LogUtil.I("设备处于已连接状态");
                return;
            }
            //获取USB管理
            UsbManager mUsbManager = (UsbManager) ApplicationUtil.getApp().getSystemService(Context.USB_SERVICE);
            // Find the first available driver.
            List<UsbSerialDriver> availableDrivers = UsbSerialProber.getDefaultProber().findAllDrivers(mUsbManager);
            if (availableDrivers.isEmpty()) {
                LogUtil.I("当前连接设备为空");
                return;
            }
            //连接接口
            UsbSerialDriver driver = availableDrivers.get(0);
            //无法打开时请求usb授权
            UsbDeviceConnection connection = mUsbManager.openDevice(driver.getDevice());
            // A null connection ends this attempt. If permission is lacking, the code also
            // registers the receiver and asks for permission, and the receiver calls connectUSB
            // again on grant; with permission already held, it just returns.
            if (connection == null) {
                if (!mUsbManager.hasPermission(driver.getDevice())) {
                    LogUtil.I("U口未授权 请求授权" + driver.getDevice().toString());
                    IntentFilter filter = new IntentFilter(INTENT_ACTION_GRANT_USB);
                    //动态注册授权广播
                    ApplicationUtil.getApp().registerReceiver(mUsbDeviceReceiver, filter);
                    PendingIntent mPermissionIntent = PendingIntent.getBroadcast(ApplicationUtil.getApp(), 0, new Intent(INTENT_ACTION_GRANT_USB), 0);
                    mUsbManager.requestPermission(driver.getDevice(), mPermissionIntent);
                }
                return;
            }
            //打开端口
            port = driver.getPorts().get(0);
            // The port is stored in the static field before it is opened, so a failure in open or
            // setParameters is closed by the catch below.
            port.open(connection);
            port.setParameters(9600, 8, 1, 0);
            // Create a new instance and run it.
            mSerialIoManager = new SerialInputOutputManager(AGREEMENT, port, new SerialInputOutputManager.Listener() {
                @Override
                public void onRunError(Exception e) {
                }

                @Override
                public void onNewData(final byte[] buffer) {
                    try {
                        String s = new String(buffer);
                        LogUtil.D("new String(buffer): " + s);
                        // Format 2 keeps the text before "KG" and strips spaces, line breaks and
                        // minus signs, so " -1.25KG\r\n" becomes "1.25". Text without "KG" is used
                        // unchanged.
                        if (AGREEMENT == 2) {
                            int index = s.indexOf("KG");
                            if (s.contains("KG")) {
                                s = s.substring(0, index).replace(" ", "").replace("\n", "").replace("\r", "");
                                s = s.replace("-", "");
                            }
                            //没有小数点或小数点在首位则丢弃
                            int xiaoshu = s.indexOf(".");
                            // A value with no decimal point, or one starting with it such as ".5",
                            // is dropped without a callback.
                            if (xiaoshu == -1 || xiaoshu == 0) {
                                return;
                            }
                        } else if (AGREEMENT == 1) {
                            // 按"\n\r"分割,下标0数据为重量数据(单位克)
                            String[] split = s.split("\n\r");
                            if (split[0].length() < 4) {
                                return;
                            }
                            s = String.valueOf(Double.parseDouble(split[0].replace(" ", "").replace("-", "")) / 1000);
                        } else {
                            s = String.valueOf(ScaleDataParser.parseData(buffer, 0).weight);
                        }
                        //判断稳定
                        if (Math.abs(MathUtils.refinedCaculationSubt(Double.parseDouble(s), weightFloat)) < 0.005) {
                            uiCallback(s, true);
                        } else {
                            uiCallback(s, false);
                        }
                        weightFloat = Double.parseDouble(s);
                    } catch (Exception e) {
                        LogUtil.w("取重异常", e);
                    }
                }
            });
            // Reading begins only once the manager is submitted; an exception earlier in this
            // method skips it.
            mExecutor.submit(mSerialIoManager);
            LogUtil.I("连接成功");
        } catch (Exception e) {
            LogUtil.I(e.getMessage());
            // Clears the static port and manager so the next startWeight does not see a half-open
            // connection.
            closeUSBConnect();
        }

    }

    private void uiCallback(String data, boolean b) {
        OnReceiveSeriesData mWeightCallback = WeighterManager.getManager().getWeightCallback();
        if (mWeightCallback == null) {
            return;
        }

        AppHandler.getUIHandler().post(() -> {
            try {
                // The USB path has no tare value, so null is passed. Exceptions thrown by the
                // listener are caught and logged here.
                mWeightCallback.onDataReceived(data, b, null);
            } catch (Exception e) {
                LogUtil.E("数据格式错误");
            }
        });
    }

    public static void closeUSBConnect() {
        //取消连接
        if (mSerialIoManager != null) {
            // The manager is stopped before the port is closed, and both fields are set to null so
            // connectUSB can connect again.
            mSerialIoManager.stop();
            mSerialIoManager = null;
        }
        try {
            if (port != null) {
                port.close();
                port = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startWeight() {
        connectUSB(AGREEMENT);
    }

    @Override
    public void stop() {
        closeUSBConnect();
    }

    @Override
    public void zero() {

    }

    @Override
    public void tare() {

    }

    @Override
    public void tare(double tareWeight) {

    }

    private final BroadcastReceiver mUsbDeviceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (INTENT_ACTION_GRANT_USB.equals(action)) {
                synchronized (this) {
                    // On grant, connectUSB runs again with the field's format value; a refusal
                    // only logs.
                    UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        LogUtil.I("usbDeviceName:" + usbDevice.getDeviceName() + "获得了权限");
                        connectUSB(AGREEMENT);
                    } else {
                        LogUtil.I("Permission denied for device ");
                    }
                }
            }
        }
    };

}
