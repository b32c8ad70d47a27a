/*
 * Holds one self-weighing goods record and builds it from a JSON object. json2Obj creates a new
 * record, checks each known key in turn and copies its value into the matching field through the
 * setters. The getters and setters only read and write single fields, with no checks and no shared
 * state. A record made with new has 0, null or false in every field until something sets it.
 */
package com.obberia.db.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class SelfWeighingGoods {
    private long id;
    private int tid;
    private int bid;
    private int goodsId;
    private String goodsName;
    private int status;
    private String posCode;
    private int posId;
    private boolean deleted;
    /**
     * Builds a new record from json. Each key is copied only when it is present and not JSON null,
     * so a missing or null key leaves that field at its default: {"goodsId":7} gives goodsId 7 and
     * 0, null or false everywhere else. If a key holds a value of the wrong kind, the org.json
     * getter throws JSONException, and this method passes it on. Keys not listed here are ignored.
     */
    public static SelfWeighingGoods json2Obj(JSONObject json)
            throws JSONException {
        SelfWeighingGoods order = new SelfWeighingGoods();
        if(json.has("id")&&!json.isNull("id")){
            order.setId(json.getLong("id"));
        }
        if (json.has("goodsId")&&!json.isNull("goodsId")) {
            order.setGoodsId(json.getInt("goodsId"));
        }
        if (json.has("goodsName")&&!json.isNull("goodsName")) {
            order.setGoodsName(json.getString("goodsName"));
        }
        if (json.has("status")&&!json.isNull("status")) {
            order.setStatus(json.getInt("status"));
        }
        if (json.has("posCode")&&!json.isNull("posCode")) {
            order.setPosCode(json.getString("posCode"));
        }
        if (json.has("posId")&&!json.isNull("posId")) {
            order.setPosId(json.getInt("posId"));
        }
        if (json.has("deleted")&&!json.isNull("deleted")) {
            order.setDeleted(json.getBoolean("deleted"));
        }
        // The JSON keys tenantId and branchId fill tid and bid. Because the JSON names differ from
        // the field names, keys named tid or bid are not read.
        if(json.has("tenantId")&&!json.isNull("tenantId")){
            order.setTid(json.getInt("tenantId"));
        }
        if(json.has("branchId")&&!json.isNull("branchId")){
            order.setBid(json.getInt("branchId"));
        }
        return order;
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

    public int getBid() {
        return bid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPosCode() {
        return posCode;
    }

    public void setPosCode(String posCode) {
        this.posCode = posCode;
    }

    public int getPosId() {
        return posId;
    }

    public void setPosId(int posId) {
        this.posId = posId;
    }

    public boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
}
