/*
 * Plain holder for one goods line of a sale. It stores a goods id, a package id kept as a string,
 * two separate amounts, a sale code and a refund flag. It has no logic beyond field access and
 * does not check any value.
 */
package com.obberia.db.entity;

public class SellEasilyGoods {
    /**商品编号*/
    private int goods_id = 0;
    /**打包费Id*/
    private String package_id = "0";
    /**商品金额*/
    private double amount;
    /**销售码*/
    private String sale_code;
    /**是否是退菜 */
    private boolean is_refund;
    /**售卖金额*/
    private double sellAmount;

    /**
     * Reads the refund flag under the exact name is_refund(), with no get prefix. It is false
     * until setIs_refund is called.
     */
    public boolean is_refund() {
        return is_refund;
    }

    public void setIs_refund(boolean is_refund) {
        this.is_refund = is_refund;
    }

    public String getSale_code() {
        return sale_code;
    }

    public void setSale_code(String sale_code) {
        this.sale_code = sale_code;
    }

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public double getSellAmount() {
        return sellAmount;
    }

    public void setSellAmount(double sellAmount) {
        this.sellAmount = sellAmount;
    }
}
