/*
 * Record of an id, code, status and version that has setters but no getters, so none of the values
 * can be read back through this class.
 */
package com.obberia.db.entity;

public class GuideMap {
    private int id;
    private String code;
    private int status;
    private int version;

    public void setId(int id) {
        this.id = id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
