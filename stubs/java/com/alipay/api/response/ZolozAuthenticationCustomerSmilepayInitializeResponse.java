// Stands in for the Alipay face-pay SDK's smile-pay initialize response.
package com.alipay.api.response;

import com.alipay.api.AlipayResponse;

public class ZolozAuthenticationCustomerSmilepayInitializeResponse extends AlipayResponse {
    private String result;

    public String getResult() {
        return result;
    }
}
