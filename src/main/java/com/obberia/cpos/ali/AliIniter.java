/*
 * Fetches Alipay IoT settings through PosApi and stores them in shared preferences. init first
 * touches the APIManager singleton, then runs a CtrlTask whose work step calls getZFBInfo to
 * download and parse the settings. On success, the callback copies six fields of the returned JSON
 * into preferences under fixed keys. getZFBInfo logs download or parse failures and yields null,
 * and a failed or cancelled task only logs.
 */
package com.obberia.cpos.ali;

import android.content.Context;

import com.alipay.iot.sdk.api.APIManager;
import com.obberia.api.PosApi;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付宝IotSDK  {@link  com.alipay.iot.sdk.api.APIManager}
 */
public class AliIniter {
    public void init(){
        APIManager.getInstance();
        // Captured here and used later inside the success callback to write preferences.
        Context context = ApplicationUtil.getApp();

        new CtrlTask<>(
                () -> {
                    //执行任务
                    JSONObject obj = getZFBInfo();
                    // A failed fetch returns null instead of a result; only a non-null object is
                    // wrapped as a success.
                    if(obj == null){
                        return null;
                    }
                    return CtrlResult.createSuccessResult(obj);
                }, new CtrlTask.ICtrlResp<JSONObject>() {
            @Override
            public void onSuccess(CtrlResult<JSONObject> result) {
                try {
                    JSONObject jsonObj = result.getData();

                    // Each field defaults to an empty string, so a key missing from the response
                    // overwrites any stored value with an empty string instead of keeping it.
                    String appid = "";
                    String privatekey = "";
                    String publickey = "";
                    String signtype = "";
                    String pid = "";
                    String apptoken = "";

                    if (jsonObj.has("appId")) {
                        appid = jsonObj.getString("appId");
                    }
                    if (jsonObj.has("appPrivateKey")) {
                        privatekey = jsonObj.getString("appPrivateKey");
                    }
                    if (jsonObj.has("alipayPublicKey")) {
                        publickey = jsonObj.getString("alipayPublicKey");
                    }
                    if (jsonObj.has("signType")) {
                        signtype = jsonObj.getString("signType");
                    }
                    if (jsonObj.has("pid")) {
                        pid = jsonObj.getString("pid");
                    }
                    if (jsonObj.has("appAuthToken")) {
                        apptoken = jsonObj.getString("appAuthToken");
                    }

                    // Preference keys are lowercase and differ from the JSON names, e.g.
                    // appPrivateKey is stored under privatekey; readers must use these keys.
                    SharedPreferencesUtil.putString(context, "appid", appid);
                    SharedPreferencesUtil.putString(context, "privatekey", privatekey);
                    SharedPreferencesUtil.putString(context, "publickey", publickey);
                    SharedPreferencesUtil.putString(context, "signtype", signtype);
                    SharedPreferencesUtil.putString(context, "pid", pid);
                    SharedPreferencesUtil.putString(context, "apptoken", apptoken);

                }catch (JSONException e) {
                    LogUtil.w("IOTSDK初始化出错", e);
                }

            }

            @Override
            public void onFailOrCancel(CtrlResult<JSONObject> result) {
               LogUtil.E("jsonobj is empty");
            }
        }).exec();
    }


    private JSONObject getZFBInfo(){
        try {

            // The body must be JSON whose data member is an object. A non-JSON body, a missing
            // data member or an exception from the call all land in the catch and return null.
            String content = PosApi.getZFBInfo();
            JSONObject jsonObj = new JSONObject(content);
            JSONObject dataObj = jsonObj.getJSONObject("data");
            return dataObj;

        }catch (Exception ex){
            LogUtil.w("获取支付宝信息失败！",ex);
            return null;
        }
    }
}
