/*
 * Mutable record holding a config string with its printer_scheme_id, package name, version, and
 * audit fields for who created and last updated it. create_at is text while last_update_at is a
 * long, so the two timestamps use different representations. ls_dirty can be set but not read
 * through this class.
 */
package com.obberia.db.entity;

public class LocalBillConfig {
    /**
     * Held as one string; this class does no parsing of it.
     */
    private String config;
    private int printer_scheme_id;
    private int id;
    private String packName;
    private String version;
    private String create_by;
    private String create_at;
    private String last_update_by;
    /**
     * A long number rather than text; this class does not fix its unit.
     */
    private long last_update_at;
    /**
     * setLs_dirty exists here without a matching getter.
     */
    private int ls_dirty;

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public int getPrinter_scheme_id() {
        return printer_scheme_id;
    }

    public void setPrinter_scheme_id(int printer_scheme_id) {
        this.printer_scheme_id = printer_scheme_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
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

    public long getLast_update_at() {
        return last_update_at;
    }

    public void setLast_update_at(long last_update_at) {
        this.last_update_at = last_update_at;
    }

    public void setLs_dirty(int ls_dirty) {
        this.ls_dirty = ls_dirty;
    }
}
