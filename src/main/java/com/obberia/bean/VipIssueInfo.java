/*
 * Holds what a membership issue carries: three scene values stored as doubles, a card fee and a
 * deposit stored as whole ints, and an optional opening-gift plan. The gift plan nests four lists,
 * one per reward kind, and each entry is identified by a serial number. Score and amount entries
 * also carry a double value, while coupon and privilege entries carry the serial number only.
 * Every accessor reads or writes its field directly, with no validation or copying, so a list
 * handed to a setter stays shared with the caller. Nothing is set at construction: doubles start
 * at 0.0, ints at 0, and the gift and its lists at null.
 */
package com.obberia.bean;

import java.util.List;

/**
 * 会员发放信息
 */

public class VipIssueInfo {
    /**
     * 场景--发放金额
     */
    private double issueamount;
    /**
     * 场景--发放现金
     */
    private double issuecash;
    /**
     * 场景--发放积分
     */
    private double issuescore;
    /**
     * 办会员卡费用
     */
    private int costfee;
    /**
     * 储值金额
     */
    private int deposit;
    /**
     * 开卡有礼
     */
    private OpengiftBean opengift;

    /**
     * Returns 0.0 when never set, which cannot be told apart from an explicit zero.
     */
    public double getIssueamount() {
        return issueamount;
    }

    public void setIssueamount(double issueamount) {
        this.issueamount = issueamount;
    }

    public double getIssuecash() {
        return issuecash;
    }

    public void setIssuecash(double issuecash) {
        this.issuecash = issuecash;
    }

    public double getIssuescore() {
        return issuescore;
    }

    public void setIssuescore(double issuescore) {
        this.issuescore = issuescore;
    }

    /**
     * The fee and deposit are ints while the scene values are doubles, so fractional amounts can
     * only be held in the three issue fields.
     */
    public int getCostfee() {
        return costfee;
    }

    public void setCostfee(int costfee) {
        this.costfee = costfee;
    }

    public int getDeposit() {
        return deposit;
    }

    public void setDeposit(int deposit) {
        this.deposit = deposit;
    }

    /**
     * Null until set, so readers must check it before walking the gift lists.
     */
    public OpengiftBean getOpengift() {
        return opengift;
    }

    public void setOpengift(OpengiftBean opengift) {
        this.opengift = opengift;
    }

    /**
     * Static nested, so it can be created without an enclosing VipIssueInfo, and it has only the
     * implicit no-arg constructor.
     */
    public static class OpengiftBean {
        /**
         * 活动编号
         */
        private int planid;
        /**
         * 积分信息
         */
        private List<ScoreinfoBean> scoreinfo;
        /**
         * 金额信息
         */
        private List<AmountinfoBean> amountinfo;
        /**
         * 优惠券信息
         */
        private List<CouponinfoBean> couponinfo;
        /**
         * 特权信息
         */
        private List<PrivilegeinfoBean> privilegeinfo;

        public int getPlanid() {
            return planid;
        }

        public void setPlanid(int planid) {
            this.planid = planid;
        }

        /**
         * Returns the stored list itself, so changes made through it show up in this bean. It is
         * null when no score list was set, which is distinct from an empty list.
         */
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

        /**
         * Each of the four entry types declares its own serialno, so equal numbers in different
         * lists are separate values and no link between them is enforced here.
         */
        public static class PrivilegeinfoBean {


            /**
             * serialno : 特权编号
             */

            private int serialno;


            public int getSerialno() {
                return serialno;
            }

            public void setSerialno(int serialno) {
                this.serialno = serialno;
            }

        }

        public static class CouponinfoBean {


            /**
             * serialno : 发券编号
             */

            private int serialno;

            public int getSerialno() {
                return serialno;
            }

            public void setSerialno(int serialno) {
                this.serialno = serialno;
            }


        }

        /**
         * Pairs a serial number with a double, for example serialno 1 with amount 10.0. Nothing
         * here checks that serial numbers are unique within a list.
         */
        public static class AmountinfoBean {


            /**
             * serialno : 发放金额编号
             * amount : 金额
             */

            private int serialno;
            private double amount;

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

        public static class ScoreinfoBean {


            /**
             * serialno : 发放积分编号
             * score : 积分
             */

            private int serialno;
            private double score;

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

    }
}
