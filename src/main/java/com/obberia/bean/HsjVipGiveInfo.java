/*
 * Maps a response envelope whose data part describes one plan made of groups of benefit entries,
 * using nested static bean classes. The outer class holds the status fields. DataBean holds the
 * plan fields and a list of BenefitgroupBean, and each group holds a list of BenefitinfoBean.
 * Every class is a mutable bean whose accessors store and return values as given, with no
 * validation or copying. Unset object and list fields stay null, numeric fields read 0 and the
 * boolean reads false, so a caller must check data, each group list and each benefit list for null
 * before walking them.
 */
package com.obberia.bean;

import java.util.List;

public class HsjVipGiveInfo {

    /**
     * result and code are separate strings. Nothing here relates either of them to isSuccess,
     * which is set on its own.
     */
    private String result;
    private String message;
    /**
     * Typed as Object, so whatever value is assigned is kept as is; a caller must check its
     * runtime type before casting.
     */
    private Object error;
    private DataBean data;
    /**
     * clazz, url and version are untyped Object fields too, returned exactly as they were stored.
     */
    private Object clazz;
    private String code;
    private Object url;
    private Object version;
    /**
     * Because this is a primitive, a missing value reads false rather than null.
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
     * The getter name isIsSuccess gives the JavaBeans property name isSuccess, which matches the
     * field, with setIsSuccess as its setter.
     */
    public boolean isIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    /**
     * The plan-level part of the response; it owns the group list that the inner classes describe.
     */
    public static class DataBean {

        private int planid;
        private String rulename;
        /**
         * Stored independently of the group list; nothing here compares this count with the list's
         * size.
         */
        private int cangroupcount;
        /**
         * Stored by reference: getBenefitgroup returns the same list that was passed to the
         * setter, so changes to that list show through this bean.
         */
        private List<BenefitgroupBean> benefitgroup;

        public int getPlanid() {
            return planid;
        }

        public void setPlanid(int planid) {
            this.planid = planid;
        }

        public String getRulename() {
            return rulename;
        }

        public void setRulename(String rulename) {
            this.rulename = rulename;
        }

        public int getCangroupcount() {
            return cangroupcount;
        }

        public void setCangroupcount(int cangroupcount) {
            this.cangroupcount = cangroupcount;
        }

        public List<BenefitgroupBean> getBenefitgroup() {
            return benefitgroup;
        }

        public void setBenefitgroup(List<BenefitgroupBean> benefitgroup) {
            this.benefitgroup = benefitgroup;
        }

        /**
         * One group of benefits, made of an id, a name, a check marker and a list of benefit
         * entries.
         */
        public static class BenefitgroupBean {

            private int groupid;
            private String groupname;
            /**
             * A String rather than a boolean, so whatever text is stored comes back unchanged; no
             * value of it is interpreted here.
             */
            private String isCheck;
            /**
             * Null until set. To a caller, a null list and an empty list are different states.
             */
            private List<BenefitinfoBean> benefitinfo;

            public String getIsCheck() {
                return isCheck;
            }

            public void setIsCheck(String isCheck) {
                this.isCheck = isCheck;
            }

            public int getGroupid() {
                return groupid;
            }

            public void setGroupid(int groupid) {
                this.groupid = groupid;
            }

            public String getGroupname() {
                return groupname;
            }

            public void setGroupname(String groupname) {
                this.groupname = groupname;
            }

            public List<BenefitinfoBean> getBenefitinfo() {
                return benefitinfo;
            }

            public void setBenefitinfo(List<BenefitinfoBean> benefitinfo) {
                this.benefitinfo = benefitinfo;
            }

            /**
             * One benefit entry. Its fields fall into groups by name prefix (pre, coupon, prod)
             * plus four plain int limits, all stored as given.
             */
            public static class BenefitinfoBean {

                private int serialno;
                private String pretype;
                private String premode;
                /**
                 * The three pre amounts are doubles and hold binary floating-point values. No
                 * rounding, and no check that a total matches value times count, is done here.
                 */
                private double prevalue;
                private double precount;
                private double pretotal;
                /**
                 * Ids are primitive ints, so an entry without a coupon or product id reads 0, and
                 * a caller cannot tell an absent id from a real 0.
                 */
                private int couponpid;
                private String couponschemecode;
                private String couponschemename;
                private int couponruleid;
                private String couponrulecode;
                private String couponrulename;
                private String coupondsctype;
                private int prodid;
                private String prodcode;
                private String prodname;
                /**
                 * validx, validy, limitdays and limitcount are plain ints taken as given; nothing
                 * here checks their ranges or how they relate to each other.
                 */
                private int validx;
                private int validy;
                private int limitdays;
                private int limitcount;

                public int getSerialno() {
                    return serialno;
                }

                public void setSerialno(int serialno) {
                    this.serialno = serialno;
                }

                public String getPretype() {
                    return pretype;
                }

                public void setPretype(String pretype) {
                    this.pretype = pretype;
                }

                public String getPremode() {
                    return premode;
                }

                public void setPremode(String premode) {
                    this.premode = premode;
                }

                public double getPrevalue() {
                    return prevalue;
                }

                public void setPrevalue(double prevalue) {
                    this.prevalue = prevalue;
                }

                public double getPrecount() {
                    return precount;
                }

                public void setPrecount(double precount) {
                    this.precount = precount;
                }

                public double getPretotal() {
                    return pretotal;
                }

                public void setPretotal(double pretotal) {
                    this.pretotal = pretotal;
                }

                public int getCouponpid() {
                    return couponpid;
                }

                public void setCouponpid(int couponpid) {
                    this.couponpid = couponpid;
                }

                public String getCouponschemecode() {
                    return couponschemecode;
                }

                public void setCouponschemecode(String couponschemecode) {
                    this.couponschemecode = couponschemecode;
                }

                public String getCouponschemename() {
                    return couponschemename;
                }

                public void setCouponschemename(String couponschemename) {
                    this.couponschemename = couponschemename;
                }

                public int getCouponruleid() {
                    return couponruleid;
                }

                public void setCouponruleid(int couponruleid) {
                    this.couponruleid = couponruleid;
                }

                public String getCouponrulecode() {
                    return couponrulecode;
                }

                public void setCouponrulecode(String couponrulecode) {
                    this.couponrulecode = couponrulecode;
                }

                public String getCouponrulename() {
                    return couponrulename;
                }

                public void setCouponrulename(String couponrulename) {
                    this.couponrulename = couponrulename;
                }

                public String getCoupondsctype() {
                    return coupondsctype;
                }

                public void setCoupondsctype(String coupondsctype) {
                    this.coupondsctype = coupondsctype;
                }

                public int getProdid() {
                    return prodid;
                }

                public void setProdid(int prodid) {
                    this.prodid = prodid;
                }

                public String getProdcode() {
                    return prodcode;
                }

                public void setProdcode(String prodcode) {
                    this.prodcode = prodcode;
                }

                public String getProdname() {
                    return prodname;
                }

                public void setProdname(String prodname) {
                    this.prodname = prodname;
                }

                public int getValidx() {
                    return validx;
                }

                public void setValidx(int validx) {
                    this.validx = validx;
                }

                public int getValidy() {
                    return validy;
                }

                public void setValidy(int validy) {
                    this.validy = validy;
                }

                public int getLimitdays() {
                    return limitdays;
                }

                public void setLimitdays(int limitdays) {
                    this.limitdays = limitdays;
                }

                public int getLimitcount() {
                    return limitcount;
                }

                public void setLimitcount(int limitcount) {
                    this.limitcount = limitcount;
                }
            }
        }
    }
}
