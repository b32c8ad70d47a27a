/*
 * Adapts a serial-port scale to IWeighter by handing the port type, path and baud rate to a
 * SerialPortThread, which does all the reading; tare and zero do nothing.
 */
package com.obberia.cpos.weight;

import com.obberia.interface_hardware.IWeighter;
import com.obberia.library.helper.LogUtil;

/**
 * @description: 地宝电子称
 **/
public class DbWeighter implements IWeighter {
    private int mType;
    private String serialPort;
    private int badurate;

    /**
     * A new thread is made on each startWeight call; until the first call it is null, so stop
     * before any start does nothing.
     */
    private SerialPortThread serialPortThread;

    public DbWeighter(int type, String serialPort, int badurate) {
        this.mType = type;
        this.serialPort = serialPort;
        this.badurate = badurate;

        LogUtil.I("串口地址：" + serialPort + ",波特率：" + badurate);
    }

    @Override
    public void startWeight() {
        serialPortThread = new SerialPortThread();
        try{
            // If opening throws, the thread is not started and the failure is only logged, but the
            // field still holds the unstarted thread, which stop will close and interrupt.
            serialPortThread.openSerialPort(mType,serialPort,badurate);
            serialPortThread.start();
        }catch (Exception e){
            LogUtil.w("迪宝串口打开失败"+e.getMessage());
        }
    }

    @Override
    public void stop() {
        if(null != serialPortThread){
            serialPortThread.closeSerialPort();
            serialPortThread.interrupt();
        }
    }

    @Override
    public void tare() {
        //没有去皮功能
    }

    @Override
    public void tare(double weight) {
        //没有去皮功能
    }

    @Override
    public void zero() {
        //没有去零功能
    }
}
