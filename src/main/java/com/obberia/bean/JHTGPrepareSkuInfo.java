/*
 * Holds a SKU's id, name and price as strings; being Serializable with only String fields, it
 * works with default Java serialization.
 */
package com.obberia.bean;

import java.io.Serializable;

public class JHTGPrepareSkuInfo implements Serializable {
    private String thirdSkuId;
    private String skuName;
    private String skuPrice;

    public String getThirdSkuId() {
        return thirdSkuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public String getSkuPrice() {
        return skuPrice;
    }
}
