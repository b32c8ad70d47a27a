package com.obberia.util;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.FavorDetailEntity;
import com.obberia.db.entity.PayInfo;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.db.entity.SalesDetailTable;
import com.obberia.db.entity.SalesTable;
import com.obberia.db.entity.TraceGoodsInDetail;
import com.obberia.db.entity.TraceStallInfo;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.security.MD5Utils;
import com.obberia.service.payment.PosPayment;
import com.obberia.sntp.SntpTimeManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    /**
     * 构建销售小票json(数据库实体对象 to json对象)
     *
     * @param salesTable             小票主表
     * @param salesDetailTableList   小票商品表
     * @param salesAndPaymentList    小票支付信息表
     * @param traceStallInfo         档口信息
     * @param cashierFunc            用于查询商品批次信息
     * @return 小票json字串，数据不全或出错时返回null
     */
    public static String consBillJson(SalesTable salesTable,
                                      List<SalesDetailTable> salesDetailTableList,
                                      List<SalesAndPayment> salesAndPaymentList,
                                      TraceStallInfo traceStallInfo,
                                      CashierFunc cashierFunc) {
        // Without a header, at least one detail line and at least one payment row, nothing is
        // built and null is returned.
        if (salesTable == null) {
            return null;
        }
        if (salesDetailTableList == null || salesDetailTableList.size() == 0) {
            return null;
        }
        if (salesAndPaymentList == null || salesAndPaymentList.size() == 0) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            // 原小票流水号不为空时作为saleOrderCode上传
            String saleOrderCode = salesTable.getOldSale_code();
            String saleCode = salesTable.getSale_code();
            String longAmount = salesTable.getLongAmount();
            String stroType = salesTable.getStoreType();
            // An empty long amount is sent as "0".
            if (BaseUtil.isNull(longAmount))
                longAmount = "0";
            jsonObject.put("localId", salesTable.getId());
            // Under HSJ a sale code longer than 12 characters ends the build with null, so no bill
            // JSON is produced for it.
            if (FlavorUtil.isHSJ()) {
                if (saleCode.length() > 12) {
                    saleCode = saleCode.substring(8, saleCode.length());
                    return null;
                }
            }
            LogUtil.I("salecode" + saleCode);
            jsonObject.put("saleCode", saleCode);
            jsonObject.put("saleMode", salesTable.getSale_mode());
            jsonObject.put("tableId", BaseUtil.isNull(salesTable.getTable_id())
                    ? Integer.valueOf(0) : salesTable.getTable_id());

            // posCode为空时取本机的posCode
            String posCode = salesTable.getPos_code();
            // An empty or "0" POS code falls back to this device's POS code.
            if (BaseUtil.isNull(posCode) || "0".equals(posCode)) {
                posCode = AppBaseData.getInstance().getPosCode();
            }

            jsonObject.put("posCode", posCode);

            // Mark and reason are joined with a comma, for example "A,B"; when neither is set, the
            // memo is empty.
            if (salesTable.getMark() != null && salesTable.getMdReason() != null) {
                jsonObject.put("memo", salesTable.getMark() + "," +salesTable.getMdReason());
            } else if (salesTable.getMark() != null) {
                jsonObject.put("memo", salesTable.getMark());
            } else if (salesTable.getMdReason() != null) {
                jsonObject.put("memo", salesTable.getMdReason());
            } else {
                jsonObject.put("memo", "");
            }

            jsonObject.put("tenantId", AppBaseData.getInstance().getTenantId());
            jsonObject.put("branchId", AppBaseData.getInstance().getBranchId());
            jsonObject.put("posId", AppBaseData.getInstance().getPosId());
            // businessDay is midnight of the current SNTP date.
            jsonObject.put("businessDay", DateUtil.getTime(SntpTimeManager.getInstance().getYearMTime() + " 00:00:00"));
            jsonObject.put("saleTaxAmount", "0");
            jsonObject.put("boxPrice", "0");

            String transTerminal = salesTable.getTransterminal();
            // An empty terminal is sent as "1".
            jsonObject.put("transTerminal", BaseUtil.isNull(transTerminal) ? "1" : transTerminal);
            jsonObject.put("payType", "1");
            jsonObject.put("username", AppBaseData.getInstance().getEmpName());
            jsonObject.put("totalAmount", String.valueOf(salesTable.getTotal_amount()));
            jsonObject.put("discountAmount", String.valueOf(salesTable.getDiscount_amount()));
            jsonObject.put("giveAmount", String.valueOf(salesTable.getGive_amount()));
            jsonObject.put("truncAmount", String.valueOf(salesTable.getTrunc_amount()));
            jsonObject.put("isFreeOfCharge", (salesTable.getIs_free_of_charge() == 1));
            jsonObject.put("changeAmount", String.valueOf(salesTable.getChange_amount()));
            jsonObject.put("serviceFee", String.valueOf(salesTable.getService_fee()));
            jsonObject.put("receivedAmount", String.valueOf(salesTable.getReceived_amount()));
            jsonObject.put("orderAmount", String.valueOf(salesTable.getOrder_amount()));
            jsonObject.put("orderAttendant", salesTable.getOrder_attendant());
            jsonObject.put("serviceAttendant", 0);
            jsonObject.put("tableOpenAt", salesTable.getTable_open_at());
            jsonObject.put("openAttendant", salesTable.getOpen_attendant());
            jsonObject.put("cashier", salesTable.getCashier());
            jsonObject.put("checkoutAt", DateUtil.getTime(salesTable.getPay_at()));
            jsonObject.put("isRefund", (salesTable.getIs_refund() == 1));
            jsonObject.put("lastSyncAt", salesTable.getLast_sync_at());
            jsonObject.put("posSalecol", salesTable.getPos_salecol());
            jsonObject.put("orderStatus", salesTable.getOrder_status());
            jsonObject.put("deliveryStatus", salesTable.getDelivery_status());
            if (!BaseUtil.isNull(saleOrderCode)) {
                jsonObject.put("saleOrderCode", saleOrderCode);
            } else {
                jsonObject.put("saleOrderCode", salesTable.getSale_order_code());
            }
            jsonObject.put("lastUpdateAt", salesTable.getLast_update_at());
            jsonObject.put("vipId", salesTable.getVipId());
            jsonObject.put("guideId", salesTable.getGuideId());
            jsonObject.put("longAmount", longAmount);
            if (!BaseUtil.isNull(stroType))
                jsonObject.put("storeType", stroType);
            JSONArray detailListJsonArray = new JSONArray();
            int size = salesDetailTableList.size();
            for (int index = 0; index < size; index++) {
                SalesDetailTable sdt = salesDetailTableList.get(index);

                //过滤退转货商品
                if (sdt.getSale_TableId() > 0 && BaseUtil.isTuiOrTurn(sdt.getGoodsStatus()))
                    continue;

                String saleCode2 = sdt.getSale_id();
                // Under HSJ a detail line whose sale id is longer than 12 characters is left out
                // of the detail list.
                if (FlavorUtil.isHSJ()) {
                    if (saleCode2.length() > 12) {
                        saleCode2 = saleCode2.substring(8, saleCode2.length());
                        continue;
                    }
                }
                int goods_id = sdt.getGoods_id();
                // Quantity and amounts are sent as absolute values; the direction travels in
                // isRefund.
                double quantity = Math.abs(sdt.getQuantity());
                double total_amount = Math.abs(sdt.getTotal_amount());
                double curr3 = sdt.getCurr3();
                double curr2 = sdt.getCurr2();
                String str2 = sdt.getStr2();
                double received_amount = Math.abs(sdt.getReceived_amount());
                double discount_amount =
                        FlavorUtil.isHSJ() ? sdt.getCashier_discount() : sdt.getCashier_discount();
                // HSJ folds the goods allowance curr3 into the discount. Example: received 10.00,
                // curr3 1.50, cashier discount 0.50 and total 12.00 give received 8.50, discount
                // 2.00 and total 10.00. Quantity is rounded to three places, so 1.23456 becomes
                // 1.235.
                if (FlavorUtil.isHSJ()) {
                    //使用商品自动折让
                    received_amount = MathUtils.refinedCaculationSubt(sdt.getReceived_amount(), curr3);
                    discount_amount = MathUtils.refinedCaculationAdd(curr3, discount_amount);
                    total_amount = MathUtils.refinedCaculationSubt(total_amount, discount_amount);
                    quantity = DoubleUtils.string2Double(String.format("%.3f", quantity));
                }
                //转单 是 否退货标志
                long sale_tableID = sdt.getSale_TableId();
                // This flips the refund flag on the caller's entity itself, not on a copy. The
                // promotion pass below runs the same flip on the same objects.
                if (sale_tableID > 0) {
                    if (BaseUtil.isTui(sdt.getGoodsStatus()) && sdt.getIs_refund() == 0) {
                        sdt.setIs_refund(1);
                    } else if (BaseUtil.isTui(sdt.getGoodsStatus()) && sdt.getIs_refund() == 1) {
                        sdt.setIs_refund(0);
                    }
                }

                JSONObject detailJsonObject = new JSONObject();
                detailJsonObject.put("localId", sdt.getID());
                String StorType = sdt.getStoreType();
                if (!BaseUtil.isNull(StorType)) {
                    detailJsonObject.put("storeType", StorType);
                }
                String promotionCode = sdt.getPromotionCode();
                if(!BaseUtil.isNull(promotionCode)){
                    detailJsonObject.put("promotionCode", promotionCode);
                }
                detailJsonObject.put("saleCode", saleCode2);
                detailJsonObject.put("packageId", sdt.getPackage_id());
                detailJsonObject.put("goodsId", goods_id);
                detailJsonObject.put("packageNo", sdt.getPackageNo());
                detailJsonObject.put("quantity", String.valueOf(quantity));
                detailJsonObject.put("salePrice", String.valueOf(sdt.getSale_price()));
                detailJsonObject.put("salePriceActual", String.valueOf(sdt.getSale_price_actual()));
                detailJsonObject.put("totalAmount", String.valueOf(total_amount));
                detailJsonObject.put("isFreeOfCharge", (sdt.getIf_free_of_change() == 1));
                detailJsonObject.put("receivedAmount", String.valueOf(received_amount));
                detailJsonObject.put("isRefund", (sdt.getIs_refund() == 1));
                detailJsonObject.put("isPrinted", (sdt.getIs_printed() == 1));
                detailJsonObject.put("isProduced", sdt.getIs_produced());
                detailJsonObject.put("isServed", sdt.getIs_served());
                detailJsonObject.put("lastSyncAt", sdt.getLast_sync_at());
                detailJsonObject.put("parentPackageId", sdt.getParent_package_id());
                detailJsonObject.put("changedPrice", String.valueOf(sdt.getChanged_price()));
                detailJsonObject.put("lastUpdateAt", sdt.getLast_update_at());
                detailJsonObject.put("payAt", DateUtil.getTime(sdt.getPay_at()));
                // The discount is sent formatted to two decimals.
                detailJsonObject.put("discountAmount", MathUtils.getFormatNumber2Dec(discount_amount));
                detailJsonObject.put("curr3", curr3);  // 商品折让
                // curr2 and str2 are sent only when str2 is "1".
                if ("1".equals(str2)) {
                    detailJsonObject.put("curr2", curr2);
                    detailJsonObject.put("str2", str2);
                }
                detailJsonObject.put("specAmount", String.valueOf(sdt.getSpec_price()));
                detailJsonObject.put("boxPrice", String.valueOf(sdt.getBoxPrice()));

                detailJsonObject.put("vipId", sdt.getVipid());
                detailJsonObject.put("guideId", sdt.getGuideId());
                detailJsonObject.put("OrderNo", sdt.getOrderNo());    //网单号
                detailJsonObject.put("AutoDscTotal", sdt.getAutoDscTotal());  //自动折让
                detailJsonObject.put("cashier", sdt.getCashier());  //收银员
                // PLU items send their PLU code in barCode.
                if (sdt.getIsPlu() == 1) {
                    detailJsonObject.put("barCode", sdt.getPluCode());
                } else {
                    detailJsonObject.put("barCode", sdt.getBarCode());
                }
                detailJsonObject.put("goodsName", sdt.getGoodsName());  //商品名称

                /**
                 * 如果在批次号表中找到对应的商品信息 上传批次信息
                 */
                TraceGoodsInDetail traceGoodsInDetail = cashierFunc.findBatchGoodsInfo(goods_id);
                if (traceGoodsInDetail != null) {
                    detailJsonObject.put("batchId", traceGoodsInDetail.getBatchcode());
                    detailJsonObject.put("batchGoodsCode", traceGoodsInDetail.getTracecode());
                }

                // Memo and remark are joined with no separator.
                String memoString = BaseUtil.isNull(sdt.getMemo()) ? "" :
                        sdt.getMemo();
                String remarkString = BaseUtil.isNull(sdt.getRemark()) ? "" :
                        sdt.getRemark();
                detailJsonObject.put("memo", memoString + remarkString);

                detailJsonObject.put("saleTaxRate", sdt.getSaleTaxRate());//票号税率

                // 税额 = 实收金额 / (1 + 税率/100)
                double saleTaxAmount = MathUtils.refinedCaculationDivi(
                        received_amount,
                        MathUtils.refinedCaculationAdd(1.0,MathUtils.refinedCaculationDivi(sdt.getSaleTaxRate(),100.0,5,4)),
                        2,4);

                // Example: received 113.00 at rate 13 gives 113 / 1.13 = 100.00.
                detailJsonObject.put("saleTaxAmount",saleTaxAmount);//票号税额
                detailListJsonArray.put(detailJsonObject);

            }
            // size counts the input lines, which are never empty here. So detailList is always
            // sent, even as an empty array when every line is filtered out.
            if (size != 0) {
                jsonObject.put("detailList", detailListJsonArray);
            }
            JSONArray paymentListJsonArray = new JSONArray();
            int length = salesAndPaymentList.size();
            for (int index = 0; index < length; index++) {
                SalesAndPayment sap = salesAndPaymentList.get(index);
                // The status is kept for the failure handling below, where 0 marks a failed
                // transaction.
                int transStatus = sap.getTransStatus();

                //不插入撤销的记录
                if (sap.getTransStatus() == 9)
                    continue;
                JSONObject paymentJsonObject = new JSONObject();
                boolean is_long = false;
                if (sap.getIs_long_amount() == 1) {
                    is_long = true;
                }
                long id = sap.getId();
                int payment_id = sap.getPos_payment_id();
                String payment_code = sap.getPayment_code();
                double amount = sap.getAmount();
                int is_deleted = sap.getIs_deleted();
                long last_update_at = sap.getLast_update_at();
                long cashier = sap.getCashier();
                long pay_at = sap.getCreate_at();
                int is_refund = sap.getIs_refund();
                LogUtil.D("导购员ID：" + sap.getGuideId());
                String stroaType = sap.getStoreType();
                String cardCode = sap.getCardCode();


                // HSJ remaps payment codes. FACE becomes FF, and group-buy codes are replaced by a
                // code chosen from platCode in the extra info. Missing or malformed extra info
                // leaves the code unchanged.
                if (FlavorUtil.isHSJ()) {
                    if ("FACE".equals(payment_code)) {
                        payment_code = "FF";
                    }
                    if (PosPayment.isJHTG(payment_code)) {
                        boolean isNull = BaseUtil.isNull(sap.getExtraInfo());
                        if (!isNull) {
                            // 按团购平台转换支付编码
                            try {
                                JSONObject extraObj = new JSONObject(sap.getExtraInfo());
                                String platCode = extraObj.isNull("platCode") ? "" : extraObj.getString("platCode");
                                if (!BaseUtil.isNull(platCode)) {
                                    switch (platCode) {
                                        case "meiTuan":
                                        case "daoZong":
                                            payment_code = "0Z";
                                            break;
                                        case "douYin":
                                            payment_code = "0R";
                                            break;
                                        case "kuaiShou":
                                            payment_code = "0V";
                                            break;


                                    }
                                }
                            } catch (JSONException e) {
                                LogUtil.w("extra info is null", e);
                            }
                        }

                    }

                    // PayInfo is looked up with the remapped code. WECHAT and ALIPAY both collapse
                    // to 0X and are looked up again. The AA code for long amounts is set after the
                    // lookup, so paymentId still comes from the earlier code.
                    PayInfo payInfo = CashierFunc.newInstance().selectPayInfo(payment_code);
                    if ("WECHAT".equals(payment_code) || "ALIPAY".equals(payment_code)) {
                        payment_code = "0X";
                        payInfo = CashierFunc.newInstance().selectPayInfo(payment_code);
                    }


                    if (is_long) {
                        payment_code = "AA";
                    }

                    // Under HSJ the paymentId comes from PayInfo rather than from the stored
                    // payment id.
                    payment_id = payInfo.getId();
                }

                paymentJsonObject.put("localId", id);
                if (FlavorUtil.isHSJ()) {
                    if (saleCode.length() > 12) {
                        saleCode = saleCode.substring(8, saleCode.length());
                        continue;
                    }
                }
                if (!BaseUtil.isNull(stroaType))
                    paymentJsonObject.put("storeType", stroaType);


                paymentJsonObject.put("saleCode", saleCode);
                paymentJsonObject.put("paymentId", payment_id);
                paymentJsonObject.put("paymentCode", payment_code);
                paymentJsonObject.put("payTotal", "" + amount);
                // Only cash lines carry the ticket's change amount, and each cash line carries the
                // full amount.
                if (PosPayment.isCash(payment_code))
                    paymentJsonObject.put("changeAmount", salesTable.getChange_amount());
                else
                    paymentJsonObject.put("changeAmount", 0);
                paymentJsonObject.put("isDeleted", is_deleted);
                paymentJsonObject.put("lastUpdateAt", last_update_at);
                paymentJsonObject.put("cashier", cashier);
                paymentJsonObject.put("paymentAt", DateUtil.getTime(sap.getCreate_at()));
                paymentJsonObject.put("isRefund", (is_refund == 1));
                paymentJsonObject.put("payVipId", sap.getPayVipId());
                paymentJsonObject.put("vipId", sap.getVipId());
                paymentJsonObject.put("is_score", sap.getIs_score());
                paymentJsonObject.put("guideId", sap.getGuideId());
                paymentJsonObject.put("memo", "");
                paymentJsonObject.put("isLongAmount", (sap.getIs_long_amount() == 1));
                paymentJsonObject.put("salePaymentCode", "");
                // Under HSJ these fields go on the bill-level object, not the payment entry, so
                // when several payments remain, the last one processed sets them.
                if (FlavorUtil.isHSJ()) {
                    jsonObject.put("ino", sap.getIno());
                    jsonObject.put("DscTotal", sap.getDscTotal());
                    jsonObject.put("changeAmount", sap.getChangeAmount());
                    jsonObject.put("Total", sap.getTotal());
                    jsonObject.put("TotalPay", sap.getTotalPay());
                    if ("1".equals(sap.getIno())) {
                        jsonObject.put("noSaleTotal", sap.getNoSaleTotal());
                    }
                    jsonObject.put("noSale", sap.getNoSale());
                    if (!BaseUtil.isNull(sap.getCardCode())) {
                        jsonObject.put("cardCode", cardCode);
                    } else {
                        jsonObject.put("cardCode", "");
                    }
                    if (!BaseUtil.isNull(sap.getCustType())) {
                        jsonObject.put("CustType", sap.getCustType());
                    } else {
                        jsonObject.put("CustType", "0");
                    }

                    String tenPayCode = sap.getTenPayCode();
                    if (!BaseUtil.isNull(tenPayCode)) {
                        // A stored code over 30 characters is sent empty here. The member and
                        // group-buy branches below truncate to 30 instead, and they overwrite this
                        // value.
                        if (tenPayCode.length() > 30) {
                            jsonObject.put("tenPayCode", "");
                        } else {
                            jsonObject.put("tenPayCode", sap.getTenPayCode());
                        }
                    }




                    // oldAmount prefers the stored value. Group-buy falls back to "0" for long
                    // amounts; otherwise it uses the extra info's oldAmount, or the payment amount
                    // when that is missing or the extra info fails to parse.
                    if (!BaseUtil.isNull(sap.getOldAmount())) {
                        jsonObject.put("oldAmount", sap.getOldAmount());
                    } else if (FlavorUtil.isHSJ()) {
                        if (PosPayment.isJHTG(sap.getPayment_code())) {
                            if (is_long) {
                                jsonObject.put("oldAmount", "0");
                            } else {
                                try {
                                    JSONObject extraObj = new JSONObject(sap.getExtraInfo());
                                    jsonObject.put("oldAmount", extraObj.isNull("oldAmount") ?
                                            String.valueOf(amount) :
                                            extraObj.getString("oldAmount"));
                                } catch (JSONException e) {
                                    jsonObject.put("oldAmount", String.valueOf(amount));
                                    LogUtil.w("extra info is null", e);

                                }
                            }
                        }
                    }


                }

                String smartposChannel;
                String otherCode;
                String otherCode1;
                String channelCode;

                String failMsg = "";
                // A JSONException anywhere in this block drops the remaining extra fields for this
                // payment, but the payment itself is still listed.
                if (!BaseUtil.isNull(sap.getExtraInfo())) {

                    try {
                        JSONObject extraObj = new JSONObject(sap.getExtraInfo());
                        smartposChannel = extraObj.isNull("smartposChannel") ? "" : extraObj.getString("smartposChannel");
                        paymentJsonObject.put("saleType", smartposChannel);


                        // For group-buy both otherCode1 and channelCode carry platCode.
                        if (PosPayment.isJHTG(payment_code)) {
                            otherCode = extraObj.isNull("otherCode1") ? "" : extraObj.getString("otherCode1");
                            otherCode1 = extraObj.isNull("platCode") ? "" : extraObj.getString("platCode");
                            channelCode = extraObj.isNull("platCode") ? "" : extraObj.getString("platCode");
                            paymentJsonObject.put("otherCode", otherCode);
                            paymentJsonObject.put("otherCode1", otherCode1);
                            paymentJsonObject.put("channelCode", channelCode);
                        } else {
                            otherCode = extraObj.isNull("extra") ? "" : extraObj.getString("extra");
                            otherCode1 = extraObj.isNull("otherCode1") ? "" : extraObj.getString("otherCode1");
                            channelCode = extraObj.isNull("smartposChannelCode") ? "" : extraObj.getString("smartposChannelCode");
                            paymentJsonObject.put("otherCode", otherCode);
                            paymentJsonObject.put("otherCode1", otherCode1);
                            paymentJsonObject.put("channelCode", channelCode);
                        }




                        // Only these payment types fill salePaymentCode; the rest keep the empty
                        // value set above.
                        if (PosPayment.isWX(payment_code) ||
                                PosPayment.isZFB(payment_code) ||
                                PosPayment.isHZF(payment_code) ||
                                PosPayment.isFace(payment_code) ||
                                PosPayment.isMYQ(payment_code)) {
                            String salePaymentCode = payment_code;
                            paymentJsonObject.put("salePaymentCode", salePaymentCode);
                        }
                        // "true" in any letter case gives 1; a missing key or any other text gives
                        // 0.
                        if (extraObj.isNull("isManualMark")) {
                            paymentJsonObject.put("isManualMark", 0);
                        } else if (Boolean.valueOf(extraObj.getString("isManualMark"))) {
                            paymentJsonObject.put("isManualMark", 1);
                        } else {
                            paymentJsonObject.put("isManualMark", 0);
                        }



                        // 会员支付传卡号
                        if (PosPayment.isHYZF(payment_code)) {
                            String tenPayCode = extraObj.isNull("cardCode") ? "" : extraObj.getString("cardCode");
                            if (FlavorUtil.isHSJ()) {
                                if (tenPayCode != null) {
                                    if (tenPayCode.length() > 30) {
                                        LogUtil.E("tendpaycode的长度不能超过30，目前是: " + tenPayCode);
                                        tenPayCode = tenPayCode.substring(0, 30);
                                    }
                                }
                            }
                            jsonObject.put("tenPayCode", tenPayCode);
                        }

                        // 团购支付优先传券码原始码
                        if (PosPayment.isJHTG(sap.getPayment_code())) {
                            String tenPayCode = "";
                            if (extraObj.isNull("voucher")) {
                                tenPayCode = extraObj.isNull("otherCode1") ? "" : extraObj.getString("otherCode1");
                            } else {
                                String voucher = extraObj.getString("voucher");
                                JSONObject object;
                                // The voucher is a nested JSON string. Its originCode wins;
                                // otherwise otherCode1 is used. If the voucher is not valid JSON,
                                // the rest of the extra-info handling for this payment is
                                // abandoned.
                                object = new JSONObject(voucher);
                                if (!object.isNull("originCode")) {
                                    tenPayCode = object.getString("originCode");
                                    LogUtil.I("tendpaycodeFinally: " + tenPayCode);
                                } else {
                                    tenPayCode = extraObj.isNull("otherCode1") ? "" : extraObj.getString("otherCode1");
                                }
                            }
                            if (FlavorUtil.isHSJ()) {
                                if (tenPayCode != null) {
                                    if (tenPayCode.length() > 30) {
                                        LogUtil.E("tendpaycode的长度不能超过30，目前是: " + tenPayCode);
                                        tenPayCode = tenPayCode.substring(0, 30);
                                    }
                                }
                            }
                            jsonObject.put("tenPayCode", tenPayCode);
                        }
                        // relCode and posOrderNo go on the bill level, so the last payment with
                        // extra info sets them.
                        String relCode = extraObj.isNull("relCode") ? "" : extraObj.getString("relCode");
                        jsonObject.put("relCode", relCode);
                        String posOrderNo = extraObj.isNull("posOrderNo") ? "" : extraObj.getString("posOrderNo");
                        jsonObject.put("posOrderNo", posOrderNo);
                        if (extraObj.has("failMsg")) {
                            failMsg = extraObj.getString("failMsg");
                        }


                    } catch (JSONException e) {
                        LogUtil.w("extra info is null", e);
                    }
                }
                // The payment gets an empty tenPayCode only when the bill has none.
                if (!jsonObject.has("tenPayCode")) {
                    paymentJsonObject.put("tenPayCode", "");
                }
                // 交易失败时amount传0，原金额写入remark
                if (transStatus == 0 && !FlavorUtil.isHSJ()) {
                    if (is_refund == 1) {
                        LogUtil.I("退货失败，加传字段remark,amt = " + amount);
                        paymentJsonObject.put("amount", "0");
                        paymentJsonObject.put("remark", "交易失败，原金额" + amount + failMsg);
                    } else {
                        LogUtil.I("销售失败，加传字段remark,amt = " + amount);

                        paymentJsonObject.put("amount", "0");
                        int isManualMark = jsonObject.has("isManualMark") ? jsonObject.getInt("isManualMark") : 0;
                        if (isManualMark == 1) {
                            failMsg = ";手工标记成功 " + failMsg;
                        }
                        paymentJsonObject.put("remark", "交易失败，原金额" + amount + failMsg);
                    }
                } else if (FlavorUtil.isHSJ() &&
                        (PosPayment.isJHTG(sap.getPayment_code()) && is_long)) {
                    if (is_refund == 1) {
                        paymentJsonObject.put("amount", String.valueOf(Math.abs(amount)));
                    } else {
                        paymentJsonObject.put("amount", String.valueOf(Math.abs(amount) * -1));
                    }
                } else {
                    paymentJsonObject.put("amount", "" + amount);
                }


                paymentListJsonArray.put(paymentJsonObject);
            }
            // length counts all payment rows, so payList is sent even when every row was skipped.
            if (length != 0) {
                jsonObject.put("payList", paymentListJsonArray);
            }
            size = salesDetailTableList.size();
            JSONArray promotionListJsonArray = new JSONArray();
            for (int index = 0; index < size; index++) {
                SalesDetailTable sdt = salesDetailTableList.get(index);
                // Package children (those with a parent package id) are skipped, so only the
                // package head reports promotions.
                if (sdt.getIs_package() == 1) {
                    if (sdt.getParent_package_id() != null)
                        continue;
                }

                //过滤退转货商品
                if (sdt.getSale_TableId() > 0 && BaseUtil.isTuiOrTurn(sdt.getGoodsStatus()))
                    continue;

                String saleCode2 = sdt.getSale_id();
                if (FlavorUtil.isHSJ()) {
                    if (saleCode2.length() > 12) {
                        saleCode2 = saleCode2.substring(8, saleCode2.length());
                        continue;
                    }
                }
                String favorDetailJson = sdt.getFavorDetailJson();
                if (favorDetailJson == null) {
                    continue;
                }

                if (favorDetailJson.isEmpty()) {
                    continue;
                }
                //转单 是 否退货标志
                long sale_tableID = sdt.getSale_TableId();
                if (sale_tableID > 0) {
                    if (BaseUtil.isTui(sdt.getGoodsStatus()) && sdt.getIs_refund() == 0) {
                        sdt.setIs_refund(1);
                    } else if (BaseUtil.isTui(sdt.getGoodsStatus()) && sdt.getIs_refund() == 1) {
                        sdt.setIs_refund(0);
                    }
                }

                //添加数据
                try {
                    // This check does not depend on the line, so on other devices no promotions
                    // are sent at all.
                    boolean isSelfOrCpos =
                            MyResManager.getInstance().isCpos() || MyResManager.getInstance().isSelf();
                    // 仅Cpos和自助机上传优惠明细
                    if (!isSelfOrCpos) {
                        continue;
                    }
                    // A favor JSON that fails to parse is logged, and only that line's promotions
                    // are lost.
                    List<FavorDetailEntity> detailEntityList = new Gson().
                            fromJson(favorDetailJson, new TypeToken<List<FavorDetailEntity>>() {
                            }.getType());
                    for (FavorDetailEntity favorDetailEntity : detailEntityList) {
                        JSONObject itemObj = new JSONObject();

                        String localId = "";
                        try {
                            // localId mixes the current time, the detail id and the entity text.
                            // If MD5 is unavailable it stays empty.
                            localId = MD5Utils.stringMD5(
                                    SntpTimeManager.getInstance().getSystemTime() + "" + sdt.getID() + favorDetailEntity.toString()
                            );
                        } catch (NoSuchAlgorithmException e) {
                            LogUtil.w("FavorDetailEntity md5 fail", e);
                        }

                        itemObj.put("localId", localId);
                        itemObj.put("guideId", sdt.getGuideId());
                        itemObj.put("isRefund", sdt.getIs_refund());   // 活动是否退货
                        itemObj.put("memo", favorDetailEntity.getMemo());
                        itemObj.put("detailLocalId", sdt.getID());     // 商品明细id
                        itemObj.put("packageId", sdt.getPackage_id()); // 捆包id
                        // Package lines report the package id as goodsId.
                        itemObj.put("goodsId", sdt.getIs_package() == 1 ?
                                sdt.getPackage_id() : Integer.valueOf(sdt.getGoods_id()));                  // 商品id
                        itemObj.put("quantity", String.valueOf(favorDetailEntity.getfQuantityEachItem())); // 商品在活动中的数量
                        itemObj.put("promotionId", favorDetailEntity.getPromIdEachItem());
                        itemObj.put("type", favorDetailEntity.getFavorType());            // 活动类型
                        itemObj.put("discountAmount", favorDetailEntity.getFavorAmtEachItem()); // 商品在活动中的优惠金额
                        promotionListJsonArray.put(itemObj);
                    }
                } catch (Exception e) {
                    LogUtil.E("favorDetailJson->" + favorDetailJson);
                }
            }
            // Unlike detailList and payList, promotionList is sent only when it has entries.
            if (promotionListJsonArray.length() != 0) {
                jsonObject.put("promotionList", promotionListJsonArray);
            }
            // Any JSONException while building yields null.
            return jsonObject.toString();
        } catch (JSONException e) {
            LogUtil.w("json exception", e);
        }
        return null;
    }//end method consBillJson
}
