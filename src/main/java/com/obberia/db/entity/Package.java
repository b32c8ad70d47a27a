/*
 * Holds one package (套餐) record as a serializable, cloneable bean, built from a server JSON object
 * by the static json2Obj factory. json2Obj reads camelCase keys into fields whose names often
 * differ, such as packageCode into package_code or status into package_status. It also turns
 * several JSON booleans into 1/0 ints or "1"/"0" strings. A key that is missing or JSON null
 * either leaves the field at its Java default or initializer, or is replaced by a fixed fallback
 * such as an empty string. Everything else is plain getters and setters, plus toString for a text
 * dump and clone for a shallow copy.
 */
package com.obberia.db.entity;

import com.obberia.library.helper.LogUtil;
import com.obberia.util.FlavorUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 套餐
 *
 *
 */

public class Package implements Serializable, Cloneable{

    /**
     * Creates a fresh Package and copies each present, non-null key into it; a skipped key leaves
     * the field at 0, 0.0, false, null or its initializer, so isDsc stays 0 and isUseSalePrice
     * stays "". A value that org.json can't read as the requested type throws JSONException out of
     * this method and the whole object is lost; boxPrice is the one exception. last_sync_at,
     * is_dirty, isSpecialPack, specialPrice, isBarCodeGoods, isCanUse, localOrderId,
     * localUsuallyOrderId, usually and saleByPieceWeight are never set here.
     */
    public static Package json2Obj(JSONObject obj) throws JSONException {
        Package packageObj = new Package();

        // Both checks are needed: has() is true for an explicit JSON null, and getInt on that null
        // would throw JSONException.
        if(obj.has("id") && !obj.isNull("id")){
            packageObj.setId(obj.getInt("id"));
        }

        if(obj.has("packageCode") && !obj.isNull("packageCode")){
            packageObj.setPackage_code(obj.getString("packageCode"));
        }

        if(obj.has("packageName") && !obj.isNull("packageName")){
            packageObj.setPackage_name(obj.getString("packageName"));
        }

        if(obj.has("mnemonic") && !obj.isNull("mnemonic")){
            packageObj.setMnemonic(obj.getString("mnemonic"));
        }

        if(obj.has("barCode") && !obj.isNull("barCode")){
            packageObj.setBar_code(obj.getString("barCode"));
        }

        if(obj.has("purchasingPrice") && !obj.isNull("purchasingPrice")){
            packageObj.setPurchasingPrice(obj.getDouble("purchasingPrice"));
        }

        if(obj.has("salePrice") && !obj.isNull("salePrice")){
            packageObj.setSalePrice(obj.getDouble("salePrice"));
        }

        if(obj.has("takeoutPrice") && !obj.isNull("takeoutPrice")){
            packageObj.setTakeOutPrice(obj.getDouble("takeoutPrice"));
        }

        // JSON vip keys are shifted one place against the fields: "vipPrice" fills vipPrice1,
        // "vipPrice1" fills vipPrice2, and so on up to "vipPrice4" filling vipPrice5. For example,
        // {"vipPrice":9.5,"vipPrice1":8} gives vipPrice1=9.5 and vipPrice2=8.0.
        if(obj.has("vipPrice") && !obj.isNull("vipPrice")){
            packageObj.setVipPrice1(obj.getDouble("vipPrice"));
        }
        if(obj.has("vipPrice1") && !obj.isNull("vipPrice1")){
            packageObj.setVipPrice2(obj.getDouble("vipPrice1"));
        }
        if(obj.has("vipPrice2") && !obj.isNull("vipPrice2")){
            packageObj.setVipPrice3(obj.getDouble("vipPrice2"));
        }
        if(obj.has("vipPrice3") && !obj.isNull("vipPrice3")){
            packageObj.setVipPrice4(obj.getDouble("vipPrice3"));
        }
        if(obj.has("vipPrice4") && !obj.isNull("vipPrice4")){
            packageObj.setVipPrice5(obj.getDouble("vipPrice4"));

        }
        // Kept as the string sent; when absent the field keeps its "" initializer rather than
        // becoming null.
        if(obj.has("isUseSalePrice") && !obj.isNull("isUseSalePrice")){
            packageObj.setIsUseSalePrice(obj.getString("isUseSalePrice"));
        }

        // The JSON boolean becomes an int flag, true to 1 and false to 0; isDeleted and isWeigh
        // below are converted the same way.
        if(obj.has("isDsc") && !obj.isNull("isDsc")){
            packageObj.setIsDsc(obj.getBoolean("isDsc") ? 1 : 0);
        }

        if(obj.has("status") && !obj.isNull("status")){
            packageObj.setPackage_status(obj.getInt("status"));
        }
        if(obj.has("photo") && !obj.isNull("photo")){
            packageObj.setPhoto(obj.getString("photo"));
        }

        if(obj.has("isDeleted") && !obj.isNull("isDeleted")){
            packageObj.setIs_deleted(obj.getBoolean("isDeleted") ? 1 : 0);
        }

        // The four audit fields fall back to "" rather than null when missing, so their getters
        // return a non-null String after json2Obj.
        if(obj.has("createBy") && !obj.isNull("createBy")){
            packageObj.setCreate_by(obj.getString("createBy"));
        }else{
            packageObj.setCreate_by("");
        }

        if(obj.has("createAt") && !obj.isNull("createAt")){
            packageObj.setCreate_at(obj.getString("createAt"));
        }else{
            packageObj.setCreate_at("");
        }

        if(obj.has("lastUpdateBy") && !obj.isNull("lastUpdateBy")){
            packageObj.setLast_update_by(obj.getString("lastUpdateBy"));
        }else{
            packageObj.setLast_update_by("");
        }

        if(obj.has("lastUpdateAt") && !obj.isNull("lastUpdateAt")){
            packageObj.setLast_update_at(obj.getString("lastUpdateAt"));
        }else{
            packageObj.setLast_update_at("");
        }

        if(obj.has("goodsUnitId") && !obj.isNull("goodsUnitId")){
            packageObj.setGoods_unit_id(obj.getInt("goodsUnitId"));
        }

        //未下发goodsUnitName字段时使用默认单位
        if(obj.has("goodsUnitName") && !obj.isNull("goodsUnitName")){
            packageObj.setGoodsUnitName(obj.getString("goodsUnitName"));
        }else{
            // The fallback unit name depends on FlavorUtil.isHSJ(): "个" when it returns true,
            // otherwise "份". A goodsUnitName that is sent is used as is, even an empty one.
            packageObj.setGoodsUnitName(FlavorUtil.isHSJ() ? "个" : "份");
        }

        if(obj.has("categoryId") && !obj.isNull("categoryId")){
            packageObj.setCategoryId(obj.getString("categoryId"));
        }

        if(obj.has("brandId") && !obj.isNull("brandId")){
            packageObj.setBrandId(obj.getString("brandId"));
        }

        if(obj.has("supplierId") && !obj.isNull("supplierId")){
            packageObj.setSupplierId(obj.getString("supplierId"));
        }

        // Stored as "1"/"0" text rather than an int. Unlike the int flags, a missing or null
        // isPromotion becomes "1", not "0".
        if(obj.has("isPromotion") && !obj.isNull("isPromotion")){
            packageObj.setIsPromotion(obj.getBoolean("isPromotion") ? "1" : "0");
        }else {
            packageObj.setIsPromotion("1");
        }

        // The score settings keep the server's string form and become "" when absent, so the three
        // score getters never return null after parsing.
        if(obj.has("scoreType") && !obj.isNull("scoreType")){
            packageObj.setScoreType(obj.getString("scoreType"));
        }else {
            packageObj.setScoreType("");
        }

        if(obj.has("scoreValue") && !obj.isNull("scoreValue")){
            packageObj.setScoreValue(obj.getString("scoreValue"));
        }else {
            packageObj.setScoreValue("");
        }

        if(obj.has("scorePercent") && !obj.isNull("scorePercent")){
            packageObj.setScorePercent(obj.getString("scorePercent"));
        }else {
            packageObj.setScorePercent("");
        }

        if(obj.has("taxPurchasingPrice") && !obj.isNull("taxPurchasingPrice")){
                packageObj.setTaxPurchasingPrice(obj.getDouble("taxPurchasingPrice"));
        }

        if(obj.has("wholesalePrice") && !obj.isNull("wholesalePrice")){
                packageObj.setWholesalePrice(obj.getDouble("wholesalePrice"));
        }

        // Read with getLong into a long, while the other ids in this method are ints.
        if(obj.has("orderId") && !obj.isNull("orderId")){
            packageObj.setOrder_id(obj.getLong("orderId"));
        }

        //isWeigh是否称重
        if(obj.has("isWeigh") && !obj.isNull("isWeigh")){
            packageObj.setIsWeigh(obj.getBoolean("isWeigh") ? 1 : 0);
        }

        // priceFlag and unitRelation fall back to "", whereas saleType, saleByPiece and maxGroup
        // stay null when absent.
        if(obj.has("priceFlag") && !obj.isNull("priceFlag")){
            packageObj.setPriceFlag(obj.getString("priceFlag"));
        }else{
            packageObj.setPriceFlag("");
        }
        if(obj.has("unitRelation") && !obj.isNull("unitRelation")){
            packageObj.setUnitRelation(obj.getString("unitRelation"));
        }else{
            packageObj.setUnitRelation("");
        }
        // relatedGoodsId stays 0 when the key is missing.
        if(obj.has("relatedGoodsId") && !obj.isNull("relatedGoodsId")){
            packageObj.setRelatedGoodsId(obj.getInt("relatedGoodsId"));
        }
        if(obj.has("saleType") && !obj.isNull("saleType")){
            packageObj.setSaleType(obj.getString("saleType"));
        }

        // A missing key leaves the flag false, so price changes read as not allowed unless the
        // server sends true.
        if(obj.has("isAllowChangePrice") && !obj.isNull("isAllowChangePrice")) {
            packageObj.setAllowChangePrice(obj.getBoolean("isAllowChangePrice"));
        }

        if(obj.has("saleByPiece") && !obj.isNull("saleByPiece")) {
            packageObj.setSaleByPiece(obj.getString("saleByPiece"));
        }


        if(obj.has("boxPrice") && !obj.isNull("boxPrice")) {
            // Only boxPrice is guarded. If getDouble can't read the value, the field is set to 0
            // and a warning is logged, and the parse carries on. For example, "boxPrice":"abc"
            // gives boxPrice 0.0 while every later field still loads.
            try {
                packageObj.setBoxPrice(obj.getDouble("boxPrice"));
            }catch (Exception e) {
                packageObj.setBoxPrice(0);
                LogUtil.w("boxPrice字段下发出错： ---> ", e);
            }
        }


        if(obj.has("maxGroup") && !obj.isNull("maxGroup")) {
            packageObj.setMax_group(obj.getString("maxGroup"));
        }
        return packageObj;
    }

