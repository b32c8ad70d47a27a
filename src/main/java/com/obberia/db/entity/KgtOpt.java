/*
 * Plain key, value and type string triple with getters and setters; no field is checked, so any of
 * them may be null.
 */
package com.obberia.db.entity;

public class KgtOpt {
    private String value;
    private String key;
    private String type;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
