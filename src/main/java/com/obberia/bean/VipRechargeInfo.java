/*
 * Write-only description of a recharge: the recharge amount and a RechargegiftBean. That bean
 * names a plan id and four lists of gifts (score, amount, coupon and privilege), each entry tied
 * to a serial number. Every member is set through a setter or, for PrivilegeinfoBean, the
 * constructor. No getters exist.
 */
package com.obberia.bean;

import java.util.List;

public class VipRechargeInfo {
    private double rechargeamount;
    private RechargegiftBean rechargegift;

    public void setRechargeamount(double rechargeamount) {
        this.rechargeamount = rechargeamount;
    }

    public void setRechargegift(RechargegiftBean rechargegift) {
        this.rechargegift = rechargegift;
    }

    /**
     * The lists are stored as given, so a null list stays null rather than becoming empty.
     */
    public static class RechargegiftBean {
        private int planid;
        private List<RechargegiftBean.ScoreinfoBean> scoreinfo;
        private List<RechargegiftBean.AmountinfoBean> amountinfo;
        private List<RechargegiftBean.CouponinfoBean> couponinfo;
        private List<RechargegiftBean.PrivilegeinfoBean> privilegeinfo;

        public void setPlanid(int planid) {
            this.planid = planid;
        }

        public void setScoreinfo(List<RechargegiftBean.ScoreinfoBean> scoreinfo) {
            this.scoreinfo = scoreinfo;
        }

        public void setAmountinfo(List<RechargegiftBean.AmountinfoBean> amountinfo) {
            this.amountinfo = amountinfo;
        }

        public void setCouponinfo(List<RechargegiftBean.CouponinfoBean> couponinfo) {
            this.couponinfo = couponinfo;
        }

        public void setPrivilegeinfo(List<RechargegiftBean.PrivilegeinfoBean> privilegeinfo) {
            this.privilegeinfo = privilegeinfo;
        }

        /**
         * An amount gift pairs a money value, held as a double, with a serial number.
         */
        public static class AmountinfoBean {
            private double amount;
            private int serialno;

            public void setAmount(double amount) {
                this.amount = amount;
            }

            public void setSerialno(int serialno) {
                this.serialno = serialno;
            }
        }

        public static class CouponinfoBean {
            private int serialno;

            public void setSerialno(int serialno) {
                this.serialno = serialno;
            }
        }

        /**
         * The only nested type whose constructor takes an argument, with no no-argument
         * constructor. It must be built as new PrivilegeinfoBean(serialno), and serialno then
         * stays fixed because there is no setter.
         */
        public static class PrivilegeinfoBean {
            private int serialno;

            public PrivilegeinfoBean(int serialno) {
                this.serialno = serialno;
            }
        }

        /**
         * A score gift pairs a point value, held as a double, with a serial number.
         */
        public static class ScoreinfoBean {
            private double score;
            private int serialno;

            public void setScore(double score) {
                this.score = score;
            }

            public void setSerialno(int serialno) {
                this.serialno = serialno;
            }
        }
    }
}
