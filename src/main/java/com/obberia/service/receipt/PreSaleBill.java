/*
 * Builds the pre-print (预打单) slip for one order as a list of PrintData entries, where command
 * entries switch printer formatting and text entries hold lines. generatePrintData writes the
 * header, table, POS and time lines and a column heading. It then walks the merged goods of
 * currentMenu and passes each item to printGoods, printPackDetail or both, depending on the app's
 * package-print setting. It finishes with discount, gift and payable totals. Both helpers append
 * to the list they are given and read msd to choose the line-break layout; row numbering uses the
 * index field, which generatePrintData resets before the goods loop.
 */
package com.obberia.service.receipt;

import android.text.TextUtils;

import com.obberia.bean.PrintData;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.MenuStateData;
import com.obberia.db.entity.PackageGoods;
import com.obberia.global.AppBaseData;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.service.goods.CalculationGoods;
import com.obberia.util.BaseUtil;
import com.obberia.util.ContextUtil;
import com.obberia.util.FlavorUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 预打单小票打印 类
 */
public class PreSaleBill extends BaseBill {
    /**
     * Menu state whose is_printer_newline value decides, for every goods and package row, whether
     * the name gets a line of its own.
     */
    private MenuStateData msd;
    private HaveChooseCashingMessage currentMenu;
    /**
     * Running row number shared with printGoods. It starts at 1 for each slip, and only goods rows
     * consume numbers; package content rows do not.
     */
    private int index;

    /**
     * Stores the order and menu state read by generatePrintData and both helpers.
     */
    public PreSaleBill(String reckInfoPngUrl, HaveChooseCashingMessage currentMenu, MenuStateData msd) {
        this.currentMenu = currentMenu;
        this.msd = msd;
    }

