/*
 * Builds the printer command list for a stock-preparation kitchen ticket (备货单). The ticket has a
 * large centered title, the order id and the time. Unless the table's isDengJiao or isQiCai flag
 * is set while its print preference is off, it goes on to a numbered item list with quantity and
 * amount, the whole-order remark and a total. generatePrintData drives the layout and hands the
 * items to printNotByCategory, which filters each one and passes it to printGoodsByParam to lay
 * out its lines and remarks. The index field is shared state: generatePrintData resets it and
 * printGoodsByParam advances it once per printed item. Each PrintData is either a printer command
 * (setCommand(true)) or plain text.
 */
package com.obberia.service.receipt;

import android.text.TextUtils;

import com.obberia.bean.PrintData;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.MenuStateData;
import com.obberia.global.MyResManager;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.ContextUtil;

import java.util.ArrayList;
import java.util.List;

class HsjTakeoutOrderKitchenBill extends BaseKitchenBill {
    private final HaveChooseCashingMessage currentMenu;
    /**
     * Bill parameters read once when the object is built; only end_height is used, as the number
     * of blank lines fed after the total.
     */
    final MenuStateData mRp = BaseUtil.getBillParams().getRp();
    /**
     * Running line number printed before each item name, as in "1.", "2.". It is reset per
     * generatePrintData call, so a second call numbers from 1 again.
     */
    private int index = 0;

    HsjTakeoutOrderKitchenBill(HaveChooseCashingMessage currentMenu) {
        // The receipt type text is set from the menu before anything else; generatePrintData
        // appends receiptTypeStr to the title.
        setReceiptStr(currentMenu);
        this.currentMenu = currentMenu;
        // A bill without a code still gets a serial number: "0000" stands in before
        // subSerialNumber trims or formats it.
        if (currentMenu.getBillCode() == null) {
            this.serialNumber = "0000";
        } else {
            this.serialNumber = currentMenu.getBillCode();
        }
        this.serialNumber = subSerialNumber(serialNumber);
    }

    @Override
    List<PrintData> generatePrintData() {
        // Numbering restarts on every call, so regenerating the same ticket prints the same item
        // numbers.
        this.index = 1;
        try {
            if (currentMenu == null) {
                LogUtil.E("当前单为空，请注意");
                return null;
            }
            billName = "备货单" + receiptTypeStr;
            // Retreat mode 1 marks a returned order: the title gets "(退)", and item quantities,
            // item amounts and the total are shown negative.
            boolean isRetreat = currentMenu.getRetreatMode() == 1;
            if (isRetreat) {
                billName += "(退)";
            }
            // pageType 0 is the narrow paper width PAGEWIDTH_58; any other value uses 48 columns,
            // which also picks the wider header and name and quantity columns below.
            int pageWidth = pageType == 0 ? PAGEWIDTH_58 : 48;

            List<PrintData> printDataArrayList = new ArrayList<>();
            //设置字号
            PrintData printData = new PrintData();
            // In ESC/POS, GS ! sets the character size and GS ! 0 restores normal size, ESC a sets
            // alignment and ESC E sets bold. The title is printed enlarged, centered and bold, and
            // all three are reset straight after it.
            printData.setPrintData("GS ! 17");
            printData.setCommand(true);
            printDataArrayList.add(printData);

            printData = new PrintData();
            printData.setPrintData("ESC a 1");
            printData.setCommand(true);
            printDataArrayList.add(printData);

            printData = new PrintData();
            printData.setPrintData("ESC E 1");
            printData.setCommand(true);
            printDataArrayList.add(printData);

            printData = new PrintData();
            printData.setPrintData(billName + "\n");
            printData.setCommand(false);
            printDataArrayList.add(printData);

            printData = new PrintData();
            printData.setPrintData("GS ! 0");
            printData.setCommand(true);
            printDataArrayList.add(printData);

            printData = new PrintData();
            printData.setPrintData("ESC a 0");
            printData.setCommand(true);
            printDataArrayList.add(printData);

            printData = new PrintData();
            printData.setPrintData("ESC E 0");
            printData.setCommand(true);
            printDataArrayList.add(printData);

            printData = new PrintData();
            printData.setPrintData("\n");
            printData.setCommand(false);
            printDataArrayList.add(printData);

            printData = new PrintData();
            printData.setPrintData("GS ! 17");
            printData.setCommand(true);
            printDataArrayList.add(printData);

            printData = new PrintData();
            printData.setPrintData("GS ! 0");
            printData.setCommand(true);
            printDataArrayList.add(printData);

            printData = new PrintData();
            printData.setPrintData("订单号: " + currentMenu.getHsjExtraInfo().getOrderId() + "\n");
            printData.setCommand(false);
            printDataArrayList.add(printData);

            printData = new PrintData();
            printData.setPrintData("时间：" + createTime + "\n");
            printData.setCommand(false);
            printDataArrayList.add(printData);

            // A table flagged isDengJiao gets only the header when the dj_print preference is off:
            // the item list, remarks, total and trailing feed are all left out.
            boolean isDjPrint = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "dj_print", false);
            if (currentMenu.getTableInfo().isDengJiao() && !isDjPrint) {
                return printDataArrayList;
            }
            // The same header-only early return applies to isQiCai tables when jq_print is off.
            boolean isJqPrint = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "jq_print");
            if (currentMenu.getTableInfo().isQiCai() && !isJqPrint) {
                return printDataArrayList;
            }

