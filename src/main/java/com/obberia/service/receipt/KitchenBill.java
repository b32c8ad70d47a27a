/*
 * Builds a kitchen ticket for one order as a list of PrintData entries, each either an
 * ESC/POS-style command string or literal text. The constructor and the setters for scheme name,
 * reprint flag and scheme goods list are meant to run before generatePrintData. generatePrintData
 * writes the title, the table or serial line, the bill code and the time, then the goods rows, the
 * whole-order remark and the optional price total. Goods rows go through printNotByCategory,
 * either directly or from printByCategory when category grouping is on; packages go to
 * printPackage and printPackDetail, and single goods to printGoodsByParam. The row counter index,
 * afterMode and luodanPrice are fields that these methods read and change while the ticket is
 * generated.
 */
package com.obberia.service.receipt;

import android.text.TextUtils;

import com.obberia.bean.PrintData;
import com.obberia.business.R;
import com.obberia.db.dao.GoodsDB;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsKind;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.MenuKitchenData;
import com.obberia.db.entity.PackageGoods;
import com.obberia.db.entity.PrinterSchemeAndCategoryAndGoods;
import com.obberia.global.MyResManager;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.ContextUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:厨打单。
 */

class KitchenBill extends BaseKitchenBill {
    /**
     * Running row number put in front of each goods name. generatePrintData seeds it, and
     * printGoodsByParam moves it by one per row: downward when the order lists added goods on top,
     * upward otherwise.
     */
    private int index = 0;
    /**
     * Order being printed. Its items, table info and retreat flags drive every filter and label in
     * this class.
     */
    private HaveChooseCashingMessage currentMenu ;
    /**
     * Kitchen ticket settings. Several of its integer flags treat 0 as enabled: is_menu_title,
     * is__bill, isPrintSchemaName and isPrintSinglePrice.
     */
    private MenuKitchenData kitData ;
    /**
     * Added to the title in parentheses only when it is non-null and isPrintSchemaName is 0.
     */
    private String kitSchemeName ;
    /**
     * When true, items print regardless of isFilter, a reprint label goes under the title, and
     * gift lines are limited to buy-give items.
     */
    private boolean isReKitchen ;
    /**
     * Goods of the split scheme. Null means no restriction: it is passed on as the cagList == null
     * flag to isInChooseKitList and isPackDetailIn, and it makes allNotInChooseKitList return
     * false.
     */
    private List<PrinterSchemeAndCategoryAndGoods> cagList;
    /**
     * True only for table orders (table_id > 0) in retreat mode; it is used only when sorting
     * goods by category.
     */
    private final boolean isAfterModeAndRetreatMode;
    //已落单而不打印的商品金额合计
    private double luodanPrice ;

    /**
     * Set in generatePrintData from table_id > 0. It selects the table-name line, skips the
     * negation of retreat prices, and enables the return/turn prefixes on goods and package detail
     * names.
     */
    private boolean afterMode ;

    /**
     * Keeps the order and settings and fixes the serial number from the bill code, or from "0000"
     * when the bill code is null, before subSerialNumber shortens it. The table-and-retreat flag
     * is computed once, here.
     */
    KitchenBill(HaveChooseCashingMessage kitchen, MenuKitchenData data) {
        this.setReceiptStr(kitchen);
        currentMenu = kitchen;
        //厨打单显示取菜号
        serialNumber = kitchen.getBillCode() == null ? "0000" : kitchen.getBillCode();
        serialNumber = subSerialNumber(serialNumber);
        kitData = data;
        isAfterModeAndRetreatMode = kitchen.getTable_id() > 0 && kitchen.getRetreatMode() == 1;
    }

    public void setKitSchemeName(String kitSchemeName) {
        this.kitSchemeName = kitSchemeName;
    }

    public void setReKitchen(boolean reKitchen) {
        isReKitchen = reKitchen;
    }

    public void setCagList(List<PrinterSchemeAndCategoryAndGoods> list) {
        cagList = list;
    }

