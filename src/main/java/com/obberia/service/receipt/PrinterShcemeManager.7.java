package com.obberia.service.receipt;
import android.database.sqlite.SQLiteException;
import android.util.Pair;
import com.obberia.bean.PaymentConditions;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.BillScheme;
import com.obberia.db.entity.DailyReportDataBean;
import com.obberia.db.entity.DeleteErrorData;
import com.obberia.db.entity.MenuCheckingData;
import com.obberia.db.entity.Printer;
import com.obberia.db.entity.PrinterScheme;
import com.obberia.db.entity.User;
import com.obberia.db.entity.UserLog;
import com.obberia.db.entity.hsj.Cashdztbl;
import com.obberia.db.entity.hsj.Cashdztbloth;
import com.obberia.db.entity.hsj.Cashercheck;
import com.obberia.global.MyResManager;
import com.obberia.interface_hardware.IPrinter;
import com.obberia.library.helper.LogUtil;
import com.obberia.service.payment.PosPayment;
import com.obberia.service.receipt.beans.PrintSchemeData;
import com.obberia.service.reports.ReportUtil;
import com.obberia.service.tradeflow.UploadUtil;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述:打印机数据的拼装管理类
 */
public class PrinterShcemeManager {

    /**
     * This is the shared instance used by dayReportHuiBill and shiftChange. dayReportBill,
     * dailyReportBill and saveCashierBill call CashierFunc.newInstance() themselves.
     */
    private final CashierFunc cashierFunc = CashierFunc.newInstance();

    /**
     * 打印收银员的交班小票
     *
     * @param lastLog 最新的收银员交班数据
     */
    public List<PrintSchemeData> printEmpReportBill(UserLog lastLog) {
        List<PrintSchemeData> datas = new ArrayList<>();
        long start = lastLog.getTime_stamp();
        long end = lastLog.getExit_time();
        // An exit time of 0 means the shift is still open, so the report runs up to the current
        // SNTP-synchronised time.
        if (end == 0) {
            end = SntpTimeManager.getInstance().getSystemTime();
        }
        List<PrintSchemeData> printed = printJiaoBan(true, lastLog, start, end, false);
        datas.addAll(printed);
        return datas;

    }

    /**
     * 日汇总小票（统计汇总小票）
     *
     * @param start   开始时间
     * @param end     结束时间
     * @param logList 交班数据
     */
    public List<PrintSchemeData> dayReportHuiBill(long start, long end, List<UserLog> logList) {
        List<PrintSchemeData> datas = new ArrayList<>();
        List<PrinterScheme> printSchemes = cashierFunc.getCheckBillScheme();
        // With no check-bill scheme configured, the fallback is printer scheme type 3 with a null
        // code.
        if (printSchemes.isEmpty()) {   // 如果没有打印机方案，就取默认打印机
            Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> iPrinterBytePair = createPrinterByScheme(3, null);
            // A scheme whose printer could not be created is skipped without logging.
            if (iPrinterBytePair.first.first != null) {
                DayReportBill dayReportBill = new DayReportBill(start, end, logList);
                // pageType is set before generatePrintData so the data can be generated for this
                // printer's page type.
                dayReportBill.pageType = iPrinterBytePair.first.second;
                List printData = dayReportBill.generatePrintData();
                if (printData != null) {
                    PrintSchemeData schemeData = new PrintSchemeData(0);
                    schemeData.setBill(dayReportBill);
                    schemeData.setIPrinterBytePair(iPrinterBytePair.first);
                    // Each PrintSchemeData receives its own copy of the generated list.
                    schemeData.setPrintDataList(new ArrayList<>(printData));
                    schemeData.setPrinter(iPrinterBytePair.second);
                    datas.add(schemeData);
                } else {
                    LogUtil.E("账单为空");
                }
            }
        } else {
            for (PrinterScheme scheme : printSchemes) {
                int typeId = scheme.getPrint_type();
                String code = scheme.getPrint_code();
                Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> iPrinterBytePair = createPrinterByScheme(typeId, code);
                if (iPrinterBytePair.first.first != null) {
                    // A separate bill is built per scheme because each printer can have a
                    // different page type.
                    DayReportBill dayReportBill = new DayReportBill(start, end, logList);
                    dayReportBill.pageType = iPrinterBytePair.first.second;
                    List printData = dayReportBill.generatePrintData();
                    if (printData != null) {
                        PrintSchemeData schemeData = new PrintSchemeData(0);
                        schemeData.setBill(dayReportBill);
                        schemeData.setIPrinterBytePair(iPrinterBytePair.first);
                        schemeData.setPrintDataList(new ArrayList<>(printData));
                        schemeData.setPrinter(iPrinterBytePair.second);
                        datas.add(schemeData);
                    } else {
                        LogUtil.E("账单为空");
                    }
                }
            }
        }
        return datas;
    }