            // The header spacing differs by page type so the column titles line up with the
            // quantity and amount positions used for the item lines.
            printData = new PrintData();
            printData.setPrintData(pageType == 0 ?
                    "名称               数量     价格\n" :
                    "名称                              数量      价格\n");
            printData.setCommand(false);
            printDataArrayList.add(printData);

            printDecorationLine(printDataArrayList, pageWidth);

            List<HaveChooseItem> items = currentMenu.getHaveChooseItems();
            // Column limits in bytes for the item lines: on pageType 0 a numbered name may take up
            // to 26 bytes, and name plus quantity must stay under 23. On other page types the
            // limits are 50 and 38.
            int goods_name_length = pageType == 0 ? 26 : 50;
            int goods_count_length = pageType == 0 ? 23 : 38;

            // 不分品类打印商品明细
            if (items != null && !items.isEmpty()) {
                // Always true here, so printGoodsByParam always appends the amount column.
                boolean isCnPrint = true;
                printNotByCategory(
                        isRetreat, isCnPrint, pageWidth,
                        printDataArrayList,
                        items,
                        goods_name_length,
                        goods_count_length
                );
            }

            String mainMark = currentMenu.getMainMark();
            LogUtil.D("整单备注：" + mainMark);
            // The whole-order remark gets its own separator and goes through extraSpec at the page
            // width. ESC ! 0 then resets the print mode.
            if (!TextUtils.isEmpty(mainMark)) {
                printDecorationLine(printDataArrayList, pageWidth);
                setKitchenContent(printDataArrayList);
                extraSpec("整单备注:" + mainMark + "\n", pageWidth, printDataArrayList);
                printData = new PrintData();
                printData.setPrintData("ESC ! 0");
                printData.setCommand(true);
                printDataArrayList.add(printData);
            }

            printData = new PrintData();
            printData.setPrintData("GS ! 0");
            printData.setCommand(true);
            printDataArrayList.add(printData);

            LogUtil.D("打印点餐合计");

            printDecorationLine(printDataArrayList, pageWidth);

            printData = new PrintData();
            printData.setPrintData("ESC a 2");
            printData.setCommand(true);
            printDataArrayList.add(printData);

            printData = new PrintData();

