/*
 * Drives a serial-port scale. setWeightSerialPort opens the port through DeviceApi, and
 * setWeightInfoListener creates a WeightInfo and starts a WeightThread on that port. The thread
 * parses each frame into the shared weightInfo and calls updateWeightInfo to reach the listener,
 * while setZero, setTare and clearTare send one-letter commands through the same thread. Open the
 * port before setting the listener, because the thread keeps the port it was built with; release
 * stops the thread and closes the port.
 */
package com.mobile.qihuasdk.weight;

import android.content.Context;

import com.android.deviceapi.DeviceApi;
import com.android.serialport.SerialPort;

public class QihuaWeight{

    private Context context;

    public WeightInfo weightInfo = null;

    /**
     * Loop flag read by WeightThread.run; it is volatile so that the reading thread sees release
     * clearing it.
     */
    public volatile boolean mThreadRun = false;

    private DeviceApi deviceApi;

    private WeightInfoListener weightInfoListener;

    private static QihuaWeight qihuaWeight = null;

    private WeightThread weightThread;

    private volatile SerialPort serialPort;

    private static boolean logSwitch = false;

    public QihuaWeight(Context context){
        this.context = context;
    }

    /**
     * The first context passed in is kept; later calls return the same instance whatever context
     * they pass.
     */
    public static QihuaWeight getInstance(Context context) {
        if (qihuaWeight == null) {
            synchronized (QihuaWeight.class) {  //这里是同步锁

                if (qihuaWeight == null) {  //这里是同步验证判断
                    qihuaWeight = new QihuaWeight(context);
                }
            }
        }
        return qihuaWeight;
    }

    public static boolean isLogSwitch() {
        return logSwitch;
    }

    public static void setLogSwitch(boolean logSwitch) {
        QihuaWeight.logSwitch = logSwitch;
    }

    /**
     * Zero the scale
     */
    public void setZero(){
        // weightThread exists only after setWeightInfoListener, so the command methods need that
        // call first.
        weightThread.send("Z");
    }

    /**
     * Tare the scale
     */
    public void setTare(){
        weightThread.send("T");
    }

    /**
     * Clear the tare
     */
    public void clearTare(){
        weightThread.send("Q");
    }

    public void setWeightInfoListener(WeightInfoListener weightInfoListener){
        // The running thread reads weightInfo through this object on every frame, so it switches
        // to this fresh instance straight away.
        this.weightInfo = new WeightInfo();
        this.weightInfoListener = weightInfoListener;
        // The thread is built once; bindData starts it only while mThreadRun is false, so repeated
        // calls only swap the listener and the WeightInfo.
        if (weightThread == null){
            weightThread = new WeightThread(serialPort, this);
        }
        weightThread.bindData();
    }

    /***
     * 刷新数据函数
     *
     * @param weightInfo 需要刷新的结果集
     */
    public void updateWeightInfo(WeightInfo weightInfo){
        // Exceptions from the listener are printed here rather than passed back into the reading
        // loop.
        try {
            weightInfoListener.weightInfoUpdate(weightInfo);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 连接串口的公共参数，必须在设置之前配置的参数
     * @param path 需连接串口的路径
     * @param baudRate 需要连接串口的波特率
     */
    public SerialPort setWeightSerialPort(String path, int baudRate){
        // An open port is reused, and path and baudRate are ignored until closeSerialPort sets the
        // field back to null.
        if (serialPort == null){
            if (deviceApi == null){
                deviceApi = new DeviceApi(context);
                deviceApi.setSystemBarMode(2);
                serialPort = deviceApi.openSerialPort(path, baudRate);
            }else {
                serialPort = deviceApi.openSerialPort(path, baudRate);
            }
        }
        return serialPort;
    }

    /**
     * 关闭串口
     */
    public void closeSerialPort(){
        if (serialPort != null){
            serialPort.close();
            serialPort = null;
        }
        if (deviceApi != null){
            deviceApi.closeSerialPort(serialPort);
            deviceApi = null;
        }
    }

    /**
     * 释放对象
     */
    public void release(){
        // The thread is stopped and joined first, so its reads end before closeSerialPort drops
        // the port and DeviceApi.
        if (weightThread != null){
            weightThread.release();
            weightThread = null;
        }
        closeSerialPort();
    }
}
