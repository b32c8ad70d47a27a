/*
 * Maps a branch area between a JSON object and a mutable bean. json2Obj reads camelCase keys into
 * snake_case fields. Key "id" sets id, "tenantId" sets tenant_id, "createAt" sets create_at, and
 * so on. choose is never read from JSON and stays false until setChoose is called.
 */
package com.obberia.db.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class BranchArea {
    private int id;
    /**
     * A flag local to this object; json2Obj never sets it.
     */
    private boolean choose;
    private String code;
    private String name;
    private int tenant_id;
    private int branch_id;
    private String memo;
    private String create_by;
    private String create_at;
    private String last_update_by;
    private String last_update_at;
    /**
     * Stored as an int here, read with getInt from the "isDeleted" key.
     */
    private int is_deleted;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTenant_id() {
        return tenant_id;
    }

    public void setTenant_id(int tenant_id) {
        this.tenant_id = tenant_id;
    }

    public int getBranch_id() {
        return branch_id;
    }

    public void setBranch_id(int branch_id) {
        this.branch_id = branch_id;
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

    /**
     * Each key is copied only when present and not JSON null, so absent or null keys leave the
     * defaults: 0 for ints and null for strings. org.json getInt also accepts a numeric string
     * such as "12" and yields 12. A non-numeric value throws JSONException and no object is
     * returned.
     */
    public static BranchArea json2Obj(JSONObject json) throws JSONException {
        BranchArea area = new BranchArea();
        if (json.has("id") && !json.isNull("id")) {
            area.setId(json.getInt("id"));
        }
        if (json.has("tenantId") && !json.isNull("tenantId")) {
            area.setTenant_id(json.getInt("tenantId"));
        }
        if (json.has("branchId") && !json.isNull("branchId")) {
            area.setBranch_id(json.getInt("branchId"));
        }
        // getString in org.json returns numbers as their string form, so a numeric code such as 7
        // is stored as "7".
        if (json.has("code") && !json.isNull("code")) {
            area.setCode(json.getString("code"));
        }
        if (json.has("name") && !json.isNull("name")) {
            area.setName(json.getString("name"));
        }
        if (json.has("memo") && !json.isNull("memo")) {
            area.setMemo(json.getString("memo"));
        }
        if (json.has("createBy") && !json.isNull("createBy")) {
            area.setCreate_by(json.getString("createBy"));
        }
        if (json.has("createAt") && !json.isNull("createAt")) {
            area.setCreate_at(json.getString("createAt"));
        }
        if (json.has("lastUpdateBy") && !json.isNull("lastUpdateBy")) {
            area.setLast_update_by(json.getString("lastUpdateBy"));
        }
        if (json.has("lastUpdateAt") && !json.isNull("lastUpdateAt")) {
            area.setLast_update_at(json.getString("lastUpdateAt"));
        }
        if (json.has("isDeleted") && !json.isNull("isDeleted")) {
            area.setIs_deleted(json.getInt("isDeleted"));
        }
        return area;
    }
}