            //计算合计金额
            double total = 0.0;
            // The total is built from every item, including set-meal detail items and is_take
            // items that printNotByCategory leaves out of the list. Each price is the manual price
            // when positive, otherwise the sale price, multiplied by the amount and rounded to 2
            // decimals before it is added. Example: manual price 0, sale price 12.5, amount 2
            // gives 25.0.
            if (items != null) {
                for (HaveChooseItem item : items) {
                    //有手工价就用手工价，没有手工价就用零售价
                    double realPrice = item.manualPrice > 0 ?
                            item.manualPrice : item.getGoods().getSale_price();
                    realPrice = MathUtils.numberFormat(
                            MathUtils.refinedCaculationMulti(realPrice, item.getAmount()), 2);
                    total = MathUtils.refinedCaculationAdd(total, realPrice);
                }
            }

            // The label is "合计" on CPOS and "点餐合计" otherwise. For a returned order a positive
            // total is negated, so 25.5 prints as "-25.5". The double is concatenated directly, so
            // 30 prints as "30.0".
            String msg = MyResManager.getInstance().isCpos() ?
                    "合计:" + ((isRetreat && total > 0) ? -total : total) + "\n"
                    : "点餐合计:" + ((isRetreat && total > 0) ? -total : total) + "\n";

            LogUtil.D("msg : " + msg);
            printData.setPrintData(msg);
            printData.setCommand(false);
            printDataArrayList.add(printData);

