/*
 * Carries a referrer identifier as text together with an optional referral gift plan. The gift
 * plan has the same shape as the opening gift in VipIssueInfo: a plan number and four lists of
 * entries keyed by serial number, where score and amount entries also carry a double. Unlike those
 * beans, every entry class here declares only a constructor that takes its values. The compiler
 * therefore adds no no-arg constructor, and each entry must be built with all of its fields.
 * Accessors read and write fields directly and never copy the lists.
 */
package com.obberia.bean;

import java.util.List;

/**
 * 收银机上送的推荐信息
 */

public class VipRecommInfo {
    /**
     * Held as a String, so the sample value 9527 is kept as text rather than as a number. It is
     * null when no referrer was set.
     */
    private String recommend;//推荐人

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    /**
     * recommend : 9527
     * recommgift : {"planid":1,"scoreinfo":[{"serialno":1,"score":50}],"amountinfo":[{"serialno":1,"amount":10}],"couponinfo":[{"serialno":1}],"privilegeinfo":[{"serialno":1}]}
     */


    private RecommgiftBean recommgift;


    /**
     * Null when no gift was set, and each nested list may also be null on its own.
     */
    public RecommgiftBean getRecommgift() {
        return recommgift;
    }

    public void setRecommgift(RecommgiftBean recommgift) {
        this.recommgift = recommgift;
    }

    /**
     * This is a separate type from VipIssueInfo.OpengiftBean despite the identical field layout.
     * An object of one cannot be assigned to the other without copying it field by field.
     */
    public static class RecommgiftBean {
        /**
         * planid : 1
         * scoreinfo : [{"serialno":1,"score":50}]
         * amountinfo : [{"serialno":1,"amount":10}]
         * couponinfo : [{"serialno":1}]
         * privilegeinfo : [{"serialno":1}]
         */
        /**
         * 活动编号
         */
        private int planid;
        /**
         * No default lists are created, so a freshly built gift returns null from every list
         * getter until the setters are called.
         */
        private List<ScoreinfoBean> scoreinfo;
        private List<AmountinfoBean> amountinfo;
        private List<CouponinfoBean> couponinfo;
        private List<PrivilegeinfoBean> privilegeinfo;

        public int getPlanid() {
            return planid;
        }

        public void setPlanid(int planid) {
            this.planid = planid;
        }

        public List<ScoreinfoBean> getScoreinfo() {
            return scoreinfo;
        }

        public void setScoreinfo(List<ScoreinfoBean> scoreinfo) {
            this.scoreinfo = scoreinfo;
        }

        public List<AmountinfoBean> getAmountinfo() {
            return amountinfo;
        }

        public void setAmountinfo(List<AmountinfoBean> amountinfo) {
            this.amountinfo = amountinfo;
        }

        public List<CouponinfoBean> getCouponinfo() {
            return couponinfo;
        }

        public void setCouponinfo(List<CouponinfoBean> couponinfo) {
            this.couponinfo = couponinfo;
        }

        public List<PrivilegeinfoBean> getPrivilegeinfo() {
            return privilegeinfo;
        }

        public void setPrivilegeinfo(List<PrivilegeinfoBean> privilegeinfo) {
            this.privilegeinfo = privilegeinfo;
        }

        public static class ScoreinfoBean {
            /**
             * serialno : 1
             * score : 50
             */

            private int serialno;
            private double score;

            /**
             * Sets both fields at once; with serialno 1 and score 50 this yields the entry shown
             * in the sample. The setters below can still change either value afterwards.
             */
            public ScoreinfoBean(int serialno, double score) {
                this.serialno = serialno;
                this.score = score;
            }

            public int getSerialno() {
                return serialno;
            }

            public void setSerialno(int serialno) {
                this.serialno = serialno;
            }

            public double getScore() {
                return score;
            }

            public void setScore(double score) {
                this.score = score;
            }
        }

        public static class AmountinfoBean {
            /**
             * serialno : 1
             * amount : 10
             */

            private int serialno;
            private double amount;

            /**
             * Like the score entry, both values are required at construction, so new
             * AmountinfoBean(1, 10) gives serial number 1 with amount 10.0.
             */
            public AmountinfoBean(int serialno, double amount) {
                this.serialno = serialno;
                this.amount = amount;
            }

            public int getSerialno() {
                return serialno;
            }

            public void setSerialno(int serialno) {
                this.serialno = serialno;
            }

            public double getAmount() {
                return amount;
            }

            public void setAmount(double amount) {
                this.amount = amount;
            }
        }

        public static class CouponinfoBean {
            /**
             * serialno : 1
             */

            private int serialno;

            /**
             * Coupon and privilege entries take only a serial number, so new CouponinfoBean(1) is
             * a complete entry.
             */
            public CouponinfoBean(int serialno) {
                this.serialno = serialno;
            }

            public int getSerialno() {
                return serialno;
            }

            public void setSerialno(int serialno) {
                this.serialno = serialno;
            }
        }

        public static class PrivilegeinfoBean {
            /**
             * serialno : 1
             */

            private int serialno;

            public PrivilegeinfoBean(int serialno) {
                this.serialno = serialno;
            }

            public int getSerialno() {
                return serialno;
            }

            public void setSerialno(int serialno) {
                this.serialno = serialno;
            }
        }
    }
}
