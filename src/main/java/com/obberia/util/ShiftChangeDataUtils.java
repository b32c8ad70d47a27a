/*
 * Builds the data for a cashier's shift handover report. The report covers the window from the
 * shift log's start time stamp to the current SNTP-corrected time. One private routine gathers
 * totals from ReportUtil, the cashier and table databases and a stored print layout. It then fills
 * two lists side by side: flat print rows (ShiftChangeWrapperItemData) and a tree of id/name/value
 * report nodes (BalanceReportData) whose children carry counts, amounts and payment ids. The
 * layout's show flags only decide which print rows are added, and no report node depends on them.
 * All work runs inside one catch-all, so a failure at any step leaves both lists holding only what
 * was appended before it.
 */
package com.obberia.util;

import android.graphics.Color;
import android.util.Pair;

import com.obberia.bean.BalanceReportData;
import com.obberia.bean.OutSaleInfo;
import com.obberia.bean.PaymentConditions;
import com.obberia.bean.ReportMoneyBean;
import com.obberia.business.R;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.BranchTableDB;
import com.obberia.db.dao.UnknownTradeDB;
import com.obberia.db.entity.BranchTable;
import com.obberia.db.entity.CardOperateData;
import com.obberia.db.entity.CustomBillPrint;
import com.obberia.db.entity.MemRecharge;
import com.obberia.db.entity.Payment;
import com.obberia.db.entity.SalesTable;
import com.obberia.db.entity.ShiftChangeWrapperItemData;
import com.obberia.db.entity.UnknowTradeInfo;
import com.obberia.db.entity.UserLog;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.service.reports.ReportUtil;
import com.obberia.sntp.SntpTimeManager;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless holder of static helpers; every value it works with is created per call or read from
 * the shared singletons and databases it queries.
 */
public class ShiftChangeDataUtils {
    /**
     * Creates two empty lists, lets generateShiftChangeDataNow fill them in place and returns them
     * as first = report nodes, second = print rows. The pair and both lists are never null, but
     * either list may be partial or empty, because the filling routine swallows its own exceptions
     * and gives no signal to the caller.
     */
    public static Pair<List<BalanceReportData>, List<ShiftChangeWrapperItemData>> generateShiftChangeData(UserLog item) {
        //交班打印数据源
        List<BalanceReportData> dataList = new ArrayList<>();
        List<ShiftChangeWrapperItemData> shiftChangeItemList = new ArrayList<>();
        // Both lists are passed by reference and appended to in report order; nothing is returned,
        // so the lists themselves are the only output.
        generateShiftChangeDataNow(dataList, shiftChangeItemList, item);
        return new Pair<>(dataList, shiftChangeItemList);
    }

