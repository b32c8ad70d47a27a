/*
 * Drives a scale and a cash drawer through a bound AIDL manager service. The constructor starts
 * the bind. onServiceConnected then fetches the scale and cashbox sub-services and calls
 * startWeight. startWeight reopens the scale on mPath and forwards each reading to the
 * WeighterManager callback on the UI thread. WeighterManager calls setmPath before startWeight, so
 * the path is already stored when the bind completes and startWeight runs again from
 * onServiceConnected. stop sets scaleClosed, which mutes readings until the next startWeight.
 */
package com.obberia.cpos.weight;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import cn.jaltevex.aidl.CashboxService;
import cn.jaltevex.aidl.ScaleInstructionListener;
import cn.jaltevex.aidl.ScaleListener;
import cn.jaltevex.aidl.ScaleService;
import cn.jaltevex.aidl.JaltevexManagerService;

import com.obberia.handler.AppHandler;
import com.obberia.interface_hardware.IWeighter;
import com.obberia.interface_hardware.OnReceiveSeriesData;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;

/**
 * Driver bound to the Jaltevex AIDL service. scaleService is set only once the asynchronous bind
 * completes. Until then every scale call throws: the exception is caught, and stop, zero and tare
 * then show a toast.
 */
public class JaltevexWeigher implements IWeighter {
    /**
     * Single instance, created lazily by getInstance; WeighterManager reuses it on every restart.
     */
    private static JaltevexWeigher jaltevexWeigher;
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            JALTEVEX = JaltevexManagerService.Stub.asInterface(service);
            try {
                Log.e("13", "连接成功");
                // The scale service is resolved before the cashbox service, so if
                // getCashboxService throws, scaleService is already set but startWeight is
                // skipped.
                scaleService = ScaleService.Stub.asInterface(JALTEVEX.getScaleService());
                cashboxService = CashboxService.Stub.asInterface(JALTEVEX.getCashboxService());
                // Starts weighing as soon as the bind completes, using whatever mPath was stored
                // by then.
                startWeight();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the manager reference is cleared; scaleService and cashboxService keep their
            // previous proxies.
            JALTEVEX = null;
        }
    };
    /**
     * Static, so it is shared across instances and set only in onServiceConnected.
     */
    private static ScaleService scaleService;
    private static CashboxService cashboxService;
    private JaltevexManagerService JALTEVEX;

    /**
     * Binding starts here, so each getInstance that creates the object also issues one
     * bindService.
     */
    private JaltevexWeigher() {
        Intent intent = new Intent();
        intent.setAction("cn.jaltevex.SERVICE");
        intent.setPackage("cn.jaltevex.sdk");
        ApplicationUtil.getApp().bindService(intent, conn, 1);
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * constructing an instance and binding twice.
     */
    public static JaltevexWeigher getInstance() {
        if (jaltevexWeigher == null) {
            synchronized (JaltevexWeigher.class) {
                if (jaltevexWeigher == null) {
                    jaltevexWeigher = new JaltevexWeigher();
                }
            }
        }
        return jaltevexWeigher;
    }

    /**
     * Device path handed to SCL_Open; null until setmPath is called.
     */
    private String mPath;

    public void setmPath(String mPath) {
        this.mPath = mPath;
    }

    @Override
    public void startWeight() {
        try {
            // Cleared before reopening so readings flow again after an earlier stop.
            scaleClosed = false;
            // Closes any earlier session first, so a restart never opens on top of an open scale.
            scaleService.SCL_Close();
            scaleService.SCL_Open(mPath, new ScaleListener.Stub() {
                @Override
                public void onWeightResult(double weight, double weight1, boolean b, int i, boolean b1, boolean b2)
                        throws RemoteException {
                    if (WeighterManager.getManager().getWeightCallback() != null) {
                        LogUtil.D("callback is not null");
                        // Readings that arrive after stop are dropped; only the first weight and
                        // the b flag, passed as the stable flag, are forwarded.
                        if (!scaleClosed)
                            uiCallbackGLS(String.valueOf(weight), b);
                    } else {
                        LogUtil.D("callback is null");
                    }
                }
            });
        } catch (Exception e) {
            LogUtil.I("中科英泰秤取重异常：" + e.getMessage());
        }
    }

    private boolean scaleClosed;

    @Override
    public void stop() {
        try {
            scaleService.SCL_Close();
            // Set only after SCL_Close returns; if the close throws, the flag stays false and
            // readings keep being forwarded.
            scaleClosed = true;
        } catch (Exception e) {
            AppHandler.showUIToast("关闭电子秤出现异常");
        }
    }

    @Override
    public void zero() {
        try {
            // The result code in onResult is ignored.
            scaleService.SCL_send_zero(new ScaleInstructionListener.Stub() {
                @Override
                public void onResult(int i) throws RemoteException {
                }
            });
        } catch (Exception e) {
            AppHandler.showUIToast("置零出现异常");
        }
    }

    @Override
    public void tare() {
        try {
            scaleService.SCL_send_tare(new ScaleInstructionListener.Stub() {
                @Override
                public void onResult(int i) throws RemoteException {
                }
            });
        } catch (Exception e) {
            AppHandler.showUIToast("去皮出现异常");
        }

    }

    /**
     * Tare by value does nothing on this driver.
     */
    @Override
    public void tare(double tare) {
    }

    /**
     * The callback is captured when the reading arrives, so the posted call goes to that callback
     * even if it is replaced before the UI thread runs it; the tare argument is always null here.
     */
    private void uiCallbackGLS(String data, boolean stable) {
        OnReceiveSeriesData weightCallback = WeighterManager.getManager().getWeightCallback();
        if (weightCallback == null) return;
        Handler handler = AppHandler.getUIHandler();
        handler.post(() -> {
            weightCallback.onDataReceived(data, stable, null);
        });
    }

    //钱箱
    public void cashBox() {
        // cashboxService is null until the bind completes, so a drawer request before then does
        // nothing; a RemoteException is only logged.
        if (cashboxService != null) {
            try {
                cashboxService.DRW_Open();
            } catch (RemoteException e) {
                LogUtil.w("open box throw", e);
            }
        }
    }

}
