/*
 * Holds one product specification: its id, type, description, sort key, price, deletion flag,
 * selection flag and group id. json2Obj builds it from a server JSON object and falls back to a
 * default for each field it cannot read. equals and hashCode look only at the id, so specs with
 * the same id count as the same spec even when their prices differ. compareTo sorts by orderKey
 * from highest to lowest.
 */
package com.obberia.db.entity;

import com.obberia.util.FlavorUtil;
import com.obberia.util.StringUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品的规格
 */

public class GoodsSpec implements Serializable, Cloneable, Comparable<GoodsSpec> {

    /**
     * Package-private, so code in this package can set it directly as well as through setId.
     */
    int id;//规格id
    private int goods_spec_type;//规格类型
    private String goods_spec_description;//规格描述
    private int orderKey;//规格排序号

    /**
     * Stays 0.0 unless it is set or read from JSON; GoodsSpecWrapper only adds the price to its
     * label when it is above zero.
     */
    private double spec_price = 0.0d;//规格价格
    /**
     * json2Obj stores 1 when the JSON isDeleted value is true and 0 when it is false.
     */
    private int is_deleted = 0;

    private int selected = 0;

    private int group_id;

    @Override
    protected GoodsSpec clone() throws CloneNotSupportedException {
        return (GoodsSpec) super.clone();
    }

    public GoodsSpec() {
    }

    /**
     * Leaves spec_price, is_deleted, selected and group_id at 0 and remoteLocalId at "".
     */
    public GoodsSpec(int id, int goods_spec_type, String goods_spec_description, int orderKey) {
        this.id = id;
        this.goods_spec_type = goods_spec_type;
        this.goods_spec_description = goods_spec_description;
        this.orderKey = orderKey;
    }

    public String getRemoteLocalId() {
        return remoteLocalId;
    }

    public void setRemoteLocalId(String remoteLocalId) {
        this.remoteLocalId = remoteLocalId;
    }

    /**
     * Starts as "" rather than null, so callers can compare it without a null check.
     */
    private String remoteLocalId = "";


    public int getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    public double getSpec_price() {
        return spec_price;
    }

    public void setSpec_price(double spec_price) {
        this.spec_price = spec_price;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGoods_spec_type() {
        return goods_spec_type;
    }

    public void setGoods_spec_type(int goods_spec_type) {
        this.goods_spec_type = goods_spec_type;
    }

    public String getGoods_spec_description() {
        return goods_spec_description;
    }

    public void setGoods_spec_description(String goods_spec_description) {
        this.goods_spec_description = goods_spec_description;
    }

    public int getOrderKey() {
        return orderKey;
    }

    public void setOrderKey(int orderKey) {
        this.orderKey = orderKey;
    }

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    @Override
    public String toString() {
        // Prints the id as spec_id and leaves out is_deleted, selected, group_id and
        // remoteLocalId.
        return "GoodsSpec{" +
                "goods_spec_type=" + goods_spec_type +
                ", goods_spec_description='" + goods_spec_description + '\'' +
                ", orderKey=" + orderKey +
                ", spec_price=" + spec_price +
                ", spec_id=" + id +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GoodsSpec)) {
            return false;
        }
        GoodsSpec spec = (GoodsSpec) obj;
        return spec.getId() == this.id;
    }

    /**
     * Uses only the id, the one field equals compares.
     */
    @Override
    public int hashCode() {
        int hash = 17;
        // For example, id 5 gives 31 * 17 + 5 = 532.
        hash = 31 * hash + this.id;
        return hash;
    }


    public static GoodsSpec json2Obj(JSONObject jObj) throws JSONException {
        // Each field is read in its own try block, so a missing or mistyped key sets only that
        // field to 0 or "" and does not stop the rest. goods_spec_type is never read here.
        GoodsSpec gs = new GoodsSpec();
        try{
            gs.setId(jObj.getInt("id"));
        }catch (Exception e){
            gs.setId(0);
        }
        try {
            gs.setSpec_price(jObj.getDouble("price"));
        }catch (Exception e){
            gs.setSpec_price(0);
        }
        try{
            gs.setOrderKey(jObj.getInt("orderKey"));
        }catch (Exception e){
            gs.setOrderKey(0);
        }
        try{
            gs.setGoods_spec_description(jObj.getString("property"));
        }catch (Exception e){
            gs.setGoods_spec_description("");
        }
        try{
            gs.setGroup_id(jObj.getInt("groupId"));
        }catch (Exception e){
            gs.setGroup_id(0);
        }

        // Unlike the fields above, isDeleted has no fallback: a missing key or an unreadable value
        // throws JSONException to the caller. One flavor receives the value as a string and
        // converts it to an int; the other receives a boolean and maps it to 1 or 0.
        if (FlavorUtil.isHSJ()) {
            gs.setIs_deleted(StringUtils.string2Int(jObj.getString("isDeleted")));
        } else {
            gs.setIs_deleted(jObj.getBoolean("isDeleted") ? 1 : 0);

        }
        return gs;
    }


    @Override
    public int compareTo(GoodsSpec o) {
        // A null argument counts as orderKey 0. A larger orderKey sorts first: with this at 5 and
        // the other at 2, the result is -1, so this spec comes before the other.
        int otherOrderKey = o == null ? 0 : o.getOrderKey();
        if (otherOrderKey > this.orderKey) {
            return 1;
        } else if (otherOrderKey < this.orderKey) {
            return -1;
        } else {
            return 0;
        }
    }
}
