/*
 * Holds one dish menu with its code, name, type, status, active and deleted flags, schedule
 * strings and day and time settings, and orders menus by id through Comparable. The static
 * json2Obj builds a menu from a JSON object whose camelCase keys map onto these fields, turning
 * two JSON booleans into 0/1 ints along the way. Fields after the first four are package-private,
 * so code in the same package can read or write them without the accessors.
 */
package com.obberia.db.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class DishMenu implements Comparable<DishMenu>{
    private int id;
    private String menuCode;
    private String menuName;
    private int menuType;
    String memo;
    /**
     * Holds 1 or 0 when json2Obj sets it from the boolean isActive key, so callers testing it
     * should compare against those ints.
     */
    int isActive;
    // 状态:0 :编辑态, 1:待发布; 2:已发布; 3:已取消; 4:冻结
    int status;
    String cronStartAt;
    String cronEndAt;

    /**
     * Like isActive, json2Obj stores 1 here for a true isDeleted key and 0 for false; it stays 0
     * when the key is absent.
     */
    int is_deleted;
    boolean is_custom_price;


    /**
     * Filled from the dayType key; its getter is named isDay_type but returns this int.
     */
    int day_type;
    String day_setting;
    boolean is_day_set;
    boolean long_term_time;
    String startTime;
    String endTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMenuCode() {
        return menuCode;
    }

    public void setMenuCode(String menuCode) {
        this.menuCode = menuCode;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public int getMenuType() {
        return menuType;
    }

    public void setMenuType(int menuType) {
        this.menuType = menuType;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCronStartAt() {
        return cronStartAt;
    }

    public void setCronStartAt(String cronStartAt) {
        this.cronStartAt = cronStartAt;
    }

    public String getCronEndAt() {
        return cronEndAt;
    }

    public void setCronEndAt(String cronEndAt) {
        this.cronEndAt = cronEndAt;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    public int getIs_deleted() {
        return is_deleted;
    }

    public boolean isIs_custom_price() {
        return is_custom_price;
    }

    public void setIs_custom_price(boolean is_custom_price) {
        this.is_custom_price = is_custom_price;
    }

    public int isDay_type() {
        return day_type;
    }

    public void setDay_type(int day_type) {
        this.day_type = day_type;
    }

    public String getDay_setting() {
        return day_setting;
    }

    public void setDay_setting(String day_setting) {
        this.day_setting = day_setting;
    }

    public boolean isIs_day_set() {
        return is_day_set;
    }

    public void setIs_day_set(boolean is_day_set) {
        this.is_day_set = is_day_set;
    }

    public boolean isLong_term_time() {
        return long_term_time;
    }

    public void setLong_term_time(boolean long_term_time) {
        this.long_term_time = long_term_time;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Orders menus by ascending id and returns only -1, 0 or 1. For ids 3 and 7, 3-7 = -4, so the
     * result is -1. Menus with the same id compare as 0, so a sorted set using this order holds
     * just one of them.
     */
    @Override
    public int compareTo(DishMenu o) {
        int i=this.id-o.id;
        if(i>0)return 1;
        else if(i<0)return -1;
        else return 0;
    }
    /**
     * Copies each key only when it is present and not JSON null, leaving defaults otherwise; a
     * present value of the wrong type makes org.json throw JSONException out of this method.
     * Several keys differ from the field names: isCustomPrice, dayType, daySetting, isDaySet and
     * longTerm feed the underscore fields, with longTerm landing in long_term_time.
     */
    public static DishMenu json2Obj(JSONObject jsonObject) throws JSONException {
        DishMenu dishMenu = new DishMenu();
        if (jsonObject.has("id") && !jsonObject.isNull("id")) {
            dishMenu.setId(jsonObject.getInt("id"));
        }
        if (jsonObject.has("menuCode") && !jsonObject.isNull("menuCode")) {
            dishMenu.setMenuCode(jsonObject.getString("menuCode"));
        }
        if (jsonObject.has("menuName") && !jsonObject.isNull("menuName")) {
            dishMenu.setMenuName(jsonObject.getString("menuName"));
        }
        if (jsonObject.has("menuType") && !jsonObject.isNull("menuType")) {
            dishMenu.setMenuType(jsonObject.getInt("menuType"));
        }
        if (jsonObject.has("memo") && !jsonObject.isNull("memo")) {
            dishMenu.setMemo(jsonObject.getString("memo"));
        }
        // Reads the value with getBoolean and maps it to 1 or 0 because the field is an int, so
        // {"isActive":true} yields isActive 1.
        if (jsonObject.has("isActive") && !jsonObject.isNull("isActive")) {
            if(jsonObject.getBoolean("isActive")){
                dishMenu.setIsActive(1);
            }else{
                dishMenu.setIsActive(0);
            }
        }
        // The value is stored as given; nothing checks it against the status codes listed in the
        // field comment.
        if (jsonObject.has("status") && !jsonObject.isNull("status")) {
            dishMenu.setStatus(jsonObject.getInt("status"));
        }
        if (jsonObject.has("cronStartAt") && !jsonObject.isNull("cronStartAt")) {
            dishMenu.setCronStartAt(jsonObject.getString("cronStartAt"));
        }
        if (jsonObject.has("cronEndAt") && !jsonObject.isNull("cronEndAt")) {
            dishMenu.setCronEndAt(jsonObject.getString("cronEndAt"));
        }
        if (jsonObject.has("isDeleted") && !jsonObject.isNull("isDeleted")) {
            boolean isDeleted = jsonObject.getBoolean("isDeleted");
            if(isDeleted){
                dishMenu.setIs_deleted(1);
            }else{
                dishMenu.setIs_deleted(0);
            }
        }
        if (jsonObject.has("isCustomPrice") && !jsonObject.isNull("isCustomPrice")) {
            dishMenu.setIs_custom_price(jsonObject.getBoolean("isCustomPrice"));
        }
        if (jsonObject.has("dayType") && !jsonObject.isNull("dayType")) {
            dishMenu.setDay_type(jsonObject.getInt("dayType"));
        }
        if (jsonObject.has("daySetting") && !jsonObject.isNull("daySetting")) {
            dishMenu.setDay_setting(jsonObject.getString("daySetting"));
        }
        if (jsonObject.has("isDaySet") && !jsonObject.isNull("isDaySet")) {
            dishMenu.setIs_day_set(jsonObject.getBoolean("isDaySet"));
        }
        if (jsonObject.has("longTerm") && !jsonObject.isNull("longTerm")) {
            dishMenu.setLong_term_time(jsonObject.getBoolean("longTerm"));
        }
        // startTime and endTime are kept as raw strings, separate from cronStartAt and cronEndAt;
        // nothing here parses either pair.
        if (jsonObject.has("startTime") && !jsonObject.isNull("startTime")) {
            dishMenu.setStartTime(jsonObject.getString("startTime"));
        }
        if (jsonObject.has("endTime") && !jsonObject.isNull("endTime")) {
            dishMenu.setEndTime(jsonObject.getString("endTime"));
        }
        return dishMenu;
    }
}
