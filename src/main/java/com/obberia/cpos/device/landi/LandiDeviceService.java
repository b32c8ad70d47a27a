/*
 * Keeps one shared set of bindings to three Landi system services: printer, cash box and card
 * reader. bindService starts all three bindings, and each ServiceConnection stores the remote
 * interface in a public field when it connects and sets it back to null when the connection drops.
 * Other classes read those fields directly and must check them for null, since binding completes
 * asynchronously after bindService returns. landiPayInit separately starts Landi payment when the
 * first branch record's environment is "6".
 */
package com.obberia.cpos.device.landi;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.obberia.cpos.payutils.landipay.LandiPayUtil;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Branch;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.landi.print.service.PrintBinder;
import com.landicorp.financekit.cashbox.CashBoxBinder;
import com.landicorp.financekit.cashbox.ICashBox;
import com.landicorp.financekit.readcard.IReadCardService;
import com.landicorp.financekit.readcard.ReadCardBinder;

/**
 * 联迪pos打印服务、钱箱服务和读卡服务调用类
 */
public class LandiDeviceService {
    public com.landi.print.service.LandiPrinter landiPrinter;
    private static LandiDeviceService landiDeviceService;
    public ICashBox iCashBox;

    public IReadCardService iReadCardService;
    private ServiceConnection printerService = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            landiPrinter = com.landi.print.service.LandiPrinter.Stub.asInterface(service);
            LogUtil.I("landi printer service bind success");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Runs when the connection to the service process is lost; nulling the field makes
            // callers' null checks treat the printer as gone until the system reconnects.
            landiPrinter = null;
            LogUtil.I("landi printer service bind failed");
        }
    };
    private ServiceConnection cashboxService = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            iCashBox = null;
            LogUtil.I("landi cashbox service bind failed");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            iCashBox = ICashBox.Stub.asInterface(service);
            LogUtil.I("landi cashbox service bind success");
        }
    };

    private ServiceConnection readCardService = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            iReadCardService = null;
            LogUtil.I("landi readCard service bind failed");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            iReadCardService = IReadCardService.Stub.asInterface(service);
            LogUtil.I("landi readCard service bind success");
        }
    };

    /**
     * Double-checked locking creates one instance; nothing is bound until bindService is called on
     * it.
     */
    public static LandiDeviceService getInstance() {
        if (landiDeviceService == null) {
            synchronized (LandiDeviceService.class) {
                if (landiDeviceService == null) {
                    landiDeviceService = new LandiDeviceService();
                }
            }
        }
        return landiDeviceService;
    }

    public void bindService() {
        // BIND_AUTO_CREATE starts each service if it is not running; the fields stay null until
        // the matching onServiceConnected runs.
        PrintBinder.bindLandiPrintService(ApplicationUtil.getApp(), new Intent(), printerService, Service.BIND_AUTO_CREATE);
        CashBoxBinder.bindService(ApplicationUtil.getApp(), new Intent(), cashboxService, Service.BIND_AUTO_CREATE);
        ReadCardBinder.bindService(ApplicationUtil.getApp(), new Intent(), readCardService, Service.BIND_AUTO_CREATE);
    }

    /**
     * Uses the same ServiceConnection objects that bindService registered, which is how Android
     * matches each unbind to its bind.
     */
    public void unBind() {
        PrintBinder.unBindService(ApplicationUtil.getApp(), printerService);
        CashBoxBinder.unBindService(ApplicationUtil.getApp(), cashboxService);
        ReadCardBinder.unBindService(ApplicationUtil.getApp(), readCardService);
    }

    public void cashBox() {
        // Does nothing when the cash box is not connected, and a RemoteException is only printed,
        // so the caller cannot tell whether the drawer opened.
        if (iCashBox != null) {
            try {
                iCashBox.openBox();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void landiPayInit(){
        // Reads get(0), so at least one branch record must exist; any other environment value
        // skips payment setup.
        String enviroment = ((Branch) CashierFunc.newInstance().getBranchInfo().get(0)).getEnvirtorment();
        if("6".equals(enviroment)){
            new LandiPayUtil().init();
        }
    }


}
