// Stands in for the Alipay face-pay SDK's gateway response base class.
package com.alipay.api;

public abstract class AlipayResponse {
    private String code;
    private String subCode;
    private String subMsg;
    private String fund_change;

    public String getCode() {
        return code;
    }

    public String getSubCode() {
        return subCode;
    }

    public String getSubMsg() {
        return subMsg;
    }

    public String getFund_change() {
        return fund_change;
    }
}
