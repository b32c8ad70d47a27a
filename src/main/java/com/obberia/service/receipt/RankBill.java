/*
 * Builds the ranked sales report receipt as an ordered list of PrintData entries, each either a
 * printer command (setCommand true) or a text line. The header holds shop and bill name, date,
 * cashier, the report's start and end times and the print time. One row per GoodsTradeDetail
 * follows, in the order the list already has, so any ranking comes from the caller. Two total rows
 * close the report. The layout depends on the inherited pageType: 0 picks the narrow column set,
 * any other value the wide one.
 */
package com.obberia.service.receipt;

import com.obberia.bean.PrintData;
import com.obberia.business.R;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.service.reports.ReportUtil;
import com.obberia.util.ContextUtil;
import com.obberia.util.NetTimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 排行小票
 * 包括菜品数量排行
 */
public class RankBill extends BaseBill {
    /**
     * Start and end of the reported period as epoch milliseconds; they are only formatted for the
     * header.
     */
    private long startTime;
    private long endTime;
    /**
     * Report rows; a null list makes generatePrintData return null instead of a receipt.
     */
    private List<ReportUtil.GoodsTradeDetail> list;

    /**
     * Stores the range and the list as passed and takes the bill name from the app's string
     * resources, so it follows the device language.
     */
    public RankBill(long startTime, long endTime, List<ReportUtil.GoodsTradeDetail> data) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.list = data;
        billName = ApplicationUtil.getApp1().getString(R.string.best_report);
    }

    /**
     * Gathers header, title row, one or two lines per item, and the totals into a new list; totals
     * are accumulated while the item rows are emitted.
     */
    @Override
    List<PrintData> generatePrintData() {

        // Null gives null, not an empty list, so callers must check; an empty list still yields
        // the header and zero totals.
        if (list == null) return null;

        // Narrow paper uses the inherited PAGEWIDTH_58 constant; every other pageType is treated
        // as 48 columns wide.
        int pageWidth;
        if (pageType == 0)
            pageWidth = PAGEWIDTH_58;
        else
            pageWidth = 48;

        // Data rows pass goodsPriceWidth, num_width and pageWidth in turn as the width for each
        // mergeString call, giving the price, quantity and amount columns (17/24/page width
        // narrow, 28/36/48 wide).
        int goodsPriceWidth;
        if (pageType == 0)
            goodsPriceWidth = 17;
        else
            goodsPriceWidth = 28;

        int num_width;
        if (pageType == 0)
            num_width = 24;
        else
            num_width = 36;

        List<PrintData> printInfoList = new ArrayList<>();

        //店名
        PrintData printData_normal_large = new PrintData();
        // Enlarge, center and bold stay in effect for both the shop name and the bill name, and
        // are undone by the size, left and bold resets that follow.
        printData_normal_large.setPrintData("GS ! 17");//放大
        printData_normal_large.setCommand(true);
        printInfoList.add(printData_normal_large);

        PrintData printData_normal_center = new PrintData();
        printData_normal_center.setPrintData("ESC a 1");//居中
        printData_normal_center.setCommand(true);
        printInfoList.add(printData_normal_center);

        PrintData printData_normal_bold = new PrintData();
        printData_normal_bold.setPrintData("ESC E 1");//加粗
        printData_normal_bold.setCommand(true);
        printInfoList.add(printData_normal_bold);

        PrintData printData_normal_shopName = new PrintData();
        printData_normal_shopName.setPrintData(shopName + "\n");
        printData_normal_shopName.setCommand(false);
        printInfoList.add(printData_normal_shopName);

        //小票名字
        PrintData printData_normal_billName = new PrintData();
        printData_normal_billName.setPrintData(billName + "\n");
        printData_normal_billName.setCommand(false);
        printInfoList.add(printData_normal_billName);

        //恢复正常字号
        PrintData printData_normal_spaceLine0 = new PrintData();
        printData_normal_spaceLine0.setPrintData("GS ! 0");
        printData_normal_spaceLine0.setCommand(true);
        printInfoList.add(printData_normal_spaceLine0);

        PrintData printData_normal_left = new PrintData();
        printData_normal_left.setPrintData("ESC a 0");//居左
        printData_normal_left.setCommand(true);
        printInfoList.add(printData_normal_left);

        PrintData printData_normal_unbold = new PrintData();
        printData_normal_unbold.setPrintData("ESC E 0");//不加粗
        printData_normal_unbold.setCommand(true);
        printInfoList.add(printData_normal_unbold);



        //空一行
        PrintData printData_normal_spaceLine = new PrintData();
        printData_normal_spaceLine.setPrintData(" \n");
        printData_normal_spaceLine.setCommand(false);
        printInfoList.add(printData_normal_spaceLine);

        // Wide paper puts date and cashier on one line: the date is merged at width 31, then the
        // operator is merged up to the full page width; narrow paper gives each its own line.
        if (pageType ==1) {
            //--------------------------------------------------------------
            //行数据
            PrintData printData_normal_time = new PrintData();

            String dateStr = ApplicationUtil.getApp1().getString(R.string.date) + "：" + NetTimeUtil.getDateLocalTime3();
            String operatorStr = ApplicationUtil.getApp1().getString(R.string.cashier_people) + "：" + operatorName;
            String lineStr = ContextUtil.mergeString(dateStr, "", 31);
            lineStr = ContextUtil.mergeString(lineStr, operatorStr, pageWidth);

            printData_normal_time.setPrintData(lineStr + "\n");
            printData_normal_time.setCommand(false);
            printInfoList.add(printData_normal_time);


        }else{
        //交易时间、操作员
        PrintData printData_normal_time = new PrintData();
        printData_normal_time.setPrintData(ApplicationUtil.getApp1().getString(R.string.date) + "：" + NetTimeUtil.getDateLocalTime3() + "\n");
        printData_normal_time.setCommand(false);
        printInfoList.add(printData_normal_time);

        PrintData printData_normal_user = new PrintData();
        printData_normal_user.setPrintData(ApplicationUtil.getApp1().getString(R.string.cashier_people) +": " + operatorName + "\n");
        printData_normal_user.setCommand(false);
        printInfoList.add(printData_normal_user);
        }

        // 开始时间
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String formatter_start = formatter.format(startTime);
        String formatter_end = formatter.format(endTime);
        PrintData printData_normal_start = new PrintData();
        String Sstart = ApplicationUtil.getApp1().getString(R.string.start_time) + ":" + formatter_start +"";
        printData_normal_start.setPrintData(Sstart + "\n");
        printData_normal_start.setCommand(false);
        printInfoList.add(printData_normal_start);

        // 结束时间
        PrintData printData_normal_end = new PrintData();
        String Send = ApplicationUtil.getApp1().getString(R.string.end_time) + ":" + formatter_end +"";
        printData_normal_end.setPrintData(Send+ "\n");
        printData_normal_end.setCommand(false);
        printInfoList.add(printData_normal_end);

        // 打印时间
        PrintData printData_normal_ptime = new PrintData();
        // createTime is inherited and printed as-is, without the formatter used for the range.
        String Sptime= ApplicationUtil.getApp1().getString(R.string.print_time) + ":" +createTime+"";
        printData_normal_ptime.setPrintData(Sptime + "\n");
        printData_normal_ptime.setCommand(false);
        printInfoList.add(printData_normal_ptime);

        //虚线
        printDecorationLine(printInfoList, pageWidth);

        //标题行
        PrintData printData_normal_title = new PrintData();
        String lineStr;
        // Title positions are fixed numbers: wide uses 28, 38 and the page width, narrow uses 17,
        // 25 and 32, which differ slightly from the data-row widths.
        if (pageType == 1){

            lineStr = ApplicationUtil.getApp1().getString(R.string.Dishes_name);
            lineStr = ContextUtil.mergeString(lineStr, ApplicationUtil.getApp1().getString(R.string.selling_price), 28);//price绘制到line上
            lineStr = ContextUtil.mergeString(lineStr, ApplicationUtil.getApp1().getString(R.string.sales_volume), 38);//num绘制到line上
            lineStr = ContextUtil.mergeString(lineStr, ApplicationUtil.getApp1().getString(R.string.paid_in_amount), pageWidth);//number绘制到line上

        }else{

            lineStr = ApplicationUtil.getApp1().getString(R.string.Dishes_name);
            lineStr = ContextUtil.mergeString(lineStr, ApplicationUtil.getApp1().getString(R.string.selling_price), 17);//price绘制到line上
            lineStr = ContextUtil.mergeString(lineStr, ApplicationUtil.getApp1().getString(R.string.sales_volume), 25);//num绘制到line上
            lineStr = ContextUtil.mergeString(lineStr, ApplicationUtil.getApp1().getString(R.string.paid_in_amount), 32);//number绘制到line上
        }

        printData_normal_title.setPrintData(lineStr + "\n");
        printData_normal_title.setCommand(false);
        printInfoList.add(printData_normal_title);

        //虚线
        printDecorationLine(printInfoList, pageWidth);

        // Names whose byte length is at most this (15 narrow, 35 wide) share a line with their
        // numbers; longer ones get a line of their own.
        int contentMaxLength;
        if(pageType == 0)
            contentMaxLength=15;
        else
            contentMaxLength=35;

        //数据相关
        double sumPrice = 0;
        // Both totals use MathUtils.refinedCaculationAdd instead of plain +, one step per item.
        double sumCount = 0;
        for (ReportUtil.GoodsTradeDetail item : list) {
            //加总
            sumPrice = MathUtils.refinedCaculationAdd(sumPrice, item.getSaleAmount());
            sumCount = MathUtils.refinedCaculationAdd(sumCount, item.getSaleNum());

            //打印 数据行
            String dishesName = item.getName();
            // getBytesLength, not String.length, decides the case; for example, a name whose byte
            // length is 20 on narrow paper exceeds 15 and takes the split layout.
            int length = getBytesLength(dishesName);
            if (length <= contentMaxLength) {
                PrintData printData_normal_msg = new PrintData();
                String msg = ContextUtil.mergeString(dishesName, item.getGoodsSalePrice(), goodsPriceWidth);//price绘制到line上
                // Quantity is printed by plain string concatenation of getSaleNum, while the
                // amount goes through getFormatNumber2Dec.
                msg = ContextUtil.mergeString(msg, item.getSaleNum() + "", num_width);//num绘制到line上
                msg = ContextUtil.mergeString(msg, MathUtils.getFormatNumber2Dec(item.getSaleAmount()) + "", pageWidth);//number绘制到line上
                printData_normal_msg.setPrintData(msg + "\n");
                printData_normal_msg.setCommand(false);
                printInfoList.add(printData_normal_msg);
                LogUtil.D("msg : " + msg);
            } else {//当name长度过长是，另起一行显示--数据
                String msg = dishesName + "\n";
                PrintData printData_normal_name = new PrintData();
                printData_normal_name.setPrintData(msg);
                printData_normal_name.setCommand(false);
                printInfoList.add(printData_normal_name);

                // An empty first argument keeps the price, quantity and amount in the same columns
                // as single-line rows, under the name printed above.
                msg = ContextUtil.mergeString("", item.getGoodsSalePrice(), goodsPriceWidth);//price绘制到line上
                msg = ContextUtil.mergeString(msg, item.getSaleNum() + "", num_width);//num绘制到line上
                msg = ContextUtil.mergeString(msg, MathUtils.getFormatNumber2Dec(item.getSaleAmount()) + "", pageWidth);//number绘制到line上
                msg += "\n";
                LogUtil.D("msg : " + msg);

                PrintData printData_normal_msg = new PrintData();
                printData_normal_msg.setPrintData(msg);
                printData_normal_msg.setCommand(false);
                printInfoList.add(printData_normal_msg);
            }
        }

        //虚线
        printDecorationLine(printInfoList, pageWidth);

        //总数行
        String sum_line = "";
        // The label fills the first column, the quantity column is left blank, and the summed
        // quantity is right-aligned and formatted to two decimals.
        sum_line = ContextUtil.mergeString(ApplicationUtil.getApp1().getString(R.string.sale_num_total), "", goodsPriceWidth);//消费商品总计
        sum_line = ContextUtil.mergeString(sum_line, "", num_width);
        sum_line = ContextUtil.mergeString(sum_line, MathUtils.getFormatNumber2Dec(sumCount), pageWidth);
        sum_line += "\n";

        PrintData printData_sum_num = new PrintData();
        printData_sum_num.setPrintData(sum_line);
        printData_sum_num.setCommand(false);
        printInfoList.add(printData_sum_num);

        //总金额
        String sum_line_2 = "";
        // Same layout as the quantity total, with the summed sale amounts.
        sum_line_2 = ContextUtil.mergeString(ApplicationUtil.getApp1().getString(R.string.Total_actual_receipts), "", goodsPriceWidth);//消费金额总计
        sum_line_2 = ContextUtil.mergeString(sum_line_2, "", num_width);
        sum_line_2 = ContextUtil.mergeString(sum_line_2, MathUtils.getFormatNumber2Dec(sumPrice), pageWidth);
        sum_line_2 += "\n";

        PrintData printData_sum_prices = new PrintData();
        printData_sum_prices.setPrintData(sum_line_2);
        printData_sum_prices.setCommand(false);
        printInfoList.add(printData_sum_prices);

        //空三行
        for (int i = 0; i < 3; i++) {
            PrintData printData_space3 = new PrintData();
            printData_space3.setPrintData("\n");
            printData_space3.setCommand(false);
            printInfoList.add(printData_space3);
        }

        return printInfoList;
    }
}
