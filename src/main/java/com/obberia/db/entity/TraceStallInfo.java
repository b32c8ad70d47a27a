/*
 * Holds one stall's record with getters and setters and builds it from a JSON object through the
 * static json2Obj factory. Each key is read only when it is both present and not JSON null, so a
 * null value leaves the Java default (0 or null) instead of reaching a getter. Two JSON booleans
 * become int flags with opposite mappings, and every other value is copied as its typed getter
 * returns it. A present value of the wrong type still throws JSONException and ends the parse with
 * no bean.
 */
package com.obberia.db.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class TraceStallInfo {

    private String salername;
    public void setSalername(String salername) {
        this.salername = salername;
    }
    public String getSalername(){
        return salername;
    }

    private int updatedby;
    public void setUpdatedby(int updatedby) {
        this.updatedby = updatedby;
    }
    public int getUpdatedby(){
        return updatedby;
    }

    /**
     * Set by json2Obj from isPrintTransCode with true stored as 0 and false as 1, so a reader of
     * this field must treat 0 as the true case; an absent or null key also leaves 0.
     */
    private int isprinttranscode;
    public void setIsprinttranscode(int isprinttranscode) {
        this.isprinttranscode = isprinttranscode;
    }
    public int getIsprinttranscode(){
        return isprinttranscode;
    }

    private String salercode;
    public void setSalercode(String salercode) {
        this.salercode = salercode;
    }
    public String getSalercode(){
        return salercode;
    }

    private int marketid;
    public void setMarketid(int marketid) {
        this.marketid = marketid;
    }
    public int getMarketid(){
        return marketid;
    }

    private String createdat;
    public void setCreatedat(String createdat) {
        this.createdat = createdat;
    }
    public String getCreatedat(){
        return createdat;
    }

    private int stallid;
    public void setStallid(int stallid) {
        this.stallid = stallid;
    }
    public int getStallid(){
        return stallid;
    }

    /**
     * Filled from isDeleted with the usual mapping, true giving 1 and false giving 0; this is the
     * reverse of isprinttranscode.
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

    private String salerstallcode;
    public void setSalerstallcode(String salerstallcode) {
        this.salerstallcode = salerstallcode;
    }
    public String getSalerstallcode(){
        return salerstallcode;
    }

    private int id;
    public void setId(int id) {
        this.id = id;
    }
    public int getId(){
        return id;
    }

    /**
     * Copied as the int under state with no range check; any integer the JSON holds is stored.
     */
    private int state;
    public void setState(int state) {
        this.state = state;
    }
    public int getState(){
        return state;
    }

    private String salerstallname;
    public void setSalerstallname(String salerstallname) {
        this.salerstallname = salerstallname;
    }
    public String getSalerstallname(){
        return salerstallname;
    }

    private String updatedat;
    public void setUpdatedat(String updatedat) {
        this.updatedat = updatedat;
    }
    public String getUpdatedat(){
        return updatedat;
    }

    /**
     * Filled from the keys platCode and platName. The platName field is declared below its
     * accessors, which Java allows, so both fields exist before any method runs.
     */
    private String platCode;
    public String getPlatCode() {
        return platCode;
    }
    public String getPlatName() {
        return platName;
    }
    public void setPlatCode(String platCode) {
        this.platCode = platCode;
    }
    public void setPlatName(String platName) {
        this.platName = platName;
    }

    private String platName;

    /**
     * Keys are read independently in the written order. The isNull test makes a null value behave
     * exactly like a missing key, but a non-null value of the wrong type, such as "stallId":
     * "abc", still throws JSONException.
     */
    public static TraceStallInfo json2Obj(JSONObject obj) throws JSONException{
        TraceStallInfo bean = new TraceStallInfo();

        // With isNull checked as well as has, {"salerName": null} leaves salername null instead of
        // passing JSONObject.NULL to getString.
        if(obj.has("salerName")&&!obj.isNull("salerName")){
            bean.setSalername(obj.getString("salerName"));
        }

        if(obj.has("updatedBy")&&!obj.isNull("updatedBy")){
            bean.setUpdatedby(obj.getInt("updatedBy"));
        }

        if(obj.has("isPrintTransCode")&&!obj.isNull("isPrintTransCode")){
            // For example, "isPrintTransCode": true is stored as 0 and false as 1. A non-boolean
            // value such as 1 makes getBoolean throw.
            bean.setIsprinttranscode(obj.getBoolean("isPrintTransCode")?0:1);
        }

        if(obj.has("salerCode")&&!obj.isNull("salerCode")){
            bean.setSalercode(obj.getString("salerCode"));
        }

        if(obj.has("marketId")&&!obj.isNull("marketId")){
            bean.setMarketid(obj.getInt("marketId"));
        }

        if(obj.has("createdAt")&&!obj.isNull("createdAt")){
            bean.setCreatedat(obj.getString("createdAt"));
        }

        if(obj.has("stallId")&&!obj.isNull("stallId")){
            bean.setStallid(obj.getInt("stallId"));
        }

        if(obj.has("isDeleted")&&!obj.isNull("isDeleted")){
            bean.setIsdeleted(obj.getBoolean("isDeleted")?1:0);
        }

        if(obj.has("createdBy")&&!obj.isNull("createdBy")){
            bean.setCreatedby(obj.getInt("createdBy"));
        }

        if(obj.has("tenantId")&&!obj.isNull("tenantId")){
            bean.setTenantid(obj.getInt("tenantId"));
        }

        if(obj.has("salerStallCode")&&!obj.isNull("salerStallCode")){
            bean.setSalerstallcode(obj.getString("salerStallCode"));
        }

        if(obj.has("state")&&!obj.isNull("state")){
            bean.setState(obj.getInt("state"));
        }

        if(obj.has("salerStallName")&&!obj.isNull("salerStallName")){
            bean.setSalerstallname(obj.getString("salerStallName"));
        }

        if(obj.has("updatedAt")&&!obj.isNull("updatedAt")){
            bean.setUpdatedat(obj.getString("updatedAt"));
        }

        if(obj.has("platCode")&&!obj.isNull("platCode")){
            bean.setPlatCode(obj.getString("platCode"));
        }

        if(obj.has("platName")&&!obj.isNull("platName")){
            bean.setPlatName(obj.getString("platName"));
        }

        if(obj.has("id")&&!obj.isNull("id")){
            bean.setId(obj.getInt("id"));
        }

        return bean;
    }

}
