/*
 * Holds one record as plain mutable fields with paired getters and setters, and builds it from a
 * JSON object through the static json2Obj factory. The factory copies a key only when it is
 * present, so an instance built from a sparse object keeps Java defaults: 0 for the int ids and
 * flags, 0.0 for the amounts and null for the strings. JSON keys are camelCase while the fields
 * are lowercase, so each key is matched to its setter by hand in json2Obj, not by reflection.
 * Instances share no state, and no call order is required.
 */
package com.obberia.db.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class TraceGoodsInDetail {

    /**
     * Read from the JSON key quantity with getDouble, which also accepts a numeric string, so
     * "2.5" is stored as 2.5.
     */
    private double quantity;
    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }
    public double getQuantity(){
          return quantity;
    }

    private int updatedby;
    public void setUpdatedby(int updatedby) {
        this.updatedby = updatedby;
    }
    public int getUpdatedby(){
        return updatedby;
    }

    private int supplierid;
    public void setSupplierid(int supplierid) {
        this.supplierid = supplierid;
    }
    public int getSupplierid(){
        return supplierid;
    }

    /**
     * Unit price as sent under inPrice; nothing in this class ties it to quantity or to
     * intotalamount.
     */
    private double inprice;
    public void setInprice(double inprice) {
        this.inprice = inprice;
    }
    public double getInprice(){
        return inprice;
    }

    private int orderid;
    public void setOrderid(int orderid) {
        this.orderid = orderid;
    }
    public int getOrderid(){
        return orderid;
    }

    private int goodsid;
    public void setGoodsid(int goodsid) {
        this.goodsid = goodsid;
    }
    public int getGoodsid(){
        return goodsid;
    }

    private String batchcode;
    public void setBatchcode(String batchcode) {
        this.batchcode = batchcode;
    }
    public String getBatchcode(){
        return batchcode;
    }

    /**
     * Dates here and in createdat and updatedat are kept as the raw JSON strings with no parsing
     * or format check, so any text passes through unchanged.
     */
    private String indate;
    public void setIndate(String indate) {
        this.indate = indate;
    }
    public String getIndate(){
        return indate;
    }

    private double weight;
    public void setWeight(double weight) {
        this.weight = weight;
    }
    public double getWeight(){
        return weight;
    }

    private int marketid;
    public void setMarketid(int marketid) {
        this.marketid = marketid;
    }
    public int getMarketid(){
        return marketid;
    }

    private int goodstype;
    public void setGoodstype(int goodstype) {
        this.goodstype = goodstype;
    }
    public int getGoodstype(){
        return goodstype;
    }

    private String createdat;
    public void setCreatedat(String createdat) {
        this.createdat = createdat;
    }
    public String getCreatedat(){
        return createdat;
    }

    private String tracecode;
    public void setTracecode(String tracecode) {
        this.tracecode = tracecode;
    }
    public String getTracecode(){
        return tracecode;
    }

    private int stallid;
    public void setStallid(int stallid) {
        this.stallid = stallid;
    }
    public int getStallid(){
        return stallid;
    }

    /**
     * Int flag filled by json2Obj from the JSON boolean isDeleted, with true giving 1 and false
     * giving 0; an absent key also leaves 0, so absent and false cannot be told apart afterwards.
     */
    private int isdeleted;
    public void setIsdeleted(int isdeleted) {
        this.isdeleted = isdeleted;
    }
    public int getIsdeleted(){
        return isdeleted;
    }

    private int createdby;
    public void setCreatedby(int createdby) {
        this.createdby = createdby;
    }
    public int getCreatedby(){
        return createdby;
    }

    private int tenantid;
    public void setTenantid(int tenantid) {
        this.tenantid = tenantid;
    }
    public int getTenantid(){
        return tenantid;
    }

    private int id;
    public void setId(int id) {
        this.id = id;
    }
    public int getId(){
        return id;
    }

    /**
     * Taken as given from inTotalAmount; nothing here derives it from quantity and inprice, so it
     * need not equal their product.
     */
    private double intotalamount;
    public void setIntotalamount(double intotalamount) {
        this.intotalamount = intotalamount;
    }
    public double getIntotalamount(){
        return intotalamount;
    }

    private String updatedat;
    public void setUpdatedat(String updatedat) {
        this.updatedat = updatedat;
    }
    public String getUpdatedat(){
        return updatedat;
    }



    /**
     * Each present key is read with the typed getter that matches its field. A present key whose
     * value that getter cannot convert, including JSON null for the int and double keys, throws
     * JSONException out of the method, and no bean is returned. JSON keys not named here are
     * ignored.
     */
    public static TraceGoodsInDetail json2Obj(JSONObject obj) throws JSONException{
        TraceGoodsInDetail detailbean = new TraceGoodsInDetail();

        // has() is the only guard, so a key mapped to JSON null counts as present and still goes
        // to the getter.
        if(obj.has("quantity")){
            detailbean.setQuantity(obj.getDouble("quantity"));
        }

        if(obj.has("updatedBy")){
            detailbean.setUpdatedby(obj.getInt("updatedBy"));
        }

        if(obj.has("supplierId")){
            detailbean.setSupplierid(obj.getInt("supplierId"));
        }

        if(obj.has("inPrice")){
            detailbean.setInprice(obj.getDouble("inPrice"));
        }

        if(obj.has("orderId")){
            detailbean.setOrderid(obj.getInt("orderId"));
        }

        if(obj.has("goodsId")){
            detailbean.setGoodsid(obj.getInt("goodsId"));
        }

        if(obj.has("batchCode")){
            detailbean.setBatchcode(obj.getString("batchCode"));
        }

        if(obj.has("inDate")){
            detailbean.setIndate(obj.getString("inDate"));
        }

        if(obj.has("weight")){
            detailbean.setWeight(obj.getDouble("weight"));
        }

        if(obj.has("marketId")){
            detailbean.setMarketid(obj.getInt("marketId"));
        }

        if(obj.has("goodsType")){
            detailbean.setGoodstype(obj.getInt("goodsType"));
        }

        if(obj.has("createdAt")){
            detailbean.setCreatedat(obj.getString("createdAt"));
        }

        if(obj.has("traceCode")){
            detailbean.setTracecode(obj.getString("traceCode"));
        }

        if(obj.has("stallId")){
            detailbean.setStallid(obj.getInt("stallId"));
        }

        if(obj.has("isDeleted")){
            // getBoolean takes true or false or the strings "true" and "false"; for example
            // "isDeleted": true is stored as 1. Any other value, such as the number 1, throws
            // JSONException.
            detailbean.setIsdeleted(obj.getBoolean("isDeleted")?1:0);
        }

        if(obj.has("createdBy")){
            detailbean.setCreatedby(obj.getInt("createdBy"));
        }

        if(obj.has("tenantId")){
            detailbean.setTenantid(obj.getInt("tenantId"));
        }

        if(obj.has("id")){
            detailbean.setId(obj.getInt("id"));
        }

        if(obj.has("inTotalAmount")){
            detailbean.setIntotalamount(obj.getDouble("inTotalAmount"));
        }

        if(obj.has("updatedAt")){
            detailbean.setUpdatedat(obj.getString("updatedAt"));
        }

        return detailbean;
    }
}
