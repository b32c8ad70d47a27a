/*
 * Mutable record of one product recognition: session, product code, name and id, rank, accuracy,
 * model value, image URL, AI type, POS number and weighing start time. Callers can build separate
 * instances with the default constructor, or share one via getInstance, which creates it lazily.
 * Anyone holding the shared instance reads and overwrites the same fields, and nothing here resets
 * them between recognitions. toString joins the fields into one string for display.
 */
package com.minevo.wmpos.bean;

import java.math.BigDecimal;

public class ProductIdentifyRecord {
    //一次性识别的唯一会话标识
    private String sessionId;
    //商品编号
    private String code;
    //准确度
    private BigDecimal accuracy;
    private String posNo;
    //商品名称
    private String productName;
    //商品Id
    private String productId;
    //top排名
    private Integer topNo;
    //称重图片url
    private String weighImageUrl;
    // ai识别类型
    private String aiType;
    //模型值
    private Float value;
    //单例实例
    private static ProductIdentifyRecord productIdentifyRecord;
    //称重开始时间
    private String weightingStartTime;

    /**
     * 获取唯一实例
     *
     * @return 是唯一实例
     */
    public static ProductIdentifyRecord getInstance() {
        // The first null check skips the lock once the instance exists. The second check inside
        // the class lock stops two threads that both saw null from each creating an instance.
        if (productIdentifyRecord == null) {
            synchronized (ProductIdentifyRecord.class) {
                if (productIdentifyRecord == null) {
                    productIdentifyRecord = new ProductIdentifyRecord();
                }
            }
        }
        return productIdentifyRecord;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public BigDecimal getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(BigDecimal accuracy) {
        this.accuracy = accuracy;
    }

    public String getPosNo() {
        return posNo;
    }

    public void setPosNo(String posNo) {
        this.posNo = posNo;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public Integer getTopNo() {
        return topNo;
    }

    public void setTopNo(Integer topNo) {
        this.topNo = topNo;
    }

    public String getWeighImageUrl() {
        return weighImageUrl;
    }

    public void setWeighImageUrl(String weighImageUrl) {
        this.weighImageUrl = weighImageUrl;
    }

    public String getAiType() {
        return aiType;
    }

    public void setAiType(String aiType) {
        this.aiType = aiType;
    }

    public Float getValue() {
        return value;
    }

    public void setValue(Float value) {
        this.value = value;
    }


    public String getWeightingStartTime() {
        return weightingStartTime;
    }

    public void setWeightingStartTime(String weightingStartTime) {
        this.weightingStartTime = weightingStartTime;
    }



    /**
     * Strings are wrapped in single quotes, while numbers and the rank are printed bare, so a null
     * string field shows as 'null'.
     */
    @Override
    public String toString() {
        return "ProductIdentifyRecord{" +
                "sessionId='" + sessionId + '\'' +
                ", code='" + code + '\'' +
                ", accuracy=" + accuracy +
                ", posNo='" + posNo + '\'' +
                ", productName='" + productName + '\'' +
                ", productId='" + productId + '\'' +
                ", topNo=" + topNo +
                ", weighImageUrl='" + weighImageUrl + '\'' +
                ", aiType='" + aiType + '\'' +
                ", value=" + value +
                '}';
    }
}
