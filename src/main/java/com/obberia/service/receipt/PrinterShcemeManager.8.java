package com.obberia.service.receipt;
import android.util.Pair;
import com.obberia.bean.PaymentConditions;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.BillScheme;
import com.obberia.db.entity.CustomBillPrint;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.MemRecharge;
import com.obberia.db.entity.MenuCheckingData;
import com.obberia.db.entity.Printer;
import com.obberia.db.entity.PrinterScheme;
import com.obberia.db.entity.UserLog;
import com.obberia.global.MyResManager;
import com.obberia.interface_hardware.IPrinter;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.service.receipt.beans.PrintSchemeData;
import com.obberia.service.reports.ReportUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the print jobs for shift handover, ranking, payment and pending-order bills. Each method
 * has two paths chosen by isOldPrinterScheme(): PrinterScheme rows from cashierFunc, or BillScheme
 * rows read by bill key. Every method returns a list, possibly empty, and never null.
 */
public class PrinterShcemeManager {

    /**
     * Shared by the old-scheme path. The new-scheme path gets a fresh CashierFunc.newInstance()
     * for each read instead.
     */
    private final CashierFunc cashierFunc = CashierFunc.newInstance();//数据库操作单元

    /**
     * Builds the handover jobs. controlDetailsBill only gates the HSJ local bill save, and only
     * the old path reads it. fromCashClose decides whether the detail setting applies.
     */
    private List<PrintSchemeData> printJiaoBan(boolean controlDetailsBill, UserLog userLog, long beginTime, long endTime, boolean fromCashClose) {
        // The old path gathers every statistic up front and prints via PrinterScheme. The new path
        // hands everything to reckExchangeCustom after working out only isHideShiShou and retv.
        if (isOldPrinterScheme()) {
            //构建数据
            List<PrintSchemeData> dataList = new ArrayList<>();
            // Stays false whenever enterReceive is non-zero, whatever the local setting says.
            boolean isHideShiShou = false;
            //系统配置未开启实收录入时，按本地设置决定是否隐藏实收金额
            if (BaseUtil.getSystemConfig().getEnterReceive() == 0) {
                isHideShiShou = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "print_shi_shou", 0) == 1;
            }
            String retv = "" + userLog.getRest_money();// 找零金额
            // The rate flag goes into every statistics call on this path. The new path calls the
            // overloads without it.
            boolean geZhuang = userLog.isUseRate();
            //统计销售信息
            Map<String, Pair<Integer, Double>> map = ReportUtil.statisticSale(beginTime, endTime, geZhuang);
            //会员充值信息
            double[] rechargeAndReturnDetail = ReportUtil.statisticMemberStoreJiaoBan(beginTime, endTime);
            // Indexes up to 7 are read, so the array needs at least 8 entries. Index 3 is not
            // logged.
            LogUtil.D("充值金额：" + rechargeAndReturnDetail[0] + ",次卡充值金额：" + rechargeAndReturnDetail[1] + ",赠送金额：" + rechargeAndReturnDetail[2]
                    + ",冲正金额：" + rechargeAndReturnDetail[4] + ",退卡金额：" + rechargeAndReturnDetail[5] + ",冲正赠送：" + rechargeAndReturnDetail[6]
                    + ",退款金额：" + rechargeAndReturnDetail[7]);
            //收款方式信息
            Map<String, PaymentConditions> pConditionsMap = ReportUtil.statisticPaymentSale(beginTime, endTime, geZhuang);
            List<MemRecharge> memRechargeList = ReportUtil.statisticMemberPaymentList(beginTime, endTime);
            //是否打印交班明细
            boolean intentEnterReceive = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "print_exchange_details_bill", true);
            //开启参数"交班时不打印实收金额"，隐藏明细的打印
            if (isHideShiShou) {
                intentEnterReceive = false;
                LogUtil.I("开启“交班时不打印实收金额”参数，所以不打印明细。");
            }
            // This flag is only checked when fromCashClose is true. Outside cash close the details
            // always print when reportTickets > 0.
            LogUtil.I("交班打印明细：" + intentEnterReceive);
            //商品明细
            LinkedHashMap<String, LinkedHashMap<String, List<ReportUtil.GoodsTradeDetail>>> linkedHashMap =
                    ReportUtil.statisticGoodsDetail1(beginTime, endTime, geZhuang);

