/*
 * Maps a server reply that carries one store's payment settings: the outer fields hold the status
 * and data holds a Payconfig. The imported Gson annotation shows the class is filled by Gson,
 * which by default matches JSON keys to field names, so a key spelled differently from its field
 * leaves that field at its default. Payconfig groups its settings into fields that share a name
 * prefix, next to ids, audit fields and flags. Neither class validates or derives anything, and
 * values come back exactly as stored.
 */
package com.obberia.bean;

import com.google.gson.annotations.SerializedName;

public class PayConfigBean {

    /**
     * result and code are plain Strings with no fixed values here, and isSuccess is a separate
     * field, so a caller may need to check both.
     */
    private String result;
    /**
     * Typed Object rather than String, so Gson by default stores a JSON string as String, a number
     * as Double, an object as a Map and null as null; convert before use, e.g.
     * String.valueOf(getMessage()).
     */
    private Object message;
    private Object error;
    /**
     * Under default naming this reads the key "clazz"; only the nested classX field carries a
     * rename.
     */
    private Object clazz;
    private String code;
    private Object url;
    private Object version;
    /**
     * If the key is missing or null, the primitive stays false, so such a reply reads as
     * unsuccessful.
     */
    private boolean isSuccess;
    /**
     * Null when the key is absent or null, even if isSuccess is true, so check it before reading
     * any settings.
     */
    private Payconfig data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public Object getMessage() {
        return message;
    }