    public double getBoxPrice() {
        return boxPrice;
    }

    public void setBoxPrice(double boxPrice) {
        this.boxPrice = boxPrice;
    }

    /**
     * 0.0 when the key is absent, null or unreadable.
     */
    private double boxPrice;


    private int id;                 //套餐id
    private String package_code;    //套餐编号
    private String package_name;    //套餐名字
    private String mnemonic;        //助记词
    private double salePrice;       //售价
    private String bar_code;        //商品条码
    private int package_status;     //状态 0禁用 1启用
    /**
     * Starts as "" and json2Obj never writes it, so a freshly parsed Package has an empty
     * last_sync_at.
     */
    private String last_sync_at = "";
    private int is_dirty;
    private String create_by;
    private String create_at;
    private String last_update_by;
    private String last_update_at;
    private int is_deleted;
    private String photo;
    /**
     * Defaults to 0; json2Obj writes only 1 or 0, taken from the JSON isDsc boolean.
     */
    private int isDsc = 0;
    private int goods_unit_id;//主单位

    private int isSpecialPack; //是否是特价  0 非特价商品 1 特价商品
    private double specialPrice;   //特价销售价

    /** 会员价    */
    private double vipPrice1;
    /**
     * Filled from the JSON key "vipPrice1", one index lower than the field name; vipPrice3,
     * vipPrice4 and vipPrice5 follow the same offset.
     */
    private double vipPrice2;
    private double vipPrice3;

