/*
 * Builds the printer command list for a once-card top-up slip (充值凭条). It prints the shop name
 * enlarged, bold and centered, the bill name in parentheses, then left-aligned lines for the card
 * number, card amount, card goods, included count and top-up time. A separator, a line merging
 * pName with the amount, and a centered note to keep the slip follow, then four blank lines. All
 * values are passed to the constructor and printed as given.
 */
package com.obberia.service.receipt;

import com.obberia.bean.PrintData;
import com.obberia.util.ContextUtil;
import com.obberia.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class OnceCardStoreBill extends BaseBill {
    private String goodsName;
    private String nums;
    private String store;
    private String card;
    private String pName;

    public OnceCardStoreBill(String card, String store,
                             String goodsName, String nums, String pName) {
        super();
        // billType 8 and the bill name are fixed here, so every instance is a top-up slip.
        this.billType = 8;
        this.billName = "充值凭条";
        this.goodsName = goodsName;
        this.nums = nums;
        this.store = store;
        // A card value that isNull treats as empty prints as an empty card number, so the line
        // never shows a placeholder value.
        this.card = isNull(card) ? "" : card;
        this.pName = pName;
    }

    @Override
    public List<PrintData> generatePrintData() {
        List<PrintData> printDataArrayList = new ArrayList<>();
        // Uses 32 columns when pageType is 0 and 48 otherwise, but an MT device always uses 48,
        // whatever pageType says.
        int pageWidth = pageType == 0 ? 32 : 48;
        pageWidth = DeviceUtil.isMt() ? 48 : pageWidth;
        PrintData printData = new PrintData();
        // Title styling: enlarged size and bold are reset right after the shop name, while
        // centering stays on for the bill name line and is cleared before the detail lines.
        printData.setPrintData("GS ! 17");
        printData.setCommand(true);
        printDataArrayList.add(printData);
        printData = new PrintData();
        printData.setPrintData("ESC E 1");
        printData.setCommand(true);
        printDataArrayList.add(printData);
        printData = new PrintData();
        printData.setPrintData("ESC a 1");
        printData.setCommand(true);
        printDataArrayList.add(printData);
        printData = new PrintData();
        printData.setPrintData(shopName + "\n");
        printData.setCommand(false);
        printDataArrayList.add(printData);
        printData = new PrintData();
        printData.setPrintData("GS ! 0");
        printData.setCommand(true);
        printDataArrayList.add(printData);
        printData = new PrintData();
        printData.setPrintData("ESC E 0");
        printData.setCommand(true);
        printDataArrayList.add(printData);

        printData = new PrintData();
        printData.setPrintData("(" + billName + ")\n");
        printData.setCommand(false);
        printDataArrayList.add(printData);

        printData = new PrintData();
        printData.setPrintData("ESC a 0");
        printData.setCommand(true);
        printDataArrayList.add(printData);
        printData = new PrintData();
        printData.setPrintData("会员卡号：" + card + "\n");
        printData.setCommand(false);
        printDataArrayList.add(printData);
        printData = new PrintData();
        printData.setPrintData("次卡金额：" + store + "\n");
        printData.setCommand(false);
        printDataArrayList.add(printData);

        printData = new PrintData();
        printData.setPrintData("次卡商品：" + goodsName + "\n");
        printData.setCommand(false);
        printDataArrayList.add(printData);

        printData = new PrintData();
        printData.setPrintData("包含数量：" + nums + "\n");
        printData.setCommand(false);
        printDataArrayList.add(printData);

        printData = new PrintData();
        printData.setPrintData("充值时间：" + createTime + "\n");
        printData.setCommand(false);
        printDataArrayList.add(printData);

        printDecorationLine(printDataArrayList, pageWidth);
        // pName and store are merged to the full page width on one line, after the decoration line
        // drawn at the same width.
        String msg = ContextUtil.mergeString(pName, store, pageWidth);
        printData = new PrintData();
        printData.setPrintData(msg + "\n");
        printData.setCommand(false);
        printDataArrayList.add(printData);

        printData = new PrintData();
        // Only the keep-the-slip notice is centered; alignment goes back to left so later output
        // starts from a known state.
        printData.setPrintData("ESC a 1");
        printData.setCommand(true);
        printDataArrayList.add(printData);
        printData = new PrintData();
        printData.setPrintData("请保留小票作为充值凭证\n");
        printData.setCommand(false);
        printDataArrayList.add(printData);
        printData = new PrintData();
        printData.setPrintData("ESC a 0");
        printData.setCommand(true);
        printDataArrayList.add(printData);

        for (int i = 0; i < 4; i++) {
            printData = new PrintData();
            printData.setPrintData("\n");
            printData.setCommand(false);
            printDataArrayList.add(printData);
        }
        return printDataArrayList;
    }
}
