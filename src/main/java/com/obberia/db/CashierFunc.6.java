package com.obberia.db;
import android.content.Context;
import android.widget.Toast;

import com.obberia.bean.JFRequestBean;
import com.obberia.bean.VipInfo;
import com.obberia.db.dao.AdvertiseFileDB;
import com.obberia.db.dao.CashdztblDB;
import com.obberia.db.dao.CashdztblothDB;
import com.obberia.db.dao.CashercheckDB;
import com.obberia.db.dao.DelErrDataDB;
import com.obberia.db.dao.GatherRateBaseDB;
import com.obberia.db.dao.GoodsBarcodeDB;
import com.obberia.db.dao.GoodsDB;
import com.obberia.db.dao.GoodsKindDB;
import com.obberia.db.dao.HaveChooseMessageDB;
import com.obberia.db.dao.JFRequestDb;
import com.obberia.db.dao.LocalBillcodeDB;
import com.obberia.db.dao.MemberGradeDB;
import com.obberia.db.dao.PackageGoodsDB;
import com.obberia.db.dao.PaymentDB;
import com.obberia.db.dao.PromotionPlanRDB;
import com.obberia.db.dao.SalesAndPaymentDB;
import com.obberia.db.dao.SalesDetailTableDB;
import com.obberia.db.dao.UnknownTradeDB;
import com.obberia.db.dao.VipInfoDB;
import com.obberia.db.dao.WemaCatetoryDB;
import com.obberia.db.entity.AbnormalOpera;
import com.obberia.db.entity.AdvertiseFile;
import com.obberia.db.entity.DeleteErrorData;
import com.obberia.db.entity.DishMenu;
import com.obberia.db.entity.GatherRateBase;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsBarcode;
import com.obberia.db.entity.GoodsKind;
import com.obberia.db.entity.GoodsSpec;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.JiaoBanDiscountAmount;
import com.obberia.db.entity.JiaoBanReceivedAmount;
import com.obberia.db.entity.MemGrade;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.PackageGoods;
import com.obberia.db.entity.Payment;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.db.entity.SalesDetailTable;
import com.obberia.db.entity.SalesTable;
import com.obberia.db.entity.UnknowTradeInfo;
import com.obberia.db.entity.WemaCatetory;
import com.obberia.db.entity.hsj.Cashdztbl;
import com.obberia.db.entity.hsj.Cashdztbloth;
import com.obberia.db.entity.hsj.Cashercheck;
import com.obberia.db.entity.hsj.PromotionPlanR;
import com.obberia.global.AppBaseData;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facade over the local DAOs. Each method creates a fresh DAO on ctx for its single call and holds
 * no other state.
 */
public class CashierFunc {
    private Context ctx;

    /**
     * Builds an abnormal-operation record from the current session's employee, tenant, branch and
     * POS, with transTerminal and payType fixed at 1. A blank saleCode gets a freshly generated
     * bill code.
     */
    private AbnormalOpera abnormalOpera(int abnormalType, String saleCode,
                                        String tableId, int isRefund, String vipId) {
        AbnormalOpera o = new AbnormalOpera();
        o.setAbnormalType(abnormalType);
        o.setUsername(AppBaseData.getInstance().getEmpName());
        o.setTenantId(AppBaseData.getInstance().getTenantId());
        o.setBranchId(AppBaseData.getInstance().getBranchId());
        o.setPosId(AppBaseData.getInstance().getPosId());
        if (BaseUtil.isNull(saleCode)) {
            saleCode = BaseUtil.genarateTradeBillCode();
        }
        o.setSaleCode(saleCode);
        o.setTableId(tableId);
        long now = System.currentTimeMillis();
        // The batch id is the current millis followed by a number from getRandom(1000, 9999). For
        // example, now = 123456 and 4821 give "1234564821". createdMillis uses the same "now", so
        // the two fields agree.
        o.setRequestBatchId(now + "" + BaseUtil.getRandom(1000L, 9999L));
        o.setCashier(AppBaseData.getInstance().getEmpId());
        o.setCreatedMillis(now + "");
        o.setIsRefund(isRefund);
        o.setVipId(vipId);
        o.setTransTerminal(1);
        o.setPayType(1);
        return o;
    }