    /**
     * 打印统计汇总小票
     *
     * @param start   开始时间
     * @param end     结束时间
     * @param logList 交班数据
     */
    public List<PrintSchemeData> dayReportBill(long start, long end, List<UserLog> logList) {
        List<PrintSchemeData> list = new ArrayList<>();
        // This is the total of rest_money over all handover logs, turned into text by string
        // concatenation. For example, 100.5 and 20 give "120.5", and an empty logList gives "0.0".
        double totalMoney = 0;
        for (UserLog log : logList) {
            totalMoney += log.getRest_money();
        }
        String phoneInventory = totalMoney + "";
        // 交班时间内的销售报表
        Map<String, Pair<Integer, Double>> cashierGoodsSaleInfo = ReportUtil.statisticSale(start, end);
        // 会员实际充值金额和赠送金额
        double[] namePrice = ReportUtil.statisticMemberStoreJiaoBan(start, end);
        // 支付统计报表
        Map<String, PaymentConditions> payMap = ReportUtil.statisticPaymentSale(start, end);
        // The statistics above are computed even when this returns no scheme and the method
        // returns an empty list.
        List<BillScheme> billSchemeList = CashierFunc.newInstance().readScheme("exchang_check", false);

        if (billSchemeList == null || billSchemeList.isEmpty()) {
            return list;
        }
        //换班小票打印
        CashierFunc.newInstance().getNormalCustomBillPrint("exchang_check");
        MenuCheckingData menuCheckingData = BaseUtil.getBillParams().getCd();
        // Only the first exchange-check scheme is used, whatever the number configured.
        BillScheme billSchemePosPrint = billSchemeList.get(0);
        int type_id = billSchemePosPrint.getType_id();
        String printerId = billSchemePosPrint.getPrinter_id();

        Pair<Pair<IPrinter, Byte>, Pair<Printer, com.obberia.bean.Printer>> printerPair = createPrinterByScheme(type_id, printerId);
        if (printerPair.first != null) {
            ReportBill exchangeBill = new ReportBill(start, end, phoneInventory, menuCheckingData);
            exchangeBill.setBillName("日班次汇总");
            exchangeBill.setMemArray(namePrice);
            exchangeBill.setpMap(payMap);
            exchangeBill.setSaleMap(cashierGoodsSaleInfo);
            exchangeBill.setDayReport(true);
            exchangeBill.setRechargeList(ReportUtil.statisticMemberPaymentList(start, end));
            exchangeBill.pageType = printerPair.first.second;
            List exchangePrintObjects = exchangeBill.generatePrintData();
            // One entry is added per configured copy, all sharing the same bill object with
            // separate list copies. For example, print_num 2 yields two entries, and 0 or less
            // yields none.
            for (int i = 0; i < billSchemePosPrint.getPrint_num(); i++) {
                if (exchangePrintObjects != null) {
                    PrintSchemeData data = new PrintSchemeData(0);
                    data.setBill(exchangeBill);
                    data.setIPrinterBytePair(printerPair.first);
                    data.setPrintDataList(new ArrayList<>(exchangePrintObjects));
                    data.setPrinter(printerPair.second.second);
                    list.add(data);
                } else {
                    LogUtil.E("账单为空");
                }
            }
        }
        return list;
    }

