/*
 * Holds the state of one checkout in progress: a bill code, up to two membership records, amount
 * figures, payment lines, cart items, and table, guide, related and extra info holders. Most
 * accessors pass straight through to one of the nested holders, so callers read and write flat
 * properties while the values live in those objects. The methods clearMember, reset and
 * refundModeReset each clear a different part of that state. prepareAddition reorders the cart to
 * match a stored preference. clone builds a copy whose nested holders and lists are cloned
 * separately. The getters hand out the live nested objects and lists, so changes made through them
 * alter this instance.
 */
package com.obberia.db.entity;

import com.obberia.bean.JFRequestBean;
import com.obberia.bean.ZqBean;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.SharedPreferencesUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements Cloneable so that super.clone inside clone succeeds instead of throwing
 * CloneNotSupportedException.
 */
public class HaveChooseCashingMessage implements Serializable, Cloneable {

    /**
     * Kept by reset(false) and by refundModeReset, so a bill number can outlive the clearing of
     * the rest of the state.
     */
    private String billCode; //流水号
    /**
     * When both ms1 and ms2 are set, getVipId reports the id of ms1 and getPayVipId reports the id
     * of ms2. When only one is set, both methods report that one.
     */
    private Membership ms1;

    /**
     * Cleared together with both membership fields by clearMember and reset. refundModeReset
     * leaves it as it is.
     */
    private boolean isScanQuickPayMember; // 是否是扫码支付的会员

    private Membership ms2;
    /**
     * Each holder starts non-null. Pass-through accessors that do no null check, such as
     * getTotalPrice or getTable_id, therefore work on a freshly built instance.
     */
    private AmountInfo amountInfo = new AmountInfo();
    /**
     * reset and refundModeReset empty both lists in place. Any list handed to the setter, or taken
     * from the getter, is emptied along with this object.
     */
    private List<SalesAndPayment> sapList = new ArrayList<>(); //支付方式集合
    private List<HaveChooseItem> haveChooseItems= new ArrayList<>(); //购物车商品集合
    private TableInfo tableInfo = new TableInfo();
    private GuiderInfo guiderInfo = new GuiderInfo();
    private RelatedInfo relatedInfo = new RelatedInfo();
    private HsjExtraInfo hsjExtraInfo = new HsjExtraInfo();

    public HaveChooseCashingMessage() {
    }

    /**
     * Drops both membership records and the scan flag only. Amounts, cart items, payments and the
     * bill code stay as they were.
     */
    public void clearMember() {
        this.ms1 = null;
        this.isScanQuickPayMember = false;
        this.ms2 = null;
    }

    /**
     * Nested holders are replaced with new objects rather than mutated, so a holder that a caller
     * fetched earlier through getAmountInfo or a similar getter keeps its old contents. The two
     * lists, by contrast, are cleared in place. Passing false keeps billCode.
     */
    public void reset(boolean clearBillCode) {
        if(clearBillCode) this.billCode = null;
        this.ms1 = null;
        this.isScanQuickPayMember = false;
        this.ms2 = null;
        this.amountInfo = new AmountInfo();
        sapList.clear();
        haveChooseItems.clear();
        this.tableInfo = new TableInfo();
        this.guiderInfo = new GuiderInfo();
        this.relatedInfo = new RelatedInfo();
        this.hsjExtraInfo = new HsjExtraInfo();
    }

    /**
     * Unlike reset, this keeps billCode, both members, the scan flag and tableInfo, and replaces
     * only the other holders.
     */
    public void refundModeReset(int retreatMode) {
        this.amountInfo = new AmountInfo();
        sapList.clear();
        haveChooseItems.clear();
        this.guiderInfo = new GuiderInfo();
        this.relatedInfo = new RelatedInfo();
        this.hsjExtraInfo = new HsjExtraInfo();
        // Must run after relatedInfo is replaced above, because the mode is stored on relatedInfo.
        // Setting it earlier would write to the old object, which is then discarded.
        setRetreatMode(retreatMode);
    }

