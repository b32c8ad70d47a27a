/*
 * Builds the list of print lines and ESC/POS command strings for a kitchen ticket of returned
 * dishes, driven by the kitchen print settings in MenuKitchenData. generatePrintData writes the
 * header: optional title, table, optional bill number, time and a column heading. It then passes
 * the goods through printNotByCategory, which skips some items and sends each remaining item to
 * printPackage or printGoodsByParam. printPackDetail prints set-meal component lines and
 * setKitchenContent switches the content font. All helpers append to one shared list, and
 * printGoodsByParam numbers its lines from the index field, which generatePrintData resets before
 * each run.
 */
package com.obberia.service.receipt;

import android.text.TextUtils;

import com.obberia.bean.PrintData;
import com.obberia.db.dao.GoodsDB;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.MenuKitchenData;
import com.obberia.db.entity.PackageGoods;
import com.obberia.global.MyResManager;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.util.BaseUtil;
import com.obberia.util.ContextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Kitchen bill for returned goods; each instance holds one bill's data and may regenerate its
 * print list any number of times.
 */
class HouJieRefundGoodsBill extends BaseKitchenBill {
    private String billCode;
    private String tableName;
    private MenuKitchenData kitData;
    private List<HaveChooseItem> goodsList;
    /**
     * Sequence number printed before each goods line; only printGoodsByParam advances it, and
     * component lines from printPackDetail take no number.
     */
    private int index = 1;


    /**
     * Stores the references as given; kitData may be null here, but generatePrintData then fails
     * and returns null.
     */
    HouJieRefundGoodsBill(String billCode, String tableName, MenuKitchenData kitData, List<HaveChooseItem> goodsList) {
        this.billCode = billCode;
        this.tableName = tableName;
        this.kitData = kitData;
        this.goodsList = goodsList;
    }

