/*
 * Holds one product record: codes and names, several price tiers, integer and string flags, stock
 * and tax figures, and references to promotion objects attached later. json2Obj builds a record
 * from a goods JSON object, writing each field through its setter and giving many fields a fixed
 * fallback when their key is missing or null. When FlavorUtil.isHSJ() is true, json2Obj also reads
 * an extra group of fields inside a try block. In that flavor getTo_weigh derives its value from
 * saleType instead of the stored field. Equality uses only id, hashCode mixes goods_code, id,
 * goods_name and bar_code, and clone makes a shallow copy.
 */
package com.obberia.db.entity;

import com.obberia.library.helper.LogUtil;
import com.obberia.service.promotion.BuyGiveProm;
import com.obberia.service.promotion.OddEvenProm;
import com.obberia.service.promotion.SingleFullReduceProm;
import com.obberia.service.promotion.SingleProm;
import com.obberia.util.FlavorUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cloneable is what lets clone() below call Object.clone without a CloneNotSupportedException;
 * Serializable covers the whole record, including its spec list and promotion references.
 */
public class Goods implements Cloneable, Serializable {
    /**
     * Starts at -1 and changes only through setGuqing; json2Obj never touches it, so freshly
     * parsed goods keep -1.
     */
    private int guqing = -1;
    /**
     * json2Obj fills this only from the boxPrice key; it stays 0 when that key is missing or null,
     * and is forced to 0.00 when the read throws.
     */
    private double boxPrice;
    /**
     * Package-private like several fields here, so classes in this package can write it without
     * the setter; json2Obj copies it from the branchId key when present.
     */
    int branchId;

    /**
     * The only field equals compares, and one of the four inputs to hashCode; it stays 0 when the
     * JSON has no usable id.
     */
    int id;
    /**
     * 所属分类ID
     */
    private String cat_id = "";
    /**
     * 商品编号
     */
    String goods_code = "";
    /**
     * 商品名称
     */
    String goods_name = "";
    /**
     * 商品条码
     */
    String bar_code = "";
    /**
     * 商品简名
     */
    String short_name = "";
    /**
     * Starts as "0" on a Goods made with new, but json2Obj always overwrites it, with "" when the
     * mnemonic key is missing or null.
     */
    String mnemonic = "0";
    /**
     * 商品单位ID
     */
    String goods_unit_id = "0";
    /**
     * 商品单位名称
     */
    String goodsUnitName = "";
    /**
     * 售价
     */
    double sale_price = 0;
    /**
     * 配送价
     */
    private double shippingPrice1;
    /**
     * 配送价2
     */
    private double shippingPrice2;
    /**
     * 供应商id
     */
    private String supplierId = "";
    /**
     * 品牌id
     */
    private String brandID = "";
    /**
     * Not read from JSON; stays 0 until setVipDis is called.
     */
    private double vipDis;
    /**
     * These boolean flags and the gsAmount and dpAmount values near them are not filled by
     * json2Obj; they start false or 0 and change only through their setters.
     */
    private boolean isFZ;
    private boolean isMj;
    private boolean isMZ;
    private double gsAmount;
    private boolean isEo;
    private boolean isPartiQP;
    private double dpAmount;
    /**
     * Never set by json2Obj, so it stays null until setSaleModel.
     */
    private String saleModel;
    /**
     * Set only in the HSJ branch of json2Obj, where a missing key or any failure in that branch
     * leaves "0"; other flavors leave it null.
     */
    private String goodsType;

    /**
     * 商品规格列表
     */
    public List<GoodsSpec> goodsSpecList;

    /**
     * 打包金额
     */
    private double packAddPrice;
    /**
     * Only set through setQpId; json2Obj leaves it 0.
     */
    private int qpId;
    /**
     * 进项税
     */
    private double inTax;
    /**
     * 是否积分
     */
    private String isScore = "";
    /**
     * 是否计件商品
     */
    private String saleByPiece;
    /**
     * 是否计重商品
     */
    private String saleByPieceWeight;
    /**
     * 基础售价
     */
    double base_sale_price;
    /**
     * 会员价1
     */
    double mem_price;
    /**
     * 会员价2
     */
    double mem_price2;
    /**
     * The JSON keys run one index behind these names: vipPrice fills mem_price, vipPrice1 fills
     * mem_price2, and vipPrice2, vipPrice3 and vipPrice4 fill mem_price3, mem_price4 and
     * mem_price5.
     */
    private double mem_price3;
    private double mem_price4;
    private double mem_price5;
    /**
     * 外送价格
     */
    double takeout_price;
    /**
     * 是否称重 0- 不称重
     */
    int to_weigh;
    /**
     * 是否积分商品 0- 否; 1-是
     */
    int is_for_points;
    /**
     * 积分数量
     */
    int points_value;
    /**
     * 是否开启动态售价 0-关； 1-开
     */
    int is_open_price;
    /**
     * 是否计算排名 0-否；1-是
     */
    int is_ranked;
    /**
     * 是否推荐 0-否；1-是
     */
    int is_recommended;
    /**
     * 商品状态
     */
    int goods_status;
    /**
     * 上次同步时间
     */
    int last_sync_at;
    /**
     * 是否修改 0-否；1-是
     */
    int is_dirty;
    /**
     * 创建人
     */
    String create_by;
    /**
     * 创建时间
     */
    String create_at;
    /**
     * 最后编辑人
     */
    String last_update_by;
    /**
     * 最后编辑时间
     */
    String last_update_at;
    /**
     * 是否删除 0-否；1-删除
     */
    int is_deleted;
    /**
     * 父ID
     */
    int parentGoodsId = -10;
    /**
     * 称重商品后的价格
     */
    double countedPrice = 0;
    /**
     * 商品图片
     */
    String photo = "";
    /**
     * Kept as text, unlike the double prices, and not filled by json2Obj, so it is null until
     * setLast_price.
     */
    private String last_price;
    /**
     * 是否外送商品
     */
    private int is_takeout;
    /**
     * Starts at 0 and is set only through setOld_price.
     */
    double old_price = 0;
    /**
     * Filled only in the HSJ branch of json2Obj through optString, so a missing key gives ""
     * there; other flavors leave it null.
     */
    private String priceFlag;
    /**
     * 优惠数量
     */
    private double yhQuantity;
    /**
     * Not part of the JSON mapping; set only by setSocketMsg.
     */
    private String socketMsg;
    /**
     * json2Obj stores 1 when the unitRelation key is missing or null, so parsed goods hold 1,
     * while a Goods built with new starts at 0.
     */
    private double unitRelation;

