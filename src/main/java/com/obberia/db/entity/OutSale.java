/*
 * Mutable record of one sale: its sale_code, customer name, phone and address, payment code, pay
 * and cancel flags, a send attendant, and several times held as text. Every field except id has a
 * getter and a setter; id can only be set.
 */
package com.obberia.db.entity;

public class OutSale {
    private String sale_code;
    /**
     * Times are plain strings, so any ordering or comparison of them is textual unless callers
     * parse them first.
     */
    private String place_order_at;
    private String send_at;
    private String customer_name;
    private String customer_phone;
    private String customer_address;
    private String payment_code;
    /**
     * is_pay and is_cancel are int flags; the setters store any integer without checking for 0 or
     * 1, and both default to 0.
     */
    private int is_pay;
    private int is_cancel;
    private String last_sync_at;
    private String pay_at;
    /**
     * A plain string; nothing in this class links it to any other record.
     */
    private String send_attendant;
    /**
     * No getter exists for id, so a value set here cannot be read back through this class.
     */
    private int id;

    public String getSale_code() {
        return sale_code;
    }

    public void setSale_code(String sale_code) {
        this.sale_code = sale_code;
    }

    public String getPlace_order_at() {
        return place_order_at;
    }

    public void setPlace_order_at(String place_order_at) {
        this.place_order_at = place_order_at;
    }

    public String getSend_at() {
        return send_at;
    }

    public void setSend_at(String send_at) {
        this.send_at = send_at;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getCustomer_phone() {
        return customer_phone;
    }

    public void setCustomer_phone(String customer_phone) {
        this.customer_phone = customer_phone;
    }

    public String getCustomer_address() {
        return customer_address;
    }

    public void setCustomer_address(String customer_address) {
        this.customer_address = customer_address;
    }

    public String getPayment_code() {
        return payment_code;
    }

    public void setPayment_code(String payment_code) {
        this.payment_code = payment_code;
    }

    public int getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(int is_pay) {
        this.is_pay = is_pay;
    }

    public int getIs_cancel() {
        return is_cancel;
    }

    public void setIs_cancel(int is_cancel) {
        this.is_cancel = is_cancel;
    }

    public String getLast_sync_at() {
        return last_sync_at;
    }

    public void setLast_sync_at(String last_sync_at) {
        this.last_sync_at = last_sync_at;
    }

    public String getPay_at() {
        return pay_at;
    }

    public void setPay_at(String pay_at) {
        this.pay_at = pay_at;
    }

    public String getSend_attendant() {
        return send_attendant;
    }

    public void setSend_attendant(String send_attendant) {
        this.send_attendant = send_attendant;
    }

    public void setId(int id) {
        this.id = id;
    }
}
