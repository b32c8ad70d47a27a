/*
 * Wraps a serial-port scale behind IWeighter. startWeight creates a WeightThread, opens the stored
 * port and baud rate on it, and starts the thread only if opening succeeded. Zero, tare,
 * cash-drawer and stop calls are passed to that thread and do nothing until one exists.
 */
package com.obberia.cpos.weight;

import com.obberia.interface_hardware.IWeighter;
import com.obberia.library.helper.LogUtil;

/**
 * 串口电子秤
 */

public class QihuaWeighter implements IWeighter {
    private WeightThread thread;
    private int badurate;
    private String serialPort;

    public QihuaWeighter(String com, int badurate) {
        this.serialPort = com;
        this.badurate = badurate;
        LogUtil.I("串口地址："+ com +",波特率：" + badurate );
    }

    @Override
    public void startWeight() {
        // Each call makes a new thread and replaces the reference, so later calls act only on the
        // newest one.
        thread = new WeightThread();
        boolean res = thread.openSerialPort(serialPort, badurate);
        if (res) {
            LogUtil.D("串口打开成功");
            thread.start();
        } else {
            LogUtil.E("串口打开失败");
        }
    }

    public void openCashBox() {
        if (thread != null) {
            thread.openBox();
        }
    }

    @Override
    public void stop() {
        if (thread != null) {
            // The port is closed before the thread is interrupted.
            thread.closeSerialPort();
            thread.interrupt();
        }
    }

    @Override
    public void zero() {
        if (thread != null) {
            thread.zero();
        }
    }

    @Override
    public void tare(double weight) {

    }

    @Override
    public void tare() {
        if (thread != null) {
            thread.tare();
        }
    }
}
