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
import com.obberia.bean.BarCodeWeightConfig;
import com.obberia.bean.CommonBean;
import com.obberia.bean.PrepackLable;
import com.obberia.db.dao.DrinkTemplateDB;
import com.obberia.db.dao.GoodsDB;
import com.obberia.db.dao.PrepackLableDB;
import com.obberia.db.dao.PrepackTemplateDB;
import com.obberia.db.dao.PrinterUsbDB;
import com.obberia.db.entity.DrinkLableTemplate;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.LablePrinterTable;
import com.obberia.db.entity.PackageGoods;
import com.obberia.db.entity.PrepackTemplate;
import com.obberia.db.entity.Printer;
import com.obberia.interface_hardware.HPRTLablePrinter;
import com.obberia.interface_hardware.MhtLablePrinter;
import com.obberia.interface_hardware.TPMLablePrinter;
import com.obberia.interface_hardware.XjLablePrinter;
import com.obberia.library.util.MathUtils;
import com.obberia.service.lable.LableStyleFactory;
import com.obberia.service.receipt.beans.LabelPrintData;
import com.obberia.util.BaseUtil;
import com.obberia.util.print_order_2_bitmap.IConverter;
import com.obberia.bean.PrintData;
import com.obberia.db.dao.BranchTableDB;
import com.obberia.db.entity.BillScheme;
import com.obberia.db.entity.BillSchemeProduceArea;
import com.obberia.db.entity.BillSchemeProduceGoods;
import com.obberia.db.entity.BranchTable;
import com.obberia.db.entity.CustomBillPrint;
import com.obberia.db.entity.PrinterSchemeAndCategoryAndGoods;
import java.util.HashMap;
import java.util.Map;
import com.obberia.db.entity.BillSchemeProduceCategory;
import com.obberia.db.entity.FarmeOrderInfo;
import com.obberia.interface_hardware.IPrinterForCmdBytes;
import com.obberia.db.dao.PrinterBluetoothDB;
import com.obberia.db.dao.PrinterNetDB;
import com.obberia.db.dao.PrinterSerialDB;
import com.obberia.db.entity.BluetoothPrinterEntity;
import com.obberia.db.entity.LocalPrinterSetting;
import com.obberia.db.entity.SerialPortPrintTable;
import com.obberia.db.entity.UsbPrinterSetting;
import com.obberia.db.entity.WebPrinterSetting;
import com.obberia.interface_hardware.BluetoothProxy;
import com.obberia.interface_hardware.GpWebPrinter;
import com.obberia.interface_hardware.UsbDefaultPrinter;
import com.obberia.interface_hardware.WebPrinter;
import com.obberia.interface_hardware.XinYeWebPrinter;
import java.io.IOException;
import java.lang.reflect.Constructor;
import android.database.sqlite.SQLiteException;
import com.obberia.bean.PaymentConditions;
import com.obberia.db.entity.DailyReportDataBean;
import com.obberia.db.entity.DeleteErrorData;
import com.obberia.db.entity.MenuCheckingData;
import com.obberia.db.entity.User;
import com.obberia.db.entity.UserLog;
import com.obberia.db.entity.hsj.Cashdztbl;
import com.obberia.db.entity.hsj.Cashdztbloth;
import com.obberia.db.entity.hsj.Cashercheck;
import com.obberia.service.payment.PosPayment;
import com.obberia.service.reports.ReportUtil;
import com.obberia.service.tradeflow.UploadUtil;
import com.obberia.sntp.SntpTimeManager;
import java.text.SimpleDateFormat;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.obberia.db.entity.MemRecharge;
import java.util.LinkedHashMap;
import com.obberia.bean.MemStatisticBean;
import com.obberia.bean.MemberStoreInfo;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.Payment;
import com.obberia.db.entity.DietOrderDetail;
import com.obberia.db.entity.DietOrderInfo;
import java.util.Collections;
import com.example.tscdll.TSCUSBActivity;
import com.obberia.business.R;
import com.obberia.db.dao.ShelvesTemplateDB;
import com.obberia.db.entity.ShelvesTemplate;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.widget.LoadingDialog;
import android.app.PendingIntent;
import android.content.IntentFilter;
import com.obberia.bean.CheckGoodsDetails;
import com.obberia.bean.YHDetailBean;
import com.obberia.db.entity.TurnDishInfos;
import com.obberia.db.entity.YHOrderBean;
import com.obberia.bean.TradeGiftBean;
import com.obberia.db.entity.RetreatReason;

/**
 * 本机外挂小票打印的打印方案管理类
 *
 * Builds kitchen print entries (PrintSchemeData) from printer schemes, either one bill per order
 * or one per goods item, and from custom produce bill schemes.
 *
 * Builds print jobs for each kind of bill. Each PrintSchemeData pairs a bill, its printer with a
 * page type byte, the generated print data and the printer info. Nothing is sent to a printer
 * here.
 *
 * Builds printer drivers and printer info from stored settings, either by device code or by
 * printer id. The two schemes number printer types differently.
 *
 * 功能描述:打印机数据的拼装管理类
 *
 * Builds the print jobs for shift handover, ranking, payment and pending-order bills. Each method
 * has two paths chosen by isOldPrinterScheme(): PrinterScheme rows from cashierFunc, or BillScheme
 * rows read by bill key. Every method returns a list, possibly empty, and never null.
 *
 * Builds print jobs for member-related receipts. Each public method returns one PrintSchemeData
 * per printer it could resolve; the list is never null but may be empty. isOldPrinterScheme
 * chooses between per-printer reckoning schemes and the single settlement BillScheme.
 *
 * 用于管理或生成 PrintSchemeData列表
 *
 * Builds the print jobs for takeout, delivery and settlement receipts as PrintSchemeData entries
 * but does not print them. Every public method returns a new list, which is empty rather than null
 * when there is nothing to print.
 *
 * Turns business bills and takeaway orders into per-printer print data.
 *
 * Routes shelf-label printing to the label printer bound to the active shelf template, with one
 * branch per printer maker. Printer objects kept in these fields are reused across calls.
 */
public class PrinterShcemeManager {

    private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
    /**
     * The instance is created eagerly on class load, and i() always returns this same object.
     */
    private static final PrinterShcemeManager INS = new PrinterShcemeManager();
    /**
     * 小票打印机接口
     */
    private IPrinter localPrinter;
    /**
     * 内置打印机打印参数
     */
    private InnerPrintInfo mInnerPrintInfo;
    private boolean mSinglePrintTread;

    // 蓝牙打印机缓存，目前只使用第一个通道
    /**
     * Each printer kind has exactly three slots, so indexes must stay within 0 to 2.
     *
     * These slots are released in closeOutPrinter. Empty slots are skipped there.
     */
    private final BluetoothXPrinter[] blePrinters = new BluetoothXPrinter[3];
    /**
     * Printers are created on first use in doPrepackPrint and reused for the life of this manager;
     * only slot 0 is filled.
     */
    private final XinYeLablePrinter[] xinYeLabelPrinters = new XinYeLablePrinter[3];
    /**
     * Only slot 0 is ever used. It is created on first use and then reused by later calls.
     */
    private final GpLablePrinter[] gpLabelPrinters = new GpLablePrinter[3];

    //数据库操作单元
    /**
     * Only printFarmeBill uses this shared instance; the other methods call
     * CashierFunc.newInstance() on each call.
     *
     * This is the shared instance used by dayReportHuiBill and shiftChange. dayReportBill,
     * dailyReportBill and saveCashierBill call CashierFunc.newInstance() themselves.
     *
     * Shared by the old-scheme path. The new-scheme path gets a fresh CashierFunc.newInstance()
     * for each read instead.
     *
     * Used for the reckoning-scheme lookups. The settlement path obtains its own CashierFunc
     * through newInstance on every call.
     *
     * Only the kitchen-scheme lookups use this shared instance. The receipt-scheme methods call
     * CashierFunc.newInstance() each time.
     */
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

    /**
     * Returns (isAllLable, schemes). The list is null when no printer matches the template or the
     * table isDengJiao. When no item yields a label, the result is (false, null).
     */
    private Pair<Boolean/*isAllLable*/, List<PrintSchemeData>> drinkKitLabel(boolean is_all, HaveChooseCashingMessage msg) {
        List<HaveChooseItem> items = msg.getHaveChooseItems();
        List<HaveChooseItem> goodslist = new ArrayList<>();
        int lableCount = 0;
        int realGoodsCount = 0;
        int lableGoodsCount = 0;
        for (HaveChooseItem itemCash : items) {

            // Pack detail rows are skipped here; package members are counted through the parent's
            // getPackDetailList instead.
            if (itemCash.isPackDetail) {
                continue;
            }
            // When the table isQiCai, only items with goods status 4 are labelled.
            if (msg.getTableInfo().isQiCai()) {
                if (itemCash.getGoodsStatus() != 4)
                    continue;
            } else {
                //只退款不退货模式需要打印标签
                if (!msg.isRetreatBill() && msg.getTable_id() > 0 && BaseUtil.isLuo(itemCash.getGoodsStatus()) && (!is_all)
                        && msg.getRetreatMode() != 1) {
                    // On non-refund table bills, isLuo items are skipped unless is_all is set or
                    // the retreat mode is 1.
                    continue;
                }
            }

            // The absolute value keeps label counts positive for refund lines with negative
            // amounts.
            double count = Math.abs(itemCash.getAmount());
            double coutLabel = 0;
            int goodsCountTemp = 0;
            boolean needLable = false;
            if (1 == itemCash.getIsPackage()) {
                List<PackageGoods> packageGoodsList = itemCash.getPackDetailList();
                //套餐
                if (packageGoodsList != null) {
                    // Every package member counts as a real goods, but only take-out members count
                    // as label goods. So isAllLable is true only when no member or plain item is
                    // left out.
                    realGoodsCount += packageGoodsList.size();
                    GoodsDB dbGoods = new GoodsDB(ApplicationUtil.getApp());
                    for (PackageGoods g : packageGoodsList) {
                        if (dbGoods.isSupportTake(g.getGoods_id(), itemCash.isOrder())) {
                            // Labels for a package member are count × had_choose × quantity,
                            // summed over the members that support take-out. For example, 2
                            // packages whose member has had_choose 1 and quantity 3 give 6 labels.
                            double countTemp = MathUtils.refinedCaculationMulti(count, g.getHad_choose(), g.getQuantity());
                            coutLabel = MathUtils.refinedCaculationAdd(coutLabel, countTemp);
                            goodsCountTemp++;
                            needLable = true;
                        }
                    }
                }
            } else {
                realGoodsCount += 1;
                if (1 == itemCash.getGoods().getIs_take()) {
                    needLable = true;
                }
            }
            // In the HSJ flavor, any item with specs gets a label even if it is not take-out.
            if (FlavorUtil.isHSJ()) {
                if (itemCash.getGoodsSpecList().size() != 0) {
                    needLable = true;
                }
            }

            if (needLable) {
                goodslist.add(itemCash);
                // In retreat mode 1 a zero amount would print nothing, so one label is forced.
                if (msg.getRetreatMode() == 1 && count == 0) {//只退款不退货且数量为0时打印一张标签
                    LogUtil.I("认定为只退款不退货, 打印一张标签");
                    count = 1;
                }
                // A weighed item under 1, such as 0.35, truncates to 0. Forcing the count to 1
                // still prints one label for it.
                if (BaseUtil.isWeighGoods(itemCash.getGoods()) && (int) count == 0) {
                    count = 1;
                }
                // The int cast truncates, so 2.7 gives 2 labels. For packages only coutLabel is
                // used, so the count fixups above apply to plain items only.
                lableCount += itemCash.isPackage == 1 ? (int) coutLabel : (int) count;
                lableGoodsCount += itemCash.isPackage == 1 ? goodsCountTemp : 1;
            }
        }
        // This can return early even when goodslist is not empty, for example when a package's
        // coutLabel truncates to 0.
        if (lableCount == 0) {
            LogUtil.I("没有打印标签的商品，直接返回");
            return new Pair<>(false, null);
        }

        LogUtil.D("goods count : " + realGoodsCount);
        LogUtil.D("goods label count : " + lableGoodsCount);
        boolean isAllLable = (realGoodsCount == lableGoodsCount);
        if (isAllLable) {
            LogUtil.I("所有商品均使用标签打印机打印");
        }

        // The isAllLable flag is still reported here, but no label data is produced.
        if (msg.getTableInfo().isDengJiao()) {
            LogUtil.D("等叫厨打单不打印标价签商品");
            return new Pair<>(isAllLable, null);
        }
        List<Printer> printers = new PrinterUsbDB(ApplicationUtil.getApp()).selectPrinterByPaperType(1);
        DrinkTemplateDB dbDrink = new DrinkTemplateDB(ApplicationUtil.getApp());

        //数据兼容，将原先数据库模板覆盖原来的配置
        if (dbDrink.isExistBz3IsNull()) {
            List<DrinkLableTemplate> list_dt = dbDrink.selectAll();
            for (DrinkLableTemplate dt : list_dt) {
                if (dt.getBz3() == null) {
                    dt.setBz1(dbDrink.isExistBz1Is1() ? "0" : "1");
                    dt.setBz2("2");
                    dt.setBz3("0");
                    dbDrink.update(dt);
                    new PrepackLableDB(ApplicationUtil.getApp()).updateOldVersionTid(dt.getId(), 0/*饮品模式*/);
                }
            }
        }

        DrinkLableTemplate currentDrinkTemplate = dbDrink.findValidTemplate();
        LablePrinterTable currentLpt = null;
        if ((currentDrinkTemplate != null) && (!printers.isEmpty())) {
            for (Printer x : printers) {
                // The printer is matched by comparing printer_id as a string with the template's
                // LablePrinterCode, and the first match wins.
                if (String.valueOf(x.getPrinter_id()).equals(currentDrinkTemplate.getLablePrinterCode())) {
                    currentLpt = new LablePrinterTable();
                    currentLpt.setManufacture(x.getLabel_manufacture());
                    // usb_device must contain "&". The two parts are stored in Bz1 swapped and
                    // joined by "|", so "a&b" becomes "b|a".
                    String[] usbInfo = x.getUsb_device().split("&");
                    currentLpt.setBz1(usbInfo[1] + "|" + usbInfo[0]);
                    currentLpt.setBz2(x.getSerial_number());
                    currentLpt.setBz3(x.getManufacturer());
                    currentLpt.setBz4(x.getModel_name());
                    break;
                }
            }
        }

        LogUtil.D("labelNums : " + lableCount);
        if (currentLpt == null) {
            LogUtil.E("can not find same label printer!!");
            return new Pair<>(isAllLable, null);
        }

        boolean isInTable = (msg.getTable_id() > 0);
        // The "preix" preference is used only for bills without a table. Table bills get an empty
        // prefix and their table name, while other bills use the input table code.
        String startStr = isInTable ? "" : SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "preix");
        boolean isRefound = (msg.getRetreatMode() == 1 ? true : false);
        String tableName = msg.getTableName();
        if (!isInTable) {//无桌位
            tableName = msg.getInputTableCode();
        }

        List<PrepackLable> list_temp;
        // When Bz3 is "1" the built-in drink template is used; otherwise the labels are loaded by
        // template id in mode 0.
        if ("1".equals(currentDrinkTemplate.getBz3())) {
            list_temp = BaseUtil.getDrinkDefaultTemplate();
        } else {
            list_temp = new PrepackLableDB(ApplicationUtil.getApp()).selectLabelById(currentDrinkTemplate.getId(), 0);
        }

