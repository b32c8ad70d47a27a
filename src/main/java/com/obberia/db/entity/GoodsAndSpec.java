/*
 * Links a goods code to a spec id with an int deletion flag, and json2Obj builds one from a JSON
 * object. The Goods_id accessors read and write the goods_code field, and toString labels that
 * same value "goods_id".
 */
package com.obberia.db.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品和规格对应表
 */
public class GoodsAndSpec {
    private int goods_spec_id;

    private String goods_code;

    private int is_deleted;


    public GoodsAndSpec() {
    }

    public GoodsAndSpec(String goods_code, int goods_spec_id, int is_deleted) {
        this.goods_code = goods_code;
        this.goods_spec_id = goods_spec_id;
        this.is_deleted = is_deleted;
    }

    /**
     * There is no separate goods id field; this returns goods_code.
     */
    public String getGoods_id() {
        return goods_code;
    }

    public void setGoods_id(String goods_code) {
        this.goods_code = goods_code;
    }

    public int getGoods_spec_id() {
        return goods_spec_id;
    }

    public void setGoods_spec_id(int goods_spec_id) {
        this.goods_spec_id = goods_spec_id;
    }


    public int getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    @Override
    public String toString() {
        return "GoodsAndSpec{" +
                "goods_id=" + goods_code +
                ",  goods_spec_id=" + goods_spec_id +
                ",  is_deleted=" + is_deleted +
                "}";
    }

    public static GoodsAndSpec json2Obj(JSONObject jsonObject) throws JSONException {
        GoodsAndSpec obj = new GoodsAndSpec();


        // A missing or null goodsId becomes "", and a missing goodsSpecId leaves 0. is_deleted is
        // never read from JSON, so a parsed object always has 0 there. A goodsSpecId that getInt
        // cannot convert throws JSONException to the caller.
        if (jsonObject.has("goodsId") && !jsonObject.isNull("goodsId")){
            obj.setGoods_id(jsonObject.getString("goodsId"));
        } else {
            obj.setGoods_id("");
        }
        if (jsonObject.has("goodsSpecId") && !jsonObject.isNull("goodsSpecId")){
            obj.setGoods_spec_id(jsonObject.getInt("goodsSpecId"));
        }

        return obj;
    }
}