    @Override
    List<PrintData> generatePrintData() {
        // Without an order there is nothing to print, so the problem is logged and null is
        // returned.
        if (currentMenu == null) {
            LogUtil.E("current menu is null");
            return null;
        }
        // Column positions for the four-column layout. pageType 0 gives 17, 25 and PAGEWIDTH_58,
        // and any other type gives 33, 41 and 48. right is the name-length limit (5 or 11
        // characters) used when a name shares its line with the numbers.
        int pageWidth = pageType == 0 ? PAGEWIDTH_58 : 48;
        int left = pageType == 0 ? 17 : 33;
        int centre = pageType == 0 ? 25 : 41;
        int right = pageType == 0 ? 5 : 11;

        List<PrintData> printDatas = new ArrayList<>();

        //设置倍宽倍高、居中、粗体
        PrintData width = new PrintData();
        width.setCommand(true);
        width.setPrintData("GS ! 17");
        printDatas.add(width);

        PrintData centrePrintData = new PrintData();
        centrePrintData.setCommand(true);
        centrePrintData.setPrintData("ESC a 1");
        printDatas.add(centrePrintData);

        PrintData bold = new PrintData();
        bold.setCommand(true);
        bold.setPrintData("ESC E 1");
        printDatas.add(bold);

        PrintData lalei = new PrintData();
        lalei.setCommand(false);
        lalei.setPrintData("预打单\n");
        printDatas.add(lalei);

        //取消居中、正常
        PrintData leftPrintData = new PrintData();
        leftPrintData.setCommand(true);
        leftPrintData.setPrintData("ESC a 0");
        printDatas.add(leftPrintData);

        // The table line prints while bold and enlarged text are still on, because both are
        // cancelled only after it.
        PrintData tableName = new PrintData();
        tableName.setCommand(false);
        tableName.setPrintData("桌台：" + currentMenu.getTableName() + "\n");
        printDatas.add(tableName);

        PrintData cancelBold = new PrintData();
        cancelBold.setCommand(true);
        cancelBold.setPrintData("ESC E 0");
        printDatas.add(cancelBold);

        PrintData cancelWidth = new PrintData();
        cancelWidth.setCommand(true);
        cancelWidth.setPrintData("GS ! 0");
        printDatas.add(cancelWidth);

        PrintData posInfoPrintData = new PrintData();
        posInfoPrintData.setCommand(false);
        posInfoPrintData.setPrintData("POS号：" + posNumber + "          " + "收银员：" + operatorName + "\n");
        printDatas.add(posInfoPrintData);

        PrintData timePrintData = new PrintData();
        timePrintData.setCommand(false);
        timePrintData.setPrintData("时间：" + createTime + "\n");
        printDatas.add(timePrintData);

        // Nested merges build the heading: 品名 and 数量 are merged to left, then 单价 to centre, then
        // 金额 to the full width. Every goods and package row repeats this pattern.
        String title = ContextUtil.mergeString(ContextUtil.mergeString(ContextUtil.mergeString("品名", "数量", left), "单价", centre), "金额", pageWidth) + "\n";
        PrintData titleData = new PrintData();
        titleData.setPrintData(title);
        titleData.setCommand(false);
        printDatas.add(titleData);

        printDecorationLine(printDatas, pageWidth);
        index = 1;
        //菜品
        List<HaveChooseItem> goodsList = currentMenu.getHaveChooseItems();
        if (goodsList != null && !goodsList.isEmpty()) {
            // mergeGoods combines the raw items first. Rows flagged isPackDetail are skipped
            // because package contents print from their parent's packDetailList instead.
            List<HaveChooseItem> cashingGoodsList = CalculationGoods.mergeGoods(goodsList);
            //菜品
            for (HaveChooseItem menuItemGoods : cashingGoodsList) {
                if (menuItemGoods.isPackDetail) {
                    continue;
                }

                String goodName = menuItemGoods.getGoods().getGoods_name();
                String standardName = menuItemGoods.getGoods().getStandardName();
                if (!isNull(standardName)) {
                    goodName = goodName + "(" + standardName + ")";
                }

                String quantity = decimalFormat.format(menuItemGoods.getAmount());

                // The row amount is getOrgPayAmt minus getJhtgDiscountAmount; for example, 30.0 -
                // 5.0 gives 25.0.
                double e = MathUtils.refinedCaculationSubt(menuItemGoods.getOrgPayAmt(), menuItemGoods.getJhtgDiscountAmount());

                boolean isPackage = menuItemGoods.isPackage == 1;

                if (isPackage) {
                    // reckPrintPackage 0 prints only the package contents, 1 prints only the
                    // package's own row, and any other value prints the row followed by its
                    // contents.
                    int reckPrintPackage = AppBaseData.getInstance().getReckPrintPackage();
                    if (reckPrintPackage == 0) {
                        //套餐
                        printPackDetail(false, pageWidth, left, centre, right, printDatas, true, menuItemGoods);
                    } else if (reckPrintPackage == 1) {
                        printGoods(false, pageWidth, left, centre, right, printDatas, true, menuItemGoods, goodName, quantity, e);
                    } else {
                        //打印
                        printGoods(false, pageWidth, left, centre, right, printDatas, true, menuItemGoods, goodName, quantity, e);
                        //套餐
                        printPackDetail(false, pageWidth, left, centre, right, printDatas, true, menuItemGoods);
                    }
                } else {
                    //打印
                    printGoods(false, pageWidth, left, centre, right, printDatas, true, menuItemGoods, goodName, quantity, e);
                }
            }
        }

        printDecorationLine(printDatas, pageWidth);

        PrintData discountPrintData = new PrintData();
        discountPrintData.setCommand(false);
        // The discount line adds getJhtgDiscountAmount to the order discount, and the payable line
        // subtracts it from the real price. With a discount of 5, a Jhtg amount of 3 and a real
        // price of 50, the slip shows 8.0 and 47.0.
        double discountPrice = MathUtils.refinedCaculationAdd(currentMenu.getDiscountPrice(), currentMenu.getJhtgDiscountAmount());
        discountPrintData.setPrintData("折扣金额：" + discountPrice + "\n");
        printDatas.add(discountPrintData);

        //赠送金额
        PrintData givePrintData = new PrintData();
        givePrintData.setCommand(false);
        givePrintData.setPrintData("赠送金额：" + currentMenu.getGivePrice() + "\n");
        printDatas.add(givePrintData);

        PrintData receivablePrintData = new PrintData();
        receivablePrintData.setCommand(false);
        double receivablePrice = MathUtils.refinedCaculationSubt(currentMenu.getRealPrice(), currentMenu.getJhtgDiscountAmount());
        receivablePrintData.setPrintData("应付金额：" + receivablePrice + "\n");
        printDatas.add(receivablePrintData);

        printDecorationLine(printDatas, pageWidth);

        //小票底部打印3行
        for (int i = 0; i < 3; i++) {
            PrintData enterLinePrintData = new PrintData();
            enterLinePrintData.setPrintData("\n");
            enterLinePrintData.setCommand(false);
            printDatas.add(enterLinePrintData);
        }
        return printDatas;
    }

