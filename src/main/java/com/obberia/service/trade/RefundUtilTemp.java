/*
 * Refunds or voids the payments of a completed sale one payment at a time, then records the refund
 * in the local database. A full refund gathers the sale's payment rows and may refuse a sale that
 * holds ZQ payments. It then routes each payment through a chain of payment-code checks to the
 * matching remote, member or bank-terminal call, and collects one RefundStatus per payment before
 * the refund bill is saved and a summary of failed or cancelled payments is built. Bank-terminal
 * calls block the caller on a CountDownLatch until a callback or releaseAwait delivers the result,
 * so they need the BankRefund and Activity given to setContext and must run off the thread that
 * reports back. Other paths void single payments, refund one item in cash, reconcile a sale with
 * refunds held on the server, and refund chosen quantities of goods before writing a refund bill
 * for them.
 */
package com.obberia.service.trade;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import com.obberia.api.PosApi;
import com.obberia.bean.BillInfo;
import com.obberia.bean.CommonBean;
import com.obberia.bean.ConfigBean;
import com.obberia.bean.JFRequestBean;
import com.obberia.bean.PosSaleDataBean;
import com.obberia.bean.RefundBean;
import com.obberia.bean.RefundListDetail;
import com.obberia.bean.RefundStatus;
import com.obberia.bean.SalePayment;
import com.obberia.business.R;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.GoodsSpecDB;
import com.obberia.db.dao.SalesAndPaymentDB;
import com.obberia.db.dao.SalesDetailTableDB;
import com.obberia.db.dao.SalesTableDB;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsSpec;
import com.obberia.db.entity.Guqing;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.KgtOpt;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.Payment;
import com.obberia.db.entity.RetreatReason;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.db.entity.SalesDetailTable;
import com.obberia.db.entity.SalesTable;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.service.payment.PosPayment;
import com.obberia.service.receipt.BillManager;
import com.obberia.service.tradeflow.RefundBillHelper;
import com.obberia.service.tradeflow.UploadUtil;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.DataConverterUtils;
import com.obberia.util.FlavorUtil;
import com.obberia.util.PrinterUtil;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RefundUtilTemp {
    /**
     * Status codes written into RefundStatus. The methods below compare against the literals 1, 2
     * and 3 instead of these names: getStringBuilder lists status 2 payments as failed and status
     * 3 as cancelled, and isAllFailOrCancel looks only for status 1.
     */
    public static final int REFUNDCANCEL = 3;
    public static final int REFUNDFAIL = 2;
    public static final int REFUNDSUC = 1;
    /**
     * Bank-terminal bridge given by setContext. Every helper that talks to it returns at once when
     * it is null, so the RefundStatus it was handed keeps whatever status it already had.
     */
    private BankRefund brInterface;
    private Context context;
    /**
     * currentRS and mLatch are set together by lakara, ccb, abcRefund and hzAbcRefund just before
     * they block, and are read by releaseAwait when the terminal result arrives. They hold a
     * single pending request, so a second such call made before the first finishes would replace
     * them.
     */
    private RefundStatus currentRS;
    private CountDownLatch mLatch;
    /**
     * Result text from the last bank-terminal refund, set by the landi callback or by
     * releaseAwait, and copied into the payment's extraInfo as an "extra" value. clear() resets it
     * before each payment in getRefundBean, so one payment's result is not written onto the next.
     */
    private String bankRefundJson;
    /**
     * Read once when the object is built. Its faceSdk value (0, 1 or 2) decides which face-payment
     * path refundByPCode and cancelLed take, and any other value leaves that payment's status
     * unset.
     */
    private ConfigBean configBean = BaseUtil.getSaleConfig();
    /**
     * Only forwarded to RefundBillHelper.saveRefundBill when getStringBuilder saves the refund
     * bill.
     */
    private boolean isFanJie;

    /**
     * Must be called before refunds that reach the bank terminal. lakara, ccb, quickPass,
     * abcRefund and hzAbcRefund cast the stored context to Activity, so a non-Activity context
     * throws ClassCastException there.
     */
    public void setContext(Context context, BankRefund bs) {
        brInterface = bs;
        this.context = context;
    }

    public void setFanJie(boolean fanJie) {
        isFanJie = fanJie;
    }

    /**
     * Reconciles a sale with refunds recorded on the server and returns the pair (whole sale
     * refunded, local detail rows updated). orgQ is compared with the summed server refund
     * quantities and orgA with the server refund amount, both with exact ==, so the values must
     * match to the last digit MathUtils produces. A failed or empty server answer gives (false,
     * false); bad JSON or a failed call throws.
     */
    public static Pair<Boolean, Boolean> isOtherPosRefundAll(String saleId, double orgQ, double orgA) throws Exception {
        String posSale = PosApi.getPosSale(saleId);
        JSONObject object = new JSONObject(posSale);

        boolean hasTotalRefund = false;
        boolean isDetailRefunded = false;

        // The response must carry isSuccess true and non-empty data; the data object is then
        // mapped to PosSaleDataBean with Gson.
        if (object.has("isSuccess") && object.getBoolean("isSuccess")) {
            if (object.has("data") && !BaseUtil.isNull(object.getString("data"))) {
                JSONObject dataObj = object.getJSONObject("data");
                PosSaleDataBean bean = new Gson().fromJson(dataObj.toString(), PosSaleDataBean.class);
                boolean isRefund = bean.getSale().isRefund();
                double rA = bean.getRefundAmount();
                double rq = 0;
                double refundSum = 0;

                // Sums the refund amounts already recorded on the local detail rows of this sale,
                // to tell whether the server holds refunds the local database has not yet seen.
                List<SalesDetailTable> salesDetailTables = new SalesDetailTableDB(ApplicationUtil.getApp()).selectADataBySaleId(saleId);
                for (SalesDetailTable st : salesDetailTables) {
                    refundSum = MathUtils.refinedCaculationAdd(refundSum, st.getxFinalRefundAmt());
                }
                // Equal sums mean the local rows already reflect every server refund, so nothing
                // is written and the detail flag stays false. Example: local rows refunded 4 and 6
                // against a server refundAmount of 10 give (true, false) when orgA is 10, and
                // (false, false) when orgA is 25.
                if (refundSum == bean.getRefundAmount()) {
                    if (rA == orgA) {
                        hasTotalRefund = true;
                        isDetailRefunded = false;
                    } else {
                        hasTotalRefund = false;
                        isDetailRefunded = false;
                    }
                    return new Pair<>(hasTotalRefund, isDetailRefunded);
                }

                List<RefundListDetail> refundListDetails = bean.getRefundListDetails();
                if (refundListDetails != null && !refundListDetails.isEmpty()) {
                    for (RefundListDetail detail : refundListDetails) {

                        List<RefundListDetail.DetailListBean> detailList = detail.getDetailList();
                        if (detailList != null) {
                            // Each server refund line is added to the first local row with the
                            // same sale, goods id and package id that can absorb it. rq
                            // accumulates every server quantity, whether or not a row absorbed it.
                            for (RefundListDetail.DetailListBean b : detailList) {

                                String iid, pid;
                                iid = b.getGoodsId();
                                pid = b.getPackageId();

                                double quantity = b.getQuantity();
                                double refundAmount = b.getReceivedAmount();
                                LogUtil.D("商品退数量：" + quantity + ", 退款金额：" + refundAmount);
                                rq = MathUtils.refinedCaculationAdd(rq, quantity);

                                SalesDetailTableDB db = new SalesDetailTableDB(ApplicationUtil.getApp());
                                List<SalesDetailTable> salesDetailTablesBy = db.selectTargetDetail(saleId, iid, pid);
                                for (SalesDetailTable st : salesDetailTablesBy) {
                                    double lastQuantity = st.getxFinalRefundNum();
                                    double lastAmount = st.getxFinalRefundAmt();
                                    double tq = MathUtils.refinedCaculationAdd(quantity, lastQuantity);
                                    double ta = MathUtils.refinedCaculationAdd(refundAmount, lastAmount);
                                    // A row takes the refund only while its running totals stay
                                    // within the sold quantity (getAmount) and the received
                                    // amount. Example: a row sold 2 for 10 with 1 and 5 already
                                    // refunded takes a server line of 1 and 5, since 2 ≤ 2 and 10
                                    // ≤ 10. The row is updated to 10 and 2 and the search stops; a
                                    // further line of 1 would give 3 and skip the row.
                                    if (tq <= st.getAmount() && ta <= st.getReceived_amount()) {
                                        db.updateRefundInfo(ta, tq, st.getID());
                                        isDetailRefunded = true;
                                        break;
                                    }
                                }

                            }
                        }

                    }
                }

                // The sale counts as wholly refunded when the server quantities add up to orgQ or
                // the server refund amount equals orgA.
                if (orgQ == rq || rA == orgA) {
                    hasTotalRefund = true;
                }
                // A refund flag that the server sets on the sale itself overrides both totals.
                if (isRefund) hasTotalRefund = true;
            }
        }
        return new Pair<>(hasTotalRefund, isDetailRefunded);
    }

    /**
     * Refunds a sale described by a server bean. isLSRet is true, so the payments come from the
     * bean rather than from the local database.
     */
    public RefundBean start(PosSaleDataBean bean) {
        return start(bean, bean.getSale().getSaleCode(), true);
    }

    /**
     * Refunds a locally stored sale looked up by its sale code. No bean is kept, so RefundBeans
     * built later carry null data.
     */
    public RefundBean start(String saleCode) {
        return start(null, saleCode, false);
    }

    /**
     * Runs a full refund. It returns state 0 when a ZQ payment blocks the refund, or the bean from
     * getRefundBean when the loop stops early. Once every payment has been tried and the bill
     * saved, it returns state 1 with the summary text from getStringBuilder; an empty message
     * means nothing failed or was cancelled.
     */
    public RefundBean start(PosSaleDataBean bean, String saleCode, boolean isLSRet) {
        LogUtil.I("开始退款");
        CashierFunc cashierFunc = CashierFunc.newInstance();
        ArrayList<RefundStatus> statusList = new ArrayList<>();
        List<SalesAndPayment> pList;
        // Server payments are converted to local rows and stamped with the current employee id as
        // cashier; Long.parseLong throws if that id is not numeric.
        if (isLSRet) {
            pList = new ArrayList<>();
            for (SalePayment sp : bean.getSalePayment()) {
                SalesAndPayment salesAndPayment = DataConverterUtils.salePayment2SalesAndPayment(sp);
                salesAndPayment.setCashier(Long.parseLong(AppBaseData.getInstance().getEmpId()));
                pList.add(salesAndPayment);
            }
        } else {
            pList = cashierFunc.getSaleAndPaymentWithSaleCode(saleCode);
        }
        KgtOpt kgtOpt;
        boolean isGreen = false;

        // Only in the HSJ flavor can the LSreturnProd_Coupon option with value "1" allow ZQ
        // payments through. Otherwise any ZQ payment stops the refund before anything is sent.
        if (FlavorUtil.isHSJ()) {
            if ((kgtOpt = CashierFunc.newInstance().selectKgtOpt("LSreturnProd_Coupon", "hsj")) != null) {
                isGreen = "1".equals(kgtOpt.getValue());
            }
        }
        for (SalesAndPayment sp : pList) {
            String pc = sp.getPayment_code();
            if (PosPayment.isZQ(pc)) {
                // With the option on, a ZQ payment is refused only when its extraInfo is present
                // and BaseUtil.isNull reports its amt value. A payment without extraInfo is passed
                // over. A parse error, including a missing amt key, is only logged, so such
                // payments do not block the refund.
                if (isGreen) {
                    String extraInfo = sp.getExtraInfo();
                    if (BaseUtil.isNull(extraInfo)) continue;

                    try {
                        if (BaseUtil.isNull(new JSONObject(extraInfo).getString("amt"))) {
                            //提示并退出
                            AppHandler.showUIToast("该笔交易含有旧版本赠券,不允许退款!");
                            RefundBean refundBean = new RefundBean();
                            refundBean.setState(0);
                            refundBean.setMessage("该笔交易含有旧版本赠券,不允许退款!");
                            return refundBean;
                        }
                    } catch (Exception e) {
                        LogUtil.w("查询赠券附加信息报错： ---> ", e);
                    }
                } else {
                    //提示并退出
                    AppHandler.showUIToast("该笔交易含有赠券,不允许退款!");
                    RefundBean refundBean = new RefundBean();
                    refundBean.setState(0);
                    refundBean.setMessage("该笔交易含有赠券,不允许退款!");
                    return refundBean;
                }
            }
        }

        // One refund bill code serves every payment of this refund; getStringBuilder advances the
        // counter with BaseUtil.incrementBillCode after the bill is saved.
        String billCode = BaseUtil.genarateRefundBillCode();
        // A non-null bean means the loop stopped on a payment outside the HSJ flavor. The bill is
        // then not saved here, and the caller holds the lists needed to continue through goRefund.
        RefundBean refundBean = getRefundBean(0, bean, saleCode, isLSRet, statusList, pList, billCode);
        if (refundBean != null) return refundBean;

        StringBuilder stringBuilder = getStringBuilder(bean, saleCode, isLSRet, cashierFunc, statusList, pList, billCode);
        RefundBean failRefund = new RefundBean();
        failRefund.setState(1);
        failRefund.setMessage(stringBuilder.toString());
        return failRefund;
    }

    /**
     * Continues a refund that getRefundBean stopped. It restarts the loop at position with the
     * status list, payment list and bill code carried in the returned RefundBean, then saves and
     * summarises the bill the same way start does.
     */
    public RefundBean goRefund(int position, PosSaleDataBean bean, String saleCode, boolean isLSRet, List<RefundStatus> statusList, List<SalesAndPayment> pList, String billCode) {
        RefundBean refundBean = getRefundBean(position, bean, saleCode, isLSRet, statusList, pList, billCode);
        if (refundBean != null) return refundBean;
        StringBuilder stringBuilder = getStringBuilder(bean, saleCode, isLSRet, CashierFunc.newInstance(), statusList, pList, billCode);
        RefundBean failRefund = new RefundBean();
        failRefund.setState(1);
        failRefund.setMessage(stringBuilder.toString());
        return failRefund;
    }

    /**
     * Walks the payments from position and appends one RefundStatus per payment, so when started
     * at 0 with an empty list, statusList.get(i) is payment i's status. Outside the HSJ flavor it
     * stops early on a failure and returns a RefundBean: state 3 when there are several real
     * payments, state 2 when there is one. The bean carries everything needed to resume; otherwise
     * the method returns null after the last payment.
     */
    public RefundBean getRefundBean(int position, PosSaleDataBean bean, String saleCode, boolean isLSRet, List<RefundStatus> statusList, List<SalesAndPayment> pList, String billCode) {
        for (int i = position; i < pList.size(); i++) {
            // Drops any terminal result, latch and pending status left from the previous payment
            // before this one starts.
            clear();
            SalesAndPayment payment = pList.get(i);
            // Entries flagged is_long_amount are not sent anywhere; they are recorded as
            // successful at their own amount.
            if (payment.getIs_long_amount() == 1) {
                RefundStatus refundStatus = new RefundStatus();
                refundStatus.setPaymentName(payment.getPayment_name());
                refundStatus.setAmt(payment.getAmount() + "");
                refundStatus.setStatus(1);
                statusList.add(refundStatus);
                continue;
            }

            String info = payment.getExtraInfo();
            LogUtil.D("extra info : " + info);

            // HSJ flavor: when the first payment is a JF payment with extra data, its stored JF
            // request is sent again under the new refund bill code. Each figure is negated by
            // prefixing "-", so a score value of "120" becomes "-120". Any failure here is only
            // printed, and the refund goes on.
            if (FlavorUtil.isHSJ() && PosPayment.isJF(payment.getPayment_code()) && !BaseUtil.isNull(info) && i == 0) {
                try {
                    String jsonA = new JSONObject(info).getString("JF");
                    JFRequestBean requestBean = new Gson().fromJson(jsonA, JFRequestBean.class);
                    //负数，退-
                    String scoreValue = "-" + requestBean.getScoreValue();
                    String scoreAmount = "-" + requestBean.getScoreAmount();
                    String totalAmount = "-" + requestBean.getTotalAmount();
                    requestBean.setScoreValue(scoreValue);
                    requestBean.setScoreAmount(scoreAmount);
                    requestBean.setTotalAmount(totalAmount);
                    PosApi.uploadVipJF(requestBean, billCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Picks the reference passed to the refund call: the "extra" value, which server-bean
            // refunds replace with orderNo, otherCode or extra depending on the payment type. A
            // missing key throws JSONException, which is logged; typeb and isFace then stay false
            // if their reads come after the failing one.
            String oridinCode = null;
            boolean isTypeb = false;
            boolean isFaceRefund = false;
            if (!BaseUtil.isNull(info)) {
                try {
                    JSONObject o = new JSONObject(info);
                    if (o.has("extra")) {
                        oridinCode = o.getString("extra");
                    }
                    if (isLSRet) {
                        if (PosPayment.isHZF(payment.getPayment_code())) {
                            oridinCode = o.getString("orderNo");
                        } else if (PosPayment.isYHQ(payment.getPayment_code())) {
                            oridinCode = o.getString("otherCode");
                        } else if (PosPayment.isMZK(payment.getPayment_code())) {
                            oridinCode = o.getString("extra");
                        }
                    }
                    if (o.has("typeb")) {
                        isTypeb = Boolean.parseBoolean(o.getString("typeb"));
                    }
                    if (o.has("isFace")) {
                        isFaceRefund = Boolean.parseBoolean(o.getString("isFace"));
                    }
                } catch (JSONException e) {
                    LogUtil.w("", e);
                }
            }
            LogUtil.I("附加信息：" + oridinCode);

            refundByPCode(i, payment, isTypeb, billCode, saleCode, oridinCode, isFaceRefund, statusList);

            // Outside the HSJ flavor a payment that did not succeed can stop the loop, while a
            // successful one moves on at once.
            if (!FlavorUtil.isHSJ()) {
                RefundStatus status = statusList.get(i);
                if (status.getStatus() == 1)
                    continue;
                // For each is_long_amount entry whose extraInfo equals this payment's, that
                // entry's amount is taken off both the status and the payment, so 50 with a
                // matching 20 entry leaves 30. realCount counts the payments not flagged
                // is_long_amount.
                int realCount = 0;
                for(int k = 0; k < pList.size(); k++) {
                    SalesAndPayment payLong = pList.get(k);
                    if (payLong.getIs_long_amount() != 1) {
                        realCount++;
                        continue;
                    }
                    if (BaseUtil.isNull(payment.getExtraInfo())) continue;
                    if (payment.getExtraInfo().equals(payLong.getExtraInfo())) {
                        status.setAmt(MathUtils.refinedCaculationSubt(payment.getAmount(), payLong.getAmount()) + "");
                        payment.setAmount(MathUtils.refinedCaculationSubt(payment.getAmount(), payLong.getAmount()));
                    }
                }
                // With more than one real payment, a failure marked as a network error is passed
                // over and the loop continues. Any other failure returns state 3 with position i,
                // leaving the later payments untried in this call.
                if (realCount > 1) {
                    if (status.getStatus() == 1
                            || status.isNetError()) continue;
                    RefundBean refundBean = new RefundBean();
                    refundBean.setState(3);
                    refundBean.setData(bean);
                    refundBean.setLsRet(isLSRet);
                    refundBean.setpList(pList);
                    refundBean.setRefundBillCode(billCode);
                    refundBean.setStatusList(statusList);
                    refundBean.setSaleCode(saleCode);
                    refundBean.setPosition(i);
                    return refundBean;
                } else {
                    // With a single real payment the decision looks at the first status in the
                    // list rather than at payment i, and a stop returns state 2 without a
                    // position.
                    if (statusList.get(0).getStatus() == 1
                            || statusList.get(0).isNetError()) continue;

                    RefundBean refundBean = new RefundBean();
                    refundBean.setState(2);
                    refundBean.setData(bean);
                    refundBean.setLsRet(isLSRet);
                    refundBean.setpList(pList);
                    refundBean.setRefundBillCode(billCode);
                    refundBean.setStatusList(statusList);
                    refundBean.setSaleCode(saleCode);
                    return refundBean;
                }
            }

        }
        // Reached when every payment was tried without an early stop, which is the case for every
        // HSJ-flavor refund.
        return null;
    }

    /**
     * Builds the operator message and persists the refund. Example: statuses 1, then 2 for A, 3
     * for B and 2 for C give "A,C" as failed and "B" as cancelled once the trailing commas are
     * trimmed. When no status is 2 or 3, the message is empty.
     */
    public StringBuilder getStringBuilder(PosSaleDataBean bean, String saleCode, boolean isLSRet,
                                          CashierFunc cashierFunc, List<RefundStatus> statusList, List<SalesAndPayment> pList, String billCode) {
        StringBuilder sb = new StringBuilder();
        StringBuilder sb1 = new StringBuilder();
        StringBuilder sb2 = new StringBuilder();
        LogUtil.I("支付状态集合：" + statusList);
        boolean isSuccess = true;
        for (RefundStatus status : statusList) {
            if (status.getStatus() == 2) {
                sb1.append(status.getPaymentName());
                sb1.append(",");
                isSuccess = false;
            } else if (status.getStatus() == 3) {
                sb2.append(status.getPaymentName());
                sb2.append(",");
                isSuccess = false;
            }
        }

        if (!isSuccess) {
            sb.append("请注意:\n");
            String str1 = sb1.toString();
            if (!BaseUtil.isNull(str1)) {
                if (str1.endsWith(",")) {
                    str1 = str1.substring(0, str1.length() - 1);
                }
                sb.append("存在退款失败的支付方式：");
                sb.append(str1);
                sb.append(";\n");
            }
            String str2 = sb2.toString();
            if (!BaseUtil.isNull(str2)) {
                if (str2.endsWith(",")) {
                    str2 = str2.substring(0, str2.length() - 1);
                }
                sb.append("存在取消退款的支付方式：");
                sb.append(str2);
                sb.append(";");
            }
        }

        //保存数据
        RefundBillHelper.saveRefundBill(saleCode, billCode, pList, cashierFunc, statusList, isFanJie, isLSRet, bean);
        // The refund bill is saved and the sale marked refunded whatever the statuses are, so
        // callers learn of failures only through the message. The bill code counter moves on
        // afterwards, so the next refund gets a new code.
        cashierFunc.updateRefundStatus(saleCode);
        if (MyResManager.getInstance().isCpos()) {
            cashierFunc.updateCITStatus(saleCode);
        }

        BaseUtil.incrementBillCode();
        return sb;
    }

    /**
     * True when no status is 1, which includes an empty list; status 3 and any other value count
     * the same as failure.
     */
    public boolean isAllFailOrCancel(List<RefundStatus> statusArrayList) {
        for (RefundStatus status : statusArrayList) {
            if (status.getStatus() == 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Refunds one payment and appends exactly one RefundStatus to statusList on every path, which
     * keeps statusList aligned with the payment list. The predicates are tried in order and the
     * first match wins, so moving a branch can change which refund a payment code reaches.
     */
    private void refundByPCode(int index, SalesAndPayment payment,
                               boolean isTypeb, String billCode, String saleCode, String oridinCode, boolean isFaceRefund,
                               List<RefundStatus> statusList) {
        String paymentCode = payment.getPayment_code();

        // HSJ flavor: QS, MYWX and MYZFB payments that were not face payments are refunded through
        // the HZF channel with tfCode "0Q", and the 0X family is folded into "0X". tfCode reaches
        // only the hzfRefund call.
        String tfCode = "";
        if (FlavorUtil.isHSJ()) {
            if (("QS".equals(paymentCode)
                    || PosPayment.isMYWX(paymentCode)
                    || PosPayment.isMYZFB(paymentCode))
                    && !isFaceRefund) {
                paymentCode = PosPayment.getObberiaHzf();
                tfCode = "0Q";
            } else if ("0X".equals(paymentCode)
                    || "X1".equals(paymentCode)
                    || "X2".equals(paymentCode)
                    || "X3".equals(paymentCode)) {
                paymentCode = "0X";
                tfCode = "0X";
            }
        }
        String paymentName = payment.getPayment_name();
        String amt = payment.getAmount() + "";
        int payment_id = payment.getPos_payment_id();

        long vipId = payment.getVipId();
        LogUtil.D("会员消费ID: " + vipId);
        long payerId = payment.getPayVipId();
        LogUtil.D("会员支付ID: " + payerId);
        // The consumer is always vipId; the payer is payVipId only when it differs. Example: vipId
        // 5 and payVipId 9 send payer "9" and consumer "5".
        String payerVipId = String.valueOf(vipId);
        String consumerVipId = String.valueOf(vipId);
        if (vipId != payerId) {
            payerVipId = String.valueOf(payerId);
        }

        // amt is the double amount turned into text, so 10 becomes "10.0"; branches that need a
        // number parse it back.
        RefundStatus refundStatus = new RefundStatus();
        refundStatus.setPaymentName(paymentName);
        refundStatus.setAmt(amt);
        if (PosPayment.isCash(paymentCode)) {//现金
            LogUtil.I("---现金回退成功");
            refundStatus.setStatus(1);
        } else if (PosPayment.isJF(paymentCode)) {//积分
            LogUtil.I("---积分回退成功");
            if (FlavorUtil.isHSJ()) {
                boolean succ = MemberCard.jfRefund(refundStatus, billCode, saleCode, amt, payment.getExtraInfo());
                refundStatus.setStatus(succ ? 1 : 2);
            } else {
                refundStatus.setStatus(1);
            }
        } else if (PosPayment.isHYZF(paymentCode)) {//会员
            // Each branch that needs the network shows a toast when offline, records a failure and
            // returns. This also skips the HSJ points step at the end.
            if (BaseUtil.isOffline()) {
                AppHandler.showUIToast(ApplicationUtil.getApp1().getString(R.string.this_mode));
                refundStatus.setStatus(2);
                statusList.add(refundStatus);
                return;
            }
            // HSJ payments flagged is_hsj_once go through refundCard, which receives the sale code
            // in its billCode parameter.
            if (FlavorUtil.isHSJ() && payment.getIs_hsj_once() == 1) {
                refundCard(payment, saleCode, refundStatus);
            } else {
                String extra = payment.getExtraInfo();
                boolean isSuccess;

                if (FlavorUtil.isSYHSJ()) {
                    isSuccess = MemberCard.hsjsyVipRet(extra);
                } else {
                    CommonBean commonBean = MemberCard.refund(payerVipId, consumerVipId, billCode, saleCode, amt, extra);
                    isSuccess = commonBean.isSuccess();
                    if (!isSuccess) {
                        refundStatus.setFailMessage(commonBean.getErrorMsg());
                    }
                    refundStatus.setNetError(commonBean.isNetError());
                }

                refundStatus.setStatus(isSuccess ? 1 : 2);
            }
        } else if ("LD_CZP".equals(paymentCode) && !MyResManager.getInstance().isCpos()) {//联迪储值
            // On non-Cpos devices an LD_CZP payment is refunded through MemberCard. On success the
            // terminal is also told through landiCZRefund, which does not wait for a result. On
            // Cpos devices this code falls through to the later checks.
            boolean b = MemberCard.refund(payerVipId, consumerVipId, billCode, saleCode, amt, payment.getExtraInfo()).isSuccess();
            LogUtil.I("----储值回退结果：" + b);
            refundStatus.setStatus(b ? 1 : 2);
            if (b) landiCZRefund(amt);
        } else if (PosPayment.isMZK(paymentCode)) {//面值卡
            // When both orderCode and otherCode1 exist, otherCode1 wins because it is read last;
            // if extraInfo is not JSON, the old order code stays null.
            String orderCode = payment.getExtraInfo();
            String oldOrderCode = null;
            try {
                JSONObject object = new JSONObject(orderCode);
                if (object.has("orderCode"))
                    oldOrderCode = object.getString("orderCode");
                if (object.has("otherCode1"))
                    oldOrderCode = object.getString("otherCode1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            CommonBean b = FaceValueCard.refundMZK(oridinCode, payment_id, amt, saleCode, oldOrderCode);
            LogUtil.I("----面值卡回退结果：" + b);
            refundStatus.setStatus(b.isSuccess() ? 1 : 2);
            refundStatus.setNetError(b.isNetError());
        } else if (PosPayment.isYHQ(paymentCode)) {//优惠券
            //要线上
            if (BaseUtil.isOffline()) {
                AppHandler.showUIToast(ApplicationUtil.getApp1().getString(R.string.this_mode));
                refundStatus.setStatus(2);
                statusList.add(refundStatus);
                return;
            }
            CommonBean b = Coupon.refund(oridinCode);
            LogUtil.I("----优惠券回退结果：" + b);
            refundStatus.setStatus(b.isSuccess() ? 1 : 2);
            refundStatus.setNetError(b.isNetError());
        } else if (PosPayment.isWX(paymentCode)) {//微信
            //微信支付宝要用原单号
            //要线上
            if (BaseUtil.isOffline()) {
                AppHandler.showUIToast(ApplicationUtil.getApp1().getString(R.string.this_mode));
                refundStatus.setStatus(2);
                statusList.add(refundStatus);
                return;
            }
            // The payment's full recorded amount is passed both as the total and as the amount to
            // refund.
            CommonBean b1 = ThirdPayUtil.wxRefund(oridinCode, Double.parseDouble(amt), Double.parseDouble(amt));

            boolean isSuccess = b1.isSuccess();
            refundStatus.setStatus(isSuccess ? 1 : 2);
            refundStatus.setNetError(b1.isNetError());
        } else if (PosPayment.isZFB(paymentCode)) {//支付宝
            if (BaseUtil.isOffline()) {
                AppHandler.showUIToast(ApplicationUtil.getApp1().getString(R.string.this_mode));
                refundStatus.setStatus(2);
                statusList.add(refundStatus);
                return;
            }
            CommonBean b = ThirdPayUtil.aliRefund(oridinCode, amt);
            boolean isSuccess = b.isSuccess();
            refundStatus.setStatus(isSuccess ? 1 : 2);
            refundStatus.setNetError(b.isNetError());
        } else if (PosPayment.isHZF(paymentCode)) {
            if (BaseUtil.isOffline()) {
                AppHandler.showUIToast(ApplicationUtil.getApp1().getString(R.string.this_mode));
                refundStatus.setStatus(2);
                statusList.add(refundStatus);
                return;
            }
            // A refund rather than a void on the HZF channel, under the new refund bill code, with
            // the payment's last_update_at as the time and the tfCode chosen above; the error
            // message is kept when it fails.
            CommonBean commonBean = ThirdPayUtil.hzfRefund(false, isTypeb,
                    billCode, oridinCode, Double.parseDouble(amt), payment.getLast_update_at(), tfCode);
            refundStatus.setStatus(commonBean.isSuccess() ? 1 : 2);
            refundStatus.setNetError(commonBean.isNetError());
            if (!commonBean.isSuccess()) {
                refundStatus.setFailMessage(commonBean.getErrorMsg());
            }
        } else if (PosPayment.isCKZF(paymentCode)) {//次卡
            if (BaseUtil.isOffline()) {
                AppHandler.showUIToast(ApplicationUtil.getApp1().getString(R.string.this_mode));
                refundStatus.setStatus(2);
                statusList.add(refundStatus);
                return;
            }
            boolean b = OnceCardPay.onceCardRefund(oridinCode);
            LogUtil.I("----次卡回退结果：" + b);
            refundStatus.setStatus(b ? 1 : 2);
        } else if (PosPayment.isFace(paymentCode) || "Q1".equals(paymentCode) || "Q3".equals(paymentCode)) {
            // Face payments and the codes Q1 and Q3 follow the configured faceSdk. 0 uses
            // smHandRefund and waits for it. 1 and 2 use the FacePayUtil or WxPayUtil refunds in
            // the HSJ flavor, and the aliCancel or wxCancel voids elsewhere.
            if (configBean.getFaceSdk() == 0) {
                smHandRefund(amt, oridinCode, refundStatus);
            } else if (configBean.getFaceSdk() == 1) {//支付宝
                boolean isSuccess;
                if (FlavorUtil.isHSJ()) {
                    isSuccess = zfbRefund(amt, oridinCode, refundStatus);
                } else {
                    CommonBean b = ThirdPayUtil.aliCancel(oridinCode);
                    isSuccess = b.isSuccess();
                }
                refundStatus.setStatus(isSuccess ? 1 : 2);
            } else if (configBean.getFaceSdk() == 2) {//微信
                boolean isSuccess;
                if (FlavorUtil.isHSJ()) {
                    Pair<Boolean, String> pair = wxRefund(AppBaseData.getInstance().getTenantId()
                            + SntpTimeManager.getInstance().getSystemTime(), amt, oridinCode, refundStatus);
                    isSuccess = pair.first;
                } else {
                    CommonBean b1 = ThirdPayUtil.wxCancel(oridinCode);
                    isSuccess = b1.isSuccess();
                }
                refundStatus.setStatus(isSuccess ? 1 : 2);
            }
        } else if (payment.getPayment_code().startsWith("LD")) {
            // Tested on the unmapped payment code. After landi returns, extraInfo is replaced with
            // an "extra" value holding the terminal result, or an empty string when there is none,
            // which drops the reference it held before. This rewritten payment list is what
            // getStringBuilder later saves.
            LogUtil.D("第三方退款 联迪退款");
            landi(payment.getPayment_code(), oridinCode, refundStatus);
            JSONObject object = new JSONObject();
            String bankRefundJson1 = bankRefundJson == null ? "" : bankRefundJson;
            try {
                object.put("extra", bankRefundJson1);
                payment.setExtraInfo(object.toString());
            } catch (JSONException e) {
                LogUtil.w("landi json excp", e);
            }
        } else if (PosPayment.isMYQ(paymentCode)) {
            //要线上
            if (BaseUtil.isOffline()) {
                AppHandler.showUIToast(ApplicationUtil.getApp1().getString(R.string.this_mode));
                refundStatus.setStatus(2);
                statusList.add(refundStatus);
                return;
            }
            refundMYQ(oridinCode, saleCode, refundStatus);
        } else if (PosPayment.isMTQ(paymentCode)) {
            // MTQ payments are marked successful without any remote call.
            LogUtil.I("---美团团购用postman测试了下退完的券也不能用，显示券号错误，再参考wPos,退款也不走接口，所以这边默认就成功了");
            refundStatus.setStatus(1);
        } else if (PosPayment.isDYQ(paymentCode)) {
            //要线上
            if (BaseUtil.isOffline()) {
                AppHandler.showUIToast(ApplicationUtil.getApp1().getString(R.string.this_mode));
                refundStatus.setStatus(2);
                statusList.add(refundStatus);
                return;
            }
            refundDYQ(payment.getExtraInfo(), saleCode, refundStatus);
        } else if (PosPayment.isJHTG(paymentCode)) {
            //要线上
            if (BaseUtil.isOffline()) {
                AppHandler.showUIToast("当前为离线模式,无法进行此操作");
                refundStatus.setStatus(2);
                statusList.add(refundStatus);
                return;
            }
            refundJHTG(payment.getExtraInfo(), billCode, refundStatus);
        } else if (PosPayment.isZQ(paymentCode)) {
            //要线上
            if (BaseUtil.isOffline()) {
                AppHandler.showUIToast(ApplicationUtil.getApp1().getString(R.string.this_mode));
                refundStatus.setStatus(2);
                statusList.add(refundStatus);
                return;
            }
            this.refundZQ(payment.getExtraInfo(), saleCode, refundStatus);
        } else {
            // Anything unmatched succeeds at once in the HSJ flavor; elsewhere it goes to
            // thirdRefund, which picks a bank route by payment name.
            if (FlavorUtil.isHSJ()) {
                refundStatus.setStatus(1);
            } else {
                thirdRefund(payment, payment.getCreate_at(), paymentName, oridinCode, refundStatus, false);
            }
        }
        //退款成功
        if (refundStatus.getStatus() == 1) {
            // HSJ flavor: after a successful first payment of a member sale (vipId > 0), points
            // are also reversed. Their result replaces the status, so a points failure marks the
            // payment failed.
            if (FlavorUtil.isHSJ() && index == 0 && vipId > 0) {
                String extraInfo = payment.getExtraInfo();
                boolean b = MemberCard.refundJiFen(payment.getCardCode(), extraInfo);
                refundStatus.setStatus(b ? 1 : 2);
            }
        }
        statusList.add(refundStatus);
    }

    /**
     * 赠券退款
     */
    private void refundZQ(String extraInfo, String saleCode, RefundStatus refundStatus) {
        // Needs amt and couponcode in the extra JSON; uniacid and openid are sent as null when
        // absent or JSON null. A missing key, a bad response or a false isSuccess all end as
        // status 2.
        boolean isSuccess = false;
        try {
            JSONObject object = new JSONObject(extraInfo);
            String revoke = PosApi.couponRevoke(object.getString("amt"), object.getString("couponcode"),
                    object.isNull("uniacid") ? null : object.getString("uniacid"),
                    !object.isNull("openid") ? object.getString("openid") : null);
            JSONObject result = new JSONObject(revoke);
            isSuccess = result.getBoolean("isSuccess");
        } catch (Exception e) {
            LogUtil.w("赠券撤销报错： ---> ", e);
        }
        refundStatus.setStatus(isSuccess ? 1 : 2);
    }

    /**
     * Chooses the bank route by payment name, not by code, and a name that matches none is taken
     * as refunded with status 1. isCancel reaches only the hzAbc route, and there it also stops
     * extraInfo from being rewritten.
     */
    private void thirdRefund(SalesAndPayment payment, final String payAt, String paymentName, String oridinCode, RefundStatus refundStatus, boolean isCancel) {
        if (PosPayment.isYingBinLG(paymentName)) {
            LogUtil.I("云闪付退款开始");
            quickPass(paymentName, oridinCode, refundStatus);
        } else if (PosPayment.isICBC(paymentName)) {
            icbcOpt(oridinCode, refundStatus);
        } else if (PosPayment.isLkl(paymentName)) {
            lakara(paymentName, oridinCode, payAt, refundStatus);
        } else if (PosPayment.isCCB(paymentName)) {
            // As in the LD branch, the terminal result replaces the payment's extraInfo, and the
            // "extra" value stays an empty string when releaseAwait brought no JSON.
            ccb(oridinCode, paymentName, payAt, refundStatus);
            JSONObject object = new JSONObject();
            String ccbtmp = bankRefundJson == null ? "" : bankRefundJson;
            try {
                object.put("extra", ccbtmp);
                payment.setExtraInfo(object.toString());
            } catch (JSONException e) {
                LogUtil.w("ccb json excp", e);
            }
        } else if (PosPayment.isSD(paymentName)) {
            abcRefund(oridinCode, paymentName, refundStatus);
        } else if (PosPayment.isHZ(paymentName)) {
            hzAbcRefund(oridinCode, paymentName, refundStatus, isCancel);
            if (!isCancel) {
                JSONObject object = new JSONObject();
                String hztmp = bankRefundJson == null ? "" : bankRefundJson;
                try {
                    object.put("extra", hztmp);
                    payment.setExtraInfo(object.toString());
                } catch (JSONException e) {
                    LogUtil.w("hanzhong json excp", e);
                }
            }
        } else {
            refundStatus.setStatus(1);
        }
    }

    /**
     * Called from outside when a terminal started by lakara, ccb, abcRefund or hzAbcRefund reports
     * back. It sets the status on the pending RefundStatus, keeps the JSON for extraInfo and wakes
     * the blocked refund thread. It must come from a thread other than the one waiting; if it
     * arrives after clear(), it only stores the JSON.
     */
    public void releaseAwait(int status, String json) {
        LogUtil.D("status:" + status);
        if (currentRS != null)
            currentRS.setStatus(status);

        bankRefundJson = json;
        if (mLatch != null)
            mLatch.countDown();
    }

    private void clear() {
        bankRefundJson = null;
        mLatch = null;
        currentRS = null;
    }

    /**
     * Starts the terminal refund for the given reference and blocks until the callback sets status
     * 1 or 2. With a null reference nothing is started and the status is left as it was; an
     * interrupt ends the wait early with the status unchanged.
     */
    private void icbcOpt(String price, final RefundStatus refundStatus) {
        if (brInterface == null) return;
        if (null != price) {
            final CountDownLatch latch = new CountDownLatch(1);
            brInterface.icbcRefund(price, new BankRefund.RefundCallback() {
                @Override
                public void refundFinish(boolean isSuccess, Bundle bundle) {
                    if (isSuccess) {
                        refundStatus.setStatus(1);
                    } else {
                        refundStatus.setStatus(2);
                    }
                    latch.countDown();
                }
            });
            try {
                latch.await();
            } catch (InterruptedException e) {
                LogUtil.w("interrupt exception", e);
            }
        }
    }

    /**
     * Unlike icbcOpt and quickPass, this route gets no callback. It publishes its latch and status
     * in the shared fields and waits for releaseAwait; ccb, abcRefund and hzAbcRefund work the
     * same way.
     */
    private void lakara(String pCode, String price, String paymentTime, RefundStatus status) {
        if (brInterface == null) return;
        CountDownLatch latch = mLatch = new CountDownLatch(1);
        currentRS = status;
        brInterface.lklRefund((Activity) context, pCode, paymentTime, price);
        try {
            latch.await();
        } catch (InterruptedException e) {
            LogUtil.w("interrupt exception", e);
        }
    }

    private void ccb(String price, String pCode, String paymentTime, RefundStatus status) {
        if (brInterface == null) return;
        CountDownLatch latch = mLatch = new CountDownLatch(1);
        currentRS = status;
        brInterface.ccbRefund((Activity) context, pCode, paymentTime, price);
        try {
            latch.await();
        } catch (InterruptedException e) {
            LogUtil.w("interrupt exception", e);
        }
    }

    /**
     * Callback-based like icbcOpt, but it also needs the Activity context given to setContext.
     */
    private void quickPass(String pCode, String oridinCode, final RefundStatus refundStatus) {
        if (brInterface == null) return;
        final CountDownLatch latch = new CountDownLatch(1);
        brInterface.quickPass((Activity) context, pCode, oridinCode, new BankRefund.RefundCallback() {
            @Override
            public void refundFinish(boolean isSuccess, Bundle bundle) {
                if (isSuccess) {
                    refundStatus.setStatus(1);
                } else {
                    refundStatus.setStatus(2);
                }
                latch.countDown();
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            LogUtil.w("interrupt exception", e);
        }
    }

    /**
     * Blocks until the terminal callback. On success the bundle's refund_ld_res text becomes
     * bankRefundJson, which the callers then write into extraInfo.
     */
    private void landi(String pCode, String oridinCode, final RefundStatus refundStatus) {
        if (brInterface == null) {
            LogUtil.D("联迪退款  brInterface 为 null");
            return;
        }
        final CountDownLatch latch = new CountDownLatch(1);
        brInterface.landiRefund(pCode, oridinCode, new BankRefund.RefundCallback() {
            @Override
            public void refundFinish(boolean isSuccess, Bundle bundle) {
                if (isSuccess) {
                    bankRefundJson = bundle.getString("refund_ld_res");
                    refundStatus.setStatus(1);
                } else {
                    refundStatus.setStatus(2);
                }
                latch.countDown();
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            LogUtil.w("interrupt exception", e);
        }
    }

    private void abcRefund(String oricode, String paymentCode, RefundStatus status) {
        if (brInterface == null) return;
        CountDownLatch latch = mLatch = new CountDownLatch(1);
        currentRS = status;
        brInterface.abcRefund((Activity) context, oricode, paymentCode);
        try {
            latch.await();
        } catch (InterruptedException e) {
            LogUtil.w("interrupt exception", e);
        }
    }

    private void hzAbcRefund(String oricode, String paymentCode, RefundStatus status, boolean isCancel) {
        if (brInterface == null) return;
        CountDownLatch latch = mLatch = new CountDownLatch(1);
        currentRS = status;
        brInterface.hzAbcRefund((Activity) context, oricode, paymentCode, isCancel);
        try {
            latch.await();
        } catch (InterruptedException e) {
            LogUtil.w("interrupt exception", e);
        }
    }

    /**
     * Only notifies the terminal; it neither waits nor changes any status.
     */
    private void landiCZRefund(String amt) {
        if (brInterface == null) return;
        brInterface.landiCZRefund(amt);
    }

    /**
     * Records a cash refund of one item as a new refund sale: a sales row, a payment row marked
     * with refundStatus true, a return reason and one detail line of quantity 1. It then prints
     * the bill and advances the bill code. Amounts of zero or less and non-cash payments are
     * refused before anything is written.
     */
    public static CommonBean singleRefunds(String amt, Payment payment, long vipId, Goods good) {
        CommonBean cb = new CommonBean();
        SalesTable salesTable = new SalesTable();
        List<SalesDetailTable> detailTables = new ArrayList<>();
        List<SalesAndPayment> pList = new ArrayList<>();
        try {
            double refundAmt = Double.parseDouble(amt);
            // A non-numeric amt throws here and ends in the catch, which reports a generic error.
            if (refundAmt <= 0) {
                cb.setSuccess(false);
                cb.setErrorMsg("退款金额为0，请确认");
                return cb;
            }
            if (!PosPayment.isCash(payment.getPayment_code())) {
                cb.setSuccess(false);
                cb.setErrorMsg("单品退款只允许使用现金");
                return cb;
            }
            LogUtil.I("---------开始单品退款-------");
            LogUtil.I("---------退款金额：" + refundAmt);
            CashierFunc cashierFunc = new CashierFunc(ApplicationUtil.getApp());
            //构建salesTable
            String refundBillCode = BaseUtil.genarateRefundBillCode();
            // The new refund bill code doubles as sale code and order code. Id 0 lets the insert
            // assign an id, and the returned row id links the payment and detail rows.
            salesTable.setSale_code(refundBillCode);
            salesTable.setId(0L);
            salesTable.setSale_mode(0);
            salesTable.setPos_code(cashierFunc.getPosCode());
            salesTable.setPos_salecol("1");
            salesTable.setTotal_amount(refundAmt);
            salesTable.setReceived_amount(refundAmt);
            salesTable.setCashier(AppBaseData.getInstance().getEmpId());
            salesTable.setIs_refund(1);
            long time = SntpTimeManager.getInstance().getSystemTime();
            String s = SntpTimeManager.getInstance().getFormatSystemTime();
            salesTable.setPay_at(s);
            salesTable.setIs_deleted(0);
            salesTable.setLast_update_at(time);
            salesTable.setSale_order_code(salesTable.getSale_code());
            salesTable.setVipId(String.valueOf(vipId));
            //插入salesTable
            long insert = cashierFunc.insertASale(salesTable);

            //插入支付方式
            SalesAndPayment sap = new SalesAndPayment();
            sap.setAmount(refundAmt);
            sap.setSale_code(salesTable.getSale_code());
            sap.setIs_refund(1);
            sap.setSale_id(insert);
            // Integer.parseInt throws for a non-numeric employee id; by then the sales row is
            // already inserted, and the catch reports failure.
            sap.setCashier(Integer.parseInt(AppBaseData.getInstance().getEmpId()));
            sap.setPayment_code(payment.getPayment_code());
            sap.setPos_payment_id(payment.getId());
            sap.setVipId(vipId);
            sap.setLast_update_at(time);
            sap.setCreate_at(s);
            sap.setPayment_name(payment.getPayment_name());
            sap.setUuId(payment.getUuid());
            sap.setTransStatus(1);

            // The payment row carries a refundStatus flag of true in its extra JSON; if building
            // the JSON fails, the row is saved without extraInfo.
            JSONObject extraObj = new JSONObject();
            try {
                extraObj.put("refundStatus", true);
                String log = extraObj.toString();
                LogUtil.I("退款状态:" + log);
                sap.setExtraInfo(log);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            cashierFunc.addASalesAndPayment(sap);

            //构建退货原因
            RetreatReason reason = new RetreatReason();
            reason.setRetreat_reason("单品退单,单号:" + salesTable.getSale_code());
            reason.setSale_code(salesTable.getSale_code());
            reason.setOperator(AppBaseData.getInstance().getEmpName());
            reason.setGoodsName(good.getGoods_name());
            reason.setCategoryName(good.getCat_id());
            reason.setQuantity(1.0);
            cashierFunc.addARetret(reason);

            // A single unit is refunded, so quantity and amount are 1 and every price field is the
            // refund amount.
            SalesDetailTable table = new SalesDetailTable();
            table.setSale_id(salesTable.getSale_code());
            table.setSale_TableId(insert);
            table.setIs_refund(1);
            table.setQuantity(1.0);
            table.setAmount(1.0);
            table.setPackage_id("0");
            table.setIs_package(0);
            table.setIs_printed(1);
            table.setIs_produced(1);
            table.setIs_served(0);
            table.setIs_upload(0);
            table.setLast_sync_at(0);
            table.setAddPrice(0.0);
            table.setLast_update_at(time);
            table.setPromotion_id(null);
            table.setChanged_price(0.0);
            table.setIf_free_of_change(0);
            table.setSale_price(refundAmt);
            table.setSale_price_actual(refundAmt);
            table.setGoods_id(good.getId());
            table.setCashier(AppBaseData.getInstance().getEmpId());
            if (FlavorUtil.isHSJ()) {
                table.setOrderNo("1");
            }
            table.setPay_at(s);
            table.setTotal_amount(refundAmt);
            table.setReceived_amount(refundAmt);
            table.setVipid(vipId);
            cashierFunc.insertASalesDetailData(table);
            detailTables.add(table);

            pList.add(sap);
            // The bill is printed from the one-entry payment list, with the refund amount and the
            // new bill code.
            BillManager.i().printRefundBill(refundAmt, pList, refundBillCode, "", null);

            BaseUtil.incrementBillCode();
            cb.setSuccess(true);
            LogUtil.I("---------结束单品退款-------");
        } catch (Exception e) {
            LogUtil.w("", e);
            cb.setSuccess(false);
            cb.setErrorMsg("退款出现异常");
        }
        // The upload runs after the try block, so it also runs when an exception stopped the work
        // midway, with whatever tables were filled by then. The two early refusals return before
        // it.
        LogUtil.I("开始上传退款流水");
        UploadUtil.uploadObberiaBill(salesTable, detailTables, pList);
        UploadUtil.uploadObberiaZS(salesTable, detailTables, pList);
        if (FlavorUtil.isBaoLi()) {
            UploadUtil.upDataBaoli(salesTable, detailTables, pList);
        }
        return cb;
    }

    /**
     * Returns the card goods held in the payment to the server, then gives the affected items of
     * the current cashing message their price back. Items are matched by goods code and must be
     * marked verified, and they are unmarked afterwards. Any exception, including a missing JSON
     * key, marks the payment failed with the exception text.
     */
    private void cancelCard(SalesAndPayment payment, String billCode, RefundStatus refundStatus) {
        try {
            String resString = PosApi.backForGoods(payment.getCardCode(), billCode, payment.getGoodsList());
            LogUtil.D("次卡退结果：" + resString);
            JSONObject object = new JSONObject(resString);
            boolean isSuccess = object.getBoolean("isSuccess");
            refundStatus.setStatus(isSuccess ? 1 : 2);
            //更新商品
            HaveChooseCashingMessage message = MyResManager.getInstance().theCashingMessage;
            List<HaveChooseItem> haveChooseItems = message.getHaveChooseItems();
            JSONArray array = new JSONArray(payment.getGoodsList());
            double discountTotal = 0;
            double realTotal = 0;

            for (int i = 0; i < haveChooseItems.size(); i++) {
                HaveChooseItem hci = haveChooseItems.get(i);
                for (int j = 0; j < array.length(); j++) {
                    JSONObject obj = array.getJSONObject(j);
                    String goodsCode = obj.getString("goodsCode");
                    if (hci.getGoods().getGoods_code().equals(goodsCode) && hci.isVerification()) {
                        double restTotal = obj.getDouble("restTotal");
                        int restQuantity = obj.getInt("restQuantity");
                        int useQuantity = obj.getInt("useQuantity");
                        if (useQuantity != 0) {
                            // single is the unit value left on the card line: restTotal 30 over
                            // restQuantity 3 gives 10.
                            double single = MathUtils.refinedCaculationDivi(restTotal, restQuantity);
                            // When the used quantity equals the item quantity it returns to 0;
                            // otherwise the item quantity is taken off it, so 5 used with 2 on the
                            // item leaves 3. In both cases sub, the difference between the item's
                            // realPrice and single, moves from favorAmt to orgPayAmt.
                            if (useQuantity == hci.getAmount()) {//撤销使用的剩余商品数量全部退
                                //单品商品总价
                                double itemTotal = 0;
                                //使用数量为0
                                obj.put("useQuantity", 0);
                                itemTotal = MathUtils.refinedCaculationMulti(single, useQuantity);
                                //商品显示实付金额
                                double sub = MathUtils.hsjRefinedCaculationSub(hci.realPrice, single);
                                realTotal = MathUtils.refinedCaculationAdd(itemTotal, realTotal);
                                hci.setFavorAmt(MathUtils.refinedCaculationSubt(hci.getFavorAmt(), sub));
                                hci.setOrgPayAmt(MathUtils.refinedCaculationAdd(hci.getOrgPayAmt(), sub));
                                discountTotal = MathUtils.refinedCaculationAdd(sub, discountTotal);
                            } else {//撤销使用的剩余商品数量有多余
                                double amount = hci.getAmount();
                                obj.put("useQuantity", MathUtils.refinedCaculationSubt(useQuantity, hci.getAmount()));
                                double itemTotal = MathUtils.refinedCaculationMulti(single, amount);

                                double sub = MathUtils.hsjRefinedCaculationSub(hci.realPrice, single);
                                realTotal = MathUtils.refinedCaculationAdd(itemTotal, realTotal);
                                hci.setFavorAmt(MathUtils.refinedCaculationSubt(hci.getFavorAmt(), sub));
                                hci.setOrgPayAmt(MathUtils.refinedCaculationAdd(hci.getOrgPayAmt(), sub));
                                discountTotal = MathUtils.refinedCaculationAdd(sub, discountTotal);
                            }
                            hci.setVerification(false);
                        }
                    }
                }
            }
            // The message's discount is reduced by its trunc value and then by the summed sub
            // values, and realPrice grows by the same sum.
            double discountPrice = MathUtils.refinedCaculationSubt(message.getDiscountPrice()
                    , message.getTrunc());
            double newDiscountPrice = MathUtils.refinedCaculationSubt(discountPrice, discountTotal);
            message.setRealPrice(MathUtils.refinedCaculationAdd(message.getRealPrice(), discountTotal));
            message.setDiscountPrice(newDiscountPrice);
        } catch (Exception e) {
            refundStatus.setStatus(2);
            refundStatus.setFailMessage(e.getMessage());
        }
    }

    //退款方法
    private void refundCard(SalesAndPayment payment, String billCode, RefundStatus refundStatus) {
        // Asks the server to return the card goods; an exception or a false isSuccess gives status
        // 2.
        try {
            String resString = PosApi.backForGoods(payment.getCardCode(), billCode, payment.getGoodsList());
            LogUtil.D("次卡退结果：" + resString);
            JSONObject object = new JSONObject(resString);
            boolean isSuccess = object.getBoolean("isSuccess");
            refundStatus.setStatus(isSuccess ? 1 : 2);
        } catch (Exception e) {
            refundStatus.setStatus(2);
            refundStatus.setFailMessage(e.getMessage());
        }
    }

    /**
     * Success only when the response code is 1. The status argument is not written here; the
     * caller sets it.
     */
    public boolean zfbRefund(String amt, String oricode, RefundStatus status) {
        WxAliTradeResult commonBean = FacePayUtil.refund(amt, oricode);
        return 1 == commonBean.getRespCode();
    }

    /**
     * Callers build billCode as the tenant id followed by the current system time, so "88" and 123
     * give "88123"; they use only the boolean of the returned pair.
     */
    public Pair<Boolean, String> wxRefund(String billCode, String amt, String oricode, RefundStatus status) {
        return WxPayUtil.refund(billCode, amt, oricode);
    }

    /**
     * Waits for the BankRefund cancel callback. status may be null, in which case only the wait
     * happens.
     */
    public void smHandCancelled(final String billCode, final RefundStatus status) {
        if (brInterface == null) return;
        final CountDownLatch latch = new CountDownLatch(1);
        brInterface.sunmiHandCancelled(billCode, (isSuccess, bundle) -> {
            if (isSuccess) {
                if (status != null)
                    status.setStatus(1);
            } else {
                if (status != null)
                    status.setStatus(2);
            }
            latch.countDown();
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            LogUtil.w("interrupt exception", e);
        }
    }

    /**
     * Waits for the BankRefund refund callback and sets status 1 or 2; unlike smHandCancelled,
     * status must not be null here.
     */
    public void smHandRefund(final String amt, String tradeResult, final RefundStatus status) {
        if (brInterface == null) return;
        final CountDownLatch latch = new CountDownLatch(1);
        brInterface.sunmiHandRefund(amt, tradeResult, (isSuccess, bundle) -> {
            if (isSuccess)
                status.setStatus(1);
            else
                status.setStatus(2);
            latch.countDown();
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            LogUtil.w("interrupt exception", e);
        }
    }

    public void refundMYQ(String tradeNo, String saleCode, RefundStatus refundStatus) {
        boolean isSuccess = MYQPayUtils.refundMYQ(saleCode, tradeNo);
        refundStatus.setStatus(isSuccess ? 1 : 2);
    }

    public void refundDYQ(String tradeNo, String saleCode, RefundStatus status) {
        boolean isSuccess = DYQPayUtils.refundDYQ(tradeNo, saleCode);
        status.setStatus(isSuccess ? 1 : 2);
    }

    /**
     * Voids one payment and appends its RefundStatus. It mirrors the code mapping and branch order
     * of refundByPCode, but has no offline checks and reads more fields from extraInfo. It uses
     * the cancel calls for WX, ZFB and HZF, keeps the reference as the order number when those
     * fail, and calls thirdRefund with isCancel true. payVipId is the member the cancel is sent
     * for.
     */
    public void cancelLed(long payVipId, SalesAndPayment p, List<RefundStatus> statusArrayList, long insert, String saleCode) {
        String info = p.getExtraInfo();

        String oridinCode = null;
        boolean isTypeb = false;
        boolean isFaceRefund = false;
        String vipId = null;
        String cardCode = null;
        String bonousToken = null;
        String orderCode = null;
        if (info != null) {
            try {
                JSONObject o = new JSONObject(info);
                // extra is taken only when present and not JSON null. A parse error is logged and
                // leaves every field not yet read at its default.
                if (!o.isNull("extra"))
                    oridinCode = o.getString("extra");
                if (o.has("vipId")) {
                    vipId = o.getString("vipId");
                }
                if (o.has("bonousToken")) {
                    bonousToken = o.getString("bonousToken");
                    LogUtil.I("bonousToken: " + bonousToken);
                }
                if (o.has("typeb")) isTypeb = Boolean.parseBoolean(o.getString("typeb"));
                if (o.has("cardCode")) cardCode = o.getString("cardCode");
                if (o.has("orderCode")) orderCode = o.getString("orderCode");
                if (o.has("isFace"))
                    isFaceRefund = Boolean.parseBoolean(o.getString("isFace"));
            } catch (JSONException e) {
                LogUtil.w("", e);
            }
        }
        LogUtil.I("附加信息：" + oridinCode);

        String paymentCode = p.getPayment_code();
        String tfCode = "";
        if (FlavorUtil.isHSJ()) {
            if (("QS".equals(paymentCode)
                    || PosPayment.isMYWX(paymentCode)
                    || PosPayment.isMYZFB(paymentCode))
                    && !isFaceRefund) {
                paymentCode = PosPayment.getObberiaHzf();
                tfCode = "0Q";
            } else if ("0X".equals(paymentCode)
                    || "X1".equals(paymentCode)
                    || "X2".equals(paymentCode)
                    || "X3".equals(paymentCode)) {
                paymentCode = "0X";
                tfCode = "0X";
            }
        }
        String paymentName = p.getPayment_name();
        String amt = p.getAmount() + "";
        int payment_id = p.getPos_payment_id();
        RefundStatus refundStatus = new RefundStatus();
        refundStatus.setPaymentName(paymentName);
        refundStatus.setAmt(amt);
        if (PosPayment.isCash(paymentCode)) {//现金
            LogUtil.I("---现金回退成功");
            refundStatus.setStatus(1);
        } else if (PosPayment.isJF(paymentCode)) {//积分
            if (FlavorUtil.isHSJ()) {
                boolean b = MemberCard.jfCancel(info);
                refundStatus.setStatus(b ? 1 : 2);
            } else {
                // Outside HSJ, the member id is the vipId from extraInfo when present, else
                // payVipId, and the extra value is parsed as a number for cancelJF.
                Membership card = new Membership();
                card.setId(vipId != null ? Long.parseLong(vipId) : payVipId);
                LogUtil.I("积分回退ID : " + card.getId());
                boolean isSuccess = MemberCard.cancelJF(4, Double.parseDouble(oridinCode), card, "", bonousToken);
                refundStatus.setStatus(isSuccess ? 1 : 2);
            }
        } else if (PosPayment.isHYZF(paymentCode)) {//会员
            if (FlavorUtil.isHSJ() && p.getIs_hsj_once() == 1) {
                refundStatus.setStatus(2);
                refundStatus.setFailMessage("本单已经使用储值卡交易,无法撤销");
            } else {
                // A return of 1 from MemberCard.cancel means success; any other value is a
                // failure.
                int cancel;
                LogUtil.I("撤销支付会员流水：" + payVipId);
                cancel = MemberCard.cancel("" + payVipId, saleCode, oridinCode, cardCode, orderCode);
                boolean isSuccess = cancel == 1;
                refundStatus.setStatus(isSuccess ? 1 : 2);
            }
        } else if (PosPayment.isMZK(paymentCode)) {//面值卡
            CommonBean bean = FaceValueCard.refundMZK(oridinCode, payment_id, amt, saleCode, orderCode);
            LogUtil.I("----面值卡回退结果：" + bean);
            refundStatus.setStatus(bean.isSuccess() ? 1 : 2);
            refundStatus.setNetError(bean.isNetError());
        } else if (PosPayment.isYHQ(paymentCode)) {//优惠券
            CommonBean b = Coupon.refund(oridinCode);
            LogUtil.I("----优惠券回退结果：" + b);
            refundStatus.setStatus(b.isSuccess() ? 1 : 2);
            refundStatus.setNetError(b.isNetError());
        } else if (PosPayment.isWX(paymentCode)) {//微信
            CommonBean b1 = ThirdPayUtil.wxCancel(oridinCode);
            boolean isSuccess = b1.isSuccess();
            refundStatus.setStatus(isSuccess ? 1 : 2);
            if (!isSuccess) {
                refundStatus.setFailMessage(b1.getErrorMsg());
                refundStatus.setOrderNum(oridinCode);
            }
        } else if (PosPayment.isZFB(paymentCode)) {//支付宝
            CommonBean b2 = ThirdPayUtil.aliCancel(oridinCode);
            boolean isSuccess = b2.isSuccess();
            refundStatus.setStatus(isSuccess ? 1 : 2);
            if (!isSuccess) {
                refundStatus.setFailMessage(b2.getErrorMsg());
                refundStatus.setOrderNum(oridinCode);
            }
        } else if (PosPayment.isHZF(paymentCode)) {
            // create_at is parsed as yyyy-MM-dd HH:mm:ss, and an unparsable value sends 0 as the
            // time. The first argument true and the sale code set this call apart from the refund
            // call in refundByPCode.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            long date;
            try {
                date = sdf.parse(p.getCreate_at()).getTime();
            } catch (ParseException e) {
                LogUtil.E("format time fail");
                date = 0;
            }
            CommonBean commonBean = ThirdPayUtil.hzfRefund(true, isTypeb, saleCode, oridinCode, Double.parseDouble(amt), date, tfCode);
            boolean isSuccess = commonBean.isSuccess();
            refundStatus.setStatus(isSuccess ? 1 : 2);
            if (!isSuccess) {
                refundStatus.setFailMessage(commonBean.getErrorMsg());
                refundStatus.setOrderNum(oridinCode);
            }
        } else if (PosPayment.isCKZF(paymentCode)) {//次卡
            boolean b = OnceCardPay.onceCardRefund(oridinCode);
            LogUtil.I("----次卡回退结果：" + b);
            refundStatus.setStatus(b ? 1 : 2);
        } else if (PosPayment.isFace(paymentCode) || "Q1".equals(paymentCode) || "Q3".equals(paymentCode)) {
            if (configBean.getFaceSdk() == 0) {
                smHandRefund(amt, oridinCode, refundStatus);
            } else if (configBean.getFaceSdk() == 1) {//支付宝
                boolean isSuccess;
                if (FlavorUtil.isHSJ()) {
                    isSuccess = zfbRefund(amt, oridinCode, refundStatus);
                } else {
                    CommonBean b2 = ThirdPayUtil.aliCancel(oridinCode);
                    isSuccess = b2.isSuccess();
                }
                refundStatus.setStatus(isSuccess ? 1 : 2);
            } else if (configBean.getFaceSdk() == 2) {//微信
                boolean isSuccess;
                if (FlavorUtil.isHSJ()) {
                    Pair<Boolean, String> pair = wxRefund(AppBaseData.getInstance().getTenantId()
                            + SntpTimeManager.getInstance().getSystemTime(), amt, oridinCode, refundStatus);
                    isSuccess = pair.first;
                } else {
                    CommonBean b1 = ThirdPayUtil.wxCancel(oridinCode);
                    isSuccess = b1.isSuccess();
                }
                refundStatus.setStatus(isSuccess ? 1 : 2);
            }
        } else if (p.getPayment_code().startsWith("LD")) {
            LogUtil.D("第三方退款 联迪退款");
            landi(p.getPayment_code(), oridinCode, refundStatus);
            JSONObject object = new JSONObject();
            String bankRefundJson1 = bankRefundJson == null ? "" : bankRefundJson;
            try {
                object.put("extra", bankRefundJson1);
                p.setExtraInfo(object.toString());
            } catch (JSONException e) {
                LogUtil.w("landi json excp", e);
            }
        } else if (PosPayment.isMYQ(paymentCode)) {
            refundMYQ(oridinCode, saleCode, refundStatus);
        } else if (PosPayment.isMTQ(paymentCode)) {
            LogUtil.I("---美团团购用postman测试了下退完的券也不能用，显示券号错误，再参考wPos,退款也不走接口，所以这边默认就成功了");
            refundStatus.setStatus(1);
        } else if (PosPayment.isDYQ(paymentCode)) {
            refundDYQ(p.getExtraInfo(), saleCode, refundStatus);
        } else if (PosPayment.isJHTG(paymentCode)) {
            refundJHTG(p.getExtraInfo(), saleCode, refundStatus);
        } else if (PosPayment.isZQ(paymentCode)) {//赠券
            this.refundZQ(p.getExtraInfo(), saleCode, refundStatus);
        } else {
            // isCancel true keeps the hzAbc route from rewriting extraInfo.
            thirdRefund(p, p.getCreate_at(), paymentName, oridinCode, refundStatus, true);
        }
        statusArrayList.add(refundStatus);
    }

    public void refundJHTG(String extraInfo, String saleCode, RefundStatus refundStatus) {
        boolean isSuccess = JHTGPayUtils.refundJHTG(extraInfo, saleCode);
        refundStatus.setStatus(isSuccess ? 1 : 2);
    }

    //此为后台询问部分
    public static boolean isOtherPosRefund(String saleId) throws Exception {
        // True when the server reports a refund count above zero or marks the sale refunded. A
        // failed or empty answer gives false, and bad JSON or a failed call throws.
        String posSale = PosApi.getPosSale(saleId);
        JSONObject object = new JSONObject(posSale);
        if (object.has("isSuccess") && object.getBoolean("isSuccess")) {
            if (object.has("data") && !BaseUtil.isNull(object.getString("data"))) {
                JSONObject dataObj = object.getJSONObject("data");
                PosSaleDataBean bean = new Gson().fromJson(dataObj.toString(), PosSaleDataBean.class);
                int refundCount = bean.getRefundCount();
                boolean isRefund = bean.getSale().isRefund();
                if (refundCount > 0 || isRefund) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs saveRefundBill on a CtrlTask; an exception is logged, and the work then returns null
     * instead of a success result.
     */
    public void asyncSaveRefundBill(double realTotal, SalesTable s, List<SalesDetailTable> sList,
                                    List<SalesAndPayment> pList, String mrCode, CtrlTask.ICtrlResp<BillInfo> resp) {
        new CtrlTask<>(() -> {
            try {
                return CtrlResult.createSuccessResult(saveRefundBill(realTotal, s, sList, pList, mrCode));
            } catch (Exception e) {
                LogUtil.w("", e);
            }
            return null;
        }, resp).exec();
    }

    /**
     * Prints the refund receipt for recordBillCode and uploads the given tables on a CtrlTask,
     * with no response callback.
     */
    public void asyncUpload(String recordBillCode, SalesTable temp, List<SalesDetailTable> list, List<SalesAndPayment> pList) {
        new CtrlTask<Void>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {
                CashierFunc cf = CashierFunc.newInstance();
                boolean isCPos = MyResManager.getInstance().isCpos();
                PrinterUtil.printRefund(false, recordBillCode, cf, isCPos, null);
                UploadUtil.uploadObberiaBill(temp, list, pList);
                return null;
            }
        }).exec();
    }

    /**
     * Refunds the xRefundAmt part of one payment for a goods return. Offline mode and unsupported
     * payment types come back with error code 3. Cash, Crd, SelfDefine and DJQ payments succeed
     * without any remote call.
     */
    private CommonBean combinationRefund(SalesAndPayment sp) {
        if (BaseUtil.isOffline()) {
            LogUtil.E("离线模式无法组合退款");
            CommonBean commonBean = new CommonBean();
            commonBean.setSuccess(false);
            commonBean.setErrorMsg("离线模式无法进行退款退货");
            commonBean.setErrCode(3);
            return commonBean;
        }
        CommonBean commonBean;
        String paymentCode = sp.getPayment_code();
        double xAmt = sp.getxRefundAmt();
        String extraInfo = sp.getExtraInfo();
        String oridinCode = null;
        boolean isTypeb = false;
        // getString throws when extra is missing, which also skips reading typeb, so oridinCode
        // stays null and isTypeb false.
        if (!BaseUtil.isNull(extraInfo)) {
            try {
                JSONObject o = new JSONObject(extraInfo);
                oridinCode = o.getString("extra");
                if (o.has("typeb")) {
                    isTypeb = Boolean.parseBoolean(o.getString("typeb"));
                }
            } catch (JSONException e) {
                LogUtil.w("", e);
            }
        }
        if (PosPayment.isCash(paymentCode)
                || PosPayment.isCrd(paymentCode)
                || PosPayment.isSelfDefine(paymentCode)
                || PosPayment.isDJQ(paymentCode)) {
            commonBean = new CommonBean();
            commonBean.setSuccess(true);
            return commonBean;
        } else if (PosPayment.isHYZF(paymentCode)) {
            long vipId = sp.getVipId();
            long payVipId = sp.getPayVipId();
            String vipIdStr = String.valueOf(vipId);
            // Payer and consumer are chosen as in refundByPCode, but the call uses the refund code
            // stored on the payment and the payment's own sale code.
            String consumerVipIdStr = String.valueOf(vipId);
            if (vipId != payVipId) {
                vipIdStr = String.valueOf(payVipId);
            }
            return MemberCard.refund(vipIdStr, consumerVipIdStr,
                    sp.getRefundCode(), sp.getSale_code(), String.valueOf(xAmt), sp.getExtraInfo());
        } else if (PosPayment.isHZF(paymentCode)) {
            // Unlike the full refund, no tfCode is passed, and the time is the payment's
            // last_update_at.
            return ThirdPayUtil.hzfRefund(false, isTypeb,
                    sp.getRefundCode(), oridinCode, xAmt, sp.getLast_update_at(), null);
        } else if (PosPayment.isWX(paymentCode)) {
            // Passes the payment's recorded amount as the total and xAmt as the part to refund.
            return ThirdPayUtil.wxRefund(oridinCode, sp.getAmount(), xAmt);
        } else if (PosPayment.isZFB(paymentCode)) {
            return ThirdPayUtil.aliRefund(oridinCode, String.valueOf(xAmt));
        } else {
            commonBean = new CommonBean();
            commonBean.setErrorMsg("该支付方式不支持退款退货功能");
            commonBean.setErrCode(3);
        }
        return commonBean;
    }

    /**
     * Runs combinationRefund on a CtrlTask. On success it adds xRefundAmt to the payment's
     * recorded refund total in the database, so 20 already refunded plus 5 stores 25.
     */
    public void asyncCombinateRefund(SalesAndPayment sp, CtrlTask.ICtrlResp<Void> resp) {
        new CtrlTask<>(() -> {
            CommonBean cb = combinationRefund(sp);
            if (cb.isSuccess()) {
                SalesAndPaymentDB db8 = new SalesAndPaymentDB(ApplicationUtil.getApp());
                db8.updateRefundInfo(MathUtils.refinedCaculationAdd(sp.getxFinalRefundAmt(), sp.getxRefundAmt()),
                        String.valueOf(sp.getId()));
                return CtrlResult.createSuccessResult();
            } else {
                // Failures split three ways. Code 3 is reported as is. On Cpos, a failure that was
                // not a network error is reported with code 2. Any other failure is still booked
                // as refunded in the database, xRefundAmt is zeroed on the object and success is
                // reported.
                if (cb.getErrCode() == 3) {
                    return CtrlResult.createErrorResult(cb.getErrCode(), cb.getErrorMsg());
                }
                if (MyResManager.getInstance().isCpos() && !cb.isNetError()) {
                    return CtrlResult.createErrorResult(2, cb.getErrorMsg());
                }
                SalesAndPaymentDB db8 = new SalesAndPaymentDB(ApplicationUtil.getApp());
                db8.updateRefundInfo(MathUtils.refinedCaculationAdd(sp.getxFinalRefundAmt(), sp.getxRefundAmt()),
                        String.valueOf(sp.getId()));
                sp.setxRefundAmt(0);
                return CtrlResult.createSuccessResult();
            }
        }, resp).exec();
    }

    /**
     * Writes a refund bill for chosen quantities. It updates the refunded totals on the sale's
     * detail rows, inserts a copy of the sale as the refund sale, and re-inserts each payment as a
     * refund payment row. For each line with something to return it adds a refund line, a return
     * reason and restored stock, then marks the sale refunded once everything is gone. The objects
     * in pList and uploadList are changed in place and returned inside the BillInfo.
     */
    private BillInfo saveRefundBill(double realTotal, SalesTable ss, List<SalesDetailTable> uploadList,
                                    List<SalesAndPayment> pList, String mrCode) {
        SalesDetailTableDB detailTableDB = new SalesDetailTableDB(ApplicationUtil.getApp());
        SalesAndPaymentDB salesAndPaymentDB = new SalesAndPaymentDB(ApplicationUtil.getApp());
        SalesTableDB salesTableDB = new SalesTableDB(ApplicationUtil.getApp());
        // The database gets final plus x for each row, but the objects keep their old final
        // values, which the totals further down rely on.
        for (SalesDetailTable s : uploadList) {
            double finalRefundNum = MathUtils.refinedCaculationAdd(s.getxFinalRefundNum(), s.getxRefundNum());
            detailTableDB.updateRefundInfo(MathUtils.refinedCaculationAdd(s.getxFinalRefundAmt(), s.getxRefundAmt())
                    , finalRefundNum, s.getID());
        }
        long time = SntpTimeManager.getInstance().getSystemTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String format = simpleDateFormat.format(time);
        //插入退货流水表
        String saleCode = BaseUtil.genarateRefundBillCode();
        // A non-empty mrCode replaces the generated code, though the counter is still advanced at
        // the end.
        if (!BaseUtil.isNull(mrCode))
            saleCode = mrCode;
        long saleTableId = 0L;
        SalesTable clone = null;
        // If cloning fails, clone stays null and no refund sale row is written. Later detail rows
        // then keep their old sale table id, and BillInfo carries null.
        try {
            clone = ss.clone();
            clone.setOldSale_code(ss.getSale_code());
            clone.setIs_refund(1);
            clone.setSale_code(saleCode);
            clone.setPay_at(format);
            clone.setLast_update_at(time);
            clone.setTotal_amount(realTotal);
            clone.setReceived_amount(realTotal);
            clone.setDiscount_amount(0);
            clone.setGive_amount(0);
            clone.setChange_amount(0);
            clone.setIs_upload(0);
            clone.setLongAmount("0");
            clone.setTrunc_amount(0);
            saleTableId = salesTableDB.insertAData(clone);
            clone.setId(saleTableId);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        //插入流水支付表
        for (SalesAndPayment ps : pList) {
            try {
                // For member payments paid and consumed by the same member, the refund sale's
                // balance becomes the sale's balance plus everything refunded from that payment so
                // far: balance 80 with 20 refunded earlier and 10 now gives 110. An exception,
                // such as one from a null clone, is only logged.
                if (PosPayment.isHYZF(ps.getPayment_code())) {
                    if (ps.getVipId() == ps.getPayVipId()) {
                        double returMoney = MathUtils.refinedCaculationAdd(ps.getxFinalRefundAmt(), ps.getxRefundAmt());
                        clone.setMember_balance(MathUtils.refinedCaculationAdd(ss.getMember_balance(), returMoney));
                        SalesTableDB salesTableDB1 = new SalesTableDB(ApplicationUtil.getApp());
                        salesTableDB1.updateAData(clone);
                    }
                }
            } catch (Exception e) {
                LogUtil.w("还原余额失败", e);
            }

            // Each payment object becomes the refund payment row. Its amount is set to this
            // return's xRefundAmt, its cumulative refund is cleared, and the insert's new row id
            // replaces the old one.
            ps.setSale_code(saleCode);
            ps.setIs_refund(1);
            ps.setLast_update_at(time);
            ps.setCreate_at(format);
            ps.setAmount(ps.getxRefundAmt());
            ps.setxFinalRefundAmt(0);
            ps.setIs_upload(0);
            ps.setIs_long_amount(0);
            ps.setLongCash(0);
            long id = salesAndPaymentDB.insertAData(ps);
            ps.setId(id);
        }
        GoodsSpecDB goodsSpecDB = new GoodsSpecDB(ApplicationUtil.getApp());

        List<SalesDetailTable> returnTable = new ArrayList<>();
        // Totals for the whole-sale check are taken from every row before rows with nothing to
        // return are skipped. The refunded quantity is compared with getAmount and the refunded
        // amount with the received amount.
        double amountTotal = 0, quantityTotal = 0, receivedAmountTotal = 0, refundAmountTotal = 0;
        for (int j = 0; j < uploadList.size(); j++) {
            SalesDetailTable table = uploadList.get(j);
            double last_quantity = table.getxRefundNum();
            double last_amount = table.getxRefundAmt();

            quantityTotal = MathUtils.refinedCaculationAdd(quantityTotal, last_quantity, table.getxFinalRefundNum());
            amountTotal = MathUtils.refinedCaculationAdd(amountTotal, table.getAmount());
            refundAmountTotal = MathUtils.refinedCaculationAdd(refundAmountTotal, last_amount, table.getxFinalRefundAmt());
            receivedAmountTotal = MathUtils.refinedCaculationAdd(receivedAmountTotal, table.getReceived_amount());
            // A row with neither a quantity nor an amount to return gets no refund line.
            if (last_quantity <= 0 && last_amount <= 0) continue;

            // The sold quantity is read before the row is rewritten, because the package parts
            // below are scaled by it.
            double amount = table.getQuantity();
            table.setSale_id(saleCode);
            if (saleTableId > 0) table.setSale_TableId(saleTableId);
            table.setLast_update_at(time);
            table.setPay_at(format);
            table.setIs_refund(1);
            table.setCashier(AppBaseData.getInstance().getEmpId());
            table.setxFinalRefundAmt(0);
            table.setxFinalRefundNum(0);
            table.setIs_upload(0);
            table.setQuantity(last_quantity);
            table.setAmount(last_quantity);
            table.setTotal_amount(last_amount);
            table.setReceived_amount(last_amount);
            table.setCashier_discount(0);
            table.setChanged_price(0);
            table.setAddPrice(0);
            table.setSpec_price(0.0);

            // The unit price is the returned amount over the returned quantity, so 18 for 3 gives
            // 6.
            table.setSale_price(MathUtils.refinedCaculationDivi(last_amount, last_quantity));
            table.setSale_price_actual(table.getSale_price());
            table.setFavorDetailJson("");

            // specIds is a comma list of integer ids, and a non-integer id throws out of the
            // method. The descriptions found are joined with commas, null lookups are skipped and
            // the trailing comma is cut below, so descriptions A and B give "A,B".
            String specIds = table.getSpecIds();
            List<GoodsSpec> goodsSpecs = new ArrayList<>();
            if (!BaseUtil.isNull(specIds)) {
                String[] strArray = specIds.split(",");
                for (String sId : strArray) {
                    goodsSpecs.add(goodsSpecDB.selectSpecById(Integer.parseInt(sId)));
                }
            }
            StringBuilder stringBuilder = new StringBuilder();
            for (GoodsSpec s : goodsSpecs) {
                if (s != null) {
                    stringBuilder.append(s.getGoods_spec_description());
                    stringBuilder.append(",");
                }
            }
            if (table.getIs_package() == 1) {
                String packDetail = table.getPackDetail();
                try {
                    JSONArray array = new JSONArray(packDetail);
                    for (int k = 0; k < array.length(); k++) {
                        JSONObject object1 = array.getJSONObject(k);
                        double quntityP = object1.getDouble("quntity");
                        double specPriceP = object1.getDouble("spec_amt");
                        double packAdd = object1.getDouble("pack_add");
                        // Each package part is scaled from the sold quantity to the returned one:
                        // a part quantity of 4 with 2 sold and 1 returned becomes 2. spec_amt and
                        // pack_add are scaled only when positive, and amount is set to their sum
                        // when either is. A JSON error leaves packDetail as it was.
                        double newQP = MathUtils.refinedCaculationMulti(MathUtils.refinedCaculationDivi(quntityP, amount), last_quantity);
                        object1.put("quntity", newQP);
                        double sSpecPriceP = 0, spackAdd = 0;
                        if (specPriceP > 0) {
                            sSpecPriceP = MathUtils.refinedCaculationMulti(MathUtils.refinedCaculationDivi(specPriceP, amount), last_quantity);
                            object1.put("spec_amt", sSpecPriceP);
                        }
                        if (packAdd > 0) {
                            spackAdd = MathUtils.refinedCaculationMulti(MathUtils.refinedCaculationDivi(packAdd, amount), last_quantity);
                            object1.put("pack_add", spackAdd);
                        }
                        if (spackAdd > 0 || sSpecPriceP > 0) {
                            object1.put("amount", MathUtils.refinedCaculationAdd(sSpecPriceP, spackAdd));//套餐加价
                        }
                    }
                    LogUtil.D("new pack detail : " + array.toString());
                    table.setPackDetail(array.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            int length = stringBuilder.length();
            if (length > 0) {
                stringBuilder.setLength(length - 1);
                table.setSpecs(stringBuilder.toString());
            } else {
                table.setSpecs("");
            }
            // The row object becomes the refund line and takes its new id from the insert.
            long id = detailTableDB.insertAData(table);
            table.setID(String.valueOf(id));
            // The return reason names the package, with the package category from AppBaseData, or
            // the goods and its category. Goods not found locally fall back to the row's goods
            // name and an empty category.
            RetreatReason re = new RetreatReason();
            re.setQuantity(last_quantity);
            re.setRetreatTimeMills(time);
            if (table.getIs_package() == 1) {
                com.obberia.db.entity.Package aPackageByID = CashierFunc.newInstance().getAPackageByID(Integer.parseInt(table.getPackage_id()));
                if (aPackageByID != null) {
                    re.setCategoryName(AppBaseData.getInstance().getPackageCatName());
                    re.setGoodsName(aPackageByID.getPackage_name());
                }
            } else {
                Goods goodsByGoodsId = CashierFunc.newInstance().getGoodsByGoodsId(table.getGoods_id());
                if (goodsByGoodsId != null) {
                    re.setGoodsName(goodsByGoodsId.getGoods_name());
                    String cat_id = goodsByGoodsId.getCat_id();
                    String name = CashierFunc.newInstance().selectCategoryNameById(cat_id);
                    re.setCategoryName(name);
                } else {
                    re.setGoodsName(table.getGoodsName());
                    re.setCategoryName("");
                }
            }
            re.setRetreat_reason("退款退货");
            re.setSale_code(saleCode);
            re.setOperator(AppBaseData.getInstance().getEmpName());
            CashierFunc.newInstance().addARetret(re);

            // Stock figures of -1 are left alone; others get the returned quantity back, truncated
            // to int, so 5 plus 1.5 stores 6.
            Guqing guqing = CashierFunc.newInstance().getGuqingByGoodsId(String.valueOf(table.getGoods_id()));
            if (guqing != null) {
                double amount1 = guqing.getAmount();
                if (amount1 != -1) {
                    CashierFunc.newInstance().updateGuqing(String.valueOf(table.getGoods_id())
                            , (int) (amount1 + last_quantity));
                }
            }

            returnTable.add(table);
        }
        // Advanced even when mrCode supplied the sale code.
        BaseUtil.incrementBillCode();
        // Exact equality on either the quantity totals or the amount totals marks the sale
        // refunded, so 3 of 3 units returned across several returns is enough even when the amount
        // totals differ.
        if (quantityTotal == amountTotal || refundAmountTotal == receivedAmountTotal) {
            LogUtil.I("退款退货商品均已退，更新原单退款状态");
            SalesTableDB salesTableDB1 = new SalesTableDB(ApplicationUtil.getApp());
            salesTableDB1.updateRefundStatus(ss.getSale_code());
        }

        // rCode is the refund sale code, and the payment and detail lists are the rewritten
        // objects.
        BillInfo billInfo = new BillInfo();
        billInfo.setrCode(saleCode);
        billInfo.setSt(clone);
        billInfo.setSdList(returnTable);
        billInfo.setSpList(pList);
        return billInfo;
    }
};
