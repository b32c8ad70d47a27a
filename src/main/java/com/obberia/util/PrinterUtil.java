/*
 * Turns point-of-sale events such as settlements, takeout orders, shift changes, reports, member
 * cards, labels and cash-drawer requests into printer output. Most public methods ask
 * PrinterShcemeManager for a list of PrintSchemeData and hand that list to
 * Business.getThread().produce, logging and swallowing any exception. On non-Cpos devices,
 * printForMpos and shiftForMpos instead read bill schemes through CashierFunc.readScheme and print
 * through BillManager. The reprint and refund methods rebuild a HaveChooseCashingMessage from
 * stored sale rows through generateCash before printing. getPrinterList and getNewPrinterList
 * collect the configured printers from the built-in setting and the per-connection printer tables.
 */
package com.obberia.util;

import android.app.Application;
import android.text.TextUtils;

import com.obberia.api.PosApi;
import com.obberia.bean.BLIntegralResponse;
import com.obberia.bean.BillParams;
import com.obberia.bean.CheckGoodsDetails;
import com.obberia.bean.CommonBean;
import com.obberia.bean.MemStatisticBean;
import com.obberia.bean.MemberStoreInfo;
import com.obberia.bean.PaymentConditions;
import com.obberia.bean.PrintData;
import com.obberia.bean.Printer;
import com.obberia.bean.TradeGiftBean;
import com.obberia.bean.YHDetailBean;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.BluetoothPrinterDb;
import com.obberia.db.dao.BranchTableDB;
import com.obberia.db.dao.LablePrinterDb;
import com.obberia.db.dao.PaymentDB;
import com.obberia.db.dao.PrinterBluetoothDB;
import com.obberia.db.dao.PrinterNetDB;
import com.obberia.db.dao.PrinterSerialDB;
import com.obberia.db.dao.PrinterUsbDB;
import com.obberia.db.dao.SerialPortPrintDB;
import com.obberia.db.dao.UsbPortPrinterDb;
import com.obberia.db.dao.WebPrinterSettingDB;
import com.obberia.db.entity.BillScheme;
import com.obberia.db.entity.BluetoothPrinterEntity;
import com.obberia.db.entity.BranchTable;
import com.obberia.db.entity.DailyReportDataBean;
import com.obberia.db.entity.DietOrderDetail;
import com.obberia.db.entity.DietOrderInfo;
import com.obberia.db.entity.FarmeOrderInfo;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.LablePrinterTable;
import com.obberia.db.entity.LocalPrinterSetting;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.MenuKitchenData;
import com.obberia.db.entity.Payment;
import com.obberia.db.entity.RetreatReason;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.db.entity.SalesDetailTable;
import com.obberia.db.entity.SalesTable;
import com.obberia.db.entity.SerialPortPrintTable;
import com.obberia.db.entity.TemporarySalesTable;
import com.obberia.db.entity.TurnDishInfos;
import com.obberia.db.entity.UsbPrinterSetting;
import com.obberia.db.entity.UserLog;
import com.obberia.db.entity.WebPrinterSetting;
import com.obberia.db.entity.YHOrderBean;
import com.obberia.global.Business;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.interface_hardware.IPrinterForCmdBytes;
import com.obberia.interface_hardware.ThreadCallback;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.service.payment.PosPayment;
import com.obberia.service.receipt.BillManager;
import com.obberia.service.receipt.PrinterShcemeManager;
import com.obberia.service.receipt.beans.PrintSchemeData;
import com.obberia.service.reports.ReportUtil;
import com.obberia.service.trade.FaceValueCard;
import com.obberia.sntp.SntpTimeManager;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Every member is static and the class has no fields, so the state it depends on lives in the
 * MyResManager flags, SharedPreferences keys and database tables it reads.
 */
public class PrinterUtil {

    //结算后打印订单小票
    public static void printAfterCash(HaveChooseCashingMessage message, boolean onlyReck, BLIntegralResponse blResp) {
        // Every failure inside, including one thrown by printForMpos, is caught and logged here,
        // so the caller gets no sign that nothing printed.
        try {
            // isRetail is true when the module flag or the app mode is 1, or when the sale itself
            // is in mode 2. Because printRefund sets mode 2 for its isZero case, such a sale
            // prints as retail even in a catering setup.
            boolean isRetail = (MyResManager.getInstance().moudel == 1)
                    || (MyResManager.getInstance().appMode == 1)
                    || (message.getMode() == 2);
            BillParams billParams = BaseUtil.getBillParams();

            // A true onlyReck takes the scheme-driven path. The other branch prints directly
            // through BillManager and never calls produce.
            if (onlyReck) {
                //新打印
                List<PrintSchemeData> temp = PrinterShcemeManager.i().printByShceme(isRetail, message, billParams);
                // The list built above goes to the shared print thread through produce. The same
                // pairing of one scheme-manager call with one produce call repeats in most of the
                // methods below.
                Business.getThread().produce(temp);
            } else {
                //旧的打印
                printForMpos(billParams, message, isRetail, blResp);
            }
        } catch (Exception e) {
            LogUtil.w("printAfterCash ", e);
        }
    }

    //手工结算后 打印结算单
    public static void printManualAfterCash(HaveChooseCashingMessage message) {
        try {
            // The retail test is the same as in printAfterCash, but this method always uses the
            // scheme path. The trailing true is the only difference from the onlyReck call there.
            BillParams billParams = BaseUtil.getBillParams();
            boolean isRetail = (MyResManager.getInstance().moudel == 1)
                    || (MyResManager.getInstance().appMode == 1)
                    || (message.getMode() == 2);
            List<PrintSchemeData> temp = PrinterShcemeManager.i().printByShceme(isRetail, message, billParams, true);
            Business.getThread().produce(temp);
        } catch (Exception e) {
            LogUtil.w("printAfterCash ", e);
        }
    }

    //开单打印划菜
    public static void printHuaCai(DietOrderInfo dietOrderInfo, List<DietOrderDetail> dietOrderDetailList) {
        // If the table code has no matching row, branchTable is null and the first getter throws.
        // The outer catch logs that and nothing is printed.
        try {
            BranchTableDB branchTableDB = new BranchTableDB(ApplicationUtil.getApp());
            BranchTable branchTable = branchTableDB.selectDataByCode(dietOrderInfo.getTableCode());
            HaveChooseCashingMessage message = new HaveChooseCashingMessage();
            message.setTable_id(branchTable.getId());
            message.setTableName(branchTable.getName());
            message.setTableCode(branchTable.getCode());
            // The message is flagged through its related info before the order data is converted
            // into it.
            message.getRelatedInfo().setHuacai(true);

            // Conversion errors are caught here rather than by the outer block. In that case the
            // bill still prints with only the table fields set and no chosen items.
            try {
                // The temporary sale built from the order feeds tst2SaleInfo and also supplies the
                // sale code used when the order details become chosen items.
                TemporarySalesTable tst = DataConverterUtils.dietOrderInfo2Tst(dietOrderInfo.getOrderCode(), branchTable, dietOrderInfo, dietOrderDetailList);
                DataConverterUtils.tst2SaleInfo(tst, message);
                List<HaveChooseItem> haveChooseItems = DataConverterUtils.orderDetail2ChooseItem(
                        message.getMs(), branchTable.getId(), tst.getSale_code(),
                        dietOrderInfo, dietOrderDetailList);
                message.getHaveChooseItems().addAll(haveChooseItems);
            } catch (Exception e) {
                LogUtil.w("获取会员失败", e);
            }

            // The second argument is true here, as in the message overload of printHuaCai. endBill
            // passes false.
            List<PrintSchemeData> temp = PrinterShcemeManager.i().huacai(message, true);
            Business.getThread().produce(temp);
        } catch (Exception e) {
            LogUtil.w("printOutSaleKit", e);
        }
    }

