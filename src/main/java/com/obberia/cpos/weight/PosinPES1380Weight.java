/*
 * Binds to a separate weight service app by explicit component; once connected, a Timer polls the
 * remote interface, starting after 1 s and repeating every 200 ms. Each reading is scaled by its
 * decimal-point count and posted to the UI callback from WeighterManager. The weight field is
 * shared between the timer thread and setWeight. stop unbinds only if binding reported success,
 * and it cancels the timer.
 */
package com.obberia.cpos.weight;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.obberia.handler.AppHandler;
import com.obberia.interface_hardware.IWeighter;
import com.obberia.interface_hardware.OnReceiveSeriesData;
import com.obberia.library.util.ApplicationUtil;
import com.thyb.weightservice.IWeight;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 宝盈pes-1380一体秤
 */

public class PosinPES1380Weight implements IWeighter {
    /**
     * Set on connect and cleared on disconnect; zero, tare and the timer task all check it for
     * null first.
     */
    public IWeight iWeight_PES1380;
    private Timer timer;
    private TimerTask task;
    private com.thyb.weightservice.Weight weight = new com.thyb.weightservice.Weight();
    private boolean isBond;

    @Override
    public void startWeight() {
        bindServicePES1380();
    }

    /**
     * 绑定PES1380称重服务
     */
    public void bindServicePES1380() {
        Intent rawWeightingServer = new Intent();
        rawWeightingServer.setComponent(new ComponentName("com.thyb.weightservice","com.thyb.weightservice.WeightService"));
        // bindService reports whether binding was started; stop relies on this flag to decide
        // whether to unbind.
        isBond = ApplicationUtil.getApp().bindService(rawWeightingServer, weightService, Context.BIND_AUTO_CREATE);
    }

    /**
     * 处理重量变化
     */
    private void dealWeight() {
        if (iWeight_PES1380 != null) {
            // A new Timer is made on every connect, replacing the field's previous one.
            timer = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    if (iWeight_PES1380 == null)
                        return;
                    try {
                        // When the call throws, the previous reading stays in weight and is
                        // reported again.
                        weight = iWeight_PES1380.getWeight();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }

                    if (weight != null) {
                        setWeight();
                    }
                }
            };
            if (timer != null)
                timer.schedule(task, 1000, 200);
        }

    }

    /**
     * 按小数点位数换算重量并回调
     */
    private void setWeight() {
        // Raw values are divided by 10 to the decimal-point count, e.g. net 1500 with count 2
        // gives "15.0"; counts above 3 are treated like 3, and count 0 reports the raw integers.
        switch (weight.getPointnumber()) {
            case 0:
                // Only a steady mark of exactly 1 counts as stable.
                uiCallback(weight.getNetWeight() + "", weight.getSteadyMark() == 1 ? true : false, String.valueOf(weight.getTareWeight()));
                break;
            case 1:
                uiCallback(weight.getNetWeight() / 10f + "", weight.getSteadyMark() == 1 ? true : false, String.valueOf(weight.getTareWeight() / 10f));
                break;
            case 2:
                uiCallback(weight.getNetWeight() / 100f + "", weight.getSteadyMark() == 1 ? true : false, String.valueOf(weight.getTareWeight() / 100f));
                break;
            case 3:
                uiCallback(weight.getNetWeight() / 1000f + "", weight.getSteadyMark() == 1 ? true : false, String.valueOf(weight.getTareWeight() / 1000f));
                break;
            default:
                uiCallback(weight.getNetWeight() / 1000f + "", weight.getSteadyMark() == 1 ? true : false, String.valueOf(weight.getTareWeight() / 1000f));
        }
    }

    private void uiCallback(final String weight, final boolean isStable, final String tare) {
        OnReceiveSeriesData dataCallbackGls = WeighterManager.getManager().getWeightCallback();
        if (dataCallbackGls == null) {
            return;
        }
        // The callback is looked up on each tick; with none registered the reading is dropped.
        AppHandler.getUIHandler().post(() -> dataCallbackGls.onDataReceived(weight, isStable, tare));
    }

    @Override
    public void stop() {
        // Unbinding does not call onServiceDisconnected, so the interface reference stays set
        // until the timer is cancelled below.
        if (isBond) ApplicationUtil.getApp().unbindService(weightService);
        if (timer != null) {
            timer.cancel();
            // The timer is cancelled together with its task so its thread ends and no further
            // reads run.
            task.cancel();
            timer = null;
            task = null;
        }
    }

    @Override
    public void zero() {
        if (iWeight_PES1380 != null) {
            try {
                iWeight_PES1380.setZero();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void tare() {
        if (iWeight_PES1380 != null) {
            try {
                iWeight_PES1380.setTare();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void tare(double weight) {

    }

    private ServiceConnection weightService = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            iWeight_PES1380 = IWeight.Stub.asInterface(service);
            // Polling starts only after the binder is available, so no reads happen before
            // connection.
            dealWeight();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // After a disconnect the timer keeps running, but each tick returns early until a new
            // connection sets the interface.
            iWeight_PES1380 = null;
        }
    };


}
