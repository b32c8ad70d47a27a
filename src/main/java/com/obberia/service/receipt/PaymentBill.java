/*
 * Builds a payment-method summary slip as an ordered list of PrintData entries. Entries flagged as
 * commands carry ESC/POS-style control strings, and the rest carry text. generatePrintData lays
 * out a centred, bold, enlarged header, then a date and cashier block whose layout depends on
 * pageType, then the reported period. It then writes one row per PaymentConditions entry and a
 * total, with dashed rules from printDecorationLine between sections. Shop name, operator name,
 * create time, page type and the width constant come from BaseBill.
 */
package com.obberia.service.receipt;

import com.obberia.bean.PaymentConditions;
import com.obberia.bean.PrintData;
import com.obberia.library.util.MathUtils;
import com.obberia.util.ContextUtil;
import com.obberia.util.NetTimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 支付方式统计小票打印 类
 */
public class PaymentBill extends BaseBill {
    /**
     * Period bounds in epoch milliseconds. They reach SimpleDateFormat.format as Long values,
     * which DateFormat treats as millisecond instants.
     */
    private long startTime;
    private long endTime;
    /**
     * Stored by reference, so edits the caller makes to the list before generatePrintData runs
     * appear on the slip.
     */
    private List<PaymentConditions> paymentConditionsList;


    public PaymentBill(long startTime, long endTime, List<PaymentConditions> paymentConditionsList) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.paymentConditionsList = paymentConditionsList;
        // billName is printed as the second header line, under the shop name.
        this.billName = "支付方式统计";
    }

    @Override
    List<PrintData> generatePrintData() {
        // A null or empty list yields null rather than a slip with only a header, so callers must
        // handle a null result.
        if (paymentConditionsList == null || paymentConditionsList.isEmpty()) {
            return null;
        }
        // pageType 0 uses the PAGEWIDTH_58 constant, and any other value uses 48 columns.
        int pageWidth = pageType == 0 ? PAGEWIDTH_58 : 48;

        List<PrintData> printDatas = new ArrayList<>();

        // Three command entries switch on size, centre alignment and bold before the two title
        // lines. Three more switch them off afterwards so the body prints plain and left aligned.
        PrintData widthData = new PrintData();
        widthData.setPrintData("GS ! 17");
        widthData.setCommand(true);
        printDatas.add(widthData);

        PrintData printData = new PrintData();
        printData.setPrintData("ESC a 1");
        printData.setCommand(true);
        printDatas.add(printData);

        PrintData boldData = new PrintData();
        boldData.setPrintData("ESC E 1");
        boldData.setCommand(true);
        printDatas.add(boldData);

        PrintData nameData = new PrintData();
        nameData.setPrintData(shopName + "\n");
        nameData.setCommand(false);
        printDatas.add(nameData);

        PrintData typeData = new PrintData();
        typeData.setPrintData(billName + "\n");
        typeData.setCommand(false);
        printDatas.add(typeData);

        PrintData cancelWidthData = new PrintData();
        cancelWidthData.setPrintData("GS ! 0");
        cancelWidthData.setCommand(true);
        printDatas.add(cancelWidthData);

        PrintData cancelBoldData = new PrintData();
        cancelBoldData.setPrintData("ESC E 0");
        cancelBoldData.setCommand(true);
        printDatas.add(cancelBoldData);

        PrintData cancelPrintData = new PrintData();
        cancelPrintData.setPrintData("ESC a 0");
        cancelPrintData.setCommand(true);
        printDatas.add(cancelPrintData);

        PrintData space = new PrintData();
        space.setPrintData(" \n");
        space.setCommand(false);
        printDatas.add(space);

        if (pageType == 1) {
            String cashierString = "收款员：" + operatorName;

            PrintData timeData = new PrintData();
            // For pageType 1 the date is padded to 31 columns and the cashier text is merged after
            // it to the full width of 48, giving one line. Other page types print two lines.
            timeData.setPrintData(ContextUtil.mergeString(ContextUtil.mergeString("日期:" + NetTimeUtil.getDateLocalTime3(), "", 31), cashierString, pageWidth) + "\n");
            timeData.setCommand(false);
            printDatas.add(timeData);
        } else {
            PrintData timeData = new PrintData();
            timeData.setPrintData("日期:" + NetTimeUtil.getDateLocalTime3() + "\n");
            timeData.setCommand(false);
            printDatas.add(timeData);

            PrintData cashier = new PrintData();
            cashier.setPrintData("收款员:" + operatorName + "\n");
            cashier.setCommand(false);
            printDatas.add(cashier);
        }

        // The long bounds are autoboxed and formatted as 24-hour local date-times.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String startDate = simpleDateFormat.format(startTime);
        String endDate = simpleDateFormat.format(endTime);

        PrintData startData = new PrintData();
        startData.setPrintData("开始时间:" + startDate + "\n");
        startData.setCommand(false);
        printDatas.add(startData);

        PrintData endData = new PrintData();
        endData.setPrintData("截止时间:" + endDate + "\n");
        endData.setCommand(false);
        printDatas.add(endData);

        PrintData createData = new PrintData();
        createData.setPrintData("打印时间:" + createTime + "\n");
        createData.setCommand(false);
        printDatas.add(createData);

        printDecorationLine(printDatas, pageWidth);

        // Headings and rows share the width pageWidth - 5, which is 43 when pageType is 1, so
        // amounts line up under 金额.
        String title = ContextUtil.mergeString("支付方式", "金额", pageWidth - 5) + "\n";
        PrintData titleData = new PrintData();
        titleData.setPrintData(title);
        titleData.setCommand(false);
        printDatas.add(titleData);

        printDecorationLine(printDatas, pageWidth);

        // The total is summed with refinedCaculationAdd rather than plain +. For example, amounts
        // of 12.5 and 7.5 give 20.0.
        double totalPrice = 0;
        for (PaymentConditions paymentConditions : paymentConditionsList) {
            double paymentMoney = paymentConditions.getPaymentMoney();
            totalPrice = MathUtils.refinedCaculationAdd(totalPrice, paymentMoney);

            // Amounts become text by double concatenation, so 20 prints as 20.0 and no two-decimal
            // formatting is applied.
            String paymentData = ContextUtil.mergeString(paymentConditions.getPaymentName(), paymentMoney + "", pageWidth - 5) + "\n";
            PrintData paymentPrintData = new PrintData();
            paymentPrintData.setPrintData(paymentData);
            paymentPrintData.setCommand(false);
            printDatas.add(paymentPrintData);
        }

        PrintData totalData = new PrintData();
        totalData.setPrintData(ContextUtil.mergeString("总计", totalPrice + "", pageWidth - 5) + "\n");
        totalData.setCommand(false);
        printDatas.add(totalData);

        printDecorationLine(printDatas, pageWidth);

        // Three blank lines follow the closing rule at the end of the slip.
        for (int i = 0; i < 3; i++) {
            PrintData lastPrintData = new PrintData();
            lastPrintData.setPrintData("\n");
            lastPrintData.setCommand(false);
            printDatas.add(lastPrintData);
        }

        return printDatas;
    }

}
