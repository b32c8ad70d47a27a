/*
 * Drives the JHTG group-buy voucher flow against PosApi: preparing a voucher, verifying or
 * querying it, and cancelling verified vouchers, with each JSON reply parsed into beans and
 * CtrlResult values. Most public calls run their network work inside NetTaskWithLoading, which
 * shows a loading message and hands the CtrlResult to the caller's callback. Vouchers are tied to
 * cart lines of a HaveChooseCashingMessage bill by comparing a voucher's thirdSkuId with a goods
 * code or bar code. Voucher data is carried both on cart items (TG and preTG flags) and in JSON
 * payment lines, and the refund path reads the payment-line keys written by
 * addPaymentByJhtgEventBean.
 */
package com.obberia.service.trade;

import android.app.Activity;
import android.util.Pair;

import com.obberia.api.PosApi;
import com.obberia.bean.GoodsSale;
import com.obberia.bean.JHTGPayData;
import com.obberia.bean.JHTGPrepareData;
import com.obberia.bean.JHTGPrepareSkuInfo;
import com.obberia.bean.JhtgEventBean;
import com.obberia.bean.VoucherItemData;
import com.obberia.business.R;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.Payment;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.task.NetTaskWithLoading;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.service.payment.PosPayment;
import com.obberia.util.BaseUtil;
import com.obberia.util.CashTempBillUtil;
import com.obberia.util.FlavorUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless holder of static helpers; there are no fields, so calls share state only through the
 * bill and item objects passed in.
 */
public class JHTGPayUtils {

    /**
     * Sends one cancel request and reads data.cancelStatus from the reply. It returns false when
     * data or cancelStatus is missing or null, and returns true only when the server reports true.
     * Malformed JSON or a non-boolean cancelStatus throws JSONException to the caller, and every
     * caller in this class turns that into false.
     */
    private static boolean refundJHTGResult(String platCode, String originCode, String billCode) throws Exception {
        String jhtgRefundResult = PosApi.refundJHTG(platCode, originCode, billCode);
        LogUtil.I("----聚合团购券退券结果：" + jhtgRefundResult);
        JSONObject jhtgRefundResultJson = new JSONObject(jhtgRefundResult);
        if (!jhtgRefundResultJson.isNull("data")) {
            JSONObject data = jhtgRefundResultJson.getJSONObject("data");
            if (!data.isNull("cancelStatus")) {
                return data.getBoolean("cancelStatus");
            }
        }
        return false;
    }

    /**
     * Cancels a voucher using the extra JSON stored on a payment line, which holds the keys
     * platCode, voucher and otherCode1 as written by addPaymentByJhtgEventBean. A blank extra
     * returns false at once. A missing platCode makes getString throw, which the catch turns into
     * false.
     */
    public static boolean refundJHTG(String extra, String billCode) {
        if (BaseUtil.isNull(extra)) {
            LogUtil.E("extra信息为空，无法退款，返回失败。");
            return false;
        }

        try {
            JSONObject extraDataJson = new JSONObject(extra);
            String platCode = extraDataJson.getString("platCode");
            String verifyId = null;

            // The verify id prefers the origin code inside the serialized voucher. This covers
            // payment lines that store the full VoucherItemData.
            if (extraDataJson.has("voucher")) {
                String voucher = extraDataJson.getString("voucher");
                LogUtil.E("voucher: " + voucher);
                if (!BaseUtil.isNull(voucher)) {
                    VoucherItemData voucherItemData = new Gson().fromJson(voucher, VoucherItemData.class);
                    verifyId = voucherItemData.getOriginCode();
                    if (!BaseUtil.isNull(verifyId)) {
                        LogUtil.I("verify_id: " + verifyId);
                    } else {
                        verifyId = null;
                    }
                }
            }

            // Fallback for lines without a usable voucher: otherCode1 is used instead, and if it
            // is also absent getString throws and the method returns false.
            if (BaseUtil.isNull(verifyId)) {
                verifyId = extraDataJson.getString("otherCode1");
                LogUtil.I("verify_id: " + verifyId);
            }

            return refundJHTGResult(platCode, verifyId, billCode);
        } catch (Exception e) {
            LogUtil.w("团购券撤销异常： ---> ", e);
        }
        return false;
    }

