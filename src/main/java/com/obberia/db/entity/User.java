/*
 * Holds a system user's identity, branch, status, audit strings, discounts and price and
 * permission settings, and builds one from a downloaded JSON object. json2Obj holds nearly all the
 * logic. It reads each key only when it is present and non-null, and otherwise leaves numeric
 * fields at 0 or sets strings to "" and some privileges to fixed defaults. Under
 * FlavorUtil.isHSJ() it reads branchId and state as strings, and it also requires five privilege
 * keys. The other members are plain accessors, apart from a constructor for the stored user
 * columns and a toString.
 */
package com.obberia.db.entity;

import com.obberia.util.FlavorUtil;
import com.obberia.util.NumberConvertUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统用户类
 *
 */
public class User {

    /**
     * id and user_id are filled separately: json2Obj takes id from the "id" key and user_id from
     * the "userId" key.
     */
    private int id;
    private int user_id;
    private String user_code;
    private String user_name;
    private String password_for_local;
    /**
     * json2Obj fills ic_code from the JSON key "memo", not from a key of its own name.
     */
    private String ic_code;
    private int branch_id;
    /**
     * json2Obj always sets this to 1, whatever the JSON holds.
     */
    private int is_attendant;
    /**
     * json2Obj fills this from the JSON key "state".
     */
    private int user_status;
    private String create_by;
    private String create_at;
    private String last_update_by;
    private String last_update_at;
    /**
     * Stored as 1 or 0. json2Obj derives it from "isDeleted", which may arrive as a boolean or as
     * a string.
     */
    private int is_deleted;

    /**
     * These five strings are set by json2Obj only under FlavorUtil.isHSJ(); otherwise they stay
     * null.
     */
    private String salePricePrivilege;// 售价权限
    private String vipPricePrivilege;// VIP价权限
    private String psPricePrivilege;// 配送价权限
    private String isCashier;// 是否收银员
    private String isClerk;// 是否导购
    /**
     * json2Obj sets this to true when "updatePhonePrivilege" is absent or null.
     */
    private boolean updateVipPhonePrivilege;// 是否VIP改手机号的权限

    /**
     * Set only under FlavorUtil.isHSJ(), and to "" when reading "barCode" throws.
     */
    private String barCode;

    public String getIsClerk() {
        return isClerk;
    }

