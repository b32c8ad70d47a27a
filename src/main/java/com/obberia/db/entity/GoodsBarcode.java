/*
 * Record of one barcode attached to a goods item, with goods id, tenant and branch ids, audit
 * strings, a delete flag and an optional goods code and name. json2Obj fills it key by key from a
 * JSON object, and any key that is absent keeps its Java default (0 or null). Most string fields
 * fall back to "" when reading fails. The int fields and createBy pass a JSONException on to the
 * caller, so one bad value in them aborts the whole parse.
 */
package com.obberia.db.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsBarcode {
    private int id;

    private int goodsId;

    /**
     * 商品编码
     */
    private String goodsCode;

    /**
     * 商品名称
     */
    private String goodsName;


    private int tenantId;

    private int branchId;

    private String createBy;

    private String createAt;

    private String lastUpdateBy;

    private String lastUpdateAt;

    private int isDeleted;//0正常,1删除

    // bar code
    private String barCode;


    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public int getBranchId() {
        return branchId;
    }

    public void setBranchId(int branchId) {
        this.branchId = branchId;
    }


    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public int getTenantId() {
        return tenantId;
    }

    public void setTenantId(int tenantId) {
        this.tenantId = tenantId;
    }


    public String getLastUpdateAt() {
        return lastUpdateAt;
    }

    public void setLastUpdateAt(String lastUpdateAt) {
        this.lastUpdateAt = lastUpdateAt;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public String getLastUpdateBy() {
        return lastUpdateBy;
    }

    public void setLastUpdateBy(String lastUpdateBy) {
        this.lastUpdateBy = lastUpdateBy;
    }

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    /**
     * has() checks only presence, so a key that is present but cannot be converted reaches getInt,
     * which throws. Only the string reads wrapped in try blocks recover.
     */
    public static GoodsBarcode json2Obj(JSONObject jsonObject) throws JSONException {
        GoodsBarcode obj = new GoodsBarcode();

        if (jsonObject.has("id")) {
            obj.setId(jsonObject.getInt("id"));
        }
        // A barCode that getString rejects is stored as "" rather than left null.
        if (jsonObject.has("barCode")) {
            try {
                obj.setBarCode(jsonObject.getString("barCode"));
            } catch (Exception ignore) {
                obj.setBarCode("");
            }
        }
        if (jsonObject.has("goodsId")) {
            obj.setGoodsId(jsonObject.getInt("goodsId"));
        }
        if (jsonObject.has("tenantId")) {
            obj.setTenantId(jsonObject.getInt("tenantId"));
        }
        if (jsonObject.has("branchId")) {
            obj.setBranchId(jsonObject.getInt("branchId"));
        }
        if (jsonObject.has("createAt")) {
            try {
                obj.setCreateAt(jsonObject.getString("createAt"));
            } catch (Exception ignore) {
                obj.setCreateAt("");
            }
        }
        // Unlike the other audit strings, createBy is read without a try, so a failure here ends
        // the parse with a JSONException.
        if (jsonObject.has("createBy")) {
            obj.setCreateBy(jsonObject.getString("createBy"));
        }
        if (jsonObject.has("lastUpdateAt")) {
            try {
                obj.setLastUpdateAt(jsonObject.getString("lastUpdateAt"));
            } catch (Exception ignore) {
                obj.setLastUpdateAt("");
            }
        }
        if (jsonObject.has("isDeleted")) {
            obj.setIsDeleted(jsonObject.getInt("isDeleted"));
        }
        if (jsonObject.has("lastUpdateBy")) {
            try {
                obj.setLastUpdateBy(jsonObject.getString("lastUpdateBy"));
            } catch (Exception ignore) {
                obj.setLastUpdateBy("");
            }
        }
        // goods code and goods name are optional
        try {
            obj.setGoodsCode(jsonObject.getString("goodsCode"));
            obj.setGoodsName(jsonObject.getString("goodsName"));
        } catch (Exception ignore) {
        }
        return obj;
    }



}
