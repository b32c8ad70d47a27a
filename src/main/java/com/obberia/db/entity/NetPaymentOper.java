/*
 * Serializable record of one network payment operation. It holds a code that starts as an empty
 * string rather than null, a type from the nested PAYMENT_TYPE enum, and a retry count that starts
 * at 0 and changes only through its setter.
 */
package com.obberia.db.entity;

import java.io.Serializable;

public class NetPaymentOper implements Serializable {

    public enum PAYMENT_TYPE{
        ALIPAY, WX, HYQB, LD
    }

    private String code = "";
    private PAYMENT_TYPE type;
    private  int retryCount = 0;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public PAYMENT_TYPE getType() {
        return type;
    }

    public void setType(PAYMENT_TYPE type) {
        this.type = type;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int count) {
        this.retryCount = count;
    }
}
