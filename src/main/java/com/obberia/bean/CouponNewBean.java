/*
 * Holds a coupon list reply: a success flag, a message and a list of coupon records. canUseNow is
 * the only record field with a setter, so it is the only one outside code can change after a
 * record is filled; every other field is written by nothing here and can only be set by
 * reflection.
 */
package com.obberia.bean;

import java.util.List;

public class CouponNewBean {
    /**
     * Stays null if nothing fills it, so check it before iterating.
     */
    private List<DataBean> data;
    private boolean isSuccess;
    private String message;

    public List<DataBean> getData() {
        return data;
    }

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public static class DataBean {
        private boolean canUseNow;
        private String limitValue;
        private String week;
        private String useStartTime;
        private String useEndTime;
        private int cardType;
        /**
         * faceValue and limitValue are strings while discount is an int, so any arithmetic on the
         * face value needs parsing first.
         */
        private String faceValue;
        private int discount;
        private String limitBranchNames;
        private String endTime;
        private String remark;
        private String cardCode;

        public boolean isCanUseNow() {
            return canUseNow;
        }

        public void setCanUseNow(boolean canUseNow) {
            this.canUseNow = canUseNow;
        }

        public String getLimitValue() {
            return limitValue;
        }

        public String getWeek() {
            return week;
        }

        public String getUseStartTime() {
            return useStartTime;
        }

        public String getUseEndTime() {
            return useEndTime;
        }

        public int getCardType() {
            return cardType;
        }

        public String getFaceValue() {
            return faceValue;
        }

        public int getDiscount() {
            return discount;
        }

        public String getLimitBranchNames() {
            return limitBranchNames;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getRemark() {
            return remark;
        }

        public String getCardCode() {
            return cardCode;
        }
    }
}