    /**
     * 打印结账清单
     */
    public List<PrintSchemeData> dailyReportBill(long start, long end, List<DailyReportDataBean> reportData) {
        List<PrintSchemeData> list = new ArrayList<>();

        // Only the first settlement scheme is used.
        List<BillScheme> billSchemeList = CashierFunc.newInstance().readScheme("settlement", false);

        if (billSchemeList == null || billSchemeList.isEmpty()) {
            return list;
        }
        BillScheme billSchemePosPrint = billSchemeList.get(0);
        int type_id = billSchemePosPrint.getType_id();
        String printerId = billSchemePosPrint.getPrinter_id();

        Pair<Pair<IPrinter, Byte>, Pair<Printer, com.obberia.bean.Printer>> printerPair = createPrinterByScheme(type_id, printerId);
        if (printerPair.first.first != null) {
            DailyReportBill reportBill = new DailyReportBill(reportData, start, end);
            // The bottom blank lines come from the database printer record, while the bean printer
            // goes on the print data below.
            reportBill.setBottomLine(printerPair.second.first.getBottom_blank_line());
            reportBill.pageType = printerPair.first.second;
            PrintSchemeData data = new PrintSchemeData(0);
            data.setBill(reportBill);
            data.setIPrinterBytePair(printerPair.first);
            data.setPrintDataList(reportBill.generatePrintData());
            data.setPrinter(printerPair.second.second);
            list.add(data);
        }

        return list;
    }

