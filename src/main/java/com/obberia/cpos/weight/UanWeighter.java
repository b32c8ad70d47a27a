/*
 * Wraps a Loadcell_uan scale. startWeight creates the device once, with the app context and a
 * handler. Readings arrive as message 200 on that handler, which pulls net, tare and status into
 * one-element arrays and hands formatted strings to the callback held by WeighterManager. stop
 * shuts the device down and drops queued readings. zero, tare and openCashBox reach the device
 * only while it exists.
 */
package com.obberia.cpos.weight;

import android.os.Handler;
import android.os.Message;

import com.obberia.interface_hardware.IWeighter;
import com.obberia.interface_hardware.OnReceiveSeriesData;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.synerel.Loadcell_uan;

public class UanWeighter implements IWeighter {
    private Loadcell_uan loadcell;
    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * constructs this object, and handleMessage runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LogUtil.D("标志：" + msg.what + ", msg.arg  " + msg.arg1);
            switch (msg.what) {
                case (200): {
                    try {
                        loadcell.get_weights_uan(net, tare, status);
                        LogUtil.D(String.format("net = %d tare = %d status = %x", net[0],tare[0],status[0]));
                        double netd = MathUtils.refinedCaculationDivi(net[0], 1000.0);
                        double tared = MathUtils.refinedCaculationDivi(tare[0], 1000.0);
                        String netn = MathUtils.getFormatNumber3Dec(netd);
                        String taren = MathUtils.getFormatNumber3Dec(tared);
                        LogUtil.D("获取到的重量：" + netn);
                        OnReceiveSeriesData data = WeighterManager.getManager().getWeightCallback();
                        if (data != null) {
                            LogUtil.D("callback is not null");
                            // Net and tare go through MathUtils with 1000.0 and are formatted to
                            // strings. A status of 1 is reported as stable and any other value as
                            // not.
                            data.onDataReceived(netn, status[0] == 1, taren);
                        } else {
                            LogUtil.D("callback is null");
                        }
                    } catch (Exception e) {
                        OnReceiveSeriesData data = WeighterManager.getManager().getWeightCallback();
                        if (data != null) {
                            data.onDataReceived("0", false, "0");
                        }
                    }
                    break;
                }
            }
            super.handleMessage(msg);
        }
    };
    private int[] net = new int[1];
    private int[] tare = new int[1];
    private int[] status = new int[1];

    /**
     * constructor
     */
    public UanWeighter() {

    }

    @Override
    public void startWeight() {
        if (loadcell == null) {
            try {
                // If construction throws, loadcell stays null and the next startWeight tries
                // again.
                loadcell = new Loadcell_uan(ApplicationUtil.getApp(), handler);
            } catch (Exception e) {
                LogUtil.I("有安秤初始化失败" + e.getMessage());
            }
        }
    }

    @Override
    public void stop() {
        if (loadcell != null) {
            loadcell.StopWeightOutput();
            loadcell.Stop();
            // Removing pending readings keeps a queued message from running against the cleared
            // loadcell and reporting a zero reading.
            handler.removeMessages(200);
            loadcell = null;
            LogUtil.D("停止获取重量");
        }
    }

    @Override
    public void zero() {
        if (loadcell != null) {
            LogUtil.D("置零操作");
            loadcell.zero_uan();
        }
    }

    @Override
    public void tare() {
        if (loadcell != null) {
            loadcell.tare_uan();
        }
    }

    @Override
    public void tare(double weight) {
    }


    public void openCashBox(){
        if (loadcell != null) {
            loadcell.opencashbox();
        }
    }
}
