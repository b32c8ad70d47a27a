/*
 * Drives a scale through a SerialPortThread: startWeight builds a new thread, opens the port with
 * the type, path and baud rate given to the constructor, and starts it. zero and tare are passed
 * on to that thread, and stop closes the port and interrupts the thread.
 */
package com.obberia.cpos.weight;

import com.obberia.interface_hardware.IWeighter;
import com.obberia.library.helper.LogUtil;

public class TelpoTPS655BWeighter implements IWeighter {
    private static final String tag = "TelpoTPS655BWeighter";

    /**
     * Null until the first startWeight, so zero, tare and stop do nothing before it; a new thread
     * replaces it on each startWeight.
     */
    private SerialPortThread serialPortThread;

    private int mType;

    private String serialPort;
    private int badurate;

    /**
     * constructor
     */
    public TelpoTPS655BWeighter(int type, String serial, int badurate) {
        this.mType = type;
        this.serialPort = serial;
        this.badurate = badurate;
        LogUtil.I("TelpoTPS655BWeighter 串口地址：" + serial + ",波特率：" + badurate);
    }

    @Override
    public void startWeight() {
        serialPortThread = new SerialPortThread();
        try {
            // If opening throws, the error is logged and the thread is never started, but the
            // field keeps the new object.
            serialPortThread.openSerialPort(mType, serialPort, badurate);
            serialPortThread.start();
        } catch (Exception e) {
            LogUtil.w("顶尖串口打开失败" + e.getMessage());
        }
    }

    @Override
    public void stop() {
        if (serialPortThread != null) {
            serialPortThread.closeSerialPort();
            serialPortThread.interrupt();
        }
    }

    @Override
    public void zero() {
        if (serialPortThread != null) {
            serialPortThread.zero();
        }
    }

    @Override
    public void tare() {
        if (serialPortThread != null) {
            serialPortThread.tare();
        }
    }

    @Override
    public void tare(double tare) {
    }
}
