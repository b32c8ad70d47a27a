// Stands in for the WeChat face-pay SDK: no face-pay service on this machine, so init answers with no info and nothing else runs.
package com.tencent.wxpayface;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import java.util.Map;

public class WxPayFace {
    private static final WxPayFace INSTANCE = new WxPayFace();

    public static WxPayFace getInstance() {
        return INSTANCE;
    }

    public void initWxpayface(Context context, IWxPayfaceCallback callback) {
        try {
            callback.response(null);
        } catch (RemoteException e) {
            Log.w("WxPayFace", e);
        }
    }

    public void getWxpayfaceRawdata(IWxPayfaceCallback callback) {
    }

    public void getWxpayfaceCode(Map info, IWxPayfaceCallback callback) {
    }
}
