/*
 * Holds one line of a temporary sale as a mutable bean: goods and package references, prices,
 * amounts and integer status flags, each with a getter and setter that store whatever they are
 * given without checks. Identity rests on the integer ID alone, which both equals and hashCode
 * use, so two instances with the same ID match in hash-based collections whatever their other
 * fields hold. The long constructor fills most fields at once, and the remaining ones are set
 * afterwards through setters.
 */
package com.obberia.db.entity;

 public class TemporarySalesDetialTable {
    
     private int ID;
   
     private String sale_id;
  
     /**
      * Starts as the string "0" rather than null, so a line built with the no-argument constructor
      * and never given a package still returns "0" from getPackage_id; the long constructor
      * overwrites it with whatever is passed, null included.
      */
     private String package_id = "0";
  
     private int goods_id;
  
     /**
      * Stored as an int flag and read back through is_package(), not through a get-prefixed
      * getter, so code looking for getIs_package will not find one.
      */
     private int is_package;
   
     private String promotion_id;
  
     private double quantity;
        private int goods_status;

     private double sale_price;
  
     private double sale_price_actual;
    
     private double total_amount;
  
  
     private int if_free_of_change;
   
     private double received_amount;

     private int is_refund;
    
     private int is_printed;

     private int is_produced;

     private int is_served;

     /**
      * Kept as an int, while last_update_at is a long, so the two timestamps do not share a range.
      */
     private int last_sync_at;

     private String parent_package_id;

     /**
      * Not a parameter of the long constructor, so it stays 0.0 until setAmount is called.
      */
     private double amount;

     private double cashier_discount;

     private double changed_price;

     private String remark;

     /**
      * Like amount, not set by either constructor; it remains null until setPay_at is called.
      */
     private String pay_at;

     private long last_update_at;

     /**
      * Also outside the long constructor, so it reads 0 until setSale_TableId assigns a value.
      */
     private long sale_TableId;

     /**
      * Package-private with an empty-string default, so getDetailLocalId returns "" rather than
      * null until something else is set.
      */
     String detailLocalId = "";

    /**
     * Leaves every field at its Java default (numbers 0, strings null), except package_id, which
     * is "0", and detailLocalId, which is empty.
     */
    public TemporarySalesDetialTable(){

    }

    /**
     * Copies each argument into its field; changedPrice arrives as an int and is widened to the
     * double changed_price, so a fractional changed price must go through setChanged_price
     * instead. amount, pay_at, sale_TableId and detailLocalId are not parameters and keep their
     * defaults.
     */
    public TemporarySalesDetialTable(int ID, String sale_id, String package_id, int goods_id,
                                     int is_package, String promotion_id, double quantity, double sale_price,
                                     double sale_price_actual, double total_amount, int if_free_of_change,
                                     double received_amount, int is_refund, int is_printed, int is_produced,
                                     int is_served, int last_sync_at, String parent_package_id, double cashier_discount,
                                     int changedPrice, String remark, long last_update_at,int goods_status) {
        super();
        this.ID = ID;
        this.sale_id = sale_id;
        this.package_id = package_id;
        this.goods_id = goods_id;
        this.is_package = is_package;
        this.promotion_id = promotion_id;
        this.quantity = quantity;
        this.sale_price = sale_price;
        this.sale_price_actual = sale_price_actual;
        this.total_amount = total_amount;
        this.if_free_of_change = if_free_of_change;
        this.received_amount = received_amount;
        this.is_refund = is_refund;
        this.is_printed = is_printed;
        this.is_produced = is_produced;
        this.is_served = is_served;
        this.last_sync_at = last_sync_at;
        this.parent_package_id = parent_package_id;
        this.cashier_discount = cashier_discount;
        this.changed_price = changedPrice;
        this.remark = remark;
        this.last_update_at = last_update_at;
        this.goods_status = goods_status;
    }

    /**
     * Two lines are equal when their IDs match, even if every other field differs; null or an
     * object of another type fails the instanceof test and is never equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof TemporarySalesDetialTable) {
            return getID() == ((TemporarySalesDetialTable) obj).getID();
        }
        return false;
    }

    /**
     * Returns the ID itself, which keeps hashCode consistent with equals: equal IDs give equal
     * hashes. If the ID of an instance already held as a HashMap key or in a HashSet is changed,
     * lookups will search the wrong bucket.
     */
    @Override
    public int hashCode() {
        return getID();
    }

    public String getDetailLocalId() {
        return detailLocalId;
    }

    public void setDetailLocalId(String id) {
        this.detailLocalId = id;
    }

    public int getID() {
        return ID;
    }

    /**
     * Changes the only value that equals and hashCode depend on.
     */
    public void setID(int iD) {
        ID = iD;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    public int getGoods_status() {
        return goods_status;
    }

    public void setGoods_status(int goods_status) {
        this.goods_status = goods_status;
    }
}
