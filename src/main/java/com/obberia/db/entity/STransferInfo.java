/*
 * Records, for the table named by table_name, upload and download flags with their last times and
 * a set of timestamps. The accessors only store and return values, with no parsing or checks.
 */
package com.obberia.db.entity;

public class STransferInfo {

    private int id;
    private String table_name;
    /**
     * The upload and download flags are ints rather than booleans, so any value, not just 0 and 1,
     * is stored and read back unchanged.
     */
    private int is_upload;
    private String last_upload_at;
    private int is_download;
    private String last_download_at;
    /**
     * Only local_timestamp is numeric; server_timestamp, auto_timestamp and the last_*_at fields
     * are strings, so comparing them with it needs a conversion outside this class.
     */
    private long local_timestamp;
    private String server_timestamp;
    private String auto_timestamp;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTable_name() {
        return table_name;
    }

    public void setTable_name(String table_name) {
        this.table_name = table_name;
    }

    public int getIs_upload() {
        return is_upload;
    }

    public void setIs_upload(int is_upload) {
        this.is_upload = is_upload;
    }

    public String getLast_upload_at() {
        return last_upload_at;
    }

    public void setLast_upload_at(String last_upload_at) {
        this.last_upload_at = last_upload_at;
    }

    public int getIs_download() {
        return is_download;
    }

    public void setIs_download(int is_download) {
        this.is_download = is_download;
    }

    public String getLast_download_at() {
        return last_download_at;
    }

    public void setLast_download_at(String last_download_at) {
        this.last_download_at = last_download_at;
    }

    public long getLocal_timestamp() {
        return local_timestamp;
    }

    public void setLocal_timestamp(long local_timestamp) {
        this.local_timestamp = local_timestamp;
    }

    public String getServer_timestamp() {
        return server_timestamp;
    }

    public void setServer_timestamp(String server_timestamp) {
        this.server_timestamp = server_timestamp;
    }

    public String getAuto_timestamp() {
        return auto_timestamp;
    }

    public void setAuto_timestamp(String auto_timestamp) {
        this.auto_timestamp = auto_timestamp;
    }
}
