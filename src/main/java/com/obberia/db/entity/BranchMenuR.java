/*
 * Links one branch to one menu under a tenant and carries audit fields. json2Obj fills it from a
 * JSON object, setting a field only when its key is present and non-null. Missing keys leave ints
 * at 0 and strings at null, and the JSON boolean isDeleted is stored as 1 or 0.
 */
package com.obberia.db.entity;

import org.json.JSONObject;

public class BranchMenuR {
    //唯一id
    private int id;
    //租户id
    private int tenantId;
    //是否删除
    private int isDeleted;
    //创建时间
    private String createAt;
    //修改时间
    private String lastUpdateAt;
    //创建 人/用户
    private String createBy;
    //修改 人/用户
    private String lastUpdateBy;
    //门店id
    private int branchId;
    //菜单 ID
    private int menuId;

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

    /**
     * Despite the is prefix, this returns an int: 1 or 0 after json2Obj, or 0 when the key was
     * missing.
     */
    public int isIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public int getTenantId() {
        return tenantId;
    }

    public void setTenantId(int tenantId) {
        this.tenantId = tenantId;
    }

    public int getMenuId() {
        return menuId;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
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

    /**
     * This method declares the broad Exception, so callers must catch or rethrow Exception even
     * though the parsing calls raise JSON errors. Any unreadable value aborts the whole parse.
     */
    public static BranchMenuR json2Obj(JSONObject json) throws Exception {
        BranchMenuR user = new BranchMenuR();
        // An absent id leaves 0, the same as a real id of 0.
        if (!json.has("id") || json.isNull("id")) {
        } else {
            user.setId(json.getInt("id"));
        }

        if (!json.has("branchId") || json.isNull("branchId")) {
        } else {
            user.setBranchId(json.getInt("branchId"));
        }
        if (!json.has("createBy") || json.isNull("createBy")) {
        } else {
            user.setCreateBy(json.getString("createBy"));
        }
        if (!json.has("isDeleted") || json.isNull("isDeleted")) {
        } else {
            // The boolean becomes an int here: true gives 1 and false gives 0. An absent key
            // leaves 0, which is indistinguishable from false.
            user.setIsDeleted(json.getBoolean("isDeleted") ? 1 : 0);
        }
        if (!json.has("tenantId") || json.isNull("tenantId")) {
        } else {
            user.setTenantId(json.getInt("tenantId"));
        }
        // branchId and menuId together name the link. Either one stays 0 when its key is missing,
        // and nothing here rejects that.
        if (!json.has("menuId") || json.isNull("menuId")) {
        } else {
            user.setMenuId(json.getInt("menuId"));
        }
        if (!json.has("lastUpdateAt") || json.isNull("lastUpdateAt")) {
        } else {
            user.setLastUpdateAt(json.getString("lastUpdateAt"));
        }
        if (!json.has("createAt") || json.isNull("createAt")) {
        } else {
            user.setCreateAt(json.getString("createAt"));
        }
        if (!json.has("lastUpdateBy") || json.isNull("lastUpdateBy")) {
        } else {
            user.setLastUpdateBy(json.getString("lastUpdateBy"));
        }

        // A new object is returned on every call, and the JSON is only read.
        return user;
    }
}