    /**
     * Returns the ordered commands and text lines, or null when kitData is null or any step
     * throws, so callers must handle a null result.
     */
    @Override
    List<PrintData> generatePrintData() {
        // Reset so every generated ticket numbers its goods from 1, even when the same bill is
        // printed again.
        index = 1;
        PrintData data;
        try {
            // Nearly every later step reads kitData, so a missing setting aborts at once; the
            // catch below turns this into a null result.
            if (kitData == null) {
                LogUtil.E("厨打单设置为空");
                throw new IllegalArgumentException();
            }
            billName = "厨打单(退菜)";
            //是否打印单价
            boolean isSinglePrice = MyResManager.getInstance().isCpos() && kitData.getIsPrintSinglePrice() == 0;

            // pageType 0 uses the inherited 58 mm width constant; any other page type is treated
            // as 48 characters wide.
            int paperWidth;
            if (pageType == 0) {
                paperWidth = PAGEWIDTH_58;
            } else {
                paperWidth = 48;
            }
            List<PrintData> printDataList = new ArrayList<>();
            // In these settings flags, 0 means enabled: is_menu_title, is__bill,
            // isPrintSinglePrice and lines all switch their feature on at 0.
            boolean isPrintTitle = kitData.getIs_menu_title() == 0;
            // Title in ESC/POS: enlarged (GS ! 17), centred (ESC a 1) and bold (ESC E 1), then all
            // three reset so later lines print normally.
            if (isPrintTitle) {
                data = new PrintData();
                data.setPrintData("GS ! 17");
                data.setCommand(true);
                printDataList.add(data);

                data = new PrintData();
                data.setPrintData("ESC a 1");
                data.setCommand(true);
                printDataList.add(data);

                data = new PrintData();
                data.setPrintData("ESC E 1");
                data.setCommand(true);
                printDataList.add(data);

                data = new PrintData();
                data.setPrintData(billName + "\n");
                data.setCommand(false);
                printDataList.add(data);

                data = new PrintData();
                data.setPrintData("GS ! 0");
                data.setCommand(true);
                printDataList.add(data);

                data = new PrintData();
                data.setPrintData("ESC a 0");
                data.setCommand(true);
                printDataList.add(data);

                data = new PrintData();
                data.setPrintData("ESC E 0");
                data.setCommand(true);
                printDataList.add(data);

                data = new PrintData();
                data.setPrintData("\n");
                data.setCommand(false);
                printDataList.add(data);
            }
            // The table name is printed enlarged so the kitchen can spot it; GS ! 0 straight after
            // returns to normal size.
            data = new PrintData();
            data.setPrintData("GS ! 17");
            data.setCommand(true);
            printDataList.add(data);

            data = new PrintData();
            data.setPrintData("桌台：" + tableName + "\n");
            data.setCommand(false);
            printDataList.add(data);

            data = new PrintData();
            data.setPrintData("GS ! 0");
            data.setCommand(true);
            printDataList.add(data);

            // The bill number is printed only when the setting is 0; the time line below is always
            // printed.
            boolean isPrintBillCode = kitData.getIs__bill() == 0;
            if (isPrintBillCode) {
                data = new PrintData();
                data.setPrintData("单号：" + billCode + "\n");
                data.setCommand(false);
                printDataList.add(data);
            }

            //打印订单时间
            data = new PrintData();
            data.setPrintData("时间：" + createTime + "\n");
            data.setCommand(false);
            printDataList.add(data);

            // The heading gets a price column only when unit prices are printed, and its padding
            // differs between the two paper widths.
            data = new PrintData();
            data.setPrintData(isSinglePrice ?
                    (pageType == 0 ?
                            "名称               数量     价格\n"
                            :
                            "名称                              数量      价格\n")
                    :
                    (pageType == 0 ?
                            "名称                      数量\n"
                            :
                            "名称                              数量\n")
            );
            data.setCommand(false);
            printDataList.add(data);
            //打印装饰分割线
            int amtFromEdge = pageType == 0 ? 26 : 50;
            // Column offsets for the amount and price that the line builders pass to
            // ContextUtil.mergeString.
            int prcFromEdge = isSinglePrice ?
                    (pageType == 0 ? 23 : 38)
                    :
                    (pageType == 0 ? 30 : 38);
            // The item block is framed by two decoration lines, which are printed even when there
            // are no goods.
            printDecorationLine(printDataList, paperWidth);

            // A null or empty goods list prints a ticket with header and frames only.
            if (goodsList != null && !goodsList.isEmpty()) {
                printNotByCategory(isSinglePrice, paperWidth, printDataList, goodsList, amtFromEdge, prcFromEdge);
            }

            printDecorationLine(printDataList, paperWidth);

            // Blank lines fed after the body, one per unit of the configured end height; zero or a
            // negative value adds none.
            int endHeight = kitData.getEnd_height();
            for (int i = 0; i < endHeight; i++) {
                data = new PrintData();
                data.setPrintData("\n");
                data.setCommand(false);
                printDataList.add(data);
            }
            return printDataList;

        } catch (Exception e) {
            // Any failure during building is logged and reported as null instead of a partial
            // list.
            LogUtil.w("", e);
            return null;
        }
    }