    //手动打印外卖打印厨打
    public static void printOutSaleKit(DietOrderInfo dietOrderInfo, List<DietOrderDetail> dietOrderDetailList, boolean isSpicyChange) {
        // The manual entry point always passes true for isTrans. Callers that need false use the
        // four-argument overload directly.
        printOutSaleKit(true, dietOrderInfo, dietOrderDetailList, isSpicyChange);
    }

    //外卖打印厨打
    public static void printOutSaleKit(boolean isTrans, DietOrderInfo dietOrderInfo, List<DietOrderDetail> dietOrderDetailList, boolean isSpicyChange) {
        try {
            // isTrans and isSpicyChange are forwarded unchanged to outSaleKitchen.
            List<PrintSchemeData> temp = PrinterShcemeManager.i().outSaleKitchen(isTrans, dietOrderInfo, dietOrderDetailList, isSpicyChange);
            Business.getThread().produce(temp);
        } catch (Exception e) {
            LogUtil.w("printOutSaleKit", e);
        }
    }

    //打印外卖配送单
    public static void printOutDeliverBill(DietOrderInfo dietOrderInfo, List<DietOrderDetail> dietOrderDetailList, boolean toConfirmSend, boolean isSup) {
        try {
            //获取会员信息
            if (!TextUtils.isEmpty(dietOrderInfo.getVipPhone()) || dietOrderInfo.getVipId() != 0) {
                // A network or JSON failure here jumps to the catch below, so the delivery bill is
                // not printed at all, rather than printed without member data.
                String memStr = PosApi.qryVipById(String.valueOf(dietOrderInfo.getVipId()));
                JSONObject jsonObject = new JSONObject(memStr);
                // A missing or JSON-null data field leaves any membership already set on the order
                // unchanged.
                if (!jsonObject.isNull("data")) {
                    dietOrderInfo.setMembership(Membership.jsonToEntity(jsonObject.getJSONObject("data")));
                }
            }
            // toConfirmSend and isSup are passed through to printDeliverBill without being read
            // here.
            List<PrintSchemeData> temp = PrinterShcemeManager.i().printDeliverBill(dietOrderInfo, dietOrderDetailList, toConfirmSend, isSup);
            Business.getThread().produce(temp);
        } catch (Exception e) {
            LogUtil.w("printOutDeliverBill", e);
        }
    }

    //打印订单作废单
    public static void printOutCancelBill(DietOrderInfo dietOrderInfo) {
        try {
            // The cancel bill is built from the order alone; no detail list is needed.
            List<PrintSchemeData> temp = PrinterShcemeManager.i().printCancelBill(dietOrderInfo);
            Business.getThread().produce(temp);
        } catch (Exception e) {
            LogUtil.w("printOutCancelBill", e);
        }
    }

    //打印订单折扣单
    public static void printDscBill(DietOrderInfo dietOrderInfo) {
        try {
            // The discount bill is also built from the order object only.
            List<PrintSchemeData> temp = PrinterShcemeManager.i().printDscBill(dietOrderInfo);
            Business.getThread().produce(temp);
        } catch (Exception e) {
            LogUtil.w("printOutCancelBill", e);
        }
    }

    //打印订单备注信息
    public static void printModifyRemarkBill(DietOrderInfo dietOrderInfo) {
        try {
            // The remark bill reads whatever remark is currently stored on the order passed in.
            List<PrintSchemeData> temp = PrinterShcemeManager.i().printModifyRemarkBill(dietOrderInfo);
            Business.getThread().produce(temp);
        } catch (Exception e) {
            LogUtil.w("printOutCancelBill", e);
        }
    }

    //打印订单修改时间
    public static void printModifyTime(DietOrderInfo dietOrderInfo) {
        try {
            // The time-change bill is built from the order passed in.
            List<PrintSchemeData> temp = PrinterShcemeManager.i().printModifyTimeBill(dietOrderInfo);
            Business.getThread().produce(temp);
        } catch (Exception e) {
            LogUtil.w("printOutCancelBill", e);
        }
    }

    //打印变菜时间
    public static void printModifyTXTime(DietOrderInfo dietOrderInfo) {
        try {
            // This method builds through printModifyBCBill, even though its own name refers to TX.
            List<PrintSchemeData> temp = PrinterShcemeManager.i().printModifyBCBill(dietOrderInfo);
            Business.getThread().produce(temp);
        } catch (Exception e) {
            LogUtil.w("printOutCancelBill", e);
        }
    }

    //外卖结算 打印结账单
    public static void printOutSaleReckoning(DietOrderInfo dietOrderInfo, List<DietOrderDetail> dietOrderDetailList, boolean isBalance) {
        // The debug line is logged before any work, so the call shows up in the log even when the
        // member lookup below fails.
        LogUtil.D("打印外卖结账单");
        try {
            //获取会员信息
            if (!TextUtils.isEmpty(dietOrderInfo.getVipPhone()) || dietOrderInfo.getVipId() != 0) {
                String memStr = PosApi.qryVipById(String.valueOf(dietOrderInfo.getVipId()));
                JSONObject jsonObject = new JSONObject(memStr);
                if (!jsonObject.isNull("data")) {
                    dietOrderInfo.setMembership(Membership.jsonToEntity(jsonObject.getJSONObject("data")));
                }
            }

            // isBalance is forwarded untouched to outSaleReckoning.
            List<PrintSchemeData> temp = PrinterShcemeManager.i().outSaleReckoning(dietOrderInfo, dietOrderDetailList, isBalance);
            Business.getThread().produce(temp);
        } catch (Exception e) {
            LogUtil.w("printOutSaleReckoning", e);
        }
    }

    /**
     * 外卖退货单
     */
    public static void pTSRefundReceipt(DietOrderInfo dietOrderInfo, List<DietOrderDetail> dietOrderDetails) {
        try {
            // The order and its detail rows go straight to printTRefundBill; nothing is looked up
            // first.
            List<PrintSchemeData> temp = PrinterShcemeManager.i().printTRefundBill(dietOrderInfo, dietOrderDetails);
            Business.getThread().produce(temp);
        } catch (Exception e) {
            LogUtil.w("pTSRefundReceipt", e);
        }
    }

    //打印交班表
    public static void shiftChange() {
        // The shift time comes from the SNTP-managed clock and no callback is passed, so errors
        // are only logged.
        shiftChange(SntpTimeManager.getInstance().getSystemTime(), null);
    }

    //打印交班表 @param time 交班时间戳
    public static void shiftChange(long time, ThreadCallback callback) {
        // Non-Cpos devices take the legacy path. That path ignores time and callback and sits
        // outside the try block, so its exceptions reach the caller.
        if (!MyResManager.getInstance().isCpos()) {
            shiftForMpos();
        } else {
            try {
                List<PrintSchemeData> temp = PrinterShcemeManager.i().shiftChange(time);
                // The callback goes to produce together with the list. onThreadError below covers
                // only failures raised while building or handing over the list.
                Business.getThread().produce(temp, callback);
            } catch (Exception e) {
                LogUtil.w("shiftChange", e);
                if (callback != null) {
                    // The callback is optional. A null callback means the error is only logged.
                    callback.onThreadError(e);
                }
            }
        }
    }

