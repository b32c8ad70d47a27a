/*
 * Builds the figures for the sales, payment, member recharge, goods and shift-handover reports of
 * a point-of-sale app. The figures come from records fetched through CashierFunc for a start and
 * end timestamp. Each statistic method creates its own CashierFunc, pulls one record list and
 * folds it into arrays, maps or report beans. Overloads without useRate pass false. With useRate
 * true, amounts are scaled by the rate from AppBaseData, and the member and goods methods that
 * take useRate also require FlavorUtil.isHSJ(). The TimeGround helpers produce the timestamps
 * these methods take, getCategory groups GoodsTradeDetail rows into a two-level category map, and
 * statisticOutSaleInfo and statisticShiftChangeData read from a server reply and from MyResManager
 * instead of the database.
 */
package com.obberia.service.reports;

import android.text.TextUtils;
import android.util.Pair;

import com.obberia.api.PosApi;
import com.obberia.bean.BalanceReportData;
import com.obberia.bean.OutSaleInfo;
import com.obberia.bean.PaymentConditions;
import com.obberia.bean.ShiftChangeWData;
import com.obberia.bean.TimeGround;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.BranchTable;
import com.obberia.db.entity.GiveReason;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsKind;
import com.obberia.db.entity.MemRecharge;
import com.obberia.db.entity.MenuGoods;
import com.obberia.db.entity.PayInfo;
import com.obberia.db.entity.RetreatReason;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.db.entity.SalesDetailTable;
import com.obberia.db.entity.SalesTable;
import com.obberia.db.entity.ShiftChangeWrapperItemData;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.service.goods.GoodsAndCashCenter;
import com.obberia.service.payment.PosPayment;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and the nested GoodsTradeDetail bean and keeps no state between calls,
 * so every call queries afresh and reflects the records and global settings present at call time.
 */
public class ReportUtil {

    /**
     * 销售汇总：key为类别
     */
    public static final String KEY_SALE = "S";     //销售
    /**
     * Each of these keys indexes a Pair of (record count, amount) in the map that statisticSale
     * returns.
     */
    public static final String KEY_REFUND = "R";   //退单
    public static final String KEY_GIFT = "G";     //赠送
    public static final String KEY_DISCOUNT = "D"; //折扣
    public static final String KEY_TRUNC = "T";    //抹零
    public static final String KEY_ACTUAL = "A";   //实收
    public static final String KEY_FAVOR = "F";    //优惠
    public static final String KEY_RECEIVE = "C";  //收款

    /*
     *   统计销售汇总
     */
    public static Map<String, Pair<Integer, Double>> statisticSale(long startTime, long endTime, boolean useRate) {
        Map<String, Pair<Integer, Double>> mMap = new HashMap<>();
        CashierFunc mCashierFunc = new CashierFunc(ApplicationUtil.getApp());
        List<SalesTable> mSalesTables = mCashierFunc.getSTListByTime(startTime, endTime); //统计销售信息
        // The two arrays share slot numbers with the keys: 0 sale, 1 refund, 2 gift, 3 discount, 4
        // trunc, 5 actual, 6 favor, 7 receive; slot i of mIntData counts the sales tables that
        // added to slot i of mAmounts.
        int[] mIntData = new int[8];
        double[] mAmounts = new double[8];
        for (SalesTable mSalesTable : mSalesTables) {
            // A refund record touches only the refund, actual and discount slots, then skips the
            // sale-side accounting below. Its received amount raises the refund total and lowers
            // the actual total, but the actual count is not raised, so count 5 counts sales only.
            if (mSalesTable.getIs_refund() == 1) {
                //退货单
                mAmounts[1] = MathUtils.refinedCaculationAdd(mAmounts[1], mSalesTable.getReceived_amount());
                mIntData[1]++;
                //实退款 = 实付 = 现金金额+其他金额；
                mAmounts[5] = mAmounts[5] - mSalesTable.getReceived_amount();
                // A refunded discount is taken back out of the discount total and added to the
                // refund total. Example: a sale of total 100 with discount 10 and received 90,
                // then its refund with the same figures, gives sale 100, refund 90+10=100,
                // discount 0 over 2 counts, actual 0 over 1 count, receive 90, favor 10.
                if (mSalesTable.getDiscount_amount() != 0) {
                    mIntData[3]++;  //退单的时候折扣需要累加
                    mAmounts[3] = MathUtils.refinedCaculationSubt(mAmounts[3], mSalesTable.getDiscount_amount());
                    mAmounts[1] = MathUtils.refinedCaculationAdd(mAmounts[1], mSalesTable.getDiscount_amount());
                }
                continue;
            }
            // Every non-refund record adds one count to receive, sale and actual, so these three
            // counts are always equal. Receive and actual take the received amount, while sale
            // takes the total amount.
            mAmounts[7] = MathUtils.refinedCaculationAdd(mAmounts[7], mSalesTable.getReceived_amount());
            mIntData[7]++;
            mAmounts[0] = MathUtils.refinedCaculationAdd(mAmounts[0], mSalesTable.getTotal_amount());
            mIntData[0]++;
            mAmounts[5] = MathUtils.refinedCaculationAdd(mAmounts[5], mSalesTable.getReceived_amount());
            mIntData[5]++;
            // Discount, trunc and gift are counted only when non-zero, so their counts give the
            // number of tables that had that kind of reduction, not the number of tables overall.
            if (mSalesTable.getDiscount_amount() != 0) {
                //折扣折让
                mIntData[3]++;
                mAmounts[3] = MathUtils.refinedCaculationAdd(mAmounts[3], mSalesTable.getDiscount_amount());
            }
            if (mSalesTable.getTrunc_amount() != 0) {
                mIntData[4]++;
                mAmounts[4] = MathUtils.refinedCaculationAdd(mAmounts[4], mSalesTable.getTrunc_amount());
            }
            if (mSalesTable.getGive_amount() != 0) {
                mIntData[2]++;
                mAmounts[2] = MathUtils.refinedCaculationAdd(mAmounts[2], mSalesTable.getGive_amount());
            }
            // Favor is discount plus trunc for one table, and a table adds one favor count even
            // when it has both. Example: discount 5 and trunc 0.5 add 5.5 and one count here,
            // while slots 3 and 4 each gain a count of their own.
            double mYouHui = MathUtils.refinedCaculationAdd(mSalesTable.getDiscount_amount(), mSalesTable.getTrunc_amount());
            if (mYouHui != 0) {
                //优惠=折扣+抹零
                mIntData[6]++;
                mAmounts[6] = MathUtils.refinedCaculationAdd(mAmounts[6], mYouHui);
            }
        }
        // The rate is read even when useRate is false. Conversion depends on useRate alone, not on
        // FlavorUtil.isHSJ(), and only the amounts are scaled, never the counts.
        double hsjRate = AppBaseData.getInstance().getHsjRate();
        double sale = mAmounts[0];
        mMap.put(KEY_SALE, new Pair<>(mIntData[0], useRate ? MathUtils.refinedCaculationMulti(sale, hsjRate, 2, 4) : sale ));

        double refund = mAmounts[1];
        mMap.put(KEY_REFUND, new Pair<>(mIntData[1], useRate ? MathUtils.refinedCaculationMulti(refund, hsjRate, 2, 4) : refund));

        double give = mAmounts[2];
        mMap.put(KEY_GIFT, new Pair<>(mIntData[2], useRate ? MathUtils.refinedCaculationMulti(give, hsjRate, 2, 4) : give));

        double discount = mAmounts[3];
        mMap.put(KEY_DISCOUNT, new Pair<>(mIntData[3], useRate ? MathUtils.refinedCaculationMulti(discount, hsjRate, 2, 4) : discount));

        double truncAmount = mAmounts[4];
        mMap.put(KEY_TRUNC, new Pair<>(mIntData[4], useRate ? MathUtils.refinedCaculationMulti(truncAmount, hsjRate, 2, 4) : truncAmount));

        double actual = mAmounts[5];
        mMap.put(KEY_ACTUAL, new Pair<>(mIntData[5], useRate ? MathUtils.refinedCaculationMulti(actual, hsjRate, 2, 4) : actual));

        double favorable = mAmounts[6];
        mMap.put(KEY_FAVOR, new Pair<>(mIntData[6], useRate ? MathUtils.refinedCaculationMulti(favorable, hsjRate, 2, 4) : favorable));

        double receive = mAmounts[7];
        mMap.put(KEY_RECEIVE, new Pair<>(mIntData[7], useRate ? MathUtils.refinedCaculationMulti(receive, hsjRate, 2, 4) : receive));
        return mMap;
    }

