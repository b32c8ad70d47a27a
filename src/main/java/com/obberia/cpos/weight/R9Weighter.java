/*
 * Drives a scale and a cash drawer that a bound Android service exposes over AIDL. Construction
 * binds the service. On connection the device manager supplies both device interfaces, and a
 * weight listener is registered. The listener's status callback sets isSussus, which decides
 * whether weight readings are passed on. Readings that pass are posted through WeighterManager's
 * callback on the UI handler. stop, zero, tare and openCash only act once the connection has
 * filled the fields.
 */
package com.obberia.cpos.weight;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.dralero.smartcasher.aidl.cashbox.AidlCashBox;
import com.dralero.smartcasher.aidl.electronicscale.AidlElectronicScale;
import com.dralero.smartcasher.aidl.electronicscale.AidlElectronicWeightChangeListener;
import com.dralero.smartcasher.aidl.sys.AidlDeviceManager;
import com.dralero.smartcasher.util.LogUtil;
import com.obberia.handler.AppHandler;
import com.obberia.interface_hardware.IWeighter;
import com.obberia.interface_hardware.OnReceiveSeriesData;
import com.obberia.library.util.ApplicationUtil;

import java.math.BigDecimal;

public class R9Weighter implements IWeighter {
    public AidlDeviceManager manager = null; // AidlDeviceManager管理类对象
    private AidlElectronicScale electronicScale = null;
    private AidlCashBox aidlCashBox = null;
    private boolean flag = true;
    /**
     * Last reading that was passed on. The next reading is compared against it to judge stability.
     */
    private double weightFloat;
    private double curr;
    /**
     * Holds the latest status from onElectronicWeightStatus. It starts true, so readings are
     * passed on before any status arrives.
     */
    private boolean isSussus = true;

    private static R9Weighter r9Weighter;

    /**
     * Lazily creates the shared instance, checking again under the class lock before constructing
     * it. The constructor is public, so other instances can still be made directly.
     */
    public static R9Weighter getR9Weighter() {
        if (r9Weighter == null) {
            synchronized (R9Weighter.class) {
                if (r9Weighter == null) {
                    r9Weighter = new R9Weighter();
                }
            }
        }
        return r9Weighter;
    }

    /**
     * Binding is asynchronous, so electronicScale and aidlCashBox stay null until
     * onServiceConnected runs. Calls made before then do nothing.
     */
    public R9Weighter() {
        bindService();
    }

    public void bindService() {
        Intent intent = new Intent();
        intent.setPackage("com.dralero.smartcasherservice");
        intent.setAction("com.dralero.smartcasher.service.MANAGER_SERVICE");

        // BIND_AUTO_CREATE has the system start the service if it is not running. The binding is
        // made on the application context.
        ApplicationUtil.getApp().bindService(intent, conn, Service.BIND_AUTO_CREATE);
    }

    public ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // 断开服务的时候会执行到该方法
            manager = null;
            // Only manager is cleared here. electronicScale and aidlCashBox keep their earlier
            // references.
            LogUtil.print("manager = " + manager);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // 首次连接会执行该方法，获取AidlDeviceManager对象
            manager = AidlDeviceManager.Stub.asInterface(service);
            LogUtil.print("manager = " + manager);
            if (manager != null) {
                try {
                    // All lookups and the listener registration share one try block. If a later
                    // step throws, the earlier fields stay set, the listener is not registered,
                    // and the error is only printed.
                    electronicScale = AidlElectronicScale.Stub.asInterface(manager.getDevice(8193));
                    aidlCashBox   = AidlCashBox.Stub.asInterface(manager.getDevice(8196));
                    flag=true;
                    electronicScale.weigh(new ElectronicCallback());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private class ElectronicCallback extends AidlElectronicWeightChangeListener.Stub {
        @Override
        public void onElectronicWeight(String weight, String peelWeight) throws RemoteException {
            // Any reading with a minus sign is dropped, so curr is never negative below.
            if (weight.contains("-"))
                return;
            // The text value is divided by 1000. For example, "1250" gives 1.25.
            curr=Double.parseDouble(weight)/1000.0;
            double v = 0;
            // The difference to the previous passed-on reading is computed with BigDecimal built
            // from the exact double values.
            BigDecimal bigDecimal = new BigDecimal(curr);
            BigDecimal bigDecimal1 = new BigDecimal(weightFloat);
            BigDecimal subtract = bigDecimal.subtract(bigDecimal1);
            v = subtract.doubleValue();
            if (curr >=0) {
                // While the status reports unstable, a reading is neither passed on nor stored in
                // weightFloat.
                if (isSussus) {
                    // The reading counts as stable when it moved less than 0.005. For example,
                    // previous 1.250 and now 1.253 differ by 0.003 and give true; 1.260 differs by
                    // 0.01 and gives false.
                    if (Math.abs(v) < .005) {
                        uiCallbackGLS(String.valueOf(curr), true, peelWeight);
                    } else {
                        uiCallbackGLS(String.valueOf(curr), false, peelWeight);
                    }
                    // Stored for the comparison on the next reading.
                    weightFloat = Double.parseDouble(weight)/1000.0;
                }
            } else { //去皮
                if (flag) {
                    flag = false;
                }
            }
        }

        @Override
        public void onElectronicWeightStatus(String weightStatus) throws RemoteException {
            // "46"代表不稳定 "53" ,"55" 代表稳定
            if ("46".equals(weightStatus)) {
                isSussus = false;
            } else if ("53".equals(weightStatus)) {
                isSussus = true;
            } else if ("55".equals(weightStatus)) {
                isSussus = true;
            }
        }
    }

    @Override
    public void startWeight() {

    }

    @Override
    public void stop() {
        //内部会自动去关闭称重
        try {
            if (electronicScale != null) {
                // The service binding is kept, so the device fields still hold their references
                // after stopping.
                electronicScale.closeElectronic();
            }
        } catch (RemoteException e) {
            com.obberia.library.helper.LogUtil.E("R9 stop error:" + e.getMessage());
        }

    }

    @Override
    public void zero() {
        try {
            // The flag is cleared even when no scale is connected.
            flag=false;
            if (electronicScale != null) {
                electronicScale.turnZero();
            }
        } catch (RemoteException e) {
            com.obberia.library.helper.LogUtil.E("R9 zero error:" + e.getMessage());
        }
    }

    @Override
    public void tare(double weight) {

    }

    @Override
    public void tare() {
        try {
            if (electronicScale != null) {
                // Tare is sent as removePeel. A remote failure is only logged.
                electronicScale.removePeel();
            }
        } catch (RemoteException e) {
            com.obberia.library.helper.LogUtil.E("R9 tare remove error:" + e.getMessage());
        }
    }

    public void openCash() {
        if (aidlCashBox != null) {
            try {
                // Every exception is caught and logged, not just RemoteException.
                aidlCashBox.popCashBox();
            } catch (Exception e) {
                com.obberia.library.helper.LogUtil.E("R9 openCash error:" + e.getMessage());
            }
        }
    }

    private void uiCallbackGLS(String data, boolean isStable, String tare) {
        // The callback is looked up on each reading. If none is registered, the reading is
        // dropped.
        OnReceiveSeriesData receiveMessage = WeighterManager.getManager().getWeightCallback();
        if (receiveMessage == null)
            return;
        // AIDL listener calls arrive on a binder thread, so delivery is posted to the handler from
        // AppHandler.getUIHandler().
        AppHandler.getUIHandler().post(() -> receiveMessage.onDataReceived(data, isStable, tare));
    }
}