    /**
     * 换班打印
     *
     * @param exitTime 交班时间
     */
    public List<PrintSchemeData> shiftChange(long exitTime) {
        List<PrintSchemeData> datas = new ArrayList<>();
        UserLog lastLog = cashierFunc.getLastUserLog();
        lastLog.setUseRate(FlavorUtil.isHSJ());
        // The start time is read before the exit time is written to the database.
        long start = lastLog.getTime_stamp();
        try {
            // When a cashier-entered pay list exists, it is stored together with the exit time.
            if (MyResManager.getInstance().payList != null) {
                cashierFunc.updateExitTime(lastLog, exitTime, MyResManager.getInstance().payList);
            } else {
                cashierFunc.updateExitTime(lastLog, exitTime);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        List<PrintSchemeData> printed = printJiaoBan(false, lastLog, start, exitTime, true);
        datas.addAll(printed);
        return datas;
    }

    /**
     * @param namePrice 会员实际充值金额和赠送金额
     * @param logStart  交班开始时间(登录时间)
     * @param logEnd    交班结束时间(当前时间)
     */
    private void saveCashierBill(double[] namePrice, UserLog lastLog, long logStart, long logEnd,
                                 Map<String, Pair<Integer, Double>> cashierGoodsSaleInfo,
                                 Map<String, PaymentConditions> payMap) {
        CashierFunc cashierFunc = CashierFunc.newInstance();
        // errList is kept so that exactly these records can be deleted after a successful upload.
        List<DeleteErrorData> errList = cashierFunc.selectByTime(logStart, logEnd);
        // 获得异常单数的总金额
        double delErrorSum = 0;
        for (DeleteErrorData deleteErrorData : errList) {
            delErrorSum += deleteErrorData.getReceived_amount();
        }
        // 获得收银员信息
        User user = cashierFunc.getUserInfo(lastLog.getUser_code());
        // An unknown user code ends the method with nothing uploaded or saved.
        if (user == null) {
            LogUtil.E("未查到对应员工");
            return;
        }
        String cshcode = user.getUser_code();
        String cshname = user.getUser_name();
        int cshid = user.getUser_id();
        // 销售
        Pair<Integer, Double> saleMap = cashierGoodsSaleInfo.get("C");
        // 退货
        Pair<Integer, Double> returnMap = cashierGoodsSaleInfo.get("R");
        // 折让
        Pair<Integer, Double> discountMap = cashierGoodsSaleInfo.get("F");
        // 现金
        PaymentConditions paymentCash;
        // A payment type absent from payMap is replaced by an empty PaymentConditions. This lets
        // the getters below read defaults instead of dereferencing null.
        if (payMap.get(PosPayment.getPayCsh()) == null) {
            paymentCash = new PaymentConditions();
        } else {
            paymentCash = payMap.get(PosPayment.getPayCsh());
        }
        // 银行卡
        PaymentConditions paymentCrd;
        if (payMap.get(PosPayment.getPayCrd()) == null) {
            paymentCrd = new PaymentConditions();
        } else {
            paymentCrd = payMap.get(PosPayment.getPayCrd());
        }
        // 会员储值卡
        PaymentConditions paymentIC;
        if (payMap.get(PosPayment.getPayHyqb()) == null) {
            paymentIC = new PaymentConditions();
        } else {
            paymentIC = payMap.get(PosPayment.getPayHyqb());
        }
        // 会员积分
        PaymentConditions paymentScore;
        if (payMap.get(PosPayment.getPayJf()) == null) {
            paymentScore = new PaymentConditions();
        } else {
            paymentScore = payMap.get(PosPayment.getPayJf());
        }
        PaymentConditions paymentOver = payMap.get("09");
        // Both formatters are local because SimpleDateFormat is not thread-safe. Locale.CHINA
        // keeps the digit and date output fixed regardless of device locale.
        SimpleDateFormat YMD = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        SimpleDateFormat standard = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // 交班开始时间
        String begindate = standard.format(logStart);
        // 交班结束时间
        String enddate = standard.format(logEnd);

        Cashdztbl cashdztbl = new Cashdztbl();
        cashdztbl.setIsupload(0);                                  // 上报状态
        cashdztbl.setCshid(cshid);                                  // 收银员id
        cashdztbl.setCshcode(cshcode);                              // 收银员代码
        cashdztbl.setCshname(cshname);                              // 收银员名称
        cashdztbl.setBegindate(begindate);                          // 交班开始时间
        cashdztbl.setEnddate(enddate);                              // 交班结束时间
        cashdztbl.setSalecount(saleMap.first);                    // 销售笔数
        cashdztbl.setSaletotal(saleMap.second);                   // 销售金额
        cashdztbl.setReturncount(returnMap.first);               // 退货笔数
        cashdztbl.setReturntotal(returnMap.second);              // 退货金额
        cashdztbl.setClearcount(0);                                 // 清单笔数
        cashdztbl.setClearcount(0);
        cashdztbl.setDsccount(discountMap.first);                // 折让笔数
        cashdztbl.setDsctotal(discountMap.second);               // 折让金额
        cashdztbl.setLinecount(errList.size());                  // 异常单数
        cashdztbl.setLinetotal(delErrorSum);                     // 异常单总金额
        cashdztbl.setA01(namePrice[0]);                              // 会员充值
        cashdztbl.setA02(namePrice[0]);                               // 会员充值
        cashdztbl.setOtherin(0.0);                                     // 其他入账
        cashdztbl.setB01(0.0);
        cashdztbl.setB02(0.0);
        cashdztbl.setOtherout(0.0);                                    // 其他出账
        cashdztbl.setCashamt(paymentCash.getPaymentMoney());        // 现金金额
        cashdztbl.setCnt(paymentCash.getSaleNum());                 // 现金笔数
        cashdztbl.setIcamt(paymentCrd.getPaymentMoney());            // 银行卡金额
        cashdztbl.setIccnt(paymentCrd.getSaleNum());                 // 银行卡笔数
        cashdztbl.setCzkamt(paymentIC.getPaymentMoney());           // 会员储值卡金额
        cashdztbl.setCzkcnt(paymentIC.getSaleNum());                // 会员储值卡笔数
        if (paymentOver != null) {
            cashdztbl.setOvercnt(paymentOver.getSaleNum());
            // The overpayment amount is oldMoney minus paymentMoney. For example, 50 received and
            // 45 applied records 5. Code "09" is not defaulted above, so a missing entry falls
            // back to zero here.
            cashdztbl.setOveramt(paymentOver.getOldMoney() - paymentOver.getPaymentMoney());
        } else {
            cashdztbl.setOvercnt(0);
            cashdztbl.setOveramt(0.0);
        }
        cashdztbl.setScoreamt(paymentScore.getPaymentMoney());      // 会员积分金额
        cashdztbl.setScorecnt(paymentScore.getSaleNum());           // 会员积分笔数
        cashdztbl.setGwqcnt(0);                                      // 购物券笔数
        cashdztbl.setGwqamt(0.0);
        cashdztbl.setOldgwqamt(0.0);
        cashdztbl.setOtheramt(0.0);
        cashdztbl.setOldotheramt(0.0);
        cashdztbl.setOthercnt(0);
        cashdztbl.setGzcnt(0);
        cashdztbl.setGzamt(0.0);
        cashdztbl.setShift("");
        cashdztbl.setReverseFund(0.0);
        // The business date comes from the shift end. A shift running past midnight is dated by
        // the day it ended.
        cashdztbl.setYWDate(YMD.format(logEnd));                  // 交班结束时间 YMD

        List<Cashdztbloth> paymentList = new ArrayList<>();             //支付信息
        List<Cashercheck> submitList = new ArrayList<>();
        // payList is read once and switches between two modes. When it is present, the submit rows
        // come from its JSON entries and payMap adds only the listed codes below. When it is
        // absent, every payMap entry gets a submit row.
        String payList = MyResManager.getInstance().payList;
        if (payList != null) {
            try {
                JSONArray jsonArray = new JSONArray(payList);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Cashercheck cashercheck = new Cashercheck();
                    cashercheck.setCshid(cshid);      //收银员id
                    cashercheck.setCshcode(cshcode);  //收银员代码
                    cashercheck.setCshname(cshname);  //收银员名称
                    cashercheck.setBegindate(begindate);      //开始时间
                    cashercheck.setEnddate(enddate);          //结束时间
                    cashercheck.setYwdate(YMD.format(logEnd));              //业务时间 YMD
                    cashercheck.setIsupload(0);      //是否上报
                    // pId and content arrive as strings and are parsed here. A non-numeric value
                    // throws NumberFormatException, which the JSONException catch below does not
                    // handle.
                    cashercheck.setPayid(Integer.parseInt(jsonObject.getString("pId"))); //支付方式id
                    cashercheck.setPaycode(jsonObject.getString("pCode")); //支付代码
                    cashercheck.setAmount(Double.parseDouble(jsonObject.getString("content")));    //金额
                    submitList.add(cashercheck);
                }
            } catch (JSONException e) {
                LogUtil.E("json error：" + e.getMessage());
            }
        }

        for (Map.Entry<String, PaymentConditions> per : payMap.entrySet()) {
            String payCode = per.getKey();
            PaymentConditions payInfo = per.getValue();
            if (payList == null) {
                Cashercheck cashercheck = new Cashercheck();
                cashercheck.setCshid(cshid);      //收银员id
                cashercheck.setCshcode(cshcode);  //收银员代码
                cashercheck.setCshname(cshname);  //收银员名称
                cashercheck.setBegindate(begindate);      //开始时间
                cashercheck.setEnddate(enddate);          //结束时间
                cashercheck.setYwdate(YMD.format(logEnd));              //业务时间 YMD
                cashercheck.setIsupload(0);      //是否上报
                cashercheck.setPayid(payInfo.getId()); //支付方式id
                cashercheck.setPaycode(payInfo.getPaymentCode()); //支付代码
                cashercheck.setAmount(payInfo.getPaymentMoney());    //金额
                submitList.add(cashercheck);
                // 支付是否支持找零
                if (PosPayment.isZQ(payCode)) {
                    Cashercheck cashercheckZQ = new Cashercheck();
                    cashercheckZQ.setCshid(cshid);      //收银员id
                    cashercheckZQ.setCshcode(cshcode);  //收银员代码
                    cashercheckZQ.setCshname(cshname);  //收银员名称
                    cashercheckZQ.setBegindate(begindate);      //开始时间
                    cashercheckZQ.setEnddate(enddate);          //结束时间
                    cashercheckZQ.setYwdate(YMD.format(logEnd));              //业务时间 YMD
                    cashercheckZQ.setIsupload(0);      //是否上报
                    cashercheckZQ.setPayid(payInfo.getId()); //支付方式id
                    cashercheckZQ.setPaycode("AA"); //支付代码
                    cashercheckZQ.setAmount(payInfo.getOldMoney() - payInfo.getPaymentMoney());    //找零
                    submitList.add(cashercheckZQ);
                }

            } else {  //否则只上报以下支付方式
                // Only payment codes in this list get submit rows when payList is present. A code
                // outside it still reaches the other-payment record below unless it is cash, card,
                // member wallet or points.
                if ("01".equals(payCode) || "03".equals(payCode) || "0P".equals(payCode) || "05".equals(payCode) ||
                        "06".equals(payCode) || "07".equals(payCode) || "08".equals(payCode) || "10".equals(payCode) ||
                        "0B".equals(payCode) || "0C".equals(payCode) || "0D".equals(payCode) || "0E".equals(payCode) ||
                        "0F".equals(payCode) || "0G".equals(payCode) || "0H".equals(payCode) || "0I".equals(payCode) ||
                        "0J".equals(payCode) || "0L".equals(payCode) || "0N".equals(payCode) || "0K".equals(payCode) ||
                        "0Q".equals(payCode) || "QQ".equals(payCode) || "QN".equals(payCode) || "0R".equals(payCode) ||
                        "0U".equals(payCode) || "0X".equals(payCode) || "X1".equals(payCode) || "X2".equals(payCode) ||
                        "X3".equals(payCode) || "X4".equals(payCode) || "FF".equals(payCode) || "0Y".equals(payCode) ||
                        "09".equals(payCode) || "0M".equals(payCode)) {
                    Cashercheck cashercheck = new Cashercheck();
                    cashercheck.setCshid(cshid);      //收银员id
                    cashercheck.setCshcode(cshcode);  //收银员代码
                    cashercheck.setCshname(cshname);  //收银员名称
                    cashercheck.setBegindate(begindate);      //开始时间
                    cashercheck.setEnddate(enddate);          //结束时间
                    cashercheck.setYwdate(YMD.format(logEnd));              //业务时间 YMD
                    cashercheck.setIsupload(0);      //是否上报
                    cashercheck.setPayid(payInfo.getId()); //支付方式id
                    cashercheck.setPaycode(payInfo.getPaymentCode()); //支付代码
                    cashercheck.setAmount(payInfo.getPaymentMoney());    //金额
                    submitList.add(cashercheck);
                    // 支付是否支持找零
                    if (PosPayment.isZQ(payCode)) {
                        Cashercheck cashercheckZQ = new Cashercheck();
                        cashercheckZQ.setCshid(cshid);      //收银员id
                        cashercheckZQ.setCshcode(cshcode);  //收银员代码
                        cashercheckZQ.setCshname(cshname);  //收银员名称
                        cashercheckZQ.setBegindate(begindate);      //开始时间
                        cashercheckZQ.setEnddate(enddate);          //结束时间
                        cashercheckZQ.setYwdate(YMD.format(logEnd));              //业务时间 YMD
                        cashercheckZQ.setIsupload(0);      //是否上报
                        cashercheckZQ.setPayid(payInfo.getId()); //支付方式id
                        cashercheckZQ.setPaycode("AA"); //支付代码
                        cashercheckZQ.setAmount(payInfo.getOldMoney() - payInfo.getPaymentMoney());    //找零
                        submitList.add(cashercheckZQ);
                    }
                }
            }

            // 现金、银行卡、会员钱包、积分以外的支付方式另行记录
            if (PosPayment.isCash(payCode) || PosPayment.isCrd(payCode) || PosPayment.isHYZF(payCode) || PosPayment.isJF(payCode)) {
                continue;
            }
            LogUtil.D("支付方式：" + payInfo.toString());
            Cashdztbloth anthorPay = new Cashdztbloth();
            anthorPay.setCshid(cshid);      //收银员id
            anthorPay.setCshcode(cshcode);  //收银员代码
            anthorPay.setCshname(cshname);  //收银员名称
            anthorPay.setBegindate(begindate);      //开始时间
            anthorPay.setEnddate(enddate);          //结束时间
            anthorPay.setYwdate(YMD.format(logEnd));              //业务时间 YMD
            anthorPay.setPayid(payInfo.getId());            //支付方式id
            anthorPay.setPaycode(payInfo.getPaymentCode());  //支付代码
            anthorPay.setPaycn(payInfo.getSaleNum());       //支付笔数
            anthorPay.setAmount(payInfo.getPaymentMoney());      //金额
            // The original amount is set to the paid amount as well.
            anthorPay.setOldamount(payInfo.getPaymentMoney());      //原金额
            anthorPay.setIsupload(0);      //是否上报
            paymentList.add(anthorPay);
        }
        try {
            // The upload runs first. If it fails, the shift record, the other-payment rows and the
            // submit rows are all saved locally, each with isupload 0. Only a successful upload
            // deletes the abnormal-order records read at the start. A JSONException from the
            // upload is only logged, so nothing is saved and nothing is deleted.
            if (!UploadUtil.uploadHsjCashbill(cashdztbl, paymentList, submitList)) {  // 上传失败
                // 保存交班数据
                cashierFunc.addCashierbill(cashdztbl);
                // 保存交班支付数据
                if (!paymentList.isEmpty()) {
                    for (Cashdztbloth cashdztbloth : paymentList) {
                        cashierFunc.addCashierPaymentBill(cashdztbloth);
                    }
                }
                // 保存交班提交数据
                if (!submitList.isEmpty()) {
                    for (Cashercheck cashercheck : submitList) {
                        cashierFunc.addCashierSubmitBill(cashercheck);
                    }
                }
            } else {
                cashierFunc.delErrData(errList);
            }
        } catch (JSONException e) {
            LogUtil.E("上传失败：" + e.getMessage());
        }
    }

}
