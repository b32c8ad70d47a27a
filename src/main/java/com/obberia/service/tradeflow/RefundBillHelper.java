/*
 * Records a refund as a new bill in the local database, then prints it and sends it to remote
 * uploads. saveRefundBill turns the original sale into the refund sale. That sale is read from the
 * database, or converted from an in-memory cashing bean. It then stores each refund payment with
 * its success flag, copies the detail lines under the new code, and logs one retreat record per
 * stored line. saveLsNoRefundBill follows the same sequence but takes its totals from the shared
 * cashing message and its detail lines from the caller. Both stamp their rows with one SNTP-based
 * time, and in the BaoLi flavor both reverse loyalty points and return that response.
 */
package com.obberia.service.tradeflow;

import android.text.TextUtils;

import com.obberia.bean.BLIntegralResponse;
import com.obberia.bean.PosSaleDataBean;
import com.obberia.bean.RefundStatus;
import com.obberia.bean.SaleDetail;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.Payment;
import com.obberia.db.entity.RetreatReason;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.db.entity.SalesDetailTable;
import com.obberia.db.entity.SalesTable;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.service.payment.PosPayment;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.DataConverterUtils;
import com.obberia.util.FlavorUtil;
import com.obberia.util.PrinterUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退款单保存
 */

public class RefundBillHelper {
    /**
     * @param oldCode      原单号
     * @param newCode      新单号
     * @param payments     退款使用的支付方式
     * @param cashierFunc  数据库
     * @param refundStatus 多种状态
     * @param print        是否打印小票
     */
    public static BLIntegralResponse saveRefundBill(String oldCode, String newCode, List<SalesAndPayment> payments,
                                                    CashierFunc cashierFunc, List<RefundStatus> refundStatus, boolean print) {
        // Delegates with isCashing false and no sale bean, so the original sale and its details
        // are read from the database by oldCode.
        return saveRefundBill(oldCode, newCode, payments, cashierFunc, refundStatus, print, false, null);
    }