    private String goodsUnitName;

    private String categoryId;
    private String brandId;
    /**
     * A "1"/"0" string, not an int like isDsc or isWeigh; json2Obj sets it to "1" when the key is
     * absent.
     */
    private String isPromotion;
    private String supplierId;
    private String scoreType; //积分方式 0-赠送固定分值，1-按百分比赠送分值
    private String scoreValue; //积分赠送分值
    private String scorePercent; //积分赠送百分比
    private double vipPrice4;
    private double vipPrice5;
    /*
    * 折后采购价
    * */
    private double taxPurchasingPrice;
    private double wholesalePrice; //批发价
    /*
    * 是否条码商品，否：散装  是：条码商品
    * */
    private boolean isBarCodeGoods;
    private int isWeigh;//0:否 1：是
    private int isCanUse;
    private int localOrderId;
    private int localUsuallyOrderId;
    private int usually;


    /**
     * Set from the JSON boolean isAllowChangePrice; false unless the server sends true.
     */
    private boolean isAllowChangePrice;
    private String priceFlag;       //0:隐藏售价 1:显示售价
    //采购单位与销售单位的换算关系
    private String unitRelation;
    private int relatedGoodsId;     //关联商品id
    private String saleType;    //售卖方式
    /**
     * The "" initializer keeps it non-null when the JSON has no isUseSalePrice key.
     */
    private String isUseSalePrice = "";     //是否使用售价




