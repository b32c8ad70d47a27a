/*
 * Keeps one process-wide connection to the vendor's smart-service framework and holds the cash
 * drawer and printer proxies it hands back. bindService must run first, because only its
 * connection callback fills sm, cashbox and printer, and it also gives the printer a WIDTH_MODE_58
 * config. HisenenPrinter reads the public printer field through getManager, and cashBox uses
 * whichever proxies are bound.
 */
package com.obberia.cpos.device.histone;

import android.os.Bundle;
import android.os.Process;
import android.os.RemoteException;

import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.histonepos.npsdk.api.IServiceManager;
import com.histonepos.npsdk.bind.IServiceConnector;
import com.histonepos.npsdk.bind.SmartService;
import com.histonepos.npsdk.cashbox.ICashBoxService;
import com.histonepos.npsdk.printer.IPrinterService;

/**
 * @描述 海信
 */
public class HiStoneManager {
    private static HiStoneManager hiStoneManager;
    public static IServiceManager sm;
    private ICashBoxService cashbox = null;
    public IPrinterService  printer = null;

    /**
     * Double-checked locking creates the single instance lazily; the constructor binds nothing, so
     * callers still need bindService.
     */
    public static HiStoneManager getManager() {
        if (null == hiStoneManager) {
            synchronized (HiStoneManager.class) {
                if (null == hiStoneManager) {
                    hiStoneManager = new HiStoneManager();
                }
            }
        }
        return hiStoneManager;
    }

    public void bindService() {
        SmartService.getInstance().register(ApplicationUtil.getApp(), new IServiceConnector() {
            @Override
            public void onServiceConnected(IServiceManager pmanager) {
                // sm is static, so a later connection replaces an earlier manager. A
                // RemoteException on either lookup is only printed and leaves that proxy at its
                // previous value, null on the first connection.
                sm = pmanager;
                if (sm != null) {
                    try {
                        // 1: 钱箱服务
                        cashbox = ICashBoxService.Stub.asInterface(sm.getService(1));
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    if (cashbox == null) {
                        LogUtil.I("HiStone cashbox is null");
                    } else {
                        LogUtil.I("HiStone cashbox bind success");

                    }

                    try {
                        // 0: 打印服务
                        printer = IPrinterService.Stub.asInterface(sm.getService(0));
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    if (printer == null) {
                        LogUtil.I("HiStone printer is null");
                    } else {
                        LogUtil.I("HiStone printer bind success");
                        Bundle config = new Bundle();
                        config.putString("WIDTH_MODE", "WIDTH_MODE_58");
                        try {
                            printer.setConfig(config);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }

            // Disconnection is ignored, so the proxies keep their last values.
            @Override
            public void onServiceDisconnected() {
            }
        });
    }

    /**
     * Unregisters from the framework, then kills the current process.
     */
    public void unBind ()
    {
        SmartService.getInstance().unregister();
        Process.killProcess(Process.myPid());
    }
    /**
     * Sends the open command through every bound route: the cash drawer service with argument 1,
     * then the printer's openCashBox. If both are bound both are called, if neither nothing
     * happens, and remote errors are printed rather than thrown.
     */
    public void cashBox() {
        if (null != cashbox) {
            try {
                cashbox.openCashBox(1);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if (null != printer) {
            try {
                printer.openCashBox();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
