/*
 * Category record: server codes and names, parent id as a string, audit strings, an int delete
 * flag, a long sort key and local-only state (checked, localOrderId, page). equals and hashCode
 * both use only id, so two kinds with the same id and different names count as one in a HashSet or
 * HashMap. compareTo orders by order_id instead, independently of equals. Two different ids with
 * the same order_id compare as 0, so a TreeSet or TreeMap keeps only one of them. json2Obj maps
 * camelCase JSON keys onto the snake_case fields.
 */
package com.obberia.db.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsKind implements Comparable<GoodsKind> {
    private int id;

    private String cat_code;

    private String cat_name;

    private String mnemonics;

    private String parent_id;

    private String create_by;

    private String create_at;

    private String last_update_by;

    private String last_update_at;

    private int is_deleted;//0普通; 1:删除

    /**
     * Sort key used by compareTo; filled from JSON "orderId" and left 0 when that key is missing.
     */
    private long order_id;

    private int isPosSale;//0:GK APP首页展示,1:POS侧销售.

    /**
     * Local state only: not set by json2Obj or either constructor, and not part of equals or
     * toString.
     */
    private boolean isChecked;

    /**
     * localOrderId and page are set only through their setters; json2Obj and the constructors
     * leave them 0.
     */
    private int localOrderId;

    private int page;

    public int getLocalOrderId() {
        return localOrderId;
    }

    public void setLocalOrderId(int localOrderId) {
        this.localOrderId = localOrderId;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public GoodsKind() {

    }

    /**
     * Uses only the id, the one field equals compares. For example, id 5 gives 17*31+5 = 532.
     */
    @Override
    public int hashCode() {
        int result = 17;//hash算法，取质数
        result = 31*result + id;//cat_id
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Uses the same single field as hashCode; both methods must change together, or equal
        // objects would stop hashing alike.
        if (o == this) return true;//判定是否在地址上相等
        // The instanceof test accepts subclasses, so a subclass with the same id also compares
        // equal.
        if (!(o instanceof GoodsKind)) return false;//判定类型是否相等，是否属于同一类
        GoodsKind other = (GoodsKind)o;//强转成对象
        if (other.getId() != this.id) return false;//比较对象中属性是否相等
        return true;
    }

    /**
     * Sets ten fields. order_id, isPosSale, isChecked, localOrderId and page keep their defaults,
     * so kinds built here all sort as order 0.
     */
    public GoodsKind(int id, String cat_code, String cat_name, String mnemonics, String parent_id, String create_by, String create_at, String last_update_by, String last_update_at, int is_deleted) {
        this.id = id;
        this.cat_code = cat_code;
        this.cat_name = cat_name;
        this.mnemonics = mnemonics;
        this.parent_id = parent_id;
        this.create_by = create_by;
        this.create_at = create_at;
        this.last_update_by = last_update_by;
        this.last_update_at = last_update_at;
        this.is_deleted = is_deleted;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }


    public void setOrder_id(long order_id) {
        this.order_id = order_id;
    }

    public long getOrder_id() {
        return order_id;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCat_code() {
        return cat_code;
    }

    public void setCat_code(String cat_code) {
        this.cat_code = cat_code;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getMnemonics() {
        return mnemonics;
    }

    public void setMnemonics(String mnemonics) {
        this.mnemonics = mnemonics;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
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

    public int getIsPosSale() {
        return isPosSale;
    }

    public void setIsPosSale(int isPosSale) {
        this.isPosSale = isPosSale;
    }

    @Override
    public String toString() {
        // order_id, isPosSale, isChecked, localOrderId and page do not appear in this text.
        return "GoodsKind{" +
                "id=" + id +
                ",  cat_code='" + cat_code + '\'' +
                ",  cat_name='" + cat_name + '\'' +
                ",  mnemonics='" + mnemonics + '\'' +
                ",  parent_id='" + parent_id + '\'' +
                ",  create_by='" + create_by + '\'' +
                ",  create_at='" + create_at + '\'' +
                ",  last_update_by='" + last_update_by + '\'' +
                ",  last_update_at='" + last_update_at + '\'' +
                ",  is_deleted=" + is_deleted +
                '}';
    }

    /**
     * Missing or JSON-null string keys become "" rather than null, so later code reads empty
     * strings. Missing numeric keys leave id, order_id and isPosSale at 0.
     */
    public static GoodsKind json2Obj(JSONObject jsonObject) throws JSONException {
        GoodsKind obj = new GoodsKind();

        if (jsonObject.has("id") && !jsonObject.isNull("id")) {
            obj.setId(jsonObject.getInt("id"));
        }
        if (jsonObject.has("catCode") && !jsonObject.isNull("catCode")) {
            obj.setCat_code(jsonObject.getString("catCode"));
        } else {
            obj.setCat_code("");
        }

        if (jsonObject.has("catName") && !jsonObject.isNull("catName")) {
            obj.setCat_name(jsonObject.getString("catName"));
        } else {
            obj.setCat_name("");
        }

        if (jsonObject.has("mnemonics") && !jsonObject.isNull("mnemonics")) {
            obj.setMnemonics(jsonObject.getString("mnemonics"));
        } else {
            obj.setMnemonics("");
        }

        if (jsonObject.has("parentId") && !jsonObject.isNull("parentId")) {
            obj.setParent_id(jsonObject.getString("parentId"));
        } else {
            obj.setParent_id("");
        }
        if (jsonObject.has("createBy") && !jsonObject.isNull("createBy")) {
            obj.setCreate_by(jsonObject.getString("createBy"));
        } else {
            obj.setCreate_by("");
        }
        if (jsonObject.has("createAt") && !jsonObject.isNull("createAt")) {
            obj.setCreate_at(jsonObject.getString("createAt"));
        } else {
            obj.setCreate_at("");
        }
        if (jsonObject.has("lastUpdateBy") && !jsonObject.isNull("lastUpdateBy")) {
            obj.setLast_update_by(jsonObject.getString("lastUpdateBy"));
        } else {
            obj.setLast_update_by("");
        }
        if (jsonObject.has("lastUpdateAt") && !jsonObject.isNull("lastUpdateAt")) {
            obj.setLast_update_at(jsonObject.getString("lastUpdateAt"));
        } else {
            obj.setLast_update_at("");
        }
        if (jsonObject.has("orderId") && !jsonObject.isNull("orderId")) {
            obj.setOrder_id(jsonObject.getLong("orderId"));
        }

        // isPosSale comes from the JSON key "categoryType", not from a key of its own name.
        if (jsonObject.has("categoryType") && !jsonObject.isNull("categoryType")) {
            obj.setIsPosSale(jsonObject.getInt("categoryType"));
        }

        // The JSON value is a boolean mapped to 1 or 0; a numeric 0 or 1 here makes getBoolean
        // throw JSONException. A missing key leaves 0.
        if (jsonObject.has("isDeleted") && !jsonObject.isNull("isDeleted")) {
            if (jsonObject.getBoolean("isDeleted")) {
                obj.setIs_deleted(1);
            } else {
                obj.setIs_deleted(0);
            }
        }

        return obj;
    }


    /**
     * Compares explicitly instead of returning a subtraction, which would need a long-to-int cast
     * that can wrap for far-apart values. For example, order_id 5 against 9 gives -1, and 9
     * against 5 gives 1.
     */
    @Override
    public int compareTo(GoodsKind another) {
        if (order_id > another.getOrder_id()) {
            return 1;
        } else if (order_id < another.getOrder_id()) {
            return -1;
        } else {
            return 0;
        }
    }
}
