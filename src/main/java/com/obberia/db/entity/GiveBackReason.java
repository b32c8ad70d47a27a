/*
 * Holds one give-back reason with its audit fields and builds it from a JSON object. json2Obj
 * reads only keys that are present and not JSON null, so absent values keep the field defaults,
 * except that the four audit fields fall back to an empty string. The JSON keys are camelCase
 * while the fields use underscores, and the JSON boolean isDeleted is stored as the int 1 or 0.
 */
package com.obberia.db.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class GiveBackReason {
    /**
     * Boxed, so it stays null when the JSON has no usable "type" key, unlike id, which stays 0.
     */
    Integer type ;
    String reason;

    int id ;
    String memo;
    String create_by ;
    String create_at;
    String last_update_by;
    String last_update_at;
    int is_deleted ;

    public int getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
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

    /**
     * Unlike the gather-rate parsers, reads here are not caught: a present value of the wrong
     * kind, such as a non-numeric "id", makes getInt throw a JSONException out of this method.
     */
    public static GiveBackReason json2Obj(JSONObject jsonObject) throws JSONException {
        GiveBackReason reason = new GiveBackReason();

        if (jsonObject.has("id") && !jsonObject.isNull("id")) {
            reason.setId(jsonObject.getInt("id"));
        }
        if (jsonObject.has("memo") && !jsonObject.isNull("memo")) {
            reason.setMemo(jsonObject.getString("memo"));
        }
        if (jsonObject.has("type") && !jsonObject.isNull("type")) {
            reason.setType(jsonObject.getInt("type"));
        }

        if (jsonObject.has("reason") && !jsonObject.isNull("reason")) {
            reason.setReason(jsonObject.getString("reason"));
        }
        // The audit fields default to "" rather than null, so they can be used without a null
        // check.
        if (jsonObject.has("createBy") && !jsonObject.isNull("createBy")) {
            reason.setCreate_by(jsonObject.getString("createBy"));
        }else{
            reason.setCreate_by("");
        }
        if (jsonObject.has("createAt") && !jsonObject.isNull("createAt")) {
            reason.setCreate_at(jsonObject.getString("createAt"));
        }else{
            reason.setCreate_at("");
        }
        if (jsonObject.has("lastUpdateBy") && !jsonObject.isNull("lastUpdateBy")) {
            reason.setLast_update_by(jsonObject.getString("lastUpdateBy"));
        }else{
            reason.setLast_update_by("");
        }
        if (jsonObject.has("lastUpdateAt") && !jsonObject.isNull("lastUpdateAt")) {
            reason.setLast_update_at(jsonObject.getString("lastUpdateAt"));
        }else{
            reason.setLast_update_at("");
        }

        // An isDeleted of true becomes 1 and false becomes 0; when the key is absent or null the
        // field keeps its default of 0.
        if (jsonObject.has("isDeleted") && !jsonObject.isNull("isDeleted")) {
            if(jsonObject.getBoolean("isDeleted")){
                reason.setIs_deleted(1);
            }else{
                reason.setIs_deleted(0);
            }
        }


        return reason;
    }

}
