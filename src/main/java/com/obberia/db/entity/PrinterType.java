/*
 * Mutable lookup record with a code, a name, an integer enabled flag and an id. The enabled value
 * is stored as given and is not limited to 0 or 1.
 */
package com.obberia.db.entity;

public class PrinterType {
    private String code;
    private String name;
    private int enabled;
    private int id;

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

    public int getEnabled() {
        return enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public void setId(int id) {
        this.id = id;
    }
}
