/*
 * Reads a scale through the zqebsdk library and forwards each reading, with a stability flag and
 * the tare, to the weight callback held by WeighterManager. The constructor connects and sets
 * status only on success. startWeight then polls EB_GetWeightTare on a new thread for as long as
 * status stays true, and stop disconnects and clears status. The zero and tare commands are sent
 * only while status is true.
 */
package com.obberia.cpos.weight;

import android.content.Context;

import com.obberia.handler.AppHandler;
import com.obberia.interface_hardware.IWeighter;
import com.obberia.interface_hardware.OnReceiveSeriesData;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.util.BaseUtil;
import com.zqebsdk.zqebsdk;

/**
 * description: 通过 zqebsdk 串口读取电子秤重量
 */

public class ZqWeight implements IWeighter {
    private zqebsdk prn = null;
    private boolean status;

    public ZqWeight(Context context, String serialPath, int baudRate) {
        int ret;
        // Only the "/dev/" prefix is dropped and the baud rate appended, so "/dev/ttyS1" at 9600
        // becomes "ttyS1:9600".
        String port = serialPath.replace("/dev/", "");
        prn = new zqebsdk();
        ret = prn.EB_Connect(port + ":" + baudRate, context);
        LogUtil.D("zq connect :" + ret);

        // A nonzero result leaves status false, so startWeight's loop exits at once and the scale
        // commands do nothing.
        if (ret != 0) {
            return;
        }
        status = true;
    }

    @Override
    public void startWeight() {
        LogUtil.D("zq start weight");

        if (prn == null) return;
        LogUtil.D("status : " + status);

        new Thread(() -> {
            try {
                // Polls with no pause between reads; stop() clearing status ends the loop after
                // the current read. Any exception, including a weight that will not parse, also
                // ends it and clears status.
                while (status) {
                    String[] ret = prn.EB_GetWeightTare();
                    LogUtil.D("ret : " + String.format("%s,%s,%s", ret[0], ret[1], ret[2]));
                    // Index 1 carries the weight and index 2 the tare; index 0 is only logged.
                    glsWeightSetting(ret[1], ret[2]);
                }
            } catch (Exception e) {
                status = false;
                LogUtil.w("interupt exception", e);
            }
        }).start();
    }

    private double weightFloat;

    private void glsWeightSetting(String data, String tare) {
        if (BaseUtil.isNull(data)) {
            return;
        }

        LogUtil.D("称重数据 : " + data);

        data = data.replace("kg", "");

        // A reading counts as stable when the size of what MathUtils.refinedCaculationSubt returns
        // for it and the previous reading is under 0.005. The first reading is compared with the
        // field's initial 0.
        if (Math.abs(MathUtils.refinedCaculationSubt(Double.parseDouble(data), weightFloat)) < 0.005) {
            uiCallbackGLS(data, true, tare);
        } else {
            uiCallbackGLS(data, false, tare);
        }

        // Stored after the callback so the next reading is judged against this one.
        weightFloat = Double.parseDouble(data);
    }

    private void uiCallbackGLS(String data, boolean b, String tare) {
        OnReceiveSeriesData mWeightCallback = WeighterManager.getManager().getWeightCallback();
        if (mWeightCallback == null) {
            return;
        }

        // The callback is looked up again for every reading and posted to the UI handler instead
        // of running on the polling thread.
        AppHandler.getUIHandler().post(() -> mWeightCallback.onDataReceived(data, b, tare));
    }

    @Override
    public void stop() {
        LogUtil.D("stop zq");

        if (status) {
            if (prn != null) {
                prn.EB_Disconnect();
                status = false;
            }
        }
    }

    @Override
    public void zero() {
        if (status) {
            if (prn != null) {
                prn.EB_SetZero();
            }
        }
    }

    @Override
    public void tare() {
        if (status) {
            if (prn != null) {
                prn.EB_SetNetWeight();
            }
        }

    }

    @Override
    public void tare(double tareWeight) {
        if (status) {
            if (prn != null) {
                prn.EB_SetTare(tareWeight);
                prn.EB_SetNetWeight();
            }
        }
    }
}
