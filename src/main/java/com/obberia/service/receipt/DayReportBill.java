/*
 * Builds the daily shift-summary receipt as an ordered list of PrintData entries, mixing printer
 * command strings (command flag true) with text lines (flag false). It prints a header, then
 * optional sections for the float, sales adjustments, member top-ups, third-party delivery income,
 * payment methods and the average ticket, and ends with the shift handover list. Amounts come from
 * CashierFunc and ReportUtil queries over the startTime–endTime range and from the UserLog list
 * given to the constructor. Line width follows BaseBill's pageType: 48 columns when pageType is
 * non-zero and 32 when it is zero.
 */
package com.obberia.service.receipt;

import com.obberia.bean.OutSaleInfo;
import com.obberia.bean.PrintData;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.JiaoBanDiscountAmount;
import com.obberia.db.entity.JiaoBanReceivedAmount;
import com.obberia.db.entity.UserLog;
import com.obberia.global.MyResManager;
import com.obberia.service.reports.ReportUtil;
import com.obberia.util.ContextUtil;
import com.obberia.util.NetTimeUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds only the report's inputs; every query and all layout happen inside generatePrintData, so
 * each call re-reads the database for the same range.
 */
public class DayReportBill extends BaseBill {
    /**
     * Shift bounds in epoch milliseconds. SimpleDateFormat.format treats a Number as milliseconds,
     * and every CashierFunc and ReportUtil query in this report uses the same pair.
     */
    private long startTime;
    private long endTime;

    /**
     * Each entry's rest_money is added into the float total. The list must be non-null, because it
     * is iterated without a check.
     */
    private List<UserLog> userLogList;

