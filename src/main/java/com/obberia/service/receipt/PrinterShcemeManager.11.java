package com.obberia.service.receipt;
import android.util.Pair;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.GoodsDB;
import com.obberia.db.entity.BillScheme;
import com.obberia.db.entity.CustomBillPrint;
import com.obberia.db.entity.DietOrderDetail;
import com.obberia.db.entity.DietOrderInfo;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.MenuKitchenData;
import com.obberia.db.entity.Printer;
import com.obberia.db.entity.PrinterScheme;
import com.obberia.db.entity.PrinterSchemeAndCategoryAndGoods;
import com.obberia.global.MyResManager;
import com.obberia.interface_hardware.IPrinter;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.service.receipt.beans.PrintSchemeData;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the print jobs for takeout, delivery and settlement receipts as PrintSchemeData entries
 * but does not print them. Every public method returns a new list, which is empty rather than null
 * when there is nothing to print.
 */
public class PrinterShcemeManager {

    /**
     * Only the kitchen-scheme lookups use this shared instance. The receipt-scheme methods call
     * CashierFunc.newInstance() each time.
     */
    private final CashierFunc cashierFunc = CashierFunc.newInstance();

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
}