    /**
     * Filled from JSON "maxGroup" as text; null when absent.
     */
    private String max_group;

    /**
     * A long, unlike the int ids; filled from JSON "orderId".
     */
    private long order_id;


    private String saleByPiece;
    /**
     * json2Obj has no key for this field, so it stays null until setSaleByPieceWeight is called.
     */
    private String saleByPieceWeight;


    /**
     * Prints fields only up to isWeigh: vipPrice4, vipPrice5, purchasingPrice, takeOutPrice,
     * boxPrice and the fields declared after isWeigh are left out. A null String prints as the
     * text null inside the quotes.
     */
    @Override
    public String toString() {
        return "Package{" +
                "id=" + id +
                ", package_code='" + package_code + '\'' +
                ", package_name='" + package_name + '\'' +
                ", mnemonic='" + mnemonic + '\'' +
                ", salePrice=" + salePrice +
                ", bar_code='" + bar_code + '\'' +
                ", package_status=" + package_status +
                ", last_sync_at='" + last_sync_at + '\'' +
                ", is_dirty=" + is_dirty +
                ", create_by='" + create_by + '\'' +
                ", create_at='" + create_at + '\'' +
                ", last_update_by='" + last_update_by + '\'' +
                ", last_update_at='" + last_update_at + '\'' +
                ", is_deleted=" + is_deleted +
                ", photo='" + photo + '\'' +
                ", isDsc=" + isDsc +
                ", goods_unit_id=" + goods_unit_id +
                ", isSpecialPack=" + isSpecialPack +
                ", specialPrice=" + specialPrice +
                ", vipPrice1=" + vipPrice1 +
                ", vipPrice2=" + vipPrice2 +
                ", vipPrice3=" + vipPrice3 +
                ", goodsUnitName='" + goodsUnitName + '\'' +
                ", categoryId='" + categoryId + '\'' +
                ", brandId='" + brandId + '\'' +
                ", isPromotion='" + isPromotion + '\'' +
                ", supplierId='" + supplierId + '\'' +
                ", scoreType='" + scoreType + '\'' +
                ", scoreValue='" + scoreValue + '\'' +
                ", scorePercent='" + scorePercent + '\'' +
                ", taxPurchasingPrice=" + taxPurchasingPrice +
                ", wholesalePrice=" + wholesalePrice +
                ", isBarCodeGoods=" + isBarCodeGoods +
                ", isWeigh=" + isWeigh +
                '}';
    }

