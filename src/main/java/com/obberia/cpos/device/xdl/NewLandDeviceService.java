/*
 * Holds a single process-wide connection to the Newland device service and hands out its hardware
 * proxies. bindDeviceService only starts an asynchronous bind; the card reader, printer, Bluetooth
 * base and scanner proxies are fetched and cached in fields when the connection callback runs, so
 * every getter returns null until then. Other classes, such as the Newland printer, read these
 * proxies through getInstance. Scan results reach the caller through the payment callback, and are
 * only logged while that callback is null.
 */
package com.obberia.cpos.device.xdl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.newland.NlCashBoxManager;
import android.os.IBinder;
import android.os.RemoteException;

import com.obberia.cpos.appinterface.PaymentCallback;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.newland.aidl.bluetoothbase.AidlBluetoothBase;
import com.newland.aidl.deviceService.AidlDeviceService;
import com.newland.aidl.iccard.AidlCPUCard;
import com.newland.aidl.iccard.AidlICCard;
import com.newland.aidl.magcardreader.AidlMagCardReader;
import com.newland.aidl.printer.AidlPrinter;
import com.newland.aidl.rfcard.AidlRFCard;
import com.newland.aidl.scanner.AidlScanner;
import com.newland.aidl.scanner.AidlScannerListener;

public class NewLandDeviceService {
    /**
     * Lazily created by getInstance and never reset, so the bind state and cached proxies live as
     * long as the process.
     */
    private static NewLandDeviceService newLandDeviceService;
    /**
     * True once bindService has accepted the request, not once the connection is up; it stops a
     * second bind and gates openCashBox and unbinding.
     */
    private boolean isdeviceServiceBind = false;
    private AidlMagCardReader magCardReader;
    private AidlICCard icCard;
    private AidlCPUCard cpuCard;
    private AidlRFCard rfCard;
    private AidlPrinter printer;
    /**
     * Filled from the Bluetooth base proxy; openCashBox only checks that it is non-null and never
     * calls it.
     */
    private AidlBluetoothBase openBox;
    private AidlScanner aidlScanner;
    /**
     * Receives each scanned string from startScan's listener; set through setPaymentCallback or
     * directly, since the field is public.
     */
    public PaymentCallback paymentCallback;

    public static NewLandDeviceService getInstance() {
        // Not synchronized: the first call creates the instance and every later call returns that
        // same one.
        if (newLandDeviceService == null) newLandDeviceService = new NewLandDeviceService();
        return newLandDeviceService;
    }

    public AidlMagCardReader getMagCardReader() {
        return magCardReader;
    }

    public AidlICCard getInsertCardReader() {
        return icCard;
    }

    public AidlCPUCard getCPUCardReader() {
        return cpuCard;
    }

    public AidlRFCard getRFCardReader() {
        return rfCard;
    }

    public AidlPrinter getPrinter() {
        return printer;
    }

    public AidlScanner getAidlScanner() {
        return aidlScanner;
    }

    public void bindDeviceService() {
        if (!isdeviceServiceBind) {
            Intent serviceIntent = new Intent();
            serviceIntent.setPackage("com.newland.mtype.service");
            serviceIntent.setAction("com.newland.DeviceService");
            // bindService returns false when the service cannot be bound, leaving the flag false
            // so a later call retries; true only means onServiceConnected will run later on.
            isdeviceServiceBind = ApplicationUtil.getApp().bindService(serviceIntent, this.serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    public void unbindDeviceService() {
        if (isdeviceServiceBind) {
            // The cached proxies stay in their fields after unbinding, so the getters keep
            // returning the old objects.
            ApplicationUtil.getApp().unbindService(this.serviceConnection);
            isdeviceServiceBind = false;
            LogUtil.I("新大陆设备驱动服务解绑成功");
        } else {
            LogUtil.I("新大陆设备驱动服务未绑定无需解绑");
        }
    }

    public void openCashBox() {
        // Both a bind and a fetched Bluetooth proxy are required, yet the drawer is opened through
        // the cashbox system service rather than through that proxy; if either check fails the
        // call does nothing and logs nothing.
        if (isdeviceServiceBind && openBox != null) {
            NlCashBoxManager cashboxManager = (NlCashBoxManager) ApplicationUtil.getApp().getSystemService("cashbox_service");
            LogUtil.I("开钱箱结果：" + cashboxManager.OpenCashBox());
        }
    }

    public void startScan() {
        try {
            // While the scanner proxy is still null this throws a NullPointerException, which the
            // catch below logs, so calling before the connection is up has no other effect.
            aidlScanner.startScan(
                    0,
                    30,
                    new AidlScannerListener.Stub() {
                        @Override
                        public void onScanResult(String results)
                                throws RemoteException {
                            LogUtil.D("扫码结果：" + results);
                            // The callback is read when each result arrives, so one set after the
                            // scan started still receives that result.
                            if (paymentCallback != null) {
                                paymentCallback.getCode(results);
                            }
                        }

                        @Override
                        public void onTimeout() throws RemoteException {
                            LogUtil.D("扫码超时");
                        }

                        @Override
                        public void onError(int errorcode, String detail)
                                throws RemoteException {
                            LogUtil.D("扫码异常，异常码：" + errorcode + ",异常信息：" + detail);
                        }

                        @Override
                        public void onCancel() throws RemoteException {
                            LogUtil.D("扫码取消\r\n");
                        }
                    });
        } catch (Exception e) {
            LogUtil.E("新大陆扫码异常信息", e);
        }
    }

    public void stopScan() {
        try {
            LogUtil.D("开始停止扫描");
            // As in startScan, a null scanner proxy ends up in the catch and is only logged.
            aidlScanner.stopScan();
            LogUtil.D("停止扫描成功");
        } catch (Exception e) {
            LogUtil.E("停止扫描异常：" + e.getMessage());
        }
    }

    public void setPaymentCallback(PaymentCallback paymentCallback) {
        this.paymentCallback = paymentCallback;
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only logs: the proxies and the bind flag are kept, so callers cannot tell that the
            // service has gone.
            LogUtil.I("新大陆服务onServiceDisconnected");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtil.I("新大陆服务onServiceConnected");
            // Each sub-device comes back as a raw binder and is wrapped in its typed proxy; if a
            // RemoteException stops the sequence, the fields already assigned keep their new
            // values and the rest stay as they were.
            AidlDeviceService deviceService = AidlDeviceService.Stub.asInterface(service);
            try {
                magCardReader = AidlMagCardReader.Stub.asInterface(deviceService.getMagCardReader());
                icCard = AidlICCard.Stub.asInterface(deviceService.getICCard());
                cpuCard = AidlCPUCard.Stub.asInterface(deviceService.getCPUCard());
                rfCard = AidlRFCard.Stub.asInterface(deviceService.getRFCard());
                printer = AidlPrinter.Stub.asInterface(deviceService.getPrinter());
                openBox = AidlBluetoothBase.Stub.asInterface(deviceService.getBluetoothBase());
                aidlScanner = AidlScanner.Stub.asInterface(deviceService.getScanner());
            } catch (RemoteException e) {
                LogUtil.w("remote excp", e);
            }
        }
    };
}