    public static BLIntegralResponse saveRefundBill(String oldCode, String newCode, List<SalesAndPayment> payments,
                                                    CashierFunc cashierFunc, List<RefundStatus> refundStatus, boolean print,
                                                    boolean isCashing, PosSaleDataBean posSaleDataBean) {
        BLIntegralResponse blIntegralResponse = null;
        // This single timestamp is reused for last_update_at, pay_at, create_at and the retreat
        // time, so all rows of one refund carry the same moment.
        long timeMills = SntpTimeManager.getInstance().getSystemTime();
        Date payDate = new Date(timeMills);
        String pay_at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(payDate);

        // 改变原单状态
        SalesTable oldSale;
        SalesTable newSale;
        // When cashing, posSaleDataBean must be non-null; the sale is converted from it and the
        // current employee is written as cashier and attendant. Otherwise oldCode must exist in
        // the database, since a null sale would fail at the first setter below.
        if (isCashing) {
            oldSale = DataConverterUtils.sale2SalesTable(posSaleDataBean.getSale());
            oldSale.setCashier(AppBaseData.getInstance().getEmpId());
            oldSale.setService_attendant(AppBaseData.getInstance().getEmpName());
        } else {
            oldSale = cashierFunc.getSaleByCode(oldCode);
        }
        // newSale and oldSale are the same object, so these setters rewrite the loaded original in
        // memory with the new code, the refund flag and the old-code link before it is inserted
        // through insertASale.
        newSale = oldSale;
        newSale.setOldSale_code(oldCode);
        newSale.setIs_refund(1);
        newSale.setSale_code(newCode);
        newSale.setPay_at(pay_at);
        newSale.setLast_update_at(timeMills);
        newSale.setTransterminal("1");

        // 保存多种支付方式,保存失败状态
        for (int i = 0; i < payments.size(); i++) {
            // refundStatus is read by the same index, so it must hold at least as many entries as
            // payments.
            SalesAndPayment salesAndPayment = payments.get(i);
            salesAndPayment.setSale_code(newCode);
            salesAndPayment.setIs_refund(1);
            salesAndPayment.setLast_update_at(timeMills);
            salesAndPayment.setCreate_at(pay_at);
            salesAndPayment.setAmount(salesAndPayment.getAmount());

            // The uuid comes from the configured payment type; an unknown pos_payment_id stores an
            // empty uuid instead of failing.
            Payment payment = cashierFunc.getPaymentById(salesAndPayment.getPos_payment_id());
            if (payment == null) {
                salesAndPayment.setUuId("");
            } else {
                salesAndPayment.setUuId(payment.getUuid());
            }

            // In the HSJ flavor payments get a 1-based sequence number: the first is "1", the
            // second "2".
            if (FlavorUtil.isHSJ()) {
                salesAndPayment.setIno(i + 1 + "");
            }

            RefundStatus status = refundStatus.get(i);
            int refundSuccess = status.getStatus();

            // Only a successful refund paid by the same member through a member-payment code
            // credits the member balance on the sale; for example a balance of 50.00 and a
            // refunded 20.00 give 70.00. Failed refunds, or payments by another member, leave it
            // unchanged.
            boolean isSuccess = refundSuccess == 1 && salesAndPayment.getVipId() == salesAndPayment.getPayVipId() && PosPayment
                    .isHYZF(salesAndPayment.getPayment_code());
            if (isSuccess) {
                //退款成功会员支付方式退款到余额,需更新会员余额
                oldSale.setMember_balance(MathUtils.refinedCaculationAdd(oldSale.getMember_balance(), salesAndPayment.getAmount()));
            }

            LogUtil.D("refund status:" + refundSuccess);

            // Any status other than 1 is stored as 0, so a status of 2 is recorded as failed.
            salesAndPayment.setTransStatus(refundSuccess == 1 ? 1 : 0);

            String excessInfo = salesAndPayment.getExtraInfo();
            LogUtil.D("refund extraInfo: " + excessInfo);
            // The refund result is merged into the existing extraInfo JSON: an empty value starts
            // a new object, otherwise existing keys are kept and refundStatus and failMsg are
            // added or overwritten. If extraInfo is not valid JSON the exception is only logged
            // and the payment keeps its original extraInfo.
            try {
                JSONObject json;
                if (BaseUtil.isNull(excessInfo)) {
                    json = new JSONObject();
                } else {
                    json = new JSONObject(excessInfo);
                }
                json.put("refundStatus", refundSuccess == 1);
                // With org.json, a null fail message removes the failMsg key instead of storing a
                // null.
                json.put("failMsg", status.getFailMessage());
                excessInfo = json.toString();
                LogUtil.I("退款状态:" + excessInfo);
                salesAndPayment.setExtraInfo(excessInfo);
            } catch (JSONException e) {
                LogUtil.w("save extrainfo fail", e);
            }
            // The generated row id is written back onto the payment object, so the caller's list
            // and the later print and upload calls see the stored ids.
            long indexPayment = cashierFunc.addASalesAndPayment(salesAndPayment);
            salesAndPayment.setId(indexPayment);
        }
        // The sale row is inserted only after all payments; its id links each detail row below
        // through Sale_TableId.
        long indexSale = cashierFunc.insertASale(oldSale);
        oldSale.setId(indexSale);

        List<SalesDetailTable> salesDetailTables = null;
        // In cashing mode detail rows are built from the bean instead of read from the database.
        // For package lines, consPackageDetail serializes their contents into packDetail JSON.
        if (isCashing) {
            salesDetailTables = new ArrayList<>();
            List<SaleDetail> saleDetail = posSaleDataBean.getSaleDetail();
            for (SaleDetail detail : saleDetail) {
                SalesDetailTable saleDetailTable = DataConverterUtils.saleDetail2SalesDetailTable(detail);
                if (detail.isPackage()) {
                    List<SaleDetail> packageGoods = detail.getPackGoods();
                    String packDetail = consPackageDetail(packageGoods);
                    saleDetailTable.setPackDetail(packDetail);
                }
                saleDetailTable.setCashier(AppBaseData.getInstance().getEmpId());
                salesDetailTables.add(saleDetailTable);
            }
        } else {
            salesDetailTables = cashierFunc.getSaleDetails(oldCode);
        }
        SalesDetailTable saleDetailTable;
        RetreatReason retreatReason;
        String categoryId;
        for (int i = 0; i < salesDetailTables.size(); i++) {
            saleDetailTable = salesDetailTables.get(i);

            // Lines whose goods status passes isTurn are skipped: they get no detail row and no
            // retreat record. They still stay in salesDetailTables and are passed to the uploads
            // below.
            if (!BaseUtil.isTurn(saleDetailTable.getGoodsStatus())) {
                saleDetailTable.setSale_id(newCode);
                saleDetailTable.setSale_TableId(indexSale);
                saleDetailTable.setLast_update_at(timeMills);
                saleDetailTable.setPay_at(pay_at);
                saleDetailTable.setIs_refund(1);
                saleDetailTable.setPromotionCode("");
                // The HSJ order number comes from the list index, skipped lines included, so if
                // the first line is skipped the first stored line gets "2".
                if (FlavorUtil.isHSJ()) {
                    saleDetailTable.setOrderNo(i + 1 + "");
                }

                saleDetailTable.setCashier(AppBaseData.getInstance().getEmpId());

                long indexDetail = cashierFunc.insertASalesDetailData(saleDetailTable);
                LogUtil.E("indexDetail: " + indexDetail);

                // The in-memory line carries the inserted refund row's id from here on.
                saleDetailTable.setID(String.valueOf(indexDetail));

                // 退菜信息保存
                retreatReason = new RetreatReason();
                retreatReason.setRetreatTimeMills(timeMills);
                retreatReason.setQuantity(saleDetailTable.getQuantity());
                // Package lines need a numeric package_id, since Integer.parseInt throws
                // otherwise. A missing package leaves goods and category names unset on the
                // retreat record.
                if (saleDetailTable.getIs_package() == 1) {
                    com.obberia.db.entity.Package thePackage = cashierFunc.getAPackageByID(Integer.parseInt(saleDetailTable.getPackage_id()));
                    if (thePackage != null) {
                        retreatReason.setCategoryName("套餐");
                        retreatReason.setGoodsName(thePackage.getPackage_name());
                    }
                } else {
                    // For plain goods the name and category come from the current catalogue. If
                    // the goods no longer exist, the name stored on the sale line is used with an
                    // empty category.
                    Goods goods = cashierFunc.getGoodsByGoodsId(saleDetailTable.getGoods_id());
                    if (goods != null) {
                        retreatReason.setGoodsName(goods.getGoods_name());
                        categoryId = goods.getCat_id();
                        if (!BaseUtil.isNull(categoryId)) {
                            String categoryName = cashierFunc.selectCategoryNameById(categoryId);
                            retreatReason.setCategoryName(categoryName);
                        }
                    } else {
                        retreatReason.setGoodsName(saleDetailTable.getGoodsName());//商品删除后，记录退款原因
                        retreatReason.setCategoryName("");
                    }

                }
                // Every retreat record gets the same reason text with the original bill code
                // appended, and is filed under the new bill code.
                retreatReason.setRetreat_reason("整单退单,原单号:" + oldCode);
                retreatReason.setSale_code(newCode);
                retreatReason.setOperator(AppBaseData.getInstance().getEmpName());
                cashierFunc.addARetret(retreatReason);
            }
        }

        // In the BaoLi flavor points are reversed only when the sale carries a phone number. A
        // response with data is shown as a toast and returned; upDataBaoli runs with or without a
        // phone. Outside this flavor the method returns null.
        if (FlavorUtil.isBaoLi()) {
            LogUtil.D("phone:" + oldSale.getBlPhone());
            if (!TextUtils.isEmpty(oldSale.getBlPhone())) {
                blIntegralResponse = UploadUtil.refundIntegral(cashierFunc.getPos().getBaoliPosId(), oldSale.getBlPhone(), oldCode, oldSale, salesDetailTables);
                if (blIntegralResponse != null && blIntegralResponse.getData() != null) {
                    AppHandler.showUIToast("本次退货成功扣减" + blIntegralResponse.getData().getCurrent_point() + "积分，目前累计" + blIntegralResponse.getData().getTotal_point() + "积分");
                }
            }
            UploadUtil.upDataBaoli(oldSale, salesDetailTables, payments);
        }
        // 打印退款单
        PrinterUtil.printRefund(print, newCode, cashierFunc, MyResManager.getInstance().isCpos(), blIntegralResponse);
        // Both uploads receive the refund sale, every detail line including skipped ones, and the
        // payments with their new ids.
        UploadUtil.uploadObberiaBill(oldSale, salesDetailTables, payments);
        UploadUtil.uploadObberiaZS(oldSale, salesDetailTables, payments);
        return blIntegralResponse;
    }

