/*
 * Holds one chosen goods line as plain mutable fields with matching accessors: the goods, its
 * quantity, prices, discount and promotion figures, package details and many flags. Only a few
 * methods carry logic. The Goods constructor fills starting values. clone builds a copy with its
 * own goods, spec list, package detail list, parent line and favor list, while other references
 * stay shared. getAmountShowing picks which quantity to show from the mode and flavor reported by
 * MyResManager and FlavorUtil. compareTo sorts by the goods' sale price, highest first, and
 * toString and printKeyInfo write the fields out as text; all three read Goods, so it must be set
 * before any of them is called.
 */
package com.obberia.db.entity;

import android.text.TextUtils;

import com.obberia.bean.VoucherItemData;
import com.obberia.global.MyResManager;
import com.obberia.util.FlavorUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Because the class is Serializable, writing an instance also writes its Goods, lists and linked
 * lines, and that succeeds only when those objects are serializable too. The Comparable ordering
 * looks at sale price alone, so two different lines with equal prices compare as 0.
 */
public class HaveChooseItem implements Serializable, Cloneable, Comparable<HaveChooseItem> {

    /**
     * Read only by getAmountShowing, which uses it in place of amount only when it is above 0.
     * With the default of 0, amount is always the quantity shown.
     */
    public double amountHSJCode18;
    /**
     * 主键id
     */
    public long id;
    public int olRowId;
    public int olOrderId;
    /**
     * 厨打名
     */
    public String putNumber;
    /**
     * Private, unlike most neighbouring flags, and reached through isTasteFree and setTasteFree;
     * toString prints it wrapped in quotes even though it is a boolean.
     */
    private boolean isTasteFree;
    /**
     * 餐桌的id
     */
    public int table_id;
    /**
     * 商品的id
     */
    public int good_id;
    public int changeFlag = 0;
    public String good_spec;
    /**
     * This field has the same name as its type. Inside this class, an expression such as
     * Goods.clone() or Goods.getSale_price() refers to this field, because a variable takes
     * precedence over a type of the same name. Declarations such as the return type of getGoods
     * still mean the type.
     */
    public Goods Goods;
    /**
     * 菜品折扣
     */
    public double dicount = -1;
    /**
     * 菜品手动价格
     */
    public double manualPrice = -1;
    public double orgPayAmt = 0;
    /**
     * 原始总价
     */
    public double orgTotalAmt = 0;
    /**
     * 优惠金额
     */
    public double favorAmt = 0;
    public double realPrice = 0;
    /**
     * 备注信息
     */
    public String remarksStr = "";
    public int isPackage;
    public int packageId;
    public String packageCode;
    public String packageName;
    public int isGive = 0;
    /**
     * 赠菜理由
     */
    public String giveReason;
    /**
     * Both constructors create an empty list, getGoodsSpecList recreates one if it was set to
     * null, and clone always gives the copy a new list. Read through the getter, it is therefore
     * never null.
     */
    public List<GoodsSpec> goodsSpecList;
    /**
     * 买满赠的价格
     */
    public double fullAndGivePrice = 0;
    public double oddEvenPrice = 0;
    /**
     * 买赠的商品
     */
    public boolean isBuyGiveGoods;
    /**
     * Starts at -1 rather than 0, like refundParentId, cardRemainCount and xiaoJiInput; nothing in
     * this class changes these except their setters.
     */
    public int muchBuyPosition = -1;
    public int goodsStatus = 0;
    public boolean isPackDetail;
    public long refundParentId = -1;
    public double spec_price = 0;
    public double box_price = 0;
    public double packageDetailAddPrice = 0;
    public String detailLocalCode = "";
    public int orderMode = 0;
    public boolean isOrder = false;
    /**
     * Neither constructor creates this list, so it stays null until setPackDetailList is called.
     * In that case clone keeps it null and toString prints "null".
     */
    public List<PackageGoods> packDetailList;
    /**
     * clone replaces this with a clone of the parent rather than sharing it, and toString prints
     * the parent in full. Both therefore walk up the chain of parents until they reach a line with
     * none.
     */
    public HaveChooseItem packDetailParent;
    /**
     * 套餐是否展开
     */
    public boolean packExpand;

