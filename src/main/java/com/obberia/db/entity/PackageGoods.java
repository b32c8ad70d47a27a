/*
 * Holds one goods entry inside a package group and builds it from server JSON through json2Obj,
 * which maps groupId to packageGroupId, goodsId to goods_id and addPrice to sale_price_in_package.
 * The chosen count, name, spec text, spec list, spec price and goods status are not read from
 * JSON. They keep their defaults until their setters are called.
 */
package com.obberia.db.entity;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 套餐商品
 *
 *
 */

public class PackageGoods implements Serializable, Cloneable{

    /**
     * A missing or null key is skipped, leaving 0, 0.0 or false; a value of the wrong type throws
     * JSONException out of the method. isDeleted is kept as a boolean here, whereas Package turns
     * it into 1 or 0.
     */
    public static PackageGoods json2Obj(JSONObject obj) throws JSONException {
        PackageGoods packageGoodsObj = new PackageGoods();

        if(obj.has("id") && !obj.isNull("id")){
            packageGoodsObj.setId(obj.getInt("id"));
        }

        if(obj.has("groupId") && !obj.isNull("groupId")){
            packageGoodsObj.setPackageGroupId(obj.getInt("groupId"));
        }

        if(obj.has("goodsId") && !obj.isNull("goodsId")){
            packageGoodsObj.setGoods_id(obj.getInt("goodsId"));
        }

        if(obj.has("quantity") && !obj.isNull("quantity")){
            packageGoodsObj.setQuantity(obj.getDouble("quantity"));
        }

        if(obj.has("addPrice") && !obj.isNull("addPrice")){
            packageGoodsObj.setSale_price_in_package(obj.getDouble("addPrice"));
        }


        if(obj.has("isDeleted") && !obj.isNull("isDeleted")){
            packageGoodsObj.setDelete(obj.getBoolean("isDeleted"));
        }


        return packageGoodsObj;
    }


    public PackageGoods(){

    }


    /**
     * quantity arrives as an int and is widened to the double field, so a fractional quantity can
     * only come through setQuantity or json2Obj. had_choose and the fields not listed keep their
     * defaults.
     */
    public PackageGoods(int id, int group_id, int goods_id, int quantity, double sale_price_in_package) {
        this.id = id;
        this.packageGroupId = group_id;
        this.goods_id = goods_id;
        this.quantity = quantity;
        this.sale_price_in_package = sale_price_in_package;
    }

    private int id;
    private int packageGroupId;
    private int goods_id;
    private double quantity;    /** 因为小数点  */
    private double sale_price_in_package;


    /**
     * A double like quantity, so fractional counts fit; it starts at 0 and json2Obj never sets it.
     */
    private double had_choose = 0;
    private boolean isDelete;   //是否下架了


    private String goodsName; //商品名称
    private String specStr;
    /**
     * Holds the list reference as given; a clone shares this same list, so a change made through
     * one object is seen by the other.
     */
    private List<GoodsSpec> goodsSpecList;



    /**
     * A shallow copy through Object.clone. Being protected, it can only be called from this
     * package or from subclasses. Because the class implements Cloneable, super.clone does not
     * throw here.
     */
    @Override
    protected PackageGoods clone() throws CloneNotSupportedException {
        return (PackageGoods) super.clone();
    }

    public double getSpecPrice() {
        return specPrice;
    }

    public void setSpecPrice(double specPrice) {
        this.specPrice = specPrice;
    }

    /**
     * Not set by json2Obj or either constructor; 0.0 until setSpecPrice is called.
     */
    private double specPrice;




    public String getSpecStr() {
        return specStr;
    }

    public void setSpecStr(String specStr) {
        this.specStr = specStr;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public double getHad_choose() {
        return had_choose;
    }

    public void setHad_choose(double had_choose) {
        this.had_choose = had_choose;
    }



    //0 empty 禁用 1 valid
    public void setGoodsStatus(int goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    public int getGoodsStatus() {
        return goodsStatus;
    }

    private int goodsStatus;


    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsName() {
        return goodsName;
    }




    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPackageGroupId() {
        return packageGroupId;
    }

    public void setPackageGroupId(int packageGroupId) {
        this.packageGroupId = packageGroupId;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public double getSale_price_in_package() {
        return sale_price_in_package;
    }

    public void setSale_price_in_package(double sale_price_in_package) {
        this.sale_price_in_package = sale_price_in_package;
    }

    public List<GoodsSpec> getGoodsSpecList() {
        return goodsSpecList;
    }

    public void setGoodsSpecList(List<GoodsSpec> goodsSpecList) {
        this.goodsSpecList = goodsSpecList;
    }

    /**
     * Labels packageGroupId as group_id, and each goodsSpecList entry prints through its own
     * toString.
     */
    @Override
    public String toString() {
        return "PackageGoods{" +
                "id=" + id +
                ", group_id=" + packageGroupId +
                ", goods_id=" + goods_id +
                ", goodsName='" + goodsName + '\'' +
                ", goodsStatus=" + goodsStatus +
                ", quantity=" + quantity +
                ", sale_price_in_package=" + sale_price_in_package +
                ", had_choose=" + had_choose +
                ", isDelete=" + isDelete +
                ", specStr='" + specStr + '\'' +
                ", goodsSpecList=" + goodsSpecList +
                ", specPrice=" + specPrice +
                '}';
    }

}
