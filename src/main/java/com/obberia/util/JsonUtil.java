/*
 * Builds and parses the JSON strings the POS exchanges with other parts of the system: sales bills
 * with their detail, payment and promotion rows in several upload formats, printer-layout
 * settings, keyboard shortcut mappings, goods create and edit requests, and a balance report. The
 * bill builders read SalesTable, SalesDetailTable and SalesAndPayment entities and look up
 * payment, goods, package, user and batch data through CashierFunc. They branch heavily on
 * FlavorUtil.isHSJ(), which remaps payment codes, recomputes detail amounts and drops records
 * whose sale code is longer than 12 characters. Several builders change the entities they are
 * given: they flip is_refund on detail rows, and for goods they clear tare or grow the
 * delete-barcode list. Most methods catch JSON errors, log them and return null, an empty string,
 * a partial collection or a partly filled object, so callers must check what they get back. Every
 * member is static and no state is kept between calls.
 */
package com.obberia.util;

import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.db.entity.SalesDetailTable;
import com.obberia.db.entity.SalesTable;
import com.obberia.db.entity.TraceOutGoodsInDetail;
import com.obberia.library.helper.LogUtil;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import com.obberia.db.entity.PayInfo;
import com.obberia.db.entity.TraceGoodsInDetail;
import com.obberia.db.entity.TraceStallInfo;
import com.obberia.global.MyResManager;
import com.obberia.library.util.MathUtils;
import com.obberia.service.payment.PosPayment;
import org.json.JSONException;
import com.obberia.db.entity.FavorDetailEntity;
import com.obberia.global.AppBaseData;
import com.obberia.security.MD5Utils;
import com.obberia.sntp.SntpTimeManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.security.NoSuchAlgorithmException;
import com.obberia.db.dao.RelationBlControl;
import com.obberia.db.entity.MenuCheckingData;
import com.obberia.db.entity.MenuKitchenData;
import com.obberia.db.entity.MenuRowData;
import com.obberia.db.entity.MenuStateData;
import com.obberia.library.util.ApplicationUtil;
import java.util.HashMap;
import java.util.Map;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.obberia.bean.BalanceReportData;
import com.obberia.bean.KeyMapBean;
import com.obberia.db.entity.GoodsBarcode;
import com.obberia.db.entity.GoodsCreateAndEditWrapper;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import com.obberia.db.entity.BillUpData;
import com.obberia.db.entity.Branch;
import com.obberia.db.entity.DeleteErrorData;
import com.obberia.db.entity.GoodsKind;
import com.obberia.db.entity.User;
import java.math.BigDecimal;

/**
 * A holder of static converters that is never instantiated. Each call builds its JSON objects from
 * scratch and repeats any database lookups it needs, so two calls with the same entities repeat
 * the same queries.
 */
public class JsonUtil {
    /**
     * 执行上传数据的时候，将数据解析为json格式数据，方便上传
     * @param list 销售主表数据集合
     * @param tables 销售从表数据集合
     * @param pay 支付表数据集合
     * @param cashierFunc 收银端的数据库对象
     * @return 组装后的JSONObject对象的toString
     */
    public static String UploadDateToJson_ZZ(List<SalesTable> list,
                                             List<SalesDetailTable> tables,
                                             List<SalesAndPayment>pay, CashierFunc cashierFunc) {
        // A null or empty value in any of the three lists yields null rather than a partial body.
        // A JSON or parse error also returns null, so the caller cannot tell the two cases apart.
        if (list==null||list.size()==0||tables==null||tables.size()==0||pay==null||pay.size()==0){
            return null;
        }
        try {
            JSONObject object_parent = new JSONObject();
            /*订单信息*/
            int len = list.size();
            // Every sales row writes to the same keys of one object. With several rows, the values
            // from the last row are the ones sent, so only the first list element matters when the
            // list holds exactly one bill.
            for (int i = 0; i < len; i++) {
                SalesTable table=list.get(i);

                object_parent.put("isRefund", table.getIs_refund()); //是否是退货
                object_parent.put("orgSaleCode", table.getOldSale_code());//原单号
                object_parent.put("saleCode", table.getSale_code()); //订单号
                //交易时间转化为秒级时间戳
                SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // The pay time must match yyyy-MM-dd HH:mm:ss exactly. A string in any other shape
                // throws ParseException, which the catch at the end turns into a null result for
                // the whole body.
                Date dd =  s.parse(table.getPay_at());
                // getTime() returns milliseconds, and long division drops the remainder. For
                // example, 1,700,000,000,123 ms becomes 1,700,000,000 seconds, so sub-second
                // precision is lost on purpose of the seconds field.
                object_parent.put("saleTime", dd.getTime()/1000);
                // The amount goes through String.valueOf and then Double.valueOf, so
                // JSONObject.put always receives a Double whatever numeric type the getter
                // declares. The same pattern repeats for the received and discount amounts.
                object_parent.put("totalAmount", Double.valueOf(String.valueOf(table.getTotal_amount()))); //订单总价
                object_parent.put("receivedAmount", Double.valueOf(String.valueOf(table.getReceived_amount()))); //实收金额
                object_parent.put("discountAmount", Double.valueOf(String.valueOf(table.getDiscount_amount()))); //优惠金额
            }
            /*商品信息*/
            JSONArray array_a = new JSONArray();
            // Builds the detail array, one object per detail row with no filtering. Every row
            // costs two database lookups, one for trace records and one for the goods.
            int len_a = tables.size();
            for (int i = 0; i < len_a; i++) {
                JSONObject object_special = new JSONObject();
                SalesDetailTable table = tables.get(i);
                int goodsId=table.getGoods_id(); //获取goods  id
                // A fresh CashierFunc from newInstance() serves the trace lookup, while the goods
                // lookup below uses the cashierFunc passed in. Both lookups are keyed by the same
                // goods id, which is converted to text for the trace query.
                CashierFunc func=CashierFunc.newInstance();
                List<TraceOutGoodsInDetail> goodsInDetail= func.getTraceOutGoodsInDetailByGoodsId(String.valueOf(goodsId));
                Goods goods=cashierFunc.getGoodsByGoodsId(goodsId);//获取 Goods
                // With no trace records the barcode comes from the goods table. Otherwise the last
                // element of the returned trace list supplies it, so the order in which
                // getTraceOutGoodsInDetailByGoodsId returns records decides which barcode is used.
                if (goodsInDetail.size()==0){
                    // If getGoodsByGoodsId returned null, reading its barcode or its weigh flag
                    // throws. The generic catch then returns null for the whole body.
                    object_special.put("barCode", goods.getBar_code());
                }else {
                    object_special.put("barCode", goodsInDetail.get(goodsInDetail.size()-1).getBarCode());    //商品条码
                }
                object_special.put("saleActualPrice", Double.valueOf(String.valueOf(table.getSale_price_actual()))); //实际售价（优惠后的商品价格）
                object_special.put("quantity", table.getQuantity()); //数量
                object_special.put("receivedAmount", Double.valueOf(String.valueOf(table.getReceived_amount()))); //实收金额
                // saleType carries the goods' to_weigh value unchanged, so its meaning follows
                // whatever that column holds in the goods table.
                object_special.put("saleType",goods.getTo_weigh());
                array_a.put(object_special);
            }
            object_parent.put("detail", array_a);

            /*支付信息*/
            int len_p = pay.size();
            // Builds the pay array, one object per payment row. Each object holds only the payment
            // code and amount, with no filtering on status.
            JSONArray array_p = new JSONArray();
            for (int i = 0; i < len_p; i++) {
                JSONObject object_special = new JSONObject();
                SalesAndPayment payment = pay.get(i);
                object_special.put("payCode", payment.getPayment_code());   //支付类型编号
                object_special.put("amount", Double.valueOf(String.valueOf(payment.getAmount()))); //支付金额
                array_p.put(object_special);
            }
            object_parent.put("pay", array_p);

            return object_parent.toString();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.w("json exception",e);
            return null;
        }
    }

