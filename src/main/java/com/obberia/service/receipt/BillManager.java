/*
 * Builds and routes receipt printing for the cashier through one shared instance that holds a
 * built-in printer plus three optional slots (settlement, kitchen and shift), each with its own
 * paper-type string. setInnerPrinter reads the first stored scheme of each kind and hands it to
 * switchPrinter, which opens a network printer on port 9100 or a Bluetooth printer and closes
 * whatever the slot held before. Each print method creates a bill object and fills it with report
 * statistics or order data. It picks page type 0 when the relevant type string is "0" and 1
 * otherwise, then sends the generated PrintData to the slot printer, or to the built-in printer
 * when that slot is null. createPrinterByScheme resolves a scheme's printer record into a device,
 * a paper byte and descriptive beans, and caches one connected Bluetooth printer in
 * blePrinters[0].
 */
package com.obberia.service.receipt;

import android.text.TextUtils;
import android.util.Pair;

import com.obberia.bean.BLIntegralResponse;
import com.obberia.bean.PaymentConditions;
import com.obberia.bean.PrintData;
import com.obberia.bean.Printer;
import com.obberia.bean.VerificationBean;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.PrinterBluetoothDB;
import com.obberia.db.dao.PrinterNetDB;
import com.obberia.db.entity.BillScheme;
import com.obberia.db.entity.CustomBillPrint;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.LocalPrinterSetting;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.MenuCheckingData;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.handler.AppHandler;
import com.obberia.interface_hardware.BluetoothProxy;
import com.obberia.interface_hardware.BluetoothXPrinter;
import com.obberia.interface_hardware.IPrinter;
import com.obberia.interface_hardware.WebPrinter;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.service.reports.ReportUtil;
import com.obberia.sntp.SntpTimeManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @description: 票据打印工具服务类
 */
public class BillManager {
    /**
     * Eagerly created single instance returned by i(); every caller shares the same printers,
     * slots and page types held on it.
     */
    private final static BillManager manger = new BillManager();
    /**
     * Kept as a string; the print methods only compare it with "0", so any other value, including
     * null, selects page type 1.
     */
    private String innerPrinterPageType;
    private String reckPageType;
    private String kitchenPageType;
    private String shiftPageType;
    /**
     * Built-in printer, used as the fallback target whenever the matching slot below is null.
     */
    private IPrinter printer;
    /**
     * Slot 0 in switchPrinter; settlement, refund, recharge, once-card and clear-food output goes
     * here when it is set.
     */
    private IPrinter reckPrinter;
    private IPrinter kitchenPrinter;
    private IPrinter shiftPrinter;

    /**
     * Bluetooth connection cache; only index 0 is ever read or written, and only by
     * createPrinterByScheme.
     */
    private final BluetoothXPrinter[] blePrinters = new BluetoothXPrinter[3];

    public static BillManager i() {
        return manger;
    }

    /**
     * setInnerPrinter overwrites this value from the stored local paper setting, so the value set
     * here lasts only until the next setInnerPrinter call.
     */
    public void setInnerPrinterPageType(String pageType) {
        innerPrinterPageType = pageType;
    }

    /**
     * Sets the fallback printer and then fills the slots from stored schemes. A slot that gets no
     * usable scheme keeps its earlier printer, so calling this again does not clear old slots.
     */
    public void setInnerPrinter(IPrinter mainPrinter) {
        printer = mainPrinter;

        LocalPrinterSetting localPrinterSetting = CashierFunc.newInstance().selectLocalPrinterPaper();
        // String.valueOf turns a stored 0 into "0", which is the only value the print methods map
        // to page type 0.
        innerPrinterPageType = String.valueOf(localPrinterSetting.getPaperType());

        // The kitchen ("produce") scheme fills slot 2, settlement fills slot 0 and "exchang_check"
        // fills slot 3; these are the only afterWhere values switchPrinter stores.
        List<BillScheme> kitchenSchemes = CashierFunc.newInstance().readScheme("produce", false);
        // Only the first scheme of each kind is read. An empty list, like types other than 1 and
        // 6 in convertPrinter, gives null and the slot keeps the printer it already held.
        Printer kitchenPrinter = kitchenSchemes.isEmpty() ? null : convertPrinter(kitchenSchemes.get(0).getType_id(), kitchenSchemes.get(0).getPrinter_id());
        if (kitchenPrinter != null) {
            switchPrinter(kitchenPrinter, 2);
        }

        List<BillScheme> recSchemes = CashierFunc.newInstance().readScheme("settlement", false);
        Printer recPrinter = recSchemes.isEmpty() ? null : convertPrinter(recSchemes.get(0).getType_id(), recSchemes.get(0).getPrinter_id());
        if (recPrinter != null) {
            switchPrinter(recPrinter, 0);
        }

        List<BillScheme> exchangeSchemes = CashierFunc.newInstance().readScheme("exchang_check", false);
        Printer shiftPrinter = exchangeSchemes.isEmpty() ? null : convertPrinter(exchangeSchemes.get(0).getType_id(), exchangeSchemes.get(0).getPrinter_id());
        if (shiftPrinter != null) {
            switchPrinter(shiftPrinter, 3);
        }
    }

