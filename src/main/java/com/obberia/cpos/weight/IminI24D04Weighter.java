/*
 * Reads a scale through the ScaleManager service. The constructor connects at once, and on
 * connection registers a ScaleResult listener whose weight reports, in grams, are converted to
 * kilograms and posted to WeighterManager's callback on the UI handler. startWeight does nothing,
 * so readings depend only on construction and the service connecting. Zero, tare and preset-tare
 * calls go straight to the service, and each RemoteException is logged rather than thrown.
 */
package com.obberia.cpos.weight;

import android.os.RemoteException;

import com.obberia.handler.AppHandler;
import com.obberia.interface_hardware.IWeighter;
import com.obberia.interface_hardware.OnReceiveSeriesData;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.imin.scalelibrary.ScaleManager;
import com.imin.scalelibrary.ScaleResult;

public class IminI24D04Weighter implements IWeighter {
    private ScaleManager scaleManager;

    public IminI24D04Weighter() {
        scaleManager = ScaleManager.getInstance(ApplicationUtil.getApp());
        scaleManager.connectService(new ScaleManager.ScaleServiceConnection() {
            @Override
            public void onServiceConnected() {
                LogUtil.I("IminI24D04Weighter onServiceConnected");
                try {
                    scaleManager.getData(new ScaleResult() {
                        @Override
                        public void getResult(int i, int i1, boolean b) {
                            // i : 重量 以g为单位 使用时转换为以kg为单位
                            uiCallback(String.valueOf(i / 1000.0), b);
                        }

                        @Override
                        public void getStatus(boolean b, boolean b1, boolean b2, boolean b3) {
                        }

                        @Override
                        public void getPrice(int i, int i1, int i2, String s, String s1, boolean b, boolean b1) {

                        }
                    });
                    // Right after registering, the callback gets an initial stable 0.0 reading.
                    uiCallback(String.valueOf(0.0), true);
                } catch (RemoteException e) {
                    LogUtil.w("startWeight error", e);
                }
            }

            @Override
            public void onServiceDisconnect() {
                LogUtil.I("IminI24D04Weighter onServiceDisconnect");
            }
        });
    }

    @Override
    public void startWeight() {

    }

    private void uiCallback(String weight, boolean stable) {
        OnReceiveSeriesData onReceive = WeighterManager.getManager().getWeightCallback();
        if (onReceive == null) {
            return;
        }
        AppHandler.getUIHandler().post(() -> {
            try {
                onReceive.onDataReceived(weight, stable, null);
            } catch (Exception e) {
                LogUtil.E("数据格式错误");
            }
        });
    }

    @Override
    public void stop() {
        if (scaleManager != null) {
            try {
                // stop calls clearCalStatus only; the service connection and the registered
                // listener are left in place.
                scaleManager.clearCalStatus();
            } catch (RemoteException e) {
                LogUtil.w("stop error", e);
            }
        }
    }

    @Override
    public void zero() {
        if (scaleManager != null) {
            try {
                scaleManager.zero();
            } catch (RemoteException e) {
                LogUtil.w("zero error", e);
            }
        }
    }

    @Override
    public void tare() {
        if (scaleManager != null) {
            try {
                scaleManager.tare();
            } catch (RemoteException e) {
                LogUtil.w("tare error", e);
            }
        }
    }

    @Override
    public void tare(double num) { // 单位KG
        if (scaleManager != null) {
            // Kilograms become whole grams by truncation toward zero, e.g. 0.1234 kg gives 123 and
            // 1.5 kg gives 1500.
            int tare = (int) (num * 1000);
            try {
                scaleManager.digitalTare(tare);
            } catch (RemoteException e) {
                LogUtil.w("tare error", e);
            }
        }
    }
}
