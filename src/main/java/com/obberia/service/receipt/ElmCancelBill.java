/*
 * Builds the print entries for an order-cancellation slip from the DietOrderInfo given at
 * construction. The slip has a title chosen by order mode, then the shop name, the sequence number
 * and order code, and the order, cancel and print times. A divider and a cancellation notice come
 * last. As in the sibling bills, command entries change printer state for the text entries after
 * them, and shopName, createTime and pageType come from BaseBill.
 */
package com.obberia.service.receipt;

import com.obberia.bean.PrintData;
import com.obberia.db.entity.DietOrderInfo;
import com.obberia.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

public class ElmCancelBill extends BaseBill {
    /**
     * Supplies mode, sub-resource, sequence, order code and pay time, each read when
     * generatePrintData runs.
     */
    private DietOrderInfo dietOrderInfo;

    public ElmCancelBill(DietOrderInfo dietOrderInfo) {
        this.dietOrderInfo = dietOrderInfo;

    }

    @Override
    List<PrintData> generatePrintData() {
        // pageType 0 selects PAGEWIDTH_58, and every other value selects 48 divider columns.
        int decorationWidth = pageType == 0 ? PAGEWIDTH_58 : 48;
        //打印信息集合
        List<PrintData> printDataList = new ArrayList<>();
        String printTitle = "";
        /*
         * 标题
         * */
        PrintData titleSize = new PrintData();
        titleSize.setPrintData("GS ! 17");
        titleSize.setCommand(true);
        printDataList.add(titleSize);
        PrintData titleAlignment = new PrintData();
        titleAlignment.setPrintData("ESC a 1");
        titleAlignment.setCommand(true);
        printDataList.add(titleAlignment);
        PrintData titleEnlarge = new PrintData();
        titleEnlarge.setPrintData("ESC E 1");
        titleEnlarge.setCommand(true);
        printDataList.add(titleEnlarge);
        PrintData eleTitle = new PrintData();
        // The title is chosen the same way as on the reminder slip. Sub-resource 5 switches modes
        // 7 and 14 to one shared alternative title, while modes 6 and 16 ignore the sub-resource.
        if (dietOrderInfo.getOrderMode() == 6) {
            printTitle = "取消订单-美团外卖\n";
        } else if (dietOrderInfo.getOrderMode() == 7) {
            if (dietOrderInfo.getElemeSubResource() != 5) {
                printTitle = "取消订单-饿了么\n";
            } else {
                printTitle = "取消订单-淘宝闪购\n";
            }
        } else if (dietOrderInfo.getOrderMode() == 14) {
            if (dietOrderInfo.getElemeSubResource() != 5) {
                printTitle = "取消订单-饿百订单\n";
            } else {
                printTitle = "取消订单-淘宝闪购\n";
            }
        } else if (dietOrderInfo.getOrderMode() == 16) {
            printTitle = "取消订单-京东外卖\n";
        } else {
            printTitle = "ESC E 1";
        }
        eleTitle.setPrintData(printTitle);
        eleTitle.setCommand(false);
        printDataList.add(eleTitle);

        // Restores normal size, left alignment and no bold before the blank line that ends the
        // title block.
        PrintData cancelSize = new PrintData();
        cancelSize.setPrintData("GS ! 0");
        cancelSize.setCommand(true);
        printDataList.add(cancelSize);
        PrintData cancelAlignment = new PrintData();
        cancelAlignment.setPrintData("ESC a 0");
        cancelAlignment.setCommand(true);
        printDataList.add(cancelAlignment);
        PrintData cancelEnlarge = new PrintData();
        cancelEnlarge.setPrintData("ESC E 0");
        cancelEnlarge.setCommand(true);
        printDataList.add(cancelEnlarge);

        PrintData blankLine = new PrintData();
        blankLine.setPrintData("\n");
        blankLine.setCommand(false);
        printDataList.add(blankLine);


        /*
         * 店铺
         * */
        PrintData shopNameSize = new PrintData();
        // The shop name is printed double-size, centered and bold, then the same three settings
        // are undone.
        shopNameSize.setPrintData("GS ! 17");
        shopNameSize.setCommand(true);
        printDataList.add(shopNameSize);
        PrintData shopNameAlignment = new PrintData();
        shopNameAlignment.setPrintData("ESC a 1");
        shopNameAlignment.setCommand(true);
        printDataList.add(shopNameAlignment);
        PrintData shopNameEnlarge = new PrintData();
        shopNameEnlarge.setPrintData("ESC E 1");
        shopNameEnlarge.setCommand(true);
        printDataList.add(shopNameEnlarge);
        PrintData shopNameText = new PrintData();
        shopNameText.setPrintData(shopName + "\n");
        shopNameText.setCommand(false);
        printDataList.add(shopNameText);

        PrintData shopNameSize2 = new PrintData();
        shopNameSize2.setPrintData("GS ! 0");
        shopNameSize2.setCommand(true);
        printDataList.add(shopNameSize2);
        PrintData shopNameAlignment2 = new PrintData();
        shopNameAlignment2.setPrintData("ESC a 0");
        shopNameAlignment2.setCommand(true);
        printDataList.add(shopNameAlignment2);
        PrintData shopNameEnlarge2 = new PrintData();
        shopNameEnlarge2.setPrintData("ESC E 0");
        shopNameEnlarge2.setCommand(true);
        printDataList.add(shopNameEnlarge2);
        PrintData shopNameText2 = new PrintData();
        shopNameText2.setPrintData("\n");
        shopNameText2.setCommand(false);
        printDataList.add(shopNameText2);


        PrintData setSeq = new PrintData();
        setSeq.setPrintData("序号:" + dietOrderInfo.getMtEleSeq() + "\n");
        setSeq.setCommand(false);
        printDataList.add(setSeq);

        PrintData orderCodeTitle = new PrintData();
        orderCodeTitle.setPrintData("订单号:" + dietOrderInfo.getOrderCode() + "\n");
        orderCodeTitle.setCommand(false);
        printDataList.add(orderCodeTitle);

        PrintData sellTimeTitle = new PrintData();
        // Falls back to the inherited createTime when BaseUtil.isNull reports no pay time, so the
        // order-time line is never left without a value from one of the two sources.
        String orderTime = dietOrderInfo.getPayAt();
        if (BaseUtil.isNull(orderTime)) {
            orderTime = createTime;
        }
        sellTimeTitle.setPrintData("下单时间:" + orderTime + "\n");
        sellTimeTitle.setCommand(false);
        printDataList.add(sellTimeTitle);

        PrintData cancelTimeTitle = new PrintData();
        // The cancel time and the print time both use createTime, so the two lines always show the
        // same value.
        cancelTimeTitle.setPrintData("取消时间:" + createTime + "\n");
        cancelTimeTitle.setCommand(false);
        printDataList.add(cancelTimeTitle);

        PrintData createTimeTitle = new PrintData();
        createTimeTitle.setPrintData("打印时间:" + createTime + "\n");
        createTimeTitle.setCommand(false);
        printDataList.add(createTimeTitle);

        // The divider uses the width chosen at the top of the method.
        printDecorationLine(printDataList, decorationWidth);
        /*
         * 结束语
         * */
        PrintData attentionSize = new PrintData();
        // The notice is printed with large, centered, bold settings.
        attentionSize.setPrintData("GS ! 17");
        attentionSize.setCommand(true);
        printDataList.add(attentionSize);
        PrintData attentionAlignment = new PrintData();
        attentionAlignment.setPrintData("ESC a 1");
        attentionAlignment.setCommand(true);
        printDataList.add(attentionAlignment);
        PrintData attentionEnlarge = new PrintData();
        attentionEnlarge.setPrintData("ESC E 1");
        attentionEnlarge.setCommand(true);
        printDataList.add(attentionEnlarge);
        PrintData attention = new PrintData();
        attention.setPrintData("订单已取消\n");
        attention.setCommand(false);
        printDataList.add(attention);

        // Only size and bold are reset here and alignment stays centered, so the newline and the
        // final line print centered.
        PrintData attentionSize2 = new PrintData();
        attentionSize2.setPrintData("GS ! 0");
        attentionSize2.setCommand(true);
        printDataList.add(attentionSize2);
        PrintData attentionEnlarge2 = new PrintData();
        attentionEnlarge2.setPrintData("ESC E 0");
        attentionEnlarge2.setCommand(true);
        printDataList.add(attentionEnlarge2);
        PrintData entAttention = new PrintData();
        entAttention.setPrintData("\n");
        entAttention.setCommand(false);
        printDataList.add(entAttention);
        // Printed at normal size and without bold, as the last entry on the slip.
        PrintData signText = new PrintData();
        signText.setPrintData("顾客取消订单\n");
        signText.setCommand(false);
        printDataList.add(signText);

        return printDataList;
    }
}
