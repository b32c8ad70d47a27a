/*
 * Builds the ordered list of print entries for a returned-goods summary receipt, mixing printer
 * command entries (setCommand true) with plain text entries (setCommand false). The list order is
 * the print order, so each command entry is placed before the text it should affect. The receipt
 * holds the branch name padded toward the centre, a title, the shift start and end times, the
 * bill's createTime and a column header. After that come four entries for each RetreatReason
 * passed to the constructor.
 */
package com.obberia.service.receipt;

import com.obberia.bean.PrintData;
import com.obberia.db.entity.RetreatReason;
import com.obberia.global.AppBaseData;
import com.obberia.util.ContextUtil;
import com.obberia.util.NetTimeUtil;

import java.util.ArrayList;
import java.util.List;

public class ReturnShopBill extends BaseBill {
    private String startTime;
    private String endTime;
    private List<RetreatReason> retreatReasonList;

    /**
     * Stores the arguments as given, without copying or null checks, so a null list fails only
     * later at retreatReasonList.size() in generatePrintData.
     */
    public ReturnShopBill(String shiftStart, String shiftEnd, List<RetreatReason> reasons) {
        startTime = shiftStart;
        endTime = shiftEnd;
        retreatReasonList = reasons;
    }

    @Override
    List<PrintData> generatePrintData() {
        // pageType 0 gives 32 characters per line and any other value gives 48; every width used
        // below is derived from this.
        int lineCharNum = pageType == 0 ? 32 : 48;
        List<PrintData> printDataList = new ArrayList<>();
        PrintData printData;
        //初始化设置
        printData = new PrintData();
        printData.setPrintData("ESC @");
        printData.setCommand(true);
        printDataList.add(printData);
        printData = new PrintData();
        //字体加粗
        printData.setPrintData("ESC ! 40");
        printData.setCommand(true);
        printDataList.add(printData);
        printData = new PrintData();
        //设置字体大小
        printData.setPrintData("GS ! 17");
        printData.setCommand(true);
        printDataList.add(printData);
        printData = new PrintData();
        String shopName = AppBaseData.getInstance().getBranchName();
        // Padding is diffWidth / 4 spaces. For example, with 32 columns and a real length of 6,
        // diffWidth is 32 - 12 = 20, so 5 spaces are added. When the name is long enough to make
        // diffWidth zero or negative, the loop does not run and no padding is added.
        int diffWidth = lineCharNum - ContextUtil.getStringRealLength(shopName) * 2;
        String needAddBlank = "";
        for (int i = 0; i < diffWidth / 4; i++) {
            needAddBlank += " ";
        }
        printData.setPrintData(needAddBlank + shopName);
        printData.setCommand(false);
        printDataList.add(printData);
        printData = new PrintData();
        //字体默认
        printData.setPrintData("ESC E 0");
        printData.setCommand(true);
        printDataList.add(printData);
        printData = new PrintData();
        //设置默认字体大小
        printData.setPrintData("GS ! 0");
        printData.setCommand(true);
        printDataList.add(printData);
        printData = new PrintData();
        printData.setPrintData("\n");
        printData.setCommand(false);
        printDataList.add(printData);
        printData = new PrintData();
        printData.setPrintData("\n");
        printData.setCommand(false);
        printDataList.add(printData);
        printData = new PrintData();
        // The width argument is 32 / 2 + 4 = 20 on narrow paper and 48 / 2 + 4 = 28 on wide paper.
        printData.setPrintData(ContextUtil.mergeString("", "退货统计\n",
                lineCharNum / 2 + 4));
        printData.setCommand(false);
        printDataList.add(printData);
        printData = new PrintData();
        printData.setPrintData("\n");
        printData.setCommand(false);
        printDataList.add(printData);
        printData = new PrintData();
        // Sent after the title and before the time lines.
        printData.setPrintData("ESC a 0");
        printData.setCommand(true);
        printDataList.add(printData);


        printData = new PrintData();
        String blank = "";
        // The label and the time share a single text entry, and its trailing newline ends the
        // line.
        String startTimeText = ContextUtil.mergeString("开始时间:", blank, 10) + startTime + "\n";
        printData.setPrintData(startTimeText);
        printData.setCommand(false);
        printDataList.add(printData);
        printData = new PrintData();
        printData.setPrintData("\n");
        printData.setCommand(false);
        printDataList.add(printData);
        printData = new PrintData();
        String endTimeText = ContextUtil.mergeString("截至时间:", blank, 10) + endTime + "\n";
        printData.setPrintData(endTimeText);
        printData.setCommand(false);
        printDataList.add(printData);
        printData = new PrintData();
        printData.setPrintData("\n");
        printData.setCommand(false);
        printDataList.add(printData);
        printData = new PrintData();
        // createTime is the bill's own field, not a shift time, so this line gives when the
        // receipt was made.
        String createTimeText = ContextUtil.mergeString("打印时间:", blank, 10) + createTime;
        printData.setPrintData(createTimeText + "\n");
        printData.setCommand(false);
        printDataList.add(printData);
        printDecorationLine(printDataList, lineCharNum);

        printData = new PrintData();
        printData.setPrintData("\n");
        printData.setCommand(false);
        printDataList.add(printData);

        printData = new PrintData();
        // Uses the full line width so the quantity column lines up with each goods row built in
        // the loop below.
        printData.setPrintData(ContextUtil.mergeString("商品名", "数量", lineCharNum) + "\n");
        printData.setCommand(false);
        printDataList.add(printData);


        // An empty list prints only the header. Each entry adds four entries: name and quantity, a
        // blank line, the reason and the formatted return time.
        for (int i = 0; i < retreatReasonList.size(); i++) {
            RetreatReason retreatReason = retreatReasonList.get(i);
            printData = new PrintData();
            printData.setPrintData(ContextUtil.mergeString(retreatReason.getGoodsName(),
                    String.valueOf(retreatReason.getQuantity()), lineCharNum) + "\n");
            printData.setCommand(false);
            printDataList.add(printData);
            printData = new PrintData();
            printData.setPrintData("\n");
            printData.setCommand(false);
            printDataList.add(printData);
            printData = new PrintData();
            String retreatReasonText = "退货原因:" + retreatReason.getRetreat_reason();
            printData.setPrintData(retreatReasonText + "\n");
            printData.setCommand(false);
            printDataList.add(printData);
            printData = new PrintData();
            String createTimeTextNew =
                    "打印时间:" + NetTimeUtil.getDateLocalTime2(retreatReason.getRetreatTimeMills());
            printData.setPrintData(createTimeTextNew + "\n");
            printData.setCommand(false);
            printDataList.add(printData);
        }
        // These two trailing newline entries close the list after the last item.
        printData = new PrintData();
        printData.setPrintData("\n");
        printData.setCommand(false);
        printDataList.add(printData);
        printData = new PrintData();
        printData.setPrintData("\n");
        printData.setCommand(false);
        printDataList.add(printData);

        return printDataList;
    }
}