    /**
     * Runs the whole report in fixed order: statistics queries, print-layout flags, header,
     * stored-value sections, sales sections, payment summaries, then extra print-only rows and
     * finally take-out orders. Each section usually appends a print row (if its flag allows) and
     * then a report node whose id is the section id and whose children use ids such as
     * "<section>-count" and "<section>-price". Any exception thrown anywhere is caught at the
     * bottom, so later sections are simply missing.
     */
    private static void generateShiftChangeDataNow(List<BalanceReportData> dataList, List<ShiftChangeWrapperItemData> shiftChangeItemList, UserLog item) {
        try {
            // Forwarded unchanged to each ReportUtil statistic call below; this routine never
            // reads it again.
            boolean useRate = item.isUseRate();
            long start = item.getTime_stamp();//收银员交班开始时间
            // The same end value bounds every query below, so all sections describe the same time
            // window even though they are read one after another.
            long end = SntpTimeManager.getInstance().getSystemTime();//当前交班时间
            // Keyed by one-letter codes that are read further down: "S" sales, "R" returns, "G"
            // gifts, "D" coupons, "T" odd amounts and "A" (used only as the numerator of the
            // per-sale average). Each value pairs a count with an amount. These are unboxed
            // without null checks, so a missing key throws and ends the report at that section.
            Map<String, Pair<Integer, Double>> tradeMap = ReportUtil.statisticSale(start, end, useRate);//获取销售相关信息
            // Read by position below: indices 0, 1, 2 and 4 to 10. The array must therefore hold
            // at least 11 values, or the first out-of-range read aborts the whole report before
            // any row is added.
            double[] memberArray = ReportUtil.statisticMemberStoreJiaoBanNew(start, end, useRate);//储值金额信息
            // Iterated twice: once for the sales-income summary rows and once to fold per-payment
            // money into moneyBeanMap.
            Map<String, PaymentConditions> paymentMap = ReportUtil.statisticPaymentSale(start, end, useRate);//支付方式销售统计
            // Each entry's payment id is looked up again later, both for the stored-value
            // collection rows and for the per-payment money totals.
            List<MemRecharge> memRechargeList = ReportUtil.statisticMemberPaymentList(start, end, useRate);//会员充值支付列表
            // Held as a string because it is later passed through toTwoFloat and then
            // Double.parseDouble, so it must read as a number when the backup-money section runs.
            String restMoney = item.getRest_money() + "";//备用金
            UnknownTradeDB unknownTradeDB = new UnknownTradeDB(ApplicationUtil.getApp());
            // Uses the shift start again as lower bound, so the abnormal-bill count and amount
            // cover the same window as the sales figures.
            List<UnknowTradeInfo> errLIst = unknownTradeDB.selectAllErrTradeInfo(item.getTime_stamp(), end);
            // Sum of the "receivedAmount" field from each error trade's goods JSON. For example,
            // two entries with 12.5 and 7.5 give 20.0. Entries whose info is empty, lacks the key
            // or fails to parse add nothing here, yet they still count in errLIst.size() on the
            // abnormal row.
            double errMoney = 0d;
            if (!errLIst.isEmpty()) {
                for (UnknowTradeInfo errBean : errLIst) {
                    String info = errBean.getGoodsInfo();
                    if (!BaseUtil.isNull(info)) {
                        // A malformed JSON string only costs that one entry's amount; the loop
                        // carries on with the next trade instead of letting the outer catch end
                        // the report.
                        try {
                            JSONObject jo = new JSONObject(info);
                            if (jo.has("receivedAmount")) {
                                errMoney = MathUtils.refinedCaculationAdd(errMoney, jo.getDouble("receivedAmount"));
                            }
                        } catch (JSONException e) {
                            LogUtil.w("交班异常统计",e);
                        }
                    }
                }
            }
            double storeMoney = memberArray[0];//储值金额
            // Counts arrive as doubles from indices 8, 9 and 10 and are shown through
            // removeUselessZeroAfterDot, so a count such as 3.0 prints without its decimal part.
            double storeCount = memberArray[8];
            double storeMoneyH = memberArray[1];//后台储值金额
            double storeCountH = memberArray[10];
            double storeMoneyG = memberArray[2];//储值赠金
            double storeMoneyR = memberArray[4];//冲红金额
            double storeCountR = memberArray[9];
            // storeMoneyH4Dao (index 5) and storeMoneyTH (index 7) are only used added together as
            // the stored-value refund. storeMoneyT (index 6) feeds the "store-largess" section.
            double storeMoneyH4Dao = memberArray[5];
            double storeMoneyT = memberArray[6];
            double storeMoneyTH = memberArray[7];
            //获取当前的时间段内的SalesTable表
            List<SalesTable> tableList = CashierFunc.newInstance().getSTListByTime(start, end);
            // Supplies the denominators: getOtherOpen divides by how many tables are listed here,
            // getOtherSeat by the sum of their num values.
            List<BranchTable> branchTableList = new BranchTableDB(ApplicationUtil.getApp()).selectAllTrueData();
            // Both rate helpers run here, before any row is appended. A table id that is not an
            // integer makes Integer.parseInt throw, which leaves both lists completely empty.
            double otherOpen = getOtherOpen(tableList, branchTableList);//开台率
            double otherSeat = getOtherSeat(tableList, branchTableList);//上座率
            List<CardOperateData> cardOperateList = CashierFunc.newInstance().selectCardOperateDataList(start, end);//获取会员卡操作列表信息
            // Stays null for the HSJ flavour, and the null check near the end then stops the
            // routine before the take-out section. The same flavour check also drops the
            // backup-money node and its amount.
            List<OutSaleInfo> lockerBeans = null;
            if (!FlavorUtil.isHSJ()) {
                lockerBeans = ReportUtil.statisticOutSaleInfo(start, end);//查询出本次交班的外卖数据
            }
            //定制化交班打印内容，每一行都可能是多列的情况
            CustomBillPrint customBillPrint = CashierFunc.newInstance().getNormalCustomBillPrint("exchang_check");
            // Every flag starts true, so a section missing from the layout, or a layout that
            // cannot be read at all, still prints.
            boolean abnormal = true;
            boolean orderCondition = true;
            boolean average = true;
            boolean aggregate = true;
            boolean seatRate = true;
            boolean openRate = true;
            boolean memberCardReplacement = true;
            boolean sellPool = true;
            boolean otherPayment = true;
            boolean sellPrice = true;
            boolean sellReturn = true;
            boolean sellGift = true;
            boolean sellFavour = true;
            boolean sellSmall = true;
            boolean storePrice = true;
            boolean storeGift = true;
            boolean storeRetreat = true;
            boolean storeLargess = true;
            boolean storeReturn = true;
            boolean storePool = true;
            try {
                JSONArray printArray = new JSONArray(customBillPrint.getJson());
                for (int i = 0; i < printArray.length(); i++) {
                    JSONObject jsonObject = printArray.getJSONObject(i);
                    // Ids not listed here are ignored, and if an id appears twice the later entry
                    // wins. An entry with no "show" value throws inside the loop, so the entries
                    // after it keep their default true.
                    switch (jsonObject.getString("id")) {
                        case "abnormal-order"://交班异常显示
                            abnormal = jsonObject.getBoolean("show");
                            break;
                        case "other-order"://外卖订单显示
                            orderCondition = jsonObject.getBoolean("show");
                            break;
                        case "other-average"://笔平均值显示
                            average = jsonObject.getBoolean("show");
                            break;
                        case "other-analyse"://聚合分析显示
                            aggregate = jsonObject.getBoolean("show");
                            break;
                        case "other-seat"://上座率显示
                            seatRate = jsonObject.getBoolean("show");
                            break;
                        case "other-open"://开台率显示
                            openRate = jsonObject.getBoolean("show");
                            break;
                        case "other-logoff"://会员补办显示
                            memberCardReplacement = jsonObject.getBoolean("show");
                            break;
                        case "sell-pool"://销售汇总显示
                            sellPool = jsonObject.getBoolean("show");
                            break;
                        // Controls the per-payment money block printed under the shift_payment
                        // header, including the backup money.
                        case "other-payment":
                            otherPayment = jsonObject.getBoolean("show");
                            break;
                        case "sell-price":
                            sellPrice = jsonObject.getBoolean("show");
                            break;
                        case "sell-return":
                            sellReturn = jsonObject.getBoolean("show");
                            break;
                        case "sell-gift":
                            sellGift = jsonObject.getBoolean("show");
                            break;
                        case "sell-favour":
                            sellFavour = jsonObject.getBoolean("show");
                            break;
                        case "sell-small":
                            sellSmall = jsonObject.getBoolean("show");
                            break;
                        case "store-price":
                            storePrice = jsonObject.getBoolean("show");
                            break;
                        case "store-gift":
                            storeGift = jsonObject.getBoolean("show");
                            break;
                        case "store-retreat":
                            storeRetreat = jsonObject.getBoolean("show");
                            break;
                        case "store-largess":
                            storeLargess = jsonObject.getBoolean("show");
                            break;
                        case "store-return":
                            storeReturn = jsonObject.getBoolean("show");
                            break;
                        case "store-pool":
                            storePool = jsonObject.getBoolean("show");
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //收银员、工号、开始时间、交班时间
            ShiftChangeWrapperItemData itemData2 = new ShiftChangeWrapperItemData(ShiftChangeWrapperItemData.TYPE_HEARD);
            // Both times are formatted once and the same strings go into the header row and the
            // "business-time" and "delivery-time" nodes, so the two outputs always agree.
            SimpleDateFormat simp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            String startString = simp.format(start);
            String endString = simp.format(end);
            // The name and code come from AppBaseData's current values, not from the UserLog item
            // the report is built for.
            itemData2.setData(new String[]{ApplicationUtil.getApp1().getString(R.string.cashier_Cashier) + "：" + AppBaseData.getInstance().getEmpName(),
                    ApplicationUtil.getApp1().getString(R.string.work_number) + "：" + AppBaseData.getInstance().getEmpCode(),
                    startString,
                    endString});
            shiftChangeItemList.add(itemData2);
            // The three header nodes are flat (value, no children). Unlike the print header, they
            // do not include the work number.
            BalanceReportData reportData2 = new BalanceReportData();
            reportData2.setName(ApplicationUtil.getApp1().getString(R.string.cashier_Cashier));
            reportData2.setId("base-cashier");
            reportData2.setValue(AppBaseData.getInstance().getEmpName());
            dataList.add(reportData2);
            // A fresh object is needed for each node because the list keeps references; reusing
            // one instance would make every entry show the last values set.
            reportData2 = new BalanceReportData();
            reportData2.setName(ApplicationUtil.getApp1().getString(R.string.business_processing));
            reportData2.setId("business-time");
            reportData2.setValue(startString);
            dataList.add(reportData2);
            reportData2 = new BalanceReportData();
            reportData2.setName(ApplicationUtil.getApp1().getString(R.string.shift_time));
            reportData2.setId("delivery-time");
            reportData2.setValue(endString);
            dataList.add(reportData2);
            // Column caption row (blank, count, amount) for the three-column rows that follow. No
            // layout flag controls it, so it is always printed.
            itemData2 = new ShiftChangeWrapperItemData(ShiftChangeWrapperItemData.TYPE_THREE_COLUMN);
            itemData2.setData(new String[]{"", ApplicationUtil.getApp1().getString(R.string.stroke_count), ApplicationUtil.getApp1().getString(R.string.amount_money)});
            shiftChangeItemList.add(itemData2);
            //储值
            double storeCountAll = MathUtils.refinedCaculationAdd(storeCountH, storeCount);//储值数量
            double storeMoneyAll = MathUtils.refinedCaculationAdd(storeMoneyH, storeMoney);//储值金额
            // The pattern used throughout starts here: the print row is only added when the flag
            // is set, while the matching report node below is always appended.
            if (storePrice) {
                itemData2 = new ShiftChangeWrapperItemData(ShiftChangeWrapperItemData.TYPE_THREE_COLUMN);
                itemData2.setData(new String[]{"储值金额",
                        BaseUtil.removeUselessZeroAfterDot(storeCountAll),
                        ContextUtil.toTwoFloat(storeMoneyAll + "")});
                shiftChangeItemList.add(itemData2);
            }
            // Parent node "store-price" with two children, "store-price-count" and
            // "store-price-price", holding the same merged values as the print row.
            reportData2 = new BalanceReportData();
            reportData2.setName(ApplicationUtil.getApp1().getString(R.string.reserve_amount));
            reportData2.setId("store-price");
            List<BalanceReportData> storePriceList = new ArrayList<>();
            BalanceReportData reportData = new BalanceReportData();
            reportData.setName(ApplicationUtil.getApp1().getString(R.string.quantity_quantity));
            reportData.setId("store-price-count");
            reportData.setValue(BaseUtil.removeUselessZeroAfterDot(storeCountAll));
            storePriceList.add(reportData);
            BalanceReportData reportData1 = new BalanceReportData();
            reportData1.setName(ApplicationUtil.getApp1().getString(R.string.amount_money));
            reportData1.setId("store-price-price");
            reportData1.setValue(ContextUtil.toTwoFloat(storeMoneyAll + ""));
            storePriceList.add(reportData1);
            reportData2.setChilds(storePriceList);
            dataList.add(reportData2);
            //储值赠送
            if (storeGift) {
                itemData2 = new ShiftChangeWrapperItemData(ShiftChangeWrapperItemData.TYPE_TWO_COLUMN);
                itemData2.setData(new String[]{ApplicationUtil.getApp1().getString(R.string.storage_gift),
                        BaseUtil.removeUselessZeroAfterDot(storeMoneyG)});
                shiftChangeItemList.add(itemData2);
            }
            reportData2 = new BalanceReportData();
            reportData2.setName(ApplicationUtil.getApp1().getString(R.string.storage_gift));
            reportData2.setId("store-gift");
            List<BalanceReportData> storeGiftList = new ArrayList<>();
            reportData1 = new BalanceReportData();
            reportData1.setName(ApplicationUtil.getApp1().getString(R.string.amount_money));
            reportData1.setId("store-gift-price");
            reportData1.setValue(BaseUtil.removeUselessZeroAfterDot(storeMoneyG));
            storeGiftList.add(reportData1);
            reportData2.setChilds(storeGiftList);
            dataList.add(reportData2);
            //储值冲红
            if (storeRetreat) {
                itemData2 = new ShiftChangeWrapperItemData(ShiftChangeWrapperItemData.TYPE_THREE_COLUMN);
                itemData2.setData(new String[]{ApplicationUtil.getApp1().getString(R.string.rush_retreat),
                        BaseUtil.removeUselessZeroAfterDot(storeCountR),
                        BaseUtil.removeUselessZeroAfterDot(storeMoneyR)});
                shiftChangeItemList.add(itemData2);
            }
            reportData2 = new BalanceReportData();
            reportData2.setName(ApplicationUtil.getApp1().getString(R.string.rush_retreat));
            reportData2.setId("store-retreat");
            List<BalanceReportData> storeRetreatList = new ArrayList<>();
            reportData = new BalanceReportData();
            reportData.setName(ApplicationUtil.getApp1().getString(R.string.quantity_quantity));
            reportData.setId("store-retreat-count");
            reportData.setValue(BaseUtil.removeUselessZeroAfterDot(storeCountR));
            storeRetreatList.add(reportData);
            reportData1 = new BalanceReportData();
            reportData1.setName(ApplicationUtil.getApp1().getString(R.string.amount_money));
            reportData1.setId("store-retreat-price");
            reportData1.setValue(BaseUtil.removeUselessZeroAfterDot(storeMoneyR));
            storeRetreatList.add(reportData1);
            reportData2.setChilds(storeRetreatList);
            dataList.add(reportData2);
            // Prints index 6 under the rush_away label; the node id is "store-largess" with a
            // single "-price" child.
            if (storeLargess) {
                itemData2 = new ShiftChangeWrapperItemData(ShiftChangeWrapperItemData.TYPE_TWO_COLUMN);
                itemData2.setData(new String[]{ApplicationUtil.getApp1().getString(R.string.rush_away),
                        BaseUtil.removeUselessZeroAfterDot(storeMoneyT)});
                shiftChangeItemList.add(itemData2);
            }
            reportData2 = new BalanceReportData();
            reportData2.setName(ApplicationUtil.getApp1().getString(R.string.rush_away));
            reportData2.setId("store-largess");
            List<BalanceReportData> storeLargessList = new ArrayList<>();
            reportData1 = new BalanceReportData();
            reportData1.setName(ApplicationUtil.getApp1().getString(R.string.amount_money));
            reportData1.setId("store-largess-price");
            reportData1.setValue(BaseUtil.removeUselessZeroAfterDot(storeMoneyT));
            storeLargessList.add(reportData1);
            reportData2.setChilds(storeLargessList);
            dataList.add(reportData2);
            //储值退款
            double refundMoney = MathUtils.refinedCaculationAdd(storeMoneyH4Dao, storeMoneyTH);
            String refundString = BaseUtil.removeUselessZeroAfterDot(ContextUtil.toTwoFloat(refundMoney + ""));
            // The row is built even when the flag is off and is then simply not added; only the
            // node below is kept.
            itemData2 = new ShiftChangeWrapperItemData(ShiftChangeWrapperItemData.TYPE_TWO_COLUMN);
            itemData2.setData(new String[]{ApplicationUtil.getApp1().getString(R.string.reserve_refund), refundString});
            if (storeReturn) {
                shiftChangeItemList.add(itemData2);
            }
            reportData2 = new BalanceReportData();
            reportData2.setName(ApplicationUtil.getApp1().getString(R.string.reserve_refund));
            reportData2.setId("store-return");
            List<BalanceReportData> storeReturnList = new ArrayList<>();
            reportData1 = new BalanceReportData();
            reportData1.setName(ApplicationUtil.getApp1().getString(R.string.amount_money));
            reportData1.setId("store-return-price");
            reportData1.setValue(refundString);
            storeReturnList.add(reportData1);
            reportData2.setChilds(storeReturnList);
            dataList.add(reportData2);
            //储值收款
            if (!memRechargeList.isEmpty()) {
                if (storePool) {
                    itemData2 = new ShiftChangeWrapperItemData(ShiftChangeWrapperItemData.TYPE_THREE_COLUMN);
                    itemData2.setData(new String[]{ApplicationUtil.getApp1().getString(R.string.store_collect), "", ""});
                    shiftChangeItemList.add(itemData2);
                }
                reportData2 = new BalanceReportData();
                reportData2.setName(ApplicationUtil.getApp1().getString(R.string.store_collect));
                reportData2.setId("store-pool");
                List<BalanceReportData> storePoolList = new ArrayList<>();
                for (MemRecharge memRecharge : memRechargeList) {
                    // The lookup result is dereferenced directly, so each recharge's payment id
                    // must resolve to a Payment or the report stops here.
                    Payment payment = CashierFunc.newInstance().getPaymentById(memRecharge.getPaymentId());
                    // Built with type code 7 and three values: payment name, payment count and
                    // amount received.
                    itemData2 = new ShiftChangeWrapperItemData(7);
                    itemData2.setData(new String[]{payment.getPayment_name(),
                            memRecharge.getPayCount() + "",
                            BaseUtil.removeUselessZeroAfterDot(memRecharge.getAmount_received())});
                    if (storePool) {
                        shiftChangeItemList.add(itemData2);
                    }
                    // Each recharge adds four children (name, pid, count, price) to one flat list.
                    // All four are tagged with the payment name, which is the only field linking
                    // them to the same payment.
                    reportData = new BalanceReportData();
                    reportData.setName(ApplicationUtil.getApp1().getString(R.string.name_name));
                    reportData.setId("store-pool-name");
                    reportData.setValue(payment.getPayment_name());
                    reportData.setTag(payment.getPayment_name());
                    storePoolList.add(reportData);
                    reportData = new BalanceReportData();
                    reportData.setName("名称");
                    reportData.setId("store-pool-pid");
                    reportData.setValue(payment.getId() + "");
                    reportData.setTag(payment.getPayment_name());
                    storePoolList.add(reportData);
                    reportData = new BalanceReportData();
                    reportData.setName(ApplicationUtil.getApp1().getString(R.string.quantity_quantity));
                    reportData.setId("store-pool-count");
                    reportData.setValue(memRecharge.getPayCount() + "");
                    reportData.setTag(payment.getPayment_name());
                    storePoolList.add(reportData);
                    reportData = new BalanceReportData();
                    reportData.setName(ApplicationUtil.getApp1().getString(R.string.amount_money));
                    reportData.setId("store-pool-price");
                    reportData.setValue(BaseUtil.removeUselessZeroAfterDot(memRecharge.getAmount_received()));
                    reportData.setTag(payment.getPayment_name());
                    storePoolList.add(reportData);
                }
                reportData2.setChilds(storePoolList);
                dataList.add(reportData2);
            }
            //销售金额：销售笔数 销售金额
            if (sellPrice) {
                itemData2 = new ShiftChangeWrapperItemData(ShiftChangeWrapperItemData.TYPE_THREE_COLUMN);
                itemData2.setData(new String[]{ApplicationUtil.getApp1().getString(R.string.sales_amount),
                        tradeMap.get("S").first + "",
                        BaseUtil.removeUselessZeroAfterDot(ContextUtil.toTwoFloat(tradeMap.get("S").second + ""))});
                shiftChangeItemList.add(itemData2);
            }
            reportData2 = new BalanceReportData();
            reportData2.setName(ApplicationUtil.getApp1().getString(R.string.sales_amount));
            reportData2.setId("sell-price");
            List<BalanceReportData> sellPriceList = new ArrayList<>();
            reportData = new BalanceReportData();
            reportData.setName(ApplicationUtil.getApp1().getString(R.string.quantity_quantity));
            reportData.setId("sell-price-count");
            reportData.setValue(tradeMap.get("S").first + "");
            sellPriceList.add(reportData);
            reportData1 = new BalanceReportData();
            reportData1.setName(ApplicationUtil.getApp1().getString(R.string.amount_money));
            reportData1.setId("sell-price-price");
            reportData1.setValue(BaseUtil.removeUselessZeroAfterDot(ContextUtil.toTwoFloat(tradeMap.get("S").second + "")));
            sellPriceList.add(reportData1);
            reportData2.setChilds(sellPriceList);
            dataList.add(reportData2);
            //退货金额：退货笔数 退货金额
            if (sellReturn) {
                itemData2 = new ShiftChangeWrapperItemData(ShiftChangeWrapperItemData.TYPE_THREE_COLUMN);
                itemData2.setData(new String[]{ApplicationUtil.getApp1().getString(R.string.return_amount),
                        tradeMap.get("R").first + "",
                        BaseUtil.removeUselessZeroAfterDot(ContextUtil.toTwoFloat(tradeMap.get("R").second + ""))});
                shiftChangeItemList.add(itemData2);
            }
            reportData2 = new BalanceReportData();
            reportData2.setName(ApplicationUtil.getApp1().getString(R.string.return_amount));
            reportData2.setId("sell-return");
            List<BalanceReportData> sellReturnList = new ArrayList<>();
            reportData = new BalanceReportData();
            reportData.setName(ApplicationUtil.getApp1().getString(R.string.quantity_quantity));
            reportData.setId("sell-return-count");
            reportData.setValue(tradeMap.get("R").first + "");
            sellReturnList.add(reportData);
            reportData1 = new BalanceReportData();
            reportData1.setName(ApplicationUtil.getApp1().getString(R.string.amount_money));
            reportData1.setId("sell-return-price");
            reportData1.setValue(BaseUtil.removeUselessZeroAfterDot(ContextUtil.toTwoFloat(tradeMap.get("R").second + "")));
            sellReturnList.add(reportData1);
            reportData2.setChilds(sellReturnList);
            dataList.add(reportData2);
            //赠送金额：赠送笔数 赠送金额
            if (sellGift) {
                itemData2 = new ShiftChangeWrapperItemData(ShiftChangeWrapperItemData.TYPE_THREE_COLUMN);
                itemData2.setData(new String[]{ApplicationUtil.getApp1().getString(R.string.gift_amount),
                        tradeMap.get("G").first + "",
                        BaseUtil.removeUselessZeroAfterDot(ContextUtil.toTwoFloat(tradeMap.get("G").second + ""))});
                shiftChangeItemList.add(itemData2);
            }
            reportData2 = new BalanceReportData();
            reportData2.setName(ApplicationUtil.getApp1().getString(R.string.gift_amount));
            reportData2.setId("sell-gift");
            List<BalanceReportData> sellGiftList = new ArrayList<>();
            reportData = new BalanceReportData();
            reportData.setName(ApplicationUtil.getApp1().getString(R.string.quantity_quantity));
            reportData.setId("sell-gift-count");
            reportData.setValue(tradeMap.get("G").first + "");
            sellGiftList.add(reportData);
            reportData1 = new BalanceReportData();
            reportData1.setName(ApplicationUtil.getApp1().getString(R.string.amount_money));
            reportData1.setId("sell-gift-price");
            reportData1.setValue(BaseUtil.removeUselessZeroAfterDot(ContextUtil.toTwoFloat(tradeMap.get("G").second + "")));
            sellGiftList.add(reportData1);
            reportData2.setChilds(sellGiftList);
            dataList.add(reportData2);
            //优惠券 (现金券)
            double cashCoupon = tradeMap.get("D").second;
            int cashCouponCount = tradeMap.get("D").first;
            if (sellFavour) {
                itemData2 = new ShiftChangeWrapperItemData(ShiftChangeWrapperItemData.TYPE_THREE_COLUMN);
                itemData2.setData(new String[]{ApplicationUtil.getApp1().getString(R.string.coupon_coupon),
                        cashCouponCount + "",
                        BaseUtil.removeUselessZeroAfterDot(ContextUtil.toTwoFloat(cashCoupon + ""))});
                shiftChangeItemList.add(itemData2);
            }
            reportData2 = new BalanceReportData();
            reportData2.setName(ApplicationUtil.getApp1().getString(R.string.coupon_coupon));
            reportData2.setId("sell-favour");
            List<BalanceReportData> sellFavourList = new ArrayList<>();
            reportData = new BalanceReportData();
            reportData.setName(ApplicationUtil.getApp1().getString(R.string.quantity_quantity));
            reportData.setId("sell-favour-count");
            reportData.setValue(cashCouponCount + "");
            sellFavourList.add(reportData);
            reportData1 = new BalanceReportData();
            reportData1.setName(ApplicationUtil.getApp1().getString(R.string.amount_money));
            reportData1.setId("sell-favour-price");
            reportData1.setValue(BaseUtil.removeUselessZeroAfterDot(ContextUtil.toTwoFloat(cashCoupon + "")));
            sellFavourList.add(reportData1);
            reportData2.setChilds(sellFavourList);
            dataList.add(reportData2);
            //零头
            if (sellSmall) {
                itemData2 = new ShiftChangeWrapperItemData(ShiftChangeWrapperItemData.TYPE_THREE_COLUMN);
                itemData2.setData(new String[]{ApplicationUtil.getApp1().getString(R.string.zero_amount),
                        tradeMap.get("T").first + "",
                        BaseUtil.removeUselessZeroAfterDot(ContextUtil.toTwoFloat(tradeMap.get("T").second + ""))});
                shiftChangeItemList.add(itemData2);
            }
            reportData2 = new BalanceReportData();
            reportData2.setName(ApplicationUtil.getApp1().getString(R.string.zero_amount));
            reportData2.setId("sell-small");
            List<BalanceReportData> sellSmallList = new ArrayList<>();
            reportData = new BalanceReportData();
            reportData.setName(ApplicationUtil.getApp1().getString(R.string.quantity_quantity));
            reportData.setId("sell-small-count");
            reportData.setValue(tradeMap.get("T").first + "");
            sellSmallList.add(reportData);
            reportData1 = new BalanceReportData();
            reportData1.setName(ApplicationUtil.getApp1().getString(R.string.amount_money));
            reportData1.setId("sell-small-price");
            reportData1.setValue(BaseUtil.removeUselessZeroAfterDot(ContextUtil.toTwoFloat(tradeMap.get("T").second + "")));
            sellSmallList.add(reportData1);
            reportData2.setChilds(sellSmallList);
            dataList.add(reportData2);
            //销售汇总（支付方式名称，收账金额）
            reportData2 = new BalanceReportData();
            reportData2.setName("销售收入汇总");
            reportData2.setId("sell-pool");
            List<BalanceReportData> sellPoolList = new ArrayList<>();
            // The header row and one row per payment appear only when there was at least one
            // payment in the window. Each payment row uses type code 5 with two values: name and
            // money.
            if (paymentMap.entrySet().size() > 0) {
                if (sellPool) {
                    itemData2 = new ShiftChangeWrapperItemData(ShiftChangeWrapperItemData.TYPE_THREE_COLUMN);
                    itemData2.setData(new String[]{ApplicationUtil.getApp1().getString(R.string.summary_revenue), "", ""});
                    shiftChangeItemList.add(itemData2);
                }
                for (Map.Entry<String, PaymentConditions> entry : paymentMap.entrySet()) {
                    String name = entry.getValue().getPaymentName();
                    itemData2 = new ShiftChangeWrapperItemData(5);
                    itemData2.setData(new String[]{name, BaseUtil.removeUselessZeroAfterDot(entry.getValue().getPaymentMoney())});
                    if (sellPool) {
                        shiftChangeItemList.add(itemData2);
                    }
                    // Four children per payment (name, pid, count, price), all tagged with the
                    // payment name. The count child uses getSaleNum, which never appears on the
                    // printed row.
                    reportData = new BalanceReportData();
                    reportData.setName(ApplicationUtil.getApp1().getString(R.string.name_name));
                    reportData.setId("sell-pool-name");
                    reportData.setValue(name);
                    reportData.setTag(name);
                    // Marks these children as settlement data, so they can be told apart from the
                    // payList children added below with type "2".
                    reportData.setDataType("1");//资金类型：1销售支付 2备用金
                    sellPoolList.add(reportData);
                    reportData = new BalanceReportData();
                    reportData.setName(ApplicationUtil.getApp1().getString(R.string.name_name));
                    reportData.setId("sell-pool-pid");
                    reportData.setValue(entry.getValue().getId() + "");
                    reportData.setTag(name);
                    reportData.setDataType("1");
                    sellPoolList.add(reportData);
                    reportData = new BalanceReportData();
                    reportData.setName(ApplicationUtil.getApp1().getString(R.string.quantity_quantity));
                    reportData.setId("sell-pool-count");
                    reportData.setValue(BaseUtil.removeUselessZeroAfterDot(entry.getValue().getSaleNum()));
                    reportData.setTag(name);
                    reportData.setDataType("1");
                    sellPoolList.add(reportData);
                    reportData = new BalanceReportData();
                    reportData.setName(ApplicationUtil.getApp1().getString(R.string.amount_money));
                    reportData.setId("sell-pool-price");
                    reportData.setValue(BaseUtil.removeUselessZeroAfterDot(entry.getValue().getPaymentMoney()));
                    reportData.setTag(name);
                    reportData.setDataType("1");
                    sellPoolList.add(reportData);
                }
            }
            //防忘集合
            if (MyResManager.getInstance().payList != null) {
                JSONArray jsonArray = new JSONArray(MyResManager.getInstance().payList);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jo = jsonArray.getJSONObject(i);
                    String payment = jo.getString("payment");
                    String content = jo.getString("content");
                    String pId = jo.getString("pId");
                    reportData = new BalanceReportData();
                    reportData.setName("名称");
                    reportData.setId("sell-pool-name");
                    reportData.setValue(payment);
                    reportData.setTag(payment);
                    reportData.setDataType("2");
                    sellPoolList.add(reportData);
                    reportData = new BalanceReportData();
                    reportData.setName("名称");
                    reportData.setId("sell-pool-pid");
                    reportData.setValue(pId);
                    reportData.setTag(payment);
                    reportData.setDataType("2");
                    sellPoolList.add(reportData);
                    reportData = new BalanceReportData();
                    reportData.setName("金额");
                    reportData.setId("sell-pool-price");
                    reportData.setDataType("2");
                    reportData.setValue(BaseUtil.removeUselessZeroAfterDot(content));
                    reportData.setTag(payment);
                    sellPoolList.add(reportData);
                }
            }
            reportData2.setChilds(sellPoolList);
            dataList.add(reportData2);
            // Collects money per payment, keyed by payment code, so sales income and member
            // recharges through the same payment merge into one total. The backup money is keyed
            // by its display label instead.
            Map<String, ReportMoneyBean> moneyBeanMap = new HashMap<>();//存放各支付方式的资金信息
            if (!FlavorUtil.isHSJ()) {
                // The cpos build keeps the raw string; other builds use toTwoFloat. Either way the
                // string must parse as a double on the next lines, or the report stops here.
                String money = restMoney + "";
                if (!MyResManager.getInstance().isCpos()) {
                    money = ContextUtil.toTwoFloat(restMoney + "");
                }
                ReportMoneyBean bean = new ReportMoneyBean();
                bean.setPaymentName(ApplicationUtil.getApp1().getString(R.string.a_locker));
                bean.setAmount_receive(Double.parseDouble(money));
                // Putting the backup money in the same map makes it a row in the payment block and
                // part of that block's sum.
                moneyBeanMap.put(ApplicationUtil.getApp1().getString(R.string.a_locker), bean);//将备用金放到集合中一起和支付方式的进行统一整合
                //备用金报表数据
                reportData = new BalanceReportData();
                reportData.setName(ApplicationUtil.getApp1().getString(R.string.a_locker));
                reportData.setId("base-coin");
                reportData.setValue(money);
                dataList.add(reportData);
            }
            //其他支付
            for (Map.Entry<String, PaymentConditions> entry : paymentMap.entrySet()) {
                String id = entry.getValue().getPaymentCode();
                if (moneyBeanMap.containsKey(id)) {
                    ReportMoneyBean bean = moneyBeanMap.get(id);
                    bean.setAmount_receive(MathUtils.refinedCaculationAdd(bean.getAmount_receive(), entry.getValue().getPaymentMoney()));
                } else {
                    ReportMoneyBean bean = new ReportMoneyBean();
                    bean.setPaymentName(entry.getValue().getPaymentName());
                    bean.setAmount_receive(entry.getValue().getPaymentMoney());
                    moneyBeanMap.put(id, bean);
                }
            }
            //会员支付方式实收金额
            for (MemRecharge memRecharge : memRechargeList) {
                // The same payment lookup as in the stored-value section runs again here, once per
                // recharge.
                Payment payment = CashierFunc.newInstance().getPaymentById(memRecharge.getPaymentId());
                String id = payment.getPayment_code();
                if (moneyBeanMap.containsKey(id)) {
                    ReportMoneyBean bean = moneyBeanMap.get(id);
                    bean.setAmount_receive(MathUtils.refinedCaculationAdd(bean.getAmount_receive(), memRecharge.getAmount_received()));
                } else {
                    ReportMoneyBean bean = new ReportMoneyBean();
                    bean.setPaymentName(payment.getPayment_name());
                    bean.setAmount_receive(memRecharge.getAmount_received());
                    moneyBeanMap.put(id, bean);
                }
            }
            // moneyBeanMap is a HashMap, so the order of these printed rows and report children is
            // not fixed from one run to the next.
            if (moneyBeanMap.entrySet().size() > 0) {
                if (otherPayment) {
                    ShiftChangeWrapperItemData itemData1 = new ShiftChangeWrapperItemData(ShiftChangeWrapperItemData.TYPE_THREE_COLUMN);
                    itemData1.setData(new String[]{ApplicationUtil.getApp1().getString(R.string.shift_payment), "", ""});
                    shiftChangeItemList.add(itemData1);
                }
                // Total of every entry, backup money included. For example, backup 200 plus cash
                // 100 gives a parent value of 300; the total is stored as a raw double string
                // while the children are formatted.
                double sum = 0.0;
                reportData2 = new BalanceReportData();
                reportData2.setName(ApplicationUtil.getApp1().getString(R.string.shift_payment));
                reportData2.setId("other-payment-amount");
                reportData2.setDataType("1");//1：从结算中产生  2：从防忘中产生
                List<BalanceReportData> childsData = new ArrayList<>();
                for (Map.Entry<String, ReportMoneyBean> entry : moneyBeanMap.entrySet()) {
                    itemData2 = new ShiftChangeWrapperItemData(5);
                    String name = entry.getValue().getPaymentName();
                    itemData2.setData(new String[]{name, BaseUtil.removeUselessZeroAfterDot(entry.getValue().getAmount_receive())});
                    if (otherPayment) {
                        shiftChangeItemList.add(itemData2);
                    }
                    // Only the report child is renamed; the print row above was already added with
                    // the original name.
                    if ("备用金".equals(name)) {
                        name = ApplicationUtil.getApp1().getString(R.string.a_locker) + "：";
                    }
                    reportData1 = new BalanceReportData();
                    reportData1.setName(name);
                    reportData1.setId("other-payment-price");
                    reportData1.setDataType("1");
                    reportData1.setValue(BaseUtil.removeUselessZeroAfterDot(entry.getValue().getAmount_receive()));
                    reportData1.setTag(name);
                    childsData.add(reportData1);
                    sum = MathUtils.refinedCaculationAdd(sum, entry.getValue().getAmount_receive());
                }
                reportData2.setChilds(childsData);
                reportData2.setValue(sum + "");
                dataList.add(reportData2);
                // A second node with the same id "other-payment-amount" but data type "2". It
                // holds one child with the sum of every payList "content". For example, "50" and
                // "30.5" give 80.5. It is only reached when moneyBeanMap is non-empty, and any
                // content that is not a number throws.
                if (MyResManager.getInstance().payList != null) {
                    List<BalanceReportData> childsPayListData = new ArrayList<>();
                    BalanceReportData payListData = new BalanceReportData();
                    payListData.setName("班次交款");
                    payListData.setId("other-payment-amount");
                    payListData.setDataType("2");//1：从结算中产生  2：从防忘中产生
                    JSONArray jsarray = new JSONArray(MyResManager.getInstance().payList);
                    double total = 0;
                    for (int i = 0; i < jsarray.length(); i++) {
                        JSONObject jo = jsarray.getJSONObject(i);
                        String content = jo.getString("content");
                        total = MathUtils.refinedCaculationAdd(total, Double.parseDouble(content));
                    }
                    BalanceReportData payListData1 = new BalanceReportData();
                    payListData1.setName("备用金：");
                    payListData1.setId("other-payment-price");
                    payListData1.setDataType("2");
                    payListData1.setValue(BaseUtil.removeUselessZeroAfterDot(total));
                    payListData1.setTag("备用金：");
                    childsPayListData.add(payListData1);
                    payListData.setChilds(childsPayListData);
                    payListData.setValue(total + "");
                    dataList.add(payListData);
                }
            }
            //异常单据
            if (abnormal) {
                itemData2 = new ShiftChangeWrapperItemData(ShiftChangeWrapperItemData.TYPE_THREE_COLUMN);
                itemData2.setColor(Color.parseColor("#ff0000"));
                itemData2.setData(new String[]{ApplicationUtil.getApp1().getString(R.string.abnormal_bill),
                        errLIst.size() + "",
                        errMoney + ""});
                shiftChangeItemList.add(itemData2);
            }
            // Caption-only row with empty value columns, placed before the average and rate rows.
            if (aggregate) {
                itemData2 = new ShiftChangeWrapperItemData(ShiftChangeWrapperItemData.TYPE_THREE_COLUMN);
                itemData2.setData(new String[]{ApplicationUtil.getApp1().getString(R.string.aggregate_analysis), "", ""});
                shiftChangeItemList.add(itemData2);
            }
            // Average per sale = tradeMap "A" amount / "S" count; for example 300.0 / 4 = 75.00. A
            // zero count prints "0" directly, because dividing by zero would give Infinity, which
            // BigDecimal cannot hold.
            if (average) {
                if (tradeMap.get("S").first == 0) {
                    itemData2 = new ShiftChangeWrapperItemData(ShiftChangeWrapperItemData.TYPE_TWO_COLUMN);
                    itemData2.setData(new String[]{ApplicationUtil.getApp1().getString(R.string.the_list), "0"});
                    shiftChangeItemList.add(itemData2);
                } else {
                    // The double is converted exactly and then rounded half-up to two places, so
                    // 10 / 3 becomes 3.33 before formatting.
                    BigDecimal bigDecimal = new BigDecimal(tradeMap.get("A").second / tradeMap.get("S").first);
                    double average1 = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    itemData2 = new ShiftChangeWrapperItemData(ShiftChangeWrapperItemData.TYPE_TWO_COLUMN);
                    itemData2.setData(new String[]{ApplicationUtil.getApp1().getString(R.string.the_list),
                            BaseUtil.removeUselessZeroAfterDot(ContextUtil.toTwoFloat(average1 + ""))});
                    shiftChangeItemList.add(itemData2);
                }
            }
            //上座率
            if (seatRate) {
                itemData2 = new ShiftChangeWrapperItemData(ShiftChangeWrapperItemData.TYPE_TWO_COLUMN);
                itemData2.setData(new String[]{"上座率",
                        ContextUtil.toTwoFloat(otherSeat * 100 + "") + "%"});
                shiftChangeItemList.add(itemData2);
            }
            //开台率
            if (openRate) {
                itemData2 = new ShiftChangeWrapperItemData(ShiftChangeWrapperItemData.TYPE_TWO_COLUMN);
                itemData2.setData(new String[]{ApplicationUtil.getApp1().getString(R.string.open_rate),
                        ContextUtil.toTwoFloat(otherOpen * 100 + "") + "%"});
                shiftChangeItemList.add(itemData2);
            }
            //会员卡注销、补办
            if (cardOperateList.size() > 0 && memberCardReplacement) {
                itemData2 = new ShiftChangeWrapperItemData(ShiftChangeWrapperItemData.TYPE_THREE_COLUMN);
                itemData2.setData(new String[]{ApplicationUtil.getApp1().getString(R.string.member_card_replace), "", ""});
                shiftChangeItemList.add(itemData2);
                for (CardOperateData bean : cardOperateList) {
                    itemData2 = new ShiftChangeWrapperItemData(5);
                    String num;
                    // The member's phone is shown when present; otherwise the member code is
                    // shown.
                    if (BaseUtil.isNull(bean.getMembership().getPhone())) {
                        num = bean.getMembership().getMem_code();
                    } else {
                        num = bean.getMembership().getPhone();
                    }
                    itemData2.setData(new String[]{num,
                            bean.getOperate_type() == 0 ? "卡注销" : "卡补办"});
                    shiftChangeItemList.add(itemData2);
                }
            }
            // Ends the routine for the HSJ flavour, or when the take-out query returned null;
            // nothing is added after this point.
            if (lockerBeans == null) {
                return;
            }
            // The caption row is built every time but is only added when the order-condition flag
            // is set. The report nodes below ignore that flag.
            itemData2 = new ShiftChangeWrapperItemData(ShiftChangeWrapperItemData.TYPE_THREE_COLUMN);
            itemData2.setData(new String[]{ApplicationUtil.getApp1().getString(R.string.order_condition), "", ""});
            if (orderCondition) {
                shiftChangeItemList.add(itemData2);
            }
            // Each platform gives three print rows (order count, order total, income received) and
            // one report node with matching "-count", "-price" and "-paid" children.
            for (OutSaleInfo bean : lockerBeans) {
                itemData2 = new ShiftChangeWrapperItemData(5);
                itemData2.setData(new String[]{bean.getTakeOutName() + ApplicationUtil.getApp1().getString(R.string.order_count),
                        BaseUtil.removeUselessZeroAfterDot(bean.getPlatNum())});
                if (orderCondition) {
                    shiftChangeItemList.add(itemData2);
                }
                itemData2 = new ShiftChangeWrapperItemData(5);
                itemData2.setData(new String[]{bean.getTakeOutName() + ApplicationUtil.getApp1().getString(R.string.order_amount),
                        BaseUtil.removeUselessZeroAfterDot(bean.getPlatTotalAmt())});
                if (orderCondition) {
                    shiftChangeItemList.add(itemData2);
                }
                itemData2 = new ShiftChangeWrapperItemData(5);
                itemData2.setData(new String[]{bean.getTakeOutName() + ApplicationUtil.getApp1().getString(R.string.order_receive),
                        BaseUtil.removeUselessZeroAfterDot(bean.getPlatIncome())});
                if (orderCondition) {
                    shiftChangeItemList.add(itemData2);
                }
                // The platform ident "ownOrder" is reported under the fixed id
                // "other-order-wechat"; every other ident becomes "other-order-" + ident. The
                // child names repeat their id behind a literal prefix.
                if (bean.getTakeOutIdent().equals("ownOrder")) {
                    List<BalanceReportData> cahilds = new ArrayList<>();
                    reportData2 = new BalanceReportData();
                    reportData2.setName("other-order-wechat");
                    reportData2.setId("other-order-wechat");
                    reportData = new BalanceReportData();
                    reportData.setName("数量" + "other-order-wechat" + "-count");
                    reportData.setId("other-order-wechat" + "-count");
                    reportData.setValue(BaseUtil.removeUselessZeroAfterDot(bean.getPlatNum()));
                    cahilds.add(reportData);
                    reportData = new BalanceReportData();
                    reportData.setName("金额" + "other-order-wechat" + "-price");
                    reportData.setId("other-order-wechat" + "-price");
                    reportData.setValue(BaseUtil.removeUselessZeroAfterDot(bean.getPlatTotalAmt()));
                    cahilds.add(reportData);
                    reportData = new BalanceReportData();
                    reportData.setName("实付" + "other-order-wechat" + "-paid");
                    reportData.setId("other-order-wechat" + "-paid");
                    reportData.setValue(BaseUtil.removeUselessZeroAfterDot(bean.getPlatIncome()));
                    cahilds.add(reportData);
                    reportData2.setChilds(cahilds);
                    dataList.add(reportData2);
                } else {
                    List<BalanceReportData> cahilds = new ArrayList<>();
                    reportData2 = new BalanceReportData();
                    reportData2.setName("other-order-" + bean.getTakeOutIdent());
                    reportData2.setId("other-order-" + bean.getTakeOutIdent());
                    reportData = new BalanceReportData();
                    reportData.setName("数量" + "other-order-" + bean.getTakeOutIdent() + "-count");
                    reportData.setId("other-order-" + bean.getTakeOutIdent() + "-count");
                    reportData.setValue(BaseUtil.removeUselessZeroAfterDot(bean.getPlatNum()));
                    cahilds.add(reportData);
                    reportData = new BalanceReportData();
                    reportData.setName("金额" + "other-order-" + bean.getTakeOutIdent() + "-price");
                    reportData.setId("other-order-" + bean.getTakeOutIdent() + "-price");
                    reportData.setValue(BaseUtil.removeUselessZeroAfterDot(bean.getPlatTotalAmt()));
                    cahilds.add(reportData);
                    reportData = new BalanceReportData();
                    reportData.setName("实付" + "other-order-" + bean.getTakeOutIdent() + "-paid");
                    reportData.setId("other-order-" + bean.getTakeOutIdent() + "-paid");
                    reportData.setValue(BaseUtil.removeUselessZeroAfterDot(bean.getPlatIncome()));
                    cahilds.add(reportData);
                    reportData2.setChilds(cahilds);
                    dataList.add(reportData2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Seat rate = people at occupied tables / total seats, rounded to 4 places. Only the first
     * sales record of each table counts. For example, table "3" with records of 4 and 2 people
     * plus table "5" with 2 people gives 4 + 2 = 6; with seats 8 + 12 = 20 the result is 0.3.
     */
    private static double getOtherSeat(List<SalesTable> tableList, List<BranchTable> nlist) {
        // The set drops repeated table ids while keeping first-seen order. Empty ids and ids of
        // zero or below are left out, and a non-numeric id throws from parseInt.
        LinkedHashSet<String> list = new LinkedHashSet<String>();
        for (SalesTable st : tableList) {
            if (!BaseUtil.isNull(st.getTable_id())) {
                if (Integer.parseInt(st.getTable_id()) > 0) {
                    list.add(st.getTable_id());
                }
            }
        }
        double num = 0;
        double count = 0;
        // For each distinct table, the scan stops at the first record with that id, so later sales
        // on the same table in the window add no people.
        for (String s : list) {
            for (SalesTable st : tableList) {
                if (s.equals(st.getTable_id())) {
                    num += st.getPeople();
                    break;
                }
            }
        }
        // The denominator sums each branch table's num value, not the number of tables.
        for (BranchTable bt : nlist) {
            count += bt.getNum();
        }
        return MathUtils.refinedCaculationDivi(num, count, 4);
    }

    /**
     * Open rate = distinct occupied table ids / number of branch tables, rounded to 4 places. For
     * example, 2 distinct tables out of 8 gives 0.25. Tables are selected with the same id rules
     * as in getOtherSeat.
     */
    private static double getOtherOpen(List<SalesTable> tableList, List<BranchTable> nlist) {
        LinkedHashSet<String> list = new LinkedHashSet<String>();
        for (SalesTable st : tableList) {
            if (!BaseUtil.isNull(st.getTable_id())) {
                if (Integer.parseInt(st.getTable_id()) > 0) {
                    list.add(st.getTable_id());
                }
            }
        }
        return MathUtils.refinedCaculationDivi(list.size(), nlist.size(), 4);
    }
}
