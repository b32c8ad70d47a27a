// Stands in for the AI scale SDK's product match request and reply body, written and read with Gson.
package com.minevo.wmpos.http.bean;

import com.minevo.wmpos.bean.ProductMatch;

import java.util.List;

public class ProductMatchBean {
    private List<ProductMatch> productList;

    public ProductMatchBean(List<ProductMatch> productList) {
        this.productList = productList;
    }

    public List<ProductMatch> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductMatch> productList) {
        this.productList = productList;
    }
}