    //打印预包装标签
    public static void doPrintPrepack(HaveChooseCashingMessage message, CtrlTask.ICtrlResp<Void> onResp) {
        //耗时操作放在子线程去做
        CtrlTask<Void> ctrlTask = new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
            // doWork runs the label print and turns the CommonBean outcome into a CtrlResult. On
            // failure, the bean's error message goes into the error result.
            @Override
            public CtrlResult<Void> doWork() {
                // doPrepackPrint returns a CommonBean rather than a list, so nothing from this
                // method goes through produce.
                CommonBean commonBean = PrinterShcemeManager.i().doPrepackPrint(message);
                if (commonBean.isSuccess()) {
                    return CtrlResult.createSuccessResult();
                } else {
                    return CtrlResult.createErrorResult(commonBean.getErrorMsg());
                }
            }
        }, onResp);
        //启动
        ctrlTask.exec();
    }

    //打印上架标签
    public static void doPrintShelve(HaveChooseCashingMessage message, CtrlTask.ICtrlResp<Boolean> onResp) {
        //耗时操作放在子线程去做
        CtrlTask<Boolean> ctrlTask = new CtrlTask<>(new CtrlTask.ICtrlWork<Boolean>() {
            // This follows the prepack pattern above, but the task is typed Boolean.
            @Override
            public CtrlResult<Boolean> doWork() {
                CommonBean commonBean = PrinterShcemeManager.i().printShelvesLabelBill(message);
                if (commonBean.isSuccess()) {
                    // The success result is created without an argument, so it carries no Boolean
                    // value of its own.
                    return CtrlResult.createSuccessResult();
                } else {
                    return CtrlResult.createErrorResult(commonBean.getErrorMsg());
                }
            }
        }, onResp);
        //启动
        ctrlTask.exec();
    }

    //打印营业信息
    public static void bussinessPrint(HaveChooseCashingMessage message, String type) {
        try {
            // type is passed through to printBusinessInfo unchanged.
            List<PrintSchemeData> list = PrinterShcemeManager.i().printBusinessInfo(message, type);
            Business.getThread().produce(list);
        } catch (Exception e) {
            LogUtil.w("bussinessPrint", e);
        }
    }

    public static void printEmpBill(UserLog userLog) {
        // A null log returns before the scheme manager is reached.
        if (userLog == null) return;
        try {
            // The employee report is built from the single user log passed in.
            List<PrintSchemeData> temp = PrinterShcemeManager.i().printEmpReportBill(userLog);
            Business.getThread().produce(temp);
        } catch (Exception e) {
            LogUtil.w("printEmpBill", e);
        }
    }

    //打印日结表
    public static void printDayReportBill(long startTime, long endTime, List<UserLog> ulList) {
        try {
            // The time range and the list of user logs are handed over unchanged. The range is not
            // checked here.
            List<PrintSchemeData> temp = PrinterShcemeManager.i().dayReportBill(startTime, endTime, ulList);
            Business.getThread().produce(temp);
        } catch (Exception e) {
            LogUtil.w("printDayReportBill", e);
        }
    }

    //打印每日汇总日结表
    public static void printDailyReportBill(long startTime, long endTime, List<DailyReportDataBean> dailyList) {
        try {
            // The daily summary receives precomputed report rows rather than user logs.
            List<PrintSchemeData> temp = PrinterShcemeManager.i().dailyReportBill(startTime, endTime, dailyList);
            Business.getThread().produce(temp);
        } catch (Exception e) {
            LogUtil.w("printDailyReportBill", e);
        }
    }

    //打印日结汇总表
    public static void printDayHuiBill(long startTime, long endTime, List<UserLog> ulList) {
        try {
            // This uses the same arguments as printDayReportBill but builds with dayReportHuiBill.
            List<PrintSchemeData> temp = PrinterShcemeManager.i().dayReportHuiBill(startTime, endTime, ulList);
            Business.getThread().produce(temp);
        } catch (Exception e) {
            LogUtil.w("printDayHuiBill", e);
        }
    }

    //打印商品销量排行榜
    public static void printRankBill(long startTime, long endTime, List<ReportUtil.GoodsTradeDetail> dataList) {
        try {
            // The ranking rows come already aggregated by ReportUtil, and their order is left to
            // the caller.
            List<PrintSchemeData> temp = PrinterShcemeManager.i().printRankBill(startTime, endTime, dataList);
            Business.getThread().produce(temp);
        } catch (Exception e) {
            LogUtil.w("printRankBill", e);
        }
    }

    //打印支付方式表
    public static void printPaymentBill(long startTime, long endTime, List<PaymentConditions> payList) {
        try {
            // The payment condition rows are forwarded along with the time range.
            List<PrintSchemeData> temp = PrinterShcemeManager.i().printPaymentBill(startTime, endTime, payList);
            Business.getThread().produce(temp);
        } catch (Exception e) {
            LogUtil.w("printPaymentBill", e);
        }
    }

    public static void printGuaDan(HaveChooseCashingMessage cashingMessage) {
        try {
            // Only the cashing message is needed to build this bill.
            List<PrintSchemeData> temp = PrinterShcemeManager.i().printPaymentGuaDan(cashingMessage);
            Business.getThread().produce(temp);
        } catch (Exception e) {
            LogUtil.w("printGuaDan", e);
        }
    }

    //保存 打印会员充值单
    public static void printMemberStore(boolean isSave, Payment payment, Membership member, String remark,
                                        String appfradUrl, String slogans, String underWrite, MemberStoreInfo msi) {
        try {
            // All eight arguments are forwarded to printMemberStored in the same order.
            List<PrintSchemeData> temp = PrinterShcemeManager.i().printMemberStored(
                    isSave, payment, member, remark, appfradUrl, slogans, underWrite, msi);
            Business.getThread().produce(temp);
        } catch (Exception e) {
            LogUtil.w("printMemberStore", e);
        }
    }

    //打印会员充值冲正单
    public static void printMemberChongzheng(Payment payment, MemStatisticBean bean) {
        try {
            // The reversal bill uses the payment and the member statistic bean together.
            List<PrintSchemeData> temp = PrinterShcemeManager.i().printChongZheng(payment, bean);
            Business.getThread().produce(temp);
        } catch (Exception e) {
            LogUtil.w("printMemberStore", e);
        }
    }

    //打印会员主动积分打印单
    public static void printIntegral(String memberName, int activeIntegralCount, String venCode,
                                     String venName, String gznb, String cardNumber, String cardCat) {
        try {
            // The integral count is an int and is passed through as given; no range is checked
            // here.
            List<PrintSchemeData> temp = PrinterShcemeManager.i().printIntegral(
                    memberName, activeIntegralCount, venCode, venName, gznb, cardNumber, cardCat);
            Business.getThread().produce(temp);
        } catch (Exception e) {
            LogUtil.w("printIntegral", e);
        }
    }

    //打印一次性储值卡
    public static void printOnceCard(String venCode, String venName, String gznb, String cardCat,
                                     Membership member, Payment payment) {
        try {
            // Card and venue fields go through unchanged together with the member and the payment.
            List<PrintSchemeData> temp = PrinterShcemeManager.i().
                    printOnceCard(venCode, venName, gznb, cardCat, member, payment);
            Business.getThread().produce(temp);
        } catch (Exception e) {
            LogUtil.w("printOnceCard", e);
        }
    }

    public static void printReturnCard(String placeOrderTime, String cardNumberOrPhone, String name,
                                       String oldCard, String reissueCard, String returnMoney,
                                       String reckoningCode) {
        try {
            // Every field arrives already formatted as text, so no amounts are computed here.
            List<PrintSchemeData> temp = PrinterShcemeManager.i().
                    printReturnCard(placeOrderTime, cardNumberOrPhone, name, oldCard, reissueCard, returnMoney, reckoningCode);
            Business.getThread().produce(temp);
        } catch (Exception e) {
            LogUtil.w("printReturnCard", e);
        }
    }

    public static void printRefundMoney(String placeOrderTime, String cardNumberOrPhone, String name,
                                        String cashAmount, String registerCose, String returnAmount,
                                        String rechargeAmount, String reckoningCode) {
        try {
            // This builds through printReturnMoney. Cash, registration, return and recharge
            // amounts arrive as preformatted strings.
            List<PrintSchemeData> temp = PrinterShcemeManager.i().
                    printReturnMoney(placeOrderTime, cardNumberOrPhone, name, cashAmount, registerCose, returnAmount, rechargeAmount, reckoningCode);
            Business.getThread().produce(temp);
        } catch (Exception e) {
            LogUtil.w("printRefundMoney", e);
        }
    }

    //打印预售
    public static void printPreSale(String placeOrderCode, HaveChooseCashingMessage cashingMessage) {
        try {
            // The order code is passed separately from the cashing message.
            List<PrintSchemeData> temp = PrinterShcemeManager.i().printPreSaleBill(placeOrderCode, cashingMessage);
            Business.getThread().produce(temp);
        } catch (Exception e) {
            LogUtil.w("printPreSale", e);
        }
    }

    //订单结束 打印订单详情
    public static void endBill(boolean isFree, boolean isToCai, HaveChooseCashingMessage cashingMessage) {
        try {
            // The kitchen data comes from the current bill parameters, not from the message.
            MenuKitchenData menuKitchenData = BaseUtil.getBillParams().getKd();
            // Both table flags are written into the caller's message before building, so the
            // kitchen reprint sees them, and they stay set on that message afterwards.
            cashingMessage.getTableInfo().setQiCai(isToCai);
            cashingMessage.getTableInfo().setDengJiao(isFree);
            List<PrintSchemeData> temp = new ArrayList<>();
            List<PrintSchemeData> allTemp = PrinterShcemeManager
                    .i().rePrintKitchen(false, cashingMessage, menuKitchenData);
            // With isToCai true, no clear-food bill is added. With false, huacai is built with
            // false as its second argument, unlike the true used by the printHuaCai methods.
            List<PrintSchemeData> huaTemp = !isToCai ? PrinterShcemeManager.i()
                    .huacai(cashingMessage, false) : new ArrayList<PrintSchemeData>();
            // Kitchen entries go first, so they come before the clear-food entries in the single
            // list handed to produce.
            temp.addAll(allTemp);
            temp.addAll(huaTemp);
            Business.getThread().produce(temp);
        } catch (Exception e) {
            LogUtil.w("endBill", e);
        }
    }

    //餐饮 催单
    public static void printUrgedBill(HaveChooseCashingMessage cashingMessage) {
        try {
            // The urge bill is built from the current message.
            List<PrintSchemeData> temp = PrinterShcemeManager.i().urgedBill(cashingMessage);
            Business.getThread().produce(temp);
        } catch (Exception e) {
            LogUtil.w("printUrgedBill", e);
        }
    }

    //餐饮  餐桌状态单
    public static void exTableBill(String original, String target, String tableCode) {
        try {
            // The kitchen-side and reckoning-side bills go out in two separate produce calls. If
            // the first build throws, the second is skipped.
            List<PrintSchemeData> temp = PrinterShcemeManager.i().tableBillWithKit(original, target, tableCode);
            Business.getThread().produce(temp);
            List<PrintSchemeData> temp2 = PrinterShcemeManager.i().tableBillWithReck(original, target, tableCode);
            Business.getThread().produce(temp2);
        } catch (Exception e) {
            LogUtil.w("exTableBill", e);
        }
    }

    //打印转菜单
    public static void printTurnDish(TurnDishInfos turnDishInfo) {
        try {
            // The whole transfer record goes to makeTurnDishBill.
            List<PrintSchemeData> temp = PrinterShcemeManager.i().makeTurnDishBill(turnDishInfo);
            Business.getThread().produce(temp);
        } catch (Exception e) {
            LogUtil.w("printTurnDish", e);
        }
    }

    //后结订单打印划菜退单
    public static void houJieRefund(int orderNum, int number, String refundReason, String payTypeCode, List<HaveChooseItem> items) {
        // There is no try block here, so any exception from building or producing reaches the
        // caller.
        List<PrintSchemeData> list = PrinterShcemeManager.i().houJieRefund(orderNum, number, refundReason, payTypeCode, items);
        Business.getThread().produce(list);
    }

    public static void houJieRefundHua(int orderNum, String refundReason, String payTypeCode, List<HaveChooseItem> items) {
        // This is also uncaught, and it takes no number argument, unlike houJieRefund.
        List<PrintSchemeData> list = PrinterShcemeManager.i().houJieRefundHua(orderNum, refundReason, payTypeCode, items);
        Business.getThread().produce(list);
    }

    private static void shiftForMpos() {
        // The last user log gives the shift start time and the remaining cash. If there is none,
        // getTime_stamp throws, and because shiftChange calls this outside a try, the caller gets
        // the exception.
        CashierFunc newInstance = new CashierFunc(ApplicationUtil.getApp());
        UserLog ul = newInstance.getLastUserLog();
        long enterTimeValue = ul.getTime_stamp();
        //交班的时间
        long exitTimeValue = SntpTimeManager.getInstance().getSystemTime();
        LogUtil.I("确认交班，交班时间为：" + exitTimeValue);
        // The rest money becomes text by string concatenation and is passed to the report bill as
        // currentMoney.
        String currentMoney = ul.getRest_money() + "";//剩余金额
        List<BillScheme> billSchemeList2 =
                CashierFunc.newInstance().readScheme("exchang_check", false);
        // A null or empty scheme list shows a toast and skips updateExitTime, so the user log
        // keeps its earlier exit time.
        if (null != billSchemeList2 && !billSchemeList2.isEmpty()) {
            int printNum = billSchemeList2.get(0).getPrint_num();
            if (printNum > 0) {//只有打印份数大于0才会打印
                LogUtil.I("----开始打印交班表和明细报表-----");
                BillManager.i().
                        printReportBill(printNum, enterTimeValue, exitTimeValue, currentMoney, billSchemeList2.get(0));
            }

            // The exit time is written whenever a scheme exists, even when a print count of 0
            // skipped the printing.
            newInstance.updateExitTime(ul, exitTimeValue);
        } else {
            AppHandler.showUIToast("请检查后台自定义交班模板");
        }
    }

    //餐饮 打印外卖小票
    public static void printHsjTakeoutBill(HaveChooseCashingMessage cashingMessage, boolean isReprint) {
        // There is no try block, so failures propagate. rePrintReckoning calls this with isReprint
        // true and printRefund with false.
        List<PrintSchemeData> list = PrinterShcemeManager.i().hsjTakeout(cashingMessage, isReprint);
        Business.getThread().produce(list);
    }

    //餐饮 打印外卖厨打
    public static void printHsjTakeoutKitchen(HaveChooseCashingMessage cashingMessage) {
        // This is also uncaught. It is the only caller of hsjTakeoutKitchen in this class.
        List<PrintSchemeData> list = PrinterShcemeManager.i().hsjTakeoutKitchen(cashingMessage);
        Business.getThread().produce(list);
    }

    /**
     * onlyReck here receives the isRetail flag from printAfterCash. Retail and cashier sales print
     * only the settlement bill; catering sales print kitchen, clear-food and settlement bills. A
     * null scheme list aborts the whole print with a toast, while an empty list (readScheme has
     * shown its toast) skips only the bills of that scheme.
     */
    private static void printForMpos(BillParams billParams, HaveChooseCashingMessage cashingMessage, boolean onlyReck, BLIntegralResponse blResp) {
        // Each scheme read gives a print count that defaults to 1 when the list is empty, but an
        // empty list then skips that bill in the printing branches below.
        List<BillScheme> billSchemeList =
                CashierFunc.newInstance().readScheme("settlement", false);
        int syjySum = 1;
        if (null != billSchemeList) {
            if (null != billSchemeList && billSchemeList.size() > 0) {
                syjySum = billSchemeList.get(0).getPrint_num();
            }
        } else {
            // A null settlement scheme ends the whole method before any other scheme is read.
            AppHandler.showUIToast("请检查后台结账单自定义模板");
            return;
        }

        // A null clear-food scheme also aborts everything, even for retail, where that bill is
        // never printed.
        List<BillScheme> billSchemeList2 =
                CashierFunc.newInstance().readScheme("clear_food", false);
        int guideNum = 1;
        if (null != billSchemeList2) {
            if (null != billSchemeList2 && billSchemeList2.size() > 0) {
                guideNum = billSchemeList2.get(0).getPrint_num();
            }
        } else {
            AppHandler.showUIToast("请检查后台划菜单自定义模板");
            return;
        }

        // The produce scheme supplies both the kitchen print count and, further down, the separate
        // rule.
        List<BillScheme> billSchemeList3 =
                CashierFunc.newInstance().readScheme("produce", false);
        int kitchenNum = 1;
        if (null != billSchemeList3) {
            if (null != billSchemeList3 && billSchemeList3.size() > 0) {
                kitchenNum = billSchemeList3.get(0).getPrint_num();
            }
        } else {
            AppHandler.showUIToast("请检查后台厨打单自定义模板");
            return;
        }


        // The fourth read uses the same settlement scheme name as the first, so the refund bill
        // shares its template and print count.
        List<BillScheme> billSchemeList4 =
                CashierFunc.newInstance().readScheme("settlement", false);
        int syjyRefundNum = 1;
        if (null != billSchemeList4) {
            if (null != billSchemeList4 && billSchemeList4.size() > 0) {
                syjyRefundNum = billSchemeList4.get(0).getPrint_num();
            }
        } else {
            AppHandler.showUIToast("请检查后台结账单自定义模板");
            return;
        }
        // A separate_rule of 2 turns on per-item kitchen printing. Any other value prints
        // kitchenNum copies of the combined kitchen bill. For example, separate_rule 2 with
        // print_num 3 takes printSingleKitchenBill, which receives no count.
        boolean isSeperatedate = false;
        if (null != billSchemeList3 && billSchemeList3.size() > 0) {
            kitchenNum = billSchemeList3.get(0).getPrint_num();
            isSeperatedate = billSchemeList3.get(0).getSeparate_rule() == 2 ? true : false;
        }
        LogUtil.I("打印结账单数量：" + syjySum + ",取菜单数量：" + guideNum + ",厨打：" + kitchenNum);
        if (onlyReck) {
            //收款或者零售模式只打结账单
            if (cashingMessage.getRetreatMode() == 1) {
                //退货模式
                if (!billSchemeList4.isEmpty()) {
                    // Retreat mode 1 prints the refund form instead of the normal settlement bill.
                    // The same choice repeats in both catering branches below.
                    BillManager.i().printreckCustomRefundBill(cashingMessage, false, syjyRefundNum, billSchemeList4.get(0), blResp);
                }
            } else if (!billSchemeList.isEmpty()) {
                BillManager.i().printReckBill(cashingMessage, false, syjySum, billSchemeList.get(0), blResp);
            }
            LogUtil.I("--收款或者零售模式只打结账单--");

        } else {  //餐饮
            if (isSeperatedate) {
                //餐饮
                LogUtil.I("--厨打单品打印--");
                // billSchemeList3 is used here without an empty check, because isSeperatedate can
                // only be true when that list has an element.
                BillManager.i().printSingleKitchenBill(cashingMessage, billSchemeList3.get(0), false);
                if (!billSchemeList2.isEmpty()) {
                    // The clear-food bill prints guideNum copies, and only when its scheme list is
                    // non-empty.
                    BillManager.i().printClearFoodBill(cashingMessage, false, guideNum, billSchemeList2.get(0));
                }
                if (cashingMessage.getRetreatMode() == 1) {
                    if (!billSchemeList4.isEmpty()) {
                        BillManager.i().printreckCustomRefundBill(cashingMessage, false, syjyRefundNum, billSchemeList4.get(0), blResp);
                    }
                } else if (!billSchemeList.isEmpty()) {
                    BillManager.i().printReckBill(cashingMessage, false, syjySum, billSchemeList.get(0), blResp);
                }
            } else {
                if (!billSchemeList3.isEmpty()) {
                    // In the combined path, the kitchen bill is also skipped when its scheme list
                    // is empty.
                    BillManager.i().printKitchenBill(cashingMessage, billSchemeList3.get(0), false, kitchenNum);
                }
                if (!billSchemeList2.isEmpty()) {
                    BillManager.i().printClearFoodBill(cashingMessage, false, guideNum, billSchemeList2.get(0));
                }
                if (cashingMessage.getRetreatMode() == 1) {
                    if (!billSchemeList4.isEmpty()) {
                        BillManager.i().printreckCustomRefundBill(cashingMessage, false, syjyRefundNum, billSchemeList4.get(0), blResp);
                    }
                } else if (!billSchemeList.isEmpty()) {
                    BillManager.i().printReckBill(cashingMessage, false, syjySum, billSchemeList.get(0), blResp);
                }
            }
        }
        // This line is logged on every path that gets past the scheme reads, whether or not any
        // bill was printed.
        LogUtil.I("--小票打印结束");
    }

    //重新打印结账单
    public static void rePrintReckoning(String placeOrdercode) {
        try {
            CashierFunc cashingFunc = CashierFunc.newInstance();
            // The stored sale, its payment lines and its detail rows are read by order code and
            // rebuilt into a fresh message through generateCash.
            SalesTable salesTable = cashingFunc.getSaleByCode(placeOrdercode);
            List<SalesAndPayment> sapList = cashingFunc.getSaleAndPaymentWithSaleCode(placeOrdercode);
            List<SalesDetailTable> salesDetailTables = cashingFunc.getSaleDetails(placeOrdercode);
            HaveChooseCashingMessage cashingMessage = new HaveChooseCashingMessage();
            generateCash(cashingMessage, salesTable, sapList, salesDetailTables);
            BillParams billParams = BaseUtil.getBillParams();
            // Unlike printAfterCash, this retail test ignores the message mode.
            boolean isRetail = ((MyResManager.getInstance().moudel == 1)
                    || (MyResManager.getInstance().appMode == 1));
            List<PrintSchemeData> temp;
            // In the HSJ flavour, a takeout order is reprinted through printHsjTakeoutBill with
            // isReprint true and returns before produce. Other orders use rePrintReck with the
            // getRp value from the bill parameters.
            if (FlavorUtil.isHSJ()) {
                if (FlavorUtil.isHSJ() && cashingMessage.getHsjExtraInfo().isTakeOut()) {
                    printHsjTakeoutBill(cashingMessage, true);
                    return;
                } else {
                    temp = PrinterShcemeManager.i().rePrintReck(cashingMessage, billParams.getRp());
                }
            } else {
                // Outside HSJ, retreat mode 1 picks the refund form. Its first argument is true
                // when the sale has a table id above 0.
                if (cashingMessage.getRetreatMode() == 1) {
                    //退货模式
                    temp = PrinterShcemeManager.i().reckCustomRefundBill(cashingMessage.getTable_id() > 0, isRetail, cashingMessage);
                } else {
                    temp = PrinterShcemeManager.i().reReckCustom(isRetail, cashingMessage);
                }
            }
            // Reached only by the non-takeout paths, since the takeout branch returned earlier.
            Business.getThread().produce(temp);
        } catch (Exception e) {
            LogUtil.w("rePrintReckoning", e);
        }
    }

    public static void rePrintKitchen(String placeOrdercode) {
        try {
            CashierFunc cashingFunc = CashierFunc.newInstance();
            SalesTable salesTable = cashingFunc.getSaleByCode(placeOrdercode);
            List<SalesAndPayment> sapList = cashingFunc.getSaleAndPaymentWithSaleCode(placeOrdercode);
            List<SalesDetailTable> salesDetailTables = cashingFunc.getSaleDetails(placeOrdercode);
            HaveChooseCashingMessage cashingMessage = new HaveChooseCashingMessage();
            // The message is rebuilt exactly as in rePrintReckoning, then passed on.
            generateCash(cashingMessage, salesTable, sapList, salesDetailTables);
            // This delegates to the message overload, which builds the list with
            // reckCustomKitchen.
            rePrintKitchen(cashingMessage);
        } catch (Exception e) {
            LogUtil.w("rePrintKitchen", e);
        }
    }

    public static void printHuaCai(HaveChooseCashingMessage cashingMessage) {
        try {
            // This uses the same huacai call with true as the order-based overload, but skips the
            // table lookup and conversion.
            List<PrintSchemeData> temp = PrinterShcemeManager.i().huacai(cashingMessage, true);
            Business.getThread().produce(temp);
        } catch (Exception e) {
            LogUtil.w("endBill", e);
        }
    }

    public static void rePrintKitchen(HaveChooseCashingMessage cashingMessage) {
        try {
            // The retail test leaves out the message mode, as in rePrintReckoning. The fixed true
            // and 1 go straight to reckCustomKitchen.
            boolean isRetail = (MyResManager.getInstance().moudel == 1)
                    || (MyResManager.getInstance().appMode == 1);
            List<PrintSchemeData> temp = PrinterShcemeManager.i().reckCustomKitchen(true, isRetail, cashingMessage, 1);
            Business.getThread().produce(temp);
        } catch (Exception e) {
            LogUtil.w("rePrintKitchen", e);
        }
    }

    public static void printRefund(boolean isZero, String orderCode, CashierFunc cashingFunc, boolean onlyReck, BLIntegralResponse blResp) {
        try {
            // isZero sets mode 2 before the sale is loaded, which later makes printAfterCash treat
            // the sale as retail.
            HaveChooseCashingMessage cashingMessage = new HaveChooseCashingMessage();
            if (isZero) {
                cashingMessage.setMode(2);
            }
            SalesTable salesTable = cashingFunc.getSaleByCode(orderCode);
            List<SalesAndPayment> sapList = cashingFunc.getSaleAndPaymentWithSaleCode(orderCode);
            List<SalesDetailTable> salesDetailTables = cashingFunc.getSaleDetails(orderCode);
            // The message is filled from the stored sale, its payments and its details before any
            // printing step.
            generateCash(cashingMessage, salesTable, sapList, salesDetailTables);

            // getjf is applied to the rebuilt message before any printing.
            BaseUtil.getjf(cashingMessage);
            if (FlavorUtil.isHSJ() && cashingMessage.getHsjExtraInfo().isTakeOut()) {
                //外卖订单 打印订单小票
                printHsjTakeoutBill(cashingMessage, false);
            } else {
                int startNum = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "range_down_num", -1); //流水号小位
                int endNum = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "range_up_num", -1);     //流水号大位
                // A serial range counts as set only when both keys hold something other than -1,
                // which is the value used when a key is absent.
                boolean isSetScope = (startNum != -1 && endNum != -1) ? true : false;
                // Only sales without a table id take a number from the range.
                if (isSetScope && cashingMessage.getTable_id() == 0) {
                    // The stored counter starts at startNum when absent. This sale prints with the
                    // current value, and the counter moves on only afterwards.
                    int serialNum = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "cur_serial_num", startNum);
                    cashingMessage.getRelatedInfo().setNumIndex(serialNum);
                    // The counter advances only when the message has no input table code. For
                    // example, with a range of 1 to 99, a counter of 99 prints 99 and stores 1,
                    // and a counter of 5 prints 5 and stores 6.
                    if (BaseUtil.isNull(cashingMessage.getInputTableCode())) {
                        serialNum++;
                        serialNum = serialNum > endNum ? startNum : serialNum;
                        SharedPreferencesUtil.putInt(ApplicationUtil.getApp(), "cur_serial_num", serialNum);
                    }
                }

                // The cash box is opened before the bill is queued.
                openBox(cashingMessage);
                // onlyReck and blResp reach printAfterCash unchanged.
                printAfterCash(cashingMessage, onlyReck, blResp);
            }
        } catch (Exception e) {
            LogUtil.w("printRefund", e);
        }
    }

    //无单退货重印的时候，流水不累加
    public static void printLsNoRefund(String orderCode, CashierFunc cashingFunc, boolean onlyReck,
                                       BLIntegralResponse blResp, List<SalesAndPayment> sapList) {
        // The caller supplies the payment lines. There is no serial-number step, no cash-box step
        // and no try block, so exceptions reach the caller.
        HaveChooseCashingMessage cashingMessage = new HaveChooseCashingMessage();
        SalesTable salesTable = cashingFunc.getSaleByCode(orderCode);
        List<SalesDetailTable> salesDetailTables = cashingFunc.getSaleDetails(orderCode);
        generateCash(cashingMessage, salesTable, sapList, salesDetailTables);
        printAfterCash(cashingMessage, onlyReck, blResp);
    }

    /**
     * Fills an empty message from stored sale rows. Each caller in this class passes a newly
     * created message.
     */
    private static void generateCash(HaveChooseCashingMessage cashingMessage, SalesTable salesTable,
                                     List<SalesAndPayment> sapList, List<SalesDetailTable> sdtList) {
        DataConverterUtils.sale2GoodsCar(cashingMessage, salesTable);
        // removeLongCash is applied to the list passed in, before its elements are added to the
        // message.
        BaseUtil.removeLongCash(sapList);
        cashingMessage.getSapList().addAll(sapList);

        // For every payment that PosPayment.isMZK accepts, the card details are looked up. Each
        // match overwrites the previous result, so with several such payments the last one that
        // has an extra key wins.
        for (SalesAndPayment sap : sapList) { // 处理面值卡信息
            if (PosPayment.isMZK(sap.getPayment_code())) {
                // Without related info, the payment is skipped and no card lookup is made.
                if (cashingMessage.getRelatedInfo() == null) {
                    continue;
                }
                try {
                    String extraInfo = sap.getExtraInfo();
                    // An unparsable extraInfo throws, the stack trace is printed, and the loop
                    // continues with the next payment.
                    JSONObject jsonObject = new JSONObject(extraInfo);
                    if (jsonObject.has("extra")) {
                        String extra = jsonObject.getString("extra");
                        cashingMessage.setFaveValueDesipot(FaceValueCard.query(extra));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Details become chosen items in the order the list gives them.
        for (SalesDetailTable sdt : sdtList) {
            HaveChooseItem hci = DataConverterUtils.saleDetail2GoodsItems(sdt);
            cashingMessage.getHaveChooseItems().add(hci);
        }
    }

    /**
     * The type codes set below are 0 for web-printer rows, 1 for serial, 2 for USB, 3 for
     * built-in, 4 for label and 5 for Bluetooth.
     */
    public static List<Printer> getPrinterList() {
        List<Printer> list = new ArrayList<>();
        Application app = ApplicationUtil.getApp();
        LocalPrinterSetting local = CashierFunc.newInstance().selectLocalPrinterPaper();
        // An enable value of 0 adds the built-in printer. Nothing in this method catches
        // exceptions, so a null local setting would throw to the caller.
        if (local.getEnable() == 0) {
            LogUtil.D("添加内置打印机");
            Printer inPtt = new Printer();
            inPtt.setName("内置打印机");
            inPtt.setCode(local.getCode());
            inPtt.setType(3);
            inPtt.setPaperType(local.getPaperType());
            inPtt.setConnect(true);
            inPtt.setPort("内置");
            list.add(inPtt);
        }
        WebPrinterSettingDB webPrinterSettingDB = new WebPrinterSettingDB(app);
        List<WebPrinterSetting> webList = webPrinterSettingDB.selectAllEnableData();
        for (WebPrinterSetting setting : webList) {
            Printer ptt = new Printer();
            ptt.setName(setting.getPrinterName());
            ptt.setCode(setting.getCode());
            ptt.setType(0);
            // paperType is stored as text and parsed here. A non-numeric value throws
            // NumberFormatException out of this method.
            ptt.setPaperType(Integer.parseInt(setting.getPaperType()));
            ptt.setManufacture(setting.getInNum());
            // Only the exact string true marks the printer as connected.
            ptt.setConnect("true".equals(setting.getState()) ? true : false);
            ptt.setPort(setting.getHost());
            list.add(ptt);
        }

        SerialPortPrintDB serialPortPrintDB = new SerialPortPrintDB(app);
        List<SerialPortPrintTable> printTableList = serialPortPrintDB.selectAllEnableData();
        for (SerialPortPrintTable spt : printTableList) {
            Printer ptt = new Printer();
            ptt.setName(spt.getPrinterName());
            ptt.setCode(spt.getCode());
            ptt.setType(1);
            // Serial rows parse paperType the same way, and they also copy the baud rate.
            ptt.setPaperType(Integer.parseInt(spt.getPaperType()));
            ptt.setConnect("true".equals(spt.getState()) ? true : false);
            ptt.setPort(spt.getHost());
            ptt.setBaudrate(spt.getBaudrate());
            list.add(ptt);
        }

        UsbPortPrinterDb dbUsb = new UsbPortPrinterDb(app);
        List<UsbPrinterSetting> printerSettings = dbUsb.selectAllEnableData();
        for (UsbPrinterSetting pks : printerSettings) {
            Printer ptt = new Printer();
            ptt.setName(pks.getName());
            ptt.setCode(pks.getCode());
            ptt.setType(2);
            ptt.setPaperType(pks.getPaperType());
            // USB entries are always marked connected, whatever the device state.
            ptt.setConnect(true);
            ptt.setPort(pks.getUsbDeviceName());
            ptt.setProductId(pks.getProductId());
            ptt.setVendorId(pks.getVendorId());
            ptt.setSerialNumber(pks.getSerialNumber());
            ptt.setmManufacturerName(pks.getmManufacturerName());
            ptt.setmProductName(pks.getmProductName());
            list.add(ptt);
        }

        LablePrinterDb ldb = new LablePrinterDb(app);
        // Label and Bluetooth printers are read with select() rather than selectAllEnableData().
        List<LablePrinterTable> result = ldb.select();
        for (LablePrinterTable labTab : result) {
            Printer ptt = new Printer();
            ptt.setName(labTab.getPrinterName());
            ptt.setCode(labTab.getCode());
            ptt.setType(4);
            ptt.setConnect(labTab.isConnect());
            ptt.setPort(labTab.getAddress());
            ptt.setManufacture(labTab.getManufacture());
            // bz1 holds the product id and vendor id separated by a pipe. For example, 1234|5678
            // gives productId 1234 and vendorId 5678. A value without a pipe throws
            // ArrayIndexOutOfBoundsException, and non-numbers throw NumberFormatException.
            String productIdAndVendorId = labTab.getBz1();
            if (!TextUtils.isEmpty(productIdAndVendorId)) {
                String[] bz1s = productIdAndVendorId.split("\\|");
                ptt.setProductId(Integer.parseInt(bz1s[0]));
                ptt.setVendorId(Integer.parseInt(bz1s[1]));
            }
            // bz2 to bz4 are copied as serial number, manufacturer name and product name.
            ptt.setSerialNumber(labTab.getBz2());
            ptt.setmManufacturerName(labTab.getBz3());
            ptt.setmProductName(labTab.getBz4());
            list.add(ptt);
        }
        BluetoothPrinterDb dbBtd = new BluetoothPrinterDb(app);
        List<BluetoothPrinterEntity> entityList = dbBtd.select();
        for (BluetoothPrinterEntity bpe : entityList) {
            Printer ptt = new Printer();
            ptt.setName(bpe.getpName());
            ptt.setCode(bpe.getCode());
            ptt.setType(5);
            // Bluetooth entries use the MAC address as their port.
            ptt.setPaperType(bpe.getPaperType());
            ptt.setConnect(bpe.isConnect());
            ptt.setPort(bpe.getMacAddress());
            list.add(ptt);
        }
        // The list order is the built-in printer first, then web, serial, USB, label and
        // Bluetooth.
        return list;
    }

    /**
     * Builds a similar list from the newer printer tables, using the entity Printer class, so the
     * entries need no field-by-field copying.
     */
    public static List<com.obberia.db.entity.Printer> getNewPrinterList() {
        List<com.obberia.db.entity.Printer> list = new ArrayList<>();
        Application app = ApplicationUtil.getApp();
        LocalPrinterSetting local = CashierFunc.newInstance().selectLocalPrinterPaper();
        if (local.getEnable() == 0) {
            LogUtil.D("添加内置打印机");
            com.obberia.db.entity.Printer inPtt = new com.obberia.db.entity.Printer();
            inPtt.setName("内置打印机");
            // The built-in entry gets type id 7 and connect state 1, and its scheme name comes
            // from selectSchemeJoinPrinter.
            inPtt.setType_id(7);
            inPtt.setPaper_width(local.getPaperType());
            inPtt.setConnect_state(1);
            inPtt.setPort("内置");
            inPtt.setSchemeName(CashierFunc.newInstance().selectSchemeJoinPrinter());
            list.add(inPtt);
        }

        PrinterNetDB printerNetDB = new PrinterNetDB(app);
        // After the optional built-in entry, the network, serial, USB and Bluetooth rows follow in
        // that order.
        list.addAll(printerNetDB.selectAllEnableData());

        PrinterSerialDB printerSerialDB = new PrinterSerialDB(app);
        list.addAll(printerSerialDB.selectAllEnableData());

        PrinterUsbDB printerUsbDB = new PrinterUsbDB(app);
        list.addAll(printerUsbDB.selectAllEnableData());

        PrinterBluetoothDB printerBluetoothDB = new PrinterBluetoothDB(app);
        list.addAll(printerBluetoothDB.selectAllEnableData());
        return list;
    }

    //打印业务订单
    public static void printBusinessOrder(String ftBanciCode, YHOrderBean.DataBean.RowsBean popBean, YHDetailBean yhDetailBean) {
        try {
            // The shift code and both beans are forwarded unchanged.
            List<PrintSchemeData> list = PrinterShcemeManager.i().printBusinessOrder(ftBanciCode, popBean, yhDetailBean);
            Business.getThread().produce(list);
        } catch (Exception e) {
            LogUtil.w("printBusinessOrder", e);
        }
    }

    //打印自取单
    public static void printZqBill(HaveChooseCashingMessage cashingMessage) {
        try {
            // The pickup bill is built from the message alone.
            List<PrintSchemeData> list = PrinterShcemeManager.i().printZQBill(cashingMessage);
            Business.getThread().produce(list);
        } catch (Exception e) {
            LogUtil.w("printZqBill", e);
        }
    }

    //向打印机发送自定义byte[]命令
    public static void sendOrderBytes2ThePrinter(IPrinterForCmdBytes printerInterface, Printer printer, byte[] orderBytes, boolean playsound) {
        // Only printer is checked for null. printerInterface is passed on as given.
        if (printer == null) {
            LogUtil.E("IPrinterForCmdBytes为null，无法发送自定义byte[]命令");
            return;
        }
        try {
            List<PrintSchemeData> list = PrinterShcemeManager.i().sendOrderBytes2ThePrinter(
                    printerInterface, printer, orderBytes, playsound);
            Business.getThread().produce(list);
        } catch (Exception e) {
            LogUtil.w("openBoxPrinter", e);
        }
    }


    //根据需要开钱箱 true==外接钱箱
    public static void openBoxPrinter(boolean isOutter, HaveChooseCashingMessage cashingMessage) {
        // Public entry for an external or printer drawer. isInner stays false.
        openBoxPrinter(isOutter, cashingMessage, false);
    }

    //内置钱箱
    public static void openBoxPrinterInner() {
        // The inner drawer call passes no message and false for isOutter.
        openBoxPrinter(false, null, true);
    }

    private static void openBoxPrinter(boolean isOutter, HaveChooseCashingMessage cashingMessage, boolean isInner) {

        try {
            // All three flags are forwarded, and the drawer command goes out through produce like
            // any other bill.
            List<PrintSchemeData> list = PrinterShcemeManager.i()
                    .openBoxPrinter(isOutter, cashingMessage, isInner);
            Business.getThread().produce(list);
        } catch (Exception e) {
            LogUtil.w("openBoxPrinter", e);
        }
    }

    //打印开单信息
    public static void printFarmeOrder(FarmeOrderInfo orderInfo) {
        try {
            // The whole order info object is passed to printFarmeBill.
            List<PrintSchemeData> temp = PrinterShcemeManager.i().printFarmeBill(orderInfo);
            Business.getThread().produce(temp);
        } catch (Exception e) {
            LogUtil.w("printFarmeOrder", e);
        }
    }

    //刨除自助，打开钱箱
    private static void openBox(HaveChooseCashingMessage cashingMessage) {
        // Self-service mode skips both the device call and the printer command.
        if (MyResManager.getInstance().isSelf()) return;

        // The cashBox preference gates both ways of opening the drawer.
        boolean isCashBox = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "cashBox");
        List<SalesAndPayment> mSapList = cashingMessage.getSapList();
        PaymentDB paymentDB = new PaymentDB(ApplicationUtil.getApp());
        // Payments are checked in list order. The first whose Payment row has to_open_cashbox set
        // to 1 triggers the device call, and then the loop stops.
        for (SalesAndPayment sap : mSapList) {
            Payment paymentTable = paymentDB.selectDataByPaymentId(sap.getPos_payment_id());
            if (paymentTable != null
                    && paymentTable.getTo_open_cashbox() == 1 && isCashBox) {
                LogUtil.I("open box invoked");
                // 通过反射调用设备管理类打开钱箱
                try {
                    // The device manager is loaded by name at run time, so a build without that
                    // class only logs a ClassNotFoundException.
                    Class<?> builderClazz = Class.forName("com.obberia.cpos.device.DeviceManager");
                    Constructor[] consArray = builderClazz.getDeclaredConstructors();
                    // All declared constructors are made accessible, and each one that reports
                    // itself accessible is called with no arguments. A constructor that needs
                    // arguments throws, and the catch ends the attempt.
                    AccessibleObject.setAccessible(consArray, true);
                    for (Constructor cons : consArray) {
                        if (cons.isAccessible()) {
                            Object clzInstance = cons.newInstance();
                            Method method = builderClazz.getMethod("cashBox");
                            method.invoke(clzInstance);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.w("reflect excption", e);
                }
                // break runs even when the reflective call failed.
                break;
            }
        }
        //通过打印机打开钱箱
        if (!MyResManager.getInstance().isSelf() && isCashBox) {
            LogUtil.I(">>open cash box by printer");
            // The printer drawer command is sent whenever the preference is on, regardless of
            // payments, so a matching payment can trigger both the device call and this command.
            openBoxPrinter(true, cashingMessage);
        }
    }

    //打印盘点信息
    public static void printHsjPreInventory(List<CheckGoodsDetails.DataBean> message) {
        try {
            // The inventory rows are passed through unchanged.
            List<PrintSchemeData> list = PrinterShcemeManager.i().printHsjPreInventory(message);
            Business.getThread().produce(list);
        } catch (Exception e) {
            LogUtil.w("bussinessPrint", e);
        }
    }

    //打印接收到的数据
    public static void startReceivedPrint(List<PrintData> goods) {
        try {
            // The received print data is built with the current bill parameters.
            BillParams billParams = BaseUtil.getBillParams();
            List<PrintSchemeData> temp = PrinterShcemeManager.i().printReceivedData(goods, billParams);
            Business.getThread().produce(temp);
        } catch (Exception e) {
            LogUtil.w("startReceivedPrint", e);
        }
    }

    //获取打印机
    public static Printer getPrinterForReceived() {
        // Delegates without a try block, so any exception reaches the caller.
        return PrinterShcemeManager.i().getPrinterForReceived();
    }

    //获取小票纸宽度
    public static int getReceivedPaperWidth() {
        // Also uncaught. The width is whatever the scheme manager reports.
        return PrinterShcemeManager.i().getReceivedPaperWidth();
    }

    //打印退货单
    public static void printReturnShopBill(String orderCode, String remark, List<RetreatReason> remarkList) {
        try {
            // The remark and the list of reasons are forwarded together with the order code.
            List<PrintSchemeData> temp = PrinterShcemeManager.i().printReturnShopBill(orderCode, remark, remarkList);
            Business.getThread().produce(temp);
        } catch (Exception e) {
            LogUtil.w("bussinessPrint", e);
        }
    }

    //打印赠品券
    public static void printTradeGiftInfo(HaveChooseCashingMessage message,TradeGiftBean.DataDTO giveBean) {
        try {
            // The message and the gift bean are forwarded together, and the resulting list goes
            // through produce.
            List<PrintSchemeData> list = PrinterShcemeManager.i().printTradeGift(message,giveBean);
            Business.getThread().produce(list);
        } catch (Exception e) {
            LogUtil.w("printFarmeOrder", e);
        }
    }
}
