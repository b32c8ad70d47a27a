/*
 * Holds one spec group and builds it from JSON. json2Obj reads only id, name, isDeleted, code,
 * optionMode and isRequired. The branch, tenant, version, audit and localId fields keep their
 * defaults until their own setters run. isDeleted is stored as an int, and how it is read depends
 * on what FlavorUtil.isHSJ() returns.
 */
package com.obberia.db.entity;

import com.obberia.util.FlavorUtil;
import com.obberia.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SpecGroup {
    private int branchId;
    private String createBy;
    private String code;
    private int isDeleted;
    private int tenantId;
    private String name;
    private String lastUpdateAt;
    /**
     * Boxed Integer, though the accessors take and return int. json2Obj always sets it, falling
     * back to 0.
     */
    private Integer id;
    private String localId;
    private int version;
    private String createAt;
    private String lastUpdateBy;
    private boolean isSingleChoice;
    private boolean isRequired;
    public int getBranchId() {
        return branchId;
    }

    public void setBranchId(int branchId) {
        this.branchId = branchId;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }


    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int isIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public int getTenantId() {
        return tenantId;
    }

    public void setTenantId(int tenantId) {
        this.tenantId = tenantId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLastUpdateAt() {
        return lastUpdateAt;
    }

    public void setLastUpdateAt(String lastUpdateAt) {
        this.lastUpdateAt = lastUpdateAt;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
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

    public boolean isSingleChoice() {
        return isSingleChoice;
    }

    public void setSingleChoice(boolean singleChoice) {
        isSingleChoice = singleChoice;
    }
    public boolean isRequired() {
        return isRequired;
    }

    public void setRequired(boolean required) {
        isRequired = required;
    }

    public static SpecGroup json2Obj(JSONObject json) throws JSONException {
        SpecGroup bean = new SpecGroup();
        // Any failure reading id, such as a missing key or a non-numeric value, gives 0 instead of
        // failing the whole parse. The catch takes every Exception, not only JSONException.
        try {
            bean.setId(json.getInt("id"));
        } catch (Exception e) {
            bean.setId(0);
        }
        // name and code have no presence check, so a missing key makes getString throw
        // JSONException out of this method.
        bean.setName(json.getString("name"));
        // When isHSJ() is true, the value is read as a string and converted to an int by
        // StringUtils.string2Int. Otherwise it must be a boolean, with true giving 1 and false
        // giving 0. A missing key throws in either branch.
        if (FlavorUtil.isHSJ()){
            bean.setIsDeleted(StringUtils.string2Int(json.getString("isDeleted")));
        }else{
            bean.setIsDeleted(json.getBoolean("isDeleted") ? 1 : 0);
        }
        bean.setCode(json.getString("code"));
        // optionMode 1 makes the group single choice and any other number gives false. A missing
        // or null key leaves the default false, and the same holds for isRequired below.
        if (json.has("optionMode") && !json.isNull("optionMode")) {
            bean.setSingleChoice(json.getInt("optionMode") == 1);
        }
        if (json.has("isRequired") && !json.isNull("isRequired")) {
            bean.setRequired(json.getBoolean("isRequired"));
        }
        return bean;
    }
}