    //convert a stored network or bluetooth printer into a printer bean
    private Printer convertPrinter(int type, int id) {
        if (type == 1) {
            PrinterNetDB printerNetDB = new PrinterNetDB(ApplicationUtil.getApp());
            com.obberia.db.entity.Printer localPrinter = printerNetDB.selectPrinterById(id + "");

            Printer printer = new Printer();
            printer.setCode("");
            printer.setType(0);
            printer.setPaperType(localPrinter.getPaper_width());
            printer.setPort(localPrinter.getIp());
            return printer;

        } else if (type == 6) {
            PrinterBluetoothDB printerBluetoothDB = new PrinterBluetoothDB(ApplicationUtil.getApp());
            com.obberia.db.entity.Printer localPrinter = printerBluetoothDB.selectPrinterById(id + "");

            Printer printer = new Printer();
            printer.setCode("");
            printer.setType(5);
            printer.setPaperType(localPrinter.getPaper_width());
            printer.setPort(localPrinter.getMac());
            return printer;
        }
        return null;
    }

    //0:结算 2 上传厨房 3交班
    public void switchPrinter(Printer printer, int afterWhere) {
        IPrinter innerPrinter = null;
        String pageType = null;
        if (printer.getType() == 0) {
            // 9100 is the raw TCP port that network receipt printers commonly listen on.
            innerPrinter = new WebPrinter(printer.getPort(), 9100);
            pageType = String.valueOf(printer.getPaperType());
        } else if (printer.getType() == 5) {

            BluetoothProxy proxy = new BluetoothProxy();
            // The connection is only attempted when the device supports Bluetooth and it is
            // switched on; otherwise the slot ends up null.
            if (proxy.isSupportBle() && proxy.isEnable()) {
                BluetoothXPrinter bluetoothXPrinter = new BluetoothXPrinter(proxy);
                try {
                    // open throws IOException on a failed connection. The catch then leaves
                    // innerPrinter null, so a failed open empties the slot rather than keeping the
                    // old printer.
                    bluetoothXPrinter.open(printer.getPort());
                    innerPrinter = bluetoothXPrinter;
                    pageType = String.valueOf(printer.getPaperType());
                } catch (IOException e) {
                    LogUtil.w("connect ble printer fail", e);
                }
            } else {
                LogUtil.E("设备不支持蓝牙通讯");
            }
        }
        switch (afterWhere) {
            case 0:
                //关闭之前的打印机
                closePrinter(reckPrinter);

                reckPrinter = innerPrinter;
                reckPageType = pageType;
                break;

            case 2:
                closePrinter(kitchenPrinter);

                kitchenPrinter = innerPrinter;
                kitchenPageType = pageType;
                break;

            case 3:
                closePrinter(shiftPrinter);

                shiftPrinter = innerPrinter;
                shiftPageType = pageType;
                break;
        }
    }

    //close a bluetooth or network printer
    private void closePrinter(IPrinter printer) {
        // Only Bluetooth and network printers are closed; a null or any other IPrinter kind passes
        // through untouched.
        if (printer == null) return;
        if (printer instanceof BluetoothXPrinter) {
            ((BluetoothXPrinter) printer).close();
            printer = null;
        }

        if (printer instanceof WebPrinter) {
            ((WebPrinter) printer).closePort();
        }
    }

    /**
     * Closes all three slot devices but leaves the fields pointing at them; the built-in printer
     * is not touched.
     */
    public void closeSelfAddPrinter() {
        closePrinter(reckPrinter);
        closePrinter(kitchenPrinter);
        closePrinter(shiftPrinter);
    }