    /**
     * Derives a numeric id from an MD5 name-based UUID built from the package id, then each
     * detail's goods id, name, quantity, in-package price, spec string and id, then the current
     * SNTP time. Because the time is part of the input, the same package normally gets a different
     * id on each call. Changing the field order changes every id produced.
     */
    private static String consPackageNoUUID(String package_id, List<PackageGoods> goods) {
        StringBuilder info = new StringBuilder(package_id);
        for (PackageGoods g : goods) {
            info.append(g.getGoods_id());
            info.append(g.getGoodsName());
            info.append(g.getQuantity());
            info.append(g.getSale_price_in_package());
            info.append(g.getSpecStr());
            info.append(g.getId());
        }
        info.append(SntpTimeManager.getInstance().getSystemTime());
        UUID uuid = UUID.nameUUIDFromBytes(info.toString().getBytes());
        long mostSigBits = uuid.getMostSignificantBits();
        long leastSigBits = uuid.getLeastSignificantBits();
        // The AND of the two halves is negative only when both halves have their top bit set. For
        // example, 0b1100 & 0b1010 gives 0b1000. A negative result is negated so the id prints
        // without a minus sign. Zero stays zero.
        long result = mostSigBits & leastSigBits;
        if (result <= 0) {
            result = -result;
        }
        return String.valueOf(result);
    }

