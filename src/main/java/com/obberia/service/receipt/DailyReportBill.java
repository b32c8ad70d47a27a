/*
 * Builds the daily settlement receipt (日结单). It prints a shop-name header and the start and end of
 * the period, then one row per report entry with any child rows, then a settable number of
 * trailing blank lines. Each entry's type decides whether it prints as one, two or three columns;
 * children are indented by two spaces and print as three or two columns. Column widths are held in
 * static fields, which generatePrintData resets from pageType on each call before any row is laid
 * out, so the column helpers depend on that reset having run. Rows are appended as PrintData
 * objects flagged as commands or text, in print order.
 */
package com.obberia.service.receipt;

import com.obberia.bean.PrintData;
import com.obberia.db.entity.DailyReportDataBean;
import com.obberia.db.entity.ShiftChangeWrapperItemData;
import com.obberia.library.helper.LogUtil;
import com.obberia.util.ContextUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

/**
 * 日结小票
 */

public class DailyReportBill extends BaseBill {
    private List<DailyReportDataBean> dailyReportDataBeans;
    /**
     * Number of blank lines fed at the end; it stays 0 unless setBottomLine is called before
     * generatePrintData.
     */
    private int bottomLine;
    /**
     * Milliseconds passed to new Date and printed as the period start; endTime is used the same
     * way for the period end.
     */
    private long startTime;
    private long endTime;


