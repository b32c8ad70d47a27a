/*
 * Holds one row linking a goods item to a diet promotion, with its weekday, date and time window
 * and its use, deletion and exclusion flags, and builds such rows from JSON through the static
 * json2Obj. The accessors only read and write fields, so the one piece of logic is that factory,
 * which starts from an empty object and copies whichever keys the JSON carries.
 */
package com.obberia.db.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class DietPromotionGoodsR {
    private int id;
    private int goodsId;
    /**
     * Filled by json2Obj from the JSON key dietPromotionId, not from a key of its own name.
     */
    private int pId;
    private boolean isUse;
    /**
     * Kept as the raw string from JSON; nothing here parses or checks its format, and the same
     * holds for the four date and time strings below.
     */
    private String week;
    private String startDate;
    private String endDate;
    private String startTime;
    private String endTime;
    private boolean isDeleted;
    private boolean exclude;
    public boolean isExclude() {
        return exclude;
    }

    public void setExclude(boolean exclude) {
        this.exclude = exclude;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public int getpId() {
        return pId;
    }

    public void setpId(int pId) {
        this.pId = pId;
    }

    public boolean isUse() {
        return isUse;
    }

    public void setUse(boolean use) {
        isUse = use;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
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

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }
    /**
     * Copies each key only when it is present and not JSON null, so a missing or null key leaves
     * the field at its Java default: 0 for ints, false for booleans, null for strings. For
     * example, {"goodsId":5,"week":null} gives goodsId 5, id 0 and week null. If org.json cannot
     * read a present value as the requested type, the getter throws JSONException and the whole
     * conversion fails.
     */
    public static DietPromotionGoodsR json2Obj(JSONObject jsonObject) throws JSONException {
        DietPromotionGoodsR item = new DietPromotionGoodsR();

        if(jsonObject.has("id") && !jsonObject.isNull("id")){
            item.setId(jsonObject.getInt("id"));
        }
        if(jsonObject.has("goodsId") && !jsonObject.isNull("goodsId")){
            item.setGoodsId(jsonObject.getInt("goodsId"));
        }
        // The has/isNull pair is needed because getInt throws on a missing key and cannot yield an
        // int from a JSON null.
        if(jsonObject.has("dietPromotionId") && !jsonObject.isNull("dietPromotionId")){
            item.setpId(jsonObject.getInt("dietPromotionId"));
        }
        if(jsonObject.has("isUse") && !jsonObject.isNull("isUse")){
            item.setUse(jsonObject.getBoolean("isUse"));
        }
        if(jsonObject.has("week") && !jsonObject.isNull("week")){
            item.setWeek(jsonObject.getString("week"));
        }
        if(jsonObject.has("startDate") && !jsonObject.isNull("startDate")){
            item.setStartDate(jsonObject.getString("startDate"));
        }
        if(jsonObject.has("endDate") && !jsonObject.isNull("endDate")){
            item.setEndDate(jsonObject.getString("endDate"));
        }
        if(jsonObject.has("startTime") && !jsonObject.isNull("startTime")){
            item.setStartTime(jsonObject.getString("startTime"));
        }
        if(jsonObject.has("endTime") && !jsonObject.isNull("endTime")){
            item.setEndTime(jsonObject.getString("endTime"));
        }
        if(jsonObject.has("isDeleted") && !jsonObject.isNull("isDeleted")){
            item.setDeleted(jsonObject.getBoolean("isDeleted"));
        }
        if(jsonObject.has("exclude") && !jsonObject.isNull("exclude")){
            item.setExclude(jsonObject.getBoolean("exclude"));
        }

        return item;
    }
}
