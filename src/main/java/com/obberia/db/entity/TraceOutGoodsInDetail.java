/*
 * Holds one product record with getters and setters and fills it from a JSON object in the static
 * json2Obj factory. The factory reads only the keys that are present, and missing ones leave 0 for
 * the numbers and null for the strings. Five keys (barCode, createdBy, updatedBy, stallId and
 * qrCode) are read inside try blocks that fall back to an empty string or 0 when the read fails.
 * Every other key lets a JSONException escape and abort the whole parse. Most fields are
 * camelCase, but createdby, updatedby, isdeleted and qrcode are lowercase, so the setter names
 * must be matched exactly when adding keys.
 */
package com.obberia.db.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class TraceOutGoodsInDetail {

    private int goodsId;
    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }
    public int getGoodsId(){
        return goodsId;
    }

    private int marketId;
    public void setMarketId(int marketId) {
        this.marketId = marketId;
    }
    public int getMarketId(){
        return marketId;
    }

    private int stallId;
    public void setStallId(int stallId) {
        this.stallId = stallId;
    }
    public int getStallId(){
        return stallId;
    }

    private int tenantId;
    public void setTenantId(int tenantId) {
        this.tenantId = tenantId;
    }
    public int getTenantId(){
        return tenantId;
    }

    private int productId;
    public void setProductId(int productId) {
        this.productId = productId;
    }
    public int getProductId(){
        return productId;
    }

    /**
     * A separate value from barCode and qrcode: each of the three comes from its own JSON key, and
     * none is derived from another.
     */
    private String code;
    public void setCode(String code) {
        this.code = code;
    }
    public String getCode(){
        return code;
    }

    private String name;
    public void setName(String name) {
        this.name = name;
    }
    public String getName(){
        return name;
    }

    /**
     * Read with getDouble from price, so a number or a numeric string is accepted and anything
     * else throws.
     */
    private double price;
    public void setPrice(double price) {
        this.price = price;
    }
    public double getPrice(){
        return price;
    }

    private String category;
    public void setCategory(String category) {
        this.category = category;
    }
    public String getCategory(){
        return category;
    }

    private String unit;
    public void setUnit(String unit) {
        this.unit = unit;
    }
    public String getUnit(){
        return unit;
    }

    private String origin;
    public void setOrigin(String origin) {
        this.origin = origin;
    }
    public String getOrigin(){
        return origin;
    }

    private String qrcode;
    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }
    public String getQrcode(){
        return qrcode;
    }

    private int id;
    public void setId(int id) {
        this.id = id;
    }
    public int getId(){
        return id;
    }

    private int createdby;
    public void setCreatedby(int createdby) {
        this.createdby = createdby;
    }
    public int getCreatedby(){
        return createdby;
    }

    private String createdat;
    public void setCreatedat(String createdat) {
        this.createdat = createdat;
    }
    public String getCreatedat(){
        return createdat;
    }

    private int updatedby;
    public void setUpdatedby(int updatedby) {
        this.updatedby = updatedby;
    }
    public int getUpdatedby(){
        return updatedby;
    }

    private String updatedat;
    public void setUpdatedat(String updatedat) {
        this.updatedat = updatedat;
    }
    public String getUpdatedat(){
        return updatedat;
    }

    /**
     * Int flag filled from the JSON boolean isDeleted, with true giving 1 and false giving 0; the
     * read is not wrapped, so a non-boolean value fails the whole parse.
     */
    private int isdeleted;
    public void setIsdeleted(int isdeleted) {
        this.isdeleted = isdeleted;
    }
    public int getIsdeleted(){
        return isdeleted;
    }

    private String barCode;
    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }
    public String getBarCode(){
        return barCode;
    }



    /**
     * Keys are handled one at a time in the written order, and each is independent of the rest. An
     * unguarded failure, for example goodsId holding a non-numeric string, throws JSONException
     * out of the method, and no partial bean is returned.
     */
    public static TraceOutGoodsInDetail json2Obj(JSONObject obj) throws JSONException{
        TraceOutGoodsInDetail detailbean = new TraceOutGoodsInDetail();

        if(obj.has("id")){
            detailbean.setId(obj.getInt("id"));
        }

        if(obj.has("barCode")){
            // Any failed read is replaced by an empty string, so barCode stays null only when the
            // key is absent and is "" when the key was present but unreadable.
            try {
                detailbean.setBarCode(obj.getString("barCode"));
            } catch (Exception e) {
                detailbean.setBarCode("");
            }
        }

        if(obj.has("goodsId")){
            detailbean.setGoodsId(obj.getInt("goodsId"));
        }

        if(obj.has("marketId")){
            detailbean.setMarketId(obj.getInt("marketId"));
        }

        if(obj.has("createdAt")){
            detailbean.setCreatedat(obj.getString("createdAt"));
        }

        if(obj.has("createdBy")){
            // A failed read, for example "createdBy": null, where getInt throws, stores 0, the
            // same value an absent key leaves; after parsing, 0 cannot tell missing from
            // malformed.
            try {
                detailbean.setCreatedby(obj.getInt("createdBy"));
            } catch (Exception e) {
                detailbean.setCreatedby(0);
            }

        }

        if(obj.has("updatedAt")){
            detailbean.setUpdatedat(obj.getString("updatedAt"));
        }

        if(obj.has("updatedBy")){
            try {
                detailbean.setUpdatedby(obj.getInt("updatedBy"));
            } catch (Exception e) {
                detailbean.setUpdatedby(0);
            }

        }

        // Not wrapped like the neighbouring keys, so a value that getBoolean rejects throws
        // JSONException and aborts the parse.
        if(obj.has("isDeleted")){
            detailbean.setIsdeleted(obj.getBoolean("isDeleted")?1:0);
        }

        if(obj.has("stallId")){
            // Same fallback as createdBy: a null or non-numeric stallId becomes 0 instead of
            // ending the parse.
            try {
                detailbean.setStallId(obj.getInt("stallId"));
            } catch (Exception e) {
                detailbean.setStallId(0);
            }
        }

        if(obj.has("tenantId")){
            detailbean.setTenantId(obj.getInt("tenantId"));
        }

        if(obj.has("productId")){
            detailbean.setProductId(obj.getInt("productId"));
        }

        if(obj.has("code")){
            detailbean.setCode(obj.getString("code"));
        }

        if(obj.has("name")){
            detailbean.setName(obj.getString("name"));
        }

        if(obj.has("price")){
            detailbean.setPrice(obj.getDouble("price"));
        }

        if(obj.has("category")){
            detailbean.setCategory(obj.getString("category"));
        }

        if(obj.has("unit")){
            detailbean.setUnit(obj.getString("unit"));
        }

        if(obj.has("origin")){
            detailbean.setOrigin(obj.getString("origin"));
        }

        if(obj.has("qrCode")){
            // The JSON key is qrCode, while the setter is the lowercase setQrcode; an unreadable
            // value becomes "".
            try {
                detailbean.setQrcode(obj.getString("qrCode"));
            } catch (Exception e) {
                detailbean.setQrcode("");
            }
        }
        return detailbean;
    }
}
