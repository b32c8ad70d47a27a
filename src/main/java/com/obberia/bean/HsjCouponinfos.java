/*
 * Models a response envelope whose data part carries coupon records and goods detail records.
 * HsjCouponinfos holds String and boolean fields plus four Object slots, and DataBean holds two
 * lists. CouponinfosBean describes one coupon with scheme, rule, amount, limit and selection
 * values, and it holds its own list of CouponnumberlistData entries, each with usage and balance
 * values. Every class here is plain state with accessors and no logic, so nothing in them ties one
 * value to another or fills a list on its own.
 */
package com.obberia.bean;

import java.util.List;

public class HsjCouponinfos {

    private String result;
    private String message;
    /**
     * error, clazz, url and version are typed Object, so they hold whatever is stored in them.
     * Reading them needs an instanceof check or a cast, and a wrong cast throws
     * ClassCastException.
     */
    private Object error;
    /**
     * Null until set. Coupons are reached through getData().getCouponinfos(), and either step can
     * return null.
     */
    private DataBean data;
    private Object clazz;
    private String code;
    private Object url;
    private Object version;
    /**
     * A primitive boolean, so it reads false when never set, which cannot be told apart from an
     * explicit false.
     */
    private boolean isSuccess;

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

    public Object getClazz() {
        return clazz;
    }

