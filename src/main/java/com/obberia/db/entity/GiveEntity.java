/*
 * Groups the give quantity, the chosen give item and a list of give items not yet saved, all
 * behind plain accessors.
 */
package com.obberia.db.entity;

import java.util.List;

public class GiveEntity {
    /**
     * 赠送数量
     */
    private double giveNumLuodan;

    /**
     * 赠送商品
     */
    private HaveChooseItem luodanGiveGoods;

    /**
     * 未保存赠送商品列表
     */
    private List<HaveChooseItem> unSaveGiveGoods;

    public double getGiveNumLuodan() {
        return giveNumLuodan;
    }

    public void setGiveNumLuodan(double giveNumLuodan) {
        this.giveNumLuodan = giveNumLuodan;
    }

    public HaveChooseItem getLuodanGiveGoods() {
        return luodanGiveGoods;
    }

    public void setLuodanGiveGoods(HaveChooseItem luodanGiveGoods) {
        this.luodanGiveGoods = luodanGiveGoods;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this entity; it is
     * null until set.
     */
    public List<HaveChooseItem> getUnSaveGiveGoods() {
        return unSaveGiveGoods;
    }

    public void setUnSaveGiveGoods(List<HaveChooseItem> unSaveGiveGoods) {
        this.unSaveGiveGoods = unSaveGiveGoods;
    }
}
