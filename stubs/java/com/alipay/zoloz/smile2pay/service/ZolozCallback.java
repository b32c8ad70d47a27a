// Stands in for the Alipay Zoloz smile-to-pay callback.
package com.alipay.zoloz.smile2pay.service;

import java.util.Map;

public interface ZolozCallback {
    void response(Map response);
}
