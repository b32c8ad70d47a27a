/*
 * Builds a record that pairs a scaleId with a supplierId, together with id, tenant and branch
 * numbers and a deletion flag, from one org.json JSONObject through the static json2Obj factory;
 * the rest is plain getters and setters. Only keys that are present and not JSON null are copied,
 * so the others keep Java defaults (0, false, null). bz1, bz2 and bz3 are never filled from JSON.
 */
package com.obberia.db.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class ScaleSupplierR {

    private long id;
    private int tid;
    private int branchId;
    private String scaleId;
    private int supplierId;
    private boolean isDeleted;
    private String bz1;
    private String bz2;
    private String bz3;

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
    public String getScaleId() {
        return scaleId;
    }
    public void setScaleId(String scaleId) {
        this.scaleId = scaleId;
    }
    public int getSupplierId() {
        return supplierId;
    }
    public void setSupplierId(int supplierId) {
        this.supplierId = supplierId;
    }
    public boolean getIsDeleted() {
        return isDeleted;
    }
    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }
    public String getBz1() {
        return bz1;
    }
    public void setBz1(String bz1) {
        this.bz1 = bz1;
    }
    public String getBz2() {
        return bz2;
    }
    public void setBz2(String bz2) {
        this.bz2 = bz2;
    }
    public String getBz3() {
        return bz3;
    }
    public void setBz3(String bz3) {
        this.bz3 = bz3;
    }


    /**
     * Starts from an all-default instance and overwrites one field per key that is present and not
     * null. The JSON key tenantId fills tid. A key holding the wrong type, such as
     * "supplierId":"abc", still throws JSONException, so the caller must handle a failed parse.
     */
    public static ScaleSupplierR json2Obj(JSONObject jsonObject) throws JSONException {
        ScaleSupplierR scaleSupplierR = new ScaleSupplierR();


        if (jsonObject.has("id") && !jsonObject.isNull("id")) {
            // The id is read with getLong into the long field. The sibling classes
            // read it with getLong.
            scaleSupplierR.setId(jsonObject.getLong("id"));
        }
        if (jsonObject.has("tenantId") && !jsonObject.isNull("tenantId")) {
            scaleSupplierR.setTid(jsonObject.getInt("tenantId"));
        }
        if (jsonObject.has("branchId") && !jsonObject.isNull("branchId")) {
            scaleSupplierR.setBranchId(jsonObject.getInt("branchId"));
        }
        if (jsonObject.has("scaleId") && !jsonObject.isNull("scaleId")) {
            scaleSupplierR.setScaleId(jsonObject.getString("scaleId"));
        }
        // getInt on a fractional number truncates it toward zero, so a JSON value of 7.9 is stored
        // as 7.
        if (jsonObject.has("supplierId") && !jsonObject.isNull("supplierId")) {
            scaleSupplierR.setSupplierId(jsonObject.getInt("supplierId"));
        }
        // getBoolean also accepts the strings "true" and "false" in any case. Any other value
        // throws JSONException.
        if (jsonObject.has("isDeleted") && !jsonObject.isNull("isDeleted")) {
            scaleSupplierR.setIsDeleted(jsonObject.getBoolean("isDeleted"));
        }
        return scaleSupplierR;



    }



}
