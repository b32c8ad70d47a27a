package com.obberia.service.receipt;

import android.util.Pair;
import com.obberia.bean.PrintData;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.BillScheme;
import com.obberia.db.entity.CustomBillPrint;
import com.obberia.db.entity.FarmeOrderInfo;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.MenuRowData;
import com.obberia.db.entity.MenuStateData;
import com.obberia.db.entity.Printer;
import com.obberia.db.entity.PrinterScheme;
import com.obberia.global.MyResManager;
import com.obberia.interface_hardware.IPrinter;
import com.obberia.interface_hardware.IPrinterForCmdBytes;
import com.obberia.library.helper.LogUtil;
import com.obberia.service.receipt.beans.PrintSchemeData;
import com.obberia.util.BaseUtil;
import com.obberia.util.DeviceUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds print jobs for each kind of bill. Each PrintSchemeData pairs a bill, its printer with a
 * page type byte, the generated print data and the printer info. Nothing is sent to a printer
 * here.
 */
public class PrinterShcemeManager {

    /**
     * Only printFarmeBill uses this shared instance; the other methods call
     * CashierFunc.newInstance() on each call.
     */
    private final CashierFunc cashierFunc = CashierFunc.newInstance();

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

                if (printPair.first != null) {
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

                if (printPair.first != null) {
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

                if (printPair.first != null) {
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

}
