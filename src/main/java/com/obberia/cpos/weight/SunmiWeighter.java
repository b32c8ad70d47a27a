/*
 * Connects to the Sunmi ScaleManager service and relays its readings to the callback held by
 * WeighterManager. Once startWeight's connection is reported, getWeightData registers a
 * ScaleResult listener. Each result converts net and tare from grams to kilograms, formats them,
 * and posts them with the scale's steady flag on the UI thread. zero and tare forward to the
 * service, and stop cancels the data listener before destroying the manager.
 */
package com.obberia.cpos.weight;

import android.os.RemoteException;

import com.obberia.handler.AppHandler;
import com.obberia.interface_hardware.IWeighter;
import com.obberia.interface_hardware.OnReceiveSeriesData;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.sunmi.scalelibrary.ScaleManager;
import com.sunmi.scalelibrary.ScaleResult;

public class SunmiWeighter implements IWeighter {

    @Override
    public void startWeight() {
        LogUtil.D("开始启动商米S2称");
        // Readings are registered only after the connection callback fires, so no data arrives
        // before the service is connected.
        ScaleManager.getInstance(ApplicationUtil.getApp()).connectService(new ScaleManager.ScaleServiceConnection() {
            @Override
            public void onServiceConnected() {
                LogUtil.I("");
                getWeightData();
            }

            @Override
            public void onServiceDisconnect() {
                LogUtil.I("");
            }
        });
    }

    /**
     * 注册重量数据回调
     */
    private void getWeightData(){
        try {
            ScaleManager.getInstance(ApplicationUtil.getApp()).getData(new ScaleResult() {
                @Override
                public void getResult(int Net, int Tare, boolean Steady) {
                    LogUtil.D(String.format("net = %d tare = %d", Net, Tare));
                    //获取到的重量单位是g。
                    double weight = MathUtils.refinedCaculationDivi(Net, 1000.0);
                    double tare= MathUtils.refinedCaculationDivi(Tare, 1000.0);
                    String strWeight= MathUtils.getFormatNumber3Dec(weight);
                    String strTare=MathUtils.getFormatNumber3Dec(tare);
                    LogUtil.D("获取到的重量："+strWeight);

                    uiCallback(strWeight,Steady,strTare);
                }

                @Override
                public void getStatus(boolean isLightWeight, boolean overload, boolean ClearZeroErr, boolean CalibrationErr) {
                    LogUtil.D("isLightWeight : "+isLightWeight+", overload : "+overload+", clearZeroErr : "+ClearZeroErr+", calibrationErr : "+CalibrationErr);

                }
            });
        } catch (RemoteException e) {
            LogUtil.w("",e);
        }
    }

    /**
     * Unlike the serial scale classes, this passes the tare text as the third argument instead of
     * null.
     */
    private void uiCallback(String weightStr, boolean isStable, String tareStr){
        OnReceiveSeriesData weightCallback = WeighterManager.getManager().getWeightCallback();
        if(weightCallback == null)return;
        AppHandler.getUIHandler().post(() -> weightCallback.onDataReceived(weightStr, isStable,tareStr));
    }

    @Override
    public void tare(double weight){

    }
    @Override
    public void stop() {
        try {
            LogUtil.I("");
            // Stops the data listener before the manager is destroyed. A RemoteException from
            // either call is logged and not rethrown.
            ScaleManager.getInstance(ApplicationUtil.getApp()).cancelGetData();
            ScaleManager.getInstance(ApplicationUtil.getApp()).onDestroy();
        } catch (RemoteException e) {
            LogUtil.w("stop exception",e);
        }
    }

    @Override
    public void zero() {
        try {
            ScaleManager.getInstance(ApplicationUtil.getApp()).zero();
            LogUtil.I("");
        } catch (RemoteException e) {
            LogUtil.w("",e);
        }
    }

    @Override
    public void tare() {
        try {
            ScaleManager.getInstance(ApplicationUtil.getApp()).tare();
            LogUtil.I("");
        } catch (RemoteException e) {
            LogUtil.w("",e);
        }
    }

}