    /**
     * @param booleans print data lists
     * @description 票据打印服务
     */
    @SafeVarargs
    public final void printReportBillList(List<PrintData>... booleans) {
        // Joins the lists in argument order into one print job. With no arguments, or only empty
        // lists, nothing is printed.
        List<PrintData> list = new ArrayList<>();
        for (List<PrintData> bean : booleans) {
            list.addAll(bean);
        }
        if (list.isEmpty()) return;

        // NonBill prints the given data as it is. The page type follows the shift slot when one is
        // set, otherwise the built-in setting.
        BaseBill.NonBill bill = new BaseBill.NonBill();
        //选用交班打印机

        if (shiftPrinter != null) {
            bill.pageType = TextUtils.equals("0", shiftPageType) ? (byte) 0 : (byte) 1;
            bill.create(shiftPrinter, list);
        } else {
            bill.pageType = TextUtils.equals("0", innerPrinterPageType) ? (byte) 0 : (byte) 1;
            bill.create(printer, list);
        }
    }

    //小票 -- 交班
    public List<PrintData> generateReportTable(long startTime, long endTime, String catName, MenuCheckingData checkingData) {
        // Only builds the shift report; the caller prints it. The statistics cover startTime to
        // endTime, and an endTime of 0 means now by the SNTP-backed clock.
        LogUtil.I("---开始生成交班报表");

        // The bill is created before the 0 substitution below. It therefore receives endTime as
        // passed, which may be 0, while every ReportUtil query uses the substituted time.
        ReportBill reportBill = new ReportBill(startTime, endTime, catName, checkingData);

        if (endTime == 0) endTime = SntpTimeManager.getInstance().getSystemTime();

        Map<String, Pair<Integer, Double>> saleMap = ReportUtil.statisticSale(startTime, endTime);
        // This overload uses statisticMemberStoreJiaoBan; the custom-layout overload and
        // printReportBill use the New variant.
        double[] memArray = ReportUtil.statisticMemberStoreJiaoBan(startTime, endTime);
        Map<String, PaymentConditions> pMap = ReportUtil.statisticPaymentSale(startTime, endTime);

        reportBill.setMemArray(memArray);
        reportBill.setpMap(pMap);
        reportBill.setSaleMap(saleMap);
        reportBill.setRechargeList(ReportUtil.statisticMemberPaymentList(startTime, endTime));

        // 选用交班打印机
        if (shiftPrinter != null) {
            reportBill.pageType = TextUtils.equals("0", shiftPageType) ? (byte) 0 : (byte) 1;
        } else {
            reportBill.pageType = TextUtils.equals("0", innerPrinterPageType) ? (byte) 0 : (byte) 1;
        }

        List<PrintData> list = reportBill.generatePrintData();

        return list;
    }

    //小票 -- 交接班
    public List<PrintData> generateReportTable(long startTime, long endTime, String msg, BillScheme billSchemes) {
        // Builds the custom-layout shift report from the "exchang_check" template and the given
        // scheme, and returns the data without printing.
        LogUtil.I("---开始生成交班报表");

        ReckExchangeCutomBill reckExchangeCutomBill;
        CustomBillPrint exchangCheckBill = CashierFunc.newInstance().
                getNormalCustomBillPrint("exchang_check");
        // Only the stored record (second.first) reaches the bill. For a Bluetooth scheme, the
        // lookup may still open and cache a connection in blePrinters[0].
        Pair<Pair<IPrinter, Byte>, Pair<com.obberia.db.entity.Printer, Printer>> finalPrinter = createPrinterByScheme(
                billSchemes.getType_id(), billSchemes.getPrinter_id());

        //报表商品表
        LinkedHashMap<String, LinkedHashMap<String, List<ReportUtil.GoodsTradeDetail>>> linkedHashMap =
                ReportUtil.statisticGoodsDetail1(startTime, endTime);
        // Like the other overload, the bill receives endTime before a 0 is replaced with the
        // current time.
        reckExchangeCutomBill = new ReckExchangeCutomBill(startTime, endTime, msg, exchangCheckBill);

        reckExchangeCutomBill.setBillScheme(billSchemes);
        reckExchangeCutomBill.setPrinter(finalPrinter.second.first);
        reckExchangeCutomBill.setReReck(true);
        reckExchangeCutomBill.setLinkedHashMap(linkedHashMap);
        reckExchangeCutomBill.setOutSaleInfo(ReportUtil.statisticOutSaleInfo(startTime, endTime));

        // The goods detail and out-sale figures above were queried with the raw endTime; only the
        // queries after this line see the substituted value.
        if (endTime == 0) endTime = SntpTimeManager.getInstance().getSystemTime();

        Map<String, Pair<Integer, Double>> saleMap = ReportUtil.statisticSale(startTime, endTime);
        double[] memArray = ReportUtil.statisticMemberStoreJiaoBanNew(startTime, endTime);
        Map<String, PaymentConditions> pMap = ReportUtil.statisticPaymentSale(startTime, endTime);

        reckExchangeCutomBill.setMemArray(memArray);
        reckExchangeCutomBill.setpMap(pMap);
        reckExchangeCutomBill.setSaleMap(saleMap);
        reckExchangeCutomBill.setRechargeList(ReportUtil.statisticMemberPaymentList(startTime, endTime));

        // 选用交班打印机
        if (shiftPrinter != null) {
            reckExchangeCutomBill.pageType = TextUtils.equals("0", shiftPageType) ? (byte) 0 : (byte) 1;
        } else {
            reckExchangeCutomBill.pageType = TextUtils.equals("0", innerPrinterPageType) ? (byte) 0 : (byte) 1;
        }

        List<PrintData> list = reckExchangeCutomBill.generatePrintData();

        return list;
    }

