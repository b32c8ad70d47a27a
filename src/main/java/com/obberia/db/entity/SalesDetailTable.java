/*
 * Holds one line of a sales order as a mutable record: pricing figures, goods and package links,
 * promotion data, refund tallies, and print, production and upload flags. Every field is read and
 * written through plain accessors, and no setter touches any field but its own, so nothing here
 * keeps related values consistent. Identity rests on the ID alone: equals compares ID strings and
 * hashCode is built from the same string, so the ID must be set before a row goes into a
 * hash-based collection. toString prints a fixed subset of the fields.
 */
package com.obberia.db.entity;

/**
 * 销售单明细表实体类
 */
public class SalesDetailTable {


    /**
     * 商品原价
     */
    private double standardPrice;
    /**
     * barCode and pluCode are independent strings, and isPlu is an int rather than a boolean, so a
     * row can hold any mix of the three; callers must keep them in step.
     */
    private String barCode;
    /**
     * vipPrice through vipPrice5 are five separate doubles, each starting at 0.0; nothing in this
     * class chooses among them or falls back from one to another.
     */
    private double vipPrice;
    private double vipPrice2;
    private double vipPrice3;
    private double vipPrice4;
    private double vipPrice5;
    private String goodsName;
    /**
     * AutoDscTotal and OrderNo start with a capital letter, so the setter parameters autoDscTotal
     * and orderNo do not shadow them; that is why their setters assign without this.
     */
    private double AutoDscTotal;
    private String OrderNo;
    private int isPlu;
    // 是否赠送商品
    private boolean isGiveSd;
    /**
     * Because these boolean fields keep an is prefix, their accessors are
     * isMoneyCode/setMoneyCode, isWeightCode/setWeightCode and isGiveSd/setGiveSd. JavaBeans-style
     * mapping therefore sees properties named moneyCode, weightCode and giveSd.
     */
    private boolean isMoneyCode;
    private boolean isWeightCode;
    private double orgPayAmt;

    public double getOrgPayAmt() {
        return orgPayAmt;
    }

    public void setOrgPayAmt(double orgPayAmt) {
        this.orgPayAmt = orgPayAmt;
    }

    public double getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(double vipPrice) {
        this.vipPrice = vipPrice;
    }

    public int getIsPlu() {
        return isPlu;
    }

    public void setIsPlu(int isPlu) {
        this.isPlu = isPlu;
    }

    public double getStandardPrice() {
        return standardPrice;
    }

    public void setStandardPrice(double standardPrice) {
        this.standardPrice = standardPrice;
    }

    public String getBarCode() {
        return barCode;
    }

    public double getVipPrice2() {
        return vipPrice2;
    }

    public void setVipPrice2(double vipPrice2) {
        this.vipPrice2 = vipPrice2;
    }

    public double getVipPrice3() {
        return vipPrice3;
    }

    public void setVipPrice3(double vipPrice3) {
        this.vipPrice3 = vipPrice3;
    }

    public double getVipPrice4() {
        return vipPrice4;
    }

    public void setVipPrice4(double vipPrice4) {
        this.vipPrice4 = vipPrice4;
    }

    public double getVipPrice5() {
        return vipPrice5;
    }

