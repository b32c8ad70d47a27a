/*
 * Plain data holders for a coupon query result, three levels deep. ZQResultInfo carries the
 * outcome fields and a DataBean. DataBean wraps a list of CouponinfosBean, and each
 * CouponinfosBean describes one voucher. No method checks or converts anything: every getter
 * returns the stored field as is, and every setter overwrites it.
 */
package com.obberia.bean;

import java.util.List;

public class ZQResultInfo {

    private String result;
    private String message;
    /**
     * Typed as Object, so any value can be stored here, and callers must check its runtime type
     * before they cast it.
     */
    private Object error;
    /**
     * Stays null until setData is called, so callers must null-check it before they reach the
     * coupon list.
     */
    private DataBean data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getError() {
        return error;
    }

    public void setError(Object error) {
        this.error = error;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without a ZQResultInfo instance. Its only content
     * is the coupon list.
     */
    public static class DataBean {
        /**
         * The getter returns this same list reference, not a copy. Changes made through it show up
         * in this bean, and it is null until set.
         */
        private List<CouponinfosBean> couponinfos;

        public List<CouponinfosBean> getCouponinfos() {
            return couponinfos;
        }

        public void setCouponinfos(List<CouponinfosBean> couponinfos) {
            this.couponinfos = couponinfos;
        }

        /**
         * One voucher entry. Its vouchernumber and linecode share names with fields in
         * ZQWackWriteData, so the values can be copied across directly.
         */
        public static class CouponinfosBean {

            private int schemeid;
            private String schemecode;
            private int ruleid;
            private String vouchernumber;
            private String vouchertype;
            /**
             * facevalue and saleamount are ints but discountamount is a double. Sums that mix them
             * are done in double arithmetic, and assigning one back to an int needs an explicit
             * cast.
             */
            private int facevalue;
            private int saleamount;
            private double discountamount;
            private String vouchersource;
            private String openid;
            private int uniacid;
            private String linecode;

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

            public String getVouchernumber() {
                return vouchernumber;
            }

            public void setVouchernumber(String vouchernumber) {
                this.vouchernumber = vouchernumber;
            }

            public String getVouchertype() {
                return vouchertype;
            }

            public void setVouchertype(String vouchertype) {
                this.vouchertype = vouchertype;
            }

            public int getFacevalue() {
                return facevalue;
            }

            public void setFacevalue(int facevalue) {
                this.facevalue = facevalue;
            }

            public int getSaleamount() {
                return saleamount;
            }

            public void setSaleamount(int saleamount) {
                this.saleamount = saleamount;
            }

            public double getDiscountamount() {
                return discountamount;
            }

            public void setDiscountamount(double discountamount) {
                this.discountamount = discountamount;
            }

            public String getVouchersource() {
                return vouchersource;
            }

            public void setVouchersource(String vouchersource) {
                this.vouchersource = vouchersource;
            }

            public String getOpenid() {
                return openid;
            }

            public void setOpenid(String openid) {
                this.openid = openid;
            }

            public int getUniacid() {
                return uniacid;
            }

            public void setUniacid(int uniacid) {
                this.uniacid = uniacid;
            }

            public String getLinecode() {
                return linecode;
            }

            public void setLinecode(String linecode) {
                this.linecode = linecode;
            }
        }
    }
}