    /**
     * Appends one goods row plus optional gift and remark lines. It advances the shared index, so
     * numbers follow call order within one generatePrintData run.
     */
    private void printGoods(boolean isReverse, int width, int left, int centre, int right, List<PrintData> printDatas, boolean isPrintSpec, HaveChooseItem menuItemGoods,
                            String goodName, String quantity, double e) {
        //退菜、转菜标记
        if (BaseUtil.isTuiOrTurn(menuItemGoods.getGoodsStatus())) {
            // Returned or transferred items get a (退) or (转) prefix before numbering is applied,
            // so the number comes first, as in 3.(退)name.
            String statusStr = BaseUtil.isTui(menuItemGoods.getGoodsStatus()) ? "(退)" : "(转)";
            goodName = statusStr + goodName;
        }

        // When FlavorUtil.isHSJ() is true, rows are not numbered and index stays unchanged.
        if (!FlavorUtil.isHSJ()) {
            goodName = index + "." + goodName;
            index++;
        }

        double price;
        // A positive manualPrice replaces the goods sale price in the unit-price column; zero or
        // negative falls back to getSale_price().
        if (menuItemGoods.manualPrice > 0) {

            price = menuItemGoods.manualPrice;
        } else {
            price = menuItemGoods.getGoods().getSale_price();
        }


        boolean isLineFeed;

        // is_printer_newline 0 puts the name on its own line and the numbers on the next line. Any
        // other value keeps everything on one line.
        isLineFeed = msd.getIs_printer_newline() == 0;

        LogUtil.D("--reck len:" + goodName.length());

        String reckInfo;
        if (!isLineFeed) {
            // On a shared line, names longer than right are cut to right - 1 characters. With
            // right 11, a 14-character name keeps its first 10.
            if (goodName.length() > right) {
                reckInfo = ContextUtil.mergeString(ContextUtil.mergeString(ContextUtil.mergeString(goodName.substring(0, right - 1), quantity, left), price + "", centre), e + "", width) + "\n";
            } else {
                reckInfo = ContextUtil.mergeString(ContextUtil.mergeString(ContextUtil.mergeString(goodName, quantity, left), price + "", centre), e + "", width) + "\n";
            }
            PrintData reckInfoPrintData = new PrintData();
            reckInfoPrintData.setPrintData(reckInfo);
            reckInfoPrintData.setCommand(false);
            printDatas.add(reckInfoPrintData);
        } else {
            PrintData goodsNamePrintData = new PrintData();
            goodsNamePrintData.setPrintData(goodName + "\n");
            goodsNamePrintData.setCommand(false);
            printDatas.add(goodsNamePrintData);

            reckInfo = ContextUtil.mergeString(ContextUtil.mergeString(ContextUtil.mergeString("", quantity, left), price + "", centre), e + "", width) + "\n";
            PrintData info = new PrintData();
            info.setPrintData(reckInfo);
            info.setCommand(false);
            printDatas.add(info);
        }
        // A gift line follows when the item is given or is a buy-gift item. An explicit giveReason
        // takes precedence; otherwise a buy-gift item that is not reversed gets the promotion
        // reason, and anything else gets a bare [赠送] tag.
        if (menuItemGoods.getIsGive() == 1 || menuItemGoods.isBuyGiveGoods()) {
            String giveNoticeString;
            if (!TextUtils.isEmpty(menuItemGoods.giveReason)) {
                giveNoticeString = "[赠送]原因:" + menuItemGoods.giveReason;
            } else {
                if (menuItemGoods.isBuyGiveGoods() && !isReverse) {
                    giveNoticeString = "[赠送]原因:买赠促销";
                } else {
                    giveNoticeString = "[赠送]";
                }
            }

            PrintData giftPrintData = new PrintData();
            giftPrintData.setPrintData(giveNoticeString + "\n");
            giftPrintData.setCommand(false);
            printDatas.add(giftPrintData);
        }

        if (isPrintSpec) {
            String spec = menuItemGoods.getGood_spec();
            double specPrice = menuItemGoods.spec_price; //规格额外加钱
            String remarksStr = menuItemGoods.getRemarksStr();
            if (TextUtils.isEmpty(spec) && TextUtils.isEmpty(remarksStr)) {
                //无规格
            } else {
                // Spec and remarks are joined into one line. A null part becomes the text null
                // through string concatenation and is then stripped, so spec null with remark 少辣
                // prints 备注： 少辣.
                String finalNameSpec = ("备注：" + spec + " " + remarksStr).trim();
                finalNameSpec = finalNameSpec.replace("null", "");
                String finalPrice;
                // A nonzero spec_price is appended as the extra charge.
                if (specPrice != 0) {
                    finalPrice = finalNameSpec + " 价格￥" + specPrice;
                } else {
                    finalPrice = finalNameSpec;
                }

                finalPrice += "\n";
                LogUtil.D("备注：" + finalPrice);
                PrintData printData = new PrintData();
                printData.setPrintData(finalPrice);
                printData.setCommand(false);
                printDatas.add(printData);
            }
        }
    }

