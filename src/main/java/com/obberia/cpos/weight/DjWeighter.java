/*
 * Adapts a serial-port scale to IWeighter by delegating to SerialPortThread. The constructor only
 * stores the type, port path and badurate. startWeight opens the port with those values and starts
 * a new thread. stop, zero and tare forward to the thread made by the last startWeight.
 */
package com.obberia.cpos.weight;

import com.obberia.interface_hardware.IWeighter;
import com.obberia.library.helper.LogUtil;

/**
 * 定尖电子秤
 */
public class DjWeighter implements IWeighter {
    private SerialPortThread serialPortThread;
    private int mType;
    private String serialPort;
    private int badurate;

    public DjWeighter(int type, String serial, int badurate) {
        mType = type;
        serialPort = serial;
        this.badurate=badurate;
        LogUtil.I("串口地址："+serial+",波特率："+badurate);
    }

    @Override
    public void startWeight() {
        // A new thread is made on each start because a Java Thread can be started only once; if
        // openSerialPort throws, start is skipped and the failure is only logged.
        serialPortThread = new SerialPortThread();
        try {
            serialPortThread.openSerialPort(mType,serialPort,badurate);
            serialPortThread.start();
        } catch (Exception e1) {
            LogUtil.w("顶尖串口打开失败"+e1.getMessage());
        }
    }

    @Override
    public void stop() {
        // Before the first start the field is null, so stop, zero and tare do nothing.
        if (serialPortThread != null) {
            serialPortThread.closeSerialPort();
            serialPortThread.interrupt();
        }
    }

    @Override
    public void zero() {
        if (serialPortThread!=null){
            serialPortThread.zero();
        }
    }

    @Override
    public void tare() {
        if (serialPortThread!=null){
            serialPortThread.tare();
        }
    }

    @Override
    public void tare(double tare) {

    }
}
