/*
 * Represents one goods entry on a menu: codes and ids, a name, a creation time, a sale price, five
 * VIP price tiers, a deleted flag and a shop-show flag. Instances come either from the
 * twelve-argument constructor or from json2Obj. json2Obj copies only the keys that are present and
 * non-null in a JSONObject and leaves the rest at Java defaults. Equality and hashing are based on
 * a subset of the fields, so the two must be changed together.
 */
package com.obberia.db.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuGoods {

    private int id;
    private String goodsCode;
    private int goodsId;
    private int menuId;
    private String goodsName;
    private String createAt;
    private double salePrice;
    private double vipPrice;
    private double vipPrice2;
    /**
     * Stored as an int rather than a boolean; callers compare it against 1 and 0, not true and
     * false.
     */
    private int is_deleted;
    private double vipPrice3;
    private double vipPrice4;
    private double vipPrice5;
    private boolean is_shop_show;

    public MenuGoods() {
    }


    /**
     * Does not set is_deleted or is_shop_show, which stay 0 and false.
     */
    public MenuGoods(int id, String goodsCode, int goodsId, int menuId, String createAt, String goodsName, double salePrice, double vipPrice, double vipPrice2, double vipPrice3, double vipPrice4, double vipPrice5) {
        this.id = id;
        this.goodsCode = goodsCode;
        this.goodsId = goodsId;
        this.menuId = menuId;
        this.createAt = createAt;
        this.goodsName = goodsName;
        this.salePrice = salePrice;
        this.vipPrice = vipPrice;
        this.vipPrice2 = vipPrice2;
        this.vipPrice3 = vipPrice3;
        this.vipPrice4 = vipPrice4;
        this.vipPrice5 = vipPrice5;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public int getMenuId() {
        return menuId;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(double salePrice) {
        this.salePrice = salePrice;
    }

    public double getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(double vipPrice) {
        this.vipPrice = vipPrice;
    }

    public double getVipPrice2() {
        return vipPrice2;
    }

    public void setVipPrice2(double vipPrice2) {
        this.vipPrice2 = vipPrice2;
    }

    /**
     * 是否停用该商品
     */
    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    public int getIs_deleted() {
        return is_deleted;
    }

    public double getVipPrice3() {
        return vipPrice3;
    }

    public void setVipPrice3(double vipPrice3) {
        this.vipPrice3 = vipPrice3;
    }

    public double getVipPrice4() {
        return vipPrice4;
    }

    public void setVipPrice4(double vipPrice4) {
        this.vipPrice4 = vipPrice4;
    }

    public double getVipPrice5() {
        return vipPrice5;
    }

    public void setVipPrice5(double vipPrice5) {
        this.vipPrice5 = vipPrice5;
    }

    public boolean isIs_shop_show() {
        return is_shop_show;
    }

    public void setIs_shop_show(boolean is_shop_show) {
        this.is_shop_show = is_shop_show;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (!(obj instanceof MenuGoods))
            return false;
        MenuGoods other = (MenuGoods) obj;
        // Prices, goodsId, createAt and both flags take no part here. Two entries that differ only
        // in those fields compare equal, matching the four fields hashed below.
        return goodsCode.equals(other.goodsCode) && id == other.id
                && goodsName.equals(other.goodsName) && menuId == other.menuId;
    }

    @Override
    public int hashCode() {
        // Uses the usual 17 and 31 accumulation over the same four fields as equals, so equal
        // objects get equal hashes. The int arithmetic can wrap on overflow, which only changes
        // the hash value.
        int hash = 17;
        hash = hash * 31 + goodsCode.hashCode();
        hash = hash * 31 + id;
        hash = hash * 31 + goodsName.hashCode();
        hash = hash * 31 + menuId;
        return hash;
    }

    public static MenuGoods json2Obj(JSONObject obj) throws JSONException {
        MenuGoods bean = new MenuGoods();
        // Each key is checked with has and isNull before it is read, so a missing or JSON-null key
        // leaves the field at its default instead of throwing. A present value of the wrong type
        // can still make the getter throw JSONException, which this method passes to its caller.
        if (obj.has("id") && !obj.isNull("id")) {
            bean.setId(obj.getInt("id"));
        }
        if (obj.has("goodsCode") && !obj.isNull("goodsCode")) {
            bean.setGoodsCode(obj.getString("goodsCode"));
        }
        if (obj.has("goodsId") && !obj.isNull("goodsId")) {
            bean.setGoodsId(obj.getInt("goodsId"));
        }
        if (obj.has("goodsName") && !obj.isNull("goodsName")) {
            bean.setGoodsName(obj.getString("goodsName"));
        }
        if (obj.has("menuId") && !obj.isNull("menuId")) {
            bean.setMenuId(obj.getInt("menuId"));
        }
        if (obj.has("createAt") && !obj.isNull("createAt")) {
            bean.setCreateAt(obj.getString("createAt"));
        }
        if (obj.has("salePrice") && !obj.isNull("salePrice")) {
            bean.setSalePrice(obj.getDouble("salePrice"));
        }
        if (obj.has("vipPrice") && !obj.isNull("vipPrice")) {
            bean.setVipPrice(obj.getDouble("vipPrice"));
        }
        // Keys are shifted by one against the fields. vipPrice1 fills vipPrice2, vipPrice2 fills
        // vipPrice3, vipPrice3 fills vipPrice4, and vipPrice4 fills vipPrice5, while vipPrice maps
        // straight to vipPrice.
        if (obj.has("vipPrice1") && !obj.isNull("vipPrice1")) {
            bean.setVipPrice2(obj.getDouble("vipPrice1"));
        }
        if (obj.has("vipPrice2") && !obj.isNull("vipPrice2")) {
            bean.setVipPrice3(obj.getDouble("vipPrice2"));
        }
        if (obj.has("vipPrice3") && !obj.isNull("vipPrice3")) {
            bean.setVipPrice4(obj.getDouble("vipPrice3"));
        }
        if (obj.has("vipPrice4") && !obj.isNull("vipPrice4")) {
            bean.setVipPrice5(obj.getDouble("vipPrice4"));
        }
        // isShopShow stays a boolean, but isDeleted is folded to 1 for true and 0 for false to fit
        // the int field.
        if (obj.has("isDeleted") && !obj.isNull("isDeleted")) {
            bean.setIs_deleted(obj.getBoolean("isDeleted") ? 1 : 0);
        }
        if (obj.has("isShopShow") && !obj.isNull("isShopShow")) {
            bean.setIs_shop_show(obj.getBoolean("isShopShow"));
        }

        return bean;
    }

    @Override
    public String toString() {
        // Shows only the name and the first three prices, so the other fields never appear in log
        // output.
        return "MenuGoods{" +
                "goodsName='" + goodsName + '\'' +
                ", salePrice=" + salePrice +
                ", vipPrice=" + vipPrice +
                ", vipPrice2=" + vipPrice2 +
                '}';
    }
}