    //套餐内单品详情
    private void printPackDetail(boolean isReverse, int width, int left, int centre, int right, List<PrintData> printDatas,
                                 boolean isPrintSpec, HaveChooseItem goods) {
        // Appends one row per package content item, each with a fixed 0.00 unit price and no row
        // number. Nothing is appended when the package has no content list.
        if (goods.packDetailList == null || goods.packDetailList.isEmpty()) {
            return;
        }

        for (PackageGoods packageGoods : goods.packDetailList) {
            String goodName = "(套)" + packageGoods.getGoodsName();

            //退菜、转菜标记
            if (BaseUtil.isTuiOrTurn(goods.getGoodsStatus())) {
                // The status prefix comes from the parent package item, so every content row of a
                // returned or transferred package is marked.
                String statusStr = BaseUtil.isTui(goods.getGoodsStatus()) ? "(退)" : "(转)";
                goodName = statusStr + goodName;
            }

            // The row amount is the in-package price multiplied by the package count and the
            // chosen count, plus the spec price. For example, 12.0 x 2 x 1 + 3.0 gives 27.0, and
            // isReverse negates the result.
            double e = MathUtils.refinedCaculationAdd(MathUtils.refinedCaculationMulti(packageGoods.getSale_price_in_package(), goods.getAmount(), packageGoods.getHad_choose()), packageGoods.getSpecPrice());
            if (isReverse) {
                e = -e;
            }

            // The printed quantity is chosen count x package count x per-package quantity; for
            // example, 1 x 2 x 3 gives 6. It is formatted with decimalFormatPackageDetails and
            // then passed through removeUselessZeroAfterDot.
            double quantity = MathUtils.refinedCaculationMulti(packageGoods.getHad_choose(), goods.getAmount());
            double quantityLast = MathUtils.refinedCaculationMulti(packageGoods.getQuantity(), quantity);

            String quantityString = BaseUtil.removeUselessZeroAfterDot(decimalFormatPackageDetails.format(quantityLast));

            String price = "0.00"; //套餐单品不显示单价

            boolean isLineFeed;

            isLineFeed = msd.getIs_printer_newline() == 0;

            if (!isLineFeed) {
                // Uses the same cut as printGoods: names longer than right keep only their first
                // right - 1 characters.
                if (goodName.length() > right) {
                    goodName = goodName.substring(0, right - 1);
                }

                String reckInfo = ContextUtil.mergeString(ContextUtil.mergeString(ContextUtil.mergeString(goodName, quantityString, left), price, centre), e + "", width) + "\n";
                PrintData reckInfoPrintData = new PrintData();
                reckInfoPrintData.setPrintData(reckInfo);
                reckInfoPrintData.setCommand(false);
                printDatas.add(reckInfoPrintData);
            } else {
                String goodsName1 = goodName + "\n";
                PrintData goodsNamePrintData = new PrintData();
                goodsNamePrintData.setPrintData(goodsName1);
                goodsNamePrintData.setCommand(false);
                printDatas.add(goodsNamePrintData);

                String reckInfo1 = ContextUtil.mergeString(ContextUtil.mergeString(ContextUtil.mergeString("", quantityString, left), price, centre), e + "", width) + "\n";
                PrintData info = new PrintData();
                info.setPrintData(reckInfo1);
                info.setCommand(false);
                printDatas.add(info);
            }

            if (isPrintSpec) {
                // The spec text comes from BaseUtil.getSpecStr over the item's spec string and
                // spec list, and only a non-empty result prints. A nonzero spec price is appended,
                // negated when isReverse is true.
                String spec = BaseUtil.getSpecStr(packageGoods.getSpecStr(), packageGoods.getGoodsSpecList());
                double specPrice = packageGoods.getSpecPrice();
                if (TextUtils.isEmpty(spec)) {
                    //无规格
                } else {

                    String finalPrice;
                    if (specPrice != 0) {
                        if (isReverse) {
                            specPrice = -specPrice;
                        }
                        finalPrice = ("备注：" + spec) + " 价格￥" + specPrice;
                    } else {
                        finalPrice = ("备注：" + spec);
                    }

                    finalPrice += "\n";
                    PrintData printData = new PrintData();
                    printData.setPrintData(finalPrice);
                    printData.setCommand(false);
                    printDatas.add(printData);
                }
            }
        }
    }
}
