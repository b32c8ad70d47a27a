/*
 * Owns the serial connection to the built-in printer and serves as a lazily created singleton.
 * bindService drops any existing connection, then inside a CtrlTask tries /dev/ttyS3 at 9600 baud
 * and, if that fails, at 115200. isConnect becomes true only when a connect returns 0, so it can
 * still be false when bindService returns. unBind disconnects and clears printerAPI. cashBox asks
 * for the drawer through a system broadcast instead of the serial port.
 */
package com.obberia.cpos.device.wanglong;

import android.content.Intent;

import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.szsicod.q9_print.escpos.PrinterAPI;
import com.szsicod.q9_print.io.InterfaceAPI;
import com.szsicod.q9_print.io.SerialAPI;

import java.io.File;

public class WanglongDeviceManager {
    private static WanglongDeviceManager wanglongDeviceManager;
    /**
     * Public so WangLongPrinter calls it directly; unBind sets it to null and bindService fetches
     * it again.
     */
    public PrinterAPI printerAPI = PrinterAPI.getInstance();
    /**
     * Set to true only inside the connect task, and back to false only in unBind.
     */
    private boolean isConnect;
    private InterfaceAPI io = null;

    public static WanglongDeviceManager getInstance() {
        if (wanglongDeviceManager == null) {
            // Double-checked locking: the lock is taken only while the instance is still null.
            synchronized (WanglongDeviceManager.class) {
                if (wanglongDeviceManager == null) {
                    wanglongDeviceManager = new WanglongDeviceManager();
                }
            }
        }
        return wanglongDeviceManager;
    }

    public boolean isConnect() {
        return isConnect;
    }

    /**
     * 绑定硬件
     */
    public void bindService() {
        // After unBind, printerAPI is null and is fetched again from PrinterAPI.getInstance().
        if (printerAPI != null) {
            if (printerAPI.isConnect()) {
                printerAPI.disconnect();
            }
        } else {
            printerAPI = PrinterAPI.getInstance();
        }
        // Connecting happens in the CtrlTask callable, which returns null; its outcome is seen
        // only through isConnect.
        new CtrlTask<>(() -> {
            // 先以 9600 波特率连接，失败再尝试 115200
            SerialAPI serialAPI = new SerialAPI(new File("/dev/ttyS3"), 9600, 0);
            io = serialAPI;
            int ret = printerAPI.connect(serialAPI);
            if (ret == 0) {
                LogUtil.D("旺龙内置打印机连接成功");
                isConnect = true;
            } else {
                // Reached only when the 9600 attempt returned nonzero. If both attempts fail,
                // isConnect is left unchanged and io keeps the 115200 SerialAPI.
                serialAPI = new SerialAPI(new File("/dev/ttyS3"), 115200, 0);
                io = serialAPI;
                ret = printerAPI.connect(serialAPI);
                if (ret == 0) {
                    LogUtil.D("旺龙内置打印机连接成功");
                    isConnect = true;
                }
            }
            return null;
        }).exec();
    }

    /**
     * 注销硬件
     */
    public void unBind() {
        if (printerAPI != null) {
            // Nothing happens unless the API reports a connection, so an unconnected printerAPI is
            // kept.
            if (printerAPI.isConnect()) {
                printerAPI.disconnect();
                printerAPI = null;
                isConnect = false;
            }
        }
    }

    /*钱箱的弹出命令
      通过广播打开钱箱
     */
    public void cashBox() {
        // Sends the action with cashbox_open set to true; no reply or result is checked.
        Intent intent = new Intent("android.intent.action.CASHBOX");
        intent.putExtra("cashbox_open", true);
        ApplicationUtil.getApp().sendBroadcast(intent);
    }
}
