// Stands in for the Alipay face-pay SDK's smile-pay initialize request.
package com.alipay.api.request;

import com.alipay.api.AlipayRequest;

public class ZolozAuthenticationCustomerSmilepayInitializeRequest extends AlipayRequest {
}