    /**
     * Same data building as the custom generateReportTable, but prints numbers copies in one job
     * to the shift slot, or to the built-in printer.
     */
    public void printReportBill(int numbers, long startTime, long endTime, String msg, BillScheme billSchemes) {
        List<PrintData> list2 = new ArrayList<>();
        ReckExchangeCutomBill reckExchangeCutomBill;
        CustomBillPrint exchangCheckBill = CashierFunc.newInstance().
                getNormalCustomBillPrint("exchang_check");
        Pair<Pair<IPrinter, Byte>, Pair<com.obberia.db.entity.Printer, Printer>> finalPrinter = createPrinterByScheme(
                billSchemes.getType_id(), billSchemes.getPrinter_id());

        //报表商品表
        LinkedHashMap<String, LinkedHashMap<String, List<ReportUtil.GoodsTradeDetail>>> linkedHashMap =
                ReportUtil.statisticGoodsDetail1(startTime, endTime);
        reckExchangeCutomBill = new ReckExchangeCutomBill(startTime, endTime, msg, exchangCheckBill);

        reckExchangeCutomBill.setBillScheme(billSchemes);
        reckExchangeCutomBill.setPrinter(finalPrinter.second.first);
        reckExchangeCutomBill.setReReck(true);
        reckExchangeCutomBill.setLinkedHashMap(linkedHashMap);
        reckExchangeCutomBill.setOutSaleInfo(ReportUtil.statisticOutSaleInfo(startTime, endTime));
        if (shiftPrinter != null) {
            reckExchangeCutomBill.pageType = TextUtils.equals("0", shiftPageType) ? (byte) 0 : (byte) 1;
        } else {
            reckExchangeCutomBill.pageType = TextUtils.equals("0", innerPrinterPageType) ? (byte) 0 : (byte) 1;
        }

        // Choosing the page type before this substitution has no effect on the result, since the
        // page type does not depend on time.
        if (endTime == 0) endTime = SntpTimeManager.getInstance().getSystemTime();

        Map<String, Pair<Integer, Double>> saleMap = ReportUtil.statisticSale(startTime, endTime);
        double[] memArray = ReportUtil.statisticMemberStoreJiaoBanNew(startTime, endTime);
        Map<String, PaymentConditions> pMap = ReportUtil.statisticPaymentSale(startTime, endTime);

        reckExchangeCutomBill.setMemArray(memArray);
        reckExchangeCutomBill.setpMap(pMap);
        reckExchangeCutomBill.setSaleMap(saleMap);
        reckExchangeCutomBill.setRechargeList(ReportUtil.statisticMemberPaymentList(startTime, endTime));

        List<PrintData> list1 = reckExchangeCutomBill.generatePrintData();

        // Each pass appends a shallow copy of the same entries. For example, numbers 2 with 10
        // entries gives 20 entries referring to the same 10 objects. A numbers value of 0 or less
        // passes an empty list to create.
        for (int i = 0; i < numbers; i++) {
            list2.addAll(new ArrayList<>(list1));
        }

        reckExchangeCutomBill.create(shiftPrinter == null ? printer : shiftPrinter, list2);
    }