    /**
     * Serializes package sub-items into a JSON array, one object per item, with its package id,
     * goods id, name and quantity plus fixed defaults for added price, specs and selection. The
     * quantity is written under both num and quntity, and amount is always 1. A put failure is
     * only logged and the possibly partial object is still appended; an empty list yields "[]".
     */
    private static String consPackageDetail(List<SaleDetail> packageGoods) {
        JSONArray packDetailArray = new JSONArray();
        for (SaleDetail spd : packageGoods) {
            JSONObject packGoodsJson = new JSONObject();
            try {
                packGoodsJson.put("package_id", spd.getPackageId());
                packGoodsJson.put("goodsid", spd.getGoodsId());
                packGoodsJson.put("name", spd.getGoodsName());
                packGoodsJson.put("add_price", 0);  //默认值
                packGoodsJson.put("num", spd.getQuantity());
                packGoodsJson.put("had_choose", 1);
                packGoodsJson.put("quntity", spd.getQuantity());
                packGoodsJson.put("spec_amt", 0);
                packGoodsJson.put("spec_str", "");
                packGoodsJson.put("goods_specs", "");
                packGoodsJson.put("pack_add", 0);
                packGoodsJson.put("amount", 1);

            } catch (JSONException e) {
                LogUtil.w("saveSaleDetail excp", e);
            }
            packDetailArray.put(packGoodsJson);
        }
        String packDetailJsonStr = packDetailArray.toString();
        LogUtil.I("套餐明细：" + packDetailJsonStr);
        return packDetailJsonStr;
    }