    /**
     * 不按照商品分类打印菜品
     */
    private void printNotByCategory(boolean isSinglePrice,int priceMarginLeft,  List<PrintData> printDataList,
                                    List<HaveChooseItem> selectItemList, int paperWidth, int amountMarginLeft) {

        // Items flagged as set-meal details or with is_take 1 are skipped, so components print
        // only through their parent set meal in printPackDetail.
        for (HaveChooseItem itemTem : selectItemList) {
            LogUtil.D("goods: " + itemTem.getGoods().getGoods_name());
            //套餐明细商品不打印
            if (itemTem.isPackDetail) {
                LogUtil.E("该商品为套餐明细不打印");
                continue;
            }
            //标签商品不打印
            if (itemTem.Goods.getIs_take() == 1) {
                LogUtil.E("该商品为标签打印");
                continue;
            }
            // amount can be fractional for weighed goods, and the price below is the line total,
            // not the unit price.
            double amount = itemTem.getAmount();
            String msg = itemTem.getGoods().getGoods_name();
            // Trailing zeros are dropped, e.g. a formatted 2.00 prints as 2.
            String amountStr = BaseUtil.removeUselessZeroAfterDot(decimalFormat.format(amount));
            String standardName = itemTem.getGoods().getStandardName();
            // A spec name is appended in brackets, e.g. "Noodles" with spec "Large" becomes
            // "Noodles(Large)".
            if (!isNull(standardName)) {
                msg = msg + "(" + standardName + ")";
            }
            //只要商品是套餐，就会走进这个判断
            boolean isPackage = itemTem.isPackage == 1;
            // 手动调价的价格 manualPrice优先
            double price = MathUtils.numberFormat(MathUtils.refinedCaculationMulti(
                    itemTem.manualPrice > 0 ? itemTem.manualPrice : itemTem.getGoods().getSale_price(), itemTem.getAmount()), 2);
            // Any item with isPackage 1 goes to printPackage, whether or not it has component
            // details.
            if (isPackage) {
                printPackage(isSinglePrice, priceMarginLeft, printDataList, paperWidth, amountMarginLeft, itemTem, msg, amountStr, price);
            } else {
                boolean isMergeSameGoods = kitData.getLines() == 0;
                //称重商品始终数量汇总
                if (itemTem.Goods.getTo_weigh() == 1) {
                    // Weighed goods always print on one summed line, because splitting a
                    // fractional weight into unit lines is not meaningful.
                    isMergeSameGoods = true;
                }
                LogUtil.I("是否数量汇总：" + isMergeSameGoods);

                if (isMergeSameGoods) {//数量汇总
                    printGoodsByParam(isSinglePrice,priceMarginLeft, printDataList, paperWidth, amountMarginLeft, itemTem, msg, amountStr, price);
                } else {
                    // Split printing gives one numbered line per whole unit: amount 3 with total
                    // 30 prints three lines of amount 1 at 10 each. The cast truncates, so amount
                    // 2.5 prints two lines, each at 30 / 2.5 = 12, and Math.abs handles negative
                    // amounts.
                    int itemCount = Math.abs((int) amount);
                    double unitPrice = MathUtils.refinedCaculationDivi(price, Math.abs(amount));
                    // Each split line shows the quantity 1, formatted like the merged amount and
                    // trimmed of trailing zeros.
                    String uniteAmountStr = decimalFormat.format(1L);
                    for (int i = 0; i < itemCount; i++) {
                        printGoodsByParam(isSinglePrice, priceMarginLeft, printDataList, paperWidth, amountMarginLeft, itemTem, msg, BaseUtil.removeUselessZeroAfterDot(uniteAmountStr), unitPrice);
                    }
                }
            }
        }
    }

