package com.obberia.service.receipt;

import android.util.Pair;
import com.obberia.bean.PrintData;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.BranchTableDB;
import com.obberia.db.entity.BillScheme;
import com.obberia.db.entity.BillSchemeProduceArea;
import com.obberia.db.entity.BillSchemeProduceCategory;
import com.obberia.db.entity.BillSchemeProduceGoods;
import com.obberia.db.entity.BranchTable;
import com.obberia.db.entity.CustomBillPrint;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.PackageGoods;
import com.obberia.db.entity.Printer;
import com.obberia.interface_hardware.IPrinter;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.service.receipt.beans.PrintSchemeData;
import com.obberia.util.BaseUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrinterShcemeManager {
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
                        double diff_amount = MathUtils.refinedCaculationSubt(amount_all, amount);
                        if (diff_amount != 0) {
                            hci = msg.getHaveChooseItems().get(i);
                            double diff_pay_amt = MathUtils.refinedCaculationSubt(pay_amt_all,
                                    MathUtils.refinedCaculationMulti(MathUtils.numberFormat(MathUtils.refinedCaculationDivi(
                                            pay_amt_all, amount_all
                                    ), 2), amount)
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
}
