/*
 * Saves a finished checkout held in a HaveChooseCashingMessage in a fixed order: return-reason
 * rows, then payment rows, then the sale header, then one detail row per cart line, and finally
 * the temporary bill is dropped. Before the detail rows are built, sharePromotionFavorType spreads
 * whole-order discounts and trunc amounts across eligible cart lines by lowering each line's
 * OrgPayAmt and raising its FavorAmt; restorePromotionFavorType moves amounts back the other way.
 * The header object must be filled before the details, because detail rows read its received
 * amount. The remaining methods purge stored sales records by age and re-upload bills not yet
 * uploaded, in batches of at most 30.
 */
package com.obberia.service.tradeflow;

import android.app.Application;
import android.util.Pair;

import com.obberia.bean.CommonBean;
import com.obberia.bean.SystemConfigBean;
import com.obberia.business.R;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.GiveBackReasonDB;
import com.obberia.db.dao.MemberRechargeDB;
import com.obberia.db.dao.PosSaleTempDB;
import com.obberia.db.dao.PromotionDB;
import com.obberia.db.dao.RetreatReasonDB;
import com.obberia.db.dao.SalesAndPaymentDB;
import com.obberia.db.dao.SalesDetailTableDB;
import com.obberia.db.dao.SalesTableDB;
import com.obberia.db.dao.UnknownTradeDB;
import com.obberia.db.entity.FavorDetailEntity;
import com.obberia.db.entity.GiveReason;
import com.obberia.db.entity.GoodsSpec;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.HsjTakeOutOrderExtra;
import com.obberia.db.entity.LocalBillCode;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.PackageGoods;
import com.obberia.db.entity.PayInfo;
import com.obberia.db.entity.PosOpt;
import com.obberia.db.entity.RetreatReason;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.db.entity.SalesDetailTable;
import com.obberia.db.entity.SalesTable;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.service.payment.PosPayment;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.CashTempBillUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.NumberConvertUtils;
import com.google.gson.Gson;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：所有的订单 包含临时订单 统一流程从这里开始
 */
public class TradeBillHelper {

    /**
     * 保存单据从数据库
     *
     * @param itemList 交易明细（保存时填充）
     * @param table    表头字段
     * @param chm      页面缓存数据
     * @param tMills   当前时间毫秒
     */
    public static void saveBillForHandMode(ArrayList<SalesDetailTable> itemList, SalesTable table, HaveChooseCashingMessage chm,
                                           long tMills) throws SQLException {
        // The detail list passed in is filled during the save. These log lines capture the
        // order-level amounts before the sharing steps inside saveDetail change the item amounts.
        // An SQLException from any save step reaches the caller and skips every later step,
        // including deletion of the temporary bill.
        LogUtil.I("--当前是否退单：" + (chm.getRetreatMode() == 1));
        LogUtil.I("--当前billcode：" + chm.getBillCode());
        LogUtil.I("--当前vipid：" + chm.getVipId());
        LogUtil.I("--当前支付会员payVipId：" + chm.getPayVipId());
        LogUtil.I("--当前total：" + chm.getTotalPrice());
        LogUtil.I("--当前real：" + chm.getRealPrice());
        LogUtil.I("--当前received：" + chm.getHaveReceiveAmount());
        LogUtil.I("--当前trunc：" + chm.getTrunc());
        LogUtil.I("--当前favor：" + chm.getDiscountPrice());
        LogUtil.I("--当前give：" + chm.getGivePrice());
        LogUtil.I("--当前promPrice：" + chm.getPromPrice());
        LogUtil.I("--当前桌号：" + chm.getInputTableCode());
        LogUtil.I("--找零: " + chm.getChangePrice());
        // 保存交易数据
        CashierFunc cashierFunc = new CashierFunc(ApplicationUtil.getApp());
        // 退货原因
        saveRetreatReasonTable(chm, cashierFunc, tMills);
        // 支付流水
        saveSalePayment(chm, cashierFunc, tMills);
        // 交易流水
        saveSaleTable(chm, cashierFunc, table, tMills);
        // 交易流水明细
        saveDetail(tMills, chm, cashierFunc, itemList, table);
        // 删除临时单据
        CashTempBillUtil.getInstance().onDelete(chm.getBillCode());
        // Reached only when no step above threw. Payments are written before the header, and the
        // header is filled before the details because saveDetail reads table.getReceived_amount
        // for its curr3 sharing.
        LogUtil.I("----数据保存完成----");
    }

