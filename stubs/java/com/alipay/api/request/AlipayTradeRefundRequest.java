// Stands in for the Alipay face-pay SDK's trade refund request.
package com.alipay.api.request;

import com.alipay.api.AlipayRequest;

public class AlipayTradeRefundRequest extends AlipayRequest {
}
