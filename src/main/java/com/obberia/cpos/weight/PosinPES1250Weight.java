/*
 * Talks to a scale service looked up by name through ServiceManager, with two runnables on a
 * Handler: one retries binding every 5 s while the interface is null, the other polls every 0.5 s.
 * iWeight is static, so every instance shares one connection, and setting it to null after a
 * failed call makes the next bind pass reconnect. Each poll checks the error code, turns the raw
 * int array into a Weight, and reports net and tare as thousandths with three decimals. Overload
 * and zero-point states are only logged.
 */
package com.obberia.cpos.weight;

import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.SystemClock;

import com.obberia.handler.AppHandler;
import com.obberia.interface_hardware.IWeighter;
import com.obberia.interface_hardware.OnReceiveSeriesData;
import com.obberia.library.helper.LogUtil;
import com.posin.svr.IScaleService;

/**
 * 宝盈pes-1250一体秤
 */
public class PosinPES1250Weight implements IWeighter {

    private static IScaleService iWeight;
    private static final int UPDATE_INTERVAL = 500;
    private static final int BIND_INTERVAL = 5000;
    private static final String SVR_NAME = "minipos.escale";
    /**
     * A Handler built with no Looper binds to the creating thread's looper, so both runnables run
     * on that thread.
     */
    private Handler handler = new Handler();

    @Override
    public void startWeight() {
        LogUtil.D("开启宝盈PES1250一体称");
        handler.post(mBindService);
        // Polling starts together with binding; until binding succeeds each tick only reschedules
        // itself.
        handler.post(mUpdateWeight);
    }

    @Override
    public void stop() {
        handler.removeCallbacks(mBindService);
        handler.removeCallbacks(mUpdateWeight);
        if (iWeight != null) {
            // Clearing the shared interface also affects any other instance using it.
            iWeight = null;
        }
    }

    @Override
    public void zero() {
        if (checkWeightService()) {
            try {
                iWeight.setZero();
            } catch (RemoteException e) {
                e.printStackTrace();
                iWeight = null;
            }
        }
    }

    @Override
    public void tare() {
        if (checkWeightService()) {
            try {
                iWeight.setTare();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void tare(double weight) {
        // Only makes sure the service is bound; the weight argument is not sent.
        checkWeightService();
    }

    private void uiCallback(final String weight, final boolean isStable, final String tare) {
        OnReceiveSeriesData dataCallbackGls = WeighterManager.getManager().getWeightCallback();
        if (dataCallbackGls == null) {
            return;
        }
        // The callback is looked up on each poll; with none registered the reading is dropped.
        AppHandler.getUIHandler().post(() -> dataCallbackGls.onDataReceived(weight, isStable, tare));
    }

    private final java.lang.Runnable mUpdateWeight = new java.lang.Runnable() {
        @Override
        public void run() {
            if (iWeight != null) {
                try {
                    doUpdateWeight();
                } catch (Throwable e) {
                    // Any failure, remote or not, drops the interface so mBindService rebinds on
                    // its next run.
                    iWeight = null;
                    e.printStackTrace();
                }
            }
            // Rescheduling happens whether or not the poll worked, so polling runs until stop
            // removes the callback.
            handler.postDelayed(this, UPDATE_INTERVAL);
        }
    };

    private final java.lang.Runnable mBindService = new java.lang.Runnable() {
        @Override
        public void run() {
            bindWeightService();
            handler.postDelayed(this, BIND_INTERVAL);
        }
    };

    private void bindWeightService() {
        // Does nothing while connected, so the 5 s bind runnable costs only a null check.
        if (iWeight == null) {
            try {
                IBinder binder = ServiceManager.getService(SVR_NAME);
                if (binder == null) throw new Exception("failed to connect to " + SVR_NAME);
                iWeight = IScaleService.Stub.asInterface(binder);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private void doUpdateWeight() throws RemoteException {
        int result = iWeight.getErrorCode();
        // A nonzero error code skips the reading entirely, with no UI update.
        if (result == 0) {
            Weight weight = getWeight();
            int zWeight = weight.getNetWeight();
            // The larger of the two tare fields is reported as tare.
            int pWeight = Math.max(weight.getTareWeight(), weight.getNumberTareWeight());
            String sWeight;
            LogUtil.D("宝盈PES1250 称净重量数据: " + zWeight);
            if (weight.getOverLoadMark() != 0) {
                sWeight = "过载";
            } else if (weight.getOpenZeroHighMark() != 0) {
                sWeight = "零点高";
            } else if (weight.getOpenZeroLowMark() != 0) {
                sWeight = "零点低";
            } else {
                final int pointNumber = weight.getPointnumber();
                LogUtil.D("宝盈PES1250 小数点位数 : " + pointNumber);
                // The decimal count is logged but not used; the value is always divided by 1000,
                // e.g. 1234 becomes "1.234".
                sWeight = String.format("%.3f", zWeight / 1000f);
                uiCallback(sWeight, weight.getSteadyMark() > 0, String.format("%.3f", pWeight / 1000f));
            }
            LogUtil.D("宝盈PES1250 获取重量数据 : " + sWeight);
        }
    }

    Weight getWeight() throws RemoteException {
        int[] rawWeight;
        if (iWeight != null && (rawWeight = iWeight.getWeight()) != null) {
            // 第15项为无符号的开机时间戳
            final long uptime = rawWeight[14] & 0xffffffffL;
            // Uptime is turned into wall-clock time by subtracting its age, e.g. current uptime
            // 100000 and sample uptime 99500 give now minus 500 ms.
            final long timestamp = System.currentTimeMillis() - (SystemClock.uptimeMillis() - uptime);

            return new Weight(rawWeight[0],
                    rawWeight[1],
                    rawWeight[2],
                    rawWeight[3],
                    rawWeight[4],
                    rawWeight[5],
                    rawWeight[6],
                    rawWeight[7],
                    rawWeight[8],
                    rawWeight[9],
                    rawWeight[10],
                    rawWeight[11],
                    rawWeight[12],
                    rawWeight[13],
                    timestamp);
        }
        return null;
    }

    /**
     * 重新绑定称服务.
     *
     * @return true 已绑定，false 正在绑定
     */
    private boolean checkWeightService() {
        // Returns false even when this call binds successfully, so the command that asked is
        // skipped and only later calls go through.
        if (iWeight == null) {
            bindWeightService();
            return false;
        }
        return true;
    }
}