    /**
     * Fills the header from the checkout message, then either inserts it or hands it to
     * updateSaleInfo when a sale with the same bill code already exists. A negative insert id
     * throws SQLException; on success the new id is stored back on table.
     */
    private static void saveSaleTable(HaveChooseCashingMessage chm, CashierFunc cashierFunc, SalesTable table, long tMills)
            throws SQLException {
        // getTableInfo, getRelatedInfo and getHsjExtraInfo are dereferenced here and below without
        // null checks, so the message must have them set before this method runs.
        table.setOrderSource(String.valueOf(chm.getTableInfo().getOrderSource()));
        table.setTransterminal(String.valueOf(chm.getTableInfo().getTransterminal()));
        table.setStoreType(chm.getScoreType());
        table.setSale_code(chm.getBillCode());
        // Bill mode and sale mode use different codes: bill mode 1 becomes sale mode 2, and bill
        // mode 2 becomes sale mode 1. Any other bill mode leaves sale_mode as it was on the passed
        // table.
        if (chm.getBillMode() == 0) {
            // 设置销售模式，默认0-做餐模式
            table.setSale_mode(0);
        } else if (chm.getBillMode() == 1) {
            // 设置销售模式，2-打包模式
            table.setSale_mode(2);
        } else if (chm.getBillMode() == 2) {
            // 设置销售模式，1-外卖模式
            table.setSale_mode(1);
        }
        table.setZeroDump(chm.getZeroDump());
        table.setVipId(String.valueOf(chm.getVipId()));
        table.setPayVipId(chm.getPayVipId());
        table.setBlPhone(chm.getMs() == null ? "" : chm.getMs().getPhone());// 会员手机号
        // A typed table code takes precedence over a chosen table: the table id is cleared and
        // only the typed code is kept. A chosen table is stored only when its id is positive. With
        // neither, the table fields keep whatever the passed table held.
        if (!(BaseUtil.isNull(chm.getInputTableCode()))) {//判断是否为输入桌台
            table.setTable_id("");
            table.setInputTableCode(chm.getInputTableCode());
        } else if (chm.getTable_id() > 0) {//判断是否为选择桌台
            table.setTable_id(String.valueOf(chm.getTable_id()));
            table.setTableName(chm.getTableName());
        }
        table.setGuideId(chm.getGuideId());
        table.setGuideName(chm.getGuideName());
        table.setPos_code(AppBaseData.getInstance().getPosCode());
        // The total includes the extra price, which is also stored on its own as the service fee.
        // Example: total 100 plus extra 10 gives 110.
        table.setTotal_amount(MathUtils.refinedCaculationAdd(chm.getTotalPrice(), chm.getExtraPrice()));//原价总额
        // The stored discount is the discount plus the jhtg discount, minus trunc. Example:
        // discount 12, jhtg 5 and trunc 2 give 15.
        table.setDiscount_amount(MathUtils.refinedCaculationSubt(MathUtils.refinedCaculationAdd(chm.getDiscountPrice(), chm.getJhtgDiscountAmount()), chm.getTrunc()));//优惠
        table.setGive_amount(chm.getGivePrice());//赠送金额
        table.setTrunc_amount(chm.getTrunc());//抹正金额
        // Change is the received amount plus the jhtg discount, minus the real price. Example:
        // received 100, jhtg 0 and real 86.5 give 13.5.
        table.setChange_amount(MathUtils.refinedCaculationSubt(MathUtils.refinedCaculationAdd(chm.getHaveReceiveAmount(), chm.getJhtgDiscountAmount()), chm.getRealPrice()));//找零

        table.setService_fee(chm.getExtraPrice());
        // The received amount leaves out the jhtg part. Example: real 90 with jhtg 5 stores 85.
        // saveDetail divides by this value when it shares nosaleTotal into curr3.
        table.setReceived_amount(MathUtils.refinedCaculationSubt(chm.getRealPrice(), chm.getJhtgDiscountAmount()));//实收额

        // The entered received amount is kept here as it is, next to the derived change and
        // received figures above.
        table.setUnchangedReceiveAmount(chm.getHaveReceiveAmount());
        table.setRefundStatus(0);
        table.setMark(chm.getMainMark());
        table.setMdReason(chm.getRelatedInfo().getMdReason());
        table.setRefundReason(chm.getRetreatReason());
        table.setOrder_attendant("");
        table.setService_attendant("1");
        table.setTable_open_at(chm.getOpenTime());
        table.setOpen_attendant(String.valueOf(chm.getTablePeople()));
        table.setPeople(chm.getTablePeople());
        table.setCashier(AppBaseData.getInstance().getEmpId());
        // The pay time is formatted from tMills, the same value used for the detail, payment and
        // reason rows, so every row of one bill carries the same timestamp.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        //此处使用毫秒值计算
        table.setPay_at(dateFormat.format(tMills));
        // A new local sale starts with promotion id "0", order and delivery status 0, sync flag 0
        // and an empty sale order code.
        table.setPromotion_id(String.valueOf(0));
        table.setIs_refund(chm.getRetreatMode());
        table.setLast_sync_at(0); // 0 not sync, 1 sync
        // pos_salecol is "2" when a table was chosen (positive table id) and "1" otherwise, which
        // includes the typed-table case.
        table.setPos_salecol(chm.getTable_id() > 0 ? "2" : "1");
        table.setLast_update_at(tMills);
        table.setOrder_status(0);
        table.setDelivery_status(0);
        table.setSale_order_code("");
        // 是否是挂账
        table.setIs_cit(isCit(chm) ? 1 : 0);
        // 是否已经生成了挂账单
        table.setCIT_Status(0);
        // The CIT memo is copied whether or not isCit found a CIT payment.
        table.setCIT_MEMO(chm.getCit_memo());
        table.setAdditionGoodsToTop(chm.isAdditionGoodsToTop());
        // 长款金额
        double longAmount = 0.0;
        // Sums longCash over the payments flagged as long amount, and the total is stored as a
        // string on the header. Example: two cash payments with longCash 3 and 2 give "5.0".
        for (int counter = 0; counter < chm.getSapList().size(); counter++) {
            SalesAndPayment sap = chm.getSapList().get(counter);
            if (sap.getIs_long_amount() == 1) {
                longAmount = MathUtils.refinedCaculationAdd(longAmount, sap.getLongCash());
            }
            PosPayment.isHYZF(sap.getPayment_code());
        }
        // Member fields come from getMs, while the customer type on the first payment row is
        // decided by getMs1.
        Membership ms = chm.getMs();
        if (ms != null) {
            table.setMember_name(ms.getMem_name());
            table.setMember_phone(ms.getPhone());
            table.setMember_card_no(ms.getCardNo());
            double balance = ms.getWallet_balance();
            LogUtil.D("ms ++++++: " + ms);
            // A negative wallet balance is stored as -1, while zero and positive balances are
            // stored as they are. Without a member, the name, phone and card fields become empty
            // strings and the balance is not set.
            if (balance >= 0) {
                table.setMember_balance(balance);
            } else {
                table.setMember_balance(-1);
            }
        } else {
            table.setMember_phone("");
            table.setMember_name("");
            table.setMember_card_no("");
        }
        // An MD order marks the header free of charge; saveDetail then marks every line free as
        // well.
        table.setIs_free_of_charge(chm.getRelatedInfo().isMD() ? 1 : 0);
        table.setLongAmount(String.valueOf(longAmount));
        table.setReceiptTypeMode(chm.getBillMode());
        // For take-out orders, the order id, pay code string and item detail are wrapped in one
        // object, serialized with Gson, and stored in a single header field.
        if (chm.getHsjExtraInfo().isTakeOut()) { // 三方外卖信息
            HsjTakeOutOrderExtra takeOutOrderExtra = new HsjTakeOutOrderExtra();
            takeOutOrderExtra.setHsjTakeOut(true);
            takeOutOrderExtra.setOrderid(chm.getHsjExtraInfo().getOrderId());
            takeOutOrderExtra.setPay_ebcode_str(chm.getHsjExtraInfo().getPay_ebcode_str());
            takeOutOrderExtra.setDietOrderItemAndDetailHsj(chm.getHsjExtraInfo().getDietOrderItemAndDetailHsj());
            table.setHsjTakeOutOrderExtra(new Gson().toJson(takeOutOrderExtra));
        }
        // When a sale with this bill code exists, the header goes to updateSaleInfo instead of
        // being inserted, and the table's id is not set here.
        if (cashierFunc.isExistSameSale(chm.getBillCode())) {
            cashierFunc.updateSaleInfo(table);
        } else {
            long saleId = cashierFunc.insertASale(table);
            if (saleId < 0) {
                LogUtil.E("交易流水保存失败");
                throw new SQLException("insert sale table failed");
            }
            table.setId(saleId);
        }
    }

    /**
     * 是否是挂帐单
     *
     * @param chm -- /
     * @return -- /
     */
    private static boolean isCit(HaveChooseCashingMessage chm) {
        // True as soon as any payment line has the payment code "CIT"; an empty payment list gives
        // false.
        for (SalesAndPayment sap : chm.getSapList()) {
            if ("CIT".equals(sap.getPayment_code())) {
                return true;
            }
        }
        return false;
    }

    private static void saveDetail(long tMills, HaveChooseCashingMessage chm, CashierFunc cashierFunc,
                                   ArrayList<SalesDetailTable> itemList, SalesTable table)
            throws SQLException {
        // Delegates with the checkout's own cart list as the items to save, so pack-detail removal
        // and the sharing steps act on that list.
        saveDetail(tMills, chm.getHaveChooseItems(), chm, cashierFunc, itemList, table);
    }

    // 行级抹零优惠合计
    public static double getRowMlFavor(List<HaveChooseItem> haveChooseItems) {
        // Sums rowMlFavor over lines whose goods status is not tui-or-turn and that are not TG.
        // Null or empty input gives 0. saveDetail compares this sum with trunc to decide whether
        // trunc still has to be shared.
        if (haveChooseItems == null || haveChooseItems.isEmpty()) {
            return 0D;
        }
        double tsp = 0D;
        for (HaveChooseItem haveChooseItem : haveChooseItems) {
            // 退货、 默认第一次结账统一不统计抹零金额，后期等抹零分摊合并决定是否要调整
            if (!BaseUtil.isTuiOrTurn(haveChooseItem.getGoodsStatus()) && !haveChooseItem.isTG()) {
                if (haveChooseItem.getRowMlFavor() != 0) {
                    tsp = MathUtils.refinedCaculationAdd(tsp, haveChooseItem.getRowMlFavor());
                }
            }
        }
        return tsp;
    }

    // 保存销售明细表
    public static void saveDetail(long tMills, List<HaveChooseItem> haveChooseItems, HaveChooseCashingMessage chm,
                                  CashierFunc cashierFunc, ArrayList<SalesDetailTable> itemList,
                                  SalesTable table) throws SQLException {
        // Whole-order sharing runs only outside Cpos mode. For HSJ the manual amount is the main
        // ZK price plus the main Dsc price; otherwise it is the main youhui amount.
        if (!MyResManager.getInstance().isCpos()) {
            // 整单优惠分摊 ---- 目前实际操作分摊时还有除不尽的情况
            // 手动整单优惠 + 整单促销（促销不再区分抹零还是优惠）
            double smzyhFavor = FlavorUtil.isHSJ() ? MathUtils.refinedCaculationAdd(chm.getMainZKPrice(),
                    chm.getMainDscPrice()) : chm.getMainYouhui(); // 手动整单优惠（折扣+抹零）
            // Sharing runs when either the promotion amount or the manual amount is positive, and
            // both are shared in one pass as their sum.
            if (chm.getPromPrice() > 0 || smzyhFavor > 0) {
                LogUtil.I("整单促销分摊>>>" + chm.getPromPrice());
                LogUtil.I("手工整单优惠分摊>>>" + smzyhFavor);
                // isHSJ 时手动折扣不分摊
                boolean hsjZkduiqi = FlavorUtil.isHSJ() && smzyhFavor > 0;
                // For HSJ with any positive manual amount, nothing is shared, including the
                // promotion amount, because the one combined call is skipped.
                if (!hsjZkduiqi) {
                    // Example: manual 5 and promotion 3 share 8 across eligible lines with ignore
                    // false, so lines whose goods are marked not discountable get no share.
                    sharePromotionFavorType(chm, MathUtils.refinedCaculationAdd(smzyhFavor, chm.getPromPrice()), false);
                }
            }
        }

        // 抹零总额（这里只保存整单抹零），sp公版抹零总额等于向上向下抹零，如果向上向下都没有的话 ，sp整单抹零会在手二重回保存此方法中带入， 不需要分摊
        // getHaveReceiveAmount 公版下面的四舍五入。hc四舍五入分摊售出
        if (Math.abs(chm.getTrunc()) > 0 && SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "mr") != 1) {
            // 如果选择是向下抹零且优惠商品抹零就等于chm抹零钱 则不需要单独分摊
            if (chm.getTrunc() != getRowMlFavor(chm.getHaveChooseItems())) {
                // Reached when trunc is non-zero, the stored "mr" setting is not 1, and trunc
                // differs from the sum of line-level rowMlFavor. When the two are equal, the lines
                // already carry the rounding. Example: trunc 0.3 with line favors summing to 0.3
                // skips this step.
                LogUtil.I("抹零优惠分摊>>>" + chm.getTrunc());
                // With ignore true, lines marked not discountable also take a share of trunc.
                sharePromotionFavorType(chm, chm.getTrunc(), true);
            }
        }