    /**
     * Object.clone copies every field one by one, so the copy shares the same String instances.
     * Because the class implements Cloneable, super.clone does not throw here. The override makes
     * the method public and returns Package, so callers need no cast.
     */
    @Override
    public Package clone() throws CloneNotSupportedException {
        return (Package) super.clone();
    }

    private double purchasingPrice; //采购价
    /**
     * Filled from the JSON key "takeoutPrice", with a lowercase o, which differs from the field's
     * capital O.
     */
    private double takeOutPrice; //外卖价

    public double getTakeOutPrice() {
        return takeOutPrice;
    }

    public void setTakeOutPrice(double takeOutPrice) {
        this.takeOutPrice = takeOutPrice;
    }

    public String getBar_code() {
        return bar_code;
    }

    public void setBar_code(String bar_code) {
        this.bar_code = bar_code;
    }

    public int getGoods_unit_id() {
        return goods_unit_id;
    }

    public void setGoods_unit_id(int goods_unit_id) {
        this.goods_unit_id = goods_unit_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPackage_code() {
        return package_code;
    }

    public void setPackage_code(String package_code) {
        this.package_code = package_code;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getMnemonic() {
        return mnemonic;
    }

    public void setMnemonic(String mnemonic) {
        this.mnemonic = mnemonic;
    }

    public int getPackage_status() {
        return package_status;
    }

    /**
     * Receives the JSON "status" value.
     */
    public void setPackage_status(int package_status) {
        this.package_status = package_status;
    }

    public String getLast_sync_at() {
        return last_sync_at;
    }

    public void setLast_sync_at(String last_sync_at) {
        this.last_sync_at = last_sync_at;
    }

    public int getIs_dirty() {
        return is_dirty;
    }

    public void setIs_dirty(int is_dirty) {
        this.is_dirty = is_dirty;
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

    public double getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(double salePrice) {
        this.salePrice = salePrice;
    }

    public double getPurchasingPrice() {
        return purchasingPrice;
    }

    public void setPurchasingPrice(double purchasingPrice) {
        this.purchasingPrice = purchasingPrice;
    }

    public String getUnitRelation() {
        return unitRelation;
    }

    public void setUnitRelation(String unitRelation) {
        this.unitRelation = unitRelation;
    }

    public int getRelatedGoodsId() {
        return relatedGoodsId;
    }

    public void setRelatedGoodsId(int relatedGoodsId) {
        this.relatedGoodsId = relatedGoodsId;
    }

    public String getSaleByPiece() {
        return saleByPiece;
    }

    public void setSaleByPiece(String saleByPiece) {
        this.saleByPiece = saleByPiece;
    }

    public String getSaleByPieceWeight() {
        return saleByPieceWeight;
    }

    public long getOrder_id() {
        return order_id;
    }

    public void setOrder_id(long order_id) {
        this.order_id = order_id;
    }

    public int getIsCanUse() {
        return isCanUse;
    }

    public void setIsCanUse(int isCanUse) {
        this.isCanUse = isCanUse;
    }

    public int getLocalOrderId() {
        return localOrderId;
    }

    public void setLocalOrderId(int localOrderId) {
        this.localOrderId = localOrderId;
    }

    public int getLocalUsuallyOrderId() {
        return localUsuallyOrderId;
    }

    public void setLocalUsuallyOrderId(int localUsuallyOrderId) {
        this.localUsuallyOrderId = localUsuallyOrderId;
    }

    public int getUsually() {
        return usually;
    }

    public void setUsually(int usually) {
        this.usually = usually;
    }

    public boolean isAllowChangePrice() {
        return isAllowChangePrice;
    }

    public void setAllowChangePrice(boolean allowChangePrice) {
        isAllowChangePrice = allowChangePrice;
    }

    public String getIsUseSalePrice() {
        return isUseSalePrice;
    }

    public void setIsUseSalePrice(String isUseSalePrice) {
        this.isUseSalePrice = isUseSalePrice;
    }

    public String getPriceFlag() {
        return priceFlag;
    }

    public void setPriceFlag(String priceFlag) {
        this.priceFlag = priceFlag;
    }

    public int getIsWeigh() {
        return isWeigh;
    }

    public void setIsWeigh(int isWeigh) {
        this.isWeigh = isWeigh;
    }

    public String getSaleType() {
        return saleType;
    }

    public void setSaleType(String saleType) {
        this.saleType = saleType;
    }

    public boolean isBarCodeGoods() {
        return isBarCodeGoods;
    }

    public void setBarCodeGoods(boolean barCodeGoods) {
        isBarCodeGoods = barCodeGoods;
    }


    public double getTaxPurchasingPrice() {
        return taxPurchasingPrice;
    }

    public void setTaxPurchasingPrice(double taxPurchasingPrice) {
        this.taxPurchasingPrice = taxPurchasingPrice;
    }

    public double getWholesalePrice() {
        return wholesalePrice;
    }

    public void setWholesalePrice(double wholesalePrice) {
        this.wholesalePrice = wholesalePrice;
    }


    public String getScoreType() {
        return scoreType;
    }

    public void setScoreType(String scoreType) {
        this.scoreType = scoreType;
    }

    public String getScoreValue() {
        return scoreValue;
    }

    public void setScoreValue(String scoreValue) {
        this.scoreValue = scoreValue;
    }

    public String getScorePercent() {
        return scorePercent;
    }

    public void setScorePercent(String scorePercent) {
        this.scorePercent = scorePercent;
    }


    public double getVipPrice1() {
        return vipPrice1;
    }

    /**
     * Receives the JSON key "vipPrice", not "vipPrice1".
     */
    public void setVipPrice1(double vipPrice1) {
        this.vipPrice1 = vipPrice1;
    }

    public double getVipPrice2() {
        return vipPrice2;
    }

    public void setVipPrice2(double vipPrice2) {
        this.vipPrice2 = vipPrice2;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getIsPromotion() {
        return isPromotion;
    }

    public void setIsPromotion(String isPromotion) {
        this.isPromotion = isPromotion;
    }

    public String getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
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

    /**
     * Receives the JSON key "vipPrice4".
     */
    public void setVipPrice5(double vipPrice5) {
        this.vipPrice5 = vipPrice5;
    }

    public String getGoodsUnitName() {
        return goodsUnitName;
    }

    public void setGoodsUnitName(String goodsUnitName) {
        this.goodsUnitName = goodsUnitName;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /**
     * json2Obj passes only 1 or 0 here.
     */
    public void setIsDsc(int isDsc) {
        this.isDsc = isDsc;
    }

    public String getPhoto() {
        return photo;
    }

    public int getIsDsc() {
        return isDsc;
    }

    /**
     * json2Obj never calls this, so a parsed Package has a null saleByPieceWeight until this
     * setter is used.
     */
    public void setSaleByPieceWeight(String saleByPieceWeight) {
        this.saleByPieceWeight = saleByPieceWeight;
    }

    public String getMax_group() {
        return max_group;
    }

    /**
     * Receives JSON "maxGroup" as a string, not a number.
     */
    public void setMax_group(String max_group) {
        this.max_group = max_group;
    }
}