    @Override
    public String toString() {
        // Builds a one-line dump from field values, reading several fields declared further down;
        // the promotion objects and goodsSpecList print through their own toString, and null
        // references print as null. Some fields, such as boxPrice, dscPrice, singleProm and
        // maxGroup, are left out.
        return "Goods{" +
                "guqing=" + guqing +
                ", isDiscount=" + isDiscount +
                ", purchasingPrice=" + purchasingPrice +
                ", parentId=" + parentId +
                ", standardName='" + standardName + '\'' +
                ", isCanUse=" + isCanUse +
                ", localOrderId=" + localOrderId +
                ", localUsuallyOrderId=" + localUsuallyOrderId +
                ", usually=" + usually +
                ", id=" + id +
                ", cat_id='" + cat_id + '\'' +
                ", goods_code='" + goods_code + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", bar_code='" + bar_code + '\'' +
                ", short_name='" + short_name + '\'' +
                ", mnemonic='" + mnemonic + '\'' +
                ", goods_unit_id='" + goods_unit_id + '\'' +
                ", goodsUnitName='" + goodsUnitName + '\'' +
                ", sale_price=" + sale_price +
                ", base_sale_price=" + base_sale_price +
                ", mem_price=" + mem_price +
                ", mem_price2=" + mem_price2 +
                ", takeout_price=" + takeout_price +
                ", to_weigh=" + to_weigh +
                ", is_for_points=" + is_for_points +
                ", points_value=" + points_value +
                ", is_open_price=" + is_open_price +
                ", branchId=" + branchId +
                ", is_ranked=" + is_ranked +
                ", is_recommended=" + is_recommended +
                ", goods_status=" + goods_status +
                ", last_sync_at=" + last_sync_at +
                ", is_dirty=" + is_dirty +
                ", create_by='" + create_by + '\'' +
                ", create_at='" + create_at + '\'' +
                ", last_update_by='" + last_update_by + '\'' +
                ", last_update_at='" + last_update_at + '\'' +
                ", is_deleted=" + is_deleted +
                ", parentGoodsId=" + parentGoodsId +
                ", countedPrice=" + countedPrice +
                ", photo='" + photo + '\'' +
                ", last_price='" + last_price + '\'' +
                ", is_take=" + is_take +
                ", is_store=" + is_store +
                ", is_takeout=" + is_takeout +
                ", isNewgood=" + isNewgood +
                ", is_allow_change_price=" + is_allow_change_price +
                ", is_allow_vip_discount=" + is_allow_vip_discount +
                ", order_id=" + order_id +
                ", isPackage='" + isPackage + '\'' +
                ", old_price=" + old_price +
                ", weigh_plu='" + weigh_plu + '\'' +
                ", isSpecialGood=" + isSpecialGood +
                ", specialPrice=" + specialPrice +
                ", isPartiQP=" + isPartiQP +
                ", fullReduceProm=" + fullReduceProm +
                ", oddEvenProm=" + oddEvenProm +
                ", buyGiveProm=" + buyGiveProm +
                ", priceType=" + priceType +
                ", isChecked=" + isChecked +
                ", isPromotion='" + isPromotion + '\'' +
                ", minSalePrice=" + minSalePrice +
                ", isPosRefund='" + isPosRefund + '\'' +
                ", memo3='" + memo3 + '\'' +
                ", memo2='" + memo2 + '\'' +
                ", memo1='" + memo1 + '\'' +
                ", wholesalePrice=" + wholesalePrice +
                ", boxCode='" + boxCode + '\'' +
                ", minStoreAmount=" + minStoreAmount +
                ", taxPurchasingPrice=" + taxPurchasingPrice +
                ", maxStoreAmount=" + maxStoreAmount +
                ", bestStoreAmount=" + bestStoreAmount +
                ", inTax=" + inTax +
                ", isKitchenPrint='" + isKitchenPrint + '\'' +
                ", saleType='" + saleType + '\'' +
                ", comeFrom='" + comeFrom + '\'' +
                ", isUseSalePrice='" + isUseSalePrice + '\'' +
                ", isPosRequire='" + isPosRequire + '\'' +
                ", maxSalePrice=" + maxSalePrice +
                ", saleTax=" + saleTax +
                ", isIntCount='" + isIntCount + '\'' +
                ", scoreType='" + scoreType + '\'' +
                ", scoreValue='" + scoreValue + '\'' +
                ", scorePercent='" + scorePercent + '\'' +
                ", mem_price3=" + mem_price3 +
                ", mem_price4=" + mem_price4 +
                ", mem_price5=" + mem_price5 +
                ", supplierId='" + supplierId + '\'' +
                ", brandID='" + brandID + '\'' +
                ", vipDis=" + vipDis +
                ", gsAmount=" + gsAmount +
                ", isFZ=" + isFZ +
                ", isMj=" + isMj +
                ", isEo=" + isEo +
                ", isScore='" + isScore + '\'' +
                ", isMZ=" + isMZ +
                ", dpAmount=" + dpAmount +
                ", saleModel='" + saleModel + '\'' +
                ", goodsType='" + goodsType + '\'' +
                ", goodsSpecList=" + goodsSpecList +
                ", priceFlag='" + priceFlag + '\'' +
                ", isGoodsBack='" + isGoodsBack + '\'' +
                ", unitRelation=" + unitRelation +
                ", unitType=" + unitType +
                ", combinationType=" + combinationType +
                ", yhQuantity=" + yhQuantity +
                ", packingUnitName='" + packingUnitName + '\'' +
                ", standardOrLevel=" + standardOrLevel +
                ", expirationDate=" + expirationDate +
                ", tare=" + tare +
                ", isBarCodeGoods=" + isBarCodeGoods +
                '}';
    }

    /**
     * Not part of the JSON mapping; a plain flag toggled through setChecked and shown by toString.
     */
    private boolean isChecked;

    /**
     * @return 是否称重；HSJ 版本按销售类型判断
     */
    public int getTo_weigh() {
        // In the HSJ flavor the stored to_weigh is ignored: the result is 1 only when saleType is
        // "1" or "2", and 0 for anything else, including "" and null. For example, saleType "2"
        // gives 1, and saleType "0" gives 0 even after setTo_weigh(1).
        if (FlavorUtil.isHSJ()) {
            if ("2".equals(getSaleType()) || "1".equals(getSaleType())) {
                return 1;
            } else {
                return 0;
            }
        } else {
            // Other flavors return the stored value, which json2Obj sets from the isWeigh boolean
            // as 1 or 0.
            return to_weigh;
        }
    }

    /**
     * @param to_weigh 是否称重
     */
    public void setTo_weigh(int to_weigh) {
        // The stored value is what getTo_weigh returns only outside the HSJ flavor.
        this.to_weigh = to_weigh;
    }

    /**
     * @return 是否是积分商品 0- 否; 1-是
     */
    public int getIs_for_points() {
        // json2Obj stores 1 or 0 here from the isForPoints boolean; without that key it stays 0.
        return is_for_points;
    }

    /**
     * @param is_for_points 是否是积分商品 0- 否; 1-是
     */
    public void setIs_for_points(int is_for_points) {
        this.is_for_points = is_for_points;
    }

    /**
     * @return 积分数量
     */
    public int getPoints_value() {
        // Copied as an int from pointsValue; 0 when the key is absent.
        return points_value;
    }

    /**
     * @param points_value 积分数量
     */
    public void setPoints_value(int points_value) {
        this.points_value = points_value;
    }

    /**
     * @return 是否开启动态售价 0-关； 1-开
     */
    public int getIs_open_price() {
        // Filled from the isChangeprice key, not from a key named after this field.
        return is_open_price;
    }

    /**
     * @param is_open_price 是否开启动态售价 0-关； 1-开
     */
    public void setIs_open_price(int is_open_price) {
        this.is_open_price = is_open_price;
    }

    /**
     * @return 是否计算排名 0-否；1-是
     */

    public int getIs_ranked() {
        return is_ranked;
    }

    /**
     * @param is_ranked 是否计算排名 0-否；1-是
     */
    public void setIs_ranked(int is_ranked) {
        this.is_ranked = is_ranked;
    }

    /**
     * @return 是否推荐 0-否；1-是
     */
    public int getIs_recommended() {
        return is_recommended;
    }

    /**
     * @param is_recommended 是否推荐 0-否；1-是
     */
    public void setIs_recommended(int is_recommended) {
        this.is_recommended = is_recommended;
    }

    /**
     * @return 商品状态
     */
    public int getGoods_status() {
        return goods_status;
    }

    /**
     * @param goods_status 商品状态
     */
    public void setGoods_status(int goods_status) {
        this.goods_status = goods_status;
    }

    /**
     * @return 上次同步时间
     */
    public int getLast_sync_at() {
        // json2Obj always resets this to 0 for freshly parsed goods.
        return last_sync_at;
    }

    /**
     * @param last_sync_at 上次同步时间
     */
    public void setLast_sync_at(int last_sync_at) {
        this.last_sync_at = last_sync_at;
    }

    /**
     * @return 是否修改 0-否；1-是
     */
    public int getIs_dirty() {
        // json2Obj always writes 0 here, so a parsed record starts with this flag at 0.
        return is_dirty;
    }