    public void setMessage(Object message) {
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
     * The doubled prefix comes from the field already being named isSuccess.
     */
    public boolean isIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public Payconfig getData() {
        return data;
    }

    public void setData(Payconfig data) {
        this.data = data;
    }

    /**
     * Static, so Gson or a caller can create it without a PayConfigBean instance.
     */
    public static class Payconfig {

        private String alipayAccount;
        /**
         * Several settings are typed Object while their neighbours are String; their getters
         * return whatever type was stored, so test with instanceof before casting.
         */
        private Object alipayAppAuthToken;
        private String alipayAppid;
        private Object alipayKey;
        private String alipayPartner;
        /**
         * Key strings are kept exactly as received; nothing here decodes, trims or checks them.
         */
        private String alipayPublicKey;
        private String alipaySignType;
        private Object alipayStoreId;
        private String alipayUserPublicKey;
        /**
         * For int fields an absent key or a JSON null leaves 0, so a branchId or tenantId of 0 may
         * mean the value was never sent.
         */
        private int branchId;
        /**
         * Timestamps stay as text, with no parsing or time zone handling here.
         */
        private String createAt;
        private String createBy;
        private Object huiAppKey;
        private Object huiToken;
        /**
         * huiVendorShopId is a String, while huiAppKey and huiToken are Object and need a type
         * check before use.
         */
        private String huiVendorShopId;
        private int id;
        /**
         * Defaults to false when absent; read it through isIsDeleted.
         */
        private boolean isDeleted;
        private String lastUpdateAt;
        private String lastUpdateBy;
        private Object memo;
        private Object miyaCouponsBranchKey;
        private Object miyaCouponsId;
        private String miyaPayBranchCode;
        private String miyaPayBranchKey;
        private String miyaPayId;
        private String newLandKey;
        private String newLandMchId;
        private String newLandOrgNo;
        private String newLandTrmNo;
        private int tenantId;
        private String umpayId;
        /**
         * A primitive, so an absent key reads as false.
         */
        private boolean useOriginalWeiXinPay;
        /**
         * Holds any int; no named values are defined here, so its meaning lives with the code that
         * reads it.
         */
        private int useType;
        /**
         * The wechatPay fields are all Strings, and the sub appid and sub mchid sit beside the
         * main pair; nothing here picks which pair is used.
         */
        private String wechatPayAppid;
        private String wechatPayKey;
        private String wechatPayMchid;
        private String wechatPaySubAppid;
        private String wechatPaySubMchid;
        /**
         * The JSON key "class" is a Java keyword and cannot be a field name, so this annotation
         * binds it to classX for both reading and writing.
         */
        @SerializedName("class")
        private String classX;

        /**
         * Accessors are plain pass-throughs, and setters store the argument with no copying or
         * checks.
         */
        public String getAlipayAccount() {
            return alipayAccount;
        }

        public void setAlipayAccount(String alipayAccount) {
            this.alipayAccount = alipayAccount;
        }

        public Object getAlipayAppAuthToken() {
            return alipayAppAuthToken;
        }

        public void setAlipayAppAuthToken(Object alipayAppAuthToken) {
            this.alipayAppAuthToken = alipayAppAuthToken;
        }

        public String getAlipayAppid() {
            return alipayAppid;
        }

        public void setAlipayAppid(String alipayAppid) {
            this.alipayAppid = alipayAppid;
        }

        public Object getAlipayKey() {
            return alipayKey;
        }

        public void setAlipayKey(Object alipayKey) {
            this.alipayKey = alipayKey;
        }

        public String getAlipayPartner() {
            return alipayPartner;
        }

        public void setAlipayPartner(String alipayPartner) {
            this.alipayPartner = alipayPartner;
        }

        public String getAlipayPublicKey() {
            return alipayPublicKey;
        }

        public void setAlipayPublicKey(String alipayPublicKey) {
            this.alipayPublicKey = alipayPublicKey;
        }

        public String getAlipaySignType() {
            return alipaySignType;
        }

        public void setAlipaySignType(String alipaySignType) {
            this.alipaySignType = alipaySignType;
        }

        public Object getAlipayStoreId() {
            return alipayStoreId;
        }

        public void setAlipayStoreId(Object alipayStoreId) {
            this.alipayStoreId = alipayStoreId;
        }

        public String getAlipayUserPublicKey() {
            return alipayUserPublicKey;
        }

        public void setAlipayUserPublicKey(String alipayUserPublicKey) {
            this.alipayUserPublicKey = alipayUserPublicKey;
        }

        public int getBranchId() {
            return branchId;
        }

        public void setBranchId(int branchId) {
            this.branchId = branchId;
        }

        public String getCreateAt() {
            return createAt;
        }

        public void setCreateAt(String createAt) {
            this.createAt = createAt;
        }

        public String getCreateBy() {
            return createBy;
        }

        public void setCreateBy(String createBy) {
            this.createBy = createBy;
        }

        public Object getHuiAppKey() {
            return huiAppKey;
        }

        public void setHuiAppKey(Object huiAppKey) {
            this.huiAppKey = huiAppKey;
        }

        public Object getHuiToken() {
            return huiToken;
        }

        public void setHuiToken(Object huiToken) {
            this.huiToken = huiToken;
        }

        public String getHuiVendorShopId() {
            return huiVendorShopId;
        }

        public void setHuiVendorShopId(String huiVendorShopId) {
            this.huiVendorShopId = huiVendorShopId;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Named isIsDeleted because the field already begins with "is".
         */
        public boolean isIsDeleted() {
            return isDeleted;
        }

        public void setIsDeleted(boolean isDeleted) {
            this.isDeleted = isDeleted;
        }

        public String getLastUpdateAt() {
            return lastUpdateAt;
        }

        public void setLastUpdateAt(String lastUpdateAt) {
            this.lastUpdateAt = lastUpdateAt;
        }

        public String getLastUpdateBy() {
            return lastUpdateBy;
        }

        public void setLastUpdateBy(String lastUpdateBy) {
            this.lastUpdateBy = lastUpdateBy;
        }

        public Object getMemo() {
            return memo;
        }

        public void setMemo(Object memo) {
            this.memo = memo;
        }

        public Object getMiyaCouponsBranchKey() {
            return miyaCouponsBranchKey;
        }

        public void setMiyaCouponsBranchKey(Object miyaCouponsBranchKey) {
            this.miyaCouponsBranchKey = miyaCouponsBranchKey;
        }

        public Object getMiyaCouponsId() {
            return miyaCouponsId;
        }

        public void setMiyaCouponsId(Object miyaCouponsId) {
            this.miyaCouponsId = miyaCouponsId;
        }

        public String getMiyaPayBranchCode() {
            return miyaPayBranchCode;
        }

        public void setMiyaPayBranchCode(String miyaPayBranchCode) {
            this.miyaPayBranchCode = miyaPayBranchCode;
        }

        public String getMiyaPayBranchKey() {
            return miyaPayBranchKey;
        }

        public void setMiyaPayBranchKey(String miyaPayBranchKey) {
            this.miyaPayBranchKey = miyaPayBranchKey;
        }

        public String getMiyaPayId() {
            return miyaPayId;
        }

        public void setMiyaPayId(String miyaPayId) {
            this.miyaPayId = miyaPayId;
        }

        public String getNewLandKey() {
            return newLandKey;
        }

        public void setNewLandKey(String newLandKey) {
            this.newLandKey = newLandKey;
        }

        public String getNewLandMchId() {
            return newLandMchId;
        }

        public void setNewLandMchId(String newLandMchId) {
            this.newLandMchId = newLandMchId;
        }

        public String getNewLandOrgNo() {
            return newLandOrgNo;
        }

        public void setNewLandOrgNo(String newLandOrgNo) {
            this.newLandOrgNo = newLandOrgNo;
        }

        public String getNewLandTrmNo() {
            return newLandTrmNo;
        }

        public void setNewLandTrmNo(String newLandTrmNo) {
            this.newLandTrmNo = newLandTrmNo;
        }

        public int getTenantId() {
            return tenantId;
        }

        public void setTenantId(int tenantId) {
            this.tenantId = tenantId;
        }

        public String getUmpayId() {
            return umpayId;
        }

        public void setUmpayId(String umpayId) {
            this.umpayId = umpayId;
        }

        public boolean isUseOriginalWeiXinPay() {
            return useOriginalWeiXinPay;
        }

        public void setUseOriginalWeiXinPay(boolean useOriginalWeiXinPay) {
            this.useOriginalWeiXinPay = useOriginalWeiXinPay;
        }

        public int getUseType() {
            return useType;
        }

        public void setUseType(int useType) {
            this.useType = useType;
        }

        public String getWechatPayAppid() {
            return wechatPayAppid;
        }

        public void setWechatPayAppid(String wechatPayAppid) {
            this.wechatPayAppid = wechatPayAppid;
        }

        public String getWechatPayKey() {
            return wechatPayKey;
        }

        public void setWechatPayKey(String wechatPayKey) {
            this.wechatPayKey = wechatPayKey;
        }

        public String getWechatPayMchid() {
            return wechatPayMchid;
        }

        public void setWechatPayMchid(String wechatPayMchid) {
            this.wechatPayMchid = wechatPayMchid;
        }

        public String getWechatPaySubAppid() {
            return wechatPaySubAppid;
        }

        public void setWechatPaySubAppid(String wechatPaySubAppid) {
            this.wechatPaySubAppid = wechatPaySubAppid;
        }

        public String getWechatPaySubMchid() {
            return wechatPaySubMchid;
        }

        public void setWechatPaySubMchid(String wechatPaySubMchid) {
            this.wechatPaySubMchid = wechatPaySubMchid;
        }

        /**
         * Returns the text that arrived under the "class" key, not a Java Class object.
         */
        public String getClassX() {
            return classX;
        }

        /**
         * Gson writes this value back under "class" when the object is serialized.
         */
        public void setClassX(String classX) {
            this.classX = classX;
        }
    }
}
