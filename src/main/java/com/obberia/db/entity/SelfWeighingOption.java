/*
 * Holds one self-weighing option record and reads it from JSON. json2Obj creates a fresh object
 * and copies only id, goodsId, deleted and selfWeighingGoodsId, each only when its key is present
 * and not null. The setters and getters are plain field access.
 */
package com.obberia.db.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class SelfWeighingOption {
    private long id;
    private int selfWeighingGoodsId;
    private int goodsId;
    /**
     * json2Obj does not read this field, so after parsing it stays 0 until setOptionOrRequired is
     * called.
     */
    private int optionOrRequired;
    private boolean deleted;
    /**
     * Missing or JSON-null keys leave the defaults of 0 or false. A present value of the wrong
     * type makes the org.json getter throw JSONException out of this method.
     */
    public static SelfWeighingOption json2Obj(JSONObject json)
            throws JSONException {
        SelfWeighingOption order = new SelfWeighingOption();
        if(json.has("id")&&!json.isNull("id")){
            order.setId(json.getLong("id"));
        }
        if (json.has("goodsId")&&!json.isNull("goodsId")) {
            order.setGoodsId(json.getInt("goodsId"));
        }

        if (json.has("deleted")&&!json.isNull("deleted")) {
            order.setDeleted(json.getBoolean("deleted"));
        }
        if(json.has("selfWeighingGoodsId")&&!json.isNull("selfWeighingGoodsId")){
            order.setSelfWeighingGoodsId(json.getInt("selfWeighingGoodsId"));
        }
        return order;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getSelfWeighingGoodsId() {
        return selfWeighingGoodsId;
    }

    public void setSelfWeighingGoodsId(int selfWeighingGoodsId) {
        this.selfWeighingGoodsId = selfWeighingGoodsId;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public int getOptionOrRequired() {
        return optionOrRequired;
    }

    public void setOptionOrRequired(int optionOrRequired) {
        this.optionOrRequired = optionOrRequired;
    }
}
