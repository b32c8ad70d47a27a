// Stands in for the WeChat face-pay SDK's callback.
package com.tencent.wxpayface;

import android.os.RemoteException;

import java.util.Map;

public abstract class IWxPayfaceCallback {
    public abstract void response(Map info) throws RemoteException;
}
