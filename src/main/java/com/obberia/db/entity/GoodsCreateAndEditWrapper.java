/*
 * Carries a Goods, a double stock value and three barcode lists (previous, current and deleted)
 * through a create or edit flow. The lists are created empty at construction, have no setters, and
 * their getters return the live lists, so callers fill or clear them by changing the returned
 * list.
 */
package com.obberia.db.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Wrapper class to aid in creating and editing Goods, together with its lists of bar codes.
 */
public class GoodsCreateAndEditWrapper {

    private Goods mGoods;
    private double store;
    private List<GoodsBarcode> barCodeListBefore = new ArrayList<GoodsBarcode>();
    private List<GoodsBarcode> barCodeList = new ArrayList<GoodsBarcode>();
    private List<GoodsBarcode> delBarCodeList = new ArrayList<GoodsBarcode>();


    public Goods getGoods() {
        return mGoods;
    }

    public void setGoods(Goods mGoods) {
        this.mGoods = mGoods;
    }

    public List<GoodsBarcode> getBarCodeListBefore() {
        return barCodeListBefore;
    }

    public List<GoodsBarcode> getBarCodeList() {
        return barCodeList;
    }

    public List<GoodsBarcode> getDelBarCodeList() {
        return delBarCodeList;
    }

    public double getStore() {
        return store;
    }

    public void setStore(double store) {
        this.store = store;
    }
}
