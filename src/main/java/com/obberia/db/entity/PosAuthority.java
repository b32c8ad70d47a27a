/*
 * Carries one coded entry that points to a parent code, scoped to a branch and tenant, plus an
 * ordering key and audit columns. json2Obj is the path from a parsed JSON object to an instance.
 * It reads every field by its camel-case key and turns the JSON boolean isDeleted into the int 1
 * or 0 the field holds. toString prints all thirteen fields as text. The fields are
 * package-private, so classes in this package can reach them without the accessors.
 */
package com.obberia.db.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class PosAuthority {
    /**
     * Held as a long, but json2Obj reads it with getInt, so values arriving through that path are
     * always in int range.
     */
    long id;
    String code;
    String parentcode;
    String name;
    String memo;
    int branchId;
    int orderKey;
    int tenantId;
    String createBy;
    String createAt;
    String lastUpdateBy;
    String lastUpdateAt;
    int isDeleted;

    @Override
    public String toString() {
        // Each String field is wrapped in single quotes and each number is printed bare. A null
        // String prints as the word null inside the quotes, for example code='null'.
        return "PosAuthority{" +
                "id=" + id +
                ", " +
                " code='" + code + '\'' +
                ", " +
                " parentcode='" + parentcode + '\'' +
                ", " +
                " name='" + name + '\'' +
                ", " +
                " memo='" + memo + '\'' +
                ", " +
                " branchId=" + branchId +
                ", " +
                " orderKey=" + orderKey +
                ", " +
                " tenantId=" + tenantId +
                ", " +
                " createBy='" + createBy + '\'' +
                ", " +
                " createAt='" + createAt + '\'' +
                ", " +
                " lastUpdateBy='" + lastUpdateBy + '\'' +
                ", " +
                " lastUpdateAt='" + lastUpdateAt + '\'' +
                ", " +
                " isDeleted=" + isDeleted +
                '}';
    }

    public PosAuthority() {
    }

    /**
     * Copies all thirteen arguments in declaration order. isDeleted is taken as an int here,
     * unlike json2Obj, which receives a boolean.
     */
    public PosAuthority(long id, String code, String parentcode, String name, String memo, int branchId, int orderKey, int tenantId, String createBy, String createAt, String lastUpdateBy, String lastUpdateAt, int isDeleted) {
        this.id = id;
        this.code = code;
        this.parentcode = parentcode;
        this.name = name;
        this.memo = memo;
        this.branchId = branchId;
        this.orderKey = orderKey;
        this.tenantId = tenantId;
        this.createBy = createBy;
        this.createAt = createAt;
        this.lastUpdateBy = lastUpdateBy;
        this.lastUpdateAt = lastUpdateAt;
        this.isDeleted = isDeleted;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getParentcode() {
        return parentcode;
    }

    public void setParentcode(String parentcode) {
        this.parentcode = parentcode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getBranchId() {
        return branchId;
    }

    public void setBranchId(int branchId) {
        this.branchId = branchId;
    }

    public int getOrderKey() {
        return orderKey;
    }

    public void setOrderKey(int orderKey) {
        this.orderKey = orderKey;
    }

    public int getTenantId() {
        return tenantId;
    }

    public void setTenantId(int tenantId) {
        this.tenantId = tenantId;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public String getLastUpdateBy() {
        return lastUpdateBy;
    }

    public void setLastUpdateBy(String lastUpdateBy) {
        this.lastUpdateBy = lastUpdateBy;
    }

    public String getLastUpdateAt() {
        return lastUpdateAt;
    }

    public void setLastUpdateAt(String lastUpdateAt) {
        this.lastUpdateAt = lastUpdateAt;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    /**
     * Uses the throwing getters, so a missing key or a value that can't be read as the requested
     * type raises JSONException and no object is returned. For example
     * {"id":7,"branchId":2,...,"isDeleted":true} yields id 7, branchId 2 and isDeleted 1.
     */
    public static PosAuthority json2Obj(JSONObject jsonObject) throws JSONException {
        PosAuthority posAuthority = new PosAuthority();
        posAuthority.setId(jsonObject.getInt("id"));
        posAuthority.setCode(jsonObject.getString("code"));
        posAuthority.setParentcode(jsonObject.getString("parentcode"));
        posAuthority.setName(jsonObject.getString("name"));
        posAuthority.setMemo(jsonObject.getString("memo"));
        posAuthority.setBranchId(jsonObject.getInt("branchId"));
        posAuthority.setOrderKey(jsonObject.getInt("orderKey"));
        posAuthority.setTenantId(jsonObject.getInt("tenantId"));
        posAuthority.setCreateBy(jsonObject.getString("createBy"));
        posAuthority.setCreateAt(jsonObject.getString("createAt"));
        posAuthority.setLastUpdateBy(jsonObject.getString("lastUpdateBy"));
        posAuthority.setLastUpdateAt(jsonObject.getString("lastUpdateAt"));
        // The JSON carries a boolean while the field is an int. The result is autoboxed here and
        // unboxed again by the if test below.
        Boolean isDeleted = jsonObject.getBoolean("isDeleted");
        if (isDeleted) {
            // 为true
            posAuthority.setIsDeleted(1);
        } else {
            // 为false
            posAuthority.setIsDeleted(0);
        }
        // Every field has been set by this point; no key is optional on this path.
        return posAuthority;
    }
}
