// Stands in for the AI scale SDK's product picture to learn from (image path, product id).
package com.minevo.wmpos.bean;

public class ImageBean {
    private String imagePath;
    private String productId;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