    /**
     * @param is_dirty 是否修改 0-否；1-是
     */
    public void setIs_dirty(int is_dirty) {
        this.is_dirty = is_dirty;
    }

    /**
     * @return 创建人
     */
    public String getCreate_by() {
        // json2Obj writes "" instead of leaving null when createBy is missing; the same holds for
        // createAt, lastUpdateBy and lastUpdateAt.
        return create_by;
    }

    /**
     * @param create_by 创建人
     */
    public void setCreate_by(String create_by) {
        this.create_by = create_by;
    }

    /**
     * @return 创建时间
     */
    public String getCreate_at() {
        return create_at;
    }

    /**
     * @param create_at 创建时间
     */
    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    /**
     * @return 最后编辑人
     */
    public String getLast_update_by() {
        return last_update_by;
    }

    /**
     * @param last_update_by 最后编辑人
     */
    public void setLast_update_by(String last_update_by) {
        this.last_update_by = last_update_by;
    }

    /**
     * @return 最后编辑时间
     */
    public String getLast_update_at() {
        return last_update_at;
    }

    /**
     * @param last_update_at 最后编辑时间
     */
    public void setLast_update_at(String last_update_at) {
        this.last_update_at = last_update_at;
    }

    /**
     * @return 是否删除 0-否；1-删除
     */
    public int getIs_deleted() {
        // From the isDeleted boolean as 1 or 0; stays 0 without the key.
        return is_deleted;
    }

    /**
     * @param is_deleted 是否删除 0-否；1-删除
     */
    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    /**
     * @return 是否标签商品 0-否；1-是
     */
    public int getIs_take() {
        // Filled from the isPricetag key as 1 or 0.
        return is_take;
    }

    /**
     * @param is_take 是否标签商品 0-否；1-是
     */
    public void setIs_take(int is_take) {
        this.is_take = is_take;
    }

    /**
     * @return 是否计算库存 0-否；1-是
     */
    public int getIs_store() {
        // Filled from the isStore key as 1 or 0.
        return is_store;
    }

    /**
     * @param is_store 是否计算库存 0-否；1-是
     */
    public void setIs_store(int is_store) {
        this.is_store = is_store;
    }

    /**
     * @return 是否新品 0-否；1-是
     */
    public int getIsNewgood() {
        return isNewgood;
    }

    /**
     * @param isNewgood 是否新品 0-否；1-是
     */
    public void setIsNewgood(int isNewgood) {
        this.isNewgood = isNewgood;
    }

    /**
     * @return 是否商品中改价格 0-不允许改价；1-允许改价
     */
    public int getIs_allow_change_price() {
        // From isAllowChangePrice as 1 or 0; stays 0 when the key is missing.
        return is_allow_change_price;
    }

    /**
     * @param is_allow_change_price 是否商品中改价格 0-不允许改价；1-允许改价
     */
    public void setIs_allow_change_price(int is_allow_change_price) {
        this.is_allow_change_price = is_allow_change_price;
    }

    /**
     * @return 是否商品参与会员打折 0-不允许打折；1-允许打折
     */
    public int getIs_allow_vip_discount() {
        // From isAllowVipDiscount as 1 or 0; stays 0 when the key is missing.
        return is_allow_vip_discount;
    }

    /**
     * @param is_allow_vip_discount 是否商品参与会员打折 0-不允许打折；1-允许打折
     */
    public void setIs_allow_vip_discount(int is_allow_vip_discount) {
        this.is_allow_vip_discount = is_allow_vip_discount;
    }