    /*
     * 将实体类转换为json
     */
    public static String UploadDateToJson_2(List<SalesTable> newItems, List<SalesDetailTable> newDetails,
                                            List<SalesAndPayment> newPayments, TraceStallInfo stallInfo, CashierFunc cfunc) {


        //判断空数据
        if (newItems == null || newItems.size() == 0) {
            // Each of the three lists must be non-empty. One empty list suppresses the whole
            // upload rather than sending a body with a section missing.
            return null;
        }

        if (newDetails == null || newDetails.size() == 0) {
            return null;
        }

        if (newPayments == null || newPayments.size() == 0) {
            return null;
        }

        // Only JSONException is caught at the end of this method. Other runtime exceptions raised
        // by getters or lookups inside the three sections reach the caller.
        try {
            JSONObject returnObject = new JSONObject();

            //插入sales
            {
                // Builds the Sale array, one object per sales row that passes the HSJ length
                // check.
                JSONArray cashierDeskArray = new JSONArray();
                int salesSize = newItems.size();

                for (int i = 0; i < salesSize; i++) {

                    SalesTable salesTable = newItems.get(i);
                    String oldSaleCode = salesTable.getOldSale_code();

                    String salecode = salesTable.getSale_code();
                    String newFullAmount = salesTable.getLongAmount();
                    String storeType = salesTable.getStoreType();

                    // A null or empty long amount is replaced by the string 0. Every sales object
                    // that is sent therefore carries a numeric string in longAmount.
                    if (BaseUtil.isNull(newFullAmount)) {
                        newFullAmount = "0";
                    }

                    JSONObject object = new JSONObject();
                    object.put("localId", salesTable.getId());

                    //HSJ 版本下订单号超过12位的记录不上传
                    if (FlavorUtil.isHSJ() && salecode.length() > 12) {
                        salecode = salecode.substring(8, salecode.length());
                    } else {
                        LogUtil.I("salecode" + salecode);
                        // The amounts below are sent as strings, while flags such as
                        // isFreeOfCharge and isRefund are sent as the integer values stored on the
                        // row.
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
                        // promotionId is the constant 0 at bill level. The detail rows built
                        // further down send it as an empty string instead.
                        object.put("promotionId", 0);
                        object.put("isRefund", salesTable.getIs_refund());
                        object.put("lastSyncAt", salesTable.getLast_sync_at());
                        object.put("posSalecol", salesTable.getPos_salecol());
                        object.put("orderStatus", salesTable.getOrder_status());
                        object.put("deliveryStatus", salesTable.getDelivery_status());
                        // A non-empty original sale code takes priority as saleOrderCode.
                        // Otherwise the row's own sale_order_code is sent, which may itself be
                        // empty.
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

                // The Sale key is attached whenever the sales list had rows, even if every row was
                // skipped by the length check. In that case it holds an empty array.
                if (salesSize != 0) {
                    returnObject.put("Sale", cashierDeskArray);
                }

            }

            //插入detail
            {
                // Builds the SaleDetail array. A row with a positive sale table id whose goods
                // status passes BaseUtil.isTuiOrTurn is skipped before any of its fields are read.
                JSONArray cashierItemArray = new JSONArray();
                int cashierItemSize = newDetails.size();

                for (int i = 0; i < cashierItemSize; i++) {

                    SalesDetailTable salesDetailTable = newDetails.get(i);
                    if (salesDetailTable.getSale_TableId() > 0 && BaseUtil.isTuiOrTurn(salesDetailTable.getGoodsStatus())) {
                        continue;
                    }

                    // The detail row's sale code comes from getSale_id. This value is the one
                    // tested against the 12-character limit and later sent as saleCode.
                    String salecode = salesDetailTable.getSale_id();

                    //HSJ 版本下订单号超过12位的记录不上传
                    if (FlavorUtil.isHSJ() && salecode.length() > 12) {
                        salecode = salecode.substring(8, salecode.length());
                    } else {
                        int goodsId = salesDetailTable.getGoods_id();
                        // Quantity, total and received amounts are taken as absolute values, so a
                        // negative stored value is sent as positive. The direction of the movement
                        // is carried by isRefund instead.
                        double qty = Math.abs(salesDetailTable.getQuantity());
                        double totalAmt = Math.abs(salesDetailTable.getTotal_amount());
                        double curr3 = salesDetailTable.getCurr3();
                        double curr2 = salesDetailTable.getCurr2();
                        String str2 = salesDetailTable.getStr2();
                        double receivedAmt = Math.abs(salesDetailTable.getReceived_amount());
                        // Outside HSJ the cashier discount is made non-negative. On HSJ it keeps
                        // its stored sign so that the adjustment below adds curr3 to the signed
                        // value.
                        double cashierDiscount = (FlavorUtil.isHSJ()) ? salesDetailTable.getCashier_discount() : Math.abs(salesDetailTable.getCashier_discount());


                        //HSJ 版本：实收金额减去 curr3，折扣加上 curr3，总金额减去折扣
                        if (FlavorUtil.isHSJ()) {
                            receivedAmt = MathUtils.refinedCaculationSubt(salesDetailTable.getReceived_amount(), curr3);
                            cashierDiscount = MathUtils.refinedCaculationAdd(curr3, cashierDiscount);
                            totalAmt = MathUtils.refinedCaculationSubt(totalAmt, cashierDiscount);
                            // Quantity is rounded through the %.3f format before sending. For
                            // example, 1.23456 becomes the text 1.235, which string2Double turns
                            // back into 1.235.
                            qty = DoubleUtils.string2Double(String.format("%.3f", qty));
                        }

                        // This flips is_refund on the caller's entity in place. Any later use of
                        // the same SalesDetailTable sees the flipped value: a row whose status
                        // passes BaseUtil.isTui goes from 0 to 1 or from 1 to 0.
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
                        // promotionId is always the empty string on detail rows, whatever
                        // promotion the row belongs to.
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

                        // The discount is sent after passing through
                        // MathUtils.getFormatNumber2Dec. curr3 below goes out as the raw double.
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

                        // A row flagged as PLU sends its PLU code as barCode. Every other row
                        // sends its stored barcode.
                        if (salesDetailTable.getIsPlu() == 1) {
                            object.put("barCode", salesDetailTable.getPluCode());
                        } else {
                            object.put("barCode", salesDetailTable.getBarCode());
                        }

                        object.put("goodsName", salesDetailTable.getGoodsName());

                        // The batch lookup runs only when a stall is given, MyResManager reports
                        // Cpos, and the stall has a platform code. The query is keyed by stall id
                        // and goods id, and the last record in the returned list supplies batchId.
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

                        // When isZkm is exactly 1, dsccodetotal repeats the computed cashier
                        // discount as text and dsctype is the fixed value 11. Otherwise both stay
                        // null, so the check below leaves the two keys out.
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

                // SaleDetail is attached whenever the detail list was non-empty, even if every row
                // was filtered out, in which case it holds an empty array.
                if (cashierItemSize != 0) {
                    returnObject.put("SaleDetail", cashierItemArray);
                }

            }

            //插入payment
            {
                // Builds the SalePayment array. Each payment goes through status filtering, HSJ
                // code remapping, extraInfo parsing and the amount rules, in that order.
                JSONArray cashierPaymentArray = new JSONArray();
                int cashierPaymentSize = newPayments.size();
                for (int i = 0; i < cashierPaymentSize; i++) {
                    SalesAndPayment payment = newPayments.get(i);

                    //交易状态为9的支付记录不上传
                    if (payment.getTransStatus() == 9) {
                        continue;
                    }

                    // The long-amount flag is 1 on the stored row. It decides the AA code and the
                    // sign rules used later in this loop.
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
                    long payvipCode = payment.getPayVipId();
                    int issore = payment.getIs_score();
                    long vipCode = payment.getVipId();
                    LogUtil.D("导购员ID：" + payment.getGuideId());

                    //导购员id
                    int guideId = payment.getGuideId();

                    //记录支付时上传单据的类型
                    String storeType = payment.getStoreType();

                    String cardCode = payment.getCardCode();

                    // HSJ remapping runs in a fixed order: FACE becomes FF, then the group-buy
                    // platform code is applied from extraInfo, then the pay-info lookup runs, then
                    // the long-amount override. Changing that order changes which code is looked
                    // up and which is sent.
                    if (FlavorUtil.isHSJ()) {
                        //人脸支付的 FACE 上传为 FF
                        if ("FACE".equals(paymentCode)) {
                            paymentCode = "FF";
                        }
                        //根据 extraInfo 中的平台信息替换支付编码
                        if (PosPayment.isJHTG(paymentCode) && !BaseUtil.isNull(payment.getExtraInfo())) {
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

                    if (FlavorUtil.isHSJ()) {
                        //查询支付方式信息，用于上传的paymentId
                        CashierFunc cFunc = CashierFunc.newInstance();

                        // The pay info is looked up with the code as remapped so far. Two specific
                        // codes are then collapsed to 0X and looked up again under that code.
                        PayInfo payInfo = cFunc.selectPayInfo(paymentCode);

                        if ("WECHAT".equals(paymentCode) || "ALIPAY".equals(paymentCode)) {
                            paymentCode = "0X";
                            payInfo = cFunc.selectPayInfo(paymentCode);
                        }

                        // AA replaces the code only after the lookup. A long-amount payment
                        // therefore keeps the paymentId of its real method while reporting
                        // paymentCode AA.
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
                        // payTotal is the signed stored amount as text. The amount key written
                        // further down may instead be zeroed or have its sign adjusted.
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
                            // These HSJ-only fields are copied from the payment row without any
                            // conversion.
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
                            // cardCode falls back to an empty string and CustType to the string 0.
                            // Both keys are therefore always present on HSJ payment objects.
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

                                // A stored tenPayCode longer than 30 characters is replaced by an
                                // empty string. Codes taken from extraInfo further down are cut to
                                // their first 30 characters instead.
                                if (FlavorUtil.isHSJ() && tenPayCode.length() > 30) {
                                    object.put("tenPayCode", "");
                                } else {
                                    object.put("tenPayCode", payment.getTenPayCode());
                                }
                            }

                            // A stored oldAmount takes priority. Otherwise an HSJ group-buy
                            // payment sends 0 for a long amount, the extraInfo oldAmount when
                            // present, or the payment amount when that key is null or extraInfo
                            // fails to parse. This test uses the stored payment code, so it still
                            // matches after the code was rewritten to a platform code.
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

                        // isLongAmount is sent as the integer 1 or 0 here. consBillJson sends the
                        // same flag as a boolean.
                        if (isLongAmount) {
                            object.put("isLongAmount", 1);
                        } else {
                            object.put("isLongAmount", 0);
                        }
                        // salePaymentCode starts empty and is replaced below only for the payment
                        // kinds listed in that check.
                        object.put("salePaymentCode", "");

                        String failMsg = "";
                        //extraInfo 中的附加字段
                        if (!BaseUtil.isNull(payment.getExtraInfo())) {
                            try {
                                JSONObject extraJson = new JSONObject(payment.getExtraInfo());
                                object.put("saleType", extraJson.isNull("smartposChannel") ? "" : extraJson.getString("smartposChannel"));

                                object.put("memo", extraJson.isNull("smartposChannelCode") ? "" : extraJson.getString("smartposChannelCode"));
                                object.put("otherCode", extraJson.isNull("extra") ? "" : extraJson.getString("extra"));
                                object.put("otherCode1", extraJson.isNull("otherCode1") ? "" : extraJson.getString("otherCode1"));

                                // The check uses the remapped paymentCode, so on HSJ a code
                                // already collapsed to 0X is tested in that form.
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


                                // For member payments, tenPayCode comes from extraInfo's cardCode,
                                // cut to 30 characters on HSJ. This replaces the stored tenPayCode
                                // written earlier.
                                if (PosPayment.isHYZF(paymentCode)) {

                                    String otherCode1 = extraJson.isNull("cardCode") ? "" : extraJson.getString("cardCode");

                                    //长度超过30时截断
                                    if (FlavorUtil.isHSJ() && otherCode1.length() > 30) {
                                        LogUtil.E("tendpaycode的长度不能超过30，目前是: " + otherCode1);
                                        otherCode1 = otherCode1.substring(0, 30);
                                    }

                                    object.put("tenPayCode", otherCode1);
                                }


                                // For group-buy payments, checked against the stored code,
                                // tenPayCode comes from extraInfo's otherCode1 under the same
                                // 30-character cut.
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

                        // Guarantees that every payment object carries a tenPayCode key, empty
                        // when no step above set one.
                        if (!object.has("tenPayCode")) {
                            object.put("tenPayCode", "");
                        }

                        //非 HSJ 版本下交易状态为0时按失败上传
                        if (payment.getTransStatus() != 0 || FlavorUtil.isHSJ()) {

                            // For an HSJ group-buy long amount, the sign depends only on
                            // direction. A refund of 8 or -8 sends 8, while a sale sends -8.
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
                            if (isRefund == 1) {
                                LogUtil.I("退货失败，加传字段remark,amt = " + amount);
                                object.put("amount", "0");
                                object.put("remark", "交易失败，原金额" + amount + failMsg);
                            } else {
                                LogUtil.I("销售失败，加传字段remark,amt = " + amount);
                                object.put("amount", "0");
                                // isManualMark is read back from the object because only the
                                // extraInfo block sets it. When extraInfo was empty or malformed
                                // the key is absent and 0 is used.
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

                // SalePayment is attached whenever the payment list had rows, even if all of them
                // were status 9 or skipped by the length check.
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
        // Each input must be present and non-empty. Any gap returns null, the same value returned
        // for JSON errors and for HSJ sale codes that are too long.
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
            if (BaseUtil.isNull(longAmount))
                longAmount = "0";
            // localId is the sales row's id; each detail and payment row gets its own localId from
            // its own entity.
            jsonObject.put("localId", salesTable.getId());
            // On HSJ, a bill whose sale code exceeds 12 characters produces no JSON at all rather
            // than a trimmed bill.
            if (FlavorUtil.isHSJ()) {
                if (saleCode.length() > 12) {
                    saleCode = saleCode.substring(8, saleCode.length());
                    return null;
                }
            }
            LogUtil.I("salecode" + saleCode);
            jsonObject.put("saleCode", saleCode);
            jsonObject.put("saleMode", salesTable.getSale_mode());
            // An empty table id is sent as the integer 0. Otherwise the stored value is sent as it
            // is.
            jsonObject.put("tableId", BaseUtil.isNull(salesTable.getTable_id())
                    ? Integer.valueOf(0) : salesTable.getTable_id());

            // posCode为空时取本机的posCode
            String posCode = salesTable.getPos_code();
            // A missing posCode, or one equal to 0, falls back to this device's code held by
            // AppBaseData.
            if (BaseUtil.isNull(posCode) || "0".equals(posCode)) {
                posCode = AppBaseData.getInstance().getPosCode();
            }

            jsonObject.put("posCode", posCode);

            // Mark A with reason B gives memo "A,B"; when only one is present that one is used,
            // and when neither is present the memo is empty. Only null is tested, so an empty mark
            // with reason B still gives ",B".
            if (salesTable.getMark() != null && salesTable.getMdReason() != null) {
                jsonObject.put("memo", salesTable.getMark() + "," +salesTable.getMdReason());
            } else if (salesTable.getMark() != null) {
                jsonObject.put("memo", salesTable.getMark());
            } else if (salesTable.getMdReason() != null) {
                jsonObject.put("memo", salesTable.getMdReason());
            } else {
                jsonObject.put("memo", "");
            }

            // Tenant, branch and pos ids come from AppBaseData at the time of the call, not from
            // the sales row.
            jsonObject.put("tenantId", AppBaseData.getInstance().getTenantId());
            jsonObject.put("branchId", AppBaseData.getInstance().getBranchId());
            jsonObject.put("posId", AppBaseData.getInstance().getPosId());
            // businessDay passes the value from SntpTimeManager.getYearMTime(), followed by "
            // 00:00:00", to DateUtil.getTime.
            jsonObject.put("businessDay", DateUtil.getTime(SntpTimeManager.getInstance().getYearMTime() + " 00:00:00"));
            // saleTaxAmount and boxPrice are fixed at the string 0 at bill level. The detail rows
            // carry their own tax and box values.
            jsonObject.put("saleTaxAmount", "0");
            jsonObject.put("boxPrice", "0");

            String transTerminal = salesTable.getTransterminal();
            // transTerminal falls back to the string 1 when the row has none.
            jsonObject.put("transTerminal", BaseUtil.isNull(transTerminal) ? "1" : transTerminal);
            jsonObject.put("payType", "1");
            jsonObject.put("username", AppBaseData.getInstance().getEmpName());
            jsonObject.put("totalAmount", String.valueOf(salesTable.getTotal_amount()));
            jsonObject.put("discountAmount", String.valueOf(salesTable.getDiscount_amount()));
            jsonObject.put("giveAmount", String.valueOf(salesTable.getGive_amount()));
            jsonObject.put("truncAmount", String.valueOf(salesTable.getTrunc_amount()));
            // Flags that UploadDateToJson_2 sends as integers are sent here as booleans, for
            // example isFreeOfCharge and isRefund.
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
            // checkoutAt is the pay time converted by DateUtil.getTime, rather than the raw text
            // sent by UploadDateToJson_2.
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
            // Builds the detailList array under the same filtering rules as UploadDateToJson_2.
            JSONArray detailListJsonArray = new JSONArray();
            int size = salesDetailTableList.size();
            for (int index = 0; index < size; index++) {
                SalesDetailTable sdt = salesDetailTableList.get(index);

                //过滤退转货商品
                if (sdt.getSale_TableId() > 0 && BaseUtil.isTuiOrTurn(sdt.getGoodsStatus()))
                    continue;

                String saleCode2 = sdt.getSale_id();
                // On HSJ, a detail row whose sale code is longer than 12 characters is skipped.
                // The rest of the bill is still sent.
                if (FlavorUtil.isHSJ()) {
                    if (saleCode2.length() > 12) {
                        saleCode2 = saleCode2.substring(8, saleCode2.length());
                        continue;
                    }
                }
                int goods_id = sdt.getGoods_id();
                double quantity = Math.abs(sdt.getQuantity());
                double total_amount = Math.abs(sdt.getTotal_amount());
                double curr3 = sdt.getCurr3();
                double curr2 = sdt.getCurr2();
                String str2 = sdt.getStr2();
                double received_amount = Math.abs(sdt.getReceived_amount());
                double discount_amount =
                        FlavorUtil.isHSJ() ? sdt.getCashier_discount() : sdt.getCashier_discount();
                // Applies the same HSJ recomputation as the upload builder. Received amount minus
                // curr3, discount plus curr3, and total minus the new discount, with quantity
                // rounded to three decimals.
                if (FlavorUtil.isHSJ()) {
                    //使用商品自动折让
                    received_amount = MathUtils.refinedCaculationSubt(sdt.getReceived_amount(), curr3);
                    discount_amount = MathUtils.refinedCaculationAdd(curr3, discount_amount);
                    total_amount = MathUtils.refinedCaculationSubt(total_amount, discount_amount);
                    quantity = DoubleUtils.string2Double(String.format("%.3f", quantity));
                }
                //转单 是 否退货标志
                long sale_tableID = sdt.getSale_TableId();
                // Flips is_refund on the caller's detail entity in place, under the same rule as
                // in UploadDateToJson_2.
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
                // packageNo is part of the bill JSON here but is not sent by UploadDateToJson_2.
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
                detailJsonObject.put("discountAmount", MathUtils.getFormatNumber2Dec(discount_amount));
                detailJsonObject.put("curr3", curr3);  // 商品折让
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

                // Memo and remark are joined with no separator. For example, memo "A" and remark
                // "B" give "AB", and a missing part counts as empty.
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

                // Worked example: received 113 at rate 13 gives 13 / 100 = 0.13, then 1 + 0.13 =
                // 1.13, then 113 / 1.13 = 100. A rate of 0 gives back the received amount.
                detailJsonObject.put("saleTaxAmount",saleTaxAmount);//票号税额
                detailListJsonArray.put(detailJsonObject);

            }
            // detailList is attached whenever the input list had rows, even if every row was
            // skipped.
            if (size != 0) {
                jsonObject.put("detailList", detailListJsonArray);
            }
            // Builds payList. The rules differ from UploadDateToJson_2 in where some HSJ fields
            // are written and in the shape of the flags.
            JSONArray paymentListJsonArray = new JSONArray();
            int length = salesAndPaymentList.size();
            for (int index = 0; index < length; index++) {
                SalesAndPayment sap = salesAndPaymentList.get(index);
                // The status is captured before the status-9 check because it is needed again at
                // the end of the loop for the failure rule.
                int transStatus = sap.getTransStatus();

                //不插入撤销的记录
                if (sap.getTransStatus() == 9)
                    continue;
                // Payments with status 9 are skipped before this object is created.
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
                String pay_at = sap.getCreate_at();
                int is_refund = sap.getIs_refund();
                LogUtil.D("导购员ID：" + sap.getGuideId());
                String stroaType = sap.getStoreType();
                String cardCode = sap.getCardCode();


                // Two platform names share the code 0Z here, one maps to 0R and one to 0V. Any
                // other name leaves the code as it was.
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

                    // Same lookup order as in UploadDateToJson_2. The lookup runs first, two codes
                    // are collapsed to 0X and looked up again, and AA is applied last.
                    PayInfo payInfo = CashierFunc.newInstance().selectPayInfo(payment_code);
                    if ("WECHAT".equals(payment_code) || "ALIPAY".equals(payment_code)) {
                        payment_code = "0X";
                        payInfo = CashierFunc.newInstance().selectPayInfo(payment_code);
                    }


                    if (is_long) {
                        payment_code = "AA";
                    }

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


                // Every payment row carries the bill's sale code rather than the payment's own
                // stored sale code.
                paymentJsonObject.put("saleCode", saleCode);
                paymentJsonObject.put("paymentId", payment_id);
                paymentJsonObject.put("paymentCode", payment_code);
                paymentJsonObject.put("payTotal", "" + amount);
                // Only a cash payment carries the bill's change amount. Every other payment sends
                // 0.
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
                // isLongAmount is a boolean here, unlike the integer sent by UploadDateToJson_2.
                paymentJsonObject.put("isLongAmount", (sap.getIs_long_amount() == 1));
                paymentJsonObject.put("salePaymentCode", "");
                // On HSJ these fields go onto the bill-level object, not the payment object. With
                // several payments, the last payment processed decides their values; the same
                // applies to tenPayCode, relCode and posOrderNo below.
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
                        if (tenPayCode.length() > 30) {
                            jsonObject.put("tenPayCode", "");
                        } else {
                            jsonObject.put("tenPayCode", sap.getTenPayCode());
                        }
                    }




                    // The oldAmount rule matches UploadDateToJson_2. The difference is that the
                    // result lands on the bill-level object.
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

                // failMsg is reset for each payment, so one payment's failure text never reaches
                // another payment's remark.
                String failMsg = "";
                if (!BaseUtil.isNull(sap.getExtraInfo())) {

                    try {
                        JSONObject extraObj = new JSONObject(sap.getExtraInfo());
                        smartposChannel = extraObj.isNull("smartposChannel") ? "" : extraObj.getString("smartposChannel");
                        paymentJsonObject.put("saleType", smartposChannel);


                        // For group-buy codes, otherCode takes extraInfo's otherCode1, while
                        // otherCode1 and channelCode both take platCode. Other methods take extra,
                        // otherCode1 and smartposChannelCode. The test uses the remapped code, so
                        // on HSJ the branch depends on whether PosPayment.isJHTG accepts the
                        // rewritten code.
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




                        if (PosPayment.isWX(payment_code) ||
                                PosPayment.isZFB(payment_code) ||
                                PosPayment.isHZF(payment_code) ||
                                PosPayment.isFace(payment_code) ||
                                PosPayment.isMYQ(payment_code)) {
                            String salePaymentCode = payment_code;
                            paymentJsonObject.put("salePaymentCode", salePaymentCode);
                        }
                        // Missing, or any text other than true under Boolean.valueOf, gives 0.
                        // Only a true value gives 1.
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
                // The check reads the bill-level object. Once any payment has put tenPayCode
                // there, later payments get no tenPayCode key of their own; before that, each
                // payment gets an empty one.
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
                        int isManualMark = paymentJsonObject.has("isManualMark") ? paymentJsonObject.getInt("isManualMark") : 0;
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
            // payList is attached whenever the payment list had rows, even if all were skipped.
            if (length != 0) {
                jsonObject.put("payList", paymentListJsonArray);
            }
            // A second pass over the detail list builds promotionList from each row's stored
            // favor-detail JSON.
            size = salesDetailTableList.size();
            JSONArray promotionListJsonArray = new JSONArray();
            for (int index = 0; index < size; index++) {
                SalesDetailTable sdt = salesDetailTableList.get(index);
                // A package row with a parent package id is a child row and contributes no
                // promotions. Only top-level package rows and single items are processed.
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
                // Rows with a null or empty favor-detail JSON have no promotions to send and are
                // skipped.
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
                    // Only Cpos or self-service builds, as reported by MyResManager, send
                    // promotion rows. The test sits inside the loop, so other builds still walk
                    // every row and skip each one.
                    boolean isSelfOrCpos =
                            MyResManager.getInstance().isCpos() || MyResManager.getInstance().isSelf();
                    // 仅Cpos和自助机上传优惠明细
                    if (!isSelfOrCpos) {
                        continue;
                    }
                    // A parse failure, or any exception while reading entries, is logged with the
                    // raw text. Only the rest of this row's promotions are lost, and entries
                    // already added stay in the array.
                    List<FavorDetailEntity> detailEntityList = new Gson().
                            fromJson(favorDetailJson, new TypeToken<List<FavorDetailEntity>>() {
                            }.getType());
                    for (FavorDetailEntity favorDetailEntity : detailEntityList) {
                        JSONObject itemObj = new JSONObject();

                        String localId = "";
                        try {
                            // localId is the MD5 of the SNTP system time, the detail id and the
                            // entity's toString. If MD5 is not available, the id stays the empty
                            // string.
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
                        // getPackage_id returns a String elsewhere in this class, so the goods id
                        // is boxed to Integer to let the conditional yield an Object. A package
                        // row sends its package id as text, and a single item sends its goods id
                        // as a number.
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
            // promotionList is attached only when at least one entry was produced, unlike the
            // detail and payment lists.
            if (promotionListJsonArray.length() != 0) {
                jsonObject.put("promotionList", promotionListJsonArray);
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            LogUtil.w("json exception", e);
        }
        // Reached only after a JSONException, which is logged before null is returned.
        return null;
    }//end method consBillJson

    /**
     * 构造返回交易小票
     *
     * @param salesTable sales_table 主表
     * @param salesDtl   salesDetail 消费明细表
     * @param payList    payment 支付方式
     * @param traceInfo  流通码追溯信息
     * @return 交易小票JSON，失败时返回null
     */
	public static String consTradeBillJson(SalesTable salesTable,
			List<SalesDetailTable> salesDtl, List<SalesAndPayment> payList,
			TraceStallInfo traceInfo, CashierFunc func,
			String tradeGiftPromotionId, String tradeGiftId) {
		// Each input must be present and non-empty. The two extra arguments, tradeGiftPromotionId
		// and tradeGiftId, are optional and are sent only when non-empty.
		if (salesTable == null) {
			return null;
		}
		if (salesDtl == null || salesDtl.size() == 0) {
			return null;
		}
		if (payList == null || payList.size() == 0) {
			return null;
		}
		// The object is created outside the try so that the nested promotion block can keep
		// writing to it.
		JSONObject object = new JSONObject();
		try {
			String oldSaleCode = salesTable.getOldSale_code();
			String tradeSaleCode = salesTable.getSale_code();
			String longAmount = salesTable.getLongAmount();
			String storeType = salesTable.getStoreType();
			if (BaseUtil.isNull(longAmount)) {
				longAmount = "0";
			}
			object.put("localId", salesTable.getId());// 本地雪花id
			// HSJ版本下交易单号超过12位时不生成小票
			if (FlavorUtil.isHSJ() && tradeSaleCode.length() > 12) {
				// On HSJ, a trade code longer than 12 characters produces no JSON at all.
				return null;
			}
			LogUtil.I("salecode" + tradeSaleCode);
			object.put("saleCode", tradeSaleCode);// 客户交易单号
			object.put("saleMode", salesTable.getSale_mode());// 收银模式
			object.put("tableId",
					BaseUtil.isNull(salesTable.getTable_id()) ? 0 : salesTable
							.getTable_id());// 桌号
			String posCode = salesTable.getPos_code();
			object.put("posCode",
					BaseUtil.isNull(posCode) || "0".equals(posCode) ? AppBaseData
							.getInstance().getPosCode() : posCode);// 档口码
			// Only the mark is sent as memo here; the reason that consBillJson appends is not. A
			// null mark leaves the key out, since org.json removes a key when it is put with a
			// null value.
			object.put("memo", salesTable.getMark());// 备注
			object.put("tenantId", AppBaseData.getInstance().getTenantId());// 租户id
			object.put("branchId", AppBaseData.getInstance().getBranchId());// 门店id
			object.put("posId", AppBaseData.getInstance().getPosId());// 机号id
			object.put("businessDay", DateUtil.getTime(SntpTimeManager
					.getInstance().getYearMTime() + " 00:00:00"));// 营业日
			object.put("saleTaxAmount", "0");// 税额
			object.put("boxPrice", "0");// 打包费

			String transterminal = salesTable.getTransterminal();
			// 交易终端
			object.put("transTerminal", BaseUtil.isNull(transterminal) ? "1"
					: transterminal);
			object.put("payType", "1");// 支付类型
			object.put("username", AppBaseData.getInstance().getEmpName());// 柜台员工名称
			object.put("totalAmount", String.valueOf(salesTable
					.getTotal_amount()));// 交易总额
			object.put("discountAmount", String.valueOf(salesTable
					.getDiscount_amount()));// 优惠总额
			object.put("giveAmount",
					String.valueOf(salesTable.getGive_amount()));// 赠送金额
			object.put("truncAmount",
					String.valueOf(salesTable.getTrunc_amount()));// 抹零金额

			// Flags are booleans here, as in consBillJson.
			object.put("isFreeOfCharge", salesTable.getIs_free_of_charge() == 1);// 是否全单免单
			object.put("changeAmount", String.valueOf(salesTable.getChange_amount()));// 找零
            object.put("serviceFee", String.valueOf(salesTable.getService_fee()));// 服务费
            object.put("receivedAmount", String.valueOf(salesTable.getReceived_amount()));// 客户实付金额
            object.put("orderAmount", String.valueOf(salesTable.getOrder_amount()));// 订单金额
            object.put("orderAttendant", salesTable.getOrder_attendant());// 点单用户id
            object.put("serviceAttendant", 0);// 服务员用户id
            object.put("tableOpenAt", salesTable.getTable_open_at());// 开台时间

            object.put("openAttendant", salesTable.getOpen_attendant());// 开记录用户id

            object.put("cashier", salesTable.getCashier());// 收银员id

            object.put("checkoutAt", DateUtil.getTime(salesTable.getPay_at()));// 结账时间

            object.put("isRefund", salesTable.getIs_refund() == 1);// 是否退款

            object.put("lastSyncAt", salesTable.getLast_sync_at());// 上次同步时间
			object.put("posSalecol", salesTable.getPos_salecol());// 机台订单号，小数

			object.put("orderStatus", salesTable.getOrder_status());// 订单状态
			object.put("deliveryStatus", salesTable.getDelivery_status());// 配送状态
			if (!BaseUtil.isNull(oldSaleCode)) {
				object.put("saleOrderCode", oldSaleCode);// 原小票单号
			} else {
				object.put("saleOrderCode", salesTable.getSale_order_code());// 原小票单号
			}
			object.put("lastUpdateAt", salesTable.getLast_update_at());

			object.put("vipId", salesTable.getVipId());
			object.put("guideId", salesTable.getGuideId());
			object.put("longAmount", longAmount);
			if (!BaseUtil.isNull(storeType)) {
				object.put("storeType", storeType);
			}
			JSONArray detailList = new JSONArray();
			SalesDetailTable tmpDetail;
			int size = salesDtl.size();
			// Detail pass under the same skip rules as the other bill builders: table-sale return
			// or transfer rows are dropped, and HSJ rows with long codes are dropped.
			for (int i = 0; i < size; i++) {
				tmpDetail = salesDtl.get(i);
				if (tmpDetail.getSale_TableId() > 0
						&& BaseUtil.isTuiOrTurn(tmpDetail.getGoodsStatus())) {
					continue;
				}
				String saleCode = tmpDetail.getSale_id();
				// HSJ版本下跳过单号超过12位的明细
				if (FlavorUtil.isHSJ() && saleCode.length() > 12) {
					continue;
				}
				int goodsId = tmpDetail.getGoods_id();
				double num = Math.abs(tmpDetail.getQuantity());
				double totalAmount = Math.abs(tmpDetail.getTotal_amount());// 此处加绝对值，避免退货明细算出的数值负负得正
				double discountAmt = tmpDetail.getCurr3();
				double weight = tmpDetail.getCurr2();
				String WeightFlag = tmpDetail.getStr2();
				double receivedAmt = Math.abs(tmpDetail.getReceived_amount());
				// On every flavor, the cashier discount keeps its stored sign in this method,
				// whereas UploadDateToJson_2 makes it non-negative outside HSJ.
				double favorAmt = tmpDetail.getCashier_discount();
				// HSJ recomputation, as in the other builders. For example, received 10.00 with
				// curr3 0.50 and discount 1.20 gives received 9.50, discount 1.70 and a total
				// lowered by 1.70.
				if (FlavorUtil.isHSJ()) {
					receivedAmt = MathUtils.refinedCaculationSubt(tmpDetail.getReceived_amount(), discountAmt);
					favorAmt = MathUtils.refinedCaculationAdd(discountAmt, favorAmt);
					totalAmount = MathUtils.refinedCaculationSubt(totalAmount, favorAmt);
					num = DoubleUtils.string2Double(String.format("%.3f", num));
				}
				// Flips is_refund on the caller's entity for table-sale rows whose status passes
				// BaseUtil.isTui, in the same way as the other builders.
				if (tmpDetail.getSale_TableId() > 0) {
					if (BaseUtil.isTui(tmpDetail.getGoodsStatus())) {
						if (tmpDetail.getIs_refund() == 0) {
							tmpDetail.setIs_refund(1);
						} else if (tmpDetail.getIs_refund() == 1) {
							tmpDetail.setIs_refund(0);
						}
					}
				}

				JSONObject tmpDetailJson = new JSONObject();
				tmpDetailJson.put("localId", tmpDetail.getID());// 本地雪花id
				String storeType3 = tmpDetail.getStoreType();
				if (!BaseUtil.isNull(storeType3)) {
					tmpDetailJson.put("storeType", storeType3);// 商户类型
				}
				String promotionCode = tmpDetail.getPromotionCode();
				if (!BaseUtil.isNull(promotionCode)) {
					tmpDetailJson.put("promotionCode", promotionCode);// 促销编码
				}
				tmpDetailJson.put("saleCode", saleCode);// 客户交易单号
				tmpDetailJson.put("packageId", tmpDetail.getPackage_id());// 套餐id，如果如果是单品，值为0
				tmpDetailJson.put("goodsId", goodsId);// 商品id
				tmpDetailJson.put("packageNo", tmpDetail.getPackageNo());// 套餐内容id，如果是单品，值为0
				tmpDetailJson.put("quantity", String.valueOf(num));// 商品销售数量
				tmpDetailJson.put("salePrice", String.valueOf(tmpDetail.getSale_price()));// 商品销售单价
				tmpDetailJson.put("salePriceActual", String.valueOf(tmpDetail.getSale_price_actual()));// 商品实际销售价
				tmpDetailJson.put("totalAmount", String.valueOf(totalAmount));// 交易总额
				tmpDetailJson.put("isFreeOfCharge", tmpDetail.getIf_free_of_change() == 1);// 是否免单
				tmpDetailJson.put("receivedAmount", String.valueOf(receivedAmt));// 客户实际支付金额
				tmpDetailJson.put("isRefund", tmpDetail.getIs_refund() == 1);// 是否退款
				tmpDetailJson.put("isPrinted", tmpDetail.getIs_printed() == 1);// 是否已打印
				tmpDetailJson.put("isProduced", tmpDetail.getIs_produced());// 是否已制作
				tmpDetailJson.put("isServed", tmpDetail.getIs_served());// 是否已服务
				tmpDetailJson.put("lastSyncAt", tmpDetail.getLast_sync_at());// 上次同步时间
				tmpDetailJson.put("parentPackageId",
						tmpDetail.getParent_package_id());// 父套餐id
				tmpDetailJson.put("changedPrice",
						String.valueOf(tmpDetail.getChanged_price()));// 商品动态价格
				tmpDetailJson.put("lastUpdateAt", tmpDetail.getLast_update_at());// 本地最后更新时间
				tmpDetailJson.put("payAt", DateUtil.getTime(tmpDetail.getPay_at()));// 结账时间
				tmpDetailJson.put("discountAmount",
						MathUtils.getFormatNumber2Dec(favorAmt));// 优惠金额
				tmpDetailJson.put("curr3", discountAmt);// 金额补齐的优惠金额
				if ("1".equals(WeightFlag)) {    //称重状态下必须上传
					tmpDetailJson.put("curr2", weight);// 提交重量
					tmpDetailJson.put("str2", WeightFlag);//WeightFlag
				}
				tmpDetailJson.put("specAmount",
						String.valueOf(tmpDetail.getSpec_price()));// 特惠多少
				tmpDetailJson.put("boxPrice",
						String.valueOf(tmpDetail.getBoxPrice()));// 包装费金额
				tmpDetailJson.put("vipId", tmpDetail.getVipid());
				tmpDetailJson.put("guideId", tmpDetail.getGuideId());
				tmpDetailJson.put("OrderNo", tmpDetail.getOrderNo());
				tmpDetailJson.put("AutoDscTotal", tmpDetail.getAutoDscTotal());
				tmpDetailJson.put("cashier", tmpDetail.getCashier());
				if (tmpDetail.getIsPlu() == 1) {// 加条码
					tmpDetailJson.put("barCode", tmpDetail.getPluCode());
				} else {
					tmpDetailJson.put("barCode", tmpDetail.getBarCode());
				}
				tmpDetailJson.put("goodsName", tmpDetail.getGoodsName());
				// The batch lookup uses the func argument rather than a new instance. A found
				// record adds both batchId and batchGoodsCode.
				TraceGoodsInDetail traceGoodsInDetail = func
						.findBatchGoodsInfo(goodsId);

				if (traceGoodsInDetail != null) {
					tmpDetailJson.put("batchId",
							traceGoodsInDetail.getBatchcode());
					tmpDetailJson.put("batchGoodsCode",
							traceGoodsInDetail.getTracecode());
				}

				String memo = BaseUtil.isNull(tmpDetail.getMemo()) ? ""
						: tmpDetail.getMemo();
				String remark = BaseUtil.isNull(tmpDetail.getRemark()) ? ""
						: tmpDetail.getRemark();
				tmpDetailJson.put("memo", memo + remark);

				final double saleTaxRate = tmpDetail.getSaleTaxRate();// 增值税率

				tmpDetailJson.put("saleTaxRate", saleTaxRate);// 增值率
				// Same division as in consBillJson: received 113 at rate 13 sends 100, and a rate
				// of 0 sends the received amount unchanged.
				tmpDetailJson.put("saleTaxAmount", MathUtils.refinedCaculationDivi(
						receivedAmt,
						MathUtils.refinedCaculationAdd(
								1.0,
								MathUtils.refinedCaculationDivi(saleTaxRate, 100.00, 5, 4)),
						2, 4));

				detailList.put(tmpDetailJson);
			}
			if (size != 0) {
				object.put("detailList", detailList);
			}
			// These are declared once and reassigned on every pass. Each is set before use, so
			// nothing carries over between payments except the bill-level fields written to
			// object.
			JSONArray payMentList = new JSONArray();
			PayInfo payinfo;
			int payInfoId;
			String payCode;
			double amount;
			int isDeleted;
			long lastUpdateAt, cashier, id;
			SalesAndPayment payInfoT;
			int isRefund;
			int isLongAmount;
			int i1 = 0;
			int size1 = payList.size();
			for (; i1 < size1; i1++) {
				payInfoT = payList.get(i1);

				// 跳过状态为9的支付记录
				if (payInfoT.getTransStatus() == 9) {
					// Payments with status 9 are skipped before any lookup is made.
					continue;
				}

				//是长款
				if (payInfoT.getIs_long_amount() == 1) {
					isLongAmount = 1;
				} else {
					isLongAmount = 0;
				}

				id = payInfoT.getId();
				payInfoId = payInfoT.getPos_payment_id();
				//支付编码
				payCode = payInfoT.getPayment_code();
				amount = payInfoT.getAmount();
				isDeleted = payInfoT.getIs_deleted();
				lastUpdateAt = payInfoT.getLast_update_at();
				cashier = payInfoT.getCashier();
				isRefund = payInfoT.getIs_refund();
				LogUtil.D("导购员ID：" + payInfoT.getGuideId());
				String storeType2 = payInfoT.getStoreType();
				// HSJ remapping: FACE becomes FF, group-buy codes are replaced by platform, then
				// the lookup runs, then two codes collapse to 0X and AA is applied last. paymentId
				// thus comes from the method before the AA override.
				if (FlavorUtil.isHSJ()) {
					//人脸返首字母
					if ("FACE".equals(payCode)) {
						payCode = "FF";
					}
					// 捷汇团购按平台映射支付编码
					if (PosPayment.isJHTG(payCode) && !BaseUtil.isNull(payInfoT.getExtraInfo())) {

						try {
							JSONObject json = new JSONObject(payInfoT.getExtraInfo());
							String platCode;
							if (json.isNull("platCode")) {
								platCode = "";
							}else {
								platCode = json.getString("platCode");
							}
							if (!BaseUtil.isNull(platCode)) {
								switch (platCode) {
									case "meiTuan":
										payCode = "0Z";
										break;
									case "daoZong":
										payCode = "0Z";
										break;
									case "douYin":
										payCode = "0R";
										break;
									case "kuaiShou":
										payCode = "0V";
										break;
								}
							}
						} catch (JSONException e) {
							LogUtil.w("extra info is null", e);
						}
					}
					payinfo = CashierFunc.newInstance().selectPayInfo(payCode);// 根据支付名称获取支付信息
					if ("WECHAT".equals(payCode) || "ALIPAY".equals(payCode)) {
						payCode = "0X";
						payinfo = CashierFunc.newInstance().selectPayInfo(payCode);
					}
					if (isLongAmount == 1) {
						payCode = "AA";
					}
					payInfoId = payinfo.getId();
				}

				JSONObject tmpDetailJson = new JSONObject();
				tmpDetailJson.put("localId", id);// 本地雪花id
				// HSJ版本下交易单号超过12位时截掉前八位并跳过该支付记录
				if (FlavorUtil.isHSJ() && tradeSaleCode.length() > 12) {
					tradeSaleCode = tradeSaleCode.substring(8, tradeSaleCode.length());
					continue;
				}
				// storeType is written only when present, so payments without one carry no
				// storeType key.
				if (!BaseUtil.isNull(storeType2))
					tmpDetailJson.put("storeType", storeType2);// 商户类型
				tmpDetailJson.put("saleCode", tradeSaleCode);// 交易单号
				tmpDetailJson.put("paymentId",
						payInfoId);// 支付方式Id
				tmpDetailJson.put("paymentCode", payCode);// 支付方式编码
				tmpDetailJson.put("payTotal", "" + amount);// 支付金额

				// 如果为现金支付，则取出找零值 如果不是现金支付，找零值为0
				if (PosPayment.isCash(payCode)) {
					tmpDetailJson.put("changeAmount", salesTable.getChange_amount());
				} else {
					tmpDetailJson.put("changeAmount", 0);
				}

				tmpDetailJson.put("isDeleted", isDeleted);// 是否删除
				tmpDetailJson.put("lastUpdateAt", lastUpdateAt);// 本地最后更新时间
				tmpDetailJson.put("cashier", cashier);// 收银员id
				tmpDetailJson.put("paymentAt", DateUtil.getTime(payInfoT.getCreate_at()));// 支付时间
				tmpDetailJson.put("isRefund", isRefund == 1);// 是否退款

				tmpDetailJson.put("payVipId", payInfoT.getPayVipId());// 积分编号
				tmpDetailJson.put("vipId", payInfoT.getVipId());
				tmpDetailJson.put("is_score", payInfoT.getIs_score());// 积分管理
				tmpDetailJson.put("guideId", payInfoT.getGuideId());// 导购员ID
				tmpDetailJson.put("memo", "");// 备注，已丢失不必上传
				tmpDetailJson.put("isLongAmount", isLongAmount == 1);// isLongAmount
				tmpDetailJson.put("salePaymentCode", "");
				//添加支付描述
				if (FlavorUtil.isHSJ()) {
					object.put("ino", payInfoT.getIno());// 去尾金额
					object.put("DscTotal", payInfoT.getDscTotal());// 折扣金额
					object.put("changeAmount", payInfoT.getChangeAmount());// 找零
					object.put("Total", payInfoT.getTotal());// 总金额
					object.put("TotalPay", payInfoT.getTotalPay());// 实付
					if ("1".equals(payInfoT.getIno()))
						object.put("noSaleTotal", payInfoT.getNoSaleTotal());// 非正价折扣
					object.put("noSale", payInfoT.getNoSale());// 非正价商品金额
					if (!BaseUtil.isNull(payInfoT.getCardCode())) {
						object.put("cardCode", payInfoT.getCardCode());// 军官证/会员号
					} else {
						object.put("cardCode", "");
					}
					if (!BaseUtil.isNull(payInfoT.getCustType())) {
						object.put("CustType", payInfoT.getCustType());// 军队标志/会员标志
					} else {
						object.put("CustType", "0");
					}

					String tenPayCode = payInfoT.getTenPayCode();// 支付授权码
					if (!BaseUtil.isNull(tenPayCode)) {
						if (tenPayCode.length() > 30) {
							object.put("tenPayCode", "");
						} else {
							object.put("tenPayCode", payInfoT.getTenPayCode());// 支付授权码
						}
					}

					if (!BaseUtil.isNull(payInfoT.getOldAmount())) {
						object.put("oldAmount", payInfoT.getOldAmount());// 原支付金额
					} else if(FlavorUtil.isHSJ()) {
						if (PosPayment.isJHTG(payInfoT.getPayment_code())) {
							if (isLongAmount == 1) {// 长短款未核销时上传原金额为0
								object.put("oldAmount", "0");
							} else {
								try {
									JSONObject json = new JSONObject(payInfoT.getExtraInfo());
									object.put("oldAmount", json.isNull("oldAmount") ? String.valueOf(amount) : json.getString("oldAmount"));
								} catch (JSONException e) {
									object.put("oldAmount", String.valueOf(amount));
									LogUtil.w("extra info is null", e);
								}
							}
						}
					}

				}

				// 支付失败原因
				String failMsg = "";
				// Malformed extraInfo is logged. That payment then keeps its defaults:
				// salePaymentCode empty, no isManualMark, no saleType.
				if (!BaseUtil.isNull(payInfoT.getExtraInfo())) {
					try {
						JSONObject json = new JSONObject(payInfoT.getExtraInfo());
						tmpDetailJson.put("saleType", json.isNull("smartposChannel")?"":json.getString("smartposChannel"));
						// Uses the remapped payCode, so on HSJ the group-buy branch depends on
						// whether PosPayment.isJHTG accepts the rewritten code.
						if (PosPayment.isJHTG(payCode)) {
							tmpDetailJson.put("otherCode", json.isNull("otherCode1") ? "" : json.getString("otherCode1"));// 账号
							tmpDetailJson.put("otherCode1", json.isNull("platCode") ? "" : json.getString("platCode"));
							tmpDetailJson.put("channelCode", json.isNull("platCode") ? "" : json.getString("platCode"));
						} else {
							tmpDetailJson.put("otherCode", json.isNull("extra")?"":json.getString("extra"));// 账号
							tmpDetailJson.put("otherCode1", json.isNull("otherCode1")?"":json.getString("otherCode1"));
							tmpDetailJson.put("channelCode", json.isNull("smartposChannelCode")?"":json.getString("smartposChannelCode"));
						}
						if (PosPayment.isWX(payCode) || PosPayment.isZFB(payCode) || PosPayment.isHZF(payCode) || PosPayment.isFace(payCode) || PosPayment.isMYQ(payCode)) {// 这些支付方式上传salePaymentCode
							tmpDetailJson.put("salePaymentCode", payCode);
						}
						// 是否为手工标记上传,用来区分银商失败或手工标记
						if (json.isNull("isManualMark")) {
							tmpDetailJson.put("isManualMark", 0);
						} else {
							if (Boolean.valueOf(json.getString("isManualMark"))) {
								tmpDetailJson.put("isManualMark", 1);
							} else {
								tmpDetailJson.put("isManualMark", 0);
							}
						}
						//会员支付时特殊处理
						if (PosPayment.isHYZF(payCode)) {
							String cardCodeJson = json.isNull("cardCode") ? "" : json.getString("cardCode");
							if (FlavorUtil.isHSJ() && cardCodeJson.length() > 30) {
								LogUtil.E("tendpaycode的长度不能超过30，目前是: " + cardCodeJson);
								cardCodeJson = cardCodeJson.substring(0, 30);
							}
							object.put("tenPayCode", cardCodeJson);
						}
						//捷汇团购特殊处理
						if (PosPayment.isJHTG(payInfoT.getPayment_code())) {
							String otherCode1 = "";
							if (json.isNull("voucher")) {
								if (!json.isNull("otherCode1")) {
									otherCode1 = json.getString("otherCode1");
								}
							} else {
								String voucher = json.getString("voucher");
								JSONObject voucherjson = new JSONObject(voucher);
								if (!voucherjson.isNull("originCode")) {
									otherCode1 = voucherjson.getString("originCode");
									LogUtil.I("tendpaycodeFinally: " + otherCode1);
								} else if (!json.isNull("otherCode1")) {// originCode为空,使用otherCode1
									otherCode1 = json.getString("otherCode1");
								}
							}
							if (FlavorUtil.isHSJ() && otherCode1.length() > 30) {
								LogUtil.E("tendpaycode的长度不能超过30，目前是: " + otherCode1);
								otherCode1 = otherCode1.substring(0, 30);
							}
							object.put("tenPayCode", otherCode1);
						}
						object.put("relCode", json.isNull("relCode") ? "" : json.getString("relCode"));// 二维码
						object.put("posOrderNo", json.isNull("posOrderNo") ? "" : json.getString("posOrderNo"));// bankcode
						if (json.has("failMsg")) {
							failMsg = json.getString("failMsg");
						}
					} catch (JSONException e) {
						LogUtil.w("extra info is null", e);
					}
				}

				// Reads the bill-level object. A payment gets an empty tenPayCode only while no
				// earlier step has written one at bill level.
				if (!object.has("tenPayCode")) {
					tmpDetailJson.put("tenPayCode", "");
				}
				//如果交易不成功，或者没有接上银商,把交易金额传0，并把交易金额放到remark字段
				if (payInfoT.getTransStatus() == 0 && !FlavorUtil.isHSJ()) {
					if (isRefund == 1) {
						LogUtil.I("退货失败，加传字段remark,amt = " + amount);
						tmpDetailJson.put("amount", "0");
						tmpDetailJson.put("remark", "交易失败，原金额" + amount + failMsg);
					} else {
						LogUtil.I("销售失败，加传字段remark,amt = " + amount);
						tmpDetailJson.put("amount", "0");
						//手工标记
						boolean isManualMark = tmpDetailJson.has("isManualMark") ? (tmpDetailJson.getInt("isManualMark") == 1) : false;
						if (isManualMark) {
							tmpDetailJson.put("remark", "交易失败，原金额" + amount + ";手工标记成功 " + failMsg);
						} else {
							tmpDetailJson.put("remark", "交易失败，原金额" + amount + failMsg);
						}
					}
				} else {
					// An HSJ group-buy long amount sends the absolute amount on refund and the
					// negated amount on sale. Everything else sends the stored amount.
					if (FlavorUtil.isHSJ()) {
						if (PosPayment.isJHTG(payInfoT.getPayment_code()) && isLongAmount == 1) {
							if (isRefund == 1) {//退款
								tmpDetailJson.put("amount", "" + Math.abs(amount));
							} else {//销售
								tmpDetailJson.put("amount", String.valueOf(Math.abs(amount) * -1.0));
							}
						} else {
							tmpDetailJson.put("amount", "" + amount);// 实收金额
						}
					} else {
						tmpDetailJson.put("amount", "" + amount);// 实收金额
					}

				}
				payMentList.put(tmpDetailJson);
			}
			// payList is attached whenever the input had payments, even if all were skipped.
			if (size1 != 0) {
				object.put("payList", payMentList);
			}

			// Promotion pass with the same skip rules as consBillJson. Unlike there, the
			// build-type check is absent, so every flavor sends promotion rows.
			JSONArray promDetailList = new JSONArray();// 优惠促销
			int size2 = salesDtl.size();
			int i2 = 0;
			// e holds a JSONException thrown in the promotion pass, so that after the try it can
			// be logged and turned into null, the same outcome the outer catch gives.
			JSONException e = null;
			try {
				for (; i2 < size2; i2++) {
					tmpDetail = salesDtl.get(i2);
					// Child package rows and table-sale return or transfer rows contribute no
					// promotions.
					if ((tmpDetail.getIs_package() == 1 && tmpDetail
							.getParent_package_id() != null)
							|| (tmpDetail.getSale_TableId() > 0 && BaseUtil
							.isTuiOrTurn(tmpDetail.getGoodsStatus()))) {
						continue;
					}
					String saleCode = tmpDetail.getSale_id();
					// HSJ版本下跳过单号超过12位的明细
					if (FlavorUtil.isHSJ() && saleCode.length() > 12) {
						continue;
					}
					String favorDetailJson = tmpDetail.getFavorDetailJson();

					if (favorDetailJson == null || favorDetailJson.isEmpty()) {
						continue;
					}
					// Flips is_refund on the same entity again for qualifying rows before it is
					// copied into the promotion entries.
					if (tmpDetail.getSale_TableId() > 0) {
						if (BaseUtil.isTui(tmpDetail.getGoodsStatus())) {
							if (tmpDetail.getIs_refund() == 0) {
								tmpDetail.setIs_refund(1);
							} else if (tmpDetail.getIs_refund() == 1) {
								tmpDetail.setIs_refund(0);
							}
						}
					}

					// A parse or read failure is logged with the raw JSON, and that row's
					// remaining entries are dropped.
					try {
						List<FavorDetailEntity> arrayList = new Gson().fromJson(
								favorDetailJson,
								new TypeToken<List<FavorDetailEntity>>() {
								}.getType());
						for (FavorDetailEntity favorDetailEntity : arrayList) {
							JSONObject tmpJson = new JSONObject();
							String localId = "";
							// When MD5 is unavailable, localId is left empty. Otherwise it is the
							// hash of system time, detail id and the entity's text.
							try {
								localId = MD5Utils.stringMD5("" + SntpTimeManager
										.getInstance().getSystemTime()
										+ tmpDetail.getID()
										+ favorDetailEntity.toString());
							} catch (NoSuchAlgorithmException e1) {
								LogUtil.w("FavorDetailEntity md5 fail", e1);
							}
							tmpJson.put("localId", localId);// 本地生成的id
							tmpJson.put("guideId", tmpDetail.getGuideId());// 导购员ID
							tmpJson.put("isRefund", tmpDetail.getIs_refund());// 是否退款
							tmpJson.put("memo", favorDetailEntity.getMemo());// 备注
							tmpJson.put("detailLocalId", tmpDetail.getID());// 消费明细id
							tmpJson.put("packageId", tmpDetail.getPackage_id());// 套餐id，如果如果是单品，值为0
							// A package row sends its package id as goodsId, and a single item
							// sends its goods id boxed to Integer.
							tmpJson.put("goodsId", tmpDetail.getIs_package() == 1 ? tmpDetail
									.getPackage_id() : Integer.valueOf(tmpDetail
									.getGoods_id()));
							tmpJson.put("quantity", String.valueOf(favorDetailEntity
									.getfQuantityEachItem()));// 商品优惠数量
							tmpJson.put("promotionId", favorDetailEntity
									.getPromIdEachItem());// 营销方案id
							tmpJson.put("type", favorDetailEntity.getFavorType());// 优惠方式
							tmpJson.put("discountAmount", favorDetailEntity
									.getFavorAmtEachItem());// 优惠金额
							promDetailList.put(tmpJson);
						}
					} catch (Exception e1) {
						LogUtil.E("favorDetailJson->" + favorDetailJson);
					}
				}
				if (promDetailList.length() != 0) {
					object.put("promotionList", promDetailList);
				}
				// clientCode is the fixed string POS. The gift ids are added only when non-empty.
				object.put("clientCode", "POS");
				if (!BaseUtil.isNull(tradeGiftId)) {
					object.put("tradeGiftId", tradeGiftId);
				}
				if (!BaseUtil.isNull(tradeGiftPromotionId)) {
					object.put("tradeGiftPromotionId", tradeGiftPromotionId);
				}

			} catch (JSONException e2) {
				e = e2;
			}
			if (e != null) {
				LogUtil.w("json exception", e);
				return null;
			}
			return object.toString();
		} catch (JSONException e1) {
			LogUtil.w("json exception", e1);
			return null;
		}
	}

    /**
     * 销售小票数据转化为上传用json，退货时数量和金额取负数
     * @param flowNo 小票编号
     */
    public static String uploadHaiDingData(String flowNo, SalesTable mSalesTable, List<SalesDetailTable> mSalesDetailTables, List<SalesAndPayment> mSalesAndPayments) throws JSONException {
        // JSONException is not caught but passed to the caller, and null arguments fail when first
        // read. The three locals are aliases of the arguments, not copies.
        List<SalesDetailTable> mSalesDetailTableslist = mSalesDetailTables;
        List<SalesAndPayment> mSalesAndPayments1list = mSalesAndPayments;
        SalesTable mSalesTable1 = mSalesTable;
        // The bill-level refund flag decides the sign of every line and payment. Per-line refund
        // flags are not consulted.
        boolean refund = mSalesTable1.getIs_refund() == 1;
        double qty = 0;//数量
        JSONArray products = new JSONArray();
        // Each product code comes from RelationBlControl.select for the goods id, and a new
        // controller is created on every call.
        RelationBlControl mRelationBlControl = new RelationBlControl(ApplicationUtil.getApp());
        for (int i = 0; i < mSalesDetailTableslist.size(); i++) {
            SalesDetailTable salesDetailTable = mSalesDetailTableslist.get(i);
            int goodID = salesDetailTable.getGoods_id();//商品id
            JSONObject product = new JSONObject();
            // Line numbers start at 1 and are sent as strings, in list order.
            product.put("line", String.valueOf(i + 1));
            product.put("product", mRelationBlControl.select(goodID));
            // qty sums each line's getAmount in its stored sign. For example, lines of 2 and 1.5
            // give 3.5, and a refund sends -3.5 at the bill level.
            qty = MathUtils.refinedCaculationAdd(qty, salesDetailTable.getAmount());
            // Refund lines negate the stored values: a refund line stored as 2 is sent as -2.0. A
            // value already stored negative would come out positive.
            if (refund) {
                product.put("qty", String.valueOf(-salesDetailTable.getAmount())); //负数
                product.put("total", String.valueOf(-salesDetailTable.getReceived_amount())); //负数
            } else {
                product.put("qty", String.valueOf(salesDetailTable.getAmount())); //正数
                product.put("total", String.valueOf(salesDetailTable.getReceived_amount())); //正数
            }
            product.put("price", String.valueOf(salesDetailTable.getSale_price_actual()));
            // The discount is sent as stored, with no sign change on refunds.
            product.put("discount", salesDetailTable.getCashier_discount());
            product.put("score", 0);
            products.put(product);
        }

        JSONArray payments = new JSONArray();
        for (int i = 0; i < mSalesAndPayments1list.size(); i++) {
            SalesAndPayment salesAndPayment = mSalesAndPayments1list.get(i);
            JSONObject payment = new JSONObject();
            payment.put("line", "" + (i + 1));
            // Each payment is identified by its uuid, and line numbers again start at 1.
            payment.put("payment", salesAndPayment.getUuId());
            if (refund) {
                payment.put("total", String.valueOf(-salesAndPayment.getAmount()));
            } else {
                payment.put("total", String.valueOf(salesAndPayment.getAmount()));
            }
            // charge and discharge are fixed at 0, like the score fields.
            payment.put("charge", 0);
            payment.put("discharge", 0);
            payments.put(payment);
        }
        // The pos number comes from the device's pos record via getBaoliPosId, using a new
        // CashierFunc built on the application context.
        CashierFunc mCashierFunc = new CashierFunc(ApplicationUtil.getApp());
        String posNo = mCashierFunc.getPos().getBaoliPosId();
        // Every hyphen in the pay time becomes a dot, so the date part keeps its digits with dots
        // as separators. The key is spelled ocrTime.
        String orcTime = mSalesTable1.getPay_at().replaceAll("-", ".");
        JSONObject mBaoliDataJson = new JSONObject();
        mBaoliDataJson.put("posNo", posNo);
        mBaoliDataJson.put("flowNo", flowNo);
        mBaoliDataJson.put("ocrTime", orcTime);
        mBaoliDataJson.put("score", 0);
        // Bill-level quantity and received amount are negated for refunds, matching the per-line
        // signs.
        if (refund) {
            mBaoliDataJson.put("qty", -qty);
            mBaoliDataJson.put("realAmt", String.valueOf(-mSalesTable1.getReceived_amount()));
        } else {
            mBaoliDataJson.put("qty", qty);
            mBaoliDataJson.put("realAmt", String.valueOf(mSalesTable1.getReceived_amount()));
        }

        mBaoliDataJson.put("payments", payments);
        mBaoliDataJson.put("products", products);
        return mBaoliDataJson.toString();
    }

    public static String changeCheckDateToJsonOne(String tableName, String time) {
        // Wraps one table-name and time pair as a single key-value entry. A JSON error prints the
        // stack and returns null.
        LogUtil.D("table_name:" + tableName + ",time:" + time);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(tableName, time);
        } catch (JSONException e1) {
            e1.printStackTrace();
            return null;
        }

        return jsonObject.toString();
    }

    // 结账小单转化为json
    public static String jiezhangBillDateToJson(MenuStateData menuStateData) {
        // The result starts as the empty string, so a JSON error returns "" rather than the null
        // that the other printer serializers return.
        String json = "";
        try {
            JSONObject jsonObject = new JSONObject();
            // The keys written here are the ones JsonTojiezhangBillDate reads back. Renaming one
            // on this side makes that reader fall back to its default for the field.
            jsonObject.put("printer_number", menuStateData.getPrinter_number());
            jsonObject.put("ziti_zhangdantou", menuStateData.getZiti_zhangdantou());
            jsonObject.put("ziti_good_detial", menuStateData
                    .getZiti_good_detial());
            jsonObject.put("ziti_good_spec", menuStateData.getZiti_good_spec());
            jsonObject.put("is_menu_title", menuStateData.getIs_menu_title());
            jsonObject.put("is__bill", menuStateData.getIs__bill());
            jsonObject.put("end_one", menuStateData.getEnd_one());
            jsonObject.put("end_two", menuStateData.getEnd_two());
            jsonObject.put("end_three", menuStateData.getEnd_three());
            jsonObject.put("end_height", menuStateData.getEnd_height());
            jsonObject.put("left_height", menuStateData.getLeft_height());
            jsonObject.put("is_printer_kouwei", menuStateData
                    .getIs_printer_kouwei());
            jsonObject.put("is_printer_remark", menuStateData
                    .getIs_printer_remark());
            jsonObject.put("is_printer_rank", menuStateData
                    .getIs_printer_rank());
            jsonObject.put("is_printer_sales", menuStateData
                    .getIs_printer_sales());
            jsonObject.put("is_printer_member", menuStateData
                    .getIs_printer_member());
            jsonObject.put("is_printer_member_card_no",
                    menuStateData.getIs_printer_member_card_no());
            jsonObject.put("is_printer_member_name", menuStateData
                    .getIs_printer_member_name());
            jsonObject.put("is_printer_member_phone_no",
                    menuStateData.getIs_printer_member_phone_no());
            jsonObject.put("is_printer_member_balance",
                    menuStateData.getIs_printer_member_balance());
            jsonObject.put("is_printer_member_sensitive_information",
                    menuStateData.getIs_printer_member_sensitive_information());
            jsonObject.put("is_printer_newline", menuStateData.getIs_printer_newline());
            jsonObject.put("num2weight", menuStateData.getNum2weight());
            jsonObject.put("is_printer_integral", menuStateData.getIs_printer_integral());
            // The chosen printer's code, type and name are stored under printer_code, printer_type
            // and printer_name, matching the reader's keys.
            jsonObject.put("printer_code", menuStateData.getChoosePrinterCode());
            jsonObject.put("printer_type", menuStateData.getChoosePrinterType());
            jsonObject.put("printer_name", menuStateData.getChoosePrinterName());
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    //键盘json字符串转化为Map
    public static Map<String, String> jsonToKeyEventCashMap(String s) {
        // The map goes from a shortcut name, or a pay code, to the key string built by
        // KeyEventHelper. A JSON error returns the entries built so far.
        Map<String, String> map = new HashMap<String, String>();
        try {
            JSONArray jsonArray = new JSONArray(s);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jo = jsonArray.getJSONObject(i);
                // key_name, pay_code and key_value are required. A missing one throws, and the
                // loop stops with the entries built before it.
                String key_name = jo.getString("key_name");
                String pay_code = jo.getString("pay_code");//支付方式
                String key_value = jo.getString("key_value");//组合键
                int keyCodeCheck = 0;
                // 字段不存在时使用0
                if (jo.has("keyCodeCheck")) {
                    keyCodeCheck = jo.getInt("keyCodeCheck");
                }

                int metaStateCheck = 0;
                if (jo.has("metaStateCheck")) {
                    metaStateCheck = jo.getInt("metaStateCheck");
                }

                // When no key code is stored, it is derived from the key_value text through
                // KeyEventHelper. A stored non-zero code takes priority.
                if (keyCodeCheck == 0 && !BaseUtil.isNull(key_value)) {
                    keyCodeCheck = KeyEventHelper.getInstance().getKeyCodeByKeyValue(key_value);
                }


                // The map value combines the meta state and key code as produced by
                // getResultKeyMapStr.
                String key = KeyEventHelper.getInstance().getResultKeyMapStr(metaStateCheck, keyCodeCheck);
                //自定义支付方式按支付编码存放
                if ("自定义支付方式1".equals(key_name) || "自定义支付方式2".equals(key_name)
                        || "自定义支付方式3".equals(key_name) || "自定义支付方式4".equals(key_name)
                        || "自定义支付方式5".equals(key_name)) {
                    if (!"0".equals(pay_code)) {
                        map.put(pay_code, key);
                    }
                } else {
                    // Any other entry is stored under its name. A later entry with the same name
                    // overwrites an earlier one.
                    map.put(key_name, key);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    // 窄条转化为json
    public static String QucaiBillDateToJson(MenuRowData menuRowData) {
        // The keys must match JsonToQucaiBillDate. A JSON error prints the stack and returns null.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("printer_number", menuRowData.getPrinter_number());
            jsonObject.put("ziti_zhangdantou", menuRowData
                    .getZiti_zhangdantou());
            jsonObject.put("ziti_good_detial", menuRowData
                    .getZiti_good_detial());
            jsonObject
                    .put("ziti_good_spec", menuRowData.getZiti_good_spec());
            jsonObject.put("is_menu_title", menuRowData.getIs_menu_title());
            jsonObject.put("is__bill", menuRowData.getIs__bill());
            jsonObject.put("end_one", menuRowData.getEnd_one());
            jsonObject.put("end_two", menuRowData.getEnd_two());
            jsonObject.put("end_three", menuRowData.getEnd_three());
            jsonObject.put("end_height", menuRowData.getEnd_height());
            jsonObject.put("is_print_member", menuRowData.getIs_print_member());
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    // 厨打小单转化为json
    public static String chudaBillDateToJson(
            MenuKitchenData mMenuKitchenData) {
        // kind_print and print_taste are the stored names for the by-category and taste-amount
        // settings. JsonToChudaBillDate reads them back under the same names.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("printer_number", mMenuKitchenData
                    .getPrinter_number());
            jsonObject.put("ziti_zhangdantou", mMenuKitchenData
                    .getZiti_zhangdantou());
            jsonObject.put("ziti_good_detial", mMenuKitchenData
                    .getZiti_good_detial());
            jsonObject.put("ziti_good_spec", mMenuKitchenData
                    .getZiti_good_spec());
            jsonObject.put("printer_type", mMenuKitchenData.getPrinter_type());
            jsonObject.put("is_menu_title",
                    mMenuKitchenData.getIs_menu_title());
            jsonObject.put("is__bill", mMenuKitchenData.getIs__bill());
            jsonObject.put("end_one", mMenuKitchenData.getEnd_one());
            jsonObject.put("end_two", mMenuKitchenData.getEnd_two());
            jsonObject.put("end_three", mMenuKitchenData.getEnd_three());
            jsonObject.put("end_height", mMenuKitchenData.getEnd_height());
            jsonObject.put("bq_leftmargin",
                    mMenuKitchenData.getBq_leftmargin());
            jsonObject.put("isPrintSinglePrice", mMenuKitchenData.getIsPrintSinglePrice());
            jsonObject.put("isPrintSchemaName", mMenuKitchenData.getIsPrintSchemaName());
            jsonObject.put("choosePrinterCode", mMenuKitchenData.getChoosePrinterCode());
            jsonObject.put("lines", mMenuKitchenData.getLines());
            jsonObject.put("choosePrinterType", mMenuKitchenData.getChoosePrinterType());
            jsonObject.put("goods_detail_size", mMenuKitchenData.getGoods_detail_size());
            jsonObject.put("content_size", mMenuKitchenData.getContent_size());
            jsonObject.put("kind_print", mMenuKitchenData.getPrintByCategory());
            jsonObject.put("print_taste", mMenuKitchenData.getPrintTasteAmt());
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    // 交接班小单转化为json
    public static String CheckingBillDateToJson(
            MenuCheckingData menuCheckingData) {
        // Only the printer count, detail count, end height, print type and chosen printer fields
        // are stored. JsonToCheckingBillDate reads the same keys.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("printer_number", menuCheckingData
                    .getPrinter_number());
            jsonObject.put("printer_detial_number", menuCheckingData
                    .getPrinter_detial_number());
            jsonObject.put("end_height", menuCheckingData.getEnd_height()); // 末尾高度
            jsonObject.put("type_print", menuCheckingData.getType_print());
            jsonObject.put("printer_code", menuCheckingData.getChoosePrinterCode()); // 打印机编码
            jsonObject.put("printer_type", menuCheckingData.getChoosePrinterType()); // 打印机类型
            jsonObject.put("printer_name", menuCheckingData.getChoosePrinterName()); // 打印机名称

            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    // json转化为 结账小单
    public static MenuStateData JsonTojiezhangBillDate(String str) {
        // The object exists before parsing starts, so it is always returned. If a required key is
        // missing, parsing stops there and every later field keeps its constructor default.
        MenuStateData menuStateData = new MenuStateData();

        try {
            JSONObject jsonObject = new JSONObject(str);
            // Fields from printer_number through end_height are required. Any of them missing
            // aborts the rest of the parse.
            menuStateData.setPrinter_number(jsonObject
                    .getInt("printer_number"));
            menuStateData.setZiti_zhangdantou(jsonObject
                    .getInt("ziti_zhangdantou"));
            menuStateData.setZiti_good_detial(jsonObject
                    .getInt("ziti_good_detial"));
            menuStateData
                    .setZiti_good_spec(jsonObject.getInt("ziti_good_spec"));
            menuStateData.setIs_menu_title(jsonObject.getInt("is_menu_title"));
            menuStateData.setIs__bill(jsonObject.getInt("is__bill"));
            menuStateData.setEnd_one(jsonObject.getString("end_one"));
            menuStateData.setEnd_two(jsonObject.getString("end_two"));
            menuStateData.setEnd_three(jsonObject.getString("end_three"));
            menuStateData.setEnd_height(jsonObject.getInt("end_height"));
            // Optional settings added later default to 0 when absent, so older stored JSON still
            // loads.
            if (!jsonObject.has("left_height")) {
                menuStateData.setLeft_height(0);
            } else {
                menuStateData.setLeft_height(jsonObject.getInt("left_height"));
            }

            if (!jsonObject.has("is_printer_kouwei")) {
                menuStateData.setIs_printer_kouwei(0);
            } else {
                menuStateData.setIs_printer_kouwei(jsonObject
                        .getInt("is_printer_kouwei"));
            }
            if (!jsonObject.has("is_printer_sales")) {
                menuStateData.setIs_printer_sales(0);
            } else {
                menuStateData.setIs_printer_sales(jsonObject
                        .getInt("is_printer_sales"));
            }
            if (!jsonObject.has("is_printer_rank")) {
                menuStateData.setIs_printer_rank(0);
            } else {
                menuStateData.setIs_printer_rank(jsonObject
                        .getInt("is_printer_rank"));
            }
            if (!jsonObject.has("is_printer_remark")) {
                menuStateData.setIs_printer_remark(0);
            } else {
                menuStateData.setIs_printer_remark(jsonObject
                        .getInt("is_printer_remark"));
            }
            if (!jsonObject.has("is_printer_member")) {
                menuStateData.setIs_printer_member(0);
            } else {
                menuStateData.setIs_printer_member(jsonObject
                        .getInt("is_printer_member"));
            }
            if (!jsonObject.has("is_printer_member_card_no")) {
                menuStateData.setIs_printer_member_card_no(0);
            } else {
                menuStateData.setIs_printer_member_card_no(jsonObject
                        .getInt("is_printer_member_card_no"));
            }
            if (!jsonObject.has("is_printer_member_name")) {
                menuStateData.setIs_printer_member_name(0);
            } else {
                menuStateData.setIs_printer_member_name(jsonObject
                        .getInt("is_printer_member_name"));
            }
            if (!jsonObject.has("is_printer_member_phone_no")) {
                menuStateData.setIs_printer_member_phone_no(0);
            } else {
                menuStateData.setIs_printer_member_phone_no(jsonObject
                        .getInt("is_printer_member_phone_no"));
            }
            if (!jsonObject.has("is_printer_member_balance")) {
                menuStateData.setIs_printer_member_balance(0);
            } else {
                menuStateData.setIs_printer_member_balance(jsonObject
                        .getInt("is_printer_member_balance"));
            }
            if (!jsonObject.has("is_printer_member_sensitive_information")) {
                menuStateData.setIs_printer_member_sensitive_information(0);
            } else {
                menuStateData.setIs_printer_member_sensitive_information(jsonObject
                        .getInt("is_printer_member_sensitive_information"));
            }
            if (!jsonObject.has("is_printer_newline")) {
                menuStateData.setIs_printer_newline(0);
            } else {
                menuStateData.setIs_printer_newline(jsonObject
                        .getInt("is_printer_newline"));
            }
            if (jsonObject.has("num2weight")) {
                menuStateData.setNum2weight(jsonObject.getInt("num2weight"));
            } else {
                menuStateData.setNum2weight(0);
            }
            if (!jsonObject.has("is_printer_integral")) {
                menuStateData.setIs_printer_integral(0);
            } else {
                menuStateData.setIs_printer_integral(jsonObject
                        .getInt("is_printer_integral"));
            }
            if (!jsonObject.has("printer_code")) {
                // A missing printer code defaults to the string 0.
                menuStateData.setChoosePrinterCode("0");
            } else {
                menuStateData.setChoosePrinterCode(jsonObject.getString("printer_code"));
            }
            if (!jsonObject.has("printer_type")) {
                // Printer type defaults to 3 and printer name defaults to the fixed
                // built-in-printer label, so older settings select the internal printer.
                menuStateData.setChoosePrinterType(3);//默认是内置打印机
            } else {
                menuStateData.setChoosePrinterType(jsonObject.getInt("printer_type"));
            }
            if (!jsonObject.has("printer_name")) {
                menuStateData.setChoosePrinterName("内置打印机");
            } else {
                menuStateData.setChoosePrinterName(jsonObject.getString("printer_name"));
            }
        } catch (Exception e) {
            // Any failure is logged and the partly filled object is returned, never null.
            LogUtil.w("", e);
        }
        return menuStateData;
    }

    // json转化为 窄条
    public static MenuRowData JsonToQucaiBillDate(String str) {
        // Unlike the checkout reader, any failure here returns null, including a missing required
        // key or input that is not JSON.
        try {
            JSONObject jsonObject = new JSONObject(str);
            MenuRowData menuRowData = new MenuRowData();
            menuRowData.setPrinter_number(jsonObject.getInt("printer_number"));
            menuRowData
                    .setZiti_zhangdantou(jsonObject.getInt("ziti_zhangdantou"));
            menuRowData
                    .setZiti_good_detial(jsonObject.getInt("ziti_good_detial"));
            menuRowData.setZiti_good_spec(jsonObject.getInt("ziti_good_spec"));
            menuRowData.setIs_menu_title(jsonObject.getInt("is_menu_title"));
            menuRowData.setIs__bill(jsonObject.getInt("is__bill"));
            menuRowData.setEnd_one(jsonObject.getString("end_one"));
            menuRowData.setEnd_two(jsonObject.getString("end_two"));
            menuRowData.setEnd_three(jsonObject.getString("end_three"));
            menuRowData.setEnd_height(jsonObject.getInt("end_height"));
            // is_print_member defaults to 0 when absent. Every other key is required.
            if (jsonObject.has("is_print_member")) {
                menuRowData.setIs_print_member(jsonObject.getInt("is_print_member"));
            } else {
                menuRowData.setIs_print_member(0);
            }
            return menuRowData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // json转化为 厨打小单，内容为空或过短时使用默认设置
    public static MenuKitchenData JsonToChudaBillDate(String str) {
        try {
            // Null or very short input, under 10 characters, is replaced by built-in default
            // settings. For example, an empty stored value yields printer type 1, one copy and
            // font sizes 17.
            if (str == null || str.length() < 10) {
                str = "{\"end_one\":\"\",\"is__bill\":0,\"end_height\":3,\"is_menu_title\":0,\"ziti_good_spec\":17,\"ziti_zhangdantou\":17,\"printer_type\":1,\"printer_number\":1,\"ziti_good_detial\":17,\"end_two\":\"\",\"end_three\":\"\"}";
            }
            JSONObject jsonObject = new JSONObject(str);
            MenuKitchenData menuKitchenData = new MenuKitchenData();
            menuKitchenData
                    .setPrinter_number(jsonObject.getInt("printer_number"));
            menuKitchenData.setZiti_zhangdantou(jsonObject
                    .getInt("ziti_zhangdantou"));
            menuKitchenData.setZiti_good_detial(jsonObject
                    .getInt("ziti_good_detial"));
            menuKitchenData.setZiti_good_spec(jsonObject
                    .getInt("ziti_good_spec"));
            menuKitchenData
                    .setPrinter_type(jsonObject.getInt("printer_type"));
            menuKitchenData.setIs_menu_title(jsonObject
                    .getInt("is_menu_title"));
            menuKitchenData.setIs__bill(jsonObject.getInt("is__bill"));
            menuKitchenData.setEnd_one(jsonObject.getString("end_one"));
            menuKitchenData.setEnd_two(jsonObject.getString("end_two"));
            menuKitchenData.setEnd_three(jsonObject.getString("end_three"));
            menuKitchenData.setEnd_height(jsonObject.getInt("end_height"));
            // optInt returns the given 0 when the key is absent, or when its value does not
            // convert to an int.
            menuKitchenData.setIsPrintSinglePrice(jsonObject.optInt("isPrintSinglePrice", 0));
            menuKitchenData.setIsPrintSchemaName(jsonObject.optInt("isPrintSchemaName", 0));
            menuKitchenData.setLines(jsonObject.optInt("lines", 0));
            // bq_leftmargin and the chosen printer fields are set only when present, otherwise the
            // object's own defaults remain.
            if (jsonObject.has("bq_leftmargin")) {
                menuKitchenData.setBq_leftmargin(jsonObject
                        .getInt("bq_leftmargin"));
            }
            if (jsonObject.has("choosePrinterCode")) {
                menuKitchenData.setChoosePrinter(jsonObject.getString("choosePrinterCode"));
            }
            if (jsonObject.has("choosePrinterType")) {
                menuKitchenData.setChoosePrinterType(jsonObject.getInt("choosePrinterType"));
            }
            // Goods detail size defaults to 3. Content size defaults to the goods detail size, so
            // with both absent both are 3.
            if (jsonObject.has("goods_detail_size")) {
                menuKitchenData.setGoods_detail_size(jsonObject.getInt("goods_detail_size"));
            } else {
                menuKitchenData.setGoods_detail_size(3);
            }
            if (jsonObject.has("content_size")) {
                menuKitchenData.setContent_size(jsonObject.getInt("content_size"));
            } else {
                menuKitchenData.setContent_size(menuKitchenData.getGoods_detail_size());
            }
            if (jsonObject.has("kind_print")) {
                menuKitchenData.setPrintByCategory(jsonObject.getInt("kind_print"));
            } else {
                menuKitchenData.setPrintByCategory(0);
            }
            if(jsonObject.has("print_taste")) {
                menuKitchenData.setPrintTasteAmt(jsonObject.getInt("print_taste"));
            } else {
                menuKitchenData.setPrintTasteAmt(0);
            }

            // Any exception prints its stack and the method returns null.
            return menuKitchenData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * json转化为 交接班小单
     */
    public static MenuCheckingData JsonToCheckingBillDate(String json) {
        // printer_number, printer_detial_number and end_height are required. type_print defaults
        // to 0, and the printer fields stay unset when absent.
        try {
            JSONObject j = new JSONObject(json);
            MenuCheckingData mMenuCheckingData = new MenuCheckingData();
            mMenuCheckingData.setPrinter_number(j.getInt("printer_number"));
            mMenuCheckingData.setPrinter_detial_number(j
                    .getInt("printer_detial_number"));
            mMenuCheckingData.setEnd_height(j.getInt("end_height"));
            if (j.has("type_print")) {
                mMenuCheckingData.setType_print(j.getInt("type_print"));
            } else {
                mMenuCheckingData.setType_print(0);
            }
            if (j.has("printer_code")) {
                mMenuCheckingData.setChoosePrinterCode(j.getString("printer_code")); // 打印机编码
            }
            if (j.has("printer_type")) {
                mMenuCheckingData.setChoosePrinterType(j.getInt("printer_type")); // 打印机类型
            }
            if (j.has("printer_name")) {
                mMenuCheckingData.setChoosePrinterName(j.getString("printer_name")); // 打印机名称
            }

            return mMenuCheckingData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 添加商品
     */
    @Deprecated
    public static String addGoodsToJson(Goods goods, String thirdCode, String isFavorable, String productNo, String productName, String supplierName, String  supplierCreditNo) {

        // Builds the older goods-create body. A JSON error prints the stack and returns null.
        try {

            JSONObject jsonObject = new JSONObject();

            // Only the ZMKM flavor sends the third-party code and isFavorable. The product and
            // supplier fields follow only when isFavorable is exactly the string 1.
            if (FlavorUtil.isZMKM()) {
                jsonObject.put("thirdCode", thirdCode);// 第三方系统商品
                jsonObject.put("isFavorable", isFavorable);
                if ("1".equals(isFavorable)) {
                    // isFavorable是1的时候才传以下字段
                    jsonObject.put("productNo", productNo);//  商品编码
                    jsonObject.put("productName", productName);//  商品名称
                    jsonObject.put("wemallSupplierName", supplierName);//  供应商名称
                    jsonObject.put("supplierCreditNo", supplierCreditNo);//  供应商信用代码
                }
            }
                jsonObject.put("categoryId", goods.getCat_id()); // 所属分类

            jsonObject.put("barCode", goods.getBar_code()); // 商品条码

            jsonObject.put("goodsName", goods.getGoods_name()); // 商品名称

            jsonObject.put("goodsUnitId", goods.getGoods_unit_id()); // 商品单位

            jsonObject.put("salePrice", goods.getSale_price()); // 销售价

            // Both vipPrice1 and vipPrice take the same member price, and shippingPrice1 repeats
            // the sale price.
            jsonObject.put("vipPrice1", goods.getMem_price()); // 会员价格

            jsonObject.put("vipPrice", goods.getMem_price());      // 会员价格
            jsonObject.put("purchasingPrice", goods.getPurchasingPrice()); // 采购价格

            jsonObject.put("goodsStatus", goods.getGoods_status()); // 商品状态

            jsonObject.put("shippingPrice1", goods.getSale_price()); // 外卖价格

            // Goods中没有的字段使用默认值
            jsonObject.put("storeLowLimit", 0.0);//库存下限
            jsonObject.put("storeUpLimit", 0.0);// 库存上限
            jsonObject.put("combinationType", 0);//商品类型

            jsonObject.put("isChangeprice", goods.getIs_open_price());
            jsonObject.put("unitRelation", "1");
            jsonObject.put("isTakeout", 1);
            jsonObject.put("isRecommended", 0);
            jsonObject.put("isNewgood", 0);
            // Any non-zero stored value is sent as 1, so the flags are always 0 or 1.
            if (goods.getIs_store() == 0) {
                jsonObject.put("isStore", 0);
            } else {
                jsonObject.put("isStore", 1);
            }
            // One stored discount flag drives both isDsc and isForPoints.
            if (goods.getIsDiscount() == 0) {
                jsonObject.put("isDsc", 0);//是否参与折扣 0：否1：是
                jsonObject.put("isForPoints", 0);//是否参与会员积分 0：否1：是

            } else {
                jsonObject.put("isDsc", 1);//是否参与折扣 0：否1：是
                jsonObject.put("isForPoints", 1);//是否参与会员积分 0：否1：是
            }

            // weighPlu is sent only for weighed goods.
            if (goods.getTo_weigh() == 0) {
                jsonObject.put("isWeigh", 0);//是否是称重商品 0：否1：是
            } else {
                jsonObject.put("isWeigh", 1);//是否是称重商品 0：否1：是
                jsonObject.put("weighPlu", goods.getWeigh_plu());//Plu商品
            }
            if (goods.getIs_take() == 0) {
                jsonObject.put("isPricetag", 0);
            } else {
                jsonObject.put("isPricetag", 1);
            }

            return jsonObject.toString();


        } catch (JSONException e1) {
            e1.printStackTrace();
            return null;
        }

    }

    public static String addGoodsToJsonNew(GoodsCreateAndEditWrapper goodsCreateAndEditWrapper) {
        // Builds the goods create or edit body from the wrapper. Cleaning steps change the
        // wrapper's barcode lists in place. A JSON error prints the stack and returns null.
        try {
            Goods goods = goodsCreateAndEditWrapper.getGoods();
            JSONObject temp = new JSONObject();
            temp.put("tenantId", AppBaseData.getInstance().getTenantId());
            temp.put("branchId", AppBaseData.getInstance().getBranchId());
            temp.put("categoryId", goods.getCat_id());
            // id is sent only when positive, so a new goods item is created and an existing one is
            // updated.
            if(goods.getId() > 0){
                temp.put("id", goods.getId());
            }
            temp.put("goodsName", goods.getGoods_name());
            temp.put("barCode", goods.getBar_code());
            List<GoodsBarcode> barCodeList = goodsCreateAndEditWrapper.getBarCodeList();
            // Blank and duplicate barcodes are removed from the wrapper's own list before sending.
            // A null list leaves barCodeList out of the body.
            if (barCodeList != null) {
                removeEmpty(barCodeList);
                removeDuplication(barCodeList);
                JSONArray jsonArray = new JSONArray();
                JSONObject jsonObjectTmp;
                for (GoodsBarcode goodsBarcode : barCodeList) {
                    jsonObjectTmp = new JSONObject();
                    // A barcode with id 0 sends an empty barCodeId, marking it as new. Others send
                    // their id as text.
                    jsonObjectTmp.put("barCodeId", goodsBarcode.getId() == 0 ? "" : String.valueOf(goodsBarcode.getId()));
                    jsonObjectTmp.put("barCode", goodsBarcode.getBarCode());
                    jsonArray.put(jsonObjectTmp);
                }
                temp.put("barCodeList", jsonArray);
            }
            List<GoodsBarcode> barCodeListBefore = goodsCreateAndEditWrapper.getBarCodeListBefore();
            // Blank entries are removed from the previous barcode list before it is compared with
            // the current one.
            removeEmpty(barCodeListBefore);

            List<GoodsBarcode> delBarCodeList = goodsCreateAndEditWrapper.getDelBarCodeList();
            //从历史的barCode中找出已经被删的数据
            List<GoodsBarcode> deledFromBefore = getDeledFromBefore(barCodeListBefore, barCodeList);
            if (!deledFromBefore.isEmpty()) {
                // When the wrapper has a delete list, the found entries are appended to that same
                // list. Otherwise a new list is created.
                if(delBarCodeList == null){
                    delBarCodeList = new ArrayList<>();
                }
                delBarCodeList.addAll(deledFromBefore);
            }
            if (delBarCodeList != null) {
                removeEmpty(delBarCodeList);
                removeDuplication(delBarCodeList);
                // A barcode still in the current list is dropped from the delete list. Walking
                // backward keeps the indices of entries not yet visited valid after each removal.
                // For example, delete [A,B] with current [B,C] leaves [A].
                if (barCodeList != null) {
                    //清楚要删除barCode中存在于新barCode中的条码
                    for (int i = delBarCodeList.size() - 1; i >= 0; i--) {
                        for (int j = 0; j < barCodeList.size(); j++) {
                            if (delBarCodeList.get(i).getBarCode().equals(barCodeList.get(j).getBarCode())) {
                                delBarCodeList.remove(i);
                                break;
                            }
                        }
                    }
                }
                JSONObject jsonObjectTmp;
                JSONArray jsonArray = new JSONArray();
                for (GoodsBarcode goodsBarcode : delBarCodeList) {
                    // Only entries with a positive id go into delBarCodeList. Entries with id 0 or
                    // below are dropped from the request.
                    if (goodsBarcode.getId() > 0) {
                        //这里需要过滤掉id不大于0 的
                        jsonObjectTmp = new JSONObject();
                        if (goodsBarcode.getId() > 0) {
                            jsonObjectTmp.put("barCodeId", goodsBarcode.getId());
                            jsonObjectTmp.put("barCode", goodsBarcode.getBarCode());
                            jsonArray.put(jsonObjectTmp);
                        }
                    }
                }

                temp.put("delBarCodeList", jsonArray);
            }
            //是否组合商品
            temp.put("combinationType", goods.getCombinationType());
            temp.put("goodsUnitId", goods.getGoods_unit_id());
            temp.put("salePrice", goods.getSale_price());
            temp.put("vipPrice", goods.getMem_price());
            temp.put("vipPrice1", goods.getMem_price2());
            temp.put("vipPrice2", goods.getMem_price3());
            temp.put("vipPrice3", goods.getMem_price4());
            temp.put("vipPrice4", goods.getMem_price5());
            temp.put("shippingPrice1", goods.getSale_price());
            temp.put("purchasingPrice", goods.getPurchasingPrice());
            temp.put("goodsStatus", goods.getGoods_status());
            //是否允许打折
            if (goods.getIsDiscount() == 0) {
                temp.put("isDsc", 0);
                temp.put("isForPoints", 0);
            } else {
                temp.put("isDsc", 1);
                temp.put("isForPoints", 1);
            }
             temp.put("isTakeout", goods.getIs_takeout());
            if (goods.getIs_store() == 0) {
                temp.put("isStore", 0);
            } else {
                temp.put("isStore", 1);
                // A store value of -1 means unset and leaves store out. Any other value is sent as
                // text, and only for stocked goods.
                if(goodsCreateAndEditWrapper.getStore() != -1){
                    temp.put("store", "" + goodsCreateAndEditWrapper.getStore());
                }
            }
            if (goods.getTo_weigh() == 0) {
                //不称重
                temp.put("isWeigh", 0);
            } else {
                //称重
                temp.put("isWeigh", 1);
                temp.put("weighPlu", goods.getWeigh_plu());

                // Price type 2 clears the tare on the caller's goods entity before it is read, so
                // such goods always send tare 0.0.
                if (goods.getPriceType() == 2) {
                    goods.setTare(0.0);
                }
                // A tare of -1 means unset and leaves the key out.
                if (goods.getTare() != -1) {
                    temp.put("tare", goods.getTare());
                }

            }
            if (goods.getIs_take() == 0) {
                temp.put("isPricetag", 0);
            } else {
                temp.put("isPricetag", 1);
            }
            temp.put("isRecommended", goods.getIs_recommended());
            temp.put("isNewgood", goods.getIsNewgood());
            temp.put("priceType", goods.getPriceType());
            temp.put("isChangeprice", goods.getIs_open_price());
            temp.put("isAllowChangePrice", goods.getIs_allow_change_price());
            temp.put("isAllowVipDiscount", goods.getIs_allow_vip_discount());
            temp.put("unitRelation", "1");
            // userid is the employee id held by AppBaseData at the time of the call.
            temp.put("userid", AppBaseData.getInstance().getEmpId());
            return temp.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the previous barcodes whose text is missing from the current list. For example,
     * before [A,B,C] and now [B,D] give [A,C]. An empty current list returns all of before.
     * Entries with a null barcode are returned only in that case.
     */
    private static List<GoodsBarcode> getDeledFromBefore(List<GoodsBarcode> barCodeListBefore, List<GoodsBarcode> barCodeList) {
        List<GoodsBarcode> result = new ArrayList<>();
        if (barCodeListBefore == null || barCodeListBefore.isEmpty()) {
            return result;
        }
        if (barCodeList == null || barCodeList.isEmpty()) {
            result.addAll(barCodeListBefore);
            return result;
        }
        Set<String> set = new HashSet<>();
        for (GoodsBarcode goodsBarcode : barCodeList) {
            if (goodsBarcode.getBarCode() != null) {
                set.add(goodsBarcode.getBarCode());
            }
        }
        for (GoodsBarcode goodsBarcode : barCodeListBefore) {
            if (goodsBarcode.getBarCode() != null && !set.contains(goodsBarcode.getBarCode())) {
                result.add(goodsBarcode);
            }
        }
        return result;
    }

    /**
     * Keeps the first entry for each barcode text and removes later repeats in place through the
     * iterator. For example, [A,B,A] becomes [A,B].
     */
    private static void removeDuplication(List<GoodsBarcode> barCodeList) {
        if (barCodeList == null) {
            return;
        }
        Set<String> set = new HashSet<>();
        for (Iterator<GoodsBarcode> iterator = barCodeList.iterator(); iterator.hasNext(); ) {
            GoodsBarcode goodsBarcode = iterator.next();
            if (!set.add(goodsBarcode.getBarCode())) {
                iterator.remove();
            }
        }
    }

    /**
     * Removes in place every entry whose barcode is null or only whitespace. Callers run this
     * before removeDuplication.
     */
    private static void removeEmpty(List<GoodsBarcode> barCodeList) {
        if (barCodeList == null) {
            return;
        }
        for (Iterator<GoodsBarcode> iterator = barCodeList.iterator(); iterator.hasNext(); ) {
            GoodsBarcode goodsBarcode = iterator.next();
            if (goodsBarcode.getBarCode() != null && !goodsBarcode.getBarCode().trim().isEmpty()) {
                continue;
            }
            iterator.remove();
        }
    }

    /**
     * Wraps one barcode with the fixed goodsType 1. A JSON error prints the stack and returns
     * null.
     */
    public static String barCodeToJson(String barCode) {
        try {
            JSONObject temp = new JSONObject();
            temp.put("barcode", barCode);
            temp.put("goodsType", 1);
            return temp.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses stored shortcut entries into beans. A JSON error stops the loop, but the beans built
     * so far are still returned.
     */
    public static List<KeyMapBean> jsonToKeyEvent(String json) {

        List<KeyMapBean> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            JSONObject jsonObject;
            KeyMapBean bean;
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                bean = new KeyMapBean();
                bean.setType(jsonObject.getInt("type"));
                bean.setModify(jsonObject.getInt("modify"));
                String keyName = jsonObject.getString("key_name");
                // On HSJ, two named screen-switch shortcuts are dropped from the list.
                if (FlavorUtil.isHSJ() && ("切换到沽清界面".equals(keyName) || "切换到订单界面".equals(keyName))) {
                    continue;
                }
                bean.setKey_name(keyName);
                bean.setKey_value(jsonObject.getString("key_value"));
                // is_self and pay_code are set only when present. The key-code fields default to
                // 0.
                if (jsonObject.has("is_self")) {
                    bean.setIs_self(jsonObject.getInt("is_self"));
                }
                if (jsonObject.has("pay_code")) {
                    bean.setPay_code(jsonObject.getString("pay_code"));
                }
                if (jsonObject.has("keyCodeCheck")) {
                    bean.setKeyCodeCheck(jsonObject.getInt("keyCodeCheck"));
                } else {
                    bean.setKeyCodeCheck(0);
                }
                if (jsonObject.has("metaStateCheck")) {
                    bean.setMetaStateCheck(jsonObject.getInt("metaStateCheck"));
                } else {
                    bean.setMetaStateCheck(0);
                }
                list.add(bean);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Same parsing as jsonToKeyEvent. On HSJ, a different named shortcut, the member card-return
     * key, is dropped.
     */
    public static List<KeyMapBean> jsonToKeyEventSale(String json) {

        List<KeyMapBean> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            JSONObject jsonObject;
            KeyMapBean bean;
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                bean = new KeyMapBean();
                bean.setType(jsonObject.getInt("type"));
                bean.setModify(jsonObject.getInt("modify"));
                String keyName = jsonObject.getString("key_name");
                if (FlavorUtil.isHSJ() && ("会员退卡".equals(keyName))) {
                    continue;
                }
                bean.setKey_name(keyName);
                bean.setKey_value(jsonObject.getString("key_value"));
                if (jsonObject.has("is_self")) {
                    bean.setIs_self(jsonObject.getInt("is_self"));
                }
                if (jsonObject.has("pay_code")) {
                    bean.setPay_code(jsonObject.getString("pay_code"));
                }
                if (jsonObject.has("keyCodeCheck")) {
                    bean.setKeyCodeCheck(jsonObject.getInt("keyCodeCheck"));
                } else {
                    bean.setKeyCodeCheck(0);
                }
                if (jsonObject.has("metaStateCheck")) {
                    bean.setMetaStateCheck(jsonObject.getInt("metaStateCheck"));
                } else {
                    bean.setMetaStateCheck(0);
                }
                list.add(bean);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * The map goes from shortcut name to KeyEventHelper's key string. A stored key code takes
     * priority over one derived from key_value. On a JSON error the entries so far are kept.
     */
    public static Map<String, String> jsonToKeyEventSaleMap(String json) {

        Map<String, String> map = new HashMap<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            JSONObject jsonObject;
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                int keyCodeCheck = 0;
                if (jsonObject.has("keyCodeCheck")) {
                    keyCodeCheck = jsonObject.getInt("keyCodeCheck");
                }

                String key_value = jsonObject.getString("key_value");
                if (keyCodeCheck == 0 && !BaseUtil.isNull(key_value)) {
                    keyCodeCheck = KeyEventHelper.getInstance().getKeyCodeByKeyValue(key_value);
                }

                int metaStateCheck = 0;
                if (jsonObject.has("metaStateCheck")) {
                    metaStateCheck = jsonObject.getInt("metaStateCheck");
                }

                String keyMapStr = KeyEventHelper.getInstance().getResultKeyMapStr(metaStateCheck, keyCodeCheck);
                // A later entry with the same key_name overwrites the earlier mapping.
                map.put(jsonObject.getString("key_name"), keyMapStr);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * On HSJ, two named payment shortcuts are dropped. Here is_self is required, so an entry
     * without it ends parsing.
     */
    public static List<KeyMapBean> jsonToKeyEventCash(String json) {

        List<KeyMapBean> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            JSONObject jsonObject;
            KeyMapBean bean;
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                bean = new KeyMapBean();
                bean.setType(jsonObject.getInt("type"));
                bean.setModify(jsonObject.getInt("modify"));
                String keyName = jsonObject.getString("key_name");
                if (FlavorUtil.isHSJ() && ("支付宝".equals(keyName) || "微信支付".equals(keyName))) {
                    continue;
                }
                bean.setKey_name(keyName);
                bean.setKey_value(jsonObject.getString("key_value"));
                bean.setIs_self(jsonObject.getInt("is_self"));
                if (jsonObject.has("pay_code")) {
                    bean.setPay_code(jsonObject.getString("pay_code"));
                } else {
                    // A missing pay_code becomes the string 0, the value jsonToKeyEventCashMap
                    // treats as unassigned.
                    bean.setPay_code("0");
                }
                if (jsonObject.has("keyCodeCheck")) {
                    bean.setKeyCodeCheck(jsonObject.getInt("keyCodeCheck"));
                } else {
                    bean.setKeyCodeCheck(0);
                }
                if (jsonObject.has("metaStateCheck")) {
                    bean.setMetaStateCheck(jsonObject.getInt("metaStateCheck"));
                } else {
                    bean.setMetaStateCheck(0);
                }
                list.add(bean);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Bill shortcuts require is_self and pay_code as well as the common keys. The first entry
     * missing one ends parsing, and the list built so far is returned.
     */
    public static List<KeyMapBean> jsonToKeyEventBill(String json) {

        List<KeyMapBean> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            JSONObject jsonObject;
            KeyMapBean bean;
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                bean = new KeyMapBean();
                bean.setType(jsonObject.getInt("type"));
                bean.setModify(jsonObject.getInt("modify"));
                bean.setKey_name(jsonObject.getString("key_name"));
                bean.setKey_value(jsonObject.getString("key_value"));
                bean.setIs_self(jsonObject.getInt("is_self"));
                bean.setPay_code(jsonObject.getString("pay_code"));
                if (jsonObject.has("keyCodeCheck")) {
                    bean.setKeyCodeCheck(jsonObject.getInt("keyCodeCheck"));
                } else {
                    bean.setKeyCodeCheck(0);
                }
                if (jsonObject.has("metaStateCheck")) {
                    bean.setMetaStateCheck(jsonObject.getInt("metaStateCheck"));
                } else {
                    bean.setMetaStateCheck(0);
                }
                list.add(bean);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Same strict parsing as jsonToKeyEventBill, for order-screen shortcuts.
     */
    public static List<KeyMapBean> jsonToKeyEventOrder(String json) {

        List<KeyMapBean> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            JSONObject jsonObject;
            KeyMapBean bean;
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                bean = new KeyMapBean();
                bean.setType(jsonObject.getInt("type"));
                bean.setModify(jsonObject.getInt("modify"));
                bean.setKey_name(jsonObject.getString("key_name"));
                bean.setKey_value(jsonObject.getString("key_value"));
                bean.setIs_self(jsonObject.getInt("is_self"));
                bean.setPay_code(jsonObject.getString("pay_code"));
                if (jsonObject.has("keyCodeCheck")) {
                    bean.setKeyCodeCheck(jsonObject.getInt("keyCodeCheck"));
                } else {
                    bean.setKeyCodeCheck(0);
                }
                if (jsonObject.has("metaStateCheck")) {
                    bean.setMetaStateCheck(jsonObject.getInt("metaStateCheck"));
                } else {
                    bean.setMetaStateCheck(0);
                }
                list.add(bean);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Builds the balance report body with fastjson. The report tree is nested only one level: each
     * child's own childs is written as null.
     */
    public static String getBalanceReportDataStr(List<BalanceReportData> dataList, List<BalanceReportData> dataListForTag) {
        com.alibaba.fastjson.JSONObject temp = new com.alibaba.fastjson.JSONObject();
        try {
            com.alibaba.fastjson.JSONArray dataArray = new com.alibaba.fastjson.JSONArray();
            com.alibaba.fastjson.JSONArray chindArray;

            for (BalanceReportData data : dataList) {
                com.alibaba.fastjson.JSONObject data1 = new com.alibaba.fastjson.JSONObject();
                data1.put("name", data.getName());
                data1.put("id", data.getId());
                data1.put("tag", data.getTag());
                data1.put("value", data.getValue());
                if(!BaseUtil.isNull(data.getDataType())){
                    data1.put("dataType", data.getDataType());
                }
                // A top-level entry without children sends childs as null rather than an empty
                // array.
                if (data.getChilds() != null) {
                    chindArray = new com.alibaba.fastjson.JSONArray();
                    com.alibaba.fastjson.JSONObject data2;
                    for (BalanceReportData balanceReportData : data.getChilds()) {
                        data2 = new com.alibaba.fastjson.JSONObject();
                        data2.put("name", balanceReportData.getName());
                        data2.put("id", balanceReportData.getId());
                        data2.put("tag", balanceReportData.getTag());
                        data2.put("childs", null);
                        data2.put("value", balanceReportData.getValue());
                        if(!BaseUtil.isNull(balanceReportData.getDataType())){
                            data2.put("dataType", balanceReportData.getDataType());
                        }

                        chindArray.add(data2);
                    }
                    data1.put("childs", chindArray);
                } else {
                    data1.put("childs", null);
                }
                dataArray.add(data1);
            }

            // data is put as a JSON string, not an array, so the receiver must parse it a second
            // time. WriteMapNullValue keeps the null childs keys in that string.
            temp.put("data", com.alibaba.fastjson.JSONObject.toJSONString(dataArray, SerializerFeature.WriteMapNullValue));

            temp.put("tenantId", AppBaseData.getInstance().getTenantId());
            temp.put("branchId", AppBaseData.getInstance().getBranchId());
            temp.put("empId", AppBaseData.getInstance().getEmpId());
            temp.put("posCode", AppBaseData.getInstance().getPosCode());
            temp.put("type", "1");
            // reportCode joins the pos code, the SNTP system time, "--" and a random number from 0
            // to 999. For example, pos P01, time 123456 and random 457 give P01123456--457.
            temp.put("reportCode", AppBaseData.getInstance().getPosCode() + SntpTimeManager.getInstance().getSystemTime() + "--" + (int) (Math.random() * 1000));

        } catch (Exception e) {
            // A failure is printed, and whatever fields were already put are still returned as
            // text.
            e.printStackTrace();
        }
        return temp.toString();
    }

    public static String keyEventToJson(List<KeyMapBean> list) {
        Gson gson = new Gson();
        // Serializes the beans with Gson, using each bean's field names as JSON keys.
        return gson.toJson(list);
    }

    /**
     * Collects one entry per detail row whose isZkm is exactly 1. Prices and the discount are sent
     * as strings, and flag is fixed at 0.
     */
    public static String getHsjZkmUpJson(List<SalesDetailTable> goodsList) {
        List<Map<String, String>> list = new ArrayList<>();
        Map<String, String> map;
        for (SalesDetailTable salesDetailTable : goodsList) {
            if ("1".equals(salesDetailTable.getIsZkm())) {
                map = new HashMap<>();
                map.put("dsccode", salesDetailTable.getZkmDscCode());
                map.put("prodid", String.valueOf(salesDetailTable.getGoods_id()));
                map.put("prodcode", salesDetailTable.getBarCode());
                map.put("price", String.valueOf(salesDetailTable.getSale_price()));
                map.put("realprice", String.valueOf(salesDetailTable.getReceived_amount()));
                map.put("dsctotal", String.valueOf(salesDetailTable.getCashier_discount()));
                map.put("flag", "0");
                list.add(map);
            }
        }
        // Returns null, not an empty array, when no row qualified.
        if (list.isEmpty()) {
            return null;
        }
        return new Gson().toJson(list);
    }

    /**
     * 组装socket流水上传Json
     *
     * @param billUpData
     * @return Json，组装出错时为null
     */
    public static String getHsjSocketBillUpJson(BillUpData billUpData, CashierFunc cashierFunc) {
        // upType 0 sends the bill's payments and details. Any other value sends one placeholder
        // payment plus the deleted-item records.
        int upType = billUpData.getUpType();
        try {
            SalesTable salesTable = billUpData.getSalesTable();
            List<SalesDetailTable> salesDetails = billUpData.getSalesDetailTables();
            List<SalesAndPayment> sales_payments = billUpData.getSalesAndPayments();
            billUpData.getTraceStallInfo();
            // sale_code starts as the deleted-bill code and becomes each detail row's own code in
            // the detail loop.
            String sale_code = billUpData.getHsjDelSaleCode();
            List<DeleteErrorData> deleteErrorDataList = billUpData.getDeleteErrorDataList();

            JSONObject jsonObject = new JSONObject();
            List<Branch> branches = cashierFunc.getBranchInfo();
            // Branch data comes from the first row returned by getBranchInfo, supplying uniquecode
            // and shopcode.
            Branch branch = branches.get(0);
            String uniquecode = "";
            if (branch != null) {
                uniquecode = branch.getUniqueCode();
            }
            // action 6000 and transtype 1 are fixed header values, and the pos and shop codes are
            // trimmed.
            jsonObject.put("action", 6000);
            jsonObject.put("poscode", cashierFunc.getPosCode().trim());
            jsonObject.put("transtype", 1);
            jsonObject.put("uniquecode", uniquecode);
            jsonObject.put("shopcode", branch.getBranch_code().trim());
            JSONObject params = new JSONObject();

            //付款方式
            JSONArray paymentArray = new JSONArray();
            // A deletion upload builds exactly one payment entry from the defaults below.
            int sumlength = upType == 0 ? sales_payments.size() : 1;
            for (int i = 0; i < sumlength; i++) {
                JSONObject paymentObject = new JSONObject();
                // These defaults stand for a deletion upload: code 00, zero amounts, trade flag C
                // and the deleted-bill code.
                String paycode = "00";
                double total = 0;
                double totalpay = 0;
                double change = 0;
                double dsctotal = 0;
                String payStr;
                long cashierid;
                SalesAndPayment p;
                String cashiername = "";
                String cashiercode = "";
                String posremark = "";
                String relcode = "";
                String PosOrderNo = "";
                String str1 = "";//空
                String amount = "0";
                String tendpaycode = "";
                double oldamount = 0;
                String custtype = "";
                String sdatetime;
                String custcode = "";
                String tradeflag = "C";
                String innerno;
                String original_invno = sale_code;
                String invcode = "";//空

                int tscore = 0;//默认0
                String ywdate = "";//空
                int pay_id = 1;
                int payIno = 1;
                int autodsctotal = 0;
                int viptotal = 0;
                int vipscore = 0;
                if (upType == 0) {
                    p = sales_payments.get(i);
                    // Payments with status 9 are skipped, but the index still advances.
                    if (p.getTransStatus() == 9) {
                        //处理不加入当前收款记录
                        continue;
                    }
                    boolean is_long_amount = p.getIs_long_amount() == 1;
                    pay_id = p.getPos_payment_id();
                    paycode = p.getPayment_code();
                    // Remapping happens only on HSJ bills that are not takeout orders. Takeout
                    // bills keep their stored code and pos_payment_id.
                    if (FlavorUtil.isHSJ() && !salesTable.getHsjTakeOutOrderExtraBean().isHsjTakeOut()) {
                        if ("FACE".equals(paycode)) {
                            paycode = "FF";
                        }
                        if (PosPayment.isJHTG(paycode)) {
                            if (!BaseUtil.isNull(p.getExtraInfo())) {
                                try {
                                    JSONObject jsonObject1 = new JSONObject(p.getExtraInfo());
                                    String platCode = "";
                                    if (!jsonObject1.isNull("platCode")) {
                                        platCode = jsonObject1.getString("platCode");
                                    }
                                    if (!BaseUtil.isNull(platCode)) {
                                        switch (platCode) {
                                            case "meiTuan":
                                                paycode = "0Z";
                                                break;
                                            case "daoZong":
                                                paycode = "0Z";
                                                break;
                                            case "douYin":
                                                paycode = "0R";
                                                break;
                                            case "kuaiShou":
                                                paycode = "0V";
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                } catch (JSONException e) {
                                    LogUtil.w("extra info is null", e);
                                }
                            }
                        }
                        // The lookup order matches the other builders. Two codes collapse to 0X,
                        // and AA is applied after the lookup, so pay_id reflects the real method.
                        PayInfo payInfo = CashierFunc.newInstance().selectPayInfo(paycode);
                        if ("WECHAT".equals(paycode) || "ALIPAY".equals(paycode)) {
                            paycode = "0X";
                            payInfo = CashierFunc.newInstance().selectPayInfo(paycode);
                        }
                        if (is_long_amount) {
                            paycode = "AA";//长款
                        }
                        pay_id = payInfo.getId();
                    }

                    boolean is_refund = p.getIs_refund() == 1;
                    cashierid = p.getCashier();
                    total = p.getTotal();
                    totalpay = p.getTotalPay();
                    change = p.getChangeAmount();
                    dsctotal = p.getDscTotal();
                    // The amounts turn negative when exactly one of refund and long amount holds.
                    // For example, a refund total of 20 sends -20, while a refund that is also a
                    // long amount keeps its stored sign.
                    if (is_refund && !is_long_amount || !is_refund && is_long_amount) {
                        total = Math.abs(total) * (-1);
                        totalpay = Math.abs(totalpay) * (-1);
                        change = Math.abs(change) * (-1);
                        dsctotal = Math.abs(dsctotal) * (-1);
                    }
                    // Cashier name and code stay empty when no user matches the cashier id.
                    User user = cashierFunc.getUserById(String.valueOf(cashierid));
                    if (user != null) {
                        cashiername = user.getUser_name();
                        cashiercode = user.getUser_code();
                    }

                    p.getTransStatus();
                    amount = p.getAmount() + "";
                    // The amount follows the same exactly-one sign rule as the totals, while
                    // oldamount starts from the raw stored amount.
                    if (is_refund && !is_long_amount || !is_refund && is_long_amount) {
                        amount = String.valueOf(Math.abs(p.getAmount()) * (-1));
                    }
                    oldamount = p.getAmount();
                    // For HSJ group-buy payments, oldamount comes from extraInfo's lowercase
                    // oldamount key, or from the amount when that key is null. A long amount gives
                    // 0.
                    if (FlavorUtil.isHSJ() && PosPayment.isJHTG(p.getPayment_code())) {
                        try {
                            JSONObject oldamountObject = new JSONObject(p.getExtraInfo());
                            double oldamount2 = 0.00000000;
                            if (!is_long_amount) {
                                oldamount2 = Double.parseDouble(oldamountObject.isNull("oldamount") ? p.getAmount() + "" : oldamountObject.getString("oldamount"));
                            }
                            oldamount = oldamount2;
                        } catch (JSONException e) {
                            LogUtil.w("extra info is null", e);
                        }
                    }
                    //设置小于30个长度
                    tendpaycode = p.getTenPayCode();
                    // A stored tendpaycode longer than 30 characters is dropped to empty. Codes
                    // from extraInfo below are cut to 30 characters later instead.
                    if (BaseUtil.isNull(tendpaycode) || tendpaycode.length() > 30) {
                        tendpaycode = "";
                    } else {
                        tendpaycode = p.getTenPayCode();
                    }
                    if (!BaseUtil.isNull(p.getExtraInfo())) {
                        try {
                            JSONObject jsonObject1 = new JSONObject(p.getExtraInfo());
                            // A member payment takes its card code from extraInfo in place of the
                            // stored code.
                            if (PosPayment.isHYZF(paycode)) {
                                //会员支付码
                                tendpaycode = jsonObject1.isNull("cardCode") ? "" : jsonObject1.getString("cardCode");
                            }
                            // For group-buy payments, the voucher's originCode is used first, then
                            // otherCode1, then an empty string. A voucher that is not valid JSON
                            // ends this extraInfo block.
                            if (PosPayment.isJHTG(p.getPayment_code())) {
                                //第三方核销码取法
                                if (!jsonObject1.isNull("voucher")) {
                                    String tendpaycodeFinally = jsonObject1.getString("voucher");
                                    JSONObject voucherObject = new JSONObject(tendpaycodeFinally);
                                    if (voucherObject.isNull("originCode")) {
                                        tendpaycode = jsonObject1.isNull("otherCode1") ? "" : jsonObject1.getString("otherCode1");
                                    } else {
                                        tendpaycode = voucherObject.getString("originCode");
                                        LogUtil.I("tendpaycodeFinally: " + tendpaycode);
                                    }
                                } else {
                                    tendpaycode = jsonObject1.isNull("otherCode1") ? "" : jsonObject1.getString("otherCode1");
                                }
                            }
                            // posremark takes extraInfo's posOrderNo, while PosOrderNo takes
                            // srcnum.
                            relcode = jsonObject1.isNull("relCode") ? "" : jsonObject1.getString("relCode");
                            posremark = jsonObject1.isNull("posOrderNo") ? "" : jsonObject1.getString("posOrderNo");
                            PosOrderNo = jsonObject1.isNull("srcnum") ? "" : jsonObject1.getString("srcnum");
                        } catch (JSONException e) {
                            LogUtil.w("extra info is null", e);
                        }
                    }
                    // A stored oldAmount replaces the earlier value and is made negative on
                    // refund. Otherwise only the refund sign is applied to the existing value.
                    if (!BaseUtil.isNull(p.getOldAmount())) {
                        if (!is_refund) {
                            oldamount = Double.parseDouble(p.getOldAmount());
                        } else {
                            oldamount = Math.abs(Double.parseDouble(p.getOldAmount())) * (-1);
                        }
                    } else {
                        if (is_refund) {
                            oldamount = Math.abs(oldamount) * (-1);
                        }
                    }

                    custtype = BaseUtil.isNull(p.getCustType()) ? "0" : p.getCustType();
                    sdatetime = p.getCreate_at();
                    // custcode is sent only when a card code exists and ino is exactly the string
                    // 1.
                    if (!BaseUtil.isNull(p.getCardCode()) && "1".equals(p.getIno())) {
                        custcode = p.getCardCode();
                    }
                    payStr = p.getStoreType();
                    // Store types A and B are sent as the trade flag. Otherwise R marks a refund
                    // and T a sale.
                    boolean isAB = !BaseUtil.isNull(payStr) && ("A".equals(payStr) || "B".equals(payStr));
                    if (isAB) {
                        tradeflag = payStr;
                    } else {
                        tradeflag = is_refund ? "R" : "T";
                    }

                    original_invno = p.getSale_code();
                    innerno = original_invno;
                    // ino must be numeric. A null or non-numeric value throws, and the outer catch
                    // then returns null for the whole upload.
                    payIno = Integer.parseInt(p.getIno());
                    tscore = 0;
                    autodsctotal = 0;
                    viptotal = 0;
                    vipscore = 0;

                    paymentObject.put("nosale", p.getNoSale());
                    // nosaletotal is sent only for ino 1, negated on refund. Otherwise it is 0.
                    if ("1".equals(p.getIno())) {
                        if (is_refund) {
                            paymentObject.put("nosaletotal", Math.abs(p.getNoSaleTotal()) * (-1.0));
                        } else {
                            paymentObject.put("nosaletotal", p.getNoSaleTotal());
                        }
                    } else {
                        paymentObject.put("nosaletotal", 0);
                    }
                } else {
                    // For a deletion upload, the cashier is the logged-in employee and the time is
                    // the pay time of the last deleted record.
                    cashierid = Long.parseLong(AppBaseData.getInstance().getEmpId());
                    User user = cashierFunc.getUserById(AppBaseData.getInstance().getEmpId());
                    if (user != null) {
                        cashiername = user.getUser_name();
                        cashiercode = user.getUser_code();
                    }
                    sdatetime = deleteErrorDataList.get(deleteErrorDataList.size() - 1).getPay_at();
                    tradeflag = "C";
                    innerno = sale_code;
                }
                paymentObject.put("payid", pay_id);//数据库中的Id
                paymentObject.put("ino", payIno);
                paymentObject.put("paycode", paycode);
                paymentObject.put("total", total);
                paymentObject.put("totalpay", totalpay);
                paymentObject.put("change", change);
                paymentObject.put("dsctotal", dsctotal);
                paymentObject.put("posremark", posremark);
                paymentObject.put("relcode", relcode);
                paymentObject.put("PosOrderNo",PosOrderNo);
                paymentObject.put("str1", str1);
                paymentObject.put("cashierid", cashierid);
                paymentObject.put("cashiername", cashiername);
                paymentObject.put("cashiercode", cashiercode);
                paymentObject.put("amount", amount);

                // Any tendpaycode still longer than 30 characters is cut to its first 30 before
                // sending.
                if (tendpaycode.length() > 30) {
                    LogUtil.E("tendpaycode的长度不能超过30，目前是: " + tendpaycode);
                    tendpaycode = tendpaycode.substring(0, 30);
                }
                paymentObject.put("tendpaycode", tendpaycode);
                paymentObject.put("oldamount", oldamount);
                paymentObject.put("custtype", custtype);
                paymentObject.put("sdatetime", sdatetime);
                if (!BaseUtil.isNull(custcode)) {
                    paymentObject.put("custcode", custcode);
                }
                paymentObject.put("tradeflag", tradeflag);
                // lsno keeps the full code, while innerno keeps at most its first 10 characters.
                // For example, ABCDEFGHIJKL gives ABCDEFGHIJ.
                paymentObject.put("lsno", innerno);
                if (innerno.length() >= 10) {
                    innerno = innerno.substring(0, 10);
                }
                paymentObject.put("innerno", innerno);
                paymentObject.put("invcode", invcode);
                paymentObject.put("tscore", tscore);
                paymentObject.put("ywdate", ywdate);
                paymentObject.put("autodsctotal", autodsctotal);
                paymentObject.put("viptotal", viptotal);
                paymentObject.put("vipscore", vipscore);
                paymentArray.put(paymentObject);
            }
            JSONArray goodsArray = new JSONArray();
            // 根据上传类型循环大小
            int length = upType == 0
                    ? salesDetails.size() : deleteErrorDataList.size();
            // The number of loop iterations follows upType: the detail rows for a bill, or the
            // deleted records otherwise.
            for (int i = 0; i < length; i++) {
                JSONObject goodsObject = new JSONObject();
                String sdatetime;
                String tradeflag;
                long cashierid;
                int clerkid;
                String cashiername = "";
                String cashiercode = "";
                int pid = 0;
                String barcode = "";
                String prodcode = "";
                String prodname = "";
                String catcode = "";
                double price;
                double amount;
                double dsctotal;
                double total;
                String str2 = "";
                String innerno;
                String orderno;
                String dscformno;
                double curr3;
                double curr2 = 0;
                String dsctype = null;
                double dsccodetotal = 0;
                int handdsc = 0;
                int cxdsc = 0;
                int evendsc = 0;
                int mljdsc = 0;
                int overdsc = 0;
                int otherdsc = 0;
                int trandsc = 0;
                int vipdsc = 0;
                int branddsc = 0;
                double autodsctotal = 0;
                String issubprod = "0";
                String isminus = "0";
                String buypresentcode = "";

                String buypresentgroupno = "";
                int bpusedcountn = 0;

                String dscmjformno = "";
                String ssid = "";

                String dscmzformno = "";
                String dscgsformno = "";
                int gsusedcountn = 0;
                String ywdate = "";
                String clerkcode = "";//导购工号
                String clerkname = "";//导购名称
                if (upType == 0) {
                    SalesDetailTable table = salesDetails.get(i);
                    long tableId = table.getSale_TableId();
                    //有tableId且是退货或者转菜的记录不上传
                    if (tableId > 0
                            && BaseUtil.isTuiOrTurn(table.getGoodsStatus())) {
                        continue;
                    }
                    sale_code = table.getSale_id();
                    //订单号大于12位的明细不上传
                    if (FlavorUtil.isHSJ() && sale_code.length() > 12) {
                        sale_code = sale_code.substring(8, sale_code.length());
                        continue;
                    }


                    sdatetime = table.getPay_at();

                    int goods_id = table.getGoods_id();
                    String package_id = table.getPackage_id();
                    // Quantity is taken absolute, and the sign is reapplied below from the refund
                    // flag.
                    amount = Math.abs(table.getQuantity());
                    double totalAmount = Math.abs(table.getTotal_amount());
                    curr3 = table.getCurr3();
                    // total is received minus curr3 and dsctotal is curr3 plus the cashier
                    // discount. For example, 10.00, 0.50 and 1.20 give 9.50 and 1.70.
                    total = MathUtils.refinedCaculationSubt(table.getReceived_amount(), curr3);
                    dsctotal = MathUtils.refinedCaculationAdd(curr3, table.getCashier_discount());
                    MathUtils.refinedCaculationSubt(totalAmount, dsctotal);
                    String amoutStr = String.format("%.3f", amount);
                    // Quantity is rounded through %.3f, so 1.23456 becomes 1.235.
                    amount = DoubleUtils.string2Double(amoutStr);
                    // Flips is_refund on the caller's entity for qualifying table-sale rows,
                    // before the refund flag is read below.
                    if (tableId > 0) {
                        if (BaseUtil.isTui(table.getGoodsStatus()) && table.getIs_refund() == 0) {
                            table.setIs_refund(1);
                        } else if (BaseUtil.isTui(table.getGoodsStatus()) && table.getIs_refund() == 1) {
                            table.setIs_refund(0);
                        }
                    }

                    boolean is_refund = table.getIs_refund() == 1;
                    String payStr = table.getStoreType();
                    // Store types A and B send that letter as the trade flag and keep the fixed
                    // product code A03.
                    boolean isAB = !BaseUtil.isNull(payStr) && (payStr.equals("A") || payStr.equals("B"));

                    cashierid = Long.valueOf(table.getCashier());
                    clerkid = table.getGuideId();

                    curr2 = table.getCurr2();
                    str2 = table.getStr2();
                    sdatetime = table.getPay_at();
                    if (isAB) {
                        tradeflag = payStr;
                    } else {
                        tradeflag = (is_refund) ? "R" : "T";
                    }
                    User user = cashierFunc.getUserById(String.valueOf(cashierid));
                    if (user != null) {
                        cashiername = user.getUser_name();
                        cashiercode = user.getUser_code();
                    }
                    // The user checked here is the cashier again. clerkid stays the guide id when
                    // the cashier is found and becomes -999 when not.
                    User clerkuser = cashierFunc.getUserById(String.valueOf(cashierid));
                    if (clerkuser != null) {
                        clerkid = table.getGuideId();
                    } else {
                        clerkid = -999;
                    }

                    // A row is treated as a package when its package id is non-empty and not 0.
                    // pid then becomes the parsed package id.
                    boolean packageKind = !BaseUtil.isNull(package_id) && !"0".equals(package_id);

                    // A03 is the default product code, kept for A and B store types and replaced
                    // by the package or goods code otherwise.
                    prodcode = "A03";
                    if (packageKind) {
                        pid = Integer.parseInt(package_id);
                        com.obberia.db.entity.Package package_p = cashierFunc.getPackageById(Integer.parseInt(package_id));
                        if (package_p != null) {
                            barcode = package_p.getBar_code();
                            prodcode = isAB ? prodcode : package_p.getPackage_code();
                            prodname = package_p.getPackage_name();
                            GoodsKind bigInfoById = cashierFunc.getBigByCode(package_p.getCategoryId());
                            if (bigInfoById != null) {
                                catcode = bigInfoById.getCat_code();
                            }
                        } else {
                            barcode = "";
                            prodcode = isAB ? prodcode : "";
                            prodname = "";
                            catcode = "";
                        }
                    } else {
                        pid = goods_id;
                        Goods goodsById = cashierFunc.getGoodsByGoodsId(goods_id);
                        if (goodsById != null) {
                            barcode = goodsById.getBar_code();
                            prodcode = isAB ? prodcode : goodsById.getGoods_code();
                            prodname = goodsById.getGoods_name();
                            GoodsKind bigInfoById = cashierFunc.getBigByCode(goodsById.getCat_id());
                            if (bigInfoById != null) {
                                catcode = bigInfoById.getCat_code();
                            }
                        } else {
                            barcode = "";
                            prodcode = isAB ? prodcode : "";
                            prodname = "";
                            catcode = "";
                        }
                        // A stored PLU code replaces the goods barcode for single items.
                        String plucode = table.getPluCode();
                        if (!BaseUtil.isNull(plucode)) {
                            barcode = plucode;
                        }
                    }
                    price = table.getSale_price();
                    orderno = table.getOrderNo();
                    dscformno = table.getPromotionCode();
                    dscformno = BaseUtil.isNull(dscformno) ? "" : dscformno;
                    // curr3 is made negative on refund and positive otherwise.
                    curr3 = is_refund ? Math.abs(curr3) * (-1) : Math.abs(curr3);

                    // Weight data is sent only when str2 is exactly 1. Otherwise curr2 is 0 and
                    // str2 is empty.
                    curr2 = "1".equals(str2) ? curr2 : 0;
                    str2 = "1".equals(str2) ? str2 : "";

                    //判断是否是退货对金额值的影响
                    if (is_refund) {
                        amount = Math.abs(amount) * (-1);
                        dsctotal = Math.abs(Double.parseDouble(MathUtils.getFormatNumber2Dec(dsctotal))) * (-1);
                        total = Math.abs(total) * (-1);
                    }
                    //单品打折金额
                    autodsctotal = table.getAutoDscTotal();
                    //是否是码券
                    String isZkm = table.getIsZkm();
                    // Coupon-code rows send dsctype 11 with dsccodetotal equal to the signed
                    // dsctotal.
                    if ("1".equals(isZkm)) {
                        dsctype = "11";
                        dsccodetotal = dsctotal;
                    }
                } else {
                    DeleteErrorData dataBean = deleteErrorDataList.get(i);
                    cashierid = Long.parseLong(dataBean.getCashier());
                    clerkid = dataBean.getGuideId();

                    int goods_id = dataBean.getGoodsId();//删除商品Id
                    int packageid = dataBean.getPackageId();//删除套餐Id
                    sdatetime = dataBean.getPay_at();
                    // Delete type 2 sends trade flag C, and every other delete type sends D.
                    tradeflag = dataBean.getDelType() == 2 ? "C" : "D";
                    amount = dataBean.getQuantity();
                    // Weight type 2 halves the quantity. For example, 3.0 becomes 1.5, and
                    // dividing by 2 always yields a terminating decimal.
                    if (dataBean.getWeightType() == 2) {
                        BigDecimal quantity = BigDecimal.valueOf(amount);
                        BigDecimal size = BigDecimal.valueOf(2);
                        amount = quantity.divide(size).doubleValue();
                    }
                    User user = cashierFunc.getUserById(String.valueOf(cashierid));
                    if (user != null) {
                        cashiername = user.getUser_name();
                        cashiercode = user.getUser_code();
                    }
                    // The clerk name and code come from the cashier's user record. With no such
                    // record they are empty and clerkid is -999.
                    User user2 = cashierFunc.getUserById(String.valueOf(cashierid));
                    if (user2 != null) {
                        clerkname = user2.getUser_name();
                        clerkcode = user2.getUser_code();
                    } else {
                        clerkcode = "";
                        clerkname = "";
                        clerkid = -999;
                    }
                    boolean is_package = (packageid != 0);
                    if (is_package) {
                        pid = packageid;
                        com.obberia.db.entity.Package package_p = cashierFunc.getPackageById(packageid);
                        if (package_p != null) {
                            barcode = package_p.getBar_code();
                            prodcode = package_p.getPackage_code();
                            prodname = package_p.getPackage_name();
                            GoodsKind bigById = cashierFunc.getBigByCode(package_p.getCategoryId());
                            if (bigById != null) {
                                catcode = bigById.getCat_code();
                            }
                        } else {
                            //查询不到的默认给个值
                            barcode = "";
                            prodcode = "";
                            prodname = "";
                            catcode = "";
                        }
                    } else {
                        pid = goods_id;
                        Goods goodsById = cashierFunc.getGoodsByGoodsId(goods_id);
                        if (goodsById != null) {
                            barcode = goodsById.getBar_code();
                            prodcode = goodsById.getGoods_code();
                            prodname = goodsById.getGoods_name();
                            GoodsKind bigById = cashierFunc.getBigByCode(goodsById.getCat_id());
                            if (bigById != null) {
                                catcode = bigById.getCat_code();
                            }
                        } else {
                            barcode = "";
                            prodcode = "";
                            prodname = "";
                            catcode = "";
                        }
                    }
                    price = dataBean.getSale_price();
                    dsctotal = dataBean.getCashier_discount();
                    total = dataBean.getReceived_amount();
                    innerno = sale_code;
                    // Deleted records are numbered 1, 2, 3 and so on as orderno, and they carry no
                    // discount form or curr3.
                    orderno = (i + 1) + "";
                    dscformno = "";
                    curr3 = 0;
                }
                goodsObject.put("lsno", sale_code);
                goodsObject.put("sdatetime", sdatetime);
                goodsObject.put("tradeflag", tradeflag);
                goodsObject.put("cashierid", cashierid);
                goodsObject.put("cashiername", cashiername);
                goodsObject.put("cashiercode", cashiercode);
                goodsObject.put("clerkid", clerkid);
                goodsObject.put("clerkname", clerkname);
                goodsObject.put("clerkcode", clerkcode);
                goodsObject.put("pid", pid);
                goodsObject.put("barcode", barcode);
                goodsObject.put("prodcode", prodcode);
                goodsObject.put("prodname", prodname);
                goodsObject.put("depcode", catcode);
                goodsObject.put("price", price);
                goodsObject.put("amount", amount);
                goodsObject.put("dsctotal", dsctotal);
                goodsObject.put("total", total);
                goodsObject.put("autodsctotal", autodsctotal);
                // innerno is rebuilt here from sale_code, replacing the values set in either
                // branch, and cut to 10 characters.
                innerno = sale_code;
                if (innerno.length() >= 10) {
                    innerno = innerno.substring(0, 10);
                }
                goodsObject.put("innerno", innerno);
                goodsObject.put("orderno", orderno);
                goodsObject.put("dscformno", dscformno);
                goodsObject.put("curr3", curr3);
                goodsObject.put("curr2", curr2);
                goodsObject.put("str2", str2);
                // The discount breakdown, gift and grouping fields are always sent as zeros or
                // empty strings.
                goodsObject.put("handdsc", handdsc);
                goodsObject.put("cxdsc", cxdsc);
                goodsObject.put("evendsc", evendsc);
                goodsObject.put("mljdsc", mljdsc);
                goodsObject.put("overdsc", overdsc);
                goodsObject.put("otherdsc", otherdsc);
                goodsObject.put("trandsc", trandsc);
                goodsObject.put("vipdsc", vipdsc);
                goodsObject.put("branddsc", branddsc);
                goodsObject.put("issubprod", issubprod);
                goodsObject.put("isminus", isminus);
                goodsObject.put("buypresentcode", buypresentcode);
                goodsObject.put("buypresentgroupno", buypresentgroupno);
                goodsObject.put("bpusedcountn", bpusedcountn);
                goodsObject.put("dscmjformno", dscmjformno);
                goodsObject.put("ssid", ssid);
                goodsObject.put("dscmzformno", dscmzformno);
                goodsObject.put("dscgsformno", dscgsformno);
                goodsObject.put("gsusedcountn", gsusedcountn);
                goodsObject.put("ywdate", ywdate);
                // dsccodetotal and dsctype appear only on coupon-code rows.
                if (!BaseUtil.isNull(dsctype)) {
                    goodsObject.put("dsccodetotal", dsccodetotal);
                    goodsObject.put("dsctype", dsctype);
                }
                goodsArray.put(goodsObject);
            }
            // custinfo is always an empty array, and the payment and goods arrays go under sum and
            // detail.
            JSONArray custinfoArray = new JSONArray();
            params.put("custinfo", custinfoArray);
            params.put("sum", paymentArray);
            params.put("detail", goodsArray);
            jsonObject.put("param", params);
            return jsonObject.toString();
        } catch (Exception e) {
            LogUtil.w("getHsjSocketBillUpJson 惠商+websocket流水上传数据组装报错: ---> ", e);
            return null;
        }
    }
}
