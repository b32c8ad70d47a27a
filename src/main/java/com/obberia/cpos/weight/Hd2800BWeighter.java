/*
 * Presents a serial scale as an IWeighter by handing the work to SerialPortThread. The constructor
 * stores the type, port path and badurate. startWeight opens the port with these on a newly
 * created thread and starts it. stop, zero and tare act on the last thread created.
 */
package com.obberia.cpos.weight;

import com.obberia.interface_hardware.IWeighter;
import com.obberia.library.helper.LogUtil;

/**
 * 横鼎电子秤
 */
public class Hd2800BWeighter implements IWeighter {
    private SerialPortThread serialPortThread;
    private int mType;
    private String serialPort;
    private int badurate;

    public Hd2800BWeighter(int type, String serial, int badurate) {
        mType = type;
        serialPort = serial;
        this.badurate = badurate;
        LogUtil.I("串口地址："+serial+",波特率："+badurate);
    }

    @Override
    public void startWeight() {
        // A fresh thread per start is needed because a Java Thread runs only once; if opening the
        // port throws, the thread is not started and the error is only logged.
        serialPortThread = new SerialPortThread();
        try {
            serialPortThread.openSerialPort(mType, serialPort, badurate);
            serialPortThread.start();
        } catch (Exception e) {
            LogUtil.w("横鼎串口打开失败" + e.getMessage());
        }
    }

    @Override
    public void stop() {
        // The port is closed, then the thread is interrupted; before any start, stop, zero and
        // tare find a null field and do nothing.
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
