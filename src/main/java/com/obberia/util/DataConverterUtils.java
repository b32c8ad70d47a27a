/*
 * Converts point-of-sale order data between its in-memory, local-table and server-JSON shapes.
 * Sale and payment beans become table rows. Stored rows and online order JSON are turned back into
 * a cashing message and its chosen items. The cashing message is turned into abnormal-trade
 * records and into JSON bodies for placing, moving or reducing dishes online. Several methods work
 * in pairs, so a key or marker written by one is read by another: the whole-order remark JSON, the
 * package detail JSON, the -1 price markers and the dish status codes.
 */
package com.obberia.util;

import android.text.TextUtils;
import android.util.Pair;

import com.obberia.api.PosApi;
import com.obberia.bean.AbnormalTradeInfo;
import com.obberia.bean.BarCodeWeightConfig;
import com.obberia.bean.Sale;
import com.obberia.bean.SaleDetail;
import com.obberia.bean.SalePayment;
import com.obberia.bean.VoucherItemData;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.BranchTableDB;
import com.obberia.db.dao.GoodsDB;
import com.obberia.db.dao.PackageDB;
import com.obberia.db.dao.PackageGoodsDB;
import com.obberia.db.dao.PackageGroupDB;
import com.obberia.db.entity.BranchTable;
import com.obberia.db.entity.DietOrderDetail;
import com.obberia.db.entity.DietOrderHsjRelationshipData;
import com.obberia.db.entity.DietOrderInfo;
import com.obberia.db.entity.DietOrderItemAndDetailHsj;
import com.obberia.db.entity.DietOrderItemDetailHsjDetails;
import com.obberia.db.entity.DietOrderItemDetailHsjRefunds;
import com.obberia.db.entity.DietOrderItemDetailHsjWrapper;
import com.obberia.db.entity.DishMenu;
import com.obberia.db.entity.FavorDetailEntity;
import com.obberia.db.entity.GiveReason;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsSpec;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.HsjTakeOutOrderExtra;
import com.obberia.db.entity.KitRefundInfo;
import com.obberia.db.entity.MemGrade;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.MenuGoods;
import com.obberia.db.entity.PackageGoods;
import com.obberia.db.entity.PackageGroup;
import com.obberia.db.entity.Payment;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.db.entity.SalesDetailTable;
import com.obberia.db.entity.SalesTable;
import com.obberia.db.entity.TemporarySalesTable;
import com.obberia.db.entity.TraceGoodsInDetail;
import com.obberia.global.AppBaseData;
import com.obberia.global.Constants;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.security.MD5Utils;
import com.obberia.service.goods.GoodsAndCashCenter;
import com.obberia.service.member.MemberAction;
import com.obberia.service.payment.PosPayment;
import com.obberia.sntp.SntpTimeManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only static methods and no fields. Tenant, branch, POS code, cashier and time come from the
 * AppBaseData and SntpTimeManager singletons when each call runs, so the same input can give
 * different output under another login or at another moment. Local database and member lookups
 * also happen inside several conversions, so these methods do I/O and are not pure mappings.
 */
public class DataConverterUtils {