    public void setIsClerk(String isClerk) {
        this.isClerk = isClerk;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public String getBarCode() {
        return barCode;
    }

    public String getPsPricePrivilege() {
        return psPricePrivilege;
    }

    public void setPsPricePrivilege(String psPricePrivilege) {
        this.psPricePrivilege = psPricePrivilege;
    }

    public String getIsCashier() {
        return isCashier;
    }

    public void setIsCashier(String isCashier) {
        this.isCashier = isCashier;
    }

    public String getSalePricePrivilege() {
        return salePricePrivilege;
    }

    public void setSalePricePrivilege(String salePricePrivilege) {
        this.salePricePrivilege = salePricePrivilege;
    }

    public String getVipPricePrivilege() {
        return vipPricePrivilege;
    }

    public void setVipPricePrivilege(String vipPricePrivilege) {
        this.vipPricePrivilege = vipPricePrivilege;
    }

    public boolean isUpdateVipPhonePrivilege() {
        return updateVipPhonePrivilege;
    }

    public void setUpdateVipPhonePrivilege(boolean updateVipPhonePrivilege) {
        this.updateVipPhonePrivilege = updateVipPhonePrivilege;
    }

    /**
     * Sets only the stored user columns. The privilege strings, barCode, discounts and
     * pricePrivilege keep Java defaults (null, false, 0).
     */
    public User(int id, int user_id, String user_code, String user_name, String password_for_local, String ic_code, int branch_id, int is_attendant, int user_status, String create_by, String create_at, String last_update_by, String last_update_at, int is_deleted) {
        this.id = id;
        this.user_id = user_id;
        this.user_code = user_code;
        this.user_name = user_name;
        this.password_for_local = password_for_local;
        this.ic_code = ic_code;
        this.branch_id = branch_id;
        this.is_attendant = is_attendant;
        this.user_status = user_status;
        this.create_by = create_by;
        this.create_at = create_at;
        this.last_update_by = last_update_by;
        this.last_update_at = last_update_at;
        this.is_deleted = is_deleted;
    }

    /**
     * json2Obj starts from this and fills fields one by one; anything it skips keeps null, 0 or
     * false.
     */
    public User() {

    }

    /**
     * When the key is absent or null, json2Obj sets discount_rate to 100, while discount_amount
     * stays at 0.0.
     */
    private double discount_rate;
    private double discount_amount;

    public double getDiscount_rate() {
        return discount_rate;
    }

    public void setDiscount_rate(double discount_rate) {
        this.discount_rate = discount_rate;
    }

    public double getDiscount_amount() {
        return discount_amount;
    }

    public void setDiscount_amount(double discount_amount) {
        this.discount_amount = discount_amount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUser_code() {
        return user_code;
    }

    public void setUser_code(String user_code) {
        this.user_code = user_code;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getPassword_for_local() {
        return password_for_local;
    }

    public void setPassword_for_local(String password_for_local) {
        this.password_for_local = password_for_local;
    }

    public String getIc_code() {
        return ic_code;
    }

    public void setIc_code(String ic_code) {
        this.ic_code = ic_code;
    }

    public int getBranch_id() {
        return branch_id;
    }

    public void setBranch_id(int branch_id) {
        this.branch_id = branch_id;
    }

    public int getIs_attendant() {
        return is_attendant;
    }

    public void setIs_attendant(int is_attendant) {
        this.is_attendant = is_attendant;
    }

    public int getUser_status() {
        return user_status;
    }

    public void setUser_status(int user_status) {
        this.user_status = user_status;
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
     * json2Obj sets this to 1 when "pricePrivilege" is absent or null.
     */
    private int pricePrivilege;

    /**
     * @return the pricePrivilege
     */
    public int getPricePrivilege() {
        return pricePrivilege;
    }

    /**
     * @param pricePrivilege
     *            the pricePrivilege to set
     */
    public void setPricePrivilege(int pricePrivilege) {
        this.pricePrivilege = pricePrivilege;
    }

    @Override
    public String toString() {
        // Lists the stored columns except user_id; the discounts, pricePrivilege, privilege
        // strings and barCode are not included.
        return "User{" + "id=" + id + ", " +
                " user_code='" + user_code + '\'' +
                ", " + " user_name='" + user_name + '\'' +
                ", " + " password_for_local='" + password_for_local + '\'' +
                ", " + " ic_code='" + ic_code + '\'' +
                ", " + " branch_id=" + branch_id +
                ", " + " is_attendant=" + is_attendant +
                ", " + " user_status=" + user_status +
                ", " + " create_by='" + create_by + '\'' +
                ", " + " create_at='" + create_at + '\'' +
                ", " + " last_update_by='" + last_update_by + '\'' +
                ", " + " last_update_at='" + last_update_at + '\'' +
                ", " + " is_deleted=" + is_deleted +
                '}';
    }

    /**
     * Maps server JSON keys to fields: "userId" to user_id, "state" to user_status and "memo" to
     * ic_code. Read errors, such as a key that the unguarded reads need, come out as
     * JSONException.
     */
    public static User json2Obj(JSONObject jsonObject) throws JSONException {
        User user = new User();

        // id and userId have no fallback, so when a key is absent or null the field stays 0.
        if (jsonObject.has("id") && !jsonObject.isNull("id"))
            user.setId(jsonObject.getInt("id"));
        if (jsonObject.has("userId") && !jsonObject.isNull("userId"))
            user.setUser_id(jsonObject.getInt("userId"));
        // The if/else below has no braces of its own, so it runs only when branchId is present and
        // non-null; otherwise branch_id stays 0.
        if (jsonObject.has("branchId") && !jsonObject.isNull("branchId"))
            if (FlavorUtil.isHSJ()) {
                // Under this flavor the value is read as a string and converted by
                // NumberConvertUtils.getIntByString.
                user.setBranch_id(NumberConvertUtils.getIntByString(jsonObject.getString("branchId")));
            } else {
                user.setBranch_id(jsonObject.getInt("branchId"));
            }
        if (jsonObject.has("state") && !jsonObject.isNull("state"))
            if (FlavorUtil.isHSJ()) {
                // Same string-then-convert path as branchId. Without the flavor, getInt reads the
                // value directly.
                user.setUser_status(NumberConvertUtils.getIntByString(jsonObject.getString("state")));
            } else {
                user.setUser_status(jsonObject.getInt("state"));
            }

        // Every string field from here to lastUpdateAt falls back to "", so after this method
        // those getters never return null.
        if (jsonObject.has("code") && !jsonObject.isNull("code")) {
            user.setUser_code(jsonObject.getString("code"));
        } else {
            user.setUser_code("");
        }

        if (jsonObject.has("name") && !jsonObject.isNull("name")) {
            user.setUser_name(jsonObject.getString("name"));
        } else {
            user.setUser_name("");
        }

        if (jsonObject.has("passwordForLocal") && !jsonObject.isNull("passwordForLocal")) {
            user.setPassword_for_local(jsonObject.getString("passwordForLocal"));
        } else {
            user.setPassword_for_local("");
        }

        if (jsonObject.has("memo") && !jsonObject.isNull("memo")) {
            user.setIc_code(jsonObject.getString("memo"));
        } else {
            user.setIc_code("");
        }

        /**
         * 当下载用户信息时候,如果不存在"discountAmount"这一项时候，则不进行配置
         */
        if (jsonObject.has("discountAmount") && !jsonObject.isNull("discountAmount")) {
            user.setDiscount_amount(jsonObject.getDouble("discountAmount"));
        }

        // A missing rate becomes 100. For example, JSON with no "discountRate" gives
        // getDiscount_rate() == 100.0, while a JSON value of 95 gives 95.0.
        if (jsonObject.has("discountRate") && !jsonObject.isNull("discountRate")) {
            user.setDiscount_rate(jsonObject.getDouble("discountRate"));
        } else {
            user.setDiscount_rate(100);
        }

        if (jsonObject.has("createBy") && !jsonObject.isNull("createBy")) {
            user.setCreate_by(jsonObject.getString("createBy"));
        } else {
            user.setCreate_by("");
        }

        if (jsonObject.has("createAt") && !jsonObject.isNull("createAt")) {
            user.setCreate_at(jsonObject.getString("createAt"));
        } else {
            user.setCreate_at("");
        }

        if (jsonObject.has("lastUpdateBy") && !jsonObject.isNull("lastUpdateBy")) {
            user.setLast_update_by(jsonObject.getString("lastUpdateBy"));
        } else {
            user.setLast_update_by("");
        }

        if (jsonObject.has("lastUpdateAt") && !jsonObject.isNull("lastUpdateAt")) {
            user.setLast_update_at(jsonObject.getString("lastUpdateAt"));
        } else {
            user.setLast_update_at("");
        }

        // A missing or null "pricePrivilege" gives 1.
        if (jsonObject.has("pricePrivilege") && !jsonObject.isNull("pricePrivilege")) {
            user.setPricePrivilege(jsonObject.getInt("pricePrivilege"));
        } else {
            user.setPricePrivilege(1);
        }

        /**
         * 判断user是否具有 修改VIP手机号的权限
         */
        if (jsonObject.has("updatePhonePrivilege") && !jsonObject.isNull("updatePhonePrivilege")) {
            user.setUpdateVipPhonePrivilege(jsonObject.getBoolean("updatePhonePrivilege"));
        } else {
            // A missing or null "updatePhonePrivilege" grants the permission by default.
            user.setUpdateVipPhonePrivilege(true);
        }
        // is_attendant is set to 1 unconditionally, so the JSON never decides it.
        user.setIs_attendant(1);
        try {
            // getBoolean accepts a JSON boolean or the strings "true" and "false"; true maps to 1
            // and false to 0. Any other value, such as "1", throws and lands in the catch.
            user.setIs_deleted(jsonObject.getBoolean("isDeleted") ? 1 : 0);
        } catch (Exception e) {
            // The fallback compares the string form with "1". For example, "1" gives 1 and "0"
            // gives 0. If "isDeleted" is absent, this getString throws JSONException out of
            // json2Obj.
            if ("1".equals(jsonObject.getString("isDeleted"))) {
                user.setIs_deleted(1);
            } else {
                user.setIs_deleted(0);
            }
        }

        // These five getString calls have no presence check, so under this flavor a missing key
        // throws JSONException and json2Obj fails. Only barCode is guarded.
        if (FlavorUtil.isHSJ()) {
            user.setSalePricePrivilege(jsonObject.getString("salePricePrivilege"));
            user.setVipPricePrivilege(jsonObject.getString("vipPricePrivilege"));
            user.setPsPricePrivilege(jsonObject.getString("psPricePrivilege"));
            user.setIsCashier(jsonObject.getString("isCashier"));
            user.setIsClerk(jsonObject.getString("isClerk"));
            try {
                // Any failure reading "barCode", including an absent key, is caught and gives "".
                user.setBarCode(jsonObject.getString("barCode"));
            } catch (Exception e) {
                user.setBarCode("");
            }
        }
        return user;
    }
}
