// Stands in for the Alipay face-pay SDK's trade pay request.
package com.alipay.api.request;

import com.alipay.api.AlipayRequest;

public class AlipayTradePayRequest extends AlipayRequest {
}
