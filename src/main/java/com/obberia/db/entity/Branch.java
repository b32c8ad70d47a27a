/*
 * Holds the store (branch) settings that a server JSON object supplies, and json2Obj is the one
 * place in the class that builds it from that JSON. json2Obj copies each key only when it is
 * present and non-null, so absent keys leave the Java defaults or the field initialisers in place.
 * The exceptions are code and name, which fall back to empty strings, and takeoutStatus, which
 * falls back to 1. Several JSON keys feed fields with different names, and two JSON booleans are
 * stored as 1/0 ints while the others stay booleans. toString renders almost every field for
 * logging.
 */
package com.obberia.db.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：门店实体
 */

public class Branch {
    private String bussiness;
    /**
     * This field and the audit fields below it have no private modifier, so classes in the same
     * package can read or write them without going through the setters.
     */
    int id;
    private String branch_code;
    private String branch_name;
    private String contacts;
    private String phone;
    private String address;
    private String geolocation;
    private String memo;

    /**
     * This field is filled only from the JSON key "status"; the accessor docs give 0 as disabled
     * and 1 as enabled.
     */
    private int branch_status;
    /**
     * The Java default here is 0, but json2Obj sets 1 when the JSON lacks takeoutStatus, so a
     * parsed branch and a bare new Branch differ.
     */
    private int takeout_status;
    String create_by;
    String create_at;
    String last_update_by;
    String last_update_at;
    int is_deleted;

    /**
     * This starts as an empty string rather than null, so getMeituanToken returns "" when the JSON
     * never supplied the key.
     */
    private String meituanToken = "";

    //租户id
    private int tenantId;

    //环境类型 ，public; pre;
    private String envirtorment;
    //异常称重基础值
    private double weightInitialValue;
    //  1是开  0是关
    private int isWeightOpen;

    private String uniqueCode;

    private String meituanBusiness;

    //获得总部商品信息，1是开，0是关
    private int isUseHqGoods;

    //1.获取区域商品 2.获取全库商品
    private int isControlRange;

    /**
     * This is copied as a raw int from "commercialType"; no code here interprets it.
     */
    private int commercialType;

    //营业类型（2：堂食3：外卖, 12: 零售 + 自提）
    private int branchType;

    /**
     * This defaults to true, so a branch whose JSON omits isAllowNegativeStockSell keeps allowing
     * sales below zero stock.
     */
    private boolean negativeInventorySales = true;
    //是否使用舌尖服务，
    private boolean isCbOpen;
    //是否开启了智能桌台标识
    private boolean isAiOpen;

    /**
     * Both flags default to false and are set only from the JSON keys of the same names. Their
     * accessors use the get prefix rather than is.
     */
    private boolean syncHqPrice;
    private boolean updateHqGoods;


    public int getIsControlRange() {
        return isControlRange;
    }

    public void setIsControlRange(int isControlRange) {
        this.isControlRange = isControlRange;
    }

    public void setBussiness(String bussiness) {
        this.bussiness = bussiness;
    }

    public String getBussiness() {
        return bussiness;
    }

    public String getUniqueCode() {
        return uniqueCode;
    }

    public void setUniqueCode(String uniqueCode) {
        this.uniqueCode = uniqueCode;
    }

    public double getWeightInitialValue() {
        return weightInitialValue;
    }

    public void setWeightInitialValue(double weightInitialValue) {
        this.weightInitialValue = weightInitialValue;
    }

    public int getIsWeightOpen() {
        return isWeightOpen;
    }

    public void setIsWeightOpen(int isWeightOpen) {
        this.isWeightOpen = isWeightOpen;
    }

    public String getEnvirtorment() {
        return envirtorment;
    }

    public void setEnvirtorment(String envirtorment) {
        this.envirtorment = envirtorment;
    }

    public String getMeituanBusiness() {
        return meituanBusiness;
    }

    public void setMeituanBusiness(String meituanBusiness) {
        this.meituanBusiness = meituanBusiness;
    }

    public int getTakeout_status() {
        return takeout_status;
    }

    public void setTakeout_status(int takeout_status) {
        this.takeout_status = takeout_status;
    }

    /**
     * 主键
     */
    public int getId() {
        return id;
    }

