/*
 * Builds the print entries for a slip warning that an order's expected income was too low for it
 * to be accepted automatically, from the DietOrderInfo given at construction. The layout is a
 * fixed title, the shop name, the sequence number and order code, a divider, and a notice asking
 * for manual handling. Command entries set or reset size, alignment and bold for the text entries
 * that follow, and pageType, shopName and printDecorationLine come from BaseBill. No JSON is
 * parsed here, so unlike the reminder slip this bill has no failure path of its own.
 */
package com.obberia.service.receipt;

import com.obberia.bean.PrintData;
import com.obberia.db.entity.DietOrderInfo;

import java.util.ArrayList;
import java.util.List;

public class ElmDscBill extends BaseBill {
    /**
     * Only the sequence number and the order code are read from this order.
     */
    private DietOrderInfo dietOrderInfo;

    public ElmDscBill(DietOrderInfo dietOrderInfo) {
        this.dietOrderInfo = dietOrderInfo;

    }

    @Override
    List<PrintData> generatePrintData() {
        // Divider width is PAGEWIDTH_58 when pageType is 0, and 48 otherwise.
        int decorationWidth = pageType == 0 ? PAGEWIDTH_58 : 48;
        //打印信息集合
        List<PrintData> printDataList = new ArrayList<>();
        /*
         * 标题
         * */
        PrintData titleSize = new PrintData();
        // GS ! 17 doubles width and height. ESC a 1 centers and ESC E 1 turns bold on for the
        // title.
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
        // The title is a constant, so order mode and sub-resource have no effect on it.
        String printTitle = "低实收提醒-饿了么\n";
        eleTitle.setPrintData(printTitle);
        eleTitle.setCommand(false);
        printDataList.add(eleTitle);

        // Returns to normal size, left alignment and no bold, so the blank line and the details
        // below print plainly.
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
        // The shop name block uses the same enlarge, print, reset pattern as the title.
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


        // If either getter returns null, concatenation prints the text null instead of throwing.
        PrintData setSeq = new PrintData();
        setSeq.setPrintData("序号:" + dietOrderInfo.getMtEleSeq() + "\n");
        setSeq.setCommand(false);
        printDataList.add(setSeq);

        PrintData orderCodeTitle = new PrintData();
        orderCodeTitle.setPrintData("订单号:" + dietOrderInfo.getOrderCode() + "\n");
        orderCodeTitle.setCommand(false);
        printDataList.add(orderCodeTitle);

        // The divider separates the order details from the notice.
        printDecorationLine(printDataList, decorationWidth);
        /*
         * 结束语
         * */
        PrintData attentionSize = new PrintData();
        // The manual-handling notice is printed double-size, centered and bold. At double width,
        // this long line will likely wrap across several printed lines.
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
        attention.setPrintData("此订单预计收入过低未能自动接单,需您手动确认并处理\n");
        attention.setCommand(false);
        printDataList.add(attention);

        // All three settings are reset before the final newline, so the printer is back in its
        // default state when the list ends.
        PrintData attentionSize2 = new PrintData();
        attentionSize2.setPrintData("GS ! 0");
        attentionSize2.setCommand(true);
        printDataList.add(attentionSize2);
        PrintData attentionAlignment2 = new PrintData();
        attentionAlignment2.setPrintData("ESC a 0");
        attentionAlignment2.setCommand(true);
        printDataList.add(attentionAlignment2);
        PrintData attentionEnlarge2 = new PrintData();
        attentionEnlarge2.setPrintData("ESC E 0");
        attentionEnlarge2.setCommand(true);
        printDataList.add(attentionEnlarge2);
        PrintData entAttention = new PrintData();
        entAttention.setPrintData("\n");
        entAttention.setCommand(false);
        printDataList.add(entAttention);
        // The list is only built here, and nothing is sent to a printer.
        return printDataList;
    }
}