            // Feeds end_height blank lines after the total; with 0 nothing is fed.
            for (int i = 0; i < mRp.getEnd_height(); i++) {
                printData = new PrintData();
                printData.setPrintData("\n");
                printData.setCommand(false);
                printDataArrayList.add(printData);
            }
            return printDataArrayList;
        } catch (Exception e) {
            LogUtil.w("", e);
            return null;
        }
    }

    /**
     * 不分品类逐条打印商品明细
     */
    private void printNotByCategory(boolean isRetreat, boolean isCnPrint, int pageWidth,
                                    List<PrintData> printDataArrayList,
                                    List<HaveChooseItem> items,
                                    int goods_name_length, int goods_count_length) {
        // Items are printed in list order. Each printed item takes the next number from index, so
        // skipped items leave no gap in the numbering.
        for (HaveChooseItem item : items) {
            LogUtil.D("goods: " + item.getGoods().getGoods_name());
            // Set-meal detail rows are skipped; their set-meal parent is printed with the "(套)"
            // prefix instead.
            if (item.isPackDetail) {
                LogUtil.E("该商品为套餐明细不打印");
                continue;
            }
            // Goods with is_take 1 are left off this ticket. The log line says they are handled by
            // label printing.
            if (item.Goods.getIs_take() == 1) {
                LogUtil.E("该商品为标签打印");
                continue;
            }
            //数量
            double goods_count = item.getAmount();
            //商品名称
            String goods_name = item.getGoods().getGoods_name();
            //商品数量
            String datalable = decimalFormat.format(goods_count);
            // The quantity is formatted with decimalFormat and trailing zeros after the dot are
            // then dropped, so a whole quantity prints without decimals.
            datalable = BaseUtil.removeUselessZeroAfterDot(datalable);

            //商品规格
            String stdname = item.getGoods().getStandardName();
            //获取商品标准名称和名称
            if (!isNull(stdname)) {
                // A non-empty standard name is appended in parentheses. With the set-meal prefix
                // below, "Noodles" with standard "Large" becomes "(套)Noodles(Large)".
                goods_name = goods_name + "(" + stdname + ")";
            }

            //零售价，原价 有手工价格，就用手工价格;原价
            double saleprice = item.manualPrice > 0 ?
                    item.manualPrice : item.getGoods().getSale_price();
            //零售价x数量=金额
            double totalfee = MathUtils.numberFormat(MathUtils.refinedCaculationMulti(saleprice, item.getAmount()), 2);

            //如果是套餐，名称前需要加(套)字
            if (item.isPackage == 1) {
                goods_name = "(套)" + goods_name;
            }

            printGoodsByParam(
                    isRetreat, isCnPrint, pageWidth,
                    printDataArrayList,
                    goods_name_length, goods_count_length,
                    item, goods_name, datalable, totalfee
            );
        }
    }


    private void printGoodsByParam(boolean isRetreat, boolean isCnPrint, int pageWidth,
                                   List<PrintData> printDataArrayList, int goods_name_length, int goods_count_length,
                                   HaveChooseItem item, String goods_name, String datalable, double totalfee) {
        PrintData printData;  //退货时，以负数显示金额
        // Only positive values are negated, so an amount that is already zero or negative is
        // printed as it is.
        if (isRetreat && totalfee > 0) {
            totalfee = -totalfee;
        }

        //退货时，在数量前面加负号
        if (isRetreat && item.getAmount() > 0) {
            datalable = "-" + datalable;
        }

        // The line number is taken before the item is laid out and advanced at once. The
        // byte-length checks below count the "N." prefix as part of the name.
        String temp = index + "." + goods_name;
        index++;
        printData = new PrintData();
        printData.setPrintData("GS ! 0");
        printData.setCommand(true);
        printDataArrayList.add(printData);

        // A name that fits in goods_name_length bytes and leaves room for the quantity inside
        // goods_count_length shares one line with quantity and amount. A longer name gets a line
        // of its own, and quantity and amount follow on the next line with nothing on the left.
        if (getBytesLength(temp) <= goods_name_length
                && getBytesLength(temp) + getBytesLength(datalable) < goods_count_length) {
            // Example on pageType 0: "1.Tea" is 5 bytes and quantity "2" is 1 byte; 5 <= 26 and 6
            // < 23, so name, quantity and amount share one line.
            printData = new PrintData();
            String msg = ContextUtil.mergeString(temp, datalable, goods_count_length);
            //打印商品金额
            if (isCnPrint) {
                msg = ContextUtil.mergeString(msg, totalfee + "", pageWidth);
            }
            msg = msg + "\n";
            LogUtil.D("msg:" + msg);
            printData.setPrintData(msg);
            printData.setCommand(false);
            printDataArrayList.add(printData);
        } else {
            temp = temp + "\n";
            printData = new PrintData();
            printData.setPrintData(temp);
            printData.setCommand(false);
            printDataArrayList.add(printData);

            // On the continuation line the quantity is merged against an empty left part, so it
            // lines up in the same column as on one-line items.
            String msg = ContextUtil.mergeString("", datalable, goods_count_length);
            //打印商品金额
            if (isCnPrint) {
                msg = ContextUtil.mergeString(msg, totalfee + "", pageWidth);
            }
            LogUtil.D("msg:" + msg);
            msg = msg + "\n";
            printData = new PrintData();
            printData.setPrintData(msg);
            printData.setCommand(false);
            printDataArrayList.add(printData);
        }

        setKitchenContent(printDataArrayList);

        String good_spec = item.getGood_spec();
        // 单条打印手写备注，区分于之前的商品备注
        String remarksStr = item.getRemarksStr();
        LogUtil.D("手写备注：" + remarksStr);
        // The spec and the handwritten remark are printed together when at least one is non-empty.
        // If one of them is null, concatenation writes "null", which the replace below strips; any
        // other occurrence of "null" in the text is stripped too.
        if (!TextUtils.isEmpty(good_spec) || !TextUtils.isEmpty(remarksStr)) {

            String spec = "备注：" + good_spec + " " + remarksStr;
            spec = spec.trim();
            spec = spec.replace("null", "");
            spec = spec + "\n";
            extraSpec(spec, pageWidth, printDataArrayList);
        }
        printData = new PrintData();
        printData.setPrintData("GS ! 0");
        printData.setCommand(true);
        printDataArrayList.add(printData);
    }

    /**
     * Despite its name this only appends a GS ! 0 command, resetting the character size to normal
     * before the following text.
     */
    private void setKitchenContent(List<PrintData> printDataArrayList) {
        PrintData printData = new PrintData();
        printData.setPrintData("GS ! 0");
        printData.setCommand(true);
        printDataArrayList.add(printData);
    }
}
