/*
 * Mutable link record tying a string code to a scheme id. Integer for_type, scheme_type and
 * is_active values describe the link, and each setter stores exactly what it is given.
 */
package com.obberia.db.entity;

public class PrinterSchemeAndCategoryAndGoods {
    /**
     * Free text with no format or uniqueness check in this class.
     */
    private String code;
    private int for_type;
    private int scheme_id;
    /**
     * Any int is accepted, so the class does not limit it to 0 or 1.
     */
    private int is_active;
    private int scheme_type;
    private int id;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getFor_type() {
        return for_type;
    }

    public void setFor_type(int for_type) {
        this.for_type = for_type;
    }

    public int getScheme_id() {
        return scheme_id;
    }

    public void setScheme_id(int scheme_id) {
        this.scheme_id = scheme_id;
    }

    public void setIs_active(int is_active) {
        this.is_active = is_active;
    }

    public int getScheme_type() {
        return scheme_type;
    }

    public void setScheme_type(int scheme_type) {
        this.scheme_type = scheme_type;
    }

    public void setId(int id) {
        this.id = id;
    }
}
