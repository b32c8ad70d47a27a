/*
 * Holds one group of a set-meal package, mostly built from server JSON by json2Obj. json2Obj
 * copies each key that is present and not null onto a field and leaves absent ones at their Java
 * defaults, except the group name, which falls back to an empty string. Equality uses only the id,
 * while hashCode mixes the group name with the id. The quantity_had counter is set only through
 * its setter; neither constructor nor json2Obj fills it.
 */
package com.obberia.db.entity;

import com.obberia.util.FlavorUtil;
import com.obberia.util.NumberConvertUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 套餐组实体类
 */
public class PackageGroup {
    private int id;
    private long package_id;
    /**
     * Read by hashCode, so it must be non-null before the object is hashed; json2Obj always stores
     * at least an empty string here.
     */
    private String Group_name;
    /**
     * Stored as 1 or 0; json2Obj converts the JSON boolean isMain into this form and leaves 0 when
     * the key is missing.
     */
    private int is_main;
    private int quantity_required;
    private int quantity_had;
    // 判断删除标记是否为删除
    private boolean isDelete;
    /**
     * Kept as the raw text of minTotal, and null when that key is missing or null.
     */
    private String min_total;

    public int getQuantity_had() {

        return quantity_had;
    }

    public void setQuantity_had(int quantity_had) {
        this.quantity_had = quantity_had;
    }

    public PackageGroup() {
    }


    @Override
    public int hashCode() {
        // Starts at 17 and folds in each part after multiplying by 31; for name "A" (hash 65) and
        // id 2: 31*17+65 = 592, then 31*592+2 = 18354.
        int result = 17;
        //计算组名和id
        result = 31 * result + Group_name.hashCode();
        result = 31 * result + id;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof PackageGroup) {
            // Only the id is compared, so two groups with the same id are equal even when their
            // names or package ids differ.
            if (((PackageGroup)obj).getId() == this.id) {
                return true;
            }
        }

        return false;
    }

    //带参构造函数
    public PackageGroup(int id, long package_id, String group_name, int is_main, int quantity_required) {
        this.id = id;
        this.package_id = package_id;
        this.Group_name = group_name;
        this.is_main = is_main;
        this.quantity_required = quantity_required;
    }

    public boolean isDelete() {

        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    //属性setting,gettting方法

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getPackage_id() {
        return package_id;
    }

    public void setPackage_id(long package_id) {
        this.package_id = package_id;
    }

    public String getGroup_name() {
        return Group_name;
    }

    public void setGroup_name(String group_name) {
        this.Group_name = group_name;
    }

    public int getIs_main() {
        return is_main;
    }

    public void setIs_main(int is_main) {
        this.is_main = is_main;
    }

    public int getQuantity_required() {
        return quantity_required;
    }

    public void setQuantity_required(int quantity_required) {
        this.quantity_required = quantity_required;
    }

    public String getMin_total() {
        return min_total;
    }

    public void setMin_total(String min_total) {
        this.min_total = min_total;
    }

    @Override
    public String toString() {
        // Prints the group name under the label package_name and leaves out isDelete, quantity_had
        // and min_total.
        return "PackageGroup{" +
                "id=" + id +
                ",  package_id=" + "'" + package_id + "'" +
                ",  package_name=" + "'" + Group_name + "'" +
                ",  is_main=" + is_main +
                ",  quantity_required=" + quantity_required +
                '}';
    }

    /**
     * json转为Java实体类
     *
     * @param json json
     * @return 套餐组
     * @throws JSONException json异常
     */
    public static PackageGroup json2Obj(JSONObject json) throws JSONException {
        PackageGroup packageGroup = new PackageGroup();
        if (json.has("id") && !json.isNull("id")) {
            packageGroup.setId(json.getInt("id"));
        }
        if (json.has("packageId") && !json.isNull("packageId")) {
            // packageId is read with getInt and widened to the long field.
            packageGroup.setPackage_id(json.getInt("packageId"));
        }
        if (json.has("groupName") && !json.isNull("groupName")) {
            packageGroup.setGroup_name(json.getString("groupName"));
        } else {
            packageGroup.setGroup_name("");
        }
        if (json.has("isMain") && !json.isNull("isMain")) {
            // getBoolean accepts a JSON boolean or the strings "true"/"false", and the result
            // becomes 1 or 0.
            if ((json.getBoolean("isMain"))) {
                packageGroup.setIs_main(1);
            } else {
                packageGroup.setIs_main(0);
            }
        }
        if (json.has("total") && !json.isNull("total")) {
            // In the HSJ flavor total is read as a string and turned into an int by
            // NumberConvertUtils; other flavors read it directly as a number.
            if (FlavorUtil.isHSJ()) {
                packageGroup.setQuantity_required(NumberConvertUtils.getIntByString(json.getString("total")));
            } else {
                packageGroup.setQuantity_required(json.getInt("total"));
            }
        }
        if (json.has("isDeleted") && !json.isNull("isDeleted")) {
            packageGroup.setDelete(json.getBoolean("isDeleted"));
        }
        if (json.has("minTotal") && !json.isNull("minTotal")) {
            packageGroup.setMin_total(json.getString("minTotal"));
        }
        return packageGroup;
    }
}
