// Stands in for the Alipay face-pay SDK's gateway client interface (asynchronous execute).
package com.alipay.api;

public interface AlipayClient {
    void execute(AlipayRequest request, AlipayCallBack callback);
}
