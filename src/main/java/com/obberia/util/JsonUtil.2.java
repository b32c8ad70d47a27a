package com.obberia.util;

import com.obberia.db.CashierFunc;
import com.obberia.db.entity.PayInfo;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.db.entity.SalesDetailTable;
import com.obberia.db.entity.SalesTable;
import com.obberia.db.entity.TraceGoodsInDetail;
import com.obberia.db.entity.TraceStallInfo;
import com.obberia.global.MyResManager;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.service.payment.PosPayment;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    /*
     * 将实体类转换为json
     */
    public static String UploadDateToJson_2(List<SalesTable> newItems, List<SalesDetailTable> newDetails,
                                            List<SalesAndPayment> newPayments, TraceStallInfo stallInfo, CashierFunc cfunc) {


        //判断空数据
        if (newItems == null || newItems.size() == 0) {
            return null;
        }

        if (newDetails == null || newDetails.size() == 0) {
            return null;
        }

        if (newPayments == null || newPayments.size() == 0) {
            return null;
        }

        try {
            JSONObject returnObject = new JSONObject();

            //插入sales
            {
                JSONArray cashierDeskArray = new JSONArray();
                int salesSize = newItems.size();

                for (int i = 0; i < salesSize; i++) {

                    SalesTable salesTable = newItems.get(i);
                    String oldSaleCode = salesTable.getOldSale_code();

                    String salecode = salesTable.getSale_code();
                    String newFullAmount = salesTable.getLongAmount();
                    String storeType = salesTable.getStoreType();

                    // A missing long amount is sent as "0", so the field is never null.
                    if (BaseUtil.isNull(newFullAmount)) {
                        newFullAmount = "0";
                    }

                    JSONObject object = new JSONObject();
                    // localId is put before the length check. Objects skipped in HSJ are never
                    // added to the array.
                    object.put("localId", salesTable.getId());

                    //HSJ 版本下订单号超过12位的记录不上传
                    if (FlavorUtil.isHSJ() && salecode.length() > 12) {
                        salecode = salecode.substring(8, salecode.length());
                    } else {
                        LogUtil.I("salecode" + salecode);
                        object.put("saleCode", salecode);
                        object.put("saleMode", salesTable.getSale_mode());
                        object.put("tableId", salesTable.getTable_id());
                        object.put("posCode", salesTable.getPos_code());
                        object.put("totalAmount", String.valueOf(salesTable.getTotal_amount()));
                        object.put("discountAmount", String.valueOf(salesTable.getDiscount_amount()));
                        object.put("giveAmount", String.valueOf(salesTable.getGive_amount()));
                        object.put("truncAmount", String.valueOf(salesTable.getTrunc_amount()));
                        object.put("isFreeOfCharge", salesTable.getIs_free_of_charge());
                        object.put("changeAmount", String.valueOf(salesTable.getChange_amount()));
                        object.put("serviceFee", String.valueOf(salesTable.getService_fee()));
                        object.put("receivedAmount", String.valueOf(salesTable.getReceived_amount()));
                        object.put("orderAmount", String.valueOf(salesTable.getOrder_amount()));
                        object.put("orderAttendant", salesTable.getOrder_attendant());
                        object.put("serviceAttendant", salesTable.getService_attendant());
                        object.put("tableOpenAt", salesTable.getTable_open_at());
                        object.put("openAttendant", salesTable.getOpen_attendant());
                        object.put("cashier", salesTable.getCashier());
                        object.put("payAt", salesTable.getPay_at());
                        object.put("promotionId", 0);
                        object.put("isRefund", salesTable.getIs_refund());
                        object.put("lastSyncAt", salesTable.getLast_sync_at());
                        object.put("posSalecol", salesTable.getPos_salecol());
                        object.put("orderStatus", salesTable.getOrder_status());
                        object.put("deliveryStatus", salesTable.getDelivery_status());
                        // An old sale code takes priority over the stored sale order code.
                        if (!BaseUtil.isNull(oldSaleCode)) {
                            object.put("saleOrderCode", oldSaleCode);
                        } else {
                            object.put("saleOrderCode", salesTable.getSale_order_code());
                        }

                        object.put("lastUpdateAt", salesTable.getLast_update_at());

                        object.put("vipId", salesTable.getVipId());

                        //导购员id
                        object.put("guideId", salesTable.getGuideId());

                        object.put("longAmount", newFullAmount);

                        //记录单据类型
                        if (!BaseUtil.isNull(storeType)) {
                            object.put("storeType", storeType);
                        }

                        cashierDeskArray.put(object);
                    }
                }

                // The key is written even if every row was skipped, so the array can be empty.
                if (salesSize != 0) {
                    returnObject.put("Sale", cashierDeskArray);
                }

            }

            //插入detail
            {
                JSONArray cashierItemArray = new JSONArray();
                int cashierItemSize = newDetails.size();

                for (int i = 0; i < cashierItemSize; i++) {

                    SalesDetailTable salesDetailTable = newDetails.get(i);
                    // Detail rows that belong to a table sale and have a return or transfer status
                    // are left out.
                    if (salesDetailTable.getSale_TableId() > 0 && BaseUtil.isTuiOrTurn(salesDetailTable.getGoodsStatus())) {
                        continue;
                    }

                    String salecode = salesDetailTable.getSale_id();

                    //HSJ 版本下订单号超过12位的记录不上传
                    if (FlavorUtil.isHSJ() && salecode.length() > 12) {
                        salecode = salecode.substring(8, salecode.length());
                    } else {
                        int goodsId = salesDetailTable.getGoods_id();
                        double qty = Math.abs(salesDetailTable.getQuantity());
                        double totalAmt = Math.abs(salesDetailTable.getTotal_amount());
                        double curr3 = salesDetailTable.getCurr3();
                        double curr2 = salesDetailTable.getCurr2();
                        String str2 = salesDetailTable.getStr2();
                        double receivedAmt = Math.abs(salesDetailTable.getReceived_amount());
                        // HSJ keeps the sign of the cashier discount because curr3 is added to it
                        // below. Other flavors send its absolute value.
                        double cashierDiscount = (FlavorUtil.isHSJ()) ? salesDetailTable.getCashier_discount() : Math.abs(salesDetailTable.getCashier_discount());


                        //HSJ 版本：实收金额减去 curr3，折扣加上 curr3，总金额减去折扣
                        if (FlavorUtil.isHSJ()) {
                            receivedAmt = MathUtils.refinedCaculationSubt(salesDetailTable.getReceived_amount(), curr3);
                            cashierDiscount = MathUtils.refinedCaculationAdd(curr3, cashierDiscount);
                            totalAmt = MathUtils.refinedCaculationSubt(totalAmt, cashierDiscount);
                            qty = DoubleUtils.string2Double(String.format("%.3f", qty));
                        }

                        // This changes is_refund on the entity in the caller's list, not only in
                        // the JSON. Running the conversion twice on the same list flips the flag
                        // back.
                        if (salesDetailTable.getSale_TableId() > 0) {
                            if (BaseUtil.isTui(salesDetailTable.getGoodsStatus()) && salesDetailTable.getIs_refund() == 0) {
                                salesDetailTable.setIs_refund(1);
                            } else if (BaseUtil.isTui(salesDetailTable.getGoodsStatus()) && salesDetailTable.getIs_refund() == 1) {
                                salesDetailTable.setIs_refund(0);
                            }
                        }


                        JSONObject object = new JSONObject();
                        object.put("localId", salesDetailTable.getID());

                        String storeType = salesDetailTable.getStoreType();

                        if (!BaseUtil.isNull(storeType)) {
                            object.put("storeType", storeType);
                        }

                        //提交的优惠编号
                        String promotionCode = salesDetailTable.getPromotionCode();
                        if (!BaseUtil.isNull(promotionCode)) {
                            object.put("promotionCode", promotionCode);
                        }

                        object.put("saleCode", salecode);
                        object.put("packageId", salesDetailTable.getPackage_id());
                        object.put("goodsId", goodsId);
                        object.put("isPackage", salesDetailTable.getIs_package());
                        object.put("promotionId", "");
                        object.put("quantity", String.valueOf(qty));
                        object.put("salePrice", String.valueOf(salesDetailTable.getSale_price()));

                        object.put("salePriceActual", String.valueOf(salesDetailTable.getSale_price_actual()));

                        object.put("totalAmount", String.valueOf(totalAmt));
                        object.put("isFreeOfCharge", salesDetailTable.getIf_free_of_change());
                        object.put("receivedAmount", String.valueOf(receivedAmt));
                        object.put("isRefund", salesDetailTable.getIs_refund());
                        object.put("isPrinted", salesDetailTable.getIs_printed());
                        object.put("isProduced", salesDetailTable.getIs_produced());
                        object.put("isServed", salesDetailTable.getIs_served());
                        object.put("lastSyncAt", salesDetailTable.getLast_sync_at());
                        object.put("parentPackageId", salesDetailTable.getParent_package_id());
                        object.put("changedPrice", String.valueOf(salesDetailTable.getChanged_price()));
                        object.put("remark", salesDetailTable.getRemark());
                        object.put("lastUpdateAt", salesDetailTable.getLast_update_at());
                        object.put("payAt", salesDetailTable.getPay_at());

                        // The discount is formatted to two decimals here, while dsccodetotal below
                        // uses the unformatted value.
                        object.put("discountAmount", MathUtils.getFormatNumber2Dec(cashierDiscount));


                        object.put("curr3", curr3);

                        //只有等于1才传额外参数
                        if ("1".equals(str2)) {
                            object.put("curr2", curr2);
                            object.put("str2", str2);
                        }
                        object.put("specAmount", String.valueOf(salesDetailTable.getSpec_price()));
                        object.put("boxPrice", String.valueOf(salesDetailTable.getBoxPrice()));
                        object.put("vipId", salesDetailTable.getVipid());

                        //导购员id
                        object.put("guideId", salesDetailTable.getGuideId());

                        object.put("OrderNo", salesDetailTable.getOrderNo());
                        object.put("AutoDscTotal", salesDetailTable.getAutoDscTotal());

                        //操作员
                        object.put("cashier", salesDetailTable.getCashier());

                        // PLU items send the PLU code as barCode instead of the plain bar code.
                        if (salesDetailTable.getIsPlu() == 1) {
                            object.put("barCode", salesDetailTable.getPluCode());
                        } else {
                            object.put("barCode", salesDetailTable.getBarCode());
                        }

                        object.put("goodsName", salesDetailTable.getGoodsName());

                        // This queries the database once for each detail row. It uses the batch
                        // code of the last trace entry returned. cfunc must be non-null whenever
                        // this condition holds.
                        if (stallInfo != null && MyResManager.getInstance().isCpos() && !BaseUtil.isNull(stallInfo.getPlatCode())) {
                            //传递批次号  batchId
                            List<TraceGoodsInDetail> traceGoodsInDetails = cfunc.getTraceGoodsInDetailBystallIdGoodsId(
                                    String.valueOf(stallInfo.getStallid()), String.valueOf(goodsId));
                            if (traceGoodsInDetails != null && traceGoodsInDetails.size() != 0) {
                                int size = traceGoodsInDetails.size();
                                TraceGoodsInDetail tem = traceGoodsInDetails.get(size - 1);
                                String batchcode = tem.getBatchcode();
                                object.put("batchId", batchcode);
                            }
                        }

                        object.put("memo", salesDetailTable.getMemo());


                        //isZkm 为 1 时上传 dsccodetotal 与 dsctype
                        String dscCode;
                        String dscType;

                        // For isZkm "1" the cashier discount is sent as the discount total with
                        // type 11; otherwise neither field is sent.
                        if ("1".equals(salesDetailTable.getIsZkm())) {
                            dscCode = String.valueOf(cashierDiscount);
                            dscType = "11";
                        } else {
                            dscCode = null;
                            dscType = null;
                        }


                        if (!BaseUtil.isNull(dscType) && !BaseUtil.isNull(dscCode)) {
                            object.put("dsccodetotal", dscCode);
                            object.put("dsctype", dscType);
                        }

                        cashierItemArray.put(object);
                    }
                }

                if (cashierItemSize != 0) {
                    returnObject.put("SaleDetail", cashierItemArray);
                }

            }

            //插入payment
            {
                JSONArray cashierPaymentArray = new JSONArray();
                int cashierPaymentSize = newPayments.size();
                for (int i = 0; i < cashierPaymentSize; i++) {
                    SalesAndPayment payment = newPayments.get(i);

                    //交易状态为9的支付记录不上传
                    if (payment.getTransStatus() == 9) {
                        continue;
                    }

                    // Only the value 1 counts as a long amount.
                    boolean isLongAmount = (payment.getIs_long_amount() == 1) ? true : false;

                    long Id = payment.getId();
                    String saleCode = payment.getSale_code();
                    int paymentId = payment.getPos_payment_id();
                    String paymentCode = payment.getPayment_code();
                    double amount = payment.getAmount();
                    int isDeleted = payment.getIs_deleted();
                    long lastUpdateAt = payment.getLast_update_at();
                    long cashier = payment.getCashier();
                    String createAt = payment.getCreate_at();
                    int isRefund = payment.getIs_refund();
                    String payvipCode = payment.getPayVipId();
                    int issore = payment.getIs_score();
                    String vipCode = payment.getVipId();
                    LogUtil.D("导购员ID：" + payment.getGuideId());

                    //导购员id
                    String guideId = payment.getGuideId();

                    //记录支付时上传单据的类型
                    String storeType = payment.getStoreType();

                    String cardCode = payment.getCardCode();

                    if (FlavorUtil.isHSJ()) {
                        //人脸支付的 FACE 上传为 FF
                        if ("FACE".equals(paymentCode)) {
                            paymentCode = "FF";
                        }
                        //根据 extraInfo 中的平台信息替换支付编码
                        if (PosPayment.isJHTG(paymentCode) && !BaseUtil.isNull(payment.getExtraInfo())) {
                            // A malformed extraInfo is only logged, and the payment code stays
                            // unchanged. An unknown platCode also leaves the code unchanged.
                            try {
                                JSONObject extraJson = new JSONObject(payment.getExtraInfo());
                                String platCode = "";
                                if (!extraJson.isNull("platCode")) {
                                    platCode = extraJson.getString("platCode");
                                }
                                if (!BaseUtil.isNull(platCode)) {
                                    if (platCode.equals("meiTuan")) {
                                        paymentCode = "0Z";
                                    } else if (platCode.equals("douYin")) {
                                        paymentCode = "0R";
                                    } else if (platCode.equals("kuaiShou")) {
                                        paymentCode = "0V";
                                    }
                                }
                            } catch (JSONException ex) {
                                LogUtil.w("extra info is null", ex);
                            }
                        }
                    }

                    // The payment code is rewritten in steps and the order matters. FACE becomes
                    // FF and the platform codes are applied first, so the PayInfo lookup below
                    // uses the rewritten code. WECHAT and ALIPAY are then looked up again as 0X.
                    // AA is assigned only after the last lookup, so paymentId still comes from the
                    // real method and not from AA.
                    if (FlavorUtil.isHSJ()) {
                        //查询支付方式信息，用于上传的paymentId
                        CashierFunc cFunc = CashierFunc.newInstance();

                        PayInfo payInfo = cFunc.selectPayInfo(paymentCode);

                        if ("WECHAT".equals(paymentCode) || "ALIPAY".equals(paymentCode)) {
                            paymentCode = "0X";
                            payInfo = cFunc.selectPayInfo(paymentCode);
                        }

                        if (isLongAmount) {
                            paymentCode = "AA";
                        }

                        //设置pos_payment_id
                        paymentId = payInfo.getId();
                    }

                    JSONObject object = new JSONObject();
                    object.put("localId", Id);

                    //HSJ 版本下订单号超过12位的记录不上传
                    if (FlavorUtil.isHSJ() && saleCode.length() > 12) {
                        saleCode = saleCode.substring(8, saleCode.length());
                    } else {

                        if (!BaseUtil.isNull(storeType)) {
                            object.put("storeType", storeType);
                        }

                        object.put("saleCode", saleCode);
                        object.put("paymentId", paymentId);
                        object.put("paymentCode", paymentCode);
                        // The amount is sent as text, so 12.5 becomes "12.5".
                        object.put("payTotal", "" + amount);
                        object.put("isDeleted", isDeleted);
                        object.put("lastUpdateAt", lastUpdateAt);
                        object.put("cashier", cashier);
                        object.put("createAt", createAt);
                        object.put("isRefund", isRefund);
                        object.put("payVipId", payvipCode);
                        object.put("vipId", vipCode);
                        object.put("is_score", issore);

                        //导购员id
                        object.put("guideId", guideId);

                        //HSJ 版本附加字段
                        if (FlavorUtil.isHSJ()) {
                            object.put("ino", payment.getIno());
                            object.put("DscTotal", payment.getDscTotal());
                            object.put("changeAmount", payment.getChangeAmount());
                            object.put("Total", payment.getTotal());
                            object.put("TotalPay", payment.getTotalPay());

                            //ino 为 1 时才传noSaleTotal
                            if ("1".equals(payment.getIno())) {
                                object.put("noSaleTotal", payment.getNoSaleTotal());
                            }
                            object.put("noSale", payment.getNoSale());
                            // In HSJ, a missing card code is sent as "" and a missing customer
                            // type as "0", so both keys are always present.
                            if (!BaseUtil.isNull(payment.getCardCode())) {
                                object.put("cardCode", payment.getCardCode());

                            } else {
                                object.put("cardCode", "");
                            }


                            if (!BaseUtil.isNull(payment.getCustType())) {
                                object.put("CustType", payment.getCustType());
                            } else {
                                object.put("CustType", "0");
                            }

                            //长度超过30时传空
                            String tenPayCode = payment.getTenPayCode();

                            if (!BaseUtil.isNull(tenPayCode)) {

                                // A tenPayCode over 30 characters is sent blank here, not cut
                                // short.
                                if (FlavorUtil.isHSJ() && tenPayCode.length() > 30) {
                                    object.put("tenPayCode", "");
                                } else {
                                    object.put("tenPayCode", payment.getTenPayCode());
                                }
                            }

                            // The stored oldAmount takes priority. Otherwise an HSJ group-buy
                            // payment sends "0" for a long amount. If not, it sends oldAmount from
                            // extraInfo, or falls back to the payment amount when that key is
                            // absent or extraInfo cannot be parsed.
                            if (!BaseUtil.isNull(payment.getOldAmount())) {
                                object.put("oldAmount", payment.getOldAmount());
                            } else if (FlavorUtil.isHSJ() && PosPayment.isJHTG(payment.getPayment_code())) {
                                if (isLongAmount) {
                                    object.put("oldAmount", "0");
                                } else {
                                    try {
                                        JSONObject extraJson = new JSONObject(payment.getExtraInfo());
                                        String amt = "";
                                        if (!extraJson.isNull("oldAmount")) {
                                            amt = extraJson.getString("oldAmount");
                                        } else {
                                            amt = String.valueOf(amount);
                                        }
                                        object.put("oldAmount", amt);
                                    } catch (JSONException ex) {
                                        object.put("oldAmount", String.valueOf(amount));
                                        LogUtil.w("extra info is null", ex);
                                    }
                                }
                            }

                        }

                        if (isLongAmount) {
                            object.put("isLongAmount", 1);
                        } else {
                            object.put("isLongAmount", 0);
                        }
                        object.put("salePaymentCode", "");

                        String failMsg = "";
                        //extraInfo 中的附加字段
                        if (!BaseUtil.isNull(payment.getExtraInfo())) {
                            // If parsing fails partway, the keys already put stay in the object,
                            // and the remaining extraInfo fields and failMsg are left out.
                            try {
                                JSONObject extraJson = new JSONObject(payment.getExtraInfo());
                                object.put("saleType", extraJson.isNull("smartposChannel") ? "" : extraJson.getString("smartposChannel"));

                                object.put("memo", extraJson.isNull("smartposChannelCode") ? "" : extraJson.getString("smartposChannelCode"));
                                object.put("otherCode", extraJson.isNull("extra") ? "" : extraJson.getString("extra"));
                                object.put("otherCode1", extraJson.isNull("otherCode1") ? "" : extraJson.getString("otherCode1"));

                                // salePaymentCode uses the code after HSJ rewriting. It is set
                                // only when extraInfo is present and parses; otherwise it stays
                                // "".
                                if (PosPayment.isWX(paymentCode) || (PosPayment.isZFB(paymentCode)) || PosPayment.isHZF(paymentCode)
                                        || PosPayment.isFace(paymentCode) || PosPayment.isMYQ(paymentCode)) {
                                    object.put("salePaymentCode", paymentCode);
                                }

                                //是否手工标记
                                if (!extraJson.isNull("isManualMark") && Boolean.valueOf(extraJson.getString("isManualMark"))) {
                                    object.put("isManualMark", 1);
                                } else {
                                    object.put("isManualMark", 0);
                                }


                                // This replaces any tenPayCode put earlier, including the blank
                                // one used for codes over 30 characters. Here a long value is cut
                                // to its first 30 characters instead of being blanked.
                                if (PosPayment.isHYZF(paymentCode)) {

                                    String otherCode1 = extraJson.isNull("cardCode") ? "" : extraJson.getString("cardCode");

                                    //长度超过30时截断
                                    if (FlavorUtil.isHSJ() && otherCode1.length() > 30) {
                                        LogUtil.E("tendpaycode的长度不能超过30，目前是: " + otherCode1);
                                        otherCode1 = otherCode1.substring(0, 30);
                                    }

                                    object.put("tenPayCode", otherCode1);
                                }


                                // This uses the stored payment code, so a group-buy payment still
                                // matches after its code was rewritten to a platform code. The
                                // value replaces any tenPayCode set earlier in this object. It is
                                // cut to 30 characters in HSJ, so 35 characters become the first
                                // 30.
                                if (PosPayment.isJHTG(payment.getPayment_code())) {
                                    String otherCode1 = extraJson.isNull("otherCode1") ? "" : extraJson.getString("otherCode1");

                                    //长度超过30时截断
                                    if (FlavorUtil.isHSJ() && otherCode1.length() > 30) {
                                        LogUtil.E("tendpaycode的长度不能超过30，目前是: " + otherCode1);
                                        otherCode1 = otherCode1.substring(0, 30);
                                    }

                                    object.put("tenPayCode", otherCode1);
                                }

                                //交易码
                                object.put("relCode", extraJson.isNull("relCode") ? "" : extraJson.getString("relCode"));
                                //订单号
                                object.put("posOrderNo", extraJson.isNull("posOrderNo") ? "" : extraJson.getString("posOrderNo"));
                                //失败原因
                                if (extraJson.has("failMsg")) {
                                    failMsg = extraJson.getString("failMsg");
                                }


                            } catch (JSONException ex) {
                                LogUtil.w("extra info is null", ex);
                            }

                        }

                        // tenPayCode is always present in the payment object, even when no branch
                        // above set it.
                        if (!object.has("tenPayCode")) {
                            object.put("tenPayCode", "");
                        }

                        //非 HSJ 版本下交易状态为0时按失败上传
                        if (payment.getTransStatus() != 0 || FlavorUtil.isHSJ()) {

                            // In HSJ, a long-amount group-buy payment is sent with a sign set by
                            // the refund flag, not by the stored sign. A sale of 30 or -30 is sent
                            // as "-30.0", and a refund of either is sent as "30.0". The check uses
                            // the stored payment code, not the rewritten one.
                            if (FlavorUtil.isHSJ() && PosPayment.isJHTG(payment.getPayment_code()) && isLongAmount) {
                                if (isRefund == 1) {
                                    object.put("amount", String.valueOf(Math.abs(amount)));
                                } else {
                                    object.put("amount", String.valueOf(Math.abs(amount) * -1d));
                                }
                            } else {
                                object.put("amount", String.valueOf(amount));
                            }
                        } else {
                            // This branch is reached only outside HSJ, when the transaction status
                            // is 0. The amount is sent as "0", and the real amount and the failure
                            // message go into remark. For a sale of 12.5 with no message, remark
                            // ends in "原金额12.5".
                            if (isRefund == 1) {
                                LogUtil.I("退货失败，加传字段remark,amt = " + amount);
                                object.put("amount", "0");
                                object.put("remark", "交易失败，原金额" + amount + failMsg);
                            } else {
                                LogUtil.I("销售失败，加传字段remark,amt = " + amount);
                                object.put("amount", "0");
                                // isManualMark exists only if extraInfo was parsed. Without it,
                                // the prefix is never added.
                                int isManualMark = object.has("isManualMark") ? object.getInt("isManualMark") : 0;
                                if (isManualMark == 1) {
                                    failMsg = ";手工标记成功 " + failMsg;
                                }
                                object.put("remark", "交易失败，原金额" + amount + failMsg);
                            }
                        }

                        cashierPaymentArray.put(object);
                    }
                }

                if (cashierPaymentSize != 0) {
                    returnObject.put("SalePayment", cashierPaymentArray);
                }
            }

            return returnObject.toString();

        } catch (JSONException e) {
            LogUtil.w("json exception", e);
            return null;
        }
    }

}
