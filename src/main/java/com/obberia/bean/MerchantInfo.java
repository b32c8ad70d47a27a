/*
 * Builds a fresh mutable map of merchant fields in which merchantId and partnerId both take the
 * pid argument.
 */
package com.obberia.bean;

import java.util.HashMap;
import java.util.Map;

public class MerchantInfo {

    public static Map<String, String> mockInfo(String appId, String pid) {
        Map<String, String> merchantInfo = new HashMap<>();
        merchantInfo.put("merchantId", pid);
        merchantInfo.put("partnerId", pid);
        merchantInfo.put("appId", appId);
        return merchantInfo;
    }
}
