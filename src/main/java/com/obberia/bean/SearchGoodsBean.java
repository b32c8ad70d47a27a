/*
 * Holds a goods search result list together with weight, total, barcode flag and pricing values.
 * Weight and its degree string are each stored twice, once plain and once by piece, and the public
 * getters getWeight(Goods) and getWeightDegree(Goods) pick between each pair by checking whether
 * the goods' sale type is the string "2". The plain getters for these pairs are private, so
 * callers must pass a Goods.
 */
package com.obberia.bean;

import com.obberia.db.entity.Goods;

import java.util.ArrayList;
import java.util.List;

public class SearchGoodsBean {

    private String prodPriceFlag;//商品计价方式  商品单位的计重方式 代码项：UNIT_TYPE, 0：计件，1：计重
    private int codeStyle;//条码类型 0：24码，1：28码
    //重量
    private double weight;
    //总价
    private double total;
    private String downDscScale;
    //条码标志
    private String flag;

    private List<Goods> searchGoodsList;

    public int getCodeStyle() {
        return codeStyle;
    }

    public void setCodeStyle(int codeStyle) {
        this.codeStyle = codeStyle;
    }

    /**
     * The literal comes first in equals, so a null sale type falls to the plain weight instead of
     * throwing; mSearchGoods itself must not be null. Example: sale type "2" with weightByPIECEQTY
     * 3 and weight 0.5 returns 3.
     */
    public double getWeight(Goods mSearchGoods) {
        if (("2").equals(mSearchGoods.getSaleType())) {
            return getWeightByPIECEQTY();
        } else {
            return getWeight();
        }
    }

    private double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    private double getWeightByPIECEQTY() {
        return weightByPIECEQTY;
    }

    public void setWeightByPIECEQTY(double weightByPIECEQTY) {
        this.weightByPIECEQTY = weightByPIECEQTY;
    }

    public void setSearchGoodsList(List<Goods> searchGoodsList) {
        this.searchGoodsList = searchGoodsList;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setDownDscScale(String downDscScale) {
        this.downDscScale = downDscScale;
    }

    public List<Goods> getSearchGoodsList() {
        // Creates and keeps an empty list on first read when none was set, so callers always get a
        // non-null list they can add to.
        if (searchGoodsList == null) searchGoodsList = new ArrayList<>();
        return searchGoodsList;
    }

    public String getFlag() {
        return flag;
    }

    public String getDownDscScale() {
        return downDscScale;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public double getTotal() {
        return total;
    }

    public String getProdPriceFlag() {
        return prodPriceFlag;
    }

    public void setProdPriceFlag(String prodPriceFlag) {
        this.prodPriceFlag = prodPriceFlag;
    }

    private double weightByPIECEQTY;
    private String weightDegreeByPIECEQTY;
    private String weightDegree;

    /**
     * Same choice as getWeight(Goods): sale type "2" selects weightDegreeByPIECEQTY, anything else
     * weightDegree.
     */
    public String getWeightDegree(Goods mSearchGoods) {
        if (("2").equals(mSearchGoods.getSaleType())) {
            return getWeightDegreeByPIECEQTY();
        } else {
            return getWeightDegree();
        }
    }

    private String getWeightDegree() {
        return weightDegree;
    }

    public void setWeightDegree(String weightDegree) {
        this.weightDegree = weightDegree;
    }

    private String getWeightDegreeByPIECEQTY() {
        return weightDegreeByPIECEQTY;
    }

    public void setWeightDegreeByPIECEQTY(String weightDegreeByPIECEQTY) {
        this.weightDegreeByPIECEQTY = weightDegreeByPIECEQTY;
    }
}