    /**
     * Convenience overload that returns unconverted amounts.
     */
    public static Map<String, Pair<Integer, Double>> statisticSale(long startTime, long endTime) {
        return statisticSale(startTime, endTime, false);
    }

    /**
     * 统计赠送数目
     */
    public static List<GiveReason> statisticGiveList(long startTime, long endTime) {
        // Passes the range straight to CashierFunc; any totals come from that query, not from code
        // here.
        CashierFunc mCashierFunc = new CashierFunc(ApplicationUtil.getApp());
        return mCashierFunc.getAllGiveReason(startTime, endTime);
    }

    //统计退货
    public static List<RetreatReason> statisticRefundList(long startTime, long endTime) {
        // Returns the CashierFunc result unchanged, with no totals computed.
        CashierFunc mCashierFunc = new CashierFunc(ApplicationUtil.getApp());
        return mCashierFunc.getRetreatDataByTime(startTime, endTime);
    }

    /**
     * 统计会员充值金额
     */
    public static double[] statisticMemberStoreJiaoBan(long startTime, long endTime) {
        // Slots by opId: 0 received and 2 gift from "00"; 5 received from "01"; 4 received and 6
        // gift from "02"; 1 received from "03"; 7 received from "04". Slot 3 holds the count of
        // all records, including those whose opId matches none of these codes, which add to no
        // other slot.
        double[] paramInt = new double[8];
        CashierFunc mCashierFunc = new CashierFunc(ApplicationUtil.getApp());
        List<MemRecharge> mRechargeList = mCashierFunc.getMemRecharge(startTime, endTime);
        paramInt[3] = mRechargeList.size(); //条数
        for (MemRecharge mRecharge : mRechargeList) {
            if ("00".equals(mRecharge.getOpId())) {
                //会员充值操作
                paramInt[0] = MathUtils.refinedCaculationAdd(paramInt[0], mRecharge.getAmount_received()); //实收
                paramInt[2] = MathUtils.refinedCaculationAdd(paramInt[2], mRecharge.getAmount_give());  //赠送
            } else if ("01".equals(mRecharge.getOpId())) {
                paramInt[5] = MathUtils.refinedCaculationAdd(paramInt[5], mRecharge.getAmount_received()); //充值退款金额
            } else if ("02".equals(mRecharge.getOpId())) {
                paramInt[6] = MathUtils.refinedCaculationAdd(paramInt[6], mRecharge.getAmount_give()); //赠送退款金额
                paramInt[4] = MathUtils.refinedCaculationAdd(paramInt[4], mRecharge.getAmount_received()); //会员扣款金额
            } else if ("03".equals(mRecharge.getOpId())) {
                paramInt[1] = MathUtils.refinedCaculationAdd(paramInt[1], mRecharge.getAmount_received());//充值支出
            } else if ("04".equals(mRecharge.getOpId())) {
                paramInt[7] = MathUtils.refinedCaculationAdd(paramInt[7], mRecharge.getAmount_received()); //充值数量和余额为0
            }
        }
        return paramInt;
    }

    /**
     * 统计会员充值金额，附带各操作笔数，可按汇率换算
     */
    public static double[] statisticMemberStoreJiaoBanNew(long startTime, long endTime, boolean useRate) {
        // Uses the same slots 0 to 7 as statisticMemberStoreJiaoBan, plus whole-number counts kept
        // as doubles: 8 counts "00" records, 9 counts "02" records and 10 counts "03" records.
        // Records with "01" or "04" appear only in the total count in slot 3.
        double[] paramInt = new double[11];
        CashierFunc mCashierFunc = new CashierFunc(ApplicationUtil.getApp());
        List<MemRecharge> mRechargeList = mCashierFunc.getMemRecharge(startTime, endTime);
        paramInt[3] = mRechargeList.size(); //充值总笔数
        // These zeroes restate the array default; the three counters grow through
        // refinedCaculationAdd with 1.
        paramInt[8] = 0; //充值笔数
        paramInt[9] = 0; //充值退款笔数
        paramInt[10] = 0; //充值支出笔数
        for (MemRecharge mRecharge : mRechargeList) {
            if ("00".equals(mRecharge.getOpId())) {
                //会员充值操作
                paramInt[0] = MathUtils.refinedCaculationAdd(paramInt[0], mRecharge.getAmount_received()); //实收
                paramInt[2] = MathUtils.refinedCaculationAdd(paramInt[2], mRecharge.getAmount_give());  //赠送
                paramInt[8] = MathUtils.refinedCaculationAdd(paramInt[8], 1);//充值笔数加一
            } else if ("01".equals(mRecharge.getOpId())) {
                paramInt[5] = MathUtils.refinedCaculationAdd(paramInt[5], mRecharge.getAmount_received()); //充值退款金额
            } else if ("02".equals(mRecharge.getOpId())) {
                paramInt[6] = MathUtils.refinedCaculationAdd(paramInt[6], mRecharge.getAmount_give()); //赠送退款金额
                paramInt[4] = MathUtils.refinedCaculationAdd(paramInt[4], mRecharge.getAmount_received()); //会员扣款金额
                paramInt[9] = MathUtils.refinedCaculationAdd(paramInt[9], 1);// 充值退款笔数
            } else if ("03".equals(mRecharge.getOpId())) {
                paramInt[1] = MathUtils.refinedCaculationAdd(paramInt[1], mRecharge.getAmount_received());//充值支出
                paramInt[10] = MathUtils.refinedCaculationAdd(paramInt[10], 1);// 充值支出笔数
            } else if ("04".equals(mRecharge.getOpId())) {
                paramInt[7] = MathUtils.refinedCaculationAdd(paramInt[7], mRecharge.getAmount_received()); //充值数量和余额为0
            }
        }
        // Conversion runs only when both the flavor check and useRate hold, and slots 8 to 10 are
        // skipped so the operation counts stay whole numbers.
        if (FlavorUtil.isHSJ() && useRate) {
            double hsjRate = AppBaseData.getInstance().getHsjRate();
            for (int i = 0; i < paramInt.length; i++) {
                if (i != 8 && i != 9 && i != 10) {
                    paramInt[i] = MathUtils.refinedCaculationMulti(paramInt[i], hsjRate, 2, 4);
                }
            }
        }
        return paramInt;
    }