    @Override
    List<PrintData> generatePrintData() {
        // Seeds index. With added goods on top, it counts down from the number of non-label items
        // (is_take != 1); for example, three items with one label item give 2, so rows read "2."
        // then "1.". Otherwise it starts at 1 and counts up.
        if (currentMenu.isAdditionGoodsToTop()){
            for (HaveChooseItem item : currentMenu.getHaveChooseItems()){
                if (item.getGoods().getIs_take() == 1) {
                    continue;
                }
                index ++;
            }
        }else {
            index = 1;
        }

        try {

            if (currentMenu == null) {
                LogUtil.E("当前单为空，请注意");
                return null;
            }
            if (kitData == null) {
                LogUtil.E("厨打单设置为空");
                // Thrown so that the catch at the end logs it and the method returns null.
                throw new IllegalArgumentException();
            }
            //如果该分单方案的菜里，都没有
            if (allNotInChooseKitList()) {
                LogUtil.E("厨打方案分单商品不含此商品列表");
                return null;
            }
            //单类型和联排类型
            billName = getKitName();
            //退货标志和退单：
            boolean isRetreat = (currentMenu.getRetreatMode() == 1);
            if (isRetreat) {
                billName += ApplicationUtil.getApp2().getString(R.string.print_kitchen_bill_return);
            }
            //是否打印方案名称
            boolean isPrintSchemeName = (kitData.getIsPrintSchemaName() == 0);
            // 打印方案名称:  开启 并且不为空才打印
            if ((kitSchemeName != null) && isPrintSchemeName) {
                billName += String.format("(%s)", kitSchemeName);
            }
            // The single-ticket label is added every time. A wait label or a start label follows,
            // and wait takes precedence when both are set.
            billName += String.format("(%s)", context.getString(R.string.the_single));
            if (currentMenu.getTableInfo().isDengJiao()){
                billName += String.format("(%s)", context.getString(R.string.dengjiao));
            }else if (currentMenu.getTableInfo().isQiCai()){
                billName += String.format("(%s)", context.getString(R.string.qicai));
            }
            //退单标记
            if (currentMenu.getRelatedInfo().isRetreatBill()) {
                billName += ApplicationUtil.getApp2().getString(R.string.return_food);
                if ((kitSchemeName != null) && isPrintSchemeName) {
                    billName += String.format("(%s)", kitSchemeName);
                }
            }

            //是否打印单价（主要用于数量合计处使用)
            boolean isKitchenPrintPrice = (MyResManager.getInstance().isCpos()) && (kitData.getIsPrintSinglePrice() == 0);
            int pageWidth;
            // pageType 0 uses PAGEWIDTH_58; any other value uses a 48-character line.
            if (pageType == 0){
                pageWidth = PAGEWIDTH_58;
            }else{
                pageWidth = 48;
            }

            List<PrintData> printDataList = new ArrayList<>();
            // Must be set before any goods row is written, because printGoodsByParam and
            // printPackDetail read it.
            afterMode = currentMenu.getTable_id() > 0;
            //厨打单是否显示单头标题
            boolean isShowMenuTitle = (kitData.getIs_menu_title() == 0);
            // Title block: GS ! 17 doubles width and height, ESC a 1 centres and ESC E 1 turns on
            // bold for the title. Afterwards size, alignment and bold are set back to normal so
            // the rest prints left-aligned in plain text.
            if (isShowMenuTitle) {
                PrintData command16 = new PrintData();
                command16.setPrintData("GS ! 17");
                command16.setCommand(true);
                printDataList.add(command16);

                PrintData command1a = new PrintData();
                command1a.setPrintData("ESC a 1");
                command1a.setCommand(true);
                printDataList.add(command1a);

                PrintData command5 = new PrintData();
                command5.setPrintData("ESC E 1");
                command5.setCommand(true);
                printDataList.add(command5);


                PrintData pp1 = new PrintData();
                pp1.setPrintData(billName + receiptTypeStr + "\n");
                pp1.setCommand(false);
                printDataList.add(pp1);

                PrintData command0 = new PrintData();
                command0.setPrintData("GS ! 0");
                command0.setCommand(true);
                printDataList.add(command0);

                // On a reprint, a label naming the ticket kind goes under the title.
                if (isReKitchen) {
                    PrintData reKitLabel = new PrintData();
                    reKitLabel.setPrintData("(" + ApplicationUtil.getApp2().getString(R.string.thump) + getKitName() + ")\n");
                    reKitLabel.setCommand(false);
                    printDataList.add(reKitLabel);
                }
                PrintData command0a = new PrintData();
                command0a.setPrintData("ESC a 0");
                command0a.setCommand(true);
                printDataList.add(command0a);

                PrintData command0b = new PrintData();
                command0b.setPrintData("ESC E 0");
                command0b.setCommand(true);
                printDataList.add(command0b);

                PrintData enter = new PrintData();
                enter.setPrintData("\n");
                enter.setCommand(false);
                printDataList.add(enter);
            }

            //取单号

            String inputTableCode = currentMenu.getInputTableCode();
            // Exactly one large identifying line is printed: the table name for table orders, else
            // the typed table code after tableName, else serialName, serialPrefix and
            // serialNumber. Each is wrapped in GS ! 17 and GS ! 0.
            if (afterMode) {
                PrintData command16 = new PrintData();
                command16.setPrintData("GS ! 17");
                command16.setCommand(true);
                printDataList.add(command16);
                PrintData serialNum = new PrintData();
                final String msg = "桌台：" + currentMenu.getTableName() + "\n";
                serialNum.setPrintData(msg);
                serialNum.setCommand(false);
                printDataList.add(serialNum);

                PrintData command0 = new PrintData();
                command0.setPrintData("GS ! 0");
                command0.setCommand(true);
                printDataList.add(command0);

            } else if (!isNull(inputTableCode)) {
                PrintData command16 = new PrintData();
                command16.setPrintData("GS ! 17");
                command16.setCommand(true);
                printDataList.add(command16);
                PrintData serialNum = new PrintData();

                final String msg = tableName + inputTableCode + "\n";
                serialNum.setPrintData(msg);
                serialNum.setCommand(false);
                printDataList.add(serialNum);
                PrintData command0 = new PrintData();
                command0.setPrintData("GS ! 0");
                command0.setCommand(true);
                printDataList.add(command0);
            } else {
                PrintData command16 = new PrintData();
                command16.setPrintData("GS ! 17");
                command16.setCommand(true);
                printDataList.add(command16);

                PrintData commandNum = new PrintData();
                String serialNumberString =
                        serialName + serialPrefix + serialNumber + "\n";
                LogUtil.D(context.getString(R.string.serial_number) + "：" + serialNumberString);
                commandNum.setPrintData(serialNumberString);
                commandNum.setCommand(false);
                printDataList.add(commandNum);

                PrintData command0 = new PrintData();
                command0.setPrintData("GS ! 0");
                command0.setCommand(true);
                printDataList.add(command0);
            }

            //是否打印单号
            boolean is__bill = (kitData.getIs__bill() == 0);
            // The bill code line appears only when is__bill is 0.
            if (is__bill) {
                PrintData billCode = new PrintData();
                billCode.setPrintData(context.getString(R.string.odd_numbers) + "：" + currentMenu.getBillCode() + "\n");
                billCode.setCommand(false);
                printDataList.add(billCode);
            }

            //时间
            PrintData time = new PrintData();
            time.setPrintData(context.getString(R.string.time) + "：" + createTime + "\n");
            time.setCommand(false);
            printDataList.add(time);

            //等叫、起菜单未开启打印时只打印单头
            if (currentMenu.getTableInfo().isDengJiao() && !SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(),"dj_print",false)){
                return printDataList;
            }
            if (currentMenu.getTableInfo().isQiCai() && !SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(),"jq_print")){
                return printDataList;
            }