    /**
     * 是否金额码
     */
    public boolean isMoneyCode;
    /**
     * 是否计重码
     */
    public boolean isWeightCode;
    /**
     * clone copies this reference without cloning the object, so a copied line points at the same
     * voucher data as the original; buyGiveGoodsItem behaves the same way.
     */
    private VoucherItemData mVoucherItemData;
    private boolean isPreTG;
    private boolean isTG;
    private boolean isUrged;
    private boolean isNoDscZqItem;
    private double rowMlFavor;
    /**
     * The "" initializer runs before either constructor body, so a new line returns "" rather than
     * null from getCreateBy; makeTime starts the same way.
     */
    private String createBy = "";
    private String zkmDscCode;
    private boolean useHsjZkm;
    private String zkmDscType;
    private String zkmDscTotal;
    private int zkmIno;
    private int dpOrVip = 0;
    private String hsjKuCunOrderId;
    private boolean hsjMjOrgPayAmtRecalculate;
    /**
     * Starts at Integer.MAX_VALUE widened to a double, exactly 2147483647.0, not 0, and keeps that
     * value until setLimitedQuantity stores another.
     */
    private double limitedQuantity = Integer.MAX_VALUE;
    private double dpPrice = 0;
    private double vipDscAmt = 0;
    /**
     * 查询购物车时的下标位
     */
    private int position;
    private int mzPosition;
    private double giveAmount = 0;
    private double jhtgAmount = 0;
    private double jhtgDiscountAmount = 0;
    private int cardRemainCount = -1;
    /**
     * Kept as text, not numbers: these three start as "0", unitRelation as "1" and extraQuantity
     * as "0", so a caller doing arithmetic on them has to parse them first.
     */
    public String packQuantity = "0";
    public String detailQuantity = "0";
    public String pdQuantity = "0";
    /**
     * 单位换算
     */
    private String unitRelation = "1";
    /**
     * 附加数量
     */
    private String extraQuantity = "0";
    /**
     * 附加单位
     */
    private String extraUnit = "";
    private double oldAmount;
    private String eoFlag;
    private double standardPrice;
    private double gsDscTotal;
    private double weightAmount;
    private double weightPrice;
    private double weightPriceAfterDsc;
    private double xiaoJiInput = -1;
    private String cat_id;
    private String supplierId;
    private String brandID;
    private String standardName;
    private boolean isSingleProm;
    private boolean isGs;
    private String bpGoodsCode;
    private double dpSalePrice;
    private String originalCode;
    public String pluCode;
    public boolean isPluGoods;
    private String downDscScale;
    private String saleModel;
    private String dscType;
    private double eoDscTotal;
    private double mjDscTotal;
    private double EOAmount;
    private double eoPrice;
    private boolean isEo;
    private boolean isBP;
    private double bpAmount;
    private double weightTotal;
    private double dscPrice;
    private double vipTotal;
    private boolean isMoneyGoods;
    private boolean isVerification;

    private String promotionCode;
    private long buyGiveGoodsPromId;
    private HaveChooseItem buyGiveGoodsItem;

    /**
     * Leaves Goods null and amount at 0.0, unlike the Goods constructor. compareTo, toString and
     * printKeyInfo call methods on Goods, so they throw NullPointerException until setGoods is
     * called. packDetailList also stays null.
     */
    public HaveChooseItem() {
        goodsSpecList = new ArrayList<>();
        favorDetailEntities = new ArrayList<>();
    }

    /**
     *
     * @param goods
     *            商品的实体
     */
    public HaveChooseItem(Goods goods) {
        // Stores the goods reference as given, without copying it, and goods must be non-null
        // because its id is read at once. amount starts at 1.0 here, against 0.0 from the
        // no-argument constructor, and the package fields start at "0" and 0.
        this.Goods = goods;
        setgood_id(goods.getId());
        amount = 1.0;
        packageCode = "0";
        packageId = 0;
        isPackage = 0;
        goodsSpecList = new ArrayList<>();
        favorDetailEntities = new ArrayList<>();
        goodsStatus = 0;
    }

    public boolean isHsjMjOrgPayAmtRecalculate() {
        return hsjMjOrgPayAmtRecalculate;
    }

    public void setHsjMjOrgPayAmtRecalculate(boolean hsjMjOrgPayAmtRecalculate) {
        this.hsjMjOrgPayAmtRecalculate = hsjMjOrgPayAmtRecalculate;
    }

    public VoucherItemData getVoucherItemData() {
        return mVoucherItemData;
    }

    public void setVoucherItemData(VoucherItemData mVoucherItemData) {
        this.mVoucherItemData = mVoucherItemData;
    }

    public boolean isPreTG() {
        return isPreTG;
    }

    public void setPreTG(boolean preTG) {
        isPreTG = preTG;
    }

    public boolean isTG() {
        return isTG;
    }

    public void setTG(boolean TG) {
        isTG = TG;
    }

    public boolean isUrged() {
        return isUrged;
    }

    public void setUrged(boolean urged) {
        isUrged = urged;
    }

    public boolean isNoDscZqItem() {
        return isNoDscZqItem;
    }