    //退款（通用）
    public void printRefundBill(double refundTotal, List<SalesAndPayment> salesAndPaymentListWithGoods, String memberNumber, String refundTradeNumber, BLIntegralResponse blIntegralResponse) {
        // Refund receipt with points data attached; it goes to the settlement slot with its page
        // type, else to the built-in printer.
        RefundBill refundBill = new RefundBill(refundTotal, salesAndPaymentListWithGoods, memberNumber, refundTradeNumber);
        refundBill.setBlIntegralResponse(blIntegralResponse);

        if (reckPrinter != null) {
            //设置小票样式
            refundBill.pageType = TextUtils.equals("0", reckPageType) ? (byte) 0 : (byte) 1;
            refundBill.create(reckPrinter);
        } else {
            //设置小票样式
            refundBill.pageType = TextUtils.equals("0", innerPrinterPageType) ? (byte) 0 : (byte) 1;
            refundBill.create(printer);
        }
    }

    //充值打印
    public void printStoreBill(Membership memberModel,
                               String storeModel, String storeModel2,
                               String rechargeTradeNumber, double balance) {

        // Member recharge receipt, routed like the refund receipt: settlement slot first, built-in
        // printer otherwise.
        StoreBill storeBill = new StoreBill(memberModel, storeModel, storeModel2, rechargeTradeNumber, balance);
        if (reckPrinter != null) {
            //设置小票样式
            storeBill.pageType = TextUtils.equals("0", reckPageType) ? (byte) 0 : (byte) 1;
            storeBill.create(reckPrinter);
        } else {
            //设置小票样式
            storeBill.pageType = TextUtils.equals("0", innerPrinterPageType) ? (byte) 0 : (byte) 1;
            storeBill.create(printer);
        }
    }

    //核销打印
    public void printVerificateBill(String timeStr, List<VerificationBean> verificationList, double memberBalance, double rechargeBalance) {
        // Always prints on the built-in printer with the built-in page type, whatever the slots
        // hold.
        VerificateBill verificateBill = new VerificateBill(timeStr, verificationList, memberBalance, rechargeBalance);
        //设置小票样式
        verificateBill.pageType = TextUtils.equals("0", innerPrinterPageType) ? (byte) 0 : (byte) 1;
        verificateBill.create(printer);
    }

