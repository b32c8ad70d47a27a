/*
 * Serializable holder linking a product (number and name) to the image URL of the product it was
 * matched against. The three-argument constructor fills those three fields. matchProductName is
 * set only through its setter and otherwise stays null.
 */
package com.minevo.wmpos.bean;

import java.io.Serializable;

public class ProductMatch implements Serializable {

    //商品编号
    private String productNumber;
    //商品名称
    private String productName;
    //匹配商品图片地址
    private String matchProductUrl;


    private String matchProductName;

    public String getMatchProductName() {
        return matchProductName;
    }

    public void setMatchProductName(String matchProductName) {
        this.matchProductName = matchProductName;
    }

    public ProductMatch() {
    }

    public ProductMatch(String productNumber, String productName, String matchProductUrl) {
        this.productNumber = productNumber;
        this.productName = productName;
        this.matchProductUrl = matchProductUrl;
    }

    public String getProductNumber() {
        return productNumber;
    }

    public void setProductNumber(String productNumber) {
        this.productNumber = productNumber;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getMatchProductUrl() {
        return matchProductUrl;
    }

    public void setMatchProductUrl(String matchProductUrl) {
        this.matchProductUrl = matchProductUrl;
    }
}
