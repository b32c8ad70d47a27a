package com.obberia.util;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.BillUpData;
import com.obberia.db.entity.Branch;
import com.obberia.db.entity.DeleteErrorData;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsKind;
import com.obberia.db.entity.PayInfo;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.db.entity.SalesDetailTable;
import com.obberia.db.entity.SalesTable;
import com.obberia.db.entity.User;
import com.obberia.global.AppBaseData;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.service.payment.PosPayment;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    /**
     * 组装socket流水上传Json
     *
     * @param billUpData
     * @return Json，组装出错时为null
     */
    public static String getHsjSocketBillUpJson(BillUpData billUpData, CashierFunc cashierFunc) {
        int upType = billUpData.getUpType();
        try {
            SalesTable salesTable = billUpData.getSalesTable();
            List<SalesDetailTable> salesDetails = billUpData.getSalesDetailTables();
            List<SalesAndPayment> sales_payments = billUpData.getSalesAndPayments();
            billUpData.getTraceStallInfo();
            String sale_code = billUpData.getHsjDelSaleCode();
            List<DeleteErrorData> deleteErrorDataList = billUpData.getDeleteErrorDataList();

            JSONObject jsonObject = new JSONObject();
            List<Branch> branches = cashierFunc.getBranchInfo();
            // An empty branch list throws here, and a null first entry throws at "shopcode"; both
            // land in the outer catch and the method returns null.
            Branch branch = branches.get(0);
            String uniquecode = "";
            if (branch != null) {
                uniquecode = branch.getUniqueCode();
            }
            jsonObject.put("action", 6000);
            jsonObject.put("poscode", cashierFunc.getPosCode().trim());
            jsonObject.put("transtype", 1);
            jsonObject.put("uniquecode", uniquecode);
            jsonObject.put("shopcode", branch.getBranch_code().trim());
            JSONObject params = new JSONObject();

            //付款方式
            JSONArray paymentArray = new JSONArray();
            // With upType 0 there is one row per payment record. Any other upType gives exactly
            // one row, built from the defaults above plus the current employee. Rows skipped by
            // continue leave the array shorter than sumlength.
            int sumlength = upType == 0 ? sales_payments.size() : 1;
            for (int i = 0; i < sumlength; i++) {
                JSONObject paymentObject = new JSONObject();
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
                    // Payments with transaction status 9 are left out of "sum" entirely.
                    if (p.getTransStatus() == 9) {
                        //处理不加入当前收款记录
                        continue;
                    }
                    boolean is_long_amount = p.getIs_long_amount() == 1;
                    pay_id = p.getPos_payment_id();
                    paycode = p.getPayment_code();
                    // Codes are remapped only in the HSJ flavor and not for HSJ take-out orders.
                    // Take-out rows keep the stored payment code and the stored payment id.
                    if (FlavorUtil.isHSJ() && !salesTable.getHsjTakeOutOrderExtraBean().isHsjTakeOut()) {
                        if ("FACE".equals(paycode)) {
                            paycode = "FF";
                        }
                        // An unknown or missing platCode keeps the current paycode. Malformed
                        // extra info is logged and also keeps it. meiTuan and daoZong map to the
                        // same code.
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
                        // PayInfo is looked up after the platform remap and before the "AA"
                        // override, so pay_id follows the remapped code, not "AA". A null PayInfo
                        // throws at getId and the method returns null.
                        PayInfo payInfo = CashierFunc.newInstance().selectPayInfo(paycode);
                        if ("WECHAT".equals(paycode) || "ALIPAY".equals(paycode)) {
                            paycode = "0X";
                            payInfo = CashierFunc.newInstance().selectPayInfo(paycode);
                        }
                        // Long-amount payments are sent as "AA" in this branch, but pay_id still
                        // comes from the code looked up above.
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
                    // Amounts are forced negative when exactly one of the refund and long-amount
                    // flags is set. When both or neither are set, the stored signs are kept. For
                    // example, a refund with total 12.5 is sent as -12.5.
                    if (is_refund && !is_long_amount || !is_refund && is_long_amount) {
                        total = Math.abs(total) * (-1);
                        totalpay = Math.abs(totalpay) * (-1);
                        change = Math.abs(change) * (-1);
                        dsctotal = Math.abs(dsctotal) * (-1);
                    }
                    User user = cashierFunc.getUserById(String.valueOf(cashierid));
                    if (user != null) {
                        cashiername = user.getUser_name();
                        cashiercode = user.getUser_code();
                    }

                    p.getTransStatus();
                    amount = p.getAmount() + "";
                    // amount is sent as a string with the same sign rule; a refund amount of 8.0
                    // becomes "-8.0".
                    if (is_refund && !is_long_amount || !is_refund && is_long_amount) {
                        amount = String.valueOf(Math.abs(p.getAmount()) * (-1));
                    }
                    // The last assignment wins for oldamount. It starts as the raw amount. For HSJ
                    // payments that isJHTG accepts on the stored code, it becomes extra info
                    // "oldamount" (or the amount when that key is absent), or 0 for a long amount.
                    // A non-empty getOldAmount then replaces it, and refunds force it negative.
                    oldamount = p.getAmount();
                    if (FlavorUtil.isHSJ() && PosPayment.isJHTG(p.getPayment_code())) {
                        try {
                            JSONObject oldamountObject = new JSONObject(p.getExtraInfo());
                            double oldamount2 = 0.00000000;
                            if (!is_long_amount) {
                                // A non-numeric value throws NumberFormatException, which this
                                // catch does not handle, so the whole build returns null.
                                oldamount2 = Double.parseDouble(oldamountObject.isNull("oldamount") ? p.getAmount() + "" : oldamountObject.getString("oldamount"));
                            }
                            oldamount = oldamount2;
                        } catch (JSONException e) {
                            LogUtil.w("extra info is null", e);
                        }
                    }
                    //设置小于30个长度
                    tendpaycode = p.getTenPayCode();
                    // Empty codes and codes over 30 characters become "". Codes taken from extra
                    // info below are not checked here; they are cut at the final length check.
                    if (BaseUtil.isNull(tendpaycode) || tendpaycode.length() > 30) {
                        tendpaycode = "";
                    } else {
                        tendpaycode = p.getTenPayCode();
                    }
                    if (!BaseUtil.isNull(p.getExtraInfo())) {
                        try {
                            JSONObject jsonObject1 = new JSONObject(p.getExtraInfo());
                            // isHYZF is tested on the remapped paycode, while isJHTG below is
                            // tested on the stored payment code. When cardCode is absent,
                            // tendpaycode becomes "".
                            if (PosPayment.isHYZF(paycode)) {
                                //会员支付码
                                tendpaycode = jsonObject1.isNull("cardCode") ? "" : jsonObject1.getString("cardCode");
                            }
                            // "voucher" holds a JSON string of its own, and its originCode is
                            // preferred over otherCode1. A JSONException anywhere in this block
                            // skips the later reads, so relcode, posremark and PosOrderNo stay "".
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
                            relcode = jsonObject1.isNull("relCode") ? "" : jsonObject1.getString("relCode");
                            // The JSON keys differ from the field names: posremark reads
                            // "posOrderNo" and PosOrderNo reads "srcnum".
                            posremark = jsonObject1.isNull("posOrderNo") ? "" : jsonObject1.getString("posOrderNo");
                            PosOrderNo = jsonObject1.isNull("srcnum") ? "" : jsonObject1.getString("srcnum");
                        } catch (JSONException e) {
                            LogUtil.w("extra info is null", e);
                        }
                    }
                    // The stored old amount is a string, so a non-numeric value throws and the
                    // method returns null.
                    if (!BaseUtil.isNull(p.getOldAmount())) {
                        if (!is_refund) {
                            oldamount = Double.parseDouble(p.getOldAmount());
                        } else {
                            oldamount = Math.abs(Double.parseDouble(p.getOldAmount())) * (-1);
                        }
                    } else {
                        // Without a stored old amount, only the refund flag forces the sign here;
                        // the long-amount flag is not considered.
                        if (is_refund) {
                            oldamount = Math.abs(oldamount) * (-1);
                        }
                    }

                    custtype = BaseUtil.isNull(p.getCustType()) ? "0" : p.getCustType();
                    sdatetime = p.getCreate_at();
                    // A card code is sent only on the row whose ino is "1". When custcode is
                    // empty, the key is left out entirely.
                    if (!BaseUtil.isNull(p.getCardCode()) && "1".equals(p.getIno())) {
                        custcode = p.getCardCode();
                    }
                    payStr = p.getStoreType();
                    // Store type A or B is sent verbatim as tradeflag. Otherwise refunds send "R"
                    // and sales send "T".
                    boolean isAB = !BaseUtil.isNull(payStr) && ("A".equals(payStr) || "B".equals(payStr));
                    if (isAB) {
                        tradeflag = payStr;
                    } else {
                        tradeflag = is_refund ? "R" : "T";
                    }

                    original_invno = p.getSale_code();
                    innerno = original_invno;
                    // A non-numeric ino throws here and the method returns null.
                    payIno = Integer.parseInt(p.getIno());
                    tscore = 0;
                    autodsctotal = 0;
                    viptotal = 0;
                    vipscore = 0;

                    paymentObject.put("nosale", p.getNoSale());
                    // nosaletotal is carried only on the row whose ino is "1"; other rows send 0.
                    // Its sign depends on the refund flag alone.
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
                    // The employee id must be numeric, or parseLong throws and the build returns
                    // null.
                    cashierid = Long.parseLong(AppBaseData.getInstance().getEmpId());
                    User user = cashierFunc.getUserById(AppBaseData.getInstance().getEmpId());
                    if (user != null) {
                        cashiername = user.getUser_name();
                        cashiercode = user.getUser_code();
                    }
                    // The time comes from the last delete entry. An empty list throws here and the
                    // method returns null.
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

                // Only the first 30 characters are sent. A 35-character code loses its last 5.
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
                // "lsno" gets the full value and "innerno" only its first 10 characters.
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
                    // Each detail row takes its own sale id for "lsno" and innerno. In delete mode
                    // sale_code stays the value from getHsjDelSaleCode.
                    sale_code = table.getSale_id();
                    //订单号大于12位的明细不上传
                    if (FlavorUtil.isHSJ() && sale_code.length() > 12) {
                        sale_code = sale_code.substring(8, sale_code.length());
                        continue;
                    }


                    sdatetime = table.getPay_at();

                    int goods_id = table.getGoods_id();
                    String package_id = table.getPackage_id();
                    amount = Math.abs(table.getQuantity());
                    double totalAmount = Math.abs(table.getTotal_amount());
                    curr3 = table.getCurr3();
                    // total is the received amount minus curr3, and dsctotal is curr3 plus the
                    // cashier discount. For example, received 20.00, curr3 1.50 and discount 0.50
                    // give total 18.50 and dsctotal 2.00.
                    total = MathUtils.refinedCaculationSubt(table.getReceived_amount(), curr3);
                    dsctotal = MathUtils.refinedCaculationAdd(curr3, table.getCashier_discount());
                    MathUtils.refinedCaculationSubt(totalAmount, dsctotal);
                    // The quantity is rounded to three decimals through a string, so 1.23456
                    // becomes 1.235.
                    String amoutStr = String.format("%.3f", amount);
                    amount = DoubleUtils.string2Double(amoutStr);
                    // For rows with a tableId, the refund flag is inverted on the SalesDetailTable
                    // object itself. This happens before is_refund is read below.
                    if (tableId > 0) {
                        if (BaseUtil.isTui(table.getGoodsStatus()) && table.getIs_refund() == 0) {
                            table.setIs_refund(1);
                        } else if (BaseUtil.isTui(table.getGoodsStatus()) && table.getIs_refund() == 1) {
                            table.setIs_refund(0);
                        }
                    }

                    boolean is_refund = table.getIs_refund() == 1;
                    String payStr = table.getStoreType();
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
                    User clerkuser = cashierFunc.getUserById(String.valueOf(cashierid));
                    if (clerkuser != null) {
                        clerkid = table.getGuideId();
                    } else {
                        // clerkid -999 marks a row where the user lookup returned null.
                        clerkid = -999;
                    }

                    // A null, empty or "0" package_id marks a plain goods row. Any other value
                    // must parse as an int, or the build returns null.
                    boolean packageKind = !BaseUtil.isNull(package_id) && !"0".equals(package_id);

                    // Store types A and B always keep "A03". Other rows take the package or goods
                    // code, or "" when the lookup finds nothing.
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
                        // A PLU code overrides the goods barcode; this applies to goods rows only.
                        String plucode = table.getPluCode();
                        if (!BaseUtil.isNull(plucode)) {
                            barcode = plucode;
                        }
                    }
                    price = table.getSale_price();
                    orderno = table.getOrderNo();
                    dscformno = table.getPromotionCode();
                    dscformno = BaseUtil.isNull(dscformno) ? "" : dscformno;
                    // The sign of curr3 is applied after total was computed above, so total always
                    // used the stored curr3.
                    curr3 = is_refund ? Math.abs(curr3) * (-1) : Math.abs(curr3);

                    // curr2 and str2 are sent only when str2 is "1"; otherwise they go out as 0
                    // and "".
                    curr2 = "1".equals(str2) ? curr2 : 0;
                    str2 = "1".equals(str2) ? str2 : "";

                    //判断是否是退货对金额值的影响
                    if (is_refund) {
                        amount = Math.abs(amount) * (-1);
                        // Only refunds round dsctotal to two decimals before negating it; sale
                        // rows keep full precision.
                        dsctotal = Math.abs(Double.parseDouble(MathUtils.getFormatNumber2Dec(dsctotal))) * (-1);
                        total = Math.abs(total) * (-1);
                    }
                    //单品打折金额
                    autodsctotal = table.getAutoDscTotal();
                    //是否是码券
                    String isZkm = table.getIsZkm();
                    // Voucher-code rows add dsctype "11" with dsccodetotal equal to the already
                    // signed dsctotal. Other rows leave both keys out.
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
                    // Delete type 2 is sent as "C"; every other type is sent as "D".
                    tradeflag = dataBean.getDelType() == 2 ? "C" : "D";
                    amount = dataBean.getQuantity();
                    // Weight type 2 halves the quantity, so 3 becomes 1.5. Dividing by 2 always
                    // terminates, so the BigDecimal division cannot throw.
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
                    User user2 = cashierFunc.getUserById(String.valueOf(cashierid));
                    if (user2 != null) {
                        clerkname = user2.getUser_name();
                        clerkcode = user2.getUser_code();
                    } else {
                        clerkcode = "";
                        clerkname = "";
                        // When no user is found, the clerk fields are blanked and clerkid is set
                        // to -999.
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
                    // orderno is the 1-based position in the delete list; the third entry sends
                    // "3".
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
                // innerno is rebuilt from sale_code for every row, so values set in the branches
                // above are not sent. Only the first 10 characters are kept; a 14-character sale
                // code is cut to 10.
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
                if (!BaseUtil.isNull(dsctype)) {
                    goodsObject.put("dsccodetotal", dsccodetotal);
                    goodsObject.put("dsctype", dsctype);
                }
                goodsArray.put(goodsObject);
            }
            // custinfo is always sent as an empty array.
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
