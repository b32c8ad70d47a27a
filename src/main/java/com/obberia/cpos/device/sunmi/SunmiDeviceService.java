/*
 * Lazily created singleton holding the device service connections. bindService binds the
 * printer/cash-drawer AIDL service, initialises PaymentService and registers a result receiver
 * only if that succeeds, and binds the external printer service when DeviceUtil.isSunmiK1() holds.
 * The connection callbacks fill woyouService and ext later, so both are null until the system
 * connects, and cashBox and sendLcdString then do nothing. unBind resets the customer display,
 * then releases only what the flags and the receiver field record as acquired. scan, hasScanner
 * and compareVer pick the scanner activity from the installed scanner version.
 */
package com.obberia.cpos.device.sunmi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;

import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.util.ResultReceiver;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.global.MyResManager;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.util.DeviceUtil;
import com.sunmi.extprinterservice.ExtPrinterService;
import com.sunmi.payment.PaymentService;

import java.util.List;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

public class SunmiDeviceService {

    /**
     * Set by cashboxService on connect and cleared on disconnect; null until the asynchronous bind
     * completes.
     */
    public IWoyouService woyouService;

    /**
     * External printer binder, read by SunmiK1Printer; only assigned when the K1 bind connects.
     */
    public ExtPrinterService ext;

    public ResultReceiver resultReceiver;

    private static SunmiDeviceService sunmiDeviceService;


    public static SunmiDeviceService getInstance()
    {
        if(sunmiDeviceService == null)
        {
            synchronized (SunmiDeviceService.class){
                sunmiDeviceService = new SunmiDeviceService();
            }
        }
        return sunmiDeviceService;
    }

    /**
     * Records whether the cashbox bind was accepted, so unBind only unbinds what was bound.
     */
    private boolean isBond;
    public void bindService() {
        Intent intent = new Intent();
        intent.setPackage("woyou.aidlservice.jiuiv5");
        intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
        isBond = ApplicationUtil.getApp().bindService(intent, cashboxService, Context.BIND_AUTO_CREATE);

        //初始化支付服务
        boolean isInit = PaymentService.getInstance().init(ApplicationUtil.getApp());
        // The payment result receiver is registered only after a successful init, so
        // resultReceiver stays null otherwise and unBind skips unregistering it.
        if(isInit){
            LogUtil.D("初始化刷脸付款SDK成功");
            resultReceiver = new ResultReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("sunmi.payment.action.result");
            ApplicationUtil.getApp().registerReceiver(resultReceiver,intentFilter);
        }

        if(DeviceUtil.isSunmiK1()){
            // 打印机连接服务初始化
            Intent extPrinterserviceIntent = new Intent();
            extPrinterserviceIntent.setPackage("com.sunmi.extprinterservice");
            extPrinterserviceIntent.setAction("com.sunmi.extprinterservice.PrinterService");
            status = ApplicationUtil.getApp().bindService(extPrinterserviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * True when the external printer bind was accepted; unBind checks it before unbinding
     * serviceConnection.
     */
    private boolean status;
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // ext is only assigned here; onServiceDisconnected leaves it unchanged.
            ext = ExtPrinterService.Stub.asInterface(service);
        }
    };

    public void unBind() {
        // Type 4 shows the welcome line while the printer service is still bound; the item list
        // may be null because type 4 never reads it.
        sendLcdString(null, 0, 4);
        if (isBond) {
            ApplicationUtil.getApp().unbindService(cashboxService);
            isBond = false;
        }
        if(resultReceiver != null ){
            ApplicationUtil.getApp().unregisterReceiver(resultReceiver);
            resultReceiver = null;
        }
        if (status) {
            ApplicationUtil.getApp().unbindService(serviceConnection);
            status = false;
        }
    }

    private ServiceConnection cashboxService = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtil.I("cashboxService onServiceDisconnected");
            woyouService = null;
            try {
                // Service connection callbacks run on the main thread, so this pauses it for two
                // seconds after clearing woyouService.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            woyouService = IWoyouService.Stub.asInterface(service);
            LogUtil.I("cashboxService onServiceConnected");
        }
    };

    /**
     * 打开钱箱
     */
    public void cashBox() {
        LogUtil.I("SunmiDeviceService.cashBox() woyouService != null:" + (woyouService != null));
        // Without a connected service the call is skipped; the callback only logs the outcome.
        if (woyouService != null) {
            try {
                woyouService.openDrawer(new ICallback.Stub()
                {
                    @Override
                    public void onRunResult(boolean isSuccess, int code, String msg) throws RemoteException
                    {
                        LogUtil.I("商米设备开钱箱成功" + "  isSuccess：" + isSuccess + "，code：" + code + "，" + "msg：" + msg);
                    }
                });
            } catch (Exception e) {
                LogUtil.w("商米设备开钱箱操作出错 --> ", e);
            }
        }
    }

    /**
     * Request code passed to startActivityForResult in scan.
     */
    public static final int START_SCAN = 1;// 开始扫描