    /**
     * Brings the cart order in line with the stored addGoodsToTop preference and records the
     * resulting orientation in the flag on relatedInfo.
     */
    public void prepareAddition() {
        // A bill with a table id above 0 ignores the preference. The flag is forced to false and
        // the method returns without reversing the list, even if the flag was true before.
        if(getTable_id() > 0) {
            setAdditionGoodsToTop(false);
            return;
        }
        // The preference counts as on only when the stored int is exactly 1. A missing key yields
        // the default 0 and therefore reads as off.
        boolean isAdditionNew = (SharedPreferencesUtil.getInt(ApplicationUtil.getApp(),
                "addGoodsToTop", 0) == 1);
        LogUtil.I("isAdditionNew: "+isAdditionNew);
        LogUtil.I("isAdditionGoodsToTop(): "+isAdditionGoodsToTop());
        // Reversing only when the current flag and the preference differ makes repeated calls
        // harmless. Example: with the flag true and the preference 0, the list [A, B, C] becomes
        // [C, B, A] and the flag turns false. A second call then finds the two equal and keeps
        // that order.
        if(isAdditionGoodsToTop() != isAdditionNew)
            Collections.reverse(haveChooseItems);
        setAdditionGoodsToTop(isAdditionNew);
    }

    public String getBillCode() {
        return billCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public Membership getMs1() {
        return ms1;
    }

    public void setMs1(Membership ms1) {
        this.ms1 = ms1;
    }

    public boolean isScanQuickPayMember() {
        return isScanQuickPayMember;
    }

    public void setScanQuickPayMember(boolean scanQuickPayMember) {
        isScanQuickPayMember = scanQuickPayMember;
    }

    public Membership getMs2() {
        return ms2;
    }

    public void setMs2(Membership ms2) {
        this.ms2 = ms2;
    }

    public AmountInfo getAmountInfo() {
        return amountInfo;
    }

    public void setAmountInfo(AmountInfo amountInfo) {
        this.amountInfo = amountInfo;
    }

    public List<SalesAndPayment> getSapList() {
        return sapList;
    }

    public void setSapList(List<SalesAndPayment> sapList) {
        this.sapList = sapList;
    }

    public List<HaveChooseItem> getHaveChooseItems() {
        return haveChooseItems;
    }

    public void setHaveChooseItems(List<HaveChooseItem> haveChooseItems) {
        this.haveChooseItems = haveChooseItems;
    }

    public TableInfo getTableInfo() {
        return tableInfo;
    }

    public void setTableInfo(TableInfo tableInfo) {
        this.tableInfo = tableInfo;
    }

    public GuiderInfo getGuiderInfo() {
        return guiderInfo;
    }

    public void setGuiderInfo(GuiderInfo guiderInfo) {
        this.guiderInfo = guiderInfo;
    }

    public RelatedInfo getRelatedInfo() {
        return relatedInfo;
    }

    public void setRelatedInfo(RelatedInfo relatedInfo) {
        this.relatedInfo = relatedInfo;
    }

    public HsjExtraInfo getHsjExtraInfo() {
        return hsjExtraInfo;
    }

    public void setHsjExtraInfo(HsjExtraInfo hsjExtraInfo) {
        this.hsjExtraInfo = hsjExtraInfo;
    }

    /**
     * Stored on relatedInfo, so reset and refundModeReset return it to whatever a new RelatedInfo
     * holds.
     */
    public boolean isAdditionGoodsToTop() {
        return getRelatedInfo().isAdditionGoodsToTop();
    }

    public void setAdditionGoodsToTop(boolean isAdditionGoodsToTop) {
        getRelatedInfo().setAdditionGoodsToTop(isAdditionGoodsToTop);
    }

    /**
     * This and the other hsjExtraInfo pass-throughs guard against a null holder, which
     * setHsjExtraInfo(null) can produce. In that case the getters return null, false or 0, and the
     * setters do nothing.
     */
    public String getRefundOrderCode() {
        if(hsjExtraInfo == null) return null;
        return hsjExtraInfo.getRefundOrderCode();
    }

    public void setRefundOrderCode(String refundOrderCode) {
        if(hsjExtraInfo == null) return;
        hsjExtraInfo.setRefundOrderCode(refundOrderCode);
    }

    public String getScoreType() {
        if(hsjExtraInfo == null) return null;
        return hsjExtraInfo.getScoreType();
    }

    public void setScoreType(String scoreType) {
        if(hsjExtraInfo == null) return;
        hsjExtraInfo.setScoreType(scoreType);
    }

    public boolean isSendZQ() {
        if(hsjExtraInfo == null) return false;
        return hsjExtraInfo.isSendZQ();
    }

    public void setSendZQ(boolean sendZQ) {
        if(hsjExtraInfo == null) return;
        hsjExtraInfo.setSendZQ(sendZQ);
    }

    public boolean isAdvancePrint() {
        if(hsjExtraInfo == null) return false;
        return hsjExtraInfo.isAdvancePrint();
    }

    public void setAdvancePrint(boolean advancePrint) {
        if(hsjExtraInfo == null) return;
        hsjExtraInfo.setAdvancePrint(advancePrint);
    }

    public ZqBean getZqBean() {
        if(hsjExtraInfo == null) return null;
        return hsjExtraInfo.getZqBean();
    }

    public void setZqBean(ZqBean zqBean) {
        if(hsjExtraInfo == null) return;
        hsjExtraInfo.setZqBean(zqBean);
    }

    public double getMainDscPrice() {
        if(hsjExtraInfo == null) return 0;
        return hsjExtraInfo.getMainDscPrice();
    }

    public double getMainZKPrice() {
        if(hsjExtraInfo == null) return 0;
        return hsjExtraInfo.getMainZKPrice();
    }

    public void setMainZKPrice(double zkprice) {
        if(hsjExtraInfo == null) return;
        hsjExtraInfo.setMainZKPrice(zkprice);
    }

    public void setMainDscPrice(double dscPrice) {
        if(hsjExtraInfo == null) return;
        hsjExtraInfo.setMainDscPrice(dscPrice);
    }

    public String getSyInfo() {
        if(hsjExtraInfo == null) return null;
        return hsjExtraInfo.getSyInfo();
    }

    /**
     * Returns null until setList is called, because the list field has no initializer and neither
     * reset nor refundModeReset touches it.
     */
    public List<SalesDetailTable> getList() {
        return list;
    }

    public void setList(List<SalesDetailTable> list) {
        this.list = list;
    }

    public String getAccess_token() {
        if(hsjExtraInfo == null) return null;
        return hsjExtraInfo.getAccess_token();
    }

    public void setAccess_token(String access_token) {
        if(hsjExtraInfo == null) return;
        hsjExtraInfo.setAccess_token(access_token);
    }

    public void setSyInfo(String s) {
        if(hsjExtraInfo == null) return;
        hsjExtraInfo.setSyInfo(s);
    }

    public String getLsNoRet() {
        if(hsjExtraInfo == null) return null;
        return hsjExtraInfo.getLsNoRet();
    }

    public void setLsNoRet(String str) {
        if(hsjExtraInfo == null) return;
        hsjExtraInfo.setLsNoRet(str);
    }

    public double getTotal() {
        if(hsjExtraInfo == null) return 0;
        return hsjExtraInfo.getTotal();
    }

    public void setTotal(double d) {
        if(hsjExtraInfo == null) return;
        hsjExtraInfo.setTotal(d);
    }

    public JFRequestBean getJfRatioRequestBean() {
        if(hsjExtraInfo == null) return null;
        return hsjExtraInfo.getJfRatioRequestBean();
    }

    public void setJfRatioRequestBean(JFRequestBean jfRatioRequestBean) {
        if(hsjExtraInfo == null) return;
        hsjExtraInfo.setJfRatioRequestBean(jfRatioRequestBean);
    }

    public JFRequestBean getJfNumberRequestBean() {
        if(hsjExtraInfo == null) return null;
        return hsjExtraInfo.getJfNumberRequestBean();
    }

    public void setJfNumberRequestBean(JFRequestBean jfNumberRequestBean) {
        if(hsjExtraInfo == null) return;
        hsjExtraInfo.setJfNumberRequestBean(jfNumberRequestBean);
    }

    /**
     * The amountInfo pass-throughs need amountInfo to be non-null. The field initializer, reset
     * and refundModeReset each assign a fresh AmountInfo; only setAmountInfo can change that.
     */
    public double getPromotionDsc() {
        return amountInfo.getPromotionDsc();
    }

    public void setPromotionDsc(double promotionDsc) {
        amountInfo.setPromotionDsc(promotionDsc);
    }

    /**
     * The mode lives on relatedInfo, which is why refundModeReset sets it only after replacing
     * that holder.
     */
    public int getRetreatMode() {
        return relatedInfo.getRetreatMode();
    }

    public void setRetreatMode(int RetreatMode) {
        relatedInfo.setRetreatMode(RetreatMode);
    }

    /**
     * prepareAddition reads this to decide whether the cart order follows the stored preference.
     */
    public int getTable_id() {
        return tableInfo.getTableId();
    }

    public void setTable_id(int table_id) {
        tableInfo.setTableId(table_id);
    }

    public int getTablePeople() {
        return tableInfo.getPeople();
    }

    public void setTablePeople(int people) {
        tableInfo.setPeople(people);
    }

    public String getTableCode() {
        return tableInfo.getTableCode();
    }

    public void setTableCode(String tableCode) {
        tableInfo.setTableCode(tableCode);
    }

    public String getTableName() {
        return tableInfo.getTableName();
    }

    public void setTableName(String tableName) {
        tableInfo.setTableName(tableName);
    }

    public int getMode() {
        return tableInfo.getMode();
    }

    public void setMode(int Mode) {
        tableInfo.setMode(Mode);
    }

    public double getTotalPrice() {
        return amountInfo.getTotalPrice();
    }

    public void setTotalPrice(double totalPrice) {
        amountInfo.setTotalPrice(totalPrice);
    }

    /**
     * 实收金额
     */
    public double getRealPrice() {
        return amountInfo.getRealPrice();
    }

    public void setRealPrice(double realPrice) {
        amountInfo.setRealPrice(realPrice);
    }

    /**
     *     赠送金额
     * */
    public double getGivePrice() {
        return amountInfo.getGivePrice();
    }

    public void setGivePrice(double givePrice) {
        amountInfo.setGivePrice(givePrice);
    }

    /** 激活通过 获得的优惠金额*/
    public double getJhtgDiscountAmount() {
        return amountInfo.getJhtgDiscountAmount();
    }

    public void setJhtgDiscountAmount(double jhtgDiscountAmount) {
        amountInfo.setJhtgDiscountAmount(jhtgDiscountAmount);
    }

    /** 激活通过 实际支付的金额 */
    public double getJhtgPayAmount() {
        return amountInfo.getJhtgPayAmount();
    }

    public void setJhtgPayAmount(double jhtgPayAmount) {
        amountInfo.setJhtgPayAmount(jhtgPayAmount);
    }

    /**
     * 应收金额
     */
    public double getExtraPrice() {
        return amountInfo.getExtraPrice();
    }

    public void setExtraPrice(double extraPrice) {
        amountInfo.setExtraPrice(extraPrice);
    }

    public double getDiscountPrice() {
        return amountInfo.getDiscountPrice();
    }

    public void setDiscountPrice(double discountPrice) {
        amountInfo.setDiscountPrice(discountPrice);
    }

    public double getPromPrice() {
        return amountInfo.getPromPrice();
    }

    public void setPromPrice(double promPrice) {
        amountInfo.setPromPrice(promPrice);
    }

    /**
     * Maps onto the changeAmt property of AmountInfo; the name differs only at this layer.
     */
    public double getChangePrice() {
        return amountInfo.getChangeAmt();
    }

    public void setChangePrice(double changePrice) {
        amountInfo.setChangeAmt(changePrice);
    }

    public double getMainDiscount() {
        return amountInfo.getMainDiscount();
    }

    public void setMainDiscount(double mainDiscount) {
        amountInfo.setMainDiscount(mainDiscount);
    }

    public double getMainYouhui() {
        return amountInfo.getMainYouhui();
    }

    public void setMainYouhui(double mainYouhui) {
        amountInfo.setMainYouhui(mainYouhui);
    }

    public boolean isCalculateMain() {
        return amountInfo.isCalculateMain();
    }

    public boolean isCalculateOne() {
        return amountInfo.isCalculateOne();
    }

    public void setCalculateMain(boolean isCalculateMain) {
        amountInfo.setCalculateMain(isCalculateMain);
    }

    public void setCalculateOne(boolean isCalculateOne) {
        amountInfo.setCalculateOne(isCalculateOne);
    }

    public String getMainMark() {
        return relatedInfo.getMainMark();
    }

    public void setMainMark(String mainMark) {
        relatedInfo.setMainMark(mainMark);
    }

    public double getTrunc() {
        return amountInfo.getTrunc();
    }

    public void setTrunc(double trunc) {
        amountInfo.setTrunc(trunc);
    }

    public String getRetreatReason() {
        return relatedInfo.getRetreatReason();
    }

    public void setRetreatReason(String retreatReason) {
        relatedInfo.setRetreatReason(retreatReason);
    }

    public long getOpenTime() {
        return tableInfo.getOpenTime();
    }

    public void setOpenTime(long openTime) {
        tableInfo.setOpenTime(openTime);
    }

    /**
     *     收银实收
     * */
    public double getHaveReceiveAmount() {
        return amountInfo.getHaveReceiveAmount();
    }

    public void setHaveReceiveAmount(double haveReceiveAmount) {
        amountInfo.setHaveReceiveAmount(haveReceiveAmount);
    }

    /**
     * Returns an empty string when relatedInfo is null. A null code stored inside relatedInfo
     * still comes back as null.
     */
    public String getInputTableCode() {
        if(null == relatedInfo) return "";
        return relatedInfo.getInputTableCode();
    }

    public void setInputTableCode(String inputTableCode) {
        relatedInfo.setInputTableCode(inputTableCode);
    }

    /**
     * Returns 0 when guiderInfo is null. The other guide accessors do no such check.
     */
    public int getGuideId() {
        if(null == guiderInfo) return 0;
        return guiderInfo.getGuideId();
    }

    public void setGuideId(int guideId) {
        guiderInfo.setGuideId(guideId);
    }

    public String getGuideName() {
        return guiderInfo.getGuideName();
    }

    public void setGuideName(String guideName) {
        guiderInfo.setGuideName(guideName);
    }

    /**
     * Turns a stored null into an empty string. relatedInfo itself must be non-null here.
     */
    public String getPutNumber() {
        if(null == relatedInfo.getPutNumber()) return "";
        return relatedInfo.getPutNumber();
    }

    public void setPutNumber(String putNumber) {
        relatedInfo.setPutNumber(putNumber);
    }

    public double getScoreAmount() {
        if(hsjExtraInfo == null) return 0;
        return hsjExtraInfo.getScoreAmount();
    }

    public void setScoreAmount(double scoreAmount) {
        if(hsjExtraInfo == null) return;
        hsjExtraInfo.setScoreAmount(scoreAmount);
    }

    public double getScoreValue() {
        if(hsjExtraInfo == null) return 0;
        return hsjExtraInfo.getScoreValue();
    }

    public void setScoreValue(double scoreValue) {
        if(hsjExtraInfo == null) return;
        hsjExtraInfo.setScoreValue(scoreValue);
    }

    public String getCit_memo() {
        return relatedInfo.getCitMemo();
    }

    public void setCit_memo(String cit_memo) {
        relatedInfo.setCitMemo(cit_memo);
    }

    public String getMainWriteSpec() {
        return relatedInfo.getMainWriteSpec();
    }

    public void setMainWriteSpec(String mainWriteSpec) {
        relatedInfo.setMainWriteSpec(mainWriteSpec);
    }

    public List<GoodsSpec> getMainSpecList() {
        return relatedInfo.getMainSpecList();
    }

    public void setMainSpecList(List<GoodsSpec> mainSpecList) {
        relatedInfo.setMainSpecList(mainSpecList);
    }

    public int getBillMode() {
        return relatedInfo.getBillMode();
    }

    public void setBillMode(int billMode) {
        relatedInfo.setBillMode(billMode);
    }

    public double getFaveValueDesipot() {
        return relatedInfo.getFaveValueDesipot();
    }

    public void setFaveValueDesipot(double faveValueDesipot) {
        relatedInfo.setFaveValueDesipot(faveValueDesipot);
    }

    /**
     * Stored on AmountInfo as zero_dump.
     */
    public void setZeroDump(double dump){
        amountInfo.setZero_dump(dump);
    }
    public double getZeroDump(){
        return amountInfo.getZero_dump();
    }

    public void setOrderSource(int orderSource){
        tableInfo.setOrderSource(orderSource);
    }

    /**
     * The value is stored as an int and converted on read, so setOrderSource(3) makes this return
     * "3". The result is never null.
     */
    public String getOrderSource(){
        return String.valueOf(tableInfo.getOrderSource());
    }

    public void setTransterminal(String transterminal){
        tableInfo.setTransterminal(transterminal);
    }

    public String getTransterminal(){
        return tableInfo.getTransterminal();
    }

    /**
     * Declared away from the other fields. It has no initializer, is not cleared by any reset
     * method, and is still printed by toString.
     */
    private List<SalesDetailTable> list;		// 销售商品列表 (hsj)

    /**
     * When both are set, this returns ms2 if it equals ms1 under equals, and ms1 otherwise, so the
     * result always equals ms1. When only one is set, that one is returned; when neither is set,
     * null.
     */
    public Membership getMs() {
        if(ms1 != null && ms2 != null) {
            if(ms1.equals(ms2)) return ms2;
            else return ms1;
        }
        else if(ms1 != null) return ms1;
        else if(ms2 != null) return ms2;
        else return null;
    }

    /**
     * Follows getMs, so it returns null when no membership record is attached.
     */
    public String getCardFaceNum() {
        Membership ms = getMs();
        if(ms == null) return null;
        return ms.getCardFaceNum();
    }

    /**
     * Prefers ms1 when both are set and returns 0 when neither is set. Example: ms1 with id 10 and
     * ms2 with id 20 gives 10.
     */
    public long getVipId() {
        if(this.ms1 != null && this.ms2 != null) {
            return ms1.getId();
        }
        else if(this.ms1 != null) return ms1.getId();
        else if(this.ms2 != null) return ms2.getId();
        else return 0;
    }

    /**
     * Mirrors getVipId but prefers ms2. With ms1 id 10 and ms2 id 20 it returns 20; with only one
     * record set, both methods return that record's id.
     */
    public long getPayVipId() {
        if(this.ms1 != null && this.ms2 != null) {
            return ms2.getId();
        }
        else if(this.ms1 != null) return ms1.getId();
        else if(this.ms2 != null) return ms2.getId();
        else return 0;
    }

    /**
     * Returns null when no member is attached. Otherwise it returns the grade of the record chosen
     * by getMs.
     */
    public MemGrade getMg() {
        Membership ms = getMs();
        if(ms == null) return null;
        return ms.getMg();
    }

    /**
     * Returns false when relatedInfo is null.
     */
    public boolean isRetreatBill() {
        if(relatedInfo == null) return false;
        return relatedInfo.isRetreatBill();
    }

    // 深拷贝：列表、会员及各信息对象均逐个克隆
    @Override
    public HaveChooseCashingMessage clone() throws CloneNotSupportedException {
        // super.clone copies billCode, the scan flag and every reference field as they are. The
        // steps below then replace those references with clones.
        HaveChooseCashingMessage clone = (HaveChooseCashingMessage) super.clone();
        if(sapList != null) {
            ArrayList<SalesAndPayment> sapListClone = new ArrayList<>();
            // Elements are cloned one at a time into a new ArrayList, so every element must be
            // non-null.
            for(SalesAndPayment entity : sapList)
                sapListClone.add(entity.clone());
            clone.setSapList(sapListClone);
        }
        if(haveChooseItems != null) {
            ArrayList<HaveChooseItem> haveChooseItemsClone = new ArrayList<>();
            for(HaveChooseItem item : haveChooseItems)
                haveChooseItemsClone.add(item.clone());
            clone.setHaveChooseItems(haveChooseItemsClone);
        }
        // Members and holders are cloned only when non-null. A null field stays null in the copy
        // through super.clone.
        if(ms1 != null) clone.setMs1(ms1.clone());
        if(ms2 != null) clone.setMs2(ms2.clone());
        if(amountInfo != null)
            clone.setAmountInfo(amountInfo.clone());
        if(relatedInfo != null)
            clone.setRelatedInfo(relatedInfo.clone());
        if(tableInfo != null)
            clone.setTableInfo(tableInfo.clone());
        if(guiderInfo != null)
            clone.setGuiderInfo(guiderInfo.clone());
        if(hsjExtraInfo != null)
            clone.setHsjExtraInfo(hsjExtraInfo.clone());
        // The list field is never replaced, so the copy and the original refer to the same list
        // object.
        return clone;
    }

    @Override
    public String toString() {
        // String concatenation calls toString on each nested object and list, so the output grows
        // with the cart and payment lists. Null fields print as null.
        return "HaveChooseCashingMessage{" +
                "billCode='" + billCode + '\'' +
                ", ms1=" + ms1 +
                ", isScanQuickPayMember=" + isScanQuickPayMember +
                ", ms2=" + ms2 +
                ", amountInfo=" + amountInfo +
                ", sapList=" + sapList +
                ", haveChooseItems=" + haveChooseItems +
                ", tableInfo=" + tableInfo +
                ", guiderInfo=" + guiderInfo +
                ", relatedInfo=" + relatedInfo +
                ", hsjExtraInfo=" + hsjExtraInfo +
                ", list=" + list +
                '}';
    }
}
