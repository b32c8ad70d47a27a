// Stands in for the Alipay face-pay SDK's asynchronous gateway callback.
package com.alipay.api;

public interface AlipayCallBack {
    <T extends AlipayResponse> T onResponse(T response);
}