    /**
     * Returns ((device, paper byte), (stored record, display bean)). The paper byte is 0 when the
     * stored paper width is 0 and 1 otherwise. For type 1 with no stored record, everything is
     * null and the byte is 0. Types 1 and 6 read their own tables, and any other type describes
     * the built-in printer.
     */
    private Pair<Pair<IPrinter, Byte>, Pair<com.obberia.db.entity.Printer, Printer>> createPrinterByScheme(int printType, int printId) {
        LogUtil.I("createPrinterByScheme: printerType: " + printType + " printerId: " + printId);

        IPrinter finalPrinter = null;
        com.obberia.db.entity.Printer localPrinter = null;
        Printer currentPrinter = null;
        byte paperType = 0;

        if (printType == 1) {
            PrinterNetDB printerNetDB = new PrinterNetDB(ApplicationUtil.getApp());
            localPrinter = printerNetDB.selectPrinterById(printId + "");

            if (localPrinter != null) {
                // Each call creates a new WebPrinter for the IP; nothing is cached for network
                // printers.
                finalPrinter = new WebPrinter(localPrinter.getIp(), 9100);
                paperType = 1;
                if (localPrinter.getPaper_width() == 0) paperType = 0;
                currentPrinter = new Printer();
                currentPrinter.setName(localPrinter.getName());
                currentPrinter.setCode("");
                currentPrinter.setType(0);
                currentPrinter.setPaperType(localPrinter.getPaper_width());
                currentPrinter.setConnect(true);
                currentPrinter.setPort(localPrinter.getIp());
            }

        } else if (printType == 6) {
            PrinterBluetoothDB printerBluetoothDB = new PrinterBluetoothDB(ApplicationUtil.getApp());
            localPrinter = printerBluetoothDB.selectPrinterById(printId + "");

            if (localPrinter != null) {
                paperType = 1;
                if (localPrinter.getPaper_width() == 0) paperType = 0;

                // Reuses the cached connection only when it is still connected and its MAC equals
                // the record's MAC, which avoids reopening the socket for repeated prints to the
                // same printer.
                if (blePrinters[0] != null && blePrinters[0].isSocketConnected()) {
                    if (blePrinters[0].getBleMac().equals(localPrinter.getMac())) {
                        LogUtil.D("使用缓存blePrinter");
                        currentPrinter = new Printer();
                        currentPrinter.setName(localPrinter.getName());
                        currentPrinter.setCode("");
                        currentPrinter.setType(5);
                        currentPrinter.setPaperType(localPrinter.getPaper_width());
                        currentPrinter.setConnect(true);
                        currentPrinter.setPort(localPrinter.getMac());
                        finalPrinter = blePrinters[0];
                        return new Pair<>(new Pair<>(finalPrinter, paperType), new Pair<>(localPrinter, currentPrinter));
                    }
                }

                // This is simply blePrinters[0], which may be null.
                BluetoothXPrinter bluetoothXPrinter = blePrinters[0] == null ? null : blePrinters[0];
                // When the cache holds a connected printer for a different MAC, this block is
                // skipped. The method then returns the record and paper byte with a null device
                // and a null bean.
                if (bluetoothXPrinter == null || !bluetoothXPrinter.isSocketConnected()) {
                    BluetoothProxy blueDeviceImpl = new BluetoothProxy();
                    if (blueDeviceImpl.isSupportBle()) {
                        if (blueDeviceImpl.isEnable()) {
                            //open blue tooth

                            bluetoothXPrinter = new BluetoothXPrinter(blueDeviceImpl);
                            try {
                                bluetoothXPrinter.open(localPrinter.getMac());
                                // The cache is updated only after a successful open, replacing an
                                // entry that was null or disconnected.
                                blePrinters[0] = bluetoothXPrinter;

                                currentPrinter = new Printer();
                                currentPrinter.setName(localPrinter.getName());
                                currentPrinter.setCode("");
                                currentPrinter.setType(5);
                                currentPrinter.setPaperType(localPrinter.getPaper_width());
                                currentPrinter.setConnect(true);
                                currentPrinter.setPort(localPrinter.getMac());
                                finalPrinter = bluetoothXPrinter;
                                return new Pair<>(new Pair<>(finalPrinter, paperType), new Pair<>(localPrinter, currentPrinter));
                            } catch (IOException e) {
                                // After a failed open, the method falls through to the final
                                // return with a null device and a null bean but the record set.
                                LogUtil.w("ble device open fail", e);
                            }
                        } else {
                            LogUtil.E("请打开蓝牙开关！");
                            // Shows the user a toast in addition to logging, since the Bluetooth
                            // switch is something they can turn on.
                            AppHandler.showUIToast("请打开蓝牙开关");
                        }
                    } else {
                        LogUtil.E("注意设备不支持蓝牙打印！");
                    }
                }
            }

        } else {
            // Any type other than 1 or 6 is treated as the built-in printer, and its paper comes
            // from the local setting rather than a table.
            LocalPrinterSetting localPrinterSetting = CashierFunc.newInstance().selectLocalPrinterPaper();

            paperType = 1;
            if (localPrinterSetting.getPaperType() == 0) paperType = 0;

            // A printId of 9999 yields a null device; any other id yields the built-in printer.
            finalPrinter = printId == 9999 ? null : printer;
            localPrinter = new com.obberia.db.entity.Printer();
            // The synthetic record stores the 0/1 paper byte, while the bean below keeps the raw
            // paper type from the setting.
            localPrinter.setPaper_width(paperType);
            localPrinter.setBottom_blank_line(localPrinterSetting.getIsAd());
            currentPrinter = new Printer();
            currentPrinter.setName("内置打印机");
            currentPrinter.setCode(localPrinterSetting.getCode());
            currentPrinter.setType(3);
            currentPrinter.setPaperType(localPrinterSetting.getPaperType());
            currentPrinter.setConnect(true);
            currentPrinter.setPort("内置");
        }

        return new Pair<>(new Pair<>(finalPrinter, paperType), new Pair<>(localPrinter, currentPrinter));
    }

