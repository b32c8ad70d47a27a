/*
 * Holds one per-goods purchase strategy for a tenant and branch: price, ordering, whether the item
 * is required, how it is bought and whether it is added automatically. The only logic is json2Obj,
 * which builds an instance from a JSONObject by calling the setters. Every other method reads or
 * writes a single field with no checks. Fields that the JSON leaves out keep Java defaults, so a
 * caller cannot tell a missing value from 0 or false.
 */
package com.obberia.db.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 必选品策略对象
 */
public class RequiredGoodsStrategy {
    private int id;                   //策略ID

    private int tenantId;             //租户ID

    private int branchId;             //门店ID

    private boolean isDeleted;        //是否为删除数据

    private int goodsId;              //商品ID

    private double salePrice;         //零售价

    private int orderMode;            //销售排序方式

    private boolean required;         //是否必选品

    private int requiredMode;         //购买模式

    private int perRatio;             //购买百分比

    private boolean allowModify;      //是否允许修改数量

    private boolean autoAdd;          //是否自动加入

    private int perQuantity;          //自动加入数量

    /**
     * Creates a fresh object and copies a key only when it is present and not JSON null, so absent
     * keys keep 0, 0.0 or false. Example: {"id":5,"goodsId":null,"autoAdd":true} gives id 5,
     * goodsId 0, autoAdd true, with every other field at its default. If a present value cannot be
     * converted by getInt, getDouble or getBoolean, JSONException propagates and the partly filled
     * object is discarded.
     */
    public static RequiredGoodsStrategy json2Obj(JSONObject jobj) throws JSONException {
        RequiredGoodsStrategy item = new RequiredGoodsStrategy();
        // Testing has and isNull together makes a missing key and an explicit null behave the
        // same, so neither reaches the getter and throws.
        if (jobj.has("id") && !jobj.isNull("id")) item.setId(jobj.getInt("id"));
        if (jobj.has("tenantId") && !jobj.isNull("tenantId")) item.setTenantId(jobj.getInt("tenantId"));
        if (jobj.has("branchId") && !jobj.isNull("branchId")) item.setBranchId(jobj.getInt("branchId"));
        if (jobj.has("goodsId") && !jobj.isNull("goodsId")) item.setGoodsId(jobj.getInt("goodsId"));
        if (jobj.has("requiredMode") && !jobj.isNull("requiredMode")) item.setRequiredMode(jobj.getInt("requiredMode"));
        if (jobj.has("autoAdd") && !jobj.isNull("autoAdd")) item.setAutoAdd(jobj.getBoolean("autoAdd"));
        if (jobj.has("perQuantity") && !jobj.isNull("perQuantity")) item.setPerQuantity(jobj.getInt("perQuantity"));
        if (jobj.has("required") && !jobj.isNull("required")) item.setRequired(jobj.getBoolean("required"));
        // The price is read from the key goodsSalePrice, not salePrice, so JSON that carries only
        // salePrice leaves this field at 0.0.
        if (jobj.has("goodsSalePrice") && !jobj.isNull("goodsSalePrice")) item.setSalePrice(jobj.getDouble("goodsSalePrice"));
        if (jobj.has("orderMode") && !jobj.isNull("orderMode")) item.setOrderMode(jobj.getInt("orderMode"));
        // The JSON key isDeleted is stored through setDeleted and read back with isDeleted().
        if (jobj.has("isDeleted") && !jobj.isNull("isDeleted")) item.setDeleted(jobj.getBoolean("isDeleted"));
        if (jobj.has("allowModify") && !jobj.isNull("allowModify")) item.setAllowModify(jobj.getBoolean("allowModify"));
        if (jobj.has("perRatio") && !jobj.isNull("perRatio")) item.setPerRatio(jobj.getInt("perRatio"));
        return item;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTenantId() {
        return tenantId;
    }

    public void setTenantId(int tenantId) {
        this.tenantId = tenantId;
    }

    public int getBranchId() {
        return branchId;
    }

    public void setBranchId(int branchId) {
        this.branchId = branchId;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(double salePrice) {
        this.salePrice = salePrice;
    }

    public int getOrderMode() {
        return orderMode;
    }

    public void setOrderMode(int orderMode) {
        this.orderMode = orderMode;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public int getRequiredMode() {
        return requiredMode;
    }

    public void setRequiredMode(int requiredMode) {
        this.requiredMode = requiredMode;
    }

    public int getPerRatio() {
        return perRatio;
    }

    public void setPerRatio(int perRatio) {
        this.perRatio = perRatio;
    }

    public boolean isAllowModify() {
        return allowModify;
    }

    public void setAllowModify(boolean allowModify) {
        this.allowModify = allowModify;
    }

    public boolean isAutoAdd() {
        return autoAdd;
    }

    public void setAutoAdd(boolean autoAdd) {
        this.autoAdd = autoAdd;
    }

    public int getPerQuantity() {
        return perQuantity;
    }

    public void setPerQuantity(int perQuantity) {
        this.perQuantity = perQuantity;
    }
}