    /**
     * Builds the deleted-line record for one chosen item. Returns null for a null item and for
     * package detail lines, so only the header line is recorded and its details travel inside
     * packDetail. With no member, vipId is 0. A blank saleCode gets a freshly generated bill code.
     */
    private DeleteErrorData goods2DelErrData(HaveChooseItem h, int delType, int weightType,
                                             String saleCode, Membership vip) {
        if (h == null) {
            return null;
        }
        long vipId = 0;
        if (vip != null) {
            vipId = vip.getId();
        }
        if (h.isPackDetail) {
            LogUtil.D("套餐明细跳过");
            return null;
        }
        DeleteErrorData d = new DeleteErrorData();
        d.setDelType(delType);
        d.setWeightType(weightType);
        if (BaseUtil.isNull(saleCode)) {
            saleCode = BaseUtil.genarateTradeBillCode();
        }
        d.setSaleCode(saleCode);
        // parent_package_id is set only when the item is a package and has a detail list. It comes
        // from consPackageNoUUID, so it changes between calls.
        if (h.getIsPackage() == 1&&h.packDetailList!=null) {
            d.setParent_package_id(consPackageNoUUID(h.getPackageId() + "", h.getPackDetailList()));
        }
        d.setPackageId(h.getPackageId());
        d.setGoodsId(h.getgood_id());
        d.setIsPackage(h.getIsPackage());
        d.setPromotion_id("");
        d.setQuantity(h.amount);
        d.setAmount(h.amount);
        double price;
        // A manual price above zero overrides the catalogue sale price. A manual price of 0 or
        // below falls back to the catalogue price.
        if (h.manualPrice > 0) {  //改价了取改价
            price = h.manualPrice;
        } else {
            price = h.getGoods().getSale_price();
        }
        d.setSale_price(price);
        d.setSale_price_actual(h.getRealPrice());
        d.setTotal_amount(h.getOrgTotalAmt());
        int bGive = h.getIsGive() == 1 ? 1 : 0;
        // A line is marked free when it is a buy-and-give item or flagged as a gift (isGive == 1).
        if (h.isBuyGiveGoods || bGive == 1) { //赠品
            d.setIf_free_of_change(1);
        } else {
            d.setIf_free_of_change(0);
        }

        d.setSaleTaxRate(h.getGoods().getSaleTaxRate() + "");
        d.setSaleTaxAmount(h.getGoods().getSaleTaxRate() + "");
        d.setReceived_amount(h.getOrgPayAmt());
        d.setIs_refund(0);
        d.setIs_printed(1);
        d.setIs_produced(1);
        d.setIs_served(0);
        d.setLast_sync_at(0);
        d.setPay_at(SntpTimeManager.getInstance().getFormatSystemTime());
        d.setLast_update_at(SntpTimeManager.getInstance().getSystemTime());
        d.setVipid(vipId);
        d.setStandard_name(com.obberia.db.entity.Goods.getStandardName());
        d.setMemo(h.giveReason);
        d.setCashier_discount(h.getFavorAmt());
        d.setChanged_price(h.manualPrice);
        d.setSale_TableId(h.table_id);
        d.setSpec_price(h.spec_price);
        d.setAddPrice(h.getPackageDetailAddPrice());
        d.setCashier(AppBaseData.getInstance().getEmpId());
        d.setRemark(h.remarksStr);
        d.setGuideId(0);
        List<GoodsSpec> specList = h.goodsSpecList;
        // Builds the spec text by joining the specs with commas and dropping the final comma. A
        // priced spec is written as "description￥price", and an unpriced one as the description
        // alone. An empty or null spec list leaves specs unset.
        if (specList != null && !specList.isEmpty()) {
            StringBuilder specBuffer = new StringBuilder();
            for (int i = 0; i < specList.size(); i++) {
                if (specList.get(i).getSpec_price() > 0) {
                    specBuffer.append(specList.get(i).getGoods_spec_description()).append("￥").
                            append(specList.get(i).getSpec_price()).append(",");
                } else {
                    specBuffer.append(specList.get(i).getGoods_spec_description()).append(",");
                }
            }
            StringBuilder specStrSb = specBuffer.length() > 0
                    ? new StringBuilder(specBuffer.substring(0, specBuffer.length() - 1)) :
                    specBuffer;
            d.setSpecs(specStrSb.toString());
        }
        // 套餐明细
        if (h.getIsPackage() == 1 && h.packDetailList != null) {
            JSONArray array = new JSONArray();
            for (PackageGoods p : h.packDetailList) {
                JSONObject o = new JSONObject();
                try {
                    o.put("package_id", p.getPackageGroupId());
                    o.put("goodsid", p.getGoods_id());
                    o.put("name", p.getGoodsName());
                    // The detail quantity scales with the header quantity. A header amount of 2
                    // with had_choose 1 gives a quntity of 2.
                    o.put("quntity", MathUtils.refinedCaculationMulti(h.amount, p.getHad_choose()));
                    o.put("spec_amt", p.getSpecPrice());
                    String specStr = p.getSpecStr();
                    List<GoodsSpec> pSepcs = p.getGoodsSpecList();
                    // The raw spec string is kept only when BaseUtil.getSpecStr accepts it with
                    // the detail's spec list. Otherwise an empty string is written.
                    if (BaseUtil.getSpecStr(specStr, pSepcs) == null) {
                        specStr = "";
                    }
                    o.put("spec_str", specStr);
                    // pack_add is header amount × in-package price × had_choose. "amount" then
                    // adds the spec price once, without scaling it by the header amount. For
                    // example, amount 2, had_choose 1, price 3 and spec price 1 give pack_add 6
                    // and amount 7.
                    double packAdd = MathUtils.refinedCaculationMulti(h.amount, p.getSale_price_in_package(), p.getHad_choose());
                    o.put("pack_add", packAdd);
                    o.put("amount", MathUtils.refinedCaculationAdd(packAdd, p.getSpecPrice()));
                } catch (JSONException e) {
                    LogUtil.w("insertDelErrData excp", e);
                }
                array.put(o);
            }
            String pDetail = array.toString();
            LogUtil.I("套餐明细：" + pDetail);
            d.setPackDetail(pDetail);
        }
        return d;
    }

