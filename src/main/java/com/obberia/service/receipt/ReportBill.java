/*
 * Builds the shift handover (and day-end) reconciliation receipt as an ordered list of PrintData
 * items, where each item is either a printer command string such as "ESC E 1" or a line of text.
 * Callers construct it with the shift times, the reserve fund and a MenuCheckingData, then fill in
 * the sales map, payment map, member-recharge array and list, and other data through the setters
 * before calling generatePrintData. generatePrintData writes the header, the reserve fund, the
 * sales, payment, recharge, handover and analysis sections, the cashier payment list taken from
 * MyResManager, points and delivery-platform figures, then trailing blank lines. printMoney and
 * the recharge section both add into the shared allMoney total. Setting hideShiShou drops most
 * money sections for day-end printing.
 */
package com.obberia.service.receipt;

import android.util.Pair;

import com.obberia.api.PosApi;
import com.obberia.bean.OutSaleInfo;
import com.obberia.bean.PaymentConditions;
import com.obberia.bean.PrintData;
import com.obberia.bean.ReportMoneyBean;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.MemRecharge;
import com.obberia.db.entity.MenuCheckingData;
import com.obberia.db.entity.Payment;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.util.ContextUtil;
import com.obberia.util.DeviceUtil;
import com.obberia.util.NetTimeUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description: 交班收款清单
 */
class ReportBill extends BaseBill {

    /**
     * Supplies the trailing blank-line count (getEnd_height); generatePrintData refuses to run
     * without it.
     */
    private MenuCheckingData mcd;
    protected long onDutyTime;
    protected long offDutyTime;
    /**
     * Keyed by single letters read below: "S" sales, "R" refunds, "G" gifts, "D" discounts, "T"
     * rounding-off, "A" total received; first is a count and second an amount. Each key read must
     * be present, or the lookup throws and the report comes back null.
     */
    private Map<String, Pair<Integer, Double>> saleMap;
    protected String restMoney; // 备用金
    /**
     * Member recharge totals read by position: indexes 0, 1, 2, 4, 5, 6 and 7 are used, so it
     * needs at least eight elements; index 3 is not read here.
     */
    private double[] memArray; //会员充值统计
    /**
     * Per-payment-method order totals; printed as payment rows and merged by payment code in
     * printMoney.
     */
    private Map<String, PaymentConditions> pMap;
    /**
     * Running total shared by the recharge section and printMoney; reset at the start of each
     * generatePrintData call so repeated prints do not keep adding up.
     */
    private double allMoney = 0;
    private List<MemRecharge> rechargeList;
    /**
     * When true, the shop name line at the top is left out.
     */
    private boolean isDayReport;
    /**
     * When true, the sales, payment, recharge, handover, analysis, points and delivery sections
     * are skipped, and the header columns change layout.
     */
    private boolean hideShiShou;//日结不打印实收

    /**
     * Optional; when null the delivery-platform lines are simply not printed.
     */
    private List<OutSaleInfo> outSaleInfos;

    /**
     * Sets the default title "交班对账表" (shift reconciliation table); setBillName can replace it
     * later. offDutyTime of 0 means the shift has not been handed over yet.
     */
    public ReportBill(long onDutyTime, long offDutyTime, String restMoney, MenuCheckingData mcd) {
        this.onDutyTime = onDutyTime;
        this.offDutyTime = offDutyTime;
        this.restMoney = restMoney;
        this.billName = "交班对账表";
        this.mcd = mcd;
    }

    public boolean isHideShiShou() {
        return hideShiShou;
    }

    /**
     * 日结不打印实收
     */
    public void setHideShiShou(boolean hideShiShou) {
        this.hideShiShou = hideShiShou;
    }

    /**
     * Overrides the title set by the constructor; it is printed bold and centred under the shop
     * name.
     */
    public void setBillName(String billName) {
        this.billName = billName;
    }

    public final void setSaleMap(Map<String, Pair<Integer, Double>> paramMap) {
        this.saleMap = paramMap;
    }

    public final void setMemArray(double[] memArray) {
        this.memArray = memArray;
    }

