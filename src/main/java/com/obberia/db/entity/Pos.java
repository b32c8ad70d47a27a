/*
 * Holds one point-of-sale terminal record as a plain data holder with no checks or conversions.
 * The fourteen-argument constructor fills the tenant, code, branch, credential, status and audit
 * columns. It leaves id at 0, posId and baoliPosId at null and downPluToggle at false until their
 * setters are called. Most fields are public and also have getter and setter pairs, so callers may
 * read or write either way and both routes touch the same field. Status and is_deleted stay raw
 * ints.
 */
package com.obberia.db.entity;

public class Pos {

    public Pos() {
    }

    /**
     * Copies each argument into the field of the same name. No argument is validated, so nulls and
     * any int status are stored as given.
     */
    public Pos(int tenant_id, String pos_code, String tenant_code, String branch_id, String description, String unique_code, String pos_password,
               String token, int pos_status, String create_by, String create_at, String last_update_by, String last_update_at, int is_deleted) {
        this.tenant_id = tenant_id;
        this.pos_code = pos_code;
        this.tenant_code = tenant_code;
        this.branch_id = branch_id;
        this.description = description;
        this.unique_code = unique_code;
        this.pos_password = pos_password;
        this.token = token;
        this.pos_status = pos_status;
        this.create_by = create_by;
        this.create_at = create_at;
        this.last_update_by = last_update_by;
        this.last_update_at = last_update_at;
        this.is_deleted = is_deleted;
    }

    /**
     * Public and also reachable through getBaoliPosId and setBaoliPosId. No constructor sets it,
     * so it is null until a caller assigns it.
     */
    public String baoliPosId;

    // p_pos id
    public int id = 0;

    /**
     * A String id kept apart from the int id field. Neither setter touches the other, so setting
     * one leaves the other unchanged.
     */
    private String posId;

    public int tenant_id;

    public String pos_code;

    public String tenant_code;

    public String branch_id;

    public String description;

    public String unique_code;

    public String pos_password;

    public String token;

    /**
     * Stored as a raw int; this class gives no meaning or range to its values.
     */
    public int pos_status;

    public String create_by;

    public String create_at;

    public String last_update_by;

    public String last_update_at;

    /**
     * An int flag, not a boolean, so any int is accepted; nothing here limits it to 0 or 1.
     */
    public int is_deleted;

    /**
     * 是否应该下载商品数据
     */
    private boolean downPluToggle;


    public String getBaoliPosId() {
        return baoliPosId;
    }

    public void setBaoliPosId(String baoliPosId) {
        this.baoliPosId = baoliPosId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public int getTenant_id() {
        return tenant_id;
    }

    public void setTenant_id(int tenant_id) {
        this.tenant_id = tenant_id;
    }

    public String getPos_code() {
        return pos_code;
    }

    public void setPos_code(String pos_code) {
        this.pos_code = pos_code;
    }

    public String getTenant_code() {
        return tenant_code;
    }

    public void setTenant_code(String tenant_code) {
        this.tenant_code = tenant_code;
    }

    public String getBranch_id() {
        return branch_id;
    }

    public void setBranch_id(String branch_id) {
        this.branch_id = branch_id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUnique_code() {
        return unique_code;
    }

    public void setUnique_code(String unique_code) {
        this.unique_code = unique_code;
    }

    public String getPos_password() {
        return pos_password;
    }

    public void setPos_password(String pos_password) {
        this.pos_password = pos_password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getPos_status() {
        return pos_status;
    }

    public void setPos_status(int pos_status) {
        this.pos_status = pos_status;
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
     * Returns false unless setDownPluToggle(true) was called, because the field has no initializer
     * and neither constructor sets it.
     */
    public boolean isDownPluToggle() {
        return downPluToggle;
    }

    public void setDownPluToggle(boolean downPluToggle) {
        this.downPluToggle = downPluToggle;
    }
}