    public int getId() {
        // equals compares only this value.
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * @return 分类ID
     */
    public String getCat_id() {
        // json2Obj writes "" when categoryId is missing or null, matching the field's initial
        // value.
        return cat_id;
    }

    /**
     * @param cat_id 分类ID
     */
    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    /**
     * @return 商品编号
     */
    public String getGoods_code() {
        return goods_code;
    }

    /**
     * @param goods_code 商品编号
     */
    public void setGoods_code(String goods_code) {
        this.goods_code = goods_code;
    }

    /**
     * @return 商品名称
     */
    public String getGoods_name() {
        // json2Obj has no else branch for goodsName, so a missing key keeps the initial "".
        return goods_name;
    }

    /**
     * @param goods_name 商品名称
     */
    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    /**
     * @return 商品条码
     */
    public String getBar_code() {
        // json2Obj sets this to "" when barCode is missing, so hashCode, which calls
        // bar_code.hashCode(), sees a non-null value on parsed goods.
        return bar_code;
    }

    /**
     * @param bar_code 商品条码
     */
    public void setBar_code(String bar_code) {
        this.bar_code = bar_code;
    }

    /**
     * @return 商品简名
     */
    public String getShort_name() {
        return short_name;
    }

    /**
     * @param short_name 商品简名
     */
    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    /**
     * @return 助记词
     */
    public String getMnemonic() {
        return mnemonic;
    }

    /**
     * @param mnemonic 助记词
     */
    public void setMnemonic(String mnemonic) {
        this.mnemonic = mnemonic;
    }

    /**
     * @return 计量单位
     */
    public String getGoods_unit_id() {
        // json2Obj reads goodsUnitId as a string, or writes "" when it is missing, so parsed goods
        // never keep the initial "0".
        return goods_unit_id;
    }

    /**
     * @param goods_unit_id 计量单位
     */
    public void setGoods_unit_id(String goods_unit_id) {
        this.goods_unit_id = goods_unit_id;
    }

    /**
     * @return 销售价
     */
    public double getSale_price() {
        // From salePrice; 0 when the key is missing.
        return sale_price;
    }

    /**
     * @param sale_price 销售价
     */
    public void setSale_price(double sale_price) {
        this.sale_price = sale_price;
    }

    /**
     * @return 会员价1
     */
    public double getMem_price() {
        return mem_price;
    }

    /**
     * @param mem_price 会员价1
     */
    public void setMem_price(double mem_price) {
        this.mem_price = mem_price;
    }

    /**
     * @return 会员价2
     */
    public double getMem_price2() {
        return mem_price2;
    }

    /**
     * @param mem_price2 会员价2
     */
    public void setMem_price2(double mem_price2) {
        this.mem_price2 = mem_price2;
    }

    public double getTakeout_price() {
        return takeout_price;
    }

    public void setTakeout_price(double takeout_price) {
        this.takeout_price = takeout_price;
    }

    public double getBase_sale_price() {
        // Not read by json2Obj; only setBase_sale_price changes it.
        return base_sale_price;
    }

    public void setBase_sale_price(double base_sale_price) {
        this.base_sale_price = base_sale_price;
    }

    /**
     * 商品所属门店ID
     */
    public int getBranchId() {
        // Copied from branchId when present, otherwise 0.
        return branchId;
    }

    /**
     * 商品所属门店ID
     */
    public void setBranchId(int branchId) {
        this.branchId = branchId;
    }

    /**
     * Builds a Goods from one goods JSON object. Every key is checked with has and isNull before
     * it is read, so a missing key and a JSON null are handled alike; some fields then get an
     * explicit fallback and others keep their initial value. A present value that a get call
     * cannot convert throws JSONException out of this method when it is outside the two try
     * blocks, and the partly filled Goods is dropped.
     */
    public static Goods json2Obj(JSONObject obj) throws JSONException {
        // A fresh instance, so any field not written below keeps its declared initial value, such
        // as guqing -1 and parentGoodsId -10.
        Goods goods = new Goods();
        // No else branch: without an id the record keeps id 0.
        if (obj.has("id") && !obj.isNull("id")) {
            goods.setId(obj.getInt("id"));
        }
        if (obj.has("categoryId") && !obj.isNull("categoryId")) {
            goods.setCat_id(obj.getString("categoryId"));
        } else {
            goods.setCat_id("");
        }
        // packUnitId gets 0 when packingUnitId is missing or null.
        if (obj.has("packingUnitId") && !obj.isNull("packingUnitId")) {
            goods.setPackUnitId(obj.getInt("packingUnitId"));
        } else {
            goods.setPackUnitId(0);
        }
        if (obj.has("goodsCode") && !obj.isNull("goodsCode")) {
            goods.setGoods_code(obj.getString("goodsCode"));
        } else {
            goods.setGoods_code("");
        }
        if (obj.has("goodsName") && !obj.isNull("goodsName")) {
            goods.setGoods_name(obj.getString("goodsName"));
        }
        if (obj.has("barCode") && !obj.isNull("barCode")) {
            goods.setBar_code(obj.getString("barCode"));
        } else {
            goods.setBar_code("");
        }
        if (obj.has("shortName") && !obj.isNull("shortName")) {
            goods.setShort_name(obj.getString("shortName"));
        } else {
            goods.setShort_name("");
        }
        if (obj.has("mnemonic") && !obj.isNull("mnemonic")) {
            goods.setMnemonic(obj.getString("mnemonic"));
        } else {
            goods.setMnemonic("");
        }
        if (FlavorUtil.isHSJ()) {
            // HSJ takes the weigh PLU from goodsCode; other flavors take it from weighPlu. A
            // missing or null key gives a null PLU.
            goods.setWeigh_plu(obj.has("goodsCode") && !obj.isNull("goodsCode") ? obj.getString("goodsCode") : null);
        } else {
            goods.setWeigh_plu(obj.has("weighPlu") && !obj.isNull("weighPlu") ? obj.getString("weighPlu") : null);
        }
        if (obj.has("goodsUnitId") && !obj.isNull("goodsUnitId")) {
            goods.setGoods_unit_id(obj.getString("goodsUnitId"));
        } else {
            goods.setGoods_unit_id("");
        }

        // Read with getLong because order_id is a long.
        if (obj.has("orderId") && !obj.isNull("orderId")) {
            goods.setOrder_id(obj.getLong("orderId"));
        }
        if (obj.has("branchId") && !obj.isNull("branchId")) {
            goods.setBranchId(obj.getInt("branchId"));
        }
        if (obj.has("purchasingPrice") && !obj.isNull("purchasingPrice")) {
            goods.setPurchasingPrice(obj.getDouble("purchasingPrice"));
        }
        if (obj.has("salePrice") && !obj.isNull("salePrice")) {
            goods.setSale_price(obj.getDouble("salePrice"));
        }
        if (obj.has("vipPrice") && !obj.isNull("vipPrice")) {
            goods.setMem_price(obj.getDouble("vipPrice"));
        }
        if (obj.has("vipPrice1") && !obj.isNull("vipPrice1")) {
            goods.setMem_price2(
                    obj.getDouble("vipPrice1"));
        }
        if (obj.has("vipPrice2") && !obj.isNull("vipPrice2")) {
            goods.setMem_price3(
                    obj.getDouble("vipPrice2"));
        }
        if (obj.has("vipPrice3") && !obj.isNull("vipPrice3")) {
            goods.setMem_price4(obj.getDouble("vipPrice3"));
        }
        if (obj.has("vipPrice4") && !obj.isNull("vipPrice4")) {
            goods.setMem_price5(obj.getDouble("vipPrice4"));
        }
        if (obj.has("takeoutPrice") && !obj.isNull("takeoutPrice")) {
            goods.setTakeout_price(obj.getDouble("takeoutPrice"));
        }
        // This fills the int field parentId, not parentGoodsId; json2Obj never sets parentGoodsId,
        // so it keeps -10.
        if (obj.has("parentId") && !obj.isNull("parentId")) {
            goods.setParentId(obj.getInt("parentId"));
        }

        // JSON booleans become the int flags 1 for true and 0 for false; the same pattern repeats
        // for the flags below.
        if (obj.has("isWeigh") && !obj.isNull("isWeigh")) {
            goods.setTo_weigh(obj.getBoolean("isWeigh") ? 1 : 0);
        }
        if (obj.has("isPricetag") && !obj.isNull("isPricetag")) {
            goods.setIs_take(obj.getBoolean("isPricetag") ? 1 : 0);
        }
        if (obj.has("isStore") && !obj.isNull("isStore")) {
            goods.setIs_store(obj.getBoolean("isStore") ? 1 : 0);
        }

        // The isDsc key feeds isDiscount.
        if (obj.has("isDsc") && !obj.isNull("isDsc")) {
            goods.setIsDiscount(obj.getBoolean("isDsc") ? 1 : 0);
        }

        // standardName gets "" when absent, so it is never null on a parsed record.
        if (obj.has("standardName") && !obj.isNull("standardName")) {
            goods.setStandardName(obj.getString("standardName"));
        }else{
            goods.setStandardName("");
        }

        if (obj.has("isForPoints") && !obj.isNull("isForPoints")) {
            goods.setIs_for_points(obj.getBoolean("isForPoints") ? 1 : 0);
        }


        if (obj.has("pointsValue") && !obj.isNull("pointsValue")) {
            goods.setPoints_value(obj.getInt("pointsValue"));
        }

        // The isChangeprice key fills is_open_price, while the separate isAllowChangePrice key
        // below fills is_allow_change_price.
        if (obj.has("isChangeprice") && !obj.isNull("isChangeprice")) {

            goods.setIs_open_price(obj.getBoolean("isChangeprice") ? 1 : 0);
        }


        if (obj.has("isRanked") && !obj.isNull("isRanked")) {
            goods.setIs_ranked(obj.getBoolean("isRanked") ? 1 : 0);
        }


        if (obj.has("isRecommended") && !obj.isNull("isRecommended")) {
            goods.setIs_recommended(obj.getBoolean("isRecommended") ? 1 : 0);
        }


        if (obj.has("goodsStatus") && !obj.isNull("goodsStatus")) {
            goods.setGoods_status(obj.getInt("goodsStatus"));
        }

        // A missing or null isPromotion defaults to "1", the same string a true value gives; only
        // an explicit false yields "0".
        if (obj.has("isPromotion") && !obj.isNull("isPromotion")) {
            goods.setIsPromotion(obj.getBoolean("isPromotion") ? "1" : "0");
        } else {
            goods.setIsPromotion("1");
        }


        if (obj.has("isDeleted") && !obj.isNull("isDeleted")) {
            goods.setIs_deleted(obj.getBoolean("isDeleted") ? 1 : 0);
        }


        if (obj.has("isAllowChangePrice") && !obj.isNull("isAllowChangePrice")) {

            goods.setIs_allow_change_price(obj.getBoolean("isAllowChangePrice") ? 1 : 0);
        }
        if (obj.has("isTakeout") && !obj.isNull("isTakeout")) {
            goods.setIs_takeout(obj.getBoolean("isTakeout") ? 1 : 0);
        }
        if (obj.has("isNewgood") && !obj.isNull("isNewgood")) {
            goods.setIsNewgood(obj.getBoolean("isNewgood") ? 1 : 0);
        }

        if (obj.has("isAllowVipDiscount") && !obj.isNull("isAllowVipDiscount")) {
            goods.setIs_allow_vip_discount(obj.getBoolean("isAllowVipDiscount") ? 1 : 0);
        }
        // The three score strings each fall back to "".
        if (obj.has("scoreType") && !obj.isNull("scoreType")) {
            goods.setScoreType(obj.getString("scoreType"));
        } else {
            goods.setScoreType("");
        }
        if (obj.has("scoreValue") && !obj.isNull("scoreValue")) {
            goods.setScoreValue(obj.getString("scoreValue"));
        } else {
            goods.setScoreValue("");
        }
        if (obj.has("scorePercent") && !obj.isNull("scorePercent")) {
            goods.setScorePercent(obj.getString("scorePercent"));
        } else {
            goods.setScorePercent("");
        }

        // No fallback: a missing goodsUnitName keeps the initial "", and supplierId below behaves
        // the same way.
        if (obj.has("goodsUnitName") && !obj.isNull("goodsUnitName")) {
            goods.setGoodsUnitName(obj.getString("goodsUnitName"));
        }

        if (obj.has("supplierId") && !obj.isNull("supplierId")) {
            goods.setSupplierId(obj.getString("supplierId"));
        }

        // priceType stays 0 without the key.
        if (obj.has("priceType") && !obj.isNull("priceType")) {
            goods.setPriceType(obj.getInt("priceType"));
        }

        if (obj.has("brandId") && !obj.isNull("brandId")) {
            goods.setBrandID(obj.getString("brandId"));

        }

        // packingUnitName falls back to "", while unitRelation below falls back to 1.
        if (obj.has("packingUnitName") && !obj.isNull("packingUnitName")) {
            goods.setPackingUnitName(obj.getString("packingUnitName"));
        } else {
            goods.setPackingUnitName("");
        }

        // A present value is kept as sent, including 0; only a missing or null key produces the
        // fallback of 1.
        if (obj.has("unitRelation") && !obj.isNull("unitRelation")) {
            goods.setUnitRelation(obj.getDouble("unitRelation"));
        } else {
            goods.setUnitRelation(1);
        }

        // standardOrLevel, expirationDate and tare keep 0 when their keys are absent.
        if (obj.has("standardOrLevel") && !obj.isNull("standardOrLevel")) {
            goods.setStandardOrLevel(obj.getInt("standardOrLevel"));
        }
        if (obj.has("expirationDate") && !obj.isNull("expirationDate")) {
            goods.setExpirationDate(obj.getInt("expirationDate"));
        }
        if (obj.has("tare") && !obj.isNull("tare")) {
            goods.setTare(obj.getDouble("tare"));
        }

        // photo keeps its initial "" when absent.
        if (obj.has("photo") && !obj.isNull("photo")) {
            goods.setPhoto(obj.getString("photo"));
        }

        if (obj.has("createBy") && !obj.isNull("createBy")) {
            goods.setCreate_by(obj.getString("createBy"));
        } else {
            goods.setCreate_by("");
        }

        if (obj.has("createAt") && !obj.isNull("createAt")) {
            goods.setCreate_at(obj.getString("createAt"));
        } else {
            goods.setCreate_at("");
        }

        if (obj.has("lastUpdateBy") && !obj.isNull("lastUpdateBy")) {
            goods.setLast_update_by(obj.getString("lastUpdateBy"));
        } else {
            goods.setLast_update_by("");
        }
        if (obj.has("lastUpdateAt") && !obj.isNull("lastUpdateAt")) {
            goods.setLast_update_at(obj.getString("lastUpdateAt"));
        } else {
            goods.setLast_update_at("");
        }

        // comeFrom keeps its initial "" when absent.
        if (obj.has("comeFrom") && !obj.isNull("comeFrom")) {
            goods.setComeFrom(obj.getString("comeFrom"));
        }
        // The same saleTaxRate value goes into two fields, saleTax and saleTaxRate. In the HSJ
        // branch saleTax is later overwritten from the saleTax key: a payload with saleTaxRate
        // 0.13 and no saleTax key ends with saleTaxRate 0.13 and saleTax 0.0.
        if (obj.has("saleTaxRate") && !obj.isNull("saleTaxRate")) {
            goods.setSaleTax(obj.getDouble("saleTaxRate"));
        }
        if (obj.has("saleTaxRate") && !obj.isNull("saleTaxRate")) {
            goods.setSaleTaxRate(obj.getDouble("saleTaxRate"));
        }

        // Both shipping prices stay 0 without their keys.
        if (obj.has("shippingPrice1") && !obj.isNull("shippingPrice1")) {
            goods.setShippingPrice1(obj.getDouble("shippingPrice1"));
        }
        if (obj.has("shippingPrice2") && !obj.isNull("shippingPrice2")) {
            goods.setShippingPrice2(obj.getDouble("shippingPrice2"));
        }

        // Parsed records always start with last_sync_at 0 and is_dirty 0, whatever the JSON holds;
        // neither is read from it.
        goods.setLast_sync_at(0);
        goods.setIs_dirty(0);


        // The HSJ-only fields are read in one try block. A read that throws ends the block: fields
        // set before it keep their new values, later ones keep what they had, and the catch logs
        // the error and sets goodsType to "0". json2Obj then still reads boxPrice and returns.
        if (FlavorUtil.isHSJ()) {
            try {
                // isNull is also true for a missing key, so each of these doubles becomes 0.0 both
                // when its key is absent and when it is null.
                goods.setMinSalePrice(obj.isNull("minSalePrice") ? 0.0 : obj.getDouble("minSalePrice"));
                // The string flags use optString, so a missing key gives "" (goodsType "0") and
                // the reads after it still run. A JSON null still reads as the text "null".
                goods.setIsPosRefund(obj.optString("isPosRefund"));
                goods.setMemo3(obj.optString("memo3"));
                goods.setMemo2(obj.optString("memo2"));
                goods.setMemo1(obj.optString("memo1"));
                goods.setWholesalePrice(obj.isNull("wholesalePrice") ? 0.0 : obj.getDouble("wholesalePrice"));
                goods.setBoxCode(obj.optString("boxCode"));
                goods.setMinStoreAmount(obj.isNull("minStoreAmount") ? 0.0 : obj.getDouble("minStoreAmount"));
                goods.setTaxPurchasingPrice(obj.isNull("taxPurchasingPrice") ? 0.0 : obj.getDouble("taxPurchasingPrice"));
                goods.setMaxStoreAmount(obj.isNull("maxStoreAmount") ? 0.0 : obj.getDouble("maxStoreAmount"));
                goods.setBestStoreAmount(obj.isNull("bestStoreAmount") ? 0.0 : obj.getDouble("bestStoreAmount"));
                goods.setInTax(obj.isNull("inTax") ? 0.0 : obj.getDouble("inTax"));
                goods.setIsKitchenPrint(obj.optString("isKitchenPrint"));
                goods.setSaleType(obj.optString("saleType"));
                // saleByPiece becomes "0" when missing or null, otherwise the sent string.
                goods.setSaleByPiece(obj.isNull("saleByPiece") ? "0" : obj.getString("saleByPiece"));
                // Overrides the to_weigh taken from isWeigh: saleType "0" gives 0, and any other
                // value, including "" for a missing key, gives 1. Under HSJ, getTo_weigh reads
                // saleType directly and does not return this stored value.
                if ("0".equals(obj.optString("saleType"))) {
                    goods.setTo_weigh(0);
                } else {
                    goods.setTo_weigh(1);
                }
                goods.setIsUseSalePrice(obj.optString("isUseSalePrice"));
                goods.setIsPosRequire(obj.optString("isPosRequire"));
                goods.setMaxSalePrice(obj.isNull("maxSalePrice") ? 0.0 : obj.getDouble("maxSalePrice"));
                // Replaces the saleTax copied from saleTaxRate earlier; saleTaxRate itself keeps
                // the earlier value.
                goods.setSaleTax(obj.isNull("saleTax") ? 0.0 : obj.getDouble("saleTax"));
                goods.setIsIntCount(obj.optString("isIntCount"));
                goods.setPriceFlag(obj.optString("priceFlag"));

                // vipPrice2 was already read with a null check outside this block. This second
                // read uses the same check, so a payload without vipPrice2 keeps that result.
                if (obj.has("vipPrice2") && !obj.isNull("vipPrice2")) {
                    goods.setMem_price3(obj.getDouble("vipPrice2"));
                }
                // Rewrites mem_price4 and mem_price5 from vipPrice3 and vipPrice4 when the key is
                // present; a value getDouble cannot read throws into the catch below.
                if (obj.has("vipPrice3")) {
                    goods.setMem_price4(obj.getDouble("vipPrice3"));
                }
                if (obj.has("vipPrice4")) {
                    goods.setMem_price5(obj.getDouble("vipPrice4"));
                }
                goods.setIsGoodsBack(obj.optString("isGoodsBack"));
                // A missing goodsType gives "0", the same value the catch sets.
                goods.setGoodsType(obj.optString("goodsType", "0"));
            } catch (Exception e) {
                // The exception is logged and not rethrown, so a failure in this branch still
                // returns a Goods.
                LogUtil.w("hsj商品下发:", e);
                goods.setGoodsType("0");
            }
        }

        // Read in its own try, so a bad boxPrice leaves every other field as parsed and only sets
        // boxPrice to 0.00.
        if (obj.has("boxPrice") && !obj.isNull("boxPrice")) {
            try {
                goods.setBoxPrice(obj.getDouble("boxPrice"));
            } catch (Exception e) {
                goods.setBoxPrice(0.00);
                LogUtil.w("boxPrice字段下发出错： ---> ", e);
            }
        }

        return goods;
    }

    public double getBoxPrice() {
        return boxPrice;
    }

    public void setBoxPrice(double boxPrice) {
        this.boxPrice = boxPrice;
    }

    public String getSocketMsg() {
        return socketMsg;
    }

    public void setSocketMsg(String socketMsg) {
        this.socketMsg = socketMsg;
    }

    /**
     * Set only in the HSJ branch of json2Obj, to the sent string or "0"; other flavors leave it
     * null.
     */
    public String getSaleByPiece() {
        return saleByPiece;
    }

    public void setSaleByPiece(String saleByPiece) {
        this.saleByPiece = saleByPiece;
    }

    /**
     * Not filled by json2Obj; stays null until set.
     */
    public String getSaleByPieceWeight() {
        return saleByPieceWeight;
    }

    public void setSaleByPieceWeight(String saleByPieceWeight) {
        this.saleByPieceWeight = saleByPieceWeight;
    }

    /**
     * Holds the raw saleTaxRate value from JSON; unlike saleTax, it is not overwritten in the HSJ
     * branch.
     */
    public double getSaleTaxRate() {
        return saleTaxRate;
    }

    public void setSaleTaxRate(double saleTaxRate) {
        this.saleTaxRate = saleTaxRate;
    }

    private double saleTaxRate;

    /**
     * Not filled by json2Obj; stays 0 until setPackAddPrice.
     */
    public double getPackAddPrice() {
        return packAddPrice;
    }

    public void setPackAddPrice(double packAddPrice) {
        this.packAddPrice = packAddPrice;
    }

    /**
     * Creates an empty ArrayList on the first call when the list is null, so this getter never
     * returns null. The public field itself can still be null before that first call, and
     * setGoodsSpecList(null) brings that state back.
     */
    public List<GoodsSpec> getGoodsSpecList() {
        if (goodsSpecList == null) {
            goodsSpecList = new ArrayList<>();
        }
        return goodsSpecList;
    }

    public int getQpId() {
        return qpId;
    }

    public void setQpId(int qpId) {
        this.qpId = qpId;
    }

    /**
     * Set only in the HSJ branch of json2Obj, through optString; null in other flavors.
     */
    public String getIsGoodsBack() {
        return isGoodsBack;
    }

    public void setIsGoodsBack(String isGoodsBack) {
        this.isGoodsBack = isGoodsBack;
    }

    private String isGoodsBack;

    /**
     * The list is stored as passed, without a copy, so later changes the caller makes to it show
     * up here.
     */
    public void setGoodsSpecList(List<GoodsSpec> goodsSpecList) {
        this.goodsSpecList = goodsSpecList;
    }

    /**
     * Not read from JSON; set only through setBarCodeGoods.
     */
    private boolean isBarCodeGoods;

    public boolean isBarCodeGoods() {
        return isBarCodeGoods;
    }

    public void setBarCodeGoods(boolean barCodeGoods) {
        isBarCodeGoods = barCodeGoods;
    }

    public String getPriceFlag() {
        return priceFlag;
    }

    public void setPriceFlag(String priceFlag) {
        this.priceFlag = priceFlag;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public String getSaleModel() {
        return saleModel;
    }

    public void setSaleModel(String saleModel) {
        this.saleModel = saleModel;
    }

    public boolean isPartiQP() {
        return isPartiQP;
    }

    public void setPartiQP(boolean partiQP) {
        isPartiQP = partiQP;
    }

    public double getDpAmount() {
        return dpAmount;
    }

    public void setDpAmount(double dpAmount) {
        this.dpAmount = dpAmount;
    }

    public boolean isMZ() {
        return isMZ;
    }

    public void setMZ(boolean MZ) {
        isMZ = MZ;
    }

    public String getIsScore() {
        return isScore;
    }

    public void setIsScore(String isScore) {
        this.isScore = isScore;
    }

    public boolean isEo() {
        return isEo;
    }

    public void setEo(boolean eo) {
        isEo = eo;
    }

    public boolean isMj() {
        return isMj;
    }

    public void setMj(boolean mj) {
        isMj = mj;
    }

    public double getGsAmount() {
        return gsAmount;
    }

    public void setGsAmount(double gsAmount) {
        this.gsAmount = gsAmount;
    }

    /**
     * Returns null for a Goods made with new and never parsed, since the field has no initializer;
     * json2Obj always sets "1" or "0".
     */
    public String getIsPromotion() {
        return isPromotion;
    }

    public double getVipDis() {
        return vipDis;
    }

    public void setVipDis(double vipDis) {
        this.vipDis = vipDis;
    }

    /**
     * From brandId when present; otherwise the initial "".
     */
    public String getBrandID() {
        return brandID;
    }

    public void setBrandID(String brandID) {
        this.brandID = brandID;
    }

    public void setIsPromotion(String isPromotion) {
        this.isPromotion = isPromotion;
    }

    /**
     * Not filled by json2Obj; null until setIsPackage.
     */
    public String getIsPackage() {
        return isPackage;
    }

    public void setIsPackage(String isPackage) {
        this.isPackage = isPackage;
    }

    /**
     * 是否是套餐商品
     */
    private String isPackage;

    /**
     * Keeps "" when supplierId is absent from the JSON.
     */
    public String getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    public double getMem_price3() {
        return mem_price3;
    }

    public void setMem_price3(double mem_price3) {
        this.mem_price3 = mem_price3;
    }

    public double getMem_price4() {
        return mem_price4;
    }

    /**
     * Object.clone copies every field as is: numbers and strings carry over with the same values,
     * but goodsSpecList and the four promotion objects are shared, so changing the list through
     * the copy also changes it for the original.
     */
    @Override
    public Goods clone() throws CloneNotSupportedException {
        return (Goods) super.clone();
    }

    /**
     * Two goods are equal when their ids match, whatever their names, codes or prices; for
     * example, two records with id 7 and different bar codes are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Goods)) {
            return false;
        }
        if (((Goods) o).getId() != this.id)
            return false;
        else
            return true;
    }

    /**
     * Starts at 17 and folds in each value with a factor of 31: goods_code, id, goods_name and
     * bar_code, in that order. goods_code, goods_name and bar_code must be non-null here, since
     * hashCode is called on each; they start as "" and json2Obj keeps them non-null.
     */
    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + goods_code.hashCode();
        result = 31 * result + id;
        result = 31 * result + goods_name.hashCode();
        result = 31 * result + bar_code.hashCode();
        return result;
    }

    public void setMem_price4(double mem_price4) {
        this.mem_price4 = mem_price4;
    }

    public double getMem_price5() {
        return mem_price5;
    }

    public void setMem_price5(double mem_price5) {
        this.mem_price5 = mem_price5;
    }

    /**
     * These three start as "" and json2Obj keeps them non-null by writing "" when their keys are
     * missing.
     */
    private String scoreType = "";
    private String scoreValue = "";
    private String scorePercent = "";

    public String getScorePercent() {
        return scorePercent;
    }

    public void setScorePercent(String scorePercent) {
        this.scorePercent = scorePercent;
    }

    public String getScoreValue() {
        return scoreValue;
    }

    public void setScoreValue(String scoreValue) {
        this.scoreValue = scoreValue;
    }

    public String getScoreType() {
        return scoreType;
    }

    public void setScoreType(String scoreType) {
        this.scoreType = scoreType;
    }


    public double getShippingPrice1() {
        return shippingPrice1;
    }

    public void setShippingPrice1(double shippingPrice1) {
        this.shippingPrice1 = shippingPrice1;
    }

    public double getShippingPrice2() {
        return shippingPrice2;
    }

    public void setShippingPrice2(double shippingPrice2) {
        this.shippingPrice2 = shippingPrice2;
    }

    /**
     * 组合单品类型
     */
    private int combinationType;
    /**
     * 最低售价
     */
    private double minSalePrice;

    /**
     * Filled only in the HSJ branch, with 0.0 when missing or null.
     */
    public double getMinSalePrice() {
        return minSalePrice;
    }

    /**
     * 最低售价
     */
    public void setMinSalePrice(double minSalePrice) {
        this.minSalePrice = minSalePrice;
    }

    /**
     * 是否可以退货
     */
    private String isPosRefund = "";

    /**
     * Filled from isPosRefund through optString in the HSJ branch; other flavors keep the initial
     * "".
     */
    public String getIsPosRefund() {
        return isPosRefund;
    }

    /**
     * 是否可以退货
     */
    public void setIsPosRefund(String isPosRefund) {
        this.isPosRefund = isPosRefund;
    }

    /**
     * memo1 to memo3 follow the same rule: set in the HSJ branch through optString, otherwise left
     * as "".
     */
    private String memo3 = "";

    public String getMemo3() {
        return memo3;
    }

    public void setMemo3(String memo3) {
        this.memo3 = memo3;
    }

    private String memo2 = "";

    public String getMemo2() {
        return memo2;
    }

    public void setMemo2(String memo2) {
        this.memo2 = memo2;
    }

    private String memo1 = "";

    public String getMemo1() {
        return memo1;
    }

    public void setMemo1(String memo1) {
        this.memo1 = memo1;
    }

    /**
     * Read only in the HSJ branch, with 0.0 when missing or null.
     */
    private double wholesalePrice;

    public double getWholesalePrice() {
        return wholesalePrice;
    }

    public void setWholesalePrice(double wholesalePrice) {
        this.wholesalePrice = wholesalePrice;
    }

    /**
     * Read only in the HSJ branch through optString; "" otherwise.
     */
    private String boxCode = "";

    public String getBoxCode() {
        return boxCode;
    }

    public void setBoxCode(String boxCode) {
        this.boxCode = boxCode;
    }

    /**
     * 最小库存
     */
    private double minStoreAmount;

    /**
     * minStoreAmount, maxStoreAmount and bestStoreAmount are each read in the HSJ branch, with 0.0
     * for a missing or null key, and stay 0 in other flavors.
     */
    public double getMinStoreAmount() {
        return minStoreAmount;
    }

    public void setMinStoreAmount(double minStoreAmount) {
        this.minStoreAmount = minStoreAmount;
    }

    /**
     * 含税进价
     */
    private double taxPurchasingPrice;

    /**
     * Read only in the HSJ branch; 0.0 when missing or null.
     */
    public double getTaxPurchasingPrice() {
        return taxPurchasingPrice;
    }

    public void setTaxPurchasingPrice(double taxPurchasingPrice) {
        this.taxPurchasingPrice = taxPurchasingPrice;
    }

    /**
     * 最高库存
     */
    private double maxStoreAmount;

    public double getMaxStoreAmount() {
        return maxStoreAmount;
    }

    public void setMaxStoreAmount(double maxStoreAmount) {
        this.maxStoreAmount = maxStoreAmount;
    }

    /**
     * 最佳库存
     */
    private double bestStoreAmount;

    public double getBestStoreAmount() {
        return bestStoreAmount;
    }

    public void setBestStoreAmount(double bestStoreAmount) {
        this.bestStoreAmount = bestStoreAmount;
    }

    /**
     * inTax is read only in the HSJ branch, with 0.0 when missing or null.
     */
    public double getInTax() {
        return inTax;
    }

    public void setInTax(double inTax) {
        this.inTax = inTax;
    }

    /**
     * Set in the HSJ branch through optString; other flavors keep "".
     */
    private String isKitchenPrint = "";

    public String getIsKitchenPrint() {
        return isKitchenPrint;
    }

    public void setIsKitchenPrint(String isKitchenPrint) {
        this.isKitchenPrint = isKitchenPrint;
    }

    /**
     * Under the HSJ flavor, "1" and "2" make getTo_weigh return 1, and every other value makes it
     * return 0.
     */
    private String saleType = "";

    public String getSaleType() {
        return saleType;
    }

    public void setSaleType(String saleType) {
        this.saleType = saleType;
    }

    private String comeFrom = "";

    public String getComeFrom() {
        return comeFrom;
    }

    public void setComeFrom(String comeFrom) {
        this.comeFrom = comeFrom;
    }

    /**
     * Set only in the HSJ branch through optString; "" otherwise.
     */
    private String isUseSalePrice = "";

    public String getIsUseSalePrice() {
        return isUseSalePrice;
    }

    public void setIsUseSalePrice(String isUseSalePrice) {
        this.isUseSalePrice = isUseSalePrice;
    }

    private String isPosRequire = "";

    public String getIsPosRequire() {
        return isPosRequire;
    }

    public void setIsPosRequire(String isPosRequire) {
        this.isPosRequire = isPosRequire;
    }

    /**
     * Read only in the HSJ branch, with 0.0 when missing or null.
     */
    private double maxSalePrice;

    public double getMaxSalePrice() {
        return maxSalePrice;
    }

    public void setMaxSalePrice(double maxSalePrice) {
        this.maxSalePrice = maxSalePrice;
    }

    /**
     * Written twice by json2Obj: first from saleTaxRate, then in the HSJ branch from saleTax, with
     * 0.0 when that key is missing or null.
     */
    private double saleTax;

    public double getSaleTax() {
        return saleTax;
    }

    public void setSaleTax(double saleTax) {
        this.saleTax = saleTax;
    }

    /**
     * Set only in the HSJ branch through optString; "" otherwise.
     */
    private String isIntCount = "";

    public String getIsIntCount() {
        return isIntCount;
    }

    public void setIsIntCount(String isIntCount) {
        this.isIntCount = isIntCount;
    }

    /**
     * Returns -1 for any Goods whose guqing was never set, including every record from json2Obj.
     */
    public int getGuqing() {
        return guqing;
    }

    public void setGuqing(int guqing) {
        this.guqing = guqing;
    }

    public String getGoodsUnitName() {
        return goodsUnitName;
    }

    public void setGoodsUnitName(String goodsUnitName) {
        this.goodsUnitName = goodsUnitName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * parentId comes from the parentId JSON key; parentGoodsId is a separate field with its own
     * initial value of -10.
     */
    private int parentId;
    /**
     * null on a Goods made with new, but json2Obj always sets it, using "" when the key is
     * missing.
     */
    private String standardName;

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getStandardName() {
        return standardName;
    }

    public void setStandardName(String standardName) {
        this.standardName = standardName;
    }

    /**
     * From purchasingPrice when present, 0 otherwise.
     */
    private double purchasingPrice;

    public double getPurchasingPrice() {
        return purchasingPrice;
    }

    public void setPurchasingPrice(double purchasingPrice) {
        this.purchasingPrice = purchasingPrice;
    }

    /**
     * Set from isDsc as 1 or 0.
     */
    private int isDiscount;

    public int getIsDiscount() {
        return isDiscount;
    }

    public void setIsDiscount(int isDiscount) {
        this.isDiscount = isDiscount;
    }

    /**
     * None of the four promotion references is set by json2Obj; they stay null until their setters
     * are called, and clone shares them with the copy.
     */
    private BuyGiveProm buyGiveProm;
    private OddEvenProm oddEvenProm;
    private SingleFullReduceProm fullReduceProm;
    private SingleProm singleProm;

    public BuyGiveProm getBuyGiveProm() {
        return buyGiveProm;
    }

    public void setBuyGiveProm(BuyGiveProm buyGiveProm) {
        this.buyGiveProm = buyGiveProm;
    }

    public OddEvenProm getOddEvenProm() {
        return oddEvenProm;
    }

    public void setOddEvenProm(OddEvenProm oddEvenProm) {
        this.oddEvenProm = oddEvenProm;
    }

    public SingleFullReduceProm getFullReduceProm() {
        return fullReduceProm;
    }

    public void setFullReduceProm(SingleFullReduceProm fullReduceProm) {
        this.fullReduceProm = fullReduceProm;
    }

    public SingleProm getSingleProm() {
        return singleProm;
    }

    public void setSingleProm(SingleProm singleProm) {
        this.singleProm = singleProm;
    }

    /**
     * isSpecialGood and specialPrice are not read from JSON; both start at 0.
     */
    public int getIsSpecialGood() {
        return isSpecialGood;
    }

    public void setIsSpecialGood(int isSpecialGood) {
        this.isSpecialGood = isSpecialGood;
    }

    public double getSpecialPrice() {
        return specialPrice;
    }

    public void setSpecialPrice(double specialPrice) {
        this.specialPrice = specialPrice;
    }

    private int isSpecialGood;
    private double specialPrice;

    /**
     * dscPrice is not read from JSON or printed by toString; only setDscPrice changes it.
     */
    public double getDscPrice() {
        return dscPrice;
    }

    public void setDscPrice(double dscPrice) {
        this.dscPrice = dscPrice;
    }

    private double dscPrice;

    /**
     * null when json2Obj finds no PLU key for the current flavor.
     */
    public String getWeigh_plu() {
        return weigh_plu;
    }

    /**
     * 称重PLU码
     */
    private String weigh_plu;


    public void setWeigh_plu(String weigh_plu) {
        this.weigh_plu = weigh_plu;
    }

    public double getOld_price() {
        return old_price;
    }

    public void setOld_price(double old_price) {
        this.old_price = old_price;
    }

    /**
     * 商品的订单ID
     */
    long order_id;

    /**
     * From orderId when present, read as a long.
     */
    public long getOrder_id() {
        return order_id;
    }

    public void setOrder_id(long order_id) {
        this.order_id = order_id;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /**
     * Starts at 0 and is not read from JSON.
     */
    public double getCountedPrice() {
        return countedPrice;
    }

    public void setCountedPrice(double countedPrice) {
        this.countedPrice = countedPrice;
    }

    /**
     * isCanUse, localOrderId and localUsuallyOrderId are not read from JSON and start at 0.
     */
    private int isCanUse;

    public int getIsCanUse() {
        return isCanUse;
    }

    public int getLocalOrderId() {
        return localOrderId;
    }

    /**
     * Returns null until setLast_price is called.
     */
    public String getLast_price() {
        return last_price;
    }

    public void setIsCanUse(int isCanUse) {
        this.isCanUse = isCanUse;
    }

    public void setLocalOrderId(int localOrderId) {
        this.localOrderId = localOrderId;
    }

    public void setLast_price(String last_price) {
        this.last_price = last_price;
    }

    private int localOrderId;

    public int getLocalUsuallyOrderId() {
        return localUsuallyOrderId;
    }

    public void setLocalUsuallyOrderId(int localUsuallyOrderId) {
        this.localUsuallyOrderId = localUsuallyOrderId;
    }

    private int localUsuallyOrderId;

    /**
     * 父商品ID
     */
    public int getParentGoodsId() {
        // Returns -10 until setParentGoodsId is called; json2Obj never sets it.
        return parentGoodsId;
    }

    public void setParentGoodsId(int parentGoodsId) {
        this.parentGoodsId = parentGoodsId;
    }

    /**
     * From priceType when present, 0 otherwise.
     */
    private int priceType;

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    /**
     * No initializer: null for a Goods made with new, "1" or "0" after json2Obj.
     */
    private String isPromotion;

    /**
     * 是否是外送商品
     */
    public int getIs_takeout() {
        // From isTakeout as 1 or 0; 0 without the key.
        return is_takeout;
    }

    /**
     * 是否是外送商品
     */
    public void setIs_takeout(int is_takeout) {
        this.is_takeout = is_takeout;
    }

    /**
     * 是否标签商品
     */
    int is_take;
    /**
     * 是否计算库存
     */
    int is_store;
    /**
     * 是否新品 0-否；1-是
     */
    private int isNewgood;
    /**
     * 商品改价规则：0-不允许；1-允许
     */
    private int is_allow_change_price;
    /**
     * 商品参与会员打折 0-不允许打折；1-允许打折
     */
    private int is_allow_vip_discount;
    /**
     * Not read from JSON; starts at 0.
     */
    private int unitType;

    public int getUnitType() {
        return unitType;
    }

    public void setUnitType(int unitType) {
        this.unitType = unitType;
    }


    /**
     * combinationType is not read from JSON; it starts at 0.
     */
    public int getCombinationType() {
        return combinationType;
    }

    public void setCombinationType(int combinationType) {
        this.combinationType = combinationType;
    }

    /**
     * Not read from JSON; starts at 0 and changes only through setYhQuantity.
     */
    public double getYhQuantity() {
        return yhQuantity;
    }

    public void setYhQuantity(double yhQuantity) {
        this.yhQuantity = yhQuantity;
    }

    /**
     * json2Obj writes "" when packingUnitName is missing, so parsed records never hold null here.
     */
    public String getPackingUnitName() {
        return packingUnitName;
    }

    public void setPackingUnitName(String packingUnitName) {
        this.packingUnitName = packingUnitName;
    }

    public double getUnitRelation() {
        return unitRelation;
    }

    public void setUnitRelation(double unitRelation) {
        this.unitRelation = unitRelation;
    }

    /**
     * From packingUnitId as an int, 0 when missing or null.
     */
    public int getPackUnitId() {
        return packUnitId;
    }

    public void setPackUnitId(int packUnitId) {
        this.packUnitId = packUnitId;
    }

    /**
     * 打包单位名称
     */
    private String packingUnitName;
    /**
     * 打包单位的id
     */
    private int packUnitId;

    /**
     * Stays 0 when the standardOrLevel key is absent.
     */
    public int getStandardOrLevel() {
        return standardOrLevel;
    }

    public void setStandardOrLevel(int standardOrLevel) {
        this.standardOrLevel = standardOrLevel;
    }

    private int standardOrLevel;

    /**
     * Read as an int from expirationDate; stays 0 without the key.
     */
    public int getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(int expirationDate) {
        this.expirationDate = expirationDate;
    }

    /**
     * 保质期
     */
    private int expirationDate;

    /**
     * Read as a double from tare when present, 0 otherwise.
     */
    public double getTare() {
        return tare;
    }

    public void setTare(double tare) {
        this.tare = tare;
    }

    private double tare;

    /**
     * Not read from JSON; starts at 0.
     */
    public int getUsually() {
        return usually;
    }

    public void setUsually(int usually) {
        this.usually = usually;
    }


    public boolean isFZ() {
        return isFZ;
    }

    public void setFZ(boolean FZ) {
        isFZ = FZ;
    }

    private int usually;

    /**
     * Not read from JSON and not printed by toString; null until setMaxGroup.
     */
    public String getMaxGroup() {
        return maxGroup;
    }

    public void setMaxGroup(String maxGroup) {
        this.maxGroup = maxGroup;
    }

    private String maxGroup;

}
