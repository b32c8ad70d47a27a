package com.obberia.service.receipt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Pair;
import com.obberia.bean.BillParams;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.LocalBillConfigDB;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.MenuKitchenData;
import com.obberia.db.entity.MenuRowData;
import com.obberia.db.entity.MenuStateData;
import com.obberia.db.entity.PrinterScheme;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.interface_hardware.BluetoothXPrinter;
import com.obberia.interface_hardware.GpLablePrinter;
import com.obberia.interface_hardware.IPrinter;
import com.obberia.interface_hardware.XinYeLablePrinter;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.service.authority.AuthHelper;
import com.obberia.service.receipt.beans.InnerPrintInfo;
import com.obberia.service.receipt.beans.PrintSchemeData;
import com.obberia.util.DeviceUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.JsonUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * 本机外挂小票打印的打印方案管理类
 */
public class PrinterShcemeManager {

    private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
    /**
     * The instance is created eagerly on class load, and i() always returns this same object.
     */
    private static final PrinterShcemeManager INS = new PrinterShcemeManager();
    private IPrinter localPrinter;
    private InnerPrintInfo mInnerPrintInfo;
    private boolean mSinglePrintTread;

    /**
     * Each printer kind has exactly three slots, so indexes must stay within 0 to 2.
     */
    private final BluetoothXPrinter[] blePrinters = new BluetoothXPrinter[3];
    private final XinYeLablePrinter[] xinYeLabelPrinters = new XinYeLablePrinter[3];
    private final GpLablePrinter[] gpLabelPrinters = new GpLablePrinter[3];

    private final CashierFunc cashierFunc = CashierFunc.newInstance();