    public void scan(PosMainActivity scanPosActivity) {
        // Only the three listed mini models in cpos mode launch a scanner; any other device
        // returns without action.
        if ((DeviceUtil.isSunmiT2mini()
                || DeviceUtil.isSunmiT1mini() || DeviceUtil.isSunmiD3mini())
                && MyResManager.getInstance().isCpos()) {
            LogUtil.D("去打开商米摄像头");
            Intent intent1 = new Intent("com.summi.scan");
            // The scanner app's QR action replaces the default action when its installed version
            // is 4.4.4 or newer in the first three parts.
            if (hasScanner(scanPosActivity)) {
                intent1.setAction("com.sunmi.scanner.qrscanner");
            }
            intent1.putExtra("IS_SHOW_SETTING", false);
            scanPosActivity.startActivityForResult(intent1, START_SCAN);
        }
    }
    /**
     * 获取安装包信息
     */
    public static PackageInfo getPackageInfo(Context context, String name) {
        PackageInfo info = null;
        try {
            // Returns null when the package is not installed.
            info = context.getPackageManager().getPackageInfo(name, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * 判断是否有扫描功能
     */
    public boolean hasScanner(Context context) {
        PackageInfo pi = getPackageInfo(context, "com.sunmi.scanner");
        if (pi != null) {
            String vs = pi.versionName;
            if (compareVer(vs, "4.4.4", true, 3)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 比较两个版本号
     * @param nVer 新版本
     * @param oVer 旧版本
     * @param isEq 版本相同是否合法
     * @param bit  比较位数
     * @return true:合法, false:不合法
     */
    public boolean compareVer(String nVer, String oVer, boolean isEq, int bit) {
        // Compares the first bit dot-separated numeric parts left to right and decides at the
        // first difference. With bit 3: "4.5.0" against "4.4.4" is true at the second part,
        // "4.3.9" is false there, and "4.4.4" against itself is true only because isEq holds at
        // the last part; with isEq false it falls through to false. A non-numeric part throws
        // NumberFormatException.
        if (nVer.isEmpty() || oVer.isEmpty()) return false;
        String[] ns = nVer.split("[.]");
        String[] os = oVer.split("[.]");
        // Too few parts means not valid, e.g. "4.4" against "4.4.4" with bit 3.
        if (ns.length < bit || os.length < bit) return false;
        for (int i = 0; i < bit; i++) {
            int n = Integer.parseInt(ns[i]);
            int o = Integer.parseInt(os[i]);
            if (n < o) return false;                  //新版本号小于旧版本号，不合法
            if (n > o) return true;                   //新版本号大于旧版本号，合法
            if (isEq && i == (bit - 1)) return true;  //版本号相等是否合法
        }
        return false;
    }

    /**
     * 更新副屏显示
     */
    public void sendLcdString(List<HaveChooseItem> haveChooseItems, double showTotal, int type) {
        // Only T2mini and T1mini with a connected service update the display.
        if ((DeviceUtil.isSunmiT2mini() || DeviceUtil.isSunmiT1mini())) { // 当前是商米T2mini或T1mini
            if (woyouService != null) {
                String money = "0.00";
                String topLine = "";
                // Walks back from the last item and stops at the first whose isPackage is 1 with a
                // non-zero packageId, or whose isPackage is 0 and isBuyGiveGoods is false. money
                // is overwritten on every step, so if none qualifies the first item's price is
                // shown. Example: [A isPackage 0, 5.0; B isPackage 1, packageId 0, 0.0] visits B,
                // keeps going, then stops at A with "5.0".
                if (type == 1 && haveChooseItems.size() > 0) {// 显示最后一个商品的单价
                    for (int i = haveChooseItems.size() - 1; i >= 0; i--) {
                        HaveChooseItem haveChooseItem = haveChooseItems.get(i);
                        money = "" + haveChooseItem.realPrice;
                        if (haveChooseItem.isPackage == 1 && haveChooseItem.packageId != 0) {// 1.判断是否是套餐主商品
                            money = "" + haveChooseItem.realPrice;
                            break;
                        }
                        if (haveChooseItem.isPackage == 1
                                && haveChooseItem.packageId == 0) {// 2.判断是否是套餐子商品
                        } else if (!haveChooseItem.isBuyGiveGoods && haveChooseItem.isPackage == 0) {// 3.判断是否是买一赠一或者组合商品
                            money = "" + haveChooseItem.realPrice;
                            break;
                        }
                    }
                    topLine = "单价";
                } else if (type == 2) {// 显示总价
                    // Plain string concatenation, so a total of 12.5 shows as "12.5", not two
                    // decimals.
                    money = "" + showTotal;
                    topLine = "总价";
                } else if (type == 3) {

                } else if (type == 4) {// 显示欢迎语
                    try {
                        woyouService.sendLCDString("欢迎光临", null);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    // Returns so the two-line update below is not sent.
                    return;
                }
                try {
                    // Types 1 and 2 arrive with a label; type 3, any other type, and type 1 with
                    // an empty list send an empty label with "0.00".
                    woyouService.sendLCDDoubleString(topLine, money, null);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