    /**
     * Decides how a set meal appears on the ticket, from the kitchen package setting in the global
     * print config.
     */
    private void printPackage(boolean isSinglePrice, int priceMarginLeft, List<PrintData> printDataList, int paperWidth, int amountMarginLeft, HaveChooseItem itemTem, String msg, String amountStr, double price) {
        List<PackageGoods> goodsList = itemTem.packDetailList;
        // A set meal without component details prints as a plain goods line, whatever the package
        // setting.
        if (goodsList == null || goodsList.isEmpty()) {
            printGoodsByParam(isSinglePrice, priceMarginLeft, printDataList, paperWidth, amountMarginLeft, itemTem, msg, amountStr, price);
        } else {
            //统计参数,0:打印明细不打印套餐,1:打印套餐不打印明细,2:套餐和明细都打印
            int kitParam = BaseUtil.getPrintConfig().getKitchenPackage();
            LogUtil.D("kitParam: "+kitParam);
            // 0 prints only the components, 1 only the set meal line, and 2 the set meal line
            // followed by its components; any other value prints nothing for this item.
            if (kitParam == 0) {
                printPackDetail(itemTem, isSinglePrice,priceMarginLeft, paperWidth, amountMarginLeft, printDataList, goodsList);
            } else if (kitParam == 1) {
                printGoodsByParam(isSinglePrice, priceMarginLeft, printDataList, paperWidth, amountMarginLeft ,itemTem, msg, amountStr, price);
            } else if (kitParam == 2) {
                printGoodsByParam(isSinglePrice, priceMarginLeft, printDataList, paperWidth, amountMarginLeft, itemTem, msg, amountStr, price);
                printPackDetail(itemTem,isSinglePrice, priceMarginLeft, paperWidth, amountMarginLeft, printDataList, goodsList);
            }
        }
    }

    /**
     * Prints one indented line per component, marked as set meal and returned, with amounts and
     * prices scaled by the parent item's amount.
     */
    private void printPackDetail(HaveChooseItem itemTem,  boolean isSinglePrice, int priceMarginLeft, int paperWidth, int amountMarginLeft, List<PrintData> printDataList, List<PackageGoods> goodsList) {
        PrintData data;
        double amount = itemTem.getAmount();
        //打印明细商品
        for (PackageGoods packageGoods : goodsList) {
            // Components sent to label printing are skipped; this opens a database lookup once per
            // component.
            if (new GoodsDB(ApplicationUtil.getApp()).isSupportTake(packageGoods.getGoods_id(), itemTem.isOrder())) {
                LogUtil.I("明细" + packageGoods.getGoodsName() + "打印标签，不打印");
            } else {
                // The leading space indents component lines under their set meal line.
                String goodsName = "(套)" + packageGoods.getGoodsName();
                String itemName = "(退)"+goodsName;
                itemName = " " + itemName;
                //商品价格为 商品单价*数量+商品规格价
                double packHasChoosePrice =
                        MathUtils.refinedCaculationAdd(MathUtils.refinedCaculationMulti(packageGoods.getSale_price_in_package(),
                                amount, packageGoods.getHad_choose()), packageGoods.getSpecPrice());
                // The width check uses the byte length of the name, so multibyte characters count
                // as more than one column.
                int packageGoodsMsgWidth = getBytesLength(itemName);
                //商品数量为 商品每份数量*每份选择数量*购物车选择数量
                double goodsAmt = MathUtils.refinedCaculationMulti(packageGoods.getHad_choose(), amount);
                double goodsAmount = MathUtils.refinedCaculationMulti(packageGoods.getQuantity(), goodsAmt);
                String goodsAmtStr = BaseUtil.removeUselessZeroAfterDot(decimalFormatPackageDetails.format(goodsAmount));
                // Detail size 3 uses enlarged text and narrower widths for the name check. Size 2
                // sets double height for single-byte (ESC ! 16) and multibyte (FS ! 8) text. Other
                // sizes use normal size.
                if (kitData.getGoods_detail_size() == 3) {
                    paperWidth = pageType == 0 ? 20 : 44;
                    amountMarginLeft = 40;
                    if (isSinglePrice) {
                        amountMarginLeft = pageType == 0 ? 26 : 40;
                    } else {
                        amountMarginLeft = pageType == 0 ? 30 : 40;
                    }
                    data = new PrintData();
                    data.setPrintData("GS ! 17");
                    data.setCommand(true);
                    printDataList.add(data);
                } else if (kitData.getGoods_detail_size() == 2) {
                    data = new PrintData();
                    data.setPrintData("ESC ! 16");
                    data.setCommand(true);
                    printDataList.add(data);
                    data = new PrintData();
                    data.setPrintData("FS ! 8");
                    data.setCommand(true);
                    printDataList.add(data);
                } else {
                    data = new PrintData();
                    data.setPrintData("GS ! 0");
                    data.setCommand(true);
                    printDataList.add(data);
                }
                // A name that fits shares one line with the amount and optional price. A longer
                // name takes its own line, and the amount and price go on the next line after an
                // empty prefix.
                if (packageGoodsMsgWidth <= paperWidth) {//商品占位小于默认
                    data = new PrintData();
                    String merge = ContextUtil.mergeString(itemName, goodsAmtStr, amountMarginLeft);
                    if (isSinglePrice) {
                        merge = ContextUtil.mergeString(merge, "" + packHasChoosePrice, priceMarginLeft);
                    }
                    data.setPrintData(merge + "\n");
                    data.setCommand(false);
                    printDataList.add(data);
                } else {
                    String merge = itemName + "\n";
                    data = new PrintData();
                    data.setPrintData(merge);
                    data.setCommand(false);
                    printDataList.add(data);
                    merge = ContextUtil.mergeString("", goodsAmtStr, amountMarginLeft);
                    if (isSinglePrice) {
                        merge = ContextUtil.mergeString(merge, "" + packHasChoosePrice, priceMarginLeft);
                    }
                    merge = merge + "\n";
                    data = new PrintData();
                    data.setPrintData(merge);
                    data.setCommand(false);
                    printDataList.add(data);
                }
                // Switches to the content font before the remark so it prints at the content size
                // instead of the detail size.
                setKitchenContent(printDataList);

                String goodSpec = BaseUtil.getSpecStr(packageGoods.getSpecStr(), packageGoods.getGoodsSpecList());
                LogUtil.D("备注：" + goodSpec);

                // The remark is added only when the component has spec text.
                if (!TextUtils.isEmpty(goodSpec)) {
                    goodSpec = "备注：" + goodSpec;
                    extraSpec(goodSpec + "\n", priceMarginLeft,printDataList);
                }
                // ESC ! 0 after each component clears the ESC ! size set for detail size 2.
                data = new PrintData();
                data.setPrintData("ESC ! 0");
                data.setCommand(true);
                printDataList.add(data);

            }

        }
        // Final reset after the loop, so the next line starts at normal size even when every
        // component was skipped.
        data = new PrintData();
        data.setPrintData("GS ! 0");
        data.setCommand(true);
        printDataList.add(data);
    }