    /**
     * Sums shift-handover totals over the sales in [timestamp, endTime]. Null entries are skipped.
     * Only non-refund sales are counted and add to the give, discount and total amounts. A refund
     * only subtracts its rounding-off (trunc) amount. All totals are accumulated in float.
     */
    public JiaoBanDiscountAmount discountMoneyAndSaleNumber(long timestamp, long endTime) {
        float totle_moling = 0;
        float totle_give = 0;
        float totle_dic = 0;
        float total_amount = 0;
        int saleNum = 0;
        List<SalesTable> list = getSaleSOrderByTime(timestamp, endTime);
        JiaoBanDiscountAmount jiaoBanDiscountAmount = new JiaoBanDiscountAmount();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == null) {
                continue;
            }
            SalesTable salesTable = list.get(i);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = null;
            try {
                date = sdf.parse(list.get(i).getPay_at());
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(ctx, "错误", Toast.LENGTH_LONG).show();
            }
            if (date == null) {
                Toast.makeText(ctx, "错误", Toast.LENGTH_LONG).show();
            }
            long time = date.getTime();
            long timeStamp = getLastUserLog().getTime_stamp();
            if (salesTable.getIs_refund() == 0) {
                saleNum++;
                totle_moling += salesTable.getTrunc_amount();
                totle_give += salesTable.getGive_amount();
                totle_dic += salesTable.getDiscount_amount();
                total_amount += salesTable.getTotal_amount();
            } else {
                totle_moling -= salesTable.getTrunc_amount();
            }
        }
        jiaoBanDiscountAmount.setTotle_moling(totle_moling);
        jiaoBanDiscountAmount.setTotle_give(totle_give);
        jiaoBanDiscountAmount.setTotle_dic(totle_dic);
        jiaoBanDiscountAmount.setTotal_amount(total_amount);
        jiaoBanDiscountAmount.setSaleAllNumber(saleNum);
        return jiaoBanDiscountAmount;
    }

    //收款数据 交班数据用
    public List<JiaoBanReceivedAmount> receivedData(long starttime, long endtime) {
        List<Payment> plist = selectAllPayment();
        List<JiaoBanReceivedAmount> list = new ArrayList<>();

        float receivedchangAmount = 0;
        for (int i = 0; i < plist.size(); i++) {
            JiaoBanReceivedAmount entity = new JiaoBanReceivedAmount();
            float ReceivedAmount = 0;
            int SaleNumber = 0;
            String payment_code = plist.get(i).getPayment_code();
            List<SalesAndPayment> listDetail = getSaleAndPaymentWithPaymentCode(plist.get(i).getPayment_code(), starttime, endtime);
            for (int j = 0; j < listDetail.size(); j++) {
                // Custom methods (codes containing "ZDY") are matched by pos_payment_id against
                // the method's id instead of by code. All other methods need an exact code match.
                if (listDetail.get(j).getPayment_code().contains("ZDY")) {
                    if (listDetail.get(j).getPos_payment_id() == plist.get(i).getId()) {
                        if (plist.get(i).getVoucher_id()) {
                            // For voucher methods, rows whose memo is "100" go into the shared
                            // overage total. They are not counted in the method's own amount or
                            // number.
                            if (listDetail.get(j).getMemo().equals("100")) {
                                receivedchangAmount += listDetail.get(j).getAmount();
                            } else {
                                ReceivedAmount += listDetail.get(j).getAmount();
                                SaleNumber++;
                            }
                        } else {
                            ReceivedAmount += listDetail.get(j).getAmount();
                            SaleNumber++;
                        }
                    }
                } else if (listDetail.get(j).getPayment_code().equals(payment_code)) {
                    if (plist.get(i).getVoucher_id()) {
                        if (listDetail.get(j).getMemo().equals("100")) {
                            receivedchangAmount += listDetail.get(j).getAmount();
                        } else {
                            ReceivedAmount += listDetail.get(j).getAmount();
                            SaleNumber++;
                        }
                    } else {
                        ReceivedAmount += listDetail.get(j).getAmount();
                        SaleNumber++;
                    }
                }
            }
            if (SaleNumber == 0) {
                continue;
            }
            entity.setPaymentName(plist.get(i).getPayment_name());
            entity.setSaleNumber(SaleNumber);
            entity.setReceivedAmount(ReceivedAmount);
            entity.setPayment(plist.get(i));
            list.add(entity);
        }
        // The overage total is added as one extra "长款" entry with a count of 1, and only when it
        // is non-zero. It carries no Payment object.
        if (receivedchangAmount != 0) {
            JiaoBanReceivedAmount entity = new JiaoBanReceivedAmount();
            entity.setPaymentName("长款");
            entity.setSaleNumber(1);
            entity.setReceivedAmount(receivedchangAmount);
            list.add(entity);
        }
        return list;
    }


    //收款数据 汇总数据用
    public List<JiaoBanReceivedAmount> receivedDataAll(long starttime, long endtime) {
        List<Payment> plist = selectAllPayment();
        List<JiaoBanReceivedAmount> list = new ArrayList<>();

        float receivedchangAmount = 0;
        for (int i = 0; i < plist.size(); i++) {
            JiaoBanReceivedAmount entity = new JiaoBanReceivedAmount();
            float ReceivedAmount = 0;
            int SaleNumber = 0;
            String payment_code = plist.get(i).getPayment_code();
            List<SalesAndPayment> listDetail = getSaleAndPaymentWithPaymentCode(plist.get(i).getPayment_code(), starttime, endtime);
            for (int j = 0; j < listDetail.size(); j++) {
                if (listDetail.get(j).getPayment_code().contains("ZDY")) {
                    if (listDetail.get(j).getPos_payment_id() == plist.get(i).getId()) {
                        if (plist.get(i).getVoucher_id()) {
                            if (listDetail.get(j).getMemo().equals("100")) {
                                receivedchangAmount += listDetail.get(j).getAmount();
                            } else {
                                ReceivedAmount += listDetail.get(j).getAmount();
                                SaleNumber++;
                            }
                        } else {
                            ReceivedAmount += listDetail.get(j).getAmount();
                            SaleNumber++;
                        }
                    }
                } else if (listDetail.get(j).getPayment_code().equals(payment_code)) {
                    if (plist.get(i).getVoucher_id()) {
                        if (listDetail.get(j).getMemo().equals("100")) {
                            receivedchangAmount += listDetail.get(j).getAmount();
                        } else {
                            ReceivedAmount += listDetail.get(j).getAmount();
                            SaleNumber++;
                        }
                    } else {
                        ReceivedAmount += listDetail.get(j).getAmount();
                        SaleNumber++;
                    }
                }
            }
            entity.setPaymentName(plist.get(i).getPayment_name());
            entity.setSaleNumber(SaleNumber);
            entity.setReceivedAmount(ReceivedAmount);
            entity.setPayment(plist.get(i));
            list.add(entity);
        }
        if (receivedchangAmount != 0) {
            JiaoBanReceivedAmount entity = new JiaoBanReceivedAmount();
            entity.setPaymentName("长款");
            entity.setSaleNumber(1);
            entity.setReceivedAmount(receivedchangAmount);
            list.add(entity);
        }
        return list;
    }


    public List<GoodsBarcode> getGoodsBarByBarcode(String bar, boolean IsOnlyOne) {
        GoodsBarcodeDB goodsBarcodeDB = new GoodsBarcodeDB(ctx);
        List<GoodsBarcode> list = goodsBarcodeDB.getBarcodeListByBarcode(bar, IsOnlyOne);
        return list;
    }

    public List<GoodsBarcode> getGoodsBarByBarcodeOnly50(String bar) {
        GoodsBarcodeDB goodsBarcodeDB = new GoodsBarcodeDB(ctx);
        List<GoodsBarcode> list = goodsBarcodeDB.getBarcodeListByBarcodeOnly50(bar);
        return list;
    }

    /**
     * Searches menu goods when menuFlag is set, otherwise the general goods list. On the HSJ
     * flavour, barcode matches are appended unless the first search already returned exactly 50
     * items. The combined list can therefore hold results from both searches. Other flavours
     * return only the first search.
     */
    public List<Goods> getGoodsByKeyword(String key, boolean menuFlag, int menuKindId, DishMenu menu) {
        List<Goods> barCodeGoods = new ArrayList<>();
        barCodeGoods.addAll(menuFlag ? searchMenuGoodsAndGuqingOnly50(menu, menuKindId, key, 0) : selectGoodsOnly50(key, 0, false));
        if ((FlavorUtil.isHSJ()) && barCodeGoods.size() == 50) {
            return barCodeGoods;
        }
        if (FlavorUtil.isHSJ()) {
            barCodeGoods.addAll(selectBarCodeOnly50(key));
        }
        return barCodeGoods;
    }

    public UnknowTradeInfo getUnknowTrade() {
        return new UnknownTradeDB(ctx).selectErrTradeInfo();
    }

    public List<SalesDetailTable> getSaleTableByCode(String salecode) {
        SalesDetailTableDB dao = new SalesDetailTableDB(ctx);
        List<SalesDetailTable> list = dao.getListSaleDetailTableByCode(salecode);
        return list;
    }

    public List<GoodsBarcode> getGoodsBarcodeList(int goodsId) {
        GoodsBarcodeDB goodsBarcodeDB = new GoodsBarcodeDB(ctx);
        List<GoodsBarcode> list = goodsBarcodeDB.getBarcodeListByGoodsId(goodsId);
        return list;
    }

    public List<GoodsBarcode> getGoodsBarcodeList(int goodsId, String spec) {
        GoodsBarcodeDB goodsBarcodeDB = new GoodsBarcodeDB(ctx);
        List<GoodsBarcode> list = goodsBarcodeDB.getBarcodeListByGoodsId(goodsId, spec);
        return list;
    }

    public Goods findTempGoods() {
        GoodsDB goodsDB = new GoodsDB(ctx);
        Goods goods = goodsDB.selectTempGoods();
        return goods;
    }

    public List<AdvertiseFile> selectAds() {
        AdvertiseFileDB db = new AdvertiseFileDB(ctx);
        return (List) db.selectAllData();
    }

    public void addCashierbill(Cashdztbl bill) {
        CashdztblDB cashdztblDB = new CashdztblDB(ctx);
        cashdztblDB.insertAData(bill);
    }

    public void updateCashierbill(Cashdztbl bill) {
        CashdztblDB cashdztblDB = new CashdztblDB(ctx);
        cashdztblDB.updateAData(bill);
    }

    public List<Cashdztbl> getCashierBillList() {
        CashdztblDB cashdztblDB = new CashdztblDB(ctx);
        return cashdztblDB.getCashdztblNormal();
    }

    public void addCashierPaymentBill(Cashdztbloth bill) {
        CashdztblothDB cashdztblothDB = new CashdztblothDB(ctx);
        cashdztblothDB.insertAData(bill);
    }

    public void updateCashierPaymentBill(Cashdztbloth bill) {
        CashdztblothDB cashdztblothDB = new CashdztblothDB(ctx);
        cashdztblothDB.updateAData(bill);
    }

    public List<Cashdztbloth> getCashierPaymentBill(String cashierID, String bill_code) {
        return new CashdztblothDB(ctx).getCashdztblothNormal(cashierID, bill_code);
    }

    public void addCashierSubmitBill(Cashercheck bill) {
        CashercheckDB cashercheckDB = new CashercheckDB(ctx);
        cashercheckDB.insertAData(bill);
    }

    public void updateCashierSubmitbill(Cashercheck bill) {
        CashercheckDB cashercheckDB = new CashercheckDB(ctx);
        cashercheckDB.updateAData(bill);
    }

    public List<Cashercheck> getCasherSubmitBill(String cashierID, String bill_code) {
        return new CashercheckDB(ctx).getCashercheckNormal(cashierID, bill_code);
    }

    /**
     * Returns deleted-line records between loginTime and current. The range semantics are those of
     * DelErrDataDB.selectByTime.
     */
    public List<DeleteErrorData> selectByTime(long loginTime, long current) {
        DelErrDataDB db = new DelErrDataDB(ctx);
        return db.selectByTime(loginTime, current);
    }

    public List<HaveChooseCashingMessage> selectDataByTime(String loginTime) {
        HaveChooseMessageDB haveChooseMessageDB = new HaveChooseMessageDB(ctx);
        return haveChooseMessageDB.selectDataByOpenTime(loginTime);
    }

    public void insertJfInfo(JFRequestBean bean) {
        JFRequestDb jfRequestDb = new JFRequestDb(ctx);
        jfRequestDb.insertAData(bean);
    }

    public List<JFRequestBean> selectJfInfo(String vipMobile) {
        JFRequestDb jfRequestDb = new JFRequestDb(ctx);
        List<JFRequestBean> list = jfRequestDb.selectJfInfo(vipMobile);
        return list;
    }

    public void addVip(VipInfo bean) {
        VipInfoDB vipInfoDB = new VipInfoDB(ctx);
        vipInfoDB.insertAData(bean);
    }

    public void updateVip(VipInfo bean) {
        VipInfoDB vipInfoDB = new VipInfoDB(ctx);
        vipInfoDB.updateAData(bean);
    }

    public VipInfo selectVip(String phone) {
        VipInfoDB vipInfoDB = new VipInfoDB(ctx);
        return vipInfoDB.selectById(phone);
    }

    public List<VipInfo> selectVipInfo(String phone) {
        VipInfoDB vipInfoDB = new VipInfoDB(ctx);
        return vipInfoDB.selectVip(phone);
    }

    public MemGrade selectMGByTypeCode(String typeCode) {
        return new MemberGradeDB(ctx).getMGByTypeCode(typeCode);
    }

    public List<Payment> getFiltHsj() {
        PaymentDB paymentDB = new PaymentDB(ctx);
        return paymentDB.selectAllHsj();
    }

    public boolean deleteVipInfo() {
        VipInfoDB vipInfoDB = new VipInfoDB(ctx);
        return vipInfoDB.deleteAData("");
    }

    public List<PromotionPlanR> getPromotionPlanRByPromotionCode(String promotion_code) {
        PromotionPlanRDB dao = new PromotionPlanRDB(ctx);
        return dao.getPromotionPlanRByPromotionCode(promotion_code);
    }

    public List<WemaCatetory> getFistData() {
        WemaCatetoryDB db = new WemaCatetoryDB(ctx);
        return db.getFirstCatetory();
    }

    public List<WemaCatetory> getSecondData(String parentId) {
        WemaCatetoryDB db = new WemaCatetoryDB(ctx);
        return db.getSecond(parentId);
    }

    public List<GoodsKind> selectAll() {
        GoodsKindDB goodsKindDB = new GoodsKindDB(ctx);
        return goodsKindDB.selectAll();
    }

    public void deleteGoodsKindById(String id) {
        GoodsKindDB goodsKindDB = new GoodsKindDB(ctx);
        goodsKindDB.deleteById(id);
    }

    public void deletePackageGoodsById(String id) {
        PackageGoodsDB packageGoodsDB = new PackageGoodsDB(ctx);
        packageGoodsDB.deleteDataByID(id);
    }

    public void addGatherRateBase(GatherRateBase base) {
        GatherRateBaseDB gatherRateBaseDB = new GatherRateBaseDB(ctx);
        gatherRateBaseDB.insertAData(base);
    }

    public void delAllLocalBill() {
        LocalBillcodeDB localBillcodeDB = new LocalBillcodeDB(ctx);
        localBillcodeDB.deleteAll();
    }

    public void delLocalBillByTime() {
        LocalBillcodeDB localBillcodeDB = new LocalBillcodeDB(ctx);
        localBillcodeDB.deleteByTime();
    }

    public List<String> findUnknownSaleInfo(long startTime, long endTime) {
        SalesAndPaymentDB db = new SalesAndPaymentDB(ctx);
        return db.selectUnknownSaleInfo(startTime, endTime);
    }

    public void updateGatherRateBase(GatherRateBase base) {
        GatherRateBaseDB gatherRateBaseDB = new GatherRateBaseDB(ctx);
        gatherRateBaseDB.updateAData(base);
    }

    public List<GatherRateBase> queryGatherRateBase() {
        GatherRateBaseDB gatherRateBaseDB = new GatherRateBaseDB(ctx);
        return gatherRateBaseDB.selectAllData();
    }

    public List<GatherRateBase> queryGatherRateBaseDESC() {
        GatherRateBaseDB gatherRateBaseDB = new GatherRateBaseDB(ctx);
        return gatherRateBaseDB.selectAllDataDESC();
    }

}
