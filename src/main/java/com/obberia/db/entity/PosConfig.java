/*
 * Mutable record of a config string with its package name, version, a dirty marker, and creation
 * and update audit fields. It can be built empty or through an eight-argument constructor, and
 * fields change through plain setters. ls_dirty has a setter but no getter.
 */
package com.obberia.db.entity;

public class PosConfig {
    private String config;
    private String create_at;
    private long last_update_at;
    private String packName;
    private String version;
    private String create_by;
    private String last_update_by;
    private int ls_dirty;
    private int id;

    public PosConfig() {
    }

    /**
     * Sets every field except id, which stays 0 until setId is called. The argument order differs
     * from the field order: packName, version, config, ls_dirty, create_by, create_at,
     * last_update_by, last_update_at. Passing two of the strings in swapped order still compiles,
     * but stores them in the wrong fields.
     */
    public PosConfig(String packName, String version, String config, int ls_dirty, String create_by, String create_at, String last_update_by, long last_update_at) {
        this.packName = packName;
        this.version = version;
        this.config = config;
        this.ls_dirty = ls_dirty;
        this.create_by = create_by;
        this.create_at = create_at;
        this.last_update_by = last_update_by;
        this.last_update_at = last_update_at;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public long getLast_update_at() {
        return last_update_at;
    }

    public void setLast_update_at(long last_update_at) {
        this.last_update_at = last_update_at;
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

    public String getLast_update_by() {
        return last_update_by;
    }

    public void setLast_update_by(String last_update_by) {
        this.last_update_by = last_update_by;
    }

    public void setLs_dirty(int ls_dirty) {
        this.ls_dirty = ls_dirty;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
