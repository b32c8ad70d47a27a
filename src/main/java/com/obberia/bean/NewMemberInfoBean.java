/*
 * Models a server reply that wraps a list of card records. The outer fields carry the status
 * (result, message, code, isSuccess), and data holds one DataBean per card. The class only stores
 * values and neither checks nor derives anything, so every rule about what a field may hold lives
 * with the code that fills or reads it.
 */
package com.obberia.bean;

import java.util.List;

public class NewMemberInfoBean {

    private String result;
    private String message;
    /**
     * Typed Object, so any value can be stored here; a reader must check the runtime type before
     * casting.
     */
    private Object error;
    private Object clazz;
    private String code;
    private Object url;
    private Object version;
    /**
     * A primitive that defaults to false, so an instance whose flag was never set reports failure
     * through isIsSuccess.
     */
    private boolean isSuccess;
    private List<DataBean> data;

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
     * Named isIsSuccess because the field already starts with "is" and the boolean getter adds
     * another prefix.
     */
    public boolean isIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this bean; it
     * is null until setData is called.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Field names start with a capital letter while accessors use the usual camel case, so
         * each setter can assign without this. A card number held in an int cannot exceed
         * 2147483647.
         */
        private int VipCardNo;
        private String CardFaceNo;
        private String CardTypeCode;
        private String CardTypeName;
        /**
         * Amounts are doubles, so sums carry binary rounding, e.g. 0.1 + 0.2 gives
         * 0.30000000000000004; round before display or comparison.
         */
        private double ParValue;
        /**
         * These yes/no style flags are Strings, not booleans, so tests must compare text, and no
         * allowed values are defined here.
         */
        private String IsSave;
        private String IsWrited;
        private String IsNamed;
        private String IsJf;
        private String IsLend;
        private double PresentJf;
        /**
         * Dates stay as text; nothing here parses them or checks their format.
         */
        private String RegDate;
        private String EndDate;
        private double CardCost;
        private double YjMoney;
        private double ParRmbValue;
        private String IsPre;
        /**
         * Unlike its neighbours this field starts in lower case, which is why setIsFix needs this
         * to tell the field from the parameter.
         */
        private String isFix;

        public int getVipCardNo() {
            return VipCardNo;
        }

        public void setVipCardNo(int vipCardNo) {
            VipCardNo = vipCardNo;
        }

        public String getCardFaceNo() {
            return CardFaceNo;
        }

        public void setCardFaceNo(String cardFaceNo) {
            CardFaceNo = cardFaceNo;
        }

        public String getCardTypeCode() {
            return CardTypeCode;
        }

        public void setCardTypeCode(String cardTypeCode) {
            CardTypeCode = cardTypeCode;
        }

        public String getCardTypeName() {
            return CardTypeName;
        }

        public void setCardTypeName(String cardTypeName) {
            CardTypeName = cardTypeName;
        }

        public double getParValue() {
            return ParValue;
        }

        public void setParValue(double parValue) {
            ParValue = parValue;
        }

        public String getIsSave() {
            return IsSave;
        }

        public void setIsSave(String isSave) {
            IsSave = isSave;
        }

        public String getIsWrited() {
            return IsWrited;
        }

        public void setIsWrited(String isWrited) {
            IsWrited = isWrited;
        }

        public String getIsNamed() {
            return IsNamed;
        }

        public void setIsNamed(String isNamed) {
            IsNamed = isNamed;
        }

        public String getIsJf() {
            return IsJf;
        }

        public void setIsJf(String isJf) {
            IsJf = isJf;
        }

        public String getIsLend() {
            return IsLend;
        }

        public void setIsLend(String isLend) {
            IsLend = isLend;
        }

        public double getPresentJf() {
            return PresentJf;
        }

        public void setPresentJf(double presentJf) {
            PresentJf = presentJf;
        }

        public String getRegDate() {
            return RegDate;
        }

        public void setRegDate(String regDate) {
            RegDate = regDate;
        }

        public String getEndDate() {
            return EndDate;
        }

        public void setEndDate(String endDate) {
            EndDate = endDate;
        }

        public double getCardCost() {
            return CardCost;
        }

        public void setCardCost(double cardCost) {
            CardCost = cardCost;
        }

        public double getYjMoney() {
            return YjMoney;
        }

        public void setYjMoney(double yjMoney) {
            YjMoney = yjMoney;
        }

        public double getParRmbValue() {
            return ParRmbValue;
        }

        public void setParRmbValue(double parRmbValue) {
            ParRmbValue = parRmbValue;
        }

        public String getIsPre() {
            return IsPre;
        }

        public void setIsPre(String isPre) {
            IsPre = isPre;
        }

        public String getIsFix() {
            return isFix;
        }

        public void setIsFix(String isFix) {
            this.isFix = isFix;
        }
    }
}
