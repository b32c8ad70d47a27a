package com.obberia.service.receipt;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Pair;
import com.obberia.bean.BillParams;
import com.obberia.bean.CheckGoodsDetails;
import com.obberia.bean.PrintData;
import com.obberia.bean.YHDetailBean;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.BillScheme;
import com.obberia.db.entity.CustomBillPrint;
import com.obberia.db.entity.DietOrderDetail;
import com.obberia.db.entity.DietOrderInfo;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.MenuStateData;
import com.obberia.db.entity.Printer;
import com.obberia.db.entity.PrinterScheme;
import com.obberia.db.entity.TurnDishInfos;
import com.obberia.db.entity.YHOrderBean;
import com.obberia.global.MyResManager;
import com.obberia.interface_hardware.BluetoothXPrinter;
import com.obberia.interface_hardware.GpLablePrinter;
import com.obberia.interface_hardware.IPrinter;
import com.obberia.interface_hardware.XinYeLablePrinter;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.service.receipt.beans.PrintSchemeData;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;
import java.util.ArrayList;
import java.util.List;

public class PrinterShcemeManager {
    /**
     * These slots are released in closeOutPrinter. Empty slots are skipped there.
     */
    private final BluetoothXPrinter[] blePrinters = new BluetoothXPrinter[3];
    private final XinYeLablePrinter[] xinYeLabelPrinters = new XinYeLablePrinter[3];
    private final GpLablePrinter[] gpLabelPrinters = new GpLablePrinter[3];

    private final CashierFunc cashierFunc = CashierFunc.newInstance();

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
                List<byte[]> kList = reckAdvanceStatementBill.generatePrintData();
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
            if (printerByteTypePair == null) return datas;
            TurnDishBill turnDishBill = new TurnDishBill(data);
            List<byte[]> kList = turnDishBill.generatePrintData();
            // A null print list returns an empty result, so the caller prints nothing.
            if (kList == null) {
                LogUtil.I("kList is null");
                return datas;
            }
            turnDishBill.pageType = printerByteTypePair.first.second;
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
                List<byte[]> kList = reckoningReceived.generatePrintData();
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
                    List<byte[]> kList = reckoningReceived.generatePrintData();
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

}