        // 计算除不尽金额 由实付金额补差
        double curr3Temp = 0.0;
        // 不计收入的支付方式实付金额总计
        double nosaleTotal = 0.0;
        // For HSJ, nosaleTotal sums the amounts of payments that do not count as income.
        // HsjOuWeiDuo ZQ payments are judged by BaseUtil.isSapNosale; other payments by a PayInfo
        // whose isIncome is the string "false". A payment code with no PayInfo counts as income.
        if (FlavorUtil.isHSJ()) {
            List<SalesAndPayment> sapList = chm.getSapList();
            for (SalesAndPayment sapItem : sapList) {
                if (FlavorUtil.isHsjOuWeiDuo() && PosPayment.isZQ(sapItem.getPayment_code())) {
                    // 特殊规则，融合方式为不计时整笔实付不计（跟着一起舍了）
                    if (BaseUtil.isSapNosale(sapItem)) {
                        nosaleTotal = MathUtils.refinedCaculationAdd(nosaleTotal, sapItem.getAmount());
                    }
                } else {
                    PayInfo payWay = CashierFunc.newInstance().selectPayInfo(sapItem.getPayment_code());
                    if (payWay != null && "false".equals(payWay.getIsIncome())) {// 不计
                        nosaleTotal = MathUtils.refinedCaculationAdd(nosaleTotal, sapItem.getAmount());
                    }
                }
            }
        }

