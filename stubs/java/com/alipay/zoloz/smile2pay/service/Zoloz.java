// Stands in for the Alipay Zoloz smile-to-pay service: no face service on this machine, so every query answers with no result.
package com.alipay.zoloz.smile2pay.service;

import android.content.Context;

import java.util.Map;

public class Zoloz {
    private static final Zoloz INSTANCE = new Zoloz();

    public static Zoloz getInstance(Context context) {
        return INSTANCE;
    }

    public void zolozInstall(Map<String, String> merchantInfo) {
    }

    public void zolozGetMetaInfo(Map<String, String> merchantInfo, ZolozCallback callback) {
        if (callback != null) {
            callback.response(null);
        }
    }

    public void zolozVerify(String zimId, Map<String, String> params, ZolozCallback callback) {
        if (callback != null) {
            callback.response(null);
        }
    }

    public void zolozSendKeyboardInfo(Map<String, String> info) {
    }
}
