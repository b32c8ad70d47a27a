package com.obberia.cpos.weight;

import android.os.SystemClock;

import com.obberia.handler.AppHandler;
import com.obberia.interface_hardware.IWeighter;
import com.obberia.interface_hardware.OnReceiveSeriesData;
import com.obberia.library.helper.LogUtil;
import com.google.gson.Gson;
import com.sankuai.hardware.mthwsrvmgrsdk.MTHardwareCenter;
import com.sankuai.hardware.mthwsrvmgrsdk.WeightInfo;

/**
 * 美团L4
 */
public class MTL4Weighter implements IWeighter {
    private final MTHardwareCenter hwCenter = MTHardwareCenter.get();

    private boolean mFlagRun;

    /**
     * Reader thread, replaced on every startRead and cleared by stopRead.
     */
    private ScaleThread thread = null;

    public MTL4Weighter(String port, int baudRate) {
        try {
            // The port and baud rate are only logged; readings come from the hardware service, not
            // a serial port.
            LogUtil.I("此处用不到，随便选就行 串口地址：" + port + ",波特率：" + baudRate);
            thread = null;
        } catch (Exception e) {
            LogUtil.w("MTL4Weighter", e);
        }
    }

    /**
     * Polls the hardware service on a background thread about every 100 ms and posts net weight,
     * stability and tare to the UI callback. mFlagRun is an outer-class flag set by
     * ScaleThread.start and cleared by stopThread, so a loop ends within one sleep after stop.
     * zero and tare call the service directly, and tare(double) does nothing.
     */
    @Override
    public void startWeight() {
        startRead();
    }

    @Override
    public void stop() {
        stopRead();
    }


    @Override
    public void zero() {
        hwCenter.doZeroing();
    }

    @Override
    public void tare() {
        hwCenter.doTaring();
    }

    @Override
    public void tare(double weight) {

    }

    public void startRead() {
        thread = null;
        thread = new ScaleThread();
        thread.start();
    }

    public void stopRead() {
        if (thread != null) {
            thread.stopThread();
            thread = null;
        }
    }

    private void getWeight() {
        WeightInfo weightInfo = MTHardwareCenter.get().getWeightInfo();
        // With no weight info the UI gets "0.0" for both weight and tare and an unstable flag, not
        // the last reading.
        if (weightInfo != null) {
            LogUtil.D("weightInfo: " + new Gson().toJson(weightInfo));
            uiCallback(String.valueOf(weightInfo.getNetWeight()), weightInfo.isStable(), String.valueOf(weightInfo.getTareWeight()));
        }else {
            uiCallback("0.0", false, "0.0");
        }

    }

    private void uiCallback(final String weight, final boolean isStable, final String tare) {
        // The callback is fetched on each poll; with none registered the reading is discarded.
        OnReceiveSeriesData dataCallbackGls = WeighterManager.getManager().getWeightCallback();
        if (dataCallbackGls == null) {
            return;
        }
        AppHandler.getUIHandler().post(() -> dataCallbackGls.onDataReceived(weight, isStable, tare));
    }
    private class ScaleThread extends Thread {
        @Override
        public void run() {
            LogUtil.D("read thread start " + mFlagRun);
            while (mFlagRun) {
                try {
                    // A failed poll is logged and the loop keeps going, so one bad read does not
                    // stop reading.
                    getWeight();
                } catch (Exception e) {
                    LogUtil.w("getWeight error", e);
                }
                SystemClock.sleep(100);
            }
        }

        @Override
        public synchronized void start() {
            // The flag is set before the thread starts so run() sees it true on its first check.
            mFlagRun = true;
            super.start();
        }

        public synchronized void stopThread() {
            // Only clears the shared flag; the loop exits after its current sleep and the thread
            // is not joined.
            mFlagRun = false;
        }
    }
}