    DailyReportBill(List<DailyReportDataBean> dailyReportDataBeans, long startTime, long endTime) {
        this.billName = "日结单";
        this.dailyReportDataBeans = dailyReportDataBeans;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public void setBottomLine(int bottomLine) {
        this.bottomLine = bottomLine;
    }

    /**
     * These fields are static, so all instances share the widths. The values here are the pageType
     * 0 defaults and are overwritten at the start of every generatePrintData.
     */
    private static int LINE58_32 = 32;
    /**
     * For pageType 0 the three column widths add up to 13 + 8 + 11 = 32, the full line.
     */
    private static int LINE58_VAR_1 = 13;//三列打印时第一列宽度
    private static int LINE58_VAR_2 = 8;//三列打印时第二列宽度
    private static int LINE58_VAR_3 = 11;//三列打印时第三列宽度

    @Override
    List<PrintData> generatePrintData() {
        try {
            // Null or empty data is logged and returns null. Any exception raised while building
            // rows also returns null, including one from an entry whose data array is too short.
            if (dailyReportDataBeans == null || dailyReportDataBeans.isEmpty()) {
                LogUtil.E("日结单打印数据为空");
                return null;
            }
            // For any pageType other than 0 the line is 48 wide and the three columns are 22 + 12
            // + 14 = 48, so on both page types three-column rows span the whole line.
            LINE58_32 = pageType == 0 ? 32 : 48;
            LINE58_VAR_1 = pageType == 0 ? 13 : 22;
            LINE58_VAR_2 = pageType == 0 ? 8 : 12;
            LINE58_VAR_3 = pageType == 0 ? 11 : 14;
            List<PrintData> list = new ArrayList<>();

            // 初始化打印机
            PrintData printData0 = new PrintData();
            printData0.setPrintData("ESC @");
            printData0.setCommand(true);
            list.add(printData0);

            // 设置加粗、招牌字体大小
            PrintData printData0_1 = new PrintData();
            printData0_1.setPrintData("ESC ! 40");
            printData0_1.setCommand(true);
            list.add(printData0_1);

            // 单打招牌字
            PrintData printData0_2 = new PrintData();
            printData0_2.setPrintData("GS ! 17");
            printData0_2.setCommand(true);
            list.add(printData0_2);
            // 单据抬头居中
            PrintData printData0_3 = new PrintData();
            printData0_3.setPrintData("ESC a 1");
            printData0_3.setCommand(true);
            list.add(printData0_3);
            // 打印商户名称
            PrintData printData0_4 = new PrintData();
            printData0_4.setPrintData(shopName + "\n");
            printData0_4.setCommand(false);
            list.add(printData0_4);
            // 取消加粗
            PrintData printData0_5 = new PrintData();
            printData0_5.setPrintData("ESC E 0");
            printData0_5.setCommand(true);
            list.add(printData0_5);
            // 取消招牌字
            PrintData printData0_6 = new PrintData();
            printData0_6.setPrintData("GS ! 0");
            printData0_6.setCommand(true);
            list.add(printData0_6);
            // 打印小票主题
            PrintData printData00 = new PrintData();
            printData00.setPrintData("(" + billName + ")\n");
            printData00.setCommand(false);
            list.add(printData00);
            // 单据抬头靠左
            PrintData printData4 = new PrintData();
            printData4.setPrintData("ESC a 0");
            printData4.setCommand(true);
            list.add(printData4);

            // 打印空白行
            PrintData printData5 = new PrintData();
            printData5.setPrintData("\n");
            printData5.setCommand(false);
            list.add(printData5);


            // Formats both boundaries as year-month-day hour:minute:second on a 24-hour clock.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            PrintData printDataT1 = new PrintData();
            printDataT1.setPrintData("开始时间: " + format.format(new Date(startTime)) + "\n");
            printDataT1.setCommand(false);
            list.add(printDataT1);

            PrintData printDataT2 = new PrintData();
            printDataT2.setPrintData("结束时间: " + format.format(new Date(endTime)) + "\n");
            printDataT2.setCommand(false);
            list.add(printDataT2);

            ShiftChangeWrapperItemData bean;
            for (DailyReportDataBean dailyReportDataBean : dailyReportDataBeans) {
                bean = dailyReportDataBean.getData();
                // A divider is drawn above an entry only when its data asks for one, which splits
                // the report into sections.
                if (bean.isPrintLineAbove()) {
                    printDecorationLine(list, LINE58_32);
                }
                // 打印三列，2、3列右对齐
                if (bean.getCurrentType() == 6) {
                    printThreeColumnsWithoutAttr(list, bean.getData()[0], bean.getData()[1], bean.getData()[2]);
                } else if (bean.getCurrentType() == 8) {
                    printOneColumnsWithoutAttr(list, bean.getData()[0]);
                } else {
                    printTwoColumnsWithoutAttr(list, bean.getData()[0], bean.getData()[1]);
                }

                // Children are checked whatever the parent's type is. They use only the type 6
                // layout or the two-column layout, so a child of type 8 also prints as two
                // columns.
                if (dailyReportDataBean.hasChild()) {
                    List<ShiftChangeWrapperItemData> child = dailyReportDataBean.getChild();
                    for (ShiftChangeWrapperItemData shiftChangeWrapperItemData : child) {
                        if (shiftChangeWrapperItemData.getCurrentType() == 6) {
                            // The two leading spaces indent child labels and count toward the
                            // first column width, so a child label moves to its own line two
                            // characters sooner than a parent label.
                            printThreeColumnsWithoutAttr(list, "  " + shiftChangeWrapperItemData.getData()[0], shiftChangeWrapperItemData.getData()[1], shiftChangeWrapperItemData.getData()[2]);
                        } else {
                            printTwoColumnsWithoutAttr(list, "  " + shiftChangeWrapperItemData.getData()[0], shiftChangeWrapperItemData.getData()[1]);
                        }
                    }
                }
            }

            // 底部留白
            for (int i = 0; i < bottomLine; i++) {
                PrintData printData13 = new PrintData();
                printData13.setPrintData("\n");
                printData13.setCommand(false);
                list.add(printData13);
            }
            return list;
        } catch (Exception e) {
            LogUtil.w("自定义小票error", e);
            return null;
        }
    }

    /**
     * 打印只有一列文字的行
     *
     * @param text 唯一的文字
     */
    private void printOneColumnsWithoutAttr(List<PrintData> list, String text) {
        PrintData printData6 = new PrintData();
        printData6.setPrintData(text);
        printData6.setCommand(false);
        list.add(printData6);

        PrintData printData12 = new PrintData();
        printData12.setPrintData("\n");
        printData12.setCommand(false);
        list.add(printData12);
    }

    /**
     * 打印只有两列文字的行
     *
     * @param firstColumn 第一列文字
     * @param secondColumn 第二列文字
     */
    private void printTwoColumnsWithoutAttr(List<PrintData> list, String firstColumn, String secondColumn) throws JSONException {
        // Both widths are measured with getStringRealLength rather than String.length, and the gap
        // below is computed from those measurements.
        int l1 = ContextUtil.getStringRealLength(firstColumn);
        int l2 = ContextUtil.getStringRealLength(secondColumn);
        //计算两列之间需要填入空格的长度
        int pl = LINE58_32 - l1 - l2;
        LogUtil.D("" + pl);
        // Merging two empty strings over pl gives the filler between the columns, which pushes the
        // second column toward the right edge.
        String RStr = firstColumn + ContextUtil.mergeStringNew("", "", Math.max(pl, 0)) + secondColumn;

        PrintData printData6 = new PrintData();
        printData6.setPrintData(RStr);
        printData6.setCommand(false);
        list.add(printData6);

        PrintData printData12 = new PrintData();
        printData12.setPrintData("\n");
        printData12.setCommand(false);
        list.add(printData12);
    }

    /**
     * 打印3列没有属性的
     *
     * @param firstColumn          第一列内容
     * @param secondColumn          第二列内容
     * @param thirdColumn          第三列内容
     */
    private void printThreeColumnsWithoutAttr(List<PrintData> list, String firstColumn, String secondColumn, String thirdColumn) throws JSONException {
        int l1 = ContextUtil.getStringRealLength(firstColumn);
        String tem2;
        // Example on pageType 0: a first column of length 15 exceeds 13, so it prints alone on one
        // line. The next line then starts with a blank 13-wide first column, followed by the
        // second and third columns.
        if (l1 > LINE58_VAR_1) {
            // 第一列过长时单独占一行
            tem2 = ContextUtil.mergeStringNew("", "", LINE58_VAR_1);
            PrintData printData12 = new PrintData();
            printData12.setPrintData(firstColumn);
            printData12.setCommand(false);
            list.add(printData12);

            PrintData printData23 = new PrintData();
            printData23.setPrintData("\n");
            printData23.setCommand(false);
            list.add(printData23);

            // The second and third columns are passed as the right-hand argument, which gives the
            // right alignment noted in generatePrintData.
            String tem = ContextUtil.mergeStringNew("", secondColumn, LINE58_VAR_2);
            String tem3 = ContextUtil.mergeStringNew("", thirdColumn, LINE58_VAR_3);
            tem2 = tem2 + tem + tem3;
        } else {
            String tem1 = ContextUtil.mergeStringNew(firstColumn, "", LINE58_VAR_1);
            String tem = ContextUtil.mergeStringNew("", secondColumn, LINE58_VAR_2);
            String tem3 = ContextUtil.mergeStringNew("", thirdColumn, LINE58_VAR_3);
            tem2 = tem1 + tem + tem3;
        }
        // Both branches end here by printing tem2, which holds the columns that share a line,
        // followed by a newline.
        PrintData printData6 = new PrintData();
        printData6.setPrintData(tem2);
        printData6.setCommand(false);
        list.add(printData6);

        PrintData printData12 = new PrintData();
        printData12.setPrintData("\n");
        printData12.setCommand(false);
        list.add(printData12);
    }
}