            if (FlavorUtil.isHSJ()) {
                //保存本地流水账单
                if (!controlDetailsBill) {
                    // Runs before any printer lookup, so the bill is saved even when no printer is
                    // found or no copies are configured.
                    saveCashierBill(rechargeAndReturnDetail, userLog, beginTime, endTime, map, pConditionsMap);
                }
            }
            int rechargeTickets;//对账单打印份数
            int reportTickets;//对账明细打印份数

            // A value of 0 or less for either count means no copies of that part. The defaults of
            // 1 apply only when no checking data exists.
            MenuCheckingData menuCheckingData = BaseUtil.getBillParams().getCd();
            if (menuCheckingData != null) {
                rechargeTickets = menuCheckingData.getPrinter_number();
                reportTickets = menuCheckingData.getPrinter_detial_number();
            } else {
                //默认各打印1份
                rechargeTickets = 1;
                reportTickets = 1;
            }
            List<PrinterScheme> mPrinterSchemes;
            // Self mode reads the reck scheme list, and the filter in the loop below keeps only
            // rows with is_active == 0. Other modes read the check list and keep every row.
            if (MyResManager.getInstance().isSelf()) {
                mPrinterSchemes = cashierFunc.getReckBillScheme();
            } else {
                mPrinterSchemes = cashierFunc.getCheckBillScheme();
            }
            //没有方案按照原来的处理，有的话就按照方案来
            if (mPrinterSchemes.isEmpty()) {
                // With no scheme configured, falls back to createPrinterByScheme(3, null).
                Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> printerPair = createPrinterByScheme(3, null);
                // If no printer is obtained, nothing is queued and the method returns an empty
                // list.
                if (printerPair.first.first != null) {

                    ReportBill reportBill = new ReportBill(beginTime, endTime, retv, menuCheckingData);
                    //控制实收金额显示
                    reportBill.setHideShiShou(isHideShiShou);
                    reportBill.setMemArray(rechargeAndReturnDetail);
                    reportBill.setpMap(pConditionsMap);
                    reportBill.setSaleMap(map);
                    reportBill.setOperatorName(userLog.getUserName());
                    LogUtil.D("username:" + userLog.getUserName());
                    reportBill.setOutSaleInfo(ReportUtil.statisticOutSaleInfo(beginTime, endTime));
                    reportBill.setRechargeList(memRechargeList);
                    reportBill.pageType = printerPair.first.second;

                    ReportDetailBill reportDetailBill = new ReportDetailBill(beginTime, endTime, retv);
                    reportDetailBill.setLinkedHashMap(linkedHashMap);
                    reportDetailBill.setOperatorName(userLog.getUserName());
                    reportDetailBill.pageType = printerPair.first.second;
                    // Worked count: with rechargeTickets = 2, reportTickets = 1 and details
                    // allowed, this yields 3 entries: 2 summaries, then 1 detail.
                    if (rechargeTickets > 0) {
                        // Generated once and reused for every copy. A null result logs once per
                        // copy and queues nothing.
                        List printerDataList = reportBill.generatePrintData();
                        for (int i = 0; i < rechargeTickets; i++) {
                            if (printerDataList == null) {
                                LogUtil.E("账单为空");
                            } else {
                                PrintSchemeData completeData = new PrintSchemeData(0);
                                completeData.setBill(reportBill);
                                completeData.setIPrinterBytePair(printerPair.first);
                                // Each copy gets its own list object, so the queued entries don't
                                // share one list instance.
                                completeData.setPrintDataList(new ArrayList<>(printerDataList));
                                completeData.setPrinter(printerPair.second);
                                dataList.add(completeData);
                            }
                        }
                    }
                    if (reportTickets > 0) {
                        //HSJ 版本不打印明细
                        if (FlavorUtil.isHSJ()) {
                            // On HSJ the details are never printed. The summary copies already
                            // added are returned straight away.
                            return dataList;
                        }
                        // The details get their own createPrinterByScheme result rather than
                        // reusing the summary's printer pair.
                        Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> detailPrinterPair = createPrinterByScheme(3, null);
                        //需要打印明细，或不是交班结算时打印
                        if (intentEnterReceive || !fromCashClose) {
                            List reportDetailData = reportDetailBill.generatePrintData();
                            for (int i = 0; i < reportTickets; i++) {
                                if (reportDetailData == null) {
                                    LogUtil.E("交班对账单详情为空");
                                } else {
                                    PrintSchemeData completeData = new PrintSchemeData(0);
                                    completeData.setBill(reportBill);
                                    completeData.setIPrinterBytePair(detailPrinterPair.first);
                                    completeData.setPrintDataList(new ArrayList<>(reportDetailData));
                                    completeData.setPrinter(detailPrinterPair.second);
                                    dataList.add(completeData);
                                }
                            }
                        }
                    }
                }
            } else {
                for (PrinterScheme scheme : mPrinterSchemes) {
                    // Outside self mode every scheme is used. In self mode only schemes with
                    // is_active == 0 are printed.
                    if ((!MyResManager.getInstance().isSelf() || scheme.getIs_active() == 0)) {
                        int printType = scheme.getPrint_type();
                        String printCode = scheme.getPrint_code();
                        Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> printerPair = createPrinterByScheme(printType, printCode);
                        if (printerPair.first.first != null) {
                            // A new bill per scheme, because pageType depends on that scheme's
                            // printer.
                            ReportBill reportBill = new ReportBill(beginTime, endTime, retv, menuCheckingData);
                            //控制实收金额显示
                            reportBill.setHideShiShou(isHideShiShou);
                            reportBill.setMemArray(rechargeAndReturnDetail);
                            reportBill.setpMap(pConditionsMap);
                            reportBill.setSaleMap(map);
                            reportBill.setOperatorName(userLog.getUserName());
                            LogUtil.D("username:" + userLog.getUserName());
                            reportBill.setOutSaleInfo(ReportUtil.statisticOutSaleInfo(beginTime, endTime));
                            reportBill.setRechargeList(memRechargeList);
                            reportBill.pageType = printerPair.first.second;

                            ReportDetailBill reportDetailBill = new ReportDetailBill(beginTime, endTime, retv);
                            reportDetailBill.setLinkedHashMap(linkedHashMap);
                            reportDetailBill.setOperatorName(userLog.getUserName());
                            reportDetailBill.pageType = printerPair.first.second;
                            if (rechargeTickets > 0) {
                                List printerDataList = reportBill.generatePrintData();
                                for (int i = 0; i < rechargeTickets; i++) {
                                    if (printerDataList == null) {
                                        LogUtil.E("交班对账单为空");
                                    } else {
                                        PrintSchemeData completeData = new PrintSchemeData(0);
                                        completeData.setBill(reportBill);
                                        completeData.setIPrinterBytePair(printerPair.first);
                                        completeData.setPrintDataList(new ArrayList<>(printerDataList));
                                        completeData.setPrinter(printerPair.second);
                                        dataList.add(completeData);
                                    }
                                }
                            }
                            if (reportTickets > 0) {
                                if (FlavorUtil.isHSJ()) {
                                    // Inside the scheme loop this return ends the method after the
                                    // first scheme with a printer, so later schemes get no bill on
                                    // HSJ.
                                    return dataList;
                                }
                                Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> detailPrinterPair = createPrinterByScheme(printType, printCode);
                                //需要打印明细，或不是交班结算时打印
                                if (intentEnterReceive || !fromCashClose) {
                                    List reportDetailData = reportDetailBill.generatePrintData();
                                    for (int i = 0; i < reportTickets; i++) {
                                        if (reportDetailData == null) {
                                            LogUtil.E("交班对账单详情为空");
                                        } else {
                                            PrintSchemeData completeData = new PrintSchemeData(0);
                                            completeData.setBill(reportBill);
                                            completeData.setIPrinterBytePair(detailPrinterPair.first);
                                            completeData.setPrintDataList(new ArrayList<>(reportDetailData));
                                            completeData.setPrinter(detailPrinterPair.second);
                                            dataList.add(completeData);
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
            }
            // Summary and detail entries appear in scheme order, each scheme's summaries before
            // its details.
            return dataList;
        } else {
            //构建数据
            List<PrintSchemeData> dataList = new ArrayList<>();
            boolean isHideShiShou = false;
            //系统配置未开启实收录入时，按本地设置决定是否隐藏实收金额
            if (BaseUtil.getSystemConfig().getEnterReceive() == 0) {
                isHideShiShou = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "print_shi_shou", 0) == 1;
            }
            String retv = "" + userLog.getRest_money();

            // fromCashClose is passed as controlDetails. controlDetailsBill, the HSJ save and the
            // rate flag play no part on this path.
            dataList.addAll(reckExchangeCustom(userLog, beginTime, endTime, retv, fromCashClose, isHideShiShou));
            return dataList;
        }
    }

    /**
     * Builds the custom handover bills for the "exchang_check" schemes. One bill object is made
     * per scheme, and print_num copies are queued for each.
     */
    public List<PrintSchemeData> reckExchangeCustom(UserLog userLog, long beginTime, long endTime, String retv, boolean controlDetails, boolean isHideShiShou) {
        List<PrintSchemeData> dataList = new ArrayList<>();
        //统计销售信息
        Map<String, Pair<Integer, Double>> map = ReportUtil.statisticSale(beginTime, endTime);
        //会员充值信息
        double[] rechargeAndReturnDetail = ReportUtil.statisticMemberStoreJiaoBanNew(beginTime, endTime);
        // This path reads indexes up to 9, so the array needs at least 10 entries.
        LogUtil.D("充值金额：" + rechargeAndReturnDetail[0] + ",次卡充值金额：" + rechargeAndReturnDetail[1] + ",赠送金额：" + rechargeAndReturnDetail[2]
                + ",冲正金额：" + rechargeAndReturnDetail[4] + ",退卡金额：" + rechargeAndReturnDetail[5] + ",冲正赠送：" + rechargeAndReturnDetail[6]
                + ",退款金额：" + rechargeAndReturnDetail[7] + ",充值金额笔数：" + rechargeAndReturnDetail[8]
                + ",冲正金额笔数：" + rechargeAndReturnDetail[9]);
        //收款方式信息
        Map<String, PaymentConditions> pConditionsMap = ReportUtil.statisticPaymentSale(beginTime, endTime);
        List<MemRecharge> memRechargeList = ReportUtil.statisticMemberPaymentList(beginTime, endTime);
        //商品明细
        LinkedHashMap<String, LinkedHashMap<String, List<ReportUtil.GoodsTradeDetail>>> linkedHashMap =
                ReportUtil.statisticGoodsDetail1(beginTime, endTime);
        // The boolean passed to readScheme is fixed at false, here and in the settlement readers
        // below.
        List<BillScheme> billSchemes = CashierFunc.newInstance().readScheme("exchang_check", false);
        // One default layout is read once and shared by every scheme's bill.
        CustomBillPrint normalCustomBillPrint = CashierFunc.newInstance().getNormalCustomBillPrint("exchang_check");
        if (billSchemes != null && !billSchemes.isEmpty()) {
            for (BillScheme scheme : billSchemes) {
                // Schemes with print_num of 0 or less are skipped before any printer is looked up.
                if (scheme.getPrint_num() <= 0) {
                    continue;
                }
                // A new bill per scheme, because the scheme, printer and pageType are set on it.
                ReckExchangeCutomBill customBill = new ReckExchangeCutomBill(beginTime, endTime, retv, normalCustomBillPrint);
                //控制实收金额显示
                customBill.setHideShiShou(isHideShiShou);
                customBill.setUserLogs(userLog);
                customBill.setMemArray(rechargeAndReturnDetail);
                customBill.setpMap(pConditionsMap);
                customBill.setSaleMap(map);
                customBill.setReReck(true);
                customBill.setBillScheme(scheme);
                customBill.setControlDetails(controlDetails);
                customBill.setRechargeList(memRechargeList);
                customBill.setLinkedHashMap(linkedHashMap);
                customBill.setOutSaleInfo(ReportUtil.statisticOutSaleInfo(beginTime, endTime));
                // This overload returns both the Printer entity and the bean. The entity goes to
                // the bill, and the bean goes to the job.
                Pair<Pair<IPrinter, Byte>, Pair<Printer, com.obberia.bean.Printer>> printerPair =
                        createPrinterByScheme(scheme.getType_id(), scheme.getPrinter_id());
                if (printerPair.first.first != null) {
                    customBill.setPrinter(printerPair.second.first);
                    customBill.pageType = printerPair.first.second;
                    customBill.setSpecialLocalPrinter(isSpecialLocalPrinter(printerPair.first.first));
                    // Generated once per scheme. A null result logs once per copy and queues
                    // nothing.
                    List printerDataList = customBill.generatePrintData();
                    for (int i = 0; i < scheme.getPrint_num(); i++) {
                        if (printerDataList == null) {
                            LogUtil.E("自定义账单为空");
                        } else {
                            PrintSchemeData completeData = new PrintSchemeData(0);
                            completeData.setBill(customBill);
                            completeData.setIPrinterBytePair(printerPair.first);
                            completeData.setPrintDataList(new ArrayList<>(printerDataList));
                            completeData.setPrinter(printerPair.second.second);
                            dataList.add(completeData);
                        }
                    }
                }
            }
        }
        return dataList;
    }

    /**
     * Builds the ranking bill for goodsList. A null or empty list returns an empty result before
     * any scheme or printer is read.
     */
    public List<PrintSchemeData> printRankBill(long beginTime, long endTime, List<ReportUtil.GoodsTradeDetail> goodsList) {
        if (isOldPrinterScheme()) {
            List<PrintSchemeData> dataList = new ArrayList<>();
            if (goodsList != null && !goodsList.isEmpty()) {
                List<PrinterScheme> mPrinterSchemes = cashierFunc.getReckBillScheme();
                //没有方案按照原来的处理，有的话就按照方案来
                if (mPrinterSchemes.isEmpty()) {
                    Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> printerPair = createPrinterByScheme(3, null);
                    if (printerPair.first.first != null) {
                        RankBill rankBill = new RankBill(beginTime, endTime, goodsList);
                        rankBill.pageType = printerPair.first.second;
                        PrintSchemeData completeData = new PrintSchemeData(0);
                        completeData.setBill(rankBill);
                        completeData.setIPrinterBytePair(printerPair.first);
                        completeData.setPrintDataList(rankBill.generatePrintData());
                        completeData.setPrinter(printerPair.second);
                        dataList.add(completeData);
                    }
                } else {
                    // Unlike the handover loop, every reck scheme is used here, with no is_active
                    // filter.
                    for (PrinterScheme scheme : mPrinterSchemes) {
                        Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> printerPair =
                                createPrinterByScheme(scheme.getPrint_type(), scheme.getPrint_code());
                        if (printerPair.first.first != null) {
                            RankBill rankBill = new RankBill(beginTime, endTime, goodsList);
                            rankBill.pageType = printerPair.first.second;
                            PrintSchemeData completeData = new PrintSchemeData(0);
                            completeData.setBill(rankBill);
                            completeData.setIPrinterBytePair(printerPair.first);
                            completeData.setPrintDataList(rankBill.generatePrintData());
                            completeData.setPrinter(printerPair.second);
                            dataList.add(completeData);
                        }
                    }
                }
            }
            return dataList;
        }
        List<PrintSchemeData> dataList = new ArrayList<>();
        if (goodsList != null && !goodsList.isEmpty()) {
            List<BillScheme> billSchemes = CashierFunc.newInstance().readScheme("settlement", false);
            if (billSchemes != null && !billSchemes.isEmpty()) {
                //只取第一个方案
                BillScheme scheme = billSchemes.get(0);
                Pair<Pair<IPrinter, Byte>, Pair<Printer, com.obberia.bean.Printer>> printerPair =
                        createPrinterByScheme(scheme.getType_id(), scheme.getPrinter_id());
                if (printerPair.first.first != null) {
                    RankBill rankBill = new RankBill(beginTime, endTime, goodsList);
                    // A paper width of 0 gives pageType 0. Any other width, such as 58, gives 1.
                    // On the old path, pageType comes from the printer pair instead.
                    rankBill.pageType = printerPair.second.first.getPaper_width() == 0 ? (byte) 0 : (byte) 1;
                    PrintSchemeData completeData = new PrintSchemeData(0);
                    completeData.setBill(rankBill);
                    completeData.setIPrinterBytePair(printerPair.first);
                    completeData.setPrintDataList(rankBill.generatePrintData());
                    completeData.setPrinter(printerPair.second.second);
                    dataList.add(completeData);
                }
            }
        }
        return dataList;
    }

    /**
     * Builds the payment summary bill. paymentList is not checked, so a bill is built even when
     * the list is null or empty.
     */
    public List<PrintSchemeData> printPaymentBill(long beginTime, long endTime, List<PaymentConditions> paymentList) {
        if (isOldPrinterScheme()) {
            List<PrintSchemeData> dataList = new ArrayList<>();
            List<PrinterScheme> mPrinterSchemes = cashierFunc.getReckBillScheme();
            //没有方案按照原来的处理，有的话就按照方案来
            if (mPrinterSchemes.isEmpty()) {
                Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> printerPair = createPrinterByScheme(3, null);
                if (printerPair.first.first != null) {
                    PaymentBill paymentBill = new PaymentBill(beginTime, endTime, paymentList);
                    paymentBill.pageType = printerPair.first.second;
                    PrintSchemeData completeData = new PrintSchemeData(0);
                    completeData.setBill(paymentBill);
                    completeData.setIPrinterBytePair(printerPair.first);
                    completeData.setPrintDataList(paymentBill.generatePrintData());
                    completeData.setPrinter(printerPair.second);
                    dataList.add(completeData);
                }
            } else {
                // One job per reck scheme that yields a printer, and none when no printer is
                // found.
                for (PrinterScheme scheme : mPrinterSchemes) {
                    Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> printerPair =
                            createPrinterByScheme(scheme.getPrint_type(), scheme.getPrint_code());
                    if (printerPair.first.first != null) {
                        PaymentBill paymentBill = new PaymentBill(beginTime, endTime, paymentList);
                        paymentBill.pageType = printerPair.first.second;
                        PrintSchemeData completeData = new PrintSchemeData(0);
                        completeData.setBill(paymentBill);
                        completeData.setIPrinterBytePair(printerPair.first);
                        completeData.setPrintDataList(paymentBill.generatePrintData());
                        completeData.setPrinter(printerPair.second);
                        dataList.add(completeData);
                    }
                }
            }
            return dataList;
        }
        List<PrintSchemeData> dataList = new ArrayList<>();
        List<BillScheme> billSchemes = CashierFunc.newInstance().readScheme("settlement", false);
        if (billSchemes != null && !billSchemes.isEmpty()) {
            //只取第一个方案
            BillScheme scheme = billSchemes.get(0);
            Pair<Pair<IPrinter, Byte>, Pair<Printer, com.obberia.bean.Printer>> printerPair =
                    createPrinterByScheme(scheme.getType_id(), scheme.getPrinter_id());
            if (printerPair.first.first != null) {
                PaymentBill paymentBill = new PaymentBill(beginTime, endTime, paymentList);
                // Same width rule as the ranking bill: 0 gives pageType 0, and any other width
                // gives 1.
                paymentBill.pageType = printerPair.second.first.getPaper_width() == 0 ? (byte) 0 : (byte) 1;
                PrintSchemeData completeData = new PrintSchemeData(0);
                completeData.setBill(paymentBill);
                completeData.setIPrinterBytePair(printerPair.first);
                completeData.setPrintDataList(paymentBill.generatePrintData());
                completeData.setPrinter(printerPair.second.second);
                dataList.add(completeData);
            }
        }
        return dataList;
    }

    /**
     * Builds the pending-order bill from message. It uses the same scheme choice as the payment
     * bill: every reck scheme on the old path, and the first settlement scheme on the new one.
     */
    public List<PrintSchemeData> printPaymentGuaDan(HaveChooseCashingMessage message) {
        if (isOldPrinterScheme()) {
            List<PrintSchemeData> dataList = new ArrayList<>();
            List<PrinterScheme> mPrinterSchemes = cashierFunc.getReckBillScheme();
            //没有方案按照原来的处理，有的话就按照方案来
            if (mPrinterSchemes.isEmpty()) {
                Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> printerPair = createPrinterByScheme(3, null);
                if (printerPair.first.first != null) {
                    EntryOrdersBill entryOrdersBill = new EntryOrdersBill(message);
                    entryOrdersBill.pageType = printerPair.first.second;
                    PrintSchemeData completeData = new PrintSchemeData(0);
                    completeData.setBill(entryOrdersBill);
                    completeData.setIPrinterBytePair(printerPair.first);
                    completeData.setPrintDataList(entryOrdersBill.generatePrintData());
                    completeData.setPrinter(printerPair.second);
                    dataList.add(completeData);
                }
            } else {
                for (PrinterScheme scheme : mPrinterSchemes) {
                    Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer> printerPair =
                            createPrinterByScheme(scheme.getPrint_type(), scheme.getPrint_code());
                    if (printerPair.first.first != null) {
                        EntryOrdersBill entryOrdersBill = new EntryOrdersBill(message);
                        entryOrdersBill.pageType = printerPair.first.second;
                        PrintSchemeData completeData = new PrintSchemeData(0);
                        completeData.setBill(entryOrdersBill);
                        completeData.setIPrinterBytePair(printerPair.first);
                        completeData.setPrintDataList(entryOrdersBill.generatePrintData());
                        completeData.setPrinter(printerPair.second);
                        dataList.add(completeData);
                    }
                }
            }
            return dataList;
        }
        List<PrintSchemeData> dataList = new ArrayList<>();
        List<BillScheme> billSchemes = CashierFunc.newInstance().readScheme("settlement", false);
        if (billSchemes != null && !billSchemes.isEmpty()) {
            //只取第一个方案
            BillScheme scheme = billSchemes.get(0);
            Pair<Pair<IPrinter, Byte>, Pair<Printer, com.obberia.bean.Printer>> printerPair =
                    createPrinterByScheme(scheme.getType_id(), scheme.getPrinter_id());
            EntryOrdersBill entryOrdersBill = new EntryOrdersBill(message);
            // Same width rule: a paper width of 0 gives pageType 0, and any other width gives 1.
            entryOrdersBill.pageType = printerPair.second.first.getPaper_width() == 0 ? (byte) 0 : (byte) 1;
            PrintSchemeData completeData = new PrintSchemeData(0);
            completeData.setBill(entryOrdersBill);
            completeData.setIPrinterBytePair(printerPair.first);
            completeData.setPrintDataList(entryOrdersBill.generatePrintData());
            completeData.setPrinter(printerPair.second.second);
            dataList.add(completeData);
        }
        return dataList;
    }
}