    public DayReportBill(long startTime, long endTime, List<UserLog> userLogList) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.userLogList = userLogList;
    }

    /**
     * Each section is a run of PrintData entries appended in print order, so moving a block moves
     * it on paper. A section's header and dashes are emitted only when its guarding amount is
     * non-zero; the handover block is emitted every time.
     */
    @Override
    List<PrintData> generatePrintData() {
        // The mapping is inverted: pageType 0 gives pagenum 1 and a 32-column line, and any other
        // pageType gives pagenum 0 and a 48-column line. Every later pagenum == 0 branch is
        // therefore the wide layout.
        int pagenum = pageType == 0 ? 1 : 0;
        int p = 0;
        if (pagenum == 0) {
            p = 48;
        } else {
            p = 32;
        }

        List<PrintData> printDataList = new ArrayList<>();
        printDataList.clear();
        // The title prelude sends three commands (GS !, ESC E, ESC a) before the title text. The
        // four entries after the title undo them, so the rest of the receipt prints left-aligned
        // at normal size.
        PrintData unlockCash = new PrintData();
        unlockCash.setPrintData("GS ! 17");
        unlockCash.setCommand(true);
        printDataList.add(unlockCash);

        PrintData largePrint = new PrintData();
        largePrint.setPrintData("ESC E 1");
        largePrint.setCommand(true);
        printDataList.add(largePrint);

        PrintData centerMake = new PrintData();
        centerMake.setPrintData("ESC a 1");
        centerMake.setCommand(true);
        printDataList.add(centerMake);

        PrintData stringDataPrintData = new PrintData();
        // Only the narrow layout adds a newline to the title; both layouts then add a separate
        // "\n" entry.
        stringDataPrintData.setPrintData(pagenum == 0 ? "日班次汇总" : "日班次汇总\n");
        stringDataPrintData.setCommand(false);
        printDataList.add(stringDataPrintData);

        PrintData endData = new PrintData();
        endData.setPrintData("\n");
        endData.setCommand(false);
        printDataList.add(endData);

        endData = new PrintData();
        endData.setPrintData("ESC a 0");
        endData.setCommand(true);
        printDataList.add(endData);

        endData = new PrintData();
        endData.setPrintData("ESC E 0");
        endData.setCommand(true);
        printDataList.add(endData);

        endData = new PrintData();
        endData.setPrintData("GS ! 0");
        endData.setCommand(true);
        printDataList.add(endData);

        endData = new PrintData();
        endData.setPrintData("\n");
        endData.setCommand(false);
        printDataList.add(endData);

        // The wide layout fits date and cashier on one line. The narrow layout prints them on two
        // lines.
        if (pagenum == 0) {
            endData = new PrintData();
            String headData1 = "日期：" + NetTimeUtil.getDateTime();
            String headData2 = "收款员：" + operatorName;

            // Padding the date part to 31 columns puts the cashier name in a fixed column when the
            // two parts are merged to width p.
            headData1 = ContextUtil.mergeString(headData1, "", 31);

            endData.setPrintData(ContextUtil.mergeString(headData1, headData2, p) + "\n");
            endData.setCommand(false);
            printDataList.add(endData);
        } else {
            endData = new PrintData();
            endData.setPrintData("日期：" + NetTimeUtil.getDateTime() + "\n");
            endData.setCommand(false);
            printDataList.add(endData);

            endData = new PrintData();
            endData.setPrintData("收款员: " + operatorName + "\n");
            endData.setCommand(false);
            printDataList.add(endData);
        }

        // The variable names are crossed: endTimeStr holds the formatted startTime and is printed
        // under the clock-in label, and startTimeStr holds endTime and is printed under the
        // clock-out label.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        String endTimeStr = simpleDateFormat.format(startTime);
        String startTimeStr = simpleDateFormat.format(endTime);

        if (pagenum == 0) {
            endData = new PrintData();
            // In the wide layout the clock-in part is padded to 24 columns. The clock-out text
            // already ends in "\n", so no newline is appended after the merge.
            String class1 = ContextUtil.mergeString("上班:" + endTimeStr, "", 24);
            String class2 = startTimeStr + "\n";

            endData.setPrintData(ContextUtil.mergeString(class1, "下班:" + class2, p));
            endData.setCommand(false);
            printDataList.add(endData);
        } else {
            endData = new PrintData();
            endData.setPrintData("上班时间:" + endTimeStr + "\n");
            endData.setCommand(false);
            printDataList.add(endData);

            endData = new PrintData();
            endData.setPrintData("下班时间:" + startTimeStr + "\n");
            endData.setCommand(false);
            printDataList.add(endData);
        }

        endData = new PrintData();
        endData.setPrintData("打印时间：" + NetTimeUtil.getLocalPrinterTime() + "\n");
        endData.setCommand(false);
        printDataList.add(endData);

        // This is sent only as a command string; the text that follows is separated by a dashed
        // rule of p characters.
        endData = new PrintData();
        endData.setPrintData("ESC E 10");
        endData.setCommand(true);
        printDataList.add(endData);

        endData = new PrintData();
        String kong1 = "";
        for (int i = 0; i < p; i++) {
            kong1 = kong1 + "-";
        }
        endData.setPrintData(kong1 + "\n");
        endData.setCommand(false);
        printDataList.add(endData);

        endData = new PrintData();
        endData.setPrintData("GS ! 0");
        endData.setCommand(true);
        printDataList.add(endData);

        PrintData bmPpintData = new PrintData();
        // The header widths are 45 in the wide layout and 32 in the narrow one, with different
        // bracket styles in the amount heading.
        bmPpintData.setPrintData(pagenum == 0 ? ContextUtil.mergeString("项目", "金额（元）", 45) + "\n" : ContextUtil.mergeString("项目", "金额(元)", 32) + "\n");
        bmPpintData.setCommand(false);
        printDataList.add(bmPpintData);

        PrintData linePrintData = new PrintData();
        String conX = "";
        for (int i = 0; i < p; i++) {
            conX = conX + "-";
        }
        linePrintData.setPrintData(conX + "\n");
        linePrintData.setCommand(false);
        printDataList.add(linePrintData);

        PrintData printReserve = new PrintData();
        printReserve.setPrintData("ESC E 5");
        printReserve.setCommand(true);
        printDataList.add(printReserve);

        // Float total: the sum of rest_money over every UserLog. It is printed in the float
        // section and added again to the cash line of the handover block.
        double totalYue = 0.00;
        for (UserLog userLog : userLogList) {
            totalYue = totalYue + userLog.getRest_money();
        }

        // The float line and its rule appear only when at least one UserLog was passed in. An
        // empty list leaves totalYue at 0.0 and skips this block.
        if (userLogList.size() != 0) {
            PrintData userReserve;
            kong1 = "";
            for (int i = 0; i < p; i++) {
                kong1 = kong1 + "-";
            }
            userReserve = new PrintData();
            // Only the narrow variant appends "\n". The wide variant ends the amount with four
            // spaces, inside a 48-column merge.
            userReserve.setPrintData(pagenum == 0 ? ContextUtil.mergeString(ContextUtil.mergeString("备用金", "", 17), ContextUtil.toTwoFloat("" + totalYue) + "    ", 48) : ContextUtil.mergeString(ContextUtil.mergeString("备用金", "", 17), ContextUtil.toTwoFloat("" + totalYue), 32) + "\n");
            userReserve.setCommand(false);
            printDataList.add(userReserve);
            userReserve = new PrintData();
            userReserve.setPrintData(kong1 + "\n");
            userReserve.setCommand(false);
            printDataList.add(userReserve);
        }

        // Three separate queries over the same range: discount and sale totals, returned amount,
        // and per-payment received rows. saleNumber is read from the first one and controls the
        // analysis section later.
        JiaoBanDiscountAmount jiaoBanDiscountAmount = CashierFunc.newInstance().discountMoneyAndSaleNumber(startTime, endTime);
        double backMoney = CashierFunc.newInstance().backMoney(startTime, endTime);
        List<JiaoBanReceivedAmount> receivedList = CashierFunc.newInstance().receivedData(startTime, endTime);
        long saleNumber = jiaoBanDiscountAmount.getSaleAllNumber();

        // The sales section appears if any adjustment, the returned amount, or the net amount is
        // non-zero. For example, total 0, back 0 and all discounts 0 skips the whole block, header
        // included.
        if (jiaoBanDiscountAmount.getTotle_moling() != 0 || jiaoBanDiscountAmount.getTotle_dic() != 0 || jiaoBanDiscountAmount.getTotle_give() != 0 || jiaoBanDiscountAmount.getTotal_amount() - backMoney != 0 || backMoney != 0) {
            endData = new PrintData();
            endData.setPrintData(ContextUtil.mergeString("销售情况", "", p) + "\n");
            endData.setCommand(false);
            printDataList.add(endData);

            endData = new PrintData();
            kong1 = "";
            for (int i = 0; i < p; i++) {
                kong1 = kong1 + "-";
            }
            endData.setPrintData(kong1 + "\n");
            endData.setCommand(false);
            printDataList.add(endData);

            endData = new PrintData();
            endData.setPrintData("ESC E 0");
            endData.setCommand(true);
            printDataList.add(endData);

            if (backMoney != 0) {
                endData = new PrintData();
                // The label is chosen by MyResManager.appMode: mode 1 uses the goods-return
                // wording, and any other mode uses the dish-return wording.
                endData.setPrintData(ContextUtil.mergeString(ContextUtil.mergeString(MyResManager.getInstance().appMode == 1 ? "    退货金额" : "    退菜金额", "", 17), ContextUtil.toTwoFloat("" + backMoney) + "    ", p) + "\n");
                endData.setCommand(false);
                printDataList.add(endData);
            }

            // Net ordered amount is total_amount minus backMoney. For example, 500.00 minus a
            // 20.00 return prints 480.00, and the line is skipped when the two are equal.
            if (jiaoBanDiscountAmount.getTotal_amount() - backMoney != 0) {
                endData = new PrintData();
                endData.setPrintData(ContextUtil.mergeString(ContextUtil.mergeString("    实点金额", "", 17), ContextUtil.toTwoFloat("" + (jiaoBanDiscountAmount.getTotal_amount() - backMoney)) + "    ", p) + "\n");
                endData.setCommand(false);
                printDataList.add(endData);
            }

            // Gift, discount and rounding-off lines each print only when their own total is
            // non-zero. Each uses the same 17-column label pad and four trailing spaces.
            if (jiaoBanDiscountAmount.getTotle_give() != 0) {
                endData = new PrintData();
                endData.setPrintData(ContextUtil.mergeString(ContextUtil.mergeString("    赠送金额", "", 17), ContextUtil.toTwoFloat("" + jiaoBanDiscountAmount.getTotle_give()) + "    ", p) + "\n");
                endData.setCommand(false);
                printDataList.add(endData);
            }

            if (jiaoBanDiscountAmount.getTotle_dic() != 0) {
                endData = new PrintData();
                endData.setPrintData(ContextUtil.mergeString(ContextUtil.mergeString("    折扣金额", "", 17), ContextUtil.toTwoFloat("" + jiaoBanDiscountAmount.getTotle_dic()) + "    ", p) + "\n");
                endData.setCommand(false);
                printDataList.add(endData);
            }

            if (jiaoBanDiscountAmount.getTotle_moling() != 0) {
                endData = new PrintData();
                endData.setPrintData(ContextUtil.mergeString(ContextUtil.mergeString("    抹零金额", "", 17), ContextUtil.toTwoFloat("" + jiaoBanDiscountAmount.getTotle_moling()) + "    ", p) + "\n");
                endData.setCommand(false);
                printDataList.add(endData);
            }

            endData = new PrintData();
            kong1 = "";
            for (int i = 0; i < p; i++) {
                kong1 = kong1 + "-";
            }
            endData.setPrintData(kong1 + "\n");
            endData.setCommand(false);
            printDataList.add(endData);
        }

        // The array is read by index: elements 0 and 1 add up to the cash top-up, and element 2 is
        // the bonus amount.
        double[] memberStoredValue = ReportUtil.statisticMemberStoreJiaoBan(startTime, endTime);

        double cash = memberStoredValue[0] + memberStoredValue[1];
        double give = memberStoredValue[2];
        // The heading and rule show when either value is non-zero. The lines below are guarded one
        // by one, so a gift-only period prints the heading and only the gift line.
        if (cash != 0 || give != 0) {
            endData = new PrintData();
            endData.setPrintData("ESC E 5");
            endData.setCommand(true);
            printDataList.add(endData);

            endData = new PrintData();
            endData.setPrintData("会员充值\n");
            endData.setCommand(false);
            printDataList.add(endData);

            endData = new PrintData();
            kong1 = "";
            for (int i = 0; i < p; i++) {
                kong1 = kong1 + "-";
            }
            endData.setPrintData(kong1 + "\n");
            endData.setCommand(false);
            printDataList.add(endData);

            endData = new PrintData();
            endData.setPrintData("ESC E 0");
            endData.setCommand(true);
            printDataList.add(endData);
        }

        // The top-up line shows cash plus bonus. For example, cash 100 with bonus 20 prints 120.00
        // here, 20.00 as the gift line, and 100.00 for both the received line and the total.
        if (cash != 0) {
            endData = new PrintData();
            endData.setPrintData(ContextUtil.mergeString(ContextUtil.mergeString("    充值金额", "", 17), ContextUtil.toTwoFloat("" +  (cash + give)) + "    ", p) + "\n");
            endData.setCommand(false);
            printDataList.add(endData);
        }

        if (give != 0) {
            endData = new PrintData();
            endData.setPrintData(ContextUtil.mergeString(ContextUtil.mergeString("    赠送金额", "", 17), ContextUtil.toTwoFloat("" +  give) + "    ", p) + "\n");
            endData.setCommand(false);
            printDataList.add(endData);
        }

        // Subtracting 0.0 twice leaves the value unchanged, so the received line and the total
        // both print the cash top-up alone.
        if (cash != 0) {
            endData = new PrintData();
            endData.setPrintData(ContextUtil.mergeString(ContextUtil.mergeString("    充值实收", "", 17), ContextUtil.toTwoFloat("" +  (cash - 0.0 - 0.0)) + "    ", p) + "\n");
            endData.setCommand(false);
            printDataList.add(endData);
        }

        if (cash != 0) {
            endData = new PrintData();
            endData.setPrintData("ESC E 5");
            endData.setCommand(true);
            printDataList.add(endData);

            endData = new PrintData();
            endData.setPrintData(ContextUtil.mergeString(ContextUtil.mergeString("合计：", "", 17), ContextUtil.toTwoFloat("" +  (cash - 0.0 - 0.0)) + "    ", p) + "\n");
            endData.setCommand(false);
            printDataList.add(endData);

            endData = new PrintData();
            endData.setPrintData("ESC E 0");
            endData.setCommand(true);
            printDataList.add(endData);
        }

        // This rule prints every time, even when the member top-up block printed nothing.
        endData = new PrintData();
        kong1 = "";
        for (int i = 0; i < p; i++) {
            kong1 = kong1 + "-";
        }
        endData.setPrintData(kong1 + "\n");
        endData.setCommand(false);
        printDataList.add(endData);

        //第三方外卖数据添加
        List<OutSaleInfo> outSaleInfoList = ReportUtil.statisticOutSaleInfo(startTime, endTime);
        // The section depends only on the list being non-null. An empty list still prints the
        // heading and the closing rule with no platform rows.
        if (outSaleInfoList != null) {
            endData = new PrintData();
            String waimai="第三方外卖收入";
            endData.setPrintData(waimai + "\n");
            endData.setCommand(false);
            printDataList.add(endData);

            endData = new PrintData();
            endData.setPrintData("ESC E 0");
            endData.setCommand(true);
            printDataList.add(endData);

            for (OutSaleInfo outSaleInfo : outSaleInfoList) {

                endData = new PrintData();
                String takeOutName = outSaleInfo.getTakeOutName() + "外卖";
                // Platform rows use a width four columns narrower than p: 44 in the wide layout
                // and 28 in the narrow one.
                int p1=0;
                if (pagenum == 0) {
                    p1 = 44;
                }else {
                    p1=28;
                }
                endData.setPrintData(ContextUtil.mergeString(takeOutName, outSaleInfo.getPlatNum() + "笔", p1) + "\n");
                endData.setCommand(false);
                printDataList.add(endData);

                endData = new PrintData();
                // Order and income amounts are joined with plain string concatenation, so they are
                // not put through toTwoFloat like the other amounts.
                endData.setPrintData(ContextUtil.mergeString("    订单金额", outSaleInfo.getPlatTotalAmt()+"", p1) + "\n");
                endData.setCommand(false);
                printDataList.add(endData);

                endData = new PrintData();
                endData.setPrintData(ContextUtil.mergeString("    商户实收金额", outSaleInfo.getPlatIncome()+"", p1) + "\n");
                endData.setCommand(false);
                printDataList.add(endData);

            }

            endData = new PrintData();
            kong1 = "";
            for (int i = 0; i < p; i++) {
                kong1 = kong1 + "-";
            }
            endData.setPrintData(kong1 + "\n");
            endData.setCommand(false);
            printDataList.add(endData);

        }

        // y and allYs are declared outside the if so allYs stays in scope for the average ticket.
        // It remains 0.0 when there are no payment rows.
        int y = 0;
        double allYs = 0d;
        if (receivedList.size() > 0) {
            //销售支付方式
            endData = new PrintData();
            // Column widths differ by layout: 28 for the wide label/count block and 15 for the
            // narrow one. Only the narrow header string gets a newline appended.
            String xSaleZhiFuFS = pagenum == 0 ? ContextUtil.mergeString(ContextUtil.mergeString("销售支付方式", "笔数", 28), "金额    ", p) : ContextUtil.mergeString(ContextUtil.mergeString("支付方式", "笔数", 15), "金额  ", p) + "\n";

            endData.setPrintData(xSaleZhiFuFS);
            endData.setCommand(false);
            printDataList.add(endData);

            endData = new PrintData();
            kong1 = "";
            for (int i = 0; i < p; i++) {
                kong1 = kong1 + "-";
            }
            endData.setPrintData(kong1 + "\n");
            endData.setCommand(false);
            printDataList.add(endData);

            endData = new PrintData();
            endData.setPrintData("ESC E 0");
            endData.setCommand(true);
            printDataList.add(endData);

            // allYs is a double running total of every row's received amount. It feeds both "实收合计"
            // and the average ticket further down.
            for (y = 0; y < receivedList.size(); y++) {
                JiaoBanReceivedAmount mCurrent = receivedList.get(y);

                PrintData li = new PrintData();
                String jia = "";
                String nane = "    " + mCurrent.getPaymentName();
                // The count column ends at column 28 in the wide layout and 17 in the narrow one.
                // The amount is then right-placed within p.
                int num = pagenum == 0 ? 28 : 17;

                jia = ContextUtil.mergeString(nane, mCurrent.getSaleNumber() + " ", num);
                // Rows named 长款 print their amount negated, after padding to 28 columns. allYs
                // still adds the stored, un-negated value, so a stored -5.00 prints as 5.00 but
                // lowers the total by 5.00.
                nane = !mCurrent.getPaymentName().equals("长款") ? ContextUtil.mergeString(jia, ContextUtil.toTwoFloat("" + mCurrent.getReceivedAmount()), p) : ContextUtil.mergeString(ContextUtil.mergeString(jia, " ", 28), ContextUtil.toTwoFloat("" + (-mCurrent.getReceivedAmount())), p);
                li.setPrintData(nane + "\n");
                li.setCommand(false);
                printDataList.add(li);

                allYs += mCurrent.getReceivedAmount();
            }
            // This spacer is p spaces, not dashes, so it leaves a blank gap before the emphasised
            // total.
            PrintData li = new PrintData();
            kong1 = "";
            for (int i = 0; i < p; i++) {
                kong1 = kong1 + " ";
            }
            li.setPrintData(kong1 + "\n");
            li.setCommand(false);
            printDataList.add(li);

            li = new PrintData();
            li.setPrintData("ESC E 5");
            li.setCommand(true);
            printDataList.add(li);

            li = new PrintData();
            li.setPrintData(ContextUtil.mergeString(ContextUtil.mergeString("实收合计：", "", 17), ContextUtil.toTwoFloat("" + allYs) + "    ", p) + "\n");
            li.setCommand(false);
            printDataList.add(li);

            li = new PrintData();
            kong1 = "";
            for (int i = 0; i < p; i++) {
                kong1 = kong1 + "-";
            }
            li.setPrintData(kong1 + "\n");
            li.setCommand(false);
            printDataList.add(li);
        }

        // y1 holds the unrounded average. It is set only inside the non-zero sale-count branch
        // below.
        double y1 = 0;
        // The whole analysis section is skipped when the discount query reports no sales.
        if (saleNumber != 0) {
            endData = new PrintData();
            endData.setPrintData(ContextUtil.mergeString("综合分析", "", p) + "\n");
            endData.setCommand(false);
            printDataList.add(endData);

            endData = new PrintData();
            kong1 = "";
            for (int i = 0; i < p; i++) {
                kong1 = kong1 + "-";
            }
            endData.setPrintData(kong1 + "\n");
            endData.setCommand(false);
            printDataList.add(endData);

            endData = new PrintData();
            endData.setPrintData("ESC E 0");
            endData.setCommand(true);
            printDataList.add(endData);

            endData = new PrintData();
            String str5 = "销售单数";
            endData.setPrintData(ContextUtil.mergeString(ContextUtil.mergeString("    " + str5, "", 17), saleNumber + "笔    ", p) + "\n");
            endData.setCommand(false);
            printDataList.add(endData);

            if (saleNumber == 0) {
                endData = new PrintData();
                endData.setPrintData(ContextUtil.mergeString(ContextUtil.mergeString("    平均客单", "", 17), "0.0" + "    ", p) + "\n");
                endData.setCommand(false);
                printDataList.add(endData);
            } else {
                // Average ticket is the payment-method total divided by the sale count, rounded
                // half-up to two places. For example, 100.00 over 3 sales is 33.333…, which prints
                // as 33.33. The total is a double, so a small binary error can already be
                // present before rounding.
                y1 = allYs / saleNumber;
                BigDecimal b = new BigDecimal(y1);
                double amount = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

                endData = new PrintData();
                endData.setPrintData(ContextUtil.mergeString(ContextUtil.mergeString("    平均客单", "", 17), ContextUtil.toTwoFloat("" + amount) + "    ", p) + "\n");
                endData.setCommand(false);
                printDataList.add(endData);
            }

            endData = new PrintData();
            kong1 = "";
            for (int i = 0; i < p; i++) {
                kong1 = kong1 + "-";
            }
            endData.setPrintData(kong1 + "\n");
            endData.setCommand(false);
            printDataList.add(endData);
        }

        // The handover block has no guard, so its heading and rule always print, even for an empty
        // shift.
        printReserve = new PrintData();
        printReserve.setPrintData("ESC E 5");
        printReserve.setCommand(true);
        printDataList.add(printReserve);

        PrintData customerReserve = new PrintData();
        customerReserve.setPrintData("班次交款（含备用金）:\n");
        customerReserve.setCommand(false);
        printDataList.add(customerReserve);


        customerReserve = new PrintData();
        customerReserve.setPrintData("ESC E 0");
        customerReserve.setCommand(true);
        printDataList.add(customerReserve);

        kong1 = "";
        customerReserve = new PrintData();
        for (int i = 0; i < p; i++) {
            kong1 = kong1 + "-";
        }
        customerReserve.setPrintData(kong1 + "\n");
        customerReserve.setCommand(false);
        printDataList.add(customerReserve);

        // The handover rows come from receivedDataAll, a different query from the receivedData
        // list used for the payment section. The two lists can differ in rows and amounts.
        List<JiaoBanReceivedAmount> receivedAmountList = CashierFunc.newInstance().receivedDataAll(startTime, endTime);

        for (int y2 = 0; y2 < receivedAmountList.size(); y2++) {
            JiaoBanReceivedAmount jiaoBanReceivedAmount = receivedAmountList.get(y2);
            // 长款 rows always print, even when zero, with the sign flipped. Every other payment
            // prints only when its amount is non-zero.
            if (!jiaoBanReceivedAmount.getPaymentName().equals("长款")) {
                if (jiaoBanReceivedAmount.getPaymentName().equals("现金")) {
                    if (jiaoBanReceivedAmount.getReceivedAmount() != 0) {
                        // The cash row adds the float total to the cash received. For example, a
                        // 200.00 float plus 350.50 in cash prints 550.50. Subtracting (double) 0
                        // has no effect, and with no cash received the float is not shown here at
                        // all.
                        kong1 = ContextUtil.mergeString("    " + jiaoBanReceivedAmount.getPaymentName(), ContextUtil.toTwoFloat("" + (totalYue + (jiaoBanReceivedAmount.getReceivedAmount() - (double) 0))), p);
                        customerReserve = new PrintData();
                        customerReserve.setPrintData(kong1 + "\n");
                        customerReserve.setCommand(false);
                        printDataList.add(customerReserve);
                    }

                } else {
                    if (jiaoBanReceivedAmount.getReceivedAmount() != 0) {
                        kong1 = ContextUtil.mergeString("    " + jiaoBanReceivedAmount.getPaymentName(), ContextUtil.toTwoFloat("" + jiaoBanReceivedAmount.getReceivedAmount()), p);
                        customerReserve = new PrintData();
                        customerReserve.setPrintData(kong1 + "\n");
                        customerReserve.setCommand(false);
                        printDataList.add(customerReserve);
                    }
                }
            } else {
                kong1 = ContextUtil.mergeString("    " + jiaoBanReceivedAmount.getPaymentName(), ContextUtil.toTwoFloat("" + (-jiaoBanReceivedAmount.getReceivedAmount())), p);
                customerReserve = new PrintData();
                customerReserve.setPrintData(kong1 + "\n");
                customerReserve.setCommand(false);
                printDataList.add(customerReserve);
            }
        }

        // Four trailing blank lines feed the paper past the last row.
        for (int i = 0; i < 4; i++) {
            customerReserve = new PrintData();
            customerReserve.setPrintData("\n");
            customerReserve.setCommand(false);
            printDataList.add(customerReserve);
        }

        // A fresh list is returned on every call. Nothing is cached between calls, so the receipt
        // reflects the data at the moment it is built.
        return printDataList;
    }
}