    public static double[] statisticMemberStoreJiaoBanNew(long startTime, long endTime) {
        return statisticMemberStoreJiaoBanNew(startTime, endTime, false);
    }

    /**
     * 统计会员充值总额及赠送总额
     */
    public static double[] statisticMemberStore(long startTime, long endTime) {
        // Unlike the JiaoBan variants, amounts of every opId are summed together with plain double
        // addition: slot 0 holds received, slot 1 holds gift and slot 2 holds the record count.
        double[] paramInt = new double[3];
        CashierFunc mCashierFunc = new CashierFunc(ApplicationUtil.getApp());
        List<MemRecharge> mRechargeList = mCashierFunc.getMemRecharge(startTime, endTime);
        paramInt[2] = mRechargeList.size();
        for (MemRecharge mRecharge : mRechargeList) {
            paramInt[0] += mRecharge.getAmount_received();
            paramInt[1] += mRecharge.getAmount_give();
        }
        return paramInt;
    }

    /**
     * 会员充值统计
     */
    public static List<MemRecharge> statisticMemberStoreList(long startTime, long endTime) {
        // Returns the raw query list; statisticMemberPaymentList builds on it and changes its
        // elements.
        CashierFunc mCashierFunc = new CashierFunc(ApplicationUtil.getApp());
        return mCashierFunc.getMemRecharge(startTime, endTime);
    }

    //会员充值统计，按支付方式合并
    public static List<MemRecharge> statisticMemberPaymentList(long startTime, long endTime) {
        // Overload without conversion.
        return statisticMemberPaymentList(startTime, endTime, false);
    }

    public static List<MemRecharge> statisticMemberPaymentList(long startTime, long endTime, boolean useRate) {
        // Merges records that share a paymentId into the first record of each group, which keeps
        // its other fields. The merged record's received amount becomes the group sum and payCount
        // becomes the group size. The returned objects are the queried MemRecharge records,
        // changed in place.
        List<MemRecharge> mMemRecharge = statisticMemberStoreList(startTime, endTime);
        List<MemRecharge> mlist2 = new ArrayList<>();
        double hsjRate = AppBaseData.getInstance().getHsjRate();
        for (int i = 0; i < mMemRecharge.size(); i++) {
            MemRecharge virtual = mMemRecharge.get(i);
            virtual.setPayCount(1);
            // Scans j from the end down to i+1, so remove(j) shifts only elements already checked.
            // Only amount_received is summed; amount_give keeps the first record's value. Example:
            // payment ids A, B, A with received 10, 20, 5 give A=15 with count 2 and B=20 with
            // count 1, in first-seen order.
            for (int j = mMemRecharge.size() - 1; j > i; j--) {
                if (virtual.getPaymentId() == mMemRecharge.get(j).getPaymentId()) {
                    virtual.setAmount_received(MathUtils.refinedCaculationAdd(
                            virtual.getAmount_received(), mMemRecharge.get(j).getAmount_received()));
                    virtual.setPayCount(virtual.getPayCount() + 1);
                    mMemRecharge.remove(j);
                }
            }
            // Conversion happens after the group is summed, so each payment group is multiplied
            // once.
            if (FlavorUtil.isHSJ() && useRate) {
                virtual.setAmount_received(MathUtils.refinedCaculationMulti(virtual.getAmount_received(), hsjRate, 2, 4));
            }
            mlist2.add(virtual);
        }
        return mlist2;
    }

    public static Map<String, PaymentConditions> statisticPaymentSale(long startTime, long endTime) {
        // Overload without conversion.
        return statisticPaymentSale(startTime, endTime, false);
    }

    /**
     * 按支付方式汇总
     */
    public static Map<String, PaymentConditions> statisticPaymentSale(long startTime, long endTime, boolean useRate) {
        // Rows are grouped into a HashMap, so the iteration order of the result is not defined.
        Map<String, PaymentConditions> pay_map = new HashMap<>();
        CashierFunc mCashierFunc = new CashierFunc(ApplicationUtil.getApp());
        List<SalesAndPayment> mSalesAndPayments = mCashierFunc.getSPListByTime(startTime, endTime); //查询支付方式
        for (SalesAndPayment mSalesAndPayment : mSalesAndPayments) {
            String key = mSalesAndPayment.getPayment_code();
            String name = mSalesAndPayment.getPayment_name();
            // Rows whose payment name equals this scan-pay name are split by wallet type from
            // their extraInfo JSON instead of being keyed by their payment code.
            if ("拉卡拉-扫码付".equals(name)) {
                statisticLKLPays(mSalesAndPayment, pay_map, useRate);
            } else {
                statisticOtherPays(mSalesAndPayment, key, pay_map, useRate);
            }
        }
        return pay_map;
    }

    /**
     * 统计单独拉卡拉
     */
    private static void statisticLKLPays(SalesAndPayment salesAndPayment, Map<String, PaymentConditions> pay_map, boolean useRate) {
        // Maps lkl_pay_tp values "1" to "5" to fixed keys and display names, and any other value
        // to the lklqb key. A missing or malformed extraInfo throws JSONException, and the row is
        // then logged and left out of both totals and counts.
        String key;
        String name;
        String extraInfo = salesAndPayment.getExtraInfo();
        try {
            JSONObject jsonObject = new JSONObject(extraInfo);
            String lkl = jsonObject.getString("lkl_pay_tp");
            if ("1".equals(lkl)) {  //微信
                name = "拉卡拉-扫码付(微信)";
                key = "lklwx";
            } else if ("2".equals(lkl)) {  //支付宝
                name = "拉卡拉-扫码付(支付宝)";
                key = "lklzfb";
            } else if ("3".equals(lkl)) {  //银联
                name = "拉卡拉-扫码付(银联钱包)";
                key = "lklbank";
            } else if ("4".equals(lkl)) {  //百度
                name = "拉卡拉-扫码付(百度钱包)";
                key = "lklbaidu";
            } else if ("5".equals(lkl)) { //京东
                name = "拉卡拉-扫码付(京东钱包)";
                key = "lkljd";
            } else {
                name = "拉卡拉-扫码付(拉卡拉钱包)";
                key = "lklqb";
            }
        } catch (JSONException e) {
            LogUtil.w("lakara extrainfo exception", e);
            return;
        }
        // The first row of a key creates the entry with its display name; later rows add their
        // signed amount and their count of 0 or 1.
        if (pay_map.containsKey(key)) {
            PaymentConditions tradePayModel = pay_map.get(key);
            tradePayModel.setPaymentMoney(MathUtils.refinedCaculationAdd(tradePayModel.getPaymentMoney(), checkAmountSymbol(salesAndPayment)));
            tradePayModel.setSaleNum(tradePayModel.getSaleNum() + ckeckNum(salesAndPayment));
        } else {
            PaymentConditions tradePayModel = new PaymentConditions(useRate);
            tradePayModel.setPaymentCode(key);
            tradePayModel.setPaymentName(name);
            tradePayModel.setPaymentMoney(checkAmountSymbol(salesAndPayment));
            tradePayModel.setSaleNum(ckeckNum(salesAndPayment));
            pay_map.put(key, tradePayModel);
        }
    }