    /**
     * 退款,不用退商品
     *
     * @param oldCode      原单号
     * @param newCode      新单号
     * @param payments     退款使用的支付方式
     * @param cashierFunc  数据库
     * @param refundStatus 多种状态
     */
    public static BLIntegralResponse saveLsNoRefundBill(String oldCode, String newCode, List<SalesAndPayment> payments, CashierFunc cashierFunc, List<RefundStatus> refundStatus
            , List<SalesDetailTable> salesDetailTables) {
        // Totals come from the shared cashing message in MyResManager, which must already hold
        // this refund's amounts; a null message fails at the first totals setter.
        HaveChooseCashingMessage theCashingMessage = MyResManager.getInstance().theCashingMessage;
        long localTimeMillis = SntpTimeManager.getInstance().getSystemTime();
        String pay_at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(localTimeMillis));

        // 查询原订单
        SalesTable oldSale = cashierFunc.getSaleByCode(oldCode);
        // 改变原单状态
        SalesTable newSale = oldSale;
        // As in saveRefundBill, newSale and oldSale are one object; here the totals are replaced
        // with the cashing message's values and the change amount is reset to 0.
        newSale.setOldSale_code(oldCode);
        newSale.setIs_refund(1);
        newSale.setChange_amount(0.00);
        newSale.setSale_code(newCode);
        newSale.setPay_at(pay_at);
        newSale.setLast_update_at(localTimeMillis);
        newSale.setTotal_amount(theCashingMessage.getTotalPrice());
        newSale.setDiscount_amount(theCashingMessage.getDiscountPrice());
        newSale.setReceived_amount(theCashingMessage.getRealPrice());