            //商品名称
            PrintData goodName = new PrintData();
            // Column header holding name and quantity, plus a price column when prices print. The
            // padding differs by page type so the headings sit over the quantity and price
            // positions used for the rows.
            String msg = isKitchenPrintPrice ?
                    ((pageType == 0 ?
                            String.format("%s               ", context.getString(R.string.name_name))
                                    + String.format("%s     %s",
                                    context.getString(R.string.quantity_quantity),
                                    context.getString(R.string.no_code_price))

                            : String.format("%s                              ", context.getString(R.string.name_name))
                                    + String.format("%s      %s",
                                    context.getString(R.string.quantity_quantity),
                                    context.getString(R.string.no_code_price)))
                            + "\n")
                    : ((pageType == 0 ?
                    String.format("%s                      ", context.getString(R.string.name_name))

                    : String.format("%s                              ", context.getString(R.string.name_name)))
                    + context.getString(R.string.quantity_quantity) + "\n");

            goodName.setPrintData(msg);
            goodName.setCommand(false);
            printDataList.add(goodName);
            printDecorationLine(printDataList, pageWidth);
            List<HaveChooseItem> chooseItems = currentMenu.getHaveChooseItems();
            // titleChar is the longest name, in bytes, that may share a row with its quantity;
            // goodsChar is the width at which the quantity is merged in. pageType 0 gives 26 and
            // 23 with prices or 26 and 30 without; wider pages give 50 and 38.
            int titleChar, goodsChar;
            if (pageType == 0){
                titleChar = 26; //单品名称长度
            }else{
                titleChar = 50;
            }
            if (isKitchenPrintPrice){
                if (pageType == 0){
                    goodsChar = 23;
                }else{
                    goodsChar = 38;
                }
            }else{
                if (pageType == 0){
                    goodsChar = 30;
                }else {
                    goodsChar = 38;
                }
            }
            // A null or empty item list prints no rows, but the remark, the total and the end feed
            // still follow.
            if ((chooseItems != null) && !chooseItems.isEmpty()) {
                // printByCategory == 1 groups rows under big and small categories; any other value
                // keeps the order's own item sequence.
                if (kitData.getPrintByCategory() == 1){
                    LinkedHashMap<GoodsKind,LinkedHashMap<GoodsKind,List<HaveChooseItem>>> dataMap = sortOutGoodsByCategory(isAfterModeAndRetreatMode,isReKitchen,chooseItems);
                    printByCategory(dataMap,isRetreat,isKitchenPrintPrice,pageWidth,printDataList,titleChar,goodsChar);
                }else {
                    //按照账单原来顺序打印
                    printNotByCategory(isRetreat,isKitchenPrintPrice,pageWidth,printDataList,chooseItems,titleChar,goodsChar);
                }
            }
            //整单备注
            String mainRemark = currentMenu.getMainMark();
            LogUtil.D("整单备注：" + mainRemark);
            // The whole-order remark is printed in the content size, and ESC ! 0 resets the print
            // mode afterwards.
            if (!TextUtils.isEmpty(mainRemark)) {
                printDecorationLine(printDataList, pageWidth);
                setKitchenContent(printDataList);
                //参数为厨打单时比较特殊
                extraSpec(context.getString(R.string.whole_the_note) + ":" + mainRemark + "\n", pageWidth, printDataList);
                PrintData command0 = new PrintData();
                command0.setPrintData("ESC ! 0");
                command0.setCommand(true);
                printDataList.add(command0);
            }

            // Resets the character size before the total and the trailing feed.
            PrintData commandN = new PrintData();
            commandN.setPrintData("GS ! 0");
            commandN.setCommand(true);
            printDataList.add(commandN);

            // The total is right-aligned (ESC a 2). The sum runs over the same items that printed
            // as rows and is negated in retreat mode.
            if (isKitchenPrintPrice){
                LogUtil.D("打印点餐合计");
                printDecorationLine(printDataList, pageWidth);
                PrintData command2 = new PrintData();
                command2.setPrintData("ESC a 2");
                command2.setCommand(true);
                printDataList.add(command2);

                PrintData payAmount = new PrintData();
                double payAmt = 0, amount;
                if (chooseItems != null) {
                    for (HaveChooseItem couponItem : chooseItems) {
                        // Package details, label goods and returned or turned items are left out
                        // of the sum, except on a retreat bill.
                        if (((couponItem.isPackDetail) || (couponItem.Goods.getIs_take() == 1) || BaseUtil.isTuiOrTurn(couponItem.getGoodsStatus()))
                                && !currentMenu.isRetreatBill()){
                            continue;
                        }

                        // Same print condition as printNotByCategory: retreat, reprint, retreat
                        // bill, or isFilter returning false for the item status.
                        if (isRetreat || isReKitchen || !isFilter(currentMenu.getTableInfo().isQiCai(),couponItem.getGoodsStatus()) || currentMenu.isRetreatBill()){//选择打印厨打单
                            if (couponItem.isPackage != 1 && !isInChooseKitList(couponItem.Goods.getId(), cagList == null, cagList)) {
                                continue;
                            }
                            // Manual price if above 0, else sale price, times amount, rounded to 2
                            // decimals per item. For example, 12.5 × 2 plus 8 × 1 gives 33.0,
                            // printed as -33.0 in retreat mode.
                            amount = couponItem.manualPrice > 0 ? couponItem.manualPrice : couponItem.getGoods().getSale_price();
                            payAmt = MathUtils.refinedCaculationAdd(
                                    payAmt,
                                    MathUtils.numberFormat(MathUtils.refinedCaculationMulti(amount,
                                            couponItem.getAmount()),2));
                        }
                    }
                }
                String text;
                if (MyResManager.getInstance().isCpos()){
                    text = context.getString(R.string.amount_to)+":" + ((isRetreat) && payAmt > 0? -payAmt : payAmt);
                }else{
                    text = "点餐合计:" + ((isRetreat) && payAmt > 0 ? -payAmt : payAmt);
                }
                text+="\n";
                LogUtil.D("msg : " + text);
                payAmount.setPrintData(text);
                payAmount.setCommand(false);
                printDataList.add(payAmount);

            }


