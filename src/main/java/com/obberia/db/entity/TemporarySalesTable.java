/*
 * Holds the header of a temporary sale as a mutable bean: codes for the sale, table and terminal,
 * the money totals, attendants and cashier, member and guide references, and several integer
 * status values. Each field has a plain getter and setter that store values as given, with no
 * validation and no link kept between related fields such as total_amount, discount_amount and
 * received_amount. The class does not override equals or hashCode, so two instances compare by
 * identity even when their id fields match. toString renders most fields in one line for logging.
 */
package com.obberia.db.entity;

 public class TemporarySalesTable {
    /**
     * Defaults to 0 explicitly, which is also the Java default, so a new instance reads 0 until
     * setId is called.
     */
    private int id = 0;
  
     private String sale_code;
   
     private int sale_mode;
    
     private String table_id;
   
     private String pos_code;
  
     /**
      * Money fields here are all doubles, so sums carry binary rounding; for example 0.1 + 0.2
      * gives 0.30000000000000004, and totals should be rounded before they are compared or shown.
      */
     private double total_amount;

     private double discount_amount;

     private double give_amount;
 
     private double trunc_amount;

     private int is_free_of_charge;
  
     private double change_amount;
  
     private double service_fee;
  
     private double received_amount;
     /**
      * Stored and printed under this name as it stands, as one more double amount beside
      * discount_amount.
      */
     private double jhtgDiscountAmount;
  
     private double order_amount;
   
     private String order_attendant;
  
     private String service_attendant;
  
     /**
      * Held as a long, while last_sync_at is an int and pay_at is a String, so the time values on
      * this class do not share one type.
      */
     private long table_open_at;
  
     private String open_attendant;
 
     private String cashier;
   
     private String pay_at;
 
     private String promotion_id;
   
     private int is_refund;
 
     private int last_sync_at;
  
     /**
      * order_status, status and payStatus are three independent ints; setting one never changes
      * the others.
      */
     private int order_status;
  
     private long last_update_at;
  
     private String refundReason;
   
     private int people;
   
     private String tableCode;
   
     private String tableName;
     private double haveReceived;
     private double promPrice;
     /**
      * vipid and payVipId are separate longs that both default to 0, so the member on the sale and
      * the paying member can differ.
      */
     private long vipid;
     private long payVipId;
     /**
      * Included as plain text in the toString output, so any log of this object writes it out.
      */
     private String phone;
     private String mainMark;
     private int guiderId;
     private String guiderName;
     private int dietId;
     private double promotionDsc;

     private int status;

    private String joinCode;

     private int payStatus;
     private int orderSource;
     /**
      * Exposed through isVirtual and setVirtual, which follows the JavaBeans naming for a boolean
      * property called virtual, not isVirtual.
      */
     private boolean isVirtual;
     private String transterminal;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSale_code() {
        return sale_code;
    }

    public void setSale_code(String sale_code) {
        this.sale_code = sale_code;
    }

    public int getSale_mode() {
        return sale_mode;
    }

    public void setSale_mode(int sale_mode) {
        this.sale_mode = sale_mode;
    }

    public String getTable_id() {
        return table_id;
    }

    public void setTable_id(String table_id) {
        this.table_id = table_id;
    }

    public String getPos_code() {
        return pos_code;
    }

    public void setPos_code(String pos_code) {
        this.pos_code = pos_code;
    }

    public double getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(double total_amount) {
        this.total_amount = total_amount;
    }

    public double getDiscount_amount() {
        return discount_amount;
    }

    public void setDiscount_amount(double discount_amount) {
        this.discount_amount = discount_amount;
    }

    public double getGive_amount() {
        return give_amount;
    }

    public void setGive_amount(double give_amount) {
        this.give_amount = give_amount;
    }

    public double getTrunc_amount() {
        return trunc_amount;
    }

    public void setTrunc_amount(double trunc_amount) {
        this.trunc_amount = trunc_amount;
    }

    public int getIs_free_of_charge() {
        return is_free_of_charge;
    }

    public void setIs_free_of_charge(int is_free_of_charge) {
        this.is_free_of_charge = is_free_of_charge;
    }

    public double getChange_amount() {
        return change_amount;
    }

    public void setChange_amount(double change_amount) {
        this.change_amount = change_amount;
    }

    public double getService_fee() {
        return service_fee;
    }

    public void setService_fee(double service_fee) {
        this.service_fee = service_fee;
    }

    public double getReceived_amount() {
        return received_amount;
    }

    public void setReceived_amount(double received_amount) {
        this.received_amount = received_amount;
    }

    public double getJhtgDiscountAmount() {
        return jhtgDiscountAmount;
    }

    public void setJhtgDiscountAmount(double jhtgDiscountAmount) {
        this.jhtgDiscountAmount = jhtgDiscountAmount;
    }

    public long getPayVipId() {
        return payVipId;
    }

    public void setPayVipId(long payVipId) {
        this.payVipId = payVipId;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public double getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(double order_amount) {
        this.order_amount = order_amount;
    }

    public String getOrder_attendant() {
        return order_attendant;
    }

    public void setOrder_attendant(String order_attendant) {
        this.order_attendant = order_attendant;
    }

    public String getService_attendant() {
        return service_attendant;
    }

    public void setService_attendant(String service_attendant) {
        this.service_attendant = service_attendant;
    }

    public long getTable_open_at() {
        return table_open_at;
    }

    public void setTable_open_at(long table_open_at) {
        this.table_open_at = table_open_at;
    }

    public String getOpen_attendant() {
        return open_attendant;
    }

    public void setOpen_attendant(String open_attendant) {
        this.open_attendant = open_attendant;
    }

    public String getCashier() {
        return cashier;
    }

    public void setCashier(String cashier) {
        this.cashier = cashier;
    }

    public String getPay_at() {
        return pay_at;
    }

    public void setPay_at(String pay_at) {
        this.pay_at = pay_at;
    }

    public String getPromotion_id() {
        return promotion_id;
    }

    public void setPromotion_id(String promotion_id) {
        this.promotion_id = promotion_id;
    }

    public int getIs_refund() {
        return is_refund;
    }

    public void setIs_refund(int is_refund) {
        this.is_refund = is_refund;
    }

    public int getLast_sync_at() {
        return last_sync_at;
    }

    public void setLast_sync_at(int last_sync_at) {
        this.last_sync_at = last_sync_at;
    }

    public String getRefundReason() {
        return refundReason;
    }

    public void setRefundReason(String refundReason) {
        this.refundReason = refundReason;
    }

    /**
     * Returns false for a new instance until setVirtual(true) is called.
     */
    public boolean isVirtual() {
        return isVirtual;
    }

    /**
     * The parameter is named virtual, and the explicit this. prefix makes sure it is the field,
     * not the parameter, that is assigned.
     */
    public void setVirtual(boolean virtual) {
        this.isVirtual = virtual;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public long getLast_update_at() {
        return last_update_at;
    }

    public void setLast_update_at(long last_update_at) {
        this.last_update_at = last_update_at;
    }

    public int getPeople() {
        return people;
    }

    public void setPeople(int people) {
        this.people = people;
    }

    public double getHaveReceived() {
        return haveReceived;
    }

    public void setHaveReceived(double haveReceived) {
        this.haveReceived = haveReceived;
    }

    public double getPromPrice() {
        return promPrice;
    }

    public void setPromPrice(double promPrice) {
        this.promPrice = promPrice;
    }

    public long getVipid() {
        return vipid;
    }

    public void setVipid(long vipid) {
        this.vipid = vipid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMainMark() {
        return mainMark;
    }

    public void setMainMark(String mainMark) {
        this.mainMark = mainMark;
    }

    public int getGuiderId() {
        return guiderId;
    }

    public void setGuiderId(int guiderId) {
        this.guiderId = guiderId;
    }

    public String getGuiderName() {
        return guiderName;
    }

    public void setGuiderName(String guiderName) {
        this.guiderName = guiderName;
    }

    public String getTableCode() {
        return tableCode;
    }

    public void setTableCode(String tableCode) {
        this.tableCode = tableCode;
    }

    public int getDietId() {
        return dietId;
    }

    public void setDietId(int dietId) {
        this.dietId = dietId;
    }

    public double getPromotionDsc() {
        return promotionDsc;
    }

    public void setPromotionDsc(double promotionDsc) {
        this.promotionDsc = promotionDsc;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getJoinCode() {
        return joinCode;
    }

    public void setJoinCode(String joinCode) {
        this.joinCode = joinCode;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public int getOrderSource() {
        return orderSource;
    }

    public void setOrderSource(int orderSource) {
        this.orderSource = orderSource;
    }

    public String getTransterminal() {
        return transterminal;
    }

    public void setTransterminal(String transterminal) {
        this.transterminal = transterminal;
    }

    /**
     * Concatenates fields in the order written, with string fields wrapped in single quotes; a
     * null string therefore prints as 'null', which looks the same as the literal text null.
     * orderSource and transterminal are not part of the output, and isVirtual is printed before
     * payStatus even though it is declared after it.
     */
    @Override
    public String toString() {
        return "TemporarySalesTable{" +
                "id=" + id +
                ", sale_code='" + sale_code + '\'' +
                ", sale_mode=" + sale_mode +
                ", table_id='" + table_id + '\'' +
                ", pos_code='" + pos_code + '\'' +
                ", total_amount=" + total_amount +
                ", discount_amount=" + discount_amount +
                ", give_amount=" + give_amount +
                ", trunc_amount=" + trunc_amount +
                ", is_free_of_charge=" + is_free_of_charge +
                ", change_amount=" + change_amount +
                ", service_fee=" + service_fee +
                ", received_amount=" + received_amount +
                ", jhtgDiscountAmount=" + jhtgDiscountAmount +
                ", order_amount=" + order_amount +
                ", order_attendant='" + order_attendant + '\'' +
                ", service_attendant='" + service_attendant + '\'' +
                ", table_open_at=" + table_open_at +
                ", open_attendant='" + open_attendant + '\'' +
                ", cashier='" + cashier + '\'' +
                ", pay_at='" + pay_at + '\'' +
                ", promotion_id='" + promotion_id + '\'' +
                ", is_refund=" + is_refund +
                ", last_sync_at=" + last_sync_at +
                ", order_status=" + order_status +
                ", last_update_at=" + last_update_at +
                ", refundReason='" + refundReason + '\'' +
                ", people=" + people +
                ", tableCode='" + tableCode + '\'' +
                ", tableName='" + tableName + '\'' +
                ", haveReceived=" + haveReceived +
                ", promPrice=" + promPrice +
                ", vipid=" + vipid +
                ", payVipId=" + payVipId +
                ", phone='" + phone + '\'' +
                ", mainMark='" + mainMark + '\'' +
                ", guiderId=" + guiderId +
                ", guiderName='" + guiderName + '\'' +
                ", dietId=" + dietId +
                ", promotionDsc=" + promotionDsc +
                ", status=" + status +
                ", joinCode='" + joinCode + '\'' +
                ", isVirtual=" + isVirtual +
                ", payStatus=" + payStatus +
                '}';
    }
}
