/*
 * Builds the print stream for one kitchen ticket covering a single order line of an order, as a
 * list of PrintData entries that are either printer command strings (setCommand true) or plain
 * text. Callers fill the fields through the setters, then call generatePrintData, which returns
 * null whenever the line must not print or anything throws. The ticket is built top-down: optional
 * title block, table or serial number, order number, time, pickup or delivery time, column
 * headings, the item line from printGoodsByParam or printPackage, the order remark, then blank
 * feed lines. isRefund and index are written by generatePrintData and read by printGoodsByParam,
 * so the item must be printed after the refund check.
 */
package com.obberia.service.receipt;

import android.text.TextUtils;

import com.obberia.bean.PrintData;
import com.obberia.db.dao.GoodsDB;
import com.obberia.db.entity.DietOrderDetail;
import com.obberia.db.entity.DietOrderInfo;
import com.obberia.db.entity.MenuKitchenData;
import com.obberia.db.entity.PrinterSchemeAndCategoryAndGoods;
import com.obberia.global.MyResManager;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.util.BaseUtil;
import com.obberia.util.ContextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 外送单 分单打印
 */
class OutSaleKitSingleBill extends BaseKitchenBill {

    /**
     * Order header supplying mode, status, table name, order code, allocation date and remark;
     * generatePrintData returns null when it is not set.
     */
    private DietOrderInfo dietOrderInfo;
    /**
     * The single order line this ticket prints; generatePrintData returns null when it is not set.
     */
    private DietOrderDetail orderDetail;
    /**
     * Kitchen ticket settings; most of its flags turn a section on when they equal 0, and
     * generatePrintData prints nothing without it.
     */
    private MenuKitchenData kitData;
    /**
     * Every line of the order, read only by findPackDetail to gather the components of a package.
     */
    private List<DietOrderDetail> dietOrderDetails;
    /**
     * Set when the order has status 10 and pay status 2; printGoodsByParam then puts the refund
     * mark in front of the item name.
     */
    private boolean isRefund;// 是否是退单
    /**
     * Replaces the whole mode-based bill name when kitData's print-schema-name flag is 0.
     */
    private String kitSchemeName;
    // 分单方案包含的商品/套餐，为空时不做筛选
    private List<PrinterSchemeAndCategoryAndGoods> cagList;
    /**
     * Running item number used as the "n." prefix; reset to 1 at the start of each
     * generatePrintData call.
     */
    private int index;
    //是否是重打单
    private boolean isReprint;


    /**
     * When true, a reprint mark is printed under the shop name, but only when the title block is
     * enabled.
     */
    public void setReprint(boolean reprint) {
        isReprint = reprint;
    }

    public List<DietOrderDetail> getDietOrderDetails() {
        return dietOrderDetails;
    }

    public OutSaleKitSingleBill() {
    }


    public void setDietOrderDetails(List<DietOrderDetail> dietOrderDetails) {
        this.dietOrderDetails = dietOrderDetails;
    }

    public void setDietOrderInfo(DietOrderInfo dietOrderInfo) {
        this.dietOrderInfo = dietOrderInfo;
    }

    /**
     * Required: without it generatePrintData returns null before building anything.
     */
    public void setDietOrderDetail(DietOrderDetail orderDetail) {
        this.orderDetail = orderDetail;
    }

    public void setKitData(MenuKitchenData kitData) {
        this.kitData = kitData;
    }

    public void setKitSchemeName(String kitSchemeName) {
        this.kitSchemeName = kitSchemeName;
    }

    /**
     * A null list turns filtering off; a non-null empty list makes allNotInChooseKitList return
     * true, so nothing prints.
     */
    public void setCagList(List<PrinterSchemeAndCategoryAndGoods> cagList) {
        this.cagList = cagList;
    }


