/*
 * Holds one goods entry as four Strings; amount and both markers are text, not numbers or
 * booleans, so nothing here parses them and any string, including null, is stored as given.
 */
package com.obberia.bean;

public class ZQGoodsDetails {

    private String prodcode;//商品编号
    private String amount;//商品金额
    /**
     * Because the markers are Strings, comparisons need equals, as in "1".equals(value), rather
     * than ==.
     */
    private String isvippromotion;//会员促销标志 is校验 1是 0否
    private String ispromotion;//非会员促销标志 is校验 1是 0否

    public String getProdcode() {
        return prodcode;
    }

    public void setProdcode(String prodcode) {
        this.prodcode = prodcode;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getIsvippromotion() {
        return isvippromotion;
    }

    public void setIsvippromotion(String isvippromotion) {
        this.isvippromotion = isvippromotion;
    }

    public String getIspromotion() {
        return ispromotion;
    }

    public void setIspromotion(String ispromotion) {
        this.ispromotion = ispromotion;
    }


}
