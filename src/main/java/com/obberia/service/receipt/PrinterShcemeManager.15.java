package com.obberia.service.receipt;
import android.util.Pair;
import com.obberia.bean.TradeGiftBean;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.BillScheme;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.Printer;
import com.obberia.db.entity.PrinterScheme;
import com.obberia.db.entity.RetreatReason;
import com.obberia.interface_hardware.IPrinter;
import com.obberia.library.helper.LogUtil;
import com.obberia.service.receipt.beans.PrintSchemeData;
import com.obberia.util.DeviceUtil;
import java.util.ArrayList;
import java.util.List;

public class PrinterShcemeManager {
    private final CashierFunc cashierFunc = CashierFunc.newInstance();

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