    public final void setpMap(Map<String, PaymentConditions> pMap) {
        this.pMap = pMap;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public void setOutSaleInfo(List<OutSaleInfo> outSaleInfos){
        this.outSaleInfos = outSaleInfos;
    }

    public void setRechargeList(List<MemRecharge> rechargeList) {
        this.rechargeList = rechargeList;
    }

    public void setDayReport(boolean dayReport) {
        isDayReport = dayReport;
    }

    /**
     * Returns the full receipt as command and text items in print order, or null if anything
     * inside throws, including a missing MenuCheckingData, a missing saleMap key, a too-short
     * memArray or an unparsable payList.
     */
    @Override
    public List<PrintData> generatePrintData() {
        try {
            // Cleared here because the recharge loop and printMoney only ever add to it.
            allMoney = 0;
            // The exception thrown here is caught by the method's own catch block, so callers see
            // a null return, not an exception.
            if (mcd == null) {
                LogUtil.E("交班账单设置为空");
                throw new IllegalArgumentException();
            }
            // 宽度，字符数。
            int width = this.pageType == 0 ? 32 : 48;
            //mt机型默认48
            if (DeviceUtil.isMt())
                width = 48;

            // width, chosen just above, is the line length in characters: 32 for pageType 0 and 48
            // for any other value, with Mt devices forced to 48. Every separator and right-side
            // amount below is laid out against it.
            List<PrintData> printDataList = new ArrayList<>();
            PrintData jiaojiezhangdan = new PrintData();
            // Switches the character size away from normal for the title block; "GS ! 0" further
            // down restores normal size.
            jiaojiezhangdan.setPrintData("GS ! 17");
            jiaojiezhangdan.setCommand(true);
            printDataList.add(jiaojiezhangdan);

            PrintData boldCommand = new PrintData();
            boldCommand.setPrintData("ESC E 1");
            boldCommand.setCommand(true);
            printDataList.add(boldCommand);

            //居中输出xx 交班对账表
            PrintData alignMiddle = new PrintData();
            // Title lines are centred; "ESC a 0" below returns to left alignment before the body.
            alignMiddle.setPrintData("ESC a 1");
            alignMiddle.setCommand(true);
            printDataList.add(alignMiddle);


            // 商户名字
            if (!isDayReport) {
                // Shop name is printed only for shift reports; day reports start directly with the
                // bill title.
                PrintData shopNameData = new PrintData();
                shopNameData.setPrintData(this.shopName + "\n");
                shopNameData.setCommand(false);
                printDataList.add(shopNameData);
            }

            PrintData boldCommand2 = new PrintData();
            boldCommand2.setPrintData(this.billName + "\n");
            boldCommand2.setCommand(false);
            printDataList.add(boldCommand2);


            //默认居左
            PrintData alignCmd0 = new PrintData();
            // The order of the next three commands restores left alignment, non-bold and normal
            // size before any body text is written.
            alignCmd0.setPrintData("ESC a 0");
            alignCmd0.setCommand(true);
            printDataList.add(alignCmd0);

            // 取消加粗
            PrintData cancelBoldCommand = new PrintData();
            cancelBoldCommand.setPrintData("ESC E 0");
            cancelBoldCommand.setCommand(true);
            printDataList.add(cancelBoldCommand);

            // 正常字体
            PrintData fontMutilCancel = new PrintData();
            fontMutilCancel.setPrintData("GS ! 0");
            fontMutilCancel.setCommand(true);
            printDataList.add(fontMutilCancel);
            // 空一行
            PrintData printLine = new PrintData();
            printLine.setPrintData("\n");
            printLine.setCommand(false);
            printDataList.add(printLine);

            PrintData date = new PrintData();
            // Date comes from NetTimeUtil, while the print time line below uses the inherited
            // createTime.
            date.setPrintData("日期:" + NetTimeUtil.getDateLocalTime3() + "\n");
            date.setCommand(false);
            printDataList.add(date);

            PrintData mgr = new PrintData();
            mgr.setPrintData("收款员:" + operatorName + "\n");
            mgr.setCommand(false);
            printDataList.add(mgr);

            // Locale.CHINA fixes the formatter's locale, independent of the device locale.
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA);
            //上下班时间
            String startTime = f.format(onDutyTime);
            String endTime;
            // An offDutyTime of 0 means the shift is still open, so a "not yet handed over" label
            // is printed instead of a formatted time.
            if (this.offDutyTime == 0) {
                endTime = "尚未交班";
            } else {
                endTime = f.format(offDutyTime);
            }

            PrintData startTimeData = new PrintData();
            startTimeData.setPrintData("上班时间:" + startTime + "\n");
            startTimeData.setCommand(false);
            printDataList.add(startTimeData);

            PrintData endTimeData = new PrintData();
            endTimeData.setPrintData("下班时间:" + endTime + "\n");
            endTimeData.setCommand(false);
            printDataList.add(endTimeData);

            PrintData printTime = new PrintData();
            // createTime is inherited from BaseBill and printed as is.
            printTime.setPrintData(("打印时间:" + createTime) + "\n");
            printTime.setCommand(false);
            printDataList.add(printTime);
            printDecorationLine(printDataList, width);

            // wordWidth is the column where the name and count part of a row ends: 28 characters
            // on pageType 1 and 20 otherwise. Nested mergeString calls first lay out the name over
            // wordWidth and then lay that text and the amount over width.
            int wordWidth = this.pageType == 1 ? 28 : 20;

            //表头
            if (MyResManager.getInstance().isSelf()) {
                // In self mode only bold is switched on here; no column header or reserve fund
                // line is written, and bold stays on into the sales heading.
                PrintData fontDoubleConfig = new PrintData();
                fontDoubleConfig.setPrintData("ESC E 1");
                fontDoubleConfig.setCommand(true);
                printDataList.add(fontDoubleConfig);

                PrintData headerData0 = new PrintData();
            } else {
                // In hide mode the header is laid out over wordWidth and then width; otherwise it
                // is laid out over a fixed 32 characters, whatever the page width.
                PrintData headerData = new PrintData();
                String displayHeader = "";
                if (isHideShiShou()) {
                    String displayTitle = ContextUtil.mergeString("项目", "", wordWidth);
                    displayHeader = ContextUtil.mergeString(displayTitle, "金额(元)", width);
                } else
                    displayHeader = ContextUtil.mergeString("项目", "金额(元)", 32);

                headerData.setPrintData(displayHeader + "\n");
                headerData.setCommand(false);
                printDataList.add(headerData);

                printDecorationLine(printDataList, width);
                // 加粗
                PrintData boldCommand5 = new PrintData();
                boldCommand5.setPrintData("ESC E 1");
                boldCommand5.setCommand(true);
                printDataList.add(boldCommand5);

                // 备用金
                PrintData restMoneyData = new PrintData();
                String str_restMoney = "";
                // On Cpos devices the reserve fund string is printed as given; on other devices it
                // is passed through toTwoFloat with four trailing spaces appended first.
                if (MyResManager.getInstance().isCpos()) {
                    if (isHideShiShou())
                        str_restMoney = ContextUtil.mergeString(ContextUtil.mergeString("备用金", "", wordWidth), restMoney, width);
                    else
                        str_restMoney = ContextUtil.mergeString("备用金", restMoney + "    ", 32);
                } else {
                    str_restMoney = ContextUtil.mergeString("备用金", ContextUtil.toTwoFloat(restMoney + "    "), 32);
                }

                restMoneyData.setPrintData(str_restMoney + "\n");
                restMoneyData.setCommand(false);
                printDataList.add(restMoneyData);

                printDecorationLine(printDataList, width);
            }
            // Everything from here to the analysis section is printed only when hideShiShou is
            // false.
            if (!isHideShiShou()) {
                // 销售情况
                PrintData ssqkData = new PrintData();
                ssqkData.setPrintData("销售情况\n");
                ssqkData.setCommand(false);
                printDataList.add(ssqkData);
                //分界线
                printDecorationLine(printDataList, width);

                //取消加粗
                PrintData boldCommand6 = new PrintData();
                boldCommand6.setPrintData("ESC E 0");
                boldCommand6.setCommand(true);
                printDataList.add(boldCommand6);

                //销售金额
                PrintData saleMoneyData = new PrintData();
                // Sales amount is saleMap "S".second formatted by toTwoFloat; the four trailing
                // spaces keep it clear of the right edge like the other summary rows.
                saleMoneyData.setPrintData(ContextUtil.mergeString("    销售金额", ContextUtil.toTwoFloat(saleMap.get("S").second + "") + "    ", width) + "\n");
                saleMoneyData.setCommand(false);
                printDataList.add(saleMoneyData);

                //isSelf时不显示退款金额
                if (!MyResManager.getInstance().isSelf()) {
                    //退单金额
                    PrintData refundMoneyData = new PrintData();
                    // Refund line is left out in self mode; the "R" entry is then never read.
                    refundMoneyData.setPrintData(ContextUtil.mergeString("    退款金额", ContextUtil.toTwoFloat(saleMap.get("R").second + "") + "    ", width) + "\n");
                    refundMoneyData.setCommand(false);
                    printDataList.add(refundMoneyData);
                }
                //赠送金额
                PrintData giftMoneyData = new PrintData();
                giftMoneyData.setPrintData(ContextUtil.mergeString("    赠送金额", ContextUtil.toTwoFloat(saleMap.get("G").second + "") + "    ", width) + "\n");
                giftMoneyData.setCommand(false);
                printDataList.add(giftMoneyData);

                //打折
                PrintData discountMoneyData = new PrintData();
                discountMoneyData.setPrintData(ContextUtil.mergeString("    折扣金额", ContextUtil.toTwoFloat(saleMap.get("D").second + "") + "    ", width) + "\n");
                discountMoneyData.setCommand(false);
                printDataList.add(discountMoneyData);

                //抹零
                PrintData biaoLingMoneyData = new PrintData();
                // The "T" entry is the rounding-off (抹零) amount.
                biaoLingMoneyData.setPrintData(ContextUtil.mergeString("    抹零金额", ContextUtil.toTwoFloat(saleMap.get("T").second + "") + "    ", width) + "\n");
                biaoLingMoneyData.setCommand(false);
                printDataList.add(biaoLingMoneyData);

                PrintData kongBaiData = new PrintData();
                kongBaiData.setPrintData("\n");
                kongBaiData.setCommand(false);
                printDataList.add(kongBaiData);

                // 分界线
                printDecorationLine(printDataList, width);


                PrintData boldCommandCommand = new PrintData();
                boldCommandCommand.setPrintData("ESC E 1");
                boldCommandCommand.setCommand(true);
                printDataList.add(boldCommandCommand);

                // 支付方式
                PrintData zffsData = new PrintData();
                String str_zffs = "";
                // Only the trailing padding after the amount heading differs: four spaces on
                // pageType 1 and two otherwise.
                if (pageType == 1) {
                    str_zffs = ContextUtil.mergeString(ContextUtil.mergeString("支付方式", "笔数", wordWidth), "金额    ", width) + "\n";
                } else {
                    str_zffs = ContextUtil.mergeString(ContextUtil.mergeString("支付方式", "笔数", wordWidth), "金额  ", width) + "\n";
                }
                zffsData.setPrintData(str_zffs);
                zffsData.setCommand(false);
                printDataList.add(zffsData);

                // 去除加粗
                PrintData cancelBoldCommand2 = new PrintData();
                cancelBoldCommand2.setPrintData("ESC E 0");
                cancelBoldCommand2.setCommand(true);
                printDataList.add(cancelBoldCommand2);

                // One row per entry; pMap is not sorted here, so row order follows the map's own
                // iteration order.
                for (Map.Entry<String, PaymentConditions> entry : pMap.entrySet()) {
                    String pName = "    " + entry.getValue().getPaymentName();
                    LogUtil.D(pName + ": " + getBytesLength(pName));
                    // Names wider than 16 bytes (counted by getBytesLength, four leading spaces
                    // included) go on a line of their own, followed by a line holding only the
                    // count and amount. Shorter names share one line with them.
                    if (getBytesLength(pName) > 16) {
                        PrintData data1 = new PrintData();
                        data1.setPrintData(pName + "\n");
                        data1.setCommand(false);
                        printDataList.add(data1);

                        PrintData paymentData = new PrintData();
                        paymentData.setPrintData(ContextUtil.mergeString(ContextUtil.mergeString("", entry.getValue().getSaleNum() + " ", wordWidth),
                                ContextUtil.toTwoFloat(entry.getValue().getPaymentMoney() + ""), width) + "\n");
                        paymentData.setCommand(false);
                        printDataList.add(paymentData);
                    } else {
                        PrintData paymentData = new PrintData();
                        paymentData.setPrintData(ContextUtil.mergeString(ContextUtil.mergeString(pName, entry.getValue().getSaleNum() + " ", wordWidth),
                                ContextUtil.toTwoFloat(entry.getValue().getPaymentMoney() + ""), width) + "\n");
                        paymentData.setCommand(false);
                        printDataList.add(paymentData);
                    }
                }

                // 分界线
                printDecorationLine(printDataList, width);

                //加粗
                PrintData boldCommand7 = new PrintData();
                boldCommand7.setPrintData("ESC E 1");
                boldCommand7.setCommand(true);
                printDataList.add(boldCommand7);

                //合计
                PrintData totalMoneyData = new PrintData();
                // Total received is saleMap "A".second; the label is laid out over a fixed 17
                // characters before the amount is placed against width.
                totalMoneyData.setPrintData(ContextUtil.mergeString(ContextUtil.mergeString("  实收合计：", "", 17), ContextUtil.toTwoFloat("" + saleMap.get("A").second) + "    ", width) + "\n");
                totalMoneyData.setCommand(false);
                printDataList.add(totalMoneyData);

                // 分界线
                printDecorationLine(printDataList, width);

                //打印会员卡充值
                double ccsz = memArray[0];//储值收款
                // Slots read in order: 0 stored-value received, 1 count-card stored value, 2
                // stored-value gift, 4 reversal refund, 5 card return in cash, 6 reversal gift, 7
                // stored-value refund.
                double cksz = memArray[1];//次卡储值
                double ccsr = memArray[2];//储值赠送
                double cksr = memArray[4];//冲正实退
                double zsr = memArray[5];//退卡（现金）
                double cjsz = memArray[6];//冲正赠送
                double cxsr = memArray[7];//储值退款
                //会员充值
                if (ccsz != 0 || cksz != 0 || ccsr != 0) {
                    // The member recharge heading appears only if at least one of the first three
                    // values is nonzero; each following row is printed only when its own value is
                    // nonzero.
                    PrintData memChargeData = new PrintData();
                    String memChargeStr = "";
                    memChargeStr = "会员充值";
                    // 加粗
                    PrintData boldCommand9 = new PrintData();
                    boldCommand9.setPrintData("ESC E 1");
                    boldCommand9.setCommand(true);
                    printDataList.add(boldCommand9);

                    memChargeData.setPrintData(memChargeStr + "\n");
                    memChargeData.setCommand(false);
                    printDataList.add(memChargeData);
                    printDecorationLine(printDataList, width);//打印分界线

                    // 去除加粗
                    PrintData cancelBoldCommand4 = new PrintData();
                    cancelBoldCommand4.setPrintData("ESC E 0");
                    cancelBoldCommand4.setCommand(true);
                    printDataList.add(cancelBoldCommand4);
                }

                if (ccsz != 0) {
                    //储值收款
                    PrintData chuzhiData = new PrintData();
                    // Amounts in these member rows are appended as the raw double text, not
                    // through toTwoFloat, so 100 prints as "100.0".
                    String chuzhiStr = ContextUtil.mergeString(ContextUtil.mergeString("    储值收款", "", 17), ccsz + "    ", width);
                    chuzhiData.setPrintData(chuzhiStr + "\n");
                    chuzhiData.setCommand(false);
                    printDataList.add(chuzhiData);
                }

                if (cksz != 0) {
                    //次卡储值
                    PrintData cikaData = new PrintData();
                    String cikaStr = ContextUtil.mergeString(ContextUtil.mergeString("    次卡储值", "", 17), cksz + "    ", width);
                    cikaData.setPrintData(cikaStr + "\n");
                    cikaData.setCommand(false);
                    printDataList.add(cikaData);
                }
                if (ccsr != 0) {
                    //储值赠送
                    PrintData chuzhiZfData = new PrintData();
                    String chuzhiZfStr = ContextUtil.mergeString(ContextUtil.mergeString("    储值赠送", "", 17), ccsr + "    ", width);
                    chuzhiZfData.setPrintData(chuzhiZfStr + "\n");
                    chuzhiZfData.setCommand(false);
                    printDataList.add(chuzhiZfData);
                }
                // The separator after the recharge rows depends only on ccsz and ccsr, so a lone
                // cksz row is not followed by its own separator.
                if (ccsz != 0 || ccsr != 0)//打印分界线
                    printDecorationLine(printDataList, width);

                if (zsr != 0) {
                    //退卡（现金）
                    PrintData zsrData = new PrintData();
                    String zsrStr = ContextUtil.mergeString(ContextUtil.mergeString("    退卡（现金）", "", 17), zsr + "    ", width);
                    zsrData.setPrintData(zsrStr + "\n");
                    zsrData.setCommand(false);
                    printDataList.add(zsrData);
                }

                if (cksr != 0) {
                    //冲正实退
                    PrintData cksrData = new PrintData();
                    String ckTuiStr = ContextUtil.mergeString(ContextUtil.mergeString("    冲正实退", "", 17), cksr + "    ", width);
                    cksrData.setPrintData(ckTuiStr + "\n");
                    cksrData.setCommand(false);
                    printDataList.add(cksrData);
                }

                if (cjsz != 0) {
                    //冲正赠送
                    PrintData cjszData = new PrintData();
                    String cjszStr = ContextUtil.mergeString(ContextUtil.mergeString("    冲正赠送", "", 17), cjsz + "    ", width);
                    cjszData.setPrintData(cjszStr + "\n");
                    cjszData.setCommand(false);
                    printDataList.add(cjszData);
                }

                if (cxsr != 0) {
                    //储值退款
                    PrintData cxsrData = new PrintData();
                    String cxsrStr = ContextUtil.mergeString(ContextUtil.mergeString("    储值退款", "", 17), cxsr + "    ", width);
                    cxsrData.setPrintData(cxsrStr + "\n");
                    cxsrData.setCommand(false);
                    printDataList.add(cxsrData);
                }

                // One separator closes the refund and reversal group if any of its four rows was
                // printed.
                if (zsr != 0 || cksr != 0 || cjsz != 0 || cxsr != 0)//打印分界线
                    printDecorationLine(printDataList, width);

                // rechargeList must be set before printing; an empty list skips this "payment
                // method received" section, and its amounts are still merged later in printMoney.
                if (rechargeList.size() != 0) {
                    PrintData boldCommandspzfss = new PrintData();
                    boldCommandspzfss.setPrintData("ESC E 1");
                    boldCommandspzfss.setCommand(true);
                    printDataList.add(boldCommandspzfss);

                    PrintData boldzfssys = new PrintData();
                    boldzfssys.setPrintData("支付方式实收" + "\n");
                    boldzfssys.setCommand(false);
                    printDataList.add(boldzfssys);

                    //去除加粗
                    PrintData cancelBoldCommandssys = new PrintData();
                    cancelBoldCommandssys.setPrintData("ESC E 0");
                    cancelBoldCommandssys.setCommand(true);
                    printDataList.add(cancelBoldCommandssys);

                    for (MemRecharge memRecharge : rechargeList) {
                        // Each recharge amount is added into allMoney, so this section's total
                        // covers only recharges. For example, recharges of 50 and 30 print a total
                        // of 80.00, and printMoney later adds saleMap "A" on top.
                        allMoney += MathUtils.refinedCaculationAdd(memRecharge.getAmount_received());
                        // Looks up the payment record by id for every recharge; the name is
                        // printed with a single leading space.
                        Payment payment = CashierFunc.newInstance().getPaymentById(memRecharge.getPaymentId());
                        String apMame = " " + payment.getPayment_name();
                        LogUtil.D(apMame + ": " + memRecharge.getAmount_received());
                        if (getBytesLength(apMame) > 16) {
                            PrintData data1 = new PrintData();
                            data1.setPrintData(apMame + "\n");
                            data1.setCommand(false);
                            printDataList.add(data1);

                            PrintData paymentData = new PrintData();
                            paymentData.setPrintData(ContextUtil.mergeString(ContextUtil.mergeString("", "", wordWidth),
                                    ContextUtil.toTwoFloat(memRecharge.getAmount_received() + ""), width) + "\n");
                            paymentData.setCommand(false);
                            printDataList.add(paymentData);
                        } else {
                            PrintData paymentData = new PrintData();
                            paymentData.setPrintData(ContextUtil.mergeString(ContextUtil.mergeString(apMame, "", wordWidth),
                                    ContextUtil.toTwoFloat(memRecharge.getAmount_received() + ""), width) + "\n");
                            paymentData.setCommand(false);
                            printDataList.add(paymentData);
                        }
                    }

                    // The total line is skipped when the recharges add up to zero, but the closing
                    // separator is always printed.
                    if (allMoney != 0) {
                        PrintData data4 = new PrintData();
                        String hejiStr = ContextUtil.mergeString(ContextUtil.mergeString("合计", "", wordWidth), ContextUtil.toTwoFloat(allMoney + ""), width);
                        data4.setPrintData(hejiStr + "\n");
                        data4.setCommand(false);
                        printDataList.add(data4);
                    }
                    printDecorationLine(printDataList, width);
                }


                PrintData ftbbData = new PrintData();
                ftbbData.setPrintData("ESC E 1");
                ftbbData.setCommand(true);
                printDataList.add(ftbbData);

                //班次交款(含备用金)
                PrintData printData1 = new PrintData();
                // Heading for the handover by payment method, which includes the reserve fund in
                // the cash row.
                String str1 = ContextUtil.mergeString("班次交款(含备用金)", "", width);
                printData1.setPrintData(str1 + "\n");
                printData1.setCommand(false);
                printDataList.add(printData1);

                //去除加粗
                PrintData cancelBoldCommand3 = new PrintData();
                cancelBoldCommand3.setPrintData("ESC E 0");
                cancelBoldCommand3.setCommand(true);
                printDataList.add(cancelBoldCommand3);

                // 分界线
                printDecorationLine(printDataList, width);

                // Must run after the recharge loop above, because it adds saleMap "A" to whatever
                // allMoney already holds.
                printMoney(printDataList, width, wordWidth);

                PrintData ssqkData2 = new PrintData();
                ssqkData2.setPrintData("ESC E 1");
                ssqkData2.setCommand(true);
                printDataList.add(ssqkData2);

                PrintData ssqkData3 = new PrintData();
                ssqkData3.setPrintData(ContextUtil.mergeString("综合分析", "", width) + "\n");
                ssqkData3.setCommand(false);
                printDataList.add(ssqkData3);

                //去除加粗
                PrintData cancelBoldCommand7 = new PrintData();
                cancelBoldCommand7.setPrintData("ESC E 0");
                cancelBoldCommand7.setCommand(true);
                printDataList.add(cancelBoldCommand7);

                //分界线
                printDecorationLine(printDataList, width);

                PrintData scdsData = new PrintData();
                // Order count is saleMap "S".first followed by the "笔" (orders) unit.
                scdsData.setPrintData(ContextUtil.mergeString(ContextUtil.mergeString("    销售单数", "", 17), saleMap.get("S").first + "笔" + "    ", width) + "\n");
                scdsData.setCommand(false);
                printDataList.add(scdsData);
                // With zero orders the average is printed as the fixed text "0.0", which also
                // avoids dividing by zero.
                if (saleMap.get("S").first == 0) {
                    PrintData pingJunKeDan = new PrintData();
                    pingJunKeDan.setPrintData(ContextUtil.mergeString(ContextUtil.mergeString("    平均客单", "", 17), "0.0    ", width) + "\n");
                    pingJunKeDan.setCommand(false);
                    printDataList.add(pingJunKeDan);
                } else {
                    // Average ticket is total received divided by order count, rounded half up to
                    // two places. For example, 250.00 over 3 orders gives 83.333…, which prints as
                    // 83.33.
                    double ke_dan = new BigDecimal(saleMap.get("A").second / saleMap.get("S").first).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    PrintData pingJunKeDan = new PrintData();
                    pingJunKeDan.setPrintData(ContextUtil.mergeString(ContextUtil.mergeString("    平均客单", "", 17), ContextUtil.toTwoFloat(ke_dan + "") + "    ", width) + "\n");
                    pingJunKeDan.setCommand(false);
                    printDataList.add(pingJunKeDan);

                }
                printDecorationLine(printDataList, width);
            }

            //打印收款员交款列表
            String zffs = MyResManager.getInstance().payList;
            // payList is a JSON array string of objects with "payment" and "content" fields. This
            // section prints whenever it is non-null, even in hide mode.
            if (zffs != null) {
                PrintData boldCommQFss = new PrintData();
                boldCommQFss.setPrintData("ESC E 1");
                boldCommQFss.setCommand(true);
                printDataList.add(boldCommQFss);

                PrintData boldZffsqf = new PrintData();
                boldZffsqf.setPrintData(ContextUtil.mergeString("收款员交款", "", width) + "\n");
                boldZffsqf.setCommand(false);
                printDataList.add(boldZffsqf);

                //去除加粗
                PrintData cancelBoldCommandqf = new PrintData();
                cancelBoldCommandqf.setPrintData("ESC E 0");
                cancelBoldCommandqf.setCommand(true);
                printDataList.add(cancelBoldCommandqf);

                printDecorationLine(printDataList, width);

                // A parse error here reaches the outer catch, so the whole report returns null and
                // payList is left as it was.
                JSONArray jsonArray = new JSONArray(zffs);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    // In hide mode names get no leading space; the 16-byte wrap rule then applies
                    // as in the payment rows.
                    String apMame = (isHideShiShou() ? "" : " ") + jsonObj.getString("payment");
                    LogUtil.D(apMame + ": " + getBytesLength(apMame));
                    if (getBytesLength(apMame) > 16) {
                        PrintData data1 = new PrintData();
                        data1.setPrintData(apMame + "\n");
                        data1.setCommand(false);
                        printDataList.add(data1);

                        PrintData data2 = new PrintData();
                        String content = "";
                        data2.setPrintData(ContextUtil.mergeString(ContextUtil.mergeString("", "", wordWidth),
                                ContextUtil.toTwoFloat(content + jsonObj.getString("content")), width) + "\n");
                        data2.setCommand(false);
                        printDataList.add(data2);
                    } else {
                        PrintData data2 = new PrintData();
                        String content = "";
                        data2.setPrintData(ContextUtil.mergeString(ContextUtil.mergeString(apMame, "", wordWidth),
                                ContextUtil.toTwoFloat(content + jsonObj.getString("content")), width) + "\n");
                        data2.setCommand(false);
                        printDataList.add(data2);
                    }

                }
                printDecorationLine(printDataList, width);
                // Cleared after printing so the same cashier payment list is not printed on the
                // next report.
                MyResManager.getInstance().payList = null;
            }
            // Points and delivery figures are printed only when hideShiShou is false, like the
            // sales sections.
            if (!isHideShiShou()) {
                //打印积分相关
                printIntegral(printDataList, width, wordWidth);
                // Each platform adds three lines (trade count, trade amount, amount received),
                // joined with fixed spaces and not aligned to width.
                if (outSaleInfos != null) {
                    //打印外卖平台信息
                    for (OutSaleInfo outSaleInfo : outSaleInfos) {
                        PrintData platNumData = new PrintData();
                        platNumData.setPrintData("    " + outSaleInfo.getTakeOutName() + "交易数" + "   " + outSaleInfo.getPlatNum() + "\n");
                        platNumData.setCommand(false);
                        printDataList.add(platNumData);

                        PrintData platTotalAmtData = new PrintData();
                        platTotalAmtData.setPrintData("    " + outSaleInfo.getTakeOutName() + "交易额" + "   " + outSaleInfo.getPlatTotalAmt() + "\n");
                        platTotalAmtData.setCommand(false);
                        printDataList.add(platTotalAmtData);

                        PrintData platIncomeData = new PrintData();
                        platIncomeData.setPrintData("    " + outSaleInfo.getTakeOutName() + "实收额" + "   " + outSaleInfo.getPlatIncome() + "\n");
                        platIncomeData.setCommand(false);
                        printDataList.add(platIncomeData);

                    }
                }

            }
            // 打印剩下的空格
            for (int i = 0; i < mcd.getEnd_height(); i++) {
                // Adds mcd.getEnd_height() blank lines at the end; zero or a negative value adds
                // none.
                PrintData enterData = new PrintData();
                enterData.setPrintData("\n");
                enterData.setCommand(false);
                printDataList.add(enterData);
            }

            return printDataList;
        } catch (Exception e) {
            LogUtil.w("report bill error", e);
            return null;
        }
    }

    /**
     * 打印交款情况
     */
    private void printMoney(List<PrintData> printDataList, int width, int wordWidth) {
        // Merges order payments from pMap and member recharges into one row per payment code, adds
        // the reserve fund to the "CSH" row if present, prints the rows, then prints a total of
        // allMoney plus saleMap "A".
        Map<String, ReportMoneyBean> map = new HashMap<>();
        //订单
        for (Map.Entry<String, PaymentConditions> entry : pMap.entrySet()) {
            // When two entries share a payment code their amounts are summed with
            // refinedCaculationAdd, and the name of the first one seen is kept.
            String paymentCode = entry.getValue().getPaymentCode();
            if (map.containsKey(paymentCode)) {
                ReportMoneyBean bean = map.get(paymentCode);
                double amount_received = MathUtils.refinedCaculationAdd(bean.getAmount_receive(), entry.getValue().getPaymentMoney());
                bean.setAmount_receive(amount_received);
            } else {
                ReportMoneyBean bean = new ReportMoneyBean();
                bean.setPaymentName(entry.getValue().getPaymentName());
                bean.setAmount_receive(entry.getValue().getPaymentMoney());
                map.put(paymentCode, bean);
            }
        }

        //会员充值
        for (MemRecharge recharge : rechargeList) {
            // Recharges are looked up by payment id and merged under the same codes, so a method
            // used for both orders and recharges prints once.
            Payment payment = CashierFunc.newInstance().getPaymentById(recharge.getPaymentId());
            String paymentCode = payment.getPayment_code();
            if (map.containsKey(paymentCode)) {
                ReportMoneyBean bean = map.get(paymentCode);
                double aa = MathUtils.refinedCaculationAdd(bean.getAmount_receive(), recharge.getAmount_received());
                bean.setAmount_receive(aa);
            } else {
                ReportMoneyBean bean = new ReportMoneyBean();
                bean.setPaymentName(payment.getPayment_name());
                bean.setAmount_receive(recharge.getAmount_received());
                map.put(paymentCode, bean);
            }
        }

        //备用金
        if (map.containsKey("CSH")) {
            // The reserve fund is added only when a "CSH" row exists; with no such row it is not
            // shown in this section at all.
            ReportMoneyBean tempDto = map.get("CSH");
            // restMoney must be numeric text; a value Double.valueOf cannot parse throws, and
            // generatePrintData then returns null.
            tempDto.setAmount_receive(MathUtils.refinedCaculationAdd(tempDto.getAmount_receive(), Double.valueOf(restMoney).doubleValue()));
        }

        // HashMap iteration order is unspecified, so the order of these rows is not fixed between
        // prints.
        for (Map.Entry<String, ReportMoneyBean> entry : map.entrySet()) {
            String pName = " " + entry.getValue().getPaymentName();
            LogUtil.D(pName + ": " + getBytesLength(pName));
            if (getBytesLength(pName) > 16) {
                PrintData data1 = new PrintData();
                data1.setPrintData(pName + "\n");
                data1.setCommand(false);
                printDataList.add(data1);

                PrintData paymentData = new PrintData();
                paymentData.setPrintData(ContextUtil.mergeString(ContextUtil.mergeString("", "", wordWidth),
                        ContextUtil.toTwoFloat("" + entry.getValue().getAmount_receive()), width) + "\n");
                paymentData.setCommand(false);
                printDataList.add(paymentData);
            } else {
                PrintData paymentData = new PrintData();
                paymentData.setPrintData(ContextUtil.mergeString(ContextUtil.mergeString(pName, "", wordWidth),
                        ContextUtil.toTwoFloat("" + entry.getValue().getAmount_receive()), width) + "\n");
                paymentData.setCommand(false);
                printDataList.add(paymentData);
            }
        }

        // The total is allMoney, which already holds the recharge sum, plus saleMap "A"; the
        // reserve fund added to the cash row is not part of it. With recharges of 80 and A of 200,
        // it prints 280.00.
        allMoney += saleMap.get("A").second;
        // No total line is printed when the sum is exactly zero; the separator below is always
        // printed.
        if (allMoney != 0) {
            PrintData data4 = new PrintData();
            String hejiStr = ContextUtil.mergeString(ContextUtil.mergeString("合计", "", wordWidth), ContextUtil.toTwoFloat("" + allMoney), width);
            data4.setPrintData(hejiStr + "\n");
            data4.setCommand(false);
            printDataList.add(data4);
        }

        printDecorationLine(printDataList, width);

    }

    /**
     * 打印交班积分
     */
    private void printIntegral(List<PrintData> printDataList, int width, int wordWidth) {
        // Queries the points report for the shift's time range and prints one row per nonzero
        // figure, with a total. Any failure is caught here, so it only leaves out this section.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA);
        Map<String, String> paramMap = new HashMap<>();
        // Both ends of the range use the same pattern and locale as the shift times printed in the
        // header.
        paramMap.put("startDate", f.format(onDutyTime));
        paramMap.put("endDate", f.format(offDutyTime));
        // Requests page 1 with up to 8000 rows; only the footer totals are read from the reply.
        paramMap.put("page", String.valueOf(1));
        paramMap.put("rows", String.valueOf(8000));

        paramMap.put("tenantId", AppBaseData.getInstance().getTenantId());
        paramMap.put("branchId", AppBaseData.getInstance().getBranchId());
        try {
            // The report is fetched synchronously inside the print-data build, so this method
            // waits for the reply.
            String result = PosApi.reportIntegral(paramMap);

            LogUtil.I("交班积分打印 : " + result);
            JSONObject jsonObject = new JSONObject(result);
            // If the reply says it failed, nothing is printed, not even the heading.
            boolean isSuccess = jsonObject.getBoolean("isSuccess");
            if (isSuccess) {
                JSONObject data = jsonObject.getJSONObject("data");
                JSONArray footer = data.getJSONArray("footer");
                // Only the first footer entry is read; a missing field makes getDouble throw and
                // the section is skipped.
                JSONObject jsonObject1 = footer.getJSONObject(0);
                double bookType7 = jsonObject1.getDouble("bookType7");//回退
                double bookType6 = jsonObject1.getDouble("bookType6");//冲正
                double bookType5 = jsonObject1.getDouble("bookType5");//退卡
                double bookType4 = jsonObject1.getDouble("bookType4");//退货
                double bookType3 = jsonObject1.getDouble("bookType3");//赠送
                double bookType2 = jsonObject1.getDouble("bookType2");//积分支付
                double bookType1 = jsonObject1.getDouble("bookType1");//消费
                double bookTypeTotal = jsonObject1.getDouble("bookTypeTotal");

                PrintData boldCommand8 = new PrintData();
                boldCommand8.setPrintData("ESC E 1");
                boldCommand8.setCommand(true);
                printDataList.add(boldCommand8);

                PrintData boldzfssys = new PrintData();
                boldzfssys.setPrintData(ContextUtil.mergeString("积分交班", "", width) + "\n");
                boldzfssys.setCommand(false);
                printDataList.add(boldzfssys);

                //去除加粗
                PrintData cancelBoldCommandssys = new PrintData();
                cancelBoldCommandssys.setPrintData("ESC E 0");
                cancelBoldCommandssys.setCommand(true);
                printDataList.add(cancelBoldCommandssys);

                printDecorationLine(printDataList, width);
                // Each figure gets a row only when nonzero, so a shift with no points activity
                // prints just the heading and two separators.
                if (bookType1 != 0) {
                    PrintData data4 = new PrintData();
                    String hejiStr = ContextUtil.mergeString(ContextUtil.mergeString(" 消费", "", wordWidth), ContextUtil.toTwoFloat("" + bookType1), width);
                    data4.setPrintData(hejiStr + "\n");
                    data4.setCommand(false);
                    printDataList.add(data4);
                }

                if (bookType2 != 0) {
                    PrintData data4 = new PrintData();
                    String hejiStr = ContextUtil.mergeString(ContextUtil.mergeString(" 积分支付", "", wordWidth), ContextUtil.toTwoFloat("" + bookType2), width);
                    data4.setPrintData(hejiStr + "\n");
                    data4.setCommand(false);
                    printDataList.add(data4);
                }

                if (bookType3 != 0) {
                    PrintData data4 = new PrintData();
                    String hejiStr = ContextUtil.mergeString(ContextUtil.mergeString(" 赠送积分", "", wordWidth), ContextUtil.toTwoFloat("" + bookType3), width);
                    data4.setPrintData(hejiStr + "\n");
                    data4.setCommand(false);
                    printDataList.add(data4);
                }

                if (bookType4 != 0) {
                    PrintData data4 = new PrintData();
                    String hejiStr = ContextUtil.mergeString(ContextUtil.mergeString(" 退货", "", wordWidth), ContextUtil.toTwoFloat("" + bookType4), width);
                    data4.setPrintData(hejiStr + "\n");
                    data4.setCommand(false);
                    printDataList.add(data4);
                }

                if (bookType5 != 0) {
                    PrintData data4 = new PrintData();
                    String hejiStr = ContextUtil.mergeString(ContextUtil.mergeString(" 退卡", "", wordWidth), ContextUtil.toTwoFloat("" + bookType5), width);
                    data4.setPrintData(hejiStr + "\n");
                    data4.setCommand(false);
                    printDataList.add(data4);
                }

                if (bookType6 != 0) {
                    PrintData data4 = new PrintData();
                    String hejiStr = ContextUtil.mergeString(ContextUtil.mergeString(" 冲正", "", wordWidth), ContextUtil.toTwoFloat("" + bookType6), width);
                    data4.setPrintData(hejiStr + "\n");
                    data4.setCommand(false);
                    printDataList.add(data4);
                }

                if (bookType7 != 0) {
                    PrintData data4 = new PrintData();
                    String hejiStr = ContextUtil.mergeString(ContextUtil.mergeString(" 积分回退", "", wordWidth), ContextUtil.toTwoFloat("" + bookType7), width);
                    data4.setPrintData(hejiStr + "\n");
                    data4.setCommand(false);
                    printDataList.add(data4);
                }

                // Total comes from bookTypeTotal in the reply, not from summing the rows above.
                if (bookTypeTotal != 0) {
                    PrintData data4 = new PrintData();
                    String hejiStr = ContextUtil.mergeString(ContextUtil.mergeString(" 合计", "", wordWidth), ContextUtil.toTwoFloat("" + bookTypeTotal), width);
                    data4.setPrintData(hejiStr + "\n");
                    data4.setCommand(false);
                    printDataList.add(data4);
                }

                printDecorationLine(printDataList, width);
            }
        } catch (Exception e) {
            // Errors are logged and not rethrown, so generatePrintData goes on to the delivery
            // lines and trailing blank lines.
            e.printStackTrace();
            LogUtil.w("交班积分打印", e);
        }

    }
}