    @Override
    List<PrintData> generatePrintData() {
        // Restart numbering so the item on this ticket is always numbered 1.
        index = 1;

        List<PrintData> printDatas;
        try {
            if (dietOrderInfo == null || orderDetail == null){
                LogUtil.E("当前外卖订单为空，请注意");
                return null;
            }

            // The exception thrown here is caught by the method's own catch block, so the caller
            // receives null rather than an exception.
            if (kitData == null) {
                LogUtil.E("厨打单设置为空");
                throw new IllegalArgumentException();
            }

            // Skips the ticket when no scheme entry matches the line's goods id or package id.
            if (allNotInChooseKitList()){
                LogUtil.E("当前菜品都不在分单商品中不打印");
                return null;
            }

            //打印标签的商品不打印厨打单
            if (new GoodsDB(ApplicationUtil.getApp()).isSupportTake(orderDetail.getGoodsId(), true)) {
                LogUtil.I("商品"+ orderDetail.getGoodsName() +"打印标签，不打印");
                return null;
            }

            // The suffix follows the order mode: 4 takeout, 2 self-pickup, 11 flash sale, 12 group
            // buy, 1 dine-in; any other mode appends the takeout name, or nothing when it is
            // empty.
            if (dietOrderInfo.getOrderMode() == 4) {
                billName = getKitName() + "-外卖";
            } else if (dietOrderInfo.getOrderMode() == 2) {
                billName = getKitName() + "-自提";
            } else if (dietOrderInfo.getOrderMode() == 11) {
                billName = getKitName() + "-秒杀";
            } else if (dietOrderInfo.getOrderMode() == 12) {
                billName = getKitName() + "-拼团";
            } else if (dietOrderInfo.getOrderMode() == 1) {
                billName = getKitName() + "-堂食";
            } else {
                String orderName = dietOrderInfo.getTakeoutName();
                if (BaseUtil.isNull(orderName)) {
                    billName = getKitName();
                } else {
                    billName = getKitName() + "-" + orderName;
                }
            }
            //根据厨房单设置决定是用模板名打印，还是厨房单打印名
            boolean isKitname = kitData.getIsPrintSchemaName() == 0;
            // The scheme name replaces the mode suffix as well, but the refund mark below is
            // appended afterwards, so it is kept.
            if(kitSchemeName != null && isKitname){
                billName = kitSchemeName;
            }

            if (dietOrderInfo.getOrderStatus() == 10 && dietOrderInfo.getPayStatus() == 2){
                isRefund = true;
                billName += "(退单)";
            }


            //外卖单商品价格的显示
            boolean isPrintPrice;
            // A price column is added only on a device where isCpos is true and the single-price
            // flag is 0.
            if (MyResManager.getInstance().isCpos() && kitData.getIsPrintSinglePrice() == 0) {
                isPrintPrice = true;
            } else {
                isPrintPrice = false;
            }

            int paperByte;
            // Line width in bytes: the base-class 58 mm width for pageType 0, otherwise 48.
            if (pageType == 0) {
                paperByte = PAGEWIDTH_58;
            } else {
                paperByte = 48;
            }
            //整张打印数据
            printDatas = new ArrayList<>();

            //订单信息部分  标题
            if (kitData.getIs_menu_title() == 0) {
                // The ESC/POS title sequence sets double width and height (GS ! 17), centers (ESC
                // a 1) and turns bold on before the shop name, then returns to normal size.
                PrintData printData0 = new PrintData();
                printData0.setPrintData("GS ! 17");
                printData0.setCommand(true);
                printDatas.add(printData0);

                PrintData printData3 = new PrintData();
                printData3.setPrintData("ESC a 1");
                printData3.setCommand(true);
                printDatas.add(printData3);

                PrintData printData4 = new PrintData();
                printData4.setPrintData("ESC E 1");
                printData4.setCommand(true);
                printDatas.add(printData4);

                PrintData printData22 = new PrintData();
                printData22.setPrintData(shopName + "\n");
                printData22.setCommand(false);
                printDatas.add(printData22);

                PrintData printData21 = new PrintData();
                printData21.setPrintData("GS ! 0");
                printData21.setCommand(true);
                printDatas.add(printData21);

                // The reprint mark is printed at normal size, still bold and centered.
                if(isReprint){
                    PrintData printData5 = new PrintData();
                    printData5.setPrintData("(重打单)\n");
                    printData5.setCommand(false);
                    printDatas.add(printData5);
                }

                // Bold goes off before the bill name, and alignment returns to left before the
                // blank separator line.
                PrintData printData5 = new PrintData();
                printData5.setPrintData("ESC E 0");
                printData5.setCommand(true);
                printDatas.add(printData5);

                PrintData printData6 = new PrintData();
                printData6.setPrintData(billName + "\n");
                printData6.setCommand(false);
                printDatas.add(printData6);

                PrintData printData7 = new PrintData();
                printData7.setPrintData("ESC a 0");
                printData7.setCommand(true);
                printDatas.add(printData7);

                PrintData printData8 = new PrintData();
                printData8.setPrintData("\n");
                printData8.setCommand(false);
                printDatas.add(printData8);
            }

            //单号、流水号,桌号，外卖
            PrintData printData0 = new PrintData();
            // Table or serial number is printed at double width and height.
            printData0.setPrintData("GS ! 17");
            printData0.setCommand(true);
            printDatas.add(printData0);

            String tableName = dietOrderInfo.getTableName();
            // A table name takes priority; the serial number is used only when the order has no
            // table.
            if (!BaseUtil.isNull(tableName)) {
                //餐台
                PrintData printData3 = new PrintData();
                String serialNum = "桌台号：" + tableName + "\n";
                printData3.setPrintData(serialNum);
                printData3.setCommand(false);
                printDatas.add(printData3);
            } else {
                // 非该模式取外卖流水号，否则从订单号截取后4位
                if (!BaseUtil.isHgjMode(dietOrderInfo.getOrderMode())) {
                    serialNumber = dietOrderInfo.getMtEleSeq();
                }else {
                    // Keeps the last four characters, e.g. "ORD100257" gives "0257", before
                    // subSerialNumber reworks them; a code shorter than four characters or a null
                    // code throws, and the catch turns that into a null result.
                    serialNumber = dietOrderInfo.getOrderCode().substring(dietOrderInfo.getOrderCode().length() - 4);
                    serialNumber = subSerialNumber(serialNumber);
                }
                //流水号
                PrintData printData4 = new PrintData();
                // serialName comes from the base class and is printed before the number.
                String serialNum = serialName + serialNumber + "\n";
                printData4.setPrintData(serialNum);
                printData4.setCommand(false);
                printDatas.add(printData4);
            }

            PrintData printData = new PrintData();
            printData.setPrintData("GS ! 0");
            printData.setCommand(true);
            printDatas.add(printData);

            // The order number line is printed only when the bill flag is 0.
            boolean isNeedOrder = kitData.getIs__bill() == 0;
            if (isNeedOrder) {
                PrintData printData2 = new PrintData();
                String orderNum = "订单号：" + dietOrderInfo.getOrderCode() + "\n";
                printData2.setPrintData(orderNum);
                printData2.setCommand(false);
                printDatas.add(printData2);
            }


            PrintData printData1 = new PrintData();
            String time = "时间：" + createTime + "\n";
            printData1.setPrintData(time);
            printData1.setCommand(false);
            printDatas.add(printData1);

            // Bold plus double height (ESC ! 16) for the pickup, dining or delivery time line.
            PrintData printData9 = new PrintData();
            printData9.setPrintData("ESC E 1");
            printData9.setCommand(true);
            printDatas.add(printData9);

            PrintData printData10 = new PrintData();
            printData10.setPrintData("ESC ! 16");
            printData10.setCommand(true);
            printDatas.add(printData10);

            // 外卖单增加自提/就餐/配送时间
            if (!BaseUtil.isNull(dietOrderInfo.getAllocationDate())){
                // Label by mode: 2 pickup; 11 and 12 use delivery when flashOrderType is 4, else
                // pickup; 1 dining; all others delivery. Nothing is printed when the allocation
                // date is empty.
                String orderModeTip = "";
                if (dietOrderInfo.getOrderMode() == 2) { // 自提
                    orderModeTip = "自提时间:" + dietOrderInfo.getAllocationDate() + "\n";
                } else if (dietOrderInfo.getOrderMode() == 11 || dietOrderInfo.getOrderMode() == 12){ // 秒杀和拼团
                    if (dietOrderInfo.getFlashOrderType() == 4){
                        orderModeTip = "配送时间:" + dietOrderInfo.getAllocationDate() + "\n"; // 配送
                    } else {
                        orderModeTip = "自提时间:" + dietOrderInfo.getAllocationDate() + "\n"; // 自提
                    }
                } else if (dietOrderInfo.getOrderMode() == 1){// 堂食
                    orderModeTip = "就餐时间:" + dietOrderInfo.getAllocationDate() + "\n"; // 堂食
                }else {
                    orderModeTip = "配送时间:" + dietOrderInfo.getAllocationDate() + "\n"; // 默认配送
                }

                PrintData printDataArriveTime = new PrintData();
                printDataArriveTime.setPrintData(orderModeTip);
                printDataArriveTime.setCommand(false);
                printDatas.add(printDataArriveTime);
            }


            // Undo the bold and enlarged modes so the headings print plainly.
            PrintData printDataEscE0 = new PrintData();
            printDataEscE0.setPrintData("ESC E 0");
            printDataEscE0.setCommand(true);
            printDatas.add(printDataEscE0);

            PrintData printDataEsc0 = new PrintData();
            printDataEsc0.setPrintData("GS ! 0");
            printDataEsc0.setCommand(true);
            printDatas.add(printDataEsc0);

            PrintData printDataName = new PrintData();
            // Four heading layouts chosen by the price column and paper type; their spacing lines
            // up with countMaxBytes and paperByte below.
            printDataName.setPrintData(isPrintPrice ? (pageType == 0 ? "名称               数量     价格\n" : "名称                              数量      价格\n") : (pageType == 0 ? "名称                      数量\n" : "名称                              数量\n"));
            printDataName.setCommand(false);
            printDatas.add(printDataName);

            printDecorationLine(printDatas, paperByte);
            //商品信息部分
            int nameMaxBytes = (pageType == 0 ? 26 : 50);
            // countMaxBytes is where the quantity column ends: 38 on wide paper, 23 on 58 mm with
            // price, 30 on 58 mm without; names are limited to 26 bytes on 58 mm and 50 otherwise.
            int countMaxBytes = 38;
            if (isPrintPrice) {
                if (pageType == 0) {
                    countMaxBytes = 23;
                }
            } else {//58mm纸张
                if (pageType == 0) {
                    countMaxBytes = 30;
                }
            }
            //套餐打印规则
            int packageGroup = BaseUtil.getPrintConfig().getKitchenPackage();
            LogUtil.D("order dd>>"+    orderDetail.toString());

            // decimalFormat comes from the base class and sets how fractional quantities such as
            // weights are shown.
            String quantity = decimalFormat.format(orderDetail.getQuantity());
            boolean isPackage = orderDetail.isPackage();
            // goodsIdZero is true for a package line with a positive goods id; a package line with
            // a goods id of 0 or less is handled as the package head.
            boolean goodsIdZero = isPackage && orderDetail.getGoodsId() > 0;

            // A package head is matched against the scheme by its package id, and every other line
            // by its goods id.
            if (isPackage && !goodsIdZero) {//套餐头，按套餐id筛选
                if (!isInChooseKitList(orderDetail.getPackageId(), cagList == null, cagList)){
                    LogUtil.E("分单不包含就不打印。");
                    return null;
                }
            }else {
                if (!isInChooseKitList(orderDetail.getGoodsId(), cagList == null, cagList)){
                    LogUtil.E("分单不包含就不打印。");
                    return null;
                }
            }

            // printPackage only prints a head whose goods id is exactly 0, so a head with a
            // negative id still returns a ticket with no item line.
            if (isPackage && !goodsIdZero) {//套餐头
                printPackage(packageGroup, isPrintPrice, paperByte, printDatas, nameMaxBytes, countMaxBytes, orderDetail, quantity);
            } else {
                // Lines equal to 0 means the full quantity is printed on one line.
                boolean isLinePrint = kitData.getLines() == 0;  // 是否数量汇总
                LogUtil.I("是否数量汇总：" + isLinePrint);
                //不汇总时按单件打印
                if (!isLinePrint) {
                    // In per-unit mode, package components are dropped entirely when the package
                    // rule is 1.
                    if (goodsIdZero && packageGroup == 1) {// 总价
                        return null;
                    }
                    // Unit price is total divided by quantity, e.g. total 30 and quantity 3 give
                    // 10.0, printed next to a quantity of 1.
                    double price = MathUtils.refinedCaculationDivi(orderDetail.getTotalAmount(), orderDetail.getQuantity());
                    printGoodsByParam(isPrintPrice, paperByte, printDatas, nameMaxBytes, countMaxBytes, orderDetail, decimalFormat.format(1L), price + "");
                } else {// 数量：总数量
                    // Summed mode prints the line's full quantity against its total amount.
                    printGoodsByParam(isPrintPrice, paperByte, printDatas, nameMaxBytes, countMaxBytes, orderDetail, quantity, orderDetail.getTotalAmount() + "");
                }
            }

            // 备注，外卖单去掉收餐人隐私号部分
            String remark = dietOrderInfo.getRemark();
            // For order modes 6 and 7, everything from the privacy-number marker onward is cut
            // from the remark. A null remark is left as it is.
            if (remark != null && (dietOrderInfo.getOrderMode() == 6 || dietOrderInfo.getOrderMode() == 7)) {
                int num = remark.indexOf("收餐人隐私号");
                if (num != -1) {
                    remark = remark.substring(0, num);
                }
            }

            LogUtil.D("整单备注：" + remark);
            // The order remark section uses the content size, and ESC ! 0 afterwards resets the
            // print mode so the closing divider prints at normal size.
            if (!TextUtils.isEmpty(remark))//整单备注
            {
                printDecorationLine(printDatas, paperByte);

                setKitchenContent(printDatas);
                remark = "整单备注:" + remark + "\n";
                extraSpec(remark, paperByte, printDatas);

                PrintData ptd0 = new PrintData();
                ptd0.setPrintData("ESC ! 0");
                ptd0.setCommand(true);
                printDatas.add(ptd0);

            }

            printDecorationLine(printDatas, paperByte);

            //分页(空的行数)
            for (int i = 0; i < kitData.getEnd_height(); i++) {
                // Adds end_height blank lines to feed the paper; a value of 0 or less adds none.
                PrintData ptd0 = new PrintData();
                ptd0.setPrintData("\n");
                ptd0.setCommand(false);
                printDatas.add(ptd0);
            }

            return printDatas;

        }  catch (Exception e) {
            // Every failure, including a missing kitData, a short order code or a non-numeric
            // scheme code, ends here and the method returns null.
            LogUtil.w("",e);
        }

        return null;
    }

