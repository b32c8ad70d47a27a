package com.obberia.service.receipt;
import android.util.Pair;
import com.obberia.bean.PrintData;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.BranchTableDB;
import com.obberia.db.dao.GoodsDB;
import com.obberia.db.entity.BillScheme;
import com.obberia.db.entity.BillSchemeProduceArea;
import com.obberia.db.entity.BillSchemeProduceGoods;
import com.obberia.db.entity.BranchTable;
import com.obberia.db.entity.CustomBillPrint;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.MenuKitchenData;
import com.obberia.db.entity.PackageGoods;
import com.obberia.db.entity.PrinterScheme;
import com.obberia.db.entity.PrinterSchemeAndCategoryAndGoods;
import com.obberia.global.MyResManager;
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

/**
 * Builds kitchen print entries (PrintSchemeData) from printer schemes, either one bill per order
 * or one per goods item, and from custom produce bill schemes.
 */
public class PrinterShcemeManager {
    private final CashierFunc cashierFunc = CashierFunc.newInstance();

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
            if (((HaveChooseItem) cash.getHaveChooseItems().get(i)).isPackDetail) {
                isHasPackDetail = true;
                break;
            }
        }
        //倒序遍历，把套餐明细插入到套餐之后
        for (int i = size - 1; i >= 0; i--) {
            HaveChooseItem haveChooseItem = (HaveChooseItem) cash.getHaveChooseItems().get(i);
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
            HaveChooseItem item = (HaveChooseItem) cash.getHaveChooseItems().get(goodsIndex);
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
                        for (int i = 0; i < count; i++) {
                            printDataList.addAll(dataList.isEmpty() ? kList : dataList);
                        }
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


}
