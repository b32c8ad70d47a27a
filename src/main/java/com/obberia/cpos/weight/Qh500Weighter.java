/*
 * Reads a serial scale through a singleton SDK manager fetched in the constructor. startWeight
 * sets the port and baud rate and registers a listener that reports each update's weight and tare
 * strings to the UI callback. Stability comes from comparing each weight with the previous one, so
 * weightFloat carries state from one update to the next. stop, zero and tare forward to the
 * manager and do nothing if it is null.
 */
package com.obberia.cpos.weight;

import com.obberia.handler.AppHandler;
import com.obberia.interface_hardware.IWeighter;
import com.obberia.interface_hardware.OnReceiveSeriesData;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.mobile.qihuasdk.weight.QihuaWeight;
import com.mobile.qihuasdk.weight.WeightInfo;
import com.mobile.qihuasdk.weight.WeightInfoListener;

/**
 * 启华秤
 */

public class Qh500Weighter implements IWeighter {
    private String mDevicePath;
    private int mBaudrate;
    private QihuaWeight qihuaWeight;
    /**
     * Previous weight, used only for the stability test; it starts at 0.0.
     */
    private double weightFloat;

    public Qh500Weighter(String devicePath, int baudrate) {
        mDevicePath = devicePath;
        mBaudrate = baudrate;

        qihuaWeight = QihuaWeight.getInstance(ApplicationUtil.getApp());
    }

    @Override
    public void startWeight() {
        if (qihuaWeight == null) return;
        try {
            // The port is set before the listener is registered, so the first updates can arrive
            // before a listener is in place.
            qihuaWeight.setWeightSerialPort(mDevicePath, mBaudrate);//设置串口设备地址和波特率
            qihuaWeight.setWeightInfoListener(new WeightInfoListener() {//给管理类设置监听器可接受称重数据返回
                @Override
                public void weightInfoUpdate(WeightInfo weightInfo) {
                    String weight = weightInfo.getsWeight();
                    String tare = weightInfo.getsTareWeight();
                    // 与上次重量相差小于0.005视为稳定
                    if (Math.abs(MathUtils.refinedCaculationSubt(Double.parseDouble(weight), weightFloat)) < 0.005) {
                        uiCallbackGLS(weight, true, tare);
                    } else {
                        uiCallbackGLS(weight, false, tare);
                    }
                    // The stored value is updated after reporting, so each update is compared with
                    // the one just before it.
                    weightFloat = Double.parseDouble(weight);
                }
            });
        } catch (NoClassDefFoundError e) {
            LogUtil.E("NoClassDefFound error:" + e.getMessage());
        }
    }

    private void uiCallbackGLS(final String weight, final boolean isStable, final String tare) {
        // The callback is looked up on each update; with none registered the reading is dropped.
        OnReceiveSeriesData dataCallbackGls = WeighterManager.getManager().getWeightCallback();
        if (dataCallbackGls == null) {
            return;
        }
        AppHandler.getUIHandler().post(() -> dataCallbackGls.onDataReceived(weight, isStable, tare));
    }

    @Override
    public void stop() {
        if (qihuaWeight == null) return;
        // Only the serial port is closed; the listener stays registered on the singleton.
        qihuaWeight.closeSerialPort();//关闭串口
    }

    @Override
    public void zero() {
        if (qihuaWeight == null) return;
        qihuaWeight.setZero();  //清零
    }

    @Override
    public void tare() {
        if (qihuaWeight == null) return;
        qihuaWeight.setTare();//去皮
    }

    @Override
    public void tare(double weight) {

    }
}
