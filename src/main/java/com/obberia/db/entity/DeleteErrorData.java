/*
 * Plain data holder for one sale line: goods and package ids, quantity, several prices and
 * amounts, state flags, sync times, tax text and a delType value. Every accessor reads or writes
 * its field directly, with no validation or conversion.
 */
package com.obberia.db.entity;

public class DeleteErrorData {


    /**
     * Line identity and item references; packageId and goodsId are ints, while parent_package_id
     * and parent_id below are strings.
     */
    private int id;
    private int packageId;
    private int goodsId;
    /**
     * Quantity is a double, so fractional amounts can be stored as given.
     */
    private double quantity;
    /**
     * sale_price, sale_price_actual, total_amount, received_amount and amount are independent
     * doubles; no setter keeps any relation between them.
     */
    private double sale_price;
    private double sale_price_actual;
    private double total_amount;
    /**
     * These int fields are accepted as given; no setter limits them to 0 or 1.
     */
    private int if_free_of_change;
    private double received_amount;
    private int is_refund;
    private int is_printed;
    private int is_produced;
    private int is_served;
    /**
     * last_sync_at is an int while last_update_at is a long, so assigning one to the other needs a
     * cast.
     */
    private int last_sync_at;
    private String parent_package_id;
    private long last_update_at;
    private double amount;
    /**
     * vipid and sale_TableId are longs, unlike the int ids above.
     */
    private long vipid;
    private String standard_name;
    private String memo;
    /**
     * cashier_discount, changed_price and spec_price are stored exactly as set, with no rounding.
     */
    private double cashier_discount;
    private double changed_price;
    private long sale_TableId;
    /**
     * pay_at is kept as a String, so any time comparison needs parsing by the caller.
     */
    private String pay_at;
    private double spec_price;
    private String remark;
    /**
     * is_upload is an int that holds whatever the caller sets.
     */
    private int is_upload;
    private String cashier;
    /**
     * specs and packDetail are free text and are stored unchanged.
     */
    private String specs;
    private String packDetail;

    private int guideId;
    private int isPackage;
    /**
     * weightType starts at 1 on a new instance, while every other int field starts at 0.
     */
    private int weightType = 1;
    /**
     * addPrice is a double set only through its setter.
     */
    private double addPrice;
    private String parent_id;
    private String saleCode;
    private String promotion_id;

    /**
     * Tax rate and tax amount are strings, so arithmetic on them needs parsing first.
     */
    private String saleTaxRate;
    private String saleTaxAmount;

    public String getSaleTaxRate() {
        return saleTaxRate;
    }

    public void setSaleTaxRate(String saleTaxRate) {
        this.saleTaxRate = saleTaxRate;
    }

    public String getSaleTaxAmount() {
        return saleTaxAmount;
    }

    public void setSaleTaxAmount(String saleTaxAmount) {
        this.saleTaxAmount = saleTaxAmount;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    /**
     * Returns 1 for an instance whose weightType was never set.
     */
    public int getWeightType() {
        return weightType;
    }

    public void setWeightType(int weightType) {
        this.weightType = weightType;
    }

    /**
     * delType is declared among the accessors and starts at 0 like the other ints.
     */
    private int delType;

    public int getDelType() {
        return delType;
    }

    public void setDelType(int delType) {
        this.delType = delType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSaleCode() {
        return saleCode;
    }

    public void setSaleCode(String saleCode) {
        this.saleCode = saleCode;
    }

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public int getIsPackage() {
        return isPackage;
    }

    public void setIsPackage(int isPackage) {
        this.isPackage = isPackage;
    }

    public String getPackDetail() {
        return packDetail;
    }

    public void setPackDetail(String packDetail) {
        this.packDetail = packDetail;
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

    public int getIs_printed() {
        return is_printed;
    }

    public void setIs_printed(int is_printed) {
        this.is_printed = is_printed;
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

    public long getLast_update_at() {
        return last_update_at;
    }

    public void setLast_update_at(long last_update_at) {
        this.last_update_at = last_update_at;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public long getVipid() {
        return vipid;
    }

    public void setVipid(long vipid) {
        this.vipid = vipid;
    }

    public String getStandard_name() {
        return standard_name;
    }

    public void setStandard_name(String standard_name) {
        this.standard_name = standard_name;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public double getCashier_discount() {
        return cashier_discount;
    }

    public void setCashier_discount(double cashier_discount) {
        this.cashier_discount = cashier_discount;
    }

    public double getChanged_price() {
        return changed_price;
    }

    public void setChanged_price(double changed_price) {
        this.changed_price = changed_price;
    }

    public long getSale_TableId() {
        return sale_TableId;
    }

    public void setSale_TableId(long sale_TableId) {
        this.sale_TableId = sale_TableId;
    }

    public String getPay_at() {
        return pay_at;
    }

    public void setPay_at(String pay_at) {
        this.pay_at = pay_at;
    }

    public double getSpec_price() {
        return spec_price;
    }

    public void setSpec_price(double spec_price) {
        this.spec_price = spec_price;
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

    public String getCashier() {
        return cashier;
    }

    public void setCashier(String cashier) {
        this.cashier = cashier;
    }

    public String getSpecs() {
        return specs;
    }

    public void setSpecs(String specs) {
        this.specs = specs;
    }

    public double getAddPrice() {
        return addPrice;
    }

    public void setAddPrice(double addPrice) {
        this.addPrice = addPrice;
    }

    public int getGuideId() {
        return guideId;
    }

    public void setGuideId(int guideId) {
        this.guideId = guideId;
    }


}
