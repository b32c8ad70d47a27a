/*
 * Runs the customer display chosen in the app's settings over a serial port. init reads the saved
 * display and weigher settings, sets the open flag and opens the port unless no display is chosen
 * or the port matches the weigher's; updateLED then checks the flag and writes the same hex
 * command format used by the model-table display. close releases the port and clears the
 * reference.
 */
package com.obberia.cpos.device;

import android.util.Log;

import com.obberia.db.dao.LedDB;
import com.obberia.db.dao.WeighterDB;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.LedParam;
import com.obberia.db.entity.WeighterParam;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.purong.serialPort;

import java.util.List;
import java.util.Locale;

/**
 * 通用客显
 */
public class LedScreenManager {

    private static LedScreenManager ledScreenManager;

    private serialPort serialPort;

    private int baudrate;
    private String path;

    /**
     * Reflects the saved setting, not the port: it is set true before the weigher-port check, so
     * after a conflict updates still run and only log that the port is null.
     */
    private boolean isOpenSerial;   //串口打开标记

    public static LedScreenManager getManager() {
        if (ledScreenManager == null) {
            synchronized (LedScreenManager.class) {
                if (ledScreenManager == null) {
                    ledScreenManager = new LedScreenManager();
                }
            }
        }
        return ledScreenManager;
    }

    public void init() {
        LedDB ledDB = new LedDB(ApplicationUtil.getApp());
        LedParam ledParam = ledDB.select();

        WeighterDB dB = new WeighterDB(ApplicationUtil.getApp());
        WeighterParam param = dB.select();

        // A missing record or index 0 means no display is chosen; any port left open from before
        // is closed.
        if(ledParam == null || ledParam.getLedIndex() == 0){
            LogUtil.I( "未选择通用客显");
            isOpenSerial = false;
            close();
            return;
        }

        isOpenSerial = true;

        path = ledParam.getSerialPort();
        baudrate = ledParam.getBadurate();


        // The display and the direct weigher cannot share one port; on a match the user gets a
        // toast and no port is opened.
        if(param != null && param.getSerialPort().equals(path)){
            AppHandler.showUIToast("客显打开失败，客显端口与直连秤的端口冲突！");
            return;
        }

        serialPort = new serialPort();
        serialPort.Open(path, baudrate);
    }

    //客显
    public void updateLED(List<HaveChooseItem> haveChooseItems, double zL, int showType) {
        // Returns without writing when no display is configured or init has not run.
        if(!isOpenSerial) {
            LogUtil.I( "通用客显设置未打开");
            return;
        }
        LogUtil.D("通用客显 设备更新客显");
        // The search below picks the price of the newest package head or plain non-gift item, else
        // the first item's price, as in the model-table manager.
        if (showType == 1 && haveChooseItems.size() > 0) {
            String data = "0.00";

            for (int i = haveChooseItems.size() - 1; i >= 0; i--) {
                HaveChooseItem j = haveChooseItems.get(i);
                data = "" + j.realPrice;
                if (j.isPackage == 1 && j.packageId != 0) {
                    break;
                } else if ((j.isPackage != 1 || j.packageId != 0) && !j.isBuyGiveGoods && j.isPackage == 0) {
                    break;
                }
            }

            DisplayData(data, 0x31);
        } else if (showType == 2) {
            DisplayData(String.valueOf(zL), 0x32);
        } else if (showType == 3) {
        } else if (showType == 4) {
            ledClear();
        } else {
            ledClear();
        }
    }

    /**
     * Opens a port without changing isOpenSerial, so the test methods work while updateLED stays
     * gated by the saved setting.
     */
    public void initTest(int baudrate, String path) {
        this.baudrate = baudrate;
        this.path = path;
        LogUtil.D("客显串口初始化");
        serialPort = new serialPort();
        serialPort.Open(path, baudrate);
    }

    public void testDisplay(String amount) {
        DisplayData(amount, 0x31);
    }

    public void testDisplay(String amount, int type) {
        DisplayData(amount, type);
    }

    public void testLedClear() {
        ledClear();
    }

    /**
     * Example: "3.0" with 0x32 gives "1B73321B5141332E300D"; characters other than digits and '.'
     * are dropped.
     */
    private void DisplayData(String data, int i) {
        StringBuilder msg = new StringBuilder();
        msg.append("1B73");
        msg.append(String.format(Locale.CHINA, "%02X", i));
        msg.append("1B5141");

        for (int j = 0; j < data.length(); j++) {
            String temp = data.substring(j, j + 1);
            switch (temp) {
                case "0":
                    msg.append("30");
                    break;
                case "1":
                    msg.append("31");
                    break;
                case "2":
                    msg.append("32");
                    break;
                case "3":
                    msg.append("33");
                    break;
                case "4":
                    msg.append("34");
                    break;
                case "5":
                    msg.append("35");
                    break;
                case "6":
                    msg.append("36");
                    break;
                case "7":
                    msg.append("37");
                    break;
                case "8":
                    msg.append("38");
                    break;
                case "9":
                    msg.append("39");
                    break;
                case ".":
                    msg.append("2E");
                    break;
                default:
                    break;
            }
        }

        msg.append("0D");
        if(serialPort != null){
            SendStr(msg.toString());
        }else {
            Log.d("flag", "LedManager serialPort == null");
        }
    }

    private void SendStr(String msg) {
        if(serialPort != null){
            serialPort.Write(msg);
        }
    }

    /**
     * Sends "0C" only when a port is open.
     */
    private void ledClear() {
        if(serialPort != null)
            SendStr("0C");
    }

    /**
     * Clearing the reference makes later sends skip and lets init open a new port.
     */
    public void close() {
        if(serialPort != null){
            serialPort.Close();
            serialPort = null;
        }
    }

    public boolean isOpenSerial() {
        return isOpenSerial;
    }
}