    //.........................................  结算小票
    public void printReckBill(HaveChooseCashingMessage billMessage, boolean reReck, int numbers, BillScheme billSchemes,
                              BLIntegralResponse blIntegralResponse) {
        //query config 结算 title option
        CustomBillPrint reck_data = CashierFunc.newInstance().getNormalCustomBillPrint("settlement");
        ReckCutomBill reckCutomBill;
        Pair<Pair<IPrinter, Byte>, Pair<com.obberia.db.entity.Printer, Printer>> finalPrinter = createPrinterByScheme(
                billSchemes.getType_id(), billSchemes.getPrinter_id());

        //结算小票
        reckCutomBill = new ReckCutomBill(billMessage, reck_data);

        reckCutomBill.setBillScheme(billSchemes);
        reckCutomBill.setPrinter(finalPrinter.second.first);

        if (reckPrinter != null) {
            reckCutomBill.pageType = TextUtils.equals("0", reckPageType) ? (byte) 0 : (byte) 1;
        } else {
            reckCutomBill.pageType = TextUtils.equals("0", innerPrinterPageType) ? (byte) 0 : (byte) 1;
        }

        reckCutomBill.setReReck(reReck);

        List<PrintData> list = new ArrayList<>();
        for (int i = 0; i < numbers; i++) {
            // Each copy is generated separately with its own index; numbers 3 calls
            // generatePrintData with 1, 2 and 3 in turn.
            reckCutomBill.setNumberN(i + 1);
            list.addAll(reckCutomBill.generatePrintData());
        }

        reckCutomBill.create(reckPrinter == null ? printer : reckPrinter, list);
    }

    //.........................................  退款小票
    public void printreckCustomRefundBill(HaveChooseCashingMessage billMessage, boolean reReck, int numbers, BillScheme billSchemes,
                                          BLIntegralResponse blIntegralResponse) {
        //query config 退款 title option
        CustomBillPrint reck_data = CashierFunc.newInstance().getNormalCustomBillPrint("refund");
        ReckRefundBill reckRefundBill;
        Pair<Pair<IPrinter, Byte>, Pair<com.obberia.db.entity.Printer, Printer>> finalPrinter = createPrinterByScheme(
                billSchemes.getType_id(), billSchemes.getPrinter_id());

        //退款小票
        reckRefundBill = new ReckRefundBill(billMessage, reck_data);

        reckRefundBill.setBillScheme(billSchemes);
        reckRefundBill.setPrinter(finalPrinter.second.first);

        if (reckPrinter != null) {
            reckRefundBill.pageType = TextUtils.equals("0", reckPageType) ? (byte) 0 : (byte) 1;
        } else {
            reckRefundBill.pageType = TextUtils.equals("0", innerPrinterPageType) ? (byte) 0 : (byte) 1;
        }

        reckRefundBill.setReReck(reReck);

        List<PrintData> list = new ArrayList<>();
        for (int i = 0; i < numbers; i++) {
            list.addAll(reckRefundBill.generatePrintData());
        }

        reckRefundBill.create(reckPrinter == null ? printer : reckPrinter, list);
    }

    //.........................................  clear food bill
    public void printClearFoodBill(HaveChooseCashingMessage billMessage, boolean reReck, int numbers, BillScheme billSchemes) {

        // The page type always comes from the built-in setting, while output goes to the
        // settlement slot when one is set.
        CustomBillPrint clear_food_bill = CashierFunc.newInstance().getNormalCustomBillPrint("clear_food");
        ReckClearFoodBill reckClearFoodBill;
        Pair<Pair<IPrinter, Byte>, Pair<com.obberia.db.entity.Printer, Printer>> finalPrinter = createPrinterByScheme(
                billSchemes.getType_id(), billSchemes.getPrinter_id());

        reckClearFoodBill = new ReckClearFoodBill(billMessage, clear_food_bill);

        reckClearFoodBill.setBillScheme(billSchemes);
        reckClearFoodBill.setReReck(reReck);
        reckClearFoodBill.setPrinter(finalPrinter.second.first);
        reckClearFoodBill.pageType = TextUtils.equals("0", innerPrinterPageType) ? (byte) 0 : (byte) 1;

        List<PrintData> list = new ArrayList<>();
        for (int i = 0; i < numbers; i++) {
            list.addAll(reckClearFoodBill.generatePrintData());
        }

        reckClearFoodBill.create(reckPrinter == null ? printer : reckPrinter, list);
    }

