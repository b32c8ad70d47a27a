/*
 * Links a string identifier to an integer category id for a tenant and branch, with a soft flag
 * and three spare strings. The record can build itself from JSON. json2Obj reads six keys (id,
 * tenantId, branchId, scaleId, categoryId, isDeleted), each only when present and not JSON null,
 * so missing ones leave 0, false or null. Several field names differ from their JSON keys, so
 * renaming either side must keep the mapping in json2Obj.
 */
package com.obberia.db.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class ScaleCategoryR {
    /**
     * Filled from JSON key scaleId, whose spelling differs from the field and accessor names.
     */
    private String sacleId;
    private int categoryId;
    /**
     * A long, unlike the int ids elsewhere, and read with getLong. An id such as 12345678901,
     * which is above the int maximum of 2147483647, is kept intact.
     */
    private long id;
    /**
     * Filled from JSON key tenantId.
     */
    private int tid;
    private int branchId;
    /**
     * Defaults to false, so a record whose JSON lacks isDeleted reads as not deleted.
     */
    private boolean isDeleted;
    private String bz1;
    private String bz2;
    private String bz3;

    public String getSacleId() {
        return sacleId;
    }

    public void setSacleId(String sacleId) {
        this.sacleId = sacleId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getBranchId() {
        return branchId;
    }

    public void setBranchId(int branchId) {
        this.branchId = branchId;
    }

    /**
     * Named getIsDeleted rather than isDeleted, matching setIsDeleted.
     */
    public boolean getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getBz1() {
        return bz1;
    }

    public String getBz2() {
        return bz2;
    }

    public String getBz3() {
        return bz3;
    }

    /**
     * Returns a new instance every time, never null. For
     * {"id":12345678901,"scaleId":"S1","isDeleted":false,"branchId":null}, it yields id
     * 12345678901, sacleId "S1", isDeleted false, and branchId 0 (skipped because the value is
     * null).
     */
    public static ScaleCategoryR json2Obj(JSONObject json) throws JSONException {
        ScaleCategoryR r = new ScaleCategoryR();
        // has alone is true for an explicit JSON null, and getLong or getInt on it would throw.
        // The isNull check makes null behave like an absent key.
        if (json.has("id") && !json.isNull("id")) {
            r.setId(json.getLong("id"));
        }
        if (json.has("tenantId") && !json.isNull("tenantId")) {
            r.setTid(json.getInt("tenantId"));
        }
        if (json.has("branchId") && !json.isNull("branchId")) {
            r.setBranchId(json.getInt("branchId"));
        }
        if (json.has("scaleId") && !json.isNull("scaleId")) {
            r.setSacleId(json.getString("scaleId"));
        }
        if (json.has("categoryId") && !json.isNull("categoryId")) {
            r.setCategoryId(json.getInt("categoryId"));
        }
        // getBoolean accepts a JSON boolean or the strings "true" and "false" in any case. A
        // numeric 0 or 1 throws JSONException, and the caller receives it.
        if (json.has("isDeleted") && !json.isNull("isDeleted")) {
            r.setIsDeleted(json.getBoolean("isDeleted"));
        }
        return r;
    }
}