    public void setClazz(Object clazz) {
        this.clazz = clazz;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Object getUrl() {
        return url;
    }

    public void setUrl(Object url) {
        this.url = url;
    }

    public Object getVersion() {
        return version;
    }

    public void setVersion(Object version) {
        this.version = version;
    }

    /**
     * The getter name isIsSuccess yields the JavaBeans property isSuccess, which matches the field
     * name.
     */
    public boolean isIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    /**
     * Static nested, so instances are created without an enclosing HsjCouponinfos.
     * Reflection-based mappers can build it through its implicit no-argument constructor. The same
     * applies to both classes nested inside it.
     */
    public static class DataBean {
        private List<CouponinfosBean> couponinfos;
        /**
         * Its element type is ZQGoodsInfo.GoodsDetailsBean, so goods details here share that class
         * with ZQGoodsInfo rather than having a type of their own.
         */
        private List<ZQGoodsInfo.GoodsDetailsBean> gooddetails;

        public List<CouponinfosBean> getCouponinfos() {
            return couponinfos;
        }

        /**
         * Stores the caller's list reference itself, so later changes to that list appear here.
         */
        public void setCouponinfos(List<CouponinfosBean> couponinfos) {
            this.couponinfos = couponinfos;
        }

        public List<ZQGoodsInfo.GoodsDetailsBean> getGooddetails() {
            return gooddetails;
        }

        public void setGooddetails(List<ZQGoodsInfo.GoodsDetailsBean> gooddetails) {
            this.gooddetails = gooddetails;
        }

        /**
         * One coupon record. String fields such as nodsc, nosaleincome and limittype are held as
         * given, and no method here reads or compares them.
         */
        public static class CouponinfosBean {

            private String schemename;
            private String schemecode;
            private int schemeid;
            private String linecode;
            private String vouchernumber;
            private int uniacid;
            private String openid;
            private String vouchertype;
            /**
             * Binary double, like the other amounts here. Sums carry rounding error: for example,
             * 0.1 + 0.2 gives 0.30000000000000004, so comparing totals with == can fail.
             */
            private double balance;
            private String vouchersource;
            private String nodsc;
            private String nosaleincome;
            private String rulename;
            private String rulecode;
            private double fullamount;
            private int ruleid;
            private double singleavailableamount;
            private double thisavailableamount;
            /**
             * Starts at 1 on a newly built instance, whereas the other int fields start at 0.
             * setCurrentUseCount accepts any int, including 0 or a negative value.
             */
            private int currentUseCount = 1;
            /**
             * Null until set; this class never creates an empty list itself.
             */
            private List<CouponnumberlistData> couponnumberlists;
            private String scenetype;
            private double saleamount;
            private double discountamount;
            private double facevalue;
            private String limittype;
            private int limitnumber;
            private double limittotal;
            /**
             * The accessors isSelected and setSelected make the JavaBeans property selected, while
             * the field is named isSelected. It starts false.
             */
            private boolean isSelected;

            /**
             * Both setters store values as given; no method here checks one against the other or
             * against balance.
             */
            private double valueToUseThisTime;//本次抵扣值
            private double maxValueToUseThisTime;//最大本次抵扣值

            public String getNodsc() {
                return nodsc;
            }

            public void setNodsc(String nodsc) {
                this.nodsc = nodsc;
            }

            public String getNosaleincome() {
                return nosaleincome;
            }

            public void setNosaleincome(String nosaleincome) {
                this.nosaleincome = nosaleincome;
            }

            public double getMaxValueToUseThisTime() {
                return maxValueToUseThisTime;
            }

            public void setMaxValueToUseThisTime(double maxValueToUseThisTime) {
                this.maxValueToUseThisTime = maxValueToUseThisTime;
            }

            public double getValueToUseThisTime() {
                return valueToUseThisTime;
            }

            public void setValueToUseThisTime(double valueToUseThisTime) {
                this.valueToUseThisTime = valueToUseThisTime;
            }

            public boolean isSelected() {
                return isSelected;
            }

            /**
             * The bare assignment reaches the field because the parameter is named selected, not
             * isSelected.
             */
            public void setSelected(boolean selected) {
                isSelected = selected;
            }

            public int getCurrentUseCount() {
                return currentUseCount;
            }

            public void setCurrentUseCount(int currentUseCount) {
                this.currentUseCount = currentUseCount;
            }

            public String getSchemename() {
                return schemename;
            }

            public void setSchemename(String schemename) {
                this.schemename = schemename;
            }

            public String getRulecode() {
                return rulecode;
            }

            public void setRulecode(String rulecode) {
                this.rulecode = rulecode;
            }

            public String getRulename() {
                return rulename;
            }

            public void setRulename(String rulename) {
                this.rulename = rulename;
            }

            public double getFullamount() {
                return fullamount;
            }

            public void setFullamount(double fullamount) {
                this.fullamount = fullamount;
            }

            public double getSingleavailableamount() {
                return singleavailableamount;
            }

            public void setSingleavailableamount(double singleavailableamount) {
                this.singleavailableamount = singleavailableamount;
            }

            public double getThisavailableamount() {
                return thisavailableamount;
            }

            public void setThisavailableamount(double thisavailableamount) {
                this.thisavailableamount = thisavailableamount;
            }

            public String getLinecode() {
                return linecode;
            }

            public void setLinecode(String linecode) {
                this.linecode = linecode;
            }

            public String getScenetype() {
                return scenetype;
            }

            public void setScenetype(String scenetype) {
                this.scenetype = scenetype;
            }

            public double getSaleamount() {
                return saleamount;
            }

            public void setSaleamount(double saleamount) {
                this.saleamount = saleamount;
            }


            public String getOpenid() {
                return openid;
            }

            public void setOpenid(String openid) {
                this.openid = openid;
            }

            public int getSchemeid() {
                return schemeid;
            }

            public void setSchemeid(int schemeid) {
                this.schemeid = schemeid;
            }

            public String getVouchernumber() {
                return vouchernumber;
            }

            public void setVouchernumber(String vouchernumber) {
                this.vouchernumber = vouchernumber;
            }

            public int getUniacid() {
                return uniacid;
            }

            public void setUniacid(int uniacid) {
                this.uniacid = uniacid;
            }

            public String getSchemecode() {
                return schemecode;
            }

            public void setSchemecode(String schemecode) {
                this.schemecode = schemecode;
            }

            public double getFacevalue() {
                return facevalue;
            }

            public void setFacevalue(double facevalue) {
                this.facevalue = facevalue;
            }

            public String getVouchertype() {
                return vouchertype;
            }

            public void setVouchertype(String vouchertype) {
                this.vouchertype = vouchertype;
            }

            public double getBalance() {
                return balance;
            }

            public void setBalance(double balance) {
                this.balance = balance;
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

            public int getRuleid() {
                return ruleid;
            }

            public void setRuleid(int ruleid) {
                this.ruleid = ruleid;
            }

            public String getLimittype() {
                return limittype;
            }

            public void setLimittype(String limittype) {
                this.limittype = limittype;
            }

            public int getLimitnumber() {
                return limitnumber;
            }

            public void setLimitnumber(int limitnumber) {
                this.limitnumber = limitnumber;
            }

            public double getLimittotal() {
                return limittotal;
            }

            public void setLimittotal(double limittotal) {
                this.limittotal = limittotal;
            }

            /**
             * Returns the stored list itself, so changes made through it show in this coupon.
             */
            public List<CouponnumberlistData> getCouponnumberlists() {
                return couponnumberlists;
            }

            public void setCouponnumberlists(List<CouponnumberlistData> couponnumberlists) {
                this.couponnumberlists = couponnumberlists;
            }
        }

        /**
         * One entry in a coupon's couponnumberlists. It repeats uniacid, linecode, openid,
         * vouchersource, vouchernumber and balance as its own fields, and nothing here copies
         * values between a coupon and its entries. CouponinfosBean refers to it by simple name
         * because both are nested in DataBean.
         */
        public static class CouponnumberlistData {

            private int uniacid;
            private String linecode;
            private String openid;
            private String vouchersource;
            private String vouchernumber;
            private int usagecount;
            private double usageamount;
            private double balance;

            public String getVouchernumber() {
                return vouchernumber;
            }

            public void setVouchernumber(String vouchernumber) {
                this.vouchernumber = vouchernumber;
            }

            public int getUsagecount() {
                return usagecount;
            }

            public void setUsagecount(int usagecount) {
                this.usagecount = usagecount;
            }

            public double getUsageamount() {
                return usageamount;
            }

            public void setUsageamount(double usageamount) {
                this.usageamount = usageamount;
            }

            public String getVouchersource() {
                return vouchersource;
            }

            public void setVouchersource(String vouchersource) {
                this.vouchersource = vouchersource;
            }

            public int getUniacid() {
                return uniacid;
            }

            public void setUniacid(int uniacid) {
                this.uniacid = uniacid;
            }

            public String getOpenid() {
                return openid;
            }

            public void setOpenid(String openid) {
                this.openid = openid;
            }

            public String getLinecode() {
                return linecode;
            }

            public void setLinecode(String linecode) {
                this.linecode = linecode;
            }

            /**
             * This entry's own balance, kept apart from CouponinfosBean.balance.
             */
            public double getBalance() {
                return balance;
            }

            public void setBalance(double balance) {
                this.balance = balance;
            }
        }
    }
}