    /**
     * 主键
     */
    public void setId(int id) {
        this.id = id;
    }

    //门店编码
    public String getBranch_code() {
        return branch_code;
    }

    //门店编码
    public void setBranch_code(String branch_code) {
        this.branch_code = branch_code;
    }

    //门店名称
    public String getBranch_name() {
        return branch_name;
    }

    //门店名称
    public void setBranch_name(String branch_name) {
        this.branch_name = branch_name;
    }

    //联系人
    public String getContacts() {
        return contacts;
    }

    //联系人
    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    //联系方式
    public String getPhone() {
        return phone;
    }

    //联系方式
    public void setPhone(String phone) {
        this.phone = phone;
    }

    //地址
    public String getAddress() {
        return address;
    }

    //地址
    public void setAddress(String address) {
        this.address = address;
    }

    //地理位置
    public String getGeolocation() {
        return geolocation;
    }

    //地理位置
    public void setGeolocation(String geolocation) {
        this.geolocation = geolocation;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * 门店状态：0-禁用,1-启用
     */
    public int getBranch_status() {
        return branch_status;
    }

    /**
     * 门店状态：0-禁用,1-启用
     */
    public void setBranch_status(int branch_status) {
        this.branch_status = branch_status;
    }


    public String getCreate_by() {
        return create_by;
    }

    public void setCreate_by(String create_by) {
        this.create_by = create_by;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public String getLast_update_by() {
        return last_update_by;
    }

    public void setLast_update_by(String last_update_by) {
        this.last_update_by = last_update_by;
    }

    public String getLast_update_at() {
        return last_update_at;
    }

    public void setLast_update_at(String last_update_at) {
        this.last_update_at = last_update_at;
    }

    //是否删除：0-否,1-是
    public int getIs_deleted() {
        return is_deleted;
    }

    //是否删除：0-否,1-是
    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    public String getMeituanToken() {
        return meituanToken;
    }

    public void setMeituanToken(String meituanToken) {
        this.meituanToken = meituanToken;
    }

    public int getTenantId() {
        return tenantId;
    }

    public void setTenantId(int tenantId) {
        this.tenantId = tenantId;
    }

    public int getIsUseHqGoods() {
        return isUseHqGoods;
    }

    public void setIsUseHqGoods(int isUseHqGoods) {
        this.isUseHqGoods = isUseHqGoods;
    }

    public int getCommercialType() {
        return commercialType;
    }

    public void setCommercialType(int commercialType) {
        this.commercialType = commercialType;
    }

    public int getBranchType() {
        return branchType;
    }

    public void setBranchType(int branchType) {
        this.branchType = branchType;
    }

    public boolean isNegativeInventorySales() {
        return negativeInventorySales;
    }

    public void setNegativeInventorySales(boolean negativeInventorySales) {
        this.negativeInventorySales = negativeInventorySales;
    }

    public boolean isCbOpen() {
        return isCbOpen;
    }

    /**
     * The field is named isCbOpen, but the setter and getter drop the "is" from the property name.
     */
    public void setCbOpen(boolean cbOpen) {
        isCbOpen = cbOpen;
    }

    public boolean isAiOpen() {
        return isAiOpen;
    }

    public void setAiOpen(boolean aiOpen) {
        isAiOpen = aiOpen;
    }

    /**
     * Builds a new Branch from one JSON object, one key at a time, in no dependent order. A value
     * that cannot be read as the requested type raises JSONException, which propagates and yields
     * no Branch at all. The empty if-branches are the "missing or null" case and leave the field
     * untouched.
     */
    public static Branch json2Obj(JSONObject json) throws JSONException {
        Branch user = new Branch();
        // If id is absent the field stays 0, which callers cannot tell apart from a real id of 0.
        if (!json.has("id") || json.isNull("id")) {
        } else {
            user.setId(json.getInt("id"));
        }
        // Code and name become "" when absent, unlike contacts, phone, address and the other
        // strings, which stay null.
        if (!json.has("code") || json.isNull("code")) {
            user.setBranch_code("");
        } else {
            user.setBranch_code(json.getString("code"));
        }
        if (!json.has("name") || json.isNull("name")) {
            user.setBranch_name("");
        } else {
            user.setBranch_name(json.getString("name"));
        }
        if (!json.has("contacts") || json.isNull("contacts")) {
        } else {
            user.setContacts(json.getString("contacts"));
        }
        if (!json.has("phone") || json.isNull("phone")) {
        } else {
            user.setPhone(json.getString("phone"));
        }
        if (!json.has("address") || json.isNull("address")) {
        } else {
            user.setAddress(json.getString("address"));
        }
        if (!json.has("geolocation") || json.isNull("geolocation")) {
        } else {
            user.setGeolocation(json.getString("geolocation"));
        }
        if (!json.has("memo") || json.isNull("memo")) {
        } else {
            user.setMemo(json.getString("memo"));
        }
        // A missing takeoutStatus yields 1, not the field's default of 0.
        if (!json.has("takeoutStatus") || json.isNull("takeoutStatus")) {
            user.setTakeout_status(1);
        } else {
            user.setTakeout_status(json.getInt("takeoutStatus"));
        }
        if (!json.has("status") || json.isNull("status")) {
        } else {
            user.setBranch_status(json.getInt("status"));
        }
        if (!json.has("tenantId") || json.isNull("tenantId")) {
        } else {
            user.setTenantId(json.getInt("tenantId"));
        }

        // The JSON key "environmentType" feeds the field spelled envirtorment. By the field
        // comment it holds values such as public or pre.
        if (!json.has("environmentType") || json.isNull("environmentType")) {
        } else {
            user.setEnvirtorment(json.getString("environmentType"));
        }

        if (!json.has("meituanToken") || json.isNull("meituanToken")) {
        } else {
            user.setMeituanToken(json.getString("meituanToken"));
        }

        if (!json.has("meituanBusiness") || json.isNull("meituanBusiness")) {
        } else {
            user.setMeituanBusiness(json.getString("meituanBusiness"));
        }

        if (!json.has("createBy") || json.isNull("createBy")) {
        } else {
            user.setCreate_by(json.getString("createBy"));
        }
        if (!json.has("createAt") || json.isNull("createAt")) {
        } else {
            user.setCreate_at(json.getString("createAt"));
        }
        if (!json.has("lastUpdateBy") || json.isNull("lastUpdateBy")) {
        } else {
            user.setLast_update_by(json.getString("lastUpdateBy"));
        }
        if (!json.has("lastUpdateAt") || json.isNull("lastUpdateAt")) {
        } else {
            user.setLast_update_at(json.getString("lastUpdateAt"));
        }
        // This is a JSON boolean mapped to an int: true gives 1 and false gives 0. If the key is
        // absent, is_deleted keeps its default of 0, the same value as false.
        if (!json.has("isDeleted") || json.isNull("isDeleted")) {
        } else {
            if (json.getBoolean("isDeleted")) {
                user.setIs_deleted(1);
            } else {
                user.setIs_deleted(0);
            }
        }

        // "baseAbnormalWeight" is read as a double into weightInitialValue.
        if (!json.has("baseAbnormalWeight") || json.isNull("baseAbnormalWeight")) {
        } else {
            user.setWeightInitialValue(json.getDouble("baseAbnormalWeight"));
        }

        // This is another boolean-to-int mapping: true gives isWeightOpen 1 and false gives 0, and
        // absence leaves 0.
        if (!json.has("isOpenAbnormalWeight") || json.isNull("isOpenAbnormalWeight")) {
        } else {
            if (json.getBoolean("isOpenAbnormalWeight")) {
                user.setIsWeightOpen(1);
            } else {
                user.setIsWeightOpen(0);
            }
        }
        if (!json.has("uniqueCode") || json.isNull("uniqueCode")) {
        } else {
            user.setUniqueCode(json.getString("uniqueCode"));
        }

        // The JSON key "business" feeds the field spelled bussiness. It is separate from
        // meituanBusiness, which comes from its own key.
        if (!json.has("business") || json.isNull("business")) {
        } else {
            user.setBussiness(json.getString("business"));
        }

        // isControlRange and isUseHqGoods arrive as JSON ints and are stored unchanged, whereas
        // the flags further down arrive and stay as booleans.
        if (!json.has("isControlRange") || json.isNull("isControlRange")) {
        } else {
            user.setIsControlRange(json.getInt("isControlRange"));
        }

        if (!json.has("isUseHqGoods") || json.isNull("isUseHqGoods")) {
        } else {
            user.setIsUseHqGoods(json.getInt("isUseHqGoods"));
        }
        if (!json.has("syncHqPrice") || json.isNull("syncHqPrice")) {
        } else {
            user.setSyncHqPrice(json.getBoolean("syncHqPrice"));
        }

        if (!json.has("updateHqGoods") || json.isNull("updateHqGoods")) {
        } else {
            user.setUpdateHqGoods(json.getBoolean("updateHqGoods"));
        }

        if (!json.has("commercialType") || json.isNull("commercialType")) {
        } else {
            user.setCommercialType(json.getInt("commercialType"));
        }

        if (!json.has("branchType") || json.isNull("branchType")) {
        } else {
            user.setBranchType(json.getInt("branchType"));
        }

        // The key name differs from the field it feeds. When the key is absent, the initialiser
        // value true remains.
        if (!json.has("isAllowNegativeStockSell") || json.isNull("isAllowNegativeStockSell")) {
        } else {
            user.setNegativeInventorySales(json.getBoolean("isAllowNegativeStockSell"));
        }

        // The JSON key "isUseOrderPay" drives isCbOpen.
        if (!json.has("isUseOrderPay") || json.isNull("isUseOrderPay")) {
        } else {
            user.setCbOpen(json.getBoolean("isUseOrderPay"));
        }

        // The JSON key "isUseAi" drives isAiOpen.
        if (!json.has("isUseAi") || json.isNull("isUseAi")) {
        } else {
            user.setAiOpen(json.getBoolean("isUseAi"));
        }

        // Each call returns a fresh object; the input JSON is only read.
        return user;
    }

    /**
     * This getter uses the get prefix on a boolean, unlike isCbOpen and isAiOpen.
     */
    public boolean getSyncHqPrice() {
        return this.syncHqPrice;
    }

    public void setSyncHqPrice(boolean syncHqPrice) {
        this.syncHqPrice = syncHqPrice;
    }

    public boolean getUpdateHqGoods() {
        return this.updateHqGoods;
    }

    public void setUpdateHqGoods(boolean updateHqGoods) {
        this.updateHqGoods = updateHqGoods;
    }


    /**
     * The output covers every field except syncHqPrice and updateHqGoods, and it includes the
     * token value. A null string prints as the text null; for example, a branch parsed without
     * contacts shows contacts='null'.
     */
    @Override
    public String toString() {
        return "Branch{" +
                "id=" + id +
                ", branch_code='" + branch_code + '\'' +
                ", branch_name='" + branch_name + '\'' +
                ", contacts='" + contacts + '\'' +
                ", phone='" + phone + '\'' +
                ", address='" + address + '\'' +
                ", geolocation='" + geolocation + '\'' +
                ", memo='" + memo + '\'' +
                ", branch_status=" + branch_status +
                ", takeout_status=" + takeout_status +
                ", create_by='" + create_by + '\'' +
                ", create_at='" + create_at + '\'' +
                ", last_update_by='" + last_update_by + '\'' +
                ", last_update_at='" + last_update_at + '\'' +
                ", is_deleted=" + is_deleted +
                ", meituanToken='" + meituanToken + '\'' +
                ", meituanBusiness='" + meituanBusiness + '\'' +
                ", tenantId=" + tenantId +
                ", envirtorment='" + envirtorment + '\'' +
                ", weightInitialValue=" + weightInitialValue +
                ", isWeightOpen=" + isWeightOpen +
                ", uniqueCode='" + uniqueCode + '\'' +
                ", bussiness='" + bussiness + '\'' +
                ", isUseHqGoods=" + isUseHqGoods +
                ", isControlRange=" + isControlRange +
                ", commercialType=" + commercialType +
                ", branchType=" + branchType +
                ", negativeInventorySales=" + negativeInventorySales +
                ", isCbOpen=" + isCbOpen +
                ", isAiOpen=" + isAiOpen +
                '}';
    }
}