    /**
     * Prints the package head line with its full quantity and total amount, but only when its
     * goods id is 0 and the package rule is 1 or 2; any other rule prints nothing.
     */
    private void printPackage(int packageGroup, boolean isPrintPrice, int paperByte, List<PrintData> printDatas, int nameMaxBytes, int countMaxBytes, DietOrderDetail orderDetail, String quantity) {
        boolean isPackage = orderDetail.isPackage();
        boolean goodsIdIsZo = false;
        if (isPackage) {
            goodsIdIsZo = orderDetail.getGoodsId() == 0;
        }

        String price = orderDetail.getTotalAmount() + "";
        if (goodsIdIsZo) {
            if (packageGroup == 1) {
                printGoodsByParam(isPrintPrice, paperByte, printDatas, nameMaxBytes, countMaxBytes, orderDetail, quantity, price);
            } else if (packageGroup == 2) {
                printGoodsByParam(isPrintPrice, paperByte, printDatas, nameMaxBytes, countMaxBytes, orderDetail, quantity, price);
            }
        }
    }


    /**
     * 打印普通商品 分单详情 通用方法
     *
     * @param isPrintPrice 是否要打印价格
     * @param paperByte    小票长度
     * @param printDatas   数据列表
     * @param nameMaxBytes 商品名称最大长度
     * @param countMaxBytes 件数/斤位置
     * @param dietOrderDetail 商品详情
     * @param quantity 数量/斤
     * @param price 总价/单价
     */
    private void printGoodsByParam(boolean isPrintPrice,int paperByte,List<PrintData> printDatas,int nameMaxBytes,
                                   int countMaxBytes, DietOrderDetail dietOrderDetail,String quantity, String price) {
        // Item text size: 3 selects double width and height and narrows the limits (names 20 or 44
        // bytes, quantity column 40, or 26 with price and 30 without on 58 mm); 2 selects double
        // height; anything else selects normal size.
        if (kitData.getGoods_detail_size() == 3) {
            nameMaxBytes = (pageType == 0 ? 20 : 44);
            countMaxBytes = 40;
            if (isPrintPrice) {
                if (pageType == 0) {
                    countMaxBytes = 26;
                }
            } else {//58mm纸张
                if (pageType == 0) {
                    countMaxBytes = 30;
                }
            }
            PrintData ptd0 = new PrintData();
            ptd0.setPrintData("GS ! 17");
            ptd0.setCommand(true);
            printDatas.add(ptd0);


        } else if (kitData.getGoods_detail_size() == 2) {
            PrintData ptd0 = new PrintData();
            ptd0.setPrintData("ESC ! 16");
            ptd0.setCommand(true);
            printDatas.add(ptd0);

        } else {
            PrintData ptd0 = new PrintData();
            ptd0.setPrintData("GS ! 0");
            ptd0.setCommand(true);
            printDatas.add(ptd0);

        }
        boolean isPackage = dietOrderDetail.isPackage();
        String name = dietOrderDetail.getGoodsName();
        // Package component lines get the "(套)" prefix and a price of "0"; on a refund the refund
        // mark goes in front, giving "(退)(套)name".
        boolean goodsIdZero = isPackage && dietOrderDetail.getGoodsId() > 0;
        if (goodsIdZero) {
            //套餐
            String packageName = "(套)" + name;
            if (isRefund) {
                packageName = "(退)" + packageName;
            }
            name = packageName;
            price = "0";
        } else {
            name = isRefund ? ("(退)" + dietOrderDetail.getGoodsName()) : dietOrderDetail.getGoodsName();
        }
        // Numbering uses and then advances the shared counter, so the next item printed would get
        // the next number.
        name = index + "." + name;
        index++;

        // A single line is used when the name fits nameMaxBytes and the name plus quantity stays
        // under countMaxBytes; e.g. 6 bytes for "1.Rice" and 1 for "2" give 7, which is under 23,
        // so one line. The price is then merged against the full paper width.
        if (getBytesLength(name) <= nameMaxBytes && getBytesLength(name) + getBytesLength(quantity) < countMaxBytes) {
            String content = ContextUtil.mergeString(name, quantity, countMaxBytes);
            if (isPrintPrice) {
                content = ContextUtil.mergeString(content, price, paperByte);
            }

            PrintData printData14 = new PrintData();
            content = content + "\n";
            printData14.setPrintData(content);
            printData14.setCommand(false);
            printDatas.add(printData14);
        } else {//名称占两行
            // When the name is too long, it gets its own line, and the quantity and price follow
            // on the next line with an empty left side.
            PrintData printData15 = new PrintData();
            name = name + "\n";
            printData15.setPrintData(name);
            printData15.setCommand(false);
            printDatas.add(printData15);

            String content = ContextUtil.mergeString("", quantity, countMaxBytes);
            if (isPrintPrice) {
                content = ContextUtil.mergeString(content, price, paperByte);
            }
            content = content + "\n";
            PrintData printData8 = new PrintData();
            printData8.setPrintData(content);
            printData8.setCommand(false);
            printDatas.add(printData8);

        }

        // Switch to the content size before the item remark.
        setKitchenContent(printDatas);

        // 特殊要求
        String tasteName;
        // The taste name is preferred, and the line's own remark is used only when the taste name
        // is empty.
        if (BaseUtil.isNull(dietOrderDetail.getTasteName())) {
            tasteName = dietOrderDetail.getRemark();
        } else {
            tasteName = dietOrderDetail.getTasteName();
        }
        if (!TextUtils.isEmpty(tasteName)) {
            String inf = "备注：" + tasteName;
            String remark = inf + "\n";
            extraSpec(remark,paperByte,printDatas);
        }

        // Return to normal size so later sections are not printed enlarged.
        PrintData psdEsc0 = new PrintData();
        psdEsc0.setPrintData("GS ! 0");
        psdEsc0.setCommand(true);
        printDatas.add(psdEsc0);
    }

