// Stands in for the Alipay face-pay SDK's gateway client: the Alipay gateway is not reached, so every call answers with no response.
package com.alipay.api;

public class DefaultAlipayClient implements AlipayClient {

    public DefaultAlipayClient(String serverUrl, String appId, String privateKey, String format, String charset, String alipayPublicKey, String signType) {
    }

    @Override
    public void execute(AlipayRequest request, AlipayCallBack callback) {
        if (callback != null) {
            callback.onResponse(null);
        }
    }
}
