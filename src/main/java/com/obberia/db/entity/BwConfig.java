/*
 * Holds one configuration record as mutable fields with plain getters and setters, and builds a
 * record from a JSONObject through the static json2Obj. json2Obj copies each known key into the
 * matching field only when the key is present with a non-null value. Anything missing keeps its
 * Java default. The class is Serializable, so every field travels with a serialized instance,
 * including the strings bz1 to bz3.
 */
package com.obberia.db.entity;

import java.io.Serializable;
import org.json.JSONException;
import org.json.JSONObject;

public class BwConfig implements Serializable {
    /**
     * Filled by json2Obj from the JSON key "id", not from a key named scaleId.
     */
    private int scaleId;
    private String ip;
    private int rangeAll;
    private int rangeCategory;
    private int rangeGoods;
    private int rangeSupplier;
    /**
     * json2Obj never writes this field, so a record built from JSON has id 0 until setId is
     * called.
     */
    private int id;
    private String bz2;
    private String name;
    private String type;
    private int useStatus;
    private String category;
    private String bz1;
    private String bz3;
    /**
     * Read through getIsDeleted rather than an isIsDeleted or isDeleted accessor.
     */
    private boolean isDeleted;

    public int getScaleId() {
        return scaleId;
    }

    public void setScaleId(int scaleId) {
        this.scaleId = scaleId;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getRangeAll() {
        return rangeAll;
    }

    public void setRangeAll(int rangeAll) {
        this.rangeAll = rangeAll;
    }

    public int getRangeCategory() {
        return rangeCategory;
    }

    public void setRangeCategory(int rangeCategory) {
        this.rangeCategory = rangeCategory;
    }

    public int getRangeGoods() {
        return rangeGoods;
    }

    public void setRangeGoods(int rangeGoods) {
        this.rangeGoods = rangeGoods;
    }

    public int getRangeSupplier() {
        return rangeSupplier;
    }

    public void setRangeSupplier(int rangeSupplier) {
        this.rangeSupplier = rangeSupplier;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBz2() {
        return bz2;
    }

    public void setBz2(String bz2) {
        this.bz2 = bz2;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getUseStatus() {
        return useStatus;
    }

    public void setUseStatus(int useStatus) {
        this.useStatus = useStatus;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getBz1() {
        return bz1;
    }

    public void setBz1(String bz1) {
        this.bz1 = bz1;
    }

    public String getBz3() {
        return bz3;
    }

    public void setBz3(String bz3) {
        this.bz3 = bz3;
    }

    public boolean getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    /**
     * Starts from a new config with every field at its default, then fills fields one key at a
     * time. For each key both has and !isNull are checked, so a missing key and an explicit JSON
     * null behave the same: the field keeps null, 0 or false. If a typed getter cannot convert a
     * value, it throws JSONException, which leaves the method without returning any object.
     * Example: {"name":"A","rangeAll":1,"id":7} gives name "A", rangeAll 1 and scaleId 7, with id
     * still 0.
     */
    public static BwConfig json2Obj(JSONObject json) throws JSONException {
        BwConfig config = new BwConfig();
        // The string fields are read with getString. The int fields further down use getInt, and
        // isDeleted uses getBoolean.
        if (json.has("name") && !json.isNull("name")) {
            config.setName(json.getString("name"));
        }
        if (json.has("ip") && !json.isNull("ip")) {
            config.setIp(json.getString("ip"));
        }
        if (json.has("category") && !json.isNull("category")) {
            config.setCategory(json.getString("category"));
        }
        if (json.has("type") && !json.isNull("type")) {
            config.setType(json.getString("type"));
        }
        if (json.has("bz1") && !json.isNull("bz1")) {
            config.setBz1(json.getString("bz1"));
        }
        if (json.has("bz2") && !json.isNull("bz2")) {
            config.setBz2(json.getString("bz2"));
        }
        if (json.has("bz3") && !json.isNull("bz3")) {
            config.setBz3(json.getString("bz3"));
        }
        if (json.has("rangeAll") && !json.isNull("rangeAll")) {
            config.setRangeAll(json.getInt("rangeAll"));
        }
        if (json.has("rangeCategory") && !json.isNull("rangeCategory")) {
            config.setRangeCategory(json.getInt("rangeCategory"));
        }
        if (json.has("rangeSupplier") && !json.isNull("rangeSupplier")) {
            config.setRangeSupplier(json.getInt("rangeSupplier"));
        }
        if (json.has("rangeGoods") && !json.isNull("rangeGoods")) {
            config.setRangeGoods(json.getInt("rangeGoods"));
        }
        if (json.has("useStatus") && !json.isNull("useStatus")) {
            config.setUseStatus(json.getInt("useStatus"));
        }
        if (json.has("isDeleted") && !json.isNull("isDeleted")) {
            config.setIsDeleted(json.getBoolean("isDeleted"));
        }
        // The JSON "id" goes into scaleId; this is the only key whose target field name differs
        // from the key.
        if (json.has("id") && !json.isNull("id")) {
            config.setScaleId(json.getInt("id"));
        }
        return config;
    }
}
