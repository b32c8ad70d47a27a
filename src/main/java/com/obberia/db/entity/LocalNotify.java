/*
 * Mutable record of one notification: category code, time text, title, content, a message_id, an
 * id, and two int flags for deleted and read state, all with plain accessors.
 */
package com.obberia.db.entity;

public class LocalNotify {
    private String cat_code;
    private String time;
    private String content;
    /**
     * is_deleted and is_read are ints rather than booleans, so their setters accept any integer,
     * not just 0 and 1.
     */
    private int is_deleted;
    private int is_read;
    private String title;
    /**
     * message_id and id are separate ints; nothing in this class ties one to the other.
     */
    private int message_id;
    private int id;

    public String getCat_code() {
        return cat_code;
    }

    public void setCat_code(String cat_code) {
        this.cat_code = cat_code;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getMessage_id() {
        return message_id;
    }

    public void setMessage_id(int message_id) {
        this.message_id = message_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