    /**
     * Prints one numbered goods line marked as returned, followed by an optional gift note and
     * remarks, at the size set by goods_detail_size.
     */
    private void printGoodsByParam(boolean isSinglePrice, int priceMarginLeft, List<PrintData> printDataList, int paperWidth, int amountMarginLeft, HaveChooseItem itemTem, String msg, String amountStr, double price) {
        PrintData data;
        String goodsName = "(退)"+msg;
        //打印菜品名称  打印顺序号
        msg = index + "." + goodsName;

        // Advanced per call, so each split unit line and each set meal line gets its own number.
        index++;
        // Same size rules as for component lines. With size 3 the lower paperWidth makes longer
        // names wrap onto a separate line.
        if (kitData.getGoods_detail_size() == 3) {
            paperWidth = pageType == 0 ? 20 : 44;
            amountMarginLeft = 40;
            if (isSinglePrice) {
                amountMarginLeft = pageType == 0 ? 26 : 40;
            } else {
                amountMarginLeft = pageType == 0 ? 30 : 40;
            }
            data = new PrintData();
            data.setPrintData("GS ! 17");
            data.setCommand(true);
            printDataList.add(data);
        } else if (kitData.getGoods_detail_size() == 2) {
            data = new PrintData();
            data.setPrintData("ESC ! 16");
            data.setCommand(true);
            printDataList.add(data);
            data = new PrintData();
            data.setPrintData("FS ! 8");
            data.setCommand(true);
            printDataList.add(data);
        } else {
            data = new PrintData();
            data.setPrintData("GS ! 0");
            data.setCommand(true);
            printDataList.add(data);
        }
        // Byte length of the numbered name, e.g. "1.(退)" plus the name, decides whether the amount
        // fits on the same line.
        int msgWidth = getBytesLength(msg);

        if (msgWidth <= paperWidth) {//商品占位小于默认
            data = new PrintData();
            String merge = ContextUtil.mergeString(msg, amountStr, amountMarginLeft);
            if (isSinglePrice) {
                merge = ContextUtil.mergeString(merge, "" + price, priceMarginLeft);
            }
            merge += "\n";
            LogUtil.D("msg:" + merge);
            data.setPrintData(merge);
            data.setCommand(false);
            printDataList.add(data);
        } else {
            // Wrapped layout: the name line first, then a line holding only the padded amount and
            // optional price.
            String merge = msg + "\n";
            data = new PrintData();
            data.setPrintData(merge);
            data.setCommand(false);
            printDataList.add(data);
            merge = ContextUtil.mergeString("", amountStr, amountMarginLeft);
            if (isSinglePrice) {
                merge = ContextUtil.mergeString(merge, "" + price, priceMarginLeft);
            }
            LogUtil.D("msg:" + merge);
            merge = merge + "\n";
            data = new PrintData();
            data.setPrintData(merge);
            data.setCommand(false);
            printDataList.add(data);
        }
        // Content size applies to the gift note and remarks that follow.
        setKitchenContent(printDataList);
        //如果赠送商品，则打印说明
        if (itemTem.getIsGive() == 1 || itemTem.isBuyGiveGoods()) {
            // A gift note prints for given or buy-and-get goods. It shows the typed reason first,
            // then the promotion reason for buy-and-get goods, or just the bare tag.
            msg = "[赠送]";
            if (!TextUtils.isEmpty(itemTem.giveReason)) {
                msg = "[赠送]原因:" + itemTem.giveReason;
            } else if (itemTem.isBuyGiveGoods()) {
                msg = "[赠送]原因:买赠促销";
            }
            msg = msg + "\n";
            data = new PrintData();
            data.setPrintData(msg);
            data.setCommand(false);
            printDataList.add(data);
        }


        String goodSpec = itemTem.getGood_spec();
        String remarksStr = itemTem.getRemarksStr();
        LogUtil.D("手写备注：" + remarksStr);
        if (!TextUtils.isEmpty(goodSpec) || !TextUtils.isEmpty(remarksStr)) {
            // Concatenation turns a null spec or remark into the text "null", which replace
            // removes after the trim.
            goodSpec = ("备注：" + goodSpec + " " + remarksStr).trim().replace("null", "");
            extraSpec(goodSpec + "\n", priceMarginLeft, printDataList);
        }
        // Restores normal size so the next item starts from a known state.
        data = new PrintData();
        data.setPrintData("GS ! 0");
        data.setCommand(true);
        printDataList.add(data);
    }

    /**
     * Applies content_size: 3 sets enlarged text, 2 sets double height for single-byte and
     * multibyte text, and any other value sets normal size.
     */
    private void setKitchenContent(List<PrintData> printDataList) {
        PrintData data;
        //设置菜品内容字体
        if (kitData.getContent_size() == 3) {
            data = new PrintData();
            data.setPrintData("GS ! 17");
            data.setCommand(true);
            printDataList.add(data);
        } else if (kitData.getContent_size() == 2) {
            data = new PrintData();
            data.setPrintData("ESC ! 16");
            data.setCommand(true);
            printDataList.add(data);
            data = new PrintData();
            data.setPrintData("FS ! 8");
            data.setCommand(true);
            printDataList.add(data);
        } else {
            data = new PrintData();
            data.setPrintData("GS ! 0");
            data.setCommand(true);
            printDataList.add(data);
        }
    }
}
