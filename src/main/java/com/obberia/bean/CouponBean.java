/*
 * Holds a coupon lookup reply: a success flag, result, message and error strings, plus one nested
 * card record. Every field is private with only a getter, and nothing in the class writes them, so
 * their values can only be set by reflection.
 */
package com.obberia.bean;

public class CouponBean {
    private boolean isSuccess;
    private String result;
    private DataBean data;
    private String message;
    private String error;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public String getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getError() {
        return error;
    }

    public static class DataBean {
        private int cardType;
        private long vipId;
        private String useStatus;
        /**
         * Typed as Object, so a caller must check the runtime type before doing arithmetic with
         * it; the same holds for faceValue below.
         */
        private Object discount;
        private Object faceValue;

        public int getCardType() {
            return cardType;
        }

        public long getVipId() {
            return vipId;
        }

        public String getUseStatus() {
            return useStatus;
        }

        public Object getDiscount() {
            return discount;
        }

        public Object getFaceValue() {
            return faceValue;
        }
    }
}
