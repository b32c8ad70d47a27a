/*
 * Builds a record that links a scale, a goods id and a hot-key string, scoped by tenant and
 * branch, from one org.json JSONObject through the static json2Obj factory; the rest is plain
 * accessors. Keys that are missing or JSON null leave the Java defaults of 0, false or null. The
 * factory reads the JSON key scaleId into a field spelled sacleId and the plural key hotKeys into
 * the single hotKey string.
 */
package com.obberia.db.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class ScaleHotKeyR {

    private long id;
    private int tid;
    private int branchId;
    /**
     * The field is spelled sacleId, as are its accessors, while the JSON key is scaleId, so code
     * that maps by name must use this spelling.
     */
    private String sacleId;
    private boolean isDeleted;
    private int goodsId;
    private String hotKey;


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
    public String getSacleId() {
        return sacleId;
    }
    public void setSacleId(String sacleId) {
        this.sacleId = sacleId;
    }
    public boolean getIsDeleted() {
        return isDeleted;
    }
    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }
    public int getGoodsId() {
        return goodsId;
    }
    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }
    public String getHotKey() {
        return hotKey;
    }
    public void setHotKey(String hotKey) {
        this.hotKey = hotKey;
    }

    /**
     * Each key is checked with has and isNull before it is read, so a partial object still yields
     * an instance. A value of the wrong type, such as "branchId":"x", throws JSONException. The
     * keys are independent of each other, so their order here does not matter.
     */
    public static ScaleHotKeyR json2Obj(JSONObject jsonObject) throws JSONException {
        ScaleHotKeyR scaleHotKeyR = new ScaleHotKeyR();
        if (jsonObject.has("id") && !jsonObject.isNull("id")) {
            scaleHotKeyR.setId(jsonObject.getLong("id"));
        }
        if (jsonObject.has("tenantId") && !jsonObject.isNull("tenantId")) {
            scaleHotKeyR.setTid(jsonObject.getInt("tenantId"));
        }
        if (jsonObject.has("branchId") && !jsonObject.isNull("branchId")) {
            scaleHotKeyR.setBranchId(jsonObject.getInt("branchId"));
        }
        if (jsonObject.has("scaleId") && !jsonObject.isNull("scaleId")) {
            scaleHotKeyR.setSacleId(jsonObject.getString("scaleId"));
        }
        if (jsonObject.has("goodsId") && !jsonObject.isNull("goodsId")) {
            scaleHotKeyR.setGoodsId(jsonObject.getInt("goodsId"));
        }
        // The plural JSON key hotKeys fills the single hotKey field and is kept as text, not split
        // or parsed.
        if (jsonObject.has("hotKeys") && !jsonObject.isNull("hotKeys")) {
            scaleHotKeyR.setHotKey(jsonObject.getString("hotKeys"));
        }

        if (jsonObject.has("isDeleted") && !jsonObject.isNull("isDeleted")) {
            scaleHotKeyR.setIsDeleted(jsonObject.getBoolean("isDeleted"));
        }
        return scaleHotKeyR;
    }

}
