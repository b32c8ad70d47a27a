/*
 * Builds the ordered list of print entries for a reminder slip about preparing a scheduled order,
 * from the DietOrderInfo passed to the constructor. Entries flagged as commands carry ESC/POS
 * control strings. The other entries carry the text to print, and each takes the size, alignment
 * and bold state left by the commands before it. So every large, centered block is followed by
 * commands that return to normal size, left alignment and no bold. The delivery time comes from
 * the order's attribute-change JSON, while shopName, pageType and printDecorationLine come from
 * BaseBill.
 */
package com.obberia.service.receipt;

import com.obberia.bean.PrintData;
import com.obberia.db.entity.DietOrderInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ElmBcBill extends BaseBill {
    /**
     * Read only inside generatePrintData, so the slip reflects the order's values at generation
     * time, not at construction.
     */
    private DietOrderInfo dietOrderInfo;

    public ElmBcBill(DietOrderInfo dietOrderInfo) {
        this.dietOrderInfo = dietOrderInfo;

    }

    /**
     * Builds a new list on each call, and the order of additions must be kept, because a command
     * entry affects every text entry that follows it.
     */
    @Override
    List<PrintData> generatePrintData() {
        // Divider width: page type 0 uses the inherited PAGEWIDTH_58 constant, and any other page
        // type uses 48 columns.
        int decorationWidth = pageType == 0 ? PAGEWIDTH_58 : 48;
        //打印信息集合
        List<PrintData> printDataList = new ArrayList<>();
        String printTitle = "";
        /*
         * 标题
         * */
        PrintData titleSize = new PrintData();
        // GS ! 17 sets both the width and the height multiplier to 2. ESC a 1 centers and ESC E 1
        // turns bold on, all applied to the title text.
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
        // Modes 6 and 16 each have one title. Modes 7 and 14 switch to a shared alternative title
        // when the sub-resource is 5, so mode 14 with sub-resource 5 prints the same title as mode
        // 7 with sub-resource 5.
        if (dietOrderInfo.getOrderMode() == 6) {
            printTitle = "备餐提醒-美团外卖\n";
        } else if (dietOrderInfo.getOrderMode() == 7) {
            if (dietOrderInfo.getElemeSubResource() != 5) {
                printTitle = "备餐提醒-饿了么\n";
            } else {
                printTitle = "备餐提醒-淘宝闪购\n";
            }
        } else if (dietOrderInfo.getOrderMode() == 14) {
            if (dietOrderInfo.getElemeSubResource() != 5) {
                printTitle = "备餐提醒-饿百订单\n";
            } else {
                printTitle = "备餐提醒-淘宝闪购\n";
            }
        } else if (dietOrderInfo.getOrderMode() == 16) {
            printTitle = "备餐提醒-京东外卖\n";
        } else {
            printTitle = "ESC E 1";
        }
        eleTitle.setPrintData(printTitle);
        eleTitle.setCommand(false);
        printDataList.add(eleTitle);

        // Without these resets, the blank line and everything after it would stay double-size,
        // centered and bold.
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
        // Appending the newline ends the line while the large, centered settings are still active.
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


        // String concatenation prints a null value as the text null instead of failing.
        PrintData setSeq = new PrintData();
        setSeq.setPrintData("序号:" + dietOrderInfo.getMtEleSeq() + "\n");
        setSeq.setCommand(false);
        printDataList.add(setSeq);

        /*
         *预定送达时间
         * */
        String orderAttributeModify = dietOrderInfo.getOrderAttributeModify();
        JSONArray jsonArray;
        // Stays empty when no element matches, so the delivery-time line then shows only its
        // label.
        String predictTime = "";
        try {
            jsonArray = new JSONArray(orderAttributeModify);
            // Every element is scanned, so if several have type 3, the last oldValue wins. For
            // example, [{"type":"3","data":{"oldValue":"12:30"}}] gives predictTime 12:30.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                if (json.has("type")) {
                    String type = json.getString("type");
                    if (type.equals("3")) {
                        // getJSONObject throws JSONException when a type-3 element lacks a data
                        // object, which ends generation through the catch. A data object without
                        // oldValue is skipped silently.
                        JSONObject json1 = json.getJSONObject("data");
                        if (json1.has("oldValue")) {
                            predictTime = json1.getString("oldValue");
                        }
                    }
                }

            }
        } catch (JSONException e) {
            // Wrapping in an unchecked exception means a malformed attribute string produces no
            // print list at all.
            throw new RuntimeException(e);
        }


        PrintData orderCodeTitle = new PrintData();
        orderCodeTitle.setPrintData("订单号:" + dietOrderInfo.getOrderCode() + "\n");
        orderCodeTitle.setCommand(false);
        printDataList.add(orderCodeTitle);

        PrintData predictTimeTitle = new PrintData();
        predictTimeTitle.setPrintData("预定送达时间:" + predictTime + "\n");
        predictTimeTitle.setCommand(false);
        printDataList.add(predictTimeTitle);

        // The divider separates the order details from the closing notice.
        printDecorationLine(printDataList, decorationWidth);
        /*
         * 结束语
         * */
        PrintData attentionSize = new PrintData();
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
        attention.setPrintData("预订单备餐提醒\n");
        attention.setCommand(false);
        printDataList.add(attention);

        // The trailing newline is added only after size, alignment and bold are back to normal.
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

        return printDataList;
    }
}