        List<PrintSchemeData> psdList = new ArrayList<>();
        //单独处理备注标签
        if (!BaseUtil.isNull(msg.getMainMark()) && SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "print_remark_lable", 0) == 1) {
            // The remark label is built only when the main mark is non-empty and
            // print_remark_lable is 1. It carries a fresh message holding just the bill code and a
            // single pseudo item named 备注.
            PrintSchemeData psd = new PrintSchemeData(1);
            LabelPrintData lpd = new LabelPrintData(1);

            HaveChooseCashingMessage message = new HaveChooseCashingMessage();
            message.setBillCode(msg.getBillCode());
            List<HaveChooseItem> list_remark = new ArrayList<>(1);
            Goods g = new Goods();
            g.setGoods_name("备注");
            HaveChooseItem item = new HaveChooseItem(g);
            item.setTable_id(msg.getTable_id());
            list_remark.add(item);

            lpd.setMessage(message);
            lpd.setLabelGoodsList(list_remark);
            lpd.setCurrentLpt(currentLpt);
            lpd.setDt(currentDrinkTemplate);
            lpd.setStartStr(startStr);
            lpd.setTableName(tableName);
            lpd.setRefund(isRefound);

            String remarkStr = msg.getMainMark();
            // Everything from 收餐人隐私号 onward is cut from the remark. If nothing is left, no remark
            // scheme is added.
            int index = remarkStr.indexOf("收餐人隐私号");
            if (index != -1) {
                remarkStr = remarkStr.substring(0, index);
            }
            if (!BaseUtil.isNull(remarkStr)) {
                lpd.setLabelList(BaseUtil.getDrinkMarkTemplate(remarkStr));
                psd.setLabelPrintData(lpd);
                psdList.add(psd);
            }
        }
        //处理商品标签
        PrintSchemeData psd = new PrintSchemeData(1);
        LabelPrintData lpd = new LabelPrintData(1);
        try {
            lpd.setMessage(msg.clone());
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        lpd.setLable(lableCount);
        lpd.setLabelGoodsList(goodslist);
        lpd.setCurrentLpt(currentLpt);
        lpd.setDt(currentDrinkTemplate);
        lpd.setStartStr(startStr);
        lpd.setRefund(isRefound);
        lpd.setTableName(tableName);
        lpd.setLabelList(list_temp);
        psd.setLabelPrintData(lpd);
        psdList.add(psd);

        return new Pair<>(isAllLable, psdList);
    }

    /**
     * Fails with a message when there are no label printers, no valid template, no matching
     * printer, or an empty label list. Otherwise it dispatches by the printer's manufacture code.
     */
    public CommonBean doPrepackPrint(HaveChooseCashingMessage message) {
        LogUtil.I("开始进行预包装打印");
        CommonBean commonBean = new CommonBean();
        List<Printer> printers = new PrinterUsbDB(ApplicationUtil.getApp()).selectPrinterByPaperType(1);
        if ((printers == null) || (printers.isEmpty())) {
            commonBean.setSuccess(false);
            commonBean.setErrorMsg("尚未创建标签打印机");
            return commonBean;
        }
        PrepackTemplateDB db = new PrepackTemplateDB(ApplicationUtil.getApp());
        //数据兼容，将原先数据库模板覆盖原来的配置
        if (db.isExistBz3IsNull()) {
            List<PrepackTemplate> list_dt = db.selectAll();
            for (PrepackTemplate dt : list_dt) {
                if (dt.getBz3() == null) {
                    dt.setBz1(db.isExistBz1Is1() ? "0" : "1");
                    dt.setBz2("2");
                    dt.setBz3("0");
                    db.update(dt);
                    new PrepackLableDB(ApplicationUtil.getApp()).updateOldVersionTid(dt.getId(), 1/*预包装模式*/);
                }
            }
        }
        PrepackTemplate prepackTemplate = db.selectValidTemplate();
        if (prepackTemplate == null) {//尚未添加打印方案
            commonBean.setSuccess(false);
            commonBean.setErrorMsg("尚未创建预包装打印方案");
            return commonBean;
        }
        LablePrinterTable currentLpt = null;
        if (!printers.isEmpty()) {
            for (Printer x : printers) {
                if (String.valueOf(x.getPrinter_id()).equals(prepackTemplate.getLablePrinterCode())) {
                    currentLpt = new LablePrinterTable();
                    currentLpt.setManufacture(x.getLabel_manufacture());
                    String[] usbInfo = x.getUsb_device().split("&");
                    currentLpt.setBz1(usbInfo[1] + "|" + usbInfo[0]);
                    currentLpt.setBz2(x.getSerial_number());
                    currentLpt.setBz3(x.getManufacturer());
                    currentLpt.setBz4(x.getModel_name());
                    break;
                }
            }
        }
        if (currentLpt == null) {//未找到对应的打印机
            LogUtil.E("can not find same lable printer!!");
            commonBean.setSuccess(false);
            commonBean.setErrorMsg("请设置预包装打印方案的打印机");
            return commonBean;
        }

        BarCodeWeightConfig codeConfig = BaseUtil.getBarCodeConfig();
        List<PrepackLable> list_temp;
        if ("1".equals(prepackTemplate.getBz3())) {
            list_temp = BaseUtil.getPrepackDefaultTemplates();
        } else {
            list_temp = new PrepackLableDB(ApplicationUtil.getApp()).selectLabelById(prepackTemplate.getId(), 1);
        }
        if ((list_temp == null) || (list_temp.isEmpty())) {
            LogUtil.E("lable list is empty");
            commonBean.setSuccess(false);
            commonBean.setErrorMsg("该模板没有添加对应的标签");
            return commonBean;
        }
        //标签打印机打印
        int printer_manufacture = currentLpt.getManufacture();
        // Code 3 sends all items in one call and reports success without checking the outcome.
        if (printer_manufacture == 3) {
            LogUtil.I("use jiexin lable printer");
            String usbDevice = currentLpt.getBz1();
            XjLablePrinter.getInstance().printPrepack(usbDevice, message.getHaveChooseItems(), message.getBillCode(), prepackTemplate, codeConfig,
                            list_temp, currentLpt.getBz2(), currentLpt.getBz3(), currentLpt.getBz4());
            commonBean.setSuccess(true);
            return commonBean;
        }
        // Code 4 sends item by item and waits 1000 ms after each sent item. Items whose data is
        // null are skipped without a pause.
        if (printer_manufacture == 4) {
            for (HaveChooseItem itemCash : message.getHaveChooseItems()) {
                byte[] data = LableStyleFactory.consMHTPrepackData(prepackTemplate, itemCash, list_temp, codeConfig, message.getBillCode());
                if (data == null) {
                    LogUtil.E("data is null, next goods");
                    continue;
                }
                MhtLablePrinter.getInstance(currentLpt.getBz2(), currentLpt.getBz1(), currentLpt.getBz3(), currentLpt.getBz4()).sendByte(data);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            commonBean.setSuccess(true);
            return commonBean;
        }
        // Codes 5 and 6 both build their data with consHPRTPrepackData and send without pausing.
        if (printer_manufacture == 5) {
            for (HaveChooseItem itemCash : message.getHaveChooseItems()) {
                Pair<IConverter.Config, List<IConverter.Data>> printData = LableStyleFactory.consHPRTPrepackData(prepackTemplate, itemCash, list_temp, codeConfig, message.getBillCode());
                if (printData == null) {
                    LogUtil.E("datas is null, next goods");
                    continue;
                }
                HPRTLablePrinter.getInstance(currentLpt.getBz2(), currentLpt.getBz1(), currentLpt.getBz3(), currentLpt.getBz4()).sendData(printData);

            }
            commonBean.setSuccess(true);
            return commonBean;
        }
        if (printer_manufacture == 6) {
            for (HaveChooseItem itemCash : message.getHaveChooseItems()) {
                Pair<IConverter.Config, List<IConverter.Data>> printData = LableStyleFactory.consHPRTPrepackData(prepackTemplate, itemCash, list_temp, codeConfig, message.getBillCode());
                if (printData == null) {
                    LogUtil.E("datas is null, next goods");
                    continue;
                }
                TPMLablePrinter.getInstance(currentLpt.getBz2(), currentLpt.getBz1(), currentLpt.getBz3(), currentLpt.getBz4()).sendData(printData);
            }
            commonBean.setSuccess(true);
            return commonBean;
        }

        if (printer_manufacture == 0) {

            LogUtil.I("use xinye lable printer");
            String usbDevice = currentLpt.getBz1();
            if (xinYeLabelPrinters[0] == null) {
                xinYeLabelPrinters[0] = new XinYeLablePrinter();
            }
            for (HaveChooseItem itemCash : message.getHaveChooseItems()) {
                List list = LableStyleFactory.consXYPrepackData(prepackTemplate, itemCash, list_temp, codeConfig, message.getBillCode());
                if (list == null) {
                    LogUtil.E("data is null, next goods");
                    continue;
                }
                xinYeLabelPrinters[0].start(currentLpt.getBz2(), usbDevice, list, currentLpt.getBz3(), currentLpt.getBz4());
                try {
                    // 200 ms pause after each item sent to the xinye printer.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            commonBean.setSuccess(true);
            return commonBean;
        }

        // Any other manufacture code falls through to the GP printer. Only this path checks the
        // send result, and it stops at the first failure, after earlier items have already
        // printed.
        String usbDevice = currentLpt.getBz1();
        if (gpLabelPrinters[0] == null) {
            gpLabelPrinters[0] = new GpLablePrinter();
        }
        for (HaveChooseItem itemCash : message.getHaveChooseItems()) {
            byte[] data = LableStyleFactory.consGPPrepackData(prepackTemplate, itemCash, list_temp, codeConfig, message.getBillCode());
            if (data == null) {
                LogUtil.E("data is null, next goods");
                continue;
            }
            boolean r = gpLabelPrinters[0].start(currentLpt.getBz2(), usbDevice, data, currentLpt.getBz3(), currentLpt.getBz4());
            if (!r) {//打印失败
                commonBean.setErrorMsg("标签打印机打印过程中出错");
                commonBean.setSuccess(false);
                return commonBean;
            }
            try {
                // 200 ms pause after each successful GP send.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        commonBean.setSuccess(true);
        return commonBean;
    }

    /**
     * Builds one kitchen bill per goods item, after inserting package details into the cloned
     * order. Each item is queued count times. Type 0 printers are merged into one entry per port.
     */
    private List<PrintSchemeData> singlePrint(PrinterScheme scheme,
                                              HaveChooseCashingMessage chooseCashingMessage,
                                              MenuKitchenData menuKitchenData,
                                              boolean isRePrint) {
        List<PrintSchemeData> printSchemeDataList = new ArrayList<>();
        Map<String, PrintSchemeData> printerMap = new HashMap<>();
        HaveChooseCashingMessage cash = null;
        try {
            cash = chooseCashingMessage.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the clone fails, nothing is printed and an empty list is returned.
        if (cash == null) {
            LogUtil.E("厨打单品打印克隆cash出错。");
            return printSchemeDataList;
        }
        // size is taken before any detail is inserted, so the backward loop visits only the
        // original items.
        int size = cash.getHaveChooseItems().size();
        //是否已有套餐明细
        boolean isHasPackDetail = false;
        // Expansion is all-or-nothing. If any item is already a package detail, no package is
        // expanded again, so details are not doubled.
        for (int i = 0; i < cash.getHaveChooseItems().size(); i++) {
            if (cash.getHaveChooseItems().get(i).isPackDetail) {
                isHasPackDetail = true;
                break;
            }
        }
        //倒序遍历，把套餐明细插入到套餐之后
        for (int i = size - 1; i >= 0; i--) {
            HaveChooseItem haveChooseItem = cash.getHaveChooseItems().get(i);
            boolean isPackage = haveChooseItem.isPackage == 1;
            //套餐详情没有添加
            if (isPackage && !isHasPackDetail) {
                List<PackageGoods> packGoodsDetails = haveChooseItem.getPackDetailList();
                int detailSize = packGoodsDetails.size();
                for (int j = 0; j < detailSize; j++) {
                    PackageGoods goods = packGoodsDetails.get(j);
                    HaveChooseItem packDetailItem = new HaveChooseItem();
                    packDetailItem.setId(goods.getId());
                    packDetailItem.setPackageId(haveChooseItem.packageId);
                    packDetailItem.setPackageName(goods.getGoodsName());
                    packDetailItem.setPackDetailParent(haveChooseItem);
                    // Detail quantity is quantity × had_choose × package amount. For example,
                    // quantity 1.5, had_choose 2 and two packages give 6.
                    double detailQTY = MathUtils.refinedCaculationMulti(goods.getHad_choose(),
                            haveChooseItem.getAmount());
                    packDetailItem.setAmount(MathUtils.refinedCaculationMulti(goods.getQuantity(), detailQTY));
                    // The add-on price is sale_price_in_package × package amount × had_choose,
                    // without quantity. For example, 3 × 2 × 2 = 12.
                    packDetailItem.setPackageDetailAddPrice(MathUtils.refinedCaculationMulti(goods.getSale_price_in_package(),
                            haveChooseItem.getAmount(), goods.getHad_choose()));
                    packDetailItem.spec_price = goods.getSpecPrice();
                    packDetailItem.remarksStr = goods.getSpecStr();
                    packDetailItem.setGoodsSpecList(goods.getGoodsSpecList());
                    int goods_id = goods.getGoods_id();
                    // A goods_id of 0 falls back to the package goods' own id.
                    packDetailItem.setgood_id(goods_id == 0 ? goods.getId() : goods_id);
                    packDetailItem.setGoodsStatus(haveChooseItem.getGoodsStatus());
                    Goods realGoods = CashierFunc.newInstance().getGoodsByGoodsIdExportIsDelete(goods.getGoods_id());
                    // When no goods row is found, a bare Goods carrying only goods_id stands in,
                    // so the later item.Goods.getTo_weigh() call does not hit null.
                    if (realGoods == null) {
                        realGoods = new Goods();
                        realGoods.setId(goods.getGoods_id());
                    }
                    packDetailItem.setGoods(realGoods);
                    packDetailItem.isPackDetail = true;
                    packDetailItem.setBuyGiveGoods(haveChooseItem.isBuyGiveGoods);
                    // Inserting at i + j + 1 keeps each package's details right after it and in
                    // their own order. Walking backwards means each insert only shifts items
                    // already visited. For example, a package at index 2 with two details fills
                    // indices 3 and 4.
                    cash.getHaveChooseItems().add(i + j + 1, packDetailItem);
                }
            }
        }
        // Recounted so that the print loop also visits the inserted detail items.
        size = cash.getHaveChooseItems().size();
        boolean isRetailMode = (MyResManager.getInstance().moudel == 1 || MyResManager.getInstance().appMode == 1
                || cash.getMode() == 2);
        boolean isDJPrint = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "dj_print", false);
        boolean isJQPrint = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "jq_print");
        // One-shot printing applies when the table isDengJiao without dj_print, or isQiCai without
        // jq_print.
        boolean onceKPrint = (cash.getTableInfo().isDengJiao() && !isDJPrint) || (cash.getTableInfo().isQiCai() && !isJQPrint);
        LogUtil.D("once print : " + onceKPrint);
        int count = menuKitchenData.getPrinter_number();
        // In one-shot mode only index 0 is visited, one copy is made, and quantities are always
        // summarised.
        if (onceKPrint) {
            size = 1;
            count = 1;
        }
        for (int goodsIndex = 0; goodsIndex < size; goodsIndex++) {
            HaveChooseItem item = cash.getHaveChooseItems().get(goodsIndex);
            boolean summary = menuKitchenData.getLines() == 0;
            if (item.Goods.getTo_weigh() == 1 || onceKPrint) {
                summary = true;
            }
            LogUtil.D("数量是否汇总： " + summary);
            // With no scheme, retail mode queues nothing. Other modes use the printer from
            // createPrinterByScheme(3, null).
            if (scheme == null) {
                if (isRetailMode) {
                    // 零售业态 ，不再使用默认
                    LogUtil.I("零售业态必须开启厨打显示 并且 添加厨打方案 ");
                } else {
                    SingleKitchenBill singleKitchenBill = new SingleKitchenBill(cash, menuKitchenData, goodsIndex);
                    singleKitchenBill.setRePrint(isRePrint);
                    singleKitchenBill.setOncePrint(onceKPrint);
                    // 非零售业态，使用默认方案创建厨打单
                    Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> pair = createPrinterByScheme(3,
                            null);
                    // A null IPrinter means this item is skipped with nothing queued.
                    if (pair.first.first != null) {
                        singleKitchenBill.pageType = pair.first.second.byteValue();
                        List<PrintData> printDataList = new ArrayList<>();
                        List<PrintData> dataList = new ArrayList<>();
                        List<PrintData> kList = singleKitchenBill.generatePrintData();
                        if (kList == null) {
                            LogUtil.I("kList is null");
                            continue;
                        }
                        if (!summary) {
                            // Unsummarised output repeats the item's data once per whole unit of
                            // |amount| and drops the fraction, so 2.7 gives 2 copies and -3 gives
                            // 3. Below one unit, such as 0.5, nothing is repeated and kList is
                            // used once instead.
                            int c = Math.abs((int) item.getAmount());
                            for (int i = 0; i < c; i++) {
                                dataList.addAll(kList);
                            }
                        }
                        printDataList.addAll(dataList.isEmpty() ? kList : dataList);
                        for (int i = 0; i < count; i++) {
                            if (pair.second.getType() == 0) {
                                // Printers of type 0 are merged by port. A later item's data is
                                // appended to the single entry for that port, and that entry keeps
                                // the bill, printer pair and Printer of the first item queued
                                // there. Other types get one entry per copy.
                                if (printerMap.containsKey(pair.second.getPort())) {
                                    List<PrintData> printDataTemp = new ArrayList<>();
                                    PrintSchemeData data = printerMap.get(pair.second.getPort());
                                    printDataTemp.addAll(data.getPrintDataList());
                                    printDataTemp.addAll(printDataList);
                                    data.setPrintDataList(printDataTemp);
                                    printerMap.put(pair.second.getPort(), data);
                                } else {
                                    PrintSchemeData printSchemeData = new PrintSchemeData(0);
                                    printSchemeData.setBill(singleKitchenBill);
                                    printSchemeData.setIPrinterBytePair(pair.first);
                                    printSchemeData.setPrintDataList(printDataList);
                                    printSchemeData.setPrinter(pair.second);
                                    printerMap.put(pair.second.getPort(), printSchemeData);
                                }
                            } else {
                                PrintSchemeData printSchemeData = new PrintSchemeData(0);
                                printSchemeData.setBill(singleKitchenBill);
                                printSchemeData.setIPrinterBytePair(pair.first);
                                printSchemeData.setPrintDataList(printDataList);
                                printSchemeData.setPrinter(pair.second);
                                printSchemeDataList.add(printSchemeData);
                            }
                        }
                    }
                }
            } else {
                //创建厨打单
                SingleKitchenBill singleKitchenBill = new SingleKitchenBill(cash, menuKitchenData, goodsIndex);
                singleKitchenBill.setRePrint(isRePrint);
                singleKitchenBill.setOncePrint(onceKPrint);
                int printerType = scheme.getPrint_type();
                String printerCode = scheme.getPrint_code();

                // A scheme that cannot be modified passes a null cagList. Otherwise its
                // split-goods list is reloaded for every item.
                if (!scheme.isCanModify()) {
                    singleKitchenBill.setCagList(null);
                } else {
                    //查询方案对应的分单商品
                    int scheme_id = scheme.getId();
                    List<PrinterSchemeAndCategoryAndGoods> caglist = cashierFunc.selectCAGBySchemeId(scheme_id); // 此处不含无码商品
                    //包含无码商品
                    boolean isContainZero = scheme.getNo_code_goods_add_to_produce_boolean();
                    if (isContainZero) {
                        PrinterSchemeAndCategoryAndGoods zeroData = new PrinterSchemeAndCategoryAndGoods();
                        // Only the first goods with code "00000000" is added, as a for_type 2
                        // entry. If none exists, nothing is added.
                        List<Goods> listGoods = new GoodsDB(ApplicationUtil.getApp()).selectGoodsByGoodsCode("00000000");
                        if (!listGoods.isEmpty()) {
                            String id = String.valueOf(listGoods.get(0).getId());
                            zeroData.setCode(id);
                            zeroData.setFor_type(2);
                            zeroData.setScheme_id(scheme_id);
                            zeroData.setIs_active(0);
                            zeroData.setScheme_type(0);
                            caglist.add(zeroData);
                        }
                    }

                    // An empty list skips only this item here, while mainPrint returns an empty
                    // result for the whole order.
                    if (caglist.isEmpty()) {
                        LogUtil.I("方案" + scheme.getScheme_name() + "无分单商品，不打厨打");
                        continue;
                    } else {
                        singleKitchenBill.setCagList(caglist);
                    }
                }
                Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> pair = createPrinterByScheme(printerType, printerCode);
                if (pair.first.first != null) {
                    singleKitchenBill.pageType = pair.first.second.byteValue();
                    singleKitchenBill.setKitSchemeName(scheme.getScheme_name());
                    List<PrintData> printDataList = new ArrayList<>();
                    List<PrintData> dataList = singleKitchenBill.generatePrintData();
                    if (dataList == null) {
                        LogUtil.I("kList is null");
                        continue;
                    }
                    if (!summary) {
                        // 不汇总
                        int c = Math.abs((int) item.getAmount());
                        for (int i = 0; i < c; i++) {
                            printDataList.addAll(dataList);
                        }
                    }
                    for (int i = 0; i < count; i++) {
                        // Falls back to the single dataList when no per-unit repeats were made.
                        List<PrintData> printDataList1 = printDataList.isEmpty() ? dataList : printDataList;
                        if (pair.second.getType() == 0) {
                            if (printerMap.containsKey(pair.second.getPort())) {
                                List<PrintData> printDataTemp = new ArrayList<>();
                                PrintSchemeData data = printerMap.get(pair.second.getPort());
                                printDataTemp.addAll(data.getPrintDataList());
                                printDataTemp.addAll(new ArrayList<PrintData>(printDataList1));
                                data.setPrintDataList(printDataTemp);
                                printerMap.put(pair.second.getPort(), data);
                            } else {
                                PrintSchemeData printSchemeData = new PrintSchemeData(0);
                                printSchemeData.setBill(singleKitchenBill);
                                printSchemeData.setIPrinterBytePair(pair.first);
                                // Each entry gets its own list, so later appends to a merged port
                                // entry do not alter another entry's data.
                                printSchemeData.setPrintDataList(new ArrayList<PrintData>(printDataList1));
                                printSchemeData.setPrinter(pair.second);
                                printerMap.put(pair.second.getPort(), printSchemeData);
                            }
                        } else {
                            PrintSchemeData printSchemeData = new PrintSchemeData(0);
                            printSchemeData.setBill(singleKitchenBill);
                            printSchemeData.setIPrinterBytePair(pair.first);
                            printSchemeData.setPrintDataList(new ArrayList<PrintData>(printDataList1));
                            printSchemeData.setPrinter(pair.second);
                            printSchemeDataList.add(printSchemeData);
                        }
                    }
                }
            }
        }
        // Merged port entries are added after all per-copy entries, in HashMap order, so the order
        // between ports is not fixed.
        if (!printerMap.isEmpty()) {
            for (Map.Entry<String, PrintSchemeData> entry : printerMap.entrySet()) {
                printSchemeDataList.add(entry.getValue());
            }
        }
        return printSchemeDataList;
    }

    /**
     * Builds one kitchen bill for the whole order and queues it count times. All copies share the
     * same KitchenBill but hold separate data lists. Returns an empty list in retail mode without
     * a scheme, with no printer, with null data, or with an empty split-goods list.
     */
    private List<PrintSchemeData> mainPrint(PrinterScheme scheme,
                                            HaveChooseCashingMessage chooseCashingMessage,
                                            MenuKitchenData menuKitchenData,
                                            boolean isReKitchen) {
        List<PrintSchemeData> printSchemeDataList = new ArrayList<>();
        int count = menuKitchenData.getPrinter_number();
        boolean isRetailMode = (MyResManager.getInstance().moudel == 1 || MyResManager.getInstance().appMode == 1
                || chooseCashingMessage.getMode() == 2);
        if (scheme == null) {
            if (isRetailMode) {
                // 零售业态 ，不在使用默认方案
                LogUtil.I("零售业态必须开启厨打显示 并且 添加厨打方案 ");
            } else {
                // 非零售业态，使用默认方案创建厨打单
                KitchenBill kitchenBill = new KitchenBill(chooseCashingMessage, menuKitchenData);
                kitchenBill.setReKitchen(isReKitchen);
                Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> pair = createPrinterByScheme(3,
                        null);
                if (pair.first.first != null) {
                    kitchenBill.pageType = pair.first.second.byteValue();
                    List<PrintData> kList = kitchenBill.generatePrintData();
                    if (kList == null) {
                        LogUtil.I("kList is null");
                        return printSchemeDataList;
                    }
                    for (int i = 0; i < count; i++) {
                        PrintSchemeData printSchemeData = new PrintSchemeData(0);
                        printSchemeData.setBill(kitchenBill);
                        printSchemeData.setIPrinterBytePair(pair.first);
                        printSchemeData.setPrintDataList(new ArrayList<PrintData>(kList));
                        printSchemeData.setPrinter(pair.second);
                        printSchemeDataList.add(printSchemeData);
                    }
                }
            }
        } else {
            //创建厨打单
            KitchenBill kitchenBill = new KitchenBill(chooseCashingMessage, menuKitchenData);
            kitchenBill.setReKitchen(isReKitchen);
            int printerType = scheme.getPrint_type();
            String printerCode = scheme.getPrint_code();
            int scheme_id = scheme.getId();
            if (!scheme.isCanModify()) {
                kitchenBill.setCagList(null);
            } else {
                //查询方案对应的分单商品
                List<PrinterSchemeAndCategoryAndGoods> caglist = cashierFunc.selectCAGBySchemeId(scheme_id); // 此处不含无码商品

                //包含无码商品
                boolean isContainZero = scheme.getNo_code_goods_add_to_produce_boolean();
                if (isContainZero) {
                    PrinterSchemeAndCategoryAndGoods zeroData = new PrinterSchemeAndCategoryAndGoods();
                    List<Goods> listGoods = new GoodsDB(ApplicationUtil.getApp()).selectGoodsByGoodsCode("00000000");
                    if (!listGoods.isEmpty()) {
                        String id = String.valueOf(listGoods.get(0).getId());
                        zeroData.setCode(id);
                        zeroData.setFor_type(2);
                        zeroData.setScheme_id(scheme_id);
                        zeroData.setIs_active(0);
                        zeroData.setScheme_type(0);
                        caglist.add(zeroData);
                    }
                }
                if (caglist.isEmpty()) {
                    LogUtil.I("方案" + scheme.getScheme_name() + "无分单商品，不打厨打");
                    return printSchemeDataList;
                } else {
                    kitchenBill.setCagList(caglist);
                }
            }
            Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> pair = createPrinterByScheme(printerType, printerCode);
            if (pair.first.first != null) {
                kitchenBill.pageType = pair.first.second.byteValue();
                kitchenBill.setKitSchemeName(scheme.getScheme_name());
                List<PrintData> kList = kitchenBill.generatePrintData();
                if (kList == null) {
                    LogUtil.I("kList is null");
                    return printSchemeDataList;
                }
                for (int i = 0; i < count; i++) {
                    PrintSchemeData printSchemeData = new PrintSchemeData(0);
                    printSchemeData.setBill(kitchenBill);
                    printSchemeData.setIPrinterBytePair(pair.first);
                    printSchemeData.setPrintDataList(new ArrayList<PrintData>(kList));
                    printSchemeData.setPrinter(pair.second);
                    printSchemeDataList.add(printSchemeData);
                }
            }
        }
        return printSchemeDataList;
    }

    /**
     * Collects kitchen print data from every produce bill scheme. Drink labels from printMode 1
     * come first in the result.
     */
    public List<PrintSchemeData> reckCustomKitchen(boolean isAfterWithhold, boolean isAdditional, HaveChooseCashingMessage haveChooseCashingMessage, int printMode) {
        List<PrintSchemeData> printSchemeDataList = new ArrayList<>();

        //后结商品未变化，不打印划菜单，退菜时不校验
        if (!isAfterWithhold && isAllGoodsLuoDan(haveChooseCashingMessage) && !haveChooseCashingMessage.isRetreatBill()) {
            LogUtil.I("后结商品未变化不打印划菜单");
            return printSchemeDataList;
        }

        if (printMode == 1) {
            Pair<Boolean, List<PrintSchemeData>> pair = drinkKitLabel(isAfterWithhold, haveChooseCashingMessage);
            if (pair.second != null) {
                printSchemeDataList.addAll(pair.second);
            }
        }

        // 读取厨打单据方案
        List<BillScheme> billSchemeList = CashierFunc.newInstance().readScheme("produce", false);
        // With no schemes, only the drink labels already collected are returned.
        if (billSchemeList == null || billSchemeList.isEmpty()) {
            return printSchemeDataList;
        }
        // Read once and shared by all schemes.
        CustomBillPrint customBillPrint = CashierFunc.newInstance().getNormalCustomBillPrint("produce");
        for (BillScheme billScheme : billSchemeList) {
            // A print_num of 0 turns the scheme off.
            if (billScheme.getPrint_num() == 0) {
                continue;
            }
            //校验业务类型
            String order_type = billScheme.getOrder_type();
            int orderSource = haveChooseCashingMessage.getTableInfo().getOrderSource();
            // order_type is read as four flag characters, one per order-source group named in the
            // logs, and '0' turns that group off. A non-blank value shorter than four characters
            // makes substring throw.
            if (!BaseUtil.isNull(order_type)) {
                if (order_type.substring(0, 1).equals("0") && orderSource == 26) {
                    LogUtil.I("厨打pos订单来源被禁用");
                    continue;
                }
                if (order_type.substring(1, 2).equals("0") && (orderSource == 0 || orderSource == 1
                        || orderSource == 22 || orderSource == 23 || orderSource == 24 || orderSource == 25)) {
                    LogUtil.I("厨打扫码点餐订单来源被禁用");
                    continue;
                }
                if (order_type.substring(2, 3).equals("0") && (orderSource == 20 || orderSource == 21)) {
                    LogUtil.I("厨打小程序商城订单来源被禁用");
                    continue;
                }
                if (order_type.substring(3, 4).equals("0") && (orderSource == 3 || orderSource == 4
                        || orderSource == 10 || orderSource == 11 || orderSource == 28)) {
                    LogUtil.I("厨打第三方外卖订单来源被禁用");
                    continue;
                }
            }
            //商品范围
            int goods_scope = billScheme.getInclude_goods_scope();
            //打印区域范围
            int print_area_scope = billScheme.getPrint_area_scope();
            // Goods with flag "1" become ignorePackageScheme. Flag "0" is used for the goods scope
            // list below.
            List<BillSchemeProduceGoods> ignorePackageScheme = CashierFunc.newInstance().selectBillSchemeProduceGoodsById("" + billScheme.getId(), "1");
            //获取对应的商品分类
            List factorGoodsCategorys = null;
            //获取对应的商品
            List<BillSchemeProduceGoods> factorGoodsLists = null;
            // Other scope values leave both lists null.
            if (goods_scope == 2) {
                factorGoodsCategorys = CashierFunc.newInstance().selectBillSchemeProduceCategoryById("" + billScheme.getId());
            } else if (goods_scope == 1) {
                factorGoodsLists = CashierFunc.newInstance().selectBillSchemeProduceGoodsById("" + billScheme.getId(), "0");
            }

            //订单包含桌台单时，才需要处理
            boolean isBranch = haveChooseCashingMessage.getTable_id() > 0;
            if (isBranch && print_area_scope != 0) {
                //获取对应的区域
                List<BillSchemeProduceArea> factorAreaList = CashierFunc.newInstance().selectBranchArea("" + billScheme.getId());
                // An area scope with no areas disables the scheme for table orders.
                if (factorAreaList.isEmpty()) {
                    LogUtil.I("打印区域为空不打印");
                    continue;
                }
                //根据区域查询所有的桌台
                BranchTableDB branchTableDB = new BranchTableDB(ApplicationUtil.getApp());
                List<BranchTable> branchTableList;
                boolean isFindBranch = false;
                for (BillSchemeProduceArea area : factorAreaList) {
                    branchTableList = branchTableDB.selectDataByAreaID(area.getArea_id());
                    for (BranchTable branchTable : branchTableList) {
                        // The match is by table id against each area's tables, and the first hit
                        // ends both loops.
                        if (branchTable.getId() == haveChooseCashingMessage.getTable_id()) {
                            isFindBranch = true;
                            break;
                        }
                    }
                    if (isFindBranch) {
                        break;
                    }
                }
                if (!isFindBranch) {
                    LogUtil.I("桌台不在打印区域里:" + haveChooseCashingMessage.getTableInfo().getTableId());
                    continue;
                }
            }
            int separate_rule = billScheme.getSeparate_rule();
            LogUtil.D("方案名： " + billScheme.getName() + "，是否整单打印：" + separate_rule);
            //是否整单打印
            if (separate_rule == 2) {
                //商品分开打印
                List<PrintSchemeData> printSchemeDataList1 = customReckKitchenSinglePrint(false, isAfterWithhold, isAdditional, haveChooseCashingMessage, printMode, customBillPrint, billScheme, factorGoodsCategorys,
                        factorGoodsLists, ignorePackageScheme);
                printSchemeDataList.addAll(printSchemeDataList1);
            } else if (separate_rule == 1) {
                //整单打印
                List<PrintSchemeData> printSchemeDataList1 = customReckKitchenAllPrint(false, isAfterWithhold, isAdditional, haveChooseCashingMessage, customBillPrint, billScheme, factorGoodsCategorys,
                        factorGoodsLists, ignorePackageScheme);
                printSchemeDataList.addAll(printSchemeDataList1);
            } else if (separate_rule == 3) {
                //整单 + 商品分开打印 同时打印
                List<PrintSchemeData> printSchemeDataList1 = customReckKitchenAllPrint(false, isAfterWithhold, isAdditional, haveChooseCashingMessage, customBillPrint, billScheme, factorGoodsCategorys,
                        factorGoodsLists, ignorePackageScheme);
                printSchemeDataList.addAll(printSchemeDataList1);

                List<PrintSchemeData> printSchemeDataList2 = customReckKitchenSinglePrint(false, isAfterWithhold, isAdditional, haveChooseCashingMessage, printMode, customBillPrint, billScheme, factorGoodsCategorys,
                        factorGoodsLists, ignorePackageScheme);
                printSchemeDataList.addAll(printSchemeDataList2);
            }
        }
        return printSchemeDataList;
    }

    public List<PrintSchemeData> urgedBill(HaveChooseCashingMessage data) {
        // Both flags stay false along this path and are passed on unchanged.
        boolean allPrint = false;//所有
        boolean fivePrint = false;//5项
        List<PrintSchemeData> printSchemeDataList = new ArrayList<>();

        // 1.1 饮品小票
        Pair<Boolean, List<PrintSchemeData>> booleanListPair = drinkKitLabel(false, data);
        if (booleanListPair.second != null)
        {
            printSchemeDataList.addAll(booleanListPair.second);
        }

        //1.2 厨打打印方案
        List<BillScheme> billSchemes = CashierFunc.newInstance().readScheme("produce", false);
        if (billSchemes != null && !billSchemes.isEmpty()) {
            CustomBillPrint customBillPrint = CashierFunc.newInstance().getNormalCustomBillPrint("produce");

            for (BillScheme billScheme : billSchemes) {
                // A scheme with zero copies is skipped before any lookups.
                if (billScheme.getPrint_num() == 0) {
                    // 打印份数为0，跳过该方案
                    continue;
                }

                String order_type = billScheme.getOrder_type();
                int order_from_type = data.getTableInfo().getOrderSource();
                // When order_type is set, each of its first four characters switches off one group
                // of order sources if it is '0'. The groups are those named in the logs below. A
                // non-empty value shorter than four characters makes substring throw.
                if (!BaseUtil.isNull(order_type)) { //判断是否需要判断来源字面
                    if (order_type.substring(0, 1).equals("0") && order_from_type == 26) {
                        LogUtil.I("厨打pos订单来源被禁用");
                        continue;
                    }
                    if (order_type.substring(1, 2).equals("0") && (order_from_type == 0 || order_from_type == 1 || order_from_type == 22 || order_from_type == 23 || order_from_type == 24 || order_from_type == 25)) {
                        LogUtil.I("厨打扫码点餐订单来源被禁用");
                        continue;
                    }
                    if (order_type.substring(2, 3).equals("0") && (order_from_type == 20 || order_from_type == 21)) {
                        LogUtil.I("厨打小程序商城订单来源被禁用");
                        continue;
                    }
                    if (order_type.substring(3, 4).equals("0") && (order_from_type == 3 || order_from_type == 4 || order_from_type == 10 || order_from_type == 11 || order_from_type == 28)) {
                        LogUtil.I("厨打第三方外卖订单来源被禁用");
                        continue;
                    }
                }

                int goodsLimit = billScheme.getInclude_goods_scope();
                int areaLimit = billScheme.getPrint_area_scope();
                // Excluded goods, flagged with "1", are loaded for every scheme whatever its
                // scope.
                List<BillSchemeProduceGoods> exportGoodsList = CashierFunc.newInstance().selectBillSchemeProduceGoodsById(billScheme.getId() + "", "1");
                List<BillSchemeProduceCategory> billSchemeProduceCategoryList = null;
                List<BillSchemeProduceGoods> includeGoodsList = null;

                // The category list is loaded only for scope 2 and the include list only for scope
                // 1. In every other case they are passed on as null.
                if (goodsLimit == 2)
                    billSchemeProduceCategoryList = CashierFunc.newInstance().selectBillSchemeProduceCategoryById(billScheme.getId() + "");

                if (goodsLimit == 1)
                    includeGoodsList = CashierFunc.newInstance().selectBillSchemeProduceGoodsById(billScheme.getId() + "", "0");

                // The area filter applies only to orders with a table when the scheme limits
                // areas. A scheme with such a limit but no areas is skipped entirely.
                boolean hasTable = data.getTable_id() > 0;
                boolean isInArea = true;
                if (hasTable && areaLimit != 0) {
                    isInArea = false;
                    List<BillSchemeProduceArea> areaList = CashierFunc.newInstance().selectBranchArea(billScheme.getId() + "");
                    if (!areaList.isEmpty()) {
                        BranchTableDB branchTableDB = new BranchTableDB(ApplicationUtil.getApp());

                        for (BillSchemeProduceArea billSchemeProduceArea : areaList) {
                            List<BranchTable> tableList = branchTableDB.selectDataByAreaID(billSchemeProduceArea.getArea_id());
                            for (BranchTable branchHall : tableList) {
                                if (branchHall.getId() == data.getTable_id()) {
                                    isInArea = true;
                                    break;
                                }
                            }
                            if (isInArea) {
                                break;
                            }
                        }

                        if (!isInArea) {
                            LogUtil.I("桌台不在打印区域里:" + data.getTableInfo().getTableId());
                            continue;
                        }
                    } else {
                        LogUtil.I("打印区域为空不打印");
                        continue;
                    }
                }
                // Only values 1, 2 and 3 print anything. Value 3 adds the whole-order tickets
                // before the per-item ones.
                int separateRule = billScheme.getSeparate_rule();//是否整单打印
                LogUtil.D("方案名： " + billScheme.getName() + "，是否整单打印：" + separateRule);
                // 2 按品单打印
                if (separateRule == 2) {
                    // from 1 turns on the once-only check against the call and serve-dish
                    // settings.
                    List<PrintSchemeData> printSchemeDataList1 = customReckKitchenSinglePrint(true, fivePrint, allPrint,
                            data, 1, customBillPrint, billScheme, billSchemeProduceCategoryList,
                            includeGoodsList, exportGoodsList);

                    if (!printSchemeDataList1.isEmpty()) {
                        printSchemeDataList.addAll(printSchemeDataList1);
                    }
                }
                // 1 整单打印
                else if (separateRule == 1) {
                    List<PrintSchemeData> reckKitchenAllPrint = customReckKitchenAllPrint(true, fivePrint, allPrint,
                            data, customBillPrint, billScheme, billSchemeProduceCategoryList,
                            includeGoodsList, exportGoodsList);
                    if (!reckKitchenAllPrint.isEmpty()) {
                        printSchemeDataList.addAll(reckKitchenAllPrint);
                    }
                }
                // 3 整单与按品单均打印
                else if (separateRule == 3) {
                    // 3.1 整单打印
                    List<PrintSchemeData> reckKitchenAllPrint = customReckKitchenAllPrint(true, fivePrint, allPrint,
                            data, customBillPrint, billScheme, billSchemeProduceCategoryList,
                            includeGoodsList, exportGoodsList);
                    if (!reckKitchenAllPrint.isEmpty()) {
                        printSchemeDataList.addAll(reckKitchenAllPrint);
                    }

                    // 3.2 按品单打印
                    List<PrintSchemeData> printSchemeDataList1 = customReckKitchenSinglePrint(true, fivePrint, allPrint,
                            data, 1, customBillPrint, billScheme, billSchemeProduceCategoryList,
                            includeGoodsList, exportGoodsList);
                    if (!printSchemeDataList1.isEmpty()) {
                        printSchemeDataList.addAll(printSchemeDataList1);
                    }
                }
            }
        }
        return printSchemeDataList;
    }

    /**
     * 自定义按品单打印
     */
    private List<PrintSchemeData> customReckKitchenSinglePrint(boolean cui, boolean fivePrint, boolean allPrint,
                                                               HaveChooseCashingMessage data,
                                                               int from, CustomBillPrint customBillPrint, BillScheme billScheme,
                                                               List<BillSchemeProduceCategory> billSchemeProduceCategoryList,
                                                               List<BillSchemeProduceGoods> includeGoodsList,
                                                               List<BillSchemeProduceGoods> exportGoodsList) {
        List<PrintSchemeData> printSchemeDataList = new ArrayList<>();
        Map<String, PrintSchemeData> printPortMap = new HashMap<>();

        // All expansion, removal and amount rewriting below works on this clone, so the caller's
        // order is left as it was. If cloning fails the scheme prints nothing.
        HaveChooseCashingMessage msg = null;
        try {
            msg = data.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (msg == null) {
            LogUtil.E("厨打单品打印克隆cash出错。");
            return printSchemeDataList;
        }

        // The size is taken before expansion, so only items that were there originally are visited
        // for expansion.
        int haveChooseItemSize = msg.getHaveChooseItems().size();

        boolean packDetailNotShowParent = false;

        // If any item is already a package detail, no package in the order is expanded, not only
        // the one that owns it.
        for (int i = 0; i < msg.getHaveChooseItems().size(); i++) {
            HaveChooseItem goods = msg.getHaveChooseItems().get(i);
            if (goods.isPackDetail) {
                packDetailNotShowParent = true;
                break;
            }
        }

        // Each package's details are inserted right after it, at i+1, i+2, and so on. A parent at
        // 2 with three details puts them at 3, 4 and 5. Walking backwards means none of these
        // inserts moves an item that is still to be visited.
        for (int i = haveChooseItemSize - 1; i >= 0; i--) { //从后往前找，这样不会每次都重新计算后续角标
            HaveChooseItem goods = msg.getHaveChooseItems().get(i);
            if (goods.isPackage == 1 && !packDetailNotShowParent) {
                List<PackageGoods> listPackage = goods.getPackDetailList();
                for (int j = 0; j < listPackage.size(); j++) {
                    PackageGoods pgoods = listPackage.get(j);
                    HaveChooseItem hgoods = new HaveChooseItem();
                    hgoods.setId(pgoods.getId());
                    hgoods.setPackageId(goods.packageId);
                    hgoods.setPackageName(pgoods.getGoodsName());
                    hgoods.setPackDetailParent(goods);
                    // Detail amount is had_choose × parent amount × quantity. For example 2 × 3 ×
                    // 1 = 6.
                    double amount = MathUtils.refinedCaculationMulti(pgoods.getHad_choose(), goods.getAmount());
                    amount = MathUtils.refinedCaculationMulti(pgoods.getQuantity(), amount);
                    hgoods.setAmount(amount);

                    // The add-on price is sale_price_in_package × parent amount × had_choose, so
                    // it already covers the quantity.
                    double packageDetailPrice = MathUtils.refinedCaculationMulti(pgoods.getSale_price_in_package(), goods.getAmount(), pgoods.getHad_choose());
                    hgoods.setPackageDetailAddPrice(packageDetailPrice); // 套餐详情总加价，单品数量已相乘
                    hgoods.spec_price = pgoods.getSpecPrice();

                    hgoods.remarksStr = pgoods.getSpecStr();
                    hgoods.setGoodsSpecList(pgoods.getGoodsSpecList());

                    String specReceipt = BaseUtil.getSpecStr(pgoods.getSpecStr(), pgoods.getGoodsSpecList());
                    hgoods.setGood_spec(specReceipt);

                    // When the detail has no goods id, its own id is used instead.
                    hgoods.setgood_id(pgoods.getGoods_id() == 0 ? pgoods.getId() : pgoods.getGoods_id());

                    hgoods.setGoodsStatus(goods.getGoodsStatus());
                    Goods detailGoods = CashierFunc.newInstance().getGoodsByGoodsIdExportIsDelete(pgoods.getGoods_id());
                    // A placeholder Goods carrying the id keeps getGoods() non-null for the
                    // goods-id match and weigh checks that follow.
                    if (detailGoods == null) {
                        detailGoods = new Goods();
                        detailGoods.setId(pgoods.getGoods_id());
                    }
                    hgoods.setGoods(detailGoods);
                    hgoods.isPackDetail = true;
                    hgoods.setBuyGiveGoods(goods.isBuyGiveGoods);
                    msg.getHaveChooseItems().add(i + j + 1, hgoods);
                }

            }
        }

        // Only package_rule 0, 1 and 2 remove anything; any other value keeps both packages and
        // their details.
        boolean isIncludePackageDetailGoods = billScheme != null && (billScheme.getPackage_rule() == 0);
        boolean isPrintIncludePackageDetailGoods = billScheme != null && (billScheme.getPackage_rule() == 1);
        boolean isNotIncludePackageDetailGoods = billScheme != null && (billScheme.getPackage_rule() == 2);

        for (int i = 0; i < msg.getHaveChooseItems().size(); i++) {
            HaveChooseItem goods = msg.getHaveChooseItems().get(i);
            // Under rule 1 package parents stay. Details stay only when the scheme limits to
            // listed goods and the detail's goods id is in that list.
            if (isPrintIncludePackageDetailGoods && goods.isPackDetail) {
                if (billScheme.getInclude_goods_scope() == 1 && !includeGoodsList.isEmpty()) {
                    boolean isPrintPackageDetail = false;
                    for (BillSchemeProduceGoods billSchemeProduceGoods : includeGoodsList) {
                        if (billSchemeProduceGoods.getGoods_id() == goods.getGoods().getId()) {
                            isPrintPackageDetail = true;
                            break;
                        }
                    }

                    if (isPrintPackageDetail) {
                        continue;
                    } else {
                        msg.getHaveChooseItems().remove(i);
                    }
                } else {
                    msg.getHaveChooseItems().remove(i);
                }
                // Step back after a removal so the item that moved into index i is checked too.
                --i;
            } else if (isNotIncludePackageDetailGoods && goods.isPackage == 1) {
                msg.getHaveChooseItems().remove(i);
                --i;
            } else if (isIncludePackageDetailGoods && goods.isPackage == 1) {
                msg.getHaveChooseItems().remove(i);
                --i;
            }
        }

        boolean oncePrint = false;
        if (from == 1) { // 等叫、起菜时按配置决定是否只打印一次
            boolean isBanquet = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "dj_print", false);
            boolean isFastFood = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "jq_print");
            if ((msg.getTableInfo().isDengJiao() && !isBanquet) || (msg.getTableInfo().isQiCai() && !isFastFood)) {
                oncePrint = true;
            }
        }
        LogUtil.D("once print : " + oncePrint);
        LogUtil.D("方案名称 : " + customBillPrint.getName());

        int itemCount = msg.getHaveChooseItems().size();
        int for_end_num = billScheme.getPrint_num(); // 打印份数
        // When printing only once, just the first remaining item is printed, as a single copy.
        if (oncePrint) {
            itemCount = 1;
            for_end_num = 1;
        }


        for (int i = 0; i < itemCount; i++) {
            HaveChooseItem haveChooseItem = msg.getHaveChooseItems().get(i);
            Goods goods = haveChooseItem.getGoods();

            int merge_item_num = billScheme.getSummary_goods(); // 1不汇总，0汇总

            // summary_goods 0 becomes 1, which gives one ticket for the whole line. Any other
            // value becomes 0, which splits the line into unit tickets.
            merge_item_num = merge_item_num == 0 ? 1 : 0; // 汇总商品，此处转化为 合并行 合并件数
            // 称重商品或只打印一次时：仅价格类型为2且不汇总才按件拆分
            if (goods.getTo_weigh() == 1 || oncePrint) {
                // This replaces the value above for weighed goods and once-only printing.
                merge_item_num = goods.getPriceType() == 2 && billScheme.getSummary_goods() != 0 ? 0 : 1;
            }

            // 方案设置套餐明细单独打印 强制一单一品打印
            if (haveChooseItem.isPackDetail) {
                merge_item_num = 1;
            }

            List<PrintData> printDataList = null; //单品单打label打印内容
            // Items with status 5 produce no ticket.
            if (haveChooseItem.getGoodsStatus() != 5) { // 跳过状态为5的商品

                // The index tells the bill which item in the cloned order to print.
                ReckCutomKitchenSingleBill reckCutomKitchenSingleBill = new ReckCutomKitchenSingleBill(msg, customBillPrint, i);
                reckCutomKitchenSingleBill.setBillSchemeProduceCategoryList(billSchemeProduceCategoryList);
                reckCutomKitchenSingleBill.setIncludeGoodsList(includeGoodsList);
                reckCutomKitchenSingleBill.setExportGoodsList(exportGoodsList);
                reckCutomKitchenSingleBill.setReReck(fivePrint);
                reckCutomKitchenSingleBill.setBillScheme(billScheme);
                reckCutomKitchenSingleBill.setOncePrint(oncePrint);
                reckCutomKitchenSingleBill.setAfterMode(msg.getTable_id() > 0);
                reckCutomKitchenSingleBill.setOnlyReckoning(allPrint);
                Pair<Pair<IPrinter, Byte>, Pair<Printer, com.obberia.bean.Printer>> printerAndBytePair = createPrinterByScheme(billScheme.getType_id(), billScheme.getPrinter_id());
                reckCutomKitchenSingleBill.setCui(cui);

                // An item whose scheme printer cannot be created is skipped silently.
                if (printerAndBytePair.first.first != null) {
                    reckCutomKitchenSingleBill.setPrinter(printerAndBytePair.second.first);
                    reckCutomKitchenSingleBill.pageType = printerAndBytePair.first.second;
                    reckCutomKitchenSingleBill.setSpecialLocalPrinter(isSpecialLocalPrinter(printerAndBytePair.first.first));

                    List<PrintData> mergePrintList = new ArrayList<>();

                    // merge_item_num 0 means one ticket per whole unit. The item in the clone is
                    // set to amount 1 with a per-unit pay amount, and that one ticket is repeated.
                    // Example: amount 3.5 and pay 9.00 give 3 tickets at 9.00 / 3.5 = 2.57 each,
                    // plus a remainder ticket.
                    if (merge_item_num == 0) {
                        double amount_all = haveChooseItem.getAmount();
                        double pay_amt_all = haveChooseItem.getOrgPayAmt();
                        // The cast truncates toward zero and abs makes the unit count
                        // non-negative, so negative amounts still produce that many unit tickets.
                        int amo = (int) haveChooseItem.getAmount();
                        int amount = Math.abs(amo);


                        HaveChooseItem hci = msg.getHaveChooseItems().get(i);
                        double pay_amt = MathUtils.refinedCaculationDivi(
                                pay_amt_all, Math.abs(amount_all)
                        );
                        pay_amt = MathUtils.numberFormat(pay_amt, 2);
                        hci.setAmount(1);
                        hci.setOrgPayAmt(MathUtils.refinedCaculationMulti(pay_amt, 1));

                        // The same print data list is added once per unit, so every unit ticket
                        // has identical content.
                        printDataList = reckCutomKitchenSingleBill.generatePrintData();
                        for (int ii = 0; ii < amount; ii++) {    //按整数数量逐件打印
                            if (printDataList != null) {
                                mergePrintList.addAll(printDataList);
                            } else {
                                LogUtil.E("printDataList is null");
                            }
                        }
                        // The fractional remainder is printed once more with what is left over.
                        // With 3.5 and 9.00 that is amount 0.5 and pay 9.00 - 2.57 * 3 = 1.29. A
                        // new bill is built because the item at index i was just changed again.
                        double diff_amount = MathUtils.refinedCaculationSubt(amount_all, amo);
                        if (diff_amount != 0) {
                            hci = msg.getHaveChooseItems().get(i);
                            double diff_pay_amt = MathUtils.refinedCaculationSubt(pay_amt_all,
                                    MathUtils.refinedCaculationMulti(MathUtils.numberFormat(MathUtils.refinedCaculationDivi(
                                            pay_amt_all, amount_all
                                    ), 2), amo)
                            );
                            hci.setAmount(diff_amount);
                            hci.setOrgPayAmt(diff_pay_amt);

                            reckCutomKitchenSingleBill = new ReckCutomKitchenSingleBill(msg, customBillPrint, i);
                            reckCutomKitchenSingleBill.setBillSchemeProduceCategoryList(billSchemeProduceCategoryList);
                            reckCutomKitchenSingleBill.setIncludeGoodsList(includeGoodsList);
                            reckCutomKitchenSingleBill.setExportGoodsList(exportGoodsList);
                            reckCutomKitchenSingleBill.setReReck(fivePrint);
                            reckCutomKitchenSingleBill.setBillScheme(billScheme);
                            reckCutomKitchenSingleBill.setOncePrint(oncePrint);
                            reckCutomKitchenSingleBill.setAfterMode(msg.getTable_id() > 0);
                            reckCutomKitchenSingleBill.setOnlyReckoning(allPrint);
                            printerAndBytePair = createPrinterByScheme(billScheme.getType_id(), billScheme.getPrinter_id());
                            if (printerAndBytePair.first.first != null) {
                                reckCutomKitchenSingleBill.setPrinter(printerAndBytePair.second.first);
                                // Here pageType comes from the paper width, 0 or 1, and not from
                                // the pair returned for the printer.
                                reckCutomKitchenSingleBill.pageType = printerAndBytePair.second.first.getPaper_width() == 0 ? (byte) 0 : (byte) 1;
                                reckCutomKitchenSingleBill.setSpecialLocalPrinter(isSpecialLocalPrinter(printerAndBytePair.first.first));
                                printDataList = reckCutomKitchenSingleBill.generatePrintData();

                                if (printDataList != null) {
                                    mergePrintList.addAll(printDataList);
                                }
                            }
                        }
                    } else {
                        printDataList = reckCutomKitchenSingleBill.generatePrintData();
                    }

                    // for_end_num copies are produced. Each copy gets its own list copy, but all
                    // copies share one bill object.
                    for (int j = 0; j < for_end_num; j++) {
                        if (printDataList == null) {
                            LogUtil.E("自定义账单为空");
                        } else {
                            // The split tickets are used when there are any. Otherwise the single
                            // generated ticket is used.
                            List<PrintData> ptList = mergePrintList.isEmpty() ? printDataList : mergePrintList;
                            // For type 0 printers, every item and every copy going to the same
                            // port is merged into one entry. That entry keeps the bill and printer
                            // of the first item that reached the port. Other printer types get one
                            // entry per item per copy.
                            if (printerAndBytePair.second.second.getType() == 0) {
                                // 类型为0的打印机，需要判断下是否已经存在相同的打印机端口
                                if (printPortMap.containsKey(printerAndBytePair.second.second.getPort())) {
                                    // A fresh list is built from the old data plus the new data,
                                    // so the lists handed out earlier are not appended to.
                                    List<PrintData> pList = new ArrayList<>();
                                    // 获取旧的打印数据
                                    PrintSchemeData pData = printPortMap.get(printerAndBytePair.second.second.getPort());
                                    pList.addAll(pData.getPrintDataList());
                                    // 追加打印数据
                                    pList.addAll(new ArrayList<>(ptList));
                                    // 重装
                                    pData.setPrintDataList(pList);
                                    printPortMap.put(printerAndBytePair.second.second.getPort(), pData);

                                } else {
                                    // 新增打印数据
                                    PrintSchemeData pData = new PrintSchemeData(0);
                                    pData.setBill(reckCutomKitchenSingleBill);
                                    pData.setIPrinterBytePair(printerAndBytePair.first);
                                    pData.setPrintDataList(new ArrayList<>(ptList));
                                    pData.setPrinter(printerAndBytePair.second.second);
                                    printPortMap.put(printerAndBytePair.second.second.getPort(), pData);
                                }
                            } else {
                                PrintSchemeData pData = new PrintSchemeData(0);
                                pData.setBill(reckCutomKitchenSingleBill);
                                pData.setIPrinterBytePair(printerAndBytePair.first);
                                pData.setPrintDataList(new ArrayList<>(ptList));
                                pData.setPrinter(printerAndBytePair.second.second);
                                printSchemeDataList.add(pData);
                            }
                        }
                    }
                }
            }
        }

        // 按端口合并后的打印数据加入结果
        for (Map.Entry<String, PrintSchemeData> entry : printPortMap.entrySet()) {
            PrintSchemeData pData = entry.getValue();
            printSchemeDataList.add(pData);
        }

        return printSchemeDataList;
    }

    /**
     * 自定义整单打印
     */
    private List<PrintSchemeData> customReckKitchenAllPrint(boolean cui, boolean fivePrint, boolean allPrint,
                                                            HaveChooseCashingMessage data, CustomBillPrint customBillPrint, BillScheme billScheme,
                                                            List<BillSchemeProduceCategory> billSchemeProduceCategoryList,
                                                            List<BillSchemeProduceGoods> includeGoodsList,
                                                            List<BillSchemeProduceGoods> exportGoodsList) {
        List<PrintSchemeData> printSchemeDataList = new ArrayList<>();

        ReckCutomKitchenBill reckCutomKitchenAllBill = new ReckCutomKitchenBill(data, customBillPrint);
        reckCutomKitchenAllBill.setReReck(fivePrint);
        reckCutomKitchenAllBill.setAfterMode(data.getTable_id() > 0);
        reckCutomKitchenAllBill.setOnlyReckoning(allPrint);
        reckCutomKitchenAllBill.setBillSchemeProduceCategoryList(billSchemeProduceCategoryList);
        reckCutomKitchenAllBill.setIncludeGoodsList(includeGoodsList);
        reckCutomKitchenAllBill.setExportGoodsList(exportGoodsList);
        reckCutomKitchenAllBill.setBillScheme(billScheme);
        reckCutomKitchenAllBill.setUrged(cui);

        Pair<Pair<IPrinter, Byte>, Pair<Printer, com.obberia.bean.Printer>> printerAndBytePair = createPrinterByScheme(billScheme.getType_id(), billScheme.getPrinter_id());

        if (printerAndBytePair.first.first != null) {
            // 整单打印 判断纸宽
            reckCutomKitchenAllBill.pageType = printerAndBytePair.second.first.getPaper_width() == 0 ? (byte) 0 : (byte) 1;
            reckCutomKitchenAllBill.setPrinter(printerAndBytePair.second.first);
            reckCutomKitchenAllBill.setSpecialLocalPrinter(isSpecialLocalPrinter(printerAndBytePair.first.first));

            List<PrintData> printDataList = reckCutomKitchenAllBill.generatePrintData();
            // One entry is created per copy, each with its own list copy and the same bill.
            for (int j = 0; j < billScheme.getPrint_num(); j++) {
                if (printDataList == null) {
                    LogUtil.E("自定义账单为空");
                } else {
                    PrintSchemeData pData = new PrintSchemeData(0);
                    pData.setBill(reckCutomKitchenAllBill);
                    pData.setIPrinterBytePair(printerAndBytePair.first);
                    pData.setPrintDataList(new ArrayList<>(printDataList));
                    pData.setPrinter(printerAndBytePair.second.second);
                    printSchemeDataList.add(pData);
                }
            }
        }

        return printSchemeDataList;
    }

    /**
     * 复制 结算打印
     * @param isMoreSituationOnOneBill
     */
    public List<PrintSchemeData> reReckCustom(boolean isMoreSituationOnOneBill,
                                                    HaveChooseCashingMessage haveChooseCashingMessage) {

        List<PrintSchemeData> list = new ArrayList<>();

        List<BillScheme> billSchemes = CashierFunc.newInstance().readScheme("settlement",
                false);
        CustomBillPrint customBillPrint = CashierFunc.newInstance().getNormalCustomBillPrint(
                "settlement");


        if (billSchemes != null && !billSchemes.isEmpty()) {
            for (BillScheme scheme : billSchemes) {
                // A zero or negative count skips the scheme before any bill or printer is created.
                if (scheme.getPrint_num() <= 0) {
                    continue;
                }
                ReckCutomBill reckCutomBill = new ReckCutomBill(haveChooseCashingMessage,customBillPrint);

                reckCutomBill.setBillScheme(scheme);
                reckCutomBill.setReReck(true);

                // After mode is derived from the table, not from a parameter.
                reckCutomBill.setAfterMode(haveChooseCashingMessage.getTable_id() > 0);
                reckCutomBill.setOnlyReckoning(isMoreSituationOnOneBill);

                Pair<Pair<IPrinter, Byte>, Pair<Printer, com.obberia.bean.Printer>>
                        printPair = createPrinterByScheme(scheme.getType_id(),scheme.getPrinter_id());

                // A scheme whose printer cannot be resolved is skipped without a log entry.
                if (printPair.first.first != null) {
                    reckCutomBill.setPrinter(printPair.second.first);
                    reckCutomBill.pageType = printPair.first.second.byteValue();
                    reckCutomBill.setSpecialLocalPrinter(isSpecialLocalPrinter(printPair.first.first));

                    for (int i = 0; i < scheme.getPrint_num(); i++) {
                        // Print data is rebuilt for every copy after its 1-based copy number is
                        // set. A print_num of 3 yields three separately generated lists numbered
                        // 1, 2 and 3, all attached to the same bill object.
                        reckCutomBill.setNumberN(i + 1);
                        List<PrintData> printDataList = reckCutomBill.generatePrintData();
                        // A null result logs and skips only this copy; the remaining copies are
                        // still generated and tried.
                        if (printDataList == null){
                            LogUtil.E("自定义账单为空");
                            continue;
                        }
                        PrintSchemeData printSchemeData = new PrintSchemeData(0);
                        printSchemeData.setBill(reckCutomBill);
                        printSchemeData.setIPrinterBytePair(printPair.first);
                        // Each entry gets its own list copy, so changing one entry's list does not
                        // affect the other copies.
                        printSchemeData.setPrintDataList(new ArrayList<>(printDataList));
                        printSchemeData.setPrinter(printPair.second.second);
                        list.add(printSchemeData);
                    }
                }
            }
        }

        return list;
    }

    /**
     * 说明, 打印自定义账单
     * @param isReReck
     * @param isMoreSituationOnOneBill
     */
    private List<PrintSchemeData> reckCustoming(boolean isReReck,boolean isMoreSituationOnOneBill,
                                            HaveChooseCashingMessage haveChooseCashingMessage) {

        List<PrintSchemeData> list = new ArrayList<>();

        //读取自定义账单
        List<BillScheme> billSchemes = CashierFunc.newInstance().readScheme("settlement",
                false);
        if (billSchemes!=null && !billSchemes.isEmpty() ){
            //读取自定义账单数据
            CustomBillPrint customBillPrint = CashierFunc.newInstance().getNormalCustomBillPrint("settlement");
            for (BillScheme scheme : billSchemes) {
                // Only zero is skipped here. A negative print_num still builds the bill and
                // printer, but the loop below then adds no entries.
                if (scheme.getPrint_num() == 0) {
                    continue;
                }

                ReckCutomBill reckCutomBill = new ReckCutomBill(haveChooseCashingMessage,customBillPrint);
                reckCutomBill.setBillScheme(scheme);
                reckCutomBill.setOnlyReckoning(isMoreSituationOnOneBill);
                reckCutomBill.setAfterMode(isReReck);

                Pair<Pair<IPrinter, Byte>, Pair<Printer, com.obberia.bean.Printer>>
                        printPair = createPrinterByScheme(scheme.getType_id(),scheme.getPrinter_id());

                if (printPair.first.first != null) {
                    reckCutomBill.setPrinter(printPair.second.first);
                    reckCutomBill.pageType = printPair.first.second.byteValue();
                    reckCutomBill.setSpecialLocalPrinter(isSpecialLocalPrinter(printPair.first.first));
                    for (int i = 0; i < scheme.getPrint_num(); i++) {
                        reckCutomBill.setNumberN(i + 1);
                        List<PrintData> printDataList = reckCutomBill.generatePrintData();
                        if (printDataList == null){
                            LogUtil.E("自定义账单为空");
                            continue;
                        }

                        PrintSchemeData printSchemeData = new PrintSchemeData(0);
                        printSchemeData.setBill(reckCutomBill);
                        printSchemeData.setIPrinterBytePair(printPair.first);
                        printSchemeData.setPrintDataList(new ArrayList<>(printDataList));
                        printSchemeData.setPrinter(printPair.second.second);
                        list.add(printSchemeData);
                    }
                }
            }
        }
        return list;
    }

    /**
     * 退款 自定义账单
     */
    public List<PrintSchemeData> reckCustomRefundBill( boolean isReReck,
                                                boolean isMoreSituationOnOneBill,
                                                HaveChooseCashingMessage haveChooseCashingMessage) {

        List<PrintSchemeData> list = new ArrayList<>();

        List<BillScheme> billSchemes = CashierFunc.newInstance().readScheme("refund", false);
        if (billSchemes!=null && !billSchemes.isEmpty() ) {

            CustomBillPrint customBillPrint = CashierFunc.newInstance().
                    getNormalCustomBillPrint("refund");

            for (BillScheme scheme : billSchemes) {
                if (scheme.getPrint_num() == 0) {
                    continue;
                }

                ReckRefundBill reckRefundBill = new ReckRefundBill(haveChooseCashingMessage,customBillPrint);

                reckRefundBill.setBillScheme(scheme);
                reckRefundBill.setOnlyReckoning(isMoreSituationOnOneBill);
                reckRefundBill.setAfterMode(isReReck);

                Pair<Pair<IPrinter, Byte>, Pair<Printer, com.obberia.bean.Printer>>
                        printPair = createPrinterByScheme(scheme.getType_id(),scheme.getPrinter_id());

                if (printPair.first.first != null) {
                    reckRefundBill.setPrinter(printPair.second.first);
                    reckRefundBill.pageType = printPair.first.second.byteValue();
                    reckRefundBill.setSpecialLocalPrinter(isSpecialLocalPrinter(printPair.first.first));
                    // Unlike the settlement copies, refund data is generated once before the loop,
                    // so all print_num copies carry identical content and no copy number is set.
                    List<PrintData> printDataList = reckRefundBill.generatePrintData();
                    for (int i = 0; i < scheme.getPrint_num(); i++) {
                        // Because the data is generated once, a null result logs once per copy and
                        // adds nothing.
                        if (printDataList == null){
                            LogUtil.E("自定义账单为空");
                            continue;
                        }
                        PrintSchemeData printSchemeData = new PrintSchemeData(0);
                        printSchemeData.setBill(reckRefundBill);
                        printSchemeData.setIPrinterBytePair(printPair.first);
                        printSchemeData.setPrintDataList(new ArrayList<>(printDataList));
                        printSchemeData.setPrinter(printPair.second.second);
                        list.add(printSchemeData);
                    }
                }
            }
        }
        return list;
    }

    /**
     * 划菜单
     * @param isReReck
     * @param isMoreSituationOnOneBill 是否后结模式
     * @param isBillNotSaved 是否仅结账
     */
    private List<PrintSchemeData> reckClearFoodBill( boolean isReReck,boolean isMoreSituationOnOneBill,
                                             boolean isBillNotSaved,HaveChooseCashingMessage haveChooseCashingMessage) {

        List<PrintSchemeData> list = new ArrayList<>();

        List<BillScheme> billSchemes = CashierFunc.newInstance().readScheme("clear_food",
                false);

        if (billSchemes != null && !billSchemes.isEmpty() ) {

            CustomBillPrint customBillPrint = CashierFunc.newInstance().
                    getNormalCustomBillPrint("clear_food");

            for (BillScheme scheme : billSchemes) {
                if (scheme.getPrint_num() == 0) {
                    continue;
                }

                ReckClearFoodBill reckClearFoodBill = new ReckClearFoodBill(haveChooseCashingMessage,customBillPrint);
                reckClearFoodBill.setBillScheme(scheme);
                reckClearFoodBill.setOnlyReckoning(isBillNotSaved);
                reckClearFoodBill.setAfterMode(isMoreSituationOnOneBill);
                reckClearFoodBill.setReReck(isReReck);
                Pair<Pair<IPrinter, Byte>, Pair<Printer, com.obberia.bean.Printer>>
                        printPair = createPrinterByScheme(scheme.getType_id(),scheme.getPrinter_id());

                if (printPair.first.first != null) {
                    reckClearFoodBill.setPrinter(printPair.second.first);
                    reckClearFoodBill.pageType = printPair.first.second.byteValue();
                    reckClearFoodBill.setSpecialLocalPrinter(isSpecialLocalPrinter(printPair.first.first));
                    // Generated once, so every copy of the clear-food bill has the same content.
                    List<PrintData> printDataList = reckClearFoodBill.generatePrintData();
                    for (int i = 0; i < scheme.getPrint_num(); i++) {
                        if (printDataList == null){
                            LogUtil.E("自定义账单为空");
                            continue;
                        }

                        PrintSchemeData printSchemeData = new PrintSchemeData(0);
                        printSchemeData.setBill(reckClearFoodBill);
                        printSchemeData.setIPrinterBytePair(printPair.first);
                        printSchemeData.setPrintDataList(new ArrayList<>(printDataList));
                        printSchemeData.setPrinter(printPair.second.second);
                        list.add(printSchemeData);
                    }
                }
            }
        }
        return list;
    }

    /**
     * 发送指令字节到打印机
     * @param printer 使用指令集
     * @param printerInfo 打印机信息
     * @param printReckData 指令数据
     * @param isPrinterType
     */
    public List<PrintSchemeData> sendOrderBytes2ThePrinter(IPrinterForCmdBytes printer,
                                                           com.obberia.bean.Printer printerInfo,
                                                           byte[] printReckData, boolean isPrinterType) {
        List<PrintSchemeData> list = new ArrayList<>();

        SendOrderBytesBill sendOrderBytesBill = new SendOrderBytesBill(printReckData,isPrinterType);

        List<PrintData> printDataList = sendOrderBytesBill.generatePrintData();

        // This is a raw Pair, so the casts below depend on the shape built here: first is the
        // printer with page type 0, second is printerInfo.
        Pair printPair = new Pair<>(new Pair<>(printer, (byte) 0), printerInfo);


        PrintSchemeData printSchemeData = new PrintSchemeData(0);
        printSchemeData.setBill(sendOrderBytesBill);
        printSchemeData.setIPrinterBytePair((Pair) printPair.first);
        // The generated list is stored as-is, without a copy, because only this one entry uses it.
        printSchemeData.setPrintDataList(printDataList);
        printSchemeData.setPrinter((com.obberia.bean.Printer) printPair.second);
        list.add(printSchemeData);

        return list;
    }

    /**
     * 开钱箱
     * @param isReReck
     */
    public List<PrintSchemeData> openBoxPrinter(boolean isReReck, HaveChooseCashingMessage haveChooseCashingMessage, boolean isPrinterType) {

        List<PrintSchemeData> list = new ArrayList<>();

        // On these devices the drawer is never opened and an empty list is returned.
        if (DeviceUtil.isVModule() || DeviceUtil.isLandi()) {
            LogUtil.D("屏蔽开钱箱");
        } else {
            List<BillScheme> billSchemes = CashierFunc.newInstance().readScheme("settlement", false);
            if (billSchemes != null && !billSchemes.isEmpty()) {
                // There is no print_num check. Every settlement scheme whose printer resolves adds
                // exactly one drawer-open entry, even a scheme with print_num 0.
                for (BillScheme scheme : billSchemes) {
                    OpenBoxBill openBoxBill = new OpenBoxBill(haveChooseCashingMessage);
                    openBoxBill.setCheck(isReReck);
                    Pair<Pair<IPrinter, Byte>, Pair<Printer, com.obberia.bean.Printer>>
                            printPair = createPrinterByScheme(scheme.getType_id(),scheme.getPrinter_id());
                    // openBoxBill gets only the page type; no printer object is set on it.
                    if (printPair.first.first != null) {
                        openBoxBill.pageType = printPair.first.second.byteValue();
                        List<PrintData> printDataList = openBoxBill.generatePrintData();
                        if (printDataList == null){
                            LogUtil.E("开钱箱为空");
                            continue;
                        }
                        List<PrintData> list_two = new ArrayList<>(printDataList);
                        PrintSchemeData printSchemeData = new PrintSchemeData(0);
                        printSchemeData.setBill(openBoxBill);
                        printSchemeData.setIPrinterBytePair(printPair.first);
                        printSchemeData.setPrintDataList(list_two);
                        printSchemeData.setPrinter(printPair.second.second);

                        list.add(printSchemeData);
                    }
                }
            }
        }
        return list;
    }

    /**
     * 说明，打印农贸小程序订单
     * @param farmeOrderInfo
     */
    public List<PrintSchemeData> printFarmeBill(FarmeOrderInfo farmeOrderInfo) {

        List<PrintSchemeData> list = new ArrayList<>();
        //查询打印张数
        MenuStateData menuStateData = BaseUtil.getBillParams().getRp();
        // Defaults to one copy when there is no rp state. A stored value of 0 or less yields an
        // empty list.
        int printer_number = 1;
        if (menuStateData != null) {
            printer_number = menuStateData.getPrinter_number();
        }

        // The returned list is iterated without a null check. Only schemes with scheme_type 0 are
        // used for farm orders.
        List<PrinterScheme> printerSchemes = cashierFunc.getAllEnableScheme();
        List<PrinterScheme> localData = new ArrayList<>();
        for (PrinterScheme printerScheme : printerSchemes) {
            if (printerScheme.getScheme_type() == 0) {
                localData.add(printerScheme);
            }
        }

        if (localData.isEmpty()) {
            //查询不到。使用本地打印机
            Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> printerPair = createPrinterByScheme(3,null);
            if (printerPair.first.first != null) {
                FarmeBill reckBill = new FarmeBill(farmeOrderInfo);

                reckBill.pageType = printerPair.first.second.byteValue();
                List<PrintData> printDataList = reckBill.generatePrintData();
                // All copies share one generated result, each wrapped in its own list copy.
                for (int i = 0; i < printer_number; i++) {
                    if (printDataList == null) {
                        LogUtil.E("农贸小程序订单为空");
                        continue;
                    }
                    PrintSchemeData printSchemeData = new PrintSchemeData(0);
                    printSchemeData.setBill(reckBill);
                    printSchemeData.setIPrinterBytePair(printerPair.first);
                    printSchemeData.setPrintDataList(new ArrayList<>(printDataList));
                    printSchemeData.setPrinter(printerPair.second);
                    list.add(printSchemeData);
                }
            }
        } else {
            for (PrinterScheme printerScheme : localData) {
                Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> printerPair = createPrinterByScheme(printerScheme.getPrint_type(),
                        printerScheme.getPrint_code());

                if (printerPair.first.first != null) {
                    FarmeBill reckBill = new FarmeBill(farmeOrderInfo);
                    reckBill.pageType = printerPair.first.second.byteValue();
                    List<PrintData> printDataList = reckBill.generatePrintData();
                    for (int i = 0; i < printer_number; i++) {
                        if (printDataList == null) {
                            LogUtil.E("农贸小程序订单为空");
                            continue;
                        }

                        PrintSchemeData printSchemeData = new PrintSchemeData(0);
                        printSchemeData.setBill(reckBill);
                        printSchemeData.setIPrinterBytePair(printerPair.first);
                        printSchemeData.setPrintDataList(new ArrayList<>(printDataList));
                        printSchemeData.setPrinter(printerPair.second);
                        list.add(printSchemeData);
                    }
                }
            }
        }
        return list;
    }

    /**
     * 结算也是账单, 有几份结算, 就会打印几个账单出来
     * @param isReReck
     * @param printerSchemes
     * @param haveChooseCashingMessage
     * @param menuData
     * @param settlementOrderNums
     */
    private List<PrintSchemeData> reckoning(boolean isReReck,
                                            List<PrinterScheme> printerSchemes,
                                            HaveChooseCashingMessage haveChooseCashingMessage,
                                            MenuStateData menuData, int settlementOrderNums) {

        List<PrintSchemeData> list = new ArrayList<>();

        // Zero copies means there is nothing to print. A negative count also yields an empty list,
        // because the loops below never run.
        if (settlementOrderNums == 0){
            return list;
        }

        // printerSchemes must not be null. An empty list makes one fallback printer print
        // settlementOrderNums copies.
        if (printerSchemes.isEmpty()) {
            //查询不到。使用本地打印机
            Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> printerPair = createPrinterByScheme(3,null);
            if (printerPair.first.first != null) {
                Reckoning reckBill = new Reckoning(haveChooseCashingMessage, menuData);
                reckBill.setReReck(false);
                reckBill.setAfterMode(isReReck);
                reckBill.pageType = printerPair.first.second.byteValue();
                reckBill.printerType = 3;

                List<PrintData> printDataList = reckBill.generatePrintData();

                for (int i = 0; i < settlementOrderNums; i++) {
                    if (printDataList == null) {
                        LogUtil.E("账单为空");
                        continue;
                    }

                    PrintSchemeData printSchemeData = new PrintSchemeData(0);
                    printSchemeData.setBill(reckBill);
                    printSchemeData.setIPrinterBytePair(printerPair.first);
                    printSchemeData.setPrintDataList(new ArrayList<>(printDataList));
                    printSchemeData.setPrinter(printerPair.second);
                    list.add(printSchemeData);
                }
            }
        } else {
            for (PrinterScheme printerScheme : printerSchemes) {

                // A value of 1 skips the scheme; any other value prints.
                if (printerScheme.getIs_active_bill() == 1){
                    LogUtil.I("结账单 " + printerScheme.getScheme_name() + " id: "
                            + printerScheme.getId() + " 未开启");
                    //未激活, 不打印
                    continue;
                }

                int printType = printerScheme.getPrint_type();
                String printCode = printerScheme.getPrint_code();

                Reckoning reckBill = new Reckoning(haveChooseCashingMessage, menuData);
                // Always false here; the isReReck argument drives after mode instead.
                reckBill.setReReck(false);
                reckBill.setAfterMode(isReReck);
                reckBill.printerType = printType;

                Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> printerPair =
                        createPrinterByScheme(printType,printCode);

                if (printerPair.first.first != null) {
                    reckBill.pageType = printerPair.first.second.byteValue();
                    List<PrintData> printDataList = reckBill.generatePrintData();
                    for (int i = 0; i < settlementOrderNums; i++) {
                        if (printDataList == null) {
                            LogUtil.E("账单为空");
                            continue;
                        }

                        PrintSchemeData printSchemeData = new PrintSchemeData(0);
                        printSchemeData.setBill(reckBill);
                        printSchemeData.setIPrinterBytePair(printerPair.first);
                        printSchemeData.setPrintDataList(new ArrayList<>(printDataList));
                        printSchemeData.setPrinter(printerPair.second);
                        list.add(printSchemeData);
                    }
                }
            }
        }
        return list;
    }

    /**
     * 说明，打印划菜单子
     * @param isBillNotSaved
     */
    public List<PrintSchemeData> huacai(HaveChooseCashingMessage haveChooseCashingMessage,
                                        boolean isBillNotSaved ) {
        LogUtil.D("printHuaCai打印划菜单子");
        List<PrintSchemeData> list = new ArrayList<>();

        //这里来计算前厅商品是否变化
        if (isAllGoodsLuoDan(haveChooseCashingMessage) && !isBillNotSaved) {
            LogUtil.I("后结商品未变化不打印划菜单");
            return list;
        }

        boolean isMoudle2;
        // isMoudle2 is true when either moudel or appMode equals 1.
        if (MyResManager.getInstance().moudel == 1
                || MyResManager.getInstance().appMode == 1) {
            isMoudle2 = true;
        } else {
            isMoudle2 = false;
        }

        // Arguments pass by position into differently named parameters: huacai's isBillNotSaved
        // becomes isReReck and reaches setReReck, the table check becomes isMoreSituationOnOneBill
        // and reaches setAfterMode, and isMoudle2 becomes isBillNotSaved and reaches
        // setOnlyReckoning.
        list.addAll(reckClearFoodBill(isBillNotSaved,haveChooseCashingMessage.getTable_id() > 0,
                isMoudle2,haveChooseCashingMessage));

        return list;
    }

    /**
     * 说明，打印取菜单子
     * @param isBillNotSaved
     */
    private List<PrintSchemeData> takeMenu(boolean isBillNotSaved,
                                            List<PrinterScheme> printerSchemes,
                                            HaveChooseCashingMessage haveChooseCashingMessage,
                                            MenuRowData menuData,int nums) {
        List<PrintSchemeData> list = new ArrayList<>();

        LogUtil.D("take nums : " + nums);

        // Zero copies returns early. A negative count also yields an empty list, because the loops
        // never run.
        if (nums == 0){
            return list;
        }


        if (printerSchemes.isEmpty()) {
            //查询不到。使用本地打印机
            Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> printerPair = createPrinterByScheme(3,null);

            if (printerPair.first.first != null) {

                TakeMenuBill takeMenuBill = new TakeMenuBill(haveChooseCashingMessage, menuData);
                // After mode follows whether the order has a table (table_id above 0), not a
                // caller flag.
                boolean isTableId = haveChooseCashingMessage.getTable_id() > 0;
                takeMenuBill.setAfterMode(isTableId);
                takeMenuBill.setReKitchen(isBillNotSaved);
                takeMenuBill.pageType = printerPair.first.second.byteValue();

                List<PrintData> printDataList = takeMenuBill.generatePrintData();

                for (int i = 0; i < nums; i++) {
                    if (printDataList == null) {
                        LogUtil.E("账单为空");
                        continue;
                    }

                    PrintSchemeData printSchemeData = new PrintSchemeData(0);
                    printSchemeData.setBill(takeMenuBill);
                    printSchemeData.setIPrinterBytePair(printerPair.first);
                    printSchemeData.setPrintDataList(new ArrayList<>(printDataList));
                    printSchemeData.setPrinter(printerPair.second);
                    list.add(printSchemeData);
                }
            }
        } else {
            //根据点餐信息进行打印
            for (PrinterScheme printerScheme : printerSchemes) {
                int printType = printerScheme.getPrint_type();
                String printCode = printerScheme.getPrint_code();

                Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> printerPair
                        = createPrinterByScheme(printType, printCode);

                if (printerPair.first.first != null) {

                    TakeMenuBill takeMenuBill = new TakeMenuBill(haveChooseCashingMessage, menuData);
                    takeMenuBill.setReKitchen(isBillNotSaved);
                    boolean isTableId = haveChooseCashingMessage.getTable_id() > 0;
                    takeMenuBill.setAfterMode(isTableId);
                    takeMenuBill.pageType = printerPair.first.second.byteValue();

                    List<PrintData> printDataList = takeMenuBill.generatePrintData();

                    for (int i = 0; i < nums; i++) {
                        if (printDataList == null) {
                            LogUtil.E("账单为空");
                            continue;
                        }

                        PrintSchemeData printSchemeData = new PrintSchemeData(0);
                        printSchemeData.setBill(takeMenuBill);
                        printSchemeData.setIPrinterBytePair(printerPair.first);
                        printSchemeData.setPrintDataList(new ArrayList<>(printDataList));
                        printSchemeData.setPrinter(printerPair.second);
                        list.add(printSchemeData);
                    }
                }
            }
        }
        return list;
    }

    /**
     * 按打印机类型和设备编号创建打印机对象
     * 类型：0 网络，1 串口，2 USB，5 蓝牙，其他为内置打印机
     *
     * @param printerType 类型
     * @param code        设备编号
     * @return 打印机接口、纸张类型（0 或 1）、打印机信息
     */
    private Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer>
    createPrinterByScheme(int printerType, String code) {
        LogUtil.I("createPrinterByScheme: printerType: " + printerType + " code: " + code);
        // This local shadows the field; the field is read only through this.localPrinter.
        IPrinter localPrinter = null;
        byte paper = 0;
        com.obberia.bean.Printer printer = null;
        switch (printerType) {
            case 0:
                WebPrinterSetting webPrinterSetting = cashierFunc.selectWebPrinterByCode(code);
                // Only a setting whose isUse is "0" yields a printer. A missing or disabled
                // setting returns a null interface and null info with paper 0.
                if (webPrinterSetting != null && "0".equals(webPrinterSetting.getIsUse())) {
                    LogUtil.I("net printer host : " + webPrinterSetting.getHost());
                    // inNum picks the driver: 1 is Gp and 2 is XinYe. 0 and any other value fall
                    // back to WebPrinter on port 9100.
                    if (webPrinterSetting.getInNum() == 0) {
                        localPrinter = new WebPrinter(webPrinterSetting.getHost(), 9100);
                    } else if (webPrinterSetting.getInNum() == 1) {
                        localPrinter = new GpWebPrinter(webPrinterSetting.getHost());
                    } else if (webPrinterSetting.getInNum() == 2) {
                        localPrinter = new XinYeWebPrinter(webPrinterSetting.getHost());
                    } else {
                        localPrinter = new WebPrinter(webPrinterSetting.getHost(), 9100);
                    }
                    // Paper type "0" maps to 0; any other value, null included, maps to 1.
                    paper = (byte) ("0".equals(webPrinterSetting.getPaperType()) ? 0 : 1);
                    printer = new com.obberia.bean.Printer();
                    printer.setName(webPrinterSetting.getPrinterName());
                    printer.setCode(webPrinterSetting.getCode());
                    printer.setType(0);
                    // A non-numeric paper type throws NumberFormatException here, after the
                    // interface has already been built.
                    printer.setPaperType(Integer.parseInt(webPrinterSetting.getPaperType()));
                    // Only the exact string "true" marks the printer as connected.
                    if ("true".equals(webPrinterSetting.getState())) {
                        printer.setConnect(true);
                    } else {
                        printer.setConnect(false);
                    }
                    printer.setPort(webPrinterSetting.getHost());
                }

                break;
            case 1:
                SerialPortPrintTable serialPortPrintTable = cashierFunc.getSerialPrinterByCode(code);
                // isUse "0" means enabled; any other value leaves the interface and info null.
                if ("0".equals(serialPortPrintTable.getIsUse())) {
                    paper = (byte) ("0".equals(serialPortPrintTable.getPaperType()) ? 0 : 1);
                    try {
                        // SerialPortPrinter is loaded by name through reflection. If the class or
                        // its (String, int) constructor is absent, the exception is logged and
                        // both interface and info stay null, while paper is already set.
                        Constructor<?> cst = Class.forName("com.obberia.cpos.device.SerialPortPrinter")
                                .getDeclaredConstructor(String.class, int.class);
                        cst.setAccessible(true);
                        localPrinter = (IPrinter) cst.newInstance(serialPortPrintTable.getHost(), serialPortPrintTable.getBaudrate());
                        printer = new com.obberia.bean.Printer();
                        printer.setName(serialPortPrintTable.getPrinterName());
                        printer.setCode(serialPortPrintTable.getCode());
                        printer.setType(1);
                        printer.setPaperType(Integer.parseInt(serialPortPrintTable.getPaperType()));
                        if ("true".equals(serialPortPrintTable.getState())) {
                            printer.setConnect(true);
                        } else {
                            printer.setConnect(false);
                        }
                        printer.setPort(serialPortPrintTable.getHost());
                        printer.setBaudrate(serialPortPrintTable.getBaudrate());
                    } catch (Exception e) {
                        LogUtil.E("获取串口对象error", e);
                    }
                }
                break;
            case 2:
                UsbPrinterSetting usbPrinterSetting = cashierFunc.getUsbPrinterByCode(code);
                LogUtil.D("usbDeviceName: " + usbPrinterSetting.getUsbDeviceName());
                // Enable value 0 means enabled; any other value returns a null interface and null
                // info.
                if (usbPrinterSetting.getEnable() == 0) {
                    paper = (byte) (usbPrinterSetting.getPaperType() == 0 ? 0 : 1);
                    localPrinter = new UsbDefaultPrinter(usbPrinterSetting.getProductId(),
                            usbPrinterSetting.getVendorId(),
                            usbPrinterSetting.getSerialNumber(),
                            usbPrinterSetting.getmManufacturerName(),
                            usbPrinterSetting.getmProductName());
                    printer = new com.obberia.bean.Printer();
                    printer.setName(usbPrinterSetting.getName());
                    printer.setCode(usbPrinterSetting.getCode());
                    printer.setType(2);
                    printer.setPaperType(usbPrinterSetting.getPaperType());
                    printer.setConnect(true);
                    printer.setPort(usbPrinterSetting.getUsbDeviceName());
                    printer.setProductId(usbPrinterSetting.getProductId());
                    printer.setVendorId(usbPrinterSetting.getVendorId());
                    printer.setSerialNumber(usbPrinterSetting.getSerialNumber());
                    printer.setmManufacturerName(usbPrinterSetting.getmManufacturerName());
                    printer.setmProductName(usbPrinterSetting.getmProductName());
                }
                break;
            default:
                LocalPrinterSetting localPrinterSetting = cashierFunc.selectLocalPrinterPaper();
                if (localPrinterSetting.getEnable() == 0) {
                    paper = (byte) (localPrinterSetting.getPaperType() == 0 ? 0 : 1);
                    // This returns the built-in printer held by this instance, which may be null.
                    // mInnerPrintInfo must be set before this branch runs, or its getters throw
                    // NullPointerException.
                    localPrinter = this.localPrinter;
                    printer = new com.obberia.bean.Printer();
                    printer.setName("内置打印机");
                    printer.setCode(localPrinterSetting.getCode());
                    // Info types are fixed per kind: 0 network, 1 serial, 2 USB, 3 built-in, 5
                    // Bluetooth. They do not depend on which scheme numbering was passed in.
                    printer.setType(3);
                    printer.setPaperType(localPrinterSetting.getPaperType());
                    printer.setConnect(true);
                    printer.setPort("内置");
                    printer.setProductId(mInnerPrintInfo.getPid());
                    printer.setVendorId(mInnerPrintInfo.getVid());
                    printer.setSerialNumber(mInnerPrintInfo.getSerialNumber());
                    printer.setmManufacturerName(mInnerPrintInfo.getmManufacturerName());
                    printer.setmProductName(mInnerPrintInfo.getmProductName());
                }
                break;
            // Case 5 still matches type 5 although it follows default. Default ends in break, so
            // nothing falls through into it.
            case 5:
                //蓝牙打印
                BluetoothPrinterEntity bp = cashierFunc.getBlePrinterByCode(code);
                paper = (byte) (bp.getPaperType() == 0 ? 0 : 1);
                BluetoothXPrinter blePrinter = blePrinters[0];
                // Reuse the cached printer only when its socket is still connected and its MAC
                // matches this setting. Slot 0 is the only slot this class reads or writes.
                if (blePrinter != null && blePrinter.isSocketConnected() && blePrinter.getBleMac().equals(bp.getMacAddress())) {
                    try {
                        // If the cached printer fails to open, execution continues below and
                        // builds a new one. The break inside this try leaves the whole switch, not
                        // just the if.
                        if (blePrinter.open(blePrinter.getBleMac())) {
                            LogUtil.D("使用缓存blePrinter");
                            blePrinter.setContainsOpenBox(false);
                            localPrinter = blePrinter;
                            printer = new com.obberia.bean.Printer();
                            printer.setName(bp.getpName());
                            printer.setCode(bp.getCode());
                            printer.setType(5);
                            printer.setPaperType(bp.getPaperType());
                            printer.setConnect(bp.isConnect());
                            printer.setPort(bp.getMacAddress());
                            break;
                        }
                        // 缓存的打印机无法打开，重新创建
                        BluetoothProxy proxy = new BluetoothProxy();
                        //检查蓝牙情况
                        if (!proxy.isSupportBle()) {
                            LogUtil.E("注意设备不支持蓝牙打印！");
                            break;
                        }
                        if (!proxy.isEnable()) {
                            LogUtil.E("请打开蓝牙开关！");
                            AppHandler.showUIToast("请打开蓝牙开关");
                            break;
                        }
                        blePrinter = new BluetoothXPrinter(proxy);
                        try {
                            // Only an IOException counts as failure here. The return value of open
                            // is not checked, so the new printer is cached even if open returns
                            // false.
                            blePrinter.open(bp.getMacAddress());
                        } catch (IOException e) {
                            LogUtil.w("ble device open fail", e);
                            break;
                        }
                        blePrinters[0] = blePrinter;
                        localPrinter = blePrinter;
                        printer = new com.obberia.bean.Printer();
                        printer.setName(bp.getpName());
                        printer.setCode(bp.getCode());
                        printer.setType(5);
                        printer.setPaperType(bp.getPaperType());
                        printer.setConnect(bp.isConnect());
                        printer.setPort(bp.getMacAddress());
                    } catch (Exception e) {
                        LogUtil.w("ble device open fail", e);
                    }
                    // Any exception in the cached path other than the inner IOException ends here.
                    // The interface and info stay null, while paper is already set.
                    break;
                }
                // 已连接其他蓝牙打印机时不创建
                if (blePrinter != null && blePrinter.isSocketConnected()) {
                    break;
                }
                BluetoothProxy proxy = new BluetoothProxy();
                //检查蓝牙情况
                if (!proxy.isSupportBle()) {
                    LogUtil.E("注意设备不支持蓝牙打印！");
                    break;
                }
                if (!proxy.isEnable()) {
                    LogUtil.E("请打开蓝牙开关！");
                    AppHandler.showUIToast("请打开蓝牙开关");
                    break;
                }
                blePrinter = new BluetoothXPrinter(proxy);
                // Only IOException is caught here, and the return value of open is ignored.
                // Unchecked exceptions propagate out of this method.
                try {
                    blePrinter.open(bp.getMacAddress());
                } catch (IOException e) {
                    LogUtil.w("ble device open fail", e);
                    break;
                }
                blePrinters[0] = blePrinter;
                localPrinter = blePrinter;
                printer = new com.obberia.bean.Printer();
                printer.setName(bp.getpName());
                printer.setCode(bp.getCode());
                printer.setType(5);
                printer.setPaperType(bp.getPaperType());
                printer.setConnect(bp.isConnect());
                printer.setPort(bp.getMacAddress());
                break;
        }


        // Interface and info are null when the setting is disabled or creation failed. Paper is
        // always 0 or 1.
        return new Pair<>(new Pair<>(localPrinter, paper), printer);
    }

    /**
     * 按打印机类型和打印机 id 创建打印机对象
     * 类型：1 网络，2 USB，4 串口，6 蓝牙，其他为内置打印机
     *
     * @param printerType 类型
     * @param printerId   id
     * @return 打印机接口、纸张类型（0 或 1）、打印机记录与打印机信息
     */
    private Pair<Pair<IPrinter, Byte>, Pair<Printer, com.obberia.bean.Printer>> createPrinterByScheme(int printerType, int printerId) {
        LogUtil.I("createPrinterByScheme: printerType: " + printerType + " printerId: " + printerId);
        IPrinter localPrinter = null;
        byte paper = 0;
        Printer printer = null;
        com.obberia.bean.Printer printer1 = null;
        switch (printerType) {
            case 1:
                printer = new PrinterNetDB(ApplicationUtil.getApp()).selectPrinterById("" + printerId);
                if (printer != null) {
                    // label_manufacture picks the driver with the same mapping as inNum: 1 is Gp,
                    // 2 is XinYe, and anything else is WebPrinter on port 9100.
                    if (printer.getLabel_manufacture() == 0) {
                        localPrinter = new WebPrinter(printer.getIp(), 9100);
                    } else if (printer.getLabel_manufacture() == 1) {
                        localPrinter = new GpWebPrinter(printer.getIp());
                    } else if (printer.getLabel_manufacture() == 2) {
                        localPrinter = new XinYeWebPrinter(printer.getIp());
                    } else {
                        localPrinter = new WebPrinter(printer.getIp(), 9100);
                    }
                    paper = (byte) (printer.getPaper_width() == 0 ? 0 : 1);
                    printer1 = new com.obberia.bean.Printer();
                    printer1.setName(printer.getName());
                    // Id-based records carry no device code, so code is always empty in this
                    // scheme.
                    printer1.setCode("");
                    printer1.setType(0);
                    printer1.setPaperType(printer.getPaper_width());
                    printer1.setConnect(true);
                    printer1.setPort(printer.getIp());
                }
                break;
            case 2:
                printer = new PrinterUsbDB(ApplicationUtil.getApp()).selectPrinterById("" + printerId);
                if (printer != null) {
                    paper = (byte) (printer.getPaper_width() == 0 ? 0 : 1);
                    // usb_device holds "vendor&product" in decimal. For example, "1155&22304"
                    // gives vendor 1155 and product 22304. Without "&", indexing [1] throws
                    // ArrayIndexOutOfBoundsException, and a non-numeric part throws
                    // NumberFormatException; both leave this method.
                    String[] vidPid = printer.getUsb_device().split("&");
                    localPrinter = new UsbDefaultPrinter(Integer.parseInt(vidPid[1]),
                            Integer.parseInt(vidPid[0]),
                            printer.getSerial_number(),
                            printer.getManufacturer(),
                            printer.getModel_name());
                    printer1 = new com.obberia.bean.Printer();
                    printer1.setName(printer.getName());
                    printer1.setCode("");
                    printer1.setType(2);
                    printer1.setPaperType(printer.getPaper_width());
                    printer1.setConnect(true);
                    printer1.setPort("");
                    printer1.setProductId(Integer.parseInt(vidPid[1]));
                    printer1.setVendorId(Integer.parseInt(vidPid[0]));
                    printer1.setSerialNumber(printer.getSerial_number());
                    printer1.setmManufacturerName(printer.getManufacturer());
                    printer1.setmProductName(printer.getModel_name());
                }
                break;
            // Unlike the code-based scheme, this branch has no enable check: records are always
            // built from the local setting. It covers 3, 5 and every other unlisted type.
            default:
                LocalPrinterSetting localPrinterSetting = cashierFunc.selectLocalPrinterPaper();
                paper = (byte) (localPrinterSetting.getPaperType() == 0 ? 0 : 1);
                // For printerId 9999 the interface stays null, while paper and both records are
                // still filled.
                if (printerId != 9999) {
                    localPrinter = this.localPrinter;
                }
                printer = new Printer();
                // paper_width gets the normalized 0 or 1, not the raw paper type.
                printer.setPaper_width(paper);
                printer.setBottom_blank_line(localPrinterSetting.getIsAd());
                printer1 = new com.obberia.bean.Printer();
                printer1.setName("内置打印机");
                printer1.setCode(localPrinterSetting.getCode());
                printer1.setType(3);
                printer1.setPaperType(localPrinterSetting.getPaperType());
                printer1.setConnect(true);
                printer1.setPort("内置");
                printer1.setProductId(mInnerPrintInfo.getPid());
                printer1.setVendorId(mInnerPrintInfo.getVid());
                printer1.setSerialNumber(mInnerPrintInfo.getSerialNumber());
                printer1.setmManufacturerName(mInnerPrintInfo.getmManufacturerName());
                printer1.setmProductName(mInnerPrintInfo.getmProductName());
                break;
            // Serial is type 4 in this scheme but is reported as type 1 in the info.
            case 4:
                printer = new PrinterSerialDB(ApplicationUtil.getApp()).selectPrinterById("" + printerId);
                if (printer != null) {
                    paper = (byte) (printer.getPaper_width() == 0 ? 0 : 1);
                    try {
                        Constructor<?> cst = Class.forName("com.obberia.cpos.device.SerialPortPrinter")
                                .getDeclaredConstructor(String.class, int.class);
                        cst.setAccessible(true);
                        localPrinter = (IPrinter) cst.newInstance(printer.getPort(), printer.getBaud_rate());
                        printer1 = new com.obberia.bean.Printer();
                        printer1.setName(printer.getName());
                        printer1.setCode("");
                        printer1.setType(1);
                        printer1.setPaperType(printer.getPaper_width());
                        printer1.setConnect(true);
                        printer1.setPort(printer.getPort());
                        printer1.setBaudrate(printer.getBaud_rate());
                    } catch (Exception e) {
                        LogUtil.E("获取串口对象error", e);
                    }
                }
                break;
            case 6:
                //蓝牙打印
                printer = new PrinterBluetoothDB(ApplicationUtil.getApp()).selectPrinterById("" + printerId);
                if (printer != null) {
                    paper = (byte) (printer.getPaper_width() == 0 ? 0 : 1);
                    BluetoothXPrinter blePrinter = blePrinters[0];
                    // The cached printer is reused as is, without reopening it, unlike the
                    // code-based scheme.
                    if (blePrinter != null && blePrinter.isSocketConnected() && blePrinter.getBleMac().equals(printer.getMac())) {
                        LogUtil.D("使用缓存blePrinter");
                        localPrinter = blePrinter;
                        printer1 = new com.obberia.bean.Printer();
                        printer1.setName(printer.getName());
                        printer1.setCode("");
                        printer1.setType(5);
                        printer1.setPaperType(printer.getPaper_width());
                        printer1.setConnect(true);
                        printer1.setPort(printer.getMac());
                    } else {
                        // 已连接其他蓝牙打印机时不创建
                        if (blePrinter == null || !blePrinter.isSocketConnected()) {
                            BluetoothProxy proxy = new BluetoothProxy();
                            //检查蓝牙情况
                            if (!proxy.isSupportBle()) {
                                LogUtil.E("注意设备不支持蓝牙打印！");
                                break;
                            }
                            if (!proxy.isEnable()) {
                                LogUtil.E("请打开蓝牙开关！");
                                AppHandler.showUIToast("请打开蓝牙开关");
                                break;
                            }
                            blePrinter = new BluetoothXPrinter(proxy);
                            try {
                                // The cache slot and the result are set only if open does not
                                // throw IOException. Unchecked exceptions propagate out of this
                                // method.
                                blePrinter.open(printer.getMac());
                                blePrinters[0] = blePrinter;
                                localPrinter = blePrinter;
                                printer1 = new com.obberia.bean.Printer();
                                printer1.setName(printer.getName());
                                printer1.setCode("");
                                printer1.setType(5);
                                printer1.setPaperType(printer.getPaper_width());
                                printer1.setConnect(true);
                                printer1.setPort(printer.getMac());
                            } catch (IOException e) {
                                LogUtil.w("ble device open fail", e);
                            }
                        }
                    }

                }
                break;
        }

        // The stored record can be non-null while the interface and info are null, for example
        // after a failed Bluetooth open.
        return new Pair<>(new Pair<>(localPrinter, paper), new Pair<>(printer, printer1));
    }

    /**
     * 打印收银员的交班小票
     *
     * @param lastLog 最新的收银员交班数据
     */
    public List<PrintSchemeData> printEmpReportBill(UserLog lastLog) {
        List<PrintSchemeData> datas = new ArrayList<>();
        long start = lastLog.getTime_stamp();
        long end = lastLog.getExit_time();
        // An exit time of 0 means the shift is still open, so the report runs up to the current
        // SNTP-synchronised time.
        if (end == 0) {
            end = SntpTimeManager.getInstance().getSystemTime();
        }
        List<PrintSchemeData> printed = printJiaoBan(true, lastLog, start, end, false);
        datas.addAll(printed);
        return datas;

    }

    /**
     * 日汇总小票（统计汇总小票）
     *
     * @param start   开始时间
     * @param end     结束时间
     * @param logList 交班数据
     */
    public List<PrintSchemeData> dayReportHuiBill(long start, long end, List<UserLog> logList) {
        List<PrintSchemeData> datas = new ArrayList<>();
        List<PrinterScheme> printSchemes = cashierFunc.getCheckBillScheme();
        // With no check-bill scheme configured, the fallback is printer scheme type 3 with a null
        // code.
        if (printSchemes.isEmpty()) {   // 如果没有打印机方案，就取默认打印机
            Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> iPrinterBytePair = createPrinterByScheme(3, null);
            // A scheme whose printer could not be created is skipped without logging.
            if (iPrinterBytePair.first.first != null) {
                DayReportBill dayReportBill = new DayReportBill(start, end, logList);
                // pageType is set before generatePrintData so the data can be generated for this
                // printer's page type.
                dayReportBill.pageType = iPrinterBytePair.first.second;
                List printData = dayReportBill.generatePrintData();
                if (printData != null) {
                    PrintSchemeData schemeData = new PrintSchemeData(0);
                    schemeData.setBill(dayReportBill);
                    schemeData.setIPrinterBytePair(iPrinterBytePair.first);
                    // Each PrintSchemeData receives its own copy of the generated list.
                    schemeData.setPrintDataList(new ArrayList<>(printData));
                    schemeData.setPrinter(iPrinterBytePair.second);
                    datas.add(schemeData);
                } else {
                    LogUtil.E("账单为空");
                }
            }
        } else {
            for (PrinterScheme scheme : printSchemes) {
                int typeId = scheme.getPrint_type();
                String code = scheme.getPrint_code();
                Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> iPrinterBytePair = createPrinterByScheme(typeId, code);
                if (iPrinterBytePair.first.first != null) {
                    // A separate bill is built per scheme because each printer can have a
                    // different page type.
                    DayReportBill dayReportBill = new DayReportBill(start, end, logList);
                    dayReportBill.pageType = iPrinterBytePair.first.second;
                    List printData = dayReportBill.generatePrintData();
                    if (printData != null) {
                        PrintSchemeData schemeData = new PrintSchemeData(0);
                        schemeData.setBill(dayReportBill);
                        schemeData.setIPrinterBytePair(iPrinterBytePair.first);
                        schemeData.setPrintDataList(new ArrayList<>(printData));
                        schemeData.setPrinter(iPrinterBytePair.second);
                        datas.add(schemeData);
                    } else {
                        LogUtil.E("账单为空");
                    }
                }
            }
        }
        return datas;
    }

    /**
     * 打印统计汇总小票
     *
     * @param start   开始时间
     * @param end     结束时间
     * @param logList 交班数据
     */
    public List<PrintSchemeData> dayReportBill(long start, long end, List<UserLog> logList) {
        List<PrintSchemeData> list = new ArrayList<>();
        // This is the total of rest_money over all handover logs, turned into text by string
        // concatenation. For example, 100.5 and 20 give "120.5", and an empty logList gives "0.0".
        double totalMoney = 0;
        for (UserLog log : logList) {
            totalMoney += log.getRest_money();
        }
        String phoneInventory = totalMoney + "";
        // 交班时间内的销售报表
        Map<String, Pair<Integer, Double>> cashierGoodsSaleInfo = ReportUtil.statisticSale(start, end);
        // 会员实际充值金额和赠送金额
        double[] namePrice = ReportUtil.statisticMemberStoreJiaoBan(start, end);
        // 支付统计报表
        Map<String, PaymentConditions> payMap = ReportUtil.statisticPaymentSale(start, end);
        // The statistics above are computed even when this returns no scheme and the method
        // returns an empty list.
        List<BillScheme> billSchemeList = CashierFunc.newInstance().readScheme("exchang_check", false);

        if (billSchemeList == null || billSchemeList.isEmpty()) {
            return list;
        }
        //换班小票打印
        CashierFunc.newInstance().getNormalCustomBillPrint("exchang_check");
        MenuCheckingData menuCheckingData = BaseUtil.getBillParams().getCd();
        // Only the first exchange-check scheme is used, whatever the number configured.
        BillScheme billSchemePosPrint = billSchemeList.get(0);
        int type_id = billSchemePosPrint.getType_id();
        int printerId = billSchemePosPrint.getPrinter_id();

        Pair<Pair<IPrinter, Byte>, Pair<Printer, com.obberia.bean.Printer>> printerPair = createPrinterByScheme(type_id, printerId);
        if (printerPair.first.first != null) {
            ReportBill exchangeBill = new ReportBill(start, end, phoneInventory, menuCheckingData);
            exchangeBill.setBillName("日班次汇总");
            exchangeBill.setMemArray(namePrice);
            exchangeBill.setpMap(payMap);
            exchangeBill.setSaleMap(cashierGoodsSaleInfo);
            exchangeBill.setDayReport(true);
            exchangeBill.setRechargeList(ReportUtil.statisticMemberPaymentList(start, end));
            exchangeBill.pageType = printerPair.first.second;
            List exchangePrintObjects = exchangeBill.generatePrintData();
            // One entry is added per configured copy, all sharing the same bill object with
            // separate list copies. For example, print_num 2 yields two entries, and 0 or less
            // yields none.
            for (int i = 0; i < billSchemePosPrint.getPrint_num(); i++) {
                if (exchangePrintObjects != null) {
                    PrintSchemeData data = new PrintSchemeData(0);
                    data.setBill(exchangeBill);
                    data.setIPrinterBytePair(printerPair.first);
                    data.setPrintDataList(new ArrayList<>(exchangePrintObjects));
                    data.setPrinter(printerPair.second.second);
                    list.add(data);
                } else {
                    LogUtil.E("账单为空");
                }
            }
        }
        return list;
    }

    /**
     * 打印结账清单
     */
    public List<PrintSchemeData> dailyReportBill(long start, long end, List<DailyReportDataBean> reportData) {
        List<PrintSchemeData> list = new ArrayList<>();

        // Only the first settlement scheme is used.
        List<BillScheme> billSchemeList = CashierFunc.newInstance().readScheme("settlement", false);

        if (billSchemeList == null || billSchemeList.isEmpty()) {
            return list;
        }
        BillScheme billSchemePosPrint = billSchemeList.get(0);
        int type_id = billSchemePosPrint.getType_id();
        int printerId = billSchemePosPrint.getPrinter_id();

        Pair<Pair<IPrinter, Byte>, Pair<Printer, com.obberia.bean.Printer>> printerPair = createPrinterByScheme(type_id, printerId);
        if (printerPair.first.first != null) {
            DailyReportBill reportBill = new DailyReportBill(reportData, start, end);
            // The bottom blank lines come from the database printer record, while the bean printer
            // goes on the print data below.
            reportBill.setBottomLine(printerPair.second.first.getBottom_blank_line());
            reportBill.pageType = printerPair.first.second;
            PrintSchemeData data = new PrintSchemeData(0);
            data.setBill(reportBill);
            data.setIPrinterBytePair(printerPair.first);
            data.setPrintDataList(reportBill.generatePrintData());
            data.setPrinter(printerPair.second.second);
            list.add(data);
        }

        return list;
    }

    /**
     * 换班打印
     *
     * @param exitTime 交班时间
     */
    public List<PrintSchemeData> shiftChange(long exitTime) {
        List<PrintSchemeData> datas = new ArrayList<>();
        UserLog lastLog = cashierFunc.getLastUserLog();
        lastLog.setUseRate(FlavorUtil.isHSJ());
        // The start time is read before the exit time is written to the database.
        long start = lastLog.getTime_stamp();
        try {
            // When a cashier-entered pay list exists, it is stored together with the exit time.
            if (MyResManager.getInstance().payList != null) {
                cashierFunc.updateExitTime(lastLog, exitTime, MyResManager.getInstance().payList);
            } else {
                cashierFunc.updateExitTime(lastLog, exitTime);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        List<PrintSchemeData> printed = printJiaoBan(false, lastLog, start, exitTime, true);
        datas.addAll(printed);
        return datas;
    }

    /**
     * @param namePrice 会员实际充值金额和赠送金额
     * @param logStart  交班开始时间(登录时间)
     * @param logEnd    交班结束时间(当前时间)
     */
    private void saveCashierBill(double[] namePrice, UserLog lastLog, long logStart, long logEnd,
                                 Map<String, Pair<Integer, Double>> cashierGoodsSaleInfo,
                                 Map<String, PaymentConditions> payMap) {
        CashierFunc cashierFunc = CashierFunc.newInstance();
        // errList is kept so that exactly these records can be deleted after a successful upload.
        List<DeleteErrorData> errList = cashierFunc.selectByTime(logStart, logEnd);
        // 获得异常单数的总金额
        double delErrorSum = 0;
        for (DeleteErrorData deleteErrorData : errList) {
            delErrorSum += deleteErrorData.getReceived_amount();
        }
        // 获得收银员信息
        User user = cashierFunc.getUserInfo(lastLog.getUser_code());
        // An unknown user code ends the method with nothing uploaded or saved.
        if (user == null) {
            LogUtil.E("未查到对应员工");
            return;
        }
        String cshcode = user.getUser_code();
        String cshname = user.getUser_name();
        int cshid = user.getUser_id();
        // 销售
        Pair<Integer, Double> saleMap = cashierGoodsSaleInfo.get("C");
        // 退货
        Pair<Integer, Double> returnMap = cashierGoodsSaleInfo.get("R");
        // 折让
        Pair<Integer, Double> discountMap = cashierGoodsSaleInfo.get("F");
        // 现金
        PaymentConditions paymentCash;
        // A payment type absent from payMap is replaced by an empty PaymentConditions. This lets
        // the getters below read defaults instead of dereferencing null.
        if (payMap.get(PosPayment.getPayCsh()) == null) {
            paymentCash = new PaymentConditions();
        } else {
            paymentCash = payMap.get(PosPayment.getPayCsh());
        }
        // 银行卡
        PaymentConditions paymentCrd;
        if (payMap.get(PosPayment.getPayCrd()) == null) {
            paymentCrd = new PaymentConditions();
        } else {
            paymentCrd = payMap.get(PosPayment.getPayCrd());
        }
        // 会员储值卡
        PaymentConditions paymentIC;
        if (payMap.get(PosPayment.getPayHyqb()) == null) {
            paymentIC = new PaymentConditions();
        } else {
            paymentIC = payMap.get(PosPayment.getPayHyqb());
        }
        // 会员积分
        PaymentConditions paymentScore;
        if (payMap.get(PosPayment.getPayJf()) == null) {
            paymentScore = new PaymentConditions();
        } else {
            paymentScore = payMap.get(PosPayment.getPayJf());
        }
        PaymentConditions paymentOver = payMap.get("09");
        // Both formatters are local because SimpleDateFormat is not thread-safe. Locale.CHINA
        // keeps the digit and date output fixed regardless of device locale.
        SimpleDateFormat YMD = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        SimpleDateFormat standard = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // 交班开始时间
        String begindate = standard.format(logStart);
        // 交班结束时间
        String enddate = standard.format(logEnd);

        Cashdztbl cashdztbl = new Cashdztbl();
        cashdztbl.setIsupload(0);                                  // 上报状态
        cashdztbl.setCshid(cshid);                                  // 收银员id
        cashdztbl.setCshcode(cshcode);                              // 收银员代码
        cashdztbl.setCshname(cshname);                              // 收银员名称
        cashdztbl.setBegindate(begindate);                          // 交班开始时间
        cashdztbl.setEnddate(enddate);                              // 交班结束时间
        cashdztbl.setSalecount(saleMap.first);                    // 销售笔数
        cashdztbl.setSaletotal(saleMap.second);                   // 销售金额
        cashdztbl.setReturncount(returnMap.first);               // 退货笔数
        cashdztbl.setReturntotal(returnMap.second);              // 退货金额
        cashdztbl.setClearcount(0);                                 // 清单笔数
        cashdztbl.setClearcount(0);
        cashdztbl.setDsccount(discountMap.first);                // 折让笔数
        cashdztbl.setDsctotal(discountMap.second);               // 折让金额
        cashdztbl.setLinecount(errList.size());                  // 异常单数
        cashdztbl.setLinetotal(delErrorSum);                     // 异常单总金额
        cashdztbl.setA01(namePrice[0]);                              // 会员充值
        cashdztbl.setA02(namePrice[0]);                               // 会员充值
        cashdztbl.setOtherin(0.0);                                     // 其他入账
        cashdztbl.setB01(0.0);
        cashdztbl.setB02(0.0);
        cashdztbl.setOtherout(0.0);                                    // 其他出账
        cashdztbl.setCashamt(paymentCash.getPaymentMoney());        // 现金金额
        cashdztbl.setCnt(paymentCash.getSaleNum());                 // 现金笔数
        cashdztbl.setIcamt(paymentCrd.getPaymentMoney());            // 银行卡金额
        cashdztbl.setIccnt(paymentCrd.getSaleNum());                 // 银行卡笔数
        cashdztbl.setCzkamt(paymentIC.getPaymentMoney());           // 会员储值卡金额
        cashdztbl.setCzkcnt(paymentIC.getSaleNum());                // 会员储值卡笔数
        if (paymentOver != null) {
            cashdztbl.setOvercnt(paymentOver.getSaleNum());
            // The overpayment amount is oldMoney minus paymentMoney. For example, 50 received and
            // 45 applied records 5. Code "09" is not defaulted above, so a missing entry falls
            // back to zero here.
            cashdztbl.setOveramt(paymentOver.getOldMoney() - paymentOver.getPaymentMoney());
        } else {
            cashdztbl.setOvercnt(0);
            cashdztbl.setOveramt(0.0);
        }
        cashdztbl.setScoreamt(paymentScore.getPaymentMoney());      // 会员积分金额
        cashdztbl.setScorecnt(paymentScore.getSaleNum());           // 会员积分笔数
        cashdztbl.setGwqcnt(0);                                      // 购物券笔数
        cashdztbl.setGwqamt(0.0);
        cashdztbl.setOldgwqamt(0.0);
        cashdztbl.setOtheramt(0.0);
        cashdztbl.setOldotheramt(0.0);
        cashdztbl.setOthercnt(0);
        cashdztbl.setGzcnt(0);
        cashdztbl.setGzamt(0.0);
        cashdztbl.setShift("");
        cashdztbl.setReverseFund(0.0);
        // The business date comes from the shift end. A shift running past midnight is dated by
        // the day it ended.
        cashdztbl.setYWDate(YMD.format(logEnd));                  // 交班结束时间 YMD

        List<Cashdztbloth> paymentList = new ArrayList<>();             //支付信息
        List<Cashercheck> submitList = new ArrayList<>();
        // payList is read once and switches between two modes. When it is present, the submit rows
        // come from its JSON entries and payMap adds only the listed codes below. When it is
        // absent, every payMap entry gets a submit row.
        String payList = MyResManager.getInstance().payList;
        if (payList != null) {
            try {
                JSONArray jsonArray = new JSONArray(payList);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Cashercheck cashercheck = new Cashercheck();
                    cashercheck.setCshid(cshid);      //收银员id
                    cashercheck.setCshcode(cshcode);  //收银员代码
                    cashercheck.setCshname(cshname);  //收银员名称
                    cashercheck.setBegindate(begindate);      //开始时间
                    cashercheck.setEnddate(enddate);          //结束时间
                    cashercheck.setYwdate(YMD.format(logEnd));              //业务时间 YMD
                    cashercheck.setIsupload(0);      //是否上报
                    // pId and content arrive as strings and are parsed here. A non-numeric value
                    // throws NumberFormatException, which the JSONException catch below does not
                    // handle.
                    cashercheck.setPayid(Integer.parseInt(jsonObject.getString("pId"))); //支付方式id
                    cashercheck.setPaycode(jsonObject.getString("pCode")); //支付代码
                    cashercheck.setAmount(Double.parseDouble(jsonObject.getString("content")));    //金额
                    submitList.add(cashercheck);
                }
            } catch (JSONException e) {
                LogUtil.E("json error：" + e.getMessage());
            }
        }

        for (Map.Entry<String, PaymentConditions> per : payMap.entrySet()) {
            String payCode = per.getKey();
            PaymentConditions payInfo = per.getValue();
            if (payList == null) {
                Cashercheck cashercheck = new Cashercheck();
                cashercheck.setCshid(cshid);      //收银员id
                cashercheck.setCshcode(cshcode);  //收银员代码
                cashercheck.setCshname(cshname);  //收银员名称
                cashercheck.setBegindate(begindate);      //开始时间
                cashercheck.setEnddate(enddate);          //结束时间
                cashercheck.setYwdate(YMD.format(logEnd));              //业务时间 YMD
                cashercheck.setIsupload(0);      //是否上报
                cashercheck.setPayid(payInfo.getId()); //支付方式id
                cashercheck.setPaycode(payInfo.getPaymentCode()); //支付代码
                cashercheck.setAmount(payInfo.getPaymentMoney());    //金额
                submitList.add(cashercheck);
                // 支付是否支持找零
                if (PosPayment.isZQ(payCode)) {
                    Cashercheck cashercheckZQ = new Cashercheck();
                    cashercheckZQ.setCshid(cshid);      //收银员id
                    cashercheckZQ.setCshcode(cshcode);  //收银员代码
                    cashercheckZQ.setCshname(cshname);  //收银员名称
                    cashercheckZQ.setBegindate(begindate);      //开始时间
                    cashercheckZQ.setEnddate(enddate);          //结束时间
                    cashercheckZQ.setYwdate(YMD.format(logEnd));              //业务时间 YMD
                    cashercheckZQ.setIsupload(0);      //是否上报
                    cashercheckZQ.setPayid(payInfo.getId()); //支付方式id
                    cashercheckZQ.setPaycode("AA"); //支付代码
                    cashercheckZQ.setAmount(payInfo.getOldMoney() - payInfo.getPaymentMoney());    //找零
                    submitList.add(cashercheckZQ);
                }

            } else {  //否则只上报以下支付方式
                // Only payment codes in this list get submit rows when payList is present. A code
                // outside it still reaches the other-payment record below unless it is cash, card,
                // member wallet or points.
                if ("01".equals(payCode) || "03".equals(payCode) || "0P".equals(payCode) || "05".equals(payCode) ||
                        "06".equals(payCode) || "07".equals(payCode) || "08".equals(payCode) || "10".equals(payCode) ||
                        "0B".equals(payCode) || "0C".equals(payCode) || "0D".equals(payCode) || "0E".equals(payCode) ||
                        "0F".equals(payCode) || "0G".equals(payCode) || "0H".equals(payCode) || "0I".equals(payCode) ||
                        "0J".equals(payCode) || "0L".equals(payCode) || "0N".equals(payCode) || "0K".equals(payCode) ||
                        "0Q".equals(payCode) || "QQ".equals(payCode) || "QN".equals(payCode) || "0R".equals(payCode) ||
                        "0U".equals(payCode) || "0X".equals(payCode) || "X1".equals(payCode) || "X2".equals(payCode) ||
                        "X3".equals(payCode) || "X4".equals(payCode) || "FF".equals(payCode) || "0Y".equals(payCode) ||
                        "09".equals(payCode) || "0M".equals(payCode)) {
                    Cashercheck cashercheck = new Cashercheck();
                    cashercheck.setCshid(cshid);      //收银员id
                    cashercheck.setCshcode(cshcode);  //收银员代码
                    cashercheck.setCshname(cshname);  //收银员名称
                    cashercheck.setBegindate(begindate);      //开始时间
                    cashercheck.setEnddate(enddate);          //结束时间
                    cashercheck.setYwdate(YMD.format(logEnd));              //业务时间 YMD
                    cashercheck.setIsupload(0);      //是否上报
                    cashercheck.setPayid(payInfo.getId()); //支付方式id
                    cashercheck.setPaycode(payInfo.getPaymentCode()); //支付代码
                    cashercheck.setAmount(payInfo.getPaymentMoney());    //金额
                    submitList.add(cashercheck);
                    // 支付是否支持找零
                    if (PosPayment.isZQ(payCode)) {
                        Cashercheck cashercheckZQ = new Cashercheck();
                        cashercheckZQ.setCshid(cshid);      //收银员id
                        cashercheckZQ.setCshcode(cshcode);  //收银员代码
                        cashercheckZQ.setCshname(cshname);  //收银员名称
                        cashercheckZQ.setBegindate(begindate);      //开始时间
                        cashercheckZQ.setEnddate(enddate);          //结束时间
                        cashercheckZQ.setYwdate(YMD.format(logEnd));              //业务时间 YMD
                        cashercheckZQ.setIsupload(0);      //是否上报
                        cashercheckZQ.setPayid(payInfo.getId()); //支付方式id
                        cashercheckZQ.setPaycode("AA"); //支付代码
                        cashercheckZQ.setAmount(payInfo.getOldMoney() - payInfo.getPaymentMoney());    //找零
                        submitList.add(cashercheckZQ);
                    }
                }
            }

            // 现金、银行卡、会员钱包、积分以外的支付方式另行记录
            if (PosPayment.isCash(payCode) || PosPayment.isCrd(payCode) || PosPayment.isHYZF(payCode) || PosPayment.isJF(payCode)) {
                continue;
            }
            LogUtil.D("支付方式：" + payInfo.toString());
            Cashdztbloth anthorPay = new Cashdztbloth();
            anthorPay.setCshid(cshid);      //收银员id
            anthorPay.setCshcode(cshcode);  //收银员代码
            anthorPay.setCshname(cshname);  //收银员名称
            anthorPay.setBegindate(begindate);      //开始时间
            anthorPay.setEnddate(enddate);          //结束时间
            anthorPay.setYwdate(YMD.format(logEnd));              //业务时间 YMD
            anthorPay.setPayid(payInfo.getId());            //支付方式id
            anthorPay.setPaycode(payInfo.getPaymentCode());  //支付代码
            anthorPay.setPaycn(payInfo.getSaleNum());       //支付笔数
            anthorPay.setAmount(payInfo.getPaymentMoney());      //金额
            // The original amount is set to the paid amount as well.
            anthorPay.setOldamount(payInfo.getPaymentMoney());      //原金额
            anthorPay.setIsupload(0);      //是否上报
            paymentList.add(anthorPay);
        }
        try {
            // The upload runs first. If it fails, the shift record, the other-payment rows and the
            // submit rows are all saved locally, each with isupload 0. Only a successful upload
            // deletes the abnormal-order records read at the start. A JSONException from the
            // upload is only logged, so nothing is saved and nothing is deleted.
            if (!UploadUtil.uploadHsjCashbill(cashdztbl, paymentList, submitList)) {  // 上传失败
                // 保存交班数据
                cashierFunc.addCashierbill(cashdztbl);
                // 保存交班支付数据
                if (!paymentList.isEmpty()) {
                    for (Cashdztbloth cashdztbloth : paymentList) {
                        cashierFunc.addCashierPaymentBill(cashdztbloth);
                    }
                }
                // 保存交班提交数据
                if (!submitList.isEmpty()) {
                    for (Cashercheck cashercheck : submitList) {
                        cashierFunc.addCashierSubmitBill(cashercheck);
                    }
                }
            } else {
                cashierFunc.delErrData(errList);
            }
        } catch (JSONException e) {
            LogUtil.E("上传失败：" + e.getMessage());
        }
    }

    /**
     * Builds the handover jobs. controlDetailsBill only gates the HSJ local bill save, and only
     * the old path reads it. fromCashClose decides whether the detail setting applies.
     */
    private List<PrintSchemeData> printJiaoBan(boolean controlDetailsBill, UserLog userLog, long beginTime, long endTime, boolean fromCashClose) {
        // The old path gathers every statistic up front and prints via PrinterScheme. The new path
        // hands everything to reckExchangeCustom after working out only isHideShiShou and retv.
        if (isOldPrinterScheme()) {
            //构建数据
            List<PrintSchemeData> dataList = new ArrayList<>();
            // Stays false whenever enterReceive is non-zero, whatever the local setting says.
            boolean isHideShiShou = false;
            //系统配置未开启实收录入时，按本地设置决定是否隐藏实收金额
            if (BaseUtil.getSystemConfig().getEnterReceive() == 0) {
                isHideShiShou = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "print_shi_shou", 0) == 1;
            }
            String retv = "" + userLog.getRest_money();// 找零金额
            // The rate flag goes into every statistics call on this path. The new path calls the
            // overloads without it.
            boolean geZhuang = userLog.isUseRate();
            //统计销售信息
            Map<String, Pair<Integer, Double>> map = ReportUtil.statisticSale(beginTime, endTime, geZhuang);
            //会员充值信息
            double[] rechargeAndReturnDetail = ReportUtil.statisticMemberStoreJiaoBan(beginTime, endTime);
            // Indexes up to 7 are read, so the array needs at least 8 entries. Index 3 is not
            // logged.
            LogUtil.D("充值金额：" + rechargeAndReturnDetail[0] + ",次卡充值金额：" + rechargeAndReturnDetail[1] + ",赠送金额：" + rechargeAndReturnDetail[2]
                    + ",冲正金额：" + rechargeAndReturnDetail[4] + ",退卡金额：" + rechargeAndReturnDetail[5] + ",冲正赠送：" + rechargeAndReturnDetail[6]
                    + ",退款金额：" + rechargeAndReturnDetail[7]);
            //收款方式信息
            Map<String, PaymentConditions> pConditionsMap = ReportUtil.statisticPaymentSale(beginTime, endTime, geZhuang);
            List<MemRecharge> memRechargeList = ReportUtil.statisticMemberPaymentList(beginTime, endTime);
            //是否打印交班明细
            boolean intentEnterReceive = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "print_exchange_details_bill", true);
            //开启参数"交班时不打印实收金额"，隐藏明细的打印
            if (isHideShiShou) {
                intentEnterReceive = false;
                LogUtil.I("开启“交班时不打印实收金额”参数，所以不打印明细。");
            }
            // This flag is only checked when fromCashClose is true. Outside cash close the details
            // always print when reportTickets > 0.
            LogUtil.I("交班打印明细：" + intentEnterReceive);
            //商品明细
            LinkedHashMap<String, LinkedHashMap<String, List<ReportUtil.GoodsTradeDetail>>> linkedHashMap =
                    ReportUtil.statisticGoodsDetail1(beginTime, endTime, geZhuang);

            if (FlavorUtil.isHSJ()) {
                //保存本地流水账单
                if (!controlDetailsBill) {
                    // Runs before any printer lookup, so the bill is saved even when no printer is
                    // found or no copies are configured.
                    saveCashierBill(rechargeAndReturnDetail, userLog, beginTime, endTime, map, pConditionsMap);
                }
            }
            int rechargeTickets;//对账单打印份数
            int reportTickets;//对账明细打印份数

            // A value of 0 or less for either count means no copies of that part. The defaults of
            // 1 apply only when no checking data exists.
            MenuCheckingData menuCheckingData = BaseUtil.getBillParams().getCd();
            if (menuCheckingData != null) {
                rechargeTickets = menuCheckingData.getPrinter_number();
                reportTickets = menuCheckingData.getPrinter_detial_number();
            } else {
                //默认各打印1份
                rechargeTickets = 1;
                reportTickets = 1;
            }
            List<PrinterScheme> mPrinterSchemes;
            // Self mode reads the reck scheme list, and the filter in the loop below keeps only
            // rows with is_active == 0. Other modes read the check list and keep every row.
            if (MyResManager.getInstance().isSelf()) {
                mPrinterSchemes = cashierFunc.getReckBillScheme();
            } else {
                mPrinterSchemes = cashierFunc.getCheckBillScheme();
            }
            //没有方案按照原来的处理，有的话就按照方案来
            if (mPrinterSchemes.isEmpty()) {
                // With no scheme configured, falls back to createPrinterByScheme(3, null).
                Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> printerPair = createPrinterByScheme(3, null);
                // If no printer is obtained, nothing is queued and the method returns an empty
                // list.
                if (printerPair.first.first != null) {

                    ReportBill reportBill = new ReportBill(beginTime, endTime, retv, menuCheckingData);
                    //控制实收金额显示
                    reportBill.setHideShiShou(isHideShiShou);
                    reportBill.setMemArray(rechargeAndReturnDetail);
                    reportBill.setpMap(pConditionsMap);
                    reportBill.setSaleMap(map);
                    reportBill.setOperatorName(userLog.getUserName());
                    LogUtil.D("username:" + userLog.getUserName());
                    reportBill.setOutSaleInfo(ReportUtil.statisticOutSaleInfo(beginTime, endTime));
                    reportBill.setRechargeList(memRechargeList);
                    reportBill.pageType = printerPair.first.second;

                    ReportDetailBill reportDetailBill = new ReportDetailBill(beginTime, endTime, retv);
                    reportDetailBill.setLinkedHashMap(linkedHashMap);
                    reportDetailBill.setOperatorName(userLog.getUserName());
                    reportDetailBill.pageType = printerPair.first.second;
                    // Worked count: with rechargeTickets = 2, reportTickets = 1 and details
                    // allowed, this yields 3 entries: 2 summaries, then 1 detail.
                    if (rechargeTickets > 0) {
                        // Generated once and reused for every copy. A null result logs once per
                        // copy and queues nothing.
                        List printerDataList = reportBill.generatePrintData();
                        for (int i = 0; i < rechargeTickets; i++) {
                            if (printerDataList == null) {
                                LogUtil.E("账单为空");
                            } else {
                                PrintSchemeData completeData = new PrintSchemeData(0);
                                completeData.setBill(reportBill);
                                completeData.setIPrinterBytePair(printerPair.first);
                                // Each copy gets its own list object, so the queued entries don't
                                // share one list instance.
                                completeData.setPrintDataList(new ArrayList<>(printerDataList));
                                completeData.setPrinter(printerPair.second);
                                dataList.add(completeData);
                            }
                        }
                    }
                    if (reportTickets > 0) {
                        //HSJ 版本不打印明细
                        if (FlavorUtil.isHSJ()) {
                            // On HSJ the details are never printed. The summary copies already
                            // added are returned straight away.
                            return dataList;
                        }
                        // The details get their own createPrinterByScheme result rather than
                        // reusing the summary's printer pair.
                        Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> detailPrinterPair = createPrinterByScheme(3, null);
                        //需要打印明细，或不是交班结算时打印
                        if (intentEnterReceive || !fromCashClose) {
                            List reportDetailData = reportDetailBill.generatePrintData();
                            for (int i = 0; i < reportTickets; i++) {
                                if (reportDetailData == null) {
                                    LogUtil.E("交班对账单详情为空");
                                } else {
                                    PrintSchemeData completeData = new PrintSchemeData(0);
                                    completeData.setBill(reportBill);
                                    completeData.setIPrinterBytePair(detailPrinterPair.first);
                                    completeData.setPrintDataList(new ArrayList<>(reportDetailData));
                                    completeData.setPrinter(detailPrinterPair.second);
                                    dataList.add(completeData);
                                }
                            }
                        }
                    }
                }
            } else {
                for (PrinterScheme scheme : mPrinterSchemes) {
                    // Outside self mode every scheme is used. In self mode only schemes with
                    // is_active == 0 are printed.
                    if ((!MyResManager.getInstance().isSelf() || scheme.getIs_active() == 0)) {
                        int printType = scheme.getPrint_type();
                        String printCode = scheme.getPrint_code();
                        Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> printerPair = createPrinterByScheme(printType, printCode);
                        if (printerPair.first.first != null) {
                            // A new bill per scheme, because pageType depends on that scheme's
                            // printer.
                            ReportBill reportBill = new ReportBill(beginTime, endTime, retv, menuCheckingData);
                            //控制实收金额显示
                            reportBill.setHideShiShou(isHideShiShou);
                            reportBill.setMemArray(rechargeAndReturnDetail);
                            reportBill.setpMap(pConditionsMap);
                            reportBill.setSaleMap(map);
                            reportBill.setOperatorName(userLog.getUserName());
                            LogUtil.D("username:" + userLog.getUserName());
                            reportBill.setOutSaleInfo(ReportUtil.statisticOutSaleInfo(beginTime, endTime));
                            reportBill.setRechargeList(memRechargeList);
                            reportBill.pageType = printerPair.first.second;

                            ReportDetailBill reportDetailBill = new ReportDetailBill(beginTime, endTime, retv);
                            reportDetailBill.setLinkedHashMap(linkedHashMap);
                            reportDetailBill.setOperatorName(userLog.getUserName());
                            reportDetailBill.pageType = printerPair.first.second;
                            if (rechargeTickets > 0) {
                                List printerDataList = reportBill.generatePrintData();
                                for (int i = 0; i < rechargeTickets; i++) {
                                    if (printerDataList == null) {
                                        LogUtil.E("交班对账单为空");
                                    } else {
                                        PrintSchemeData completeData = new PrintSchemeData(0);
                                        completeData.setBill(reportBill);
                                        completeData.setIPrinterBytePair(printerPair.first);
                                        completeData.setPrintDataList(new ArrayList<>(printerDataList));
                                        completeData.setPrinter(printerPair.second);
                                        dataList.add(completeData);
                                    }
                                }
                            }
                            if (reportTickets > 0) {
                                if (FlavorUtil.isHSJ()) {
                                    // Inside the scheme loop this return ends the method after the
                                    // first scheme with a printer, so later schemes get no bill on
                                    // HSJ.
                                    return dataList;
                                }
                                Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> detailPrinterPair = createPrinterByScheme(printType, printCode);
                                //需要打印明细，或不是交班结算时打印
                                if (intentEnterReceive || !fromCashClose) {
                                    List reportDetailData = reportDetailBill.generatePrintData();
                                    for (int i = 0; i < reportTickets; i++) {
                                        if (reportDetailData == null) {
                                            LogUtil.E("交班对账单详情为空");
                                        } else {
                                            PrintSchemeData completeData = new PrintSchemeData(0);
                                            completeData.setBill(reportBill);
                                            completeData.setIPrinterBytePair(detailPrinterPair.first);
                                            completeData.setPrintDataList(new ArrayList<>(reportDetailData));
                                            completeData.setPrinter(detailPrinterPair.second);
                                            dataList.add(completeData);
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
            }
            // Summary and detail entries appear in scheme order, each scheme's summaries before
            // its details.
            return dataList;
        } else {
            //构建数据
            List<PrintSchemeData> dataList = new ArrayList<>();
            boolean isHideShiShou = false;
            //系统配置未开启实收录入时，按本地设置决定是否隐藏实收金额
            if (BaseUtil.getSystemConfig().getEnterReceive() == 0) {
                isHideShiShou = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "print_shi_shou", 0) == 1;
            }
            String retv = "" + userLog.getRest_money();

            // fromCashClose is passed as controlDetails. controlDetailsBill, the HSJ save and the
            // rate flag play no part on this path.
            dataList.addAll(reckExchangeCustom(userLog, beginTime, endTime, retv, fromCashClose, isHideShiShou));
            return dataList;
        }
    }

    /**
     * Builds the custom handover bills for the "exchang_check" schemes. One bill object is made
     * per scheme, and print_num copies are queued for each.
     */
    public List<PrintSchemeData> reckExchangeCustom(UserLog userLog, long beginTime, long endTime, String retv, boolean controlDetails, boolean isHideShiShou) {
        List<PrintSchemeData> dataList = new ArrayList<>();
        //统计销售信息
        Map<String, Pair<Integer, Double>> map = ReportUtil.statisticSale(beginTime, endTime);
        //会员充值信息
        double[] rechargeAndReturnDetail = ReportUtil.statisticMemberStoreJiaoBanNew(beginTime, endTime);
        // This path reads indexes up to 9, so the array needs at least 10 entries.
        LogUtil.D("充值金额：" + rechargeAndReturnDetail[0] + ",次卡充值金额：" + rechargeAndReturnDetail[1] + ",赠送金额：" + rechargeAndReturnDetail[2]
                + ",冲正金额：" + rechargeAndReturnDetail[4] + ",退卡金额：" + rechargeAndReturnDetail[5] + ",冲正赠送：" + rechargeAndReturnDetail[6]
                + ",退款金额：" + rechargeAndReturnDetail[7] + ",充值金额笔数：" + rechargeAndReturnDetail[8]
                + ",冲正金额笔数：" + rechargeAndReturnDetail[9]);
        //收款方式信息
        Map<String, PaymentConditions> pConditionsMap = ReportUtil.statisticPaymentSale(beginTime, endTime);
        List<MemRecharge> memRechargeList = ReportUtil.statisticMemberPaymentList(beginTime, endTime);
        //商品明细
        LinkedHashMap<String, LinkedHashMap<String, List<ReportUtil.GoodsTradeDetail>>> linkedHashMap =
                ReportUtil.statisticGoodsDetail1(beginTime, endTime);
        // The boolean passed to readScheme is fixed at false, here and in the settlement readers
        // below.
        List<BillScheme> billSchemes = CashierFunc.newInstance().readScheme("exchang_check", false);
        // One default layout is read once and shared by every scheme's bill.
        CustomBillPrint normalCustomBillPrint = CashierFunc.newInstance().getNormalCustomBillPrint("exchang_check");
        if (billSchemes != null && !billSchemes.isEmpty()) {
            for (BillScheme scheme : billSchemes) {
                // Schemes with print_num of 0 or less are skipped before any printer is looked up.
                if (scheme.getPrint_num() <= 0) {
                    continue;
                }
                // A new bill per scheme, because the scheme, printer and pageType are set on it.
                ReckExchangeCutomBill customBill = new ReckExchangeCutomBill(beginTime, endTime, retv, normalCustomBillPrint);
                //控制实收金额显示
                customBill.setHideShiShou(isHideShiShou);
                customBill.setUserLogs(userLog);
                customBill.setMemArray(rechargeAndReturnDetail);
                customBill.setpMap(pConditionsMap);
                customBill.setSaleMap(map);
                customBill.setReReck(true);
                customBill.setBillScheme(scheme);
                customBill.setControlDetails(controlDetails);
                customBill.setRechargeList(memRechargeList);
                customBill.setLinkedHashMap(linkedHashMap);
                customBill.setOutSaleInfo(ReportUtil.statisticOutSaleInfo(beginTime, endTime));
                // This overload returns both the Printer entity and the bean. The entity goes to
                // the bill, and the bean goes to the job.
                Pair<Pair<IPrinter, Byte>, Pair<Printer, com.obberia.bean.Printer>> printerPair =
                        createPrinterByScheme(scheme.getType_id(), scheme.getPrinter_id());
                if (printerPair.first.first != null) {
                    customBill.setPrinter(printerPair.second.first);
                    customBill.pageType = printerPair.first.second;
                    customBill.setSpecialLocalPrinter(isSpecialLocalPrinter(printerPair.first.first));
                    // Generated once per scheme. A null result logs once per copy and queues
                    // nothing.
                    List printerDataList = customBill.generatePrintData();
                    for (int i = 0; i < scheme.getPrint_num(); i++) {
                        if (printerDataList == null) {
                            LogUtil.E("自定义账单为空");
                        } else {
                            PrintSchemeData completeData = new PrintSchemeData(0);
                            completeData.setBill(customBill);
                            completeData.setIPrinterBytePair(printerPair.first);
                            completeData.setPrintDataList(new ArrayList<>(printerDataList));
                            completeData.setPrinter(printerPair.second.second);
                            dataList.add(completeData);
                        }
                    }
                }
            }
        }
        return dataList;
    }

    /**
     * Builds the ranking bill for goodsList. A null or empty list returns an empty result before
     * any scheme or printer is read.
     */
    public List<PrintSchemeData> printRankBill(long beginTime, long endTime, List<ReportUtil.GoodsTradeDetail> goodsList) {
        if (isOldPrinterScheme()) {
            List<PrintSchemeData> dataList = new ArrayList<>();
            if (goodsList != null && !goodsList.isEmpty()) {
                List<PrinterScheme> mPrinterSchemes = cashierFunc.getReckBillScheme();
                //没有方案按照原来的处理，有的话就按照方案来
                if (mPrinterSchemes.isEmpty()) {
                    Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> printerPair = createPrinterByScheme(3, null);
                    if (printerPair.first.first != null) {
                        RankBill rankBill = new RankBill(beginTime, endTime, goodsList);
                        rankBill.pageType = printerPair.first.second;
                        PrintSchemeData completeData = new PrintSchemeData(0);
                        completeData.setBill(rankBill);
                        completeData.setIPrinterBytePair(printerPair.first);
                        completeData.setPrintDataList(rankBill.generatePrintData());
                        completeData.setPrinter(printerPair.second);
                        dataList.add(completeData);
                    }
                } else {
                    // Unlike the handover loop, every reck scheme is used here, with no is_active
                    // filter.
                    for (PrinterScheme scheme : mPrinterSchemes) {
                        Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> printerPair =
                                createPrinterByScheme(scheme.getPrint_type(), scheme.getPrint_code());
                        if (printerPair.first.first != null) {
                            RankBill rankBill = new RankBill(beginTime, endTime, goodsList);
                            rankBill.pageType = printerPair.first.second;
                            PrintSchemeData completeData = new PrintSchemeData(0);
                            completeData.setBill(rankBill);
                            completeData.setIPrinterBytePair(printerPair.first);
                            completeData.setPrintDataList(rankBill.generatePrintData());
                            completeData.setPrinter(printerPair.second);
                            dataList.add(completeData);
                        }
                    }
                }
            }
            return dataList;
        }
        List<PrintSchemeData> dataList = new ArrayList<>();
        if (goodsList != null && !goodsList.isEmpty()) {
            List<BillScheme> billSchemes = CashierFunc.newInstance().readScheme("settlement", false);
            if (billSchemes != null && !billSchemes.isEmpty()) {
                //只取第一个方案
                BillScheme scheme = billSchemes.get(0);
                Pair<Pair<IPrinter, Byte>, Pair<Printer, com.obberia.bean.Printer>> printerPair =
                        createPrinterByScheme(scheme.getType_id(), scheme.getPrinter_id());
                if (printerPair.first.first != null) {
                    RankBill rankBill = new RankBill(beginTime, endTime, goodsList);
                    // A paper width of 0 gives pageType 0. Any other width, such as 58, gives 1.
                    // On the old path, pageType comes from the printer pair instead.
                    rankBill.pageType = printerPair.second.first.getPaper_width() == 0 ? (byte) 0 : (byte) 1;
                    PrintSchemeData completeData = new PrintSchemeData(0);
                    completeData.setBill(rankBill);
                    completeData.setIPrinterBytePair(printerPair.first);
                    completeData.setPrintDataList(rankBill.generatePrintData());
                    completeData.setPrinter(printerPair.second.second);
                    dataList.add(completeData);
                }
            }
        }
        return dataList;
    }

    /**
     * Builds the payment summary bill. paymentList is not checked, so a bill is built even when
     * the list is null or empty.
     */
    public List<PrintSchemeData> printPaymentBill(long beginTime, long endTime, List<PaymentConditions> paymentList) {
        if (isOldPrinterScheme()) {
            List<PrintSchemeData> dataList = new ArrayList<>();
            List<PrinterScheme> mPrinterSchemes = cashierFunc.getReckBillScheme();
            //没有方案按照原来的处理，有的话就按照方案来
            if (mPrinterSchemes.isEmpty()) {
                Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> printerPair = createPrinterByScheme(3, null);
                if (printerPair.first.first != null) {
                    PaymentBill paymentBill = new PaymentBill(beginTime, endTime, paymentList);
                    paymentBill.pageType = printerPair.first.second;
                    PrintSchemeData completeData = new PrintSchemeData(0);
                    completeData.setBill(paymentBill);
                    completeData.setIPrinterBytePair(printerPair.first);
                    completeData.setPrintDataList(paymentBill.generatePrintData());
                    completeData.setPrinter(printerPair.second);
                    dataList.add(completeData);
                }
            } else {
                // One job per reck scheme that yields a printer, and none when no printer is
                // found.
                for (PrinterScheme scheme : mPrinterSchemes) {
                    Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> printerPair =
                            createPrinterByScheme(scheme.getPrint_type(), scheme.getPrint_code());
                    if (printerPair.first.first != null) {
                        PaymentBill paymentBill = new PaymentBill(beginTime, endTime, paymentList);
                        paymentBill.pageType = printerPair.first.second;
                        PrintSchemeData completeData = new PrintSchemeData(0);
                        completeData.setBill(paymentBill);
                        completeData.setIPrinterBytePair(printerPair.first);
                        completeData.setPrintDataList(paymentBill.generatePrintData());
                        completeData.setPrinter(printerPair.second);
                        dataList.add(completeData);
                    }
                }
            }
            return dataList;
        }
        List<PrintSchemeData> dataList = new ArrayList<>();
        List<BillScheme> billSchemes = CashierFunc.newInstance().readScheme("settlement", false);
        if (billSchemes != null && !billSchemes.isEmpty()) {
            //只取第一个方案
            BillScheme scheme = billSchemes.get(0);
            Pair<Pair<IPrinter, Byte>, Pair<Printer, com.obberia.bean.Printer>> printerPair =
                    createPrinterByScheme(scheme.getType_id(), scheme.getPrinter_id());
            if (printerPair.first.first != null) {
                PaymentBill paymentBill = new PaymentBill(beginTime, endTime, paymentList);
                // Same width rule as the ranking bill: 0 gives pageType 0, and any other width
                // gives 1.
                paymentBill.pageType = printerPair.second.first.getPaper_width() == 0 ? (byte) 0 : (byte) 1;
                PrintSchemeData completeData = new PrintSchemeData(0);
                completeData.setBill(paymentBill);
                completeData.setIPrinterBytePair(printerPair.first);
                completeData.setPrintDataList(paymentBill.generatePrintData());
                completeData.setPrinter(printerPair.second.second);
                dataList.add(completeData);
            }
        }
        return dataList;
    }

    /**
     * Builds the pending-order bill from message. It uses the same scheme choice as the payment
     * bill: every reck scheme on the old path, and the first settlement scheme on the new one.
     */
    public List<PrintSchemeData> printPaymentGuaDan(HaveChooseCashingMessage message) {
        if (isOldPrinterScheme()) {
            List<PrintSchemeData> dataList = new ArrayList<>();
            List<PrinterScheme> mPrinterSchemes = cashierFunc.getReckBillScheme();
            //没有方案按照原来的处理，有的话就按照方案来
            if (mPrinterSchemes.isEmpty()) {
                Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> printerPair = createPrinterByScheme(3, null);
                if (printerPair.first.first != null) {
                    EntryOrdersBill entryOrdersBill = new EntryOrdersBill(message);
                    entryOrdersBill.pageType = printerPair.first.second;
                    PrintSchemeData completeData = new PrintSchemeData(0);
                    completeData.setBill(entryOrdersBill);
                    completeData.setIPrinterBytePair(printerPair.first);
                    completeData.setPrintDataList(entryOrdersBill.generatePrintData());
                    completeData.setPrinter(printerPair.second);
                    dataList.add(completeData);
                }
            } else {
                for (PrinterScheme scheme : mPrinterSchemes) {
                    Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> printerPair =
                            createPrinterByScheme(scheme.getPrint_type(), scheme.getPrint_code());
                    if (printerPair.first.first != null) {
                        EntryOrdersBill entryOrdersBill = new EntryOrdersBill(message);
                        entryOrdersBill.pageType = printerPair.first.second;
                        PrintSchemeData completeData = new PrintSchemeData(0);
                        completeData.setBill(entryOrdersBill);
                        completeData.setIPrinterBytePair(printerPair.first);
                        completeData.setPrintDataList(entryOrdersBill.generatePrintData());
                        completeData.setPrinter(printerPair.second);
                        dataList.add(completeData);
                    }
                }
            }
            return dataList;
        }
        List<PrintSchemeData> dataList = new ArrayList<>();
        List<BillScheme> billSchemes = CashierFunc.newInstance().readScheme("settlement", false);
        if (billSchemes != null && !billSchemes.isEmpty()) {
            //只取第一个方案
            BillScheme scheme = billSchemes.get(0);
            Pair<Pair<IPrinter, Byte>, Pair<Printer, com.obberia.bean.Printer>> printerPair =
                    createPrinterByScheme(scheme.getType_id(), scheme.getPrinter_id());
            if (printerPair.first.first != null) {
                EntryOrdersBill entryOrdersBill = new EntryOrdersBill(message);
                // Same width rule: a paper width of 0 gives pageType 0, and any other width gives 1.
                entryOrdersBill.pageType = printerPair.second.first.getPaper_width() == 0 ? (byte) 0 : (byte) 1;
                PrintSchemeData completeData = new PrintSchemeData(0);
                completeData.setBill(entryOrdersBill);
                completeData.setIPrinterBytePair(printerPair.first);
                completeData.setPrintDataList(entryOrdersBill.generatePrintData());
                completeData.setPrinter(printerPair.second.second);
                dataList.add(completeData);
            }
        }
        return dataList;
    }

	/**
	 * Builds StoreCposBill entries for each resolved printer. payment must be non-null whenever a
	 * bill is built, since its id is read for every entry. The remaining arguments are handed to
	 * the bill unchanged.
	 */
	public List<PrintSchemeData> printMemberStored(boolean flag, Payment payment, Membership membership, String order,
			String stored, String given, String balance, MemberStoreInfo info) {
		List<PrintSchemeData> printData = new ArrayList<>();
		if( isOldPrinterScheme() ){
			MenuStateData menuStateData = BaseUtil.getBillParams().getRp();
			// A configured print count of 0 suppresses the receipt entirely and an empty list is
			// returned. A null MenuStateData does not block printing; it just skips this check.
			if( menuStateData!=null && menuStateData.getPrinter_number()==0 ){
				LogUtil.I("结账单数量为0");
				return printData;
			}
			List<PrinterScheme> schemeList = cashierFunc.getReckBillScheme();
			// getReckBillScheme must return a list rather than null, because isEmpty is called on
			// it without a check.
			if( schemeList.isEmpty() ){
				// no scheme configured: fall back to the default reckoning printer
				Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> printerByteEntry = createPrinterByScheme(3, null);
				// A scheme that resolves to no IPrinter is dropped without any log. The result can
				// therefore be empty even when schemes or a default printer exist.
				if( printerByteEntry.first.first!=null ){
					StoreCposBill storeCposBill = new StoreCposBill(flag, payment.getId(), membership, order, stored, given, balance);
					storeCposBill.setInfo(info);
					storeCposBill.pageType = printerByteEntry.first.second;
					storeCposBill.setWide(printerByteEntry.first.second.byteValue());
					// The page type and width are assigned before generatePrintData runs. Keep
					// that order so the print data is generated from a fully configured bill.
					PrintSchemeData printSchemeData = new PrintSchemeData(0);
					printSchemeData.setBill(storeCposBill);
					printSchemeData.setIPrinterBytePair(printerByteEntry.first);
					printSchemeData.setPrintDataList(storeCposBill.generatePrintData());
					printSchemeData.setPrinter(printerByteEntry.second);
					printData.add(printSchemeData);
				}
			}else{
				// Each scheme gets its own bill instance, because page type and width are set per
				// printer. Reusing one bill across iterations would let a later printer's settings
				// overwrite an earlier entry's.
				for (PrinterScheme printerScheme : schemeList) {
					// A scheme whose stored-value flag equals 1 is logged and skipped. Only
					// printMemberStored and printChongZheng apply this filter; the integral,
					// once-card and return receipts print on every reckoning scheme.
					if(printerScheme.getIs_active_stored_value()==1){
						LogUtil.I("会员储值 "+printerScheme.getScheme_name()+" id: " +printerScheme.getId() +" 未开启");
						continue;
					}
					Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> printerByteEntry = createPrinterByScheme(printerScheme.getPrint_type(), printerScheme.getPrint_code());
					if( printerByteEntry.first.first!=null ){
						StoreCposBill storeCposBill = new StoreCposBill(flag, payment.getId(), membership, order, stored, given, balance);
						storeCposBill.setInfo(info);
						storeCposBill.pageType = printerByteEntry.first.second;
						storeCposBill.setWide(printerByteEntry.first.second.byteValue());
						PrintSchemeData printSchemeData = new PrintSchemeData(0);
						printSchemeData.setBill(storeCposBill);
						printSchemeData.setIPrinterBytePair(printerByteEntry.first);
						printSchemeData.setPrintDataList(storeCposBill.generatePrintData());
						printSchemeData.setPrinter(printerByteEntry.second);
						printData.add(printSchemeData);
					}
				}
			}
		}else{
			// The newer configuration reads settlement schemes and uses only the first one. A null
			// or empty list yields an empty result, with no fallback printer.
			List<BillScheme> schemeList = CashierFunc.newInstance().readScheme("settlement", false);
			if (schemeList!=null && !schemeList.isEmpty()){
				// Any further settlement schemes after the first are ignored.
				BillScheme billScheme = schemeList.get(0);
				Pair<Pair<IPrinter, Byte>, Pair<Printer, com.obberia.bean.Printer>> printerByteEntry = createPrinterByScheme(billScheme.getType_id(), billScheme.getPrinter_id());
				if( printerByteEntry.first.first!=null ){
					StoreCposBill storeCposBill = new StoreCposBill(flag, payment.getId(), membership, order, stored, given, balance);
					storeCposBill.setInfo(info);
					// Page type comes from the printer entity's paper width. A width of 0 gives page
					// type 0, and any other width gives 1, so a width of 2 still yields 1. The wide
					// value on the next line is taken from the byte in the resolved printer pair, not
					// from this width.
					storeCposBill.pageType = printerByteEntry.second.first.getPaper_width()==0?(byte) 0:(byte)1;
					storeCposBill.setWide(printerByteEntry.first.second.byteValue());
					PrintSchemeData printSchemeData = new PrintSchemeData(0);
					printSchemeData.setBill(storeCposBill);
					printSchemeData.setIPrinterBytePair(printerByteEntry.first);
					printSchemeData.setPrintDataList(storeCposBill.generatePrintData());
					printSchemeData.setPrinter(printerByteEntry.second.second);
					printData.add(printSchemeData);
				}
			}
		}

		return printData;
	}

	/**
	 * Uses the same printer selection as printMemberStored, including the stored-value filter.
	 * ChongZhengBill only receives a page type; no wide value is set on it. payment must be
	 * non-null whenever a bill is built.
	 */
	public List<PrintSchemeData> printChongZheng(Payment payment,MemStatisticBean memStatisticBean) {
		List<PrintSchemeData> printData = new ArrayList<>();
		if( isOldPrinterScheme() ){
			MenuStateData menuStateData = BaseUtil.getBillParams().getRp();
			if( menuStateData!=null && menuStateData.getPrinter_number()==0 ){
				LogUtil.I("结账单数量为0");
				return printData;
			}
			List<PrinterScheme> schemeList = cashierFunc.getReckBillScheme();
			if( schemeList.isEmpty() ){
				Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> printerByteEntry = createPrinterByScheme(3, null);
				if( printerByteEntry.first.first!=null ){
					ChongZhengBill storeCposBill = new ChongZhengBill(payment.getId(), memStatisticBean);
					storeCposBill.pageType = printerByteEntry.first.second;
					PrintSchemeData printSchemeData = new PrintSchemeData(0);
					printSchemeData.setBill(storeCposBill);
					printSchemeData.setIPrinterBytePair(printerByteEntry.first);
					printSchemeData.setPrintDataList(storeCposBill.generatePrintData());
					printSchemeData.setPrinter(printerByteEntry.second);
					printData.add(printSchemeData);
				}
			}else{
				for (PrinterScheme printerScheme : schemeList) {
					if(printerScheme.getIs_active_stored_value()==1){
						LogUtil.I("会员储值 "+printerScheme.getScheme_name()+" id: " +printerScheme.getId() +" 未开启");
						continue;
					}
					Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> printerByteEntry = createPrinterByScheme(printerScheme.getPrint_type(), printerScheme.getPrint_code());
					if( printerByteEntry.first.first!=null ){
						ChongZhengBill storeCposBill = new ChongZhengBill(payment.getId(), memStatisticBean);
						storeCposBill.pageType = printerByteEntry.first.second;
						PrintSchemeData printSchemeData = new PrintSchemeData(0);
						printSchemeData.setBill(storeCposBill);
						printSchemeData.setIPrinterBytePair(printerByteEntry.first);
						printSchemeData.setPrintDataList(storeCposBill.generatePrintData());
						printSchemeData.setPrinter(printerByteEntry.second);
						printData.add(printSchemeData);
					}
				}

			}
		}else{
			List<BillScheme> schemeList = CashierFunc.newInstance().readScheme("settlement", false);
			if (schemeList!=null && !schemeList.isEmpty()){
				BillScheme billScheme = schemeList.get(0);
				Pair<Pair<IPrinter, Byte>, Pair<Printer, com.obberia.bean.Printer>> printerByteEntry = createPrinterByScheme(billScheme.getType_id(), billScheme.getPrinter_id());
				if (printerByteEntry.first.first == null) return printData;
				ChongZhengBill storeCposBill = new ChongZhengBill(payment.getId(), memStatisticBean);
				storeCposBill.pageType = printerByteEntry.second.first.getPaper_width()==0?(byte) 0:(byte)1;
				PrintSchemeData printSchemeData = new PrintSchemeData(0);
				printSchemeData.setBill(storeCposBill);
				printSchemeData.setIPrinterBytePair(printerByteEntry.first);
				printSchemeData.setPrintDataList(storeCposBill.generatePrintData());
				printSchemeData.setPrinter(printerByteEntry.second.second);
				printData.add(printSchemeData);
			}
		}

		return printData;
	}

	/**
	 * Every reckoning scheme is used here, with no stored-value filter. All arguments are passed
	 * to IntegralBill as given, and form is not range-checked.
	 */
	public List<PrintSchemeData> printIntegral(String order, int form, String consume,
	                             String user, String settlement, String times,
	                             String orderint) {
		List<PrintSchemeData> printData = new ArrayList<>();
		if( isOldPrinterScheme() ){
			MenuStateData menuStateData = BaseUtil.getBillParams().getRp();
			if( menuStateData!=null && menuStateData.getPrinter_number()==0 ){
				LogUtil.I("结账单数量为0");
				return printData;
			}
			List<PrinterScheme> schemeList = cashierFunc.getReckBillScheme();
			if( schemeList.isEmpty() ){
				Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> printerByteEntry = createPrinterByScheme(3, null);
				if( printerByteEntry.first.first!=null ){
					IntegralBill bill = new IntegralBill(order, form, consume, user, settlement, times, orderint);
					bill.pageType = printerByteEntry.first.second;
					bill.setWide(printerByteEntry.first.second.byteValue());
					PrintSchemeData printSchemeData = new PrintSchemeData(0);
					printSchemeData.setBill(bill);
					printSchemeData.setIPrinterBytePair(printerByteEntry.first);
					printSchemeData.setPrintDataList(bill.generatePrintData());
					printSchemeData.setPrinter(printerByteEntry.second);
					printData.add(printSchemeData);
				}
			}else{
				for (PrinterScheme printerScheme : schemeList) {
					Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> printerByteEntry = createPrinterByScheme(printerScheme.getPrint_type(), printerScheme.getPrint_code());
					if( printerByteEntry.first.first!=null ){
						IntegralBill bill = new IntegralBill(order, form, consume, user, settlement, times, orderint);
						bill.pageType = printerByteEntry.first.second;
						bill.setWide(printerByteEntry.first.second.byteValue());
						PrintSchemeData printSchemeData = new PrintSchemeData(0);
						printSchemeData.setBill(bill);
						printSchemeData.setIPrinterBytePair(printerByteEntry.first);
						printSchemeData.setPrintDataList(bill.generatePrintData());
						printSchemeData.setPrinter(printerByteEntry.second);
						printData.add(printSchemeData);
					}
				}
			}
		}else{
			List<BillScheme> schemeList = CashierFunc.newInstance().readScheme("settlement", false);
			if (schemeList!=null && !schemeList.isEmpty()){
				BillScheme billScheme = schemeList.get(0);
				Pair<Pair<IPrinter, Byte>, Pair<Printer, com.obberia.bean.Printer>> printerByteEntry = createPrinterByScheme(billScheme.getType_id(), billScheme.getPrinter_id());
				// In this settlement path an entry is added only when an IPrinter was resolved. A
				// missing printer leaves the list empty.
				if( printerByteEntry.first.first!=null ){
					IntegralBill bill = new IntegralBill(order, form, consume, user, settlement, times, orderint);
					bill.pageType = printerByteEntry.second.first.getPaper_width()==0?(byte) 0:(byte)1;
					bill.setWide(printerByteEntry.first.second.byteValue());
					PrintSchemeData printSchemeData = new PrintSchemeData(0);
					printSchemeData.setBill(bill);
					printSchemeData.setIPrinterBytePair(printerByteEntry.first);
					printSchemeData.setPrintDataList(bill.generatePrintData());
					printSchemeData.setPrinter(printerByteEntry.second.second);
					printData.add(printSchemeData);
				}
			}
		}
		return printData;
	}

	/**
	 * Follows the same printer selection as printIntegral. user and settlement are handed to
	 * BuyOnceCardBill as given, without a null check here.
	 */
	public List<PrintSchemeData> printOnceCard(String order, String card, String activity,
			String keep, Membership user, Payment settlement) {
		List<PrintSchemeData> printData = new ArrayList<>();
		if( isOldPrinterScheme() ){
			MenuStateData menuStateData = BaseUtil.getBillParams().getRp();
			if( menuStateData!=null && menuStateData.getPrinter_number()==0 ){
				LogUtil.I("结账单数量为0");
				return printData;
			}
			List<PrinterScheme> schemeList = cashierFunc.getReckBillScheme();
			if( schemeList.isEmpty() ){
				Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> printerByteEntry = createPrinterByScheme(3, null);
				if( printerByteEntry.first.first!=null ){
					BuyOnceCardBill bill = new BuyOnceCardBill(order, card, activity,keep, user, settlement);
					bill.pageType = printerByteEntry.first.second;
					bill.setWide(printerByteEntry.first.second.byteValue());
					PrintSchemeData printSchemeData = new PrintSchemeData(0);
					printSchemeData.setBill(bill);
					printSchemeData.setIPrinterBytePair(printerByteEntry.first);
					printSchemeData.setPrintDataList(bill.generatePrintData());
					printSchemeData.setPrinter(printerByteEntry.second);
					printData.add(printSchemeData);
				}
			}else{
				for (PrinterScheme printerScheme : schemeList) {
					Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> printerByteEntry = createPrinterByScheme(printerScheme.getPrint_type(), printerScheme.getPrint_code());
					if( printerByteEntry.first.first!=null ){
						BuyOnceCardBill bill = new BuyOnceCardBill(order, card, activity,keep, user, settlement);
						bill.pageType = printerByteEntry.first.second;
						bill.setWide(printerByteEntry.first.second.byteValue());
						PrintSchemeData printSchemeData = new PrintSchemeData(0);
						printSchemeData.setBill(bill);
						printSchemeData.setIPrinterBytePair(printerByteEntry.first);
						printSchemeData.setPrintDataList(bill.generatePrintData());
						printSchemeData.setPrinter(printerByteEntry.second);
						printData.add(printSchemeData);
					}
				}
			}
		}else{
			List<BillScheme> schemeList = CashierFunc.newInstance().readScheme("settlement", false);
			if (schemeList!=null && !schemeList.isEmpty()){
				BillScheme billScheme = schemeList.get(0);
				Pair<Pair<IPrinter, Byte>, Pair<Printer, com.obberia.bean.Printer>> printerByteEntry = createPrinterByScheme(billScheme.getType_id(), billScheme.getPrinter_id());
				if (printerByteEntry.first.first == null) return printData;
				BuyOnceCardBill bill = new BuyOnceCardBill(order, card, activity,keep, user, settlement);
				bill.pageType = printerByteEntry.second.first.getPaper_width()==0?(byte) 0:(byte)1;
				bill.setWide(printerByteEntry.first.second.byteValue());
				PrintSchemeData printSchemeData = new PrintSchemeData(0);
				printSchemeData.setBill(bill);
				printSchemeData.setIPrinterBytePair(printerByteEntry.first);
				printSchemeData.setPrintDataList(bill.generatePrintData());
				printSchemeData.setPrinter(printerByteEntry.second.second);
				printData.add(printSchemeData);
			}
		}
		return printData;
	}

	public List<PrintSchemeData> printReturnCard(String order, String vipno, String vipname,
			String viptype, String balance, String pay, String name) {
		List<PrintSchemeData> printData = new ArrayList<>();
		if( isOldPrinterScheme() ){
			MenuStateData menuStateData = BaseUtil.getBillParams().getRp();
			if( menuStateData!=null && menuStateData.getPrinter_number()==0 ){
				LogUtil.I("结账单数量为0");
				return printData;
			}
			List<PrinterScheme> schemeList = cashierFunc.getReckBillScheme();
			if( schemeList.isEmpty() ){
				Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> printerByteEntry = createPrinterByScheme(3, null);
				if( printerByteEntry.first.first!=null ){
					// The false flag separates this receipt from printReturnMoney. That method
					// builds the same ReturnCardBill type with true and an extra opuser argument.
					ReturnCardBill bill = new ReturnCardBill(false, order, vipno, vipname, viptype, balance, pay, name);
					bill.pageType = printerByteEntry.first.second;
					bill.setWide(printerByteEntry.first.second.byteValue());
					PrintSchemeData printSchemeData = new PrintSchemeData(0);
					printSchemeData.setBill(bill);
					printSchemeData.setIPrinterBytePair(printerByteEntry.first);
					printSchemeData.setPrintDataList(bill.generatePrintData());
					printSchemeData.setPrinter(printerByteEntry.second);
					printData.add(printSchemeData);
				}
			}else{
				for (PrinterScheme printerScheme : schemeList) {
					Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> printerByteEntry = createPrinterByScheme(printerScheme.getPrint_type(), printerScheme.getPrint_code());
					if( printerByteEntry.first.first!=null ){
						ReturnCardBill bill = new ReturnCardBill(false, order, vipno, vipname, viptype, balance, pay, name);
						bill.pageType = printerByteEntry.first.second;
						bill.setWide(printerByteEntry.first.second.byteValue());
						PrintSchemeData printSchemeData = new PrintSchemeData(0);
						printSchemeData.setBill(bill);
						printSchemeData.setIPrinterBytePair(printerByteEntry.first);
						printSchemeData.setPrintDataList(bill.generatePrintData());
						printSchemeData.setPrinter(printerByteEntry.second);
						printData.add(printSchemeData);
					}
				}
			}
		}else{
			List<BillScheme> schemeList = CashierFunc.newInstance().readScheme("settlement", false);
			if (schemeList!=null && !schemeList.isEmpty()){
				BillScheme billScheme = schemeList.get(0);
				Pair<Pair<IPrinter, Byte>, Pair<Printer, com.obberia.bean.Printer>> printerByteEntry = createPrinterByScheme(billScheme.getType_id(), billScheme.getPrinter_id());
				if( printerByteEntry.first.first!=null ){
					ReturnCardBill bill = new ReturnCardBill(false, order, vipno, vipname, viptype, balance, pay, name);
					bill.pageType = printerByteEntry.second.first.getPaper_width()==0?(byte) 0:(byte)1;
					// Unlike the new-scheme paths of the other receipts, the wide value here is
					// taken directly from the printer entity's paper width rather than from the
					// byte in the resolved printer pair.
					bill.setWide(printerByteEntry.second.first.getPaper_width());
					PrintSchemeData printSchemeData = new PrintSchemeData(0);
					printSchemeData.setBill(bill);
					printSchemeData.setIPrinterBytePair(printerByteEntry.first);
					printSchemeData.setPrintDataList(bill.generatePrintData());
					printSchemeData.setPrinter(printerByteEntry.second.second);
					printData.add(printSchemeData);
				}
			}
		}
		return printData;
	}

	/**
	 * Shares printReturnCard's printer selection and settlement path, including taking the wide
	 * value directly from the paper width.
	 */
	public List<PrintSchemeData> printReturnMoney(String order, String vipno,
			String vipname, String viptype, String balance, String pay,
			String name,String opuser) {
		List<PrintSchemeData> printData = new ArrayList<>();
		if( isOldPrinterScheme() ){
			MenuStateData menuStateData = BaseUtil.getBillParams().getRp();
			if( menuStateData!=null && menuStateData.getPrinter_number()==0 ){
				LogUtil.I("结账单数量为0");
				return printData;
			}
			List<PrinterScheme> schemeList = cashierFunc.getReckBillScheme();
			if( schemeList.isEmpty() ){
				Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> printerByteEntry = createPrinterByScheme(3, null);
				if( printerByteEntry.first.first!=null ){
					// The true flag and the opuser argument are what distinguish this bill from
					// the one built by printReturnCard.
					ReturnCardBill bill = new ReturnCardBill(true, order, vipno, vipname, viptype, balance, pay, name,opuser);
					bill.pageType = printerByteEntry.first.second;
					bill.setWide(printerByteEntry.first.second.byteValue());
					PrintSchemeData printSchemeData = new PrintSchemeData(0);
					printSchemeData.setBill(bill);
					printSchemeData.setIPrinterBytePair(printerByteEntry.first);
					printSchemeData.setPrintDataList(bill.generatePrintData());
					printSchemeData.setPrinter(printerByteEntry.second);
					printData.add(printSchemeData);
				}
			}else{
				for (PrinterScheme printerScheme : schemeList) {
					Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> printerByteEntry = createPrinterByScheme(printerScheme.getPrint_type(), printerScheme.getPrint_code());
					if( printerByteEntry.first.first!=null ){
						ReturnCardBill bill = new ReturnCardBill(true, order, vipno, vipname, viptype, balance, pay, name,opuser);
						bill.pageType = printerByteEntry.first.second;
						bill.setWide(printerByteEntry.first.second.byteValue());
						PrintSchemeData printSchemeData = new PrintSchemeData(0);
						printSchemeData.setBill(bill);
						printSchemeData.setIPrinterBytePair(printerByteEntry.first);
						printSchemeData.setPrintDataList(bill.generatePrintData());
						printSchemeData.setPrinter(printerByteEntry.second);
						printData.add(printSchemeData);
					}
				}
			}
		}else{
			List<BillScheme> schemeList = CashierFunc.newInstance().readScheme("settlement", false);
			if (schemeList!=null && !schemeList.isEmpty()){
				BillScheme billScheme = schemeList.get(0);
				Pair<Pair<IPrinter, Byte>, Pair<Printer, com.obberia.bean.Printer>> printerByteEntry = createPrinterByScheme(billScheme.getType_id(), billScheme.getPrinter_id());
				if( printerByteEntry.first.first!=null ){
					ReturnCardBill bill = new ReturnCardBill(true, order, vipno, vipname, viptype, balance, pay, name,opuser);
					bill.pageType = printerByteEntry.second.first.getPaper_width()==0?(byte) 0:(byte)1;
					bill.setWide(printerByteEntry.second.first.getPaper_width());
					PrintSchemeData printSchemeData = new PrintSchemeData(0);
					printSchemeData.setBill(bill);
					printSchemeData.setIPrinterBytePair(printerByteEntry.first);
					printSchemeData.setPrintDataList(bill.generatePrintData());
					printSchemeData.setPrinter(printerByteEntry.second.second);
					printData.add(printSchemeData);
				}
			}
		}
		return printData;
	}

    /**
     * 重新补打结账单
     * @param cc                    点餐信息
     * @param menuState             状态数据
     * @return List of PrintSchemeData
     */
    public List<PrintSchemeData> rePrintReck(HaveChooseCashingMessage cc, MenuStateData menuState){
        List<PrintSchemeData> result=new ArrayList<>();
        // A zero print count returns an empty list. A null menuState does not block reprinting.
        if(menuState!=null&&menuState.getPrinter_number()==0){
            LogUtil.I("结账单数量为0");
            return result;
        }

        List<PrinterScheme> list=cashierFunc.getReckBillScheme();

        // With no checkout scheme, a default ticket is built for printer type 3 with no print
        // code.
        if(list.isEmpty()){//无打印方式，使用默认生成账单
            Pair<Pair<IPrinter,Byte>,com.obberia.bean.Printer> printerPair= createPrinterByScheme(3,null);
            Reckoning reckoning=new Reckoning(cc,menuState);
            reckoning.setReReck(true);
            // A positive table_id marks a hung table order, so the receipt is built in
            // after-settlement mode.
            reckoning.setAfterMode(cc.getTable_id()>0);
            reckoning.printerType=3;
            // Nothing is added when no IPrinter comes back for the scheme.
            if(printerPair.first.first !=null) {
                reckoning.pageType=printerPair.first.second;
                PrintSchemeData schemeData = new PrintSchemeData(0);
                schemeData.setBill(reckoning);
                schemeData.setIPrinterBytePair(printerPair.first);
                schemeData.setPrintDataList(reckoning.generatePrintData());
                schemeData.setPrinter(printerPair.second);
                result.add(schemeData);
            }
        }else{
            for(PrinterScheme printerScheme:list){
                // Schemes with is_active equal to 1 produce no ticket here.
                if(printerScheme.getIs_active()==1){
                    continue;
                }
                int printType=printerScheme.getPrint_type();

                // Each scheme gets its own Reckoning, because pageType and printerType depend on
                // the scheme's printer.
                Reckoning reckoning=new Reckoning(cc,menuState);
                reckoning.setReReck(true);
                reckoning.setAfterMode(cc.getTable_id()>0);
                reckoning.printerType=printType;
                Pair<Pair<IPrinter,Byte>,com.obberia.bean.Printer> printerPair= createPrinterByScheme(printType,printerScheme.getPrint_code());
                if(printerPair.first.first !=null) {
                    reckoning.pageType = printerPair.first.second;
                    PrintSchemeData schemeData = new PrintSchemeData(0);
                    schemeData.setBill(reckoning);
                    schemeData.setIPrinterBytePair(printerPair.first);
                    schemeData.setPrintDataList(reckoning.generatePrintData());
                    schemeData.setPrinter(printerPair.second);
                    result.add(schemeData);
                }
            }
        }

        return result;
    }

    /**
     *全部都已落单
     */
    private boolean isAllGoodsLuoDan(HaveChooseCashingMessage chooseCashingMessage){
        List<HaveChooseItem> list= chooseCashingMessage.getHaveChooseItems();

        // A hung order in retreat mode always counts as not fully placed, so its kitchen ticket is
        // still produced.
        if(chooseCashingMessage.getTable_id()>0){//挂单退菜模式
            if(chooseCashingMessage.getRetreatMode()==1){
                return false;
            }
        }

        // In qiCai mode, any item with status 4 makes the result false. Otherwise every item must
        // pass BaseUtil.isLuo. An empty item list returns true.
        boolean isQiCai= chooseCashingMessage.getTableInfo().isQiCai();
        boolean result=true;
        for(HaveChooseItem item:list){
            if(isQiCai){
                if(item.getGoodsStatus()==4){
                    result=false;
                    break;
                }
            }else{
                if(!BaseUtil.isLuo(item.getGoodsStatus())){
                    result=false;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 补打厨打
     * @param isPrintAll    是否打印所有
     * @param cc            点餐信息
     * @param mksd          厨打信息
     * @return List ofPrintSchemeData
     */
    public List<PrintSchemeData> rePrintKitchen(boolean isPrintAll, HaveChooseCashingMessage cc, MenuKitchenData mksd){
        List<PrintSchemeData> result=new ArrayList<>();

        // For a hung order that is not in qiCai mode, a non-forced reprint is skipped when every
        // item is already placed.
        if(!isPrintAll&&cc.getTable_id()>0&&!cc.getTableInfo().isQiCai()&&isAllGoodsLuoDan(cc)){//后结挂单
            LogUtil.I("后结商品未变化不打印");
            return result;
        }

        // The mode flag is true when moudel or appMode equals 1.
        List<PrintSchemeData> reckKitchen=reckCustomKitchen(false,MyResManager.getInstance().moudel==1||
                MyResManager.getInstance().appMode==1,cc,1);
        result.addAll(reckKitchen);
        return result;
    }

    /**
     * 按厨打方案生成桌台单据
     * @param billCode          单号
     * @param tableId           台位Id
     * @param tableCode         台位编码
     * @return List of PrintSchemeData
     */
    public List<PrintSchemeData> tableBillWithKit(String billCode,  String tableId, String tableCode){
        List<PrintSchemeData> result=new ArrayList<>();
        CashierFunc cashierFunc= CashierFunc.newInstance();
        // Only the first produce scheme is used for the table bill.
        List<BillScheme> list=cashierFunc.readScheme("produce",false);
        if(list==null||list.isEmpty()){
            return result;
        }
        BillScheme printerScheme=list.get(0);
        ExTableBill tableBill=new ExTableBill(billCode,tableId, tableCode);
        // A null print list ends with an empty result and no printer is looked up.
        List kList= tableBill.generatePrintData();
        if(kList==null){
            LogUtil.I("kList is null");
            return result;
        }

        Pair<Pair<IPrinter, Byte>, Pair<Printer, com.obberia.bean.Printer>> printerPair= createPrinterByScheme(printerScheme.getType_id(),printerScheme.getPrinter_id());
        if(printerPair.first.first !=null) {
            // A paper width of 0 maps to pageType 0, and any other width maps to 1.
            tableBill.pageType=printerPair.second.first.getPaper_width()==0 ? (byte) 0 : (byte) 1;

            PrintSchemeData schemeData = new PrintSchemeData(0);
            schemeData.setBill(tableBill);
            schemeData.setIPrinterBytePair(printerPair.first);
            List imgList= new ArrayList<>(kList);
            schemeData.setPrintDataList(imgList);
            schemeData.setPrinter(printerPair.second.second);
            result.add(schemeData);
        }
        return result;
    }

    /**
     * 按结账方案生成桌台单据
     * @param billCode          单号
     * @param tableId           台位Id
     * @param tableCode         台位编码
     * @return List of PrintSchemeData
     */
    public List<PrintSchemeData> tableBillWithReck(String billCode,  String tableId, String tableCode){
        List<PrintSchemeData> result=new ArrayList<>();
        CashierFunc cashierFunc= CashierFunc.newInstance();
        // Only the first settlement scheme is used.
        List<BillScheme> list=cashierFunc.readScheme("settlement",false);
        if(list==null||list.isEmpty()){
            return result;
        }
        BillScheme printerScheme=list.get(0);
        ExTableBill tableBill=new ExTableBill(billCode,tableId, tableCode);
        List kList= tableBill.generatePrintData();
        if(kList==null){
            LogUtil.I("kList is null");
            return result;
        }

        Pair<Pair<IPrinter, Byte>, Pair<Printer, com.obberia.bean.Printer>> printerPair= createPrinterByScheme(printerScheme.getType_id(),printerScheme.getPrinter_id());
        if(printerPair.first.first ==null) return result;
        tableBill.pageType=printerPair.second.first.getPaper_width()==0 ? (byte) 0 : (byte) 1;
        PrintSchemeData schemeData = new PrintSchemeData(0);
        schemeData.setBill(tableBill);
        schemeData.setIPrinterBytePair(printerPair.first);
        List imgList= new ArrayList<>(kList);
        schemeData.setPrintDataList(imgList);
        schemeData.setPrinter(printerPair.second.second);
        result.add(schemeData);


        return result;
    }

    public List<PrintSchemeData> houJieRefund(int orderSource, int tablePeople,String billCode,String tableName,  List<HaveChooseItem> lists){
        HaveChooseCashingMessage cashingMessage=new HaveChooseCashingMessage();
        cashingMessage.setTablePeople(tablePeople);
        cashingMessage.setBillCode(billCode);
        cashingMessage.setTableName(tableName);
        cashingMessage.setHaveChooseItems(lists);
        // The retreat-bill flag must be set on the message before the kitchen tickets are built
        // from it.
        cashingMessage.getRelatedInfo().setRetreatBill(true);
        // Integer.MAX_VALUE makes table_id > 0 hold, so the refund goes through the hung-order
        // branches downstream.
        cashingMessage.setTable_id(Integer.MAX_VALUE);
        cashingMessage.getTableInfo().setOrderSource(orderSource);
        return reckCustomKitchen(false,MyResManager.getInstance().moudel==1||
                MyResManager.getInstance().appMode==1,cashingMessage,1);
    }

    public List<PrintSchemeData> houJieRefundHua(int tablePeople,String billCode,String tableName,  List<HaveChooseItem> lists){
        HaveChooseCashingMessage cashingMessage=new HaveChooseCashingMessage();
        cashingMessage.setTablePeople(tablePeople);
        cashingMessage.setBillCode(billCode);
        cashingMessage.setTableName(tableName);
        cashingMessage.setHaveChooseItems(lists);
        cashingMessage.getRelatedInfo().setRetreatBill(true);
        cashingMessage.setTable_id(Integer.MAX_VALUE);
        // The second argument is always true here, because table_id was just set to
        // Integer.MAX_VALUE.
        return reckClearFoodBill(false, cashingMessage.getTable_id()>0,MyResManager.getInstance().moudel==1||
                MyResManager.getInstance().appMode==1, cashingMessage);

    }

    /**
     * 厨打小票  reReck:是否补打
     */
    public List<PrintSchemeData> reckCustomKitchenTakeout(boolean onlyReckoning, DietOrderInfo dietOrderInfo, List<DietOrderDetail> dietOrderDetailList, boolean reReck, int billType) {

        List<PrintSchemeData> result = new ArrayList<>();

        // No produce scheme means no kitchen tickets at all. One template is shared by every
        // scheme.
        List<BillScheme> list = CashierFunc.newInstance().readScheme("produce", false);

        if (list == null || list.isEmpty()) {
            return result;
        }

        //模板
        CustomBillPrint bill = CashierFunc.newInstance().getNormalCustomBillPrint("produce");

        for (BillScheme billScheme : list) {

            int printNum = billScheme.getPrint_num();
            // A scheme with zero copies is skipped before any filtering or database lookups.
            if (printNum == 0) {
                continue;
            }

            //-----------------按来源过滤---------------------
            String orderTypeStr=billScheme.getOrder_type();
            int orderSource=dietOrderInfo.getOrderSourceFlag();
            // order_type is a positional flag string, and a '0' disables that source. Position 0
            // covers POS (source 26), 1 covers scan-to-order (0, 1, 22–25), 2 covers mini-program
            // (20, 21) and 3 covers third-party delivery (3, 4, 10, 11, 28). For example, "1101"
            // skips sources 20 and 21. When the string is not empty it must have at least 4
            // characters, or substring throws.
            if(!BaseUtil.isNull(orderTypeStr)){
                //收银台
                if(orderTypeStr.substring(0, 1).equals("0")
                        &&(orderSource==26)){
                    LogUtil.I("厨打pos订单来源被禁用");
                    continue;
                }

                //扫码点餐
                if(orderTypeStr.substring(1, 2).equals("0")
                        &&(orderSource==0
                        ||orderSource==1
                        ||orderSource==22
                        ||orderSource==23
                        ||orderSource==24
                        ||orderSource==25)){
                    LogUtil.I("厨打扫码点餐订单来源被禁用");
                    continue;
                }

                //小程序
                if(orderTypeStr.substring(2, 3).equals("0")
                        &&(orderSource==20
                        ||orderSource==21)){
                    LogUtil.I("厨打小程序商城订单来源被禁用");
                    continue;
                }

               //第三方
               if(orderTypeStr.substring(3, 4).equals("0")
                        &&(orderSource==3
                        ||orderSource==4
                        ||orderSource==10
                       ||orderSource==11
                       ||orderSource==28)){
                   LogUtil.I("厨打第三方外卖订单来源被禁用");
                   continue;
               }

            }
            //----------------------------------------

            int typeScope = billScheme.getInclude_goods_scope();
            int limitScope = billScheme.getPrint_area_scope();

            List<BillSchemeProduceGoods> exportGoodsList;
            List<BillSchemeProduceGoods> includeGoodsList;
            List<BillSchemeProduceCategory> categoryList;

            includeGoodsList = null;
            categoryList = null;

            // Excluded goods (flag "1") are always loaded. Categories are loaded only for scope 2
            // and included goods (flag "0") only for scope 1. The list that is not loaded stays
            // null.
            exportGoodsList = CashierFunc.newInstance().selectBillSchemeProduceGoodsById("" + billScheme.getId(), "1");
            if (typeScope == 2) {
                categoryList = CashierFunc.newInstance().selectBillSchemeProduceCategoryById("" + billScheme.getId());
            } else if (typeScope == 1) {
                includeGoodsList = CashierFunc.newInstance().selectBillSchemeProduceGoodsById("" + billScheme.getId(), "0");
            }


            // The area filter runs only when the order has a table code and print_area_scope is
            // not 0. The table must exist locally and belong to one of the scheme's areas. An
            // empty area list skips the scheme.
            if (!BaseUtil.isNull(dietOrderInfo.getTableCode())) {
                if (limitScope != 0) {//非全部
                    BranchTableDB branchTableDB = new BranchTableDB(ApplicationUtil.getApp());
                    BranchTable table = branchTableDB.selectDataByCode(dietOrderInfo.getTableCode());
                    if (table == null) {
                        continue;
                    }
                    List<BillSchemeProduceArea> areaList = CashierFunc.newInstance().selectBranchArea("" + billScheme.getId());
                    if (areaList.isEmpty()) {
                        LogUtil.I("打印区域为空不打印");
                        continue;
                    }
                    boolean isContainTable = false;
                    // Stops at the first area whose tables include this table's id. The outer
                    // break leaves the area loop once a match is found.
                    for (BillSchemeProduceArea item : areaList) {
                        List<BranchTable> tableList = branchTableDB.selectDataByAreaID(item.getArea_id());
                        for (BranchTable branchTable : tableList) {
                            if (branchTable.getId() == table.getId()) {
                                isContainTable = true;
                                break;
                            }
                        }
                        if (isContainTable) {
                            break;
                        }
                    }
                    if (!isContainTable) {
                        LogUtil.I("桌台不在打印区域里:" + table.getId());
                        continue;
                    }
                }


            }

            int separate = billScheme.getSeparate_rule();

            // separate_rule 2 prints single items, 1 prints one combined ticket, and 3 prints both
            // with the single tickets first. Any other value adds nothing for this scheme.
            if (separate == 2) {//单品单打印
                result.addAll(sdOutKitSinglePrint(bill, billScheme, onlyReckoning, dietOrderInfo, dietOrderDetailList, reReck, billType, categoryList, includeGoodsList, exportGoodsList));
            } else {
                if (separate == 1) {
                    result.addAll(sdOutKitMainPrint(billScheme, categoryList, includeGoodsList, exportGoodsList, bill, onlyReckoning, dietOrderInfo, dietOrderDetailList, reReck, billType));
                } else if (separate == 3) {
                    result.addAll(sdOutKitSinglePrint(bill, billScheme, onlyReckoning, dietOrderInfo, dietOrderDetailList, reReck, billType, categoryList, includeGoodsList, exportGoodsList));
                    result.addAll(sdOutKitMainPrint(billScheme, categoryList, includeGoodsList, exportGoodsList, bill, onlyReckoning, dietOrderInfo, dietOrderDetailList, reReck, billType));
                }
            }


        }

        return result;
    }

    private List<PrintSchemeData> sdOutKitSinglePrint(CustomBillPrint bill, BillScheme billScheme, boolean onlyReckoning, DietOrderInfo dietOrderInfo, List<DietOrderDetail> dietOrderDetailList, boolean reReck, int billType, List<BillSchemeProduceCategory> categoryList, List<BillSchemeProduceGoods> includeGoodsList, List<BillSchemeProduceGoods> exportGoodsList) {
        List<PrintSchemeData> result = new ArrayList<>();

        // Works on a copy so the caller's detail list keeps all its rows. Only the local list
        // loses grouped or dropped rows.
        List<DietOrderDetail> retail = new ArrayList<>(dietOrderDetailList);
        boolean canDetail = billScheme != null && billScheme.getPackage_rule() == 0;
        boolean canUnite = billScheme != null && billScheme.getPackage_rule() == 1;
        boolean canAlone = billScheme != null && billScheme.getPackage_rule() == 2;
        List<List<DietOrderDetail>> disasterList = new ArrayList<>();
        // Walks the copy while removing from it. After a removal, i is set to index - 1 so the
        // element that shifted into this slot is examined next and none is skipped.
        for (int i = 0; i < retail.size(); i++) {
            int index = i;
            DietOrderDetail parent = retail.get(index);
            // Rows with a negative goodsId are removed before grouping, so they never reach either
            // print loop.
            if (parent.getGoodsId() < 0) {//配送费不打印
                LogUtil.I("外卖厨打单不打印配送费");
                retail.remove(parent);
                i = index - 1;
                continue;
            }
            // A package header has goodsId 0. Its children share its packageId and packageCode and
            // have goodsId > 0. For example, with rule 0 or 1, [H(pkg 7, "A"), C1, C2, X] becomes
            // the groups [H, C1] and [H, C2], and retail is left as [X].
            if (parent.isPackage()) {//套餐拆分
                if (canDetail || canUnite) {
                    // A package child reached here before its header is left in retail. It is then
                    // printed on its own by the loop that follows.
                    if (parent.getGoodsId() != 0) {
                        continue;
                    }
                    int packageId = parent.getPackageId();
                    String packageCode = parent.getPackageCode();
                    for (int j = index + 1; j < retail.size(); j++) {
                        DietOrderDetail child = retail.get(j);
                        if (!child.isPackage() || child.getGoodsId() <= 0
                                || child.getPackageId() != packageId || !child.getPackageCode().equals(packageCode)) {
                            continue;
                        }
                        //套餐头与单个子菜品
                        List<DietOrderDetail> disasterItem = new ArrayList<>();
                        disasterItem.add(parent);
                        disasterItem.add(child);
                        disasterList.add(disasterItem);
                        // Removing the paired child and stepping j back keeps the inner scan on
                        // the row that moves into slot j.
                        retail.remove(child);
                        j--;
                    }
                    retail.remove(parent);
                    i = index - 1;
                } else if (canAlone) {//套餐子菜品单独打印
                    if (parent.getGoodsId() == 0) {
                        retail.remove(parent);
                        i = index - 1;
                        continue;
                    }
                    List<DietOrderDetail> disasterItem = new ArrayList<>();
                    disasterItem.add(parent);
                    disasterList.add(disasterItem);
                    retail.remove(parent);
                    i = index - 1;
                }
            }
        }

        if (!disasterList.isEmpty()) {
            for (List<DietOrderDetail> dietOrderDetails : disasterList) {
                ReckCutomKitchenSingleTakeoutBill reckCutomKitchenSingleBill = new ReckCutomKitchenSingleTakeoutBill(bill, billType);
                reckCutomKitchenSingleBill.setBillScheme(billScheme);
                reckCutomKitchenSingleBill.setReReck(reReck);
                reckCutomKitchenSingleBill.setDietOrderInfo(dietOrderInfo);
                reckCutomKitchenSingleBill.setIncludeGoodsList(includeGoodsList);
                reckCutomKitchenSingleBill.setExportGoodsList(exportGoodsList);
                reckCutomKitchenSingleBill.setBillSchemeProduceCategoryList(categoryList);
                reckCutomKitchenSingleBill.setDietOrderDetail(dietOrderDetails);
                reckCutomKitchenSingleBill.setOnlyReckoning(onlyReckoning);
                Pair<Pair<IPrinter, Byte>, Pair<Printer, com.obberia.bean.Printer>> printerPair = createPrinterByScheme(billScheme.getType_id(), billScheme.getPrinter_id());
                // A group produces nothing when no IPrinter comes back for the scheme.
                if (printerPair.first.first != null) {
                    reckCutomKitchenSingleBill.pageType = printerPair.first.second;
                    reckCutomKitchenSingleBill.setPrinter(printerPair.second.first);
                    reckCutomKitchenSingleBill.setSpecialLocalPrinter(isSpecialLocalPrinter(printerPair.first.first));
                    List list = reckCutomKitchenSingleBill.generatePrintData();
                    // Generated once before the copy loop. All print_num copies share one bill
                    // object, but each gets its own copy of the line list.
                    for (int i = 0; i < billScheme.getPrint_num(); i++) {
                        if (list == null) {
                            LogUtil.E("自定义账单为空");
                            continue;
                        }
                        PrintSchemeData schemeData = new PrintSchemeData(0);
                        schemeData.setBill(reckCutomKitchenSingleBill);
                        schemeData.setIPrinterBytePair(printerPair.first);
                        List imgList = new ArrayList<>(list);
                        schemeData.setPrintDataList(imgList);
                        schemeData.setPrinter(printerPair.second.second);
                        result.add(schemeData);
                    }
                }
            }
        }

        // The remaining rows are non-package items and any children left ungrouped. Each gets its
        // own one-row ticket per copy.
        for (DietOrderDetail dietOrderDetail : retail) {
            if (dietOrderDetail.getGoodsId() < 0) {//配送费不打印
                LogUtil.I("外卖厨打单不打印配送费");
                continue;
            }
            ReckCutomKitchenSingleTakeoutBill reckCutomKitchenSingleBill = new ReckCutomKitchenSingleTakeoutBill(bill, billType);
            reckCutomKitchenSingleBill.setBillScheme(billScheme);
            reckCutomKitchenSingleBill.setReReck(reReck);
            reckCutomKitchenSingleBill.setDietOrderInfo(dietOrderInfo);
            reckCutomKitchenSingleBill.setIncludeGoodsList(includeGoodsList);
            reckCutomKitchenSingleBill.setExportGoodsList(exportGoodsList);
            reckCutomKitchenSingleBill.setBillSchemeProduceCategoryList(categoryList);
            reckCutomKitchenSingleBill.setOnlyReckoning(onlyReckoning);
            reckCutomKitchenSingleBill.setDietOrderDetail(new ArrayList<>(Collections.singletonList(dietOrderDetail)));
            Pair<Pair<IPrinter, Byte>, Pair<Printer, com.obberia.bean.Printer>> printerPair = createPrinterByScheme(billScheme.getType_id(), billScheme.getPrinter_id());
            if (printerPair.first.first != null) {
                reckCutomKitchenSingleBill.pageType = printerPair.first.second;
                reckCutomKitchenSingleBill.setPrinter(printerPair.second.first);
                reckCutomKitchenSingleBill.setSpecialLocalPrinter(isSpecialLocalPrinter(printerPair.first.first));
                List list = reckCutomKitchenSingleBill.generatePrintData();
                for (int i = 0; i < billScheme.getPrint_num(); i++) {
                    if (list == null) {
                        LogUtil.E("自定义账单为空");
                        continue;
                    }
                    PrintSchemeData schemeData = new PrintSchemeData(0);
                    schemeData.setBill(reckCutomKitchenSingleBill);
                    schemeData.setIPrinterBytePair(printerPair.first);
                    List imgList = new ArrayList<>(list);
                    schemeData.setPrintDataList(imgList);
                    schemeData.setPrinter(printerPair.second.second);
                    result.add(schemeData);
                }
            }
        }
        return result;
    }

    private List<PrintSchemeData> sdOutKitMainPrint(BillScheme billScheme, List<BillSchemeProduceCategory> categoryList, List<BillSchemeProduceGoods> includeGoodsList, List<BillSchemeProduceGoods> exportGoodsList, CustomBillPrint bill, boolean onlyReckoning, DietOrderInfo dietOrderInfo, List<DietOrderDetail> dietOrderDetailList, boolean reReck, final int billType) {

        List<PrintSchemeData> result = new ArrayList<>();

        ReckCutomKitchenTakeoutBill reckCutomKitchenBill = new ReckCutomKitchenTakeoutBill(bill, billType);
        reckCutomKitchenBill.setReReck(reReck);
        reckCutomKitchenBill.setDietOrderInfo(dietOrderInfo);
        reckCutomKitchenBill.setDietOrderDetail(dietOrderDetailList);
        reckCutomKitchenBill.setOnlyReckoning(onlyReckoning);
        reckCutomKitchenBill.setBillScheme(billScheme);
        reckCutomKitchenBill.setBillSchemeProduceCategoryList(categoryList);
        reckCutomKitchenBill.setIncludeGoodsList(includeGoodsList);
        reckCutomKitchenBill.setExportGoodsList(exportGoodsList);

        Pair<Pair<IPrinter, Byte>, Pair<Printer, com.obberia.bean.Printer>> printerPair = createPrinterByScheme(billScheme.getType_id(), billScheme.getPrinter_id());
        // Nothing is produced when no IPrinter comes back for this scheme's printer.
        if (printerPair.first.first != null) {
            reckCutomKitchenBill.setPrinter(printerPair.second.first);
            reckCutomKitchenBill.pageType = printerPair.first.second;
            reckCutomKitchenBill.setSpecialLocalPrinter(isSpecialLocalPrinter(printerPair.first.first));
            // Unlike the single-item path, print data is regenerated for every copy. A null result
            // skips only that copy.
            for (int i = 0; i < billScheme.getPrint_num(); i++) {
                List list = reckCutomKitchenBill.generatePrintData();
                if (list == null) {
                    LogUtil.E("自定义账单为空");
                    continue;
                }
                PrintSchemeData schemeData = new PrintSchemeData(0);
                schemeData.setBill(reckCutomKitchenBill);
                schemeData.setIPrinterBytePair(printerPair.first);
                List imgList = new ArrayList<>(list);
                schemeData.setPrintDataList(imgList);
                schemeData.setPrinter(printerPair.second.second);
                result.add(schemeData);
            }
        }
        return result;
    }

    /**
     * 外卖厨打（外卖标签单和外卖厨打单）
     *
     * @param isNewOrder            是不是新单
     * @param dietOrderInfo         单头
     * @param dietOrderDetails      所有菜品明细
     * @param isReprint             是否是补单。
     */
    public List<PrintSchemeData> outSaleKitchen(boolean isNewOrder, DietOrderInfo dietOrderInfo,
                                                 List<DietOrderDetail> dietOrderDetails, boolean isReprint) {
        List<PrintSchemeData> kitPrintDataList = new ArrayList<>();
        // Shallow copy: adding or removing entries in it does not change the caller's list, but
        // the detail objects are shared. The label step and the kitchen step receive this same
        // copy, so list changes made by the label step carry into the kitchen step.
        List<DietOrderDetail> detailsTmp = new ArrayList<>(dietOrderDetails);

        if (isNewOrder) {
            //打印外卖标签单
            Pair<Boolean, List<PrintSchemeData>> pair = printOutSaleLabelBill(isReprint, dietOrderInfo, detailsTmp);
            // Only the second element of the pair is used. A null list adds nothing, and the
            // boolean is ignored.
            if (pair.second != null)
                kitPrintDataList.addAll(pair.second);
        }

        // The first argument is true when moudel or appMode equals 1. outSaleReckoning passes the
        // same expression.
        List<PrintSchemeData> kitchenTakeoutBill = reckCustomKitchenTakeout(
                MyResManager.getInstance().moudel == 1 || MyResManager.getInstance().appMode == 1,
                dietOrderInfo, detailsTmp, isReprint, 1);
        kitPrintDataList.addAll(kitchenTakeoutBill);

        return kitPrintDataList;
    }

    /**
     * 外卖厨打（分单厨打）
     */
    private List<PrintSchemeData> outSaleSinglePrint(MenuKitchenData kitchenScheme,
                                                     DietOrderInfo dietOrderInfo,
                                                     List<DietOrderDetail> dietOrderDetails,
                                                     boolean isReprint,
                                                     PrinterScheme printerScheme) {
        List<PrintSchemeData> printSchemeDataList = new ArrayList<>();
        for (DietOrderDetail dietOrderDetail : dietOrderDetails) {
            // A negative goods id marks a delivery fee line, which gets no kitchen ticket.
            if (dietOrderDetail.getGoodsId() < 0) {
                LogUtil.I("外卖厨打单不打印配送费");
                continue;//配送费无需打印
            }

            Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> printer = null;
            List<List> kList = null;
            // Zero lines means whole-order mode: no per-quantity copies, so each printer gets one
            // ticket for this detail.
            boolean isAllOnce = kitchenScheme.getLines() == 0;
            int count = kitchenScheme.getPrinter_number();

            if (printerScheme == null) {//没有方案
                // With no scheme, type 3 and a null printer id are requested. If no printer comes
                // back, this detail produces no entries.
                printer = createPrinterByScheme(3, null);
                if (printer.first.first != null) {
                    OutSaleKitSingleBill outSaleSingleBill = new OutSaleKitSingleBill();
                    outSaleSingleBill.setReprint(isReprint);
                    outSaleSingleBill.setDietOrderInfo(dietOrderInfo);
                    // The bill receives both the full detail list and the single detail it prints
                    // for.
                    outSaleSingleBill.setDietOrderDetails(dietOrderDetails);
                    outSaleSingleBill.setKitData(kitchenScheme);
                    outSaleSingleBill.setDietOrderDetail(dietOrderDetail);
                    outSaleSingleBill.pageType = printer.first.second;//小票类型

                    kList = new ArrayList<>();
                    List printDataList = outSaleSingleBill.generatePrintData();

                    // Null output skips only this detail. The remaining details are still
                    // processed.
                    if (printDataList == null) {
                        LogUtil.I("kList is null");
                        continue;
                    }

                    //非全单厨打，需要根据份数打印
                    if (!isAllOnce) {
                        // The quantity is truncated to int and made positive. For example, 3 gives
                        // 3 copies, -2 gives 2, 2.7 gives 2 and 0.4 gives 0. At 0, kList stays
                        // empty and the whole-ticket branch below prints once per printer.
                        int numTimeCount = Math.abs((int) dietOrderDetail.getQuantity());//按菜品数量打印多张
                        // All entries point to the same printDataList. Each job gets its own copy
                        // further down.
                        for (int i = 0; i < numTimeCount; i++) kList.add(printDataList);
                    }

                    //分单厨打，多台打印机，需要根据打印机台数打印
                    for (int i = 0; i < count; i++) {
                        // Empty either in whole-order mode or when the quantity truncated to 0.
                        if (kList.isEmpty()) {//全单打印
                            PrintSchemeData printSchemeData = new PrintSchemeData(0);//添加数据
                            printSchemeData.setBill(outSaleSingleBill);
                            printSchemeData.setIPrinterBytePair(printer.first);
                            // Each job gets its own list copy, so changes to one job's data don't
                            // show in another's.
                            printSchemeData.setPrintDataList(new ArrayList<>(printDataList));
                            printSchemeData.setPrinter(printer.second);
                            printSchemeDataList.add(printSchemeData);
                        } else {//单品维度，按照存储数量打印多份
                            for (List lists : kList) {
                                PrintSchemeData printSchemeData = new PrintSchemeData(0);//添加数据
                                printSchemeData.setBill(outSaleSingleBill);
                                printSchemeData.setIPrinterBytePair(printer.first);
                                printSchemeData.setPrintDataList(new ArrayList<>(lists));
                                printSchemeData.setPrinter(printer.second);
                                printSchemeDataList.add(printSchemeData);
                            }
                        }
                    }
                }
            } else {//有设置打印方案
                // The scheme's print type and code pick the printer instead of the default type 3.
                int typeId = printerScheme.getPrint_type();
                String printerId = printerScheme.getPrint_code();
                int schemeId = printerScheme.getId();

                OutSaleKitSingleBill bill = new OutSaleKitSingleBill();
                bill.setReprint(isReprint);
                bill.setDietOrderInfo(dietOrderInfo);
                bill.setDietOrderDetails(dietOrderDetails);
                bill.setKitData(kitchenScheme);
                bill.setDietOrderDetail(dietOrderDetail);

                //判断该方案是否被添加到商品中了
                if (printerScheme.isCanModify()) {//如果该方案添加到其他商品了，从新添加商品
                    // The list is looked up again for every detail even though it depends only on
                    // the scheme, so every detail gets the same result.
                    List<PrinterSchemeAndCategoryAndGoods> cagList = cashierFunc.selectCAGBySchemeId(schemeId);
                    if (printerScheme.getNo_code_goods_add_to_produce_boolean()) { //方案设置了将所有没码商品归到当前厨打方案下，该字段存在，添加到厨打中

                        PrinterSchemeAndCategoryAndGoods tmp = new PrinterSchemeAndCategoryAndGoods();
                        //该厨打方案开启了所有无码商品必须打印到该方案，加入商品
                        GoodsDB goodsDB = new GoodsDB(ApplicationUtil.getApp());
                        // Only the first goods row with this code is added to the list, by its id.
                        // If there is no such row, nothing is added.
                        List<Goods> list = goodsDB.selectGoodsByGoodsCode("00000000");

                        if (!list.isEmpty()) {
                            tmp.setCode(String.valueOf(list.get(0).getId()));
                            tmp.setFor_type(2);//商品
                            tmp.setScheme_id(schemeId);
                            // 0 is the value the existing comment reads as a normal, not-deleted
                            // entry.
                            tmp.setIs_active(0);//标记正常删除
                            tmp.setScheme_type(0);
                            cagList.add(tmp);
                        }
                    }

                    // An empty list skips this detail. Since the list is the same for every
                    // detail, every detail of the order is skipped.
                    if (cagList.isEmpty()) {
                        LogUtil.I("方案" + printerScheme.getScheme_name() + "无分单商品，不打厨打");
                        //没有能够被分单的商品，不打印
                        continue;
                    }

                    bill.setCagList(cagList);
                } else {//如果该方案没有被添加到其他商品使用，使用方案绑定数据
                    // A null list tells the bill to use the data bound to the scheme instead of a
                    // goods list.
                    bill.setCagList(null);
                }

                //获取打印机
                printer = createPrinterByScheme(typeId, printerId);
                // Without a printer, this detail gets no entries. The scheme name is set only on
                // this path.
                if (printer.first.first != null) {
                    bill.pageType = printer.first.second;//小票类型

                    bill.setKitSchemeName(printerScheme.getScheme_name());//设置方案名称

                    kList = new ArrayList<>();
                    List printDataList = bill.generatePrintData();

                    if (printDataList == null) {
                        LogUtil.I("kList is null");
                        continue;
                    }
                    //非全单厨打，需要根据份数打印
                    if (!isAllOnce) {
                        int numTimeCount = Math.abs((int) dietOrderDetail.getQuantity());//按菜品数量打印多张
                        for (int i = 0; i < numTimeCount; i++) kList.add(printDataList);
                    }

                    //分单厨打，多台打印机，需要根据打印机台数打印
                    for (int i = 0; i < kitchenScheme.getPrinter_number(); i++) {
                        if (kList.isEmpty()) {//全单打印
                            PrintSchemeData printSchemeData = new PrintSchemeData(0);//添加数据
                            printSchemeData.setBill(bill);
                            printSchemeData.setIPrinterBytePair(printer.first);
                            printSchemeData.setPrintDataList(new ArrayList<>(printDataList));
                            printSchemeData.setPrinter(printer.second);
                            printSchemeDataList.add(printSchemeData);
                        } else {//单品维度，按照存储数量打印多份
                            for (List lists : kList) {
                                PrintSchemeData printSchemeData = new PrintSchemeData(0);//添加数据
                                printSchemeData.setBill(bill);
                                printSchemeData.setIPrinterBytePair(printer.first);
                                printSchemeData.setPrintDataList(new ArrayList<>(lists));
                                printSchemeData.setPrinter(printer.second);
                                printSchemeDataList.add(printSchemeData);
                            }
                        }
                    }
                }
            }

        }
        return printSchemeDataList;
    }

    /**
     * 外卖厨打的主方案（全单厨打）
     */
    private List<PrintSchemeData> outSaleMainPrint(MenuKitchenData kitchenScheme,
                                                   DietOrderInfo dietOrderInfo,
                                                   List<DietOrderDetail> dietOrderDetails,
                                                   boolean isReprint,
                                                   PrinterScheme printerScheme) {
        List<PrintSchemeData> printSchemeDataList = new ArrayList<>();
        List printDataList;//进行基楚打印解析

        Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> printer = null;

        //设置bill的数据源
        OutSaleKitBill bill = new OutSaleKitBill();
        bill.setReprint(isReprint);
        bill.setDietOrderInfo(dietOrderInfo);
        bill.setDietOrderDetail(dietOrderDetails);
        bill.setKitData(kitchenScheme);

        // The no-scheme path skips the takeout-enabled check, the goods list and the scheme name.
        if (printerScheme == null) {//没有绑定打印方案
            printer = createPrinterByScheme(3, null);
            if (printer.first.first != null) {
                bill.pageType = printer.first.second;//小票类型

                printDataList = bill.generatePrintData();
                if (printDataList == null) {
                    LogUtil.I("kList is null");
                    return printSchemeDataList;
                }

                for (int i = 0; i < kitchenScheme.getPrinter_number(); i++) {
                    PrintSchemeData printSchemeData = new PrintSchemeData(0);//添加数据
                    printSchemeData.setBill(bill);
                    printSchemeData.setIPrinterBytePair(printer.first);
                    printSchemeData.setPrintDataList(new ArrayList<>(printDataList));
                    printSchemeData.setPrinter(printer.second);
                    printSchemeDataList.add(printSchemeData);
                }
            }

            return printSchemeDataList;
        }

        //该方案未开启外卖厨打，不打印
        if (printerScheme.getIs_active_take_out() == 1) {
            LogUtil.I("外卖厨打单 " + printerScheme.getScheme_name() + " id: " + printerScheme.getId() + " 未开启");
            return printSchemeDataList;//不再往下进行走
        }

        //从方案中选择对应信息
        int typeId = printerScheme.getPrint_type();
        String printerId = printerScheme.getPrint_code();
        int schemeId = printerScheme.getId();

        //判断该方案是否被添加到商品中了
        if (printerScheme.isCanModify()) {//如果该方案添加到其他商品了，从新添加商品
            List<PrinterSchemeAndCategoryAndGoods> cagList = cashierFunc.selectCAGBySchemeId(schemeId);

            if (printerScheme.getNo_code_goods_add_to_produce_boolean()) { //方案设置了将所有没码商品归到当前厨打方案下，该字段存在，添加到厨打中
                //添加菜品 例无码商品（00000000）到方案
                PrinterSchemeAndCategoryAndGoods tmp = new PrinterSchemeAndCategoryAndGoods();
                //该厨打方案开启了所有无码商品必须打印到该方案，加入商品
                GoodsDB goodsDB = new GoodsDB(ApplicationUtil.getApp());
                List<Goods> list = goodsDB.selectGoodsByGoodsCode("00000000");

                if (!list.isEmpty()) {
                    tmp.setCode(String.valueOf(list.get(0).getId()));
                    tmp.setFor_type(2);//商品
                    tmp.setScheme_id(schemeId);
                    tmp.setIs_active(0);//标记正常删除
                    tmp.setScheme_type(0);
                    cagList.add(tmp);
                }
            }

            if (cagList.isEmpty()) {
                LogUtil.I("方案" + printerScheme.getScheme_name() + "无分单商品，不打厨打");
                //没有能够被分单的商品，不打印
                return printSchemeDataList;
            }

            bill.setCagList(cagList);
        } else {//如果该方案没有被添加到其他商品使用，使用方案绑定数据
            bill.setCagList(null);
        }

        //获取打印机
        printer = createPrinterByScheme(typeId, printerId);
        // The printer is resolved before generatePrintData because pageType must be set first.
        if (printer.first.first != null) {
            bill.pageType = printer.first.second;//小票类型

            bill.setKitSchemeName(printerScheme.getScheme_name());//设置方案名称
        } else {
            return printSchemeDataList;
        }

        //进行基楚打印解析
        printDataList = bill.generatePrintData();
        if (printDataList == null) {
            LogUtil.I("kList is null");
            return printSchemeDataList;
        }
        // printer_number copies of the same data. A value of 0 or less yields an empty list.
        for (int i = 0; i < kitchenScheme.getPrinter_number(); i++) {
            PrintSchemeData printSchemeData = new PrintSchemeData(0);//添加数据
            printSchemeData.setBill(bill);
            printSchemeData.setIPrinterBytePair(printer.first);
            printSchemeData.setPrintDataList(new ArrayList<>(printDataList));
            printSchemeData.setPrinter(printer.second);
            printSchemeDataList.add(printSchemeData);
        }

        return printSchemeDataList;
    }

    /**
     * 打印配送单
     */
    public List<PrintSchemeData> printDeliverBill(DietOrderInfo dietOrderInfo,
                                                  List<DietOrderDetail> dietOrderDetails,
                                                  boolean isCancel,
                                                  boolean isReprint) {
        List<PrintSchemeData> printSchemeDataList = new ArrayList<>();
        // Every distribution scheme is used. Each one with a non-zero print count and an available
        // printer adds its own copies.
        List<BillScheme> billSchemeList = CashierFunc.newInstance().readScheme(
                "distribution", false);
        //判断配送方案是否为空
        if (billSchemeList == null || billSchemeList.isEmpty()) {
            return printSchemeDataList;
        }

        //获取配送方案对应的自定义账单
        CustomBillPrint customBillPrint = CashierFunc.newInstance().getNormalCustomBillPrint(
                "distribution");

        //如果有方案对应打印机，再进行生成数据
        for (BillScheme billScheme : billSchemeList) {
            // Only 0 is skipped here. A negative count also yields no jobs, because the loop below
            // never runs.
            if (billScheme.getPrint_num() == 0)
                continue;//该方案打印份数为0，不走流程

            boolean isDeliverPrint = billScheme.getPrint_takeout() == 1;//外卖配送单
            boolean isShopPrint = billScheme.getPrint_shop() == 1;//店内配送单
            int sourceType = dietOrderInfo.getOrderSourceFlag();//获取外卖类型

            // Source flags 3, 4, 10, 11 and 28 need print_takeout == 1, and flags 20 and 21 need
            // print_shop == 1. Any other source passes both checks.
            if (!isDeliverPrint) {//不打印外卖配送单
                if (sourceType == 3 || sourceType == 4
                        || sourceType == 10 || sourceType == 11 || sourceType == 28) {//外卖不能打印该方案下的配送单
                    LogUtil.I("第三方外卖禁止打用配送单");
                    continue;
                }
            }

            if (!isShopPrint) {//不打印店内配送单
                if (sourceType == 20 || sourceType == 21) {//店内不能打印该方案下的配送单
                    LogUtil.I("第三方外卖禁止打用配送单");
                    continue;
                }
            }

            ReckTakeoutCutomBill bill = new ReckTakeoutCutomBill(customBillPrint);
            bill.setReprint(isReprint);
            bill.setDietOrderDetails(dietOrderDetails);
            bill.setDietOrderInfo(dietOrderInfo);
            bill.setCancel(isCancel);
            bill.setBillScheme(billScheme);

            //获取打印机
            Pair<Pair<IPrinter, Byte>, Pair<Printer, com.obberia.bean.Printer>> printer = createPrinterByScheme(
                    billScheme.getType_id(), billScheme.getPrinter_id());
            if (printer.first.first != null) {
                // The page type comes from the stored paper width: 0 gives type 0, any other width
                // gives 1. The printer's own byte is not used, unlike the kitchen and most
                // settlement paths.
                bill.pageType = printer.second.first.getPaper_width() == 0 ?
                        (byte) 0 : (byte) 1;//小票类型

                bill.setPrinter(printer.second.first);
                // Decided from the IPrinter object, not from the stored printer row.
                bill.setSpecialLocalPrinter(isSpecialLocalPrinter(printer.first.first));
                List printDataList = bill.generatePrintData();

                for (int i = 0; i < billScheme.getPrint_num(); i++) {
                    // A null result is checked on every pass, so a null list logs print_num times
                    // and adds nothing.
                    if (printDataList == null) {
                        LogUtil.E("自定义账单为空");
                        continue;
                    }

                    PrintSchemeData printSchemeData = new PrintSchemeData(0);//添加数据
                    printSchemeData.setBill(bill);
                    printSchemeData.setIPrinterBytePair(printer.first);
                    printSchemeData.setPrintDataList(new ArrayList<>(printDataList));
                    printSchemeData.setPrinter(printer.second.second);
                    printSchemeDataList.add(printSchemeData);
                }
            }
        }

        return printSchemeDataList;
    }

    /**
     * 打印取消单
     */
    public List<PrintSchemeData> printCancelBill(DietOrderInfo dietOrderInfo) {
        List<PrintSchemeData> printSchemeDataList = new ArrayList<>();
        //读取餐饮结账方案，如果结账方案配置都不存在，就不走流程
        List<BillScheme> billSchemeList = CashierFunc.newInstance().readScheme(
                "settlement", false);
        if (billSchemeList == null || billSchemeList.isEmpty()) {
            return printSchemeDataList;
        }

        // Only the first settlement scheme is used, and its print count is ignored, so at most one
        // entry is produced. The modify-remark, modify-time, BC and Dsc methods below follow the
        // same rule.
        BillScheme billScheme = billSchemeList.get(0);
        //判断打印机类型，没有打印机也不走流程
        Pair<Pair<IPrinter, Byte>, Pair<Printer, com.obberia.bean.Printer>> printer = createPrinterByScheme(
                billScheme.getType_id(), billScheme.getPrinter_id());
        if (printer.first.first != null) {
            ElmCancelBill bill = new ElmCancelBill(dietOrderInfo);
            // Same paper-width rule as the delivery bill. The modify-remark, modify-time, BC and
            // Dsc bills use the printer's byte instead.
            bill.pageType = printer.second.first.getPaper_width() == 0 ?
                    (byte) 0 : (byte) 1;//小票类型

            List printDataList = bill.generatePrintData();

            PrintSchemeData printSchemeData = new PrintSchemeData(0);//添加数据
            printSchemeData.setBill(bill);
            printSchemeData.setIPrinterBytePair(printer.first);
            // The entry holds the returned list itself, not a copy. The same is true for the
            // modify-remark, modify-time, BC and Dsc bills.
            printSchemeData.setPrintDataList(printDataList);
            printSchemeData.setPrinter(printer.second.second);//获取打印机类型
            printSchemeDataList.add(printSchemeData);
        }

        return printSchemeDataList;
    }

    /**
     * 打印修改备注单
     */
    public List<PrintSchemeData> printModifyRemarkBill(DietOrderInfo dietOrderInfo) {
        List<PrintSchemeData> printSchemeDataList = new ArrayList<>();
        //读取餐饮结账方案，如果结账方案配置都不存在，就不走流程
        List<BillScheme> billSchemeList = CashierFunc.newInstance().readScheme(
                "settlement", false);
        if (billSchemeList == null || billSchemeList.isEmpty()) {
            return printSchemeDataList;
        }

        BillScheme billScheme = billSchemeList.get(0);
        //判断打印机类型，没有打印机也不走流程
        Pair<Pair<IPrinter, Byte>, Pair<Printer, com.obberia.bean.Printer>> printer = createPrinterByScheme(
                billScheme.getType_id(), billScheme.getPrinter_id());
        if (printer.first.first != null) {
            ElmModifyRemarkBill bill = new ElmModifyRemarkBill(dietOrderInfo);
            bill.pageType = printer.first.second;//小票类型

            List printDataList = bill.generatePrintData();

            PrintSchemeData printSchemeData = new PrintSchemeData(0);//添加数据
            printSchemeData.setBill(bill);
            printSchemeData.setIPrinterBytePair(printer.first);
            printSchemeData.setPrintDataList(printDataList);
            printSchemeData.setPrinter(printer.second.second);
            printSchemeDataList.add(printSchemeData);
        }

        return printSchemeDataList;
    }

    /**
     * 打印修改时间单
     */
    public List<PrintSchemeData> printModifyTimeBill(DietOrderInfo dietOrderInfo) {
        List<PrintSchemeData> printSchemeDataList = new ArrayList<>();
        //读取餐饮结账方案，如果结账方案配置都不存在，就不走流程
        List<BillScheme> billSchemeList = CashierFunc.newInstance().readScheme(
                "settlement", false);
        if (billSchemeList == null || billSchemeList.isEmpty()) {
            return printSchemeDataList;
        }

        BillScheme billScheme = billSchemeList.get(0);
        //判断打印机类型，没有打印机也不走流程
        Pair<Pair<IPrinter, Byte>, Pair<Printer, com.obberia.bean.Printer>> printer = createPrinterByScheme(
                billScheme.getType_id(), billScheme.getPrinter_id());
        if (printer.first.first != null) {
            ElmModifyTimeBill bill = new ElmModifyTimeBill(dietOrderInfo);
            bill.pageType = printer.first.second;//小票类型

            List printDataList = bill.generatePrintData();

            PrintSchemeData printSchemeData = new PrintSchemeData(0);//添加数据
            printSchemeData.setBill(bill);
            printSchemeData.setIPrinterBytePair(printer.first);
            printSchemeData.setPrintDataList(printDataList);
            printSchemeData.setPrinter(printer.second.second);
            printSchemeDataList.add(printSchemeData);
        }

        return printSchemeDataList;
    }

    /**
     * 打印BC账单
     */
    public List<PrintSchemeData> printModifyBCBill(DietOrderInfo dietOrderInfo) {
        List<PrintSchemeData> printSchemeDataList = new ArrayList<>();
        //读取餐饮结账方案，如果结账方案配置都不存在，就不走流程
        List<BillScheme> billSchemeList = CashierFunc.newInstance().readScheme(
                "settlement", false);
        if (billSchemeList == null || billSchemeList.isEmpty()) {
            return printSchemeDataList;
        }

        BillScheme billScheme = billSchemeList.get(0);
        //判断打印机类型，没有打印机也不走流程
        Pair<Pair<IPrinter, Byte>, Pair<Printer, com.obberia.bean.Printer>> printer = createPrinterByScheme(
                billScheme.getType_id(), billScheme.getPrinter_id());
        if (printer.first.first != null) {
            ElmBcBill bill = new ElmBcBill(dietOrderInfo);
            bill.pageType = printer.first.second;//小票类型

            List printDataList = bill.generatePrintData();

            PrintSchemeData printSchemeData = new PrintSchemeData(0);//添加数据
            printSchemeData.setBill(bill);
            printSchemeData.setIPrinterBytePair(printer.first);
            printSchemeData.setPrintDataList(printDataList);
            printSchemeData.setPrinter(printer.second.second);
            printSchemeDataList.add(printSchemeData);
        }

        return printSchemeDataList;
    }

    /**
     * 打印Dsc账单
     */
    public List<PrintSchemeData> printDscBill(DietOrderInfo dietOrderInfo) {
        List<PrintSchemeData> printSchemeDataList = new ArrayList<>();
        //读取餐饮结账方案，如果结账方案配置都不存在，就不走流程
        List<BillScheme> billSchemeList = CashierFunc.newInstance().readScheme(
                "settlement", false);
        if (billSchemeList == null || billSchemeList.isEmpty()) {
            return printSchemeDataList;
        }

        BillScheme billScheme = billSchemeList.get(0);
        //判断打印机类型，没有打印机也不走流程
        Pair<Pair<IPrinter, Byte>, Pair<Printer, com.obberia.bean.Printer>> printer = createPrinterByScheme(
                billScheme.getType_id(), billScheme.getPrinter_id());
        if (printer.first.first != null) {
            ElmDscBill bill = new ElmDscBill(dietOrderInfo);
            bill.pageType = printer.first.second;//小票类型

            List printDataList = bill.generatePrintData();

            PrintSchemeData printSchemeData = new PrintSchemeData(0);//添加数据
            printSchemeData.setBill(bill);
            printSchemeData.setIPrinterBytePair(printer.first);
            printSchemeData.setPrintDataList(printDataList);
            printSchemeData.setPrinter(printer.second.second);
            printSchemeDataList.add(printSchemeData);
        }

        return printSchemeDataList;
    }

    /**
     * 外卖结算时的自定义账单打印
     */
    public List<PrintSchemeData> reckCustomSaleTakeout(boolean isNewOrder, DietOrderInfo dietOrderInfo,
                                                       List<DietOrderDetail> dietOrderDetails, boolean isReprint) {
        List<PrintSchemeData> printSchemeDataList = new ArrayList<>();
        //读取餐饮结账方案，如果结账方案配置都不存在，就不走流程
        List<BillScheme> billSchemeList = CashierFunc.newInstance().readScheme(
                "settlement", false);
        if (billSchemeList == null || billSchemeList.isEmpty()) {
            return printSchemeDataList;
        }

        //获取外卖自定义账单
        CustomBillPrint customBillPrint = CashierFunc.newInstance().getNormalCustomBillPrint(
                "settlement");

        //如果有方案对应打印机，再进行生成数据
        for (BillScheme billScheme : billSchemeList) {
            // A count of 0 skips the scheme. Every other settlement scheme, not just the first,
            // can add copies.
            if (billScheme.getPrint_num() == 0)
                continue;//该方案打印份数为0，不走流程

            ReckCutomTakeoutBill bill = new ReckCutomTakeoutBill(customBillPrint);
            bill.setBillScheme(billScheme);
            bill.setReReck(isReprint);
            bill.setDietOrderDetail(dietOrderDetails);
            bill.setDietOrderInfo(dietOrderInfo);
            // isNewOrder is passed on as the only-reckoning flag.
            bill.setOnlyReckoning(isNewOrder);

            //获取打印机
            Pair<Pair<IPrinter, Byte>, Pair<Printer, com.obberia.bean.Printer>> printer = createPrinterByScheme(
                    billScheme.getType_id(), billScheme.getPrinter_id());
            // pageType here comes from the printer's byte, not from the paper width.
            if (printer.first.first != null) {
                bill.pageType = printer.first.second;//小票类型

                bill.setPrinter(printer.second.first);
                bill.setSpecialLocalPrinter(isSpecialLocalPrinter(printer.first.first));
                List printDataList = bill.generatePrintData();

                for (int i = 0; i < billScheme.getPrint_num(); i++) {
                    if (printDataList == null) {
                        LogUtil.E("自定义账单为空");
                        continue;
                    }

                    PrintSchemeData printSchemeData = new PrintSchemeData(0);//添加数据
                    printSchemeData.setBill(bill);
                    printSchemeData.setIPrinterBytePair(printer.first);
                    printSchemeData.setPrintDataList(new ArrayList<>(printDataList));
                    printSchemeData.setPrinter(printer.second.second);
                    printSchemeDataList.add(printSchemeData);
                }
            }
        }

        return printSchemeDataList;
    }

    /**
     * 外卖结算
     */
    public List<PrintSchemeData> outSaleReckoning(DietOrderInfo dietOrderInfo,
                                                  List<DietOrderDetail> dietOrderDetails, boolean isReprint) {
        List<PrintSchemeData> printSchemeDataList = new ArrayList<>();

        //打印自定义账单
        List<PrintSchemeData> customBillList = reckCustomSaleTakeout(
                MyResManager.getInstance().moudel == 1 || MyResManager.getInstance().appMode == 1,
                dietOrderInfo, dietOrderDetails, isReprint);
        printSchemeDataList.addAll(customBillList);

        return printSchemeDataList;
    }

    /**
     * Builds one print job for the business bill per usable printer in the reckoning scheme;
     * remark becomes the bill's type.
     */
    public List<PrintSchemeData> printBusinessInfo(
            HaveChooseCashingMessage mMessage, String remark) {
        List<PrintSchemeData> schemeDatas = new ArrayList<>();
        BillParams params = BaseUtil.getBillParams();
        final BusinessBill reckBill = new BusinessBill(mMessage, params.getRp());
        reckBill.setType(remark);
        final List<PrinterScheme> reckBillScheme = cashierFunc
                .getReckBillScheme();
        // With no reckoning scheme configured, one printer is still tried via scheme type 3 with
        // no code.
        if (reckBillScheme.isEmpty()) {
            Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> obj = createPrinterByScheme(3, null);
            IPrinter iPrinter = obj.first.first;
            // A printer that cannot be created is skipped, so the result may be empty.
            if (iPrinter != null) {
                byte type = obj.first.second;
                reckBill.pageType = type;
                PrintSchemeData printData = new PrintSchemeData(0);
                printData.setBill(reckBill);
                printData.setIPrinterBytePair(obj.first);
                printData.setPrintDataList(reckBill.generatePrintData());
                printData.setPrinter(obj.second);
                schemeDatas.add(printData);
            }
        } else {
            for (PrinterScheme scheme : reckBillScheme) {
                Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> obj = createPrinterByScheme(scheme.getPrint_type(), scheme.getPrint_code());
                IPrinter iPrinter = obj.first.first;
                if (iPrinter != null) {
                    byte type = obj.first.second;
                    // The page type is set before this printer's data is generated. The same bill
                    // object goes into every entry, so after the loop it holds the last printer's
                    // type.
                    reckBill.pageType = type;
                    PrintSchemeData printData = new PrintSchemeData(0);
                    printData.setBill(reckBill);
                    printData.setIPrinterBytePair(obj.first);
                    printData.setPrintDataList(reckBill.generatePrintData());
                    printData.setPrinter(obj.second);
                    schemeDatas.add(printData);
                }
            }
        }
        return schemeDatas;
    }

    /**
     * Builds labels for a takeaway order: first one item per top-level line, then package children
     * under their package line, and hands the message to drinkKitLabel.
     */
    private Pair<Boolean, List<PrintSchemeData>> printOutSaleLabelBill(boolean mNeedPrintLabel, DietOrderInfo dietOrderOrg, List<DietOrderDetail> dietOrderDetailsOrg) {

        // Returns (false, null) without building labels when there is no order or it has no detail
        // lines.
        if (dietOrderOrg != null && !dietOrderDetailsOrg.isEmpty()) {
            HaveChooseCashingMessage message = new HaveChooseCashingMessage();
            if (!BaseUtil.isHgjMode(dietOrderOrg.getOrderMode())) {
                // Outside HGJ mode the platform sequence number is used as the bill code.
                message.setBillCode(dietOrderOrg.getMtEleSeq());
            } else {
                //HGJ模式的单号是orderCode
                message.setBillCode(dietOrderOrg.getOrderCode());
            }
            List<HaveChooseItem> haveChooseItems = message.getHaveChooseItems();
            message.setRealPrice(dietOrderOrg.getReceivedAmount());
            message.setTotalPrice(dietOrderOrg.getTotalAmount());
            message.setMainMark(dietOrderOrg.getRemark());

            BranchTableDB branchTableDB = new BranchTableDB(ApplicationUtil.getApp());
            String tableCode = dietOrderOrg.getTableCode();
            // Stays 0 when the order has no table code or the code matches no table; items then
            // carry table id 0 and the message's table id is left unset.
            int tableID =0;
            if (!BaseUtil.isNull(tableCode)) {
                BranchTable table = branchTableDB.selectDataByCode(tableCode);
                if (table != null) {
                    tableID = table.getId();
                    message.setTable_id(tableID);
                }
            }
            message.setTableCode(tableCode);//桌号编号

            message.setTableName(dietOrderOrg.getTableName());
            // Read once and used for every line and child remark of this order.
            int remarkType = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "print_remark_lable", 0);
            //标签打印
            for (DietOrderDetail detail : dietOrderDetailsOrg) {
                // Details with a negative goods id never get a label.
                if (detail.getGoodsId() < 0) {
                    continue;
                }
                //套餐内的子商品在下面的套餐明细中处理
                boolean isPackage = detail.isPackage() && detail.getGoodsId() > 0 && detail.getPackageId() > 0;
                if (isPackage) {
                    continue;
                }
                // The package line itself has goods id 0 and a package id; it gets an empty child
                // list that the second pass fills.
                if (detail.isPackage() && detail.getGoodsId() == 0 && detail.getPackageId() > 0) {
                    isPackage = true;
                }

                Goods goods = CashierFunc.newInstance().findTakeOutMappingGoods(detail.getGoodsId());
                if (goods == null) {
                    LogUtil.I("goods is null : " + detail.getGoodsName());
                    goods = new Goods();
                    goods.setId(detail.getGoodsId());
                    // Without a mapped local goods, the take flag comes from the label print
                    // setting.
                    goods.setIs_take(BaseUtil.getPrintConfig().getPrintLabel() == 0 ? 1 : 0);
                    goods.setGoods_name(detail.getGoodsName());
                } else {
                    goods.setGoods_name(detail.getGoodsName());
                    // The name comes from the order detail, and the mapped goods' own standard
                    // name is cleared.
                    goods.setStandardName("");
                }
                if (dietOrderOrg.getOrderMode() == 7) {
                    if (dietOrderOrg.getElemeSubResource() == 5) {
                        goods.setGoods_name("(淘宝闪购)" + goods.getGoods_name());
                    } else {
                        goods.setGoods_name("(饿了么)" + goods.getGoods_name());
                    }
                } else if (dietOrderOrg.getOrderMode() == 14) {
                    if (dietOrderOrg.getElemeSubResource() == 5) {
                        goods.setGoods_name("(淘宝闪购)" + goods.getGoods_name());
                    } else {
                        goods.setGoods_name("(饿)" + goods.getGoods_name());
                    }
                } else if (dietOrderOrg.getOrderMode() == 6) {
                    goods.setGoods_name("(美团外卖)" + goods.getGoods_name());
                } else if (dietOrderOrg.getOrderMode() == 16) {//如果订单营业类型为京东外卖
                    goods.setGoods_name("(京东外卖)" + goods.getGoods_name());
                }
                // Every member price is set to the order's sale price, so the label shows the
                // order amount whichever price level is read.
                goods.setSale_price(detail.getSalePrice());
                goods.setMem_price(detail.getSalePrice());
                goods.setMem_price2(detail.getSalePrice());
                goods.setMem_price3(detail.getSalePrice());
                goods.setMem_price4(detail.getSalePrice());
                goods.setMem_price5(detail.getSalePrice());
                // The refund mark goes in front of any platform prefix, e.g. "(退)(美团外卖)name".
                if (dietOrderOrg.getOrderStatus() == 10 && dietOrderOrg.getPayStatus() == 2) {//已退款的订单，标签名称前加退
                    goods.setGoods_name("(退)" + goods.getGoods_name());
                }
                HaveChooseItem pitem = new HaveChooseItem();
                pitem.setTable_id(tableID);
                pitem.setGoods(goods);
                pitem.setAmount(detail.getQuantity());
                int isPackInt = isPackage ? 1 : 0;
                pitem.setIsPackage(isPackInt);
                pitem.setRealPrice(detail.getSalePrice());
                pitem.setgood_id(detail.getGoodsId());
                pitem.setPackageId(detail.getPackageId());
                //商品级别区分同一个套餐下相同id的商品
                pitem.setPackageCode(detail.getPackageCode());
                if (isPackage) {
                    pitem.setPackDetailList(new ArrayList<>());
                }
                pitem.setRemarksStr(getRemarkStr(remarkType, dietOrderOrg, detail));
                pitem.setGoodsSpecList(detail.getSpecList());
                pitem.setOrgPayAmt(detail.getReceiveAmt());
                pitem.setOrgTotalAmt(detail.getTotalAmount());
                pitem.setOrderMode(dietOrderOrg.getOrderMode());
                pitem.setOrder(true);
                haveChooseItems.add(pitem);
            }


            for (HaveChooseItem item : haveChooseItems) {
                if (item.isPackage == 1) {
                    List<PackageGoods> packDetailList = item.getPackDetailList();
                    for (DietOrderDetail dietOrderDetail : dietOrderDetailsOrg) {
                        boolean isBuyGiveGoods = dietOrderDetail.isFreeOfCharge();
                        int packageId = dietOrderDetail.getPackageId();
                        String packageCode = dietOrderDetail.getPackageCode();
                        if (BaseUtil.isNull(packageCode)) {
                            // A missing package code is compared as "nan".
                            packageCode = "nan";
                        }
                        // A child line joins a package line only when package id, package code and
                        // the free-of-charge flag all match, so two equal packages in one order,
                        // or a bought and a gifted copy, keep separate child lists.
                        if (dietOrderDetail.isPackage() && dietOrderDetail.getGoodsId() > 0 && (packageId == item.getPackageId() && packageCode.equals(item.packageCode) && isBuyGiveGoods == item.isBuyGiveGoods)) {
                            PackageGoods packageGoods = new PackageGoods();
                            // Child amounts cover the whole order line, so they are divided by the
                            // package line's quantity to give per-package values; e.g. add amount
                            // 6 and quantity 4 under a package ordered twice give 3 and 2.
                            double goodsPrice = MathUtils.refinedCaculationDivi(dietOrderDetail.getPackageAddAmount(), item.getAmount());
                            packageGoods.setSale_price_in_package(goodsPrice);
                            packageGoods.setHad_choose(1.0);
                            double quantity = MathUtils.refinedCaculationDivi(dietOrderDetail.getQuantity(), item.getAmount());
                            packageGoods.setQuantity(quantity);
                            if (dietOrderOrg.getOrderMode() == 7) {
                                if (dietOrderOrg.getElemeSubResource() == 5) {
                                    packageGoods.setGoodsName("(淘宝闪购)" + dietOrderDetail.getGoodsName());
                                } else {
                                    packageGoods.setGoodsName("(饿了么)" + dietOrderDetail.getGoodsName());
                                }
                            } else if (dietOrderOrg.getOrderMode() == 14) {
                                if (dietOrderOrg.getElemeSubResource() == 5) {
                                    packageGoods.setGoodsName("(淘宝闪购)" + dietOrderDetail.getGoodsName());
                                } else {
                                    packageGoods.setGoodsName("(饿)" + dietOrderDetail.getGoodsName());
                                }
                            } else if (dietOrderOrg.getOrderMode() == 6) {
                                packageGoods.setGoodsName("(美团外卖)" + dietOrderDetail.getGoodsName());
                            } else if (dietOrderOrg.getOrderMode() == 16) {//如果订单营业类型为京东外卖


                                packageGoods.setGoodsName("(京东外卖)" + dietOrderDetail.getGoodsName());
                            }

                            if (dietOrderOrg.getOrderStatus() == 10 && dietOrderOrg.getPayStatus() == 2) {//已退款的订单，标签名称前加退
                                packageGoods.setGoodsName("(退)" + packageGoods.getGoodsName());
                            }

                            packageGoods.setGoods_id(dietOrderDetail.getGoodsId());
                            packageGoods.setPackageGroupId(dietOrderDetail.getPackageId());
                            packageGoods.setGoodsSpecList(dietOrderDetail.getSpecList());
                            packageGoods.setSpecPrice(dietOrderDetail.getSpecAddAmount());
                            packageGoods.setSpecStr(getRemarkStr(remarkType, dietOrderOrg, dietOrderDetail));
                            if (packDetailList != null) {
                                packDetailList.add(packageGoods);
                            }
                        }
                    }
                }
            }
            return drinkKitLabel(mNeedPrintLabel, message);
        }
        return new Pair<>(false, null);
    }

    /**
     * HGJ orders use the detail's own remark unchanged. Other orders use the order-level remark,
     * emptied when remarkType is 1, with the taste name put in front and everything from "收餐人隐私号"
     * onward cut off.
     */
    public String getRemarkStr(int remarkType, DietOrderInfo dietOrderOrg, DietOrderDetail dietOrderDetailsOrg) {
        String remark = dietOrderDetailsOrg.getRemark();
        if (!BaseUtil.isHgjMode(dietOrderOrg.getOrderMode())) {
            String tasteName = dietOrderDetailsOrg.getTasteName();
            remark = dietOrderOrg.getRemark();
            if (remarkType == 1 || remark == null) {
                remark = "";
            }
            if (!BaseUtil.isNull(tasteName)) {//规格汇总打印在备注处
                int index = remark.indexOf("收餐人隐私号");
                if (index != -1) {
                    remark = tasteName + remark.substring(0, index);
                } else {
                    remark = tasteName + remark;
                }
            } else {
                int index = remark.indexOf("收餐人隐私号");
                if (index != -1) {
                    remark = remark.substring(0, index);
                }
            }

        }
        return remark;
    }

    /**货架标签打印*/
    public CommonBean printShelvesLabelBill(HaveChooseCashingMessage cashingMessage) {
        LogUtil.I("开始货架签打印");
        CommonBean commonBean = new CommonBean();
        PrinterUsbDB printerDBHandler = new PrinterUsbDB(ApplicationUtil.getApp());
        List<Printer> allPrinters = printerDBHandler.selectPrinterByPaperType(1);
        if(allPrinters == null || allPrinters.isEmpty()){
            commonBean.setSuccess(false);
            commonBean.setErrorMsg(ApplicationUtil.getApp1().getString(R.string.no_add_label_print));
            return commonBean;
        }
        ShelvesTemplateDB shelvesTemplateDB = new ShelvesTemplateDB(ApplicationUtil.getApp());
        // Upgrades templates whose Bz2 is still null. Setting Bz2 to "2" marks a template as done,
        // so this block runs only until every template has been upgraded.
        if(shelvesTemplateDB.isExistBz2IsNull()){
            for(ShelvesTemplate pLabel : shelvesTemplateDB.selectAll()){
                if(pLabel.getBz2() == null){
                    // Read Bz1 before it is overwritten, because updateShelveTid below is keyed on
                    // the old value.
                    String oldBz1 = pLabel.getBz1();
                    pLabel.setDefault_layout(0);
                    // isExistBz1Is1 is asked again on each pass after the earlier update. If no
                    // template has Bz1 "1" yet, only the first upgraded template gets "1" and the
                    // rest get "0".
                    pLabel.setBz1(shelvesTemplateDB.isExistBz1Is1() ? "0" : "1");
                    pLabel.setBz2("2");
                    shelvesTemplateDB.update(pLabel);
                    PrepackLableDB prepackLableDB = new PrepackLableDB(ApplicationUtil.getApp());
                    prepackLableDB.updateShelveTid(pLabel.getId(), oldBz1);
                }
            }
        }
        ShelvesTemplate shelvesTemplate = shelvesTemplateDB.selectValidTemplate();
        if(shelvesTemplate == null){
            commonBean.setSuccess(false);
            commonBean.setErrorMsg(ApplicationUtil.getApp1().getString(R.string.no_label_shel_mode));
            return commonBean;
        }
        LablePrinterTable currentLpt = null;
        for (Printer printer : allPrinters) {
            // The template stores the printer id as text, so the numeric id is turned into a
            // string before comparing. The first printer that matches wins.
            if(String.valueOf(printer.getPrinter_id()).equals(shelvesTemplate.getLablePrinterCode())){
                currentLpt = new LablePrinterTable();
                currentLpt.setManufacture(printer.getLabel_manufacture());
                String lps = printer.getUsb_device();
                // usb_device must hold at least one "&". Otherwise lp[1] throws
                // ArrayIndexOutOfBoundsException, and a null value throws NullPointerException.
                // The two halves are swapped, so "1234&5678" becomes "5678|1234". The TSC branch
                // compares this with productId|vendorId.
                String[] lp = lps.split("&");
                currentLpt.setBz1(lp[1]+"|"+lp[0]);
                currentLpt.setBz2(printer.getSerial_number());
                currentLpt.setBz3(printer.getManufacturer());
                currentLpt.setBz4(printer.getModel_name());
                break;
            }
        }
        if(currentLpt == null){
            LogUtil.E("can not find same lable printer!!");
            commonBean.setSuccess(false);
            commonBean.setErrorMsg(ApplicationUtil.getApp1().getString(R.string.please_set_shel_mode_printer));
            return commonBean;
        }
        //default_layout为1时用自带模板，否则用自定义模板
        List<PrepackLable> allLables = shelvesTemplate.getDefault_layout() == 1 ?
                BaseUtil.getShelvesDefaultTemplate() :
                new PrepackLableDB(ApplicationUtil.getApp()).selectLabelById(shelvesTemplate.getId(), 2);
        if(allLables == null || allLables.isEmpty()){
            LogUtil.E("lable list is empty");
            commonBean.setSuccess(false);
            commonBean.setErrorMsg(ApplicationUtil.getApp1().getString(R.string.this_mode_no_add_label));
            return commonBean;
        }

        //3杰信标签 0新页标签 4mht标签 5HPRT标签 6TPM标签 7TSC标签 其他gp标签
        if(currentLpt.getManufacture() == 3){//杰信标签机的打印
            LogUtil.I("use jie xin printer print shelve");
            boolean success = XjLablePrinter.getInstance().printShelvesTemplate(currentLpt.getBz1(), cashingMessage,
                    shelvesTemplate, allLables, currentLpt.getBz2(), currentLpt.getBz3(), currentLpt.getBz4());
            commonBean.setSuccess(true);
            commonBean.setBundle(success);
            return commonBean;
        }else if(currentLpt.getManufacture() == 0){//新页标签
            LogUtil.I("use xinye lable printer");
            if(xinYeLabelPrinters[0] == null)
                xinYeLabelPrinters[0] = new XinYeLablePrinter();
            int lineNum = shelvesTemplate.getLabelLines();
            LogUtil.I("列数："+lineNum);
            List<HaveChooseItem> items = cashingMessage.getHaveChooseItems();
            boolean noKgInShelve = BaseUtil.isNoKgInShelve();
            List<HaveChooseItem> haveChooseItems = new ArrayList<>();
            // j counts labels across all items, and each item is added once per unit of amount.
            // Every lineNum-th label closes a batch, which is sent at once; the helper then clears
            // the list for the next batch. With lineNum 3 and items A×2 and B×2, the batches are
            // [A,A,B] and then [B]. lineNum must be positive, because 0 makes j % lineNum throw
            // ArithmeticException. Pack-detail lines get no label.
            int j = 0;
            for (HaveChooseItem item : items)
            {
                if (item.isPackDetail)
                    continue;
                for (int i=0;i<item.amount;i++)
                {
                    j++;
                    if(j % lineNum == 0)
                    {
                        haveChooseItems.add(item);
                        // A failed batch stops the run at once. Batches already sent stay printed
                        // and the rest are skipped.
                        boolean is = printOneByOneXinYe(noKgInShelve, haveChooseItems,
                                shelvesTemplate, allLables, currentLpt.getBz1(), currentLpt.getBz2(),
                                currentLpt.getBz3(), currentLpt.getBz4());
                        if(!is){
                            commonBean.setSuccess(false);
                            commonBean.setErrorMsg("标签打印机打印出错");
                            return commonBean;
                        }
                    }else{
                        haveChooseItems.add(item);
                    }
                }
            }
            // Sends the last, partly filled batch. Full batches were already cleared by the
            // helper, so a non-empty list here always holds fewer than lineNum entries.
            if(haveChooseItems.size() > 0 && haveChooseItems.size() <= lineNum){
                boolean is = printOneByOneXinYe(noKgInShelve, haveChooseItems,
                        shelvesTemplate, allLables, currentLpt.getBz1(), currentLpt.getBz2(),
                        currentLpt.getBz3(), currentLpt.getBz4());
                if(!is){
                    commonBean.setSuccess(false);
                    commonBean.setErrorMsg("标签打印机打印出错");
                    return commonBean;
                }
            }
            commonBean.setSuccess(true);
            return commonBean;
        }else if(currentLpt.getManufacture() == 4){
            LogUtil.I("use mht lable printer");
            if(xinYeLabelPrinters[0] == null)
                xinYeLabelPrinters[0] = new XinYeLablePrinter();
            int lineNum = shelvesTemplate.getLabelLines();
            LogUtil.I("列数："+lineNum);
            List<HaveChooseItem> items = cashingMessage.getHaveChooseItems();
            boolean noKgInShelve = BaseUtil.isNoKgInShelve();
            List<HaveChooseItem> haveChooseItems = new ArrayList<>();
            int j = 0;
            for (HaveChooseItem item : items)
            {
                if (item.isPackDetail)
                    continue;
                for (int i=0;i<item.amount;i++)
                {
                    j++;
                    if(j % lineNum == 0)
                    {
                        haveChooseItems.add(item);
                        // MHT batches follow the same counting as the XinYe branch.
                        // printOneByOneMHT always returns true, so this error path is never taken.
                        boolean is = printOneByOneMHT(noKgInShelve, haveChooseItems,
                                shelvesTemplate, allLables, currentLpt.getBz1(), currentLpt.getBz2(),
                                currentLpt.getBz3(), currentLpt.getBz4());
                        if(!is){
                            commonBean.setSuccess(false);
                            commonBean.setErrorMsg("标签打印机打印出错");
                            return commonBean;
                        }
                    }else{
                        haveChooseItems.add(item);
                    }
                }
            }
            if(haveChooseItems.size() > 0 && haveChooseItems.size() <= lineNum){
                boolean is = printOneByOneMHT(noKgInShelve, haveChooseItems,
                        shelvesTemplate, allLables, currentLpt.getBz1(), currentLpt.getBz2(),
                        currentLpt.getBz3(), currentLpt.getBz4());
                if(!is){
                    commonBean.setSuccess(false);
                    commonBean.setErrorMsg("标签打印机打印出错");
                    return commonBean;
                }
            }
            commonBean.setSuccess(true);
            return commonBean;
        }else if(currentLpt.getManufacture() == 5){
            LogUtil.I("use HPRT lable printer");
            if(xinYeLabelPrinters[0] == null)
                xinYeLabelPrinters[0] = new XinYeLablePrinter();
            int lineNum = shelvesTemplate.getLabelLines();
            LogUtil.I("列数："+lineNum);
            List<HaveChooseItem> items = cashingMessage.getHaveChooseItems();
            boolean noKgInShelve = BaseUtil.isNoKgInShelve();
            List<HaveChooseItem> haveChooseItems = new ArrayList<>();
            int j = 0;
            for (HaveChooseItem item : items)
            {
                if (item.isPackDetail)
                    continue;
                for (int i=0;i<item.amount;i++)
                {
                    j++;
                    if(j % lineNum == 0)
                    {
                        haveChooseItems.add(item);
                        // printOneByOneHPRT always returns true, so a failed HPRT send is not
                        // reported here.
                        boolean is = printOneByOneHPRT(noKgInShelve, haveChooseItems,
                                shelvesTemplate, allLables, currentLpt.getBz1(), currentLpt.getBz2(),
                                currentLpt.getBz3(), currentLpt.getBz4());
                        if(!is){
                            commonBean.setSuccess(false);
                            commonBean.setErrorMsg("标签打印机打印出错");
                            return commonBean;
                        }
                    }else{
                        haveChooseItems.add(item);
                    }
                }
            }
            if(haveChooseItems.size() > 0 && haveChooseItems.size() <= lineNum){
                boolean is = printOneByOneHPRT(noKgInShelve, haveChooseItems,
                        shelvesTemplate, allLables, currentLpt.getBz1(), currentLpt.getBz2(),
                        currentLpt.getBz3(), currentLpt.getBz4());
                if(!is){
                    commonBean.setSuccess(false);
                    commonBean.setErrorMsg("标签打印机打印出错");
                    return commonBean;
                }
            }
            commonBean.setSuccess(true);
            return commonBean;
        }else if(currentLpt.getManufacture() == 6){
            LogUtil.I("use TPM lable printer");
            if(xinYeLabelPrinters[0] == null)
                xinYeLabelPrinters[0] = new XinYeLablePrinter();
            int lineNum = shelvesTemplate.getLabelLines();
            LogUtil.I("列数："+lineNum);
            List<HaveChooseItem> items = cashingMessage.getHaveChooseItems();
            boolean noKgInShelve = BaseUtil.isNoKgInShelve();
            List<HaveChooseItem> haveChooseItems = new ArrayList<>();
            int j = 0;
            for (HaveChooseItem item : items)
            {
                if (item.isPackDetail)
                    continue;
                for (int i=0;i<item.amount;i++)
                {
                    j++;
                    if(j % lineNum == 0)
                    {
                        haveChooseItems.add(item);
                        // TPM batches are built with the HPRT data converter and always report
                        // success.
                        boolean is = printOneByOneTPM(noKgInShelve, haveChooseItems,
                                shelvesTemplate, allLables, currentLpt.getBz1(), currentLpt.getBz2(),
                                currentLpt.getBz3(), currentLpt.getBz4());
                        if(!is){
                            commonBean.setSuccess(false);
                            commonBean.setErrorMsg("标签打印机打印出错");
                            return commonBean;
                        }
                    }else{
                        haveChooseItems.add(item);
                    }
                }
            }
            if(haveChooseItems.size() > 0 && haveChooseItems.size() <= lineNum){
                boolean is = printOneByOneTPM(noKgInShelve, haveChooseItems,
                        shelvesTemplate, allLables, currentLpt.getBz1(), currentLpt.getBz2(),
                        currentLpt.getBz3(), currentLpt.getBz4());
                if(!is){
                    commonBean.setSuccess(false);
                    commonBean.setErrorMsg("标签打印机打印出错");
                    return commonBean;
                }
            }
            commonBean.setSuccess(true);
            return commonBean;
        }else if(currentLpt.getManufacture() == 7){
            // Final copies are needed because the anonymous Runnable and task below capture these
            // values.
            final LablePrinterTable finalCurrentLpt = currentLpt;
            final List<PrepackLable> finalAllLables = allLables;
            final ShelvesTemplate finalShelvesTemplate = shelvesTemplate;
            final int lineNum = shelvesTemplate.getLabelLines();
            LogUtil.I("列数："+lineNum);
            final List<HaveChooseItem> items = cashingMessage.getHaveChooseItems();
            UsbManager usbManager = (UsbManager) ApplicationUtil.getApp().getSystemService(Context.USB_SERVICE);
            UsbDevice targetDevice=null;
            if (usbManager != null) {
                HashMap<String, UsbDevice> deviceList=usbManager.getDeviceList();
                for (Map.Entry<String, UsbDevice> usbEntry : deviceList.entrySet()) {
                    UsbDevice device=usbEntry.getValue();
                    // Builds the key in the same productId|vendorId order as Bz1, so the lookup
                    // matches the swapped usb_device string.
                    String usbDeviceStr = device.getProductId()+"|"+device.getVendorId();
                    if (usbDeviceStr.equals(finalCurrentLpt.getBz1())) {
                        targetDevice=device;
                        break;
                    }
                }
            }
            final UsbDevice finalUsbDevice = targetDevice;
            if(finalUsbDevice == null) {
                commonBean.setSuccess(false);
                commonBean.setErrorMsg("未找到打印机");
                return commonBean;
            }
            // Permission is asked for before the port is opened on the UI thread.
            tryGetUsbPermission(usbManager,finalUsbDevice);
            final UsbManager finalUsbManager = usbManager;
            // This branch returns success as soon as the work is posted. Errors while opening the
            // port or printing are only logged, and the result never reaches this method's caller.
            AppHandler.getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    final TSCUSBActivity tscusbActivity = new TSCUSBActivity();
                    // Opening the port is tried twice. If the second try also fails, the task
                    // stays silent, with no dialog and no printing.
                    try {
                        tscusbActivity.openport(finalUsbManager,finalUsbDevice);
                    }catch (Exception e){
                        LogUtil.w("打开U口异常",e);
                        try {
                            tscusbActivity.openport(finalUsbManager,finalUsbDevice);
                        }catch (Exception e2){
                            LogUtil.w("重试打开U口异常",e2);
                            return;
                        }
                    }
                    final LoadingDialog progressBarDialog = new LoadingDialog(ApplicationUtil.getCurrentActivity(), "打印中...");
                    progressBarDialog.show();
                    // Batches are built and printed inside the task, using the same counting as
                    // the other branches. noKgInShelve is not applied to TSC labels.
                    new CtrlTask<Void>(new CtrlTask.ICtrlWork<Void>() {
                        @Override
                        public CtrlResult<Void> doWork() {
                            List<HaveChooseItem> haveChooseItems = new ArrayList<>();
                            int j = 0;
                            for (HaveChooseItem item : items)
                            {
                                if (item.isPackDetail)
                                    continue;
                                for (int i=0;i<item.amount;i++)
                                {
                                    j++;
                                    if(j % lineNum == 0)
                                    {
                                        haveChooseItems.add(item);
                                        printOneByOneTSC(tscusbActivity, haveChooseItems,
                                                finalShelvesTemplate, finalAllLables, finalCurrentLpt.getBz1(), finalCurrentLpt.getBz2(),
                                                finalCurrentLpt.getBz3(), finalCurrentLpt.getBz4());
                                    }else{
                                        haveChooseItems.add(item);
                                    }
                                }
                            }
                            if(haveChooseItems.size() > 0 && haveChooseItems.size() <= lineNum){
                                printOneByOneTSC(tscusbActivity, haveChooseItems,
                                        finalShelvesTemplate, finalAllLables, finalCurrentLpt.getBz1(), finalCurrentLpt.getBz2(),
                                        finalCurrentLpt.getBz3(), finalCurrentLpt.getBz4());
                            }
                            // The port is closed only when every batch finishes without throwing.
                            tscusbActivity.closeport();
                            return null;
                        }
                    }, new CtrlTask.ICtrlResp<Void>() {
                        @Override
                        public void onSuccess(CtrlResult<Void> result) {
                            // The dialog is dismissed on both success and failure or cancel, so it
                            // never stays on screen.
                            progressBarDialog.dismiss();
                        }

                        @Override
                        public void onFailOrCancel(CtrlResult<Void> result) {
                            progressBarDialog.dismiss();
                        }
                    }).exec();
                }
            });
            commonBean.setSuccess(true);
            return commonBean;
        }else{
            // Any maker code not handled above is printed through the GP printer.
            if(gpLabelPrinters[0] == null) {
                gpLabelPrinters[0] = new GpLablePrinter();
            }
            int lineNum = shelvesTemplate.getLabelLines();
            LogUtil.I("列数："+lineNum);
            List<HaveChooseItem> items = cashingMessage.getHaveChooseItems();
            boolean noKgInShelve = BaseUtil.isNoKgInShelve();
            List<HaveChooseItem> haveChooseItems = new ArrayList<>();
            int j = 0;
            for (HaveChooseItem item : items)
            {
                if (item.isPackDetail)
                    continue;
                for (int i=0;i<item.amount;i++)
                {
                    j++;
                    if(j % lineNum == 0)
                    {
                        haveChooseItems.add(item);
                        boolean is = printOneByOne(noKgInShelve, haveChooseItems,
                                shelvesTemplate, allLables, currentLpt.getBz1(), currentLpt.getBz2(),
                                currentLpt.getBz3(), currentLpt.getBz4());
                        if(!is) {
                            commonBean.setSuccess(false);
                            commonBean.setErrorMsg("标签打印机打印出错");
                            return commonBean;
                        }
                    }else{
                        haveChooseItems.add(item);
                    }
                }
            }
            if(haveChooseItems.size() > 0 && haveChooseItems.size() <= lineNum){
                boolean is = printOneByOne(noKgInShelve, haveChooseItems,
                        shelvesTemplate, allLables, currentLpt.getBz1(), currentLpt.getBz2(),
                        currentLpt.getBz3(), currentLpt.getBz4());
                if(!is){
                    commonBean.setSuccess(false);
                    commonBean.setErrorMsg("标签打印机打印出错");
                    return commonBean;
                }
            }
            commonBean.setSuccess(true);
            return commonBean;
        }
    }

    /**
     * Builds the command bytes for one batch, sends them to the GP printer, and clears the
     * caller's list, which is how the caller starts its next batch.
     */
    private boolean printOneByOne(boolean noKgInShelve, List<HaveChooseItem> items, ShelvesTemplate shelvesTemplate,
                                  List<PrepackLable> allLables, String usbInfo, String serialNumber,
                                  String manufacturer, String model) {
        byte[] bytes = LableStyleFactory.printShelvesTemplate(noKgInShelve, items, shelvesTemplate, allLables);
        boolean isSuc = gpLabelPrinters[0].start(serialNumber, usbInfo, bytes, manufacturer, model);
        items.clear();
        try {
            // Blocks the calling thread for one second per batch, so 10 batches take at least 10
            // seconds. An interrupt is printed and then ignored, and the interrupt flag is not
            // restored.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return isSuc;
    }

    /**
     * Sends one batch straight through the already opened TSC port, then clears the list. The
     * caller opens and closes the port, and no result is returned.
     */
    private void printOneByOneTSC(TSCUSBActivity tscusbActivity, List<HaveChooseItem> items, ShelvesTemplate shelvesTemplate,
                                  List<PrepackLable> allLables, String usbInfo, String serialNumber,
                                  String manufacturer, String model) {
        LableStyleFactory.printShelvesTemplateTSC(tscusbActivity, items, shelvesTemplate, allLables);
        items.clear();
    }

    /**
     * The XinYe printer reports success through isComplete rather than through the return value of
     * start.
     */
    private boolean printOneByOneXinYe(boolean noKgInShelve, List<HaveChooseItem> items, ShelvesTemplate shelvesTemplate,
                                       List<PrepackLable> allLables, String usbInfo, String serialNumber,
                                       String manufacturer, String model) {
        List labelData = LableStyleFactory.printShelvesTemplateXY(noKgInShelve, items, shelvesTemplate, allLables);
        xinYeLabelPrinters[0].start(serialNumber, usbInfo, labelData, manufacturer, model);
        items.clear();
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Checked after the one-second pause, so this reflects the printer state at that moment.
        return xinYeLabelPrinters[0].isComplete();
    }

    /**
     * Sends one batch of MHT bytes, then pauses one second. The method always returns true, so
     * failures are not reported through it.
     */
    private boolean printOneByOneMHT(boolean noKgInShelve, List<HaveChooseItem> items, ShelvesTemplate shelvesTemplate,
                                     List<PrepackLable> allLables, String usbInfo, String serialNumber,
                                     String manufacturer, String model) {
        byte[] labelData = LableStyleFactory.printShelvesTemplateMHT(noKgInShelve, items, shelvesTemplate, allLables);

        MhtLablePrinter printer = MhtLablePrinter.getInstance(serialNumber, usbInfo, manufacturer, model);
        printer.sendByte(labelData);
        items.clear();
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * The HPRT batch is converted into config and data pairs. There is no pause between batches,
     * and the method always returns true.
     */
    private boolean printOneByOneHPRT(boolean noKgInShelve, List<HaveChooseItem> items, ShelvesTemplate shelvesTemplate,
                                      List<PrepackLable> allLables, String usbInfo, String serialNumber,
                                      String manufacturer, String model) {
        Pair<IConverter.Config, List<IConverter.Data>> data = LableStyleFactory.printShelvesTemplateHPRT(noKgInShelve, items, shelvesTemplate, allLables);

        HPRTLablePrinter printer = HPRTLablePrinter.getInstance(serialNumber, usbInfo, manufacturer, model);
        printer.sendData(data);
        items.clear();
        return true;
    }

    /**
     * The TPM batch uses the same HPRT converter output. There is no pause, and the method always
     * returns true.
     */
    private boolean printOneByOneTPM(boolean noKgInShelve, List<HaveChooseItem> items, ShelvesTemplate shelvesTemplate,
                                     List<PrepackLable> allLables, String usbInfo, String serialNumber,
                                     String manufacturer, String model) {
        Pair<IConverter.Config, List<IConverter.Data>> data = LableStyleFactory.printShelvesTemplateHPRT(noKgInShelve, items, shelvesTemplate, allLables);

        TPMLablePrinter printer = TPMLablePrinter.getInstance(serialNumber, usbInfo, manufacturer, model);
        printer.sendData(data);
        items.clear();
        return true;
    }

    public List<PrintSchemeData> printPreSaleBill(String result, HaveChooseCashingMessage hccm) {
        List<PrintSchemeData> datas = new ArrayList<>();
        List<BillScheme> schemes = CashierFunc.newInstance().readScheme("advance_statement", false);
        // Read once for all schemes. Either moudel or appMode equal to 1 turns it on.
        boolean onlyReckoning = MyResManager.getInstance().moudel == 1 || MyResManager.getInstance().appMode == 1;
        if (schemes == null || schemes.isEmpty()) return datas;
        CustomBillPrint cbp = CashierFunc.newInstance().getNormalCustomBillPrint("advance_statement");

        for (BillScheme scheme : schemes) {
            // A zero count skips the scheme before a printer is resolved. A negative count
            // resolves the printer, but the copy loop then adds nothing.
            if (scheme.getPrint_num() == 0) continue;
            // A new bill per scheme, since the printer, pageType and scheme are set on the bill
            // itself before its data is generated.
            ReckAdvanceStatementBill reckAdvanceStatementBill = new ReckAdvanceStatementBill(hccm, cbp);
            reckAdvanceStatementBill.setOnlyReckoning(onlyReckoning);
            reckAdvanceStatementBill.setAfterMode(true);
            reckAdvanceStatementBill.setBillScheme(scheme);
            Pair<Pair<IPrinter, Byte>, Pair<Printer, com.obberia.bean.Printer>> printerByteTypePair = createPrinterByScheme(
                    scheme.getType_id(), scheme.getPrinter_id());
            // Schemes whose printer does not resolve are dropped without a log entry.
            if (printerByteTypePair.first.first != null) {
                reckAdvanceStatementBill.setPrinter(printerByteTypePair.second.first);
                reckAdvanceStatementBill.pageType = printerByteTypePair.first.second;
                reckAdvanceStatementBill.setSpecialLocalPrinter(isSpecialLocalPrinter(printerByteTypePair.first.first));
                // The bytes are built once per scheme, after pageType and the printer are set,
                // because the layout depends on them. Each copy then gets its own list, but the
                // byte arrays inside are shared between copies.
                List<PrintData> kList = reckAdvanceStatementBill.generatePrintData();
                for(int i=0;i< scheme.getPrint_num();i++){
                    // A null result is checked inside the copy loop, so the error is logged
                    // print_num times and nothing is added for this scheme.
                    if (kList == null) {
                        LogUtil.E("自定义账单为空");
                    }else {
                        PrintSchemeData printSchemeData = new PrintSchemeData(0);
                        printSchemeData.setBill(reckAdvanceStatementBill);
                        printSchemeData.setIPrinterBytePair(printerByteTypePair.first);
                        printSchemeData.setPrintDataList(new ArrayList<>(kList));
                        printSchemeData.setPrinter(printerByteTypePair.second.second);
                        datas.add(printSchemeData);
                    }
                }
            }
        }
        return datas;
    }

    public List<PrintSchemeData> printTRefundBill(DietOrderInfo dietOrderInfo, List<DietOrderDetail> details) {
        List<PrintSchemeData> datas = new ArrayList<>();
        MenuStateData msd = BaseUtil.getBillParams().getRp();
        // Only an explicit printer_number of 0 cancels printing. A null MenuStateData still prints
        // once per resolved printer.
        if (msd != null && msd.getPrinter_number() == 0) {
            LogUtil.I("sorry，打印数量是0");
            return datas;
        }
        TRefundBill tRefundBill = new TRefundBill();
        tRefundBill.setDietOrderDetails(details);
        tRefundBill.setDietOrderInfo(dietOrderInfo);
        tRefundBill.setMsd(msd);
        List<PrinterScheme> schemes = cashierFunc.getReckBillScheme();
        // With no scheme configured, the bill goes to the printer from type 3 with no printer
        // code. If that printer does not resolve, nothing is added.
        if (schemes.isEmpty()) {
            Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> printerBytePair = createPrinterByScheme(
                    3, null);
            if (printerBytePair.first.first != null) {
                tRefundBill.pageType = printerBytePair.first.second;
                PrintSchemeData printSchemeData = new PrintSchemeData(0);
                printSchemeData.setBill(tRefundBill);
                printSchemeData.setIPrinterBytePair(printerBytePair.first);
                printSchemeData.setPrintDataList(tRefundBill.generatePrintData());
                printSchemeData.setPrinter(printerBytePair.second);
                datas.add(printSchemeData);
            }
        } else {
            for (PrinterScheme scheme : schemes) {
                Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> printerBytePair = createPrinterByScheme(
                        scheme.getPrint_type(), scheme.getPrint_code());
                if (printerBytePair.first.first != null) {
                    // One refund bill is shared by every scheme. pageType must be set before
                    // generatePrintData so each entry's bytes match its own printer. All entries
                    // point to the same bill, which keeps the last scheme's pageType.
                    tRefundBill.pageType = printerBytePair.first.second;
                    PrintSchemeData printSchemeData = new PrintSchemeData(0);
                    printSchemeData.setBill(tRefundBill);
                    printSchemeData.setIPrinterBytePair(printerBytePair.first);
                    printSchemeData.setPrintDataList(tRefundBill.generatePrintData());
                    printSchemeData.setPrinter(printerBytePair.second);
                    datas.add(printSchemeData);
                }
            }
        }
        return datas;
    }

    /**
     * Closes every filled slot in all three arrays. The slots are not cleared afterwards, so a
     * second call closes the same objects again.
     */
    public void closeOutPrinter() {
        for (BluetoothXPrinter ble : blePrinters) {
            if (ble != null) ble.close();
        }
        for (XinYeLablePrinter ble : xinYeLabelPrinters) {
            if (ble != null) ble.closePort();
        }
        for (GpLablePrinter ble : gpLabelPrinters) {
            if (ble != null) ble.closePort();
        }
    }

    public List<PrintSchemeData> printBusinessOrder(String type, YHOrderBean.DataBean.RowsBean rows, YHDetailBean detailBean) {
        // The old layout reads PrinterScheme rows with a fixed fallback printer. The new layout
        // reads BillScheme rows of kind "settlement" and has no fallback.
        if (isOldPrinterScheme()) {
            List<PrintSchemeData> datas = new ArrayList<>();
            BillParams params = BaseUtil.getBillParams();
            BusinessOrderBill bill = new BusinessOrderBill();
            bill.setType(type);
            MenuStateData msd = params.getRp();
            bill.setMsd(msd);
            bill.setRowsBean(rows);
            bill.setDetailBean(detailBean);
            List<PrinterScheme> schemes = cashierFunc.getReckBillScheme();
            if (schemes.isEmpty()) {
                Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> printerBytePair = createPrinterByScheme(
                        3, null);
                if (printerBytePair.first.first != null) {
                    bill.pageType = printerBytePair.first.second;
                    PrintSchemeData printSchemeData = new PrintSchemeData(0);
                    printSchemeData.setBill(bill);
                    printSchemeData.setIPrinterBytePair(printerBytePair.first);
                    printSchemeData.setPrintDataList(bill.generatePrintData());
                    printSchemeData.setPrinter(printerBytePair.second);
                    datas.add(printSchemeData);
                }
            } else {
                for (PrinterScheme scheme : schemes) {
                    Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> printerBytePair = createPrinterByScheme(
                            scheme.getPrint_type(), scheme.getPrint_code());
                    if (printerBytePair.first.first != null) {
                        bill.pageType = printerBytePair.first.second;
                        PrintSchemeData printSchemeData = new PrintSchemeData(0);
                        printSchemeData.setBill(bill);
                        printSchemeData.setIPrinterBytePair(printerBytePair.first);
                        printSchemeData.setPrintDataList(bill.generatePrintData());
                        printSchemeData.setPrinter(printerBytePair.second);
                        datas.add(printSchemeData);
                    }
                }
            }
            return datas;
        } else {
            List<PrintSchemeData> datas = new ArrayList<>();
            List<BillScheme> schemes = CashierFunc.newInstance().readScheme("settlement", false);
            if (schemes != null && !schemes.isEmpty()) {
                BillParams params = BaseUtil.getBillParams();
                BusinessOrderBill bill = new BusinessOrderBill();
                bill.setType(type);
                MenuStateData msd = params.getRp();
                bill.setMsd(msd);
                bill.setRowsBean(rows);
                bill.setDetailBean(detailBean);
                // Only the first settlement scheme is used. Further schemes and print_num are not
                // consulted on this path.
                BillScheme scheme = schemes.get(0);
                Pair<Pair<IPrinter, Byte>, Pair<Printer, com.obberia.bean.Printer>> printerByteTypePair = createPrinterByScheme(
                        scheme.getType_id(), scheme.getPrinter_id());
                if (printerByteTypePair.first.first != null) {
                    bill.pageType = printerByteTypePair.first.second;
                    PrintSchemeData printSchemeData = new PrintSchemeData(0);
                    printSchemeData.setBill(bill);
                    printSchemeData.setIPrinterBytePair(printerByteTypePair.first);
                    printSchemeData.setPrintDataList(bill.generatePrintData());
                    printSchemeData.setPrinter(printerByteTypePair.second.second);
                    datas.add(printSchemeData);
                }
            }

            return datas;
        }
    }

    public List<PrintSchemeData> printZQBill(HaveChooseCashingMessage hccm) {
        List<PrintSchemeData> datas = new ArrayList<>();
        ZqBill bill = new ZqBill(hccm);
        List<PrinterScheme> schemes = cashierFunc.getReckBillScheme();
        if (schemes.isEmpty()) {
            Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> printerBytePair = createPrinterByScheme(
                    3, null);
            if (printerBytePair.first.first != null) {
                bill.pageType = printerBytePair.first.second;
                PrintSchemeData printSchemeData = new PrintSchemeData(0);
                printSchemeData.setBill(bill);
                printSchemeData.setIPrinterBytePair(printerBytePair.first);
                printSchemeData.setPrintDataList(bill.generatePrintData());
                printSchemeData.setPrinter(printerBytePair.second);
                datas.add(printSchemeData);
            }
        } else {
            for (PrinterScheme scheme : schemes) {
                Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> printerBytePair = createPrinterByScheme(
                        scheme.getPrint_type(), scheme.getPrint_code());
                if (printerBytePair.first.first != null) {
                    bill.pageType = printerBytePair.first.second;
                    PrintSchemeData printSchemeData = new PrintSchemeData(0);
                    printSchemeData.setBill(bill);
                    printSchemeData.setIPrinterBytePair(printerBytePair.first);
                    printSchemeData.setPrintDataList(bill.generatePrintData());
                    printSchemeData.setPrinter(printerBytePair.second);
                    datas.add(printSchemeData);
                }
            }
        }
        return datas;
    }

    /**
     * 外卖后厨打印
     */
    public List<PrintSchemeData> hsjTakeoutKitchen(HaveChooseCashingMessage hccm) {
        List<PrintSchemeData> datas = new ArrayList<>();
        HsjTakeoutOrderKitchenBill bill = new HsjTakeoutOrderKitchenBill(hccm);
        List<PrinterScheme> schemes = cashierFunc.getReckBillScheme();
        if (schemes.isEmpty()) {
            Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> printerBytePair = createPrinterByScheme(
                    3, null);
            if (printerBytePair.first.first != null) {
                bill.pageType = printerBytePair.first.second;
                PrintSchemeData printSchemeData = new PrintSchemeData(0);
                printSchemeData.setBill(bill);
                printSchemeData.setIPrinterBytePair(printerBytePair.first);
                printSchemeData.setPrintDataList(bill.generatePrintData());
                printSchemeData.setPrinter(printerBytePair.second);
                datas.add(printSchemeData);
            }
        } else {
            for (PrinterScheme scheme : schemes) {
                Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> printerBytePair = createPrinterByScheme(
                        scheme.getPrint_type(), scheme.getPrint_code());
                if (printerBytePair.first.first != null) {
                    bill.pageType = printerBytePair.first.second;
                    PrintSchemeData printSchemeData = new PrintSchemeData(0);
                    printSchemeData.setBill(bill);
                    printSchemeData.setIPrinterBytePair(printerBytePair.first);
                    printSchemeData.setPrintDataList(bill.generatePrintData());
                    printSchemeData.setPrinter(printerBytePair.second);
                    datas.add(printSchemeData);
                }
            }
        }
        return datas;
    }

    public List<PrintSchemeData> hsjTakeout(HaveChooseCashingMessage hccm, boolean isReReck) {
        List<PrintSchemeData> datas = new ArrayList<>();
        HsjTakeoutOrderBill bill = new HsjTakeoutOrderBill(hccm);
        bill.setReReck(isReReck);
        List<PrinterScheme> schemes = cashierFunc.getReckBillScheme();
        if (schemes.isEmpty()) {
            Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> printerBytePair = createPrinterByScheme(
                    3, null);
            if (printerBytePair.first.first != null) {
                bill.pageType = printerBytePair.first.second;
                PrintSchemeData printSchemeData = new PrintSchemeData(0);
                printSchemeData.setBill(bill);
                printSchemeData.setIPrinterBytePair(printerBytePair.first);
                printSchemeData.setPrintDataList(bill.generatePrintData());
                printSchemeData.setPrinter(printerBytePair.second);
                datas.add(printSchemeData);
            }
        } else {
            for (PrinterScheme scheme : schemes) {
                Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> printerBytePair = createPrinterByScheme(
                        scheme.getPrint_type(), scheme.getPrint_code());
                if (printerBytePair.first.first != null) {
                    bill.pageType = printerBytePair.first.second;
                    PrintSchemeData printSchemeData = new PrintSchemeData(0);
                    printSchemeData.setBill(bill);
                    printSchemeData.setIPrinterBytePair(printerBytePair.first);
                    printSchemeData.setPrintDataList(bill.generatePrintData());
                    printSchemeData.setPrinter(printerBytePair.second);
                    datas.add(printSchemeData);
                }
            }
        }
        return datas;
    }

    public List<PrintSchemeData> printHsjPreInventory(List<CheckGoodsDetails.DataBean> goodsDetailList) {
        List<PrintSchemeData> datas = new ArrayList<>();
        CheckGoodsDetailsBill bill = new CheckGoodsDetailsBill(goodsDetailList);
        List<PrinterScheme> schemes = cashierFunc.getReckBillScheme();
        if (schemes.isEmpty()) {
            Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> printerBytePair = createPrinterByScheme(
                    3, null);
            if (printerBytePair.first.first != null) {
                bill.pageType = printerBytePair.first.second;
                PrintSchemeData printSchemeData = new PrintSchemeData(0);
                printSchemeData.setBill(bill);
                printSchemeData.setIPrinterBytePair(printerBytePair.first);
                printSchemeData.setPrintDataList(bill.generatePrintData());
                printSchemeData.setPrinter(printerBytePair.second);
                datas.add(printSchemeData);
            }
        } else {
            for (PrinterScheme scheme : schemes) {
                Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> printerBytePair = createPrinterByScheme(
                        scheme.getPrint_type(), scheme.getPrint_code());
                if (printerBytePair.first.first != null) {
                    bill.pageType = printerBytePair.first.second;
                    PrintSchemeData printSchemeData = new PrintSchemeData(0);
                    printSchemeData.setBill(bill);
                    printSchemeData.setIPrinterBytePair(printerBytePair.first);
                    printSchemeData.setPrintDataList(bill.generatePrintData());
                    printSchemeData.setPrinter(printerBytePair.second);
                    datas.add(printSchemeData);
                }
            }
        }
        return datas;
    }

    public List<PrintSchemeData> makeTurnDishBill(TurnDishInfos data) {
        List<PrintSchemeData> datas = new ArrayList<>();
        List<BillScheme> schemes = CashierFunc.newInstance().readScheme("produce", false);
        if (schemes != null && !schemes.isEmpty()) {
            // Only the first produce scheme is used. An empty or null list returns an empty
            // result.
            BillScheme scheme = schemes.get(0);
            Pair<Pair<IPrinter, Byte>, Pair<Printer, com.obberia.bean.Printer>> printerByteTypePair = createPrinterByScheme(
                    scheme.getType_id(), scheme.getPrinter_id());
            if (printerByteTypePair.first.first == null) return datas;
            TurnDishBill turnDishBill = new TurnDishBill(data);
            turnDishBill.pageType = printerByteTypePair.first.second;
            List<PrintData> kList = turnDishBill.generatePrintData();
            // A null print list returns an empty result, so the caller prints nothing.
            if (kList == null) {
                LogUtil.I("kList is null");
                return datas;
            }
            PrintSchemeData printSchemeData = new PrintSchemeData(0);
            printSchemeData.setBill(turnDishBill);
            printSchemeData.setIPrinterBytePair(printerByteTypePair.first);
            printSchemeData.setPrintDataList(new ArrayList<>(kList));
            printSchemeData.setPrinter(printerByteTypePair.second.second);
            datas.add(printSchemeData);
        }
        return datas;
    }

    private boolean isOldPrinterScheme() {
        // Old schemes apply when isSelf is true, for the HSJ flavor, or when the app is not in
        // cpos mode. Any one of these is enough.
        return MyResManager.getInstance().isSelf() || FlavorUtil.isHSJ() || !MyResManager.getInstance().isCpos();
    }

    /**
     * usb申请权限
     */
    private void tryGetUsbPermission(UsbManager usbManager, UsbDevice mUsbDevice) {
        // The receiver is registered on every call, even when permission is already held. The
        // action string must match the one in the PendingIntent below, or the permission result
        // never reaches it.
        IntentFilter mPermissionIntent = new IntentFilter("com.android.example.USB_PERMISSION");
        ApplicationUtil.getApp().registerReceiver(mUsbPermissionActionReceiver, mPermissionIntent);
        PendingIntent mPermissionPendingIntent = PendingIntent.getBroadcast(ApplicationUtil.getApp(), 0, new Intent("com.android.example.USB_PERMISSION"), 0);
        // The request is only made when permission is missing. An already permitted device gets no
        // broadcast from this call.
        if (!usbManager.hasPermission(mUsbDevice)) {
            usbManager.requestPermission(mUsbDevice, mPermissionPendingIntent);
        }
    }

    /**
     * 获取成功usb成功
     */
    private void afterGetUsbPermission(UsbManager usbManager, UsbDevice usbDevice) {
        //call method to set up device communication
        doYourOpenUsbDevice(usbManager, usbDevice);
    }

    /**
     * usb打开设备
     */
    private void doYourOpenUsbDevice(UsbManager usbManager, UsbDevice usbDevice) {
        usbManager.openDevice(usbDevice);
    }

    public List<PrintSchemeData> printReceivedData(List<PrintData> printDatas,
                                                   BillParams params) {
        List<PrintSchemeData> datas = new ArrayList<>();
        List<PrinterScheme> kitchen = cashierFunc.getAllEnableScheme();
        // The copy count defaults to 1 when no MenuStateData is set. A printer_number of 0 returns
        // an empty list in reckoningReceived.
        int reckNums = 1;
        MenuStateData msd = params.getRp();
        if (msd != null) reckNums = msd.getPrinter_number();
        List<PrinterScheme> schemeList = new ArrayList<>();
        for (PrinterScheme scheme : kitchen) {
            // Only schemes with scheme_type 0 take part in printing received data.
            if (scheme.getScheme_type() == 0) {
                schemeList.add(scheme);
            }
        }
        LogUtil.I("printReceivedData 接到外部打印：reckNums：" + reckNums);
        datas.addAll(reckoningReceived(schemeList, reckNums, printDatas));
        // The caller gets a new list, not the one that was filled above.
        return new ArrayList<>(datas);
    }

    private List<PrintSchemeData> reckoningReceived(List<PrinterScheme> schemeList, int reckNums, List<PrintData> sList) {
        List<PrintSchemeData> printSchemeDataList = new ArrayList<>();
        // Zero copies returns before any printer is resolved. A negative count also yields no
        // entries, because the copy loops never run.
        if (reckNums == 0) return printSchemeDataList;
        if (schemeList.isEmpty()) {
            Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> printerBytePair = createPrinterByScheme(
                    3, null);
            if (printerBytePair.first.first != null) {
                ReckoningReceived reckoningReceived = new ReckoningReceived(sList);
                reckoningReceived.pageType = printerBytePair.first.second;
                List<PrintData> kList = reckoningReceived.generatePrintData();
                for(int i=0;i<reckNums;i++) {
                    if (kList == null) {
                        LogUtil.E("账单为空");
                    } else {
                        PrintSchemeData printSchemeData = new PrintSchemeData(0);
                        printSchemeData.setBill(reckoningReceived);
                        printSchemeData.setIPrinterBytePair(printerBytePair.first);
                        printSchemeData.setPrintDataList(new ArrayList<>(kList));
                        printSchemeData.setPrinter(printerBytePair.second);
                        printSchemeDataList.add(printSchemeData);
                    }
                }
            }
        } else {
            for (PrinterScheme scheme : schemeList) {
                // A scheme with is_active_bill equal to 1 is skipped and only logged. The fallback
                // branch above has no scheme to check, so it always prints when a printer
                // resolves.
                if (scheme.getIs_active_bill() == 1) {
                    LogUtil.I("结账单 " + scheme.getScheme_name() + " id: " + scheme.getId() + " 未开启");
                    continue;
                }
                int printType = scheme.getPrint_type();
                String printerID = scheme.getPrint_code();
                // Each scheme gets its own bill, so setting pageType for one printer does not
                // change another scheme's entries.
                ReckoningReceived reckoningReceived = new ReckoningReceived(sList);
                Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> printerBytePair = createPrinterByScheme(printType, printerID);
                if (printerBytePair.first.first != null) {
                    reckoningReceived.pageType = printerBytePair.first.second;
                    List<PrintData> kList = reckoningReceived.generatePrintData();
                    for(int i=0;i<reckNums;i++) {
                        if (kList == null) {
                            LogUtil.E("账单为空");
                        } else {
                            PrintSchemeData printSchemeData = new PrintSchemeData(0);
                            printSchemeData.setBill(reckoningReceived);
                            printSchemeData.setIPrinterBytePair(printerBytePair.first);
                            printSchemeData.setPrintDataList(new ArrayList<>(kList));
                            printSchemeData.setPrinter(printerBytePair.second);
                            printSchemeDataList.add(printSchemeData);
                        }
                    }
                }
            }
        }
        return printSchemeDataList;
    }

    public com.obberia.bean.Printer getPrinterForReceived() {
        List<PrinterScheme> kitchen = CashierFunc.newInstance().getAllEnableScheme();
        PrinterScheme schemeTemp = null;
        // The loop has no break, so when several enabled schemes have scheme_type 0, the last one
        // in list order decides the printer.
        for (PrinterScheme scheme : kitchen) {
            if (scheme.getScheme_type() == 0) {
                schemeTemp = scheme;
            }
        }
        if (schemeTemp == null) {
            Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> printerBytePair = createPrinterByScheme(
                    3, null);
            // Returns null when no printer resolves or it has no printer bean, in both the
            // fallback and the scheme branch.
            if (printerBytePair.first.first == null || printerBytePair.second == null) return null;
            return printerBytePair.second;
        }
        Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> printerBytePair = createPrinterByScheme(
                schemeTemp.getPrint_type(), schemeTemp.getPrint_code());
        if (printerBytePair.first.first == null || printerBytePair.second == null) return null;
        return printerBytePair.second;
    }

    public int getReceivedPaperWidth() {
        PrinterScheme receptionSchem = null;
        List<PrinterScheme> allEnableScheme = CashierFunc.newInstance().getAllEnableScheme();
        // the last enabled scheme of type 0 wins
        for (PrinterScheme printerScheme : allEnableScheme) {
            if (printerScheme.getScheme_type() == 0) {
                receptionSchem = printerScheme;
            }
        }
        // Without a type-0 scheme, the width comes from the type-3 printer with no print code.
        if (receptionSchem == null) {
            Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> iPrinter = createPrinterByScheme(3, null);
            if (iPrinter.first.first != null) {
                // Page type 0 maps to 58; any other value maps to 80.
                if (iPrinter.first.second.byteValue() == 0) {
                    return 58;
                } else {
                    return 80;
                }
            }
        } else {
            Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> iPrinter = createPrinterByScheme(receptionSchem.getPrint_type(), receptionSchem.getPrint_code());
            if (iPrinter.first.first != null) {
                if (iPrinter.first.second.byteValue() == 0) {
                    return 58;
                } else {
                    return 80;
                }
            }
        }
        // If no printer could be created for either path, the width defaults to 58.
        return 58;
    }

    public List<PrintSchemeData> printReturnShopBill( String shopName, String orderNo,List<RetreatReason> retreatReasons) {
        List<PrintSchemeData> list = new ArrayList<>();
        if (isOldPrinterScheme()) {//旧版打印方案
            ReturnShopBill bill = new ReturnShopBill(shopName, orderNo, retreatReasons);
            List<PrinterScheme> schemes = cashierFunc.getReckBillScheme(); //结算单方案
            // With no settlement scheme configured, the bill falls back to the type-3 printer. If
            // that printer is also missing, nothing is printed.
            if (schemes.isEmpty()) {
                Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> printer = createPrinterByScheme(3, null);
                if (printer.first.first != null) {
                    bill.pageType = printer.first.second.byteValue();
                    PrintSchemeData printSchemeData = new PrintSchemeData(0);
                    printSchemeData.setBill(bill);
                    printSchemeData.setIPrinterBytePair(printer.first);
                    printSchemeData.setPrintDataList(bill.generatePrintData());
                    printSchemeData.setPrinter(printer.second);
                    list.add(printSchemeData);
                }
            } else {
                for (PrinterScheme scheme : schemes) {
                    Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> printerBytePair= this.createPrinterByScheme(scheme.getPrint_type(),scheme.getPrint_code());
                    if (printerBytePair.first.first != null) {
                        // The same bill object is reused for every printer, so pageType is
                        // overwritten on each pass. Print data is generated right after it is set,
                        // so each entry carries output laid out for its own printer's page type.
                        bill.pageType = printerBytePair.first.second.byteValue();
                        PrintSchemeData printSchemeData=new PrintSchemeData(0);
                        printSchemeData.setBill(bill);
                        printSchemeData.setIPrinterBytePair(printerBytePair.first);
                        printSchemeData.setPrintDataList(bill.generatePrintData());
                        printSchemeData.setPrinter(printerBytePair.second);
                        list.add(printSchemeData);
                    }
                }
            }
            return list;
        } else {//新版 打印方案
            List<BillScheme> billSchemes = CashierFunc.newInstance().readScheme("settlement",false); //结算单方案
            if (billSchemes!=null&&!billSchemes.isEmpty()){
                BillScheme billScheme=billSchemes.get(0);
                ReturnShopBill bill=new ReturnShopBill(shopName,orderNo,retreatReasons);
                Pair<Pair<IPrinter, Byte>, Pair<Printer, com.obberia.bean.Printer>> printerPair = this.createPrinterByScheme(billScheme.getType_id(), billScheme.getPrinter_id());
                // Only the first settlement scheme is used, even if several are configured.
                bill.pageType = printerPair.first.second.byteValue();
                PrintSchemeData printSchemeData=new PrintSchemeData(0);
                printSchemeData.setBill(bill);
                printSchemeData.setIPrinterBytePair(printerPair.first);
                printSchemeData.setPrintDataList(bill.generatePrintData());
                printSchemeData.setPrinter(printerPair.second.second);
                list.add(printSchemeData);
            }
            return list;
        }
    }

    public List<PrintSchemeData> printTradeGift(HaveChooseCashingMessage chooseCashingMessage, TradeGiftBean.DataDTO dataDTO) {
        List<PrintSchemeData> list = new ArrayList<>();
        // On these devices nothing is printed and an empty list is returned.
        if (DeviceUtil.isVModule() || DeviceUtil.isSunmi() || DeviceUtil.isLandi()){
            LogUtil.D("屏蔽开钱箱");
            return list;
        }
        List<BillScheme> billSchemes = CashierFunc.newInstance().readScheme("settlement",false); //结算单方案
        if (billSchemes!=null&&!billSchemes.isEmpty()){
            for (BillScheme billScheme : billSchemes) {
                // A fresh bill is built for each scheme, so its printer and page type stay
                // separate from other entries.
                TradeGiftBill bill = new TradeGiftBill(dataDTO, chooseCashingMessage);
                Pair<Pair<IPrinter, Byte>, Pair<Printer, com.obberia.bean.Printer>> printerPair = this.createPrinterByScheme(billScheme.getType_id(),billScheme.getPrinter_id());
                if (printerPair.first.first!=null){
                    bill.setPrinter(printerPair.second.first);
                    // A paper width of 0 gives page type 0; any other width gives 1.
                    bill.pageType = printerPair.second.first.getPaper_width()==0 ? (byte) 0 : (byte) 1;
                    List printDatas = bill.generatePrintData();
                    // A scheme whose bill yields no print data is skipped, and the remaining
                    // schemes are still processed.
                    if (printDatas == null) {
                        LogUtil.E("开钱箱为空");
                        continue;
                    }
                    // The data is copied into a new list, so the entry does not hold the list
                    // returned by the bill.
                    ArrayList printDataList = new ArrayList<>(printDatas);
                    PrintSchemeData printSchemeData=new PrintSchemeData(0);
                    printSchemeData.setBill(bill);
                    printSchemeData.setIPrinterBytePair(printerPair.first);
                    printSchemeData.setPrintDataList(printDataList);
                    printSchemeData.setPrinter(printerPair.second.second);
                    list.add(printSchemeData);
                }
            }
        }
        return list;
    }
}
