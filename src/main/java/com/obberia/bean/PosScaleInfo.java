/*
 * Groups one BwConfig, three lists of integer ids (categories, goods, suppliers) and a list of
 * PluHotKeyBean entries into a single object. Each accessor stores or returns the given object
 * itself, so all holders share the same lists.
 */
package com.obberia.bean;

import com.obberia.db.entity.BwConfig;
import com.obberia.db.entity.PluHotKeyBean;
import java.util.List;

public class PosScaleInfo {
    /**
     * Stays null until setBc runs; nothing here supplies a default.
     */
    private BwConfig bc;
    private List<Integer> categoryIds;
    private List<Integer> goodsIds;
    private List<Integer> supplierIds;
    private List<PluHotKeyBean> keyBeans;

    public BwConfig getBc() {
        return bc;
    }

    public void setBc(BwConfig bc) {
        this.bc = bc;
    }

    public List<Integer> getCategoryIds() {
        return categoryIds;
    }

    public void setCategoryIds(List<Integer> categoryIds) {
        this.categoryIds = categoryIds;
    }

    public List<Integer> getGoodsIds() {
        return goodsIds;
    }

    public void setGoodsIds(List<Integer> goodsIds) {
        this.goodsIds = goodsIds;
    }

    public List<Integer> getSupplierIds() {
        return supplierIds;
    }

    public void setSupplierIds(List<Integer> supplierIds) {
        this.supplierIds = supplierIds;
    }

    public List<PluHotKeyBean> getKeyBeans() {
        return keyBeans;
    }

    public void setKeyBeans(List<PluHotKeyBean> keyBeans) {
        this.keyBeans = keyBeans;
    }
}