    public void setNoDscZqItem(boolean noDscZqItem) {
        isNoDscZqItem = noDscZqItem;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public boolean isTasteFree() {
        return isTasteFree;
    }

    public void setTasteFree(boolean tasteFree) {
        isTasteFree = tasteFree;
    }

    public double getRowMlFavor() {
        return rowMlFavor;
    }

    public void setRowMlFavor(double rowMlFavor) {
        this.rowMlFavor = rowMlFavor;
    }

    public String getZkmDscCode() {
        return zkmDscCode;
    }

    public void setZkmDscCode(String zkmDscCode) {
        this.zkmDscCode = zkmDscCode;
    }

    public boolean isUseHsjZkm() {
        return useHsjZkm;
    }

    public void setUseHsjZkm(boolean useHsjZkm) {
        this.useHsjZkm = useHsjZkm;
    }

    public String getZkmDscType() {
        return zkmDscType;
    }

    public void setZkmDscType(String zkmDscType) {
        this.zkmDscType = zkmDscType;
    }

    public String getZkmDscTotal() {
        return zkmDscTotal;
    }

    public void setZkmDscTotal(String zkmDscTotal) {
        this.zkmDscTotal = zkmDscTotal;
    }

    public int getZkmIno() {
        return zkmIno;
    }

    public void setZkmIno(int zkmIno) {
        this.zkmIno = zkmIno;
    }

    public int getDpOrVip() {
        return dpOrVip;
    }

    public void setDpOrVip(int dpOrVip) {
        this.dpOrVip = dpOrVip;
    }

    public String getHsjKuCunOrderId() {
        return hsjKuCunOrderId;
    }

    public void setHsjKuCunOrderId(String hsjKuCunOrderId) {
        this.hsjKuCunOrderId = hsjKuCunOrderId;
    }

    public double getLimitedQuantity() {
        return limitedQuantity;
    }

    public void setLimitedQuantity(double limitedQuantity) {
        this.limitedQuantity = limitedQuantity;
    }

    public double getDpPrice() {
        return dpPrice;
    }

    public void setDpPrice(double dpPrice) {
        this.dpPrice = dpPrice;
    }

    public double getVipDscAmt() {
        return vipDscAmt;
    }

    public void setVipDscAmt(double vipDscAmt) {
        this.vipDscAmt = vipDscAmt;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getMzPosition() {
        return mzPosition;
    }

    public void setMzPosition(int mzPosition) {
        this.mzPosition = mzPosition;
    }

    public int getfGoodsStatus() {
        return fGoodsStatus;
    }

    public void setfGoodsStatus(int fGoodsStatus) {
        this.fGoodsStatus = fGoodsStatus;
    }

    public int getOlRowId() {
        return olRowId;
    }

    public void setOlRowId(int olRowId) {
        this.olRowId = olRowId;
    }

    public String getGoodsAllot() {
        return goodsAllot;
    }

    public void setGoodsAllot(String goodsAllot) {
        this.goodsAllot = goodsAllot;
    }

    /**
     * Declared between methods; where a field appears in the class body does not change when it is
     * initialised, so it is null on every new instance.
     */
    private String goodsAllot;

    public String getPromotionCode() {
        return promotionCode;
    }

    public void setPromotionCode(String promotionCode) {
        this.promotionCode = promotionCode;
    }

    public boolean isVerification() {
        return isVerification;
    }

    public void setVerification(boolean verification) {
        isVerification = verification;
    }

    public boolean isMoneyGoods() {
        return isMoneyGoods;
    }

    public void setMoneyGoods(boolean moneyGoods) {
        isMoneyGoods = moneyGoods;
    }

    public long getpIdJoin() {
        return pIdJoin;
    }

    public void setpIdJoin(long pIdJoin) {
        this.pIdJoin = pIdJoin;
    }

    private long pIdJoin;

    public double getVipTotal() {
        return vipTotal;
    }

    public void setVipTotal(double vipTotal) {
        this.vipTotal = vipTotal;
    }

    public double getDscPrice() {
        return dscPrice;
    }

    public void setDscPrice(double dscPrice) {
        this.dscPrice = dscPrice;
    }

    public double getWeightTotal() {
        return weightTotal;
    }

    public void setWeightTotal(double weightTotal) {
        this.weightTotal = weightTotal;
    }


    public double getBpAmount() {
        return bpAmount;
    }

    public void setBpAmount(double bpAmount) {
        this.bpAmount = bpAmount;
    }

    public HaveChooseItem getBuyGiveGoodsItem() {
        return buyGiveGoodsItem;
    }

    public void setBuyGiveGoodsItem(HaveChooseItem buyGiveGoodsItem) {
        this.buyGiveGoodsItem = buyGiveGoodsItem;
    }

    public boolean isBP() {
        return isBP;
    }

    public void setBP(boolean BP) {
        isBP = BP;
    }

    public double getOldAmount() {
        return oldAmount;
    }

    public void setOldAmount(double oldAmount) {
        this.oldAmount = oldAmount;
    }

    public String getEoFlag() {
        return eoFlag;
    }

    public void setEoFlag(String eoFlag) {
        this.eoFlag = eoFlag;
    }

    public double getStandardPrice() {
        return standardPrice;
    }

    public void setStandardPrice(double standardPrice) {
        this.standardPrice = standardPrice;
    }

    public double getGsDscTotal() {
        return gsDscTotal;
    }

    public void setGsDscTotal(double gsDscTotal) {
        this.gsDscTotal = gsDscTotal;
    }

    public double getWeightAmount() {
        return weightAmount;
    }

    public void setWeightAmount(double weightAmount) {
        this.weightAmount = weightAmount;
    }

    public double getXiaoJiInput() {
        return xiaoJiInput;
    }

    public void setXiaoJiInput(double xiaoJiInput) {
        this.xiaoJiInput = xiaoJiInput;
    }

    public double getWeightPrice() {
        return weightPrice;
    }

    public void setWeightPrice(double weightPrice) {
        this.weightPrice = weightPrice;
    }

    public double getWeightPriceAfterDsc() {
        return weightPriceAfterDsc;
    }

    public void setWeightPriceAfterDsc(double weightPriceAfterDsc) {
        this.weightPriceAfterDsc = weightPriceAfterDsc;
    }

    public String getStandardName() {
        return standardName;
    }

    public void setStandardName(String standardName) {
        this.standardName = standardName;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    public String getBrandID() {
        return brandID;
    }

    public void setBrandID(String brandID) {
        this.brandID = brandID;
    }

    public double getDpSalePrice() {
        return dpSalePrice;
    }

    public void setDpSalePrice(double dpSalePrice) {
        this.dpSalePrice = dpSalePrice;
    }

    public boolean isPluGoods() {
        return isPluGoods;
    }

    public void setPluGoods(boolean pluGoods) {
        isPluGoods = pluGoods;
    }

    public String getOriginalCode() {
        return originalCode;
    }

    public void setOriginalCode(String originalCode) {
        this.originalCode = originalCode;
    }

    public String getPluCode() {
        return pluCode;
    }

    public void setPluCode(String pluCode) {
        // Writes originalCode first and then pluCode, so both end up equal and any value stored
        // earlier by setOriginalCode is overwritten. getAmountShowing checks the length of
        // originalCode, so setting a PLU code can change which quantity it shows.
        setOriginalCode(pluCode);
        this.pluCode = pluCode;
    }

    public String getDownDscScale() {
        return downDscScale;
    }

    public void setDownDscScale(String downDscScale) {
        this.downDscScale = downDscScale;
    }

    public String getSaleModel() {
        return saleModel;
    }

    public void setSaleModel(String saleModel) {
        this.saleModel = saleModel;
    }

    public String getDscType() {
        return dscType;
    }

    public void setDscType(String dscType) {
        this.dscType = dscType;
    }

    public double getEoDscTotal() {
        return eoDscTotal;
    }

    public void setEoDscTotal(double eoDscTotal) {
        this.eoDscTotal = eoDscTotal;
    }

    public double getMjDscTotal() {
        return mjDscTotal;
    }

    public void setMjDscTotal(double mjDscTotal) {
        this.mjDscTotal = mjDscTotal;
    }

    public String getBpGoodsCode() {
        return bpGoodsCode;
    }

    public void setBpGoodsCode(String bpGoodsCode) {
        this.bpGoodsCode = bpGoodsCode;
    }

    public double getEoPrice() {
        return eoPrice;
    }

    public void setEoPrice(double eoPrice) {
        this.eoPrice = eoPrice;
    }

    public boolean isEo() {
        return isEo;
    }

    public void setEo(boolean eo) {
        isEo = eo;
    }

    public double getEOAmount() {
        return EOAmount;
    }

    public void setEOAmount(double EOAmount) {
        this.EOAmount = EOAmount;
    }

    public double getGsAmount() {
        return gsAmount;
    }

    public void setGsAmount(double gsAmount) {
        this.gsAmount = gsAmount;
    }

    public boolean isGs() {
        return isGs;
    }

    public void setGs(boolean gs) {
        isGs = gs;
    }

    public boolean isMoneyCode() {
        return isMoneyCode;
    }

    public void setMoneyCode(boolean moneyCode) {
        isMoneyCode = moneyCode;
    }

    public boolean isWeightCode() {
        return isWeightCode;
    }

    public void setWeightCode(boolean weightCode) {
        isWeightCode = weightCode;
    }

    public HaveChooseItem getPackDetailParent() {
        return packDetailParent;
    }

    public void setPackDetailParent(HaveChooseItem packDetailParent) {
        this.packDetailParent = packDetailParent;
    }

    public long getRefundParentId() {
        return refundParentId;
    }

    public void setRefundParentId(long refundParentId) {
        this.refundParentId = refundParentId;
    }

    public int getCardRemainCount() {
        return cardRemainCount;
    }

    public void setCardRemainCount(int cardRemainCount) {
        this.cardRemainCount = cardRemainCount;
    }

    public String getMakeTime() {
        return makeTime;
    }

    public void setMakeTime(String makeTime) {
        this.makeTime = makeTime;
    }

    /**
     * Its "" initializer runs before either constructor body, so getMakeTime returns "" and not
     * null until setMakeTime is called.
     */
    private String makeTime = "";

    public long getBuyGiveGoodsPromId() {
        return buyGiveGoodsPromId;
    }

    public void setBuyGiveGoodsPromId(long buyGiveGoodsPromId) {
        this.buyGiveGoodsPromId = buyGiveGoodsPromId;
    }

    @Override
    public HaveChooseItem clone() throws CloneNotSupportedException {

        // Object.clone copies every field as it is. Numbers, booleans and Strings are then
        // independent, but each other object reference still points at the original's object
        // unless a step below replaces it.
        HaveChooseItem haveChooseItem = (HaveChooseItem) super.clone();

        // The goods is cloned only when present; a null Goods stays null in the copy.
        if (Goods != null) {
            haveChooseItem.setGoods(Goods.clone());
        }

        // Always gives the copy a fresh list, even when the original list is null, and drops null
        // entries. For example [a, null, b] becomes [a', b'], and a null list becomes [].
        List<GoodsSpec> copyGoodsSpecs = new ArrayList<>();
        if (goodsSpecList != null) {
            for (GoodsSpec specEntity : goodsSpecList) {
                if (specEntity != null) {
                    copyGoodsSpecs.add(specEntity.clone());
                }
            }
        }
        haveChooseItem.setGoodsSpecList(copyGoodsSpecs);

        // Unlike the spec list, a null packDetailList stays null in the copy, and each element's
        // clone is called without a null check.
        if (packDetailList != null) {
            List<PackageGoods> childList = new ArrayList<>();
            for (PackageGoods childItem : packDetailList) {
                childList.add(childItem.clone());
            }
            haveChooseItem.setPackDetailList(childList);
        }
        // Calls clone on the parent line, which in turn clones its own goods, lists and parent.
        // The chain is therefore copied level by level until a line with no parent is reached.
        if (packDetailParent != null) {
            haveChooseItem.setPackDetailParent(packDetailParent.clone());
        }
        // Reads the field directly, not through getFavorDetailEntities, so a null list stays null
        // in the copy instead of becoming empty.
        if (favorDetailEntities != null) {
            List<FavorDetailEntity> copyFavorEntities = new ArrayList<>();
            for (FavorDetailEntity favorDetailEntity : favorDetailEntities) {
                copyFavorEntities.add(favorDetailEntity.clone());
            }
            haveChooseItem.setFavorDetailEntities(copyFavorEntities);
        }
        return haveChooseItem;
    }

    public List<FavorDetailEntity> getFavorDetailEntities() {
        // When the field is null, an empty list is created and stored, so the result is never null
        // and items added to it are kept. After setFavorDetailEntities(null), the next call starts
        // a fresh empty list.
        if (favorDetailEntities == null) {
            favorDetailEntities = new ArrayList<>();
        }
        return favorDetailEntities;
    }

    public void setFavorDetailEntities(List<FavorDetailEntity> favorDetailEntities) {
        this.favorDetailEntities = favorDetailEntities;
    }

    public boolean getIsSingleProm() {
        return isSingleProm;
    }

    public void setIsSingleProm(boolean singleProm) {
        isSingleProm = singleProm;
    }

    public double getFavorAmt() {
        return favorAmt;
    }

    public void setFavorAmt(double favorAmt) {
        this.favorAmt = favorAmt;
    }

    public double getOrgPayAmt() {
        return orgPayAmt;
    }

    public String getPackQuantity() {
        return packQuantity;
    }

    public void setPackQuantity(String packQuantity) {
        this.packQuantity = packQuantity;
    }

    public String getDetailQuantity() {
        return detailQuantity;
    }

    public void setDetailQuantity(String detailQuantity) {
        this.detailQuantity = detailQuantity;
    }

    public String getPdQuantity() {
        return pdQuantity;
    }

    public void setPdQuantity(String pdQuantity) {
        this.pdQuantity = pdQuantity;
    }

    public String getUnitRelation() {
        return unitRelation;
    }

    public void setUnitRelation(String unitRelation) {
        this.unitRelation = unitRelation;
    }

    public String getExtraQuantity() {
        return extraQuantity;
    }

    public void setExtraQuantity(String extraQuantity) {
        this.extraQuantity = extraQuantity;
    }

    public String getExtraUnit() {
        return extraUnit;
    }

    public void setExtraUnit(String extraUnit) {
        this.extraUnit = extraUnit;
    }

    public void setSpec_price(double price) {
        spec_price = price;
    }

    public double getSpec_price() {
        return spec_price;
    }

    public double getBox_price() {
        return box_price;
    }

    public void setBox_price(double box_price) {
        this.box_price = box_price;
    }

    public void setOrgPayAmt(double orgPayAmt) {
        this.orgPayAmt = orgPayAmt;
    }

    public boolean isBuyGiveGoods() {
        return isBuyGiveGoods;
    }

    public void setBuyGiveGoods(boolean isBuyGiveGoods) {
        this.isBuyGiveGoods = isBuyGiveGoods;
    }

    public double getOddEvenPrice() {
        return oddEvenPrice;
    }

    public void setOddEvenPrice(double oddEvenPrice) {
        this.oddEvenPrice = oddEvenPrice;
    }

    public boolean isPackExpand() {
        return packExpand;
    }

    public void setPackExpand(boolean packExpand) {
        this.packExpand = packExpand;
    }

    public void setPackDetailList(List<PackageGoods> packDetailList) {
        this.packDetailList = packDetailList;
    }

    public List<PackageGoods> getPackDetailList() {
        return packDetailList;
    }

    public double getPackageDetailAddPrice() {
        return packageDetailAddPrice;
    }

    public void setPackageDetailAddPrice(double packageDetailAddPrice) {
        this.packageDetailAddPrice = packageDetailAddPrice;
    }

    public String getDetailLocalCode() {
        return detailLocalCode;
    }

    public void setDetailLocalCode(String detailLocalCode) {
        this.detailLocalCode = detailLocalCode;
    }

    public double getOrgTotalAmt() {
        return orgTotalAmt;
    }

    public void setOrgTotalAmt(double orgTotalAmt) {
        this.orgTotalAmt = orgTotalAmt;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPutNumber() {
        return putNumber;
    }

    public void setPutNumber(String putNumber) {
        this.putNumber = putNumber;
    }

    public int getTable_id() {
        return table_id;
    }

    public void setTable_id(int table_id) {
        this.table_id = table_id;
    }

    public int getgood_id() {
        return good_id;
    }

    public void setgood_id(int good_id) {
        this.good_id = good_id;
    }

    public Goods getGoods() {
        return Goods;
    }

    public void setGoods(Goods goods) {
        Goods = goods;
    }

    public double getDicount() {
        return dicount;
    }

    public void setDicount(double dicount) {
        this.dicount = dicount;
    }

    public double getManualPrice() {
        return manualPrice;
    }

    public void setManualPrice(double manualPrice) {
        this.manualPrice = manualPrice;
    }

    public double getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(double realPrice) {
        this.realPrice = realPrice;
    }

    public String getRemarksStr() {
        return remarksStr;
    }

    public void setRemarksStr(String remarksStr) {
        this.remarksStr = remarksStr;
    }

    public int getIsPackage() {
        return isPackage;
    }

    public void setIsPackage(int isPackage) {
        this.isPackage = isPackage;
    }

    public String getPackageCode() {
        return packageCode;
    }

    public void setPackageCode(String packageCode) {
        this.packageCode = packageCode;
    }

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Returns the stored amount as it is; getAmountShowing may return amountHSJCode18 in its
     * place.
     */
    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    /**
     * 自助模式下的18位HSJ码且有对应数量时显示该数量，否则显示普通数量
     */
    public double getAmountShowing() {
        // All five checks must pass for amountHSJCode18 to be shown. TextUtils.isEmpty is true for
        // null, so the length check that follows never runs on a null code. Example: when
        // MyResManager reports isSelf and FlavorUtil reports isHSJ, with an 18-character
        // originalCode, amountHSJCode18 2.5 and amount 1.0, the result is 2.5. With a 13-character
        // code, or with amountHSJCode18 at 0, it is 1.0.
        if (MyResManager.getInstance().isSelf() && FlavorUtil.isHSJ()
                && !TextUtils.isEmpty(getOriginalCode())
                && getOriginalCode().length() == 18&&getAmountHSJCode18()>0) {
            return getAmountHSJCode18();
        }
        return getAmount();
    }

    public double getAmountHSJCode18() {
        return amountHSJCode18;
    }

    public void setAmountHSJCode18(double amountHSJCode18) {
        this.amountHSJCode18 = amountHSJCode18;
    }

    public double getGiveAmount() {
        return giveAmount;
    }

    /**
     * Stores into giveAmount, the same field that getGiveAmount reads and toString prints as
     * give_amount.
     */
    public void setGive_amount(double giveAmount) {
        this.giveAmount = giveAmount;
    }

    public double getJhtgAmount() {
        return jhtgAmount;
    }

    public void setJhtgAmount(double jhtgAmount) {
        this.jhtgAmount = jhtgAmount;
    }

    public double getJhtgDiscountAmount() {
        return jhtgDiscountAmount;
    }

    public void setJhtgDiscountAmount(double jhtgDiscountAmount) {
        this.jhtgDiscountAmount = jhtgDiscountAmount;
    }

    public int getIsGive() {
        return isGive;
    }

    public void setIsGive(int isGive) {
        this.isGive = isGive;
    }

    public int getOlOrderId() {
        return olOrderId;
    }

    public void setOlOrderId(int olOrderId) {
        this.olOrderId = olOrderId;
    }

    public String getGiveReason() {
        return giveReason;
    }

    public void setGiveReason(String giveReason) {
        this.giveReason = giveReason;
    }

    public String getSaleCodeOnKit() {
        return saleCodeOnKit;
    }

    public void setSaleCodeOnKit(String saleCodeOnKit) {
        this.saleCodeOnKit = saleCodeOnKit;
    }

    /**
     * Replaces a null list with an empty one and stores it, so callers may add to the returned
     * list and the additions stay on this line.
     */
    public List<GoodsSpec> getGoodsSpecList() {
        if (goodsSpecList == null) {
            goodsSpecList = new ArrayList<>();
        }
        return goodsSpecList;
    }

    public void setGoodsSpecList(List<GoodsSpec> goodsSpecList) {
        this.goodsSpecList = goodsSpecList;
    }

    public double getFullAndGivePrice() {
        return fullAndGivePrice;
    }

    public void setFullAndGivePrice(double fullAndGivePrice) {
        this.fullAndGivePrice = fullAndGivePrice;
    }

    public int getMuchBuyPosition() {
        return muchBuyPosition;
    }

    public void setMuchBuyPosition(int muchBuyPosition) {
        this.muchBuyPosition = muchBuyPosition;
    }

    public int getGoodsStatus() {
        return goodsStatus;
    }

    public void setGoodsStatus(int goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    public String getGood_spec() {
        return good_spec;
    }

    public void setGood_spec(String good_spec) {
        this.good_spec = good_spec;
    }

    public int getOrderMode() {
        return orderMode;
    }

    public void setOrderMode(int orderMode) {
        this.orderMode = orderMode;
    }

    public boolean isOrder() {
        return isOrder;
    }

    public void setOrder(boolean order) {
        isOrder = order;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    /**
     * Both lines need a non-null Goods, because each one's sale price is read. Equal prices return
     * 0, so lines with the same price keep whatever relative order the sort gives equal elements.
     */
    @Override
    public int compareTo(HaveChooseItem another) {
        // Orders by sale price, highest first. For example, prices 12 vs 10 give a negative
        // value, 10 vs 12 a positive value, and 10 vs 10 give 0.
        return Double.compare(another.getGoods().getSale_price(), this.getGoods().getSale_price());

    }

    /**
     * Writes a subset of the fields that toString writes. Goods must be non-null, since its name
     * and sale price are read directly.
     */
    public String printKeyInfo() {
        return "HaveChooseItem{" +
                "id=" + id +
                ", saleCodeOnKit='" + saleCodeOnKit + '\'' +
                ", table_id=" + table_id +
                ", Goods=[name=" + Goods.getGoods_name() + ",price=" + Goods.getSale_price() + "]" +
                ", orgPayAmt=" + orgPayAmt +
                ", orgTotalAmt=" + orgTotalAmt +
                ", favorAmt=" + favorAmt +
                ", amount=" + amount +
                ", olOrderId=" + olOrderId +
                '}';
    }

    @Override
    public String toString() {
        // Goods must be non-null here as well. Lists and the parent line are written through their
        // own toString, so a package line also prints its whole parent chain, and a long favor or
        // spec list makes the text long.
        return "HaveChooseItem{" +
                "id=" + id +
                ", saleCodeOnKit='" + saleCodeOnKit + '\'' +
                ", putNumber='" + putNumber + '\'' +
                ", tasteFree='" + isTasteFree + '\'' +
                ", table_id=" + table_id +
                ", good_id=" + good_id +
                ", good_spec='" + good_spec + '\'' +
                ", Goods=[name=" + Goods.getGoods_name() + ",price=" + Goods.getSale_price() + "]" +
                ", favorEntity=" + favorDetailEntities +
                ", dicount=" + dicount +
                ", manualPrice=" + manualPrice +
                ", xiaoJiInput=" + xiaoJiInput +
                ", orgPayAmt=" + orgPayAmt +
                ", orgTotalAmt=" + orgTotalAmt +
                ", favorAmt=" + favorAmt +
                ", realPrice=" + realPrice +
                ", remarksStr='" + remarksStr + '\'' +
                ", isPackage=" + isPackage +
                ", packageCode='" + packageCode + '\'' +
                ", packageId=" + packageId +
                ", packageName='" + packageName + '\'' +
                ", amount=" + amount +
                ", give_amount=" + giveAmount +
                ", isGive=" + isGive +
                ", olOrderId=" + olOrderId +
                ", giveReason='" + giveReason + '\'' +
                ", goodsSpecList=" + goodsSpecList +
                ", fullAndGivePrice=" + fullAndGivePrice +
                ", oddEvenPrice=" + oddEvenPrice +
                ", isBuyGiveGoods=" + isBuyGiveGoods +
                ", muchBuyPosition=" + muchBuyPosition +
                ", goodsStatus=" + goodsStatus +
                ", refundParentId=" + refundParentId +
                ", changeFlag=" + changeFlag +
                ", spec_price=" + spec_price +
                ", box_price=" + box_price +
                ", packageDetailAddPrice=" + packageDetailAddPrice +
                ", detailLocalCode='" + detailLocalCode + '\'' +
                ", orderMode=" + orderMode +
                ", isOrder=" + isOrder +
                ", packDetailList=" + packDetailList +
                ", packDetailParent=" + packDetailParent +
                ", isPackDetail=" + isPackDetail +
                ", packExpand=" + packExpand +
                ", isMoneyCode=" + isMoneyCode +
                ", isWeightCode=" + isWeightCode +
                ", cardRemainCount=" + cardRemainCount +
                ", packQuantity='" + packQuantity + '\'' +
                ", detailQuantity='" + detailQuantity + '\'' +
                ", pdQuantity='" + pdQuantity + '\'' +
                ", unitRelation='" + unitRelation + '\'' +
                ", extraQuantity='" + extraQuantity + '\'' +
                ", extraUnit='" + extraUnit + '\'' +
                ", cat_id='" + cat_id + '\'' +
                ", supplierId='" + supplierId + '\'' +
                ", brandID='" + brandID + '\'' +
                ", standardName='" + standardName + '\'' +
                ", isSingleProm=" + isSingleProm +
                ", gsAmount=" + gsAmount +
                ", isGs=" + isGs +
                ", isEo=" + isEo +
                ", EOAmount=" + EOAmount +
                ", eoPrice=" + eoPrice +
                ", bpGoodsCode='" + bpGoodsCode + '\'' +
                ", mjDscTotal=" + mjDscTotal +
                ", eoDscTotal=" + eoDscTotal +
                ", dscType='" + dscType + '\'' +
                ", saleModel='" + saleModel + '\'' +
                ", downDscScale='" + downDscScale + '\'' +
                ", isPluGoods=" + isPluGoods +
                ", pluCode='" + pluCode + '\'' +
                ", originalCode='" + originalCode + '\'' +
                ", dpSalePrice=" + dpSalePrice +
                ", weightPrice=" + weightPrice +
                ", weightAmount=" + weightAmount +
                ", gsDscTotal=" + gsDscTotal +
                ", standardPrice=" + standardPrice +
                ", eoFlag='" + eoFlag + '\'' +
                ", oldAmount=" + oldAmount +
                ", isBP=" + isBP +
                ", bpAmount=" + bpAmount +
                ", weightTotal=" + weightTotal +
                ", dscPrice=" + dscPrice +
                ", vipTotal=" + vipTotal +
                ", isMoneyGoods=" + isMoneyGoods +
                ", isVerification=" + isVerification +
                ", promotionCode='" + promotionCode + '\'' +
                ", makeTime='" + makeTime + '\'' +
                ", goodsAllot='" + goodsAllot + '\'' +
                '}';
    }

    /**
     * These fields are declared after the methods that use them. Their initializers, such as
     * fGoodsStatus = 0, still run before any constructor body, so their position does not affect
     * starting values.
     */
    private String saleCodeOnKit;

    /**
     * Separate from goodsStatus. Both start at 0, and each has its own getter and setter pair, so
     * changing one never changes the other.
     */
    private int fGoodsStatus = 0;
    private int sortIndex;

    /**
     * Both constructors set an empty list. It is null only after setFavorDetailEntities(null), or
     * in a clone of a line in that state; the getter then replaces it.
     */
    private List<FavorDetailEntity> favorDetailEntities;
    /**
     * 描述：份数
     */
    public double amount;
    /**
     * Reached through getGsAmount and setGsAmount and printed by toString; clone copies it as a
     * plain number.
     */
    private double gsAmount;
}
