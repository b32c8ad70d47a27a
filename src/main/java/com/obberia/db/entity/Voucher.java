/*
 * Mutable voucher record whose field and accessor names use underscores, such as voucher_name and
 * face_value. It stores a name, a face value, creator and last updater with their times, a
 * validity window and a deletion flag, and the class applies no logic to any of them.
 */
package com.obberia.db.entity;

public class Voucher {
    private String voucher_name;
    /**
     * Face value is a double, so amounts such as 0.1 are held as binary approximations; exact sums
     * need rounding by the caller.
     */
    private double face_value;
    private String create_by;
    /**
     * All timestamps in this class, including start_datetime and end_datetime, are kept as text
     * and are never parsed or compared here, so their format is whatever the writer supplied.
     */
    private String create_at;
    private String last_update_by;
    private String last_update_at;
    private String start_datetime;
    private String end_datetime;
    /**
     * Deletion is held as an int, not a boolean, so it defaults to 0 and accepts any number.
     */
    private int is_deleted;
    private int id;

    public String getVoucher_name() {
        return voucher_name;
    }

    public void setVoucher_name(String voucher_name) {
        this.voucher_name = voucher_name;
    }

    public double getFace_value() {
        return face_value;
    }

    public void setFace_value(double face_value) {
        this.face_value = face_value;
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

    public String getStart_datetime() {
        return start_datetime;
    }

    public void setStart_datetime(String start_datetime) {
        this.start_datetime = start_datetime;
    }

    public String getEnd_datetime() {
        return end_datetime;
    }

    public void setEnd_datetime(String end_datetime) {
        this.end_datetime = end_datetime;
    }

    public int getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    public void setId(int id) {
        this.id = id;
    }
}
