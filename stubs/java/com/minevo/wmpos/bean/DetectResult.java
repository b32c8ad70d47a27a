// Stands in for the AI scale SDK's detection answer to the app (error code, session id, recommended product ids).
package com.minevo.wmpos.bean;

import java.util.List;

public class DetectResult {
    private int errorCode;
    private String sessionId;
    private long startTime;
    private List<String> productIds;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public List<String> getProductIds() {
        return productIds;
    }

    public void setProductIds(List<String> productIds) {
        this.productIds = productIds;
    }
}
