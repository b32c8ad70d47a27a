// Stands in for the Alipay face-pay SDK's gateway request base class (biz content and extra text parameters).
package com.alipay.api;

import java.util.HashMap;
import java.util.Map;

public abstract class AlipayRequest {
    private String bizContent;
    private final Map<String, String> otherTextParams = new HashMap<>();

    public void setBizContent(String bizContent) {
        this.bizContent = bizContent;
    }

    public void putOtherTextParam(String key, String value) {
        otherTextParams.put(key, value);
    }
}