    public void setVipPrice5(double vipPrice5) {
        this.vipPrice5 = vipPrice5;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public double getAutoDscTotal() {
        return AutoDscTotal;
    }

    public void setAutoDscTotal(double autoDscTotal) {
        AutoDscTotal = autoDscTotal;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    public boolean isGiveSd() {
        return isGiveSd;
    }

    public void setGiveSd(boolean giveSd) {
        isGiveSd = giveSd;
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

    // 销售明细表实体类
    private String id;            // ID
    /**
     * sale_id is a String link to the order header, while sale_TableId is a separate long; the two
     * are stored side by side and never derived from each other.
     */
    private String sale_id;        // 销售单主表ID - 关联 sales
    /**
     * setPackage_id stores whatever it receives, null included, and nothing afterwards restores
     * the "0" starting value.
     */
    private String package_id = "0";        // 套餐组ID - 所关联的套餐商品的ID
    private int goods_id;    // 商品ID - 关联 goods
    /**
     * The setter accepts any int, so values other than the documented 1 and 0 can be stored and
     * will be returned as-is by both getters.
     */
    private int is_package;    // 1 - 该商品所在销售单位为“套餐商品”
    // 0 - 普通商品
    private String promotion_id;    // 促销活动ID 关联 promotion
    /**
     * quantity, sale_price, sale_price_actual and total_amount are independent fields. For
     * example, raising quantity from 2 to 3 on a row priced 3.5 leaves a previously stored total
     * of 7.0 unchanged until a caller sets total_amount again.
     */
    private double quantity;    // 数量
    private double sale_price;    // 销售价格-该销售单位的定价（单价）
    private double sale_price_actual;    // 实际销售单价
    private double total_amount;    // 总销售金额
    private int if_free_of_change;    // 1 - 此销售明细无需找零（严格按照整数价格进行销售找零），如挂码的收银明细_以及1分钱产品与普通产品带入的收银金额
    // 0 - 此销售明细需要找零（一般情况）
    private double received_amount;    // 收银的金额(普通商品的收银金额 = 自身的销售金额；符合1分钱规则的1分钱商品，带入为它相应的几角几分钱)

    //加入单次特价活动的次数
    private int onceCardNumber;

    private String pluCode;
    // 是否退货
    private int is_refund;
    // 是否已打印
    private int is_printed = 1;
    // 退货ID
    private long refundParentId = -1L;
    //连续退货时记录上次记录的id
    private long oldHaveId = -1L;

    public long getRefundParentId() {
        return refundParentId;
    }

    public void setRefundParentId(long refundParentId) {
        this.refundParentId = refundParentId;
    }

    public String getPluCode() {
        return pluCode;
    }

    public void setPluCode(String pluCode) {
        this.pluCode = pluCode;
    }

    public int getIs_printed() {
        return is_printed;
    }

    public void setIs_printed(int is_printed) {
        this.is_printed = is_printed;
    }


    /**
     * These explicit zero initialisers match Java's default for double, so dropping them would not
     * change a new row.
     */
    private double spec_price = 0;

    private double boxPrice = 0;

    private String pay_at;

    private long sale_TableId;

    private String standard_name;

    private long vipid;

    private double addPrice = 0;

    private String packageNo;

    public String getPackageNo() {
        return packageNo;
    }

    public void setPackageNo(String packageNo) {
        this.packageNo = packageNo;
    }

    public String getFavorDetailJson() {
        return favorDetailJson;
    }

    public void setFavorDetailJson(String favorDetailJson) {
        this.favorDetailJson = favorDetailJson;
    }

    /**
     * The JSON is stored and returned exactly as given; nothing here parses or checks it, so
     * malformed text only shows up wherever it is later read.
     */
    private String favorDetailJson;

     private double curr2;
     private  String str2;

    public String getStr2() {
        return str2;
    }

    public void setStr2(String str2) {
        this.str2 = str2;
    }

    public double getCurr2() {
        return curr2;
    }

    public void setCurr2(double curr2) {
        this.curr2 = curr2;
    }
    public int getOnceCardNumber() {
        return onceCardNumber;
    }

    public void setOnceCardNumber(int onceCardNumber) {
        this.onceCardNumber = onceCardNumber;
    }

    public String getPromotionCode() {
        return promotionCode;
    }

    public void setPromotionCode(String promotionCode) {
        this.promotionCode = promotionCode;
    }

    // 指定促销活动的编码
    private String promotionCode;

    private double curr3;

    public double getCurr3() {
        return curr3;
    }

    public void setCurr3(double curr3) {
        this.curr3 = curr3;
    }
    /**
     * isZkm and isZkmDealFinish are Strings, not booleans, so their values must be compared as
     * text, and a null is possible until they are set.
     */
    private String isZkm;
    private String isZkmDealFinish;

    private String zkmDscCode;

    public String getIsZkm() {
        return isZkm;
    }

    public void setIsZkm(String isZkm) {
        this.isZkm = isZkm;
    }

    public String getIsZkmDealFinish() {
        return isZkmDealFinish;
    }

    public void setIsZkmDealFinish(String isZkmDealFinish) {
        this.isZkmDealFinish = isZkmDealFinish;
    }

    public String getZkmDscCode() {
        return zkmDscCode;
    }

    public void setZkmDscCode(String zkmDscCode) {
        this.zkmDscCode = zkmDscCode;
    }

    /**
     * No range is enforced on saleTaxRate; any double, negative or not, is stored unchanged.
     */
    private double saleTaxRate;

    public double getSaleTaxRate() {
        return saleTaxRate;
    }

    public void setSaleTaxRate(double saleTaxRate) {
        this.saleTaxRate = saleTaxRate;
    }


    public String getStoreType() {
        return storeType;
    }

    public void setStoreType(String storeType) {
        this.storeType = storeType;
    }

    private String storeType;
    public double getxFinalRefundNum() {
        return xFinalRefundNum;
    }

    public void setxFinalRefundNum(double xFinalRefundNum) {
        this.xFinalRefundNum = xFinalRefundNum;
    }

    public double getxFinalRefundAmt() {
        return xFinalRefundAmt;
    }

    public void setxFinalRefundAmt(double xFinalRefundAmt) {
        this.xFinalRefundAmt = xFinalRefundAmt;
    }
    //退货后返回的累计退款数量
    private double xFinalRefundNum;
    //退货后返回的累计退款单份金额
    private double xFinalRefundAmt;
    //退货后传给后台的数量和金额
    private double xRefundNum;
    /**
     * xRefundNum and xRefundAmt are a separate pair from xFinalRefundNum and xFinalRefundAmt;
     * setting one pair never updates the other.
     */
    private double xRefundAmt;

    public long getOldHaveId() {
        return oldHaveId;
    }

    public void setOldHaveId(long oldHaveId) {
        this.oldHaveId = oldHaveId;
    }

    /**
     * Every field starts at its declared default: package_id "0", is_printed 1, refundParentId and
     * oldHaveId -1, cashier "", guideId 0, and zero, false or null elsewhere. The ID stays null
     * here, so hashCode cannot be used until setID is called.
     */
    public SalesDetailTable() {
    }

    private String specIds;

    public String getSpecIds() {
        return specIds;
    }

    public void setSpecIds(String specIds) {
        this.specIds = specIds;
    }

    /**
     * Two rows are equal exactly when their IDs match, so rows with different goods, quantities or
     * prices but the same ID count as one row in lists and sets. A row whose ID was never set
     * equals only itself.
     */
    @Override
    public boolean equals(Object obj) {
        // Any argument that is not a SalesDetailTable, null included, falls through to false.
        if (obj instanceof SalesDetailTable) {
            SalesDetailTable salesDetailTable = (SalesDetailTable) obj;
            // Only the argument's ID is tested for null. If this row's ID is null and the
            // argument's is not, the next check calls equals(null) on the argument's ID, which
            // yields false.
            if (salesDetailTable.getID() == null) {
                return salesDetailTable == this;
            }
            // IDs are compared by string content, so two separately built rows whose IDs are both
            // "12" are equal even if every other field differs.
            if (salesDetailTable.getID().equals(getID())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Adding a constant keeps hashCode consistent with equals, since rows with equal IDs get
        // equal hashes. For example, ID "1" has String hash 49, so the row hashes to 79.
        return id.hashCode() + 30;
    }

    private String packDetail;

    public String getPackDetail() {
        return packDetail;
    }

    public void setPackDetail(String packDetail) {
        this.packDetail = packDetail;
    }

    public String getSpecs() {
        return specs;
    }

    public void setSpecs(String specs) {
        this.specs = specs;
    }

    private String specs;

    public double getSpec_price() {
        return spec_price;
    }

    public void setSpec_price(double spec_price) {
        this.spec_price = spec_price;
    }

    public double getBoxPrice() {
        return boxPrice;
    }

    public void setBoxPrice(double boxPrice) {
        this.boxPrice = boxPrice;
    }

    public String getPay_at() {
        return pay_at;
    }

    public void setPay_at(String pay_at) {
        this.pay_at = pay_at;
    }

    public long getSale_TableId() {
        return sale_TableId;
    }

    public void setSale_TableId(long sale_TableId) {
        this.sale_TableId = sale_TableId;
    }

    public String getStandard_name() {
        return standard_name;
    }

    public void setStandard_name(String standard_name) {
        this.standard_name = standard_name;
    }


    public long getVipid() {
        return vipid;
    }

    public void setVipid(long vipid) {
        this.vipid = vipid;
    }

    public double getAddPrice() {
        return addPrice;
    }

    public void setAddPrice(double addPrice) {
        this.addPrice = addPrice;
    }

    /**
     * last_sync_at is an int while last_update_at is a long, and is_upload is a separate 1/0 flag;
     * none of these is updated when another changes.
     */
    private int last_sync_at;    // 最近同步时间戳 0 - 未上传 时间戳 - 上次上传的时间戳

    private String parent_package_id;    // 父级套餐包的ID -- 用于套餐组中的子级套餐关联到最上级的套餐商品。  套餐组ID标记了哪个套餐包组内，而此字段则标记了哪个套餐包内。  如果是最上级的套餐商品，那么此字段为 0

    private long last_update_at;

    /**
     * 商品组合条.
     */
    private double amount;


    /**
     * 是否套餐商品
     */

    public int getIs_package() {
        return is_package;
    }

    public long getLast_update_at() {
        return last_update_at;
    }

    public void setLast_update_at(long last_update_at) {
        this.last_update_at = last_update_at;
    }

    public String getCashier() {
        return cashier;
    }

    public void setCashier(String cashier) {
        this.cashier = cashier;
    }

    private String cashier = "";


    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    /**
     * The field is id but its accessors are getID/setID. Because equals and hashCode read it,
     * changing the ID of a row already held in a HashSet or used as a HashMap key moves it to a
     * different bucket, and lookups will then miss it.
     */
    public String getID() {
        return id;
    }

    public void setID(String iD) {
        this.id = iD;
    }

    public String getSale_id() {
        return sale_id;
    }

    public void setSale_id(String sale_id) {
        this.sale_id = sale_id;
    }

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    /**
     * is_package() and getIs_package() return the same field; either can be used.
     */
    public int is_package() {
        return is_package;
    }

    public void setIs_package(int is_package) {
        this.is_package = is_package;
    }

    public String getPromotion_id() {
        return promotion_id;
    }

    public void setPromotion_id(String promotion_id) {
        this.promotion_id = promotion_id;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public double getSale_price() {
        return sale_price;
    }

    public void setSale_price(double sale_price) {
        this.sale_price = sale_price;
    }

    public double getSale_price_actual() {
        return sale_price_actual;
    }

    public void setSale_price_actual(double sale_price_actual) {
        this.sale_price_actual = sale_price_actual;
    }

    public double getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(double total_amount) {
        this.total_amount = total_amount;
    }

    public int getIf_free_of_change() {
        return if_free_of_change;
    }

    public void setIf_free_of_change(int if_free_of_change) {
        this.if_free_of_change = if_free_of_change;
    }

    public double getReceived_amount() {
        return received_amount;
    }

    public void setReceived_amount(double received_amount) {
        this.received_amount = received_amount;
    }

    public int getIs_refund() {
        return is_refund;
    }

    public void setIs_refund(int is_refund) {
        this.is_refund = is_refund;
    }

    private int goodsStatus;

    public int getGoodsStatus() {
        return goodsStatus;
    }

    public void setGoodsStatus(int goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    public int getIs_produced() {
        return is_produced;
    }

    public void setIs_produced(int is_produced) {
        this.is_produced = is_produced;
    }

    public int getIs_served() {
        return is_served;
    }

    public void setIs_served(int is_served) {
        this.is_served = is_served;
    }

    public int getLast_sync_at() {
        return last_sync_at;
    }

    public void setLast_sync_at(int last_sync_at) {
        this.last_sync_at = last_sync_at;
    }

    public String getParent_package_id() {
        return parent_package_id;
    }

    public void setParent_package_id(String parent_package_id) {
        this.parent_package_id = parent_package_id;
    }

    private double cashier_discount;
    private String memo;
    private double changed_price;
    private String remark;
    private int is_produced;    // 是否制作 1 - 已制作 0 - 未制作
    private int is_served;    // 是否完成
    private int is_upload;    // 是否已经上传 1 - 已上传 0 - 未上传

    public double getCashier_discount() {
        return cashier_discount;
    }

    public void setCashier_discount(double cashier_discount) {
        this.cashier_discount = cashier_discount;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public double getChanged_price() {
        return changed_price;
    }

    public void setChanged_price(double changed_price) {
        this.changed_price = changed_price;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getIs_upload() {
        return is_upload;
    }

    public void setIs_upload(int is_upload) {
        this.is_upload = is_upload;
    }

    private int guideId = 0;    // 导购员 0 - 无

    public int getGuideId() {
        return guideId;
    }

    public void setGuideId(int guideId) {
        this.guideId = guideId;
    }

    public double getxRefundNum() {
        return xRefundNum;
    }

    public void setxRefundNum(double xRefundNum) {
        this.xRefundNum = xRefundNum;
    }

    public double getxRefundAmt() {
        return xRefundAmt;
    }

    public void setxRefundAmt(double xRefundAmt) {
        this.xRefundAmt = xRefundAmt;
    }

    @Override
    public String toString() {
        // The output covers only part of the row. It leaves out, among others, the barcode, goods
        // name, vip prices, refund tallies, promotion code and memo. String fields appear in
        // quotes, but the ID is printed bare, and specs is labelled spec.
        return "SalesDetailTable{" +
                "ID=" + id +
                ", sale_id='" + sale_id + '\'' +
                ", package_id='" + package_id + '\'' +
                ", goods_id=" + goods_id +
                ", is_package=" + is_package +
                ", promotion_id='" + promotion_id + '\'' +
                ", quantity=" + quantity +
                ", sale_price=" + sale_price +
                ", sale_price_actual=" + sale_price_actual +
                ", total_amount=" + total_amount +
                ", if_free_of_change=" + if_free_of_change +
                ", received_amount=" + received_amount +
                ", is_refund=" + is_refund +
                ", is_printed=" + is_printed +
                ", is_produced=" + is_produced +
                ", is_served=" + is_served +
                ", last_sync_at=" + last_sync_at +
                ", parent_package_id='" + parent_package_id + '\'' +
                ", last_update_at=" + last_update_at +
                ", amount=" + amount +
                ", standard_name='" + standard_name + '\'' +
                ", cashier_discount=" + cashier_discount +
                ", changed_price=" + changed_price +
                ", sale_TableId=" + sale_TableId +
                ", pay_at='" + pay_at + '\'' +
                ", spec_price=" + spec_price +
                ", boxPrice=" + boxPrice +
                ", remark='" + remark + '\'' +
                ", is_upload=" + is_upload +
                ", cashier='" + cashier + '\'' +
                ", addPrice=" + addPrice +
                ", spec=" + specs +
                '}';
    }
}
