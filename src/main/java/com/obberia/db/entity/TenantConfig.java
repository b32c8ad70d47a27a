/*
 * Holds one named configuration entry, with its tenant and branch ids, a string value and a string
 * maxValue, and builds it from a JSON object through json2Obj.
 */
package com.obberia.db.entity;

import org.json.JSONObject;

public class TenantConfig {

    private long branchId;
    private String maxValue;
    private long tenantId;
    private String name;
    private long id;
    private String value;

    public void setBranchId(long branchId) {
        this.branchId = branchId;
    }

    public long getBranchId() {
        return branchId;
    }

    public void setMaxValue(String maxValue) {
        this.maxValue = maxValue;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public void setTenantId(long tenantId) {
        this.tenantId = tenantId;
    }

    public long getTenantId() {
        return tenantId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Reads each key in its own try block, so a missing or unconvertible key only resets that one
     * field: longs fall back to 0, maxValue and value to null, name to "". A null obj makes every
     * read throw a NullPointerException, which is caught, so the result is a config holding only
     * defaults; the declared throws Exception is never reached by this code.
     */
    public static TenantConfig json2Obj(JSONObject obj) throws Exception {
        TenantConfig config = new TenantConfig();
        try {
            config.setBranchId(obj.getLong("branchId"));
        } catch (Exception e) {
            config.setBranchId(0);
        }
        try {
            config.setMaxValue(obj.getString("maxValue"));
        } catch (Exception e) {
            config.setMaxValue(null);
        }
        try {
            config.setTenantId(obj.getLong("tenantId"));
        } catch (Exception e) {
            config.setTenantId(0);
        }
        try {
            config.setName(obj.getString("name"));
        } catch (Exception e) {
            config.setName("");
        }
        try {
            config.setId(obj.getLong("id"));
        } catch (Exception e) {
            config.setId(0);
        }
        try {
            config.setValue(obj.getString("value"));
        } catch (Exception e) {
            config.setValue(null);
        }
        return config;
    }

}
