/*
 * Holds a product unit's code, name, memo, audit fields and deletion flag. json2Obj fills these
 * fields from a server JSON object, turning missing or null values into defaults.
 */
package com.obberia.db.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品单位
 */

public class GoodsUnit {
    /**
     * All fields are package-private, so classes in this package can reach them without the
     * accessors.
     */
    int id;//商品单位id
    String goods_unit_code;//商品单位编码
    String goods_unit_name;//商品单位名称
    String memo;//备注
    String create_by;//创建人
    String create_at;//(建立时间）
    String last_update_by;//最后修改人
    String last_update_at;//(最后修改时间）
    /**
     * Stays 0 when the JSON has no usable isDeleted value.
     */
    int is_deleted;//是否逻辑删除(0：否；1：是)

    @Override
    public String toString() {
        // last_update_at is printed without the quotes that the other string fields get.
        return "GoodsUnit{" +
                "id=" + id +
                ",  goods_unit_code='" + goods_unit_code + '\'' +
                ",  goods_unit_name='" + goods_unit_name + '\'' +
                ",  memo='" + memo + '\'' +
                ",  create_by='" + create_by + '\'' +
                ",  create_at='" + create_at + '\'' +
                ",  last_update_by='" + last_update_by + '\'' +
                ",  last_update_at=" + last_update_at +
                ",  is_deleted=" + is_deleted +
                '}';
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGoods_unit_code() {
        return goods_unit_code;
    }

    public void setGoods_unit_code(String goods_unit_code) {
        this.goods_unit_code = goods_unit_code;
    }

    public String getGoods_unit_name() {
        return goods_unit_name;
    }

    public void setGoods_unit_name(String goods_unit_name) {
        this.goods_unit_name = goods_unit_name;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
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

    public int getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }


    // 从JSON反序列化
    public static GoodsUnit json2Obj(JSONObject jObj) throws JSONException {
        // memo is never read from the JSON, so it stays null, while every other string field below
        // ends up "" at worst.
        GoodsUnit gu = new GoodsUnit();

        // Each key is checked with both has and isNull so that an absent key and an explicit JSON
        // null are handled the same way. An absent or null id leaves the id at 0, but a value that
        // getInt cannot read as a number still throws JSONException.
        if (jObj.has("id")&&!jObj.isNull("id")) {
            gu.setId(jObj.getInt("id"));
        }
        if (jObj.has("unitCode")&&!jObj.isNull("unitCode")) {
            gu.setGoods_unit_code(jObj.getString("unitCode"));
        }else {
            gu.setGoods_unit_code("");
        }
        if (jObj.has("unitName")&&!jObj.isNull("unitName")) {
            gu.setGoods_unit_name(jObj.getString("unitName"));
        }else {
            gu.setGoods_unit_name("");
        }
        if (jObj.has("createBy")&&!jObj.isNull("createBy")) {
            gu.setCreate_by(jObj.getString("createBy"));
        }else{
            gu.setCreate_by("");
        }
        if (jObj.has("createAt")&&!jObj.isNull("createAt")) {
            gu.setCreate_at(jObj.getString("createAt"));
        }else {
            gu.setCreate_at("");
        }
        if (jObj.has("lastUpdateBy")&&!jObj.isNull("lastUpdateBy")) {
            gu.setLast_update_by(jObj.getString("lastUpdateBy"));
        }else {
            gu.setLast_update_by("");
        }
        if (jObj.has("lastUpdateAt")&&!jObj.isNull("lastUpdateAt")) {
            gu.setLast_update_at(jObj.getString("lastUpdateAt"));
        }else {
            gu.setLast_update_at("");
        }

        // The value is read as a boolean and stored as 1 or 0. A value that getBoolean cannot read
        // throws JSONException.
        if (jObj.has("isDeleted")&&!jObj.isNull("isDeleted")) {
            if (jObj.getBoolean("isDeleted")) {
                gu.setIs_deleted(1);
            } else {
                gu.setIs_deleted(0);
            }
        }

        return gu;
    }

}