    /**
     * 统计其它支付方式
     */
    private static void statisticOtherPays(SalesAndPayment salesAndPayment, String key, Map<String, PaymentConditions> pay_map, boolean useRate) {
        // Accumulation reads the running total through getPaymentMoneyWithoutRate before adding
        // the row's signed amount. The entry's id comes only from the first row of a code.
        if (pay_map.containsKey(key)) {
            PaymentConditions tradePayModel = pay_map.get(key);
            tradePayModel.setPaymentMoney(MathUtils.refinedCaculationAdd(tradePayModel.getPaymentMoneyWithoutRate(), checkAmountSymbol(salesAndPayment)));
            // In the HSJ flavor, codes accepted by PosPayment.isZQ also sum oldMoney from the
            // row's oldAmount string, and Double.parseDouble throws on a null or non-numeric
            // string with nothing here to catch it. Other codes take their display name from the
            // PayInfo record for the code when one exists.
            if (FlavorUtil.isHSJ()) {
                if (PosPayment.isZQ(salesAndPayment.getPayment_code())) {
                    tradePayModel.setOldMoney(MathUtils.refinedCaculationAdd(tradePayModel.getOldMoney(), Double.parseDouble(salesAndPayment.getOldAmount())));
                } else {
                    PayInfo payInfo = CashierFunc.newInstance().selectPayInfo(salesAndPayment.getPayment_code());
                	if (payInfo != null) {
                        tradePayModel.setPaymentName(payInfo.getPaymentName());
                    }
                }
            }
            tradePayModel.setSaleNum(tradePayModel.getSaleNum() + ckeckNum(salesAndPayment));
        } else {
            PaymentConditions tradePayModel = new PaymentConditions(useRate);
            tradePayModel.setId(salesAndPayment.getPos_payment_id());
            tradePayModel.setPaymentCode(key);
            tradePayModel.setPaymentName(salesAndPayment.getPayment_name());
            tradePayModel.setPaymentMoney(checkAmountSymbol(salesAndPayment));
            tradePayModel.setSaleNum(ckeckNum(salesAndPayment));
            // Same flavor handling as the update branch, except that oldMoney starts from this
            // row's value instead of being added to a total.
            if (FlavorUtil.isHSJ()) {
                if (PosPayment.isZQ(salesAndPayment.getPayment_code())) {
                    tradePayModel.setOldMoney(Double.parseDouble(salesAndPayment.getOldAmount()));
                } else {
                    PayInfo payInfo = CashierFunc.newInstance().selectPayInfo(salesAndPayment.getPayment_code());
                    if (payInfo != null) {
                        tradePayModel.setPaymentName(payInfo.getPaymentName());
                    }
                }
            }

            pay_map.put(key, tradePayModel);
        }
    }

    /**
     * 计算笔数
     */
    private static int ckeckNum(SalesAndPayment salesAndPayment) {
        // Rows flagged as long amount add no transaction to the count, so a payment's count
        // reflects normal and refund rows only.
        boolean hasFlow = salesAndPayment.getIs_long_amount() == 1;
        return hasFlow ? 0 : 1;
    }

    /**
     * 核算金额正负 isRefund  isLong
     */
    private static double checkAmountSymbol(SalesAndPayment salesAndPayment) {
        // The stored sign is dropped by taking the absolute value, and the flags alone set the
        // sign. A refund row or a long-amount row counts negative, and a row with both flags
        // counts positive because the two negations cancel. Example: an amount of -30 on a refund
        // row that is not long returns -30, while the same amount with both flags returns 30.
        boolean isRefund = salesAndPayment.getIs_refund() == 1;
        boolean isLong = salesAndPayment.getIs_long_amount() == 1;
        double amount = Math.abs(salesAndPayment.getAmount());
        if (isRefund && isLong) { //退 长款

            return amount;
        } else if (isRefund) { //退

            return -amount;
        } else if (isLong) { //长款

            return -amount;
        } else {
            return amount;
        }
    }

