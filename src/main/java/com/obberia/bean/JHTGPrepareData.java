/*
 * Holds one SKU's info together with an int count, a market amount as a double and a title, all
 * read-only.
 */
package com.obberia.bean;

public class JHTGPrepareData {
    private JHTGPrepareSkuInfo skuInfo;
    private int skuNum;
    private double marketAmount;
    private String title;

    public JHTGPrepareSkuInfo getSkuInfo() {
        return skuInfo;
    }

    public int getSkuNum() {
        return skuNum;
    }

    public double getMarketAmount() {
        return marketAmount;
    }

    public String getTitle() {
        return title;
    }
}
