/*
 * Holds call-number sound settings: a type stored as a long, a check value, the call text, a
 * number, an address string and the text shown in the display box. It is a plain holder with no
 * logic, and the no-arg constructor leaves the numbers at 0 and the strings null.
 */
package com.obberia.db.entity;

public class CallNumberSetting {
    private long sound_type;
    private int sound_chcek;
    private String sound_content;//叫号设置
    private int sound_number;
    private String sound_ip;
    private String sound_show_content;//显示框内容
    public CallNumberSetting() {
    }

    /**
     * Parameters follow field order. sound_content and sound_show_content are both Strings, so
     * swapping them compiles but mixes up the call text and the display-box text.
     */
    public CallNumberSetting(long sound_type, int sound_chcek, String sound_content, int sound_number, String sound_ip, String sound_show_content) {
        this.sound_type = sound_type;
        this.sound_chcek = sound_chcek;
        this.sound_content = sound_content;
        this.sound_number = sound_number;
        this.sound_ip = sound_ip;
        this.sound_show_content = sound_show_content;
    }

    public long getSound_type() {
        return sound_type;
    }

    public void setSound_type(long sound_type) {
        this.sound_type = sound_type;
    }

    public int getSound_chcek() {
        return sound_chcek;
    }

    public void setSound_chcek(int sound_chcek) {
        this.sound_chcek = sound_chcek;
    }

    public String getSound_content() {
        return sound_content;
    }

    public void setSound_content(String sound_content) {
        this.sound_content = sound_content;
    }

    public int getSound_number() {
        return sound_number;
    }

    public void setSound_number(int sound_number) {
        this.sound_number = sound_number;
    }

    public String getSound_ip() {
        return sound_ip;
    }

    public void setSound_ip(String sound_ip) {
        this.sound_ip = sound_ip;
    }

    public String getSound_show_content() {
        return sound_show_content;
    }

    public void setSound_show_content(String sound_show_content) {
        this.sound_show_content = sound_show_content;
    }
}