    //.........................................  分厨房打印小票，而且每个商品都打印一张
    public void printSingleKitchenBill(HaveChooseCashingMessage billMessage, BillScheme billSchemes, boolean reReck) {
        // Prints one separate job per chosen item. Each job repeats that item's data print_num
        // times from the scheme, so this method takes no copy count argument.
        List<PrintData> list = new ArrayList<>();

        Pair<Pair<IPrinter, Byte>, Pair<com.obberia.db.entity.Printer, Printer>> finalPrinter = createPrinterByScheme(
                billSchemes.getType_id(), billSchemes.getPrinter_id());

        ReckCutomKitchenSingleBill kitchen_bill;

        // An empty item list prints nothing. The "produce" template is read again and a new bill
        // is built for every item index.
        for (int index = 0; index < billMessage.getHaveChooseItems().size(); index++) {
            CustomBillPrint billPrint = CashierFunc.newInstance().getNormalCustomBillPrint("produce");
            kitchen_bill = new ReckCutomKitchenSingleBill(billMessage, billPrint, index);
            kitchen_bill.setBillScheme(billSchemes);
            kitchen_bill.setReReck(reReck);
            kitchen_bill.setPrinter(finalPrinter.second.first);
            if (kitchenPrinter != null) {
                kitchen_bill.pageType = TextUtils.equals("0", kitchenPageType) ? (byte) 0 : (byte) 1;
            } else {
                kitchen_bill.pageType = TextUtils.equals("0", innerPrinterPageType) ? (byte) 0 : (byte) 1;
            }

            List<PrintData> kList = kitchen_bill.generatePrintData();
            // An item whose bill generates null data is skipped without printing, and the loop
            // moves on to the next item.
            if (kList == null) {
                LogUtil.I("kList is null");
                continue;
            }

            // The list is recreated for each item, so each job holds only that item's copies. For
            // example, print_num 2 puts kList in it twice.
            list = new ArrayList<>();
            int number = billSchemes.getPrint_num();
            for (int i = 0; i < number; i++) {
                list.addAll(kList);
            }

            kitchen_bill.create(kitchenPrinter == null ? printer : kitchenPrinter, list);
        }
    }

    //.........................................  厨房上传
    public void printKitchenBill(HaveChooseCashingMessage billMessage, BillScheme billSchemes, boolean reReck, int numbers) {
        // Prints the whole order as one kitchen ticket. The copies come from the numbers argument,
        // not from the scheme's print_num.
        Pair<Pair<IPrinter, Byte>, Pair<com.obberia.db.entity.Printer, Printer>> finalPrinter = createPrinterByScheme(
                billSchemes.getType_id(), billSchemes.getPrinter_id());

        //单独打印上传小票
        CustomBillPrint kitchen_data = CashierFunc.newInstance().getNormalCustomBillPrint("produce");
        ReckCutomKitchenBill kitchen_bill = new ReckCutomKitchenBill(billMessage, kitchen_data);

        kitchen_bill.setBillScheme(billSchemes);
        kitchen_bill.setPrinter(finalPrinter.second.first);
        kitchen_bill.setReReck(reReck);
        if (kitchenPrinter != null) {
            kitchen_bill.pageType = TextUtils.equals("0", kitchenPageType) ? (byte) 0 : (byte) 1;
        } else {
            kitchen_bill.pageType = TextUtils.equals("0", innerPrinterPageType) ? (byte) 0 : (byte) 1;
        }

        List<PrintData> list = new ArrayList<>();
        for (int i = 0; i < numbers; i++) {
            list.addAll(kitchen_bill.generatePrintData());
        }

        kitchen_bill.create(kitchenPrinter == null ? printer : kitchenPrinter, list);
    }

    //.........................................  一次性会员信息
    public void printOCBill(String cardNumberC, String balanceC, String amountC, String retailAmoutC, String saleNumberC) {
        // Once-card details, routed to the settlement slot with its page type, or else to the
        // built-in printer.
        OnceCardStoreBill onceCardStoreBill = new OnceCardStoreBill(cardNumberC, balanceC, amountC, retailAmoutC, saleNumberC);

        if (reckPrinter != null) {
            //设置小票样式
            onceCardStoreBill.pageType = TextUtils.equals("0", reckPageType) ? (byte) 0 : (byte) 1;
            onceCardStoreBill.create(reckPrinter);
        } else {
            //设置小票样式
            onceCardStoreBill.pageType = TextUtils.equals("0", innerPrinterPageType) ? (byte) 0 : (byte) 1;
            onceCardStoreBill.create(printer);
        }
    }
}
