/*
 * Reports readings from the static WeightUtils reader on the given port and passes on net weight
 * and stability only; the tare sent to the UI callback is always null. zero and tare go straight
 * to WeightUtils with their exceptions logged, and stop does nothing, so reading continues after
 * stop.
 */
package com.obberia.cpos.weight;

import com.obberia.cpos.weight.weight_util.WeightCallback;
import com.obberia.cpos.weight.weight_util.WeightUtils;
import com.obberia.handler.AppHandler;
import com.obberia.interface_hardware.IWeighter;
import com.obberia.interface_hardware.OnReceiveSeriesData;
import com.obberia.library.helper.LogUtil;

/**
 * liyan weight option: ignore the tare weight
 */
public class LyWeight implements IWeighter {
    String mPort;

    public LyWeight(String port) {
        mPort = port;
    }

    @Override
    public void startWeight() {
        WeightUtils.start(mPort, new WeightCallback() {
            @Override
            public void callback(com.obberia.cpos.weight.weight_util.Weight weight, String str) {
                // Null readings are skipped, so the UI keeps the last value shown.
                if (weight != null) {
                    uiCallback(String.valueOf(weight.netWeight), weight.stabled);
                }
            }
        });
    }

    private void uiCallback(final String weight, final boolean isStable) {
        OnReceiveSeriesData dataCallbackGls = WeighterManager.getManager().getWeightCallback();
        if (dataCallbackGls == null) {
            return;
        }
        // The try runs on the UI thread, so an exception thrown by the receiver is logged instead
        // of escaping the posted task.
        AppHandler.getUIHandler().post(() -> {
            try {
                dataCallbackGls.onDataReceived(weight, isStable, null);
            } catch (Exception e) {
                LogUtil.E("数据格式错误");
            }
        });
    }

    @Override
    public void stop() {
        //nothing to do
    }

    @Override
    public void zero() {
        // Errors from the zero command are logged and not passed to the caller.
        try {
            WeightUtils.zero();
        } catch (Exception e) {
            LogUtil.w("置零error", e);
        }

    }

    @Override
    public void tare() {
        try {
            WeightUtils.tare();
        } catch (Exception e) {
            LogUtil.w("去皮error", e);
        }
    }

    @Override
    public void tare(double weight) {

    }
}