        // itemCount is kept separately because pack-detail entries are removed from
        // haveChooseItems inside the loop.
        int itemCount = haveChooseItems.size();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        for (int j = 0; j < itemCount; j++) {
            HaveChooseItem haveChooseItem = haveChooseItems.get(j);
            // Pack-detail entries are removed from the caller's list and not saved. The index and
            // the count step back so the element shifted into this slot is still visited. The
            // insert loop below reads haveChooseItems.get(i) beside itemList.get(i), so the two
            // lists are paired by index.
            if (haveChooseItem.isPackDetail) {
                // TODO 此处奇怪 重新保存后，原加工明细不对了
                LogUtil.D("name:" + haveChooseItem.getPackageName());
                haveChooseItems.remove(haveChooseItem);
                itemCount--;
                j--;
                continue;
            }
            // Each remaining cart line becomes one detail row keyed by the bill code, timestamped
            // with tMills.
            SalesDetailTable item = new SalesDetailTable();
            item.setSale_id(chm.getBillCode());
            // 暂定为毫秒时间
            item.setPay_at(dateFormat.format(tMills));
            item.setLast_update_at(tMills);
            item.setSaleTaxRate(haveChooseItem.getGoods().getSaleTaxRate());
            item.setSale_TableId(haveChooseItem.table_id);
            item.setPackage_id("" + haveChooseItem.getPackageId()); // 收银端转单此处问题不大
            // Package lines store goods id 0 and carry their components as JSON in packDetail.
            item.setGoods_id(haveChooseItem.getIsPackage() == 1 ? 0 : haveChooseItem.getgood_id());
            item.setIs_package(haveChooseItem.getIsPackage());
            // A package with a component list also gets a packageNo built from its id, its
            // components and the current SNTP system time.
            if (haveChooseItem.getIsPackage() == 1 && haveChooseItem.packDetailList != null) {
                item.setPackDetail(consPackageDetail(haveChooseItem));
                // 一个套餐， 会有多条交易流水记录。 packageNo 一致
                item.setPackageNo(consPackageNoUUID(String.valueOf(haveChooseItem.getPackageId()),
                        haveChooseItem.getPackDetailList()));
            }
            item.setPromotion_id("0");
            // The favor detail list is stored as JSON, including any entries that
            // sharePromotionFavorType appended earlier in this save.
            item.setFavorDetailJson(new Gson().toJson(haveChooseItem.getFavorDetailEntities()));
            item.setPromotionCode(haveChooseItem.getPromotionCode());
            // For HSJ each line gets a one-based order number from its position after pack-detail
            // removal.
            if (FlavorUtil.isHSJ()) {
                item.setOrderNo("" + (j + 1));
                // curr3 is this line's share of nosaleTotal: OrgPayAmt times nosaleTotal over the
                // header's received amount, to two places. Example: OrgPayAmt 30, nosaleTotal 10
                // and received 60 give 5.00.
                double curr3 = MathUtils.refinedCaculationDivi(MathUtils.refinedCaculationMulti(haveChooseItem.getOrgPayAmt(), nosaleTotal), table.getReceived_amount(), 2);
                curr3Temp = MathUtils.refinedCaculationAdd(curr3Temp, curr3);
                item.setCurr3(curr3);
                // Only the first saved line carries trunc, as autoDscTotal.
                if (j == 0) {
                    item.setAutoDscTotal(MathUtils.hsjRefinedCaculationAdd(chm.getTrunc(), 0));
                }
            }
            // 按堆售卖重量
            if (FlavorUtil.isHSJ()
                    && "1".equals(haveChooseItem.getGoods().getSaleByPiece())
            ) {
                // A weight that does not parse as a double is logged and the row is kept without
                // curr2, although str2 has already been set to "1".
                try {
                    item.setStr2("1");
                    item.setCurr2(Double.parseDouble(haveChooseItem.getGoods().getSaleByPieceWeight()));
                } catch (Exception e) {
                    LogUtil.w("获取按堆售卖的重量报错： ---> ", e);
                }
            }
            // 处理折扣码
            if (haveChooseItem.isUseHsjZkm()) {
                // Discount-code lines are flagged as not yet processed and keep their code.
                // sharePromotionFavorType gives these lines no share.
                item.setIsZkm("1");
                item.setIsZkmDealFinish("0"); // 默认未处理
                item.setZkmDscCode(haveChooseItem.getZkmDscCode());
            }
            // Quantity and amount both hold the cart amount.
            item.setQuantity(haveChooseItem.amount);
            item.setAmount(haveChooseItem.amount);

            // 记录手动价格
            double salePrice = FlavorUtil.isHSJ() && haveChooseItem.manualPrice > 0 ?
                    haveChooseItem.manualPrice : haveChooseItem.getGoods().getSale_price();
            // For HSJ a positive manual price replaces the goods sale price. The manual price is
            // also stored as changed_price in every flavor.
            item.setSale_price(salePrice);

            item.setSale_price_actual(haveChooseItem.getRealPrice());//推送会员消费需要
            item.setVipPrice(haveChooseItem.getGoods().getMem_price());
            item.setVipPrice2(haveChooseItem.getGoods().getMem_price2());
            item.setVipPrice3(haveChooseItem.getGoods().getMem_price3());
            item.setVipPrice4(haveChooseItem.getGoods().getMem_price4());
            item.setVipPrice5(haveChooseItem.getGoods().getMem_price5());

            // Spec price, box price and the package add price are stored apart from the shared
            // amounts. sharePromotionFavorType leaves spec and box prices out of the base it
            // shares over.
            double specPrice = haveChooseItem.spec_price;//规格价格
            double addPrice = haveChooseItem.getPackageDetailAddPrice();//加菜价格
            item.setSpec_price(specPrice);
            item.setBoxPrice(haveChooseItem.getBox_price());
            item.setAddPrice(addPrice);
            // The cashier discount is the line's whole FavorAmt, which already includes any shares
            // added by sharePromotionFavorType above.
            item.setCashier_discount(haveChooseItem.getFavorAmt());
            // 在刷卡的情况下，不支持部分退货，又因为订单金额（计算了加价的）可能和实收的（数据库保存）不一致。 所以在部分退货时 退掉金额小于本次支付 则不可退
            item.setTotal_amount(haveChooseItem.getOrgTotalAmt()); // 购物车展示的原价
            // Received per line is OrgPayAmt after sharing, minus the line's jhtg discount. This
            // mirrors how the header subtracts the order-level jhtg discount.
            item.setReceived_amount(MathUtils.refinedCaculationSubt(haveChooseItem.getOrgPayAmt(), haveChooseItem.getJhtgDiscountAmount()));//实收
            boolean giveSd = haveChooseItem.getIsGive() == 1;
            item.setGiveSd(giveSd);
            // 买赠
            boolean isBuyGiveGoods = haveChooseItem.isBuyGiveGoods;
            // An MD order marks every line free, with the MD reason as memo. Otherwise buy-give
            // lines and given lines are free, with memo "买赠促销" or the line's give reason. All
            // other lines are not free.
            if (chm.getRelatedInfo().isMD()) {
                item.setIf_free_of_change(1);
                item.setMemo(chm.getRelatedInfo().getMdReason());
            } else if (isBuyGiveGoods || giveSd) {
                // 赠送+买赠会员记录 作为赠送
                item.setIf_free_of_change(1);
                item.setMemo(isBuyGiveGoods ? "买赠促销" : haveChooseItem.getGiveReason());
            } else {
                item.setIf_free_of_change(0);
            }
            item.setIs_refund(chm.getRetreatMode());
            item.setGoodsStatus(haveChooseItem.getGoodsStatus());
            // On a return, the memo is overwritten with the return reason, replacing any
            // free-of-charge memo set above.
            if (chm.getRetreatMode() == 1) {
                item.setMemo(chm.getRetreatReason());
            }
            item.setStoreType(chm.getScoreType());
            item.setIs_printed(1);// TODO 目前没用
            item.setIs_produced(1);
            item.setLast_sync_at(0); // 0 not sync, 1 sync
            // changed_price stores the manual price even when it is 0 or when the sale price above
            // did not use it.
            item.setChanged_price(haveChooseItem.manualPrice); // 改价
            item.setRemark(haveChooseItem.remarksStr);
            item.setStandard_name(haveChooseItem.Goods.getStandardName());
            item.setVipid(chm.getVipId());
            // 导购员
            item.setGuideId(chm.getGuideId());
            // 服务员
            item.setCashier(AppBaseData.getInstance().getEmpId());
            // 设置规格
            Pair<StringBuilder, StringBuilder> specAndIdPair = consGoodsSpec(haveChooseItem);
            // Lines without specs leave specs and specIds unset. The first string joins
            // descriptions and the second joins spec ids.
            if (specAndIdPair != null) {
                // TODO 购物车界面有规格展示
                item.setSpecs(specAndIdPair.first.toString());
                item.setSpecIds(specAndIdPair.second.toString());
            }
            item.setGoodsName(haveChooseItem.getGoods().getGoods_name());
            item.setBarCode(haveChooseItem.getGoods().getBar_code());
            // 设置时价
            item.setStandardPrice(haveChooseItem.getStandardPrice());
            // 设置是否是PLU
            item.setPluCode(haveChooseItem.getPluCode());
            item.setIsPlu(haveChooseItem.isPluGoods() ? 1 : 0);
            // 设置是否是称重码扫码进
            item.setWeightCode(haveChooseItem.isWeightCode);
            item.setMoneyCode(haveChooseItem.isMoneyCode);
            // 设置退货父交易id
            item.setRefundParentId(haveChooseItem.getRefundParentId());
            // The cart line id is kept as oldHaveId, and the refund parent id links a returned
            // line to its source.
            item.setOldHaveId(haveChooseItem.getId());
            item.setOrgPayAmt(haveChooseItem.getOrgPayAmt());
            item.setOnceCardNumber(haveChooseItem.getCardRemainCount());
            // is_upload is 1 only for goods status 2.
            item.setIs_upload(haveChooseItem.getGoodsStatus() == 2 ? 1 : 0);
            itemList.add(item);
        }
        // 去除金额误差
        if (FlavorUtil.isHSJ() && curr3Temp < nosaleTotal) {
            // Each curr3 is rounded to two places, so the sum can fall short of nosaleTotal. The
            // shortfall goes to the first row's curr3 and is also added to its cashier discount
            // and total amount. Example: three equal lines sharing 10 get 3.33 each, 9.99 in all,
            // so the first row gains 0.01. A sum above nosaleTotal is left as it is.
            LogUtil.E("curr3 分摊出错，产生误差，误差值补到第一条上。 nosaleTotal: " + nosaleTotal + " curr3Temp: " + curr3Temp);
            // 分摊curr3未凑齐且存在误差时，从第一条商品的curr3上补齐（此时第一条商品的netamt一定大于等于它的auto_dsc_total）
            // 差值
            if (itemList.size() > 0) {
                double cz = MathUtils.refinedCaculationSubt(nosaleTotal, curr3Temp);
                double curr3Now = MathUtils.refinedCaculationAdd(itemList.get(0).getCurr3(), cz);
                itemList.get(0).setCurr3(curr3Now);
                // 金额+
                itemList.get(0).setCashier_discount(MathUtils.refinedCaculationAdd(itemList.get(0).getCashier_discount(), cz));
                itemList.get(0).setTotal_amount(MathUtils.refinedCaculationAdd(itemList.get(0).getTotal_amount(), cz));
            }
        }
        // ------------------- 保存数据库
        for (int i = 0; i < itemList.size(); i++) {
            // hci is read by the same index as the detail row. A negative insert id throws
            // SQLException before any later detail row or give reason is written. On success the
            // new id is stored on the row as a string.
            HaveChooseItem hci = haveChooseItems.get(i);
            LogUtil.I(hci.getGoods().getGoods_name() + "总的优惠金额：" + itemList.get(i).getCashier_discount());
            long id = cashierFunc.insertASalesDetailData(itemList.get(i));
            if (id < 0) {
                LogUtil.E("交易明细流水保存失败,index:" + i);
                throw new SQLException("insert sale detail table failed");
            }
            itemList.get(i).setID(String.valueOf(id));
            // Every free-of-charge row, MD rows included, gets a give-reason record linked by the
            // new detail id. The reason is "买赠促销" for buy-give lines and the line's giveReason
            // otherwise, so MD lines record giveReason, not the MD reason.
            if (itemList.get(i).getIf_free_of_change() == 1) {
                // 保存买赠原因
                GiveReason gifts = new GiveReason();
                gifts.setGiveTimeMills(tMills);
                // Package lines use the package name and the fixed category "套餐"; other lines look
                // up the category name by the goods category id.
                if (hci.isPackage == 1) {
                    gifts.setCategoryName("套餐");
                    gifts.setGiveGoodsName(hci.packageName);
                } else {
                    gifts.setGiveGoodsName(hci.Goods.getGoods_name());
                    gifts.setCategoryName(cashierFunc.selectCategoryNameById(hci.Goods.getCat_id()));
                }
                gifts.setOperator(AppBaseData.getInstance().getEmpName());
                gifts.setGive_reason(hci.isBuyGiveGoods() ? "买赠促销" : hci.giveReason);
                gifts.setSale_detail_id(id);
                cashierFunc.addAGiveReason(gifts);
            }
        }
    }


    /**
     * Concatenates the package id, each component's fields and the current SNTP system time, then
     * derives a name-based UUID from those bytes. The UUID's most and least significant halves are
     * ANDed together, and a negative result is negated before being returned as a decimal string.
     */
    private static String consPackageNoUUID(String packId, List<PackageGoods> list) {
        StringBuilder sb = new StringBuilder(packId);
        for (PackageGoods goods : list) {
            sb.append(goods.getGoods_id());
            sb.append(goods.getGoodsName());
            sb.append(goods.getQuantity());
            sb.append(goods.getSale_price_in_package());
            sb.append(goods.getSpecStr());
            sb.append(goods.getId());
        }
        sb.append(SntpTimeManager.getInstance().getSystemTime());
        // hash值可能为负，取正
        UUID uuid = UUID.nameUUIDFromBytes(sb.toString().getBytes());
        long mostSignificantBits = uuid.getMostSignificantBits();
        long leastSignificantBits = uuid.getLeastSignificantBits();
        long hashCodeV2 = mostSignificantBits & leastSignificantBits;
        hashCodeV2 = hashCodeV2 > 0 ? hashCodeV2 : -hashCodeV2;
        return String.valueOf(hashCodeV2);
    }

    /**
     * 组合详情
     *
     * @param haveChooseItem -- 包含套餐信息
     * @return -- 组合详情明细
     */
    private static String consPackageDetail(HaveChooseItem haveChooseItem) {
        // Each component becomes one JSON object. quntity is line amount × had_choose × component
        // quantity, pack_add is line amount × in-package price × had_choose, and amount is
        // pack_add plus the spec price. Example: amount 2, had_choose 1, quantity 3, price 4 and
        // spec 1 give 6, 8 and 9.
        JSONArray jArray = new JSONArray();
        for (PackageGoods item : haveChooseItem.packDetailList) {
            JSONObject jsonObject = new JSONObject();
            try {
                // 统计数据所需的key， 此处与公版不一致(packagegoods 里面的id 保存在了这里)
                jsonObject.put("package_id", item.getPackageGroupId());
                jsonObject.put("goodsid", item.getGoods_id());
                jsonObject.put("name", item.getGoodsName());
                jsonObject.put("add_price", item.getSale_price_in_package());
                jsonObject.put("num", item.getQuantity());
                jsonObject.put("had_choose", item.getHad_choose());
                jsonObject.put("quntity", MathUtils.refinedCaculationMulti(MathUtils.refinedCaculationMulti(haveChooseItem.amount, item.getHad_choose()), item.getQuantity()));
                jsonObject.put("spec_amt", item.getSpecPrice());
                String specStr = item.getSpecStr();
                specStr = specStr != null ? specStr : "";
                jsonObject.put("spec_str", specStr);
                // goods_specs holds the spec list as a JSON string inside the object, not as a
                // nested array.
                String ggsl = new Gson().toJson(item.getGoodsSpecList());
                jsonObject.put("goods_specs", ggsl);

                double packAdd = MathUtils.refinedCaculationMulti(haveChooseItem.amount, item.getSale_price_in_package(), item.getHad_choose());
                jsonObject.put("pack_add", packAdd); // 此价格不再包括加价和规格价格。
                final double amount = MathUtils.refinedCaculationAdd(packAdd, item.getSpecPrice());
                jsonObject.put("amount", amount);
            } catch (JSONException e) {
                // A JSONException is only logged; the partly filled object is still added to the
                // array.
                LogUtil.w("saveSaleDetail excp", e);
            }
            jArray.put(jsonObject);
        }
        String str = jArray.toString();
        LogUtil.I("套餐明细：" + str);
        return str;
    }

    /**
     * 组合 规格
     * 带价格的规格 格式为  规格名称￥规格价格,
     * 不带价格的规格 格式为 规格名称,
     *
     * @param haveChooseItem -- /
     * @return -- first 规格或描述 second 规格id
     */
    private static Pair<StringBuilder, StringBuilder> consGoodsSpec(HaveChooseItem haveChooseItem) {
        // A missing or empty spec list returns null, which leaves the detail row's specs unset.
        // Example: 辣 priced 2 and 大 priced 0 give "辣￥2.0,大", with their ids joined by commas.
        List<GoodsSpec> goodsSpecList = haveChooseItem.goodsSpecList;
        if (goodsSpecList == null || goodsSpecList.isEmpty()) {
            return null;
        }

        StringBuilder first = new StringBuilder();
        StringBuilder second = new StringBuilder();
        for (GoodsSpec spec : goodsSpecList) {
            // Null entries are skipped, so a list holding only nulls returns a pair of empty
            // builders, not null.
            if (spec == null) {
                continue;
            }
            if (spec.getSpec_price() > 0) {
                first.append(spec.getGoods_spec_description()).append("￥").append(spec.getSpec_price()).append(",");
            } else {
                first.append(spec.getGoods_spec_description()).append(",");
            }
            second.append(spec.getId()).append(",");
        }
        // Removes the trailing comma added after the last entry.
        if (first.length() > 0) {
            first.setLength(first.length() - 1);
        }
        if (second.length() > 0) {
            second.setLength(second.length() - 1);
        }
        return new Pair<>(first, second);
    }

    // 支付方式设置
    private static void saveSalePayment(HaveChooseCashingMessage chm, CashierFunc cashierFunc, long tMills)
            throws SQLException {
        // Delegates with the checkout's own payment list, so the ids and fields set below stay on
        // those objects.
        saveSalePayment(chm.getSapList(), chm, cashierFunc, tMills);
    }

    /**
     * 保存支付流水
     *
     * @param sapList -- 支付流水（多种支付方式）
     * @param chm     -- 结账实体
     * @throws SQLException -- 保存失败
     */
    public static void saveSalePayment(List<SalesAndPayment> sapList, HaveChooseCashingMessage chm, CashierFunc cashierFunc, long tMills)
            throws SQLException {
        // 保存支付流水
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

        // baseInoField counts the long-amount payments seen so far, so each extra long-amount row
        // gets a distinct ino equal to the list size plus that count. Example: with three payments
        // and long amounts on the first and third, the extra rows get ino 4 and 5.
        int baseInoField = 0;

        for (int k = 0; k < sapList.size(); k++) {
            SalesAndPayment sap = sapList.get(k);
            //手工标记支付不做特殊处理，也不在支付时记录--start
            if (sap.getTransStatus() == 9) {
                LogUtil.E("手工标记成功支付支付方式：" + sap.toString() + "|不记录");
                continue;
            }
            //手工标记支付不做特殊处理，也不在支付时记录--end
            sap.setSale_code(chm.getBillCode());
            sap.setVipId(chm.getVipId());
            sap.setMemo("");
            // For HSJ, ino is the one-based position, and noSale follows the same income rule as
            // nosaleTotal in saveDetail. When no PayInfo is found, noSale is left as it was.
            if (FlavorUtil.isHSJ()) {
                sap.setIno("" + (k + 1));
                if (FlavorUtil.isHsjOuWeiDuo() && PosPayment.isZQ(sap.getPayment_code())) {
                    if (BaseUtil.isSapNosale(sap)) {
                        sap.setNoSale(1);
                    } else {
                        sap.setNoSale(0);
                    }
                } else {
                    PayInfo payWay = CashierFunc.newInstance().selectPayInfo(sap.getPayment_code());
                    if (payWay != null) {
                        if ("false".equals(payWay.getIsIncome())) {
                            sap.setNoSale(1);
                        } else {
                            sap.setNoSale(0);
                        }
                    }
                }
                // 第一条上传撤单订单编码（实体非空，表示之前已经获取过了一次退单编号，由于现在的逻辑把找零金额舍去，所以所有的单笔支付一定会走这里，如果之前没有问题的话，这里会相当于重新赋值一遍）
                if (k == 0) {
                    // Only the first payment carries the order-level figures. Its extra-info JSON
                    // keeps its existing keys and gains refundOrderCode; empty extra info starts a
                    // new object. A JSONException is only logged and the payment is still saved.
                    try {
                        String extraInfo = sap.getExtraInfo();
                        JSONObject jsonObject;
                        if (!BaseUtil.isNull(extraInfo)) {
                            jsonObject = new JSONObject(extraInfo);
                        } else {
                            jsonObject = new JSONObject();
                        }
                        jsonObject.put("refundOrderCode", chm.getRefundOrderCode());
                        sap.setExtraInfo(jsonObject.toString());
                    } catch (JSONException e) {
                        LogUtil.w("set refundOrderCode error ", e);
                    }
                    // custType
                    if (chm.getMs1() != null) {
                        // Customer type is "2" when getMs1 is set and "0" otherwise.
                        sap.setCustType("2");
                    } else {
                        sap.setCustType("0");
                    }
                    // 优惠金额含舍去抹零金额（找零不保存）
                    double dscTotal = MathUtils.hsjRefinedCaculationAdd(chm.getDiscountPrice(), chm.getGivePrice());
                    sap.setChangeAmount(MathUtils.hsjRefinedCaculationAdd(chm.getChangePrice(), 0));
                    sap.setTotalPay(MathUtils.hsjRefinedCaculationAdd(chm.getHaveReceiveAmount(), 0));
                    // 支付流水上传nosaletotal
                    double nosaleTotal = 0.0;
                    // nosaleTotal is recomputed over the whole list, including payments skipped
                    // for trans status 9.
                    for (SalesAndPayment payinfo : sapList) {
                        if (FlavorUtil.isHsjOuWeiDuo() && PosPayment.isZQ(payinfo.getPayment_code())) {
                            if (BaseUtil.isSapNosale(payinfo)) {
                                nosaleTotal = MathUtils.refinedCaculationAdd(nosaleTotal, payinfo.getAmount());
                            }
                        } else {
                            PayInfo payWay = CashierFunc.newInstance().selectPayInfo(payinfo.getPayment_code());
                            if (payWay != null && "false".equals(payWay.getIsIncome())) {// 不计
                                nosaleTotal = MathUtils.refinedCaculationAdd(nosaleTotal, payinfo.getAmount());
                            }
                        }
                    }
                    sap.setNoSaleTotal(nosaleTotal);
                    // Total is the real price minus nosaleTotal, and dscTotal is discount plus
                    // give plus nosaleTotal. Example: real 50, nosale 10, discount 3 and give 2
                    // give total 40 and dscTotal 15.
                    sap.setTotal(MathUtils.refinedCaculationSubt(MathUtils.hsjRefinedCaculationAdd(chm.getRealPrice(), 0), nosaleTotal));
                    sap.setDscTotal(MathUtils.refinedCaculationAdd(dscTotal, nosaleTotal));
                }
            }
            // 退订单
            sap.setIs_refund(chm.getRetreatMode());
            sap.setStoreType(chm.getScoreType());
            // A null employee id stores cashier 0. A non-numeric id makes Integer.parseInt throw
            // NumberFormatException, which is not caught here.
            sap.setCashier(AppBaseData.getInstance().getEmpId() == null ? 0 :
                    Integer.parseInt(AppBaseData.getInstance().getEmpId()));
            sap.setLast_update_at(tMills);
            String createAt = dateFormat.format(tMills);
            sap.setCreate_at(createAt);
            sap.setIs_deleted(0);
            // 设置导购员
            sap.setGuideId(chm.getGuideId());
            // 此处保存主要为了分离首数量。需要保存多条流水，但数据库只能额外保存一条首数量（优先保存实际付款）
            double realAmount = sap.getAmount();
            LogUtil.D("actual amount:" + realAmount);
            // A long-amount payment is written as two rows. The first has the flag cleared and
            // amount longCash plus amount; the second has the flag set, amount longCash and the
            // extra ino. Example: amount 100 with longCash 20 writes 120, then 20. Afterwards the
            // object holds amount 100, flag 1 and both ids.
            if (sap.getIs_long_amount() == 1) {
                LogUtil.D("长款金额：" + sap.getLongCash());
                // 对于现金支付，实际保存的账户金额 为：（现金找零金额+现金）
                double actualLongAmount = MathUtils.refinedCaculationAdd(sap.getLongCash(), sap.getAmount());
                LogUtil.D("券额度：" + actualLongAmount);
                sap.setIs_long_amount(0);
                sap.setAmount(actualLongAmount);
                long id = cashierFunc.addASalesAndPayment(sap);
                if (id < 0) {
                    LogUtil.E("支付流水券额度 write fail");
                    throw new SQLException("insert sale payment table failed");
                }
                sap.setId(id);
                sap.setIs_long_amount(1);
                sap.setAmount(sap.getLongCash());
                // 累计长款记录条数，保证多数据插入情况下的数据唯一性
                baseInoField++;
                int inoVal = sapList.size() + baseInoField;
                // 对于拆分流水的单笔支付走独立流水，金额字段（全部）（包括dscTotal、total、totalPay、changeAmount）置为0
                if (inoVal > 0 && FlavorUtil.isHSJ()) {
                    sap.setTotal(0);
                    sap.setTotalPay(0);
                    sap.setChangeAmount(0);
                    sap.setDscTotal(0);
                }
                sap.setIno(String.valueOf(inoVal));// 此处用索引标识重复单（可能一笔单买多个多个长款现金）

                long id2 = cashierFunc.addASalesAndPayment(sap);
                if (id2 < 0) {
                    LogUtil.E("支付流水长款记录 write fail");
                    throw new SQLException("insert sale payment table failed");
                }
                sap.setId2(id2);
                LogUtil.D("actual amount:" + realAmount);
                sap.setAmount(realAmount);
            } else {
                // A plain payment is one row; a negative id throws SQLException and leaves the
                // later payments unwritten.
                long id = cashierFunc.addASalesAndPayment(sap);
                if (id < 0) {
                    LogUtil.E("支付流水 write fail");
                    throw new SQLException("insert sale payment table failed");
                }
                sap.setId(id);
            }
        }
    }

    /**
     * 保存退货原因
     *
     * @param chm      -- /
     * @param func     -- /
     * @param timeInMs -- /
     */
    private static void saveRetreatReasonTable(HaveChooseCashingMessage chm, CashierFunc func, long timeInMs) {
        // Runs only for returns (retreat mode not 0) with at least one item. It writes one reason
        // row per cart line, including pack-detail entries, since it runs before saveDetail
        // removes them. A failed write is only logged, so the bill save continues.
        if (chm.getRetreatMode() == 0) {
            return;
        }
        List<HaveChooseItem> items = chm.getHaveChooseItems();
        if (items.isEmpty()) {
            return;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String formatTime = dateFormat.format(timeInMs);
        for (HaveChooseItem item : items) {
            RetreatReason reason = new RetreatReason();
            reason.setRetreatTimeMills(timeInMs);
            reason.setQuantity(item.getAmount());
            reason.setFormatTime(formatTime);
            // Package lines use the package name and the fixed category "套餐"; other lines look up
            // the category name by goods category id.
            if (item.isPackage == 1) {
                reason.setCategoryName("套餐");
                reason.setGoodsName(item.packageName);
            } else {
                reason.setGoodsName(item.Goods.getGoods_name());
                reason.setCategoryName(func.selectCategoryNameById(item.Goods.getCat_id()));
            }
            reason.setRetreat_reason(chm.getRetreatReason());
            reason.setSale_code(chm.getBillCode());
            reason.setOperator(AppBaseData.getInstance().getEmpName());
            if (func.addARetret(reason) < 0) {
                LogUtil.E("reatret reason write fail");
            }
        }

    }

    /**
     * 分摊整单促销/优惠或抹零
     *
     * @param chm    -- 结账实体
     * @param amt    -- 分摊金额
     * @param ignore -- 是否为抹零（true 时不参与优惠的商品也参与分摊）
     */
    public static void sharePromotionFavorType(HaveChooseCashingMessage chm, double amt, boolean ignore) {
        // 金额分摊 影响到售价
        List<HaveChooseItem> haveChooseItems = chm.getHaveChooseItems();
        // The first pass sums each eligible line's base: OrgPayAmt minus spec price and box price.
        // Lines are skipped when they use a discount code, are pack details, have tui-or-turn
        // status or are TG, and also, unless ignore is true, when their goods are marked not
        // discountable.
        double full = 0.00D;
        double full2Part = 0.00D;
        for (HaveChooseItem item : haveChooseItems) {
            if (item.isUseHsjZkm()) {// 折扣码不参与优惠
                continue;
            }
            if (item.isPackDetail) {
                continue;
            }
            // 退货、 默认第一次结账统一不统计抹零金额，后期等抹零分摊合并决定是否要调整
            if (BaseUtil.isTuiOrTurn(item.getGoodsStatus())) {
                continue;
            }
            // 非抹零时，不参与优惠的商品不分摊
            if (!ignore && item.getGoods().getIsDiscount() == 0) {
                continue;
            }
            // 抵用券参与优惠，而优惠购买抵用券参与优惠
            if (item.isTG()) {
                continue;
            }
            // 参与分摊的总金额
            full2Part += MathUtils.refinedCaculationSubt(item.getOrgPayAmt(), MathUtils.refinedCaculationAdd(item.getSpec_price(), item.getBox_price())); // 减去规格和餐盒，不让其参与优惠
        }
        // 计算各个商品优惠大小，完成优惠金额分摊
        for (HaveChooseItem item : haveChooseItems) {
            // The second pass gives each eligible line amt × base / total base, to two places. The
            // share is subtracted from OrgPayAmt, added to FavorAmt, and recorded as a
            // FavorDetailEntity of type 5 for trunc or 3 otherwise. Example: amt 10 over bases 30
            // and 70 gives 3.00 and 7.00.
            if (!item.isPackDetail) {
                if (item.isUseHsjZkm()) {// 折扣码不参与优惠
                    continue;
                }
                // 退货、换货
                if (BaseUtil.isTuiOrTurn(item.getGoodsStatus())) {
                    continue;
                }
                // 非抹零时，不参与优惠的商品不分摊
                if (!ignore && item.getGoods().getIsDiscount() == 0) {
                    continue;
                }
                // 抵用券参与优惠，而优惠购买抵用券参与优惠
                if (item.isTG()) {
                    continue;
                }
                // 优惠购买 则价格不参与优惠，在结账二次微调时会根据原价格撤回（只需操作OrgPayAmt 以及 FavorAmt）
                double temp = MathUtils.refinedCaculationSubt(item.getOrgPayAmt(), MathUtils.refinedCaculationAdd(item.getSpec_price(), item.getBox_price())); // 减去规格和餐盒，不让其参与优惠
                double shareAmt = MathUtils.numberFormat(temp * (amt / full2Part), 2);//此处为什么四舍五入为0.01，有可能不整除 ,
                LogUtil.I(item.getGoods().getGoods_name() + "分摊优惠：" + shareAmt);
                // 对于单个商品优惠转换为 整单优惠分摊（忽略orgTotalAmt）
                full = MathUtils.refinedCaculationAdd(full, shareAmt);
                item.setOrgPayAmt(MathUtils.refinedCaculationSubt(item.getOrgPayAmt(), shareAmt));
                // 保存的优惠金额为优惠总金额（单品优惠 再加上 整单优惠）
                item.setFavorAmt(MathUtils.refinedCaculationAdd(item.getFavorAmt(), shareAmt));
                FavorDetailEntity detailEntity = new FavorDetailEntity();
                detailEntity.setPromIdEachItem(0);//0的意思是没有找到ID
                detailEntity.setMemo(ignore ? "抹零优惠分摊" : "整单优惠分摊");
                detailEntity.setfQuantityEachItem(item.getAmount());//整单优惠会影响商品数量的优惠一般会使用//整单优惠不影响，则按照购买数量传值
                detailEntity.setFavorType(ignore ? 5 : 3);
                detailEntity.setFavorAmtEachItem(shareAmt);
                detailEntity.setLocalFavorItem(ignore ? FavorDetailEntity.LocalFavorItem.ML : FavorDetailEntity.LocalFavorItem.SMZ);
                item.getFavorDetailEntities().add(detailEntity);
            }
        }
        // 抹零四舍五入--可能出现精度计算丢失问题，所以针对一个商品做补齐数额
        if (full != amt) {
            // The whole rounding difference goes to the first eligible line whose FavorAmt plus
            // the difference stays within orgTotalAmt, with an extra entry of type 3 even for
            // trunc. Example: amt 1 over three equal bases gives 0.33 each, full 0.99, and the
            // first line gets 0.01. If no line fits, nothing is adjusted.
            LogUtil.E("分摊出错了！！ amt:" + amt + "| full:" + full);
            double count = MathUtils.refinedCaculationSubt(amt, full);
            // 在正常情况下，肯定是优惠部分小于 原本的
            for (HaveChooseItem item : haveChooseItems) {
                if (!item.isPackDetail) {
                    // 退货、换货
                    if (BaseUtil.isTuiOrTurn(item.getGoodsStatus())) {
                        continue;
                    }
                    // 抹零
                    if (!ignore && item.getGoods().getIsDiscount() == 0) {
                        continue;
                    }
                    // 抵用券参与优惠，而优惠购买抵用券参与优惠
                    if (item.isTG()) {
                        continue;
                    }
                    if (item.isUseHsjZkm()) {// 折扣码不参与优惠
                        continue;
                    }
                    //  补差 额 正常来说可能为几分钱 ，所以嵌套一层循环
                    double flavorNow = MathUtils.refinedCaculationAdd(item.getFavorAmt(), count);
                    if (flavorNow <= item.orgTotalAmt) {
                        item.setFavorAmt(flavorNow);
                        item.setOrgPayAmt(MathUtils.refinedCaculationSubt(item.getOrgPayAmt(), count));
                        FavorDetailEntity detailEntity = new FavorDetailEntity();
                        detailEntity.setPromIdEachItem(0);//0的意思是没有找到ID
                        detailEntity.setMemo(ignore ? "抹零优惠分摊补足" : "整单优惠分摊补足");
                        detailEntity.setfQuantityEachItem(item.getAmount());//整单优惠会影响商品数量的优惠一般会使用//整单优惠不影响，则按照购买数量传值
                        detailEntity.setFavorType(3);
                        detailEntity.setFavorAmtEachItem(count);
                        detailEntity.setLocalFavorItem(ignore ? FavorDetailEntity.LocalFavorItem.ML : FavorDetailEntity.LocalFavorItem.SMZ);
                        item.getFavorDetailEntities().add(detailEntity);

                        break;
                    }
                }
            }
        }

    }

    /**
     * 计算优惠的反向操作 地位同上
     * 计算优惠分摊   --- 应多处走计算，为了确保准确 分别计算金额类型  不计算总额
     *
     * @param chm    --
     * @param amt    该数值作为 参与优惠的商品 总的变化金额
     * @param ignore 是否为抹零（true 时不参与优惠的商品也参与还原）
     */
    public static void restorePromotionFavorType(HaveChooseCashingMessage chm, double amt, boolean ignore) {
        // 金额分摊 影响到售价
        List<HaveChooseItem> haveChooseItems = chm.getHaveChooseItems();
        // Moves shares the other way: each share is added to OrgPayAmt and subtracted from
        // FavorAmt. Discount-code and TG lines are not skipped here, and the base is the full
        // OrgPayAmt including spec and box prices. No FavorDetailEntity is added or removed.
        double full = 0.00D;
        double full2Part = 0.00D;
        for (HaveChooseItem item : haveChooseItems) {
            if (item.isPackDetail) {
                continue;
            }
            // 退货、 默认第一次结账统一不统计抹零金额，后期等抹零分摊合并决定是否要调整
            if (BaseUtil.isTuiOrTurn(item.getGoodsStatus())) {
                continue;
            }
            // 非抹零时，不参与优惠的商品不参与
            if (!ignore && item.getGoods().getIsDiscount() == 0) {
                continue;
            }
            // 参与分摊的总金额
            full2Part += item.getOrgPayAmt();
        }

        // 计算各个商品优惠大小，完成优惠金额分摊
        for (HaveChooseItem item : haveChooseItems) {
            if (!item.isPackDetail) {
                // 退货、换货
                if (BaseUtil.isTuiOrTurn(item.getGoodsStatus())) {
                    continue;
                }
                // 抹零
                if (!ignore && item.getGoods().getIsDiscount() == 0) {
                    continue;
                }
                // 此处不需要减去规格与餐盒，否则 出现 会劣币
                double shareAmt = MathUtils.numberFormat(item.getOrgPayAmt() * (amt / full2Part), 2);//原价分摊（原实付金额在整单促销 和手动整单优惠情况下已经发生变化——后期可以改为使用totalAmt）
                LogUtil.I(item.getGoods().getGoods_name() + "分摊优惠：" + shareAmt);
                // 对于单个商品优惠转换为 整单优惠分摊（忽略orgTotalAmt）
                full = MathUtils.refinedCaculationAdd(full, shareAmt);
                item.setOrgPayAmt(MathUtils.refinedCaculationAdd(item.getOrgPayAmt(), shareAmt));
                // 保存的优惠金额为优惠总金额（单品优惠 再加上 整单优惠）
                item.setFavorAmt(MathUtils.refinedCaculationSubt(item.getFavorAmt(), shareAmt));
            }
        }
        // 抹零四舍五入--可能出现精度计算丢失问题，所以针对一个商品做补齐数额
        if (full != amt) {
            // The rounding remainder goes to the first eligible line whose FavorAmt minus the
            // remainder stays within orgTotalAmt. Example: amt 1 over three equal lines gives 0.33
            // each, and the first line gets 0.01 more.
            LogUtil.E("分摊出错了！！ amt:" + amt + "| full:" + full);
            double count = MathUtils.refinedCaculationSubt(amt, full);
            // 在正常情况下，肯定是优惠部分小于 原本的
            for (HaveChooseItem item : haveChooseItems) {
                if (!item.isPackDetail) {
                    // 退货、换货
                    if (BaseUtil.isTuiOrTurn(item.getGoodsStatus())) {
                        continue;
                    }
                    // 抹零
                    if (!ignore && item.getGoods().getIsDiscount() == 0) {
                        continue;
                    }
                    double flavorNow = MathUtils.refinedCaculationSubt(item.getFavorAmt(), count);
                    if (flavorNow <= item.orgTotalAmt) {
                        item.setFavorAmt(flavorNow);
                        item.setOrgPayAmt(MathUtils.refinedCaculationAdd(item.getOrgPayAmt(), count));
                        break;
                    }
                }
            }
        }

    }

    /**
     * 删除超期的流水信息
     */
    public static void deleteExpiredBill() {
        // Calls delete with no argument on the header, detail and payment stores, in that order;
        // which rows go is decided inside those classes.
        LogUtil.I("开始检查删除超期的流水数据");
        // 同步清除数据
        Application appContext1 = ApplicationUtil.getApp();
        SalesTableDB tableDB = new SalesTableDB(appContext1);
        SalesDetailTableDB detailDB = new SalesDetailTableDB(appContext1);
        SalesAndPaymentDB unPayOrderDB = new SalesAndPaymentDB(appContext1);
        tableDB.delete();
        detailDB.delete();
        unPayOrderDB.delete();

    }

    /**
     * 删除对应 流水信息
     *
     * @param version -- /
     */
    public static void deleteByTime(String version) {
        // version is compared with "3.0.8" by String.compareTo, character by character. At or
        // below it, rows with an empty sale code are deleted from the three sales stores. Example:
        // "3.0.10" sorts below "3.0.8" because '1' comes before '8'.
        int r = version.compareTo("3.0.8");
        // 读取参数配置
        SystemConfigBean configBean = BaseUtil.getSystemConfig();
        // 同步清除数据
        Application appContext1 = ApplicationUtil.getApp();
        SalesTableDB tableDB = new SalesTableDB(appContext1);
        SalesDetailTableDB detailDB = new SalesDetailTableDB(appContext1);
        SalesAndPaymentDB salePayDB = new SalesAndPaymentDB(appContext1);
        MemberRechargeDB rechargeDB = new MemberRechargeDB(appContext1);
        // Promotion error data is handled on every call, before any branch that can return early.
        PromotionDB promotionDB = new PromotionDB(appContext1);
        // 每次删除清除促销的错误数据
        promotionDB.handleErrData(SntpTimeManager.getInstance().getFormatSystemTime());
        GiveBackReasonDB reasonDB = new GiveBackReasonDB(appContext1);
        RetreatReasonDB retreatReasonDB = new RetreatReasonDB(appContext1);
        UnknownTradeDB unknownTradeDB = new UnknownTradeDB(appContext1);
        // 清除 临时单据
        PosSaleTempDB tempDB = new PosSaleTempDB(appContext1);
        if (r == 0 || r < 0) {
            tableDB.deleteBySaleCode("");
            detailDB.deleteBySaleCode("");
            salePayDB.deleteBySaleCode("");
        }
        // For HSJ the keep period comes from the LSSaveDays option, in days. A missing, empty or
        // zero value returns early, so nothing is deleted by age and the give-back reasons are not
        // cleaned either. Temporary bills are not purged in this branch.
        if (FlavorUtil.isHSJ()) {
            // 根据系统参数 LSSaveDays 判断保存天数
            int keepDays = 0;
            PosOpt paramKeepDays = CashierFunc.newInstance().selectPosOpt("LSSaveDays", "hsj");
            if (paramKeepDays != null && !BaseUtil.isNull(paramKeepDays.getValue())) {
                keepDays = NumberConvertUtils.getIntByString(paramKeepDays.getValue());
            }
            if (keepDays == 0) {
                LogUtil.E("0 == LSSaveDays");
                return;
            }
            LogUtil.E("LSSaveDays: " + keepDays);
            // 删除 keepDays 天前的交易流水，只保留 keepDays 天的交易流水
            tableDB.deleteByTime(String.valueOf(keepDays), "day");
            detailDB.deleteByTime(String.valueOf(keepDays), "day");
            salePayDB.deleteByTime(String.valueOf(keepDays), "day");
            rechargeDB.deleteByTime(String.valueOf(keepDays), "day");
            retreatReasonDB.deleteByTime(String.valueOf(keepDays), "day");
            unknownTradeDB.delExpire(String.valueOf(keepDays), "day");
        } else {
            // Otherwise keepTime 0 keeps three months, 1 keeps one month and 2 keeps seven days,
            // applied to the same stores plus temporary bills. Any other keepTime deletes nothing
            // by age.
            if (configBean.getKeepTime() == 0) {// 默认存三个月
                tableDB.deleteByTime("3", "months");
                detailDB.deleteByTime("3", "months");
                salePayDB.deleteByTime("3", "months");
                rechargeDB.deleteByTime("3", "months");
                retreatReasonDB.deleteByTime("3", "months");
                unknownTradeDB.delExpire("3", "months");
                tempDB.deleteByTime("3", "months");
            } else if (configBean.getKeepTime() == 1) {
                tableDB.deleteByTime("1", "months");
                detailDB.deleteByTime("1", "months");
                salePayDB.deleteByTime("1", "months");
                rechargeDB.deleteByTime("1", "months");
                retreatReasonDB.deleteByTime("1", "months");
                unknownTradeDB.delExpire("1", "months");
                tempDB.deleteByTime("1", "months");
            } else if (configBean.getKeepTime() == 2) {
                tableDB.deleteByTime("7", "day");
                detailDB.deleteByTime("7", "day");
                salePayDB.deleteByTime("7", "day");
                rechargeDB.deleteByTime("7", "day");
                retreatReasonDB.deleteByTime("7", "day");
                unknownTradeDB.delExpire("7", "day");
                tempDB.deleteByTime("7", "day");
            }
        }
        // Give-back reasons are cleared by their own time rule; this is reached unless the HSJ
        // branch returned early.
        reasonDB.deleteByTime();

    }

    // 交易流水补传
    public static CommonBean saleSyncration() {
        // Returns failure without uploading when offline or when no bill is waiting for upload.
        // Otherwise each bill code is wrapped with platform "1" and sent in batches.
        CommonBean commonBean = new CommonBean();
        if (BaseUtil.isOffline()) {
            commonBean.setSuccess(false);
            commonBean.setErrorMsg(ApplicationUtil.getApp1().getString(R.string.this_mode));
            return commonBean;
        }
        CashierFunc cashierFunc = CashierFunc.newInstance();
        List<String> billCodes = cashierFunc.getSaleTableWithNoUpload();
        if (billCodes.isEmpty()) {
            commonBean.setSuccess(false);
            commonBean.setErrorMsg(ApplicationUtil.getApp1().getString(R.string.the_uploaded));
            return commonBean;
        }
        List<LocalBillCode> list = new ArrayList<>();
        for (String billCode : billCodes) {
            LocalBillCode localBillCode = new LocalBillCode();
            localBillCode.setBillCode(billCode);
            localBillCode.setPlatform("1");// 收银端--1  云端设置打印机--2
            list.add(localBillCode);
        }
        billCodes.clear();
        // 此处单据数量过多则分批上传，每批最多30笔
        int listSize = list.size();
        // times is the ceiling of listSize over 30. Example: 65 bills give 3 batches covering
        // [0,30), [30,60) and [60,65).
        int sizeThere = 30;  // 进行分批
        int times = (listSize + sizeThere - 1) / sizeThere;// 总次数
        LogUtil.I("times:" + times);

        int count = 0;// 成功次数
        for (int i = 0; i < times; i++) {
            int pClose = (i * sizeThere);
            if (i == times - 1) {
                pClose = listSize;
            } else {
                pClose = pClose + sizeThere;
            }
            LogUtil.I("区间：[" + (i * sizeThere) + "," + pClose + "]");
            // Each batch is a subList view of list from i×30 up to pClose, exclusive, so the last
            // batch takes whatever remains.
            List<LocalBillCode> codes = list.subList(i * sizeThere, pClose);
            boolean result = UploadUtil.reuploadObberiaBill(cashierFunc, codes);
            if (result) {
                count++;
            }
        }

        LogUtil.I("suceess times:" + count);
        // Every batch succeeding, or at least one succeeding, reports success, and the message
        // tells full from partial. Only when no batch succeeded is failure reported.
        if (count == times) {
            commonBean.setSuccess(true);
            commonBean.setErrorMsg("当前账单已重新上传");
        } else if (count == 0) {
            commonBean.setSuccess(false);
            commonBean.setErrorMsg("请注意流水重传失败");
        } else {
            commonBean.setSuccess(true);
            commonBean.setErrorMsg("请注意有部分流水重传失败");
        }
        return commonBean;
    }

}