        // The sale is inserted before the payments here, and its id is used only to link the
        // detail rows.
        long indexSale = cashierFunc.insertASale(newSale);

        // 保存多种支付方式,保存失败状态
        LogUtil.I("支付方式 数量" + (payments).size());
        // Unlike saveRefundBill, payment ids are not written back, no member balance is credited
        // and no fail message is stored.
        for (int i = 0; i < payments.size(); i++) {
            SalesAndPayment salesAndPayment = payments.get(i);
            salesAndPayment.setSale_code(newCode);
            salesAndPayment.setIs_refund(1);
            salesAndPayment.setLast_update_at(localTimeMillis);
            salesAndPayment.setCreate_at(pay_at);
            salesAndPayment.setAmount(salesAndPayment.getAmount());
            // The employee id must be numeric, since it is parsed to an int for the payment
            // cashier.
            salesAndPayment.setCashier(Integer.parseInt(AppBaseData.getInstance().getEmpId()));
            Payment payment = cashierFunc.getPaymentById(salesAndPayment.getPos_payment_id());
            // Only the first payment carries the bill-level summary. That is customer type 2 with
            // the card face number when ms1 is set, otherwise type 0, plus discount, change, total
            // and received amounts. For example a discount of 5.00 and a give amount of 2.00 store
            // a dscTotal of 7.00.
            if (i == 0) {
                if (theCashingMessage.getMs1() != null) {
                    String cardCode = theCashingMessage.getMs1().getCardFaceNum();
                    salesAndPayment.setCardCode(cardCode);
                    salesAndPayment.setCustType("2");
                } else {
                    salesAndPayment.setCustType("0");
                }
                double dscTotal = MathUtils.hsjRefinedCaculationAdd(theCashingMessage.getDiscountPrice(), theCashingMessage.getGivePrice());

                // Adding 0.0 runs each amount through the same addition helper as the discount
                // sum, so all summary amounts are produced the same way.
                double changeAmount = MathUtils.hsjRefinedCaculationAdd(theCashingMessage.getChangePrice(), 0.0);
                salesAndPayment.setDscTotal(dscTotal);
                salesAndPayment.setChangeAmount(changeAmount);
                salesAndPayment.setTotal(MathUtils.hsjRefinedCaculationAdd(theCashingMessage.getRealPrice(), 0.0));
                salesAndPayment.setTotalPay(MathUtils.hsjRefinedCaculationAdd(theCashingMessage.getHaveReceiveAmount(), 0.0));
            }
            if (payment == null) {
                salesAndPayment.setUuId("");
            } else {
                salesAndPayment.setUuId(payment.getUuid());

            }
            if (FlavorUtil.isHSJ()) {
                salesAndPayment.setIno(i + 1 + "");
            }

            int refundSuccess = refundStatus.get(i).getStatus();
            LogUtil.D("refund status:" + refundSuccess);
            salesAndPayment.setTransStatus(refundSuccess == 1 ? 1 : 0);

            String excessInfo = salesAndPayment.getExtraInfo();
            LogUtil.D("refund extraInfo: " + excessInfo);
            try {
                JSONObject json;
                if (BaseUtil.isNull(excessInfo)) {
                    json = new JSONObject();
                } else {
                    json = new JSONObject(excessInfo);
                }
                json.put("refundStatus", refundSuccess == 1);
                excessInfo = json.toString();
                LogUtil.I("退款状态:" + excessInfo);
                salesAndPayment.setExtraInfo(excessInfo);
            } catch (JSONException e) {
                LogUtil.w("save extrainfo fail", e);
            }
            cashierFunc.addASalesAndPayment(salesAndPayment);
        }
        RetreatReason retreatReason;
        String categoryId;
        // Every line supplied by the caller is stored, with no isTurn filter and its promotion
        // code kept. The HSJ order number is therefore simply its 1-based position.
        for (int i = 0; i < salesDetailTables.size(); i++) {

            SalesDetailTable detailTable = salesDetailTables.get(i);
            detailTable.setSale_id(newCode);
            detailTable.setSale_TableId(indexSale);
            detailTable.setLast_update_at(localTimeMillis);
            detailTable.setPay_at(pay_at);
            detailTable.setIs_refund(1);
            if (FlavorUtil.isHSJ()) {
                detailTable.setOrderNo(i + 1 + "");
            }
            detailTable.setCashier(AppBaseData.getInstance().getEmpId());

            long indexDetail = cashierFunc.insertASalesDetailData(detailTable);

            detailTable.setID(String.valueOf(indexDetail));

            // 退菜信息保存
            retreatReason = new RetreatReason();
            retreatReason.setRetreatTimeMills(localTimeMillis);
            retreatReason.setQuantity(detailTable.getQuantity());
            // As above, a non-numeric package_id makes Integer.parseInt throw.
            if (detailTable.getIs_package() == 1) {
                com.obberia.db.entity.Package thePackage = cashierFunc.getAPackageByID(Integer.parseInt(detailTable.getPackage_id()));
                if (thePackage != null) {
                    retreatReason.setCategoryName("套餐");
                    retreatReason.setGoodsName(thePackage.getPackage_name());
                }

            } else {
                Goods goods = cashierFunc.getGoodsByGoodsId(detailTable.getGoods_id());
                if (goods != null) {
                    retreatReason.setGoodsName(goods.getGoods_name());
                    categoryId = goods.getCat_id();
                    if (!BaseUtil.isNull(categoryId)) {
                        String categoryName = cashierFunc.selectCategoryNameById(categoryId);
                        retreatReason.setCategoryName(categoryName);
                    }
                } else {
                    retreatReason.setGoodsName(detailTable.getGoodsName());
                    retreatReason.setCategoryName("");
                }
            }
            retreatReason.setRetreat_reason("整单退单,原单号:" + oldCode);
            retreatReason.setSale_code(newCode);
            retreatReason.setOperator(AppBaseData.getInstance().getEmpName());
            cashierFunc.addARetret(retreatReason);
        }

        BLIntegralResponse blIntegralResponse = null;
        // Points are reversed as in saveRefundBill, but this method neither prints nor runs the
        // Obberia uploads. It returns null outside the BaoLi flavor or without a phone number.
        if (FlavorUtil.isBaoLi()) {
            LogUtil.D("phone:" + newSale.getBlPhone());
            if (!TextUtils.isEmpty(newSale.getBlPhone())) {
                blIntegralResponse = UploadUtil.refundIntegral(cashierFunc.getPos().getBaoliPosId(), newSale.getBlPhone(), oldCode, newSale, salesDetailTables);
                if (blIntegralResponse!=null&&blIntegralResponse.getData() != null) {
                    AppHandler.showUIToast("本次退货成功扣减" + blIntegralResponse.getData().getCurrent_point() + "积分，目前累计" + blIntegralResponse.getData().getTotal_point() + "积分");
                }
            }
            UploadUtil.upDataBaoli(newSale, salesDetailTables, payments);
        }
        return blIntegralResponse;
    }
}
