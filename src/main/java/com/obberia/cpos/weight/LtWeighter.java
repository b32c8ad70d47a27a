/*
 * Wraps a serial-port reader thread: the constructor only stores device type, port and baud rate,
 * startWeight opens the port and starts the thread, and stop, zero and tare forward to that thread
 * while one exists.
 */
package com.obberia.cpos.weight;

import com.obberia.interface_hardware.IWeighter;
import com.obberia.library.helper.LogUtil;

/**
 * 串口秤
 */
public class LtWeighter implements IWeighter {
    private int mType;
    private String serialPort;
    private int badurate;
    private SerialPortThread serialPortThread;

    public LtWeighter(int equipType, String port, int baudRate) {
        mType = equipType;
        serialPort = port;
        badurate = baudRate;
        LogUtil.I("串口地址：" + port + ",波特率：" + baudRate);
    }

    @Override
    public void startWeight() {
        // The thread is stored before the port opens, so if openSerialPort throws, the thread is
        // never started but stop, zero and tare still reach it.
        serialPortThread = new SerialPortThread();
        try {
            serialPortThread.openSerialPort(mType,serialPort,badurate);
            serialPortThread.start();
        } catch (Exception e) {
            LogUtil.w("横鼎串口打开失败" + e.getMessage());
        }
    }

    @Override
    public void stop() {
        if (null != serialPortThread) {
            // The port is closed before the interrupt so the thread's blocking read can end.
            serialPortThread.closeSerialPort();
            serialPortThread.interrupt();
        }
    }

    @Override
    public void zero() {
        if (null != serialPortThread) {
            serialPortThread.zero();
        }
    }

    @Override
    public void tare() {
        if (null != serialPortThread) {
            serialPortThread.tare();
        }
    }

    @Override
    public void tare(double weight) {

    }
}