    /**
     * Copies a payment bean into a payment row. Cashier, change amount, local id and last update
     * time arrive as text and are parsed only when BaseUtil.isNull is false. Those parses sit
     * outside the try, so malformed text throws NumberFormatException out of this method and no
     * row is returned.
     */
    public static SalesAndPayment salePayment2SalesAndPayment(SalePayment salePayment) {
        SalesAndPayment sap = new SalesAndPayment();
        sap.setAmount(salePayment.getAmount());
        if (!BaseUtil.isNull(salePayment.getCashier())) {
            sap.setCashier(Long.parseLong(salePayment.getCashier()));
        }
        if (!BaseUtil.isNull(salePayment.getChangeAmount())) {
            double changeAmount = Double.parseDouble(salePayment.getChangeAmount());
            sap.setChangeAmount(changeAmount);
        }
        sap.setCreate_at("" + salePayment.getCreateAt());
        try {
            // Channel, channel code, extra code, other codes, sale payment code and manual mark
            // are packed into one JSON string stored as the row's extra info. consAbnormalSaleInfo
            // later reads keys such as platCode, extra and otherCode1 back out of rows' extra
            // info.
            JSONObject extraObj = new JSONObject();
            String saleType = salePayment.getSaleType();
            extraObj.put("smartposChannel", saleType);
            String memo = salePayment.getMemo();
            extraObj.put("smartposChannelCode", memo);
            String extra = salePayment.getOtherCode();
            String otherCode1 = salePayment.getOtherCode1();
            extraObj.put("extra", extra);
            //聚合团购：otherCode1 存为 platCode，otherCode 存入 otherCode1
            if (PosPayment.isJHTG(salePayment.getPaymentCode())) {
                // Worked example: with otherCode1 "P" and otherCode "C" on a JHTG payment, the
                // JSON holds platCode "P" and otherCode1 "C", while the extra key still holds "C".
                extraObj.put("platCode", otherCode1);
                extraObj.put("otherCode1", extra);
            } else {
                extraObj.put("otherCode1", otherCode1);
            }

            String salePaymentCode = salePayment.getSalePaymentCode();
            extraObj.put("salePaymentCode", salePaymentCode);
            String isManualMark = salePayment.getIsManualMark();
            extraObj.put("isManualMark", isManualMark);
            // Extra info is stored only when at least one of channel, channel code, extra code,
            // sale payment code or manual mark is non-empty; otherwise the row's extra info is
            // left unset.
            if (!BaseUtil.isNull(saleType) || !BaseUtil.isNull(memo) || !BaseUtil.isNull(extra) || !BaseUtil.isNull(salePaymentCode) ||
                    !BaseUtil.isNull(isManualMark)) {
                sap.setExtraInfo(extraObj.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        sap.setGuideId(salePayment.getGuideId());
        if (!BaseUtil.isNull(salePayment.getLocalId())) {
            sap.setId(Long.parseLong(salePayment.getLocalId()));
        }
        // The row stores its flags as ints, so each boolean becomes 1 or 0.
        sap.setIs_deleted(salePayment.isDeleted() ? 1 : 0);
        sap.setIs_long_amount(salePayment.isLongAmount() ? 1 : 0);
        sap.setIs_refund(salePayment.isRefund() ? 1 : 0);
        if (!BaseUtil.isNull(salePayment.getLastUpdateAt()))
            sap.setLast_update_at(Long.parseLong(salePayment.getLastUpdateAt()));
        sap.setPayment_code(salePayment.getPaymentCode());
        sap.setPayment_name(salePayment.getPaymentName());
        sap.setPayVipId(salePayment.getPayVipId());
        sap.setPos_payment_id(salePayment.getPaymentId());
        sap.setSale_code(salePayment.getSaleCode());
        sap.setVipId(salePayment.getVipId());
        // A payVipId of 0 is replaced by the sale's member id; when both are 0 the row keeps 0.
        if (salePayment.getPayVipId() == 0) {
            sap.setPayVipId(salePayment.getVipId());
        }
        return sap;
    }

    /**
     * Builds a sales table row from a sale bean. Amounts copy straight across. Local id, last
     * update time, people count, sale mode and table open time are text and are parsed only when
     * non-empty, throwing NumberFormatException on bad text. The POS code comes from the current
     * terminal, not from the sale.
     */
    public static SalesTable sale2SalesTable(Sale sale) {
        SalesTable st = new SalesTable();
        st.setCashier(sale.getCashier());
        st.setChange_amount(sale.getChangeAmount());
        st.setDelivery_status(sale.getDeliveryStatus());
        st.setDiscount_amount(sale.getDiscountAmount());

        st.setGive_amount(sale.getGiveAmount());
        st.setGuideId(sale.getGuideId());
        if (!BaseUtil.isNull(sale.getLocalId()))
            st.setId(Long.parseLong(sale.getLocalId()));

        st.setIs_deleted(sale.isDeleted() ? 1 : 0);
        st.setIs_free_of_charge(sale.isFreeOfCharge() ? 1 : 0);
        st.setIs_refund(sale.isRefund() ? 1 : 0);

        if (!BaseUtil.isNull(sale.getLastUpdateAt()))
            st.setLast_update_at(Long.parseLong(sale.getLastUpdateAt()));

        // Long amount is stored as text, and the refund reason always starts blank for a converted
        // sale.
        st.setLongAmount(sale.getLongAmount() + "");
        st.setRefundReason("");
        // The open attendant text is parsed as the people count, so a non-numeric value there
        // throws.
        if (!BaseUtil.isNull(sale.getOpenAttendant()))
            st.setPeople(Integer.parseInt(sale.getOpenAttendant()));
        st.setOrder_attendant(sale.getOrderAttendant());
        st.setOrder_status(sale.getOrderStatus());

        st.setPos_code(AppBaseData.getInstance().getPosCode());
        st.setReceived_amount(sale.getReceivedAmount());
        st.setSale_code(sale.getSaleCode());
        if (!BaseUtil.isNull(sale.getSaleMode()))
            st.setSale_mode(Integer.parseInt(sale.getSaleMode()));
        st.setSale_order_code(sale.getSaleOrderCode());
        st.setService_attendant(sale.getServiceAttendant());
        st.setService_fee(sale.getServiceFee());
        st.setTable_id(sale.getTableId() + "");
        //通过桌台id从本地桌台信息获取桌台名称
        if (sale.getTableId() > 0) {
            BranchTable branchTable = new BranchTableDB(ApplicationUtil.getApp())
                    .selectDataByID(String.valueOf(sale.getTableId()));
            if (branchTable != null) {
                st.setTableName(branchTable.getName());
            }
        }
        if (!BaseUtil.isNull(sale.getTableOpenAt()))
            st.setTable_open_at(Long.parseLong(sale.getTableOpenAt()));

        st.setTotal_amount(sale.getTotalAmount());
        st.setTrunc_amount(sale.getTruncAmount());
        // Table id and member id become text, so a 0 id is stored as "0", not as empty text.
        st.setVipId(sale.getVipId() + "");

        // Member display fields are copied only when the sale carries a membership object;
        // otherwise they keep the row's defaults.
        Membership membership = sale.getM();
        if (membership != null) {
            st.setMember_name(membership.getMem_name());
            st.setMember_card_no(membership.getCardNo());
            st.setMember_phone(membership.getPhone());
            st.setMember_balance(membership.getWallet_balance());
        }
        // Every row converted here gets the fixed order source "26". sale2GoodsCar later parses
        // this field back into an int.
        st.setOrderSource("26");
        return st;
    }

    /**
     * Copies one sale detail into a detail row. Sale_id receives the sale code rather than a
     * numeric id, so details are tied to their sale by code. Changed price and sale table id are
     * parsed from text only when present and throw on malformed text.
     */
    public static SalesDetailTable saleDetail2SalesDetailTable(SaleDetail saleDetail) {
        SalesDetailTable sdt = new SalesDetailTable();
        sdt.setSale_id(saleDetail.getSaleCode());
        // Amount and quantity both take the detail's quantity.
        sdt.setAmount(saleDetail.getQuantity());

        sdt.setCashier(saleDetail.getCashier());
        if (!BaseUtil.isNull(saleDetail.getChangedPrice())) {
            double changePrice = Double.parseDouble(saleDetail.getChangedPrice());
            sdt.setChanged_price(changePrice);
        }

        sdt.setGoods_id(saleDetail.getGoodsId());
        sdt.setGoodsName(saleDetail.getGoodsName());
        sdt.setGuideId(saleDetail.getGuideId());
        sdt.setIf_free_of_change(saleDetail.isFreeOfCharge() ? 1 : 0);
        sdt.setIs_package(saleDetail.isPackage() ? 1 : 0);
        sdt.setIs_printed(saleDetail.isPrinted() ? 1 : 0);
        sdt.setIs_produced(saleDetail.isProduced() ? 1 : 0);
        sdt.setIs_refund(saleDetail.isRefund() ? 1 : 0);

        sdt.setIs_served(saleDetail.isServed() ? 1 : 0);
        if (!BaseUtil.isNull(saleDetail.getLastUpdateAt()))
            sdt.setLast_update_at(Long.parseLong(saleDetail.getLastUpdateAt()));
        sdt.setMemo(saleDetail.getMemo());
        // Package id is stored as text, so 0 becomes "0". saleDetail2GoodsItems parses it back
        // with Integer.parseInt when the row is a package.
        sdt.setPackage_id(saleDetail.getPackageId() + "");
        sdt.setParent_package_id(saleDetail.getParentPackagId());
        sdt.setPay_at(saleDetail.getPayAt());
        sdt.setQuantity(saleDetail.getQuantity());
        sdt.setReceived_amount(saleDetail.getReceivedAmount());

        sdt.setRemark(saleDetail.getRemark());

        sdt.setSale_price(saleDetail.getSalePrice());
        sdt.setSale_price_actual(saleDetail.getSalePriceActual());
        if (!BaseUtil.isNull(saleDetail.getSaleTableId())) {
            sdt.setSale_TableId(Long.parseLong(saleDetail.getSaleTableId()));
        }
        sdt.setSpec_price(saleDetail.getSpecAmount());

        sdt.setTotal_amount(saleDetail.getTotalAmount());
        sdt.setVipid(saleDetail.getVipId());
        // For a package line, the package number is the parent package id, the same value already
        // written to parent_package_id.
        if (saleDetail.isPackage()) {
            sdt.setPackageNo(saleDetail.getParentPackagId());
        }
        // The detail's discount lands in cashier_discount, and its favor list JSON is kept as is.
        // saleDetail2GoodsItems reads both back as favorAmt and as the favor entity list.
        sdt.setCashier_discount(saleDetail.getDiscountAmount());
        sdt.setPromotion_id(saleDetail.getPromotionId());
        sdt.setRemark(saleDetail.getRemark());
        sdt.setFavorDetailJson(saleDetail.getFavorListJson());

        return sdt;
    }

    /**
     * Serializes package components into the JSON array format that saleDetail2GoodsItems parses.
     * Each element carries package_id, goodsid and name. The quantity appears under num,
     * had_choose, quntity and amount. add_price, pack_add and spec_amt are 0, and spec_str and
     * goods_specs are empty. A JSONException on one element is logged, and the partly filled
     * object is still appended.
     */
    private static String consPackageDetail(List<SaleDetail> packageSaleDetails) {
        JSONArray array = new JSONArray();
        for (SaleDetail sd : packageSaleDetails) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("package_id", sd.getPackageId());
                obj.put("goodsid", sd.getGoodsId());
                obj.put("name", sd.getGoodsName());
                obj.put("add_price", 0);
                obj.put("num", sd.getQuantity());
                obj.put("had_choose", sd.getQuantity());
                obj.put("quntity", sd.getQuantity());
                obj.put("spec_amt", 0);
                obj.put("spec_str", "");
                obj.put("goods_specs", "");
                obj.put("pack_add", 0);
                obj.put("amount", sd.getQuantity());
            } catch (JSONException e) {
                LogUtil.w("saveSaleDetail excp", e);
            }
            array.put(obj);
        }

        String s = array.toString();
        LogUtil.I("套餐明细：" + s);
        return s;
    }

    /**
     * Builds an abnormal-trade record for a single payment with no goods. The total is pay plus
     * change amount, and the change amount is recorded as the give amount. One pay line carries
     * the pay amount. The trade and its pay line share one MD5 local id.
     */
    public static AbnormalTradeInfo consAbnormalChuZhiInfo(Payment payment
            , String billCode, double payAmt, double changeAmt, int orderType, long vipId) {
        AbnormalTradeInfo tInfo = new AbnormalTradeInfo();
        StringBuilder sb = new StringBuilder();
        // The local id hashes payment code, bill code, pay amount, change amount, order type and
        // the current system time, joined by dashes, so repeating the call later gives a different
        // id. If MD5 is unavailable the id stays empty.
        sb.append(payment.getPayment_code()).append("-")
                .append(billCode).append("-")
                .append(payAmt).append("-")
                .append(changeAmt).append("-")
                .append(orderType).append("-")
                .append(SntpTimeManager.getInstance().getSystemTime());
        String md5LocalId = "";
        try {
            md5LocalId = MD5Utils.stringMD5(sb.toString());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        tInfo.setTenantId(AppBaseData.getInstance().getTenantId());
        tInfo.setBranchId(AppBaseData.getInstance().getBranchId());
        tInfo.setPosId(AppBaseData.getInstance().getPosCode());
        tInfo.setCashier(AppBaseData.getInstance().getEmpId());
        tInfo.setLocalId(md5LocalId);
        tInfo.setVipId(vipId);
        tInfo.setGuideId(0L);
        tInfo.setSaleCode(billCode);
        // Worked example: payAmt 100 and changeAmt 20 give total 120, received 100 and give 20,
        // while the record's own change amount is 0.
        tInfo.setTotalAmount(MathUtils.refinedCaculationAdd(payAmt, changeAmt));
        tInfo.setReceivedAmount(payAmt);
        tInfo.setDiscountAmount(0);
        tInfo.setGiveAmount(changeAmt);
        tInfo.setTruncAmount(0);
        tInfo.setChangeAmount(0);
        tInfo.setTableId(0L);

        // One formatted time string is used for checkout, record time and payment time, so they
        // match exactly. Table open time is empty because no table is involved.
        String nowTimeStr = SntpTimeManager.getInstance().getFormatSystemTime();
        tInfo.setTableOpenAt("");
        tInfo.setCheckoutAt(nowTimeStr);
        tInfo.setIsRefund(0);
        tInfo.setTransTerminal(1);
        tInfo.setSaleMode(0);
        tInfo.setPayType(1);
        tInfo.setRemark("");
        tInfo.setRecordTime(nowTimeStr);
        tInfo.setOrderType(orderType);
        // Abnormal type is fixed at 2 here, while consAbnormalSaleInfo takes its type from the
        // caller.
        tInfo.setAbnormalType(2);

        //单据支付信息
        List<AbnormalTradeInfo.AbPayInfo> abPayInfoList = new ArrayList<>();
        // The single pay line repeats the pay amount in amount, total, receipt and buyer pay, with
        // fees and discounts at 0. Its member id is 0 even when a vipId is passed for the header.
        AbnormalTradeInfo.AbPayInfo abPayInfo = new AbnormalTradeInfo.AbPayInfo();
        abPayInfo.setVipId(0L);
        abPayInfo.setAmount(payAmt);
        abPayInfo.setPaymentId(payment.getId());
        abPayInfo.setPaymentCode(payment.getPayment_code());
        abPayInfo.setSalePaymentCode("");
        abPayInfo.setPayTotal(payAmt);
        abPayInfo.setChangeAmount(0);
        abPayInfo.setFeeAmount(0);
        abPayInfo.setPlatDiscountAmount(0);
        abPayInfo.setMerchantDiscountAmount(0);
        abPayInfo.setReceiptAmount(payAmt);
        abPayInfo.setBuyerPayAmount(payAmt);
        abPayInfo.setPaymentAt(nowTimeStr);
        abPayInfo.setIsLongAmount(0);
        abPayInfo.setGuideId(0L);
        abPayInfo.setStatus(0);
        abPayInfo.setLocalId(md5LocalId);
        abPayInfo.setRemark("");
        abPayInfo.setPayWay(0);
        abPayInfo.setOrderCode(billCode);
        abPayInfoList.add(abPayInfo);

        // The goods list is an empty list rather than null, so readers of the record get an empty
        // list.
        tInfo.setAbGoodsInfos(new ArrayList<>());
        tInfo.setAbPaysInfos(abPayInfoList);
        return tInfo;
    }

    /**
     * Builds an abnormal-trade record from the whole cashing message. It holds header totals, one
     * goods line per top-level item, and package components spread by avgPackDetailInfo. Payment
     * lines are chosen by abnormalType, and promotion lines come from each item's favor details.
     * Each line gets its own random MD5 local id from consAbLocalId, and promotion lines point at
     * their goods line through detailLocalId.
     */
    public static AbnormalTradeInfo consAbnormalSaleInfo(HaveChooseCashingMessage cashingMessage, int abnormalType) {
        String md5LocalId = consAbLocalId(cashingMessage);
        // The business day is today's date from the synced clock with midnight appended. Header,
        // goods and pay lines share it.
        String bussDay = SntpTimeManager.getInstance().getYearMTime() + " 00:00:00";
        AbnormalTradeInfo tInfo = new AbnormalTradeInfo();
        tInfo.setTenantId(AppBaseData.getInstance().getTenantId());
        tInfo.setBranchId(AppBaseData.getInstance().getBranchId());
        tInfo.setPosId(AppBaseData.getInstance().getPosCode());
        tInfo.setCashier(AppBaseData.getInstance().getEmpId());
        tInfo.setLocalId(md5LocalId);
        tInfo.setVipId(cashingMessage.getVipId());
        tInfo.setGuideId(cashingMessage.getGuideId());
        String billCode = cashingMessage.getBillCode();
        // A message without a bill code gets a freshly generated trade bill code.
        tInfo.setSaleCode(billCode == null ? BaseUtil.genarateTradeBillCode() : billCode);
        tInfo.setTotalAmount(cashingMessage.getTotalPrice());
        tInfo.setReceivedAmount(cashingMessage.getRealPrice());
        // The message's discount includes truncation, so truncation is taken out and reported
        // separately. Discount 5.50 with trunc 0.50 records discount 5.00 and trunc 0.50.
        // sale2GoodsCar adds it back in the opposite direction.
        tInfo.setDiscountAmount(MathUtils.refinedCaculationSubt(cashingMessage.getDiscountPrice(), cashingMessage.getTrunc()));
        tInfo.setGiveAmount(cashingMessage.getGivePrice());
        tInfo.setTruncAmount(cashingMessage.getTrunc());
        tInfo.setChangeAmount(cashingMessage.getChangePrice());
        tInfo.setTableId(cashingMessage.getTable_id());
        // Open time is formatted as yyyy-MM-dd HH:mm:ss; an open time of 0 or below gives an empty
        // string.
        if (cashingMessage.getOpenTime() > 0) {
            tInfo.setTableOpenAt(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(cashingMessage.getOpenTime()));
        } else {
            tInfo.setTableOpenAt("");
        }

        tInfo.setIsRefund(cashingMessage.getRetreatMode());
        tInfo.setTransTerminal(1);
        // Bill mode maps to sale mode as 0 to 0, 1 to 2 and 2 to 1. Any other bill mode leaves
        // sale mode at its default.
        int billMode = cashingMessage.getBillMode();
        if (billMode == 0) {
            tInfo.setSaleMode(0);
        } else if (billMode == 1) {
            tInfo.setSaleMode(2);
        } else if (billMode == 2) {
            tInfo.setSaleMode(1);
        }
        tInfo.setPayType(1);
        tInfo.setRemark(cashingMessage.getMainMark());
        tInfo.setRecordTime(SntpTimeManager.getInstance().getFormatSystemTime());
        tInfo.setCheckoutAt(tInfo.getRecordTime());
        tInfo.setBusinessDay(bussDay);
        tInfo.setSaleTaxAmount(0);
        tInfo.setOrderType(0);
        tInfo.setAbnormalType(abnormalType);
        //单据商品信息
        List<AbnormalTradeInfo.AbGoodsInfo> abGoodsInfoList = new ArrayList<>();
        List<HaveChooseItem> haveChooseItems = cashingMessage.getHaveChooseItems();
        List<HaveChooseItem> packItems = new ArrayList<>();
        // Package component items are set aside for avgPackDetailInfo, which appends their goods
        // lines after this loop. Only top-level items get a line here, in list order.
        for (HaveChooseItem hci : haveChooseItems) {
            if (hci.isPackDetail) {
                packItems.add(hci);
                continue;
            }
            AbnormalTradeInfo.AbGoodsInfo goodsInfo = new AbnormalTradeInfo.AbGoodsInfo();
            goodsInfo.setIsPackage(hci.getIsPackage());
            goodsInfo.setPackageId(hci.getPackageId());
            goodsInfo.setGoodsId(hci.getgood_id());
            goodsInfo.setQuantity(hci.getAmount());
            // Sale price comes from the goods record, while actual price, totals and discount come
            // from the item.
            goodsInfo.setSalePrice(hci.getGoods().getSale_price());
            goodsInfo.setSalePriceActual(hci.getRealPrice());
            goodsInfo.setTotalAmount(hci.getOrgTotalAmt());
            goodsInfo.setReceivedAmount(hci.getOrgPayAmt());
            goodsInfo.setDiscountAmount(hci.getFavorAmt());
            goodsInfo.setSpecAmount(hci.getSpec_price());
            goodsInfo.setBoxPrice(hci.getBox_price());
            // A line counts as free when the item is a give (isGive 1) or a buy-give item.
            int isFreeOfCharge = hci.getIsGive() == 1 ? 1 : 0;
            if (hci.isBuyGiveGoods || isFreeOfCharge != 0) {
                isFreeOfCharge = 1;
            }
            goodsInfo.setIsFreeOfCharge(isFreeOfCharge);
            goodsInfo.setGuideId(cashingMessage.getGuideId());
            goodsInfo.setLocalId(consAbLocalId(hci));
            goodsInfo.setRemark(hci.getRemarksStr());
            goodsInfo.setBusinessDay(bussDay);
            // The tax field holds received divided by one plus rate/100. Received 106 at a rate of
            // 6 gives 100.00. The rate itself is stored alongside.
            double saleTax = hci.getGoods().getSaleTax();
            double tempTax = MathUtils.refinedCaculationAdd(1, MathUtils.refinedCaculationDivi
                    (saleTax, 100, 5, 4));
            double saleTaxAmount = MathUtils.refinedCaculationDivi
                    (goodsInfo.getReceivedAmount(), tempTax, 2, 4);
            goodsInfo.setSaleTaxAmount(saleTaxAmount);
            goodsInfo.setSaleTaxRate(saleTax);

            //溯源信息
            CashierFunc cFunc = CashierFunc.newInstance();
            // Batch trace code and batch id are looked up per line from local trace records by
            // goods id. With no record, both stay unset.
            TraceGoodsInDetail tgid = cFunc.findBatchGoodsInfo(hci.getGoods().getId());
            if (tgid != null) {
                goodsInfo.setBatchGoodsCode(tgid.getTracecode());
                goodsInfo.setBatchId(tgid.getBatchcode());
            }

            abGoodsInfoList.add(goodsInfo);
        }
        //整理套餐明细
        avgPackDetailInfo(cashingMessage, bussDay, abGoodsInfoList, packItems);

        //单据支付信息
        List<SalesAndPayment> sapList = cashingMessage.getSapList();
        List<AbnormalTradeInfo.AbPayInfo> abPayInfoList = new ArrayList<>();
        // All payments are exported when abnormalType is 1; for other types, only payments whose
        // transStatus is 9 are exported.
        for (SalesAndPayment sap : sapList) {
            if (abnormalType == 1 || sap.getTransStatus() == 9) {
                // Pay total, amount, receipt and buyer amounts all equal the payment amount, and
                // fees and discounts are sent as 0.
                AbnormalTradeInfo.AbPayInfo abPayInfo = new AbnormalTradeInfo.AbPayInfo();
                abPayInfo.setVipId(sap.getVipId());
                abPayInfo.setPaymentId(sap.getPos_payment_id());
                abPayInfo.setPaymentCode(sap.getPayment_code());

                //聚合团购：platCode 作为支付编码和 otherCode1
                String extra = sap.getExtraInfo();
                // Only JHTG payments with extra info get a sale payment code, taken from the
                // platCode key that salePayment2SalesAndPayment writes. A parse failure falls back
                // to empty.
                if (BaseUtil.isNull(extra) || !PosPayment.isJHTG(sap.getPayment_code())) {
                    abPayInfo.setSalePaymentCode("");
                } else {
                    try {
                        JSONObject object = new JSONObject(extra);
                        if (object.has("platCode")) {
                            abPayInfo.setSalePaymentCode(object.getString("platCode"));
                            abPayInfo.setOtherCode1(object.getString("platCode"));
                        }
                    } catch (Exception e) {
                        abPayInfo.setSalePaymentCode("");
                        LogUtil.w("getExtraInfo error", e);
                    }
                }

                abPayInfo.setPayTotal(sap.getAmount());
                abPayInfo.setAmount(sap.getAmount());
                abPayInfo.setChangeAmount(sap.getChangeAmount());
                abPayInfo.setFeeAmount(0);
                abPayInfo.setPlatDiscountAmount(0);
                abPayInfo.setMerchantDiscountAmount(0);
                abPayInfo.setReceiptAmount(sap.getAmount());
                abPayInfo.setBuyerPayAmount(sap.getAmount());
                abPayInfo.setPaymentAt(sap.getCreate_at());
                abPayInfo.setIsLongAmount(sap.getIs_long_amount());
                abPayInfo.setGuideId(sap.getGuideId());
                // Transaction status maps 0 to 1 and 1 to 2; every other status, 9 included,
                // becomes 0.
                int transStatus = sap.getTransStatus();
                if (transStatus == 0) {
                    abPayInfo.setStatus(1);
                } else if (transStatus == 1) {
                    abPayInfo.setStatus(2);
                } else {
                    abPayInfo.setStatus(0);
                }
                abPayInfo.setLocalId(consAbLocalId(sap));
                abPayInfo.setRemark("");
                abPayInfo.setPayWay(0);
                abPayInfo.setBusinessDay(bussDay);
                abPayInfo.setPayVipId(sap.getPayVipId());

                //卡号与订单编号
                String extraInfo = sap.getExtraInfo();
                // Card and order numbers come from the same extra info JSON. Unparsable extra
                // info, or a key missing for a getString call, throws JSONException and stops the
                // remaining reads. The catch then blanks the order code, while fields set before
                // the failure are kept.
                try {
                    JSONObject orderJson = new JSONObject(extraInfo);
                    if (orderJson.has("orderNo")) {
                        abPayInfo.setOrderCode(orderJson.getString("orderNo"));
                    }
                    if (orderJson.has("extra")) {
                        // For MZK payments, extra becomes both card code and other code, and
                        // orderCode replaces the orderNo value set just above. For YHQ and DYQ
                        // payments, extra becomes only the other code.
                        if (PosPayment.isMZK(sap.getPayment_code())) {
                            abPayInfo.setCardCode(orderJson.getString("extra"));
                            abPayInfo.setOtherCode(orderJson.getString("extra"));
                            abPayInfo.setOrderCode(orderJson.getString("orderCode"));
                        } else if (PosPayment.isYHQ(sap.getPayment_code()) || PosPayment.isDYQ(sap.getPayment_code())) {
                            abPayInfo.setOtherCode(orderJson.getString("extra"));
                        }
                    }
                    if (orderJson.has("otherCode1")) {
                        //聚合团购：otherCode1 作为 otherCode 和卡号
                        if (PosPayment.isJHTG(sap.getPayment_code())) {
                            // A JSON null under otherCode1 becomes an empty string instead of the
                            // text null.
                            abPayInfo.setOtherCode(orderJson.isNull("otherCode1") ? "" : orderJson.getString("otherCode1"));
                            abPayInfo.setCardCode(orderJson.isNull("otherCode1") ? "" : orderJson.getString("otherCode1"));
                        } else {
                            abPayInfo.setOtherCode1(orderJson.isNull("otherCode1") ? "" : orderJson.getString("otherCode1"));
                        }
                    }
                } catch (JSONException e) {
                    abPayInfo.setOrderCode("");
                }

                abPayInfoList.add(abPayInfo);
            }

        }
        //优惠信息
        List<AbnormalTradeInfo.AbPromotionInfo> abPromotionInfoList = new ArrayList<>();
        // Goods lines for top-level items were added first and in item order, so goodsIndex walks
        // them in step with this loop. The index is taken before the skip checks, so skipped items
        // still use up their line. Adding the package component lines before them would pair
        // promotions with the wrong line.
        int length = haveChooseItems.size();
        int goodsIndex = 0;
        for (int i = 0; i < length; i++) {
            HaveChooseItem hci = haveChooseItems.get(i);
            if (hci.isPackDetail) {
                continue;
            }
            String detailLocalId = abGoodsInfoList.get(goodsIndex++).getLocalId();

            //退单或者转菜的点单明细，不计入优惠
            if (hci.getTable_id() > 0 && BaseUtil.isTuiOrTurn(hci.getGoodsStatus())) {
                // The status skip applies only to table items (table id above 0); items without a
                // table keep their promotions whatever their status.
                continue;
            }

            // Items with a zero favor amount produce no promotion lines even if they carry favor
            // entities. Negative amounts still pass because of the absolute value.
            if (Math.abs(hci.getFavorAmt()) <= 0) {
                continue;
            }

            List<FavorDetailEntity> favorDetailEntities = hci.getFavorDetailEntities();
            if (!favorDetailEntities.isEmpty()) {
                // Each favor entity becomes one promotion line with its own amount, promotion id,
                // quantity and type, tagged with the message's refund flag.
                for (FavorDetailEntity entity : favorDetailEntities) {
                    AbnormalTradeInfo.AbPromotionInfo abProInfo = new AbnormalTradeInfo.AbPromotionInfo();
                    abProInfo.setDetailLocalId(detailLocalId);
                    abProInfo.setDiscountAmount(entity.getFavorAmtEachItem());
                    abProInfo.setGoodsId(hci.getGoods().getId());
                    abProInfo.setGuideId(cashingMessage.getGuideId());
                    abProInfo.setIsRefund(cashingMessage.getRetreatMode());
                    abProInfo.setLocalId(consAbLocalId(entity));
                    abProInfo.setMemo(entity.getMemo());
                    abProInfo.setPackageId(hci.getPackageId());
                    abProInfo.setPromotionId(entity.getPromIdEachItem());
                    abProInfo.setQuantity(entity.getfQuantityEachItem());
                    abProInfo.setType(entity.getFavorType());
                    abPromotionInfoList.add(abProInfo);
                }
            }
        }


        tInfo.setAbGoodsInfos(abGoodsInfoList);
        tInfo.setAbPaysInfos(abPayInfoList);

        // Promotions are attached only when at least one exists, so a trade without them leaves
        // the field unset rather than holding an empty list.
        if (!abPromotionInfoList.isEmpty())
            tInfo.setPromotionInfos(abPromotionInfoList);

        return tInfo;
    }

    /**
     * Component items are grouped by their parent item. For each group, percent shares are rounded
     * and clipped so they never total above 1. Pay and favor shares are clipped so they never
     * exceed the parent's amounts, and any shortfall goes to the last component. Unit prices are
     * then derived per component, and one goods line per component is appended to abGoodsInfoList.
     */
    private static void avgPackDetailInfo(HaveChooseCashingMessage cashingMessage, String bussDay, List<AbnormalTradeInfo.AbGoodsInfo> abGoodsInfoList, List<HaveChooseItem> packItems) {
        //按数量比例把套餐的实收和优惠分摊到每个套餐明细，并重新计算单价
        if (!packItems.isEmpty()) {
            // The parent item object is the HashMap key, so components group together when their
            // parents are equal under HaveChooseItem's equals and hashCode. Group iteration order
            // is not fixed.
            Map<HaveChooseItem, List<HaveChooseItem>> packMap = new HashMap<>();
            for (HaveChooseItem hci : packItems) {
                HaveChooseItem packParent = hci.getPackDetailParent();
                if (packMap.containsKey(packParent)) {
                    packMap.get(packParent).add(hci);
                } else {
                    List<HaveChooseItem> temp = new ArrayList<>();
                    temp.add(hci);
                    packMap.put(packParent, temp);
                }
            }
            Set<Map.Entry<HaveChooseItem, List<HaveChooseItem>>> entries = packMap.entrySet();
            for (Map.Entry<HaveChooseItem, List<HaveChooseItem>> entry : entries) {
                HaveChooseItem parent = entry.getKey();
                List<HaveChooseItem> packChooseItems = entry.getValue();
                // The denominator is the total quantity of the group's components, not the
                // parent's quantity.
                double total = 0;
                for (HaveChooseItem pd : packChooseItems) {
                    total = MathUtils.refinedCaculationAdd(total, pd.getAmount());
                }
                int aSize = packChooseItems.size();
                double avg = 0;
                double totalPay = 0;
                double totalFavor = 0;
                for (int i = 0; i < aSize; i++) {
                    HaveChooseItem hci = packChooseItems.get(i);
                    // Worked example: parent received 10.00, favor 1.00, and three components of
                    // quantity 1. Each share rounds to 0.33. Pay shares are 3.30, 3.30, and 3.30
                    // plus the 0.10 remainder (3.40). Favor shares are 0.33, 0.33 and 0.34, so the
                    // sums stay at 10.00 and 1.00.
                    double percent = MathUtils.numberFormat(hci.getAmount() / total, 2);
                    // If rounding would push the running share sum past 1, this share is cut to
                    // what is left, so later components can get 0.
                    if ((avg + percent) > 1) {
                        percent = MathUtils.refinedCaculationSubt(1, avg);
                    }
                    avg = MathUtils.refinedCaculationAdd(avg, percent);
                    LogUtil.I("当前percent:" + percent + ",已算percent:" + avg);
                    double packPay = MathUtils.numberFormat(MathUtils.refinedCaculationMulti
                            (parent.getOrgPayAmt(), percent), 2);
                    if ((totalPay + packPay) > parent.getOrgPayAmt()) {
                        packPay = MathUtils.refinedCaculationSubt(parent.getOrgPayAmt(), totalPay);
                    }
                    totalPay = MathUtils.refinedCaculationAdd(totalPay, packPay);
                    // Only the last component absorbs the shortfall left by rounding down, so the
                    // pay shares add up to the parent's received amount.
                    if (i == aSize - 1) {
                        if (totalPay < parent.getOrgPayAmt()) {
                            packPay = MathUtils.refinedCaculationAdd(packPay,
                                    MathUtils.refinedCaculationSubt(parent.getOrgPayAmt(), totalPay));
                        }
                    }
                    double packFavor = MathUtils.numberFormat(MathUtils.refinedCaculationMulti
                            (parent.getFavorAmt(), percent), 2);
                    if ((totalFavor + packFavor) > parent.getFavorAmt()) {
                        packFavor = MathUtils.refinedCaculationSubt(parent.getFavorAmt(), totalFavor);
                    }
                    totalFavor = MathUtils.refinedCaculationAdd(totalFavor, packFavor);
                    if (i == aSize - 1) {
                        if (totalFavor < parent.getFavorAmt()) {
                            packFavor = MathUtils.refinedCaculationAdd(packFavor,
                                    MathUtils.refinedCaculationSubt(parent.getFavorAmt(), totalFavor));
                        }
                    }
                    // A component's total is its pay plus favor share. Spec price plus the package
                    // add price is removed before dividing by quantity, giving sale price and
                    // actual price per unit. The last component above (total 3.74, pay 3.40, no
                    // extras, quantity 1) gets 3.74 and 3.40.
                    double packTotal = MathUtils.refinedCaculationAdd(packPay, packFavor);
                    double specAmt = MathUtils.refinedCaculationAdd(hci.getSpec_price(), hci.getPackageDetailAddPrice());
                    double tempSalePrice = MathUtils.refinedCaculationSubt(packTotal, specAmt);
                    double salePriceActual = MathUtils.refinedCaculationSubt(packPay, specAmt);

                    tempSalePrice = MathUtils.refinedCaculationDivi(tempSalePrice, hci.getAmount());
                    salePriceActual = MathUtils.refinedCaculationDivi(salePriceActual, hci.getAmount());

                    AbnormalTradeInfo.AbGoodsInfo goodsInfo = new AbnormalTradeInfo.AbGoodsInfo();
                    goodsInfo.setIsPackage(hci.getIsPackage());
                    goodsInfo.setPackageId(hci.getPackageId());
                    goodsInfo.setGoodsId(hci.getgood_id());
                    goodsInfo.setQuantity(hci.getAmount());
                    goodsInfo.setSalePrice(tempSalePrice);
                    goodsInfo.setSalePriceActual(salePriceActual);
                    goodsInfo.setTotalAmount(packTotal);
                    goodsInfo.setReceivedAmount(packPay);
                    goodsInfo.setDiscountAmount(packFavor);
                    goodsInfo.setSpecAmount(hci.getSpec_price());
                    // The free flag comes from the parent, so every component of a given or
                    // buy-give package is marked free.
                    int isFreeOfCharge = parent.getIsGive() == 1 ? 1 : 0;
                    if (parent.isBuyGiveGoods || isFreeOfCharge != 0) {
                        isFreeOfCharge = 1;
                    }
                    goodsInfo.setIsFreeOfCharge(isFreeOfCharge);
                    goodsInfo.setGuideId(cashingMessage.getGuideId());
                    // Each component gets its own random local id, like the top-level lines.
                    goodsInfo.setLocalId(consAbLocalId(hci));
                    goodsInfo.setRemark(hci.getRemarksStr());
                    goodsInfo.setBusinessDay(bussDay);
                    double saleTax = hci.getGoods().getSaleTax();
                    double tempTax = MathUtils.refinedCaculationAdd(1, MathUtils.refinedCaculationDivi
                            (saleTax, 100, 5, 4));
                    double saleTaxAmount = MathUtils.refinedCaculationDivi
                            (goodsInfo.getReceivedAmount(), tempTax, 2, 4);
                    goodsInfo.setSaleTaxAmount(saleTaxAmount);
                    goodsInfo.setSaleTaxRate(saleTax);

                    //溯源信息
                    CashierFunc cFunc = CashierFunc.newInstance();
                    TraceGoodsInDetail tgid = cFunc.findBatchGoodsInfo(hci.getGoods().getId());
                    if (tgid != null) {
                        goodsInfo.setBatchGoodsCode(tgid.getTracecode());
                        goodsInfo.setBatchId(tgid.getBatchcode());
                    }

                    abGoodsInfoList.add(goodsInfo);
                }
            }
        }
    }

    /**
     * Makes a local id by MD5-hashing a random number below 1000, the current system time and the
     * object's toString. Because of the random part, the same object gets a different id on each
     * call. An MD5 failure returns an empty string.
     */
    private static String consAbLocalId(Object o) {
        String md5LocalId = "";
        try {
            md5LocalId = MD5Utils.stringMD5(((int) (Math.random() * 1000)) + SntpTimeManager.getInstance().getSystemTime() + o.toString());
        } catch (NoSuchAlgorithmException e) {
            LogUtil.w("FavorDetailEntity md5 fail", e);
        }

        return md5LocalId;
    }

    /**
     * Loads a stored temporary sale row back into the cashing message: table, amounts, guide,
     * order status fields and the whole-order remark JSON. If the row has a phone or a member id,
     * the member is fetched from the server, and its grade's score payment rules are refreshed
     * from locally cached grades. Network and JSON errors in that lookup are not caught and leave
     * this method as exceptions.
     */
    public static void tst2SaleInfo(TemporarySalesTable tst, HaveChooseCashingMessage cashingMessage) throws Exception {
        cashingMessage.getTableInfo().setOrderId(tst.getDietId());
        cashingMessage.setRetreatMode(tst.getIs_refund());
        cashingMessage.setGuideId(tst.getGuiderId());
        cashingMessage.setGuideName(tst.getGuiderName());
        if (!BaseUtil.isNull(tst.getTable_id())) {
            cashingMessage.setTable_id(Integer.parseInt(tst.getTable_id()));
        }
        cashingMessage.setTableCode(tst.getTableCode());
        cashingMessage.setTableName(tst.getTableName());
        cashingMessage.setTablePeople(tst.getPeople());

        cashingMessage.setBillCode(tst.getSale_code());
        cashingMessage.setExtraPrice(tst.getService_fee());
        cashingMessage.setTotalPrice(tst.getTotal_amount());
        cashingMessage.setRealPrice(tst.getReceived_amount());
        cashingMessage.setGivePrice(tst.getGive_amount());
        cashingMessage.setDiscountPrice(tst.getDiscount_amount());

        //主单备注 主单口味 口味菜品集合
        String markStr = tst.getMainMark();
        // The remark column holds the JSON that cashInfo2Tst writes, with mainMark, mainWriteSpec
        // and mainSpecList keys; the last is a Gson string of the spec list. A missing key leaves
        // its field untouched.
        if (!BaseUtil.isNull(markStr)) {
            try {
                JSONObject markObj = new JSONObject(markStr);
                if (markObj.has("mainMark")) {
                    String mainMark = markObj.getString("mainMark");
                    cashingMessage.setMainMark(mainMark);
                }
                if (markObj.has("mainWriteSpec")) {
                    String mainWriteSpec = markObj.getString("mainWriteSpec");
                    cashingMessage.setMainWriteSpec(mainWriteSpec);
                }

                if (markObj.has("mainSpecList")) {
                    String mainSpecJsons = markObj.getString("mainSpecList");
                    List<GoodsSpec> mainSpecList = new Gson().fromJson(mainSpecJsons, new TypeToken<List<GoodsSpec>>() {
                    }.getType());
                    cashingMessage.setMainSpecList(mainSpecList);
                }
            } catch (Exception e) {
                // Text that is not that JSON is kept whole as both the main mark and the written
                // spec.
                LogUtil.w("数据转换异常", e);
                cashingMessage.setMainMark(markStr);
                cashingMessage.setMainWriteSpec(markStr);
            }
        }

        cashingMessage.setTrunc(tst.getTrunc_amount());
        cashingMessage.setChangePrice(tst.getChange_amount());

        cashingMessage.setHaveReceiveAmount(tst.getHaveReceived());
        cashingMessage.setPromPrice(tst.getPromPrice());

        cashingMessage.setOpenTime(tst.getTable_open_at());

        cashingMessage.setPromotionDsc(tst.getPromotionDsc());
        cashingMessage.setRetreatReason(tst.getRefundReason());
        cashingMessage.getTableInfo().setJoinCode(tst.getJoinCode());
        cashingMessage.getTableInfo().setOrder_status(tst.getOrder_status());
        cashingMessage.getTableInfo().setPay_status(tst.getPayStatus());
        cashingMessage.getTableInfo().setOrderSource(tst.getOrderSource());
        cashingMessage.getTableInfo().setTransterminal(tst.getTransterminal());
        // Either a phone or a nonzero member id triggers the lookup, and the id is sent even when
        // it is 0.
        if (!TextUtils.isEmpty(tst.getPhone()) || tst.getVipid() != 0) {
            String result = PosApi.qryVipById(String.valueOf(tst.getVipid()));
            JSONObject jsonObject = new JSONObject(result);
            if (!jsonObject.isNull("data")) {
                Membership membership = Membership.jsonToEntity(jsonObject.getJSONObject("data"));

                List<MemGrade> grades = MemberAction.getMemGrades();
                // Score payment settings on the member's grade are overwritten from the locally
                // cached grade with the same id. With no local match, the server values remain.
                for (MemGrade grade : grades) {
                    if (membership.getMg().getId() == grade.getId()) {
                        membership.getMg().setScorePayState(grade.getScorePayState());
                        membership.getMg().setScorePayMax(grade.getScorePayMax());
                        membership.getMg().setScorePayMin(grade.getScorePayMin());
                        membership.getMg().setScorePayLimit(grade.getScorePayLimit());
                        membership.getMg().setScoreUsage(grade.getScoreUsage());
                        membership.getMg().setScorePayMaxPercent(grade.getScorePayMaxPercent());
                        membership.getMg().setScorePayMinPercent(grade.getScorePayMinPercent());
                    }
                }
                cashingMessage.setMs1(membership);
            }
        }
    }

    /**
     * Restores a finished sale row into a cashing message for another checkout. The table code is
     * set to the given order code and the open time to now. A new trade bill code is generated, so
     * the restored sale does not reuse the old code. Member lookup errors are only logged.
     */
    public static void saleTable2Goods(String orderCode, SalesTable st, HaveChooseCashingMessage cashingMessage) throws Exception {
        cashingMessage.setRetreatMode(st.getIs_refund());

        if (!BaseUtil.isNull(st.getTable_id())) {
            cashingMessage.setTable_id(Integer.parseInt(st.getTable_id()));
        }
        cashingMessage.setGuideId(st.getGuideId());
        cashingMessage.setGuideName(st.getGuideName());

        cashingMessage.setTableCode(orderCode);
        cashingMessage.setTableName(st.getTableName());
        cashingMessage.setTablePeople(st.getPeople());
        cashingMessage.setExtraPrice(st.getService_fee());

        cashingMessage.setTotalPrice(st.getTotal_amount());
        cashingMessage.setRealPrice(st.getReceived_amount());
        cashingMessage.setGivePrice(st.getGive_amount());
        cashingMessage.setDiscountPrice(st.getDiscount_amount());

        cashingMessage.setMainMark(st.getMark());
        cashingMessage.setTrunc(st.getTrunc_amount());
        cashingMessage.setChangePrice(st.getChange_amount());

        // The amount already handed over comes from the row's unchanged received amount.
        cashingMessage.setHaveReceiveAmount(st.getUnchangedReceiveAmount());
        cashingMessage.setOpenTime(SntpTimeManager.getInstance().getSystemTime());

        // A lookup runs when the row has a member phone or any non-null member id text, including
        // "0".
        if (!TextUtils.isEmpty(st.getMember_phone()) || st.getVipId() != null) {
            try {
                String result = PosApi.qryVipById(st.getVipId());
                JSONObject jsonObject = new JSONObject(result);
                if (!jsonObject.isNull("data")) {
                    Membership ms = Membership.jsonToEntity(jsonObject.getJSONObject("data"));
                    cashingMessage.setMs1(ms);
                }
            } catch (Exception e) {
                LogUtil.w("反结恢复会员出错", e);
            }
        }

        cashingMessage.setBillCode(BaseUtil.genarateTradeBillCode());
    }

    /**
     * Writes the cashing message's header back into a temporary sale row; tst2SaleInfo reads it
     * the other way. Table id becomes text, and the phone comes from the member if there is one.
     * Order status fields, join code and open time come from the message's table info.
     */
    public static void cashInfo2Tst(TemporarySalesTable tst, HaveChooseCashingMessage cashingMessage) {
        tst.setDietId(cashingMessage.getTableInfo().getOrderId());
        tst.setSale_code(cashingMessage.getBillCode());

        tst.setTable_id(cashingMessage.getTable_id() + "");
        tst.setTableCode(cashingMessage.getTableCode());
        tst.setTableName(cashingMessage.getTableName());
        tst.setPeople(cashingMessage.getTablePeople());

        tst.setChange_amount(cashingMessage.getChangePrice());
        tst.setDiscount_amount(cashingMessage.getDiscountPrice());
        tst.setGive_amount(cashingMessage.getGivePrice());
        tst.setIs_refund(cashingMessage.getRetreatMode());
        tst.setReceived_amount(cashingMessage.getRealPrice());
        tst.setJhtgDiscountAmount(cashingMessage.getJhtgDiscountAmount());
        tst.setService_fee(cashingMessage.getExtraPrice());
        tst.setTotal_amount(cashingMessage.getTotalPrice());
        tst.setTrunc_amount(cashingMessage.getTrunc());
        tst.setHaveReceived(cashingMessage.getHaveReceiveAmount());
        tst.setPromPrice(cashingMessage.getPromPrice());

        tst.setVipid(cashingMessage.getVipId());
        tst.setPayVipId(cashingMessage.getPayVipId());
        // Without a member, the phone is stored as empty text, not null.
        tst.setPhone(cashingMessage.getMs() == null ? "" : cashingMessage.getMs().getPhone());

        String mainMark = cashingMessage.getMainMark();
        String mainWriteSpec = cashingMessage.getMainWriteSpec();
        List<GoodsSpec> mainSpecList = cashingMessage.getMainSpecList();
        // The remark JSON is written only when a mark, a written spec or a non-empty spec list
        // exists. Otherwise the row's existing main mark is left as it is.
        if (!BaseUtil.isNull(mainMark) || !BaseUtil.isNull(mainWriteSpec) ||
                (mainSpecList!=null&&!mainSpecList.isEmpty())) {
            try {
                JSONObject mainObj = new JSONObject();
                mainObj.put("mainMark", cashingMessage.getMainMark());
                mainObj.put("mainWriteSpec", cashingMessage.getMainWriteSpec());
                mainObj.put("mainSpecList", new Gson().toJson(cashingMessage.getMainSpecList()));
                tst.setMainMark(mainObj.toString());
            } catch (Exception e) {
                LogUtil.w("整单备注转换异常", e);
            }
        }

        tst.setGuiderId(cashingMessage.getGuideId());
        tst.setGuiderName(cashingMessage.getGuideName());
        tst.setPromotionDsc(cashingMessage.getPromotionDsc());
        tst.setRefundReason(cashingMessage.getRetreatReason());

        tst.setTable_open_at(cashingMessage.getTableInfo().getOpenTime());

        tst.setJoinCode(cashingMessage.getTableInfo().getJoinCode());
        tst.setOrder_status(cashingMessage.getTableInfo().getOrder_status());
        tst.setPayStatus(cashingMessage.getTableInfo().getPay_status());
        tst.setOrderSource(cashingMessage.getTableInfo().getOrderSource());
        tst.setTransterminal(cashingMessage.getTableInfo().getTransterminal());
    }

    /**
     * Rebuilds a chosen item from a stored detail row: counts, prices, favor entities, give flags,
     * specs, and then either the single goods record or the package and its component list. Goods
     * and packages are fetched locally, deleted ones included. An empty Goods or Package is used
     * when none is found, and the row's stored prices are written over it.
     */
    public static HaveChooseItem saleDetail2GoodsItems(SalesDetailTable sdt) {
        HaveChooseItem hci = new HaveChooseItem();
        CashierFunc cFunc = CashierFunc.newInstance();
        hci.setCardRemainCount(sdt.getOnceCardNumber());
        hci.setPluGoods(sdt.getIsPlu() == 1);
        hci.setPluCode(sdt.getPluCode());
        hci.setAmount(sdt.getQuantity());
        hci.setBox_price(sdt.getBoxPrice());
        hci.setOrgTotalAmt(sdt.getTotal_amount());
        hci.setIsPackage(sdt.getIs_package());
        hci.setOrgPayAmt(sdt.getReceived_amount());
        hci.setManualPrice(sdt.getChanged_price());
        hci.setRealPrice(sdt.getSale_price_actual());
        hci.setSpec_price(sdt.getSpec_price());
        hci.setRemarksStr(sdt.getRemark());
        hci.setGood_spec(BaseUtil.getSpecStr(sdt.getSpecs()));

        // The favor JSON is the list saved from the detail's favor entities. Each JHTG entry marks
        // the item as JHTG and sets its discount from that entry, so with several JHTG entries the
        // last one wins. The JHTG amount is the row's received amount.
        String saleDetailFavorJson = sdt.getFavorDetailJson();
        if (!BaseUtil.isNull(saleDetailFavorJson)) {
            List<FavorDetailEntity> detailEntities = new Gson()
                    .fromJson(saleDetailFavorJson, new TypeToken<List<FavorDetailEntity>>() {
            }.getType());
            hci.setFavorDetailEntities(detailEntities);
            //聚合团购优惠，单独提取优惠金额
            if (detailEntities != null && !detailEntities.isEmpty()) {
                for (FavorDetailEntity entity : detailEntities) {
                    if (entity.getLocalFavorItem() == FavorDetailEntity.LocalFavorItem.JHTG) {
                        hci.setTG(true);
                        hci.setPreTG(true);
                        hci.setJhtgDiscountAmount(entity.getFavorAmtEachItem());
                        hci.setJhtgAmount(sdt.getReceived_amount());
                    }
                }
            }
        }
        // favorAmt must be set before the give check below, which copies it into give_amount for
        // given items.
        hci.setFavorAmt(sdt.getCashier_discount());
        hci.setMoneyCode(sdt.isMoneyCode());
        hci.setWeightCode(sdt.isWeightCode());
        hci.setRefundParentId(sdt.getRefundParentId());
        hci.setId(sdt.getOldHaveId());

        // A free row is a give when isGiveSd is true and a buy-give item otherwise. The give
        // reason is then looked up by the row's id.
        if (sdt.getIf_free_of_change() == 1) {
            if (sdt.isGiveSd()) {
                hci.setIsGive(1);
                hci.setGive_amount(hci.favorAmt);
            } else {
                hci.setBuyGiveGoods(true);
            }
            GiveReason reason = cFunc.getGiveReasonById(sdt.getID());
            if (reason != null) {
                hci.setGiveReason(reason.getGive_reason());
            }
        }

        List<GoodsSpec> specs = new ArrayList<>();
        // Spec ids are a comma list such as "3,7"; each id is parsed and looked up. A non-numeric
        // id throws NumberFormatException out of this method.
        if (!BaseUtil.isNull(sdt.getSpecIds())) {
            String[] splits = sdt.getSpecIds().split(",");
            for (String id : splits) {
                specs.add(cFunc.getSpecByID(Integer.parseInt(id)));
            }
        }
        hci.setGoodsSpecList(specs);
        //口味加价
        if (hci.getSpec_price() == 0) {
            // When the row has no spec price but at least one chosen spec has a price above 0,
            // tasteFree is set to true. generateSpecJson then sends those specs with price 0.
            List<GoodsSpec> specList = hci.getGoodsSpecList();
            if (specList != null && !specList.isEmpty()) {
                boolean isTasteFree = false;
                for (GoodsSpec spec : specList) {
                    if (spec.getSpec_price() > 0) {
                        isTasteFree = true;
                    }
                }
                hci.setTasteFree(isTasteFree);
            }
        }
        hci.setGoodsStatus(sdt.getGoodsStatus());

        //暂存信息
        String standardName = sdt.getStandard_name();
        double sale_price = sdt.getSale_price();
        double vipPrice = sdt.getVipPrice();
        double vipPrice2 = sdt.getVipPrice2();
        double vipPrice3 = sdt.getVipPrice3();
        double vipPrice4 = sdt.getVipPrice4();
        double vipPrice5 = sdt.getVipPrice5();

        //单品与套餐分开处理
        if (hci.getIsPackage() == 0) {//非套餐
            int goodsId = sdt.getGoods_id();
            // Deleted goods are included in the lookup, so old sales still resolve to a record.
            Goods good = cFunc.getGoodsByGoodsIdExportIsDelete(goodsId);
            if (good == null) {
                LogUtil.E("this goods maybe deleted,just new goods");
                good = new Goods();
            }

            String goodsName = sdt.getGoodsName();
            String barCode = sdt.getBarCode();
            // The stored name and barcode replace the record's only when the stored name is
            // non-empty.
            if (!TextUtils.isEmpty(goodsName)) {
                good.setGoods_name(goodsName);
                good.setBar_code(barCode);
            }
            // A goods record without a unit name gets the placeholder unit "无".
            if (BaseUtil.isNull(good.getGoodsUnitName())) {
                good.setGoodsUnitName("无");
            }
            if (!TextUtils.isEmpty(standardName)) {
                good.setStandardName(standardName);
            }
            // The row's sale price and all five member prices replace the catalog prices, so the
            // item keeps the prices stored with the sale.
            good.setSale_price(sale_price);
            good.setMem_price(vipPrice);
            good.setMem_price2(vipPrice2);
            good.setMem_price3(vipPrice3);
            good.setMem_price4(vipPrice4);
            good.setMem_price5(vipPrice5);

            hci.setGoods(good);
            hci.setgood_id(goodsId);
        } else {
            // Package rows must hold a numeric package id; text such as an empty string throws
            // NumberFormatException here.
            int packageId = Integer.parseInt(sdt.getPackage_id());
            com.obberia.db.entity.Package aPackage = cFunc.getAPackageByID(packageId);
            if (aPackage == null) {
                LogUtil.E("this package goods maybe deleted,so just new");
                aPackage = new com.obberia.db.entity.Package();
            }

            aPackage.setSalePrice(sale_price);
            aPackage.setVipPrice1(vipPrice);
            aPackage.setVipPrice2(vipPrice2);
            aPackage.setVipPrice3(vipPrice3);
            aPackage.setVipPrice4(vipPrice4);
            aPackage.setVipPrice5(vipPrice5);

            hci.setPackageCode(aPackage.getPackage_code());
            hci.setPackageId(packageId);
            hci.setPackageName(aPackage.getPackage_name());

            // A Goods object is built from the package so the rest of the cart can handle the
            // package like a goods item; its goods id is set to 0 below.
            Goods packageGoods = new Goods();
            packageGoods.setBar_code(aPackage.getBar_code());
            packageGoods.setId(aPackage.getId());
            packageGoods.setGoods_code(aPackage.getPackage_code());
            packageGoods.setIsDiscount(aPackage.getIsDsc());
            packageGoods.setGoods_status(aPackage.getPackage_status());

            packageGoods.setGoods_name(aPackage.getPackage_name());
            packageGoods.setSale_price(aPackage.getSalePrice());
            packageGoods.setMem_price(aPackage.getVipPrice1());
            packageGoods.setMem_price2(aPackage.getVipPrice2());
            packageGoods.setMem_price3(aPackage.getVipPrice3());
            packageGoods.setMem_price4(aPackage.getVipPrice4());
            packageGoods.setMem_price5(aPackage.getVipPrice5());
            packageGoods.setGoods_unit_id(aPackage.getGoods_unit_id() + "");
            packageGoods.setGoodsUnitName(aPackage.getGoodsUnitName());
            if (!TextUtils.isEmpty(standardName)) {
                packageGoods.setStandardName(standardName);
            }
            packageGoods.setTo_weigh(0);
            // Only when is_package() returns 1 is the goods placed in the package category.
            if (sdt.is_package() == 1) {
                packageGoods.setCat_id(String.valueOf(Constants.ID_PACKAGE_CATEGORY));
            }
            hci.setGoods(packageGoods);
            hci.setgood_id(0);

            double packageDetailAddPrice = 0;
            List<PackageGoods> packageGoodsList = new ArrayList<>();

            // Any exception while reading the component JSON skips both the component list and the
            // add price for this item. Both are set only after the loop, so a partial list is
            // never stored.
            try {
                String packageDetail = sdt.getPackDetail();
                if (!BaseUtil.isNull(packageDetail)) {
                    LogUtil.I("套餐明细：" + packageDetail);

                    JSONArray array = new JSONArray(packageDetail);
                    for (int i = 0; i < array.length(); i++) {
                        PackageGoods pg = new PackageGoods();
                        // goodsId和名称
                        JSONObject object = array.getJSONObject(i);
                        pg.setGoods_id(object.getInt("goodsid"));
                        pg.setGoodsName(object.getString("name"));

                        // 已选数量
                        if (object.has("had_choose")) {
                            // had_choose is optional and stays at PackageGoods' default when
                            // absent.
                            pg.setHad_choose(object.getDouble("had_choose"));
                        }

                        // Without num, the per-package quantity is derived as quntity divided by
                        // the row quantity and by had_choose. quntity 6, row quantity 2 and
                        // had_choose 3 give 1.
                        if (object.has("num")) {
                            pg.setQuantity(object.getDouble("num"));
                        } else {
                            double tempQuantity = Double.parseDouble(object.getString("quntity"));
                            tempQuantity = MathUtils.refinedCaculationDivi(tempQuantity, sdt.getQuantity());
                            tempQuantity = MathUtils.refinedCaculationDivi(tempQuantity, pg.getHad_choose());
                            pg.setQuantity(tempQuantity);
                        }

                        // 单品加价：无 add_price 时由整个套餐的加价折算
                        if (object.has("add_price")) {
                            pg.setSale_price_in_package(object.getDouble("add_price"));
                        } else {
                            // Without add_price, the per-piece add price is pack_add divided by
                            // had_choose times row quantity. pack_add 12, had_choose 3 and
                            // quantity 2 give 2.
                            double itemAddPrice = object.getDouble("pack_add");
                            double hadChooseTotal = MathUtils.refinedCaculationMulti(pg.getHad_choose(), sdt.getQuantity());
                            itemAddPrice = MathUtils.refinedCaculationDivi(itemAddPrice, hadChooseTotal);
                            pg.setSale_price_in_package(itemAddPrice);
                        }

                        // The package's total add price sums pack_add over the components.
                        // pack_add is required on every element, and a missing one aborts the
                        // parse.
                        packageDetailAddPrice = MathUtils.refinedCaculationAdd(packageDetailAddPrice
                                , object.getDouble("pack_add"));

                        // spec_amt is read as text and parsed, so numeric and string JSON values
                        // both work.
                        pg.setSpecPrice(Double.parseDouble(object.getString("spec_amt")));
                        pg.setSpecStr(object.getString("spec_str"));
                        // 口味
                        if (!object.isNull("goods_specs")) {
                            String specJsons = object.getString("goods_specs");
                            List<GoodsSpec> goodsSpecList = new Gson().fromJson(specJsons, new TypeToken<List<GoodsSpec>>() {
                            }.getType());
                            pg.setGoodsSpecList(goodsSpecList);
                        }

                        // The package_id key is stored as the component's package group id.
                        pg.setPackageGroupId(object.getInt("package_id"));

                        packageGoodsList.add(pg);
                    }
                }

                hci.setPackDetailList(packageGoodsList);
                hci.setPackageDetailAddPrice(packageDetailAddPrice);
            } catch (Exception e) {
                LogUtil.w("json excp", e);
            }
        }

        return hci;
    }

    /**
     * Loads a sales row into the cashing message so an existing sale shows as a cart. The total
     * excludes the service fee, the discount includes truncation, and the amount handed over
     * includes change, reversing how the row stores them. The HsjTakeOutOrderExtraBean must not be
     * null, since its flag is read directly.
     */
    public static void sale2GoodsCar(HaveChooseCashingMessage cashingMessage, SalesTable st) {
        cashingMessage.setRetreatMode(st.getIs_refund());

        String table_id = st.getTable_id();
        if (!BaseUtil.isNull(table_id)) {
            cashingMessage.setTable_id(Integer.parseInt(table_id));
        }
        cashingMessage.setTableName(st.getTableName());
        cashingMessage.setTablePeople(st.getPeople());
        cashingMessage.setInputTableCode(st.getInputTableCode());
        cashingMessage.setGuideId(st.getGuideId());
        cashingMessage.setGuideName(st.getGuideName());

        cashingMessage.setBillCode(st.getSale_code());
        cashingMessage.setExtraPrice(st.getService_fee());
        // Worked example: total 110 with service fee 10 gives a cart total of 100, and the fee
        // stays as the extra price.
        cashingMessage.setTotalPrice(MathUtils.refinedCaculationSubt(st.getTotal_amount(), st.getService_fee()));
        cashingMessage.setRealPrice(st.getReceived_amount());
        cashingMessage.setGivePrice(st.getGive_amount());
        cashingMessage.setDiscountPrice(MathUtils.refinedCaculationAdd(st.getDiscount_amount(), st.getTrunc_amount()));
        cashingMessage.setTrunc(st.getTrunc_amount());
        // Received 100 with change 20 shows 120 as the amount handed over.
        cashingMessage.setHaveReceiveAmount(MathUtils.refinedCaculationAdd(st.getChange_amount(), st.getReceived_amount()));

        cashingMessage.setMainMark(st.getMark());
        cashingMessage.setAdditionGoodsToTop(st.isAdditionGoodsToTop());

        // The member is queried only when a member name was stored, using the stored member id. A
        // failed query is only logged.
        if (!BaseUtil.isNull(st.getMember_name())) {
            String vipId = st.getVipId();
            try {
                Membership membership = MemberAction.queryVip(vipId);
                cashingMessage.setMs1(membership);
            } catch (Exception e) {
                LogUtil.w("query member fail", e);
            }
        }
        cashingMessage.setRetreatReason(st.getRefundReason());
        cashingMessage.setBillMode(st.getReceiptTypeMode());

        HsjTakeOutOrderExtra extraInfo = st.getHsjTakeOutOrderExtraBean();
        // For Hsj takeout rows, the takeout flag, pay code string, order id and item details are
        // copied into the message's Hsj extra info.
        if (extraInfo.isHsjTakeOut()) {
            cashingMessage.getHsjExtraInfo().setTakeOut(true);
            cashingMessage.getHsjExtraInfo().setPay_ebcode_str(extraInfo.getPay_ebcode_str());
            cashingMessage.getHsjExtraInfo().setOrderId(extraInfo.getOrderid());

            cashingMessage.getHsjExtraInfo().setDietOrderItemAndDetailHsj(extraInfo.getDietOrderItemAndDetailHsj());
        }
        cashingMessage.setZeroDump(st.getZeroDump());
        // A non-numeric order source is printed, and the message keeps its previous order source.
        try {
            cashingMessage.setOrderSource(Integer.parseInt(st.getOrderSource()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        cashingMessage.setTransterminal(st.getTransterminal());
        cashingMessage.getRelatedInfo().setNumIndex(st.getSerialIndex());
    }

    /**
     * Builds the JSON that tells the server the remaining quantity of each online detail after a
     * kitchen refund. billRefunds and items are parallel lists matched by index, and only entries
     * with a refund amount above 0 are sent. Returns null when nothing changed; otherwise the
     * header plus updateDetails.
     */
    public static String generateSubGoodsInfo(int billId, long vipId, String tableCode, int eatPeople
            , List<KitRefundInfo> billRefunds, List<HaveChooseItem> items) throws JSONException {
        JSONArray array = new JSONArray();
        for (int i = 0; i < billRefunds.size(); i++) {
            KitRefundInfo kitRefundInfo = billRefunds.get(i);
            // items must reach at least as far as any refund index with a positive amount, or
            // items.get throws IndexOutOfBoundsException.
            if (kitRefundInfo.getAmount() > 0) {
                HaveChooseItem item = items.get(i);
                //确定剩下的数量
                double surplusNum =
                        MathUtils.refinedCaculationSubt
                                (item.getAmount(), kitRefundInfo.getAmount());
                // The quantity sent is what remains: 3 ordered and 1 refunded sends 3 - 1 = 2
                // under the item's online row id.
                JSONObject object = new JSONObject();
                object.put("quantity", surplusNum);
                object.put("detailId", item.getOlRowId());
                array.put(object);
            }
        }
        //没有需要更新的明细
        if (array.length() == 0) {
            return null;
        }
        JSONObject subGoodsInfoObj = new JSONObject();
        subGoodsInfoObj.put("branchId", AppBaseData.getInstance().getBranchId());
        subGoodsInfoObj.put("orderId", billId);
        // vipId is sent only for a positive member id; tableCode and eatPeople are always
        // included.
        if (vipId > 0)
            subGoodsInfoObj.put("vipId", vipId);
        subGoodsInfoObj.put("tableCode", tableCode);
        subGoodsInfoObj.put("eatPeople", eatPeople);
        subGoodsInfoObj.put("orderMode", 1);
        subGoodsInfoObj.put("clientType", "POS");
        subGoodsInfoObj.put("clientCode", AppBaseData.getInstance().getPosCode());
        subGoodsInfoObj.put("tenantId", AppBaseData.getInstance().getTenantId());
        subGoodsInfoObj.put("updateDetails", array);

        return subGoodsInfoObj.toString();
    }

    //商品实际售价
    private static double getPosActualPrice(HaveChooseItem hci) {
        // Works out the line's actual price from the -1 markers. A typed subtotal wins. Otherwise,
        // a money-code item gives real price times quantity, rounded to two places. Otherwise, a
        // manual price gives price times quantity plus spec price. Otherwise, a discount gives
        // real price times quantity times discount/100, plus spec price, rounded. With none set
        // the result is 0.
        double discount = hci.getDicount();
        double price = hci.getManualPrice();
        if (hci.getXiaoJiInput() != -1) {
            return hci.getXiaoJiInput();
        } else {
            if (hci.isMoneyCode()) {
                return MathUtils.numberFormat(MathUtils.refinedCaculationMulti(hci.getRealPrice(), hci.getAmount()), 2);
            } else if (discount != -1 || price != -1) {
                // Worked examples: manual price 15, quantity 2 and spec price 3 give 33. With
                // discount 80 instead, real price 20 and quantity 2 give 40 x 0.8 + 3 = 35.
                if (discount == -1) {
                    return MathUtils.refinedCaculationAdd(MathUtils.refinedCaculationMulti(price, hci.getAmount()), hci.getSpec_price());
                } else {
                    double goodsPrice = MathUtils.refinedCaculationMulti(hci.getRealPrice(), hci.getAmount());
                    double withDis = MathUtils.refinedCaculationMulti(goodsPrice, discount / 100);
                    return MathUtils.numberFormat(MathUtils.refinedCaculationAdd(withDis, hci.getSpec_price()), 2);
                }
            }
        }
        return 0;
    }

    /***
     * 金额码条码规则配置
     ***/
    private static String generaMoneyJson() {
        // Collects barcode rules into the JSON sent as amountSetting. The 18-digit mode, price
        // position and custom flag come from shared preferences, with 0 as the default; the
        // 13-digit mode and rule come from the barcode weight config. orderDetail2ChooseItem reads
        // mode13, mode18 and pricePos18 back from this JSON when online details return.
        BarCodeWeightConfig barCodeWeightConfig = BaseUtil.getBarCodeConfig();
        int mode18 = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "rule_bar_18", 0);
        int price18 = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "price_bar_18", 0);
        String custom18 = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "custom_flag_18");

        int mode13 = barCodeWeightConfig.getBarCodeMode();
        int price13 = barCodeWeightConfig.getBarCodeRule();
        String custom13 = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "custom_barcode_rule");

        JSONObject object = new JSONObject();
        try {
            object.put("mode18", mode18);
            object.put("pricePos18", price18);
            object.put("custom18", custom18);
            object.put("mode13", mode13);
            object.put("pricePos13", price13);
            object.put("custom13", custom13);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Serializes chosen specs as a URL-encoded JSON array of goodsSpecId, price and property,
     * using URLEncoder.encode with the platform default charset. A null or empty list returns an
     * empty string, and null entries are skipped. With isTasteFree, every price is sent as 0.
     */
    private static String generateSpecJson(boolean isTasteFree
            , List<GoodsSpec> goodsSpecList) throws JSONException {
        if (goodsSpecList == null || goodsSpecList.isEmpty()) {
            return "";
        }

        JSONArray array = new JSONArray();
        for (GoodsSpec spec : goodsSpecList) {
            if (spec == null) {
                continue;
            }

            JSONObject object = new JSONObject();
            object.put("goodsSpecId", spec.getId());
            object.put("price", isTasteFree ? 0 : spec.getSpec_price());
            object.put("property", spec.getGoods_spec_description());
            array.put(object);
        }

        LogUtil.D("spec json : " + array.toString());
        // Encoding turns the array's brackets, braces and quotes into percent escapes, so the
        // value travels as a single encoded string inside the outer JSON.
        return URLEncoder.encode(array.toString());
    }

    /**
     * t_tempsale --> t_tempsale (转菜操作)
     */
    public static String generateTurnDishInfo(List<HaveChooseItem> newItems
            , List<HaveChooseItem> subItems, TemporarySalesTable fromTst, TemporarySalesTable toTst) throws JSONException {
        // Builds the dish transfer request. goodsInfos lists items to add to the target order, and
        // updateDetails lists the moved quantities against the source order's online rows. An
        // empty part is left out. The header names the target order by its online id, or by an
        // empty string when it has none.
        JSONArray insertArray = new JSONArray();
        for (HaveChooseItem item : newItems) {
            // Items already online, package components, buy-give items and items flagged by
            // BaseUtil.isTuiOrTurn are not added again.
            if (item.getOlOrderId() > 0 || item.isPackDetail || item.isBuyGiveGoods()
                    || BaseUtil.isTuiOrTurn(item.getGoodsStatus())) {
                continue;
            }
            //状态4按1提交，状态1按2提交，其余不变
            int goodsStatus = item.getGoodsStatus();
            // These remaps undo the ones in orderDetail2ChooseItem, which turns server status 1
            // into 4 and 2 into 1, so each status goes back to the server's code. 0 and other
            // values pass through.
            if (goodsStatus == 4) {
                goodsStatus = 1;
            } else if (goodsStatus == 1) {
                goodsStatus = 2;
            }
            JSONObject object = consInsertGoodsInfo(item, goodsStatus);
            insertArray.put(object);
        }

        JSONArray subArray = new JSONArray();
        for (HaveChooseItem item : subItems) {
            JSONObject object = new JSONObject();
            // Each sub item's full quantity is sent with its online row id and the source order's
            // online id.
            object.put("quantity", item.getAmount());
            //商品线上明细id
            object.put("detailId", item.getOlRowId());
            object.put("orderId", fromTst.getDietId());
            subArray.put(object);
        }

        JSONObject finalObj = new JSONObject();
        if (insertArray.length() > 0)
            finalObj.put("goodsInfos", insertArray);
        if (subArray.length() > 0)
            finalObj.put("updateDetails", subArray);

        finalObj.put("branchId", AppBaseData.getInstance().getBranchId());
        finalObj.put("orderId", toTst.getDietId() == 0 ? "" : toTst.getDietId());
        // Missing order and member ids go as empty strings rather than 0.
        finalObj.put("vipId", toTst.getVipid() != 0 ? toTst.getVipid() : "");
        finalObj.put("remark", toTst.getMainMark());
        finalObj.put("tableCode", toTst.getTableCode());
        finalObj.put("eatPeople", toTst.getPeople());
        finalObj.put("orderMode", 1);
        finalObj.put("clientType", "POS");
        finalObj.put("clientCode", AppBaseData.getInstance().getPosCode());
        finalObj.put("tenantId", AppBaseData.getInstance().getTenantId());

        return finalObj.toString();
    }

    /**
     * Builds the order-placing JSON for items not yet online, skipping the same kinds of item as
     * generateTurnDishInfo. Every item sent uses the caller's goodsType as its status, without
     * remapping. Returns null when no item qualifies; otherwise the goods array plus the order
     * header.
     */
    public static String generateScanQRInfo(HaveChooseCashingMessage cashingMessage, int goodsType) throws JSONException {
        JSONArray array = new JSONArray();
        List<HaveChooseItem> haveChooseItems = cashingMessage.getHaveChooseItems();
        for (HaveChooseItem item : haveChooseItems) {
            if (item.getOlOrderId() > 0 || item.isPackDetail || item.isBuyGiveGoods()
                    || BaseUtil.isTuiOrTurn(item.getGoodsStatus()))
                continue;

            JSONObject object = consInsertGoodsInfo(item, goodsType);
            array.put(object);
        }

        if (array.length() == 0) {//没有有效商品明细，不进行下单信息组装
            return null;
        }
        /*1.封装商品信息*/
        JSONObject finalObj = new JSONObject();
        finalObj.put("goodsInfos", array);
        /*2.封装基础信息*/
        finalObj.put("branchId", AppBaseData.getInstance().getBranchId());
        finalObj.put("orderId", cashingMessage.getTableInfo().getOrderId() == 0 ? "" : cashingMessage.getTableInfo().getOrderId());
        finalObj.put("vipId", cashingMessage.getVipId() != 0 ? cashingMessage.getVipId() : "");
        finalObj.put("remark", cashingMessage.getMainMark());
        finalObj.put("tableCode", cashingMessage.getTableCode());
        finalObj.put("eatPeople", cashingMessage.getTablePeople());
        finalObj.put("orderMode", 1);
        finalObj.put("clientType", "POS");
        finalObj.put("clientCode", AppBaseData.getInstance().getPosCode());
        finalObj.put("tenantId", AppBaseData.getInstance().getTenantId());

        return finalObj.toString();
    }

    /**
     * Like generateScanQRInfo, but remaps each item's own status (4 to 1, 1 to 2) instead of
     * sending one value for all, and also sends the bill code as orderCode.
     */
    public static String generateScanQRInfoSync(HaveChooseCashingMessage cashingMessage
            , int goodsTypeSync) throws JSONException {
        JSONArray array = new JSONArray();
        List<HaveChooseItem> haveChooseItems = cashingMessage.getHaveChooseItems();
        for (HaveChooseItem item : haveChooseItems) {
            if (item.getOlOrderId() > 0 || item.isPackDetail || item.isBuyGiveGoods()
                    || BaseUtil.isTuiOrTurn(item.getGoodsStatus()))
                continue;
            //状态4按1提交，状态1按2提交，其余不变
            int goodsStatus = item.getGoodsStatus();
            if (goodsStatus == 4) {
                goodsStatus = 1;
            } else if (goodsStatus == 1) {
                goodsStatus = 2;
            }

            JSONObject object = consInsertGoodsInfo(item, goodsStatus);
            array.put(object);
        }

        if (array.length() == 0) {//没有有效商品明细，不进行下单信息组装
            return null;
        }
        /*1.封装商品信息*/
        JSONObject finalObj = new JSONObject();
        finalObj.put("goodsInfos", array);
        /*2.封装基础信息*/
        finalObj.put("branchId", AppBaseData.getInstance().getBranchId());
        finalObj.put("orderId", cashingMessage.getTableInfo().getOrderId() == 0 ? "" : cashingMessage.getTableInfo().getOrderId());
        finalObj.put("vipId", cashingMessage.getVipId() != 0 ? cashingMessage.getVipId() : "");
        finalObj.put("remark", cashingMessage.getMainMark());
        finalObj.put("tableCode", cashingMessage.getTableCode());
        finalObj.put("eatPeople", cashingMessage.getTablePeople());
        finalObj.put("orderMode", 1);
        finalObj.put("clientType", "POS");
        finalObj.put("clientCode", AppBaseData.getInstance().getPosCode());
        finalObj.put("tenantId", AppBaseData.getInstance().getTenantId());
        finalObj.put("orderCode", cashingMessage.getBillCode());

        return finalObj.toString();
    }

    /**
     * Builds one goods object of an order request from a chosen item. It holds quantities, prices,
     * the -1 markers and flags that tell the server which price fields changed, plus spec JSON and
     * barcode settings. Packages, buy-give items and group coupons add extra blocks. The item's
     * goods must be non-null, since its price, id and name are read directly.
     */
    private static JSONObject consInsertGoodsInfo(HaveChooseItem item, int goodsStatus) throws JSONException {
        JSONObject object = new JSONObject();

        /**当前菜品口味加价*/
        String specDescStr = BaseUtil.getSpecWithPriceStr
                (item.getRemarksStr(), item.getGoodsSpecList());
        object.put("specDesc", specDescStr);
        /**当前菜品已点数量*/
        object.put("quantity", item.getAmount());
        //当前菜品单品折扣
        object.put("posDiscountRate", item.getDicount());
        //当前菜品售价
        object.put("salePrice", item.getGoods().getSale_price());
        object.put("goodsId", item.getGoods().getId());
        //当前菜品规格加价
        object.put("specAddAmount", item.getSpec_price());
        //当前菜品实际售价
        double posActualPrice = getPosActualPrice(item);
        // posActualPrice is the line amount from getPosActualPrice. jsonObj2Detail reads it back,
        // and orderDetail2ChooseItem restores it as the typed subtotal when
        // posChangeReceivedAmount is true.
        object.put("posActualPrice", posActualPrice);
        //当前菜品手动调整后售价
        double posSalePrice = item.isMoneyCode() ? item.getRealPrice() : item.getManualPrice();
        object.put("posSalePrice", posSalePrice);
        //当前菜品口味信息
        String specDescJson = generateSpecJson(item.isTasteFree(), item.getGoodsSpecList());
        object.put("specDescJson", specDescJson);
        boolean posChangeReceivedAmount = item.getXiaoJiInput() != -1;
        object.put("posChangeReceivedAmount", posChangeReceivedAmount);

        // The price counts as changed when the typed subtotal, discount or manual price differs
        // from -1, or when the item is a money code.
        boolean posChangePrice = posChangeReceivedAmount || item.getDicount() != -1
                || item.getManualPrice() != -1 || item.isMoneyCode();
        object.put("posChangePrice", posChangePrice);
        //赠品为true
        object.put("freeOfCharge", item.getIsGive() == 1);
        //是否为无码商品
        object.put("noCode", BaseUtil.isNoCodeGoods(item.getGoods()));
        //商品名称
        object.put("goodsName", item.getGoods().getGoods_name());

        object.put("goodsStatus", goodsStatus);
        object.put("remark", BaseUtil.isNull(item.getRemarksStr()) ? null : item.getRemarksStr());
        // amountGoods comes back as the money-code flag in jsonObj2Detail, so weight-code items
        // also return with that flag. Their code and the barcode rules let orderDetail2ChooseItem
        // parse the code again.
        object.put("amountGoods", item.isMoneyCode() || item.isWeightCode());
        object.put("amountCode", item.isMoneyCode() || item.isWeightCode() ? item.getPluCode() : "");
        object.put("amountSetting", generaMoneyJson());

        //套餐与赠品信息
        if (item.getIsPackage() == 1) {
            // Main-group components go as a flat packageRequireInfos list and non-main groups as
            // packageGroupInfos; each key is added only when its array is non-empty.
            List<PackageGoods> packageGoodsList = item.getPackDetailList();
            JSONArray mainGoodsInfos = getPackageGroupInfos(packageGoodsList, false);
            if (mainGoodsInfos != null && mainGoodsInfos.length() > 0) {
                object.put("packageGroupInfos", mainGoodsInfos);
            }
            JSONArray requireGoodsInfos = getPackageGroupInfos(packageGoodsList, true);
            if (requireGoodsInfos != null && requireGoodsInfos.length() > 0) {
                object.put("packageRequireInfos", requireGoodsInfos);
            }
        }
        // A linked buy-give item adds giveSpecInfo only when it has a spec price above 0.
        if (item.getBuyGiveGoodsItem() != null) {
            JSONObject buyGiveGoodsSpecInfo = getBuyGiveGoodsSpecInfo(item.getBuyGiveGoodsItem());
            if (buyGiveGoodsSpecInfo != null)
                object.put("giveSpecInfo", buyGiveGoodsSpecInfo);
        }
        //团购券信息
        VoucherItemData voucherData = item.getVoucherItemData();
        // Group coupon data always sends number 1. jsonObj2Detail rebuilds VoucherItemData from
        // the same keys.
        if (voucherData != null) {
            JSONObject tgObj = new JSONObject();
            tgObj.put("couponCode", voucherData.getOriginCode());
            tgObj.put("channel", voucherData.getPlatCode());
            tgObj.put("faceValue", voucherData.getRealListMarketAmount());//标面价
            tgObj.put("merchantTicketAmount", voucherData.getMerchantTicketAmount());//商家承担金额
            tgObj.put("purchaseAmount", voucherData.getPayAmount());//实付金额
            tgObj.put("number", 1);

            object.put("orderGroupCoupon", tgObj);
        }
        return object;
    }


    /**
     * Returns null for a missing item or one with no positive spec price, so only buy-give items
     * with paid specs send giveSpecInfo.
     */
    private static JSONObject getBuyGiveGoodsSpecInfo(HaveChooseItem item) throws JSONException {
        if (item == null || item.getSpec_price() <= 0)
            return null;
        //口味加价
        JSONObject specObj = new JSONObject();
        specObj.put("goodsId", item.getGoods().getId());
        String specJson = generateSpecJson(item.isTasteFree(), item.getGoodsSpecList());
        specObj.put("specDescJson", specJson);
        String specStr = BaseUtil.getSpecWithPriceStr(item.getRemarksStr(), item.getGoodsSpecList());
        specObj.put("specDesc", specStr);
        specObj.put("specAddAmount", item.getSpec_price());

        return specObj;
    }

    //套餐明细按分组整理
    private static JSONArray getPackageGroupInfos(List<PackageGoods> groupGoodsList
            , boolean isMain) throws JSONException {
        // Groups components by package group id and asks the local group table whether each group
        // is main. With isMain true it returns a flat array of main-group goods; with false, one
        // object per non-main group holding its goods. A group whose flag does not match the
        // request contributes nothing, and group order follows HashMap iteration.
        if (groupGoodsList == null || groupGoodsList.isEmpty())
            return null;
        Map<Integer, List<PackageGoods>> packageGroupMap = new HashMap<>();
        for (PackageGoods pg : groupGoodsList) {
            int groupId = pg.getPackageGroupId();
            if (packageGroupMap.containsKey(groupId)) {
                packageGroupMap.get(groupId).add(pg);
            } else {
                List<PackageGoods> temp = new ArrayList<>();
                temp.add(pg);
                packageGroupMap.put(groupId, temp);
            }
        }
        JSONArray groupGoodsArray = new JSONArray();
        for (Map.Entry<Integer, List<PackageGoods>> entry : packageGroupMap.entrySet()) {
            int groupId = entry.getKey();
            // A new PackageGroupDB is opened for each group, so each call does one main-flag
            // lookup per group.
            PackageGroupDB pgDb = new PackageGroupDB(ApplicationUtil.getApp());
            boolean isMainGoodsGroup = pgDb.isMain(groupId);
            if (isMain && isMainGoodsGroup) {
                List<PackageGoods> mainGoodsList = entry.getValue();
                for (PackageGoods pg : mainGoodsList) {
                    JSONObject mainGoodsObj = new JSONObject();
                    String specJson = generateSpecJson(false, pg.getGoodsSpecList());
                    mainGoodsObj.put("specDescJson", specJson);
                    String specStr = BaseUtil.getSpecStr(pg.getSpecStr(), pg.getGoodsSpecList());
                    mainGoodsObj.put("specDesc", specStr);
                    mainGoodsObj.put("specAddAmount", pg.getSpecPrice());
                    mainGoodsObj.put("goodsId", pg.getGoods_id());
                    mainGoodsObj.put("originDetailId", pg.getId());

                    groupGoodsArray.put(mainGoodsObj);
                }
            }

            /**非必选部分处理*/
            if (!isMain && !isMainGoodsGroup) {
                // Non-main entries carry the chosen quantity, the add price and the component id
                // as uuid. Main entries send the component id as originDetailId.
                JSONObject groupGoodsInfo = new JSONObject();
                groupGoodsInfo.put("groupId", groupId);

                List<PackageGoods> packageGoodsList = entry.getValue();
                JSONArray groupGoodsInfosArray = new JSONArray();
                for (PackageGoods item : packageGoodsList) {
                    JSONObject detailsGoodsInfo = new JSONObject();
                    String specJson = generateSpecJson(false, item.getGoodsSpecList());
                    detailsGoodsInfo.put("specDescJson", specJson);
                    String specStr = BaseUtil.getSpecStr(item.getSpecStr(), item.getGoodsSpecList());
                    detailsGoodsInfo.put("specDesc", specStr);
                    detailsGoodsInfo.put("quantity", item.getHad_choose());
                    detailsGoodsInfo.put("specAddAmount", item.getSpecPrice());
                    detailsGoodsInfo.put("goodsId", item.getGoods_id());
                    detailsGoodsInfo.put("addPrice", item.getSale_price_in_package());
                    detailsGoodsInfo.put("uuid", item.getId());
                    groupGoodsInfosArray.put(detailsGoodsInfo);
                }
                groupGoodsInfo.put("groupGoodsInfos", groupGoodsInfosArray);

                groupGoodsArray.put(groupGoodsInfo);
            }
        }

        return groupGoodsArray;
    }

    /**
     * Reads one online order detail into a DietOrderDetail, setting each field only when its key
     * is present and not null. orderInfoObj only supplies the order code for group coupon data.
     * Spec JSON becomes a spec list and a taste name. totalAmount overrides totalPrice when both
     * are sent.
     */
    public static DietOrderDetail jsonObj2Detail(JSONObject orderInfoObj, JSONObject goodsObj) throws JSONException {

        DietOrderDetail order = new DietOrderDetail();
        //ID
        if (!goodsObj.isNull("id")) {
            order.setId(goodsObj.getInt("id"));
        }
        if (!goodsObj.isNull("dietOrderInfoId")) {
            order.setOrderInfoId(goodsObj.getInt("dietOrderInfoId"));
        }
        if (!goodsObj.isNull("goodsId")) {
            order.setGoodsId((goodsObj.getInt("goodsId")));
        }
        if (!goodsObj.isNull("goodsName")) {
            order.setGoodsName(goodsObj.getString("goodsName"));
        }
        if (!goodsObj.isNull("isFreeOfCharge")) {
            order.setIsFreeOfCharge(goodsObj.getBoolean("isFreeOfCharge"));
        }
        if (!goodsObj.isNull("isPackage")) {
            order.setIsPackage(goodsObj.getBoolean("isPackage"));
        }
        if (!goodsObj.isNull("packageId")) {
            order.setPackageId(goodsObj.getInt("packageId"));
        }
        if (!goodsObj.isNull("packageName")) {
            order.setPackageName(goodsObj.getString("packageName"));
        }
        if (!goodsObj.isNull("packageCode")) {
            order.setPackageCode(goodsObj.getString("packageCode"));
        }

        if (!goodsObj.isNull("salePrice")) {
            order.setSalePrice(goodsObj.getDouble("salePrice"));
        }
        if (!goodsObj.isNull("salePriceActual")) {
            order.setSalePriceActual(goodsObj.getDouble("salePriceActual"));
        }
        if (!goodsObj.isNull("quantity")) {
            order.setQuantity(goodsObj.getDouble("quantity"));
        }
        if (!goodsObj.isNull("goodsUnitName")) {
            order.setGoodsUnitName(goodsObj.getString("goodsUnitName"));
        }

        if (!goodsObj.isNull("totalPrice")) {
            order.setTotalAmount(goodsObj.getDouble("totalPrice"));
        }

        if (!goodsObj.isNull("receivedAmount")) {
            order.setReceiveAmt(goodsObj.getDouble("receivedAmount"));
        }

        if (!goodsObj.isNull("discountAmount")) {
            order.setDiscountAmt(goodsObj.getDouble("discountAmount"));
        }

        if (!goodsObj.isNull("taste")) {
            order.setTaste(goodsObj.getInt("taste"));
        }

        if (!goodsObj.isNull("size")) {
            order.setSize(goodsObj.getInt("size"));
        }

        if (!goodsObj.isNull("tasteName")) {
            order.setTasteName(goodsObj.getString("tasteName"));
        }

        if (!goodsObj.isNull("goodsStatus")) {
            order.setGoodsStatus(goodsObj.getInt("goodsStatus"));
        }

        if (!goodsObj.isNull("packageAddAmount")) {
            order.setPackageAddAmount(goodsObj.getDouble("packageAddAmount"));
        }

        if (!goodsObj.isNull("specAddAmount")) {
            order.setSpecAddAmount(goodsObj.getDouble("specAddAmount"));
        }

        if (!goodsObj.isNull("createdAt")) {
            order.setMarketTime(goodsObj.getString("createdAt"));
        }
        if (!goodsObj.isNull("posFree")) {
            order.setPosFree(goodsObj.getBoolean("posFree"));
        }

        if (!goodsObj.isNull("posActualPrice")) {
            order.setPosActualPrice(goodsObj.getDouble("posActualPrice"));
        }

        if (!goodsObj.isNull("posDiscountRate")) {
            order.setPosDiscountRate(goodsObj.getDouble("posDiscountRate"));
        }

        if (!goodsObj.isNull("posChangeReceivedAmount")) {
            order.setPosChangeReceivedAmount(goodsObj.getBoolean("posChangeReceivedAmount"));
        }

        if (!goodsObj.isNull("posSalePrice")) {
            order.setPosSalePrice(goodsObj.getDouble("posSalePrice"));
        }
        if (!goodsObj.isNull("remark")) {
            order.setRemark(goodsObj.getString("remark"));
        }
        if (!goodsObj.isNull("amountGoods")) {
            // amountGoods becomes the money-code flag and amountCode the PLU code.
            // orderDetail2ChooseItem uses them together with amountSetting to parse the barcode
            // again.
            order.setMoneyCode(goodsObj.getBoolean("amountGoods"));
        }
        if (!goodsObj.isNull("amountCode")) {
            order.setPluCode(goodsObj.getString("amountCode"));
        }
        if (!goodsObj.isNull("amountSetting")) {
            order.setMoneyJson(goodsObj.getString("amountSetting"));
        }
        // A coupon object without couponCode is ignored. Once couponCode is present,
        // purchaseAmount, faceValue and channel are required, and a missing one throws
        // JSONException to the caller.
        if (!goodsObj.isNull("orderGroupCoupon")) {
            JSONObject tgObj = goodsObj.getJSONObject("orderGroupCoupon");
            LogUtil.D("orderGroupCoupon: " + tgObj);
            if (!tgObj.isNull("couponCode")) {
                VoucherItemData data = new VoucherItemData();
                data.setVouchersStatus(true);
                data.setOriginCode(tgObj.getString("couponCode"));
                data.setPayAmount(tgObj.getString("purchaseAmount"));
                // When merchantTicketAmount is absent, the merchant amount falls back to the face
                // value.
                data.setListMarketAmount(tgObj.getString("faceValue"));
                //商家承担金额
                if (tgObj.has("merchantTicketAmount"))
                    data.setMerchantTicketAmount(tgObj.getString("merchantTicketAmount"));
                else
                    data.setMerchantTicketAmount(tgObj.getString("faceValue"));
                data.setPlatCode(tgObj.getString("channel"));
                if (!orderInfoObj.isNull("orderCode")) {
                    data.setBillCode(orderInfoObj.getString("orderCode"));
                }

                order.setOrderGroupCouponData(data);
            }
        }

        //口味
        if (!goodsObj.isNull("specDescJson")) {
            // The spec list replaces any tasteName read above. Each entry needs goodsSpecId,
            // property and price.
            String specDescJson = goodsObj.getString("specDescJson");
            if (!BaseUtil.isNull(specDescJson)) {
                JSONArray specArray = new JSONArray(specDescJson);
                int length = specArray.length();
                List<GoodsSpec> tempList = new ArrayList<>();
                if (length > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < length; i++) {
                        GoodsSpec spec = new GoodsSpec();
                        JSONObject tempObject = specArray.getJSONObject(i);
                        int specId = tempObject.getInt("goodsSpecId");
                        // An entry with id -999 is not kept as a spec. Its property text becomes
                        // the remark, overriding any remark key read earlier.
                        if (specId == -999) {
                            order.setRemark(tempObject.getString("property"));
                            continue;
                        }
                        spec.setId(specId);
                        spec.setGoods_spec_description(tempObject.getString("property"));
                        spec.setSpec_price(tempObject.getDouble("price"));
                        tempList.add(spec);

                        // Worked example: specs "Spicy" priced 2 and "Less ice" priced 0 give the
                        // taste name "Spicy 2.0￥,Less ice" once the trailing comma is trimmed.
                        if (spec.getSpec_price() > 0) {
                            sb.append(spec.getGoods_spec_description()).append(" ").append(spec.getSpec_price()).append("￥,");
                        } else {
                            sb.append(spec.getGoods_spec_description()).append(",");
                        }
                    }
                    if (sb.length() > 0) {
                        sb.setLength(sb.length() - 1);
                    }
                    order.setTasteName(sb.toString());
                    order.setSpecList(tempList);
                } else {
                    // An empty array gives an empty taste name and an empty spec list.
                    order.setTasteName("");
                    order.setSpecList(tempList);
                }
            }
        } else {
            // Without spec JSON, specDesc fills the remark only when no remark was sent.
            if (BaseUtil.isNull(order.getRemark())) {
                if (goodsObj.has("specDesc") && !goodsObj.isNull("specDesc"))
                    order.setRemark(goodsObj.getString("specDesc"));
            }
        }
        //总价字段
        if (goodsObj.has("totalAmount") && !goodsObj.isNull("totalAmount"))
            order.setTotalAmount(goodsObj.getDouble("totalAmount"));

        //菜品创建人信息
        if (goodsObj.has("createdBy") && !goodsObj.isNull("createdBy"))
            order.setCreatedBy(goodsObj.getString("createdBy"));

        return order;
    }

    /**
     * Reads an online order header into DietOrderInfo, setting each field only when its key holds
     * a non-null value. Returns null for orderMode 0, so callers must handle null. Some keys map
     * across names: confirmOrderSource fills the order resource, and orderResource fills the
     * source flag.
     */
    public static DietOrderInfo jsonObj2OrderInfo(JSONObject jsonObject) throws JSONException {
        DietOrderInfo order = new DietOrderInfo();
        if (!jsonObject.isNull("id"))
            order.setId(jsonObject.getInt("id"));

        if (!jsonObject.isNull("branchId"))
            order.setBranchId(jsonObject.getInt("branchId"));

        if (!jsonObject.isNull("branchName"))
            order.setBranchName(jsonObject.getString("branchName"));

        if (!jsonObject.isNull("orderMode")) {
            int orderMode = jsonObject.getInt("orderMode");
            if (orderMode == 0) {//orderMode为0的点单不处理
                return null;
            }
            order.setOrderMode(orderMode);
        }
        if (!jsonObject.isNull("orderCode"))
            order.setOrderCode(jsonObject.getString("orderCode"));

        if (!jsonObject.isNull("confirmOrderSource"))
            order.setOrderResource(jsonObject.getInt("confirmOrderSource"));
        if (!jsonObject.isNull("orderResource"))
            order.setOrderSourceFlag(jsonObject.getInt("orderResource"));

        // vipId is read as a string and parsed, so a non-numeric value throws
        // NumberFormatException.
        if (!jsonObject.isNull("vipId"))
            order.setVipId(Long.valueOf(jsonObject.getString("vipId")));

        if (!jsonObject.isNull("orderStatus"))
            order.setOrderStatus(jsonObject.getInt("orderStatus"));

        if (!jsonObject.isNull("eatStatus"))
            order.setEatStatus(jsonObject.getInt("eatStatus"));

        if (!jsonObject.isNull("payStatus"))
            order.setPayStatus(jsonObject.getInt("payStatus"));

        if (!jsonObject.isNull("totalAmount"))
            order.setTotalAmount(jsonObject.getDouble("totalAmount"));

        if (!jsonObject.isNull("receivedAmount"))
            order.setReceivedAmount(jsonObject.getDouble("receivedAmount"));

        if (!jsonObject.isNull("useScore"))
            order.setUseScore(jsonObject.getInt("useScore"));

        if (!jsonObject.isNull("amount"))
            order.setAmount(jsonObject.getInt("amount"));

        if (!jsonObject.isNull("isUsePrivilege"))
            order.setIsUsePrivilege(jsonObject.getBoolean("isUsePrivilege"));

        if (!jsonObject.isNull("payAt"))
            order.setPayAt(jsonObject.getString("payAt"));

        if (!jsonObject.isNull("consignee"))
            order.setConsignee(jsonObject.getString("consignee"));

        if (!jsonObject.isNull("mobilePhone"))
            order.setMobilePhone(jsonObject.getString("mobilePhone"));

        if (!jsonObject.isNull("allocationDate"))
            order.setAllocationDate(jsonObject.getString("allocationDate"));

        // A delivery window replaces any allocationDate, and an extract window replaces both. The
        // end key must be present whenever its start key is. An end longer than ten characters
        // keeps only what follows its first ten, trimmed: start S with an end shaped like
        // yyyy-MM-dd HH:mm gives S-HH:mm.
        if (!jsonObject.isNull("subscribeDeliveryStartTime")) {
            String startTime = jsonObject.getString("subscribeDeliveryStartTime");
            String endTime = jsonObject.getString("subscribeDeliveryEndTime");

            if (endTime.length() > 10) {
                order.setAllocationDate(startTime + "-" + endTime.substring(10).trim());
            } else {
                order.setAllocationDate(startTime + "-" + endTime);
            }
        }

        if (!jsonObject.isNull("extractStartTime")) {
            String startTime = jsonObject.getString("extractStartTime");
            String endTime = jsonObject.getString("extractEndTime");

            if (endTime.length() > 10) {
                order.setAllocationDate(startTime + "-" + endTime.substring(10).trim());
            } else {
                order.setAllocationDate(startTime + "-" + endTime);
            }
        }

        if (!jsonObject.isNull("arriveDate"))
            order.setArriveDate(jsonObject.getString("arriveDate"));

        if (!jsonObject.isNull("remark"))
            order.setRemark(jsonObject.getString("remark"));

        if (!jsonObject.isNull("isFreeOfCharge"))
            order.setIsFreeOfCharge(jsonObject.getBoolean("isFreeOfCharge"));

        if (!jsonObject.isNull("isRefund"))
            order.setIsRefund(jsonObject.getBoolean("isRefund"));

        if (!jsonObject.isNull("vipAddressName"))
            order.setVipAddressName(jsonObject.getString("vipAddressName"));

        if (!jsonObject.isNull("createAt"))
            order.setCreateAt(jsonObject.getString("createAt"));

        if (!jsonObject.isNull("payWay"))
            order.setPayWay(jsonObject.getInt("payWay"));

        if (!jsonObject.isNull("deliverFee"))
            order.setDeliverFee(jsonObject.getDouble("deliverFee"));

        if (!jsonObject.isNull("tenantId"))
            order.setTenantId(jsonObject.getInt("tenantId"));

        if (!jsonObject.isNull("meituanRefundReason"))
            order.setCancelOrderReason(jsonObject.getString("meituanRefundReason"));

        if (!jsonObject.isNull("meituanDaySeq"))
            order.setMtEleSeq(jsonObject.getString("meituanDaySeq"));

        if (!jsonObject.isNull("discountAmount"))
            order.setDiscountAmt(jsonObject.getDouble("discountAmount"));

        // printRefundBill equal to 1 sets ExtremeSpeedCancellation to true; any other value sets
        // it to false.
        if (!jsonObject.isNull("printRefundBill"))
            order.setExtremeSpeedCancellation(jsonObject.getInt("printRefundBill") == 1);

        if (!jsonObject.isNull("packageFee"))
            order.setPackageFee(jsonObject.getDouble("packageFee"));

        if (!jsonObject.isNull("shippingStatus"))
            order.setDispatchStatus(jsonObject.getInt("shippingStatus"));

        // Without deliveryType, the dispatch type defaults to 1.
        if (!jsonObject.isNull("deliveryType"))
            order.setDispatchType(jsonObject.getInt("deliveryType"));
        else
            order.setDispatchType(1);
        if (!jsonObject.isNull("riderReceivedAt"))
            order.setRiderReceivedAt(jsonObject.getString("riderReceivedAt"));
        if (!jsonObject.isNull("pickAt"))
            order.setPickAt(jsonObject.getString("pickAt"));
        if (!jsonObject.isNull("dispatcherName"))
            order.setDispatcherName(jsonObject.getString("dispatcherName"));
        if (!jsonObject.isNull("dispatcherMobile"))
            order.setDispatcherMobile(jsonObject.getString("dispatcherMobile"));

        //桌台信息
        if (jsonObject.has("tableCode") && !jsonObject.isNull("tableCode"))
            order.setTableCode(jsonObject.getString("tableCode"));
        if (jsonObject.has("tableName") && !jsonObject.isNull("tableName"))
            order.setTableName(jsonObject.getString("tableName"));
        if (jsonObject.has("flashOrderType") && !jsonObject.isNull("flashOrderType"))
            order.setFlashOrderType(jsonObject.getInt("flashOrderType"));
        if (jsonObject.has("vipName") && !jsonObject.isNull("vipName")) {
            order.setVipName(jsonObject.getString("vipName"));
        }
        if (jsonObject.has("vipPhone") && !jsonObject.isNull("vipPhone")) {
            order.setVipPhone(jsonObject.getString("vipPhone"));
        }
        if (jsonObject.has("vipStore") && !jsonObject.isNull("vipStore")) {
            order.setVipStore(jsonObject.getDouble("vipStore"));
        }
        if (jsonObject.has("vipScore") && !jsonObject.isNull("vipScore")) {
            order.setVipScore(jsonObject.getDouble("vipScore"));
        }
        if (jsonObject.has("totalScore ") && !jsonObject.isNull("totalScore")) {
            order.setVipTotalScore(jsonObject.getDouble("totalScore "));
        }
        if (jsonObject.has("appointmentDate") && !jsonObject.isNull("appointmentDate")) {
            order.setAppointmentDate(jsonObject.getString("appointmentDate"));
        }
        if (jsonObject.has("posCode") && !jsonObject.isNull("posCode")) {
            order.setPosCode(jsonObject.getString("posCode"));
        }

        if (jsonObject.has("eatPeople") && !jsonObject.isNull("eatPeople")) {
            order.setEatPeople(jsonObject.getInt("eatPeople"));
        }
        if (jsonObject.has("tableOpenAt") && !jsonObject.isNull("tableOpenAt")) {
            order.setTableOpenAt(jsonObject.getString("tableOpenAt"));
        }

        if (jsonObject.has("takeOutName") && !jsonObject.isNull("takeOutName")) {
            order.setTakeoutName(jsonObject.getString("takeOutName"));
        }

        if (jsonObject.has("takeOutIdent") && !jsonObject.isNull("takeOutIdent")) {
            order.setTakeOutIdent(jsonObject.getString("takeOutIdent"));
        }

        // Order modes 16, 14, 7 and 6 get a built-in takeout name when the server sent none; other
        // modes keep whatever was sent.
        if (order.getOrderMode() == 16) {//京东
            if (BaseUtil.isNull(order.getTakeoutName())) {
                order.setTakeoutName("京东");
            }
        } else if (order.getOrderMode() == 14) {//饿百
            if (BaseUtil.isNull(order.getTakeoutName())) {
                order.setTakeoutName("饿百");
            }
        } else if (order.getOrderMode() == 7) {//饿了么
            if (BaseUtil.isNull(order.getTakeoutName())) {
                order.setTakeoutName("饿了么");
            }
        } else if (order.getOrderMode() == 6) {//美团
            if (BaseUtil.isNull(order.getTakeoutName())) {
                order.setTakeoutName("美团");
            }
        }
        if (jsonObject.has("payLaterType") && !jsonObject.isNull("payLaterType")) {
            order.setPayLaterType(jsonObject.getInt("payLaterType"));
        }

        if (jsonObject.has("takeOutBarCode") && !jsonObject.isNull("takeOutBarCode")) {
            order.setTakeOutBarCode(jsonObject.getString("takeOutBarCode"));
        }
        if (jsonObject.has("elemeSubResource") && !jsonObject.isNull("elemeSubResource")) {
            order.setElemeSubResource(jsonObject.getInt("elemeSubResource"));
        }
        if (jsonObject.has("transTerminal") && !jsonObject.isNull("transTerminal")) {
            order.setTransterminal(jsonObject.getString("transTerminal"));
        }
        //低收益订单
        if (jsonObject.has("lowIncomeOrder") && !jsonObject.isNull("lowIncomeOrder")) {
            order.setLowIncomeOrder(jsonObject.getBoolean("lowIncomeOrder"));
        }
        if (jsonObject.has("orderAttributeModify") && !jsonObject.isNull("orderAttributeModify")) {
            String orderAttributeModify = jsonObject.getString("orderAttributeModify");
            // The text "[]" is treated as no modification and leaves the field unset.
            if (!orderAttributeModify.equals("[]"))
                order.setOrderAttributeModify(orderAttributeModify);
        }
        return order;
    }

    /**
     * Same as the four-argument form with an empty detail list, so no JHTG discount is computed.
     */
    public static TemporarySalesTable dietOrderInfo2Tst(String saleCode
            , BranchTable branchTable, DietOrderInfo orderInfo) {
        return dietOrderInfo2Tst(saleCode, branchTable, orderInfo, new ArrayList<>());
    }

    /**
     * Creates a temporary sale row for an online order seated at branchTable, which must not be
     * null. Amounts and flags come from the order and the sale code from the caller. Cashier,
     * attendant and POS code come from the logged-in terminal. Change, give, service fee,
     * received-so-far and promotion fields start at 0.
     */
    public static TemporarySalesTable dietOrderInfo2Tst(String saleCode
            , BranchTable branchTable, DietOrderInfo orderInfo, List<DietOrderDetail> dietDetails) {

        TemporarySalesTable salesTable = new TemporarySalesTable();
        salesTable.setTable_open_at(SntpTimeManager.getInstance().getSystemTime());
        salesTable.setSale_code(saleCode);
        salesTable.setCashier(AppBaseData.getInstance().getEmpId());
        salesTable.setService_attendant(AppBaseData.getInstance().getEmpName());
        salesTable.setPos_code(AppBaseData.getInstance().getPosCode());

        salesTable.setTable_id(String.valueOf(branchTable.getId()));

        salesTable.setTableCode(branchTable.getCode());
        salesTable.setTableName(branchTable.getName());
        salesTable.setMainMark(orderInfo.getRemark());

        salesTable.setIs_free_of_charge(orderInfo.isFreeOfCharge() ? 1 : 0);
        salesTable.setDiscount_amount(orderInfo.getDiscountAmt());
        salesTable.setIs_refund(orderInfo.isRefund() ? 1 : 0);
        salesTable.setReceived_amount(orderInfo.getReceivedAmount());

        // The JHTG discount sums each coupon line's received amount minus its face value: received
        // 30 on a face value of 50 adds -20. A face value that fails to parse is logged and that
        // line is skipped.
        double jhtgDiscountAmount = 0;
        for (DietOrderDetail goods : dietDetails) {
            if (goods.getOrderGroupCouponData() != null) {
                double amount;
                try {
                    amount = MathUtils.refinedCaculationSubt(goods.getReceiveAmt()
                            , Double.parseDouble(goods.getOrderGroupCouponData().getRealListMarketAmount()));
                    jhtgDiscountAmount = MathUtils.refinedCaculationAdd(jhtgDiscountAmount, amount);
                } catch (Exception e) {
                    LogUtil.w("转换聚合团购数据报错： ---> ", e);
                }
            }
        }
        // A zero sum leaves the row's JHTG discount at its default.
        if (jhtgDiscountAmount != 0) {
            //聚合团购优惠金额
            salesTable.setJhtgDiscountAmount(jhtgDiscountAmount);
        }

        salesTable.setTotal_amount(orderInfo.getTotalAmount());
        salesTable.setVipid(orderInfo.getVipId());
        salesTable.setPayVipId(orderInfo.getVipId());

        // An order with 0 diners takes the table's people count.
        if (orderInfo.getEatPeople() == 0) {
            salesTable.setPeople(branchTable.getPeople());
        } else {
            salesTable.setPeople(orderInfo.getEatPeople());
        }

        salesTable.setChange_amount(0);
        salesTable.setGive_amount(0);
        salesTable.setService_fee(0);
        salesTable.setHaveReceived(0);
        salesTable.setPromPrice(0);
        salesTable.setPromotionDsc(0);

        salesTable.setDietId(orderInfo.getId());
        // Open time defaults to now and is replaced by the order's table open time when one was
        // sent.
        if (!BaseUtil.isNull(orderInfo.getTableOpenAt())) {
            salesTable.setTable_open_at(DateUtil.getTime(orderInfo.getTableOpenAt()));
        }
        salesTable.setOrder_status(orderInfo.getOrderStatus());
        salesTable.setPayStatus(orderInfo.getPayStatus());
        salesTable.setOrderSource(orderInfo.getOrderSourceFlag());
        salesTable.setTransterminal(orderInfo.getTransterminal());
        return salesTable;
    }

    /**
     * Turns online order details into chosen items in two passes. The first pass builds one item
     * per goods line or package header. It resolves local goods or packages, prices, give flags,
     * discount markers, spec pricing, barcode parsing and status. The second pass attaches package
     * component lines to matching headers as PackageGoods. Items keep the details' order.
     */
    public static List<HaveChooseItem> orderDetail2ChooseItem(Membership membership, int tableId
            , String saleCode, DietOrderInfo orderInfo, List<DietOrderDetail> dietOrderDetails) {

        List<HaveChooseItem> chooseItemList = new ArrayList<>();
        for (DietOrderDetail goods : dietOrderDetails) {
            //过滤到套餐组包
            if (goods.isPackage() && goods.getGoodsId() > 0)
                continue;

            HaveChooseItem item = new HaveChooseItem();
            item.setTable_id(tableId);
            // The online order id and row id set here make the generate methods treat the item as
            // already online and leave it out of new-goods lists.
            item.setOlOrderId(orderInfo.getId());
            item.setOlRowId(goods.getId());
            item.setMakeTime(goods.getMarketTime());
            VoucherItemData voucherItemData = goods.getOrderGroupCouponData();
            if (voucherItemData != null) {//聚合团购数据
                item.setTG(true);
                item.setPreTG(true);
                item.setVoucherItemData(voucherItemData);
            }

            Goods good = null;
            // A package header has isPackage set and goods id 0. With a menu in use, the package
            // is looked up within the current menu; otherwise it is looked up directly.
            if (goods.isPackage() && goods.getGoodsId() == 0) {
                PackageDB packageDB = new PackageDB(ApplicationUtil.getApp());
                com.obberia.db.entity.Package package1;
                if (GoodsAndCashCenter.i().isUseMenu()) {
                    int menuId = GoodsAndCashCenter.i().getMenuId();
                    DishMenu dishMenu = GoodsAndCashCenter.i().getDishMenu();
                    LogUtil.D("menuid : " + menuId);
                    package1 = packageDB.selectMenuPackageById(dishMenu, menuId, goods.getPackageId());
                } else {
                    package1 = packageDB.selectAData(goods.getPackageId());
                }

                good = BaseUtil.package2Goods(package1);
                good.setPackAddPrice(goods.getPackageAddAmount());
                //套餐先放入空的明细集合
                if (item.getPackDetailList() == null) {
                    // A header without a component list gets an empty one, so the second pass has
                    // a list to add to.
                    item.setPackDetailList(new ArrayList<>());
                }
            } else {
                GoodsDB goodsDB = new GoodsDB(ApplicationUtil.getApp());
                // A goods lookup that finds nothing leaves good null and only logs, so the item
                // carries a null goods.
                good = goodsDB.selectDetailsByGoodsIdExportIsDelete(goods.getGoodsId());
                if (good != null) {
                    // Open-price goods take the online sale price for the base price and all five
                    // member prices. Otherwise, a menu with custom prices supplies its prices when
                    // the goods is on that menu.
                    if (good.getIs_open_price() == 1) {
                        good.setSale_price(goods.getSalePrice());
                        good.setMem_price(goods.getSalePrice());
                        good.setMem_price2(goods.getSalePrice());
                        good.setMem_price3(goods.getSalePrice());
                        good.setMem_price4(goods.getSalePrice());
                        good.setMem_price5(goods.getSalePrice());
                    } else if (GoodsAndCashCenter.i().isUseMenu()) {//使用菜单功能
                        DishMenu menu = GoodsAndCashCenter.i().getDishMenu();
                        if (menu != null && menu.isIs_custom_price()) {//自定义物品价格
                            int menuId = GoodsAndCashCenter.i().getMenuId();
                            LogUtil.I("使用的menuid = " + menuId);
                            MenuGoods menuGoods = CashierFunc.newInstance()
                                    .getMenusGoodsByGoodsId(menuId, good.getId());
                            if (menuGoods != null) {
                                good.setSale_price(menuGoods.getSalePrice());
                                good.setMem_price(menuGoods.getVipPrice());
                                good.setMem_price2(menuGoods.getVipPrice2());
                                good.setMem_price3(menuGoods.getVipPrice3());
                                good.setMem_price4(menuGoods.getVipPrice4());
                                good.setMem_price5(menuGoods.getVipPrice5());
                            }
                        }
                    }
                    //无码商品使用线上商品名称
                    if (BaseUtil.isNoCodeGoods(good)) {
                        // No-code goods show the name sent with the order instead of the local
                        // name.
                        good.setGoods_name(goods.getGoodsName());
                    }
                }
            }
            if (good == null) {
                LogUtil.E("未在本地找到商品信息");
            }
            item.setGoods(good);

            item.setOrgTotalAmt(goods.getTotalAmount());
            item.setFavorAmt(goods.getDiscountAmt());
            item.setOrgPayAmt(goods.getReceiveAmt());
            item.setRealPrice(goods.getSalePriceActual());

            // Packages carry the package id and goods lines the goods id; the other id stays at
            // its default.
            if (goods.isPackage()) {
                item.setPackageId(goods.getPackageId());
            } else {
                item.setgood_id(goods.getGoodsId());
            }

            item.setSpec_price(goods.getSpecAddAmount());
            item.setGoodsSpecList(goods.getSpecList());

            item.setIsPackage(goods.isPackage() ? 1 : 0);
            item.setPackageName(goods.getPackageName());
            item.setPackageCode(goods.getPackageCode());
            item.setPackageDetailAddPrice(goods.getPackageAddAmount());

            item.setAmount(goods.getQuantity());
            item.setGive_amount(0);
            item.setSaleCodeOnKit(saleCode);

            // posFree marks a give. Free of charge without posFree marks a buy-give item, whose
            // received amount is forced to 0.
            int isGive = goods.isPosFree() ? 1 : 0;
            item.setIsGive(isGive);
            if (!goods.isPosFree() && goods.isFreeOfCharge()) {
                item.setBuyGiveGoods(true);
                item.setOrgPayAmt(0);
            }
            // A discount rate of 100 becomes the -1 marker, which getPosActualPrice and
            // consInsertGoodsInfo treat as no discount.
            double posDiscountRate = goods.getPosDiscountRate();
            if (posDiscountRate == 100) {
                posDiscountRate = -1;
            }
            item.setDicount(posDiscountRate);

            //小计被修改时，传入小计输入值
            if (goods.isPosChangeReceivedAmount()) {
                // A changed subtotal comes back as the typed subtotal, the value getPosActualPrice
                // checks first.
                item.setXiaoJiInput(goods.getPosActualPrice());
            }

            //口味加价修正
            if (item.getSpec_price() == 0) {
                // When no spec price was sent, current local spec prices are checked. Any spec
                // priced above 0 sets tasteFree, and specs missing locally are skipped.
                List<GoodsSpec> specList = item.getGoodsSpecList();
                if (specList != null && !specList.isEmpty()) {
                    CashierFunc cFunc = CashierFunc.newInstance();
                    boolean isTasteFree = false;
                    for (GoodsSpec spec : specList) {
                        GoodsSpec realSpec = cFunc.getSpecByID(spec.getId());
                        if (realSpec == null) {
                            continue;
                        }
                        if (realSpec.getSpec_price() > 0) {
                            isTasteFree = true;
                        }
                    }
                    item.setTasteFree(isTasteFree);
                }
            }

            item.setRemarksStr(goods.getRemark());//备注信息
            boolean isMoneyCode = goods.isMoneyCode();
            String moneyJson = goods.getMoneyJson();
            // Money-code lines with barcode settings are parsed again from the PLU code, after the
            // manual price is cleared to -1. Other lines restore the manual price from
            // posSalePrice. Any exception here, such as a short code, a null goods or a bad
            // number, is logged and leaves the item partly filled.
            if (isMoneyCode && !BaseUtil.isNull(moneyJson)) {
                item.setPluCode(goods.getPluCode());
                try {
                    item.setManualPrice(-1);
                    JSONObject jsonObj = new JSONObject(moneyJson);
                    // 13-digit codes take characters 7 to 11 as a number; a missing mode13 counts
                    // as 0.
                    if (item.getPluCode().length() == 13) {
                        int mode13;
                        if (jsonObj.has("mode13")) {
                            mode13 = jsonObj.getInt("mode13");
                        } else {
                            mode13 = 0;
                        }
                        double codeWeight = Double.valueOf(item.getPluCode().substring(7, 12));
                        //金额码
                        if (mode13 == 0) {
                            // In mode 0 the value is divided by 100: "01250" gives 12.50, used as
                            // total and received. Quantity is that amount over the goods sale
                            // price, so at 25 per unit it is 0.5, after BaseUtil.getNumLength.
                            // Every member price is set to the sale price.
                            double price = MathUtils.refinedCaculationDivi(codeWeight, 100);
                            double salePrice = item.getGoods().getSale_price();
                            item.getGoods().setMem_price(salePrice);
                            item.getGoods().setMem_price2(salePrice);
                            item.getGoods().setMem_price3(salePrice);
                            item.getGoods().setMem_price4(salePrice);
                            item.getGoods().setMem_price5(salePrice);
                            item.setRealPrice(salePrice);
                            item.setOrgPayAmt(price);
                            item.setOrgTotalAmt(price);
                            LogUtil.D("商品总价格 " + price);
                            // A sale price of 0 cannot give a quantity. The quantity becomes 1,
                            // the unit price becomes the scanned amount, and a toast tells the
                            // user.
                            if (item.getGoods().getSale_price() == 0) {
                                AppHandler.showUIToast("金额码商品档案价格为0，无法计算数量，使用默认数量1");
                                item.setAmount(1);
                                item.setRealPrice(price);
                            } else {
                                double sAmount = MathUtils.refinedCaculationDivi(price, salePrice);
                                LogUtil.D("扫描金额码 计算数量：" + sAmount);
                                item.setAmount(BaseUtil.getNumLength(sAmount));
                            }

                            item.setMoneyCode(true);
                            item.setPluGoods(true);
                        } else {//称重
                            // In other modes, the value over 1000 is the quantity when priceType
                            // is 0, so "00750" gives 0.75; otherwise the raw value is used as the
                            // count. The unit price then comes from BaseUtil.getRealPriceForCpos
                            // with the passed membership.
                            double wAmount = MathUtils.refinedCaculationDivi(codeWeight, 1000);
                            if (item.getGoods().getPriceType() == 0) {//称重
                                LogUtil.D("称重");
                                item.setAmount(wAmount);
                            } else {//计件 计价数量
                                LogUtil.D("计件");
                                item.setAmount(codeWeight);
                            }

                            LogUtil.D("商品售价 : " + item.getGoods().getSale_price());
                            //称重商品价格
                            double realPrice = BaseUtil.getRealPriceForCpos(item.getGoods(), membership, -1);
                            LogUtil.D("商品实际售价：" + realPrice);

                            item.setRealPrice(realPrice);

                            item.setWeightCode(true);
                            item.setPluGoods(true);
                        }
                    } else if (item.getPluCode().length() == 18) {
                        // 18-digit codes hold two five-digit fields, at characters 7 to 11 and 12
                        // to 16. mode18 0 reads the first as price over 100 and the second as
                        // weight over 1000; other modes swap the two fields.
                        item.setPluGoods(true);
                        String code = item.getPluCode();
                        String weightStr = code.substring(12, 17);
                        String priceStr = code.substring(7, 12);
                        double price, priceWeight;
                        int mode18 = 0;
                        if (jsonObj.has("mode18")) {
                            mode18 = jsonObj.getInt("mode18");
                        } else {
                            mode18 = 0;
                        }
                        if (mode18 == 0) {
                            price = Double.valueOf(priceStr) / 100;
                            priceWeight = Double.valueOf(weightStr) / 1000;
                        } else {
                            price = Double.valueOf(weightStr) / 100;
                            priceWeight = Double.valueOf(priceStr) / 1000;
                        }

                        // The weight is scaled to the goods unit: doubled for 斤 and multiplied by
                        // 1000 for g. The local goods must exist and have a unit name at this
                        // point.
                        if (good.getGoodsUnitName().equals("斤")) {
                            priceWeight = MathUtils.refinedCaculationMulti(priceWeight, 2);
                        } else if (good.getGoodsUnitName().equals("g")) {
                            priceWeight = MathUtils.refinedCaculationMulti(priceWeight, 1000);
                        }

                        int pricePos18 = 0;
                        if (jsonObj.has("pricePos18")) {
                            pricePos18 = jsonObj.getInt("pricePos18");
                        } else {
                            pricePos18 = 0;
                        }
                        // pricePos18 0 keeps the scanned total: price 12.34 and weight 0.5 give
                        // unit price 24.68, quantity 0.5 and a money-code line. Value 1 ignores
                        // the scanned price and takes the unit price from getRealPriceForCpos.
                        // Other values choose between those two behaviours by the goods'
                        // allow-change-price flag.
                        if (pricePos18 == 0) {
                            //总价计算
                            double tempPrice = MathUtils.refinedCaculationDivi(price, priceWeight, 2);
                            item.setRealPrice(tempPrice);
                            item.setOrgPayAmt(price);
                            item.setOrgTotalAmt(price);
                            item.setAmount(BaseUtil.getNumLength(priceWeight));
                            item.setMoneyCode(true);
                        } else if (pricePos18 == 1) {
                            double wRealPrice = BaseUtil.getRealPriceForCpos(item.getGoods(), membership, -1);
                            item.setRealPrice(wRealPrice);

                            item.setAmount(BaseUtil.getNumLength(priceWeight));
                        } else {
                            if (good != null) {
                                //商品允许改价(金额码)
                                if (good.getIs_allow_change_price() == 1) {
                                    double tempPrice = MathUtils.refinedCaculationDivi(price, priceWeight, 2);
                                    item.setRealPrice(tempPrice);
                                    item.setOrgPayAmt(price);
                                    item.setOrgTotalAmt(price);
                                    item.setAmount(BaseUtil.getNumLength(priceWeight));

                                    item.setMoneyCode(true);
                                } else {
                                    double tempPrice = BaseUtil.getRealPriceForCpos(item.getGoods(),
                                            membership, -1);
                                    item.setRealPrice(tempPrice);
                                    item.setAmount(BaseUtil.getNumLength(priceWeight));
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    LogUtil.w("解析金额码规则出错", e);
                }
            } else {
                item.setManualPrice(goods.getPosSalePrice());
            }
            // Server status 0 stays 0, 1 becomes 4 and 2 becomes 1; other values leave the item's
            // default status. generateTurnDishInfo and generateScanQRInfoSync map them back.
            int goodsStatus = goods.getGoodsStatus();
            if (goodsStatus == 0) {
                item.setGoodsStatus(0);
            } else if (goodsStatus == 1) {
                item.setGoodsStatus(4);
            } else if (goodsStatus == 2) {
                item.setGoodsStatus(1);
            }

            item.setCreateBy(goods.getCreatedBy());
            chooseItemList.add(item);
        }

        // Second pass: each package header collects every component line (isPackage with goods id
        // above 0) that shares its package id, its package code and its buy-give flag.
        for (HaveChooseItem parentItem : chooseItemList) {//组包
            if (parentItem.isPackage == 1) {
                List<PackageGoods> packageGoodsList = parentItem.getPackDetailList();

                for (DietOrderDetail detailItem : dietOrderDetails) {
                    boolean isDetailFreeOfCharge = detailItem.isFreeOfCharge()
                            && !detailItem.isPosFree();
                    int packageId = detailItem.getPackageId();
                    String packageCode = detailItem.getPackageCode();
                    // Empty codes on either side are compared as the text "null", so two empty
                    // codes match each other.
                    if (BaseUtil.isNull(packageCode))
                        packageCode = "null";
                    String parentCode = parentItem.packageCode;
                    if (BaseUtil.isNull(parentItem.packageCode))
                        parentCode = "null";

                    if (detailItem.isPackage() && detailItem.getGoodsId() > 0
                            && packageId == parentItem.getPackageId()
                            && packageCode.equals(parentCode)
                            && isDetailFreeOfCharge == parentItem.isBuyGiveGoods) {
                        List<PackageGroup> packageGroupList
                                = new PackageGroupDB(ApplicationUtil.getApp())
                                .selectGroupByPackageCode(detailItem.getPackageId());
                        PackageGoods pg = new PackageGoods();
                        //单个明细价格 = 明细价格 / 主单品数量
                        pg.setSale_price_in_package(MathUtils.refinedCaculationDivi(detailItem.getPackageAddAmount(), parentItem.getAmount()));
                        // had_choose is fixed at 1 for each rebuilt component.
                        pg.setHad_choose(1d);
                        //明细数量 = 明细数量 / 主单品数量
                        pg.setQuantity(MathUtils.refinedCaculationDivi(detailItem.getQuantity(), parentItem.getAmount()));
                        pg.setGoodsName(detailItem.getGoodsName());
                        pg.setGoods_id(detailItem.getGoodsId());
                        PackageGoodsDB packageGoodsDB = new PackageGoodsDB(ApplicationUtil.getApp());

                        // The group id is the last local group of the package that lists this
                        // goods. If no group lists it, the first group is used. If the package has
                        // no local groups, the package id itself is used.
                        if (packageGroupList != null && !packageGroupList.isEmpty()) {
                            for (PackageGroup group : packageGroupList) {
                                List<PackageGoods> packageGoodsList1
                                        = packageGoodsDB.selectGoodsByPCode(group.getId());
                                for (PackageGoods pg1 : packageGoodsList1) {
                                    if (pg1.getGoods_id() == detailItem.getGoodsId()) {
                                        pg.setPackageGroupId(group.getId());
                                    }
                                }
                            }

                            if (pg.getPackageGroupId() <= 0) {
                                pg.setPackageGroupId(packageGroupList.get(0).getId());
                            }
                        } else {
                            pg.setPackageGroupId(detailItem.getPackageId());
                        }

                        pg.setGoodsSpecList(detailItem.getSpecList());
                        pg.setSpecPrice(detailItem.getSpecAddAmount());
                        pg.setSpecStr(null);
                        // Components are added only when the header has a list, which the first
                        // pass ensures for package headers.
                        if (packageGoodsList != null)
                            packageGoodsList.add(pg);

                    }
                }
            }
        }

        return chooseItemList;
    }

    /**
     * Converts Hsj takeout items into chosen items by product code. Each wrapper is either a
     * detail line or a refund line, and refund lines carry no price, discount or spec. Codes are
     * looked up first as goods and then as packages. The returned pair holds the items and
     * relationship data built from unmatched wrappers, or null when every wrapper matched.
     */
    public static Pair<List<HaveChooseItem>, DietOrderHsjRelationshipData> orderDetailHsj2ChooseItem(String saleCode
            , DietOrderItemAndDetailHsj hsjDetailAndItems) {
        List<HaveChooseItem> chooseItemList = new ArrayList<>();
        List<DietOrderItemDetailHsjWrapper> hsjItems = hsjDetailAndItems.getWrapperData();
        List<DietOrderItemDetailHsjWrapper> nonMatchItems = new ArrayList<>();
        String status = hsjDetailAndItems.getStatus();
        for (DietOrderItemDetailHsjWrapper wrapper : hsjItems) {
            DietOrderItemDetailHsjWrapper.WrapperType type = wrapper.getType();
            DietOrderItemDetailHsjDetails hsjDetail = wrapper.getDetails();
            DietOrderItemDetailHsjRefunds hsjRefund = wrapper.getRefunds();
            boolean isFromDetails = type == DietOrderItemDetailHsjWrapper.WrapperType.DETAILS;
            //状态为990时跳过明细数据
            if ("990".equals(status) && isFromDetails) {
                // Status 990 drops detail lines and keeps refund lines.
                continue;
            }
            // A non-empty relationship code replaces the original id as the lookup code.
            String pCode = isFromDetails ? hsjDetail.getOriginal_id() : hsjRefund.getOriginal_id();
            String relationshipCode = isFromDetails ? hsjDetail.getRelationshipCode()
                    : hsjRefund.getRelationshipCode();
            if (!BaseUtil.isNull(relationshipCode)) {
                pCode = relationshipCode;
            }
            double qtyDetail = isFromDetails ? hsjDetail.getNum() : hsjRefund.getRnum();
            double amtDetail = isFromDetails ? hsjDetail.getTotal() : hsjRefund.getRamt();
            double salePrice = isFromDetails ? hsjDetail.getPrice() : 0;
            double favAmt = isFromDetails ? hsjDetail.getDiscount() : 0;
            String spec = isFromDetails ? hsjDetail.getSpec() : "";

            HaveChooseItem item = new HaveChooseItem();
            item.setIsPackage(0);
            item.setTable_id(0);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            // Every item gets the order time as its make time, formatted as yyyy-MM-dd HH:mm:ss.
            item.setMakeTime(sdf.format(new Date(hsjDetailAndItems.getOrder_time())));

            GoodsDB goodsDB = new GoodsDB(ApplicationUtil.getApp());
            // Goods codes take priority; only when no goods matches is the code tried as a package
            // code.
            Goods good = goodsDB.selectGoodsByCode(pCode);
            if (good == null) {
                //未通过商品编码查询到商品，按套餐编码查询
                PackageDB packageDB = new PackageDB(ApplicationUtil.getApp());
                com.obberia.db.entity.Package packageGoods =
                        packageDB.selectPackageByPackageCode(pCode);

                if (packageGoods != null) {
                    item.setIsPackage(1);
                    good = BaseUtil.package2Goods(packageGoods);
                    item.setIsPackage(1);
                    item.setPackageCode(pCode);
                    item.setPackageId(packageGoods.getId());
                    item.setPackageName(packageGoods.getPackage_name());
                }
            }
            if (good == null) {
                nonMatchItems.add(wrapper);
                continue;
            }

            // The local sale price is overwritten with the line price, which is 0 for refund
            // lines.
            good.setSale_price(salePrice);
            item.setGoods(good);

            item.setFavorAmt(favAmt);

            item.setOrgPayAmt(amtDetail);//实付

            item.setgood_id(good.getId());
            item.setRemarksStr(spec);
            item.setAmount(qtyDetail);

            item.setGive_amount(0);
            item.setSaleCodeOnKit(saleCode);

            item.setIsGive(0);

            chooseItemList.add(item);
        }

        DietOrderHsjRelationshipData relationshipData = null;
        if (!nonMatchItems.isEmpty()) {
            relationshipData = new DietOrderHsjRelationshipData(saleCode, hsjDetailAndItems, nonMatchItems);
        }

        return new Pair<>(chooseItemList, relationshipData);
    }

    /**
     * Adds up the amounts of favor entities whose local favor item is ML: entries of 0.30 and 0.20
     * give 0.50. A null or empty list, or one with no ML entries, gives 0.
     */
    public static double getMoling(List<FavorDetailEntity> favorDetailEntities) {
        double moling = 0;
        if (favorDetailEntities != null && !favorDetailEntities.isEmpty()) {
            for (FavorDetailEntity entity : favorDetailEntities) {
                if (entity.getLocalFavorItem() == FavorDetailEntity.LocalFavorItem.ML) {
                    moling = MathUtils.refinedCaculationAdd(moling, entity.getFavorAmtEachItem());
                }
            }
        }

        return moling;
    }
}