    // USB 打印机授权结果回调
    private final BroadcastReceiver mUsbPermissionActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_USB_PERMISSION.equals(intent.getAction())) {
                // This locks the receiver instance, not the manager, so it only serializes
                // concurrent broadcasts.
                synchronized (this) {
                    // "device" and "permission" are the values of UsbManager.EXTRA_DEVICE and
                    // EXTRA_PERMISSION_GRANTED, and "usb" is Context.USB_SERVICE.
                    UsbDevice device = (UsbDevice) intent.getParcelableExtra("device");
                    if (intent.getBooleanExtra("permission", false)) {
                        UsbManager usbManager = (UsbManager) ApplicationUtil.getApp().getSystemService("usb");
                        // A granted broadcast with no device extra is ignored.
                        if (device != null) {
                            PrinterShcemeManager.this.afterGetUsbPermission(usbManager, device);
                        }
                    } else {
                        AppHandler.showUIToast("Permission denied for device" + device);
                    }
                }
            }
        }
    };

    public static PrinterShcemeManager i() {
        return INS;
    }

    /**
     * All three values are replaced together. Passing null clears the local printer.
     */
    public void setLocalPrinter(IPrinter localPrinter, InnerPrintInfo mInnerPrintInfo, boolean mSinglePrintTread) {
        this.localPrinter = localPrinter;
        this.mInnerPrintInfo = mInnerPrintInfo;
        this.mSinglePrintTread = mSinglePrintTread;
    }

    public InnerPrintInfo getInnerPrintInfo() {
        return mInnerPrintInfo;
    }

    public boolean isSinglePrintTread() {
        return mSinglePrintTread;
    }
    public IPrinter getLocalPrinter() {
        return localPrinter;
    }

    /**
     * The internal array is returned directly. Callers fill and read the same three slots.
     */
    public GpLablePrinter[] getGpLabelPrinters() {
        return gpLabelPrinters;
    }

    public XinYeLablePrinter[] getXinYeLabelPrinters() {
        return xinYeLabelPrinters;
    }


    public boolean isSpecialLocalPrinter(IPrinter loalPrinter) {
        // This compares references, so an equal but different printer object counts as not local.
        if (localPrinter == loalPrinter) {
            return DeviceUtil.isSpecialLocalPrinterDevice();
        } else {
            return false;
        }
    }

    /**
     * If clone throws or returns null, the original object is returned. The caller then shares it
     * with any writer, which the clone is meant to avoid.
     */
    private HaveChooseCashingMessage getNewCloneCash(HaveChooseCashingMessage messageOld) {

        HaveChooseCashingMessage cm = null;
        try {
            // 克隆新的对象，因为同一个对象，去同时修改和读取，导致读取出现问题
            cm = messageOld.clone();

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.w("获取HaveChooseCashingMessage克隆对象失败 --> ", e);
        }
        if (cm == null) {
            cm = messageOld;
        }
        return cm;
    }
    /**
     * 打印小票
     *
     * @param isSettle 是否需要结算单
     * @param message  结账数据
     */
    public List<PrintSchemeData> printByShceme(boolean isSettle, HaveChooseCashingMessage message, BillParams billParams) {
        return printByShceme(isSettle, message, billParams, false);
    }

    /**
     * 打印小票
     *
     * @param isSettle    是否需要结算单
     * @param message     结账数据
     * @param printManual 是否手动打印结账单
     */
    public List<PrintSchemeData> printByShceme(boolean isSettle, HaveChooseCashingMessage message,BillParams billParams , boolean printManual) {

        List<PrintSchemeData> printSchemeDatas=new ArrayList<>();
        LogUtil.I("是否是手动打印结账单 printManual: " + printManual);

        boolean isTable = message.getTable_id() > 0;                //是否餐饮单
        boolean flag = message.getRetreatMode() == 1;
        // kitRefund can only be true for a table bill that is a refund and not an anti-checkout
        // (mode 2). For example, table_id 5, retreatMode 1 and mode 0 give kitRefund true.
        boolean kitRefund = isTable && flag && message.getMode() != 2;    // kitchenRefund: 是否打印反结账划菜单
        // For non-table bills this reduces to isSettle. A table bill takes this path unless
        // kitRefund holds, so the kitRefund example above goes to the kitchen branch below.
        boolean reckMode = isSettle || (isTable && !kitRefund); // reckonMode: 是否只打印后结账模式
        boolean refund = message.getRetreatMode() == 1;          //是否退款
        boolean fanJie = message.getMode() == 2;                //是否反结账

        LogUtil.I("refund: " + refund);
        LogUtil.I("fanJie: " + fanJie);
        LogUtil.I("kitRefund: " + kitRefund);

        // isPrintReckon    : 用于判断是否需要打印结算单
        boolean printReckon = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "printReckon");
        // The default depends on printReckon: 0 when it is set, otherwise 2. Only a stored or
        // default value of 0 turns settlement printing on.
        int toPrint = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "to_print", printReckon ? 0 : 2);
        boolean isPrintReckon = toPrint == 0;

        SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "custom_bill", false);
        // 查询配置的打印方案
        List<PrinterScheme> printerSchemes = cashierFunc.getAllEnableScheme();

        // 结账单份数
        MenuStateData rp = billParams.getRp();
        int printerNumber = rp != null ? rp.getPrinter_number() : 1;
        // 取菜单份数
        MenuRowData rd = billParams.getRd();
        int takeMenu2 = rd != null ? rd.getPrinter_number() : 1;
        // 划菜单配置
        MenuKitchenData kd = billParams.getKd();
        int forKitchen = 0; // 是否打印划菜单
        // forKitchen is 1 only when the app is neither self nor HSJ and the print is not manual.
        // Every other case zeroes the take-menu count, and a manual print also forces the
        // settlement bill on.
        if (!MyResManager.getInstance().isSelf() && !FlavorUtil.isHSJ() && !printManual) {
            forKitchen = 1;
        } else
            if (printManual) {
                isPrintReckon = true;
                takeMenu2 = 0;
            } else {
                takeMenu2 = 0;
            }

        // A refund prints the settlement bill whatever to_print and printReckon say.
        if (refund) {
            LogUtil.I("反结退款或者退款直接打印，不受参数控制");
            isPrintReckon = true;
        }
        LogUtil.I("打印结账单数量：" + printerNumber + ",取菜单数量：" + takeMenu2 + ",厨打：" + forKitchen + (forKitchen == 1 ? " 是" : " 否"));
        LogUtil.I("isPrintReckon：" + isPrintReckon);

        List<PrinterScheme> kitchenSchemes = new ArrayList<>();
        List<PrinterScheme> reckonSchemes = new ArrayList<>();
        List<PrinterScheme> takeMenuSchemes = new ArrayList<>();

        // Scheme types other than 0, 1 and 2 are dropped here and never printed.
        for (PrinterScheme scheme : printerSchemes) {
            switch (scheme.getScheme_type()) {
                case 0: // 结账单
                    reckonSchemes.add(scheme);
                    break;
                case 1: // 取菜单
                    takeMenuSchemes.add(scheme);
                    break;
                case 2: // 划菜单
                    kitchenSchemes.add(scheme);
                    break;
            }
        }

        LogUtil.I("reckMode: " + reckMode);
        if (reckMode) {

            LogUtil.I("零售模式，后结模式,反结账只打印结账单");
            if (!printManual) {
                // In this branch kitchen and label output goes only to non-table,
                // non-anti-checkout, non-manual bills. Table bills here get the settlement bill
                // alone.
                if (!isTable&&!fanJie) {
                    // Without permission 20704 only drink labels are printed, through
                    // drinkKitLabel.
                    if (AuthHelper.checkLoginEmp(20704)) { //自定义下单单
                        boolean isSelfOrder = FlavorUtil.isHSJ()||MyResManager.getInstance().isSelf();
                         if(isSelfOrder){
                             // forKitchen is always 0 when isSelfOrder holds, so kitchen() stops
                             // after drink labels and prints no kitchen tickets.
                             printSchemeDatas.addAll(kitchen(kitchenSchemes,message,kd,forKitchen,false));
                         }else {
                             int moudel = MyResManager.getInstance().moudel;
                             int appMode = MyResManager.getInstance().appMode;
                             List<PrintSchemeData> list=reckCustomKitchen(false,(moudel==1||appMode == 1),message, 1);
                             printSchemeDatas.addAll(list);
                         }
                    } else {
                        Pair<Boolean, List<PrintSchemeData>> pair = drinkKitLabel(false, message);
                        if (pair.second != null) {
                            printSchemeDatas.addAll(pair.second);
                        }
                    }
                }
            }

            //打印结账
            if(isPrintReckon){
                if(FlavorUtil.isHSJ()||MyResManager.getInstance().isSelf()){
                    List<PrintSchemeData> list=reckoning(isTable,reckonSchemes,message,rp, printerNumber);
                    printSchemeDatas.addAll(list);
                }else {
                    if (refund) {
                        // This branch passes isSettle through, while the non-settle branch below
                        // always passes false.
                        List<PrintSchemeData> list= reckCustomRefundBill(isTable,isSettle, message);
                        printSchemeDatas.addAll(list);
                    } else {
                        List<PrintSchemeData> list=reckCustoming(isTable, isSettle, message);
                        printSchemeDatas.addAll(list);
                    }
                }
            }

        }else {

            if (!printManual) {
                if(FlavorUtil.isHSJ()||MyResManager.getInstance().isSelf()) {
                    List<PrintSchemeData> list=kitchen(kitchenSchemes, message, kd, forKitchen, false);
                    printSchemeDatas.addAll(list);

                }else {
                    int moudel = MyResManager.getInstance().moudel;
                    int appMode = MyResManager.getInstance().appMode;
                    List<PrintSchemeData> list = reckCustomKitchen(false,(moudel==1||appMode == 1), message, 1);
                    printSchemeDatas.addAll(list);
                }
            }
            LogUtil.I("厨打单完毕");

            if(isPrintReckon){
                if(FlavorUtil.isHSJ()||MyResManager.getInstance().isSelf()){
                    List<PrintSchemeData> list= reckoning(isTable,reckonSchemes,message,rp, printerNumber);  printSchemeDatas.addAll(list);
                }else {
                    if (refund){
                        List<PrintSchemeData> list= reckCustomRefundBill(isTable,false, message);
                        printSchemeDatas.addAll(list);
                    }else{
                        List<PrintSchemeData> list=reckCustoming(isTable,false, message);
                            printSchemeDatas.addAll(list);
                    }
                }
                LogUtil.I("结账单完毕");
            }

            if (!printManual&&!FlavorUtil.isHSJ()) {
                if (MyResManager.getInstance().isSelf()) {
                    List<PrintSchemeData> list= takeMenu(false, takeMenuSchemes, message, rd, takeMenu2);
                    printSchemeDatas.addAll(list);
                } else {
                   int moudel = MyResManager.getInstance().moudel;
                   int appMode = MyResManager.getInstance().appMode;
                   List<PrintSchemeData> list= reckClearFoodBill(false, isTable,(moudel==1||appMode == 1), message);
                   printSchemeDatas.addAll(list);
                    LogUtil.I("取菜单完毕");
                }
            }
        }
        // Entries are in print order: kitchen and labels first, then the settlement bill, then the
        // take-menu bill.
        return printSchemeDatas;
    }




    /**
     * 厨打单
     *
     * @param schemes     厨打方案
     * @param message     打印的数据
     * @param menuKitData 划菜单配置信息
     * @param forKitchen  是否打印厨打，0 不打印
     * @param autoPrint   是否全自动打印
     */
    private List<PrintSchemeData> kitchen(List<PrinterScheme> schemes,
                                          HaveChooseCashingMessage message, MenuKitchenData menuKitData,
                                          int forKitchen, boolean autoPrint) {

        List<PrintSchemeData> printSchemeDatas=new ArrayList<>();

        // Manual kitchen prints are skipped when isAllGoodsLuoDan reports no change. Auto prints
        // ignore this check.
        if (!autoPrint && isAllGoodsLuoDan(message)) {
            LogUtil.I("后结商品未变化不打印划菜单");
            return printSchemeDatas;
        }
        Pair<Boolean, List<PrintSchemeData>> pair = drinkKitLabel(autoPrint, message);
        if (pair.second != null) {
            printSchemeDatas.addAll(pair.second);
        }
        // A true first value means drinkKitLabel has covered this bill, so the kitchen tickets are
        // not printed.
        if (pair.first) {
            return printSchemeDatas;
        }

        if (forKitchen == 0) {
            LogUtil.I("不打印厨打");
            return printSchemeDatas; // 不打印厨打
        }
        // With no enabled kitchen scheme, menuKitData must be non-null, because its printer type
        // picks the layout. Types outside 0 to 2 print nothing.
        if (schemes.isEmpty()) {

            int printerType = menuKitData.getPrinter_type();
            LogUtil.I("是否单品打印：" + printerType);
            switch (printerType) {
                case 0: // 单品打印
                    printSchemeDatas.addAll( singlePrint(null, message, menuKitData, autoPrint));
                    break;
                case 1: //打印(合并)
                    printSchemeDatas.addAll(mainPrint(null, message, menuKitData, autoPrint));
                    break;
                case 2:
                    // Type 2 prints merged before single here, but the per-scheme path below
                    // prints single before merged.
                    printSchemeDatas.addAll(mainPrint(null, message, menuKitData, autoPrint));
                    printSchemeDatas.addAll(singlePrint(null, message, menuKitData, autoPrint));
                    break;
            }
        } else {

            int printer_type = 0; // 是否单品打印
            MenuKitchenData kitchenData = null;

            for (PrinterScheme scheme : schemes) {
                // Each scheme loads its own config, and a default row is inserted if none exists.
                // menuKitData is used only when the stored config cannot be parsed.
                kitchenData = JsonUtil.JsonToChudaBillDate(new LocalBillConfigDB(ApplicationUtil.getApp())
                        .selectAChuDaWithInsertDefault(scheme.getId()).getConfig());
                if (kitchenData == null) {
                    LogUtil.I("MenuKitchenData kitchenDataById == null");
                    kitchenData = menuKitData;
                }
                // 打印份数
                if (kitchenData.getPrinter_number() != 0) {
                    printer_type = kitchenData.getPrinter_type();
                    LogUtil.I("是否单品打印：" + printer_type);
                    switch (printer_type) {
                        case 0: // 单品打印
                            printSchemeDatas.addAll(singlePrint(scheme, message, kitchenData, autoPrint));

                            break;
                        case 1: //打印(合并)
                            printSchemeDatas.addAll(mainPrint(scheme, message, kitchenData, autoPrint));

                            break;
                        case 2: // 打印两种
                            printSchemeDatas.addAll(singlePrint(scheme, message, kitchenData, autoPrint));
                            printSchemeDatas.addAll(mainPrint(scheme, message, kitchenData, autoPrint));
                            break;
                    }
            } else {
                    LogUtil.I(scheme.getScheme_name() + " id: " + scheme.getId() + " 打印数量printer_number为0");
                }
            }
        }
        return printSchemeDatas;
    }


}