            //末尾空行
            for(int i = 0; i < kitData.getEnd_height(); i++){
                PrintData end = new PrintData();
                end.setPrintData("\n");
                end.setCommand(false);
                printDataList.add(end);
            }

            return printDataList;
        } catch (Exception e) {
            LogUtil.w("", e);
        }
        return null;
    }

    /**
     * Prints each big category name, then each small-category group through printNotByCategory
     * with a small subtotal, then a big total. The subtotals use manual price or sale price times
     * amount, rounded to 2 decimals, over printable non-returned items that are not package
     * details.
     */
    private void printByCategory(LinkedHashMap<GoodsKind,LinkedHashMap<GoodsKind,List<HaveChooseItem>>> dataMap,boolean isRetreat,boolean isKitchenPrintPrice,int pageWidth,List<PrintData> printDataList,int titleChar,int goodsChar){
        //兼容三级分类打印，方式是大类下面，有小类的list。
        String text;
        for (Map.Entry<GoodsKind,LinkedHashMap<GoodsKind,List<HaveChooseItem>>> entry: dataMap.entrySet()){
            double bigTotalAmt = 0;
            // Records whether a printable item has been found in this big category. It is set
            // inside the small-category loop and not cleared between small groups.
            int big = 0;
            GoodsKind big_category = entry.getKey();
            LinkedHashMap<GoodsKind,List<HaveChooseItem>> small_category_map = entry.getValue();
            String bigCategoryName = context.getString(R.string.big_category) + ":" + big_category.getCat_name() + "\n";
            PrintData bigCategoryNamePrint = new PrintData();
            bigCategoryNamePrint.setPrintData(bigCategoryName);
            bigCategoryNamePrint.setCommand(false);
            printDataList.add(bigCategoryNamePrint);
            for (Map.Entry<GoodsKind,List<HaveChooseItem>> innerEntry : small_category_map.entrySet()){
                GoodsKind small_category = innerEntry.getKey();
                List<HaveChooseItem> items = innerEntry.getValue();
                double currentSmallTotalAmt = 0;
                for (HaveChooseItem item : items){
                    if (item.isPackDetail) {
                        continue;
                    }
                    // Items with goods code "00000000" or that are not label goods go on to the
                    // print checks; the rest are only logged as label items.
                    if (item.Goods.getGoods_code().equals("00000000")|| item.Goods.getIs_take() != 1){
                        // Same print condition as in printNotByCategory, so subtotals follow the
                        // rows that actually print.
                        if (isRetreat || isReKitchen || !isFilter(currentMenu.getTableInfo().isQiCai(),item.getGoodsStatus()) || currentMenu.isRetreatBill()) {//选择打印厨打单
                            if (item.isPackage != 1) {
                                if (!isInChooseKitList(item.Goods.getId(), cagList == null, cagList)) {
                                    LogUtil.E("该商品不在分单商品当中，不打印");
                                    continue;
                                }
                            }
                            if (!BaseUtil.isTuiOrTurn(item.getGoodsStatus())) {
                                currentSmallTotalAmt = MathUtils.refinedCaculationAdd(currentSmallTotalAmt,
                                        MathUtils.numberFormat(MathUtils.refinedCaculationMulti((item.manualPrice > 0 ? item.manualPrice : item.getGoods().getSale_price()),item.getAmount()),2));
                            }
                            //该大类下已有可打印的商品
                            big = 1;
                        }
                    }else{
                        LogUtil.I("该商品为标签打印");
                    }
                }
                // Until a printable item turns up in this big category, each small group is
                // skipped with no heading, rows or subtotal.
                if (big == 0) {
                    continue;
                }else{
                    bigTotalAmt = MathUtils.refinedCaculationAdd(bigTotalAmt, currentSmallTotalAmt);
                }
                // With a null small-category key, the group's rows print with no small heading and
                // no subtotal.
                if (small_category != null){//该品切确实属于某一个小类
                    String smallCategoryName = context.getString(R.string.small_category) + ":" + small_category.getCat_name() + "\n";
                    PrintData smallCategoryNamePrint = new PrintData();
                    smallCategoryNamePrint.setPrintData(smallCategoryName);
                    smallCategoryNamePrint.setCommand(false);
                    printDataList.add(smallCategoryNamePrint);

                    printNotByCategory(isRetreat,isKitchenPrintPrice,pageWidth,printDataList,items,titleChar,goodsChar);

                    text = context.getString(R.string.small_category_heji) + "：" + currentSmallTotalAmt + "\n";
                    PrintData smallCategoryTotalAmtPrint = new PrintData();
                    smallCategoryTotalAmtPrint.setPrintData(text);
                    smallCategoryTotalAmtPrint.setCommand(false);
                    printDataList.add(smallCategoryTotalAmtPrint);
                    printDecorationLine(printDataList, pageWidth);
                }else{
                    printNotByCategory(isRetreat,isKitchenPrintPrice,pageWidth,printDataList,items,titleChar,goodsChar);
                    printDecorationLine(printDataList, pageWidth);
                }

            }
            // When nothing printable was found in the whole big category, nothing was added after
            // its name, so removing the last entry drops that name and no empty category appears.
            if (big == 0) {
                printDataList.remove(printDataList.size()-1);
                //这里需要移除大类名字的打印。这样不会把空的大类打印出来。
            }else{

                text = context.getString(R.string.big__category_heji) + "：" + bigTotalAmt + "\n";
                PrintData bigCategoryTotalPrint = new PrintData();
                bigCategoryTotalPrint.setPrintData(text);
                bigCategoryTotalPrint.setCommand(false);
                printDataList.add(bigCategoryTotalPrint);
                printDecorationLine(printDataList, pageWidth);
            }

        }
    }

    /**
     * For each item: skip package details and label goods, apply the print condition and scheme
     * filter, build the name with its unit, the quantity text and the row price, then hand off to
     * printPackage or printGoodsByParam.
     */
    private void printNotByCategory(boolean isRetreat,boolean isKitchenPrintPrice,int pageWidth,List<PrintData> printDataList,List<HaveChooseItem> chooseItems,int titleChar,int goodsChar){
        for (HaveChooseItem item : chooseItems) {
            LogUtil.D("goods: " + item.getGoods().getGoods_name());
            if (item.isPackDetail) {
                LogUtil.E("该商品为套餐明细不打印");
                continue;
            }
            if (item.Goods.getIs_take() == 1) {
                LogUtil.E("该商品为标签打印");
                continue;
            }
            //如果退或转退单，不用判断 + 进来的时候还需要处理；如果关闭变动打印，则判断状态
            if (isRetreat || isReKitchen || !isFilter(currentMenu.getTableInfo().isQiCai(),item.getGoodsStatus()) || currentMenu.isRetreatBill()) {//选择打印厨打单
                if (item.isPackage != 1) {
                    if (!isInChooseKitList(item.Goods.getId(), cagList == null, cagList)) {
                        LogUtil.E("该商品不在分单商品当中，不打印");
                        continue;
                    }
                }
            } else {
                //用于给加菜落单使用
                luodanPrice = MathUtils.refinedCaculationAdd(luodanPrice,item.getOrgPayAmt());
                LogUtil.E("该商品已落单不打印");
                continue;
            }

            //获取商品的数量
            double amt = item.getAmount();

            //获取商品的名字
            String goodsName = item.getGoods().getGoods_name();

            //获取商品的数量真实信息；
            String pieces = BaseUtil.removeUselessZeroAfterDot(decimalFormat.format(amt));

            String goodsUnit = item.getGoods().getStandardName(); //单位

            if (!isNull(goodsUnit)) {
                goodsName = goodsName + "(" + goodsUnit + ")";
            }
            boolean isPackage = (item.isPackage == 1);//表示是套餐
            // Row price is the manual price if above 0, else the sale price; it is zero for gift
            // and buy-give items, then times amount and rounded to 2 decimals (12.5 × 3 gives
            // 37.5). A full return (retreat with amount 0) shows the original total instead.
            double payAmt= (item.manualPrice > 0 ? item.manualPrice : item.getGoods().getSale_price());
            if (item.getIsGive() == 1 || item.isBuyGiveGoods()){//如果是赠菜，价格为0
                payAmt = 0;
            }
            payAmt = MathUtils.numberFormat(MathUtils.refinedCaculationMulti(payAmt,item.getAmount()),2);
            //如果数量为0，表示全退，这里显示为原价。
            if (isRetreat && (item.getAmount() == 0)){
                payAmt = item.getOrgTotalAmt();
            }

            if (isPackage) {
                //打印套餐
                printPackage(isRetreat,isKitchenPrintPrice,pageWidth,printDataList,titleChar,goodsChar,item,goodsName,pieces,payAmt);
            } else {
                //isOrganizeQuantity是否数量汇总，用于判断是否打印成拆单得形式；
                boolean isOrganizeQuantity = (kitData.getLines()) == 0;
                //退单汇总走这里
                if ((isRetreat && item.getAmount() == 0)) {
                    //数量为0的时候，用数量汇总
                    isOrganizeQuantity = true;
                }
                //称重商品总是数量汇总
                if (item.Goods.getTo_weigh() == 1) {
                    isOrganizeQuantity = true;
                }
                LogUtil.I("是否数量汇总：" + isOrganizeQuantity);
                if (isOrganizeQuantity) {
                    //将商品数量汇总在一起
                    printGoodsByParam(isRetreat,isKitchenPrintPrice,pageWidth,printDataList,titleChar,goodsChar,item,goodsName,pieces,payAmt);
                } else {//打印结构是拆单
                    // Split mode prints one row per whole unit, each with quantity 1 and price
                    // payAmt / |amt|. For example, amount 3 at a total of 30 gives three rows of 1
                    // at 10. Any fractional part of the amount adds no row.
                    int pieceInt = Math.abs((int) amt);  //单品数量
                    double payAm_piece = MathUtils.refinedCaculationDivi(payAmt, Math.abs(amt));
                    String piece = decimalFormat.format(1);
                    for (int pieceCount = 0; pieceCount < pieceInt; pieceCount++) {//拆单打印
                        printGoodsByParam(isRetreat,isKitchenPrintPrice,pageWidth,printDataList,titleChar,goodsChar,item,goodsName,BaseUtil.removeUselessZeroAfterDot(piece),payAm_piece);
                    }
                }
            }
        }
    }

    /**
     * Returns false at once when cagList is null or at the first scheme code that matches a
     * counted item; otherwise it returns true, including for an empty cagList. Package details,
     * label goods and filtered items are not counted (the filter is waived on reprint, retreat
     * mode or retreat bill), and a package matches through any of its detail goods_id values. A
     * non-numeric scheme code throws NumberFormatException, which generatePrintData turns into a
     * null result.
     */
    private boolean allNotInChooseKitList() {
        if (cagList == null) {
            return false;
        }
        List<HaveChooseItem> chooseItemList = currentMenu.getHaveChooseItems();
        for (PrinterSchemeAndCategoryAndGoods c : cagList) {
            int id = Integer.parseInt(c.getCode());
            for (HaveChooseItem item : chooseItemList) {
                if (item.isPackDetail) {
                    continue;
                }
                if (!isReKitchen && currentMenu.getRetreatMode() != 1 && isFilter(currentMenu.getTableInfo().isQiCai(),item.getGoodsStatus()) && !currentMenu.isRetreatBill()) {
                    //已落单的商品直接过滤掉；
                    LogUtil.I("过滤掉已落菜品："+item.getGoods().getGoods_name());
                    continue;
                }
                //包含套餐
                if (item.isPackage == 1) {//如果是套餐
                    for (PackageGoods g : item.getPackDetailList()) {
                        if (id == g.getGoods_id()) {
                            return false;
                        }
                    }
                } else {
                    Goods goods = item.Goods;
                    if (goods.getIs_take() == 1){
                        LogUtil.I("过滤掉标签菜品："+goods.getGoods_name());
                        continue;
                    }
                    if (id == goods.getId()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * getKitchenPackage chooses the layout: 0 prints details only, 1 prints the package row only,
     * 2 prints the package row then the details. Modes 1 and 2 require at least one detail in the
     * scheme, and other values print nothing. With no details and not on cpos, the package row is
     * printed alone.
     */
    private void printPackage(boolean isRetreat,boolean isKitchenPrintPrice,int pageWidth,List<PrintData> printDataList,int titleChar,int goodsChar,HaveChooseItem item,String goodsName,String pieces,double payAmt){
        List<PackageGoods> packageList = item.packDetailList;  //套餐里的明细
        //cpos允许套餐没有明细；
        if ((packageList != null && !packageList.isEmpty()) || MyResManager.getInstance().isCpos()) {

            int kitParam = BaseUtil.getPrintConfig().getKitchenPackage();
            LogUtil.D("kitParam: " + kitParam);
            if (kitParam == 0) { //只厨打明细
                printPackDetail(BaseUtil.isTui(item.getGoodsStatus()),item.getAmount(),isRetreat,isKitchenPrintPrice,pageWidth,titleChar,goodsChar,printDataList,packageList);
            } else if (kitParam == 1) {//厨打套餐
                //有一个明细在分单商品当中即可
                if (isPackDetailIn(cagList == null,packageList, cagList)){
                    //看看是否打印套餐头
                    printGoodsByParam(isRetreat,isKitchenPrintPrice,pageWidth,printDataList,titleChar,goodsChar,item,goodsName,pieces,payAmt);
                }else {
                    LogUtil.E("所有商品明细都不在分单商品列表，不打印套餐头");
                }
            } else if (kitParam == 2) {//都厨打
                //有一个明细在分单商品当中即可
                if (isPackDetailIn(cagList == null,packageList, cagList)){
                    //看看是否打印套餐头
                    printGoodsByParam(isRetreat,isKitchenPrintPrice,pageWidth,printDataList,titleChar,goodsChar,item,goodsName,pieces,payAmt);
                    printPackDetail(BaseUtil.isTui(item.getGoodsStatus()),item.getAmount(),isRetreat,isKitchenPrintPrice,pageWidth,titleChar,goodsChar,printDataList,packageList);
                }
                else {
                    LogUtil.E("不打印该套餐");
                }
            }
        }else{//当没有合适的packageList时，记得把套餐摆出来
            printGoodsByParam(isRetreat,isKitchenPrintPrice,pageWidth,printDataList,titleChar,goodsChar,item,goodsName,pieces,payAmt);
        }
    }

    /**
     * Prints each package detail that is in the scheme and not a label good (per
     * GoodsDB.isSupportTake). Each detail gets its own size command, a row and an optional remark,
     * and one GS ! 0 closes the list.
     */
    private void printPackDetail(boolean isTui,double amount, boolean isRetreat,boolean isKitchenPrintPrice,int pageWidth,int titleChar,int goodsChar,List<PrintData> printDataList, List<PackageGoods> packageList){
        String text;
        for (PackageGoods goods : packageList) {

            if (!isInChooseKitList(goods.getGoods_id(),cagList == null, cagList)){
                LogUtil.I( "明细" + goods.getGoodsName() +"不在分单商品中不打印");
                continue;
            }
            boolean printTag = new GoodsDB(ApplicationUtil.getApp()).isSupportTake(goods.getGoods_id(),false);

            if (printTag){
                LogUtil.I("明细" + goods.getGoodsName() + "打印标签，不打印");
                continue;
            }

            // The name gets the package-detail label and a leading space so details stand apart
            // from the package row.
            String goodsName = context.getString(R.string.print_reckoning_package) + goods.getGoodsName();
            //明细的单品退单会发送到厨打打印机打印。
            if (afterMode && isTui){
                goodsName = context.getString(R.string.print_kitchen_bill_return) + goodsName;
            }
            goodsName = " " + goodsName;

            // Price is in-package price × amount × had_choose, plus specPrice. For example, 5 × 2
            // × 1 + 1 gives 11, and retreat mode prints -11.
            double payCount = MathUtils.refinedCaculationAdd(MathUtils.refinedCaculationMulti(goods.
                    getSale_price_in_package(), amount, goods.getHad_choose()), goods.getSpecPrice());
            //套餐子商品金额退单后显示为负数；
            if (isRetreat && (payCount > 0)){
                payCount = -payCount;
            }

            int goodsNum = getBytesLength(goodsName);
            // Quantity is quantity × had_choose × amount; for example, 1 × 1 × 2 gives "2".
            // Retreat with amount > 0 prefixes a minus, giving "-2".
            double goodsPiece = MathUtils.refinedCaculationMulti(goods.getHad_choose(), amount);
            String payNum = MathUtils.refinedCaculationMulti(goods
                    .getQuantity(), goodsPiece) + "";

            //商品数量打印真实信息
            payNum = BaseUtil.removeUselessZeroAfterDot(decimalFormatPackageDetails.format(Double.valueOf(payNum)));
            if (isRetreat && (amount > 0)){
                payNum = "-"+payNum;
            }

            //添加商品名字
            if (kitData.getGoods_detail_size() == 3) {
                titleChar = pageType == 0 ? 20 : 44;
                if (isKitchenPrintPrice){
                    if (pageType == 0){
                        goodsChar = 26;
                    }else {
                        goodsChar = 40;
                    }
                }else{
                    if (pageType == 0){
                        goodsChar = 30;
                    }else{
                        goodsChar = 40;
                    }
                }
                PrintData command5 = new PrintData();
                command5.setPrintData("GS ! 17");
                command5.setCommand(true);
                printDataList.add(command5);
            } else if (kitData.getGoods_detail_size() == 2) {
                PrintData command5 = new PrintData();
                command5.setPrintData("ESC ! 16");
                command5.setCommand(true);
                printDataList.add(command5);

                PrintData command6 = new PrintData();
                command6.setPrintData("FS ! 8");
                command6.setCommand(true);
                printDataList.add(command6);
            } else {
                PrintData command0 = new PrintData();
                command0.setPrintData("GS ! 0");
                command0.setCommand(true);
                printDataList.add(command0);
            }

            // A short name shares one line with its quantity and optional price. Otherwise the
            // name takes its own line and the quantity and price go on the next one.
            if (goodsNum <= titleChar && goodsNum + getBytesLength(payNum) < goodsChar) {
                PrintData goodsItem = new PrintData();
                String textMsg = ContextUtil.mergeString(goodsName,payNum, goodsChar);

                if (isKitchenPrintPrice){
                    textMsg = ContextUtil.mergeString(textMsg,payCount+"", pageWidth);
                }
                textMsg += "\n";
                LogUtil.D("msg : " + textMsg);
                goodsItem.setPrintData(textMsg);
                goodsItem.setCommand(false);
                printDataList.add(goodsItem);
            } else {
                text = goodsName + "\n";
                PrintData goodsItem = new PrintData();
                goodsItem.setPrintData(text);
                goodsItem.setCommand(false);
                printDataList.add(goodsItem);

                text = "";
                text = ContextUtil.mergeString(text,payNum, goodsChar);
                if (isKitchenPrintPrice){
                    text = ContextUtil.mergeString(text,payCount+"", pageWidth);
                }
                text += "\n";

                LogUtil.D("msg : " + text);

                PrintData itemDetail = new PrintData();
                itemDetail.setPrintData(text);
                itemDetail.setCommand(false);
                printDataList.add(itemDetail);
            }

            // The remark uses the content size, not the detail size; ESC ! 0 after it resets the
            // print mode.
            setKitchenContent(printDataList);
            //参数为厨打单的备注
            String remark = BaseUtil.getSpecStr(goods.getSpecStr(),goods.getGoodsSpecList());
            LogUtil.D("备注：" + remark);
            if (!TextUtils.isEmpty(remark)) {
                text = context.getString(R.string.remarks_remarks) + "：" + remark;
                text += "\n";

                extraSpec(text, pageWidth, printDataList);
            }

            PrintData command0 = new PrintData();
            command0.setPrintData("ESC ! 0");
            command0.setCommand(true);
            printDataList.add(command0);
        }
        PrintData command5 = new PrintData();
        command5.setPrintData("GS ! 0");
        command5.setCommand(true);
        printDataList.add(command5);
    }

    /**
     * Writes one goods row plus its gift line and remark line, after setting prefixes, signs, the
     * row number and the character size.
     */
    private void printGoodsByParam(boolean isRetreat,boolean isKitchenPrintPrice,int pageWidth,List<PrintData> printDataList,int titleChar,int goodsChar,HaveChooseItem item,String goodsName,String pieces,double payAmt){
        String text;
        int goodsNum;
        // In non-table mode, a retreat turns a positive price negative.
        if (!afterMode){//落单模式
            //退单时数量为正，打印商品退单价格
            if (isRetreat && (payAmt > 0)) {
                payAmt = -payAmt;
            }
        }
        // Table orders with a return or turn status get a status prefix on the name, so
        // added-return and full-return rows can be told apart.
        if(afterMode && BaseUtil.isTuiOrTurn(item.getGoodsStatus())){//加退或转退，不需要负数数量，因为加转退实际为加菜，退菜就是全退原来的菜品，两边需要区分
            String status = BaseUtil.isTui(item.getGoodsStatus())?context.getString(R.string.print_kitchen_bill_return):context.getString(R.string.print_kitchen_bill_turn);
            goodsName = status + goodsName;
        }else if (item.getIsGive() == 1 || item.isBuyGiveGoods() || item.getGoods().isMZ()){
            if (isRetreat){
                goodsName = ApplicationUtil.getApp2().getString(R.string.print_kitchen_bill_return) +ApplicationUtil.getApp2().getString(R.string.print_kitchen_bill_give) + goodsName;
            }else {
                goodsName = ApplicationUtil.getApp2().getString(R.string.print_kitchen_bill_give) + goodsName;
            }
        }

        //退单数量为负
        if (isRetreat && item.getAmount() > 0) {
            pieces = "-" + pieces;
        }

        // The row number goes in front of the name, so the fifth row reads "5.Name". index then
        // moves one step in the direction chosen in generatePrintData.
        goodsName = index + "." + goodsName;
        if (currentMenu.isAdditionGoodsToTop()){
            index --;
        }else {
            index ++;
        }
        //添加商品名字
        if (kitData.getGoods_detail_size() == 3) {
            titleChar = pageType == 0 ? 20 : 44;
            if (isKitchenPrintPrice){
                if (pageType == 0){
                    goodsChar = 26;
                }else {
                    goodsChar = 40;
                }
            }else{
                if (pageType == 0){
                    goodsChar = 30;
                }else{
                    goodsChar = 40;
                }
            }

            PrintData command5 = new PrintData();
            command5.setPrintData("GS ! 17");
            command5.setCommand(true);
            printDataList.add(command5);
        } else if (kitData.getGoods_detail_size() == 2) {
            PrintData command5 = new PrintData();
            command5.setPrintData("ESC ! 16");
            command5.setCommand(true);
            printDataList.add(command5);

            PrintData command6 = new PrintData();
            command6.setPrintData("FS ! 8");
            command6.setCommand(true);
            printDataList.add(command6);
        } else {
            PrintData command0 = new PrintData();
            command0.setPrintData("GS ! 0");
            command0.setCommand(true);
            printDataList.add(command0);
        }

        goodsNum = getBytesLength(goodsName);
        // For example, pageType 0 without prices has titleChar 26 and goodsChar 30. A 20-byte name
        // with quantity "2" gives 21 < 30, so one line prints. A 28-byte name exceeds 26, so the
        // name prints alone and the quantity goes on the next line.
        if (goodsNum <= titleChar && goodsNum + getBytesLength(pieces) < goodsChar) {//商品的字节长度符合名称宽度；
            PrintData goodsItem = new PrintData();

            text = ContextUtil.mergeString(goodsName,pieces, goodsChar);

            if (isKitchenPrintPrice){
                text = ContextUtil.mergeString(text,payAmt+"", pageWidth);
            }
            text += "\n";
            LogUtil.D("msg:" + text);
            goodsItem.setPrintData(text);
            goodsItem.setCommand(false);
            printDataList.add(goodsItem);
        } else {
            text = goodsName + "\n";
            PrintData goodsItem = new PrintData();
            goodsItem.setPrintData(text);
            goodsItem.setCommand(false);
            printDataList.add(goodsItem);

            text = "";
            text = ContextUtil.mergeString(text,pieces, goodsChar);
            if (isKitchenPrintPrice){
                text = ContextUtil.mergeString(text,payAmt+"", pageWidth);
            }
            LogUtil.D("msg:" + text);
            text += "\n";

            PrintData itemDetail = new PrintData();
            itemDetail.setPrintData(text);
            itemDetail.setCommand(false);
            printDataList.add(itemDetail);
        }
        setKitchenContent(printDataList);
        //加厨打单的商品备注；
        if (isReKitchen){
            if (item.isBuyGiveGoods()){
                text = String.format("[%s]",context.getString(R.string.give_present));
                if (!TextUtils.isEmpty(item.giveReason)){
                    text = text + context.getString(R.string.reason) +":"+ item.giveReason;
                }
                text += "\n";
                PrintData itemDetail = new PrintData();
                itemDetail.setPrintData(text);
                itemDetail.setCommand(false);
                printDataList.add(itemDetail);
            }
        }
        else if ((item.getIsGive() == 1) || (item.isBuyGiveGoods())) {
            text = String.format("[%s]",context.getString(R.string.give_present));
            if (!TextUtils.isEmpty(item.giveReason)){
                text = text + context.getString(R.string.reason) +":"+ item.giveReason;
            }else if (item.isBuyGiveGoods() && !isRetreat){
                text = text + context.getString(R.string.reason) +":"+ context.getString(R.string.buy_give_promotion);
            }
            text += "\n";
            PrintData itemDetail = new PrintData();
            itemDetail.setPrintData(text);
            itemDetail.setCommand(false);
            printDataList.add(itemDetail);
        }
        String remark = item.getGood_spec();
        String markStr = item.getRemarksStr(); //厨打单手写备注
        LogUtil.D("手写备注：" + markStr);
        // Joins spec and handwritten remark. Concatenating a null gives "null" in Java, so it is
        // trimmed and then removed. The spec price is appended when it is above 0 and
        // printTasteAmt is 1, negated in retreat mode.
        if (!TextUtils.isEmpty(remark) ||  !TextUtils.isEmpty(markStr)) {
            text = context.getString(R.string.remarks_remarks) + "：" + remark + " " + markStr;
            text = text.trim();
            text = text.replace("null", "");
            if ((item.spec_price > 0) && (kitData.getPrintTasteAmt() == 1)){
                text += String.format(" %s￥",context.getString(R.string.no_code_price)) + (isRetreat ? -item.spec_price:item.spec_price);
            }
            text += "\n";
            extraSpec(text, pageWidth, printDataList);
        }
        // Resets the character size so the next row starts at normal size.
        PrintData command0B = new PrintData();
        command0B.setPrintData("GS ! 0");
        command0B.setCommand(true);
        printDataList.add(command0B);
    }

    /**
     * Maps content_size to a print size: 3 sends GS ! 17, 2 sends ESC ! 16 with FS ! 8, and any
     * other value sends GS ! 0. It runs before remarks and gift lines so they print at the content
     * size.
     */
    private void setKitchenContent(List<PrintData> printDataList){
        if (kitData.getContent_size() == 3) {
            PrintData data = new PrintData();
            data.setPrintData("GS ! 17");
            data.setCommand(true);
            printDataList.add(data);
        } else if (kitData.getContent_size() == 2) {
            PrintData eafont = new PrintData();
            eafont.setPrintData("ESC ! 16");
            eafont.setCommand(true);
            printDataList.add(eafont);

            PrintData font = new PrintData();
            font.setPrintData("FS ! 8");
            font.setCommand(true);
            printDataList.add(font);
        } else {
            PrintData data = new PrintData();
            data.setPrintData("GS ! 0");
            data.setCommand(true);
            printDataList.add(data);
        }
    }

}
