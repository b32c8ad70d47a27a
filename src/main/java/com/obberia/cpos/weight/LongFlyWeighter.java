/*
 * Drives a serial scale SDK object by message: startWeight creates the scale with this class's
 * handler, and each message whose what is 100 makes the handler pull net weight, tare and status
 * through three one-element int arrays. Good readings are scaled by 0.001, formatted to three
 * decimals and posted to the UI-thread callback held by WeighterManager. Negative read codes other
 * than -1 are only logged. zero and tare send commands to the same scale object, and tare toggles
 * based on the tare last reported by the handler.
 */
package com.obberia.cpos.weight;

import android.os.Handler;
import android.os.Message;

import com.obberia.handler.AppHandler;
import com.obberia.interface_hardware.IWeighter;
import com.obberia.interface_hardware.OnReceiveSeriesData;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.zensavik.Longfly_Scale;

import java.text.DecimalFormat;

/**
 * 龙飞称
 */
public class LongFlyWeighter implements IWeighter {
    private Longfly_Scale mLongflgScale;
    /**
     * Tare in display units, rewritten by the handler on every accepted reading and read by tare()
     * to choose between cancelling and setting tare; it stays 0.0 until the first reading arrives.
     */
    double tare = 0.0;

    @Override
    public void startWeight() {
        // Readings are taken only when this handler gets a message with what 100, so nothing is
        // reported before such messages come in.
        mLongflgScale = new Longfly_Scale(ApplicationUtil.getApp(), handler);
    }

    private void uiCallback(final String weight, final boolean isStable, final String tare) {
        // The callback is looked up on every reading, so one set or cleared in WeighterManager
        // applies to the next report; with none set the reading is dropped.
        OnReceiveSeriesData dataCallbackGls = WeighterManager.getManager().getWeightCallback();
        if (dataCallbackGls == null) {
            return;
        }
        AppHandler.getUIHandler().post(() -> dataCallbackGls.onDataReceived(weight, isStable, tare));
    }

    @Override
    public void stop() {
        if (mLongflgScale != null) {
            mLongflgScale.stop();
            // Clearing the reference makes zero, tare and the handler skip all work until
            // startWeight builds a new scale object.
            mLongflgScale = null;
        }
    }

    @Override
    public void zero() {
        if (mLongflgScale != null) {
            int iRet = mLongflgScale.Order_Clear_Zero();
            if (iRet >= 0) {
                LogUtil.D("龙飞称 清零成功");
            } else {
                LogUtil.E("龙飞称 清零失败");
            }
        }
    }

    @Override
    public void tare() {
        if (mLongflgScale != null) {
            // 已有皮重时削皮，否则去皮
            if (tare != 0) {
                int iRet = mLongflgScale.Order_Cancel_Tare();
                LogUtil.I("龙飞称 削皮结果：" + iRet);
            } else {
                //去皮
                int iRet = mLongflgScale.Order_Tare();
                LogUtil.I("龙飞称 去皮结果：" + iRet);
            }
        }
    }

    @Override
    public void tare(double weight) {

    }

    private Handler handler = new Handler() {
        double weight = 0;
        int iRet = 0;
        int[] netBuffer = new int[1];
        int[] tareBuffer = new int[1];
        int[] statusBuffer = new int[1];

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                try {
                    if (mLongflgScale != null) {
                        iRet = mLongflgScale.get_weights_longfly(netBuffer, tareBuffer, statusBuffer);
                        // Only negative codes other than -1 are treated as errors and logged; 0,
                        // positive codes and -1 all fall through to read the buffers.
                        if (iRet < 0 && iRet != -1) {
                            if (iRet == -2) {
                                LogUtil.D("龙飞称 超重");
                            }
                            if (iRet == -3) {
                                LogUtil.D("龙飞称 未标定零点");
                            }
                            if (iRet == -4) {
                                LogUtil.D("龙飞称 未标定任意点");
                            }

                            if (iRet == -5) {
                                LogUtil.D("龙飞称 未标定任意点");
                            }
                        } else {
                            weight = netBuffer[0];
                            // Raw counts are scaled to thousandths, e.g. netBuffer[0] = 1250
                            // becomes 1.25, later shown as "1.250".
                            weight = MathUtils.refinedCaculationMulti(weight, 0.001);
                            tare = tareBuffer[0];
                            tare = MathUtils.refinedCaculationMulti(tare, 0.001);
                            DecimalFormat decimalFormat = new DecimalFormat("0.000");//小数不足3位时以0补足
                            String p = decimalFormat.format(weight);//format 返回的是字符串
                            String t = decimalFormat.format(tare);
                            // A status value of exactly 1 counts as stable; any other status is
                            // reported as unstable.
                            uiCallback(p, statusBuffer[0] == 1, t);
                        }
                    }
                } catch (Exception e) {

                    LogUtil.w("longFLY weight exception ", e);
                }

            }
            // Every message, including ones with other what values, still goes to the base
            // Handler.
            super.handleMessage(msg);
        }
    };


}