    /**
     * Emits the size command for remark text from content_size: 3 selects double width and height;
     * 2 selects ESC ! 16 plus FS ! 8 so double height also covers Chinese characters; anything
     * else selects normal size.
     */
    private void setKitchenContent(List<PrintData> printDatas) {
        if (kitData.getContent_size() == 3) {
            PrintData ptd0 = new PrintData();
            ptd0.setPrintData("GS ! 17");
            ptd0.setCommand(true);
            printDatas.add(ptd0);
        } else if (kitData.getContent_size() == 2) {

            PrintData ptd0 = new PrintData();
            ptd0.setPrintData("ESC ! 16");
            ptd0.setCommand(true);
            printDatas.add(ptd0);
            PrintData ptd1 = new PrintData();
            ptd1.setPrintData("FS ! 8");
            ptd1.setCommand(true);
            printDatas.add(ptd1);

        } else {
            PrintData ptd0 = new PrintData();
            ptd0.setPrintData("GS ! 0");
            ptd0.setCommand(true);
            printDatas.add(ptd0);
        }
    }

    /**
     * 找到套餐包含的商品明细
     *
     * @param packageId 套餐id
     * @return 套餐包含的商品明细
     */
    private List<DietOrderDetail> findPackDetail(int packageId) {
        // Collects the package component lines (positive goods id) that belong to packageId;
        // iterating a null dietOrderDetails throws NullPointerException.
        List<DietOrderDetail> datas = new ArrayList<>();
        for (DietOrderDetail detail : dietOrderDetails) {
            // 套餐内的
            if (detail.isPackage() && detail.getGoodsId() > 0 && detail.getPackageId() == packageId) {
                datas.add(detail);
            }
        }
        return datas;
    }

    /**
     * 当前菜品都不是分单内的
     * @return 是否不需要打印小票
     */
    private boolean allNotInChooseKitList(){
        // A null filter means every line may print.
        if (cagList == null){
            return false;
        }
        for (PrinterSchemeAndCategoryAndGoods paca : cagList){
            // Scheme codes are parsed as integers; a non-numeric code throws
            // NumberFormatException, which generatePrintData catches and turns into a null result.
            int code = Integer.parseInt(paca.getCode());
            // A match on either the goods id or the package id is enough, and the first match ends
            // the search.
            if (code == orderDetail.getGoodsId() || code == orderDetail.getPackageId()){
                return false;
            }
        }
        // Reached when nothing matches, including an empty list, so the ticket is suppressed.
        return true;
    }

}
