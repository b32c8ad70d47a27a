/*
 * Builds a record that pairs a scaleId with a goodsId, together with id, tenant and branch numbers
 * and a deletion flag, from one org.json JSONObject through the static json2Obj factory; the rest
 * is plain getters and setters. The factory copies each known key only when it is present and not
 * JSON null, so missing keys leave Java defaults (0, false, null). bz1, bz2 and bz3 are never read
 * from JSON and stay null unless set directly.
 */
package com.obberia.db.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class ScaleGoodsR {

    private long id;
    private int tid;
    private int branchId;
    private String scaleId;
    private int goodsId;
    private boolean isDeleted;
    private String bz1;
    private String bz2;
    private String bz3;


    public ScaleGoodsR() {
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
    public String getScaleId() {
        return scaleId;
    }
    public void setScaleId(String scaleId) {
        this.scaleId = scaleId;
    }
    public int getGoodsId() {
        return goodsId;
    }
    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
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
     * Each key is guarded by has and isNull, so a missing or null key keeps the default instead of
     * throwing. A key present with the wrong type still makes org.json throw JSONException, for
     * example "goodsId":"abc". The JSON key tenantId fills the tid field.
     */
    public static ScaleGoodsR json2Obj(JSONObject jsonObject) throws JSONException {
        ScaleGoodsR scaleGoodsR = new ScaleGoodsR();
        if (jsonObject.has("id") && !jsonObject.isNull("id")) {
            scaleGoodsR.setId(jsonObject.getLong("id"));
        }
        if (jsonObject.has("tenantId") && !jsonObject.isNull("tenantId")) {
            scaleGoodsR.setTid(jsonObject.getInt("tenantId"));
        }
        if (jsonObject.has("branchId") && !jsonObject.isNull("branchId")) {
            scaleGoodsR.setBranchId(jsonObject.getInt("branchId"));
        }
        if (jsonObject.has("scaleId") && !jsonObject.isNull("scaleId")) {
            scaleGoodsR.setScaleId(jsonObject.getString("scaleId"));
        }
        if (jsonObject.has("goodsId") && !jsonObject.isNull("goodsId")) {
            scaleGoodsR.setGoodsId(jsonObject.getInt("goodsId"));
        }
        // In org.json, getBoolean accepts JSON true and false and also the strings "true" and
        // "false" in any case. Any other value throws JSONException.
        if (jsonObject.has("isDeleted") && !jsonObject.isNull("isDeleted")) {
            scaleGoodsR.setIsDeleted(jsonObject.getBoolean("isDeleted"));
        }
        return scaleGoodsR;
    }


}