    /**
     * Synchronous cancel from a VoucherItemData, whose platCode and billCode were stamped on by
     * setPlatCodeAndBillCode. Null input or any exception yields false. The
     * refundJHTGByVoucherList overloads call it from inside their background tasks.
     */
    public static boolean refundJHTGByVoucherItemData(VoucherItemData voucherItemData) {
        if (voucherItemData == null) {
            LogUtil.E("voucherItemData为空，无法退款，返回失败。");
            return false;
        }

        try {
            String platCode = voucherItemData.getPlatCode();
            String verifyId = voucherItemData.getOriginCode();
            String billCode = voucherItemData.getBillCode();

            return refundJHTGResult(platCode, verifyId, billCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Asynchronous single cancel. The callback always receives a success result whose value is the
     * cancel outcome, so null input and exceptions show up as false rather than as an error
     * result.
     */
    public static void refundJHTGByVoucherItemDataAsync(Activity activity, VoucherItemData voucherItemData, CtrlTask.ICtrlResp<Boolean> callback) {
        new NetTaskWithLoading<>(
                () -> {
                    if (voucherItemData == null) {
                        LogUtil.E("voucherItemData为空，无法退款，返回失败。");
                        return CtrlResult.createSuccessResult(false);
                    }

                    try {
                        String platCode = voucherItemData.getPlatCode();
                        String verifyId = voucherItemData.getOriginCode();
                        String billCode = voucherItemData.getBillCode();

                        return CtrlResult.createSuccessResult(refundJHTGResult(platCode, verifyId, billCode));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return CtrlResult.createSuccessResult(false);
                },
                callback,
                ApplicationUtil.getApp1().getString(R.string.voucher_cancellation),
                activity
        ).exec();
    }

    /**
     * Cancels every voucher in order and pairs each outcome with the voucher's origin code. Unlike
     * refundJHTGByVoucherList, it calls refundJHTGResult directly, so one failing voucher aborts
     * the whole batch.
     */
    public static void refundJHTGByVoucherListAsync(Activity activity, List<VoucherItemData> voucherItemData, CtrlTask.ICtrlResp<List<Pair<Boolean, String>>> callback) {
        new NetTaskWithLoading(
                () -> {
                    if (voucherItemData == null || voucherItemData.isEmpty()) {
                        LogUtil.E("voucherItemData为空，无法退款，返回失败。");
                        return CtrlResult.createSuccessResult(new ArrayList<Pair<Boolean, String>>());
                    }

                    // An exception ends the loop and drops the partial results in favour of an
                    // empty list. Empty input also yields an empty list.
                    try {
                        List<Pair<Boolean, String>> result = new ArrayList<>();
                        String platCode;
                        String verifyId;
                        String billCode;
                        for (VoucherItemData itemData : voucherItemData) {
                            platCode = itemData.getPlatCode();
                            verifyId = itemData.getOriginCode();
                            billCode = itemData.getBillCode();
                            boolean isSuccess = refundJHTGResult(platCode, verifyId, billCode);
                            // Pairs stay in input order, so index i of the result matches index i
                            // of the input list.
                            result.add(new Pair<>(isSuccess, verifyId));
                        }
                        return CtrlResult.createSuccessResult(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return CtrlResult.createSuccessResult(new ArrayList<Pair<Boolean, String>>());
                },
                callback,
                ApplicationUtil.getApp1().getString(R.string.voucher_cancellation),
                activity
        ).exec();
    }

    /**
     * Cancels vouchers for a bill copy. First it records the bill's items through
     * insertDelErrData; if that fails, the failure is only logged and the cancels still go ahead.
     * Each voucher is cancelled on its own, so an exception for one voucher becomes false for that
     * voucher without stopping the rest. For bills with a table id, cart items holding a cancelled
     * voucher's origin code are stripped of their voucher state.
     */
    public static void refundJHTGByVoucherList(HaveChooseCashingMessage hcmCopy, Activity activity, List<VoucherItemData> voucherItemData, CtrlTask.ICtrlResp<List<Pair<Boolean, VoucherItemData>>> callback) {
        new NetTaskWithLoading<>(
                () -> {
                    if (hcmCopy != null) {
                        try {
                            CashierFunc.newInstance().insertDelErrData(7, hcmCopy.getHaveChooseItems(), 2, 2,
                                    hcmCopy.getBillCode(), hcmCopy.getMs(),
                                    hcmCopy.getTable_id() + "", hcmCopy.getRetreatMode());
                        } catch (Exception e) {
                            LogUtil.w("异常作废失败", e);
                        }
                    }

                    List<Pair<Boolean, VoucherItemData>> result = new ArrayList<>();
                    boolean needUpdate = false;
                    if (voucherItemData != null && !voucherItemData.isEmpty()) {
                        for (VoucherItemData itemData : voucherItemData) {
                            boolean isSuccess = refundJHTGByVoucherItemData(itemData);
                            result.add(new Pair<>(isSuccess, itemData));
                            // Item clean-up runs only for table bills (table id above zero). For
                            // other bills the copy's items are left untouched and nothing is
                            // persisted.
                            if (hcmCopy != null && hcmCopy.getTable_id() > 0) {
                                for (HaveChooseItem item : hcmCopy.getHaveChooseItems()) {
                                    if (item.isTG()) {
                                        VoucherItemData itemVoucherData = item.getVoucherItemData();
                                        if (itemVoucherData != null) {
                                            // Vouchers are matched by origin code. Clearing TG,
                                            // preTG and the voucher data lets
                                            // isHaveChooseItemMatchedSkuInfo and generateSapList
                                            // treat the item as an ordinary cart line again.
                                            if (itemVoucherData.getOriginCode().equals(itemData.getOriginCode())) {
                                                item.setTG(false);
                                                item.setPreTG(false);
                                                item.setVoucherItemData(null);
                                                needUpdate = true;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // The bill is saved once after the loop, and only when at least one item
                    // changed, so the suspended-bill cache drops the cancelled voucher data too.
                    if (needUpdate) {
                        //需要将挂单的断电流水也同步删除团购券数据
                        CashTempBillUtil.getInstance().onAddOrUpdate(hcmCopy);
                    }

                    return CtrlResult.createSuccessResult(result);
                },
                callback,
                ApplicationUtil.getApp1().getString(R.string.voucher_cancellation),
                activity
        ).exec();
    }

    /**
     * Same per-voucher cancel as the overload above, without recording or updating a bill. Null or
     * empty input gives an empty list; each entry pairs its outcome with the original
     * VoucherItemData.
     */
    public static void refundJHTGByVoucherList(Activity activity, List<VoucherItemData> voucherItemData, CtrlTask.ICtrlResp<List<Pair<Boolean, VoucherItemData>>> callback) {
        new NetTaskWithLoading<>(
                () -> {
                    List<Pair<Boolean, VoucherItemData>> result = new ArrayList<>();
                    if (voucherItemData != null && !voucherItemData.isEmpty()) {
                        for (VoucherItemData itemData : voucherItemData) {
                            boolean isSuccess = refundJHTGByVoucherItemData(itemData);
                            result.add(new Pair<>(isSuccess, itemData));
                        }
                    }
                    return CtrlResult.createSuccessResult(result);
                },
                callback,
                ApplicationUtil.getApp1().getString(R.string.voucher_cancellation),
                activity
        ).exec();
    }

    /**
     * Collects voucher data from TG goods sales, skipping those whose data is null. It never
     * returns null; null or empty input gives an empty list.
     */
    public static List<VoucherItemData> getVoucherListByGoodsSaleList(List<GoodsSale> goodsSales) {
        List<VoucherItemData> result = new ArrayList<>();
        if (goodsSales != null && !goodsSales.isEmpty()) {
            for (GoodsSale item : goodsSales) {
                if (item.isTG()) {
                    if (item.getVoucherItemData() != null) {
                        result.add(item.getVoucherItemData());
                    }
                }
            }
        }
        return result;
    }

    /**
     * Null-tolerant entry point: a null bill or a null item list yields a new empty list rather
     * than null.
     */
    public static List<VoucherItemData> getVoucherList(HaveChooseCashingMessage hcm) {
        if (hcm != null) {
            List<HaveChooseItem> items = hcm.getHaveChooseItems();
            if (items != null) {
                return getVoucherList(items);
            }
        }
        return new ArrayList<>();
    }

    /**
     * Returns the voucher data of TG items, in cart order, skipping TG items that carry no voucher
     * data.
     */
    public static List<VoucherItemData> getVoucherList(List<HaveChooseItem> items) {
        List<VoucherItemData> result = new ArrayList<>();
        if (items != null) {
            for (HaveChooseItem item : items) {
                if (item.isTG()) {
                    VoucherItemData voucherItemData = item.getVoucherItemData();
                    if (voucherItemData != null) {
                        result.add(voucherItemData);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Verifies a voucher and shares reply handling with queryJHTG through dealJhtgPayResult,
     * passing flag 1 for a verify. Any exception, including JSON parse errors, becomes an error
     * result carrying the exception message.
     */
    public static void payJHTG(Activity activity, String billCode, String platCode, String originCode, String prepareKey,
                               String shopCode, String pos, CtrlTask.ICtrlResp<JHTGPayData> callback) {
        new NetTaskWithLoading<>(
                () -> {
                    try {
                        String jhtgPayResult = PosApi.checkJHTG(billCode, platCode, originCode, prepareKey, shopCode, pos);
                        LogUtil.I("----聚合团购券 核销 结果：" + jhtgPayResult);
                        return dealJhtgPayResult(jhtgPayResult, platCode, billCode, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return CtrlResult.createErrorResult(e.getMessage());
                    }
                },
                callback,
                activity.getString(R.string.verification_in_progress),
                activity
        ).exec();
    }

    /**
     * Turns a verify (payOrQuery 1) or query (2) reply into a CtrlResult. isSuccess must be
     * present, or getBoolean throws to the caller's catch. A success reply with a data object is
     * parsed into JHTGPayData; a success reply without data gives an error message picked by the
     * flag. A failure reply uses the server's non-empty message, or else a default message picked
     * by the flag.
     */
    private static CtrlResult<JHTGPayData> dealJhtgPayResult(String jhtgPayResult, String platCode, String billCode, int payOrQuery) throws Exception {

        JSONObject jhtgPayResultJson = new JSONObject(jhtgPayResult);
        boolean success = jhtgPayResultJson.getBoolean("isSuccess");
        if (success) {
            JSONObject dataJson = null;
            if (jhtgPayResultJson.has("data")) {
                dataJson = jhtgPayResultJson.getJSONObject("data");
            }
            if (dataJson != null) {
                JHTGPayData jhtgPayData = new Gson().fromJson(dataJson.toString(), JHTGPayData.class);
                // A pending verification is treated as an error only for verify calls. Example: a
                // verify reply with queryFlag VERIFYWAITING gives code -5 and still carries the
                // parsed data so the caller can follow up with queryJHTG. The same flag on a query
                // (payOrQuery 2) passes through as success.
                if ("VERIFYWAITING".equals(jhtgPayData.getQueryFlag()) && payOrQuery == 1) {
                    return CtrlResult.createErrorResult(-5, ApplicationUtil.getApp1().getString(R.string.error_in_verification_please_query_again), jhtgPayData);
                }

                // Cancels read platCode and billCode back from each VoucherItemData
                // (refundJHTGByVoucherItemData), so both must be stamped on before the data is
                // handed out.
                setPlatCodeAndBillCode(platCode, billCode, jhtgPayData);
                return CtrlResult.createSuccessResult(jhtgPayData);
            } else {
                String errMsg = ApplicationUtil.getApp1().getString(payOrQuery == 1 ?
                        R.string.error_voucher_cancellation_result_not_obtained :
                        R.string.error_voucher_query_cancellation_result_not_obtained
                );

                return CtrlResult.createErrorResult(errMsg);
            }
        } else {
            String errMsg = ApplicationUtil.getApp1().getString(payOrQuery == 1 ? R.string.voucher_verification_error : R.string.voucher_query_error);
            if (jhtgPayResultJson.has("message")) {
                String message = jhtgPayResultJson.getString("message");
                if (!BaseUtil.isNull(message)) {
                    errMsg = message;
                }
            }
            return CtrlResult.createErrorResult(errMsg);
        }
    }

    /**
     * Mutates the vouchers in place. The loop dereferences the voucher list directly, so the data
     * passed in must have that list set.
     */
    public static void setPlatCodeAndBillCode(String platCode, String billCode, JHTGPayData jhtgPayData) {
        List<VoucherItemData> voucherList = jhtgPayData.getVoucherList();
        for (VoucherItemData voucherItemData : voucherList) {
            voucherItemData.setPlatCode(platCode);
            voucherItemData.setBillCode(billCode);
        }
    }

    /**
     * Query counterpart of payJHTG. PosApi.queryJHTG takes its arguments in a different order from
     * checkJHTG, and flag 2 lets a still-pending result come back as success.
     */
    public static void queryJHTG(Activity activity, String billCode, String platCode, String originCode, String pos, CtrlTask.ICtrlResp<JHTGPayData> callback) {
        new NetTaskWithLoading<>(
                () -> {
                    try {
                        String jhtgQueryResult = PosApi.queryJHTG(platCode, originCode, pos, billCode);
                        LogUtil.I("---券 查询 结果：" + jhtgQueryResult);
                        return dealJhtgPayResult(jhtgQueryResult, platCode, billCode, 2);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.w("queryJHTG Error --> ", e);
                        return CtrlResult.createErrorResult(e.getMessage());
                    }
                },
                callback,
                ApplicationUtil.getApp1().getString(R.string.searching),
                activity
        ).exec();
    }

    /**
     * 准备验券
     *
     * @param fromCheckoutPage 是否是从结算页的团购券按钮过来的
     */
    public static void prepareJHTG(Activity activity, HaveChooseCashingMessage bill, String platCode, String prepareKey,
                                   String shopCode, String pos, boolean fromCheckoutPage, CtrlTask.ICtrlResp<Pair<Boolean, List<JHTGPrepareData>>> callback) {

        // Prepare step. Only an isSuccess reply with a non-empty data array goes further. Vouchers
        // bound to a SKU come back paired with true, and unbound ones paired with false. Bound
        // vouchers are returned only when the call comes from the checkout page or the cart still
        // has matching goods. Unbound vouchers are offered only outside the checkout page. Every
        // other case, including any exception, ends in an error result.
        new NetTaskWithLoading<>(
                () -> {
                    try {
                        String jhtgPrepareResult = PosApi.prepareJHTG(prepareKey, pos, platCode, shopCode);
                        LogUtil.I("----聚合团购券准备验券结果：" + jhtgPrepareResult);
                        JSONObject jhtgPrepareResultJson = new JSONObject(jhtgPrepareResult);
                        boolean success = jhtgPrepareResultJson.getBoolean("isSuccess");
                        if (success) {
                            JSONArray data = jhtgPrepareResultJson.getJSONArray("data");
                            // The data array is parsed into a typed list with Gson. getJSONArray
                            // throws if data is missing or not an array, and the catch below then
                            // gives the generic prepare error.
                            List<JHTGPrepareData> jhtgPrepareDataList = new Gson().fromJson(
                                    data.toString(),
                                    new TypeToken<List<JHTGPrepareData>>() {
                                    }.getType()
                            );

                            if (jhtgPrepareDataList != null && !jhtgPrepareDataList.isEmpty()) {
                                // Bound vouchers take priority: unbound ones are looked at only
                                // when no bound voucher is left.
                                List<JHTGPrepareData> canUseDataList = getListWithSkuInfo(jhtgPrepareDataList);

                                if (!canUseDataList.isEmpty()) {

                                    if (!fromCheckoutPage) {

                                        boolean isNone;

                                        // The HSJ flavor compares vouchers already used against
                                        // the goods quantity. Other flavors count how many whole
                                        // voucher-sized portions the matching cart lines hold.
                                        if (FlavorUtil.isHSJ()) {
                                            isNone = hsjCheckNoneGoods(bill, canUseDataList);
                                        } else {
                                            isNone = checkNoneGoods(bill, canUseDataList);
                                        }

                                        if (isNone) {
                                            return CtrlResult.createErrorResult(activity.getString(R.string.error_specified_product_not_added_to_shopping_cart));
                                        } else {
                                            return CtrlResult.createSuccessResult(
                                                    activity.getString(R.string.prepare_verification_successful),
                                                    new Pair<>(true, canUseDataList)
                                            );
                                        }

                                    } else {
                                        return CtrlResult.createSuccessResult(
                                                activity.getString(R.string.prepare_verification_successful),
                                                new Pair<>(true, canUseDataList)
                                        );
                                    }
                                } else {
                                    //从结算页过来的，不处理未绑定商品的券

                                    if (fromCheckoutPage) {
                                        return CtrlResult.createErrorResult(activity.getString(R.string.please_go_to_checkout_page_to_redeem_coupons));
                                    } else {
                                        List<JHTGPrepareData> noneGoodsDataList = getListWithoutSkuInfo(jhtgPrepareDataList);
                                        if (noneGoodsDataList.isEmpty()) {
                                            return CtrlResult.createErrorResult(activity.getString(R.string.no_available_coupons_obtained));
                                        } else {
                                            return CtrlResult.createSuccessResult(
                                                    activity.getString(R.string.prepare_verification_successful),
                                                    new Pair<>(false, noneGoodsDataList)
                                            );
                                        }
                                    }
                                }
                            } else {
                                return CtrlResult.createErrorResult(activity.getString(R.string.no_available_coupons_obtained));
                            }
                        } else {
                            // Error text precedence: the server's message first, then its error
                            // field, then the local default when both are blank.
                            String errMsg = null;
                            if (jhtgPrepareResultJson.has("message")) {
                                errMsg = jhtgPrepareResultJson.getString("message");
                            }
                            if (BaseUtil.isNull(errMsg) && jhtgPrepareResultJson.has("error")) {
                                errMsg = jhtgPrepareResultJson.getString("error");
                            }
                            if (BaseUtil.isNull(errMsg)) {
                                errMsg = activity.getString(R.string.error_preparing_verification);
                            }

                            return CtrlResult.createErrorResult(errMsg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.w("准备验券出错 --> ", e);
                    }
                    // Reached only after an exception, since every non-throwing branch above
                    // returns.
                    return CtrlResult.createErrorResult(activity.getString(R.string.error_preparing_verification));
                },
                callback,
                ApplicationUtil.getApp1().getString(R.string.verification_in_progress),
                activity
        ).exec();
    }

    //判断指定商品是否未添加到购物车
    private static boolean checkNoneGoods(HaveChooseCashingMessage bill, List<JHTGPrepareData> canUseDataList) {
        // True when the cart cannot take another voucher. Outside HSJ this means zero whole
        // portions. Example: skuNum 2 and one matching line with amount 1.5 gives (int)(1.5 / 2) =
        // 0, so the answer is true.
        if (FlavorUtil.isHSJ()) {
            return hsjCheckNoneGoods(bill, canUseDataList);
        } else {
            return getCheckListCanUseSize(bill, canUseDataList) <= 0;
        }
    }

    /**
     * 判断已使用的团购券数量是否已达到购物车中对应商品的可用数量
     *
     * @param bill           当前订单信息
     * @param canUseDataList 准备验券返回的可用团购券列表
     */
    private static boolean hsjCheckNoneGoods(HaveChooseCashingMessage bill, List<JHTGPrepareData> canUseDataList) {
        // Example: two JHTG payment lines already use this SKU and the matching cart quantity
        // rounds up to 2, so 2 >= 2 and the cart counts as having no goods left.
        Pair<Integer, Integer> countPair = getUsedCount(bill, canUseDataList);

        int usedCountI = countPair.first;
        int canUseCountI = countPair.second;

        LogUtil.E("usedCount: " + usedCountI);
        LogUtil.E("canUseCount: " + canUseCountI);

        return usedCountI >= canUseCountI;
    }

    /**
     * Returns the pair (vouchers used, units available) for the SKU of the first entry in
     * canUseDataList. Used vouchers are counted per thirdSkuId from the extra JSON of JHTG payment
     * lines, skipping the id "0" and lines whose JSON fails to parse. Available units add up the
     * amounts of every cart line whose bar code or goods code equals that SKU. No eligibility
     * filters apply here, unlike isHaveChooseItemMatchedSkuInfo.
     */
    public static Pair<Integer, Integer> getUsedCount(HaveChooseCashingMessage bill, List<JHTGPrepareData> canUseDataList) {
        int usedCountI = 0;
        Map<String, Integer> thirdSkuIdsUsed = new HashMap<>();

        List<SalesAndPayment> sapList = bill.getSapList();
        for (int i = 0; i < sapList.size(); i++) {
            SalesAndPayment salesAndPayment = sapList.get(i);
            if (PosPayment.isJHTG(salesAndPayment.getPayment_code())) {
                String extraInfo = salesAndPayment.getExtraInfo();
                if (!BaseUtil.isNull(extraInfo)) {
                    try {
                        JSONObject jsonObject = new JSONObject(extraInfo);
                        if (jsonObject.has("thirdSkuId")) {
                            String thirdSkuId = jsonObject.getString("thirdSkuId");
                            if (!"0".equals(thirdSkuId)) {
                                Integer integer = thirdSkuIdsUsed.get(thirdSkuId);
                                // Increments the running count for this SKU, or starts it at 1 on
                                // first sight.
                                thirdSkuIdsUsed.put(thirdSkuId, integer != null ? ++integer : 1);
                            }
                        }
                    } catch (JSONException e) {
                        LogUtil.w("获取聚合团购券码出错 --> ", e);
                    }
                }
            }
        }

        double canUseCountD = 0.0D;
        if (canUseDataList != null && !canUseDataList.isEmpty()) {
            // Only the first prepared voucher is looked at, so all entries are assumed to share
            // one SKU. A null skuInfo leaves both counts at zero.
            JHTGPrepareData jhtgPrepareData = canUseDataList.get(0);
            JHTGPrepareSkuInfo skuInfo = jhtgPrepareData.getSkuInfo();
            if (skuInfo != null) {
                String thirdSkuId = skuInfo.getThirdSkuId();
                //获取已经使用的

                Integer integer = thirdSkuIdsUsed.get(thirdSkuId);
                if (integer != null) {
                    usedCountI = integer;
                }

                //获取 总-可使用
                String goodsCode;
                String barCode;
                List<HaveChooseItem> haveChooseItems = bill.getHaveChooseItems();
                for (HaveChooseItem hci : haveChooseItems) {
                    Goods goods = hci.getGoods();

                    goodsCode = String.valueOf(goods.getGoods_code());
                    barCode = String.valueOf(goods.getBar_code());

                    if (barCode.equals(thirdSkuId) || goodsCode.equals(thirdSkuId)) {
                        canUseCountD = MathUtils.refinedCaculationAdd(canUseCountD, hci.getAmount());
                    }
                }
            }
        }

        // Rounds the available quantity up to a whole voucher count. Example: 2.5 truncates to 2,
        // the remainder 0.5 is non-zero, so the result is 3; an exact 3.0 stays 3.
        int canUseCountI = (int) canUseCountD;
        if (MathUtils.refinedCaculationSubt(canUseCountD, canUseCountI) != 0.0) {
            canUseCountI++;
        }

        LogUtil.D("已使用：" + usedCountI);
        LogUtil.D("总-可使用canUseCountD：" + canUseCountD);
        LogUtil.D("总-可使用canUseCount：" + canUseCountI);

        return new Pair<>(usedCountI, canUseCountI);
    }

    /**
     * 将准备验券的团购券列表中 与 当前购物车中的商品一致的给删除
     * <p>
     * 剩下的就是：未被添加到购物车的团购券。
     */
    public static List<JHTGPrepareData> getCanNotCheckList(HaveChooseCashingMessage hcm, List<JHTGPrepareData> list) {
        // Works on a copy of the list, so the caller's list is not changed. Each eligible cart
        // line removes at most one voucher with a matching SKU. Example: two vouchers for the same
        // SKU and one cart line leaves one voucher in the result. Every entry must have skuInfo
        // set, since getThirdSkuId is called without a null check.
        List<HaveChooseItem> haveChooseItems = hcm.getHaveChooseItems();
        List<JHTGPrepareData> canNotUseList = new ArrayList<>(list);

        boolean weigh;
        String goodsCode;
        String barCode;
        for (HaveChooseItem item : haveChooseItems) {
            Goods goods = item.getGoods();

            weigh = goods.getTo_weigh() == 1 && !"2".equals(goods.getSaleType());

            // Weighed goods (to_weigh 1 and sale type not "2") with less than one unit cannot
            // absorb a voucher. Package details, PLU goods and lines already holding a voucher are
            // skipped as well.
            if (weigh && item.getAmount() < 1.0) continue;

            if (item.isPackDetail) continue;

            if (item.isPluGoods()) continue;

            if (item.isTG()) continue;

            for (Iterator<JHTGPrepareData> iterator = canNotUseList.iterator(); iterator.hasNext(); ) {
                JHTGPrepareData data = iterator.next();

                String thirdSkuId = data.getSkuInfo().getThirdSkuId();

                goodsCode = String.valueOf(goods.getGoods_code());
                barCode = String.valueOf(goods.getBar_code());

                if (barCode.equals(thirdSkuId) || goodsCode.equals(thirdSkuId)) {
                    iterator.remove();
                    // The break after one removal is what limits each cart line to a single
                    // voucher.
                    break;
                }
            }
        }

        return canNotUseList;
    }

    /**
     * 根据指定skuinfo 和可用团券数量 的 使用数量 ，返回可以核销多少原价（OrgPayAmt）的商品。
     *
     * @param hcm          订单信息
     * @param skuInfo      待计算商品的具体信息
     * @param canUseCount  可用团购券数量
     * @param canUseAmount 团券可用数量
     * @return 可核销的金额，无法核销时返回 -1
     */
    public static double getOrgPayTotalBySkuInfoAndUseCount(HaveChooseCashingMessage hcm, JHTGPrepareSkuInfo skuInfo,
                                                            int canUseCount, int canUseAmount) {

        // Each of the canUseCount passes consumes one voucher of canUseAmount units from the first
        // matching clone that is not yet vouchered. On an exact amount match the clone is marked
        // TG so later passes skip it. A larger clone gives up a proportional share of its price.
        // Example: amount 3, canUseAmount 1, orgPayAmt 30, add price 6. Three passes add 10-2,
        // 10-2 and 10-2, for a total of 24.
        double orgPayTotal = 0.0;
        List<HaveChooseItem> haveChooseItems = hcm.getHaveChooseItems();
        int usedCount = 0;
        //使用本地数据进行拆分计算，不影响原数据
        List<HaveChooseItem> localData = new ArrayList<>();

        for (int i = 0; i < canUseCount; i++) {
            // The split works on clones made once, on the first pass, so consumption carries over
            // between passes and the bill's own items keep their amounts, prices and voucher flags.
            if (i == 0) {
                for (HaveChooseItem haveChooseItem : haveChooseItems) {
                    try {
                        localData.add(haveChooseItem.clone());
                    } catch (Exception e) {
                        LogUtil.w("！！！ 报错，计算 " + canUseCount + " 张“" + skuInfo.getSkuName() + "” 券能核销多少金额（OrgPayAmt）的商品时报错，这可能会打断后置核销团购商品券的核销校验，从而阻断用户核销，请关注 ---> \n", e);
                    }
                }
            }

            // An empty cart, or clones that all failed, gives -1 at once instead of a partial
            // total.
            if (localData.isEmpty()) {
                LogUtil.E("这是待核销商品列表为空带导致的返回能核销的金额为-1，请关注。");
                return -1;
            }

            for (HaveChooseItem item : localData) {
                if (!isHaveChooseItemMatchedSkuInfo(item, skuInfo, true)) {
                    continue;
                }
                // Exact match: the whole line's original price minus its package add price counts
                // toward the total. setTG makes isHaveChooseItemMatchedSkuInfo reject this clone
                // in later passes.
                if (item.getAmount() == canUseAmount) {
                    item.setTG(true);
                    usedCount++;
                    orgPayTotal = MathUtils.refinedCaculationAdd(orgPayTotal,
                            MathUtils.refinedCaculationSubt(item.getOrgPayAmt(), item.getPackageDetailAddPrice()));
                    break;
                }
                // A first matching line smaller than one voucher ends the pass without consuming a
                // voucher, so later lines are not tried in that pass. This pushes the result
                // toward -1.
                if (item.getAmount() < canUseAmount) {
                    break;
                }

                //这里需要将 double 的结果转成 10进制的 string 再转成 double ，否则结果会有误差
                double remainAmountD = MathUtils.refinedCaculationSubt(item.getAmount(), canUseAmount);
                double remainAmount;
                // The remaining quantity is normalised according to the configured count of
                // quantity decimals: settings 0 and 1 go through MathUtils.save1 and save2, and
                // any other setting keeps the raw difference.
                int numDecimals = BaseUtil.getSaleConfig().getNumLength();
                if (numDecimals == 0) {
                    remainAmount = Double.parseDouble(MathUtils.save1(remainAmountD));
                } else if (numDecimals == 1) {
                    remainAmount = Double.parseDouble(MathUtils.save2(remainAmountD));
                } else {
                    remainAmount = remainAmountD;
                }

                double orgPayAmt = item.getOrgPayAmt();
                // The price left on the line scales with the quantity left. Example: orgPayAmt 30,
                // amount 3, remaining 2 gives 30 * (2 / 3) = 20, so the voucher covers 10.
                double orgPayAmtAfterUsed = MathUtils.refinedCaculationMulti(orgPayAmt, MathUtils.refinedCaculationDivi(remainAmount, item.getAmount()));
                double orgPayAmtMinusAfterUsed = orgPayAmt - orgPayAmtAfterUsed;
                // Only the clone is written, through the fields directly, so the next pass sees
                // the reduced price and quantity.
                item.orgPayAmt = orgPayAmtAfterUsed;

                double packageDetailAddPrice = item.packageDetailAddPrice;
                double addPriceOfOnceUsed = MathUtils.refinedCaculationDivi(packageDetailAddPrice, item.getAmount());
                double addPriceMinusAfterUsed = 0.0;

                // The package add price is split by unit in the same way only when it is positive.
                // Example: 6 over 3 units is 2 per unit; 2 units remain, so 4 is kept and 2 is
                // subtracted from this voucher's 10.
                if (addPriceOfOnceUsed > 0) {
                    double addPriceAfterUsed = MathUtils.refinedCaculationMulti(addPriceOfOnceUsed, remainAmount);
                    item.packageDetailAddPrice = addPriceAfterUsed;
                    addPriceMinusAfterUsed = packageDetailAddPrice - addPriceAfterUsed;
                }

                //刷新待核销商品数量
                item.setAmount(remainAmount);
                usedCount++;

                orgPayTotal = MathUtils.refinedCaculationAdd(orgPayTotal, orgPayAmtMinusAfterUsed - addPriceMinusAfterUsed);
                break;
            }
        }

        // Fewer consumed vouchers than requested means the cart cannot cover them all, so -1 is
        // returned rather than the partial sum.
        if (usedCount < canUseCount) {
            return -1;
        }

        return orgPayTotal;

    }

    /**
     * 获取准备验券返回的可用团购券列表对应 订单信息中可用 的团购券的总数
     *
     * @param bill           订单信息
     * @param canUseDataList 准备验券返回的可用团购券列表
     * @return 购物车中匹配的商品按每张券的商品数量拆分后的数目。
     */
    public static int getCheckListCanUseSize(HaveChooseCashingMessage bill, List<JHTGPrepareData> canUseDataList) {
        // Uses the first entry's skuNum and SKU. Each eligible matching line adds its own
        // floor(amount / skuNum), so portions are never combined across lines. Example: two lines
        // of 1.5 with skuNum 2 give 0 + 0 = 0, although the total is 3.
        int size = 0;
        if (canUseDataList != null && !canUseDataList.isEmpty()) {
            JHTGPrepareData data = canUseDataList.get(0);
            int skuNum = data.getSkuNum();
            JHTGPrepareSkuInfo skuInfo = data.getSkuInfo();

            List<HaveChooseItem> haveChooseItems = bill.getHaveChooseItems();
            for (HaveChooseItem item : haveChooseItems) {
                if (isHaveChooseItemMatchedSkuInfo(item, skuInfo, true)) {
                    size += (int) (item.getAmount() / skuNum);
                }
            }
        }
        return size;
    }

    /**
     * A line is eligible only if it is not a package detail, PLU goods, a line already holding a
     * voucher, weighed goods under one unit, in a status for which BaseUtil.isTuiOrTurn holds, a
     * gift (isGive 1) or buy-give goods. It then matches when its bar code or goods code, as a
     * string, equals the voucher's thirdSkuId.
     */
    public static boolean isHaveChooseItemMatchedSkuInfo(HaveChooseItem item, JHTGPrepareSkuInfo skuInfo, boolean excludeTg) {
        if (excludeTg && item.isTG()) {
            return false;
        }

        Goods goods = item.getGoods();
        boolean weigh = goods.getTo_weigh() == 1 && !"2".equals(goods.getSaleType());

        if (item.isPackDetail) return false;

        if (item.isPluGoods()) return false;

        if (item.isTG()) return false;

        if (weigh && item.getAmount() < 1.0) return false;

        if (BaseUtil.isTuiOrTurn(item.getGoodsStatus())) return false;

        if (item.getIsGive() == 1) return false;

        if (item.isBuyGiveGoods()) return false;

        String thirdSkuId = skuInfo.getThirdSkuId();
        String goodsCode = String.valueOf(goods.getGoods_code());
        String barCode = String.valueOf(goods.getBar_code());

        return barCode.equals(thirdSkuId) || goodsCode.equals(thirdSkuId);
    }

    /**
     * 获取准备验券的返回结果中 没有绑定商品 的团购券
     * 仅取出skuinfo为null，或thirdSkuId为空或为0的数据
     */
    private static List<JHTGPrepareData> getListWithoutSkuInfo(List<JHTGPrepareData> jhtgPrepareDataList) {
        // Complement of getListWithSkuInfo: every entry from the prepare reply lands in exactly
        // one of the two lists, and both keep the reply's order.
        List<JHTGPrepareData> list = new ArrayList<>();

        for (JHTGPrepareData jpd : jhtgPrepareDataList) {
            if (jpd.getSkuInfo() == null) {
                list.add(jpd);
            } else if (BaseUtil.isNull(jpd.getSkuInfo().getThirdSkuId()) || "0".equals(jpd.getSkuInfo().getThirdSkuId())) {
                list.add(jpd);
            }
        }

        return list;
    }

    /**
     * 获取准备验券的返回结果中 有返回 skuinfo 的团购券
     * 仅取出skuinfo的thirdSkuId不为空且不为0的数据
     */
    private static List<JHTGPrepareData> getListWithSkuInfo(List<JHTGPrepareData> jhtgPrepareDataList) {
        // Keeps entries whose skuInfo is set and whose thirdSkuId is neither blank nor "0", which
        // are the vouchers tied to a specific product.
        List<JHTGPrepareData> list = new ArrayList<>();

        for (JHTGPrepareData jpd : jhtgPrepareDataList) {
            if (jpd.getSkuInfo() != null) {
                if (!BaseUtil.isNull(jpd.getSkuInfo().getThirdSkuId()) && !"0".equals(jpd.getSkuInfo().getThirdSkuId())) {
                    list.add(jpd);
                }
            }
        }

        return list;
    }

    /**
     * True when the voucher's thirdSkuId is blank, or when any cart line's bar code or goods code
     * equals it. No eligibility filters are applied, and skuInfo must be non-null.
     */
    private static boolean canUseWithSkuInfo(HaveChooseCashingMessage hcm, JHTGPrepareData jhtgPrepareData) {
        String thirdSkuId = jhtgPrepareData.getSkuInfo().getThirdSkuId();
        if (BaseUtil.isNull(thirdSkuId)) {
            LogUtil.I("本商品券 未绑定惠商+平台商品 ，直接允许使用。");
            return true;
        } else {
            //查询订单中包含可以与优惠券 的第三方商品id 一致的
            List<HaveChooseItem> haveChooseItemList = hcm.getHaveChooseItems();

            String goodsCode1;

            for (HaveChooseItem hci : haveChooseItemList) {
                goodsCode1 = String.valueOf(hci.getGoods().getGoods_code());

                if (thirdSkuId.equals(String.valueOf(hci.getGoods().getBar_code())) || thirdSkuId.equals(goodsCode1)) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Builds one event bean for each preTG cart item, carrying the voucher, bill code, platform
     * code, origin code, goods and the JHTG payment. The payment is looked up once; if it is
     * missing, the result is empty. The quantity is truncated to an int, so an amount of 2.7
     * becomes 2.
     */
    public static List<JhtgEventBean> generateSapList(HaveChooseCashingMessage bill) {
        List<JhtgEventBean> jhtgList = new ArrayList<>();
        List<HaveChooseItem> haveChooseItems = bill.getHaveChooseItems();
        Payment payment = CashierFunc.newInstance().getPaymentByCode("JHTG");
        for (HaveChooseItem item : haveChooseItems) {
            if (!item.isPreTG() ) continue;
            if( payment != null ){
                JhtgEventBean bean = new JhtgEventBean();
                bean.setSuccessVoucherList(new ArrayList<>());
                VoucherItemData voucherItemData = item.getVoucherItemData();
                bean.getSuccessVoucherList().add(voucherItemData);
                bean.setBillCode(bill.getBillCode());
                bean.setPlatCode(voucherItemData.getPlatCode());
                bean.setPrePay(true);
                bean.setCouponCodeResult(voucherItemData.getOriginCode());
                bean.setSkuGoods(item.getGoods());
                bean.setSkuNum((int) item.getAmount());
                bean.setP(payment);
                jhtgList.add( bean );
            }
            else {
                LogUtil.E("因为查询不到聚合团购支付方式，所以不再恢复聚合团购相关的信息。");
            }
        }

        return jhtgList;
    }

    /**
     * Restores payment lines for pre-verified vouchers, without a loading dialog. Items in a
     * status for which isTuiOrTurn holds are skipped, as are vouchers already present in the
     * bill's payments. Each added line pays listMarketAmount and stores otherCode1, platCode and
     * the serialized voucher, which refundJHTG later reads back. The bill is saved to the
     * suspended-bill cache even when nothing was added, and the result tells whether any line was
     * added.
     */
    public static void addPaymentByJhtgEventBean(HaveChooseCashingMessage bill, CtrlTask.ICtrlResp<Boolean> callback) {
        new CtrlTask<>(
                () -> {
                    List<HaveChooseItem> haveChooseItems = bill.getHaveChooseItems();
                    boolean addedSap = false;
                    Payment payment = CashierFunc.newInstance().getPaymentByCode("JHTG");
                    for (HaveChooseItem item : haveChooseItems) {
                        //只需要管没有失效的
                        if (item.isPreTG() && !BaseUtil.isTuiOrTurn(item.getGoodsStatus())) {
                            if( payment != null ){
                                VoucherItemData vid = item.getVoucherItemData();
                                if( !isVoucherItemDataInSap(bill, vid) ){
                                    // Both amounts are parsed from the voucher's string fields.
                                    // The payment amount is the list market amount, and the
                                    // previous pay amount is kept under oldamount.
                                    double amountNeed = Double.parseDouble(vid.getListMarketAmount());
                                    double oldAmount = Double.parseDouble(vid.getPayAmount());
                                    LogUtil.I(vid.getPlatCode() + " 券核销金额 payAmt : " + amountNeed);
                                    Map<String, String> sellerExtraParams = new HashMap<>();
                                    sellerExtraParams.put("otherCode1", vid.getOriginCode());
                                    sellerExtraParams.put("platCode", vid.getPlatCode());
                                    sellerExtraParams.put("oldamount", String.valueOf(oldAmount));
                                    sellerExtraParams.put("voucher",new Gson().toJson(vid));
                                    sellerExtraParams.put("isPrePay", String.valueOf(true));
                                    sellerExtraParams.put("isSkuJhtgPay", String.valueOf(true));
                                    GeneralController.addPaymentOrCash(bill, 1, amountNeed, payment, null, sellerExtraParams, null);
                                    addedSap = true;
                                } else {
                                    LogUtil.I( "券码为" + vid.getOriginCode() + "的前置核销券已在支付方式当中，无需重复添加。");
                                }
                            }
                            else {
                                LogUtil.E("因为查询不到聚合团购支付方式，所以不再恢复聚合团购相关的信息。");
                            }
                        }
                    }
                    LogUtil.I("CashTemp ---- 更新断电流水缓存 " + bill.getBillCode());
                    CashTempBillUtil.getInstance().onAddOrUpdate(bill);
                    return CtrlResult.createSuccessResult(addedSap);
                },
                callback
        ).exec();
    }

    /**
     * Duplicate check by origin code. Only JHTG payment lines whose extra JSON contains a voucher
     * are compared; lines with unparsable JSON are logged and skipped. The voucherItemData passed
     * in must be non-null.
     */
    public static boolean isVoucherItemDataInSap(HaveChooseCashingMessage bill, VoucherItemData voucherItemData) {
        List<SalesAndPayment> sapList = bill.getSapList();
        String extraInfo;
        for (SalesAndPayment sap : sapList) {
            extraInfo = sap.getExtraInfo();
            if (!BaseUtil.isNull(extraInfo)) {
                if (PosPayment.isJHTG(sap.getPayment_code())) {
                    try {
                        JSONObject jsonObject = new JSONObject(extraInfo);
                        if (jsonObject.has("voucher")) {
                            String voucher = jsonObject.getString("voucher");
                            VoucherItemData voucherItemData1 = new Gson().fromJson(voucher, VoucherItemData.class);
                            if (voucherItemData.getOriginCode().equals(voucherItemData1.getOriginCode())) {
                                return true;
                            }
                        }
                    } catch (JSONException e) {
                        LogUtil.w("获取聚合团购券码出错 --> ", e);
                    }
                }
            }
        }
        return false;
    }
}
