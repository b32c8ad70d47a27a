/*
 * Groups a card code with three lists, of CouponUsedInfoBean, CouponToUseInfoBean and
 * GoodsDetailsBean, each a static nested class, and renders the lists as text through a chain of
 * toString calls. The outer toString concatenates each list, which for a standard List such as
 * ArrayList calls the element beans' own toString. The printed shape therefore depends on all four
 * overrides together. The lists start as null and nothing here creates them. None of these classes
 * implements Serializable.
 */
package com.obberia.bean;

import java.util.List;

public class ZQGoodsInfo {

    private Object object;
    private List<CouponUsedInfoBean> couponUsedInfo;
    private List<CouponToUseInfoBean> couponToUseInfo;
    private List<GoodsDetailsBean> goodsDetails;

    /**
     * Has accessors but never appears in toString output.
     */
    private String cardCode;

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public ZQGoodsInfo(Object object) {
        this.object = object;
    }

    public ZQGoodsInfo() {
    }

    public List<CouponUsedInfoBean> getCouponUsedInfo() {
        return couponUsedInfo;
    }

    public void setCouponUsedInfo(List<CouponUsedInfoBean> couponUsedInfo) {
        this.couponUsedInfo = couponUsedInfo;
    }

    public List<CouponToUseInfoBean> getCouponToUseInfo() {
        return couponToUseInfo;
    }

    public void setCouponToUseInfo(List<CouponToUseInfoBean> couponToUseInfo) {
        this.couponToUseInfo = couponToUseInfo;
    }

    public List<GoodsDetailsBean> getGoodsDetails() {
        return goodsDetails;
    }

    public void setGoodsDetails(List<GoodsDetailsBean> goodsDetails) {
        this.goodsDetails = goodsDetails;
    }

    /**
     * Concatenates the lists directly. A null list prints as null, and an ArrayList prints as [a,
     * b]. With one used coupon A1, an empty to-use list and no goods, the output is
     * {"couponUsedInfo":[{"couponcode"="A1"}], "couponToUseInfo":[], "goodsDetails":null}. Outer
     * keys use a colon, while the nested beans join key and value with =.
     */
    @Override
    public String toString() {
        return "{" +
                "\"couponUsedInfo\":" + couponUsedInfo +
                ", \"couponToUseInfo\":" + couponToUseInfo +
                ", \"goodsDetails\":" + goodsDetails +
                '}';
    }

    /**
     * discountamount is a double that starts at 0.0 and is left out of toString, so two entries
     * differing only in discount print the same text.
     */
    public static class CouponUsedInfoBean {

        private String couponcode;
        private double discountamount;

        public double getDiscountamount() {
            return discountamount;
        }

        public void setDiscountamount(double discountamount) {
            this.discountamount = discountamount;
        }

        public String getCouponcode() {
            return couponcode;
        }

        public void setCouponcode(String couponcode) {
            this.couponcode = couponcode;
        }

        @Override
        public String toString() {
            // The value is inserted verbatim between quotes, so a null couponcode prints as
            // "null", the same text as the literal string null.
            return "{" +
                    "\"couponcode\"=\"" + couponcode + "\"" +
                    '}';
        }
    }

    /**
     * Prints in the same shape as CouponUsedInfoBean, so entries of the two coupon lists cannot be
     * told apart by their text alone.
     */
    public static class CouponToUseInfoBean {

        private String couponcode;

        public String getCouponcode() {
            return couponcode;
        }

        public void setCouponcode(String couponcode) {
            this.couponcode = couponcode;
        }

        @Override
        public String toString() {
            return "{" +
                    "\"couponcode\"=\"" + couponcode + "\"" +
                    '}';
        }
    }

    /**
     * amount is text here, while the coupon discount is a double; schemeid and ruleid are ints
     * that read 0 until set.
     */
    public static class GoodsDetailsBean {

        private String prodcode;//商品编号
        private String amount;//商品金额
        private String ispromotion;//是否促销 is校验 1是 0否 针对非会员促销
        private String isvippromotion;//会员促销标志 is校验 1是 0否
        private int schemeid;//中台方案id
        private String schemecode;//中台方案编码
        private int ruleid;//优惠规则id

        public int getSchemeid() {
            return schemeid;
        }

        public void setSchemeid(int schemeid) {
            this.schemeid = schemeid;
        }

        public String getSchemecode() {
            return schemecode;
        }

        public void setSchemecode(String schemecode) {
            this.schemecode = schemecode;
        }

        public int getRuleid() {
            return ruleid;
        }

        public void setRuleid(int ruleid) {
            this.ruleid = ruleid;
        }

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

        @Override
        public String toString() {
            // Prints only the four String fields, each wrapped in quotes even when null; schemeid,
            // schemecode and ruleid never appear in the output.
            return "{" +
                    "\"prodcode\"=\"" + prodcode + "\"" +
                    ", \"amount\"=\"" + amount + "\"" +
                    ", \"isvippromotion\"=\"" + isvippromotion + "\"" +
                    ", \"ispromotion\"=\"" + ispromotion + "\"" +
                    '}';
        }
    }
}