    /**
     * 获得当天的时间段 方法
     */
    public static TimeGround getTodatGround() {
        // Works in the default time zone through Calendar.getInstance(). The end of today is set
        // and read first, then the same Calendar moves back to midnight, so both values fall on
        // the same day. Example: called at 14:20 on day D, the range is D 00:00:00.000 to D
        // 23:59:59.999.
        TimeGround mTimeGround = new TimeGround();

        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.set(Calendar.HOUR_OF_DAY, 23);
        mCalendar.set(Calendar.MINUTE, 59);
        mCalendar.set(Calendar.SECOND, 59);
        mCalendar.set(Calendar.MILLISECOND, 999);
        Date date = mCalendar.getTime();
        mTimeGround.setEndTime(mSimpleDateFormat.format(date));
        mTimeGround.setEndTimeStamp(date.getTime()); //跟上面一致

        mCalendar.set(Calendar.HOUR_OF_DAY, 0);
        mCalendar.set(Calendar.MINUTE, 0);
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);
        mTimeGround.setStartTime(mSimpleDateFormat.format(mCalendar.getTime()));
        mTimeGround.setStartTimeStamp(mCalendar.getTime().getTime()); //跟上面一致
        return mTimeGround;
    }

    /**
     * 获得昨天零点至今天结束的时间段 方法
     */
    public static TimeGround getYesTodatGround() {
        // The end is the end of today, as in getTodatGround; only the start moves back one day.
        TimeGround mTimeGround = new TimeGround();
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.set(Calendar.HOUR_OF_DAY, 23);
        mCalendar.set(Calendar.MINUTE, 59);
        mCalendar.set(Calendar.SECOND, 59);
        mCalendar.set(Calendar.MILLISECOND, 999);
        Date date = mCalendar.getTime();
        mTimeGround.setEndTime(mSimpleDateFormat.format(date)); //今天的结束时间
        mTimeGround.setEndTimeStamp(date.getTime());  //跟上面一致

        mCalendar.set(Calendar.HOUR_OF_DAY, 0);
        mCalendar.set(Calendar.MINUTE, 0);
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);
        // Setting DATE to one less relies on the Calendar's default lenient mode, which rolls day
        // 0 into the previous month. On the first of a month, the start therefore becomes midnight
        // on the last day of the month before.
        mCalendar.set(Calendar.DATE, mCalendar.get(Calendar.DATE) - 1);
        mTimeGround.setStartTime(mSimpleDateFormat.format(mCalendar.getTime()));
        mTimeGround.setStartTimeStamp(mCalendar.getTime().getTime());

        return mTimeGround;
    }

    /**
     * 获得前三月的时间段
     */
    public static TimeGround getThridMonthGround() {
        // Covers midnight three months before today through the end of today. The strings drop
        // seconds because the pattern stops at minutes, while the stamps keep full millisecond
        // precision.
        TimeGround mTimeGround = new TimeGround();
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.set(Calendar.HOUR_OF_DAY, 23);
        mCalendar.set(Calendar.MINUTE, 59);
        mCalendar.set(Calendar.SECOND, 59);
        mCalendar.set(Calendar.MILLISECOND, 999);
        Date date = mCalendar.getTime();
        mTimeGround.setEndTime(mSimpleDateFormat.format(date));
        mTimeGround.setEndTimeStamp(date.getTime());

        // The Calendar is reset to now before going back, so the start does not inherit the
        // 23:59:59.999 set above.
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        mCalendar.set(Calendar.HOUR_OF_DAY, 0);
        mCalendar.set(Calendar.MINUTE, 0);
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);
        // Calendar.add clamps the day to the target month's length, so on May 31 the start becomes
        // February 28, or 29 in a leap year.
        mCalendar.add(Calendar.MONTH, -3);
        mTimeGround.setStartTime(mSimpleDateFormat.format(mCalendar.getTime()));
        mTimeGround.setStartTimeStamp(mCalendar.getTime().getTime());
        return mTimeGround;
    }

    /**
     * 获得当前日期等于提交的时间格式
     */
    public static TimeGround getDateGroup() {
        // Uses date-only strings. Unlike the other range helpers, the end is the current moment
        // rather than the end of today, and the formatter uses the default locale.
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        TimeGround mTimeGround = new TimeGround();
        Calendar mCalendar = Calendar.getInstance();
        Date date = mCalendar.getTime();
        String dateString = mSimpleDateFormat.format(date);
        LogUtil.D("结束日期:" + dateString);
        mTimeGround.setEndTime(dateString);
        mTimeGround.setEndTimeStamp(date.getTime());

        // The start is midnight three months back, computed as in getThridMonthGround.
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        mCalendar.set(Calendar.HOUR_OF_DAY, 0);
        mCalendar.set(Calendar.MINUTE, 0);
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);
        mCalendar.add(Calendar.MONTH, -3);
        dateString = mSimpleDateFormat.format(mCalendar.getTime());
        LogUtil.D("开始日期:" + dateString);
        mTimeGround.setStartTime(dateString);
        mTimeGround.setStartTimeStamp(mCalendar.getTime().getTime());
        return mTimeGround;
    }

    /**
     * 统计商品详情
     */
    public static List<GoodsTradeDetail> statisticGoodsDetail(long startTime, long endTime) {
        // Overload without conversion.
        return statisticGoodsDetail(startTime, endTime, false);
    }

    /**
     * Each grouped sales detail row becomes one GoodsTradeDetail, in query order. A row counts as
     * a standalone goods item when its goods id is non-zero and its package id parses to 0, and as
     * a package otherwise. Integer.parseInt throws NumberFormatException when the package id is
     * null or not a number, and nothing here catches it.
     */
    public static List<GoodsTradeDetail> statisticGoodsDetail(long startTime, long endTime, boolean useRate) {
        CashierFunc mCashierFunc = new CashierFunc(ApplicationUtil.getApp());
        List<GoodsTradeDetail> mStallGoodsDetails = new ArrayList<>();
        List<SalesDetailTable> mSalesDetailData = mCashierFunc.getSDTGroupDetail(startTime, endTime);
        for (SalesDetailTable mSalesDetailTable : mSalesDetailData) {
            // The useRate flag is stored in the detail, so the rate is applied later, when
            // getSaleAmount is read in the HSJ flavor, not to the stored sale amount.
            GoodsTradeDetail goodsTradeDetail = new GoodsTradeDetail(useRate);
            int id = mSalesDetailTable.getGoods_id();
            String packageId = mSalesDetailTable.getPackage_id();
            if ((id != 0) && (Integer.parseInt(packageId) == 0)) {
                Goods goods = mCashierFunc.getGoodsByGoodsIdExportIsDelete(id);
                // When the goods or package lookup returns null, the detail keeps only the amounts
                // set below, and its name and other text fields stay null.
                if (goods != null) {
                    String goodsName = goods.getGoods_name();
                    // The standard name is appended in parentheses unless it is empty or the
                    // literal text "null"; for example, name Tea with standard Large gives
                    // "Tea(Large)".
                    if (!TextUtils.isEmpty(goods.getStandardName()) && !goods.getStandardName().equals("null")) {
                        goodsName = goodsName + "(" + goods.getStandardName() + ")";
                    }
                    goodsTradeDetail.setName(goodsName);
                    goodsTradeDetail.setGoodsId(id);
                    goodsTradeDetail.setTimeGoods(goods.getIs_open_price() == 1);
                    goodsTradeDetail.setGoodsCode(goods.getGoods_code());
                    //判断是否使用菜单料理
                    double goodsSalePrice = goods.getSale_price();
                    // When a menu is in use and has an entry for this goods id, that menu price
                    // replaces the goods' own sale price.
                    if (GoodsAndCashCenter.i().isUseMenu()) {
                        MenuGoods menuGoods = mCashierFunc.getMenusGoodsByGoodsId(GoodsAndCashCenter.i().getMenuId(), id);
                        if (menuGoods != null) {
                            goodsSalePrice = menuGoods.getSalePrice();
                        }
                    }
                    goodsTradeDetail.setGoodsSalePrice(String.valueOf(goodsSalePrice));
                    String catId = goods.getCat_id();
                    // When BaseUtil.isNull rejects the catId, both catId and categoryName stay
                    // unset on the detail.
                    if (!BaseUtil.isNull(catId)) {
                        goodsTradeDetail.setCatId(catId);
                        String categoryName = mCashierFunc.selectCategoryNameById(catId);
                        goodsTradeDetail.setCategoryName(categoryName);
                    }
                    // Marked as weighed only when to_weigh is 1 and priceType is 0.
                    goodsTradeDetail.setWeight(goods.getTo_weigh() == 1 && goods.getPriceType() == 0);
                }
            } else {
                com.obberia.db.entity.Package aPackage = mCashierFunc.getPackageById(Integer.parseInt(packageId));
                if (aPackage != null) {
                    goodsTradeDetail.setName(aPackage.getPackage_name());
                    goodsTradeDetail.setGoodsCode(aPackage.getPackage_code());
                    double goodsSalePrice = aPackage.getSalePrice();
                    if (GoodsAndCashCenter.i().isUseMenu()) {
                        // For packages, the menu lookup passes the package id in the goods id
                        // position.
                        MenuGoods menuGoods = mCashierFunc.getMenusGoodsByGoodsId(GoodsAndCashCenter.i().getMenuId(), Integer.parseInt(packageId));
                        if (menuGoods != null) {
                            goodsSalePrice = menuGoods.getSalePrice();
                        }
                    }
                    goodsTradeDetail.setGoodsSalePrice(String.valueOf(goodsSalePrice));
                    // Packages get the category name 套餐 and no catId, which is the pair
                    // getCategory checks to file them in the package group.
                    goodsTradeDetail.setCategoryName("套餐");
                    goodsTradeDetail.setGoodsId(Integer.parseInt(packageId));
                    goodsTradeDetail.setTimeGoods(false);
                }
            }
            boolean isRefund = mSalesDetailTable.getIs_refund() == 1;
            goodsTradeDetail.setIs_refund(mSalesDetailTable.getIs_refund());
            // Refund rows negate quantity, received amount, cashier discount and special price, so
            // a refund row offsets the matching sale row when totals are summed.
            if (isRefund) {
                goodsTradeDetail.setSaleNum(-mSalesDetailTable.getQuantity());
                goodsTradeDetail.setSaleAmount(-mSalesDetailTable.getReceived_amount());
                goodsTradeDetail.setDscAmt(String.valueOf(-mSalesDetailTable.getCashier_discount()));
                goodsTradeDetail.setSpecAmt(String.valueOf(-mSalesDetailTable.getSpec_price()));
            } else {
                goodsTradeDetail.setSaleNum(mSalesDetailTable.getQuantity());
                goodsTradeDetail.setSaleAmount(mSalesDetailTable.getReceived_amount());
                goodsTradeDetail.setDscAmt(String.valueOf(mSalesDetailTable.getCashier_discount()));
                goodsTradeDetail.setSpecAmt(String.valueOf(mSalesDetailTable.getSpec_price()));
            }
            mStallGoodsDetails.add(goodsTradeDetail);
        }
        getCategory(mStallGoodsDetails);
        return mStallGoodsDetails;

    }

    /**
     * 统计商品详情
     */
    public static LinkedHashMap<String, LinkedHashMap<String, List<GoodsTradeDetail>>> statisticGoodsDetail1(long startTime, long endTime) {
        // Overload without conversion.
        return statisticGoodsDetail1(startTime, endTime, false);
    }

    /**
     * Maps rows the same way as statisticGoodsDetail, with three differences. The menu price is
     * not consulted, and goods or packages that are not found get empty-string fields. The rate is
     * applied once to the received amount before it is stored, since the detail itself is built
     * without useRate. The method returns the category map from getCategory.
     */
    public static LinkedHashMap<String, LinkedHashMap<String, List<GoodsTradeDetail>>> statisticGoodsDetail1(long startTime, long endTime, boolean useRate) {
        CashierFunc mCashierFunc = new CashierFunc(ApplicationUtil.getApp());
        List<GoodsTradeDetail> mStallGoodsDetails = new ArrayList<>();
        List<SalesDetailTable> mSalesDetailData = mCashierFunc.getSDTGroupDetail(startTime, endTime);
        for (SalesDetailTable mSalesDetailTable : mSalesDetailData) {
            GoodsTradeDetail goodsTradeDetail = new GoodsTradeDetail();
            int id = mSalesDetailTable.getGoods_id();
            String packageId = mSalesDetailTable.getPackage_id();
            //非套餐内商品
            if ((id != 0) && (Integer.parseInt(packageId) == 0)) {
                Goods goods = mCashierFunc.getGoodsByGoodsIdExportIsDelete(id);
                if (goods != null) {
                    String goodsName = goods.getGoods_name();
                    if (!TextUtils.isEmpty(goods.getStandardName()) && !goods.getStandardName().equals("null")) {
                        goodsName = goodsName + "(" + goods.getStandardName() + ")";
                    }
                    goodsTradeDetail.setName(goodsName);
                    goodsTradeDetail.setGoodsId(id);
                    goodsTradeDetail.setTimeGoods(goods.getIs_open_price() == 1);
                    goodsTradeDetail.setGoodsCode(goods.getGoods_code());
                    goodsTradeDetail.setGoodsSalePrice(String.valueOf(goods.getSale_price()));
                    String catId = goods.getCat_id();
                    if (!BaseUtil.isNull(catId)) {
                        goodsTradeDetail.setCatId(catId);
                        String categoryName = mCashierFunc.selectCategoryNameById(catId);
                        goodsTradeDetail.setCategoryName(categoryName);
                    }
                    goodsTradeDetail.setWeight(goods.getTo_weigh() == 1 && goods.getPriceType() == 0);
                } else {
                    // Empty strings are used here rather than nulls, so with catId "" such an item
                    // goes through the kind lookup in getCategory instead of the package path.
                    goodsTradeDetail.setName("");
                    goodsTradeDetail.setGoodsCode("");
                    goodsTradeDetail.setGoodsSalePrice("");
                    goodsTradeDetail.setCatId("");
                    goodsTradeDetail.setCategoryName("");
                    goodsTradeDetail.setWeight(false);
                }
            } else {//套餐内商品
                com.obberia.db.entity.Package aPackage = mCashierFunc.getPackageById(Integer.parseInt(packageId));
                if (aPackage != null) {
                    goodsTradeDetail.setName(aPackage.getPackage_name());
                    goodsTradeDetail.setGoodsCode(aPackage.getPackage_code());
                    goodsTradeDetail.setGoodsSalePrice(String.valueOf(aPackage.getSalePrice()));
                    goodsTradeDetail.setCategoryName("套餐");
                    goodsTradeDetail.setGoodsId(Integer.parseInt(packageId));
                    goodsTradeDetail.setTimeGoods(false);
                } else {
                    goodsTradeDetail.setName("");
                    goodsTradeDetail.setGoodsCode("");
                    goodsTradeDetail.setGoodsSalePrice("");
                    goodsTradeDetail.setCategoryName("套餐");
                    goodsTradeDetail.setGoodsId(Integer.parseInt(packageId));
                    goodsTradeDetail.setTimeGoods(false);
                }
            }
            boolean isRefund = mSalesDetailTable.getIs_refund() == 1;
            goodsTradeDetail.setIs_refund(mSalesDetailTable.getIs_refund());
            double receiveAmount = mSalesDetailTable.getReceived_amount();
            // The amount is converted before the sign is applied, so refunds are scaled the same
            // way and then negated.
            if (FlavorUtil.isHSJ() && useRate) {
                receiveAmount = MathUtils.refinedCaculationMulti(receiveAmount, AppBaseData.getInstance().getHsjRate(), 2, 4);
            }
            if (isRefund) {
                goodsTradeDetail.setSaleNum(-mSalesDetailTable.getQuantity());
                goodsTradeDetail.setSaleAmount(-receiveAmount);
                goodsTradeDetail.setDscAmt(String.valueOf(-mSalesDetailTable.getCashier_discount()));
                goodsTradeDetail.setSpecAmt(String.valueOf(-mSalesDetailTable.getSpec_price()));
            } else {
                goodsTradeDetail.setSaleNum(mSalesDetailTable.getQuantity());
                goodsTradeDetail.setSaleAmount(receiveAmount);
                goodsTradeDetail.setDscAmt(String.valueOf(mSalesDetailTable.getCashier_discount()));
                goodsTradeDetail.setSpecAmt(String.valueOf(mSalesDetailTable.getSpec_price()));
            }
            mStallGoodsDetails.add(goodsTradeDetail);
        }
        return getCategory(mStallGoodsDetails);

    }

    /**
     * 分类
     */
    public static LinkedHashMap<String, LinkedHashMap<String, List<GoodsTradeDetail>>> getCategory(List<GoodsTradeDetail> lists) {
        // Builds an ordered map from top category name to a map from subcategory name to details,
        // keeping first-seen order at both levels. The null subcategory key holds items filed
        // directly under a top entry: packages, goods of a top-level kind and uncategorized goods
        // under 无码商品. CashierFunc.newInstance() is queried once or twice per item to resolve
        // kinds. Example: an item whose kind Cold has a parent kind Dishes lands in
        // map.get("Dishes").get("Cold").
        LinkedHashMap<String, LinkedHashMap<String, List<GoodsTradeDetail>>> map = new LinkedHashMap<>();
        for (GoodsTradeDetail mGoodsTradeDetail : lists) {
            // map2 and the list are made fresh for every item but are used only when a new top
            // entry or a new subcategory is created.
            LinkedHashMap<String, List<GoodsTradeDetail>> map2 = new LinkedHashMap<>();
            List<GoodsTradeDetail> mGoodsTradeDetails = new ArrayList<>();
            // Only details with a null catId and the category name 套餐 take the package path. The
            // first package creates the 套餐 entry with a null subkey, and later packages are
            // appended to that list.
            if (mGoodsTradeDetail.getCatId() == null && "套餐".equals(mGoodsTradeDetail.getCategoryName())) {
                //该商品是套餐
                if (map.containsKey("套餐")) {
                    LinkedHashMap<String, List<GoodsTradeDetail>> map3 = map.get("套餐");
                    if (map3.containsKey(null)) { //没分类的套餐
                        map3.get(null).add(mGoodsTradeDetail);
                    } else {
                        mGoodsTradeDetails.add(mGoodsTradeDetail);
                        map3.put("套餐", mGoodsTradeDetails);
                    }
                } else {
                    mGoodsTradeDetails.add(mGoodsTradeDetail);
                    map2.put(null, mGoodsTradeDetails);
                    map.put("套餐", map2);
                }
                continue;
            }
            //查分类是否是大小分类
            GoodsKind mGoodsKind = CashierFunc.newInstance().getBigByCode(mGoodsTradeDetail.getCatId());
            GoodsKind mBigKind = null;
            if (mGoodsKind != null && !"-1".equals(mGoodsKind.getParent_id())) { //小分类
                mBigKind = CashierFunc.newInstance().getBigByCode(mGoodsKind.getParent_id());
            }
            if (mBigKind != null) { //大小分类
                if (map.containsKey(mBigKind.getCat_name())) {
                    LinkedHashMap<String, List<GoodsTradeDetail>> map3 = map.get(mBigKind.getCat_name());
                    if (map3.containsKey(mGoodsKind.getCat_name())) {
                        map3.get(mGoodsKind.getCat_name()).add(mGoodsTradeDetail);
                    } else {
                        mGoodsTradeDetails.add(mGoodsTradeDetail);
                        map3.put(mGoodsKind.getCat_name(), mGoodsTradeDetails);
                    }
                } else {
                    mGoodsTradeDetails.add(mGoodsTradeDetail);
                    map2.put(mGoodsKind.getCat_name(), mGoodsTradeDetails);
                    map.put(mBigKind.getCat_name(), map2);
                }
            } else if (mGoodsKind != null) { //大分类
                if (map.containsKey(mGoodsKind.getCat_name())) {
                    LinkedHashMap<String, List<GoodsTradeDetail>> map3 = map.get(mGoodsKind.getCat_name());
                    if (map3.containsKey(null)) { //大分类下直接挂的商品
                        map3.get(null).add(mGoodsTradeDetail);
                    } else {
                        mGoodsTradeDetails.add(mGoodsTradeDetail);
                        map3.put(null, mGoodsTradeDetails);
                    }
                } else {
                    mGoodsTradeDetails.add(mGoodsTradeDetail);
                    map2.put(null, mGoodsTradeDetails);
                    map.put(mGoodsKind.getCat_name(), map2);
                }
            } else { //无分类的归入无码商品
                // Items with no kind found go under 无码商品. The existing list is copied into a new
                // one, the item is appended, and the top entry is replaced by a fresh map holding
                // only the null subkey. Because re-putting a key keeps its place in a
                // LinkedHashMap, the bucket stays at its first position while its contents grow.
                if (map.get("无码商品") != null && map.get("无码商品").containsKey(null)) {
                    List<GoodsTradeDetail> mObjects = map.get("无码商品").get(null);
                    if (mObjects != null) {
                        mGoodsTradeDetails.addAll(mObjects);
                    }
                }
                mGoodsTradeDetails.add(mGoodsTradeDetail);
                map2.put(null, mGoodsTradeDetails);
                map.put("无码商品", map2);
            }

        }
        return map;
    }

    //统计交班对账的外卖开单数
    public static List<OutSaleInfo> statisticOutSaleInfo(long startTimes, long endTimes) {
        // Formats the millisecond bounds with the same pattern as the TimeGround strings and
        // passes them to PosApi.statisticOutSale, whose reply is parsed as JSON.
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String outSaleStartTime = mSimpleDateFormat.format(startTimes);
        String outSaleEndTime = mSimpleDateFormat.format(endTimes);
        try {
            String tempReview = PosApi.statisticOutSale(outSaleStartTime, outSaleEndTime);
            LogUtil.D("交班对账 外卖统计 : " + tempReview);
            List<OutSaleInfo> OutSaleInfoList = new ArrayList<>();
            JSONObject tempReviewObj = new JSONObject(tempReview);
            // Only data.footer.takeOutIdentList is read. Each entry must have total, income,
            // totalAmount, receivedAmount, takeOutName and takeOutIdent, and entries with a total
            // of 0 or less are dropped.
            boolean isSuccess = tempReviewObj.getBoolean("isSuccess");
            if (isSuccess) {
                JSONObject footer = tempReviewObj.getJSONObject("data").getJSONObject("footer");
                JSONArray takeOutIdentList = footer.getJSONArray("takeOutIdentList");
                for (int i = 0; i < takeOutIdentList.length(); i++) {
                    JSONObject takeOut = takeOutIdentList.getJSONObject(i);
                    int tempNum = takeOut.getInt("total");
                    if (tempNum>0){
                        OutSaleInfo outSaleInfo = new OutSaleInfo();
                        outSaleInfo.setPlatNum(tempNum);//外卖数量
                        outSaleInfo.setPlatIncome(takeOut.getDouble("income"));
                        outSaleInfo.setPlatTotalAmt(takeOut.getDouble("totalAmount"));
                        outSaleInfo.setPlatReceiveAmt(takeOut.getDouble("receivedAmount"));
                        outSaleInfo.setTakeOutName(takeOut.getString("takeOutName"));//名字
                        outSaleInfo.setTakeOutIdent(takeOut.getString("takeOutIdent"));//标识符
                        OutSaleInfoList.add(outSaleInfo);
                    }
                }
            }
            // Returns null rather than an empty list when the reply is unsuccessful, when no entry
            // has a positive total, or when any step throws, such as on a missing JSON key, so
            // callers must check for null.
            return !OutSaleInfoList.isEmpty()?OutSaleInfoList:null;
        } catch (Exception e) {
            LogUtil.w("statisticOutSaleInfo fail", e);
            return null;
        }
    }

    /**
     * 已开台位的人数与总座位数之比
     */
    private static double getOtherSeat(List<SalesTable> tempSale, List<BranchTable> tempBranchTable){
        // Sums the people of each distinct table id above zero, taking the count from the first
        // sales row of that table, and divides by the total seats over all branch tables with
        // MathUtils.refinedCaculationDivi. Example: rows for table 3 with 4 and then 2 people and
        // for table 5 with 2 people, against seat counts 8 and 4, give 6 / 12 = 0.5. A non-numeric
        // table id makes Integer.parseInt throw.
        LinkedHashSet<String> tempSet = new LinkedHashSet<>();
        //有对应的台位号
        for (SalesTable mSalesTable : tempSale) {
            if (!BaseUtil.isNull(mSalesTable.getTable_id()) && Integer.parseInt(mSalesTable.getTable_id())>0){
                tempSet.add(mSalesTable.getTable_id());
            }
        }
        double num = 0;
        double tableNum = 0;
        for (String table : tempSet){
            for (SalesTable salesTable : tempSale) {
                if (table.equals(salesTable.getTable_id())){
                    num +=salesTable.getPeople();
                    break;
                }
            }
        }
        for (BranchTable branchTable : tempBranchTable){
            tableNum +=branchTable.getNum();
        }
        return MathUtils.refinedCaculationDivi(num,tableNum,4);
    }

    /**
     * 已开台位数与总台位数之比
     */
    private static double getOtherOpen(List<SalesTable> tempSale, List<BranchTable> tempBranchTable) {
        // Counts the distinct table ids above zero among the sales rows and divides by the number
        // of branch tables; for example, 2 distinct tables against 10 branch tables give 0.2.
        LinkedHashSet<String> tempSet = new LinkedHashSet<>();
        //有对应的台位号
        for (SalesTable mSalesTable : tempSale) {
            if (!BaseUtil.isNull(mSalesTable.getTable_id()) && Integer.parseInt(mSalesTable.getTable_id())>0){
                tempSet.add(mSalesTable.getTable_id());
            }
        }
        return MathUtils.refinedCaculationDivi(tempSet.size(),tempBranchTable.size(),4);
    }

    //统计交班对账数据
    public static ShiftChangeWData statisticShiftChangeData() {
        /*销售汇总*/
        ArrayList<BalanceReportData> childList = new ArrayList<>();
        /*收入信息*/
        List<BalanceReportData> childList1 = new ArrayList<>();
        /*细目统计数据*/
        ArrayList<ShiftChangeWrapperItemData> mListTemp = new ArrayList<>();
        // Only the income list is filled, from the JSON array string in MyResManager's payList.
        // Each element yields two children, a name entry holding payment and an amount entry
        // holding content, and both carry payment as their tag. The group is added after the loop,
        // so when parsing fails part way the exception is logged and no income group is returned.
        // When payList is null, the income list stays empty.
        try {
            if (MyResManager.getInstance().payList != null) {
                JSONArray array = new JSONArray(MyResManager.getInstance().payList);
                BalanceReportData mBalanceReportData = new BalanceReportData();
                mBalanceReportData.setName("销售收入汇总");
                mBalanceReportData.setId("sell-pool");
                ArrayList<BalanceReportData> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject payObj = array.getJSONObject(i);
                    String payment = payObj.getString("payment");
                    String content = payObj.getString("content");

                    BalanceReportData balanceChildData = new BalanceReportData();
                    balanceChildData.setName("名称");
                    balanceChildData.setId("sell-pool-name");
                    balanceChildData.setValue(payment);
                    balanceChildData.setTag(payment);
                    list.add(balanceChildData);

                    BalanceReportData balanceChildData1 = new BalanceReportData();
                    balanceChildData1.setName("金额");
                    balanceChildData1.setId("sell-pool-price");
                    balanceChildData1.setValue(content);
                    balanceChildData1.setTag(payment);
                    list.add(balanceChildData1);
                }
                mBalanceReportData.setChilds(list);
                childList1.add(mBalanceReportData);
            }
        } catch (Exception e) {
            LogUtil.w("shift change fail", e);
        }
        ShiftChangeWData mData = new ShiftChangeWData();
        mData.setReportDataList(childList);
        mData.setShouLuDataList(childList1);
        mData.setmListTemp(mListTemp);
        return mData;
    }

    /**
     * 商品销售明细
     */
    public static class GoodsTradeDetail {
        /**
         * One row of the goods sales report. Its text fields hold display values set by the
         * statistic methods, and saleNum and saleAmount are already negative for refund rows.
         */
        private int id;
        private String goodsCode;
        private String categoryName;
        /**
         * Stored as text from String.valueOf, or as an empty string in statisticGoodsDetail1 when
         * the goods or package was not found.
         */
        private String goodsSalePrice;
        private String specAmt; //特价
        private String dscAmt; //折扣金额
        private String name; // 商品名字
        private double saleNum;
        private double saleAmount;
        private int goodsId;
        private boolean timeGoods; // 计时商品
        private boolean isWeight; //是否称重
        private int is_refund; //0普通订单 1退单
        private String catId; //商品的分类
        /**
         * Fixed at construction; together with FlavorUtil.isHSJ(), it decides whether
         * getSaleAmount converts the stored amount.
         */
        private final boolean useRate;

        /**
         * Leaves conversion off; statisticGoodsDetail1 builds its details this way because it
         * converts the amount before storing it.
         */
        public GoodsTradeDetail() {
            this(false);
        }

        public GoodsTradeDetail(boolean useRate) {
            this.useRate = useRate;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public boolean isTimeGoods() {
            return timeGoods;
        }

        public void setTimeGoods(boolean timeGoods) {
            this.timeGoods = timeGoods;
        }

        public String getGoodsCode() {
            return goodsCode;
        }

        public void setGoodsCode(String goodsCode) {
            this.goodsCode = goodsCode;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public String getGoodsSalePrice() {
            return goodsSalePrice;
        }

        public void setGoodsSalePrice(String goodsSalePrice) {
            this.goodsSalePrice = goodsSalePrice;
        }

        public String getSpecAmt() {
            return specAmt;
        }

        public void setSpecAmt(String specAmt) {
            this.specAmt = specAmt;
        }

        public String getDscAmt() {
            return dscAmt;
        }

        public void setDscAmt(String dscAmt) {
            this.dscAmt = dscAmt;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getSaleNum() {
            return saleNum;
        }

        public void setSaleNum(double saleNum) {
            this.saleNum = saleNum;
        }

        /**
         * Converts on every call using the rate current at that moment, so repeated calls can
         * differ if the rate changes; getSaleAmountWithoutRate returns the stored figure.
         */
        public double getSaleAmount() {
            return FlavorUtil.isHSJ() && useRate ? getSaleAmountByRate() : saleAmount;
        }

        public double getSaleAmountWithoutRate() {
            return saleAmount;
        }

        /**
         * Multiplies with the same MathUtils call as the other conversions in this class and logs
         * the rate, the input and the result at debug level.
         */
        private double getSaleAmountByRate() {
            double hsjRate = AppBaseData.getInstance().getHsjRate();
            double saleAmountTemp = MathUtils.refinedCaculationMulti(saleAmount, hsjRate, 2, 4);
            LogUtil.D("hsjRate: " + hsjRate);
            LogUtil.D("saleAmount: " + saleAmount);
            LogUtil.D("saleAmountTemp: " + saleAmountTemp);
            return saleAmountTemp;
        }

        public void setSaleAmount(double saleAmount) {
            this.saleAmount = saleAmount;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public int getIs_refund() {
            return is_refund;
        }

        public void setIs_refund(int is_refund) {
            this.is_refund = is_refund;
        }

        public void setCatId(String catId) {
            this.catId = catId;
        }

        public String getCatId() {
            return catId;
        }

        public boolean isWeight() {
            return isWeight;
        }

        public void setWeight(boolean weight) {
            isWeight = weight;
        }

        @Override
        public String toString() {
            // Prints the stored sale amount, not the converted one.
            return "GoodsTradeDetail{" +
                    "name='" + name + '\'' +
                    ", saleNum=" + saleNum +
                    ", saleAmount=" + saleAmount +
                    '}';
        }
    }
}
